package com.norvario.education.view.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvario.education.R;
import com.norvario.education.httprequest.shopresponse.SysDictListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports a fault in a question: the kind of fault, from the server's list, and a remark.
 */
public class ErrorCorrectionDialog extends BottomButtonDialog<ErrorCorrectionDialog, ErrorCorrectionDialog.OnClickBottomListener> {
    private List<SysDictListResponse.DataBean.SysDictInfoListBean> data = new ArrayList<>();
    private RadioGroup radioGroup;
    private EditText etRemark;

    public ErrorCorrectionDialog(Context context) {
        super(context, R.layout.dialog_choose);
    }

    public ErrorCorrectionDialog setData(List<SysDictListResponse.DataBean.SysDictInfoListBean> data) {
        if (data != null) {
            this.data = data;
        }
        return this;
    }

    @Override
    protected void initView() {
        LinearLayout content = (LinearLayout) findViewById(R.id.content);
        radioGroup = new RadioGroup(getContext());
        for (int i = 0; i < data.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(i + 1);
            button.setText(data.get(i).getDictValue());
            radioGroup.addView(button);
        }
        if (!data.isEmpty()) {
            radioGroup.check(1);
        }
        content.addView(radioGroup);
        etRemark = new EditText(getContext());
        etRemark.setHint("请描述错误的内容");
        content.addView(etRemark);
    }

    public String getDictKey() {
        int index = radioGroup == null ? -1 : radioGroup.getCheckedRadioButtonId() - 1;
        return index >= 0 && index < data.size() ? data.get(index).getDictKey() : "";
    }

    public String getRemark() {
        return etRemark == null ? "" : etRemark.getText().toString().trim();
    }

    public interface OnClickBottomListener extends BottomButtonDialog.BottomListener {
    }
}
