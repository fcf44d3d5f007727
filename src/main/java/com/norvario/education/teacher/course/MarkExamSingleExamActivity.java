/*
 * Shows one student's answers to an exam task for marking, with one ViewPager page per question
 * group and an index list that jumps between pages. On create it reads the course, task, student
 * account number, list position and two student lists from the intent. It then asks for this
 * student's task detail to build the pages, and separately asks for the class task statistics to
 * fill in the total score. Previous and next do not page in place: they start a fresh copy of this
 * activity for the neighbouring student in stuList and finish this one. A StudentAnswerEvent with
 * answer type 2304 repeats both requests.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.ExamQuestionInfo;
import com.norvario.education.entity.Result2;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiStatTaskStat;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;
import com.norvario.education.httprequest.previewapi.ApiNewCourseTaskDetail;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.student.course.PaperStatisticsFragment;
import com.norvario.education.teacher.adapter.MakeExamAfterSingleIndexAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Marking screen for a single student. Its fields persist only for this instance, since switching
 * student always creates a new activity.
 */
public class MarkExamSingleExamActivity extends BaseActivity {
    @BindView(R.id.btn_pre)
    Button mBtnPre;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    private String courseId;
    private String taskId;
    private String name;
    /**
     * Starts as the intent's score. getStatTaskStat overwrites it with this student's score and
     * then forwards it when switching student.
     */
    private String score;
    /**
     * Defaults to 0 when the intent lacks it. Every request and every name lookup is keyed on it.
     */
    private int accountNo;
    private String testPaperId;
    /**
     * mFragments and mResults are rebuilt together and kept index-aligned, so index row i always
     * belongs to pager page i.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<Result2> mResults = new ArrayList<>();

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.ll)
    LinearLayout mLl;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.stu_name)
    TextView stuName;
    @BindView(R.id.total_score)
    TextView totalScore;
    @BindView(R.id.tv_paper_title)
    ImageView tv_paper_title;// 听力材料
    @BindView(R.id.ll_paper_title)
    LinearLayout ll_paper_title;

    private MediaPlayer mediaPlayer;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    private ArrayList<StatTaskStat.DataBean.StudentStatListBean> stuList;
    private MakeExamAfterSingleIndexAdapter mAdapter;
    private ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> mClassStudentBeen;
    private LoadService loadService;
    /**
     * Index of the current student in stuList. It bounds the previous and next buttons.
     */
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_exam_single);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy so that refreshData receives events for
        // this activity's lifetime.
        EventBus.getDefault().register(this);
        courseId = getIntent().getStringExtra("courseId");
        taskId = getIntent().getStringExtra("taskId");
        score = getIntent().getStringExtra("score");
        accountNo = getIntent().getIntExtra("accountNo", 0);
        position = getIntent().getIntExtra("position", 0);
        // Unchecked casts of the serialized lists. stuList must be present for previous and next,
        // and mClassStudentBeen must be present for initViews.
        stuList = (ArrayList<StatTaskStat.DataBean.StudentStatListBean>) getIntent().getSerializableExtra("stuList");
        mClassStudentBeen = (ArrayList<GetClassStuResponse.DataBean.ClassStudentBean>) getIntent().getSerializableExtra("mClassStudentBeen");
        // LoadSir wraps this activity's content. Reload shows the loading view and requests the
        // task detail again, opening on page 0.
        loadService = LoadSir.getDefault().register(this, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                //重新加载
                loadService.showCallback(LoadingCallback.class);
                getTaskDetail(0);
            }
        });
        // initViews runs first because it creates mAdapter, which the task detail callback fills.
        initViews();
        getStatTaskStat();


    }

    private void initViews() {
        // The index list must exist before the task detail arrives, because singleExamItem calls
        // setNewData on it.
        initIndex();
        getTaskDetail(0);
        // Reset to empty. If no class student matches accountNo, the name label keeps its layout
        // text and pages get an empty name.
        name = "";
        for (int i = 0; i < mClassStudentBeen.size(); i++) {
            if (mClassStudentBeen.get(i).getAccountNo() == accountNo) {
                name = mClassStudentBeen.get(i).getStudentName();
                stuName.setText("学生姓名:" + name);
                break;
            }
        }
    }

    private void getStatTaskStat() {
        String previewSchoolId;
        String previewClassId;
        // The static preview flag decides whether the preview school and class ids or the user's
        // own ids are sent.
        if (PaperStatisticsFragment.isPreview) {
            previewSchoolId = CommonDatas.getPreviewSchoolId();
            previewClassId = CommonDatas.getPreviewClassId();
        } else {
            previewSchoolId = CommonDatas.getBelongSchoolId();
            previewClassId = CommonDatas.getClassId();
        }
        ApiStatTaskStat apiStatTaskStat = new ApiStatTaskStat();
        // The task id sent here is PaperStatisticsFragment.mTaskId, not this activity's taskId
        // field.
        apiStatTaskStat.getStat(CommonDatas.getAccountId(),
                previewSchoolId, PaperStatisticsFragment.mTaskId,
                previewClassId, new ApiCallback<StatTaskStat>() {
                    @Override
                    public void onSuccess(StatTaskStat model) {
                        // Empty data or an empty student list leaves score and the total label
                        // unchanged.
                        if (EmptyUtils.isEmpty(model.getData())) {
                            return;
                        }
                        List<StatTaskStat.DataBean> data = model.getData();
                        if (EmptyUtils.isEmpty(data.get(0).getStudentStatList())) {
                            return;
                        }
                        List<StatTaskStat.DataBean.StudentStatListBean> studentStatList = model.getData().get(0).getStudentStatList();
                        // No break, so if an account appears twice the last entry wins. Example: a
                        // score of 85 sets the label to 总分:85.
                        for (int i = 0; i < studentStatList.size(); i++) {
                            if (accountNo == studentStatList.get(i).getAccountNo()) {
                                score = "" + studentStatList.get(i).getScore();
                                totalScore.setText("总分:" + score);
                            }
                        }

                    }

                    // Errors and failures are ignored, and the total label keeps its previous
                    // text.
                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    private void initIndex() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data. singleExamItem supplies the rows.
        mAdapter = new MakeExamAfterSingleIndexAdapter(null);
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row index is used directly as the page index, which relies on
                // mResults and mFragments being aligned.
                mVp.setCurrentItem(position);
            }
        });
    }


    /**
     * position is the page selected once the pages are rebuilt. The first load and a reload both
     * pass 0.
     */
    private void getTaskDetail(int position) {

        ApiNewCourseTaskDetail apiNewCourseTaskDetail = new ApiNewCourseTaskDetail();
        // The student's account number is sent as a string, and "A03" is passed unchanged.
        apiNewCourseTaskDetail.getCourseDetail(CommonDatas.getAccountId(), "A03", CommonDatas.getBelongSchoolId(), "" + accountNo
                , courseId, taskId, new ApiCallback<CourseDetailResponse>() {
                    @Override
                    public void onSuccess(CourseDetailResponse model) {
                        // No data shows the empty view, a toast, and closes the screen.
                        if (model.getData() == null || model.getData().size() == 0) {
                            loadService.showCallback(EmptyCallback.class);
                            showToast("后台返回数据有误！");
                            finish();
                            return;
                        }
                        // Pages are built only when there is no test paper info and exam question
                        // info exists. Otherwise showSuccess still runs below, leaving whatever
                        // pages were already there.
                        if (model.getData().get(0).getTestPaperInfo() == null || model.getData().get(0).getTestPaperInfo().size() == 0) {
                            if (model.getData().get(0).getExamQuestionInfo() != null) {
                                singleExamItem(model, position);
                            }
                        }
                        loadService.showSuccess();
                    }

                    @Override
                    public void onError(String error) {
                        // On error the MessageEvent is posted, as the back button does, before
                        // closing.
                        loadService.showCallback(EmptyCallback.class);
                        EventBus.getDefault().post(new MessageEvent());
                        showToast("错误：" + error);
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        // A network failure shows the retry view, whose reload calls
                        // getTaskDetail(0).
                        loadService.showCallback(NetErrorCallback.class);
                    }
                });
    }


    private void singleExamItem(CourseDetailResponse model, int position) {
        // Both lists are cleared first so a refresh from refreshData does not append duplicate
        // pages.
        mFragments.clear();
        mResults.clear();
        ArrayList<Result2> res = new ArrayList<>();
        ExamQuestionInfo bean = model.getData().get(0).getExamQuestionInfo();


        //单次考试
        if (EmptyUtils.isEmpty(bean.getGroupExamList()) || bean.getGroupExamList().size() == 0) {
            mFragments.add(MakeExamSingleAfterFragment.newInstance(bean, 0, "" + accountNo, name, taskId, 0));
            mResults.add(new Result2(bean, 0, -1, true));
        } else {
            //编排考试
            int index = 0;
            for (int y = 0; y < bean.getGroupExamList().size(); y++) {
                //For循环遍历大题标题
                mFragments.add(MakeExamSingleAfterFragment.newInstance(bean, 0, y, "" + accountNo, name, taskId, index));
                mResults.add(new Result2(bean, 0, y, true));
                // index advances in step with y, so the two are always equal here.
                index++;

            }
        }
        mAdapter.setNewData(mResults);
        // A new pager adapter is set after each rebuild so the pager reads the refilled list.
        // setCurrentItem must come after it.
        initVp();
        mVp.setCurrentItem(position);

    }


    private void initVp() {
        // Reads mFragments live, so the page count always equals the current list size.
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
    }


    @OnClick({R.id.btn_pre, R.id.btn_next, R.id.ll_back, R.id.tv_paper_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                // Index 0 is the first student. Example: at position 2 this starts the activity
                // for stuList.get(1) with position 1, then closes the current one.
                if (position != 0) {
                    Intent intent = new Intent(MarkExamSingleExamActivity.this, MarkExamSingleExamActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("accountNo", stuList.get(position - 1).getAccountNo());
                    // Forwards the current student's score. The new screen replaces it once its
                    // own statistics load.
                    intent.putExtra("score", score);
                    intent.putExtra("position", position - 1);
                    intent.putExtra("stuList", stuList);
                    intent.putExtra("mClassStudentBeen", mClassStudentBeen);
                    startActivity(intent);
                    finish();
                } else {
                    showToast("已经是第一个学生了");
                }
                break;
            case R.id.btn_next:
                // stuList.size() - 1 is the last student. Example: with 5 students, position 4
                // shows the toast instead.
                if (position != stuList.size() - 1) {
                    Intent intent = new Intent(MarkExamSingleExamActivity.this, MarkExamSingleExamActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("accountNo", stuList.get(position + 1).getAccountNo());
                    intent.putExtra("score", score);
                    intent.putExtra("position", position + 1);
                    intent.putExtra("stuList", stuList);
                    intent.putExtra("mClassStudentBeen", mClassStudentBeen);
                    startActivity(intent);
                    finish();
                } else {
                    showToast("已经是最后一个学生了");
                }
                break;
            case R.id.ll_back:
                // The MessageEvent is posted before closing so that a subscriber elsewhere can
                // react to leaving this screen.
                EventBus.getDefault().post(new MessageEvent());
                finish();
                break;
            case R.id.tv_paper_title:
                play();
                break;
        }
    }

    /**
     * 播放听力材料
     */
    private void play() {
        // Toggles playback. A playing player is paused and shows the play icon; otherwise the
        // player is started and shows the stop icon. Nothing happens while mediaPlayer is null.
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(StudentAnswerEvent event) {
        // Only answer type 2304 triggers a reload. The page reopened is the event's position minus
        // one, so a position of 3 reopens page index 2. The total score is fetched again as well.
        if (event.getAnswerType() == 2304) {
            getTaskDetail(event.getmPosition() - 1);
            getStatTaskStat();
        }
    }

    /**
     * 注销 EventBus
     */

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the bus keeps no
        // reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        // The player is released and cleared on every pause. After that, play() has no effect
        // until a new player is assigned.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onPause();
    }
}
