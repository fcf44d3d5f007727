package com.norvario.education.view.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the student whose paper to mark next.
 */
public class GradingPapersDialog extends BottomButtonDialog<GradingPapersDialog, GradingPapersDialog.OnClickBottomListener> {
    private List<StatTaskStat.DataBean.StudentStatListBean> data = new ArrayList<>();
    private RadioGroup radioGroup;

    public GradingPapersDialog(Context context) {
        super(context, R.layout.dialog_choose);
        isSingle = true;
    }

    public GradingPapersDialog setData(List<StatTaskStat.DataBean.StudentStatListBean> data) {
        if (data != null) {
            this.data = data;
        }
        return this;
    }

    @Override
    protected void initView() {
        radioGroup = new RadioGroup(getContext());
        for (int i = 0; i < data.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(i + 1);
            button.setText((i + 1) + ". " + data.get(i).getAccountNo());
            radioGroup.addView(button);
        }
        if (!data.isEmpty()) {
            radioGroup.check(1);
        }
        ((LinearLayout) findViewById(R.id.content)).addView(radioGroup);
    }

    /** The position of the chosen student in the list. */
    public int getPosition() {
        return radioGroup == null ? 0 : Math.max(0, radioGroup.getCheckedRadioButtonId() - 1);
    }

    public int getStuId() {
        return data.isEmpty() ? 0 : data.get(getPosition()).getAccountNo();
    }

    public interface OnClickBottomListener extends BottomButtonDialog.PositiveListener {
    }
}
