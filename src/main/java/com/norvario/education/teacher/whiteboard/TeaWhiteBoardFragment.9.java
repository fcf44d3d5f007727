package com.norvario.education.teacher.whiteboard;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.lzy.okgo.model.Response;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;
import com.norvario.education.MainActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.ExampleResult;
import com.norvario.education.entity.WhiteBoardResult;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.localapi.LocalApiSendPicToStudent;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：白板模块
 */
@SuppressLint("ValidFragment")
public class TeaWhiteBoardFragment extends BaseFragment {


    @BindView(R.id.fl_main)
    LinearLayout fl_main;
    @BindView(R.id.ll_not_commit)
    LinearLayout ll_not_commit;
    @BindView(R.id.ll_example)
    LinearLayout ll_example;
    @BindView(R.id.ll_piechart)
    LinearLayout ll_piechart;
    @BindView(R.id.ll_piechart_static)
    LinearLayout ll_piechart_static;
    @BindView(R.id.btn_submit)
    TextView btn_submit;
    @BindView(R.id.rl_answer)
    RelativeLayout rl_answer;
    @BindView(R.id.btn_over_vote)
    TextView btn_over_vote;
    @BindView(R.id.awdra)
    TextView awdra;
    @BindView(R.id.student_example)
    TextView student_example;
    @BindView(R.id.vote_statistics)
    TextView vote_statistics;

    @BindView(R.id.example_rv)
    RecyclerView example_rv;

    private ArrayList<ExampleResult> exampleResults;
    private boolean rewardButton = false;
    private WhiteBoardFragment whiteBoardFragment;
    private ArrayList<String> studio;
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    private List<String> onlineStudentInServer;
    private String originalProblem;
    private int position;
    private ArrayList<String> mutualBatchList;
    public static ArrayList<String> onlineLeader;
    public static boolean chartCorrect;
    public static boolean isWhiteBoardDoing;//白板答题是否正在进行
    public static boolean isHaveCorrect;//标记是否开始互批
    public static boolean isSubmit;//学生是否已提交

    /**
     * 全班上传
     */
    public void uploadFile(File fileimage, String imageTaskId, String handwriteImageIndexId, String fileId) {
        // The online list is read fresh here too. An empty list stops the push before any upload,
        // so no file is sent when no student can receive it.
        onlineStudentInServer = ((MainActivity) getActivity()).getOnlineStudentInServer();
        if (EmptyUtils.isEmpty(onlineStudentInServer)) {
            // This method may be called off the UI thread, so the toast is posted to it.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtils.showShortToast("\u6682\u65e0\u5728\u7ebf\u5b66\u751f");
                }
            });
            return;
        }
        TeacherLocalControlUtils.uploadFile(fileimage, imageTaskId, handwriteImageIndexId, fileId, new HttpCallBack.OnCallBack() {
            @Override
            public void loadingUI() {
                // loadingUI may arrive on a worker thread. Clearing the view and showing the
                // loading state must be posted to the UI thread.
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
                        // The student push happens only when the host returns code "0" and a
                        // non-empty fileUrl. Any other reply ends here with nothing sent.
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
                                    // Without a course id, the literal text "tchCourseId" is sent
                                    // in its place. The same fallback is used in every push in
                                    // this class.
                                    jsonObjec.put("tchCourseId", StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtils.files("error:" + e.getMessage());
                                }
                                // The board state is saved under "board" before students are
                                // notified. If the JSON puts above fail, the object saved here may
                                // be only partly filled.
                                LocalControlUtils.saveClassState("board", jsonObjec.toString());
                                LogUtils.files("\u56fe\u7247\u4e0a\u4f20\u6210\u529f,\u901a\u77e5\u5b66\u751f\u53bb\u4e0b\u8f7d\u663e\u793a\u6b64\u56fe\u7247  " + "\u56fe\u7247\u5730\u5740\uff1a" + jsonObject.optString("fileUrl") + "  \u8001\u5e08\u59d3\u540d\uff1a" + CommonDatas.getUserName());
                                // The uploaded URL is kept as the original question image of the
                                // current round.
                                originalProblem = jsonObject.optString("fileUrl");
                                // The recipients are passed as the list's toString form, not as
                                // separate ids.
                                TeacherLocalControlUtils.sendPicture(onlineStudentInServer.toString(), "teacherPush", jsonObject.optString("fileUrl"), CommonDatas.getUserName(), StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId(), new HttpCallBack.ClassStudentCallBack() {
                                    @Override
                                    public void onSuccessCallBack() {
                                        ToastUtils.showShortToast("\u53d1\u9001\u6210\u529f");
                                        hideLoading();
                                        LogUtils.file("\u5168\u73ed\u767d\u677f\u63a8\u9001\u6210\u529f\uff0c\u901a\u77e5\u5b66\u751f\u4e0b\u8f7d\u663e\u793a\u6b64\u56fe\u7247" + jsonObject.optString("fileUrl") + CommonDatas.getUserName() + "   \u5168\u73ed\u767d\u677f\u63a8\u9001\u540d\u5355\uff1a" + onlineStudentInServer.toString());
                                        // From here on the answering state of a new round is set
                                        // up. The answer panel is shown, charts and reward are
                                        // hidden, and the submit flag is cleared.
                                        whiteBoardFragment.closeMangeAndSendStudent();
                                        fl_main.setVisibility(View.GONE);
                                        rl_answer.setVisibility(View.VISIBLE);
                                        btn_submit.setVisibility(View.VISIBLE);
                                        ll_piechart.setVisibility(View.GONE);
                                        ll_piechart_static.setVisibility(View.GONE);
                                        awdra.setVisibility(View.GONE);
                                        rewardButton = false;
                                        // isWhiteBoardDoing is static and is set only after the
                                        // students have been told to download the picture, not
                                        // when the upload finishes.
                                        isWhiteBoardDoing = true;//白板正准备开始答题
                                        isSubmit = false;//老师发起新的白板，学生是否提交标记清空
                                        // Examples from the previous round are cleared both in the
                                        // list view and in the backing list. Any open example push
                                        // is closed for the teacher account below.
                                        example_rv.removeAllViews();
                                        exampleResults = new ArrayList<>();
                                        vote_statistics.setVisibility(View.GONE);
                                        student_example.setVisibility(View.GONE);
                                        ll_example.setVisibility(View.VISIBLE);
                                        btn_over_vote.setVisibility(View.GONE);
                                        // Votes from the previous round are reset, so the
                                        // statistics of a new round do not mix with old ones.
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
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorCallBack(String msg) {
                ToastUtils.showShortToast("\u56fe\u7247\u4e0a\u4f20\u4e3b\u63a7\u673a\u5931\u8d25");
                hideLoading();
                LogUtils.files("\u56fe\u7247\u4e0a\u4f20\u4e3b\u63a7\u673a\u5931\u8d25:" + msg);
            }

            // A timeout of the upload leaves the loading state and the toast untouched.
            @Override
            public void onFailureCallBack() {

            }
        });
    }

    /**
     * 小组长上传
     */
    public void uploadLeaderFile(File fileimage, String imageTaskId, String handwriteImageIndexId, String fileId) {
        // The whole leader flow runs on the UI thread because it clears and shows views before the
        // upload begins.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                ll_not_commit.removeAllViews();
                // The online list is read fresh from the activity on every push, so students who
                // joined or left since the last push are counted.
                onlineStudentInServer = ((MainActivity) getActivity()).getOnlineStudentInServer();
                if (EmptyUtils.isEmpty(onlineStudentInServer)) {
                    showToast("\u6682\u65e0\u5728\u7ebf\u5b66\u751f");
                    return;
                }
                studio = new ArrayList<>();
                // onlineLeader is static, so this new list replaces the one seen by every other
                // user of this class.
                onlineLeader = new ArrayList<>();
                // schoolSubGroupStudent must already be filled before this runs. Only group
                // members whose identity type is "I02" are collected as leaders.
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
                    // Leaders are the intersection of the accounts collected above with the online
                    // list. A leader who is offline is never sent the picture.
                    for (String temp : onlineStudentInServer) {
                        if (studio.contains(temp)) {
                            onlineLeader.add(temp);
                        }
                    }
                }
                // With no leader online, the upload is not started at all.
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
                                            // The action and send type differ from the whole-class
                                            // push, so leaders can tell this push apart.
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

                                        // Only the online leaders are passed as recipients, not
                                        // the whole online list.
                                        TeacherLocalControlUtils.sendPicture(onlineLeader.toString(), "teacherLeaderPush", jsonObject.optString("fileUrl"), CommonDatas.getUserName(), StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId(), new HttpCallBack.ClassStudentCallBack() {
                                            @Override
                                            public void onSuccessCallBack() {
                                                hideLoading();
                                                // The log records the leader list that was actually
                                                // used for this push.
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
                                                // The round is reset the same way as in the
                                                // whole-class push. Keep the two blocks in step when
                                                // changing either.
                                                exampleResults = new ArrayList<>();
                                                example_rv.removeAllViews();
                                                student_example.setVisibility(View.GONE);
                                                vote_statistics.setVisibility(View.GONE);
                                                ll_example.setVisibility(View.VISIBLE);
                                                btn_over_vote.setVisibility(View.GONE);
                                                cleanVote();
                                                LocalControlUtils.openFireInterface("cleanExample", "\u5173\u95ed\u8303\u4f8b\u63a8\u9001", "M03", CommonDatas.getAccountId(), "");//老师账号
                                            }

                                            // Unlike the whole-class push, a send error here only
                                            // hides the loading state and shows no message.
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
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorCallBack(String msg) {
                        showToast("\u56fe\u7247\u4e0a\u4f20\u4e3b\u63a7\u673a\u5931\u8d25");
                        hideLoading();
                        LogUtils.files("\u56fe\u7247\u4e0a\u4f20\u4e3b\u63a7\u673a\u5931\u8d25:" + msg);
                    }

                    // A timeout of the leader upload leaves the loading state untouched.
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
        // A null or empty list takes the final else branch: flags cleared and the failure message
        // returned.
        if (listAll != null && listAll.size() != 0) {
            // A single submission has no one to swap with, so both flags are cleared and nothing
            // is sent.
            if (listAll.size() == 1) {
                chartCorrect = false;
                isHaveCorrect = false;

                return "\u5f53\u524d\u4ec5\u4e00\u4f4d\u540c\u5b66\uff0c\u65e0\u9700\u4e92\u6539";
            } else {
                // Both flags are set before any send is attempted. They stay true even if the
                // catch below reports a failure.
                chartCorrect = true;
                isHaveCorrect = true;
            }

            try {
                List<WhiteBoardResult> listAll_new = new ArrayList<>();
                mutualBatchList = new ArrayList<>();

                //互改算法：每位学生的白板发给前一位学生
                listAll_new.add(listAll.get(listAll.size() - 1));
                // Rotation by one place: listAll_new holds the last entry first, then every entry
                // except the last in its original order. With three students A, B, C it becomes C,
                // A, B. The send loop then pairs A's board with C's id, B's with A's, and C's with
                // B's. No one is paired with their own board as long as there are at least two
                // entries.
                for (int i = 0; i < listAll.size() - 1; i++) {
                    listAll_new.add(listAll.get(i));
                }
                for (int i = 0; i < listAll.size(); i++) {
                    // mutualBatchList is rebuilt on every call and holds the original order of
                    // student ids, not the rotated one.
                    mutualBatchList.add(listAll.get(i).getStuId());

                    LocalApiSendPicToStudent localApiSendPicToStudent = new LocalApiSendPicToStudent();
                    // Each callback needs its own effectively final copy of the loop index. This
                    // local also hides the field of the same name, so that field is left
                    // untouched.
                    int position = i;
                    // The board at index i goes with the student id at the same index of the
                    // rotated list. Both lists must therefore keep the same order and length.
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
                // This result only means the sends were started. Each send reports its own outcome
                // later, through the log in its callback.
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
}
