/*
 * Shows a student's already-answered paper as a list of question rows, with the selected row's
 * detail in a fragment. getAnswer loads the task detail and flattens each paper section into two
 * parallel lists, mExams and mResults, with one entry per standalone question or per group member.
 * Those lists fill the RecyclerView index, and currentSelectPostion picks which entry
 * AfterAnswerFragment shows in frameLayout_student. Index taps, next/previous buttons and the
 * answer-sheet dialog all move that shared position. EventBus messages, received between
 * registration in onCreate and unregistration in onDestroy, update commit state, open annotated
 * images, drive the paper audio or close the screen.
 */
package com.norvario.education.student.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.AnswerSection;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StopLayerMsg;
import com.norvario.education.entity.StopMsg;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.StudentStopAnswerEvent;
import com.norvario.education.entity.TestPaperInfo;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.preview.study.PreViewStudyAfterExamIndexAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.dialog.AfterAnswerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class AfterAnswerActivity extends BaseActivity {
    /**
     * Extra keys shared by newIntent, which writes them, and onCreate, which reads them back.
     */
    private static final String KEY_TASK_ID = "Key_task_id";
    private static final String KEY_PAPER_ID = "key_task_id";
    private static final String KEY_COURSE_ID = "key_course_id";
    private static final String KEY_ISFINISH = "ISFINISH";
    private static final String KEY_ISMSW = "isMsw";
    private static final String KEY_UUID = "KEY_UUID";
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tv_paper_name)
    TextView mTvPaperName;
    @BindView(R.id.ll_paper_title)
    PagerAudioView pagerAudioView;
    @BindView(R.id.btn_pre)
    Button mBtnPre;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.ll)
    LinearLayout mLl;
    @BindView(R.id.activity_answer_paper)
    FrameLayout mActivityAnswerPaper;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.frameLayout_student)
    FrameLayout frameLayout_student;
    /**
     * mExams and mResults are filled together in getAnswer, so index i in both describes the same
     * index row; a grouped SectionExam is repeated once per group member.
     */
    private ArrayList<SectionExam> mExams;
    private ArrayList<Result> mResults;
    /**
     * Index into mExams, mResults and the adapter; every navigation path updates it together with
     * mAdapter.setSelect.
     */
    private int currentSelectPostion = 0;
    private PreViewStudyAfterExamIndexAdapter mAdapter;
    @BindView(R.id.tv_answer)
    RoundTextView tv_answer;
    @BindView(R.id.tv_refresh)
    RoundTextView tv_refresh;
    /**
     * Student's total score from the task detail, only passed on to the answer-sheet dialog.
     */
    private float studentScore;
    /**
     * Read once from the intent; it controls the initial back button and whether the hardware back
     * key is allowed.
     */
    private boolean isFinish;
    /**
     * Passed to every AfterAnswerFragment created later; submit events and the intent value set
     * it, and when true all results are marked committed.
     */
    private boolean isMsw = false;
    /**
     * Never reassigned here, so the answer-sheet dialog always gets section header rows.
     */
    private boolean isPaper=true;//是否是试卷
    private int positions;
    private String taskId;
    private String courseId;
    /**
     * When non-empty, StopLayerMsg events are accepted only if their uuid matches; it is also
     * passed to each fragment.
     */
    private String uuid;

    /**
     * Starts this screen. Passing isFinish as false hides the back button and swallows the back
     * key until a submit result arrives.
     */
    public static void newIntent(Activity activity, String taskId, String paperId, String courseId, boolean isFinish, boolean isMsw, String uuid) {
        Intent intent = new Intent(activity, AfterAnswerActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_PAPER_ID, paperId);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_ISFINISH, isFinish);
        intent.putExtra(KEY_ISMSW, isMsw);
        intent.putExtra(KEY_UUID, uuid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the subscriber methods below rely on mAdapter and
        // the bound views.
        EventBus.getDefault().register(this);
        // For role "A03" the system navigation UI is hidden; getRoleType must not return null
        // here.
        if (CommonDatas.getRoleType().equals("A03")) {
            Utils.hideBottomUIMenu(this);
        }
        setContentView(R.layout.activity_after_answer);
        ButterKnife.bind(this);

        taskId = getIntent().getStringExtra(KEY_TASK_ID);
        courseId = getIntent().getStringExtra(KEY_COURSE_ID);
        isFinish = getIntent().getBooleanExtra(KEY_ISFINISH, false);
        isMsw = getIntent().getBooleanExtra(KEY_ISMSW, false);
        uuid = getIntent().getStringExtra(KEY_UUID);

        // Otherwise the back button stays hidden until a submit event arrives or getAnswer finds
        // isMsw true.
        if (isFinish) {
            mTvBack.setVisibility(View.VISIBLE);
        }

        // initIndex must run first because the getAnswer success callback calls
        // mAdapter.setNewData.
        initIndex();
        getAnswer();
    }

    //点击我要提交按钮发送提交成功消息到AfterAnswerActivity (I01提交成功,I02提交失败)  .显示返回按钮
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitPaper(StopMsg message) {
        // Only "submitPaper" messages are handled. "I01" marks every row committed and "I02"
        // clears the flag. Any other code leaves the flags alone but still shows the back button.
        // The fragment already on screen keeps the isMsw value it was created with; only fragments
        // created afterwards see the change.
        if (message.getType().equals("submitPaper")) {
            if (message.getMessage().equals("I01")) {
                isMsw = true;
                for (Result r : mAdapter.getData()) {
                    r.setCommit(true);
                }
            } else if (message.getMessage().equals("I02")) {
                isMsw = false;
                for (Result r : mAdapter.getData()) {
                    r.setCommit(false);
                }
            }
            mTvBack.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }
    //点击直播答题界面内的我要提交按钮发送提交成功消息到AfterAnswerActivity (I01提交成功,I02提交失败)  .显示返回按钮
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitLayerPaper(StopLayerMsg message) {
        // Same handling as submitPaper, but the result code travels in the type field. Messages
        // are ignored entirely when this screen was opened without a uuid.
        if(StringUtil.isNotEmpty(uuid)){
            if(message.getUuid().equals(uuid)){
                if (message.getType().equals("I01")) {
                    isMsw = true;
                    for (Result r : mAdapter.getData()) {
                        r.setCommit(true);
                    }
                } else if (message.getType().equals("I02")) {
                    isMsw = false;
                    for (Result r : mAdapter.getData()) {
                        r.setCommit(false);
                    }
                }
                mTvBack.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    //老师批阅图片大图显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void existAfterAnswer(final StudentAnswerEvent event) {
        // Type 4006 downloads the annotated image from the local host plus the event path. The
        // request is tagged with this activity.
        if (event.getAnswerType() == 4006) {
            //学生收到显示整个批注笔迹的
            //收到显示原消息显示原图消息
            ((GetRequest) OkGo.get(CommonDatas.getLocalHost() + event.getPath())
                    .tag(this)).execute(new FileCallback() {
                @Override
                public void onSuccess(Response<File> response) {
                    // The downloaded file path goes in obj and the sender name in the bundle; the
                    // handler reads both back to open the viewer.
                    Message message = new Message();
                    Bundle data = new Bundle();
                    data.putString("name", event.getFromName());
                    message.what = 1001;
                    message.obj = response.body().getPath();
                    message.setData(data);
                    handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Created during construction on the main thread, so it runs on the main looper. Only what
     * 1001 is handled; returning false lets any other message fall through unhandled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1001) {
                String name = msg.getData().getString("name");
                Intent intent = new Intent(AfterAnswerActivity.this, SamplePhotoViewActivity.class);
                intent.putExtra("path", msg.obj.toString());
                intent.putExtra("fromName", name);
                startActivity(intent);
            }
            return false;
        }
    });

    //老师指定学生答题需要刷新页面的消息（ 更新考试信息   ）
    //发送刷新数据消息样式，(不为空更新录音路径，显示录音，并播放录音；为空隐藏并暂停录音)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(StudentAnswerEvent event) {
        // For 5008, a non-empty value is HTML rather than a plain path. Jsoup takes the src of the
        // first audio element that has one, and that URL is played. An empty value hides the view
        // and pauses playback.
        if (event.getAnswerType() == 5008) {
//          直播更新文件路径
            if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                pagerAudioView.setVisibility(View.VISIBLE);
                Document document = Jsoup.parse(event.getmCurrentPath());
                Elements media = document.select("audio");
                Log.e("mytag", media.select("audio").attr("src"));
                String src = media.select("audio").attr("src");
                pagerAudioView.startAudio(src);

            } else {
                pagerAudioView.setVisibility(View.INVISIBLE);
                pagerAudioView.pauseAudio();
            }
        }
//          直播停止播放语音
        if (event.getAnswerType() == 5008) {
            pagerAudioView.release();
        }
    }

    //收到停止答题消息，关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishView(final StudentStopAnswerEvent event) {
        // Any stop-answer event closes the screen, whatever its content.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the audio view when the screen is destroyed, after unsubscribing from further
        // events.
        pagerAudioView.quit();
    }

    private void getAnswer() {
        String accountId;
        String roleType;
        // In listening mode the listening account is queried with the fixed role "A02"; otherwise
        // the logged-in account and role are used. accountId fills two parameters of the request.
        if (Constants.isListeningInfo) {
            accountId = CommonDatas.getListeningAccount();
            roleType = "A02";
        } else {
            accountId = CommonDatas.getAccountId();
            roleType = CommonDatas.getRoleType();
        }
        ApiGetCourseTaskDetail apiGetCourseTaskDetail = new ApiGetCourseTaskDetail();
        apiGetCourseTaskDetail.getCourseDetail(accountId, roleType, CommonDatas.getBelongSchoolId(),
                accountId, courseId, taskId, new ApiCallback<CourseDetailResponse>() {
                    @Override
                    public void onSuccess(CourseDetailResponse data) {
                        mExams = new ArrayList<>();
                        mResults = new ArrayList<>();
                        // Only the first DataBean is read; an empty data list would throw here.
                        CourseDetailResponse.DataBean bean = data.getData().get(0);

                        // index is the question number, shared by all members of a group; size1
                        // counts rows across the whole paper; subPos is -1 for a standalone
                        // question or the member index j. SectionCount is 1-based, so
                        // SectionCount-1 selects the current TestPaperInfo for the section info.
                        // Example: a section with standalone A, then B with three members, gives
                        // rows (1,-1,1), (2,0,2), (2,1,3), (2,2,4) and mExams A,B,B,B.
                        int index = 0;
                        int subSize = 0;

                        int size1 = 0;
                        int SectionCount=0;//章节数 试卷中使用
                        for (TestPaperInfo testPaperInfo : bean.getTestPaperInfo()) {
                            SectionCount++;
                            for (SectionExam sectionExam : testPaperInfo.getSectionExam()) {
                                if (EmptyUtils.isEmpty(sectionExam.getTestPaperExamGroup())) {
                                    index++;
                                    size1++;
                                    mResults.add(new Result(sectionExam, index, -1, size1, data.getData().get(0).getTestPaperInfo().get(SectionCount-1).getTestPaperSectionInfo(),true));
                                    mExams.add(sectionExam);
                                } else {
                                    index++;
                                    for (int j = 0; j < sectionExam.getTestPaperExamGroup().size(); j++) {
                                        size1++;
                                        mResults.add(new Result(sectionExam, index, j, size1, data.getData().get(0).getTestPaperInfo().get(SectionCount-1).getTestPaperSectionInfo(),true));
                                        mExams.add(sectionExam);
                                    }
                                }
                            }
                        }

                        studentScore = bean.getStudentScore();
                        // A reload replaces the list, resets the selection to 0 and shows the
                        // first row. commitAllowingStateLoss tolerates the callback arriving after
                        // the activity state was saved.
                        mAdapter.setNewData(mResults);
                        currentSelectPostion = 0;
                        if(mResults!=null&&mResults.size()>0){
                            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_student, AfterAnswerFragment.newInstance(mExams.get(0), mResults.get(0), 0, mResults.get(0).getSubPos(), isMsw,uuid)).commitAllowingStateLoss();
                        }
                        // The Result objects were just rebuilt, so a committed state from the
                        // intent or an earlier event is reapplied to them here.
                        if (isMsw) {
                            for (Result r : mAdapter.getData()) {
                                r.setCommit(isMsw);
                            }
                            mTvBack.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showToast(error);
                        LogUtils.file(error);
                    }

                    @Override
                    public void onFailure() {
                        showToast("网络错误，获取任务失败！");
                    }
                });
    }

    private void initIndex() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows appear only after getAnswer succeeds.
        mAdapter = new PreViewStudyAfterExamIndexAdapter(null);
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes mExams and mResults directly, which stays valid
                // because the adapter holds the same mResults list.
                currentSelectPostion = position;
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_student, AfterAnswerFragment.newInstance(mExams.get(position), mResults.get(position), position, mResults.get(position).getSubPos(), isMsw,uuid)).commit();
                mAdapter.setSelect(position);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While isFinish is false the back key is consumed and does nothing. The screen can then
        // be left only through tv_back or a stop-answer event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFinish) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick({R.id.btn_next, R.id.btn_pre, R.id.tv_refresh, R.id.tv_paper_title, R.id.tv_answer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                try {
                    if(mResults!=null&&mResults.size()>0){
                        try {
                            // Stops at the last row. With 4 rows the positions are 0..3, so
                            // pressing next at 3 only shows the toast.
                            if (currentSelectPostion != mResults.size()-1) {
                                currentSelectPostion++;
                                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_student, AfterAnswerFragment.newInstance(mExams.get(currentSelectPostion), mResults.get(currentSelectPostion), currentSelectPostion, mResults.get(currentSelectPostion).getSubPos(), isMsw,uuid)).commit();
                                mAdapter.setSelect(currentSelectPostion);
                            } else {
                                showToast("已经是最后一题了");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case R.id.btn_pre:
                try {
                    if(mResults!=null&&mResults.size()>0){
                        // Stops at row 0 with a toast instead of moving below it.
                        if (currentSelectPostion != 0) {
                            currentSelectPostion--;
                            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_student, AfterAnswerFragment.newInstance(mExams.get(currentSelectPostion), mResults.get(currentSelectPostion), currentSelectPostion, mResults.get(currentSelectPostion).getSubPos(), isMsw,uuid)).commit();
                            mAdapter.setSelect(currentSelectPostion);
                        } else {
                            showToast("已经是第一题了");
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case R.id.tv_paper_title:
                //切换语音播放/暂停
                pagerAudioView.changePlay();
                // changePlay and playOrPause are both called on each tap, in this order.
                pagerAudioView.playOrPause();
                break;
            case R.id.tv_refresh:
                // Reloads from the server; on success the selection resets to row 0.
                getAnswer();
                break;
            case R.id.tv_answer:

                if(mResults!=null&&mResults.size()>0){
                    try {
                        List<AnswerSection> data = new ArrayList<>();
                        // Builds the answer-sheet list by inserting a header row before the first
                        // result and again whenever the section number differs from the previous
                        // row's. Example: rows in sections 1,1,2 yield header 1, row, row, header
                        // 2, row. setPosition still receives the row index, not counting headers.
                        for (int i = 0; i < mResults.size(); i++) {
                            if (isPaper) {
                                if (i == 0) {
                                    data.add(new AnswerSection(true, mResults.get(i).getTestPaperSectionInfo().getSectionNumber() + "、" + mResults.get(i).getTestPaperSectionInfo().getSectionName(), false));
                                } else {
                                    if (!mResults.get(i).getTestPaperSectionInfo().getSectionNumber().equals(mResults.get(i - 1).getTestPaperSectionInfo().getSectionNumber())) {
                                        data.add(new AnswerSection(true, mResults.get(i).getTestPaperSectionInfo().getSectionNumber() + "、" + mResults.get(i).getTestPaperSectionInfo().getSectionName(), false));
                                    }
                                }
                            }
                            data.add(new AnswerSection(mResults.get(i)));
                        }
                        final AfterAnswerDialog afterAnswerDialog = new AfterAnswerDialog(AfterAnswerActivity.this);
                        afterAnswerDialog.setData(data).setPosition(currentSelectPostion)
                                .setIsPaper(true)
                                .setStudentScore(studentScore)
                                .setOnClickBottomListener(new AfterAnswerDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick(int questionNo) {
                                        try {
                                            LogUtils.i("onPositiveClick题号：" + questionNo);
                                            // questionNo is used as a row index into the adapter,
                                            // mExams and mResults. Any exception only shows a
                                            // toast, and the dialog is dismissed either way.
                                            mAdapter.setSelect(questionNo);//同步后
                                            currentSelectPostion = questionNo;
                                            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_student, AfterAnswerFragment.newInstance(mExams.get(currentSelectPostion), mResults.get(currentSelectPostion), currentSelectPostion, mResults.get(currentSelectPostion).getSubPos(), isMsw,uuid)).commit();
                                            mAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtils.showShortToast(e.getMessage());
                                        }
                                        afterAnswerDialog.dismiss();
                                    }
                                }).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }

    @Override
    protected void onPause() {
        // Pauses playback whenever the screen leaves the foreground, before the superclass handles
        // the pause.
        pagerAudioView.pauseAudio();
        super.onPause();
    }
}
