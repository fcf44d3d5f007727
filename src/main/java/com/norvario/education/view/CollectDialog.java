package com.norvario.education.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;

/**
 * Confirm dialog: title, message and one or two buttons; the caller's listener gets the click and dismisses it.
 */
public class CollectDialog extends Dialog {
    private String title = "提示";
    private String message;
    private String positive = "确定";
    private String negtive = "取消";
    /** Only the positive button is shown. */
    private boolean isSingle = false;
    /** A warning: the title shows in red. */
    private boolean isError;
    private TextView titleTv;
    private TextView messageTv;
    private TextView positiveBn;
    private TextView negtiveBn;
    private View columnLineView;

    public OnClickBottomListener onClickBottomListener;

    public CollectDialog(Context context) {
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
        negtiveBn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        columnLineView.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        titleTv.setTextColor(isError ? 0xffff4444 : 0xff333333);
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    public CollectDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public CollectDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CollectDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CollectDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CollectDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public CollectDialog setSingle(boolean single) {
        this.isSingle = single;
        return this;
    }

    public CollectDialog setError(boolean error) {
        this.isError = error;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
