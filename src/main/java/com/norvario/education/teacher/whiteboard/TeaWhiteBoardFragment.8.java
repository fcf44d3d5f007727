package com.norvario.education.teacher.whiteboard;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.norvario.education.MainActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.ListenerListBean;
import com.norvario.education.entity.StudentReward;
import com.norvario.education.entity.WhiteBoardResult;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAwardStudent;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.localapi.LocalApiCommitLeaderPic;
import com.norvario.education.httprequest.localapi.LocalApiStopCommit;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师端-白板
 */


@SuppressLint("ValidFragment")
public class TeaWhiteBoardFragment extends BaseFragment {
    @BindView(R.id.mPieChart)
    com.github.mikephil.charting.charts.PieChart mPieChart;
    @BindView(R.id.btn_submit)
    TextView btn_submit;

    @BindView(R.id.mpiechart_vote)
    com.github.mikephil.charting.charts.PieChart mPieChartVote;

    @BindView(R.id.mPieChart_static)
    com.github.mikephil.charting.charts.PieChart mPieChart_static;

    @BindView(R.id.btn_correct)
    TextView btn_correct;

    @BindView(R.id.btn_over_mission)
    TextView btn_over_mission;

    /**
     * 是否已收卷
     */
    public static boolean isSubmit = false;
    /**
     * 收卷类型，"stopCommit" 为全班交卷，否则通知在线组长提交
     */
    public static String leaderType = "";

    /**
     * 教师端在线组长列表
     */
    public static ArrayList<String> onlineLeader;

    /**
     * 教师端在线学生列表
     */
    private List<String> onlineStudentInServer;

    /**
     * Five fixed colours for the board chart. The setColors call below adds holo blue as a sixth,
     * and the chart library reuses colours cyclically when there are more slices than colours.
     */
    public static final int[] PASTEL_COLORS = {
            Color.rgb(19, 216, 206),
            Color.rgb(254, 247, 120),
            Color.rgb(217, 184, 162),
            Color.rgb(64, 89, 128),
            Color.rgb(179, 48, 80)
    };


    private void setData(final ArrayList<PieEntry> entries) {

        final PieDataSet pieDataSet;


        pieDataSet = new PieDataSet(entries, "");


        pieDataSet.setSliceSpace(3f);
        pieDataSet.setSelectionShift(5f);
        //设置颜色template
        ArrayList<Integer> colors = new ArrayList<>();
        // The combined palette is the same in setData and setDataVote, so slice colours match
        // between the score chart and the vote chart.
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
        // PercentFormatter appends a percent sign to each value; the values are shown as
        // percentages only when the chart itself is set to use percent values.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.BLACK);
        mPieChart.setData(data);

        // undo all highlights
        mPieChart.highlightValues(null);
        // invalidate triggers a redraw; without it the new data shows only after the next layout
        // pass.
        mPieChart.invalidate();


    }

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
        SpannableString s = new SpannableString("互批分数统计图");
        return s;
    }

    private SpannableString generateCenterSpannableBoardText() {
        SpannableString s = new SpannableString("白板统计图");

        return s;
    }

    private List<WhiteBoardResult> boardResults;

    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;


    /**
     * 通知在线学生打开或关闭范例功能
     *
     * @param isOpen 是否打开
     */
    private void exampleFunction(boolean isOpen) {
        String action = "";
        String title = "";
        if (isOpen) {
            action = "openExample";
            title = "打开范例功能";
        } else {
            action = "closeExample";
            title = "关闭范例功能";
        }
        // The recipient list is the activity's onlineStudent rendered with toString(); this call
        // requires the fragment to be attached to a MainActivity.
        LocalControlUtils.openFireInterface(action, title, "M02", CommonDatas.getAccountId(), ((MainActivity) getActivity()).onlineStudent.toString());
    }


    /**
     * 设置投票统计图的值
     */

    private void setDataVote(final ArrayList<PieEntry> entries) {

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

    private boolean rewardButton = false;

    /**
     * 一键奖励满分学生
     */
    private void keyReward() {

        List<StudentReward> studentList = new ArrayList<>();
        for (int j = 0; j < boardResults.size(); j++) {
            // Only results with a score of exactly 15 count as full marks and get a reward; the
            // reward list follows the order of boardResults.
            if (boardResults.get(j).getScore() == 15) {
                StudentReward studentReward = new StudentReward();
                studentReward.setId(boardResults.get(j).getStuId());
                studentReward.setName(boardResults.get(j).getName());
                studentList.add(studentReward);
            }
        }
        // Nothing is sent when no student has full marks; the teacher only sees a toast.
        if (studentList.size() == 0) {
            ToastUtils.showShortToast("当前无满分学生!!!");
            Log.e("studentList.size()", studentList.size() + "");
            return;
        }


        JSONObject jsonObject = new JSONObject();
        final JSONArray jsonArray = new JSONArray();
        final ArrayList<String> studentIdList = new ArrayList<>();
        try {
            jsonObject.put("interUser", "INTER_USER_PLACEHOLDER");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("roleType", CommonDatas.getRoleType());
            jsonObject.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("operateType", "A01");

            JSONArray intCounterDetailList = new JSONArray();
            for (int i = 0; i < studentList.size(); i++) {

                // Despite its name, studentIdList holds names, not ids; it is used only in the
                // classroom log text, such as "[A, B]被老师奖励".
                studentIdList.add(studentList.get(i).getName());

                JSONObject scoreJSONObject = new JSONObject();
                scoreJSONObject.put("userId", studentList.get(i).getId());
                scoreJSONObject.put("userName", studentList.get(i).getName());
                // Each rewarded student gets 2 points. The value is written twice, once in the
                // local award array and once as counterValue in the server counter detail, so both
                // must be kept equal.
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
            // If a JSONException is thrown, the request is still sent with whatever fields were
            // added before the error.
            jsonObject.put("intCounterDetailList", intCounterDetailList);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        final JSONArray finalJsonArray = jsonArray;
        new ApiAwardStudent().AwardStudent(jsonObject.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                // rewardButton is reset only on success; on error or failure it keeps its previous
                // value.
                rewardButton = false;
                // The local award broadcast and the classroom log entry are sent only after the
                // server accepts the award.
                LocalsAward(finalJsonArray, "A01");
                TeacherLocalControlUtils.addClassroomDetailInfo("O08", "", studentIdList.toString() + "被老师奖励");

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
        SpannableString s = new SpannableString("投票统计图");
        return s;
    }

    private List<ListenerListBean> listenerList;

    public void setStudentData(List<StudentDataResponse.DataBean> schoolSubGroupStudent) {
        this.schoolSubGroupStudent = schoolSubGroupStudent;
    }

    public void setListenerData(List<ListenerListBean> listenerList) {
        this.listenerList = listenerList;
    }

    private ArrayList<String> studio;

    /**
     * 停止提交
     */
    private void stopCommit() {
        // Returns early when the fragment is detached, because the cast to MainActivity needs a
        // live activity.
        if (getActivity() == null) {
            return;
        }
        // The online list is read again on every call, so the recipients are the students online
        // at this moment.
        onlineStudentInServer = ((MainActivity) getActivity()).getOnlineStudentInServer();

        // With nobody online no request is sent and isSubmit is left unchanged.
        if (EmptyUtils.isEmpty(onlineStudentInServer)) {
            ToastUtils.showShortToast("暂无在线学生");
            hideLoading();
            return;
        }
        // Any value other than "stopCommit" takes the leader path, including the initial empty
        // string; only the exact string "stopCommit" sends the stop to every online student.
        if (!leaderType.equals("stopCommit")) {
            studio = new ArrayList<>();
            onlineLeader = new ArrayList<>();

            // Assumes setStudentData has already been called; a null schoolSubGroupStudent throws
            // here. Each group's getTchClassSubGroupStudent() must be non-null, while a null
            // member list is skipped.
            for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                if (null != schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent()) {
                    for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                        // Only members whose identity type is "I02" are collected as leader
                        // candidates; equals is called on the identity type, so a member with a
                        // null type throws.
                        if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType().equals("I02")) {
                            studio.add(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());
                        }
                    }
                }
            }


            // The list is created just above, so this check always passes; the loop keeps only
            // candidates that are also in the server's online list, in the online list's order.
            if (null != studio) {
                for (String str : onlineStudentInServer) {
                    if (studio.contains(str)) {
                        onlineLeader.add(str);
                    }
                }
            }


            // onlineLeader may be empty when no leader is online; the request is still sent with
            // "[]" as the recipient list.
            new LocalApiCommitLeaderPic().SendPic("StopLeaderCommit", onlineLeader.toString(), CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {

                // Success here and in the whole-class branch does the same thing: set isSubmit,
                // swap the submit button for the correct and finish buttons, enable both, and save
                // the board state as {"action":"nothing"}. A change to one branch should be made
                // in both.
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

                // On error or failure the buttons and isSubmit stay as they were, so the teacher
                // can collect again; only the loading indicator is hidden.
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

                // This branch shows a toast on error but never calls hideLoading, unlike the
                // leader branch.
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

}
