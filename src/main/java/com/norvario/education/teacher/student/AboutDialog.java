package com.norvario.education.teacher.student;

import android.app.Activity;

import com.norvario.education.R;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.view.dialog.BottomButtonDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks whether to leave; confirming posts message 1003, on which the screen behind uploads the
 * day's log to the classroom controller and closes.
 */
public class AboutDialog extends BottomButtonDialog<AboutDialog, BottomButtonDialog.PositiveListener> {
    private Activity baseActivity;

    public AboutDialog(Activity activity) {
        super(activity, R.layout.dialog_collect);
        title = "退出";
        message = "是否确定退出？";
    }

    public void setBaseActivity(Activity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void setMsg(String msg) {
        message = msg;
    }

    @Override
    protected void onPositive() {
        dismiss();
        if (baseActivity != null && !baseActivity.isFinishing()) {
            EventBus.getDefault().post(new EventBusMsg(1003, null));
        }
    }

    @Override
    protected void onNegtive() {
        dismiss();
    }
}
