package com.norvario.education.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;

/**
 * Notice with a single button, e.g. the account was logged in elsewhere and the app will exit.
 */
public class ExitAppDialog extends Dialog {
    private String title = "提示";
    private String message;
    private String positive = "确定";
    /** A warning: the title shows in red. */
    private boolean isError;
    private TextView titleTv;
    private TextView messageTv;
    private TextView positiveBn;
    private TextView negtiveBn;
    private View columnLineView;

    public OnClickBottomListener onClickBottomListener;

    public ExitAppDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_collect);
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        positiveBn = (TextView) findViewById(R.id.positive);
        negtiveBn = (TextView) findViewById(R.id.negtive);
        columnLineView = findViewById(R.id.column_line);
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
    }

    private void refreshView() {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        }
        negtiveBn.setVisibility(View.GONE);
        columnLineView.setVisibility(View.GONE);
        titleTv.setTextColor(isError ? 0xffff4444 : 0xff333333);
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    public ExitAppDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public ExitAppDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ExitAppDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ExitAppDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public ExitAppDialog setError(boolean error) {
        this.isError = error;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();
    }
}
