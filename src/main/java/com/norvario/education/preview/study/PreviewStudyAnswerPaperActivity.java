/*
 * Runs a timed self-study answer sheet. It loads a course task and then its test paper, flattens
 * every question and group item into one list of Result entries, and shows one entry at a time in
 * a detail fragment; an index list and an answer-card dialog let the student jump between entries.
 * Fragments post StudentAnswerEvent objects on EventBus, and each answer is written into the entry
 * with the matching position and subPos. Every submission path (the commit button, timer expiry, a
 * confirmed back press) goes through getOssUploadPolicy. That method uploads any recorded audio to
 * OSS first, and only then does commitAnswer build the JSON result tree and send it. The isFinish
 * code set before that call decides whether success opens the after-answer screen or just closes
 * the page.
 */
package com.norvario.education.preview.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.AnswerSection;
import com.norvario.education.entity.GroupExamInfo;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.TestPaperExamGroup;
import com.norvario.education.entity.TestPaperSectionList;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.api.ApiGetTestPaperInfo;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.api.ApiSaveStudentTask;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.httprequest.httpresponse.TestPaperInfoResponse;
import com.norvario.education.httprequest.previewapi.ApiStudyCommitResultV3;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.shop.MessageShopEvent;
import com.norvario.education.student.course.PagerAudioView;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.dialog.AnswerDialog;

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
 * The network callbacks below read and write the fields here. The OSS fields are filled by the
 * upload-policy response and read by the upload callbacks, so UploadFile is only valid after that
 * response has arrived.
 */
public class PreviewStudyAnswerPaperActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView ll_back;
    @BindView(R.id.chronometer_down)
    TextView chronometer_down;
    @BindView(R.id.tv_paper_name)
    TextView tvPaperName;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.framelayoutdemo)
    FrameLayout frameLayoutDemo;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.btn_pre)
    Button btnPre;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Plays the paper's listening audio. Event 5008 starts it, clicks on tv_paper_title toggle it,
     * onPause pauses it, event 6003 releases it and onDestroy quits it.
     */
    @BindView(R.id.ll_paper_title)
    PagerAudioView pagerAudioView;
    /**
     * The adapter is given the mResults list itself through setNewData, so notifyItemChanged(i)
     * and setSelect(i) use the same indices as mResults.
     */
    private PreViewStudyExamIndexAdapter mAdapter;
    /**
     * While true, the index list, the previous/next buttons and the answer-card dialog refuse to
     * change question and show a toast asking the student to finish the whiteboard answer first.
     */
    public boolean broadAnswer = false;
    public int currentClickPosition;
    private String testPaperId = "";
    private ArrayList<SectionExam> mExams = new ArrayList<>();
    /**
     * Holds one entry per question without group items plus one entry per group item, in paper
     * order. An entry's index is its row in the index list and the value kept in
     * currentSelectPostion.
     */
    private ArrayList<Result> mResults = new ArrayList<>();
    private static final String KEY_IS_FINISH = "isFinish";
    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_TASK_TYPE = "task_type";
    private static final String KEY_SUBJECT_TYPE = "subjectType";
    private static final String KEY_TERM_TYPE = "termType";
    /**
     * Set to S03 by the commit button and by timer expiry, and to S02 by a confirmed back press.
     * It is sent with the commit request, and after success S03 opens
     * PreviewStudyAfterAnswerActivity while any other value only saves and closes.
     */
    private String isFinish = "S02";
    private String duration;//考试时间
    private String durationStudent;//学生答卷时间
    private OSSClient oss;
    private String mBucketName, mDir;
    private String endpoint;
    /**
     * Wall-clock milliseconds. durationStart is set when answering starts and durationEnd when
     * submission begins; commitAnswer sends their difference in whole seconds.
     */
    private long durationStart = 0;
    private long durationEnd = 0;
    private String taskId;
    private String tchCourseId;
    private String taskType;
    /**
     * Stays null when startAnswer computes no remaining time, which is why every cancel call
     * checks for null first.
     */
    private CountDownTimer countDownTimer;
    private String subjectType;
    private String termType;
    private String classGrade;
    private String titleName;
    private String musicUrl;

    private static final String KEY_CLASS_GRADE = "classGrade";
    private static final String KEY_TITLE_NAME = "titleName";
    private LoadService loadService;
    /**
     * Set by a failure in the policy request, an audio upload or the commit request. Once set, a
     * confirmed back press finishes the page directly instead of starting another submission.
     */
    private boolean isCommitError = false;//提交出错标记
    private WebView webView;

    public HashMap<Integer, SketchData> cacheData = new HashMap<Integer, SketchData>();//回看数据缓存

    /**
     * Static launcher that packs its arguments under the KEY_ constants that onCreate reads back.
     */
    public static void newIntent(Activity activity, String taskId, String tchCourseId, String isFinish, String taskType, String subjectType, String termType, String classGrade, String titleName) {
        Intent intent = new Intent(activity, PreviewStudyAnswerPaperActivity.class);
        intent.putExtra(KEY_COURSE_ID, tchCourseId);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_IS_FINISH, isFinish);
        intent.putExtra(KEY_TASK_TYPE, taskType);
        intent.putExtra(KEY_SUBJECT_TYPE, subjectType);
        intent.putExtra(KEY_TERM_TYPE, termType);
        intent.putExtra(KEY_CLASS_GRADE, classGrade);
        intent.putExtra(KEY_TITLE_NAME, titleName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Intent extras are read before setContentView so that titleName is available when the
        // title is set below.
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            taskId = getIntent().getStringExtra(KEY_TASK_ID);
            taskType = getIntent().getStringExtra(KEY_TASK_TYPE);
            getIntent().getStringExtra(KEY_IS_FINISH);
            tchCourseId = getIntent().getStringExtra(KEY_COURSE_ID);
            subjectType = getIntent().getStringExtra(KEY_SUBJECT_TYPE);
            termType = getIntent().getStringExtra(KEY_TERM_TYPE);
            classGrade = getIntent().getStringExtra(KEY_CLASS_GRADE);
            titleName = getIntent().getStringExtra(KEY_TITLE_NAME);
        }
        setContentView(R.layout.activity_study_pager_preview);
        // Binding has to happen before initIndex, because initIndex uses mRv.
        ButterKnife.bind(this);
        // Registers for StudentAnswerEvent before any data loads; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initIndex();
        tvPaperName.setText("自主学习" + titleName);
        // LoadSir wraps the content view set above. Its reload listener restarts the whole load
        // chain from getData, which only happens after a network-failure view was shown.
        loadService = LoadSir.getDefault().register(this, new com.kingja.loadsir.callback.Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                getData();
            }
        });
        getData();
    }

    /**
     * First request in the load chain. A usable response triggers getPaperDetail, which then fills
     * the list and starts the timer.
     */
    private void getData() {
        new ApiGetCourseTaskDetail().getCourseDetail(CommonDatas.getAccountId(), "A03", CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), tchCourseId, taskId, new ApiCallback<CourseDetailResponse>() {
            @Override
            public void onSuccess(CourseDetailResponse t) {
                // No task data: shows the empty view, posts MessageEvent, warns with a toast and
                // closes the page.
                if (null == t.getData() || t.getData().size() == 0) {
                    loadService.showCallback(EmptyCallback.class);
                    EventBus.getDefault().post(new MessageEvent());
                    showToast("后台返回数据有误！");
                    finish();
                } else if (null == t.getData().get(0).getTestPaperInfo() || t.getData().get(0).getTestPaperInfo().size() == 0) {
                    // 没有试卷信息时保持当前状态
                } else {
                    // Only the first task and its first paper info are used. taskId and
                    // tchCourseId are replaced with the server's values, so later requests use
                    // those rather than the intent extras.
                    loadService.showSuccess();
                    testPaperId = t.getData().get(0).getTestPaperInfo().get(0).getTestPaperSectionInfo().getTestPaperId() + "";
                    taskId = t.getData().get(0).getTaskId() + "";
                    // Concatenating with an empty string turns the number into text, and
                    // startAnswer then parses that text back into minutes.
                    duration = "" + t.getData().get(0).getDuration();
                    durationStudent = t.getData().get(0).getDurationStudent();
                    tchCourseId = t.getData().get(0).getTchCourseId() + "";
                    getPaperDetail(testPaperId);
                }
            }

            @Override
            public void onError(String errorMessage) {
                loadService.showCallback(EmptyCallback.class);
                EventBus.getDefault().post(new MessageEvent());
                showToast("错误：" + errorMessage);
                finish();
            }

            @Override
            public void onFailure() {
                // A transport failure keeps the page open on the net-error view, whose reload
                // calls getData again.
                loadService.showCallback(NetErrorCallback.class);
            }
        });
    }

    /**
     * Sets up the question index list with an empty adapter; getPaperDetail fills it later.
     */
    private void initIndex() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PreViewStudyExamIndexAdapter(null);
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!broadAnswer) {
                    // Taps are ignored until the paper has loaded and produced at least one entry.
                    if (mResults == null || mResults.size() <= 0) {
                        return;
                    }
                    currentSelectPostion = position;
                    showDetailFragment(currentSelectPostion);
                    // Moves the highlight only after the fragment has been swapped, so the list
                    // and the shown question stay on the same index.
                    mAdapter.setSelect(position);
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
            }
        });
    }

    /**
     * Index into mResults of the entry on screen. It starts at 0 because getPaperDetail shows the
     * first entry once loading finishes.
     */
    private int currentSelectPostion = 0;//当前题目索引

    /**
     * Builds a new detail fragment from the entry's SectionExam, the entry itself, its position
     * and its subPos, replacing whatever is in the frame.
     */
    private void showDetailFragment(int currentSelectPostion) {
        try {
            PreviewStudyAnswerPaperDetailFragment chooseDetailFragment = PreviewStudyAnswerPaperDetailFragment.newInstance(mResults.get(currentSelectPostion).getBean(), mResults.get(currentSelectPostion),
                    mResults.get(currentSelectPostion).getPosition(), mResults.get(currentSelectPostion).getSubPos());
            // commitAllowingStateLoss lets the swap go through even if it runs after the activity
            // has saved its state, for example from a late network callback.
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayoutdemo, chooseDetailFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second request in the load chain. It turns the paper's sections into the flat mResults list,
     * then starts the timer and shows the first entry.
     */
    private void getPaperDetail(String testPaperId) {
        new ApiGetTestPaperInfo().getTestPaperInfo(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), testPaperId, new ApiCallback<TestPaperInfoResponse>() {
            @Override
            public void onSuccess(TestPaperInfoResponse t) {
                // An empty paper is handled the same way as empty task data: empty view,
                // MessageEvent, toast, finish.
                if (EmptyUtils.isEmpty(t.getData())) {
                    loadService.showCallback(EmptyCallback.class);
                    EventBus.getDefault().post(new MessageEvent());
                    showToast("后台返回数据有误！");
                    finish();
                    return;
                }
                loadService.showSuccess();
                // position counts questions (SectionExam objects) and goes up once per question.
                // subPos counts entries across the whole paper and goes up once per added Result.
                int position = 0;
                int subPos = 0;
                for (TestPaperSectionList testPaperSectionList : t.getData()) {
                    for (SectionExam sectionExam : testPaperSectionList.getSectionExamList()) {
                        mExams.add(sectionExam);
                        if (EmptyUtils.isEmpty(sectionExam.getTestPaperExamGroupList())) {
                            // A question without group items gets one entry with -1 as its third
                            // argument. commitAnswer later treats entries whose subPos is -1 as
                            // standalone questions.
                            position++;
                            mResults.add(new Result(sectionExam, position, -1, subPos));
                            subPos++;
                        } else {
                            // position goes up once before the loop, so every group item of the
                            // same question shares one position. Example: a plain question gives
                            // position 1; the next question with three items gives three entries
                            // at position 2 with group indices 0, 1 and 2.
                            position++;
                            for (int i = 0; i < sectionExam.getTestPaperExamGroupList().size(); i++) {
                                TestPaperExamGroup testPaperExamGroup = sectionExam.getTestPaperExamGroupList().get(i);
                                // A null group item is only logged. An entry is still added for
                                // it, so the entry count always matches the group list size.
                                if (null == testPaperExamGroup) {
                                    LogUtils.error("题目内容为空 位置：" + position + " 小题：");
                                }
                                mResults.add(new Result(sectionExam, position, i, subPos));
                                subPos++;
                            }
                        }
                    }
                }
                mAdapter.setNewData(mResults);
                // The timer starts only after the list is filled, so the time-up submission always
                // has entries to send.
                startAnswer();//启动计时器
                if (mResults != null && mResults.size() > 0) {
                    showDetailFragment(0);
                }
            }

            @Override
            public void onError(String errorMessage) {
                loadService.showCallback(EmptyCallback.class);
                EventBus.getDefault().post(new MessageEvent());
                showToast("错误：" + errorMessage);
                finish();
            }

            @Override
            public void onFailure() {
                loadService.showCallback(NetErrorCallback.class);
            }
        });
    }

    /**
     * Works out the remaining minutes as the total duration minus the student's time already
     * spent, then runs a countdown. When the timer ends it submits with S03. It also calls
     * saveStuTask with T03 for this task and shows a start toast when that call succeeds.
     */
    public void startAnswer() {
        int time = 0;
        String studentTime = "0";
        String totalTime = "0";
        if (StringUtil.isNotEmpty(durationStudent)) {
            studentTime = durationStudent;
        }
        if (StringUtil.isNotEmpty(duration)) {
            totalTime = duration;
        }
        // If either value is not numeric, time stays 0 and the method returns below without a
        // timer.
        if (StringUtil.strIsNum(totalTime) && StringUtil.strIsNum(studentTime)) {
            int m = Integer.parseInt(totalTime);
            // studentTime is taken as seconds and truncated to whole minutes. Example: duration 30
            // and durationStudent 125 give s = 2 and time = 28, so the countdown lasts 1,680,000
            // ms.
            int s = Integer.parseInt(studentTime) / 60;
            time = m - s;
        }
        // With no remaining time, no timer is created and saveStuTask is not called either.
        if (time <= 0) {
            durationStart = System.currentTimeMillis();
            return;
        }
        // Ticks every second, and each tick redraws the remaining time.
        countDownTimer = new CountDownTimer(time * 60000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) millisUntilFinished / 1000;
                chronometer_down.setText(TimeUtils.FormatMiss(seconds));
            }

            @Override
            public void onFinish() {
                ToastUtils.showShortToast("答卷时间到！");
                // Marks the run as handed in before submitting, so a successful commit opens the
                // after-answer screen.
                isFinish = "S03";
                getOssUploadPolicy();
            }
        };
        countDownTimer.start();
        durationStart = System.currentTimeMillis();
        new ApiSaveStudentTask().saveStuTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), CommonDatas.getCourseId(), "T03", taskId, "", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                ToastUtils.showShortToast("请开始作答");
            }

            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void getOssUploadPolicy() {
        // Records the end time before any network work, so slow uploads do not count toward the
        // answering time sent to the server.
        durationEnd = System.currentTimeMillis();
        showLoading();
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones t) {
                // Only the first policy entry is used; its STS token fields build the credential
                // provider for a new OSSClient stored in oss.
                endpoint = t.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessKeyId = t.getData().get(0).getStsTokenInfo().getAccessid();
                String accessKeySecret = t.getData().get(0).getStsTokenInfo().getAccessSecret();
                String securityToken = t.getData().get(0).getStsTokenInfo().getSecurity();
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
                mBucketName = t.getData().get(0).getStsTokenInfo().getBucketName();
                mDir = t.getData().get(0).getStsTokenInfo().getDir();
                LogUtils.d(endpoint + "\n" + mDir + "\n" + mBucketName);
                // Despite its name, this flag becomes true once at least one audio upload has been
                // started. In that case the upload callbacks call commitAnswer; if it stays false,
                // commitAnswer runs right away.
                boolean isNoUploadMp3 = false;//是否有音频要上传 没有则直接提交答案
                int i = 0;
                for (Result item : mResults) {
                    if (item.haveMp3 && !item.isMp3Upload) {
                        // Passes the entry's index so the upload callback can write the remote URL
                        // back into the same entry.
                        UploadFile(mBucketName, mDir, item.mp3Path, i, "mp3");
                        isNoUploadMp3 = true;
                    }
                    i++;
                }
                if (!isNoUploadMp3) {
                    commitAnswer();
                }
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.showLongToast(errorMessage);
                hideLoading();
                // On a policy failure the answers are not sent, and the loading view is hidden so
                // the student can try again.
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
     * Uploads one local audio file to the given bucket and dir. On success it replaces the entry's
     * mp3Path with an HTML audio snippet and marks it uploaded, then calls commitAnswer, which
     * sends only once every audio entry is done.
     */
    private void UploadFile(String bucketName, String dir, String path, final int p, final String type) {
        // The object name is the account id, the current time in seconds and five random
        // characters, joined with underscores, plus .mp3. This keeps names distinct when several
        // files are uploaded in the same second.
        String fileName = CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".mp3";
        final String filed = dir + "/" + fileName;
        PutObjectRequest put = new PutObjectRequest(bucketName, filed, path);
        LogUtils.d(filed);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.d(currentSize + "/" + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (type.equals("mp3")) {//mp3为音频
                    LogUtils.d("mp3 上传成功" + path);
                    // Builds the public URL as bucket.endpoint followed by the object key, so it
                    // needs the endpoint and mBucketName saved from the policy response.
                    String url = "http://" + mBucketName + "." + endpoint + "/" + filed;
                    String url_mp3 = "<span><audio controls=\"controls\" <source=\"\" src=\""
                            + url
                            + "\"type=\"audio/mp3\">音频</span>";
                    LogUtils.d("url=" + url_mp3);
                    // After this, mp3Path holds markup rather than a file path, and commitAnswer
                    // appends that markup to the answer text.
                    mResults.get(p).mp3Path = url_mp3;
                    mResults.get(p).isMp3Upload = true;
                    // Each finished upload calls commitAnswer, but commitAnswer returns early
                    // until the last pending audio entry has been marked uploaded.
                    commitAnswer();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                hideLoading();
                ToastUtils.showLongToast("请重新提交");
                // A single failed upload sets the error flag. Other uploads may still finish, but
                // commitAnswer keeps waiting for the failed entry and never sends.
                isCommitError = true;
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Waits until every entry with a non-empty mp3Path is marked uploaded. It then merges each
     * entry's audio and picture parts into its answer and builds one JSON object per question,
     * with group answers nested under tchGroupExamResultInfo. Finally it sends everything with the
     * elapsed seconds and isFinish.
     */
    public void commitAnswer() {
        boolean isMp3Upload = true;
        // Any entry with audio that is not yet uploaded stops the whole commit; the last upload
        // callback calls this method again.
        for (Result item : mResults) {
            if (StringUtil.isNotEmpty(item.mp3Path)) {
                if (!item.isMp3Upload) {
                    isMp3Upload = false;
                    return;//还有音频未上传完 暂不提交
                }
            }
        }
        if (isMp3Upload) {
            final ArrayList<String> rawAnswers = new ArrayList<>();
            for (Result result : mResults) {
                rawAnswers.add(result.answer);
                String picPath = result.getPicPath();
                // Commas are removed from the picture path before it is appended to the answer
                // text.
                if (!TextUtils.isEmpty(picPath) && picPath.contains(",")) {
                    picPath = picPath.replace(",", "");
                }
                // The answer becomes text, then the audio snippet, then the picture path. This
                // runs on the entry objects themselves, and a failed commit puts the earlier text back.
                result.answer = result.answer + result.mp3Path + picPath;
            }
            JSONArray tchExamResultInfo = new JSONArray();
            // os collects the entries of the group question currently being built, and
            // subPositions records which question positions have already produced a JSON object.
            ArrayList<Result> os = new ArrayList<>();
            ArrayList<Integer> subPositions = new ArrayList<>();
            try {
                // Walks the entries in order. A standalone entry produces its own object, while
                // the first entry met for a group question produces the object for the whole
                // group.
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).subPos == -1) {//无小题大题
                        SectionExam bean = mResults.get(i).bean;
                        JSONObject result = new JSONObject();
                        result.put("examId", bean.getExamQuestion().getExamId());
                        result.put("answerType", bean.getExamQuestion().getAnswerType());
                        result.put("titleType", bean.getExamQuestion().getTitleType());
                        result.put("pointId", bean.getExamQuestion().getKnowledgePointId());
                        // Standalone questions are sent with groupId -1, not the question's own
                        // groupId.
                        result.put("groupId", "-1");
                        if (StringUtil.isNotEmpty(bean.getExamQuestion().getAutoScoring())) {//优先用后台的批阅状态 否则A01/A02/A03按自动批阅
                            result.put("autoscoring", bean.getExamQuestion().getAutoScoring());
                        } else if (bean.getExamQuestion().getAnswerType().equals("A01") || bean.getExamQuestion().getAnswerType().equals("A02") || bean.getExamQuestion().getAnswerType().equals("A03")) {
                            result.put("autoscoring", "1");
                        } else {
                            result.put("autoscoring", "0");
                        }
                        //网页内容 三个元素合并 图片路径 音频路径 答案内容 文字
                        if (StringUtil.isNotEmpty(mResults.get(i).answer)) {
                            result.put("result", mResults.get(i).answer);
                        } else if (StringUtil.isNotEmpty(bean.getExamQuestion().getAutoScoring()) && bean.getExamQuestion().getAutoScoring().equals("1")) {//自动批阅且答案为空 需要处理
                            result.put("result", "<p>" + mResults.get(i).answer + "</p>");
                        } else {
                            result.put("result", mResults.get(i).answer);
                        }
                        if (bean.getSectionExamInfo().getExamScore() != 0) {//无小题大题分数在section
                            result.put("score", bean.getSectionExamInfo().getExamScore());
                        } else {
                            // Falls back to a score of 5 when the section score is 0.
                            result.put("score", 5);
                        }
                        // Standalone questions always carry an empty group array, so the server
                        // receives the same shape for both kinds.
                        result.put("tchGroupExamResultInfo", new JSONArray());
                        tchExamResultInfo.put(result);
                    }

                    if (mResults.get(i).subPos != -1) {//有小题大题
                        // Later entries at the same position skip this block, so a question with
                        // three items produces exactly one object.
                        if (!subPositions.contains(mResults.get(i).position)) {
                            // Gathers every entry at this position in list order; getPaperDetail
                            // adds them in group-list order, so os index j lines up with group
                            // item j.
                            for (Result result : mResults) {
                                if (result.position == mResults.get(i).position) {
                                    os.add(result);
                                }
                            }
                            SectionExam bean = mResults.get(i).bean;
                            JSONObject result = new JSONObject();
                            result.put("examId", bean.getExamQuestion().getExamId());
                            result.put("answerType", bean.getExamQuestion().getAnswerType());
                            result.put("titleType", bean.getExamQuestion().getTitleType());
                            result.put("pointId", bean.getExamQuestion().getKnowledgePointId());
                            result.put("groupId", bean.getExamQuestion().getGroupId());
                            if (StringUtil.isNotEmpty(bean.getExamQuestion().getAutoScoring())) {//优先用后台的批阅状态 否则A01/A02/A03按自动批阅
                                result.put("autoscoring", bean.getExamQuestion().getAutoScoring());
                            } else if (bean.getExamQuestion().getAnswerType().equals("A01") || bean.getExamQuestion().getAnswerType().equals("A02") || bean.getExamQuestion().getAnswerType().equals("A03")) {
                                result.put("autoscoring", "1");
                            } else {
                                result.put("autoscoring", "0");
                            }
                            result.put("result", ""); //大题为空
                            // Group questions take their score from the question itself, not from
                            // the section, and fall back to 5 when it is 0.
                            if (bean.getExamQuestion().getScore() != 0) {
                                result.put("score", bean.getExamQuestion().getScore());
                            } else {
                                result.put("score", 5);
                            }

                            JSONArray tchGroupExamResultInfo = new JSONArray();
                            for (int j = 0; j < bean.getTestPaperExamGroupList().size(); j++) {
                                String groupResult = "";
                                // If there are fewer gathered entries than group items, the
                                // remaining items are sent with an empty answer.
                                if (os.size() > j) {
                                    groupResult = os.get(j).answer; //小题答案
                                }
                                TestPaperExamGroup detailExamGroup = bean.getTestPaperExamGroupList().get(j);
                                GroupExamInfo groupExamInfo = detailExamGroup.getGroupExamInfo();
                                JSONObject subObject = new JSONObject();
                                // Without GroupExamInfo the item is sent with no groupExamId, and
                                // auto-scoring is decided by the answer type alone.
                                if (EmptyUtils.isNotEmpty(groupExamInfo)) {
                                    subObject.put("groupExamId", groupExamInfo.getExamGroupId());
                                }
                                subObject.put("titleType", bean.getExamQuestion().getTitleType());
                                subObject.put("pointId", bean.getExamQuestion().getKnowledgePointId());
                                subObject.put("groupId", bean.getExamQuestion().getGroupId());
                                if (EmptyUtils.isNotEmpty(groupExamInfo) && StringUtil.isNotEmpty(groupExamInfo.getAutoScoring())) {
                                    subObject.put("autoscoring", groupExamInfo.getAutoScoring());
                                } else if (bean.getExamQuestion().getAnswerType().equals("A01") || bean.getExamQuestion().getAnswerType().equals("A02") || bean.getExamQuestion().getAnswerType().equals("A03")) {
                                    subObject.put("autoscoring", "1");
                                } else {
                                    subObject.put("autoscoring", "0");
                                }

                                //网页内容 三个元素合并 图片路径 音频路径 答案内容 文字
                                if (StringUtil.isNotEmpty(groupResult)) {
                                    subObject.put("result", groupResult);
                                } else if (EmptyUtils.isNotEmpty(groupExamInfo) && StringUtil.isNotEmpty(groupExamInfo.getAutoScoring()) && groupExamInfo.getAutoScoring().equals("1")) {//自动批阅且答案为空 需要处理
                                    subObject.put("result", "<p>" + groupResult + "</p>");
                                } else {
                                    subObject.put("result", groupResult);
                                }
                                if (StringUtil.isNotEmpty("" + detailExamGroup.getTestPaperExamGroupInfo().getExamScore())) {
                                    subObject.put("score", detailExamGroup.getTestPaperExamGroupInfo().getExamScore());
                                } else {
                                    subObject.put("score", 5);
                                }
                                tchGroupExamResultInfo.put(subObject);
                            }

                            // Clears os for the next group question and records this position so
                            // its remaining entries are skipped.
                            os.clear();
                            subPositions.add(mResults.get(i).position);
                            result.put("tchGroupExamResultInfo", tchGroupExamResultInfo);
                            tchExamResultInfo.put(result);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Converts the elapsed milliseconds to whole seconds, for example 95,400 ms to 95.
            int time = Integer.parseInt(String.valueOf((durationEnd - durationStart) / 1000));
            LogUtils.files("mzzzzzzzzzz tchExamResultInfo" + tchExamResultInfo.toString());
            new ApiStudyCommitResultV3().commitV3(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), taskId, taskType, isFinish, CommonDatas.getAccountId(), time, tchExamResultInfo, subjectType, classGrade, termType, new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse t) {
                    hideLoading();
                    // MessageShopEvent is posted on every successful commit, whatever isFinish
                    // holds.
                    EventBus.getDefault().post(new MessageShopEvent());
                    if ("S03".equals(isFinish)) {
                        ToastUtils.showLongToast("交卷成功");
                        PreviewStudyAfterAnswerActivity.newIntent(PreviewStudyAnswerPaperActivity.this, taskId, testPaperId, tchCourseId, titleName, classGrade, subjectType);
                        finish();
                    } else {
                        ToastUtils.showLongToast("内容保存成功");
                        EventBus.getDefault().post(new MessageEvent());
                        finish();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    ToastUtils.showLongToast("试卷提交失败 " + errorMessage);
                    restoreAnswers(rawAnswers);
                    // The error flag makes the next confirmed back press close the page without
                    // submitting again.
                    isCommitError = true;
                    hideLoading();
                }

                @Override
                public void onFailure() {
                    hideLoading();
                    isCommitError = true;
                    ToastUtils.showLongToast("网络错误，试卷提交失败");
                    restoreAnswers(rawAnswers);
                }
            });
        }
    }

    private void restoreAnswers(List<String> rawAnswers) {
        for (int i = 0; i < rawAnswers.size() && i < mResults.size(); i++) {
            mResults.get(i).answer = rawAnswers.get(i);
        }
    }

    /**
     * Handles the hardware back key with a confirmation dialog. It returns true so the page stays
     * open until the student confirms.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new MaterialDialog.Builder(this).title("提示").content("确定不继续作答了吗？").positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Without an earlier failure, confirming stops the timer, marks the work as
                    // S02 and runs the full upload and commit path; the page closes once the
                    // commit succeeds.
                    if (!isCommitError) {
                        if (null != countDownTimer) {
                            countDownTimer.cancel();
                        }
                        MobclickAgent.onEvent(getApplicationContext(), "preview_study_answer_pager_back");
                        isFinish = "S02";
                        getOssUploadPolicy();
                    } else {
                        MobclickAgent.onEvent(getApplicationContext(), "preview_study_answer_pager_back");
                        EventBus.getDefault().post(new MessageEvent());
                        finish();
                    }
                }
            }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses the listening audio whenever the page leaves the foreground.
     */
    @Override
    protected void onPause() {
        if (null != webView) {
            webView.reload();
        }
        pagerAudioView.pauseAudio();
        super.onPause();
    }

    /**
     * Receives answer updates from the detail fragments on the main thread. Each case finds the
     * entry whose position and subPos match the event, updates it and refreshes that row of the
     * index list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(StudentAnswerEvent event) {
        int answerType = event.getAnswerType();
        switch (answerType) {
            // Stores the picture path and its pack, and marks the entry as answered even if the
            // path is empty.
            case 2305: {//图片答案
                if (EmptyUtils.isEmpty(mResults)) {
                    return;
                }
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == event.getmPosition() && mResults.get(i).getSubPos() == event.getmSubPos()) {
                        mResults.get(i).setPicPath(event.getmCurrentPath());
                        mResults.get(i).setmCurrentPathPack(event.getmCurrentPathPack());
                        mResults.get(i).setPic(true);
                        mResults.get(i).setIsAnswer(true);
                        // This case does not stop at the first match, so every entry with the same
                        // position and subPos is updated.
                        mAdapter.notifyItemChanged(i);
                    }
                }
                break;
            }
            case 2306: {//语音答案
                if (EmptyUtils.isEmpty(mResults)) {
                    return;
                }
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == event.getmPosition() && mResults.get(i).getSubPos() == event.getmSubPos()) {
                        // The local path stored here is what getOssUploadPolicy uploads, because
                        // haveMp3 (set for a path; a deleted recording comes with "") and
                        // setMp3Upload(false) put the entry in the upload loop.
                        mResults.get(i).setMp3Path(event.getmCurrentPath());
                        mResults.get(i).setHaveMp3(StringUtil.isNotEmpty(event.getmCurrentPath()));
                        mResults.get(i).setMp3Upload(false);
                        mResults.get(i).setIsAnswer(true);
                        mAdapter.notifyItemChanged(i);
                    }
                }
                break;
            }
            case 2304: {//文字答案
                if (EmptyUtils.isEmpty(mResults)) {
                    return;
                }
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == event.getmPosition() && mResults.get(i).getSubPos() == event.getmSubPos()) {
                        mResults.get(i).setAnswer(event.getmCurrentPath());
                        // The entry is marked answered only when the text is non-empty. Clearing
                        // the text does not unmark it here; case 2307 handles that.
                        if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                            mResults.get(i).setIsAnswer(true);
                        }
                        mAdapter.notifyItemChanged(i);
                        // Stops at the first matching entry.
                        break;
                    }
                }
                break;
            }
            case 3401: {
                if (EmptyUtils.isEmpty(mResults)) {
                    return;
                }
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == event.getmPosition() && mResults.get(i).getSubPos() == event.getmSubPos()) {
                        // The text is wrapped in a p element before it is stored, and the method
                        // returns after the first match.
                        mResults.get(i).setAnswer("<p>" + event.getmCurrentPath() + "</p>");
                        if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                            mResults.get(i).setIsAnswer(true);
                        }
                        mAdapter.notifyItemChanged(i);
                        return;
                    }
                }
                break;
            }
            case 3309: {
                if (EmptyUtils.isEmpty(mResults)) {
                    return;
                }
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == event.getmPosition() && mResults.get(i).getSubPos() == event.getmSubPos()) {
                        mResults.get(i).setAnswer("<p>" + event.getmCurrentPath() + "</p>");//软拷放在p标签中
                        // Keeps the pack value next to the wrapped text.
                        mResults.get(i).setAnswerPack(event.getmCurrentPathPack());
                        if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                            mResults.get(i).setIsAnswer(true);
                        }
                        mAdapter.notifyItemChanged(i);
                    }
                }
                break;
            }
            case 5008: {//听力音频
                if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                    pagerAudioView.setVisibility(View.VISIBLE);
                    // Pulls the src attribute of the audio element from the event's HTML and
                    // starts playback from it. An empty payload hides the player and pauses it
                    // instead.
                    Elements test = Jsoup.parse(event.getmCurrentPath()).select("audio");
                    Log.e("mytag", test.select("audio").attr("src"));
                    musicUrl = test.select("audio").attr("src");
                    pagerAudioView.startAudio(musicUrl);
                } else {
                    pagerAudioView.setVisibility(View.INVISIBLE);
                    pagerAudioView.pauseAudio();
                }

                break;
            }
            // Clears the answered mark only when the entry's text, picture path and audio path are
            // all null or empty, so an entry with any remaining part still counts as answered.
            case 2307:
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == event.getmPosition() && mResults.get(i).getSubPos() == event.getmSubPos()) {
                        if ((mResults.get(i).getAnswer() == null || "".equals(mResults.get(i).getAnswer())) && (mResults.get(i).getPicPath() == null || "".equals(mResults.get(i).getPicPath())) && (mResults.get(i).getMp3Path() == null || "".equals(mResults.get(i).getMp3Path()))) {
                            mResults.get(i).setIsAnswer(false);
                            mAdapter.notifyItemChanged(i);
                        }
                        break;
                    }
                }
                break;
            case 6003:
                pagerAudioView.release();
                break;
        }
    }


    /**
     * Handles the toolbar and navigation buttons. All question changes go through
     * showDetailFragment plus mAdapter.setSelect, so the index list and the shown question stay in
     * step.
     */
    @OnClick({R.id.btn_next, R.id.tv_back, R.id.tv_commit, R.id.tv_answer, R.id.btn_pre, R.id.tv_paper_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next://下一题
                if (!broadAnswer) {//空白板里面没有下一题
                    if (mResults == null || mResults.size() <= 0) {
                        return;
                    }
                    // Stops at the last index. Example: with five entries, index 4 shows the
                    // last-question toast instead of moving.
                    if (currentSelectPostion == mResults.size() - 1) {
                        showToast("已经是最后一题了");
                        return;
                    }
                    currentSelectPostion++;
                    showDetailFragment(currentSelectPostion);
                    mAdapter.setSelect(currentSelectPostion);
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
                break;
            case R.id.btn_pre://上一题
                if (!broadAnswer) {//空白板里面没有上一题
                    // Returns quietly until the paper has loaded.
                    if (mResults == null || mResults.size() <= 0) {
                        return;
                    }
                    if (currentSelectPostion == 0) {
                        showToast("已经是第一题了");
                        return;
                    }
                    currentSelectPostion--;
                    showDetailFragment(currentSelectPostion);
                    mAdapter.setSelect(currentSelectPostion);
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
                break;
            case R.id.tv_answer://答题页
                if (broadAnswer) {
                    showToast("请点击“完成”按钮");
                    return;
                }
                // Wraps each entry in an AnswerSection for the answer-card dialog, so the dialog
                // indices are the same as the mResults indices.
                List<AnswerSection> indexs = new ArrayList<AnswerSection>();
                for (int i = 0; i < mResults.size(); i++) {
                    AnswerSection answerSection = new AnswerSection(mResults.get(i));
                    indexs.add(answerSection);
                }
                final AnswerDialog answerDialog = new AnswerDialog(this);
                answerDialog.setData(indexs).setPosition(currentSelectPostion)
                        .setIsPaper(false)
                        .setOnClickBottomListener(new AnswerDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(int position) {//点击去往指定题目
                                LogUtils.i("onPositiveClick题号：" + position);
                                // broadAnswer is checked again when the dialog is clicked, since
                                // it may have changed after the dialog opened.
                                if (!broadAnswer) {//空白板里面没有答题卡
                                    if (mResults != null && mResults.size() > 0) {
                                        currentSelectPostion = position;
                                        showDetailFragment(currentSelectPostion);
                                        mAdapter.setSelect(position);
                                    }
                                } else {
                                    showToast("切换题目时请先完成白板作答");
                                }
                                answerDialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.tv_back:
                new MaterialDialog.Builder(this).title("提示").content("确定不继续作答了吗？").positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Same confirmation logic as the hardware back key, without the analytics
                        // event.
                        if (!isCommitError) {
                            if (null != countDownTimer) {
                                countDownTimer.cancel();
                            }
                            isFinish = "S02";
                            getOssUploadPolicy();
                        } else {
                            EventBus.getDefault().post(new MessageEvent());
                            finish();
                        }
                    }
                }).show();
                break;
            case R.id.tv_commit:
                // Counts entries not yet marked answered, and the count goes into the confirmation
                // text. Example: 2 of 10 unanswered gives a prompt naming 2 unfinished questions.
                boolean hasUnAnswer = false;
                int unAnswerNum = 0;
                for (int i = 0; i < mResults.size(); i++) {
                    if (!mResults.get(i).getIsAnswer()) {
                        unAnswerNum = unAnswerNum + 1;
                        hasUnAnswer = true;
                    }
                }
                String hint = "";
                if (hasUnAnswer) {
                    hint = "您还有" + unAnswerNum + "题未完成，确定要交卷吗？";
                } else {
                    hint = "您已完成所有题目，确定要交卷吗？";
                }

                new MaterialDialog.Builder(this).title("提示").content(hint).positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (null != countDownTimer) {
                            countDownTimer.cancel();
                        }
                        MobclickAgent.onEvent(getApplicationContext(), "preview_study_submit");
                        // The commit button always hands in with S03, even when questions are
                        // unanswered.
                        isFinish = "S03";
                        getOssUploadPolicy();
                    }
                }).show();
                break;
            case R.id.tv_paper_title://播放听力
                // changePlay runs before playOrPause on each tap.
                pagerAudioView.changePlay();
                pagerAudioView.playOrPause();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber that onCreate registered, then shuts down the audio player.
        EventBus.getDefault().unregister(this);
        pagerAudioView.quit();
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }
}
