/*
 * Runs one timed question task: it loads the question from the server, lets the student move
 * between its answer slots, and then saves or submits the answers. onCreate reads the launch
 * extras, binds the views, registers on the event bus, builds an empty index list and calls
 * getData. singleExamItem turns the response into mResults, shows the first slot's detail fragment
 * and starts the countdown unless the task is already finished. refreshData writes incoming
 * StudentAnswerEvent data into the matching mResults entries. Saving and submitting both go
 * through getOssUploadPolicy, then UploadFile for each pending recording, then commitAnswer;
 * isFinish decides which status is sent.
 */
package com.norvario.education.preview.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.norvario.education.entity.ExamQuestionInfo;
import com.norvario.education.entity.GroupExamInfo;
import com.norvario.education.entity.Result2;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiCommitResultV2;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.api.ApiSaveStudentTask;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.student.adapter.SingleExamIndexAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewAnswerSingleExamActivity extends BaseActivity {

    /**
     * onCreate reads these two keys, but newIntent does not put them. getData overwrites duration
     * and durationStudent from the server response before startAnswer reads them.
     */
    private static final String KEY_DURATION = "duration";
    private static final String KEY_DURATION_STUDENT = "duration_Student";
    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_TASK_TYPE = "task_type";
    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_FINISH = "isFinish";
    private static final String KEY_MODITY = "modity";

    @BindView(R.id.activity_answer_paper)
    FrameLayout activityAnswerPaper;

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_paper_name)
    TextView tvPaperName;
    @BindView(R.id.time_down)
    TextView timeDown;
    @BindView(R.id.chronometer_down)
    TextView chronometer_down;
    /**
     * Holds one Result2 per answer slot: the question bean, its position, its subPos (-1 for a
     * question without sub-questions), and the answer text, picture and audio paths and upload
     * flags. The list index equals the adapter row and currentSelectPostion.
     */
    private ArrayList<Result2> mResults = new ArrayList<>();
    @BindView(R.id.framelayoutdemo)
    FrameLayout frameLayoutDemo;
    @BindView(R.id.btn_pre)
    Button btnPre;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    private String duration;
    private String durationStudent;
    private LoadService loadService;
    private SingleExamIndexAdapter mAdapter;

    private String taskId = "";
    /**
     * Status sent with the commit. It is set to "S03" or "S02" just before getOssUploadPolicy, and
     * commitAnswer's success branch reads it to choose between reloading read-only and closing.
     */
    private String isFinish = "S03";
    private String tchCourseId;
    /**
     * Status taken from the launch extras. "S03" means read-only mode: no timer and no commit
     * button, and back closes at once. It becomes "S03" after a successful submit.
     */
    private String Finish;
    private String modifyAfterSubmit;
    private String taskType;
    /**
     * durationStart is set when the countdown starts and durationEnd when getOssUploadPolicy
     * begins. commitAnswer reports their difference.
     */
    private long durationStart = 0;
    private long durationEnd = 0;
    /**
     * Set by any failed policy request, upload or commit. Once it is true, confirming the back
     * dialog closes the screen without another save attempt.
     */
    private boolean isCommitError = false;

    /**
     * getOssUploadPolicy rebuilds this client on every call from fresh STS credentials. endpoint
     * and mBucketName are read later by the upload callback to build public URLs.
     */
    private OSSClient oss;
    private String endpoint;
    private String mBucketName;
    private String mDir;
    private CountDownTimer countDownTimer;
    public int currentClickPosition;

    public HashMap<Integer, SketchData> cacheData = new HashMap<>();
    /**
     * Public flag. While it is true, index clicks and prev/next show a toast and keep the current
     * fragment.
     */
    public boolean broadAnswer = false;

    /**
     * Puts the five extras that onCreate reads back and starts this activity from the given
     * Activity.
     */
    public static void newIntent(Activity context, String taskId, String task_type, String course_id, String isFinish,String modify) {
        Intent intent = new Intent(context, PreviewAnswerSingleExamActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_TASK_TYPE, task_type);
        intent.putExtra(KEY_COURSE_ID, course_id);
        intent.putExtra(KEY_FINISH, isFinish);
        intent.putExtra(KEY_MODITY, modify);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before setContentView. This way taskId, tchCourseId and Finish are
        // set before getData and singleExamItem use them.
        if (getIntent() != null) {
            taskId = getIntent().getStringExtra(KEY_TASK_ID);
            taskType = getIntent().getStringExtra(KEY_TASK_TYPE);
            duration = getIntent().getStringExtra(KEY_DURATION);
            durationStudent = getIntent().getStringExtra(KEY_DURATION_STUDENT);
            tchCourseId = getIntent().getStringExtra(KEY_COURSE_ID);
            Finish = getIntent().getStringExtra(KEY_FINISH);
            modifyAfterSubmit = getIntent().getStringExtra(KEY_MODITY);
        }
        setContentView(R.layout.activity_answer_single_exam_preview);
        ButterKnife.bind(this);
        // Must stay paired with the unregister in onDestroy. Otherwise refreshData keeps receiving
        // events after the screen is gone.
        EventBus.getDefault().register(this);
        // Must run before getData, because singleExamItem calls mAdapter.setNewData and would fail
        // on a null adapter.
        initIndex();
        // LoadSir wraps this activity's content. Tapping the error or empty view shows the loading
        // state and fetches the data again.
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
     * Fetches the task detail and reads only the first data element. Empty data shows the empty
     * state and closes the screen. singleExamItem runs only when there is no test paper list and
     * an exam question exists. Otherwise the success view is shown with the list unchanged. A
     * server error shows the empty view, and a network failure shows the net-error view.
     */
    public void getData() {
        new ApiGetCourseTaskDetail().getCourseDetail(CommonDatas.getAccountId(), "A03", CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), tchCourseId, taskId, new ApiCallback<CourseDetailResponse>() {
            @Override
            public void onSuccess(CourseDetailResponse response) {
                if (response.getData() == null || response.getData().size() == 0) {
                    loadService.showCallback(EmptyCallback.class);
                    showToast("后台返回数据有误！");
                    finish();
                    return;
                }
                // startAnswer multiplies duration by 60 and subtracts durationStudent from it.
                // duration is therefore read in minutes and durationStudent in seconds.
                duration = response.getData().get(0).getDuration() + "";
                durationStudent = response.getData().get(0).getDurationStudent();
                if ((response.getData().get(0).getTestPaperInfo() == null || response.getData().get(0).getTestPaperInfo().size() == 0)
                        && response.getData().get(0).getExamQuestionInfo() != null) {
                    singleExamItem(response);
                }
                loadService.showSuccess();
            }

            @Override
            public void onError(String err_msg) {
                loadService.showCallback(EmptyCallback.class);
            }

            @Override
            public void onFailure() {
                loadService.showCallback(NetErrorCallback.class);
            }
        });
    }

    /**
     * Both branches build the same entries and differ only in the last Result2 argument, which is
     * true when Finish is "S03". A question with three sub-questions gives three entries (position
     * 0, subPos 0, 1, 2). A plain question gives one entry with subPos -1. position stays 0
     * because only one question is handled.
     */
    private void singleExamItem(CourseDetailResponse response) {
        int position = 0;
        if ("S03".equals(Finish)) {
            // The list is cleared first, so the reload after a successful submit replaces the
            // entries instead of adding a second copy.
            mResults.clear();
            ExamQuestionInfo pointItem = response.getData().get(0).getExamQuestionInfo();
            if (!EmptyUtils.isEmpty(pointItem.getGroupExamList()) && pointItem.getGroupExamList().size() != 0) {
                for (int subPos = 0; subPos < pointItem.getGroupExamList().size(); subPos++) {
                    mResults.add(new Result2(pointItem, position, subPos, true));
                }
                position++;
            } else {
                mResults.add(new Result2(pointItem, position, -1, true));
                position++;
            }
        } else {
            mResults.clear();
            ExamQuestionInfo pointItem = response.getData().get(0).getExamQuestionInfo();
            if (!EmptyUtils.isEmpty(pointItem.getGroupExamList()) && pointItem.getGroupExamList().size() != 0) {
                for (int subPos = 0; subPos < pointItem.getGroupExamList().size(); subPos++) {
                    mResults.add(new Result2(pointItem, position, subPos, false));
                }
                position++;
            } else {
                mResults.add(new Result2(pointItem, position, -1, false));
                position++;
            }
        }
        mAdapter.setNewData(mResults);
        // Read-only mode hides the timer and commit views. Otherwise commit is shown and the
        // countdown starts.
        if ("S03".equals(Finish)) {
            timeDown.setVisibility(View.GONE);
            chronometer_down.setVisibility(View.GONE);
            tvCommit.setVisibility(View.GONE);
        } else {
            tvCommit.setVisibility(View.VISIBLE);
            startAnswer();  // 限时答卷
        }
        // Shows the first slot. commitAllowingStateLoss lets the transaction run even if the
        // network callback arrives after the activity state was saved.
        if (mResults != null && mResults.size() > 0) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.framelayoutdemo, PreviewAnswerSingleExamDetailFragment.newInstance(mResults.get(0).getBean(), mResults.get(0).getPosition(), mResults.get(0).getSubPos(), Finish, mResults.get(0),modifyAfterSubmit))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Example: duration "30" and durationStudent "600" give 30*60-600 = 1200 seconds, so a
     * 1,200,000 ms timer ticks once per second. A missing value counts as "0". If either value is
     * not numeric, or the student has already used all the time, CountDownNum is 0 or less. Then
     * no timer starts, no start call is sent and durationStart stays 0.
     */
    public void startAnswer() { // 限时答卷
        long CountDownNum = 0;
        String time1 = "0";
        String time2 = "0";
        if (StringUtil.isNotEmpty(durationStudent))
            time2 = durationStudent;
        if (StringUtil.isNotEmpty(duration))
            time1 = duration;
        if (StringUtil.strIsNum(time1) && StringUtil.strIsNum(time2)) {
            long num1 = Long.parseLong(time1) * 60;
            long num2 = Long.parseLong(time2);
            CountDownNum = num1 - num2;
        }
        LogUtils.i("CountDownNum=" + CountDownNum);
        if (CountDownNum > 0) {
            countDownTimer = new CountDownTimer(CountDownNum * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // The cast applies before the division, so the int millisecond count is turned
                    // into whole seconds for display.
                    chronometer_down.setText(TimeUtils.FormatMiss((int) millisUntilFinished / 1000));
                }

                // When time runs out, submission is forced with "S03" and goes through the upload
                // path without a confirmation dialog.
                public void onFinish() {
                    ToastUtils.showShortToast("答卷时间到！");
                    isFinish = "S03";// 自动交卷
                    getOssUploadPolicy();
                }
            };
            countDownTimer.start();
            // Taken right after the timer starts. commitAnswer measures the answering time from
            // this point.
            durationStart = System.currentTimeMillis();
            // Tells the server that answering has begun ("T03"). Only success gives feedback;
            // errors and failures are ignored and the timer keeps running.
            new ApiSaveStudentTask().saveStuTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), tchCourseId, "T03", taskId, "", new ApiCallback<BaseResponse>() {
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
     * Creates a new empty adapter on each call (from onCreate and again after a successful
     * submit). singleExamItem later fills it with mResults.
     */
    private void initIndex() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SingleExamIndexAdapter(null);
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Records the clicked row in currentSelectPostion, so prev/next continue from the
                // slot the user picked.
                if (broadAnswer == false) {
                    if (mResults != null && mResults.size() > 0) {
                        currentSelectPostion = position;
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.framelayoutdemo, PreviewAnswerSingleExamDetailFragment.newInstance(mResults.get(position).getBean(), mResults.get(position).getPosition(), mResults.get(position).getSubPos(), Finish, mResults.get(position),modifyAfterSubmit))
                                .commitAllowingStateLoss();
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
            }
        });
    }

    @OnClick({R.id.tv_back, R.id.tv_commit, R.id.btn_next, R.id.btn_pre})
    public void onViewClicked(View view) {
        // prev/next move currentSelectPostion by one and stop at either end with a toast. Every
        // switch replaces the detail fragment with one built from the new entry.
        switch (view.getId()) {
            case R.id.btn_next:
                if (broadAnswer == false) {
                    if (mResults != null && mResults.size() > 0) {
                        if (currentSelectPostion == mResults.size() - 1) {
                            showToast("已经是最后一题了");
                        } else {
                            currentSelectPostion++;
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.framelayoutdemo, PreviewAnswerSingleExamDetailFragment.newInstance(mResults.get(currentSelectPostion).getBean(), mResults.get(currentSelectPostion).getPosition(), mResults.get(currentSelectPostion).getSubPos(), Finish, mResults.get(currentSelectPostion),modifyAfterSubmit))
                                    .commitAllowingStateLoss();
                        }
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
                break;
            case R.id.btn_pre:
                if (broadAnswer == false) {
                    if (mResults != null && mResults.size() > 0) {
                        if (currentSelectPostion == 0) {
                            showToast("已经是第一题了");
                        } else {
                            currentSelectPostion--;
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.framelayoutdemo, PreviewAnswerSingleExamDetailFragment.newInstance(mResults.get(currentSelectPostion).getBean(), mResults.get(currentSelectPostion).getPosition(), mResults.get(currentSelectPostion).getSubPos(), Finish, mResults.get(currentSelectPostion),modifyAfterSubmit))
                                    .commitAllowingStateLoss();
                        }
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
                break;
            case R.id.tv_back:
                // While the task is not finished, confirming back cancels the timer and saves with
                // "S02". After an earlier failure, confirming instead posts a refresh MessageEvent
                // and closes, leaving the answers unsaved. In read-only mode it just posts and
                // closes.
                if (!"S03".equals(Finish)) {
                    new MaterialDialog.Builder(this)
                            .title("提示")
                            .content("确定不继续作答了吗？")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (isCommitError == false) {
                                        if (countDownTimer != null)
                                            countDownTimer.cancel();
                                        isFinish = "S02";//暂存
                                        getOssUploadPolicy();
                                    } else {
                                        EventBus.getDefault().post(new MessageEvent());
                                        finish();
                                    }
                                }
                            }).show();
                } else {
                    EventBus.getDefault().post(new MessageEvent());
                    finish();
                }
                break;
            case R.id.tv_commit:
                // Confirming cancels the countdown first, so onFinish cannot start a second
                // submission while this one is in flight.
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("是否确定交卷？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (countDownTimer != null)
                                    countDownTimer.cancel();
                                isFinish = "S03";// 确认交卷
                                getOssUploadPolicy();
                            }
                        }).show();
                break;
        }
    }

    /**
     * durationEnd is recorded first, so the reported time ends when the save or submit was
     * triggered, not when the uploads finish. The loading view shown here is hidden by the error
     * callbacks or by commitAnswer's callbacks. Only the first element of the policy data is read.
     */
    private void getOssUploadPolicy() {
        durationEnd = System.currentTimeMillis();
        showLoading();
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones response) {
                endpoint = response.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessid = response.getData().get(0).getStsTokenInfo().getAccessid();
                String accessSecret = response.getData().get(0).getStsTokenInfo().getAccessSecret();
                String security = response.getData().get(0).getStsTokenInfo().getSecurity();
                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessid, accessSecret, security);
                oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
                mBucketName = response.getData().get(0).getStsTokenInfo().getBucketName();
                mDir = response.getData().get(0).getStsTokenInfo().getDir();
                LogUtils.d(endpoint + "\n" + mDir + "\n" + mBucketName);
                int position = 0;
                boolean needUploadFile = false;
                // Starts one upload for each entry that has a recording not yet uploaded and
                // passes the entry's index. The uploads run in parallel. Each success calls
                // commitAnswer, which returns early until every recording is uploaded. Example:
                // with two pending recordings, the first success returns at the guard and the
                // second one commits.
                for (Result2 result : mResults) {
                    if (result.haveMp3 && !result.isMp3Upload) {
                        needUploadFile = true;
                        UploadFile(mBucketName, mDir, result.mp3Path, position, "mp3");
                    }
                    position++;
                }
                // With nothing to upload, the commit goes out right away.
                if (needUploadFile == false) {  // 没有音频需上传则直接跳转到提交
                    commitAnswer();
                }
            }

            @Override
            public void onError(String err_msg) {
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

    private void UploadFile(String bucketName, String dir, String picPath, int position, String type) {
        String curdir = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".." + "mp3";
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, curdir, picPath);
        LogUtils.d("dir", curdir);
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.d(currentSize + "/" + totalSize);
            }
        });

        // The callback captures the generated key through this variable to build the URL.
        String finalDir = curdir;
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (type.equals("pic")) {
                    LogUtils.d("pic 上传成功" + picPath);
                    String url = "<img src=\"" + "http://" + mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000" + "\"/>";
                    LogUtils.i("url=" + url);
                    mResults.get(position).picPath = url;
                    mResults.get(position).isUpload = true;
                    commitAnswer();
                }
                if (type.equals("mp3")) {
                    LogUtils.d("mp3 上传成功" + picPath);
                    String url = "<span>" + "<audio controls=\"controls\" " + "<source=" + "\"" + "\" " + "src=" +
                            "\"" + "http://" + mBucketName + "." + endpoint + "/" + finalDir + "\"" + "type=\"audio/mp3\">" + "音频</span>";
                    LogUtils.d("url=" + url);
                    mResults.get(position).mp3Path = url;
                    mResults.get(position).isMp3Upload = true;
                    commitAnswer();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // After a failed upload, the failed entry stays not uploaded, so commitAnswer
                // keeps returning at its guard even when other uploads succeed. Another save or
                // submit requests new credentials and uploads only the entries still pending.
                hideLoading();
                ToastUtils.showLongToast("请重新提交");
                isCommitError = true;
                if (clientException != null) {
                    clientException.printStackTrace();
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
     * Does nothing until every entry with a recording path has that recording uploaded. It then
     * merges the media into the answers and builds one JSON object per question. It also sends the
     * elapsed seconds together with isFinish.
     */
    public void commitAnswer() {
        for (Result2 result : mResults) {
            if (StringUtil.isNotEmpty(result.mp3Path) && !result.isMp3Upload)
                return;
        }
        // This appends the uploaded audio markup and the picture path to the typed answer, unless
        // the answer already ends with them from an earlier commit; a field that was never set
        // counts as empty.
        for (Result2 result : mResults) {
            String base = result.answer == null ? "" : result.answer;
            String media = (result.mp3Path == null ? "" : result.mp3Path)
                    + (result.picPath == null ? "" : result.picPath);
            result.answer = base.endsWith(media) ? base : base + media;
        }
        JSONArray tchExamResultInfo = new JSONArray();
        ArrayList<Result2> _groupExamList = new ArrayList();
        ArrayList<Integer> alreadyAdd = new ArrayList();
        try {
            for (int i = 0; i < mResults.size(); i++) {
                // A plain question becomes one object with groupId "-1", its answer as result and
                // an empty sub-result array.
                if (mResults.get(i).subPos == -1) {
                    ExamQuestionInfo sectionExam = mResults.get(i).bean;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("examId", sectionExam.getExamId());
                    jsonObject.put("answerType", sectionExam.getAnswerType());
                    jsonObject.put("titleType", sectionExam.getTitleType());
                    jsonObject.put("pointId", sectionExam.getKnowledgePointId());
                    jsonObject.put("groupId", "-1");
                    jsonObject.put("autoscoring", sectionExam.getAutoScoring());
                    jsonObject.put("result", mResults.get(i).answer);
                    jsonObject.put("score", sectionExam.getScore());
                    JSONArray tchGroupExamResultInfo = new JSONArray();// 单题添加空数组
                    jsonObject.put("tchGroupExamResultInfo", tchGroupExamResultInfo);
                    tchExamResultInfo.put(jsonObject);
                }
                // A grouped question is built once, at its first entry. Every entry with the same
                // position is collected, and the position goes into alreadyAdd so that later
                // entries of the group are skipped. Example: entries with subPos 0, 1, 2 produce
                // one object at i = 0 and nothing at i = 1 or 2.
                if (mResults.get(i).subPos != -1 && alreadyAdd.contains(mResults.get(i).position) == false) {// 是否有重复添加
                    for (Result2 result : mResults) {
                        if (result.position == mResults.get(i).position)
                            _groupExamList.add(result);
                    }
                    ExamQuestionInfo sectionExam = mResults.get(i).bean;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("examId", sectionExam.getExamId());
                    jsonObject.put("answerType", sectionExam.getAnswerType());
                    jsonObject.put("titleType", sectionExam.getTitleType());
                    jsonObject.put("pointId", sectionExam.getKnowledgePointId());
                    jsonObject.put("groupId", sectionExam.getGroupId());
                    jsonObject.put("autoscoring", sectionExam.getAutoScoring());
                    // This replaces the value put just above. A non-empty question value is kept.
                    // Otherwise answer types "A01", "A02" and "A03" get "1" and every other type
                    // gets "0".
                    if (StringUtil.isNotEmpty(sectionExam.getAutoScoring()))
                        jsonObject.put("autoscoring", sectionExam.getAutoScoring());
                    else if (sectionExam.getAnswerType().equals("A01") || sectionExam.getAnswerType().equals("A02") || sectionExam.getAnswerType().equals("A03"))
                        jsonObject.put("autoscoring", "1");
                    else
                        jsonObject.put("autoscoring", "0");

                    // For a grouped question the answers go only into the sub-result items, so the
                    // top-level result is empty.
                    jsonObject.put("result", "");
                    jsonObject.put("score", sectionExam.getScore());
                    JSONArray tchGroupExamResultInfo = new JSONArray();
                    // The j-th collected entry is paired with the j-th sub-question by list order.
                    // If fewer entries than sub-questions exist, the extra items get "".
                    for (int j = 0; j < sectionExam.getGroupExamList().size(); j++) {
                        String groupAnswer = _groupExamList.size() > j ? _groupExamList.get(j).answer : "";
                        GroupExamInfo testPaperExamGroup = sectionExam.getGroupExamList().get(j);
                        JSONObject groupExamResult = new JSONObject();
                        groupExamResult.put("groupExamId", testPaperExamGroup.getExamGroupId());
                        groupExamResult.put("titleType", sectionExam.getTitleType());
                        groupExamResult.put("pointId", sectionExam.getKnowledgePointId());
                        groupExamResult.put("groupId", sectionExam.getGroupId());
                        groupExamResult.put("autoscoring", testPaperExamGroup.getAutoScoring());
                        groupExamResult.put("result", groupAnswer);
                        groupExamResult.put("score", testPaperExamGroup.getScore());
                        tchGroupExamResultInfo.put(groupExamResult);
                    }
                    // Clearing the collected list is required so that the next question's entries
                    // do not mix with this one's.
                    _groupExamList.clear();
                    alreadyAdd.add(mResults.get(i).position);
                    jsonObject.put("tchGroupExamResultInfo", tchGroupExamResultInfo);
                    tchExamResultInfo.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Milliseconds are converted to whole seconds. Integer.parseInt on the string throws if
        // the value is outside the int range. If the timer never started, durationStart stays 0
        // and 0 seconds are reported.
        long workTime = durationStart > 0 ? (durationEnd - durationStart) / 1000 : 0;
        int time = Integer.parseInt(String.valueOf(workTime));   //作答时长，时间为秒
        System.out.println("mzzzzzzzzzz tchExamResultInfo" + tchExamResultInfo.toString());
        new ApiCommitResultV2().commitV2(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), taskId, taskType, isFinish, CommonDatas.getAccountId(), time, tchExamResultInfo, "M02", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                hideLoading();
                if ("S03".equals(isFinish)) {
                    ToastUtils.showLongToast("交卷成功");
                    EventBus.getDefault().post(new MessageEvent());
                    Finish = "S03";
                    initIndex();
                    tvCommit.setVisibility(View.GONE);
                    getData();
                } else {
                    ToastUtils.showLongToast("内容保存成功");
                    EventBus.getDefault().post(new MessageEvent());
                    finish();
                }
            }

            @Override
            public void onError(String err_msg) {
                // On any failure the loading view is hidden and isCommitError is set. The entries
                // already hold the merged media, and commitAnswer's suffix check keeps a retry
                // from appending it twice.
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
     * Matches the tv_back handling. Returning true consumes the back press while the dialog
     * decides. In read-only mode it posts MessageEvent and lets the default handling close the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!"S03".equals(Finish)) {
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("确定不继续作答了吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (isCommitError == false) {
                                    if (countDownTimer != null)
                                        countDownTimer.cancel();
                                    isFinish = "S02";//暂存
                                    getOssUploadPolicy();
                                } else {
                                    EventBus.getDefault().post(new MessageEvent());
                                    finish();
                                }
                            }
                        }).show();
                return true;
            }
            EventBus.getDefault().post(new MessageEvent());
        }
        return super.onKeyDown(keyCode, event);
    }

    /*******************
     * 接收事件总线
     *******************/
    private int currentSelectPostion = 0;

    /**
     * Runs on the main thread. Each case finds the entries whose position and subPos match the
     * event and refreshes their rows. Cases 3309, 3401 and 2304 mark a slot answered only for
     * non-empty text and never unmark it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(StudentAnswerEvent msg) {
        switch (msg.getAnswerType()) {
            // Stores the picture path and its pack data and marks the slot answered.
            case 2305:
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if (mResults.get(i).position == msg.getmPosition() && mResults.get(i).subPos == msg.getmSubPos()) {
                            mResults.get(i).setPicPath(msg.getmCurrentPath());
                            mResults.get(i).setmCurrentPathPack(msg.getmCurrentPathPack());
                            mResults.get(i).setPic(true);
                            mResults.get(i).setIsAnswer(true);
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            // This stores the recorded audio path and sets haveMp3 for a path (a deleted recording
            // comes with ""), which makes getOssUploadPolicy upload the file on the next save or
            // submit.
            case 2306:
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if (mResults.get(i).position == msg.getmPosition() && mResults.get(i).subPos == msg.getmSubPos()) {
                            mResults.get(i).setMp3Path(msg.getmCurrentPath());
                            mResults.get(i).setHaveMp3(StringUtil.isNotEmpty(msg.getmCurrentPath()));
                            mResults.get(i).isMp3Upload = false;
                            mResults.get(i).setIsAnswer(true);
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            // Wraps the text in a paragraph and keeps the pack data. An empty text still stores
            // "<p></p>", which case 2307 does not treat as empty.
            case 3309:
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if (mResults.get(i).position == msg.getmPosition() && mResults.get(i).subPos == msg.getmSubPos()) {
                            mResults.get(i).setAnswer("<p>" + msg.getmCurrentPath() + "</p>");
                            mResults.get(i).setAnswerPack(msg.getmCurrentPathPack());
                            if (StringUtil.isNotEmpty(msg.getmCurrentPath()))
                                mResults.get(i).setIsAnswer(true);
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            case 3401:
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if (mResults.get(i).position == msg.getmPosition() && mResults.get(i).subPos == msg.getmSubPos()) {
                            mResults.get(i).setAnswer("<p>" + msg.getmCurrentPath() + "</p>");
                            if (StringUtil.isNotEmpty(msg.getmCurrentPath()))
                                mResults.get(i).setIsAnswer(true);
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            // Stores the text as it arrives, with no wrapping.
            case 2304:
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if (mResults.get(i).position == msg.getmPosition() && mResults.get(i).subPos == msg.getmSubPos()) {
                            mResults.get(i).setAnswer(msg.getmCurrentPath());
                            if (StringUtil.isNotEmpty(msg.getmCurrentPath()))
                                mResults.get(i).setIsAnswer(true);
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            // Clears the answered flag only when answer, picture path and audio path are all null
            // or empty. It stops at the first matching entry.
            case 2307:
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).position == msg.getmPosition() && mResults.get(i).subPos == msg.getmSubPos()) {
                        if ((mResults.get(i).getAnswer() == null || "".equals(mResults.get(i).getAnswer())) && (mResults.get(i).getPicPath() == null || "".equals(mResults.get(i).getPicPath())) && (mResults.get(i).mp3Path == null || "".equals(mResults.get(i).mp3Path))) {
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
     * Cancelling the timer keeps onFinish from starting a submission after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
        EventBus.getDefault().unregister(this);//取消注册
    }
}
