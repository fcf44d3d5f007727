/*
 * Shows a general tip with a title, content, an optional cancel button and a confirm button. Texts
 * and the cancel flag come from the six-argument constructor and are written into the views once
 * in onCreate, after ButterKnife binds the annotated fields. The close icon and the cancel button
 * dismiss the dialog. Confirm dismisses it and notifies the listener, but only when a listener is
 * set.
 */
package com.norvario.education.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.view.RoundTextView;

public class CommonTipDialog extends Dialog {

    private ConfirmClickListener listener;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_btn_cancel)
    RoundTextView tvBtnCancel;
    @BindView(R.id.tv_btn_ok)
    RoundTextView tvBtnOk;

    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    private boolean isShowCancel;
    private Context context;

    public CommonTipDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * The values stored here are read once in onCreate. The one-argument constructor leaves them
     * null and false, so the layout's own texts remain and the cancel button is hidden.
     */
    public CommonTipDialog(Context context, String title, String content, String cancelText, String confirmText, boolean isShowCancel) {
        super(context, R.style.CustomDialog);
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.content = content;
        this.isShowCancel = isShowCancel;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is called before setContentView, since a window feature can only be requested
        // before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //除去标题
        getWindow().getDecorView().setPadding(0, 0, 0, 0);// 去除内边距
        setContentView(R.layout.common_tip_dialog_layout);
        // Binding must follow setContentView so the annotated views exist to be found.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        initData();
    }


    private void initData() {
        // A null or empty string keeps the text defined in the layout instead of clearing it.
        if (StringUtil.isNotEmpty(title)) {
            tvTitle.setText(title);
        }
        if (StringUtil.isNotEmpty(content)) {
            tvContent.setText(content);
        }
        if (StringUtil.isNotEmpty(cancelText)) {
            tvBtnCancel.setText(cancelText);
        }

        if (StringUtil.isNotEmpty(confirmText)) {
            tvBtnOk.setText(confirmText);
        }

        // The cancel button is hidden with GONE, so it takes no space in the row of buttons.
        if (isShowCancel) {
            tvBtnCancel.setVisibility(View.VISIBLE);
        } else {
            tvBtnCancel.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_cancel, R.id.tv_btn_cancel, R.id.tv_btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_btn_cancel:
                dismiss();
                break;
            case R.id.tv_btn_ok:
                // Without a listener, confirm does nothing and the dialog stays open. With a
                // listener, the dialog is dismissed first and then the callback runs.
                if (listener != null) {
                    dismiss();
                    listener.onConfirmClick();
                }
                break;
        }
    }

    public void setOnConfirmClickListener(ConfirmClickListener listener) {
        this.listener = listener;
    }

    public interface ConfirmClickListener {
        void onConfirmClick();
    }


}
