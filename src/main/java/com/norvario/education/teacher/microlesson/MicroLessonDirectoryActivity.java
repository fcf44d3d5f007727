/*
 * Shows a teacher's micro-course packages for one school, grade and subject as a paged four-column
 * grid, and lets the teacher create, rename, share, delete, search and open them. On creation it
 * fetches the account's school info, then fills three cascading spinners: picking a school
 * rebuilds the grade spinner, picking a grade rebuilds the subject spinner, and picking a subject
 * requests page 1 of packages. Every package request reads the shared fields subject, ClassGrade
 * and mIndex, so the spinners must set them before the request is sent. Create, rename, share and
 * delete each call a server API and then fetch the list again. An event bus message also triggers
 * a reload.
 */
package com.norvario.education.teacher.microlesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyMicroCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.microapi.ApiAddMicroCoursePackage;
import com.norvario.education.httprequest.microapi.ApiDelMicroCoursePackage;
import com.norvario.education.httprequest.microapi.ApiGetMicroCoursePackageList;
import com.norvario.education.httprequest.microapi.ApiModiftyMicroCourseMultiple;
import com.norvario.education.httprequest.microapi.ApiModiftyMicroCoursePackage;
import com.norvario.education.httprequest.microresponse.GetMicroCoursePackageList;
import com.norvario.education.httprequest.previewapi.ApiGetMySchoolInfo;
import com.norvario.education.httprequest.previewresponse.MySchoolInfoResponse;
import com.norvario.education.student.adapter.GridItemDecoration;
import com.norvario.education.teacher.adapter.FileViewAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.AddFileDialog;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.MicroShareDialog;
import com.norvario.education.view.ModifyFileDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Needs initView to run before any list request, because request callbacks use fileViewAdapter and
 * loadService, which initView creates.
 */
public class MicroLessonDirectoryActivity extends BaseActivity {

    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.spinner_school)
    Spinner spinnerSchool;
    @BindView(R.id.spinner_grade)
    Spinner spinnerGrade;
    @BindView(R.id.spinner_subject)
    Spinner spinner_subject;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.ed_service)
    EditText ed_service;
    /**
     * Holds the rows as package beans; item-child clicks read the package name, id, class ids and
     * resource count back from it by position.
     */
    private FileViewAdapter fileViewAdapter;

    /**
     * Stays false until the first package-list request is sent, so the spinner listeners ignore
     * any selection that arrives before the initial cascade has reached a subject.
     */
    private boolean isSpinner = false;

    private List<File> data;
    private ArrayAdapter<String> subject_adapter;
    private int subjectPosition;
    private String endpoint;

    /**
     * Grade code of the selected grade, sent with list, create and rename requests and passed on
     * to the record list screen.
     */
    private String ClassGrade;
    private String subject;
    /**
     * Subject names and subject codes are parallel lists with the same index, rebuilt whenever a
     * grade is picked, and both are handed to the rename dialog.
     */
    private ArrayList<String> data_Subject;
    private ArrayList<String> type_Subject;
    private ArrayList<String> data_Grade;
    private ArrayList<String> type_Grade;
    /**
     * School ids as strings, in the same flattened order as the school spinner entries.
     */
    private ArrayList<String> type_School;
    /**
     * For each flattened school entry, the index of the data bean it came from.
     */
    private ArrayList<Integer> poi_School;

    /**
     * Package names and ids rebuilt from all packages shown in the grid, and passed to the record
     * list screen as its package choices.
     */
    private ArrayList<String> packageList;
    private ArrayList<Integer> packageIdList;
    /**
     * The page most recently returned by the server, not the whole list shown in the grid.
     */
    private List<GetMicroCoursePackageList.DataBean> mData;
    private LoadService loadService;
    /**
     * One-based page number for package requests; set to 1 for a new filter, reload, search or
     * change to a package, and raised by load-more.
     */
    private int mIndex = 1;
    /**
     * Keyword of the request that fetched page 1, reused by load-more.
     */
    private String mKeyword = "";
    /**
     * Raised with every page-1 request; responses from an older sequence are ignored.
     */
    private int mRequestSeq;
    /**
     * Classes of the selected subject, offered as share targets in the share dialog.
     */
    private List<MySchoolInfoResponse.DataBean.SchoolListBean.ClassGradeListBean.SubjectListBean.ClassListBean> classList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_lesson_directory);
        ButterKnife.bind(this);
        // Registration is paired with unregister in onDestroy so that 4001 messages reach only a
        // live activity.
        EventBus.getDefault().register(this);
        // Makes sure the local folders under external storage exist before any screen reached from
        // here uses them.
        FileUtils.createOrExistsDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//微课视频/");
        FileUtils.createOrExistsDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//临时文件/");
        FileUtils.createOrExistsDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//micro/");
        // initView comes first because getMySchoolInfo ends in a list request that needs the
        // adapter and load service.
        initView();
        getMySchoolInfo();

    }

    /**
     * Loads the account's schools and starts the spinner cascade. An empty result or a server
     * error closes the screen, while a network failure only shows a toast and leaves the screen
     * open with empty spinners.
     */
    private void getMySchoolInfo() {
        new ApiGetMySchoolInfo().getData("A02", CommonDatas.getAccountId(), new ApiCallback<MySchoolInfoResponse>() {
            @Override
            public void onSuccess(MySchoolInfoResponse model) {
                if (EmptyUtils.isEmpty(model.getData())) {
                    showToast("该账户没有有效的班级！");
                    finish();
                    return;
                }
                // Only the first data entry is checked for schools before the cascade starts.
                if (EmptyUtils.isEmpty(model.getData().get(0).getSchoolList())) {
                    showToast("该账户没有有效的班级！");
                    finish();
                    return;
                }
                setSchoolData(model.getData());

            }

            // A server-side error ends the activity, because nothing can be shown without school
            // data.
            @Override
            public void onError(String msg) {
                showToast(msg);
                finish();
            }

            @Override
            public void onFailure() {
                showToast("网络错误");
            }
        });
    }

    @Override
    public void initView() {
        // The grid has four columns, and the item decoration is given the same count so spacing
        // matches the layout.
        GridLayoutManager manager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRv.addItemDecoration(new GridItemDecoration(0, 4));
        mRv.setLayoutManager(manager);
        fileViewAdapter = new FileViewAdapter(null);
        mRv.setAdapter(fileViewAdapter);

        // The child-view id decides the action: share, rename, delete, or open the package's
        // recordings.
        mRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_shared) {
                    // The dialog lists the selected subject's classes and starts with the
                    // package's current class ids. On confirm, the package's name and id and the
                    // chosen class id go to shareMicro.
                    final MicroShareDialog shareDialog = new MicroShareDialog(MicroLessonDirectoryActivity.this);
                    shareDialog.setTitle("微课共享").setPositive("确定")
                            .setNegtive("取消").setData(classList)
                            .setClassList(fileViewAdapter.getItem(position).getClassIdList())
                            .setOnClickBottomListener(new MicroShareDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            MobclickAgent.onEvent(getApplicationContext(), "micro_package_share");
                            shareMicro(fileViewAdapter.getItem(position).getPackageName(), fileViewAdapter.getItem(position).getPackageId(), shareDialog.getClassId());
                            shareDialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            shareDialog.dismiss();
                        }
                    }).show();
                } else if (view.getId() == R.id.iv_modify) {
                    // The rename dialog also receives the grade and subject lists and the current
                    // subject index, so the package's subject and grade can be changed along with
                    // its name.
                    final ModifyFileDialog dialog = new ModifyFileDialog(MicroLessonDirectoryActivity.this);
                    dialog.setTitle("修改名称").setPositive("确定")
                            .setNegtive("取消").setDataSubject(data_Subject).setTypeSubject(type_Subject)
                            .setDataGrade(data_Grade).setTypeGrade(type_Grade)
                            .setSubjectPosition(subjectPosition)
                            .setName(fileViewAdapter.getItem(position).getPackageName())
                            .setOnClickBottomListener(new ModifyFileDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            if (StringUtil.isEmpty(dialog.getName())) {
                                showToast("请输入名称！");
                                return;
                            }
                            MobclickAgent.onEvent(getApplicationContext(), "micro_package_motify");
                            // The package's existing class ids are sent unchanged, so renaming
                            // keeps its sharing.
                            modiftyMicro(dialog.getName(), fileViewAdapter.getItem(position).getPackageId(), dialog.getSubjectType(), dialog.getClassGrade(), fileViewAdapter.getItem(position).getClassIdList());
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (view.getId() == R.id.iv_delete) {
                    final CollectDialog collectDialog = new CollectDialog(MicroLessonDirectoryActivity.this);
                    collectDialog.setSingle(false).setTitle("删除微课包").setMessage("是否删除微课包：" + fileViewAdapter.getItem(position).getPackageName() + "?")
                            .setPositive("确定")
                            .setNegtive("取消")
                            .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    // A package is deleted only when it holds no resources.
                                    // Otherwise a toast asks the user to empty it first, and the
                                    // dialog closes either way.
                                    if (fileViewAdapter.getItem(position).getResourceCount() == 0) {
                                        MobclickAgent.onEvent(getApplicationContext(), "micro_package_delete");
                                        deleteMicro(fileViewAdapter.getItem(position).getPackageId(), position);
                                    } else {
                                        showToast("请先删除该微课包里面的所有微课！");
                                    }
                                    collectDialog.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    collectDialog.dismiss();
                                }
                            }).show();

                } else if (view.getId() == R.id.tv_name) {
                    // Opens the record list for this package, passing the current filter and the
                    // package lists of all packages in the grid.
                    MobclickAgent.onEvent(getApplicationContext(), "micro_list_view");
                    Intent intent = new Intent(MicroLessonDirectoryActivity.this, MicroLessonRecordListActivity.class);
                    intent.putExtra("packageId", fileViewAdapter.getItem(position).getPackageId());
                    intent.putExtra("packageList", packageList);
                    intent.putExtra("packageIdList", packageIdList);
                    intent.putExtra("ClassGrade", ClassGrade);
                    intent.putExtra("subject", subject);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // Each load-more request asks for the next page with the keyword that fetched page 1.
        fileViewAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                getMicroCoursePackageList(mKeyword);
            }
        }, mRv);

        // Wraps the grid in a load-state view. Its reload shows the loading state and fetches page
        // 1 again.
        loadService = LoadSir.getDefault().register(mRv, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                mIndex = 1;
                getMicroCoursePackageList("");
            }
        });

        ed_service.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs a search either on the keyboard's send action or on a physical Enter key; a
                // null event means the action came from the soft keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // hide input method
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A search always starts again from page 1. The keyword is kept for the pages
                    // that load-more fetches after it.
                    mIndex = 1;
                    getMicroCoursePackageList(ed_service.getText().toString());
                    MobclickAgent.onEvent(getApplicationContext(), "micro_package_search");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Flattens the schools of every data entry into one spinner list, with parallel lists for
     * school id and owning entry index. It then selects the first school, stores its id globally
     * and builds its grade spinner at once, without waiting for the spinner callback.
     */
    private void setSchoolData(final List<MySchoolInfoResponse.DataBean> data) {
        ArrayList<String> list1 = new ArrayList<>();
        type_School = new ArrayList<>();
        poi_School = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getSchoolList().size(); j++) {
                list1.add(data.get(i).getSchoolList().get(j).getSchoolName());
                type_School.add(data.get(i).getSchoolList().get(j).getSchoolId() + "");
                // For example, two entries with two schools and one school give poi_School = [0,
                // 0, 1].
                poi_School.add(i);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, list1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSchool.setAdapter(adapter);
        spinnerSchool.setSelection(0, true);
        spinnerSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position check guards against a callback arriving for an index beyond the
                // current id list.
                if (isSpinner && position < type_School.size()) {
                    CommonDatas.setBelongSchoolId(type_School.get(position));
                    // Grades come from the school at this flattened position, looked up within the
                    // entry it came from.
                    setGradeData(data.get(poi_School.get(position)).getSchoolList().get(position - poi_School.indexOf(poi_School.get(position))).getClassGradeList());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The cascade needs at least one school here, which the two empty checks in
        // getMySchoolInfo give.
        CommonDatas.setBelongSchoolId(type_School.get(0));
        setGradeData(data.get(poi_School.get(0)).getSchoolList().get(0).getClassGradeList());
    }

    /**
     * Fills grade codes and names in parallel, selects the first grade and builds its subject
     * spinner directly. This assumes the school has at least one grade, since get(0) would throw
     * on an empty list.
     */
    private void setGradeData(final List<MySchoolInfoResponse.DataBean.SchoolListBean.ClassGradeListBean> classGradeList) {
        data_Grade = new ArrayList<>();
        type_Grade = new ArrayList<>();
        for (int i = 0; i < classGradeList.size(); i++) {
            type_Grade.add(classGradeList.get(i).getClassGrade());
            data_Grade.add(classGradeList.get(i).getClassGradeName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, data_Grade);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGrade.setAdapter(adapter);
        spinnerGrade.setSelection(0, true);
        spinnerGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isSpinner && position < type_Grade.size()) {
                    // The grade code is stored before the subjects are rebuilt, because the
                    // subject step's list request reads ClassGrade.
                    ClassGrade = type_Grade.get(position);
                    setSubjectData(classGradeList.get(position).getSubjectList());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The initial grade is set here rather than by the listener, which may be gated by
        // isSpinner.
        ClassGrade = classGradeList.get(0).getClassGrade();
        setSubjectData(classGradeList.get(0).getSubjectList());
    }

    /**
     * Fills subject names and codes, selects the first subject and requests page 1 for it.
     * Selecting a different subject later updates classList, subject and subjectPosition and then
     * reloads from page 1. The grade must have at least one subject for get(0) to succeed.
     */
    private void setSubjectData(final List<MySchoolInfoResponse.DataBean.SchoolListBean.ClassGradeListBean.SubjectListBean> subjectList) {
        data_Subject = new ArrayList<>();
        type_Subject = new ArrayList<>();
        for (int i = 0; i < subjectList.size(); i++) {
            data_Subject.add(subjectList.get(i).getSubjectName());
            type_Subject.add(subjectList.get(i).getSubjectType());
        }
        subject_adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, data_Subject);
        subject_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_subject.setAdapter(subject_adapter);
        spinner_subject.setSelection(0, true);
        spinner_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isSpinner && position < type_Subject.size()) {
                    classList = subjectList.get(position).getClassList();
                    subject = type_Subject.get(position);
                    subjectPosition = position;
                    mIndex = 1;
                    getMicroCoursePackageList("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // These three fields must be set before the request below, which reads subject.
        classList = subjectList.get(0).getClassList();
        subjectPosition = 0;
        subject = type_Subject.get(0);
        mIndex = 1;
        getMicroCoursePackageList("");
    }

    /**
     * Rebinds the subject spinner to the current data_Subject and type_Subject lists, selects
     * index 0 and requests page 1. It does not read its list_subject argument, and it leaves
     * classList as it is.
     */
    private void spinnerInitSubject(List<MySchoolInfoResponse.DataBean.MySchoolInfoBean.MyClassInfoBean.TeacherInfoBean> list_subject) {
        subject_adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, data_Subject);
        subject_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_subject.setAdapter(subject_adapter);
        spinner_subject.setSelection(0, true);
        spinner_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isSpinner && position < type_Subject.size()) {
                    subject = type_Subject.get(position);
                    subjectPosition = position;
                    mIndex = 1;
                    getMicroCoursePackageList("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        subjectPosition = 0;
        subject = type_Subject.get(0);
        mIndex = 1;
        getMicroCoursePackageList("");
    }

    /**
     * Requests one page of eight packages for the stored subject and grade. Page 1 replaces the
     * grid contents and later pages are appended.
     */
    private void getMicroCoursePackageList(String Keyword) {
        // Setting this here is what enables the spinner listeners from the first request on.
        isSpinner = true;
        if (mIndex == 1) {
            mKeyword = Keyword;
            mRequestSeq++;
        }
        final int requestSeq = mRequestSeq;
        final int page = mIndex;
        new ApiGetMicroCoursePackageList().getData(CommonDatas.getAccountId(), Keyword, subject, ClassGrade, 8, mIndex, new ApiCallback<GetMicroCoursePackageList>() {
            @Override
            public void onSuccess(GetMicroCoursePackageList model) {
                if (requestSeq != mRequestSeq) {
                    return;
                }
                // An empty page on any request, including a load-more page, switches the view to
                // the empty state.
                if (EmptyUtils.isEmpty(model.getData())) {
                    loadService.showCallback(EmptyMicroCallback.class);
                    return;
                }
                mData = model.getData();
                if (page == 1) {
                    fileViewAdapter.setNewData(mData);
                } else {
                    fileViewAdapter.addData(mData);
                    fileViewAdapter.loadMoreComplete();
                }
                // Load-more stops once the page index reaches the server's total. For example,
                // with total "3", the third page turns off further loading. A total that is not
                // numeric would make Integer.valueOf throw.
                if (mIndex >= Integer.valueOf(model.getTotal())) {
                    fileViewAdapter.loadMoreEnd();
                }
                loadService.showSuccess();

                // Rebuilt on every successful page from all packages now in the grid.
                packageList = new ArrayList<>();
                packageIdList = new ArrayList<>();
                for (int i = 0; i < fileViewAdapter.getData().size(); i++) {
                    packageList.add(fileViewAdapter.getData().get(i).getPackageName());
                    packageIdList.add(fileViewAdapter.getData().get(i).getPackageId());
                }
            }

            @Override
            public void onError(String msg) {
                if (requestSeq != mRequestSeq) {
                    return;
                }
                showToast(msg);
                if (page > 1) {
                    mIndex--;
                    fileViewAdapter.loadMoreFail();
                    return;
                }
                loadService.showCallback(EmptyMicroCallback.class);
            }

            @Override
            public void onFailure() {
                if (requestSeq != mRequestSeq) {
                    return;
                }
                if (page > 1) {
                    mIndex--;
                    fileViewAdapter.loadMoreFail();
                    return;
                }
                loadService.showCallback(EmptyMicroCallback.class);
            }
        });
    }

    /**
     * Joins the class ids with "|", so [3, 7, 12] becomes "3|7|12" once the trailing bar is cut
     * off. A null or empty list sends "".
     */
    private void modiftyMicro(String packageName, int packageId, String subjectType, String classGrade, List<Integer> classList) {
        String strClassList = "";
        if (EmptyUtils.isNotEmpty(classList)) {
            for (int i = 0; i < classList.size(); i++) {
                strClassList += String.valueOf(classList.get(i)) + "|";
            }
            // Removes the trailing "|" left by the loop; this runs only when at least one id was
            // appended.
            strClassList = strClassList.substring(0, strClassList.length() - 1);
        }
        new ApiModiftyMicroCourseMultiple().modifty(CommonDatas.getAccountId(), packageId, packageName, subjectType, classGrade, strClassList, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                mIndex = 1;
                getMicroCoursePackageList("");
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Sends the package's name and id with the chosen class id. On success it shows a toast and
     * refetches page 1.
     */
    private void shareMicro(String packageName, int packageId, String classId) {
        new ApiModiftyMicroCoursePackage().modifty(CommonDatas.getAccountId(), packageId, packageName, classId, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                ToastUtils.showShortToast("操作成功！");
                mIndex = 1;
                getMicroCoursePackageList("");
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * On success it removes the row at the clicked position from the adapter's list, resets to
     * page 1 and requests a new list. It then notifies the adapter, so the row disappears before
     * the server's page arrives.
     */
    private void deleteMicro(int packageId, final int position) {
        new ApiDelMicroCoursePackage().delete(CommonDatas.getAccountId(), packageId, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                // position is the index from the click that opened the dialog, so the list is
                // assumed not to have changed since then.
                fileViewAdapter.getData().remove(position);
                mIndex = 1;
                getMicroCoursePackageList("");
                fileViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Back closes the screen. Add opens a dialog, which refuses an empty name and otherwise
     * creates a package for the current subject and grade.
     */
    @OnClick({R.id.ll_back, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_add:
                final AddFileDialog dialog = new AddFileDialog(this);
                dialog.setTitle("新建微课包").setPositive("创建")
                        .setNegtive("取消").setOnClickBottomListener(new AddFileDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        if (StringUtil.isEmpty(dialog.getName())) {
                            Toast.makeText(MicroLessonDirectoryActivity.this, "请输入微课包名称", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        AddMicroCoursePackage(dialog.getName());
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    // 4001: a micro course package was added elsewhere, reload the first page
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg){
        // Any other message code is ignored.
        if(msg.what == 4001){
            mIndex = 1;
            getMicroCoursePackageList("");
        }
    }


    private void AddMicroCoursePackage(String packageName) {
        // The new package uses the currently selected subject and grade and an empty class-id
        // string. On success the list is refetched from page 1.
        new ApiAddMicroCoursePackage().add(CommonDatas.getAccountId(), packageName, subject, ClassGrade, "", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                mIndex = 1;
                getMicroCoursePackageList("");
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy keeps the event bus from holding the destroyed
        // activity or delivering 4001 to it.
        EventBus.getDefault().unregister(this);
    }

}
