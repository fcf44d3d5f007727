/*
 * Lets a student answer a test paper question by question and then submit it. getPaperDetail
 * flattens the paper into mResults, with one Result per plain question or per group sub-item. That
 * list backs the index adapter, the detail fragment placed in framelayoutdemo and both answer
 * dialogs, and a list index equals the adapter position. EventBus events from the question screens
 * write text, whiteboard, picture and recording answers back into the matching entries. A
 * submission, started from the commit dialogs or by a stop message, runs getOssUploadPolicy, then
 * UploadFile for each pending recording, then commitAnswer, which posts the JSON result and opens
 * a result screen.
 */
package com.norvario.education.student.course;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.AnswerSection;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StopLayerMsg;
import com.norvario.education.entity.StopMsg;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.StudentStopAnswerEvent;
import com.norvario.education.entity.TestPaperExamGroup;
import com.norvario.education.entity.TestPaperSectionList;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiCommitListeningExamResult;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.api.ApiSaveStudentTask;
import com.norvario.education.httprequest.httpresponse.ApiCommitResultV3;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.httprequest.httpresponse.ListeningPaperResultResponse;
import com.norvario.education.httprequest.httpresponse.TestPaperInfoResponse;
import com.norvario.education.httprequest.localapi.LocalApiCommitPaper;
import com.norvario.education.listening.ListeningAfterAnswerActivity;
import com.norvario.education.listening.ListeningAfterExamItemAnswerActivity;
import com.norvario.education.preview.study.PreViewStudyExamIndexAdapter;
import com.norvario.education.utils.AppManager;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.dialog.AnswerDialog;
import com.norvario.education.view.dialog.AnswerPagerDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * 课件内容试卷答题
 */

public class AnswerPaperActivity extends BaseActivity {


    @BindView(R.id.tv_paper_name)
    TextView mTvPaperName;
    @BindView(R.id.tv_answer)
    RoundTextView tvAnswer;
    @BindView(R.id.activity_answer_paper)
    FrameLayout mActivityAnswerPaper;
    /**
     * Index list of all flattened questions; its positions are the same indexes as in mResults.
     */
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.btn_pre)
    Button mBtnPre;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.tv_commit)
    RoundTextView mTvCommit;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.ll)
    LinearLayout mLl;
    @BindView(R.id.tv_refresh)
    RoundTextView tv_refresh;
    /**
     * Plays the paper's audio. Event 5008 starts it with a URL parsed from HTML and tv_paper_title
     * toggles it. onPause, onDestroy, the commit dialogs and event 6003 pause, quit or release it.
     */
    @BindView(R.id.ll_paper_title)
    PagerAudioView pagerAudioView;
    /**
     * Container whose content is replaced by a new AnswerPaperDetailFragment each time the
     * selected question changes. Every switch uses commitAllowingStateLoss, so a switch made after
     * the state is saved does not throw.
     */
    @BindView(R.id.framelayoutdemo)
    FrameLayout frameLayoutDemo;
    /**
     * Values read from the launch intent in onCreate. taskId, taskType and courseId go into
     * requests, and paperId selects the paper to load.
     */
    private String taskId;
    private String taskType;
    private String duration;
    private String paperId;
    private String courseId;
    /**
     * Set true when a stop message arrives or a commit succeeds, and a stop message starts a
     * submission only while it is false. The result screens receive the value read before the
     * commit callback sets it, so they see true only if a stop message came first.
     */
    private boolean isFinish = false;
    /**
     * True from the start of a submission until it fails, so no second one starts meanwhile.
     */
    private boolean isCommitting = false;
    /**
     * Built anew from the STS credentials each time the upload policy is fetched. UploadFile uses
     * it, so UploadFile must not run before getOssUploadPolicy succeeds.
     */
    private OSSClient oss;
    /**
     * Object folder, endpoint and bucket all come from the same policy response. endpoint and
     * mBucketName also form the URL written into each uploaded recording's markup.
     */
    private String mDir;
    private String endpoint;
    private String mBucketName;
    /**
     * Flattened questions in display order. It is null until the first paper load succeeds, and
     * each successful load replaces it with a new list, which drops the answers held in the old
     * entries. Its indexes match the adapter's positions, which is why refreshData can notify item
     * j directly.
     */
    private ArrayList<Result> mResults;
    /**
     * Index into mResults of the question shown in the fragment. The list click, the two step
     * buttons and both dialogs update it together with mAdapter.setSelect.
     */
    private int currentSelectPostion = 0;
    private PreViewStudyExamIndexAdapter mAdapter;
    /**
     * While true, every navigation path in this class shows a toast instead of switching
     * questions. Within this class, only tv_refresh sets it back to false.
     */
    public boolean broadAnswer = false;//记录白板作答状态
    public HashMap<String, SketchData> cacheData = new HashMap<>();//用于保存每道题的白板信息
    private LoadService loadService;
    private String originImageStr;
    private String musicUrl;
    /**
     * Millisecond timestamps: durationStart is set when a paper load succeeds and durationEnd when
     * a submission starts. commitAnswer sends their difference in whole seconds.
     */
    private long durationStart = 0;
    private long durationEnd = 0;
    /**
     * Set from stop messages, true for I01 and false for I02, and handed to the result screen. Any
     * other code keeps the earlier value.
     */
    private boolean isMsw = false;
    /**
     * Response data of the last successful listening commit. The listening already-finished branch
     * forwards whatever it holds at that time.
     */
    private List<ListeningPaperResultResponse.DataBean> mData;
    /**
     * Intent extra keys shared by newIntent, which writes them, and onCreate, which reads them
     * back.
     */
    private static final String KEY_TASK_ID = "TASK_ID";
    private static final String KEY_TASK_TYPE = "TASK_TYPE";
    private static final String KEY_DURATION = "DURATION";
    private static final String KEY_PAPER_ID = "PAPER_ID";
    private static final String KEY_COURSE_ID = "COURSE_ID";
    private static final String KEY_IS_EXAM_ITEM = "IS_EXAM_ITEM";
    private static final String KEY_UUID = "UUID";
    private static final String KEY_EXAM_ID = "examId";
    private String uuid;
    private boolean isExamItem;
    private SimpleDateFormat time = new SimpleDateFormat("mm:ss");
    private boolean canBack = false;//收到截止提交消息后才允许返回
    /**
     * The examId extra. In exam-item mode, getPaperDetail keeps only the SectionExam whose examId,
     * turned into a string, equals it.
     */
    private String mExamItemId;
    private static final String KEY_CLASS_ROOM_ID = "appClassRoomId";
    private String appClassRoomId;

    /**
     * Starts this activity with every argument stored under the keys that onCreate reads back.
     * examId goes under KEY_EXAM_ID and becomes mExamItemId.
     */
    public static void newIntent(Activity mActivity, String taskId, String taskType, String duration, String paperId, String courseId, boolean isExamItem, String UUID, String appClassRoomId, String examId) {
        Intent intent = new Intent(mActivity, AnswerPaperActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_TASK_TYPE, taskType);
        intent.putExtra(KEY_DURATION, duration);
        intent.putExtra(KEY_IS_EXAM_ITEM, isExamItem);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_PAPER_ID, paperId);
        intent.putExtra(KEY_UUID, UUID);
        intent.putExtra(KEY_CLASS_ROOM_ID, appClassRoomId);
        intent.putExtra(KEY_EXAM_ID, examId);
        mActivity.startActivity(intent);
    }

    /**
     * Paper mode: isExamItem is false and examId is empty, so getPaperDetail keeps every question
     * and never compares mExamItemId.
     */
    public static void newIntent(Activity mActivity, String taskId, String taskType, String duration, String paperId, String courseId, String UUID, String appClassRoomId) {
        newIntent(mActivity, taskId, taskType, duration, paperId, courseId, false, UUID, appClassRoomId, "");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because the setup below and the paper load depend on them; a
        // missing string extra comes back as null.
        taskId = getIntent().getStringExtra(KEY_TASK_ID);
        taskType = getIntent().getStringExtra(KEY_TASK_TYPE);
        duration = getIntent().getStringExtra(KEY_DURATION);
        paperId = getIntent().getStringExtra(KEY_PAPER_ID);
        courseId = getIntent().getStringExtra(KEY_COURSE_ID);
        isExamItem = getIntent().getBooleanExtra(KEY_IS_EXAM_ITEM, false);
        uuid = getIntent().getStringExtra(KEY_UUID);
        appClassRoomId = getIntent().getStringExtra(KEY_CLASS_ROOM_ID);
        mExamItemId = getIntent().getStringExtra(KEY_EXAM_ID);
        CommonDatas.saveCourseId(courseId);
        // The bottom system UI is hidden through Utils.hideBottomUIMenu only for role type A03.
        if (CommonDatas.getRoleType().equals("A03")) {
            Utils.hideBottomUIMenu(this);
        }
        // The layout must be set before ButterKnife.bind, which fills the @BindView fields that
        // initIndex and every later step use.
        setContentView(R.layout.activity_answer_paper);
        ButterKnife.bind(this);
        // Registers the Subscribe methods below. onDestroy unregisters them, so events posted
        // after that no longer reach this activity.
        EventBus.getDefault().register(this);
        // initIndex creates mAdapter before getPaperDetail, whose success callback calls
        // mAdapter.setNewData on it.
        initIndex();
        // Paper mode shows the tv_answer button that opens AnswerDialog and logs the launch
        // values. Exam-item mode hides the button with INVISIBLE, which keeps its layout space.
        if (!isExamItem) {
            tvAnswer.setVisibility(View.VISIBLE);
            LogUtils.files(" taskId = " + taskId + " taskType= " + taskType + " duration= " + duration + " paperId= " + paperId + " courseId= " + courseId);
        } else {
            tvAnswer.setVisibility(View.INVISIBLE);
        }
        getPaperDetail(paperId);
        // The LoadSir reload listener shows the loading view and requests the paper again after a
        // failed load has shown the empty or network-error view.
        loadService = LoadSir.getDefault().register(this, new com.kingja.loadsir.callback.Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                getPaperDetail(paperId);
            }
        });

        LogUtils.file("该试卷页面是否处于第一个页面（堆栈中最后一个压入的）" + AppManager.getInstance().currentActivity());
        LogUtils.i("该试卷页面是否处于第一个页面（堆栈中最后一个压入的）" + AppManager.getInstance().currentActivity());
    }

    //试卷截止提交
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitPaper(StopMsg stopMsg) {
        if (stopMsg.getType().equals("submitPaper")) {
            if (stopMsg.getMessage().equals("I01")) {
                isMsw = true;
            } else if (stopMsg.getMessage().equals("I02")) {
                isMsw = false;
            }
            // isFinish is set after the call even when getOssUploadPolicy returns at once, for
            // example with no questions loaded, so a later stop message starts nothing.
            if (!isFinish) {//如果没有提交过就执行提交操作
                getOssUploadPolicy();
            }
            isFinish = true;
            canBack = true;
        }
    }

    //试卷层级切换截止提交
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitLayerPaper(StopLayerMsg stopMsg) {
        if (StringUtil.isNotEmpty(uuid)) {
            if (stopMsg.getUuid().equals(uuid)) {
                if (stopMsg.getType().equals("I01")) {
                    isMsw = true;
                } else if (stopMsg.getType().equals("I02")) {
                    isMsw = false;
                }
                if (!isFinish) {//如果没有提交过就执行提交操作
                    getOssUploadPolicy();
                }
                isFinish = true;
                canBack = true;
            }
        }
    }

    /**
     * Applies answer updates from the question screens to mResults by answer type. Each answer
     * case scans the whole list and updates every entry whose position and subPos match the event,
     * then redraws that row by its index. Cases 2304, 2305, 2306, 3309 and 3401 return early when
     * no paper is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(StudentAnswerEvent event) {
        int length;
        switch (event.getAnswerType()) {
            // Text answer: the path is stored as the answer. An empty path still overwrites the
            // answer but leaves isAnswer as it was.
            case 2304:
                if (EmptyUtils.isEmpty(mResults)) {
                    return;
                }
                length = mResults.size();
                for (int j = 0; j < length; j++) {
                    if (mResults.get(j).getPosition() == event.getmPosition() && mResults.get(j).getSubPos() == event.getmSubPos()) {
                        mResults.get(j).setAnswer(event.getmCurrentPath());
                        if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                            mResults.get(j).setIsAnswer(true);
                        }
                        mAdapter.notifyItemChanged(j);
                    }
                }
                break;
            // Picture answer: stores the path and its pack value, and marks the entry answered
            // even if the path is empty.
            case 2305:
                if (EmptyUtils.isEmpty(mResults)) {
                    return;
                }
                length = mResults.size();
                for (int j = 0; j < length; j++) {
                    if (mResults.get(j).getPosition() == event.getmPosition() && mResults.get(j).getSubPos() == event.getmSubPos()) {
                        mResults.get(j).setPicPath(event.getmCurrentPath());
                        mResults.get(j).setmCurrentPathPack(event.getmCurrentPathPack());
                        mResults.get(j).setPic(true);
                        mResults.get(j).setIsAnswer(true);
                        mAdapter.notifyItemChanged(j);
                    }
                }
                break;
            // Recording: haveMp3 follows whether the path is non-empty, and mp3Upload is reset so
            // the next submission uploads this file again. getOssUploadPolicy picks entries by
            // haveMp3 and commitAnswer waits on a non-empty mp3Path, and both values come from
            // this same path.
            case 2306:
                if (EmptyUtils.isEmpty(mResults)) {
                    return;
                }
                length = mResults.size();
                for (int j = 0; j < length; j++) {
                    if (mResults.get(j).getPosition() == event.getmPosition() && mResults.get(j).getSubPos() == event.getmSubPos()) {
                        mResults.get(j).setMp3Path(event.getmCurrentPath());
                        mResults.get(j).setHaveMp3(StringUtil.isNotEmpty(event.getmCurrentPath()));
                        mResults.get(j).setMp3Upload(false);
                        mResults.get(j).setIsAnswer(true);
                        mAdapter.notifyItemChanged(j);
                    }
                }
                break;
            // Whiteboard text is wrapped in a paragraph: "abc" becomes "<p>abc</p>", and an empty
            // value becomes "<p></p>" without changing isAnswer. The pack value is stored as well.
            case 3309://接收白板作答通道
                if (EmptyUtils.isEmpty(mResults)) {
                    return;
                }
                length = mResults.size();
                for (int j = 0; j < length; j++) {
                    if (mResults.get(j).getPosition() == event.getmPosition() && mResults.get(j).getSubPos() == event.getmSubPos()) {
                        mResults.get(j).setAnswer("<p>" + event.getmCurrentPath() + "</p>");
                        mResults.get(j).setAnswerPack(event.getmCurrentPathPack());
                        if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                            mResults.get(j).setIsAnswer(true);
                        }
                        mAdapter.notifyItemChanged(j);
                    }
                }
                break;
            // Same wrapping as case 3309, but the pack value is left unchanged.
            case 3401://接收白板作答完成通道
                if (EmptyUtils.isEmpty(mResults)) {
                    return;
                }
                length = mResults.size();
                for (int j = 0; j < length; j++) {
                    if (mResults.get(j).getPosition() == event.getmPosition() && mResults.get(j).getSubPos() == event.getmSubPos()) {
                        mResults.get(j).setAnswer("<p>" + event.getmCurrentPath() + "</p>");
                        if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                            mResults.get(j).setIsAnswer(true);
                        }
                        mAdapter.notifyItemChanged(j);
                    }
                }
                break;
            case 5008://试卷音频播放
                if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                    pagerAudioView.setVisibility(View.VISIBLE);
                    // Jsoup parses the HTML carried in the path. attr("src") on the matched audio
                    // elements gives the src of the first one that has it, or an empty string when
                    // none does. An empty path instead hides the player and pauses it.
                    Elements elements = Jsoup.parse(event.getmCurrentPath()).select("audio");
                    Log.e("mytag", elements.select("audio").attr("src"));
                    String musicUrl = elements.select("audio").attr("src");
                    pagerAudioView.startAudio(musicUrl);
                } else {
                    pagerAudioView.setVisibility(View.INVISIBLE);
                    pagerAudioView.pauseAudio();
                }
                break;
            case 6003://释放音频播放
                pagerAudioView.release();
                break;
            // Clears the answered flag only when answer, picture path and recording path are all
            // null or empty, so a whiteboard answer "<p></p>" keeps the entry answered. The loop
            // stops at the first matching entry.
            case 2307:
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == event.getmPosition() && mResults.get(i).getSubPos() == event.getmSubPos()) {
                        if (!(mResults.get(i).getAnswer() == null || "".equals(mResults.get(i).getAnswer())) || !(mResults.get(i).getPicPath() == null || "".equals(mResults.get(i).getPicPath())) || !(mResults.get(i).getMp3Path() == null || "".equals(mResults.get(i).getMp3Path()))) {
                        } else {
                            mResults.get(i).setIsAnswer(false);
                            mAdapter.notifyItemChanged(i);
                        }
                        break;
                    }
                }
                break;

        }
    }


    /**
     * Closes the screen on a stop-answer event without starting a submission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishView(StudentStopAnswerEvent event) {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Pauses the paper audio whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pagerAudioView.pauseAudio();
    }

    /**
     * Unregisters from EventBus and shuts down the audio view once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        pagerAudioView.quit();
    }


    /**
     * Sets up the index list with empty data; getPaperDetail later fills it through setNewData.
     */
    private void initIndex() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PreViewStudyExamIndexAdapter(null);
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap is ignored while whiteboard answering is active. Otherwise the tapped
                // row's Result, its bean, position and subPos go to a new
                // AnswerPaperDetailFragment, and the row is marked selected.
                if (!broadAnswer) {
                    if (mResults != null && mResults.size() > 0) {
                        currentSelectPostion = position;
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.framelayoutdemo, AnswerPaperDetailFragment.getInstance(mResults.get(position).getBean(), mResults.get(position), mResults.get(position).getPosition(), mResults.get(position).getSubPos())).commitAllowingStateLoss();
                        mAdapter.setSelect(position);
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
            }
        });
    }


    /*
     *获取学生作业详情
     * */
    private void getTaskDetail() {
        String accountNo;
        String roleType;
        if (Constants.isListeningInfo) {
            accountNo = CommonDatas.getListeningAccount();
            roleType = "A02";

        } else {
            accountNo = CommonDatas.getAccountId();
            roleType = CommonDatas.getRoleType();
        }

        new ApiGetCourseTaskDetail().getCourseDetail(accountNo, roleType, CommonDatas.getBelongSchoolId(), accountNo,
                courseId, taskId, new ApiCallback<CourseDetailResponse>() {
                    @Override
                    public void onSuccess(CourseDetailResponse response) {
                        // Empty data shows the empty view instead of loading the paper. Errors
                        // show the empty view and failures show the network-error view, each with
                        // a toast.
                        if (EmptyUtils.isEmpty(response.getData())) {
                            loadService.showCallback(EmptyCallback.class);
                            showToast("后台返回数据有误！");
                            LogUtils.files("后台返回数据有误");
                        } else {
                            loadService.showSuccess();
                            mExamItemId = response.getData().get(0).getExamQuestionInfo().getExamId() + "";
                            getPaperDetail(paperId);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        showToast(errorMsg);
                        LogUtils.file(errorMsg);
                        loadService.showCallback(EmptyCallback.class);
                    }

                    @Override
                    public void onFailure() {
                        showToast("网络错误，获取任务失败！");
                        loadService.showCallback(NetErrorCallback.class);
                    }
                });
    }

    /**
     * 获取试卷的详细信息
     *
     * @param testPaperId
     */
    private void getPaperDetail(String testPaperId) {
        LocalControlUtils.getTestPaperInfo(testPaperId, isExamItem, new HttpCallBack.TestPaperInfoCallBack() {
            @Override
            public void onSuccessCallBack(TestPaperInfoResponse response) {
                // Empty data shows the empty view and returns before mResults is replaced, so an
                // earlier list stays in use.
                if (EmptyUtils.isEmpty(response.getData())) {
                    loadService.showCallback(EmptyCallback.class);
                    showToast("后台返回数据有误！");
                    LogUtils.file("后台返回数据有误");
                    return;
                }
                loadService.showSuccess();
                // Rebuilt from scratch on each successful load. k numbers the questions from 1 and
                // serves as the position. The sub-index i counts from 0, with -1 for a question
                // without group items, and j counts entries from 0. Example: a plain Q1 followed
                // by Q2 with three group items gives Result(Q1,1,-1,0), Result(Q2,2,0,1),
                // Result(Q2,2,1,2) and Result(Q2,2,2,3).
                mResults = new ArrayList<>();
                int k = 0;//记录题目下标
                int j = 0;//小题目下标
                if (!isExamItem) {
                    for (TestPaperSectionList data : response.getData()) {
                        for (SectionExam bean : data.getSectionExamList()) {
                            // A question with no group list gives one entry with -1 as its third
                            // argument, which commitAnswer recognises through getSubPos() == -1.
                            // Otherwise one entry is added per group item, all sharing the same k.
                            if (EmptyUtils.isEmpty(bean.getTestPaperExamGroupList())) {
                                k++;
                                mResults.add(new Result(bean, k, -1, j));
                                j++;
                            } else {
                                k++;
                                for (int i = 0; i < bean.getTestPaperExamGroupList().size(); i++) {
                                    mResults.add(new Result(bean, k, i, j));
                                    j++;
                                }
                            }
                        }
                    }
                } else {
                    // Exam-item mode applies the same numbering only to questions whose examId
                    // string equals mExamItemId, so k counts only the kept questions. With no
                    // match the list stays empty and no fragment is shown.
                    for (TestPaperSectionList data : response.getData()) {
                        for (SectionExam bean : data.getSectionExamList()) {
                            if (mExamItemId.equals(bean.getExamQuestion().getExamId() + "")) {
                                if (EmptyUtils.isEmpty(bean.getTestPaperExamGroupList())) {
                                    k++;
                                    mResults.add(new Result(bean, k, -1, j));
                                    j++;
                                } else {
                                    k++;
                                    for (int i = 0; i < bean.getTestPaperExamGroupList().size(); i++) {
                                        mResults.add(new Result(bean, k, i, j));
                                        j++;
                                    }
                                }
                            }
                        }
                    }
                }

                // Every successful load, including reloads through tv_refresh or the retry view,
                // restarts the timer and reports the start of answering again.
                mAdapter.setNewData(mResults);
                durationStart = System.currentTimeMillis();
                startAnswer();
                // The first question is shown by default, and the selected index goes back to it.
                currentSelectPostion = 0;
                if (mResults != null && mResults.size() > 0) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.framelayoutdemo, AnswerPaperDetailFragment.getInstance(mResults.get(0).getBean(), mResults.get(0), mResults.get(0).getPosition(), mResults.get(0).getSubPos())).commitAllowingStateLoss();
                }
            }

            // Errors show the empty view and failures show the network-error view; mResults is
            // left unchanged in both cases.
            @Override
            public void onErrorCallBack(String errorMsg) {
                LogUtils.files(errorMsg);
                loadService.showCallback(EmptyCallback.class);
            }

            @Override
            public void onFailureCallBack() {
                loadService.showCallback(NetErrorCallback.class);
            }
        });
    }

    @OnClick({R.id.btn_pre, R.id.btn_next, R.id.tv_commit, R.id.tv_answer, R.id.tv_paper_title, R.id.tv_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                if (!broadAnswer) {
                    if (mResults != null && mResults.size() > 0) {
                        // At index 0 the selection stays where it is and a toast is shown.
                        // Otherwise the previous entry's fragment replaces the current one.
                        if (currentSelectPostion != 0) {
                            currentSelectPostion--;
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.framelayoutdemo, AnswerPaperDetailFragment.getInstance(mResults.get(currentSelectPostion).getBean(), mResults.get(currentSelectPostion), mResults.get(currentSelectPostion).getPosition(), mResults.get(currentSelectPostion).getSubPos())).commitAllowingStateLoss();
                            mAdapter.setSelect(currentSelectPostion);
                        } else {
                            showToast("已经是第一题了");
                        }
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
                break;
            case R.id.btn_next:
                if (!broadAnswer) {
                    // The last valid index is size - 1. For example, with 4 entries the button
                    // moves up to index 3 and after that only shows a toast.
                    if (currentSelectPostion < mResults.size() - 1) {
                        currentSelectPostion++;
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.framelayoutdemo, AnswerPaperDetailFragment.getInstance(mResults.get(currentSelectPostion).getBean(), mResults.get(currentSelectPostion), mResults.get(currentSelectPostion).getPosition(), mResults.get(currentSelectPostion).getSubPos())).commitAllowingStateLoss();
                        mAdapter.setSelect(currentSelectPostion);
                    } else {
                        showToast("已经是最后一题了");
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }

                break;
            case R.id.tv_commit:
                // Entries whose isAnswer is false are gathered in list order. Any such entry leads
                // to AnswerPagerDialog listing them; otherwise a plain confirmation dialog is
                // shown.
                List<Result> noAnswerResult = new ArrayList<>();
                for (int i = 0; i < mResults.size(); i++) {
                    if (!mResults.get(i).isAnswer) {
                        noAnswerResult.add(mResults.get(i));
                    }
                }
                if (EmptyUtils.isNotEmpty(noAnswerResult)) {
                    AnswerPagerDialog answerPagerDialog = new AnswerPagerDialog(this);
                    answerPagerDialog
                            .setData(noAnswerResult)
                            .setIsPaper(true)
                            .setOnClickBottomListener(new AnswerPagerDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    getOssUploadPolicy();
                                    pagerAudioView.release();
                                    answerPagerDialog.dismiss();
                                }

                                @Override
                                public void onJumpClick(int index) {
                                    currentSelectPostion = index;
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.framelayoutdemo, AnswerPaperDetailFragment.getInstance(mResults.get(index).getBean(), mResults.get(index), mResults.get(index).getPosition(), mResults.get(index).getSubPos())).commitAllowingStateLoss();
                                    mAdapter.setSelect(index);
                                    answerPagerDialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    final CollectDialog dialog = new CollectDialog(AnswerPaperActivity.this);
                    dialog.setTitle("提示")
                            .setMessage("您已完成所有题目，确定要交卷吗？")
                            .setPositive("确定")
                            .setNegtive("取消")
                            .setSingle(false).setError(false)
                            .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    getOssUploadPolicy();
                                    pagerAudioView.release();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
            case R.id.tv_answer:
                // Builds one AnswerSection per Result in the same order, so the position the
                // dialog returns is used directly as an index into mResults. The broadAnswer rule
                // applies here as well.
                List<AnswerSection> data = new ArrayList<>();
                for (Result result : mResults) {
                    data.add(new AnswerSection(result));
                }
                AnswerDialog answerDialog = new AnswerDialog(AnswerPaperActivity.this);
                answerDialog.setIsPaper(false)
                        .setPosition(currentSelectPostion)
                        .setData(data)
                        .setOnClickBottomListener(new AnswerDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(int position) {
                                if (!broadAnswer) {
                                    if (mResults != null && mResults.size() > 0) {
                                        currentSelectPostion = position;
                                        getSupportFragmentManager().beginTransaction()
                                                .replace(R.id.framelayoutdemo, AnswerPaperDetailFragment.getInstance(mResults.get(position).getBean(), mResults.get(position), mResults.get(position).getPosition(), mResults.get(position).getSubPos())).commitAllowingStateLoss();
                                        mAdapter.setSelect(position);
                                    }
                                } else {
                                    showToast("切换题目时请先完成白板作答");
                                }
                                answerDialog.dismiss();
                            }
                        })
                        .show();
                break;
            // changePlay is called before playOrPause on each tap of the title.
            case R.id.tv_paper_title:
                pagerAudioView.changePlay();
                pagerAudioView.playOrPause();
                break;
            // Clears the whiteboard lock and reloads the paper. This replaces mResults and so
            // discards the answers given so far.
            case R.id.tv_refresh:
                broadAnswer = false;
                getPaperDetail(paperId);
                break;
            default:
                break;
        }
    }


    //获取oss上传凭证
    private void getOssUploadPolicy() {
        // Without any loaded questions there is nothing to submit, so the loading view is never
        // shown. A submission still under way is not started again.
        if (EmptyUtils.isEmpty(mResults) || isCommitting) {
            return;
        }
        // Set before the network call, so a second trigger, such as a stop message arriving during
        // a manual submission, returns at the check above.
        isCommitting = true;
        showLoading();
        durationEnd = System.currentTimeMillis();
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {

            @Override
            public void onSuccess(GetUploadPolicyRespones respones) {
                endpoint = respones.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessid = respones.getData().get(0).getStsTokenInfo().getAccessid();
                String accessSecret = respones.getData().get(0).getStsTokenInfo().getAccessSecret();
                String security = respones.getData().get(0).getStsTokenInfo().getSecurity();
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessid, accessSecret, security);
                oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
                mBucketName = respones.getData().get(0).getStsTokenInfo().getBucketName();
                mDir = respones.getData().get(0).getStsTokenInfo().getDir();

                int i = 0;
                boolean isUpload = false;
                // One asynchronous upload is started for each Result that has a recording not
                // uploaded yet. The index i follows the list order, so each callback updates the
                // same Result that started it.
                for (Result result : mResults) {
                    // Entries are chosen by haveMp3 and mp3Upload. An entry whose upload finished
                    // during an earlier failed attempt keeps mp3Upload true and is not sent again.
                    if (result.getHaveMp3() && !result.getMp3Upload()) {
                        UploadFile(mBucketName, mDir, result.getMp3Path(), i);
                        isUpload = true;
                    }
                    i++;
                }
                // With no recording to upload, the commit runs here; otherwise it runs from the
                // upload callbacks. Example: if entries 0 and 2 hold recordings not yet uploaded,
                // two uploads start, and the commit goes out after the second one completes.
                if (!isUpload) {
                    commitAnswer();
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showLongToast(errorMsg);
                isCommitting = false;
                hideLoading();
            }

            @Override
            public void onFailure() {
                isCommitting = false;
                hideLoading();
            }

        });
    }


    /**
     * 上传文件
     *
     * @param bucket
     * @param dire
     * @param path
     * @param postion
     */
    private void UploadFile(String bucket, String dire, final String path, final int postion) {
        String dir = dire + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".mp3";
        PutObjectRequest put = new PutObjectRequest(bucket, dir, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // The upload is asynchronous, so this method returns before it ends. postion identifies
        // which mResults entry the result belongs to, so the list must not be replaced before the
        // callback runs.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.file("mp3 上传成功" + path);

                // After upload, the local path is replaced by audio markup that points at the
                // bucket URL. Setting mp3Upload is what lets the next commitAnswer pass get past
                // its upload check; uploads finishing together take turns, so only the last passes.
                String mp3_url = "<span>" + "<audio controls=\"controls\" " +
                        "<source=\"" + "\" " + "src=\"" + "http://" + mBucketName + "." + endpoint + "/" + dir + "\"" +
                        "type=\"audio/mp3\">" + "音频" + "</span>";
                LogUtils.file("mp3_url=" + mp3_url);
                LogUtils.d("mp3_url=" + mp3_url);
                // The entry update and the commit check run under the mResults lock. commitAnswer
                // itself returns while any entry still has a recording that is not uploaded.
                synchronized (mResults) {
                    mResults.get(postion).setMp3Path(mp3_url);
                    mResults.get(postion).setMp3Upload(true);
                    commitAnswer();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failed upload ends the submission, hides the loading view and asks the user to
                // submit again. No answer is sent for that attempt.
                isCommitting = false;
                hideLoading();
                ToastUtils.showLongToast("请重新提交");
                // 请求异常
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    LogUtils.file("服务异常");
                    LogUtils.file("ErrorCode" + serviceException.getErrorCode());
                    LogUtils.file("RequestId", serviceException.getRequestId());
                    LogUtils.file("HostId", serviceException.getHostId());
                    LogUtils.file("RawMessage", serviceException.getRawMessage());
                }
            }

        });
    }

    /**
     * 开始作答
     */
    private void startAnswer() {

        new ApiSaveStudentTask().saveStuTask(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getAccountId(), courseId, "T03", taskId, "", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                ToastUtils.showShortToast("请开始作答");
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("ddddd");
            }
        });
    }

    /**
     * 提交作答内容
     */
    private void commitAnswer() {
        LogUtils.d("提交试卷内容1", "检查图片或者音频是否全部上传完成");
        //检查是否上传完成
        for (Result result : mResults) {
            // A non-empty mp3Path not yet marked uploaded means an upload is still pending.
            // Returning here leaves the loading view up and isCommitting set until an upload
            // callback calls this method again.
            if (StringUtil.isNotEmpty(result.getMp3Path()) && !result.getMp3Upload()) {
                return;
            }
        }
        LogUtils.d("提交试卷内容2", "图片或者音频全部上传完成");
        for (Result result : mResults) {
            String picPath = result.getPicPath();
            // Example: a picPath of "p1,p2" becomes "p1p2".
            if (!TextUtils.isEmpty(picPath) && picPath.contains(",")) {
                picPath = picPath.replace(",", "");
            }
            // The text answer, the mp3 markup and the picture path are joined into one answer
            // string. Any of them may be empty, and the order is text, then audio, then picture.
            // Commas are taken out of the picture path first so the joined value has none left
            // from that part. An answer that already ends with them from an earlier commit is left
            // as it is.
            String media = result.getMp3Path() + picPath;
            // Example: answer "<p>x</p>", recording markup "M" and picture "ab" give
            // "<p>x</p>Mab". A later pass finds that ending and appends nothing.
            if (!String.valueOf(result.getAnswer()).endsWith(media)) {
                result.setAnswer(result.getAnswer() + media);
            }
        }
        // Two kinds of objects go into tchExamResultArray in list order: one per plain question,
        // and one per grouped question holding its sub-answers in tchGroupExamResultInfo.
        // resultList is scratch space for one group's entries, and groupList records the positions
        // already written.
        JSONArray tchExamResultArray = new JSONArray();
        List<Result> resultList = new ArrayList<>();
        List<Integer> groupList = new ArrayList<>();
        try {
            for (int i = 0; i < mResults.size(); i++) {
                //遍历到大题就保存大题
                if (mResults.get(i).getSubPos() == -1) {
                    SectionExam examInfo = mResults.get(i).getBean();
                    JSONObject tchExamResultJson = new JSONObject();
                    tchExamResultJson.put("examId", examInfo.getExamQuestion().getExamId());
                    tchExamResultJson.put("answerType", examInfo.getExamQuestion().getAnswerType());
                    tchExamResultJson.put("titleType", examInfo.getExamQuestion().getTitleType());
                    tchExamResultJson.put("pointId", examInfo.getExamQuestion().getKnowledgePointId());
                    // A groupId of "-1" marks a plain question.
                    tchExamResultJson.put("groupId", "-1");
                    // The question's own autoScoring wins. When it is empty, answer types A01, A02
                    // and A03 get "1" and all other types get "0". The same rule is used for
                    // grouped questions and for their items.
                    if (StringUtil.isNotEmpty(examInfo.getExamQuestion().getAutoScoring())) {
                        tchExamResultJson.put("autoscoring", examInfo.getExamQuestion().getAutoScoring());
                    } else {
                        if (examInfo.getExamQuestion().getAnswerType().equals("A01") || examInfo.getExamQuestion().getAnswerType().equals("A02")|| examInfo.getExamQuestion().getAnswerType().equals("A03")) {
                            tchExamResultJson.put("autoscoring", "1");
                        } else {
                            tchExamResultJson.put("autoscoring", "0");
                        }
                    }

                    // A non-empty answer is sent as it is. An empty-string answer becomes
                    // "<p></p>" when autoScoring is "1" and stays empty otherwise.
                    if (StringUtil.isNotEmpty(mResults.get(i).answer)) {
                        tchExamResultJson.put("result", mResults.get(i).answer);
                    } else {
                        if (StringUtil.isNotEmpty(examInfo.getExamQuestion().getAutoScoring()) && examInfo.getExamQuestion().getAutoScoring().equals("1")) {
                            tchExamResultJson.put("result", "<p>" + mResults.get(i).answer + "</p>");
                        } else {
                            tchExamResultJson.put("result", mResults.get(i).answer);
                        }
                    }
                    // Paper mode takes the score from the section exam info, and exam-item mode
                    // takes it from the question itself. A score of zero becomes 5 in both modes.
                    if (!isExamItem) {
                        if (examInfo.getSectionExamInfo().getExamScore() != 0) {
                            tchExamResultJson.put("score", examInfo.getSectionExamInfo().getExamScore());
                        } else {
                            tchExamResultJson.put("score", 5);//分值为0时使用默认分值
                        }

                    } else {
                        if (examInfo.getExamQuestion().getScore() != 0) {
                            tchExamResultJson.put("score", examInfo.getExamQuestion().getScore());
                        } else {
                            tchExamResultJson.put("score", 5);//分值为0时使用默认分值
                        }

                    }
                    // Plain questions carry an empty group array, so every object in the array has
                    // this key.
                    tchExamResultJson.put("tchGroupExamResultInfo", new JSONArray());
                    tchExamResultArray.put(tchExamResultJson);
                }
                //遍历到小题，只取同一个题干下的小结答案，保存进新的list
                if (mResults.get(i).getSubPos() != -1) {
                    if (!groupList.contains(mResults.get(i).getPosition())) {//避免重复进入生成已经添加的内容
                        // Collects every entry with this position in list order. Because
                        // getPaperDetail adds sub-items in order, resultList index j matches group
                        // item j. Example: for position 2 with entries of subPos 0, 1 and 2, group
                        // item 1 gets the second entry's answer.
                        for (Result result : mResults) {
                            if (result.getPosition() == mResults.get(i).getPosition()) {
                                resultList.add(result);
                            }
                        }
                        SectionExam examInfo = mResults.get(i).getBean();
                        JSONObject tchExamResultJson = new JSONObject();
                        tchExamResultJson.put("examId", examInfo.getExamQuestion().getExamId());
                        tchExamResultJson.put("answerType", examInfo.getExamQuestion().getAnswerType());
                        tchExamResultJson.put("titleType", examInfo.getExamQuestion().getTitleType());
                        tchExamResultJson.put("pointId", examInfo.getExamQuestion().getKnowledgePointId());
                        tchExamResultJson.put("groupId", examInfo.getExamQuestion().getGroupId());
                        if (StringUtil.isNotEmpty(examInfo.getExamQuestion().getAutoScoring())) {
                            tchExamResultJson.put("autoscoring", examInfo.getExamQuestion().getAutoScoring());
                        } else {
                            if (examInfo.getExamQuestion().getAnswerType().equals("A01") || examInfo.getExamQuestion().getAnswerType().equals("A02")|| examInfo.getExamQuestion().getAnswerType().equals("A03")) {
                                tchExamResultJson.put("autoscoring", "1");
                            } else {
                                tchExamResultJson.put("autoscoring", "0");
                            }
                        }
                        // The parent object of a group has an empty result, because the answers go
                        // into its items. Its score comes from the question, not from the section.
                        tchExamResultJson.put("result", "");
                        if (examInfo.getExamQuestion().getScore() != 0) {
                            tchExamResultJson.put("score", examInfo.getExamQuestion().getScore());
                        } else {
                            tchExamResultJson.put("score", 5);//分值为0时使用默认分值
                        }
                        JSONArray tchGroupExamResultInfoArray = new JSONArray();
                        for (int j = 0; j < examInfo.getTestPaperExamGroupList().size(); j++) {
                            String groupAnswer;
                            // When the paper lists more group items than there are entries, the
                            // extra items are sent with an empty answer.
                            if (resultList.size() > j) {
                                groupAnswer = resultList.get(j).getAnswer();
                            } else {
                                groupAnswer = "";
                            }
                            TestPaperExamGroup groupInfo = examInfo.getTestPaperExamGroupList().get(j);
                            JSONObject tchGroupExamResultInfoJson = new JSONObject();
                            tchGroupExamResultInfoJson.put("groupExamId", groupInfo.getGroupExamInfo().getExamGroupId());
                            tchGroupExamResultInfoJson.put("titleType", examInfo.getExamQuestion().getTitleType());
                            tchGroupExamResultInfoJson.put("pointId", examInfo.getExamQuestion().getKnowledgePointId());
                            tchGroupExamResultInfoJson.put("groupId", examInfo.getExamQuestion().getGroupId());
                            if (StringUtil.isNotEmpty(groupInfo.getGroupExamInfo().getAutoScoring())) {
                                tchGroupExamResultInfoJson.put("autoscoring", groupInfo.getGroupExamInfo().getAutoScoring());
                            } else {
                                if (examInfo.getExamQuestion().getAnswerType().equals("A01") || examInfo.getExamQuestion().getAnswerType().equals("A02")|| examInfo.getExamQuestion().getAnswerType().equals("A03")) {
                                    tchGroupExamResultInfoJson.put("autoscoring", "1");
                                } else {
                                    tchGroupExamResultInfoJson.put("autoscoring", "0");
                                }
                            }
                            if (StringUtil.isNotEmpty(groupAnswer)) {
                                tchGroupExamResultInfoJson.put("result", groupAnswer);
                            } else {
                                // Empty sub-answers follow the same "<p></p>" rule, using the
                                // group item's own autoScoring.
                                if (StringUtil.isNotEmpty(groupInfo.getGroupExamInfo().getAutoScoring()) && groupInfo.getGroupExamInfo().getAutoScoring().equals("1")) {
                                    tchGroupExamResultInfoJson.put("result", "<p>" + groupAnswer + "</p>");
                                } else {
                                    tchGroupExamResultInfoJson.put("result", groupAnswer);
                                }
                            }

                            // The item score comes from the paper's group info, with 5 used when
                            // it is zero.
                            if (groupInfo.getTestPaperExamGroupInfo().getExamScore() != 0) {
                                tchGroupExamResultInfoJson.put("score", groupInfo.getTestPaperExamGroupInfo().getExamScore());
                            } else {
                                tchGroupExamResultInfoJson.put("score", 5);//分值为0时使用默认分值
                            }
                            tchGroupExamResultInfoArray.put(tchGroupExamResultInfoJson);
                        }
                        // Clearing resultList and recording the position makes the later sub-items
                        // of this question skip this block.
                        resultList.clear();//每次重置
                        groupList.add(mResults.get(i).getPosition());
                        tchExamResultJson.put("tchGroupExamResultInfo", tchGroupExamResultInfoArray);
                        tchExamResultArray.put(tchExamResultJson);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Whole seconds, truncated. For example, durationStart 10,000 ms and durationEnd 105,400
        // ms give 95.
        int timeLong = Integer.parseInt(String.valueOf((durationEnd - durationStart) / 1000));

        Log.i("tchExamResultInfo", tchExamResultArray.toString());
        // The request body: interface credentials, operator and account ids, school, task, the
        // "S03" finish value, the duration and the result array.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "YOUR_INTER_USER");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            jsonObject.put("taskId", taskId);
            jsonObject.put("taskType", taskType);
            jsonObject.put("isFinish", "S03");
            jsonObject.put("accountNo", CommonDatas.getAccountId());
            jsonObject.put("duration", timeLong);
            jsonObject.put("tchExamResultInfo", tchExamResultArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //日志中不输出接口密码
        String logParams = jsonObject.toString();
        // The log copy is made by parsing the JSON text and removing interPwd. If that parse
        // fails, an empty string is logged instead of the full body.
        try {
            JSONObject maskedJson = new JSONObject(logParams);
            maskedJson.remove("interPwd");
            logParams = maskedJson.toString();
        } catch (JSONException e) {
            logParams = "";
        }
        // The result array is logged in full, including the answers.
        LogUtils.file("提交试卷内容：" + tchExamResultArray.toString());
        LogUtils.file("试卷交卷请求参数:" + logParams);
        Log.i("commitjson", logParams);
        // Constants.isListeningInfo picks the endpoint and the result screens. Both paths notify
        // the teacher side through sendMsgToTch before opening the result screen.
        if (!Constants.isListeningInfo) {
            new ApiCommitResultV3().commitV3(jsonObject.toString(), new ApiCallback<BaseResponse>() {

                @Override
                public void onSuccess(BaseResponse response) {
                    ToastUtils.showShortToast("提交成功");
                    hideLoading();
                    sendMsgToTch();
                    if (!isExamItem) {
                        AfterAnswerActivity.newIntent(AnswerPaperActivity.this, taskId, paperId, courseId, isFinish, isMsw, uuid);
                    } else {
                        AfterExamItemAnswerActivity.newIntent(AnswerPaperActivity.this, taskId, paperId, courseId, isFinish, isMsw, uuid);
                    }
                    isFinish = true;
                    finish();
                }

                @Override
                public void onError(String errorMsg) {
                    // A server error whose message contains "任务已经完成" is handled like a success,
                    // and other errors show a toast. In every error case, isCommitting is then
                    // cleared and the loading view hidden.
                    if (errorMsg.contains("任务已经完成")) {
                        hideLoading();
                        sendMsgToTch();
                        if (!isExamItem) {
                            AfterAnswerActivity.newIntent(AnswerPaperActivity.this, taskId, paperId, courseId, isFinish, isMsw, uuid);
                        } else {
                            AfterExamItemAnswerActivity.newIntent(AnswerPaperActivity.this, taskId, paperId, courseId, isFinish, isMsw, uuid);
                        }
                        isFinish = true;
                        finish();
                    } else {
                        ToastUtils.showLongToast("试卷提交失败 " + errorMsg);
                        LogUtils.file("试卷提交失败 " + errorMsg);
                    }

                    isCommitting = false;
                    hideLoading();


                }

                @Override
                public void onFailure() {
                    isCommitting = false;
                    hideLoading();
                    ToastUtils.showLongToast("网络错误，试卷提交失败");
                }
            });
        } else {
            new ApiCommitListeningExamResult().commit(jsonObject.toString(), new ApiCallback<ListeningPaperResultResponse>() {
                @Override
                public void onSuccess(ListeningPaperResultResponse response) {
                    ToastUtils.showShortToast("提交成功");
                    // mData keeps this response so the exam-item branch, and any later
                    // already-finished error, can forward it.
                    mData = response.getData();
                    hideLoading();
                    sendMsgToTch();
                    if (!isExamItem) {
                        Intent intent = new Intent(AnswerPaperActivity.this, ListeningAfterAnswerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", (Serializable) response.getData());
                        bundle.putBoolean("isFinish", isFinish);
                        bundle.putBoolean("isMsw", isMsw);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AnswerPaperActivity.this, ListeningAfterExamItemAnswerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", (Serializable) mData);
                        bundle.putBoolean("isFinish", isFinish);
                        bundle.putBoolean("isMsw", isMsw);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    isFinish = true;
                    finish();
                }

                @Override
                public void onError(String errorMsg) {
                    // Same already-finished handling as the normal endpoint. Both bundles carry
                    // mData as it stands at that moment.
                    if (errorMsg.contains("任务已经完成")) {
                        Log.i("任务完成", "任务完成");
                        hideLoading();
                        sendMsgToTch();
                        if (!isExamItem) {
                            Intent intent = new Intent(AnswerPaperActivity.this, ListeningAfterAnswerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", (Serializable) mData);
                            bundle.putBoolean("isFinish", isFinish);
                            bundle.putBoolean("isMsw", isMsw);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(AnswerPaperActivity.this, ListeningAfterExamItemAnswerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", (Serializable) mData);
                            bundle.putBoolean("isFinish", isFinish);
                            bundle.putBoolean("isMsw", isMsw);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        isFinish = true;
                        finish();
                    } else {
                        ToastUtils.showLongToast("试卷提交失败 " + errorMsg);
                        LogUtils.file("试卷提交失败 " + errorMsg);
                    }

                    isCommitting = false;
                    hideLoading();


                }

                @Override
                public void onFailure() {
                    isCommitting = false;
                    hideLoading();
                    ToastUtils.showLongToast("网络错误，试卷提交失败");
                }
            });
        }


    }

    /**
     * 学生提交后通知老师
     */
    private void sendMsgToTch() {
        if (StringUtil.isEmpty(uuid)) {
            new LocalApiCommitPaper().CommitPaper(CommonDatas.getTeacherAccount(), CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    LogUtils.files("学生通知老师，我交卷了，你去刷新");
                }

                @Override
                public void onError(String errorMsg) {
                    LogUtils.files(errorMsg);
                }

                @Override
                public void onFailure() {
                }
            });
        } else {
            LocalControlUtils.commitLayerPagerTask(appClassRoomId, uuid);
        }
    }


    /**
     * The back key is consumed while canBack is false, and canBack is set only by the two
     * stop-message handlers. Before a stop arrives, the screen therefore closes only through a
     * successful commit or a stop-answer event. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!canBack) {//防止试卷退出后无法提交
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
