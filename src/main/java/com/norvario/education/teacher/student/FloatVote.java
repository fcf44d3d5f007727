/*
 * Drives a floating panel where a teacher picks how many options (1 to 9) a vote has, starts the
 * vote, ends it and watches students' answers arrive. getVoteView inflates and binds the panel,
 * and it must run before any other method, since cleanVote and the click handler use its views.
 * Clicks send "voteBall" or "OverVote" requests through LocalApiCurrency and post EventBus
 * messages for the host. Answers come in through updateVoteResult, which runs updateVoteView on a
 * pool thread; that method keeps one VoteInfo per student and messages the handler, which copies
 * the list under the same lock and redraws the name rows and pie chart. setStudentData supplies
 * the class roster that both sending and counting depend on.
 */
package com.norvario.education.teacher.student;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.norvario.education.R;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.VoteInfo;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.localapi.LocalApiCurrency;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ThreadManager;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.ChooseMoneyLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
     功能说明: 投票应答界面
*/
public class FloatVote {
    /**
     * Shows the names of online students who have not voted yet; cleared by cleanVote and filled
     * by the handler.
     */
    @BindView(R.id.tv_nocommit)
    TextView tvNocommit;
    @BindView(R.id.btn_term)
    Button btn_term;
    @BindView(R.id.ll_money_chose)
    LinearLayout ll_money_chose;
    @BindView(R.id.ll_vote_view)
    LinearLayout ll_vote_view;
    /**
     * Picker for the number of options; getVoteView sets its values to 1 through 9.
     */
    @BindView(R.id.money_chose_money)
    ChooseMoneyLayout moneyChoseMoney;
    @BindView(R.id.btn_narrow_vote)
    ImageView btn_narrow_vote;
    @BindView(R.id.btn_close_vote)
    ImageView btn_close_vote;
    @BindView(R.id.btn_sent_vote)
    Button btn_sent_vote;
    /**
     * Its label doubles as state: "结束投票" ends the running vote, and "再次投票" returns the panel to
     * setup.
     */
    @BindView(R.id.btn_over_vote)
    Button btnOverVote;
    /**
     * Retry row, shown instead of the picker when no roster has been loaded.
     */
    @BindView(R.id.ll_responder_retry)
    LinearLayout ll_responder_retry;
    private Activity activity;
    private Context context;
    /**
     * Number of options the next vote will have; it starts at 4 to match the picker's default
     * index 3, and 0 means none chosen, which blocks sending.
     */
    private int option = 4;
    ArrayList<String> commitStudents = new ArrayList<>();       //已提交投票的学生名单
    /**
     * Online roster names minus those who voted; rebuilt on every update.
     */
    ArrayList<String> noCommitStudents = new ArrayList<>();
    /**
     * Both builders are replaced on each update and hold names, each one followed by "、".
     */
    StringBuilder commitBuilder = new StringBuilder();
    StringBuilder noCommitBuilder = new StringBuilder();
    private PieChart mPieChartVote;

    /**
     * At most one entry per student, holding the latest answer; written by updateVoteView under
     * the object lock and read through a copy by the handler.
     */
    private ArrayList<VoteInfo> voteResults;
    private TextView vote_answe_one;
    private TextView vote_answe_two;
    private TextView vote_answe_three;
    private TextView vote_answe_four;
    private TextView vote_answe_five;
    private TextView vote_answe_six;
    private TextView vote_answe_seven;
    private TextView vote_answe_eight;
    private TextView vote_answe_nine;

    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private LinearLayout ll_three;
    private LinearLayout ll_four;
    private LinearLayout ll_five;
    private LinearLayout ll_six;
    private LinearLayout ll_seven;
    private LinearLayout ll_eight;
    private LinearLayout ll_nine;



    /**
     * Returns null when either argument is null, leaving every view field unset. Otherwise it
     * inflates without a parent and binds the annotated fields, then finds the rest, all before
     * cleanVote, which needs every one of them.
     */
    public View getVoteView(Context context, Activity activity) {
        if (context == null || activity == null) {
            return null;
        }
       this.context=context;
       this.activity=activity;
        View v = LayoutInflater.from(context).inflate(R.layout.vote_fragment, null, false);
        ButterKnife.bind(this, v);


        LinearLayout ll_vote = (LinearLayout) v.findViewById(R.id.ll_vote);

        vote_answe_one = (TextView) v.findViewById(R.id.vote_answe_one);
        vote_answe_two = (TextView) v.findViewById(R.id.vote_answe_two);
        vote_answe_three = (TextView) v.findViewById(R.id.vote_answe_three);
        vote_answe_four = (TextView) v.findViewById(R.id.vote_answe_four);
        vote_answe_five = (TextView) v.findViewById(R.id.vote_answe_five);
        vote_answe_six = (TextView) v.findViewById(R.id.vote_answe_six);
        vote_answe_seven = (TextView) v.findViewById(R.id.vote_answe_seven);
        vote_answe_eight = (TextView) v.findViewById(R.id.vote_answe_eight);
        vote_answe_nine = (TextView) v.findViewById(R.id.vote_answe_nine);


        ll_one = (LinearLayout) v.findViewById(R.id.ll_one);
        ll_two = (LinearLayout) v.findViewById(R.id.ll_two);
        ll_three = (LinearLayout) v.findViewById(R.id.ll_three);
        ll_four = (LinearLayout) v.findViewById(R.id.ll_four);
        ll_five = (LinearLayout) v.findViewById(R.id.ll_five);
        ll_six = (LinearLayout) v.findViewById(R.id.ll_six);
        ll_seven = (LinearLayout) v.findViewById(R.id.ll_seven);
        ll_eight = (LinearLayout) v.findViewById(R.id.ll_eight);
        ll_nine = (LinearLayout) v.findViewById(R.id.ll_nine);


        mPieChartVote = (PieChart) v.findViewById(R.id.mPieChart);

        // Starts with an empty result list, a hidden chart and hidden answer rows.
        cleanVote();


        moneyChoseMoney.setMoneyData(new int[]{1, 2, 3, 4, 5, 6, 7, 8,9});
        // Index 3 of the values 1 to 9 is 4, the same as option's starting value.
        moneyChoseMoney.setDefaultPositon(3);
        moneyChoseMoney.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isDefault, int money) {
                // Only a callback with isDefault true records the chosen value; any other callback
                // resets option to 0, so sending is refused until a value is chosen again.
                if (isDefault) {
                    option = money;
                    btn_term.setText("选项：" + option + "项");
                } else {
                    option = 0;
                    btn_term.setText("选项：" + option + "项");
                }
            }
        });
        return v;
    }


    /**
     * One handler serves all six clickable views, dispatched by id; requests go out through
     * LocalApiCurrency and replies arrive in ApiCallback.
     */
    @OnClick({R.id.btn_over_vote,R.id.btn_narrow_vote,R.id.btn_close_vote,R.id.btn_sent_vote,R.id.btn_term,R.id.ll_responder_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ll_responder_retry:
                // The roster comes only from setStudentData, so the retry is left to whichever
                // EventBus subscriber handles this message.
                EventBusMsg eventBusMsg5 = new EventBusMsg(5004, null);
                EventBus.getDefault().post(eventBusMsg5);
                break;
            case R.id.btn_close_vote:
                // Tells the server the vote is over; the close message below is posted right away,
                // without waiting for this reply.
                new LocalApiCurrency().Currency("OverVote", "","M03", CommonDatas.getAccountId(), "", new ApiCallback<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                    }

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onError(String error) {

                        ToastUtils.showShortToast(error);


                    }
                });
                EventBusMsg eventBusMsg = new EventBusMsg(2309, null);
                EventBus.getDefault().post(eventBusMsg);


                break;
            case R.id.btn_narrow_vote:
                EventBusMsg eventBusMsg2 = new EventBusMsg(2310, null);
                EventBus.getDefault().post(eventBusMsg2);
                break;

            case R.id.btn_over_vote:
                // The button text decides the branch: "再次投票" is set only after a successful
                // OverVote, so this branch resets the panel to setup mode, and the other branch
                // ends the running vote.
                if (btnOverVote.getText().toString().equals("再次投票")) {
                    btnOverVote.setEnabled(false);
                    btnOverVote.setTextColor(context.getResources().getColor(R.color.color_7ea3a1));
                    btnOverVote.setBackgroundResource(R.mipmap.btn_vote_bg_nomal);

                    btn_sent_vote.setEnabled(true);
                    btn_sent_vote.setTextColor(context.getResources().getColor(R.color.text_color_white));
                    btn_sent_vote.setBackgroundResource(R.mipmap.btn_vote_bg_pro);

                    btn_term.setEnabled(true);
                    btn_term.setTextColor(context.getResources().getColor(R.color.text_color_white));
                    btn_term.setBackgroundResource(R.mipmap.btn_vote_bg_pro);

                    ll_money_chose.setVisibility(View.VISIBLE);
                    ll_vote_view.setVisibility(View.GONE);

                    btnOverVote.setText("结束投票");


                } else {

                    //请求网络告诉服务端结束投票
                    new LocalApiCurrency().Currency("OverVote", "","M03", CommonDatas.getAccountId(), "", new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            // Flipping the label here makes the next click take the reset branch;
                            // on error or failure the label stays, and another click sends the
                            // request again.
                            btnOverVote.setText("再次投票");

                        }

                        @Override
                        public void onError(String error) {
                            ToastUtils.showShortToast(error);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });


                }
                break;


            case R.id.btn_sent_vote:

                // Without a roster no answer can be counted, so the retry row is shown instead and
                // nothing is sent.
                if(EmptyUtils.isEmpty(schoolSubGroupStudent)){

                    ll_responder_retry.setVisibility(View.VISIBLE);
                    ll_money_chose.setVisibility(View.GONE);
                    return ;
                }

                // Clears the results of any earlier vote before the new one starts, even when the
                // option check below then stops the send.
                cleanVote();
                ll_responder_retry.setVisibility(View.GONE);

                ll_money_chose.setVisibility(View.VISIBLE);
                if (option == 0) {
                    ToastUtils.showShortToast("票数不能低于1票");
                    return;
                }


                // The option count is sent as a string, for example "4".
                new LocalApiCurrency().Currency("voteBall", "" + option, "M03", CommonDatas.getAccountId(), "", new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Only response code "0" switches the panel into its running state; any
                        // other code leaves the buttons unchanged and shows no message.
                        if (response.getCode().equals("0")) {
                            ToastUtils.showShortToast("投票发起成功！");
                            btn_sent_vote.setEnabled(false);
                            btn_sent_vote.setTextColor(context.getResources().getColor(R.color.color_7ea3a1));
                            btn_sent_vote.setBackgroundResource(R.mipmap.btn_vote_bg_nomal);


                            btnOverVote.setEnabled(true);
                            btnOverVote.setTextColor(context.getResources().getColor(R.color.text_color_white));
                            btnOverVote.setBackgroundResource(R.mipmap.btn_vote_bg_pro);

                            btn_term.setEnabled(false);
                            btn_term.setTextColor(context.getResources().getColor(R.color.color_7ea3a1));
                            btn_term.setBackgroundResource(R.mipmap.btn_vote_bg_nomal);

                            ll_money_chose.setVisibility(View.GONE);
                            ll_vote_view.setVisibility(View.VISIBLE);

                            // Adds an entry to the classroom detail log recording how many options
                            // the vote has.
                            TeacherLocalControlUtils.addClassroomDetailInfo("O18", "", "投票发起，票数为" + option+"票");
                        }

                    }

                    @Override
                    public void onError(String error) {

                        ToastUtils.showShortToast(error);

                    }

                    @Override
                    public void onFailure() {
                    }
                });

                break;

            case R.id.btn_term:
                // Reopens the picker over the results; option keeps its last value.
                ll_money_chose.setVisibility(View.VISIBLE);
                ll_vote_view.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 更新投票结果情况
     * @param stuId
     * @param voteAnswer
     */
    public void updateVoteResult(final String stuId, final String voteAnswer) {
        // Moves the work off the caller's thread; tasks may run in any order, and the synchronized
        // updateVoteView lets only one of them run at a time.
        ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                updateVoteView(stuId, voteAnswer);
            }
        });


    }


    /**
     * 维护接收的全班投票信息，独立线程
     * @param o_stuId
     * @param o_voteAnswer
     */
    public synchronized void updateVoteView(String o_stuId, String o_voteAnswer) {

        // Empty ids or answers are dropped before any state changes.
        if (!StringUtil.isNotEmpty(o_stuId)) {
            return;
        }
        String stuId = new String(o_stuId);

        if (!StringUtil.isNotEmpty(o_voteAnswer)) {
            return;
        }
        String voteAnswer = new String(o_voteAnswer);


        //初始化统计列表
        if (voteResults == null) {
            // Created here if still null, though getVoteView's call to cleanVote normally sets it
            // first.
            voteResults = new ArrayList<>();
        }



        // Answers that arrive before setStudentData are not kept, since the list is only added to
        // after this check.
        if (schoolSubGroupStudent == null || schoolSubGroupStudent.size() == 0) {//没有班级学生信息，直接忽略
            LogUtils.files("没有获取到班级学生信息");
            return;
        }
        //遍历所有的此学生的投票记录，删除
        Iterator<VoteInfo> it = voteResults.iterator();
        while (it.hasNext()) {
            VoteInfo x = it.next();
            if (x.getStuId().equals(stuId)) {
                it.remove();
            }
        }

        //通过STUID获取此学生的名字
        String studentName = StoredDatas.getStudentName(Integer.parseInt(stuId));
        if (studentName.equals(stuId)) {//说明没有获取学生名字成功,该学生不在班级中
            LogUtils.files("该学生不在此班级中，不接收投票结果");
            return;
        }


        //将该生的投票结果存储在内存中
        VoteInfo voteInfo = new VoteInfo();
        voteInfo.setStuId(stuId);
        voteInfo.setAnswer(voteAnswer);
        voteInfo.setName(studentName);
        voteResults.add(voteInfo);


        //以下是名单变化的统计
        commitStudents.clear();//移除已提交的学生名单
        noCommitStudents.clear();//移除未提交的学生名单
        //重新构造 接收列表，需要几个步骤
        //第一步：把全班在线学生名单存储起来
        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
            // Groups with a null student list are skipped, and only students flagged online enter
            // the not-submitted list.
            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline()) {
                        String s = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                        noCommitStudents.add(s);

                    }
                }
            }
        }
        if(EmptyUtils.isNotEmpty(noCommitStudents)){
            LogUtils.file("全班未提交投票名单"+noCommitStudents.toString());
        }

        //第二步将已提交名单整合起来
        for (VoteInfo voteInfo2:voteResults){
            commitStudents.add(voteInfo2.getName());
        }
        if(EmptyUtils.isNotEmpty(commitStudents)){
            LogUtils.file("已提交投票名单"+commitStudents.toString());
        }

        //第三步：制作已提交名单
        commitBuilder = new StringBuilder();
        noCommitBuilder = new StringBuilder();
        // ArrayList.remove(Object) drops only the first matching name, once per vote entry. For
        // example, online S1, S2 and S3 with a vote from S2 give commitBuilder "S2、" and
        // noCommitBuilder "S1、S3、".
        for (String commitStudent : commitStudents) {
            commitBuilder.append(commitStudent + "、");
            noCommitStudents.remove(commitStudent);//移除其中提交过的名单


        }
        //第四步：制作未提交名单
        for (String noCommitStudent : noCommitStudents) {
            noCommitBuilder.append(noCommitStudent + "、");

        }


        //更新UI 饼图等等
        Message message = new Message();
        message.what = 1001;
        message.obj = noCommitBuilder.toString();
        handler.sendMessage(message);
    }


    /**
     * Class roster grouped by sub-group; when null or empty, sending is blocked and updateVoteView
     * drops answers.
     */
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    public void setStudentData(List<StudentDataResponse.DataBean> list) {
        this.schoolSubGroupStudent = list;
    }

    /**
     * Wraps the slices in one data set coloured from five ColorTemplate palettes plus holo blue,
     * with slices taking colours in that list's order. Values are formatted as percentages, any
     * highlight is cleared and the chart is redrawn.
     */
    private void setDataVote(ArrayList<PieEntry> values) {

        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<Integer>();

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

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.BLACK);
        mPieChartVote.setData(data);

        // undo all highlights
        mPieChartVote.highlightValues(null);

        mPieChartVote.invalidate();
    }



    private SpannableString generateCenterSpannableText2() {
        return new SpannableString("投票统计图");
    }

    /**
     * 清除投票信息，用于重新投票
     */
    public void cleanVote() {
        // Replaces the result list and hides the chart and all nine answer rows; getVoteView must
        // have run first, since every view field is used here.
        voteResults = new ArrayList<VoteInfo>();
        mPieChartVote.setVisibility(View.GONE);
        tvNocommit.setText("");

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
    }

    /**
     * Built with the constructing thread's Looper, so creating FloatVote on the main thread makes
     * handleMessage run there, where views may be changed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                mPieChartVote.setVisibility(View.VISIBLE);
                String noCommit = (String) msg.obj;
                // A non-empty list ends with "、", so a length above 1 means at least one name; the
                // last character is cut, so "S1、S3、" shows as "S1、S3".
                if (noCommit.length() > 1) {
                    tvNocommit.setText("未提交学生: " + noCommit.substring(0, noCommit.length() - 1));
                    LogUtils.file("学生投票完成情况统计： ", "未提交学生名单:" + noCommit.substring(0, noCommit.length() - 1));
                } else {
                    tvNocommit.setText("");
                }

                String STR01 = "";
                String STR02 = "";
                String STR03 = "";
                String STR04 = "";
                String STR05 = "";
                String STR06 = "";
                String STR07 = "";
                String STR08 = "";
                String STR09 = "";
                ArrayList<VoteInfo> voteResults;
                // Copies under the same monitor that updateVoteView holds, so the loops below read
                // a stable list while workers keep adding to it.
                synchronized (FloatVote.this) {
                    voteResults = new ArrayList<VoteInfo>(FloatVote.this.voteResults);
                }
                for (int i = 0; i < voteResults.size(); i++) {

                    if (voteResults.get(i).getAnswer().equals("A")) {
                        ll_one.setVisibility(View.VISIBLE);
                        STR01 += voteResults.get(i).getName() + "、";
                        vote_answe_one.setText("选A的学生: " + STR01.substring(0, STR01.length() - 1));

                    }
                    if (voteResults.get(i).getAnswer().equals("B")) {
                        ll_two.setVisibility(View.VISIBLE);
                        STR02 += voteResults.get(i).getName() + "、";
                        vote_answe_two.setText("选B的学生: " + STR02.substring(0, STR02.length() - 1));

                    }
                    if (voteResults.get(i).getAnswer().equals("C")) {
                        ll_three.setVisibility(View.VISIBLE);
                        STR03 += voteResults.get(i).getName() + "、";
                        vote_answe_three.setText("选C的学生: " + STR03.substring(0, STR03.length() - 1));
                    }
                    if (voteResults.get(i).getAnswer().equals("D")) {
                        ll_four.setVisibility(View.VISIBLE);
                        STR04 += voteResults.get(i).getName() + "、";
                        vote_answe_four.setText("选D的学生: " + STR04.substring(0, STR04.length() - 1));

                    }
                    if (voteResults.get(i).getAnswer().equals("E")) {
                        ll_five.setVisibility(View.VISIBLE);
                        STR05 += voteResults.get(i).getName() + "、";
                        vote_answe_five.setText("选E的学生: " + STR05.substring(0, STR05.length() - 1));
                    }

                    if (voteResults.get(i).getAnswer().equals("F")) {
                        ll_six.setVisibility(View.VISIBLE);
                        STR06 += voteResults.get(i).getName() + "、";
                        vote_answe_six.setText("选F的学生: " + STR06.substring(0, STR06.length() - 1));

                    }
                    if (voteResults.get(i).getAnswer().equals("G")) {
                        ll_seven.setVisibility(View.VISIBLE);
                        STR07 += voteResults.get(i).getName() + "、";
                        vote_answe_seven.setText("选G的学生: " + STR07.substring(0, STR07.length() - 1));
                    }
                    if (voteResults.get(i).getAnswer().equals("H")) {
                        ll_eight.setVisibility(View.VISIBLE);
                        STR08 += voteResults.get(i).getName() + "、";
                        vote_answe_eight.setText("选H的学生: " + STR08.substring(0, STR08.length() - 1));

                    }
                    if (voteResults.get(i).getAnswer().equals("I")) {
                        ll_nine.setVisibility(View.VISIBLE);
                        STR09 += voteResults.get(i).getName() + "、";
                        vote_answe_nine.setText("选I的学生: " + STR09.substring(0, STR09.length() - 1));
                    }
                }


                ArrayList<PieEntry> values = new ArrayList<PieEntry>();
                //统计人数
                ArrayList<String> As = new ArrayList<>();
                for (int i = 0; i < voteResults.size(); i++) {
                    As.add(voteResults.get(i).getAnswer());
                }


                int countA = 0;
                int countB = 0;
                int countC = 0;
                int countD = 0;
                int countE = 0;
                int countF = 0;
                int countG = 0;
                int countH = 0;
                int countI = 0;

                for (String a : As) {
                    if (a.equals("A")) {
                        countA++;
                    }
                    if (a.equals("B")) {
                        countB++;
                    }
                    if (a.equals("C")) {
                        countC++;
                    }
                    if (a.equals("D")) {
                        countD++;
                    }
                    if (a.equals("E")) {
                        countE++;
                    }
                    if (a.equals("F")) {
                        countF++;
                    }
                    if (a.equals("G")) {
                        countG++;
                    }
                    if (a.equals("H")) {
                        countH++;
                    }
                    if (a.equals("I")) {
                        countI++;
                    }
                }

                if (countA != 0) {
                    values.add(new PieEntry(countA, countA + "人" + " A"));
                }
                if (countB != 0) {
                    values.add(new PieEntry(countB, countB + "人" + " B"));
                }
                if (countC != 0) {
                    values.add(new PieEntry(countC, countC + "人" + " C"));
                }
                if (countD != 0) {
                    values.add(new PieEntry(countD, countD + "人" + " D"));
                }
                if (countE != 0) {
                    values.add(new PieEntry(countE, countE + "人" + " E"));
                }
                if (countF != 0) {
                    values.add(new PieEntry(countF, countF + "人" + " F"));
                }
                if (countG != 0) {
                    values.add(new PieEntry(countG, countG + "人" + " G"));
                }
                if (countH != 0) {
                    values.add(new PieEntry(countH, countH + "人" + " H"));
                }
                if (countI != 0) {
                    values.add(new PieEntry(countI, countI + "人" + " I"));
                }


                //关于图形的设置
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
                mPieChartVote.setRotationEnabled(true);
                mPieChartVote.setHighlightPerTapEnabled(true);

                // setDataVote installs the slices with a percent formatter; because percent values
                // were switched on above, counts of 3 and 1 read as 75% and 25%.
                setDataVote(values);
                mPieChartVote.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                Legend l = mPieChartVote.getLegend();
                l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                l.setOrientation(Legend.LegendOrientation.VERTICAL);
                l.setDrawInside(false);
                l.setXEntrySpace(7f);
                l.setYEntrySpace(0f);
                l.setYOffset(0f);
                mPieChartVote.setEntryLabelColor(Color.BLACK);
                mPieChartVote.setEntryLabelTextSize(12f);


            }
            // Returning false lets the Handler go on to its own handleMessage after this callback.
            return false;
        }
    });

}
