/*
 * Shows a student's answered self-study task as a pager of question pages, with an index list
 * beside it, a score summary, an analysis dialog and audio playback. onCreate reads the intent
 * extras and binds the views. It then registers with EventBus and LoadSir, prepares the index
 * list, and starts two independent requests: one for the answers and one for the analysis.
 * getAnswer and getData flatten the answer response into the parallel lists mResults and
 * mFragments and hand mResults to the index adapter. initVp then builds the pager from mFragments
 * and derives the correct-count and rate texts from mResults. The buttons, index taps and the
 * answer-sheet dialog move the pager and the index selection together, and EventBus events start
 * audio, release it, or reload the data.
 */
package com.norvario.education.preview.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.AnswerSection;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.TestPaperInfo;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.previewapi.ApiStudyTeachNew;
import com.norvario.education.httprequest.previewapi.ApiTaskAnalysis;
import com.norvario.education.httprequest.previewapi.TaskAnalysisResponse;
import com.norvario.education.httprequest.previewresponse.TeachNewResponse;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.student.course.PagerAudioView;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.TaskResolutionDialog;
import com.norvario.education.view.dialog.AfterAnswerDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PreviewStudyAfterAnswerActivity extends BaseActivity {
    /**
     * Intent extra keys are case-sensitive, so KEY_TASK_ID and KEY_PAPER_ID name different extras;
     * the paper id travels under KEY_PAGER_ID.
     */
    private static final String KEY_TASK_ID = "Key_task_id";
    private static final String KEY_COURSE_ID = "key_course_id";
    private static final String KEY_TITLE_NAME = "titleName";
    private static final String KEY_PAPER_ID = "key_task_id";
    private static final String KEY_PAGER_ID = "paperId";
    private static final String KEY_CLASS_GRADE = "ClassGrade";
    private static final String KEY_SUBTYPE = "subjectType";
    /**
     * Read from the intent in onCreate and sent with both the answer request and the analysis
     * request.
     */
    public String taskId;
    @BindView(R.id.activity_answer_paper)
    FrameLayout mActivityAnswerPaper;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.btn_pre)
    Button mBtnPre;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tv_paper_name)
    TextView mTvPaperName;
    @BindView(R.id.chronometer_down)
    TextView chronometer_down;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.ll)
    LinearLayout mLl;
    /**
     * One entry per pager page, in the same order as mFragments, so position i in the index list,
     * the pager and the answer-sheet dialog all mean the same question; both lists are replaced on
     * every load.
     */
    private List<Result> mResults;
    private PreViewStudyExamIndexAdapter mAdapter;
    private ArrayList<Fragment> mFragments;
    /**
     * Wraps this activity's content and switches it between the loading, empty, network-error and
     * success views; tapping a callback view runs onReload.
     */
    private LoadService loadService;
    private int currentSelectPostion = 0;

    /**
     * 音频事件
     */
    @BindView(R.id.ll_paper_title)
    PagerAudioView pagerAudioView;
    private String musicUrl;

    private String courseId; // 大课id，用于查询任务状态
    private String pagerId;  // 题目id，用于查询任务的请求
    private String classGrade;//任课年级
    private String subjectType;//学科类型
    private PopupWindow popupWindow;

    /*
    * <分析按钮布局>的分析
    * */
    private List<TaskAnalysisResponse.DataBean> mData;
    @BindView(R.id.ll_analysis)
    LinearLayout ll_analysis;
    @BindView(R.id.tv_correct)
    TextView tv_correct;
    @BindView(R.id.tv_frequency)
    TextView tv_frequency;
    /**
     * All six values are plain strings; none is checked here or in onCreate, so a missing extra
     * reaches the requests as null.
     */
    public static void newIntent(Activity activity, String taskId, String paperId, String courseId, String paperName,String classGrade,String subjectType) {
        Intent intent = new Intent(activity, PreviewStudyAfterAnswerActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_PAGER_ID, paperId);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_TITLE_NAME, paperName);
        intent.putExtra(KEY_CLASS_GRADE,  classGrade);
        intent.putExtra(KEY_SUBTYPE,  subjectType);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before any request starts, because both requests send courseId and
        // taskId, and the answer pages also get classGrade and subjectType.
        taskId = getIntent().getStringExtra(KEY_TASK_ID);
        courseId=getIntent().getStringExtra(KEY_COURSE_ID);
        String paperName = getIntent().getStringExtra(KEY_TITLE_NAME);
        pagerId = getIntent().getStringExtra(KEY_PAGER_ID);
        classGrade=getIntent().getStringExtra(KEY_CLASS_GRADE);
        subjectType=getIntent().getStringExtra(KEY_SUBTYPE);
        setContentView(R.layout.activity_study_after_answer_preview);
        // Binding must follow setContentView, since ButterKnife looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; while registered, refreshData receives
        // StudentAnswerEvent posts.
        EventBus.getDefault().register(this);
        // A reload repeats only getAnswer; the analysis request is not sent again.
        loadService = LoadSir.getDefault().register(this, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                getAnswer();
            }
        });
        // The index adapter must exist before the answer response arrives, because the callbacks
        // call mAdapter.setNewData.
        initIndex();
        mTvPaperName.setText("自主学习" + paperName);
        // The two requests run independently, so either response may arrive first.
        getAnswer();
        getTaskAnalysis();

    }

    /*
    * 题目解析
    * */
    private void getTaskAnalysis() {

        // On success the analysis list is only stored; a failure leaves mData as it was, and an
        // error shows its message as a toast.
        new ApiTaskAnalysis().getTtaskAnalysis(
                CommonDatas.getAccountId(),
                CommonDatas.getPreviewSchoolId(),
                taskId,
                courseId,
                pagerId,
                new ApiCallback<TaskAnalysisResponse>() {
                    @Override
                    public void onSuccess(TaskAnalysisResponse model) {
                        mData = model.getData();
                    }

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.showShortToast(errorMsg);
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters first so no further audio events reach pagerAudioView after quit.
        EventBus.getDefault().unregister(this);
        pagerAudioView.quit();
    }

    /**
     * The response is checked at three levels: the data list, the first entry's paper info, and
     * that paper's first section list. If any of them is empty, the empty view and a toast are
     * shown and the activity finishes. The showSuccess call comes between the first two checks, so
     * a later failed check overrides it straight away.
     */
    private void getAnswer() {
        new ApiStudyTeachNew().getData(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), courseId, taskId, CommonDatas.getRoleType(), new ApiCallback<TeachNewResponse>() {
            @Override
            public void onSuccess(TeachNewResponse model) {
                if (EmptyUtils.isEmpty(model.getData())) {
                    loadService.showCallback(EmptyCallback.class);
                    showToast("后台返回数据有误！");
                    finish();
                    return;
                }
                loadService.showSuccess();
                // Only the first data entry is used. Only the first TestPaperInfo's sections are
                // checked, but the loop below walks all TestPaperInfo entries.
                if (EmptyUtils.isEmpty(model.getData().get(0).getTestPaperInfo())) {
                    loadService.showCallback(EmptyCallback.class);
                    showToast("后台返回数据有误！");
                    finish();
                    return;
                }
                if (EmptyUtils.isEmpty(model.getData().get(0).getTestPaperInfo().get(0).getSectionExam())) {
                    loadService.showCallback(EmptyCallback.class);
                    showToast("后台返回数据有误！");
                    finish();
                    return;
                }
                // A section without a group gives one page with subPos -1. A section with a group
                // gives one page per group item, and those pages share one vpIndex. For example,
                // sections A (no group), B (3 group items) and C (no group) give vpIndex
                // 1,2,2,2,3, subPos -1,0,1,2,-1 and index 0..4, so index equals the page position.
                mResults = new ArrayList<>();
                mFragments = new ArrayList<>();
                int index = 0;
                int vpIndex = 0;
                for (TestPaperInfo info : model.getData().get(0).getTestPaperInfo()) {
                    for (SectionExam sectionExam : info.getSectionExam()) {
                        if (EmptyUtils.isEmpty(sectionExam.getTestPaperExamGroup())) {
                            vpIndex++;
                            mFragments.add(PreviewStudyAfterAnswerFragment.newInstance(sectionExam, vpIndex, index,classGrade,subjectType));
                            mResults.add(new Result(sectionExam, vpIndex, -1, index, true));
                            index++;

                        } else {
                            vpIndex++;
                            for (int subPos = 0; subPos < sectionExam.getTestPaperExamGroup().size(); subPos++) {
                                mFragments.add(PreviewStudyAfterAnswerFragment.newInstance(sectionExam, vpIndex, subPos, index, classGrade,subjectType));
                                mResults.add(new Result(sectionExam, vpIndex, subPos, index, true));
                                index++;
                            }

                        }
                    }
                }
                // The adapter gets the same list instance that initVp and the dialog later read.
                mAdapter.setNewData(mResults);
                initVp();

                // The student's duration is formatted by TimeUtils.FormatMiss and shown in
                // chronometer_down.
                chronometer_down.setText(TimeUtils.FormatMiss(model.getData().get(0).getDuration_student()));
            }

            @Override
            public void onFailure() {
                // A network failure shows the error view, which reloads through onReload. An error
                // message is ignored, and only the empty view is shown.
                loadService.showCallback(NetErrorCallback.class);
            }

            @Override
            public void onError(String errorMsg) {

                loadService.showCallback(EmptyCallback.class);
            }
        });
    }

    /**
     * Called after every load and builds a fresh FragmentStatePagerAdapter over the new
     * mFragments. list only counts pages judged correct.
     */
    private void initVp() {
        List<String> list = new ArrayList<>();
        mVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Pages are never created here; each position returns the fragment built during
                // the load, so pager positions match mResults one to one.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });

        // 只要有答对的小题，题数说明里就标注"含小题"
        boolean hasCorrectSubQuestion = false;
        // A standalone page (subPos < 0) reads the question's own isRight code. A group page reads
        // the isRight code of its group item at subPos. A page counts when its code is I01 or I02.
        for (int i = 0; i < mResults.size(); i++) {
            if (mResults.get(i).subPos<0){
                if (StringUtil.isNotEmpty(mResults.get(i).getBean().getExamQuestion().getIsRight())&&(mResults.get(i).getBean().getExamQuestion().getIsRight().equals("I01")||mResults.get(i).getBean().getExamQuestion().getIsRight().equals("I02"))) {
                list.add(mResults.get(i).getBean().getExamQuestion().getIsRight());
                }
            }else {
                if (StringUtil.isNotEmpty(mResults.get(i).getBean().getTestPaperExamGroup().get(mResults.get(i).subPos).getGroupExamInfo().getIsRight())&&(mResults.get(i).getBean().getTestPaperExamGroup().get(mResults.get(i).subPos).getGroupExamInfo().getIsRight().equals("I01")||mResults.get(i).getBean().getTestPaperExamGroup().get(mResults.get(i).subPos).getGroupExamInfo().getIsRight().equals("I02"))) {
                    // Only the size of list is used later, so each added entry simply counts one
                    // page.
                    list.add(mResults.get(i).getBean().getExamQuestion().getIsRight());
                    hasCorrectSubQuestion = true;
                }
            }
        }

        // The total is the page count, so each group item counts as a separate question in both
        // the count and the rate.
        int countCorrect =0;
        if (!EmptyUtils.isEmpty(list)) {
            countCorrect = list.size();
        }
        StringBuffer sb =null;
        // The two texts differ only by the "(含小题)" note after the total.
        if (hasCorrectSubQuestion) {
            sb = new StringBuffer().append("共 ").append(mFragments.size()).append(" 题(含小题)").append("   你答对了").append(countCorrect).append("道题！");
        }else {
            sb = new StringBuffer().append("共 ").append(mFragments.size()).append(" 题").append("   你答对了").append(countCorrect).append("道题！");
        }

        tv_frequency.setText( sb.toString());
        String string = "";
        // A rate of 0.6 or less falls in the first band, so 6 of 10 still gets the lowest message,
        // 7 of 10 (0.7) gets the middle one, and 8 of 10 (0.8) the top one. When countCorrect is
        // above zero, there is at least one page, so the division has a non-zero divisor.
        if (countCorrect == 0) {
            tv_correct.setText("你的正确率是0.00%， 效果不是很理想哦，再努力一点吧！");
        } else {
            double rate = (double) countCorrect / mFragments.size();
            if (rate<= 0.6) {
                string = "效果不是很理想哦，再努力一点吧！";
            } else if (rate > 0.6 && rate < 0.8) {
                string = "还有进步空间，再加把劲！";
            }else if(rate >= 0.8){
                string = "做的不错继续保持哦";
            }

            // The parts are joined with a full-width comma, which the tv_answer handler later
            // splits on to recover the rate part. For 7 of 10 the rate part becomes
            // "你的正确率是70.00%".
            tv_correct.setText("你的正确率是" + getPercent((Integer) countCorrect, (Integer) mFragments.size())+ "，" + string);
        }
    }

    /**
     * A total of zero gives 0.0 instead of a division by zero, which formats as 0.00%. The minimum
     * of two fraction digits also raises the percent format's maximum to two, so 1 of 3 gives
     * 33.33% in the default locale's percent style.
     */
    public String getPercent(Integer c, Integer t) {
        Double f = 0.0;
        if (t != 0) {
            f = c * 1.0 / t;
        }
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(2);
        //调用format方法格式化小数
        return nf.format(f);

    }

    /**
     * The adapter starts with no data and gets its list from the load callbacks. A tap on an entry
     * moves the pager to the same position and marks that entry selected, which relies on index
     * positions matching pager pages.
     */
    private void initIndex() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PreViewStudyExamIndexAdapter(null);
        mAdapter.setHasStableIds(true);
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                mVp.setCurrentItem(position);
                mAdapter.setSelect(position);
            }
        });

    }

    @OnClick({R.id.tv_back, R.id.btn_next, R.id.btn_pre, R.id.ll_analysis, R.id.tv_answer, R.id.tv_paper_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the paper title toggles the audio through changePlay followed by
            // playOrPause.
            case R.id.tv_paper_title:
                //播放音频
                pagerAudioView.changePlay();
                pagerAudioView.playOrPause();
                break;
            // Posts MessageEvent before finishing, the same as the hardware back key in onKeyDown.
            case R.id.tv_back:
                EventBus.getDefault().post(new MessageEvent());
                finish();
                break;
            case R.id.btn_pre:
                // The selection is set after the pager moves, so setSelect reads the new current
                // item. At the first page nothing moves and only a toast is shown.
                if (mVp.getCurrentItem() != 0) {
                    mVp.setCurrentItem(mVp.getCurrentItem() - 1);
                    mAdapter.setSelect(mVp.getCurrentItem());
                } else {
                    showToast("已经是第一题了");
                }
                break;
            case R.id.btn_next:
                // The last page is mFragments.size() - 1; at that page the pager stays put and a
                // toast is shown.
                if (mVp.getCurrentItem() != mFragments.size() - 1) {

                    mVp.setCurrentItem(mVp.getCurrentItem() + 1);
                    mAdapter.setSelect(mVp.getCurrentItem());
                } else {
                    showToast("已经是最后一题了");
                }
                break;
            // The dialog gets the current rate text from tv_correct and whatever analysis list has
            // arrived so far.
            case R.id.ll_analysis://解析
                MobclickAgent.onEvent(getApplicationContext(), "preview_study_task_resolution");
                new TaskResolutionDialog(this)
                        .setMessage(tv_correct.getText().toString())
                        .setData(mData)
                        .show();
                break;
            case R.id.tv_answer:
                String resultScore = "";
                String scoreString = tv_correct.getText().toString();
                // For example, "你的正确率是70.00%，还有进步空间，再加把劲！" splits into more than one part and
                // yields "你的正确率是70.00%". A text without that comma is passed through whole.
                if (!TextUtils.isEmpty(scoreString)) {
                    // The split is on the full-width comma that tv_correct uses to join its parts,
                    // so only the rate part is passed on as the score.
                    String[] split = scoreString.split("，");
                    if (split.length > 1) {
                        resultScore = split[0];
                    } else {
                        resultScore = scoreString;
                    }
                }
                // One AnswerSection per mResults entry keeps dialog positions equal to pager
                // positions. That is why the chosen position can be applied directly to both the
                // pager and the index below.
                List<AnswerSection> beans = new ArrayList<>();
                for (Result result : mResults
                        ) {
                    beans.add(new AnswerSection(result));
                }

                final AfterAnswerDialog afterAnswerDialog = new AfterAnswerDialog(this);
                afterAnswerDialog.setData(beans)
                        .setPosition(mVp.getCurrentItem())
                        .setIsPaper(false)
                        .setScoreText(resultScore)
                        .setOnClickBottomListener(new AfterAnswerDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(int position) {
                                mVp.setCurrentItem(position);
                                mAdapter.setSelect(position);
                                afterAnswerDialog.dismiss();
                            }
                        }).show();
                break;
        }
    }

    @Override
    protected void onPause() {
        // Audio is paused before the superclass pause, so playback stops whenever the activity
        // leaves the foreground.
        pagerAudioView.pauseAudio();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key posts MessageEvent and finishes, then still passes the event on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new MessageEvent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread, because each branch touches views or the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(StudentAnswerEvent studentAnswerEvent) {
        switch (studentAnswerEvent.getAnswerType()) {
            case 5008://音频播放
                // The path holds HTML. Jsoup parses it, and the src of the matching audio element
                // is taken; attr gives an empty string when no audio element carries src. An empty
                // path hides the player but keeps its layout space, and pauses playback.
                if (StringUtil.isNotEmpty(studentAnswerEvent.getmCurrentPath())) {
                    pagerAudioView.setVisibility(View.VISIBLE);
                    Document audio = Jsoup.parse(studentAnswerEvent.getmCurrentPath());
                    Elements audioElement = audio.select("audio");
                    Log.e("mytag", audioElement.select("audio").attr("src"));
                    String audioUrl = audioElement.select("audio").attr("src");
                    pagerAudioView.startAudio(audioUrl);
                } else {
                    pagerAudioView.setVisibility(View.INVISIBLE);
                    pagerAudioView.pauseAudio();//暂停播放
                }
                break;
            // Reloads the whole task and then moves the pager to the position carried by the
            // event.
            case 2304://重新加载并定位到指定题
                getData(studentAnswerEvent.getmPosition());
                break;
            case 6003://释放音频
                pagerAudioView.release();
                break;
        }


    }

    /**
     * Builds the pages exactly as getAnswer does. The one difference is that the pager is moved to
     * currentPos after initVp has installed the new adapter. mAdapter.setSelect is not called, so
     * only the pager is repositioned.
     */
    private void getData(final int currentPos) {
        new ApiStudyTeachNew().getData(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), courseId, taskId, CommonDatas.getRoleType(), new ApiCallback<TeachNewResponse>() {
            @Override
            public void onSuccess(TeachNewResponse model) {
                if (EmptyUtils.isEmpty(model.getData())) {
                    loadService.showCallback(EmptyCallback.class);
                    showToast("后台返回数据有误！");
                    finish();
                    return;
                }
                loadService.showSuccess();
                if (EmptyUtils.isEmpty(model.getData().get(0).getTestPaperInfo())) {
                    loadService.showCallback(EmptyCallback.class);
                    showToast("后台返回数据有误！");
                    finish();
                    return;
                }
                if (EmptyUtils.isEmpty(model.getData().get(0).getTestPaperInfo().get(0).getSectionExam())) {
                    loadService.showCallback(EmptyCallback.class);
                    showToast("后台返回数据有误！");
                    finish();
                    return;
                }
                mResults = new ArrayList<>();
                mFragments = new ArrayList<>();
                int index = 0;
                int vpIndex = 0;
                for (TestPaperInfo info : model.getData().get(0).getTestPaperInfo()) {
                    for (SectionExam sectionExam : info.getSectionExam()) {
                        if (EmptyUtils.isEmpty(sectionExam.getTestPaperExamGroup())) {
                            vpIndex++;
                            mFragments.add(PreviewStudyAfterAnswerFragment.newInstance(sectionExam, vpIndex, index, classGrade,subjectType));
                            mResults.add(new Result(sectionExam, vpIndex, -1, index, true));
                            index++;

                        } else {
                            vpIndex++;
                            for (int subPos = 0; subPos < sectionExam.getTestPaperExamGroup().size(); subPos++) {
                                mFragments.add(PreviewStudyAfterAnswerFragment.newInstance(sectionExam, vpIndex, subPos, index, classGrade,subjectType));
                                mResults.add(new Result(sectionExam, vpIndex, subPos, index, true));
                                index++;
                            }

                        }
                    }
                }
                mAdapter.setNewData(mResults);
                initVp();
                chronometer_down.setText(TimeUtils.FormatMiss(model.getData().get(0).getDuration_student()));
                // This must follow initVp, because the previous adapter has just been replaced and
                // the position applies to the new pages.
                mVp.setCurrentItem(currentPos);

            }

            @Override
            public void onFailure() {
                // The network-error view reloads through onReload, which calls getAnswer, so a
                // retry does not return to currentPos.
                loadService.showCallback(NetErrorCallback.class);
            }

            @Override
            public void onError(String errorMsg) {

                loadService.showCallback(EmptyCallback.class);
            }
        });
    }


}
