/*
 * Builds the random roll-call panel from grouped class data. It keeps only online students, shows
 * them under their group headers in a six-column grid, and on start cycles through random names
 * until the teacher stops it. getAwardView must run first: it fills studentList through
 * transformData and binds the views that the click handler uses. A worker thread picks a random
 * index every 50 ms and hands it to a HandlerThread, which relays it to handlerMain; handlerMain
 * shows the name and, once isRunning is false, reports that student through over. isRunning and
 * isStart are shared between the button handlers and that loop.
 */
package com.norvario.education.floatballutil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norvario.education.R;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.Section;
import com.norvario.education.entity.Student;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.localapi.LocalApiCall;
import com.norvario.education.teacher.student.RollCallSectionAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class FloatNaming {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;
    @BindView(R.id.ll_responder_retry)
    LinearLayout ll_responder_retry;
    @BindView(R.id.rollcall_over)
    Button rollcall_over;
    @BindView(R.id.begin_rollcall)
    TextView begin_rollcall;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.rollcall_dialog)
    RelativeLayout rollcall_dialog;
    @BindView(R.id.student_name)
    TextView student_name;
    @BindView(R.id.btn_rollcall_narrow)
    ImageView btn_rollcall_narrow;
    @BindView(R.id.close_rollcall)
    ImageView close_rollcall;
    private Activity activity;
    /**
     * Rows for the adapter: a header Section for each group, followed by one Section for each
     * online student in it. Headers of groups with no online student are dropped again. The list
     * is never cleared here, so each getAwardView call appends to the rows already present.
     */
    private List<Section> mData = new ArrayList<>();
    /**
     * Raw grouped data given to getAwardView; begin_rollcall tests it for emptiness before
     * starting.
     */
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    /**
     * Flat list of online students built by transformData. Random indices point into it, and it
     * stays null when no class data was given.
     */
    private List<Student> studentList;
    /**
     * True from startCall until the over button is pressed; while it is set, btn_rollcall_narrow
     * refuses to narrow the panel.
     */
    private boolean isStart = false;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Loop condition for the picker thread. It starts true, is set false by the over button or
     * close_rollcall, and is set true again by close so that the next start runs.
     */
    private volatile boolean isRunning = true;
    /**
     * Bound to the looper of the thread that constructs this object, and receives the indices
     * relayed by the HandlerThread.
     */
    private Handler handlerMain = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // arg1 comes from random.nextInt(nameCount), so it lies in 0..nameCount-1, where
            // nameCount is the size of studentList when the loop started.
            int index = msg.arg1;

            final String name = studentList.get(index).getName();
            final String accountNo = studentList.get(index).getStuID();
            student_name.setText(name);
            // After a stop, the next relayed index becomes the chosen student: it is reported, and
            // quitting the HandlerThread discards any indices still queued there.
            if (isRunning == false) {
                over(accountNo, name);
                handlerThread.quit();
            }
            return false;
        }
    });

    /**
     * Returns null without inflating anything when context or activity is missing.
     */
    public View getAwardView(Context context, Activity activity, List<StudentDataResponse.DataBean> schoolSubGroupStudent) {
        if (context == null || activity == null) {
            return null;
        }
        this.activity = activity;
        this.schoolSubGroupStudent = schoolSubGroupStudent;
        // Runs before inflation so that studentList is ready before any button can be clicked.
        transformData();
        View view = LayoutInflater.from(context).inflate(R.layout.rollcall_fragment_view, null, false);
        unbinder = ButterKnife.bind(this, view);

        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 6));
        RollCallSectionAdapter adapter = new RollCallSectionAdapter(R.layout.rollcall_student_view, R.layout.rollcall_student_team_view, mData, activity);
        mRecyclerView.setAdapter(adapter);
        if (this.schoolSubGroupStudent != null) {
            for (int i = 0; i < this.schoolSubGroupStudent.size(); i++) {
                // The header is added before its students are scanned and removed below if none of
                // them is online.
                Section section = new Section(true, this.schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName(), false);
                mData.add(section);
                if (this.schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                    boolean isOnline = false;
                    for (int j = 0; j < this.schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                        if (this.schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline()) {
                            mData.add(new Section(new Student(this.schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName(),
                                    this.schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo())));
                            isOnline = true;
                        }
                    }
                    // Example: a group of three students who are all offline adds a header, no
                    // student rows, and then loses the header, so the group does not appear.
                    if (!isOnline) {
                        mData.remove(section);
                    }
                }

            }
            adapter.setNewData(mData);
        }
        return view;
    }

    @OnClick({R.id.close_rollcall, R.id.close, R.id.begin_rollcall, R.id.ll_responder_retry, R.id.btn_rollcall_narrow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_rollcall:
                // Stops the loop, quits the relay thread and drops messages pending on
                // handlerMain, so no late name or report arrives after the panel closes; then
                // posts event 1009 with no payload.
                isRunning = false;
                if (handlerThread != null) {
                    handlerThread.quit();
                }
                handlerMain.removeCallbacksAndMessages(null);
                EventBusMsg closeMsg = new EventBusMsg(1009, null);
                EventBus.getDefault().post(closeMsg);
                break;
            case R.id.close:
                // Hides the result dialog and re-arms isRunning for the next start; it does not
                // restart the loop.
                isRunning = true;
                rollcall_dialog.setVisibility(View.GONE);
                break;
            case R.id.begin_rollcall:
                // With no class data, the retry view replaces the grid and a message is written to
                // the log file.
                if (EmptyUtils.isEmpty(schoolSubGroupStudent)) {
                    ll_responder_retry.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    LogUtils.files("没有获取到班级学生信息");
                } else {
                    ll_responder_retry.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Class data exists, but transformData found nobody online.
                    if (studentList == null || studentList.size() == 0) {
                        ToastUtils.showLongToast("无学生在线");
                        return;
                    } else {
                        // In classroom mode, a classroom id of 0 blocks the start and shows a
                        // reminder dialog instead.
                        if (Constants.isClassroom) {
                            if (CommonDatas.getAppClassRoomId() == 0) {
                                TeacherLocalControlUtils.showRemindDialog(activity);
                                return;
                            }
                        }
                        close.setVisibility(View.GONE);
                        rollcall_dialog.setVisibility(View.VISIBLE);
                        startCall();
                        // The over-button listener is assigned again on each start, replacing the
                        // previous one.
                        rollcall_over.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                close.setVisibility(View.VISIBLE);
                                // Stopping only flips the flags; the result is whichever index
                                // next reaches handlerMain.
                                isRunning = false;
                                isStart = false;
                            }
                        });
                    }
                }
                break;
            case R.id.ll_responder_retry:
                // Quits the relay thread and posts event 5003 with no payload.
                if (handlerThread != null) {
                    handlerThread.quit();
                }
                EventBusMsg msg = new EventBusMsg(5003, null);
                EventBus.getDefault().post(msg);
                break;
            case R.id.btn_rollcall_narrow:
                if (isStart) {
                    ToastUtils.showShortToast("请先结束点名！");
                } else {
                    if (handlerThread != null) {
                        handlerThread.quit();
                    }
                    EventBus.getDefault().post(new EventBusMsg(3004, null));
                }
                break;
        }
    }

    /**
     * 点名结束，上报点名结果并记录课堂信息
     */
    private void over(String accountNo, String name) {
        // Sends the chosen account number with an empty second argument; each callback outcome is
        // shown as a toast.
        new LocalApiCall().RollCall(accountNo, "", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                ToastUtils.showShortToast(result.getMessage());
            }

            @Override
            public void onError(String message) {
                ToastUtils.showShortToast(message);
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("点名结果上报失败");
            }
        });
        // The classroom log entry is added immediately, without waiting for the report to finish.
        TeacherLocalControlUtils.addClassroomDetailInfo("O01", "", name + "被老师点名");
    }

    /**
     * Does nothing when there are no online students. Each call creates a new HandlerThread, relay
     * handler and picker thread.
     */
    public void startCall() {
        if (studentList == null || studentList.size() == 0) {
            return;
        } else {
            isStart = true;
        }
        handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A Message that is being dispatched cannot be sent again, so arg1 is copied into
                // a new one for handlerMain.
                Message message = new Message();
                message.arg1 = msg.arg1;
                handlerMain.sendMessage(message);
            }
        };

        new Thread(new Runnable() {

            Random random = new Random();
            // Fixed when the thread is built; for example, with 5 students nextInt(5) yields 0 to
            // 4.
            int nameCount = studentList.size();
            int ranNumber;

            @Override
            public void run() {
                // isRunning is volatile, so this second thread sees the false written by the stop
                // button.
                while (isRunning) {
                    ranNumber = random.nextInt(nameCount);
                    Message message = new Message();
                    message.arg1 = ranNumber;
                    try {
                        // The 50 ms pause gives about 20 names per second. An interrupt only
                        // prints a stack trace and the loop goes on.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Flattens the groups into the online students, in group order. Null or empty input only logs
     * and leaves studentList as it was, which is null on the first call.
     */
    public void transformData() {

        if (schoolSubGroupStudent == null || schoolSubGroupStudent.size() == 0) {
            LogUtils.files("没有获取到班级学生信息");
            return;
        } else {
            // A fresh list on each call, so earlier results are replaced rather than added to.
            studentList = new ArrayList<>();
            for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                    for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                        if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline()) {
                            Student student = new Student(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName(),
                                    schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());
                            studentList.add(student);
                        }
                    }
                }
            }
        }
    }
}
