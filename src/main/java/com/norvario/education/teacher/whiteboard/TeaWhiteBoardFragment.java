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

// Teacher's whiteboard screen: chart and vote views, answer counters,
// student lists and the flags that track the current session.
@SuppressLint("ValidFragment")
public class TeaWhiteBoardFragment extends BaseFragment {
    /**
     * These collections and the whiteboard fragment start as null and stay so until assigned;
     * mData and groupStudentList below start empty instead.
     */
    private ArrayList<ExampleResult> exampleResults;
    private ArrayList<String> studio;
    private ArrayList<WhiteBoardResult> boardResultGroup;
    private ArrayList<VoteInfo> voteResults;
    private ArrayList<String> mutualBatchList;
    private WhiteBoardFragment whiteBoardFragment;
    private List<WhiteBoardResult> boardResults;
    private GridLayoutManager gridLayoutManager;

    private List<Section2> mData = new ArrayList<>();

    private String originalTitle = "";//题目原题(例题选题和有问题批改的)
    /**
     * Left null, while the neighbouring title and example strings start as "", so string checks
     * here need a null test.
     */
    private String originalProblem;//例题选题（保存到studio里面的）
    private String exampleName = "";
    private String examplePath = "";
    private String modifier = "";
    /**
     * Counts start at zero for each new instance, because they are instance fields rather than
     * static.
     */
    int student_num = 0;
    int commit_student_num = 0;
    int leader_commit_num = 0;
    private List<StudentGroup> groupStudentList = new ArrayList<>();

    ArrayList<String> pigaiStudents = new ArrayList<String>();

    StringBuilder str1 = new StringBuilder();
    StringBuilder str2 = new StringBuilder();
    StringBuilder str3 = new StringBuilder();
    StringBuilder str4 = new StringBuilder();
    StringBuilder str5 = new StringBuilder();
    StringBuilder str6 = new StringBuilder();
    /**
     * Unlike str1 to str6, this builder starts as null and must be created before anything is
     * appended.
     */
    private StringBuilder str8;
    /**
     * commitInfoMap and correctInfoMap start as null, while voteInfoMap below is created empty.
     */
    private HashMap<String, CommitInfo> commitInfoMap;
    private HashMap<String, ArrayList<CorrectInfo>> correctInfoMap;
    private HashMap<String, CommitInfo> voteInfoMap = new HashMap<>();
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    /**
     * Defaults to 0 until set.
     */
    private int rewindingPush;
    /**
     * Both flags start false for each new instance, separately from the static session flags
     * further down.
     */
    private boolean rewardButton = false;
    private boolean isOpenExample = false;
    private List<String> onlineStudentInServer;
    public static final int COUNT = 1;
    /**
     * The delay is in the same unit as the long stored in lastClickTime.
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Static, so one timestamp is shared by every instance of this fragment and survives its
     * recreation; MIN_CLICK_DELAY_TIME is the 3000 gap compared against it.
     */
    private static long lastClickTime;
    @BindView(R.id.fl_main)
    LinearLayout fl_main;
    @BindView(R.id.mRecyclerViewClass)
    GridView mRecyclerView;
    @BindView(R.id.mRecyclerViewTeam)
    RecyclerView mRecyclerViewTeam;
    @BindView(R.id.mPieChart)
    PieChart mPieChart;
    @BindView(R.id.mPieChart_static)
    PieChart mPieChart_static;
    @BindView(R.id.mpiechart_vote)
    PieChart mPieChartVote;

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
    @BindView(R.id.ll_vote)
    LinearLayout ll_vote;
    @BindView(R.id.tv_vote_subject)
    TextView tv_vote_subject;

    //统计
    @BindView(R.id.mStatistics)
    LinearLayout mStatistics;
    @BindView(R.id.commit_num)
    TextView commit_num;
    @BindView(R.id.tv_nocommit)
    TextView tvNocommit;
    @BindView(R.id.ll_not_commit)
    LinearLayout ll_not_commit;
    @BindView(R.id.commit_student_names)
    TextView commit_student_names;
    @BindView(R.id.not_commit_student_names)
    TextView not_commit_student_names;
    @BindView(R.id.vote_statistics)
    TextView vote_statistics;
    @BindView(R.id.commit_statistics)
    TextView commit_statistics;
    @BindView(R.id.student_example)
    TextView student_example;
    @BindView(R.id.class_sort)
    TextView class_sort;
    @BindView(R.id.team_sort)
    TextView team_sort;
    //开启例题功能
    @BindView(R.id.example_function)
    SwitchView example_function;

    private List<ListenerListBean> listenerList;
    private Handler handler;
    /**
     * Starts as "", so an empty value and an unset value cannot be told apart.
     */
    private String strChartCorrect = "";
    private boolean isLeaderCorrect = false;
    private String leaderNumber = "";
    private String number = "";
    /**
     * The array reference is final but its five entries are not, so any caller can overwrite a
     * colour for every chart that reads it.
     */
    public static
    final int[] PASTEL_COLORS = {Color.rgb(19, 216, 206),
            Color.rgb(254, 247, 120),
            Color.rgb(217, 184, 162),
            Color.rgb(64, 89, 128),
            Color.rgb(179, 48, 80)
    };
    private String leaderCorrectToIds;
    private int position;
    /**
     * These public static flags belong to the class, not to one screen, so they keep their values
     * after the fragment is destroyed and must be reset explicitly when a session ends.
     */
    public static String leaderType = "";//组长的身份及组长的学生id(i或者s)）
    /**
     * Starts as null, unlike the instance lists that are created up front, so readers must check
     * it before use.
     */
    public static ArrayList<String> onlineLeader;
    public static boolean isHaveCorrect = false;
    public static boolean isWhiteBoardDoing = false;
    public static boolean isLookExample = false;
    public static boolean isSubmit = false;
    public static boolean isStartVote = false;
    public static boolean chartCorrect = false;
    /**
     * A static reference keeps this result alive after the fragment is gone, until it is
     * overwritten or cleared.
     */
    public static WhiteBoardResult whiteBoardResultAward;
}
