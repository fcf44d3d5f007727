/*
 * Shows one course task as two child fragments, a courseware player and a test-paper view,
 * switched by a segmented tab bar. onCreateView reads the task id and finish flag from the
 * arguments, chooses which account and role to query with, wires the tab listener and then
 * requests the task detail. On success the first entry of the response builds both child fragments
 * into fl_content and sets one or two tab titles. The tab listener reads the two fragment fields
 * that the success callback fills, so before the response arrives a tab tap shows nothing.
 */
package com.norvario.education.student.course;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvario.education.R;
import com.norvario.education.entity.TestPaperInfo;
import com.norvario.education.callback.OnTabSelectListener;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.SegmentTabLayout;

import java.util.ArrayList;

public class MicroClassFragment extends Fragment implements FragmentUtils.OnBackClickListener {

    /**
     * newInstance writes these argument keys and onCreateView reads them back, so the two sides
     * must keep the same strings.
     */
    private static final String KEY_TASK_ID = "TASK_ID";
    private static final String KEY_IS_FINISH = "isFinish";
    @BindView(R.id.tab_layout)
    SegmentTabLayout tabLayout;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    Unbinder unbinder;

    private String mTaskId;
    private String roleType;
    private String teacherAccount;
    private boolean mIsFinish;
    private MicroClassVideoFragment mMicroClassVideoFragment;
    private TestDetailFragment testDetailFragment;

    /**
     * Same as the two-argument factory with isFinish set to false.
     */
    public static MicroClassFragment newInstance(String taskId) {
        return newInstance(taskId, false);
    }

    public static MicroClassFragment newInstance(String taskId, boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TASK_ID, taskId);
        bundle.putBoolean(KEY_IS_FINISH, isFinish);
        MicroClassFragment fragment = new MicroClassFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments mTaskId stays null and mIsFinish stays false, and the request still
        // goes out with the null task id.
        if (getArguments() != null) {
            mTaskId = getArguments().getString(KEY_TASK_ID);
            mIsFinish = getArguments().getBoolean(KEY_IS_FINISH);
        }
        View view = inflater.inflate(R.layout.fragment_micro_class, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The static listening flag swaps the logged-in account and its role for the listening
        // account and the fixed role "A02"; getData sends whichever pair is chosen here.
        if (Constants.isListeningInfo) {
            teacherAccount = CommonDatas.getListeningAccount();
            roleType = "A02";
        } else {
            teacherAccount = CommonDatas.getAccountId();
            roleType = CommonDatas.getRoleType();
        }
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 0 shows the courseware fragment; tab 1 shows the test fragment and, one
                // second after the switch, calls setVideo on the courseware fragment if one was
                // created.
                if (position == 0) {
                    if (EmptyUtils.isNotEmpty(mMicroClassVideoFragment)) {
                        FragmentUtils.hideAllShowFragment(mMicroClassVideoFragment);
                    }
                } else if (position == 1) {
                    if (EmptyUtils.isNotEmpty(testDetailFragment)) {
                        FragmentUtils.hideAllShowFragment(testDetailFragment);
                        if (EmptyUtils.isNotEmpty(mMicroClassVideoFragment)) {
                            // The Handler is tied to the looper of the thread running this
                            // listener, so the delayed setVideo call runs on that same thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mMicroClassVideoFragment.setVideo();
                                }
                            }, 1000);
                        }
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The request must start after the account and role are set above, because getData reads
        // both.
        getData();
        return view;
    }

    /**
     * teacherAccount is passed twice, once as the first argument and once as the fourth, together
     * with the stored school id, the stored course id and this fragment's task id.
     */
    public void getData() {
        ApiGetCourseTaskDetail apiGetCourseTaskDetail = new ApiGetCourseTaskDetail();
        apiGetCourseTaskDetail.getCourseDetail(teacherAccount, roleType,
                CommonDatas.getBelongSchoolId(), teacherAccount, CommonDatas.getCourseId(), mTaskId, new ApiCallback<CourseDetailResponse>() {
                    @Override
                    public void onError(String message) {
                        ToastUtils.showShortToast(message);
                    }

                    @Override
                    public void onSuccess(CourseDetailResponse response) {
                        // The response can arrive after the fragment was removed or its view was
                        // destroyed; child fragment managers and views must not be touched then.
                        if (!isAdded() || getView() == null) {
                            //fragment已经被销毁
                            return;
                        }
                        //加载微课件
                        if (StringUtil.isNotEmpty(response.getData().get(0).getCourseware().getUrl())) {
                            // Only the first data entry is used; the courseware fragment is built
                            // and added only when its courseware URL is non-empty, otherwise a
                            // toast is shown and tab 0 has nothing to show.
                            mMicroClassVideoFragment = MicroClassVideoFragment.newInstance(response.getData().get(0).getCourseware(),
                                    response.getData().get(0).getTaskId() + "", mIsFinish);
                            FragmentUtils.addFragment(getChildFragmentManager(), mMicroClassVideoFragment, R.id.fl_content);
                        }else {
                            ToastUtils.showShortToast("微课资源已被删除，无法查看！");
                        }
                        // The test fragment is always created and added, even for an empty paper
                        // list, and gets the same finish flag as the courseware fragment.
                        testDetailFragment = TestDetailFragment.newInstance((ArrayList<TestPaperInfo>)
                                response.getData().get(0).getTestPaperInfo());
                        testDetailFragment.setIsFinish(mIsFinish);
                        FragmentUtils.addFragment(getChildFragmentManager(), testDetailFragment, R.id.fl_content, true);
                        String[] tabTitles;
                        // With an empty paper list only the "微课程" tab exists, so position 1 cannot
                        // be chosen and the test fragment stays out of reach.
                        if (EmptyUtils.isEmpty(response.getData().get(0).getTestPaperInfo())) {
                            tabTitles = new String[]{"微课程"};
                        } else {
                            tabTitles = new String[]{"微课程", "试卷"};
                        }
                        tabLayout.setTabData(tabTitles);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showShortToast("加载失败，请稍后重试！");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are cleared, which is why the success callback checks
        // getView before touching tabLayout.
        unbinder.unbind();
    }

    @Override
    public boolean onBackClick() {
        // Pops from the parent fragment's child manager and returns that result, so this fragment
        // must be hosted inside another fragment.
        return FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
    }
}
