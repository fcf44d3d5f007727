/*
 * Shows a courseware video or audio clip in a list header above a paged list of student
 * appraisals, and gates task progress on watching the clip through. newInstance packs the task
 * settings into arguments and onCreate unpacks them into fields. onCreateView builds the adapter,
 * sets the teacher info by role and calls initHead. initHead resolves a playable URL in one of two
 * ways: the local host's download endpoint, polled by checkFileDownloadState while a download
 * runs, or the STS access URL. Each success path sets up the player, attaches the header and calls
 * checkPlayed, which watches play progress. The fields mIndex and isAppraise steer getAppraise
 * paging, EventBus carries task-state messages both ways, and players are released whenever the
 * fragment pauses, hides or loses user visibility.
 */
package com.norvario.education.preview.action;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.beiing.flikerprogressbar.FlikerProgressBar;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.norvario.education.R;
import com.norvario.education.base.BaseApplication;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.OnTabSelectListener;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAddPraise;
import com.norvario.education.httprequest.api.ApiDelPraise;
import com.norvario.education.httprequest.api.ApiGetAppraiseV3;
import com.norvario.education.httprequest.api.ApiGetPraise;
import com.norvario.education.httprequest.api.ApiSaveStudentTask;
import com.norvario.education.httprequest.api.ApiSelectTeacher;
import com.norvario.education.httprequest.api.GetStsAuthAccessUrl;
import com.norvario.education.httprequest.httpresponse.AddPraiseResponse;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.ClassStuTaskScoreResponse;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse.DataBean.AppraiseListInfoBean;
import com.norvario.education.httprequest.httpresponse.GetPraiseResponse;
import com.norvario.education.httprequest.httpresponse.GetPraiseResponse.DataBean.PraiseListInfoBean;
import com.norvario.education.httprequest.httpresponse.GetStsAuthAccessUrlRespones;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;
import com.norvario.education.httprequest.previewapi.ApiGetClassStuTaskScore;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.preview.mission.PreviewAppraiseAdapter;
import com.norvario.education.preview.pager.PreViewExperienceActivity;
import com.norvario.education.preview.pager.PreviewAnswerPaperActivity;
import com.norvario.education.student.course.TopLinearSmoothScroller;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.SegmentTabLayout;
import com.norvario.education.view.dialog.CommonTipDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are filled once from the arguments in onCreate; the rest are mutable state shared
 * between the click handlers and the network callbacks. Those callbacks run after the request
 * returns, so most of them check isAdded before they touch views.
 */
public class PreviewMicroClassVideoFragment extends BaseFragment {

    /**
     * This is the only request code onRequestPermissionsResult reacts to.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 2987;
    private static final int KEY_TAKE_PHOTO = 1;
    /**
     * These Bundle keys are shared by newInstance and onCreate. If a key is renamed on one side
     * only, the matching field falls back to getString's null, getBoolean's false, or the explicit
     * "" default for KEY_ALLOW_COMMENTS.
     */
    private static final String KEY_TASK_ID = "TASK_ID";
    private static final String KEY_TEST_ID = "TEST_ID";
    private static final String KEY_HAVE_PAPER = "HAVE_PAPER";
    private static final String KEY_COURSE_WARE = "COURSE_WARE";
    private static final String KEY_COURSE_ID = "COURSE_ID";
    private static final String KEY_TASK_TYPE = "TASK_TYPE";
    private static final String KEY_DURATION = "DURATION";
    private static final String KEY_DURATION_STUDENT = "DURATION_STUDENT";
    private static final String KEY_IS_FINISH = "IS_FINISH";
    private static final String KEY_IS_DRAG = "isDrag";
    private static final String KEY_CLASS_ID = "class_id";
    private static final String KEY_MODITY = "modity";
    private static final String KEY_VIDEO_NAME = "video_name";
    private static final String KEY_VIDEO_START_TIME = "key_video_start_time";
    private static final String KEY_VIDEO_END_TIME = "key_video_end_time";
    private static final String KEY_IS_OVERDUE = "IS_OVERDUE";
    private static final String KEY_ALLOW_COMMENTS = "KEY_ALLOW_COMMENTS";

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.round_progressbar)
    FlikerProgressBar roundProgressbar;
    @BindView(R.id.tv_check_think)
    TextView tvCheckThink;
    /**
     * Comes from the header inflated in initHead and stays null until initHead runs.
     * showAppraisePage shows or hides it depending on whether the page it just received had rows.
     */
    private LinearLayout ll_list;
    private PreviewAppraiseAdapter mAdapter;
    /**
     * Part of the local play-finish flag key (account id + task id + name) and sent with every
     * appraise, score and task-save request. onCreate can overwrite the "" default with null if
     * the argument is null.
     */
    private String mTaskId = "";
    private String taskType;
    private String classId;
    private String duration;
    private String durationStudent;
    /**
     * Only the exact value "I01" lets the user seek. Any other value, and an empty or null one,
     * disables the seek bar and clears the static progressState.
     */
    private String isDrag;
    private String modifyAfterSubmit;
    private String videoName;
    private String videoStartTime;
    private String videoEndTime;
    private String allowComments;
    private String tchCourseId;
    /**
     * Used only when have_paper is true: reaching the end of the clip then opens
     * PreviewAnswerPaperActivity with this id instead of showing the finish dialog.
     */
    private String testPaperId = "";
    private boolean have_paper = false;
    private boolean isOverdue;
    /**
     * Its URL decides two things: whether "pos=2" is appended to the play URL (any URL containing
     * "mp4") and whether the audio background is shown (last dot-separated part equal to "mp3").
     */
    private CourseDetailResponse.DataBean.CoursewareBean mCourseWare;
    public SketchData cacheData = new SketchData();
    /**
     * The value "S03" means the task is already finished: seeking is enabled at once, the appraise
     * list loads right away, and the tv_think tap does nothing.
     */
    private String isFinish;
    /**
     * Reassigned by every initHead call, so it always points at the player in the most recently
     * inflated header, whichever header the adapter ends up showing.
     */
    private JZVideoPlayerStandard myJZVideoPlayerStandard;
    //下载状态控制
    private Timer timer2;
    /**
     * Set to true on the first code 0 poll reply and never reset. Replies that arrive after that
     * are ignored, and the next timer tick cancels the timer.
     */
    private boolean isDownloadSucceed = false;
    /**
     * Set in initHead before playCourseWare runs, because both download requests and the STS
     * request send it as the resource id.
     */
    private int coursewareId;
    /**
     * Empty when a new appraise is being written; set to the tapped item's id before startIntent
     * when the user appends to an existing appraise.
     */
    private String appraiseId = "";
    /**
     * Holds the result of scanning the server's praise list in addPraise, which decides whether
     * the tap removes or adds a praise; praiseId holds the matching record id for the delete.
     */
    private boolean isPraise = false;
    private int praiseId;
    private AppraiseListInfoBean item;
    /**
     * Set to true by a resend tap and never cleared afterwards, so every later startIntent call,
     * including one from tv_think or the finish dialog, passes true.
     */
    private boolean isReviseState;
    List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo;
    private SegmentTabLayout tabLayout;
    /**
     * Recomputed on every scroll event; autoPlayVideo uses it as the number of attached child
     * views to check.
     */
    public int visibleCount = 0;
    /**
     * One-based page number sent to ApiGetAppraiseV3. Load-more increments it. A tab change, a
     * finished task in checkPlayed and message 6009 reset it to 1, which makes showAppraisePage
     * replace the list instead of appending to it.
     */
    private int mIndex = 1;
    /**
     * True only while tab 0 is selected; it is passed straight to ApiGetAppraiseV3. The default
     * false matches initHead starting on tab 1.
     */
    private boolean isAppraise = false;
    private String[] mTitle = {"只看自己", "查看全班"};
    /**
     * Adapter positions of the first and last visible rows, refreshed in onScrolled; their
     * difference plus one gives visibleCount.
     */
    public int firstVisibleItem, lastVisibleItem;

    /**
     * The courseware goes in through putSerializable, so CoursewareBean must implement
     * Serializable. Every other value is stored as a plain string or boolean under its own key and
     * read back in onCreate.
     */
    public static PreviewMicroClassVideoFragment newInstance(CourseDetailResponse.DataBean.CoursewareBean courseWare, String taskId, boolean have_paper, String testPaperId, String coursId, String taskType, String duration,
                                                             String durationStudent, String isFinish, String isDrag, String classId, String modify, String video_name,
                                                             String videoStartTime, String videoEndTime, boolean isOverdue, String allowComments) {

        Bundle arguments = new Bundle();
        arguments.putString(KEY_TASK_ID, taskId);
        arguments.putString(KEY_TEST_ID, testPaperId);
        arguments.putString(KEY_TASK_TYPE, taskType);
        arguments.putString(KEY_COURSE_ID, coursId);
        arguments.putString(KEY_DURATION, duration);
        arguments.putString(KEY_IS_FINISH, isFinish);
        arguments.putString(KEY_DURATION_STUDENT, durationStudent);
        arguments.putSerializable(KEY_COURSE_WARE, courseWare);
        arguments.putBoolean(KEY_HAVE_PAPER, have_paper);
        arguments.putString(KEY_IS_DRAG, isDrag);
        arguments.putString(KEY_CLASS_ID, classId);
        arguments.putString(KEY_MODITY, modify);
        arguments.putString(KEY_VIDEO_NAME, video_name);
        arguments.putString(KEY_VIDEO_END_TIME, videoEndTime);
        arguments.putString(KEY_VIDEO_START_TIME, videoStartTime);
        arguments.putBoolean(KEY_IS_OVERDUE, isOverdue);
        arguments.putString(KEY_ALLOW_COMMENTS,allowComments);
        PreviewMicroClassVideoFragment fragment = new PreviewMicroClassVideoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its declared default: mTaskId and testPaperId stay
        // "", have_paper and isOverdue stay false, and the other strings stay null.
        if (null != getArguments()) {
            mTaskId = getArguments().getString(KEY_TASK_ID);
            testPaperId = getArguments().getString(KEY_TEST_ID);
            have_paper = getArguments().getBoolean(KEY_HAVE_PAPER);
            // get() returns the stored Serializable, which is cast back to the courseware type; a
            // missing entry gives null, and initHead then skips playback.
            mCourseWare = (CourseDetailResponse.DataBean.CoursewareBean) getArguments().get(KEY_COURSE_WARE);
            tchCourseId = getArguments().getString(KEY_COURSE_ID);
            taskType = getArguments().getString(KEY_TASK_TYPE);
            duration = getArguments().getString(KEY_DURATION);
            durationStudent = getArguments().getString(KEY_DURATION_STUDENT);
            isFinish = getArguments().getString(KEY_IS_FINISH);
            isDrag = getArguments().getString(KEY_IS_DRAG);
            classId = getArguments().getString(KEY_CLASS_ID);
            videoName = getArguments().getString(KEY_VIDEO_NAME);
            modifyAfterSubmit = getArguments().getString(KEY_MODITY);
            videoEndTime = getArguments().getString(KEY_VIDEO_END_TIME);
            videoStartTime = getArguments().getString(KEY_VIDEO_START_TIME);
            isOverdue = getArguments().getBoolean(KEY_IS_OVERDUE, false);
            allowComments = getArguments().getString(KEY_ALLOW_COMMENTS,"");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before mRv is used. The adapter starts with null data and receives
        // rows only after getAppraise runs.
        View view = inflater.inflate(R.layout.fragment_micro_class_video_preview, container, false);
        ButterKnife.bind(this, view);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PreviewAppraiseAdapter(null, CommonDatas.getAccountId(), getActivity(), mTaskId, classId,allowComments);
        boolean be_comment = have_paper;
        // Three teacher-info sources. With the listening flag set, the teacher comes from the
        // cached CommonDatas teacher fields. Role "A03" looks the teacher up asynchronously
        // through getTeacher. Role "A02" uses the logged-in user. Any other role gets no teacher
        // info.
        if (Constants.isListeningInfo) {
            List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo = new ArrayList<>();
            SelectTeacherResponse.DataBean.ClassTeacherInfoBean teacherInfoBean = new SelectTeacherResponse.DataBean.ClassTeacherInfoBean();
            teacherInfoBean.setTchIconUrl(CommonDatas.getTeacherIcon());
            teacherInfoBean.setTeacherName(CommonDatas.getTeacherName());
            teacherInfoBean.setSubjectType(CommonDatas.getSubjectType());
            // Integer.parseInt throws NumberFormatException for a null or non-numeric teacher
            // account, and nothing here catches it.
            teacherInfoBean.setAccountNo(Integer.parseInt(CommonDatas.getTeacherAccount()));
            teacherInfoBean.setSchoolId(CommonDatas.getBelongSchoolId());
            classTeacherInfo.add(teacherInfoBean);
            mAdapter.setTeahcerInfo(classTeacherInfo,allowComments);
            // initHead runs here, and the call after the scroll listener setup is skipped for this
            // case. Each call inflates a new header and may start another media request.
            initHead();
            mRv.setAdapter(mAdapter);
            LogUtils.file(LOG_TAG + "onCreateView() set Adapter TeacherInfo is:" + classTeacherInfo);
        } else {
            if (CommonDatas.getRoleType().equals("A03")) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("interUser", "YOUR_INTER_USER");
                    object.put("interPwd", InterfaceParameters.interPwd);
                    object.put("accountNo", CommonDatas.getAccountId());
                    // Only the JSON building can throw here. If it does, getTeacher is never
                    // called and the adapter keeps no teacher info.
                    getTeacher(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (CommonDatas.getRoleType().equals("A02")) {
                    List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo = new ArrayList<>();
                    SelectTeacherResponse.DataBean.ClassTeacherInfoBean teacherInfoBean = new SelectTeacherResponse.DataBean.ClassTeacherInfoBean();
                    teacherInfoBean.setTchIconUrl(CommonDatas.getIconUrl());
                    teacherInfoBean.setTeacherName(CommonDatas.getUserName());
                    teacherInfoBean.setSubjectType(CommonDatas.getSubjectType());
                    // Here the current user's own account id is parsed as the teacher account, so
                    // it has to be numeric as well.
                    teacherInfoBean.setAccountNo(Integer.parseInt(CommonDatas.getAccountId()));
                    classTeacherInfo.add(teacherInfoBean);
                    mAdapter.setTeahcerInfo(classTeacherInfo,allowComments);
                    initHead();
                    mRv.setAdapter(mAdapter);
                    LogUtils.file(LOG_TAG + "onCreateView() set Adapter TeacherInfo is:" + classTeacherInfo);
                }
            }
        }
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mIndex is raised before the request because getAppraise reads it when it runs.
                // For example, after page 1 is shown, reaching the end asks for page "2" with page
                // size "10", and showAppraisePage then appends the rows.
                mIndex++;
                getAppraise();
            }
        }, mRv);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Autoplay is checked only once scrolling settles to idle, using the count
                        // worked out in onScrolled; dragging and settling do nothing.
                        autoPlayVideo(recyclerView, visibleCount);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // For example, first visible 3 and last visible 6 give a count of 4. Header rows
                // are counted too because these are adapter positions.
                visibleCount = lastVisibleItem - firstVisibleItem + 1;

            }
        });
        mRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_like) {//点赞与取消点赞
                    // The tap does not know the current praise state locally; addPraise asks the
                    // server first and then adds or removes. The position is read again when the
                    // reply arrives.
                    addPraise(mAdapter.getItem(position).getAppraiseId() + "", position);
                }else if(view.getId()==R.id.tv_resend){
                    // An expired task blocks appending before any limit check.
                    if(isOverdue){
                        ToastUtils.showShortToast("很抱歉，当前任务已结束！");
                        return;
                    }
                    // At most three appends per appraise: a list of size 3 is refused, while size
                    // 2 or less goes on to the experience screen in revise mode. A null or empty
                    // list, as EmptyUtils judges it, takes the second branch with the same effect.
                    if(EmptyUtils.isNotEmpty(mAdapter.getItem(position).getPubAppendContentInfoList())) {
                        if(mAdapter.getItem(position).getPubAppendContentInfoList().size()==3) {
                            ToastUtils.showShortToast("该评论最多能追加3次!!!");
                            return;
                        }else {
                            isReviseState = true;
                            appraiseId = mAdapter.getItem(position).getAppraiseId() + "";
                            startIntent();
                        }
                    }else {
                        isReviseState=true;
                        appraiseId = mAdapter.getItem(position).getAppraiseId() + "";
                        startIntent();
                    }
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Sets the adapter again after the listeners are attached; in the listening and "A02"
        // branches it was already set above.
        mRv.setAdapter(mAdapter);
        // For role "A03" and any role other than "A02", when the listening flag is off, the header
        // is built only here, after the listeners exist.
        if (!Constants.isListeningInfo && !"A02".equals(CommonDatas.getRoleType())) {
            initHead();
        }
        // The guard is needed because onCreateView can run again for the same instance when its
        // view is recreated, while onDestroy unregisters only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // releaseAllVideos is static in the player library, so it stops any player, including ones
        // inside list rows.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    //切换fragment释放视频
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //  如果切换出去了 就释放视频
        if (!isVisibleToUser) {
            JZVideoPlayerStandard.releaseAllVideos();
        }
    }

    @OnClick({R.id.tv_think, R.id.tv_check_think})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_think:
                // The key checked here is built from videoName, while checkPlayed stores the flag
                // under a key built from fileName (name_id.extension). The two match only when the
                // caller passes that same name as video_name.
                if (!"S03".equals(isFinish)) {
                    if (!CommonDatas.getVideoPlayFinsh(CommonDatas.getAccountId() + mTaskId + videoName)) {
                        ToastUtils.showLongToast("请看完视频后答题");
                        return;
                    }
                    startIntent();
                }
                break;
            case R.id.tv_check_think:
                // Scrolling targets adapter position 1, which is the first appraise when exactly
                // one header row sits at position 0.
                if (EmptyUtils.isNotEmpty(mAdapter.getData())) {
                    TopLinearSmoothScroller linearSmoothScroller = new TopLinearSmoothScroller(mRv.getContext());
                    linearSmoothScroller.setTargetPosition(2 -1);//滚动到头部之后的第一条评论
                    mRv.getLayoutManager().startSmoothScroll(linearSmoothScroller);
                }
                break;
        }
    }

    /**
     * Inflated with a null parent, and not attached here: the header joins the adapter only after
     * a playable URL is resolved. If the courseware or its URL is empty, the header is built but
     * never shown.
     */
    private void initHead() {
        View head = LayoutInflater.from(getContext()).inflate(R.layout.head_micro_class_video, null);
        myJZVideoPlayerStandard = head.findViewById(R.id.video);
        ll_list = head.findViewById(R.id.ll_list);
        tabLayout = head.findViewById(R.id.tab);
        tabLayout.setTabData(mTitle);
        // Starting on index 1 matches isAppraise's default of false, so the first list fetch is
        // the whole-class view.
        tabLayout.setCurrent(1);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Both tabs reset to page 1 so that showAppraisePage replaces the rows instead of
                // appending another tab's rows.
                if (position == 0) {
                    isAppraise = true;
                    mIndex=1;
                    getAppraise();
                } else {
                    isAppraise = false;
                    mIndex=1;
                    getAppraise();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        if (EmptyUtils.isNotEmpty(mCourseWare) && EmptyUtils.isNotEmpty(mCourseWare.getUrl())) {
            // Worked example: name "Lesson", id 42 and a URL ending "/clip.mp4" split on dots to a
            // last part "mp4", giving "Lesson_42.mp4". A URL with no dot gives the whole URL as
            // the extension.
            String[] split = mCourseWare.getUrl().split("\\.");
            String filename = mCourseWare.getCoursewareName() + "_" + mCourseWare.getCoursewareId() + "." + split[split.length - 1];
            coursewareId = mCourseWare.getCoursewareId();
            // Catches the UnsupportedEncodingException that playCourseWare declares through
            // URLDecoder, along with any other exception thrown while the requests are being set
            // up.
            try {
                playCourseWare(filename, mCourseWare.getUrl(), head);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.file(LOG_TAG + "initHead() UnsupportedEncodingException:" + e.getMessage());
            }
        }
    }


    /**
     * key is the appraise id as a string. The server's praise list for that key decides between
     * DelPraise and AddPraise, and the local item at position is then changed to match, without
     * reloading the list.
     */
    private void addPraise(String key, int position) {
        new ApiGetPraise().GetPraise(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), "P01", key, new ApiCallback<GetPraiseResponse>() {
            @Override
            public void onSuccess(GetPraiseResponse res) {
                if (!isAdded()) {
                    return;
                }
                isPraise = false;
                // Reads the first data element, so an empty data list throws inside the callback.
                // With no match the flag stays false and a new praise is added.
                for (int i = 0; i < res.getData().get(0).getPraiseListInfo().size(); i++) {
                    if (String.valueOf(res.getData().get(0).getPraiseListInfo().get(i).getAccountNo()).equals(CommonDatas.getAccountId())) {
                        // isPraise is a field that is cleared before each check, so it only
                        // reflects this item's praise list.
                        isPraise = true;
                        praiseId = res.getData().get(0).getPraiseListInfo().get(i).getPraiseId();
                    }
                }
                if (isPraise) {//被点过赞，取消点赞
                    new ApiDelPraise().DelPraise(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), praiseId + "", new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse model) {
                            if (!isAdded()) {
                                return;
                            }
                            // On delete the count drops by one and every entry whose account
                            // equals the current account is removed, not just the first one.
                            item = mAdapter.getItem(position);
                            item.setPraiseCount(item.getPraiseCount() - 1);
                            item.setPraiseFlag(false);
                            Iterator<PraiseListInfoBean> iterator = item.getPraiseList().iterator();
                            while (iterator.hasNext()) {
                                PraiseListInfoBean info = iterator.next();
                                if (info.getAccountNo() == Integer.parseInt(CommonDatas.getAccountId())) {
                                    iterator.remove();
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            isPraise = false;
                            ToastUtils.showShortToast("点赞删除成功");
                        }

                        @Override
                        public void onError(String Message) {
                            ToastUtils.showShortToast(Message);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else {//没被点过赞，点赞
                    new ApiAddPraise().addPraise("P01", key, CommonDatas.getAccountId(), CommonDatas.getAccountId(), CommonDatas.getRoleType(), CommonDatas.getPreviewSchoolId(), new ApiCallback<AddPraiseResponse>() {
                        @Override
                        public void onSuccess(AddPraiseResponse response) {
                            if (!isAdded()) {
                                return;
                            }
                            item = mAdapter.getItem(position);
                            item.setPraiseCount(item.getPraiseCount() + 1);
                            item.setPraiseFlag(true);
                            // The local praise list grows only while it holds fewer than 10
                            // entries, but the count always goes up. With 10 entries, for example,
                            // the count becomes 11 and the list stays at 10.
                            if (item.getPraiseList().size() < 10) {
                                PraiseListInfoBean info = new PraiseListInfoBean();
                                info.setAccountNo(Integer.parseInt(CommonDatas.getAccountId()));
                                item.getPraiseList().add(info);
                            }
                            mAdapter.notifyDataSetChanged();
                            ToastUtils.showShortToast("点赞成功！！");
                        }

                        @Override
                        public void onError(String Message) {
                            // Errors whose message equals this exact server text are not shown;
                            // any other message is shown as a toast.
                            if (!Message.equals("重复点赞")) {
                                ToastUtils.showShortToast(Message);
                            }
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }

            @Override
            public void onError(String Message) {

            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * Shows the progress bar first. In classroom mode it asks the local host to serve the file,
     * using 60 second read and write timeouts and a 3 second connect timeout. Code 0 plays at once
     * and code 1 starts polling, while a bad reply body or an HTTP error falls back to
     * getStsAuthAccessUrl. Outside classroom mode it goes straight to the STS path.
     */
    private void playCourseWare(String fileName, String tcpUrl, View head) throws Exception {
        if (null != roundProgressbar) {
            roundProgressbar.setVisibility(View.VISIBLE);
        }
        OkHttpClient.Builder builder;
        if (Constants.isClassroom) {
            builder = new OkHttpClient.Builder();
            builder.readTimeout(1000 * 60, TimeUnit.MILLISECONDS);
            builder.writeTimeout(1000 * 60, TimeUnit.MILLISECONDS);
            builder.connectTimeout(1000 * 3, TimeUnit.MILLISECONDS);

            LogUtils.d(tcpUrl + "  " + URLDecoder.decode(tcpUrl, "UTF-8"));
            OkGo.<String>post(CommonDatas.getLocalHost() + "download").client(builder.build()).params("fileName", fileName).
                    params("operateAccountNo", CommonDatas.getAccountId()).
                    params("belongSchoolId", CommonDatas.getPreviewSchoolId()).
                    params("downloadUrl", tcpUrl).
                    params("courseName", CommonDatas.getCourseId()).
                    params("requestType", "T01").
                    params("resourceId", coursewareId).
                    params("resourceType", "R01").
                    params("sysTypeCd", "S01").
                    params("counterType", "C04").
                    execute(new StringCallback() {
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
                            LogUtils.d(response.body());
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response.body());
                                // A reply with a code other than 0 or 1 matches no branch, so the
                                // progress bar stays visible and no player is set up.
                                if (jsonObject.optInt("code") == 0) {
                                    if (null != roundProgressbar) {//先判断是否有控件 不然数据回来 界面立马被销毁 会空指针
                                        roundProgressbar.setVisibility(View.GONE);
                                    }
                                    String downLoadPath = jsonObject.getString("downloadUrl");
                                    // For a URL containing "mp4", "pos=2" joins any existing query
                                    // with "&", otherwise it starts one with "?". So "v/a.mp4"
                                    // becomes "v/a.mp4?pos=2" and "v/a.mp4?t=1" becomes
                                    // "v/a.mp4?t=1&pos=2".
                                    String finalUrl = CommonDatas.getLocalHost() + downLoadPath;
                                    if (mCourseWare.getUrl().contains("mp4")) {
                                        if (finalUrl.contains("?")) {
                                            finalUrl += "&pos=2";
                                        } else {
                                            finalUrl += "?pos=2";
                                        }
                                    }
                                    // The player is given the cache proxy's URL rather than the
                                    // source URL, so playback goes through the shared
                                    // HttpProxyCacheServer from BaseApplication.
                                    HttpProxyCacheServer proxy = getProxy();
                                    String proxyUrl = proxy.getProxyUrl(finalUrl);
                                    LogUtils.i("微课视频地址", finalUrl);
                                    if (StringUtil.isNotEmpty(isDrag)) {
                                        if (isDrag.equals("I01")) {
                                            // progressState is a static field of the player class,
                                            // so this setting affects every JZVideoPlayerStandard,
                                            // not only this header's player.
                                            JZVideoPlayerStandard.progressState = true;
                                            myJZVideoPlayerStandard.progressBar.setEnabled(true);
                                        } else {
                                            JZVideoPlayerStandard.progressState = false;
                                            myJZVideoPlayerStandard.progressBar.setEnabled(false);
                                        }
                                    } else {
                                        JZVideoPlayerStandard.progressState = false;
                                        myJZVideoPlayerStandard.progressBar.setEnabled(false);
                                    }
                                    myJZVideoPlayerStandard.setUp(proxyUrl, JZVideoPlayerStandard.CURRENT_STATE_NORMAL, StringUtil.isNotEmpty(mCourseWare.getCoursewareName()) ? mCourseWare.getCoursewareName() : "");
                                    // Both fullscreen and normal orientation are static settings
                                    // and are set to landscape here.
                                    JZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                    JZVideoPlayerStandard.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                    String[] split = mCourseWare.getUrl().split("\\.");
                                    // Audio clips show a static image behind the player. On this
                                    // path other types hide the background with GONE, while the
                                    // polling and STS paths use INVISIBLE.
                                    if (split[split.length - 1].equals("mp3")) {
                                        myJZVideoPlayerStandard.background.setVisibility(View.VISIBLE);
                                        Glide.with(getActivity()).load(R.drawable.music4321).into(myJZVideoPlayerStandard.background);
                                    } else {
                                        myJZVideoPlayerStandard.background.setVisibility(View.GONE);
                                    }
                                    // Adding the header comes before checkPlayed, which relies on
                                    // the player being set up.
                                    mAdapter.addHeaderView(head);
                                    checkPlayed(fileName);
                                } else if (jsonObject.optInt("code") == 1) {
                                    showToast("主控机正在下载中，请稍候...");
                                    // Same parse rule as in the poll: a missing or non-numeric
                                    // progress is read as 0.
                                    int progress = jsonObject.optInt("progress");
                                    if (null != roundProgressbar) {
                                        roundProgressbar.setProgress(progress);
                                    }
                                    // The first progress value comes from this reply;
                                    // checkFileDownloadState then polls the same endpoint with the
                                    // same parameters.
                                    checkFileDownloadState(fileName, tcpUrl, head);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtils.file(LOG_TAG + "playCourseWare() Exception:" + e.getMessage());
                                if (null != roundProgressbar) {//先判断是否有控件 不然数据回来 界面立马被销毁 会空指针
                                    roundProgressbar.setVisibility(View.GONE);
                                }
                                getStsAuthAccessUrl(fileName, head);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            if (null != roundProgressbar) {//先判断是否有控件 不然数据回来 界面立马被销毁 会空指针
                                roundProgressbar.setVisibility(View.GONE);
                            }
                            getStsAuthAccessUrl(fileName, head);
                        }
                    });
        } else {
            if (null != roundProgressbar) {
                roundProgressbar.setVisibility(View.GONE);
            }
            getStsAuthAccessUrl(fileName, head);
        }
    }

    /**
     * Polls the local host's download endpoint until it reports the file is ready, then sets up
     * the player exactly as the code 0 branch of playCourseWare does. Each tick sends a fresh
     * request, so several replies can be pending at once.
     */
    private void checkFileDownloadState(String fileName, String tcpUrl, View head) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (isDownloadSucceed) {
                    timer2.cancel();
                    if (null != roundProgressbar) {//先判断是否有控件 不然数据回来 界面立马被销毁 会空指针
                        roundProgressbar.setVisibility(View.GONE);
                    }
                } else {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.readTimeout(1000 * 60, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(1000 * 60, TimeUnit.MILLISECONDS);
                    builder.connectTimeout(1000 * 3, TimeUnit.MILLISECONDS);

                    // Unlike the first request, empty account, school and course ids are sent as
                    // "1" here.
                    OkGo.<String>post(CommonDatas.getLocalHost() + "download").client(builder.build()).params("fileName", fileName).
                            params("operateAccountNo", StringUtil.isNotEmpty(CommonDatas.getAccountId()) ? CommonDatas.getAccountId() : "1").
                            params("belongSchoolId", StringUtil.isNotEmpty(CommonDatas.getPreviewSchoolId()) ? CommonDatas.getPreviewSchoolId() : "1").
                            params("downloadUrl", tcpUrl).
                            params("courseName", StringUtil.isNotEmpty(CommonDatas.getCourseId()) ? CommonDatas.getCourseId() : "1").
                            params("requestType", "T01").
                            params("resourceId", coursewareId).
                            params("resourceType", "R01").
                            params("sysTypeCd", "S01").
                            params("counterType", "C04").
                            execute(new StringCallback() {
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
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(response.body());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        LogUtils.file(LOG_TAG + "checkFileDownloadState() Exception:" + e.getMessage());
                                    }
                                    if (jsonObject == null) {
                                        return;
                                    }
                                    if (jsonObject.optInt("code") == 0) {//下载完成
                                        // Replies to earlier polls can still arrive after success;
                                        // this check makes sure only the first code 0 reply sets
                                        // up the player and adds the header.
                                        if (!isDownloadSucceed) {
                                            isDownloadSucceed = true;
                                            timer2.cancel();
                                            if (null != roundProgressbar) {//先判断是否有控件 不然数据回来 界面立马被销毁 会空指针
                                                roundProgressbar.setVisibility(View.GONE);
                                            }
                                            try {
                                                String downLoadPath = jsonObject.getString("downloadUrl");
                                                String finalUrl = CommonDatas.getLocalHost() + downLoadPath;
                                                if (mCourseWare.getUrl().contains("mp4")) {
                                                    if (finalUrl.contains("?")) {
                                                        finalUrl += "&pos=2";
                                                    } else {
                                                        finalUrl += "?pos=2";
                                                    }
                                                }
                                                HttpProxyCacheServer proxy = getProxy();
                                                String proxyUrl = proxy.getProxyUrl(finalUrl);
                                                LogUtils.i("微课视频地址", finalUrl);
                                                if (StringUtil.isNotEmpty(isDrag)) {
                                                    if (isDrag.equals("I01")) {
                                                        JZVideoPlayerStandard.progressState = true;
                                                        myJZVideoPlayerStandard.progressBar.setEnabled(true);
                                                    } else {
                                                        JZVideoPlayerStandard.progressState = false;
                                                        myJZVideoPlayerStandard.progressBar.setEnabled(false);
                                                    }
                                                } else {
                                                    JZVideoPlayerStandard.progressState = false;
                                                    myJZVideoPlayerStandard.progressBar.setEnabled(false);
                                                }
                                                myJZVideoPlayerStandard.setUp(proxyUrl, JZVideoPlayerStandard.CURRENT_STATE_NORMAL, StringUtil.isNotEmpty(mCourseWare.getCoursewareName()) ? mCourseWare.getCoursewareName() : "");
                                                JZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                                JZVideoPlayerStandard.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                                String[] split = mCourseWare.getUrl().split("\\.");
                                                if (split[split.length - 1].equals("mp3")) {
                                                    myJZVideoPlayerStandard.background.setVisibility(View.VISIBLE);
                                                    Glide.with(getActivity()).load(R.drawable.music4321).into(myJZVideoPlayerStandard.background);
                                                } else {
                                                    myJZVideoPlayerStandard.background.setVisibility(View.INVISIBLE);
                                                }
                                                mAdapter.addHeaderView(head);
                                                checkPlayed(fileName);
                                            } catch (Exception e) {
                                                LogUtils.file(LOG_TAG + "checkFileDownloadState() Exception:" + e.getMessage());
                                            }
                                        }
                                    } else if (jsonObject.optInt("code") == 1) {//下载中
                                        // A code 1 reply carries progress as a number; a missing or
                                        // non-numeric value is read as 0.
                                        int progress = jsonObject.optInt("progress");
                                        if (null != roundProgressbar) {
                                            roundProgressbar.setProgress(progress);
                                        }
                                    }
                                }

                                // An HTTP error only skips this tick; the timer keeps polling, and
                                // no STS fallback is tried here.
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                }
                            });
                }
            }
        };
        timer2 = new Timer();
        // Polls at once, then every 3 seconds on the Timer's background thread. A code 0 reply,
        // isDownloadSucceed already set, or onDestroyView cancels timer2, so the polling goes on
        // until then.
        timer2.schedule(timerTask, 0, 3 * 1000);
    }


    /**
     * Asks for an access URL for the courseware URL and uses the first data element. It applies
     * the same "pos=2" rule as the download path but gives no progress bar feedback.
     */
    private void getStsAuthAccessUrl(String filename, View head) {
        new GetStsAuthAccessUrl().getStsAuthAccessUrl(mCourseWare.getUrl(), coursewareId + "", "R01", new ApiCallback<GetStsAuthAccessUrlRespones>() {
            @Override
            public void onSuccess(GetStsAuthAccessUrlRespones respones) {
                if (!isAdded()) {
                    return;
                }
                String accessUrl = respones.getData().get(0).getAccessUrl();
                String videoUrl;
                if (mCourseWare.getUrl().contains("mp4")) {
                    if (accessUrl.contains("?")) {
                        videoUrl = accessUrl + "&pos=2";
                    } else {
                        videoUrl = accessUrl + "?pos=2";
                    }
                } else {
                    videoUrl = respones.getData().get(0).getAccessUrl();
                }
                // For a non-mp4 courseware the access URL is used unchanged, apart from being
                // routed through the cache proxy.
                final String proxyUrl = getProxy().getProxyUrl(videoUrl);
                LogUtils.i("微课视频地址", videoUrl);
                if (StringUtil.isNotEmpty(isDrag)) {
                    if (isDrag.equals("I01")) {
                        JZVideoPlayerStandard.progressState = true;
                        myJZVideoPlayerStandard.progressBar.setEnabled(true);
                    } else {
                        JZVideoPlayerStandard.progressState = false;
                        myJZVideoPlayerStandard.progressBar.setEnabled(false);
                    }
                } else {
                    JZVideoPlayerStandard.progressState = false;
                    myJZVideoPlayerStandard.progressBar.setEnabled(false);
                }
                myJZVideoPlayerStandard.setUp(proxyUrl, JZVideoPlayerStandard.CURRENT_STATE_NORMAL, StringUtil.isNotEmpty(mCourseWare.getCoursewareName()) ? mCourseWare.getCoursewareName() : "");
                // This GONE is overridden a few steps later by the mp3 check, which sets VISIBLE
                // or INVISIBLE.
                myJZVideoPlayerStandard.background.setVisibility(View.GONE);
                JZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                JZVideoPlayerStandard.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                String[] split = mCourseWare.getUrl().split("\\.");
                if (split[split.length - 1].equals("mp3")) {
                    myJZVideoPlayerStandard.background.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(R.drawable.music4321).into(myJZVideoPlayerStandard.background);
                } else {
                    myJZVideoPlayerStandard.background.setVisibility(View.INVISIBLE);
                }
                mAdapter.addHeaderView(head);
                checkPlayed(filename);
            }

            @Override
            public void onError(String Message) {
                // On an API error only a toast is shown; the header is never added, so no player
                // appears.
                ToastUtils.showShortToast(Message);
            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * Runs after each success path has set up the player. A finished task ("S03") gets seeking, a
     * "S01" state message and page 1 of appraises. Otherwise the start button and seek bar
     * listeners record start and completion, so that seeking cannot complete the task.
     */
    private void checkPlayed(String fileName) {
        if (!isAdded()) {
            return;
        }
        myJZVideoPlayerStandard.fullscreenButton.setVisibility(View.INVISIBLE);
        if ("S03".equals(isFinish)) {
            JZVideoPlayerStandard.progressState = true;
            myJZVideoPlayerStandard.progressBar.setEnabled(true);
            EventBus.getDefault().post(new EventBusMsg(7001, "S01"));
            mIndex=1;
            getAppraise();
        } else {
            //**********************控制播放进度状态，同时保存学生进度，防止拖动进度完成任务
            myJZVideoPlayerStandard.thumbImageView.setClickable(false);
            myJZVideoPlayerStandard.setOnClickBottomListener(new JZVideoPlayer.OnClickBottomListener() {
                @Override
                public void onStartVideoClick() {
                    // T01 is saved on each start tap while the videoStartTime argument is empty;
                    // that argument is never updated here, so repeated taps resend it.
                    if (TextUtils.isEmpty(videoStartTime) && !"S03".equals(isFinish)) {
                        saveTaskT04("T01");
                    }
                }
            });
            myJZVideoPlayerStandard.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Log.d("微课视频播放进度", String.valueOf(progress));
                    LogUtils.file("微课视频播放进度:" + progress);
                    // The seek gate from isDrag is applied again on every progress change, so
                    // nothing else can leave the bar enabled against the argument.
                    if (StringUtil.isNotEmpty(isDrag)) {
                        if (isDrag.equals("I01")) {
                            JZVideoPlayerStandard.progressState = true;
                            seekBar.setEnabled(true);
                        } else {
                            JZVideoPlayerStandard.progressState = false;
                            seekBar.setEnabled(false);
                        }
                    } else {
                        JZVideoPlayerStandard.progressState = false;
                        seekBar.setEnabled(false);
                    }
                    // At 100 the completion branch runs unless both an end time exists and the
                    // local finish flag is set, in which case it only logs. When videoEndTime is
                    // empty, the branch runs each time progress reaches 100.
                    if (progress == 100) {
                        if (!TextUtils.isEmpty(videoEndTime) && CommonDatas.getVideoPlayFinsh(CommonDatas.getAccountId() + mTaskId + fileName)) {
                            LogUtils.file("微课视频播放完成", " video start time :" + videoStartTime + " video end time :" + videoEndTime + " local id:" + CommonDatas.getAccountId() + "_" + mTaskId + "_" + fileName);
                        } else {
                            // The local flag is saved first; this is the flag that tv_think and
                            // the check below read. Then 7009 and "S02" are posted and T02 is
                            // saved.
                            CommonDatas.saveVideoPlayFinsh(CommonDatas.getAccountId() + mTaskId + fileName, true);
                            //播放完成进入练习
                            EventBus.getDefault().post(new EventBusMsg(7009));
                            myJZVideoPlayerStandard.setProgressBar();
                            seekBar.setEnabled(true);
                            //播放完成仍需保存任务状态
                            if (have_paper) {
                                // With a test paper the answer sheet opens straight away; without
                                // one, a dialog offers the experience-writing screen.
                                PreviewAnswerPaperActivity.newIntent(getActivity(), testPaperId, mTaskId, taskType, duration, tchCourseId, durationStudent, modifyAfterSubmit, classId);
                            } else {
                                showVideoFinishDialog();
                            }
                            EventBus.getDefault().post(new EventBusMsg(7001, "S02"));
                            saveTaskT04("T02");
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    myJZVideoPlayerStandard.onStartTrackingTouch(seekBar);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    myJZVideoPlayerStandard.onStopTrackingTouch(seekBar);
                }
            });
            //已播放完成则允许拖动进度
            if (!TextUtils.isEmpty(videoEndTime) && CommonDatas.getVideoPlayFinsh(CommonDatas.getAccountId() + mTaskId + fileName)) {
                JZVideoPlayerStandard.progressState = true;
                myJZVideoPlayerStandard.progressBar.setEnabled(true);
                EventBus.getDefault().post(new EventBusMsg(7001, "S02"));
            }
        }
    }

    /**
     * Two requests in a chain. ApiGetAppraiseV3 fetches page mIndex of size "10", filtered by
     * isAppraise. Then ApiGetClassStuTaskScore supplies scores, which are merged into the rows
     * before showAppraisePage. An empty or null first reply ends load-more without touching the
     * rows.
     */
    private void getAppraise() {
        showLoading();
        new ApiGetAppraiseV3().GetCourseInfo("A01", mTaskId, mIndex + "", "10",
                CommonDatas.getAccountId(),
                CommonDatas.getRoleType(), CommonDatas.getPreviewSchoolId(), classId, true,isAppraise, new ApiCallback<GetAppraiseResponse>() {
                    @Override
                    public void onSuccess(GetAppraiseResponse model) {
                        if (null == model || null == model.getData() || model.getData().size() == 0) {
                            mAdapter.loadMoreEnd(true);
                            hideLoading();
                            return;
                        }
                        List<AppraiseListInfoBean> list = model.getData().get(0).getAppraiseListInfo();
                        new ApiGetClassStuTaskScore().getData(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), mTaskId, classId, new ApiCallback<ClassStuTaskScoreResponse>() {
                            @Override
                            public void onSuccess(ClassStuTaskScoreResponse model) {
                                hideLoading();
                                // Each map links account-number strings to scores, and every row
                                // whose account key appears gets that score. For example,
                                // {"1001":"85"} sets "85" on each appraise by account 1001. A
                                // later map overrides an earlier one for the same key.
                                ArrayList<HashMap<String, String>> stuScoreList = model.getData();
                                for (int i = 0; i < stuScoreList.size(); i++) {
                                    for (int j = 0; j < list.size(); j++) {
                                        String accountNo = list.get(j).getAppraiseAccountNo() + "";
                                        if (stuScoreList.get(i).containsKey(accountNo)) {
                                            String taskScore = stuScoreList.get(i).get(accountNo);
                                            list.get(j).setTaskScore(taskScore);
                                        }
                                    }
                                }
                                showAppraisePage(list);
                            }

                            @Override
                            public void onError(String error) {
                                // On this error loading is hidden and the page is shown without
                                // scores.
                                LogUtils.fileE(error);
                                hideLoading();
                                showAppraisePage(list);
                            }

                            // On failure the loading indicator is hidden but the fetched rows are
                            // not shown.
                            @Override
                            public void onFailure() {
                                hideLoading();

                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.fileE(error);
                        hideLoading();
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                    }
                });
    }

    /**
     * Page 1 replaces the rows and later pages append. An empty page ends load-more; otherwise
     * image infos are rebuilt over all rows, not just the new ones, and passed on with the page
     * number. ll_list visibility follows this page's list alone.
     */
    private void showAppraisePage(List<AppraiseListInfoBean> list) {
        if (mIndex == 1) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        if (list.size() == 0) {
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.setImageInfos(setImageInfos(mAdapter.getData()),mIndex);
            mAdapter.loadMoreComplete();
        }
        if (EmptyUtils.isNotEmpty(list)) {
            ll_list.setVisibility(View.VISIBLE);
        } else {
            ll_list.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Prefix for the messages this class writes with LogUtils.file.
     */
    private static final String LOG_TAG = "预习-任务-微课程->";

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment also releases players, together with onPause and setUserVisibleHint.
        if (hidden) {
            JZVideoPlayerStandard.releaseAllVideos();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops download polling when the view goes away. Replies already in flight still return
        // and are dropped by their isAdded check.
        if (timer2 != null) {
            timer2.cancel();
        }
    }

    /**
     * Reports a task operation for the current account and course. It is called with T01 on start,
     * T02 at the end of the clip, and T04 on message 6009 when there is no paper. Only a T04
     * success shows a toast and posts 4003 with the task id; errors are ignored.
     */
    private void saveTaskT04(final String operType) {
        new ApiSaveStudentTask().saveStuTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                CommonDatas.getAccountId(), tchCourseId, operType, mTaskId, "", new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (operType.equals("T04")) {
                            ToastUtils.showShortToast("任务已完成");
                            EventBusMsg msg = new EventBusMsg(4003, mTaskId);
                            EventBus.getDefault().post(msg);
                        }
                    }

                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }


    //video缓存代理
    private HttpProxyCacheServer getProxy() {
        return BaseApplication.getProxy(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Any denied result returns early and all granted results break, so neither case
            // triggers further work here.
            case CAMERA_PERMISSION_REQUEST_CODE:
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded register in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, as the annotation asks. The two checks are independent, so one
     * message can match both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        if (msg.object instanceof AppraiseListInfoBean) {
            // msg.what is read as a position that includes header rows; for example, what 3 with
            // one header replaces data index 2.
            int position = msg.what - mAdapter.getHeaderLayoutCount();
            mAdapter.setData(position, (AppraiseListInfoBean) msg.object);
            mAdapter.notifyItemChanged(msg.what + mAdapter.getHeaderLayoutCount(), item);
        }
        // Message 6009 marks the task as "S01", saves T04 when there is no paper, and reloads page
        // 1 of appraises.
        if (msg.what == 6009) {
            EventBus.getDefault().post(new EventBusMsg(7001, "S01"));
            if (!have_paper) {
                saveTaskT04("T04");
            }
            mIndex=1;
            getAppraise();
        }

    }

    /**
     * Uses the first data element's teacher list and sets the adapter again so the rows see it.
     * Errors and failures are ignored, which leaves the adapter without teacher info.
     */
    private void getTeacher(final String json) {
        new ApiSelectTeacher().getTeacher(json, new ApiCallback<SelectTeacherResponse>() {
            @Override
            public void onSuccess(SelectTeacherResponse model) {
                if (!isAdded()) {
                    return;
                }
                classTeacherInfo = model.getData().get(0).getClassTeacherInfo();
                mAdapter.setTeahcerInfo(classTeacherInfo,allowComments);
                mRv.setAdapter(mAdapter);
                LogUtils.file(LOG_TAG + "onCreateView() set Adapter TeacherInfo is:" + classTeacherInfo);
            }

            @Override
            public void onError(String Message) {
            }

            @Override
            public void onFailure() {

            }
        });
    }

    //视频自动播放
    private void autoPlayVideo(RecyclerView mRecyclerView, int visibleCount) {
        // Requires the fragment to be attached, because getActivity is used below for the screen
        // metrics.
        if (!isAdded()) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        if (mAdapter.getData().size() <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // getChildAt indexes attached child views, not adapter positions, so index 0 is the
        // topmost visible row, which may be the header.
        for (int i = 0; i < visibleCount; i++) {
            if (null != layoutManager &&
                    layoutManager.getChildAt(i) != null &&
                    layoutManager.getChildAt(i).findViewById(R.id.preview_item_video_player) != null &&
                    mAdapter != null) {
                JZVideoPlayerStandard player =
                        (JZVideoPlayerStandard) layoutManager.getChildAt(i).findViewById(R.id.preview_item_video_player);
                if (player != null && player.getVisibility() == View.VISIBLE) {
                    int available_height = player.getHeight();
                    int[] location = new int[2];
                    player.getLocationInWindow(location);
                    int location_1 = location[1];

                    DisplayMetrics outMetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    int screen_height = outMetrics.heightPixels;
                    // A row player counts as on screen when its top lies in (0, screen height
                    // minus player height]. For example, with a 1920 pixel screen and a 600 pixel
                    // player the limit is 1320: a top at 400 counts, a top at 1500 does not.
                    int bottom_end = screen_height - available_height;

                    if (location_1 > 0 && location_1 <= bottom_end) {//视频在控制范围内
                        //有视频在播放时，当前播放器未开始或出错则点击播放，并保留播放不释放
                        if (JZVideoPlayerStandard.isPlaying) {
                            if (player.getCurrentState() == JZVideoPlayerStandard.CURRENT_STATE_NORMAL
                                    || player.getCurrentState() == JZVideoPlayerStandard.CURRENT_STATE_ERROR) {
                                player.startButton.performClick();
                            }
                            return;
                        }
                    }
                }
            }
        }
        // Reached when nothing was playing or no row player was fully on screen, so every player
        // is stopped.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    /**
     * 设置整个RecyclerView的imageInfos
     *
     * @param dataBeen
     */
    private ArrayList<ImageInfo> setImageInfos(List<AppraiseListInfoBean> dataBeen) {
        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        for (int i = 0; i < dataBeen.size(); i++) {
            List<String> result = HtmlStyle.getImg(dataBeen.get(i).getAppraiseContent());
            if (result != null) {
                for (String src : result) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(src);
                    imageInfo.setBigImageUrl(src);
                    imageInfo.setAnnotation(true);
                    imageInfo.setAppend(false);
                    // Append images also take the parent appraise's date; only the name, icon, ids
                    // and content come from the append itself.
                    imageInfo.setTime(dataBeen.get(i).getAppraiseDate());
                    imageInfo.setName(StoredDatas.getStudentName(dataBeen.get(i).getAppraiseAccountNo()));
                    imageInfo.setIconUrl(StoredDatas.getStudentIconUrl(dataBeen.get(i).getAppraiseAccountNo()));
                    imageInfo.setAppendId("0");
                    imageInfo.setAppraiseId(dataBeen.get(i).getAppraiseId() + "");
                    imageInfo.setAnswer(dataBeen.get(i).getAppraiseContent());
                    imageInfo.setStudentAccountID(dataBeen.get(i).getAppraiseAccountNo() + "");
                    imageInfo.setPaperPenType(dataBeen.get(i).getPaperPenType());
                    imageInfo.setPaperPen(dataBeen.get(i).isPaperPen());
                    imageInfo.setFinishId(dataBeen.get(i).getAppraiseId() + "");
                    imageInfos.add(imageInfo);
                }
            }
            // The append list must not be null here, whereas the resend handler checks it with
            // EmptyUtils first.
            for (int j = 0; j < dataBeen.get(i).getPubAppendContentInfoList().size(); j++) {
                List<String> list = HtmlStyle.getImg(dataBeen.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                if (list != null) {
                    for (String src : list) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setThumbnailUrl(src);
                        imageInfo.setBigImageUrl(src);
                        imageInfo.setAnnotation(true);
                        imageInfo.setAppend(true);
                        imageInfo.setTime(dataBeen.get(i).getAppraiseDate());
                        imageInfo.setName(StoredDatas.getStudentName(dataBeen.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()));
                        imageInfo.setIconUrl(StoredDatas.getStudentIconUrl(dataBeen.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()));
                        imageInfo.setAppendId(dataBeen.get(i).getPubAppendContentInfoList().get(j).getAppendId() + "");
                        imageInfo.setAppraiseId(dataBeen.get(i).getAppraiseId() + "");
                        imageInfo.setAnswer(dataBeen.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                        imageInfo.setStudentAccountID(dataBeen.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo() + "");
                        imageInfo.setPaperPenType(dataBeen.get(i).getPubAppendContentInfoList().get(j).getPaperPenType());
                        imageInfo.setPaperPen(dataBeen.get(i).getPubAppendContentInfoList().get(j).isPaperPen());
                        imageInfo.setFinishId(dataBeen.get(i).getPubAppendContentInfoList().get(j).getAppendId() + "");
                        imageInfos.add(imageInfo);
                    }
                }
            }
        }
        return imageInfos;
    }

    /**
     * Shown when the clip ends and the task has no paper; the confirm button leads to the
     * experience screen through startIntent.
     */
    public void showVideoFinishDialog() {
        CommonTipDialog dialog = new CommonTipDialog(getActivity(), "提示", "已经看完微课程，可以去写心得啦！", "重看视频","写心得", true);
        dialog.setOnConfirmClickListener(new CommonTipDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                startIntent();
            }
        });
        dialog.show();
    }

    /**
     * Opens PreViewExperienceActivity. appraiseId is empty for a new entry or the tapped appraise
     * for an append, and isReviseState tells the two apart.
     */
    public void startIntent(){
        Intent intent = new Intent(getActivity(), PreViewExperienceActivity.class);
        intent.putExtra("appraiseId", appraiseId);
        intent.putExtra("classId", classId);
        intent.putExtra("taskId", mTaskId);
        intent.putExtra("isReviseState", isReviseState);
        intent.putExtra("mCourseId", tchCourseId);
        startActivity(intent);
    }
}
