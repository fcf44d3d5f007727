/*
 * Lists the spoken-game resources of one stage in a four-column grid, using the game name, stage,
 * progress and game ids from the launching intent. Each onResume reloads page 1 (20 items per
 * request) and the player's level. Scrolling to the end asks for the next page and appends it,
 * with mIndex tracking the current page across onResume, the load-more listener and getData.
 * Tapping an item opens PreviewSpokenCommitActivity with that item's ids. Every item after the
 * first opens only when the item before it has status S03, and opening an item whose status is S01
 * also sends a task-start request through saveStuTask.
 */
package com.norvario.education.preview.spoken;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiSaveStudentTask;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.previewapi.ApiGetMylevelInfo;
import com.norvario.education.httprequest.previewapi.ApiGetSpokenGameStageResource;
import com.norvario.education.httprequest.previewresponse.MylevelInfoResponse;
import com.norvario.education.httprequest.previewresponse.SpokenGameStageResourceResponse;
import com.norvario.education.preview.adapter.SpokenGameStageDetailAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.dialog.GameTipDialog;

import java.util.List;

public class SpokenGameStageDetailActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_level)
    TextView tv_level;


    private int stageId;//关卡id
    private int gameId;//游戏id
    /**
     * Read from the intent, defaulting to 0, and passed unchanged into the resource request.
     */
    private int progressId;
    /**
     * Holds only the most recently fetched page; the adapter keeps the accumulated list.
     */
    private List<SpokenGameStageResourceResponse.DataBean> mData;
    private SpokenGameStageDetailAdapter mAdapter;

    /**
     * 1-based page number: reset to 1 in onResume, incremented by the load-more listener before
     * each further request.
     */
    private int mIndex = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spoken_game_stage_detail);
        // Binding must follow setContentView so that the ids resolve against the inflated layout.
        ButterKnife.bind(this);
        String gameName = getIntent().getStringExtra("gameName");
        stageId = getIntent().getIntExtra("stageId", 0);
        progressId = getIntent().getIntExtra("progressId", 0);
        gameId = getIntent().getIntExtra("gameId", 0);
        tv_title.setText(gameName);

        mRv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        // The adapter starts with no data; the first page arrives from getData(1), which onResume
        // calls right after onCreate.
        mAdapter = new SpokenGameStageDetailAdapter(null);
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlock gate: tapping position p checks the status of item p-1, so tapping
                // position 2 needs item 1 to be S03, and otherwise a toast asks the user to finish
                // the previous resource with an average of at least 60. Position 0 has no
                // predecessor, so the else branch always opens it.
                if (position > 0) {
                    if (mAdapter.getItem(position - 1).getGameTaskStatus().equals("S03")) {
                        MobclickAgent.onEvent(getApplicationContext(), "preview_spoken_commit");
                        // These locals shadow the activity's gameId, stageId and progressId, so
                        // the commit screen gets the tapped item's own ids, not the intent's.
                        int taskId = mAdapter.getItem(position).getTaskId();
                        int tchCourseId = mAdapter.getItem(position).getTchCourseId();
                        String taskStatus = mAdapter.getItem(position).getGameTaskStatus();
                        int gameId = mAdapter.getItem(position).getGameId();
                        int stageId = mAdapter.getItem(position).getStageId();
                        int progressId = mAdapter.getItem(position).getProgressId();
                        // The int ids are turned into strings by concatenating with ""; "T15" is
                        // passed as a fixed value.
                        PreviewSpokenCommitActivity.newInstance(SpokenGameStageDetailActivity.this, ""
                                + taskId, "" + tchCourseId, taskStatus, "T15", gameId, stageId, progressId);
                        // Runs after the commit screen is launched; it only sends a request when
                        // the status is S01.
                        saveStuTask(taskStatus, "" + tchCourseId, "" + taskId);
                    } else {
                        ToastUtils.showShortToast("完成上个资源任务（平均分达到60分以上）才能点击开启下一个资源任务作答");
                    }
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "preview_spoken_commit");
                    int taskId = mAdapter.getItem(position).getTaskId();
                    int tchCourseId = mAdapter.getItem(position).getTchCourseId();
                    String taskStatus = mAdapter.getItem(position).getGameTaskStatus();
                    int gameId = mAdapter.getItem(position).getGameId();
                    int stageId = mAdapter.getItem(position).getStageId();
                    int progressId = mAdapter.getItem(position).getProgressId();
                    PreviewSpokenCommitActivity.newInstance(SpokenGameStageDetailActivity.this, ""
                            + taskId, "" + tchCourseId, taskStatus, "T15", gameId, stageId, progressId);
                    saveStuTask(taskStatus, "" + tchCourseId, "" + taskId);
                }

            }
        });

        // The page number is incremented before fetching, so the first scroll to the end requests
        // page 2; mRv is passed so the adapter watches that RecyclerView for the end of the list.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                getData(mIndex);
            }
        }, mRv);

    }

    private void getMylevelInfo() {
        ApiGetMylevelInfo api = new ApiGetMylevelInfo();
        // The account id is passed twice, as the first and the fourth argument.
        api.getMylevelInfo(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getRoleType(), CommonDatas.getAccountId(), new ApiCallback<MylevelInfoResponse>() {
            @Override
            public void onSuccess(MylevelInfoResponse response) {
                // Missing or empty data shows "Lv.0"; otherwise the first entry's level is shown,
                // e.g. a level of 3 gives "Lv.3".
                if (EmptyUtils.isEmpty(response.getData())) {
                    tv_level.setText("Lv.0");
                    return;
                }
                tv_level.setText("Lv." + response.getData().get(0).getLevel());
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            // A network failure is silent and leaves the level text as it was.
            @Override
            public void onFailure() {

            }
        });
    }

    private void getData(final int index) {

        ApiGetSpokenGameStageResource api = new ApiGetSpokenGameStageResource();
        // Each request asks for 20 items of the given page.
        api.getSpokenGameStageResource(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                gameId, stageId, CommonDatas.getAccountId(),progressId, 20, index, new ApiCallback<SpokenGameStageResourceResponse>() {

                    @Override
                    public void onSuccess(SpokenGameStageResourceResponse response) {
                        // An empty page returns early and leaves the adapter's list unchanged.
                        if (EmptyUtils.isEmpty(response.getData())) {
                            if (index > 1) {
                                mAdapter.loadMoreEnd(true);
                            }
                            return;
                        }
                        mData = response.getData();
                        // Page 1 replaces the list, so each onResume refresh does not duplicate
                        // items; later pages are appended and the load-more indicator is finished.
                        if (index == 1) {
                            mAdapter.setNewData(mData);
                        } else {
                            mAdapter.addData(mData);
                            mAdapter.loadMoreComplete();
                        }
                        // Loading stops once the page number reaches the parsed total. With a
                        // total of "3", pages 2 and 3 are appended and then loadMoreEnd(true) ends
                        // loading and hides the footer.
                        if (index >= Integer.parseInt(response.getTotal())) {
                            //完成
                            mAdapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                        if (index > 1) {
                            mIndex = index - 1;
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (index > 1) {
                            mIndex = index - 1;
                            mAdapter.loadMoreFail();
                        }
                    }
                });

    }

    @OnClick({R.id.fl_return, R.id.fl_intro})
    public void onViewClicked(View view) {
        // Dispatches on view id; any other id is ignored.
        switch (view.getId()) {
            case R.id.fl_return:
                finish();
                break;
            case R.id.fl_intro:
                // A new dialog is built on every tap of the intro frame.
                GameTipDialog gameTipDialog = new GameTipDialog(this);
                gameTipDialog.show();
                break;
        }
    }

    /**
     * 保存任务
     */
    private void saveStuTask(String taskStatus, String tchCouseId, String taskId) {
        // Only status S01 sends a request, with the fixed type "T03" and an empty string; success
        // shows a toast, errors and failures are ignored.
        if ("S01".equals(taskStatus)) {
            //任务开始
            ApiSaveStudentTask taskApi = new ApiSaveStudentTask();
            // This call uses the belong school id, while the other requests in this activity use
            // the preview school id.
            taskApi.saveStuTask(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getAccountId(), tchCouseId,
                    "T03", taskId, "", new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            ToastUtils.showShortToast("任务开始");
                        }

                        @Override
                        public void onError(String msg) {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes getData replace the list, so statuses changed on the commit
        // screen show up on return; it also does the first load, since onResume always follows
        // onCreate.
        mIndex = 1;
        getData(mIndex);
        getMylevelInfo();
    }
}
