/*
 * Hosts a learning task's two tabs, resources and test paper. After the view is created, it
 * requests the course task detail, and on success adds both child fragments into fl_content and
 * sets the tab titles. Selecting a tab shows the matching child through hideAllShowFragment. The
 * account and role sent with the request come from listening mode when Constants.isListeningInfo
 * is set, and from the logged-in user otherwise. They are set in onCreateView before getData runs.
 */
package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvario.education.R;
import com.norvario.education.entity.TestPaperInfo;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.OnTabSelectListener;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.view.SegmentTabLayout;

import java.util.ArrayList;
import java.util.List;

public class LearningChoiceFragment extends BaseFragment implements FragmentUtils.OnBackClickListener{
    @BindView(R.id.tab_layout)
    SegmentTabLayout tabLayout;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    Unbinder unbinder;

    /**
     * Filled in onCreate from arguments (tchCourseId, taskId) or in onCreateView from CommonDatas
     * (teacherAccount, roleType), always before getData sends the request.
     */
    private String teacherAccount,roleType,tchCourseId,taskId;
    private StudentLearningResourcesFragment mStudentLearningResourcesFragment;
    private TestDetailFragment testDetailFragment;
    /**
     * Both flags are read from KEY_IS_FINISH and so hold the same value. isFinish goes to the
     * resources fragment and mIsFinish to the test fragment.
     */
    private boolean mIsFinish,isFinish;
    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_IS_FINISH = "isFinish";
    private static final String KEY_TASK_TYPE = "taskType";
    private String taskType;

    /**
     * taskType is not used here. It is passed on unchanged to StudentLearningResourcesFragment.
     */
    public static LearningChoiceFragment newInstance(String taskId, String courseId, boolean isFinish, String taskType) {
        LearningChoiceFragment fragment = new LearningChoiceFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TASK_ID,taskId);
        args.putString(KEY_TASK_TYPE,taskType);
        args.putString(KEY_COURSE_ID, courseId);
        args.putBoolean(KEY_IS_FINISH, isFinish);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments these fields stay null, and getData sends the request with null task
        // and course ids.
        if (getArguments() != null) {
            taskId = getArguments().getString(KEY_TASK_ID);
            tchCourseId = getArguments().getString(KEY_COURSE_ID);
            isFinish = getArguments().getBoolean(KEY_IS_FINISH);
            taskType = getArguments().getString(KEY_TASK_TYPE);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mIsFinish = getArguments().getBoolean(KEY_IS_FINISH);
        }
        View view = inflater.inflate(R.layout.fragment_learning_class, container, false);
        unbinder = ButterKnife.bind(this, view);

        // In listening mode, the listening account is used with role "A02" in place of the
        // logged-in account's own role.
        if (Constants.isListeningInfo) {
            teacherAccount = CommonDatas.getListeningAccount();
            roleType = "A02";
        } else {
            teacherAccount = CommonDatas.getAccountId();
            roleType = CommonDatas.getRoleType();
        }

        // The listener is attached before any data arrives. Until onSuccess sets the child
        // fragments, the isNotEmpty checks make taps do nothing.
        initializeListener();

        getData();
        return view;
    }

    private void initializeListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 shows resources and 1 shows the test paper. Any other position is
                // ignored.
                if (position == 0) {
                    if (EmptyUtils.isNotEmpty(mStudentLearningResourcesFragment)) {
                        FragmentUtils.hideAllShowFragment(mStudentLearningResourcesFragment);
                    }

                }else if(position==1){
                    if (EmptyUtils.isNotEmpty(testDetailFragment)) {
                        FragmentUtils.hideAllShowFragment(testDetailFragment);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void getData(){
        // teacherAccount is passed twice, in the first and fourth positions of the request.
        new ApiGetCourseTaskDetail().getCourseDetail(teacherAccount, roleType, CommonDatas.getBelongSchoolId(), teacherAccount, tchCourseId, taskId, new ApiCallback<CourseDetailResponse>() {

            @Override
            public void onSuccess(CourseDetailResponse courseDetailResponse) {
                // The response can arrive after the fragment is no longer attached or its view is
                // destroyed. The check skips the child-fragment work in that case.
                if (!isAdded() || getView() == null){
                    return;
                }
                if (EmptyUtils.isEmpty(courseDetailResponse.getData())) {
                    showToast("数据为空");
                    return;
                }
                mStudentLearningResourcesFragment = StudentLearningResourcesFragment.newInstance(taskId, tchCourseId,isFinish,taskType);
                FragmentUtils.addFragment(getChildFragmentManager(), mStudentLearningResourcesFragment, R.id.fl_content);
                // Only the first entry of the data list is used.
                List<TestPaperInfo> testPaperInfo = courseDetailResponse.getData().get(0).getTestPaperInfo();
                // The raw cast requires the returned list to actually be an ArrayList.
                testDetailFragment = TestDetailFragment.newInstance((ArrayList) testPaperInfo);
                testDetailFragment.setIsFinish(mIsFinish);
                FragmentUtils.addFragment(getChildFragmentManager(), testDetailFragment, R.id.fl_content,true);
                String[] titles;
                // With no test paper, only one tab title is set, so position 1 cannot be selected,
                // even though testDetailFragment was still added above.
                if (EmptyUtils.isEmpty(courseDetailResponse.getData().get(0).getTestPaperInfo())) {
                    titles = new String[]{"学资源"};
                } else {
                    titles = new String[]{"学资源", "试卷"};
                }
                tabLayout.setTabData(titles);
            }

            @Override
            public void onError(String errorMsg) {
                // On error or failure, only a toast is shown. No child fragments are added and the
                // tabs get no titles.
                showToast(errorMsg);
            }

            @Override
            public void onFailure() {
                showToast("网络错误");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onBackClick() {
        return FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());

    }

}
