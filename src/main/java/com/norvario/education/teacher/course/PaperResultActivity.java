/*
 * Teacher-side screen shown while a pushed paper is being answered: it hosts a
 * PaperStatisticsFragment in fl_content, runs an elapsed-time clock and manages two answer-display
 * switches. newIntent packs the extras that onCreate reads back. Confirming the end dialog calls
 * endPush, stops the clock and sets isEnd and Constants.IS_END_ANSWER. A successful submitPaper
 * response swaps the visible switch row and, when the response allows it, refreshes the
 * statistics. Student-commit events arriving over EventBus also refresh the statistics. Back
 * navigation is held until isEnd is set unless a child fragment consumes it, and onDestroy clears
 * the shared Constants flags.
 */
package com.norvario.education.teacher.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.entity.StudentCommitPaperMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiCurrency;
import com.norvario.education.student.course.PaperStatisticsFragment;
import com.norvario.education.teacher.adapter.ExamSectionBean;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PaperResultActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_end)
    TextView mTvEnd;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tv_paper_name)
    TextView mTvPaperName;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.display_answer)
    SwitchView display_answer;
    @BindView(R.id.end_display_answer)
    SwitchView end_display_answer;
    @BindView(R.id.chronometer)
    Chronometer chronometer;
    @BindView(R.id.ll_display_answer)
    LinearLayout ll_display_answer;
    @BindView(R.id.ll_end_display_answer)
    LinearLayout ll_end_display_answer;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private static final String KEY_EXAM_LIST = "EXAM_LIST";
    private static final String KEY_TASK = "TASK";
    private static final String KEY_COURSE_ID = "courseId";
    private static final String KEY_IS_PAGER = "isPager";//是否是试卷
    private static final String KEY_PAGER = "paperId";
    /**
     * Created in onCreate and refreshed both by student-commit events and after the end of
     * answering succeeds.
     */
    private PaperStatisticsFragment mPaperStatisticsFragment;
    /**
     * isPager and pagerId come from the intent and are handed to getClassRoom once answering has
     * ended.
     */
    private boolean isPager;
    private String pagerId;
    /**
     * Becomes true only after the end dialog is confirmed; onBackPressed uses it to decide whether
     * the screen may close.
     */
    private boolean isEnd = false;

    /**
     * The section list travels as a Serializable extra, so every ExamSectionBean in it must be
     * serializable for the intent to be delivered.
     */
    public static void newIntent(Activity activity, ArrayList<ExamSectionBean> examSections, String taskId, String courseId,
                                 boolean isPager, String pagerId) {
        Intent intent = new Intent(activity, PaperResultActivity.class);
        intent.putExtra(KEY_EXAM_LIST, examSections);
        intent.putExtra(KEY_TASK, taskId);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_IS_PAGER, isPager);
        intent.putExtra(KEY_PAGER, pagerId);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_result);
        ButterKnife.bind(this);
        // Registration here is paired with the unregister in onDestroy; studentCommit only
        // receives events between the two.
        EventBus.getDefault().register(this);
        String taskId = getIntent().getStringExtra(KEY_TASK);
        String courseId = getIntent().getStringExtra(KEY_COURSE_ID);
        isPager = getIntent().getBooleanExtra(KEY_IS_PAGER, false);
        pagerId = getIntent().getStringExtra(KEY_PAGER);
        ArrayList<ExamSectionBean> examSections = (ArrayList<ExamSectionBean>) getIntent().getSerializableExtra(KEY_EXAM_LIST);
        mPaperStatisticsFragment = PaperStatisticsFragment.newInstancePushPager(taskId, true, false, courseId);
        FragmentUtils.addFragment(getSupportFragmentManager(), mPaperStatisticsFragment, R.id.fl_content);

        // The timer is shown in its own format: the tick listener overwrites the Chronometer's
        // text with the time elapsed since the base.
        chronometer.setText("00:00:00");
        // Setting the base to the current elapsed realtime makes the clock count from the moment
        // the screen is created.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The value counts elapsed seconds since the base, e.g. 3725
                // gives 01:02:05 if FormatMiss formats it as hours, minutes and seconds.
                miss[0] = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
                PaperResultActivity.this.chronometer.setText(TimeUtils.FormatMiss(miss[0]));
            }
        });
        chronometer.start();
        // Both switches start from the values last stored in CommonDatas, so their state carries
        // over between sessions of this screen.
        end_display_answer.setOpened(CommonDatas.getEndDisplayAnswer());
        display_answer.setOpened(CommonDatas.getDisplayAnswer());
        // Before answering ends only the end-display row is shown; endPush's success handler hides
        // it and shows the live display row instead.
        ll_end_display_answer.setVisibility(View.VISIBLE);
        ll_display_answer.setVisibility(View.GONE);
    }

    /**
     * Holds the last elapsed-second count written by the tick listener.
     */
    private int[] miss = {0};

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void studentCommit(StudentCommitPaperMsg data) {
        // Runs on the main thread, so the statistics fragment can update its views directly.
        mPaperStatisticsFragment.getStatTaskStat();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These static flags are cleared so they do not carry over to the next screen that reads
        // them.
        Constants.IS_END_ANSWER = false;
        Constants.IS_PUSH_EXAMPLE_FROM_PAPER = false;
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.display_answer, R.id.end_display_answer,R.id.tv_end})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.display_answer:
                // The stored value and the submitPaper code both follow the switch's state at
                // click time: I01 when open, I02 when closed, always with M03.
                CommonDatas.setDisplayAnswer(display_answer.isOpened());
                if (display_answer.isOpened()) {
                    LocalControlUtils.openFireInterface("submitPaper", "I01", "M03", CommonDatas.getAccountId(), "");
                } else {
                    LocalControlUtils.openFireInterface("submitPaper", "I02", "M03", CommonDatas.getAccountId(), "");
                }
                break;
            case R.id.end_display_answer:
                // Only stored here; endPush reads it later to choose between the I01 and I02
                // request.
                CommonDatas.setEndDisplayAnswer(end_display_answer.isOpened());
                break;
            case R.id.tv_end:
                // On confirmation, isEnd, the stopped clock and IS_END_ANSWER take effect at once,
                // independent of the outcome of the request that endPush starts.
                new MaterialDialog.Builder(this)
                        .title("提示！")
                        .content("是否结束作答？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                endPush();
                                isEnd = true;
                                chronometer.stop();
                                Constants.IS_END_ANSWER = true;
                            }
                        }).show();
                break;
        }
    }

    //结束作答
    private void endPush() {
        // A class state of "paper" with action "nothing" is saved before the submit request is
        // sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "nothing");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LocalControlUtils.saveClassState("paper", jsonObject.toString());
        // The two branches differ only in the code sent, I01 when end-display is on and I02
        // otherwise; their callbacks are identical.
        if (CommonDatas.getEndDisplayAnswer()) {
            new LocalApiCurrency().Currency("submitPaper", "I01", "M03",
                    CommonDatas.getAccountId(), "", new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse model) {
                            // Any success response swaps the rows and copies the end switch's
                            // state into the live switch and CommonDatas, whatever the response
                            // code.
                            ll_end_display_answer.setVisibility(View.GONE);
                            ll_display_answer.setVisibility(View.VISIBLE);
                            display_answer.setOpened(end_display_answer.isOpened());
                            CommonDatas.setDisplayAnswer(display_answer.isOpened());
                            Constants.TEACHER_CURENT_PUSH_EXAMPLE_STATE = true;
                            // The statistics are refreshed and the end button hidden only when the
                            // code is "0" and the message is non-empty; otherwise the button stays
                            // visible.
                            if (model.getCode().equals("0")) {
                                if (StringUtil.isNotEmpty(model.getMessage())) {
                                    showToast(model.getMessage());
                                    mPaperStatisticsFragment.setCommited();
                                    mPaperStatisticsFragment.getStatTaskStat();
                                    mPaperStatisticsFragment.getClassRoom(isPager, pagerId);
                                    mTvEnd.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onError(String s) {
                            // Errors and failures are reported with the application context and
                            // leave the switch rows unchanged.
                            Toast.makeText(Utils.getContext(), s, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure() {
                            Toast.makeText(Utils.getContext(), "结束作答失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            new LocalApiCurrency().Currency("submitPaper", "I02", "M03",
                    CommonDatas.getAccountId(), "", new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse model) {
                            ll_end_display_answer.setVisibility(View.GONE);
                            ll_display_answer.setVisibility(View.VISIBLE);
                            display_answer.setOpened(end_display_answer.isOpened());
                            CommonDatas.setDisplayAnswer(display_answer.isOpened());
                            Constants.TEACHER_CURENT_PUSH_EXAMPLE_STATE = true;
                            if (model.getCode().equals("0")) {
                                if (StringUtil.isNotEmpty(model.getMessage())) {
                                    showToast(model.getMessage());
                                    mPaperStatisticsFragment.setCommited();
                                    mPaperStatisticsFragment.getStatTaskStat();
                                    mPaperStatisticsFragment.getClassRoom(isPager, pagerId);
                                    mTvEnd.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onError(String s) {
                            Toast.makeText(Utils.getContext(), s, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure() {
                            Toast.makeText(Utils.getContext(), "结束作答失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (!isEnd) {
            // Before answering has ended, back first goes to the child fragment stack; if nothing
            // there handles it, a toast is shown and the activity stays open.
            if (!FragmentUtils.dispatchBackPress(getSupportFragmentManager())) {
                ToastUtils.showLongToast("请先结束答题再返回!");
            }
        } else {
            // After the end is confirmed, back behaves normally and closes the activity.
            super.onBackPressed();
        }
    }
}
