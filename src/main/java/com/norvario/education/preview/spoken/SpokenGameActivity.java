/*
 * Shows a paged grid of spoken-game tasks for the account's class grade, filtered by term, and
 * lets the user start a task or open its stages. Each onResume rebuilds the term and subject
 * spinners and then loads the school info, either from StoredDatas or from the server. That info
 * fills the grade spinner and triggers the first getData call for page 1. getData fills
 * SpokenGameTaskAdapter, replacing the rows on page 1 and appending them on later pages. Swipe
 * refresh, the LoadSir reload, spinner changes and a successful game start all reset mIndex to 1
 * and reload.
 */
package com.norvario.education.preview.spoken;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.previewapi.ApiGetMySchoolInfo;
import com.norvario.education.httprequest.previewapi.ApiSpokenGameProgress;
import com.norvario.education.httprequest.previewapi.ApiStartSpokenGame;
import com.norvario.education.httprequest.previewresponse.MySchoolInfoResponse;
import com.norvario.education.httprequest.previewresponse.SpokenGameProgressResponse;
import com.norvario.education.preview.adapter.SpokenGameTaskAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.view.dialog.CommonTipDialog;

import java.util.ArrayList;
import java.util.List;

public class SpokenGameActivity extends BaseActivity {

    @BindView(R.id.spinner_grade)
    Spinner spinnerGrade;
    @BindView(R.id.spinner_term)
    Spinner spinnerTerm;
    @BindView(R.id.spinner_subject)
    Spinner spinnerSubject;
    @BindView(R.id.rv)
    RecyclerView courseRecyclerView;
    @BindView(R.id.sw)
    SwipeRefreshLayout mSw;




    private SpokenGameTaskAdapter mAdapter;//课程数据Adapter
    private LoadService loadService;//加载页

    private List<String> data_Term;//学期筛选
    private List<String> type_Subject;//科目筛选
    /**
     * Grade codes kept in the same order as the grade spinner's display names, so a spinner
     * position indexes straight into this list.
     */
    private List<String> type_Grade;//年级筛选


    //查询参数
    private String ClassGrade = "";
    /**
     * Set by initSpinnerData from DateUtils on every resume, and afterwards by the term spinner;
     * sent to the server on every getData call.
     */
    private String termType = "";
    private String subjectType = "";//科目筛选条件
    /**
     * Page last requested; load-more increments it before fetching, and every reload path sets it
     * back to 1.
     */
    private int mIndex = 1;//查询页数
    /**
     * Cleared in onResume before the spinners are rebuilt and set by getData, so selections made
     * during setup never start a second load; only choices made after the first request do.
     */
    private boolean isSpinner = false;//是否是选择器发生的变化

    /**
     * Holds only the rows of the most recent page, not the whole list.
     */
    private List<SpokenGameProgressResponse.DataBean> mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_task);
        ButterKnife.bind(this);

        // Lays the task cards out five per row.
        courseRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        // Starts with no rows; rows arrive only through getData.
        mAdapter = new SpokenGameTaskAdapter(null);
        courseRecyclerView.setAdapter(mAdapter);
        courseRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // All of these values are read from the same adapter row, so the dialog or the
                // stage screen gets one consistent task.
                int id = mAdapter.getItem(position).getGameId();
                String gameName = mAdapter.getItem(position).getGameName();
                String temp_type = mAdapter.getItem(position).getTermType();
                String class_grade = mAdapter.getItem(position).getClassGrade();
                String subject_type = mAdapter.getItem(position).getSubjectType();

                String gameTaskStatus = mAdapter.getItem(position).getGameTaskStatus();
                int progressId = mAdapter.getItem(position).getProgressId();

                // Only status S01 goes through the confirm-and-start path; every other status
                // opens the stage screen directly.
                if (gameTaskStatus.equals("S01")) {//未开启
                    getStartSpokenGame(id, gameName, temp_type, class_grade, subject_type, progressId);
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "preview_game_stage");//统计埋点
                    // The stage screen receives gameName, gameId and progressId as extras.
                    Intent intent = new Intent(SpokenGameActivity.this, SpokenGameStageActivity.class);
                    intent.putExtra("gameName", gameName);
                    intent.putExtra("gameId", id);
                    intent.putExtra("progressId", progressId);
                    startActivity(intent);
                }
            }
        });

        // mIndex is incremented before the request, so getData asks for the next page; a failure
        // steps mIndex back so the page can be retried.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                getData(mIndex);
            }
        }, courseRecyclerView);
        // Tapping the LoadSir empty or error page shows the loading view and reloads from page 1.
        loadService = LoadSir.getDefault().register(courseRecyclerView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                mIndex = 1;
                getData(mIndex);
            }
        });
        mSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIndex = 1;
                getData(mIndex);
            }
        });
    }

    /**
     * Nothing is sent until the user confirms the dialog; cancelling leaves the task untouched.
     */
    private void getStartSpokenGame(final int id, String gameName, String temp_type, String class_grade, String subject_type, final int progressId) {
        CommonTipDialog dialog = new CommonTipDialog(this, "提示", "是否开启游戏？", "取消", "确定", true);
        dialog.setOnConfirmClickListener(new CommonTipDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                MobclickAgent.onEvent(getApplicationContext(), "preview_start_spoken_game");//统计埋点
                // The account id appears twice, matching the parameter order of
                // ApiStartSpokenGame.getStartSpokenGame.
                new ApiStartSpokenGame().getStartSpokenGame(CommonDatas.getAccountId(),
                        CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(),
                        id, CommonDatas.getPreviewClassId(), temp_type, class_grade, subject_type,new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                showToast("游戏开启成功!");
                                // Reloads from page 1 so the started task's new status replaces
                                // the old row.
                                mIndex =1;
                                getData(mIndex);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                showToast(errorMessage);
                            }

                            @Override
                            public void onFailure() {
                                showToast("网络错误");
                            }
                        });
            }
        });
        dialog.show();
    }


    /**
     * 获取我的学校信息
     */
    private void getMySchoolData() {
        // When StoredDatas already has school info, no request is made; this method does not store
        // a fetched response.
        if (EmptyUtils.isEmpty(StoredDatas.getSchoolInfo())) {
            new ApiGetMySchoolInfo().getData("A03",
                    CommonDatas.getAccountId(), new ApiCallback<MySchoolInfoResponse>() {
                        @Override
                        public void onSuccess(MySchoolInfoResponse response) {
                            // Checks that the first school of the first data entry has at least
                            // one class, because setSchoolData indexes get(0) at each level
                            // without further checks.
                            if (response.getData() != null && response.getData().size() != 0 &&
                                    response.getData().get(0).getMySchoolInfo() != null &&
                                    response.getData().get(0).getMySchoolInfo().size() != 0 &&
                                    response.getData().get(0).getMySchoolInfo().get(0) != null &&response.getData().get(0)
                                    .getMySchoolInfo().get(0).getMyClassInfo() != null
                                    && response.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().size() != 0) {
                                setSchoolData(response);
                            }else {
                                showToast("该账户没有有效的班级！");
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            showToast(errorMessage);
                        }

                        @Override
                        public void onFailure() {
                            showToast("网络错误");
                        }
                    });
        } else {
            setSchoolData(StoredDatas.getSchoolInfo());
        }
    }

    /**
     * Builds two parallel lists from the first school's classes: grade codes in type_Grade and
     * display names for the spinner. For example, classes with grades G1 and G2 give type_Grade
     * [G1, G2], and spinner position 1 selects G2. The cached path reaches here without the null
     * and size checks done on the fetched path.
     */
    private void setSchoolData(MySchoolInfoResponse response) {
        List<String> data_grade = new ArrayList<>();
        type_Grade = new ArrayList<>();
        for (int i = 0; i < response.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().size(); i++) {
            type_Grade.add(response.getData().get(0).getMySchoolInfo().get(0)
                    .getMyClassInfo().get(i).getClassGrade());
            data_grade.add(response.getData().get(0).getMySchoolInfo().get(0)
                    .getMyClassInfo().get(i).getGradeName());
        }

        ArrayAdapter<String> adapter_grade = new ArrayAdapter<>(this, R.layout.simple_spinner_item, data_grade);//适配器
        adapter_grade.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 设置样式
        spinnerGrade.setAdapter(adapter_grade);//加载适配器
        // The listener is attached only after this call, and isSpinner is false during onResume
        // anyway, so the default selection never loads anything.
        spinnerGrade.setSelection(0, true);//默认选中
        spinnerGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The position is checked against type_Grade, whose size always matches the
                // spinner's entries.
                if (isSpinner && position < type_Grade.size()) {
                    ClassGrade = type_Grade.get(position);
                    mIndex = 1;
                    getData(mIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Matches the default spinner selection at position 0. The explicit load below is the one
        // that sets isSpinner, which enables later spinner-driven reloads.
        ClassGrade = response.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().get(0).getClassGrade();
        mIndex = 1;
        getData(mIndex);
    }

    /**
     * Requests one page of up to 8 tasks for ClassGrade and termType. The page argument, not
     * mIndex, decides whether the rows replace or extend the list. The request setting isSpinner
     * to true is what lets later spinner changes trigger reloads.
     */
    private void getData(int page) {
        isSpinner = true;
        new ApiSpokenGameProgress().getData(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                CommonDatas.getAccountId(), ClassGrade, "S03", termType, "",
                8, page, new ApiCallback<SpokenGameProgressResponse>() {
                    @Override
                    public void onSuccess(SpokenGameProgressResponse response) {
                        // An empty first page clears the list and shows the empty state; an empty
                        // load-more page only ends load-more and keeps the rows on screen.
                        if (EmptyUtils.isEmpty(response.getData())) {
                            if (page == 1) {
                                mAdapter.setNewData(null);
                                loadService.showCallback(EmptyCallback.class);
                            } else {
                                mAdapter.loadMoreEnd(true);
                            }
                            if (mSw != null && mSw.isRefreshing()) mSw.setRefreshing(false);
                        } else {
                            mData = response.getData();
                            if (page == 1) {
                                // Page 1 replaces the list; this covers refresh, reload, filter
                                // changes and the first load.
                                mAdapter.setNewData(mData);
                            } else {
                                mAdapter.addData(mData);
                                mAdapter.loadMoreComplete();
                            }
                            // The server's total is parsed as a number and compared with the page
                            // just loaded. With total "3", loading page 3 gives 3 >= 3, so
                            // load-more ends and no page 4 is requested.
                            if (page >= Integer.parseInt(response.getTotal()))
                                mAdapter.loadMoreEnd(true);//是否显示triggerGone
                            loadService.showSuccess();
                            if (mSw != null && mSw.isRefreshing()) mSw.setRefreshing(false);//下拉刷新
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        showToast(errorMessage);

                        // On page 1 a server-reported error shows the empty state, while a network
                        // failure below shows NetErrorCallback, whose reload starts again from
                        // page 1. A failed load-more page keeps the list and marks the footer.
                        if (page > 1) {
                            mIndex = page - 1;
                            mAdapter.loadMoreFail();
                        } else {
                            loadService.showCallback(EmptyCallback.class);
                        }
                        if (mSw != null && mSw.isRefreshing()) mSw.setRefreshing(false);
                    }

                    @Override
                    public void onFailure() {
                        if (mSw != null && mSw.isRefreshing()) mSw.setRefreshing(false);
                        if (page > 1) {
                            mIndex = page - 1;
                            mAdapter.loadMoreFail();
                        } else {
                            loadService.showCallback(NetErrorCallback.class);
                        }
                    }
                });
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back://返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must come before initSpinnerData so that the spinner setup cannot trigger getData.
        isSpinner = false;
        initSpinnerData();
        // Runs after initSpinnerData so termType is already set when the first request goes out;
        // every resume therefore reloads page 1.
        getMySchoolData();
    }

    private void initSpinnerData() {
        data_Term = new ArrayList<>();
        data_Term.add("全部");
        data_Term.add("上学期");
        data_Term.add("下学期");

        // Default selection index: 1 is 上学期 and 2 is 下学期. termType is set to match the selection,
        // because the listener is not yet active to do it.
        int index = 2;
        if (DateUtils.getDate().equals("T01")) {
            index = 1;
            termType = "T01";
        } else {
            termType = "T02";
        }
        ArrayAdapter<String> adapter_term = new ArrayAdapter<>(this, R.layout.simple_spinner_item, data_Term);//适配器
        adapter_term.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 设置样式
        spinnerTerm.setAdapter(adapter_term);//加载适配器
        spinnerTerm.setSelection(index, true);//默认选中
        spinnerTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (isSpinner && position < data_Term.size()) {
                    // Maps the label back to the code the server receives. 全部 sends an empty
                    // termType, and any unexpected label does the same.
                    if (data_Term.get(position).equals("全部")) {
                        termType = "";
                    } else if (data_Term.get(position).equals("上学期")) {
                        termType = "T01";
                    } else if (data_Term.get(position).equals("下学期")) {
                        termType = "T02";
                    } else {
                        termType = "";
                    }
                    mIndex = 1;
                    getData(mIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The subject spinner has one entry and no listener, so it never changes the query.
        List<String> data_Subject = new ArrayList<>();
        data_Subject.add("英语");
        ArrayAdapter<String> adapter_subject = new ArrayAdapter<>(this, R.layout.simple_spinner_item, data_Subject);//适配器
        adapter_subject.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 设置样式
        spinnerSubject.setAdapter(adapter_subject);//加载适配器
    }
}
