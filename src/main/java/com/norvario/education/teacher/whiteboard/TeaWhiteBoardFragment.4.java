package com.norvario.education.teacher.whiteboard;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.umeng.analytics.MobclickAgent;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;
import com.norvario.education.MainActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.CommitInfo;
import com.norvario.education.entity.ExampleResult;
import com.norvario.education.entity.ListenerListBean;
import com.norvario.education.entity.Section2;
import com.norvario.education.entity.VoteInfo;
import com.norvario.education.entity.WhiteBoardResult;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 批改
 */
@SuppressLint("ValidFragment")
public class TeaWhiteBoardFragment extends BaseFragment {
    public static boolean chartCorrect;
    public static boolean isHaveCorrect;
    public static boolean isSubmit;
    public static String leaderType = "";

    private List<WhiteBoardResult> boardResults;//手绘结果列表
    private ArrayList<ExampleResult> exampleResults;//举例结果列表

    private Handler handler;

    private List<Section2> mData = new ArrayList<>();//批改数据

    private WhiteBoardFragment whiteBoardFragment;//画板
    /**
     * 底部按钮布局
     */
    @BindView(R.id.rl_answer)
    RelativeLayout rl_answer;

    private String originalTitle = "";

    private HashMap<String, CommitInfo> commitInfoMap;
    private HashMap<String, CommitInfo> voteInfoMap = new HashMap<>();
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    private ArrayList<VoteInfo> voteResults;
    private List<ListenerListBean> listenerList;

    private String strChartCorrect = "";
    private boolean isLeaderCorrect = false;

    /**
     * Starts a group-leader round on a new background image. It resets all per-round counters and
     * result lists, then uploads the image with uploadLeaderFile and tags the round
     * "StopLeaderCommit", which updateVoteView uses to count only leaders.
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
        // New list and map instances are created instead of clearing the old ones, so any holder
        // of the previous instances keeps the previous round's data.
        pigaiStudents = new ArrayList<>();
        commitInfoMap = new HashMap<>();
        strChartCorrect = "";
        voteResults = new ArrayList<>();
        // Message 1007 tells handlerMain to refresh after the reset; it is sent before the new
        // photo is added to the board.
        Message message = new Message();
        message.what = 1007;
        handlerMain.sendMessage(message);
        whiteBoardFragment.addPhotoByPath(path);//底层图画

        // Every empty id is replaced by a literal placeholder so the file name is always well
        // formed. For example, class "c1", subject "math", account "a9", course "k2" at 2024-01-02
        // 03:04:05 gives c1_math_a9_A02_k2_whiteboard20240102030405.jpg.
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
        // originalTitle keeps the local path of the background for this round.
        this.originalTitle = path;
        leaderType = "StopLeaderCommit";
        uploadLeaderFile(new File(path), fileName, "whiteboard", CommonDatas.getClassId());
        // The correction flags are reset only after the upload call has been issued.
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

        // Same naming scheme as in setCurLeaderBackground:
        // class_subject_account_A02_course_whiteboard<yyyyMMddHHmmss>.jpg, with literal
        // placeholders for empty ids.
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

    ArrayList<String> pigaiStudents = new ArrayList<>();
    int commit_student_num = 0;
    int leader_commit_num = 0;


    @BindView(R.id.fl_main)
    LinearLayout fl_main;

    /**
     * 设置截屏
     *
     * @param path
     */
    public void setScreenshotBackground(final String path) {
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

        // addPhotoNoByPath is used here instead of addPhotoByPath, which the other two setters
        // use.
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
        // Students in listenerList are ignored; this check runs before the null check below, so a
        // null stuId with a non-empty listenerList throws here.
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
        // A missing image URL is stored as "" rather than dropping the example, unlike
        // updateVoteView, which drops an empty answer.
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

        ExampleResult exampleResult = new ExampleResult();
        exampleResult.setStuId(stuId);
        exampleResult.setImgUrl(imgUrl);
        exampleResults.add(exampleResult);
        Message message = new Message();
        message.what = 1009;
        // Message 1009 asks handler to redraw the example list; updateExampleView is synchronized,
        // but the redraw itself runs later on the handler's thread.
        handler.sendMessage(message);

    }

    //投票
    public synchronized void updateVoteView(String stuId, String answer) {
        // Students in listenerList are ignored; this check runs before the null check below, so a
        // null stuId with a non-empty listenerList throws here.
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

        // A vote is dropped entirely when boardResults is empty, but the earlier entry for the
        // same student has already been removed from voteResults above. The name stays "" if no
        // board result matches stuId, and the last match wins if several do.
        String name = "";
        if (EmptyUtils.isEmpty(boardResults)) {
            return;
        }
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

        // Only when the session was started by setCurLeaderBackground ("StopLeaderCommit") are
        // votes counted just for students whose identity type is "I02"; any other leaderType
        // counts every matching student in schoolSubGroupStudent. schoolSubGroupStudent must be
        // set before a vote arrives, or this loop throws.
        if (leaderType.equals("StopLeaderCommit")) {
            // 领做时只统计组长（I02）
            for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                    for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                        if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType().equals("I02")) {
                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo().equals(stuId)) {
                                String studentName = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                                boolean isOnline = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline();
                                // The map is keyed by account number, so a repeat vote overwrites
                                // that student's entry instead of adding a second one.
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

        // Message 1008 asks handler to redraw the vote statistics.
        Message message = new Message();
        message.what = 1008;
        handler.sendMessage(message);
    }


}
