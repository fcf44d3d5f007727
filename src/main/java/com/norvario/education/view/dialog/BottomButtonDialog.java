package com.norvario.education.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;

/**
 * Shared part of the app's tip dialogs: a title, a message and a positive and a negative button at
 * the bottom, set in a chain (setTitle(..).setMessage(..)...). The subclass hands the clicks to
 * its caller's listener; the caller dismisses the dialog.
 */
public abstract class BottomButtonDialog<D extends BottomButtonDialog<D, L>, L> extends Dialog {
    private final int layoutId;
    protected String title;
    protected String message;
    protected String positive;
    protected String negtive;
    /** Only the positive button is shown. */
    protected boolean isSingle;
    /** A warning: the title shows in red. */
    protected boolean isError;
    protected TextView titleTv;
    protected TextView messageTv;
    protected TextView positiveBn;
    protected TextView negtiveBn;
    private View columnLineView;
    protected L onClickBottomListener;

    protected BottomButtonDialog(Context context, int layoutId) {
        super(context, R.style.CustomDialog);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        setCanceledOnTouchOutside(false);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        positiveBn = (TextView) findViewById(R.id.positive);
        negtiveBn = (TextView) findViewById(R.id.negtive);
        columnLineView = findViewById(R.id.column_line);
        initView();
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositive();
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegtive();
            }
        });
        refreshView();
    }

    protected void initView() {
    }

    protected void onPositive() {
        if (onClickBottomListener instanceof PositiveListener) {
            ((PositiveListener) onClickBottomListener).onPositiveClick();
        }
    }

    protected void onNegtive() {
        if (onClickBottomListener instanceof BottomListener) {
            ((BottomListener) onClickBottomListener).onNegtiveClick();
        }
    }

    protected void refreshView() {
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

    @SuppressWarnings("unchecked")
    private D self() {
        return (D) this;
    }

    public D setOnClickBottomListener(L onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return self();
    }

    public D setTitle(String title) {
        this.title = title;
        return self();
    }

    public D setMessage(String message) {
        this.message = message;
        return self();
    }

    public D setPositive(String positive) {
        this.positive = positive;
        return self();
    }

    public D setNegtive(String negtive) {
        this.negtive = negtive;
        return self();
    }

    public D setSingle(boolean single) {
        isSingle = single;
        return self();
    }

    public D setError(boolean error) {
        isError = error;
        return self();
    }

    /** The listener of a one-button dialog. */
    public interface PositiveListener {
        void onPositiveClick();
    }

    /** The listener of a two-button dialog. */
    public interface BottomListener extends PositiveListener {
        void onNegtiveClick();
    }
}
