/*
 * Runs a student's whiteboard questions by hosting a child whiteboard fragment and handling the
 * round trip of each one. A pushed image is shown, and the student's answer or a scored correction
 * becomes a named image file. That file is compressed, uploaded to the local host, and then
 * reported either as a layered task (when uuid is set) or through sendPicture and sendClassmate.
 * The host activity drives it through public methods such as setWhiteBoardInfo, stopCommit,
 * stopCorrectCommit and the recover methods, while the child calls back through
 * SendTeacherBtnCallback. Shared fields carry the current question: tchCourseId, uuid and
 * appClassroomId shape upload names and report routes, and alreadyCommit and alreadyCommitCorrect
 * stop forced submits from repeating. A classmate's correction that arrives early is parked in
 * fromClassmateFile and replayed once this student's own correction upload succeeds.
 */
package com.norvario.education.student.whiteboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.FileNewCallback;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.ExampleResult;
import com.norvario.education.entity.LeaderCorrectBean;
import com.norvario.education.entity.StopMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiStudentSendPic;
import com.norvario.education.httprequest.localapi.LocalApiStudentSendToClassmate;
import com.norvario.education.student.adapter.ExampleAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ThreadManager;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.CorrectDialog;
import com.norvario.education.view.MyGridLayoutManger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Uses setRetainInstance(true), so the instance and its per-question fields survive activity
 * recreation, while onCreateView builds a new child whiteboard each time; the fields below are
 * read and reset by both the child callbacks and the public entry points.
 */
@SuppressLint("ValidFragment")
public class StudentWhiteBoardFragment extends BaseFragment {

    private LinearLayout fl_main;
    private LinearLayout ll_title;
    private CorrectDialog dialog;
    private WhiteBoardFragment whiteBoardFragment;
    /**
     * Image currently under correction; replaced by setWhiteBoardInfo for every send type except a
     * held classmate correction, and read by lookExample and stopCorrectCommit, which reports
     * handler code 1002 when it is null or not a file.
     */
    private File correctFile;
    /**
     * correct() keeps it between 0 and 15; sendPicture and the layered correction report send it,
     * so it must be set before the upload reply arrives. Teacher pushes and stopCorrectCommit
     * reset it to 0.
     */
    private int score2 = 0;//批改的分数
    /**
     * When non-empty, correction uploads go out under this name instead of the user's own; set by
     * most incoming send types and by both recover methods.
     */
    private String NameFrom = "";//批改来源  老师姓名/同学姓名
    /**
     * Non-empty marks the current image as a classmate's answer being corrected, and uploadFile
     * then routes the result back to fromId; setWhiteBoardInfo clears it for every non-held send
     * type before classPush may set it again.
     */
    private String imgName = "";//同学给同学批改的图片上传
    /**
     * Target id for a corrected image, used only while imgName is non-empty.
     */
    private String fromId = "";//同学给同学批改的来源同学的id
    /**
     * Most recent upload name; each submit, example push, forced submit and correction overwrites
     * it.
     */
    private String picName;//上传的图片文件名称
    /**
     * Set when compression starts in either upload method and read on success to log the
     * compression time; both methods share this single field.
     */
    private long startTime;
    /**
     * setWhiteBoardInfo falls back to CommonDatas.getCourseId() when it receives an empty value;
     * stopCommit, stopCorrectCommit and the recover methods store their argument as it is.
     */
    private String tchCourseId;//教师端发给学生的课程ID，用来接收同学的批改图片使用的课程ID
    /**
     * Set by a manual submit; stopCommit skips the forced upload while it is true and resets it to
     * false, so the next stop forces an upload again.
     */
    private boolean alreadyCommit = false;//是否已经提交答案。
    /**
     * Gate for showing a classmate's correction: while false such corrections are held back; it
     * turns true after a successful correction upload and is reset by teacher pushes and
     * setAlreadyCorrect.
     */
    private boolean alreadyCommitCorrect = false;//是否已经提交批改。
    /**
     * True while a classmate's correction waits in fromClassmateName and fromClassmateFile;
     * checked after a correction upload succeeds, to replay it as a classmate send.
     */
    private boolean isHaveFromClassmate = false;
    /**
     * Path of the student's own last answer image, which lookMyAnswer shows on every other toggle.
     */
    private String myAnswerPath = "";
    /**
     * Image that lookMyAnswer switches back to; updated when an image arrives through
     * setWhiteBoardInfo or setCorrectPic.
     */
    private String correctingAnswer;
    private RecyclerView mRv;
    private ExampleAdapter exampleAdapter;
    /**
     * Null until the first updateView call; holds at most one entry per student id, with the
     * newest at the end.
     */
    private ArrayList<ExampleResult> exampleResults;
    private boolean correctNot = false;
    /**
     * Held classmate correction; set by setWhiteBoardInfo, by setRecoverCorrectNotOther, or later
     * by downloadPic once its download completes.
     */
    private File fromClassmateFile;

    /**
     * Built without an explicit Looper, so it binds to the Looper of the thread that constructs
     * the fragment; view updates from other paths are funnelled through it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 1002 is sent when a snapshot or correction source file is missing.
            if (msg.what == 1002) {
                showToast("未知错误！");
            }

            // 1003 comes only from updateView, after exampleResults has been edited.
            if (msg.what == 1003) {
                whiteBoardFragment.ExampleListOpen();
                // A new layout manager and adapter are built for every 1003 message, so each
                // update redraws the whole grid in four columns from the current list.
                mRv.setLayoutManager(new MyGridLayoutManger(getContext(), 4, RecyclerView.VERTICAL, false));
                exampleAdapter = new ExampleAdapter(exampleResults);
                mRv.setAdapter(exampleAdapter);
            }
            // Returning false leaves the message unmarked as handled, so the Handler's own empty
            // handleMessage also runs, with no further effect.
            return false;
        }
    });
    /**
     * Scored correction images are written into rootDir before upload, while pathDir receives the
     * compressed copies under the upload name; onCreateView creates both.
     */
    private String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DemoSchool//temp/";
    private String pathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DemoSchool//whiteBoard";
    /**
     * Toggle for lookMyAnswer: false means the next call shows the student's own answer.
     */
    private boolean isAnswer = false;
    /**
     * A non-empty uuid selects the layered flow: upload names gain the whiteBoard2 segment and a
     * uuid suffix, and results are reported through LocalControlUtils instead of sendPicture.
     */
    private String uuid = "";
    private String appClassroomId = "";
    private String fromClassmateName = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so its question state, when the activity is recreated.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.white_board_fragment_student, container, false);
        fl_main = (LinearLayout) view.findViewById(R.id.fl_main);
        mRv = (RecyclerView) view.findViewById(R.id.rv);
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        TextView tv_topic = (TextView) view.findViewById(R.id.tv_topic);
        // The directories are made before any upload so that saveBitmapFile and Luban can write
        // into them.
        FileUtils.createOrExistsDir(pathDir);
        FileUtils.createOrExistsDir(rootDir);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The callback is the child's only way to hand back snapshots and button presses; every
        // method in it works on this fragment's fields.
        whiteBoardFragment = WhiteBoardFragment.newInstance(new WhiteBoardFragment.SendTeacherBtnCallback() {
            // Called by the child with a snapshot file; num decides between a submit and a
            // correction.
            @Override
            public void onSendBtnClick(final File filePath, int num) {
                // A missing or non-file snapshot is reported through handler code 1002, and the
                // method returns before any panel change below.
                if (filePath == null || !filePath.isFile()) {
                    Message message = new Message();
                    message.what = 1002;
                    handler.sendMessage(message);
                    return;
                }
                // num 0 is the submit button; any other value opens the score dialog to correct
                // this snapshot.
                if (num == 0) {
                    MobclickAgent.onEvent(getContext(), "stu_board_btn_send");
                    // Set before the upload starts, so a stopCommit that arrives while the upload
                    // is running does not force a second submit.
                    alreadyCommit = true;
                    String classId = "";
                    // Empty ids are replaced with literal placeholders, so the upload name keeps
                    // all of its underscore-separated fields.
                    if (StringUtil.isEmpty(CommonDatas.getClassId())) {
                        classId = "classId";
                    } else {
                        classId = CommonDatas.getClassId();
                    }
                    String accountId = "";
                    if (StringUtil.isEmpty(CommonDatas.getAccountId())) {
                        accountId = "AccountId";
                    } else {
                        accountId = CommonDatas.getAccountId();
                    }
                    String subjectType = "";
                    if (StringUtil.isEmpty(CommonDatas.getSubjectType())) {
                        subjectType = "subjectType";
                    } else {
                        subjectType = CommonDatas.getSubjectType();
                    }
                    // Upload names take one of three shapes: listening mode uses the listening
                    // subject and the real role, a non-empty uuid adds whiteBoard2 and the uuid,
                    // and otherwise the plain whiteBoard form is used. Example: classId c1,
                    // subjectType s, accountId a, tchCourseId k and uuid u give
                    // c1_s_a_A03_k_whiteBoard2_<yyyyMMddHHmmss>_u.jpg.
                    if (Constants.isListeningInfo) {
                        picName = classId + "_" + CommonDatas.getListeningSubjectType() + "_" + accountId + "_" + CommonDatas.getRoleType() + "_" + tchCourseId + "_whiteBoard_" + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
                    } else if (StringUtil.isNotEmpty(uuid)) {
                        picName = classId + "_" + subjectType + "_" + accountId + "_" + "A03" + "_" + tchCourseId + "_whiteBoard2_" + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + "_" + uuid + ".jpg";
                    } else {
                        picName = classId + "_" + subjectType + "_" + accountId + "_" + "A03" + "_" + tchCourseId + "_whiteBoard_" + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
                    }
                    myAnswerPath = filePath.getAbsolutePath();
                    // Recorded before the upload starts, so it does not wait on the upload result.
                    CommonDatas.saveBoardFinsh(picName, true);
                    LogUtils.file("学生交卷，文件上传到主控机然后交给老师用户名：" + CommonDatas.getUserName() + "图片名称:" + picName + "type:whiteboard班级ID：" + CommonDatas.getClassId() + "sendType:studentPush");
                    // The final argument studentPush marks this upload as an answer, so success
                    // does not set alreadyCommitCorrect.
                    uploadFile(CommonDatas.getUserName(), filePath, picName, "whiteboard", tchCourseId, "studentPush");
                } else {
                    //点击了批改
                    MobclickAgent.onEvent(getContext(), "stu_board_correct");
                    // The dialog is built inside runOnUiThread, so it works whichever thread the
                    // callback arrives on; the correction runs only when the student confirms a
                    // score.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog = new CorrectDialog(getActivity());
                            dialog.setOnConfirmClickListener(new CorrectDialog.onConfirmClickListener() {
                                @Override
                                public void onConfirm(int score) {
                                    // correct() draws the chosen score over this snapshot and
                                    // uploads the result.
                                    correct(filePath, score);
                                }
                            });

                            dialog.show();
                        }
                    });
                }

                // For role A03 or listening mode the panel closes at once and openAdd is skipped.
                // Either way, this runs right after the upload or dialog starts, not after it
                // finishes.
                if (CommonDatas.getRoleType().equals("A03") || Constants.isListeningInfo) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            whiteBoardFragment.closeBai();
                        }
                    });
                    return;
                }

                //点击完批改或者交卷后，打开答题框
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        whiteBoardFragment.openAdd();
                    }
                });

            }

            // Each call alternates the view: first the own answer with the score label, then the
            // image under correction with the answer label. An empty path skips the image swap but
            // still flips the toggle.
            @Override
            public void lookMyAnswer() {
                MobclickAgent.onEvent(getContext(), "stu_board_look_answer");
                if (!isAnswer) {
                    isAnswer = true;
                    if (StringUtil.isNotEmpty(myAnswerPath)) {
                        whiteBoardFragment.changeAnswerText("我的得分");
                        whiteBoardFragment.addPhotoNoByPath(myAnswerPath);
                    }
                } else {
                    isAnswer = false;
                    if (StringUtil.isNotEmpty(correctingAnswer)) {
                        whiteBoardFragment.changeAnswerText("我的答案");
                        whiteBoardFragment.addPhotoNoByPath(correctingAnswer);
                    }
                }
            }

            // Shows the current correctFile image when its path is non-empty.
            @Override
            public void lookExample() {
                if (StringUtil.isNotEmpty(correctFile.getPath())) {
                    MobclickAgent.onEvent(getContext(), "stu_board_look_example");
                    whiteBoardFragment.addPhotoNoByPath(correctFile.getPath());
                }
            }

            // Names the upload like a submit but with neither the whiteBoard segment nor the uuid,
            // and sends it through uploadExample. It sets myAnswerPath but not alreadyCommit.
            @Override
            public void examplePush(final File filePath, int num) {
                if (filePath == null || !filePath.isFile()) {
                    Message message = new Message();
                    message.what = 1002;
                    handler.sendMessage(message);
                    return;
                }
                MobclickAgent.onEvent(getContext(), "stu_board_student_example");

                String classId = "";
                if (StringUtil.isEmpty(CommonDatas.getClassId())) {
                    classId = "classId";
                } else {
                    classId = CommonDatas.getClassId();
                }
                String accountId = "";
                if (StringUtil.isEmpty(CommonDatas.getAccountId())) {
                    accountId = "AccountId";
                } else {
                    accountId = CommonDatas.getAccountId();
                }
                String subjectType = "";
                if (StringUtil.isEmpty(CommonDatas.getSubjectType())) {
                    subjectType = "subjectType";
                } else {
                    subjectType = CommonDatas.getSubjectType();
                }
                if (Constants.isListeningInfo) {
                    picName = classId + "_" + CommonDatas.getListeningSubjectType() + "_" + accountId + "_" + CommonDatas.getRoleType() + "_" + tchCourseId + "_" + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
                } else {
                    picName = classId + "_" + subjectType + "_" + accountId + "_" + "A03" + "_" + tchCourseId + "_" + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
                }
                myAnswerPath = filePath.getAbsolutePath();
                CommonDatas.saveBoardFinsh(picName, true);

                // StudentExample is passed as the upload type, and the course id is the current
                // tchCourseId.
                uploadExample(CommonDatas.getUserName(), filePath, picName, "StudentExample", tchCourseId);
            }

            // Hides the whiteboard container and shows the title bar; tapping the topic text
            // reverses this.
            @Override
            public void lockExampleList() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fl_main.setVisibility(View.GONE);
                        ll_title.setVisibility(View.VISIBLE);
                    }
                });

            }

            // Opens the leader correction screen in viewing mode (isCorrect false), and only when
            // stored leader data exists.
            @Override
            public void leaderCorrect() {
                if (StringUtil.isNotEmpty(CommonDatas.getLeaderCorrect())) {
                    Intent intentLeader = new Intent(getActivity(), LeaderCorrectActivity.class);
                    intentLeader.putExtra("data", CommonDatas.getLeaderCorrect());
                    intentLeader.putExtra("isCorrect", false);
                    startActivity(intentLeader);
                }
            }
        });
        // The child is added into fl_main; whiteBoardFragment is assigned before this commit, so
        // the callbacks can use it.
        transaction.add(R.id.fl_main, whiteBoardFragment, "wb").commit();

        //展开范例
        tv_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the whiteboard container that lockExampleList hid.
                fl_main.setVisibility(View.VISIBLE);
                ll_title.setVisibility(View.GONE);
            }
        });
        return view;
    }

    //发送过来的身份信息
    public void setWhiteBoardInfo(File filePath, String sendName, String fromId, String sendType, String imgUrl, String tchCourseId, String uuid, String parAppClassroomId) {
        // Entry point for every image pushed to this student; sendType decides how it is labelled
        // and which flags reset. A call made after the fragment is detached is logged and dropped
        // before any field changes.
        if (!isAdded()) {
            LogUtils.files("学生页面已被系统销毁，Fragment对象未能关联到activity");
            return;
        }

        this.uuid = uuid;
        this.appClassroomId = parAppClassroomId;
        this.tchCourseId = tchCourseId;

        // An empty course id falls back to the stored one, which later upload names then use.
        if (StringUtil.isEmpty(tchCourseId)) {
            this.tchCourseId = CommonDatas.getCourseId();
        }

        // A classmate's correction of this student's answer that arrives before the student has
        // submitted their own correction is held back, not shown. Its name and file are
        // stored and the method returns early. This happens before correctFile is replaced, so the
        // answer currently being corrected stays the target of correct() and stopCorrectCommit().
        if ("sendPicToClassmate".equals(sendType) && !alreadyCommitCorrect) {
            ToastUtils.showLongToast("你的答案已被 " + sendName + " 批改完成，提交批改后即可查看。");
            LogUtils.files("你的答案已被 " + sendName + " 批改完成，提交批改后即可查看。");
            fromClassmateName = sendName;
            fromClassmateFile = filePath;
            isHaveFromClassmate = true;
            return;
        } else {
            // Every send type except a held classmate correction clears imgName and replaces
            // correctFile, even when the file turns out null below; classPush then sets imgName
            // again.
            imgName = "";
            this.correctFile = filePath;
        }

        // With no child fragment or no file, only a log entry is written, and no label or flag
        // changes.
        if (whiteBoardFragment == null || filePath == null) {
            LogUtils.files("白板文件为空" + "   " + "白板类型：" + sendType);
            return;
        }
        correctingAnswer = filePath.getPath();
        whiteBoardFragment.addPhotoNoByPath(filePath.getPath());

        // Both teacher push types start a fresh question: the score and all commit flags reset, so
        // a forced stop will submit and a classmate's correction will be held again.
        if ("teacherPush".equals(sendType)) {
            NameFrom = sendName;
            score2 = 0;
            alreadyCommitCorrect = false;
            isHaveFromClassmate = false;
            alreadyCommit = false;
            whiteBoardFragment.setFrom("来自：" + sendName + "老师");
            whiteBoardFragment.openSendTeacher();
            whiteBoardFragment.closeAdd();
            LogUtils.files("接收老师发过来的全班白板推送:" + sendName + "老师");
        } else if ("teacherLeaderPush".equals(sendType)) {
            NameFrom = sendName;
            score2 = 0;
            alreadyCommitCorrect = false;
            isHaveFromClassmate = false;
            alreadyCommit = false;
            whiteBoardFragment.setFrom("来自：" + sendName + "老师");
            whiteBoardFragment.openSendTeacher();
            whiteBoardFragment.closeAdd();
            LogUtils.files("接收老师发过来的小组白板推送:" + sendName + "老师");
        } else if ("classPush".equals(sendType)) {
            NameFrom = sendName;
            whiteBoardFragment.setFrom("来自：" + sendName + "答题");
            // Storing the image url in imgName and the author in fromId sends the next correction
            // upload back to that classmate.
            imgName = imgUrl;
            this.fromId = fromId;
            whiteBoardFragment.openCorrectOver();
            LogUtils.files("接收老师发过来的班级批改" + ":" + sendName);
        } else if ("example".equals(sendType)) {
            whiteBoardFragment.setExampleFrom(sendName);
            LogUtils.files("接收老师发过来的范例推送" + ":" + sendName);
        } else if ("classmate".equals(sendType)) {
            NameFrom = sendName;
            whiteBoardFragment.setFrom("由：" + sendName + "批改");
        } else if ("sendPicToClassmate".equals(sendType) && alreadyCommitCorrect) {
            //如果已经提交批改，则需要直接显示来自其他人的批改
            NameFrom = sendName;
            whiteBoardFragment.setFrom("由：" + sendName + "批改");
            LogUtils.files("如果已经提交批改，直接显示其他人对自己的批改。由：" + sendName + "批改");
        } else {
            LogUtils.files("sendType状态错误：" + sendType);
        }
    }

    //结束白板答题，并且强制把图片推送给老师
    public void stopCommit(String uuid, String appClassroomId, String tchCourseId) {
        // Forced submit on stop. The ids are stored first, even when the fragment is detached;
        // then the board is captured and uploaded unless the student has already submitted.
        this.uuid = uuid;
        this.appClassroomId = appClassroomId;
        this.tchCourseId = tchCourseId;
        if (!isAdded()) {
            LogUtils.file("学生页面已被系统销毁，Fragment对象未能关联到activity");
            return;
        }
        // An open send dialog, held in a static field of the child class, is dismissed first.
        if (WhiteBoardFragment.dialogSendTeacher != null && WhiteBoardFragment.dialogSendTeacher.isShowing()) {
            WhiteBoardFragment.dialogSendTeacher.dismiss();
        }

        // When alreadyCommit is true, the flag is only reset and nothing is uploaded.
        if (!alreadyCommit) {
            MobclickAgent.onEvent(getContext(), "stu_borad_stop_commit");
            //关闭交给老师和批改
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    whiteBoardFragment.closeSendTeacher("studentPush");
                }
            });

            //截图
            final File filePath = whiteBoardFragment.getWBPic();

            // With no captured image there is no upload and no error toast.
            if (filePath == null) {
                return;
            }

            myAnswerPath = filePath.getAbsolutePath();
            String classId = "";
            if (StringUtil.isEmpty(CommonDatas.getClassId())) {
                classId = "classId";
            } else {
                classId = CommonDatas.getClassId();
            }

            String accountId = "";
            if (StringUtil.isEmpty(CommonDatas.getAccountId())) {
                accountId = "AccountId";
            } else {
                accountId = CommonDatas.getAccountId();
            }

            String subjectType = "";
            if (StringUtil.isEmpty(CommonDatas.getSubjectType())) {
                subjectType = "subjectType";
            } else {
                subjectType = CommonDatas.getSubjectType();
            }

            if (Constants.isListeningInfo) {
                picName = classId + "_" + CommonDatas.getListeningSubjectType() + "_" + accountId + "_" + CommonDatas.getRoleType() + "_" + tchCourseId + "_whiteBoard_" + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
            } else if (StringUtil.isNotEmpty(uuid)) {
                picName = classId + "_" + subjectType + "_" + accountId + "_" + "A03" + "_" + tchCourseId + "_whiteBoard2_" + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + "_" + uuid + ".jpg";
            } else {
                picName = classId + "_" + subjectType + "_" + accountId + "_" + "A03" + "_" + tchCourseId + "_whiteBoard_" + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
            }

            //记录一下日志
            LogUtils.file("教师端通知学生停止白板作答，强制交卷课程ID：" + tchCourseId + "班级ID：" + classId + "账户ID：" + accountId + subjectType
                    + "图片名称：" + picName);
            LogUtils.file("白板强制交卷用户名:" + CommonDatas.getUserName() + "文件：" + filePath + "文件名：" + picName + "type:whiteboard班级ID：" + CommonDatas.getClassId() + "sendType:studentPush");
            // Uploaded with studentPush, so success does not mark a correction as submitted, and
            // alreadyCommit stays false after this forced upload.
            uploadFile(CommonDatas.getUserName(), filePath, picName, "whiteboard", tchCourseId, "studentPush");
        } else {
            alreadyCommit = false;
        }
    }

    //结束批改，并且强制把批改图片（零分）提交
    public void stopCorrectCommit(String uuid, String appClassroomId, String tchCourseId) {
        // Forced correction on stop: closes the score dialog and, unless a correction was already
        // submitted, stamps the zero-score mark on correctFile and uploads it in the same way
        // correct() does.
        this.uuid = uuid;
        this.appClassroomId = appClassroomId;
        this.tchCourseId = tchCourseId;
        if (!isAdded()) {
            LogUtils.files("学生页面已被系统销毁，Fragment对象未能关联到activity");
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        if (!alreadyCommitCorrect) {
            MobclickAgent.onEvent(getContext(), "stu_borad_stop_correct_commit");
            score2 = 0;
            Bitmap finish = null;
            //获取批改的原图，默认给零分
            if (correctFile != null && correctFile.isFile()) {
                // drawWatermarkToImage returns a new bitmap, so the file behind correctFile is not
                // changed.
                finish = drawWatermarkToImage(BitmapFactory.decodeFile(correctFile.getPath()), Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_zero)));
            } else {
                Message message = new Message();
                message.what = 1002;
                handler.sendMessage(message);
                return;
            }
            if (finish != null) {
                // Unlike the submit path, these names use the CommonDatas values as they are, with
                // no placeholder for empty ones.
                if (Constants.isListeningInfo) {
                    picName = CommonDatas.getClassId() + "_" + CommonDatas.getListeningSubjectType() + "_" + CommonDatas.getAccountId() + "_" + CommonDatas.getRoleType() + "_" + tchCourseId + "_whiteBoard_" + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
                } else if (StringUtil.isNotEmpty(uuid)) {
                    picName = CommonDatas.getClassId() + "_" + CommonDatas.getSubjectType() + "_" + CommonDatas.getAccountId() + "_A03_" + tchCourseId + "_whiteBoard2_" + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + "_" + uuid + ".jpg";
                } else {
                    picName = CommonDatas.getClassId() + "_" + CommonDatas.getSubjectType() + "_" + CommonDatas.getAccountId() + "_A03_" + tchCourseId + "_whiteBoard_" + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";

                }
                File scoreFile = new File(rootDir, picName);//新的  点评过的图片
                // The final argument is the user's name rather than studentPush, so a successful
                // upload sets alreadyCommitCorrect and may replay a held classmate correction.
                if (StringUtil.isNotEmpty(NameFrom)) {//互批来源不为空。上传到主控机指定老师。
                    LogUtils.file("互批强制交卷学生白板来源:" + NameFrom + "学生接收到的互改图片的地址，用来覆盖主控机上原作者答案："
                            + imgName + "type：whiteboard班级ID:" + CommonDatas.getClassId() + "用户名：" + CommonDatas.getUserName());
                    uploadFile(NameFrom, saveBitmapFile(finish, scoreFile), picName, "whiteboard", tchCourseId, CommonDatas.getUserName());
                } else {
                    uploadFile(CommonDatas.getUserName(), saveBitmapFile(finish, scoreFile), picName, "whiteboard", tchCourseId, CommonDatas.getUserName());
                }
            }
        }
    }

    /**
     * Opens or closes the child's example panel; when isExampleList is true, the stored uuid and
     * classroom id are kept, so an example-list toggle leaves the current report route unchanged.
     */
    public void examplePush(boolean isOpen, String uuid, String appClassroomId, boolean isExampleList) {
        if (!isExampleList) {
            this.uuid = uuid;
            this.appClassroomId = appClassroomId;
        }
        if (!isAdded()) {
            LogUtils.file("学生页面已被系统销毁，Fragment对象未能关联到activity");
            return;
        }
        if (isOpen) {
            whiteBoardFragment.openExample();
        } else {
            whiteBoardFragment.closeExample();
        }

    }


    //批改
    public void correct(File file, int score) {
        // Each score from 0 to 15 picks its own drawable and sets score2; any other value leaves
        // finish null, so nothing is saved or uploaded and score2 keeps its old value.
        Bitmap finish = null;
        if (score == 0) {
            score2 = 0;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_zero)));
        }

        if (score == 1) {
            score2 = 1;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_one)));
        }

        if (score == 2) {
            score2 = 2;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_two)));
        }

        if (score == 3) {
            score2 = 3;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_three)));
        }

        if (score == 4) {
            score2 = 4;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_four)));
        }

        if (score == 5) {
            score2 = 5;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_five)));
        }

        if (score == 6) {
            score2 = 6;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_six)));
        }

        if (score == 7) {
            score2 = 7;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_serven)));
        }

        if (score == 8) {
            score2 = 8;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_eight)));
        }

        if (score == 9) {
            score2 = 9;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_nine)));
        }

        if (score == 10) {
            score2 = 10;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_ten)));
        }

        if (score == 11) {
            score2 = 11;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fen11)));
        }

        if (score == 12) {
            score2 = 12;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fen12)));
        }

        if (score == 13) {
            score2 = 13;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fen13)));
        }

        if (score == 14) {
            score2 = 14;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fen14)));
        }

        if (score == 15) {
            score2 = 15;
            finish = drawWatermarkToImage(BitmapFactory.decodeFile(file.getPath()),
                    Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fen15)));
        }

        if (finish != null) {
            // Name shapes match those in stopCorrectCommit; scoreFile under rootDir receives the
            // image data, and its name becomes the upload name.
            if (Constants.isListeningInfo) {
                picName = CommonDatas.getClassId() + "_" + CommonDatas.getListeningSubjectType() + "_" + CommonDatas.getAccountId() + "_" + CommonDatas.getRoleType() + "_" + tchCourseId + "_whiteBoard_" + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
            } else if (StringUtil.isNotEmpty(uuid)) {
                picName = CommonDatas.getClassId() + "_" + CommonDatas.getSubjectType() + "_" + CommonDatas.getAccountId() + "_A03_" + tchCourseId + "_whiteBoard2_" + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + "_" + uuid + ".jpg";
            } else {
                picName = CommonDatas.getClassId() + "_" + CommonDatas.getSubjectType() + "_" + CommonDatas.getAccountId() + "_A03_" + tchCourseId + "_whiteBoard_" + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
            }
            File scoreFile = new File(rootDir, picName);//新的  点评过的图片
            // With a source name set, the upload goes out under that name; passing the user name
            // as the last argument makes success count as a submitted correction.
            if (StringUtil.isNotEmpty(NameFrom)) {//互批来源不为空。上传到主控机指定老师。
                uploadFile(NameFrom, saveBitmapFile(finish, scoreFile), scoreFile.getName(), "whiteboard", tchCourseId, CommonDatas.getUserName());
            } else {
                uploadFile(CommonDatas.getUserName(), saveBitmapFile(finish, scoreFile), scoreFile.getName(), "whiteboard", tchCourseId, CommonDatas.getUserName());
            }
        }
    }


    // 加水印
    public static Bitmap drawWatermarkToImage(Bitmap src, Bitmap watermark) {
        // getConfig can return null for formats outside the public configs, so ARGB_8888 is used
        // in that case to give copy() a config.
        Bitmap.Config config = src.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        // copy(..., true) gives a mutable bitmap, which Canvas needs; src itself is not drawn on.
        Bitmap newBitmap = src.copy(config, true);
        int zoomImage_width_160 = newBitmap.getWidth();

        // The mark is first scaled to a square of the image's width, and drawBitmap then stretches
        // it to the full image rectangle. Example: an 800x600 image gives an 800x800 mark drawn
        // into the 0,0,800,600 rect, covering the whole image.
        watermark = zoomImage(watermark, zoomImage_width_160 / 1, zoomImage_width_160 / 1);
        Canvas canvas = new Canvas(newBitmap); //画布
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        canvas.drawBitmap(watermark, new Rect(0, 0, watermark.getWidth(), watermark.getHeight()),
                new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight()), paint);

        return newBitmap;

    }

    /**
     * Scales src by separate x and y factors through a Matrix, with filtering on. Example: a
     * 200x100 bitmap asked for 800x800 gets factors 4.0 and 8.0 and comes back as 800x800.
     */
    public static Bitmap zoomImage(Bitmap src, int newWidth, int newHeight) {

        // 获取Bitmap资源的宽和高
        int oldWidth = src.getWidth();
        int oldHeight = src.getHeight();
        // 缩放比例的设置

        float scaleWidth = (float) newWidth / oldWidth;
        float scaleHeight = (float) newHeight / oldHeight;
        // 创建操作图片用的
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 创建新的图片
        return Bitmap.createBitmap(src, 0, 0, oldWidth,
                oldHeight, matrix, true);
    }


    //图片保存到本地
    public File saveBitmapFile(Bitmap bitmap, File file) {

        // Writes the bitmap as PNG, for which the quality value 100 is ignored, and returns the
        // same file; on either I/O exception it prints the trace and returns null.
        try {
            BufferedOutputStream fileInputStream = new BufferedOutputStream(new FileOutputStream(file));
            //调用压缩方法
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileInputStream);

            fileInputStream.flush();
            fileInputStream.close();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 上传范例
     */
    private void uploadExample(final String fromName, final File file, final String fileName, final String type, final String courseId) {
        // Same compress-then-post pipeline as uploadFile, but a success reply is reported as an
        // example: through commitLayerExampleTask when uuid is set, and otherwise through
        // openFireInterface with type StudentExample. No commit flag changes.
        LogUtils.files("将需要推送的白板图片(或者互改后的图片，覆盖原作者答案)上传至主控机");

        // Luban writes the compressed copy into pathDir under fileName; files below the 100 KB
        // threshold, and paths the filter rejects, are not compressed.
        Luban.with(getContext()).
                load(file).
                ignoreBy(100).//小于100k不压缩
                setTargetDir(pathDir).
                setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        return fileName;
                    }
                }).
                filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and .gif files are excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).
                setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // Runs through runOnUiThread so the loading view is handled on the UI
                        // thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading();
                                LogUtils.files("图片压缩前大小=" + file.length() + "文件名：" + file.getName());
                                startTime = System.currentTimeMillis();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final File compressedFile) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        long endTime = System.currentTimeMillis();
                        long diff = endTime - startTime;
                        LogUtils.files("图片压缩后大小=" + compressedFile.length() + "  文件名：" + compressedFile.getName() + "   图片压缩耗时：" + diff + "(毫秒)");

                        // A new client is built for each upload, with 3 s to connect and 60 s each
                        // for reads and writes.
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        builder.readTimeout(60000, TimeUnit.MILLISECONDS);//设置读取超时时间
                        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);//设置写的超时时间
                        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);//设置连接超时时间
                        // The multipart fields are the compressed file, the chosen name, its byte
                        // size, the type, the course id, and a userId made of the account id and
                        // user name joined by an underscore.
                        final PostRequest<String> request = OkGo.<String>post(CommonDatas.getLocalHost() + "upload").client(builder.build())   //设置OkHttpClient
                                .tag(this).isMultipart(true).params("file", compressedFile).params("fileName", fileName, new boolean[0]).params("fileSize", compressedFile.length(), new boolean[0]).params("type", type, new boolean[0]).params("courseId", courseId, new boolean[0]).params("userId", CommonDatas.getAccountId() + "_" + CommonDatas.getUserName(), new boolean[0]);
                        request.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    JSONObject jsonMain = new JSONObject(response.body());
                                    // Only a code of "0" with a non-empty fileUrl leads to a
                                    // report; any other reply ends here.
                                    if (StringUtil.isNotEmpty(jsonMain.optString("code")) && "0".equals(jsonMain.optString("code"))) {
                                        if (StringUtil.isNotEmpty(jsonMain.optString("fileUrl"))) {
                                            //隐藏圈圈
                                            if (StringUtil.isNotEmpty(uuid)) {
                                                LocalControlUtils.commitLayerExampleTask(appClassroomId, uuid, jsonMain.optString("fileUrl"));
                                            } else {
                                                LocalControlUtils.openFireInterface("StudentExample", jsonMain.optString("fileUrl"), "M03", CommonDatas.getAccountId(), "");
                                            }
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideLoading();
                                                }
                                            });
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON is treated as an upload failure.
                                    e.printStackTrace();
                                    showToast("图片上传失败");
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void uploadProgress(Progress progress) {
                                super.uploadProgress(progress);
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                showToast("图片上传失败");
                                LogUtils.files("图片上传失败！文件名：" + file.getName() + "老师账号：" + CommonDatas.getAccountId() + "  老师姓名：" + CommonDatas.getUserName());
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // 当压缩过程出现问题时调用
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                ToastUtils.showShortToast("图片压缩出错！" + e.getMessage());
                                LogUtils.files("图片压缩出错！文件名：" + file.getName() + "老师账号：" + CommonDatas.getAccountId() + "  老师姓名：" + CommonDatas.getUserName() + "  err_msg:" + e.getMessage());
                            }
                        });
                    }
                }).launch();//启动压缩

    }


    /**
     * 上传文件
     *
     * @param fromName 来源用户名
     * @param file     文件
     * @param fileName 命名好的文件名
     * @param type     类型
     * @param courseId 课程ID
     */
    public void uploadFile(final String fromName, final File file, final String fileName, final String type, final String courseId, final String sendType) {
        // Compresses the image, posts it to the local host's upload endpoint and reports it when
        // the reply succeeds. sendType studentPush marks an answer, and any other value, such as
        // the user name passed by the correction paths, marks a correction. fromName is the name
        // used in the non-layered report.
        LogUtils.files("将需要推送的白板图片(或者互改后的图片，覆盖原作者答案)上传至主控机");

        Luban.with(getContext()).
                load(file).
                ignoreBy(100).//小于100k不压缩
                setTargetDir(pathDir).
                setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        return fileName;
                    }
                }).
                filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).
                setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading();
                                LogUtils.files("图片压缩前大小=" + file.length() + "文件名：" + file.getName());
                                startTime = System.currentTimeMillis();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final File compressedFile) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        long endTime = System.currentTimeMillis();
                        long diff = endTime - startTime;
                        LogUtils.files("图片压缩后大小=" + compressedFile.length() + "  文件名：" + compressedFile.getName() + "   图片压缩耗时：" + diff + "(毫秒)");

                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        builder.readTimeout(60000, TimeUnit.MILLISECONDS);//设置读取超时时间
                        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);//设置写的超时时间
                        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);//设置连接超时时间
                        final PostRequest<String> request = OkGo.<String>post(CommonDatas.getLocalHost() + "upload").client(builder.build())   //设置OkHttpClient
                                .tag(this).isMultipart(true).params("file", compressedFile).params("fileName", fileName, new boolean[0]).params("fileSize", compressedFile.length(), new boolean[0]).params("type", type, new boolean[0]).params("courseId", courseId, new boolean[0]).params("userId", CommonDatas.getAccountId() + "_" + CommonDatas.getUserName(), new boolean[0]);
                        request.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    JSONObject jsonMain = new JSONObject(response.body());
                                    // Success requires code "0" and a non-empty fileUrl.
                                    if (StringUtil.isNotEmpty(jsonMain.optString("code")) && "0".equals(jsonMain.optString("code"))) {
                                        if (StringUtil.isNotEmpty(jsonMain.optString("fileUrl"))) {
                                            LogUtils.files("上传成功，发给老师sendType" + sendType + " 图片地址 " + jsonMain.optString("fileUrl") + " fromName " + fromName);
                                            //隐藏圈圈
                                            if (StringUtil.isNotEmpty(uuid)) {
                                                hideLoading();
                                                // A non-empty imgName means this upload corrects a
                                                // classmate's answer: the layered report carries
                                                // score2 and fromId, and an openFire message sends
                                                // the image url to that classmate. Otherwise the
                                                // upload is reported as this student's own answer.
                                                if (StringUtil.isNotEmpty(imgName)) {
                                                    //互批 推送学生
                                                    LocalControlUtils.commitLayerBoardTask(appClassroomId, uuid, "", jsonMain.optString("fileUrl"), score2 + "", fromId, "layerCorrectBoard");
                                                    // toUserId holds only fromId, so its toString gives
                                                    // a bracketed form such as [42].
                                                    List<String> toUserId = new ArrayList<>();
                                                    toUserId.add(fromId);
                                                    JSONObject jsonObject = new JSONObject();
                                                    jsonObject.put("imgUrl", jsonMain.optString("fileUrl"));
                                                    jsonObject.put("studentId", fromId);
                                                    jsonObject.put("fromName", CommonDatas.getUserName());
                                                    jsonObject.put("tchCourseId", tchCourseId);
                                                    jsonObject.put("appClassroomId", appClassroomId);
                                                    jsonObject.put("uuid", uuid);
                                                    LocalControlUtils.openFireInterface("sendLayerPicToClassmate", jsonObject.toString(), "M02", CommonDatas.getAccountId(), toUserId.toString());
                                                } else {
                                                    LocalControlUtils.commitLayerBoardTask(appClassroomId, uuid, jsonMain.optString("fileUrl"), null, null, null, "layerCommitBoard");
                                                }
                                                whiteBoardFragment.closeSendTeacher(sendType);
                                                whiteBoardFragment.closeBai();
                                                // Only correction uploads open the gate; if a
                                                // classmate's correction was held, it is replayed
                                                // now as a classmate send, so setWhiteBoardInfo
                                                // shows it.
                                                if (!sendType.equals("studentPush")) {
                                                    alreadyCommitCorrect = true;
                                                    if (isHaveFromClassmate) {
                                                        setWhiteBoardInfo(fromClassmateFile, fromClassmateName, "", "classmate", "", tchCourseId, uuid, appClassroomId);
                                                    }
                                                }
                                            } else {
                                                // fromName reaches sendPicture as the name; a
                                                // correction of a classmate's answer is also sent to
                                                // its author through sendClassmate.
                                                sendPicture(sendType, jsonMain.optString("fileUrl"), fromName);
                                                if (StringUtil.isNotEmpty(imgName)) {
                                                    sendClassmate(jsonMain.optString("fileUrl"), fromId, CommonDatas.getUserName());
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtils.files("error:" + e.getMessage());
                                    showToast("图片上传失败");
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                        }
                                    });
                                }

                            }

                            @Override
                            public void uploadProgress(Progress progress) {
                                super.uploadProgress(progress);
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // An HTTP failure shows the failure toast and hides loading, and
                                // no flag changes.
                                super.onError(response);
                                showToast("图片上传失败");
                                LogUtils.files("图片上传失败！文件名：" + file.getName() + "老师账号：" + CommonDatas.getAccountId() + "  老师姓名：" + CommonDatas.getUserName());
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // 当压缩过程出现问题时调用
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A compression error ends the upload here with a toast and a log
                                // entry, and nothing is posted.
                                hideLoading();
                                ToastUtils.showShortToast("图片压缩出错！" + e.getMessage());
                                LogUtils.files("图片压缩出错！文件名：" + file.getName() + "老师账号：" + CommonDatas.getAccountId() + "  老师姓名：" + CommonDatas.getUserName() + "  err_msg:" + e.getMessage());
                            }
                        });
                    }
                }).launch();//启动压缩

    }


    //收作业
    // 发送图片给老师
    public void sendPicture(String sendType, final String pic, String name) {
        // Reports an uploaded image url, with the current score2, to the teacher account; skipped
        // when the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        LocalApiStudentSendPic studentSendPic = new LocalApiStudentSendPic();
        studentSendPic.SendPic(score2, sendType, pic, CommonDatas.getTeacherAccount(), name, CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                // Only code "0" counts. On success the child panels close, and for a correction a
                // held classmate correction may be replayed, in the same way as the layered branch
                // of uploadFile.
                if (StringUtil.isNotEmpty(model.getCode()) && "0".equals(model.getCode())) {
                    LogUtils.file("学生交卷成功 " + "批改分数：" + score2 + "推送类型：" + sendType + "图片url：" + pic + "操作账号ID：" + CommonDatas.getAccountId());
                    showToast("交卷成功");

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // closeSendTeacher receives the same sendType that came with the
                            // upload.
                            whiteBoardFragment.closeSendTeacher(sendType);
                            whiteBoardFragment.closeBai();
                        }
                    });

                    hideLoading();
                    if (!sendType.equals("studentPush")) {
                        alreadyCommitCorrect = true;
                        if (isHaveFromClassmate) {
                            setWhiteBoardInfo(fromClassmateFile, fromClassmateName, "", "classmate", "", tchCourseId, uuid, appClassroomId);
                        }
                    }
                }
            }

            @Override
            public void onError(String err_msg) {
                // A failure leaves the flags as they were: alreadyCommit stays true after a manual
                // submit, and alreadyCommitCorrect stays false.
                showToast("交卷失败");
                LogUtils.file("error，交卷失败   " + "err_msg=" + err_msg + " " + "批改分数：" + score2 + " " + "推送类型=" + sendType + " 图片url=" + pic + " 操作账号ID=" + CommonDatas.getAccountId());
                hideLoading();
            }

            @Override
            public void onFailure() {
                showToast("网络错误");
                hideLoading();
            }
        });
    }

    //原作者批改同学以后，将图片发给该同学
    private void sendClassmate(final String fileUrl, final String fromId, final String name) {
        // Sends the corrected image url to the author fromId under the given name and the current
        // tchCourseId; every outcome only logs and hides loading.
        if (getActivity() == null) {
            return;
        }
        LocalApiStudentSendToClassmate customerServer = new LocalApiStudentSendToClassmate();
        customerServer.SendPic(fileUrl, fromId, name, tchCourseId, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                LogUtils.files("批改完成，将图片发给原作者同学,fileUrl=" + fileUrl + ",fromId=" + fromId + ",name=" + name);
                hideLoading();
            }

            @Override
            public void onError(String err_msg) {
                LogUtils.files("批改失败，将图片发给原作者同学,fileUrl=" + fileUrl + ",fromId=" + fromId + ",name=" + name + "   err_msg" + err_msg);
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }


    /**
     * Clears the grid by setting an adapter with no list and tells the child to close its example
     * list; exampleResults keeps its entries, so the next updateView adds to them.
     */
    public void closeExample() {
        if (exampleResults != null) {
            mRv.setLayoutManager(new MyGridLayoutManger(getContext(), 4, RecyclerView.VERTICAL, false));
            exampleAdapter = new ExampleAdapter(null);
            mRv.setAdapter(exampleAdapter);
            whiteBoardFragment.ExampleListClose();
        }
    }

    /**
     * Marks the correction as submitted and a classmate correction as present, so
     * setWhiteBoardInfo shows a sendPicToClassmate image at once instead of holding it.
     */
    public void setAlreadyCommitCorrect() {
        alreadyCommitCorrect = true;
        isHaveFromClassmate = true;
    }

    /**
     * Reverse of setAlreadyCommitCorrect: later classmate corrections are held again.
     */
    public void setAlreadyCorrect() {
        alreadyCommitCorrect = false;
        isHaveFromClassmate = false;

    }

    /**
     * Receives a classmate's example image, where fromId identifies the student and path is the
     * image url.
     */
    public void examplePicList(final String fromId, final String path) {
        // The update runs on the handler's thread, the same thread that uses the adapter.
        // updateView is synchronized so list edits do not overlap.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateView(fromId, path);
            }
        });
    }

    /**
     * Replaces any entry for fromId with a new one at the end, then asks the handler to redraw.
     * Example: with entries for A and B, an update for A leaves B then A. An empty fromId does
     * nothing, and an empty path stores an empty url.
     */
    public synchronized void updateView(String fromId, String path) {
        String imgUrl = "";
        if (StringUtil.isNotEmpty(fromId)) {
            if (StringUtil.isNotEmpty(path)) {
                imgUrl = new String(path);
            }
            // The list is created on the first call that has a non-empty id.
            if (exampleResults == null) {
                exampleResults = new ArrayList<>();
            }
            Iterator<ExampleResult> iterator = exampleResults.iterator();
            while (iterator.hasNext()) {
                // Removal goes through the iterator so the list can be edited while it is walked;
                // every earlier entry with the same id is dropped.
                if (iterator.next().getStuId().equals(fromId)) {
                    iterator.remove();//去重
                }
            }
            ExampleResult exampleResult = new ExampleResult();
            exampleResult.setStuId(fromId);
            exampleResult.setImgUrl(imgUrl);
            exampleResults.add(exampleResult);

            Message message = new Message();
            message.what = 1003;
            // The redraw goes through handler code 1003, which also calls ExampleListOpen on the
            // child.
            handler.sendMessage(message);

        }
    }

    /**
     * Posts a finish StopMsg on EventBus, switches the child to leader-correct mode and starts
     * LeaderCorrectActivity in correcting mode. An empty json falls back to the stored leader
     * data; with none at all, no activity starts.
     */
    public void setLeaderCorrect(final String json) {
        //发送停止通知
        EventBus.getDefault().post(new StopMsg("finish", ""));
        whiteBoardFragment.openLeaderCorrect();
        String jsonTemp = json;
        if (StringUtil.isEmpty(jsonTemp)) {
            jsonTemp = CommonDatas.getLeaderCorrect();
        }
        if (StringUtil.isNotEmpty(jsonTemp)) {
            Intent intent = new Intent(getActivity(), LeaderCorrectActivity.class);
            intent.putExtra("data", jsonTemp);
            intent.putExtra("isCorrect", true);
            startActivity(intent);
        }
    }

    public void setHidden() {
        whiteBoardFragment.closeLeaderCorrect();
    }

    /**
     * Shows a classmate's correction at once, bypassing the alreadyCommitCorrect gate, and makes
     * it the image lookMyAnswer switches back to; correctFile and the flags stay unchanged.
     */
    public void setCorrectPic(File filePath, String sendName) {
        ToastUtils.showLongToast("你的答案已被 " + sendName + " 批改完成。");
        LogUtils.files("你的答案已被 " + sendName + " 批改完成。");
        whiteBoardFragment.addPhotoNoByPath(filePath.getPath());
        whiteBoardFragment.setFrom("由：" + sendName + "批改");
        correctingAnswer = filePath.getPath();
    }

    /**
     * Shows the image without touching any state.
     */
    public void setBoardByPath(File filePath) {
        whiteBoardFragment.addPhotoNoByPath(filePath.getPath());
    }

    /**
     * Does nothing without stored leader data; otherwise it requests the correct class state and
     * reconciles the stored data with the reply.
     */
    public void setStuOnline() {
        if (StringUtil.isEmpty(CommonDatas.getLeaderCorrect())) {
            return;
        }
        LocalControlUtils.getClassState("correct", new HttpCallBack.ClassStateCallBack() {
            @Override
            public void onClassStateCallBack(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String action = jsonObject.optString("action");
                    String toIds = jsonObject.optString("toUserIds");
                    LogUtils.file("获取组长批改课堂状态" + action);
                    // While leader correction is still active and this account appears in
                    // toUserIds, every task is marked not ended again. toUserIds is checked id by
                    // id. Any other action clears the stored data and hides the leader view.
                    if (action.equals("leaderCorrect")) {
                        // Example: a toUserIds of "[12, 345]" becomes ",,12,345,,", so account 12
                        // matches and account 1 does not; an account id containing non-digit
                        // characters never matches.
                        if (("," + toIds.replaceAll("\\D+", ",") + ",").contains("," + CommonDatas.getAccountId() + ",") && StringUtil.isNotEmpty(CommonDatas.getLeaderCorrect())) {
                            LeaderCorrectBean bean = new Gson().fromJson(CommonDatas.getLeaderCorrect(), LeaderCorrectBean.class);
                            for (int i = 0; i < bean.getData().size(); i++) {
                                bean.getData().get(i).setEndTask(false);
                            }
                            // The reset flags are written back as JSON, the same form that
                            // setStuOffline and the leaderCorrect callback read.
                            String data = new Gson().toJson(bean);
                            LogUtils.files("数据保存：" + data);
                            CommonDatas.setLeaderCorrect(data);
                        }
                    } else {
                        CommonDatas.setLeaderCorrect(null);
                        setHidden();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.file("exception,获取组长批改状态失败:" + e.getMessage());
                }
            }
        });
    }


    /**
     * Counterpart of setStuOnline: marks every stored leader task as ended and saves the data
     * back; with empty stored data it returns early.
     */
    public void setStuOffline() {
        if (StringUtil.isEmpty(CommonDatas.getLeaderCorrect())) {
            return;
        }
        LeaderCorrectBean bean = new Gson().fromJson(CommonDatas.getLeaderCorrect(), LeaderCorrectBean.class);
        for (int i = 0; i < bean.getData().size(); i++) {
            bean.getData().get(i).setEndTask(true);
        }
        String data = new Gson().toJson(bean);
        LogUtils.files("数据保存：" + data);
        CommonDatas.setLeaderCorrect(data);
    }

    /**
     * Restores a correction state from the host by downloading imgUrl and, on the UI thread,
     * showing it and marking the correction as submitted. isOtherMark true stores it as the held
     * classmate correction; false stores its path in imgName along with fromId, so a later
     * correction upload is routed back to that classmate. A failed download changes nothing.
     */
    public void setRecoverCorrectNotOther(String imgUrl, final String fromName, final String fromIds, String tchCourseId, String uuid, String parAppClassroomId, final boolean isOtherMark) {
        this.uuid = uuid;
        this.tchCourseId = tchCourseId;
        this.appClassroomId = parAppClassroomId;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        GetRequest<File> request = OkGo.<File>get(CommonDatas.getLocalHost() + imgUrl).client(builder.build()).tag(this);
        request.execute(new FileNewCallback() {
            @Override
            public void onSuccess(final Response<File> response) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // response.body() is the downloaded local file; its path is shown and, in
                        // one branch, kept as imgName.
                        whiteBoardFragment.addPhotoNoByPath(response.body().getPath());
                        alreadyCommitCorrect = true;
                        if (isOtherMark) {
                            isHaveFromClassmate = true;
                            NameFrom = fromName;
                            whiteBoardFragment.setFrom("由：" + fromName + "批改");
                            fromClassmateName = fromName;
                            fromClassmateFile = response.body();
                        } else {
                            isHaveFromClassmate = false;
                            NameFrom = fromName;
                            whiteBoardFragment.setFrom("来自：" + fromName + "答题");
                            imgName = response.body().getPath();
                            fromId = fromIds;
                        }
                    }
                });
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Restores a pending correction by downloading the classmate answer imgUrlStu and showing it,
     * with imgName and fromId set and alreadyCommitCorrect false. With isOtherMark, a correction
     * of this student's own answer also exists; downloadPic fetches it separately, and it is held
     * until this student's correction upload succeeds.
     */
    public void setRecoverCorrectMark(String imgUrlStu, final String fromDownloadUrl, final String fromName, final String fromIds, String tchCourseId, String uuid, String parAppClassroomId, final boolean isOtherMark) {
        this.uuid = uuid;
        this.tchCourseId = tchCourseId;
        this.appClassroomId = parAppClassroomId;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        GetRequest<File> request = OkGo.<File>get(CommonDatas.getLocalHost() + imgUrlStu).client(builder.build()).tag(this);
        request.execute(new FileNewCallback() {
            @Override
            public void onSuccess(final Response<File> response) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // openCorrectOver is called before the answer image is shown, as in the
                        // classPush branch of setWhiteBoardInfo.
                        whiteBoardFragment.openCorrectOver();
                        whiteBoardFragment.addPhotoNoByPath(response.body().getPath());
                        imgName = response.body().getPath();
                        // The correction is not yet submitted, so the classmate correction fetched
                        // below stays held.
                        alreadyCommitCorrect = false;
                        NameFrom = fromName;
                        fromId = fromIds;
                        if (isOtherMark) {
                            isHaveFromClassmate = true;
                            ToastUtils.showLongToast("你的答案已被 " + fromName + " 批改完成，提交批改后即可查看。");
                            LogUtils.files("你的答案已被 " + fromName + " 批改完成，提交批改后即可查看。");
                            fromClassmateName = fromName;
                            downloadPic(fromDownloadUrl);
                        } else {
                            isHaveFromClassmate = false;
                            whiteBoardFragment.setFrom("来自：" + fromName + "答题");
                        }
                    }
                });
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
            }
        });


    }

    /**
     * Downloads the held classmate correction and stores it in fromClassmateFile on the UI thread;
     * until it arrives, the field keeps its old value, and a failed download leaves it unchanged.
     */
    private void downloadPic(String fromDownloadUrl) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        GetRequest<File> request = OkGo.<File>get(CommonDatas.getLocalHost() + fromDownloadUrl).client(builder.build()).tag(this);
        request.execute(new FileNewCallback() {
            @Override
            public void onSuccess(final Response<File> response) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fromClassmateFile = response.body();
                    }
                });
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
            }
        });
    }
}
