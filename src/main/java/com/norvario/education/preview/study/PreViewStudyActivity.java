/*
 * Shows a paged list of self-study tasks filtered by school stage, grade, subject and term, which
 * the user picks through four spinners whose current codes live in shared fields. Setup runs as a
 * chain: onCreate calls initSpinnerData, which fills the stage spinner and calls setGradeSpinner,
 * which fills grades and requests subjects from the server. When that reply arrives,
 * setSubjectType fills the subject and term spinners and loads page 1 through getData. Later
 * filter changes, scrolling to the end and MessageShopEvent all call getData again. Task rows can
 * resume a task, show its answers, or create a new task through getDefaultConfig and then
 * addShelfLeanTask.
 */
package com.norvario.education.preview.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.norvario.education.callback.EmptyStudyCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.previewapi.ApiAddShelfLeanTask;
import com.norvario.education.httprequest.previewapi.ApiGetDefaultConfig;
import com.norvario.education.httprequest.previewapi.ApiGetSelfLeaning;
import com.norvario.education.httprequest.previewapi.ApiGetSubjectType;
import com.norvario.education.httprequest.previewapi.GetSelfLeaningResponse;
import com.norvario.education.httprequest.previewresponse.AddShelfLeanTaskResponse;
import com.norvario.education.httprequest.previewresponse.GetDefaultConfigResponse;
import com.norvario.education.httprequest.previewresponse.GetSubjectTypeResponse;
import com.norvario.education.shop.MessageShopEvent;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.CustomToast;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 边学边练
 */

public class PreViewStudyActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.spinner_subject)
    Spinner spinnerSubject;
    @BindView(R.id.spinner_term)
    Spinner spinnerTerm;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.spinner_paragraph)
    Spinner spinnerParagraph;
    @BindView(R.id.spinner_grade)
    Spinner spinnerGrade;
    @BindView(R.id.ll_learning_study)
    LinearLayout llLearningStudy;
    @BindView(R.id.ll_learning_tese)
    LinearLayout llLearningTese;

    /**
     * getData replaces this with a fresh empty adapter when a result has no data, so later code
     * that reads the field gets that replacement.
     */
    private PreViewStudyAdapter mAdapter;
    /**
     * data_Subject and type_Subject are parallel lists: index i holds the label and the code of
     * the same server entry, and a spinner position indexes both.
     */
    private ArrayList<String> data_Subject;//科目名称
    private ArrayList<String> data_Term;//学期名称
    private ArrayList<String> type_Subject;//科目类型
    private ArrayList<String> data_Paragraph;//学段名称
    /**
     * data_Grade and type_Grade are parallel in the same way and are rebuilt by every
     * setGradeSpinner call.
     */
    private ArrayList<String> data_Grade;//年级名称
    private ArrayList<String> type_Grade;//年级类型

    /**
     * ClassGrade, subjectType and termType are the current filter codes; getData and
     * addShelfLeanTask send them, and the navigation extras pass them on.
     */
    private String ClassGrade = "";//年级类型
    private String subjectType = "";
    private String subjectName = "";
    /**
     * The value read from the intent in onCreate overwrites this default.
     */
    private String paragraphType = "Y01";
    private String classGradeName = "";//年级名称
    /**
     * The term spinner selects this position when it is built; 0 means T01 and 1 means T02.
     */
    private int timeIndex = 0;//时间显示下标
    private String termType = "";//上下学期判断标识
    /**
     * 1-based page number. Every filter change resets it to 1, and the load-more listener
     * increments it.
     */
    private int mIndex = 1;
    private List<GetSelfLeaningResponse.DataBean> mData;
    private LoadService loadService;
    /**
     * Built in getData from classGradeName and subjectName. It stays empty until the first
     * non-empty page arrives.
     */
    private String titleName = "";//appBar上展示的title
    /**
     * Only a getData callback sets this to true, and only the stage listener sets it to false. The
     * grade, subject and term listeners ignore selections while it is false, so selections made
     * during setup do not start extra loads.
     */
    private boolean isSpinner = false;//spinner初始化时不执行onItemSelected函数，之后执行
    /**
     * Remains 0 until getDefaultConfig succeeds; the extras sent to the test and study screens
     * carry whatever value it holds at that moment.
     */
    private int defaultStudentNo;//用户默认配置

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);
        // initSpinnerData calls equals on this value, so the launching intent must supply it.
        paragraphType=getIntent().getStringExtra("paragraphType");
        ButterKnife.bind(this);
        // Needed for onEvent; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        mRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Starts with no rows; getData fills it once the subject request has finished.
        mAdapter = new PreViewStudyAdapter(null);
        mRv.setAdapter(mAdapter);

        mRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
                // The row's fields are read before the switch, so all three buttons work from the
                // same task record.
                GetSelfLeaningResponse.DataBean mItem = mAdapter.getItem(position);
                String taskId = mItem.getTask_id() + "";//任务ID
                String taskType = mItem.getTast_type();
                String tchCourseId = mItem.getTch_course_id() + "";//课程ID
                String isFinished = mItem.getIs_finish();
                String testPaperId = mItem.getTest_paper_id() + "";//试卷ID
                String tastOrigin = mItem.getTast_origin();
                String classId = mItem.getClass_id() + "";//班级号
                switch (view.getId()) {
                    //继续答题
                    case R.id.tv_continue:
                        MobclickAgent.onEvent(getApplicationContext(), "preview_study_continue");
                        // Resumes an existing task and passes along the item's own finish flag
                        // together with the screen's current filters.
                        PreviewStudyAnswerPaperActivity.newIntent(PreViewStudyActivity.this, taskId, tchCourseId,
                                isFinished, taskType, subjectType, termType, ClassGrade, titleName);
                        break;
                    //完整答案
                    case R.id.tv_complete:
                        MobclickAgent.onEvent(getApplicationContext(), "preview_study_complete");
                        PreviewStudyAfterAnswerActivity.newIntent(PreViewStudyActivity.this, taskId, testPaperId, tchCourseId, titleName, ClassGrade, subjectType);
                        break;
                    //再次学习
                    case R.id.tv_again:
                        MobclickAgent.onEvent(getApplicationContext(), "preview_study_again");
                        // Makes two requests in sequence: addShelfLeanTask runs only after the
                        // config reply has a non-empty data list.
                        getDefaultConfig(tchCourseId, testPaperId, taskType, tastOrigin, classId);
                        break;
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // LoadSir shows its empty and error pages over mRv. Its reload action opens the
        // learning-test screen with the same extras as the ll_learning_tese button; it does not
        // refetch the list.
        loadService = LoadSir.getDefault().register(mRv, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "preview_study_to_text");
                Intent intent = new Intent(PreViewStudyActivity.this, PreViewLearningTestActivity.class);
                intent.putExtra("termType", termType);
                intent.putExtra("subjectType", subjectType);
                intent.putExtra("ClassGrade", ClassGrade);
                intent.putExtra("paragraphType", paragraphType);
                intent.putExtra("defaultStudentNo",defaultStudentNo);
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page; getData appends it because the index is then greater
                // than 1.
                mIndex++;
                getData(mIndex);
            }
        }, mRv);
        // Starts the setup chain; the first list load happens only after the asynchronous subject
        // request returns.
        initSpinnerData();
    }

    /**
     * 获取用户默认配置
     *
     * @param classId     班级号
     * @param tastOrigin  任务来源
     * @param taskType    任务类型
     * @param testPaperId 试卷ID
     * @param tchCourseId 教材ID
     */
    private void getDefaultConfig(final String tchCourseId, final String testPaperId,
                                  final String taskType, final String tastOrigin, final String classId) {
        // The grade, subject and term follow the spinner selections, as the task created from
        // this config does. Empty data, errors and failures all end silently, and no task is created.
        new ApiGetDefaultConfig().getDefaultConfig(CommonDatas.getAccountId(),
                CommonDatas.getPreviewSchoolId(), ClassGrade, subjectType, termType,
                new ApiCallback<GetDefaultConfigResponse>() {
                    @Override
                    public void onSuccess(GetDefaultConfigResponse model) {
                        if (EmptyUtils.isEmpty(model.getData())){
                            return;
                        }
                        // Only the first config entry is used. It is stored in the field so that
                        // later navigation extras carry it.
                        defaultStudentNo=model.getData().get(0).getDefaultStudentNo();
                        addShelfLeanTask(defaultStudentNo,tchCourseId,testPaperId,taskType,tastOrigin,classId);
                    }

                    @Override
                    public void onError(String msg) {}

                    @Override
                    public void onFailure() {}
                });
    }

    /**
     * 创建任务
     *
     * @param classId     班级号
     * @param tastOrigin  任务来源
     * @param taskType    任务类型
     * @param testPaperId 试卷ID
     * @param tchCourseId 教材ID
     */
    private void addShelfLeanTask(int studentNo, String tchCourseId, String testPaperId, final String taskType,
                                  String tastOrigin, String classId) {
        // The account id is sent in both the first and third positions. The grade, subject and
        // term come from the fields as they stand when the call is made.
        new ApiAddShelfLeanTask().addShelfLeanTask(CommonDatas.getAccountId(),
                CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), "" + studentNo,
                tchCourseId, testPaperId, ClassGrade, subjectType, termType, taskType, tastOrigin, classId,
                new ApiCallback<AddShelfLeanTaskResponse>() {
                    @Override
                    public void onSuccess(AddShelfLeanTaskResponse model) {
                        // With an empty reply, no toast is shown and no navigation happens.
                        if (EmptyUtils.isEmpty(model.getData())){
                            return;
                        }
                        CustomToast.makeText(PreViewStudyActivity.this, "创建成功!", R.mipmap.icon_success,
                                Toast.LENGTH_SHORT).show();
                        // The literal "S02" takes the argument position where the continue path
                        // passes the item's finish flag. The task and course ids come from the
                        // first returned entry.
                        PreviewStudyAnswerPaperActivity.newIntent(PreViewStudyActivity.this, "" + model.getData().get(0).getTaskId(),
                                "" + model.getData().get(0).getTchCourseId(), "S02", taskType, subjectType, termType, ClassGrade, titleName);
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFailure() {}
                });

    }

    @SuppressWarnings({"ConstantConditions", "NullableProblems"})
    private void initSpinnerData() {
        try {
            //设置学段
            data_Paragraph = new ArrayList<>();
            data_Paragraph.add("小学");
            data_Paragraph.add("初中");
            data_Paragraph.add("高中");
            // Maps the stage code to a spinner position: "Y01" gives 0 and "Y02" gives 1. Any
            // other code, including "Y03" or an unknown value, gives 2.
            int currentIndex = 0;
            if (paragraphType.equals("Y01")) {
                currentIndex = 0;
            } else if (paragraphType.equals("Y02")) {
                currentIndex = 1;
            } else {
                currentIndex = 2;
            }
            ArrayAdapter arrayAdapter;
            arrayAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item, data_Paragraph);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerParagraph.setAdapter(arrayAdapter);
            // The listener attached below checks isSpinner, which is still false during setup, so
            // this initial selection does not rebuild the grades a second time.
            spinnerParagraph.setSelection(currentIndex, true);

            spinnerParagraph.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (isSpinner) {
                        // Clearing the flag first means the rebuilt grade, subject and term
                        // spinners do not each start their own load. The getData at the end of
                        // setSubjectType, or a subject reply that skips it, sets the flag back to
                        // true.
                        isSpinner = false;
                        LogUtils.i("isSpinner = " + isSpinner);
                        if (position < data_Paragraph.size()) {
                            // The selected label is matched back to its code, so these strings
                            // must equal the ones added to data_Paragraph above.
                            if (data_Paragraph.get(position).equals("小学")) {
                                paragraphType = "Y01";
                                setGradeSpinner(paragraphType);
                            } else if (data_Paragraph.get(position).equals("初中")) {
                                paragraphType = "Y02";
                                setGradeSpinner(paragraphType);
                            } else if (data_Paragraph.get(position).equals("高中")) {
                                paragraphType = "Y03";
                                setGradeSpinner(paragraphType);
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The first grade setup uses the stage code received from the intent.
            setGradeSpinner(paragraphType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置年级spinner
     *
     * @param paragraphtype Y01 Y02 Y03
     */
    private void setGradeSpinner(String paragraphtype) {
        // Each stage resets ClassGrade and classGradeName to its first grade, so the fields match
        // the selection of position 0 made below.
        if (paragraphtype.equals("Y01")) {
            ClassGrade = "G05";
            data_Grade = new ArrayList<>();
            type_Grade = new ArrayList<>();
            type_Grade.add("G05");
            data_Grade.add("五年级");
            type_Grade.add("G06");
            data_Grade.add("六年级");
            classGradeName = "五年级";
        } else if (paragraphtype.equals("Y02")) {
            data_Grade = new ArrayList<>();
            type_Grade = new ArrayList<>();
            type_Grade.add("G07");
            type_Grade.add("G08");
            type_Grade.add("G09");
            data_Grade.add("初一");
            data_Grade.add("初二");
            data_Grade.add("初三");
            ClassGrade = "G07";
            classGradeName = "初一";
        } else if (paragraphtype.equals("Y03")) {
            data_Grade = new ArrayList<>();
            type_Grade = new ArrayList<>();
            ClassGrade = "G10";
            type_Grade.add("G10");
            type_Grade.add("G11");
            type_Grade.add("G12");
            data_Grade.add("高一");
            data_Grade.add("高二");
            data_Grade.add("高三");
            classGradeName = "高一";
        }
        ArrayAdapter arrayAdapter;
        arrayAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item, data_Grade);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGrade.setAdapter(arrayAdapter);
        spinnerGrade.setSelection(0, true);
        // A new listener replaces the previous one on every rebuild.
        spinnerGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isSpinner) {
                    LogUtils.i("执行此函数");
                    if (position < type_Grade.size()) {
                        // The position indexes both parallel lists; for example, stage Y02 at
                        // position 2 yields G09 with the label 初三.
                        ClassGrade = type_Grade.get(position);
                        classGradeName = data_Grade.get(position);//中文名称
                        mIndex = 1;
                        getData(mIndex);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The subject list depends on paragraphType, so it is fetched again on every stage change.
        // This asynchronous call continues the setup chain.
        getSubjectType();
    }

    /**
     * 获取科目信息
     */
    private void getSubjectType() {
        new ApiGetSubjectType().getSubjectType(CommonDatas.getAccountId(),
                CommonDatas.getPreviewSchoolId(), paragraphType, new ApiCallback<GetSubjectTypeResponse>() {
                    @Override
                    public void onSuccess(GetSubjectTypeResponse model) {
                        // An empty subject list leaves the subject and term spinners unchanged and
                        // skips getData, so it sets the flag back itself, as do errors (with a
                        // toast) and failures (silent).
                        if (EmptyUtils.isEmpty(model.getResSubjectTypeInfoList())){
                            isSpinner = true;
                            return;
                        }
                        setSubjectType(model.getResSubjectTypeInfoList());
                    }

                    @Override
                    public void onError(String msg) {
                        isSpinner = true;
                        showToast(msg);
                    }

                    @Override
                    public void onFailure() {
                        isSpinner = true;
                    }
                });
    }

    /**
     * 设置科目
     *
     * @param model 科目信息
     */
    private void setSubjectType(final List<GetSubjectTypeResponse.ResSubjectTypeInfoListBean> model) {
        data_Subject = new ArrayList<>();
        type_Subject = new ArrayList<>();
        for (int i = 0; i < model.size(); i++) {
            data_Subject.add(model.get(i).getSubjectName());
            type_Subject.add(model.get(i).getSubjectType());
        }
        // The first subject becomes current to match the selection of position 0. The caller has
        // already ensured that the list is not empty.
        subjectType = model.get(0).getSubjectType();
        subjectName = model.get(0).getSubjectName();

        ArrayAdapter arrayAdapter;
        arrayAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item, data_Subject);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSubject.setAdapter(arrayAdapter);
        spinnerSubject.setSelection(0, true);
        spinnerSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isSpinner) {
                    LogUtils.i("执行此函数");
                    if (position < type_Subject.size()) {
                        subjectType = type_Subject.get(position);
                        subjectName = data_Subject.get(position);
                        mIndex = 1;
                        getData(mIndex);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //获取学期信息
        data_Term = new ArrayList<>();
        data_Term.add("上学期");
        data_Term.add("下学期");
        // getDate is called once for each branch. A result other than T01 or T02 leaves timeIndex
        // and termType unchanged, which is 0 and "" on the first pass.
        if (DateUtils.getDate().equals("T01")) {
            timeIndex = 0;
            termType = "T01";
        } else if (DateUtils.getDate().equals("T02")) {
            timeIndex = 1;
            termType = "T02";
        }

        ArrayAdapter arrayAdapterTerm;
        arrayAdapterTerm = new ArrayAdapter(this, R.layout.simple_spinner_item, data_Term);
        arrayAdapterTerm.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTerm.setAdapter(arrayAdapterTerm);
        spinnerTerm.setSelection(timeIndex, true);
        spinnerTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isSpinner) {
                    LogUtils.i("执行此函数");
                    if (position < data_Term.size()) {
                        // Converts the selected label back into the term code that getData sends.
                        if (data_Term.get(position).equals("上学期")) {
                            termType = "T01";
                        } else if (data_Term.get(position).equals("下学期")) {
                            termType = "T02";
                        }
                        mIndex = 1;
                        getData(mIndex);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The final step of the setup chain: this loads the first page with every filter set.
        mIndex = 1;
        getData(mIndex);
    }

    /**
     * 获取相应的数据
     *
     * @param index 页数
     */
    private void getData(final int index) {
        // Sends the account id twice, the current filter codes and the requested page.
        new ApiGetSelfLeaning().getSelfLeaning(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                CommonDatas.getAccountId(), termType, subjectType, ClassGrade, index, new ApiCallback<GetSelfLeaningResponse>() {
                    @Override
                    public void onSuccess(GetSelfLeaningResponse model) {
                        // Every outcome, including error and failure, sets the flag, which enables
                        // the filter listeners from the first reply onward.
                        isSpinner = true;
                        if (EmptyUtils.isEmpty(model.getData())) {
                            // An empty reply clears the rows, keeping the adapter and its
                            // load-more listener, and shows the empty page. This also happens for
                            // page 2 or later, so the rows already shown are cleared.
                            mAdapter.setNewData(null);
                            loadService.showCallback(EmptyStudyCallback.class);
                            return;
                        }
                        mData = model.getData();
                        // With classGradeName 初一 and a subjectName of S, the title is "(初一S)". It
                        // is stored so the answer screens receive it.
                        titleName = "(" + classGradeName + subjectName + ")";
                        mAdapter.setTitle(titleName);
                        // Page 1 replaces the rows, so a filter change does not mix results. Later
                        // pages are appended and end the loading state.
                        if (index == 1) {
                            mAdapter.setNewData(mData);
                        } else {
                            mAdapter.addData(mData);
                            mAdapter.loadMoreComplete();
                        }
                        // Total is compared with the page index and acts as a page count. For
                        // example, total "3" reached at index 3 stops further loads. The value
                        // must parse as an integer.
                        if (index >= Integer.valueOf(model.getTotal())) {
                            mAdapter.loadMoreEnd();
                        }
                        loadService.showSuccess();
                    }

                    @Override
                    public void onError(String msg) {
                        isSpinner = true;
                        showToast(msg);
                        // An error shows the empty page, while a failure below shows the
                        // network-error page; both leave the existing rows underneath.
                        loadService.showCallback(EmptyStudyCallback.class);
                    }

                    @Override
                    public void onFailure() {
                        isSpinner = true;
                        loadService.showCallback(NetErrorCallback.class);
                    }
                });
    }


    @OnClick({R.id.ll_back, R.id.ll_learning_study, R.id.ll_learning_tese})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_learning_tese:
                MobclickAgent.onEvent(getApplicationContext(), "preview_study_to_text");
                // Passes the current filters and defaultStudentNo, the same extras that the
                // LoadSir reload handler sends.
                Intent intent = new Intent(PreViewStudyActivity.this, PreViewLearningTestActivity.class);
                intent.putExtra("termType", termType);
                intent.putExtra("subjectType", subjectType);
                intent.putExtra("ClassGrade", ClassGrade);
                intent.putExtra("paragraphType", paragraphType);
                intent.putExtra("defaultStudentNo",defaultStudentNo);
                startActivity(intent);
                break;
            case R.id.ll_learning_study:
                MobclickAgent.onEvent(getApplicationContext(), "preview_study_to_study");
                // Sends the same extras as the test branch, but to the study screen.
                Intent intent1 = new Intent(PreViewStudyActivity.this, PreViewLearningStudyActivity.class);
                intent1.putExtra("termType", termType);
                intent1.putExtra("subjectType", subjectType);
                intent1.putExtra("ClassGrade", ClassGrade);
                intent1.putExtra("paragraphType", paragraphType);
                intent1.putExtra("defaultStudentNo",defaultStudentNo);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate, so that no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, so getData may touch the views. The handler reloads page 1
     * with the current filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageShopEvent messageEvent) {
        mIndex = 1;
        getData(mIndex);
    }
}
