/*
 * Shows a student's submitted answers for review, one question at a time, with a header for score,
 * time, marking state and error rate. initData either asks the presenter for the answers or, in
 * the "M01" modify case, takes them from the intent extras. onSuccess then fills the question
 * list, resets the selection map and shows the first question in a PreviewAfterAnswerFragment.
 * Choosing a question from the list, the answer-card dialog or a 6008 event always runs the same
 * steps: store the position, refresh the header, swap the fragment and update the highlight.
 * StudentAnswerEvent 5008 pulls an audio src out of question HTML into a MediaPlayer, and a 100 ms
 * Handler timer keeps the play icon, times and seek bar in step with it.
 */
package com.norvario.education.preview.pager;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.norvario.education.R;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.AnswerSection;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.TestPaperExamGroup;
import com.norvario.education.entity.TestPaperInfo;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.mvp.BaseMVPActivity;
import com.norvario.education.presenter.IPreViewAfterAnswerPresenter;
import com.norvario.education.presenter.contract.IPreViewAfterAnswerContract;
import com.norvario.education.preview.action.PreviewAfterAnswerFragment;
import com.norvario.education.preview.adapter.PaperIndexAdapter;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.dialog.AfterAnswerDialog;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

//答完试题后的查阅界面

public class PreViewAfterAnswerActivity extends BaseMVPActivity<IPreViewAfterAnswerPresenter> implements IPreViewAfterAnswerContract.View {
    /**
     * Intent extra keys shared by the three launch helpers and initData; KEY_NUM carries the
     * isModify flag, not a number.
     */
    private static final String KEY_TASK_ID = "Key_task_id";
    private static final String KEY_COURSE_ID = "key_course_id";
    private static final String KEY_APPRAISE = "KEY_APPRAISE";
    /**
     * Carries the mode code; wherever the code compares it with "M01", that value hides scores and
     * error rates.
     */
    private static final String KEY_MODITY = "modity";
    private static final String KEY_IS_EXAMINATION = "isExamination";
    private static final String KEY_RESULE = "key_resule";
    private static final String KEY_NUM = "key_num";
    private static final String KEY_DATA = "key_data";
    private PaperIndexAdapter mAdapter;
    /**
     * modifyAfterSubmit holds the KEY_MODITY value and is also passed on to every fragment created
     * here.
     */
    private String taskId, courseId, modifyAfterSubmit;
    private LoadService loadService;
    /**
     * Set in initData (false for "M01", true otherwise), passed to getAnswer and returned to the
     * presenter through isCommit().
     */
    private boolean isCommit = true;
    private boolean isModify = false;
    private boolean isAppraise;
    /**
     * One entry per listed question; a list position indexes this list, the adapter, states and
     * the fragment arguments alike.
     */
    private ArrayList<Result> mResults = new ArrayList<Result>();
    private CourseDetailResponse response;
    private boolean isPaper;
    /**
     * Filled by onScore and handed to the answer-card dialog.
     */
    private float studentScore;
    /**
     * Position last chosen; the answer-card dialog opens on it.
     */
    private int currentSelectPostion = 0;
    /**
     * Selection flags by list position, all set false in onSuccess, then given to the adapter
     * together with the chosen position.
     */
    HashMap<Integer, Boolean> states = new HashMap<>();
    /**
     * Static, so it is shared by all instances; playOrPause sets it to "pause" on every call.
     */
    public static String which = "";
    private List<TestPaperInfo> mData;
    /**
     * src of the audio last loaded; a 5008 event compares against it to decide whether to replace
     * the player.
     */
    private String musicUrl = "";
    /**
     * Received in onSuccess and passed to every fragment this activity creates.
     */
    private boolean isTimeEnd;
    /**
     * Formats millisecond positions as minutes and seconds, for example 75000 -> "01:15".
     */
    private SimpleDateFormat time = new SimpleDateFormat("mm:ss");
    {
        // UTC keeps the local zone offset out of the result, so a position of 0 prints "00:00".
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    private LinearLayoutManager manager;
    //是否是模拟试题
    private boolean isExamination = false;

    @BindView(R.id.tv_answer)
    TextView tv_answer;//答题卡
    @BindView(R.id.tv_curr_index)
    TextView tv_curr_index;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_points)
    TextView tv_points;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    @BindView(R.id.activity_answer_paper)
    LinearLayout mActivityAnswerPaper;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.tv_paper_title)
    ImageView tv_paper_title;
    @BindView(R.id.ll_paper_title)
    LinearLayout ll_paper_title;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tv_paper_name)
    TextView mTvPaperName;
    @BindView(R.id.start_time)
    TextView tvStartTime;
    @BindView(R.id.totalTime)
    TextView totalTime;
    /**
     * Counts playOrPause calls; at 1000 it drops back to 2, so it stays below 1000.
     */
    private int flag = 0;
    /**
     * Null until the first 5008 event carrying audio; replaced when a different src arrives.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True once the question's audio is prepared; until then play and the progress timer wait.
     */
    private boolean mIsPrepared;

    //modity   M01不显示分数和错误率
    public static void newIntent(Activity activity, String taskId, String courseId, String modity, boolean isAppraise, boolean isExamination) {
        // Starts the normal review; no result extras are sent, so initData fetches from the
        // presenter.
        Intent intent = new Intent(activity, PreViewAfterAnswerActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_MODITY, modity);
        intent.putExtra(KEY_APPRAISE, isAppraise);
        intent.putExtra(KEY_IS_EXAMINATION, isExamination);
        activity.startActivity(intent);
    }

    /**
     * Sends already built results and paper data as Serializable extras; initData reads them only
     * when modity is "M01" and isModify is true. isExamination is not sent, so it reads as false.
     */
    public static void newIntentModify(Activity activity, String taskId, String courseId, String modity, ArrayList<Result> mReulst, boolean isModify, List<TestPaperInfo> data, boolean isAppraise) {
        Intent intent = new Intent(activity, PreViewAfterAnswerActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_MODITY, modity);
        intent.putExtra(KEY_RESULE, mReulst);
        intent.putExtra(KEY_NUM, isModify);
        intent.putExtra(KEY_DATA, (Serializable) data);
        intent.putExtra(KEY_APPRAISE, isAppraise);
        activity.startActivity(intent);
    }

    /**
     * Always uses mode "M02", so initData takes the fetch path with isCommit true.
     */
    public static void newIntentExamination(Activity activity, String taskId, String courseId, boolean isExamination) {
        Intent intent = new Intent(activity, PreViewAfterAnswerActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_IS_EXAMINATION, isExamination);
        intent.putExtra(KEY_MODITY, "M02");
        activity.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_after_answer_new;
    }

    @Override
    protected IPreViewAfterAnswerPresenter createPresenter() {
        return new IPreViewAfterAnswerPresenter(this);
    }

    /**
     * Sets up the question list. refreshData is registered here for StudentAnswerEvent, and
     * onDestroy unregisters it.
     */
    @Override
    public void initView() {
        //注册eventbus事件
        registerEventBus(this);
        //各个考题布局
        manager = new LinearLayoutManager(this);
        // The manager is kept in a field so later selections can scroll the chosen row to the top.
        mRv.setLayoutManager(manager);
        mAdapter = new PaperIndexAdapter(this);
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a row selects that question: store the position, refresh the header,
                // then show its fragment.
                currentSelectPostion = position;
                getPosition(position);
                // commitAllowingStateLoss lets the swap go through even after the activity state
                // was saved; such a swap is not restored.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.framelayoutdemo, PreviewAfterAnswerFragment.newInstance(mResults.get(position).getBean(),
                                mResults.get(position).getPosition(), mResults.get(position).getSubPos(), modifyAfterSubmit, isAppraise, mResults.size(), mResults.get(position).getSmallPosition(), isTimeEnd))
                        .commitAllowingStateLoss();

                // Marks the tapped position in the adapter's selection flags, then redraws the
                // list.
                mAdapter.getStates(states, position);
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Refreshes the header for one result: index, total, overall score, time taken, marking state,
     * points and error rate. The time taken is read from response and is left as is when there is none.
     */
    private void getPosition(int position) {
        // Display is one-based: position 0 shows "1", next to "/" plus the adapter's item count,
        // e.g. "/12".
        tv_curr_index.setText(String.valueOf(position + 1));
        tv_total.setText("/" + mAdapter.getItemCount());
        //将获取过来的值放入百分比格式中
        NumberFormat fmt = NumberFormat.getPercentInstance();
        // With no fraction digits the percent format rounds to whole percents, e.g. 0.256 ->
        // "26%".
        fmt.setMinimumFractionDigits(0);
        if (modifyAfterSubmit.equals("M01")) {
            tv_score.setText("--");
            tv_score.setTextColor(getResources().getColor(R.color.color_333333));//字体黑色
        } else {
            // Overall score comes from the first data entry of response.
            tv_score.setText(response.getData().get(0).getStudentScore()+"分");
        }
        // In the modify path response is null; the "M01" score branch and this check keep the
        // header from reading it.
        if (response != null) {
            // durationStudent is a string parsed to int before TimeUtils formats it; a non-numeric
            // value throws NumberFormatException.
            tv_time.setText(TimeUtils.FormatMiss2(Integer.parseInt(response.getData().get(0).getDurationStudent())));
        }
        //防止出现subPos不靠谱
        if (mResults.get(position).getSubPos() >= 0) {
            //保证状态不为空
            if (StringUtil.isNotEmpty(mResults.get(position).getBean().getTestPaperExamGroup().get(mResults.get(position).getSubPos()).getGroupExamInfo().getIsMark())) {
                //判断是否已经批改
                if (mResults.get(position).getBean().getTestPaperExamGroup().get(mResults.get(position).getSubPos()).getGroupExamInfo().getIsMark().equals("I01")) {
                    //已经批改
                    String f = mResults.get(position).getBean().getTestPaperExamGroup().get(mResults.get(position).getSubPos()).getGroupExamInfo().getScore() + "";
                    //不显示分数
                    if (modifyAfterSubmit.equals("M01")) {
                        // A non-negative subPos means the question sits in a group, so marking
                        // data is read from that group's exam info.
                        tv_points.setText("--");
                        tv_points.setTextColor(getResources().getColor(R.color.color_333333));//字体黑色
                    } else {
                        tv_points.setText(f+"分");
                    }
                    // Only isMark "I01" counts as marked; any other or empty value shows "--" and
                    // the waiting state.
                    tv_state.setText("已批改");
                } else {
                    tv_points.setText("--");
                    tv_state.setText("等待老师批改");
                }
            } else {
                tv_points.setText("--");
                tv_state.setText("等待老师批改");
            }
            // A null percent shows "--" in any mode.
            if (mResults.get(position).getBean().getTestPaperExamGroup().get(mResults.get(position).getSubPos()).getGroupExamInfo().getPercent() == null) {
                tv_percent.setText("( 错误率 -- )");
                tv_percent.setTextColor(getResources().getColor(R.color.color_333333));//字体黑色

            } else {
                if (modifyAfterSubmit.equals("M01")) {
                    tv_percent.setText("( 错误率 -- )");
                    tv_percent.setTextColor(getResources().getColor(R.color.color_333333));//字体黑色
                } else {
                    tv_percent.setText("(错误率 " + fmt.format(mResults.get(position).getBean().getTestPaperExamGroup().get(mResults.get(position).getSubPos()).getGroupExamInfo().getPercent()) + " )");
                    tv_percent.setTextColor(getResources().getColor(R.color.color_333333));//字体黑色
                    // 0.5 and above is red, lower is menu_color; e.g. 0.5 shows "50%" in red, 0.49
                    // shows "49%" in menu_color.
                    if (mResults.get(position).getBean().getTestPaperExamGroup().get(mResults.get(position).getSubPos()).getGroupExamInfo().getPercent() >= 0.5) {
                        tv_percent.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_percent.setTextColor(getResources().getColor(R.color.menu_color));
                    }
                }
            }
        } else {
            // A negative subPos means a standalone question; the same marking and error-rate rules
            // apply to its exam question.
            if (StringUtil.isNotEmpty(mResults.get(position).getBean().getExamQuestion().getIsMark())) {
                if (mResults.get(position).getBean().getExamQuestion().getIsMark().equals("I01")) {
                    //已经批改
                    String f = mResults.get(position).getBean().getExamQuestion().getScore() + "";
                    if (modifyAfterSubmit.equals("M01")) {
                        tv_points.setText("--");
                        tv_points.setTextColor(getResources().getColor(R.color.color_333333));//字体黑色
                    } else {
                        tv_points.setText(f+"分");
                    }
                    tv_state.setText("已批改");
                } else {
                    tv_points.setText("--");
                    tv_state.setText("等待老师批改");
                }
            } else {
                tv_points.setText("--");
                tv_state.setText("等待老师批改");
            }
            if (mResults.get(position).getBean().getExamQuestion().getPercent() == null) {
                tv_percent.setText("( 错误率 -- )");
                tv_percent.setTextColor(getResources().getColor(R.color.color_333333));//字体黑色
            } else {
                if (modifyAfterSubmit.equals("M01")) {
                    tv_percent.setText("( 错误率 -- )");
                    tv_percent.setTextColor(getResources().getColor(R.color.color_333333));//字体黑色
                } else {
                    tv_percent.setText("( 错误率 " + fmt.format(mResults.get(position).getBean().getExamQuestion().getPercent()) + " )");
                    // Same 0.5 threshold as the grouped case.
                    if (mResults.get(position).getBean().getExamQuestion().getPercent() >= 0.5) {
                        tv_percent.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_percent.setTextColor(getResources().getColor(R.color.menu_color));
                    }
                }
            }

        }
    }

    @Override
    public void initData() {
        //获取跳转传递的值
        taskId = getIntent().getStringExtra(KEY_TASK_ID);
        // Extras missing from the launching helper fall back to null strings and false booleans.
        courseId = getIntent().getStringExtra(KEY_COURSE_ID);
        modifyAfterSubmit = getIntent().getStringExtra(KEY_MODITY);
        isModify = getIntent().getBooleanExtra(KEY_NUM, false);
        isAppraise = getIntent().getBooleanExtra(KEY_APPRAISE, false);
        isExamination = getIntent().getBooleanExtra(KEY_IS_EXAMINATION, false);
        // Retry from a LoadSir state shows loading, then fetches again; in the modify case it only
        // reloads the extras into the fields.
        loadService = LoadSir.getDefault().register(this, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                if (!isModify) {
                    //答完试题后获取答案
                    mPresenter.getAnswer(courseId, taskId, isCommit, isExamination);
                } else {
                    mResults = (ArrayList<Result>) getIntent().getSerializableExtra(KEY_RESULE);
                    mData = (List<TestPaperInfo>) getIntent().getSerializableExtra(KEY_DATA);
                }
            }
        });
        // The intent extras are used only when modity is "M01" and isModify is set; that branch
        // makes no request and passes the extras to onSuccess directly. Every other case fetches from
        // the presenter.
        if (modifyAfterSubmit.equals("M01")) {
            // isCommit must be set before getAnswer, which reads it.
            isCommit = false;
            if (!isModify) {
                //答完试题后获取答案
                mPresenter.getAnswer(courseId, taskId, isCommit, isExamination);
            } else {
                isModify = true;
                mResults = (ArrayList<Result>) getIntent().getSerializableExtra(KEY_RESULE);
                mData = (List<TestPaperInfo>) getIntent().getSerializableExtra(KEY_DATA);
                // Nothing was fetched, so response is null and isPaper and isTimeEnd keep their
                // default false.
                onSuccess(mResults, response, isPaper, isTimeEnd);
            }
        } else {
            // Any mode other than "M01", null excepted since equals on it throws, fetches with
            // isCommit true.
            isCommit = true;
            mPresenter.getAnswer(courseId, taskId, isCommit, isExamination);
        }
    }

    @OnClick({R.id.tv_answer, R.id.tv_back, R.id.tv_paper_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both icon calls need mediaPlayer prepared, which happens only after a 5008 event has
            // loaded audio. changePlay sets the icon from the state before the toggle, and
            // playOrPause then sets it again after toggling.
            case R.id.tv_paper_title:
                // Posted on every tap, before the prepared check, so it goes out even when no
                // audio is ready.
                EventBus.getDefault().post(new StudentAnswerEvent(7008));
                if (mIsPrepared) {
                    changePlay();
                    playOrPause();
                }
                break;
            case R.id.tv_answer:
                // Builds the answer-card rows; for papers a section header goes in wherever a
                // section number differs from the previous row's.
                List<AnswerSection> sections = new ArrayList<>();
                for (int i = 0; i < mResults.size(); i++) {
                    if (isPaper) {
                        if (i == 0) {
                            // Header text is section number, "、", then section name; e.g. numbers
                            // 1,1,2 give header, row, row, header, row.
                            sections.add(new AnswerSection(true, mResults.get(i).getTestPaperSectionInfo().getSectionNumber() + "、" + mResults.get(i).getTestPaperSectionInfo().getSectionName(), false));
                            sections.add(new AnswerSection(mResults.get(i)));
                        } else {
                            if (mResults.get(i).getTestPaperSectionInfo().getSectionNumber().equals(mResults.get(i - 1).getTestPaperSectionInfo().getSectionNumber())) {
                                sections.add(new AnswerSection(mResults.get(i)));
                            } else {
                                sections.add(new AnswerSection(true, mResults.get(i).getTestPaperSectionInfo().getSectionNumber() + "、" + mResults.get(i).getTestPaperSectionInfo().getSectionName(), false));
                                sections.add(new AnswerSection(mResults.get(i)));
                            }
                        }
                    } else {
                        // Non-paper results give a flat list with no headers.
                        sections.add(new AnswerSection(mResults.get(i)));
                    }
                }
                final AfterAnswerDialog dialog = new AfterAnswerDialog(this);
                dialog.setData(sections).setPosition(currentSelectPostion)
                        .setIsPaper(isPaper)
                        .setStudentScore(studentScore)
                        .setOnClickBottomListener(new AfterAnswerDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(int position) {
                                // Choosing in the dialog repeats the row-tap steps, then scrolls
                                // the list and closes the dialog.
                                LogUtils.i("onPositiveClick题号：" + position);
                                mAdapter.getStates(states, position);
                                currentSelectPostion = position;
                                getPosition(position);
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.framelayoutdemo, PreviewAfterAnswerFragment.newInstance(mResults.get(position).getBean(), mResults.get(position).getPosition(),
                                                mResults.get(position).getSubPos(), modifyAfterSubmit, isAppraise, mResults.size(), mResults.get(position).getSmallPosition(), isTimeEnd))
                                        .commitAllowingStateLoss();
                                mAdapter.notifyDataSetChanged();
                                // Offset 0 puts the chosen row at the top of the list.
                                manager.scrollToPositionWithOffset(position, 0);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.tv_back:
                // MessageEvent is posted before finishing; the back key does the same.
                EventBus.getDefault().post(new MessageEvent());
                finish();
                break;
        }
    }

    @Override
    public void onEmpty() {
        // No answers: show the empty state and close the screen.
        loadService.showCallback(EmptyCallback.class);
        finish();
    }

    @Override
    public void onError() {
        // Errors show the empty state but keep the screen open.
        loadService.showCallback(EmptyCallback.class);
    }

    @Override
    public void onFailure() {
        // Network failure shows the retry state handled by the reload listener in initData.
        loadService.showCallback(NetErrorCallback.class);
    }

    @Override
    public boolean isCommit() {
        return isCommit;
    }

    @Override
    public void onSuccess(ArrayList<Result> mResults, CourseDetailResponse response, boolean isPaper, boolean isTimeEnd) {
        // All four arguments are stored before getPosition(0), which reads them.
        this.isTimeEnd = isTimeEnd;
        this.mResults = mResults;
        this.response = response;
        this.isPaper = isPaper;
        mAdapter.setPaper(isPaper);
        mAdapter.setNewData(mResults);
        getPosition(0);

        // Every position starts unselected, then position 0 is marked.
        for (int i = 0; i < mResults.size(); i++) {
            states.put(i, false);//初始状态都未选中
        }
        mAdapter.getStates(states, 0);
        // The first fragment is shown only when there is at least one result.
        if (mResults != null && mResults.size() > 0) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayoutdemo, PreviewAfterAnswerFragment.newInstance(mResults.get(0).getBean(), mResults.get(0).getPosition(), mResults.get(0).getSubPos(),
                            modifyAfterSubmit, isAppraise, mResults.size(), mResults.get(0).getSmallPosition(), isTimeEnd))
                    .commitAllowingStateLoss();
        }
        // Swaps the LoadSir loading state for the real content.
        loadService.showSuccess();
    }

    @Override
    public void onScore(float studentScore) {
        this.studentScore = studentScore;
    }

    @Override
    public void onShowTip(String errmsg) {
        ToastUtils.showShortToast(errmsg);
    }

    //监听点击退出按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key behaves like tv_back: post MessageEvent and finish, then still passes the event
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new MessageEvent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //点击某一个指定的题目
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(StudentAnswerEvent event) {
        // Event codes handled: 6003 pauses audio, 6008 selects a question, 5008 loads question
        // audio; others are ignored.
        switch (event.getAnswerType()) {
            case 6003:
                // Pauses only if playing; the icon changes to the pause drawable.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_pause_green));
                }
                break;
            case 6008:
                if (mResults != null && mResults.size() > 0) {
                    // Uses the event's position with the same steps as a dialog choice.
                    currentSelectPostion = event.getPosition();
                    getPosition(event.getPosition());
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.framelayoutdemo, PreviewAfterAnswerFragment.newInstance(mResults.get(event.getPosition()).getBean(), mResults.get(event.getPosition()).getPosition(),
                                    mResults.get(event.getPosition()).getSubPos(), modifyAfterSubmit, isAppraise, mResults.size(), mResults.get(event.getPosition()).getSmallPosition(), isTimeEnd))
                            .commitAllowingStateLoss();
                    mAdapter.getStates(states, event.getPosition());
                    mAdapter.notifyDataSetChanged();
                    manager.scrollToPositionWithOffset(event.getPosition(), 0);
                }
                break;
            case 5008:
                // mCurrentPath holds question HTML; the src of its audio element is taken with
                // jsoup.
                if (StringUtil.isNotEmpty(event.getmCurrentPath())) {
                    ll_paper_title.setVisibility(View.VISIBLE);
                    String html = event.getmCurrentPath();
                    try {
                        Document d = Jsoup.parse(html);
                        Elements qDiv = d.select("audio");
                        Log.e("mytag", qDiv.select("audio").attr("src"));
                        String s = qDiv.select("audio").attr("src");
                        // Cleared before any player change so the timer and the play button wait
                        // for the new onPrepared.
                        mIsPrepared = false;
                        // Same src: the player is rebuilt or reset and prepared again, so playback
                        // restarts from the beginning.
                        if (s.equals(musicUrl)) {
                            if (mediaPlayer == null) {
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setDataSource(s);
                                // prepareAsync() loads the audio off the main thread.
                                mediaPlayer.prepareAsync();
                            } else {
                                // reset returns the player to idle, which setDataSource needs.
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(s);
                                mediaPlayer.prepareAsync();
                            }
                        } else {
                            // New src: the old player is stopped and released before a new one is
                            // made.
                            musicUrl = s;
                            // 停止播放并释放资源
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(musicUrl);
                            mediaPlayer.prepareAsync();
                        }
                        // The player's events arrive on this thread after this handler returns,
                        // so the listeners set here are in place when preparing ends.
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mIsPrepared = true;
                                // Progress and max are both in milliseconds, so the bar spans the
                                // whole track.
                                seekBar.setProgress(mp.getCurrentPosition());
                                seekBar.setMax(mp.getDuration());
                                totalTime.setText(time.format(mp.getDuration()));
                                tvStartTime.setText(time.format(mp.getCurrentPosition()));
                            }
                        });
                        // Audio that fails to load hides the bar, as a failed prepare did.
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                // Errors after preparing leave the bar visible; returning false
                                // lets MediaPlayer go on to call the completion listener.
                                if (!mIsPrepared) {
                                    ll_paper_title.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        });
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // At the end of a track the icon goes back to the pause drawable.
                                tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_pause_green));
                            }
                        });
                    } catch (Exception e) {
                        // Any exception, for example from setDataSource, hides the audio bar.
                        e.printStackTrace();
                        ll_paper_title.setVisibility(View.GONE);
                    }
                } else {
                    // HTML with no path hides the bar and pauses any playing audio.
                    ll_paper_title.setVisibility(View.GONE);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_pause_green));
                    }
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the event bus, then releases the player and the timer.
        super.onDestroy();
        unregisterEventBus(this);
        quit();
    }

    /**
     * Created on the main thread with the activity, so the runnable's view updates run there.
     */
    public Handler handler = new Handler();
    public Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            // A player still preparing is not read; the timer looks again in 100 ms.
            if (!mIsPrepared) {
                // While preparing, the player is not read; the timer tries again in 100 ms.
                handler.postDelayed(this, 100);
                return;
            }
            // Play drawable while playing, pause drawable otherwise.
            if (mediaPlayer.isPlaying()) {
                tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_play_green));
            } else {
                tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_pause_green));
            }
            totalTime.setText(time.format(mediaPlayer.getDuration()));
            tvStartTime.setText(time.format(mediaPlayer.getCurrentPosition()));
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            // A new seek listener is set on each tick; only user drags with a prepared player
            // seek.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (b && mIsPrepared) {
                        mediaPlayer.seekTo(seekBar.getProgress());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // Reschedules itself every 100 ms until quit removes it.
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Starts the timer and flips between playing and paused; needs mediaPlayer non-null, which the
     * mIsPrepared check in onViewClicked ensures.
     */
    public void playOrPause() {
        handler.post(runnable);
        flag++;
        if (flag >= 1000) {
            flag = 2;
        }
        which = "pause";
        // Playing -> pause and show the pause drawable; paused -> start and show the play
        // drawable.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_pause_green));
        } else {
            mediaPlayer.start();
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_play_green));
        }
    }

    /**
     * Sets the icon from the state before toggling: the pause drawable while playing, the play
     * drawable while paused.
     */
    private void changePlay() {
        if (mediaPlayer.isPlaying()) {
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_pause_green));
        } else {
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_play_green));
        }
    }

    //释放播放器及定时器资源
    private void quit() {
        // Acts only when a player exists: stops the timer first, so no tick reads a released
        // player, then stops and releases.
        if (mediaPlayer != null) {
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            mediaPlayer.stop();
            mediaPlayer.release();
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
