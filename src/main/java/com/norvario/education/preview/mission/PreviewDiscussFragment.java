/*
 * Shows one discussion task inside a parent fragment: a header with the task title, HTML content
 * and a two-tab filter, above a paged list of student comments. onCreate reads the arguments.
 * onCreateView builds the adapter, supplies teacher info and calls initHead, which adds the header
 * and calls getData; getData in turn may start getAppraise. getAppraise loads one page of
 * comments, then merges each comment's score from a second request before showing the page. The
 * shared fields mIndex (page) and isAppraise (filter) drive every reload, and reloads can come
 * from tab taps, load-more, EventBus messages or the task detail. Taps on a row toggle a like or
 * open PreViewExperienceActivity to append to a comment. When scrolling stops, the first fully
 * visible video is started.
 */
package com.norvario.education.preview.mission;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.sdk.android.oss.OSSClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.OnTabSelectListener;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAddPraise;
import com.norvario.education.httprequest.api.ApiDelPraise;
import com.norvario.education.httprequest.api.ApiGetAppraiseV3;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.api.ApiGetPraise;
import com.norvario.education.httprequest.api.ApiSaveStudentTask;
import com.norvario.education.httprequest.api.ApiSelectTeacher;
import com.norvario.education.httprequest.httpresponse.AddPraiseResponse;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.ClassStuTaskScoreResponse;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.httprequest.httpresponse.GetPraiseResponse;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;
import com.norvario.education.httprequest.previewapi.ApiGetClassStuTaskScore;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.preview.pager.PreViewExperienceActivity;
import com.norvario.education.utils.AnswerPaperCallBack;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.SegmentTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预习任务 讨论
 */

public class PreviewDiscussFragment extends BaseFragment implements
        FragmentUtils.OnBackClickListener {

    private static final String KEY_TASK_ID = "TASK_ID";
    @BindView(R.id.btn_experience)
    RoundTextView btn_experience;
    private LinearLayout ll_list;

    /**
     * Tab labels for the header's SegmentTabLayout. Position 0 loads with isAppraise true and
     * position 1 with isAppraise false. initHead selects position 1 first, which matches the
     * field's default of false.
     */
    private String[] mTitle = {"只看自己", "查看全班"};

    private PreviewAppraiseAdapter appraiseAdapter;
    View view;
    TextView mTvTitle;
    WebView mLlContent;
    private String mTaskId;

    /**
     * One-based page number sent to ApiGetAppraiseV3 with a page size of "10". Every refresh path
     * sets it back to 1 before loading. Page 1 replaces the adapter data, and any higher page is
     * appended.
     */
    private int mIndex = 1;
    /**
     * Empty until a tv_resend tap stores that row's appraise id. After that, btn_experience also
     * sends the most recently stored id.
     */
    private String appraiseId = "";
    private static final String LOG_TAG = "预习-任务-讨论->";
    /**
     * Bundle keys written by newInstance and read back in onCreate; KEY_TASK_ID above belongs to
     * the same set.
     */
    private static final String KEY_COURSE_ID = "COURSE_ID";
    private static final String KEY_IS_FINSHED = "IS_FINSHED";
    private static final String KEY_ANSWER_PIC = "ANSWER_PIC";
    private static final String KEY_IS_CLASS = "IS_CLASS";
    private static final String KEY_IS_OVERDUE = "IS_OVERDUE";
    private static final String KEY_ALLOW_COMMENTS = "KEY_ALLOW_COMMENTS";
    private String mCourseId;
    private String isFinish;
    private String classId;
    List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo;
    /**
     * Set to the adapter row at the tapped position inside the praise callbacks, then changed in
     * place.
     */
    private GetAppraiseResponse.DataBean.AppraiseListInfoBean item;
    /**
     * Written by the scan in addPraise. praiseId is only meaningful after a scan has set isPraise
     * to true.
     */
    private boolean isPraise = false;
    private int praiseId;
    private boolean isOverdue;
    private String allowComments;
    /**
     * Recomputed on every onScrolled as last visible position minus first plus one. For example,
     * positions 3 to 5 give 3. autoPlayVideo reads it when scrolling stops.
     */
    public int visibleCount = 0; //当前可见视频个数

    @BindView(R.id.rv)
    RecyclerView mRv;
    Unbinder unbinder;
    private String mBucketName;
    private String endpoint;
    private OSSClient oss;
    private AnswerPaperCallBack myCallBack;
    private String mDir;
    private boolean uploadFailure;
    private int currentNumber;
    /**
     * Starts false. A tv_resend tap sets it to true, and it goes into every
     * PreViewExperienceActivity intent from this fragment.
     */
    private boolean isReviseState;
    /**
     * Filter flag passed to getAppraise. It is true only after tab 0 is chosen.
     */
    private boolean isAppraise = false;
    @BindView(R.id.tv_back)
    TextView tvBack;
    /**
     * Adapter positions from the LinearLayoutManager. They count the header view as well as
     * comments.
     */
    public int firstVisibleItem, lastVisibleItem;

    /**
     * The only way arguments reach the fragment. isFinished is later compared with "S03", and
     * isClass is stored as classId and sent with every list, score and experience request.
     */
    public static PreviewDiscussFragment newInstance(String taskId, String courseId,  String isFinished, String isClass, boolean isOverdue, String allowComments) {
        Bundle args = new Bundle();
        args.putString(KEY_TASK_ID, taskId);
        args.putString(KEY_COURSE_ID, courseId);
        args.putString(KEY_IS_FINSHED, isFinished);
        args.putString(KEY_IS_CLASS, isClass);
        args.putBoolean(KEY_IS_OVERDUE, isOverdue);
        args.putString(KEY_ALLOW_COMMENTS, allowComments);
        PreviewDiscussFragment fragment = new PreviewDiscussFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays at its default. When arguments exist, isOverdue
        // falls back to false and allowComments to an empty string.
        if (getArguments() != null) {
            mTaskId = getArguments().getString(KEY_TASK_ID);
            mCourseId = getArguments().getString(KEY_COURSE_ID);
            isFinish = getArguments().getString(KEY_IS_FINSHED);
            classId = getArguments().getString(KEY_IS_CLASS);
            isOverdue = getArguments().getBoolean(KEY_IS_OVERDUE, false);
            allowComments = getArguments().getString(KEY_ALLOW_COMMENTS, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local view shadows the field view. The field holds the header that initHead
        // inflates.
        View view = inflater.inflate(R.layout.fragment_discuss_preview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The guard keeps registration to one, because the view can be created again while the
        // fragment instance, and its subscription, live on until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data. Teacher info and the header are supplied by one of the
        // branches below.
        appraiseAdapter = new PreviewAppraiseAdapter(null, CommonDatas.getAccountId(), getActivity(), mTaskId, classId, allowComments);
        // There are three sources of teacher info. With Constants.isListeningInfo set, one entry
        // is built from the stored teacher data. Role A03 fetches the list from the server, so
        // initHead runs later in the getTeacher callback. Role A02 uses the signed-in user's own
        // details. Any other role gets no header and no teacher info.
        if (Constants.isListeningInfo){
            List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> infoBeans = new ArrayList<>();
            SelectTeacherResponse.DataBean.ClassTeacherInfoBean infoBean = new SelectTeacherResponse.DataBean.ClassTeacherInfoBean();
            infoBean.setTchIconUrl(CommonDatas.getTeacherIcon());
            infoBean.setTeacherName(CommonDatas.getTeacherName());
            infoBean.setSubjectType(CommonDatas.getSubjectType());
            // Integer.parseInt throws NumberFormatException if the stored teacher account is not a
            // numeric string.
            infoBean.setAccountNo(Integer.parseInt(CommonDatas.getTeacherAccount()));
            infoBean.setSchoolId(CommonDatas.getBelongSchoolId());
            infoBeans.add(infoBean);
            appraiseAdapter.setTeahcerInfo(infoBeans, allowComments);
            // The page is reset before initHead, because initHead calls getData, and that can
            // start getAppraise at once.
            mIndex = 1;
            initHead();
            mRv.setAdapter(appraiseAdapter);
            LogUtils.file(LOG_TAG + "onCreateView() set Adapter TeacherInfo is:" + infoBeans);
        }else {

            if (CommonDatas.getRoleType().equals("A03")) {
                getTeacher();
            } else if (CommonDatas.getRoleType().equals("A02")) {
                List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> infoBeans = new ArrayList<>();
                SelectTeacherResponse.DataBean.ClassTeacherInfoBean infoBean = new SelectTeacherResponse.DataBean.ClassTeacherInfoBean();
                infoBean.setTchIconUrl(CommonDatas.getIconUrl());
                infoBean.setTeacherName(CommonDatas.getUserName());
                infoBean.setSubjectType(CommonDatas.getSubjectType());
                infoBean.setAccountNo(Integer.parseInt(CommonDatas.getAccountId()));
                infoBeans.add(infoBean);
                appraiseAdapter.setTeahcerInfo(infoBeans, allowComments);
                initHead();
                mRv.setAdapter(appraiseAdapter);
                LogUtils.file(LOG_TAG + "onCreateView() set Adapter TeacherInfo is:" + infoBeans);
            }
        }


        // Attaches the adapter in every branch. This includes role A03, whose teacher info and
        // header arrive only after getTeacher returns.
        mRv.setAdapter(appraiseAdapter);
        // The adapter calls this listener when the list nears its end. The listener is bound to
        // mRv so the adapter can watch its scrolling.
        appraiseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more advances the page before requesting it. If that request fails, mIndex
                // is stepped back, so the next attempt asks for the same page again.
                mIndex++;
                getAppraise(true, isAppraise);
            }
        }, mRv);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //recyclerView 滑动事件
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is checked only once scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView, visibleCount);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 计算出可见条目的条目数
                firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem + 1;
            }
        });
        // Only child-view clicks are handled, and only for the tv_like and tv_resend ids. Plain
        // and long clicks on items do nothing.
        mRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_like) {
                    // A like tap sends the row's appraise id as a string, and the position is used
                    // to update that row once the server answers.
                    addPraise(appraiseAdapter.getItem(position).getAppraiseId() + "", position);
                }
                if (view.getId() == R.id.tv_resend) {
                    // An overdue task blocks appending before the append count is checked.
                    if (isOverdue) {
                        ToastUtils.showShortToast("很抱歉，当前任务已结束！");
                        return;
                    }

                    // Appending is allowed while a comment has 0, 1 or 2 appends, or an empty or
                    // null list. At exactly 3 appends only a toast is shown. For example, a
                    // comment with 2 appends opens the editor, and after that third append is
                    // saved, later taps are refused.
                    if (EmptyUtils.isNotEmpty(appraiseAdapter.getItem(position).getPubAppendContentInfoList())) {
                        if (appraiseAdapter.getItem(position).getPubAppendContentInfoList().size() == 3) {
                            ToastUtils.showShortToast("该评论最多能追加3次!!!");
                        } else {
                            // Both allowed branches start the same intent: edit mode, the row's
                            // appraise id, the class, task and course, and the discuss flag.
                            isReviseState = true;
                            appraiseId = appraiseAdapter.getItem(position).getAppraiseId() + "";
                            Intent intent = new Intent(getActivity(), PreViewExperienceActivity.class);
                            intent.putExtra("appraiseId", appraiseId);
                            intent.putExtra("classId", classId);
                            intent.putExtra("taskId", mTaskId);
                            intent.putExtra("isReviseState", isReviseState);
                            intent.putExtra("mCourseId", mCourseId);
                            intent.putExtra("isDiscuss", true);
                            startActivity(intent);
                        }
                    } else {
                        isReviseState = true;
                        appraiseId = appraiseAdapter.getItem(position).getAppraiseId() + "";
                        Intent intent = new Intent(getActivity(), PreViewExperienceActivity.class);
                        intent.putExtra("appraiseId", appraiseId);
                        intent.putExtra("classId", classId);
                        intent.putExtra("taskId", mTaskId);
                        intent.putExtra("isReviseState", isReviseState);
                        intent.putExtra("mCourseId", mCourseId);
                        intent.putExtra("isDiscuss", true);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // A task already at "S03" hides the experience button and loads page 1 straight away.
        // Otherwise the list loads only when getData sees checkFlag "C01", a tab is tapped or an
        // EventBus message asks for it.
        if ("S03".equals(isFinish)) {
            btn_experience.setVisibility(View.GONE);
            mIndex = 1;
            getAppraise(true, isAppraise);
        }
        return view;
    }


    /**
     * Shows the loading indicator and requests page mIndex of 10 items for type "A01" with the
     * caller's refresh and filter flags. Every path that ends the request calls hideLoading. Every
     * failure path also marks load-more failed and steps back a page above 1.
     */
    private void getAppraise(boolean isRefresh, boolean isAppraise) {
        showLoading();
        new ApiGetAppraiseV3().GetCourseInfo("A01", mTaskId, mIndex + "", "10", CommonDatas.getAccountId(), CommonDatas.getRoleType(), CommonDatas.getPreviewSchoolId(), classId, isRefresh, isAppraise, new ApiCallback<GetAppraiseResponse>() {
            @Override
            public void onSuccess(final GetAppraiseResponse response) {
                // Callbacks can arrive after the fragment is detached. In that case the page is
                // dropped and no views are touched.
                if (!isAdded()) {
                    return;
                }
                // Comments come from the appraise list of the first data element. A null response,
                // null data or empty data skips the score request entirely.
                if (null != response && null != response.getData() && response.getData().size() != 0) {
                    final List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> appraiseListInfo = response.getData().get(0).getAppraiseListInfo();


                    // Scores come from a second request, so the list is shown only after both
                    // calls succeed. If this one fails, the fetched page is dropped and load-more
                    // is marked failed.
                    new ApiGetClassStuTaskScore().getData(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), mTaskId, classId, new ApiCallback<ClassStuTaskScoreResponse>() {
                        @Override
                        public void onSuccess(ClassStuTaskScoreResponse response1) {
                            if (!isAdded()) {
                                return;
                            }
                            // Each score map is keyed by account number as a string. Every map is
                            // checked against every comment, so when several maps hold the same
                            // account, the last one wins. For example, the map {"1024": "90"}
                            // gives the comment by account 1024 a taskScore of "90".
                            ArrayList<HashMap<String, String>> data = response1.getData();

                            for (int i = 0; i < data.size(); i++) {
                                for (int j = 0; j < appraiseListInfo.size(); j++) {
                                    HashMap<String, String> accountScoreMap = data.get(i);
                                    String accountNo = appraiseListInfo.get(j).getAppraiseAccountNo() + "";
                                    if (accountScoreMap.containsKey(accountNo)) {
                                        String score = accountScoreMap.get(accountNo);
                                        //赋值
                                        appraiseListInfo.get(j).setTaskScore(score);
                                    }
                                }
                            }

                            // The decision uses the page number, not isRefresh, so page 1 always
                            // replaces the list, even when load-more reaches it.
                            if (mIndex == 1) {
                                appraiseAdapter.setNewData(appraiseListInfo);
                            } else {
                                appraiseAdapter.addData(appraiseListInfo);
                            }

                            //判断是否显示分页数结束标记
                            if (appraiseListInfo.size() == 0) {
                                appraiseAdapter.loadMoreEnd(true);
                            } else {
                                appraiseAdapter.setImageInfos(setImageInfos(appraiseListInfo), mIndex);
                                appraiseAdapter.loadMoreComplete();
                            }
                            // ll_list is null until initHead has run. Its visibility follows the
                            // whole adapter list, not just this page.
                            if (ll_list != null) {
                                ll_list.setVisibility(EmptyUtils.isEmpty(appraiseAdapter.getData()) ? View.GONE : View.VISIBLE);
                            }

                            appraiseAdapter.notifyDataSetChanged();
                            hideLoading();
                        }

                        @Override
                        public void onError(String msg) {
                            LogUtils.fileE(msg);
                            ToastUtils.showShortToast(msg);
                            // The page is stepped back only above 1, so a failed first page keeps
                            // mIndex at 1.
                            if (mIndex > 1) {
                                mIndex--;
                            }
                            appraiseAdapter.loadMoreFail();
                            hideLoading();
                        }

                        @Override
                        public void onFailure() {
                            if (mIndex > 1) {
                                mIndex--;
                            }
                            appraiseAdapter.loadMoreFail();
                            hideLoading();
                        }
                    });


                } else {
                    // Empty data also ends paging. The list is cleared only when the first page
                    // itself came back empty, and later pages keep what is already shown.
                    appraiseAdapter.loadMoreEnd(true);
                    if (mIndex == 1) {
                        appraiseAdapter.setNewData(null);
                    }
                    hideLoading();
                }
            }

            @Override
            public void onError(String msg) {
                // A failed first request takes the same rollback path as a failed score request.
                if (mIndex > 1) {
                    mIndex--;
                }
                appraiseAdapter.loadMoreFail();
                hideLoading();
            }

            @Override
            public void onFailure() {
                if (mIndex > 1) {
                    mIndex--;
                }
                appraiseAdapter.loadMoreFail();
                hideLoading();
            }
        });
    }

    /**
     * Builds the list header from head_discuss_new: title, WebView content, the ll_list block and
     * the filter tabs. It then adds the header to the adapter and calls getData to fill it. It
     * depends on appraiseAdapter already existing.
     */
    private void initHead() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.head_discuss_new, null);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mLlContent = (WebView) view.findViewById(R.id.ll_content);
        ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
        SegmentTabLayout tabLayout = (SegmentTabLayout) view.findViewById(R.id.tab);

        // ll_list starts visible only for an "S03" task. After that, each successful list load
        // sets it by whether the adapter holds data.
        ll_list.setVisibility("S03".equals(isFinish) ? View.VISIBLE : View.GONE);
        tabLayout.setTabData(mTitle);
        tabLayout.setCurrent(1);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Both tabs restart from page 1 and differ only in the isAppraise flag passed to
                // the server.
                if (position == 0) {
                    isAppraise = true;
                    mIndex = 1;
                    getAppraise(true, isAppraise);
                } else {
                    isAppraise = false;
                    mIndex = 1;
                    getAppraise(true, isAppraise);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        LogUtils.i("initHead");
        // Once the header is added, adapter positions run one or more ahead of data indexes.
        // onEvent subtracts getHeaderLayoutCount for this reason.
        appraiseAdapter.addHeaderView(view);
        getData();
    }

    /**
     * Fetches the task detail for the current account, course and task, then writes the discussion
     * name and HTML content into the header. Errors and failures are ignored, so the header stays
     * blank. This must run after initHead, because it writes into mTvTitle and mLlContent.
     */
    public void getData() {
        new ApiGetCourseTaskDetail().getCourseDetail(CommonDatas.getAccountId(), CommonDatas.getRoleType(),CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), mCourseId, mTaskId, new ApiCallback<CourseDetailResponse>() {
            @Override
            public void onSuccess(final CourseDetailResponse response) {
                if (!isAdded()) {
                    return;
                }
                if (isAdded()) {
                    // Reads only the first data element of the response.
                    mTvTitle.setText(response.getData().get(0).getDiscussInfo().getDiscussName());
                    HtmlStyle.setWebview(response.getData().get(0).getDiscussInfo().getDiscussContent(), mLlContent);
                }

                // A checkFlag of "C01" triggers a fresh load of page 1 with the current filter.
                if ("C01".equals(response.getData().get(0).getDiscussInfo().getCheckFlag())) {
                    mIndex = 1;
                    getAppraise(true, isAppraise);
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
     * Toggles the current account's like on one comment. It first fetches the comment's praise
     * list of type "P01". If the account is in it, the like is deleted by its praiseId; otherwise
     * a new like is added. The tapped row is then updated in place instead of reloading the list.
     * Errors and failures of the first request are ignored.
     */
    private void addPraise(String appraiseId, int position) {
        new ApiGetPraise().GetPraise(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), "P01", appraiseId, new ApiCallback<GetPraiseResponse>() {
            @Override
            public void onSuccess(final GetPraiseResponse response) {
                if (!isAdded()) {
                    return;
                }
                // Scans the praise list for the current account. isPraise is a field and is reset
                // before the scan, so it only reflects this comment's praise list.
                isPraise = false;
                // If the account appears more than once, the last match's praiseId is the one
                // deleted.
                for (int i = 0; i < response.getData().get(0).getPraiseListInfo().size(); i++) {
                    if (String.valueOf(response.getData().get(0).getPraiseListInfo().get(i).getAccountNo()).equals(CommonDatas.getAccountId())) {
                        isPraise = true;
                        praiseId = response.getData().get(0).getPraiseListInfo().get(i).getPraiseId();
                    }
                }

                if (isPraise) {
                    new ApiDelPraise().DelPraise(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), praiseId + "", new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            if (!isAdded()) {
                                return;
                            }
                            item = appraiseAdapter.getItem(position);

                            // The row count drops by one, the flag is cleared, and every entry for
                            // the current account is removed from the row's praise list. Account
                            // numbers are compared as ints through parseInt.
                            item.setPraiseCount(item.getPraiseCount() - 1);
                            item.setPraiseFlag(false);

                            for (Iterator<GetPraiseResponse.DataBean.PraiseListInfoBean> iterator = item.getPraiseList().iterator(); iterator.hasNext();) {
                                GetPraiseResponse.DataBean.PraiseListInfoBean bean = iterator.next();
                                if (bean.getAccountNo() == Integer.parseInt(CommonDatas.getAccountId())) {
                                    iterator.remove();
                                }
                            }

                            appraiseAdapter.notifyDataSetChanged();

                            // Cleared after the delete so the next tap starts from a fresh scan.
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
                    new ApiAddPraise().addPraise("P01", appraiseId, CommonDatas.getAccountId(), CommonDatas.getAccountId(), CommonDatas.getRoleType(),CommonDatas.getPreviewSchoolId(), new ApiCallback<AddPraiseResponse>() {
                        @Override
                        public void onSuccess(AddPraiseResponse response) {
                            if (!isAdded()) {
                                return;
                            }
                            item = appraiseAdapter.getItem(position);
                            // The count always goes up by one.
                            item.setPraiseCount(item.getPraiseCount() + 1);
                            item.setPraiseFlag(true);
                            //如果不超过10个添加
                            if (item.getPraiseList().size() < 10) {
                                GetPraiseResponse.DataBean.PraiseListInfoBean praiseListInfoBean = new GetPraiseResponse.DataBean.PraiseListInfoBean();
                                praiseListInfoBean.setAccountNo(Integer.parseInt(CommonDatas.getAccountId()));
                                item.getPraiseList().add(praiseListInfoBean);
                            }

                            appraiseAdapter.notifyDataSetChanged();
                            ToastUtils.showShortToast("点赞成功！！");
                        }

                        @Override
                        public void onError(String msg) {
                            // The server's duplicate-like message is not shown. Every other error
                            // message is shown as a toast.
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

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * Releases the ButterKnife view bindings. EventBus registration stays until onDestroy,
     * matching the guarded register in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Posts a MessageEvent, then pops this fragment from the parent fragment's child manager. It
     * returns whatever popFragment reports. tv_back does the same steps.
     */
    @Override
    public boolean onBackClick() {
        EventBus.getDefault().post(new MessageEvent());
        return FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
    }

    /**
     * btn_experience opens the editor with the current appraiseId and isReviseState. These are ""
     * and false until a tv_resend tap changes them. tv_back leaves the same way onBackClick does.
     */
    @OnClick({R.id.btn_experience, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_experience:
                Intent intent = new Intent(getActivity(), PreViewExperienceActivity.class);
                intent.putExtra("appraiseId", appraiseId);
                intent.putExtra("classId", classId);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("isReviseState", isReviseState);
                intent.putExtra("mCourseId", mCourseId);
                intent.putExtra("isDiscuss", true);
                startActivity(intent);
                break;
            case R.id.tv_back:
                EventBus.getDefault().post(new MessageEvent());
                FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
                break;
        }
    }

    /**
     * Any playing video is stopped when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayerStandard.releaseAllVideos();
    }

    /**
     * 更新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        // Code 2308 reloads page 1 with the current filter.
        if (msg.what == 2308) {
            mIndex = 1;
            getAppraise(true, isAppraise);
            appraiseAdapter.notifyDataSetChanged();
        }
        // Here msg.what is an adapter position, header included. setData needs the data index, so
        // the header count is subtracted, while notifyItemChanged takes the adapter position
        // itself. For example, with one header and what 4, data index 3 is replaced and adapter
        // row 4 is redrawn.
        if (msg.object instanceof GetAppraiseResponse.DataBean.AppraiseListInfoBean) {
            appraiseAdapter.setData(msg.what - appraiseAdapter.getHeaderLayoutCount(), (GetAppraiseResponse.DataBean.AppraiseListInfoBean) msg.object);
            appraiseAdapter.notifyItemChanged(msg.what, msg.object);
        }

        // Code 6009 saves the task as "T04", hides the experience button if its view is still
        // bound, and reloads page 1.
        if ( msg.what == 6009) {
            saveTaskT04();
            if (btn_experience != null) {
                btn_experience.setVisibility(View.GONE);
            }
            mIndex = 1;
            getAppraise(true, isAppraise);
        }

    }

    /**
     * Posts a JSON body with the interface user, password and account number to fetch the class
     * teachers. On success it stores the first data element's teacher list, gives it to the
     * adapter, resets the page, builds the header and reattaches the adapter. On error only a
     * toast appears and the header is never built.
     */
    private void getTeacher() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "api_user");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("accountNo", CommonDatas.getAccountId());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.file(LOG_TAG + "getTeacher() error :" + e.getMessage());
        }
        new ApiSelectTeacher().getTeacher(jsonObject.toString(), new ApiCallback<SelectTeacherResponse>() {
            @Override
            public void onSuccess(SelectTeacherResponse response) {
                if (!isAdded()) {
                    return;
                }
                classTeacherInfo = response.getData().get(0).getClassTeacherInfo();
                appraiseAdapter.setTeahcerInfo(classTeacherInfo, allowComments);
                mIndex = 1;
                initHead();
                LogUtils.file(LOG_TAG + "getTeacher() set Adapter TeahcerInfo is:" + classTeacherInfo);
                mRv.setAdapter(appraiseAdapter);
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
     * 自动播放视频
     */
    private void autoPlayVideo(RecyclerView recyclerView, int visibleCount) {
        if (!isAdded()) {
            return;
        }
        if (appraiseAdapter == null) {
            return;
        }
        if (appraiseAdapter.getData().size() <= 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Indexes here are child views of the layout manager, not adapter positions. Index 0 is
        // the first attached view.
        for (int i = 0; i < visibleCount; i++) {
            if (manager != null && manager.getChildAt(i) != null
                    && manager.getChildAt(i).findViewById(R.id.preview_item_video_player) != null) {
                JZVideoPlayerStandard player = (JZVideoPlayerStandard) manager.getChildAt(i).findViewById(R.id.preview_item_video_player);
                if (player == null || player.getVisibility() != View.VISIBLE) {
                    continue;
                }
                int playHeight = player.getHeight();
                int[] location = new int[2];
                player.getLocationInWindow(location);
                int viewMaxY = location[1];
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screentHeight = dm.heightPixels - playHeight;
                //视频是否完整显示在屏幕内
                if (viewMaxY > 0 && viewMaxY <= screentHeight && JZVideoPlayerStandard.isPlaying) {
                    //用户已经点击了开始，不需要重复点击（0: 普通状态, 7: 出错状态）
                    if (player.getCurrentState() == 0 ||
                            player.getCurrentState() == 7) {
                        player.startButton.performClick();
                    }
                    // The first fully visible player ends the walk whether or not it was clicked.
                    // This keeps the release below from stopping it.
                    return;
                }
            }
        }
        // Reached only when no player met every condition, so all videos are stopped.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    /**
     * Flattens every image found in each comment's HTML, and in each of its appends, into one list
     * for the adapter's image viewer. Main-content images get append false, appendId "0" and the
     * comment's appraise id as finishId. Append images get append true and use the append id for
     * both appendId and finishId, but keep the parent comment's date. For example, a comment with
     * 2 images and one append holding 1 image yields 3 entries: the two main images, then the
     * append image.
     */
    private ArrayList<ImageInfo> setImageInfos(List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> appraiseListInfo) {
        ArrayList<ImageInfo> dataList = new ArrayList<>();
        for (int i = 0; i < appraiseListInfo.size(); i++) {
            // A null image list from HtmlStyle.getImg simply skips that content.
            List<String> appraiseImgList = HtmlStyle.getImg(appraiseListInfo.get(i).getAppraiseContent());
            if (null != appraiseImgList)
                for (String string : appraiseImgList) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(string);
                    imageInfo.setBigImageUrl(string);
                    imageInfo.setAnnotation(true);
                    imageInfo.setAppend(false);
                    imageInfo.setTime(appraiseListInfo.get(i).getAppraiseDate());
                    imageInfo.setName(StoredDatas.getStudentName(appraiseListInfo.get(i).getAppraiseAccountNo()));
                    imageInfo.setIconUrl(StoredDatas.getStudentIconUrl(appraiseListInfo.get(i).getAppraiseAccountNo()));
                    imageInfo.setAppendId("0");
                    imageInfo.setAppraiseId(appraiseListInfo.get(i).getAppraiseId() + "");
                    imageInfo.setAnswer(appraiseListInfo.get(i).getAppraiseContent());
                    imageInfo.setPaperPenType(appraiseListInfo.get(i).getPaperPenType());
                    imageInfo.setPaperPen(appraiseListInfo.get(i).isPaperPen());
                    imageInfo.setFinishId(appraiseListInfo.get(i).getAppraiseId() + "");
                    dataList.add(imageInfo);
                }
            // Unlike the image lists, the append list is read without a null check, so every
            // comment must carry a non-null list here.
            for (int j = 0; j < appraiseListInfo.get(i).getPubAppendContentInfoList().size(); j++) {
                List<String> appendImgList = HtmlStyle.getImg(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                if (null != appendImgList)
                    for (String string : appendImgList) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setThumbnailUrl(string);
                        imageInfo.setBigImageUrl(string);
                        imageInfo.setAnnotation(true);
                        imageInfo.setAppend(true);
                        imageInfo.setTime(appraiseListInfo.get(i).getAppraiseDate());
                        imageInfo.setName(StoredDatas.getStudentName(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()));
                        imageInfo.setIconUrl(StoredDatas.getStudentIconUrl(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()));
                        imageInfo.setAppendId(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppendId() + "");
                        imageInfo.setAppraiseId(appraiseListInfo.get(i).getAppraiseId() + "");
                        imageInfo.setAnswer(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                        imageInfo.setPaperPenType(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getPaperPenType());
                        imageInfo.setPaperPen(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).isPaperPen());
                        imageInfo.setFinishId(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppendId() + "");
                        dataList.add(imageInfo);
                    }
            }
        }
        return dataList;
    }

    /*
     * 修改任务状态为已完成
     * */
    private void saveTaskT04() {
        // Sends status "T04" for the current account, course and task. Only success gives
        // feedback, a toast. Errors and failures are silent.
        new ApiSaveStudentTask().saveStuTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), mCourseId, "T04", mTaskId, "", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                ToastUtils.showShortToast("任务已完成");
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
