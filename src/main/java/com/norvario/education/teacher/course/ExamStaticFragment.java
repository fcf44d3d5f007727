/*
 * Displays statistics for one exam question in a task and lets the user score, comment on, award
 * or deduct points for the student behind a selected answer. Creation arguments carry the ids, the
 * class student lists and per-student stats. onCreateView binds views, registers for EventBus and
 * calls getDetail, which loads the question and branches on its auto-scoring flag: one branch
 * shows a checkbox per student, the other shows answer groups with a bar chart. Clicking a
 * student's checkbox stores stuId, stuName, seqId and currentItemPosition, and the spinner,
 * comment and award handlers act on whichever student was last clicked. After each write,
 * ExamCorrectionDetail reloads that student's result and getCorrectDetail refreshes the averages.
 * Pull-to-refresh and EventBus message 5007 both reload stats through getData, which then calls
 * getDetail again.
 */
package com.norvario.education.teacher.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.flexbox.FlexboxLayout;
import com.norvario.education.PhotoViewActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAddCommnetAppraise;
import com.norvario.education.httprequest.api.ApiGetExamItemDetail;
import com.norvario.education.httprequest.api.ApiGetStudentExamCorrectionDetail;
import com.norvario.education.httprequest.api.ApiStatTaskStat;
import com.norvario.education.httprequest.api.ApiStatTaskStatNew;
import com.norvario.education.httprequest.api.ApiTaskAwardStudent;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.ExamItemDetailResponse;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.httprequest.httpresponse.GetStudentExamCorrectionDetailResponse;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;
import com.norvario.education.httprequest.localapi.LocalApiAward;
import com.norvario.education.httprequest.localapi.LocalApiCurrency;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.httprequest.previewapi.ApiExamResultScroe;
import com.norvario.education.httprequest.previewresponse.ExamResultScroeResponse;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridViewStu;
import com.norvario.education.ninegrid.preview.DiscussNineGridViewClickAdapter;
import com.norvario.education.preview.ui.PicJustPreviewActivity;
import com.norvario.education.preview.ui.PicPreviewActivity;
import com.norvario.education.student.course.PaperStatisticsFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FastClickUtil;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.CommentDialog;
import com.norvario.education.view.MessagePicturesLayout;
import com.zzhoujay.richtext.RichText;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ExamStaticFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ExamStaticFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {
    @BindView(R.id.iv_student_ngv)
    NineGridViewStu ivStudentNgv;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it so the bound
     * view fields no longer refer to the destroyed layout.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_student_text)
    LinearLayout ivStudentText;
    @BindView(R.id.iv_student_comment)
    TextView iv_student_comment;
    @BindView(R.id.bar_chart)
    BarChart mBarChart;
    @BindView(R.id.tv_avg)
    TextView mTvAvg;
    @BindView(R.id.tv_answer)
    TextView mTvAnswer;
    @BindView(R.id.flb)
    FlexboxLayout mFlb;
    @BindView(R.id.unfinshflb)
    FlexboxLayout unfinshflb;

    private String[] xValue = {"A", "B", "C", "D"};
    private String mAutoScoring;
    private String mTaskId;
    /**
     * Spinner entries built by initView: a placeholder at index 0, then "0分", then half-point
     * steps up to totalScore. The selection listener indexes this list by position, so it must
     * stay in step with the adapter it backs.
     */
    private ArrayList<String> dataTotalScore;

    /**
     * Student lists passed in through newInstance. mClassStudent names the rows in initStuSelect,
     * resultStudentStateList supplies names, account numbers and icons to setStudentAnswerCheck
     * and setImageInfos, and unFinishAnswerList is pruned in onDestroyView.
     */
    public ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> mClassStudent;
    public List<GetClassStuResponse.DataBean.ClassStudentBean> resultStudentStateList;
    public List<GetClassStuResponse.DataBean.ClassStudentBean> finishAnswerList;
    public List<GetClassStuResponse.DataBean.ClassStudentBean> unFinishAnswerList;
    /**
     * Bundle keys shared by newInstance and onCreate; each value is read back with the key and
     * type it was written with, so renaming a key on one side alone loses that argument.
     */
    private static final String AUTO_SCORING = "auto_scoring";
    private static final String TASK_ID = "param1";
    private static final String EXAM_ID = "param2";
    private static final String GROUP_ID = "group_id";
    private static final String KEY_CLASS_STU = "CLASS_STU";
    private static final String KEY_CLASS_STU_NUM = "CLASS_STU_NUMBER";
    private static final String KEY_CLASS_FINISH_NUM = "CLASS_STU_SINISH_NUMBER";
    private static final String KEY_CLASS_UNFINISH_NUM = "CLASS_STU_UNSINISH_NUMBER";
    private static final String KEY_FROM_TASK = "IS_FROM_TASK";
    private static final String KEY_TCH_COURSEID = "tchCourseId";
    private static final String KEY_TOTAL_SCORE = "total_score";
    private static final String KEY_STUDENT_LIST = "studentStatList";
    private static final String KEY_IS_PREVIEW = "isPreview";
    private static final String KEY_IS_CLASS = "CLASS";
    private String mExamid;
    private String mGroupId;
    /**
     * Answer groups of the last subjective-question load, set only in getDetail's auto-scoring "0"
     * branch; ExamCorrectionDetail indexes it by currentItemPosition after a grade, award or
     * comment.
     */
    private List<ExamItemDetailResponse.DataBean.StatStudentAnswerBean.StuAnswerBean> mData;
    /**
     * stuName and stuId, together with seqId and currentItemPosition, describe the student whose
     * checkbox was last clicked; the score spinner, comment dialog and award buttons send their
     * requests for this student.
     */
    private String stuName;
    private String stuId;
    private String music;
    /**
     * Question type from the latest getDetail response, forwarded unchanged in the scoring
     * request.
     */
    private String titleType;
    /**
     * Per-student stats, first taken from the arguments and replaced by getData on refresh;
     * setStudentAnswerCheck reads each student's reward score from this list.
     */
    private List<StatTaskStat.DataBean.StudentStatListBean> studentStatList;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.sw)
    SwipeRefreshLayout mSw;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;
    @BindView(R.id.ll_finishtip)
    LinearLayout ll_finishtip;
    @BindView(R.id.btn_finish_points)
    Button btn_finish_points;
    @BindView(R.id.btn_finish_comment)
    Button btn_finish_comment;
    @BindView(R.id.btn_finish_punctuation)
    Button btn_finish_punctuation;
    @BindView(R.id.spinner_finish)
    Spinner spinner_finish;
    @BindView(R.id.tv_exam_score)
    TextView tv_exam_score;
    @BindView(R.id.tvFinishTip)
    TextView tvFinishTip;
    @BindView(R.id.tvUnfinshTip)
    TextView tvUnfinshTip;
    @BindView(R.id.ll_student_answer)
    LinearLayout mLlStudentAnswer;

    @BindView(R.id.ll_select_detail)
    LinearLayout mLlSelectDetail;
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    @BindView(R.id.ll_web_title)
    LinearLayout ll_web_title;
    @BindView(R.id.ll_web_explain)
    LinearLayout mLlWebExplain;
    @BindView(R.id.ll_auto_scoring)
    LinearLayout mLlAutoScoring;
    private int seqId;
    private DiscussNineGridViewClickAdapter mAdapter;
    /**
     * Image entries built from every answer group's HTML by setImageInfos; the nine-grid click
     * handlers look up the tapped URL in this list and hand the whole list to the preview screen,
     * so preview can page through all students' images.
     */
    private ArrayList<ImageInfo> imageInfos;
    private String mStuAnswerPic;
    /**
     * Answer groups kept for the bar chart's axis formatter, which runs after initBarChart returns
     * and maps each bar's x value back to its answer text.
     */
    private List<ExamItemDetailResponse.DataBean.StatStudentAnswerBean.StuAnswerBean> mStuAnswer = new ArrayList<>();
    private boolean isShow;
    private boolean isFromTask = false;
    /**
     * Exam id taken from the question info in getDetail and sent as its own parameter on both
     * correction-detail requests; it stays 0 until the first detail load succeeds.
     */
    private int examGroupId = 0;

    /**
     * Account numbers held as strings; onDestroyView parses each with Integer.parseInt, so entries
     * must be plain decimal numbers.
     */
    private List<String> standList;
    /**
     * Full score of the question from the arguments; it sets the spinner range in initView and is
     * sent as examScore with each grade.
     */
    private float totalScore;
    private GetStudentExamCorrectionDetailResponse.DataBean examCorrectionData;
    private PopupWindow commentWindow;
    private MessagePicturesLayout.Callback mCallback;
    private boolean isPreview;
    private boolean isClass = false;
    /**
     * Index of the clicked student's group in the answer-group list, stored on click so
     * ExamCorrectionDetail can redraw that student's answer after later requests.
     */
    private int currentItemPosition;

    /**
     * Packs every argument into a Bundle so the fragment can be recreated by the system with the
     * same data. The lists must be Serializable; studentStatList is cast because it is declared as
     * a plain List. resultStudentStateList is stored under KEY_CLASS_STU_NUM and onCreate reads it
     * back from that same key.
     */
    public static ExamStaticFragment newInstance(String autoScoring, String taskId, String examid,
                                                 ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> classStudent,
                                                 ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> resultStudentStateList,
                                                 ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> finishAnswerList,
                                                 ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> unFinishAnswerList,
                                                 String groupId, boolean isFromTask, String tchCourseId,
                                                 float total_score, List<StatTaskStat.DataBean.StudentStatListBean> studentStatList,
                                                 boolean isPreView, boolean isClass) {
        ExamStaticFragment fragment = new ExamStaticFragment();
        Bundle args = new Bundle();
        args.putString(TASK_ID, taskId);
        args.putString(AUTO_SCORING, autoScoring);
        args.putString(EXAM_ID, examid);
        args.putString(GROUP_ID, groupId);
        args.putSerializable(KEY_CLASS_STU, classStudent);
        args.putSerializable(KEY_CLASS_STU_NUM, resultStudentStateList);
        args.putSerializable(KEY_CLASS_FINISH_NUM, finishAnswerList);
        args.putSerializable(KEY_CLASS_UNFINISH_NUM, unFinishAnswerList);
        args.putBoolean(KEY_FROM_TASK, isFromTask);
        args.putString(KEY_TCH_COURSEID, tchCourseId);
        args.putFloat(KEY_TOTAL_SCORE, total_score);
        args.putBoolean(KEY_IS_PREVIEW, isPreView);
        args.putSerializable(KEY_STUDENT_LIST, (Serializable) studentStatList);
        args.putBoolean(KEY_IS_CLASS, isClass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when present, each from the key newInstance wrote.
        // unFinishAnswerList is first given an empty list and is then overwritten by the argument
        // value, so it ends up as whatever list the caller passed.
        if (getArguments() != null) {
            unFinishAnswerList = new ArrayList<>();
            standList = new ArrayList<>();
            mAutoScoring = getArguments().getString(AUTO_SCORING);
            mTaskId = getArguments().getString(TASK_ID);
            mExamid = getArguments().getString(EXAM_ID);
            mGroupId = getArguments().getString(GROUP_ID);
            isFromTask = getArguments().getBoolean(KEY_FROM_TASK);
            tchCourseId = getArguments().getString(KEY_TCH_COURSEID);
            totalScore = getArguments().getFloat(KEY_TOTAL_SCORE);
            mClassStudent = (ArrayList) getArguments().getSerializable(KEY_CLASS_STU);
            resultStudentStateList = (List) getArguments().getSerializable(KEY_CLASS_STU_NUM);
            finishAnswerList = (List) getArguments().getSerializable(KEY_CLASS_FINISH_NUM);
            unFinishAnswerList = (List) getArguments().getSerializable(KEY_CLASS_UNFINISH_NUM);
            studentStatList = (List) getArguments().getSerializable(KEY_STUDENT_LIST);
            isPreview = getArguments().getBoolean(KEY_IS_PREVIEW, false);
            isClass = getArguments().getBoolean(KEY_IS_CLASS, false);
        }
    }

    public ExamStaticFragment() {
        // Required empty public constructor
    }

    /**
     * Course id read from the arguments and sent with each correction-detail request.
     */
    private String tchCourseId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exam_static, container, false);
        // Views are bound before anything else so mSw and the other fields are set when the
        // refresh listener and getDetail below use them.
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView; onEvent receives messages only between the
        // two calls.
        EventBus.getDefault().register(this);
        mSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The isAdded check skips a refresh that fires after the fragment has left its
                // activity. Both result panels are hidden first so no stale student data shows
                // while stats reload.
                if (isAdded()) {
                    ll_finishtip.setVisibility(View.GONE);
                    ll_finish.setVisibility(View.GONE);
                    getData();
                }
            }
        });

        // getDetail only starts a request and its callback fills the views later. initView runs
        // right after and builds the spinner synchronously from totalScore, which onCreate has
        // already set.
        getDetail();
        initView();
        return view;
    }

    /**
     * Reloads per-student statistics and then the question detail. Preview mode takes the school
     * from the preview settings and the class from PaperStatisticsFragment.priViewClassId;
     * otherwise both come from the current account. isClass picks between the two stat APIs, whose
     * callbacks behave the same.
     */
    private void getData() {
        String schoolId = null;
        String classId = null;
        if (isPreview) {
            schoolId = CommonDatas.getPreviewSchoolId();
            classId = PaperStatisticsFragment.priViewClassId;
        } else {
            schoolId = CommonDatas.getBelongSchoolId();
            classId = CommonDatas.getClassId();
        }
        if (isClass){
            new ApiStatTaskStat().getStat(CommonDatas.getAccountId(), schoolId, mTaskId,
                    classId, new ApiCallback<StatTaskStat>() {
                        @Override
                        public void onSuccess(StatTaskStat response) {
                            // Only a non-empty stat list in the first data entry replaces
                            // studentStatList; getDetail then redraws the screen and ends the
                            // refresh in its own callback. Any other outcome stops the indicator
                            // here so it does not keep spinning.
                            if (isAdded() && !EmptyUtils.isEmpty(response.getData())
                                    && !EmptyUtils.isEmpty(response.getData().get(0).getStudentStatList())) {
                                studentStatList = response.getData().get(0).getStudentStatList();
                                getDetail();
                            } else if (mSw != null) {
                                mSw.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onError(String err_msg) {
                            ToastUtils.showShortToast(err_msg);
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
        }else {
            new ApiStatTaskStatNew().getStat(CommonDatas.getAccountId(), schoolId, mTaskId,
                    classId, new ApiCallback<StatTaskStat>() {
                        @Override
                        public void onSuccess(StatTaskStat response) {
                            if (isAdded() && !EmptyUtils.isEmpty(response.getData())
                                    && !EmptyUtils.isEmpty(response.getData().get(0).getStudentStatList())) {
                                studentStatList = response.getData().get(0).getStudentStatList();
                                getDetail();
                            } else if (mSw != null) {
                                mSw.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onError(String err_msg) {
                            ToastUtils.showShortToast(err_msg);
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
     * Builds the score choices for the spinner. The cast applies before the multiplication, so
     * size is twice the whole-point part: totalScore 5.0 gives size 10, and the second loop adds
     * 0.5分 through 5.0分. For 2.5, size is 4, the text "2.5" contains ".5", and the inclusive loop
     * runs five times, adding 0.5分 through 2.5分. With totalScore 0 only the placeholder and 0分
     * remain.
     */
    private void initView() {
        LogUtils.i("总分：" + totalScore);
        dataTotalScore = new ArrayList<String>();
        dataTotalScore.add("评分");
        dataTotalScore.add("0分");
        int i;
        double num = 0;
        int size = (int) totalScore * 2;
        if (totalScore != 0) {
            if (("" + totalScore).contains(".5")) {
                for (i = 0; i <= size; i++) {
                    num += 0.5;
                    dataTotalScore.add(num + "分");
                }
            } else {
                for (i = 0; i < size; i++) {
                    num += 0.5;
                    dataTotalScore.add(num + "分");
                }
            }
        }
        // Item layout comes from the app's resources and the dropdown layout from the platform.
        ArrayAdapter<String> score_finish_adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.simple_spinner_item, dataTotalScore);
        score_finish_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_finish.setAdapter(score_finish_adapter);
        // Selecting index 0 starts on the placeholder; the listener below ignores that entry, so
        // no score is sent when the list is first shown or reset to it.
        spinner_finish.setSelection(0, true);
        spinner_finish.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Any real score choice immediately posts that value for the selected student;
                // every callback of setExamResultScroe hides the loading indicator shown here.
                if (pos < dataTotalScore.size() && !dataTotalScore.get(pos).equals("评分")) {
                    showLoading();
                    setExamResultScroe(dataTotalScore.get(pos), stuId, stuName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // Request body for logging, without the interface password
    private static String withoutPwd(JSONObject obj) {
        // The body is copied through its JSON text so removing the password key leaves the object
        // that is actually sent unchanged. If the copy cannot be parsed, the log gets an empty
        // string instead of the body.
        try {
            JSONObject copy = new JSONObject(obj.toString());
            copy.remove("interPwd");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Sends one score for the selected student. The chosen entry loses its unit suffix, so "1.5分"
     * becomes "1.5", and is sent as studentScore beside totalScore as examScore, together with the
     * ids of the task, exam and group.
     */
    private void setExamResultScroe(String score, String stuId, String stuName) {
        String strScore = score.replace("分", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            jsonObject.put("taskId", mTaskId);
            jsonObject.put("accountNo", stuId);
            jsonObject.put("examId", mExamid);
            jsonObject.put("examScore", totalScore);
            jsonObject.put("studentScore", strScore);
            jsonObject.put("groupId", mGroupId);
            jsonObject.put("titleType",titleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logged through withoutPwd so the password does not appear in the log line.
        LogUtils.i("主观题评分请求参数:" + withoutPwd(jsonObject));
        new ApiExamResultScroe().examResultScroe(jsonObject.toString(), new ApiCallback<ExamResultScroeResponse>() {
            @Override
            public void onSuccess(ExamResultScroeResponse response) {
                // After a saved score, the selected student's result, comment and the averages are
                // reloaded; hideLoading runs in every callback to clear the indicator shown by the
                // spinner listener.
                ExamCorrectionDetail(mData, stuId, stuName);
                hideLoading();
            }

            @Override
            public void onError(String err_msg) {
                ToastUtils.showShortToast(err_msg);
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }

    /**
     * Loads the question, its answer and explanation, and the per-answer student groups, then
     * fills the views from the first data entry only. The auto-scoring flag picks the display: "0"
     * shows per-student checkboxes and answer images; any other value shows answer groups and,
     * unless the answer type is "A04", a bar chart. Both branches then set the averages, stop the
     * refresh indicator and build the chart.
     */
    public void getDetail() {
        new ApiGetExamItemDetail().getData(CommonDatas.getAccountId(),
                CommonDatas.getBelongSchoolId(), mTaskId, mExamid, CommonDatas.getClassId(), mGroupId,
                new ApiCallback<ExamItemDetailResponse>() {
                    @Override
                    public void onSuccess(ExamItemDetailResponse response) {
                        if (isAdded()) {
                            // Containers are cleared before new web views are added so a refresh
                            // replaces the title and explanation instead of stacking them; the
                            // parent content area is cleared and refilled only when the response
                            // has a parent question.
                            ll_web_title.removeAllViews();
                            mLlWebExplain.removeAllViews();
                            // examGroupId and titleType are stored here for the later
                            // correction-detail and scoring requests.
                            examGroupId = response.getData().get(0).getExamQuestionInfo().getExamId();
                            titleType = response.getData().get(0).getExamQuestionInfo().getTitleType();
                            ll_web_title.addView(HtmlStyle.getWebView(response.getData().get(0).getExamQuestionInfo().getTitle(), getContext()));
                            if (EmptyUtils.isNotEmpty(response.getData().get(0).getExamQuestionInfo().getParentExamInfo())) {
                                mLlWebContent.removeAllViews();
                                mLlWebContent.addView(HtmlStyle.getWebView(response.getData().get(0).getExamQuestionInfo().getParentExamInfo().getTitle(), getContext()));
                            }
                            if ("0".equals(response.getData().get(0).getExamQuestionInfo().getAutoScoring())) {
                                mLlAutoScoring.setVisibility(View.GONE);
                                mLlStudentAnswer.setVisibility(View.VISIBLE);
                                // mData and imageInfos are set only on this branch; the scoring,
                                // comment and award follow-ups read them.
                                mData = response.getData().get(0).getStatStudentAnswer().getStuAnswer();
                                setStudentAnswerCheck(mData);
                                mBarChart.setVisibility(View.GONE);
                                imageInfos = setImageInfos(mData);
                            } else {
                                if (response.getData().get(0).getExamQuestionInfo().getAnswerType().equals("A04")) {
                                    mBarChart.setVisibility(View.GONE);
                                } else {
                                    mBarChart.setVisibility(View.VISIBLE);
                                }
                                initStuSelect(response.getData().get(0).getStatStudentAnswer().getStuAnswer());
                            }
                            // Reference answer HTML is rendered into a TextView by RichText with
                            // auto-fix turned off.
                            RichText.fromHtml(response.getData().get(0).getExamQuestionInfo().getAnswer())
                                    .autoFix(false).into(mTvAnswer);

                            mLlWebExplain.addView(HtmlStyle.getWebView(response.getData().get(0).getExamQuestionInfo().getExamExplain(), getContext()));
                            mTvAvg.setText("" + response.getData().get(0).getStatStudentAnswer().getAvgScore());
                            mTvRight.setText(response.getData().get(0).getStatStudentAnswer().getRightPercent());
                            mSw.setRefreshing(false);
                            // The chart is built in both branches, even when hidden, so its data
                            // and formatter list match the latest answer groups.
                            initBarChart(response.getData().get(0).getStatStudentAnswer().getStuAnswer());
                        }
                    }

                    @Override
                    public void onError(String err_msg) {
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

    /**
     * Turns every image found in each answer group's HTML into a preview entry. Each image is
     * labelled with a student of that group; the k loop runs over all students and each match
     * overwrites the label, so in a group with several students the last one found in
     * resultStudentStateList names the image. Groups with empty answers or no images add nothing.
     */
    private ArrayList<ImageInfo> setImageInfos(List<ExamItemDetailResponse.DataBean.StatStudentAnswerBean.StuAnswerBean> mData) {
        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (StringUtil.isNotEmpty(mData.get(i).getAnswer())) {
                List<String> imageDetailList = HtmlStyle.getImg(mData.get(i).getAnswer());
                if (imageDetailList != null) {
                    for (String imageDetail : imageDetailList) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl(imageDetail);
                        info.setBigImageUrl(imageDetail);
                        info.setAnnotation(true);
                        info.setAppend(false);
                        info.setType("S02");
                        for (int k = 0; k < mData.get(i).getStudents().size(); k++) {
                            for (int j = 0; j < resultStudentStateList.size(); j++) {
                                if (resultStudentStateList.get(j).getAccountNo() == mData.get(i).getStudents().get(k)) {
                                    info.setName(resultStudentStateList.get(j).getStudentName());
                                    info.setIconUrl(resultStudentStateList.get(j).getIconUrl());
                                    info.setStudentAccountID(resultStudentStateList.get(j).getAccountNo() + "");
                                    break;
                                }
                            }
                        }
                        imageInfos.add(info);
                    }
                }
            }
        }
        return imageInfos;
    }

    /**
     * Fills two flex layouts from the answer groups: a group with an empty answer lists its
     * students as plain labels under the unfinished heading, and every other group gets one
     * checkbox per student under the finished heading. Each student is matched to
     * resultStudentStateList by account number for the name; a student with no match gets no row.
     */
    private void setStudentAnswerCheck(List<ExamItemDetailResponse.DataBean.StatStudentAnswerBean.StuAnswerBean> stuAnswer) {
        // Nothing is drawn when there are no answer groups unless the role is "A02"; otherwise
        // both layouts are cleared first so a reload does not duplicate rows.
        if (EmptyUtils.isEmpty(stuAnswer) && !"A02".equals(CommonDatas.getRoleType())) {
        } else {
            mFlb.removeAllViews();
            unfinshflb.removeAllViews();
            for (int i = 0; i < stuAnswer.size(); i++) {
                if (stuAnswer.get(i).getAnswer().equals("")) {
                    // A heading is made visible when the first group of its kind is found; this
                    // method only ever shows it.
                    if (!tvUnfinshTip.isShown()) {
                        tvUnfinshTip.setVisibility(View.VISIBLE);
                    }
                    if(stuAnswer.get(i).getStudentsNew().size()>0){
                        for (int k = 0; k < stuAnswer.get(i).getStudentsNew().size(); k++) {
                            for (int j = 0; j < resultStudentStateList.size(); j++) {
                                if (resultStudentStateList.get(j).getAccountNo() == stuAnswer.get(i).getStudentsNew().get(k).getAccountNo()) {
                                    String  unfinishName = resultStudentStateList.get(j).getStudentName();
                                    String studentAccountID = resultStudentStateList.get(j).getAccountNo() + "";
                                    String errorRate;
                                    // A missing rate shows "--"; otherwise it is formatted as a
                                    // percent with no forced decimals, so 0.25 becomes "25%" in
                                    // the device locale.
                                    if(stuAnswer.get(i).getStudentsNew().get(k).getPercent() == null){
                                        errorRate = "--";
                                    }else{
                                        NumberFormat nt = NumberFormat.getPercentInstance();
                                        // 设置数的小数部分所允许的最小位数(如果不足后面补0)
                                        nt.setMinimumFractionDigits(0);
                                        errorRate = nt.format(stuAnswer.get(i).getStudentsNew().get(k).getPercent());
                                    }

                                    //奖励积分
                                    int studentRewardScore = 0;
                                    // Scans the whole stat list; if an account number appears more
                                    // than once the last entry's reward score wins, and a student
                                    // not listed keeps 0, which drops the bracketed score from the
                                    // label.
                                    for (int y = 0; y < studentStatList.size(); y++) {
                                        if (Integer.parseInt(studentAccountID) == studentStatList.get(y).getAccountNo()) {
                                            studentRewardScore = studentStatList.get(y).getStudentRewardScore();
                                        }
                                    }
                                    final View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_student_answer_check_un, null);
                                    TextView cb = view1.findViewById(R.id.cbun);
                                    if(studentRewardScore != 0){
                                        cb.setText(unfinishName + "(" + studentRewardScore + ")" + "  （错误率" + errorRate + "）   ");

                                    }else {
                                        cb.setText(unfinishName+"  （错误率"+errorRate+"）   ");
                                    }
                                    unfinshflb.addView(view1);
                                    // Stops at the first class-list match so each student is added
                                    // once even if the class list repeats the account number.
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    if (!tvFinishTip.isShown()) {
                        tvFinishTip.setVisibility(View.VISIBLE);
                    }
                    // Declared outside the student loop and reset for each student, so a student
                    // with no stats entry shows no reward score.
                    int studentRewardScore = 0;
                    if(stuAnswer.get(i).getStudentsNew().size()>0){
                        for (int k = 0; k < stuAnswer.get(i).getStudentsNew().size(); k++) {
                            for (int j = 0; j < resultStudentStateList.size(); j++) {
                                if (resultStudentStateList.get(j).getAccountNo() == stuAnswer.get(i).getStudentsNew().get(k).getAccountNo()) {
                                    String stufinishName = resultStudentStateList.get(j).getStudentName();
                                    String studentAccountID = resultStudentStateList.get(j).getAccountNo() + "";
                                    // The student's seqId is kept for this checkbox and later sent
                                    // with the comment request after a click.
                                    int studentSeq = stuAnswer.get(i).getStudentsNew().get(k).getSeqId();
                                    String errorRate;
                                    if(stuAnswer.get(i).getStudentsNew().get(k).getPercent() == null){
                                        errorRate = "--";
                                    }else{
                                        NumberFormat nt = NumberFormat.getPercentInstance();
                                        // 设置数的小数部分所允许的最小位数(如果不足后面补0)
                                        nt.setMinimumFractionDigits(0);
                                         errorRate = nt.format(stuAnswer.get(i).getStudentsNew().get(k).getPercent());
                                    }

                                    //奖励积分
                                    studentRewardScore = 0;
                                    for (int y = 0; y < studentStatList.size(); y++) {
                                        if (Integer.parseInt(studentAccountID) == studentStatList.get(y).getAccountNo()) {
                                            studentRewardScore = studentStatList.get(y).getStudentRewardScore();
                                        }
                                    }
                                    final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_student_answer_check, null);
                                    CheckBox cb = view.findViewById(R.id.cbs);
                                    if(studentRewardScore != 0){
                                        cb.setText(stufinishName + "(" + studentRewardScore + ")" + "  （错误率" + errorRate + "）   ");

                                    }else {
                                        cb.setText(stufinishName+"  （错误率"+errorRate+"）   ");
                                    }

                                    // The anonymous listener can only capture effectively final
                                    // locals, so the loop values are copied into fresh locals for
                                    // each checkbox; each listener then acts on its own student
                                    // and group index.
                                    String currentItemStuName = stufinishName;
                                    String currentItemStuAccountID = studentAccountID;
                                    String currentErrorRate = errorRate;
                                    int currentItemSeq = studentSeq;
                                    int itemPosition = i;
                                    // A click loads that student's correction result and, on
                                    // success, opens the result panel, shows the teacher comment
                                    // and the score when marked "I01", redraws the answer, and
                                    // records the student as the current selection.
                                    cb.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ApiGetStudentExamCorrectionDetail apigetStudentExamCorrectionDetail = new ApiGetStudentExamCorrectionDetail();
                                            apigetStudentExamCorrectionDetail.getData(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(),
                                                    currentItemStuAccountID, CommonDatas.getAccountId(),
                                                    tchCourseId, mTaskId, examGroupId, mGroupId, mExamid,
                                                    new ApiCallback<GetStudentExamCorrectionDetailResponse>() {
                                                        @Override
                                                        public void onSuccess(GetStudentExamCorrectionDetailResponse response) {
                                                            if (isAdded()) {
                                                                ll_finish.setVisibility(View.VISIBLE);
                                                                if (EmptyUtils.isNotEmpty(response.getData().get(0).getPubAppraiseList())) {
                                                                    iv_student_comment.setText("【老师评语】" + "\n" + "  " + response.getData().get(0).getPubAppraiseList().get(0).getAppraiseContent());
                                                                } else {
                                                                    iv_student_comment.setText("");
                                                                }
                                                                if (StringUtil.isNotEmpty(response.getData().get(0).getIsMark())) {
                                                                    if (response.getData().get(0).getIsMark().equals("I01")) {
                                                                        tv_exam_score.setText(response.getData().get(0).getExamScore() + "分");
                                                                    } else {
                                                                        tv_exam_score.setText("");
                                                                    }
                                                                } else {
                                                                    tv_exam_score.setText("");
                                                                }

                                                                // The grading panel is shown only for role "A02"
                                                                // when Constants.isListeningInfo is false, and the
                                                                // spinner goes back to its placeholder so the
                                                                // previous student's choice does not remain.
                                                                if (CommonDatas.getRoleType().equals("A02") && !Constants.isListeningInfo) {
                                                                    ll_finishtip.setVisibility(View.VISIBLE);
                                                                    spinner_finish.setSelection(0, true);
                                                                }

                                                                // All checkboxes are cleared and the clicked one is
                                                                // checked further down, so after a successful load
                                                                // only the clicked one is checked;
                                                                // ExamCorrectionDetail relabels whichever checkbox
                                                                // is checked.
                                                                for (int i = 0; i < mFlb.getChildCount(); i++) {
                                                                    CheckBox ckb = mFlb.getChildAt(i).findViewById(R.id.cbs);
                                                                    ckb.setChecked(false);
                                                                }
                                                                // The label is rebuilt with the integral returned by
                                                                // the server in place of the reward score taken from
                                                                // the stat list.
                                                                if (response.getData().get(0).getIntegral() != 0) {
                                                                    cb.setText(currentItemStuName + "(" + response.getData().get(0).getIntegral() + ")" + "  （错误率" + currentErrorRate + "）   ");
                                                                } else {
                                                                    cb.setText(currentItemStuName + "  （错误率" + currentErrorRate + "）   ");
                                                                }
                                                                //图片

                                                                ivStudentText.removeAllViews();
                                                                // Images are pulled out of the answer HTML into the
                                                                // nine-grid and the remaining HTML, with img tags
                                                                // stripped by replaceImg, is shown as text; an empty
                                                                // answer shows a toast and hides the grid.
                                                                if (EmptyUtils.isNotEmpty(stuAnswer.get(itemPosition).getAnswer())) {
                                                                    ivStudentNgv.setVisibility(View.VISIBLE);
                                                                    final ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                                                                    List<String> imageDetails = HtmlStyle.getImg(stuAnswer.get(itemPosition).getAnswer());
                                                                    if (imageDetails != null) {
                                                                        for (String imageDetail : imageDetails) {
                                                                            ImageInfo info = new ImageInfo();
                                                                            info.setThumbnailUrl(imageDetail);
                                                                            info.setBigImageUrl(imageDetail);
                                                                            imageInfo.add(info);
                                                                        }
                                                                    }

                                                                    // Role "A02" outside listening mode opens
                                                                    // PicPreviewActivity; any other case opens
                                                                    // PicJustPreviewActivity with the same extras.
                                                                    if (CommonDatas.getRoleType().equals("A02") && !Constants.isListeningInfo) {
                                                                        ivStudentNgv.setUrls(imageInfo);
                                                                        ivStudentNgv.setOnNineListener(new NineGridViewStu.OnNineClickListener() {
                                                                            @Override
                                                                            public void onNineListener(View view, int position, String imgUrl) {
                                                                                // The tapped URL is looked up in the fragment-wide
                                                                                // imageInfos rather than the grid's own list; the
                                                                                // last equal URL wins and position 0 is used when
                                                                                // none matches. The list reaches the preview screen
                                                                                // through the static Constants.allImageInfo, not the
                                                                                // intent.
                                                                                int position1 = 0;
                                                                                for (int i = 0; i < imageInfos.size(); i++) {
                                                                                    if (imageInfos.get(i).getBigImageUrl().equals(imgUrl)) {
                                                                                        position1 = i;
                                                                                    }
                                                                                }
                                                                                Constants.allImageInfo = imageInfos;
                                                                                Intent intent = new Intent(getActivity(), PicPreviewActivity.class);
                                                                                Bundle bundle = new Bundle();
                                                                                bundle.putInt("EXTRA_CURRENT_POSITION", position1);
                                                                                bundle.putInt("mIndex", 0);
                                                                                bundle.putString("mTaskId", "");
                                                                                intent.putExtras(bundle);
                                                                                startActivity(intent);
                                                                            }
                                                                        });
                                                                    } else {
                                                                        ivStudentNgv.setUrls(imageInfo);
                                                                        ivStudentNgv.setOnNineListener(new NineGridViewStu.OnNineClickListener() {
                                                                            @Override
                                                                            public void onNineListener(View view, int position, String imgUrl) {
                                                                                int position1 = 0;
                                                                                for (int i = 0; i < imageInfos.size(); i++) {
                                                                                    if (imageInfos.get(i).getBigImageUrl().equals(imgUrl)) {
                                                                                        position1 = i;
                                                                                    }
                                                                                }
                                                                                Constants.allImageInfo = imageInfos;
                                                                                Intent intent = new Intent(getContext(), PicJustPreviewActivity.class);
                                                                                Bundle bundle = new Bundle();
                                                                                bundle.putInt("EXTRA_CURRENT_POSITION", position1);
                                                                                bundle.putInt("mIndex", 0);
                                                                                bundle.putString("mTaskId", "");
                                                                                intent.putExtras(bundle);
                                                                                startActivity(intent);
                                                                            }
                                                                        });
                                                                    }
                                                                    String b = replaceImg(stuAnswer.get(itemPosition).getAnswer());
                                                                    if (b != null) {
                                                                        ivStudentText.addView(HtmlStyle.getWebView(b, getContext()));
                                                                    }
                                                                } else {
                                                                    ToastUtils.showShortToast("该同学未作答！");
                                                                    ivStudentNgv.setVisibility(View.GONE);
                                                                }

                                                                // v is the clicked CheckBox, so it is checked here
                                                                // after all the others were cleared above.
                                                                CheckBox ckb = (CheckBox) v;
                                                                ckb.setChecked(true);
                                                                // The selection is written to PhotoViewActivity's
                                                                // static fields and to this fragment's fields; the
                                                                // spinner, comment and award handlers use these
                                                                // values.
                                                                PhotoViewActivity.name = currentItemStuName;
                                                                PhotoViewActivity.accountId = currentItemStuAccountID;
                                                                stuName = currentItemStuName;
                                                                stuId = currentItemStuAccountID;
                                                                seqId = currentItemSeq;
                                                                currentItemPosition = itemPosition;

                                                            }
                                                        }

                                                        @Override
                                                        public void onError(String err_msg) {
                                                            showToast(err_msg);
                                                        }

                                                        @Override
                                                        public void onFailure() {

                                                        }
                                                    });
                                        }
                                    });
                                    mFlb.addView(view);

                                    break;
                                }
                            }
                        }
                    }

                }
            }
        }
    }


    /**
     * Builds one row per answer group for auto-scored questions. The label strips <p> tags from
     * the answer, so "<p>B</p>" reads as B, and an empty or tag-only answer gets the unanswered
     * label. Students are named from mClassStudent with their error rate; a student not found
     * there adds only spaces.
     */
    private void initStuSelect(List<ExamItemDetailResponse.DataBean.StatStudentAnswerBean.StuAnswerBean> stuAnswer) {
        mLlSelectDetail.removeAllViews();
        for (final ExamItemDetailResponse.DataBean.StatStudentAnswerBean.StuAnswerBean stuAnswerBean : stuAnswer) {
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_student_select_status, null);
            TextView select = view.findViewById(R.id.tv_selection);
            TextView stus = view.findViewById(R.id.tv_stu);
            TextView tv_answer = view.findViewById(R.id.tv_answer);
            if (EmptyUtils.isNotEmpty(stuAnswerBean.getAnswer())) {
                String answer = stuAnswerBean.getAnswer().replace("<p>", "");
                answer = answer.replace("</p>", "");
                if (StringUtil.isEmpty(answer)) {
                    select.setText("未作答的同学:  ");
                } else {
                    select.setText("答案为 “" + answer + "“ 的同学:  ");
                }

            } else {
                select.setText("未作答的同学:  ");
            }
            // Names are gathered by appending to the row's stus TextView, whose text is read back
            // below and wrapped in red font markup.
            for (ExamItemDetailResponse.DataBean.StatStudentAnswerBean.StuAnswerBean.StudentsNewBean studentsNew : stuAnswerBean.getStudentsNew()) {
                String name = "";
                for (GetClassStuResponse.DataBean.ClassStudentBean classStudentBean : mClassStudent) {
                    if (classStudentBean.getAccountNo() != studentsNew.getAccountNo()) {
                        continue;
                    }
                    String errorRate;
                    if (studentsNew.getPercent() == null) {
                        errorRate = "--";
                    } else {
                        NumberFormat nt = NumberFormat.getPercentInstance();
                        // 设置数的小数部分所允许的最小位数(如果不足后面补0)
                        nt.setMinimumFractionDigits(0);
                        errorRate = nt.format(studentsNew.getPercent());
                    }
                    name = classStudentBean.getStudentName() + "  （错误率" + errorRate + "）   ";
                    break;
                }
                stus.append(name + "  ");
            }

            String str = "<font color='#FF0000'>" + stus.getText().toString() + "</font>";
            // The Spanned result is appended so the red font tag styles the names.
            tv_answer.setText(select.getText().toString());
            tv_answer.append(Html.fromHtml(str));
            mLlSelectDetail.addView(view);
        }
    }

    /**
     * Plots one bar per answer group, with x the group index and height the number of students in
     * it. The list is kept in mStuAnswer because the axis formatter runs during drawing, after
     * this method returns. Touch is off, the right axis is hidden, and granularity 1 keeps x
     * labels on whole indexes so each label matches a group.
     */
    private void initBarChart(final List<ExamItemDetailResponse.DataBean.StatStudentAnswerBean.StuAnswerBean> stuAnswer) {
        mStuAnswer = stuAnswer;
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < stuAnswer.size(); i++) {
            entries.add(new BarEntry(i, stuAnswer.get(i).getStudents().size()));
        }
        BarDataSet dataSet = new BarDataSet(entries, "答题统计");
        dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
        BarData barData = new BarData(dataSet);
        barData.setBarWidth(0.9f);
        mBarChart.setData(barData);
        mBarChart.setTouchEnabled(false);
        mBarChart.getXAxis().setGranularity(1f);
        mBarChart.getXAxis().setAxisLineWidth(2f);
        mBarChart.getXAxis().setLabelCount(10);
        mBarChart.getXAxis().setDrawGridLines(false);
        mBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mBarChart.setFitBars(true);
        mBarChart.setDescription(null);
        mBarChart.getAxisRight().setEnabled(false);
        // Maps an axis value back to its group by truncating it to int; <p> wrappers are removed,
        // so an answer "<p>C</p>" labels its bar C, and an empty answer shows the unanswered
        // label.
        mBarChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String answer;
                if (EmptyUtils.isNotEmpty(mStuAnswer.get((int) value).getAnswer())) {
                    answer = mStuAnswer.get((int) value).getAnswer().
                            replace("<p>", ""). replace("</p>", "");
                    if (StringUtil.isEmpty(answer)) {
                        answer = "未作答的同学";
                    }
                } else {
                    answer = "未作答的同学";
                }

                return answer;
            }
        });
        // invalidate makes the chart redraw with the new data and formatter.
        mBarChart.invalidate();
    }

    /**
     * Releases the view bindings and the EventBus registration made in onCreateView, then removes
     * from unFinishAnswerList each student whose account number appears in standList.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        for (int i = 0; i < standList.size(); i++) {
            for (int j = 0; j < unFinishAnswerList.size(); j++) {
                if (Integer.parseInt(standList.get(i)) == unFinishAnswerList.get(j).getAccountNo()) {
                    unFinishAnswerList.remove(j);
                }
            }
        }
    }

    /**
     * Back handling pops this fragment from the fragment manager and returns FragmentUtils'
     * result.
     */
    @Override
    public boolean onBackClick() {
        return FragmentUtils.popFragment(getFragmentManager());
    }

    /**
     * The award and deduct buttons are blocked in classroom mode when no classroom id is set,
     * showing a reminder, and are throttled by FastClickUtil; both then send a one-point action
     * for the selected student.
     */
    @OnClick({R.id.btn_finish_comment, R.id.btn_finish_points, R.id.btn_finish_punctuation, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_finish_comment:
                CommentDialog dialog = new CommentDialog(getContext());
                // The dialog text is sent as the comment for the selected student and seqId; the
                // dialog closes right after sending, before the request finishes.
                dialog.setTitle("点评").setPositive("确定").setNegtive("关闭").setOnClickBottomListener(new CommentDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        commnetAppraise(dialog.getName(), stuId, stuName, seqId);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.btn_finish_points:
                //课堂点评禁用
                if(Constants.isClassroom){
                    if(CommonDatas.getAppClassRoomId() == 0){
                        TeacherLocalControlUtils.showRemindDialog(getActivity());
                        return;
                    }
                }
                if (FastClickUtil.isFastClick()) {
                    ToastUtils.showShortToast("操作过快！");
                    return;
                }
                // Type "T01" takes the award branch in awardStu; any other type, such as "T02"
                // below, takes the subtraction branch.
                awardStu("T01", stuId, stuName, "S01");
                break;
            case R.id.btn_finish_punctuation:
                //课堂点评禁用
                if(Constants.isClassroom){
                    if(CommonDatas.getAppClassRoomId() == 0){
                        TeacherLocalControlUtils.showRemindDialog(getActivity());
                        return;
                    }
                }
                if (FastClickUtil.isFastClick()) {
                    ToastUtils.showShortToast("操作过快！");
                    return;
                }
                awardStu("T02", stuId, stuName, "S01");
                break;
            case R.id.tv_back:
                onBackClick();
                break;
        }
    }

    /**
     * Sends a one-point action for one student. The server request carries the student id as
     * accountNoList, while a one-element array of id, name and score 1 is kept for the local
     * caches. On success an award updates both local caches and adds a classroom entry; otherwise
     * a local subtraction call runs, and on its success the performance cache gets a negative
     * entry. Both paths reload the student's result.
     */
    private void awardStu(final String type, final String stuId, final String stuName, String state) {
        showLoading();
        JSONObject obj = new JSONObject();
        final JSONArray list = new JSONArray();
        try {
            obj.put("interUser", "runLfb");
            obj.put("interPwd", InterfaceParameters.interPwd);
            obj.put("operateAccountNo", CommonDatas.getAccountId());
            obj.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            obj.put("type", type);
            obj.put("score", 1);
            obj.put("subjectType", CommonDatas.getSubjectType());
            obj.put("taskId", mTaskId);
            obj.put("teacherName", CommonDatas.getUserName());
            obj.put("taskName", Constants.KEY_TASK_NAME);
            obj.put("termType", "T02");
            obj.put("classId", CommonDatas.getClassId());
            obj.put("groupIdList", "");
            obj.put("accountNoList", stuId);
            JSONObject listObj = new JSONObject();
            listObj.put("userId", stuId);
            listObj.put("userName", stuName);
            listObj.put("score", 1);
            list.put(listObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is logged to file and console without the password; the student array holds no
        // password field and is logged as it is.
        LogUtils.file("任务奖励学生列表" + withoutPwd(obj));
        LogUtils.i("任务奖励学生列表" + withoutPwd(obj));
        LogUtils.i("任务奖励学生姓名" + list.toString());
        ApiTaskAwardStudent api = new ApiTaskAwardStudent();
        api.TaskAwardStudent(obj.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                //奖励或扣分
                if (type.equals("T01")) {
                    ToastUtils.showShortToast("奖励成功！");
                    LocalAward(list, type);
                    ExamCorrectionDetail(mData, stuId, stuName);
                    TeacherLocalControlUtils.addClassroomDetailInfo("O08","",stuName+"被老师奖励");
                } else {
                    ArrayList<String> classStudentId = new ArrayList<String>();
                    classStudentId.add(stuId);
                    LocalApiCurrency localApiCurrency = new LocalApiCurrency();
                    // The local subtraction call takes the id list as text: ArrayList.toString
                    // turns a single id 12 into "[12]".
                    localApiCurrency.Currency("Subtraction", "很遗憾" + " " + stuName + " " + "被扣除1分", "M02", CommonDatas.getAccountId(), classStudentId.toString(), new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            ToastUtils.showShortToast("减分成功！");
                            getPerformanceInfo(list, "T02");
                            TeacherLocalControlUtils.addClassroomDetailInfo("O09","",stuName+"被老师减分");
                        }

                        @Override
                        public void onError(String err_msg) {
                            ToastUtils.showShortToast(err_msg);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                    // This reload starts at once, in parallel with the subtraction call above, and
                    // hideLoading follows immediately rather than after either request finishes.
                    ExamCorrectionDetail(mData, stuId, stuName);
                }
                hideLoading();
            }

            @Override
            public void onError(String err_msg) {
                ToastUtils.showShortToast(err_msg);
                LogUtils.file("奖励失败！" + err_msg);
                hideLoading();
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("网络错误，请稍候重试！");
                hideLoading();
            }
        });
    }

    //将奖励信息缓存进主控机
    private void LocalAward(JSONArray list, String type) {
        //缓存奖励信息
        getPerformanceInfo(list, type);
        // The performance cache update and the award upload run as two independent requests;
        // errors from the upload are ignored and only its success is logged.
        LocalApiAward award = new LocalApiAward();
        award.Award(list.toString(), CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                LogUtils.file("奖励信息缓存到主控机" + list.toString());
            }

            @Override
            public void onError(String err_msg) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Reads the current class performance cache and merges the new entries through
     * cachePerformanceInfo; only a response code "0" leads to a write, and every other outcome
     * does nothing. The early return skips the request when the fragment is detached.
     */
    private void getPerformanceInfo(final JSONArray list, String type) {
        if (getActivity() == null) return;
        LocalApiGetCache get = new LocalApiGetCache();
        get.GetCache("classPerformanceInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if ("0".equals(response.getCode())) {
                    cachePerformanceInfo(list, response.getValue(), type);
                    LogUtils.file("获取本节课课堂表现内容" + String.valueOf(list) + response.getValue());
                }
            }

            @Override
            public void onError(String err_msg) {
            }

            @Override
            public void onFailure() {
            }
        });

    }

    /**
     * Appends one entry per student to the cached performance array and writes the whole array
     * back. An info of "{}" starts a new array; anything else must parse as a JSON array. Type
     * "T01" keeps the score as given; any other type prefixes a minus, so score 1 becomes "-1". A
     * null or empty list, or a detached fragment, writes nothing.
     */
    private void cachePerformanceInfo(JSONArray list, String info, String type) {
        if (list == null) {
            return;
        }
        if (list.length() == 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        JSONArray arr = null;
        try {
            if ("{}".equals(info)) {
                arr = new JSONArray();
            } else {
                arr = new JSONArray(info);
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonStr = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();
                jsonObject.put("userId", list.getJSONObject(i).optString("userId"));
                jsonObject.put("userName", list.getJSONObject(i).optString("userName"));
                jsonStr.put("name", "课程任务");
                jsonObject1.put("Type", "S01");
                if (type.equals("T01")) {
                    jsonObject1.put("score", list.getJSONObject(i).optString("score"));
                } else {
                    jsonObject1.put("score", "-" + list.getJSONObject(i).optString("score"));
                }
                jsonStr.put("courseCompleteInfo", jsonObject1);
                jsonObject.put("personalInfo", jsonStr);
                jsonObject.put("perPerformanceInfo", null);
                arr.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing the cached text fails, arr stays null and nothing is written; a failure
        // inside the loop still writes the entries added before it.
        if (arr != null) {
            LogUtils.file("缓存本节奖励信息到主控机" + arr.toString());
            LocalControlUtils.emptyClassInfo("classPerformanceInfo", arr.toString());

        }
    }


    /**
     * Posts a comment with code "A05" for the given student and seqId; on success, while attached,
     * the student's result is reloaded so the new comment shows.
     */
    private void commnetAppraise(String name, String stuId, String stuName, int seqId) {
        ApiAddCommnetAppraise apiAddCommnetAppraise = new ApiAddCommnetAppraise();
        apiAddCommnetAppraise.ApiAddCommnetAppraise(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(),
                "A05", name, CommonDatas.getAccountId(), seqId, stuId, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (isAdded()) {
                            ToastUtils.showShortToast("操作成功！");
                            ExamCorrectionDetail(mData, stuId, stuName);
                        }
                    }

                    @Override
                    public void onError(String err_msg) {
                        ToastUtils.showShortToast(err_msg);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }


    /**
     * Reloads one student's result after a grade, award or comment and redraws the answer of the
     * group at currentItemPosition from stuAnswer, which callers pass as mData. The checked
     * checkbox gets the name and the returned integral, without the error rate shown when the list
     * was first built. Comment and score are shown as in the click handler, and getCorrectDetail
     * refreshes the averages last.
     */
    private void ExamCorrectionDetail(final List<ExamItemDetailResponse.DataBean.StatStudentAnswerBean.StuAnswerBean>
                                              stuAnswer, String stuId, final String stuName) {
        ApiGetStudentExamCorrectionDetail apigetStudentExamCorrectionDetail = new ApiGetStudentExamCorrectionDetail();
        apigetStudentExamCorrectionDetail.getData(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(),
                stuId, CommonDatas.getAccountId(),
                tchCourseId, mTaskId, examGroupId, mGroupId, mExamid,
                new ApiCallback<GetStudentExamCorrectionDetailResponse>() {
                    @Override
                    public void onSuccess(GetStudentExamCorrectionDetailResponse response) {
                        if (isAdded()) {

                            // Only the checkbox left checked by the last click is relabelled,
                            // using the stuName passed in.
                            for (int i = 0; i < mFlb.getChildCount(); i++) {
                                CheckBox ckb = mFlb.getChildAt(i).findViewById(R.id.cbs);
                                if (ckb.isChecked()) {
                                    if (response.getData().get(0).getIntegral() == 0) {
                                        ckb.setText(stuName);
                                    } else {
                                        ckb.setText(stuName + "(" + response.getData().get(0).getIntegral() + ")");
                                    }
                                }
                            }

                            //图片
                            ivStudentText.removeAllViews();
                            if (EmptyUtils.isNotEmpty(stuAnswer.get(currentItemPosition).getAnswer())) {
                                ivStudentNgv.setVisibility(View.VISIBLE);
                                final ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                                List<String> imageDetails = HtmlStyle.getImg(stuAnswer.get(currentItemPosition).getAnswer());
                                if (imageDetails != null) {
                                    for (String imageDetail : imageDetails) {
                                        ImageInfo info = new ImageInfo();
                                        info.setThumbnailUrl(imageDetail);
                                        info.setBigImageUrl(imageDetail);
                                        imageInfo.add(info);
                                    }
                                }
                                if (CommonDatas.getRoleType().equals("A02") && !Constants.isListeningInfo) {
                                    ivStudentNgv.setOnNineListener(new NineGridViewStu.OnNineClickListener() {
                                        @Override
                                        public void onNineListener(View view, int position, String imgUrl) {
                                            int position1 = 0;
                                            for (int i = 0; i < imageInfos.size(); i++) {
                                                if (imageInfos.get(i).getBigImageUrl().equals(imgUrl)) {
                                                    position1 = i;
                                                }
                                            }
                                            Constants.allImageInfo = imageInfos;
                                            Intent intent = new Intent(getActivity(), PicPreviewActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("EXTRA_CURRENT_POSITION", position1);
                                            bundle.putInt("mIndex", 0);
                                            bundle.putString("mTaskId", "");
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });
                                    ivStudentNgv.setUrls(imageInfo);
                                } else {
                                    ivStudentNgv.setOnNineListener(new NineGridViewStu.OnNineClickListener() {
                                        @Override
                                        public void onNineListener(View view, int position, String imgUrl) {
                                            int position1 = 0;
                                            for (int i = 0; i < imageInfos.size(); i++) {
                                                if (imageInfos.get(i).getBigImageUrl().equals(imgUrl)) {
                                                    position1 = i;
                                                }
                                            }
                                            Constants.allImageInfo = imageInfos;
                                            Intent intent = new Intent(getContext(), PicJustPreviewActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("EXTRA_CURRENT_POSITION", position1);
                                            bundle.putInt("mIndex", 0);
                                            bundle.putString("mTaskId", "");
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });
                                    ivStudentNgv.setUrls(imageInfo);
                                }
                                String b = replaceImg(stuAnswer.get(currentItemPosition).getAnswer());
                                if (b != null) {
                                    ivStudentText.addView(HtmlStyle.getWebView(b, getContext()));
                                }
                            } else {
                                ToastUtils.showShortToast("该同学未作答！");
                                ivStudentNgv.setVisibility(View.GONE);
                            }

                            if (EmptyUtils.isNotEmpty(response.getData().get(0).getPubAppraiseList())) {
                                iv_student_comment.setText("【老师评语】" + "\n" + "  " + response.getData().get(0).getPubAppraiseList().get(0).getAppraiseContent());
                            } else {
                                iv_student_comment.setText("");
                            }
                            if (StringUtil.isNotEmpty(response.getData().get(0).getIsMark())) {
                                if (response.getData().get(0).getIsMark().equals("I01")) {
                                    tv_exam_score.setText(response.getData().get(0).getExamScore() + "分");
                                } else {
                                    tv_exam_score.setText("");
                                }
                            } else {
                                tv_exam_score.setText("");
                            }
                            // Averages are refreshed last, in a separate request, since the score
                            // just saved changes them.
                            getCorrectDetail();
                        }
                    }

                    @Override
                    public void onError(String err_msg) {
                        showToast(err_msg);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Repeats the question-detail request but only updates the average score and the correct rate,
     * leaving the rest of the screen as it is.
     */
    private void getCorrectDetail() {
        new ApiGetExamItemDetail().getData(CommonDatas.getAccountId(),
                CommonDatas.getBelongSchoolId(), mTaskId, mExamid, CommonDatas.getClassId(), mGroupId,
                new ApiCallback<ExamItemDetailResponse>() {
                    @Override
                    public void onSuccess(ExamItemDetailResponse response) {
                        if (isAdded()) {
                            mTvAvg.setText("" + response.getData().get(0).getStatStudentAnswer().getAvgScore());
                            mTvRight.setText(response.getData().get(0).getStatStudentAnswer().getRightPercent());
                        }
                    }

                    @Override
                    public void onError(String err_msg) {
                        ToastUtils.showShortToast(err_msg);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Removes self-closing img tags from answer HTML so only text goes into the web view while the
     * images go to the nine-grid. The pattern needs whitespace after img and a closing "/>", so
     * "<p>a<img src='x.png'/></p>" becomes "<p>a</p>"; each matched tag text is replaced wherever
     * it occurs.
     */
    private String replaceImg(String text) {
        String regxpForImgTag = "<img\\s[^>]+/>";
        Pattern pattern = Pattern.compile(regxpForImgTag);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String temp = matcher.group();
            String urlResult = "";
            text = text.replace(temp, urlResult);
        }
        return text;
    }


    /**
     * 获取两个集合之间的差集
     */
    private List<GetClassStuResponse.DataBean.ClassStudentBean>
    getDifferenceData(List<GetClassStuResponse.DataBean.ClassStudentBean> firstList, List<Integer> stuAnswer) {
        // Returns the students of firstList whose account number is not == to any value in
        // stuAnswer, in their original order; an empty stuAnswer returns every student, and an
        // empty firstList returns an empty list.
        List<GetClassStuResponse.DataBean.ClassStudentBean> differList =
                new ArrayList<>();
        for (int i = 0; i < firstList.size(); i++) {
            int isAdd = 0;
            for (int j = 0; j < stuAnswer.size(); j++) {
                if (firstList.get(i).getAccountNo() == (stuAnswer.get(j))) {
                    isAdd++;
                }
            }
            if (isAdd == 0) {
                differList.add(firstList.get(i));
            }
        }
        return differList;
    }

    /**
     * Runs on the main thread; message 5007 hides both result panels and reloads stats and detail
     * as a pull-to-refresh does, if the fragment is attached. Other message codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        switch (msg.what) {
            case 5007:
                if (isAdded()) {
                    ll_finishtip.setVisibility(View.GONE);
                    ll_finish.setVisibility(View.GONE);
                    getData();
                }
                break;
        }
    }
}
