/*
 * Builds the floating award panel that lets a teacher pick students and award them points, then
 * reports the award to the server and to the local control machine. getAwardView must run first:
 * it inflates and binds the views, sets up the score checkboxes, and starts a background handler
 * that relays messages to handlerMain. setStudentData then splits the class data into group rows
 * of up to ten students plus a footer of ungrouped students. Clicks toggle check flags on those
 * Student objects. The award button gathers the checked students, sends one request with the same
 * score for each, and rebuilds the lists with no selection.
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
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.student.adapter.AwardStudentAdapter;
import com.norvario.education.teacher.award.AwardSectionAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatAwardStudtent {
    private Context context;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.class_name)
    TextView TVclassName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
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
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.rl_num)
    RelativeLayout rlNum;
    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    @BindView(R.id.total_score)
    TextView totalScore;
    @BindView(R.id.btn_award)
    Button btnAward;
    @BindView(R.id.iv_action_award)
    Button ivActionAward;
    @BindView(R.id.iv_action_close)
    Button ivActionClose;
    @BindView(R.id.award_confirm)
    RelativeLayout awardConfirm;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_top_info)
    LinearLayout llTopInfo;
    private Activity activity;
    private AwardSectionAdapter awardSectionAdapter;
    /**
     * Held but never read or filled in the code shown here.
     */
    private List<Section> mData;
    private AwardStudentAdapter awardStudentViewAdapter;
    /**
     * Raw class data from setStudentData; splitStudentGroup and cancelAllStudentCheck both work
     * from it, so it must be set before either runs.
     */
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    /**
     * Account numbers of online students; a student counts as online only if their account number
     * equals one of these strings.
     */
    private ArrayList<String> studentLists;
    /**
     * One entry per group of ten or fewer members, each shown as a row of the grid adapter.
     */
    private List<StudentGroup> groupStudentList = new ArrayList<>();
    /**
     * Students from the group named 未分组 and from groups of more than ten members, shown together
     * in the flexbox footer; its indexes match the positions sent in 1002 messages.
     */
    private List<Student> studentList = new ArrayList<>();
    /**
     * Sum of the values of the checked score boxes, so it ranges from 0 to 15; it starts at 3 to
     * match the three-point box that getAwardView checks.
     */
    private int awardScore = 3;
    /**
     * Bound to a shared HandlerThread; it forwards every message to handlerMain.
     */
    private Handler handler;
    private static HandlerThread handlerThread;
    Unbinder unbinder;

    /**
     * Returns null without inflating anything when either argument is null, so callers must check
     * the result before adding it to a window.
     */
    public View getAwardView(Context context, Activity activity) {

        if (context == null || activity == null) {
            return null;
        }
        this.context = context;
        this.activity = activity;

        View view = LayoutInflater.from(context).inflate(R.layout.award_fragment, null, false);
        // Must come before any use of the @BindView fields; until then they are null.
        unbinder = ButterKnife.bind(this, view);

        // Runs before setCheckListener on purpose: checking the box while the listener is attached
        // would add 3 to the initial 3 and show a total of 6.
        cbThrScore.setChecked(true);
        ivActionClose.setVisibility(View.VISIBLE);
        TVclassName.setVisibility(View.INVISIBLE);
        tvTotalScore.setText("总计：" + 3 + "分");
        setCheckListener();

        // One thread, started by the first panel and shared by every later one; its looper
        // drives the handler below.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("handlerThread");
            handlerThread.start();
        }
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A fresh Message is copied because the incoming one is recycled by the Looper
                // after handleMessage returns and cannot be sent again; only what and arg1 are
                // carried over.
                Message message = new Message();
                message.what = msg.what;
                message.arg1 = msg.arg1;
                handlerMain.sendMessage(message);
            }
        };
        return view;
    }


    @OnClick({R.id.iv_cancel, R.id.iv_action_close, R.id.btn_award, R.id.iv_action_award})
    public void onViewClicked(View view) {
        // btn_award is wired to this method but has no case, so its clicks do nothing here.
        switch (view.getId()) {
            case R.id.iv_cancel:
                awardConfirm.setVisibility(View.GONE);
                break;
            case R.id.iv_action_close:
                // Code 1008 is posted on the default EventBus; whatever subscribes to it decides
                // what happens when the panel closes.
                EventBusMsg eventBusMsg = new EventBusMsg(1008, null);
                EventBus.getDefault().post(eventBusMsg);
                break;
            case R.id.iv_action_award:
                // A total of 0 means every score box is unchecked.
                if (awardScore == 0) {
                    ToastUtils.showShortToast("请选择奖励分数！");
                    return;
                }
                if (isHaveChoose()) {
                    // Order matters: getAwardStudent fills the students field that awardStudent
                    // reads, and cancelAllStudentCheck then clears the selection. The request JSON
                    // is built at once inside awardStudent, so clearing afterwards does not change
                    // what is sent.
                    getAwardStudent();
                    awardStudent();
                    cancelAllStudentCheck();
                } else {
                    ToastUtils.showShortToast("请选择奖励同学！");
                }
                break;
            default:
        }
    }

    /**
     * 设置积分Check监听
     */
    private void setCheckListener() {
        // One listener serves all five boxes and adjusts the running total by the value of the box
        // that changed. For example, with the three box checked (3), checking five gives 8, and
        // unchecking three then gives 5.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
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
                    default:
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
     * 设置学生信息
     * @param schoolSubGroupStudent
     * @param studentLists
     */
    public void setStudentData(List<StudentDataResponse.DataBean> schoolSubGroupStudent, ArrayList<String> studentLists) {
        // Both references are stored before the empty check, so later regrouping uses this data
        // even when nothing is shown.
        this.schoolSubGroupStudent = schoolSubGroupStudent;
        this.studentLists = studentLists;
        if (schoolSubGroupStudent == null || schoolSubGroupStudent.size() == 0) {
            // On empty data no adapter is created, and awardStudentViewAdapter keeps its previous
            // value, which is null on first use.
            return;
        }

        splitStudentGroup();

        awardStudentViewAdapter = new AwardStudentAdapter(R.layout.award_student_team_list_item, groupStudentList);
        // Two group rows are placed side by side in each line of the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(awardStudentViewAdapter);

        // The ungrouped students go into a single footer view, which is added only when there is
        // at least one such student.
        View studentFlexbox = getStudentFlexbox(context, studentList);
        if (studentFlexbox != null) {
            awardStudentViewAdapter.addFooterView(studentFlexbox);
        }
        awardStudentViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The ten child ids map to slot indexes 0 to 9 of the group at position, and
                // student_table toggles the whole group.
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
                    default:
                        break;
                }
            }
        });
    }


    //获取未分组的学生FlexboxView
    public View getStudentFlexbox(Context context, List<Student> studentList) {
        // Returns null for no students, so callers add a footer only when this is non-null.
        if (context == null || studentList == null || studentList.size() == 0) {
            return null;
        }
        View flexBoxView = LayoutInflater.from(context).inflate(R.layout.no_group_student_flexbox_view, null);
        FlexboxLayout flexbox = (FlexboxLayout) flexBoxView.findViewById(R.id.flexbox);

        for (int i = 0; i < studentList.size(); i++) {
            View studentView = LayoutInflater.from(context).inflate(R.layout.not_grouped_student_view, null);
            ImageView studentIcon = (ImageView) studentView.findViewById(R.id.student_icon);
            ImageView studentOnline = (ImageView) studentView.findViewById(R.id.student_online);
            TextView studentName = (TextView) studentView.findViewById(R.id.student_name);
            // An offline student's view is still added to the flexbox but hidden. Keeping one view
            // per list entry keeps the index i equal to the studentList index.
            if (studentList.get(i).isOnline()) {
                studentOnline.setVisibility(View.VISIBLE);
                studentName.setVisibility(View.VISIBLE);
                studentIcon.setVisibility(View.VISIBLE);

                if (StringUtil.isNotEmpty(studentList.get(i).getName())) {
                    studentName.setText(studentList.get(i).getName());
                }
                // A selected student shows a fixed selected drawable in place of the avatar, which
                // is how the selection becomes visible in the footer.
                if (studentList.get(i).isCheck()) {
                    studentIcon.setImageResource(R.drawable.award_student_selected);
                } else {
                    ImageLoader.getInstace().loadCircleImg(context, studentIcon, studentList.get(i).getUrl());
                }
            } else {
                studentOnline.setVisibility(View.GONE);
                studentName.setVisibility(View.GONE);
                studentIcon.setVisibility(View.GONE);
            }
            // Copied into a final local so the click listener can capture the index of this
            // iteration.
            final int position = i;
            studentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeNoGroupCheck(position);
                }
            });
            flexbox.addView(studentView);
        }

        return flexBoxView;
    }

    // 对班级学生进行分组（未分组的和10人以上的为一组，10人以下为一组）
    private void splitStudentGroup() {
        // Both lists are cleared and reused rather than replaced, so the adapter built on
        // groupStudentList keeps seeing the same list object after regrouping.
        if (studentList != null) {
            studentList.clear();
        } else {
            studentList = new ArrayList<Student>();
        }
        if (groupStudentList != null) {
            groupStudentList.clear();
        } else {
            groupStudentList = new ArrayList<StudentGroup>();
        }
        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
            // Entries with no group or no member list are skipped and appear nowhere.
            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup() == null
                    || schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() == null) {
                // 分组信息有误
            } else {
                // 判断是否为未分组，或者分组人数超过10人的  分组列表
                if ("未分组"
                        .equals(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName())
                        || schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size() > 10) {

                    // Groups named 未分组 and groups of more than ten members are flattened into the
                    // footer list, because a group row only has ten student slots. For example, a
                    // group of 12 adds 12 footer students, while a group of 6 becomes one row.
                    for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                        Student student = new Student(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName()
                                , schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());
                        student.setUrl(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl());
                        // Online state is set to false only when there is no online list at all.
                        // When the list is present but has no matching account, setOnline is not
                        // called and the student keeps the Student default.
                        if (studentLists == null || studentLists.size() == 0) {
                            student.setOnline(false);
                        } else {
                            for (String stuAccount : studentLists) {
                                if (stuAccount
                                        .equals(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo())) {
                                    student.setOnline(true);
                                }
                            }
                        }
                        studentList.add(student);
                    }

                } else if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup() != null
                        && schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {

                    // Every Student object here is new, so check flags from any earlier grouping
                    // are not carried over.
                    StudentGroup studentGroup = new StudentGroup();
                    List<Student> subStudentList = new ArrayList<>();
                    studentGroup.setGroupName(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName());

                    for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                        Student student = new Student(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName()
                                , schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());
                        student.setUrl(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl());
                        if (studentLists == null || studentLists.size() == 0) {
                            student.setOnline(false);
                        } else {
                            for (String stuAccount : studentLists) {
                                if (stuAccount
                                        .equals(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo())) {
                                    student.setOnline(true);
                                }
                            }
                        }
                        subStudentList.add(student);
                        // The same list is set again on each pass, so the group ends up holding
                        // all of its members.
                        studentGroup.setStudentList(subStudentList);
                    }
                    groupStudentList.add(studentGroup);
                }


            }
        }
    }

    /**
     * A copy of the checked students made by getAwardStudent just before each award; awardStudent
     * reads only this list.
     */
    private List<Student> students;

    // 发送奖励学生请求
    private void awardStudent() {
        // Also covers awardStudent being called without getAwardStudent having run first.
        if (students == null || students.size() == 0 || context == null) {
            ToastUtils.showShortToast("数据有误，奖励失败！");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // Entries in this array hold userId, userName and score. It is not sent to the server; it
        // is passed on to LocalAward for local caching.
        final JSONArray list = new JSONArray();
        try {
            jsonObject.put("interUser", "exampleUser");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("roleType", CommonDatas.getRoleType());
            jsonObject.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("operateType", "A01");

            JSONArray intPointCounterList = new JSONArray();
            // Every selected student gets the same awardScore. For example, two students with a
            // total of 5 give two counter entries with counterValue 5 and two list entries with
            // score 5.
            for (int i = 0; i < students.size(); i++) {
                JSONObject studentObject = new JSONObject();
                studentObject.put("userId", students.get(i).getStuID());
                studentObject.put("userName", students.get(i).getName());
                studentObject.put("score", awardScore);
                list.put(studentObject);

                JSONObject counterObject = new JSONObject();
                counterObject.put("accountNo", students.get(i).getStuID());
                counterObject.put("originType", "O03");
                counterObject.put("counterValue", awardScore);
                counterObject.put("counterType", "U01");
                counterObject.put("originObjectId", CommonDatas.getAccountId());

                intPointCounterList.put(counterObject);
            }
            // A JSONException is only printed, so the request is sent with whatever fields were
            // added before the failure.
            jsonObject.put("intCounterDetailList", intPointCounterList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.file("奖励学生列表" + list.toString());
        new ApiAwardStudent().AwardStudent(jsonObject.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                // The success toast and LocalAward depend on the flag, but the panel is hidden
                // for every onSuccess response.
                if (model.isFlag()) {
                    ToastUtils.showShortToast("奖励成功！");
                    LogUtils.file("奖励成功！");
                    LocalAward(list);
                }
                awardConfirm.setVisibility(View.GONE);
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

    /**
     * 将奖励信息缓存到主控机
     *
     * @param array 奖励数据
     */
    private void LocalAward(final JSONArray array) {
        if (context == null) {
            return;
        }
        // Both calls are asynchronous. Reading and merging the performance cache and storing the
        // award array are started together, and the code shown does not order their completion.
        getPerformanceInfo(array);
        new LocalApiAward().Award(array.toString(), CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                LogUtils.file("奖励信息缓存到主控机" + array.toString());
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
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * this object. Messages relayed from the background handler are handled there, which is where
     * the views are changed.
     */
    private Handler handlerMain = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Code 1001 regroups the class data, which replaces every Student object and so drops
            // all selection, then rebuilds the footer and refreshes the grid.
            if (msg.what == 1001) {
                splitStudentGroup();
                if (awardStudentViewAdapter != null) {
                    // The footer views are built with the check state fixed at build time, so any
                    // change in studentList needs the footer removed and rebuilt.
                    awardStudentViewAdapter.removeAllFooterView();
                    View studentFlexbox = getStudentFlexbox(context, studentList);
                    if (studentFlexbox != null) {
                        awardStudentViewAdapter.addFooterView(studentFlexbox);
                    }
                }
                awardStudentViewAdapter.notifyDataSetChanged();
            }
            // Code 1002 toggles the footer student whose index is in arg1 and rebuilds the footer
            // to show the change.
            if (msg.what == 1002) {
                int position = msg.arg1;
                if (studentList.get(position).isCheck()) {
                    studentList.get(position).setCheck(false);
                    if (awardStudentViewAdapter != null) {
                        awardStudentViewAdapter.removeAllFooterView();
                        View studentFlexbox = getStudentFlexbox(context, studentList);
                        if (studentFlexbox != null) {
                            awardStudentViewAdapter.addFooterView(studentFlexbox);
                        }
                    }
                    awardStudentViewAdapter.notifyDataSetChanged();
                } else {
                    studentList.get(position).setCheck(true);
                    if (awardStudentViewAdapter != null) {
                        awardStudentViewAdapter.removeAllFooterView();
                        View studentFlexbox = getStudentFlexbox(context, studentList);
                        if (studentFlexbox != null) {
                            awardStudentViewAdapter.addFooterView(studentFlexbox);
                        }
                    }
                    awardStudentViewAdapter.notifyDataSetChanged();
                }
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });


    /*获取将要奖励的学生列表*/
    private void getAwardStudent() {

        // A new list is made on every call, so students from an earlier award are not included
        // again.
        students = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(groupStudentList)) {
            for (int i = 0; i < groupStudentList.size(); i++) {
                if (EmptyUtils.isNotEmpty(groupStudentList.get(i).getStudentList())) {
                    for (int j = 0; j < groupStudentList.get(i).getStudentList().size(); j++) {
                        if (groupStudentList.get(i).getStudentList().get(j).isCheck()) {
                            // New Student objects are copied from the name and getStuID, so later
                            // regrouping does not change the students that will be awarded.
                            students.add(new Student(groupStudentList.get(i).getStudentList().get(j).getName(),
                                    groupStudentList.get(i).getStudentList().get(j).getStuID()));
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

    /*是否有选择奖励学生*/
    private boolean isHaveChoose() {
        // The loops keep scanning after a hit because continue does not exit them; the result is
        // true if any group or footer student is checked.
        boolean isHave = false;
        if (EmptyUtils.isNotEmpty(groupStudentList)) {
            for (int i = 0; i < groupStudentList.size(); i++) {
                if (EmptyUtils.isNotEmpty(groupStudentList.get(i).getStudentList())) {
                    for (int j = 0; j < groupStudentList.get(i).getStudentList().size(); j++) {
                        if (groupStudentList.get(i).getStudentList().get(j).isCheck()) {
                            isHave = true;
                            continue;
                        }
                    }
                }
            }
        }

        if (EmptyUtils.isNotEmpty(studentList)) {
            for (int i = 0; i < studentList.size(); i++) {
                if (studentList.get(i).isCheck()) {
                    isHave = true;
                    continue;
                }
            }
        }

        return isHave;
    }

    /**
     * 奖励后写入到本地课堂表现缓存中
     *
     * @param array 奖励数据
     */
    private void getPerformanceInfo(final JSONArray array) {
        // Performs no cache read when context is missing.
        if (context == null) {
            return;
        }
        new LocalApiGetCache().GetCache("classPerformanceInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                // Only a code of "0" leads to a merge; any other code or failure leaves the cache
                // as it was.
                if ("0".equals(model.getCode())) {
                    cachePerformanceInfo(array, model.getValue());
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
     * 课堂表现信息缓存
     *
     * @param model 奖励数据
     * @param d 已缓存的课堂表现信息
     */
    private void cachePerformanceInfo(JSONArray model, String d) {
        // An empty award array writes nothing.
        if (model == null || model.length() == 0) {

        } else {
            if (context == null) {
                return;
            }
            JSONArray jsonArray = null;
            try {
                // A stored "{}" is treated as an empty cache; any other value must parse as a JSON
                // array, or the constructor throws and jsonArray stays null.
                if ("{}".equals(d)) {
                    jsonArray = new JSONArray();
                } else {
                    jsonArray = new JSONArray(d);
                }
                // Each award adds a new entry and never merges with an entry for the same user.
                // For example, a cache with one entry and an award to two students gives three
                // entries.
                for (int i = 0; i < model.length(); i++) {
                    JSONObject userObject = new JSONObject();
                    JSONObject perPerformanceInfoObject = new JSONObject();
                    JSONObject boardInfoObject = new JSONObject();
                    userObject.put("userId", model.getJSONObject(i).optString("userId"));
                    userObject.put("userName", model.getJSONObject(i).optString("userName"));
                    // With org.json, putting a null value removes the key, so personalInfo does
                    // not appear in the output.
                    userObject.put("personalInfo", null);

                    perPerformanceInfoObject.put("name", "课堂表现");
                    boardInfoObject.put("Type", "A04");
                    // optString stores the score as a string, for example "5" and not 5.
                    boardInfoObject.put("score", model.getJSONObject(i).optString("score"));
                    perPerformanceInfoObject.put("personalBoardInfo", boardInfoObject);
                    userObject.put("perPerformanceInfo", perPerformanceInfoObject);

                    jsonArray.put(userObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null only when parsing d failed. If a later step throws, the entries added before it
            // are still written.
            if (jsonArray == null) {
                return;
            }
            LocalControlUtils.emptyClassInfo("classPerformanceInfo", jsonArray.toString());
        }
    }

    //切换小组中单个学生的选中状态
    public void changeCheck(int parPosition, int chidPosition) {
        // chidPosition must be less than the group's size, or get throws; only the changed row is
        // redrawn.
        if (groupStudentList.get(parPosition).getStudentList().get(chidPosition).isCheck()) {
            //判断是否被选中，若被选中，取消选中
            groupStudentList.get(parPosition).getStudentList().get(chidPosition).setCheck(false);
            awardStudentViewAdapter.notifyItemChanged(parPosition);
        } else {
            groupStudentList.get(parPosition).getStudentList().get(chidPosition).setCheck(true);
            awardStudentViewAdapter.notifyItemChanged(parPosition);
        }
    }

    //多人小组的小组checkbox
    public void changeCheck(int parPosition) {
        // Turning the group off unchecks every member. Turning it on checks only online members,
        // so offline students stay unchecked.
        if (groupStudentList.get(parPosition).isGroupCheck()) {
            groupStudentList.get(parPosition).setGroupCheck(false);
            //判断此时小组是否被选中，若被选中，取消选中小组中所有的学生
            for (int i = 0; i < groupStudentList.get(parPosition).getStudentList().size(); i++) {
                //已经被选中的同学也要被取消
                groupStudentList.get(parPosition).getStudentList().get(i).setCheck(false);
            }
            awardStudentViewAdapter.notifyItemChanged(parPosition);
        } else {
            // The group flag is kept apart from the member flags. If members are then unchecked
            // one by one, the group stays marked as checked, and the next group click clears
            // everyone.
            groupStudentList.get(parPosition).setGroupCheck(true);
            for (int i = 0; i < groupStudentList.get(parPosition).getStudentList().size(); i++) {
                if (groupStudentList.get(parPosition).getStudentList().get(i).isOnline()) {
                    groupStudentList.get(parPosition).getStudentList().get(i).setCheck(true);
                }
            }
            awardStudentViewAdapter.notifyItemChanged(parPosition);
        }
    }

    /**
     * The message takes a round trip through the background thread to handlerMain, which toggles
     * the student and rebuilds the footer.
     */
    public void changeNoGroupCheck(int position) {
        Message message = new Message();
        message.what = 1002;
        message.arg1 = position;
        handler.sendMessage(message);
    }


    /** 撤销所有学生的选择 */
    public void cancelAllStudentCheck(){
        // Resets the team and student check flags on the response data. An entry with a null
        // member list is skipped, and the 1001 rebuild is still sent.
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
        // The rebuild is what clears the visible selection, because splitStudentGroup replaces the
        // Student objects that hold the check flags.
        Message message = new Message();
        message.what = 1001;
        handler.sendMessage(message);
    }


}
