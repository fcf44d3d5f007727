/*
 * Shows the statistics of one task. The fragment reads its options from the arguments and asks one
 * of two stat APIs for the data. The first data entry then fills a pie chart of not-started,
 * running and finished counts, an objective grid and a subjective grid of questions, three name
 * lists by status, and a class table and a group table. `setStatTaskData` writes shared state:
 * `studentStatsList`, `resourceId`, `taskStudentStatGroupList`, `columnsGroup` and `groupName`.
 * The item-click handlers and `setGroupData` read that state later, so the group tab shows nothing
 * until a load has finished. Swipe-to-refresh repeats the same request and rebuilds every view.
 */
package com.norvario.education.student.course;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.draw.ImageResDrawFormat;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.entity.StatisGroupScore;
import com.norvario.education.entity.TaskPersonStatus;
import com.norvario.education.entity.TaskStudentStatBean;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiStatTaskStat;
import com.norvario.education.httprequest.api.ApiStatTaskStatNew;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;
import com.norvario.education.student.SubjectivityCorrectStaticFragment;
import com.norvario.education.student.adapter.ExamStatAdapter;
import com.norvario.education.student.adapter.ExamStatBottomAdapter;
import com.norvario.education.student.adapter.PagerStatisticsItemAdapter;
import com.norvario.education.student.adapter.TaskPersonStatusAdapter;
import com.norvario.education.student.adapter.TopGridDecoration;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.PieColorTemplate;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.FullyGridLayoutManager;
import com.norvario.education.view.dialog.DoubtDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements `FragmentUtils.OnBackClickListener`, so a host that routes the back key here gets the
 * result of popping this fragment off its manager.
 */
public class PaperStatisticsNewFragment extends Fragment implements FragmentUtils.OnBackClickListener {
    /**
     * Argument keys shared by the static factories below and `onCreateView`. A key that a factory
     * leaves out reads back as false or null there.
     */
    private static final String KEY_IS_HIDE_DETAIL = "key_is_hide_detail";
    /**
     * The task id is put with `putSerializable` but read with `getString`. This works because the
     * stored object is a `String`.
     */
    private static final String KEY_TASK_ID = "TASK_ID";          //任务id
    private static final String KEY_FROM_TASK = "IS_FROM_TASK";
    private static final String KEY_IS_PAPER = "IS_PAPER";
    private static final String KEY_IS_PREVIEW = "IS_PREVIEW";
    private static final String KEY_VOIDE_TIME = "VOIDE_TIME";
    private static final String KEY_HIDE_SCORE = "HIDE_SCORE";
    private static final String KEY_TCH_COURSEID = "tchCourseId";
    private static final String KEY_IS_CLASS = "CLASS";
    //预览界面的classid
    private static final String KEY_TCH_CLASSID = "classId";
    /**
     * Public so callers can add it to the arguments themselves. None of the factories here put it,
     * and `getBoolean` then returns false, which hides the title bar.
     */
    public static final String KEY_SHOW_TITLE = "key_show_title";
    /**
     * ButterKnife fills these view fields during `ButterKnife.bind` in `onCreateView`. Until then
     * they are null, which is why several methods check `mRg`, `mSw` or `mPie` before using them.
     */
    @BindView(R.id.rb_class)
    RadioButton mRbClass;
    @BindView(R.id.rb_group)
    RadioButton mRbGroup;
    @BindView(R.id.rg)
    RadioGroup mRg;
    @BindView(R.id.ll_paper_statistics)
    LinearLayout mLlPaperStatistics;
    @BindView(R.id.sw)
    SwipeRefreshLayout mSw;
    @BindView(R.id.pie)
    PieChart mPie;
    //上面的客观题
    @BindView(R.id.rv)
    RecyclerView mRv;
    //下面的主观题
    @BindView(R.id.bomrv)
    RecyclerView bomRv;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.table)
    SmartTable table;
    @BindView(R.id.tableGroup)
    SmartTable tableGroup;
    @BindView(R.id.tv_test)
    TextView mTvTest;
    @BindView(R.id.tv_task)
    TextView tv_task;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.rv_task_person_status)
    RecyclerView rvTaskPersonStatus;
    @BindView(R.id.fl_title_content)
    FrameLayout flTitleContent;
    /**
     * Columns for the group table. `setStuRV` builds them and `setGroupData` reads them when the
     * group tab is chosen.
     */
    private List<Column> columnsGroup;
    private ExamStatBottomAdapter bottomAdapter;
    private ExamStatAdapter mAdapter;
    private String mTaskId;
    private String tchCourseId;
    private boolean mIsHideDetail;
    private boolean mIsPaper = false;//否是试卷
    private boolean isPreview;
    private boolean videoTime;
    private boolean isClass = false; //是否是班级
    private String classId;//班级id
    private String priViewClassId;
    private boolean showTitle; //是否显示标题

    /**
     * Resource id from the last load. The subjective item click sends it as the exam id when the
     * tapped row has an exam id of 0.
     */
    private int resourceId;
    /**
     * Both lists are replaced by fresh lists at the start of each `setStatTaskData` and then
     * filled by `setFinishList`.
     */
    private ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> finishAnswerList;
    private ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> unFinishAnswerList;
    /**
     * Per-student stats of the last load. It is passed to `SubjectivityCorrectStaticFragment` when
     * a subjective question is tapped.
     */
    private List<StatTaskStat.DataBean.StudentStatListBean> studentStatsList;

    /**
     * The same row beans as the class table. Each finished student's bean goes into both lists, so
     * `setGroupData` can show them again grouped without another request.
     */
    private ArrayList<TaskStudentStatBean> taskStudentStatGroupList;

    /**
     * Kept as fields so the delayed sort in `setGroupData` can name `groupName` as its sort column
     * after `setStuRV` has returned.
     */
    private Column<String> groupName;
    private Column<String> groupScore;

    /**
     * 显示作答状况信息
     */
    private Map<Integer, TaskViewHolder> taskViewHolderList = new HashMap<>();
    /**
     * Three inner lists created in `onCreateView`, in the same order as `taskTitle`. They are
     * cleared and refilled on every load.
     */
    private List<List<String>> taskDataList = new ArrayList<>();
    private String[] taskTitle = {"未开始", "进行中", "已完成"};

    private TaskPersonStatusAdapter taskPersonStatusAdapter;

    /**
     * Shorthand for the four-argument `newInstance` with `hideDetail` false. That form also puts
     * `KEY_IS_CLASS` false, so the request goes to `ApiStatTaskStatNew`.
     */
    public static PaperStatisticsNewFragment newInstance(String taskId, boolean isPaper, String tchCourseId) {
        return newInstance(taskId, isPaper, false, tchCourseId);
    }

    /**
     * Preview form. `KEY_IS_PREVIEW` true makes `onCreateView` use the given `classId` and makes
     * `getStatTaskStat` send the preview school id instead of the belonging school id.
     */
    public static PaperStatisticsNewFragment newInstancePreview(String taskId, boolean isPaper, String tchCourseId, String classId) {

        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_PAPER, isPaper);
        //不隐藏班级统计
        args.putBoolean(KEY_IS_HIDE_DETAIL, false);
        args.putBoolean(KEY_IS_PREVIEW, true);
        args.putString(KEY_TCH_COURSEID, tchCourseId);
        args.putSerializable(KEY_TASK_ID, taskId);
        args.putString(KEY_TCH_CLASSID, classId);
        PaperStatisticsNewFragment fragment = new PaperStatisticsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the other preview form, but it also stores `hideScore` under `KEY_HIDE_SCORE`.
     */
    public static PaperStatisticsNewFragment newInstancePreview(String taskId, boolean isPaper, boolean hideScore, String tchCourseId, String classId) {

        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_PAPER, isPaper);
        //不隐藏班级统计
        args.putBoolean(KEY_IS_HIDE_DETAIL, false);
        args.putBoolean(KEY_IS_PREVIEW, true);
        args.putBoolean(KEY_HIDE_SCORE, hideScore);
        args.putSerializable(KEY_TASK_ID, taskId);
        args.putString(KEY_TCH_COURSEID, tchCourseId);
        args.putString(KEY_TCH_CLASSID, classId);
        PaperStatisticsNewFragment fragment = new PaperStatisticsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * `videoTime` true adds the "看完视频时间" column to both tables in `setStuRV`. `isPreview` picks
     * which class and school ids are sent, as in the preview forms.
     */
    public static PaperStatisticsNewFragment newInstanceMicro(String taskId, boolean isPaper, boolean hideScore, boolean videoTime, boolean isPreview, String tchCourseId, String classId) {

        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_PAPER, isPaper);
        args.putBoolean(KEY_IS_HIDE_DETAIL, false);
        args.putBoolean(KEY_IS_PREVIEW, isPreview);
        args.putBoolean(KEY_HIDE_SCORE, hideScore);
        args.putSerializable(KEY_TASK_ID, taskId);
        //学生观看微课视频时间
        args.putBoolean(KEY_VOIDE_TIME, videoTime);
        args.putString(KEY_TCH_COURSEID, tchCourseId);
        args.putString(KEY_TCH_CLASSID, classId);
        args.putBoolean(KEY_IS_CLASS, false);
        PaperStatisticsNewFragment fragment = new PaperStatisticsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Differs from `newInstanceMicro` only in not putting `KEY_IS_CLASS`. `getBoolean` reads the
     * missing key as false, so both forms call `ApiStatTaskStatNew`.
     */
    public static PaperStatisticsNewFragment newInstanceMicro2(String taskId, boolean isPaper, boolean hideScore, boolean videoTime, boolean isPreview, String tchCourseId, String classId) {

        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_PAPER, isPaper);
        args.putSerializable(KEY_TASK_ID, taskId);
        //学生观看微课视频时间
        args.putBoolean(KEY_VOIDE_TIME, videoTime);
        args.putBoolean(KEY_HIDE_SCORE, hideScore);
        args.putBoolean(KEY_IS_HIDE_DETAIL, false);
        args.putBoolean(KEY_IS_PREVIEW, isPreview);
        args.putString(KEY_TCH_COURSEID, tchCourseId);
        args.putString(KEY_TCH_CLASSID, classId);
        PaperStatisticsNewFragment fragment = new PaperStatisticsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * `hideDetail` true hides the class/group switch and the paper statistics block, and stops
     * `setStatTaskData` from building the student tables.
     */
    public static PaperStatisticsNewFragment newInstance(String taskId, boolean isPaper, boolean hideDetail, String tchCourseId) {

        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_PAPER, isPaper);
        args.putBoolean(KEY_IS_HIDE_DETAIL, hideDetail);
        args.putSerializable(KEY_TASK_ID, taskId);
        args.putString(KEY_TCH_COURSEID, tchCourseId);
        args.putBoolean(KEY_IS_CLASS, false);
        PaperStatisticsNewFragment fragment = new PaperStatisticsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts `KEY_IS_CLASS` true, so `getStatTaskStat` calls `ApiStatTaskStat` rather than
     * `ApiStatTaskStatNew`.
     */
    public static PaperStatisticsNewFragment newInstancePushPager(String taskId, boolean isPaper, boolean hideDetail, String tchCourseId) {

        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_PAPER, isPaper);
        args.putBoolean(KEY_IS_HIDE_DETAIL, hideDetail);
        args.putSerializable(KEY_TASK_ID, taskId);
        args.putString(KEY_TCH_COURSEID, tchCourseId);
        args.putBoolean(KEY_IS_CLASS, true);
        PaperStatisticsNewFragment fragment = new PaperStatisticsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Class form without preview: the class id comes from `CommonDatas.getClassId()` and the
     * request goes to `ApiStatTaskStat`.
     */
    public static PaperStatisticsNewFragment newInstanceClass(String taskId, boolean isPaper, String tchCourseId) {

        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_PAPER, isPaper);
        args.putBoolean(KEY_IS_HIDE_DETAIL, false);
        args.putSerializable(KEY_TASK_ID, taskId);
        args.putString(KEY_TCH_COURSEID, tchCourseId);
        args.putBoolean(KEY_IS_CLASS, true);
        PaperStatisticsNewFragment fragment = new PaperStatisticsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Class form with preview. The given `classId` and the preview school id are sent to
     * `ApiStatTaskStat`.
     */
    public static PaperStatisticsNewFragment newInstanceClass(String taskId, boolean isPaper, String tchCourseId, String classId) {

        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_PAPER, isPaper);
        args.putBoolean(KEY_IS_HIDE_DETAIL, false);
        args.putSerializable(KEY_TASK_ID, taskId);
        args.putString(KEY_TCH_COURSEID, tchCourseId);
        args.putBoolean(KEY_IS_CLASS, true);
        args.putString(KEY_TCH_CLASSID, classId);
        args.putBoolean(KEY_IS_PREVIEW, true);
        PaperStatisticsNewFragment fragment = new PaperStatisticsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This form also records whether the fragment was opened from a task.
     */
    public static PaperStatisticsNewFragment newInstance(String taskId, boolean isPaper, boolean hideDetail, boolean isFromTask, String tchCourseId) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_PAPER, isPaper);
        args.putBoolean(KEY_IS_HIDE_DETAIL, hideDetail);
        args.putBoolean(KEY_FROM_TASK, isFromTask);
        args.putSerializable(KEY_TASK_ID, taskId);
        args.putString(KEY_TCH_COURSEID, tchCourseId);
        PaperStatisticsNewFragment fragment = new PaperStatisticsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All arguments are read into fields before inflation. `initView`, `getStatTaskStat` and
        // the click handlers read these fields and not the Bundle.
        mTaskId = getArguments().getString(KEY_TASK_ID);
        videoTime = getArguments().getBoolean(KEY_VOIDE_TIME);
        mIsPaper = getArguments().getBoolean(KEY_IS_PAPER);
        mIsHideDetail = getArguments().getBoolean(KEY_IS_HIDE_DETAIL);
        isPreview = getArguments().getBoolean(KEY_IS_PREVIEW);
        tchCourseId = getArguments().getString(KEY_TCH_COURSEID);
        isClass = getArguments().getBoolean(KEY_IS_CLASS);
        priViewClassId = getArguments().getString(KEY_TCH_CLASSID);
        showTitle = getArguments().getBoolean(KEY_SHOW_TITLE);

        View view = inflater.inflate(R.layout.fragment_paper_statistics_new, container, false);
        ButterKnife.bind(this, view);

        // Two flags can hide the paper statistics block: `hideDetail` also hides the class/group
        // radio group, and a task that is not a paper hides only the block.
        if (mIsHideDetail) {
            mRg.setVisibility(View.GONE);
            mLlPaperStatistics.setVisibility(View.GONE);
        }
        if (!mIsPaper) {
            mLlPaperStatistics.setVisibility(View.GONE);
        }
        // The field `classId` is what the subjective item click passes on. `getStatTaskStat` picks
        // its own class id again into a local variable, using the same rule.
        if (isPreview) {
            classId = priViewClassId;
        } else {
            classId = CommonDatas.getClassId();
        }
        if (showTitle) {
            flTitleContent.setVisibility(View.VISIBLE);
        } else {
            flTitleContent.setVisibility(View.GONE);
        }
        // Adapters must exist before the request starts, because the success callbacks call
        // `setNewData` on all three of them.
        initView();

        // `setFinishList` reads indices 0 to 2 of `taskDataList`, so the three inner lists are
        // created before the first request goes out.
        for (int i = 0; i < 3; i++) {
            taskDataList.add(new ArrayList<>());
        }
        getStatTaskStat();
        initListener();

        // A refresh that fires after the fragment is detached is ignored. Otherwise it runs the
        // same load as the first display.
        mSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isAdded()) {
                    return;
                }
                getStatTaskStat();
            }
        });
        return view;
    }

    /**
     * 初始化view
     */
    private void initView() {

        // Subjective questions are laid out four per row and objective questions eight per row.
        // Both adapters start empty and get their data in `setPagerStatistics` and `setBoomDatas`.
        bomRv.setLayoutManager(new FullyGridLayoutManager(getContext(), 4));
        bottomAdapter = new ExamStatBottomAdapter(null);
        bomRv.setAdapter(bottomAdapter);

        mRv.setLayoutManager(new FullyGridLayoutManager(getContext(), 8));
        mAdapter = new ExamStatAdapter(null);
        mRv.setAdapter(mAdapter);

        taskPersonStatusAdapter = new TaskPersonStatusAdapter(null);
        rvTaskPersonStatus.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvTaskPersonStatus.setAdapter(taskPersonStatusAdapter);

        // Decides when the pull gesture may start a refresh. It only does when the first item of
        // the status list is fully visible. `findFirstCompletelyVisibleItemPosition` returns 0 at
        // the top, but 3 after scrolling, or -1 when no item is fully visible; both give true,
        // which means the child can still scroll and no refresh starts.
        mSw.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                if (rvTaskPersonStatus == null) return false;
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvTaskPersonStatus.getLayoutManager();
                return layoutManager.findFirstCompletelyVisibleItemPosition() != 0 ? true : false;
            }
        });
    }

    /**
     * 设置监听
     */
    private void initListener() {
        // A tap on a subjective question opens `SubjectivityCorrectStaticFragment` in `fl_content`
        // and hides this fragment instead of removing it, so its state remains when the user comes
        // back.
        bomRv.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(getContext(), "course_details_task_statistics_exam_item");
                int examIndex = 0;
                int examId = 0;
                String title = "";
                // `examIndex` is filled from `paperDataList` in `setBoomDatas`. When it stayed 0,
                // the item's own `exam_index` is used: examIndex 0 with exam_index 4 sends 4,
                // while examIndex 2 sends 2.
                examIndex = bottomAdapter.getItem(position).getExamIndex() == 0 ? bottomAdapter.getItem(position).getExam_index() : bottomAdapter.getItem(position).getExamIndex();
                // An exam id of 0 means no paper entry matched this item, and the task's
                // `resourceId` from the last load is sent instead.
                examId = bottomAdapter.getItem(position).getExamId() == 0 ? resourceId : bottomAdapter.getItem(position).getExamId();
                // The title is built from the index text shown in the tapped row's `tv_index`
                // view, not from the data item, so it matches what the user sees.
                title = "主观题" + ((TextView) ((BaseViewHolder) bomRv.findViewHolderForAdapterPosition(position)).getView(R.id.tv_index)).getText().toString();
                // A group id of "0" is sent on as "-1". Any other group id is passed unchanged.
                String group_id = "0".equals(bottomAdapter.getItem(position).getGroup_id()) ? "-1" : bottomAdapter.getItem(position).getGroup_id();
                FragmentUtils.hideAddFragment(getFragmentManager(), PaperStatisticsNewFragment.this,
                        SubjectivityCorrectStaticFragment.newInstance(
                                mTaskId, examId + "", group_id,
                                bottomAdapter.getItem(position).getTotal_score(), studentStatsList, tchCourseId, examIndex, title, classId),
                        R.id.fl_content, false, true);
            }
        });


        //试卷题弹出框点击
        mRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.pie) {
                    MobclickAgent.onEvent(getContext(), "course_details_task_statistics_exam_item");
                    if (view.getId() == R.id.pie) {
                        // As in the subjective handler, group id "0" becomes "-1" before it is
                        // passed on.
                        String group_id = "0".equals(mAdapter.getItem(position).getGroup_id()) ? "-1" : mAdapter.getItem(position).getGroup_id();
                        String title = "客观题" + ((TextView) ((BaseViewHolder) mRv.findViewHolderForAdapterPosition(position)).getView(R.id.tv_index)).getText().toString();
                        FragmentUtils.hideAddFragment(
                                getFragmentManager(), PaperStatisticsNewFragment.this
                                , ObjectiveExamStaticFragment.newInstance(mTaskId, mAdapter.getItem(position).getExam_id() + "", group_id, mAdapter.getItem(position).getTotal_score() + "", title),
                                R.id.fl_content, false, true);
                    }
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        //班级和小组切换
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The group table is rebuilt from the latest data each time it is shown.
                if (checkedId == R.id.rb_group) {
                    tableGroup.setVisibility(View.VISIBLE);
                    table.setVisibility(View.GONE);
                    LogUtils.files("小组数据加载");
                    setGroupData();
                } else {
                    tableGroup.setVisibility(View.GONE);
                    table.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * A null `mRg` means the views aren't bound, so no request is sent. Each load first checks the
     * class tab, which fires the listener above and shows the class table again.
     */
    private void getStatTaskStat() {
        if (mRg == null) {
            return;
        }
        mRg.check(R.id.rb_class);
        // Local ids that shadow the field. Preview uses the preview school id and
        // `priViewClassId`; otherwise the belonging school id and the current class id from
        // `CommonDatas` are used.
        String classId = null;
        String schoolId = null;
        if (isPreview) {
            schoolId = CommonDatas.getPreviewSchoolId();
            classId = priViewClassId;
        } else {
            schoolId = CommonDatas.getBelongSchoolId();
            classId = CommonDatas.getClassId();
        }
        // `isClass` picks the endpoint: `ApiStatTaskStat` when true, `ApiStatTaskStatNew`
        // otherwise. Both callbacks handle the result in the same way.
        if (isClass) {
            new ApiStatTaskStat().getStat(CommonDatas.getAccountId(), schoolId, mTaskId, classId, new ApiCallback<StatTaskStat>() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onSuccess(StatTaskStat model) {
                    // The response can arrive after the fragment is detached. Without this check,
                    // the chart and table code would touch views and resources of a fragment no
                    // longer attached.
                    if (!isAdded()) {
                        return;
                    }
                    // The refresh spinner is stopped before the empty checks, so an empty response
                    // still ends the refresh.
                    if (mSw != null) {
                        mSw.setRefreshing(false);
                    }
                    // Only the first element of `data` is used. A response with no data, or with
                    // no student stats in that element, leaves the screen as it was.
                    if (EmptyUtils.isEmpty(model.getData())) {
                        return;
                    }
                    if (EmptyUtils.isEmpty(model.getData().get(0).getStudentStatList())) {
                        return;
                    }
                    setStatTaskData(model);

                    if (mSw != null) {
                        mSw.setRefreshing(false);
                    }
                }

                @Override
                public void onError(String s) {
                    // Server-side errors show their message as a toast. Network failures in
                    // `onFailure` only stop the spinner.
                    ToastUtils.showShortToast(s);
                    if (mSw != null) {
                        mSw.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure() {
                    if (mSw != null) {
                        mSw.setRefreshing(false);
                    }
                }
            });
        } else {
            //新版
            new ApiStatTaskStatNew().getStat(CommonDatas.getAccountId(), schoolId, mTaskId, classId, new ApiCallback<StatTaskStat>() {

                @Override
                public void onSuccess(StatTaskStat model) {
                    if (!isAdded()) {
                        return;
                    }
                    if (mSw != null) {
                        mSw.setRefreshing(false);
                    }
                    if (EmptyUtils.isEmpty(model.getData())) {
                        return;
                    }
                    if (EmptyUtils.isEmpty(model.getData().get(0).getStudentStatList())) {
                        return;
                    }
                    setStatTaskData(model);

                    if (mSw != null) {
                        mSw.setRefreshing(false);
                    }
                }

                @Override
                public void onError(String s) {
                    ToastUtils.showShortToast(s);
                    if (mSw != null) {
                        mSw.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure() {
                    if (mSw != null) {
                        mSw.setRefreshing(false);
                    }
                }
            });
        }
    }

    /**
     * 统计结果数据
     *
     * @param model
     */
    private void setStatTaskData(StatTaskStat model) {
        finishAnswerList = new ArrayList<>();
        unFinishAnswerList = new ArrayList<>();
        studentStatsList = model.getData().get(0).getStudentStatList();
        resourceId = model.getData().get(0).getResourceId();
        // `setChart` takes its counts as (completed, not started, running), so the finished count
        // is given first here.
        setChart(model.getData().get(0).getFinshCount(), model.getData().get(0).getNotStartCount(), model.getData().get(0).getRunningCount());
        setPagerStatistics(model.getData().get(0).getExamstat(), model.getData().get(0).getSubjectiveExamMap(), model.getData().get(0).getPaperDataList());
        setFinishList(model);
        // With `hideDetail` set, the class and group tables are never built, and
        // `taskStudentStatGroupList` keeps whatever it held before.
        if (!mIsHideDetail) {
            if (EmptyUtils.isNotEmpty(model.getData().get(0).getStudentStatList())) {
                setStuRV(model.getData().get(0).getStudentStatList());
            }
        }
    }

    /**
     * Sorts students into not started, running and completed, fills the name lists and
     * `finishAnswerList`/`unFinishAnswerList`, and pushes them to the holders and
     * `taskPersonStatusAdapter`. A student is only listed when `StoredDatas.getStudentBean` finds
     * them for the account number.
     */
    private void setFinishList(StatTaskStat model) {
        long start = System.currentTimeMillis();
        ArrayList<String> noStartList = new ArrayList<>();
        ArrayList<String> startingList = new ArrayList<>();
        ArrayList<String> completeList = new ArrayList<>();
        List<StatTaskStat.DataBean> data = model.getData();
        List<StatTaskStat.DataBean.StudentStatListBean> studentStatList = data.get(0).getStudentStatList();
        if (EmptyUtils.isEmpty(studentStatList)) {
            return;
        }
        Iterator<StatTaskStat.DataBean.StudentStatListBean> iterator = studentStatList.iterator();
        // Collects every account number from the `accountNoList` of all unfinish groups into one
        // flat list, which is used for both the unfinished lookup and the removal below.
        ArrayList<Integer> unfinishList = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(model.getData().get(0).getStudentUnfinishList())) {
            for (StatTaskStat.DataBean.StudentUnfinishListBean bean : model.getData().get(0).getStudentUnfinishList()) {
                unfinishList.addAll(bean.getAccountNoList());
            }
            // Each unfinished account number is looked up. The bean is only kept when its account
            // number equals the one asked for.
            for (int hasFinished : unfinishList) {
                GetClassStuResponse.DataBean.ClassStudentBean student = StoredDatas.getStudentBean(hasFinished);
                if (student != null && student.getAccountNo() == hasFinished) {
                    unFinishAnswerList.add(student);
                }
            }
            //判断已完成列表中是否有该学生，有就删除该学生
            while (iterator.hasNext()) {
                StatTaskStat.DataBean.StudentStatListBean next = iterator.next();
                for (int has : unfinishList) {
                    if (has == next.getAccountNo()) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        // Every remaining stat entry whose student is found goes into the completed names and
        // `finishAnswerList`, in the order of the stat list.
        if (!EmptyUtils.isEmpty(studentStatList)) {
            for (StatTaskStat.DataBean.StudentStatListBean item : studentStatList) {
                GetClassStuResponse.DataBean.ClassStudentBean student = StoredDatas.getStudentBean(item.getAccountNo());
                if (student != null && student.getAccountNo() == item.getAccountNo()) {
                    completeList.add(student.getStudentName());
                    finishAnswerList.add(student);
                }
            }
        }
        // Account numbers from every unfinish group's not-started list and running list, merged
        // across groups in the order of the groups.
        ArrayList<Integer> waiting = new ArrayList<>();//未开始列表
        ArrayList<Integer> baizhu = new ArrayList<>(); //进行中列表
        String nostart = "";
        String baihua = "";
        if (EmptyUtils.isNotEmpty(model.getData().get(0).getStudentUnfinishList())) {
            List<StatTaskStat.DataBean.StudentUnfinishListBean> list = model.getData().get(0).getStudentUnfinishList();
            for (int i = 0; i < list.size(); i++) {
                if (EmptyUtils.isNotEmpty(list.get(i).getNoStartList())) {
                    //未开始名单存进waiting
                    waiting.addAll(list.get(i).getNoStartList());
                }
                if (EmptyUtils.isNotEmpty(list.get(i).getRunningList())) {
                    //进行中名单名称
                    baizhu.addAll(list.get(i).getRunningList());
                }
            }
        }
        // Not-started students whose bean is found go into `noStartList` and are also added to
        // `unFinishAnswerList`. Numbers with no stored bean are skipped.
        if (EmptyUtils.isNotEmpty(waiting)) {
            for (int val : waiting) {
                GetClassStuResponse.DataBean.ClassStudentBean bean = StoredDatas.getStudentBean(val);
                if (bean != null) {
                    nostart += bean.getStudentName() + "、";
                    noStartList.add(bean.getStudentName());
                    unFinishAnswerList.add(bean);
                }
            }
        }
        // Same step for running students. They fill `startingList` and are also added to
        // `unFinishAnswerList`.
        if (EmptyUtils.isNotEmpty(baizhu)) {
            for (int val : baizhu) {
                GetClassStuResponse.DataBean.ClassStudentBean bean = StoredDatas.getStudentBean(val);
                if (bean != null) {
                    baihua += bean.getStudentName() + "、";
                    startingList.add(bean.getStudentName());
                    unFinishAnswerList.add(bean);
                }
            }
        }
        // Lists are cleared and refilled rather than replaced, because the holders and other
        // readers keep a reference to the inner lists of `taskDataList`.
        for (int i = 0; i < 3; i++) {
            taskDataList.get(i).clear();
        }
        taskDataList.get(0).addAll(noStartList);
        taskDataList.get(1).addAll(startingList);
        taskDataList.get(2).addAll(completeList);

        // Only indices present in the map get data. The loop runs up to the map size, so with
        // holders under keys 0 and 1 only those two are updated.
        for (int i = 0; i < taskViewHolderList.size(); i++) {
            if (taskViewHolderList.containsKey(i)) {
                taskViewHolderList.get(i).setData(taskDataList.get(i));
            }
        }
        LogUtils.files("已完成名单和未完成名单耗时：" + (System.currentTimeMillis() - start));

        // The adapter gets six items, a header and a name list for each of the three states, in
        // the order not started, running, completed.
        List<TaskPersonStatusAdapter.TaskStatus> personStatus = wrapperTaskPersonStatus(new TaskPersonStatus(noStartList, startingList, completeList));
        taskPersonStatusAdapter.setNewData(personStatus);
    }

    /**
     * Builds the adapter rows as header then list for each state. The header text is the title
     * plus the count plus "人". Example: a not-started list ["A", "B"] gives "未开始2人" followed by
     * that list. A null state gives three headers with count 0, each followed by an empty list.
     */
    public List<TaskPersonStatusAdapter.TaskStatus> wrapperTaskPersonStatus(TaskPersonStatus state) {
        List<TaskPersonStatusAdapter.TaskStatus> statusList = new ArrayList<>();
        if (state == null) {
            statusList.add(new TaskPersonStatusAdapter.TaskStatus("未开始" + 0 + "人"));
            statusList.add(new TaskPersonStatusAdapter.TaskStatus(new ArrayList<>()));
            statusList.add(new TaskPersonStatusAdapter.TaskStatus("进行中" + 0 + "人"));
            statusList.add(new TaskPersonStatusAdapter.TaskStatus(new ArrayList<>()));
            statusList.add(new TaskPersonStatusAdapter.TaskStatus("已完成" + 0 + "人"));
            statusList.add(new TaskPersonStatusAdapter.TaskStatus(new ArrayList<>()));
            return statusList;
        }
        handleTaskPersonStatus(statusList, state.getNoStartList(), "未开始");
        handleTaskPersonStatus(statusList, state.getStartingList(), "进行中");
        handleTaskPersonStatus(statusList, state.getCompleteList(), "已完成");
        return statusList;
    }

    /**
     * A null or empty list still adds a header with count 0 and an empty list, so the adapter
     * always gets its two rows for this state.
     */
    private void handleTaskPersonStatus(List<TaskPersonStatusAdapter.TaskStatus> statusList, List<String> statList, String title) {
        if (statList == null || statList.isEmpty()) {
            statusList.add(new TaskPersonStatusAdapter.TaskStatus(title + 0 + "人"));
            statusList.add(new TaskPersonStatusAdapter.TaskStatus(new ArrayList<>()));
            return;
        }

        statusList.add(new TaskPersonStatusAdapter.TaskStatus(title + statList.size() + "人"));
        statusList.add(new TaskPersonStatusAdapter.TaskStatus(statList));
    }

    /**
     * -------------------试卷题 列表-------------------
     *
     * @param result
     * @param subjectiveExamList
     * @param paperDataList
     */
    private void setPagerStatistics(List<StatTaskStat.DataBean.ExamstatBean> result, HashMap<Integer, Integer> subjectiveExamList, List<StatTaskStat.DataBean.PaperDataListBean> paperDataList) {//试卷题进行拆开
        long start = System.currentTimeMillis();
        if (EmptyUtils.isNotEmpty(result)) {
            ArrayList<StatTaskStat.DataBean.ExamstatBean> mList = new ArrayList<>();
            ArrayList<StatTaskStat.DataBean.ExamstatBean> bList = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                if (StringUtil.isNotEmpty(result.get(i).getAuto_scoring())) {
                    if (result.get(i).getAuto_scoring().equals("1")) {
                        mList.add(result.get(i));
                    }
                    if (result.get(i).getAuto_scoring().equals("0")) {
                        bList.add(result.get(i));
                    }
                } else {
                    bList.add(result.get(i));
                }
            }
            // For each objective item, every paper entry is checked. An entry with a group exam
            // list matches when one of its `examGroupId` equals the item's `exam_id`, and then
            // copies the entry's exam id and index plus that member's group index. An entry
            // without one matches on its own exam id, with group index 0. Later matches overwrite
            // earlier ones.
            if (EmptyUtils.isNotEmpty(paperDataList)) {
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < paperDataList.size(); j++) {
                        if (EmptyUtils.isNotEmpty(paperDataList.get(j).getGroupExamList())) {
                            for (int k = 0; k < paperDataList.get(j).getGroupExamList().size(); k++) {
                                if (paperDataList.get(j).getGroupExamList().get(k).getExamGroupId() == mList.get(i).getExam_id()) {

                                    mList.get(i).setExamId(paperDataList.get(j).getExamId());
                                    mList.get(i).setExamIndex(paperDataList.get(j).getExamIndex());
                                    mList.get(i).setGroupIndex(paperDataList.get(j).getGroupExamList().get(k).getGroupIndex());
                                }
                            }
                        } else {
                            if (paperDataList.get(j).getExamId() == mList.get(i).getExam_id()) {
                                mList.get(i).setExamId(paperDataList.get(j).getExamId());
                                mList.get(i).setExamIndex(paperDataList.get(j).getExamIndex());
                                mList.get(i).setGroupIndex(0);
                            }
                        }
                    }
                }
            }

            // Each block is visible only when its list has items. The subjective block is hidden
            // when every item is objective.
            if (EmptyUtils.isNotEmpty(mList)) {
                ll_top.setVisibility(View.VISIBLE);
            } else {
                ll_top.setVisibility(View.GONE);
            }
            if (EmptyUtils.isNotEmpty(bList)) {
                ll_bottom.setVisibility(View.VISIBLE);
            } else {
                ll_bottom.setVisibility(View.GONE);
            }
            // `MapComparator3` orders by `exam_index`, so the grids follow question order rather
            // than response order.
            Collections.sort(mList, new MapComparator3());
            Collections.sort(bList, new MapComparator3());

            // The objective adapter always gets the new list, even an empty one. The subjective
            // adapter is only updated when there are subjective items; otherwise it keeps its old
            // rows inside the hidden block.
            mAdapter.setNewData(mList);
            //主观题列表
            if (EmptyUtils.isNotEmpty(bList)) {
                setBoomDatas(bList, subjectiveExamList, paperDataList);
            }
        } else {
            ll_bottom.setVisibility(View.GONE);
            ll_top.setVisibility(View.GONE);
        }
        long end = System.currentTimeMillis();
        LogUtils.files("取试卷试题信息，试题列表耗时：" + (end - start));
    }


    /**
     * 设置主观题
     *
     * @param bList
     * @param subjectiveExamList
     * @param paperDataList
     */
    private void setBoomDatas(ArrayList<StatTaskStat.DataBean.ExamstatBean> bList, HashMap<Integer, Integer> subjectiveExamList, List<StatTaskStat.DataBean.PaperDataListBean> paperDataList) {

        if (EmptyUtils.isNotEmpty(paperDataList)) {
            for (int i = 0; i < bList.size(); i++) {
                for (int j = 0; j < paperDataList.size(); j++) {
                    if (EmptyUtils.isNotEmpty(paperDataList.get(j).getGroupExamList())) {
                        for (int k = 0; k < paperDataList.get(j).getGroupExamList().size(); k++) {
                            if (paperDataList.get(j).getGroupExamList().get(k).getExamGroupId() == bList.get(i).getExam_id()) {

                                bList.get(i).setExamId(paperDataList.get(j).getExamId());
                                bList.get(i).setExamIndex(paperDataList.get(j).getExamIndex());
                                bList.get(i).setGroupIndex(paperDataList.get(j).getGroupExamList().get(k).getGroupIndex());
                            }
                        }
                    } else {
                        if (paperDataList.get(j).getExamId() == bList.get(i).getExam_id()) {
                            bList.get(i).setExamId(paperDataList.get(j).getExamId());
                            bList.get(i).setExamIndex(paperDataList.get(j).getExamIndex());
                            bList.get(i).setGroupIndex(0);
                        }
                    }
                }
            }
        }

        HashMap<Integer, StatTaskStat.DataBean.ExamstatBean> newMap = new HashMap<>();
        if (EmptyUtils.isNotEmpty(subjectiveExamList)) {
            // For one key, the averages and totals of all matching items are summed. The running
            // sums are written into each matched item, and the last match is kept in `newMap`.
            // Example: key 10 with group 4, item A (exam 10, group "0", avg 2, total 5) and item B
            // (exam 11, group "4", avg 3, total 6) give one row B with avg 5, total 11 and examId
            // 10.
            for (Map.Entry<Integer, Integer> entry : subjectiveExamList.entrySet()) {
                float f = 0;
                float t = 0;
                float p = 0;
                for (int i = 0; i < bList.size(); i++) {
                    if (entry.getKey() == bList.get(i).getExam_id()) {
                        f += bList.get(i).getAvg_score();
                        p = bList.get(i).getTotal_score();
                        t += p;
                        bList.get(i).setAvg_score(f);
                        bList.get(i).setTotal_score(t);
                        bList.get(i).setExamId(entry.getKey());
                        newMap.put(entry.getKey(), bList.get(i));
                    }
                    // Group ids are compared as numbers parsed from `getGroup_id()`. A map value
                    // of -1 never matches a group, so such keys only gather items by exam id.
                    if (entry.getValue() == Integer.parseInt(bList.get(i).getGroup_id()) && entry.getValue() != -1) {
                        f += bList.get(i).getAvg_score();
                        p = bList.get(i).getTotal_score();
                        t += p;
                        bList.get(i).setAvg_score(f);
                        bList.get(i).setTotal_score(t);
                        bList.get(i).setExamId(entry.getKey());
                        newMap.put(entry.getKey(), bList.get(i));
                    }
                }
            }
            // `newMap` has no set order, so the merged rows are sorted by `exam_index` again
            // before display.
            List<StatTaskStat.DataBean.ExamstatBean> list = new ArrayList<>();
            for (Map.Entry<Integer, StatTaskStat.DataBean.ExamstatBean> entrys : newMap.entrySet()) {
                LogUtils.files("测试:" + entrys.getKey() + "分数：" + entrys.getValue().getAvg_score() + "，总分：" + entrys.getValue().getTotal_score());
                list.add(entrys.getValue());
            }
            Collections.sort(list, new MapComparator3());
            bottomAdapter.setNewData(list);
        } else {
            bottomAdapter.setNewData(bList);
        }
    }

    /**
     * 设置学生答案完成情况
     */
    private void setStuRV(List<StatTaskStat.DataBean.StudentStatListBean> student) {
        //计算组分之平均分
        HashMap<String, StatisGroupScore> scoreMap = new HashMap<>();
        for (int i = 0; i < student.size(); i++) {
            if (StringUtil.isNotEmpty(student.get(i).getIsFinish())) {
                if (student.get(i).getIsFinish().equals("S03")) {//是否完成的判断
                    if (StringUtil.isNotEmpty(student.get(i).getGroupName())) {
                        // A new `StatisGroupScore` replaces the old one each time, carrying the
                        // previous total plus this score and the previous count plus one.
                        StatisGroupScore s = new StatisGroupScore();
                        if (scoreMap.containsKey(student.get(i).getGroupName())) {
                            float score = scoreMap.get(student.get(i).getGroupName()).getTotalScore() + student.get(i).getScore();
                            int num = scoreMap.get(student.get(i).getGroupName()).getGroupMemberNum() + 1;
                            s.setGroupMemberNum(num);
                            s.setTotalScore(score);
                        } else {
                            s.setGroupMemberNum(1);
                            s.setTotalScore(student.get(i).getScore());
                        }
                        scoreMap.put(student.get(i).getGroupName(), s);
                    } else {
                        StatisGroupScore s = new StatisGroupScore();
                        if (scoreMap.containsKey("未分组")) {
                            float score = scoreMap.get("未分组").getTotalScore() + student.get(i).getScore();
                            int num = scoreMap.get("未分组").getGroupMemberNum() + 1;
                            s.setGroupMemberNum(num);
                            s.setTotalScore(score);
                        } else {
                            s.setGroupMemberNum(1);
                            s.setTotalScore(student.get(i).getScore());
                        }
                        scoreMap.put("未分组", s);
                    }
                }
            }
        }
        // Size of each answer icon cell in the topic columns: 32 dp converted to pixels for this
        // device.
        int p = DensityUtils.dp2px(getContext(), 32);
        ArrayList<TaskStudentStatBean> taskStudentStatList = new ArrayList<>();
        taskStudentStatGroupList = new ArrayList<>();
        for (int i = 0; i < student.size(); i++) {
            if (StringUtil.isNotEmpty(student.get(i).getIsFinish())) {
                if (student.get(i).getIsFinish().equals("S03")) {//是否完成的判断
                    TaskStudentStatBean taskStudentStatBean = new TaskStudentStatBean();
                    // The raw `duration` is passed through `TimeUtils.FormatMiss` before display.
                    taskStudentStatBean.setDuration(TimeUtils.FormatMiss(student.get(i).getDuration()));
                    taskStudentStatBean.setEndDate(student.get(i).getEndDate());
                    if (StringUtil.isNotEmpty(student.get(i).getGroupName())) {
                        taskStudentStatBean.setGroupName(student.get(i).getGroupName());
                    } else {
                        taskStudentStatBean.setGroupName("未分组");
                    }

                    // Every "S03" row was counted in the first pass, so its group is always in
                    // `scoreMap`. The average is the total divided by the count, rounded half-up
                    // to two places. Example: 170 over 2 members gives 85.0, and 170 over 3 gives
                    // 56.67.
                    if (EmptyUtils.isNotEmpty(scoreMap)) {

                        float v = scoreMap.get(taskStudentStatBean.getGroupName()).getTotalScore() / (float) scoreMap.get(taskStudentStatBean.getGroupName()).getGroupMemberNum();
                        taskStudentStatBean.setGroupScore(new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    }
                    // A non-zero reward score is shown after the name in parentheses, for example
                    // "Name(3)". Otherwise the plain stored name is used.
                    if (student.get(i).getStudentRewardScore() != 0) {
                        taskStudentStatBean.setName(StoredDatas.getStudentName(student.get(i).getAccountNo()) + "(" + student.get(i).getStudentRewardScore() + ")");
                    } else {
                        taskStudentStatBean.setName(StoredDatas.getStudentName(student.get(i).getAccountNo()));
                    }
                    taskStudentStatBean.setScore(student.get(i).getScore());
                    //看完视频时间
                    taskStudentStatBean.setTvEndDate(student.get(i).getTvEndDate());
                    taskStudentStatBean.setStartDate(student.get(i).getStartDate());
                    taskStudentStatBean.setStudentRewardScore(student.get(i).getStudentRewardScore());
                    // 大题答案列表，按序号写入 topic1、topic2……
                    if (EmptyUtils.isNotEmpty(student.get(i).getBigExamAnswerList())) {
                        for (int j = 0; j < student.get(i).getBigExamAnswerList().size(); j++) {
                            try {
                                Method topic = taskStudentStatBean.getClass().getMethod("setTopic" + (j + 1), Class.forName("java.lang.String"));
                                topic.invoke(taskStudentStatBean, student.get(i).getBigExamAnswerList().get(j).getIs_rigth());
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The same bean object goes into both lists, so the class and group tables
                    // show the same rows.
                    taskStudentStatList.add(taskStudentStatBean);
                    taskStudentStatGroupList.add(taskStudentStatBean);
                }
            }
        }
        final List<Column> columns = new ArrayList<>();
        columnsGroup = new ArrayList<>();

        groupName = new Column<>("组名", "groupName");
        groupName.setFixed(true);
        groupName.setAutoMerge(true);
        groupScore = new Column<>("平均分", "groupScore");
        groupScore.setFixed(true);

        Column<String> userName = new Column<String>("学生姓名", "name");
        userName.setFixed(true);
        Column<String> finishTime = new Column<String>("完成时间", "endDate");
        Column<String> tvFinishTime = new Column<String>("看完视频时间", "tvEndDate");
        Column<String> time = new Column<>("测试总用时", "duration");
        Column<TaskStudentStatBean> scores = new Column<>("测试得分", "score");
        // The first student's answer list picks the column set for everyone. With answers, both
        // tables get the name, finish time, optional video time, duration and score, and the group
        // table also gets the group name and average first. Without answers there is no duration,
        // score or average, and the group table starts with the group name. The callers make sure
        // the list is not empty.
        if (EmptyUtils.isNotEmpty(student.get(0).getBigExamAnswerList())) {
            columns.add(userName);
            columns.add(finishTime);
            if (videoTime) {
                columns.add(tvFinishTime);
            }
            columns.add(time);
            columns.add(scores);

            columnsGroup.add(groupName);
            columnsGroup.add(groupScore);
            columnsGroup.add(userName);
            columnsGroup.add(finishTime);
            if (videoTime) {
                columnsGroup.add(tvFinishTime);
            }
            columnsGroup.add(time);
            columnsGroup.add(scores);
        } else {
            columns.add(userName);
            columns.add(finishTime);
            if (videoTime) {
                columns.add(tvFinishTime);
            }
            columnsGroup.add(groupName);
            columnsGroup.add(userName);
            columnsGroup.add(finishTime);
            if (videoTime) {
                columnsGroup.add(tvFinishTime);
            }
        }

        // One icon column per answer of the first student, titled with its `exam_number`. The
        // field name `topicN` matches the reflective setter used for that index.
        if (EmptyUtils.isNotEmpty(student.get(0).getBigExamAnswerList())) {
            for (int i = 0; i < student.get(0).getBigExamAnswerList().size(); i++) {
                Column<String> topic = new Column<String>(student.get(0).getBigExamAnswerList().get(i).getExam_number(), "topic" + (i + 1), new ImageResDrawFormat<String>(p, p) {

                    @Override
                    protected Context getContext() {
                        return getActivity();
                    }

                    // Turns an answer code into an icon: "I01", "I02" and "I03" each get their own
                    // mipmap, and an empty or unknown code gets `ic_wait_check`.
                    @Override
                    protected int getResourceID(String t, String s, int position) {
                        if (StringUtil.isEmpty(t)) {
                            return R.mipmap.ic_wait_check;
                        }
                        if (t.equals("I01")) {
                            return R.mipmap.ic_corrot;
                        } else if (t.equals("I02")) {
                            return R.mipmap.bandui;
                        } else if (t.equals("I03")) {
                            return R.mipmap.ic_error;
                        } else {
                            return R.mipmap.ic_wait_check;
                        }
                    }

                });
                columns.add(topic);
                columnsGroup.add(topic);
            }
        }

        // Both axes are fixed, and the row numbers, column letters and table title are switched
        // off, so only the named columns show.
        final TableData<TaskStudentStatBean> tableData = new TableData<TaskStudentStatBean>("班级统计", taskStudentStatList, columns);
        table.getConfig().setFixedXSequence(true);
        table.getConfig().setFixedYSequence(true);
        table.getConfig().setShowXSequence(false);
        table.getConfig().setShowYSequence(false);
        table.getConfig().setShowTableTitle(false);
        table.setTableData(tableData);
        // The `Handler` is bound to the calling thread's looper. The sort by score is posted one
        // second later instead of being run right away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                table.setSortColumn(scores, true);
            }
        }, 1000);
    }

    /**
     * 设置小组数据
     */
    private void setGroupData() {
        if (EmptyUtils.isEmpty(taskStudentStatGroupList)) {
            return;
        }
        final TableData<TaskStudentStatBean> tableData = new TableData<TaskStudentStatBean>("小组", taskStudentStatGroupList, columnsGroup);
        tableGroup.getConfig().setFixedXSequence(true);
        tableGroup.getConfig().setFixedYSequence(true);
        tableGroup.getConfig().setShowXSequence(false);
        tableGroup.getConfig().setShowYSequence(false);
        tableGroup.getConfig().setShowTableTitle(false);
        tableGroup.setTableData(tableData);
        // Sorting by group name puts rows of the same group next to each other, which lets the
        // auto-merged group-name column merge their cells.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tableGroup.setSortColumn(groupName, true);
            }
        }, 1000);
    }

    /**
     * Compares `exam_index` values as floats, ascending, so question 2 comes before question 10.
     */
    class MapComparator3 implements Comparator<StatTaskStat.DataBean.ExamstatBean> {
        @Override
        public int compare(StatTaskStat.DataBean.ExamstatBean l, StatTaskStat.DataBean.ExamstatBean r) {
            return Float.compare(l.getExam_index(), r.getExam_index());
        }
    }


    /**
     * 设置图表
     *
     * @param submitCount
     * @param unSubmitCount
     * @param running
     */
    private void setChart(int submitCount, int unSubmitCount, int running) {
        //各个图中的名称
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        float unSubmit = unSubmitCount;

        entries.add(new PieEntry(unSubmit, "未开始:" + unSubmitCount));
        entries.add(new PieEntry(running, "进行中:" + running));
        entries.add(new PieEntry(submitCount, "已完成:" + submitCount));
        // The entries are built first. Without a bound chart the method stops before touching it.
        if (mPie == null) {
            return;
        }
        // With percent values and the `PercentFormatter` from `setBoardData`, counts of 2, 3 and 5
        // show as 20%, 30% and 50%.
        mPie.setUsePercentValues(true);
        mPie.getDescription().setEnabled(false);
        mPie.setExtraOffsets(5, 10, 40, 5);

        mPie.setDragDecelerationFrictionCoef(0.95f);

        mPie.setCenterText(generateCenterSpannableBoardText());

        mPie.setDrawHoleEnabled(true);
        mPie.setHoleColor(Color.WHITE);

        mPie.setTransparentCircleColor(Color.WHITE);
        mPie.setTransparentCircleAlpha(110);

        // Hole and transparent ring radii are percentages of the chart radius. The 3-point gap
        // between them draws as a thin faded ring around the center text.
        mPie.setHoleRadius(58f);
        mPie.setTransparentCircleRadius(61f);

        mPie.setDrawCenterText(true);

        mPie.setRotationAngle(0);
        // enable rotation of the chart by touch
        mPie.setRotationEnabled(true);
        mPie.setHighlightPerTapEnabled(true);

        // Slice labels are turned off, so the names and counts appear only in the legend below the
        // chart.
        mPie.setDrawEntryLabels(false);
        mPie.setExtraLeftOffset(30);
        // Slices animate in over 1400 ms each time data is loaded, refresh included.
        mPie.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mPie.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(10f);
        mPie.setEntryLabelColor(Color.BLACK);
        mPie.setEntryLabelTextSize(10f);
        setBoardData(entries);
    }

    /**
     * Center caption of the pie chart, in the hint color. `AbsoluteSizeSpan` with one argument
     * sizes the text at 28 pixels, not dp.
     */
    private SpannableString generateCenterSpannableBoardText() {

        SpannableString s = new SpannableString("任务完成情况");
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_hint_color)), 0, "任务完成情况".length(), 0);
        s.setSpan(new AbsoluteSizeSpan(28), 0, "任务完成情况".length(), 0);
        return s;
    }

    /**
     * 设置任务完成情况图表数据
     *
     * @param entries
     */
    private void setBoardData(ArrayList<PieEntry> entries) {

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(PieColorTemplate.getDefaultColor());

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.BLACK);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        mPie.setData(data);

        // undo all highlights
        mPie.highlightValues(null);

        mPie.invalidate();
    }

    /**
     * The back view pops the top fragment of this fragment's manager. The task view opens a new
     * `DoubtDialog` on each tap.
     */
    @OnClick({R.id.tv_task, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                FragmentUtils.popFragment(getFragmentManager());
                break;
            case R.id.tv_task:
                new DoubtDialog(getActivity()).show();
                break;
        }
    }

    /**
     * Returns what `popFragment` reports, so the host can tell whether this fragment consumed the
     * back press.
     */
    @Override
    public boolean onBackClick() {
        return FragmentUtils.popFragment(getFragmentManager());
    }

    /**
     * Holds one status section: a grid of names in `rv_task` and a `tv_empty` view shown when
     * there are no names.
     */
    static class TaskViewHolder {
        public final View itemView;
        public final RecyclerView rvTask;
        public final TextView tvEmpty;

        public TaskViewHolder(View itemView, int spanCount) {
            this.itemView = itemView;
            rvTask = itemView.findViewById(R.id.rv_task);
            tvEmpty = itemView.findViewById(R.id.tv_empty);
            initializeRecycler(spanCount);
        }

        private void initializeRecycler(int spanCount) {
            rvTask.setLayoutManager(new GridLayoutManager(itemView.getContext(), spanCount));
            // Each grid gets a `TopGridDecoration` built with this span count and a
            // `PagerStatisticsItemAdapter` that starts empty.
            rvTask.addItemDecoration(new TopGridDecoration(0, 10, 20, spanCount));
            rvTask.setAdapter(new PagerStatisticsItemAdapter(null));
        }

        /**
         * A non-empty list shows the grid and gives the adapter the new names. A null or empty
         * list hides the grid and shows the empty view, and the adapter keeps its old data.
         */
        public void setData(List<String> dataList) {
            if (EmptyUtils.isNotEmpty(dataList)) {
                rvTask.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
                if (rvTask.getAdapter() != null) {
                    PagerStatisticsItemAdapter adapter = (PagerStatisticsItemAdapter) rvTask.getAdapter();
                    adapter.setNewData(dataList);
                }
            } else {
                rvTask.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }
        }
    }
}
