/*
 * Sends commands from the controlling device to other devices over the local network and reads and
 * writes a local key-value cache. Every method is static and does not wait for its requests:
 * results arrive in ApiCallback handlers, which show toasts, write log files or call a
 * caller-supplied callback interface. Roster and subgroup lookups depend on classroom mode. A
 * teacher account fetches from the platform and refreshes the cache, while other accounts read the
 * cache first and fall back to the platform. Pushing a paper caches the paper and the class state,
 * and the push command goes out only after the state write succeeds. The static fields leaders,
 * onlineLeader and classId are shared across calls, and each call that uses them rewrites them.
 */
package com.norvario.education.utils;

import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.norvario.education.MainActivity;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetClassStu;
import com.norvario.education.httprequest.api.ApiGetStudentData;
import com.norvario.education.httprequest.api.ApiGetTestPaperInfo;
import com.norvario.education.httprequest.api.ApiUpdateAPP;
import com.norvario.education.httprequest.api.StopListeningInfo;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.httprequest.httpresponse.RecoverClassRoomResponse;
import com.norvario.education.httprequest.httpresponse.RecoverStudentTaskResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.httpresponse.TestPaperInfoResponse;
import com.norvario.education.httprequest.httpresponse.UpdateAPPResponse;
import com.norvario.education.httprequest.localapi.LocalApiCacheInfo;
import com.norvario.education.httprequest.localapi.LocalApiCacheTeacherInfo;
import com.norvario.education.httprequest.localapi.LocalApiCommitLayerExample;
import com.norvario.education.httprequest.localapi.LocalApiCommitLayerTask;
import com.norvario.education.httprequest.localapi.LocalApiCurrency;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.httprequest.localapi.LocalApiLeaveApp;
import com.norvario.education.httprequest.localapi.LocalApiListeningInfo;
import com.norvario.education.httprequest.localapi.LocalApiLockScreen;
import com.norvario.education.httprequest.localapi.LocalApiLookStudent;
import com.norvario.education.httprequest.localapi.LocalApiOpenCourse;
import com.norvario.education.httprequest.localapi.LocalApiPushPaper;
import com.norvario.education.httprequest.localapi.LocalApiRecoverClassroom;
import com.norvario.education.httprequest.localapi.LocalApiRecoverStudentTask;
import com.norvario.education.httprequest.localapi.LocalApiRemind;
import com.norvario.education.httprequest.localapi.LocalApiResponder;
import com.norvario.education.httprequest.localapi.LocalApiStudentResponder;
import com.norvario.education.httprequest.localapi.LocalApiUnlockScreen;
import com.norvario.education.httprequest.localapi.LocalLeaderApiResponder;
import com.norvario.education.teacher.adapter.ExamSectionBean;
import com.norvario.education.teacher.course.PaperResultActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：主控机控制从机常用局域网通信功能
 */

public class LocalControlUtils extends HttpCallBack {

    /**
     * Account numbers of every subgroup member whose identity type is "I02". Rebuilt from scratch
     * by each teacherLeaderResponder call that gets past the online-student check.
     */
    private static ArrayList<String> leaders;
    /**
     * The members of leaders that also appear in the main activity's online-student list. Its
     * toString form is what the group responder request sends.
     */
    private static ArrayList<String> onlineLeader;
    /**
     * Written only by classInfo, which clears it to an empty string on each call and sets it from
     * the cached classInfo JSON. The classId parameters of other methods shadow this field and are
     * unrelated to it.
     */
    private static String classId;

    /**
     * @description 锁屏
     */
    public static void lockScreen() {
        // Sends the lock command tagged with the current account id. The state is cached as "lock"
        // only when the reply code is "0" and the reply carries a non-empty message. A "0" reply
        // with an empty message neither toasts nor updates the cached state.
        new LocalApiLockScreen().LockScreen(CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {
                if (mData.getCode().equals("0")) {
                    if (StringUtil.isNotEmpty(mData.getMessage())) {
                        Toast.makeText(Utils.getContext(), mData.getMessage(), Toast.LENGTH_LONG).show();
                        saveLockState("lock");
                    }
                }
            }

            @Override
            public void onError(String error) {
                // An error shows the text supplied by the request layer. A transport failure shows
                // a fixed message about the controlling device's network.
                Toast.makeText(Utils.getContext(), error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(Utils.getContext(), "主控机网络错误，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * @param accountNo
     * @description 查找学生
     */
    public static void look(String accountNo) {

        // Sends a look request for one student account and, unlike most commands here, does not
        // attach the current account id. Only a "0" reply with a non-empty message produces a
        // toast.
        new LocalApiLookStudent().Look(accountNo, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {
                if (mData.getCode().equals("0")) {
                    if (StringUtil.isNotEmpty(mData.getMessage())) {
                        Toast.makeText(Utils.getContext(), mData.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(Utils.getContext(), error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(Utils.getContext(), "网络错误，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * @description 组长让小组所有成员抢答
     */
    public static void teacherLeaderResponder(final Activity activity, String operateAccountNo, String userName, String schoolId, String classId, String tchAccountNo, String subjectType) {

        // Fetches subgroup data first, because group leaders are identified from it; the operator
        // account is passed as both the first and the third argument. The leader responder request
        // is sent only if three checks pass: the data is non-empty, the online list is non-empty
        // and at least one leader is online.
        new ApiGetStudentData().getData(operateAccountNo, schoolId, operateAccountNo, classId, subjectType, new ApiCallback<StudentDataResponse>() {
            @Override
            public void onSuccess(StudentDataResponse mData) {
                if (mData.getData() != null && mData.getData().size() != 0) {


                    //获取服务器端在线学生ID
                    List<String> onlineStudentInServer = ((MainActivity) activity).getOnlineStudentInServer();
                    // The cast above requires activity to be a MainActivity, otherwise it throws
                    // ClassCastException. An online list that EmptyUtils reports as empty stops
                    // here with a toast, before any leader is looked up.
                    if (EmptyUtils.isEmpty(onlineStudentInServer)) {
                        ToastUtils.showShortToast("暂无在线学生");
                        return;
                    }
                    // Both lists are recreated on every call, so results from an earlier call are
                    // discarded.
                    leaders = new ArrayList<>();
                    onlineLeader = new ArrayList<>();
                    // Walks every class entry and every subgroup member, skipping entries whose
                    // member list is null, and keeps the account number of each member whose
                    // identity type equals "I02". A member listed twice is added twice.
                    for (int i = 0; i < mData.getData().size(); i++) {
                        if (mData.getData().get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                            for (int j = 0; j < mData.getData().get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                if (mData.getData().get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType().equals("I02")) {
                                    leaders.add(mData.getData().get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());
                                }
                            }
                        }
                    }
                    if (leaders != null) {
                        // The result keeps the order of the server's online list. Example: online
                        // [s1, s2, s3] and leaders [s2, s4] give onlineLeader [s2]; s4 is dropped
                        // because it is not online.
                        for (String temp : onlineStudentInServer) {
                            if (leaders.contains(temp)) {
                                onlineLeader.add(temp);
                            }
                        }
                    }

                    // With no online leader no request is sent, and the user only sees a toast.
                    if (onlineLeader.size() == 0) {
                        ToastUtils.showShortToast("暂无小组长在线！");
                        return;
                    }

                    //请求小组抢答
                    LocalLeaderApiResponder localLeaderApiResponder = new LocalLeaderApiResponder();
                    // The send time, as milliseconds since the epoch in a decimal string, is
                    // stored in CommonDatas before the request goes out. It is therefore set even
                    // if the request later fails.
                    String currentTime = System.currentTimeMillis() + "";
                    if (StringUtil.isNotEmpty(currentTime)) {
                        CommonDatas.setTime(currentTime);
                    }
                    LogUtils.file("--小组抢答： ", "在线组长人数 ：" + onlineLeader.size() + "--在线组长ID名单 ：" + onlineLeader.toString());
                    // The leader list travels as the ArrayList.toString text, for example "[s2,
                    // s7]", together with the current account id. Error and failure replies to
                    // this request are dropped silently.
                    localLeaderApiResponder.Responder(onlineLeader.toString(), CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse mData) {
                            if (mData.getCode().equals("0")) {
                                if (StringUtil.isNotEmpty(mData.getMessage())) {
                                    Toast.makeText(Utils.getContext(), mData.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                } else {
                    // Reached when the subgroup reply has null or empty data. No responder request
                    // is sent.
                    ToastUtils.showShortToast("没有查询到相应的学生信息！");
                }
            }

            @Override
            public void onError(String error) {
                // An error while fetching subgroup data is shown as a toast. A transport failure
                // at this step is ignored.
                ToastUtils.showShortToast(error);
            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * @description 打开课件
     */
    public static void openCourse(String fileId, String title, String courseId) {

        // Tells receiving devices to open a courseware file, identified by fileId, title and
        // courseId, on behalf of the current account. A successful reply shows nothing; only error
        // and failure produce toasts.
        new LocalApiOpenCourse().OpenCourse(fileId, title, courseId, CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {
                if (mData.getCode().equals("0")) {
                    StringUtil.isNotEmpty(mData.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(Utils.getContext(), error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(Utils.getContext(), "网络错误，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * @description 解除锁屏
     */
    public static void unlockScreen() {
        // Mirror of lockScreen. The cached state becomes "unlock" only on a "0" reply with a
        // non-empty message, so LockState changes only when the user has been shown the
        // confirmation.
        new LocalApiUnlockScreen().UnlockScreen(CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {
                if (mData.getCode().equals("0")) {
                    if (StringUtil.isNotEmpty(mData.getMessage())) {
                        Toast.makeText(Utils.getContext(), mData.getMessage(), Toast.LENGTH_LONG).show();
                        saveLockState("unlock");
                    }
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(Utils.getContext(), error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(Utils.getContext(), "网络错误，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * @description 离开app
     */
    public static void leaveApp(String studentAccountNo, String studentName, String tips) {

        // Reports that a student left the app, sending the student's account, name and a tip text.
        // Success shows nothing; error and failure use short toasts through ToastUtils.
        new LocalApiLeaveApp().LeaveApp(studentAccountNo, studentName, tips, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {
                if (mData.getCode().equals("0")) {
                    StringUtil.isNotEmpty(mData.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showShortToast(error);
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("网络错误，请检查网络！");
            }
        });
    }

    /**
     * @description 提醒学生答题
     */
    public static void remindStudent(String studentAccountNo, String studentName) {
        // Asks the named student's device to remind the student to answer. A "0" reply that
        // carries a message is shown as a short toast.
        new LocalApiRemind().Remind(studentAccountNo, studentName, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {
                if (mData.getCode().equals("0")) {
                    if (StringUtil.isNotEmpty(mData.getMessage())) {
                        ToastUtils.showShortToast(mData.getMessage());
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showShortToast(error);
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("网络错误，请检查网络！");
            }
        });
    }

    /**
     * @description 老师抢答
     */
    public static void teacherResponder(final Activity activity) {

        // Checks the online list before sending, so no responder request goes out when no student
        // is online. As in the group version, activity must be a MainActivity for this cast.
        List<String> onlineStudentInServer = ((MainActivity) activity).getOnlineStudentInServer();
        if (EmptyUtils.isEmpty(onlineStudentInServer)) {
            ToastUtils.showShortToast("暂无在线学生");
            return;
        }


        //请求抢答
        LocalApiResponder localApiResponder = new LocalApiResponder();
        // Stores the send time in CommonDatas as a millisecond string, as teacherLeaderResponder
        // does, before the request is issued.
        String currentTime = System.currentTimeMillis() + "";
        if (StringUtil.isNotEmpty(currentTime)) {
            CommonDatas.setTime(currentTime);
        }
        // Unlike the group version, this request carries only the current account id and names no
        // student list. Errors and failures are silent.
        localApiResponder.Responder(CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {
                if (mData.getCode().equals("0")) {
                    if (StringUtil.isNotEmpty(mData.getMessage())) {
                        Toast.makeText(Utils.getContext(), mData.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFailure() {
            }
        });
    }


    /**
     * @description 学生抢答
     */
    public static void studentResponder(String studentAccountNo, String studentName, String studentFlag) {
        // Submits a student's response with the account, name and a flag supplied by the caller.
        // Every outcome shows a short toast except a reply whose code is not "0" or whose message
        // is empty.
        new LocalApiStudentResponder().Responder(studentAccountNo, studentName, studentFlag, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {
                if (mData.getCode().equals("0")) {
                    if (StringUtil.isNotEmpty(mData.getMessage())) {
                        Toast.makeText(Utils.getContext(), mData.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(Utils.getContext(), error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(Utils.getContext(), "网络错误！", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * @description 推送试卷
     */
    public static void pushPaper(final Activity activity, final String taskId, String taskType, String duration, final String paperId, final String courseId,
                                 String taskTitle, final ArrayList<ExamSectionBean> list, TestPaperInfoResponse mData) {


        //记录试卷相关信息到缓存
        JSONObject object = new JSONObject();
        // Records action "pushPaper" and the task fields, so getClassState("paper") can later read
        // the pushed task back. A JSONException is only printed, and the partly filled object is
        // still cached.
        try {
            object.put("action", "pushPaper");
            object.put("taskId", taskId);
            object.put("taskType", taskType);
            object.put("duration", duration);
            object.put("paperId", paperId);
            object.put("courseId", courseId);
            object.put("taskName", taskTitle);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //缓存试卷信息
        setTestPaper(mData, paperId);

        // setTestPaper just above and this call are issued one after the other without waiting for
        // each other. The push to students happens inside saveClassState, only after the state
        // write succeeds, so a failed state write means no paper is pushed.
        saveClassState(activity, "paper", object.toString(), taskId, taskType, duration, paperId, courseId, list);


        //通知UI刷新
        EventBusMsg err = new EventBusMsg(6004, "");
        // Posted once both cache requests have been issued, outside their callbacks, so event 6004
        // does not mean that the push succeeded.
        EventBus.getDefault().post(err);

    }


    /**
     * @param mData
     * @param paperId
     * @description 缓存testPaper 信息
     */
    private static void setTestPaper(TestPaperInfoResponse mData, String paperId) {
        // Writes the Gson-serialized response under "HC_getTestPaper_" plus paperId, passing 3600
        // as the extra CacheInfo argument. Within this class it is the only writer of the key that
        // getTestPaperInfo reads. Example: paperId "p9" gives the key "HC_getTestPaper_p9".
        // Outcomes are only logged.
        new LocalApiCacheTeacherInfo().CacheInfo("HC_getTestPaper_" + paperId, new Gson().toJson(mData), 3600, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Only a "0" reply is logged as success, and the log line repeats the whole
                // serialized paper.
                if (response.getCode().equals("0")) {
                    LogUtils.files("设置HC_getTestPaper缓存信息成功：" + new Gson().toJson(mData));
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.files("设置HC_getTestPaper缓存信息失败：" + error);

            }

            @Override
            public void onFailure() {
                LogUtils.files("设置HC_getTestPaper缓存信息超时");

            }
        });
    }


    /**
     * @param value
     * @description 缓存课堂状态命令到本地
     */
    public static void saveClassState(String key, String value) {
        // Stores value under "ClassState_" plus key; for example, key "paper" becomes
        // "ClassState_paper". getClassState reads with the same prefix. Only errors are logged;
        // success and transport failure are ignored.
        new LocalApiCacheInfo().CacheInfo("ClassState_" + key, value, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {

            }

            @Override
            public void onError(String error) {
                LogUtils.files("课堂状态存储错误:" + error);
            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * 描述：缓存课堂状态，成功后向学生推送试卷
     */
    public static void saveClassState(final Activity activity, final String key, final String value, final String taskId,
                                      final String taskType,
                                      final String duration, final String paperId, final String courseId, final ArrayList<ExamSectionBean> list) {
        // Uses the same "ClassState_" key as the two-argument form but chains the paper push onto
        // a successful write. A cache error or failure shows a long toast, and the push command is
        // never sent.
        new LocalApiCacheInfo().CacheInfo("ClassState_" + key, value, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {
                //发送推送试卷命令
                new LocalApiPushPaper().PushPaper(taskId, taskType, duration, paperId,
                        courseId, CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse mData) {
                                // The success log and the reset of
                                // TEACHER_CURENT_PUSH_EXAMPLE_STATE run before the code check. The
                                // flag therefore ends up false even when the reply code is not
                                // "0".
                                LogUtils.file("pushPaper--推试卷--任务推送给学生成功： ", "");
                                Constants.TEACHER_CURENT_PUSH_EXAMPLE_STATE = false;
                                if (mData.getCode().equals("0")) {
                                    if (StringUtil.isNotEmpty(mData.getMessage())) {
                                        Toast.makeText(Utils.getContext(), mData.getMessage(), Toast.LENGTH_SHORT).show();
                                        // IS_PUSH_EXAMPLE_FROM_PAPER is set and the result screen
                                        // opened only for a "0" reply with a non-empty message.
                                        // The expression taskId + "" turns a null taskId into the
                                        // string "null".
                                        Constants.IS_PUSH_EXAMPLE_FROM_PAPER = true;
                                        LogUtils.e("王小明--->LocalControlUtils--->saveClassState:" + Constants.IS_PUSH_EXAMPLE_FROM_PAPER);
                                        PaperResultActivity.newIntent(activity, list, taskId + "", courseId, true, paperId);
                                    }
                                }
                            }

                            @Override
                            public void onError(String error) {
                                // An error toasts the message and writes every push parameter to
                                // the log file, joined with "-".
                                Toast.makeText(Utils.getContext(), error, Toast.LENGTH_SHORT).show();
                                LogUtils.file(error + "-" + taskId + "-" + taskType + "-" + duration + "-" + paperId + "-" + courseId);

                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(Utils.getContext(), "网络错误！", Toast.LENGTH_SHORT).show();
                            }
                        });

            }

            @Override
            public void onError(String error) {
                ToastUtils.showLongToast("发生错误：" + error);
            }

            @Override
            public void onFailure() {
                ToastUtils.showLongToast("缓存失败");
            }
        });

    }


    /**
     * 描述：获取缓存的课堂状态
     */
    public static void getClassState(String key, final ClassStateCallBack
            classStateCallBack) {
        // Reads "ClassState_" plus key. The callback runs only for a "0" reply, and a null
        // callback is allowed. Error and failure are swallowed, so in those cases the caller
        // receives nothing at all and must not wait on a reply.
        new LocalApiGetCache().GetCache("ClassState_" + key, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {
                if ("0".equals(mData.getCode())) {
                    if (classStateCallBack != null) {
                        classStateCallBack.onClassStateCallBack(mData.getValue());
                    }
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * @description 缓存当前锁屏状态
     */
    public static void saveLockState(String lockState) {
        // Stores the given text under the fixed key "LockState". Within this class the callers
        // pass only "lock" or "unlock". All outcomes are ignored.
        new LocalApiCacheInfo().CacheInfo("LockState", lockState, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFailure() {
            }
        });
    }


    /**
     * Forwards operator, school, class, end time and listening type to LocalApiCurrency. Only an
     * error is shown to the user; success and failure produce nothing.
     */
    public static void openFireInterface(String operateAccountNo, String belongSchoolId, String classId, String endTime, String listeningType) {
        new LocalApiCurrency().Currency(operateAccountNo, belongSchoolId, classId, endTime, listeningType, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {
                mData.getCode().equals("0");
            }

            @Override
            public void onError(String error) {
                Toast.makeText(Utils.getContext(), error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Tells the teacher device that the current account submitted a layered paper task. The commit
     * type is fixed to "layerCommitPaper" and all four board fields are null. The success handler
     * logs without checking the reply code.
     */
    public static void commitLayerPagerTask(String taskId, String paperId) {
        new LocalApiCommitLayerTask().CommitLayerTask(CommonDatas.getAccountId(), CommonDatas.getTeacherAccount(),
                taskId, "layerCommitPaper", paperId, null, null, null, null, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse mData) {
                        LogUtils.files("学生通知老师，我交卷了，你去刷新");
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.file(error);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Sends the same request as commitLayerPagerTask, but the caller supplies the commit type and
     * the board id, name, type and state. It logs the same success message whatever the commit
     * type.
     */
    public static void commitLayerBoardTask(String taskId,
                                            String paperId,
                                            String boardId,
                                            String boardName,
                                            String boardType,
                                            String boardState,
                                            String commitType) {
        new LocalApiCommitLayerTask().CommitLayerTask(CommonDatas.getAccountId(), CommonDatas.getTeacherAccount(),
                taskId,
                commitType, paperId, boardId, boardName, boardType, boardState, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse mData) {
                        LogUtils.files("学生通知老师，我交卷了，你去刷新");
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.file(error);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }


    /**
     * Sends the example id and state with commit type "layerCommitExample". Every outcome is
     * ignored, so the caller gets no signal whether the request arrived.
     */
    public static void commitLayerExampleTask(String taskId,
                                              String exampleId,
                                              String state) {
        new LocalApiCommitLayerExample().CommitLayerExample(CommonDatas.getAccountId(), CommonDatas.getTeacherAccount(),
                taskId,
                exampleId, state, "layerCommitExample", new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse mData) {

                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onFailure() {

                    }
                });


    }

    /**
     * Writes schoolId as the value under a key that is classId itself, with no prefix. A classId
     * equal to another key used here, such as "LockState", would therefore overwrite that entry.
     * Outcomes are ignored.
     */
    public static void emptyClassInfo(String classId, String schoolId) {

        new LocalApiCacheInfo().CacheInfo(classId, schoolId, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {

            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Builds a JSON record of the current account id, user name and current time string, then
     * sends it with the key "listenerList" and the school id. A JSONException only prints a stack
     * trace, and the partly filled record is still sent. Outcomes are ignored.
     */
    public static void listenerInfo(String schoolId) {

        JSONObject object = new JSONObject();
        try {
            object.put("accountNo", CommonDatas.getAccountId());
            object.put("accountName", CommonDatas.getUserName());
            object.put("loginTime", TimeUtils.getNowString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new LocalApiListeningInfo().GetCache("listenerList", object.toString(), schoolId, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Passes the current account, the school id from CommonDatas and the caller's stopMode. Only
     * an error shows a toast.
     */
    public static void StopListeningInfo(int stopMode) {

        new StopListeningInfo().getData(CommonDatas.getAccountId(),
                CommonDatas.getBelongSchoolId(), stopMode, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse mData) {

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

    /**
     * @description 获取班级信息
     */
    public static String classInfo() {
        // Cleared first, so the field holds an empty string unless the callback below sets it.
        classId = "";
        // Accepts the cached "classInfo" entry only for code "0" and a value other than "{}". A
        // missing classId field yields an empty string, because optString defaults to one.
        new LocalApiGetCache().GetCache("classInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {
                if ("0".equals(mData.getCode()) && !mData.getValue().equals("{}")) {
                    try {
                        //班级信息
                        String classes = mData.getValue();
                        // Malformed JSON makes this constructor throw JSONException, which is
                        // caught; classId then stays empty.
                        JSONObject otherInfoObj = new JSONObject(classes);
                        String operateAccountNo = otherInfoObj.optString("operateAccountNo");//操作者ID
                        String teacherName = otherInfoObj.optString("teacherName");//授课老师
                        String belongSchoolId = otherInfoObj.optString("belongSchoolId");//所属校区
                        classId = otherInfoObj.optString("classId");//所属班级
                        String className = otherInfoObj.optString("className");//班级名称
                        String subjectType = otherInfoObj.optString("subjectType");//科目
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFailure() {
            }
        });

        // Returns whatever the classId field holds at this point.
        return classId;
    }

    /**
     * 初始化本地班级学生信息
     * 1、非组模式：直接获取平台数据
     * 2、组模式老师账号：获取平台数据并更新缓存
     * 3、本地子账号：
     * ① 获取缓存班级学生数据存储到内存
     * ② 如果缓存为空则读取平台端数据并保存到缓存中
     * ③ 如果缓存请求失败则读取平台端数据
     */
    public static void getClassStu(boolean isTeacherAccount, final ClassStudentCallBack classStudentCallBack) {
        // Constants.isClassroom selects the branch. In every branch the caller gets one of
        // success, error or failure, from whichever request finally answers.
        if (Constants.isClassroom) {// 组
            if (isTeacherAccount) {//老师账号
                //请求班级学生
                new ApiGetClassStu().GetClassStu(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getClassId(), new ApiCallback<GetClassStuResponse>() {
                    @Override
                    public void onSuccess(GetClassStuResponse mData) {
                        // Only the first data element is used. An empty data list gives an empty
                        // roster.
                        final ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> classStudentBean = mData.getData().isEmpty() ? new ArrayList<GetClassStuResponse.DataBean.ClassStudentBean>() : mData.getData().get(0).getClassStudent();
                        // The roster is stored and the caller notified before the cache write
                        // starts, so a slow or failing cache write never delays or fails the
                        // caller. Example key: class id "c7" gives "HC_getClassStudent_c7", the
                        // key the sub-account branch reads.
                        StoredDatas.setClassStudent(classStudentBean);
                        classStudentCallBack.onSuccessCallBack();

                        //刷新成功后就立即更新缓存
                        new LocalApiCacheTeacherInfo().CacheInfo("HC_getClassStudent_" + CommonDatas.getClassId(), new Gson().toJson(classStudentBean), 3600, new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse mData) {
                                // Only a "0" reply is logged as a successful cache write; other
                                // codes leave no log line.
                                if (mData.getCode().equals("0")) {
                                    LogUtils.files("设置getClassStudent缓存信息成功：" + new Gson().toJson(classStudentBean));
                                }
                            }

                            @Override
                            public void onError(String error) {
                                LogUtils.files("设置getClassStudent缓存信息失败：" + error);

                            }

                            @Override
                            public void onFailure() {
                                LogUtils.files("设置getClassStudent缓存信息超时：");

                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        // Errors and failures go straight to the caller. Teacher accounts have no
                        // cache fallback.
                        classStudentCallBack.onErrorCallBack(error);
                    }

                    @Override
                    public void onFailure() {
                        classStudentCallBack.onFailureCallBack();
                    }
                });

            } else {//本地子账号
                // Sub-accounts read the roster that the teacher branch cached under the same class
                // id.
                new LocalApiGetCache().GetCache("HC_getClassStudent_" + CommonDatas.getClassId(), new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse mData) {
                        // A "0" code with a value other than "{}" counts as a hit. Any other code,
                        // or the value "{}", is a miss: the roster is fetched from the platform
                        // and cached again (saveCache true).
                        if ("0".equals(mData.getCode()) && !"{}".equals(mData.getValue())) {
                            LogUtils.i("获取getClassStudent缓存数据成功：" + mData.getValue());
                            //保存班级学生
                            Type mArray = new TypeToken<ArrayList<GetClassStuResponse.DataBean.ClassStudentBean>>() {
                            }.getType();
                            // The cached text is the Gson form of the roster list written by the
                            // teacher branch. A TypeToken for ArrayList of ClassStudentBean parses
                            // it back into that list type.
                            StoredDatas.setClassStudent((new Gson().fromJson(mData.getValue(), mArray)));
                            classStudentCallBack.onSuccessCallBack();
                        } else {
                            getClassStudentPlatform(classStudentCallBack, true);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // When the cache request itself errors or fails, the platform is queried
                        // without writing the cache back.
                        getClassStudentPlatform(classStudentCallBack, false);
                    }

                    @Override
                    public void onFailure() {
                        getClassStudentPlatform(classStudentCallBack, false);
                    }
                });
            }
        } else {
            //请求班级学生
            new ApiGetClassStu().GetClassStu(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getClassId(), new ApiCallback<GetClassStuResponse>() {
                @Override
                public void onSuccess(GetClassStuResponse mData) {
                    // Outside classroom mode the cache is never touched. The first data element
                    // supplies the roster, and an empty data list stores an empty roster.
                    StoredDatas.setClassStudent(mData.getData().isEmpty() ? new ArrayList<GetClassStuResponse.DataBean.ClassStudentBean>() : mData.getData().get(0).getClassStudent());
                    classStudentCallBack.onSuccessCallBack();
                }

                @Override
                public void onError(String error) {
                    classStudentCallBack.onErrorCallBack(error);
                }

                @Override
                public void onFailure() {
                    classStudentCallBack.onFailureCallBack();
                }
            });
        }
    }

    /**
     * Platform fallback for the sub-account branch. It fetches the roster, stores it and notifies
     * the caller, then writes the cache only when saveCache is true.
     */
    private static void getClassStudentPlatform(final ClassStudentCallBack classStudentCallBack, final boolean saveCache) {
        LogUtils.files("获取getClassStudent缓存数据失败:读取云平台数据并设置缓存");
        //请求班级学生
        new ApiGetClassStu().GetClassStu(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getClassId(), new ApiCallback<GetClassStuResponse>() {
            @Override
            public void onSuccess(GetClassStuResponse mData) {
                final ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> classStudentBean = mData.getData().isEmpty() ? new ArrayList<GetClassStuResponse.DataBean.ClassStudentBean>() : mData.getData().get(0).getClassStudent();
                StoredDatas.setClassStudent(classStudentBean);
                //初始化班级学生显示
                classStudentCallBack.onSuccessCallBack();

                // saveCache is true only when the cache answered with a miss. After a cache error
                // or failure the platform result is not written back.
                if (saveCache) {
                    new LocalApiCacheTeacherInfo().CacheInfo("HC_getClassStudent_" + CommonDatas.getClassId(),
                            new Gson().toJson(classStudentBean), 3600, new ApiCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse mData) {
                                    if (mData.getCode().equals("0")) {
                                        LogUtils.files("设置getClassStudent缓存信息成功：" + new Gson().toJson(classStudentBean));
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    LogUtils.files("设置getClassStudent缓存信息失败：" + error);
                                }

                                @Override
                                public void onFailure() {
                                    LogUtils.files("设置getClassStudent缓存信息超时");
                                }
                            });
                }
            }

            @Override
            public void onError(String error) {
                classStudentCallBack.onErrorCallBack(error);
            }

            @Override
            public void onFailure() {
                classStudentCallBack.onFailureCallBack();
            }
        });

    }

    /**
     * @description 获取学生小组信息
     */
    public static void getStudentData(String operateAccountNo, String schoolId, String classId, String subjectType,
                                      boolean isTeacherAccount, final StudentDataCallBack studentDataCallBack) {

        // Mirrors getClassStu for subgroup data. The cache key uses CommonDatas.getClassId(), not
        // the classId parameter, followed by subjectType and operateAccountNo. Example: class
        // "c7", subject "s1" and operator "t1" give "HC_getSubGroupStudent_c7_s1_t1".
        if (Constants.isClassroom) {// 组
            if (isTeacherAccount) {//老师账号
                //请求学生小组信息
                new ApiGetStudentData().getData(operateAccountNo, schoolId, operateAccountNo, classId, subjectType, new ApiCallback<StudentDataResponse>() {
                    @Override
                    public void onSuccess(final StudentDataResponse mData) {
                        // Null or empty data goes to onNotCallBack and nothing is cached, so an
                        // empty reply never replaces an existing cache entry.
                        if (mData.getData() != null && mData.getData().size() != 0) {
                            studentDataCallBack.onSuccessCallBack(mData);

                            //刷新成功后就立即更新缓存
                            new LocalApiCacheTeacherInfo().CacheInfo("HC_getSubGroupStudent_" + CommonDatas.getClassId() + "_" + subjectType + "_" + operateAccountNo, new Gson().toJson(mData), 3600, new ApiCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse response) {
                                    if (response.getCode().equals("0")) {
                                        LogUtils.files("设置getSubGroupStudent缓存信息成功：" + new Gson().toJson(mData));
                                    }
                                }

                                @Override
                                public void onError(String error) {

                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        } else {
                            studentDataCallBack.onNotCallBack();
                        }

                    }

                    @Override
                    public void onError(String error) {
                        studentDataCallBack.onErrorCallBack(error);
                    }

                    @Override
                    public void onFailure() {
                        studentDataCallBack.onFailureCallBack();
                    }
                });
            } else {//本地子账号
                new LocalApiGetCache().GetCache("HC_getSubGroupStudent_" + CommonDatas.getClassId() + "_" + subjectType + "_" + operateAccountNo, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse mData) {
                        // A hit is a "0" code with a value other than "{}". The value is parsed
                        // back into a full StudentDataResponse.
                        if ("0".equals(mData.getCode()) && !"{}".equals(mData.getValue())) {
                            LogUtils.files("获取getSubGroupStudent缓存数据成功：" + mData.getValue());
                            StudentDataResponse mStudentDataResponse = new Gson().fromJson(mData.getValue(), StudentDataResponse.class);
                            studentDataCallBack.onSuccessCallBack(mStudentDataResponse);
                        } else {
                            LogUtils.files("获取getSubGroupStudent缓存数据失败:读取云平台数据并设置缓存");
                            // A miss fetches from the platform and caches the result. Error and
                            // failure below fetch without caching.
                            getSubGroupStudentPlatform(operateAccountNo, schoolId, classId, subjectType, studentDataCallBack, true);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        getSubGroupStudentPlatform(operateAccountNo, schoolId, classId, subjectType, studentDataCallBack, false);
                    }

                    @Override
                    public void onFailure() {
                        getSubGroupStudentPlatform(operateAccountNo, schoolId, classId, subjectType, studentDataCallBack, false);
                    }
                });
            }
        } else {
            //请求学生小组信息
            new ApiGetStudentData().getData(operateAccountNo, schoolId, operateAccountNo, classId, subjectType, new ApiCallback<StudentDataResponse>() {
                @Override
                public void onSuccess(StudentDataResponse mData) {
                    // Outside classroom mode the platform reply goes straight to the caller, and
                    // no cache is read or written.
                    if (mData.getData() != null && mData.getData().size() != 0) {
                        studentDataCallBack.onSuccessCallBack(mData);
                    } else {
                        studentDataCallBack.onNotCallBack();
                    }

                }

                @Override
                public void onError(String error) {
                    studentDataCallBack.onErrorCallBack(error);
                }

                @Override
                public void onFailure() {
                    studentDataCallBack.onFailureCallBack();
                }
            });
        }
    }

    /**
     * Platform fallback for sub-accounts. The cache is written only for non-empty data, only when
     * saveCache is true, and under the same key that getStudentData reads.
     */
    private static void getSubGroupStudentPlatform(String operateAccountNo, String schoolId, String classId, String subjectType, final StudentDataCallBack studentDataCallBack, final boolean saveCache) {
        //请求学生小组信息
        new ApiGetStudentData().getData(operateAccountNo, schoolId, operateAccountNo, classId, subjectType, new ApiCallback<StudentDataResponse>() {
            @Override
            public void onSuccess(final StudentDataResponse mData) {
                if (mData.getData() != null && mData.getData().size() != 0) {

                    studentDataCallBack.onSuccessCallBack(mData);

                    if (saveCache) {
                        //刷新成功后就立即更新缓存
                        new LocalApiCacheTeacherInfo().CacheInfo("HC_getSubGroupStudent_" + CommonDatas.getClassId() + "_" + subjectType + "_" + operateAccountNo, new Gson().toJson(mData), 3600, new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                if (response.getCode().equals("0")) {
                                    LogUtils.files("设置getSubGroupStudent缓存信息成功：" + new Gson().toJson(mData));
                                }
                            }

                            @Override
                            public void onError(String error) {
                                LogUtils.files("设置getSubGroupStudent缓存信息失败：" + error);
                            }

                            @Override
                            public void onFailure() {
                                LogUtils.files("设置getSubGroupStudent缓存信息超时");
                            }
                        });
                    }
                } else {
                    // Empty platform data reaches onNotCallBack whatever the value of saveCache.
                    studentDataCallBack.onNotCallBack();
                }
            }

            @Override
            public void onError(String error) {
                studentDataCallBack.onErrorCallBack(error);
            }

            @Override
            public void onFailure() {
                studentDataCallBack.onFailureCallBack();
            }
        });
    }

    /**
     * @description 获取更新
     * 1、正常：获取平台数据
     * 2、组模式：
     * ① 请求缓存中的检查版本结果
     * ② 如果缓存为空则去请求云平台数据，并存储
     * ③ 如果缓存请求失败则去请求云平台数据
     */
    public static void getCheckVersion(String operateAccountNo, String schoolId, String classId, final CheckVersionCallBack checkVersionCallBack) {
        // Unlike the roster and subgroup lookups, classroom mode has no teacher-account branch
        // here, so every account reads the cache first. The key uses the schoolId and classId
        // parameters; for example, school "s1" and class "c7" give
        // "HC_getLatestModuleVerionUserLevel_T01_s1_c7".
        if (Constants.isClassroom) {// 组
            new LocalApiGetCache().GetCache("HC_getLatestModuleVerionUserLevel_T01_" + schoolId + "_" + classId, new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse mData) {
                    if ("0".equals(mData.getCode()) && !"{}".equals(mData.getValue())) {
                        LogUtils.files("获取getLatestModuleVerionUserLevel缓存数据成功：" + mData.getValue());
                        // A hit is parsed back into UpdateAPPResponse. A miss fetches and caches;
                        // an error or failure fetches without caching.
                        UpdateAPPResponse mVersion = new Gson().fromJson(mData.getValue(), UpdateAPPResponse.class);
                        checkVersionCallBack.onSuccessCallBack(mVersion);
                    } else {
                        LogUtils.files("获取getLatestModuleVerionUserLevel缓存数据失败:读取云平台数据并设置缓存");
                        getCheckVersionPlatform(operateAccountNo, schoolId, classId, checkVersionCallBack, true);
                    }
                }

                @Override
                public void onError(String error) {
                    getCheckVersionPlatform(operateAccountNo, schoolId, classId, checkVersionCallBack, false);
                }

                @Override
                public void onFailure() {
                    getCheckVersionPlatform(operateAccountNo, schoolId, classId, checkVersionCallBack, false);
                }
            });
        } else {
            //请求版本信息
            new ApiUpdateAPP().UpdateAPP(operateAccountNo, schoolId, classId, new ApiCallback<UpdateAPPResponse>() {
                // Outside classroom mode, errors and failures only show toasts and the caller's
                // callback is not invoked, so the caller gets no reply in those cases.
                @Override
                public void onSuccess(UpdateAPPResponse mData) {
                    checkVersionCallBack.onSuccessCallBack(mData);
                }

                @Override
                public void onError(String error) {
                    ToastUtils.showShortToast(error + "");
                    LogUtils.files(error);

                }

                @Override
                public void onFailure() {
                    ToastUtils.showShortToast("网络错误，获取更新失败！");
                }
            });
        }
    }

    /**
     * The caller receives the platform reply before the cache write starts. This fallback has no
     * empty-data check, so whatever the platform returns is cached when saveCache is true. Errors
     * show a toast and are logged instead of reaching the callback.
     */
    private static void getCheckVersionPlatform(String operateAccountNo, String schoolId, String classId, final CheckVersionCallBack checkVersionCallBack, final boolean saveCache) {
        //请求版本信息
        new ApiUpdateAPP().UpdateAPP(operateAccountNo, schoolId, classId, new ApiCallback<UpdateAPPResponse>() {
            @Override
            public void onSuccess(final UpdateAPPResponse mData) {
                checkVersionCallBack.onSuccessCallBack(mData);

                if (saveCache) {
                    //刷新成功后就立即更新缓存
                    new LocalApiCacheTeacherInfo().CacheInfo("HC_getLatestModuleVerionUserLevel_T01_" + schoolId + "_" + classId, new Gson().toJson(mData), 3600, new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            if (response.getCode().equals("0")) {
                                LogUtils.files("设置getLatestModuleVerionUserLevel缓存信息成功：" + new Gson().toJson(mData));
                            }
                        }

                        @Override
                        public void onError(String error) {
                            LogUtils.files("设置getLatestModuleVerionUserLevel缓存信息失败：" + error);
                        }

                        @Override
                        public void onFailure() {
                            LogUtils.files("设置getLatestModuleVerionUserLevel缓存信息超时");
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showShortToast(error + "");
                LogUtils.files(error);

            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("网络错误，获取更新失败！");
            }
        });
    }


    /**
     * @description 请求试卷信息
     * ① 获取缓存的试卷信息并返回
     * ② 缓存没信息则请求平台端试卷
     * ③ 缓存请求失败则请求平台端试卷
     */
    public static void getTestPaperInfo(String paperId, boolean isTeacherAccount, final TestPaperInfoCallBack testPaperInfoCallBack) {
        // Reads the cache entry that setTestPaper writes during pushPaper, and parses a hit into
        // TestPaperInfoResponse. The lookup is the same in every mode and for every account type.
        new LocalApiGetCache().GetCache("HC_getTestPaper_" + paperId, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse mData) {
                if ("0".equals(mData.getCode()) && !"{}".equals(mData.getValue())) {
                    LogUtils.files("获取getTestPaperInfo缓存数据成功：" + mData.getValue());
                    TestPaperInfoResponse mTestPaperInfoResponse = new Gson().fromJson(mData.getValue(), TestPaperInfoResponse.class);
                    testPaperInfoCallBack.onSuccessCallBack(mTestPaperInfoResponse);
                } else {
                    LogUtils.files("获取getTestPaperInfo缓存数据失败:读取云平台数据");
                    // Neither a miss nor a cache error writes the platform result back, so only
                    // pushPaper fills this key.
                    getTestPagerPlatform(paperId, testPaperInfoCallBack);
                }
            }

            @Override
            public void onError(String error) {
                getTestPagerPlatform(paperId, testPaperInfoCallBack);
            }

            @Override
            public void onFailure() {
                getTestPagerPlatform(paperId, testPaperInfoCallBack);
            }
        });

    }

    /**
     * Fetches the paper for the current account and school and passes each outcome straight to the
     * matching callback method.
     */
    private static void getTestPagerPlatform(String paperId, final TestPaperInfoCallBack testPaperInfoCallBack) {
        new ApiGetTestPaperInfo().getTestPaperInfo(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), paperId, new ApiCallback<TestPaperInfoResponse>() {
            @Override
            public void onSuccess(TestPaperInfoResponse mData) {
                testPaperInfoCallBack.onSuccessCallBack(mData);
            }

            @Override
            public void onError(String error) {

                testPaperInfoCallBack.onErrorCallBack(error);
            }

            @Override
            public void onFailure() {
                testPaperInfoCallBack.onFailureCallBack();
            }
        });
    }


    /**
     * 上传log文件
     */
    public static void uploadLog(String source, String bookName, String lessonName, final FileCallBack fileCallBack) {
        // Each known source picks an upload type and a log name. An unknown source leaves both
        // empty, so newName becomes just the date plus "_". Example: source "S02", book "B",
        // lesson "L", account "a1" and user "u1" give type "app_log_student" and name
        // "B_L_a1_u1.txt".
        String url_type = "";
        String logname = "";
        // S01 and S02 build the same name pattern and differ only in upload type.
        if (source.equals("S01")) {//老师
            url_type = "app_log_teacher";
            logname = bookName + "_" + lessonName + "_" + CommonDatas.getAccountId() + "_" + CommonDatas.getUserName() + ".txt";
        } else if (source.equals("S02")) {
            url_type = "app_log_student";
            logname = bookName + "_" + lessonName + "_" + CommonDatas.getAccountId() + "_" + CommonDatas.getUserName() + ".txt";
        } else if (source.equals("S03")) {
            url_type = "app_log_student";
            // S03 replaces the book and lesson parts with a fixed prefix.
            logname = "预习_预习_" + CommonDatas.getAccountId() + "_" + CommonDatas.getUserName() + ".txt";
        } else if (source.equals("S04")) {
            url_type = "app_log_listener";
            // S04 puts the subject type from CommonDatas in place of the book name and adds a
            // suffix before ".txt".
            logname = CommonDatas.getSubjectType() + "_" + lessonName + "_" + CommonDatas.getAccountId() + "_" + CommonDatas.getUserName() + "旁听.txt";
        }
        // dateName names the per-day file. dateTime, which includes seconds, prefixes the uploaded
        // name, so uploads made in different seconds get distinct names such as
        // "<yyyyMMddHHmmss>_B_L_a1_u1.txt".
        String dateName = TimeUtils.getNowString("yyyyMMdd");
        String dateTime = TimeUtils.getNowString("yyyyMMddHHmmss");
        // oldName is the log directory, and oldLogName is the daily app log file inside it.
        String oldName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//Log/";
        String oldLogName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//Log/app-log_" + dateName + ".txt";
        String newName = dateName + "_" + logname;
        String uploadName = dateTime + "_" + logname;
        File file;

        // If today's renamed file already exists, the daily app log and that file are passed to
        // FileUtils.mergeFiles1 with newName. The file at oldName + newName is then the one
        // uploaded.
        if (FileUtils.isFileExists(oldName + newName)) {
            //日志文件合并
            LogUtils.files("进行日志文件合并 !" + uploadName);
            List<File> fileList = new ArrayList<>();
            fileList.add(new File(oldLogName));
            fileList.add(new File(oldName + newName));
            FileUtils.mergeFiles1(fileList, newName);
            file = new File(oldName + newName);
        } else {
            //日志文件重命名
            File oldFile = new File(oldLogName);
            file = new File(oldName + newName);
            // Otherwise the daily app log is moved to the new name. If the move fails, for example
            // because the daily log does not exist, the caller still gets onSuccessCallBack and
            // nothing is uploaded.
            if (!oldFile.renameTo(file)) {
                LogUtils.files("文件重命名失败：" + oldLogName);
                fileCallBack.onSuccessCallBack();
                return;
            }
            LogUtils.files("文件重命名成功,新的文件名：" + oldName + newName);
        }

        // A file that EmptyUtils reports as empty also ends the call with onSuccessCallBack and no
        // upload.
        if (EmptyUtils.isEmpty(file)) {
            fileCallBack.onSuccessCallBack();
            return;
        }


        // A separate client is built for this request. Read and write timeouts are 1 * 60 * 1000 =
        // 60000 ms, and the connect timeout is 3 * 1000 = 3000 ms.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 默认超时时间
        int timeout = 1 * 60 * 1000;
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3 * 1000, TimeUnit.MILLISECONDS);

        // Posts a multipart form to the local host's "upload" path. The form carries the file, the
        // upload name with its seconds timestamp, the file length in bytes, the upload type and an
        // empty courseId.
        OkGo.<String>post(CommonDatas.getLocalHost() + "upload")
                .client(builder.build())
                .tag(Utils.getContext())
                .isMultipart(true) // 启用表单上传
                .params("file", file)
                .params("fileName", uploadName)
                .params("fileSize", file.length())
                .params("type", url_type)
                .params("courseId", "")
                .execute(new StringCallback() {
                    // Belongs to this one callback instance, so each uploadLog call starts with a
                    // fresh flag.
                    private boolean reported;

                    // Success and error both end in the caller's onSuccessCallBack, so the caller
                    // learns that the upload ended, not whether it worked.
                    private void report() {
                        if (!reported) {
                            // The flag is set before the callback runs, so a second report, even
                            // one made from inside that callback, does nothing.
                            reported = true;
                            fileCallBack.onSuccessCallBack();
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        report();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        report();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish reports success only if onSuccess or onError has not already
                        // done so, so the caller's success callback runs once per upload.
                        report();
                    }
                });

    }

    /**
     * @description 学生任务恢复
     */
    public static void recoverStudentTask(final RecoverCallBack recoverCallBack) {
        // Two-step recovery. It first asks for the current classroom of the teacher account and
        // class, then, if the classroom id and course id are both present, asks for this student's
        // task in that classroom.
        new LocalApiRecoverClassroom().recover(CommonDatas.getTeacherAccount(), CommonDatas.getClassId(),
                new ApiCallback<RecoverClassRoomResponse>() {
                    @Override
                    public void onSuccess(RecoverClassRoomResponse mData) {
                        // A code other than "0", missing classroom info, or an empty classroom or
                        // course id ends the chain silently.
                        if ("0".equals(mData.getCode())) {
                            if (EmptyUtils.isNotEmpty(mData.getAppClassroomInfo())) {
                                //任务ID存储
                                if (StringUtil.isNotEmpty(mData.getAppClassroomInfo().getAppClassroomId())) {
                                    if (StringUtil.isNotEmpty(mData.getAppClassroomInfo().getTchCourseId())) {
                                        // Stores the classroom id as an int before the second
                                        // request. Integer.parseInt needs a decimal integer string
                                        // and throws NumberFormatException for anything else.
                                        CommonDatas.setAppClassRoomId(Integer.parseInt(mData.getAppClassroomInfo().getAppClassroomId()));

                                        new LocalApiRecoverStudentTask().recoverStudentTask(
                                                mData.getAppClassroomInfo().getAppClassroomId(),
                                                CommonDatas.getTeacherAccount(), CommonDatas.getAccountId(),
                                                mData.getAppClassroomInfo().getTchCourseId(),
                                                new ApiCallback<RecoverStudentTaskResponse>() {
                                                    @Override
                                                    public void onSuccess(RecoverStudentTaskResponse mData) {
                                                        // The reply value is logged before the presence
                                                        // checks, so the log also shows replies that never
                                                        // reach the callback.
                                                        LogUtils.files("学生分层任务恢复:" + mData.getValue());

                                                        // The caller is notified only when both the student
                                                        // task and the task info are present. Every other
                                                        // outcome, including errors at either step, produces
                                                        // no callback.
                                                        if (EmptyUtils.isNotEmpty(mData.getStudentTask())
                                                                && EmptyUtils.isNotEmpty(mData.getTaskInfo())) {
                                                            recoverCallBack.onSuccess(mData);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(String error) {
                                                        LogUtils.files("学生分层任务恢复:" + error);

                                                    }

                                                    @Override
                                                    public void onFailure() {
                                                        LogUtils.files("网络出错");
                                                    }
                                                });
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * @description 查询分层任务
     */
    public static void queryLayerTask(final RecoverCallBack recoverCallBack) {
        // Runs the same two-step lookup as recoverStudentTask, including storing the classroom id,
        // but applies a status filter before the caller is told.
        new LocalApiRecoverClassroom().recover(CommonDatas.getTeacherAccount(), CommonDatas.getClassId(),
                new ApiCallback<RecoverClassRoomResponse>() {
                    @Override
                    public void onSuccess(RecoverClassRoomResponse mData) {
                        if ("0".equals(mData.getCode())) {
                            if (EmptyUtils.isNotEmpty(mData.getAppClassroomInfo())) {
                                //任务ID存储
                                if (StringUtil.isNotEmpty(mData.getAppClassroomInfo().getAppClassroomId())) {
                                    if (StringUtil.isNotEmpty(mData.getAppClassroomInfo().getTchCourseId())) {
                                        CommonDatas.setAppClassRoomId(Integer.parseInt(mData.getAppClassroomInfo().getAppClassroomId()));

                                        new LocalApiRecoverStudentTask().recoverStudentTask(
                                                mData.getAppClassroomInfo().getAppClassroomId(),
                                                CommonDatas.getTeacherAccount(), CommonDatas.getAccountId(),
                                                mData.getAppClassroomInfo().getTchCourseId(),
                                                new ApiCallback<RecoverStudentTaskResponse>() {
                                                    @Override
                                                    public void onSuccess(RecoverStudentTaskResponse mData) {
                                                        LogUtils.files("学生分层任务恢复:" + mData.getValue());

                                                        if (EmptyUtils.isNotEmpty(mData.getStudentTask())
                                                                && EmptyUtils.isNotEmpty(mData.getTaskInfo())) {
                                                            // Tasks whose status is "S03", "S05" or "S07" are
                                                            // held back; any other status reaches the callback.
                                                            if (!mData.getTaskInfo().getTaskStatus().equals("S03")
                                                                    && !mData.getTaskInfo().getTaskStatus().equals("S05")
                                                                    && !mData.getTaskInfo().getTaskStatus().equals("S07")) {
                                                                recoverCallBack.onSuccess(mData);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(String error) {
                                                        LogUtils.files("学生分层任务恢复:" + error);

                                                    }

                                                    // Unlike recoverStudentTask, a transport failure at
                                                    // this step is not logged.
                                                    @Override
                                                    public void onFailure() {
                                                    }
                                                });
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }


}
