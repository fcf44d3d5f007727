/*
 * Shows a dialog that asks for a file name to save under, prefilled with the current time string,
 * and reports the user's choice to a registered listener. The constructor stores the context, and
 * onCreate inflates the layout and calls initView, which wires the two buttons. show opens the
 * soft keyboard on the name field. Both buttons act only when a listener has been set through
 * setOnConfirmClick; without one, taps neither notify anyone nor dismiss the dialog.
 */
package com.cynorel.whiteboardlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.TimeUtils;

public class WhiteBoardSaveDialog extends Dialog {
    private Context context;
    private onConfirmClickListener listener;
    private EditText edContent;
    public interface onConfirmClickListener {
        void onConfirm(String file_name);
        void onCancel();
    }
    public WhiteBoardSaveDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.white_board_save_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }
    private void initView() {
        edContent = findViewById(R.id.ed_content);
        edContent.setText(TimeUtils.getNowTimeString());
        // Puts the cursor after the prefilled name so typing appends to it.
        edContent.setSelection(edContent.getText().length());
        findViewById(R.id.tv_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The keyboard is hidden before dismissing so it does not stay open over the
                    // screen beneath.
                    ScreenUtils.hideKeyboard(edContent);//隐藏键盘
                    listener.onCancel();
                    dismiss();
                }
            }
        });
        findViewById(R.id.tv_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // A blank name shows a toast and leaves the dialog open, so onConfirm never
                    // receives an empty string.
                    if (edContent.getText().toString() == null || edContent.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入保存文件名", Toast.LENGTH_SHORT).show();

                    }else {
                        ScreenUtils.hideKeyboard(edContent);//隐藏键盘
                        listener.onConfirm(edContent.getText().toString());
                        dismiss();
                    }
                }
            }
        });
    }

    public void setOnConfirmClick(onConfirmClickListener li) {
        this.listener = li;
    }

    /**
     * Dialog runs onCreate during its first show, so calling super.show first ensures edContent is
     * bound before the keyboard is requested for it.
     */
    public void show() {
        super.show();
        ScreenUtils.showInput(edContent);
    }
}
