/*
 * Shows a dialog with an optional title, a length-limited text field and two buttons. The caller
 * sets the title and the button texts through chained setters, then calls show. When the positive
 * button is pressed, the trimmed input is stored and can be read with getName inside
 * onPositiveClick. Neither button closes the dialog by itself, so the caller's listener must call
 * dismiss.
 */
package com.norvario.education.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvario.education.R;

public class AddFileDialog extends Dialog {


    private String title;
    private String name;

    private boolean isSingle = false;
    private String positive;
    private String negtive;
    private Button positiveBn, negtiveBn;
    private LimitedEditText edit;
    private TextView titleTv;

    /**
     * Set through setOnClickBottomListener; when it is null, both buttons do nothing visible.
     */
    public OnClickBottomListener onClickBottomListener;

    public AddFileDialog(Context context) {
        // Uses the CustomDialog style resource for the window look.
        super(context, R.style.CustomDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addfile_dialog_layout);
        setCanceledOnTouchOutside(false);
        // initView must run first, because refreshView and initEvent use the views it looks up.
        initView();
        refreshView();
        initEvent();
    }


    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the callback so that getName already returns the trimmed text
                // inside onPositiveClick; an empty string is also passed on.
                setName(edit.getText().toString().trim());
                if (onClickBottomListener != null) {
                    // The dialog stays open; closing it is up to the listener.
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

    /**
     * A null or empty title hides the title view; a null or empty button text falls back to "创建"
     * or "取消".
     */
    private void refreshView() {

        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("创建");
        }
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("取消");
        }

    }

    @Override
    public void show() {
        super.show();
        // The view texts are refreshed after super.show, because onCreate runs only on the first
        // show. Values changed through the setters before a later show would otherwise not appear.
        refreshView();
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        edit = findViewById(R.id.limitedEditText);
        titleTv = findViewById(R.id.title);
    }

    public AddFileDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only stores the text for refreshView, which applies it to the title view on the next show.
     * This String overload does not call the dialog's own window title setter.
     */
    public AddFileDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getName() {
        return name;
    }

    public AddFileDialog setName(String name) {
        this.name = name;
        return this;
    }

    public AddFileDialog setImageResId(int imageResId) {
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public AddFileDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public AddFileDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public AddFileDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }


    /**
     * 点击了确定或者取消 的监听
     */
    public interface OnClickBottomListener {

        /**
         * 点击了确定
         */
        void onPositiveClick();

        /**
         * 点击了取消
         */
        void onNegtiveClick();

    }

}
