/*
 * Shows a class's students on a teacher's screen and lets the teacher select some of them and add
 * or subtract points. Server data arrives through setStudentData and is split into ten-slot group
 * cards plus a flat footer of ungrouped or oversized groups. Taps toggle check flags on Student
 * objects; award or subtract then copies the checked students, posts one request to the server
 * and, on success, writes to the local APIs and the performance cache. All selection state lives
 * in groupStudentList and studentList, and every rebuild of those lists goes through
 * splitStudentGroup. The Handler applies refreshes posted by the 2-second scheduled task, by
 * footer taps and by cancelAllStudentCheck.
 */
package com.norvario.education.teacher.award;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.Section;
import com.norvario.education.entity.Student;
import com.norvario.education.entity.StudentGroup;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAwardStudent;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.localapi.LocalApiAward;
import com.norvario.education.httprequest.localapi.LocalApiCurrency;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ThreadManager;
import com.norvario.education.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the award panel, including its score checkboxes, its student grid and the
 * award request flow.
 */
@SuppressLint("ValidFragment")
public class AwardFragment extends BaseFragment {

    private static final String TAG = "AwardFragment";
    Unbinder unbinder;
    @BindView(R.id.class_name)
    TextView tvClassName;
    @BindView(R.id.total_score)
    TextView totalScore;

    @BindView(R.id.iv_action_award)
    Button ivActionAward;//奖励
    @BindView(R.id.iv_action_subtraction)
    Button iv_action_subtraction;//扣分
    @BindView(R.id.iv_action_close)
    Button ivActionClose;//结课
    @BindView(R.id.btn_award)
    Button btnAward;//确认奖励
    @BindView(R.id.rl_num)
    RelativeLayout rlNum;//奖励分数布局
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.cb_one_score)
    CheckBox cbOneScore;
    @BindView(R.id.cb_two_score)
    CheckBox cbTwoScore;
    @BindView(R.id.cb_thr_score)
    CheckBox cbThrScore;
    @BindView(R.id.cb_four_score)
    CheckBox cbFourScore;
    @BindView(R.id.cb_five_score)
    CheckBox cbFiveScore;
    @BindView(R.id.tv_total_score)//合计分数
    TextView tvTotalScore;
    @BindView(R.id.award_confirm)
    RelativeLayout awardConfirm;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_top_info)
    LinearLayout llTopInfo;

    /**
     * Account ids of the students in the last request, filled in awardStudent and only logged when
     * points are deducted.
     */
    private ArrayList<String> studentId;
    /**
     * Names from the last request joined with "、", each followed by one; LocalAward drops the
     * trailing separator before building its messages.
     */
    private String studentName = "";

    private AwardSectionAdapter awardSectionAdapter;
    private List<Section> mData;
    /**
     * Raw server records from the last accepted setStudentData call, and the only source
     * splitStudentGroup rebuilds from.
     */
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    /**
     * Groups shown as cards in the grid; each group holds its own Student objects, whose check
     * flags are the selection.
     */
    private List<StudentGroup> groupStudentList = new ArrayList<>();
    /**
     * Students from ungrouped records or from groups of more than ten, drawn in the footer;
     * Handler message 1002 uses indices into this list.
     */
    private List<Student> studentList = new ArrayList<>();
    /**
     * Snapshot of the checked students taken by getAwardStudent just before a request, so clearing
     * selections afterwards does not change what is sent.
     */
    private List<Student> students;


    private static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Static, so the 3-second throttle is shared by both buttons and by every instance of this
     * fragment.
     */
    private static long lastClickTime;

    /**
     * True once the teacher taps any student and false again when award or subtract passes
     * validation; while true, setStudentData ignores new data so the selection is not wiped.
     */
    private boolean isAward = false;
    /**
     * Sum of the checked score boxes, kept by the checkbox listener; it starts at 3 because box
     * three is pre-checked, and it ranges from 0 to 15.
     */
    private int awardScore = 3;
    /**
     * Static request queue; the scheduled task in onCreateView turns any non-empty content into
     * one list refresh and then swaps in a new empty list.
     */
    private static LinkedList<Integer> queue = new LinkedList<>();

    public synchronized static LinkedList<Integer> getQueue() {
        return queue;
    }

    public synchronized static void setQueue(LinkedList<Integer> queue) {
        AwardFragment.queue = queue;
    }

    private AwardStudentViewAdapter awardStudentViewAdapter;

    private ScheduledFuture<?> refreshTask;

    /**
     * Returns true (the tap is allowed) when at least 3000 ms have passed since the previous call,
     * despite the name. Every call updates lastClickTime, even a rejected one, so repeated taps
     * keep pushing the window out. Example: with calls at t=10000, 11000 and 13500 ms, the first
     * passes, the second fails (1000 ms gap) and the third also fails, because its gap is measured
     * from 11000 and is only 2500 ms.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.award_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Box three is checked before setCheckListener attaches the listener, so this does not
        // fire it; awardScore stays at 3, matching the label set below, and is not counted again
        // to 6.
        cbThrScore.setChecked(true);
        ivActionClose.setVisibility(View.GONE);
        tvTotalScore.setText("总计：3分");

        // Two group cards per row.
        GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridManager);
        setCheckListener();


        // Runs every 2 seconds on a single background thread. It only posts message 1001, so the
        // list rebuild itself happens on the handler's thread. Any number of queue entries within
        // one tick produce a single refresh.
        refreshTask = ThreadManager.getInstance().getSingleThreadScheduledExecutor().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                synchronized (queue) {
                    if (getQueue().size() == 0) {
                        return;
                    }
                    Message message = new Message();
                    message.what = 1001;
                    handler.sendMessage(message);
                    setQueue(new LinkedList<Integer>());
                }
            }
        }, 0, 2, TimeUnit.SECONDS);

        return view;
    }

    /**
     * Entry point for fresh roster data. The data is dropped when the fragment is detached or
     * while a selection is in progress. The class name is updated before the empty-data check, so
     * an empty roster still shows its name. On the first call the adapter is created. Later calls
     * reuse it, replace its footer and refresh it.
     */
    public void setStudentData(List<StudentDataResponse.DataBean> studentData, String className) {
        if(!isAdded()){
            return;
        }
        if (isAward) {
            return;
        }
        this.schoolSubGroupStudent = studentData;
        if (StringUtil.isNotEmpty(className)) {
            this.tvClassName.setText(className);
        }
        // With no records, nothing is rebuilt, so the grid keeps showing the previous lists.
        if (this.schoolSubGroupStudent == null || this.schoolSubGroupStudent.size() == 0) {
            return;
        }

        // Rebuilds both lists in place. The adapter was given groupStudentList itself, so
        // notifyDataSetChanged shows the new groups without passing the list again.
        splitStudentGroup();
        if (awardStudentViewAdapter != null) {
            awardStudentViewAdapter.removeAllFooterView();
            View footerView = getStudentFlexbox(getActivity(), studentList);
            if (footerView != null) {
                awardStudentViewAdapter.addFooterView(footerView);
            }
            awardStudentViewAdapter.notifyDataSetChanged();
        } else {
            awardStudentViewAdapter = new AwardStudentViewAdapter(R.layout.award_student_team_list_item, groupStudentList);
            recyclerView.setAdapter(awardStudentViewAdapter);
            View footerView = getStudentFlexbox(getActivity(), studentList);
            if (footerView != null) {
                awardStudentViewAdapter.addFooterView(footerView);
            }
        }

        // Set again on every call. The ten student views map to slots 0 to 9 of the tapped group,
        // and student_table toggles the whole group.
        awardStudentViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                isAward = true;
                switch (view.getId()) {
                    case R.id.student_one:
                        changeCheck(position, 0);
                        break;
                    case R.id.student_two:
                        changeCheck(position, 1);
                        break;
                    case R.id.student_thr:
                        changeCheck(position, 2);
                        break;
                    case R.id.student_four:
                        changeCheck(position, 3);
                        break;
                    case R.id.student_five:
                        changeCheck(position, 4);
                        break;
                    case R.id.student_six:
                        changeCheck(position, 5);
                        break;
                    case R.id.student_seven:
                        changeCheck(position, 6);
                        break;
                    case R.id.student_eight:
                        changeCheck(position, 7);
                        break;
                    case R.id.student_nine:
                        changeCheck(position, 8);
                        break;
                    case R.id.student_ten:
                        changeCheck(position, 9);
                        break;
                    case R.id.student_table:
                        changeCheck(position);
                        break;
                }
            }
        });

    }

    /**
     * Builds the footer of flat students and returns null for a missing context or an empty list,
     * in which case callers add no footer. Only online students get an item view. A checked
     * student shows the selected drawable in place of the avatar.
     */
    public View getStudentFlexbox(Context context, List<Student> studentList) {
        if (context == null || studentList == null || studentList.size() == 0) {
            return null;
        }
        ImageView studentIcon = null;
        ImageView studentOnline = null;
        TextView studentName = null;

        View flexView = LayoutInflater.from(context).inflate(R.layout.no_group_student_flexbox_view, null);
        FlexboxLayout flexboxLayout = flexView.findViewById(R.id.flexbox);
        for (int i = 0; i < studentList.size(); i++) {
            if (studentList.get(i).isOnline()) {
                View mItemView = LayoutInflater.from(context).inflate(R.layout.not_grouped_student_view, null);
                studentIcon = mItemView.findViewById(R.id.student_icon);
                studentOnline = mItemView.findViewById(R.id.student_online);
                studentName = mItemView.findViewById(R.id.student_name);
                studentOnline.setVisibility(View.VISIBLE);

                if (StringUtil.isNotEmpty(studentList.get(i).getName())) {
                    studentName.setText(studentList.get(i).getName());
                }
                if (studentList.get(i).isCheck()) {
                    studentIcon.setImageResource(R.drawable.award_student_selected);
                } else {
                    ImageLoader.getInstace().loadCircleImg(context, studentIcon, studentList.get(i).getUrl());
                }
                // The captured index is the position in the full studentList, not among the drawn
                // items. Skipping offline students therefore still sends the right index to
                // changeNoGroupCheck.
                final int finalI = i;
                studentIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAward = true;
                        changeNoGroupCheck(finalI);
                    }
                });
                flexboxLayout.addView(mItemView);

            }

        }
        return flexView;
    }

    /**
     * Clears and refills both lists from schoolSubGroupStudent, creating new Student objects each
     * time. Any check flags held on the previous objects are lost, which is why setStudentData
     * skips this while isAward is set.
     */
    private void splitStudentGroup() {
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
        // Records missing either the group or its student list are skipped entirely.
        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup() == null || schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() == null) {
                continue;
            }
            // A group goes to the flat footer when it is the "未分组" bucket or has more than 10
            // students. The group card has only ten student slots, student_one to student_ten.
            // Example: a group of 12 is flattened, while a group of 10 becomes a card.
            if ("未分组".equals(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName()) || schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size() > 10) {
                for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                    Student student = new Student(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName(),
                            schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());
                    student.setUrl(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl());
                    student.setOnline(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline());

                    studentList.add(student);
                }
            } else {
                if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup() != null && schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                    StudentGroup group = new StudentGroup();
                    List<Student> list = new ArrayList<>();

                    group.setGroupName(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName());
                    for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                        Student student = new Student(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName(),
                                schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());
                        student.setUrl(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl());
                        student.setOnline(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline());
                        list.add(student);
                        group.setStudentList(list);
                    }

                    groupStudentList.add(group);
                }
            }
        }


    }

    /**
     * After unbind the bound views are cleared. Code that still runs later, such as the network
     * callbacks, must not rely on them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshTask != null) {
            refreshTask.cancel(false);
        }
        unbinder.unbind();
    }

    /**
     * Both action buttons validate in the same order: classroom binding, a non-zero score, at
     * least one checked student, then the 3-second throttle.
     */
    @OnClick({R.id.iv_action_subtraction, R.id.iv_action_award, R.id.iv_cancel, R.id.btn_award})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_action_subtraction: //扣分操作
                // In classroom mode with no classroom id, a reminder dialog is shown instead of
                // sending anything.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(getActivity());
                    return;
                }
                if (awardScore == 0) {
                    showToast("请选择扣分分数！");
                    return;
                }
                if (!isHaveChoose()) {
                    showToast("请选择扣分同学！");
                    return;
                }
                // Cleared before the throttle check, so even a rejected fast tap lets roster
                // refreshes through again.
                isAward = false;

                // getAwardStudent must run before cancelAllStudentCheck, because it reads the
                // check flags that cancelAllStudentCheck then resets. "T02" marks a deduction.
                if (isFastClick()) {
                    MobclickAgent.onEvent(getContext(), "award_less");
                    getAwardStudent();
                    showLoading();
                    awardStudent("T02");
                    // Clears selections right away rather than waiting for the request to finish.
                    // The request uses the students snapshot, so it is unaffected.
                    cancelAllStudentCheck();
                } else {
                    ToastUtils.showShortToast("你的操作太快啦！请等待3秒！");
                }
                break;
            case R.id.iv_action_award://奖励操作
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(getActivity());
                    return;
                }
                if (awardScore == 0) {
                    showToast("请选择奖励分数！");
                    return;
                }
                if (!isHaveChoose()) {
                    showToast("请选择奖励同学！");
                    return;
                }
                isAward = false;

                if (isFastClick()) {
                    //发送事件到umeng后台
                    MobclickAgent.onEvent(getContext(), "award_add");
                    getAwardStudent();
                    showLoading();
                    awardStudent("T01");
                    cancelAllStudentCheck();
                } else {
                    ToastUtils.showShortToast("你的操作太快啦！请等待3秒！");
                }

                break;
            case R.id.iv_cancel:
                awardConfirm.setVisibility(View.GONE);
                break;
        }

    }


    //需要区分是加分还是扣分
    private void awardStudent(final String type) {

        // Sends one award or deduction request for the students snapshot. "T01" adds points and
        // any other type subtracts them. It fills detailList for later local use and
        // intCounterDetailList for the server payload. Loading is hidden on every outcome. Local
        // follow-up work in LocalAward runs only on success.
        if (students == null || students.size() == 0 || getActivity() == null) {
            showToast("数据有误，奖励失败！");
            hideLoading();
            return;
        }

        // Both are reset per request, so names and ids from an earlier award do not carry over.
        this.studentId = new ArrayList<>();
        studentName = "";
        JSONObject jsonObject = new JSONObject();
        final JSONArray detailList = new JSONArray();

        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("roleType", CommonDatas.getRoleType());
            jsonObject.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("operateType", "A01");

            JSONArray intCounterDetailList = new JSONArray();
            // One pass writes each student into both arrays. detailList uses userId, userName and
            // score. The server list uses accountNo, counterValue and fixed type codes.
            for (int i = 0; i < students.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("userId", students.get(i).getStuID());
                obj.put("userName", students.get(i).getName());
                // Example: for students A and B this leaves "A、B、".
                studentName += students.get(i).getName() + "、";
                studentId.add(students.get(i).getStuID() + "");
                // An award puts awardScore as a number. A deduction puts the string "-" plus the
                // score, so a score of 4 becomes "-4".
                if (type.equals("T01")) {
                    obj.put("score", awardScore);
                } else {
                    obj.put("score", "-" + awardScore);
                }

                detailList.put(obj);

                JSONObject object = new JSONObject();
                object.put("accountNo", students.get(i).getStuID());
                object.put("originType", "O03");
                if (type.equals("T01")) {
                    object.put("counterValue", awardScore);
                } else {
                    object.put("counterValue", "-" + awardScore);
                }
                object.put("counterType", "U01");
                object.put("originObjectId", CommonDatas.getAccountId());
                intCounterDetailList.put(object);
            }
            jsonObject.put("intCounterDetailList", intCounterDetailList);
        } catch (
                JSONException e) {
            // A JSONException is only printed. The request below is still sent with whatever
            // fields were added before the failure.
            e.printStackTrace();
        }
        new ApiAwardStudent().AwardStudent(jsonObject.toString(), new ApiCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse model) {

                hideLoading();
                if (awardConfirm != null) {
                    awardConfirm.setVisibility(View.GONE);
                }
                // detailList is final and captured here. It becomes the input for both the local
                // award call and the performance cache.
                LocalAward(detailList, type);
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                showToast(msg);
                if (awardConfirm != null) {
                    awardConfirm.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                hideLoading();
                showToast("网络错误，请稍候重试！");
                if (awardConfirm != null) {
                    awardConfirm.setVisibility(View.GONE);
                }
            }
        });

    }

    //需要区分是加分还是扣分
    private void LocalAward(JSONArray detailList, final String type) {
        // Updates the performance cache first, whatever the type. An award then goes to
        // LocalApiAward and a deduction to LocalApiCurrency. Cutting the last character of
        // studentName assumes it is non-empty; awardStudent guarantees this by returning early
        // when no students are chosen.
        if (getActivity() == null) {
            return;
        }
        getPerformanceInfo(detailList);

        if (type.equals("T01")) {
            new LocalApiAward().Award(detailList.toString(), CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse model) {
                    showToast("奖励成功！");

                    TeacherLocalControlUtils.addClassroomDetailInfo("O08", "", studentName.substring(0, studentName.length() - 1) + "被老师奖励");
                }

                @Override
                public void onError(String msg) {

                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            LogUtils.i("扣分学生名单" + studentId.toString());
            // Example: with names "A、B、" and a score of 2, the message reads "很遗憾 A、B 被扣除2分".
            new LocalApiCurrency().Currency("Subtraction", "很遗憾 " + studentName.substring(0, studentName.length() - 1) + " 被扣除" + detailList.optJSONObject(0).optString("score").substring(1) + "分", "M03", CommonDatas.getAccountId(), "", new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse model) {
                    ToastUtils.showShortToast("减分成功！");
                    TeacherLocalControlUtils.addClassroomDetailInfo("O09", "", studentName.substring(0, studentName.length() - 1) + "被老师减分");
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShortToast(msg);
                }

                @Override
                public void onFailure() {

                }
            });

        }
    }


    /**
     * Collects checked students from group cards first and then from the footer list. Each is
     * copied as a new Student holding only name and account id.
     */
    private void getAwardStudent() {
        students = new ArrayList<>();

        if (EmptyUtils.isNotEmpty(groupStudentList)) {
            for (int i = 0; i < groupStudentList.size(); i++) {
                if (EmptyUtils.isNotEmpty(groupStudentList.get(i).getStudentList())) {
                    for (int j = 0; j < groupStudentList.get(i).getStudentList().size(); j++) {
                        if (groupStudentList.get(i).getStudentList().get(j).isCheck()) {
                            students.add(new Student(groupStudentList.get(i).getStudentList().get(j).getName(), groupStudentList.get(i).getStudentList().get(j).getStuID()));
                        }
                    }
                }
            }
        }

        if (EmptyUtils.isNotEmpty(studentList)) {
            for (int i = 0; i < studentList.size(); i++) {
                if (studentList.get(i).isCheck()) {
                    students.add(new Student(studentList.get(i).getName(), studentList.get(i).getStuID()));
                }
            }
        }

    }


    /**
     * One listener serves all five boxes. Each box adds its own value when checked and removes it
     * when unchecked. Example: starting from 3 (box three), checking box one gives 4 and then
     * unchecking box three gives 1. Unchecking all boxes gives 0, which the action buttons reject.
     */
    private void setCheckListener() {

        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.cb_one_score:
                        if (isChecked) {
                            awardScore += 1;
                        } else {
                            awardScore -= 1;
                        }
                        tvTotalScore.setText("总计：" + awardScore + "分");
                        break;
                    case R.id.cb_two_score:
                        if (isChecked) {
                            awardScore += 2;
                        } else {
                            awardScore -= 2;
                        }
                        tvTotalScore.setText("总计：" + awardScore + "分");
                        break;
                    case R.id.cb_thr_score:
                        if (isChecked) {
                            awardScore += 3;
                        } else {
                            awardScore -= 3;
                        }
                        tvTotalScore.setText("总计：" + awardScore + "分");
                        break;
                    case R.id.cb_four_score:
                        if (isChecked) {
                            awardScore += 4;
                        } else {
                            awardScore -= 4;
                        }
                        tvTotalScore.setText("总计：" + awardScore + "分");
                        break;
                    case R.id.cb_five_score:
                        if (isChecked) {
                            awardScore += 5;
                        } else {
                            awardScore -= 5;
                        }
                        tvTotalScore.setText("总计：" + awardScore + "分");
                        break;
                }
            }
        };

        // Attached after box three is pre-checked in onCreateView, so the start value of 3 is not
        // counted twice.
        cbOneScore.setOnCheckedChangeListener(checkedChangeListener);
        cbTwoScore.setOnCheckedChangeListener(checkedChangeListener);
        cbThrScore.setOnCheckedChangeListener(checkedChangeListener);
        cbFourScore.setOnCheckedChangeListener(checkedChangeListener);
        cbFiveScore.setOnCheckedChangeListener(checkedChangeListener);
    }


    /**
     * True if any student is checked in either the group cards or the footer list.
     */
    private boolean isHaveChoose() {
        boolean flag = false;
        if (EmptyUtils.isNotEmpty(groupStudentList)) {
            // The labelled break leaves both loops at the first checked student found.
            A:
            for (int i = 0; i < groupStudentList.size(); i++) {
                if (EmptyUtils.isNotEmpty(groupStudentList.get(i).getStudentList())) {
                    for (int j = 0; j < groupStudentList.get(i).getStudentList().size(); j++) {
                        if (groupStudentList.get(i).getStudentList().get(j).isCheck()) {
                            flag = true;
                            break A;
                        }
                    }
                }
            }
        }

        boolean flagStudentList = false;
        if (EmptyUtils.isNotEmpty(studentList)) {
            for (int i = 0; i < studentList.size(); i++) {
                if (studentList.get(i).isCheck()) {
                    flagStudentList = true;
                    break;
                }
            }
        }
        return (flag || flagStudentList) ? true : false;
    }

    /**
     * 获取课堂表现原始数据
     */
    private void getPerformanceInfo(final JSONArray detailList) {
        // Reads the "classPerformanceInfo" cache and appends the new scores only when the local
        // API answers with code "0". Errors and failures are ignored.
        if (getActivity() == null) {
            return;
        }

        new LocalApiGetCache().GetCache("classPerformanceInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                if ("0".equals(model.getCode())) {
                    cachePerformanceInfo(detailList, model.getValue());
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     * Turns each entry of detailList into one performance record and appends it to the cached
     * array. The whole array is then written back under the same key.
     */
    private void cachePerformanceInfo(JSONArray detailList, String value) {

        if (detailList == null || detailList.length() == 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        JSONArray jsonArray = null;
        try {
            // An empty cache comes back as "{}", which cannot be parsed as a JSONArray, so it is
            // treated as an empty array.
            if ("{}".equals(value)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(value);
            }

            for (int i = 0; i < detailList.length(); i++) {
                JSONObject jsonObject = new JSONObject();
                JSONObject obj1 = new JSONObject();
                JSONObject obj2 = new JSONObject();

                jsonObject.put("userId", detailList.getJSONObject(i).optString("userId"));
                jsonObject.put("userName", detailList.getJSONObject(i).optString("userName"));
                // With org.json, putting null removes the key, so personalInfo does not appear in
                // the stored record.
                jsonObject.put("personalInfo", null);

                obj1.put("name", "课堂表现");

                obj2.put("Type", "A04");
                // optString turns the score into a string, so an award of 3 is stored as "3" and a
                // deduction as "-3".
                obj2.put("score", detailList.getJSONObject(i).optString("score"));

                obj1.put("personalBoardInfo", obj2);
                jsonObject.put("perPerformanceInfo", obj1);
                jsonArray.put(jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Non-null here means parsing succeeded. If a later put throws, the records added up to
        // that point are still written back.
        if (jsonArray == null) {
            return;
        }

        LocalControlUtils.emptyClassInfo("classPerformanceInfo", jsonArray.toString());

    }

    /**
     * Toggles one student in one group card. position is the card index and postionC is the slot
     * from the tapped view id. Only that card is redrawn.
     */
    public void changeCheck(int position, int postionC) {

        if (groupStudentList.get(position).getStudentList().get(postionC).isCheck()) {
            groupStudentList.get(position).getStudentList().get(postionC).setCheck(false);
            awardStudentViewAdapter.notifyItemChanged(position);
        } else {
            groupStudentList.get(position).getStudentList().get(postionC).setCheck(true);
            awardStudentViewAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Toggles the group's own flag and copies the new value to every online member. Offline
     * members keep their flag, so a group check never selects an absent student.
     */
    public void changeCheck(int position) {
        if (groupStudentList.get(position).isGroupCheck()) {
            groupStudentList.get(position).setGroupCheck(false);
            for (int i = 0; i < groupStudentList.get(position).getStudentList().size(); i++) {
                if (groupStudentList.get(position).getStudentList().get(i).isOnline()) {
                    groupStudentList.get(position).getStudentList().get(i).setCheck(false);
                }
            }
            awardStudentViewAdapter.notifyItemChanged(position);
        } else {
            groupStudentList.get(position).setGroupCheck(true);
            for (int i = 0; i < groupStudentList.get(position).getStudentList().size(); i++) {
                if (groupStudentList.get(position).getStudentList().get(i).isOnline()) {
                    groupStudentList.get(position).getStudentList().get(i).setCheck(true);
                }
            }
            awardStudentViewAdapter.notifyItemChanged(position);
        }
    }

    /**
     * The footer toggle goes through the Handler. The handler rebuilds the whole footer view, so
     * the tap does not update its own item in place.
     */
    public void changeNoGroupCheck(int position) {
        Message message = new Message();
        message.what = 1002;
        message.arg1 = position;
        handler.sendMessage(message);
    }

    /**
     * Clears check flags on the raw server records and then posts 1001. The rebuild creates new
     * Student objects, which drops the selection held on the old ones. A record with a null
     * student list is skipped.
     */
    public void cancelAllStudentCheck() {
        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() == null) {
                continue;
            }
            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup() != null) {
                schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().setTeamCheck(false);
            }
            for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).setCheck(false);
            }
        }
        Message message = new Message();
        message.what = 1001;
        handler.sendMessage(message);
    }

    /**
     * Created without an explicit Looper, so messages run on the thread that constructed the
     * fragment. Message 1001 rebuilds both lists and the footer. Message 1002 toggles one footer
     * student by index and redraws the footer.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Posted by the scheduled queue task and by cancelAllStudentCheck. Neither checks
            // isAward, so a running selection is rebuilt as well.
            if (msg.what == 1001) {
                splitStudentGroup();
                if (awardStudentViewAdapter != null) {
                    awardStudentViewAdapter.removeAllFooterView();
                    View footerView = getStudentFlexbox(getActivity(), studentList);
                    if (footerView != null) {
                        awardStudentViewAdapter.addFooterView(footerView);
                    }
                }
                awardStudentViewAdapter.notifyDataSetChanged();
            }
            if (msg.what == 1002) {
                int position = msg.arg1;
                // arg1 is the full studentList index captured in getStudentFlexbox. Both branches
                // flip the flag and then rebuild the footer the same way.
                if (studentList.get(position).isCheck()) {
                    studentList.get(position).setCheck(false);
                    if (awardStudentViewAdapter != null) {
                        awardStudentViewAdapter.removeAllFooterView();
                        View footerView = getStudentFlexbox(getActivity(), studentList);
                        if (footerView != null) {
                            awardStudentViewAdapter.addFooterView(footerView);
                        }
                    }
                    awardStudentViewAdapter.notifyDataSetChanged();
                } else {
                    studentList.get(position).setCheck(true);
                    if (awardStudentViewAdapter != null) {
                        awardStudentViewAdapter.removeAllFooterView();
                        View footerView = getStudentFlexbox(getActivity(), studentList);
                        if (footerView != null) {
                            awardStudentViewAdapter.addFooterView(footerView);
                        }
                    }
                    awardStudentViewAdapter.notifyDataSetChanged();
                }

            }
            // Returns false, which reports that the message was not consumed.
            return false;
        }
    });
}
