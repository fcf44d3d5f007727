/*
 * Adds teacher-only controls to the shared discussion row: when a view holder is created for a
 * teacher and listening mode is off, the teacher area and the pull-down icon are shown. Binding
 * itself is left to the base adapter.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.utils.Constants;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.List;

public class AppraiseAdapter extends BaseDiscussAdapter {

    private boolean isTeahcer;
    public AppraiseAdapter(@Nullable List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> data, boolean isTelcher,
                           FragmentActivity activity, String taskId, OnImageClickListener mOnImageClickListener) {
        super(data, taskId, activity);
        this.isTeahcer = isTelcher;
        // LOG_TAG is a base field that the base constructor leaves unset.
        LOG_TAG = "学习任务-微课程/学资源-适配器->";
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        // This is checked when a holder is created, not on each bind, so a change to the listening
        // flag only affects holders built afterwards.
        if (isTeahcer && !Constants.isListeningInfo) {
            baseViewHolder.setVisible(R.id.ll_teacher_has, true);
            baseViewHolder.setVisible(R.id.item_preview_discuss_pull_down_iv, true);
        }
        return baseViewHolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetAppraiseResponse.DataBean.AppraiseListInfoBean bean) {
        super.convert(helper, bean);
    }
}
