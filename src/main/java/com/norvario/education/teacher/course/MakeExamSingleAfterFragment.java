/*
 * Shows one answered exam question, or one sub-question of a question group, to a marker and lets
 * them grade it. newInstance stores the arguments, and onCreate reads them back. onCreateView then
 * fills in the score, the reference answer, the explanation, the sub-question title and the
 * student's answer, with the answer's images moved into a nine-grid; last it calls getData and
 * getScores. getData loads the latest teacher comment. getScores builds a score spinner whose
 * choices setExamResultScroe uploads, posting a StudentAnswerEvent on EventBus on success. Each
 * branch picks its data by mSubPos: zero or more indexes the group exam list, a negative value
 * uses the question itself.
 */
package com.norvario.education.teacher.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.ExamQuestionInfo;
import com.norvario.education.entity.GroupExamInfo;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAddCommnetAppraise;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.previewapi.ApiExamResultScroe;
import com.norvario.education.httprequest.previewapi.ApiGetComment;
import com.norvario.education.httprequest.previewresponse.AppraiseListResponse;
import com.norvario.education.httprequest.previewresponse.ExamResultScroeResponse;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridView;
import com.norvario.education.ninegrid.preview.DiscussNineGridViewClickAdapter;
import com.norvario.education.ninegrid.preview.NomalNineGridViewClickAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *机考
 */

public class MakeExamSingleAfterFragment extends BaseFragment {

    /**
     * Bundle keys under which newInstance stores the fragment arguments and onCreate reads them
     * back.
     */
    private static final String EXAM_BEAN = "exam_bean";

    private static final String KEY_SUB_POSITION = "key_sub_pos";

    private static final String KEY_SPOSITION = "key_spos";

    private static final String KEY_ACCOUNT = "accountNo";

    private static final String KEY_TASK_ID = "taskId";

    private static final String KEY_NAME = "name";


    @BindView(R.id.iv)
    LinearLayout mIv;
    @BindView(R.id.ngv)
    NineGridView ngv;

    /**
     * Question being shown, taken from the arguments; its group exam list holds the sub-questions
     * that mSubPos indexes.
     */
    private ExamQuestionInfo examQuestionInfo;
    /**
     * Index into the group exam list; the shorter newInstance passes -1, so any negative value
     * means the top-level question is shown.
     */
    private int mSubPos;
    /**
     * Question position read from KEY_SPOSITION; it is sent back in the StudentAnswerEvent after a
     * score upload succeeds.
     */
    private int mSPoition;
    private String accountNo;
    private String taskId;
    private String name;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.ll_standar_answer)
    LinearLayout mLlAnswer;
    @BindView(R.id.ll_explain)
    LinearLayout mLlExplain;
    /**
     * Set in onCreateView and released in onDestroyView; bound views are null after that.
     */
    private Unbinder unbinder;
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    @BindView(R.id.ll_web_sub)
    LinearLayout mLlWebSub;
    @BindView(R.id.ll_web_explain)
    LinearLayout mLlWebExplain;
    @BindView(R.id.btn_comment)
    Button btn_comment;
    @BindView(R.id.ll_select_multi)
    LinearLayout mLlSelectMulti;
    @BindView(R.id.tv_answer)
    TextView mTvAnswer;
    @BindView(R.id.tv_my_answer)
    TextView tv_my_answer;
    @BindView(R.id.ll_right_answer)
    LinearLayout ll_right_answer;
    @BindView(R.id.student_comment)
    TextView student_comment;
    @BindView(R.id.spinner_score)
    Spinner spinner_score;

    /**
     * Object id of the shown question or sub-question, written only by the comment button's click
     * handler.
     */
    private int seqId;


    /**
     * Delegates with a sub position of -1, so the fragment shows the top-level question rather
     * than a group entry.
     */
    public static MakeExamSingleAfterFragment newInstance(ExamQuestionInfo exam, int mSPosition, String accountNo, String name, String taskId, int spos) {
        return newInstance(exam, mSPosition, -1,accountNo,name,taskId,spos);
    }

    public static MakeExamSingleAfterFragment newInstance(ExamQuestionInfo exam, int mSPosition,int pos,String accountNo,String name, String taskId, int spos) {
        MakeExamSingleAfterFragment fragment = new MakeExamSingleAfterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXAM_BEAN, exam);
        bundle.putInt(KEY_SUB_POSITION, pos);
        bundle.putString(KEY_ACCOUNT, accountNo);
        bundle.putString(KEY_NAME, name);
        bundle.putString(KEY_TASK_ID, taskId);
        bundle.putInt(KEY_SPOSITION, spos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            examQuestionInfo = (ExamQuestionInfo) getArguments().getSerializable(EXAM_BEAN);
            mSubPos = getArguments().getInt(KEY_SUB_POSITION);
            accountNo = getArguments().getString(KEY_ACCOUNT);
            taskId = getArguments().getString(KEY_TASK_ID);
            mSPoition = getArguments().getInt(KEY_SPOSITION);
            name = getArguments().getString(KEY_NAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before any @BindView field below is used.
        View view = inflater.inflate(R.layout.fragment_make_exam_after, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The score label shows text only when the chosen item's isMark equals "I01"; for example,
        // a score that prints as 4 becomes "4分". An empty or different isMark clears the label.
        if (mSubPos >= 0) {
            if (StringUtil.isNotEmpty(examQuestionInfo.getGroupExamList().get(mSubPos).getIsMark())) {
                if(examQuestionInfo.getGroupExamList().get(mSubPos).getIsMark().equals("I01")){
                    String  strScore=""+examQuestionInfo.getGroupExamList().get(mSubPos).getScore();
                    score.setText(strScore+"分");
                }else {
                    score.setText("");
                }

            } else {
                score.setText("");
            }
            // The reference answer HTML is rendered into mTvAnswer through RichText, and the
            // explanation goes into a WebView appended to mLlWebExplain.
            RichText.fromHtml(examQuestionInfo.getGroupExamList().get(mSubPos).getAnswer())
                    .autoFix(false)
                    .into(mTvAnswer);
            mLlWebExplain.setVisibility(View.VISIBLE);
            mLlWebExplain.addView(HtmlStyle.getWebView(examQuestionInfo.getGroupExamList().get(mSubPos).getExamExplain(),getContext()));
        } else {
            if (StringUtil.isNotEmpty(examQuestionInfo.getIsMark())) {
                if(examQuestionInfo.getIsMark().equals("I01")){
                    String  strScore=""+examQuestionInfo.getScore();
                    score.setText(strScore+"分");
                }else {
                    score.setText("");
                }
            } else {
                score.setText("");
            }
            RichText.fromHtml(examQuestionInfo.getAnswer())
                    .autoFix(false)
                    .into(mTvAnswer);
            mLlWebExplain.setVisibility(View.VISIBLE);
            mLlWebExplain.addView(HtmlStyle.getWebView(examQuestionInfo.getExamExplain(),getContext()));
        }

        if (mSubPos >= 0) {
            // Clearing first keeps a single title WebView in the container.
            mLlWebSub.removeAllViews();
            mLlWebSub.addView(HtmlStyle.getWebView(examQuestionInfo.getGroupExamList().get(mSubPos).getTitle(),getContext()));
        }

        //答案
        if (mSubPos >= 0) {
            if (StringUtil.isNotEmpty(examQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer())) {
                // The answer is shown in two parts: the HTML with img tags stripped by replaceImg
                // in a WebView, and each image URL from HtmlStyle.getImg as an ImageInfo in the
                // nine-grid, with thumbnail and full image sharing one URL.
                mIv.removeAllViews();
                mIv.addView(HtmlStyle.getWebView(replaceImg(examQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer()),getContext()));
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                if (StringUtil.isNotEmpty(examQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer())) {
                    List<String> imgs = HtmlStyle.getImg(examQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer());
                    if (imgs != null)
                        for (String b : imgs) {
                            ImageInfo info = new ImageInfo();
                            info.setThumbnailUrl(b);
                            info.setBigImageUrl(b);
                            info.setAnnotation(true);
                            info.setAppend(false);
                            info.setType("S02");
                            info.setName(name);
                            info.setTime("");
                            info.setIconUrl("");
                            info.setStudentAccountID(accountNo);
                            imageInfo.add(info);
                        }
                    // Role "A02" gets the discuss adapter unless Constants.isListeningInfo is set,
                    // and other roles get the normal one. When getImg returns null, the grid still
                    // gets an adapter, with an empty list.
                    if (CommonDatas.getRoleType().equals("A02") && !Constants.isListeningInfo)
                        ngv.setAdapter(new DiscussNineGridViewClickAdapter(getContext(), imageInfo, imageInfo, 0, ""));
                    else {
                        ngv.setAdapter(new NomalNineGridViewClickAdapter(getContext(), imageInfo, imageInfo, 0, ""));
                    }
                }
            }
        }
        // Same steps as the block above, reading the top-level question instead of the
        // sub-question.
        if (mSubPos < 0) {
            if (StringUtil.isNotEmpty(examQuestionInfo.getStudentAnswer())) {
                mIv.removeAllViews();
                mIv.addView(HtmlStyle.getWebView(replaceImg(examQuestionInfo.getStudentAnswer()),getContext()));
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                if (StringUtil.isNotEmpty(examQuestionInfo.getStudentAnswer())) {
                    List<String> imgs = HtmlStyle.getImg(examQuestionInfo.getStudentAnswer());
                    if (imgs != null)
                        for (String b : imgs) {
                            ImageInfo info = new ImageInfo();
                            info.setThumbnailUrl(b);
                            info.setBigImageUrl(b);
                            info.setAnnotation(true);
                            info.setAppend(false);
                            info.setType("S02");
                            info.setName(name);
                            info.setTime("");
                            info.setIconUrl("");
                            info.setStudentAccountID(accountNo);
                            imageInfo.add(info);
                        }
                    if (CommonDatas.getRoleType().equals("A02") && !Constants.isListeningInfo)
                        ngv.setAdapter(new DiscussNineGridViewClickAdapter(getContext(), imageInfo, imageInfo, 0, ""));
                    else {
                        ngv.setAdapter(new NomalNineGridViewClickAdapter(getContext(), imageInfo, imageInfo, 0, ""));
                    }
                }
            }
        }

        // Both calls touch views bound above, so they must stay after ButterKnife.bind.
        getData();
        getScores();
        return view;
    }
    /**
     * 评分
     *
     */
    private ArrayList<String> dataTotalScore;
    private ArrayAdapter<String> score_adapter;
    /**
     * Shows the spinner and comment button only when the shown item's autoScoring equals "0", and
     * hides them for any other or empty value. It then fills the spinner and hooks up the upload
     * on selection.
     */
    private void getScores() {
        if (mSubPos < 0) { //自动评分 0手动评分 1自动评分
            if (StringUtil.isNotEmpty(examQuestionInfo.getAutoScoring())
                    && examQuestionInfo.getAutoScoring().equals("0")) {
                spinner_score.setVisibility(View.VISIBLE);
                btn_comment.setVisibility(View.VISIBLE);
            } else {
                spinner_score.setVisibility(View.GONE);
                btn_comment.setVisibility(View.GONE);
            }
        } else {
            if (StringUtil.isNotEmpty(examQuestionInfo.getGroupExamList().get(mSubPos).getAutoScoring())
                    && examQuestionInfo.getGroupExamList().get(mSubPos).getAutoScoring().equals("0")) {
                spinner_score.setVisibility(View.VISIBLE);
                btn_comment.setVisibility(View.VISIBLE);
            } else {
                spinner_score.setVisibility(View.GONE);
                btn_comment.setVisibility(View.GONE);
            }
        }
        // Builds 12 labels: "评分", "0分", then ten half-point steps. Adding the double to a string
        // prints one decimal, so position 2 is "0.5分", position 4 is "1.5分" and the last is
        // "5.0分".
        dataTotalScore = new ArrayList<>();
        dataTotalScore.add("评分");
        dataTotalScore.add("0分");

        double totalScore = 0;
        for (int i = 0; i < 10; i++) {
            totalScore = totalScore + 0.5;
            dataTotalScore.add(totalScore + "分");
        }
        score_adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, dataTotalScore);
        score_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_score.setAdapter(score_adapter);
        // The spinner starts on the prompt. onItemSelected ignores that label, so an initial
        // selection callback uploads nothing.
        spinner_score.setSelection(0, true);
        //赋值监听
        spinner_score.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view,
                                       int position, long id) {
                // Every other label, including "0分", is uploaded as soon as it is picked.
                if (position < dataTotalScore.size()
                        && !dataTotalScore.get(position).equals("评分")) {
                    setExamResultScroe(dataTotalScore.get(position));
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {

            }
        });
    }

    /**
     * Requests comments of type "A05" for the shown item's object id. It shows the last entry of
     * the first data element's appraise list under a "【老师评语】" heading, and an empty list clears
     * the text. The local seqId shadows the field, which stays unchanged.
     */
    private void getData() {
        int seqId;
        if (mSubPos < 0) {
            seqId = examQuestionInfo.getObjectId();
        } else {
            seqId = examQuestionInfo.getGroupExamList().get(mSubPos).getObjectId();
        }
        new ApiGetComment().getComment(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "A05", seqId, 100, 1, new ApiCallback<AppraiseListResponse>(){
            @Override
            public void onSuccess(AppraiseListResponse response) {
                // The response may arrive after the fragment has left its activity; returning then
                // avoids updating views of a detached fragment.
                if(!isAdded())return;
                if (response.getData().get(0).getAppraiseListInfo().size() != 0)
                    student_comment.setText("【老师评语】"+"\n  "+response.getData().get(0).getAppraiseListInfo().get(response.getData().get(0).getAppraiseListInfo().size() - 1).getAppraiseContent());
                else
                    student_comment.setText("");
            }

            @Override
            public void onError(String error) {
                ToastUtils.showShortToast(error);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Only stores the shown item's object id in the seqId field; no request is started here.
     */
    @OnClick({R.id.btn_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_comment:
                if (mSubPos >= 0) {
                    seqId = examQuestionInfo.getGroupExamList().get(mSubPos).getObjectId();
                } else {
                    seqId = examQuestionInfo.getObjectId();
                }
                break;
        }
    }

    /**
     * Posts a comment of type "A05" on targetId with the given score, passing the current account
     * id twice. On success it reloads through getData, so student_comment shows the newest entry.
     */
    private void commnetAppraise(String targetId, String context, int score) {
        new ApiAddCommnetAppraise().ApiAddCommnetAppraise(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "A05", targetId
                , CommonDatas.getAccountId(), score, context, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        ToastUtils.showShortToast("操作成功！");
                        getData();
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showShortToast(error);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Uploads the chosen score for the shown item, using the group entry's exam group id, group id
     * and title type when mSubPos is zero or more. The label loses its "分", so "2.5分" is sent as
     * "2.5", while examScore is fixed at 5, the top of the spinner's range.
     */
    private void setExamResultScroe(String  score) {
        int examId,groupId;
        String titleType;
        if(mSubPos>=0){
            examId=examQuestionInfo.getGroupExamList().get(mSubPos).getExamGroupId();
            groupId=examQuestionInfo.getGroupExamList().get(mSubPos).getGroupId();
            titleType=examQuestionInfo.getGroupExamList().get(mSubPos).getTitleType();
        }else{
            examId = examQuestionInfo.getExamId();
            groupId=examQuestionInfo.getGroupId();
            titleType=examQuestionInfo.getTitleType();
        }
        String allScore="";
        allScore= score.replace("分", "");
        JSONObject json = new JSONObject();
        try {

            json.put("interUser", "sampleUser");//接口访问人    String
            json.put("interPwd", InterfaceParameters.interPwd);//接口秘钥    String
            json.put("operateAccountNo", CommonDatas.getAccountId());// 操作人    String
            json.put("belongSchoolId", CommonDatas.getBelongSchoolId());//所属学校ID    String
            json.put("taskId", taskId);//作业ID    String
            json.put("accountNo", accountNo);// 账号    String
            json.put("examId",examId);//考试题组ID
            json.put("examScore",5);//题目评分标准   5
            json.put("studentScore",allScore);//学生得分   String
            json.put("groupId",groupId);//题组ID
            json.put("titleType",titleType);//题目类型   String

        } catch (JSONException e) {
            // If a put throws, the request is still sent with the keys added before it.
            e.printStackTrace();
        }
        // params is serialized before interPwd is removed, so the request keeps the key and only
        // the logged JSON omits it.
        String params = json.toString();
        // 日志中不输出接口秘钥
        json.remove("interPwd");
        LogUtils.i("主观题评分请求参数:" + json.toString());
        new ApiExamResultScroe().examResultScroe(params, new ApiCallback<ExamResultScroeResponse>() {
            @Override
            public void onSuccess(ExamResultScroeResponse response) {
                Log.i("题号位置",mSPoition+"");
                // The event carries code 2304 with mSPoition and mSubPos, so subscribers can tell
                // which question or sub-question was scored.
                EventBus.getDefault().post(new StudentAnswerEvent(2304, mSPoition,mSubPos,""));

            }

            @Override
            public void onError(String error) {
                ToastUtils.showShortToast(error);
            }

            @Override
            public void onFailure() {
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls all bound views; calling it a second time throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Removes img tags, self-closing or not. For example, "a<img src=x />b" and "a<img src=x>b"
     * both become "ab". Null or empty input returns "".
     */
    private String replaceImg(String student_answer) {
        if (StringUtil.isEmpty(student_answer)) {
            return "";
        }
        Pattern p_script;
        Matcher m_script;
        String regEx_script = "<img\\s[^>]*>";
        p_script = Pattern.compile(regEx_script);
        m_script = p_script.matcher(student_answer);
        // String.replace removes every copy of the matched tag at once, while the matcher keeps
        // scanning the original input. The pattern needs whitespace after "<img", so a bare
        // "<img>" stays in place.
        while (m_script.find()) { //找到img标签
            String value = m_script.group();
            student_answer = student_answer.replace(value, "");
        }
        return student_answer;
    }
}
