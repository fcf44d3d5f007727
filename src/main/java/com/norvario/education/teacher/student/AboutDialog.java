package com.norvario.education.teacher.student;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.entity.EventBusMsg;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks whether to leave; confirming posts message 1003, on which the screen behind uploads the
 * day's log to the classroom controller and closes.
 */
public class AboutDialog extends Dialog {
    private String msg = "是否确定退出？";
    private Activity baseActivity;

    public AboutDialog(Activity activity) {
        super(activity, R.style.CustomDialog);
        baseActivity = activity;
    }

    public void setBaseActivity(Activity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_collect);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.title)).setText("退出");
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) findViewById(R.id.message)).setText(msg);
        }
        findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (baseActivity != null && !baseActivity.isFinishing()) {
                    EventBus.getDefault().post(new EventBusMsg(1003, null));
                }
            }
        });
        findViewById(R.id.negtive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
