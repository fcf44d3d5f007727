/*
 * Loads one course task by id and lists the sentences of its first spoken resource. newInstance
 * puts the task id in the arguments, onCreate reads it back, and onCreateView picks the account
 * and role, sets up an empty adapter and starts the request whose reply fills it. Request errors
 * and failures leave the list empty. Back presses go to child fragments first, then pop from the
 * parent's child manager.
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
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.httpresponse.ResSpokenResourceInfo;
import com.norvario.education.student.adapter.EvaluationAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.FragmentUtils;

import java.util.List;

public class EvaluationDetailFragment extends Fragment implements FragmentUtils.OnBackClickListener {

    private static final String KEY_TASK_ID = "TASK_ID";
    Unbinder unbinder;
    @BindView(R.id.rv)
    RecyclerView mRv;

    private String teacherAccount;
    private String roleType;

    private String mTaskId;
    private EvaluationAdapter mAdapter;
    private List<ResSpokenResourceInfo.SpokenSplitSentenceListBean> mData;


    /**
     * The id is stored with putSerializable and read with getString; this works because the stored
     * value is a String.
     */
    public static EvaluationDetailFragment newInstance(String taskId) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_TASK_ID, taskId);
        EvaluationDetailFragment fragment = new EvaluationDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mTaskId stays null, and that is what the request receives.
        if (getArguments() != null) {
            mTaskId = getArguments().getString(KEY_TASK_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_detail, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Same rule as the task list: under Constants.isListeningInfo the listening account with
        // role "A02" is used, else the signed-in account and role.
        if (Constants.isListeningInfo) {
            teacherAccount = CommonDatas.getListeningAccount();
            roleType = "A02";
        } else {
            teacherAccount = CommonDatas.getAccountId();
            roleType = CommonDatas.getRoleType();
        }
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter=new EvaluationAdapter(null);
        mRv.setAdapter(mAdapter);
        getData();
        return view;

    }

    private void getData(){
        // The account chosen in onCreateView is sent in two parameter positions.
        new ApiGetCourseTaskDetail().getCourseDetail(teacherAccount, roleType,
                CommonDatas.getBelongSchoolId(), teacherAccount, CommonDatas.getCourseId(),
                mTaskId, new ApiCallback<CourseDetailResponse>() {
                    @Override
                    public void onSuccess(CourseDetailResponse res) {
                        // A reply arriving after the fragment is detached is dropped.
                        if (!isAdded()) return;
                        // Without a data entry or a spoken resource the list simply stays empty.
                        if (res.getData() == null || res.getData().isEmpty()
                                || res.getData().get(0).getResSpokenResourceInfo() == null
                                || res.getData().get(0).getResSpokenResourceInfo().isEmpty()) return;
                        // Only the first entry and its first spoken resource are read; further
                        // resources in the reply are not shown.
                        mData=res.getData().get(0).getResSpokenResourceInfo().get(0).getSpokenSplitSentenceList();
                        mAdapter.setNewData(mData);
                    }

                    // Both error callbacks do nothing, so no message is shown and the adapter
                    // keeps its empty list.
                    @Override
                    public void onError(String msg) {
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
        // Children are asked first; if none consumes the press, this fragment's parent pops the
        // top of its own stack.
        if (FragmentUtils.dispatchBackPress(getChildFragmentManager())) return true;
        if (FragmentUtils.popFragment(getParentFragment().getChildFragmentManager())) return true;
        return false;
    }
}
