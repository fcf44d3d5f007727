/*
 * Builds and drives a floating panel in which a group leader picks classmates and a point value,
 * then sends an award. getAwardView must run first: it inflates and binds the layout, records the
 * context and starts a background handler whose only job is to pass what and arg1 on to
 * handlerMain, where the lists are rebuilt. setStudentData then splits the class roster into two
 * parts: the leader's own group, shown as one row of a two-column grid, and an ungrouped footer
 * holding only the current account. Pressing the award action collects the checked students, posts
 * the award, stores it in two local caches and clears the selection.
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
import com.norvario.education.entity.LeaderStudentGroup;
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
import com.norvario.education.student.adapter.LeaderAwardStudentAdapter;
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

public class FloatLeaderAwardStudtent {

    @BindView(R.id.class_name)
    TextView TVclassName;//班级名称
    @BindView(R.id.total_score)
    TextView totalScore;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_award)
    Button btnAward;
    @BindView(R.id.award_confirm)
    RelativeLayout awardConfirm;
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
    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    @BindView(R.id.iv_action_award)
    Button ivActionAward;
    @BindView(R.id.iv_action_close)
    Button ivActionClose;//取消奖励
    @BindView(R.id.rl_num)
    RelativeLayout rlNum;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.ll_top_info)
    LinearLayout llTopInfo;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    Unbinder unbinder;
    /**
     * Every regular group of ten or fewer students, rebuilt from schoolSubGroupStudent by
     * splitStudentGroup; only the group whose id equals groupId reaches the grid.
     */
    private List<StudentGroup> groupStudentList = new ArrayList<>();
    /**
     * Rows of the grid adapter. setStudentData appends one row holding copies of the own group's
     * students, and check flags for grouped students live on these copies.
     */
    private List<LeaderStudentGroup> leaderStudentGroupList = new ArrayList<>();
    /**
     * Students shown in the ungrouped footer. splitStudentGroup only ever puts the current account
     * here, and message 1002 toggles checks by index into this list.
     */
    private List<Student> studentList = new ArrayList<>();
    /**
     * Checked students gathered by getAwardStudent just before awardStudent reads them; these are
     * copies carrying only a name and an id.
     */
    private List<Student> students;
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    /**
     * Account ids treated as online; a student is marked online only when its account number is
     * found in this list.
     */
    private ArrayList<String> studentLists;
    private LeaderAwardStudentAdapter awardStudentViewAdapter;
    private Context context;
    /**
     * Subgroup id of the current account, set by splitStudentGroup when the account appears in a
     * regular group; setStudentData uses it to pick the grid's only row.
     */
    private String groupId;
    private Activity activity;
    /**
     * Sum of the checked score boxes. It starts at 3 to match the third box, which getAwardView
     * checks before the listener is attached.
     */
    private int awardScore = 3;
    /**
     * Background handler created in getAwardView. It is null until then, so changeNoGroupCheck and
     * cancelAllStudentCheck need getAwardView to have run.
     */
    private Handler handler;
    private static HandlerThread thread;

    /**
     * 获取奖励view
     */
    public View getAwardView(Context context, Activity activity) {
        // Returns null before storing anything when either argument is missing, which leaves the
        // views, context and handler unset.
        if (context == null || activity == null) {
            return null;
        }
        this.context = context;
        this.activity = activity;
        View awardView = LayoutInflater.from(context).inflate(R.layout.award_fragment, null, false);
        // Binding fills every @BindView field from awardView, so every view access below must come
        // after it.
        unbinder = ButterKnife.bind(this, awardView);
        // The third box is checked before setCheckListener runs, so this does not fire the
        // listener and awardScore keeps its initial 3, matching the total text set below.
        cbThrScore.setChecked(true);
        ivActionClose.setVisibility(View.VISIBLE);
        TVclassName.setVisibility(View.INVISIBLE);
        tvTotalScore.setText("总计：3分");
        //分数选择监听
        setCheckListener();
        // The first call starts a HandlerThread that every later panel shares. Its handler copies
        // what and arg1 into a fresh Message, since the received Message is still in use while
        // being dispatched, and sends the copy to handlerMain.
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("handlerThread");
            thread.start();
        }
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                Message message1 = new Message();
                message1.what = msg.what;
                message1.arg1 = msg.arg1;
                handlerMain.sendMessage(message1);
            }
        };
        return awardView;
    }

    /**
     * Dispatches the panel's buttons. btn_award has no case here, so a click on it does nothing in
     * this method.
     */
    @OnClick({R.id.iv_cancel, R.id.iv_action_close, R.id.btn_award, R.id.iv_action_award})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                // Only hides the confirm layout; check flags and awardScore stay as they are.
                awardConfirm.setVisibility(View.GONE);
                break;
            case R.id.iv_action_award:
                // awardScore reaches 0 when every score box is unchecked, because it is the sum of
                // the checked values.
                if (awardScore == 0) {
                    ToastUtils.showShortToast("请选择奖励分数！");
                    return;
                }
                if (!isHaveChoose()) {
                    ToastUtils.showShortToast("请选择奖励同学！");
                    return;
                }
                // Order matters here. getAwardStudent fills students, awardStudent reads that list
                // at once to build the request, and only after that does cancelAllStudentCheck
                // clear the selection and queue a rebuild.
                getAwardStudent();
                awardStudent();
                cancelAllStudentCheck();
                break;
            case R.id.iv_action_close:
                // Closing the panel is left to whoever subscribes to EventBus message 1008; this
                // class does not hide its own view.
                EventBusMsg eventBusMsg = new EventBusMsg(1008, null);
                EventBus.getDefault().post(eventBusMsg);
                break;
        }
    }

    /**
     * 分数选择监听
     */

    private void setCheckListener() {
        // One listener serves all five boxes and keeps awardScore as a running sum: checking a box
        // adds its value and unchecking subtracts it. From the initial 3, checking the five box
        // gives 8, and then unchecking the three box gives 5. The sum always stays between 0 and
        // 15.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                switch (compoundButton.getId()) {
                    case R.id.cb_one_score:
                        if (b) {
                            awardScore = awardScore + 1;
                        } else {
                            awardScore = awardScore - 1;
                        }
                        tvTotalScore.setText("总计：" + awardScore + "分");
                        break;
                    case R.id.cb_two_score:
                        if (b) {
                            awardScore = awardScore + 2;
                        } else {
                            awardScore = awardScore - 2;
                        }
                        tvTotalScore.setText("总计：" + awardScore + "分");
                        break;
                    case R.id.cb_thr_score:
                        if (b) {
                            awardScore = awardScore + 3;
                        } else {
                            awardScore = awardScore - 3;
                        }
                        tvTotalScore.setText("总计：" + awardScore + "分");
                        break;
                    case R.id.cb_four_score:
                        if (b) {
                            awardScore = awardScore + 4;
                        } else {
                            awardScore = awardScore - 4;
                        }
                        tvTotalScore.setText("总计：" + awardScore + "分");
                        break;
                    case R.id.cb_five_score:
                        if (b) {
                            awardScore = awardScore + 5;
                        } else {
                            awardScore = awardScore - 5;
                        }
                        tvTotalScore.setText("总计：" + awardScore + "分");
                        break;

                }
            }
        };
        //设置监听
        cbOneScore.setOnCheckedChangeListener(onCheckedChangeListener);
        cbTwoScore.setOnCheckedChangeListener(onCheckedChangeListener);
        cbThrScore.setOnCheckedChangeListener(onCheckedChangeListener);
        cbFourScore.setOnCheckedChangeListener(onCheckedChangeListener);
        cbFiveScore.setOnCheckedChangeListener(onCheckedChangeListener);
    }
    //填充数据
    public void setStudentData(List<StudentDataResponse.DataBean> schoolSubGroupStudent, ArrayList<String> studentLists) {
        // Both arguments are stored before the empty check, so later rebuilds and
        // cancelAllStudentCheck work on the latest roster even when nothing is drawn.
        this.schoolSubGroupStudent = schoolSubGroupStudent;
        this.studentLists = studentLists;
        if (schoolSubGroupStudent == null || schoolSubGroupStudent.size() == 0) {
            return;
        }
        // Must run first: it fills groupStudentList and studentList and sets groupId, which the
        // loop below matches against.
        splitStudentGroup();
        LeaderStudentGroup group = new LeaderStudentGroup();
        // This local list is not the students field that getAwardStudent fills for awarding.
        List<Student> students = new ArrayList<>();
        // Copies the own group's students into fresh Student objects, so check flags set later on
        // them do not touch groupStudentList. If no group matches groupId, the row is still added,
        // with no name and no students.
        for (int i = 0; i < groupStudentList.size(); i++) {
            if (groupStudentList.get(i).getGroupId().equals(groupId)) {
                for (int j = 0; j < groupStudentList.get(i).getStudentList().size(); j++) {
                    Student groupStudent = groupStudentList.get(i).getStudentList().get(j);
                    Student student = new Student(groupStudent.getName(), groupStudent.getStuID());
                    student.setUrl(groupStudent.getUrl());
                    student.setOnline(groupStudent.isOnline());
                    students.add(student);
                    group.setStudentList(students);
                    group.setGroupName(groupStudentList.get(i).getGroupName());
                }
            }
        }
        // The row is appended rather than replacing the list, so every call to this method adds
        // another row to the grid.
        leaderStudentGroupList.add(group);
        awardStudentViewAdapter = new LeaderAwardStudentAdapter(R.layout.award_student_team_list_item, leaderStudentGroupList);
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(awardStudentViewAdapter);
        // The footer shows the ungrouped list. getStudentFlexbox returns null when that list is
        // empty, and then no footer is added.
        View notGroupView = getStudentFlexbox(context, studentList);
        if (notGroupView != null) {
            awardStudentViewAdapter.addFooterView(notGroupView);
        }
        //点击事件
        awardStudentViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // student_table toggles the whole row. The ten student views map to indices 0 to 9
                // within the row, which matches splitStudentGroup treating any group of more than
                // ten as ungrouped.
                switch (view.getId()) {
                    case R.id.student_table: //分组选择按钮
                        changeCheck(position);
                        break;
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
                }
            }
        });
    }

    /**
     * 未分组的学生flexbox
     */
    public View getStudentFlexbox(Context context, List<Student> studentList) {
        // Returns null for a missing context or an empty list, so callers add a footer only when
        // there is someone to show.
        if (context == null || studentList == null || studentList.size() == 0) {
            return null;
        }
        // The views are built once from the current check flags. A changed flag shows only after
        // the whole flexbox is rebuilt, which is what handlerMain does.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.no_group_student_flexbox_view, null);
        FlexboxLayout flexboxLayout = layoutView.findViewById(R.id.flexbox);
        for (int i = 0; i < studentList.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.not_grouped_student_view, null);
            ImageView iconView = view.findViewById(R.id.student_icon);
            ImageView onlineView = view.findViewById(R.id.student_online);
            TextView nameView = view.findViewById(R.id.student_name);
            // An offline student still gets a child view, but all its parts are GONE, so it takes
            // no visible space and cannot be clicked.
            if (studentList.get(i).isOnline()) {
                onlineView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmpty(studentList.get(i).getName())) {
                    nameView.setText(studentList.get(i).getName());
                }
                // A checked student shows the selected drawable in place of the avatar.
                if (studentList.get(i).isCheck()) {
                    iconView.setImageResource(R.drawable.award_student_selected);
                } else {
                    ImageLoader.getInstace().loadCircleImg(context, iconView, studentList.get(i).getUrl());
                }
            } else {
                onlineView.setVisibility(View.GONE);
                nameView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
            }
            // The loop index is copied into a final local, so each click listener sends its own
            // student's position in studentList.
            final int j = i;
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeNoGroupCheck(j);
                }
            });
            flexboxLayout.addView(view);
        }
        return layoutView;
    }

    /**
     * 将学生列表分组 未分组的放在studentList 已分组的放在groupStudentList
     */
    private void splitStudentGroup() {
        // Both lists are emptied before refilling, so repeated calls do not duplicate entries.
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
        // Each roster entry has one of three outcomes: skipped, reduced to an ungrouped own entry,
        // or kept as a regular group.
        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
            // Entries missing either the subgroup or its student list are skipped entirely.
            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup() == null
                    || schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() == null) {

            } else if ("未分组".equals(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName())
                    || schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size() > 10) {
                //未分组 case
                for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                    //只加入本人
                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo()
                            .equals(CommonDatas.getAccountId())) {
                        // A group named 未分组, or any group with more than ten students, is treated
                        // as ungrouped, and only the current account's own entry is kept from it.
                        // For example, a 12-student group contributes just one Student, the
                        // current account, to studentList.
                        Student student = new Student(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName(),
                                schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());
                        student.setUrl(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl());
                        //从设备列表中查找是在线的
                        if (studentLists != null && studentLists.size() != 0) {
                            // online is set true only on a match and set false only when the id
                            // list is empty. With a non-empty list and no match, the Student keeps
                            // whatever online value it was constructed with.
                            for (String userid : studentLists) {
                                if (userid.equals(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo())) {
                                    student.setOnline(true);
                                }
                            }
                        } else {
                            student.setOnline(false);
                        }
                        studentList.add(student);
                    }
                }
            } else if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup() != null
                    && schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                // Both parts are non-null by this point, so every remaining entry becomes a
                // regular group holding all its students.
                StudentGroup studentGroup = new StudentGroup();
                List<Student> list = new ArrayList<>();
                studentGroup.setGroupName(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName());
                studentGroup.setGroupId(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupId());
                for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                    //记录本人所在组
                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo()
                            .equals(CommonDatas.getAccountId())) {
                        // groupId comes from the matching student entry's own subgroupId. This is
                        // the only place it is assigned and it is never cleared, so an earlier
                        // value stays when the account is not found.
                        groupId = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getSubgroupId();
                    }
                    Student student = new Student(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName(),
                            schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());
                    student.setUrl(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl());
                    if (studentLists != null && studentLists.size() != 0) {
                        for (String userid : studentLists) {
                            if (userid.equals(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo())) {
                                student.setOnline(true);
                            }
                        }
                    } else {
                        student.setOnline(false);
                    }
                    list.add(student);
                    studentGroup.setStudentList(list);
                }
                groupStudentList.add(studentGroup);
            }
        }
    }

    /**
     * 接口奖励
     */
    private void awardStudent() {
        // Also rejects the call when getAwardStudent found nobody, although isHaveChoose normally
        // catches that first.
        if (students == null || students.size() == 0||context ==null) {
            ToastUtils.showShortToast("数据有误，奖励失败！");
            return;
        }
        // Builds two payloads in one pass. object is the server request, and list carries userId,
        // userName and score for the local award and the performance cache.
        JSONObject object = new JSONObject();
        JSONArray list = new JSONArray();
        try {
            object.put("interUser", "INTER_USER_PLACEHOLDER");
            object.put("interPwd", InterfaceParameters.interPwd);
            object.put("roleType", CommonDatas.getRoleType());
            object.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            object.put("operateAccountNo", CommonDatas.getAccountId());
            object.put("operateType", "A01");
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < students.size(); i++) {
                JSONObject object1 = new JSONObject();
                object1.put("userId", students.get(i).getStuID());
                object1.put("userName", students.get(i).getName());
                object1.put("score", awardScore);
                list.put(object1);

                JSONObject object2 = new JSONObject();
                object2.put("accountNo", students.get(i).getStuID());
                // Each counter entry credits the same awardScore to the student and records the
                // current account as originObjectId.
                object2.put("originType", "O03");
                object2.put("counterValue", awardScore);
                object2.put("counterType", "U01");
                object2.put("originObjectId", CommonDatas.getAccountId());
                jsonArray.put(object2);
            }
            object.put("intCounterDetailList", jsonArray);

        } catch (JSONException e) {
            // A JSON error is only printed; the request below is still sent with whatever fields
            // were added before the error.
            e.printStackTrace();
        }
        LogUtils.file("奖励学生列表" + list.toString());
        ApiAwardStudent awardStudent = new ApiAwardStudent();
        // The request is asynchronous, so cancelAllStudentCheck runs before any of these
        // callbacks.
        awardStudent.AwardStudent(object.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // Any success response hides the confirm layout; only a set flag updates the local
                // caches.
                if (result.isFlag()) {
                    ToastUtils.showShortToast("奖励成功！");
                    LogUtils.file("奖励成功！");
                    LocalAward(list);
                } else {
                    ToastUtils.showShortToast("奖励失败！");
                    LogUtils.file("奖励失败！");
                }
                awardConfirm.setVisibility(View.GONE);
            }

            @Override
            public void onError(String error) {
                // On an error or a network failure nothing is cached locally; the only effects are
                // a toast and hiding the confirm layout.
                ToastUtils.showShortToast(error);
                LogUtils.file("奖励失败！" + error);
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
     * Created when this object is constructed, so it runs on the looper of the constructing
     * thread. Every rebuild of studentList and the footer happens here, fed by the forwarding
     * handler.
     */
    private Handler handlerMain = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Message 1001 comes from cancelAllStudentCheck. The lists are rebuilt from
            // schoolSubGroupStudent, whose check flags were just cleared, and the footer is
            // replaced.
            if (msg.what == 1001) {
                splitStudentGroup();
                if (awardStudentViewAdapter != null) {
                    awardStudentViewAdapter.removeAllFooterView();
                    View notGrouped = getStudentFlexbox(context, studentList);
                    if (notGrouped != null) {
                        awardStudentViewAdapter.addFooterView(notGrouped);
                    }
                }
                awardStudentViewAdapter.notifyDataSetChanged();
            }
            // Message 1002 comes from changeNoGroupCheck with the footer index in arg1. The flag
            // is flipped and the whole footer flexbox is rebuilt, so the icon shows the new state.
            if (msg.what == 1002) {
                int position = msg.arg1;
                if (studentList.get(position).isCheck()) {
                    studentList.get(position).setCheck(false);
                    if (awardStudentViewAdapter != null) {
                        awardStudentViewAdapter.removeAllFooterView();
                        View notGrouped = getStudentFlexbox(context, studentList);
                        if (notGrouped != null) {
                            awardStudentViewAdapter.addFooterView(notGrouped);
                        }
                    }
                    awardStudentViewAdapter.notifyDataSetChanged();
                } else {
                    studentList.get(position).setCheck(true);
                    if (awardStudentViewAdapter != null) {
                        awardStudentViewAdapter.removeAllFooterView();
                        View notGrouped = getStudentFlexbox(context, studentList);
                        if (notGrouped != null) {
                            awardStudentViewAdapter.addFooterView(notGrouped);
                        }
                    }
                    awardStudentViewAdapter.notifyDataSetChanged();
                }
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // more for a plain Handler.
            return false;
        }
    });

    /**
     * Runs after a success response. It first merges list into the classPerformanceInfo cache,
     * then sends the same list with the current account to LocalApiAward; both calls are
     * asynchronous.
     */
    private void LocalAward(JSONArray list) {
        if (context == null) {
            return;
        }
        getPerformanceInfo(list);
        LocalApiAward localAward = new LocalApiAward();
        // Only success is logged; errors and failures are dropped silently.
        localAward.Award(list.toString(), CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                LogUtils.file("奖励信息缓存到主控机" + list.toString());
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void getAwardStudent() {
        // A new list is made on each call, so students from an earlier award never carry over.
        students = new ArrayList<>();
        //选择学生
        if (EmptyUtils.isNotEmpty(leaderStudentGroupList)) {
            for (int i = 0; i < leaderStudentGroupList.size(); i++) {
                if (EmptyUtils.isNotEmpty(leaderStudentGroupList.get(i).getStudentList())) {
                    for (int j = 0; j < leaderStudentGroupList.get(i).getStudentList().size(); j++) {
                        //获取奖励同学
                        if (leaderStudentGroupList.get(i).getStudentList().get(j).isCheck()) {
                            // Only the name and id are copied, and those are the only fields
                            // awardStudent reads.
                            Student student = new Student(leaderStudentGroupList.get(i).getStudentList().get(j).getName(), leaderStudentGroupList.get(i).getStudentList().get(j).getStuID());
                            students.add(student);
                        }
                    }
                }
            }
        }
        // Checked footer students are appended after the grid's, so the request lists grid rows
        // first and then the footer.
        if (EmptyUtils.isNotEmpty(studentList)) {
            for (int j = 0; j < studentList.size(); j++) {
                //获取奖励同学
                if (studentList.get(j).isCheck()) {
                    Student student = new Student(studentList.get(j).getName(), studentList.get(j).getStuID());
                    students.add(student);
                }
            }
        }

    }

    /**
     * 是否有同学被选择
     */
    private boolean isHaveChoose() {
        // Returns true if any student in the grid rows or in the footer is checked. The break
        // leaves only the inner loop, so the remaining rows are still scanned, which does not
        // change the result.
        boolean bool = false;
        boolean bool1 = false;
        boolean bool2 = false;
        if (EmptyUtils.isNotEmpty(leaderStudentGroupList)) {
            for (int i = 0; i < leaderStudentGroupList.size(); i++) {
                if (EmptyUtils.isNotEmpty(leaderStudentGroupList.get(i).getStudentList())) {
                    for (int j = 0; j < leaderStudentGroupList.get(i).getStudentList().size(); j++) {
                        //是否有选中的同学
                        if (leaderStudentGroupList.get(i).getStudentList().get(j).isCheck()) {
                            bool1 = true;
                            break;
                        }
                    }
                }
            }
        }
        if (EmptyUtils.isNotEmpty(studentList)) {
            for (int j = 0; j < studentList.size(); j++) {
                //是否有选中的同学
                if (studentList.get(j).isCheck()) {
                    bool2 = true;
                    break;
                }
            }
        }
        if (bool1 || bool2) {
            bool = true;
        }
        return bool;
    }

    /**
     * Reads the cached classPerformanceInfo value and merges the awarded entries into it.
     */
    private void getPerformanceInfo(final JSONArray list) {
        if (context == null) {
            return;
        }
        LocalApiGetCache getCache = new LocalApiGetCache();
        getCache.GetCache("classPerformanceInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // Any other reply code, or an error or failure, skips the merge, so the award is
                // then missing from the performance cache.
                if ("0".equals(result.getCode())) {
                    cachePerformanceInfo(list, result.getValue());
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

    private void cachePerformanceInfo(JSONArray list, String result) {
        // Returns before touching the cache when nothing was awarded or the context is gone.
        if (list == null || list.length() == 0) {
            return;
        }
        if (context == null) {
            return;
        }
        JSONArray performance = null;
        try {
            // An empty cache arrives as "{}", which is not an array, so it is replaced by an empty
            // array before appending.
            if ("{}".equals(result)) {
                performance = new JSONArray();
            } else {
                performance = new JSONArray(result);
            }
            // Appends one new entry per awarded student and never merges with existing ones, so
            // each award adds fresh records. For two students awarded 3 points, two objects are
            // added, each with a personalBoardInfo of Type A04 and score "3".
            for (int i = 0; i < list.length(); i++) {
                JSONObject object = new JSONObject();
                JSONObject perPerformanceInfo = new JSONObject();
                JSONObject personalBoardInfo = new JSONObject();
                object.put("userId", list.getJSONObject(i).optString("userId"));
                object.put("userName", list.getJSONObject(i).optString("userName"));
                object.put("personalInfo", null);
                perPerformanceInfo.put("name", "课堂表现");
                personalBoardInfo.put("Type", "A04");
                // optString turns the int score from list into a string, so the cache stores "3"
                // rather than 3.
                personalBoardInfo.put("score", list.getJSONObject(i).optString("score"));
                perPerformanceInfo.put("personalBoardInfo", personalBoardInfo);
                object.put("perPerformanceInfo", perPerformanceInfo);
                performance.put(object);
            }
        } catch (Exception e) {
            // If parsing result throws, performance stays null and nothing is written. A failure
            // partway through the loop still writes the entries added so far.
            e.printStackTrace();
        }
        if (performance == null) {
            return;
        }
        // The merged array is passed back under the same classPerformanceInfo key it was read
        // from.
        LocalControlUtils.emptyClassInfo("classPerformanceInfo", performance.toString());

    }

    /**
     * 改变人员选中状态(一维数组分组)
     *
     * @param groupPosition 分组位置
     * @param childPosition 组内学生位置
     */
    public void changeCheck(int groupPosition, int childPosition) {
        // Flips one student's flag and redraws only that row. The row's group flag is left
        // unchanged, so it can disagree with the students' flags.
        if (leaderStudentGroupList.get(groupPosition).getStudentList().get(childPosition).isCheck()) {
            leaderStudentGroupList.get(groupPosition).getStudentList().get(childPosition).setCheck(false);
            awardStudentViewAdapter.notifyItemChanged(groupPosition);
        } else {
            leaderStudentGroupList.get(groupPosition).getStudentList().get(childPosition).setCheck(true);
            awardStudentViewAdapter.notifyItemChanged(groupPosition);
        }
    }

    /**
     * 改变分组选择状态
     *
     * @param position 分组位置
     */
    public void changeCheck(int position) {
        // Toggles the whole row. Unchecking clears every student, while checking sets only the
        // online ones; for a row of four with three online, selecting the row checks three.
        if (leaderStudentGroupList.get(position).isGroupCheck()) {
            leaderStudentGroupList.get(position).setGroupCheck(false);
            for (int i = 0; i < leaderStudentGroupList.get(position).getStudentList().size(); i++) {
                leaderStudentGroupList.get(position).getStudentList().get(i).setCheck(false);
            }
            awardStudentViewAdapter.notifyItemChanged(position);
        } else {
            leaderStudentGroupList.get(position).setGroupCheck(true);
            for (int i = 0; i < leaderStudentGroupList.get(position).getStudentList().size(); i++) {
                if (leaderStudentGroupList.get(position).getStudentList().get(i).isOnline()) {
                    leaderStudentGroupList.get(position).getStudentList().get(i).setCheck(true);
                }
            }
            awardStudentViewAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Sends the index through the background handler, which forwards it to handlerMain as message
     * 1002; handler must already have been created by getAwardView.
     */
    public void changeNoGroupCheck(int position) {
        Message message = new Message();
        message.what = 1002;
        message.arg1 = position;
        handler.sendMessage(message);
    }

    /**
     * 取消所有已选择同学
     */
    public void cancelAllStudentCheck() {
        // Clears the check flags on the roster beans themselves, which splitStudentGroup rebuilds
        // from, and on the grid rows, then queues message 1001 to redraw. Requires setStudentData
        // to have stored a non-null roster.
        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
            // An entry with no student list is skipped.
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
        for (int i = 0; i < leaderStudentGroupList.size(); i++) {
            leaderStudentGroupList.get(i).setGroupCheck(false);
            if (leaderStudentGroupList.get(i).getStudentList() != null) {
                for (int j = 0; j < leaderStudentGroupList.get(i).getStudentList().size(); j++) {
                    leaderStudentGroupList.get(i).getStudentList().get(j).setCheck(false);
                }
            }
        }
        // The rebuild is queued rather than run here, so it happens after the award request has
        // already been built.
        Message message = new Message();
        message.what = 1001;
        handler.sendMessage(message);
    }
}
