/*
 * Shows one exam question: its title, with the titles of any grouped sub-questions appended,
 * rendered in a web view, plus a difficulty label and answer and explanation content. The question
 * and a finished flag come in through newInstance arguments, which onCreate reads and onCreateView
 * needs, so the fragment must be built through newInstance. With grouped sub-questions, each
 * sub-question gets its own answer row added to mLl, and the single-answer areas are hidden.
 * Otherwise the top-level answer and explanation fill those areas. mLl starts hidden, and the
 * tvSee tap toggles it only once the task is finished.
 */
package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvario.education.R;
import com.norvario.education.entity.ExamQuestionInfo;
import com.norvario.education.entity.GroupExamInfo;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.ToastUtils;
import com.zzhoujay.richtext.RichText;

public class ExamItemTaskFragment extends Fragment implements FragmentUtils.OnBackClickListener{

    @BindView(R.id.tv_degree)
    TextView tv_degree;

    @BindView(R.id.ll)
    LinearLayout mLl;
    @BindView(R.id.tv_see)
     LinearLayout tvSee;
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    @BindView(R.id.ll_web_explain)
    LinearLayout mLlWebExplain;
    @BindView(R.id.tv_answer)
    TextView mTvAnswer;
    @BindView(R.id.ll_answer)
    LinearLayout mLlAnswer;
    @BindView(R.id.ll_explain)
    LinearLayout mLlExplain;
    @BindView(R.id.ll_web_sub)
    LinearLayout mLlWebSub;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    private ExamQuestionInfo mExamQuestionInfo;
    private boolean mIsFinish;

    private static final String KEY_TASK_ID = "Key_task_id";
    private static final String KEY_PAPER_ID = "key_task_id";
    private static final String KEY_COURSE_ID = "key_course_id";
    /**
     * Only KEY_EXAM_TASK and KEY_ISFINISH are written by newInstance and read in onCreate.
     */
    private static final String KEY_EXAM_TASK = "EXAM_TASK";
    private static final String KEY_ISFINISH = "ISFINISH";

    /**
     * Despite the parameter name, taskId is the whole question object. It is stored as a
     * Serializable under KEY_EXAM_TASK.
     */
    public static ExamItemTaskFragment newInstance(ExamQuestionInfo taskId, boolean isFinish ) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_EXAM_TASK, taskId);
        args.putBoolean(KEY_ISFINISH, isFinish);
        ExamItemTaskFragment fragment = new ExamItemTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are not null-checked here, so the fragment depends on newInstance having
        // set them.
        mExamQuestionInfo = (ExamQuestionInfo) getArguments().getSerializable(KEY_EXAM_TASK);
        mIsFinish = getArguments().getBoolean(KEY_ISFINISH);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_item_task_new, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The grouped answer rows go into mLl. It stays hidden until the tvSee toggle opens it.
        mLl.setVisibility(View.GONE);

        // Group titles are appended in list order with no separator. For example, title "Q" with
        // groups "a" and "b" becomes "Qab", shown in one web view.
        String title = mExamQuestionInfo.getTitle();
        if (EmptyUtils.isNotEmpty(mExamQuestionInfo.getGroupExamList())) {
            for (GroupExamInfo groupExamInfo : mExamQuestionInfo.getGroupExamList()) {

                title += groupExamInfo.getTitle();
            }
        }
        // Clearing first means the container holds only this web view, even if the view is
        // recreated.
        mLlWebContent.removeAllViews();
        mLlWebContent.addView(HtmlStyle.getWebView(title,getContext()));

        if (!EmptyUtils.isEmpty(mExamQuestionInfo.getGroupExamList())) {
            for (GroupExamInfo groupExamInfo : mExamQuestionInfo.getGroupExamList()) {
                // Inflated with no parent, so each row gets no layout params from mLl until
                // addView.
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.answer_item, null);
                TextView tvAnswer = (TextView) inflate.findViewById(R.id.tv_answer);
                LinearLayout llWebExplain = (LinearLayout) inflate.findViewById(R.id.ll_web_explain);

                RichText.fromHtml(groupExamInfo.getAnswer()).autoFix(false).into(tvAnswer);
                llWebExplain.removeAllViews();
                llWebExplain.addView(HtmlStyle.getWebView(groupExamInfo.getExamExplain(), getContext()));
                mLl.addView(inflate);
                // Runs on every iteration, but the result is the same as running once:
                // single-answer areas hidden whenever there is at least one group.
                mLlAnswer.setVisibility(View.GONE);
                mLlExplain.setVisibility(View.GONE);
            }
        }else{
            // Reached when the group list is empty or null, as judged by EmptyUtils.
            mLlAnswer.setVisibility(View.VISIBLE);
            mLlExplain.setVisibility(View.VISIBLE);
            RichText.fromHtml(mExamQuestionInfo.getAnswer()).autoFix(false).into(mTvAnswer);
            mLlWebExplain.removeAllViews();
            mLlWebExplain.addView(HtmlStyle.getWebView(mExamQuestionInfo.getExamExplain(), getContext()));
        }

        tvSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the task is finished, a tap only shows a toast, and mLl keeps its current
                // visibility.
                if (!mIsFinish) {
                    ToastUtils.showLongToastSafe("请先完成任务^_^");
                    return;
                }
                if (mLl.getVisibility() == View.GONE) {
                    mLl.setVisibility(View.VISIBLE);
                } else {
                    mLl.setVisibility(View.GONE);
                }
            }
        });

        String degrees;

        // D01 maps to 简单, D02 maps to 中等, and every other code maps to 困难. A null degree throws at
        // this equals call.
        if ((mExamQuestionInfo.getTitleDegree()).equals("D01")) {
            degrees = "简单";
        } else {
            if ((mExamQuestionInfo.getTitleDegree()).equals("D02")) {
                degrees = "中等";
            } else {
                degrees = "困难";
            }
        }
        tv_degree.setText(degrees);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. It must run only once per onCreateView, because unbind throws
        // when called again.
        unbinder.unbind();
    }


    /**
     * Pops from the parent fragment's child manager, not this fragment's own, so a parent fragment
     * is required. The result is whatever popFragment reports.
     */
    @Override
    public boolean onBackClick() {
        return FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());


    }
}
