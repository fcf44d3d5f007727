/*
 * Binds one discussion entry per row by running two helpers in turn over the same view holder, a
 * community part and a media part, and then filling a nested list of appended content. Both
 * helpers are built once per adapter and shared by every row, so teacher and image data passed
 * through the public setters reach every later bind. Subclasses can switch either helper off or
 * reuse the comment bundle that the community helper builds.
 */
package com.norvario.education.student.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.preview.adapter.AppendContentAdapter;
import com.norvario.education.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseDiscussAdapter extends BaseQuickAdapter<GetAppraiseResponse.DataBean.AppraiseListInfoBean, BaseViewHolder> {
    /**
     * Left null here; subclasses such as the appraise adapter assign it.
     */
    protected String LOG_TAG;

    protected String mTaskId;
    private final CommunityDiscussAdapter communityDiscussAdapter;
    private final MediaDiscussAdapter mediaDiscussAdapter;
    protected final Activity activity;
    private String allowComments;

    protected List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo;

    /**
     * Both helpers receive the same task id and activity as the adapter.
     */
    public BaseDiscussAdapter(@Nullable List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> data, String taskId, Activity activity) {
        super(R.layout.item_preview_discuss_detail, data);
        mTaskId = taskId;
        this.activity = activity;
        communityDiscussAdapter = new CommunityDiscussAdapter(mTaskId, activity);
        mediaDiscussAdapter = new MediaDiscussAdapter(mTaskId, activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetAppraiseResponse.DataBean.AppraiseListInfoBean item) {
        // The append step always runs, even when a subclass turns both helpers off.
        if (handleCommunityModel()) {
            communityDiscussAdapter.convert(this, helper, item);
        }
        if (handleMediaModel()) {
            mediaDiscussAdapter.convert(helper, item);
        }
        handlePubAppend(helper, item);
    }

    /**
     * 处理追加内容
     */
    private void handlePubAppend(BaseViewHolder helper, GetAppraiseResponse.DataBean.AppraiseListInfoBean item) {
        // A new layout manager and AppendContentAdapter are created on every bind of a row with
        // appended content. The inner adapter gets the media helper's mIndex and imageInfos fields
        // as they are at bind time.
        if (EmptyUtils.isNotEmpty(item.getPubAppendContentInfoList())) {
            helper.getView(R.id.rv).setVisibility(View.VISIBLE);
            ((RecyclerView) helper.getView(R.id.rv)).setLayoutManager(new LinearLayoutManager(mContext));
            AppendContentAdapter appendContentAdapter = new AppendContentAdapter(item.getPubAppendContentInfoList(), activity, mediaDiscussAdapter.mIndex, mTaskId);
            ((RecyclerView) helper.getView(R.id.rv)).setAdapter(appendContentAdapter);
            appendContentAdapter.setImageInfos(mediaDiscussAdapter.imageInfos);
        } else {
            // Without appended content the nested list is removed from layout, so a recycled row
            // does not show another entry's additions.
            helper.getView(R.id.rv).setVisibility(View.GONE);
        }
    }

    public void setTeahcerInfo(List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> teachers) {
        communityDiscussAdapter.setTeacherInfo(teachers);
    }

    /**
     * This form also passes a comment-append flag to the community helper.
     */
    public void setTeahcerInfo(List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> teachers, String isCommentAppend) {
        communityDiscussAdapter.setTeacherInfo(teachers, isCommentAppend);
    }

    /**
     * Images and index go only to the media helper; rows that are already bound change only when
     * they are bound again.
     */
    public void setImageInfos(ArrayList<ImageInfo> imageInfos, int mIndex) {
        this.allowComments = allowComments;
        mediaDiscussAdapter.setImageInfos(imageInfos, mIndex);
    }

    /**
     * Hooks for subclasses; both default to true, so the base adapter runs both helpers for every
     * row.
     */
    protected boolean handleCommunityModel() {
        return true;
    }

    protected boolean handleMediaModel() {
        return true;
    }

    /**
     * Builds nothing itself; the bundle comes from the community helper for the given row.
     */
    protected Bundle getCommentBundle(GetAppraiseResponse.DataBean.AppraiseListInfoBean item, BaseViewHolder helper) {
        return communityDiscussAdapter.getCommentBundle(item, helper);
    }
}
