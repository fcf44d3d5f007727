/*
 * Lists the classes of the account held in CommonDatas, grouped by subject, lets one class be
 * picked, and then opens MainActivity for it. onCreate binds the views, sets a three-column grid
 * and starts getSchoolClass. That method fills the shared mData list with header and class rows
 * and, alongside, probes a host to set Constants.isClassroom. Tapping the select button copies the
 * checked class into fields and CommonDatas and calls getClassStu; only when that succeeds does
 * selectClass start MainActivity and finish. LoadSir switches the page between content and an
 * empty state and reruns the query on reload.
 */
package com.norvario.education;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.MySection;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiSelectClass;
import com.norvario.education.httprequest.httpresponse.getSchoolClassResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>选择班级界面</p>
 */

public class SelectClassAcitivity extends BaseActivity {
    @BindView(R.id.btn_select_class)
    Button btnSelectClass;
    @BindView(R.id.class_scrollview)
    RecyclerView mRecyclerView;

    private long exitTime = 0;
    /**
     * Filled from the checked row when the select button is tapped; selectClass treats an empty
     * className as no selection.
     */
    private String className = "";
    private String schoolId = "";
    private String classId = "";
    private String gradeSubject = ""; //年级科目
    private String subjectType = ""; // 科目类别
    private String termType = ""; // 学期类别
    private LoadService loadService;
    private SectionAdapter sectionAdapter;
    /**
     * The same list object is handed to the adapter, so rows added in getSchoolClass and check
     * flags set by the adapter are seen on both sides.
     */
    private List<MySection> mData = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class);
        ButterKnife.bind(this);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        sectionAdapter = new SectionAdapter(R.layout.item_section_content, R.layout.def_section_head, mData, this);
        mRecyclerView.setAdapter(sectionAdapter);
        getSchoolClass();
        // On a LoadSir reload the whole query runs again, host probe included.
        loadService = LoadSir.getDefault().register(this, new com.kingja.loadsir.callback.Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                getSchoolClass();
            }
        });
    }

    /**
     * Builds the request body as a JSON string with fixed interface credentials and the current
     * account number; a JSONException is only printed, so the request still goes out with whatever
     * keys were added.
     */
    private void getSchoolClass() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("accountNo", CommonDatas.getAccountId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //查询班级信息接口
        new ApiSelectClass().getSchoolClass(jsonObject.toString(), new ApiCallback<getSchoolClassResponse>() {
            @Override
            public void onSuccess(getSchoolClassResponse model) {
                // Each subject becomes one header row followed by one content row per class, all
                // appended in order: a subject with two classes adds three rows. A missing or
                // empty list goes to the empty state instead.
                if (model.getData() != null && model.getData().size() != 0) {
                    for (int i = 0; i < model.getData().size(); i++) {
                        mData.add(new MySection(true, model.getData().get(i).getSubjectName(), false));
                        for (int j = 0; j < model.getData().get(i).getSubjectClass().size(); j++) {
                            // The group's subject name is copied into every class row, and
                            // gradeSubject is later read from there.
                            mData.add(new MySection(new com.norvario.education.entity.Class(
                                    model.getData().get(i).getSubjectClass().get(j).getClassId(),
                                    model.getData().get(i).getSubjectClass().get(j).getSubjectType(),
                                    model.getData().get(i).getSubjectClass().get(j).getClassName(),
                                    model.getData().get(i).getSubjectClass().get(j).getSchoolId(),
                                    model.getData().get(i).getSubjectName(),
                                    model.getData().get(i).getSubjectClass().get(j).getTermType())));
                        }
                    }
                    LogUtils.file("班级信息" + model.getData().toString());

                    // The click listener is set only after data arrives and skips header rows, so
                    // checkItem is only given content positions here.
                    sectionAdapter.setNewData(mData);
                    sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (!mData.get(position).isHeader) {
                                sectionAdapter.checkItem(position);
                            }
                        }
                    });

                    // showSuccess reveals the list; each failure path below shows the empty state,
                    // whose reload reruns this method.
                    loadService.showSuccess();
                } else {
                    showToast("没有查询到相关班级信息！");
                    loadService.showCallback(EmptyCallback.class);
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                LogUtils.file("班级信息查询失败" + msg);
                loadService.showCallback(EmptyCallback.class);
            }

            @Override
            public void onFailure() {
                showToast("网络错误，请稍后重试！");
                loadService.showCallback(EmptyCallback.class);
            }
        });

        // Runs apart from the class query: a plain GET, to the cloud host on port 9090 when cloud
        // mode is on and to the local host otherwise, tagged with the application context. Success
        // sets Constants.isClassroom true, an error sets it false, and the body is ignored.
        OkGo.<String>get(CommonDatas.isCloudHost() ? "http://" + CommonDatas.getCloudHost() + ":9090" : CommonDatas.getLocalHost())
                .tag(getApplicationContext())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Constants.isClassroom = true;
                        LogUtils.i("主控链接成功");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Constants.isClassroom = false;
                        LogUtils.i("主控链接失败");
                    }
                });
    }

    /**
     * Only btn_select_class has a case in the switch below; a click with any other id does
     * nothing.
     */
    @OnClick({R.id.btn_select_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_select_class:
                // The loading indicator is hidden on every exit: at once when the list is empty or
                // was cleared by selectClass, otherwise in each getClassStu callback.
                showLoading();
                //进入课堂
                if (mData == null || mData.size() == 0) {
                    hideLoading();
                    return;
                }
                // The loop does not stop at the first match; since checkItem keeps a single
                // checked row, the fields end up holding that row. If none is checked, the fields
                // keep their earlier values and getClassStu still runs. CommonDatas is updated
                // before that call.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isCheck()) {
                        className = mData.get(i).t.getClassName();
                        schoolId = mData.get(i).t.getSchoolId();
                        classId = mData.get(i).t.getClassId();
                        gradeSubject = mData.get(i).t.getSubjectName();
                        subjectType = mData.get(i).t.getSubjectType();
                        termType = mData.get(i).t.getTermType();

                        CommonDatas.setSubjectType(subjectType);
                        CommonDatas.setClassId(classId);
                        CommonDatas.setTermType(termType);
                        CommonDatas.setBelongSchoolId(schoolId);
                    }
                }
                getClassStu();
                break;
        }
    }

    /**
     * Resets Constants.isListeningInfo, logs an analytics event, then starts MainActivity with the
     * class fields, account number, user name and icon as extras, and finishes. Setting mData to
     * null afterwards makes any later tap stop at the empty check in onViewClicked.
     */
    private void selectClass() {
        if (!StringUtil.isEmpty(className)) {
            Constants.isListeningInfo = false;
            MobclickAgent.onEvent(getApplicationContext(), "tea_enter_classroom");
            Intent intent = new Intent();
            intent.putExtra("className", className);
            intent.putExtra("schoolId", schoolId);
            intent.putExtra("classId", classId);
            intent.putExtra("gradeSubject", gradeSubject);
            intent.putExtra("subjectType", subjectType);
            intent.putExtra("termType", termType);
            intent.putExtra("operateAccountNo", CommonDatas.getAccountId());
            intent.putExtra("userName", CommonDatas.getUserName());
            intent.putExtra("userIcon", CommonDatas.getIconUrl());
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
            mData = null;
        } else {
            showToast("未选择班级");
        }
    }

    private void getClassStu() {
        // Only onSuccessCallBack goes on to selectClass; an error shows its message and a failure
        // only hides the loader, so in both cases the user stays on this screen.
        LocalControlUtils.getClassStu(false, new HttpCallBack.ClassStudentCallBack() {
            @Override
            public void onSuccessCallBack() {
                hideLoading();
                selectClass();
            }

            @Override
            public void onErrorCallBack(String errMsg) {
                hideLoading();
                showToast(errMsg);
            }

            @Override
            public void onFailureCallBack() {
                hideLoading();
            }
        });
    }
}
