/*
 * Builds a self-study test paper from textbook chapters the user selects. Three spinners (school
 * stage, subject, textbook version) and a left-hand grade-term list fill shared fields such as
 * paragraphType, subjectType, bookVersionType, gradeTermId, ClassGrade and termType, and every
 * request reads them when it is sent. A selection change runs a cascade: stage reloads grade-terms
 * and subjects, while a subject or grade-term change reloads the default textbook version, then
 * the textbook list, then the right-hand course list. Pressing start chains question-type
 * counting, a settings dialog, paper creation, question collection, default-config lookup and task
 * creation, each step feeding the next, before it opens the answer screen.
 */
package com.norvario.education.preview.study;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyStudyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.previewapi.ApiAddShelfLeanTask;
import com.norvario.education.httprequest.previewapi.ApiAddTestPaper;
import com.norvario.education.httprequest.previewapi.ApiCollectExamQuestions;
import com.norvario.education.httprequest.previewapi.ApiGetDefaultConfig;
import com.norvario.education.httprequest.previewapi.ApiGetDefaultTextBookVersion;
import com.norvario.education.httprequest.previewapi.ApiGetGradeTermInfo;
import com.norvario.education.httprequest.previewapi.ApiGetMaterial;
import com.norvario.education.httprequest.previewapi.ApiGetSubjectType;
import com.norvario.education.httprequest.previewapi.ApiGetTextBookCourseInfo;
import com.norvario.education.httprequest.previewapi.ApiGetTitleTypeCount;
import com.norvario.education.httprequest.previewapi.GetGradeTermInfoResponse;
import com.norvario.education.httprequest.previewapi.TextBookCourseInfoResponse;
import com.norvario.education.httprequest.previewresponse.AddShelfLeanTaskResponse;
import com.norvario.education.httprequest.previewresponse.AddTestPagerResponse;
import com.norvario.education.httprequest.previewresponse.GetDefaultConfigResponse;
import com.norvario.education.httprequest.previewresponse.GetDefaultTextBookVersionResponse;
import com.norvario.education.httprequest.previewresponse.GetSubjectTypeResponse;
import com.norvario.education.httprequest.previewresponse.GetTextBookVersionInfoResponse;
import com.norvario.education.httprequest.previewresponse.QuestionTypeResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.CustomToast;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.QuestionTypeDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreViewLearningTestActivity extends BaseActivity {

    /**
     * Left list of grade-term entries. Its adapter is rebuilt on every getGradeTermInfo response.
     */
    @BindView(R.id.rv_left)
    RecyclerView mRvLeft;
    /**
     * Right list of course entries, whose adapter holds the checkList of selectable courses. The
     * LoadSir empty, error and loading views are registered on this view.
     */
    @BindView(R.id.rv_right)
    RecyclerView mRvRight;

    private QuestionTypeDialog questionTypeDialog;
    /**
     * Display names for the subject spinner. Kept index-aligned with type_Subject, so position i
     * in one list always matches position i in the other.
     */
    private ArrayList<String> data_Subject;
    private ArrayList<String> type_Subject;
    private PreViewStudyGradeTermAdapter mLfetAdapter;
    private PreViewStudyCourseInfoAdapter mRightAdapter;
    private LoadService loadService;
    private String ClassGrade;
    private String subjectType = "";
    private String bookVersionType = "";
    private String subjectName = "";
    private String bookVersionName = "";
    private String termType;
    /**
     * Course list from the last non-empty course response, with entries whose course id is 0
     * removed. It stays at its last value after an empty or failed response, although the adapter
     * is then reset to null.
     */
    private List<TextBookCourseInfoResponse.ResTextbookCourseInfoListBean> resTextbookCourseInfoList;
    /**
     * Set to true only by a user change of the stage spinner and never reset.
     * setTextBookVersion starts the course query either way.
     */
    private boolean isGradeTerm = false;
    /**
     * Grade-term id sent with the course query. It stays 0 until a grade-term entry matches
     * ClassGrade and termType, or until the user taps one.
     */
    private int gradeTermId;
    private List<GetGradeTermInfoResponse.ResGradeTermListBean> mLfetData;
    /**
     * Guards all three spinner listeners. It is false until the first course-info response of any
     * kind arrives, so selections made in code during start-up do not trigger extra requests.
     */
    private boolean isSpinner = false;
    /**
     * Fixed stage labels whose order (primary, junior high, senior high) lines up with the Y01,
     * Y02 and Y03 codes mapped in initSpinnerData.
     */
    private ArrayList<String> data_Paragraph;
    private ArrayList<String> data_BookVersion;
    /**
     * Textbook ids as strings, index-aligned with data_BookVersion. The selected entry becomes
     * bookVersionType.
     */
    private ArrayList<String> type_BookVersion;
    @BindView(R.id.spinner_subject)
    Spinner spinnerSubject;
    @BindView(R.id.spinner_paragraph)
    Spinner spinnerParagraph;
    /**
     * This default is replaced in onCreate by the intent extra before anything reads it.
     */
    private String paragraphType = "Y01";
    private int mIndex = 1;
    @BindView(R.id.tv_select_all)
    TextView tv_select_all;
    @BindView(R.id.spinner_material)
    Spinner spinner_material;
    @BindView(R.id.tv_start)
    TextView tv_start;
    /**
     * Question-type list from the first data entry of the title-type response. It is passed to
     * QuestionTypeDialog for display.
     */
    private List<QuestionTypeResponse.DataBean.TitleTypeListBean> mData;
    /**
     * Point ids from the same response. They are sent as a JSON array when questions are collected
     * for the new paper.
     */
    private List<Integer> pointIdList;
    /**
     * Written when the add-paper call succeeds and read later by AddShelfLeanTask, so the task is
     * only created after a paper exists.
     */
    private int testPaperId;
    /**
     * Non-cancelable loading dialog shown for the whole start chain. Every success and error
     * branch of that chain dismisses it.
     */
    private AlertDialog progress;
    private int defaultStudentNo;
    private String classGradeName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_test);
        ButterKnife.bind(this);
        // The intent extras must be read before initSpinnerData, because that method reads
        // paragraphType straight away and issues the grade-term request with it.
        termType = getIntent().getStringExtra("termType");
        subjectType = getIntent().getStringExtra("subjectType");
        ClassGrade = getIntent().getStringExtra("ClassGrade");
        paragraphType = getIntent().getStringExtra("paragraphType");
        mRvLeft.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        initSpinnerData();
        // getSubjectType and getDefaultTextBookVersion start here side by side. The textbook query
        // uses the subject code from the intent, and the subject response keeps that subject
        // selected when it is listed.
        getSubjectType();
        getDefaultTextBookVersion();
        // Registers the loading, empty and error views on the course list. A reload shows the
        // loading view and repeats the course query with the current selections.
        loadService = LoadSir.getDefault().register(mRvRight, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                getTextBookCourseInfo();
            }
        });
    }

    /**
     * Fills the stage spinner, selects the entry that matches paragraphType, attaches the change
     * listener and requests the grade-term list for that stage.
     */
    private void initSpinnerData() {
        data_Paragraph = new ArrayList<>();
        data_Paragraph.add("小学");
        data_Paragraph.add("初中");
        data_Paragraph.add("高中");
        // Maps the stage code to a spinner index: Y01 gives 0 and Y02 gives 1. Any other code,
        // including Y03, falls back to 2.
        int position;
        if (paragraphType.equals("Y01")) {
            position = 0;
        } else if (paragraphType.equals("Y02")) {
            position = 1;
        } else {
            position = 2;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, data_Paragraph);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerParagraph.setAdapter(adapter);
        // This programmatic selection may call the listener, but isSpinner is still false at
        // start-up, so no extra request is sent.
        spinnerParagraph.setSelection(position, true);
        spinnerParagraph.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Turns the chosen label back into its code; for example, index 1 ("初中") sets
                // paragraphType to Y02. The position check keeps the lookup inside data_Paragraph.
                if (isSpinner && position < data_Paragraph.size()) {
                    if (data_Paragraph.get(position).equals("小学")) {
                        paragraphType = "Y01";
                    } else if (data_Paragraph.get(position).equals("初中")) {
                        paragraphType = "Y02";
                    } else if (data_Paragraph.get(position).equals("高中")) {
                        paragraphType = "Y03";
                    }
                    // Marks that the stage has changed. Then both grade-terms and subjects are
                    // refetched for the new stage.
                    isGradeTerm = true;
                    getGradeTermInfo();
                    getSubjectType();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        getGradeTermInfo();
    }

    //获取学科
    private void getSubjectType() {
        // Requests the subject list for the current stage. An empty list leaves the spinner and
        // subjectType as they were, and failures other than onError are ignored.
        ApiGetSubjectType apiGetSubjectType = new ApiGetSubjectType();
        apiGetSubjectType.getSubjectType(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                paragraphType, new ApiCallback<GetSubjectTypeResponse>() {
                    @Override
                    public void onSuccess(GetSubjectTypeResponse getSubjectTypeResponse) {
                        if (EmptyUtils.isEmpty(getSubjectTypeResponse.getResSubjectTypeInfoList())) {
                            return;
                        }
                        setSubjectType(getSubjectTypeResponse.getResSubjectTypeInfoList());
                    }

                    @Override
                    public void onError(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Rebuilds both subject lists and the spinner, and selects the current subject, or the first
     * subject when it is not listed. The caller skips empty lists, so the index always has an element.
     */
    private void setSubjectType(List<GetSubjectTypeResponse.ResSubjectTypeInfoListBean> resSubjectTypeInfoList) {
        data_Subject = new ArrayList<>();
        type_Subject = new ArrayList<>();
        for (int i = 0; i < resSubjectTypeInfoList.size(); i++) {
            data_Subject.add(resSubjectTypeInfoList.get(i).getSubjectName());
            type_Subject.add(resSubjectTypeInfoList.get(i).getSubjectType());
        }
        // Sets the subject code and name directly because the listener below ignores the selection
        // while isSpinner is false.
        int position = Math.max(type_Subject.indexOf(subjectType), 0);
        subjectType = type_Subject.get(position);
        subjectName = data_Subject.get(position);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, data_Subject);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSubject.setAdapter(adapter);
        spinnerSubject.setSelection(position, true);
        spinnerSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The user picked another subject, so the default textbook version is fetched
                // again. That fetch runs the rest of the cascade down to the course list.
                if (isSpinner && position < type_Subject.size()) {
                    subjectType = type_Subject.get(position);
                    subjectName = data_Subject.get(position);
                    getDefaultTextBookVersion();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * First step of the textbook cascade. It asks for the default textbook for subjectType,
     * ClassGrade and termType, then passes the result to getMaterial.
     */
    private void getDefaultTextBookVersion() {
        ApiGetDefaultTextBookVersion apiGetDefaultTextBookVersion = new ApiGetDefaultTextBookVersion();
        apiGetDefaultTextBookVersion.getDefaultTextBookVersion(CommonDatas.getAccountId(),
                CommonDatas.getPreviewSchoolId(), subjectType, ClassGrade, termType,
                new ApiCallback<GetDefaultTextBookVersionResponse>() {
                    @Override
                    public void onSuccess(GetDefaultTextBookVersionResponse response) {
                        // The default list is passed on even if empty. setTextBookVersion then
                        // falls back to the first textbook.
                        getMaterial(response.getData());
                    }

                    @Override
                    public void onError(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Fetches every textbook version for the stage. The default-version list from the previous
     * call is carried through in the closure, and an empty textbook list stops the cascade here.
     */
    private void getMaterial(List<GetDefaultTextBookVersionResponse.DataBean> data) {
        ApiGetMaterial apiGetMaterial = new ApiGetMaterial();
        apiGetMaterial.getMaterial(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                paragraphType, new ApiCallback<GetTextBookVersionInfoResponse>() {
                    @Override
                    public void onSuccess(GetTextBookVersionInfoResponse response) {
                        if (EmptyUtils.isEmpty(response.getTextbookVersionList())) {
                            return;
                        }
                        setTextBookVersion(response.getTextbookVersionList(), data);
                    }

                    @Override
                    public void onError(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Fills the textbook spinner and selects the default version. The default is the entry whose
     * id equals the first default item's id, or the first entry when there are no defaults.
     */
    private void setTextBookVersion(List<GetTextBookVersionInfoResponse.TextbookVersionListBean> textbookVersionList,
                                    List<GetDefaultTextBookVersionResponse.DataBean> data) {
        data_BookVersion = new ArrayList<>();
        type_BookVersion = new ArrayList<>();
        // With defaults present and no id match, position stays 0 and bookVersionType is the
        // first textbook's id. Example: ids [5, 9, 12] with default 9 give position 1
        // and bookVersionType "9".
        bookVersionType = textbookVersionList.get(0).getTextBookId() + "";
        bookVersionName = textbookVersionList.get(0).getTextBookName();
        int position = 0;
        for (int i = 0; i < textbookVersionList.size(); i++) {
            data_BookVersion.add(textbookVersionList.get(i).getTextBookName());
            type_BookVersion.add(textbookVersionList.get(i).getTextBookId() + "");
            if (EmptyUtils.isNotEmpty(data)) {
                // Only the first default entry is compared, so any other default items are never
                // used.
                if (textbookVersionList.get(i).getTextBookId() == data.get(0).getTextBookId()) {
                    bookVersionType = textbookVersionList.get(i).getTextBookId() + "";
                    bookVersionName = textbookVersionList.get(i).getTextBookName();
                    position = i;
                }
            } else {
                bookVersionType = textbookVersionList.get(0).getTextBookId() + "";
                bookVersionName = textbookVersionList.get(0).getTextBookName();
                position = 0;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, data_BookVersion);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_material.setAdapter(adapter);
        // When isSpinner is already true and the index changes, this can call the listener below,
        // which fetches courses.
        spinner_material.setSelection(position, true);
        spinner_material.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // A user change of textbook version resets the select-all label and reloads the
                // course list.
                if (isSpinner && position < type_BookVersion.size()) {
                    bookVersionType = type_BookVersion.get(position);
                    bookVersionName = data_BookVersion.get(position);
                    getTextBookCourseInfo();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Fetches the courses for the selected textbook.
        getTextBookCourseInfo();
    }

    /**
     * Loads the grade-term list for the current stage into the left list. It finds the entry that
     * matches the current grade and term and wires taps to restart the textbook cascade.
     */
    private void getGradeTermInfo() {
        ApiGetGradeTermInfo apiGetGradeTermInfo = new ApiGetGradeTermInfo();
        apiGetGradeTermInfo.getGradeTermInfo(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), paragraphType, new ApiCallback<GetGradeTermInfoResponse>() {
            @Override
            public void onSuccess(GetGradeTermInfoResponse response) {
                // An empty list keeps the previous adapter and gradeTermId.
                if (EmptyUtils.isEmpty(response.getResGradeTermList())) {
                    return;
                }
                mLfetData = response.getResGradeTermList();
                mLfetAdapter = new PreViewStudyGradeTermAdapter(PreViewLearningTestActivity.this, mLfetData);
                mRvLeft.setAdapter(mLfetAdapter);
                // Scans the whole list, so if several entries match, the last one wins. With no
                // match, gradeTermId keeps its earlier value, which can belong to another stage
                // after a stage change.
                for (int i = 0; i < mLfetData.size(); i++) {
                    if (ClassGrade.equals(mLfetData.get(i).getGrade()) && termType.equals(mLfetData.get(i).getTerm())) {
                        gradeTermId = mLfetData.get(i).getGradeTermId();
                        ClassGrade = mLfetData.get(i).getGrade();
                        termType = mLfetData.get(i).getTerm();
                        // Passes the matching row to the adapter through its index field.
                        mLfetAdapter.index = i;
                    }
                }
                mLfetAdapter.setOnItemClickListener(new PreViewStudyGradeTermAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Resets the select-all label, stores the tapped grade-term and reruns the
                        // textbook cascade. The right list is refreshed by that cascade and not
                        // here.
                        setSelectAll();
                        gradeTermId = mLfetData.get(position).getGradeTermId();
                        ClassGrade = mLfetData.get(position).getGrade();
                        termType = mLfetData.get(position).getTerm();
                        getDefaultTextBookVersion();
                    }
                });
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Loads the courses for the chosen textbook, grade-term and subject. It always resets the
     * select-all label first, because the checkList is replaced.
     */
    private void getTextBookCourseInfo() {
        setSelectAll();
        ApiGetTextBookCourseInfo apiGetTextBookCourseInfo = new ApiGetTextBookCourseInfo();
        apiGetTextBookCourseInfo.getTextBookCourseInfo(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                bookVersionType, gradeTermId, subjectType, new ApiCallback<TextBookCourseInfoResponse>() {
                    @Override
                    public void onSuccess(TextBookCourseInfoResponse response) {
                        // The first response of any kind enables the spinner listeners, so from
                        // here on user selections start requests.
                        isSpinner = true;
                        if (EmptyUtils.isEmpty(response.getResTextbookCourseInfoList())) {
                            // With no courses, the empty view is shown and the adapter is given
                            // null. resTextbookCourseInfoList keeps its earlier value.
                            loadService.showCallback(EmptyStudyCallback.class);
                            mRvRight.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            mRightAdapter = new PreViewStudyCourseInfoAdapter(PreViewLearningTestActivity.this, null);
                            mRvRight.setAdapter(mRightAdapter);
                        } else {
                            loadService.showSuccess();
                            resTextbookCourseInfoList = response.getResTextbookCourseInfoList();
                            // Drops entries whose course id is 0 from the response list in place.
                            // The iterator is used so removal during the walk does not throw
                            // ConcurrentModificationException.
                            Iterator<TextBookCourseInfoResponse.ResTextbookCourseInfoListBean> iterators = resTextbookCourseInfoList.iterator();
                            while (iterators.hasNext()) {
                                TextBookCourseInfoResponse.ResTextbookCourseInfoListBean x = iterators.next();
                                if (x.getCourseId() == 0) {
                                    iterators.remove();
                                }
                            }
                            mRvRight.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            mRightAdapter = new PreViewStudyCourseInfoAdapter(PreViewLearningTestActivity.this, resTextbookCourseInfoList);
                            mRvRight.setAdapter(mRightAdapter);
                        }
                    }

                    // A server error shows the empty view and a transport failure shows the
                    // network-error view. Both reset the adapter to null.
                    @Override
                    public void onError(String message) {
                        isSpinner = true;
                        loadService.showCallback(EmptyStudyCallback.class);
                        mRvRight.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        mRightAdapter = new PreViewStudyCourseInfoAdapter(PreViewLearningTestActivity.this, null);
                        mRvRight.setAdapter(mRightAdapter);
                    }

                    @Override
                    public void onFailure() {
                        isSpinner = true;
                        loadService.showCallback(NetErrorCallback.class);
                        mRvRight.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        mRightAdapter = new PreViewStudyCourseInfoAdapter(PreViewLearningTestActivity.this, null);
                        mRvRight.setAdapter(mRightAdapter);
                    }
                });
    }

    /**
     * Handles back, select-all toggling and start. Each of the last two first checks that there
     * are courses to act on.
     */
    @OnClick({R.id.ll_back, R.id.tv_select_all, R.id.tv_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_select_all:
                // The check uses the cached course list, which may still be filled after a later
                // empty response. In that case the adapter's checkList check below applies.
                if (EmptyUtils.isEmpty(resTextbookCourseInfoList)) {
                    setCollectDialog();
                    return;
                }
                // The label text stores the toggle state. "全选" checks every course and changes the
                // label to "取消全选", and the other label unchecks every course.
                if ("全选".equals(tv_select_all.getText().toString())) {
                    if (EmptyUtils.isEmpty(mRightAdapter.checkList)) {
                        return;
                    }
                    mRightAdapter.configCheckMap(true);
                    tv_select_all.setText("取消全选");
                } else {
                    if (EmptyUtils.isEmpty(mRightAdapter.checkList)) {
                        return;
                    }
                    mRightAdapter.configCheckMap(false);
                    tv_select_all.setText("全选");
                }
                break;
            case R.id.tv_start:
                // Continues only when Utils.isFastClick returns true. Otherwise the tap is
                // ignored.
                if (!Utils.isFastClick()) {
                    return;
                }
                ArrayList<Integer> coureIdList = new ArrayList<>();
                if (EmptyUtils.isEmpty(resTextbookCourseInfoList)) {
                    setCollectDialog();
                    return;
                }
                if (EmptyUtils.isEmpty(mRightAdapter.checkList)) {
                    setCollectDialog();
                    return;
                }
                // Collects the ids of checked rows. For example, rows with ids 11, 12 and 13,
                // where only the first and last are checked, give [11, 13].
                for (int i = 0; i < mRightAdapter.checkList.size(); i++) {
                    if (mRightAdapter.checkList.get(i).isBo()) {
                        coureIdList.add(mRightAdapter.checkList.get(i).getId());
                    }
                }
                // With courses listed but none checked, the same "no knowledge point selected"
                // dialog is shown and nothing is requested.
                if (EmptyUtils.isEmpty(coureIdList)) {
                    setCollectDialog();
                    return;
                }
                getTitleTypeCount(coureIdList);
                break;
        }
    }

    /**
     * Single-button notice telling the user that no knowledge point is selected. Both callbacks
     * only close it.
     */
    private void setCollectDialog() {
        final CollectDialog dialog = new CollectDialog(this);
        dialog.setTitle("未选择知识点")
                .setMessage("你还没有选择任何知识点，请选择知识点！")
                .setPositive("确定")
                .setSingle(true).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Restores the label to its unchecked state. It is called whenever the course list or
     * grade-term changes, so the label matches the new unchecked rows.
     */
    private void setSelectAll() {
        tv_select_all.setText("全选");
    }

    /**
     * Asks for the question types and point ids that cover the checked courses in the current
     * subject, then opens the settings dialog. An empty response or a failure leaves nothing open.
     */
    private void getTitleTypeCount(ArrayList<Integer> coureIdList) {
        Log.i("coureIdList", coureIdList + "学科:" + subjectType);
        ApiGetTitleTypeCount apiGetTitleTypeCount = new ApiGetTitleTypeCount();
        apiGetTitleTypeCount.getTitleTypeCount(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                coureIdList, subjectType, new ApiCallback<QuestionTypeResponse>() {
                    @Override
                    public void onSuccess(QuestionTypeResponse response) {
                        if (EmptyUtils.isEmpty(response.getData())) {
                            return;
                        }
                        // Only the first data entry is used.
                        mData = response.getData().get(0).getTitleTypeList();
                        pointIdList = response.getData().get(0).getPointIdList();
                        setDialog();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showShortToast(message);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Shows the question-type settings dialog. Confirming starts a chain: add paper, collect
     * questions, getDefaultConfig, AddShelfLeanTask. Each step starts only from the previous
     * step's success.
     */
    private void setDialog() {
        questionTypeDialog = new QuestionTypeDialog(PreViewLearningTestActivity.this);
        questionTypeDialog.setTitle("题型设置").setData(mData).setPositive("确定").setNegtive("取消")
                .setOnClickBottomListener(new QuestionTypeDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // The progress dialog is shown before the first request and has to be
                        // dismissed by every later branch, because it cannot be cancelled by the
                        // user.
                        progress = new AlertDialog.Builder(PreViewLearningTestActivity.this).setView(R.layout.dialog_loading).create();
                        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        progress.setCancelable(false);
                        progress.show();
                        // Request body for the new paper. The name is the current time string with
                        // a fixed suffix, the duration is 20, and the score and item counts start
                        // at 0.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("testPaperId","");
                            jsonObject.put("subjectType",subjectType);
                            jsonObject.put("belongAccountNo","-1");
                            jsonObject.put("testPaperName",TimeUtils.getNowString()+"自主学习试卷");
                            jsonObject.put("testPaperType","T11");
                            jsonObject.put("provinceCode","");
                            jsonObject.put("areaCode",Constants.areaCode);
                            jsonObject.put("belongYear",TimeUtils.getCurrentYear());
                            jsonObject.put("testPaperMode","");
                            jsonObject.put("testPaperDegree","D02");
                            jsonObject.put("score",0);
                            jsonObject.put("subjectiveItemNum",0);
                            jsonObject.put("objectiveItemNum",0);
                            jsonObject.put("duration",20);
                            jsonObject.put("statusCd","S01");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("ApiAddTestPaper", jsonObject.toString());
                        ApiAddTestPaper apiAddTestPaper = new ApiAddTestPaper();
                        apiAddTestPaper.addTestPaper(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                                jsonObject, new ApiCallback<AddTestPagerResponse>() {
                                    @Override
                                    public void onSuccess(AddTestPagerResponse response) {
                                        // Saves the new paper id in the field so that
                                        // AddShelfLeanTask can read it after getDefaultConfig
                                        // returns.
                                        testPaperId = response.getTestPaperInfo().getTestPaperId();
                                        Log.i("testPaperId", testPaperId + "");
                                        // Copies pointIdList from the earlier title-type response
                                        // into a JSON array for the collect request.
                                        JSONArray jsonArray = new JSONArray();
                                        for (int i = 0; i < pointIdList.size(); i++) {
                                            jsonArray.put(pointIdList.get(i));
                                        }
                                        ApiCollectExamQuestions apiCollectExamQuestions = new ApiCollectExamQuestions();
                                        // Fills the new paper with questions. It uses the
                                        // difficulty and rule list chosen in the dialog, read when
                                        // this callback runs, so the dialog must still exist.
                                        apiCollectExamQuestions.collectExamQuestions(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                                                response.getTestPaperInfo().getTestPaperId(), subjectType, questionTypeDialog.getDifficult(),
                                                jsonArray, questionTypeDialog.getRxamRuleList(), new ApiCallback<BaseResponse>() {
                                                    @Override
                                                    public void onSuccess(BaseResponse response) {
                                                        getDefaultConfig();
                                                    }

                                                    @Override
                                                    public void onError(String message) {
                                                        showToast(message);
                                                        // The isDestroyed check avoids dismissing a dialog
                                                        // whose window belongs to an activity that has
                                                        // already been destroyed.
                                                        if (progress != null && progress.isShowing()) {
                                                            if (!isDestroyed()) {
                                                                progress.dismiss();
                                                            }
                                                        }
                                                        questionTypeDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onFailure() {
                                                        if (progress != null && progress.isShowing()) {
                                                            if (!isDestroyed()) {
                                                                progress.dismiss();
                                                            }
                                                        }
                                                        questionTypeDialog.dismiss();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onError(String message) {
                                        if (progress != null && progress.isShowing()) {
                                            if (!isDestroyed()) {
                                                progress.dismiss();
                                            }
                                        }
                                        questionTypeDialog.dismiss();
                                        showToast(message);
                                    }

                                    @Override
                                    public void onFailure() {
                                        if (progress != null && progress.isShowing()) {
                                            if (!isDestroyed()) {
                                                progress.dismiss();
                                            }
                                        }
                                        questionTypeDialog.dismiss();
                                    }
                                });
                    }

                    @Override
                    public void onNegtiveClick() {
                        questionTypeDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Gets the default configuration that supplies the student number, course id and class id for
     * the task. An empty or failed response ends the chain and closes both dialogs.
     */
    private void getDefaultConfig() {
        ApiGetDefaultConfig apiGetDefaultConfig = new ApiGetDefaultConfig();
        apiGetDefaultConfig.getDefaultConfig(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                ClassGrade, subjectType, termType,
                new ApiCallback<GetDefaultConfigResponse>() {
                    @Override
                    public void onSuccess(GetDefaultConfigResponse response) {
                        if (EmptyUtils.isEmpty(response.getData())) {
                            if (progress != null && progress.isShowing()) {
                                if (!isDestroyed()) {
                                    progress.dismiss();
                                }
                            }
                            questionTypeDialog.dismiss();
                            return;
                        }
                        // Only the first data entry is used. It is both stored and passed on to
                        // AddShelfLeanTask.
                        defaultStudentNo = response.getData().get(0).getDefaultStudentNo();
                        AddShelfLeanTask(response.getData().get(0));
                    }

                    @Override
                    public void onError(String message) {
                        if (progress != null && progress.isShowing()) {
                            if (!isDestroyed()) {
                                progress.dismiss();
                            }
                        }
                        questionTypeDialog.dismiss();
                    }

                    @Override
                    public void onFailure() {
                        if (progress != null && progress.isShowing()) {
                            if (!isDestroyed()) {
                                progress.dismiss();
                            }
                        }
                        questionTypeDialog.dismiss();
                    }
                });
    }

    /**
     * Last step of the chain. It creates the task from the default config, the saved testPaperId
     * and the current grade, subject and term, then opens the answer screen and closes this
     * activity.
     */
    private void AddShelfLeanTask(GetDefaultConfigResponse.DataBean dataBean) {
        ApiAddShelfLeanTask apiAddShelfLeanTask = new ApiAddShelfLeanTask();
        apiAddShelfLeanTask.addShelfLeanTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                CommonDatas.getAccountId(), dataBean.getDefaultStudentNo() + "", dataBean.getDefaultCourseId() + "",
                testPaperId + "", ClassGrade, subjectType, termType, "T11",
                "T01", dataBean.getDefaultClassId() + "", new ApiCallback<AddShelfLeanTaskResponse>() {
                    @Override
                    public void onSuccess(AddShelfLeanTaskResponse response) {
                        // An empty data list counts as a failure: the dialogs close and the
                        // activity stays open.
                        if (EmptyUtils.isEmpty(response.getData())) {
                            if (progress != null && progress.isShowing()) {
                                if (!isDestroyed()) {
                                    progress.dismiss();
                                }
                            }
                            questionTypeDialog.dismiss();
                            return;
                        }
                        // Maps grade codes G05 to G12 to display names for the answer-screen
                        // title. For any other code, classGradeName is left empty.
                        classGradeName = "";
                        if (ClassGrade.equals("G05")) {
                            classGradeName = "五年级";
                        }
                        if (ClassGrade.equals("G06")) {
                            classGradeName = "六年级";
                        }
                        if (ClassGrade.equals("G07")) {
                            classGradeName = "初一";
                        }
                        if (ClassGrade.equals("G08")) {
                            classGradeName = "初二";
                        }
                        if (ClassGrade.equals("G09")) {
                            classGradeName = "初三";
                        }
                        if (ClassGrade.equals("G10")) {
                            classGradeName = "高一";
                        }
                        if (ClassGrade.equals("G11")) {
                            classGradeName = "高二";
                        }
                        if (ClassGrade.equals("G12")) {
                            classGradeName = "高三";
                        }
                        CustomToast.makeText(PreViewLearningTestActivity.this, "创建成功!", R.mipmap.icon_success, Toast.LENGTH_SHORT).show();
                        // Starts the answer screen with the first task's id and teaching-course
                        // id. The title is built as grade name plus subject name in brackets, for
                        // example "(初一" + subjectName + ")".
                        PreviewStudyAnswerPaperActivity.newIntent(PreViewLearningTestActivity.this, response.getData().get(0).getTaskId() + "",
                                response.getData().get(0).getTchCourseId() + "", "S02", "T11",
                                subjectType, termType, ClassGrade, "(" + classGradeName + subjectName + ")");
                        if (progress != null && progress.isShowing()) {
                            if (!isDestroyed()) {
                                progress.dismiss();
                            }
                        }
                        questionTypeDialog.dismiss();
                        // The activity closes only after the answer screen has been started and
                        // both dialogs have been dismissed.
                        finish();
                    }

                    // On error the chain ends and the activity stays open, so the user can try
                    // again. The paper already created is left as it is.
                    @Override
                    public void onError(String message) {
                        if (progress != null && progress.isShowing()) {
                            if (!isDestroyed()) {
                                progress.dismiss();
                            }
                        }
                        showToast(message);
                        questionTypeDialog.dismiss();
                    }

                    @Override
                    public void onFailure() {
                        if (progress != null && progress.isShowing()) {
                            if (!isDestroyed()) {
                                progress.dismiss();
                            }
                        }
                        questionTypeDialog.dismiss();
                    }
                });
    }
}
