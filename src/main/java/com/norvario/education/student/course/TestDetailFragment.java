/*
 * Shows a test paper's sections and their exams as a vertical list. It is built either from a list
 * of paper info passed in the arguments or from a task id. When no paper list is present, it
 * fetches that task's detail using the account and role chosen in onCreateView. A successful
 * response either fills the same list or, when it holds only exam questions, places an
 * ExamItemTaskFragment in the fl_content child container. Back presses go to child fragments
 * first, and then this fragment is popped from its parent's child manager.
 */
package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvario.education.R;
import com.norvario.education.entity.ExamSection;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.TestPaperInfo;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.student.adapter.TestPaperAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class TestDetailFragment extends Fragment implements FragmentUtils.OnBackClickListener {

    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * ButterKnife binding created in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    public static final String KEY_TEST_PAPER = "test_paper";
    private static final String KEY_TASK_ID = "TASK_ID";

    /**
     * Null when the fragment was created from a task id, which makes onCreateView load from the
     * network.
     */
    private ArrayList<TestPaperInfo> mTestPaperInfoBeans;
    private String mTaskId;

    private String teacherAccount;
    private String roleType;

    private TestPaperAdapter mAdapter;
    private ArrayList<ExamSection> mData = new ArrayList<>();
    private boolean mIsFinish;

    /**
     * Builds the fragment from paper data that is already known. The list travels as a
     * Serializable argument, and no task id is set.
     */
    public static TestDetailFragment newInstance(ArrayList<TestPaperInfo> testPaperInfoBeans) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TEST_PAPER, testPaperInfoBeans);
        TestDetailFragment fragment = new TestDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The id is stored with putSerializable but read back with getString. This works because the
     * stored value is a String.
     */
    public static TestDetailFragment newInstance(String taskId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TASK_ID, taskId);
        TestDetailFragment fragment = new TestDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be called before the view is created, because onCreateView hands the flag to the
     * adapter and the network path passes it to ExamItemTaskFragment.
     */
    public void setIsFinish(boolean isFinish) {
        this.mIsFinish = isFinish;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTestPaperInfoBeans = (ArrayList<TestPaperInfo>) getArguments().getSerializable(KEY_TEST_PAPER);
            mTaskId = getArguments().getString(KEY_TASK_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_test_detail, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        // In listening mode the listening account is used with the fixed role "A02". Otherwise the
        // signed-in user's own role and account are used. getData sends both values.
        if (Constants.isListeningInfo) {
            teacherAccount = CommonDatas.getListeningAccount();
            roleType = "A02";
        } else {
            roleType = CommonDatas.getRoleType();
            teacherAccount = CommonDatas.getAccountId();
        }
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new TestPaperAdapter(mData);
        mAdapter.setFinish(mIsFinish);
        mRv.setAdapter(mAdapter);
        // The row list outlives the view, so rows from an earlier view are dropped before reloading.
        mData.clear();
        // An absent or empty paper list means rows must come from the server. Otherwise they are
        // built right away from the arguments.
        if (EmptyUtils.isEmpty(mTestPaperInfoBeans)) {
            getData();
        } else {
            setRvData(mTestPaperInfoBeans);
        }
        return inflate;
    }

    /**
     * Appends and does not clear, so callers must empty mData first. Each paper adds a row built
     * from its section name (flag true) followed by one row per exam, numbered from 1 within that
     * paper. For example, papers with 3 and 2 exams give 7 rows: name, 1, 2, 3, name, 1, 2.
     */
    public void setRvData(List<TestPaperInfo> testPaperInfoBeans) {
        for (TestPaperInfo sectionList : testPaperInfoBeans) {
            mData.add(new ExamSection(true, sectionList.getTestPaperSectionInfo().getSectionName()));
            for (int i = 0; i < sectionList.getSectionExam().size(); i++) {
                mData.add(new ExamSection(sectionList.getSectionExam().get(i), i + 1));
            }
        }
        mAdapter.setNewData(mData);
    }

    public void getData() {
        // The same account is sent twice, as the first and fourth arguments. The course comes from
        // CommonDatas and the task from mTaskId.
        new ApiGetCourseTaskDetail().getCourseDetail(teacherAccount, roleType,
                CommonDatas.getBelongSchoolId(), teacherAccount,
                CommonDatas.getCourseId(), mTaskId, new ApiCallback<CourseDetailResponse>() {
                    @Override
                    public void onSuccess(CourseDetailResponse model) {
                        // The response can arrive after the fragment is detached. Returning here
                        // avoids touching the adapter or the child fragment manager.
                        if (!isAdded()) {
                            return;
                        }
                        // Only the first data entry is read, and paper info takes priority over
                        // exam question info. When both are empty, nothing is shown.
                        if (EmptyUtils.isNotEmpty(model.getData().get(0).getTestPaperInfo())) {
                            setRvData(model.getData().get(0).getTestPaperInfo());
                        } else if (EmptyUtils.isNotEmpty(model.getData().get(0).getExamQuestionInfo())) {
                            FragmentUtils.addFragment(getChildFragmentManager(),
                                    ExamItemTaskFragment.newInstance(model.getData().get(0).getExamQuestionInfo(), mIsFinish),
                                    R.id.fl_content, false);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }

                    @Override
                    public void onFailure() {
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
        // A child such as ExamItemTaskFragment gets the back press first. Only when it does not
        // handle it is this fragment popped.
        if (FragmentUtils.dispatchBackPress(getChildFragmentManager())) {
            return true;
        }
        return FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
    }
}
