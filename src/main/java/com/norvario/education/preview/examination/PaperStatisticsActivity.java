/*
 * Opens the statistics view for one past exam. newIntent packs the task, course and class ids into
 * the intent, and onCreate reads them back and loads the class roster with ApiGetClassStu. On
 * success it stores the first entry's class students in StoredDatas and only then adds
 * PaperStatisticsNewFragment to fl_content. An empty response returns early and no fragment is
 * added. An error shows a toast and closes the screen, while a failure shows a toast and keeps the
 * screen open.
 */
package com.norvario.education.preview.examination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetClassStu;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.student.course.PaperStatisticsNewFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.StoredDatas;

/**
 * 历次考试--》查看统计
 */
public class PaperStatisticsActivity extends BaseActivity {

    /**
     * These extra keys are shared by newIntent and onCreate, so both must use the same constants.
     */
    private static final String KEY_TASK_ID = "TASK_ID";
    private static final String KEY_TCH_COURSEID = "tchCourseId";
    private static final String KEY_CLASS_ID = "classId";
    @BindView(R.id.ll_back)
    LinearLayout ll_back;

    /**
     * All three ids travel as strings; HistoryExamActivity builds them by appending "".
     */
    public static void newIntent(Activity activity, String taskId,String tchCourseId,String classId) {
        Intent intent = new Intent(activity, PaperStatisticsActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_TCH_COURSEID, tchCourseId);
        intent.putExtra(KEY_CLASS_ID, classId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_statistcs);
        ButterKnife.bind(this);
        String mTaskId = getIntent().getStringExtra(KEY_TASK_ID);
        String courseId = getIntent().getStringExtra(KEY_TCH_COURSEID);
        String classId = getIntent().getStringExtra(KEY_CLASS_ID);
        // The roster request uses the account and preview school from CommonDatas together with
        // the class id from the intent.
        new ApiGetClassStu().GetClassStu(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), classId,
                new ApiCallback<GetClassStuResponse>() {
                    @Override
                    public void onSuccess(GetClassStuResponse getClassStuResponse) {
                        // With no data the method returns before the fragment is created, so
                        // fl_content stays empty.
                        if (EmptyUtils.isEmpty(getClassStuResponse.getData())) {
                            return;
                        } else {
                            // Only the first entry of the response list is used, and it is stored
                            // before the fragment is created.
                            StoredDatas.setClassStudent(getClassStuResponse.getData().get(0).getClassStudent());
                        }
                        PaperStatisticsNewFragment fragment = PaperStatisticsNewFragment.newInstanceClass(mTaskId, true,courseId,classId);
                        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.fl_content);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        hideLoading();
                        showToast(errorMessage);
                        // After an error the toast is followed by finish, so the user goes back to
                        // the list.
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                        // The failure toast reads "network error, please log in again", and unlike
                        // onError this path leaves the activity open.
                        showToast("网络错误，请重新登录！");
                    }
                });

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }
}
