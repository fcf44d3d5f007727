package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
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
import com.norvario.education.entity.EvaluationStatisticsSection;
import com.norvario.education.entity.ExamstatBean;
import com.norvario.education.entity.TaskBonusInfo;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiEvaluationStatTaskStat;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;
import com.norvario.education.httprequest.httpresponse.StatTaskStatEvaluationResponse;
import com.norvario.education.student.adapter.EvaluationGroupExamStatAdapter;
import com.norvario.education.student.adapter.EvaluationStudentExamAdapter;
import com.norvario.education.student.adapter.TaskPersonStatusAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.PieColorTemplate;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价任务（T13）的统计：完成情况饼图和名单、学生成绩表（全班/按小组）；老师可给勾选的学生奖励、扣分，给未完成的学生扣分
 */
public class EvaluationStatisticsFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_IS_PAPER = "isPaper";
    private static final String KEY_HIDE_DETAIL = "hideDetail";
    private static final String KEY_SHOW_TITLE = "showTitle";
    private static final String KEY_IS_PREVIEW = "isPreview";
    private static final String KEY_CLASS_ID = "classId";

    FrameLayout flTitleContent;
    SwipeRefreshLayout mSw;
    PieChart mPie;
    RecyclerView rvTaskPersonStatus;
    RadioGroup mRg;
    RadioButton mRbClass;
    RadioButton mRbGroup;
    LinearLayout llScore;
    CheckBox checkBox;
    RadioGroup rg_score;
    RadioButton cb_one_score;
    TextView tvTaskScore;
    Button btnFullMarks;
    Button btnAdd;
    Button btnPunctuation;
    Button btn_unfinished;
    HorizontalScrollView mHsv;
    LinearLayout mLlTable;
    LinearLayout mLlHeadTable;
    LinearLayout mLlIndex;
    LinearLayout tv_title_time;
    ImageView iv_title_time;
    View view_title_time;
    LinearLayout tv_title_score;
    ImageView iv_score;
    View view_title_score;
    RecyclerView mRvStudent;
    RecyclerView groupingStudent;

    private Unbinder unbinder;
    private String mTaskId;
    private String classId;
    private String schoolId;
    private StatTaskStatEvaluationResponse.DataBean stat;
    private TaskPersonStatusAdapter taskPersonStatusAdapter;
    private EvaluationStudentExamAdapter studentAdapter;
    private EvaluationGroupExamStatAdapter groupAdapter;

    public static EvaluationStatisticsFragment newInstance(String taskId, boolean isPaper, boolean hideDetail, boolean showTitle) {
        Bundle args = new Bundle();
        args.putString(KEY_TASK_ID, taskId);
        args.putBoolean(KEY_IS_PAPER, isPaper);
        args.putBoolean(KEY_HIDE_DETAIL, hideDetail);
        args.putBoolean(KEY_SHOW_TITLE, showTitle);
        EvaluationStatisticsFragment fragment = new EvaluationStatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static EvaluationStatisticsFragment newInstancePreview(String taskId, boolean isPaper, String classId, boolean showTitle) {
        EvaluationStatisticsFragment fragment = newInstance(taskId, isPaper, false, showTitle);
        fragment.getArguments().putBoolean(KEY_IS_PREVIEW, true);
        fragment.getArguments().putString(KEY_CLASS_ID, classId);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluation_statistics, container, false);
        unbinder = ButterKnife.bind(this, view);
        mTaskId = getArguments().getString(KEY_TASK_ID);
        boolean isPreview = getArguments().getBoolean(KEY_IS_PREVIEW);
        classId = isPreview ? getArguments().getString(KEY_CLASS_ID) : CommonDatas.getClassId();
        schoolId = isPreview ? CommonDatas.getPreviewSchoolId() : CommonDatas.getBelongSchoolId();
        flTitleContent.setVisibility(getArguments().getBoolean(KEY_SHOW_TITLE) ? View.VISIBLE : View.GONE);
        if (getArguments().getBoolean(KEY_HIDE_DETAIL)) {
            mLlTable.setVisibility(View.GONE);
            mRg.setVisibility(View.GONE);
        }
        llScore.setVisibility("A02".equals(CommonDatas.getRoleType()) && !Constants.isListeningInfo ? View.VISIBLE : View.GONE);
        tvTaskScore.setText("每人" + score() + "分");
        rvTaskPersonStatus.setLayoutManager(new LinearLayoutManager(getContext()));
        taskPersonStatusAdapter = new TaskPersonStatusAdapter(null);
        rvTaskPersonStatus.setAdapter(taskPersonStatusAdapter);
        mRvStudent.setLayoutManager(new LinearLayoutManager(getContext()));
        studentAdapter = new EvaluationStudentExamAdapter(getActivity(), true, new ArrayList<ExamstatBean>());
        mRvStudent.setAdapter(studentAdapter);
        groupingStudent.setLayoutManager(new LinearLayoutManager(getContext()));
        groupAdapter = new EvaluationGroupExamStatAdapter(new ArrayList<EvaluationStatisticsSection>(), false);
        groupingStudent.setAdapter(groupAdapter);
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mRvStudent.setVisibility(checkedId == R.id.rb_class ? View.VISIBLE : View.GONE);
                groupingStudent.setVisibility(checkedId == R.id.rb_group ? View.VISIBLE : View.GONE);
            }
        });
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> studentAdapter.configCheckMap(isChecked));
        mSw.setOnRefreshListener(this::getStat);
        getStat();
        return view;
    }

    private void getStat() {
        new ApiEvaluationStatTaskStat().getStat(CommonDatas.getAccountId(), schoolId, mTaskId, classId, new ApiCallback<StatTaskStatEvaluationResponse>() {
            @Override
            public void onSuccess(StatTaskStatEvaluationResponse model) {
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

    private void setStatData(StatTaskStatEvaluationResponse.DataBean data) {
        stat = data;
        List<ExamstatBean> students = data.getExamstat() == null ? new ArrayList<ExamstatBean>() : data.getExamstat();
        List<String> unfinished = new ArrayList<>();
        for (int accountNo : unfinishedAccounts()) {
            unfinished.add(StoredDatas.getStudentName(accountNo));
        }
        List<String> complete = new ArrayList<>();
        for (ExamstatBean bean : students) {
            complete.add(StoredDatas.getStudentName(bean.getAccountNo()));
        }
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(unfinished.size(), "未完成:" + unfinished.size()));
        entries.add(new PieEntry(complete.size(), "已完成:" + complete.size()));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(PieColorTemplate.getDefaultColor());
        mPie.setData(new PieData(dataSet));
        mPie.invalidate();
        List<TaskPersonStatusAdapter.TaskStatus> status = new ArrayList<>();
        status.add(new TaskPersonStatusAdapter.TaskStatus("未完成" + unfinished.size() + "人"));
        status.add(new TaskPersonStatusAdapter.TaskStatus(unfinished));
        status.add(new TaskPersonStatusAdapter.TaskStatus("已完成" + complete.size() + "人"));
        status.add(new TaskPersonStatusAdapter.TaskStatus(complete));
        taskPersonStatusAdapter.setNewData(status);
        setStudents(students);
    }

    private void setStudents(List<ExamstatBean> students) {
        studentAdapter.setCheckList(students);
        LinkedHashMap<Integer, List<ExamstatBean>> groups = new LinkedHashMap<>();
        for (ExamstatBean bean : students) {
            if (!groups.containsKey(bean.getGroupId())) {
                groups.put(bean.getGroupId(), new ArrayList<ExamstatBean>());
            }
            groups.get(bean.getGroupId()).add(bean);
        }
        List<EvaluationStatisticsSection> rows = new ArrayList<>();
        for (Map.Entry<Integer, List<ExamstatBean>> group : groups.entrySet()) {
            float total = 0;
            for (ExamstatBean bean : group.getValue()) {
                total += bean.getScore();
            }
            String name = group.getValue().get(0).getGroupName();
            EvaluationStatisticsSection header = new EvaluationStatisticsSection(true, false, group.getKey(), 0,
                    EmptyUtils.isEmpty(name) ? "未分组" : name, total);
            header.setGroupMemberNum(group.getValue().size());
            rows.add(header);
            for (ExamstatBean bean : group.getValue()) {
                rows.add(new EvaluationStatisticsSection(bean));
            }
        }
        groupAdapter.setNewData(rows);
    }

    private List<Integer> unfinishedAccounts() {
        List<Integer> accounts = new ArrayList<>();
        if (stat != null && stat.getStudentUnfinishList() != null) {
            for (StatTaskStat.DataBean.StudentUnfinishListBean bean : stat.getStudentUnfinishList()) {
                if (bean.getAccountNoList() != null) {
                    accounts.addAll(bean.getAccountNoList());
                }
            }
        }
        return accounts;
    }

    private int score() {
        return cb_one_score.isChecked() ? 1 : 0;
    }

    private List<Integer> checkedAccounts() {
        List<Integer> accounts = new ArrayList<>();
        for (TaskBonusInfo info : studentAdapter.checkList) {
            if (info.isBo()) {
                accounts.add(info.getId());
            }
        }
        return accounts;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                FragmentUtils.popFragment(getFragmentManager());
                break;
            case R.id.tv_title_time:
            case R.id.tv_title_score:
                sortStudents(view.getId() == R.id.tv_title_time);
                break;
            case R.id.btn_fullmarks:
                if (stat != null) {
                    studentAdapter.selectToale(stat.getTestPaperScore());
                    PaperStatisticsFragment.award(mTaskId, "T01", checkedAccounts(), score(), this::getStat);
                }
                break;
            case R.id.btn_add:
            case R.id.btn_punctuation:
                PaperStatisticsFragment.award(mTaskId, view.getId() == R.id.btn_add ? "T01" : "T02", checkedAccounts(), score(), this::getStat);
                break;
            case R.id.btn_unfinished:
                List<Integer> unfinished = unfinishedAccounts();
                if (PaperStatisticsFragment.award(mTaskId, "T02", unfinished, score(), this::getStat)) {
                    PaperStatisticsFragment.sendUnfinished(unfinished, score());
                }
                break;
        }
    }

    private void sortStudents(final boolean byTime) {
        if (stat == null || stat.getExamstat() == null) {
            return;
        }
        view_title_time.setVisibility(byTime ? View.VISIBLE : View.INVISIBLE);
        view_title_score.setVisibility(byTime ? View.INVISIBLE : View.VISIBLE);
        Collections.sort(stat.getExamstat(), (l, r) -> byTime ? Integer.compare(l.getDuration(), r.getDuration()) : Float.compare(r.getScore(), l.getScore()));
        setStudents(stat.getExamstat());
    }

    @Override
    public boolean onBackClick() {
        return FragmentUtils.popFragment(getFragmentManager());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
