/*
 * Loads a previewed paper task for the student to change and submit again. A one-question task is
 * handed to the single-question screen; otherwise every section is flattened into mResults. Each
 * Result is a whole question (subPos -1) or one sub-question of a group, and all rows of a group
 * share one position. mResults drives the index RecyclerView and the detail fragment in
 * R.id.framelayoutdemo, and StudentAnswerEvent posts from elsewhere write edits back into it. A
 * countdown limits editing; expiry or confirmed submission fetches an OSS policy, uploads local
 * mp3 answers, then commitAnswer posts the JSON results and saves the total duration.
 */
package com.norvario.education.preview.action;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.MessageEvent4;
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
import com.norvario.education.httprequest.previewapi.ApiTeachNew;
import com.norvario.education.httprequest.previewresponse.TeachNewResponse;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.student.adapter.ExamIndexAdapter;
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
import org.jsoup.select.Elements;

/**
 * desc： 预习试卷修改
 * 继承BaseActivity
 */

public class PreviewAnswerPaperModifyActivity extends BaseActivity {
    /**
     * Intent extra keys written by newIntent; onCreate reads the same four keys as string
     * literals, so a key renamed here must also be renamed there.
     */
    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_IS_FINISH = "isFinish";
    private static final String KEY_TASK_TYPE = "task_type";

    @BindView(R.id.tv_back)
    TextView tv_back;
    /**
     * Bound as an ImageView and used as the play/pause button: play() and the event handlers swap
     * its background between the play and stop icons.
     */
    @BindView(R.id.tv_paper_title)
    ImageView tv_paper_title;
    @BindView(R.id.activity_answer_paper)
    FrameLayout activityAnswerPaper;
    @BindView(R.id.btn_pre)
    Button btnPre;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_paper_name)
    TextView tvPaperName;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.chronometer_down)
    TextView chronometer_down;
    @BindView(R.id.rl)
    RelativeLayout rl;
    /**
     * Question index list whose adapter rows mirror mResults one to one, so an adapter position is
     * also an index into mResults.
     */
    @BindView(R.id.rv)
    RecyclerView mRv;

    private WebView webView;
    private LoadService loadService;
    /**
     * Checked before getData both at start and on LoadSir reload; this class only ever reads it as
     * false, so both paths fetch.
     */
    private boolean have_paperID = false;
    private String taskId = "";
    private String taskType;

    private MediaPlayer mediaPlayer;
    /**
     * Raw isFinish extra, only forwarded to the single-question screen when the task is not a
     * paper.
     */
    private String Finish;

    public HashMap<Integer, SketchData> cacheData = new HashMap<>();

    /**
     * Both come from the paper response as strings: startAnswer treats duration as minutes and
     * durationStudent as seconds already spent, and the two exits add durationStudent to this
     * session's seconds.
     */
    private String durationStudent;
    private String duration;
    private CountDownTimer countDownTimer;
    /**
     * While true, the index list and the previous/next buttons refuse to switch questions and show
     * a toast instead; this class only reads it.
     */
    public boolean broadAnswer = false;
    private ExamIndexAdapter mAdapter;
    /**
     * Flat answer state for the whole paper, filled once by getPagerData; its order fixes the
     * index list order, navigation order and the upload position passed to UploadFile.
     */
    private ArrayList<Result> mResults = new ArrayList<>();
    /**
     * Index in mResults of the question shown in the detail fragment; changed by index clicks and
     * the previous/next buttons.
     */
    private int currentSelectPostion = 0;
    public int currentClickPosition;

    /**
     * OSS client and target built in getOssUploadPolicy; endpoint and mBucketName are read again
     * in the upload success callback to build the public audio URL, so they must be set before any
     * upload runs.
     */
    private OSSClient oss;
    private String endpoint;
    private String mDir;
    private String mBucketName;
    private String imgUrl;
    private String tchCourseId;
    @BindView(R.id.ll_paper_title)
    LinearLayout ll_paper_title;

    /**
     * durationStart is set only when the countdown starts; durationEnd is set when submitting or
     * leaving, and their difference in whole seconds is the time worked in this session.
     */
    private long durationStart = 0;
    private long durationEnd = 0;
    private ArrayList<SectionExam> mExams = new ArrayList<>();

    @BindView(R.id.ll)
    LinearLayout ll;


    /**
     * @param taskId      任务ID
     * @param tchCourseId 课程ID
     * @param isFinish    是否已经完成
     * @param taskType    任务类型
     */
    public static void newIntent(Activity activity, String taskId, String tchCourseId, String isFinish, String taskType) {
        // Packs the four values under the KEY_ constants and starts the activity from the caller.
        Intent i = new Intent(activity, PreviewAnswerPaperModifyActivity.class);
        i.putExtra(KEY_COURSE_ID, tchCourseId);
        i.putExtra(KEY_TASK_ID, taskId);
        i.putExtra(KEY_IS_FINISH, isFinish);
        i.putExtra(KEY_TASK_TYPE, taskType);
        activity.startActivity(i);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout so tchCourseId and taskId are ready for getData below.
        if (getIntent() != null) {
            taskId = getIntent().getStringExtra("taskId");
            taskType = getIntent().getStringExtra("task_type");
            Finish = getIntent().getStringExtra("isFinish");
            tchCourseId = getIntent().getStringExtra("course_id");
        }
        // The layout must be set before ButterKnife.bind, otherwise the @BindView fields stay
        // null.
        setContentView(R.layout.activity_answer_paper_modify);
        ButterKnife.bind(this);
        // Registered before any data loads so StudentAnswerEvent posts reach refreshData; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Must run before getData: getPagerData calls mAdapter.setNewData, which needs the adapter
        // created here.
        initIndex();
        // LoadSir wraps the content view; reload (from the error or empty view) shows the loading
        // view and fetches the detail again.
        loadService = LoadSir.getDefault().register(this, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                if (!have_paperID) {
                    getData();
                }
            }
        });
        if (!have_paperID) {
            getData();
        }
    }

    /**
     * 获取详细信息
     */
    public void getData() {
        // First request: the task detail decides whether this is a paper or a single question. The
        // account id is passed twice and "A03" as it stands.
        new ApiNewCourseTaskDetail().getCourseDetail(CommonDatas.getAccountId(),
                "A03", CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(),
                tchCourseId, taskId, new ApiCallback<CourseDetailResponse>() {

                    @Override
                    public void onSuccess(CourseDetailResponse response) {
                        // A null or empty data list cannot be shown: the empty view is set, a
                        // MessageEvent is posted, a toast is shown and the screen closes.
                        if (response.getData() == null || response.getData().size() == 0) {
                            loadService.showCallback(EmptyCallback.class);
                            EventBus.getDefault().post(new MessageEvent());
                            showToast("后台返回数据有误！");
                            finish();
                        } else {
                            // Takes the paper path when the first item has a non-empty test paper
                            // list, or when it has no exam question info at all. Example: no paper
                            // list but exam question info present goes to the single-question
                            // screen; paper list of size 2 goes to getPagerData.
                            if ((response.getData().get(0).getTestPaperInfo() != null
                                    && response.getData().get(0).getTestPaperInfo().size() != 0)
                                    || response.getData().get(0).getExamQuestionInfo() == null) {
                                getPagerData();
                            } else {
                                // Passes "M01" as it stands and closes this screen, so the
                                // single-question screen replaces it instead of stacking on it.
                                PreviewAnswerSingleExamModifyActivity.newIntent(PreviewAnswerPaperModifyActivity.this,
                                        taskId, taskType, tchCourseId, Finish, "M01");
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(String err_msg) {
                        // A server error also posts MessageEvent and closes the screen, the same
                        // as an empty reply.
                        loadService.showCallback(EmptyCallback.class);
                        EventBus.getDefault().post(new MessageEvent());
                        showToast("错误：" + err_msg);
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        // Network failure keeps the activity open on the error view so the reload
                        // listener can retry getData.
                        loadService.showCallback(NetErrorCallback.class);
                    }
                });
    }


    /**
     * Second request: the full paper with each question's saved student answer, from which
     * mResults is built and the timer started.
     */
    private void getPagerData() {
        new ApiTeachNew().getData(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), tchCourseId,
                CommonDatas.getAccountId(), taskId, new ApiCallback<TeachNewResponse>() {
                    @Override
                    public void onSuccess(TeachNewResponse response) {
                        // Three empty checks: no data, no paper list, or a first paper with no
                        // sections. Each shows the empty view, toasts and closes.
                        if (EmptyUtils.isEmpty(response.getData())) {
                            loadService.showCallback(EmptyCallback.class);
                            showToast("后台返回数据有误！");
                            finish();
                        } else {
                            // The success view is shown before the nested checks; when those fail
                            // the empty view replaces it just before finish.
                            loadService.showSuccess();
                            // 目录和题目
                            if (EmptyUtils.isEmpty(response.getData().get(0).getTestPaperInfo())) {
                                loadService.showCallback(EmptyCallback.class);
                                showToast("后台返回数据有误！");
                                finish();
                            } else if (EmptyUtils.isEmpty(response.getData().get(0).getTestPaperInfo().get(0).getSectionExam())) {
                                loadService.showCallback(EmptyCallback.class);
                                showToast("后台返回数据有误！");
                                finish();
                            } else {

                                // String concatenation turns both values into text for the numeric
                                // check in startAnswer.
                                duration = response.getData().get(0).getDuration() + "";
                                durationStudent = response.getData().get(0).getDuration_student() + "";
                                // index counts top-level questions across all papers and sections,
                                // and is stored as each row's position. Example: q1 with no group
                                // and q2 with three group members give rows (0,-1), (1,0), (1,1),
                                // (1,2).
                                int index = 0;
                                for (TestPaperInfo testPaperInfo : response.getData().get(0).getTestPaperInfo()) {
                                    for (SectionExam sectionExamListBean : testPaperInfo.getSectionExam()) {
                                        if (EmptyUtils.isEmpty(sectionExamListBean.getTestPaperExamGroup())) {
                                            //没有子题 直接是最大题
                                            mResults.add(new Result(sectionExamListBean, index, -1));
                                            // The row is added first so mResults.size() - 1 is the
                                            // index of the row setData fills.
                                            setData(mResults.size() - 1, sectionExamListBean);
                                            index++;
                                        } else {
//                                        有子题的题目类型 遍历子题 从第一项开始
                                            for (int i = 0; i < sectionExamListBean.getTestPaperExamGroup().size(); i++) {
                                                mResults.add(new Result(sectionExamListBean, index, i));
                                                setData2(mResults.size() - 1, i, sectionExamListBean);
                                            }
                                            index++;
                                        }
                                    }
                                }
                                LogUtils.i("mResults大小：" + mResults.size());
                                // The adapter gets the same list instance, so later changes to
                                // mResults only need notifyItemChanged.
                                mAdapter.setNewData(mResults);
                                // Timer starts after the list is built; if no time is left,
                                // startAnswer closes the screen.
                                startAnswer();
                                if (mResults != null && mResults.size() > 0) {
                                    // Shows the first row. commitAllowingStateLoss lets the
                                    // replace go through even if the network reply arrives after
                                    // the activity state was saved.
                                    getSupportFragmentManager().beginTransaction().replace(R.id.framelayoutdemo,
                                            PreviewAnswerPaperModityDetailFragment.newInstance(mResults.get(0).getBean(),
                                                    mResults.get(0), mResults.get(0).getPosition(),
                                                    mResults.get(0).getSubPos())).commitAllowingStateLoss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String err_msg) {
                        // A server error here only shows the empty view and leaves the screen
                        // open.
                        loadService.showCallback(EmptyCallback.class);
                    }

                    @Override
                    public void onFailure() {
                        loadService.showCallback(NetErrorCallback.class);
                    }
                });
    }

    /**
     * 老师出的题目(组题)对应的 groupID 对应的 学生答题
     */
    private void setData2(int index, int i, SectionExam sectionExamListBean) {
        // Copies the saved answer of group member i into row index, chosen by that member's answer
        // type. The codes are used as they stand; a row marked answered shows as answered in the
        // index list.
        switch (sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getAnswerType()) {
            case "A01":
            case "A02":
            case "A03":
                // For these three types the literal "<p></p>" counts as unanswered; any other
                // value is kept as raw HTML.
                if (sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer().equals("<p></p>")) {
                    mResults.get(index).setIsAnswer(false);
                } else {
                    mResults.get(index).setAnswer(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer());
                    mResults.get(index).setIsAnswer(true);
                }
                break;
            case "A04"://填空题
                // Auto-scored A04 answers keep blanks joined by "|||". After stripping HTML the
                // separators become commas, so "a|||b" becomes "a,b", while two empty blanks leave
                // just "," and count as unanswered.
                if (StringUtil.isNotEmpty(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getAutoScoring()) &&
                        sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getAutoScoring().equals("1")) {
                    String content = HtmlUtil.Html2Text(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer());
                    content = content.replace("|||", ",");
                    if (!content.equals(",") && !StringUtil.isEmpty(content)) {
                        // Unlike setData, the group path wraps the comma list in a paragraph tag
                        // before storing it as the answer pack.
                        mResults.get(index).setAnswerPack("<p>" + content + "</p>");
                        mResults.get(index).setIsAnswer(true);
                        mResults.get(index).setAnswer(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer());
                    } else {
                        mResults.get(index).setIsAnswer(false);
                    }
                } else {
                    // Plain text of the answer, with the audio label removed. UploadFile puts that
                    // same label inside the audio span, so a stored audio answer would otherwise
                    // show up as text.
                    if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer()))) {
                        mResults.get(index).setAnswer(HtmlUtil.Html2Text(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer()).replace("音频", ""));
                        mResults.get(index).setIsAnswer(true);
                    }
                    if (StringUtil.isNotEmpty(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer())) {
                        // Collects image sources. Example: ["a.png", "b.png"] gives the pack
                        // "a.png,b.png," and the picture HTML made of two img tags in the same
                        // order.
                        List<String> imageDetails = HtmlStyle.getImg(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer());
                        if (imageDetails != null) {
                            String originImageStr = "";
                            String url = "";
                            for (String imageDetail : imageDetails) {
                                originImageStr = originImageStr + imageDetail + ",";
                                url = url + "<img src=\"" + imageDetail + "\"/>";
                            }
                            mResults.get(index).setPicPath(url);
                            mResults.get(index).setmCurrentPathPack(originImageStr);
                            mResults.get(index).setPic(true);
                            mResults.get(index).setIsAnswer(true);
                            LogUtils.i("图片答案：" + url);
                        }
                        // Images are replaced before the audio check. The "audio/mp3" marker
                        // matches the type attribute UploadFile writes into its audio span.
                        String s = HtmlStyle.replaceImg(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer());
                        if (s.contains("audio/mp3")) {
                            try {
                                // jsoup reads the src attribute of the first audio element.
                                // Setting haveMp3 makes getOssUploadPolicy pass this row to
                                // UploadFile at submit time.
                                String musicUrl = org.jsoup.Jsoup.parse(s)
                                        .select("audio")
                                        .select("audio")
                                        .attr("src");
                                mResults.get(index).setMp3Path(musicUrl);
                                mResults.get(index).setHaveMp3(true);
                                mResults.get(index).setIsAnswer(true);
                                LogUtils.i("音频答案：" + musicUrl);
                            } catch (Exception e) {
                                // A parse failure is only printed; the row keeps whatever text and
                                // picture state was already set.
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case "A07"://音频
                // For A07 the whole plain text of the answer is taken as the audio path. Because
                // haveMp3 is set, UploadFile later wraps it in audio markup or uploads it.
                if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer()))) {
                    mResults.get(index).setMp3Path(HtmlUtil.Html2Text(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer()));
                    mResults.get(index).setHaveMp3(true);
                    mResults.get(index).setIsAnswer(true);
                }
                break;
            default:
                // Any other answer type uses the same text, picture and audio extraction as
                // non-auto-scored A04.
                if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer()))) {
                    mResults.get(index).setAnswer(HtmlUtil.Html2Text(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer()).replace("音频", ""));
                    mResults.get(index).setIsAnswer(true);
                }
                if (StringUtil.isNotEmpty(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer())) {
                    List<String> imageDetails = HtmlStyle.getImg(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer());
                    if (imageDetails != null) {
                        String originImageStr = "";
                        String url = "";
                        for (String imageDetail : imageDetails) {
                            originImageStr = originImageStr + imageDetail + ",";
                            url = url + "<img src=\"" + imageDetail + "\"/>";
                        }
                        mResults.get(index).setPicPath(url);
                        mResults.get(index).setmCurrentPathPack(originImageStr);
                        mResults.get(index).setPic(true);
                        mResults.get(index).setIsAnswer(true);
                        LogUtils.i("图片答案：" + url);
                    }
                    String s = HtmlStyle.replaceImg(sectionExamListBean.getTestPaperExamGroup().get(i).getGroupExamInfo().getStudentAnswer());
                    if (s.contains("audio/mp3")) {
                        try {
                            String musicUrl = org.jsoup.Jsoup.parse(s)
                                    .select("audio")
                                    .select("audio")
                                    .attr("src");
                            mResults.get(index).setMp3Path(musicUrl);
                            mResults.get(index).setHaveMp3(true);
                            mResults.get(index).setIsAnswer(true);
                            LogUtils.i("音频答案：" + musicUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 老师出的题目(最大题) 对应的 学生答题
     */
    private void setData(int index, SectionExam sectionExamListBean) {
        // Same extraction as setData2, but reads the whole question's ExamQuestion for rows with
        // subPos -1.
        switch (sectionExamListBean.getExamQuestion().getAnswerType()) {
            case "A01":
            case "A02":
            case "A03":
                if (sectionExamListBean.getExamQuestion().getStudentAnswer().equals("<p></p>")) {
                    mResults.get(index).setIsAnswer(false);
                } else {
                    mResults.get(index).setAnswer(sectionExamListBean.getExamQuestion().getStudentAnswer());
                    mResults.get(index).setIsAnswer(true);

                }
                break;
            case "A04"://填空题
                if (StringUtil.isNotEmpty(sectionExamListBean.getExamQuestion().getAutoScoring()) &&
                        sectionExamListBean.getExamQuestion().getAutoScoring().equals("1")) {
                    String content = HtmlUtil.Html2Text(sectionExamListBean.getExamQuestion().getStudentAnswer());
                    content = content.replace("|||", ",");
                    if (!content.equals(",") && !StringUtil.isEmpty(content)) {
                        // Here the answer pack is the bare comma list and the answer is the plain
                        // text, not the original HTML.
                        mResults.get(index).setAnswerPack(content);
                        mResults.get(index).setAnswer(HtmlUtil.Html2Text(sectionExamListBean.getExamQuestion().getStudentAnswer()));
                        LogUtils.i("填空题答案：" + content + "，题号：" + (index + 1));
                        mResults.get(index).setIsAnswer(true);
                    } else {
                        mResults.get(index).setIsAnswer(false);
                    }
                } else {
                    if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(sectionExamListBean.getExamQuestion().getStudentAnswer()))) {
                        // The audio label is removed for the same reason as in setData2.
                        mResults.get(index).setAnswer(HtmlUtil.Html2Text(sectionExamListBean.getExamQuestion().getStudentAnswer()).replace("音频", ""));
                        mResults.get(index).setIsAnswer(true);
                    }
                    if (StringUtil.isNotEmpty(sectionExamListBean.getExamQuestion().getStudentAnswer())) {
                        // Image pack and picture HTML are built exactly as in setData2.
                        List<String> imageDetails = HtmlStyle.getImg(sectionExamListBean.getExamQuestion().getStudentAnswer());
                        if (imageDetails != null) {
                            String originImageStr = "";
                            String url = "";
                            for (String imageDetail : imageDetails) {
                                originImageStr = originImageStr + imageDetail + ",";
                                url = url + "<img src=\"" + imageDetail + "\"/>";
                            }
                            LogUtils.i("图片答案：" + url);
                            mResults.get(index).setPicPath(url);
                            mResults.get(index).setmCurrentPathPack(originImageStr);
                            mResults.get(index).setPic(true);
                            mResults.get(index).setIsAnswer(true);
                        }
                        String s = HtmlStyle.replaceImg(sectionExamListBean.getExamQuestion().getStudentAnswer());
                        // Audio detection and parsing match setData2; a failure is only printed.
                        if (s.contains("audio/mp3")) {
                            try {
                                String musicUrl = org.jsoup.Jsoup.parse(s)
                                        .select("audio")
                                        .select("audio")
                                        .attr("src");
                                mResults.get(index).setMp3Path(musicUrl);
                                mResults.get(index).setHaveMp3(true);
                                mResults.get(index).setIsAnswer(true);
                                LogUtils.i("音频答案：" + musicUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
                break;
            case "A07"://音频
                // Plain text of an A07 answer becomes the audio path to be wrapped or uploaded at
                // submit.
                if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(sectionExamListBean.getExamQuestion().getStudentAnswer()))) {
                    mResults.get(index).setMp3Path(HtmlUtil.Html2Text(sectionExamListBean.getExamQuestion().getStudentAnswer()));
                    mResults.get(index).setHaveMp3(true);
                    mResults.get(index).setIsAnswer(true);
                }
                break;
            default:
                // Default branch matches the non-auto-scored A04 path above.
                if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(sectionExamListBean.getExamQuestion().getStudentAnswer()))) {
                    mResults.get(index).setAnswer(HtmlUtil.Html2Text(sectionExamListBean.getExamQuestion().getStudentAnswer()).replace("音频", ""));
                    mResults.get(index).setIsAnswer(true);
                }
                if (StringUtil.isNotEmpty(sectionExamListBean.getExamQuestion().getStudentAnswer())) {
                    List<String> imageDetails = HtmlStyle.getImg(sectionExamListBean.getExamQuestion().getStudentAnswer());
                    if (imageDetails != null) {
                        String originImageStr = "";
                        String url = "";
                        for (String imageDetail : imageDetails) {
                            originImageStr = originImageStr + imageDetail + ",";
                            url = url + "<img src=\"" + imageDetail + "\"/>";
                        }
                        LogUtils.i("图片答案：" + url);
                        mResults.get(index).setPicPath(url);
                        mResults.get(index).setmCurrentPathPack(originImageStr);
                        mResults.get(index).setPic(true);
                        mResults.get(index).setIsAnswer(true);
                    }

                    String s = HtmlStyle.replaceImg(sectionExamListBean.getExamQuestion().getStudentAnswer());
                    if (s.contains("audio/mp3")) {
                        try {
                            String musicUrl = org.jsoup.Jsoup.parse(s)
                                    .select("audio")
                                    .select("audio")
                                    .attr("src");
                            mResults.get(index).setMp3Path(musicUrl);
                            mResults.get(index).setHaveMp3(true);
                            mResults.get(index).setIsAnswer(true);
                            LogUtils.i("音频答案：" + musicUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
        }
    }

    /**
     * 作答计时
     */
    public void startAnswer() {
        // Remaining seconds are duration times 60 minus durationStudent. Example: "30" and "600"
        // give 1800 - 600 = 1200 s, so the timer runs 1,200,000 ms. A missing value counts as "0",
        // and a non-numeric one leaves the result at 0.
        long CountDownNum = 0L;
        String time1 = "0", time2 = "0";
        if (StringUtil.isNotEmpty(durationStudent)) {
            time2 = durationStudent;
        }
        if (StringUtil.isNotEmpty(duration)) {
            time1 = duration;
        }
        if (StringUtil.strIsNum(time1) && StringUtil.strIsNum(time2)) {
            long num1 = Long.parseLong(time1) * 60;
            long num2 = Long.parseLong(time2);
            CountDownNum = num1 - num2;
        }
        LogUtils.i("CountDownNum=" + CountDownNum);
        // Zero or negative remaining time ends the edit at once: a toast, then finish.
        if (CountDownNum <= 0) {
            ToastUtils.showShortToast("任务作答时间已结束，不能继续修改！");
            finish();
        } else {
            countDownTimer = new CountDownTimer(1000 * CountDownNum, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows the remaining whole seconds every second, formatted by
                    // TimeUtils.FormatMiss.
                    chronometer_down.setText(TimeUtils.FormatMiss((int) millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // When time runs out the paper is submitted automatically, through the same
                    // upload and commit path as the commit button.
                    ToastUtils.showShortToast("答卷时间到！");
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    getOssUploadPolicy();
                }
            };
            countDownTimer.start();
            // Session start time; the two exits use it to get the seconds worked. It is recorded
            // only when time remains.
            durationStart = System.currentTimeMillis();
        }
    }

    private void initIndex() {
        // The adapter starts with no data; getPagerData fills it once the paper arrives.
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExamIndexAdapter(null);
        mRv.setAdapter(mAdapter);
        // Tapping a row shows that row's question in the detail fragment and makes it the current
        // position for the previous/next buttons.
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!broadAnswer) {
                    if (mResults != null && mResults.size() > 0) {
                        currentSelectPostion = position;
                        getSupportFragmentManager().beginTransaction().replace(R.id.framelayoutdemo,
                                PreviewAnswerPaperModityDetailFragment.newInstance(mResults.get(position).getBean(),
                                        mResults.get(position), mResults.get(position).getPosition(),
                                        mResults.get(position).getSubPos())).commitAllowingStateLoss();
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }

            }
        });
    }


    /**
     * 控件设置
     */
    @OnClick({R.id.btn_next, R.id.btn_pre, R.id.tv_back, R.id.tv_commit, R.id.tv_paper_title})
    public void onViewClicked(View view) {
        // Previous and next move currentSelectPostion by one within mResults and rebuild the
        // detail fragment from that row's bean, Result, position and subPos.
        switch (view.getId()) {
            case R.id.btn_pre://上一题
                if (!broadAnswer) {
                    if (mResults != null && mResults.size() > 0) {
                        // At index 0 the button only toasts, so the index never goes below 0.
                        if (currentSelectPostion != 0) {
                            currentSelectPostion--;
                            getSupportFragmentManager().beginTransaction().replace(R.id.framelayoutdemo,
                                    PreviewAnswerPaperModityDetailFragment.newInstance(mResults.get(currentSelectPostion).getBean(),
                                            mResults.get(currentSelectPostion), mResults.get(currentSelectPostion).getPosition(),
                                            mResults.get(currentSelectPostion).getSubPos())).commitAllowingStateLoss();

                        } else {
                            showToast("已经是第一题了");
                        }
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
                break;
            case R.id.btn_next://下一题
                if (!broadAnswer) {
                    // Stops at the last row with a toast; otherwise it moves forward one row.
                    if (currentSelectPostion != mResults.size() - 1) {
                        currentSelectPostion++;
                        getSupportFragmentManager().beginTransaction().replace(R.id.framelayoutdemo,
                                PreviewAnswerPaperModityDetailFragment.newInstance(mResults.get(currentSelectPostion).getBean(),
                                        mResults.get(currentSelectPostion), mResults.get(currentSelectPostion).getPosition(),
                                        mResults.get(currentSelectPostion).getSubPos())).commitAllowingStateLoss();
                    } else {
                        showToast("已经是最后一题了");

                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
                break;
            case R.id.tv_back://返回按钮
                //提示对话框
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("确定不继续作答了吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (countDownTimer != null)
                                    countDownTimer.cancel();
                                saveStudentTask();
                            }
                        }).show();
                break;
            case R.id.tv_commit://提交答案
                // Confirming stops the timer first so onFinish cannot start a second submission,
                // then starts the upload-then-commit chain.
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
                                getOssUploadPolicy();
                            }
                        }).show();
                break;
            case R.id.tv_paper_title://播放
                // Toggles the audio loaded by the 5008 event.
                play();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the bus no longer delivers events to this activity.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * 播放语音
     */
    private void play() {
        // Does nothing until a player exists. The background shows the action the next tap will
        // take: stop icon while playing, play icon while paused.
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
     * 获取上传OSS权限
     */
    private void getOssUploadPolicy() {
        //获取最终作答结束时间
        durationEnd = System.currentTimeMillis();
        // durationEnd is fixed before the request, so time spent on policy and uploads is not
        // counted as work time. "T06" is passed as it stands.
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(),
                CommonDatas.getPreviewSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
                    @Override
                    public void onSuccess(GetUploadPolicyRespones response) {
                        // The STS fields from the first data item build the credential provider
                        // and the OSSClient; bucket and directory are kept in fields for
                        // UploadFile.
                        endpoint = response.getData().get(0).getStsTokenInfo().getEndpoint();
                        String accessid = response.getData().get(0).getStsTokenInfo().getAccessid();
                        String accessSecret = response.getData().get(0).getStsTokenInfo().getAccessSecret();
                        String security = response.getData().get(0).getStsTokenInfo().getSecurity();
                        // 使用自定义的OSSCredentialProvider来支持签名和鉴权。
                        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessid, accessSecret, security);
                        //初始化OSSClient
                        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
                        mBucketName = response.getData().get(0).getStsTokenInfo().getBucketName();
                        mDir = response.getData().get(0).getStsTokenInfo().getDir();
                        LogUtils.d(endpoint + "\n" + mDir + "\n" + mBucketName);
                        //开始上传音频文件
                        int position = 0;
                        boolean needUploadFile = false;
                        imgUrl = "";
                        // position is the index in mResults, so each upload callback updates the
                        // right row. Every row with haveMp3 whose audio is not uploaded yet starts
                        // an upload; each completion calls commitAnswer, which returns early until
                        // the last audio is done.
                        for (Result result : mResults) {
                            if (result.haveMp3 && !result.isMp3Upload) {
                                needUploadFile = true;
                                UploadFile(mBucketName, mDir, result.mp3Path, position, "mp3");
                            }
                            position++;
                        }
                        // With no audio rows nothing would call commitAnswer, so it is called here
                        // directly.
                        if (!needUploadFile) {
                            commitAnswer();
                        }
                    }

                    @Override
                    public void onError(String err_msg) {
                        // A policy error only toasts; the timer stays stopped and the student can
                        // press commit again.
                        ToastUtils.showLongToast(err_msg);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }


    /**
     * 上传文件
     *
     * @param bucketName bucket name
     * @param dir        上传目录
     * @param filePath   文件地址
     * @param position   position
     * @param type       上传类型
     */
    private void UploadFile(final String bucketName, String dir, final String filePath, final int position, String type) {
        // A path that is not a local file, such as a saved URL, needs no upload. It is wrapped
        // straight into audio span markup, marked uploaded, and a commit is attempted at once.
        if (!FileUtils.isFile(filePath)) {
            String url = "<span>" +
                    "<audio controls=\"controls\" <source=\"\" src=\"" +
                    filePath +
                    "\"type=\"audio/mp3\">音频" +
                    "</span>";
            mResults.get(position).mp3Path = url;
            mResults.get(position).isMp3Upload = true;
            commitAnswer();
        } else {
            // Object key is dir/accountId_epochSeconds_5randomChars.mp3. Example: dir "d", account
            // "42" gives "d/42_<seconds>_<5 chars>.mp3", so repeated uploads get different keys.
            final String finalDir = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".mp3";
            PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, finalDir, filePath);
            LogUtils.d(finalDir);
            putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    LogUtils.d(currentSize + "/" + totalSize);
                }
            });
            // Upload runs asynchronously; the progress callback above only logs bytes sent.
            oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    LogUtils.d("mp3 上传成功" + filePath);
                    String url = "<span>" +
                            "<audio controls=\"controls\" " +
                            "<source=\"\" src=\"" + "http://" + mBucketName + "." + endpoint + "/" + finalDir +
                            "\"type=\"audio/mp3\">" + "音频" + "</span>";
                    LogUtils.d("url=" + url);
                    mResults.get(position).mp3Path = url;
                    mResults.get(position).isMp3Upload = true;
                    // Each successful upload tries to commit; only the call made after the last
                    // pending audio gets past the check at the top of commitAnswer.
                    commitAnswer();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException,
                                      ServiceException serviceException) {
                    // On failure the row stays not uploaded, so commitAnswer keeps returning early
                    // until the student submits again and the upload succeeds.
                    ToastUtils.showLongToast("请重新提交");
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
    }

    /**
     * 提交试卷
     */
    public void commitAnswer() {
        // 还有音频未上传完成时不提交
        for (Result result : mResults) {
            // Stops while any row has an audio path that is not yet marked uploaded, so the paper
            // is sent only once every audio is an uploaded URL or wrapped markup.
            if (StringUtil.isNotEmpty(result.mp3Path) && !result.isMp3Upload) {
                return;
            }
        }
        for (Result result : mResults) {
            // Builds each row's final answer: text, then audio markup, then image tags. This
            // changes answer in place, so a retry leaves an answer that already ends with them as
            // it is; a field that was never set counts as empty.
            String base = result.answer == null ? "" : result.answer;
            String media = (result.mp3Path == null ? "" : result.mp3Path)
                    + (result.picPath == null ? "" : result.picPath);
            result.answer = base.endsWith(media) ? base : base + media;
        }
        // tchExamResultInfo gets one object per top-level question. alreadyAdd holds positions
        // whose group was already written, and resultArrayList gathers the rows of the group being
        // written.
        JSONArray tchExamResultInfo = new JSONArray();
        ArrayList<Result> resultArrayList = new ArrayList<>();
        ArrayList<Integer> alreadyAdd = new ArrayList<>();
        try {
            for (int index = 0; index < mResults.size(); index++) {
                // A row with subPos -1 is a whole question and maps to one object with groupId
                // "-1" and an empty group array.
                if (mResults.get(index).subPos == -1) {
                    SectionExam sectionExam = mResults.get(index).bean;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("examId", sectionExam.getExamQuestion().getExamId());
                    jsonObject.put("answerType", sectionExam.getExamQuestion().getAnswerType());
                    jsonObject.put("titleType", sectionExam.getExamQuestion().getTitleType());
                    jsonObject.put("pointId", sectionExam.getExamQuestion().getKnowledgePointId());
                    jsonObject.put("groupId", "-1");
                    if (StringUtil.isNotEmpty(sectionExam.getExamQuestion().getAutoScoring())) {
                        jsonObject.put("autoscoring", sectionExam.getExamQuestion().getAutoScoring());
                    } else {
                        // With no autoScoring value, types A01 to A03 are sent as "1" and all
                        // others as "0".
                        if (sectionExam.getExamQuestion().getAnswerType().equals("A01") ||
                                sectionExam.getExamQuestion().getAnswerType().equals("A02") ||
                                sectionExam.getExamQuestion().getAnswerType().equals("A03")) {
                            jsonObject.put("autoscoring", "1");
                        } else {
                            jsonObject.put("autoscoring", "0");
                        }
                    }
                    // An empty answer with autoscoring "1" is sent as "<p></p>", the same literal
                    // setData reads back as unanswered. Otherwise the empty answer is sent as it
                    // is.
                    if (StringUtil.isNotEmpty(mResults.get(index).answer)) {
                        jsonObject.put("result", mResults.get(index).answer);
                    } else {
                        if (StringUtil.isNotEmpty(sectionExam.getExamQuestion().getAutoScoring()) &&
                                sectionExam.getExamQuestion().getAutoScoring().equals("1")) {
                            jsonObject.put("result", "<p>" + mResults.get(index).answer + "</p>");
                        } else {
                            jsonObject.put("result", mResults.get(index).answer);
                        }
                    }
                    // A section score of 0 is replaced by 5.
                    if (sectionExam.getSectionExamInfo().getExamScore() != 0) {
                        jsonObject.put("score", sectionExam.getSectionExamInfo().getExamScore());
                    } else {
                        jsonObject.put("score", 5);
                    }
                    JSONArray tchGroupExamResultInfo = new JSONArray();
                    jsonObject.put("tchGroupExamResultInfo", tchGroupExamResultInfo);
                    tchExamResultInfo.put(jsonObject);
                }
                // The first row seen for a grouped position collects every row with that position.
                // Because getPagerData added them in ascending subPos, the list order matches the
                // group order. Later rows of the same group are skipped through alreadyAdd.
                if (mResults.get(index).subPos != -1 && !alreadyAdd.contains(mResults.get(index).position)) {
                    for (Result result : mResults) {
                        if (result.position == mResults.get(index).position) {
                            resultArrayList.add(result);
                        }
                    }
                    SectionExam sectionExam = mResults.get(index).bean;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("examId", sectionExam.getExamQuestion().getExamId());
                    jsonObject.put("answerType", sectionExam.getExamQuestion().getAnswerType());
                    jsonObject.put("titleType", sectionExam.getExamQuestion().getTitleType());
                    jsonObject.put("pointId", sectionExam.getExamQuestion().getKnowledgePointId());
                    // The parent object carries the exam question's own groupId and an empty
                    // result; the answers go into tchGroupExamResultInfo.
                    jsonObject.put("groupId", sectionExam.getExamQuestion().getGroupId());
                    if (StringUtil.isNotEmpty(sectionExam.getExamQuestion().getAutoScoring())) {
                        jsonObject.put("autoscoring", sectionExam.getExamQuestion().getAutoScoring());
                    } else {
                        if (sectionExam.getExamQuestion().getAnswerType().equals("A01") ||
                                sectionExam.getExamQuestion().getAnswerType().equals("A02") ||
                                sectionExam.getExamQuestion().getAnswerType().equals("A03")) {
                            jsonObject.put("autoscoring", "1");
                        } else {
                            jsonObject.put("autoscoring", "0");
                        }
                    }
                    jsonObject.put("result", "");
                    // The parent score comes from the exam question's score, not the section score
                    // used for whole questions, and 0 again becomes 5.
                    if (sectionExam.getExamQuestion().getScore() != 0) {
                        jsonObject.put("score", sectionExam.getExamQuestion().getScore());
                    } else {
                        jsonObject.put("score", 5);
                    }

                    JSONArray tchGroupExamResultInfo = new JSONArray();

                    //子题
                    int i = 0;
                    while (i < sectionExam.getTestPaperExamGroup().size()) {
                        String answer;
                        // The i-th collected row answers the i-th group member; a member with no
                        // matching row gets "". Example: 3 members and 2 rows give an empty answer
                        // for the third.
                        if (resultArrayList.size() > i) {
                            answer = resultArrayList.get(i).answer;
                        } else {
                            answer = "";
                        }
                        TestPaperExamGroup testPaperExamGroup = sectionExam.getTestPaperExamGroup().get(i);
                        JSONObject groupJsonObject = new JSONObject();
                        groupJsonObject.put("groupExamId", testPaperExamGroup.getGroupExamInfo().getExamGroupId());
                        groupJsonObject.put("titleType", sectionExam.getExamQuestion().getTitleType());
                        groupJsonObject.put("pointId", sectionExam.getExamQuestion().getKnowledgePointId());
                        groupJsonObject.put("groupId", sectionExam.getExamQuestion().getGroupId());
                        if (StringUtil.isNotEmpty(testPaperExamGroup.getGroupExamInfo().getAutoScoring())) {
                            groupJsonObject.put("autoscoring", testPaperExamGroup.getGroupExamInfo().getAutoScoring());
                        } else {
                            // With no autoScoring value on the member, the fallback uses the
                            // parent question's answer type.
                            if (sectionExam.getExamQuestion().getAnswerType().equals("A01") ||
                                    sectionExam.getExamQuestion().getAnswerType().equals("A02") ||
                                    sectionExam.getExamQuestion().getAnswerType().equals("A03")) {
                                groupJsonObject.put("autoscoring", "1");
                            } else {
                                groupJsonObject.put("autoscoring", "0");
                            }
                        }
                        if (StringUtil.isNotEmpty(answer)) {
                            groupJsonObject.put("result", answer);
                        } else {
                            // An empty answer on an auto-scored member is sent as "<p></p>", the
                            // same as for whole questions.
                            if (StringUtil.isNotEmpty(testPaperExamGroup.getGroupExamInfo().getAutoScoring()) &&
                                    testPaperExamGroup.getGroupExamInfo().getAutoScoring().equals("1")) {
                                groupJsonObject.put("result", "<p>" + answer + "</p>");
                            } else {
                                groupJsonObject.put("result", answer);
                            }
                        }
                        // Member score comes from its group info, with 0 replaced by 5.
                        if (testPaperExamGroup.getTestPaperExamGroupInfo().getExamScore() != 0) {
                            groupJsonObject.put("score", testPaperExamGroup.getTestPaperExamGroupInfo().getExamScore());
                        } else {
                            groupJsonObject.put("score", 5);
                        }
                        tchGroupExamResultInfo.put(groupJsonObject);
                        i++;
                    }
                    // Cleared so the next group starts empty; the position is recorded so the
                    // group is written only once.
                    resultArrayList.clear();
                    alreadyAdd.add(mResults.get(index).position);
                    jsonObject.put("tchGroupExamResultInfo", tchGroupExamResultInfo);
                    tchExamResultInfo.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            // A JSON error is only printed; whatever objects were built before it are still
            // submitted.
            e.printStackTrace();
        }


        // Session seconds plus previously spent seconds. Example: 300000 ms worked and
        // durationStudent "600" give time 300 and order_dur 900. The commit gets time and the save
        // gets order_dur.
        long workTime = (durationEnd - durationStart) / 1000;
        int time = Integer.parseInt(String.valueOf(workTime));
        int order_dur = time + Integer.parseInt(durationStudent);
        System.out.println("mzzzzzzzzzz " + time + "，timetchExamResultInfo" + tchExamResultInfo.toString());
        final ApiCommitResultV2 commitResult = new ApiCommitResultV2();
        // Sends the results with "S03" and "M01" as they stand.
        commitResult.commitV2(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), taskId,
                taskType, "S03", CommonDatas.getAccountId(), time, tchExamResultInfo, "M01", new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Saves the total duration after a successful commit. All three outcomes
                        // report success and open the after-answer screen, because the answers are
                        // already committed.
                        new ApiSaveStudentTask().saveStuTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), tchCourseId, "T05", taskId, order_dur + "", new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                ToastUtils.showLongToast("交卷成功");
                                PreviewAfterAnswerActivity.newIntent(PreviewAnswerPaperModifyActivity.this, taskId, tchCourseId, "M01");
                                // Posts MessageEvent4 with "M02" before closing; saveStudentTask
                                // posts "M01" instead.
                                EventBus.getDefault().post(new MessageEvent4("M02"));
                                finish();
                            }

                            @Override
                            public void onError(String err_msg) {
                                ToastUtils.showLongToast("交卷成功");
                                PreviewAfterAnswerActivity.newIntent(PreviewAnswerPaperModifyActivity.this, taskId, tchCourseId, "M01");
                                EventBus.getDefault().post(new MessageEvent4("M02"));
                                finish();
                            }

                            @Override
                            public void onFailure() {
                                ToastUtils.showLongToast("交卷成功");
                                PreviewAfterAnswerActivity.newIntent(PreviewAnswerPaperModifyActivity.this, taskId, tchCourseId, "M01");
                                EventBus.getDefault().post(new MessageEvent4("M02"));
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(String err_msg) {
                        // Commit errors only toast and leave the screen open. The timer is already
                        // stopped and answers now include the appended audio and image parts.
                        ToastUtils.showLongToast("试卷提交失败 " + err_msg);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showLongToast("网络错误，试卷提交失败");
                    }
                });
    }

    @Override
    protected void onPause() {
        // Reloads the WebView if one is set, and pauses audio so it does not keep playing in the
        // background, resetting the button to the play icon.
        if (webView != null)
            webView.reload();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(StudentAnswerEvent msg) {
        switch (msg.getAnswerType()) {
            case 2304:
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if (mResults.get(i).getPosition() == msg.getmPosition()
                                && mResults.get(i).getSubPos() == msg.getmSubPos()) {
                            // Stores the posted value as the answer; an empty value never clears
                            // the answered flag here.
                            mResults.get(i).setAnswer(msg.getmCurrentPath());
                            if (StringUtil.isNotEmpty(msg.getmCurrentPath())) {
                                mResults.get(i).setIsAnswer(true);
                            }
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            case 2305:
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if (mResults.get(i).getPosition() == msg.getmPosition()
                                && mResults.get(i).getSubPos() == msg.getmSubPos()) {
                            // Stores picture HTML and the comma pack, and always marks the row
                            // answered.
                            mResults.get(i).setPicPath(msg.getmCurrentPath());
                            mResults.get(i).setmCurrentPathPack(msg.getmCurrentPathPack());
                            mResults.get(i).setPic(true);
                            mResults.get(i).setIsAnswer(true);
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            case 2306:
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if (mResults.get(i).getPosition() == msg.getmPosition()
                                && mResults.get(i).getSubPos() == msg.getmSubPos()) {
                            // Stores a new audio path; haveMp3 (not for the "" of a deleted
                            // recording) makes getOssUploadPolicy upload it at submit.
                            mResults.get(i).setMp3Path(msg.getmCurrentPath());
                            mResults.get(i).setHaveMp3(StringUtil.isNotEmpty(msg.getmCurrentPath()));
                            mResults.get(i).isMp3Upload = false;
                            mResults.get(i).setIsAnswer(true);
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            case 2307:
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == msg.getmPosition()
                            && mResults.get(i).getSubPos() == msg.getmSubPos()) {
                        // Marks the row unanswered only when answer, picture and audio are all
                        // null or empty. It stops at the first matching row and, unlike the other
                        // cases, has no empty-list check.
                        if ((mResults.get(i).getAnswer() == null || "".equals(mResults.get(i).getAnswer()))
                                && (mResults.get(i).getPicPath() == null || "".equals(mResults.get(i).getPicPath()))
                                && (mResults.get(i).getMp3Path() == null || "".equals(mResults.get(i).getMp3Path()))
                                ) {
                            mResults.get(i).setIsAnswer(false);
                            mAdapter.notifyItemChanged(i);
                        }
                        break;
                    }
                }
                break;
            case 3309:
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if (mResults.get(i).getPosition() == msg.getmPosition()
                                && mResults.get(i).getSubPos() == msg.getmSubPos()) {
                            // Wraps the text in a paragraph and also keeps the pack. An empty path
                            // still gives "<p></p>", which commitAnswer sends as a non-empty
                            // result.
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
            case 3401:
                if (!EmptyUtils.isEmpty(mResults)) {
                    for (int i = 0; i < mResults.size(); i++) {
                        if (mResults.get(i).getPosition() == msg.getmPosition()
                                && mResults.get(i).getSubPos() == msg.getmSubPos()) {
                            // Same paragraph wrapping as 3309, without updating the pack.
                            mResults.get(i).setAnswer("<p>" + msg.getmCurrentPath() + "</p>");
                            if (StringUtil.isNotEmpty(msg.getmCurrentPath())) {
                                mResults.get(i).setIsAnswer(true);
                            }
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            case 5008:// 播放
                // A non-empty path shows the play bar and loads the src of its audio element;
                // prepare runs synchronously on the main thread. An empty path hides the bar and
                // pauses any playback.
                if (StringUtil.isNotEmpty(msg.getmCurrentPath())) {
                    ll_paper_title.setVisibility(View.VISIBLE);
                    try {
                        Elements elements = Jsoup.parse(msg.getmCurrentPath()).select("audio");
                        Log.e("mytag", elements.select("audio").attr("src"));
                        String musicUrl = elements.select("audio").attr("src");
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ll_paper_title.setVisibility(View.INVISIBLE);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
                    }
                }
                break;
            case 6003:
                // Stops and releases the player only while it is playing, then clears the field so
                // the next 5008 event builds a new one.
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // The back key opens the same leave dialog as tv_back. Returning true consumes the key, so
        // the activity does not close until the dialog is confirmed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("确定不继续作答了吗？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (countDownTimer != null)
                                countDownTimer.cancel();
                            saveStudentTask();
                        }
                    }).show();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    private void saveStudentTask() {
        // Before the paper has loaded, or after a load error, the timer never started and
        // durationStudent is unknown, so there is no time to save and the screen just closes.
        if (durationStart == 0) {
            finish();
            return;
        }

        // Same duration sum as commitAnswer. Example: 120 s this session and durationStudent "600"
        // save 720.
        durationEnd = System.currentTimeMillis();
        long workTime = (durationEnd - durationStart) / 1000;
        int time = Integer.parseInt(String.valueOf(workTime));
        //返回time时间+完成作业时间
        int order_dur = time + Integer.parseInt(durationStudent);
        LogUtils.i("time:" + time + ",durationStudent:" + durationStudent);
        // Only the duration is saved under "T05"; answers edited on this screen are not sent on
        // this path.
        new ApiSaveStudentTask().saveStuTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), tchCourseId, "T05", taskId, order_dur + "", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Success and server error both post MessageEvent4 "M01" and close the screen; a
                // network failure does nothing, so the activity stays open with the timer stopped.
                EventBus.getDefault().post(new MessageEvent4("M01"));
                PreviewAnswerPaperModifyActivity.this.finish();
            }

            @Override
            public void onError(String err_msg) {
                EventBus.getDefault().post(new MessageEvent4("M01"));
                PreviewAnswerPaperModifyActivity.this.finish();
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
