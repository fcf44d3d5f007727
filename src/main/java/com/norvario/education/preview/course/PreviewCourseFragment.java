/*
 * Shows a paged list of class courses under four filter spinners (term, course state, class,
 * subject), and opens mission, resource or paper screens from that list. Setup runs as a chain.
 * School info, taken from storage or fetched, fills the class spinner. The chosen class triggers a
 * course request that only builds the subject spinner, and that step then calls getData for page
 * 1. The fields ClassGrade, classId, termType, isFinish and subjectType are shared filter state
 * read by every request; each spinner change rewrites one of them, clears the list and reloads
 * page 1. getData handles paging through mIndex, pull-to-refresh and the LoadSir loading, empty
 * and network-error views, while EventBus messages reload the list or open detail fragments in the
 * parent's fl_content container.
 */
package com.norvario.education.preview.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.SwitchEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetClassStu;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.httprequest.previewapi.ApiGetClassTeachCourseInfo;
import com.norvario.education.httprequest.previewapi.ApiGetMySchoolInfo;
import com.norvario.education.httprequest.previewresponse.ClassTeachCourseInfoResponse;
import com.norvario.education.httprequest.previewresponse.MySchoolInfoResponse;
import com.norvario.education.preview.backrefresh.MessageEvent2;
import com.norvario.education.preview.mission.UnfinshMissionTaskFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程（任务）界面
 */
public class PreviewCourseFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {
    @BindView(R.id.courseRecyclerView)
    RecyclerView courseRecyclerView;
    /**
     * Holds the ButterKnife binding made in onCreateView; it is released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.sw)
    SwipeRefreshLayout mSw;
    @BindView(R.id.spinner_term)
    Spinner spinnerTerm;
    @BindView(R.id.spinner_state)
    Spinner spinnerState;
    @BindView(R.id.spinner_grade)
    Spinner spinnerGrade;
    @BindView(R.id.spinner_subject)
    Spinner spinnerSubject;

    /**
     * Built in onCreateView over the data list; getData later replaces its contents on page 1 and
     * appends to them on later pages.
     */
    private CourseMissionAdapter mAdapter;
    /**
     * Wraps courseRecyclerView so it can swap between the loading, empty and network-error views
     * and the real list.
     */
    private LoadService loadService;
    /**
     * type_Grade and data_Class run parallel to the class spinner's labels, and type_Subject runs
     * parallel to the subject spinner's labels, so one spinner position indexes matching entries.
     */
    private List<String> type_Grade, data_Term, data_State, type_Subject;
    private ArrayList<String> data_Class;
    /**
     * Current filter values sent with every course request; an empty string means no filter, and
     * isFinish "0" means all courses.
     */
    private String ClassGrade = "", termType = "", subjectType = "", isFinish = "0", classId = "";
    private List<ClassTeachCourseInfoResponse.DataBean> data = new ArrayList<>();
    /**
     * One-based page number of the course list; the load-more listener raises it, and refresh,
     * reload and filter changes reset it to 1.
     */
    private int mIndex = 1;
    /**
     * Stays false until getData runs for the first time; until then, all spinner listeners ignore
     * selection callbacks, so setup selections don't start extra requests.
     */
    private boolean isSpinner = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_course_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so a view that is recreated registers only
        // once.
        EventBus.getDefault().register(this);
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CourseMissionAdapter(data);
        courseRecyclerView.setAdapter(mAdapter);
        // The same dimension is used as the dropdown offset for all four spinners, so the lists
        // open below their spinners.
        spinnerGrade.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.x70));
        spinnerState.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.x70));
        spinnerSubject.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.x70));
        spinnerTerm.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.x70));
        courseRecyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The task button starts the student request without waiting for it; the mission
                // fragment opens at once, and StoredDatas is updated later when the response
                // arrives.
                if (view.getId() == R.id.btn_task) {
                    //获取班级学生
                    getClassStu();
                    MobclickAgent.onEvent(getContext(), "preview_course_details");//友盟统计
                    String teachCourseId = mAdapter.getItem(position).getTchCourseInfo().getTchCourseId();
                    // Passes the current classId, so the mission screen belongs to the class
                    // picked in the class spinner.
                    UnfinshMissionTaskFragment missionTaskFragment = new UnfinshMissionTaskFragment("",
                            teachCourseId, classId, "全部任务");
                    FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), PreviewCourseFragment.this, missionTaskFragment, R.id.fl_content, false, true);
                }
                if (view.getId() == R.id.btn_resources) {
                    MobclickAgent.onEvent(getContext(), "preview_course_resources");//友盟统计
                    // PreViewResourcesFragment is built with no arguments, so the course ids are
                    // written to these static Constants fields before it is added.
                    Constants.tchCourseId = mAdapter.getItem(position).getTchCourseInfo().getTchCourseId();
                    Constants.sysCourseId = mAdapter.getItem(position).getTchCourseInfo().getSysCourseId();
                    Constants.relationSeqId = mAdapter.getItem(position).getTchCourseInfo().getRelationSeqId();
                    FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), PreviewCourseFragment.this, new PreViewResourcesFragment(),
                            R.id.fl_content, false, true);
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        /**
         * 获取学校数据  获取到年级和班级信息
         */
        getMySchoolData();
        /**
         * 初始化数据  获取学期数据和课程状态信息
         */
        initSpinnerData();
        // Raises the page before the request; if getData's error handler runs for a later page, it
        // rolls the page back so the next load-more asks for the same page again.
        mAdapter.setOnLoadMoreListener(() -> {
            mIndex++;
            getData(mIndex);
        }, courseRecyclerView);
        // Loading is the default state, so the list area shows a spinner until the first request
        // finishes; reload shows loading again and starts over from page 1.
        loadService = new LoadSir.Builder().addCallback(new NetErrorCallback()).addCallback(new EmptyCallback()).addCallback(new LoadingCallback()).setDefaultCallback(LoadingCallback.class).build().register(courseRecyclerView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                mIndex = 1;
                getData(mIndex);
            }
        });
        // A pull-to-refresh reloads from page 1 with the current filters; every getData callback
        // path stops the refresh indicator.
        mSw.setOnRefreshListener(() -> {
            mIndex = 1;
            getData(mIndex);
        });
        return view;
    }

    private void initSpinnerData() {
        // Returns when the fragment is no longer attached, because the ArrayAdapters need the
        // activity as their context.
        if (getActivity() == null) {
            return;
        }
        data_Term = new ArrayList<>();
        data_State = new ArrayList<>();
        data_Term.add("全部");
        data_Term.add("上学期");
        data_Term.add("下学期");
        int m;
        // Preselects the current term: "T01" from DateUtils selects index 1 (上学期); any other value
        // selects index 2 (下学期) with termType "T02".
        if (DateUtils.getDate().equals("T01")) {
            termType = "T01";
            m = 1;
        }else {
            m = 2;
            termType = "T02";
        }
        data_State.add("全部课程");
        data_State.add("未开始的课程");
        data_State.add("进行中的课程");
        data_State.add("已完成的课程");
        ArrayAdapter<String> adapterTerm = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, data_Term);
        adapterTerm.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTerm.setAdapter(adapterTerm);
        spinnerTerm.setSelection(m, true);
        spinnerTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the label back to a term code: 全部 to "", 上学期 to "T01", 下学期 to "T02". The
                // old list is then cleared and page 1 is requested again.
                if (isSpinner && position < data_Term.size()) {
                    if (data_Term.get(position).equals("全部")) {
                        termType = "";
                    } else if (data_Term.get(position).equals("上学期")) {
                        termType = "T01";
                    } else if (data_Term.get(position).equals("下学期")) {
                        termType = "T02";
                    } else {
                        termType = "";
                    }
                    mAdapter.setNewData(null);
                    mIndex = 1;
                    getData(mIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<String> adapterState = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, data_State);
        adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerState.setAdapter(adapterState);
        // Starts on index 0, 全部课程, matching the initial isFinish "0"; the listener ignores this
        // selection, so the first request is sent as "全部课程", the same label the spinner shows.
        spinnerState.setSelection(0, true);
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The four labels map in order to isFinish "0" to "3"; for example, 进行中的课程 at
                // position 2 sends "2".
                if (isSpinner && position < data_State.size()) {
                    if (data_State.get(position).equals("全部课程")) {
                        isFinish = "0";
                    } else if (data_State.get(position).equals("未开始的课程")) {
                        isFinish = "1";
                    } else if (data_State.get(position).equals("进行中的课程")) {
                        isFinish = "2";
                    } else if (data_State.get(position).equals("已完成的课程")) {
                        isFinish = "3";
                    } else {
                        isFinish = "0";
                    }
                    mAdapter.setNewData(null);
                    mIndex = 1;
                    getData(mIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Uses stored school info when there is any; otherwise it fetches the info for the account.
     * The fetched model goes straight into setSchoolData and is not saved here.
     */
    private void getMySchoolData() {
        if (EmptyUtils.isEmpty(StoredDatas.getSchoolInfo())) {
            new ApiGetMySchoolInfo().getData("A03", CommonDatas.getAccountId(), new ApiCallback<MySchoolInfoResponse>() {
                @Override
                public void onSuccess(MySchoolInfoResponse model) {
                    if (!isAdded()) return;
                    // Requires a non-empty data list whose first entry has at least one school,
                    // and whose first school has at least one class; otherwise it only shows a
                    // toast, and no course request follows.
                    if ((model.getData() == null || model.getData().size() == 0) || (model.getData().get(0).getMySchoolInfo() == null || model.getData().get(0).getMySchoolInfo().size() == 0)|| (model.getData().get(0).getMySchoolInfo().get(0) == null || model.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo() == null || model.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().size() == 0)) {
                        showToast("该账户没有有效的班级！");
                        return;
                    }
                    setSchoolData(model);
                }

                @Override
                public void onError(String msg) {
                    // On an error, it still loads the course list; with no class chosen, getData
                    // falls back to data_Class or the preview class id from CommonDatas.
                    showToast(msg);
                    getData(mIndex);
                }

                @Override
                public void onFailure() {
                    showToast("网络错误");
                    getData(mIndex);
                }
            });
        } else {
            setSchoolData(StoredDatas.getSchoolInfo());
        }
    }

    private void setSchoolData(MySchoolInfoResponse model) {
        List<String> data_Grade = new ArrayList<>();
        type_Grade = new ArrayList<>();
        data_Class = new ArrayList<>();
        // Flattens the classes of every school in the first data entry into three parallel lists.
        // For example, school A with classes (G1, 一年级, 1班, c1) and (G1, 一年级, 2班, c2), plus school
        // B with (G2, 二年级, 1班, c3), gives labels 一年级1班, 一年级2班, 二年级1班; position 2 then yields
        // ClassGrade G2 and classId c3.
        for (int i = 0; i < model.getData().get(0).getMySchoolInfo().size(); i++) {
            if (!EmptyUtils.isEmpty(model.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo())) {
                for (int j = 0; j < model.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo().size(); j++) {
                    type_Grade.add(model.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo().get(j).getClassGrade());
                    //年级名称：GradeName
                    data_Grade.add(model.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo().get(j).getGradeName() + model.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo().get(j).getClassName());
                    data_Class.add(model.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo().get(j).getClassId());
                }
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, data_Grade);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGrade.setAdapter(adapter);
        spinnerGrade.setSelection(0, true);
        spinnerGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A class change keeps termType and isFinish but clears the subject filter,
                // because the subject list is rebuilt for the new class.
                if (isSpinner) {
                    subjectType = "";
                    ClassGrade = type_Grade.get(position);
                    classId = data_Class.get(position);
                    getSubjectData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The first flattened class becomes the starting filter, and getSubjectData continues the
        // chain that loads the first page.
        ClassGrade = type_Grade.get(0);
        classId = data_Class.get(0);
        getSubjectData();
    }

    /**
     * 获取班级学生
     */
    private void getClassStu(){
        // Asks for the students of the currently selected classId; errors and failures are
        // ignored, so the stored list keeps its old value.
        new ApiGetClassStu().GetClassStu(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                classId, new ApiCallback<GetClassStuResponse>() {
            @Override
            public void onSuccess(GetClassStuResponse model) {
                // An empty response stores an empty list; otherwise, the students of the first
                // data entry are stored.
                StoredDatas.setClassStudent(model.getData().isEmpty() ? new ArrayList<GetClassStuResponse.DataBean.ClassStudentBean>() : model.getData().get(0).getClassStudent());
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onFailure() {
            }
        });
    }
    /**
     * 获取课程数据并据此初始化科目下拉框
     */
    private void getSubjectData() {
        // Uses the selected classId, or falls back to the first flattened class, or to the preview
        // class id from CommonDatas when no classes were loaded.
        String classIdStr = "";
        if (StringUtil.isEmpty(classId)) {
            classIdStr = EmptyUtils.isNotEmpty(data_Class) ? data_Class.get(0) : CommonDatas.getPreviewClassId();
        } else {
            classIdStr = classId;
        }
        // Sends the same request as getData does for page 1 with the current filters, but its
        // result only builds the subject spinner; the list itself is filled by the getData call at
        // the end of setSubjectData.
        new ApiGetClassTeachCourseInfo().getData(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getRoleType(),
                subjectType, "C01", termType, ClassGrade, isFinish, classIdStr, "20", "1",
                new ApiCallback<ClassTeachCourseInfoResponse>() {
                    @Override
                    public void onSuccess(ClassTeachCourseInfoResponse model) {
                        if (!isAdded()) return;
                        // An empty first page shows the empty view, and setSubjectData still runs,
                        // leaving only 全部 in the subject spinner.
                        if (EmptyUtils.isEmpty(model.getData()) && mIndex == 1) {
                            loadService.showCallback(EmptyCallback.class);
                            setSubjectData(model);
                        } else {
                            setSubjectData(model);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showLongToastSafe(msg);
                        // If this request fails, the subject spinner keeps its previous entries
                        // and the course list is loaded anyway.
                        mIndex = 1;
                        getData(mIndex);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showLongToastSafe(R.string.net_error);
                        mIndex = 1;
                        getData(mIndex);
                    }
                });
    }

    /**
     * The parameter hides the mIndex field, so inside the callbacks mIndex is the page that was
     * requested, and PreviewCourseFragment.this.mIndex is the field.
     */
    private void getData(int mIndex) {
        // Set before the activity check, so spinner callbacks are handled from the first call
        // onward.
        isSpinner = true;
        if (getActivity() == null) {
            return;
        }
        String classIdStr = "";
        if (StringUtil.isEmpty(classId)) {
            classIdStr = EmptyUtils.isNotEmpty(data_Class) ? data_Class.get(0) : CommonDatas.getPreviewClassId();
        } else {
            classIdStr = classId;
        }
        new ApiGetClassTeachCourseInfo().getData(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getRoleType(),
                subjectType, "C01", termType, ClassGrade, isFinish, classIdStr, "20", "" + mIndex,
                new ApiCallback<ClassTeachCourseInfoResponse>() {
                    @Override
                    public void onSuccess(ClassTeachCourseInfoResponse model) {
                        if (!isAdded()) return;
                        // An empty or null list shows the empty state on page 1 and ends loading
                        // more on a later page, so the two size()==0 checks below are never reached.
                        if (EmptyUtils.isEmpty(model.getData())) {
                            if (mSw != null && mSw.isRefreshing()) {
                                mSw.setRefreshing(false);
                            }
                            if (mIndex == 1) {
                                loadService.showCallback(EmptyCallback.class);
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                            return;
                        }
                        if ((model.getData().size() == 0) && mIndex == 1) {
                            if (mSw != null && mSw.isRefreshing()) {
                                mSw.setRefreshing(false);
                            }
                            loadService.showCallback(EmptyCallback.class);
                            return;
                        }
                        if (model.getData().size() == 0 && mIndex != 1) {
                            if (mSw != null && mSw.isRefreshing()) {
                                mSw.setRefreshing(false);
                            }
                            mAdapter.loadMoreEnd();
                            return;
                        }
                        // Page 1 replaces the list contents; a later page appends and tells the
                        // adapter the load-more step has finished.
                        if (mIndex == 1) {
                            if (mAdapter == null) {
                                mAdapter = new CourseMissionAdapter(data);
                                courseRecyclerView.setAdapter(mAdapter);
                            }
                            mAdapter.setNewData(model.getData());
                        } else {
                            mAdapter.addData(model.getData());
                            mAdapter.loadMoreComplete();
                        }
                        // Stops further load-more once the requested page reaches the response's
                        // total; for example, total "3" with page 3 ends paging.
                        if (mIndex >= Integer.valueOf(model.getTotal())) {
                            mAdapter.loadMoreEnd();
                        }
                        // Clears any loading, empty or error view left by an earlier request.
                        loadService.showSuccess();
                        if (mSw != null && mSw.isRefreshing()) {
                            mSw.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showLongToastSafe(msg);
                        // A failed first page shows the empty view. For a failed later page, the
                        // page number goes back by one, for example from 3 to 2, so the next
                        // load-more retries page 3.
                        if (mIndex == 1) {
                            loadService.showCallback(EmptyCallback.class);
                        } else {
                            PreviewCourseFragment.this.mIndex--;
                            mAdapter.loadMoreFail();
                        }
                        if (mSw != null && mSw.isRefreshing()) {
                            mSw.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showLongToastSafe(R.string.net_error);
                        // A network failure shows the error view on any page; that view's reload
                        // action restarts from page 1.
                        loadService.showCallback(NetErrorCallback.class);
                        if (mSw != null && mSw.isRefreshing()) {
                            mSw.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Builds the subject spinner from parallel label and code lists, with 全部 mapped to "" at index
     * 0. For example, a subject list of (S01, 语文) and (S02, 数学) gives labels 全部, 语文, 数学, and
     * position 2 sends subjectType S02.
     */
    private void setSubjectData(ClassTeachCourseInfoResponse model) {
        List<String> data_Subject = new ArrayList<>();
        type_Subject = new ArrayList<>();
        data_Subject.add("全部");
        type_Subject.add("");
        if (EmptyUtils.isNotEmpty(model.getData())) {
            // Only the subject list of the first course entry is read.
            for (int i = 0; i < model.getData().get(0).getSubjectTypeList().size(); i++) {
                data_Subject.add(model.getData().get(0).getSubjectTypeList().get(i).getSubject_type_name());
                type_Subject.add(model.getData().get(0).getSubjectTypeList().get(i).getSubject_type());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, data_Subject);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSubject.setAdapter(adapter);
        spinnerSubject.setSelection(0, true);
        spinnerSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isSpinner && position < type_Subject.size()) {
                    subjectType = type_Subject.get(position);
                    mAdapter.setNewData(null);
                    mIndex = 1;
                    getData(mIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Every rebuild goes back to all subjects and loads page 1 with the new filter set.
        subjectType = type_Subject.get(0);
        mIndex = 1;
        getData(mIndex);
    }

    @Override
    public void onDestroyView() {
        // Undoes the binding and EventBus registration made in onCreateView.
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any MessageEvent2 posted while this view exists reloads the list with the current filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(MessageEvent2 messageEvent2) {
        // Refetches from page 1, so the list is replaced rather than appended.
        mIndex = 1;
        getData(mIndex);
    }

    /**
     * 任务和试卷跳转
     *
     * @param eventBusMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg eventBusMsg) {
        // Code 3003 hides every fragment in the parent's child manager and opens a mission screen.
        // It passes the message object's string where the task button passes tchCourseId, along
        // with the current classId. Code 5011 expects a SwitchEvent and opens that paper's detail
        // screen; any other code is ignored.
        if (eventBusMsg.what == 3003) {
            UnfinshMissionTaskFragment missionTaskFragment = new UnfinshMissionTaskFragment("", eventBusMsg.object.toString(), classId);
            FragmentUtils.hideFragments(getParentFragment().getChildFragmentManager());
            FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), PreviewCourseFragment.this, missionTaskFragment, R.id.fl_content, false, true);
        } else if (eventBusMsg.what == 5011) {
            SwitchEvent switchEvent = (SwitchEvent) eventBusMsg.object;
            PreViewPaperDetailFragment preViewPaperDetailFragment = PreViewPaperDetailFragment.newInstance(switchEvent.duration, switchEvent.paperId, switchEvent.paperName);
            FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), PreviewCourseFragment.this, preViewPaperDetailFragment, R.id.fl_content, false, true);
        }
    }

    @Override
    public boolean onBackClick() {
        // Returns the result of FragmentUtils.dispatchBackPress for this fragment's own child
        // fragment manager.
        return FragmentUtils.dispatchBackPress(getChildFragmentManager());
    }
}
