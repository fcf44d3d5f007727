/*
 * Opens a screen for one preview task: taskId and taskName come from the launching intent and are
 * passed to a fragment placed in ll_content. Alongside this it requests the students of the
 * preview school and class for the current account. On success it stores the student list of the
 * first data entry in StoredDatas.
 */
package com.norvario.education.preview.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetClassStu;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.StoredDatas;

public class PreViewUnfinishCourseTaskActivity extends BaseFragmentActivity {

    @BindView(R.id.ll_content)
    FrameLayout llContent;

    private String taskId;
    private String taskName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unfinish);
        ButterKnife.bind(this);
        // getStringExtra returns null when an extra is absent, and those nulls are passed on
        // unchanged to the fragment.
        taskId = getIntent().getStringExtra("taskId");
        taskName = getIntent().getStringExtra("taskName");
        initViews();
    }

    private void initViews() {
        // The student request is issued before the fragment is added, using the account, school
        // and class held in CommonDatas.
        getClassStu();
        Fragment restoredFragment = getSupportFragmentManager().findFragmentById(R.id.ll_content);
        if (restoredFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(restoredFragment).commit();
        }
        PreViewUnfinishCourseTaskFragment preViewUnfinishCourseTaskFragment = new PreViewUnfinishCourseTaskFragment(taskId, taskName);
        FragmentUtils.addFragment(getSupportFragmentManager(), preViewUnfinishCourseTaskFragment, R.id.ll_content, false);
    }


    private void getClassStu() {
        ApiGetClassStu apiGetClassStu = new ApiGetClassStu();
        apiGetClassStu.GetClassStu(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getPreviewClassId(), new ApiCallback<GetClassStuResponse>() {

            @Override
            public void onSuccess(GetClassStuResponse getClassStuResponse) {
                //初始化成员信息
                if (getClassStuResponse.getData() != null && !getClassStuResponse.getData().isEmpty()) {
                    StoredDatas.setClassStudent(getClassStuResponse.getData().get(0).getClassStudent());
                }
            }

            @Override
            public void onError(String str) {
                // On error or failure only the loading indicator is hidden, and StoredDatas keeps
                // whatever it held before.
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }
}
