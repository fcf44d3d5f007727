/*
 * Lists a student's mistaken questions for the subject, grade, course, term and history type
 * passed in the intent, fetching ten per page and appending pages as the list scrolls. Each
 * response's question list is flattened into ResultErrorExam rows for ErrorExamDetailAdapter. The
 * raw questions accumulate in mAllQuestionInfo and the response's first data entry is kept in
 * examData; the practice button hands both to PreViewErrorExamPagerActivity. The page counter
 * mIndex is shared by load-more, the request, failure handling and the MessageEvent refresh, which
 * restarts at page 1. The screen registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.norvario.education.preview.mistakes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.ResultErrorExam;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.previewapi.ApiGetErrorExamDetail;
import com.norvario.education.httprequest.previewresponse.ErrorExamDetailResponse;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.RoundTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 错题题库的Item详情
 */
public class ErrorExamDetailActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_doit_over)
    RoundTextView tv_doit_over;
    private ErrorExamDetailAdapter mAdapter;
    private ArrayList<ResultErrorExam> mResults = new ArrayList<>();
    private String subjectType = "";         //学科编号
    private String classGrade = "";          //年级
    private String sysCourseId = "";     //教学内容编号
    private String termType = "";    //学期
    /**
     * Question list of the most recently loaded non-empty page; each row built from it keeps a
     * reference to this list.
     */
    private ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean> examQuestionInfo;
    /**
     * Questions from every page loaded since the last page-1 load; this is what the practice
     * screen receives.
     */
    private ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean> mAllQuestionInfo = new ArrayList<>();
    private ErrorExamDetailResponse.DataBean examData;
    /**
     * One-based page number sent with each request.
     */
    private int mIndex = 1;         //page
    private String title;
    private String historyType ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_error_exam);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // getStringExtra gives null for a missing extra, so these fields can become null instead
        // of keeping their empty defaults.
        if (getIntent() != null) {
            subjectType = getIntent().getStringExtra("subjectType");
            classGrade = getIntent().getStringExtra("classGrade");
            sysCourseId = getIntent().getStringExtra("sysCourseId");
            termType = getIntent().getStringExtra("termType");
            title = getIntent().getStringExtra("title");
            historyType = getIntent().getStringExtra("historyType");
        }
        //排版Rv
        mRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new ErrorExamDetailAdapter(null);
        mRv.setAdapter(mAdapter);
        //上拉加载
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page counter moves forward before the request and is stepped back if the
                // request fails.
                mIndex++;
                getData();
            }
        },mRv);
        // Falls back to the built-in mistake-book title when no title was passed.
        if (StringUtil.isNotEmpty(title)){
            tv_title.setText(title);
        }else {
            tv_title.setText("错题本");
        }
        getData();
    }

    public void getData() {
        // Requests page mIndex with a page size of 10. When a page fails, the callbacks step
        // mIndex back, so the next load-more requests that same page again.
        new ApiGetErrorExamDetail().getData(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), subjectType, classGrade, sysCourseId, termType, 10, mIndex,historyType, new ApiCallback<ErrorExamDetailResponse>() {
            @Override
            public void onSuccess(ErrorExamDetailResponse response) {
                // An empty response ends loading, and on the first page clears the list.
                if (response.getData() == null || response.getData().size() == 0) {
                    showEmptyPage();
                    return;
                }
                // A first entry with no questions is treated the same as an empty response.
                if (response.getData().get(0).getExamQuestionInfo() == null || response.getData().get(0).getExamQuestionInfo().size() == 0) {
                    showEmptyPage();
                    return;
                }
                if(response.getData().size()==0){
                    mAdapter.loadMoreEnd();
                    if (mIndex == 1) {
                        return;
                    }

                }
                //题目试题
                examQuestionInfo = response.getData().get(0).getExamQuestionInfo();
                //本页的条目
                ArrayList<ResultErrorExam> pageResults = new ArrayList<>();
                //循环包装
                for (int i = 0; i < examQuestionInfo.size(); i++) {
                    // A question without sub-questions becomes one row with subPos -1. A grouped
                    // question becomes one row per sub-question and no row of its own, so a group
                    // with 3 sub-questions adds rows (i,0), (i,1) and (i,2).
                    if (EmptyUtils.isEmpty(examQuestionInfo.get(i).getGroupExamList())) {
                        pageResults.add(new ResultErrorExam(examQuestionInfo, i, -1));
                    } else {
                        //大题下的小题
                        for (int j = 0; j < examQuestionInfo.get(i).getGroupExamList().size(); j++) {
                            pageResults.add(new ResultErrorExam(examQuestionInfo, i, j));
                        }
                    }
                }
                // Only the first data entry is used; its data is what the practice screen
                // receives.
                examData = response.getData().get(0);

                // Page 1 replaces both the rows and the accumulated questions, which also covers a
                // refresh; later pages append to both.
                if (mIndex == 1) {
                    mResults = pageResults;
                    mAdapter.setNewData(mResults);
                    mAllQuestionInfo = new ArrayList<>(examQuestionInfo);
                }else {
                    mAdapter.addData(pageResults);
                    mAllQuestionInfo.addAll(examQuestionInfo);
                }
                mAdapter.loadMoreComplete();

                if (EmptyUtils.isEmpty(response.getData().get(0).getExamQuestionInfo() )){
                    mAdapter.loadMoreEnd();
                }else {
                    mAdapter.loadMoreComplete();
                }

                // total is compared with the page number, so it acts as a page count: with total
                // 3, loading page 3 ends load-more.
                if (mIndex >= Integer.valueOf(response.getTotal())) {
                    mAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(String resultMsg) {
                handleLoadFailure();
            }

            @Override
            public void onFailure() {
                handleLoadFailure();
            }
        });

    }

    /**
     * On page 1 the rows and accumulated questions are cleared; on any page, load-more is ended so
     * no further page is requested.
     */
    private void showEmptyPage() {
        if (mIndex == 1) {
            mResults = new ArrayList<>();
            mAdapter.setNewData(mResults);
            mAllQuestionInfo = new ArrayList<>();
        }
        mAdapter.loadMoreEnd();
    }

    /**
     * Steps the page back only when it is above 1, so a failed first load keeps mIndex at 1;
     * loadMoreFail then marks the load as failed.
     */
    private void handleLoadFailure() {
        if (mIndex > 1) {
            mIndex--;
        }
        mAdapter.loadMoreFail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_back, R.id.tv_doit_over})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            // Opens practice with the questions of all loaded pages.
            case R.id.tv_doit_over:
                // Both checks must pass: having no loaded questions, or no data entry from any
                // response, stops here with a toast.
                if (EmptyUtils.isEmpty(mAllQuestionInfo)) {
                    ToastUtils.showShortToast("试题信息为空");
                    return;
                }
                if (EmptyUtils.isEmpty(examData)) {
                    ToastUtils.showShortToast("学科信息为空");
                    return;
                }
                MobclickAgent.onEvent(getApplicationContext(), "preview_mistakes_doit_over");
                Intent intent = new Intent(ErrorExamDetailActivity.this, PreViewErrorExamPagerActivity.class);
                Bundle bundle = new Bundle();
                // The whole accumulated list goes as one Serializable extra, together with the
                // data entry of the latest non-empty page.
                bundle.putSerializable("examBean", mAllQuestionInfo);
                bundle.putSerializable("examData", examData);
                bundle.putString("subjectType", subjectType);
                bundle.putString("classGrade", classGrade);
                // The title passed on is the one on screen, so it is the fallback title when none
                // was given.
                bundle.putString("title", tv_title.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
    /**
     * Any MessageEvent, delivered on the main thread, reloads from page 1, and that page's result
     * replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        mIndex = 1;
        getData();
    }
}
