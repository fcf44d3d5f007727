/*
 * Loads one exam question of a task, turns the student's stored HTML answer into Result2 rows (one
 * for a plain question, one per sub-question of a grouped one), lists them in an index
 * RecyclerView and shows the selected row in PreviewAnswerSingleExamModifyDetailFragment. While
 * Finish is "S01" a countdown runs on the time left, and answer changes posted as
 * StudentAnswerEvent on the EventBus are written into the rows by refreshData. Submitting runs
 * getOssUploadPolicy, then UploadFile for each pending audio, then commitAnswer, which posts the
 * JSON results and the total time, sets Finish to "S03" and reloads the question read-only.
 * Leaving without submitting saves only the elapsed time through saveStudentTask.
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
import com.kingja.loadsir.callback.Callback;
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
import com.norvario.education.entity.MessageEvent4;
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
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.HtmlUtil;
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
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PreviewAnswerSingleExamModifyActivity extends BaseActivity {

    @BindView(R.id.tv_paper_name)
    TextView tvPaperName;

    @BindView(R.id.ll)
    LinearLayout ll;

    /**
     * Receives the formatted remaining time on each tick; it and timeDown are hidden once Finish
     * is "S03".
     */
    @BindView(R.id.chronometer_down)
    TextView chronometer_down;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.rv)
    RecyclerView mRv;

    @BindView(R.id.framelayoutdemo)
    FrameLayout frameLayoutDemo;

    @BindView(R.id.btn_pre)
    Button btnPre;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.activity_answer_paper)
    FrameLayout activityAnswerPaper;

    @BindView(R.id.rl)
    RelativeLayout rl;
    /**
     * Intent extra keys. newIntent does not write KEY_DURATION_STUDENT, so when the screen is
     * started that way durationStudent is null until getData sets it.
     */
    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_TASK_TYPE = "task_type";
    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_FINISH = "isFinish";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_DURATION_STUDENT = "duration_Student";
    private static final String KEY_MODITY = "modity";

    /**
     * Allowed answering time in minutes, as a string from the server; startAnswer multiplies it by
     * 60.
     */
    private String duration;
    /**
     * Seconds already spent on the task, as a string; startAnswer subtracts it from the allowance,
     * and commitAnswer and saveStudentTask add this session's seconds to it.
     */
    private String durationStudent;
    private String tchCourseId;
    /**
     * One row per answerable item, in display order, handed to the adapter and row by row to the
     * detail fragments. refreshData and commitAnswer find rows by position and subPos, where
     * subPos -1 marks an ungrouped question.
     */
    private ArrayList<Result2> mResults = new ArrayList<>();
    private OSSClient oss;
    private String taskId = "";
    private String taskType;
    /**
     * Wall-clock milliseconds. durationStart stays 0 until the countdown starts, which
     * saveStudentTask treats as nothing to save; durationEnd is taken when submitting or leaving.
     */
    private long durationStart=0, durationEnd=0;
    private boolean isCommitError = false;
    private LoadService loadService;
    private CountDownTimer countDownTimer;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.time_down)
    TextView timeDown;
    private String endpoint, mBucketName, mDir;
    /**
     * "S01" while answering and "S03" after a successful submit; it picks the branches in
     * singleExamItem and the back handling, and is passed to every detail fragment.
     */
    private String Finish;
    /**
     * Rebuilt by initIndex, which also runs again after a submit.
     */
    private SingleExamIndexAdapter mAdapter;
    public int currentClickPosition;
    public HashMap<Integer, SketchData> cacheData = new HashMap<>();
    /**
     * While true, switching rows from the list or the previous and next buttons is refused with a
     * toast; nothing in this class sets it.
     */
    public boolean broadAnswer = false;
    private String modifyAfterSubmit;

    /**
     * Starts the screen with the extras onCreate reads; the Finish extra is written, but onCreate
     * sets the Finish field to "S01" regardless.
     */
    public static void newIntent(Activity activity, String taskId, String taskType, String tchCourseId, String Finish,String modifyAfterSubmit) {
        Intent i = new Intent(activity, PreviewAnswerSingleExamModifyActivity.class);
        i.putExtra(KEY_TASK_ID, taskId);
        i.putExtra(KEY_TASK_TYPE, taskType);
        i.putExtra(KEY_COURSE_ID, tchCourseId);
        i.putExtra(KEY_FINISH, Finish);
        i.putExtra(KEY_MODITY,modifyAfterSubmit);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null for any extra that was not supplied, so each field here may
        // stay null.
        if (this.getIntent() != null) {
            taskId = this.getIntent().getStringExtra(KEY_TASK_ID);
            taskType = this.getIntent().getStringExtra(KEY_TASK_TYPE);
            durationStudent = this.getIntent().getStringExtra(KEY_DURATION_STUDENT);
            tchCourseId = this.getIntent().getStringExtra(KEY_COURSE_ID);
            modifyAfterSubmit=this.getIntent().getStringExtra(KEY_MODITY);
        }
        setContentView(R.layout.activity_answer_single_exam_preview);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; refreshData is the receiving method.
        EventBus.getDefault().register(this);
        Finish = "S01";
        // Creates mAdapter before the request goes out, so singleExamItem has an adapter to fill
        // when the data arrives.
        initIndex();
        // A retry from the empty or network-error view shows the loading view and requests the
        // question again.
        loadService = LoadSir.getDefault().register(this, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                getData();
            }
        });
        getData();
    }

    /**
     * Fetches the task detail with the account and preview school from CommonDatas and uses only
     * the first data entry. Unless the data is empty, the success view is shown even when no
     * single question was found and no rows were built.
     */
    public void getData() {
        new ApiGetCourseTaskDetail().getCourseDetail(CommonDatas.getAccountId(), "A03", CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), tchCourseId, taskId, new ApiCallback<CourseDetailResponse>() {

            @Override
            public void onSuccess(CourseDetailResponse response) {
                // With no data there is nothing to show, so the screen closes after the toast.
                if (response.getData() == null || response.getData().size() == 0) {
                    loadService.showCallback(EmptyCallback.class);
                    showToast("后台返回数据有误！");
                    finish();
                    return;
                }
                // Concatenation turns the duration into the string form startAnswer parses;
                // durationStudent is replaced by the server value on every load.
                duration = response.getData().get(0).getDuration()+"";
                durationStudent = response.getData().get(0).getDurationStudent();
                // Rows are built only for a task with no test paper and a single exam question;
                // otherwise mResults and the list keep their previous content.
                if ((response.getData().get(0).getTestPaperInfo() == null || response.getData().get(0).getTestPaperInfo().size() == 0) && response.getData().get(0).getExamQuestionInfo() != null) {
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
     * Rebuilds mResults from the response's single question. In "S03" it only creates the rows;
     * otherwise it also parses each row's stored HTML answer into text, picture, audio and fill-in
     * fields so the index and fragments can show them. The counter i is still 0 when every row is
     * created, so all rows get position 0.
     */
    private void singleExamItem( CourseDetailResponse response) {
        // Read-only after submit: rows are created with the last constructor argument true and no
        // stored answer is parsed.
        if ("S03".equals(Finish)) {
            int i = 0;
            mResults.clear();
            ExamQuestionInfo questionInfo = response.getData().get(0).getExamQuestionInfo();
            // An ungrouped question gives one row with subPos -1; a grouped one gives one row per
            // getGroupExamList entry with subPos 0, 1 and so on.
            if (EmptyUtils.isEmpty(questionInfo.getGroupExamList()) || questionInfo.getGroupExamList().size() == 0) {//groupId == -1
                mResults.add(new Result2(questionInfo, i, -1, true));
                i++;
            } else {//groupId != -1
                for (int j = 0; j < questionInfo.getGroupExamList().size(); j++) {
                    mResults.add(new Result2(questionInfo, i, j, true));
                }
                i++;
            }

        } else {
            int i = 0;
            mResults.clear();
            ExamQuestionInfo questionInfo = response.getData().get(0).getExamQuestionInfo();

            if (EmptyUtils.isEmpty(questionInfo.getGroupExamList()) || questionInfo.getGroupExamList().size() == 0) {//groupId == -1
                mResults.add(new Result2(questionInfo, i, -1, false));
                // Branches on the question's answer type code; A01, A02 and A03 share one case.
                switch (questionInfo.getAnswerType()) {
                    case "A01"://单选
                    case "A02"://多选
                    case "A03"://判断
                        // An answer of exactly "<p></p>" counts as unanswered; any other value is
                        // kept as the raw HTML answer.
                        if (questionInfo.getStudentAnswer().equals("<p></p>")) {
                            mResults.get(i).setIsAnswer(false);
                        } else {
                            mResults.get(i).setAnswer(questionInfo.getStudentAnswer());
                            mResults.get(i).setIsAnswer(true);
                        }
                        LogUtils.i("选择题答案0：" + questionInfo.getStudentAnswer());
                        break;
                    case "A04"://填空
                        //判断题目是填空还是文字
                        //填空
                        if (StringUtil.isNotEmpty(questionInfo.getAutoScoring()) && questionInfo.getAutoScoring().equals("1")) {
                            String content = HtmlUtil.Html2Text(questionInfo.getStudentAnswer());
                            // Auto-scored ("1") fill-in answers hold their blanks joined by "|||".
                            // Example: "cat|||dog" becomes "cat,dog" and is stored in answerPack,
                            // while a lone "|||" becomes "," and counts as unanswered.
                            content = content.replace("|||", ",");
                            if (content.equals(",") || StringUtil.isEmpty(content)) {
                                mResults.get(i).setIsAnswer(false);
                            } else {
                                mResults.get(i).setAnswerPack(content);
                                mResults.get(i).setIsAnswer(true);
                                // Here answer keeps the plain text with its "|||" separators,
                                // while answerPack holds the comma form.
                                mResults.get(i).setAnswer(HtmlUtil.Html2Text(questionInfo.getStudentAnswer()));
                                LogUtils.i("填空题答案：" + content + "，题号：" + 1);
                            }
                        } else {
                            // 文字
                            if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(questionInfo.getStudentAnswer()))) {
                                // Removes the "音频" label that the audio markup written by
                                // UploadFile carries, so an audio answer does not add that word to
                                // the text.
                                mResults.get(i).setAnswer(HtmlUtil.Html2Text(questionInfo.getStudentAnswer()).replace("音频", ""));
                                mResults.get(i).setIsAnswer(true);
                            }

                            // Pictures and audio are read from the same raw HTML, so one answer
                            // can fill text, picture and audio fields together, each setting
                            // isAnswer.
                            if (StringUtil.isNotEmpty(questionInfo.getStudentAnswer())) {
                                // 图片
                                List<String> imgList = HtmlStyle.getImg(questionInfo.getStudentAnswer());
                                if (imgList != null) {
                                    String currentPathBack = "";
                                    String currentPath = "";
                                    for (String itemUrl : imgList) {
                                        // For image URLs u1 and u2 this builds the pack "u1,u2,"
                                        // with a trailing comma and markup with two img tags.
                                        currentPathBack = currentPathBack + itemUrl + ",";
                                        currentPath = currentPath + "<img src=\"" + itemUrl + "\"/>";
                                    }
                                    LogUtils.i("图片答案0：" + currentPath);
                                    mResults.get(i).setPicPath(currentPath);
                                    mResults.get(i).setmCurrentPathPack(currentPathBack);
                                    mResults.get(i).setPic(true);
                                    mResults.get(i).setIsAnswer(true);
                                }

                                // 音频
                                String htmlStr = HtmlStyle.replaceImg(questionInfo.getStudentAnswer());
                                // Only HTML that still contains "audio/mp3" after
                                // HtmlStyle.replaceImg is parsed for audio.
                                if (htmlStr.contains("audio/mp3")) {
                                    try {
                                        Document doc = Jsoup.parse(htmlStr);
                                        Elements links = doc.select("audio");
                                        // Jsoup's attr on Elements gives the src of the first
                                        // audio element that has one, so only one recording is
                                        // kept; a parse exception is only printed and leaves the
                                        // audio fields unset.
                                        String imgUrl = links.select("audio").attr("src");
                                        mResults.get(i).setMp3Path(imgUrl);
                                        mResults.get(i).setHaveMp3(true);
                                        mResults.get(i).setIsAnswer(true);
                                        LogUtils.i("音频答案：" + imgUrl);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            }
                        }

                        break;
                    // For an attachment the plain text of the answer becomes mp3Path with haveMp3
                    // set, so getOssUploadPolicy sends it through UploadFile like audio.
                    case "A07"://附件
                        if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(questionInfo.getStudentAnswer()))) {
                            mResults.get(i).setMp3Path(HtmlUtil.Html2Text(questionInfo.getStudentAnswer()));
                            mResults.get(i).setHaveMp3(true);
                            mResults.get(i).setIsAnswer(true);
                        }
                        break;
                    // Any other type gets the same text, picture and audio parsing as a fill-in
                    // that is not auto-scored.
                    default:
                        if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(questionInfo.getStudentAnswer()))) {
                            mResults.get(i).setAnswer(HtmlUtil.Html2Text(questionInfo.getStudentAnswer()).replace("音频", ""));
                            mResults.get(i).setIsAnswer(true);
                        }

                        if (StringUtil.isNotEmpty(questionInfo.getStudentAnswer())) {
                            // 图片
                            List<String> imgList = HtmlStyle.getImg(questionInfo.getStudentAnswer());
                            if (imgList != null) {
                                String currentPathBack = "";
                                String currentPath = "";
                                for (String itemUrl : imgList) {
                                    currentPathBack = currentPathBack + itemUrl + ",";
                                    currentPath = currentPath + "<img src=\"" + itemUrl + "\"/>";
                                }
                                LogUtils.i("图片答案0：" + currentPath);
                                mResults.get(i).setPicPath(currentPath);
                                mResults.get(i).setmCurrentPathPack(currentPathBack);
                                mResults.get(i).setPic(true);
                                mResults.get(i).setIsAnswer(true);
                            }

                            // 音频
                            String htmlStr = HtmlStyle.replaceImg(questionInfo.getStudentAnswer());
                            if (htmlStr.contains("audio/mp3")) {
                                try {
                                    Document doc = Jsoup.parse(htmlStr);
                                    Elements links = doc.select("audio");
                                    String imgUrl = links.select("audio").attr("src");
                                    mResults.get(i).setMp3Path(imgUrl);
                                    mResults.get(i).setHaveMp3(true);
                                    mResults.get(i).setIsAnswer(true);
                                    LogUtils.i("音频答案：" + imgUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                        break;
                }
                i++;
            } else {//groupId != -1
                // mResults was just cleared and holds only this question's rows, so index j is the
                // row added for sub-question j in this pass.
                for (int j = 0; j < questionInfo.getGroupExamList().size(); j++) {
                    mResults.add(new Result2(questionInfo, i, j, false));
                    LogUtils.i("题号：" + (j + 1));
                    switch (questionInfo.getGroupExamList().get(j).getAnswerType()) {
                        case "A01"://单选
                        case "A02"://多选
                        case "A03"://判断
                            // Same rules as the ungrouped branch, applied to the sub-question's
                            // stored answer.
                            if (questionInfo.getGroupExamList().get(j).getStudentAnswer().equals("<p></p>")) {
                                mResults.get(j).setIsAnswer(false);
                            } else {
                                mResults.get(j).setAnswer(questionInfo.getGroupExamList().get(j).getStudentAnswer());
                                mResults.get(j).setIsAnswer(true);
                            }
                            LogUtils.i("选择题答案1：" + questionInfo.getGroupExamList().get(j).getStudentAnswer());
                            break;
                        case "A04"://填空
                            //判断题目是填空还是文字
                            //填空
                            if (StringUtil.isNotEmpty(questionInfo.getGroupExamList().get(j).getAutoScoring()) && questionInfo.getGroupExamList().get(j).getAutoScoring().equals("1")) {
                                String content = HtmlUtil.Html2Text(questionInfo.getGroupExamList().get(j).getStudentAnswer());
                                content = content.replace("|||", ",");
                                if (content.equals(",") || StringUtil.isEmpty(content)) {
                                    mResults.get(j).setIsAnswer(false);
                                } else {
                                    // Unlike the ungrouped branch, the pack is wrapped in <p> tags
                                    // and answer keeps the raw HTML rather than plain text.
                                    mResults.get(j).setAnswerPack("<p>" + content + "</p>");
                                    mResults.get(j).setIsAnswer(true);
                                    mResults.get(j).setAnswer(questionInfo.getGroupExamList().get(j).getStudentAnswer());
                                }
                            } else {
                                // 文字
                                if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(questionInfo.getGroupExamList().get(j).getStudentAnswer()))) {
                                    mResults.get(j).setAnswer(HtmlUtil.Html2Text(questionInfo.getGroupExamList().get(j).getStudentAnswer()).replace("音频", ""));
                                    mResults.get(j).setIsAnswer(true);
                                }

                                if (StringUtil.isNotEmpty(questionInfo.getGroupExamList().get(j).getStudentAnswer())) {
                                    // 图片
                                    List<String> imgList = HtmlStyle.getImg(questionInfo.getGroupExamList().get(j).getStudentAnswer());
                                    if (imgList != null) {
                                        String currentPathBack = "";
                                        String currentPath = "";
                                        for (String itemUrl : imgList) {
                                            currentPathBack = currentPathBack + itemUrl + ",";
                                            currentPath = currentPath + "<img src=\"" + itemUrl + "\"/>";
                                        }
                                        LogUtils.i("图片答案1：" + currentPath);
                                        mResults.get(j).setPicPath(currentPath);
                                        mResults.get(j).setmCurrentPathPack(currentPathBack);
                                        mResults.get(j).setPic(true);
                                        mResults.get(j).setIsAnswer(true);
                                    }

                                    // 音频
                                    String htmlStr = HtmlStyle.replaceImg(questionInfo.getGroupExamList().get(j).getStudentAnswer());

                                    if (htmlStr.contains("audio/mp3")) {
                                        try {
                                            Document doc = Jsoup.parse(htmlStr);
                                            Elements links = doc.select("audio");
                                            String imgUrl = links.select("audio").attr("src");
                                            mResults.get(j).setMp3Path(imgUrl);
                                            mResults.get(j).setHaveMp3(true);
                                            mResults.get(j).setIsAnswer(true);
                                            LogUtils.i("音频答案：" + imgUrl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                }
                            }

                            break;
                        case "A07"://附件
                            if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(questionInfo.getGroupExamList().get(j).getStudentAnswer()))) {
                                mResults.get(j).setMp3Path(HtmlUtil.Html2Text(questionInfo.getGroupExamList().get(j).getStudentAnswer()));
                                mResults.get(j).setHaveMp3(true);
                                mResults.get(j).setIsAnswer(true);
                            }
                            break;
                        default:
                            if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(questionInfo.getGroupExamList().get(j).getStudentAnswer()))) {
                                mResults.get(j).setAnswer(HtmlUtil.Html2Text(questionInfo.getGroupExamList().get(j).getStudentAnswer()).replace("音频", ""));
                                mResults.get(j).setIsAnswer(true);
                            }
                            if (StringUtil.isNotEmpty(questionInfo.getGroupExamList().get(j).getStudentAnswer())) {
                                // 图片
                                List<String> imgList = HtmlStyle.getImg(questionInfo.getGroupExamList().get(j).getStudentAnswer());
                                if (imgList != null) {
                                    String currentPathBack = "";
                                    String currentPath = "";
                                    for (String itemUrl : imgList) {
                                        currentPathBack = currentPathBack + itemUrl + ",";
                                        currentPath = currentPath + "<img src=\"" + itemUrl + "\"/>";
                                    }
                                    LogUtils.i("图片答案1：" + currentPath);
                                    mResults.get(j).setPicPath(currentPath);
                                    mResults.get(j).setmCurrentPathPack(currentPathBack);
                                    mResults.get(j).setPic(true);
                                    mResults.get(j).setIsAnswer(true);
                                }

                                // 音频
                                String htmlStr = HtmlStyle.replaceImg(questionInfo.getGroupExamList().get(j).getStudentAnswer());

                                if (htmlStr.contains("audio/mp3")) {
                                    try {
                                        Document doc = Jsoup.parse(htmlStr);
                                        Elements links = doc.select("audio");
                                        String imgUrl = links.select("audio").attr("src");
                                        mResults.get(j).setMp3Path(imgUrl);
                                        mResults.get(j).setHaveMp3(true);
                                        mResults.get(j).setIsAnswer(true);
                                        LogUtils.i("音频答案：" + imgUrl);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            }
                            break;
                    }
                }
                i++;
            }

        }

        // The index now shows the new rows; the mode then decides whether the timer and submit
        // button appear.
        mAdapter.setNewData(mResults);
        // Read-only: time and submit controls are hidden and no countdown starts.
        if ("S03".equals(Finish)) {
            //隐藏
            timeDown.setVisibility(View.GONE);
            chronometer_down.setVisibility(View.GONE);
            tvCommit.setVisibility(View.GONE);
        } else {
            //启动时间
            tvCommit.setVisibility(View.VISIBLE);
            // startAnswer closes the screen when no time is left.
            startAnswer();
        }
        // The detail area opens on the first row after each load.
        if (mResults != null && mResults.size() > 0) {
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayoutdemo, PreviewAnswerSingleExamModifyDetailFragment.newInstance(mResults.get(0).getBean(), mResults.get(0).getPosition(), mResults.get(0).getSubPos(), Finish, mResults.get(0))).commitAllowingStateLoss();
        }
    }

    /**
     * Counts down the seconds left, duration minutes times 60 minus durationStudent seconds. A
     * missing value counts as "0", and if either value is not numeric the result stays 0. Zero or
     * less closes the screen; when the timer runs out the answers are submitted through
     * getOssUploadPolicy.
     */
    public void startAnswer() {

        String time1 = "0", time2 = "0";
        if (StringUtil.isNotEmpty(durationStudent)) {
            time2 = durationStudent;
        }
        if (StringUtil.isNotEmpty(duration)) {
            time1 = duration;
        }
        long CountDownNum = 0;
        if (StringUtil.strIsNum(time1) && StringUtil.strIsNum(time2)) {
            // Example: duration "30" and durationStudent "600" give 30 * 60 - 600 = 1200 seconds,
            // a 20 minute countdown.
            CountDownNum = Long.parseLong(time1) * 60 - Long.parseLong(time2);
        }
        LogUtils.i("CountDownNum=" + CountDownNum);
        if (CountDownNum <= 0) {
            ToastUtils.showShortToast("任务作答时间已结束，不能继续修改！");
            finish();
        } else {
            // Ticks every 1000 ms over the remaining time converted to milliseconds.
            countDownTimer = new CountDownTimer(CountDownNum * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows the remaining whole seconds as formatted by TimeUtils.FormatMiss.
                    chronometer_down.setText(TimeUtils.FormatMiss((int) millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // Auto-submit at zero skips the confirm dialog and uses the same chain as the
                    // submit button.
                    if(countDownTimer!=null) {
                        countDownTimer.cancel();
                    }
                    ToastUtils.showShortToast("答卷时间到！");
                    //提交
                    getOssUploadPolicy();
                }
            };
            countDownTimer.start();
            // Set after the timer starts; commitAnswer and saveStudentTask measure this session
            // from here, and 0 means no countdown ran.
            durationStart = System.currentTimeMillis();
        }
    }

    /**
     * Sets up the index list with an empty adapter. Tapping a row shows it in the detail area and
     * moves currentSelectPostion to it, so the previous and next buttons continue from there.
     */
    private void initIndex( ) {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SingleExamIndexAdapter(null);
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Switching is refused while broadAnswer is true.
                if (!PreviewAnswerSingleExamModifyActivity.this.broadAnswer) {
                    if (mResults != null && mResults.size() > 0) {
                        currentSelectPostion = position;
                        getSupportFragmentManager().beginTransaction().replace(R.id.framelayoutdemo, PreviewAnswerSingleExamModifyDetailFragment.newInstance(mResults.get(position).getBean(), mResults.get(position).getPosition(), mResults.get(position).getSubPos(), Finish, mResults.get(position))).commitAllowingStateLoss();
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
            }
        });
    }


    /**
     * Index in mResults of the row shown in the detail area; starts at 0 to match the first row
     * shown after loading.
     */
    private int currentSelectPostion = 0;

    /**
     * Handles previous, next, back and submit. Previous and next stop at either end with a toast
     * and, like the list, are blocked while broadAnswer is true.
     */
    @OnClick({R.id.btn_pre, R.id.btn_next, R.id.tv_back,R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                if (!this.broadAnswer) {
                    if (mResults != null && mResults.size() > 0) {
                        if (currentSelectPostion == 0) {
                            showToast("已经是第一题了");
                        } else {
                            currentSelectPostion--;
                            getSupportFragmentManager().beginTransaction().replace(R.id.framelayoutdemo, PreviewAnswerSingleExamModifyDetailFragment.newInstance(mResults.get(currentSelectPostion).getBean(), mResults.get(currentSelectPostion).getPosition(), mResults.get(currentSelectPostion).getSubPos(), Finish, mResults.get(currentSelectPostion))).commitAllowingStateLoss();
                        }
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
                break;
            case R.id.btn_next:
                if (!this.broadAnswer) {
                    if (mResults != null && mResults.size() > 0) {
                        if (currentSelectPostion == mResults.size() - 1) {
                            showToast("已经是最后一题了");
                        } else {
                            currentSelectPostion++;
                            getSupportFragmentManager().beginTransaction().replace(R.id.framelayoutdemo, PreviewAnswerSingleExamModifyDetailFragment.newInstance(mResults.get(currentSelectPostion).getBean(), mResults.get(currentSelectPostion).getPosition(), mResults.get(currentSelectPostion).getSubPos(), Finish, mResults.get(currentSelectPostion))).commitAllowingStateLoss();
                        }
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
                break;

            case R.id.tv_back:
                // After submit, back just closes. While answering it asks first, then stops the
                // timer and saves the elapsed time through saveStudentTask without submitting the
                // answers.
                if ("S03".equals(Finish)) {
                    finish();
                } else {
                    new MaterialDialog.Builder(PreviewAnswerSingleExamModifyActivity.this)
                            .title("提示")
                            .content("确定不继续作答了吗？")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if(countDownTimer!=null) {
                                        countDownTimer.cancel();
                                    }
                                    saveStudentTask();
                                }
                            })
                            .show();


                }
                break;


            // Asks for confirmation, then stops the timer so onFinish cannot start a second
            // submit, and begins the upload and commit chain.
            case R.id.tv_commit:
                new MaterialDialog.Builder(PreviewAnswerSingleExamModifyActivity.this)
                        .title("提示")
                        .content("是否确定交卷？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if(countDownTimer!=null) {
                                    countDownTimer.cancel();
                                }
                                getOssUploadPolicy();
                            }
                        })
                        .show();
                break;


        }
    }


    private void getOssUploadPolicy() {
        // The session ends here, before any upload, so upload time is not counted in the time
        // commitAnswer sends.
        durationEnd = System.currentTimeMillis();
        // Requests temporary STS credentials with type "T06"; the endpoint, bucket and folder from
        // the first data entry are kept in fields for UploadFile and its callbacks.
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess( GetUploadPolicyRespones response) {
                endpoint = response.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessid = response.getData().get(0).getStsTokenInfo().getAccessid();
                String accessSecret = response.getData().get(0).getStsTokenInfo().getAccessSecret();
                String security = response.getData().get(0).getStsTokenInfo().getSecurity();
                final OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessid, accessSecret, security);
                // A new OSS client is built on each submit attempt.
                oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
                mBucketName = response.getData().get(0).getStsTokenInfo().getBucketName();
                mDir = response.getData().get(0).getStsTokenInfo().getDir();
                LogUtils.d(endpoint + "\n" + accessid + "\n" + mDir + "\n" + mBucketName);
                int i = 0;
                boolean isCommitMp3 = false;
                // Uploads start for every row holding audio not uploaded yet, each with its row
                // index so the callback can write the uploaded URL back to that row.
                for (Result2 result2 : mResults) {
                    if (result2.haveMp3 && !result2.isMp3Upload) {
                        isCommitMp3 = true;
                        UploadFile(mBucketName, mDir, result2.mp3Path, i, "mp3");
                    }
                    i++;
                }
                // With no pending audio no upload callback will call commitAnswer, so it is called
                // here.
                if (!isCommitMp3) {
                    commitAnswer();
                }

            }


            // On either failure nothing is committed; the timer was already cancelled, so the
            // student has to submit again.
            @Override
            public void onError( String err_msg) {
                ToastUtils.showLongToast(err_msg);
                isCommitError = true;
            }

            @Override
            public void onFailure() {
                isCommitError = true;
            }
        });
    }

    /**
     * Prepares the audio of the row at position for commit. A path that is not a local file, such
     * as a URL taken from the stored answer, is wrapped in audio markup at once; a local file is
     * uploaded to OSS and the row gets markup pointing at the uploaded object. Either way
     * commitAnswer runs afterwards and only goes on once every row's audio is done.
     */
    private void UploadFile(String bucketName, String dir, String filePath, int position, String type) {
        if (!FileUtils.isFile(filePath)) {
            String url = "<span><audio controls=\"controls\" <source=\"\" src=\"" + filePath + "\"type=\"audio/mp3\">音频</span>";
            mResults.get(position).mp3Path = url;
            mResults.get(position).isMp3Upload = true;
            commitAnswer();
        } else {
            String userInfoId = CommonDatas.getAccountId();
            String currentTotalTime = System.currentTimeMillis() / 1000 + "";

            // Key form: dir/account_seconds_random.mp3. Example: dir "answers", account "42" and
            // 1000 seconds give "answers/42_1000_" followed by the random string and ".mp3"; the
            // random part makes a repeated key unlikely within one second.
            final String objectKey = dir + "/" + userInfoId + "_" + currentTotalTime + "_" + Utils.getRandomString(5) + ".mp3";

            PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, objectKey, filePath);
            LogUtils.d("dir", objectKey);

            putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    LogUtils.d(currentSize + "/" + totalSize);
                }
            });

            // The upload runs asynchronously; its callbacks write back to mResults through the
            // captured row index.
            oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // getOssUploadPolicy passes "mp3", so that is the branch reached from this
                    // class.
                    if (type.equals("pic")) {
                        LogUtils.d("pic 上传成功" + filePath);
                        String url = "<img src=\"http://" + mBucketName + "." + endpoint + "/" + objectKey + "?x-oss-process=style/max_width_1000\"/>";
                        LogUtils.i("url=" + url);
                        mResults.get(position).picPath = url;
                        mResults.get(position).isUpload = true;
                        commitAnswer();
                    }
                    if (type.equals("mp3")) {
                        LogUtils.d("mp3 上传成功" + filePath);
                        String url = "<span><audio controls=\"controls\" <source=\"\" src=\"http://" + mBucketName + "." + endpoint + "/" + objectKey + "" + "\"type=\"audio/mp3\">音频</span>";
                        LogUtils.d("url=" + url);
                        mResults.get(position).mp3Path = url;
                        mResults.get(position).isMp3Upload = true;
                        commitAnswer();
                    }
                }

                // A failed upload leaves isMp3Upload false, so commitAnswer cannot get past its
                // check for this attempt; the toast asks the student to submit again.
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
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
    }

    /**
     * Builds and posts the result payload once every row's audio is uploaded. It is called after
     * each upload and directly when nothing needs uploading, so it may run several times per
     * submit but returns early until the last upload has finished.
     */
    public void commitAnswer( ) {

        // 仍有未上传的音频时不提交
        for (Result2 result2 : mResults) {
            // Any row with an audio path not yet marked uploaded stops the commit.
            if (StringUtil.isNotEmpty(result2.mp3Path)) {
                if (!result2.isMp3Upload) {
                    return;
                }
            }
        }
        //拼接所有答案
        // An answer that already ends with the audio and picture markup from an earlier commit is
        // left as it is; a field that was never set counts as empty.
        for (Result2 result2 : mResults) {
            String base = result2.answer == null ? "" : result2.answer;
            String media = (result2.mp3Path == null ? "" : result2.mp3Path)
                    + (result2.picPath == null ? "" : result2.picPath);
            result2.answer = base.endsWith(media) ? base : base + media;
        }
        // One JSON object per question. An ungrouped row gives an object carrying its own result;
        // a grouped question gives one object with an empty result and one child per sub-question
        // in tchGroupExamResultInfo.
        JSONArray tchExamResultInfo = new JSONArray();
        ArrayList<Result2> resultTemps = new ArrayList<>();
        // Positions already written, so the several rows of a grouped question produce a single
        // object.
        ArrayList<Integer> alreadyAdd = new ArrayList<>();
        try {
            for (int i = 0; i < mResults.size(); i++) {

                if (mResults.get(i).subPos == -1) {
                    // 没有子题
                    ExamQuestionInfo bean = mResults.get(i).bean;
                    JSONObject user = new JSONObject();
                    user.put("examId", bean.getExamId());
                    user.put("answerType", bean.getAnswerType());
                    user.put("titleType", bean.getTitleType());
                    user.put("pointId", bean.getKnowledgePointId());
                    // Ungrouped questions are sent with groupId "-1" and an empty child array.
                    user.put("groupId", "-1");
                    user.put("autoscoring", bean.getAutoScoring());
                    user.put("result", mResults.get(i).answer);
                    user.put("score", bean.getScore());
                    JSONArray students = new JSONArray();
                    user.put("tchGroupExamResultInfo", students);
                    tchExamResultInfo.put(user);
                }

                if (mResults.get(i).subPos != -1 && !alreadyAdd.contains(mResults.get(i).position)) {
                    // 有子题

                    // 查找该题下属的所有子题答案
                    for (Result2 temp : mResults) {
                        // Collects this question's rows in list order, which is the sub-question
                        // order they were built in.
                        if (temp.position == mResults.get(i).position) {
                            resultTemps.add(temp);
                        }
                    }
                    ExamQuestionInfo bean = mResults.get(i).bean;
                    JSONObject user = new JSONObject();
                    user.put("examId", bean.getExamId());
                    user.put("answerType", bean.getAnswerType());
                    user.put("titleType", bean.getTitleType());
                    user.put("pointId", bean.getKnowledgePointId());
                    user.put("groupId", bean.getGroupId());
                    user.put("autoscoring", bean.getAutoScoring());

                    // Overrides the value just put: the bean's own autoScoring if set, otherwise
                    // "1" for A01, A02 and A03 and "0" for any other type. Example: empty
                    // autoScoring with answerType "A02" sends "1".
                    if(StringUtil.isNotEmpty(bean.getAutoScoring())) {
                        user.put("autoscoring", bean.getAutoScoring());
                    } else {
                        if(bean.getAnswerType().equals("A01")||bean.getAnswerType().equals("A02")||bean.getAnswerType().equals("A03")){
                                user.put("autoscoring", "1");
                        } else {
                            user.put("autoscoring", "0");
                        }
                    }


                    user.put("result", "");
                    user.put("score", bean.getScore());
                    JSONArray students = new JSONArray();
                    for (int k = 0; k < bean.getGroupExamList().size(); k++) {
                        String result = "";
                        // A child is written for every getGroupExamList entry; one with no
                        // matching row gets an empty result.
                        if (resultTemps.size() > k) {
                            result = resultTemps.get(k).answer;
                        }
                        GroupExamInfo groupExamBean = bean.getGroupExamList().get(k);
                        JSONObject student = new JSONObject();
                        // Each child takes its id, autoscoring and score from the sub-question,
                        // and titleType, pointId and groupId from the parent question.
                        student.put("groupExamId", groupExamBean.getExamGroupId());
                        student.put("titleType", bean.getTitleType());
                        student.put("pointId", bean.getKnowledgePointId());
                        student.put("groupId", bean.getGroupId());
                        student.put("autoscoring", groupExamBean.getAutoScoring());
                        student.put("result", result);
                        student.put("score", groupExamBean.getScore());
                        students.put(student);
                    }
                    // Cleared so the next grouped question starts with an empty collection.
                    resultTemps.clear();
                    alreadyAdd.add(mResults.get(i).position);
                    user.put("tchGroupExamResultInfo", students);
                    tchExamResultInfo.put(user);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Seconds of this session from the countdown start to the submit; this is the time sent
        // with the commit, while order_dur is saved afterwards.
        long i = (durationEnd - durationStart) / 1000;

        // Elapsed seconds since the countdown began, added to the time the server already holds
        // for this student. Example: 90 s in this session plus a stored "600" gives order_dur 690.
        // A null or empty durationStudent counts as 0, as in startAnswer.
        int time = Integer.parseInt(String.valueOf(i));
        final int order_dur=time+ Integer.parseInt(StringUtil.isNotEmpty(durationStudent) ? durationStudent : "0");

        System.out.println("mzzzzzzzzzz "+time+"，timetchExamResultInfo"+tchExamResultInfo.toString());
        //提交考试结果
        new ApiCommitResultV2().commitV2(CommonDatas.getAccountId(),CommonDatas.getPreviewSchoolId(),taskId,taskType, "S03", CommonDatas.getAccountId(), time, tchExamResultInfo,"M01",new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                //上传学生任务数据
                new ApiSaveStudentTask().saveStuTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), tchCourseId, "T05", taskId, order_dur + "", new ApiCallback<BaseResponse>() {
                    // All three outcomes of saving the time are handled alike: the commit already
                    // succeeded, so success is reported and the screen switches to read-only.
                    @Override
                    public void onSuccess( BaseResponse response) {
                        ToastUtils.showLongToast("交卷成功");
                        EventBus.getDefault().post(new MessageEvent());
                        // Setting "S03" and rebuilding the adapter before getData makes the reload
                        // take the read-only branch of singleExamItem.
                        Finish = "S03";
                        initIndex();
                        tvCommit.setVisibility(View.GONE);
                        // After a submit, listeners get MessageEvent and then MessageEvent4 with
                        // "M02"; saveStudentTask sends "M01" instead.
                        EventBus.getDefault().post(new MessageEvent4("M02"));
                        getData();
                    }

                    @Override
                    public void onError( String err_msg) {
                        ToastUtils.showLongToast("交卷成功");
                        EventBus.getDefault().post(new MessageEvent());
                        Finish = "S03";
                        initIndex();
                        tvCommit.setVisibility(View.GONE);
                        EventBus.getDefault().post(new MessageEvent4("M02"));
                        getData();
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showLongToast("交卷成功");
                        EventBus.getDefault().post(new MessageEvent());
                        Finish = "S03";
                        initIndex();
                        tvCommit.setVisibility(View.GONE);
                        EventBus.getDefault().post(new MessageEvent4("M02"));
                        getData();
                    }
                });
            }

            // A failed commit keeps the answers and the mode; the timer is already stopped, so the
            // student must submit again.
            @Override
            public void onError( String err_msg) {
                ToastUtils.showLongToast("试卷提交失败 "+err_msg);
                isCommitError = true;
            }

            @Override
            public void onFailure() {
                isCommitError = true;
                ToastUtils.showLongToast("网络错误，试卷提交失败");
            }
        });

    }


    /**
     * Use the back key to exit the activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in read-only mode posts MessageEvent and lets the default handling run; while
        // answering it shows the same confirm as tv_back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("S03".equals(Finish)) {
                EventBus.getDefault().post(new MessageEvent());
            } else {
                new MaterialDialog.Builder(PreviewAnswerSingleExamModifyActivity.this)
                        .title("提示")
                        .content("确定不继续作答了吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if(countDownTimer!=null) {
                                    countDownTimer.cancel();
                                }
                                saveStudentTask();
                            }
                        })
                        .show();
                // Consuming the key keeps the screen open until the dialog is confirmed.
                return true;
            }
        }
        // Other keys, and back in read-only mode, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the cumulative answering time without submitting answers, then closes. Before the
     * countdown has started (question not loaded, or a load error) there is no time to save, so
     * it only closes.
     */
    private void saveStudentTask() {
        if (durationStart == 0) {
            finish();
            return;
        }
        durationEnd = System.currentTimeMillis();
        long i = (durationEnd - durationStart) / 1000;

        int time = Integer.parseInt(String.valueOf(i));
        // Same total as in commitAnswer: this session's seconds plus the stored durationStudent,
        // with an empty value counted as 0.
        final int order_dur=time+ Integer.parseInt(StringUtil.isNotEmpty(durationStudent) ? durationStudent : "0");

        LogUtils.i("time:"+time+",durationStudent:"+durationStudent);
        //上传学生任务数据
        new ApiSaveStudentTask().saveStuTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), tchCourseId, "T05", taskId, order_dur + "", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess( BaseResponse response) {
                // Success and a server error both post MessageEvent4 "M01" and close.
                EventBus.getDefault().post(new MessageEvent4("M01"));
                finish();
            }

            @Override
            public void onError( String err_msg) {
                EventBus.getDefault().post(new MessageEvent4("M01"));
                finish();
            }

            // On a network failure nothing happens, so the screen stays open with the timer
            // already cancelled.
            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; cancelling the timer stops onFinish from submitting
        // after the screen is gone.
        EventBus.getDefault().unregister(this);
        if(countDownTimer!=null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Applies an answer change from the EventBus to every row whose position and subPos match the
     * event and refreshes that row in the index. The event's answer type code selects which fields
     * change. Only the 2307 case sets isAnswer to false; the others set it to true or leave it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData( StudentAnswerEvent event) {
        int pos = 0;
        switch (event.getAnswerType()) {
            // 2305 replaces the row's picture markup and pack with the event's values.
            case 2305://图片作答
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if ((mResults.get(i).position == event.getmPosition()) && (mResults.get(i).subPos == event.getmSubPos())) {
                            pos = i;
                            mResults.get(pos).setPicPath(event.getmCurrentPath());
                            mResults.get(pos).setmCurrentPathPack(event.getmCurrentPathPack());
                            mResults.get(pos).setPic(true);
                            mResults.get(pos).setIsAnswer(true);
                            mAdapter.notifyItemChanged(pos);
                        }
                    }
                }
                break;
            case 2306://语音答案
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if ((mResults.get(i).position == event.getmPosition()) && (mResults.get(i).subPos == event.getmSubPos())) {
                            pos = i;
                            mResults.get(pos).setMp3Path(event.getmCurrentPath());
                            // An empty path clears haveMp3, so getOssUploadPolicy skips the row.
                            mResults.get(pos).setHaveMp3(StringUtil.isNotEmpty(event.getmCurrentPath()));
                            // A new recording must be uploaded on the next submit even if an
                            // earlier one for this row already was.
                            mResults.get(pos).isMp3Upload = false;
                            mResults.get(pos).setIsAnswer(true);
                            mAdapter.notifyItemChanged(pos);
                        }

                    }
                }
                break;

            // 2304 stores the event's text as the answer as it is, without <p> tags.
            case 2304://选择题文字
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if ((mResults.get(i).position == event.getmPosition()) && (mResults.get(i).subPos == event.getmSubPos())) {
                            pos = i;
                            mResults.get(pos).setAnswer(event.getmCurrentPath());
                            // An empty text leaves isAnswer as it was.
                            if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                                mResults.get(pos).setIsAnswer(true);
                            }
                            mAdapter.notifyItemChanged(pos);
                        }

                    }
                }
                break;
            case 3309://填空题文字
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if ((mResults.get(i).position == event.getmPosition()) && (mResults.get(i).subPos == event.getmSubPos())) {
                            pos = i;
                            // Wrapped in <p> tags; an empty text gives "<p></p>" and keeps the old
                            // isAnswer.
                            mResults.get(pos).setAnswer("<p>" + event.getmCurrentPath() + "</p>");
                            mResults.get(pos).setAnswerPack(event.getmCurrentPathPack());
                            if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                                mResults.get(pos).setIsAnswer(true);
                            }
                            mAdapter.notifyItemChanged(pos);
                        }

                    }
                }
                break;
            // Same as 3309 but without a pack.
            case 3401://简答文字
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if ((mResults.get(i).position == event.getmPosition()) && (mResults.get(i).subPos == event.getmSubPos())) {
                            pos = i;
                            mResults.get(pos).setAnswer("<p>" + event.getmCurrentPath() + "</p>");
                            if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                                mResults.get(pos).setIsAnswer(true);
                            }
                            mAdapter.notifyItemChanged(pos);
                        }

                    }
                }

                break;
            // 2307 marks a row unanswered only when its answer, picture path and audio path are
            // all null or empty; it stops at the first matching row.
            case 2307:
                for (int i = 0; i < mResults.size(); i++) {
                    if ((mResults.get(i).position == event.getmPosition()) && (mResults.get(i).subPos == event.getmSubPos())) {
                        pos = i;
                        // Example: a row whose answer is "" but which still holds an audio path
                        // stays answered.
                        if (((mResults.get(i).getAnswer() == null || "".equals(mResults.get(i).getAnswer())))
                                &&
                                ((mResults.get(i).getPicPath() == null || "".equals(mResults.get(i).getPicPath())))
                                &&
                                ((mResults.get(i).mp3Path == null || "".equals(mResults.get(i).mp3Path)))) {
                            mResults.get(pos).setIsAnswer(false);
                            mAdapter.notifyItemChanged(pos);
                        }
                        break;
                    }

                }

                break;

        }


    }
}
