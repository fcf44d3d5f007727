/*
 * Shows statistics for one subjective exam question. The fragment reads its arguments and requests
 * the question's finish info for the class. It then renders the question text, either as an audio
 * player or as an HTML WebView. It shows a sub-question title list or answer and explanation
 * panels, builds one result row per student from the finish maps, and shows the average, highest
 * and lowest scores. Swipe-to-refresh repeats the same request, and one lazily created MediaPlayer
 * is shared by the audio setup, the play button, onPause and onDestroy.
 */
package com.norvario.education.student.course;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.StudentAnswerResult;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetExamFinishInfo;
import com.norvario.education.httprequest.httpresponse.ExamItemDetailResponse;
import com.norvario.education.httprequest.httpresponse.GetExamFinishInfoResponse;
import com.norvario.education.httprequest.httpresponse.GroupFinishMapBean;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;
import com.norvario.education.student.adapter.CorrecttTitleAdapter;
import com.norvario.education.student.adapter.SubjectivityExamStaticAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.DoubleTest;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.view.MaxRecyclerView;
import com.zzhoujay.richtext.RichText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 主观题统计
 */
public class SubjectivityExamStaticFragment extends BaseFragment implements FragmentUtils.OnBackClickListener  {

    /**
     * Bound views are only valid after ButterKnife.bind in onCreateView; the callbacks below use
     * them without null checks, except for the refresh layout.
     */
    @BindView(R.id.rv)
    MaxRecyclerView mRv;
    @BindView(R.id.tv_avg)
    TextView mTvAvg;
    @BindView(R.id.tv_marks)
    TextView mTvMarks;
    @BindView(R.id.tv_low)
    TextView mTvLow;
    /**
     * Despite its name, this ImageView is the play/pause button for question audio; its background
     * is swapped between play and stop icons.
     */
    @BindView(R.id.tv_paper_title)
    ImageView tv_paper_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.sw)
    SwipeRefreshLayout mSw;
    /**
     * Bundle keys written by newInstance and read back by initViews; both sides must use the same
     * constants or the fields stay null or zero.
     */
    private static final String TASK_ID = "param1";
    private static final String EXAM_ID = "param2";
    private static final String GROUP_ID = "group_id";
    private static final String KEY_TOTAL_SCORE = "total_score";
    @BindView(R.id.rv_title)
    RecyclerView mRvTitle;
    private static final String KEY_STUDENT_LIST = "studentStatList";

    private static final String KEY_TCH_COURSEID = "tchCourseId";
    private static final String KEY_TCH_EXAM_INDEX = "examIndex";
    private String mTaskId;
    private String mExamid;
    private String mGroupId;
    private List<ExamItemDetailResponse.DataBean.StatStudentAnswerBean.StuAnswerBean> mData;
    private float totalScore;
    private CorrecttTitleAdapter mTitleAdapter;
    private int examGroupId = 0;
    private List<StatTaskStat.DataBean.StudentStatListBean> studentStatList;
    private SubjectivityExamStaticAdapter mAdapter;
    private int examIndex;
    private String classId;
    @BindView(R.id.answer)
    TextView answer;
    @BindView(R.id.explain)
    TextView explain;
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    @BindView(R.id.tv_answer)
    LinearLayout mTvAnswer;
    @BindView(R.id.ll_answer)
    LinearLayout mLlAnswer;
    @BindView(R.id.unfinshflb)
    FlexboxLayout unfinshflb;
    @BindView(R.id.ll_unfinsh)
    LinearLayout llUnfinsh;
    /**
     * Sub-question list from the first response item; when non-empty it selects the title-list
     * layout, supplies answer types and group indexes to finish entries, and is passed to the
     * adapter.
     */
    private List<GetExamFinishInfoResponse.DataBean.GroupExamListBean> groupExamList;
    @BindView(R.id.ll_web_explain)
    LinearLayout mLlWebExplain;
    private boolean refresh = false;
    /**
     * First element of the response data; supplies the average score, answer and explanation HTML,
     * and is handed to the adapter as is.
     */
    private GetExamFinishInfoResponse.DataBean dataBean;
    private String tchCourseId;
    private List<GetExamFinishInfoResponse.DataBean.AppraiseListBean> appraiseList;
    private String titleType;
    private static final String CLIASS_ID = "class_id";

    /**
     * Packs every parameter into the argument bundle so it survives fragment recreation; the
     * student list is cast to Serializable, so the list passed in must be a Serializable
     * implementation or the cast throws ClassCastException.
     */
    public static SubjectivityExamStaticFragment newInstance(String classId, String taskId, String examId, String groupId, float totalScore,
                                                 List<StatTaskStat.DataBean.StudentStatListBean> studentStatList,String tchCourseId,int examIndex) {
        SubjectivityExamStaticFragment fragment = new SubjectivityExamStaticFragment();
        Bundle args = new Bundle();
        args.putString(CLIASS_ID, classId);
        args.putString(TASK_ID, taskId);
        args.putString(EXAM_ID, examId);
        args.putString(GROUP_ID, groupId);
        args.putFloat(KEY_TOTAL_SCORE, totalScore);
        args.putSerializable(KEY_STUDENT_LIST, (Serializable) studentStatList);
        args.putString(KEY_TCH_COURSEID, tchCourseId);
        args.putInt(KEY_TCH_EXAM_INDEX, examIndex);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Order matters here: initViews must run before getDetail because the request reads mTaskId,
     * mExamid, tchCourseId and classId, which only initViews fills from the arguments.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subjectivity_exam_static, container, false);
        ButterKnife.bind(this, view);
        initViews();
        getDetail(classId);
        initListener();
        return view;
    }

    /**
     * Without arguments every id field stays null and the numbers stay zero, yet the request is
     * still sent. Both adapters start with null data and are filled later by the request callback.
     */
    private void initViews() {
        if (getArguments() != null) {
            mTaskId = getArguments().getString(TASK_ID);
            mExamid = getArguments().getString(EXAM_ID);
            mGroupId = getArguments().getString(GROUP_ID);
            totalScore = getArguments().getFloat(KEY_TOTAL_SCORE);
            studentStatList = (List<StatTaskStat.DataBean.StudentStatListBean>) getArguments().getSerializable(KEY_STUDENT_LIST);
            tchCourseId = getArguments().getString(KEY_TCH_COURSEID);
            examIndex = getArguments().getInt(KEY_TCH_EXAM_INDEX, 0);
            classId = getArguments().getString(CLIASS_ID);
        }
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setNestedScrollingEnabled(false);
        mAdapter = new SubjectivityExamStaticAdapter(null);
        mRv.setAdapter(mAdapter);

        mRvTitle.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvTitle.setNestedScrollingEnabled(false);
        mTitleAdapter = new CorrecttTitleAdapter(null);
        mRvTitle.setAdapter(mTitleAdapter);
    }

    /**
     * Shows the loading indicator and fetches finish info for the current account and school. Each
     * callback branch (empty data, success, error, failure) stops the refresh spinner and hides
     * loading, so neither is left showing.
     */
    private void getDetail(String classId) {
        showLoading();
        new ApiGetExamFinishInfo().getExamFinishInfo(CommonDatas.getAccountId(), CommonDatas.getAccountId()
                , CommonDatas.getBelongSchoolId(), mTaskId, mExamid, false, tchCourseId, classId, new ApiCallback<GetExamFinishInfoResponse>() {


            @Override
            public void onSuccess(GetExamFinishInfoResponse response) {
                // With empty data the previous content stays on screen; only the spinner and
                // loading state are cleared.
                if (EmptyUtils.isEmpty(response.getData())) {
                    if (mSw != null) {
                        mSw.setRefreshing(false);
                    }
                    hideLoading();
                    return;
                }
                // Only the first element of the response list is read; any further elements are
                // ignored.
                String lookTitle = response.getData().get(0).getTitle();
                dataBean = response.getData().get(0);
                groupExamList = response.getData().get(0).getGroupExamList();
                appraiseList = response.getData().get(0).getAppraiseList();
                if (StringUtil.isNotEmpty(lookTitle)) {
                    // Content holding an audio/mp3 source is rendered as rich text with a play
                    // button; any other content goes into a WebView.
                    if (lookTitle.contains("audio/mp3")) {
                        tv_content.setVisibility(View.VISIBLE);
                        mLlWebContent.setVisibility(View.GONE);
                        // Strips every occurrence of the literal 音频 from the HTML before rendering
                        // and before extracting the audio source.
                        String str = lookTitle.replace("音频", "");
                        if (com.cynorel.whiteboardlib.Utils.StringUtil.isNotEmpty(str)) {
                            RichText.fromHtml(str).noImage(false).into(tv_content);
                        }
                        // Called even when the stripped string is empty; setMusicPlay then shows
                        // the button and tries to load whatever src it finds.
                        setMusicPlay(str);
                    } else {
                        tv_content.setVisibility(View.GONE);
                        // Clearing the container first keeps a refresh from stacking a second
                        // WebView under the first.
                        mLlWebContent.removeAllViews();
                        mLlWebContent.setVisibility(View.VISIBLE);
                        mLlWebContent.addView(HtmlStyle.getWebView(lookTitle, getContext()));
                    }
                }
                // With sub-questions the list adapter shows them and the single answer panel is
                // hidden; otherwise answer and explanation WebViews are rebuilt and their header
                // labels toggle them.
                if (EmptyUtils.isNotEmpty(groupExamList)) {
                    mLlAnswer.setVisibility(View.GONE);
                    mRvTitle.setVisibility(View.VISIBLE);
                    mTitleAdapter.setNewData(groupExamList);
                } else {
                    mRvTitle.setVisibility(View.GONE);
                    mLlAnswer.setVisibility(View.VISIBLE);
                    mTvAnswer.removeAllViews();
                    mTvAnswer.addView(HtmlStyle.getWebView(dataBean.getAnswer(), getContext()));
                    mLlWebExplain.removeAllViews();
                    mLlWebExplain.addView(HtmlStyle.getWebView(dataBean.getExamExplain(), getContext()));
                    // Each click flips the answer panel between VISIBLE and GONE; listeners are
                    // reassigned on every refresh, replacing the old ones.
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
                // Average score comes straight from the server item, formatted by DoubleTest, not
                // computed from the rows built below.
                mTvAvg.setText(DoubleTest.formatDouble3(dataBean.getAvgScore()) + "");
                List<StudentAnswerResult> resultList = new ArrayList<>();
                // Keyed by the part of each finish key after its first underscore, with the
                // account number as value. Entries sharing that part collapse into one row, kept
                // in first-seen order. For example, keys 12_305 and 13_305 both give key 305 and
                // one row. Every key must contain an underscore or split(...)[1] throws.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                if (EmptyUtils.isNotEmpty(response.getData().get(0).getGroupFinishMap())) {
                    for (Map.Entry<String, GroupFinishMapBean> entry : response.getData().get(0).getGroupFinishMap().entrySet()) {
                        map.put(entry.getKey().split("_")[1], entry.getValue().getAccountNo() + "");

                    }
                    // For each distinct id the whole finish map is scanned again to collect that
                    // student's entries, so the work grows with ids times entries.
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        StudentAnswerResult studentAnswerResult = new StudentAnswerResult();
                        List<GroupFinishMapBean> finishmapBeans = new ArrayList<>();
                        for (Map.Entry<String, GroupFinishMapBean> groupFinishMapBeanMap : response.getData().get(0).getGroupFinishMap().entrySet()) {
                            // A finish entry belongs to the current row when its id part equals
                            // the row key.
                            if (entry.getKey().equals(groupFinishMapBeanMap.getKey().split("_")[1])) {
                                studentAnswerResult.setStuId(groupFinishMapBeanMap.getValue().getAccountNo());
                                studentAnswerResult.setStuName(StoredDatas.getStudentName(groupFinishMapBeanMap.getValue().getAccountNo()));
                                // Copies the answer type of the sub-question whose examGroupId
                                // matches this entry; if several match, the last one wins, and
                                // with no match the entry keeps its own value.
                                for (int x = 0; x < response.getData().get(0).getGroupExamList().size(); x++) {
                                    if (response.getData().get(0).getGroupExamList().get(x).getExamGroupId() == groupFinishMapBeanMap.getValue().getExamGroupId()) {
                                        groupFinishMapBeanMap.getValue().setTitleType(response.getData().get(0).getGroupExamList().get(x).getAnswerType());
                                    }
                                }

                                // Same lookup again, this time copying the sub-question's index,
                                // which MapComparator later sorts on.
                                for (int x = 0; x < response.getData().get(0).getGroupExamList().size(); x++) {
                                    if (response.getData().get(0).getGroupExamList().get(x).getExamGroupId() == groupFinishMapBeanMap.getValue().getExamGroupId()) {
                                        groupFinishMapBeanMap.getValue().setGroupIndex(response.getData().get(0).getGroupExamList().get(x).getExamGroupIndex());

                                    }
                                }
                                groupFinishMapBeanMap.getValue().setExamIndex(examIndex);
                                // Reward score is taken from the last matching account in
                                // rewardScoreInfo; that list must be non-null or size() throws.
                                for (int i = 0; i < response.getData().get(0).getRewardScoreInfo().size(); i++) {
                                    if (groupFinishMapBeanMap.getValue().getAccountNo() == (response.getData().get(0).getRewardScoreInfo().get(i).getAccountNo())) {
                                        studentAnswerResult.setStudentRewardScore(response.getData().get(0).getRewardScoreInfo().get(i).getScore());
                                    }
                                }
                                // The total and marking flag are recomputed over all entries
                                // collected so far on every match, so after the last match they
                                // cover the whole row. For example, entries scoring 2 and 3.5 give
                                // 5.5.
                                finishmapBeans.add(groupFinishMapBeanMap.getValue());
                                List<String> s = new ArrayList<>();
                                float score = 0;
                                for (int i = 0; i < finishmapBeans.size(); i++) {
                                    if (StringUtil.isNotEmpty(finishmapBeans.get(i).getIsMark())) {
                                        // A row is flagged as correcting if any of its entries has
                                        // isMark equal to I01; the collected indexes are only used
                                        // to test for emptiness.
                                        if (finishmapBeans.get(i).getIsMark().equals("I01")) {
                                            s.add(i + "");
                                        }
                                    }
                                    score += finishmapBeans.get(i).getScore();
                                }
                                studentAnswerResult.setStudentScore(score);
                                if (EmptyUtils.isEmpty(s)) {
                                    studentAnswerResult.setCorrecting(false);
                                } else {
                                    studentAnswerResult.setCorrecting(true);
                                }
                                // Re-sorted by group index after each added entry, so the stored
                                // list ends in ascending sub-question order.
                                Collections.sort(finishmapBeans,new MapComparator());
                                studentAnswerResult.setGroupFinishMapBeans(finishmapBeans);
                            }
                        }
                        // A row is added for every distinct id; the id came from this same map, so
                        // each row has at least one entry.
                        resultList.add(studentAnswerResult);
                    }
                }
                // This is the path for an exam without sub-questions. Each entry takes the answer
                // type of the exam itself, and the entries are not sorted. The same map is cleared
                // first, and rows go into the same result list as the grouped path.
                if (EmptyUtils.isNotEmpty(response.getData().get(0).getFinishMap())) {
                    // The grouped path's keys are discarded, so ids from the two maps are grouped
                    // separately, even when the same id appears in both.
                    map.clear();
                    for (Map.Entry<String, GroupFinishMapBean> entry : response.getData().get(0).getFinishMap().entrySet()) {
                        map.put(entry.getKey().split("_")[1], entry.getValue().getAccountNo() + "");
                    }
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        StudentAnswerResult studentAnswerResult = new StudentAnswerResult();
                        List<GroupFinishMapBean> finishmapBeans = new ArrayList<>();
                        for (Map.Entry<String, GroupFinishMapBean> groupFinishMapBeanMap : response.getData().get(0).getFinishMap().entrySet()) {
                            if (entry.getKey().equals(groupFinishMapBeanMap.getKey().split("_")[1])) {
                                studentAnswerResult.setStuId(groupFinishMapBeanMap.getValue().getAccountNo());
                                studentAnswerResult.setStuName(StoredDatas.getStudentName(groupFinishMapBeanMap.getValue().getAccountNo()));
                                for (int i = 0; i < response.getData().get(0).getRewardScoreInfo().size(); i++) {
                                    if (groupFinishMapBeanMap.getValue().getAccountNo() == response.getData().get(0).getRewardScoreInfo().get(i).getAccountNo()) {
                                        studentAnswerResult.setStudentRewardScore(response.getData().get(0).getRewardScoreInfo().get(i).getScore());
                                    }
                                }
                                groupFinishMapBeanMap.getValue().setExamIndex(examIndex);
                                groupFinishMapBeanMap.getValue().setTitleType(response.getData().get(0).getAnswerType());
                                finishmapBeans.add(groupFinishMapBeanMap.getValue());
                                List<String> s = new ArrayList<>();
                                float score = 0;
                                for (int i = 0; i < finishmapBeans.size(); i++) {
                                    if (StringUtil.isNotEmpty(finishmapBeans.get(i).getIsMark())) {
                                        if (finishmapBeans.get(i).getIsMark().equals("I01")) {
                                            s.add(i + "");
                                        }
                                    }
                                    score += finishmapBeans.get(i).getScore();
                                }
                                studentAnswerResult.setStudentScore(score);
                                if (EmptyUtils.isEmpty(s)) {
                                    studentAnswerResult.setCorrecting(false);
                                } else {
                                    studentAnswerResult.setCorrecting(true);
                                }
                                studentAnswerResult.setGroupFinishMapBeans(finishmapBeans);
                            }
                        }
                        resultList.add(studentAnswerResult);
                    }
                }
                // Highest and lowest totals across all rows from both paths; with no rows both
                // stay 0. For example, totals 5.5, 3 and 8 give a highest of 8.0 and a lowest of
                // 3.0 as displayed.
                float maxMark = 0;
                float minMark = 0;
                if (EmptyUtils.isNotEmpty(resultList)) {
                    minMark = resultList.get(0).getStudentScore();
                    maxMark = resultList.get(0).getStudentScore();
                    for (int i = 0; i < resultList.size(); i++) {
                        if (minMark > resultList.get(i).getStudentScore()) {
                            minMark = resultList.get(i).getStudentScore();
                        }
                        if (maxMark < resultList.get(i).getStudentScore()) {
                            maxMark = resultList.get(i).getStudentScore();
                        }
                    }
                }
                if (mSw != null) {
                    mSw.setRefreshing(false);
                }
                hideLoading();

                // The same list is given to the adapter twice: as its displayed data, and through
                // setDatas together with the ids, group list, appraise list, index and data bean.
                mAdapter.setNewData(resultList);
                mAdapter.setDatas(resultList, mExamid, mTaskId, tchCourseId, groupExamList, appraiseList, examIndex,dataBean);
                // String concatenation of a float, so whole numbers show with a trailing .0.
                mTvMarks.setText(maxMark + "");
                mTvLow.setText(minMark + "");

            }

            // On an error message or a failed request the old content stays; only the spinner and
            // loading state are reset.
            @Override
            public void onError(String msg) {
                if (mSw != null) {
                    mSw.setRefreshing(false);
                }
                hideLoading();
            }

            @Override
            public void onFailure() {
                if (mSw != null) {
                    mSw.setRefreshing(false);
                }
                hideLoading();
            }
        });
    }

    /**
     * A pull to refresh repeats the full request with the stored classId; the isAdded check skips
     * it once the fragment is detached.
     */
    private void initListener() {
        mSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isAdded()) {
                    return;
                }
                getDetail(classId);
            }
        });
    }

    /**
     * The back label pops this fragment; the audio icon toggles playback.
     */
    @OnClick({R.id.tv_back, R.id.tv_paper_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                onBackClick();
                break;
            case R.id.tv_paper_title:
                play();
                break;
        }
    }

    /**
     * Returns whatever popFragment reports, so the caller knows whether a fragment was popped.
     */
    @Override
    public boolean onBackClick() {
        return FragmentUtils.popFragment(getFragmentManager());
    }

    /**
     * Orders finish entries by group index ascending; Float.compare also gives a consistent order
     * for equal indexes.
     */
    class MapComparator implements Comparator<GroupFinishMapBean> {
        @Override
        public int compare(GroupFinishMapBean p1, GroupFinishMapBean p2) {
            return Float.compare(p1.getGroupIndex(), p2.getGroupIndex());
        }
    }


    /**
     * Null until question audio is first set up, reused across refreshes, and released and reset
     * to null in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Does nothing until a player exists. Otherwise it pauses or resumes and swaps the icon, so
     * the icon shows the opposite action.
     */
    private void play() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
            } else {
                mediaPlayer.start();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_stop_hearing);
            }
        }
    }

    /**
     * Shows the play button, parses the HTML with Jsoup and takes the src of the first audio
     * element that has one (an empty string if none). The first call creates and synchronously
     * prepares a player. Later calls reset it to idle, since setDataSource is only allowed then,
     * and restore the play icon. Any exception is printed and swallowed, leaving the button
     * visible.
     */
    private void setMusicPlay(String val) {
        tv_paper_title.setVisibility(View.VISIBLE);
        try {
            Document doc = Jsoup.parse(val);
            Elements audioList = doc.select("audio");
            // Logs the extracted audio source under the mytag tag at error level.
            Log.e("mytag", audioList.select("audio").attr("src"));
            String uri = audioList.select("audio").attr("src");
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(uri);
                mediaPlayer.prepare();
                mediaPlayer.setLooping(false);

            } else {
                mediaPlayer.reset();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
                mediaPlayer.setDataSource(uri);
                mediaPlayer.prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses playback when the fragment leaves the foreground and restores the play icon, so the
     * icon matches the paused state on return.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // 暂停音频
                mediaPlayer.pause();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
            }
        }
    }

    /**
     * Releases the native player, then nulls the field so a later play() call does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
