/*
 * Discussion detail list whose row binding is done entirely by BaseDiscussAdapter. This subclass
 * sets its own LOG_TAG, and for a teacher outside listening mode it reveals the teacher action bar
 * and the pull-down icon on each holder as that holder is created.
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

public class DiscussDetailAdapter extends BaseDiscussAdapter {

    private boolean isTeahcer;

    public DiscussDetailAdapter(@Nullable List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> data, boolean isTeahcer, FragmentActivity activity, String taskId, OnImageClickListener onImageClickListener) {
        super(data, taskId, activity);
        this.isTeahcer = isTeahcer;
        this.LOG_TAG = "学习任务-讨论-适配器->";
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Visibility is decided once, when the holder is made, and this class does not touch it
        // again in convert. A later change to Constants.isListeningInfo therefore only affects
        // holders created afterwards.
        BaseViewHolder helper = super.onCreateDefViewHolder(parent, viewType);
        if (isTeahcer && !Constants.isListeningInfo) {
            helper.setVisible(R.id.ll_teacher_has, true);
            helper.setVisible(R.id.item_preview_discuss_pull_down_iv, true);
        }
        return helper;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetAppraiseResponse.DataBean.AppraiseListInfoBean item) {
        super.convert(helper, item);
    }

}
