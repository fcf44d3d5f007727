/*
 * Lists the comments appended to an appraisal. Each row shows the time and the appraiser's avatar,
 * plus the content rendered by a shared MediaDiscussAdapter after wrapping it in an
 * AppraiseListInfoBean. An edit and delete panel appears only for role "A02" outside listening
 * mode. Edit opens RichTextAppendActivity with the content. Delete asks for confirmation, calls
 * ApiDelAppend, drops the item from mData on success and posts EventBus message 2308.
 */
package com.norvario.education.preview.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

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
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.student.adapter.MediaDiscussAdapter;
import com.norvario.education.teacher.course.RichTextAppendActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.StoredDatas;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 追加内容 适配器
 */


public class AppendContentAdapter extends BaseQuickAdapter<GetAppraiseResponse.DataBean.AppraiseListInfoBean.PubAppendContentInfoListBean, BaseViewHolder> {

    /**
     * Serves as the context for the edit Intent and the confirmation dialog, and is also handed to
     * MediaDiscussAdapter.
     */
    private Activity activity;

    private static final String LOG_TAG = "学习任务-追加内容-适配器->";

    /**
     * A single instance is built in the constructor and reused for every row. Its convert is
     * called with this adapter's own holder.
     */
    private final MediaDiscussAdapter mediaDiscussAdapter;

    /**
     * Overwritten on every bind, so it holds the appendId of whichever row was bound most
     * recently.
     */
    private int finish;
    ArrayList<ImageInfo> imageInfos = new ArrayList<>();
    /**
     * Passed to MediaDiscussAdapter together with the images in setImageInfos.
     */
    private int mIndex;
    private String mTaskId;

    public AppendContentAdapter(@Nullable List<GetAppraiseResponse.DataBean.AppraiseListInfoBean.PubAppendContentInfoListBean> data, Activity activity, int index, String taskId) {
        super(R.layout.item_append, data);
        this.activity = activity;
        mIndex = index;
        mTaskId = taskId;
        mediaDiscussAdapter = new MediaDiscussAdapter(taskId, activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetAppraiseResponse.DataBean.AppraiseListInfoBean.PubAppendContentInfoListBean appendBean) {
        // The panel is set visible or hidden in both branches, so recycled rows never keep a stale
        // panel state.
        if (CommonDatas.getRoleType().equals("A02") && !Constants.isListeningInfo) {
            helper.setVisible(R.id.ll_teacher_has, true);
        } else {
            helper.setVisible(R.id.ll_teacher_has, false);
        }
        helper.setText(R.id.tv_time, appendBean.getAppendTime());
        String studentName = StoredDatas.getStudentName(appendBean.getAppraiseAccountNo());
        // The avatar URL is looked up by the appraiser's account number, not taken from the bean.
        String studentImg = StoredDatas.getStudentIconUrl(appendBean.getAppraiseAccountNo());
        // Layouts without an iv_head view skip image loading instead of failing.
        if (helper.getView(R.id.iv_head) != null) {
            ImageLoader.getInstace().loadCircleImg(mContext, ((ImageView) helper.getView(R.id.iv_head)), studentImg);
        }
        // A fresh wrapper bean carrying only the appended content lets the discussion binder
        // render it the same way as an appraisal.
        mediaDiscussAdapter.convert(helper, convertDataBean(appendBean));
        finish = appendBean.getAppendId();
        // Listeners are reattached on every bind, so a recycled row's buttons always act on the
        // item it currently shows.
        handleListener(helper, appendBean);
    }

    private void handleListener(final BaseViewHolder helper, final GetAppraiseResponse.DataBean.AppraiseListInfoBean.PubAppendContentInfoListBean item) {
        helper.getView(R.id.tv_pizhus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor receives the content twice: "richText" with images, video and audio
                // removed, and the full content under "answer".
                Intent intent = new Intent(activity, RichTextAppendActivity.class);
                intent.putExtra("richText", HtmlStyle.removeImgAndVideoAndAudio(item.getAppendContent()));
                intent.putExtra("appendId", item.getAppendId());
                intent.putExtra("appraiseId", item.getAppraiseId());
                intent.putExtra("answer", item.getAppendContent());
                activity.startActivity(intent);
            }
        });
        helper.getView(R.id.tv_deletes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button triggers the request; cancelling does nothing.
                new MaterialDialog.Builder(activity)
                        .title("提示！")
                        .content("是否要删除该评论？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The delete request identifies the append by its appendId,
                                // together with the current account and school ids.
                                new ApiDelAppend().getData(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), item.getAppendId(),
                                        new ApiCallback<BaseResponse>() {
                                            @Override
                                            public void onSuccess(BaseResponse response) {
                                                // If the list is already empty, nothing is removed
                                                // and no refresh message is posted.
                                                if (EmptyUtils.isEmpty(mData)) {
                                                    return;
                                                }
                                                // The confirmed item itself is removed, whatever row
                                                // is showing it when the response arrives.
                                                // Only the data list changes here; the screen is
                                                // refreshed by whoever receives message 2308.
                                                mData.remove(item);
                                                EventBusMsg eventBusMsg = new EventBusMsg(2308, null);
                                                EventBus.getDefault().post(eventBusMsg);
                                            }

                                            // On failure or error the list is left unchanged, no
                                            // event is posted and this code shows nothing to the
                                            // user.
                                            @Override
                                            public void onFailure() {

                                            }

                                            @Override
                                            public void onError(String error) {

                                            }
                                        });
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * A new bean is built on each bind. Only appraiseContent is set and every other field keeps
     * its default.
     */
    private GetAppraiseResponse.DataBean.AppraiseListInfoBean convertDataBean(GetAppraiseResponse.DataBean.AppraiseListInfoBean.PubAppendContentInfoListBean appendBean) {
        GetAppraiseResponse.DataBean.AppraiseListInfoBean showData = new GetAppraiseResponse.DataBean.AppraiseListInfoBean();
        showData.setAppraiseContent(appendBean.getAppendContent());
        return showData;
    }

    /**
     * The images are forwarded to the shared MediaDiscussAdapter along with the index given to the
     * constructor.
     */
    public void setImageInfos(ArrayList<ImageInfo> imageInfos) {
        mediaDiscussAdapter.setImageInfos(imageInfos,mIndex);
    }

}
