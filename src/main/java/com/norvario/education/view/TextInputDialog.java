/*
 * Full-screen dialog for editing text in a ContainsEmojiEditText, prefilled with the given text.
 * The complete button hands the current text to the caller's callback and closes; the close button
 * first asks for confirmation in a system AlertDialog and, if confirmed, closes without calling
 * back. initDialog must run before any click, since onClick uses the context, dialog and callback
 * it stores.
 */
package com.norvario.education.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvario.education.R;
import com.norvario.education.utils.StringUtil;

public class TextInputDialog implements View.OnClickListener {
    private ContainsEmojiEditText text_input;
    private Dialog mDialog;
    private Context mContext;

    public TextInputDialog() {
    }

    public static interface onInputComplete {
        void onInputComplete(String longs); //longs 输入的文本内容
    }

    private onInputComplete onInputComplete;

    /**
     * Returns null when there is no context; otherwise builds a new dialog on each call and
     * returns it without showing it.
     */
    public Dialog initDialog(Context mContext, String text, onInputComplete onInputComplete) {
        if (mContext == null) {
            return null;
        }
        this.onInputComplete = onInputComplete;
        this.mContext = mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.text_input_dialog, null);
        Button complete = (Button) view.findViewById(R.id.complete);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        text_input = (ContainsEmojiEditText) view.findViewById(R.id.text_input);
        complete.setOnClickListener(this);
        close.setOnClickListener(this);
        mDialog = new Dialog(mContext, R.style.loadingDialog);
        mDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Not cancelable, so the back key or an outside touch cannot discard the input; leaving
        // goes through the close button and its confirmation.
        mDialog.setCancelable(false);
        // Asks the input method to hide the soft keyboard for the input field's window while the
        // dialog is being built.
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(text_input.getWindowToken(), 0);
        // Null or empty text leaves the field at its layout default.
        if (StringUtil.isNotEmpty(text)) {
            text_input.setText(text);
        }
        return mDialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                // The confirm button dismisses the input dialog and the typed text is dropped; the
                // cancel button leaves both dialogs' state unchanged.
                new android.app.AlertDialog.Builder(mContext).setTitle("退出后内容不会被保存，确认退出吗？")//设置对话框标题
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                mDialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//取消时不做处理

                    }
                }).show();//在按键响应事件中显示此对话框

                break;

            case R.id.complete:
                // The callback is optional and the dialog closes either way; the text is passed as
                // typed and may be empty.
                if (onInputComplete != null) {
                    onInputComplete.onInputComplete(text_input.getText().toString());
                }
                mDialog.dismiss();
                break;
        }
    }
}
