package com.norvario.education.teacher.whiteboard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;
import com.umeng.analytics.MobclickAgent;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;
import com.norvario.education.MainActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.CommitInfo;
import com.norvario.education.entity.CorrectInfo;
import com.norvario.education.entity.Section2;
import com.norvario.education.entity.VoteInfo;
import com.norvario.education.entity.WhiteBoardResult;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ThreadManager;
import com.norvario.education.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares most flow flags as static fields, so every instance and any caller through the static
 * getters sees the same board state.
 */
@SuppressLint("ValidFragment")
public class TeaWhiteBoardFragment extends BaseFragment {

    /**
     * 是否开启范例
     */
    private boolean isOpenExample = false;
    /**
     * Set true once a correction exists. Blocks pushing an example, and is cleared whenever a new
     * board is sent.
     */
    public static boolean isHaveCorrect = false;
    public static String leaderType = "";
    /**
     * 添加白板过程中是否提交了
     */
    public static boolean isSubmit = false;
    /**
     * 正在添加白板过程中开启投票或推送范例
     */
    public static boolean isStartVote = false;
    /**
     * 正在查看范例
     */
    public static boolean isLookExample = false;
    /**
     * 正在添加白板流程中
     */
    public static boolean isWhiteBoardDoing = false;

    private List<Section2> mData = new ArrayList<>();
    private List<WhiteBoardResult> boardResults;
    private ArrayList<VoteInfo> voteResults;
    private HashMap<String, CommitInfo> commitInfoMap;
    /**
     * 0 for a whole-class board, 1 for a leader board. It is set each time a board is sent.
     */
    private int rewindingPush;
    private String originalTitle = "";
    private String exampleName = "";
    private String examplePath = "";

    private WhiteBoardFragment whiteBoardFragment;
    @BindView(R.id.fl_main)LinearLayout fl_main;
    @BindView(R.id.rl_answer)RelativeLayout rl_answer;
    public static boolean chartCorrect = false;
    @BindView(R.id.commit_student_names)
    TextView commit_student_names;

    @BindView(R.id.ll_not_commit)
    LinearLayout ll_not_commit;
    /**
     * Holds submitted student names for leader correction, with each name followed by "、".
     */
    private StringBuilder str8;

    int commit_student_num = 0;
    int leader_commit_num = 0;
    ArrayList<String> pigaiStudents = new ArrayList<>();

    private Handler handler;
    @BindView(R.id.example_function)
    SwitchView example_function;

    /**
     * 组长统计结果
     * 组长批改图表数据
     */
    private String strChartCorrect = "";

    /**
     * 组长是否已批改
     */
    private boolean isLeaderCorrect = false;

    /**
     * 获取组长批改数据回调
     * @param results
     */
    private void setLeaderCorrectStatistical(ArrayList<CorrectInfo> results){
        // Names of students who have not submitted in this result set only; str8 is not cleared
        // here, so submitted names keep building up across calls until something else resets it.
        StringBuilder str = new StringBuilder();

        /**
         * 提交学生集合
         */
        for (int i = 0; i < results.size(); i++) {
            // Each entry lands in exactly one of the two lists, depending on isSubmit().
            if (results.get(i).isSubmit()){
                str8.append(results.get(i).getStuName()+"、");
            }

            if (!results.get(i).isSubmit()){
                str.append(results.get(i).getStuName()+"、");
            }
            // The summary is built once, at the last entry. An empty list never enters the loop,
            // so no row is added and the commit names are left as they were.
            if (i == results.size()-1){
                // Every appended name ends with "、", so length > 1 means at least one name. The
                // substring drops the trailing separator, for example "A、B、" becomes "A、B".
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
                // A one-character builder could only hold a lone separator, so it counts as empty
                // and clears the label.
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
        View view = inflater.inflate(R.layout.white_board_fragment, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        example_function.setOpened(isOpenExample);


        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        //白板添加
        whiteBoardFragment = WhiteBoardFragment.newInstance(new WhiteBoardFragment.SendBtnCallback() {
            @Override
            public void onSendBtnClick(File file) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity)getActivity()).WBClosePush();
                    }
                });
                // The checks run in order and the first failing one wins: no classroom id (1013),
                // a board already in progress (1001), then a vote or example push running (1010).
                // Each posts its code to handlerMain and stops before any state is reset.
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

                // Only an existing regular file starts a new round; a null or missing file posts
                // 1002 and leaves the previous round's data untouched.
                if (file != null && file.isFile()) {
                    if (boardResults != null && boardResults.size() != 0) {
                        boardResults.clear();
                    }
                    if (mData != null && mData.size() != 0) {
                        mData.clear();
                    }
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

                    Message message = new Message();
                    message.what = 1007;
                    handlerMain.sendMessage(message);

                    originalTitle = file.getPath();
                    // 0 marks a whole-class board; the leader path sets 1. The leader type set
                    // next also differs between the two paths ("stopCommit" here,
                    // "StopLeaderCommit" there).
                    rewindingPush = 0;
                    setLeaderType("stopCommit");

                    // Each id falls back to its own literal name when empty, so the file name
                    // always has all five parts.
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

                    // Shape: classId_subjectType_accountId_A02_courseId_whiteboard followed by a
                    // 14-digit yyyyMMddHHmmss stamp and ".jpg". With all ids empty it starts
                    // "classId_subjectType_AccountId_A02_tchCourseId_whiteboard".
                    String fileName = classId + "_" + subjectType + "_" + accountId + "_A02_"
                            + courseId + "_whiteboard"
                            + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss")
                            + ".jpg";
                    uploadFile(file, fileName, "whiteboard", courseId);

                    // Correction flags are cleared after the upload call, so a new board starts
                    // with no correction recorded.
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
            @Override
            public void onLookAnswerList() {
                // When an example is on screen, leaving for the answer list also closes the
                // example send panel and clears the viewing flag; otherwise only the two views
                // swap.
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

                // An example can be pushed only after a submission has arrived and before any
                // correction has been recorded (1011 and 1012 otherwise).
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

                // The class state is saved before the online-student check, so it is stored even
                // when nobody is online to receive the push.
                LocalControlUtils.saveClassState("board",jsonObject.toString());

                //发送给在线学生
                onlineStudentInServer = ((MainActivity) getActivity()).getOnlineStudentInServer();
                // With no online students the push stops here and the loading bar is hidden;
                // nothing is sent and no classroom detail is logged.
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

                TeacherLocalControlUtils.sendPicture(onlineStudentInServer.toString(),
                        "example", examplePath, exampleName, courseId, new HttpCallBack.ClassStudentCallBack() {

                            @Override
                            public void onSuccessCallBack() {
                                // The classroom detail entry is written only when sending
                                // succeeds.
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

                            // On failure nothing is done here, so the loading bar stays until
                            // something else hides it, such as onResume.
                            @Override
                            public void onFailureCallBack() {

                            }
                        });

            }
        }, new WhiteBoardFragment.OnAddWhiteBoardCallback() {
            @Override
            public void onAddWhiteBoardClick() {
                // A running vote or example push blocks adding a board; otherwise the example
                // panel is closed before a new page is added.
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
            @Override
            public void onSendExampleAWardClick() {
                MobclickAgent.onEvent(getContext(), "award_add");
                awardStudent();
            }
        }, new WhiteBoardFragment.SendLeaderBtnCallback() {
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
                    // Unlike the whole-class upload, this passes CommonDatas.getClassId()
                    // directly, not the course id and not the fallback name.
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
        // The child fragment is added under the fl_main container in this fragment's view, with
        // the tag "wb".
        transaction.add(R.id.fl_main, whiteBoardFragment, "wb").commit();

        // Runs on its own looper thread and copies only msg.what into a fresh message for
        // handlerMain, so any obj or arg set on the incoming message is not carried over to the
        // main thread.
        HandlerThread handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        // Posting here lets background code hand a status code to the UI without touching views
        // itself; handlerMain is the only place that reacts to the codes.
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

        return view;
    }

    /**
     * 显示范例图片，关闭管理与发送
     * @param path
     */
    public void PushExample(String path) {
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
        return isWhiteBoardDoing;
    }
    /**
     * Returns the value just stored, so callers can set the flag and test it in one expression.
     */
    public boolean setWhiteBoardDoing(boolean isDoing) {
        isWhiteBoardDoing = isDoing;
        return isWhiteBoardDoing;
    }

    public static String getLeaderType() {
        return leaderType;
    }
    /**
     * Returns the value just stored; the shared static is what getLeaderType() reads.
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
     * Hands the work to a pooled background thread, so this returns before the view is updated.
     */
    public void updateWhiteBoardResult(final String score, final File file,
                                       final String name, final String imgUrl,
                                       final String type, final String accountId) {
        ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                updateView(score, file, name, imgUrl, type, accountId);
            }
        });
    }
    /**
     * Same as updateWhiteBoardResult, also passing the id of the leader who corrected the board.
     */
    public void updateLeaderWhiteBoardResult(final String score, final File file,
                                             final String name, final String imgUrl,
                                             final String type, final String accountId,
                                             final String leaderId) {
        ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                updateLeaderView(score, file, name, imgUrl, type, accountId, leaderId);
            }
        });
    }

    /**
     * Runs the vote update on a pooled background thread.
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
     * Runs the example list update on a pooled background thread.
     */
    public void examplePicList(final String fromId, final String path) {
        ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                updateExampleView(fromId, path);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any loading bar still showing when the fragment comes back, including one left up
        // by a failed example push.
        hideLoading();
    }
}
