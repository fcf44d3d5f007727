/*
 * Lists every question of one exam detail received in the intent, flattening group questions into
 * one entry per sub-question. It also offers a redo button. initData reads the extras and builds
 * mResults for AfterErrorExamDetailAdapter. The redo button forwards the same exam data and labels
 * to PreViewErrorExamPagerActivity and closes this screen.
 */
package com.norvario.education.preview.mistakes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.ResultErrorExam;
import com.norvario.education.httprequest.previewresponse.ErrorExamDetailResponse;
import com.norvario.education.utils.EmptyUtils;

import java.util.ArrayList;

public class PreViewAfterErrorExamActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_doit_over)
    TextView tv_doit_over;

    private ArrayList<ResultErrorExam> mResults = new ArrayList<>();
    private String subjectType;
    private String classGrade;
    private String title;
    private ErrorExamDetailResponse.DataBean examData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_after);
        // This must come after setContentView, because binding looks the views up in the window
        // content.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        classGrade = getIntent().getStringExtra("classGrade");
        subjectType = getIntent().getStringExtra("subjectType");
        title = getIntent().getStringExtra("title");
        // examData must be present, because both the loop below and the redo button dereference
        // it.
        examData = (ErrorExamDetailResponse.DataBean) getIntent().getSerializableExtra("examData");

        mRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // One entry per question; group questions get one entry per sub-question
        for (int j = 0; j < examData.getExamQuestionInfo().size(); j++) {
            if (EmptyUtils.isEmpty(examData.getExamQuestionInfo().get(j).getGroupExamList())) {
                // A sub-index of -1 marks a question with no sub-questions. For questions [A with
                // none, B with three], mResults becomes (0,-1), (1,0), (1,1), (1,2).
                mResults.add(new ResultErrorExam(examData.getExamQuestionInfo(), j, -1));
            } else {
                for (int k = 0; k < examData.getExamQuestionInfo().get(j).getGroupExamList().size(); k++) {
                    mResults.add(new ResultErrorExam(examData.getExamQuestionInfo(), j, k));
                }
            }
        }


        AfterErrorExamDetailAdapter aedAdapter = new AfterErrorExamDetailAdapter(mResults);
        mRv.setAdapter(aedAdapter);
    }

    @OnClick({R.id.tv_back, R.id.tv_doit_over})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_doit_over:
                MobclickAgent.onEvent(getApplicationContext(), "preview_mistakes_doit_over");
                Intent intent = new Intent(PreViewAfterErrorExamActivity.this, PreViewErrorExamPagerActivity.class);
                Bundle bundle = new Bundle();

                // The cast requires getExamQuestionInfo to return an ArrayList; any other List
                // type throws ClassCastException here. The pager receives both the question list
                // and the whole DataBean.
                bundle.putSerializable("examBean", (ArrayList) examData.getExamQuestionInfo());
                bundle.putSerializable("examData", examData);
                bundle.putString("title", title);
                bundle.putString("subjectType", subjectType);
                bundle.putString("classGrade", classGrade);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the pager does not
                // return here.
                PreViewAfterErrorExamActivity.this.finish();
                break;
        }
    }
}
