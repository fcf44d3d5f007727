package com.norvario.education.view.dialog;

import android.content.Context;

import com.norvario.education.R;

/**
 * Asks to switch the eye-care (blue light) overlay on or off, depending on its present state.
 */
public class EyecareDialog extends BottomButtonDialog<EyecareDialog, EyecareDialog.OnClickBottomListener> {
    public EyecareDialog(Context context) {
        super(context, R.layout.dialog_collect);
        title = "护眼模式";
    }

    public EyecareDialog setEyecare(boolean isEyecare) {
        message = isEyecare ? "护眼模式已开启，是否关闭？" : "开启护眼模式，可减少屏幕蓝光，保护视力。是否开启？";
        positive = isEyecare ? "关闭" : "开启";
        return this;
    }

    public interface OnClickBottomListener extends BottomButtonDialog.BottomListener {
    }
}
