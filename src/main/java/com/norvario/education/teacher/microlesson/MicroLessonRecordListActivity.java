/*
 * Shows the records of one micro-course package in a four-column paged grid and lets a teacher
 * share, rename, link to a course, move or delete each one. onCreate reads the package id, the
 * sibling package lists, the subject and the grade from the launching Intent. It then starts the
 * first page request and the linked-course lookup, and wires the adapter's popup-menu callbacks to
 * dialogs that call the matching API. mIndex is the shared page cursor: each successful change
 * resets it to 1 and reloads, which replaces the adapter data, while load-more increments it and
 * appends. EventBus registration in onCreate is paired with unregistration in onDestroy, and a
 * 4000 message reloads the list.
 */
package com.norvario.education.teacher.microlesson;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyMicroListCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseInfo;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.GetCourseInfoResponse;
import com.norvario.education.httprequest.microapi.ApiAddTeachCourseRes;
import com.norvario.education.httprequest.microapi.ApiDelMicroCoursePackageResource;
import com.norvario.education.httprequest.microapi.ApiGetMicroCoursePackageResource;
import com.norvario.education.httprequest.microapi.ApiModifyWarePackageCourseWare;
import com.norvario.education.httprequest.microapi.ApiMoveMicroCoursePackageResource;
import com.norvario.education.httprequest.microresponse.GetMicroCoursePackageResourceResponse;
import com.norvario.education.student.adapter.GridItemDecoration;
import com.norvario.education.teacher.adapter.FileListViewAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.AddFileDialog;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.MicroCourseDialog;
import com.norvario.education.view.MicroMoveDialog;
import com.norvario.education.view.MicroSharePlatformDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicroLessonRecordListActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * 1-based page number sent with every list request; page 1 replaces the adapter data and any
     * higher page is appended to it.
     */
    private int mIndex = 1;
    private FileListViewAdapter fileViewAdapter;
    private LoadService loadService;
    private PopupWindow mPopupWindow;
    /**
     * Holds only the most recently received page, not the whole list shown in the grid.
     */
    private List<GetMicroCoursePackageResourceResponse.DataBean> mData;
    /**
     * Stays null until getCourse succeeds with a non-empty list, and is handed to the link-course
     * dialog as it is.
     */
    private List<GetCourseInfoResponse.DataBean> courseData;
    /**
     * Source package for listing, moving and adding records; it is 0 when the Intent carries no
     * packageId extra.
     */
    private int packageId;
    private String ClassGrade;
    private String subject;
    /**
     * Parallel name and id lists passed unchanged to the move dialog so it can offer target
     * packages.
     */
    private ArrayList<String> packageList;
    private ArrayList<Integer> packageIdList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_lesson_record_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        packageId = getIntent().getIntExtra("packageId", 0);
        packageIdList = getIntent().getIntegerArrayListExtra("packageIdList");
        packageList = getIntent().getStringArrayListExtra("packageList");
        subject = getIntent().getStringExtra("subject");
        ClassGrade = getIntent().getStringExtra("ClassGrade");
        // Four columns per row, vertical scrolling, not reversed.
        GridLayoutManager manager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRv.addItemDecoration(new GridItemDecoration(0, 4));
        mRv.setLayoutManager(manager);
        // The adapter starts with no data; the first successful page response fills it through
        // setNewData.
        fileViewAdapter = new FileListViewAdapter(null);
        mRv.setAdapter(fileViewAdapter);
        mIndex = 1;
        // 获取做课记录
        getMicroCoursePackageResource();
        //获取关联课程
        getCourse();
        // The page number is incremented before the request, so its response sees the new index:
        // after page 1 is shown, scrolling to the end sets mIndex to 2 and appends that page.
        fileViewAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                getMicroCoursePackageResource();
            }
        }, mRv);
        // loadService is assigned only after the first request has started; the response handlers
        // use it, so they depend on it being set by the time a response is delivered.
        loadService = LoadSir.getDefault().register(mRv, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // A reload shows the loading layout and restarts from page 1 so the list is
                // rebuilt from scratch.
                loadService.showCallback(LoadingCallback.class);
                mIndex = 1;
                getMicroCoursePackageResource();
            }
        });
        fileViewAdapter.setOnPopupMenuItemClickListener(new FileListViewAdapter.onPopupMenuItemClickListener() {
            @Override
            public void onShareButtunClick(int position) {
                final MicroSharePlatformDialog microSharePlatformDialog = new MicroSharePlatformDialog(MicroLessonRecordListActivity.this);
                // Every share button re-reads the item at the captured position when it is
                // clicked, and passes the remark typed in the dialog as the page description.
                microSharePlatformDialog.setTitle("分享微课").setMessage(fileViewAdapter.getItem(position).getCoursewareName()).setOnClickBottomListener(new MicroSharePlatformDialog.OnClickBottomListener() {
                    @Override
                    public void onShareWechatClick() {
                        generateHtmlPage("weixin",fileViewAdapter.getItem(position).getCoursewareName(),fileViewAdapter.getItem(position).getSeqId(), microSharePlatformDialog.getRemark(),fileViewAdapter.getItem(position).getImageUrl());
                    }

                    @Override
                    public void onShareWxcircleClick() {
                        generateHtmlPage("weixinCircle",fileViewAdapter.getItem(position).getCoursewareName(),fileViewAdapter.getItem(position).getSeqId(), microSharePlatformDialog.getRemark(),fileViewAdapter.getItem(position).getImageUrl());

                    }

                    @Override
                    public void onShareQQClick() {
                        generateHtmlPage("qq",fileViewAdapter.getItem(position).getCoursewareName(),fileViewAdapter.getItem(position).getSeqId(), microSharePlatformDialog.getRemark(),fileViewAdapter.getItem(position).getImageUrl());
                    }

                    @Override
                    public void onShareQzoneClick() {
                        generateHtmlPage("qzon",fileViewAdapter.getItem(position).getCoursewareName(),fileViewAdapter.getItem(position).getSeqId(), microSharePlatformDialog.getRemark(),fileViewAdapter.getItem(position).getImageUrl());
                    }
                }).show();
            }

            @Override
            public void onEditButtunClick(int position) {
                MobclickAgent.onEvent(getApplicationContext(), "micro_motify");
                final AddFileDialog dialog = new AddFileDialog(MicroLessonRecordListActivity.this);
                dialog.setTitle("修改名称").setPositive("确定").setNegtive("取消").setName(fileViewAdapter.getItem(position).getCoursewareName()).setOnClickBottomListener(new AddFileDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // An empty name keeps the dialog open and sends nothing.
                        if(StringUtil.isEmpty(dialog.getName())){
                            showToast("请输入名称！");
                            return;
                        }
                        // The dialog closes right after the request is sent; success or error is
                        // reported later by a toast from modiftyMicro.
                        modiftyMicro(dialog.getName(),fileViewAdapter.getItem(position).getCoursewareId());
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onRmakingButtunClick(int position) {
                MobclickAgent.onEvent(getApplicationContext(), "micro_course");
                final MicroCourseDialog microCourseDialog = new MicroCourseDialog(MicroLessonRecordListActivity.this);
                // courseData can still be null here if getCourse has not returned yet, failed, or
                // got an empty list.
                microCourseDialog.setTitle("关联课程").setData(courseData).setPositive("确定").setNegtive("取消").setOnClickBottomListener(new MicroCourseDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // The course and relation ids come from the dialog's selection and the
                        // courseware id from the clicked item; the dialog closes on every outcome
                        // and the record list is not reloaded.
                        new ApiAddTeachCourseRes().add(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), microCourseDialog.getTchCourseId(), microCourseDialog.getSysCourseId(), microCourseDialog.getRelationSeqId(), fileViewAdapter.getItem(position).getCoursewareId(), new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse model) {
                                showToast("关联课程成功");
                                microCourseDialog.dismiss();
                            }

                            @Override
                            public void onError(String msg) {
                                showToast(msg);
                                microCourseDialog.dismiss();
                            }

                            @Override
                            public void onFailure() {
                                microCourseDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onNegtiveClick() {
                        microCourseDialog.dismiss();
                    }
                }).show();
            }
            @Override
            public void onMoveButtunClick(int position) {
                MobclickAgent.onEvent(getApplicationContext(), "micro_move");
                final MicroMoveDialog dialog = new MicroMoveDialog(MicroLessonRecordListActivity.this);
                dialog.setTitle("移动微课").setPackageIdList(packageIdList).setPackageNameList(packageList).setPositive("确定").setNegtive("取消").setOnClickBottomListener(new MicroMoveDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Moves the record, identified by its seqId, from this activity's
                        // packageId to the package chosen in the dialog.
                        new ApiMoveMicroCoursePackageResource().move(CommonDatas.getAccountId(), dialog.getToPackageId(), packageId, fileViewAdapter.getItem(position).getSeqId(), new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse model) {
                                showToast("操作成功！");
                                // Posts 4001 on the default bus for other subscribers; this
                                // class's own subscriber reacts only to 4000, so the reload here
                                // is triggered directly.
                                EventBusMsg msg=new EventBusMsg(4001,"");
                                EventBus.getDefault().post(msg);
                                mIndex=1;
                                getMicroCoursePackageResource();
                                dialog.dismiss();
                            }

                            @Override
                            public void onError(String msg) {
                                showToast(msg);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure() {
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onDelButtunClick(int position) {
                MobclickAgent.onEvent(getApplicationContext(), "micro_delete");
                final CollectDialog collectDialog = new CollectDialog(MicroLessonRecordListActivity.this);
                collectDialog.setSingle(false).setTitle("删除微课").setMessage("是否删除微课:" + fileViewAdapter.getItem(position).getCoursewareName() + "?")
                        .setPositive("确定").setNegtive("取消")
                        .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // The delete request is asynchronous, so the dialog closes before
                                // the server answers.
                                DelMicroCoursePackageResource(position);
                                collectDialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                collectDialog.dismiss();
                            }
                        }).show();
            }
        });

    }

    //获取课程关系
    private void getCourse() {
        // Subject and grade come from the Intent; the other literal arguments are sent exactly as
        // written.
        new ApiGetCourseInfo().GetCourseInfo(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getRoleType(), CommonDatas.getAccountId(), subject, "", "2", null, ClassGrade, "100", "1", new ApiCallback<GetCourseInfoResponse>() {
            @Override
            public void onSuccess(GetCourseInfoResponse model) {
                // An empty response leaves courseData as it was, which is null on the first load.
                if (EmptyUtils.isEmpty(model.getData())) {
                    return;
                }
                courseData = model.getData();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure() {
                showToast("网络错误，请稍后重试！");
            }
        });
    }

    //修改微课信息
    private void modiftyMicro(String courseName, int coursewareId) {
        // On success the list reloads from page 1 so the new name shows; a network failure shows
        // a network error message.
        new ApiModifyWarePackageCourseWare().modify(CommonDatas.getAccountId(), courseName, coursewareId, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                showToast("操作成功！");
                mIndex=1;
                getMicroCoursePackageResource();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure() {
                showToast("网络错误，请稍后重试！");
            }
        });
    }

    //微课分享
    private void generateHtmlPage(String type,String title,int seqId, String remark,String imgUrl) {
        // Builds the shared web page: its address carries the record's seqId and the URL-encoded
        // remark as query values, with the title, thumbnail and description attached.
        UMWeb web=null;
        String url="http://microlesson.example/share/share.html?seqId=" + seqId + "&remark=";
        // With no image URL the app's own icon drawable becomes the thumbnail; otherwise the
        // remote image is used. The two branches differ only in that.
        if(StringUtil.isEmpty(imgUrl)){
            UMImage thumb =  new UMImage(this, R.drawable.icon);
            web = new UMWeb(url + Utils.getURLEncoderString(remark));
            web.setTitle(title);
            web.setThumb(thumb);
            web.setDescription(remark);
        }else {
            UMImage thumb =  new UMImage(this, imgUrl);
            web = new UMWeb(url + Utils.getURLEncoderString(remark));
            web.setTitle(title);
            web.setThumb(thumb);
            web.setDescription(remark);
        }
        // The type key picks both the analytics event and the share platform; a key not listed
        // here shares nothing.
        if(type.equals("weixin")){
            MobclickAgent.onEvent(getApplicationContext(), "micro_share_wx");
            new ShareAction(MicroLessonRecordListActivity.this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        }else if(type.equals("weixinCircle")){
            MobclickAgent.onEvent(getApplicationContext(), "micro_share_wx_circle");
            new ShareAction(MicroLessonRecordListActivity.this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        }else if(type.equals("qq")){
            MobclickAgent.onEvent(getApplicationContext(), "micro_share_qq");
            new ShareAction(MicroLessonRecordListActivity.this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }else if(type.equals("qzon")){
            MobclickAgent.onEvent(getApplicationContext(), "micro_share_qzon");
            new ShareAction(MicroLessonRecordListActivity.this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    //删除做课记录
    private void DelMicroCoursePackageResource(final int positon) {
        // The seqId is read from the adapter at the moment of the request, using the position
        // captured when the dialog was opened.
        new ApiDelMicroCoursePackageResource().del(CommonDatas.getAccountId(), fileViewAdapter.getItem(positon).getSeqId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                // Posts 4001 for other subscribers before the local list is updated.
                EventBusMsg msg=new EventBusMsg(4001,"");
                EventBus.getDefault().post(msg);
                showToast("操作成功！");
                // The item is removed locally and the grid is notified at once, while page 1 is
                // requested again; if that reload succeeds it replaces the data through
                // setNewData.
                fileViewAdapter.getData().remove(positon);
                mIndex=1;
                getMicroCoursePackageResource();
                fileViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);

            }

            @Override
            public void onFailure() {
                showToast("网络错误，请稍后重试！");
            }
        });
    }

    //获取做课记录
    private void getMicroCoursePackageResource() {
        // Requests eight records per page for this package at the current mIndex.
        final int page = mIndex;
        new ApiGetMicroCoursePackageResource().getData(CommonDatas.getAccountId(), packageId, 8, mIndex, new ApiCallback<GetMicroCoursePackageResourceResponse>() {

            @Override
            public void onSuccess(GetMicroCoursePackageResourceResponse model) {
                if (page != mIndex) {
                    return;
                }
                // A null or empty page switches to the empty-list layout and leaves the adapter
                // data untouched.
                if (EmptyUtils.isEmpty(model.getData())) {
                    loadService.showCallback(EmptyMicroListCallback.class);
                    return ;
                }
                mData = model.getData();
                // Page 1 replaces everything, as after a reload, rename, move or delete; later
                // pages append and end the load-more spinner.
                if (mIndex == 1) {
                    fileViewAdapter.setNewData(mData);
                } else {
                    fileViewAdapter.addData(mData);
                    fileViewAdapter.loadMoreComplete();
                }
                // The server total is parsed as an integer and compared with the page index: with
                // total "3", the response for page 3 calls loadMoreEnd and no further pages are
                // requested.
                if (mIndex >= Integer.valueOf(model.getTotal())) {
                    fileViewAdapter.loadMoreEnd();
                }
                // Shows the grid itself in place of any loading or empty layout.
                loadService.showSuccess();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                // A failed later page steps the index back and lets load-more retry; otherwise
                // server errors and network failures both fall back to the empty-list layout, and
                // only a server error also shows its message.
                if (page > 1) {
                    if (page == mIndex) {
                        mIndex--;
                        fileViewAdapter.loadMoreFail();
                    }
                    return;
                }
                loadService.showCallback(EmptyMicroListCallback.class);
            }

            @Override
            public void onFailure() {
                if (page > 1) {
                    if (page == mIndex) {
                        mIndex--;
                        fileViewAdapter.loadMoreFail();
                    }
                    return;
                }
                loadService.showCallback(EmptyMicroListCallback.class);
            }
        });
    }
    @OnClick({R.id.ll_back, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Opens the recording screen for the same package; this list refreshes only when a
            // 4000 message arrives on the bus.
            case R.id.tv_add:
                Intent intent = new Intent(this, MicroLessonRecordActivity.class);
                intent.putExtra("packageId", packageId);
                startActivity(intent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        // Only message 4000 is handled, by reloading from page 1; any other code, including the
        // 4001 this class posts, is ignored.
        switch (msg.what) {
            case 4000:
                mIndex = 1;
                getMicroCoursePackageResource();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in onCreate, so the bus stops delivering
        // messages to a finished activity.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK, which needs them to complete shares that go
        // through another app.
        UMShareAPI.get(MicroLessonRecordListActivity.this).onActivityResult(requestCode, resultCode, data);
    }
    //微课分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }
        // Only the not-installed error gets feedback: the QQ platform shows a QQ message and every
        // other platform shows the WeChat message. All other errors, results and cancels are
        // silent.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t.getMessage().contains("没有安装应用") ){
                if (platform.getName().equals("qq")) {
                    ToastUtils.showShortToast("没有安装qq");
                }else {
                    ToastUtils.showShortToast("没有安装微信");
                }
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
