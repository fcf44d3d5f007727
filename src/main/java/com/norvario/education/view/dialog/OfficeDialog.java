package com.norvario.education.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;

/**
 * Asks how to open a courseware file: online preview or WPS.
 */
public class OfficeDialog extends Dialog {
    private String title = "提示";
    private String message;
    private String positive = "确定";
    private String negtive = "取消";
    private Drawable drawable;
    private TextView titleTv;
    private TextView messageTv;
    private TextView positiveBn;
    private TextView negtiveBn;
    private View columnLineView;
    private ImageView imageIv;

    public OnClickBottomListener onClickBottomListener;

    public OfficeDialog(Context context) {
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
        imageIv = (ImageView) findViewById(R.id.image);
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
        if (drawable != null) {
            imageIv.setImageDrawable(drawable);
            imageIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    public OfficeDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OfficeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public OfficeDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public OfficeDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public OfficeDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public OfficeDialog setImageDrawable(Drawable imageDrawable) {
        this.drawable = imageDrawable;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
