/*
 * Shows a class's students to a teacher as a two-column grid of groups, with a footer of students
 * outside those groups, and keeps the online and listener counts on screen. It also lets the
 * teacher move cadre type T02 or group identity I02 between students. Student data is loaded
 * through LocalControlUtils, split by splitStudentGroup into groupStudentList and studentList, and
 * handed to the adapter and the footer flexbox. Online and listener counts arrive through
 * updateOnlineState and updateListenerState and go onto two static queues. Two tasks that run
 * every two seconds drain each queue into a handler message, which redraws with only the newest
 * count. Role changes chain server calls and then update, which notifies the accounts and reloads;
 * panels such as roll call, reminders, responder and about-us are stacked into the same container.
 */
package com.norvario.education.teacher.student;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.ListenerListBean;
import com.norvario.education.entity.Student;
import com.norvario.education.entity.StudentGroup;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiOperClassStudent;
import com.norvario.education.httprequest.api.ApiSetSubGroup;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.listening.ListeningInfoFragment;
import com.norvario.education.student.performance.PerformanceFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ThreadManager;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.SetClassLeaderDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The lint suppression allows the argument-taking constructor below; the fragment is the click
 * listener for the performance and listener labels in its own layout.
 */
@SuppressLint("ValidFragment")
public class StudentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Raw per-group student data from the last successful load. splitStudentGroup reads it and
     * writes online flags back into it, and child panels and the data listener receive this same
     * list.
     */
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    private SwipeRefreshLayout mSw;
    private String subjectType, className, operateAccountNo, schoolId, classId;
    /**
     * Grid cells, rebuilt in place on every split; the group index passed to the role dialogs
     * points into this list.
     */
    private List<StudentGroup> groupStudentList = new ArrayList<>();
    /**
     * Students from the entry named "未分组" or from any entry with more than 10 members, flattened
     * into one list that feeds the footer flexbox and the T02 scans.
     */
    private List<Student> studentList = new ArrayList<>();
    private ArrayList<String> onlineStudentsList = new ArrayList<>();
    private RecyclerView recyclerView;
    private StudentViewAdapter studentViewAdapter;
    private NoGroupStudentFlexbox noGroupStudentFlexbox;

    /**
     * Online flag per account number, filled by updateOnlineState and copied onto students on
     * every split. Entries are never removed, so a flag survives reloads of the student data.
     */
    Map<String, Boolean> map = new ConcurrentHashMap<>();
    /**
     * Pending online counts, static and therefore shared by every instance. Producers add under
     * the class lock and the online task drains the queue under the same lock.
     */
    private static LinkedList<Integer> queue = new LinkedList<>();
    private static LinkedList<Integer> queueListener = new LinkedList<>();
    private ScheduledFuture<?> onlineTask, listenerTask;
    private long lastMsg = 0;
    private long nowMsg;
    /**
     * Last online count received, replayed by update so the screen redraws right after a role
     * change.
     */
    private int onlineNum;
    private TextView onlinelisnertener_num, online_num;
    /**
     * Last listener count delivered by a 1002 message; passed to ListeningInfoFragment when the
     * listener panel opens.
     */
    public int listenerNum;
    /**
     * Bound to the looper of the thread that constructs the fragment. Message 1001 carries the
     * newest online count in arg1 and rebuilds the grid and footer; 1002 carries the newest
     * listener count in arg2 and refreshes that label.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1001) {
                //人员在线发生变化
                LogUtils.files(msg.arg1 + "人在线");
                online_num.setText(msg.arg1 + "人在线");
                // Re-splitting copies the latest map flags onto the students before the footer and
                // the grid are redrawn from them.
                splitStudentGroup();
                if (noGroupStudentFlexbox != null && studentViewAdapter != null) {
                    // The footer is rebuilt from the refreshed studentList and replaces any
                    // earlier one, so only one footer is attached at a time.
                    View view = noGroupStudentFlexbox.getStudentFlexbox(StudentFragment.this, StudentFragment.this.getActivity(), studentList);
                    if (view != null) {
                        studentViewAdapter.removeAllFooterView();
                        studentViewAdapter.addFooterView(view);
                    }
                }
                // The listener gets the raw data after the split has written the current online
                // flags into it.
                if (onDataResponse != null) {
                    onDataResponse.dataResponse(schoolSubGroupStudent);
                }
                if (studentViewAdapter != null) {
                    studentViewAdapter.notifyDataSetChanged();
                }
            }

            if (msg.what == 1002) {
                //旁听人数发生变化
                if (EmptyUtils.isEmpty(listenerList)) {
                    onlinelisnertener_num.setText("0人旁听");
                } else {
                    onlinelisnertener_num.setText(msg.arg2 + "人旁听");
                }
                // Stored even when the label shows zero, so listenerNum can differ from the text
                // on screen.
                listenerNum = msg.arg2;
                //接口回调
                if (onDataListener != null) {
                    onDataListener.dataListener(listenerList);
                }
            }
            // Returning false lets Handler fall through to its own handleMessage after this
            // callback.
            return false;
        }
    });

    /**
     * These static accessors lock the class monitor, the same lock the tasks and producers take,
     * so calling them inside synchronized (StudentFragment.class) re-enters the lock instead of
     * blocking.
     */
    public static synchronized LinkedList<Integer> getQueue() {
        return queue;
    }

    public static synchronized LinkedList<Integer> getQueueListener() {
        return queueListener;
    }

    /**
     * Replacing the list instead of clearing it hands the drained list off and gives producers a
     * fresh empty one.
     */
    public static synchronized void setQueue(LinkedList<Integer> queue2) {
        queue = queue2;
    }

    public static synchronized void setQueueListener(LinkedList<Integer> queue2) {
        queueListener = queue2;
    }


    /**
     * Used when the framework re-creates the fragment; the ids and names set by the other
     * constructor then stay null.
     */
    public StudentFragment() {

    }

    /**
     * The values live only in fields, not in fragment arguments.
     */
    public StudentFragment(String operateAccountNo, String className, String schoolId, String classId, String gradeId, String subjectType) {
        this.operateAccountNo = operateAccountNo;
        this.classId = classId;
        this.className = className;
        this.schoolId = schoolId;
        this.subjectType = subjectType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.student_fragment, container, false);
        initViewRelation(view);
        // The first load is not a swipe; later reloads go through getClassStu, which refreshes
        // class data first.
        getStudentData(false);
        // Every two seconds, sends only the last queued online count and discards the rest.
        // Example: if counts 3, 4 and 5 arrive between two ticks, one 1001 message with arg1 5 is
        // sent and the queue is replaced by an empty one; an empty queue sends nothing.
        onlineTask = ThreadManager.getInstance().getSingleThreadScheduledExecutor().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                synchronized (StudentFragment.class) {
                    if (getQueue().size() == 0) {
                        return;
                    }
                    Message msg1 = new Message();
                    msg1.what = 1001;
                    msg1.arg1 = getQueue().getLast();
                    handler.sendMessage(msg1);
                    setQueue(new LinkedList<>());
                }
            }
        }, 0, 2, TimeUnit.SECONDS);

        // Same throttling for listener counts, which travel in arg2 of a 1002 message.
        listenerTask = ThreadManager.getInstance().getSingleThreadScheduledExecutor().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                synchronized (StudentFragment.class) {
                    if (getQueueListener().size() == 0) {
                        return;
                    }
                    Message msg1 = new Message();
                    msg1.what = 1002;
                    msg1.arg2 = getQueueListener().getLast();
                    handler.sendMessage(msg1);
                    setQueueListener(new LinkedList<>());
                }
            }
        }, 0, 2, TimeUnit.SECONDS);

        // A pull reloads class data first and then the students, through getClassStu's success
        // path.
        mSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getClassStu(true);
            }
        });
        return view;
    }

    private void initViewRelation(View view) {
        LinearLayout ll_student = view.findViewById(R.id.ll_student);
        TextView class_name = view.findViewById(R.id.class_name);
        TextView performance = view.findViewById(R.id.abc);
        online_num = view.findViewById(R.id.online_num);
        TextView student_record_textview = view.findViewById(R.id.tv_listener);
        onlinelisnertener_num = view.findViewById(R.id.onlinelisnertener_num);
        mSw = view.findViewById(R.id.sw);
        recyclerView = view.findViewById(R.id.recyclerView);

        // Two columns, one group per cell.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // 绑定 Adapter
        studentViewAdapter = new StudentViewAdapter(R.layout.student_team_list_item, null);

        recyclerView.setAdapter(studentViewAdapter);


        performance.setOnClickListener(this);
        student_record_textview.setOnClickListener(this);
        // An empty className keeps whatever text the layout defines.
        if (StringUtil.isNotEmpty(className)) {
            class_name.setText(className);
        }
        mRvOnClickListener();
    }

    //监听RecyclerView 中的item view
    private void mRvOnClickListener() {

        // Each member view id in a group cell maps to a fixed index in that group's student list,
        // and the cell's adapter position becomes the group index. Example: student_two selects
        // index 0 and student_one index 2. Taps on a cell outside these views do nothing.
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.student_one:
                        setLeaderClass(position, 2);
                        break;
                    case R.id.student_two:
                        setLeaderClass(position, 0);
                        break;
                    case R.id.student_seven:
                        setLeaderClass(position, 1);
                        break;
                    case R.id.student_thr:
                        setLeaderClass(position, 4);
                        break;
                    case R.id.student_four:
                        setLeaderClass(position, 7);
                        break;
                    case R.id.student_five:
                        setLeaderClass(position, 9);
                        break;
                    case R.id.student_six:
                        setLeaderClass(position, 5);
                        break;
                    case R.id.student_eight:
                        setLeaderClass(position, 3);
                        break;
                    case R.id.student_nine:
                        setLeaderClass(position, 8);
                        break;
                    case R.id.student_ten:
                        setLeaderClass(position, 6);
                        break;
                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * 设置班长
     */
    private void setLeaderClass(final int groupPosition, final int memberPosition) {

        //根据职位判断具有什么权限
        if (Constants.teacherType.contains("T01")) {
            // The two branches build the same dialog and callbacks; only the title differs,
            // "Headmaster" when Constants.teacherType contains T01 and an empty string otherwise.
            new SetClassLeaderDialog().initSetClassLeaderDialog(getActivity(), "Headmaster", new SetClassLeaderDialog.SetClassLeaderListener() {
                @Override
                public void onSetMonitor() {
                    MobclickAgent.onEvent(getContext(), "set_monitor");
                    // Runs on the UI thread because it reads the same lists that splitStudentGroup
                    // rebuilds on the handler.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The current holder is the last student with cadre type T02, scanning
                            // the groups first and then the flat list, so a match in the flat list
                            // wins. With no holder the id stays empty and the sequence 0. The
                            // grouped scan calls equals on the cadre type and so needs it
                            // non-null; the flat scan accepts null.
                            String id = "";
                            int seq2 = 0;
                            for (int i = 0; i < groupStudentList.size(); i++) {
                                if (EmptyUtils.isNotEmpty(groupStudentList.get(i).getStudentList())) {
                                    for (int j = 0; j < groupStudentList.get(i).getStudentList().size(); j++) {
                                        if (groupStudentList.get(i).getStudentList().get(j).getCadreType().equals("T02")) {
                                            id = groupStudentList.get(i).getStudentList().get(j).getStuID();
                                            seq2 = groupStudentList.get(i).getStudentList().get(j).getSeqId();
                                        }
                                    }
                                }
                            }
                            for (int i = 0; i < studentList.size(); i++) {
                                if ("T02".equals(studentList.get(i).getCadreType())) {
                                    id = studentList.get(i).getStuID();
                                    seq2 = studentList.get(i).getSeqId();
                                }
                            }
                            OperClassStudent(id, seq2, groupPosition, memberPosition);
                        }
                    });
                }

                @Override
                public void onSetLeader() {
                    MobclickAgent.onEvent(getContext(), "set_leader");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The old holder is the last member of the chosen group with identity
                            // type I02. If the group has no student list, all three ids stay
                            // empty. memberPosition must fall inside the group's list, because it
                            // comes from a fixed view id and not from the list's size.
                            String id = "";
                            String groupId = "";
                            String id1 = "";

                            //   获取之前组长的id
                            if (EmptyUtils.isNotEmpty(groupStudentList.get(groupPosition).getStudentList())) {
                                for (int i = 0; i < groupStudentList.get(groupPosition).getStudentList().size(); i++) {
                                    if ("I02".equals(groupStudentList.get(groupPosition).getStudentList().get(i).getIdentityType())) {
                                        id = groupStudentList.get(groupPosition).getStudentList().get(i).getStuID();
                                    }
                                }
                                groupId = groupStudentList.get(groupPosition).getGroupId();
                                //现组长的id
                                id1 = groupStudentList.get(groupPosition).getStudentList().get(memberPosition).getStuID();
                            }
                            setSubGroup(id, groupId, id1);
                        }
                    });
                }
            }).show();
        } else {
            // Apart from the empty title, this branch repeats the one above.
            new SetClassLeaderDialog().initSetClassLeaderDialog(getActivity(), "", new SetClassLeaderDialog.SetClassLeaderListener() {
                @Override
                public void onSetMonitor() {
                    MobclickAgent.onEvent(getContext(), "set_monitor");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String id = "";
                            int seq2 = 0;
                            for (int i = 0; i < groupStudentList.size(); i++) {
                                if (EmptyUtils.isNotEmpty(groupStudentList.get(i).getStudentList())) {
                                    for (int j = 0; j < groupStudentList.get(i).getStudentList().size(); j++) {
                                        if (groupStudentList.get(i).getStudentList().get(j).getCadreType().equals("T02")) {
                                            id = groupStudentList.get(i).getStudentList().get(j).getStuID();
                                            seq2 = groupStudentList.get(i).getStudentList().get(j).getSeqId();
                                        }
                                    }
                                }
                            }
                            for (int i = 0; i < studentList.size(); i++) {
                                if ("T02".equals(studentList.get(i).getCadreType())) {
                                    id = studentList.get(i).getStuID();
                                    seq2 = studentList.get(i).getSeqId();
                                }
                            }
                            OperClassStudent(id, seq2, groupPosition, memberPosition);
                        }
                    });
                }

                @Override
                public void onSetLeader() {
                    MobclickAgent.onEvent(getContext(), "set_leader");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String id = "";
                            String groupId = "";
                            String id1 = "";

                            //   获取之前组长的id
                            if (EmptyUtils.isNotEmpty(groupStudentList.get(groupPosition).getStudentList())) {
                                for (int i = 0; i < groupStudentList.get(groupPosition).getStudentList().size(); i++) {
                                    if ("I02".equals(groupStudentList.get(groupPosition).getStudentList().get(i).getIdentityType())) {
                                        id = groupStudentList.get(groupPosition).getStudentList().get(i).getStuID();
                                    }
                                }
                                groupId = groupStudentList.get(groupPosition).getGroupId();
                                //现组长的id
                                id1 = groupStudentList.get(groupPosition).getStudentList().get(memberPosition).getStuID();
                            }
                            setSubGroup(id, groupId, id1);
                        }
                    });
                }
            }).show();
        }
    }

    /**
     * 设置组长
     *
     * @param id      老组长id
     * @param groupId 分组id
     * @param id1     新组长id
     */
    private void setSubGroup(final String id, final String groupId, final String id1) {
        // The ids decide among three outcomes. With an empty old id, one call gives the new
        // student I02. If old equals new, one call sets that student to I01, so choosing the
        // current holder clears the role. Otherwise the old holder is set to I01 first, and only
        // after that succeeds does the new one get I02.
        LogUtils.d("设置组长，原先id:" + id + "groupId:" + groupId + "id:" + id1);

        if (StringUtil.isNotEmpty(id)) {

            if (id.equals(id1)) {
                new ApiSetSubGroup().setSubGroup(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), groupId, id, "I01", new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        ToastUtils.showShortToast("设置成功");
                        // Here old and new ids are the same, so update notifies that one account
                        // twice.
                        update(id1, id);
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onError(String errorMsg) {
                        showToast(errorMsg);
                    }
                });
            } else {
                new ApiSetSubGroup().setSubGroup(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), groupId, id, "I01", new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        ToastUtils.showShortToast("设置成功");
                        // Nested in the first call's success so the second request is never sent
                        // if the first one fails.
                        new ApiSetSubGroup().setSubGroup(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), groupId, id1, "I02", new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse result) {
                                ToastUtils.showShortToast("设置成功");
                                update(id1, id);
                            }

                            @Override
                            public void onFailure() {

                            }

                            @Override
                            public void onError(String errorMsg) {
                                showToast(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onError(String errorMsg) {
                        showToast(errorMsg);
                    }
                });
            }

        } else {
            new ApiSetSubGroup().setSubGroup(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), groupId, id1, "I02", new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {
                    ToastUtils.showShortToast("设置成功");
                    // The old id is empty here, so update notifies only the new account.
                    update(id1, id);
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onError(String errorMsg) {
                    showToast(errorMsg);
                }
            });
        }

    }

    private void OperClassStudent(String id, int seq2, final int groupPosition, final int memberPosition) {

        // The new holder's id and sequence come from the adapter's data at the tapped group and
        // member.
        final String id1 = studentViewAdapter.getData().get(groupPosition).getStudentList().get(memberPosition).getStuID();
        final int seq1 = studentViewAdapter.getData().get(groupPosition).getStudentList().get(memberPosition).getSeqId();

        LogUtils.d("分组设置班长原先id:" + id + "原先seq:" + seq2 + "id:" + id1 + "seq:" + seq1);
        // The old holder is sent T01 with its sequence, then on success the new one is sent T02
        // with its own sequence; sequences go out as strings. With no previous holder, the first
        // call carries an empty id and "0".
        if (!id.equals(id1)) {


            //原先删除班长
            new ApiOperClassStudent().operClassStudent(CommonDatas.getAccountId(), CommonDatas.getClassId(), id, "T01", seq2 + "", new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {

                    //新增班长
                    new ApiOperClassStudent().operClassStudent(CommonDatas.getAccountId(), CommonDatas.getClassId(), id1, "T02", seq1 + "", new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse result) {
                            ToastUtils.showShortToast("设置成功");

                            update(id1, id);

                        }

                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUtils.showShortToast(errorMsg);
                        }
                    });
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.showShortToast(errorMsg);
                }
            });

        } else {

            // Picking the student who already holds T02 sends no request.
            showToast("该学生已是本班的班长");

        }
    }


    /**
     * Optional callbacks that may be null; each use checks for null first.
     */
    private OnDataResponseListener onDataResponse;
    private OnDataListenerListener onDataListener;

    /**
     * Receives the raw grouped data after each load and after each online-count redraw.
     */
    public interface OnDataResponseListener {
        void dataResponse(List<StudentDataResponse.DataBean> date);
    }

    /**
     * Receives the listener list on every 1002 message, even when that list is empty or null.
     */
    public interface OnDataListenerListener {
        void dataListener(List<ListenerListBean> date);
    }


    //获取学生信息
    private void getStudentData(boolean isSwipe) {

        // Skips the request while the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }
        LocalControlUtils.getStudentData(operateAccountNo, schoolId, classId, subjectType, isSwipe, new HttpCallBack.StudentDataCallBack() {
            @Override
            public void onSuccessCallBack(StudentDataResponse response) {

                schoolSubGroupStudent = response.getData();

                // Order matters: the split must fill both lists before the listener, the adapter
                // and the footer use them.
                splitStudentGroup();

                if (onDataResponse != null) {
                    onDataResponse.dataResponse(schoolSubGroupStudent);
                }

                studentViewAdapter.setNewData(groupStudentList);

                // A new flexbox helper is made on each load and reused by the handler; until the
                // first success it is null and 1001 messages skip the footer.
                noGroupStudentFlexbox = new NoGroupStudentFlexbox();
                View view = noGroupStudentFlexbox.getStudentFlexbox(StudentFragment.this, StudentFragment.this.getActivity(), studentList);
                if (view != null) {
                    studentViewAdapter.removeAllFooterView();
                    studentViewAdapter.addFooterView(view);
                }

                studentViewAdapter.notifyDataSetChanged();

                // Every outcome stops the pull indicator if a pull started it.
                if (mSw != null && mSw.isRefreshing()) {
                    mSw.setRefreshing(false);
                }

            }

            @Override
            public void onNotCallBack() {
                showToast("没有查询到相应的学生信息！");
                if (mSw != null && mSw.isRefreshing()) {
                    mSw.setRefreshing(false);
                }

            }

            @Override
            public void onErrorCallBack(String errorMsgBean) {
                showToast(errorMsgBean);
                LogUtils.files("分组信息请求出错：" + errorMsgBean);
                if (mSw != null && mSw.isRefreshing()) {
                    mSw.setRefreshing(false);
                }

            }

            @Override
            public void onFailureCallBack() {
                showToast("网络错误，请稍后重试！");
                if (mSw != null && mSw.isRefreshing()) {
                    mSw.setRefreshing(false);
                }

            }
        });
    }

    private int position;

    /**
     * 分成有分组和未分组
     */
    private void splitStudentGroup() {
        // Existing lists are cleared in place, so references this fragment already handed out keep
        // pointing at the current contents.
        if (studentList != null) {
            studentList.clear();
        } else {
            studentList = new ArrayList<>();
        }

        if (groupStudentList != null) {
            groupStudentList.clear();
        } else {
            groupStudentList = new ArrayList<>();
        }

        // With no data, both lists are left empty.
        if (EmptyUtils.isEmpty(schoolSubGroupStudent)) {
            return;
        }

        // Entries with a null subgroup or a null student list are skipped. An entry named "未分组",
        // or one with more than 10 students, is flattened into studentList. Example: a group of 11
        // goes to the flat list, while a group of 10 stays a grid cell.
        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {

            //未分组和超过10人的学生分成一个无分组
            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup() != null &&
                    schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null &&
                    ("未分组".equals(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName()) ||
                            schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size() > 10)) {
                for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                    Student student = new Student(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName()
                            , schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());
                    student.setUrl(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl());

                    // The online flag is copied onto both the new Student and the source entry, so
                    // panels that receive schoolSubGroupStudent see it too.
                    for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                        if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo().equals(entry.getKey())) {
                            student.setOnline(entry.getValue());
                            schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).setOnline(entry.getValue());
                        }
                    }
                    String identity = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType();
                    student.setIdentityType(identity);
                    student.setSeqId(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getSchClassStudentSeqId());
                    // Sex and cadre type come from StoredDatas keyed by the account number parsed
                    // as an int. Account numbers must therefore be numeric, or Integer.parseInt
                    // throws NumberFormatException.
                    student.setSex(StoredDatas.getStudentBean(Integer.parseInt(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo())).getSex());
                    student.setCadreType(StoredDatas.getStudentBean(Integer.parseInt(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo())).getCadreType());
                    studentList.add(student);
                }
            } else if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup() != null &&
                    schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {

                // One grid cell, with members kept in server order. setStudentList runs only
                // inside the loop, so a group with no students is added without a list being
                // assigned here.
                StudentGroup groupStudent = new StudentGroup();
                List<Student> list = new ArrayList<>();
                groupStudent.setGroupName(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName());
                groupStudent.setGroupId(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupId());
                for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                    position = j;
                    Student student = new Student(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName()
                            , schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());

                    student.setSex(StoredDatas.getStudentBean(Integer.parseInt(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo())).getSex());
                    student.setCadreType(StoredDatas.getStudentBean(Integer.parseInt(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo())).getCadreType());
                    student.setUrl(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl());

                    for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                        if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo().equals(entry.getKey())) {
                            student.setOnline(entry.getValue());
                            schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).setOnline(entry.getValue());
                        }
                    }
                    String identity = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType();
                    student.setIdentityType(identity);
                    student.setSeqId(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getSchClassStudentSeqId());
                    list.add(student);
                    groupStudent.setStudentList(list);
                }
                groupStudentList.add(groupStudent);
            }
        }

    }


    //无分组设置班长
    public void setNoGroupOperClass(String studentID, int studentSeq) {
        // Entry point for a student chosen outside the grid. It finds the current T02 holder with
        // the same scan as the dialog, where the last match in studentList wins.
        final String id1 = studentID;
        String id = "";
        int seq2 = 0;
        for (int i = 0; i < groupStudentList.size(); i++) {
            if (EmptyUtils.isNotEmpty(groupStudentList.get(i).getStudentList())) {
                for (int j = 0; j < groupStudentList.get(i).getStudentList().size(); j++) {
                    if (groupStudentList.get(i).getStudentList().get(j).getCadreType().equals("T02")) {
                        id = groupStudentList.get(i).getStudentList().get(j).getStuID();
                        seq2 = groupStudentList.get(i).getStudentList().get(j).getSeqId();
                    }
                }
            }
        }
        for (int i = 0; i < studentList.size(); i++) {
            if ("T02".equals(studentList.get(i).getCadreType())) {
                id = studentList.get(i).getStuID();
                seq2 = studentList.get(i).getSeqId();
            }
        }

        final int seq1 = studentSeq;
        // The caller's id and sequence replace the adapter lookup that OperClassStudent does.
        NoGroupOperClassStudent(id, seq2, id1, seq1);
    }

    //未分组设置班长
    private void NoGroupOperClassStudent(String id, int seq2, final String id1, final int seq1) {

        // Same two-step exchange as OperClassStudent: T01 for the old holder, then T02 for the new
        // one only after the first call succeeds; the same id sends nothing and shows a toast.
        LogUtils.d("未分组设置班长原先id:" + id + "原先seq:" + seq2 + "id:" + id1 + "seq:" + seq1);
        if (!id.equals(id1)) {

            //原先删除班长
            new ApiOperClassStudent().operClassStudent(CommonDatas.getAccountId(), CommonDatas.getClassId(), id, "T01", seq2 + "", new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {

                    //增加班长
                    new ApiOperClassStudent().operClassStudent(CommonDatas.getAccountId(), CommonDatas.getClassId(), id1, "T02", seq1 + "", new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse result) {
                            ToastUtils.showShortToast("设置成功");
                            update(id1, id);

                        }

                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUtils.showShortToast(errorMsg);
                        }
                    });

                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.showShortToast(errorMsg);
                }
            });

        } else {

            showToast("该学生已是本班的班长");

        }
    }


    //更新学生信息
    private void update(String id1, String id) {
        // Sends "setMonitor" with "M01" for the new account and, when one is known, for the old
        // account.
        LocalControlUtils.openFireInterface("setMonitor", "", "M01", CommonDatas.getAccountId(), id1);
        if (StringUtil.isNotEmpty(id)) {
            LocalControlUtils.openFireInterface("setMonitor", "", "M01", CommonDatas.getAccountId(), id);
        }
        // Reloads class and student data. The 1001 message below is handled before that reload
        // finishes, so the screen first redraws from current data with the last online count.
        getClassStu(true);
        Message msg1 = new Message();
        msg1.what = 1001;
        msg1.arg1 = onlineNum;
        handler.sendMessage(msg1);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Stacks the performance panel over the student views inside rl_student_fragment; the
        // teacher flag is set on the same instance right after the commit.
        if (i == R.id.abc) {//学生表现监控
            MobclickAgent.onEvent(getContext(), "per_formance");
            PerformanceFragment performanceFragment = new PerformanceFragment();
            getChildFragmentManager().beginTransaction().add(R.id.rl_student_fragment, performanceFragment, "performance").commit();
            performanceFragment.setIsTeacher(true);

        } else if (i == R.id.tv_listener) {//旁听详情
            // With no listeners only a toast shows; otherwise the panel gets the current list and
            // the last delivered count.
            if (EmptyUtils.isEmpty(listenerList)) {
                ToastUtils.showShortToast("暂无旁听人员");
            } else {
                MobclickAgent.onEvent(getContext(), "listening_list");
                ListeningInfoFragment listeningInfoFragment = new ListeningInfoFragment(getListenerList(), listenerNum);
                getChildFragmentManager().beginTransaction().add(R.id.rl_student_fragment, listeningInfoFragment, "listener").commit();
            }
        }
    }

    /**
     * 获取班级全部信息
     */
    private void getClassStu(final boolean isSwipe) {

        // Success chains into getStudentData with the same isSwipe, so students reload only after
        // class data succeeds; the error paths hide the loading indicator instead.
        LocalControlUtils.getClassStu(isSwipe, new HttpCallBack.ClassStudentCallBack() {
            @Override
            public void onSuccessCallBack() {
                getStudentData(isSwipe);
            }

            @Override
            public void onErrorCallBack(String errorMsg) {
                hideLoading();
                showToast(errorMsg);

            }

            @Override
            public void onFailureCallBack() {
                hideLoading();
            }
        });

    }


    /**
     * 点名功能
     */
    public void showRollcallView() {
        // Roll call, look-student, remind and responder panels each get the current raw list,
        // which is null before the first successful load.
        RollcallFragment rollcallFragment = new RollcallFragment(schoolSubGroupStudent);
        getChildFragmentManager().beginTransaction().add(R.id.rl_student_fragment, rollcallFragment, "Rollcall").commit();
    }

    private LookStudentFragment lookStudentFragment;

    /**
     * 查看学生弹窗
     */
    public void showLookStudentView() {
        // Kept in a field so showStudentScreen can forward screenshots to it later.
        lookStudentFragment = new LookStudentFragment(schoolSubGroupStudent);

        getChildFragmentManager().beginTransaction().add(R.id.rl_student_fragment, lookStudentFragment, "lookStudent").commit();
    }


    /**
     * 查看学生弹窗接受学生屏幕图片
     */
    public void showStudentScreen(String url) {
        // Requires showLookStudentView to have run first; before that lookStudentFragment is null.
        lookStudentFragment.showScreenPic(url);
    }

    /**
     * 提醒功能
     */
    public void showRemindView() {
        RemindFragment remindFragment = new RemindFragment(schoolSubGroupStudent);
        getChildFragmentManager().beginTransaction().add(R.id.rl_student_fragment, remindFragment, "Remind").commit();
    }

    private AboutUsFragment aboutUsFragment;
    private boolean isOpenAboutUs = false;

    /**
     * 展开关于我们页面，已展开时返回null
     */
    public AboutUsFragment showAboutUs(String classname) {
        // Returns null when not attached or already open; isOpenAboutUs blocks a second panel
        // until closeAboutUs resets it.
        if (!isAdded()) {
            return null;
        }
        if (!isOpenAboutUs) {
            aboutUsFragment = new AboutUsFragment(classname);
            getChildFragmentManager().beginTransaction().add(R.id.rl_student_fragment, aboutUsFragment, "aboutUs").commit();
            isOpenAboutUs = true;
            return aboutUsFragment;
        } else {
            return null;
        }

    }

    /**
     * 关闭关于我们页面
     */
    public void closeAboutUs() {
        // Resets the flag only when a panel exists, so closing twice does nothing the second time.
        if (isOpenAboutUs && aboutUsFragment != null) {
            aboutUsFragment.closeAboutUs();
            isOpenAboutUs = false;
        }
    }

    private ResponderFragment responderFragment;

    /**
     * 抢答器功能
     */
    public void showResponderView() {
        responderFragment = new ResponderFragment(schoolSubGroupStudent);
        getChildFragmentManager().beginTransaction().add(R.id.rl_student_fragment, responderFragment, "Responder").commit();

    }

    /**
     * Forwards responder updates only after showResponderView has created the panel; before that
     * they are ignored.
     */
    public void updateTime(String name, int time) {
        if (responderFragment != null) {
            responderFragment.updateData(name, time);
        }

    }

    /**
     * 改变学生在线状态
     */
    public synchronized void updateOnlineState(String accountNo, boolean isOnline, int onlinenum) {

        // Updates that arrive with an empty account, or before student data has loaded, are
        // dropped entirely, map entry included.
        if (StringUtil.isEmpty(accountNo) || EmptyUtils.isEmpty(this.schoolSubGroupStudent)) {
            return;
        }

        // The flag goes into the map before the count is queued, so the split triggered by that
        // count already sees it.
        onlineNum = onlinenum;
        map.put(accountNo, isOnline);
        synchronized (StudentFragment.class) {
            getQueue().add(onlinenum);
        }
    }

    private List<ListenerListBean> listenerList;

    /**
     * 改变旁听学生状态
     */
    public synchronized void updateListenerState(String student, boolean ismute, int listenternum) {
        // Ignored until setListenerList supplies a non-empty list; only entries whose account
        // number matches get the new state.
        if (EmptyUtils.isEmpty(listenerList) || StringUtil.isEmpty(student)) {
            return;
        }

        for (int i = 0; i < listenerList.size(); i++) {

            if (listenerList.get(i).getAccountNo().equals(student)) {
                listenerList.get(i).setState(ismute);
            }
        }
        synchronized (StudentFragment.class) {
            // The count is queued even when no entry matched, so the label still updates.
            getQueueListener().add(listenternum);

        }
    }

    public List<StudentDataResponse.DataBean> getStudentsList() {
        return schoolSubGroupStudent;
    }

    /**
     * Returns the live map, which updateOnlineState keeps changing.
     */
    public Map<String, Boolean> getStudntOnlineMap() {
        return map;
    }

    public List<ListenerListBean> getListenerList() {
        return listenerList;
    }

    /**
     * 设置回调
     */
    public void setOnDataResponseListener(OnDataResponseListener onDataResponse) {
        this.onDataResponse = onDataResponse;
    }

    /**
     * 设置回调
     */
    public void setOnDataListenerListener(OnDataListenerListener onDataListener) {
        this.onDataListener = onDataListener;
    }

    /**
     * Keeps the given list object itself; updateListenerState later changes its entries in place.
     */
    public void setListenerList(ArrayList<ListenerListBean> listenerList) {
        this.listenerList = listenerList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(false) lets a tick that is already running finish. The static queues outlive this
        // view, so counts added afterwards wait for the next instance's tasks.
        if (onlineTask != null) {
            onlineTask.cancel(false);
        }
        if (listenerTask != null) {
            listenerTask.cancel(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Lists are equal when they are the same reference or both null; otherwise only sizes are
     * compared, so two different lists of three elements each count as equal.
     */
    public static boolean isListEqual(List list1, List list2) {
        if (list1 == list2) return true;
        if (list1 == null && list2 == null) return true;
        if (list1 == null || list2 == null) return false;
        return list1.size() == list2.size();
    }

    private AlertDialog dialog;
}
