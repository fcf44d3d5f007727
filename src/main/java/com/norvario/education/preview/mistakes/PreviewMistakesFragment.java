/*
 * Shows a student's wrong-answer review: term, class and current-or-history spinners feed a
 * subject request, whose reply fills a subject spinner, and the chosen subject feeds a request for
 * the exam list shown in a five-column grid. Control runs from onCreateView through
 * getMySchoolData and setSchoolData, which fills the grades and calls getData, then
 * addSubjectName, then getErrorExamList. Later spinner changes re-enter that chain. The filter
 * fields termType, ClassGrade, subjectType and historyType are shared: the subject and exam-list
 * requests read them, and so does the detail screen opened from a grid tap. Term, grade and
 * history spinner callbacks are ignored until the first exam-list request, and a request counter
 * lets only the newest exam-list reply update the view.
 */
package com.norvario.education.preview.mistakes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.previewapi.ApiGetErrorExamBySubjectType;
import com.norvario.education.httprequest.previewapi.ApiGetErrorExamList;
import com.norvario.education.httprequest.previewapi.ApiGetMySchoolInfo;
import com.norvario.education.httprequest.previewresponse.ErrorExamBySubjectTypeResponse;
import com.norvario.education.httprequest.previewresponse.ErrorExamListResponse;
import com.norvario.education.httprequest.previewresponse.MySchoolInfoResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StoredDatas;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题回顾
 */
public class PreviewMistakesFragment extends BaseFragment {


    @BindView(R.id.spinner_term)
    Spinner spinnerTerm;
    @BindView(R.id.spinner_grade)
    Spinner spinnerGrade;
    @BindView(R.id.spinner_subject)
    Spinner spinnerSubject;
    @BindView(R.id.spinner_history)
    Spinner spinnerHistory;
    @BindView(R.id.ll_subject)
    LinearLayout llSubject;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ll_mistake_content)
    LinearLayout llMistakeContent;
    /**
     * Pull-to-refresh re-runs getData, and every getData outcome turns the refresh indicator off
     * again.
     */
    @BindView(R.id.sw)
    SwipeRefreshLayout mSw;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Term labels in display order: position 0 maps to an empty termType, and positions 1 and 2
     * map to T01 and T02, matching the timeIndex chosen in onCreateView.
     */
    private List<String> data_Term;
    /**
     * type_Grade holds class codes at the same positions as the grade spinner labels, and
     * subjectTypeList holds subject codes at the same positions as the subject labels, so a
     * spinner position indexes straight into them.
     */
    private List<String> type_Grade, subjectTypeList;
    private String termType = "";//请求时间段类型
    private String ClassGrade = "";//请求班级编码
    private String subjectType = "";//科目
    /**
     * Default term spinner position: 1 when DateUtils reports T01, otherwise 2.
     */
    private int timeIndex;
    private ErrorExamListAdapter errorExamListAdapter;
    private LoadService loadService;
    /**
     * Both start false, so selection callbacks that arrive before the first exam-list request do
     * nothing; isSpinner gates the term and grade spinners, isHistory the history spinner, and
     * getErrorExamList sets both true.
     */
    private boolean isSpinner = false, isHistory = false;
    private ArrayList<String> data_History;
    private String historyType = "H01";//是否是历史错题类型
    /**
     * Raised by each getErrorExamList call; a reply is applied only while its captured id still
     * equals this value, so an older reply that arrives late is dropped.
     */
    private int examListRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_mistakes_fragment, container, false);
        ButterKnife.bind(PreviewMistakesFragment.this, view);
        // The adapter starts empty; setNewData replaces its items after each exam-list reply.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        ArrayList<ErrorExamListResponse.DataBean> list = new ArrayList<>();
        errorExamListAdapter = new ErrorExamListAdapter(list);
        mRecyclerView.setAdapter(errorExamListAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click can arrive after the fragment has lost its activity, when there is
                // nothing to start the detail screen from.
                if (getActivity() == null) {
                    return;
                }
                MobclickAgent.onEvent(getContext(), "preview_mistakes_details");

                // The detail screen gets the filters as they stand at click time, plus the tapped
                // item's course id and name, so it matches what the grid shows.
                String sysCourseId = errorExamListAdapter.getItem(position).getSysCourseId();
                Intent intent = new Intent();
                intent.setClass(getActivity(), ErrorExamDetailActivity.class);
                intent.putExtra("subjectType", subjectType);//科目
                intent.putExtra("classGrade", ClassGrade);
                intent.putExtra("sysCourseId", sysCourseId);
                intent.putExtra("termType", termType);//时间段
                intent.putExtra("title", errorExamListAdapter.getItem(position).getCourseName());//考试名称
                intent.putExtra("historyType", historyType);//错题类型
                getActivity().startActivity(intent);
            }
        });
        // Loading is shown on llMistakeContent until a request ends; the reload listener fetches
        // only the exam list for the current filters, not the subject list.
        loadService = new LoadSir.Builder()
                .addCallback(new NetErrorCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new LoadingCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register(llMistakeContent, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        loadService.showCallback(LoadingCallback.class);
                        getErrorExamList();
                    }
                });

        // Refreshing goes through getData, so subjects are fetched again, and addSubjectName then
        // reloads the exam list.
        mSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // Picks the starting term: T01 selects position 1 (上学期), anything else selects T02 at
        // position 2 (下学期).
        if (DateUtils.getDate().equals("T01")) {
            timeIndex = 1;
            termType = "T01";
        } else {
            timeIndex = 2;
            termType = "T02";
        }
        //初始化数据
        getMySchoolData();
        // With cached school info, setSchoolData has already called getData before this line,
        // using the termType set above and the default H01.
        initTermData();
        return view;
    }

    /**
     * Builds the term and history spinners and maps each chosen label back to its request code;
     * every accepted change re-runs getData. It returns early without an activity because the
     * adapters need one as context.
     */
    private void initTermData() {
        if (getActivity() == null) {
            return;
        }
        //选择时间段的Spinner
        data_Term = new ArrayList<>();
        data_Term.add("全部");
        data_Term.add("上学期");
        data_Term.add("下学期");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, data_Term);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTerm.setAdapter(adapter);
        // Shows the term already stored in termType, so the visible choice and the first requests
        // agree.
        spinnerTerm.setSelection(timeIndex, true); //设置默认选中
        spinnerTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (PreviewMistakesFragment.this.isSpinner) {
                    // Labels are matched by text rather than position; a label that matches none
                    // leaves termType unchanged.
                    if (i < data_Term.size()) {
                        if (data_Term.get(i).equals("上学期")) {
                            termType = "T01";
                        } else if (data_Term.get(i).equals("下学期")) {
                            termType = "T02";
                        } else if (data_Term.get(i).equals("全部")) {
                            termType = "";
                        }
                        // getData reloads subjects for the new term, and addSubjectName then
                        // resets the subject to the first one and reloads the exam list.
                        getData();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //选择是否是历史错题
        data_History = new ArrayList<>();
        data_History.add("当前错题");
        data_History.add("历史错题");
        ArrayAdapter<String> adapter_history = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, data_History);
        adapter_history.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerHistory.setAdapter(adapter_history);
        // Position 0 (当前错题) matches the initial historyType H01.
        spinnerHistory.setSelection(0, true); //设置默认选中
        spinnerHistory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // H01 and H02 are sent as historyType to both requests and passed on to the detail
                // screen.
                if (PreviewMistakesFragment.this.isHistory) {
                    if (i < data_History.size()) {
                        if (data_History.get(i).equals("当前错题")) {
                            historyType = "H01";
                        } else if (data_History.get(i).equals("历史错题")) {
                            historyType = "H02";
                        }
                        getData();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Uses the school info from StoredDatas when present. Otherwise it asks the server with A03
     * and the account id, and passes the reply on only when its first entry has a first school
     * with at least one current class; any other reply just shows a toast.
     */
    private void getMySchoolData() {
        if (EmptyUtils.isEmpty(StoredDatas.getSchoolInfo())) {
            new ApiGetMySchoolInfo().getData("A03", CommonDatas.getAccountId(), new ApiCallback<MySchoolInfoResponse>() {
                @Override
                public void onSuccess(MySchoolInfoResponse model) {
                    // The reply may come after the fragment is removed, when its views and context
                    // are gone.
                    if (!isAdded()) {
                        return;
                    }
                    if (model.getData() == null || model.getData().size() == 0) {
                        showToast("该账户没有有效的班级！");
                        return;
                    }
                    if (model.getData().get(0).getMySchoolInfo() == null || model.getData().get(0).getMySchoolInfo().size() == 0) {
                        showToast("该账户没有有效的班级！");
                        return;
                    }
                    if (model.getData().get(0).getMySchoolInfo().get(0) == null || model.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo() == null
                            || model.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().size() == 0) {
                        showToast("该账户没有有效的班级！");
                        return;
                    }
                    setSchoolData(model);
                }

                @Override
                public void onError(String msg) {
                    showToast(msg);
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
     * Flattens the current and history classes of each school in the first data entry into
     * parallel code and name lists, drops repeated codes, fills the grade spinner and starts
     * getData with the first class. A school whose current class list is empty is skipped whole,
     * so its history classes are not listed either.
     */
    public void setSchoolData(MySchoolInfoResponse model) {
        List<String> gradeName = new ArrayList<>();
        type_Grade = new ArrayList<>();
        for (int i = 0; i < model.getData().get(0).getMySchoolInfo().size(); i++) {

            if (EmptyUtils.isEmpty(model.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo())) {
                continue;
            }
            for (int j = 0; j < model.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo().size(); j++) {
                type_Grade.add(model.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo()
                        .get(j).getClassGrade());
                gradeName.add(model.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo()
                        .get(j).getGradeName());
            }
            //包含历史班级
            for (int k = 0; k < model.getData().get(0).getMySchoolInfo().get(i).getMyHisClassInfo().size(); k++) {
                type_Grade.add((model.getData().get(0).getMySchoolInfo().get(i).getMyHisClassInfo().get(k).getClassGrade()));
                gradeName.add(model.getData().get(0).getMySchoolInfo().get(i).getMyHisClassInfo().get(k).getGradeName());
            }
        }

        // type_Grade and gradeName are deduplicated together by class code, so spinner position i
        // always points at the matching code in type_Grade.
        for (int i = type_Grade.size() - 1; i > 0; i--) { // 去除重复年级
            // indexOf returns the first occurrence, so a smaller index means position i repeats an
            // earlier code. Walking down from the end keeps positions below i valid after a
            // removal. Example: codes [A, B, A] at i=2 give indexOf(A)=0 < 2, so position 2 goes,
            // leaving [A, B]; position 0 can never be a repeat, hence i > 0.
            if (type_Grade.indexOf(type_Grade.get(i)) < i) {
                type_Grade.remove(i);
                gradeName.remove(i);
            }
        }
        //选择年级
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, gradeName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGrade.setAdapter(adapter);
        // Position 0 matches ClassGrade = type_Grade.get(0) set below.
        spinnerGrade.setSelection(0, true); //设置默认选中
        spinnerGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (PreviewMistakesFragment.this.isSpinner) {
                    // Guards against a position past type_Grade; both lists have the same length
                    // after deduplication.
                    if (i < type_Grade.size()) {
                        // getErrorExamList here still uses the old subjectType. getData then
                        // fetches subjects for the new class, and addSubjectName requests the list
                        // again; the request counter lets only that later reply reach the grid.
                        ClassGrade = type_Grade.get(i);
                        getErrorExamList();
                        getData();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The first class is the default; getData loads its subjects with the current term and
        // history filters.
        ClassGrade = type_Grade.get(0);
        getData();
    }


    /**
     * Removes later copies of equal strings in place, keeps each first occurrence and returns the
     * same list. Example: for [a, b, a, b], i=0 removes index 2, giving [a, b, b]; i=1 then
     * removes index 2, giving [a, b]. j runs downward so a removal does not shift entries still to
     * be checked.
     */
    public static List removeDuplicate(List<String> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * Requests per-subject error counts for the current term, class and history filters. With data
     * it hands off to addSubjectName; with no data, an error or a failure it hides the subject
     * bar, clears the grid and shows the empty or network-error view.
     */
    private void getData() {
        if (getActivity() == null) {
            return;
        }
        new ApiGetErrorExamBySubjectType().getData(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                termType, ClassGrade, historyType, new ApiCallback<ErrorExamBySubjectTypeResponse>() {

                    @Override
                    public void onSuccess(ErrorExamBySubjectTypeResponse model) {
                        if (!isAdded()) {
                            return;
                        }
                        // No subjects means there is no exam list to ask for, so the grid is
                        // cleared here instead.
                        if (model.getData() == null || model.getData().size() == 0) {
                            llSubject.setVisibility(View.INVISIBLE);
                            errorExamListAdapter.setNewData(null);
                            loadService.showCallback(EmptyCallback.class);
                            if (mSw != null && mSw.isRefreshing()) {
                                mSw.setRefreshing(false);
                            }
                            return;
                        }
                        addSubjectName(model);
                        // The exam-list reply arrives later and can still switch this to the empty
                        // or network-error view.
                        loadService.showSuccess();
                        if (mSw != null && mSw.isRefreshing()) {
                            mSw.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        llSubject.setVisibility(View.INVISIBLE);
                        errorExamListAdapter.setNewData(null);
                        showToast(msg);
                        loadService.showCallback(EmptyCallback.class);
                        if (mSw != null && mSw.isRefreshing()) {
                            mSw.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure() {
                        llSubject.setVisibility(View.INVISIBLE);
                        errorExamListAdapter.setNewData(null);
                        showToast("net error");
                        loadService.showCallback(NetErrorCallback.class);
                        if (mSw != null && mSw.isRefreshing()) {
                            mSw.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Builds subject labels as name plus error count, so a subject 数学 with 3 errors reads 数学(3),
     * with subjectTypeList holding the codes at the same positions. subjectType is reset to the
     * first subject to match the spinner's default position, and its exam list is then requested.
     */
    private void addSubjectName(ErrorExamBySubjectTypeResponse model) {
        List<String> subject = new ArrayList<>();
        subjectTypeList = new ArrayList<>();
        for (int i = 0; i < model.getData().size(); i++) {
            if (i == 0) {
                subjectType = model.getData().get(0).getSubjectType();
            }
            subjectTypeList.add(model.getData().get(i).getSubjectType());
            subject.add(model.getData().get(i).getSubjectName() + "(" + model.getData().get(i).getErrorCount() + ")");
        }
        if (subject.size() != 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, subject);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerSubject.setAdapter(adapter);
            spinnerSubject.setSelection(0, true); //设置默认选中
            spinnerSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // This listener checks no flag, so any selection, including one reported for
                    // the default position, requests the list again; the request counter keeps
                    // only the newest reply.
                    subjectType = subjectTypeList.get(i);
                    getErrorExamList();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
        // Requests the first subject's exam list straight away rather than waiting for a spinner
        // callback.
        getErrorExamList();
    }

    /**
     * 获取科目下的错题列表
     */
    private void getErrorExamList() {
        isSpinner = true;//解决Spinner会自动调用第一次加载的问题
        // From the first list request on, the term, grade and history spinners all respond to user
        // changes.
        isHistory = true;
        if (getActivity() == null) {
            return;
        }
        // Each call captures its own id; the callbacks compare it with examListRequest so a newer
        // call supersedes this one.
        final int requestId = ++examListRequest;

        new ApiGetErrorExamList().getData(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), subjectType, ClassGrade,
                termType, 30, 1, historyType, new ApiCallback<ErrorExamListResponse>() {

                    @Override
                    public void onSuccess(ErrorExamListResponse model) {
                        // Both checks matter: a removed fragment has no views to update, and a
                        // stale id means a newer request owns the grid.
                        if (!isAdded() || requestId != examListRequest) {
                            return;
                        }
                        if (model.getData() == null || model.getData().size() == 0) {
                            loadService.showCallback(EmptyCallback.class);
                            llSubject.setVisibility(View.INVISIBLE);
                            errorExamListAdapter.setNewData(null);
                            return;
                        }
                        loadService.showSuccess();
                        errorExamListAdapter.setNewData(model.getData());
                        // The subject bar becomes visible only here, after a non-empty exam list;
                        // every empty or failing path hides it.
                        llSubject.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onError(String msg) {
                        // Stale errors are dropped too, so an old error cannot blank a newer list.
                        if (requestId != examListRequest) {
                            return;
                        }
                        llSubject.setVisibility(View.INVISIBLE);
                        errorExamListAdapter.setNewData(null);
                        loadService.showCallback(EmptyCallback.class);
                        showToast(msg);
                    }

                    @Override
                    public void onFailure() {
                        if (requestId != examListRequest) {
                            return;
                        }
                        llSubject.setVisibility(View.INVISIBLE);
                        errorExamListAdapter.setNewData(null);
                        // The network-error view's reload listener calls getErrorExamList again
                        // with the current filters.
                        loadService.showCallback(NetErrorCallback.class);
                        showToast("onFailure");
                    }
                });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
