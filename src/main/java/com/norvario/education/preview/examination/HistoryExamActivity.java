/*
 * Shows a student's past exams as a list. The presenter from createPresenter is asked for data
 * with the code "S03" and answers through the IExaminationContract.View callbacks. onSuccess fills
 * HistoryExamAdapter, while the empty, error and failure paths all switch the LoadSir overlay to
 * EmptyCallback. A tap on a row's status or paper button opens PaperStatisticsActivity or
 * PreViewAfterAnswerActivity, passing that row's task, course and class ids.
 */
package com.norvario.education.preview.examination;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.norvario.education.R;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.httprequest.httpresponse.StudentExaminationListResponse;
import com.norvario.education.mvp.BaseMVPActivity;
import com.norvario.education.preview.examination.presenter.IExaminationContract;
import com.norvario.education.preview.examination.presenter.IExaminationPresenter;
import com.norvario.education.preview.pager.PreViewAfterAnswerActivity;
import com.norvario.education.utils.ToastUtils;

import java.util.List;

public class HistoryExamActivity extends BaseMVPActivity<IExaminationPresenter> implements IExaminationContract.View {

    @BindView(R.id.rv)
    RecyclerView mRv;
    private HistoryExamAdapter mAdapter;
    /**
     * Assigned in initData by registering mRv with LoadSir. Every presenter callback switches it
     * between the real content and EmptyCallback, so it must be set before any of them runs.
     */
    private LoadService loadService;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_back)
    TextView tvBack;

    @Override
    protected IExaminationPresenter createPresenter() {
        return new IExaminationPresenter(this);
    }

    @Override
    public void initView() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no rows; rows appear only when onSuccess hands the presenter's
        // list to setNewData.
        mAdapter = new HistoryExamAdapter(null);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mPresenter.getData("S03");
        // Registering wraps mRv in a LoadSir layout. Tapping the shown callback page calls
        // onReload, which repeats the same getData request.
        loadService = LoadSir.getDefault().register(mRv, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mPresenter.getData("S03");
            }
        });
    }

    @Override
    public void initListener() {
        // SimpleClickListener routes taps by item position. Only child-view clicks act here, and
        // the adapter chooses which children are clickable through addOnClickListener.
        mRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Appending "" turns whatever the getters return into strings for the intent
                // extras, so an id of 42 becomes "42". tchCourseId is read from the row's
                // TchTaskStudentInfo.
                String taskId = mAdapter.getItem(position).getTaskId() + "";
                String previewClassId = mAdapter.getItem(position).getClassId() + "";
                String tchCourseId = mAdapter.getItem(position).getTchTaskStudentInfo().getTchCourseId()+"";
                // tv_state opens the statistics screen with the class id, and tv_paper opens the
                // answered paper with true as the last argument. Other clickable children, such as
                // tv_description, match no case and do nothing.
                switch (view.getId()) {
                    case R.id.tv_state:
                        PaperStatisticsActivity.newIntent(HistoryExamActivity.this, taskId,tchCourseId,previewClassId);
                        break;
                    case R.id.tv_paper:
                        PreViewAfterAnswerActivity.newIntentExamination(HistoryExamActivity.this, taskId,tchCourseId, true);
                        break;
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_history_exam;
    }

    @Override
    public void onShowTip(String tip) {
        ToastUtils.showShortToast(tip);
    }

    @Override
    public void onEmpty() {
        loadService.showCallback(EmptyCallback.class);
    }

    /**
     * Empty, error and failure all show the same EmptyCallback page, so errorMessage is not
     * displayed and the user retries through that page's reload.
     */
    @Override
    public void onError(String errorMessage) {
        loadService.showCallback(EmptyCallback.class);
    }

    @Override
    public void onFailure() {
        loadService.showCallback(EmptyCallback.class);
    }

    @Override
    public void onSuccess(List<StudentExaminationListResponse.DataBean> listBeans) {
        // setNewData replaces the whole list, then showSuccess removes the overlay so the
        // RecyclerView becomes visible.
        mAdapter.setNewData(listBeans);
        loadService.showSuccess();
    }

    /*********************************************************************************************
     ***********************************************************************************************
     ********************************点击事件*****************************************************
     ***********************************************************************************************
     **********************************************************************************************/
    @OnClick({R.id.tv_back, R.id.tv_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_help:
                // The help button only shows a short toast reading "stay tuned".
                ToastUtils.showShortToast("敬请期待");
                break;
        }
    }
}
