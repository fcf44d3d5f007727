/*
 * Fragment that shows one subjective exam question, with its content, optional audio, answer and
 * explanation or grouped sub-items, next to per-student results and two pie charts. newInstance
 * packs the arguments, initView unpacks them, sets up the lists, charts and tabs, and hides the
 * tabs of an enclosing ClassDetailFragment. initData asks the presenter for details by classId,
 * and the results come back through onExamFinishInfoView and onStudentResultView.
 * onStudentResultView hands the lists and bean stored by onExamFinishInfoView to the adapter, so
 * it relies on that call having come first. A single MediaPlayer is shared by setMusicPlay, play,
 * onPause and onDestroy, and onBackClick restores the parent's tabs before popping.
 */
package com.norvario.education.student;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.cynorel.whiteboardlib.Utils.StringUtil;
import com.norvario.education.R;
import com.norvario.education.callback.OnTabSelectListener;
import com.norvario.education.entity.StudentAnswerResult;
import com.norvario.education.httprequest.httpresponse.ExamItemDetailResponse;
import com.norvario.education.httprequest.httpresponse.GetExamFinishInfoResponse;
import com.norvario.education.httprequest.httpresponse.GroupFinishMapBean;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;
import com.norvario.education.mvp.BaseMVPFragment;
import com.norvario.education.presenter.ISubjectivityCorrectStaticPresenter;
import com.norvario.education.presenter.contract.ISubjectivityCorrectStaticContract;
import com.norvario.education.student.adapter.CorrecttTitleAdapter;
import com.norvario.education.student.adapter.SubjectivityCorrectStaticAdapter;
import com.norvario.education.student.course.ClassDetailFragment;
import com.norvario.education.utils.DoubleTest;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.MaxRecyclerView;
import com.norvario.education.view.SegmentTabLayout;
import com.zzhoujay.richtext.RichText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * The getters below expose the unpacked arguments through the view contract, and onBackClick
 * serves both the back button and FragmentUtils' back handling.
 */
public class SubjectivityCorrectStaticFragment extends BaseMVPFragment<ISubjectivityCorrectStaticPresenter> implements ISubjectivityCorrectStaticContract.View, FragmentUtils.OnBackClickListener {

    /**
     * Argument keys written by newInstance and read by initView; both sides must use the same
     * constants.
     */
    private static final String TASK_ID = "param1";
    private static final String EXAM_ID = "param2";
    private static final String GROUP_ID = "group_id";
    private static final String KEY_TOTAL_SCORE = "total_score";

    private String mTaskId;
    private String mExamid;
    private String mGroupId;
    private float totalScore;

    @BindView(R.id.chart_answer)
    PieChart chartAnswer;
    @BindView(R.id.chart_correct)
    PieChart chartCorrect;
    @BindView(R.id.answer)
    TextView answer;
    @BindView(R.id.explain)
    TextView explain;
    @BindView(R.id.score)
    TextView score;
    private SubjectivityCorrectStaticAdapter mAdapter;

    private final static String KEY_TCH_COURSEID = "tchCourseId";
    private final static String KEY_STUDENT_LIST = "studentStatList";
    private final static String KEY_TCH_EXAM_INDEX = "examIndex";
    private final static String KEY_CLASS_ID = "classId";
    private int examIndex;


    private String tchCourseId;
    private String classId;
    private String titleType;
    private String indexName;

    @BindView(R.id.tv_marks)
    TextView mTvMarks;
    @BindView(R.id.tv_avg)
    TextView mTvAvg;
    @BindView(R.id.tv_low)
    TextView mTvLow;
    private static final String KEY_INDEX_NAME = "indexName";
    private int examGroupId = 0;
    private List<GetExamFinishInfoResponse.DataBean.GroupExamListBean> groupExamList;
    private List<GetExamFinishInfoResponse.DataBean.AppraiseListBean> appraiseList;
    private List<ExamItemDetailResponse.DataBean.StatStudentAnswerBean.StuAnswerBean> mData;
    private List<StatTaskStat.DataBean.StudentStatListBean> studentStatList;
    private CorrecttTitleAdapter mTitleAdapter;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    @BindView(R.id.rv)
    MaxRecyclerView mRv;
    @BindView(R.id.sw)
    SwipeRefreshLayout mSw;
    @BindView(R.id.tv_paper_title)
    ImageView tv_paper_title;
    @BindView(R.id.rv_title)
    RecyclerView mRvTitle;
    @BindView(R.id.ll_web_explain)
    LinearLayout mLlWebExplain;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    //是否刷新
    private boolean refresh = false;
    @BindView(R.id.tv_answer)
    LinearLayout mTvAnswer;
    @BindView(R.id.ll_answer)
    LinearLayout mLlAnswer;
    @BindView(R.id.tab_layout)
    SegmentTabLayout tabLayout;
    @BindView(R.id.paper_root)
    View paperRoot;
    @BindView(R.id.statistic_root)
    View statisticRoot;
    /**
     * Tab order matters: position 0 shows paperRoot and position 1 shows statisticRoot in
     * onTabSelect.
     */
    private String[] titles = {"试卷", "统计"};
    /**
     * Colors go to pie slices in map insertion order, so the first color marks unanswered or
     * uncorrected and the second answered or corrected.
     */
    private int[] answerColors = {Color.rgb(91, 139, 239), Color.rgb(203, 216, 243)};
    private int[] correctColors = {Color.rgb(248, 165, 136), Color.rgb(203, 216, 243)};

    /**
     * studentStatList is cast to Serializable, so the list passed in must really implement it (for
     * example an ArrayList), or the cast throws ClassCastException.
     */
    public static SubjectivityCorrectStaticFragment newInstance(String taskId, String examId, String groupId,
                                                                float totalScore,
                                                                List<StatTaskStat.DataBean.StudentStatListBean> studentStatList,
                                                                String tchCourseId, int examIndex, String indexName, String classId) {
        SubjectivityCorrectStaticFragment fragment = new SubjectivityCorrectStaticFragment();
        Bundle args = new Bundle();
        args.putString(TASK_ID, taskId);
        args.putString(EXAM_ID, examId);
        args.putString(GROUP_ID, groupId);
        args.putFloat(KEY_TOTAL_SCORE, totalScore);
        args.putSerializable(KEY_STUDENT_LIST, (Serializable) studentStatList);
        args.putString(KEY_TCH_COURSEID, tchCourseId);
        args.putInt(KEY_TCH_EXAM_INDEX, examIndex);
        args.putString(KEY_INDEX_NAME, indexName);
        args.putString(KEY_CLASS_ID, classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ISubjectivityCorrectStaticPresenter createPresenter() {
        return new ISubjectivityCorrectStaticPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_subjectivity_exam_correct;
    }

    @Override
    public void initView(View view) {
        // Without arguments every field keeps its default, so classId stays null when initData
        // sends it to the presenter.
        if (getArguments() != null) {
            mTaskId = getArguments().getString(TASK_ID);
            mExamid = getArguments().getString(EXAM_ID);
            mGroupId = getArguments().getString(GROUP_ID);
            totalScore = getArguments().getFloat(KEY_TOTAL_SCORE);
            studentStatList = (List<StatTaskStat.DataBean.StudentStatListBean>)
                    getArguments().getSerializable(KEY_STUDENT_LIST);
            tchCourseId = getArguments().getString(KEY_TCH_COURSEID);
            examIndex = getArguments().getInt(KEY_TCH_EXAM_INDEX, 0);
            indexName = getArguments().getString(KEY_INDEX_NAME);
            classId = getArguments().getString(KEY_CLASS_ID);
        }
        mRvTitle.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvTitle.setNestedScrollingEnabled(false);
        // Both adapters start with no data and are filled later through setNewData.
        mTitleAdapter = new CorrecttTitleAdapter(null);
        mRvTitle.setAdapter(mTitleAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setNestedScrollingEnabled(false);
        mRv.setHasFixedSize(true);

        mAdapter = new SubjectivityCorrectStaticAdapter(null);
        mRv.setAdapter(mAdapter);

        tvCourseName.setText(indexName);
        // totalScore is a float, so a score of 10 is shown as "（本题分值：10.0分）".
        score.setText("（本题分值：" + totalScore + "分）");

        initChart(chartAnswer);
        initChart(chartCorrect);
        tabLayout.setTabData(titles);

        // 默认隐藏父Fragment的TabLayout
        handleParentFragmentTab(false);
    }

    /**
     * 处理父Fragment的TabLayout显示隐藏
     */
    private void handleParentFragmentTab(boolean isVisible) {
        // Does nothing when no ClassDetailFragment encloses this fragment.
        ClassDetailFragment parentFragment = getClassDetailFragment();
        if (parentFragment != null) {
            parentFragment.handleTabVisibility(isVisible);
        }
    }

    /**
     * Climbs the parent chain and returns the nearest ClassDetailFragment, so it is still found
     * when one or more other fragments sit between it and this one; returns null if none exists.
     */
    private ClassDetailFragment getClassDetailFragment() {
        Fragment parent = getParentFragment();
        while (parent != null) {
            if (parent instanceof ClassDetailFragment) {
                return (ClassDetailFragment) parent;
            }
            parent = parent.getParentFragment();
        }
        return null;
    }

    /**
     * Each map entry becomes one slice whose label joins key, count and "人", so "已答题" with 3 gives
     * "已答题3人". Values are not drawn on the slices, so that label, shown in the legend, is where
     * the count appears.
     */
    private void setChartData(Map<String, Integer> map, PieChart chart, int[] colors) {
        List<PieEntry> entries = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            entries.add(new PieEntry(entry.getValue(), entry.getKey() + entry.getValue() + "人"));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors); // 设置饼图颜色
        dataSet.setDrawValues(false);

        PieData data = new PieData(dataSet);
        chart.setData(data);
        chart.animateXY(500, 500);
    }

    /**
     * Entry labels and center text are off, so slice text appears only in the right-hand vertical
     * legend; the hole radius is a percentage of the chart radius.
     */
    private void initChart(PieChart chartAnswer) {
        Legend legend = chartAnswer.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        chartAnswer.setHoleRadius(70);
        chartAnswer.setDrawEntryLabels(false);
        chartAnswer.setDrawCenterText(false);
        chartAnswer.getDescription().setEnabled(false); // 禁用描述
    }


    @Override
    public void initData() {
        // The presenter's replies arrive through onExamFinishInfoView and onStudentResultView.
        mPresenter.getDetail(classId);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initListener() {
        // A fresh empty adapter clears the old rows before reloading; the isAdded check keeps a
        // detached fragment from calling the presenter. onSetRefreshing later stops the spinner.
        mSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isAdded()) return;
                mAdapter = new SubjectivityCorrectStaticAdapter(null);
                mRv.setAdapter(mAdapter);
                mPresenter.getDetail(classId);
            }
        });
        // Switching tabs only swaps visibility of the two roots; reselecting a tab does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    paperRoot.setVisibility(View.VISIBLE);
                    statisticRoot.setVisibility(View.GONE);
                } else {
                    paperRoot.setVisibility(View.GONE);
                    statisticRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    @OnClick({R.id.ll_back, R.id.tv_paper_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackClick();
                break;
            case R.id.tv_paper_title:
                play();
                break;
        }
    }

    /**
     * Toggles playback and swaps the icon between play and stop; before setMusicPlay has created
     * the player a tap has no effect.
     */
    private void play() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                //暂停图片
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
            } else {
                mediaPlayer.start();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_stop_hearing);
            }
        }
    }

    @Override
    public String getExamid() {
        return mExamid;
    }

    @Override
    public String getTaskId() {
        return mTaskId;
    }

    @Override
    public String getTchCourseId() {
        return tchCourseId;
    }

    @Override
    public int getExamIndex() {
        return examIndex;
    }

    @Override
    public void onSetRefreshing() {
        // The null check guards a reply that arrives after the view has been torn down.
        if (mSw != null) {
            mSw.setRefreshing(false);
        }
    }

    @Override
    public void onShowTip(String tip) {
        ToastUtils.showShortToast(tip);
    }

    private MediaPlayer mediaPlayer;
    private GetExamFinishInfoResponse.DataBean dataBean;

    /**
     * Stores the group list, appraisals and bean for onStudentResultView, renders the question
     * content, shows either the sub-item titles or the single answer and explanation, and sets the
     * average score.
     */
    @Override
    public void onExamFinishInfoView(String content, List<GetExamFinishInfoResponse.DataBean.GroupExamListBean> data,
                                     GetExamFinishInfoResponse.DataBean bean, List<GetExamFinishInfoResponse.DataBean.AppraiseListBean> appraiseList) {
        groupExamList = data;
        this.appraiseList = appraiseList;
        dataBean = bean;
        if (StringUtil.isNotEmpty(content)) {
            // Content that mentions "audio/mp3" is rendered as rich text in a TextView and its
            // audio is loaded; any other content goes into a WebView.
            if (content.contains("audio/mp3")) {
                tv_content.setVisibility(View.VISIBLE);
                mLlWebContent.setVisibility(View.GONE);
                //去掉“音频”文字
                content = content.replace("音频", "");
                // After removing that text the content may be empty; rendering is then skipped,
                // but the audio source is still extracted.
                if (StringUtil.isNotEmpty(content)) {
                    RichText.fromHtml(content).noImage(false).into(tv_content);
                }
                setMusicPlay(content);
            } else {
                tv_content.setVisibility(View.GONE);
                // Old views are removed first so repeated replies, such as after a refresh, do not
                // stack WebViews.
                mLlWebContent.removeAllViews();
                mLlWebContent.setVisibility(View.VISIBLE);
                mLlWebContent.addView(HtmlStyle.getWebView(content, getContext()));
            }
        }
        // A non-empty group list shows the sub-item titles; otherwise the single answer and
        // explanation are shown as toggled WebViews.
        if (EmptyUtils.isNotEmpty(data)) {
            mLlAnswer.setVisibility(View.GONE);
            mRvTitle.setVisibility(View.VISIBLE);
            mTitleAdapter.setNewData(data);
        } else {
            mRvTitle.setVisibility(View.GONE);
            mLlAnswer.setVisibility(View.VISIBLE);
            mTvAnswer.removeAllViews();
            // bean is dereferenced here and again for the average score, so the presenter must
            // pass a non-null bean.
            mTvAnswer.addView(HtmlStyle.getWebView(bean.getAnswer(), getContext()));
            mLlWebExplain.removeAllViews();
            mLlWebExplain.addView(HtmlStyle.getWebView(bean.getExamExplain(), getContext()));
            // Each reply replaces the earlier listener, and each tap toggles the answer or
            // explanation between shown and hidden.
            answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTvAnswer.getVisibility() == View.VISIBLE) {
                        mTvAnswer.setVisibility(View.GONE);
                    } else {
                        mTvAnswer.setVisibility(View.VISIBLE);
                    }
                }
            });
            explain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLlWebExplain.getVisibility() == View.VISIBLE) {
                        mLlWebExplain.setVisibility(View.GONE);
                    } else {
                        mLlWebExplain.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        mTvAvg.setText("" + DoubleTest.formatDouble3(bean.getAvgScore()));
    }

    /**
     * 播放音乐
     */
    private void setMusicPlay(String musicSource) {
        // The play button is shown before parsing, so it stays visible even if loading the audio
        // fails.
        tv_paper_title.setVisibility(View.VISIBLE);
        try {
            Document doc = Jsoup.parse(musicSource);
            // Jsoup's attr on the selection returns the src of the first audio element that has
            // one, or an empty string when none exists.
            Elements navs = doc.select("audio");
            Log.e("mytag", navs.select("audio").attr("src"));
            String audio_source = navs.select("audio").attr("src");
            // The first call creates the player. A later call resets it before the new source is
            // set and prepared.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(audio_source);
                // prepare() is synchronous, so this returns only once the source is ready or has
                // failed.
                mediaPlayer.prepare();
                mediaPlayer.setLooping(false);
            } else {
                // reset returns the player to idle, which setDataSource needs; the icon goes back
                // to play because playback has stopped.
                mediaPlayer.reset();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
                mediaPlayer.setDataSource(audio_source);
                mediaPlayer.prepare();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStudentResultView(List<StudentAnswerResult> datas, float marks, float low) {
        mAdapter.setNewData(datas);
        mAdapter.setDatas(datas, mExamid, mTaskId, tchCourseId, groupExamList, appraiseList, examIndex, dataBean);
        mTvMarks.setText("" + marks);
        mTvLow.setText("" + low);
        handleChartData(datas);
    }

    // 处理饼图数据
    private void handleChartData(List<StudentAnswerResult> datas) {
        // Empty or null results hide both charts rather than draw empty ones.
        if (EmptyUtils.isEmpty(datas)) {
            chartAnswer.setVisibility(View.GONE);
            chartCorrect.setVisibility(View.GONE);
        } else {
            chartAnswer.setVisibility(View.VISIBLE);
            chartCorrect.setVisibility(View.VISIBLE);
            // m is the corrected students, n the unanswered items and s the students that have
            // items. For example, A has two items, one answered and one "<p></p>", and is
            // corrected; B has one answered item and is not; C has none. That gives s=2, m=1 and
            // n=1, then k=3 below, so the charts show 1 unanswered, 2 answered, 1 uncorrected and
            // 1 corrected.
            int m=0;
            int n=0;
            int s=0;

            for (StudentAnswerResult item : datas) { //先是获取是否批改完成
                if (EmptyUtils.isEmpty(item.getGroupFinishMapBeans())) {
                    continue;
                }
                // s counts the students and m the corrected ones among them, whatever number of
                // items each has.
                s++;
                if (item.isCorrecting()) { //批改的学生数量
                  m++;
                }
                for (GroupFinishMapBean groupFinishMapBean : item.getGroupFinishMapBeans()) { //再是获取是否作答
                    // An empty result or a bare "<p></p>", in any letter case, counts as not
                    // answered.
                    if (EmptyUtils.isEmpty(groupFinishMapBean.getResult())||"<p></p>".equalsIgnoreCase(groupFinishMapBean.getResult())) {
                        n++;
                    }
                }
            }
            int k=0;
            // k totals the items over all students; null lists are skipped, and empty ones add
            // nothing, so k-n is the count of answered items.
            for (StudentAnswerResult item : datas) {
                if (item.getGroupFinishMapBeans() == null) {
                    continue;
                }
                k+=item.getGroupFinishMapBeans().size();
            }
            Map<String, Integer> answerTypeMap = new LinkedHashMap<>();  // 使用LinkedHashMap保持插入顺序
            answerTypeMap.put("未答题", n);
            answerTypeMap.put("已答题", k-n);
            Map<String, Integer> correctTypeMap = new LinkedHashMap<>();  // 使用LinkedHashMap保持插入顺序
            correctTypeMap.put("未批改", s-m);
            correctTypeMap.put("已批改", m);

            // 设置饼图数据
            setChartData(answerTypeMap, chartAnswer, answerColors);
            setChartData(correctTypeMap, chartCorrect, correctColors);
        }
    }


    @Override
    public boolean onBackClick() {
        handleParentFragmentTab(true);
        return FragmentUtils.popFragment(getFragmentManager());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing frees the native player, and nulling it keeps play and onPause from touching a
        // released instance.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops when the fragment leaves the foreground, and the icon is reset so the
        // next tap resumes through play().
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
        }
    }
}
