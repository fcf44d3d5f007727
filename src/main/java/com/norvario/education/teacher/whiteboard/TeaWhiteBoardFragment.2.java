package com.norvario.education.teacher.whiteboard;

import android.annotation.SuppressLint;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieEntry;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;
import com.norvario.education.MainActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.CommitInfo;
import com.norvario.education.entity.CorrectInfo;
import com.norvario.education.entity.ExampleResult;
import com.norvario.education.entity.Section2;
import com.norvario.education.entity.VoteInfo;
import com.norvario.education.entity.WhiteBoardResult;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.student.adapter.ExampleAdapter;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.MyGridLayoutManger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class TeaWhiteBoardFragment extends BaseFragment {

    @BindView(R.id.mPieChart)
    PieChart mPieChart;
    @BindView(R.id.mPieChart_static)
    PieChart mPieChart_static;
    @BindView(R.id.mpiechart_vote)
    PieChart mPieChartVote;

    @BindView(R.id.commit_num)
    TextView commit_num;
    @BindView(R.id.commit_student_names)
    TextView commit_student_names;
    @BindView(R.id.not_commit_student_names)
    TextView not_commit_student_names;
    @BindView(R.id.mRecyclerViewClass)
    GridView mRecyclerView;
    @BindView(R.id.mRecyclerViewTeam)
    RecyclerView mRecyclerViewTeam;
    @BindView(R.id.ll_piechart)
    LinearLayout ll_piechart;
    @BindView(R.id.ll_piechart_static)
    LinearLayout ll_piechart_static;
    @BindView(R.id.btn_correct)
    TextView btn_correct;
    @BindView(R.id.fl_main)
    LinearLayout fl_main;
    @BindView(R.id.tv_nocommit)
    TextView tvNocommit;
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
    @BindView(R.id.rl_answer)
    RelativeLayout rl_answer;
    @BindView(R.id.student_example)
    TextView student_example;
    @BindView(R.id.example_rv)
    RecyclerView example_rv;
    @BindView(R.id.ll_not_commit)
    LinearLayout ll_not_commit;

    private HashMap<String, CommitInfo> commitInfoMap;
    private HashMap<String, CommitInfo> voteInfoMap=new HashMap<>();
    private HashMap<String, ArrayList<CorrectInfo>> correctInfoMap;
    private List<WhiteBoardResult> boardResults;
    private ArrayList<VoteInfo> voteResults;
    private ArrayList<ExampleResult> exampleResults;
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    private List<Section2> mData = new ArrayList<>();
    private WhiteBoardFragment whiteBoardFragment;
    public static WhiteBoardResult whiteBoardResultAward;
    public static String leaderType = "";
    public static ArrayList<String> onlineLeader;
    public static boolean isLookExample;
    private String originalProblem;//当前题目
    private String exampleName = "";
    private String examplePath = "";
    private String modifier = "";//传输类型
    private String number="";
    public static boolean isSubmit, chartCorrect;
    int student_num = 0, commit_student_num = 0,leader_commit_num=0;
    StringBuilder str1 = new StringBuilder();//白板已提交学生名字
    StringBuilder str2 = new StringBuilder();//白板未提交的在线学生名字
    StringBuilder str3 = new StringBuilder();//投票已经提交學生名字
    StringBuilder str4 = new StringBuilder();//投票未提交學生名字
    StringBuilder str5 = new StringBuilder();//白板统计在线学生名字
    StringBuilder str6 = new StringBuilder();//白板统计离线学生名字
    private StringBuilder str8;//互批

    /**
     * 消息处理
     */
    private Handler handlerMain = new Handler(new Handler.Callback() {

        // Dispatches UI work by message code. Codes 1005, 1006 and 1015 end a round and then post
        // 1007 or 1014 to rebuild the view. Returning false lets the Handler's own handleMessage
        // run as well. The only early exit is the empty-group case in 1007, which returns true.
        @Override
        public boolean handleMessage(final Message msg) {
            if (msg.what == 1001) {
                ToastUtils.showShortToast("\u4e0d\u80fd\u91cd\u590d\u521b\u5efa\u767d\u677f\u4efb\u52a1");
            }
            if (msg.what == 1002) {
                ToastUtils.showShortToast("\u672a\u77e5\u9519\u8bef\uff01");
            }
            if (msg.what == 1003) {
                // The same branch as in 1007: group rounds divide by online leaders, whole-class
                // rounds by online students. If the chosen list is null, the count label and the
                // captured number keep their old values.
                if (leaderType.equals("StopLeaderCommit")) {
                    if (onlineLeader != null) {
                        commit_num.setText("\u63d0\u4ea4\u4eba\u6570\uff1a" + commit_student_num + "/" + onlineLeader.size());
                        LogUtils.files("\u5c0f\u7ec4\u767d\u677f\u63d0\u4ea4\u4eba\u6570" + commit_student_num + "/" + onlineLeader.size());
                        // This text is kept for the classroom record written when the round ends
                        // (1005, 1006, 1015).
                        number=commit_num.getText().toString();
                    }
                } else {
                    // getActivity() is cast to MainActivity. This handler assumes it is attached
                    // to that activity and would fail if posted after detach.
                    if (((MainActivity) getActivity()).onlineStudent != null) {
                        student_num = ((MainActivity) getActivity()).onlineStudent.size();
                        commit_num.setText("\u63d0\u4ea4\u4eba\u6570\uff1a" + commit_student_num + "/" + student_num);
                        LogUtils.files("\u5168\u73ed\u767d\u677f\u63d0\u4ea4\u4eba\u6570" + commit_student_num + "/" + student_num);
                        number=commit_num.getText().toString();
                    }
                }
                // The builders are replaced on every 1003, so names from an earlier refresh never
                // pile up. HashMap order is not defined, so the order of names can change between
                // refreshes.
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

                        // A student counts as submitted only while online. Offline submitters
                        // appear only in the offline log list (str6), not in either label.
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
                // The adapters are rebuilt on every refresh, not updated in place. The last
                // argument is false here and true in 1014, where the correcting results are shown.
                WhiteBoardAdapter whiteBoardAdapter = new WhiteBoardAdapter(boardResults,getActivity(),originalProblem,false);
                mRecyclerView.setAdapter(whiteBoardAdapter);
                whiteBoardAdapter.notifyDataSetChanged();


                mRecyclerViewTeam.setLayoutManager(new MyGridLayoutManger(getActivity(), 4, 1, false));
                final TeamResultSectionAdapter teamResultSectionAdapter = new TeamResultSectionAdapter(R.layout.whiteboard_result_student_view, R.layout.rollcall_student_team_view, mData, getActivity());

                mRecyclerViewTeam.setAdapter(teamResultSectionAdapter);
                teamResultSectionAdapter.notifyDataSetChanged();

                teamResultSectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // position indexes mData directly, so mData must stay the list the adapter
                        // was built with. Header rows are ignored; only student items open the
                        // example view.
                        Section2 section2 = mData.get(position);
                        if (!section2.isHeader) {
                            fl_main.setVisibility(View.VISIBLE);
                            rl_answer.setVisibility(View.GONE);
                            exampleName = mData.get(position).t.getName();
                            examplePath = section2.t.getNetUrl();//记录学生白板网络地址
                            modifier = section2.t.getSendType();//传输类型
                            // This is a static field, so the chosen result outlives this fragment
                            // instance and is shared by every instance.
                            whiteBoardResultAward = section2.t;
                            // The image is loaded into the board before the send-example controls
                            // are opened, so that the controls act on the board that now shows
                            // this image.
                            whiteBoardFragment.addPhotoNoByPath(section2.t.getFileUrl());//添加示例图片
                            whiteBoardFragment.openSendExample();
                            whiteBoardFragment.closeMangeAndSend();
                            isLookExample = true;

                        }

                    }

                });


                // chartCorrect decides the chart. When set, the pie comes from the correcting
                // results through chartCorrect. Otherwise a two-slice submitted/not-submitted pie
                // is built here.
                if (chartCorrect) {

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

                            // The hole radius is 58% and the transparent circle 61%, leaving a 3%
                            // translucent ring around the hole. Keep the circle larger than the
                            // hole or the ring disappears.
                            mPieChart.setHoleRadius(58f);
                            mPieChart.setTransparentCircleRadius(61f);

                            mPieChart.setDrawCenterText(true);

                            mPieChart.setRotationAngle(0);
                            // enable rotation of the chart by touch
                            mPieChart.setRotationEnabled(true);
                            mPieChart.setHighlightPerTapEnabled(true);

                            setData(entries);

                            // The data is set before animateY, so the animation runs on the new
                            // slices.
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
                    ll_piechart_static.setVisibility(View.VISIBLE);
                    mPieChart_static.setVisibility(View.VISIBLE);
                    ArrayList<PieEntry> entries = new ArrayList<>();
                    // The submitted slice is always added, even at zero. The not-submitted slice
                    // is added only when positive. Example: 30 online and 12 submitted give slices
                    // 12 and 18, shown as 40% and 60% because percent values are on.
                    entries.add(new PieEntry(commit_student_num, "\u5df2\u63d0\u4ea4:" + commit_student_num));

                    // student_num is set only in the whole-class branch above. In a group round it
                    // still holds the last whole-class count.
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
            if (msg.what == 1005) {
                if (msg.obj != null) {

                    if (leaderType.equals("StopLeaderCommit")){
                        // The record reuses the text captured from commit_num in 1003, for example
                        // "...12/30". If 1003 never ran in this fragment's life, the text is still
                        // the empty string it started as.
                        TeacherLocalControlUtils.addClassroomDetailInfo("O04","","\u5c0f\u7ec4\u767d\u677f\uff0c"+number);
                    }else{
                        TeacherLocalControlUtils.addClassroomDetailInfo("O03","","\u5168\u73ed\u767d\u677f\uff0c"+number);
                    }
                    ToastUtils.showShortToast(msg.obj.toString());
                    LogUtils.files(msg.obj.toString());
                    btn_correct.setEnabled(false);
                    btn_correct.setBackgroundColor(getResources().getColor(R.color.com_bg_gray));
                    // Both counters go back to zero before the rebuild, so 1007 shows a count such
                    // as 0/30 and not the last round's total.
                    commit_student_num=0;
                    leader_commit_num=0;
                    // The map is replaced, not cleared, and this must happen before 1007 is
                    // posted. 1007 fills this fresh map with every student marked as not
                    // submitted, so no submit flag carries over from the round that just ended.
                    commitInfoMap = new HashMap<>();
                    // The rebuild is posted, not run inline. It runs on a later turn of the
                    // looper, after this callback returns.
                    Message msg2 = new Message();
                    msg2.what = 1007;
                    handlerMain.sendMessage(msg2);

                }
            }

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
            if (msg.what == 1007) {
                // With no group data the map stays the empty one made just before this message was
                // posted, and every label keeps its old text. Returning true here also skips the
                // Handler's own handleMessage.
                if (EmptyUtils.isEmpty(schoolSubGroupStudent)) {
                    LogUtils.files("\u5b66\u751f\u5206\u7ec4\u4fe1\u606f\u4e3a\u7a7a\uff0c\u4e0d\u66f4\u65b0\u5b66\u751f\u63d0\u4ea4\u7684\u767d\u677f");
                    return true;
                }

                // "StopLeaderCommit" marks the group round. Its denominator is
                // onlineLeader.size(); any other leaderType uses the activity's onlineStudent
                // count.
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
                // In the group round only members whose identity type is "I02" are entered. Any
                // other type never appears in either name list.
                if (leaderType.equals("StopLeaderCommit")) {
                    for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                        // Groups with a null member list are skipped, not treated as errors.
                        if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent()!=null){
                            for (int j = 0; j <schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType().equals("I02")){
                                    boolean isOnline =schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline();
                                    String name = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                                    CommitInfo commitInfo = new CommitInfo(name ,isOnline, false);
                                    // Entries are keyed by account number, so a student listed in
                                    // two groups is kept once, and the later group's online flag
                                    // wins.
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

                if (EmptyUtils.isNotEmpty(commitInfoMap)) {

                    StringBuilder str = new StringBuilder();
                    Iterator ite2 = commitInfoMap.entrySet().iterator();
                    while (ite2.hasNext()) {

                        Map.Entry entry = (Map.Entry) ite2.next();
                        String key = (String) entry.getKey();
                        System.out.println(key);
                        CommitInfo commitInfo = (CommitInfo) entry.getValue();


                        // Every entry was just created with submit set to false. So this list is
                        // exactly the online students, and it fills the not-submitted label.
                        if (commitInfo.isOnline()) {

                            str.append(commitInfo.getStuName() + "\u3001");
                        }


                    }
                    // The check "length > 1" skips a builder that holds only the separator.
                    // substring(0, length - 1) drops the trailing separator: two names of two
                    // characters each build a five-character string, and the label shows the first
                    // four.
                    if (str != null && str.length() > 1) {
                        not_commit_student_names.setText(str.substring(0, str.length() - 1));
                    } else {
                        not_commit_student_names.setText("");
                    }
                }
            }
            if (msg.what == 1008) {
                str3 = new StringBuilder();
                str4 = new StringBuilder();
                // Vote names are split the same way as whiteboard names: online submitted into
                // str3, online not submitted into str4. Offline voters are left out.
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

                // Only the answers "A" to "I" map to the nine rows; any other answer is shown in
                // none of them. A row's text is rewritten on each match, so it always lists every
                // name so far. Rows are only ever made visible here, never hidden.
                for (int i = 0; i < voteResults.size(); i++) {
                    // getAnswer() must not be null, because equals is called on it directly.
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
                        // The vote legend uses much wider x spacing (90 against 7 for the
                        // whiteboard charts), which suits longer option labels.
                        l.setXEntrySpace(90f);
                        l.setYEntrySpace(0f);
                        l.setYOffset(0f);

                        mPieChartVote.setEntryLabelColor(Color.BLACK);
                        mPieChartVote.setEntryLabelTextSize(12f);


                    }
                });
            }
            if (msg.what == 1009) {

                student_example.setVisibility(View.VISIBLE);
                example_rv.setLayoutManager(new MyGridLayoutManger(getContext(), 4, 1, false));
                // The adapter wraps the current exampleResults list. That list must be set before
                // this message is posted.
                ExampleAdapter exampleAdapter = new ExampleAdapter(exampleResults);

                example_rv.setAdapter(exampleAdapter);

            }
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
            if (msg.what == 1013) {
                // This only shows the reminder dialog. Codes 1001, 1002 and 1010 to 1012 likewise
                // only toast and log.
                TeacherLocalControlUtils.showRemindDialog(getActivity());
            }

            if (msg.what == 1014) {

                not_commit_student_names.setText("");
                // During mutual correcting the count uses leader_commit_num over the online
                // students, not commit_student_num.
                if (((MainActivity) getActivity()).onlineStudent != null) {
                    student_num = ((MainActivity) getActivity()).onlineStudent.size();
                    commit_num.setText("\u63d0\u4ea4\u4eba\u6570\uff1a" + leader_commit_num + "/" + student_num);

                }
                // A new builder is made on each 1014, so text from a previous correcting round
                // does not carry over.
                str8=new StringBuilder();
                // Old rows are removed first, because setLeaderCorrectStatistical is called once
                // per map entry and would otherwise add rows next to the previous round's rows.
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

                // In this view the correcting pie is always shown, whatever chartCorrect holds.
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


            if (msg.what == 1015) {
                if (leaderType.equals("StopLeaderCommit")){
                    TeacherLocalControlUtils.addClassroomDetailInfo("O04","","\u5c0f\u7ec4\u767d\u677f\uff0c"+number);
                }else{
                    TeacherLocalControlUtils.addClassroomDetailInfo("O03","","\u5168\u73ed\u767d\u677f\uff0c"+number);
                }

                // The correct button is greyed and disabled before the rebuild, so it cannot be
                // pressed again for a round that has already ended.
                btn_correct.setEnabled(false);
                btn_correct.setBackgroundColor(getResources().getColor(R.color.com_bg_gray));
                commit_student_num=0;
                leader_commit_num=0;
                commitInfoMap = new HashMap<>();
                Message msg2 = new Message();
                // Unlike 1005 and 1006, this ends the round by going back to the correcting view
                // (1014), not the submission view (1007). It also shows no toast.
                msg2.what = 1014;
                handlerMain.sendMessage(msg2);

            }

            return false;
        }
    });

}
