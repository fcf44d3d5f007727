package com.norvario.education.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;

/**
 * Safety notice (weak initial password): the negative button leads to the password change, the positive one closes it.
 */
public class SafetyTipsDialog extends Dialog {
    private String title = "提示";
    private String message;
    private String positive = "取消";
    private String negtive = "取消";
    private TextView titleTv;
    private TextView messageTv;
    private TextView positiveBn;
    private TextView negtiveBn;
    private View columnLineView;

    public OnClickBottomListener onClickBottomListener;

    public SafetyTipsDialog(Context context) {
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
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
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
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        }
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    public SafetyTipsDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public SafetyTipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SafetyTipsDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public SafetyTipsDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
