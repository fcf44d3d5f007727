/*
 * Shows courseware packages in a paged four-column grid, filtered by a class spinner and a subject
 * spinner. onCreateView wires the views and starts a chain. getMySchoolData obtains school info,
 * either cached or fetched. setSchoolData fills the class spinner and calls getSubjectData, whose
 * result goes to setSubjectData, which fills the subject spinner and calls getWarePackage for page
 * 1. The fields classIds, gradeId, subjectType, mIndex and isSpinner are shared by every step.
 * Swipe refresh, LoadSir reload and load-more all reuse getWarePackage and differ only in how they
 * set mIndex.
 */
package com.norvario.education.preview.micro;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyPreViewMicroCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.previewapi.ApiGetClassTeachCourseInfo;
import com.norvario.education.httprequest.previewapi.ApiGetMySchoolInfo;
import com.norvario.education.httprequest.previewapi.ApiGetWarePackageByStudentAccountNo;
import com.norvario.education.httprequest.previewresponse.ClassTeachCourseInfoResponse;
import com.norvario.education.httprequest.previewresponse.GetWarePackageResponse;
import com.norvario.education.httprequest.previewresponse.MySchoolInfoResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The item click opens details through getParentFragment().getChildFragmentManager(), so this
 * fragment must be hosted inside a parent fragment.
 */
public class PreviewWarePackageFragment extends BaseFragment {

    @BindView(R.id.sw)
    SwipeRefreshLayout mSw;

    @BindView(R.id.spinner_subject)
    Spinner spinnerSubject;

    @BindView(R.id.spinner_class)
    Spinner spinner_class;

    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * Wraps mRv so that it can switch between the loading, empty and success views.
     */
    private LoadService loadService;

    private PreviewWarePackageAdapter mAdapter;
    private List<GetWarePackageResponse.DataBean> mData;
    /**
     * One-based page number. Load-more increments it; refresh, reload and spinner changes reset it
     * to 1; a failed load-more page decrements it again so that the next attempt retries the same
     * page.
     */
    private int mIndex = 1;
    /**
     * Stays null until setSubjectData runs, and is set to "" by a class switch until the new
     * subjects arrive.
     */
    private String subjectType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_ware_package_fragment, container, false);
        ButterKnife.bind(this, view);

        // The grid has four columns and getWarePackage asks for 8 items per page, so one page
        // fills two rows.
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Starts with no data; the content arrives through setNewData or addData in
        // getWarePackage.
        mAdapter = new PreviewWarePackageAdapter(null);
        mRv.setAdapter(mAdapter);
        // The page is incremented before the request is sent; the error and failure callbacks undo
        // the increment.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                getWarePackage();
            }
        }, mRv);

        // The reload handler refetches page 1 of packages only, using the current classIds and
        // subjectType; it does not reload the classes or subjects.
        loadService = LoadSir.getDefault().register(mRv, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                mIndex = 1;
                getWarePackage();
            }
        });

        // The package id and name are read from the adapter at the clicked position. The details
        // fragment is then shown in the parent's fl_content container in place of this one.
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                PreviewWarePackageDetailsFragment previewWarePackageDetailsFragment =
                        new PreviewWarePackageDetailsFragment(mAdapter.getItem(position).getPackageId(),
                                mAdapter.getItem(position).getPackageName());
                FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), PreviewWarePackageFragment.this,
                        previewWarePackageDetailsFragment, R.id.fl_content, false, true);
            }
        });

        //检索他的学校有哪些班级，获取数据
        getMySchoolData();

        // Reloads page 1 for the current class and subject. Each getWarePackage callback path
        // turns the refresh indicator off again.
        mSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIndex = 1;
                getWarePackage();
            }
        });


        return view;

    }

    /**
     * Three parallel lists indexed by class spinner position: class name, class id and class
     * grade. The same index always refers to the same class.
     */
    private ArrayList<String> type_Class, data_Class, date_Grade;

    /**
     * Uses the cached StoredDatas school info when it is non-empty. Otherwise it fetches the info
     * and checks that the first school of the first data entry has at least one class before
     * building the spinner.
     */
    private void getMySchoolData() {
        //学校信息
        if (EmptyUtils.isEmpty(StoredDatas.getSchoolInfo())) {
            new ApiGetMySchoolInfo().getData("A03", CommonDatas.getAccountId(), new ApiCallback<MySchoolInfoResponse>() {
                @Override
                public void onSuccess(MySchoolInfoResponse model) {
                    // The response can arrive after the fragment is detached, when getActivity()
                    // and getResources() used further down are no longer usable.
                    if (!isAdded()) {
                        return;
                    }
                    //获取到学校
                    if (model.getData() != null && model.getData().size() != 0
                            && model.getData().get(0).getMySchoolInfo() != null
                            && model.getData().get(0).getMySchoolInfo().size() != 0
                            && model.getData().get(0).getMySchoolInfo().get(0) != null
                            && model.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo() != null
                            && model.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().size() != 0) {
                        setSchoolData(model);

                    } else {
                        showToast("该账户没有有效的班级！");
                    }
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
     * Flattens the classes of every school in the first data entry, in order. For example, school
     * A with classes 1 and 2 followed by school B with class 3 gives spinner positions 0, 1 and 2.
     * Schools with no classes are skipped.
     */
    private void setSchoolData(MySchoolInfoResponse model) {
        type_Class = new ArrayList<>();
        data_Class = new ArrayList<>();
        date_Grade = new ArrayList<>();
        for (int i = 0; i < model.getData().get(0).getMySchoolInfo().size(); i++) {
            if (!EmptyUtils.isEmpty(model.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo())) {
                for (int j = 0; j < model.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo().size(); j++) {
                    type_Class.add(model.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo().get(j).getClassName());
                    data_Class.add(model.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo().get(j).getClassId());
                    date_Grade.add(model.getData().get(0).getMySchoolInfo().get(i).getMyClassInfo().get(j).getClassGrade());
                }
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, type_Class);
        //设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将adapter添加到spinner中
        spinner_class.setAdapter(adapter);
        spinner_class.setDropDownVerticalOffset((int) (getResources().getDimension(R.dimen.x70)));
        // The listener below acts only once isSpinner is true, and getWarePackage sets it on its
        // first call. So selection events fired before packages were first requested do not
        // refetch subjects.
        spinner_class.setSelection(0, true);    //设置默认选中项
        spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // 切换班级后重新获取科目
                if (isSpinner) {
                    // A class switch clears the subject and reloads the subjects for the new
                    // class. The packages then load through setSubjectData.
                    subjectType = "";
                    classId = data_Class.get(arg2);
                    gradeId = date_Grade.get(arg2);
                    getSubjectData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Position 0 is the initial choice, so its subjects are fetched directly instead of
        // waiting for a listener call.
        classId = data_Class.get(0);
        gradeId = date_Grade.get(0);
        getSubjectData();
    }

    /**
     * classId and gradeId hold the chosen class. classIds is the value actually sent to both the
     * subject and the package requests.
     */
    private String classId = "";
    private String gradeId = "";
    private String classIds = "";

    /**
     * classIds resolves to classId when set, otherwise to the first flattened class, otherwise to
     * CommonDatas.getPreviewClassId(). getWarePackage reuses this value later.
     */
    private void getSubjectData() {
        classIds = "";
        if (StringUtil.isEmpty(classId)) {
            if (EmptyUtils.isNotEmpty(data_Class)) {
                classIds = data_Class.get(0);
            } else {
                classIds = CommonDatas.getPreviewClassId();
            }
        } else {
            classIds = classId;
        }
        //老师班级链接的科目,
        new ApiGetClassTeachCourseInfo().getData(
                CommonDatas.getAccountId(),
                CommonDatas.getPreviewSchoolId(),
                CommonDatas.getRoleType(),
                "",
                "C01",
                "",
                gradeId,            //班级年级
                "0",
                classIds,
                "20",
                "1",
                new ApiCallback<ClassTeachCourseInfoResponse>() {
                    @Override
                    public void onSuccess(ClassTeachCourseInfoResponse model) {
                        if (!isAdded()) {
                            return;
                        }
                        // With no subjects, the empty view is shown and no package request is
                        // made, so subjectType keeps its previous value.
                        if (EmptyUtils.isEmpty(model.getData())
                                || EmptyUtils.isEmpty(model.getData().get(0).getSubjectTypeList())) {
                            loadService.showCallback(EmptyPreViewMicroCallback.class);
                            LogUtils.files("找不到课程信息");
                            return;
                        }
                        setSubjectData(model);
                    }

                    @Override
                    public void onError(String msg) {
                        // On error or failure only a toast appears; the load state is left as it
                        // was.
                        ToastUtils.showLongToastSafe(msg);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showLongToastSafe(R.string.net_error);
                    }
                }
        );
    }

    private ArrayList<String> type_Subject;
    /**
     * False until the first getWarePackage call; it gates both spinner listeners.
     */
    private boolean isSpinner = false;

    /**
     * type_SubjectName feeds the spinner, and type_Subject holds the matching subject codes at the
     * same positions.
     */
    private void setSubjectData(ClassTeachCourseInfoResponse model) {
        ArrayList<String> type_SubjectName = new ArrayList<>();
        type_Subject = new ArrayList<>();
        for (int i = 0; i < model.getData().get(0).getSubjectTypeList().size(); i++) {
            type_SubjectName.add(model.getData().get(0).getSubjectTypeList().get(i).getSubject_type_name());
            type_Subject.add(model.getData().get(0).getSubjectTypeList().get(i).getSubject_type());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, type_SubjectName);
        //设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将adapter添加到spinner中
        spinnerSubject.setAdapter(adapter);
        spinnerSubject.setDropDownVerticalOffset((int) (getResources().getDimension(R.dimen.x70)));
        spinnerSubject.setSelection(0, true);    //设置默认选中项
        spinnerSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // 切换科目后重新加载第一页微课包
                if (isSpinner && arg2 < type_Subject.size()) {
                    subjectType = type_Subject.get(arg2);
                    mIndex = 1;
                    getWarePackage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The first subject is the default, and page 1 is loaded directly.
        subjectType = type_Subject.get(0);
        mIndex = 1;
        getWarePackage();
    }

    /**
     * Requests page mIndex with 8 items per page for classIds and subjectType.
     */
    private void getWarePackage() {
        isSpinner = true;
        new ApiGetWarePackageByStudentAccountNo().getData(CommonDatas.getAccountId(), classIds, subjectType, 8, mIndex, new ApiCallback<GetWarePackageResponse>() {
            @Override
            public void onSuccess(GetWarePackageResponse model) {
                if (!isAdded()) {
                    return;
                }
                //无数据 空页面
                if (EmptyUtils.isEmpty(model.getData())) {
                    // An empty later page means there is no more data, so load-more ends. An empty
                    // first page shows the empty view instead.
                    if (mIndex > 1) {
                        mAdapter.loadMoreEnd(true);
                    } else {
                        loadService.showCallback(EmptyPreViewMicroCallback.class);
                    }
                    if (mSw != null && mSw.isRefreshing()) {
                        mSw.setRefreshing(false);
                    }
                    return;
                }

                // mData holds only the most recently received page, not the whole list.
                mData = model.getData();

                // Page 1 replaces the adapter content. Later pages are appended and the pending
                // load-more is completed.
                if (mIndex == 1) {
                    mAdapter.setNewData(mData);
                } else {
                    mAdapter.addData(mData);
                    mAdapter.loadMoreComplete();
                }

                // Total is parsed as an integer and compared with the page index. With total "3",
                // pages 1 and 2 leave load-more open and page 3 ends it.
                if (mIndex >= (Integer.parseInt(model.getTotal()))) {
                    mAdapter.loadMoreEnd(true);
                }

                // Takes the grid out of a loading or empty view that a reload or an earlier empty
                // result left showing.
                loadService.showSuccess();

                if (mSw != null && mSw.isRefreshing()) {
                    mSw.setRefreshing(false);
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                // The page is stepped back so that the load-more retry asks for the same page. On
                // page 1 the empty view covers the grid.
                if (mIndex > 1) {
                    mIndex--;
                    mAdapter.loadMoreFail();
                } else {
                    loadService.showCallback(EmptyPreViewMicroCallback.class);
                }
                if (mSw != null && mSw.isRefreshing()) {
                    mSw.setRefreshing(false);
                }
            }

            @Override
            public void onFailure() {
                // Same handling as onError, but without a toast message.
                if (mIndex > 1) {
                    mIndex--;
                    mAdapter.loadMoreFail();
                } else {
                    loadService.showCallback(EmptyPreViewMicroCallback.class);
                }
                if (mSw != null && mSw.isRefreshing()) {
                    mSw.setRefreshing(false);
                }
            }
        });

    }
}
