/*
 * Lets the user pick a date. A title and content sit above a CustomTimePickerView. Confirm reads
 * the picker's result string, passes it to the listener and then dismisses the dialog. The close
 * icon and the cancel button only dismiss it. The views are bound by ButterKnife in onCreate, and
 * the title and content are applied once right after.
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
import com.norvario.education.view.CustomTimePickerView;

public class DatePickerDialog extends Dialog {


    private ConfirmClickListener listener;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.view_date_picker)
    CustomTimePickerView customTimePickerView;

    private String title;
    private String content;
    private int year, month, day;
    private Context context;

    public DatePickerDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * Only the title and content from these arguments are shown, and only when they are non-empty.
     */
    public DatePickerDialog(Context context, String title, String content) {
        super(context, R.style.CustomDialog);
        this.year = year;
        this.month = month;
        this.context = context;
        this.day = day;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //除去标题
        getWindow().getDecorView().setPadding(0, 0, 0, 0);// 去除内边距
        setContentView(R.layout.date_picker_dialog_layout);
        // Binding must follow setContentView so the picker and text views can be found.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
    }

    private void initView() {
        // A null or empty string keeps the layout's default text.
        if (StringUtil.isNotEmpty(title)) {
            tvTitle.setText(title);
        }
        if (StringUtil.isNotEmpty(content)) {
            tvContent.setText(content);
        }
    }


    private void initData() {
    }

    /**
     * The two buttons and the iv_cancel icon are bound to this handler.
     */
    @OnClick({R.id.iv_cancel, R.id.tv_btn_cancel, R.id.tv_btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
            // The close icon and the cancel button share one branch, and both simply dismiss.
            case R.id.tv_btn_cancel:
                dismiss();
                break;
            case R.id.tv_btn_ok:
                // Without a listener, confirm does nothing and the dialog stays open.
                if (listener != null && customTimePickerView != null) {
                    // The date text is passed on exactly as the picker formats it. The listener
                    // runs before dismiss.
                    String resultDate = customTimePickerView.getResultDate();
                    listener.onConfirmClick(resultDate);
                    dismiss();
                }
                break;
        }
    }

    public void setOnConfirmClickListener(ConfirmClickListener listener) {
        this.listener = listener;
    }

    public interface ConfirmClickListener {
        void onConfirmClick(String date);
    }


}
