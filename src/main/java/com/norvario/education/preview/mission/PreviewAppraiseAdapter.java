/*
 * Extends the shared discussion adapter for a preview task's comment list. The base class binds
 * each comment first; this class then shows a resend control only on the current student's own
 * comments, and only while allowComments is not "M02". It also adds the class id to the bundle the
 * base class builds for a comment.
 */
package com.norvario.education.preview.mission;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;
import com.norvario.education.student.adapter.BaseDiscussAdapter;
import com.norvario.education.utils.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PreviewAppraiseAdapter extends BaseDiscussAdapter {
    List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo;

    private String stuID;
    /**
     * allowComments is compared only against "M02", and any other value, including null or empty,
     * leaves resend available on the student's own comments.
     */
    private String classId, allowComments;

    public PreviewAppraiseAdapter(@Nullable List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> data, String stuID, Activity activity, String discussType, String classId, String allowComments) {
        super(data, discussType, activity);
        this.stuID = stuID;
        this.classId = classId;
        this.allowComments = allowComments;
        // Overwrites the inherited log tag after the base constructor has run.
        LOG_TAG = "预习-任务-微课程/学资源-适配器->";
    }

    @Override
    protected void convert(BaseViewHolder helper, GetAppraiseResponse.DataBean.AppraiseListInfoBean item) {
        super.convert(helper, item);

        helper.addOnClickListener(R.id.tv_resend);

        // The account number is turned into a string before comparing, so an account number of
        // 1024 matches a stuID of "1024"; stuID must not be null or this throws.
        if (stuID.equals(String.valueOf(item.getAppraiseAccountNo()))) {
            if (StringUtil.isNotEmpty(allowComments) && "M02".equals(allowComments)) {
                helper.setVisible(R.id.tv_resend, false);
            } else {
                helper.setVisible(R.id.tv_resend, true).addOnClickListener(R.id.tv_resend);
            }
        } else {
            helper.setVisible(R.id.tv_resend, false);
        }
    }

    @NotNull
    @Override
    protected Bundle getCommentBundle(GetAppraiseResponse.DataBean.AppraiseListInfoBean item, BaseViewHolder helper) {
        // Keeps everything the base class put in the bundle and only adds classId under the key
        // "classId".
        Bundle bundle = super.getCommentBundle(item, helper);
        bundle.putString("classId", classId);
        return bundle;
    }
}
