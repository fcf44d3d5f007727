/*
 * Loads one test paper by numeric id and lists its exams. Each view creation picks the account,
 * then requests the paper. A successful response is flattened into Result rows, and a fresh layout
 * manager and adapter are installed. An error shows a toast, and a failure is ignored. Back
 * presses go to child fragments first, then pop this fragment from the parent's child manager.
 */
package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.ExamSection;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.TestPaperSectionList;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetTestPaperInfo;
import com.norvario.education.httprequest.httpresponse.TestPaperInfoResponse;
import com.norvario.education.student.adapter.TestPagerDetailAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;

import java.util.ArrayList;

public class TestPagerDetailFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    @BindView(R.id.rv)
    RecyclerView mRv;
    Unbinder unbinder;

    private static final String KEY_PAGER_ID = "PAGER_ID";

    private String teacherAccount;
    private String roleType;

    private String mTaskId;
    /**
     * Defaults to 0 when the argument is missing.
     */
    private int testPaperId;

    private TestPagerDetailAdapter mAdapter;
    private ArrayList<ExamSection> mData = new ArrayList<>();
    /**
     * Flat rows for the adapter. It is cleared and refilled on every successful load, and each new
     * adapter receives it.
     */
    private ArrayList<Result> mResults = new ArrayList<>();
    private boolean mIsFinish;

    /**
     * Must be set before the response arrives, because the flag is handed to the adapter only when
     * the adapter is created.
     */
    public void setIsFinish(boolean isFinish) {
        this.mIsFinish = isFinish;
    }

    public static TestPagerDetailFragment newInstance(int testPaperId) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PAGER_ID, testPaperId);
        TestPagerDetailFragment fragment = new TestPagerDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            testPaperId = getArguments().getInt(KEY_PAGER_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_test_detail, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        if (Constants.isListeningInfo) {
            teacherAccount = CommonDatas.getListeningAccount();
            roleType = "A02";
        } else {
            roleType = CommonDatas.getRoleType();
            teacherAccount = CommonDatas.getAccountId();
        }
        // The request is sent on every view creation, and mResults is refilled each time.
        getData();
        return inflate;
    }

    public void getData() {
        new ApiGetTestPaperInfo().getTestPaperInfo(teacherAccount,
                CommonDatas.getBelongSchoolId(), testPaperId + "", new ApiCallback<TestPaperInfoResponse>() {
                    @Override
                    public void onSuccess(TestPaperInfoResponse model) {
                        // ButterKnife sets mRv to null on unbind in onDestroyView. A late response
                        // must not install an adapter on a destroyed view.
                        if (!isAdded() || mRv == null) {
                            return;
                        }
                        mResults.clear();
                        // The question number runs across all sections. An exam without groups
                        // gets one row with group -1. An exam with groups gets one row per group,
                        // sharing one number, with the group index starting at 0. For example,
                        // exams A (no groups), B (3 groups) and C give (A,1,-1), (B,2,0), (B,2,1),
                        // (B,2,2), (C,3,-1).
                        int index = 0;
                        for (TestPaperSectionList sectionList : model.getData()) {
                            for (SectionExam beanX : sectionList.getSectionExamList()) {
                                if (EmptyUtils.isEmpty(beanX.getTestPaperExamGroupList())) {
                                    mResults.add(new Result(beanX, ++index, -1));
                                } else {
                                    index++;
                                    for (int i = 0; i < beanX.getTestPaperExamGroupList().size(); i++) {
                                        mResults.add(new Result(beanX, index, i));
                                    }
                                }
                            }
                        }
                        // The layout manager and adapter are attached only here, so the list has
                        // no adapter until the first response succeeds.
                        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
                        mAdapter = new TestPagerDetailAdapter(mResults);
                        mAdapter.setFinish(mIsFinish);
                        mRv.setAdapter(mAdapter);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        showToast("错误：" + errorMsg);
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
        if (FragmentUtils.dispatchBackPress(getChildFragmentManager())) {
            return true;
        }
        return FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
    }
}
