/*
 * Shows a floating panel where a teacher picks students and a point value, then adds or deducts
 * those points. getAwardView inflates and binds the panel and starts a background Handler, and
 * setStudentData must run next to fill the group grid and the footer of ungrouped students. Taps
 * on students toggle check flags on the shared Student objects. Tapping award or deduct gathers
 * the checked students, posts the scores to the remote API and, on success, to the local award or
 * currency API and the cached class performance list. It then clears every selection by rebuilding
 * the lists through a message relayed from the background handler to handlerMain.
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
import com.norvario.education.entity.EventBusMsg;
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
import com.norvario.education.teacher.award.AwardSectionAdapter;
import com.norvario.education.teacher.award.AwardStudentViewAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 /**
 * 奖励悬浮窗
 */
 public class FloatAward {
    //用于限制快速点击操作
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Time of the last isFastClick call; it is static, so every FloatAward instance shares one
     * throttle window.
     */
    private static long lastClickTime;
    /**
     * Sum of the checked score boxes. It starts at 3 because getAwardView checks the three-point
     * box before the listener that keeps this sum is attached.
     */
    private int awardScore = 3;
    private Activity activity;
    private Context context;
    /**
     * Names of the students in the last request, each followed by "、", built in awardStudent and
     * trimmed of the final separator when the local success messages are written.
     */
    private String studentName;

    @BindView(R.id.class_name)
    TextView TVclassName;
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
    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    @BindView(R.id.total_score)
    TextView totalScore;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_action_close)
    ImageView ivActionClose;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.rl_num)
    RelativeLayout rlNum;
    @BindView(R.id.award_confirm)
    RelativeLayout awardConfirm;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.btn_award)
    Button btnAward;
    @BindView(R.id.btn_award_narrow)
    ImageView btn_award_narrow;

    @BindView(R.id.ll_top_info)
    LinearLayout llTopInfo;

    Unbinder unbinder;


    private AwardSectionAdapter awardSectionAdapter;
    private List<Section> mData = null;
    /**
     * Raw group and member data from the last setStudentData call; splitStudentGroup and
     * cancelAllStudentCheck both read it, so both need setStudentData to have run first.
     */
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    private AwardStudentViewAdapter awardStudentViewAdapter;
    /**
     * Data list handed to awardStudentViewAdapter. It is cleared and refilled in place, never
     * replaced after setStudentData, so the adapter keeps seeing the current groups.
     */
    private List<StudentGroup> groupStudentList = new ArrayList<>();
    /**
     * Students of the "未分组" group or of any group with more than ten members, shown in the flexbox
     * footer; the footer click handlers hold indexes into this list.
     */
    private List<Student> studentList = new ArrayList<>();
    /**
     * Snapshot of the checked students, taken by getAwardStudent just before awardStudent builds
     * the request from it.
     */
    private List<Student> students;
    /**
     * Handler on a background HandlerThread; it only copies incoming messages on to handlerMain.
     */
    private Handler handler;
    private static HandlerThread handlerThread;
    @BindView(R.id.iv_action_award)
    Button ivActionAward;
    @BindView(R.id.iv_action_subtraction)
    Button iv_action_subtraction;

    /**
     * Returns true when at least MIN_CLICK_DELAY_TIME (3000 ms) has passed since the previous
     * call. For example, a call at 10000 ms after one at 8000 ms returns false.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // The timestamp is updated even when the call is rejected, so repeated taps keep pushing
        // the next allowed moment further out.
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * 入口
     */
    public View getAwardView(Context context, Activity activity) {
        // Stores both contexts for the later calls and returns the bound panel view, or null when
        // either context is missing, in which case nothing is bound.
        if (context == null || activity == null) {
            return null;
        }
        this.context = context;
        this.activity = activity;
        View view = LayoutInflater.from(context).inflate(R.layout.award_float, null, false);

        unbinder = ButterKnife.bind(this, view);

        //初始化设置分数
        cbThrScore.setChecked(true);
        ivActionClose.setVisibility(View.VISIBLE);

        tvTotalScore.setText("总计：" + 3 + "分");

        // The listener is attached after the three-point box is checked, so that initial check
        // does not fire it and push awardScore from 3 to 6.
        setCheckListener();

        // One HandlerThread, started by the first panel and shared by every later one, backs the
        // handler used by changeNoGroupCheck and cancelAllStudentCheck.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("handlerThread");
            handlerThread.start();
        }

        // 后台线程转发消息到主线程处理
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A fresh Message is built because the incoming one is still being dispatched and
                // cannot be enqueued again; only what and arg1 are carried over, since those are
                // all handlerMain reads.
                Message message = new Message();
                message.what = msg.what;
                message.arg1 = msg.arg1;
                handlerMain.sendMessage(message);
            }
        };


        return view;

    }


    /**
     * One handler for all panel buttons. The award and deduct branches share the same guard order,
     * and the throttle is checked last so a rejected validation does not use up the 3-second
     * window.
     */
    @OnClick({R.id.iv_action_close, R.id.btn_award, R.id.iv_action_award, R.id.btn_award_narrow, R.id.iv_action_subtraction, R.id.iv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_award_narrow:
                MobclickAgent.onEvent(activity, "float_award_norrow");
                // Posts EventBus messages with the fixed codes 3002 and 1008 for other subscribers
                // to act on; this class does not handle them itself.
                EventBus.getDefault().post(new EventBusMsg(3002, null));
                break;
            case R.id.iv_action_close:
                EventBus.getDefault().post(new EventBusMsg(1008, null));
                break;

            case R.id.iv_cancel:
                awardConfirm.setVisibility(View.GONE);
                break;
            case R.id.iv_action_award:
                // In classroom mode the action is blocked until a classroom id other than 0 is
                // set, and a reminder dialog is shown instead.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(activity);
                    return;
                }
                if (awardScore == 0) {
                    ToastUtils.showShortToast("请选择奖励分数！");
                    return;
                }
                if (!isHaveChoose()) {
                    ToastUtils.showShortToast("请选择奖励同学！");
                    return;
                }

                if (FloatAward.isFastClick()) {

                    MobclickAgent.onEvent(activity, "award_add");

                    // The order is fixed: the checked students are captured into students, then
                    // the request JSON is built from them, then the selections are cleared. The
                    // request body is already built before the clearing starts, so clearing right
                    // away does not change what is sent.
                    getAwardStudent();
                    awardStudent("T01");
                    cancelAllStudentCheck();

                } else {
                    ToastUtils.showShortToast("你的操作太快啦！请等待3秒！");
                }

                break;

            case R.id.iv_action_subtraction:
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(activity);
                    return;
                }
                if (awardScore == 0) {
                    ToastUtils.showShortToast("请选择扣分分数！");
                    return;
                }
                if (!isHaveChoose()) {
                    ToastUtils.showShortToast("请选择扣分同学！");
                    return;
                }
                if (FloatAward.isFastClick()) {

                    MobclickAgent.onEvent(activity, "award_less");

                    getAwardStudent();
                    awardStudent("T02");
                    cancelAllStudentCheck();
                } else {
                    ToastUtils.showShortToast("你的操作太快啦！请等待3秒！");
                }

                break;

        }
    }


    /**
     * 监听设置
     */
    private void setCheckListener() {
        // A single listener for all five boxes. It adds a box's face value when the box is checked
        // and subtracts it when unchecked, so awardScore is always the sum of the checked boxes.
        // For example, with one, two and three checked it is 1+2+3=6, and unchecking all gives 0,
        // which the award and deduct buttons reject.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.cb_one_score:

                        if (isChecked) {
                            awardScore = awardScore + 1;
                        } else {
                            awardScore = awardScore - 1;
                        }
                        tvTotalScore.setText("总计：" + awardScore + "分");
                        break;
                    case R.id.cb_two_score:
                        if (isChecked) {
                            awardScore = awardScore + 2;
                        } else {
                            awardScore = awardScore - 2;
                        }
                        tvTotalScore.setText("总计：" + awardScore + "分");
                        break;
                    case R.id.cb_thr_score:
                        if (isChecked) {
                            awardScore = awardScore + 3;
                        } else {
                            awardScore = awardScore - 3;
                        }
                        tvTotalScore.setText("总计：" + awardScore + "分");
                        break;
                    case R.id.cb_four_score:
                        if (isChecked) {
                            awardScore = awardScore + 4;
                        } else {
                            awardScore = awardScore - 4;
                        }
                        tvTotalScore.setText("总计：" + awardScore + "分");
                        break;
                    case R.id.cb_five_score:
                        if (isChecked) {
                            awardScore = awardScore + 5;
                        } else {
                            awardScore = awardScore - 5;
                        }
                        tvTotalScore.setText("总计：" + awardScore + "分");
                        break;
                }
            }
        };
        cbOneScore.setOnCheckedChangeListener(listener);
        cbTwoScore.setOnCheckedChangeListener(listener);
        cbThrScore.setOnCheckedChangeListener(listener);
        cbFourScore.setOnCheckedChangeListener(listener);
        cbFiveScore.setOnCheckedChangeListener(listener);
    }


    /**
     * 设置学生数据
     */

    public void setStudentData(List<StudentDataResponse.DataBean> data, String className) {
        // The reference is kept even when it is null or empty, but in that case the lists and the
        // adapter are not built.
        this.schoolSubGroupStudent = data;

        if (StringUtil.isNotEmpty(className)) {
            TVclassName.setText(className);
        }

        if (schoolSubGroupStudent == null || schoolSubGroupStudent.size() == 0) {
            return;
        }


        splitStudentGroup();

        // Groups show in a two-column grid. The adapter holds groupStudentList itself, so later
        // in-place refills show up after a notify call.
        awardStudentViewAdapter = new AwardStudentViewAdapter(R.layout.award_student_team_list_item, groupStudentList);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(awardStudentViewAdapter);

        // Ungrouped students become a footer view under the grid. No footer is added when none of
        // them exists.
        View view = getStudentFlexbox(context, studentList);
        if (view != null) {
            awardStudentViewAdapter.addFooterView(view);
        }

        // Each member slot id maps to a member index 0 to 9 within the tapped group, while
        // student_table toggles every online member of that group.
        awardStudentViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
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
     * 未分组学生的选择列表
     */

    public View getStudentFlexbox(Context context, List<Student> noGroupStudentList) {

        // Returns null when there is nothing to draw. Callers then skip adding a footer.
        if (context == null || noGroupStudentList == null || noGroupStudentList.size() == 0) {
            return null;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.no_group_student_flexbox_view, null);
        FlexboxLayout flex = view.findViewById(R.id.flexbox);

        for (int j = 0; j < noGroupStudentList.size(); j++) {
            // Only online students get a view, but each click handler keeps the student's index in
            // the full list. For example, with [offline, online] the single view passes 1 to
            // changeNoGroupCheck.
            if (noGroupStudentList.get(j).isOnline()) {
                View view1 = LayoutInflater.from(context).inflate(R.layout.not_grouped_student_view, null);
                ImageView ivImage = view1.findViewById(R.id.student_icon);
                ImageView ivOnline = view1.findViewById(R.id.student_online);
                TextView textView = view1.findViewById(R.id.student_name);
                ivOnline.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmpty(noGroupStudentList.get(j).getName())) {
                    textView.setText(noGroupStudentList.get(j).getName());
                }
                // A checked student shows the selected drawable instead of the avatar, which is
                // why the footer is rebuilt after each toggle.
                if (noGroupStudentList.get(j).isCheck()) {
                    ivImage.setImageResource(R.drawable.award_student_selected);
                } else {
                    ImageLoader.getInstace().loadCircleImg(context, ivImage, noGroupStudentList.get(j).getUrl());
                }
                int finalJ = j;
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeNoGroupCheck(finalJ);
                    }
                });
                flex.addView(view1);
            }
        }
        return view;
    }

    /**
     * 拆分小组与成员
     */

    private void splitStudentGroup() {
        // Both lists are cleared rather than replaced when they already exist, which keeps the
        // adapter bound to groupStudentList.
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
        // A group goes into the flat studentList when its name is "未分组" or it has more than ten
        // members, matching the ten member slot ids handled in setStudentData. For example, a
        // group with 12 members lands in the footer. Entries whose group or member list is null
        // are skipped. Every pass builds new Student objects, so check flags held by the previous
        // ones are not carried over.
        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {

            //未分组
            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup() != null && schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null && ("未分组".equals(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName()) || schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size() > 10)) {
                //未分组学生
                for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                    Student student = new Student(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName(), schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());
                    student.setUrl(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl());
                    student.setOnline(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline());
                    studentList.add(student);
                }

            } else if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup() != null && schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                //构造新数据
                StudentGroup studentGroup = new StudentGroup();
                List<Student> newStudents = new ArrayList<>();
                // Every other group becomes one grid item with its name and its members in their
                // original order.
                studentGroup.setGroupName(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName());

                for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                    Student student = new Student(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName(), schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());
                    student.setUrl(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl());
                    student.setOnline(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline());
                    newStudents.add(student);
                    studentGroup.setStudentList(newStudents);
                }
                groupStudentList.add(studentGroup);

            }
        }
    }

    /**
     * 奖励同学
     */
    private void awardStudent(String operateType) {
        // students must have been filled by getAwardStudent. An empty snapshot or a missing
        // context shows a failure toast and sends nothing.
        if (this.students == null || this.students.size() == 0 || context == null) {
            ToastUtils.showShortToast("数据有误，奖励失败！");
            return;
        }
        // Resetting the name list here keeps earlier requests' names out of the success messages.
        studentName = "";
        JSONObject jsonObject1 = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // The request carries the fixed interface credentials, the teacher's role, school and
            // account, plus one counter entry per student.
            jsonObject1.put("interUser", "runLfb");
            jsonObject1.put("interPwd", InterfaceParameters.interPwd);
            jsonObject1.put("roleType", CommonDatas.getRoleType());
            jsonObject1.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            jsonObject1.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject1.put("operateType", "A01");

            JSONArray jsonArray1 = new JSONArray();
            for (int i = 0; i < students.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", students.get(i).getStuID());
                jsonObject.put("userName", students.get(i).getName());
                studentName += (students.get(i).getName() + "、");
                // T01 sends the positive score as a number. Any other type sends it as a string
                // with a leading minus. For example, awardScore 3 gives 3 or "-3".
                if (operateType.equals("T01")) {
                    jsonObject.put("score", awardScore);
                } else {
                    jsonObject.put("score", "-" + awardScore);
                }
                jsonArray.put(jsonObject);



                // The counter entries go into intCounterDetailList for the remote call. The
                // parallel jsonArray of userId, userName and score is not sent here; it is kept
                // for LocalAward.
                JSONObject counterJson = new JSONObject();
                counterJson.put("accountNo", students.get(i).getStuID());
                counterJson.put("originType", "O03");
                if (operateType.equals("T01")) {
                    counterJson.put("counterValue", awardScore);
                } else {
                    counterJson.put("counterValue", "-" + awardScore);
                }
                counterJson.put("counterType", "U01");
                counterJson.put("originObjectId", CommonDatas.getAccountId());
                jsonArray1.put(counterJson);
            }
            jsonObject1.put("intCounterDetailList", jsonArray1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.file("奖励学生列表" + jsonObject1.toString());
        // Every outcome hides the confirm panel. Only a successful response goes on to the local
        // award, deduction and cache updates.
        new ApiAwardStudent().AwardStudent(jsonObject1.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                awardConfirm.setVisibility(View.GONE);
                LocalAward(jsonArray, operateType);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast(msg);
                LogUtils.file("奖励失败！" + msg);
                awardConfirm.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("网络错误，请稍候重试！");
                awardConfirm.setVisibility(View.GONE);
            }
        });
    }


    private void LocalAward(JSONArray students, String operateType) {
        if (context == null) {
            return;
        }
        // The cache merge runs on every successful award or deduction, before and independent of
        // the local award or currency call.
        getPerformanceInfo(students);
        // T01 passes the score array to the local award API. Any other type sends a deduction
        // message through the currency API with the names and the score it sent instead.
        if (operateType.equals("T01")) {
            new LocalApiAward().Award(students.toString(), CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse model) {
                    ToastUtils.showShortToast("奖励成功！");
                    // studentName ends with "、", and substring drops that last character. For
                    // example, "A、B、" becomes "A、B" before the classroom log entry is added.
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
            new LocalApiCurrency().Currency("Subtraction", "很遗憾 " + studentName.substring(0, studentName.length() - 1) + " 被扣除" + students.optJSONObject(0).optString("score").substring(1) + "分", "M03", CommonDatas.getAccountId(), "", new ApiCallback<BaseResponse>() {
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
     * 获取已选学生
     */

    private void getAwardStudent() {
        // Selections are read fresh on each call, group members first and then ungrouped students.
        // Each entry is a new Student holding only name and id.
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
     * 判断是否已选择学生
     */
    private boolean isHaveChoose() {
        // True when any group member or any ungrouped student is checked. The break only ends the
        // inner loop, but the flag stays set once found.
        boolean isSelect = false;

        if (EmptyUtils.isNotEmpty(groupStudentList)) {
            for (int i = 0; i < groupStudentList.size(); i++) {
                if (EmptyUtils.isNotEmpty(groupStudentList.get(i).getStudentList())) {
                    for (int j = 0; j < groupStudentList.get(i).getStudentList().size(); j++) {
                        if (groupStudentList.get(i).getStudentList().get(j).isCheck()) {
                            isSelect = true;
                            break;
                        }
                    }
                }
            }
        }

        if (EmptyUtils.isNotEmpty(studentList)) {
            for (int i = 0; i < studentList.size(); i++) {
                if (studentList.get(i).isCheck()) {
                    isSelect = true;
                    break;
                }
            }
        }


        return isSelect;
    }


    /**
     * 获取本班课堂表现缓存
     */
    private void getPerformanceInfo(JSONArray jsonArray) {
        if (context == null) {
            return;
        }
        // Reads the cached class performance list. Only a reply with code "0" is merged with the
        // new scores.
        new LocalApiGetCache().GetCache("classPerformanceInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                if ("0".equals(model.getCode())) {
                    cachePerformanceInfo(jsonArray, model.getValue());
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

    private void cachePerformanceInfo(JSONArray newJsonArray, String value) {
        // Nothing is written back when there are no new scores or the context is gone.
        if (newJsonArray == null || newJsonArray.length() == 0) {
            return;
        }
        if (context == null) {
            return;
        }

        JSONArray jsonArray = null;
        try {
            //无缓存数据
            if ("{}".equals(value)) {
                // The cache value "{}" means no entries yet, so the list starts empty. Any other
                // value must parse as a JSON array. If parsing fails, the exception is caught,
                // jsonArray stays null and the cache is left unchanged.
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(value);
            }

            // Each scored student gets a new record added to the end, with the score kept as a
            // string such as "3" or "-3". Existing records for the same user are not updated.
            for (int i = 0; i < newJsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();

                jsonObject.put("userId", newJsonArray.getJSONObject(i).optString("userId"));
                jsonObject.put("userName", newJsonArray.getJSONObject(i).optString("userName"));
                // org.json removes a key when it is put with null, so the stored record has no
                // personalInfo field.
                jsonObject.put("personalInfo", null);

                jsonObject1.put("name", "课堂表现");
                jsonObject2.put("Type", "A04");
                jsonObject2.put("score", newJsonArray.getJSONObject(i).optString("score"));
                jsonObject1.put("personalBoardInfo", jsonObject2);
                jsonObject.put("perPerformanceInfo", jsonObject1);

                jsonArray.put(jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonArray == null) {
            return;
        }

        // The merged array replaces the cached classPerformanceInfo value.
        LocalControlUtils.emptyClassInfo("classPerformanceInfo", jsonArray.toString());
    }

    /**
     * 切换小组内单个学生的选择状态
     */
    public void changeCheck(int position, int subPosition) {
        // Toggles one member's check flag and redraws only that group's grid item. subPosition
        // must be within the group's member list.
        if (groupStudentList.get(position).getStudentList().get(subPosition).isCheck()) {
            groupStudentList.get(position).getStudentList().get(subPosition).setCheck(false);
            awardStudentViewAdapter.notifyItemChanged(position);
        } else {
            groupStudentList.get(position).getStudentList().get(subPosition).setCheck(true);
            awardStudentViewAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 选择小组成员
     */
    public void changeCheck(int position) {
        // The group flag decides the direction. Only online members follow it, so offline members
        // keep whatever check state they had.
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
     * 改变未分组学生选择
     */

    public void changeNoGroupCheck(int position) {
        // Ungrouped toggles go through the background handler so that handlerMain performs the
        // toggle and redraws the footer.
        Message message = new Message();
        message.what = 1002;
        message.arg1 = position;
        handler.sendMessage(message);

    }

    /**
     * 清理所有学生选择
     */
    public void cancelAllStudentCheck() {
        // Clears the team and member check flags on the raw response data. Entries whose member
        // list is null are skipped.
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
        // Message 1001 makes handlerMain rebuild both lists from the response data and redraw the
        // grid and footer, replacing the Student objects that held the selections.
        Message message = new Message();
        message.what = 1001;
        handler.sendMessage(message);
    }

    /**
     * Built at field initialisation, so it runs on the looper of the thread that constructed this
     * object. It handles 1001 (clear all selections) and 1002 (toggle one ungrouped student, index
     * in arg1).
     */
    private Handler handlerMain = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                //所有学生选择清除
                splitStudentGroup();
                if (awardStudentViewAdapter != null) {
                    awardStudentViewAdapter.removeAllFooterView();
                    View bottomView = getStudentFlexbox(context, studentList);
                    if (bottomView != null) {
                        awardStudentViewAdapter.addFooterView(bottomView);
                    }
                }
                awardStudentViewAdapter.notifyDataSetChanged();

            }
            if (msg.what == 1002) {
                int position = msg.arg1;
                // Flips the ungrouped student at arg1, then removes and rebuilds the whole footer
                // so the avatar or selected image matches the new state.
                if (studentList.get(position).isCheck()) {
                    studentList.get(position).setCheck(false);
                    if (awardStudentViewAdapter != null) {
                        awardStudentViewAdapter.removeAllFooterView();

                        View bottomView = getStudentFlexbox(context, studentList);
                        if (bottomView != null) {
                            awardStudentViewAdapter.addFooterView(bottomView);
                        }


                    }
                    awardStudentViewAdapter.notifyDataSetChanged();

                } else {
                    studentList.get(position).setCheck(true);
                    if (awardStudentViewAdapter != null) {
                        awardStudentViewAdapter.removeAllFooterView();

                        View bottomView = getStudentFlexbox(context, studentList);
                        if (bottomView != null) {
                            awardStudentViewAdapter.addFooterView(bottomView);
                        }
                    }
                    awardStudentViewAdapter.notifyDataSetChanged();
                }

            }

            // Returning false also lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
}
