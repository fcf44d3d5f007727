package com.norvario.education.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.norvario.education.R;
import com.norvario.education.entity.MicroBonusInfo;
import com.norvario.education.httprequest.previewresponse.MySchoolInfoResponse;
import com.norvario.education.teacher.adapter.MicroShareAdapter;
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
    private final ArrayList<MicroBonusInfo> checkList = new ArrayList<>();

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
        for (MySchoolInfoResponse.DataBean.SchoolListBean.ClassGradeListBean.SubjectListBean.ClassListBean item : data) {
            checkList.add(new MicroBonusInfo(String.valueOf(item.getClassId()), classList.contains(item.getClassId())));
        }
        MicroShareAdapter adapter = new MicroShareAdapter(data);
        adapter.setCheckList(checkList);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        ((LinearLayout) findViewById(R.id.content)).addView(recyclerView);
    }

    /** The ids of the checked classes, joined by commas. */
    public String getClassId() {
        StringBuilder classId = new StringBuilder();
        for (MicroBonusInfo info : checkList) {
            if (info.isBo()) {
                if (classId.length() > 0) {
                    classId.append(",");
                }
                classId.append(info.getId());
            }
        }
        return classId.toString();
    }

    public interface OnClickBottomListener extends BottomButtonDialog.BottomListener {
    }
}
