/*
 * Plays one courseware item in a header video player above a paged list of comments on a task, and
 * lets the user act on each comment: praise, annotate, delete, pin, mark as essence, and raise or
 * lower the author's task score. onCreateView picks the account and role used for fetching, builds
 * the adapter, attaches teacher info and calls initHead. initHead gets a playable URL either from
 * a local download service, polled every two seconds until it reports ready, or from
 * GetStsAuthAccessUrl, and hands it through the application proxy to the player. getAppraise loads
 * comment page mIndex, merges task scores into it, then replaces or extends the adapter data. Most
 * actions and EventBus messages end by resetting mIndex to 1 and reloading, while onPause and
 * onDestroy release players, the poll and the EventBus registration.
 */
package com.norvario.education.student.course;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.norvario.education.PhotoViewActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseApplication;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAddEssence;
import com.norvario.education.httprequest.api.ApiAddPraise;
import com.norvario.education.httprequest.api.ApiAppraiseSetTop;
import com.norvario.education.httprequest.api.ApiAppraiseUnTop;
import com.norvario.education.httprequest.api.ApiDelPraise;
import com.norvario.education.httprequest.api.ApiDeleteAppraise;
import com.norvario.education.httprequest.api.ApiGetAppraiseV2;
import com.norvario.education.httprequest.api.ApiGetPraise;
import com.norvario.education.httprequest.api.ApiSelectTeacher;
import com.norvario.education.httprequest.api.ApiTaskAwardStudent;
import com.norvario.education.httprequest.api.ApiUnEssence;
import com.norvario.education.httprequest.api.GetStsAuthAccessUrl;
import com.norvario.education.httprequest.httpresponse.AddPraiseResponse;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.ClassStuTaskScoreResponse;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.httprequest.httpresponse.GetPraiseResponse;
import com.norvario.education.httprequest.httpresponse.GetStsAuthAccessUrlRespones;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;
import com.norvario.education.httprequest.previewapi.ApiGetClassStuTaskScore;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.student.adapter.AppraiseAdapter;
import com.norvario.education.teacher.course.RichTextActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.PreviewDiscussPopWindow;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicroClassVideoFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * both sides must use the same constants or the fields stay at their defaults.
     */
    private static final String KEY_TASK_ID = "TASK_ID";
    private static final String KEY_COURSE_WARE = "COURSE_WARE";
    private static final String KEY_IS_FINISH = "isFinish";
    /**
     * The views below are bound by ButterKnife.bind in onCreateView and are only valid after that
     * call; the scroll listener still checks mLlComment for null before touching it.
     */
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.ll_comment)
    LinearLayout mLlComment;
    @BindView(R.id.root)
    RelativeLayout mRoot;
    @BindView(R.id.et_content)
    EditText mEtContent;
    /**
     * Task id from the arguments; it is sent with the comment fetch, the task score fetch and both
     * score award requests, and is given to the adapter.
     */
    private String mTaskId;
    /**
     * Courseware from the arguments; initHead, downloadVideos and ExternalNetwork all read its URL
     * and name, and initHead calls getUrl on it without a null check, so it must be present before
     * the header is built.
     */
    private CourseDetailResponse.DataBean.CoursewareBean mCourseWare;
    /**
     * One-based page number for getAppraise. Every full reload sets it back to 1 first, load-more
     * adds 1, and getAppraise uses the value 1 to choose replacing the adapter data over appending
     * to it.
     */
    private int mIndex = 1;
    private AppraiseAdapter mAdapter;
    /**
     * Header player, reassigned each time downloadVideos inflates a header; all three URL paths
     * call setUp on whichever instance is current when their reply arrives.
     */
    private JZVideoPlayerStandard mVideo;
    /**
     * Handle of the download poll started by checkVideoDownloadState; disposed when a newer poll
     * starts, when the service reports ready, and in onDestroy.
     */
    private Disposable timerSubscribe;
    /**
     * Becomes true when a poll reply reports code 0. Nothing in this class sets it back to false,
     * so once it is set, every later tick of any poll disposes that poll.
     */
    private boolean isDownloadSucceed = false;
    /**
     * Copied from the courseware in initHead and sent as resourceId to the download service and as
     * the resource id to the access URL request.
     */
    private int coursewareId;
    /**
     * Kept as a field, not a local, so onDestroy can reach the client built for the first download
     * request.
     */
    private OkHttpClient.Builder builder;
    /**
     * Filled by the praise-list scan in addPraise: whether the current account has already praised
     * the comment, and if so which praise record to delete.
     */
    private boolean isPraise = false;
    private int praiseId;
    /**
     * Last comment row touched by the praise or score handlers; each reply callback reads the row
     * again by position before using it.
     */
    private GetAppraiseResponse.DataBean.AppraiseListInfoBean item;
    /**
     * Only when this is true does onCreateView request the comment list; otherwise the list stays
     * empty until an EventBus refresh arrives.
     */
    private boolean mIsFinish;

    public static MicroClassVideoFragment newInstance(CourseDetailResponse.DataBean.CoursewareBean courseWare, String taskId, boolean isFinish) {
        // Stores the courseware with putSerializable, so the bean has to be Serializable for the
        // argument bundle to survive a fragment restore.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TASK_ID, taskId);
        bundle.putSerializable(KEY_COURSE_WARE, courseWare);
        bundle.putBoolean(KEY_IS_FINISH, isFinish);
        MicroClassVideoFragment fragment = new MicroClassVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the task id and courseware stay null and mIsFinish stays false, and
        // initHead would then fail on the null courseware.
        if (getArguments() != null) {
            mTaskId = getArguments().getString(KEY_TASK_ID);
            mCourseWare = (CourseDetailResponse.DataBean.CoursewareBean) getArguments().get(KEY_COURSE_WARE);
            mIsFinish = getArguments().getBoolean(KEY_IS_FINISH);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every player the library tracks, both the header and any players inside comment
        // rows, whenever the fragment leaves the foreground.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_micro_class_video, container, false);
        ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber is registered twice, and the view can be created
        // more than once for one fragment instance, while unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // In listening mode the comment fetch uses the listening account and the fixed role "A02";
        // otherwise it uses the signed-in account and its stored role. getAppraise reads both
        // fields.
        if (Constants.isListeningInfo){
            teacherAccount = CommonDatas.getListeningAccount();
            roleType = "A02";
        }else {
            teacherAccount = CommonDatas.getAccountId();
            roleType = CommonDatas.getRoleType();
        }
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data. Its flag is true only when the stored role is "A02",
        // read from CommonDatas rather than from the roleType field chosen above. A click on an
        // image inside a comment opens the clicked URL in PhotoViewActivity.
        mAdapter = new AppraiseAdapter(null, "A02".equals(CommonDatas.getRoleType()), getActivity(), mTaskId, new OnImageClickListener() {
            @Override
            public void imageClicked(List<String> imageList, int clickPosition) {
                PhotoViewActivity.newIntent(getActivity(), imageList.get(clickPosition));
            }
        });
        // Teacher info comes from one of three places. Listening mode builds a single entry from
        // the stored teacher fields. Role "A03" asks the server through getTeacher and finishes
        // setup in its callback. Role "A02" uses the user's own profile. Any other role gets no
        // teacher info. The parseInt calls throw NumberFormatException if a stored account is not
        // numeric.
        if (Constants.isListeningInfo){
            ArrayList<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo = new ArrayList<>();
            SelectTeacherResponse.DataBean.ClassTeacherInfoBean classTeacherInfoBean = new SelectTeacherResponse.DataBean.ClassTeacherInfoBean();
            classTeacherInfoBean.setTchIconUrl(CommonDatas.getTeacherIcon());
            classTeacherInfoBean.setTeacherName(CommonDatas.getTeacherName());
            classTeacherInfoBean.setSubjectType(CommonDatas.getSubjectType());
            classTeacherInfoBean.setAccountNo(Integer.parseInt(CommonDatas.getTeacherAccount()));
            classTeacherInfoBean.setSchoolId(CommonDatas.getBelongSchoolId());
            classTeacherInfo.add(classTeacherInfoBean);
            mAdapter.setTeahcerInfo(classTeacherInfo);
            // initHead is also called after this whole block, so in this branch two headers are
            // inflated and two URL requests are started; mVideo ends up pointing at the later
            // header.
            mIndex = 1;
            initHead();
            mRv.setAdapter(mAdapter);
        }else {
            // Request body for the teacher lookup: the fixed interface credentials plus the
            // current account number.
            if (CommonDatas.getRoleType().equals("A03")){
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("interUser", "sampleUser");
                    jsonObject.put("interPwd", InterfaceParameters.interPwd);
                    jsonObject.put("accountNo", CommonDatas.getAccountId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getTeacher(jsonObject.toString());
            }else if (CommonDatas.getRoleType().equals("A02")){
                ArrayList<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo = new ArrayList<>();
                SelectTeacherResponse.DataBean.ClassTeacherInfoBean classTeacherInfoBean = new SelectTeacherResponse.DataBean.ClassTeacherInfoBean();
                classTeacherInfoBean.setTchIconUrl(CommonDatas.getIconUrl());
                classTeacherInfoBean.setTeacherName(CommonDatas.getUserName());
                classTeacherInfoBean.setSubjectType(CommonDatas.getSubjectType());
                classTeacherInfoBean.setAccountNo(Integer.parseInt(CommonDatas.getAccountId()));
                classTeacherInfo.add(classTeacherInfoBean);
                mAdapter.setTeahcerInfo(classTeacherInfo);
                initHead();
                mRv.setAdapter(mAdapter);
            }
        }
        // Load-more raises the page number before fetching, so the callback in getAppraise sees a
        // value above 1 and appends rather than replaces.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                getAppraise();
            }
        }, mRv);
        // The adapter is attached here whatever the branch, so in the "A03" case the list is
        // already in place before the teacher info arrives.
        mRv.setAdapter(mAdapter);
        // On scroll, an open comment bar and the keyboard are hidden and the visible range is
        // recorded. When the scroll settles, autoPlayVideo uses the count from the last onScrolled
        // to decide which row player, if any, keeps playing.
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView,visibleCount);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getActivity() != null) {
                    if (mLlComment != null) {
                        if (mLlComment.getVisibility() == View.VISIBLE) {
                            mLlComment.setVisibility(View.GONE);
                            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            im.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                        }
                    }
                }
                // The visible range includes the header row. Example: first visible 3 and last
                // visible 6 give a count of 4. When nothing is laid out, both positions are -1 and
                // the count is 1.
                firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisibleItem =((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                visibleCount = lastVisibleItem-firstVisibleItem+1;
            }
        });
        // Only child clicks are handled; the handler branches on the id of the clicked child view
        // and uses the data position supplied by the adapter.
        mRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Praise toggles through addPraise with the comment id as a string, except in
                // listening mode, which only shows a toast.
                if (view.getId() == R.id.tv_like) {
                    //赞
                    if (Constants.isListeningInfo){
                        ToastUtils.showShortToast("旁听人员不可点赞！");
                    }else {
                        addPraise(mAdapter.getItem(position).getAppraiseId() + "", position);
                    }
                } else if (view.getId() == R.id.tv_pizhu) {
                    //批注
                    mAppraiseId = mAdapter.getData().get(position).getAppraiseId();
                    // Opens the annotation editor with the comment id stored just above, the
                    // comment text stripped of image, video and audio tags, and the full original
                    // content as "answer".
                    Intent intent = new Intent(getActivity(), RichTextActivity.class);
                    intent.putExtra("richText", HtmlStyle.removeImgAndVideoAndAudio(mAdapter.getData().get(position).getAppraiseContent()));
                    intent.putExtra("mAppraiseId", mAppraiseId);
                    intent.putExtra("answer", mAdapter.getData().get(position).getAppraiseContent());
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_delete) {
                    // Deletion runs only on the positive button; the position is captured when the
                    // dialog is built and used unchanged when the user confirms.
                    new MaterialDialog.Builder(getContext())
                            .title("提示！").content("是否要删除该评论？").positiveText("确定").negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    deleteAppraise(mAdapter.getData().get(position).getAppraiseId(), position);
                                }
                            }).show();
                } else if (view.getId() == R.id.item_preview_discuss_pull_down_iv) {
                    //点击了拉下按钮
                    PreviewDiscussPopWindow previewDiscussPopWindow = new PreviewDiscussPopWindow(getActivity(), mAdapter.getData().get(position).getTopFlag(), mAdapter.getData().get(position).getEssFlag(), new PreviewDiscussPopWindow.OnDiscussProWinClickLiesener() {
                        @Override
                        public void onStick() {// 置顶按钮
                            // A top flag of "1" leads to the unpin dialog and any other value to
                            // the pin dialog. The loading indicator is shown before the request
                            // and is hidden in the success path.
                            if (mAdapter.getData().get(position).getTopFlag().equals("1")) {
                                new MaterialDialog.Builder(getContext())
                                        .title("提示！").content("是否要取消置顶？").positiveText("确定").negativeText("取消")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                showLoading();
                                                unTop(mAdapter.getData().get(position).getAppraiseId(), position);
                                            }
                                        }).show();
                            } else {
                                new MaterialDialog.Builder(getContext())
                                        .title("提示！").content("是否要置顶该评论？").positiveText("确定").negativeText("取消")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                showLoading();
                                                setTop(mAdapter.getData().get(position).getAppraiseId(), position);
                                            }
                                        }).show();
                            }
                        }

                        @Override
                        public void onDel() {
                            new MaterialDialog.Builder(getContext())
                                    .title("提示！").content("是否要删除该评论？").positiveText("确定").negativeText("取消")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            deleteAppraise(mAdapter.getData().get(position).getAppraiseId(), position);
                                        }
                                    }).show();
                        }

                        @Override
                        public void onEss() {
                            // The essence flag follows the same rule as the top flag: "1" offers
                            // removal and any other value offers adding.
                            if (mAdapter.getData().get(position).getEssFlag().equals("1")) {
                                new MaterialDialog.Builder(getContext())
                                        .title("提示！").content("是否要删除精华？").positiveText("确定").negativeText("取消")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                unEssence(mAdapter.getData().get(position).getAppraiseId(), position);
                                            }
                                        }).show();
                            } else {
                                new MaterialDialog.Builder(getContext())
                                        .title("提示！").content("是否要加精华？").positiveText("确定").negativeText("取消")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                addEssence(mAdapter.getData().get(position).getAppraiseId(), position);
                                            }
                                        }).show();
                            }
                        }
                    });
                    // The popup is anchored to the pull-down button that was clicked.
                    previewDiscussPopWindow.showPopupWindow(view);

                } else if (view.getId() == R.id.item_preview_discuss_detail_jia_tv) {
                    //+1
                    addSocre(view, position);
                } else if (view.getId() == R.id.item_preview_discuss_detail_jian_tv) {
                    //-1
                    reduceSocre(view, position);
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Runs for every role branch, including after the "A03" request has been sent, so the
        // header and its URL request are always started here.
        initHead();
        // When mIsFinish is false, no fetch happens here and the list stays empty until an
        // EventBus refresh.
        if (mIsFinish) {
            //已完成时才请求评论列表
            mIndex = 1;
            getAppraise();
        }
        return view;
    }

    /**
     * Deletes one comment on the server, then removes the row locally at the position captured by
     * the dialog, without reloading the list.
     */
    private void deleteAppraise(int appraiseId, final int position) {
        new ApiDeleteAppraise().deleteAppraise(appraiseId + "", CommonDatas.getAccountId(), CommonDatas.getRoleType(),
                CommonDatas.getBelongSchoolId(), new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse model) {
                        // Replies can arrive after the fragment is detached; returning early keeps
                        // the callback away from the adapter and the activity at that point.
                        if (!isAdded()) {
                            return;
                        }
                        mAdapter.remove(position);
                    }

                    @Override
                    public void onError(String msg) {
                        // Server errors are shown as a toast; a transport failure is ignored and
                        // leaves the row in place.
                        ToastUtils.showShortToast(msg);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Pins a comment. On success it drops the row locally and reloads page 1, so the list is
     * rebuilt from the server reply rather than reordered on the device.
     */
    private void setTop(int appraiseId, final int position) {
        new ApiAppraiseSetTop().setTop(appraiseId + "", CommonDatas.getAccountId(), CommonDatas.getRoleType(),
                CommonDatas.getBelongSchoolId(), new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse model) {
                        if (!isAdded()) {
                            return;
                        }
                        // hideLoading here closes the indicator shown by the confirm dialog, while
                        // getAppraise, called just below, shows and hides its own.
                        ToastUtils.showShortToast("置顶成功!");
                        mAdapter.getData().remove(position);
                        mIndex = 1;
                        getAppraise();
                        mAdapter.notifyDataSetChanged();
                        hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showShortToast(msg);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Chosen in onCreateView from listening mode and the stored role, and sent with every comment
     * fetch.
     */
    private String teacherAccount;
    private String roleType;
    /**
     * Fetches a comment page in two requests. The first gets page mIndex with a page size of 10.
     * Only if it returns data does the second fetch the task scores, and the page reaches the
     * adapter only when that second request succeeds; on its error or failure just the loading
     * indicator is hidden.
     */
    private void getAppraise() {
        showLoading();
        new ApiGetAppraiseV2().GetCourseInfo("A01", mTaskId, mIndex + "",
                "10", teacherAccount, roleType, CommonDatas.getBelongSchoolId(), CommonDatas.getClassId(), true, new ApiCallback<GetAppraiseResponse>() {
                    @Override
                    public void onSuccess(GetAppraiseResponse getAppraiseResponse) {
                        if (!isAdded()) {
                            hideLoading();
                            return;
                        }
                        // A null reply, null data or an empty data list ends load-more for good,
                        // and nothing is added to the adapter.
                        if (getAppraiseResponse == null || getAppraiseResponse.getData() == null || getAppraiseResponse.getData().size() == 0) {
                            mAdapter.loadMoreEnd(true);
                            hideLoading();
                            return;
                        }
                        // Kept in a field so the nested score callback can merge scores into the
                        // same list.
                        appraiseListInfoBeanList = getAppraiseResponse.getData().get(0).getAppraiseListInfo();
                        //获取任务加分
                        new ApiGetClassStuTaskScore().getData(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), mTaskId, CommonDatas.getClassId(), new ApiCallback<ClassStuTaskScoreResponse>() {
                            @Override
                            public void onSuccess(ClassStuTaskScoreResponse classStuTaskScoreResponse) {
                                if (!isAdded()) {
                                    return;
                                }
                                // Each map in the score reply links account number strings to
                                // scores, and every comment whose author appears in a map takes
                                // that score. Example: a map {"1001":"3"} gives "3" to every
                                // comment written by account 1001. When several maps hold the same
                                // account, the later map wins.
                                ArrayList<HashMap<String, String>> list = classStuTaskScoreResponse.getData();
                                for (int i = 0; i < list.size(); i++) {
                                    for (int j = 0; j < appraiseListInfoBeanList.size(); j++) {
                                        String accountNo = appraiseListInfoBeanList.get(j).getAppraiseAccountNo() + "";
                                        if (list.get(i).containsKey(accountNo)) {
                                            String taskScore = list.get(i).get(accountNo);
                                            appraiseListInfoBeanList.get(j).setTaskScore(taskScore);
                                        }
                                    }
                                }
                                // Page 1 replaces the adapter data and any later page is appended
                                // to it.
                                if (mIndex == 1) {
                                    mAdapter.setNewData(appraiseListInfoBeanList);
                                } else {
                                    mAdapter.addData(appraiseListInfoBeanList);
                                }
                                // An empty page ends load-more. Otherwise the image list is
                                // rebuilt over all adapter data, not just the new page, and passed
                                // to the adapter together with the page number.
                                if (appraiseListInfoBeanList.size() == 0) {
                                    mAdapter.loadMoreEnd(true);
                                } else {
                                    mAdapter.setImageInfos(setImageInfos(mAdapter.getData()),mIndex);
                                    mAdapter.loadMoreComplete();
                                }
                                hideLoading();
                            }

                            @Override
                            public void onError(String msg) {
                                hideLoading();
                            }

                            @Override
                            public void onFailure() {
                                hideLoading();
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        hideLoading();
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                    }
                });
    }

    /**
     * The latest page from getAppraise, shared between its outer and nested callbacks.
     */
    private List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> appraiseListInfoBeanList;

    /**
     * Comment id handed to the annotation editor; set just before the intent is built.
     */
    private int mAppraiseId;

    /**
     * Toggles the current user's praise on a comment. It first fetches the comment's praise list
     * with type "P01", then deletes the user's praise record if one is found, and otherwise adds a
     * new one. The counts and lists on the device are adjusted only after the server confirms.
     */
    private void addPraise(final String appraiseId, final int position) {
        new ApiGetPraise().GetPraise(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "P01", appraiseId, new ApiCallback<GetPraiseResponse>() {
            @Override
            public void onSuccess(GetPraiseResponse getPraiseResponse) {
                if (!isAdded()) {
                    return;
                }
                isPraise = false;
                // Compares account numbers as strings. If several entries match, praiseId keeps
                // the last match.
                for (int i = 0; i < getPraiseResponse.getData().get(0).getPraiseListInfo().size(); i++) {
                    if (String.valueOf(getPraiseResponse.getData().get(0).getPraiseListInfo().get(i).getAccountNo()).equals(CommonDatas.getAccountId())) {
                        // isPraise is a field, not a local, and is cleared before each scan, so
                        // it only reflects this comment's praise list.
                        isPraise = true;
                        praiseId = getPraiseResponse.getData().get(0).getPraiseListInfo().get(i).getPraiseId();
                    }
                }
                if (isPraise) {
                    //取消点赞
                    new ApiDelPraise().DelPraise(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), praiseId + "", new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            if (!isAdded()) {
                                return;
                            }
                            item = mAdapter.getItem(position);
                            item.setPraiseCount(item.getPraiseCount() - 1);
                            item.setPraiseFlag(false);
                            // Removing through the iterator lets entries be dropped while the list
                            // is being walked without a ConcurrentModificationException.
                            Iterator<GetPraiseResponse.DataBean.PraiseListInfoBean> iterator = item.getPraiseList().iterator();
                            while (iterator.hasNext()) {
                                GetPraiseResponse.DataBean.PraiseListInfoBean praiseListInfoBean = iterator.next();
                                if (praiseListInfoBean.getAccountNo() == Integer.parseInt(CommonDatas.getAccountId())) {
                                    iterator.remove();
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            isPraise = false;
                            ToastUtils.showShortToast("点赞删除成功");
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showShortToast(msg);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else {
                    //点赞
                    new ApiAddPraise().addPraise("P01", appraiseId, CommonDatas.getAccountId(), CommonDatas.getAccountId(), CommonDatas.getRoleType(), CommonDatas.getBelongSchoolId(), new ApiCallback<AddPraiseResponse>() {
                        @Override
                        public void onSuccess(AddPraiseResponse addPraiseResponse) {
                            if (!isAdded()) {
                                return;
                            }
                            item = mAdapter.getItem(position);
                            item.setPraiseCount(item.getPraiseCount() + 1);
                            item.setPraiseFlag(true);
                            // The count always goes up by one, but the user's entry is added to
                            // the praise list only while it holds fewer than 10 entries. Example:
                            // with 10 entries the count becomes 11 and the list stays at 10.
                            if (item.getPraiseList().size() < 10) {
                                GetPraiseResponse.DataBean.PraiseListInfoBean infoBean = new GetPraiseResponse.DataBean.PraiseListInfoBean();
                                infoBean.setAccountNo(Integer.parseInt(CommonDatas.getAccountId()));
                                item.getPraiseList().add(infoBean);
                            }
                            mAdapter.notifyDataSetChanged();
                            ToastUtils.showShortToast("点赞成功！！");
                        }

                        @Override
                        public void onError(String msg) {
                            // One specific server message is not shown; every other error message
                            // is shown as a toast.
                            if (!msg.equals("重复点赞")) {
                                ToastUtils.showShortToast(msg);
                            }
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }

            // If the praise list cannot be fetched, nothing happens and no message is shown.
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFailure() {

            }
        });


    }

    /**
     * 初始化HEAD
     */
    private void initHead() {
        // Builds the local file name from the courseware name, its id and the text after the last
        // dot of the URL. Example: name "Lesson", id 42 and a URL ending in "a.mp4" give
        // "Lesson_42.mp4". The split takes a regex, hence the escaped dot. A URL with no dot
        // yields the whole URL as the extension.
        String[] parts = mCourseWare.getUrl().split("\\.");
        String fileName = mCourseWare.getCoursewareName() + "_" + mCourseWare.getCoursewareId() + "." + parts[parts.length - 1];
        coursewareId = mCourseWare.getCoursewareId();
        // Exceptions from downloadVideos, such as a decoding failure, are printed and stop header
        // setup without any retry.
        try {
            downloadVideos(fileName, mCourseWare.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates a fresh header with its player and attaches it to the adapter, then resolves the
     * media URL. In classroom mode it asks the local host's "download" endpoint, with 60 s read
     * and write timeouts and a 3 s connect timeout. Otherwise it goes straight to ExternalNetwork.
     */
    private void downloadVideos(String fileName, String url) throws Exception {
        if (!isAdded()) {
            return;
        }
        // The header is inflated without a parent, so the layout params of its root come from the
        // adapter when it is added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.head_micro_edu_class_video, null);
        mVideo = view.findViewById(R.id.video);
        mAdapter.setHeaderView(view);
        if (Constants.isClassroom) {
            builder = new OkHttpClient.Builder();
            builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
            builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
            builder.connectTimeout(3 * 1000, TimeUnit.MILLISECONDS);
            OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                    .client(builder.build())
                    .params("fileName", fileName)
                    .params("requestType", "T01")
                    .params("operateAccountNo", CommonDatas.getAccountId())
                    .params("belongSchoolId", CommonDatas.getBelongSchoolId())
                    .params("downloadUrl", URLDecoder.decode(url, "UTF-8"))
                    .params("courseName", CommonDatas.getCourseId())
                    .params("resourceId", coursewareId)
                    .params("resourceType", "R01")
                    .params("sysTypeCd", "S01")
                    .params("counterType", "C04")
                    .execute(new StringCallback() {
                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            if (!isAdded()) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                // Code 1 starts polling the same endpoint. Any other code is taken
                                // as ready and its downloadUrl is played at once. The poll, by
                                // contrast, treats only code 0 as ready.
                                if (jsonObject.getInt("code") == 1) {
                                    checkVideoDownloadState(fileName, url);
                                } else {
                                    // For courseware whose URL contains "mp4", the parameter pos=1
                                    // is appended, joined with "&" if the address already has a
                                    // query and with "?" otherwise. Example: ".../v.mp4" becomes
                                    // ".../v.mp4?pos=1", and ".../get?id=7" becomes
                                    // ".../get?id=7&pos=1".
                                    String accessUrl = CommonDatas.getLocalHost() + jsonObject.getString("downloadUrl");
                                    if (mCourseWare.getUrl().contains("mp4")) {
                                        if (accessUrl.contains("?")) {
                                            accessUrl = accessUrl + "&pos=1";
                                        } else {
                                            accessUrl = accessUrl + "?pos=1";
                                        }
                                    }
                                    // The player receives the proxied address from the
                                    // application's proxy, while the unproxied address is the one
                                    // logged.
                                    String proxyUrl = BaseApplication.getProxy(getActivity()).getProxyUrl(accessUrl);
                                    LogUtils.i("微课视频地址", accessUrl);
                                    mVideo.setUp(proxyUrl, 0, mCourseWare.getCoursewareName());
                                    // These are static fields of the player class, so landscape
                                    // for both fullscreen and normal mode applies to every player,
                                    // not only this header.
                                    JZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                    JZVideoPlayerStandard.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                    mVideo.progressState = true;
                                    // For an "mp3" extension a fixed drawable is loaded into the
                                    // player background through Glide; for any other extension the
                                    // background is hidden.
                                    String[] parts = mCourseWare.getUrl().split("\\.");
                                    if (parts[parts.length - 1].equals("mp3")) {
                                        Glide.with(getActivity()).load(R.drawable.music4321).into(mVideo.background);
                                    } else {
                                        mVideo.background.setVisibility(View.INVISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ExternalNetwork();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ExternalNetwork();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ExternalNetwork();
                        }
                    });
        } else {
            ExternalNetwork();
        }
    }

    /**
     * 检测视频下载进度
     */
    private void checkVideoDownloadState(final String fileName, final String url) {
        // An earlier poll is disposed, so only the newest one runs.
        if (timerSubscribe != null && !timerSubscribe.isDisposed()) {
            timerSubscribe.dispose();
        }
        // The first tick comes 2 s after subscribing. The timer runs on the io scheduler and each
        // tick is handled on the main thread, where the request is sent.
        timerSubscribe = Observable.interval(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) {
                        if (isDownloadSucceed) {
                            if (timerSubscribe != null) {
                                if (!timerSubscribe.isDisposed()) {
                                    timerSubscribe.dispose();
                                }
                            }
                        } else {
                            // Every tick builds its own client with the same timeouts as the first
                            // request.
                            OkHttpClient.Builder builder = new OkHttpClient.Builder();
                            builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
                            builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
                            builder.connectTimeout(3 * 1000, TimeUnit.MILLISECONDS);
                            try {
                                OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                                        .client(builder.build())
                                        .params("fileName", fileName)
                                        .params("requestType", "T01")
                                        .params("operateAccountNo", CommonDatas.getAccountId())
                                        .params("belongSchoolId", CommonDatas.getBelongSchoolId())
                                        .params("downloadUrl", URLDecoder.decode(url, "UTF-8"))
                                        .params("courseName", CommonDatas.getCourseId())
                                        .params("resourceId", coursewareId)
                                        .params("resourceType", "R01")
                                        .params("sysTypeCd", "S01")
                                        .params("counterType", "C04")
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onStart(Request<String, ? extends Request> request) {
                                                super.onStart(request);
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                            }

                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                if (!isAdded()) {
                                                    return;
                                                }
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response.body());
                                                    // A request can take up to 60 s while ticks come
                                                    // every 2 s, so several replies may be pending at
                                                    // once; the flag check lets only the first code-0
                                                    // reply dispose the poll and set up the player.
                                                    if (jsonObject.getInt("code") == 0) {
                                                        if (!isDownloadSucceed) {
                                                            isDownloadSucceed = true;
                                                            if (timerSubscribe != null) {
                                                                if (!timerSubscribe.isDisposed()) {
                                                                    timerSubscribe.dispose();
                                                                }
                                                            }
                                                            String accessUrl = CommonDatas.getLocalHost() + jsonObject.getString("downloadUrl");
                                                            if (mCourseWare.getUrl().contains("mp4")) {
                                                                if (accessUrl.contains("?")) {
                                                                    accessUrl = accessUrl + "&pos=1";
                                                                } else {
                                                                    accessUrl = accessUrl + "?pos=1";
                                                                }
                                                            }
                                                            String proxyUrl = BaseApplication.getProxy(getActivity()).getProxyUrl(accessUrl);
                                                            LogUtils.i("微课视频地址", accessUrl);
                                                            mVideo.setUp(proxyUrl, 0, mCourseWare.getCoursewareName());
                                                            mVideo.progressState = true;
                                                            JZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                                            JZVideoPlayerStandard.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                                            String[] parts = mCourseWare.getUrl().split("\\.");
                                                            if (parts[parts.length - 1].equals("mp3")) {
                                                                Glide.with(getActivity()).load(R.drawable.music4321).into(mVideo.background);
                                                            } else {
                                                                mVideo.background.setVisibility(View.INVISIBLE);
                                                            }
                                                        }
                                                    } else if (jsonObject.optInt("code") == 1) {
                                                        ToastUtils.showShortToast("主控机下载中，请稍候...");
                                                        String progress = jsonObject.optString("progress");
                                                        // Integer.parseInt throws if progress is missing or
                                                        // not a number. That exception is caught along with
                                                        // JSONException here.
                                                        int number = Integer.parseInt(progress);
                                                    }
                                                } catch (JSONException | NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onError(Response<String> response) {
                                                super.onError(response);
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Gets a signed access URL from the server for the courseware URL, its id and type "R01", then
     * sets up the player the same way as the local paths. It does nothing when the courseware or
     * its URL is empty, and errors leave the player without a source and show no message.
     */
    private void ExternalNetwork() {
        if (EmptyUtils.isNotEmpty(mCourseWare) && EmptyUtils.isNotEmpty(mCourseWare.getUrl())) {
            new GetStsAuthAccessUrl().getStsAuthAccessUrl(mCourseWare.getUrl(), "" + coursewareId, "R01", new ApiCallback<GetStsAuthAccessUrlRespones>() {
                @Override
                public void onSuccess(GetStsAuthAccessUrlRespones model) {
                    if (!isAdded()) {
                        return;
                    }
                    // Only the first entry of the reply data is used.
                    String accessUrl = model.getData().get(0).getAccessUrl();
                    if (mCourseWare.getUrl().contains("mp4")) {
                        if (accessUrl.contains("?")) {
                            accessUrl = accessUrl + "&pos=1";
                        } else {
                            accessUrl = accessUrl + "?pos=1";
                        }
                    } else {
                        accessUrl = model.getData().get(0).getAccessUrl();
                    }
                    String proxyUrl = BaseApplication.getProxy(getActivity()).getProxyUrl(accessUrl);
                    LogUtils.i("微课视频地址", accessUrl);
                    mVideo.setUp(proxyUrl, 0, mCourseWare.getCoursewareName());
                    JZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    JZVideoPlayerStandard.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    mVideo.progressState = true;
                    String[] parts = mCourseWare.getUrl().split("\\.");
                    if (parts[parts.length - 1].equals("mp3")) {
                        Glide.with(getActivity()).load(R.drawable.music4321).into(mVideo.background);
                    } else {
                        mVideo.background.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onError(String msg) {
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Tapping the list hides the keyboard if the input method is active and moves focus to the
     * root layout, away from the comment field.
     */
    @OnClick({R.id.rv, R.id.tv_send})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rv) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                mRoot.requestFocus();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (timerSubscribe != null) {
            if (!timerSubscribe.isDisposed()) {
                timerSubscribe.dispose();
            }
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A client built again from the same builder shares its dispatcher with the client used
        // for the first download request, so cancelTag searches those calls for the activity tag.
        if (builder != null) {
            OkGo.cancelTag(builder.build(), getActivity());
        }
        Log.i("微课页面", "onDestroy");
    }

    /**
     * Handles EventBus messages on the main thread. A message whose object is a comment bean
     * always takes the first branch, whatever its code. Codes 2308 and 5006 both reload page 1,
     * and 4005 rewrites text in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        if (msg.object instanceof GetAppraiseResponse.DataBean.AppraiseListInfoBean) {
            // msg.what is an adapter position that includes header rows, so the data index is
            // found by subtracting the header count. Example: one header and what 3 give data
            // index 2, and row 3 is redrawn.
            mAdapter.setData((msg.what - mAdapter.getHeaderLayoutCount()), (GetAppraiseResponse.DataBean.AppraiseListInfoBean) msg.object);
            mAdapter.notifyItemChanged(msg.what, msg.object);
        } else if (msg.what == 2308) {
            //刷新评论列表
            mIndex = 1;
            getAppraise();
            mAdapter.notifyDataSetChanged();
        } else if (msg.what == 5006) {
            //刷新评论列表
            mIndex = 1;
            getAppraise();
            mAdapter.notifyDataSetChanged();
        } else if (msg.what == 4005) {
            if (mAdapter == null) {
                return;
            }
            //替换评论或追加内容中的文字
            String[] strings = (String[]) msg.object;
            String appraiseId = strings[0];
            String appendId = strings[1];
            String oldCont = strings[2];
            String newCont = strings[3];
            if (appraiseId.equals("0")) {
                return;
            }
            if (appendId.equals("0")) {
                for (int j = 0; j < mAdapter.getData().size(); j++) {
                    if (mAdapter.getData().get(j).getAppraiseId() == Integer.parseInt(appraiseId)) {
                        GetAppraiseResponse.DataBean.AppraiseListInfoBean infoBean = mAdapter.getData().get(j);
                        String content = infoBean.getAppraiseContent();
                        // String.replace swaps every literal occurrence of the old text. Example:
                        // old "ab", new "x" and content "abab" give "xx".
                        content = content.replace(oldCont, newCont);
                        infoBean.setAppraiseContent(content);
                        mAdapter.setData(j, infoBean);
                        return;
                    }
                }
            } else {
                for (int j = 0; j < mAdapter.getData().size(); j++) {
                    if (mAdapter.getData().get(j).getAppraiseId() == Integer.parseInt(appraiseId)) {
                        for (int k = 0; k < mAdapter.getData().get(j).getPubAppendContentInfoList().size(); k++) {
                            if (mAdapter.getData().get(j).getPubAppendContentInfoList().get(k).getAppendId() == Integer.parseInt(appendId)) {
                                GetAppraiseResponse.DataBean.AppraiseListInfoBean infoBean = mAdapter.getData().get(j);
                                String content = infoBean.getPubAppendContentInfoList().get(k).getAppendContent();
                                content = content.replace(oldCont, newCont);
                                infoBean.getPubAppendContentInfoList().get(k).setAppendContent(content);
                                mAdapter.setData(j, infoBean);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Teacher list from the server for role "A03", handed to the adapter in getTeacher.
     */
    List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo;

    /**
     * Used only for role "A03". It posts the JSON body built in onCreateView and, on success,
     * takes the teacher list from the first data entry, resets the page, builds the header and
     * attaches the adapter. Errors and failures leave the adapter without teacher info and show
     * nothing.
     */
    private void getTeacher(String parames) {
        new ApiSelectTeacher().getTeacher(parames, new ApiCallback<SelectTeacherResponse>() {
            @Override
            public void onSuccess(SelectTeacherResponse model) {
                if (!isAdded()) {
                    return;
                }
                classTeacherInfo = model.getData().get(0).getClassTeacherInfo();
                mAdapter.setTeahcerInfo(classTeacherInfo);
                mIndex = 1;
                initHead();
                mRv.setAdapter(mAdapter);
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Adds one point to a comment author's task score. A score of 20 or more stops the action with
     * a toast, and a null score always passes. The button is disabled until the request ends so a
     * second tap cannot send a second award. The request uses type "T01", score "1", and the
     * author's account as the target.
     */
    private void addSocre(final View view, final int position) {
        item = mAdapter.getItem(position);
        if (item.getTaskScore() != null && Integer.parseInt(item.getTaskScore()) >= 20){
            ToastUtils.showShortToast("最多加20分！");
            return;
        }
        view.setEnabled(false);
        JSONObject paramesJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            paramesJson.put("interUser", "sampleUser");
            paramesJson.put("interPwd", InterfaceParameters.interPwd);
            paramesJson.put("operateAccountNo", CommonDatas.getAccountId());
            paramesJson.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            paramesJson.put("type", "T01");
            paramesJson.put("score", "1");
            paramesJson.put("subjectType", CommonDatas.getSubjectType());
            paramesJson.put("taskId", mTaskId);
            paramesJson.put("teacherName", CommonDatas.getUserName());
            paramesJson.put("taskName", Constants.KEY_TASK_NAME);
            paramesJson.put("termType", "T02");
            paramesJson.put("classId", CommonDatas.getClassId());
            paramesJson.put("groupIdList", "");
            paramesJson.put("accountNoList", mAdapter.getData().get(position).getAppraiseAccountNo());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiTaskAwardStudent().TaskAwardStudent(paramesJson.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse modle) {
                if (!isAdded()) {
                    return;
                }
                // The button is enabled again on every outcome: success, server error and failure.
                view.setEnabled(true);
                item = mAdapter.getItem(position);
                // A null score counts as 0. Example: null becomes "1", and "19" becomes "20",
                // after which the limit blocks the next tap. The redrawn position adds the header
                // count to the data position.
                if (item.getTaskScore() == null) {
                    item.setTaskScore("0");
                }
                item.setTaskScore((Integer.parseInt(item.getTaskScore()) + 1) + "");
                mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount(), item);
                ToastUtils.showShortToast("加分成功！");
            }

            @Override
            public void onError(String msg) {
                view.setEnabled(true);
                ToastUtils.showShortToast(msg);
                // Failures are also written to the log file with the server message.
                LogUtils.files("加分失败！" + msg);
            }

            @Override
            public void onFailure() {
                view.setEnabled(true);
                ToastUtils.showShortToast("网络错误，请稍候重试！");
            }
        });
    }

    /**
     * Mirrors addSocre with type "T02", and stops at a floor of -20 instead of a cap of 20.
     * Example: "-19" becomes "-20" on success, and the next tap is refused.
     */
    private void reduceSocre(final View view, final int position) {
        item = mAdapter.getItem(position);
        if (item.getTaskScore() != null && Integer.parseInt(item.getTaskScore()) <= -20){
            ToastUtils.showShortToast("最多减20分！");
            return;
        }
        view.setEnabled(false);
        JSONObject paramesJson = new JSONObject();
        try {
            paramesJson.put("interUser", "sampleUser");
            paramesJson.put("interPwd", InterfaceParameters.interPwd);
            paramesJson.put("operateAccountNo", CommonDatas.getAccountId());
            paramesJson.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            paramesJson.put("type", "T02");
            paramesJson.put("score", "1");
            paramesJson.put("subjectType", CommonDatas.getSubjectType());
            paramesJson.put("taskId", mTaskId);
            paramesJson.put("teacherName", CommonDatas.getUserName());
            paramesJson.put("taskName", Constants.KEY_TASK_NAME);
            paramesJson.put("termType", "T02");
            paramesJson.put("classId",CommonDatas.getClassId());
            paramesJson.put("groupIdList", "");
            paramesJson.put("accountNoList", mAdapter.getData().get(position).getAppraiseAccountNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiTaskAwardStudent().TaskAwardStudent(paramesJson.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse modle) {
                if (!isAdded()) {
                    return;
                }
                view.setEnabled(true);
                // Like addSocre, this reads the item again by position when the reply arrives,
                // rather than relying on the shared item field.
                item = mAdapter.getItem(position);
                // A null score counts as 0 here too, so the first deduction gives "-1".
                if (item.getTaskScore() == null) {
                    item.setTaskScore("0");
                }
                item.setTaskScore((Integer.parseInt(item.getTaskScore()) - 1) + "");
                mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount(), item);
                ToastUtils.showShortToast("减分成功！");
            }

            @Override
            public void onError(String msg) {
                view.setEnabled(true);
                ToastUtils.showShortToast(msg);
                LogUtils.file("减分失败！" + msg);
            }

            @Override
            public void onFailure() {
                view.setEnabled(true);
                ToastUtils.showShortToast("网络错误，请稍候重试！");
            }
        });
    }

    /**
     * Marks a comment as essence. Only a reply whose flag is true removes the row and reloads page
     * 1; a false flag changes nothing and shows nothing.
     */
    private void addEssence(final int appraiseId, final int position) {
        new ApiAddEssence().addEssence(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), appraiseId, CommonDatas.getClassId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                if (!isAdded()) {
                    return;
                }
                if (model.isFlag() == true) {
                    mAdapter.getData().remove(position);
                    mIndex = 1;
                    getAppraise();
                    mAdapter.notifyDataSetChanged();
                    hideLoading();
                    ToastUtils.showShortToast("添加精华成功");
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast(msg);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Removes the essence mark under the same rule as addEssence; its error and failure callbacks
     * are silent.
     */
    private void unEssence(final int appraiseId, final int position) {
        new ApiUnEssence().unEssence(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), appraiseId, CommonDatas.getClassId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                if (!isAdded()) {
                    return;
                }
                if (model.isFlag() == true) {
                    mAdapter.getData().remove(position);
                    mIndex = 1;
                    getAppraise();
                    mAdapter.notifyDataSetChanged();
                    hideLoading();
                    ToastUtils.showShortToast("删除精华成功");
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Unpins a comment, then removes the row and reloads page 1. The class id is parsed to an int
     * when the request is built, which throws NumberFormatException if it is not numeric.
     */
    private void unTop(int appraiseId, final int position) {
        new ApiAppraiseUnTop().unTop(appraiseId + "", CommonDatas.getAccountId(), CommonDatas.getRoleType(), CommonDatas.getBelongSchoolId(), Integer.parseInt(CommonDatas.getClassId()), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                if (!isAdded()) {
                    return;
                }
                ToastUtils.showShortToast("取消置顶成功!");
                mAdapter.getData().remove(position);
                mIndex = 1;
                getAppraise();
                mAdapter.notifyDataSetChanged();
                hideLoading();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast(msg);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Set on every onScrolled call and read when scrolling settles; the positions include the
     * header row.
     */
    public int firstVisibleItem,lastVisibleItem;

    public int visibleCount = 0;
    /**
     * 自动播放视频
     **/
    private void autoPlayVideo(RecyclerView mRecycler,int number) {
        if (!isAdded()) {
            return;
        }

        if (mAdapter == null) {
            return;
        }
        // Returns before the release step, so with no comments loaded a playing header keeps
        // playing after a scroll.
        if (mAdapter.getData().size() <= 0) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = mRecycler.getLayoutManager();
        for (int i = 0; i < number; i++) {
            if (layoutManager == null || layoutManager.getChildAt(i) == null ||
                    layoutManager.getChildAt(i).findViewById(R.id.preview_item_video_player) == null) {
                continue;
            }
            JZVideoPlayerStandard videoView = layoutManager.getChildAt(i).findViewById(R.id.preview_item_video_player);
            if (videoView == null || videoView.getVisibility() != View.VISIBLE) {
                continue;
            }
            int videoListItemHeight = videoView.getHeight();
            final int[] listItemLocation = new int[2];
            videoView.getLocationInWindow(listItemLocation);
            int listItemTopY = listItemLocation[1];
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenHeight = metrics.heightPixels;
            // The top must be below 0 and no lower than the screen height minus the player height.
            // Example: a 1920 px screen and a 600 px player give a range of 1 to 1320.
            int listItemBottomY = screenHeight - videoListItemHeight;
            if (listItemTopY > 0 && listItemTopY <= listItemBottomY && JZVideoPlayerStandard.isPlaying) {
                if (videoView.getCurrentState() == JZVideoPlayerStandard.CURRENT_STATE_NORMAL || videoView.getCurrentState() == JZVideoPlayerStandard.CURRENT_STATE_ERROR) {
                    videoView.startButton.performClick();
                }
                return;
            }
        }
        JZVideoPlayerStandard.releaseAllVideos();
    }
    /**
     * Public entry for the host to call; it only forwards to the player class's static
     * goOnPlayOnPause.
     */
    public void setVideo(){
        JZVideoPlayerStandard.goOnPlayOnPause();
    }

    /**
     * Flattens the images of every comment into one ordered list: the comment's own images first,
     * then the images of each of its appends. Example: a comment with two images and one append
     * with one image gives three entries. A null result from HtmlStyle.getImg is skipped, but each
     * comment's append list must be non-null.
     */
    private ArrayList<ImageInfo> setImageInfos(List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> appraiseListInfos) {
        ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
        for (int i = 0; i < appraiseListInfos.size(); i++) {
            List<String> imageUrl = HtmlStyle.getImg(appraiseListInfos.get(i).getAppraiseContent());
            if (imageUrl != null) {
                for (String url : imageUrl) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(url);
                    imageInfo.setBigImageUrl(url);
                    // Entries from the comment body carry append false, append id "0" and the
                    // comment id as finish id; their name and icon come from the comment author.
                    imageInfo.setAnnotation(true);
                    imageInfo.setAppend(false);
                    imageInfo.setType("S01");
                    imageInfo.setTime(appraiseListInfos.get(i).getAppraiseDate());
                    imageInfo.setName(StoredDatas.getStudentName(appraiseListInfos.get(i).getAppraiseAccountNo()));
                    imageInfo.setIconUrl(StoredDatas.getStudentIconUrl(appraiseListInfos.get(i).getAppraiseAccountNo()));
                    imageInfo.setAppendId("0");
                    imageInfo.setAppraiseId(appraiseListInfos.get(i).getAppraiseId() + "");
                    imageInfo.setAnswer(appraiseListInfos.get(i).getAppraiseContent());
                    imageInfo.setStudentAccountID(appraiseListInfos.get(i).getAppraiseAccountNo() + "");
                    imageInfo.setPaperPenType(appraiseListInfos.get(i).getPaperPenType());
                    imageInfo.setPaperPen(appraiseListInfos.get(i).isPaperPen());
                    imageInfo.setFinishId(appraiseListInfos.get(i).getAppraiseId() + "");
                    imageInfoList.add(imageInfo);
                }
            }
            for (int j = 0; j < appraiseListInfos.get(i).getPubAppendContentInfoList().size(); j++) {
                List<String> imageUrls = HtmlStyle.getImg(appraiseListInfos.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                if (imageUrls != null) {
                    for (String url : imageUrls) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setThumbnailUrl(url);
                        imageInfo.setBigImageUrl(url);
                        imageInfo.setAnnotation(true);
                        // Entries from an append carry append true and the append id as both
                        // append id and finish id; their name and icon come from the append's
                        // author, while the time comes from the parent comment's date.
                        imageInfo.setAppend(true);
                        imageInfo.setType("S01");
                        imageInfo.setTime(appraiseListInfos.get(i).getAppraiseDate());
                        imageInfo.setName(StoredDatas.getStudentName(appraiseListInfos.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()));
                        imageInfo.setIconUrl(StoredDatas.getStudentIconUrl(appraiseListInfos.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()));
                        imageInfo.setAppendId(appraiseListInfos.get(i).getPubAppendContentInfoList().get(j).getAppendId() + "");
                        imageInfo.setAppraiseId(appraiseListInfos.get(i).getAppraiseId() + "");
                        imageInfo.setAnswer(appraiseListInfos.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                        imageInfo.setStudentAccountID(appraiseListInfos.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo() + "");
                        imageInfo.setPaperPenType(appraiseListInfos.get(i).getPubAppendContentInfoList().get(j).getPaperPenType());
                        imageInfo.setPaperPen(appraiseListInfos.get(i).getPubAppendContentInfoList().get(j).isPaperPen());
                        imageInfo.setFinishId(appraiseListInfos.get(i).getPubAppendContentInfoList().get(j).getAppendId() + "");
                        imageInfoList.add(imageInfo);
                    }
                }
            }
        }
        return imageInfoList;
    }
}
