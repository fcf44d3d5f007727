/*
 * Shows a teacher's course information for one class by requesting it when the view is created and
 * adding the returned view to a container. The parameter constructor sets the identifying fields.
 * Across recreation they are written to the saved-state bundle and read back in onCreate. So the
 * constructor or the restore always runs first, and onCreateView then starts the request that uses
 * these fields.
 */
package com.norvario.education.teacher.course;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseInfo;
import com.norvario.education.httprequest.httpresponse.GetCourseInfoResponse;
import com.norvario.education.utils.CommonDatas;

/**
 * 课程
 */
@SuppressLint("ValidFragment")
public class CourseFragment extends BaseFragment {
    private TextView tvClassName;
    private String className;
    private LinearLayout llTopInfo, llCourseInfo;
    private String operateRoleType;
    private String operateAccountNo;
    private String belongSchoolId;

    private String classId;
    private String gradeSubjectName;
    private String subjectType;
    private String accountNo;//用户编号
    private String termType;//学期


    public CourseFragment() {
    }

    /**
     * The lint check is suppressed for this constructor; a fragment made with it and recreated by
     * the system through the empty constructor takes these fields back from the saved state.
     */
    public CourseFragment(String operateRoleType, String operateAccountNo, String className, String schoolId, String
            classId, String gradeSubjectName, String subjectType) {
        this.operateRoleType = operateRoleType;
        this.operateAccountNo = operateAccountNo;
        this.className = className;
        this.belongSchoolId = schoolId;
        this.classId = classId;
        this.gradeSubjectName = gradeSubjectName;
        this.subjectType = subjectType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh creation the bundle is null and the constructor's values stay in place. After
        // the system recreates the fragment through the empty constructor, the fields stay null
        // until they are read here.
        if (savedInstanceState != null) {
            operateRoleType = savedInstanceState.getString("operateRoleType");
            operateAccountNo = savedInstanceState.getString("operateAccountNo");
            className = savedInstanceState.getString("className");
            belongSchoolId = savedInstanceState.getString("belongSchoolId");
            classId = savedInstanceState.getString("classId");
            gradeSubjectName = savedInstanceState.getString("gradeSubjectName");
            subjectType = savedInstanceState.getString("subjectType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, or the matching field comes back null
        // after recreation.
        outState.putString("operateRoleType", operateRoleType);
        outState.putString("operateAccountNo", operateAccountNo);
        outState.putString("className", className);
        outState.putString("belongSchoolId", belongSchoolId);
        outState.putString("classId", classId);
        outState.putString("gradeSubjectName", gradeSubjectName);
        outState.putString("subjectType", subjectType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.course_fragment, container, false);
        tvClassName = (TextView) view.findViewById(R.id.class_name);
        llTopInfo = (LinearLayout) view.findViewById(R.id.ll_top_info);
        llCourseInfo = (LinearLayout) view.findViewById(R.id.ll_course_info);
        // The request is sent on every view creation, and its result goes into the newly inflated
        // llCourseInfo. Views from an earlier creation are never added to.
        getData();
        return view;
    }

    private void getData() {
        // With no attached activity the request is skipped and the course area stays empty.
        if (getActivity() != null) {
            ApiGetCourseInfo apiGetCourseInfo = new ApiGetCourseInfo();
            // operateAccountNo fills two argument positions. The term comes from
            // CommonDatas.getTermType(), not from the termType field. The other arguments are
            // fixed literals apart from belongSchoolId, operateRoleType and classId.
            apiGetCourseInfo.GetCourseInfo(operateAccountNo, belongSchoolId, operateRoleType, operateAccountNo, "S01",
                    CommonDatas.getTermType(), "0", classId, "", "20", "1",
                    new ApiCallback<GetCourseInfoResponse>() {
                        @Override
                        public void onSuccess(GetCourseInfoResponse response) {
                            // The reply can arrive after the fragment is detached. This check
                            // keeps getActivity() and the container from being used then.
                            if (isAdded()) {
                                CourseInfoView courseInfoView = new CourseInfoView();
                                View courseView = courseInfoView.getCourseInfo(getActivity(), response.getData());
                                // CourseInfoView may return null, and then nothing is added.
                                if (courseView != null) {
                                    llCourseInfo.addView(courseView);
                                }
                            }
                        }

                        @Override
                        public void onError(String err_msg) {
                            // Server-side errors show the message from the response. Unlike
                            // onSuccess, neither this toast nor the one in onFailure checks
                            // isAdded().
                            showToast(err_msg);
                        }

                        @Override
                        public void onFailure() {
                            // Network failures show a fixed message instead, because onFailure
                            // gets no text.
                            showToast("网络错误，请稍后重试！");
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
