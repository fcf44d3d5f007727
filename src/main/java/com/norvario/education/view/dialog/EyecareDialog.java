package com.norvario.education.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;

/**
 * Asks to switch the eye-care (blue light) overlay on or off, depending on its present state.
 */
public class EyecareDialog extends Dialog {
    private String title = "护眼模式";
    private String message;
    private String positive = "确定";
    private String negtive = "取消";
    private boolean isEyecare;
    private TextView titleTv;
    private TextView messageTv;
    private TextView positiveBn;
    private TextView negtiveBn;
    private View columnLineView;

    public OnClickBottomListener onClickBottomListener;

    public EyecareDialog(Context context) {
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
        messageTv.setText(isEyecare ? "护眼模式已开启，是否关闭？" : "开启护眼模式，可减少屏幕蓝光，保护视力。是否开启？");
        positiveBn.setText(isEyecare ? "关闭" : "开启");
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    public EyecareDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public EyecareDialog setEyecare(boolean isEyecare) {
        this.isEyecare = isEyecare;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
