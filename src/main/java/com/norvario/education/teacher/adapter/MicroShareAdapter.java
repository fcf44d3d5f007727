/*
 * Lists classes with a checkbox for each, used to choose where a micro-course is shared. The
 * checked state lives in checkList, which must be set through setCheckList before binding and must
 * hold one MicroBonusInfo per row at the same index.
 */
package com.norvario.education.teacher.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.MicroBonusInfo;
import com.norvario.education.httprequest.previewresponse.MySchoolInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class MicroShareAdapter extends BaseQuickAdapter<MySchoolInfoResponse.DataBean.SchoolListBean.ClassGradeListBean.SubjectListBean.ClassListBean, BaseViewHolder> {
    /**
     * The list is indexed by layout position, so its order and size must match the adapter data.
     */
    public ArrayList<MicroBonusInfo> checkList;

    public MicroShareAdapter(@Nullable List<MySchoolInfoResponse.DataBean.SchoolListBean.ClassGradeListBean.SubjectListBean.ClassListBean> data) {
        super(R.layout.item_micro_share, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MySchoolInfoResponse.DataBean.SchoolListBean.ClassGradeListBean.SubjectListBean.ClassListBean item) {
        helper.setText(R.id.tv_name, item.getClassName());
        ((CheckBox) helper.getView(R.id.example_function)).setChecked(checkList.get(helper.getLayoutPosition()).isBo());
        ((CheckBox) helper.getView(R.id.example_function)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkList.get(helper.getLayoutPosition()).setBo(true);
                } else {
                    checkList.get(helper.getLayoutPosition()).setBo(false);
                }
            }
        });
    }

    /**
     * This replaces the reference only, so later edits to the list show after the next bind.
     */
    public void setCheckList(ArrayList<MicroBonusInfo> checkList) {
        this.checkList = checkList;
    }
}
