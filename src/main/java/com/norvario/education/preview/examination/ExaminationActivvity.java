/*
 * Lists the student's exams in a RecyclerView and opens the answer-paper screen for an exam that
 * is in progress. initView registers for EventBus and installs an empty adapter. initData asks the
 * presenter for data and wraps the list in a LoadSir service, and the presenter reports back
 * through onSuccess, onEmpty, onError or onFailure. An exam can be started from a row's state
 * button or from the dialog that onSuccess shows when the first exam's window is open; both routes
 * open PreviewAnswerPaperActivity and call saveStuTask with the ids they build. Any MessageEvent
 * reloads the list, and the EventBus registration is dropped in onDestroy.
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
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.preview.examination.presenter.IExaminationContract;
import com.norvario.education.preview.examination.presenter.IExaminationPresenter;
import com.norvario.education.preview.pager.PreviewAnswerPaperActivity;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.CollectDialog;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
     *
     * @describe 考试
    */
public class ExaminationActivvity extends BaseMVPActivity<IExaminationPresenter> implements IExaminationContract.View{
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.tv_back)
    TextView tvBack;
    /**
     * Starts with no data; onSuccess replaces its contents.
     */
    private ExaminationAdapter mAdapter;
    /**
     * Wraps mRv so the screen can switch between the empty view and the list. It is assigned in
     * initData and used by every presenter callback.
     */
    private LoadService loadService;
    @Override
    protected IExaminationPresenter createPresenter() {
        return new IExaminationPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_examination;
    }

    @Override
    public void initView() {
        // This registration pairs with the unregister in onDestroy; without it onEvent would never
        // be called.
        EventBus.getDefault().register(this);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // A null list makes the adapter start empty until onSuccess supplies data.
        mAdapter = new ExaminationAdapter(null);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {

        // The same request, with the fixed argument "S02", is repeated on reload and on every
        // MessageEvent.
        mPresenter.getData("S02");

        // The reload listener fires when the user taps the shown callback view, and it retries the
        // same request.
        loadService = LoadSir.getDefault().register(mRv, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                //界面加载逻辑
                mPresenter.getData("S02");
            }
        });
    }

    @Override
    public void initListener() {
        // One touch listener serves all rows; only child clicks are handled, and the other three
        // callbacks do nothing.
        mRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    // The adapter registers tv_state as a child click target only for rows whose
                    // exam is in progress, so this case can start an exam only inside its time
                    // window.
                    case R.id.tv_state://对应的控件ID
                        // The ids are converted to strings for the intent and for saveStuTask.
                        String tchCourseId = "" + mAdapter.getItem(position).getTchTaskStudentInfo().getTchCourseId();
                        String taskId = "" + mAdapter.getItem(position).getTchTaskStudentInfo().getTaskId();
                        String stuTaskId = "" + mAdapter.getItem(position).getTchTaskStudentInfo().getTaskId();
                        // The class id, converted to a string, and a final true are passed to the
                        // answer screen. The screen is opened before saveStuTask is sent.
                        PreviewAnswerPaperActivity.newIntentExamination(ExaminationActivvity.this,
                                taskId, tchCourseId, stuTaskId, mAdapter.getItem(position).getTchTaskStudentInfo().getTastType(), mAdapter.getItem(position).getTchTaskStudentInfo().getClassId() + "", true);
                        mPresenter.saveStuTask(stuTaskId, tchCourseId, taskId);
                        break;


                }

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    public void onShowTip(String tip) {
        // Shows the presenter's tip as a short toast.
        ToastUtils.showShortToast(tip);
    }

    /**
     * Empty, error and failure all show the same empty callback, so the user can tap it to retry
     * through onReload.
     */
    @Override
    public void onEmpty() {
        loadService.showCallback(EmptyCallback.class);
    }

    @Override
    public void onError(String error) {
        loadService.showCallback(EmptyCallback.class);
    }

    @Override
    public void onFailure() {
        loadService.showCallback(EmptyCallback.class);
    }

    @Override
    public void onSuccess(List<StudentExaminationListResponse.DataBean> data) {
        mAdapter.setNewData(data);
        // Without task info on the first exam there are no ids to start it with, so no dialog is
        // offered.
        if (EmptyUtils.isNotEmpty(data.get(0).getTchTaskStudentInfo())) {
            Date currentTime = TimeUtils.millis2Date(data.get(0).getCurrentDate());
            Date startTime = TimeUtils.millis2Date(data.get(0).getBeginDate());
            Date endTime = TimeUtils.millis2Date(data.get(0).getEndDate());


            // This is the same half-open window [begin, end) that the adapter uses to mark a row
            // as in progress. The current time is taken from the item, not from the device clock.
            if (currentTime.getTime() >= startTime.getTime() && currentTime.getTime() < endTime.getTime()) {
                LogUtils.i("currentTime:" + currentTime + ",startTime:" + startTime + ",endTime:" + endTime);
                CollectDialog dialog = new CollectDialog(this);
                // The title means "prompt", and the message is the subject name followed by "the
                // exam has started". The buttons read "enter exam" and "cancel".
                dialog.setTitle("提示")
                        .setMessage(data.get(0).getSubjectName() + "考试开始了")
                        .setPositive("进入考试")
                        .setNegtive("取消")
                        .setSingle(false).setError(false)
                        .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // Repeats the row button's start logic for the first exam, then
                                // closes the dialog.
                                String tchCourseId = "" + data.get(0).getTchTaskStudentInfo().getTchCourseId();
                                String taskId = "" + data.get(0).getTchTaskStudentInfo().getTaskId();
                                String stuTaskId = "" + data.get(0).getTchTaskStudentInfo().getTaskId();
                                PreviewAnswerPaperActivity.newIntentExamination(ExaminationActivvity.this,
                                        taskId, tchCourseId, stuTaskId, data.get(0).getTchTaskStudentInfo().getTastType(), data.get(0).getTchTaskStudentInfo().getClassId() + "", true);
                                mPresenter.saveStuTask(stuTaskId, tchCourseId, taskId);
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
            }

        }

        // Runs whether or not the dialog was shown, and switches the load service from any earlier
        // empty state back to the list.
        loadService.showSuccess();

    }

    @OnClick({R.id.tv_help, R.id.tv_history, R.id.tv_back})
    public void onViewClicked(View view) {
        // Back finishes the activity, help only shows a "coming soon" toast, and history opens
        // HistoryExamActivity.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_help:
                ToastUtils.showShortToast("敬请期待");
                break;
            case R.id.tv_history:
                startActivity(HistoryExamActivity.class);
                break;
        }
    }
    /**
     *
     * @describe 消息处理 刷新数据
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Delivered on the main thread; any MessageEvent reloads the whole list, whatever it
        // contains.
        mPresenter.getData("S02");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
