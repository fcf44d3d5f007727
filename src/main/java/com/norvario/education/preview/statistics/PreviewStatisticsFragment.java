/*
 * Shows a class's learning statistics in four tabs: task completion as a bar chart, scores over a
 * date range as a scatter chart, a points leaderboard, and knowledge-point mastery as a radar
 * chart with two lists. Startup loads the account's classes, either from stored school info or
 * from a request, then fills the class spinner and asks for the class's subjects. The subject
 * response fills the subject spinner and starts the statistics loads, which read the shared
 * selection fields classId, school, ClassGrade, subjectType, termType and accountNo. Each load
 * records in a flag whether it got data, and changeView uses those flags to decide which
 * containers the selected tab shows.
 */
package com.norvario.education.preview.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.KnowledgePoint;
import com.norvario.education.entity.KnowledgePointWeakness;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.previewapi.ApiGetClassCounterSummary;
import com.norvario.education.httprequest.previewapi.ApiGetClassTeachCourseInfo;
import com.norvario.education.httprequest.previewapi.ApiGetMySchoolInfo;
import com.norvario.education.httprequest.previewapi.ApiGetStuTaskFinishInfo;
import com.norvario.education.httprequest.previewapi.ApiGetStudentScoreStatistics;
import com.norvario.education.httprequest.previewapi.ApiGetUserKnowledgePointCounter;
import com.norvario.education.httprequest.previewresponse.ClassCounterSummaryResponse;
import com.norvario.education.httprequest.previewresponse.ClassTeachCourseInfoResponse;
import com.norvario.education.httprequest.previewresponse.MySchoolInfoResponse;
import com.norvario.education.httprequest.previewresponse.StuTaskFinishInfoResponse;
import com.norvario.education.httprequest.previewresponse.StudentScoreStatisticsResponse;
import com.norvario.education.httprequest.previewresponse.UserKnowledgePointCounterResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.preview.adapter.KnowledgeAllStatisticsAdapter;
import com.norvario.education.preview.adapter.KnowledgeStatisticsAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.dialog.DatePickerDialog;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the scatter chart's value listener, so tapping a point shows the details of the
 * score row behind it.
 */
public class PreviewStatisticsFragment extends BaseFragment implements OnChartValueSelectedListener {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_precent)
    TextView tvPrecent;
    @BindView(R.id.mBarChart)
    HorizontalBarChart mBarChart;
    @BindView(R.id.mTable)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.spinner_grade)
    Spinner spinnerGrade;
    @BindView(R.id.spinner_term)
    Spinner spinnerTerm;
    @BindView(R.id.spinner_subject)
    Spinner spinnerSubject;
    @BindView(R.id.ll_query)
    LinearLayout ll_query;
    @BindView(R.id.mScrollView)
    ScrollView mScrollView;
    @BindView(R.id.tv_my_score)
    TextView tvMyScore;
    @BindView(R.id.iv_performance_avatar)
    ImageView ivPerformanceAvatar;
    @BindView(R.id.tv_performance_name)
    TextView tvPerformanceName;
    @BindView(R.id.tv_performance_total)
    TextView tvPerformanceTotal;
    @BindView(R.id.tv_performance_rank)
    TextView tvPerformanceRank;
    @BindView(R.id.llChart)
    LinearLayout llChart;
    @BindView(R.id.ll_point_table)
    LinearLayout llPointTable;
    @BindView(R.id.ll_section)
    LinearLayout llSection;
    @BindView(R.id.radarChart)
    RadarChart radarChart;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_sss)
    TextView tv_sss;
    @BindView(R.id.tv_query)
    TextView tvQuery;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    /**
     * type_Grade, data_Class and data_School run in parallel with the class spinner's labels, so
     * one spinner position indexes all three lists.
     */
    private List<String> type_Grade;
    private ArrayList<String> data_Class;
    private ArrayList<String> data_School;
    /**
     * Subject codes, in the same order as the subject spinner's labels; rebuilt on every
     * setSubjectData call.
     */
    private List<String> type_Subject;
    /**
     * The two term labels; the term listener turns the selected label back into a term code.
     */
    private List<String> data_Term;
    @BindView(R.id.scatterchart)
    ScatterChart scatterchart;
    @BindView(R.id.ll_achievement)
    LinearLayout ll_achievement;

    @BindView(R.id.ll_empty_achievement)
    LinearLayout ll_empty_achievement;

    @BindView(R.id.knowledge_personal)
    TextView knowledge_personal;
    @BindView(R.id.knowledge_class)
    TextView knowledge_class;

    @BindView(R.id.rv_improve)
    RecyclerView rvImprove;
    @BindView(R.id.rv_all_chapter)
    RecyclerView rvAllChapter;

    private KnowledgeStatisticsAdapter improveAdapter;
    private KnowledgeAllStatisticsAdapter allChapterAdapter;

    private String termType = "";//上下学期
    private String ClassGrade = "";//班级
    private String subjectType = "";//科目

    /**
     * Tells the date picker callback whether the chosen date goes into startTime (true) or endTime
     * (false).
     */
    private boolean isStartTime;

    /**
     * Plain day strings, shown in the two date fields; getDateTime adds a time of day to each
     * before sending them.
     */
    private String startTime;
    private String endTime;

    private boolean isAddSubject = false;
    /**
     * These flags are set by the load callbacks and read only by changeView, which shows each
     * tab's content or its empty view.
     */
    private boolean missionHaveData = false;
    private boolean scoreHaveData = false;
    private boolean knowledgePointHaveData = false;
    /**
     * Empty asks for class-wide knowledge statistics; the user's own account id asks for personal
     * ones, and setRadarChart picks its label from this.
     */
    String accountNo = "";
    /**
     * The position in this array gives the task code: index 0 becomes "T01" and index 9 becomes
     * "T10" (see initializeTaskType).
     */
    final String[] taskTypeNames = new String[]{"微课试卷", "微课心得", "测试", "学资源", "自测", "讨论", "直播课", "做题", "白板", "随堂"};
    private boolean achievementHaveData = false;
    /**
     * Replaced by a new adapter on each successful leaderboard response.
     */
    private CounterListAdapter mAdapter;

    /**
     * Empty until a class is chosen; while empty, each request falls back to the first loaded
     * class or to the stored preview ids.
     */
    private String classId = "";
    private String school = "";
    /**
     * Blocks the spinner listeners until getData first runs, so selection events fired while the
     * spinners are filled don't start loads early.
     */
    private boolean isSpinner = false;
    /**
     * Kept so onValueSelected can turn a tapped point's x value back into its score row.
     */
    private List<StudentScoreStatisticsResponse.DataBean> mScatterData;

    public PreviewStatisticsFragment() {
        // Required empty public constructor
    }

    /**
     * Binds the views, then sets up the local tables and widgets before the first load is started.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_statistics_fragment, container, false);
        ButterKnife.bind(this, view);
        // Reset on every view creation so the new spinners stay inert until the first getData
        // call.
        isSpinner = false;
        tvMyScore.setText("我的成绩");

        // The task code map and the tab layout are ready before any load starts, because the bar
        // chart's labels and changeView depend on them.
        initializeTaskType();

        initializeArgument();

        initializeTabLayout();

        initializeRecyclerView();

        // May run setSchoolData at once when school info is stored, so the tabs and list adapters
        // must already exist.
        getMySchoolData();

        // Gives termType its starting value, which getData and getTableData send with their
        // requests.
        initTermData();

        new LoadSir.Builder()
                .addCallback(new NetErrorCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new LoadingCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build();

        new LoadSir.Builder()
                .addCallback(new NetErrorCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new LoadingCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build();
        return view;
    }

    /**
     * Task code to display name, filled once by initializeTaskType and read by the bar chart's
     * axis formatter.
     */
    private Map<String, String> taskTypeMap = new HashMap<>();

    /**
     * Pads single-digit numbers with a zero: i = 2 gives key "T03", and i = 9 gives "T10" with no
     * padding.
     */
    private void initializeTaskType() {
        for (int i = 0; i < taskTypeNames.length; i++) {
            if (i < 9) {
                taskTypeMap.put("T0" + (i + 1), taskTypeNames[i]);
            } else {
                taskTypeMap.put("T" + (i + 1), taskTypeNames[i]);
            }

        }
    }

    /**
     * With no arguments the back button keeps its layout visibility; only a true "showBack"
     * argument makes it visible.
     */
    private void initializeArgument() {
        if (getArguments() == null) {
            return;
        }

        boolean showBack = getArguments().getBoolean("showBack", false);
        if (showBack)
            tvBack.setVisibility(View.VISIBLE);

    }

    /**
     * Both adapters start with no data; addTableData later replaces their contents with
     * setNewData.
     */
    private void initializeRecyclerView() {
        rvImprove.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvAllChapter.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        improveAdapter = new KnowledgeStatisticsAdapter(null);
        allChapterAdapter = new KnowledgeAllStatisticsAdapter(null);

        rvImprove.setAdapter(improveAdapter);
        rvAllChapter.setAdapter(allChapterAdapter);

        rvImprove.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvAllChapter.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    /**
     * The order of addTab fixes tab positions 0 to 3, which changeView and the analytics event ids
     * depend on.
     */
    private void initializeTabLayout() {
        tabLayout.addTab(tabLayout.newTab().setText("任务完成情况"));
        tabLayout.addTab(tabLayout.newTab().setText("成绩"));
        tabLayout.addTab(tabLayout.newTab().setText("积分"));
        tabLayout.addTab(tabLayout.newTab().setText("知识点情况"));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Event ids are 1-based, so selecting position 0 sends "preview_statistics_tv1".
                MobclickAgent.onEvent(getContext(), "preview_statistics_tv" + (position + 1));
                // Switches visibility using the flags from the latest loads; selecting a tab
                // starts no new request.
                changeView(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    //我的班级数据
    private void getMySchoolData() {
        // Stored school info is used as it is; only when none is stored is it requested for the
        // current account.
        if (EmptyUtils.isEmpty(StoredDatas.getSchoolInfo())) {
            new ApiGetMySchoolInfo().getData("A03", CommonDatas.getAccountId(), new ApiCallback<MySchoolInfoResponse>() {
                @Override
                public void onSuccess(MySchoolInfoResponse response) {
                    // The response can arrive after the fragment has been detached, when its views
                    // and resources can no longer be used.
                    if (!isAdded()) {
                        return;
                    }

                    // Requires at least one class in the first school before setSchoolData runs;
                    // any later school with no classes is skipped there.
                    if (response.getData() == null || response.getData().size() == 0 ||
                            response.getData().get(0).getMySchoolInfo() == null ||
                            response.getData().get(0).getMySchoolInfo().size() == 0 ||
                            response.getData().get(0).getMySchoolInfo().get(0) == null ||
                            response.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo() == null ||
                            response.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().size() == 0) {
                        showToast("该账户没有有效的班级！");
                        return;
                    }

                    setSchoolData(response);
                }

                @Override
                public void onError(String msg) {
                    showToast(msg);
                }

                @Override
                public void onFailure() {
                    showToast("网络错误");
                }
            });
        } else
            setSchoolData(StoredDatas.getSchoolInfo());
    }

    /**
     * Flattens the classes of every school in the first data entry into the parallel lists. For
     * example, school S1 with classes A and B and school S2 with class C give positions 0, 1 and
     * 2, with data_School holding S1, S1, S2.
     */
    public void setSchoolData(MySchoolInfoResponse response) {
        List<String> data_Grade = new ArrayList<>();
        type_Grade = new ArrayList<>();
        data_Class = new ArrayList<>();
        data_School = new ArrayList<>();

        for (int i = 0; i < response.getData().get(0).getMySchoolInfo().size(); i++) {
            if (EmptyUtils.isEmpty(response.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo()))
                continue;
            for (int j = 0; j < response.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo().size(); j++) {
                type_Grade.add(response.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo().get(j).getClassGrade());
                // The spinner label joins the grade name and the class name with no separator.
                data_Grade.add(response.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo().get(j).getGradeName() + response.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo().get(j).getClassName());
                data_Class.add(response.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo().get(j).getClassId());
                data_School.add(response.getData().get(0).getMySchoolInfo().get(i).getSchoolId());
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, data_Grade);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGrade.setAdapter(adapter);
        // Selection is set before the listener is attached, and the isSpinner gate ignores early
        // events anyway; the first class is loaded directly below.
        spinnerGrade.setSelection(0, true);
        spinnerGrade.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.x70));

        spinnerGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position guard keeps a stale or out-of-range event from indexing the
                // parallel lists.
                if (!isSpinner || position >= type_Grade.size()) {
                    return;
                }

                ClassGrade = type_Grade.get(position);
                classId = data_Class.get(position);
                school = data_School.get(position);
                // Cleared so the course request for the new class carries no subject filter from
                // the class before, and setSubjectData then picks that class's first subject.
                subjectType = "";
                getSubjectData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Starts with the first class without waiting for a spinner event.
        ClassGrade = type_Grade.get(0);
        classId = data_Class.get(0);
        school = data_School.get(0);
        getSubjectData();
    }

    /**
     * Asks for the class's courses; the response fills the subject spinner, and setSubjectData
     * starts every statistics load.
     */
    private void getSubjectData() {
        if (getActivity() == null) {
            return;
        }

        // Every request in this fragment picks its class and school the same way: the selected
        // pair if classId is set, otherwise the first loaded class, otherwise the stored preview
        // ids.
        String classIdSend = "";
        String schoolIdSend = "";

        if (StringUtil.isEmpty(classId)) {
            if (EmptyUtils.isNotEmpty(data_Class)) {
                classIdSend = data_Class.get(0);
                schoolIdSend = data_School.get(0);
            } else {
                classIdSend = CommonDatas.getPreviewClassId();
                schoolIdSend = CommonDatas.getPreviewSchoolId();
            }
        } else {
            classIdSend = classId;
            schoolIdSend = school;
        }

        // subjectType is empty on the first request and after a class change, so the response
        // decides which subject is used.
        new ApiGetClassTeachCourseInfo().getData(CommonDatas.getAccountId(), schoolIdSend, CommonDatas.getRoleType(), subjectType, "C01", "", ClassGrade, "0", classIdSend, "20", "1", new ApiCallback<ClassTeachCourseInfoResponse>() {
            @Override
            public void onSuccess(ClassTeachCourseInfoResponse data) {
                if (!isAdded()) {
                    return;
                }
                // With no course data, setSubjectData still starts the loads using the current
                // subjectType, and the dates are then reset to the default window before the score
                // query runs again.
                if (EmptyUtils.isEmpty(data.getData())) {
                    setSubjectData(data);

                    startTime = DateUtils.getMonthAgo();
                    endTime = DateUtils.getEndTime();
                    getDateTime();
                    return;
                }

                // Data without a subject list leaves the subject spinner untouched; the other loads
                // still run, with an empty subjectType, as with no course data.
                if (EmptyUtils.isEmpty(data.getData().get(0).getSubjectTypeList())) {
                    setSubjectData(data);

                    startTime = DateUtils.getMonthAgo();
                    endTime = DateUtils.getEndTime();
                    getDateTime();
                    return;
                }
                // The normal path: setSubjectData sets subjectType to the first subject and starts
                // the loads itself.
                setSubjectData(data);
            }

            @Override
            public void onError(String msg) {
                // Errors only show a toast; no load runs, so every tab keeps what it showed
                // before.
                ToastUtils.showLongToastSafe(msg);
            }

            @Override
            public void onFailure() {
                ToastUtils.showLongToastSafe(R.string.net_error);
            }
        });
    }

    /**
     * Rebuilds type_Subject even when the response has no subjects; an earlier listener then finds
     * the list empty and ignores every position.
     */
    private void setSubjectData(ClassTeachCourseInfoResponse data) {
        List<String> data_Subject = new ArrayList<>();
        type_Subject = new ArrayList<>();

        if (EmptyUtils.isNotEmpty(data.getData()) && EmptyUtils.isNotEmpty(data.getData().get(0).getSubjectTypeList())) {

            for (int i = 0; i < data.getData().get(0).getSubjectTypeList().size(); i++) {
                data_Subject.add(data.getData().get(0).getSubjectTypeList().get(i).getSubject_type_name());
                type_Subject.add(data.getData().get(0).getSubjectTypeList().get(i).getSubject_type());
            }

            // Labels and codes are added in the same order, so spinner position i matches
            // type_Subject index i.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, data_Subject);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerSubject.setAdapter(adapter);
            spinnerSubject.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.x70));
            spinnerSubject.setSelection(0, true);
            spinnerSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (!isSpinner || position >= type_Subject.size()) {
                        return;
                    }

                    // A subject change reloads tasks, knowledge points and scores, but not the
                    // leaderboard, whose request does not depend on the subject.
                    subjectType = type_Subject.get(position);
                    getData();
                    accountNo = "";
                    selectClass();
                    getTableData();
                    startTime = DateUtils.getMonthAgo();
                    endTime = DateUtils.getEndTime();
                    getDateTime();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Matches setSelection(0) above; with no subjects subjectType stays as it was, and an
            // empty value makes getDateTime skip its request.
            subjectType = type_Subject.get(0);
        }
        // The leaderboard, task and knowledge-point loads start together, and their callbacks run
        // independently of each other.
        setCounterSummary();
        getData();
        // The knowledge section goes back to class-wide data, and selectClass highlights the
        // matching toggle.
        accountNo = "";
        selectClass();
        getTableData();
        // The score query uses the default window from DateUtils, and any dates picked earlier are
        // replaced.
        startTime = DateUtils.getMonthAgo();
        endTime = DateUtils.getEndTime();
        getDateTime();
    }


    /**
     * Fills the term spinner and works out the starting term from DateUtils.getDate: "T01" picks
     * position 0, and any other result picks position 1 with "T02".
     */
    private void initTermData() {
        if (getActivity() == null) {
            return;
        }

        data_Term = new ArrayList<>();
        data_Term.add("上学期");
        data_Term.add("下学期");

        int spinnerPosition = 0;

        if (DateUtils.getDate().equals("T01")) {
            spinnerPosition = 0;
            termType = "T01";
        } else {
            spinnerPosition = 1;
            termType = "T02";
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, data_Term);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTerm.setAdapter(adapter);
        spinnerTerm.setSelection(spinnerPosition, true);
        spinnerTerm.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.x70));
        spinnerTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignored until getData has enabled the spinners; the label then maps back to its
                // term code.
                if (!isSpinner || position >= data_Term.size()) {
                    return;
                }

                if (data_Term.get(position).equals("上学期")) {
                    termType = "T01";
                } else if (data_Term.get(position).equals("下学期")) {
                    termType = "T02";
                }
                // A term change reruns all four loads, the leaderboard included, even though the
                // leaderboard request carries no term.
                setCounterSummary();
                getData();
                accountNo = "";
                selectClass();
                getTableData();
                startTime = DateUtils.getMonthAgo();
                endTime = DateUtils.getEndTime();
                getDateTime();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows the current dates, checks their order, and asks for the score rows of the selected
     * subject in that range.
     */
    private void getDateTime() {
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
        int timeCompareSize = 0;
        // The order check runs only when both dates are set; a compare result of 1 stops here with
        // a toast and sends no request.
        if (StringUtil.isNotEmpty(startTime) && StringUtil.isNotEmpty(endTime)) {
            timeCompareSize = TimeUtils.getTimeCompareSize(startTime, endTime);
            if (timeCompareSize == 1) {
                ToastUtils.showShortToast("开始时间不能大于结束时间！");
                return;
            }
        }

        String classIdSend = "";
        String schoolIdSend = "";

        if (StringUtil.isEmpty(classId)) {
            if (EmptyUtils.isNotEmpty(data_Class)) {
                classIdSend = data_Class.get(0);
                schoolIdSend = data_School.get(0);
            } else {
                classIdSend = CommonDatas.getPreviewClassId();
                schoolIdSend = CommonDatas.getPreviewSchoolId();
            }
        } else {
            classIdSend = classId;
            schoolIdSend = school;
        }
        // No subject means no score request, and the grade flag and visibility are left as they
        // were.
        if (StringUtil.isEmpty(subjectType)) {
            return;
        }
        // The term argument here is a fixed "T01", not termType. The times widen the range to
        // whole days, so both the first and the last day count.
        new ApiGetStudentScoreStatistics().getData(CommonDatas.getAccountId(), schoolIdSend, classIdSend, subjectType, "T01", startTime + " 00:00:00", endTime + " 23:59:59", new ApiCallback<StudentScoreStatisticsResponse>() {
            @Override
            public void onSuccess(StudentScoreStatisticsResponse data) {
                if (!isAdded()) {
                    return;
                }
                // The grade containers are shown through changeView, so they appear only on the
                // grade tab.
                if (EmptyUtils.isEmpty(data.getData())){
                    achievementHaveData = false;
                    // getSelectedTabPosition returns -1 when no tab is selected, and Math.max
                    // makes that case show tab 0.
                    changeView(Math.max(tabLayout.getSelectedTabPosition(), 0));
                    return;
                }
                setScatterChart(data.getData());
                achievementHaveData = true;
                changeView(Math.max(tabLayout.getSelectedTabPosition(), 0));
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                achievementHaveData = false;
                changeView(Math.max(tabLayout.getSelectedTabPosition(), 0));
            }

            @Override
            public void onFailure() {
                achievementHaveData = false;
                changeView(Math.max(tabLayout.getSelectedTabPosition(), 0));
            }
        });
    }

    /**
     * Redraws the scatter chart with one point per score row: x is the row index and y is the
     * score, so a tapped point leads straight back to its row.
     */
    private void setScatterChart(List<StudentScoreStatisticsResponse.DataBean> data) {
        this.mScatterData = data;
        scatterchart.getDescription().setEnabled(false);
        scatterchart.setOnChartValueSelectedListener(this);
        scatterchart.setDrawGridBackground(false);

        scatterchart.setTouchEnabled(true);
        scatterchart.setDragEnabled(true);
        scatterchart.setScaleEnabled(true);
        scatterchart.setMaxVisibleValueCount(200);
        scatterchart.setPinchZoom(false);

        scatterchart.getAxisLeft();
        YAxis yr = scatterchart.getAxisRight();

        // Only the left and bottom axes stay; the right axis and the legend are turned off.
        yr.setEnabled(false);

        XAxis bottomAxis = scatterchart.getXAxis();
        bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        Legend l = scatterchart.getLegend();
        l.setEnabled(false);
        bottomAxis.setDrawGridLines(true);
        ArrayList<Entry> values = new ArrayList<Entry>();
        for (int i = 0; i < data.size(); i++) {
            values.add(new Entry(i, data.get(i).getStatisticsScore()));
        }

        // A single data set drawn as filled circles in one colour, with the value labels turned
        // off below.
        ScatterDataSet set1 = new ScatterDataSet(values, "");
        set1.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        set1.setScatterShapeHoleColor(0xFF5B8FF9);
        set1.setScatterShapeHoleRadius(10);
        set1.setColor(0xFF5B8FF9);
        set1.setScatterShapeSize(20);

        // create a data object with the datasets
        ArrayList<IScatterDataSet> dataSets = new ArrayList<IScatterDataSet>();
        dataSets.add(set1); // add the datasets

        ScatterData dataNew = new ScatterData(dataSets);

        // set data
        set1.setDrawValues(false);

        // setData replaces any earlier data, and invalidate redraws the chart.
        scatterchart.setData(dataNew);


        scatterchart.invalidate();

    }

    /**
     * Formats epoch milliseconds as a day string in the default time zone, using a new formatter
     * on each call.
     */
    public static String timeStamp2Date(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(timestamp));
    }

    /**
     * Asks for knowledge-point counts for the class, or for one student when accountNo holds an
     * account id; the response fills the radar chart and both lists.
     */
    private void getTableData() {
        if (getActivity() == null) {
            return;
        }

        String classIdSend = "";
        String schoolIdSend = "";

        if (StringUtil.isEmpty(classId)) {
            if (EmptyUtils.isNotEmpty(data_Class)) {
                classIdSend = data_Class.get(0);
                schoolIdSend = data_School.get(0);
            } else {
                classIdSend = CommonDatas.getPreviewClassId();
                schoolIdSend = CommonDatas.getPreviewSchoolId();
            }
        } else {
            classIdSend = classId;
            schoolIdSend = school;
        }
        new ApiGetUserKnowledgePointCounter().getData(CommonDatas.getAccountId(), schoolIdSend, subjectType, termType, ClassGrade, classIdSend, accountNo, new ApiCallback<UserKnowledgePointCounterResponse>() {
            @Override
            public void onSuccess(UserKnowledgePointCounterResponse data) {
                if (!isAdded()) {
                    return;
                }
                // Missing data, no data rows or no sections all count as no knowledge data.
                if (data.getData() == null || data.getData().size() == 0 ||
                        data.getData().get(0).getSectionItemList() == null || data.getData().get(0).getSectionItemList().size() == 0) {
                    knowledgePointHaveData = false;
                    radarChart.clear();
                    // no sections: show empty tables
                    addTableData(new ArrayList<UserKnowledgePointCounterResponse.DataBean.SectionItemListBean>());
                    // This call has no Math.max, so a result of -1 matches no branch in changeView
                    // and leaves visibility as it was.
                    changeView(tabLayout.getSelectedTabPosition());
                } else {
                    // The radar chart and lists are filled before the flag is set and the view
                    // switched, so the tab shows finished content.
                    setRadarChart(data.getData().get(0).getSectionItemList());
                    addTableData(data.getData().get(0).getSectionItemList());
                    knowledgePointHaveData = true;
                    changeView(tabLayout.getSelectedTabPosition());
                }
            }

            @Override
            public void onError(String msg) {
                // Both failure paths clear the radar chart and hide the lists, but do not call
                // changeView.
                knowledgePointHaveData = false;
                radarChart.clear();
                setEmptyList();
            }

            @Override
            public void onFailure() {
                ToastUtils.showLongToastSafe(R.string.net_error);
                knowledgePointHaveData = false;
                radarChart.clear();
                setEmptyList();
            }
        });
    }

    /**
     * Makes one radar axis per distinct section, in the order first seen, and folds rows with no
     * section name into a single placeholder label.
     */
    private void setRadarChart(List<UserKnowledgePointCounterResponse.DataBean.SectionItemListBean> data) {
        int totalCount = 0;
        int rigthCount = 0;
        ArrayList<RadarEntry> entries = new ArrayList<>();
        ArrayList<String> data_zj = new ArrayList<>();
        for (UserKnowledgePointCounterResponse.DataBean.SectionItemListBean d : data) {
            if (StringUtil.isEmpty(d.getSectionName()) && !data_zj.contains("空章节")) {
                data_zj.add("空章节");
            }
            if (StringUtil.isNotEmpty(d.getSectionName()) && !data_zj.contains(d.getSectionName())) {
                data_zj.add(d.getSectionName());
            }
        }
        // Fewer than three sections hides the radar chart behind a message; the data set is still
        // built and set below.
        if (data_zj.size() < 3) {
            tv_sss.setText("教学数据不足，无法展示知识点掌握情况");
            radarChart.setVisibility(View.GONE);
        } else {
            tv_sss.setText("各章节的掌握情况");
            radarChart.setVisibility(View.VISIBLE);
        }
        // Each section's value is its summed right count over its summed total count, taken from
        // the first knowledge point of each row's first course item. For example, rows with 3 of 4
        // and 1 of 4 in the same section give 4 / 8 × 100 = 50.
        for (String s : data_zj) {
            totalCount = 0;
            rigthCount = 0;
            for (UserKnowledgePointCounterResponse.DataBean.SectionItemListBean d : data) {
                if (s.equals("空章节") && StringUtil.isEmpty(d.getSectionName())) {
                    totalCount += d.getCourseKnowledgePointItem().get(0).getKnowledgePointItem().get(0).getTotalCount();
                    rigthCount += d.getCourseKnowledgePointItem().get(0).getKnowledgePointItem().get(0).getRigthCount();
                }
                if (!s.equals("空章节") && StringUtil.isNotEmpty(d.getSectionName()) && s.equals(d.getSectionName())) {
                    totalCount += d.getCourseKnowledgePointItem().get(0).getKnowledgePointItem().get(0).getTotalCount();
                    rigthCount += d.getCourseKnowledgePointItem().get(0).getKnowledgePointItem().get(0).getRigthCount();
                }
            }

            // The float cast comes before the division, so 4 / 8 gives 0.5 rather than the integer
            // 0.
            entries.add(new RadarEntry((float) (rigthCount) / totalCount * 100));
        }

        String lable = "班级成绩";
        // The label depends on whether the personal toggle set accountNo to the user's own id.
        if (accountNo.equals(CommonDatas.getAccountId())) {
            lable = "个人成绩";
        }

        RadarDataSet set1 = new RadarDataSet(entries, lable);
        set1.setColor(0xFF1890FF);
        set1.setFillColor(0xFF5B8FF9);
        set1.setValueTextSize(10);
        set1.setDrawFilled(true);
        set1.setFillAlpha(180);
        set1.setLineWidth(2f);
        set1.setDrawHighlightCircleEnabled(true);
        set1.setDrawHighlightIndicators(false);

        ArrayList<IRadarDataSet> sets = new ArrayList<>();
        sets.add(set1);

        RadarData data2 = new RadarData(sets);
        data2.setValueTextSize(10);
        data2.setDrawValues(false);
        data2.setValueTextColor(Color.BLACK);
        XAxis xAxis2 = radarChart.getXAxis();
        xAxis2.setTextSize(10f);
        xAxis2.setTextColor(Color.BLACK);
        // Axis labels follow the entry order. The formatter wraps the index with modulo and cuts
        // long names to their first 10 characters: with 4 labels, value 5 reads label 1.
        final String[] mActivities = data_zj.toArray(new String[data_zj.size()]);
        xAxis2.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (mActivities[(int) value % mActivities.length].length() < 10) {
                    return mActivities[(int) value % mActivities.length];
                } else {
                    return mActivities[(int) value % mActivities.length].substring(0, 10);
                }
            }
        });


        YAxis yAxis2 = radarChart.getYAxis();
        yAxis2.setLabelCount(5, false);
        yAxis2.setTextSize(8f);
        yAxis2.setDrawLabels(true);

        Legend l2 = radarChart.getLegend();
        // The legend is disabled, so the layout settings after it have no visible effect.
        l2.setEnabled(false);
        l2.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l2.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l2.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l2.setDrawInside(false);
        l2.setXEntrySpace(7f);
        l2.setYEntrySpace(5f);
        l2.setTextColor(Color.BLACK);
        radarChart.setBackgroundColor(Color.WHITE);
        radarChart.getDescription().setEnabled(false);
        radarChart.setWebLineWidth(1f);
        radarChart.setWebColor(Color.LTGRAY);
        radarChart.setWebLineWidthInner(1f);
        radarChart.setWebColorInner(Color.LTGRAY);
        radarChart.setWebAlpha(100);
        radarChart.setData(data2);
        radarChart.invalidate();
    }

    /**
     * Turns each section row into one table line for the all-sections list, and adds rows under 60
     * percent to the list of weak points. Only the first knowledge point of the first course item
     * in each row is read.
     */
    private void addTableData(List<UserKnowledgePointCounterResponse.DataBean.SectionItemListBean> data) {
        int total = 0;
        // At most two fraction digits in the default locale, so 2 of 3 right shows as 66.67.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        ArrayList<KnowledgePoint> knowledgePoints = new ArrayList<>();
        ArrayList<KnowledgePointWeakness> weakAreas = new ArrayList<>();

        for (UserKnowledgePointCounterResponse.DataBean.SectionItemListBean d : data) {
            total = d.getCourseKnowledgePointItem().get(0).getKnowledgePointItem().get(0).getTotalCount();
            // Float division gives a fraction: 7 right of 8 gives 87.5.
            double precent = (float) d.getCourseKnowledgePointItem().get(0).getKnowledgePointItem().get(0).getRigthCount() / (float) total * 100;
            String precentRes ;
            // The weak-point entry gets the same text as the under-60 tier below.
            if(precent < 60){
                precentRes = numberFormat.format(precent) + "% (薄弱)";
                weakAreas.add(new KnowledgePointWeakness(
                        d.getCourseKnowledgePointItem().get(0).getCourseName(),
                        d.getCourseKnowledgePointItem().get(0).getKnowledgePointItem().get(0).getKnowledgePointName(),
                        d.getCourseKnowledgePointItem().get(0).getKnowledgePointItem().get(0).getTotalCount(),
                        d.getCourseKnowledgePointItem().get(0).getKnowledgePointItem().get(0).getRigthCount(),
                        precentRes
                ));
            }
            // Tiers are under 60, 60 up to 80, 80 up to 90, and the rest. So 87.5 falls in the
            // third tier, and exactly 90 falls in the last.
            if (precent < 60) {
                precentRes = numberFormat.format(precent) + "% (薄弱)";
            } else if (precent >= 60 && precent < 80) {
                precentRes = numberFormat.format(precent) + "% (一般)";
            } else if (precent >= 80 && precent < 90) {
                precentRes = numberFormat.format(precent) + "% (良好)";
            } else {
                precentRes = numberFormat.format(precent) + "% (优秀)";
            }
            knowledgePoints.add(new KnowledgePoint(
                    d.getSectionName(),
                    d.getCourseKnowledgePointItem().get(0).getCourseName(),
                    d.getCourseKnowledgePointItem().get(0).getKnowledgePointItem().get(0).getKnowledgePointName(),
                    d.getCourseKnowledgePointItem().get(0).getKnowledgePointItem().get(0).getTotalCount(),
                    d.getCourseKnowledgePointItem().get(0).getKnowledgePointItem().get(0).getRigthCount(),
                    precentRes
            ));
        }


        // Both lists are replaced, empty ones included, and made visible again after a
        // setEmptyList call.
        improveAdapter.setNewData(weakAreas);
        allChapterAdapter.setNewData(knowledgePoints);
        rvImprove.setVisibility(View.VISIBLE);
        rvAllChapter.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both lists on error. addTableData() replaces their contents and shows them again.
     */
    private void setEmptyList() {
        rvImprove.setVisibility(View.GONE);
        rvAllChapter.setVisibility(View.GONE);
    }

    //刷新数据
    private void getData() {
        // Enabling the spinners here means they react only after the first full load has started
        // from setSubjectData.
        isSpinner = true;
        if (getActivity() == null) {
            return;
        }

        String classIdSend = "";
        String schoolIdSend = "";

        if (StringUtil.isEmpty(classId)) {
            if (EmptyUtils.isNotEmpty(data_Class)) {
                classIdSend = data_Class.get(0);
                schoolIdSend = data_School.get(0);
            } else {
                classIdSend = CommonDatas.getPreviewClassId();
                schoolIdSend = CommonDatas.getPreviewSchoolId();
            }
        } else {
            classIdSend = classId;
            schoolIdSend = school;
        }

        // Asks for task completion for the class in the selected subject and term.
        new ApiGetStuTaskFinishInfo().getData(CommonDatas.getAccountId(), schoolIdSend, subjectType, termType, ClassGrade, classIdSend, new ApiCallback<StuTaskFinishInfoResponse>() {
            @Override
            public void onSuccess(StuTaskFinishInfoResponse data) {
                if (!isAdded()) {
                    return;
                }
                // Without per-account stats the summary shows zeros, but the bar chart is still
                // drawn from the per-type counts whenever a data entry exists.
                if (data.getData() == null || data.getData().size() == 0 ||
                        data.getData().get(0).getStatAccount() == null || data.getData().get(0).getStatAccount().size() == 0){
                    // The flag and visibility are updated before the numbers and chart are filled;
                    // for tab 0 with no data, changeView shows the empty view instead of the
                    // chart.
                    missionHaveData = false;
                    changeView(Math.max(tabLayout.getSelectedTabPosition(), 0));
                    mBarChart.clear();
                    tvTotal.setText("0");
                    tvFinish.setText("0");
                    tvPrecent.setText("0");
                    // the bar chart needs at least one data item
                    if (EmptyUtils.isNotEmpty(data.getData())) {
                        setBarChart(data);
                    }
                }else {
                    missionHaveData = true;
                    changeView(Math.max(tabLayout.getSelectedTabPosition(), 0));
                    // The summary uses only the first per-account entry, with the values shown as
                    // received.
                    tvTotal.setText(data.getData().get(0).getStatAccount().get(0).getTotal_count() + "");
                    tvFinish.setText(data.getData().get(0).getStatAccount().get(0).getTotal_finish() + "");
                    tvPrecent.setText(data.getData().get(0).getStatAccount().get(0).getFinish_precent() + "");
                    setBarChart(data);
                }

            }

            @Override
            public void onError(String msg) {
                // Errors and network failures reset the summary in the same way, but a failure
                // also shows a toast.
                missionHaveData = false;
                changeView(Math.max(tabLayout.getSelectedTabPosition(), 0));
                mBarChart.clear();
                tvTotal.setText("0");
                tvFinish.setText("0");
                tvPrecent.setText("0");
            }

            @Override
            public void onFailure() {
                ToastUtils.showLongToastSafe(R.string.net_error);
                missionHaveData = false;
                changeView(Math.max(tabLayout.getSelectedTabPosition(), 0));
                mBarChart.clear();
                tvTotal.setText("0");
                tvFinish.setText("0");
                tvPrecent.setText("0");
            }
        });

    }

    /**
     * Builds two bar sets, total and finished, from the first data entry's per-type counts. Types
     * that getXEntry rejects and types with both counts zero are skipped, and the x positions that
     * remain are packed together.
     */
    private void setBarChart(StuTaskFinishInfoResponse data) {
        ArrayList<BarEntry> groupTotal = new ArrayList<>();
        ArrayList<BarEntry> groupFinish = new ArrayList<>();
        Map<Integer, String> positionMap = new HashMap<>();
        int currentPosition = 0;
        // For example, T01 (5, 3), T03 (0, 0) and T04 (2, 2) give position 0 for T01 and position
        // 1 for T04; T03 is dropped.
        for (int i = 0; i < data.getData().get(0).getTchCourseTaskCount().size(); i++) {
            String taskType = data.getData().get(0).getTchCourseTaskCount().get(i).getTast_type();
            //过滤
            if (getXEntry(taskType) < 0) {
                continue;
            }
            int taskTypeTotal = data.getData().get(0).getTchCourseTaskCount().get(i).getTotal_count();
            int taskTypeFinish = data.getData().get(0).getTchCourseTaskCount().get(i).getTotal_finish();
            if (taskTypeTotal == 0 && taskTypeFinish == 0) {
                continue;
            }
            groupTotal.add(new BarEntry(currentPosition, taskTypeTotal));
            groupFinish.add(new BarEntry(currentPosition, taskTypeFinish));

            // Records which task code sits at each packed position, so the axis formatter can name
            // it.
            positionMap.put(currentPosition, taskType);

            currentPosition++;
        }
        BarDataSet bardataset1 = new BarDataSet(groupTotal, "任务总数");
        bardataset1.setValueFormatter(new MyIValueFormatter());

        BarDataSet bardataset2 = new BarDataSet(groupFinish, "已完成的任务数");
        bardataset2.setValueFormatter(new MyIValueFormatter());

        bardataset1.setColor(0xFF22AD7E);
        bardataset2.setColor(0xFFE6E6E6);

        List<IBarDataSet> groupDataSet = new ArrayList<>();
        groupDataSet.add(bardataset1);
        groupDataSet.add(bardataset2);

        BarData barData = new BarData(groupDataSet);
        // Both sets put a type's bar at the same x position, and each bar is half a unit wide.
        barData.setBarWidth(0.5f);
        mBarChart.setData(barData);

        mBarChart.getXAxis().setGranularity(1);

        mBarChart.getXAxis().setAxisLineWidth(2f);
        // One axis label per packed position, with granularity 1 so labels fall on whole positions
        // only.
        mBarChart.getXAxis().setLabelCount(positionMap.size());
        mBarChart.getXAxis().setDrawGridLines(false);
        mBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        mBarChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Positions with no entry in positionMap, codes missing from taskTypeMap, and
                // negative values all show an empty label.
                String result = "";
                if (value >= 0) {
                    String taskType = positionMap.get((int) value);
                    if (taskTypeMap.containsKey(taskType)) {
                        result = taskTypeMap.get(taskType);
                    }

                }

                return result;
            }
        });

        // Both value axes start at zero, so short bars are not cut off by automatic scaling; the
        // left one is then hidden.
        mBarChart.getAxisRight().setAxisMinimum(0);
        mBarChart.getAxisLeft().setAxisMinimum(0);

        mBarChart.getAxisLeft().setEnabled(false);

        mBarChart.getLegend().setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mBarChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mBarChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        mBarChart.getLegend().setYOffset(31);
        mBarChart.getDescription().setEnabled(false);

        mBarChart.setFitBars(false);
        mBarChart.setScaleEnabled(false);
        mBarChart.animateX(1500);//柱状图出现动画效果
        mBarChart.invalidate();
    }

    /**
     * 根据数据返回当x
     *
     * @param taskType 类型
     * @return 返回当x, 小于0则无
     */
    private int getXEntry(String taskType) {
        // An empty or null code is rejected before the switch.
        if (TextUtils.isEmpty(taskType)) {
            return -1;
        }
        int x = -1;
        // Only T01 to T06 and T10 are accepted; T07 to T09 and any other code give -1, so
        // setBarChart leaves them out.
        switch (taskType) {
            //微课试卷
            case "T01":
                x = 0;
                break;
            //微课心得
            case "T02":
                x = 1;
                break;
            case "T03":
                x = 2;
                break;
            //学资源
            case "T04":
                x = 3;
                break;
            case "T05":
                x = 4;
                break;
            case "T06":
                x = 5;
                break;
            case "T10":
                x = 9;
                break;

            default:
                break;
        }
        return x;
    }

    /**
     * Loads the class points leaderboard. The request carries only account, school and class, so
     * subject and term do not change it.
     */
    private void setCounterSummary() {
        if (getActivity() == null) {
            return;
        }

        String classIdSend = "";
        String schoolIdSend = "";

        if (StringUtil.isEmpty(classId)) {
            if (EmptyUtils.isNotEmpty(data_Class)) {
                classIdSend = data_Class.get(0);
                schoolIdSend = data_School.get(0);
            } else {
                classIdSend = CommonDatas.getPreviewClassId();
                schoolIdSend = CommonDatas.getPreviewSchoolId();
            }

        } else {
            classIdSend = classId;
            schoolIdSend = school;
        }

        new ApiGetClassCounterSummary().getData(CommonDatas.getAccountId(), schoolIdSend, classIdSend, new ApiCallback<ClassCounterSummaryResponse>() {
            @Override
            public void onSuccess(ClassCounterSummaryResponse data) {
                if (!isAdded()) {
                    return;
                }
                // A missing list shows a toast and clears the flag; an empty but present list
                // still counts as data.
                if (data.getData() == null || data.getData().size() == 0 ||
                        data.getData().get(0).getUserCounterList() == null) {
                    ToastUtils.showLongToastSafe("积分榜返回数据为null");
                    scoreHaveData = false;
                } else {
                    // The list is sorted in place by MapComparator before the adapter and the
                    // user's own summary read it.
                    List<ClassCounterSummaryResponse.DataBean.UserCounterListBean> list = data.getData().get(0).getUserCounterList();
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    Collections.sort(list, new MapComparator());
                    mAdapter = new CounterListAdapter(list);
                    initializeScoreData(list);
                    mRecyclerView.setAdapter(mAdapter);
                    // changeView is not called here, so the flag takes effect the next time
                    // changeView runs, such as on a tab switch.
                    scoreHaveData = true;
                }
            }

            @Override
            public void onError(String msg) {
                // Failures clear the flag without a toast.
                scoreHaveData = false;
            }

            @Override
            public void onFailure() {
                scoreHaveData = false;
            }
        });
    }

    /**
     * Reads the tapped point's x as an index into mScatterData, the rows setScatterChart last
     * drew, and shows their details in a toast.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        int xIndex = (int) e.getX();
        ToastUtils.showShortToast("任务:" + mScatterData.get(xIndex).getCourseName() + "\n" +
                "科目:" + mScatterData.get(xIndex).getSubjectName() + "\n" +
                "日期:" + mScatterData.get(xIndex).getScoreDate() + "\n" +
                "成绩:" + mScatterData.get(xIndex).getStatisticsScore() + "\n" +
                "平均分:" + mScatterData.get(xIndex).getAvgScore());
    }

    /**
     * Name and avatar come from the stored user data and are set even when the list is empty.
     * Points and rank come from the first row whose account number, as a string, equals the user's
     * account id.
     */
    private void initializeScoreData(List<ClassCounterSummaryResponse.DataBean.UserCounterListBean> list) {
        tvPerformanceName.setText(CommonDatas.getUserName());
        ImageLoader.getInstace().loadCircleImg(getContext(), ivPerformanceAvatar, CommonDatas.getIconUrl());
        String accountId = CommonDatas.getAccountId();
        if (EmptyUtils.isEmpty(list)){
            return;
        }
        for (ClassCounterSummaryResponse.DataBean.UserCounterListBean bean : list){
            if (accountId.equals(bean.getAccountNo() + "")){
                tvPerformanceTotal.setText("总积分：" + bean.getCounterValue());
                // The rank comes from the row itself, not from the row's position after sorting.
                tvPerformanceRank.setText("第"+ bean.getRank() + "名");
                break;
            }
        }
    }


    /**
     * Sorts the leaderboard by counter value, highest first, by comparing the second value to the
     * first: 30 and 50 give 50 before 30.
     */
    class MapComparator implements Comparator<ClassCounterSummaryResponse.DataBean.UserCounterListBean> {
        @Override
        public int compare(ClassCounterSummaryResponse.DataBean.UserCounterListBean o1, ClassCounterSummaryResponse.DataBean.UserCounterListBean o2) {
            Integer first = o1.getCounterValue();
            Integer second = Integer.valueOf(o2.getCounterValue());
            return second.compareTo(first);
        }
    }

    /**
     * Clearing a scatter selection needs no action.
     */
    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The two knowledge toggles reload only the knowledge-point data. Query reruns the score
     * request with the current dates, and the two date fields open a picker.
     */
    @OnClick({R.id.tv_back, R.id.tv_query, R.id.tv_start_time, R.id.tv_end_time, R.id.knowledge_personal, R.id.knowledge_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.knowledge_personal:
                knowledge_personal.setSelected(true);
                knowledge_class.setSelected(false);
                // The user's own account id switches the knowledge request and the radar label to
                // personal data.
                accountNo = CommonDatas.getAccountId();
                getTableData();
                break;
            case R.id.knowledge_class:
                knowledge_personal.setSelected(false);
                knowledge_class.setSelected(true);
                accountNo = "";
                getTableData();
                break;
            case R.id.tv_back:
                getActivity().finish();
                break;
            case R.id.tv_query:
                //点击查询
                getDateTime();
                break;
            case R.id.tv_start_time:
                //选择开始时间
                isStartTime = true;
                getSelectDate();
                break;
            case R.id.tv_end_time:
                //选择结束时间
                isStartTime = false;
                getSelectDate();
                break;
        }
    }

    /**
     * Opens a date picker and writes the confirmed string into whichever date isStartTime points
     * to, then shows both dates. getDateTime later adds a time of day to that string, so its
     * format has to suit that.
     */
    private void getSelectDate() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext());
        datePickerDialog.setOnConfirmClickListener(new DatePickerDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(String dateTime) {
                if (isStartTime)
                    startTime = dateTime;
                else
                    endTime = dateTime;
                tvStartTime.setText(startTime);
                tvEndTime.setText(endTime);
            }
        });
        datePickerDialog.show();
    }

    /**
     * Sets the visibility of every section for one tab. Position 0 shows the task tab and bar
     * chart, 1 shows the date query with the score chart or its own empty view, 2 shows the
     * leaderboard, and 3 shows the knowledge scroll view. Positions outside 0 to 3 change nothing.
     */
    private void changeView(int position) {
        if (position == 0) {
            if (missionHaveData){
                llTab.setVisibility(View.VISIBLE);
                mBarChart.setVisibility(View.VISIBLE);
                llPointTable.setVisibility(View.GONE);
                ll_query.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                llEmpty.setVisibility(View.GONE);
            }else {
                llTab.setVisibility(View.GONE);
                mBarChart.setVisibility(View.GONE);
                llPointTable.setVisibility(View.GONE);
                ll_query.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            }
            // The score containers are hidden on every tab other than 1, so they never appear over
            // another tab's content.
            ll_achievement.setVisibility(View.GONE);
            ll_empty_achievement.setVisibility(View.GONE);
        }
        if (position == 1) {
            if (achievementHaveData) {
                llTab.setVisibility(View.GONE);
                mBarChart.setVisibility(View.GONE);
                ll_query.setVisibility(View.VISIBLE);
                llPointTable.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                llEmpty.setVisibility(View.GONE);

                ll_achievement.setVisibility(View.VISIBLE);
                ll_empty_achievement.setVisibility(View.GONE);
            }else {
                llTab.setVisibility(View.GONE);
                mBarChart.setVisibility(View.GONE);
                ll_query.setVisibility(View.VISIBLE);
                llPointTable.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                llEmpty.setVisibility(View.GONE);

                ll_achievement.setVisibility(View.GONE);
                ll_empty_achievement.setVisibility(View.VISIBLE);

            }
        }
        if (position == 2) {
            if (scoreHaveData) {
                llTab.setVisibility(View.GONE);
                mBarChart.setVisibility(View.GONE);
                llPointTable.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
                ll_query.setVisibility(View.GONE);
                llEmpty.setVisibility(View.GONE);

                ll_achievement.setVisibility(View.GONE);
                ll_empty_achievement.setVisibility(View.GONE);
            } else {

                llTab.setVisibility(View.GONE);
                mBarChart.setVisibility(View.GONE);
                llPointTable.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                ll_query.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);

                ll_achievement.setVisibility(View.GONE);
                ll_empty_achievement.setVisibility(View.GONE);

            }
        }
        if (position == 3) {
            if (knowledgePointHaveData) {
                llTab.setVisibility(View.GONE);
                mBarChart.setVisibility(View.GONE);
                llPointTable.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                ll_query.setVisibility(View.GONE);
                llEmpty.setVisibility(View.GONE);

                ll_achievement.setVisibility(View.GONE);
                ll_empty_achievement.setVisibility(View.GONE);
            } else {

                llTab.setVisibility(View.GONE);
                mBarChart.setVisibility(View.GONE);
                llPointTable.setVisibility(View.GONE);
                // Without knowledge data the scroll view stays visible together with the shared
                // empty view.
                mScrollView.setVisibility(View.VISIBLE);
                ll_query.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);

                ll_achievement.setVisibility(View.GONE);
                ll_empty_achievement.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Only highlights the class toggle; the callers reset accountNo to empty themselves.
     */
    private void selectClass() {
        knowledge_class.setSelected(true);
        knowledge_personal.setSelected(false);
    }

}
