/*
 * Runs the teacher's side of a whiteboard round: it uploads a question image, pushes it to online
 * students or only to online group leaders, collects the images they send back, and shows them
 * sorted by score, grouped by team, as submission statistics, as vote results and as example
 * pictures. Incoming results enter through synchronized update methods that change the shared
 * lists and maps, then send a code to a background Handler, which forwards just that code to
 * handlerMain to redraw views and pie charts. Static flags such as leaderType, isWhiteBoardDoing,
 * isSubmit, isStartVote and chartCorrect decide which buttons and flows may start next.
 */
package com.norvario.education.teacher.whiteboard;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import ch.ielse.view.SwitchView;
import com.github.mikephil.charting.charts.PieChart;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.CommitInfo;
import com.norvario.education.entity.CorrectInfo;
import com.norvario.education.entity.ExampleResult;
import com.norvario.education.entity.ListenerListBean;
import com.norvario.education.entity.Section2;
import com.norvario.education.entity.StudentGroup;
import com.norvario.education.entity.VoteInfo;
import com.norvario.education.entity.WhiteBoardResult;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.os.Message;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieEntry;
import com.norvario.education.MainActivity;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.student.adapter.ExampleAdapter;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.MyGridLayoutManger;
import java.util.Iterator;
import java.util.Map;
import android.os.Bundle;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import butterknife.ButterKnife;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ThreadManager;
import java.io.File;
import java.util.Date;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import android.util.Log;
import android.app.AlertDialog;
import android.content.DialogInterface;
import butterknife.OnClick;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiCurrency;
import com.norvario.education.httprequest.localapi.LocalApiStopCommit;
import com.norvario.education.view.CloseAnswerDialog;
import com.norvario.education.view.CollectDialog;
import android.text.SpannableString;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.norvario.education.entity.StudentReward;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAwardStudent;
import com.norvario.education.httprequest.localapi.LocalApiCommitLeaderPic;
import org.json.JSONArray;
import com.lzy.okgo.model.Response;
import com.norvario.education.httprequest.localapi.LocalApiSendPicToStudent;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.localapi.LocalApiAward;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.teacher.adapter.BoardVoteAdapter;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lint suppression covers the fragment-instantiation check. The roster and the auditor list
 * arrive after creation through setStudentData and setListenerData. Many methods index
 * schoolSubGroupStudent directly, so it must be set before results, votes or a leader push arrive.
 */
@SuppressLint("ValidFragment")
public class TeaWhiteBoardFragment extends BaseFragment {
    /**
     * Built by updateExampleView with one entry per student id, where a later picture replaces the
     * earlier one. Code 1009 hands it to a new ExampleAdapter, and each successful push of a new
     * question replaces it with an empty list.
     */
    private ArrayList<ExampleResult> exampleResults;//举例结果列表
    /**
     * Account numbers of every I02 member across all groups. stopCommit and uploadLeaderFile
     * rebuild it and intersect it with the server's online list to produce onlineLeader.
     */
    private ArrayList<String> studio;
    private ArrayList<WhiteBoardResult> boardResultGroup;
    /**
     * Holds the latest answer per student for the current vote. updateVoteView removes a student's
     * earlier answer before adding the new one. Code 1008 works on a copy taken under the
     * fragment's lock, so the list can change while the copy is being drawn.
     */
    private ArrayList<VoteInfo> voteResults;
    /**
     * Filled by classCorrect or teamCorrect with the ids of students whose boards were sent out
     * for peer marking. When chartCorrect is set, the end-of-task dialog sends its string form,
     * for example "[s1, s2, s3]", with the correctType stop request.
     */
    private ArrayList<String> mutualBatchList;//互批收卷名单
    /**
     * Child board placed in fl_main during onCreateView. This class drives it (loading pictures,
     * opening or closing its send modes, ending the mission) and receives its button callbacks.
     */
    private WhiteBoardFragment whiteBoardFragment;//画板
    /**
     * Flat list of received answer images. updateView and updateLeaderView first remove any entry
     * with the same student name, so each name appears at most once, and then re-sort the list by
     * score, highest first. It feeds the class grid, classCorrect, leaderCorrect, keyReward and
     * the name lookup in updateVoteView.
     */
    private List<WhiteBoardResult> boardResults;//手绘结果列表
    private GridLayoutManager gridLayoutManager;

    /**
     * Sectioned list for the team view. A header Section2 carries a group name and is followed by
     * the results of that group's students. A new result is inserted right after its header, so
     * the newest submission is listed first within its group; a group seen for the first time is
     * appended at the end.
     */
    private List<Section2> mData = new ArrayList<>();//批改数据

    /**
     * Local path of the current question image. look_topic reloads it into the board so the
     * teacher can see the question again after answers come in.
     */
    private String originalTitle = "";//题目原题(例题选题和有问题批改的)
    /**
     * The fileUrl the upload service returned for the current question. It is stored on a
     * successful upload and passed to every WhiteBoardAdapter built by codes 1003 and 1014.
     */
    private String originalProblem;//例题选题（保存到studio里面的）
    /**
     * exampleName, examplePath and modifier describe the student result last opened from the team
     * list. The send-example callback pushes exampleName and examplePath to the class as fromName
     * and imgUrl.
     */
    private String exampleName = "";
    private String examplePath = "";
    private String modifier = "";//传输类型
    /**
     * Denominator of the class-wide counter. Codes 1003, 1007 and 1014 refresh it from the size of
     * MainActivity.onlineStudent, but only when that list is not null. The static pie chart
     * compares it with commit_student_num.
     */
    int student_num = 0;
    /**
     * Goes up by one for each image accepted in updateView. Outside correction mode it goes down
     * by one when a resent image replaces an earlier one, but not below zero. It is zeroed when a
     * new round starts and when marking is sent out.
     */
    int commit_student_num = 0; //收到的图片学生个数
    /**
     * Number of assigned students whose marked image has come back during leader marking.
     * setLeaderCorrectData raises it only when a CorrectInfo first flips to submitted, so a repeat
     * image does not count twice. Code 1014 shows it against the online count.
     */
    int leader_commit_num = 0;
    private List<StudentGroup> groupStudentList = new ArrayList<>();

    /**
     * Gets the send type of every received image whose type is not studentPush. Each new round
     * replaces it with an empty list.
     */
    ArrayList<String> pigaiStudents = new ArrayList<String>();

    /**
     * str1 to str6 are rebuilt from scratch by code 1003 (and str3, str4 by 1008 and the vote
     * event). Every name is followed by the 、 separator, and the final separator is cut off before
     * the text is shown or logged.
     */
    StringBuilder str1 = new StringBuilder();//白板已提交学生名字
    StringBuilder str2 = new StringBuilder();//白板未提交的在线学生名字
    StringBuilder str3 = new StringBuilder();//投票已经提交學生名字
    StringBuilder str4 = new StringBuilder();//投票未提交學生名字
    StringBuilder str5 = new StringBuilder();//白板统计在线学生名字
    StringBuilder str6 = new StringBuilder();//白板统计离线学生名字
    /**
     * Collects submitted names across all leaders' lists during one 1014 pass. Code 1014 creates
     * it anew before the pass so setLeaderCorrectStatistical can append to it once for each
     * leader.
     */
    private StringBuilder str8;//互批
    /**
     * Keyed by student account number. Code 1007 fills it from the roster with every student
     * marked not submitted, updateView puts a submitted entry for the sender, and code 1003 splits
     * it into submitted, pending, online and offline name lists.
     */
    private HashMap<String, CommitInfo> commitInfoMap; //学生分组和小组成员信息，以及学生是否已提交和是否在线的状态
    /**
     * Set by the leader-correction callback. Each key is the id of a marking leader (fromId), and
     * each value lists the students whose images that leader must mark, with a submit flag per
     * student.
     */
    private HashMap<String, ArrayList<CorrectInfo>> correctInfoMap;
    /**
     * Keyed by account number. The vote-start event fills it with every eligible student marked
     * not submitted, and updateVoteView marks a voter as submitted.
     */
    private HashMap<String, CommitInfo> voteInfoMap = new HashMap<>();
    /**
     * Groups and their members, set through setStudentData. Each lookup here walks every group and
     * every member of the group. Code 1007 and updateLeaderView stop while it is empty, updateView
     * only logs in that case, and several other paths index it without a check.
     */
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent; //分组成员数据
    /**
     * Set to 0 by the class-wide send and to 1 by the leader send.
     */
    private int rewindingPush;
    /**
     * Gate for the full-score reward. It is set true when the teacher ends the task and set false
     * after a new push or a successful keyReward, so the reward runs once per finished round.
     */
    private boolean rewardButton = false;
    /**
     * 是否开启范例
     */
    private boolean isOpenExample = false;
    /**
     * 教师端在线学生列表
     */
    private List<String> onlineStudentInServer;
    public static final int COUNT = 1;
    /**
     * Minimum gap in milliseconds between accepted reward clicks, checked by isFastClick.
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Static, so all instances of the fragment share one click clock.
     */
    private static long lastClickTime; //上次点击时间
    /**
     * Hosts the child whiteboard. Every switch in this class sets fl_main and rl_answer to
     * opposite states, showing either the drawing board or the answer panel.
     */
    @BindView(R.id.fl_main)
    LinearLayout fl_main;
    /**
     * Class-order grid of boardResults. Codes 1003 and 1014 give it a fresh WhiteBoardAdapter each
     * time.
     */
    @BindView(R.id.mRecyclerViewClass)
    GridView mRecyclerView;//班级学生排序布局
    /**
     * Team-order list of mData. Codes 1003 and 1014 give it a fresh four-column layout manager and
     * a fresh TeamResultSectionAdapter each time.
     */
    @BindView(R.id.mRecyclerViewTeam)
    RecyclerView mRecyclerViewTeam;//小组布局班级的展现布局
    /**
     * Chart built from boardResults by TeacherLocalControlUtils.chartCorrect. It is drawn once
     * marking is under way (chartCorrect in code 1003, and on every 1014).
     */
    @BindView(R.id.mPieChart)
    PieChart mPieChart;
    /**
     * Two-slice chart of submitted against not-yet-submitted students. Code 1003 draws it while
     * chartCorrect is false.
     */
    @BindView(R.id.mPieChart_static)
    PieChart mPieChart_static;
    /**
     * Vote chart drawn by code 1008 from a snapshot of voteResults. cleanVote makes it invisible.
     */
    @BindView(R.id.mpiechart_vote)
    PieChart mPieChartVote;

    /**
     * 底部按钮布局
     */
    @BindView(R.id.rl_answer)
    RelativeLayout rl_answer;
    @BindView(R.id.ll_piechart_static)
    LinearLayout ll_piechart_static;
    @BindView(R.id.ll_piechart)
    LinearLayout ll_piechart;

    @BindView(R.id.awdra)
    TextView awdra;

    @BindView(R.id.btn_correct)
    TextView btn_correct;
    @BindView(R.id.btn_submit)
    TextView btn_submit;
    @BindView(R.id.btn_over_mission)
    TextView btn_over_mission;
    @BindView(R.id.btn_over_vote)
    TextView btn_over_vote;
    @BindView(R.id.look_topic)
    TextView look_topic;
    /**
     * Grid of vote candidates, filled from the userDate array of the vote-start event through
     * BoardVoteAdapter.
     */
    @BindView(R.id.ngv)
    RecyclerView ngv;
    //答案
    @BindView(R.id.ll_one)
    LinearLayout ll_one;
    @BindView(R.id.ll_two)
    LinearLayout ll_two;
    @BindView(R.id.ll_three)
    LinearLayout ll_three;
    @BindView(R.id.ll_four)
    LinearLayout ll_four;
    @BindView(R.id.ll_five)
    LinearLayout ll_five;
    @BindView(R.id.ll_six)
    LinearLayout ll_six;
    @BindView(R.id.ll_seven)
    LinearLayout ll_seven;
    @BindView(R.id.ll_eight)
    LinearLayout ll_eight;
    @BindView(R.id.ll_nine)
    LinearLayout ll_nine;
    //例题
    @BindView(R.id.ll_example)
    LinearLayout ll_example;
    @BindView(R.id.example_rv)
    RecyclerView example_rv;
    //投票
    @BindView(R.id.vote_answe_one)
    TextView vote_answe_one;
    @BindView(R.id.vote_answe_two)
    TextView vote_answe_two;
    @BindView(R.id.vote_answe_three)
    TextView vote_answe_three;
    @BindView(R.id.vote_answe_four)
    TextView vote_answe_four;
    @BindView(R.id.vote_answe_five)
    TextView vote_answe_five;
    @BindView(R.id.vote_answe_six)
    TextView vote_answe_six;
    @BindView(R.id.vote_answe_seven)
    TextView vote_answe_seven;
    @BindView(R.id.vote_answe_eight)
    TextView vote_answe_eight;
    @BindView(R.id.vote_answe_nine)
    TextView vote_answe_nine;
    /**
     * Panel with the nine answer rows, the vote chart and the candidate grid. openVote shows it,
     * and the other tab buttons hide it.
     */
    @BindView(R.id.ll_vote)
    LinearLayout ll_vote;//投票布局
    @BindView(R.id.tv_vote_subject)
    TextView tv_vote_subject;

    //统计
    @BindView(R.id.mStatistics)
    LinearLayout mStatistics;//统计布局
    /**
     * Shows the submitted/total counter. The total is onlineLeader's size in leader mode and the
     * online student count otherwise, for example 3 of 12 online students.
     */
    @BindView(R.id.commit_num)
    TextView commit_num;
    @BindView(R.id.tv_nocommit)
    TextView tvNocommit;//未提交学生的名单
    /**
     * Holds one TextView per leader who still has unmarked students. It is cleared before each
     * 1014 pass and when an upload starts, so old lines do not pile up.
     */
    @BindView(R.id.ll_not_commit)
    LinearLayout ll_not_commit;
    @BindView(R.id.commit_student_names)
    TextView commit_student_names;
    @BindView(R.id.not_commit_student_names)
    TextView not_commit_student_names;
    @BindView(R.id.vote_statistics)
    TextView vote_statistics;//投票统计按钮
    @BindView(R.id.commit_statistics)
    TextView commit_statistics;//提交统计
    @BindView(R.id.student_example)
    TextView student_example;
    @BindView(R.id.class_sort)
    TextView class_sort;//班级类型布局的按钮
    @BindView(R.id.team_sort)
    TextView team_sort;//小组类型班级布局的按钮
    //开启例题功能
    @BindView(R.id.example_function)
    SwitchView example_function;

    /**
     * Auditor accounts. updateView, updateVoteView and updateExampleView drop anything sent from
     * an account number on this list.
     */
    private List<ListenerListBean> listenerList;//听课以及旁听名单
    /**
     * Background Handler on its own HandlerThread, created once in onCreateView. It re-sends only
     * the what code of each message to handlerMain, so anything in obj is lost on this path;
     * messages that carry text (1005, 1006) go straight to handlerMain.
     */
    private Handler handler;//窗口的Handler
    /**
     * 组长统计结果
     * 组长批改图表数据
     */
    private String strChartCorrect = "";
    /**
     * 组长是否已批改
     */
    private boolean isLeaderCorrect = false;
    private String leaderNumber = "";
    /**
     * Latest counter text saved by code 1003. Later classroom detail records (O03 to O06) append
     * it, so they report the count as last shown on the answer panel.
     */
    private String number = "";
    /**
     * Slice colors for the submitted/pending chart. setBoardData appends holo blue after them, and
     * since that chart has at most two slices only the first two colors are reached.
     */
    public static
    final int[] PASTEL_COLORS = {Color.rgb(19, 216, 206),
            Color.rgb(254, 247, 120),
            Color.rgb(217, 184, 162),
            Color.rgb(64, 89, 128),
            Color.rgb(179, 48, 80)
    };
    /**
     * Ids of the leaders given marking work, as reported by the leader-correction callback.
     */
    private String leaderCorrectToIds;
    private int position;
    /**
     * 收卷类型，"stopCommit" 为全班交卷，否则通知在线组长提交
     */
    public static String leaderType = "";//组长的身份及组长的学生id(i或者s)）
    /**
     * 教师端在线组长列表
     */
    public static ArrayList<String> onlineLeader;
    /**
     * Set when any kind of marking is sent out, and cleared when a new round starts, when
     * classCorrect or teamCorrect finds nothing to send, or when the task ends. The send-example
     * callback refuses to run while it is set.
     */
    public static boolean isHaveCorrect = false; //标记是否开始互批
    /**
     * 正在添加白板流程中
     */
    public static boolean isWhiteBoardDoing = false; //白板答题是否正在进行
    /**
     * 正在查看范例
     */
    public static boolean isLookExample = false;
    /**
     * 添加白板过程中是否提交了
     */
    /**
     * 是否已收卷
     */
    public static boolean isSubmit = false; //学生是否已提交
    /**
     * 正在添加白板过程中开启投票或推送范例
     */
    public static boolean isStartVote = false;
    /**
     * Also decides which chart code 1003 draws, and whether the end-of-task dialog sends the
     * correctType stop request with mutualBatchList.
     */
    public static boolean chartCorrect = false; //集体批改状态，为true时同一学生重复发来图片不减少提交人数
    /**
     * The result opened last from the team list. awardStudent rewards this student and returns at
     * once while it is null; being static, it survives across instances.
     */
    public static WhiteBoardResult whiteBoardResultAward;


    /**
     * 消息处理
     */
    private Handler handlerMain = new Handler(new Handler.Callback() {

        // Bound to the looper of the thread that constructs the fragment. Each code has its own if
        // block. Returning false only lets the Handler's default handleMessage run as well; the
        // early return true in 1007 consumes the message.
        @Override
        public boolean handleMessage(final Message msg) {
            // 1001 comes from the send callbacks while isWhiteBoardDoing is set; 1002 comes when
            // the board hands over a missing or non-regular file.
            if (msg.what == 1001) {
                ToastUtils.showShortToast("\u4e0d\u80fd\u91cd\u590d\u521b\u5efa\u767d\u677f\u4efb\u52a1");
            }
            if (msg.what == 1002) {
                ToastUtils.showShortToast("\u672a\u77e5\u9519\u8bef\uff01");
            }
            // 1003 follows every accepted updateView through the background handler. It rewrites
            // the counter, rebuilds the name lists from commitInfoMap, rebinds both result views
            // with new adapters and redraws one pie chart.
            if (msg.what == 1003) {
                // In leader mode the counter is measured against the online leaders gathered by
                // stopCommit or uploadLeaderFile, for example 2 of 5. The text is also kept in
                // number for later classroom records.
                if (leaderType.equals("StopLeaderCommit")) {
                    if (onlineLeader != null) {
                        commit_num.setText("\u63d0\u4ea4\u4eba\u6570\uff1a" + commit_student_num + "/" + onlineLeader.size());
                        LogUtils.files("\u5c0f\u7ec4\u767d\u677f\u63d0\u4ea4\u4eba\u6570" + commit_student_num + "/" + onlineLeader.size());
                        number=commit_num.getText().toString();
                    }
                } else {
                    // In class mode student_num is refreshed from MainActivity's online list
                    // before it is shown. If that list is null, both counter and number keep their
                    // old values.
                    if (((MainActivity) getActivity()).onlineStudent != null) {
                        student_num = ((MainActivity) getActivity()).onlineStudent.size();
                        commit_num.setText("\u63d0\u4ea4\u4eba\u6570\uff1a" + commit_student_num + "/" + student_num);
                        LogUtils.files("\u5168\u73ed\u767d\u677f\u63d0\u4ea4\u4eba\u6570" + commit_student_num + "/" + student_num);
                        number=commit_num.getText().toString();
                    }
                }
                // The builders are recreated so each pass starts empty. For example, online
                // submitted A, online pending B and offline C give str1 "A、", str2 "B、", str5
                // "A、B、" and str6 "C、".
                str1 = new StringBuilder();
                str2 = new StringBuilder();
                str5 = new StringBuilder();
                str6 = new StringBuilder();
                if (EmptyUtils.isNotEmpty(commitInfoMap)) {

                    Iterator ite = commitInfoMap.entrySet().iterator();
                    while (ite.hasNext()) {

                        Map.Entry entry = (Map.Entry) ite.next();
                        String key = (String) entry.getKey();
                        System.out.println(key);
                        CommitInfo commitInfo = (CommitInfo) entry.getValue();

                        if (commitInfo.isOnline() && commitInfo.isSubmit()) {

                            str1.append(commitInfo.getStuName() + "\u3001");
                        }

                        if (commitInfo.isOnline() && !commitInfo.isSubmit()) {

                            str2.append(commitInfo.getStuName() + "\u3001");

                        }
                        if (commitInfo.isOnline()) {
                            str5.append(commitInfo.getStuName() + "\u3001");
                        }else{
                            str6.append(commitInfo.getStuName() + "\u3001");
                        }


                    }
                }

                // Requiring a length above 1 skips an empty builder, and substring drops the
                // trailing separator: "A、B、" is shown as "A、B".
                if (str1 != null && str1.length() > 1) {
                    commit_student_names.setText(str1.substring(0, str1.length() - 1));
                    LogUtils.files("\u5b66\u751f\u767d\u677f\u5b8c\u6210\u60c5\u51b5\u7edf\u8ba1,\u5df2\u63d0\u4ea4\u5b66\u751f\u540d\u5355:"+str1.substring(0, str1.length() - 1));

                } else {
                    commit_student_names.setText("");
                }
                if (str2 != null && str2.length() > 1) {
                    not_commit_student_names.setText(str2.substring(0, str2.length() - 1));
                    LogUtils.files("\u5b66\u751f\u767d\u677f\u5b8c\u6210\u60c5\u51b5\u7edf\u8ba1,\u672a\u63d0\u4ea4\u5b66\u751f\u540d\u5355:"+str2.substring(0, str2.length() - 1));

                } else {
                    not_commit_student_names.setText("");
                }
                if(str5!=null&&str5.length()>1){
                    LogUtils.files("\u767d\u677f\u7edf\u8ba1\uff0c\u5b66\u751f\u5728\u7ebf\u540d\u5355\uff1a"+str5.substring(0, str5.length() - 1));
                }
                if(str6!=null&&str6.length()>1){
                    LogUtils.files("\u767d\u677f\u7edf\u8ba1\uff0c\u5b66\u751f\u79bb\u7ebf\u540d\u5355\uff1a"+str6.substring(0, str6.length() - 1));
                }
                // A new adapter is built on every pass instead of refreshing the old one. The last
                // argument is false here and true in code 1014.
                WhiteBoardAdapter whiteBoardAdapter = new WhiteBoardAdapter(boardResults,getActivity(),originalProblem,false);
                mRecyclerView.setAdapter(whiteBoardAdapter);
                whiteBoardAdapter.notifyDataSetChanged();


                mRecyclerViewTeam.setLayoutManager(new MyGridLayoutManger(getActivity(), 4, 1, false));
                final TeamResultSectionAdapter teamResultSectionAdapter = new TeamResultSectionAdapter(R.layout.whiteboard_result_student_view, R.layout.rollcall_student_team_view, mData, getActivity());

                mRecyclerViewTeam.setAdapter(teamResultSectionAdapter);
                teamResultSectionAdapter.notifyDataSetChanged();

                // Tapping a student row (headers are ignored) opens that student's image in the
                // board, hides the answer panel and records the name, URL and send type for the
                // send-example callback and awardStudent. isLookExample tells the look-answer
                // callback to close the example mode on the way back.
                teamResultSectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Section2 section2 = mData.get(position);
                        if (!section2.isHeader) {
                            fl_main.setVisibility(View.VISIBLE);
                            rl_answer.setVisibility(View.GONE);
                            exampleName = mData.get(position).t.getName();
                            examplePath = section2.t.getNetUrl();//记录学生白板网络地址
                            modifier = section2.t.getSendType();//传输类型
                            whiteBoardResultAward = section2.t;
                            whiteBoardFragment.addPhotoNoByPath(section2.t.getFileUrl());//添加示例图片
                            whiteBoardFragment.openSendExample();
                            whiteBoardFragment.closeMangeAndSend();
                            isLookExample = true;

                        }

                    }

                });


                // chartCorrect picks the chart. During marking the score chart is built from
                // boardResults; otherwise the static chart shows submitted against pending.
                if (chartCorrect) {

                    ll_piechart.setVisibility(View.VISIBLE);

                    // The utility computes the slices and calls back with them. All chart styling
                    // and setData run inside that callback, so nothing is drawn if it never calls
                    // back.
                    TeacherLocalControlUtils.chartCorrect(boardResults, new HttpCallBack.OnChar() {
                        @Override
                        public void onSuccessCallBack(ArrayList<PieEntry> entries) {
                            // Percent values plus PercentFormatter show each slice as a share of
                            // the total. The same hole, circle, rotation and 1400 ms animation
                            // settings are repeated for all three charts here.
                            mPieChart.setUsePercentValues(true);
                            mPieChart.getDescription().setEnabled(false);
                            mPieChart.setExtraOffsets(5, 10, 40, 5);

                            mPieChart.setDragDecelerationFrictionCoef(0.95f);

                            mPieChart.setCenterText(generateCenterSpannableText());

                            mPieChart.setDrawHoleEnabled(true);
                            mPieChart.setHoleColor(Color.WHITE);

                            mPieChart.setTransparentCircleColor(Color.WHITE);
                            mPieChart.setTransparentCircleAlpha(110);

                            mPieChart.setHoleRadius(58f);
                            mPieChart.setTransparentCircleRadius(61f);

                            mPieChart.setDrawCenterText(true);

                            mPieChart.setRotationAngle(0);
                            // enable rotation of the chart by touch
                            mPieChart.setRotationEnabled(true);
                            mPieChart.setHighlightPerTapEnabled(true);

                            setData(entries);

                            mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);


                            Legend l = mPieChart.getLegend();
                            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                            l.setOrientation(Legend.LegendOrientation.VERTICAL);
                            l.setDrawInside(false);
                            l.setXEntrySpace(7f);
                            l.setYEntrySpace(0f);
                            l.setYOffset(0f);

                            mPieChart.setEntryLabelColor(Color.BLACK);
                            mPieChart.setEntryLabelTextSize(12f);


                        }
                    });


                } else {
                    // Example: 3 submitted with student_num 10 gives slices of 3 and 7, shown as
                    // 30% and 70%.
                    ll_piechart_static.setVisibility(View.VISIBLE);
                    mPieChart_static.setVisibility(View.VISIBLE);
                    ArrayList<PieEntry> entries = new ArrayList<>();
                    entries.add(new PieEntry(commit_student_num, "\u5df2\u63d0\u4ea4:" + commit_student_num));

                    // When nothing is pending, or the count exceeds student_num, only the
                    // submitted slice is added, so the chart shows a single full circle.
                    if (student_num - commit_student_num > 0) {
                        entries.add(new PieEntry(student_num - commit_student_num, "\u672a\u63d0\u4ea4:" + (student_num - commit_student_num)));
                    }


                    mPieChart_static.setUsePercentValues(true);
                    mPieChart_static.getDescription().setEnabled(false);
                    mPieChart_static.setExtraOffsets(5, 10, 40, 5);

                    mPieChart_static.setDragDecelerationFrictionCoef(0.95f);


                    mPieChart_static.setCenterText(generateCenterSpannableBoardText());


                    mPieChart_static.setDrawHoleEnabled(true);
                    mPieChart_static.setHoleColor(Color.WHITE);

                    mPieChart_static.setTransparentCircleColor(Color.WHITE);
                    mPieChart_static.setTransparentCircleAlpha(110);

                    mPieChart_static.setHoleRadius(58f);
                    mPieChart_static.setTransparentCircleRadius(61f);

                    mPieChart_static.setDrawCenterText(true);

                    mPieChart_static.setRotationAngle(0);
                    // enable rotation of the chart by touch
                    mPieChart_static.setRotationEnabled(true);
                    mPieChart_static.setHighlightPerTapEnabled(true);

                    setBoardData(entries);

                    mPieChart_static.animateY(1400, Easing.EasingOption.EaseInOutQuad);


                    Legend l = mPieChart_static.getLegend();
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                    l.setOrientation(Legend.LegendOrientation.VERTICAL);
                    l.setDrawInside(false);
                    l.setXEntrySpace(7f);
                    l.setYEntrySpace(0f);
                    l.setYOffset(0f);

                    mPieChart_static.setEntryLabelColor(Color.BLACK);
                    mPieChart_static.setEntryLabelTextSize(12f);


                }


            }
            // 1005 follows a class-wide marking send and carries the result text in obj. It
            // records O04 or O03 with the saved count text, greys out the correct button, zeroes
            // both counters and empties commitInfoMap. It then sends 1007 so the roster is rebuilt
            // and marked images start a fresh count.
            if (msg.what == 1005) {
                if (msg.obj != null) {

                    if (leaderType.equals("StopLeaderCommit")){
                        TeacherLocalControlUtils.addClassroomDetailInfo("O04","","\u5c0f\u7ec4\u767d\u677f\uff0c"+number);
                    }else{
                        TeacherLocalControlUtils.addClassroomDetailInfo("O03","","\u5168\u73ed\u767d\u677f\uff0c"+number);
                    }
                    ToastUtils.showShortToast(msg.obj.toString());
                    LogUtils.files(msg.obj.toString());
                    btn_correct.setEnabled(false);
                    btn_correct.setBackgroundColor(getResources().getColor(R.color.com_bg_gray));
                    commit_student_num=0;
                    leader_commit_num=0;
                    commitInfoMap = new HashMap<>();
                    Message msg2 = new Message();
                    msg2.what = 1007;
                    handlerMain.sendMessage(msg2);

                }
            }

            // 1006 is the team-marking counterpart of 1005, started by onTeamCorrect. It toasts
            // and records before logging, and the resets and the follow-up 1007 are the same.
            if (msg.what == 1006) {
                if (msg.obj != null) {

                    ToastUtils.showShortToast(msg.obj.toString());
                    if (leaderType.equals("StopLeaderCommit")){
                        TeacherLocalControlUtils.addClassroomDetailInfo("O04","","\u5c0f\u7ec4\u767d\u677f\uff0c"+number);
                    }else{
                        TeacherLocalControlUtils.addClassroomDetailInfo("O03","","\u5168\u73ed\u767d\u677f\uff0c"+number);
                    }
                    LogUtils.files(msg.obj.toString());
                    btn_correct.setEnabled(false);
                    btn_correct.setBackgroundColor(getResources().getColor(R.color.com_bg_gray));
                    commit_student_num=0;
                    leader_commit_num=0;
                    commitInfoMap = new HashMap<>();
                    Message msg2 = new Message();
                    msg2.what = 1007;
                    handlerMain.sendMessage(msg2);


                }
            }
            // 1007 resets the submission view for a new round or a new marking pass. It shows the
            // counter, then enters every eligible roster member into commitInfoMap as not
            // submitted, and lists the online ones as pending.
            if (msg.what == 1007) {
                // Without a roster nothing can be matched, so the message is consumed here and the
                // counter and lists stay as they were.
                if (EmptyUtils.isEmpty(schoolSubGroupStudent)) {
                    LogUtils.files("\u5b66\u751f\u5206\u7ec4\u4fe1\u606f\u4e3a\u7a7a\uff0c\u4e0d\u66f4\u65b0\u5b66\u751f\u63d0\u4ea4\u7684\u767d\u677f");
                    return true;
                }

                if (leaderType.equals("StopLeaderCommit")) {
                    if (onlineLeader != null) {
                        commit_num.setText("\u63d0\u4ea4\u4eba\u6570\uff1a" + commit_student_num + "/" + onlineLeader.size());
                        LogUtils.file("\u5c0f\u7ec4\u767d\u677f\u63d0\u4ea4\u4eba\u6570" + commit_student_num + "/" + onlineLeader.size());
                    }
                } else {
                    if (((MainActivity) getActivity()).onlineStudent != null) {
                        student_num = ((MainActivity) getActivity()).onlineStudent.size();
                        commit_num.setText("\u63d0\u4ea4\u4eba\u6570\uff1a" + commit_student_num + "/" + student_num);
                        LogUtils.file("\u5168\u73ed\u767d\u677f\u63d0\u4ea4\u4eba\u6570" + commit_student_num + "/" + student_num);
                    }
                }
                commit_student_names.setText("");
                // In leader mode only I02 members are entered; in class mode every member is.
                // Members sharing an account number overwrite each other, since the map is keyed
                // by it.
                if (leaderType.equals("StopLeaderCommit")) {
                    for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                        if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent()!=null){
                            for (int j = 0; j <schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType().equals("I02")){
                                    boolean isOnline =schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline();
                                    String name = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                                    CommitInfo commitInfo = new CommitInfo(name ,isOnline, false);
                                    commitInfoMap.put(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo(),commitInfo);
                                }
                            }
                        }

                    }
                } else {
                    for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                        if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent()!=null){
                            for (int j = 0; j <schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                boolean isOnline =schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline();
                                String name = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                                CommitInfo commitInfo = new CommitInfo(name ,isOnline, false);
                                commitInfoMap.put(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo(),commitInfo);
                            }
                        }

                    }
                }

                // Right after a reset nobody has submitted, so every online member shown here is
                // pending.
                if (EmptyUtils.isNotEmpty(commitInfoMap)) {

                    StringBuilder str = new StringBuilder();
                    Iterator ite2 = commitInfoMap.entrySet().iterator();
                    while (ite2.hasNext()) {

                        Map.Entry entry = (Map.Entry) ite2.next();
                        String key = (String) entry.getKey();
                        System.out.println(key);
                        CommitInfo commitInfo = (CommitInfo) entry.getValue();


                        if (commitInfo.isOnline()) {

                            str.append(commitInfo.getStuName() + "\u3001");
                        }


                    }
                    if (str != null && str.length() > 1) {
                        not_commit_student_names.setText(str.substring(0, str.length() - 1));
                    } else {
                        not_commit_student_names.setText("");
                    }
                }
            }
            // 1008 follows each accepted vote. It lists online voters who have not answered yet,
            // then rebuilds the per-letter rows and the vote chart.
            if (msg.what == 1008) {
                str3 = new StringBuilder();
                str4 = new StringBuilder();
                // str3 is built and logged, but only the pending list str4 is shown, prefixed as a
                // label.
                if (EmptyUtils.isNotEmpty(voteInfoMap)) {
                    Iterator ite = voteInfoMap.entrySet().iterator();
                    while (ite.hasNext()) {

                        Map.Entry entry = (Map.Entry) ite.next();
                        CommitInfo commitInfo = (CommitInfo) entry.getValue();
                        if (commitInfo.isOnline() && commitInfo.isSubmit()) {

                            str3.append(commitInfo.getStuName() + "\u3001");
                        }
                        if (commitInfo.isOnline() && !commitInfo.isSubmit()) {

                            str4.append(commitInfo.getStuName() + "\u3001");

                        }
                    }
                }
                if (str4 != null && str4.length() > 1) {
                    tvNocommit.setText("\u672a\u63d0\u4ea4\u5b66\u751f: " + str4.substring(0, str4.length() - 1));
                    LogUtils.files("\u5b66\u751f\u6295\u7968\u672a\u63d0\u4ea4\u5b66\u751f\u540d\u5355:"+str4.substring(0, str4.length() - 1));
                } else {
                    tvNocommit.setText("");
                }
                if (str3 != null && str3.length() > 1) {

                    LogUtils.files("\u5b66\u751f\u6295\u7968\u5df2\u63d0\u4ea4\u5b66\u751f\u540d\u5355:"+str3.substring(0, str3.length() - 1));
                }




                mPieChartVote.setVisibility(View.VISIBLE);
                String oneStu="";
                String twoStu="";
                String threeStu="";
                String fourStu="";
                String fiveStu="";
                String sixStu="";
                String sevenStu="";
                String eightStu="";
                String nineStu="";
                final ArrayList<VoteInfo> voteResults;
                // updateVoteView runs on a pool thread and is synchronized on this fragment, so
                // copying under the same lock gives a consistent snapshot while new votes keep
                // arriving.
                synchronized (TeaWhiteBoardFragment.this) {
                    voteResults = new ArrayList<>(TeaWhiteBoardFragment.this.voteResults);
                }

                for (int i = 0; i < voteResults.size(); i++) {
                    if (voteResults.get(i).getAnswer().equals("A")){
                        ll_one.setVisibility(View.VISIBLE);
                        oneStu += voteResults.get(i).getName() + "\u3001";
                        vote_answe_one.setText("\u9009A\u7684\u5b66\u751f: " + oneStu.substring(0, oneStu.length() - 1));
                    }
                    if (voteResults.get(i).getAnswer().equals("B")){
                        ll_two.setVisibility(View.VISIBLE);
                        twoStu += voteResults.get(i).getName() + "\u3001";
                        vote_answe_two.setText("\u9009B\u7684\u5b66\u751f: " + twoStu.substring(0, twoStu.length() - 1));
                    }
                    if (voteResults.get(i).getAnswer().equals("C")){
                        ll_three.setVisibility(View.VISIBLE);
                        threeStu += voteResults.get(i).getName() + "\u3001";
                        vote_answe_three.setText("\u9009C\u7684\u5b66\u751f: " + threeStu.substring(0, threeStu.length() - 1));
                    }
                    if (voteResults.get(i).getAnswer().equals("D")){
                        ll_four.setVisibility(View.VISIBLE);
                        fourStu += voteResults.get(i).getName() + "\u3001";
                        vote_answe_four.setText("\u9009D\u7684\u5b66\u751f: " + fourStu.substring(0, fourStu.length() - 1));
                    }
                    if (voteResults.get(i).getAnswer().equals("E")){
                        ll_five.setVisibility(View.VISIBLE);
                        fiveStu += voteResults.get(i).getName() + "\u3001";
                        vote_answe_five.setText("\u9009E\u7684\u5b66\u751f: " + fiveStu.substring(0, fiveStu.length() - 1));
                    }
                    if (voteResults.get(i).getAnswer().equals("F")){
                        ll_six.setVisibility(View.VISIBLE);
                        sixStu += voteResults.get(i).getName() + "\u3001";
                        vote_answe_six.setText("\u9009F\u7684\u5b66\u751f: " + sixStu.substring(0, sixStu.length() - 1));
                    }
                    if (voteResults.get(i).getAnswer().equals("G")){
                        ll_seven.setVisibility(View.VISIBLE);
                        sevenStu += voteResults.get(i).getName() + "\u3001";
                        vote_answe_seven.setText("\u9009G\u7684\u5b66\u751f: " + sevenStu.substring(0, sevenStu.length() - 1));
                    }
                    if (voteResults.get(i).getAnswer().equals("H")){
                        ll_eight.setVisibility(View.VISIBLE);
                        eightStu += voteResults.get(i).getName() + "\u3001";
                        vote_answe_eight.setText("\u9009H\u7684\u5b66\u751f: " + eightStu.substring(0, eightStu.length() - 1));
                    }
                    if (voteResults.get(i).getAnswer().equals("I")){
                        ll_nine.setVisibility(View.VISIBLE);
                        nineStu += voteResults.get(i).getName() + "\u3001";
                        vote_answe_nine.setText("\u9009I\u7684\u5b66\u751f: " + nineStu.substring(0, nineStu.length() - 1));
                    }
                }

                // charVote receives the full snapshot, including answers outside A to I. The
                // legend spacing here is 90 instead of the 7 used by the other charts.
                TeacherLocalControlUtils.charVote(voteResults, new HttpCallBack.OnChar() {
                    @Override
                    public void onSuccessCallBack(ArrayList<PieEntry> entries) {
                        mPieChartVote.setUsePercentValues(true);
                        mPieChartVote.getDescription().setEnabled(false);
                        mPieChartVote.setExtraOffsets(5, 10, 40, 5);

                        mPieChartVote.setDragDecelerationFrictionCoef(0.95f);

                        mPieChartVote.setCenterText(generateCenterSpannableText2());

                        mPieChartVote.setDrawHoleEnabled(true);
                        mPieChartVote.setHoleColor(Color.WHITE);

                        mPieChartVote.setTransparentCircleColor(Color.WHITE);
                        mPieChartVote.setTransparentCircleAlpha(110);

                        mPieChartVote.setHoleRadius(58f);
                        mPieChartVote.setTransparentCircleRadius(61f);

                        mPieChartVote.setDrawCenterText(true);

                        mPieChartVote.setRotationAngle(0);
                        // enable rotation of the chart by touch
                        mPieChartVote.setRotationEnabled(true);
                        mPieChartVote.setHighlightPerTapEnabled(true);

                        setDataVote(entries);

                        mPieChartVote.animateY(1400, Easing.EasingOption.EaseInOutQuad);


                        Legend l = mPieChartVote.getLegend();
                        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                        l.setOrientation(Legend.LegendOrientation.VERTICAL);
                        l.setDrawInside(false);
                        l.setXEntrySpace(90f);
                        l.setYEntrySpace(0f);
                        l.setYOffset(0f);

                        mPieChartVote.setEntryLabelColor(Color.BLACK);
                        mPieChartVote.setEntryLabelTextSize(12f);


                    }
                });
            }
            // 1009 makes the example tab visible and binds a new ExampleAdapter over
            // exampleResults in a four-column grid.
            if (msg.what == 1009) {

                student_example.setVisibility(View.VISIBLE);
                example_rv.setLayoutManager(new MyGridLayoutManger(getContext(), 4, 1, false));
                ExampleAdapter exampleAdapter = new ExampleAdapter(exampleResults);

                example_rv.setAdapter(exampleAdapter);

            }
            // 1010, 1011 and 1012 answer a blocked action: a vote is running, answers have not
            // been collected (isSubmit false), or marking is already under way.
            if (msg.what == 1010) {
                ToastUtils.showShortToast("\u8bf7\u5148\u7ed3\u675f\u5df2\u5b58\u5728\u7684\u6295\u7968\u4efb\u52a1");
                LogUtils.files("\u8bf7\u5148\u7ed3\u675f\u5df2\u5b58\u5728\u7684\u6295\u7968\u4efb\u52a1");
            }

            if (msg.what == 1011) {
                ToastUtils.showShortToast("\u8bf7\u5148\u7ed3\u675f\u5df2\u5b58\u5728\u7684\u767d\u677f\u4efb\u52a1\uff01");
                LogUtils.files("\u8bf7\u5148\u7ed3\u675f\u5df2\u5b58\u5728\u7684\u767d\u677f\u4efb\u52a1");
            }
            if (msg.what == 1012) {
                ToastUtils.showShortToast("\u8bf7\u5148\u7ed3\u675f\u5df2\u5b58\u5728\u7684\u4e92\u6279\u4efb\u52a1\uff01");
                LogUtils.files("\u8bf7\u5148\u7ed3\u675f\u5df2\u5b58\u5728\u7684\u4e92\u6279\u4efb\u52a1");
            }
            // 1013 is sent wherever Constants.isClassroom is set and the classroom id is 0, before
            // any whiteboard, example, award or marking action may start.
            if (msg.what == 1013) {
                TeacherLocalControlUtils.showRemindDialog(getActivity());
            }

            // 1014 refreshes the leader-marking view. The counter shows leader_commit_num out of
            // the online students, for example 4/30, and one line is added per leader who still
            // has unmarked students.
            if (msg.what == 1014) {

                not_commit_student_names.setText("");
                if (((MainActivity) getActivity()).onlineStudent != null) {
                    student_num = ((MainActivity) getActivity()).onlineStudent.size();
                    commit_num.setText("\u63d0\u4ea4\u4eba\u6570\uff1a" + leader_commit_num + "/" + student_num);

                }
                // str8 is created anew before the loop so submitted names from all leaders collect
                // into one list for this pass.
                str8=new StringBuilder();
                ll_not_commit.removeAllViews();
                if (EmptyUtils.isNotEmpty(correctInfoMap)) {
                    Iterator it = correctInfoMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        ArrayList<CorrectInfo> correctInfo = (ArrayList<CorrectInfo>) entry.getValue();
                        setLeaderCorrectStatistical(correctInfo);
                    }

                }
                WhiteBoardAdapter whiteBoardAdapter = new WhiteBoardAdapter(boardResults,getActivity(),originalProblem,true);
                mRecyclerView.setAdapter(whiteBoardAdapter);


                mRecyclerViewTeam.setLayoutManager(new MyGridLayoutManger(getActivity(), 4, 1, false));
                final TeamResultSectionAdapter teamResultSectionAdapter = new TeamResultSectionAdapter(R.layout.whiteboard_result_student_view, R.layout.rollcall_student_team_view, mData, getActivity());

                mRecyclerViewTeam.setAdapter(teamResultSectionAdapter);
                teamResultSectionAdapter.notifyDataSetChanged();

                teamResultSectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Section2 section2 = mData.get(position);
                        if (!section2.isHeader) {
                            fl_main.setVisibility(View.VISIBLE);
                            rl_answer.setVisibility(View.GONE);
                            exampleName = mData.get(position).t.getName();
                            examplePath = section2.t.getNetUrl();//记录学生白板网络地址
                            modifier = section2.t.getSendType();//传输类型
                            whiteBoardResultAward = section2.t;
                            whiteBoardFragment.addPhotoNoByPath(section2.t.getFileUrl());//添加示例图片
                            whiteBoardFragment.openSendExample();
                            whiteBoardFragment.closeMangeAndSend();
                            isLookExample = true;

                        }

                    }

                });

                // During leader marking the score chart is drawn on every pass, not the static
                // chart.
                ll_piechart.setVisibility(View.VISIBLE);

                TeacherLocalControlUtils.chartCorrect(boardResults, new HttpCallBack.OnChar() {
                    @Override
                    public void onSuccessCallBack(ArrayList<PieEntry> entries) {
                        mPieChart.setUsePercentValues(true);
                        mPieChart.getDescription().setEnabled(false);
                        mPieChart.setExtraOffsets(5, 10, 40, 5);

                        mPieChart.setDragDecelerationFrictionCoef(0.95f);

                        mPieChart.setCenterText(generateCenterSpannableText());

                        mPieChart.setDrawHoleEnabled(true);
                        mPieChart.setHoleColor(Color.WHITE);

                        mPieChart.setTransparentCircleColor(Color.WHITE);
                        mPieChart.setTransparentCircleAlpha(110);

                        mPieChart.setHoleRadius(58f);
                        mPieChart.setTransparentCircleRadius(61f);

                        mPieChart.setDrawCenterText(true);

                        mPieChart.setRotationAngle(0);
                        // enable rotation of the chart by touch
                        mPieChart.setRotationEnabled(true);
                        mPieChart.setHighlightPerTapEnabled(true);

                        setData(entries);

                        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);


                        Legend l = mPieChart.getLegend();
                        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                        l.setOrientation(Legend.LegendOrientation.VERTICAL);
                        l.setDrawInside(false);
                        l.setXEntrySpace(7f);
                        l.setYEntrySpace(0f);
                        l.setYOffset(0f);

                        mPieChart.setEntryLabelColor(Color.BLACK);
                        mPieChart.setEntryLabelTextSize(12f);
                    }
                });

            }


            // 1015 follows a successful leader assignment. It records O04 or O03 and resets the
            // button, counters and commitInfoMap like 1005, but goes on with 1014 instead of 1007.
            if (msg.what == 1015) {
                if (leaderType.equals("StopLeaderCommit")){
                    TeacherLocalControlUtils.addClassroomDetailInfo("O04","","\u5c0f\u7ec4\u767d\u677f\uff0c"+number);
                }else{
                    TeacherLocalControlUtils.addClassroomDetailInfo("O03","","\u5168\u73ed\u767d\u677f\uff0c"+number);
                }

                btn_correct.setEnabled(false);
                btn_correct.setBackgroundColor(getResources().getColor(R.color.com_bg_gray));
                commit_student_num=0;
                leader_commit_num=0;
                commitInfoMap = new HashMap<>();
                Message msg2 = new Message();
                msg2.what = 1014;
                handlerMain.sendMessage(msg2);

            }

            // Returning false also lets the Handler's default handleMessage run, which does
            // nothing here.
            return false;
        }
    });

    /**
     * 获取组长批改数据回调
     * @param results
     */
    private void setLeaderCorrectStatistical(ArrayList<CorrectInfo> results){
        // For one leader's list, submitted names go into the shared str8 and pending names into
        // the local str. An empty list skips the loop and adds no text.
        StringBuilder str = new StringBuilder();

        /**
         * 提交学生集合
         */
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).isSubmit()){
                str8.append(results.get(i).getStuName()+"、");
            }

            if (!results.get(i).isSubmit()){
                str.append(results.get(i).getStuName()+"、");
            }
            // The summary runs once, at the last element. The leader's name comes from that
            // element's getFromName, and the pending line reads like "组长X未批改: a、b" without the
            // final separator.
            if (i == results.size()-1){
                if (str.length()>1){
                    LogUtils.files("组长"+results.get(i).getFromName()+"未批改:"+str.substring(0,str.length()-1));
                    TextView textView = new TextView(getActivity());
                    textView.setGravity(Gravity.LEFT);
                    textView.setTextSize(15);
                    textView.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                    textView.setPadding(0,0,20,20);
                    textView.setText("组长"+results.get(i).getFromName()+"未批改: "+str.substring(0,str.length()-1));
                    ll_not_commit.addView(textView);
                }
                if (str8!=null&&str8.length()>1){
                    LogUtils.files("组长批改，已提交学生"+str8.substring(0,str8.length()-1));
                    commit_student_names.setText(str8.substring(0,str8.length()-1));
                }else{
                    commit_student_names.setText("");
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before the EventBus registration, because the vote event handler touches
        // bound views; onDestroy unregisters.
        View view = inflater.inflate(R.layout.white_board_fragment, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        // The switch starts from isOpenExample, and each marking action sets it back to that value
        // before telling students its state.
        example_function.setOpened(isOpenExample);


        // The child board is created with six callbacks in a fixed order: class send, look at
        // answers, send example, add board, award example and leader send. It is added to fl_main
        // at the end of this transaction.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        //白板添加
        whiteBoardFragment = WhiteBoardFragment.newInstance(new WhiteBoardFragment.SendBtnCallback() {
            // Class-wide send. The board is handed over as a file, checked against the classroom,
            // running-task and vote gates in that order, and then uploaded to every online
            // student.
            @Override
            public void onSendBtnClick(File file) {
                // WBClosePush is posted to the UI thread before any gate runs, so it happens even
                // when the send is then refused.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity)getActivity()).WBClosePush();
                    }
                });
                // Each refusal sends a code to handlerMain and returns. Nothing is reset or
                // uploaded until all three gates pass.
                if (Constants.isClassroom) {
                    if (CommonDatas.getAppClassRoomId() == 0) {
                        Message message = new Message();
                        message.what = 1013;
                        handlerMain.sendMessage(message);
                        return;
                    }
                }

                if (isWhiteBoardDoing()) {
                    Message message = new Message();
                    message.what = 1001;
                    handlerMain.sendMessage(message);
                    return;
                }

                if (isStartVote) {
                    Message message = new Message();
                    message.what = 1010;
                    handlerMain.sendMessage(message);
                    return;
                }

                // A missing path or a directory gets code 1002 instead of an upload.
                if (file != null && file.isFile()) {
                    if (boardResults != null && boardResults.size() != 0) {
                        boardResults.clear();
                    }
                    if (mData != null && mData.size() != 0) {
                        mData.clear();
                    }
                    // Results, counters, marking state and votes from the previous round are
                    // cleared before the new upload starts.
                    MobclickAgent.onEvent(getContext(), "tea_board_class");

                    /**
                     * 组长批改数据複原
                     */

                    commit_student_num = 0;
                    leader_commit_num = 0;
                    pigaiStudents = new ArrayList<>();
                    commitInfoMap = new HashMap<>();
                    strChartCorrect = "";
                    voteResults = new ArrayList<>();

                    // 1007 goes straight to handlerMain, so the roster is rebuilt in the now empty
                    // commitInfoMap with everyone marked not submitted.
                    Message message = new Message();
                    message.what = 1007;
                    handlerMain.sendMessage(message);

                    // The local path is kept for look_topic. leaderType switches to class mode,
                    // which later decides the stop request, the counter total and which roster
                    // members are counted.
                    originalTitle = file.getPath();
                    rewindingPush = 0;
                    setLeaderType("stopCommit");

                    // Each id falls back to its own key name when CommonDatas has none, so the
                    // file name never contains an empty part.
                    String courseId = "tchCourseId";
                    if (StringUtil.isEmpty(CommonDatas.getCourseId())) {
                        courseId = "tchCourseId";
                    } else {
                        courseId = CommonDatas.getCourseId();
                    }

                    String classId = "classId";
                    if (StringUtil.isEmpty(CommonDatas.getClassId())) {
                        classId = "classId";
                    } else {
                        classId = CommonDatas.getClassId();
                    }

                    String accountId = "AccountId";
                    if (StringUtil.isEmpty(CommonDatas.getAccountId())) {
                        accountId = "AccountId";
                    } else {
                        accountId = CommonDatas.getAccountId();
                    }

                    String subjectType = "subjectType";
                    if (StringUtil.isEmpty(CommonDatas.getSubjectType())) {
                        subjectType = "subjectType";
                    } else {
                        subjectType = CommonDatas.getSubjectType();
                    }

                    // Example: class 7, subject M, account t1 and course c9 give
                    // "7_M_t1_A02_c9_whiteboard" followed by the 14-digit timestamp and ".jpg";
                    // there is no separator before the timestamp.
                    String fileName = classId + "_" + subjectType + "_" + accountId + "_A02_"
                            + courseId + "_whiteboard"
                            + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss")
                            + ".jpg";
                    // The course id is passed as the upload's last argument in class mode; the
                    // leader path passes the raw class id there instead.
                    uploadFile(file, fileName, "whiteboard", courseId);

                    // Marking flags are cleared here, before the upload finishes, so a failed
                    // upload still leaves the round without marking state.
                    chartCorrect = false;
                    /**
                     * 组长是否已批改
                     */
                    isLeaderCorrect = false;
                    isHaveCorrect = false;

                } else {
                    Message message = new Message();
                    message.what = 1002;
                    handlerMain.sendMessage(message);
                    LogUtils.file("文件异常，停止添加白板。图片文件为空");
                }
            }
        }, new WhiteBoardFragment.LookAnswerListBtnCallback() {
            // Closing the example view leaves example-send mode only when a result was opened.
            // Either way the board is hidden and the answer panel shown again.
            @Override
            public void onLookAnswerList() {
                if (isLookExample) {
                    MobclickAgent.onEvent(getContext(), "tea_board_Look_answer");
                    fl_main.setVisibility(View.GONE);
                    rl_answer.setVisibility(View.VISIBLE);

                    whiteBoardFragment.closeSendExample();
                    isLookExample = false;
                } else {
                    fl_main.setVisibility(View.GONE);
                    rl_answer.setVisibility(View.VISIBLE);
                }

            }
        }, new WhiteBoardFragment.SendExampleBtnCallback() {
            // Pushes the student image opened from the team list to every online student as an
            // example. It needs a started classroom, collected answers (isSubmit) and no marking
            // under way.
            @Override
            public void onSendExampleClick() {

                if (Constants.isClassroom) {
                    if (CommonDatas.getAppClassRoomId() == 0) {
                        Message message = new Message();
                        message.what = 1013;
                        handlerMain.sendMessage(message);
                        return;
                    }
                }

                if (!isSubmit) {
                    Message message = new Message();
                    message.what = 1011;
                    handlerMain.sendMessage(message);
                    return;
                }

                if (isHaveCorrect) {
                    Message message = new Message();
                    message.what = 1012;
                    handlerMain.sendMessage(message);
                    return;
                }

                MobclickAgent.onEvent(getContext(), "tea_board_send_example");

                //开始进度条
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });

                // A JSONException is only printed, so the saved state may lack later fields. The
                // state is saved before the online check, so it is stored even when nobody
                // receives the push.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("action", "pushWhiteBoard");
                    jsonObject.put("sendType", "example");
                    jsonObject.put("teacherId", CommonDatas.getAccountId());
                    jsonObject.put("fromName", exampleName);
                    jsonObject.put("imgUrl", examplePath);

                    String tchCourseId = "tchCourseId";
                    if (StringUtil.isEmpty(CommonDatas.getCourseId())) {
                        tchCourseId = "tchCourseId";
                    } else {
                        tchCourseId = CommonDatas.getCourseId();
                    }

                    jsonObject.put("tchCourseId", tchCourseId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LocalControlUtils.saveClassState("board",jsonObject.toString());

                //发送给在线学生
                onlineStudentInServer = ((MainActivity) getActivity()).getOnlineStudentInServer();
                if (EmptyUtils.isEmpty(onlineStudentInServer)) {
                    ToastUtils.showShortToast("暂无在线学生");

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //取消进度条
                            hideLoading();
                        }
                    });
                    return;
                }

                String courseId = "tchCourseId";
                if (StringUtil.isEmpty(CommonDatas.getCourseId())) {
                    courseId = "tchCourseId";
                } else {
                    courseId = CommonDatas.getCourseId();
                }

                // The recipients go over as the list's string form, for example "[s1, s2]". Every
                // outcome hides the loading bar, and only success records the O12 detail with the
                // example's name.
                TeacherLocalControlUtils.sendPicture(onlineStudentInServer.toString(),
                        "example", examplePath, exampleName, courseId, new HttpCallBack.ClassStudentCallBack() {

                            @Override
                            public void onSuccessCallBack() {
                                TeacherLocalControlUtils.addClassroomDetailInfo("O12", "", "老师推送范例：" + exampleName);

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //取消进度条
                                        hideLoading();
                                    }
                                });
                            }

                            @Override
                            public void onErrorCallBack(String message) {
                                ToastUtils.showShortToast(message);

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //取消进度条
                                        hideLoading();
                                    }
                                });
                            }

                            // On failure the teacher is told and the loading bar is hidden.
                            @Override
                            public void onFailureCallBack() {
                                ToastUtils.showShortToast("网络错误！");

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //取消进度条
                                        hideLoading();
                                    }
                                });
                            }
                        });

            }
        }, new WhiteBoardFragment.OnAddWhiteBoardCallback() {
            // Starting a new board is refused while a vote runs. Otherwise example mode is closed
            // and the child board opens for drawing.
            @Override
            public void onAddWhiteBoardClick() {
                if (isStartVote) {
                    Message message = new Message();
                    message.what = 1010;
                    handlerMain.sendMessage(message);
                    return;
                }

                MobclickAgent.onEvent(getContext(), "tea_board_add");
                whiteBoardFragment.closeSendExample();
                whiteBoardFragment.add();


            }
        }, new WhiteBoardFragment.SendExampleAWardBtnCallback() {
            // Rewards the student behind whiteBoardResultAward with one point through
            // awardStudent.
            @Override
            public void onSendExampleAWardClick() {
                MobclickAgent.onEvent(getContext(), "award_add");
                awardStudent();
            }
        }, new WhiteBoardFragment.SendLeaderBtnCallback() {
            // Leader send mirrors the class send, but checks the running task before the classroom
            // gate. Its upload goes only to online I02 members.
            @Override
            public void onSendLeaderBtnClick(File file) {//组长上传
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity)getActivity()).WBClosePush();
                    }
                });
                if (isWhiteBoardDoing()) {
                    Message message = new Message();
                    message.what = 1001;
                    handlerMain.sendMessage(message);
                    return;
                }

                if (Constants.isClassroom) {
                    if (CommonDatas.getAppClassRoomId() == 0) {
                        Message message = new Message();
                        message.what = 1013;
                        handlerMain.sendMessage(message);
                        return;
                    }
                }

                if (isStartVote) {
                    Message message = new Message();
                    message.what = 1010;
                    handlerMain.sendMessage(message);
                    return;
                }

                if (file != null && file.isFile()) {
                    if (boardResults != null && boardResults.size() != 0) {
                        boardResults.clear();
                    }
                    if (mData != null && mData.size() != 0) {
                        mData.clear();
                    }
                    MobclickAgent.onEvent(getContext(), "tea_board_leader");

                    /**
                     * 组长批改数据複原
                     */
                    commit_student_num = 0;
                    leader_commit_num = 0;
                    pigaiStudents = new ArrayList<>();
                    commitInfoMap = new HashMap<>();
                    strChartCorrect = "";

                    voteResults = new ArrayList<>();

                    Message message = new Message();
                    message.what = 1007;
                    handlerMain.sendMessage(message);

                    originalTitle = file.getPath();
                    // rewindingPush 1 and leaderType StopLeaderCommit switch counting, stop
                    // requests and correction to leader mode.
                    rewindingPush = 1;
                    setLeaderType("StopLeaderCommit");

                    String courseId = "tchCourseId";
                    if (StringUtil.isEmpty(CommonDatas.getCourseId())) {
                        courseId = "tchCourseId";
                    } else {
                        courseId = CommonDatas.getCourseId();
                    }

                    String classId = "classId";
                    if (StringUtil.isEmpty(CommonDatas.getClassId())) {
                        classId = "classId";
                    } else {
                        classId = CommonDatas.getClassId();
                    }

                    String accountId = "AccountId";
                    if (StringUtil.isEmpty(CommonDatas.getAccountId())) {
                        accountId = "AccountId";
                    } else {
                        accountId = CommonDatas.getAccountId();
                    }

                    String subjectType = "subjectType";
                    if (StringUtil.isEmpty(CommonDatas.getSubjectType())) {
                        subjectType = "subjectType";
                    } else {
                        subjectType = CommonDatas.getSubjectType();
                    }

                    String fileName = classId + "_" + subjectType + "_" + accountId + "_A02_"
                            + courseId + "_whiteboard"
                            + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss")
                            + ".jpg";
                    // The raw class id is passed as the last upload argument, without the key-name
                    // fallback used for the other ids.
                    uploadLeaderFile(file, fileName, "whiteboard", CommonDatas.getClassId());

                    chartCorrect = false;
                    /**
                     * 组长是否已批改
                     */
                    isLeaderCorrect = false;
                    isHaveCorrect = false;
                } else {
                    Message message = new Message();
                    message.what = 1002;
                    handlerMain.sendMessage(message);
                }
            }
        });
        // The child transaction is committed right away, so whiteBoardFragment exists as soon as
        // onCreateView has run.
        transaction.add(R.id.fl_main, whiteBoardFragment, "wb").commit();

        // The background thread is created once; onDestroy quits its looper.
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("handlerThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    //切换到主线程
                    Message message = new Message();
                    message.what = msg.what;
                    handlerMain.sendMessage(message);

                }
            };
        }

        return view;
    }

    /**
     * 显示范例图片，关闭管理与发送
     * @param path
     */
    public void PushExample(String path) {
        // Shows a picture in the board with the reward action open and the manage and send
        // controls closed.
        fl_main.setVisibility(View.VISIBLE);
        rl_answer.setVisibility(View.GONE);

        whiteBoardFragment.addPhotoNoByPath(path);
        whiteBoardFragment.openSendReward();
        whiteBoardFragment.closeMangeAndSend();
        isLookExample = true;
    }


    /**
     * 显示范例图片，关闭管理
     * @param path
     */
    public void PushExample2(String path) {
        // Same as PushExample but calls closeMangeAnd, a different close call on the board.
        fl_main.setVisibility(View.VISIBLE);
        rl_answer.setVisibility(View.GONE);

        whiteBoardFragment.addPhotoNoByPath(path);
        whiteBoardFragment.openSendReward();
        whiteBoardFragment.closeMangeAnd();
        isLookExample = true;
    }

    /**
     * 是否正在添加白板
     * @return
     */
    public static boolean isWhiteBoardDoing() {
        // Static, so other classes can check whether a round is running without a fragment
        // instance.
        return isWhiteBoardDoing;
    }
    /**
     * Returns the value just stored.
     */
    public boolean setWhiteBoardDoing(boolean isDoing) {
        isWhiteBoardDoing = isDoing;
        return isWhiteBoardDoing;
    }

    public static String getLeaderType() {
        return leaderType;
    }
    /**
     * Stores into the static field, so every instance and getLeaderType see the new mode.
     */
    public String setLeaderType(String type) {
        leaderType = type;
        return leaderType;
    }
    /**
     * 添加白板过程中是否提交了
     * @return
     */
    public static boolean isSubmit() {
        return isSubmit;
    }
    /**
     * 正在添加白板过程中开启投票或推送范例
     * @return
     */
    public boolean isStartVote() {
        return isStartVote;
    }

    /**
     * Hands the work to the main thread, so this returns before the view is updated.
     */
    public void updateWhiteBoardResult(final String score, final File file,
                                       final String name, final String imgUrl,
                                       final String type, final String accountId) {
        // The result is posted to handlerMain, so updateView runs later on that Handler's thread
        // and this method returns first.
        handlerMain.post(new Runnable() {
            @Override
            public void run() {
                updateView(score, file, name, imgUrl, type, accountId);
            }
        });
    }
    /**
     * Argument mapping: name becomes updateLeaderView's resultCode (the student name), imgUrl its
     * resultUrl, type its desc, and leaderId its id.
     */
    public void updateLeaderWhiteBoardResult(final String score, final File file,
                                             final String name, final String imgUrl,
                                             final String type, final String accountId,
                                             final String leaderId) {
        handlerMain.post(new Runnable() {
            @Override
            public void run() {
                updateLeaderView(score, file, name, imgUrl, type, accountId, leaderId);
            }
        });
    }

    /**
     * Unlike the other entry points, this runs updateVoteView on a pooled worker thread. The
     * method's lock and the background handler keep the list and the view work apart.
     */
    public void updateVoteResult(final String id, final String message) {
        ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                updateVoteView(id, message);
            }
        });
    }

    /**
     * Runs the example list update on the main thread, which also draws the list.
     */
    public void examplePicList(final String fromId, final String path) {
        handlerMain.post(new Runnable() {
            @Override
            public void run() {
                updateExampleView(fromId, path);
            }
        });
    }

    /**
     * Hides a loading bar that may still be showing when the fragment comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Hides any loading bar still showing when the fragment comes back.
        hideLoading();
    }

    /**
     * Starts a leader round from a prepared image path, with the same resets as the leader send.
     * The board is loaded with addPhotoByPath and the upload goes to online leaders only.
     */
    public void setCurLeaderBackground(final String path) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getActivity()).WBClosePush();
            }
        });
        if (boardResults != null && boardResults.size() != 0) {
            boardResults.clear();
        }
        if (mData != null && mData.size() != 0) {
            mData.clear();
        }

        commit_student_num = 0;
        leader_commit_num = 0;
        pigaiStudents = new ArrayList<>();
        commitInfoMap = new HashMap<>();
        strChartCorrect = "";
        voteResults = new ArrayList<>();
        Message message = new Message();
        message.what = 1007;
        handlerMain.sendMessage(message);
        whiteBoardFragment.addPhotoByPath(path);//底层图画

        // The file name follows the same pattern as in the send callbacks, with each empty id
        // replaced by its key name.
        String courseId = StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId();
        String classId = StringUtil.isEmpty(CommonDatas.getClassId()) ? "classId" : CommonDatas.getClassId();
        String accountId = StringUtil.isEmpty(CommonDatas.getAccountId()) ? "AccountId" : CommonDatas.getAccountId();
        String fileName = classId + "_" +
                (StringUtil.isEmpty(CommonDatas.getSubjectType()) ?
                        "subjectType"
                        : CommonDatas.getSubjectType()) + "_" +
                accountId + "_" + "A02_" +
                courseId + "_" +
                "whiteboard" +
                DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
        this.originalTitle = path;
        // leaderType is written directly here, not through setLeaderType, with the same effect.
        leaderType = "StopLeaderCommit";
        uploadLeaderFile(new File(path), fileName, "whiteboard", CommonDatas.getClassId());
        chartCorrect = false;
        isLeaderCorrect = false;
        isHaveCorrect = false;
    }


    /**
     * 设置自定义画板数据
     *
     * @param path
     */
    public void setCurBackground(final String path) {

        // Class-wide counterpart of setCurLeaderBackground: same resets, leaderType stopCommit,
        // and an upload to every online student with the course id.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getActivity()).WBClosePush();
            }
        });
        if (boardResults != null && boardResults.size() != 0) {
            boardResults.clear();
        }
        if (mData != null && mData.size() != 0) {
            mData.clear();

        }
        commit_student_num = 0;
        leader_commit_num = 0;
        pigaiStudents = new ArrayList<>();
        commitInfoMap = new HashMap<>();
        strChartCorrect = "";
        voteResults = new ArrayList<>();
        Message message = new Message();
        message.what = 1007;
        handlerMain.sendMessage(message);
        whiteBoardFragment.addPhotoByPath(path);//底层图画

        String courseId = StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId();
        String classId = StringUtil.isEmpty(CommonDatas.getClassId()) ? "classId" : CommonDatas.getClassId();
        String accountId = StringUtil.isEmpty(CommonDatas.getAccountId()) ? "AccountId" : CommonDatas.getAccountId();
        String fileName = classId + "_" +
                (StringUtil.isEmpty(CommonDatas.getSubjectType()) ?
                        "subjectType"
                        : CommonDatas.getSubjectType()) + "_" +
                accountId + "_" + "A02_" +
                courseId + "_" +
                "whiteboard" +
                DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
        this.originalTitle = path;
        leaderType = "stopCommit";
        uploadFile(new File(path), fileName, "whiteboard", courseId);
        chartCorrect = false;
        isLeaderCorrect = false;
        isHaveCorrect = false;
    }

    /**
     * 设置截屏
     *
     * @param path
     */
    public void setScreenshotBackground(final String path) {
        // Loads a screenshot for drawing. It clears the previous round like a send does, but
        // uploads nothing; the board only opens for editing, on the UI thread.
        MobclickAgent.onEvent(getContext(), "tea_board_screenshot");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getActivity()).WBClosePush();
            }
        });
        if (boardResults != null && boardResults.size() != 0) {
            boardResults.clear();
        }
        if (mData != null && mData.size() != 0) {
            mData.clear();

        }
        commit_student_num = 0;
        leader_commit_num = 0;
        pigaiStudents = new ArrayList<>();
        commitInfoMap = new HashMap<>();
        strChartCorrect = "";
        voteResults = new ArrayList<>();
        Message message = new Message();
        message.what = 1007;
        handlerMain.sendMessage(message);

        whiteBoardFragment.addPhotoNoByPath(path);//底层图画

        //通知 界面初始化
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fl_main.setVisibility(View.VISIBLE);
                rl_answer.setVisibility(View.GONE);
                whiteBoardFragment.closeSendExample();
                whiteBoardFragment.add();
            }
        });
    }

    //举例
    public synchronized void updateExampleView(String stuId, String imgUrl) {
        // Images from auditors are dropped before anything else is checked.
        if (EmptyUtils.isNotEmpty(listenerList)) {
            for (int i = 0; i < listenerList.size(); i++) {
                if (stuId.equals(listenerList.get(i).getAccountNo())) {
                    return;
                }
            }
        }

        // 判空
        if (!StringUtil.isNotEmpty(stuId)) {
            return;
        }
        // A missing image URL is stored as an empty string, but an empty student id is rejected.
        if (!StringUtil.isNotEmpty(imgUrl)) {
            imgUrl = "";
        }
        if (exampleResults == null)
            exampleResults = new ArrayList<>();

        // 去重
        for (Iterator<ExampleResult> it = exampleResults.iterator(); it.hasNext(); ) {
            ExampleResult exampleResult = it.next();
            if (exampleResult.getStuId().equals(stuId)) {
                it.remove();
            }
        }

        // The student's old entry was removed above, so a resent picture moves to the end of the
        // list. 1009 goes through the background handler to reach the view code.
        ExampleResult exampleResult = new ExampleResult();
        exampleResult.setStuId(stuId);
        exampleResult.setImgUrl(imgUrl);
        exampleResults.add(exampleResult);
        Message message = new Message();
        message.what = 1009;
        handler.sendMessage(message);

    }

    //投票
    public synchronized void updateVoteView(String stuId, String answer) {
        // Votes from auditors and votes with an empty id or answer are ignored.
        if (EmptyUtils.isNotEmpty(listenerList)) {
            for (int i = 0; i < listenerList.size(); i++) {
                if (stuId.equals(listenerList.get(i).getAccountNo())) {
                    return;
                }
            }
        }

        // 判空
        if (!StringUtil.isNotEmpty(stuId)) {
            return;
        }
        if (!StringUtil.isNotEmpty(answer)) {
            return;
        }
        if (voteResults == null)
            voteResults = new ArrayList<>();
        if (voteInfoMap == null)
            voteInfoMap = new HashMap<>();

        // 去重
        for (Iterator<VoteInfo> it = voteResults.iterator(); it.hasNext(); ) {
            VoteInfo voteInfo = it.next();
            if (voteInfo.getStuId().equals(stuId)) {
                it.remove();
            }
        }

        // The voter's display name comes from boardResults. With no results the method returns
        // after the earlier answer was already removed, so that vote is dropped.
        String name = "";
        if (EmptyUtils.isEmpty(boardResults)) {
            return;
        }
        // The last matching entry wins, and a voter without a result gets an empty name.
        for (int i = 0; i < boardResults.size(); i++) {
            if (boardResults.get(i).getStuId().equals(stuId)) {
                name = boardResults.get(i).getName();
            }
        }

        VoteInfo voteInfo = new VoteInfo();
        voteInfo.setStuId(stuId);
        voteInfo.setAnswer(answer);
        voteInfo.setName(name);
        voteResults.add(voteInfo);

        // In leader mode only I02 voters are marked as submitted; a vote from anyone else still
        // sits in voteResults but not in voteInfoMap.
        if (leaderType.equals("StopLeaderCommit")) {
            // 领做时只统计组长（I02）
            for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                    for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                        if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType().equals("I02")) {
                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo().equals(stuId)) {
                                String studentName = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                                boolean isOnline = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline();
                                voteInfoMap.put(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo(), new CommitInfo(studentName, isOnline, true));
                                LogUtils.i("投票统计：" + studentName + " ，isSubmit：" + isSubmit);
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                    for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                        if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo().equals(stuId)) {
                            String studentName = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                            boolean isOnline = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline();
                            voteInfoMap.put(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo(), new CommitInfo(studentName, isOnline, true));
                            LogUtils.i("投票统计：" + studentName + " ，isSubmit：" + isSubmit);
                        }
                    }
                }
            }
        }

        // 1008 goes through the background handler, so the view update runs on handlerMain's
        // thread.
        Message message = new Message();
        message.what = 1008;
        handler.sendMessage(message);
    }

    /**
     * Takes a marked image returned during leader marking. resultCode is the student's name, desc
     * the send type, accountNo the marked student and id the marker. Each of these and the file
     * must be present, or nothing happens.
     */
    public synchronized void updateLeaderView(String netSortPic, File resultPic, String resultCode, String resultUrl, String desc, String accountNo, String id) {
        int score = 0;
        // A score that is empty or not accepted by StringUtil.strIsNum stays 0, which puts it at
        // the end of the descending sort.
        if (StringUtil.isNotEmpty(netSortPic) && StringUtil.strIsNum(netSortPic)) {
            score = Integer.parseInt(netSortPic);
            Log.i("学生互批分数", String.valueOf(score));
        }
        String netUrl = "";
        String localImagePath = "";
        String studentName = "";
        String loginName = "";
        String sendType = "";

        if (resultPic != null && resultPic.isFile()) {
            localImagePath = resultPic.getPath();
            if (StringUtil.isNotEmpty(resultCode)) {
                studentName = resultCode;
                if (StringUtil.isNotEmpty(id)) {
                    if (StringUtil.isNotEmpty(accountNo)) {
                        if (StringUtil.isNotEmpty(desc)) {
                            sendType = desc;
                        }
                        if (StringUtil.isNotEmpty(resultUrl)) {
                            netUrl = resultUrl;
                        }
                        if (boardResults == null) {
                            boardResults = new ArrayList<>();
                        }
                        if (commitInfoMap == null) {
                            commitInfoMap = new HashMap<>();
                        }

                        // Without a roster no group can be found, so the image is only logged.
                        if (schoolSubGroupStudent == null || schoolSubGroupStudent.size() == 0) {
                            LogUtils.files("分组信息为空，不接收学生发来的白板图片   学生id：" + accountNo + "   学生姓名：" + studentName + "   图片网络地址：" + netUrl + "  本地图片地址：" + localImagePath + "  互批分数：" + score);
                            return;
                        }
                        LogUtils.file("接收学生发来的白板图片   学生id：" + accountNo + "   学生姓名：" + studentName + "   图片网络地址：" + netUrl + "  本地图片地址：" + localImagePath + "  互批分数：" + score);
                        // Matching is by name, so an earlier image from a student with the same
                        // name is replaced in both the flat and the grouped list.
                        for (Iterator<WhiteBoardResult> iterator = boardResults.iterator(); iterator.hasNext(); ) {
                            WhiteBoardResult borderResult = iterator.next();
                            if (borderResult.getName().equals(studentName)) {
                                iterator.remove();

                            }
                        }
                        for (Iterator<Section2> iterator = mData.iterator(); iterator.hasNext(); ) {
                            Section2 section2 = iterator.next();
                            WhiteBoardResult whiteBoardResult = section2.t;
                            if (whiteBoardResult != null && studentName.equals(whiteBoardResult.getName())) {
                                iterator.remove();
                            }
                        }


                        // break ends only the member loop. The group loop keeps going, so if two
                        // groups hold the same name, the values from the last one win; a name not
                        // found leaves an empty team name.
                        String URL = "";
                        String teamName = "";
                        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                                for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j)
                                            .getStudentName().equals(studentName)) {
                                        teamName = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName();
                                        loginName = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo();
                                        URL = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl();
                                        break;
                                    }
                                }
                            }
                        }
                        // Every leader's list is checked for the marked student, so the count
                        // rises for whichever leader the student was assigned to.
                        if (EmptyUtils.isNotEmpty(correctInfoMap)) {
                            for (Map.Entry<String, ArrayList<CorrectInfo>> integerArrayListEntry : correctInfoMap.entrySet()) {
                                setLeaderCorrectData(integerArrayListEntry.getValue(), accountNo);
                            }
                        }
                        LogUtils.files("批改人Id：" + id + ", 学生id：" + accountNo + "，学生姓名" + studentName + "，批改人：" + sendType);
                        LogUtils.file("获取当前提交学生的归属小组等数据teamName = " + teamName + "accountNo = " + loginName + "iconUrl=" + URL);

                        // Headers are matched by exact group name. A missing group gets a new
                        // header at the end of mData, and an existing one gets the result right
                        // after its header.
                        boolean haveGroup = false;
                        int index = 0;
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).isHeader) {//item是头部
                                if (mData.get(i).header.equals(teamName)) {//已经存在这个组
                                    haveGroup = true;
                                    index = i;
                                    break;
                                }
                            }
                        }
                        if (!haveGroup) {
                            Section2 section2 = new Section2(true, teamName, false);
                            mData.add(section2);
                            WhiteBoardResult whiteBoardResult = new WhiteBoardResult();
                            whiteBoardResult.setFileUrl(localImagePath);
                            whiteBoardResult.setNetUrl(netUrl);
                            whiteBoardResult.setName(studentName);
                            whiteBoardResult.setStuId(loginName);
                            whiteBoardResult.setUrl(URL);
                            whiteBoardResult.setSendType(sendType);
                            whiteBoardResult.setScore(score);
                            section2 = new Section2(whiteBoardResult);
                            mData.add(section2);
                            WhiteBoardResult whiteBoardResult2 = new WhiteBoardResult();
                            whiteBoardResult2.setFileUrl(localImagePath);
                            whiteBoardResult2.setNetUrl(netUrl);
                            whiteBoardResult2.setName(studentName);
                            whiteBoardResult2.setStuId(loginName);
                            whiteBoardResult2.setUrl(URL);
                            whiteBoardResult2.setSendType(sendType);
                            whiteBoardResult2.setScore(score);
                            boardResults.add(whiteBoardResult2);
                        }
                        if (haveGroup) {
                            WhiteBoardResult WhiteBoardResult = new WhiteBoardResult();
                            WhiteBoardResult.setFileUrl(localImagePath);
                            WhiteBoardResult.setNetUrl(netUrl);
                            WhiteBoardResult.setName(studentName);
                            WhiteBoardResult.setStuId(loginName);
                            WhiteBoardResult.setUrl(URL);
                            WhiteBoardResult.setSendType(sendType);
                            WhiteBoardResult.setScore(score);
                            Section2 section2 = new Section2(WhiteBoardResult);
                            mData.add(index + 1, section2);
                            WhiteBoardResult WhiteBoardResult2 = new WhiteBoardResult();
                            WhiteBoardResult2.setFileUrl(localImagePath);
                            WhiteBoardResult2.setNetUrl(netUrl);
                            WhiteBoardResult2.setName(studentName);
                            WhiteBoardResult2.setStuId(loginName);
                            WhiteBoardResult2.setUrl(URL);
                            WhiteBoardResult2.setSendType(sendType);
                            WhiteBoardResult2.setScore(score);
                            boardResults.add(WhiteBoardResult2);
                        }
                        // Bubble sort by score, highest first. It swaps field values between the
                        // two objects instead of moving them, and equal scores keep arrival order:
                        // scores 5, 15, 10 end as 15, 10, 5.
                        int n = boardResults.size();
                        for (int i = 0; i < n - 1; i++) {
                            for (int j = 0; j < n - i - 1; j++) {
                                if (boardResults.get(j).getScore() < boardResults.get(j + 1).getScore()) {
                                    String tempFileUrl = boardResults.get(j + 1).getFileUrl();
                                    String tempNetUrl = boardResults.get(j + 1).getNetUrl();
                                    String tempName = boardResults.get(j + 1).getName();
                                    String tempStId = boardResults.get(j + 1).getStuId();
                                    String tempUrl = boardResults.get(j + 1).getUrl();
                                    String tempSendType = boardResults.get(j + 1).getSendType();
                                    int tempScore = boardResults.get(j + 1).getScore();
                                    String FileUrl = boardResults.get(j).getFileUrl();
                                    String NetUrl = boardResults.get(j).getNetUrl();
                                    String Name = boardResults.get(j).getName();
                                    String StId = boardResults.get(j).getStuId();
                                    String Url = boardResults.get(j).getUrl();
                                    String SendType = boardResults.get(j).getSendType();
                                    int Score = boardResults.get(j).getScore();
                                    boardResults.get(j + 1).setFileUrl(FileUrl);
                                    boardResults.get(j + 1).setNetUrl(NetUrl);
                                    boardResults.get(j + 1).setName(Name);
                                    boardResults.get(j + 1).setStuId(StId);
                                    boardResults.get(j + 1).setUrl(Url);
                                    boardResults.get(j + 1).setSendType(SendType);
                                    boardResults.get(j + 1).setScore(Score);
                                    boardResults.get(j).setFileUrl(tempFileUrl);
                                    boardResults.get(j).setNetUrl(tempNetUrl);
                                    boardResults.get(j).setName(tempName);
                                    boardResults.get(j).setStuId(tempStId);
                                    boardResults.get(j).setUrl(tempUrl);
                                    boardResults.get(j).setSendType(tempSendType);
                                    boardResults.get(j).setScore(tempScore);
                                }
                            }
                        }

                        // 1014 goes through the background handler and rebuilds the leader view.
                        Message message = new Message();
                        message.what = 1014;
                        handler.sendMessage(message);
                    }
                }
            }
        }
    }

    /**
     * Example: a leader assigned s1 and s2 gets s1 back; the count goes from 0 to 1. s1 arriving
     * again leaves it at 1, since its submit flag is already set.
     */
    private synchronized void setLeaderCorrectData(ArrayList<CorrectInfo> correctInfos, String loginName) {
        for (int i = 0; i < correctInfos.size(); i++) {
            if (correctInfos.get(i).getStuId().equals(loginName)) {
                if (!correctInfos.get(i).isSubmit()) {
                    leader_commit_num++;

                }
                correctInfos.get(i).setSubmit(true);
                // The same list is stored again under its marker's id. Replacing an existing key's
                // value does not change the map's structure, so the caller's loop over
                // correctInfoMap goes on.
                correctInfoMap.put(correctInfos.get(i).getFromId(), correctInfos);
            }
        }
    }

    /**
     * 接收学生发来的白板图片并更新列表数据
     * @param score 互批分数
     * @param picFile 当前白板图片文件
     * @param name  学生姓名
     * @param netUrlIn 图片服务器地址
     * @param typeIn 图片类型，学生上传的图片为“studentPush”
     * @param accountNo 学生id
     */
    public synchronized void updateView(String score,File picFile, String name, String netUrlIn, String typeIn,String accountNo) {
        //旁听者发来的图片不处理
        if (EmptyUtils.isNotEmpty(listenerList)){
            // Images from auditors are dropped before the score is read.
            for (int i = 0; i < listenerList.size(); i++) {
                if (accountNo.equals(listenerList.get(i).getAccountNo())){
                    return;
                }
            }
        }
        // A non-numeric or empty score stays 0.
        int scores=0;
        if (StringUtil.isNotEmpty(score)&&StringUtil.strIsNum(score)){
            scores=Integer.parseInt(score);
            Log.i("学生互批分数",String.valueOf(scores));
        }
        // Nothing is recorded unless the file exists as a regular file and both name and account
        // number are non-empty.
        if (picFile != null && picFile.isFile()) {
            File file=new File(picFile.getPath());
            if (StringUtil.isNotEmpty(name)){
                if (StringUtil.isNotEmpty(accountNo)){
                    String type ="";
                    String netUrl="";
                    if (StringUtil.isNotEmpty(typeIn)){
                        type=typeIn;
                    }
                    if (StringUtil.isNotEmpty(netUrlIn)){
                        netUrl=netUrlIn;
                    }
                    if (boardResults==null){
                        boardResults = new ArrayList<>();
                    }
                    if (commitInfoMap==null){
                        commitInfoMap=new HashMap<>();
                    }
                    
                    // Everything below needs the roster; without it the image is only logged, in
                    // the else branch at the end.
                    if (schoolSubGroupStudent != null && schoolSubGroupStudent.size()!=0){
                        LogUtils.file("接收学生发来的白板图片   学生" +
                                "id：" + accountNo + "   学生姓名：" +
                                name + "   图片网络地址：" + netUrl + "  本地图片地址：" + file.getPath()+"  互批分数："+scores);
                        // In marking mode an image replacing an earlier one is not subtracted, so
                        // with the add below the same student counts again: two images give 2.
                        // Outside marking the old one is subtracted first, so two images give 1.
                        if (chartCorrect){
                            //同一学生重复发来图片时删除已存在的数据
                            Iterator<WhiteBoardResult> iterator = boardResults.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getName().equals(name)) {
                                    iterator.remove();
                                }
                            }
                        }else {
                            //如果发过来的名字已经有图片了就删除，并减少提交人数
                            Iterator<WhiteBoardResult> iterator = boardResults.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getName().equals(name)) {
                                    iterator.remove();
                                    if (commit_student_num!=0){
                                        commit_student_num--;
                                    }
                                }
                            }
                        }

                        //移除该学生在分组列表中已有的图片
                        Iterator<Section2> iterator = mData.iterator();
                        // The student's earlier grouped entry is removed by name before the new
                        // one is placed.
                        while (iterator.hasNext()) {
                            WhiteBoardResult data=iterator.next().t;
                            if (data != null){
                                if (name.equals(data.getName())){
                                    iterator.remove();
                                }
                            }
                        }
                        //特殊处理根据学生名字获取到学生的小组信息，计入提交人数、提交率
                        boolean answerResult=false;
                        // Group name, account number and icon come from the roster by name, ending
                        // the member scan on the first match in each group. A name not found
                        // leaves all three empty.
                        String teamName="";
                        String studentId="";
                        String iconUrl="";
                        //获取当前提交作业同学的帐号和名字
                        for (int i = 0; i <schoolSubGroupStudent.size(); i++) {
                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() !=null){
                                for (int j = 0; j <schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName().equals(name)){
                                        teamName=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName();
                                        studentId=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo();
                                        iconUrl=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl();
                                        break;
                                    }
                                }
                            }
                        }
                        LogUtils.file("获取当前提交学生的归属小组等数据teamName = "+teamName+"accountNo = "+studentId+"iconUrl="+iconUrl);
                        boolean isEquals = false;
                        int positionIndex = 0;
                        //如果当前发来的组名已有就插入到该组标题后面，如果当前发来的组名还没有就直接添加到最后。
                        for (int i = 0; i < mData.size(); i++) {
                            // The first header with the same group name decides where the result
                            // goes.
                            if (mData.get(i).isHeader) {
                                if (mData.get(i).header.equals(teamName)) {
                                    isEquals = true;
                                    positionIndex = i;
                                    break;
                                }
                            }
                        }
                        // New group: a header and the result are appended at the end of mData, and
                        // a separate copy goes into boardResults for the class grid.
                        if (!isEquals) {
                            Section2 item = new Section2(true, teamName,answerResult);
                            mData.add(item);
                            WhiteBoardResult data0 = new WhiteBoardResult();
                            data0.setFileUrl(file.getPath());
                            data0.setNetUrl(netUrl);
                            data0.setName(name);
                            data0.setStuId(studentId);
                            data0.setUrl(iconUrl);
                            data0.setSendType(type);
                            data0.setScore(scores);
                            mData.add(new Section2(data0));
                            //同时更新白板页签的缩略图
                            WhiteBoardResult data = new WhiteBoardResult();
                            data.setFileUrl(file.getPath());
                            data.setNetUrl(netUrl);
                            data.setName(name);
                            data.setStuId(studentId);
                            data.setUrl(iconUrl);
                            data.setSendType(type);
                            data.setScore(scores);
                            boardResults.add(data);
                            // A type other than studentPush, for example an image sent back from
                            // marking, is recorded in pigaiStudents.
                            if (!"studentPush".equals(type)){
                                //如果发来的文件不是学生上传作业，就记入批改列表
                                    pigaiStudents.add(type);
                            }
                        }
                        // Known group: the result is inserted right after its header, so it shows
                        // above older results of that group.
                        if (isEquals){
                            WhiteBoardResult data0 = new WhiteBoardResult();
                            data0.setFileUrl(file.getPath());
                            data0.setNetUrl(netUrl);
                            data0.setName(name);
                            data0.setStuId(studentId);
                            data0.setUrl(iconUrl);
                            data0.setSendType(type);
                            data0.setScore(scores);
                            mData.add(positionIndex+1,new Section2(data0));
                            //同时更新白板页签的缩略图
                            WhiteBoardResult data = new WhiteBoardResult();
                            data.setFileUrl(file.getPath());
                            data.setNetUrl(netUrl);
                            data.setName(name);
                            data.setStuId(studentId);
                            data.setUrl(iconUrl);
                            data.setSendType(type);
                            data.setScore(scores);
                            boardResults.add(data);
                            if (!"studentPush".equals(type)){
                                //如果发来的文件不是学生上传作业，就记入批改列表
                                    pigaiStudents.add(type);
                            }
                        }
                        // Whatever the type, the counter rises by one. In leader mode only an I02
                        // match is marked as submitted in commitInfoMap; in class mode any member
                        // with the sender's account number is.
                        if (leaderType.equals("StopLeaderCommit")) {
                            //集体批阅单人提交处理
                            if ("studentPush".equals(type)) {
                                commit_student_num=commit_student_num+1;
                                for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() !=null){
                                        for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType().equals("I02")
                                                    && schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo().equals(studentId)){
                                                boolean isOnline=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline();
                                                // The account number was just matched, so isCommit
                                                // is true here.
                                                boolean isCommit=(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo()).equals(studentId);
                                                String student_name=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                                                commitInfoMap.put(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo(),new CommitInfo(student_name,isOnline,isCommit));
                                            }
                                        }
                                    }
                                }
                            }else {
                                commit_student_num=commit_student_num+1;
                                for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() !=null){
                                        for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType().equals("I02")
                                                    && schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo().equals(studentId)){
                                                boolean isOnline=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline();
                                                boolean isCommit=(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo()).equals(studentId);
                                                String student_name=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                                                commitInfoMap.put(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo(),new CommitInfo(student_name,isOnline,isCommit));
                                            }
                                        }
                                    }
                                }
                            }
                        }else {
                            if ("studentPush".equals(type)) {
                                commit_student_num=commit_student_num+1;
                                for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() !=null){
                                        for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo().equals(studentId)){
                                                boolean isOnline=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline();
                                                boolean isCommit=(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo()).equals(studentId);
                                                String student_name=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                                                commitInfoMap.put(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo(),new CommitInfo(student_name,isOnline,isCommit));
                                            }
                                        }
                                    }
                                }
                            }else {
                                commit_student_num=commit_student_num+1;
                                for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() !=null){
                                        for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo().equals(studentId)){
                                                boolean isOnline=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline();
                                                boolean isCommit=(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo()).equals(studentId);
                                                String student_name=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                                                commitInfoMap.put(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo(),new CommitInfo(student_name,isOnline,isCommit));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        //按互批分数降序排列缩略图
                        for (int i = 0; i < boardResults.size()-1; i++) {
                            for (int j = 0; j < boardResults.size()-i-1; j++) {
                                // Same descending bubble sort as in updateLeaderView. The objects
                                // stay in place and their fields are swapped; equal scores keep
                                // arrival order.
                                if (boardResults.get(j ).getScore()<boardResults.get(j +1).getScore()){
                                    String tfileUrl=boardResults.get(j +1).getFileUrl();
                                    String tnetUrl=boardResults.get(j +1).getNetUrl();
                                    String tname=boardResults.get(j +1).getName();
                                    String tstuId=boardResults.get(j +1).getStuId();
                                    String turl=boardResults.get(j +1).getUrl();
                                    String tsendType=boardResults.get(j +1).getSendType();
                                    int tscore=boardResults.get(j +1).getScore();
                                    String fileUrl=boardResults.get(j).getFileUrl();
                                    String jnetUrl=boardResults.get(j).getNetUrl();
                                    String jname=boardResults.get(j).getName();
                                    String stuId=boardResults.get(j).getStuId();
                                    String url=boardResults.get(j).getUrl();
                                    String sendType=boardResults.get(j).getSendType();
                                    int jscore=boardResults.get(j).getScore();
                                    boardResults.get(j +1).setFileUrl(fileUrl);
                                    boardResults.get(j +1).setNetUrl(jnetUrl);
                                    boardResults.get(j +1).setName(jname);
                                    boardResults.get(j +1).setStuId(stuId);
                                    boardResults.get(j +1).setUrl(url);
                                    boardResults.get(j +1).setSendType(sendType);
                                    boardResults.get(j +1).setScore(jscore);
                                    boardResults.get(j).setFileUrl(tfileUrl);
                                    boardResults.get(j).setNetUrl(tnetUrl);
                                    boardResults.get(j).setName(tname);
                                    boardResults.get(j).setStuId(tstuId);
                                    boardResults.get(j).setUrl(turl);
                                    boardResults.get(j).setSendType(tsendType);
                                    boardResults.get(j).setScore(tscore);
                                }
                            }
                        }
                        // 1003 reaches handlerMain through the background handler and redraws
                        // counter, lists and chart.
                        Message message1 = new Message();
                        message1.what = 1003;
                        handler.sendMessage(message1);
                    } else {
                        LogUtils.files("分组信息为空，不接收学生发来的白板图片   学生id：" + accountNo + "   学生姓名：" + name + "   图片网络地址：" + netUrl + "  本地图片地址：" + file.getPath()+"  互批分数："+scores);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when at least MIN_CLICK_DELAY_TIME has passed since the previous call, and
     * records every call. Example: calls at 0 s, 1 s and 3.5 s give true, false, false, because
     * the refused 1 s call restarts the wait.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = false;
        if (time - lastClickTime >= MIN_CLICK_DELAY_TIME){
            flag = true;
        }
        lastClickTime = time;
        return flag;
    }

    /**
     * One handler for all bound buttons, chosen by view id.
     */
    @OnClick({R.id.btn_submit, R.id.class_sort, R.id.team_sort, R.id.student_example, R.id.awdra, R.id.btn_correct, R.id.btn_over_vote, R.id.look_topic, R.id.vote_statistics, R.id.commit_statistics, R.id.btn_over_mission, R.id.example_function})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Sends the stop request for the current mode; see stopCommit.
            case R.id.btn_submit:
                MobclickAgent.onEvent(getContext(), "tea_board_submit");
                stopCommit();
                break;
            // Asks the server to end the vote. Only on success is isStartVote cleared, which lets
            // a new board or send go ahead.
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
                        ToastUtils.showShortToast("网络错误！");
                    }
                });
                break;
            // The reward needs a started classroom, a click at least 3 s after the last one, and
            // rewardButton still set from the end of the task.
            case R.id.awdra:
                if (Constants.isClassroom) {
                    if (CommonDatas.getAppClassRoomId()==0){
                        Message message = new Message();
                        message.what = 1013;
                        handlerMain.sendMessage(message);
                        return;
                    }
                }
                if (!isFastClick()) {
                    ToastUtils.showShortToast("你的操作太快啦！请等待3秒！");
                    break;
                }
                if (rewardButton) {
                    MobclickAgent.onEvent(getContext(), "tea_board_correct_award");
                    keyReward();
                } else {
                    ToastUtils.showShortToast("不能重复满分奖励！");
                    LogUtils.files("不能重复满分奖励！");
                }

                break;
            // Starts peer marking. Leader rounds go straight to class-wide marking; class rounds
            // open a dialog offering team, class or leader marking.
            case R.id.btn_correct:
                if (getActivity() == null) {
                    return;
                }
                // For a leader round the leaders' images are rotated among themselves as in class
                // marking, under type S02.
                if (leaderType.equals("StopLeaderCommit")) {
                    if (Constants.isClassroom) {
                        if (CommonDatas.getAppClassRoomId()==0){
                            Message message = new Message();
                            message.what = 1013;
                            handlerMain.sendMessage(message);
                            return;
                        }
                    }
                    // strChartCorrect records the marking type (S01 team, S02 class, S03 leader)
                    // for the end-of-task record.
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
                    // classCorrect may reset chartCorrect and isHaveCorrect when fewer than two
                    // results exist. The returned text travels in obj, which is why 1005 goes
                    // straight to handlerMain.
                    String s2 = classCorrect(boardResults);
                    Message message = new Message();
                    message.obj = s2;
                    message.what = 1005;
                    handlerMain.sendMessage(message);

                } else {
                    // The dialog receives the current leaderType, and each option repeats the
                    // classroom gate before starting.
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
                            // Team marking rotates images only inside groups with at least two
                            // results; see teamCorrect.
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
                            // teamCorrect works on mData, the grouped list, not on the flat
                            // boardResults.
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
                            // Leader marking assigns students to leaders through
                            // TeacherLocalControlUtils.leaderCorrect. chartCorrect is left alone
                            // here, and isLeaderCorrect decides the end-of-task branch.
                            strChartCorrect = "S03";
                            mPieChart_static.setVisibility(View.GONE);
                            isLeaderCorrect = true;
                            isHaveCorrect = true;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    example_function.setOpened(isOpenExample);
                                    exampleFunction(example_function.isOpened());
                                }
                            });
                            // On success the assignment map replaces correctInfoMap and 1015
                            // starts the leader view; on error the message is shown in a
                            // single-button dialog.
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
            // Ending the task needs at least one online student. The work runs only after the
            // teacher confirms.
            case R.id.btn_over_mission:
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
                                // Ends the round: nothing is running, answers count as collected,
                                // marking is over. The board ends its mission and the answer
                                // buttons disappear.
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
                                // Class or team marking sends correctType with mutualBatchList to
                                // stop it. The matching O05 or O06 record is written 5000 ms later
                                // on a new Handler, which is bound to the looper of the thread
                                // running this click.
                                if (chartCorrect) {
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
                                    // Leader marking clears the saved correct state and sends
                                    // overCorrect with M03 to close it.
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
                                // The full-score reward becomes available once per finished round.
                                rewardButton = true;
                                awdra.setVisibility(View.VISIBLE);
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("action", "nothing");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                LocalControlUtils.saveClassState("board", json.toString());
                                // Reopens the courseware recorded in CommonDatas, if any, after
                                // the board task ends.
                                if (EmptyUtils.isNotEmpty(CommonDatas.getOpenCourseWare())) {
                                    ((MainActivity) getActivity()).openWps(CommonDatas.getOpenCourseWare());
                                }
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
            // The tab buttons share one pattern: the pressed tab gets the highlighted background
            // and white text, the others are reset, and only the matching list or panel is made
            // visible.
            case R.id.team_sort:
                MobclickAgent.onEvent(getContext(), "tea_board_team_sort");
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
            // The switch has already changed when this runs, so its current state is sent to
            // students.
            case R.id.example_function:
                MobclickAgent.onEvent(getContext(), "tea_board_example_function");
                exampleFunction(example_function.isOpened());
                break;
            // Shows the board with the question again. A round still in progress keeps its mission
            // open; otherwise the board's mission is ended first.
            case R.id.look_topic:
                MobclickAgent.onEvent(getContext(), "tea_board_look_topic");
                fl_main.setVisibility(View.VISIBLE);
                rl_answer.setVisibility(View.GONE);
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


    /**
     * The color list chains five library palettes plus holo blue, and PieDataSet reuses the list
     * from the start if there are more slices than colors.
     */
    private void setData(final ArrayList<PieEntry> entries) {

        final PieDataSet pieDataSet;


        pieDataSet = new PieDataSet(entries, "");


        pieDataSet.setSliceSpace(3f);
        pieDataSet.setSelectionShift(5f);
        //设置颜色template
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());
        pieDataSet.setColors(colors);
        PieData data = new PieData(pieDataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.BLACK);
        mPieChart.setData(data);

        // undo all highlights
        mPieChart.highlightValues(null);
        // Clearing highlights before invalidate keeps a slice tapped on the old data from staying
        // raised on the new one.
        mPieChart.invalidate();


    }

    /**
     * The submitted/pending chart uses the class's own PASTEL_COLORS array, not the library
     * constant with the same name.
     */
    private void setBoardData(final ArrayList<PieEntry> entries) {

        final PieDataSet pieDataSet;

        pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        pieDataSet.setColors(colors);
        PieData data = new PieData(pieDataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.BLACK);
        mPieChart_static.setData(data);

        // undo all highlights
        mPieChart_static.highlightValues(null);
        mPieChart_static.invalidate();

    }

    private SpannableString generateCenterSpannableText() {
        return new SpannableString("互批分数统计图");
    }

    private SpannableString generateCenterSpannableBoardText() {
        return new SpannableString("白板统计图");

    }


    /**
     * 通知在线学生打开或关闭范例功能
     *
     * @param isOpen 是否打开
     */
    private void exampleFunction(boolean isOpen) {
        // Tells the students in MainActivity.onlineStudent to open or close the example feature.
        // The recipients go as the list's string form with message type M02.
        String action = "";
        String title = "";
        if (isOpen) {
            action = "openExample";
            title = "打开范例功能";
        } else {
            action = "closeExample";
            title = "关闭范例功能";
        }
        LocalControlUtils.openFireInterface(action, title, "M02", CommonDatas.getAccountId(), ((MainActivity) getActivity()).onlineStudent.toString());
    }


    /**
     * 设置投票统计图的值
     */

    private void setDataVote(final ArrayList<PieEntry> entries) {

        // Same palette chain as setData, applied to the vote chart.
        final PieDataSet pieDataSet;
        pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());
        pieDataSet.setColors(colors);
        PieData data = new PieData(pieDataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.BLACK);
        mPieChartVote.setData(data);

        // undo all highlights
        mPieChartVote.highlightValues(null);
        mPieChartVote.invalidate();


    }

    /**
     * 一键奖励满分学生
     */
    private void keyReward() {

        // Only results with a score of exactly 15 count as full marks. With none, the method shows
        // a toast and sends nothing.
        List<StudentReward> studentList = new ArrayList<>();
        for (int j = 0; j < boardResults.size(); j++) {
            if (boardResults.get(j).getScore() == 15) {
                StudentReward studentReward = new StudentReward();
                studentReward.setId(boardResults.get(j).getStuId());
                studentReward.setName(boardResults.get(j).getName());
                studentList.add(studentReward);
            }
        }
        if (studentList.size() == 0) {
            ToastUtils.showShortToast("当前无满分学生!!!");
            Log.e("studentList.size()", studentList.size() + "");
            return;
        }


        // One request carries all full-score students: each gets a score entry of 2 for the local
        // notice and a counter entry of 2 with origin O03. A JSONException is only printed, so a
        // partly built body may still be sent.
        JSONObject jsonObject = new JSONObject();
        final JSONArray jsonArray = new JSONArray();
        final ArrayList<String> studentNameList = new ArrayList<>();
        try {
            jsonObject.put("interUser", "INTER_USER_PLACEHOLDER");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("roleType", CommonDatas.getRoleType());
            jsonObject.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("operateType", "A01");

            JSONArray intCounterDetailList = new JSONArray();
            for (int i = 0; i < studentList.size(); i++) {

                // studentNameList holds the names; it is used only in the
                // classroom log text, such as "[A, B]被老师奖励".
                studentNameList.add(studentList.get(i).getName());

                JSONObject scoreJSONObject = new JSONObject();
                scoreJSONObject.put("userId", studentList.get(i).getId());
                scoreJSONObject.put("userName", studentList.get(i).getName());
                scoreJSONObject.put("score", 2);
                jsonArray.put(scoreJSONObject);

                JSONObject countJSONObject = new JSONObject();
                countJSONObject.put("accountNo", studentList.get(i).getId());
                countJSONObject.put("originType", "O03");
                countJSONObject.put("counterValue", 2);
                countJSONObject.put("counterType", "U01");
                countJSONObject.put("originObjectId", CommonDatas.getAccountId());
                intCounterDetailList.put(countJSONObject);
            }
            jsonObject.put("intCounterDetailList", intCounterDetailList);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        final JSONArray finalJsonArray = jsonArray;
        // Only success clears rewardButton, so after an error or a network failure the teacher can
        // try again.
        new ApiAwardStudent().AwardStudent(jsonObject.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                rewardButton = false;
                // LocalsAward tells students and caches the performance entries with type A01. The
                // names then go into the O08 record as a list, for example "[A, B]".
                LocalsAward(finalJsonArray, "A01");
                TeacherLocalControlUtils.addClassroomDetailInfo("O08", "", studentNameList.toString() + "被老师奖励");

            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("网络错误，请稍候重试！");
            }
        });

    }

    private SpannableString generateCenterSpannableText2() {
        return new SpannableString("投票统计图");
    }

    /**
     * Must be called before results, votes or a leader push arrive; many methods here index this
     * list without a check.
     */
    public void setStudentData(List<StudentDataResponse.DataBean> schoolSubGroupStudent) {
        this.schoolSubGroupStudent = schoolSubGroupStudent;
    }

    /**
     * Sets the auditor accounts whose images and votes are ignored.
     */
    public void setListenerData(List<ListenerListBean> listenerList) {
        this.listenerList = listenerList;
    }

    /**
     * 停止提交
     */
    private void stopCommit() {
        // Sends the collect request. In leader mode it goes to the online leaders; otherwise to
        // every online student. On success the correct and end buttons appear and isSubmit is set.
        if (getActivity() == null) {
            return;
        }
        onlineStudentInServer = ((MainActivity) getActivity()).getOnlineStudentInServer();

        if (EmptyUtils.isEmpty(onlineStudentInServer)) {
            ToastUtils.showShortToast("暂无在线学生");
            hideLoading();
            return;
        }
        // Any leaderType other than stopCommit counts as leader mode here.
        if (!leaderType.equals("stopCommit")) {
            studio = new ArrayList<>();
            onlineLeader = new ArrayList<>();

            for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                if (null != schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent()) {
                    for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                        if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType().equals("I02")) {
                            studio.add(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());
                        }
                    }
                }
            }


            // onlineLeader keeps the server's online order and holds only accounts that are I02
            // members.
            if (null != studio) {
                for (String str : onlineStudentInServer) {
                    if (studio.contains(str)) {
                        onlineLeader.add(str);
                    }
                }
            }


            // Success marks answers as collected and resets the saved board state to nothing; an
            // error or failure only hides the loading bar.
            new LocalApiCommitLeaderPic().SendPic("StopLeaderCommit", onlineLeader.toString(), CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {

                @Override
                public void onSuccess(BaseResponse model) {
                    LogUtils.file("老师端通知组长强制提交白板成功  类型：" + leaderType + " 组长名单：" + onlineLeader.toString());
                    ToastUtils.showShortToast("收卷成功！");
                    isSubmit = true;
                    btn_submit.setVisibility(View.GONE);
                    btn_correct.setVisibility(View.VISIBLE);
                    btn_over_mission.setVisibility(View.VISIBLE);
                    btn_correct.setEnabled(true);
                    btn_correct.setBackgroundColor(Color.parseColor("#1ddfd4"));
                    btn_over_mission.setEnabled(true);
                    btn_over_mission.setBackgroundColor(Color.parseColor("#1ddfd4"));


                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        jsonObject1.put("action", "nothing");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    /**
                     * 老师查看在线学生的白板的状态
                     */
                    LocalControlUtils.saveClassState("board", jsonObject1.toString());

                }

                @Override
                public void onError(String errorMsg) {
                    hideLoading();
                }

                @Override
                public void onFailure() {
                    hideLoading();
                }
            });

        } else {
            // Class-wide collect goes to every account on the server's online list.
            new LocalApiStopCommit().StopCommit("stopCommit", onlineStudentInServer.toString(), CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse model) {
                    LogUtils.file("老师通知全班白板交卷 类型：" + leaderType + "  交卷学生名单：" + onlineStudentInServer.toString());

                    ToastUtils.showShortToast("收卷成功！");
                    isSubmit = true;
                    btn_submit.setVisibility(View.GONE);
                    btn_correct.setVisibility(View.VISIBLE);
                    btn_over_mission.setVisibility(View.VISIBLE);
                    btn_correct.setEnabled(true);
                    btn_correct.setBackgroundColor(Color.parseColor("#1ddfd4"));
                    btn_over_mission.setEnabled(true);
                    btn_over_mission.setBackgroundColor(Color.parseColor("#1ddfd4"));

                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        jsonObject1.put("action", "nothing");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    /**
                     * 老师查看在线学生的白板的状态
                     */
                    LocalControlUtils.saveClassState("board", jsonObject1.toString());
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.showShortToast("收卷失败！");
                }

                @Override
                public void onFailure() {
                    ToastUtils.showShortToast("网络错误！");
                }
            });
        }
    }

    /**
     * 全班上传
     */
    public void uploadFile(File fileimage, String imageTaskId, String handwriteImageIndexId, String fileId) {
        // Uploads the question image and then pushes its URL to every online student. An empty
        // online list stops it before the upload, with a toast on the UI thread.
        onlineStudentInServer = ((MainActivity) getActivity()).getOnlineStudentInServer();
        if (EmptyUtils.isEmpty(onlineStudentInServer)) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtils.showShortToast("\u6682\u65e0\u5728\u7ebf\u5b66\u751f");
                }
            });
            return;
        }
        // The upload reports progress through loadingUI, then onSuccessCallBack with the raw
        // response, or onErrorCallBack with a message.
        TeacherLocalControlUtils.uploadFile(fileimage, imageTaskId, handwriteImageIndexId, fileId, new HttpCallBack.OnCallBack() {
            @Override
            public void loadingUI() {
                // Old leader lines are cleared and the loading bar shown on the UI thread as soon
                // as the upload starts.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        ll_not_commit.removeAllViews();
                        showLoading();
                    }
                });
            }

            public void onSuccessCallBack(Response<String> response) {
                try {
                    {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // A push needs code "0" and a non-empty fileUrl in the response. Any other
                        // code is passed to onErrorCallBack with the whole body.
                        if (StringUtil.isNotEmpty(jsonObject.optString("code")) && "0".equals(jsonObject.optString("code"))) {
                            if (StringUtil.isNotEmpty(jsonObject.optString("fileUrl"))) {
                                //通知学生去下载图片,本地连接
                                JSONObject jsonObjec = new JSONObject();
                                try {
                                    jsonObjec.put("action", "pushWhiteBoard");//白板推送
                                    jsonObjec.put("sendType", "teacherPush");
                                    jsonObjec.put("teacherId", CommonDatas.getAccountId());
                                    jsonObjec.put("fromName", CommonDatas.getUserName());// 老师姓名
                                    jsonObjec.put("imgUrl", jsonObject.optString("fileUrl"));//图片地址
                                    jsonObjec.put("tchCourseId", StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtils.files("error:" + e.getMessage());
                                }
                                // The push is saved as class state before it is sent, so the saved
                                // board state already names the new image.
                                LocalControlUtils.saveClassState("board", jsonObjec.toString());
                                LogUtils.files("\u56fe\u7247\u4e0a\u4f20\u6210\u529f,\u901a\u77e5\u5b66\u751f\u53bb\u4e0b\u8f7d\u663e\u793a\u6b64\u56fe\u7247  " + "\u56fe\u7247\u5730\u5740\uff1a" + jsonObject.optString("fileUrl") + "  \u8001\u5e08\u59d3\u540d\uff1a" + CommonDatas.getUserName());
                                originalProblem = jsonObject.optString("fileUrl");
                                // The URL is sent to the online list captured before the upload,
                                // not one read again afterwards.
                                TeacherLocalControlUtils.sendPicture(onlineStudentInServer.toString(), "teacherPush", jsonObject.optString("fileUrl"), CommonDatas.getUserName(), StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId(), new HttpCallBack.ClassStudentCallBack() {
                                    @Override
                                    public void onSuccessCallBack() {
                                        ToastUtils.showShortToast("\u53d1\u9001\u6210\u529f");
                                        hideLoading();
                                        LogUtils.file("\u5168\u73ed\u767d\u677f\u63a8\u9001\u6210\u529f\uff0c\u901a\u77e5\u5b66\u751f\u4e0b\u8f7d\u663e\u793a\u6b64\u56fe\u7247" + jsonObject.optString("fileUrl") + CommonDatas.getUserName() + "   \u5168\u73ed\u767d\u677f\u63a8\u9001\u540d\u5355\uff1a" + onlineStudentInServer.toString());
                                        // Only after students got the push does the round begin:
                                        // answer panel shown, charts and reward hidden,
                                        // isWhiteBoardDoing set, isSubmit cleared, examples and
                                        // votes reset, and cleanExample sent to students.
                                        whiteBoardFragment.closeMangeAndSendStudent();
                                        fl_main.setVisibility(View.GONE);
                                        rl_answer.setVisibility(View.VISIBLE);
                                        btn_submit.setVisibility(View.VISIBLE);
                                        ll_piechart.setVisibility(View.GONE);
                                        ll_piechart_static.setVisibility(View.GONE);
                                        awdra.setVisibility(View.GONE);
                                        rewardButton = false;
                                        isWhiteBoardDoing = true;//白板正准备开始答题
                                        isSubmit = false;//老师发起新的白板，学生是否提交标记清空
                                        example_rv.removeAllViews();
                                        exampleResults = new ArrayList<>();
                                        vote_statistics.setVisibility(View.GONE);
                                        student_example.setVisibility(View.GONE);
                                        ll_example.setVisibility(View.VISIBLE);
                                        btn_over_vote.setVisibility(View.GONE);
                                        cleanVote();
                                        LocalControlUtils.openFireInterface("cleanExample", "\u5173\u95ed\u8303\u4f8b\u63a8\u9001", "M03", CommonDatas.getAccountId(), "");//老师账号
                                    }

                                    @Override
                                    public void onErrorCallBack(String serverState) {
                                        ToastUtils.showShortToast("\u767d\u677f\u56fe\u7247\u53d1\u9001\u5931\u8d25");
                                        LogUtils.files("\u767d\u677f\u56fe\u7247\u53d1\u9001\u5931\u8d25\uff1a" + serverState);
                                        hideLoading();
                                    }

                                    @Override
                                    public void onFailureCallBack() {
                                        ToastUtils.showShortToast("\u56fe\u7247\u4e0a\u4f20\u8d85\u65f6");
                                        LogUtils.files("\u767d\u677f\u56fe\u7247\u4e0a\u4f20\u8d85\u65f6\uff01");
                                        hideLoading();
                                    }
                                });
                            }
                        } else {
                            onErrorCallBack(response.body());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON is reported through the same error path as a
                    // non-zero code.
                    onErrorCallBack(e.getMessage());
                }
            }

            @Override
            public void onErrorCallBack(String msg) {
                ToastUtils.showShortToast("\u56fe\u7247\u4e0a\u4f20\u4e3b\u63a7\u673a\u5931\u8d25");
                hideLoading();
                LogUtils.files("\u56fe\u7247\u4e0a\u4f20\u4e3b\u63a7\u673a\u5931\u8d25:" + msg);
            }

            // uploadFile reports a timeout through onErrorCallBack, so this is not called.
            @Override
            public void onFailureCallBack() {

            }
        });
    }

    /**
     * 小组长上传
     */
    public void uploadLeaderFile(File fileimage, String imageTaskId, String handwriteImageIndexId, String fileId) {
        // The whole method runs on the UI thread, including the leader lookup and the start of the
        // upload.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                ll_not_commit.removeAllViews();
                onlineStudentInServer = ((MainActivity) getActivity()).getOnlineStudentInServer();
                if (EmptyUtils.isEmpty(onlineStudentInServer)) {
                    showToast("\u6682\u65e0\u5728\u7ebf\u5b66\u751f");
                    return;
                }
                studio = new ArrayList<>();
                onlineLeader = new ArrayList<>();
                for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                        for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType().equals("I02")) {
                                studio.add(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());
                            }
                        }
                    }
                }
                if (studio != null) {
                    for (String temp : onlineStudentInServer) {
                        if (studio.contains(temp)) {
                            onlineLeader.add(temp);
                        }
                    }
                }
                // Without an online leader nobody can receive the question, so nothing is
                // uploaded.
                if (onlineLeader.size() == 0) {
                    hideLoading();
                    ToastUtils.showShortToast("\u6682\u65e0\u5c0f\u7ec4\u957f\u5728\u7ebf\uff01");
                    LogUtils.files("\u6682\u65e0\u5c0f\u7ec4\u957f\u5728\u7ebf\uff01");
                    return;
                }
                TeacherLocalControlUtils.uploadFile(fileimage, imageTaskId, handwriteImageIndexId, fileId, new HttpCallBack.OnCallBack() {
                    @Override
                    public void loadingUI() {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                showLoading();
                            }
                        });

                    }

                    public void onSuccessCallBack(Response<String> response) {
                        try {
                            {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (StringUtil.isNotEmpty(jsonObject.optString("code")) && "0".equals(jsonObject.optString("code"))) {
                                    if (StringUtil.isNotEmpty(jsonObject.optString("fileUrl"))) {
                                        JSONObject jsonObjec = new JSONObject();
                                        try {
                                            // Leader pushes use their own action and send type, so
                                            // the saved state and the message tell leaders apart
                                            // from a class-wide push.
                                            jsonObjec.put("action", "pushWhiteBoardLeader");//白板推送
                                            jsonObjec.put("sendType", "teacherLeaderPush");//老师给小组长推送
                                            jsonObjec.put("teacherId", CommonDatas.getAccountId());
                                            jsonObjec.put("fromName", CommonDatas.getUserName());// 老师姓名
                                            jsonObjec.put("imgUrl", jsonObject.optString("fileUrl"));//图片地址
                                            jsonObjec.put("tchCourseId", StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        LocalControlUtils.saveClassState("board", jsonObjec.toString());
                                        originalProblem = jsonObject.optString("fileUrl");
                                        LogUtils.files("\u56fe\u7247\u4e0a\u4f20\u6210\u529f,\u901a\u77e5\u5b66\u751f\u53bb\u4e0b\u8f7d\u663e\u793a\u6b64\u56fe\u7247  " + "\u56fe\u7247\u5730\u5740\uff1a" + jsonObject.optString("fileUrl") + "  \u8001\u5e08\u59d3\u540d\uff1a" + CommonDatas.getUserName());

                                        // Only online leaders receive the URL. On success the same
                                        // round reset as in uploadFile runs.
                                        TeacherLocalControlUtils.sendPicture(onlineLeader.toString(), "teacherLeaderPush", jsonObject.optString("fileUrl"), CommonDatas.getUserName(), StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId(), new HttpCallBack.ClassStudentCallBack() {
                                            @Override
                                            public void onSuccessCallBack() {
                                                hideLoading();
                                                LogUtils.file("\u5c0f\u7ec4\u767d\u677f\u63a8\u9001\u6210\u529f\uff0c\u901a\u77e5\u5b66\u751f\u4e0b\u8f7d\u663e\u793a\u6b64\u56fe\u7247" + jsonObject.optString("fileUrl") + CommonDatas.getUserName() + "   \u5c0f\u7ec4\u767d\u677f\u63a8\u9001\u540d\u5355\uff1a" + onlineLeader.toString());
                                                whiteBoardFragment.closeMangeAndSendStudent();
                                                fl_main.setVisibility(View.GONE);
                                                rl_answer.setVisibility(View.VISIBLE);
                                                btn_submit.setVisibility(View.VISIBLE);
                                                ll_piechart.setVisibility(View.GONE);
                                                ll_piechart_static.setVisibility(View.GONE);
                                                awdra.setVisibility(View.GONE);
                                                rewardButton = false;
                                                isWhiteBoardDoing = true;//白板正准备开始答题
                                                isSubmit = false;
                                                exampleResults = new ArrayList<>();
                                                example_rv.removeAllViews();
                                                student_example.setVisibility(View.GONE);
                                                vote_statistics.setVisibility(View.GONE);
                                                ll_example.setVisibility(View.VISIBLE);
                                                btn_over_vote.setVisibility(View.GONE);
                                                cleanVote();
                                                LocalControlUtils.openFireInterface("cleanExample", "\u5173\u95ed\u8303\u4f8b\u63a8\u9001", "M03", CommonDatas.getAccountId(), "");//老师账号
                                            }

                                            @Override
                                            public void onErrorCallBack(String serverState) {
                                                hideLoading();
                                            }

                                            @Override
                                            public void onFailureCallBack() {
                                                hideLoading();
                                            }
                                        });
                                    }
                                } else {
                                    onErrorCallBack(response.body());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onErrorCallBack(e.getMessage());
                        }
                    }

                    @Override
                    public void onErrorCallBack(String msg) {
                        showToast("\u56fe\u7247\u4e0a\u4f20\u4e3b\u63a7\u673a\u5931\u8d25");
                        hideLoading();
                        LogUtils.files("\u56fe\u7247\u4e0a\u4f20\u4e3b\u63a7\u673a\u5931\u8d25:" + msg);
                    }

                    // uploadFile reports a timeout through onErrorCallBack, so this is not called.
                    @Override
                    public void onFailureCallBack() {

                    }
                });
            }
        });
    }

    /**
     * 班级互批
     */
    public String classCorrect(List<WhiteBoardResult> listAll) {
        // Rotates the images: each student's board goes to the student before them, and the first
        // one's goes to the last. Example: A, B, C give A to C, B to A, C to B.
        if (listAll != null && listAll.size() != 0) {
            // A single result has nobody to swap with, so marking flags are cleared and a message
            // comes back without sending.
            if (listAll.size() == 1) {
                chartCorrect = false;
                isHaveCorrect = false;

                return "\u5f53\u524d\u4ec5\u4e00\u4f4d\u540c\u5b66\uff0c\u65e0\u9700\u4e92\u6539";
            } else {
                chartCorrect = true;
                isHaveCorrect = true;
            }

            try {
                // listAll_new is the list shifted right by one: for A, B, C it is C, A, B, and
                // index i pairs listAll[i]'s image with listAll_new[i] as receiver.
                List<WhiteBoardResult> listAll_new = new ArrayList<>();
                mutualBatchList = new ArrayList<>();

                //互改算法：每位学生的白板发给前一位学生
                listAll_new.add(listAll.get(listAll.size() - 1));
                for (int i = 0; i < listAll.size() - 1; i++) {
                    listAll_new.add(listAll.get(i));
                }
                for (int i = 0; i < listAll.size(); i++) {
                    mutualBatchList.add(listAll.get(i).getStuId());

                    LocalApiSendPicToStudent localApiSendPicToStudent = new LocalApiSendPicToStudent();
                    // Each callback keeps its own copy of i for logging.
                    int position = i;
                    localApiSendPicToStudent.SendPic("classPush", listAll.get(i).getNetUrl(), listAll_new.get(i).getStuId(), listAll.get(i).getStuId(), listAll.get(i).getName(), StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId(), new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse model) {
                            LogUtils.files("\u73ed\u7ea7\u4e92\u6279\u53d1\u9001\u6210\u529f   " + listAll.get(position).getName() + "\u7684\u767d\u677f\u53d1\u9001\u7ed9\u4e86" + listAll_new.get(position).getName());
                        }

                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onError(String err_msg) {
                            LogUtils.files("\u73ed\u7ea7\u4e92\u6539\u53d1\u9001\u5931\u8d25" + listAll.get(position).getName() + "\u7684\u767d\u677f\u53d1\u9001\u7ed9\u4e86" + listAll_new.get(position).getName() + "   err_msg\uff1a" + err_msg);

                        }
                    });
                }
                // The sends are asynchronous, so the returned success text means they were
                // started, not delivered.
                return "\u4e92\u6279\u53d1\u9001\u6210\u529f";
            } catch (Exception e) {
                e.printStackTrace();
                return "\u4e92\u6279\u53d1\u9001\u5931\u8d25";
            }

        } else {
            chartCorrect = false;
            isHaveCorrect = false;
            return "\u4e92\u6279\u53d1\u9001\u5931\u8d25";
        }
    }
    /**
     * Peer marking inside groups. Only groups with at least two results take part; the map keys
     * only keep groups apart.
     */
    public String teamCorrect(List<Section2> mTeamSortList) {//小组互批
        if (EmptyUtils.isEmpty(mTeamSortList)) {
            chartCorrect = false;
            isHaveCorrect = false;
            return "小组互改发送失败";
        }
        chartCorrect = true;
        isHaveCorrect = true;
        try {
            mutualBatchList = new ArrayList<>();
            Map<String, ArrayList> listMap = new HashMap<>();
            ArrayList mTool = new ArrayList();
            // Walking the sections: items collect in mTool, and reaching a header or the last item
            // closes the group being collected. Example: H1, a, b, H2, c, H3, d, e gives groups
            // {a, b} and {d, e}; c alone is dropped.
            for (int j = 0; j < mTeamSortList.size(); j++) {
                if (mTeamSortList.get(j).isHeader) {//只有一人的小组不参与互批
                    if (mTool.size() == 1) {//说明这个header只有一个人
                        mTool.clear();
                    }
                    if (mTool.size() > 1) {
                        ArrayList list = new ArrayList();
                        for (int k = 0; k < mTool.size(); k++) {
                            WhiteBoardResult result = (WhiteBoardResult) mTool.get(k);
                            list.add(result);
                        }
                        mTool.clear();
                        listMap.put(mTeamSortList.get(j).header, list);
                    }
                } else {
                    // The last item needs its own close, since no header follows it.
                    mTool.add(mTeamSortList.get(j).t);
                    //如果是最后一项，另外处理
                    if (j == mTeamSortList.size() - 1) {
                        if (mTool.size() == 1) {//说明这个header只有一个人
                            mTool.clear();
                        }
                        if (mTool.size() > 1) {
                            ArrayList list = new ArrayList();
                            for (int k = 0; k < mTool.size(); k++) {
                                WhiteBoardResult result = (WhiteBoardResult) mTool.get(k);
                                list.add(result);
                            }
                            mTool.clear();
                            listMap.put(mTeamSortList.get(j).header, list);
                        }
                    }
                }
            }
            // Inside each group the same rotation as classCorrect applies: for x, y, z, x goes to
            // z, y to x and z to y. Group order follows the HashMap, which is not fixed.
            for (String key : listMap.keySet()) {
                final ArrayList<WhiteBoardResult> teamList = listMap.get(key);
                /**组内轮换：每位学生的白板发给前一位同学，第一位的发给最后一位*/
                List<WhiteBoardResult> temp = new ArrayList<>();
                temp.add(teamList.get(teamList.size() - 1));
                for (int i = 0; i < teamList.size() - 1; i++) {
                    temp.add(teamList.get(i));
                }
                for (int i = 0; i < teamList.size(); i++) {
                    LogUtils.file("小组互批学生账号" + temp.get(i).getStuId() + "学生姓名：" + temp.get(i).getName());
                    mutualBatchList.add(teamList.get(i).getStuId());
                    final int position = i;
                    LocalApiSendPicToStudent iSendPicToStudent = new LocalApiSendPicToStudent();
                    final List<WhiteBoardResult> finalTemp = temp;
                    iSendPicToStudent.SendPic("classPush", teamList.get(i).getNetUrl(), temp.get(i).getStuId(), teamList.get(i).getStuId(), teamList.get(i).getName(), StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId(), new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse result) {
                            LogUtils.files("班级互批发送成功   " + teamList.get(position).getName() + "的白板发送给了" + finalTemp.get(position).getName());
                        }

                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void onError(String err_msg) {
                            LogUtils.files("班级互改发送失败" + teamList.get(position).getName() + "的白板发送给了" + finalTemp.get(position).getName() + "   err_msg：" + err_msg);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "小组互批发送失败";
        }
        return "小组互改发送成功";
    }

    /**
     * Rewards the one student opened from the team list with one point. It needs a selected
     * result, an attached activity and a started classroom.
     */
    private void awardStudent() {
        if (whiteBoardResultAward == null) return;
        if (getActivity() == null) return;
        if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {// 没有开始上课
            Message message = new Message();
            message.what = 1013;
            handlerMain.sendMessage(message);
            return;
        }
        // The body carries the interface user and password fields, the teacher's role and school,
        // and one counter entry of 1 with origin O03. awardStuList holds a score of 1 for the
        // local notice and performance cache.
        JSONObject awardStuInfo = new JSONObject();
        final JSONArray awardStuList = new JSONArray();
        try {
            awardStuInfo.put("interUser", "runLfb");
            awardStuInfo.put("interPwd", InterfaceParameters.interPwd);
            awardStuInfo.put("roleType", CommonDatas.getRoleType());
            awardStuInfo.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            //操作人信息
            awardStuInfo.put("operateAccountNo", CommonDatas.getAccountId());
            awardStuInfo.put("operateType", "A01");//操作类型
            //获取学生的积分信息列表
            JSONArray intCounterDetailList = new JSONArray();
            JSONObject stuJsonInt = new JSONObject();
            stuJsonInt.put("accountNo", whiteBoardResultAward.getStuId());
            stuJsonInt.put("originType", "O03");
            stuJsonInt.put("counterValue", 1);
            stuJsonInt.put("counterType", "U01");
            stuJsonInt.put("originObjectId", CommonDatas.getAccountId());
            intCounterDetailList.put(stuJsonInt);
            awardStuInfo.put("intCounterDetailList", intCounterDetailList);
            //获取学生我的评价使用
            JSONObject singleAwardStu = new JSONObject();
            singleAwardStu.put("userId", whiteBoardResultAward.getStuId());
            singleAwardStu.put("userName", whiteBoardResultAward.getName());
            singleAwardStu.put("score", 1);
            awardStuList.put(singleAwardStu);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        LogUtils.i("奖励测试", awardStuList.toString());
        new ApiAwardStudent().AwardStudent(awardStuInfo.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                hideLoading();
                // The toast depends on isFlag, but the notice, cache and O08 record follow any
                // success response.
                if (result.isFlag()) {
                    ToastUtils.showShortToast("奖励成功！");
                }
                LocalAward(awardStuList, "A02");
                TeacherLocalControlUtils.addClassroomDetailInfo("O08", "", whiteBoardResultAward.getName() + "被老师奖励");
            }

            @Override
            public void onFailure() {
                hideLoading();
                ToastUtils.showShortToast("网络错误,奖励失败！");
            }

            @Override
            public void onError(String err_msg) {
                hideLoading();
                ToastUtils.showShortToast(err_msg);
            }
        });
    }

    /**
     * Tells students about the award and updates the class performance cache with the given type.
     * Failures of the notice are ignored.
     */
    private void LocalAward(final JSONArray awardStuList, String type) {
        getPerformanceInfo(awardStuList, type);
        new LocalApiAward().Award(awardStuList.toString(), CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                LogUtils.files("通知学生被老师奖励" + awardStuList.toString());
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError(String err_msg) {

            }
        });
    }

    /**
     * Same as LocalAward, but stops first when the fragment has no activity.
     */
    private void LocalsAward(final JSONArray awardStuList, String type) {
        if (getActivity() == null) return;
        getPerformanceInfo(awardStuList, type);
        new LocalApiAward().Award(awardStuList.toString(), CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                LogUtils.files("通知学生被老师奖励" + awardStuList.toString());
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError(String err_msg) {

            }
        });
    }

    /**
     * Reads the class performance cache and, on code "0", merges the awards into it.
     */
    private void getPerformanceInfo(final JSONArray awardStuList, final String type) {
        if (getActivity() == null) return;
        new LocalApiGetCache().GetCache("classPerformanceInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if ("0".equals(result.getCode())) {
                    cachePerformanceInfo(awardStuList, result.getValue(), type);
                    LogUtils.files("获取本节课课堂表现内容" + awardStuList + result.getValue());
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError(String err_msg) {

            }
        });
    }

    /**
     * Each award becomes one cache entry, for example userId s1, userName A and a 课堂表现 block with
     * Type A01 and score "2", appended after the existing entries. "{}" is read as an empty cache.
     */
    private void cachePerformanceInfo(JSONArray awardList, String classPerformanceInfo, String type) {
        if (awardList == null || awardList.length() == 0) return;
        if (getActivity() == null) return;
        JSONArray jsonArray = null;
        try {
            if ("{}".equals(classPerformanceInfo)) jsonArray = new JSONArray();
            else jsonArray = new JSONArray(classPerformanceInfo);
            for (int i = 0; i < awardList.length(); i++) {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();
                jsonObject.put("userId", awardList.getJSONObject(i).optString("userId"));
                jsonObject.put("userName", awardList.getJSONObject(i).optString("userName"));
                jsonObject.put("personalInfo", null);
                jsonObject1.put("name", "课堂表现");
                jsonObject2.put("Type", type);
                jsonObject2.put("score", awardList.getJSONObject(i).optString("score"));
                jsonObject1.put("personalBoardInfo", jsonObject2);
                jsonObject.put("perPerformanceInfo", jsonObject1);
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // jsonArray stays null only if the cached text could not be parsed, and then nothing is
        // written back.
        if (jsonArray == null) return;
        LogUtils.file("缓存本节奖励信息到主控机" + jsonArray.toString());
        LocalControlUtils.emptyClassInfo("classPerformanceInfo", jsonArray.toString());
    }

    /**
     * Delivered on the main thread. Code 1007 here is an EventBus vote start, unrelated to handler
     * code 1007.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        // Starting a vote rebuilds voteInfoMap from the roster with nobody submitted: I02 members
        // in leader mode, everyone otherwise.
        if (msg.what == 1007) {//发起投票
            voteInfoMap = new HashMap<>();
            if (leaderType.equals("StopLeaderCommit")) {
                for (int k = 0; k < schoolSubGroupStudent.size(); k++) {
                    if (schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                        for (int i = 0; i < schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); i++) {
                            if (schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent().get(i).getIdentityType().equals("I02")) {//学生
                                final String stuName = schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent().get(i).getStudentName();
                                boolean isConnet = schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent().get(i).isOnline();
                                voteInfoMap.put(schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent().get(i).getAccountNo(), new CommitInfo(stuName, isConnet, false));
                                LogUtils.i("投票统计：" + stuName + " ，isSubmit：" + isSubmit);
                            }
                        }
                    }
                }

            } else {
                for (int k = 0; k < schoolSubGroupStudent.size(); k++) {
                    if (schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                        for (int i = 0; i < schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); i++) {
                            final String stuName = schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent().get(i).getStudentName();
                            boolean isConnet = schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent().get(i).isOnline();
                            voteInfoMap.put(schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent().get(i).getAccountNo(), new CommitInfo(stuName, isConnet, false));
                            LogUtils.i("投票统计：" + stuName + " ，isSubmit：" + isSubmit);
                        }
                    }
                }

            }
            // The initial pending list is built here so the label shows at once, before any vote
            // arrives.
            str3 = new StringBuilder();
            str4 = new StringBuilder();
            for (Map.Entry<String, CommitInfo> entry : voteInfoMap.entrySet()) {
                CommitInfo value = entry.getValue();
                if (value.isOnline() && value.isSubmit()) {
                    str3.append(value.getStuName() + "、");//已提交学生名单
                }
                if (value.isOnline() && !value.isSubmit()) {
                    str4.append(value.getStuName() + "、");//未提交学生名单
                }
            }
            // isStartVote blocks new boards and pushes until the vote is ended.
            isStartVote = true;
            String message = msg.object.toString();
            LogUtils.files("投票统计原题, message:" + message);
            // openVote switches to the vote tab, and cleanVote then clears old answers, rows and
            // chart. The candidate grid and subject it hides are shown again below.
            openVote();
            cleanVote();
            final ArrayList<VoteInfo> voteInfos = new ArrayList<>();
            // Candidates come from the message's userDate array. A missing field throws, and the
            // candidates read before it are still shown.
            try {
                JSONObject jsonObject = new JSONObject(message);
                JSONArray jsonArray = jsonObject.getJSONArray("userDate");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    VoteInfo voteInfo = new VoteInfo();
                    //将数据添加到数组
                    voteInfo.setImgurl(jsonObject1.getString("imgUrl"));
                    voteInfo.setName(jsonObject1.getString("studentName"));
                    voteInfo.setStuId(jsonObject1.getString("studentId"));
                    voteInfos.add(voteInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tv_vote_subject.setVisibility(View.VISIBLE);
            ngv.setVisibility(View.VISIBLE);
            ngv.setLayoutManager(new MyGridLayoutManger(getContext(), 3));
            BoardVoteAdapter boardVoteAdapter = new BoardVoteAdapter(getActivity(), voteInfos);
            ngv.setAdapter(boardVoteAdapter);
            if (str4 != null && str4.length() > 1) {
                tvNocommit.setText("未提交学生: " + str4.substring(0, str4.length() - 1));
                LogUtils.files("学生投票未提交学生名单:" + str4.substring(0, str4.length() - 1));
            } else {
                tvNocommit.setText("");
            }
        }
    }

    /**
     * Resets the vote display and voteResults without touching voteInfoMap, which is rebuilt on
     * the next vote start.
     */
    private void cleanVote() {
        voteResults = new ArrayList<>();
        ll_one.setVisibility(View.GONE);
        ll_two.setVisibility(View.GONE);
        ll_three.setVisibility(View.GONE);
        ll_four.setVisibility(View.GONE);
        ll_five.setVisibility(View.GONE);
        ll_six.setVisibility(View.GONE);
        ll_seven.setVisibility(View.GONE);
        ll_eight.setVisibility(View.GONE);
        ll_nine.setVisibility(View.GONE);
        vote_answe_one.setText("");
        vote_answe_two.setText("");
        vote_answe_three.setText("");
        vote_answe_four.setText("");
        vote_answe_five.setText("");
        vote_answe_six.setText("");
        vote_answe_seven.setText("");
        vote_answe_eight.setText("");
        vote_answe_nine.setText("");
        mPieChartVote.setVisibility(View.INVISIBLE);
        ngv.setVisibility(View.GONE);
        tv_vote_subject.setVisibility(View.GONE);
        tvNocommit.setText("");
    }

    /**
     * Shows the vote tab and the end-vote button and gives the vote tab the selected style.
     */
    private void openVote() {
        vote_statistics.setVisibility(View.VISIBLE);
        vote_statistics.setBackgroundResource(R.drawable.sort_way_bg);
        vote_statistics.setTextColor(0xFFFFFFFF);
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
        btn_over_vote.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters from EventBus and quits the background looper so its thread ends; messages still
     * queued there are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除订阅
        if (handler != null) {
            handler.getLooper().quit();
        }
    }
}
