package com.norvario.education.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;

/**
 * Customer service notice with one button.
 */
public class CustomerServiceDialog extends Dialog {
    private String title = "提示";
    private String message = "如有问题，请联系学校老师或管理员。";
    private String positive = "确定";
    private TextView titleTv;
    private TextView messageTv;
    private TextView positiveBn;
    private TextView negtiveBn;
    private View columnLineView;

    public OnClickBottomListener onClickBottomListener;

    public CustomerServiceDialog(Context context) {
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
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    public CustomerServiceDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public CustomerServiceDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomerServiceDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();
    }
}
