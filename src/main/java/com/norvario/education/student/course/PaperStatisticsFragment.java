package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.ExamStatisticsSection;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiStatTaskStatNew;
import com.norvario.education.httprequest.api.ApiTaskAwardStudent;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;
import com.norvario.education.httprequest.localapi.LocalApiCurrency;
import com.norvario.education.student.adapter.ExamStatAdapter;
import com.norvario.education.student.adapter.ExamStatBottomAdapter;
import com.norvario.education.student.adapter.GroupExamStatAdapter;
import com.norvario.education.student.adapter.StudentExamStatAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.PieColorTemplate;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.dialog.DoubtDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送试卷后的答题统计（老师端 PaperResultActivity）：完成情况饼图、每题统计、学生成绩表（全班/按小组），
 * 结束答题后可给勾选的学生奖励、扣分，给未完成的学生扣分
 */
public class PaperStatisticsFragment extends BaseFragment {

    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_IS_PAPER = "isPaper";
    private static final String KEY_HIDE_DETAIL = "hideDetail";
    private static final String KEY_TCH_COURSEID = "tchCourseId";

    /**
     * 批改界面（MarkExamPapersActivity、ExamStaticFragment）读取当前统计的任务与班级
     */
    public static boolean isPreview;
    public static String mTaskId;
    public static String priViewClassId;

    PieChart mPie;
    RecyclerView mRv;
    TextView mTvTest;
    RadioButton mRbClass;
    RadioButton mRbGroup;
    RadioGroup mRg;
    RadioGroup rg_score;
    HorizontalScrollView mHsv;
    LinearLayout mLlTable;
    LinearLayout mLlHeadTable;
    RecyclerView mRvStudent;
    LinearLayout mLlPaperStatistics;
    TextView mTvFinish;
    TextView mTvNotFinish;
    SwipeRefreshLayout mSw;
    TextView mTvCompleteStatus;
    LinearLayout mLlIndex;
    TextView tv_title_time;
    View view_title_time;
    TextView tv_title_score;
    View view_title_score;
    RecyclerView groupingStudent;
    CheckBox checkBox;
    Button btnFullMarks;
    Button btnAdd;
    Button btnPunctuation;
    TextView tvTaskScore;
    LinearLayout llScore;
    Button btn_unfinished;
    RadioButton cb_one_score;
    TextView tv_video_time;
    TextView tv_pager_time;
    RecyclerView bomRv;
    LinearLayout ll_bottom;
    LinearLayout ll_top;
    NestedScrollView scrollview;
    TextView tv_name;
    TextView tv_no_num;
    TextView tv_running_num;
    TextView tv_finish_num;
    TextView tv_task;
    TextView tv_keguan;

    private Unbinder unbinder;
    private ExamStatAdapter mAdapter;
    private ExamStatBottomAdapter bottomAdapter;
    private StudentExamStatAdapter studentAdapter;
    private GroupExamStatAdapter groupAdapter;
    private StatTaskStat.DataBean stat;
    private boolean commited = false;

    public static PaperStatisticsFragment newInstancePushPager(String taskId, boolean isPaper, boolean hideDetail, String tchCourseId) {
        Bundle args = new Bundle();
        args.putString(KEY_TASK_ID, taskId);
        args.putBoolean(KEY_IS_PAPER, isPaper);
        args.putBoolean(KEY_HIDE_DETAIL, hideDetail);
        args.putString(KEY_TCH_COURSEID, tchCourseId);
        PaperStatisticsFragment fragment = new PaperStatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paper_statistics, container, false);
        unbinder = ButterKnife.bind(this, view);
        mTaskId = getArguments().getString(KEY_TASK_ID);
        isPreview = false;
        priViewClassId = CommonDatas.getClassId();
        if (!getArguments().getBoolean(KEY_IS_PAPER)) {
            mLlPaperStatistics.setVisibility(View.GONE);
        }
        if (getArguments().getBoolean(KEY_HIDE_DETAIL)) {
            mLlTable.setVisibility(View.GONE);
            mRg.setVisibility(View.GONE);
        }
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 8));
        mAdapter = new ExamStatAdapter(null);
        mRv.setAdapter(mAdapter);
        bomRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        bottomAdapter = new ExamStatBottomAdapter(null);
        bomRv.setAdapter(bottomAdapter);
        mRvStudent.setLayoutManager(new LinearLayoutManager(getContext()));
        studentAdapter = new StudentExamStatAdapter(new ArrayList<ExamStatisticsSection>());
        mRvStudent.setAdapter(studentAdapter);
        groupingStudent.setLayoutManager(new LinearLayoutManager(getContext()));
        groupAdapter = new GroupExamStatAdapter(new ArrayList<ExamStatisticsSection>(), false, false);
        groupingStudent.setAdapter(groupAdapter);
        tvTaskScore.setText("每人" + score() + "分");
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mRvStudent.setVisibility(checkedId == R.id.rb_class ? View.VISIBLE : View.GONE);
                groupingStudent.setVisibility(checkedId == R.id.rb_group ? View.VISIBLE : View.GONE);
            }
        });
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (stat != null && stat.getStudentStatList() != null) {
                for (StatTaskStat.DataBean.StudentStatListBean bean : stat.getStudentStatList()) {
                    bean.setCheck(isChecked);
                }
            }
        });
        mSw.setOnRefreshListener(this::getStatTaskStat);
        getStatTaskStat();
        return view;
    }

    public void getStatTaskStat() {
        if (mSw == null) {
            return;
        }
        new ApiStatTaskStatNew().getStat(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), mTaskId, CommonDatas.getClassId(), new ApiCallback<StatTaskStat>() {
            @Override
            public void onSuccess(StatTaskStat model) {
                if (!isAdded()) {
                    return;
                }
                mSw.setRefreshing(false);
                if (EmptyUtils.isNotEmpty(model.getData())) {
                    setStatData(model.getData().get(0));
                }
            }

            @Override
            public void onError(String s) {
                ToastUtils.showShortToast(s);
                mSw.setRefreshing(false);
            }

            @Override
            public void onFailure() {
                mSw.setRefreshing(false);
            }
        });
    }

    /**
     * 答题结束后才可以奖励和扣分
     */
    public void setCommited() {
        commited = true;
        if (llScore != null) {
            llScore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 答题结束后按全班名单显示学生姓名（未交卷的学生也在名单中）
     */
    public void getClassRoom(boolean isPager, String pagerId) {
        if (studentAdapter != null && StoredDatas.getClassStudent() != null) {
            studentAdapter.setClassStudentBeen(new ArrayList<>(StoredDatas.getClassStudent()));
            studentAdapter.notifyDataSetChanged();
        }
        if (isPager && stat != null) {
            mLlPaperStatistics.setVisibility(View.VISIBLE);
        }
    }

    private void setStatData(StatTaskStat.DataBean data) {
        stat = data;
        tv_finish_num.setText(data.getFinshCount() + "人");
        tv_running_num.setText(data.getRunningCount() + "人");
        tv_no_num.setText(data.getNotStartCount() + "人");
        mTvCompleteStatus.setText("已完成" + data.getFinshCount() + "/" + data.getAllCount() + "人");
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(data.getNotStartCount(), "未开始:" + data.getNotStartCount()));
        entries.add(new PieEntry(data.getRunningCount(), "进行中:" + data.getRunningCount()));
        entries.add(new PieEntry(data.getFinshCount(), "已完成:" + data.getFinshCount()));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(PieColorTemplate.getDefaultColor());
        mPie.setData(new PieData(dataSet));
        mPie.invalidate();

        List<StatTaskStat.DataBean.ExamstatBean> objective = new ArrayList<>();
        List<StatTaskStat.DataBean.ExamstatBean> subjective = new ArrayList<>();
        mLlIndex.removeAllViews();
        if (data.getExamstat() != null) {
            for (StatTaskStat.DataBean.ExamstatBean bean : data.getExamstat()) {
                ("1".equals(bean.getAuto_scoring()) ? objective : subjective).add(bean);
                TextView index = new TextView(getContext());
                index.setText("第" + bean.getExam_index() + "题");
                index.setWidth(Utils.dp2px(getContext(), 60));
                mLlIndex.addView(index);
            }
        }
        mAdapter.setNewData(objective);
        bottomAdapter.setNewData(subjective);
        ll_top.setVisibility(objective.isEmpty() ? View.GONE : View.VISIBLE);
        ll_bottom.setVisibility(subjective.isEmpty() ? View.GONE : View.VISIBLE);
        setStudents(data.getStudentStatList());
    }

    private void setStudents(List<StatTaskStat.DataBean.StudentStatListBean> students) {
        ArrayList<ExamStatisticsSection> classRows = new ArrayList<>();
        LinkedHashMap<Integer, List<StatTaskStat.DataBean.StudentStatListBean>> groups = new LinkedHashMap<>();
        if (students != null) {
            for (StatTaskStat.DataBean.StudentStatListBean bean : students) {
                classRows.add(new ExamStatisticsSection(bean));
                if (!groups.containsKey(bean.getGroupId())) {
                    groups.put(bean.getGroupId(), new ArrayList<StatTaskStat.DataBean.StudentStatListBean>());
                }
                groups.get(bean.getGroupId()).add(bean);
            }
        }
        ArrayList<ExamStatisticsSection> groupRows = new ArrayList<>();
        for (Map.Entry<Integer, List<StatTaskStat.DataBean.StudentStatListBean>> group : groups.entrySet()) {
            float total = 0;
            for (StatTaskStat.DataBean.StudentStatListBean bean : group.getValue()) {
                total += bean.getScore();
            }
            ExamStatisticsSection header = new ExamStatisticsSection(true, false, group.getKey(), 0,
                    group.getKey() == 0 ? "未分组" : "第" + group.getKey() + "组", total, 0);
            header.setGroupMemberNum(group.getValue().size());
            groupRows.add(header);
            for (StatTaskStat.DataBean.StudentStatListBean bean : group.getValue()) {
                groupRows.add(new ExamStatisticsSection(bean));
            }
        }
        studentAdapter.setNewData(classRows);
        groupAdapter.setNewData(groupRows);
    }

    private int score() {
        return cb_one_score.isChecked() ? 1 : 0;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_time:
            case R.id.tv_title_score:
                sortStudents(view.getId() == R.id.tv_title_time);
                break;
            case R.id.tv_task:
                new DoubtDialog(getActivity()).show();
                break;
            case R.id.tv_keguan:
                ll_top.setVisibility(ll_top.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_fullmarks:
            case R.id.btn_add:
            case R.id.btn_punctuation:
                awardStudents(view.getId() == R.id.btn_punctuation ? "T02" : "T01", selected(view.getId() == R.id.btn_fullmarks));
                break;
            case R.id.btn_unfinished:
                awardUnfinished();
                break;
        }
    }

    private void sortStudents(final boolean byTime) {
        if (stat == null || stat.getStudentStatList() == null) {
            return;
        }
        view_title_time.setVisibility(byTime ? View.VISIBLE : View.INVISIBLE);
        view_title_score.setVisibility(byTime ? View.INVISIBLE : View.VISIBLE);
        Collections.sort(stat.getStudentStatList(), new Comparator<StatTaskStat.DataBean.StudentStatListBean>() {
            @Override
            public int compare(StatTaskStat.DataBean.StudentStatListBean l, StatTaskStat.DataBean.StudentStatListBean r) {
                return byTime ? Integer.compare(l.getDuration(), r.getDuration()) : Float.compare(r.getScore(), l.getScore());
            }
        });
        setStudents(stat.getStudentStatList());
    }

    /**
     * 勾选的学生；满分奖励时为得分等于试卷总分的学生
     */
    private List<Integer> selected(boolean fullMarks) {
        List<Integer> accounts = new ArrayList<>();
        if (stat != null && stat.getStudentStatList() != null) {
            for (StatTaskStat.DataBean.StudentStatListBean bean : stat.getStudentStatList()) {
                if (fullMarks ? bean.getScore() >= stat.getTestPaperScore() : bean.isCheck()) {
                    accounts.add(bean.getAccountNo());
                }
            }
        }
        return accounts;
    }

    private void awardUnfinished() {
        List<Integer> accounts = new ArrayList<>();
        if (stat != null && stat.getStudentUnfinishList() != null) {
            for (StatTaskStat.DataBean.StudentUnfinishListBean bean : stat.getStudentUnfinishList()) {
                if (bean.getAccountNoList() != null) {
                    accounts.addAll(bean.getAccountNoList());
                }
            }
        }
        if (awardStudents("T02", accounts)) {
            sendUnfinished(accounts, score());
        }
    }

    private boolean awardStudents(String type, List<Integer> accounts) {
        if (!commited) {
            ToastUtils.showShortToast("请先结束答题！");
            return false;
        }
        return award(mTaskId, type, accounts, score(), this::getStatTaskStat);
    }

    /**
     * 通知未完成任务的学生被扣分
     */
    static void sendUnfinished(List<Integer> accounts, int score) {
        new LocalApiCurrency().Currency("unfinishedSubtraction", score + "分", "M02", CommonDatas.getAccountId(), accounts.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public void onError(String err) {
                ToastUtils.showShortToast(err);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 按任务给学生加分（T01）或减分（T02），成功后刷新统计
     */
    static boolean award(String taskId, final String type, List<Integer> accounts, int score, final Runnable refresh) {
        if (accounts.isEmpty() || score == 0) {
            ToastUtils.showShortToast("请选择学生和分数！");
            return false;
        }
        JSONObject obj = new JSONObject();
        StringBuilder accountNoList = new StringBuilder();
        JSONArray list = new JSONArray();
        try {
            for (int accountNo : accounts) {
                accountNoList.append(accountNoList.length() == 0 ? "" : ",").append(accountNo);
                list.put(new JSONObject().put("userId", accountNo).put("userName", StoredDatas.getStudentName(accountNo)).put("score", score));
            }
            obj.put("interUser", "runLfb");
            obj.put("interPwd", InterfaceParameters.interPwd);
            obj.put("operateAccountNo", CommonDatas.getAccountId());
            obj.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            obj.put("type", type);
            obj.put("score", score);
            obj.put("subjectType", CommonDatas.getSubjectType());
            obj.put("taskId", taskId);
            obj.put("teacherName", CommonDatas.getUserName());
            obj.put("taskName", Constants.KEY_TASK_NAME);
            obj.put("termType", "T02");
            obj.put("classId", CommonDatas.getClassId());
            obj.put("groupIdList", "");
            obj.put("accountNoList", accountNoList.toString());
            obj.put("list", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiTaskAwardStudent().TaskAwardStudent(obj.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                ToastUtils.showShortToast("T01".equals(type) ? "奖励成功！" : "减分成功！");
                refresh.run();
            }

            @Override
            public void onError(String err) {
                ToastUtils.showShortToast(err);
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("网络错误，请稍候重试！");
            }
        });
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
