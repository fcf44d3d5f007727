/*
 * Runs a timed answering session for a test paper. It fetches the task detail and flattens the
 * paper's questions into the shared mResults list, with one entry per plain question and one per
 * sub-question of a grouped one. That list is shown as a clickable index, and the selected entry
 * is shown in a detail fragment; answers arrive as StudentAnswerEvent posts. Handing in, leaving,
 * or the countdown ending all go through getOssUploadPolicy, which gets upload credentials,
 * uploads each recorded mp3 not yet uploaded, and lets commitAnswer turn mResults into a JSON
 * array for the commit call. commitAnswer returns early while any mp3 is still pending, so it can
 * be called once per finished upload. The isFinish value chosen before that chain decides whether
 * a successful commit opens PreviewAfterAnswerActivity or just closes this screen.
 */
package com.norvario.education.preview.action;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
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
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.TestPaperExamGroup;
import com.norvario.education.entity.TestPaperInfo;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiCommitResultV2;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.api.ApiSaveStudentTask;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.httprequest.previewapi.ApiNewCourseTaskDetail;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.preview.backrefresh.MessageEvent3;
import com.norvario.education.student.adapter.ExamIndexAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;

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
 * Relies on the inherited showToast, showLoading and hideLoading, and stays subscribed to the
 * default EventBus from onCreate until onDestroy.
 */
public class PreviewAnswerPaperActivity extends BaseActivity {

    /**
     * Extra keys shared by newIntent, newIntent2 and onCreate, so a key changed in one place must
     * change in the others. Only newIntent puts the paper id, the durations and HAVE_PAPER_ID;
     * only newIntent2 puts KEY_IS_FINISH.
     */
    private static final String KEY_PAPER_ID = "testPaperId";
    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_TASK_TYPE = "task_type";
    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_DURATION_STUDENT = "duration_Student";
    private static final String KEY_IS_FINISH = "isFinish";
    private static final String HAVE_PAPER_ID = "have_paperId";
    private static final String KEY_MODITY = "modity";
    @BindView(R.id.activity_answer_paper)
    FrameLayout activityAnswerPaper;
    /**
     * Bound as an ImageView although named like a text view. Clicking it calls play(), and its
     * background switches between the play and stop icons to follow the audio player's state.
     */
    @BindView(R.id.tv_paper_title)
    ImageView tv_paper_title;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_paper_name)
    TextView tvPaperName;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.btn_pre)
    Button btnPre;
    /**
     * Created with no data in initIndex and filled by setPagerDetail; refreshData calls
     * notifyItemChanged with mResults indices, so adapter rows and mResults entries must stay in
     * the same order.
     */
    private ExamIndexAdapter mAdapter;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Container that each fragment transaction in this class targets by R.id.framelayoutdemo to
     * swap in the selected question.
     */
    @BindView(R.id.framelayoutdemo)
    FrameLayout frameLayoutDemo;
    /**
     * Shows the remaining answering time, rewritten on every countdown tick.
     */
    @BindView(R.id.chronometer_down)
    TextView chronometer_down;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.ll_paper_title)
    LinearLayout ll_paper_title;
    @BindView(R.id.ll)
    LinearLayout ll;
    public int currentClickPosition;
    /**
     * Carried unchanged to PreviewAfterAnswerActivity and PreviewAnswerSingleExamActivity; this
     * class does not read it otherwise.
     */
    private String modifyAfterSubmit;
    /**
     * Passed on to the single-exam screen and to the commit call.
     */
    private String taskType;
    public HashMap<Integer, SketchData> cacheData = new HashMap<>();
    /**
     * This class only reads it. While it is true, the index list and the next and previous buttons
     * refuse to change the question and show a toast instead.
     */
    public boolean broadAnswer = false;
    /**
     * Wraps this activity with LoadSir state views; the reload listener shows the loading view and
     * calls getData again.
     */
    private LoadService loadService;
    /**
     * Index into mResults of the entry shown in the fragment. It starts at 0 to match the entry
     * setPagerDetail shows by default, and is moved by list clicks and the next and previous
     * buttons.
     */
    private int currentSelectPostion = 0;
    private ArrayList<SectionExam> mExams = new ArrayList<>();
    private boolean have_paperID = false;
    /**
     * Flat answer list. position is the question's ordinal in the paper, and subPos is -1 for a
     * plain question or the sub-question index. Several indices can share one position, so
     * position and list index differ.
     */
    private ArrayList<Result> mResults = new ArrayList<>();
    private String testPaperId = "";
    private String taskId = "";
    /**
     * Status sent with the commit: "S03" after handing in or when the timer ends, "S02" when
     * leaving. It also selects which branch runs in the commit callback.
     */
    private String isFinish = "S02";
    /**
     * Treated as minutes, because startAnswer multiplies it by 60; durationStudent is subtracted
     * as seconds.
     */
    private String duration;
    private String durationStudent;
    /**
     * Status read from KEY_IS_FINISH, kept apart from isFinish. When it equals "S03", onCreate or
     * getData forwards straight to PreviewAfterAnswerActivity.
     */
    private String Finish;
    private String tchCourseId;
    /**
     * Millisecond timestamps. The start is set when the countdown starts, and the end is set when
     * getOssUploadPolicy is entered; commitAnswer turns the difference into seconds.
     */
    private long durationStart = 0;
    private long durationEnd = 0;
    /**
     * Rebuilt from fresh credentials on each successful upload-policy response. UploadFile uses
     * it, so uploads can only begin after that response.
     */
    private OSSClient oss;
    /**
     * Bucket and endpoint also build the public http URL put into the uploaded mp3 markup; mDir
     * prefixes every object key.
     */
    private String mBucketName;
    private String mDir;
    private String endpoint;
    /**
     * Set to true after a failed policy request, upload or commit, and never reset in this class.
     * Once it is set, both back dialogs close the screen without submitting, while the hand-in
     * dialog still submits.
     */
    private boolean isCommitError = false;
    /**
     * Created or reused for event 5008; released on 6003 while playing, after a load exception,
     * and in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private String musicUrl;
    private WebView webView;
    /**
     * Stays null when no positive remaining time was computed, so every cancel call checks for
     * null first.
     */
    private CountDownTimer countDownTimer;

    /**
     * Launch path with a known paper. KEY_IS_FINISH is not put, so Finish is null in onCreate and
     * none of the "S03" forwarding branches run on this route.
     */
    public static void newIntent(Activity activity, String testPaperID,
                                 String taskId, String taskType, String duration, String tchCourseId,
                                 String durationStuId, String modifyAfterSubmit) {
        Intent i = new Intent(activity, PreviewAnswerPaperActivity.class);
        i.putExtra(KEY_PAPER_ID, testPaperID);
        i.putExtra(HAVE_PAPER_ID, true);
        i.putExtra(KEY_TASK_ID, taskId);
        i.putExtra(KEY_TASK_TYPE, taskType);
        i.putExtra(KEY_DURATION, duration);
        i.putExtra(KEY_DURATION_STUDENT, durationStuId);
        i.putExtra(KEY_COURSE_ID, tchCourseId);
        i.putExtra(KEY_MODITY, modifyAfterSubmit);
        activity.startActivity(i);
    }

    /**
     * Launch path without paper id or durations; getData fills them from the response.
     * HAVE_PAPER_ID is absent, so it reads as false.
     */
    public static void newIntent2(Activity activity, String taskId, String tchCourseId,String isFinish,String taskType,
                                  String modifyAfterSubmit) {
        Intent i = new Intent(activity, PreviewAnswerPaperActivity.class);
        i.putExtra(KEY_COURSE_ID, tchCourseId);
        i.putExtra(KEY_TASK_ID, taskId);
        i.putExtra(KEY_IS_FINISH, isFinish);
        i.putExtra(KEY_TASK_TYPE,taskType);
        i.putExtra(KEY_MODITY, modifyAfterSubmit);
        activity.startActivity(i);
    }

    /**
     * The extras are read before layout so that getData and the forwarding branch see them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any extra that was not put reads as null, except HAVE_PAPER_ID, which defaults to false.
        if (getIntent() != null) {
            testPaperId = getIntent().getStringExtra(KEY_PAPER_ID);
            taskId = getIntent().getStringExtra(KEY_TASK_ID);
            taskType = getIntent().getStringExtra(KEY_TASK_TYPE);
            duration = getIntent().getStringExtra(KEY_DURATION);
            Finish = getIntent().getStringExtra(KEY_IS_FINISH);
            durationStudent = getIntent().getStringExtra(KEY_DURATION_STUDENT);
            tchCourseId = getIntent().getStringExtra(KEY_COURSE_ID);
            have_paperID = getIntent().getBooleanExtra(HAVE_PAPER_ID, false);
            modifyAfterSubmit = getIntent().getStringExtra(KEY_MODITY);
        }

        setContentView(R.layout.activity_answer_paper_preview);
        // Binding must come before initIndex, which configures the bound mRv.
        ButterKnife.bind(this);
        // Registers refreshData for StudentAnswerEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initIndex();
        // Registered after initIndex so the state views wrap the already configured layout.
        loadService = LoadSir.getDefault().register(this, new com.kingja.loadsir.callback.Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                getData();
            }
        });

        // Both routes end in getData unless the intent already carries Finish "S03" together with
        // the paper flag; in that case the screen forwards to PreviewAfterAnswerActivity without
        // loading anything.
        if (have_paperID) {
            if ("S03".equals(Finish)) {
                PreviewAfterAnswerActivity.newIntent(this, taskId, tchCourseId, modifyAfterSubmit);
                finish();
            } else {
                getData();
            }
        } else {
            getData();
        }

    }

    /**
     * Loads the task detail with the fixed "A03" argument and reads only the first data element. A
     * non-empty paper-info list leads to the paper flow. An empty paper-info list with exam
     * question info present hands over to the single-exam screen. Anything else counts as bad
     * data: it shows the empty view, posts MessageEvent and closes.
     */
    public void getData() {
        new ApiNewCourseTaskDetail().getCourseDetail(CommonDatas.getAccountId(), "A03", CommonDatas.getPreviewSchoolId(),
                CommonDatas.getAccountId(), tchCourseId, taskId, new ApiCallback<CourseDetailResponse>() {
                    @Override
                    public void onSuccess(CourseDetailResponse response) {
                        // An empty or missing data list is handled by the same bad-data branch at
                        // the end of this method.
                        if (response.getData() != null && response.getData().size() != 0) {
                            if ((response.getData().get(0).getTestPaperInfo() != null && response.getData().get(0)
                                    .getTestPaperInfo().size() != 0) || (response.getData()
                                    .get(0).getExamQuestionInfo() == null)) {
                                if (response.getData().get(0).getTestPaperInfo() != null && response.getData().get(0)
                                        .getTestPaperInfo().size() != 0) {
                                    loadService.showSuccess();
                                    // Concatenating with "" turns the response values into
                                    // strings. The fields it overwrites are later read by
                                    // startAnswer and the commit call.
                                    testPaperId = response.getData().get(0)
                                            .getTestPaperInfo().get(0).getTestPaperSectionInfo().getTestPaperId() + "";
                                    taskId = response.getData().get(0).getTaskId() + "";
                                    duration = response.getData().get(0).getDuration() + "";
                                    durationStudent = response.getData().get(0).getDurationStudent();
                                    tchCourseId = response.getData().get(0).getTchCourseId() + "";
                                    // Finish comes only from the intent, so this forwarding can
                                    // happen only on the newIntent2 route.
                                    if ("S03".equals(Finish)) {
                                        PreviewAfterAnswerActivity.newIntent(PreviewAnswerPaperActivity.this, taskId,
                                                tchCourseId, modifyAfterSubmit);
                                        finish();
                                    } else {
                                        setPagerDetail(response.getData().get(0).getTestPaperInfo());
                                    }
                                } else {
                                    // Reached when the paper-info list is empty and the exam
                                    // question info is null.
                                    loadService.showCallback(EmptyCallback.class);
                                    EventBus.getDefault().post(new MessageEvent());
                                    showToast("后台返回数据有误！");
                                    finish();
                                }
                            } else {
                                // No paper but a single exam question: hands the same task over to
                                // the single-exam screen and closes this one.
                                PreviewAnswerSingleExamActivity.newIntent(PreviewAnswerPaperActivity.this, taskId,
                                        taskType,tchCourseId, Finish,modifyAfterSubmit);
                                finish();
                            }
                        } else {
                            loadService.showCallback(EmptyCallback.class);
                            EventBus.getDefault().post(new MessageEvent());
                            showToast("后台返回数据有误！");
                            finish();
                        }
                    }

                    @Override
                    public void onError(String err_msg) {
                        // A server-reported error closes the screen, while onFailure below keeps
                        // it open with the network-error view, whose reload calls getData again.
                        loadService.showCallback(EmptyCallback.class);
                        EventBus.getDefault().post(new MessageEvent());
                        showToast("错误：" + err_msg);
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        loadService.showCallback(NetErrorCallback.class);
                    }
                });

    }

    /**
     * Flattens the paper into mResults. For example, exams A (no group), B (three sub-questions)
     * and C (no group) give (A,0,-1), (B,1,0), (B,1,1), (B,1,2), (C,2,-1). That is five list
     * entries for three positions, with i counted across all sections.
     */
    private void setPagerDetail(List<TestPaperInfo> testPaperInfo) {
        int i = 0;
        for (TestPaperInfo testPaperSectionListBean : testPaperInfo) {
            for (SectionExam sectionExamListBean : testPaperSectionListBean.getSectionExam()) {
                // An empty or missing group list makes the exam a single entry with subPos -1.
                if (EmptyUtils.isEmpty(sectionExamListBean.getTestPaperExamGroup())) {
                    mResults.add(new Result(sectionExamListBean, i, -1));
                    i++;
                } else {
                    // Every sub-question entry of one exam shares the same position i, which is
                    // increased once after the loop.
                    for (int j = 0; j < sectionExamListBean.getTestPaperExamGroup().size(); j++) {
                        mResults.add(new Result(sectionExamListBean, i, j));
                    }
                    i++;
                }

            }
        }
        // The timer and progress save start before the first fragment is shown.
        mAdapter.setNewData(mResults);
        startAnswer();
        //默认显示
        if (mResults != null && mResults.size() > 0) {
            // Shows entry 0, which matches the initial currentSelectPostion of 0.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayoutdemo,
                            PreviewAnswerPaperDetailFragment.newInstance(mResults.get(0).getBean(), mResults.get(0),
                                    mResults.get(0).getPosition(), mResults.get(0).getSubPos()))
                    .commitAllowingStateLoss();
        }

        loadService.showSuccess();

    }

    /**
     * Remaining seconds are duration*60 minus durationStudent. For example, "30" and "120" give
     * 1800 - 120 = 1680 s, so the timer runs 1,680,000 ms with 1 s ticks. A missing value counts
     * as "0". A non-numeric value, or a result of 0 or less, starts no timer and no progress save,
     * so durationStart stays 0.
     */
    public void startAnswer() {
        long CountDownNum = 0L;
        String time1 = "0";
        String time2 = "0";
        if (StringUtil.isNotEmpty(durationStudent)) {
            time2 = durationStudent;
        }
        if (StringUtil.isNotEmpty(duration)) {
            time1 = duration;
        }
        if (StringUtil.strIsNum(time1)&&StringUtil.strIsNum(time2)) {
            long num1 = Long.parseLong(time1) * 60;
            long num2 = Long.parseLong(time2);
            CountDownNum = num1 - num2;
        }
        LogUtils.i("CountDownNum=" + CountDownNum);

        if (CountDownNum > 0) {
            // The cast binds before the division, so for example 1,679,400 ms becomes 1679 s
            // before it is formatted.
            countDownTimer = new CountDownTimer(CountDownNum * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    chronometer_down.setText(TimeUtils.FormatMiss((int) millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // Time out submits as a hand-in with "S03", skipping the confirm dialog.
                    ToastUtils.showShortToast("答卷时间到！");
                    isFinish = "S03";
                    getOssUploadPolicy();
                }
            };
            countDownTimer.start();
            // Set only when a timer starts; commitAnswer treats 0 as no elapsed time.
            durationStart = System.currentTimeMillis();
            // 开始学习保存进度
            new ApiSaveStudentTask().saveStuTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                    CommonDatas.getAccountId(), tchCourseId, "T03", taskId, "", new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            ToastUtils.showShortToast("请开始作答");
                        }
                        @Override
                        public void onError(String err_msg) {

                        }
                        @Override
                        public void onFailure() {

                        }
                    });
        }

    }

    /**
     * The adapter starts empty and gets mResults in setPagerDetail. A click moves
     * currentSelectPostion to the clicked row, so the next and previous buttons continue from
     * there.
     */
    private void initIndex() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExamIndexAdapter(null);
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click index is used directly as an mResults index, relying on adapter rows
                // matching mResults order.
                if (!broadAnswer) {
                    if (mResults != null && mResults.size() > 0) {
                        currentSelectPostion = position;
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.framelayoutdemo, PreviewAnswerPaperDetailFragment
                                        .newInstance(mResults.get(position).getBean(), mResults.get(position),
                                                mResults.get(position).getPosition(), mResults.get(position)
                                                        .getSubPos()))
                                .commitAllowingStateLoss();
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
            }
        });
    }

    /**
     * Navigation checks broadAnswer before it touches the fragment. Hand-in and leaving both go
     * through a confirm dialog before getOssUploadPolicy.
     */
    @OnClick({R.id.btn_next, R.id.btn_pre, R.id.tv_commit, R.id.tv_back, R.id.tv_paper_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // Moves one entry forward and stops at the last index.
            case R.id.btn_next:
                if (!broadAnswer) {
                    // With no results, size()-1 is -1, so the position 0 is not below it and the
                    // last-question message is shown instead.
                    if (currentSelectPostion < mResults.size() - 1) {
                        currentSelectPostion++;
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.framelayoutdemo,
                                        PreviewAnswerPaperDetailFragment.newInstance(mResults.get(currentSelectPostion)
                                                        .getBean(), mResults.get(currentSelectPostion),
                                                mResults.get(currentSelectPostion).getPosition(),
                                                mResults.get(currentSelectPostion).getSubPos()))
                                .commitAllowingStateLoss();
                    } else {
                        showToast("已经是最后一题了");
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
                break;
            // Moves one entry back; at index 0 it only shows a toast.
            case R.id.btn_pre:
                if (!broadAnswer) {
                    if (mResults != null && mResults.size() > 0) {
                        if (currentSelectPostion != 0) {
                            currentSelectPostion--;
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.framelayoutdemo,
                                            PreviewAnswerPaperDetailFragment.newInstance(mResults.get
                                                            (currentSelectPostion).getBean(), mResults
                                                            .get(currentSelectPostion),
                                                    mResults.get(currentSelectPostion).getPosition(),
                                                    mResults.get(currentSelectPostion).getSubPos()))
                                    .commitAllowingStateLoss();
                        } else {
                            showToast("已经是第一题了");
                        }
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
                break;
            // Hand-in does not check isCommitError, so it can be retried after a failed submit.
            case R.id.tv_commit:
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("是否确定交卷？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Cancelled first so onFinish cannot start a second submission
                                // while this one runs.
                                if (countDownTimer!=null) {
                                    countDownTimer.cancel();
                                }
                                isFinish = "S03";
                                getOssUploadPolicy();
                            }
                        })
                        .show();

                break;
            case R.id.tv_paper_title:
                play();
                break;
            // Leaving submits the current answers with "S02" unless an earlier submit failed; in
            // that case it closes right away. Unlike the hardware back key in onKeyDown, this path
            // also posts MessageEvent3("S02").
            case R.id.tv_back:
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("确定不继续作答了吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (!isCommitError) {
                                    if (countDownTimer!=null) {
                                        countDownTimer.cancel();
                                    }
                                    isFinish = "S02";
                                    getOssUploadPolicy();
                                } else {
                                    EventBus.getDefault().post(new MessageEvent());
                                    EventBus.getDefault().post(new MessageEvent3("S02"));
                                    finish();
                                }
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Cancelling the timer here keeps onFinish from starting an upload after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Does nothing until event 5008 has loaded a player. Otherwise it toggles pause and start and
     * swaps the icon, showing the play icon while paused and the stop icon while playing.
     */
    private void play() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
            } else {
                mediaPlayer.start();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_stop_hearing);
            }
        }
    }

    /**
     * 获取上传参数
     */
    private void getOssUploadPolicy() {
        // Stamps the end time, shows loading, then fetches upload credentials with the fixed "T06"
        // argument. On success it either starts uploads or commits directly. On error or failure
        // it only hides loading and sets isCommitError, so nothing is committed.
        durationEnd = System.currentTimeMillis();
        showLoading();
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                "T06", new ApiCallback<GetUploadPolicyRespones>() {
                    @Override
                    public void onSuccess(GetUploadPolicyRespones response) {
                        // Credentials, bucket and directory come from the first data element's
                        // token info, and a new client is built from them each time.
                        endpoint = response.getData().get(0).getStsTokenInfo().getEndpoint();
                        String accessid = response.getData().get(0).getStsTokenInfo().getAccessid();
                        String accessSecret = response.getData().get(0).getStsTokenInfo().getAccessSecret();
                        String security = response.getData().get(0).getStsTokenInfo().getSecurity();
                        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessid,
                                accessSecret, security);
                        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
                        mBucketName = response.getData().get(0).getStsTokenInfo().getBucketName();
                        mDir = response.getData().get(0).getStsTokenInfo().getDir();
                        LogUtils.d(endpoint + "\n" + mDir + "\n" + mBucketName);
                        boolean needUploadFile = false;
                        int position = 0;
                        // position is the mResults index handed to UploadFile, so the callback
                        // updates the right entry. For example, pending recordings at indices 1
                        // and 4 start two uploads, and only the second completion gets past the
                        // guard in commitAnswer.
                        for (Result result : mResults) {
                            if (result.haveMp3 && !result.isMp3Upload) {
                                needUploadFile = true;
                                UploadFile(mBucketName, mDir, result.mp3Path, position, "mp3");
                            }
                            position++;
                        }

                        // With nothing to upload, the answers are committed straight away.
                        if (!needUploadFile) {
                            commitAnswer();
                        }
                    }

                    @Override
                    public void onError(String err_msg) {
                        // The loading view is hidden here because no commit callback will follow.
                        ToastUtils.showLongToast(err_msg);
                        hideLoading();
                        isCommitError = true;
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                        isCommitError = true;
                    }
                });
    }


    /**
     * Uploads a local file and, for "mp3", swaps the entry's local path for playable markup and
     * retries commitAnswer. The key is dir, then "/", the account id, "_", the current epoch
     * seconds, "_", five random characters and ".mp3".
     */
    private void UploadFile(String bucketName, String dir, String filePath, final int position, final
    String type) {
        String objectName = dir + "/" + CommonDatas.getAccountId() + "_" +
                (System.currentTimeMillis() / 1000) + "_" + Utils.getRandomString(5) + ".mp3"; // 文件名称

        // Uploads the file at the local path under the generated key in the given bucket.
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, objectName, filePath);
        LogUtils.d(objectName);
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                LogUtils.d(currentSize + "/" + totalSize);
            }
        });

        // Holds the full object key, which becomes the path part of the public URL.
        final String finalDir = objectName;
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                if (type.equals("pic")) {
                    LogUtils.d("pic 上传成功" + filePath);
                    String url = "<img src=\"http://" + mBucketName + "." + endpoint + "/" +
                            finalDir + "?x-oss-process=style/max_width_1000\"/>";

                    LogUtils.i("url=" + url);
                    mResults.get(position).picPath = url;
                    mResults.get(position).isUpload = true;
                    commitAnswer();
                }
                if (type.equals("mp3")) {
                    LogUtils.d("mp3 上传成功" + filePath);
                    String url = "<span><audio controls=\"controls\" <source=\"\" src=\"http://" + mBucketName +
                            "." + endpoint + "/" + finalDir + "\"" + "type=\"audio/mp3\">音频</span>";
                    LogUtils.d("url=" + url);
                    // Serialises the entry update and the commitAnswer attempt among callbacks
                    // that take this lock.
                    synchronized (mResults) {
                        mResults.get(position).mp3Path = url;
                        mResults.get(position).isMp3Upload = true;
                        commitAnswer();
                    }
                }


            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // The failed entry keeps a local path with isMp3Upload false, so commitAnswer
                // calls from other finished uploads return early and nothing is committed in this
                // round.
                hideLoading();
                ToastUtils.showLongToast("请重新提交");
                isCommitError = true;
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * 提交答卷
     */
    public void commitAnswer() {
        //先确保所有文件提交完毕
        for (Result result : mResults) {
            // Any entry still holding an mp3 path without isMp3Upload stops the commit; the upload
            // callback for that entry calls this method again.
            if (StringUtil.isNotEmpty(result.mp3Path) && !result.isMp3Upload) {
                return;
            }

        }

        // Each result's answer is rebuilt by appending its mp3 and picture markup, unless the
        // answer already ends with it; a field that was never set counts as empty.
        for (Result result : mResults) {
            String base = result.answer == null ? "" : result.answer;
            String media = (result.mp3Path == null ? "" : result.mp3Path)
                    + (result.picPath == null ? "" : result.picPath);
            // For example, answer "<p>x</p>" with mp3 markup M and no picture becomes "<p>x</p>M".
            // A later call sees it already ends with M and leaves it, so retried submits do not
            // duplicate media.
            result.answer = base.endsWith(media) ? base : base + media;
        }

        // Builds one JSON object per question. Plain entries map one to one; grouped entries are
        // merged into one object holding a group array. alreadyAdd keeps the positions already
        // emitted, so each grouped question is written only once.
        JSONArray tchExamResultInfo = new JSONArray();
        ArrayList<Result> resultArrayList = new ArrayList<>();
        ArrayList<Integer> alreadyAdd = new ArrayList<>();
        try {
            for (int i = 0; i < mResults.size(); i++) {
                // 没有子题
                if (mResults.get(i).subPos == -1) {
                    // Plain question: the ids and types come from the exam question.
                    SectionExam sectionExam = mResults.get(i).bean;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("examId", sectionExam.getExamQuestion().getExamId());
                    jsonObject.put("answerType", sectionExam.getExamQuestion().getAnswerType());
                    jsonObject.put("titleType", sectionExam.getExamQuestion().getTitleType());
                    jsonObject.put("pointId", sectionExam.getExamQuestion().getKnowledgePointId());
                    // Plain questions always carry "-1" as groupId.
                    jsonObject.put("groupId", "-1");
                    // A non-empty autoscoring value from the question is used as is. Otherwise
                    // answer types "A01", "A02" and "A03" get "1", and every other type gets "0".
                    if (StringUtil.isNotEmpty(sectionExam.getExamQuestion().getAutoScoring())) {
                        jsonObject.put("autoscoring", sectionExam.getExamQuestion().getAutoScoring());
                    } else {
                        //自动评分字段为空时按作答类型判断
                        if (sectionExam.getExamQuestion().getAnswerType().equals("A01") || sectionExam
                                .getExamQuestion().getAnswerType().equals("A02")
                                || sectionExam.getExamQuestion().getAnswerType().equals("A03")) {
                            jsonObject.put("autoscoring", "1");
                        } else {
                            jsonObject.put("autoscoring", "0");
                        }
                    }
                    // After the rebuild above, answer is never null. An empty answer becomes
                    // "<p></p>" when autoscoring is "1", and is sent as the empty string
                    // otherwise.
                    if (StringUtil.isNotEmpty(mResults.get(i).answer)) {
                        //填充答案
                        jsonObject.put("result", mResults.get(i).answer);
                    } else {
                        //答案为空时
                        if (StringUtil.isNotEmpty(sectionExam
                                .getExamQuestion().getAutoScoring())) {
                            if (sectionExam.getExamQuestion().getAutoScoring().equals("1")) {
                                jsonObject.put("result", "<p>" + mResults.get(i).answer + "</p>");
                            } else {
                                jsonObject.put("result", mResults.get(i).answer);
                            }
                        } else {
                            jsonObject.put("result", mResults.get(i).answer);
                        }
                    }

                    // A score of 0 is replaced by 5.
                    if (sectionExam.getSectionExamInfo().getExamScore() != 0) {
                        jsonObject.put("score", sectionExam.getSectionExamInfo().getExamScore());
                    } else {
                        jsonObject.put("score", 5);
                    }

                    // Plain questions still send an empty group array.
                    JSONArray tchGroupExamResultInfo = new JSONArray();
                    jsonObject.put("tchGroupExamResultInfo", tchGroupExamResultInfo);
                    tchExamResultInfo.put(jsonObject);
                }

                // 有子题
                if ((mResults.get(i).subPos != -1) && (!alreadyAdd.contains(mResults.get(i).position))) {
                    // Collects every entry sharing this position, in mResults order, which is
                    // subPos order from setPagerDetail. For (B,1,0), (B,1,1) and (B,1,2) this
                    // happens at the first of them, and the other two are skipped through
                    // alreadyAdd.
                    for (Result result : mResults) {
                        if (result.position == mResults.get(i).position) {
                            resultArrayList.add(result);
                        }
                    }
                    // The parent object takes ids from the question and its own groupId, and has
                    // an empty result.
                    SectionExam sectionExam = mResults.get(i).bean;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("examId", sectionExam.getExamQuestion().getExamId());
                    jsonObject.put("answerType", sectionExam.getExamQuestion().getAnswerType());
                    jsonObject.put("titleType", sectionExam.getExamQuestion().getTitleType());
                    jsonObject.put("pointId", sectionExam.getExamQuestion().getKnowledgePointId());
                    jsonObject.put("groupId", sectionExam.getExamQuestion().getGroupId());
                    if (StringUtil.isNotEmpty(sectionExam.getExamQuestion().getAutoScoring())) {
                        jsonObject.put("autoscoring", sectionExam.getExamQuestion().getAutoScoring());
                    } else {
                        //自动评分字段为空时按作答类型判断
                        if (sectionExam.getExamQuestion().getAnswerType().equals("A01") || sectionExam
                                .getExamQuestion().getAnswerType().equals("A02")
                                || sectionExam.getExamQuestion().getAnswerType().equals("A03")) {
                            jsonObject.put("autoscoring", "1");
                        } else {
                            jsonObject.put("autoscoring", "0");
                        }
                    }
                    jsonObject.put("result", "");
                    // The parent score comes from the exam question, not from the section info
                    // used for plain questions; 0 again becomes 5.
                    if (sectionExam.getExamQuestion().getScore() != 0) {
                        jsonObject.put("score", sectionExam.getExamQuestion().getScore());
                    } else {
                        jsonObject.put("score", 5);
                    }


                    JSONArray tchGroupExamResultInfo = new JSONArray();

                    // The j-th collected entry is paired with the j-th group by index. If there
                    // are fewer entries than groups, the remaining groups get an empty answer.
                    for (int j = 0; j < sectionExam.getTestPaperExamGroup().size(); j++) {
                        String answer = "";
                        if (resultArrayList.size() > j) {
                            answer = resultArrayList.get(j).answer;
                        }

                        TestPaperExamGroup testPaperExamGroup = sectionExam.getTestPaperExamGroup().get(j);
                        JSONObject groupObject = new JSONObject();
                        groupObject.put("groupExamId", testPaperExamGroup.getGroupExamInfo().getExamGroupId());
                        groupObject.put("titleType", sectionExam.getExamQuestion().getTitleType());
                        groupObject.put("pointId", sectionExam.getExamQuestion().getKnowledgePointId());
                        groupObject.put("groupId", sectionExam.getExamQuestion().getGroupId());
                        // Uses the group's own autoscoring, and falls back to the parent
                        // question's answer type when it is empty.
                        if (StringUtil.isNotEmpty(testPaperExamGroup.getGroupExamInfo().getAutoScoring())) {
                            groupObject.put("autoscoring", testPaperExamGroup.getGroupExamInfo().getAutoScoring());
                        } else {
                            //自动评分字段为空时按作答类型判断
                            if (sectionExam.getExamQuestion().getAnswerType().equals("A01") || sectionExam
                                    .getExamQuestion().getAnswerType().equals("A02")
                                    || sectionExam.getExamQuestion().getAnswerType().equals("A03")) {
                                groupObject.put("autoscoring", "1");
                            } else {
                                groupObject.put("autoscoring", "0");
                            }
                        }
                        // The empty-answer rule matches the plain case but is keyed on the group's
                        // autoscoring.
                        if (StringUtil.isNotEmpty(answer)) {
                            groupObject.put("result", answer);
                        } else {
                            //答案为空时
                            if (StringUtil.isNotEmpty(testPaperExamGroup
                                    .getGroupExamInfo().getAutoScoring())) {
                                if (testPaperExamGroup.getGroupExamInfo().getAutoScoring().equals("1")) {
                                    groupObject.put("result", "<p>" + answer + "</p>");
                                } else {
                                    groupObject.put("result", answer);
                                }
                            } else {
                                groupObject.put("result", answer);
                            }
                        }


                        // Group score comes from the group info, with 0 replaced by 5.
                        if (testPaperExamGroup.getTestPaperExamGroupInfo().getExamScore() != 0) {
                            groupObject.put("score", testPaperExamGroup.getTestPaperExamGroupInfo().getExamScore());
                        } else {
                            groupObject.put("score", 5);
                        }

                        tchGroupExamResultInfo.put(groupObject);
                    }
                    // Cleared so the next grouped question collects only its own entries.
                    resultArrayList.clear();
                    alreadyAdd.add(mResults.get(i).position);
                    jsonObject.put("tchGroupExamResultInfo", tchGroupExamResultInfo);
                    tchExamResultInfo.put(jsonObject);

                }

            }
        } catch (JSONException e) {
            // The exception is only logged; objects already added stay in the array and are still
            // submitted.
            e.printStackTrace();
        }
        // Elapsed seconds run from the moment the countdown started to the moment
        // getOssUploadPolicy was entered, not to this call. If the timer never started,
        // durationStart stays 0 and 0 seconds are reported.
        long workTime = durationStart > 0 ? (durationEnd - durationStart) / 1000 : 0;
        // Goes through the decimal text to reach an int. For example, 95,400 ms between the two
        // stamps gives 95 here.
        int time = Integer.parseInt(String.valueOf(workTime));
        System.out.println("mzzzzzzzzzz tchExamResultInfo" + tchExamResultInfo.toString());

        // Sends the status in isFinish, the elapsed seconds and the answer array with the fixed
        // "M02" argument.
        new ApiCommitResultV2().commitV2(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), taskId, taskType,
                isFinish, CommonDatas.getAccountId(), time, tchExamResultInfo, "M02", new ApiCallback<BaseResponse>
                        () {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        hideLoading();
                        if ("S03".equals(isFinish)) {
                            ToastUtils.showLongToast("交卷成功");
                            EventBus.getDefault().post(new MessageEvent());
                            EventBus.getDefault().post(new MessageEvent3("S03"));
                        } else {
                            EventBus.getDefault().post(new MessageEvent3("S02"));
                            EventBus.getDefault().post(new MessageEvent());
                            finish();
                        }

                        if ("S03".equals(isFinish)) {
                            PreviewAfterAnswerActivity.newIntent(PreviewAnswerPaperActivity.this, taskId, tchCourseId,
                                    modifyAfterSubmit);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String err_msg) {
                        // The screen stays open, and isCommitError makes the next back
                        // confirmation close without another submit.
                        ToastUtils.showLongToast("试卷提交失败 " + err_msg);
                        isCommitError = true;
                        hideLoading();
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                        isCommitError = true;
                        ToastUtils.showLongToast("网络错误，试卷提交失败");
                    }
                });

    }

    /**
     * Consumes the back key so the activity only closes through the dialog. Other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            // Same confirm and submit flow as tv_back, except that the error branch posts only
            // MessageEvent.
            case KeyEvent.KEYCODE_BACK:
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("确定不继续作答了吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (!isCommitError) {
                                    if (countDownTimer!=null) {
                                        countDownTimer.cancel();
                                    }
                                    isFinish = "S02";
                                    getOssUploadPolicy();
                                } else {
                                    EventBus.getDefault().post(new MessageEvent());
                                    finish();
                                }
                            }
                        })
                        .show();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.reload();
        }
        // Pausing the screen pauses audio and resets the icon to play.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);

        }
        super.onPause();
    }

    /**
     * Delivered on the main thread. Each case finds entries whose position and subPos match the
     * event and updates them, then refreshes those index rows. Every case except 2307 updates all
     * matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(StudentAnswerEvent msg) {
        switch (msg.getAnswerType()) {
            // Stores the path as the answer text. An empty path clears the answer but leaves
            // isAnswer as it was.
            case 2304:
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if (mResults.get(i).getPosition() == msg.getmPosition() && mResults.get(i)
                                .getSubPos() == msg.getmSubPos()) {
                            mResults.get(i).setAnswer(msg.getmCurrentPath());
                            if (StringUtil.isNotEmpty(msg.getmCurrentPath())) {
                                mResults.get(i).setIsAnswer(true);
                            }
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            // Stores the picture path and its pack, and marks the entry as answered even when the
            // path is empty.
            case 2305:
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if (mResults.get(i).getPosition() == msg.getmPosition() && mResults.get(i)
                                .getSubPos() == msg.getmSubPos()) {
                            mResults.get(i).setPicPath(msg.getmCurrentPath());
                            mResults.get(i).setmCurrentPathPack(msg.getmCurrentPathPack());
                            mResults.get(i).setPic(true);
                            mResults.get(i).setIsAnswer(true);
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            // Stores the local recording path. haveMp3 follows whether the path is empty.
            case 2306:
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if (mResults.get(i).getPosition() == msg.getmPosition() && mResults.get(i)
                                .getSubPos() == msg.getmSubPos()) {
                            mResults.get(i).setMp3Path(msg.getmCurrentPath());
                            mResults.get(i).setHaveMp3(StringUtil.isNotEmpty(msg.getmCurrentPath()));
                            // Reset so the next submit uploads the new recording, even if an
                            // earlier one was already uploaded.
                            mResults.get(i).isMp3Upload = false;
                            mResults.get(i).setIsAnswer(true);
                            mAdapter.notifyItemChanged(i);

                        }
                    }
                }
                break;
            // Stops at the first match. An empty list simply runs no iterations, so no emptiness
            // check is needed.
            case 2307:
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == msg.getmPosition() && mResults.get(i)
                            .getSubPos() == msg.getmSubPos()) {

                        // isAnswer is cleared only when answer, picture and mp3 are all null or
                        // empty. An answer of "<p></p>" from 3309 or 3401 counts as non-empty, so
                        // the entry stays answered.
                        if (!((mResults.get(i).getAnswer() != null && !"".equals(mResults.get(i).getAnswer())) ||
                                (mResults.get(i).getPicPath() != null && !"".equals(mResults.get(i).getPicPath()))
                                || (mResults.get(i).getMp3Path() != null && !"".equals(mResults.get(i).getMp3Path()))
                                )) {
                            mResults.get(i).setIsAnswer(false);
                            mAdapter.notifyItemChanged(i);
                        }
                        break;
                    }
                }
                break;
            // Wraps the path text in a paragraph, so "abc" is stored as "<p>abc</p>", and also
            // stores its pack.
            case 3309:
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if (mResults.get(i).getPosition() == msg.getmPosition() && mResults.get(i)
                                .getSubPos() == msg.getmSubPos()) {
                            mResults.get(i).setAnswer("<p>" + msg.getmCurrentPath() + "</p>");
                            mResults.get(i).setAnswerPack(msg.getmCurrentPathPack());
                            if (StringUtil.isNotEmpty(msg.getmCurrentPath())) {
                                mResults.get(i).setIsAnswer(true);
                            }
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            // Same wrapping as 3309, but no pack is stored.
            case 3401:
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if (mResults.get(i).getPosition() == msg.getmPosition() && mResults.get(i)
                                .getSubPos() == msg.getmSubPos()) {
                            mResults.get(i).setAnswer("<p>" + msg.getmCurrentPath() + "</p>");
                            if (StringUtil.isNotEmpty(msg.getmCurrentPath())) {
                                mResults.get(i).setIsAnswer(true);
                            }
                            mAdapter.notifyItemChanged(i);

                        }
                    }
                }
                break;
            // A non-empty path shows the audio bar and loads the src of the audio markup into the
            // player. An empty path hides the bar and pauses any playback.
            case 5008:
                if (StringUtil.isNotEmpty(msg.getmCurrentPath())) {
                    ll_paper_title.setVisibility(View.VISIBLE);
                    try {
                        // Jsoup's attr on the selection reads the src of the first matching audio
                        // element that has one.
                        Elements media = Jsoup.parse(msg.getmCurrentPath()).select("audio");
                        Log.e("mytag", media.select("audio").attr("src"));
                        musicUrl = media.select("audio").attr("src");
                        // A reused player is reset before it gets the new source and is prepared
                        // again; on any exception the player is released.
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(musicUrl);
                            mediaPlayer.prepare();
                            mediaPlayer.setLooping(false);
                        } else {
                            mediaPlayer.reset();
                            tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
                            mediaPlayer.setDataSource(musicUrl);
                            mediaPlayer.prepare();
                        }

                        // When playback completes, the icon returns to play.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        // After a failed load the player is dropped, so play() does nothing until
                        // the next 5008 event.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                } else {
                    // INVISIBLE hides the bar but keeps its layout space.
                    ll_paper_title.setVisibility(View.INVISIBLE);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);

                    }
                }
                break;
            // Releases the player only while it is playing; a paused player is kept and can still
            // be resumed.
            case 6003:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
                }
                break;
            default:
                break;
        }
    }

}
