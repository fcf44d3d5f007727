/*
 * Shows one student's answers to a task's test paper for grading, with one pager page per question
 * or question group and a horizontal index strip that stays in step with the pager. The Intent
 * supplies the course, the task, the student's account number, that student's index in the passed
 * student list, and a flag that picks between two API pairs. A task-detail request builds fresh
 * fragment and Result lists and rebuilds both adapters, while a separate stat request fills in the
 * student's total score. Moving to the previous, next or a chosen student starts a new instance of
 * this activity with the same extras and finishes this one. EventBus events posted after grading
 * re-fetch the detail and score and reselect an index item.
 */
package com.norvario.education.teacher.course;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.TestPaperInfo;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.api.ApiStatTaskStat;
import com.norvario.education.httprequest.api.ApiStatTaskStatNew;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;
import com.norvario.education.httprequest.previewapi.ApiNewCourseTaskDetail;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.preview.study.PreViewStudyGradeTermAdapter;
import com.norvario.education.student.course.PaperStatisticsFragment;
import com.norvario.education.teacher.adapter.MakeExamAfterExamIndexAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.dialog.GradingPapersDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Grading screen for a single student; one instance handles one accountNo, and switching students
 * replaces the instance.
 */
public class MarkExamPapersActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.stu_name)
    TextView stuName;
    @BindView(R.id.total_score)
    TextView totalScore;
    @BindView(R.id.btn_pre)
    TextView mBtnPre;
    @BindView(R.id.btn_next)
    TextView mBtnNext;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.ll_paper_title)
    LinearLayout ll_paper_title;
    @BindView(R.id.tv_paper_title)
    ImageView tv_paper_title;
    @BindView(R.id.ll)
    LinearLayout mLl;
    @BindView(R.id.rl)
    RelativeLayout mRl;

    /**
     * One entry per pager page, in the same order as mFragments; getPaperDetail replaces the list
     * on every load.
     */
    private List<Result> mResults;
    /**
     * Each load appends every SectionExam to this list instead of replacing it.
     */
    private ArrayList<SectionExam> mExams;
    private ArrayList<Fragment> mFragments;
    private MakeExamAfterExamIndexAdapter mAdapter;
    private LoadService loadService;
    /**
     * Students the teacher can step through; position indexes into it, and the whole list is
     * passed on to each new instance.
     */
    private ArrayList<StatTaskStat.DataBean.StudentStatListBean> stuList;
    /**
     * Together with id, used as a test: the student counts as removed from the class when the
     * displayed name equals the account number written as text.
     */
    private String stuNames;
    private String id;
    /**
     * Starts as the Intent extra and is overwritten with the task id returned by the detail
     * request.
     */
    private String taskId;
    /**
     * Test paper id of the first paper's section, taken from the latest detail response.
     */
    private String testPaperId;
    private int accountNo;
    private String score;
    private String name;
    private String courseId;
    /**
     * This student's index in stuList; the previous and next buttons use it to bound the range
     * from 0 to stuList.size() - 1.
     */
    private int position;
    /**
     * Chooses the API pair: ApiGetCourseTaskDetail and ApiStatTaskStat when true,
     * ApiNewCourseTaskDetail and ApiStatTaskStatNew when false.
     */
    private boolean isClass;
    /**
     * Exists only for papers whose first question is of type T21; it is released in onPause and
     * before each new load builds a replacement.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True once the current mediaPlayer has finished preparing.
     */
    private boolean mediaPrepared;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_exam_pager);
        ButterKnife.bind(this);
        // Registered before any request is sent, so grading events posted by the page fragments
        // reach refreshData and onEvent.
        EventBus.getDefault().register(this);
        mResults = new ArrayList<>();
        mExams = new ArrayList<>();
        mFragments = new ArrayList<>();
        isClass = getIntent().getBooleanExtra("isClass", false);
        courseId = getIntent().getStringExtra("courseId");
        taskId = getIntent().getStringExtra("taskId");
        accountNo = getIntent().getIntExtra("accountNo", 0);
        position = getIntent().getIntExtra("position", 0);
        // initViews iterates this list right away, so the caller must supply it.
        stuList = (ArrayList<StatTaskStat.DataBean.StudentStatListBean>) getIntent().getSerializableExtra("stuList");
        // LoadSir wraps the pager; onReload runs when the user taps the empty or network-error
        // view.
        loadService = LoadSir.getDefault().register(mVp, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Repeats the removed-student test from initViews; otherwise it reloads from page
                // 0 with no index reselection.
                if (stuNames.equals(id)) {
                    ToastUtils.showShortToast("该学生已被移除班级");
                    loadService.showCallback(EmptyCallback.class);
                } else {
                    loadService.showCallback(LoadingCallback.class);
                    getTaskDetail(0, false, false);
                }
            }
        });

        initViews();
    }

    private void initViews() {
        // The shown name decides the removed-student test below.
        name = StoredDatas.getStudentName(accountNo);
        stuName.setText(name);
        // Marks exactly the entries whose account number matches this student as checked and
        // clears every other entry, so the list passed on keeps at most the matching entries
        // marked.
        for (int i = 0; i < stuList.size(); i++) {
            if (stuList.get(i).getAccountNo() == accountNo) {
                stuList.get(i).setCheck(true);
            } else {
                stuList.get(i).setCheck(false);
            }
        }
        stuNames = stuName.getText().toString();
        id = accountNo + "";
        // For a removed student the activity finishes and returns before any request is sent or
        // the guide is shown.
        if (stuNames.equals(id)) {
            ToastUtils.showShortToast("该学生已被移除班级");
            finish();
            loadService.showCallback(EmptyCallback.class);
            return;
        } else {
            // The detail and score requests run independently, and their callbacks can arrive in
            // either order.
            getTaskDetail(0, false, false);
            getStatTaskStat();
        }
        //指导页面
        new MaterialIntroView.Builder(this)
                .enableDotAnimation(true)
                .enableIcon(true)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.ALL)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .performClick(false)
                .setInfoText("点击下一个学生进行批改。")
                .setTarget(mBtnNext)
                .setUsageId("mBtnNext")
                .dismissOnTouch(true)
                .setListener(new MaterialIntroListener() {
                    @Override
                    public void onUserClicked(String usageId) {
                        new MaterialIntroView.Builder(MarkExamPapersActivity.this)
                                .enableDotAnimation(true)
                                .enableIcon(true)
                                .setFocusGravity(FocusGravity.CENTER)
                                .setFocusType(Focus.ALL)
                                .setDelayMillis(500)
                                .enableFadeAnimation(true)
                                .performClick(false)
                                .setInfoText("点击上一个学生进行批改。")
                                .setTarget(mBtnPre)
                                .setUsageId("mBtnPre")
                                .dismissOnTouch(true)
                                .setListener(new MaterialIntroListener() {
                                    @Override
                                    public void onUserClicked(String usageId) {
                                        new MaterialIntroView.Builder(MarkExamPapersActivity.this)
                                                .enableDotAnimation(true)
                                                .enableIcon(true)
                                                .setFocusGravity(FocusGravity.CENTER)
                                                .setFocusType(Focus.ALL)
                                                .setDelayMillis(500)
                                                .enableFadeAnimation(true)
                                                .performClick(false)
                                                .setInfoText("点击学生姓名展示已完成试卷的学生名单，可指定学生跳转到试卷批改页面")
                                                .setTarget(stuName)
                                                .setUsageId("stuName")
                                                .dismissOnTouch(true)
                                                .setListener(new MaterialIntroListener() {
                                                    @Override
                                                    public void onUserClicked(String usageId) {
                                                    }
                                                }).show();
                                    }
                                }).show();
                    }
                }).show();
    }

    /**
     * Fetches stats for the task and copies this student's score into the total-score label;
     * errors and failures leave the label unchanged.
     */
    private void getStatTaskStat() {
        //获取正在被预览的角色的id
        String previewSchoolId;
        String previewClassId;
        // In preview mode it uses the school and class being previewed, otherwise the teacher's
        // own school and class.
        if (PaperStatisticsFragment.isPreview) {
            previewSchoolId = CommonDatas.getPreviewSchoolId();
            previewClassId = CommonDatas.getPreviewClassId();
        } else {
            previewSchoolId = CommonDatas.getBelongSchoolId();
            previewClassId = CommonDatas.getClassId();
        }
        if (isClass) {
            // The task id here comes from the static PaperStatisticsFragment.mTaskId, not this
            // activity's taskId field. The two branches differ only in the API class used.
            new ApiStatTaskStat().getStat(CommonDatas.getAccountId(), previewSchoolId, PaperStatisticsFragment.mTaskId, previewClassId,
                    new ApiCallback<StatTaskStat>() {
                        @Override
                        public void onSuccess(StatTaskStat statTaskStat) {
                            // An empty data list or an empty student list for the first data entry
                            // returns with no change.
                            if (EmptyUtils.isEmpty(statTaskStat.getData())) {
                                return;
                            }
                            if (EmptyUtils.isEmpty(statTaskStat.getData().get(0).getStudentStatList())) {

                                return;
                            }
                            List<StatTaskStat.DataBean.StudentStatListBean> studentStatList = statTaskStat.getData().get(0).getStudentStatList();
                            // Scans all students; if several entries match accountNo, the last one
                            // wins. For example, a score of 85 shows as "总分:85".
                            for (int i = 0; i < studentStatList.size(); i++) {
                                if (accountNo == studentStatList.get(i).getAccountNo()) {
                                    score = studentStatList.get(i).getScore() + "";
                                    totalScore.setText("总分:" + score);
                                }
                            }

                        }

                        @Override
                        public void onError(String message) {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
        } else {
            // Same handling as the isClass branch, but through ApiStatTaskStatNew.
            new ApiStatTaskStatNew().getStat(CommonDatas.getAccountId(), previewSchoolId, PaperStatisticsFragment.mTaskId, previewClassId,
                    new ApiCallback<StatTaskStat>() {
                        @Override
                        public void onSuccess(StatTaskStat statTaskStat) {
                            if (EmptyUtils.isEmpty(statTaskStat.getData())) {
                                return;
                            }
                            if (EmptyUtils.isEmpty(statTaskStat.getData().get(0).getStudentStatList())) {

                                return;
                            }
                            List<StatTaskStat.DataBean.StudentStatListBean> studentStatList = statTaskStat.getData().get(0).getStudentStatList();
                            for (int i = 0; i < studentStatList.size(); i++) {
                                if (accountNo == studentStatList.get(i).getAccountNo()) {
                                    score = studentStatList.get(i).getScore() + "";
                                    totalScore.setText("总分:" + score);
                                }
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
    }

    /**
     * Rebuilt on every load with the current mResults. Tapping an item moves the pager, and the
     * pager's onPageSelected moves the selection back, which keeps the two in sync.
     */
    private void initIndex() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv.setLayoutManager(manager);
        mAdapter = new MakeExamAfterExamIndexAdapter(this, mResults);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new PreViewStudyGradeTermAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mVp.setCurrentItem(position);
            }
        });
    }

    /**
     * Loads this student's answers for the task and hands a usable response to getPaperDetail.
     * mPosition is the page to show; isUpData asks for the index selection to be updated, and
     * isLast tells it to treat a position past the last page specially.
     */
    private void getTaskDetail(int mPosition, boolean isUpData, boolean isLast) {
        if (isClass) {
            // Class mode sends the preview school id; the other branch sends the teacher's own
            // school id. Both send the code "A03" and this student's account number as text.
            new ApiGetCourseTaskDetail().getCourseDetail(CommonDatas.getAccountId(),
                    "A03",
                    CommonDatas.getPreviewSchoolId(),
                    accountNo + "",
                    courseId,
                    taskId,
                    new ApiCallback<CourseDetailResponse>() {
                        @Override
                        public void onSuccess(CourseDetailResponse result) {
                            // An empty data list shows the empty view, posts MessageEvent so
                            // listeners refresh, and closes the screen.
                            if (result.getData() == null || result.getData().size() == 0) {
                                loadService.showCallback(EmptyCallback.class);
                                EventBus.getDefault().post(new MessageEvent());
                                showToast("后台返回数据有误！");
                                finish();
                                return;
                            }
                            // A response with exam-question info but no test paper closes the
                            // screen. A response with neither falls through to the else branch
                            // below and returns, leaving the load view as it was.
                            if (result.getData().get(0).getTestPaperInfo() != null && result.getData().get(0).getTestPaperInfo().size() != 0) {

                            } else if (result.getData().get(0).getExamQuestionInfo() != null) {
                                finish();
                                return;
                            }
                            if (result.getData().get(0).getTestPaperInfo() != null && result.getData().get(0).getTestPaperInfo().size() != 0) {
                                loadService.showSuccess();
                                // Both ids come from the first data entry and its first test
                                // paper.
                                testPaperId = result.getData().get(0).getTestPaperInfo().get(0).getTestPaperSectionInfo().getTestPaperId() + "";
                                taskId = result.getData().get(0).getTaskId() + "";
                                getPaperDetail(result, mPosition, isUpData, isLast);
                            } else {
                                return;
                            }

                        }

                        @Override
                        public void onError(String message) {
                            // A server error closes the screen after posting MessageEvent. A
                            // network failure keeps it open on the error view, whose reload starts
                            // again from page 0.
                            loadService.showCallback(EmptyCallback.class);
                            EventBus.getDefault().post(new MessageEvent());
                            showToast("错误：" + message);
                            finish();
                        }

                        @Override
                        public void onFailure() {
                            showToast("网络错误");
                            loadService.showCallback(NetErrorCallback.class);
                        }
                    });

        } else {
            new ApiNewCourseTaskDetail().getCourseDetail(CommonDatas.getAccountId(),
                    "A03",
                    CommonDatas.getBelongSchoolId(),
                    accountNo + "",
                    courseId,
                    taskId,
                    new ApiCallback<CourseDetailResponse>() {
                        @Override
                        public void onSuccess(CourseDetailResponse result) {
                            // Same checks as the class branch above.
                            if (result.getData() == null || result.getData().size() == 0) {
                                loadService.showCallback(EmptyCallback.class);
                                EventBus.getDefault().post(new MessageEvent());
                                showToast("后台返回数据有误！");
                                finish();
                                return;
                            }
                            if (result.getData().get(0).getTestPaperInfo() != null && result.getData().get(0).getTestPaperInfo().size() != 0) {

                            } else if (result.getData().get(0).getExamQuestionInfo() != null) {
                                finish();
                                return;
                            }
                            if (result.getData().get(0).getTestPaperInfo() != null && result.getData().get(0).getTestPaperInfo().size() != 0) {
                                loadService.showSuccess();
                                testPaperId = result.getData().get(0).getTestPaperInfo().get(0).getTestPaperSectionInfo().getTestPaperId() + "";
                                taskId = result.getData().get(0).getTaskId() + "";
                                getPaperDetail(result, mPosition, isUpData, isLast);
                            } else {
                                return;
                            }

                        }

                        @Override
                        public void onError(String message) {
                            loadService.showCallback(EmptyCallback.class);
                            EventBus.getDefault().post(new MessageEvent());
                            showToast("错误：" + message);
                            finish();
                        }

                        @Override
                        public void onFailure() {
                            // Unlike the class branch, this branch shows no toast.
                            loadService.showCallback(NetErrorCallback.class);
                        }
                    });
        }
    }

    /**
     * Builds the pages from every section of every test paper in the response, then rebuilds the
     * index and pager and moves to mPosition.
     */
    private void getPaperDetail(CourseDetailResponse result, int mPosition, boolean isUpData, boolean isLast) {
        // Only the first question of the first section of the first paper decides whether the
        // audio bar is shown.
        if (result.getData().get(0).getTestPaperInfo().get(0).getSectionExam().get(0).getExamQuestion().getTitleType().equals("T21")) {
            mLl.setVisibility(View.VISIBLE);
            try {
                // The question title is HTML; jsoup's attr on the selection returns the src of the
                // first audio element that has one.
                Document d = Jsoup.parse(result.getData().get(0).getTestPaperInfo().get(0).getSectionExam().get(0).getExamQuestion().getTitle());
                Elements elements = d.select("audio");
                Log.e("mytag", elements.select("audio").attr("src"));
                String urls = elements.select("audio").attr("src");
                // release the player of a previous load so it cannot keep playing unreachable
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // prepareAsync() prepares off this callback's thread; play() waits until the
                // player reports it is prepared. A player that fails to set up is released.
                mediaPrepared = false;
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(urls);
                mediaPlayer.setLooping(false);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mp == mediaPlayer) {
                            mediaPrepared = true;
                        }
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        } else {
            mLl.setVisibility(View.GONE);
        }
        // Fresh lists on each load keep pages from piling up across refreshes; the adapters that
        // read them are rebuilt just below.
        mFragments = new ArrayList<>();
        mResults = new ArrayList<>();
        // j is a running question number starting at 1 across all sections. Example: section A
        // with no groups and then section B with three groups gives pages 1 to 4, with Results
        // (A,-1), (B,0), (B,1), (B,2).
        int j = 0;
        for (TestPaperInfo testPaperInfo : result.getData().get(0).getTestPaperInfo()) {
            for (SectionExam sectionExam : testPaperInfo.getSectionExam()) {
                mExams.add(sectionExam);
                if (EmptyUtils.isEmpty(sectionExam.getTestPaperExamGroup())) {
                    j++;
                    mFragments.add(MakeExamAfterFragment.newInstance(sectionExam, 0, accountNo + "", name, taskId, j));
                    // -1 marks a section without groups; otherwise the group index is stored.
                    mResults.add(new Result(sectionExam, -1, true));
                } else {
                    for (int i = 0; i < sectionExam.getTestPaperExamGroup().size(); i++) {
                        j++;
                        mFragments.add(MakeExamAfterFragment.newInstance(sectionExam, 0, i, accountNo + "", name, taskId, j));
                        mResults.add(new Result(sectionExam, i, true));
                    }
                }

            }

        }
        // The index adapter must exist before initVp, because the page listener calls
        // mAdapter.setSelect.
        initIndex();
        initVp();
        // ViewPager clamps an out-of-range index, so a position past the end shows the last page.
        mVp.setCurrentItem(mPosition);
        if (isUpData) {
            if (isLast) {
                // When mPosition equals the page count, for example 5 with 5 pages, the last item
                // (index 4) is selected through setSelect2 instead.
                if (mPosition != mFragments.size()) {
                    mAdapter.setSelect(mPosition);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.setSelect2(mFragments.size() - 1);
                }
            } else {
                mAdapter.setSelect(mPosition);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initVp() {
        // A new adapter is set on each load; it serves fragments straight from the current
        // mFragments.
        mVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });

        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the index strip's highlight on the page that is showing.
                mAdapter.setSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @OnClick({R.id.btn_pre, R.id.btn_next, R.id.ll_back, R.id.stu_name, R.id.tv_paper_title})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_pre:
                // Index 0 has no previous student. Example: position 2 opens stuList[1] with
                // position 1.
                if (position != 0) {
                    Intent intent = new Intent(MarkExamPapersActivity.this, MarkExamPapersActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("accountNo", stuList.get(position - 1).getAccountNo());
                    intent.putExtra("position", position - 1);
                    intent.putExtra("stuList", stuList);
                    intent.putExtra("isClass", isClass);
                    // Only this branch adds FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Finishing after the start leaves one grading screen on the stack while the
                    // user moves between students.
                    finish();
                } else {
                    showToast("已经是第一个学生了");
                }


                break;
            case R.id.btn_next:
                // The last index has no next student. Example: with 4 students, position 3 shows
                // the toast.
                if (position != stuList.size() - 1) {
                    Intent intent = new Intent(MarkExamPapersActivity.this, MarkExamPapersActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("accountNo", stuList.get(position + 1).getAccountNo());
                    intent.putExtra("position", position + 1);
                    intent.putExtra("stuList", stuList);
                    intent.putExtra("isClass", isClass);
                    startActivity(intent);
                    finish();
                } else {
                    showToast("已经是最后一个学生了");
                }
                break;
            case R.id.ll_back:
                // Posts MessageEvent before closing so subscribers refresh.
                EventBus.getDefault().post(new MessageEvent());
                finish();
                break;
            case R.id.stu_name:
                // Lists stuList, where only this student's entry is checked; confirming opens the
                // student and position chosen in the dialog.
                final GradingPapersDialog dialog = new GradingPapersDialog(MarkExamPapersActivity.this);
                dialog.setTitle("选择批改学生")
                        .setData(stuList)
                        .setOnClickBottomListener(new GradingPapersDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                dialog.dismiss();
                                Intent intent = new Intent(MarkExamPapersActivity.this, MarkExamPapersActivity.class);
                                intent.putExtra("courseId", courseId);
                                intent.putExtra("taskId", taskId);
                                intent.putExtra("accountNo", dialog.getStuId());
                                intent.putExtra("position", dialog.getPosition());
                                intent.putExtra("stuList", stuList);
                                intent.putExtra("isClass", isClass);
                                startActivity(intent);
                                finish();
                            }
                        }).show();
                break;
            case R.id.tv_paper_title:
                // Toggles the listening audio.
                play();
                break;
        }
    }

    /**
     * 播放听力音频
     */
    private void play() {
        // The player is null for non-listening papers and after onPause. In that case the tap does
        // nothing, as it does while the player is still preparing.
        if (mediaPlayer != null && mediaPrepared) {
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
     * Runs on the main thread because it updates views through the reload. Both cases re-fetch the
     * detail and the total score and reselect an index item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(StudentAnswerEvent event) {
        switch (event.getAnswerType()) {
            case 4009:
                // Code 4009 carries a 1-based position, so an event position of 3 shows page 2.
                getTaskDetail(event.getmPosition() - 1, true, false);
                getStatTaskStat();
                break;
            case 5001:
                // Code 5001 passes the position unchanged with isLast set, so a value equal to the
                // page count selects the last item.
                getTaskDetail(event.getmPosition(), true, true);
                getStatTaskStat();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        switch (msg.what) {
            case 5007:
                // Code 5007 takes the same path as 4009, using msg.position minus one.
                getTaskDetail(msg.position - 1, true, false);
                getStatTaskStat();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        // The player is released and cleared on every pause, so after a resume play() does nothing
        // until a reload creates a new one.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onPause();
    }

}
