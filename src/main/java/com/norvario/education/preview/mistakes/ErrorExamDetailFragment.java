/*
 * Shows a list of exam questions, each with its title, the student's answer, a reference answer,
 * an explanation, and right and redo counts. newInstance packs four filter values into the
 * arguments, and onCreate copies them into fields. onCreateView inflates the container and binds
 * llContent. getData then requests the detail with those fields and inflates one card per question
 * into llContent, so it only works after onCreateView has bound the view. Back presses are handled
 * by popping the parent fragment's child manager.
 */
package com.norvario.education.preview.mistakes;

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
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.previewapi.ApiGetErrorExamDetail;
import com.norvario.education.httprequest.previewresponse.ErrorExamDetailResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.HtmlStyle;

public class ErrorExamDetailFragment extends Fragment implements FragmentUtils.OnBackClickListener {
    Unbinder unbinder;

    /**
     * These are the filter values sent with the request. They stay empty strings only when no
     * arguments were set at all, because a missing key in a present Bundle yields null.
     */
    private String subjectType = "";
    private String classGrade = "";
    private String sysCourseId = "";
    private String termType = "";

    private static final String KEY_SUBJECT_TYPE = "SUBJECT_TYPE";
    private static final String KEY_CLASS_GRADE = "CLASS_GRADE";
    private static final String KEY_SYS_COURSE_ID = "SYS_COURSE_ID";
    private static final String KEY_TERM_TYPE = "TERM_TYPE";
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * This factory stores the filters as fragment arguments, so they survive when the system
     * recreates the fragment. Use it instead of the bare constructor.
     */
    public static ErrorExamDetailFragment newInstance(String subjectType, String classGrade, String sysCourseId, String termType) {
        Bundle args = new Bundle();
        args.putString(KEY_SUBJECT_TYPE, subjectType);
        args.putString(KEY_CLASS_GRADE, classGrade);
        args.putString(KEY_SYS_COURSE_ID, sysCourseId);
        args.putString(KEY_TERM_TYPE, termType);
        ErrorExamDetailFragment fragment = new ErrorExamDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            subjectType = getArguments().getString(KEY_SUBJECT_TYPE);
            classGrade = getArguments().getString(KEY_CLASS_GRADE);
            sysCourseId = getArguments().getString(KEY_SYS_COURSE_ID);
            termType = getArguments().getString(KEY_TERM_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_error_exam, container, false);
        // The binding is released in onDestroyView, so llContent is only valid between these two
        // callbacks.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void getData() {
        // Returns quietly when the fragment is detached, because each card inflated below needs
        // the activity as its context.
        if (getActivity() == null) {
            return;
        }

        // Sends the account and school from CommonDatas, then the four filters, then the fixed
        // values 10, 1 and an empty string. Only the first entry of the response's data list is
        // ever rendered.
        new ApiGetErrorExamDetail().getData(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                subjectType, classGrade, sysCourseId, termType, 10, 1, "", new ApiCallback<ErrorExamDetailResponse>() {
                    @Override
                    public void onSuccess(ErrorExamDetailResponse data) {
                        // If any level is null or empty, llContent is left unchanged, so an empty
                        // result shows nothing instead of throwing.
                        if (data.getData() == null || data.getData().size() == 0 || data.getData().get(0).getExamQuestionInfo() == null || data.getData().get(0).getExamQuestionInfo().size() == 0) {
                            return;
                        }

                        // Cards are appended and never cleared, so calling getData twice shows
                        // every question twice.
                        if (llContent == null || getActivity() == null) {
                            return;
                        }
                        for (int i = 0; i < data.getData().get(0).getExamQuestionInfo().size(); i++) {
                            // The item is inflated without a parent so it is built standalone;
                            // addView attaches it at the end of the loop.
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.error_exam_item, null);


                            LinearLayout ll_explain = view.findViewById(R.id.ll_explain);
                            LinearLayout llWebContent = view.findViewById(R.id.ll_web_content);
                            LinearLayout llMyAnswer = view.findViewById(R.id.ll_my_answer);
                            LinearLayout llWebExplain = view.findViewById(R.id.ll_web_explain);
                            LinearLayout llWebExplain2 = view.findViewById(R.id.ll_web_explain2);
                            TextView tvExplain = view.findViewById(R.id.tv_explain);
                            TextView rightNumber = view.findViewById(R.id.right_number);

                            // Each HTML field gets its own web view from HtmlStyle, in this order:
                            // title, student answer, reference answer, explanation.
                            llWebContent.addView(HtmlStyle.getWebView(data.getData().get(0).getExamQuestionInfo().get(i).getTitle(), getContext()));
                            llMyAnswer.addView(HtmlStyle.getWebView(data.getData().get(0).getExamQuestionInfo().get(i).getStudentAnswer(), getContext()));
                            llWebExplain.addView(HtmlStyle.getWebView(data.getData().get(0).getExamQuestionInfo().get(i).getAnswer(), getContext()));
                            llWebExplain2.addView(HtmlStyle.getWebView(data.getData().get(0).getExamQuestionInfo().get(i).getExamExplain(), getContext()));
                            // For example, rightCount 2 and count 5 show 2 after the right-count
                            // label and 5 after the redo-count label.
                            rightNumber.setText("正确次数：" + data.getData().get(0).getExamQuestionInfo().get(i).getRightCount() + " " +
                                    "重做次数：" + data.getData().get(0).getExamQuestionInfo().get(i).getCount());

                            // Each card's listener captures that card's own ll_explain, so tapping
                            // tvExplain shows or hides only that card's block.
                            tvExplain.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (ll_explain.getVisibility() == View.VISIBLE) {
                                        ll_explain.setVisibility(View.GONE);
                                    } else {
                                        ll_explain.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            llContent.addView(view);
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call llContent is no longer bound and must not be used.
        unbinder.unbind();
    }

    @Override
    public boolean onBackClick() {
        // This relies on the fragment being hosted as a child fragment, since it pops from its
        // parent's child manager.
        return FragmentUtils.popFragment(this.getParentFragment().getChildFragmentManager());
    }
}
