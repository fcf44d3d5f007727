/*
 * Shows one course task's discussion: a header with the discussion title and HTML body, then a
 * paged list of comments that users can like, annotate, pin, mark as essence, delete and score.
 * onCreate reads the task id and finish flag from the arguments. onCreateView builds the header
 * and adapter, attaches the adapter either at once or after a teacher lookup, depending on role
 * and listening mode, and then calls getData. getData fills the header and, only when the task is
 * finished, calls getAppraise, which fetches ten comments, then the class scores, merges them and
 * replaces or appends rows by page number. Row actions and EventBus messages either patch a shown
 * row or reload from page one, and a stopped scroll may start the first fully visible video
 * player.
 */
package com.norvario.education.student.course;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.norvario.education.PhotoViewActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.OnTabSelectListener;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAddEssence;
import com.norvario.education.httprequest.api.ApiAddPraise;
import com.norvario.education.httprequest.api.ApiAppraiseSetTop;
import com.norvario.education.httprequest.api.ApiAppraiseUnTop;
import com.norvario.education.httprequest.api.ApiDelPraise;
import com.norvario.education.httprequest.api.ApiDeleteAppraise;
import com.norvario.education.httprequest.api.ApiGetAppraiseV3;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.api.ApiGetPraise;
import com.norvario.education.httprequest.api.ApiSelectTeacher;
import com.norvario.education.httprequest.api.ApiTaskAwardStudent;
import com.norvario.education.httprequest.api.ApiUnEssence;
import com.norvario.education.httprequest.httpresponse.AddPraiseResponse;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.ClassStuTaskScoreResponse;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.httprequest.httpresponse.GetPraiseResponse;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;
import com.norvario.education.httprequest.previewapi.ApiGetClassStuTaskScore;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.student.adapter.DiscussDetailAdapter;
import com.norvario.education.teacher.course.RichTextActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.FastClickUtil;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.PreviewDiscussPopWindow;
import com.norvario.education.view.SegmentTabLayout;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讨论
 */
public class DiscussFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {


    /**
     * Bound by ButterKnife in onCreateView and cleared by the unbind in onDestroyView, so it is
     * usable only between those two calls.
     */
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView; it must be set before
     * onDestroyView runs.
     */
    Unbinder unbinder;
    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String KEY_TASK_ID = "TASK_ID";
    private static final String KEY_IS_FINISH = "isFinish";
    /**
     * Prefix for the lines this fragment writes through LogUtils.file.
     */
    private static final String LOG_TAG = "课程-任务-学资源->";
    LinearLayout llList;
    /**
     * Header title view, filled by getData with the discussion name when the server sends one.
     */
    TextView mTvTitle;
    /**
     * A WebView in the header; getData passes the discussion HTML to HtmlStyle.setWebview to
     * render it here.
     */
    WebView mLlContent;
    /**
     * Header layout inflated once per view creation by initHeadView and handed to the adapter by
     * initHead before the adapter is attached.
     */
    View headView;
    /**
     * Created with no data in onCreateView; getAppraise fills it through setNewData for page one
     * and addData for later pages.
     */
    private DiscussDetailAdapter mAdapter;
    /**
     * Page number for getAppraise, starting at 1. Every reload sets it back to 1, load more raises
     * it by one, and a failed score request for a page above 1 lowers it again.
     */
    private int mIndex = 1;
    private String mTaskId;//任务id
    private boolean mIsFinish;//是否完成，完成时加载详情后请求评论
    /**
     * Scratch reference to the last row touched by the score and praise callbacks; several
     * callbacks overwrite it, so it holds no lasting meaning between actions.
     */
    private GetAppraiseResponse.DataBean.AppraiseListInfoBean item;
    private int mPosition;
    /**
     * Set by addPraise to the praise id of the current user's entry and then sent to the
     * delete-praise request.
     */
    private int praiseId;
    /**
     * Result of addPraise's scan of the praise list: true sends the delete-praise request, false
     * sends the add-praise request.
     */
    private boolean isPraise = false;
    /**
     * Appraise id of the row whose annotation button was last pressed; it is passed to
     * RichTextActivity in the intent.
     */
    private int mAppraiseId;
    /**
     * Kept as a field so the scroll listener can read the first and last visible positions without
     * casting the RecyclerView's manager.
     */
    LinearLayoutManager linearLayoutManager;
    /**
     * Written only by getTeacher's success callback, from the first data block of the answer.
     */
    List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo;//老师信息

    /**
     * Factory that stores the task id and finish flag in the arguments bundle so they come back in
     * onCreate, including after the fragment is recreated.
     */
    public static DiscussFragment newInstance(String taskId, boolean mIsFinish) {
        Bundle args = new Bundle();
        args.putString(KEY_TASK_ID, taskId);
        args.putBoolean(KEY_IS_FINISH, mIsFinish);
        DiscussFragment fragment = new DiscussFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mTaskId stays null and mIsFinish stays false, so getData never goes
        // on to load comments.
        if (getArguments() != null) {
            mTaskId = getArguments().getString(KEY_TASK_ID);
            mIsFinish = getArguments().getBoolean(KEY_IS_FINISH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discuss, container, false);
        // Binding must happen before mRv is used below; unbinder is released again in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        //头布局
        initHeadView();
        // The fragment registers for events when its view is first created and unregisters only
        // in onDestroy, so a recreated view does not register it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check keeps a second onCreateView from registering the same
            // instance twice, which EventBus would reject.
            EventBus.getDefault().register(this);
        }
        // The same manager instance is read by the scroll listener, so it must be the one given to
        // mRv.
        linearLayoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(linearLayoutManager);
        // The adapter starts empty. The second argument is true only when the role type is A02,
        // and the listener opens PhotoViewActivity with the URL at the tapped index of the image
        // list.
        mAdapter = new DiscussDetailAdapter(null, "A02".equals(CommonDatas.getRoleType()), getActivity(), mTaskId, new OnImageClickListener() {

            @Override
            public void imageClicked(List<String> imageUrlList, int position) {
                //图片点击回调
                PhotoViewActivity.newIntent(getActivity(), imageUrlList.get(position));
            }
        });
        // In listening mode the teacher row is built from stored teacher fields; the role type is
        // not checked on this path.
        if (Constants.isListeningInfo) {
            //如果是旁听进来的   使用保存的老师信息
            List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> teacherInfo = new ArrayList<>();
            SelectTeacherResponse.DataBean.ClassTeacherInfoBean classTeacherInfoBean = new SelectTeacherResponse.DataBean.ClassTeacherInfoBean();
            classTeacherInfoBean.setTchIconUrl(CommonDatas.getTeacherIcon());
            classTeacherInfoBean.setTeacherName(CommonDatas.getTeacherName());
            classTeacherInfoBean.setSubjectType(CommonDatas.getSubjectType());
            // parseInt throws NumberFormatException when the stored teacher account is not a whole
            // number, which would stop onCreateView at this point.
            classTeacherInfoBean.setAccountNo(Integer.parseInt(CommonDatas.getTeacherAccount()));
            classTeacherInfoBean.setSchoolId(CommonDatas.getBelongSchoolId());
            teacherInfo.add(classTeacherInfoBean);
            // Teacher info is set before setAdapter so that the first binding of rows already sees
            // it.
            mAdapter.setTeahcerInfo(teacherInfo);
            mIndex = 1;
            // The header is added before the adapter is attached, so it appears as adapter
            // position 0 from the start.
            initHead();
            mRv.setAdapter(mAdapter);
            LogUtils.file(LOG_TAG + "onCreateView() set Adapter TeacherInfo is:" + teacherInfo);
        } else {
            // For this role the adapter is attached to the list after getTeacher answers. If that
            // request returns nothing, the list stays without an adapter; if it fails, the list is
            // attached without teacher info.
            if (CommonDatas.getRoleType().equals("A03")) {//家长登录   请求教师信息
                //如果是家长登录的 他有老师信息   需要请求接口拿
                JSONObject jsonObject = new JSONObject();
                // Request body for the teacher lookup. If a put fails, the error is logged and the
                // partly filled object is still sent.
                try {
                    jsonObject.put("interUser", "runLfb");
                    jsonObject.put("interPwd", InterfaceParameters.interPwd);
                    jsonObject.put("accountNo", CommonDatas.getAccountId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.file(LOG_TAG + "onCreateView() get TeacherInfo Error:" + e.getMessage());
                }
                // Asynchronous; the adapter is attached in getTeacher's callbacks, so until then
                // the list shows nothing.
                getTeacher(jsonObject.toString());
            } else if (CommonDatas.getRoleType().equals("A02")) {//老师用自己的信息
                // The A02 path uses the signed-in user's own icon, name, subject and account as
                // the only teacher entry; for any other role besides A03 no adapter is attached
                // here.
                List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> teacherInfo = new ArrayList<>();
                SelectTeacherResponse.DataBean.ClassTeacherInfoBean classTeacherInfoBean = new SelectTeacherResponse.DataBean.ClassTeacherInfoBean();
                classTeacherInfoBean.setTchIconUrl(CommonDatas.getIconUrl());
                classTeacherInfoBean.setTeacherName(CommonDatas.getUserName());
                classTeacherInfoBean.setSubjectType(CommonDatas.getSubjectType());
                // Also depends on the account id being numeric, or parseInt throws.
                classTeacherInfoBean.setAccountNo(Integer.parseInt(CommonDatas.getAccountId()));
                teacherInfo.add(classTeacherInfoBean);
                mAdapter.setTeahcerInfo(teacherInfo);
                initHead();
                mRv.setAdapter(mAdapter);
                LogUtils.file(LOG_TAG + "onCreateView() set Adapter TeacherInfo is:" + teacherInfo);
            }
        }
        // Load more raises the page before calling getAppraise; if the score request fails,
        // getAppraise sets the page back so a retry asks for the same page.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                getAppraise();
            }
        }, mRv);
        // The first and last visible positions are updated on every scroll step, and the idle
        // state then uses the resulting count.
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is tried only once scrolling has fully stopped, using the visible count
                // from the last onScrolled call.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView, visibleCount);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adapter positions, header included.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Number of children on screen, for example first 3 and last 6 give 4;
                // autoPlayVideo walks that many children from index 0.
                visibleCount = lastVisibleItem - firstVisibleItem+1;
            }
        });

        // position is used here as an index into the adapter's data list, and the header count is
        // added only when a row change is announced.
        mRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeat taps get a warning toast instead of a second request.
                if (FastClickUtil.isFastClick()) {
                    ToastUtils.showShortToast("操作过快！");
                } else {
                    // Listening users are stopped before any request; everyone else goes through
                    // addPraise, which decides whether to add or remove the like.
                    if (view.getId() == R.id.tv_like) {
                        if(Constants.isListeningInfo){
                            ToastUtils.showShortToast("旁听人员不可点赞！");
                            return;
                        }
                        //点击点赞
                        addPraise(mAdapter.getItem(position).getAppraiseId() + "", position);
                    } else if (view.getId() == R.id.tv_pizhu) {
                        ///批注点击
                        mAppraiseId = mAdapter.getData().get(position).getAppraiseId();
                        // The editor gets two versions of the comment: richText with images, video
                        // and audio removed, and answer with the full content.
                        Intent it = new Intent(getActivity(), RichTextActivity.class);
                        it.putExtra("richText", HtmlStyle.removeImgAndVideoAndAudio(mAdapter.getData().get(position).getAppraiseContent()));
                        it.putExtra("mAppraiseId", mAppraiseId);
                        it.putExtra("answer", mAdapter.getData().get(position).getAppraiseContent());
                        startActivity(it);
                    } else if (view.getId() == R.id.item_preview_discuss_pull_down_iv) {

                        // The pop window receives the row's current pin and essence flags and
                        // calls back into the dialogs below for pin, delete and essence.
                        PreviewDiscussPopWindow popWindow = new PreviewDiscussPopWindow(getActivity(), mAdapter.getData().get(position).getTopFlag(), mAdapter.getData().get(position).getEssFlag(), new PreviewDiscussPopWindow.OnDiscussProWinClickLiesener() {
                            @Override
                            public void onStick() {
                                //置顶
                                if (mAdapter.getData().get(position).getTopFlag().equals("1")) {
                                    new MaterialDialog.Builder(getContext())
                                            .title("提示！")
                                            .content("是否要取消置顶？")
                                            .positiveText("确定").negativeText("取消")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    // The loading indicator is shown only after
                                                    // confirmation and is hidden by each of setTop's and
                                                    // unTop's callbacks.
                                                    showLoading();
                                                    unTop(mAdapter.getData().get(position).getAppraiseId(), position);
                                                }
                                            })
                                            .show();
                                } else {
                                    new MaterialDialog.Builder(getContext())
                                            .title("提示！")
                                            .content("是否要置顶该评论？")
                                            .positiveText("确定").negativeText("取消")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    showLoading();
                                                    setTop(mAdapter.getData().get(position).getAppraiseId(), position);
                                                }
                                            })
                                            .show();
                                }


                            }

                            @Override
                            public void onDel() {
                                new MaterialDialog.Builder(getContext())
                                        .title("提示！")
                                        .content("是否要删除该评论？")
                                        .positiveText("确定").negativeText("取消")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // Deletion shows no loading indicator; the row is
                                                // removed only after the server accepts it.
                                                deleteAppraise(mAdapter.getData().get(position).getAppraiseId(), position);
                                            }
                                        })
                                        .show();
                            }

                            @Override
                            public void onEss() {
                                //加精
                                if (mAdapter.getData().get(position).getEssFlag().equals("1")) {

                                    new MaterialDialog.Builder(getContext())
                                            .title("提示！")
                                            .content("是否要删除精华？")
                                            .positiveText("确定").negativeText("取消")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    unEssence(mAdapter.getData().get(position).getAppraiseId(), position);
                                                }
                                            })
                                            .show();
                                } else {
                                    new MaterialDialog.Builder(getContext())
                                            .title("提示！")
                                            .content("是否要加精华？")
                                            .positiveText("确定").negativeText("取消")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    addEssence(mAdapter.getData().get(position).getAppraiseId(), position);
                                                }
                                            })
                                            .show();
                                }


                            }
                        });

                        // The window is anchored to the arrow view that was tapped.
                        popWindow.showPopupWindow(view);
                    } else if (view.getId() == R.id.item_preview_discuss_detail_jia_tv) {//加分
                        // Adds one point to the comment author's task score, up to 20.
                        addSocre(view, position);

                    } else if (view.getId() == R.id.item_preview_discuss_detail_jian_tv) {//减分
                        // Takes one point from the comment author's task score, down to -20.
                        reduceSocre(view, position);
                    }


                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Called once the adapter and listeners exist, because getData may go on to call
        // getAppraise, which uses mAdapter.
        getData();
        return view;
    }

    /**
     * 初始化头布局
     */
    private void initHeadView() {
        // Inflated without a parent; the adapter places it as its header through initHead.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.head_discuss_new, null);
        llList = headView.findViewById(R.id.ll_list);
        mTvTitle = headView.findViewById(R.id.tv_title);
        mLlContent = headView.findViewById(R.id.ll_content);
        // The tab titles come from titleTab, so tab 0 is the first string and tab 1 the second.
        SegmentTabLayout tab = headView.findViewById(R.id.tab);
        tab.setTabData(titleTab);
        // Starting on tab 1 matches isAppraise being false by default, so the first comment load
        // and the tab shown agree.
        tab.setCurrent(1);
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 0 sets isAppraise to true and tab 1 to false; both restart from page one so
                // the new filter replaces the list instead of appending to it.
                if (position == 0) {
                    isAppraise = true;
                    mIndex = 1;
                    getAppraise();
                } else {
                    isAppraise = false;
                    mIndex = 1;
                    getAppraise();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Checks the local cap, disables the button, sends a one-point award and, on success, raises
     * the shown score by one. For example "19" passes, and success makes it "20", after which the
     * next tap is refused locally.
     */
    private void addSocre(View view, int position) {
        item = mAdapter.getItem(position);
        // Captured as a final local so the callback updates the row that was tapped, even if
        // another action reassigns item before the answer arrives.
        final GetAppraiseResponse.DataBean.AppraiseListInfoBean scoreItem = item;
        // A missing score counts as zero, so a first tap on an unscored row passes the cap check.
        if (item.getTaskScore() == null) {
            item.setTaskScore("0");
        }
        // The cap is checked only against the shown score; parseInt throws if the server sent a
        // non-numeric score.
        if (Integer.parseInt(item.getTaskScore()) >= 20) {
            ToastUtils.showShortToast("最多加20分！");
            return;
        }
        // Disabled until one of the three callbacks re-enables it, so a second tap cannot send
        // another award while one is in flight.
        view.setEnabled(false);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {

            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            // Type T01 here and T02 in reduceSocre set the direction; the score sent is "1" in
            // both cases.
            jsonObject.put("type", "T01");
            jsonObject.put("score", "1");
            jsonObject.put("subjectType", CommonDatas.getSubjectType());
            jsonObject.put("taskId", mTaskId);
            jsonObject.put("teacherName", CommonDatas.getUserName());
            jsonObject.put("taskName", Constants.KEY_TASK_NAME);
            jsonObject.put("termType", "T02");
            jsonObject.put("classId", CommonDatas.getClassId());
            jsonObject.put("groupIdList", "");
            // The award goes only to the author of this comment.
            jsonObject.put("accountNoList", mAdapter.getData().get(position).getAppraiseAccountNo());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiTaskAwardStudent().TaskAwardStudent(jsonObject.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                view.setEnabled(true);
                //任务分数为空时置为0
                if (scoreItem.getTaskScore() == null) {
                    scoreItem.setTaskScore("0");
                }
                // Local arithmetic on the shown value, for example "3" becomes "4"; the score is
                // not fetched again from the server.
                scoreItem.setTaskScore((Integer.parseInt(scoreItem.getTaskScore()) + 1) + "");
                // The header count is added because position is a data index while
                // notifyItemChanged takes adapter positions; scoreItem is passed as the payload.
                mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount(), scoreItem);
                ToastUtils.showShortToast("加分成功！");
            }

            @Override
            public void onError(String msg) {
                view.setEnabled(true);
                ToastUtils.showShortToast(msg);
                LogUtils.file("加分失败！" + msg);
            }

            @Override
            public void onFailure() {
                view.setEnabled(true);
                ToastUtils.showShortToast("网络错误，请稍候重试！");
            }
        });

    }

    /**
     * Mirror of addSocre with a floor of -20: for example "-19" passes, and success makes it
     * "-20", after which further taps are refused.
     */
    private void reduceSocre(View view, int position) {
        item = mAdapter.getItem(position);
        // A missing score counts as zero, so the first decrement on such a row gives "-1".
        if (item.getTaskScore() == null) {
            item.setTaskScore("0");
        }
        if (Integer.parseInt(item.getTaskScore()) <= -20) {
            ToastUtils.showShortToast("最多减20分！");
            return;
        }
        // Disabled until a callback re-enables it, as in addSocre.
        view.setEnabled(false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            jsonObject.put("type", "T02");
            jsonObject.put("score", "1");
            jsonObject.put("subjectType", CommonDatas.getSubjectType());
            jsonObject.put("taskId", mTaskId);
            jsonObject.put("teacherName", CommonDatas.getUserName());
            jsonObject.put("taskName", Constants.KEY_TASK_NAME);
            jsonObject.put("termType", "T02");
            jsonObject.put("classId", CommonDatas.getClassId());
            jsonObject.put("groupIdList", "");
            jsonObject.put("accountNoList", mAdapter.getData().get(position).getAppraiseAccountNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiTaskAwardStudent().TaskAwardStudent(jsonObject.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                view.setEnabled(true);
                // Unlike addSocre, the row is looked up again by position when the answer arrives
                // instead of being captured at tap time.
                item = mAdapter.getItem(position);
                // The null check before sending set this row's score to "0" if it was missing, so
                // parseInt sees a number unless the row at this position has changed.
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
     * 删除评论接口
     *
     * @param appraiseId
     * @param position
     */
    private void deleteAppraise(int appraiseId, final int position) {
        // The server call carries the caller's account, role and school; on success the row is
        // removed locally and no reload follows.
        new ApiDeleteAppraise().deleteAppraise(appraiseId + "", CommonDatas.getAccountId(), CommonDatas.getRoleType(), CommonDatas.getBelongSchoolId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {

                // The answer can arrive after the fragment is detached, in which case the adapter
                // is left untouched.
                if (!isAdded()) {
                    return;
                }
                // Removes the data at this index; the adapter accounts for the header when it
                // announces the removal.
                mAdapter.remove(position);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast(msg);
            }

            // A network failure here shows nothing, and the row stays in the list.
            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * On success the row is dropped locally and the list is reloaded from page one, so the
     * server's new order decides where the pinned comment appears.
     */
    private void setTop(int appraiseId, final int position) {
        new ApiAppraiseSetTop().setTop(appraiseId + "", CommonDatas.getAccountId(), CommonDatas.getRoleType(), CommonDatas.getBelongSchoolId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                if (!isAdded()) {
                    return;
                }
                ToastUtils.showShortToast("置顶成功!");
                // The list is edited directly, which does not notify the adapter, so
                // notifyDataSetChanged below is needed for the screen to match the data.
                mAdapter.getData().remove(position);
                mIndex = 1;
                getAppraise();
                mAdapter.notifyDataSetChanged();
                hideLoading();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast(msg);
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }

    private void unTop(int appraiseId, final int position) {
        // Unlike setTop, this call also sends the class id as an int; parseInt throws if the
        // stored class id is not numeric.
        new ApiAppraiseUnTop().unTop(appraiseId + "", CommonDatas.getAccountId(), CommonDatas.getRoleType(), CommonDatas.getBelongSchoolId(), Integer.parseInt(CommonDatas.getClassId()), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                if (!isAdded()) {
                    return;
                }
                ToastUtils.showShortToast("取消置顶成功!");
                // Same local removal and page-one reload as in setTop.
                mAdapter.getData().remove(position);
                mIndex = 1;
                getAppraise();
                mAdapter.notifyDataSetChanged();
                hideLoading();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast(msg);
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }

    /**
     * 获取评论
     */
    private void getAppraise() {
        // Every path through the callbacks below ends in hideLoading, so the indicator does not
        // stay on.
        showLoading();
        // Comments are requested ten per page, with mIndex as the page number. The answer is placed by
        // this page, as load more may raise mIndex while it is on its way.
        final int page = mIndex;
        // Requests page `page` with a size of "10" for this task; the final isAppraise argument
        // carries the tab choice, true for tab 0 and false for tab 1.
        new ApiGetAppraiseV3().GetCourseInfo("A01", mTaskId, page + "", "10", CommonDatas.getAccountId(), CommonDatas.getRoleType(),
                CommonDatas.getBelongSchoolId(), CommonDatas.getClassId(), true,
                isAppraise, new ApiCallback<GetAppraiseResponse>() {
                    @Override
                    public void onSuccess(GetAppraiseResponse model) {
                        // When the fragment is detached, only the loading indicator is cleared and
                        // the answer is dropped.
                        if (!isAdded()) {
                            hideLoading();
                            return;
                        }
                        // An empty answer ends load more; the true argument asks the adapter to
                        // hide its end-of-list footer.
                        if (model == null || model.getData() == null || model.getData().size() == 0) {
                            mAdapter.loadMoreEnd(true);
                            hideLoading();
                            return;
                        }
                        // The page is kept in a final local so the nested score callback merges
                        // scores into this answer's own list before it is shown.
                        final List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> appraiseListInfoBeanList = model.getData().get(0).getAppraiseListInfo();
                        // The comments are shown only after this second request answers, so its
                        // scores are already merged into the rows.
                        new ApiGetClassStuTaskScore().getData(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(),
                                mTaskId, CommonDatas.getClassId(), new ApiCallback<ClassStuTaskScoreResponse>() {
                                    @Override
                                    public void onSuccess(ClassStuTaskScoreResponse model) {
                                        // Each element is read as a map from account number string
                                        // to score. For a map {"1001": "3"} and a row whose author
                                        // account is 1001, the row's task score becomes "3"; a
                                        // later map with the same key overwrites an earlier one.
                                        List list = (ArrayList) model.getData();
                                        for (int i = 0; i < list.size(); i++) {

                                            for (int j = 0; j < appraiseListInfoBeanList.size(); j++) {
                                                String accountNo = appraiseListInfoBeanList.get(j).getAppraiseAccountNo() + "";
                                                if (((HashMap<String, String>) list.get(i)).containsKey(accountNo)) {
                                                    String score = ((HashMap<String, String>) list.get(i)).get(accountNo);
                                                    appraiseListInfoBeanList.get(j).setTaskScore(score);
                                                }
                                            }
                                        }
                                        // Page one replaces the whole list, which covers first
                                        // loads, tab changes and reloads after actions; any other
                                        // page is appended.
                                        if (page == 1) {
                                            mAdapter.setNewData(appraiseListInfoBeanList);
                                        } else {
                                            mAdapter.addData(appraiseListInfoBeanList);
                                        }

                                        // An empty page ends paging. Otherwise the image list is
                                        // rebuilt over all loaded rows, not just the new page, and
                                        // passed to the adapter with the page number.
                                        if (appraiseListInfoBeanList.size() == 0) {
                                            mAdapter.loadMoreEnd(true);
                                        } else {
                                            mAdapter.setImageInfos(setImageInfos(mAdapter.getData()), page);
                                            mAdapter.loadMoreComplete();
                                        }
                                        // setImageInfos runs a second time here only to log how
                                        // many images it found.
                                        LogUtils.i("图片大小=" + setImageInfos(mAdapter.getData()).size());
                                        hideLoading();
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        // A retry of load more asks this page again.
                                        if (page > 1) mIndex = page - 1;
                                        mAdapter.loadMoreFail();
                                        hideLoading();
                                    }

                                    @Override
                                    public void onFailure() {
                                        // A retry of load more asks this page again.
                                        if (page > 1) mIndex = page - 1;
                                        mAdapter.loadMoreFail();
                                        hideLoading();
                                    }
                                });
                    }

                    // A failure of the comment request itself only hides the indicator; mIndex and
                    // the load-more state are left as they are.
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
     * Called before every setAdapter in this class so the header is in place when the list is
     * first shown.
     */
    private void initHead() {
        //头布局

        mAdapter.setHeaderView(headView);
    }

    /**
     * Read by getAppraise on every request; the tab listener is the only place that changes it.
     */
    private boolean isAppraise;
    /**
     * Order matters: index 0 sets isAppraise to true, index 1 sets it to false.
     */
    String[] titleTab = {"只看自己", "查看全班"};

    /**
     * 加载讨论详情，已完成时再请求评论
     */
    public void getData() {
        // In listening mode the detail is requested for the listening account with role A02;
        // otherwise the signed-in user's account and role are used.
        String accountNo = "";
        String roleType = "";
        if (Constants.isListeningInfo) {
            accountNo = CommonDatas.getListeningAccount();
            roleType = "A02";
        } else {
            accountNo = CommonDatas.getAccountId();
            roleType = CommonDatas.getRoleType();
        }
        // The signed-in account id is sent as the fourth argument on both paths, in addition to
        // the chosen account.
        new ApiGetCourseTaskDetail().getCourseDetail(accountNo, roleType, CommonDatas.getBelongSchoolId(), CommonDatas.getAccountId(),
                CommonDatas.getCourseId(), mTaskId, new ApiCallback<CourseDetailResponse>() {
                    @Override
                    public void onSuccess(CourseDetailResponse model) {
                        // The answer can arrive after detachment, when the header views may
                        // already be gone.
                        if (!isAdded()) {
                            return;
                        }
                        // With no data the header stays empty and comments are not requested, even
                        // for a finished task.
                        if (model == null || model.getData() == null || model.getData().size() == 0) {
                            return;
                        }
                        if (isAdded()) {
                            // The title is set only when both the discussion block and its name
                            // are present; otherwise the previous text stays.
                            if (model.getData().get(0).getDiscussInfo() != null) {
                                if (model.getData().get(0).getDiscussInfo().getDiscussName() != null) {
                                    mTvTitle.setText(model.getData().get(0).getDiscussInfo().getDiscussName());
                                }
                            }
                            // The content is rendered even when the title is absent, because only
                            // the name is null checked; without a discussion info block it is skipped.
                            if (model.getData().get(0).getDiscussInfo() != null)
                                HtmlStyle.setWebview(model.getData().get(0).getDiscussInfo().getDiscussContent(), mLlContent);
                            // Comments load only after the header has been filled, and only for
                            // finished tasks; an unfinished task shows the header alone.
                            if (mIsFinish)
                                getAppraise();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Errors only show a toast, so the header stays blank and no comments are
                        // requested.
                        ToastUtils.showShortToast(msg);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showShortToast("加载数据失败");
                    }
                });
    }

    /**
     * Toggles the current user's like on one comment in two steps: fetch the comment's praise
     * list, then delete the user's praise if present or add one if not. The shown row is patched
     * locally afterwards.
     */
    private void addPraise(String commentId, final int position) {
//先请求点赞列表   如果已点赞  则取消点赞
        new ApiGetPraise().GetPraise(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "P01", commentId, new ApiCallback<GetPraiseResponse>() {
            @Override
            public void onSuccess(GetPraiseResponse model) {
                // Reset before the scan so a result from an earlier tap is not carried over.
                isPraise = false;
                // Assumes the answer holds at least one data block. If several entries belong to
                // the user, praiseId ends up as the last match.
                for (int i = 0; i < model.getData().get(0).getPraiseListInfo().size(); i++) {
                    if (String.valueOf(model.getData().get(0).getPraiseListInfo().get(i).getAccountNo()).equals(CommonDatas.getAccountId())) {
                        isPraise = true;
                        praiseId = model.getData().get(0).getPraiseListInfo().get(i).getPraiseId();
                    }
                }
                if (isPraise) {
                    // Deletes by the praise id found in the scan, not by comment id.
                    new ApiDelPraise().DelPraise(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), praiseId + "", new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse model) {
                            // The row is looked up by position when the answer arrives and is
                            // patched in place: count minus one, flag cleared.
                            item = mAdapter.getItem(position);
                            item.setPraiseCount(item.getPraiseCount() - 1);
                            item.setPraiseFlag(false);
                            // Removes every avatar entry whose account number equals the user's,
                            // using the iterator so the list can shrink while it is walked.
                            Iterator<GetPraiseResponse.DataBean.PraiseListInfoBean> iterator = item.getPraiseList().iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getAccountNo() == Integer.parseInt(CommonDatas.getAccountId())) {
                                    iterator.remove();
                                }
                            }
                            // The whole list is redrawn, since several fields of the row and its
                            // avatar list changed.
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
                    // The account id is passed twice, in two separate parameter slots.
                    new ApiAddPraise().addPraise("P01", commentId, CommonDatas.getAccountId(), CommonDatas.getAccountId(),
                            CommonDatas.getRoleType(), CommonDatas.getBelongSchoolId(), new ApiCallback<AddPraiseResponse>() {
                                @Override
                                public void onSuccess(AddPraiseResponse model) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    item = mAdapter.getItem(position);
                                    // The count always goes up by one, while the avatar list grows
                                    // only when it holds fewer than 10 entries; for example with
                                    // 10 avatars the count becomes 11 and the list stays at 10.
                                    item.setPraiseCount(item.getPraiseCount() + 1);
                                    item.setPraiseFlag(true);
                                    //如果点赞人数小于10个 就添加自己头像  否则不添加
                                    if (item.getPraiseList().size() < 10) {
                                        GetPraiseResponse.DataBean.PraiseListInfoBean bean = new GetPraiseResponse.DataBean.PraiseListInfoBean();
                                        // The new entry carries only the account number; no other
                                        // fields are set on it.
                                        bean.setAccountNo(Integer.parseInt(CommonDatas.getAccountId()));
                                        item.getPraiseList().add(bean);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    ToastUtils.showShortToast("点赞成功！！");
                                }

                                @Override
                                public void onError(String msg) {
                                    // A duplicate-like error is swallowed without a toast; any
                                    // other message is shown.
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

            // A failed praise-list lookup does nothing, so neither add nor delete is sent.
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFailure() {

            }

        });
    }

    /**
     * Marks a comment as essence. Only an answer whose flag is true changes the list, by dropping
     * the row and reloading from page one; a false flag shows nothing.
     */
    private void addEssence(final int appraisalId, final int position) {
        new ApiAddEssence().addEssence(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), appraisalId, CommonDatas.getClassId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                // A response with a false flag is treated as neither success nor error.
                if (model.isFlag()) {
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
     * Reverse of addEssence with the same page-one reload; here errors and failures show nothing.
     */
    private void unEssence(final int appraisalId, final int position) {
        new ApiUnEssence().unEssence(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), appraisalId, CommonDatas.getClassId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                if (model.isFlag()) {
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
     * EventBus stays registered after this, until onDestroy, so events can arrive while the view
     * and its bindings are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound mRv is null, which attachWithoutTeacher checks before
        // touching it.
        unbinder.unbind();
    }

    @Override
    public boolean onBackClick() {
        // Pops through the parent fragment's child manager, so this fragment must sit inside a
        // parent fragment.
        return FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
    }

    /**
     * A tap on the list toggles the soft keyboard off when the input method manager reports itself
     * active.
     */
    @OnClick(R.id.rv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rv:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    // HIDE_NOT_ALWAYS lets the system leave the keyboard up if the user opened it
                    // explicitly.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the one-time registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 富文本返回信息.
     *
     * @param eventBusMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg eventBusMsg) {

        // A comment object comes with what set to its adapter position, header included; the
        // header count is subtracted to get the data index. For example, with one header and what
        // 3, data index 2 is replaced and adapter position 3 is redrawn.
        if (eventBusMsg.object instanceof GetAppraiseResponse.DataBean.AppraiseListInfoBean) {
            mAdapter.setData(eventBusMsg.what - mAdapter.getHeaderLayoutCount(), (GetAppraiseResponse.DataBean.AppraiseListInfoBean) eventBusMsg.object);
            mAdapter.notifyItemChanged(eventBusMsg.what, eventBusMsg.object);
        } else if (eventBusMsg.what == 2308) {
            mIndex = 1;
            getAppraise();
            mAdapter.notifyDataSetChanged();
        } else if (eventBusMsg.what == 5006) {
            mIndex = 1;
            getAppraise();
            mAdapter.notifyDataSetChanged();
        } else if (eventBusMsg.what == 4005) {
            // The adapter is null until onCreateView has run, so an early message is ignored.
            if (mAdapter == null) {
                //评论页未初始化
                return;
            }
            // The payload must be a String array of at least four items: appraise id, append id,
            // old text and new text, in that order.
            String[] strings = (String[]) eventBusMsg.object;
            String appraiseId = strings[0];
            String appendId = strings[1];
            String oldString = strings[2];
            String newString = strings[3];

            // An appraise id of "0" is ignored, as the existing comment notes.
            if (appraiseId.equals("0")) {//批注异常
                return;
            } else {
                // An append id of "0" means the comment body itself, the same convention
                // setImageInfos uses when it writes "0" as the append id of body images.
                if (appendId.equals("0")) {//如果是批注修改
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (mAdapter.getData().get(i).getAppraiseId() == Integer.parseInt(appraiseId)) {
                            GetAppraiseResponse.DataBean.AppraiseListInfoBean item_ = mAdapter.getData().get(i);
                            // String.replace swaps every occurrence, so for example "a b a" with
                            // old "a" and new "c" becomes "c b c".
                            item_.setAppraiseContent(item_.getAppraiseContent().replace(oldString, newString));
                            // Handling stops at the first matching comment; setData redraws that
                            // row.
                            mAdapter.setData(i, item_);
                            return;
                        }

                    }
                } else {
                    // Otherwise the append with the given id is located inside the matching
                    // comment and only its content is rewritten; the loop stops after the first
                    // match.
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (mAdapter.getData().get(i).getAppraiseId() == Integer.parseInt(appraiseId)) {
                            for (int j = 0; j < mAdapter.getData().get(i).getPubAppendContentInfoList().size(); j++) {
                                if (mAdapter.getData().get(i).getPubAppendContentInfoList().get(j).getAppendId() == Integer.parseInt(appendId)) {
                                    GetAppraiseResponse.DataBean.AppraiseListInfoBean item_ = mAdapter.getData().get(i);
                                    String newAppend = item_.getPubAppendContentInfoList().get(j).getAppendContent().replace(oldString, newString);
                                    item_.getPubAppendContentInfoList().get(j).setAppendContent(newAppend);
                                    mAdapter.setData(i, item_);
                                    return;
                                }
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * Requests the teacher list and attaches the adapter with it. On error or failure the list is
     * attached without teacher info; on an empty answer nothing is attached.
     */
    private void getTeacher(String requestJson) {
        new ApiSelectTeacher().getTeacher(requestJson, new ApiCallback<SelectTeacherResponse>() {
            @Override
            public void onSuccess(SelectTeacherResponse model) {
                // An empty answer returns here without attaching, so the list stays without an
                // adapter.
                if (model == null || model.getData() == null || model.getData().size() <= 0) {
                    return;
                }
                classTeacherInfo = model.getData().get(0).getClassTeacherInfo();
                // The whole teacher list from the first data block goes to the adapter.
                mAdapter.setTeahcerInfo(classTeacherInfo);
                mIndex = 1;
                initHead();
                mRv.setAdapter(mAdapter);
                LogUtils.file(LOG_TAG + "onCreateView() set Adapter TeacherInfo is:" + classTeacherInfo);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast(msg);
                // After the toast, the list is still shown, just without teacher info.
                attachWithoutTeacher();
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("加载数据失败");
                attachWithoutTeacher();
            }
        });
    }

    /**
     * Attaches the adapter with an empty teacher list. It does nothing when the fragment is
     * detached, when the view has been unbound, or when an adapter is already attached, so a
     * second call is harmless.
     */
    private void attachWithoutTeacher() {
        if (!isAdded() || mRv == null || mRv.getAdapter() != null) {
            return;
        }
        mAdapter.setTeahcerInfo(new ArrayList<SelectTeacherResponse.DataBean.ClassTeacherInfoBean>());
        initHead();
        mRv.setAdapter(mAdapter);
    }

    /**
     * Leaving the screen stops every video player and sets both the fullscreen and normal
     * orientation settings to landscape.
     */
    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayerStandard.releaseAllVideos();
        JZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; //横向全屏
        JZVideoPlayerStandard.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; //横向全屏

    }

    /**
     * Written by the scroll listener and read when scrolling stops.
     */
    public int firstVisibleItem, lastVisibleItem;
    public int Long_number = 75;
    /**
     * Zero until the first scroll, so an idle state before any scroll checks no children and ends
     * by releasing all players.
     */
    public int visibleCount = 0;

    /**
     * Walks the first childCount child views. It starts the first visible player whose top lies on
     * screen with its full height fitting below, then returns. If no player qualifies, it releases
     * all players.
     */
    private void autoPlayVideo(RecyclerView recyclerView,   int childCount) {
        // The scroll listener can fire after detachment or with no data, and those cases return
        // before any player is touched.
        if (!isAdded()) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        if (mAdapter.getData().size() <= 0) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        for (int i = 0; i < childCount; i++) {
            // getChildAt indexes views currently laid out, from 0, not adapter positions; rows
            // without a player view are skipped.
            if (layoutManager != null && layoutManager.getChildAt(i) != null && layoutManager.getChildAt(i).findViewById(R.id.preview_item_video_player) != null) {
                JZVideoPlayerStandard videoPlayer = (JZVideoPlayerStandard) layoutManager.getChildAt(i).findViewById(R.id.preview_item_video_player);
                if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {


                    Rect rect = new Rect();//获取可见区域的参数
                    videoPlayer.getLocalVisibleRect(rect);
                    int videoHeight = videoPlayer.getHeight();
                    int[] MyLocation = new int[2];
                    // getLocationInWindow writes x into index 0 and y into index 1, so BottomX
                    // below holds the top edge's y and TopY its x.
                    videoPlayer.getLocationInWindow(MyLocation);
                    int TopY = MyLocation[0];
                    int BottomX = MyLocation[1];

                    //获取屏幕对象
                    DisplayMetrics sMetric = new DisplayMetrics();
                    //获取屏幕相关信息到DisplayMetrics对象中
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(sMetric);
                    //获取屏幕宽高和密度
                    int screenWidthPX = sMetric.widthPixels;
                    int screenHeightPX = sMetric.heightPixels;
                    float screenDensity = sMetric.density;
                    int screenDensityDpi = sMetric.densityDpi;


                    // Fully visible means a top edge below 0 and at most screen height minus
                    // player height. For example, with a 1920 px screen and a 600 px player, a top
                    // at 300 passes and a top at 1400 fails.
                    if (BottomX > 0 && BottomX <= (screenHeightPX - videoHeight)) {
                        //完全显示的时候播放
                        if (JZVideoPlayerStandard.isPlaying) {
                            // Even a fully visible player is started only when the library's
                            // isPlaying flag is true; otherwise the loop moves on to the next
                            // child.
                            if (videoPlayer.getCurrentState() == JZVideoPlayer.CURRENT_STATE_NORMAL || videoPlayer.getCurrentState() == JZVideoPlayer.CURRENT_STATE_ERROR) {//如果播放器是正常或出错状态，则开始播放
                                videoPlayer.startButton.performClick();
                            }
                            // Returning here skips the releaseAllVideos call below, so the started
                            // player keeps running.
                            return;
                        }
                    }
                }
            }
        }
        // Reached when no child qualifies, which also stops players that have scrolled partly out
        // of view.
        JZVideoPlayer.releaseAllVideos();//释放所有播放器
    }



    /**
     * 收集评论及追加内容中的图片信息
     */
    private ArrayList<ImageInfo> setImageInfos(List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> AppraiseListInfoBeanList) {
        // Builds one flat image list: for each comment, first the images found in its body, then
        // those in each append, in list order. Each image uses the same URL as thumbnail and large
        // image.
        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        for (int i = 0; i < AppraiseListInfoBeanList.size(); i++) {

            List<String> imgContent = HtmlStyle.getImg(AppraiseListInfoBeanList.get(i).getAppraiseContent());
            // A null result from HtmlStyle.getImg means no images in the body, and nothing is
            // added.
            if (imgContent != null) {
                for (String str : imgContent) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(str);
                    imageInfo.setBigImageUrl(str);
                    imageInfo.setAnnotation(true);
                    imageInfo.setAppend(false);
                    imageInfo.setType("S01");
                    imageInfo.setTime(AppraiseListInfoBeanList.get(i).getAppraiseDate());
                    // Name and icon are looked up by the comment author's account number through
                    // StoredDatas.
                    imageInfo.setName(StoredDatas.getStudentName(AppraiseListInfoBeanList.get(i).getAppraiseAccountNo()));
                    imageInfo.setIconUrl(StoredDatas.getStudentIconUrl(AppraiseListInfoBeanList.get(i).getAppraiseAccountNo()));
                    // Body images carry append id "0", and their finish id is the appraise id.
                    imageInfo.setAppendId("0");
                    imageInfo.setAppraiseId(AppraiseListInfoBeanList.get(i).getAppraiseId() + "");
                    imageInfo.setAnswer(AppraiseListInfoBeanList.get(i).getAppraiseContent());
                    imageInfo.setStudentAccountID(AppraiseListInfoBeanList.get(i).getAppraiseAccountNo() + "");
                    imageInfo.setPaperPenType(AppraiseListInfoBeanList.get(i).getPaperPenType());
                    imageInfo.setPaperPen(AppraiseListInfoBeanList.get(i).isPaperPen());
                    imageInfo.setFinishId(AppraiseListInfoBeanList.get(i).getAppraiseId() + "");
                    imageInfos.add(imageInfo);
                }
            }

            // Expects every comment to carry a non-null append list; an empty list adds nothing.
            for (int j = 0; j < AppraiseListInfoBeanList.get(i).getPubAppendContentInfoList().size(); j++) {

                List<String> img = HtmlStyle.getImg(AppraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                if (img != null) {
                    for (String str : img) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setThumbnailUrl(str);
                        imageInfo.setBigImageUrl(str);
                        imageInfo.setAnnotation(true);
                        imageInfo.setAppend(true);
                        imageInfo.setType("S01");
                        // Append images take the comment's date, not a date of their own.
                        imageInfo.setTime(AppraiseListInfoBeanList.get(i).getAppraiseDate());
                        // Append images are attributed to the append's author, which may differ
                        // from the comment's author.
                        imageInfo.setName(StoredDatas.getStudentName(AppraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()));
                        imageInfo.setIconUrl(StoredDatas.getStudentIconUrl(AppraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()));
                        imageInfo.setAppendId(AppraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).getAppendId() + "");
                        imageInfo.setAppraiseId(AppraiseListInfoBeanList.get(i).getAppraiseId() + "");
                        imageInfo.setAnswer(AppraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                        imageInfo.setStudentAccountID(AppraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo() + "");
                        imageInfo.setPaperPenType(AppraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).getPaperPenType());
                        imageInfo.setPaperPen(AppraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).isPaperPen());
                        // For appends, the finish id is the append id, while body images use the
                        // appraise id.
                        imageInfo.setFinishId(AppraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).getAppendId() + "");
                        imageInfos.add(imageInfo);
                    }
                }

            }

        }
        // The caller passes the list to the adapter together with the page number; an empty list
        // is returned when no image is found.
        return imageInfos;
    }

}
