package com.norvario.education.view;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.MySchoolInfoResponse;
import com.norvario.education.view.dialog.BottomButtonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the classes a micro-lesson package is shared with; the classes it is shared with already
 * start checked.
 */
public class MicroShareDialog extends BottomButtonDialog<MicroShareDialog, MicroShareDialog.OnClickBottomListener> {
    private List<MySchoolInfoResponse.DataBean.SchoolListBean.ClassGradeListBean.SubjectListBean.ClassListBean> data = new ArrayList<>();
    private List<Integer> classList = new ArrayList<>();
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    public MicroShareDialog(Context context) {
        super(context, R.layout.dialog_choose);
    }

    public MicroShareDialog setData(List<MySchoolInfoResponse.DataBean.SchoolListBean.ClassGradeListBean.SubjectListBean.ClassListBean> data) {
        if (data != null) {
            this.data = data;
        }
        return this;
    }

    public MicroShareDialog setClassList(List<Integer> classList) {
        if (classList != null) {
            this.classList = classList;
        }
        return this;
    }

    @Override
    protected void initView() {
        LinearLayout content = (LinearLayout) findViewById(R.id.content);
        for (int i = 0; i < data.size(); i++) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(data.get(i).getClassName());
            checkBox.setChecked(classList.contains(data.get(i).getClassId()));
            checkBoxes.add(checkBox);
            content.addView(checkBox);
        }
    }

    /** The ids of the checked classes, joined by commas. */
    public String getClassId() {
        StringBuilder classId = new StringBuilder();
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                if (classId.length() > 0) {
                    classId.append(",");
                }
                classId.append(data.get(i).getClassId());
            }
        }
        return classId.toString();
    }

    public interface OnClickBottomListener extends BottomButtonDialog.BottomListener {
    }
}
