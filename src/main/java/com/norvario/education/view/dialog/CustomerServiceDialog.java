package com.norvario.education.view.dialog;

import android.content.Context;

import com.norvario.education.R;

/**
 * Customer service notice with one button.
 */
public class CustomerServiceDialog extends BottomButtonDialog<CustomerServiceDialog, CustomerServiceDialog.OnClickBottomListener> {
    public CustomerServiceDialog(Context context) {
        super(context, R.layout.dialog_collect);
        message = "如有问题，请联系学校老师或管理员。";
        isSingle = true;
    }

    public interface OnClickBottomListener extends BottomButtonDialog.PositiveListener {
    }
}
