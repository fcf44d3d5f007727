/*
 * Runs a student's answering session for one task or paper. It fetches the question list through
 * the presenter, shows one question at a time in a detail fragment, keeps a side index list with
 * an answered counter, and runs a countdown. Other screens and fragments talk to it over EventBus:
 * refreshData reacts to StudentAnswerEvent codes by updating the shared mResults entries,
 * switching the shown question, driving the section audio, or finishing. The buttons and the back
 * key open dialogs that post events instead of calling the presenter. Presenter callbacks set the
 * loading state and decide when the screen closes.
 */
package com.norvario.education.preview.pager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.norvario.education.R;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.AnswerSection;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.mvp.BaseMVPActivity;
import com.norvario.education.presenter.IPreviewAnswerPaperPresenter;
import com.norvario.education.presenter.contract.IPreviewAnswerPaperContract;
import com.norvario.education.preview.adapter.PaperIndexAdapter;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.preview.backrefresh.MessageEvent3;
import com.norvario.education.student.course.PagerAudioView;
import com.norvario.education.utils.CountDownTimerCopyFromAPI26;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.dialog.AnswerDialog;
import com.norvario.education.view.dialog.AnswerPagerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PreviewAnswerPaperActivity extends BaseMVPActivity<IPreviewAnswerPaperPresenter> implements IPreviewAnswerPaperContract.View {

    @BindView(R.id.ll_paper_title)
    PagerAudioView pagerAudioView;
    @BindView(R.id.tv_paper_name)
    TextView tvPaperName;
    @BindView(R.id.tv_commit)
    RoundTextView tvCommit;
    @BindView(R.id.tv_answer)
    RoundTextView tv_answer;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.chronometer_down)
    TextView chronometer_down;
    @BindView(R.id.framelayoutdemo)
    FrameLayout frameLayoutDemo;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_index)
    TextView tv_index;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.time_down)
    TextView timeDown;
    /**
     * Intent extra keys shared by the three newIntent builders and initData. Any key a builder
     * does not set reads back as null for strings and false for booleans.
     */
    private static final String KEY_PAPER_ID = "testPaperId";
    private static final String HAVE_PAPER_ID = "have_paperId";
    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_TASK_TYPE = "task_type";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_DURATION_STUDENT = "duration_Student";
    private static final String KEY_MODITY = "modity";
    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_CLASSID = "classId";
    private static final String KEY_IS_FINISH = "isFinish";
    private static final String KEY_IS_EXAMINATION = "isExamination";
    private static final String KEY_APPRAISE = "KEY_APPRAISE";
    /**
     * Wraps the activity content so it can switch between loading, empty, network-error and
     * success views; reload taps fetch the data again.
     */
    private LoadService loadService;
    private String testPaperId = "";
    private String taskId = "";
    /**
     * Total allowed answering time in minutes, as the startAnswer log message and its times-60
     * conversion show; onSuccess replaces the intent value with the server value.
     */
    private String duration;
    /**
     * Seconds the student has already spent on this task; startAnswer subtracts it from the total,
     * and it travels with every timing event posted from here.
     */
    private String durationStudent;
    private boolean is_have_paperID = false;
    private String tchCourseId;
    /**
     * Compared against "M01" in startAnswer to decide whether an expired task closes the screen
     * and whether saveStuTask is called. It is also handed on to the after-answer screen.
     */
    private String modifyAfterSubmit = "";
    private String Finish;
    private String taskType;
    private String classId;

    /**
     * Flat list of questions in display order, shared with the index adapter. onSuccess replaces
     * it, and refreshData edits its entries in place, matched by position and subPos.
     */
    private ArrayList<Result> mResults = new ArrayList<>();
    /**
     * While true, index jumps and the answer-sheet dialog are refused with a toast. It is public,
     * and this class only reads it.
     */
    public boolean broadAnswer = false;
    /**
     * Index into mResults of the question currently shown. It is changed only by the 6007 case of
     * refreshData and is sent as the "from" index in jump events.
     */
    private int currenPositon = 0;

    private boolean isExamination;
    private boolean isAppraise;

    public HashMap<Integer, SketchData> cacheData = new HashMap<>();
    private LinearLayoutManager manager;
    private PaperIndexAdapter mAdapter;
    public int currentClickPosition;
    /**
     * Per-index flags handed to the adapter together with the current index; onSuccess fills one
     * false entry per question.
     */
    HashMap<Integer, Boolean> states = new HashMap<>();
    private CountDownTimerCopyFromAPI26 countDownTimer;//  答卷时间倒计时
    private boolean isPager;//是否是套卷
    private long durationStart;//开始作答的时间戳

    /**
     * Starts the screen with a known paper id and durations; only this builder sets HAVE_PAPER_ID
     * to true. It leaves isFinish unset, so initData passes null as Finish to the presenter.
     */
    public static void newIntent(Activity activity, String testPaperId, String taskId, String task_type,
                                 String duration, String course_id, String duration_Student, String modity, String classId) {
        Intent intent = new Intent(activity, PreviewAnswerPaperActivity.class);
        intent.putExtra(KEY_PAPER_ID, testPaperId);
        intent.putExtra(HAVE_PAPER_ID, true);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_TASK_TYPE, task_type);
        intent.putExtra(KEY_DURATION, duration);
        intent.putExtra(KEY_DURATION_STUDENT, duration_Student);
        intent.putExtra(KEY_COURSE_ID, course_id);
        intent.putExtra(KEY_MODITY, modity);
        intent.putExtra(KEY_CLASSID, classId);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen for a task by course and task id, with a finish flag and an appraise flag.
     * Paper id and durations are left for onSuccess to supply from the server.
     */
    public static void newIntent2(Activity activity, String taskId, String course_id, String isFinish, String task_type,
                                  String modity, boolean appraise, String classId) {
        Intent intent = new Intent(activity, PreviewAnswerPaperActivity.class);
        intent.putExtra(KEY_COURSE_ID, course_id);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_IS_FINISH, isFinish);
        intent.putExtra(KEY_TASK_TYPE, task_type);
        intent.putExtra(KEY_MODITY, modity);
        intent.putExtra(KEY_APPRAISE, appraise);
        intent.putExtra(KEY_CLASSID, classId);
        activity.startActivity(intent);
    }

    /**
     * Variant for exams: the modify flag is fixed to "M02", so startAnswer never takes its "M01"
     * branches. Appraise is forced to false, and isExamination changes the timer label and what
     * happens after a successful submit.
     */
    public static void newIntentExamination(Activity activity, String taskId, String course_id, String isFinish, String task_type,
                                            String classId, boolean isExamination) {
        Intent intent = new Intent(activity, PreviewAnswerPaperActivity.class);
        intent.putExtra(KEY_COURSE_ID, course_id);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_IS_FINISH, isFinish);
        intent.putExtra(KEY_TASK_TYPE, task_type);
        intent.putExtra(KEY_MODITY, "M02");
        intent.putExtra(KEY_APPRAISE, false);
        intent.putExtra(KEY_CLASSID, classId);
        intent.putExtra(KEY_IS_EXAMINATION, isExamination);
        activity.startActivity(intent);
    }

    @Override
    protected IPreviewAnswerPaperPresenter createPresenter() {
        return new IPreviewAnswerPaperPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_answers_paper;
    }


    /**
     * Registers for EventBus before any data arrives, so refreshData can receive events from the
     * fragments created later. onDestroy unregisters it.
     */
    @Override
    public void initView() {
        registerEventBus(this);
        manager = new LinearLayoutManager(this);
        mRv.setLayoutManager(manager);
        // Created here because initListener and onSuccess both use mAdapter without a null check.
        mAdapter = new PaperIndexAdapter(this);

        mRv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {

        testPaperId = getIntent().getStringExtra(KEY_PAPER_ID);
        taskId = getIntent().getStringExtra(KEY_TASK_ID);
        taskType = getIntent().getStringExtra(KEY_TASK_TYPE);
        duration = getIntent().getStringExtra(KEY_DURATION);
        Finish = getIntent().getStringExtra(KEY_IS_FINISH);
        classId = getIntent().getStringExtra(KEY_CLASSID);
        durationStudent = getIntent().getStringExtra(KEY_DURATION_STUDENT);
        tchCourseId = getIntent().getStringExtra(KEY_COURSE_ID);
        is_have_paperID = getIntent().getBooleanExtra(HAVE_PAPER_ID, false);
        modifyAfterSubmit = getIntent().getStringExtra(KEY_MODITY);

        isExamination = getIntent().getBooleanExtra(KEY_IS_EXAMINATION, false);
        isAppraise = getIntent().getBooleanExtra(KEY_APPRAISE, false);


        // The reload listener shows the loading view first and repeats the same getData call with
        // the same arguments read from the intent.
        loadService = LoadSir.getDefault().register(this, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                mPresenter.getData(tchCourseId, taskId, Finish, isExamination);
            }
        });
        mPresenter.getData(tchCourseId, taskId, Finish, isExamination);

        // Only the label text differs between exam and normal mode; the countdown itself is set up
        // in startAnswer.
        if (isExamination) {
            timeDown.setText("距离考试结束还有：");
        } else {
            timeDown.setText("倒计时：");
        }

    }


    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //切换到当前题号时  调用bus
                if (!broadAnswer) {
                    LogUtils.files("作答页面题号跳转，当前题号：" + currenPositon
                            + "， 需要跳转的题号：" + position);
                    EventBus.getDefault().post(new StudentAnswerEvent(6006,
                            position, currenPositon, durationStart, durationStudent));
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
            }
        });
    }


    @Override
    public void onShowTip(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * Cancels the countdown so no onTick or onFinish runs after the views are gone, drops the
     * EventBus subscription, and releases the section audio player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        unregisterEventBus(this);
        pagerAudioView.quit();
    }


    /**
     * With no questions there is nothing to answer, so the empty view is shown, a MessageEvent is
     * posted for other EventBus subscribers, and the screen closes at once.
     */
    @Override
    public void onDataEmpty() {
        loadService.showCallback(EmptyCallback.class);
        EventBus.getDefault().post(new MessageEvent());
        finish();
    }

    @Override
    public void onFailure() {
        loadService.showCallback(NetErrorCallback.class);
    }

    /**
     * Takes the server's paper id and durations over the intent values, stores them with
     * StoredDatas, and fills the index list. It shows the first question, resets the answered
     * flags, updates the counters, and finally starts timing.
     */
    @Override
    public void onSuccess(String testPaperId, String duration, String durationStudent, ArrayList<Result> mDatas, boolean isPager) {
        this.testPaperId = testPaperId;
        this.duration = duration;
        this.durationStudent = durationStudent;
        this.mResults = mDatas;
        this.isPager = isPager;
        // Saves the values after they were overwritten above, so the stored duration is the
        // server's.
        StoredDatas.setAnswerData(taskId, taskType, duration, durationStudent, tchCourseId, classId);
        mAdapter.setNewData(mDatas);

        if (mDatas != null && mDatas.size() > 0) {
            // commitAllowingStateLoss lets the transaction run even if the activity state was
            // already saved, where a plain commit would throw; the fragment shown then may be lost
            // on restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayoutdemo, PreViewAnswerPaperDetailFragment.newInstance(mDatas.get(0).getBean(),
                    mDatas.get(0),
                    mDatas.get(0).getPosition(),
                    mDatas.get(0).getSubPos(),
                    mDatas.size(),
                    mDatas.get(0).getSmallPosition(),
                    durationStart,
                    durationStudent)).commitAllowingStateLoss();

        }
        //初始化已答状态
        for (int i = 0; i < mDatas.size(); i++) {
            states.put(i, false);
        }
        mAdapter.getStates(states, 0);
        mAdapter.setPaper(isPager);

        loadService.showSuccess();
        // Shows the total as "/N", next to tv_index, which setIndexData fills with the answered
        // count; for example 3 answered out of 10 reads "3" and "/10".
        tv_total.setText("/" + mDatas.size());
        setIndexData();
        // Called last, so the countdown starts only after the list and the first question are on
        // screen.
        startAnswer();
    }

    /**
     * Counts the entries whose isAnswer flag is set and shows that number. An empty or
     * all-unanswered list shows "0". It runs after every refreshData event that does not return
     * early.
     */
    private void setIndexData() {
        List<Integer> list = new ArrayList();
        for (int i = 0; i < mResults.size(); i++) {
            if (mResults.get(i).isAnswer) {
                list.add(i);
            }
        }
        if (EmptyUtils.isNotEmpty(list)) {
            tv_index.setText(String.valueOf(list.size()));
        } else {
            tv_index.setText("0");
        }
    }

    @Override
    public void onShowSuccess() {
        loadService.showSuccess();
    }

    /**
     * Presenter callback after a submission. It stops the timer first so onFinish cannot post
     * another submit event. Exams stay on screen behind a dialog; other tasks move on to the
     * after-answer screen.
     */
    @Override
    public void onCommitSuccess() {
        if (countDownTimer != null) {//设置交卷后，停止计时器
            countDownTimer.cancel();
        }
        if (isExamination) {
            final CollectDialog dialog = new CollectDialog(this);
            dialog.setTitle("提示")
                    .setMessage("交卷成功")
                    .setPositive("确定")
                    .setNegtive("取消")
                    .setSingle(true).setError(false)
                    .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                        // Only the positive button closes the exam screen, and it first posts a
                        // MessageEvent. Cancel just hides the dialog and leaves the activity open
                        // with the timer stopped.
                        @Override
                        public void onPositiveClick() {
                            EventBus.getDefault().post(new MessageEvent());
                            finish();

                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            // The modify flag, appraise flag and exam flag are passed on unchanged; this screen
            // closes right after.
            PreViewAfterAnswerActivity.newIntent(this, taskId, tchCourseId, modifyAfterSubmit, isAppraise, isExamination);
            finish();
        }
    }

    @Override
    public String getModifyAfterSubmit() {
        return modifyAfterSubmit;
    }

    /**
     * Shows the error message with an option to leave without saving. Leaving cancels the
     * countdown before finishing; cancel keeps the session and its timer running.
     */
    @Override
    public void onCommitError(String msg) {
        final CollectDialog dialog = new CollectDialog(this);
        dialog.setTitle("高分云提示")
                .setMessage(msg)
                .setPositive("退出不保存")
                .setNegtive("取消")
                .setSingle(false).setError(true)
                .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        if (countDownTimer != null) {//停止计时器
                            countDownTimer.cancel();
                        }
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Works out the remaining seconds as duration times 60 minus durationStudent. For example,
     * duration "45" and durationStudent "300" give 45*60 - 300 = 2400 seconds. Empty strings
     * become "0", and non-numeric ones leave time at 0, so those cases count as expired.
     */
    private void startAnswer() {
        String studentTime = StringUtil.isNotEmpty(durationStudent) ? durationStudent : "0";
        String totalTime = StringUtil.isNotEmpty(duration) ? duration : "0";
        long time = 0;
        if (StringUtil.strIsNum(totalTime) && StringUtil.strIsNum(studentTime)) {
            time = Long.parseLong(totalTime) * 60 - Long.parseLong(studentTime);
        }
        LogUtils.files("试卷计时时间：" + "学生作答已耗时=" + durationStudent + "秒，倒计时时间（总时长减去已耗时时间）：" + time
                + "，时长duration：" + duration + "分钟");
        // No time left: with "M01" the screen refuses further edits and closes. Otherwise timing
        // starts now and the 7003 event with "S02" is posted at once, without any countdown.
        if (time <= 0) {
            if (modifyAfterSubmit.equals("M01")) {
                ToastUtils.showShortToast("任务时间已用完，不能继续修改任务");
                finish();
            } else {
                durationStart = System.currentTimeMillis();
                EventBus.getDefault().post(new StudentAnswerEvent(7003, durationStart, durationStudent, "S02"));
            }
        } else {
            // Reached only when both strings passed strIsNum, since otherwise time stays 0. The
            // warning threshold is a tenth of the total, capped at 600 seconds. For example, 45
            // minutes gives 2700/10 = 270 seconds, and 120 minutes gives 720, cut to 600.
            int a = Integer.parseInt(totalTime);
            int remind = a * 60 / 10;
            LogUtils.i(remind);
            if (remind >= 10 * 60) {
                remind = 10 * 60;
            }
            final int finalRemind = remind;
            // The timer runs time*1000 milliseconds with a one-second tick; 2400 seconds left
            // means 2,400,000 ms.
            countDownTimer = new CountDownTimerCopyFromAPI26(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, which drive both the clock text and the warning check.
                    int miss = (int) millisUntilFinished / 1000;
                    chronometer_down.setText(TimeUtils.FormatMiss(miss));
                    LogUtils.files("试卷作答计时中:" + TimeUtils.FormatMiss(miss) + ",miss=" + miss);
                    // For example, with finalRemind 270 the clock turns amber and tv_error appears
                    // once 270 or fewer seconds remain. Both are set again on every later tick and
                    // never reset. A threshold under 60 seconds never triggers, for example 5
                    // minutes giving 30.
                    if (finalRemind >= 60) {//提醒时间不足一分钟时不提醒
                        if (finalRemind >= miss) {
                            LogUtils.files("作答计时提醒时间已到：" + finalRemind);
                            chronometer_down.setTextColor(Color.parseColor("#ECB727"));
                            tv_error.setVisibility(View.VISIBLE);
                        }
                    }


                }

                @Override
                public void onFinish() {
                    ToastUtils.showShortToast("答卷时间到！");
                    LogUtils.files("答卷时间到！");
                    EventBus.getDefault().post(new StudentAnswerEvent(7003, durationStart, durationStudent, "S02"));
                }
            };
            countDownTimer.start();
            // The start timestamp is taken after the timer starts, and every event posted from
            // here carries it.
            durationStart = System.currentTimeMillis();
            // For "M01" the presenter's saveStuTask call is skipped; every other value makes it.
            if (!modifyAfterSubmit.equals("M01")) {
                mPresenter.saveStuTask(tchCourseId, taskId);
            }
        }
    }


    /**
     * Runs on the main thread for every StudentAnswerEvent. Codes without a case, such as 7003
     * posted from this class, only fall through to the answered recount at the end. Cases that
     * return early on an empty list skip that recount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(final StudentAnswerEvent event) {


        switch (event.getAnswerType()) {
            // Stores the answer text on every entry with the same position and subPos. A non-empty
            // value marks it answered, but an empty one leaves the answered flag as it was.
            case 3401:
            case 2304://答题页面录音重建  进入答题页，对录音进行赋值
                if (mResults == null || mResults.size() <= 0) {
                    return;
                }
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == event.getmPosition() && mResults.get(i).getSubPos() == event.getmSubPos()) {
                        mResults.get(i).setAnswer(event.getmCurrentPath());
                        if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                            mResults.get(i).setIsAnswer(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 6003://暂停大题音频
                pagerAudioView.pauseAudio();
                break;
            case 5008://答题页面录音重建  传送音频
                // The path holds HTML here: Jsoup parses it and the src attribute of the first
                // audio element that has one becomes the playback url. An empty value hides the
                // player and pauses it.
                if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                    pagerAudioView.setVisibility(View.VISIBLE);
                    LogUtils.i("大题");
                    Document parse = Jsoup.parse(event.getmCurrentPath());
                    Elements audio = parse.select("audio");
                    Log.e("mytag", audio.select("audio").attr("src"));
                    String url = audio.select("audio").attr("src");

                    pagerAudioView.startAudio(url);
                } else {
                    pagerAudioView.setVisibility(View.GONE);
                    pagerAudioView.pauseAudio();
                }
                break;
            // Like 3401/2304, but it also stores the packed answer and sets the answered flag both
            // ways, so clearing the text marks the question unanswered.
            case 3309:
                if (mResults == null || mResults.size() <= 0) {
                    return;
                }
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == event.getmPosition() && mResults.get(i).getSubPos() == event.getmSubPos()) {
                        //判断是否显示已答
                        mResults.get(i).setAnswer(event.getmCurrentPath());
                        mResults.get(i).setAnswerPack(event.getmCurrentPathPack());
                        if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                            mResults.get(i).setIsAnswer(true);
                        } else {
                            mResults.get(i).setIsAnswer(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                }
                break;
            // Image answers: a non-empty path stores the picture, its packed form and the picture
            // flag, and marks the question answered. A non-empty JSON array also sets the
            // paper-pen flag. An empty path clears the picture fields and the answered flag.
            case 2305:
                if (mResults == null || mResults.size() <= 0) {
                    return;
                }
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == event.getmPosition() && mResults.get(i).getSubPos() == event.getmSubPos()) {
                        if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                            mResults.get(i).setPicPath(event.getmCurrentPath());
                            mResults.get(i).setmCurrentPathPack(event.getmCurrentPathPack());
                            mResults.get(i).setPic(true);
                            mResults.get(i).setIsAnswer(true);
                            if (EmptyUtils.isNotEmpty(event.getJsonArray())) {
                                mResults.get(i).setPaperPen(true);
                                mResults.get(i).setJsonArray(event.getJsonArray());
                            } else {
                                mResults.get(i).setPaperPen(false);
                            }
                        } else {
                            mResults.get(i).setPicPath("");
                            mResults.get(i).setmCurrentPathPack("");
                            mResults.get(i).setPic(false);
                            mResults.get(i).setIsAnswer(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                }
                break;
            // Audio answers work the same way. A path equal to "|||" is treated like an empty one,
            // so it clears the mp3 path, the mp3 flag and the answered flag.
            case 2306:
                if (mResults == null || mResults.size() <= 0) {
                    return;
                }
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == event.getmPosition() && mResults.get(i).getSubPos() == event.getmSubPos()) {
                        if (StringUtil.isNotEmpty(event.getmCurrentPath()) && !event.getmCurrentPath().equals("|||")) {
                            mResults.get(i).setMp3Path(event.getmCurrentPath());
                            mResults.get(i).setMp3PathPack(event.getmCurrentPathPack());
                            mResults.get(i).setHaveMp3(true);
                            mResults.get(i).setIsAnswer(true);
                        } else {
                            mResults.get(i).setMp3Path("");
                            mResults.get(i).setHaveMp3(false);
                            mResults.get(i).setIsAnswer(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                }
                break;
            // Re-checks only the first matching entry. It stays answered if any one of text,
            // picture path or mp3 path is non-empty, and is marked unanswered otherwise. This case
            // has no empty-list guard.
            case 2307:
                //判断已答和未答
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == event.getmPosition() && mResults.get(i).getSubPos() == event.getmSubPos()) {
                        if ((mResults.get(i).getAnswer() != null && !"".equals(mResults.get(i).getAnswer()))
                                || (mResults.get(i).getPicPath() != null && !"".equals(mResults.get(i).getPicPath()))
                                || (mResults.get(i).getMp3Path() != null && !"".equals(mResults.get(i).getMp3Path()))) {
                            break;
                        }
                        mResults.get(i).setIsAnswer(false);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }

                }
                break;
            case 7007://清空该题作答
                // Clears the text, picture and packed values and the flags on every match. The mp3
                // fields are left untouched.
                if (EmptyUtils.isEmpty(mResults)) {
                    return;
                }
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == event.getmPosition() && mResults.get(i).getSubPos() == event.getmSubPos()) {
                        mResults.get(i).setPicPath("");
                        mResults.get(i).setAnswer("");
                        mResults.get(i).setmCurrentPathPack("");
                        mResults.get(i).setAnswerPack("");
                        mResults.get(i).setPic(false);
                        mResults.get(i).setIsAnswer(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Hands the start timestamp, task id, task type and elapsed seconds to the presenter's
            // upload-policy request.
            case 7005:
                mPresenter.getOssUploadPolicy(durationStart, taskId, taskType, durationStudent);
                break;
            case 7004://结束作答

                // The timer is cancelled before finishing so it cannot tick or fire onFinish
                // afterwards.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                finish();
                break;
            case 6007://切换到指定题目
                // Replaces the detail fragment with the question at the event's index and makes it
                // the current one. The list is then refreshed and scrolled so that row sits at the
                // top, offset 0.
                if (mResults != null && mResults.size() > 0) {
                    mAdapter.getStates(states, event.getPosition());
                    currenPositon = event.getPosition();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.framelayoutdemo, PreViewAnswerPaperDetailFragment.newInstance(mResults.get(event.getPosition()).getBean(),
                                    mResults.get(event.getPosition()),
                                    mResults.get(event.getPosition()).getPosition(),
                                    mResults.get(event.getPosition()).getSubPos(),
                                    mResults.size(),
                                    mResults.get(event.getPosition()).getSmallPosition(),
                                    durationStart,
                                    durationStudent)).commitAllowingStateLoss();

                    mAdapter.notifyDataSetChanged();
                    manager.scrollToPositionWithOffset(event.getPosition(), 0);
                }
                break;
        }
        // Recounts answered questions after every case that did not return early.
        setIndexData();
    }

    @OnClick({R.id.tv_commit, R.id.tv_answer, R.id.tv_back, R.id.tv_paper_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Posts 7008 and then toggles the section audio player.
            case R.id.tv_paper_title:
                EventBus.getDefault().post(new StudentAnswerEvent(7008));
                pagerAudioView.changePlay();
                pagerAudioView.playOrPause();
                break;
            case R.id.tv_answer:
                // A pending whiteboard answer (broadAnswer true) blocks the answer sheet until the
                // user taps "finish".
                if (broadAnswer) {
                    showToast("请点击“完成”按钮");
                    return;
                }

                // Builds the answer-sheet rows. For a full paper, a header row "number、name" is
                // added before index 0 and wherever the section number differs from the previous
                // entry's. Sections "1","1","2" give headers before items 0 and 2. Each question
                // then gets its own row.
                List<AnswerSection> list2 = new ArrayList();

                for (int i = 0; i < mResults.size(); i++) {
                    if (isPager) {
                        if (i == 0) {
                            list2.add(new AnswerSection(true, mResults.get(i).getTestPaperSectionInfo().getSectionNumber() + "、" + mResults.get(i).getTestPaperSectionInfo().getSectionName(), false));
                        } else if (!mResults.get(i).getTestPaperSectionInfo().getSectionNumber().equals
                                (mResults.get(i - 1).getTestPaperSectionInfo().getSectionNumber())) {
                            list2.add(new AnswerSection(true, mResults.get(i).getTestPaperSectionInfo().getSectionNumber() + "、" + mResults.get(i).getTestPaperSectionInfo().getSectionName(), false));
                        }
                    }
                    list2.add(new AnswerSection(mResults.get(i)));
                }
                //弹出上拉窗口
                final AnswerDialog answerDialog = new AnswerDialog(this);
                answerDialog.setData(list2)
                        .setPosition(currenPositon)
                        .setIsPaper(isPager)
                        .setOnClickBottomListener(new AnswerDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(int smollPostion) {
                                LogUtils.i("onPositiveClick题号：" + smollPostion);
                                EventBus.getDefault().post(new StudentAnswerEvent(6006,
                                        smollPostion, currenPositon, durationStart, durationStudent));
                                answerDialog.dismiss();

                            }
                        }).show();
                break;
            case R.id.tv_back:
                final CollectDialog dialog = new CollectDialog(PreviewAnswerPaperActivity.this);
                dialog.setTitle("提示")
                        .setMessage("确定不继续作答了吗？")
                        .setPositive("确定")
                        .setNegtive("取消")
                        .setSingle(false).setError(false)
                        .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                EventBus.getDefault().post(new MessageEvent3("S02"));
                                EventBus.getDefault().post(new MessageEvent());

                                EventBus.getDefault().post(new StudentAnswerEvent(7003, durationStart, durationStudent, "S01"));

                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();

                break;
            case R.id.tv_commit:
                // Gathers the unanswered questions. If there are any, the dialog lets the user
                // submit anyway or jump to one of them. If there are none, a plain confirmation
                // asks before submitting.
                List<Result> list = new ArrayList<>();
                for (int i = 0; i < mResults.size(); i++) {
                    if (!mResults.get(i).isAnswer) {
                        list.add(mResults.get(i));
                    }
                }
                if (EmptyUtils.isNotEmpty(list)) {
                    final AnswerPagerDialog answerPagerDialog = new AnswerPagerDialog(this);
                    answerPagerDialog.setData(list)
                            .setIsPaper(isPager)
                            .setOnClickBottomListener(new AnswerPagerDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {

                                    // Submitting despite gaps posts the same 7003 event with "S02"
                                    // as time running out.
                                    EventBus.getDefault().post(new StudentAnswerEvent(7003, durationStart, durationStudent, "S02"));
                                    answerPagerDialog.dismiss();
                                }

                                @Override
                                public void onJumpClick(int smollPostion) {

                                    EventBus.getDefault().post(new StudentAnswerEvent(6006,
                                            smollPostion, currenPositon, durationStart, durationStudent));
                                    answerPagerDialog.dismiss();

                                }
                            }).show();
                } else {
                    // Every question is flagged as answered, so only a yes/no confirmation is
                    // needed before posting the submit event.
                    final CollectDialog dialog2 = new CollectDialog(PreviewAnswerPaperActivity.this);
                    dialog2.setTitle("提示")
                            .setMessage("您已完成所有题目，确定要交卷吗？")
                            .setPositive("确定")
                            .setNegtive("取消")
                            .setSingle(false).setError(false)
                            .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    EventBus.getDefault().post(new StudentAnswerEvent(7003, durationStart, durationStudent, "S02"));

                                    dialog2.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    dialog2.dismiss();
                                }
                            }).show();


                }

                break;
        }
    }

    /**
     * The hardware back key is consumed and replaced by the same leave confirmation as tv_back.
     * Here the 7003 event with "S01" is posted before the two message events, and the dialog is
     * dismissed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            final CollectDialog dialog = new CollectDialog(this);
            dialog.setTitle("提示")
                    .setMessage("确定不继续作答了吗？")
                    .setPositive("确定")
                    .setNegtive("取消")
                    .setSingle(false).setError(false)
                    .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            EventBus.getDefault().post(new StudentAnswerEvent(7003, durationStart, durationStudent, "S01"));

                            EventBus.getDefault().post(new MessageEvent3("S02"));
                            EventBus.getDefault().post(new MessageEvent());
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();
            //由确认框决定是否退出
            return true;
        }
        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
