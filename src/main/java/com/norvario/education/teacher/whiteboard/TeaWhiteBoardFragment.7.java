package com.norvario.education.teacher.whiteboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;
import com.github.mikephil.charting.charts.PieChart;
import com.umeng.analytics.MobclickAgent;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;
import com.norvario.education.MainActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.CorrectInfo;
import com.norvario.education.entity.Section2;
import com.norvario.education.entity.WhiteBoardResult;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.localapi.LocalApiCurrency;
import com.norvario.education.httprequest.localapi.LocalApiStopCommit;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.CloseAnswerDialog;
import com.norvario.education.view.CollectDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the teacher's side of a whiteboard task. onViewClicked routes every bound control,
 * from collecting answers and voting through correction, rewards, ending the task and switching
 * the result tabs.
 */
@SuppressLint("ValidFragment")
public class TeaWhiteBoardFragment extends BaseFragment {
    @BindView(R.id.look_topic)
    TextView look_topic;
    @BindView(R.id.example_rv)
    RecyclerView example_rv;
    @BindView(R.id.vote_statistics)
    TextView vote_statistics;
    @BindView(R.id.mRecyclerViewClass)
    GridView mRecyclerView;
    @BindView(R.id.mRecyclerViewTeam)
    RecyclerView mRecyclerViewTeam;
    @BindView(R.id.commit_statistics)
    TextView commit_statistics;
    @BindView(R.id.mStatistics)
    LinearLayout mStatistics;
    @BindView(R.id.awdra)
    TextView awdra;
    @BindView(R.id.example_function)
    SwitchView example_function;
    @BindView(R.id.team_sort)
    TextView team_sort;
    @BindView(R.id.class_sort)
    TextView class_sort;
    @BindView(R.id.ll_vote)
    LinearLayout ll_vote;
    @BindView(R.id.student_example)
    TextView student_example;
    @BindView(R.id.fl_main)
    LinearLayout fl_main;
    @BindView(R.id.rl_answer)
    RelativeLayout rl_answer;
    @BindView(R.id.btn_submit)
    TextView btn_submit;
    @BindView(R.id.btn_over_vote)
    TextView btn_over_vote;
    @BindView(R.id.btn_over_mission)
    TextView btn_over_mission;
    @BindView(R.id.btn_correct)
    TextView btn_correct;
    @BindView(R.id.mPieChart_static)
    PieChart mPieChart_static;
    @BindView(R.id.ll_example)
    LinearLayout ll_example;
    private List<Section2> mData = new ArrayList<>();
    private String originalTitle = "";
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    private boolean rewardButton = false;
    private ArrayList<String> mutualBatchList;//互批收卷名单
    private boolean isOpenExample = false;
    private String number = "";
    private String strChartCorrect = "";
    /**
     * These static flags are shared across instances and survive this fragment, so other classes
     * can read the task state after the view is gone. They must be reset by hand when a task ends.
     */
    public static boolean isSubmit;
    public static boolean isHaveCorrect;
    public static boolean isWhiteBoardDoing;
    private HashMap<String, ArrayList<CorrectInfo>> correctInfoMap;
    private String leaderCorrectToIds;
    private boolean isLeaderCorrect = false;
    /**
     * Holds "StopLeaderCommit" when answers were collected in group-leader mode. The correct and
     * end-task branches compare against that exact string, and a null here would throw on equals.
     */
    public static String leaderType = "";
    public static boolean isStartVote;
    private List<String> onlineStudentInServer;
    private List<WhiteBoardResult> boardResults;
    private WhiteBoardFragment whiteBoardFragment;
    /**
     * Set by team or class mutual correction. When the task ends it decides whether the
     * mutual-batch collection call is sent.
     */
    public static boolean chartCorrect;

    @OnClick({R.id.btn_submit, R.id.class_sort, R.id.team_sort, R.id.student_example, R.id.awdra, R.id.btn_correct, R.id.btn_over_vote, R.id.look_topic, R.id.vote_statistics, R.id.commit_statistics, R.id.btn_over_mission, R.id.example_function})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                MobclickAgent.onEvent(getContext(), "tea_board_submit");
                stopCommit();
                break;
            case R.id.btn_over_vote:
                MobclickAgent.onEvent(getContext(), "tea_board_over_vote");
                new LocalApiCurrency().Currency("OverVote", "", "M03", CommonDatas.getAccountId(), "", new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        isStartVote = false;
                        btn_over_vote.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showShortToast(message);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                break;
            case R.id.awdra:
                // In classroom mode a classroom id of 0 means no classroom is bound. Message 1013
                // is posted to the main handler and the click returns at once, so no reward is
                // sent. The same guard opens each correction branch.
                if (Constants.isClassroom) {
                    if (CommonDatas.getAppClassRoomId()==0){
                        Message message = new Message();
                        message.what = 1013;
                        handlerMain.sendMessage(message);
                        return;
                    }
                }
                // isFastClick returns false for repeated taps, and the toast names the 3 second
                // wait. break rather than return leaves the switch with nothing sent.
                if (!isFastClick()) {
                    ToastUtils.showShortToast("你的操作太快啦！请等待3秒！");
                    break;
                }
                // rewardButton is only set true when the task ends. This branch never clears it,
                // so keyReward must reset it, or the "no repeated full-score reward" toast is
                // never shown.
                if (rewardButton) {
                    MobclickAgent.onEvent(getContext(), "tea_board_correct_award");
                    keyReward();
                } else {
                    ToastUtils.showShortToast("不能重复满分奖励！");
                    LogUtils.files("不能重复满分奖励！");
                }

                break;
            case R.id.btn_correct:
                // getActivity is used below for runOnUiThread and for the dialog. A detached
                // fragment would throw there, so the click is dropped.
                if (getActivity() == null) {
                    return;
                }
                // In leader-collection mode, correction goes straight to class-wide correction
                // without the choice dialog. Otherwise CloseAnswerDialog offers team, class or
                // leader correction.
                if (leaderType.equals("StopLeaderCommit")) {
                    if (Constants.isClassroom) {
                        if (CommonDatas.getAppClassRoomId()==0){
                            Message message = new Message();
                            message.what = 1013;
                            handlerMain.sendMessage(message);
                            return;
                        }
                    }
                    // "S02" marks class correction and "S01" team correction. When the task ends,
                    // only "S01" picks the in-group log text; every other value falls through to
                    // the class text.
                    strChartCorrect = "S02";
                    mPieChart_static.setVisibility(View.GONE);
                    MobclickAgent.onEvent(getContext(), "tea_board_class_correct");
                    chartCorrect = true;
                    isHaveCorrect = true;
                    // Closing the example panel reapplies isOpenExample through exampleFunction,
                    // so the panel and the switch stay in step before correction data is sent.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            example_function.setOpened(isOpenExample);
                            exampleFunction(example_function.isOpened());
                        }
                    });
                    // Class correction is built from boardResults, team correction from mData. The
                    // string each returns is handed to the main handler as message 1005 for class
                    // or 1006 for team.
                    String s2 = classCorrect(boardResults);
                    Message message = new Message();
                    message.obj = s2;
                    message.what = 1005;
                    handlerMain.sendMessage(message);

                } else {
                    CloseAnswerDialog closeAnswerDialog = new CloseAnswerDialog();
                    closeAnswerDialog.initCloseAnswerDialog(getActivity(), leaderType, new CloseAnswerDialog.CloseAnswerListener() {
                        @Override
                        public void onTeamCorrect() {
                            if (Constants.isClassroom) {
                                if (CommonDatas.getAppClassRoomId()==0){
                                    Message message = new Message();
                                    message.what = 1013;
                                    handlerMain.sendMessage(message);
                                    return;
                                }
                            }
                            strChartCorrect = "S01";
                            mPieChart_static.setVisibility(View.GONE);
                            MobclickAgent.onEvent(getContext(), "tea_board_team_correct");
                            chartCorrect = true;
                            isHaveCorrect = true;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    example_function.setOpened(isOpenExample);
                                    exampleFunction(example_function.isOpened());
                                }
                            });
                            String s2 = teamCorrect(mData);
                            Message message = new Message();
                            message.obj = s2;
                            message.what = 1006;
                            handlerMain.sendMessage(message);
                        }

                        @Override
                        public void onClassCorrect() {
                            if (Constants.isClassroom) {
                                if (CommonDatas.getAppClassRoomId()==0){
                                    Message message = new Message();
                                    message.what = 1013;
                                    handlerMain.sendMessage(message);
                                    return;
                                }
                            }
                            strChartCorrect = "S02";
                            mPieChart_static.setVisibility(View.GONE);
                            MobclickAgent.onEvent(getContext(), "tea_board_class_correct");
                            chartCorrect = true;
                            isHaveCorrect = true;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    example_function.setOpened(isOpenExample);
                                    exampleFunction(example_function.isOpened());
                                }
                            });
                            String s2 = classCorrect(boardResults);
                            Message message = new Message();
                            message.obj = s2;
                            message.what = 1005;
                            handlerMain.sendMessage(message);

                        }

                        @Override
                        public void onLeaderCorrect() {
                            if (Constants.isClassroom) {
                                if (CommonDatas.getAppClassRoomId()==0){
                                    Message message = new Message();
                                    message.what = 1013;
                                    handlerMain.sendMessage(message);
                                    return;
                                }
                            }
                            strChartCorrect = "S03";
                            mPieChart_static.setVisibility(View.GONE);
                            // Leader correction uses isLeaderCorrect rather than chartCorrect.
                            // Ending the task therefore takes the overCorrect branch and sends no
                            // mutual-batch collection.
                            isLeaderCorrect = true;
                            isHaveCorrect = true;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    example_function.setOpened(isOpenExample);
                                    exampleFunction(example_function.isOpened());
                                }
                            });
                            // On success the leader-to-papers map and the assigned leader ids are
                            // stored before message 1015 is posted, so the handler can read them.
                            // On error a dialog shows the message.
                            TeacherLocalControlUtils.leaderCorrect(boardResults, schoolSubGroupStudent, new HttpCallBack.LeaderCorrcet() {
                                @Override
                                public void onSuccess(HashMap<String, ArrayList<CorrectInfo>> correctInfoMap, String ids) {
                                    TeaWhiteBoardFragment.this.correctInfoMap = correctInfoMap;
                                    leaderCorrectToIds = ids;
                                    LogUtils.files("组长批改，已分配批改的组长id：" + ids);
                                    Message message = new Message();
                                    message.what = 1015;
                                    handlerMain.sendMessage(message);
                                }

                                @Override
                                public void onError(String message) {
                                    LogUtils.files(message);
                                    CollectDialog dialog = new CollectDialog(getActivity());
                                    dialog.setTitle("高分云提示").setMessage(message).setPositive("知道了")
                                            .setSingle(true).setError(true).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onNegtiveClick() {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                }
                            });
                        }
                    }).show();

                }
                break;
            case R.id.btn_over_mission:
                // This cast assumes the host is MainActivity. With no online students the task
                // cannot be ended, and the confirmation dialog is skipped.
                onlineStudentInServer = ((MainActivity) getActivity()).getOnlineStudentInServer();
                if (EmptyUtils.isEmpty(onlineStudentInServer)) {
                    ToastUtils.showShortToast("暂无在线学生");
                    LogUtils.files("暂无在线学生,无法结束白板任务");
                    return;
                }
                new AlertDialog.Builder(getActivity())
                        .setTitle("确认结束作答吗？")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MobclickAgent.onEvent(getContext(), "tea_board_over_mission");
                                // These flags are cleared before anything else. isSubmit is set
                                // true and isHaveCorrect false, whether or not the collection
                                // requests below succeed.
                                isWhiteBoardDoing = false;
                                isSubmit = true;
                                isHaveCorrect = false;
                                whiteBoardFragment.overMission();
                                btn_submit.setVisibility(View.GONE);
                                btn_correct.setVisibility(View.GONE);
                                btn_over_mission.setVisibility(View.GONE);
                                example_function.setOpened(isOpenExample);
                                ll_example.setVisibility(View.GONE);
                                exampleFunction(example_function.isOpened());
                                if (chartCorrect) {
                                    // mutualBatchList is sent as its toString form and must be
                                    // non-null whenever chartCorrect is true, or this line throws.
                                    new LocalApiStopCommit().StopCommit("correctType", mutualBatchList.toString(), CommonDatas.getAccountId(),
                                            new ApiCallback<BaseResponse>() {
                                                @Override
                                                public void onSuccess(BaseResponse response) {
                                                    LogUtils.files("老师通知全班互批收卷成功" + "  学生名单：" + mutualBatchList.toString());
                                                    ToastUtils.showShortToast("互批收卷成功！");
                                                    JSONObject json = new JSONObject();
                                                    try {
                                                        json.put("action", "nothing");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    LocalControlUtils.saveClassState("board", json.toString());
                                                }

                                                @Override
                                                public void onError(String message) {
                                                    ToastUtils.showShortToast("收卷失败！");
                                                }

                                                @Override
                                                public void onFailure() {
                                                    ToastUtils.showShortToast("网络错误！");
                                                }
                                            });
                                    // The classroom-detail record is posted 5000 ms later on a new
                                    // Handler, which needs a Looper on the calling thread. The
                                    // codes and texts are O06 for group, O05 for class in-group
                                    // when strChartCorrect is "S01", and O05 for whole class
                                    // otherwise.
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (leaderType.equals("StopLeaderCommit")) {
                                                TeacherLocalControlUtils.addClassroomDetailInfo("O06", "", "小组互批，" + number);
                                            } else {
                                                if (strChartCorrect.equals("S01")) {
                                                    TeacherLocalControlUtils.addClassroomDetailInfo("O05", "", "全班组内互批，" + number);
                                                } else {
                                                    TeacherLocalControlUtils.addClassroomDetailInfo("O05", "", "全班互批，" + number);
                                                }
                                            }
                                        }
                                    }, 5000);


                                } else if (isLeaderCorrect) {
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("action", "nothing");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    LocalControlUtils.saveClassState("correct", json.toString());
                                    LocalControlUtils.openFireInterface("overCorrect", "", "M03", CommonDatas.getAccountId(), "");
                                    if (leaderType.equals("StopLeaderCommit")) {
                                        TeacherLocalControlUtils.addClassroomDetailInfo("O04", "", "小组白板，" + number);
                                    } else {
                                        TeacherLocalControlUtils.addClassroomDetailInfo("O03", "", "全班白板，" + number);
                                    }
                                } else {
                                    if (leaderType.equals("StopLeaderCommit")) {
                                        TeacherLocalControlUtils.addClassroomDetailInfo("O04", "", "小组白板，" + number);
                                    } else {
                                        TeacherLocalControlUtils.addClassroomDetailInfo("O03", "", "全班白板，" + number);
                                    }
                                }
                                // Only here is the full-score reward enabled and its button shown,
                                // so a reward is only possible once the task has ended.
                                rewardButton = true;
                                awdra.setVisibility(View.VISIBLE);
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("action", "nothing");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The "board" class state is overwritten with a no-op action on
                                // every path. In the mutual-correction path it is also written
                                // from the async success callback.
                                LocalControlUtils.saveClassState("board", json.toString());
                                // If a courseware file was open before, it is reopened in the host
                                // activity after the task ends.
                                if (EmptyUtils.isNotEmpty(CommonDatas.getOpenCourseWare())) {
                                    ((MainActivity) getActivity()).openWps(CommonDatas.getOpenCourseWare());
                                }
                                // O07 is logged at once on every path, so it may be recorded
                                // before the delayed O05 or O06 entry.
                                TeacherLocalControlUtils.addClassroomDetailInfo("O07", "", "白板任务结束");
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();


                break;
            case R.id.team_sort:
                MobclickAgent.onEvent(getContext(), "tea_board_team_sort");
                // Each tab case highlights its own button, resets the other four to the plain
                // background and #263947 text, and shows exactly one of the five result panels.
                team_sort.setBackgroundResource(R.drawable.sort_way_bg);
                team_sort.setTextColor(Color.WHITE);
                student_example.setBackgroundResource(0);
                student_example.setTextColor(Color.parseColor("#263947"));
                class_sort.setBackgroundResource(0);
                class_sort.setTextColor(Color.parseColor("#263947"));
                commit_statistics.setBackgroundResource(0);
                commit_statistics.setTextColor(Color.parseColor("#263947"));
                vote_statistics.setBackgroundResource(0);
                vote_statistics.setTextColor(Color.parseColor("#263947"));
                mRecyclerView.setVisibility(View.GONE);
                mRecyclerViewTeam.setVisibility(View.VISIBLE);
                mStatistics.setVisibility(View.GONE);
                ll_vote.setVisibility(View.GONE);
                example_rv.setVisibility(View.GONE);
                break;
            case R.id.class_sort:
                MobclickAgent.onEvent(getContext(), "tea_board_class_sort");
                class_sort.setBackgroundResource(R.drawable.sort_way_bg);
                class_sort.setTextColor(Color.WHITE);
                student_example.setBackgroundResource(0);
                student_example.setTextColor(Color.parseColor("#263947"));
                team_sort.setBackgroundResource(0);
                team_sort.setTextColor(Color.parseColor("#263947"));
                commit_statistics.setBackgroundResource(0);
                commit_statistics.setTextColor(Color.parseColor("#263947"));
                vote_statistics.setBackgroundResource(0);
                vote_statistics.setTextColor(Color.parseColor("#263947"));
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerViewTeam.setVisibility(View.GONE);
                mStatistics.setVisibility(View.GONE);
                ll_vote.setVisibility(View.GONE);
                example_rv.setVisibility(View.GONE);
                break;
            case R.id.student_example:
                MobclickAgent.onEvent(getContext(), "tea_board_student_example");
                student_example.setBackgroundResource(R.drawable.sort_way_bg);
                student_example.setTextColor(Color.WHITE);
                vote_statistics.setBackgroundResource(0);
                vote_statistics.setTextColor(Color.parseColor("#263947"));
                commit_statistics.setBackgroundResource(0);
                commit_statistics.setTextColor(Color.parseColor("#263947"));
                class_sort.setBackgroundResource(0);
                class_sort.setTextColor(Color.parseColor("#263947"));
                team_sort.setBackgroundResource(0);
                team_sort.setTextColor(Color.parseColor("#263947"));
                mRecyclerView.setVisibility(View.GONE);
                mRecyclerViewTeam.setVisibility(View.GONE);
                mStatistics.setVisibility(View.GONE);
                ll_vote.setVisibility(View.GONE);
                example_rv.setVisibility(View.VISIBLE);
                break;
            case R.id.commit_statistics:
                MobclickAgent.onEvent(getContext(), "tea_board_commit_statistics");
                commit_statistics.setBackgroundResource(R.drawable.sort_way_bg);
                commit_statistics.setTextColor(Color.WHITE);
                student_example.setBackgroundResource(0);
                student_example.setTextColor(Color.parseColor("#263947"));
                class_sort.setBackgroundResource(0);
                class_sort.setTextColor(Color.parseColor("#263947"));
                team_sort.setBackgroundResource(0);
                team_sort.setTextColor(Color.parseColor("#263947"));
                vote_statistics.setBackgroundResource(0);
                vote_statistics.setTextColor(Color.parseColor("#263947"));
                mRecyclerView.setVisibility(View.GONE);
                mRecyclerViewTeam.setVisibility(View.GONE);
                mStatistics.setVisibility(View.VISIBLE);
                ll_vote.setVisibility(View.GONE);
                example_rv.setVisibility(View.GONE);
                break;
            case R.id.vote_statistics:
                MobclickAgent.onEvent(getContext(), "tea_board_vote_statistics");
                vote_statistics.setBackgroundResource(R.drawable.sort_way_bg);
                vote_statistics.setTextColor(Color.WHITE);
                student_example.setBackgroundResource(0);
                student_example.setTextColor(Color.parseColor("#263947"));
                commit_statistics.setBackgroundResource(0);
                commit_statistics.setTextColor(Color.parseColor("#263947"));
                class_sort.setBackgroundResource(0);
                class_sort.setTextColor(Color.parseColor("#263947"));
                team_sort.setBackgroundResource(0);
                team_sort.setTextColor(Color.parseColor("#263947"));
                mRecyclerView.setVisibility(View.GONE);
                mRecyclerViewTeam.setVisibility(View.GONE);
                mStatistics.setVisibility(View.GONE);
                ll_vote.setVisibility(View.VISIBLE);
                example_rv.setVisibility(View.GONE);
                break;
            case R.id.example_function:
                MobclickAgent.onEvent(getContext(), "tea_board_example_function");
                // The switch has already toggled when the click arrives, so its new state is
                // applied.
                exampleFunction(example_function.isOpened());
                break;
            case R.id.look_topic:
                MobclickAgent.onEvent(getContext(), "tea_board_look_topic");
                fl_main.setVisibility(View.VISIBLE);
                rl_answer.setVisibility(View.GONE);
                // When the task is no longer running, overMission is called again before the
                // question image is loaded. An empty originalTitle means there is no question
                // image to add.
                if (!isWhiteBoardDoing) {
                    whiteBoardFragment.overMission();
                }
                if (StringUtil.isNotEmpty(originalTitle)) {
                    whiteBoardFragment.addPhotoNoByPath(originalTitle);
                }
                break;
            default:
                break;
        }
    }
}
