/*
 * Shows the answer statistics for one objective exam question, working as the view half of an MVP
 * pair. initView reads the IDs and display text from the fragment arguments, initData asks the
 * presenter for the detail, and onGetDetailSuccess renders the result. It lays out the question
 * and any parent title as rich text with an audio button or as a web view, and draws a bar chart
 * of answer outcomes. Once the correct answer finishes rendering, it parses that answer and builds
 * per-category student lists that a TabLayout feeds into a grid adapter. One MediaPlayer is reused
 * across reloads, with musicPrepared guarding playback, and it is paused in onPause and released
 * in onDestroy.
 */
package com.norvario.education.student.course;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.cynorel.whiteboardlib.Utils.StringUtil;
import com.norvario.education.R;
import com.norvario.education.callback.OnTabSelectListener;
import com.norvario.education.httprequest.httpresponse.ExamItemDetailResponse;
import com.norvario.education.httprequest.httpresponse.ExamItemDetailResponse.DataBean.StatStudentAnswerBean;
import com.norvario.education.mvp.BaseMVPFragment;
import com.norvario.education.presenter.IExamStaticPresenter;
import com.norvario.education.presenter.contract.IExamStaticContract;
import com.norvario.education.student.adapter.ObjectiveExamAdapter;
import com.norvario.education.student.adapter.ObjectiveExamAdapter.StudentExamBean;
import com.norvario.education.student.adapter.TopGridDecoration;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.QuestionAnswerPopup;
import com.norvario.education.view.SegmentTabLayout;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.Callback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Implements the exam statistics view contract. The presenter reads the request IDs back through
 * getTaskIds, getExamid and getGroupId, and reports results through onGetDetailSuccess,
 * onSetRefreshing and onShowTip.
 */
public class ObjectiveExamStaticFragment extends BaseMVPFragment<IExamStaticPresenter> implements IExamStaticContract.View,
        FragmentUtils.OnBackClickListener {
    /**
     * These Bundle keys are shared by both newInstance overloads and by initView, so a key renamed
     * in only one place leaves the matching field null.
     */
    private static final String TASK_ID = "param1";
    private static final String EXAM_ID = "param2";
    private static final String GROUP_ID = "group_id";
    private static final String TOTAL_SCORE = "total_score";
    private static final String PAPER_INDEX = "paper_index";
    @BindView(R.id.ll_web_title)
    LinearLayout ll_web_title;

    private String mTaskId;
    private String mExamid;
    private String mGroupId;
    /**
     * Holds the exam ID from the latest detail response and stays 0 until a load succeeds.
     */
    private int examGroupId = 0;
    @BindView(R.id.ll_web_explain)
    LinearLayout mLlWebExplain;
    @BindView(R.id.sw)
    SwipeRefreshLayout mSw;
    @BindView(R.id.tab_layout)
    SegmentTabLayout tabLayout;
    /**
     * Labels for the segment tab. Index 0 shows paperRoot and any other index shows statisticRoot,
     * as wired in initListener.
     */
    private String[] titles = new String[]{"试卷", "统计"};
    @BindView(R.id.statistic_root)
    View statisticRoot;
    @BindView(R.id.paper_root)
    View paperRoot;
    @BindView(R.id.bar_chart)
    BarChart mBarChart;
    /**
     * These labels serve as chart axis labels and as the prefixes of answerMap keys and tab texts,
     * so they must stay distinct. NO_ANSWER is also matched by substring in initStuSelect.
     */
    private static final String ANSWER_RIGHT = "答对";
    private static final String ANSWER_HALF = "对半";
    private static final String ANSWER_WRONG = "答错";
    private static final String NO_ANSWER = "未答";
    @BindView(R.id.tab_answer)
    TabLayout tabAnswer;
    /**
     * Only the five-argument newInstance sets this, so with the four-argument factory it stays
     * null.
     */
    private String paperIndex;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    private String totalScore;
    @BindView(R.id.tv_statistic_answer)
    TextView tvStatisticAnswer;
    @BindView(R.id.tv_paper_title)
    ImageView tv_paper_title;
    /**
     * Created lazily by setMusicPlay. musicPrepared turns true only in the prepared callback and
     * goes back to false whenever a new source is loaded or the player is released. This keeps
     * play and onPause from touching a player that is not ready.
     */
    private MediaPlayer mediaPlayer;
    private boolean musicPrepared;
    @BindView(R.id.rv_answer)
    RecyclerView rvAnswer;
    private ObjectiveExamAdapter examAdapter;
    /**
     * Keys are the exact tab texts, a label plus a count in parentheses, kept in insertion order.
     * The tab listener looks lists up by tab text, so a key and its tab text must match character
     * for character.
     */
    private LinkedHashMap<String, ArrayList<StudentExamBean>> answerMap = new LinkedHashMap<>();
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    private String titleType;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_answer)
    TextView mTvAnswer;
    @BindView(R.id.tv_avg)
    TextView mTvAvg;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    /**
     * Holds one set per "|||" segment of the correct answer, each set containing that segment's
     * "###" alternatives. For example, "A###B|||C" gives [{A,B},{C}].
     */
    private List<HashSet<String>> answerParseList = new ArrayList<>();

    public ObjectiveExamStaticFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ObjectiveExamStaticFragment.
     */
    public static ObjectiveExamStaticFragment newInstance(String taskId, String examId, String groupId, String score, String paperIndex) {
        ObjectiveExamStaticFragment fragment = new ObjectiveExamStaticFragment();
        Bundle args = new Bundle();
        args.putString(TASK_ID, taskId);
        args.putString(EXAM_ID, examId);
        args.putString(GROUP_ID, groupId);
        args.putString(TOTAL_SCORE, score);
        args.putString(PAPER_INDEX, paperIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Works like the five-argument factory but leaves PAPER_INDEX unset, so paperIndex is null
     * after initView.
     */
    public static ObjectiveExamStaticFragment newInstance(String taskId, String examId, String groupId, String score) {
        ObjectiveExamStaticFragment fragment = new ObjectiveExamStaticFragment();
        Bundle args = new Bundle();
        args.putString(TASK_ID, taskId);
        args.putString(EXAM_ID, examId);
        args.putString(GROUP_ID, groupId);
        args.putString(TOTAL_SCORE, score);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected IExamStaticPresenter createPresenter() {
        return new IExamStaticPresenter(this);
    }

    @Override
    public void initView(View view) {
        // Without arguments, all five fields stay null and the request IDs passed to the presenter
        // are null.
        if (getArguments() != null) {
            mTaskId = getArguments().getString(TASK_ID);
            mExamid = getArguments().getString(EXAM_ID);
            mGroupId = getArguments().getString(GROUP_ID);
            totalScore = getArguments().getString(TOTAL_SCORE);
            paperIndex = getArguments().getString(PAPER_INDEX);
        }
         /*** adapter初始化，绑定******/
        examAdapter = new ObjectiveExamAdapter();
        // Student answer cells are laid out four per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        rvAnswer.setLayoutManager(manager);
        rvAnswer.addItemDecoration(new TopGridDecoration(20, 0, 20, 4));
        rvAnswer.setAdapter(examAdapter);
        tabLayout.setTabData(titles);
        // Tells the nearest ClassDetailFragment ancestor to switch its tabs with false when this
        // screen opens. onBackClick passes true before popping, so the two calls bracket this
        // screen's time on top.
        handleParentFragmentTab(false);
        tvCourseName.setText(paperIndex);
        // totalScore is concatenated as-is, so a missing argument prints as "null" inside the
        // text.
        tvTotalScore.setText("（本题分值：" + totalScore + "分）");
    }

    /**
     * Does nothing when no ClassDetailFragment exists up the parent chain.
     */
    private void handleParentFragmentTab(boolean slide) {
        ClassDetailFragment parentFragment = getClassDetailFragment();
        if (parentFragment != null) {
            parentFragment.handleTabVisibility(slide);
        }
    }

    /**
     * Walks up getParentFragment() one level at a time and returns the nearest
     * ClassDetailFragment, so it works at any nesting depth. It returns null at the top of the
     * chain.
     */
    private ClassDetailFragment getClassDetailFragment() {
        Fragment fragment = getParentFragment();
        while (fragment != null) {
            if (fragment instanceof ClassDetailFragment) {
                return ((ClassDetailFragment) fragment);
            }
            fragment = fragment.getParentFragment();
        }
        return null;
    }

    @Override
    public void initData() {
        // Performs the first load. The swipe refresh listener repeats the same request, and both
        // paths end in onGetDetailSuccess or onSetRefreshing.
        mPresenter.getDetail();
    }

    @Override
    public void initListener() {
        mSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh callback can arrive after the fragment has been detached, and
                // skipping the request then avoids driving a presenter whose views are gone.
                if (!isAdded()) {
                    return;
                }
                mPresenter.getDetail();
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only one pane is visible at a time: 0 is the paper, anything else is the
                // statistics.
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
        tabAnswer.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs and answerMap keys are created together in initStuSelect. This guard leaves
                // the grid unchanged if a position has no matching entry; otherwise the list is
                // found by the tab's text.
                if (tab.getPosition() >= answerMap.size()) {
                    return;
                }
                examAdapter.setNewData(answerMap.get(tab.getText().toString()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        examAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a student with a non-empty answer shows that answer in a popup anchored
                // below the tapped cell. Empty answers do nothing.
                StudentExamBean item = examAdapter.getItem(position);
                String answer = item.getAnswer();
                if (EmptyUtils.isEmpty(answer)) {
                    return;
                }
                QuestionAnswerPopup popup = new QuestionAnswerPopup(getActivity());
                popup.setContent(answer);
                popup.showAsDropDown(view, 0, 0);
            }
        });
    }

    /**
     * ButterKnife routes both the back button and the audio icon to this handler.
     */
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

    private void play() {
        // The player only exists after setMusicPlay has seen an audio title, so the button does
        // nothing before that, or while it is still preparing.
        if (mediaPlayer == null || !musicPrepared) {
            return;
        }
        // The icon always shows what the next tap will do: iv_play_hearing while paused and
        // iv_stop_hearing while playing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
        } else {
            mediaPlayer.start();
            tv_paper_title.setBackgroundResource(R.mipmap.iv_stop_hearing);
        }
    }

    /**
     * Loading is driven by initData and the refresh listener instead.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_objective_exam_static;
    }

    /**
     * 返回事件
     */
    @Override
    public boolean onBackClick() {
        // Restores the parent's tabs before popping and returns whatever popFragment reports to
        // the back handler.
        handleParentFragmentTab(true);
        return FragmentUtils.popFragment(getFragmentManager());
    }

    @Override
    public String getTaskIds() {
        // Read by the presenter when it builds the detail request.
        return this.mTaskId;
    }

    @Override
    public String getExamid() {
        return this.mExamid;
    }

    @Override
    public String getGroupId() {
        return this.mGroupId;
    }

    @Override
    public void onGetDetailSuccess(final ExamItemDetailResponse response) {
        // Each load appends a new explanation web view, so clearing first keeps refreshes from
        // stacking duplicates.
        mLlWebExplain.removeAllViews();
        // Every read in this method uses the first element of getData(), so the response must
        // contain at least one element carrying question info and answer statistics.
        examGroupId = response.getData().get(0).getExamQuestionInfo().getExamId();
        titleType = response.getData().get(0).getExamQuestionInfo().getTitleType();
        // When parent exam info is present, its title is shown first. A title containing
        // "audio/mp3" goes into tv_content as rich text and loads its audio; any other title goes
        // into mLlWebContent as a web view.
        if (EmptyUtils.isNotEmpty(response.getData().get(0).getExamQuestionInfo().getParentExamInfo())) {
            if (response.getData().get(0).getExamQuestionInfo().getParentExamInfo().getTitle().contains("audio/mp3")) {
                tv_content.setVisibility(View.VISIBLE);
                mLlWebContent.setVisibility(View.GONE);
                String parentTitle = response.getData().get(0).getExamQuestionInfo().getParentExamInfo().getTitle();
                // Removes a fixed label word from the HTML. The same stripped HTML is then parsed
                // by setMusicPlay for the audio src.
                parentTitle = parentTitle.replace("音频", "");
                if (StringUtil.isNotEmpty(parentTitle)) {
                    RichText.fromHtml(parentTitle).noImage(false).into(tv_content);
                }
                // If the question's own title also has audio, the second setMusicPlay call below
                // resets the player, so the question's own audio replaces the parent's.
                setMusicPlay(parentTitle);
            } else {
                tv_content.setVisibility(View.GONE);
                mLlWebContent.removeAllViews();
                mLlWebContent.setVisibility(View.VISIBLE);
                mLlWebContent.addView(HtmlStyle.getWebView(response.getData().get(0).getExamQuestionInfo().getParentExamInfo().getTitle(), getContext()));
            }
        }

        // An audio title also renders into tv_content, replacing any parent rich text already
        // placed there.
        if (response.getData().get(0).getExamQuestionInfo().getTitle().contains("audio/mp3")) {
            tv_content.setVisibility(View.VISIBLE);
            ll_web_title.setVisibility(View.GONE);
            String title = response.getData().get(0).getExamQuestionInfo().getTitle();
            title = title.replace("音频", "");
            if (com.norvario.education.utils.StringUtil.isNotEmpty(title)) {
                RichText.fromHtml(title).noImage(false).into(tv_content);
            }
            setMusicPlay(title);
        } else {
            // Hides tv_content unless the parent title has already put audio content in it, so a
            // parent audio title stays visible above a web-view question.
            if (EmptyUtils.isEmpty(response.getData().get(0).getExamQuestionInfo().getParentExamInfo())
                    || !response.getData().get(0).getExamQuestionInfo().getParentExamInfo().getTitle().contains("audio/mp3")) {
                tv_content.setVisibility(View.GONE);
            }
            ll_web_title.removeAllViews();
            ll_web_title.setVisibility(View.VISIBLE);
            ll_web_title.addView(HtmlStyle.getWebView(response.getData().get(0).getExamQuestionInfo().getTitle(), getContext()));
        }

        // 初始化统计图
        mBarChart.setVisibility(View.VISIBLE);
        LogUtils.file("初始化统计图");
        // The chart gets four categories only when the answer type equals "A04" exactly, and three
        // otherwise.
        initBarChartV2(response.getData().get(0).getStatStudentAnswer().getStuAnswer(), response.getData().get(0).getExamQuestionInfo().getAnswerType().equals("A04"));
        // RichText renders the correct answer into mTvAnswer asynchronously. The done callback
        // reads the rendered text back from mTvAnswer, so the parsed answer and the student tabs
        // exist only after rendering, not when this method returns.
        RichText
                .fromHtml(response.getData().get(0).getExamQuestionInfo().getAnswer())
                .autoFix(false)

                .done(new Callback() {
                    @Override
                    public void done(boolean imageLoadSuccess) {
                        // Newlines from the rendered HTML are removed so the answer shows on one
                        // line and its separators are not broken up.
                        tvStatisticAnswer.setText("正确答案：" + mTvAnswer.getText().toString().replace("\n", ""));
                        // 解析正确答案
                        parseAnswer(mTvAnswer.getText().toString().replace("\n", ""));
                        // 初始化选人名单
                        initStuSelect(response.getData().get(0).getStatStudentAnswer().getStuAnswer(), response.getData().get(0).getExamQuestionInfo().getAnswerType());
                    }
                })
                .into(mTvAnswer);
        mLlWebExplain.addView(HtmlStyle.getWebView(response.getData().get(0).getExamQuestionInfo().getExamExplain(), getContext()));
        // Concatenating with "" turns the average score into text whatever its numeric type.
        mTvAvg.setText(response.getData().get(0).getStatStudentAnswer().getAvgScore() + "");
        mTvRight.setText(response.getData().get(0).getStatStudentAnswer().getRightPercent());
        // Stops the spinner on success, while the presenter uses onSetRefreshing for other
        // outcomes.
        mSw.setRefreshing(false);
    }

    /**
     * Returns before clearing when the input is empty, so an empty answer keeps the previous
     * answerParseList. Empty segments are skipped; for example, "A||||||B" splits into "A", "" and
     * "B" and yields only [{A},{B}].
     */
    private void parseAnswer(String replace) {
        if (EmptyUtils.isEmpty(replace)) {
            return;
        }
        answerParseList.clear();
        // The pipes are escaped because split takes a regular expression, where | means
        // alternation.
        String[] split1 = replace.split("\\|\\|\\|");
        if (EmptyUtils.isEmpty(split1)) {
            return;
        }
        for (String s : split1) {
            HashSet<String> temp = new HashSet<>();
            if (!EmptyUtils.isEmpty(s)) {
                if (s.contains("###")) {
                    // Line breaks are removed only from segments that contain alternatives, just
                    // before they are split on "###".
                    s = s.replace("\n", "");
                    s = s.replace("\r", "");
                    String[] split = s.split("###");
                    // A HashSet drops duplicate alternatives and does not keep their order.
                    temp.addAll(Arrays.asList(split));
                } else {
                    temp.add(s);
                }
                answerParseList.add(temp);
            }
        }
    }

    /**
     * Makes the audio icon visible, takes the src attribute of the HTML audio element via Jsoup,
     * and prepares it asynchronously. Any exception is printed and leaves musicPrepared false, so
     * play keeps ignoring taps.
     */
    private void setMusicPlay(String url) {
        tv_paper_title.setVisibility(View.VISIBLE);
        try {
            Document parse = Jsoup.parse(url);
            Elements audio = parse.select("audio");
            Log.e("mytag", audio.select("audio").attr("src"));
            String music_src = audio.select("audio").attr("src");
            // A newly created player is set to not loop. A later call resets it before the new
            // source is set and prepared.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                musicPrepared = false;
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        musicPrepared = true;
                    }
                });
                mediaPlayer.setDataSource(music_src);
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(false);
            } else {
                mediaPlayer.reset();
                musicPrepared = false;
                // reset stops any playback, so the icon goes back to the play state.
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
                mediaPlayer.setDataSource(music_src);
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts students into integer category keys. Key 0 is unanswered and key 1 is I01. For "A04"
     * questions, key 2 is I02 and key 3 is a wrong answer (I03 with a non-empty answer); otherwise
     * key 2 is a wrong answer. Every key is seeded with 0 first, so each map.get below returns a
     * number.
     */
    private void initBarChartV2(List<StatStudentAnswerBean.StuAnswerBean> stuAnswer, final boolean isA04) {
        Map<Integer, Integer> map = new HashMap<>();
        map.put(0, 0);
        map.put(1, 0);
        map.put(2, 0);
        if (isA04) {
            map.put(3, 0);
        }
        for (StatStudentAnswerBean.StuAnswerBean bean : stuAnswer) {
            for (StatStudentAnswerBean.StuAnswerBean.StudentsNewBean newBean : bean.getStudentsNew()) {
                // Each student's answer is overwritten with the group's answer minus paragraph
                // tags. An answer of "<p></p>" therefore becomes "", which the empty checks below
                // count as unanswered.
                newBean.setAnswer(bean.getAnswer().replace("<p>", "").replace("</p>", ""));
            }
        }
        for (StatStudentAnswerBean.StuAnswerBean bean : stuAnswer) {
            for (StatStudentAnswerBean.StuAnswerBean.StudentsNewBean newBean : bean.getStudentsNew()) {
                // These are separate ifs, not else-ifs. A student with an empty answer lands in
                // key 0 and may also be counted in key 1 or 2 through isRight, while I03 with an
                // empty answer counts only in key 0.
                if (isA04) {
                    if (newBean.getIsRight().equals("I01")) {
                        map.put(1, map.get(1) + 1);
                    }
                    if (newBean.getIsRight().equals("I02")) {
                        map.put(2, map.get(2) + 1);
                    }
                    if (newBean.getAnswer().equals("")) {
                        map.put(0, map.get(0) + 1);
                    }
                    if (newBean.getIsRight().equals("I03") && !newBean.getAnswer().equals("")) {
                        map.put(3, map.get(3) + 1);
                    }
                } else {
                    if (newBean.getIsRight().equals("I01")) {
                        map.put(1, map.get(1) + 1);
                    }
                    if (newBean.getAnswer().equals("")) {
                        map.put(0, map.get(0) + 1);
                    }
                    if (newBean.getIsRight().equals("I03") && !newBean.getAnswer().equals("")) {
                        map.put(2, map.get(2) + 1);
                    }
                }
            }
        }

        // Each bar's x position is its category key, which the axis formatter below maps back to a
        // label by truncating to int.
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            entries.add(new BarEntry(entry.getKey(), entry.getValue()));
        }
        if (EmptyUtils.isEmpty(entries)) {
            mBarChart.setVisibility(View.GONE);
            return;
        } else {
            mBarChart.setVisibility(View.VISIBLE);
        }
        // 每一个BarDataSet代表一类条柱
        BarDataSet barDataSet1 = new BarDataSet(entries, "答题统计");
        barDataSet1.setColors(new int[]{Color.parseColor("#22ad7e")});
        // 将BarDataSet转换为BarData
        BarData barData = new BarData(barDataSet1);
        // 设置条柱宽度
        barData.setBarWidth(0.3f);
        mBarChart.setData(barData);
        ///  设置chart的一些相关属性
        mBarChart.setTouchEnabled(false);
        // A granularity of 1 keeps the axis labels on whole numbers, so each label lines up with a
        // category key.
        mBarChart.getXAxis().setGranularity(1f);
        mBarChart.getXAxis().setAxisLineWidth(2);//设置X轴宽度
        mBarChart.getXAxis().setLabelCount(10);//设置X轴标签数量
        mBarChart.getXAxis().setDrawGridLines(false);
        mBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mBarChart.setFitBars(true);
        mBarChart.setDescription(null);
        mBarChart.getAxisRight().setEnabled(false);//不显示右侧Y轴
        // Returns null for any x value outside the known keys, for example 3 when the question is
        // not "A04".
        mBarChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                try {
                    String result = null;
                    if (isA04) {
                        if ((int) value == 0) result = NO_ANSWER;
                        else if ((int) value == 1) result = ANSWER_RIGHT;
                        else if ((int) value == 2) result = ANSWER_HALF;
                        else if ((int) value == 3) result = ANSWER_WRONG;
                    } else {
                        if ((int) value == 0) result = NO_ANSWER;
                        else if ((int) value == 1) result = ANSWER_RIGHT;
                        else if ((int) value == 2) result = ANSWER_WRONG;
                    }
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    // If formatting throws, granularity is switched off and the error is written
                    // to the log file instead of crashing the draw.
                    axis.setGranularityEnabled(false);
                    LogUtils.fileE("统计图数组越界，" + e.getMessage());
                }
                return null;
            }
        });
        // Touch is disabled earlier, so this 1500 ms animation is the chart's only motion.
        mBarChart.animateX(1500);
        mBarChart.invalidate();
    }

    /**
     * Rebuilds answerMap and the answer tabs from scratch. For "A04" questions there are four
     * fixed buckets; for other types there is one tab per distinct answer option, with unanswered
     * students merged into the first tab.
     */
    private void initStuSelect(List<StatStudentAnswerBean.StuAnswerBean> stuAnswer, String answerType) {
        answerMap.clear();
        tabAnswer.removeAllTabs();
        for (StatStudentAnswerBean.StuAnswerBean bean : stuAnswer) {
            for (StatStudentAnswerBean.StuAnswerBean.StudentsNewBean newBean : bean.getStudentsNew()) {
                // Repeats the paragraph-tag stripping from initBarChartV2, so the answers come out
                // the same whether or not the chart ran first.
                newBean.setAnswer(bean.getAnswer().replace("<p>", "").replace("</p>", ""));
            }
        }
        // This comparison ignores case, unlike the exact "A04" comparison used for the chart.
        if ("A04".equalsIgnoreCase(answerType)) {
            LinkedHashMap<String, ArrayList<StudentExamBean>> splitColumn = new LinkedHashMap<>();
            splitColumn.put(NO_ANSWER, new ArrayList<StudentExamBean>());
            splitColumn.put(ANSWER_RIGHT, new ArrayList<StudentExamBean>());
            splitColumn.put(ANSWER_HALF, new ArrayList<StudentExamBean>());
            splitColumn.put(ANSWER_WRONG, new ArrayList<StudentExamBean>());
            for (StatStudentAnswerBean.StuAnswerBean bean : stuAnswer) {
                for (StatStudentAnswerBean.StuAnswerBean.StudentsNewBean newBean : bean.getStudentsNew()) {
                    // Shows "--" when there is no percent. Otherwise it is formatted as a whole
                    // percentage, so 0.85 becomes "85%".
                    String percent = "--";
                    if (newBean.getPercent() != null) {
                        NumberFormat instance = NumberFormat.getPercentInstance();
                        // 最少保留0位小数
                        instance.setMinimumFractionDigits(0);
                        percent = instance.format(newBean.getPercent());
                    }
                    // Student names are looked up from locally stored data by account number.
                    String stuName = StoredDatas.getStudentName(newBean.getAccountNo());
                    if (newBean.getIsRight().equals("I01")) {
                        splitColumn.get(ANSWER_RIGHT).add(new StudentExamBean(stuName, percent, newBean.getAnswer()));
                    }
                    if ("A04".equalsIgnoreCase(answerType)) {
                        if (newBean.getIsRight().equals("I02")) {
                            splitColumn.get(ANSWER_HALF).add(new StudentExamBean(stuName, percent, newBean.getAnswer()));
                        }
                    }
                    if (newBean.getAnswer().equals("")) {
                        splitColumn.get(NO_ANSWER).add(new StudentExamBean(stuName, percent, newBean.getAnswer()));
                    }
                    if (newBean.getIsRight().equals("I03") && !newBean.getAnswer().equals("")) {
                        splitColumn.get(ANSWER_WRONG).add(new StudentExamBean(stuName, percent, newBean.getAnswer()));
                    }
                }
            }
            // Appends each bucket's size to its label. For example, four wrong students give
            // ANSWER_WRONG + "(4)". Empty buckets are kept, and the order is always unanswered,
            // right, half, wrong.
            for (Map.Entry<String, ArrayList<StudentExamBean>> entry : splitColumn.entrySet()) {
                answerMap.put(entry.getKey() + "(" + entry.getValue().size() + ")", entry.getValue());
            }
        } else {
            LinkedHashMap<String, ArrayList<StudentExamBean>> splitColumn = new LinkedHashMap<>();
            for (StatStudentAnswerBean.StuAnswerBean bean : stuAnswer) {
                // A blank answer after tag stripping marks an unanswered group. Any other answer
                // becomes a "选" + answer key; for example, "<p>B</p>" with three students gives
                // "选B(3)". The count comes from getStudents(), while the list is filled from
                // getStudentsNew().
                if (bean.getAnswer().replace("<p>", "").replace("</p>", "").trim().equals("")) {
                    // 未答的
                    String key = NO_ANSWER + "(" + bean.getStudents().size() + ")";
                    splitColumn.put(key, new ArrayList<StudentExamBean>());
                    initStudentList(bean, key, splitColumn);
                } else {
                    String key = "选" + bean.getAnswer().replace("<p>", "").replace("</p>", "") + "(" + bean.getStudents().size() + ")";
                    splitColumn.put(key, new ArrayList<StudentExamBean>());
                    initStudentList(bean, key, splitColumn);
                }
            }
            // Merges every unanswered group into one list and puts it first, with its count taken
            // from the merged size. This entry is added even when empty, so the map is never empty
            // in this branch.
            ArrayList<StudentExamBean> beanList = new ArrayList<>();
            // 将未答的放第一个
            for (Map.Entry<String, ArrayList<StudentExamBean>> entry : splitColumn.entrySet()) {
                if (entry.getKey().contains(NO_ANSWER)) {
                    beanList.addAll(entry.getValue());
                }
            }
            answerMap.put(NO_ANSWER + "(" + beanList.size() + ")", beanList);
            for (Map.Entry<String, ArrayList<StudentExamBean>> entry : splitColumn.entrySet()) {
                if (!entry.getKey().contains(NO_ANSWER)) {
                    answerMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        if (EmptyUtils.isEmpty(answerMap)) {
            return;
        }
        for (String s : answerMap.keySet()) {
            tabAnswer.addTab(tabAnswer.newTab().setText(s));
        }
        // 默认显示第一个
        examAdapter.setNewData(answerMap.get(tabAnswer.getTabAt(0).getText().toString()));
    }

    /**
     * The key must already be present in splitColumn, because its list is fetched and appended to
     * directly.
     */
    private void initStudentList(StatStudentAnswerBean.StuAnswerBean bean, String key, LinkedHashMap<String, ArrayList<StudentExamBean>> splitColumn) {
        for (StatStudentAnswerBean.StuAnswerBean.StudentsNewBean newBean : bean.getStudentsNew()) {
            String percent = "--";
            if (newBean.getPercent() != null) {
                NumberFormat instance = NumberFormat.getPercentInstance();
                // 最少保留0位小数
                instance.setMinimumFractionDigits(0);
                percent = instance.format(newBean.getPercent());
            }
            String stuName = StoredDatas.getStudentName(newBean.getAccountNo());
            splitColumn.get(key).add(new StudentExamBean(stuName, percent, newBean.getAnswer()));
        }
    }

    @Override
    public void onSetRefreshing() {
        // Guarded because this callback may arrive when the view is no longer bound.
        if (mSw != null) {
            mSw.setRefreshing(false);
        }
    }

    @Override
    public void onShowTip(String tip) {
        ToastUtils.showShortToast(tip);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only a prepared player that is playing and resets the icon. Playback resumes only
        // when the user taps again.
        if (mediaPlayer != null && musicPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Releasing the player and clearing both fields means any later setMusicPlay builds a
            // fresh player instead of reusing a released one.
            mediaPlayer.release();
            mediaPlayer = null;
            musicPrepared = false;
        }
    }
}
