package com.norvario.education.teacher.whiteboard;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.github.mikephil.charting.charts.PieChart;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.CommitInfo;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.Section2;
import com.norvario.education.entity.VoteInfo;
import com.norvario.education.entity.WhiteBoardResult;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAwardStudent;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.localapi.LocalApiAward;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.httprequest.localapi.LocalApiSendPicToStudent;
import com.norvario.education.teacher.adapter.BoardVoteAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.MyGridLayoutManger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Team whiteboard correction sending, the student award flow, the cached performance
// info, and the vote-statistics screen.
@SuppressLint("ValidFragment")
public class TeaWhiteBoardFragment extends BaseFragment {
    public static String leaderType = "";
    public static boolean isSubmit = false;
    public static boolean isStartVote = false;
    public static boolean isHaveCorrect = false;
    public static WhiteBoardResult whiteBoardResultAward;
    public static boolean chartCorrect = false;
    private ArrayList<String> mutualBatchList;//记录已发送互批图片的学生编号
    @BindView(R.id.class_sort)
    TextView class_sort;//班级类型布局的按钮
    @BindView(R.id.team_sort)
    TextView team_sort;//小组类型班级布局的按钮
    @BindView(R.id.mRecyclerViewTeam)
    RecyclerView mRecyclerViewTeam;//小组布局班级的展现布局
    StringBuilder str3 = new StringBuilder();
    StringBuilder str4 = new StringBuilder();
    private HashMap<String, CommitInfo> voteInfoMap = new HashMap<>();
    private ArrayList<VoteInfo> voteResults;
    private int position;
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    /**
     * Builds rotating peer-correction pairs inside each team and sends every member's whiteboard
     * to a teammate; returns a status text for the caller to show.
     */
    public String teamCorrect(List<Section2> mTeamSortList) {//小组互批
        // An empty or null list clears both flags so no correction is recorded.
        if (EmptyUtils.isEmpty(mTeamSortList)) {
            chartCorrect = false;
            isHaveCorrect = false;
            return "小组互改发送失败";
        }
        // Both flags are set before any sending, so they stay true even if the try block fails and
        // the failure text is returned.
        chartCorrect = true;
        isHaveCorrect = true;
        try {
            mutualBatchList = new ArrayList<>();
            // Maps a header to the members collected before it; only groups of two or more are
            // ever put in.
            Map<String, ArrayList> listMap = new HashMap<>();
            ArrayList mTool = new ArrayList();
            for (int j = 0; j < mTeamSortList.size(); j++) {
                // A header row closes the group collected so far. That group is stored under the
                // header of this row, not of the rows just collected.
                if (mTeamSortList.get(j).isHeader) {//只有一人的小组不参与互批
                    // A group of one has nobody to swap with, so it is dropped.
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
                    // Member rows only accumulate; a group is stored when the next header arrives
                    // or the list ends.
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
                    // Records the writer whose board was pushed, not the reviewer; it is rebuilt
                    // on each call.
                    mutualBatchList.add(teamList.get(i).getStuId());
                    // A final copy of the index is needed because the callbacks run later and must
                    // name the right pair.
                    final int position = i;
                    LocalApiSendPicToStudent iSendPicToStudent = new LocalApiSendPicToStudent();
                    final List<WhiteBoardResult> finalTemp = temp;
                    // Sends the writer's image URL to the reviewer in temp. The literal
                    // "tchCourseId" stands in when no course id is set.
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
     * Gives the single student in whiteBoardResultAward one point, then mirrors the award locally
     * and logs it as classroom detail.
     */
    private void awardStudent() {
        if (whiteBoardResultAward == null) return;
        if (getActivity() == null) return;
        // In classroom mode with no classroom id, the main handler gets message 1013 and nothing
        // is sent.
        if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {// 没有开始上课
            Message message = new Message();
            message.what = 1013;
            handlerMain.sendMessage(message);
            return;
        }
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
            // Every award here is worth exactly 1, both in the counter detail and in the score
            // below.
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
                if (result.isFlag()) {
                    ToastUtils.showShortToast("奖励成功！");
                }
                // The local award and cache update run on any successful response, even when
                // isFlag() is false and no toast is shown.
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
     * Merges the award into the cached performance info and notifies students over the local
     * channel. Unlike LocalsAward, only the cache step checks for a detached activity here.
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
     * Same as LocalAward but stops entirely once the fragment has no activity.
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
     * Reads the current classPerformanceInfo cache so the new awards can be appended to it.
     */
    private void getPerformanceInfo(final JSONArray awardStuList, final String type) {
        if (getActivity() == null) return;
        new LocalApiGetCache().GetCache("classPerformanceInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // Only code "0" counts as a valid cache read; other codes, failures and errors
                // leave the cache untouched.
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
     * Appends one performance entry per awarded student to the cached array and writes the whole
     * array back.
     */
    private void cachePerformanceInfo(JSONArray awardList, String classPerformanceInfo, String type) {
        if (awardList == null || awardList.length() == 0) return;
        if (getActivity() == null) return;
        JSONArray jsonArray = null;
        try {
            // An empty cache comes back as "{}", which is an object and not an array, so it is
            // replaced by an empty array rather than parsed.
            if ("{}".equals(classPerformanceInfo)) jsonArray = new JSONArray();
            else jsonArray = new JSONArray(classPerformanceInfo);
            for (int i = 0; i < awardList.length(); i++) {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();
                jsonObject.put("userId", awardList.getJSONObject(i).optString("userId"));
                jsonObject.put("userName", awardList.getJSONObject(i).optString("userName"));
                // With org.json, putting a null value removes the key, so the entry has no
                // personalInfo field.
                jsonObject.put("personalInfo", null);
                jsonObject1.put("name", "课堂表现");
                jsonObject2.put("Type", type);
                // The score is stored as a string through optString, so a missing score becomes an
                // empty string.
                jsonObject2.put("score", awardList.getJSONObject(i).optString("score"));
                jsonObject1.put("personalBoardInfo", jsonObject2);
                jsonObject.put("perPerformanceInfo", jsonObject1);
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonArray == null) return;
        LogUtils.file("缓存本节奖励信息到主控机" + jsonArray.toString());
        LocalControlUtils.emptyClassInfo("classPerformanceInfo", jsonArray.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        // Event 1007 starts a vote: it rebuilds the roster, resets the vote panel and shows the
        // submitted whiteboards to vote on.
        if (msg.what == 1007) {//发起投票
            // A fresh map keeps students from an earlier vote out of the roster.
            voteInfoMap = new HashMap<>();
            // In this mode only members with identity type I02 are counted; otherwise every group
            // member is listed.
            if (leaderType.equals("StopLeaderCommit")) {
                // schoolSubGroupStudent must already be loaded when this event arrives. Groups
                // with no member list are skipped.
                for (int k = 0; k < schoolSubGroupStudent.size(); k++) {
                    if (schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                        for (int i = 0; i < schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); i++) {
                            if (schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent().get(i).getIdentityType().equals("I02")) {//学生
                                final String stuName = schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent().get(i).getStudentName();
                                boolean isConnet = schoolSubGroupStudent.get(k).getTchClassSubGroupStudent().getTchSubGroupStudent().get(i).isOnline();
                                // Keyed by account number, so a student found in two groups
                                // appears only once. Every entry starts as not submitted.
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
            // Because every roster entry was just created as not submitted, str3 stays empty and
            // str4 lists all online students.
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
            isStartVote = true;
            String message = msg.object.toString();
            LogUtils.files("投票统计原题, message:" + message);
            // openVote must run before cleanVote. cleanVote hides the vote grid and subject, which
            // are shown again further down once the new data is bound.
            openVote();
            cleanVote();
            final ArrayList<VoteInfo> voteInfos = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(message);
                // Entries parsed before a JSON error are kept and shown; the rest are dropped.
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
            // The vote grid shows three whiteboards per row.
            ngv.setLayoutManager(new MyGridLayoutManger(getContext(), 3));
            BoardVoteAdapter boardVoteAdapter = new BoardVoteAdapter(getActivity(), voteInfos);
            ngv.setAdapter(boardVoteAdapter);
            // Each name is followed by "、", so the last character is cut off. Example: "A、B、"
            // becomes "A、B".
            if (str4 != null && str4.length() > 1) {
                tvNocommit.setText("未提交学生: " + str4.substring(0, str4.length() - 1));
                LogUtils.files("学生投票未提交学生名单:" + str4.substring(0, str4.length() - 1));
            } else {
                tvNocommit.setText("");
            }
        }
    }

    /**
     * Resets the vote results and hides all nine answer rows, the pie chart and the grid before a
     * new vote is shown.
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
        // INVISIBLE rather than GONE keeps the chart's space in the layout.
        mPieChartVote.setVisibility(View.INVISIBLE);
        ngv.setVisibility(View.GONE);
        tv_vote_subject.setVisibility(View.GONE);
        tvNocommit.setText("");
    }

    /**
     * Switches the tab styling to vote statistics and hides the class, team and commit views so
     * that only the vote layout is visible.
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

    @BindView(R.id.mStatistics)
    LinearLayout mStatistics;//统计布局
    @BindView(R.id.ll_vote)
    LinearLayout ll_vote;//投票布局
    @BindView(R.id.btn_over_vote)
    TextView btn_over_vote;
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
    @BindView(R.id.tv_vote_subject)
    TextView tv_vote_subject;
    @BindView(R.id.ngv)
    RecyclerView ngv;
    @BindView(R.id.vote_statistics)
    TextView vote_statistics;//投票统计按钮
    @BindView(R.id.commit_statistics)
    TextView commit_statistics;//提交统计
    @BindView(R.id.tv_nocommit)
    TextView tvNocommit;//未提交学生的名单
    @BindView(R.id.mRecyclerViewClass)
    GridView mRecyclerView;//班级学生排序布局

    @BindView(R.id.mpiechart_vote)
    PieChart mPieChartVote;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens outside this class; unregistering here stops events from reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);//解除订阅
    }
}
