/*
 * Shows each appended-content entry of a discussion reply as a list row. The row's rich content is
 * filled by a MediaDiscussAdapter delegate. convert shows the ll_teacher_has action bar only for
 * role type "A02" outside listening mode, sets the time, wraps the entry with convertDataBean for
 * the delegate, then wires the row's actions. tv_pizhus opens RichTextAppendActivity with the
 * entry's ids and content. tv_deletes asks for confirmation and calls ApiDelAppend; on success it
 * removes the entry from mData and posts EventBusMsg 2308 on the default EventBus. setImageInfos
 * passes images, with the stored mIndex, to the delegate.
 */
package com.norvario.education.student.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiDelAppend;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.teacher.course.RichTextAppendActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.HtmlStyle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscussAppendContentAdapter extends BaseQuickAdapter<GetAppraiseResponse.DataBean.AppraiseListInfoBean.PubAppendContentInfoListBean, BaseViewHolder> {

    /**
     * Used both as the context for intents and dialogs and as the host that starts
     * RichTextAppendActivity.
     */
    private Activity activity;
    /**
     * One delegate is built in the constructor from mTaskId and activity, and it binds the media
     * part of every row this adapter shows.
     */
    private final MediaDiscussAdapter mediaDiscussAdapter;
    /**
     * Not read during binding; its only use is as the index passed with images in setImageInfos.
     */
    private int mIndex;
    private String mTaskId;
    private static final String LOG_TAG = "学习任务-追加内容-适配器->";

    public DiscussAppendContentAdapter(@Nullable List<GetAppraiseResponse.DataBean.AppraiseListInfoBean.PubAppendContentInfoListBean> data, Activity activity, int mIndex, String mTaskId) {
        super(R.layout.item_append, data);
        this.activity = activity;
        this.mIndex = mIndex;
        this.mTaskId = mTaskId;
        mediaDiscussAdapter = new MediaDiscussAdapter(mTaskId, activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetAppraiseResponse.DataBean.AppraiseListInfoBean.PubAppendContentInfoListBean item) {
        // Both conditions must hold to show the bar. The explicit hide in the else branch resets
        // recycled rows that an earlier bind made visible.
        if (CommonDatas.getRoleType().equals("A02") && !Constants.isListeningInfo) {
            helper.setVisible(R.id.ll_teacher_has, true);
        } else {
            helper.setVisible(R.id.ll_teacher_has, false);

        }
        helper.setText(R.id.tv_time, item.getAppendTime());
        // The delegate works on AppraiseListInfoBean, so the entry is converted first; only its
        // content is carried over.
        mediaDiscussAdapter.convert(helper, convertDataBean(item));
        handleListener(helper, item);
    }

    private void handleListener(final BaseViewHolder helper, final GetAppraiseResponse.DataBean.AppraiseListInfoBean.PubAppendContentInfoListBean item) {
        helper.getView(R.id.tv_pizhus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, RichTextAppendActivity.class);
                // richText gets the content with images, video and audio stripped by HtmlStyle,
                // while answer carries the unmodified content, so the target screen receives both
                // forms.
                intent.putExtra("richText", HtmlStyle.removeImgAndVideoAndAudio(item.getAppendContent()));
                intent.putExtra("appendId", item.getAppendId());
                intent.putExtra("appraiseId", item.getAppraiseId());
                intent.putExtra("answer",item.getAppendContent());
                activity.startActivity(intent);
            }
        });
        helper.getView(R.id.tv_deletes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(activity)
                        .title("提示！").content("是否要删除该评论？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                new ApiDelAppend().getData(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), item.getAppendId(), new ApiCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse res) {
                                        // The confirmed entry itself is removed, whatever row
                                        // shows it when the server answers. Event 2308 is posted
                                        // only after the entry has left mData.
                                        mData.remove(item);
                                        EventBusMsg msg = new EventBusMsg(2308, null);
                                        EventBus.getDefault().post(msg);
                                    }

                                    // On errors and failures the entry stays in mData, no
                                    // event is posted and the server's message or a short
                                    // failure message is shown.
                                    @Override
                                    public void onError(String msg) {
                                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailure() {
                                        Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }).show();
            }
        });
    }

    /**
     * Creates a fresh bean that holds only the append content; every other field keeps its default
     * value.
     */
    private GetAppraiseResponse.DataBean.AppraiseListInfoBean convertDataBean(GetAppraiseResponse.DataBean.AppraiseListInfoBean.PubAppendContentInfoListBean item) {
        GetAppraiseResponse.DataBean.AppraiseListInfoBean appraiseListInfoBean = new GetAppraiseResponse.DataBean.AppraiseListInfoBean();
        appraiseListInfoBean.setAppraiseContent(item.getAppendContent());
        return appraiseListInfoBean;
    }

    /**
     * Forwards the images together with the mIndex given at construction.
     */
    public void setImageInfos(ArrayList<ImageInfo> imageBeanList) {
        mediaDiscussAdapter.setImageInfos(imageBeanList, mIndex);
    }
}
