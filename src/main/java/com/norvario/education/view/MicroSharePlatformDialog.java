package com.norvario.education.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.view.dialog.BottomButtonDialog;

/**
 * Shares a micro-lesson: a remark to go with it and one button per platform (WeChat, Moments,
 * QQ, Qzone).
 */
public class MicroSharePlatformDialog extends BottomButtonDialog<MicroSharePlatformDialog, MicroSharePlatformDialog.OnClickBottomListener> {
    private static final String[] PLATFORMS = {"微信", "朋友圈", "QQ", "QQ空间"};
    private EditText etRemark;

    public MicroSharePlatformDialog(Context context) {
        super(context, R.layout.dialog_choose);
        positive = "关闭";
        isSingle = true;
    }

    @Override
    protected void initView() {
        LinearLayout content = (LinearLayout) findViewById(R.id.content);
        etRemark = new EditText(getContext());
        etRemark.setHint("说点什么吧");
        content.addView(etRemark);
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < PLATFORMS.length; i++) {
            final int platform = i;
            TextView button = new TextView(getContext());
            button.setText(PLATFORMS[i]);
            button.setPadding(16, 24, 16, 24);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickBottomListener == null) {
                        return;
                    }
                    if (platform == 0) {
                        onClickBottomListener.onShareWechatClick();
                    } else if (platform == 1) {
                        onClickBottomListener.onShareWxcircleClick();
                    } else if (platform == 2) {
                        onClickBottomListener.onShareQQClick();
                    } else {
                        onClickBottomListener.onShareQzoneClick();
                    }
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(row);
    }

    @Override
    protected void onPositive() {
        dismiss();
    }

    public String getRemark() {
        return etRemark == null ? "" : etRemark.getText().toString().trim();
    }

    public interface OnClickBottomListener {
        void onShareWechatClick();

        void onShareWxcircleClick();

        void onShareQQClick();

        void onShareQzoneClick();
    }
}
