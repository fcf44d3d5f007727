/*
 * Shows one student's accumulated points as a sectioned list, one header per year followed by that
 * year's detail rows. newInstance stores the account number in the arguments, onCreate reads it
 * back, and onCreateView binds the views, attaches the adapter over the shared mData list and
 * starts the first load. getData runs again on every pull-to-refresh; its callback rebuilds mData
 * from the response and switches between the list and the empty view. The back button and the back
 * key both pop this fragment through FragmentUtils.
 */
package com.norvario.education.teacher.student;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.CumulationEntiy;
import com.norvario.education.entity.CumulationSection;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiAnnuallyIntegralCount;
import com.norvario.education.httprequest.httpresponse.CumulationResponse;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人  积分累计
 */

public class CumulationFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.ll_empty)
    View llEmpty;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.back)
    TextView tvBack;
    private CumulationAdapter mAdapter;
    /**
     * The same list object is given to the adapter in onCreateView and again through setNewData;
     * getData clears and refills it in place on each non-empty response.
     */
    private List<CumulationSection> mData = new ArrayList<>();
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    /**
     * Read once in onCreate, 0 when the argument is missing; used both for the request and for the
     * student name lookup.
     */
    private int accountNo;

    /**
     * The argument key must match the one onCreate reads; creating the fragment any other way
     * leaves getArguments() null and onCreate throws.
     */
    public static CumulationFragment newInstance(int accountNo) {
        Bundle args = new Bundle();
        args.putInt("accountNo", accountNo);
        CumulationFragment fragment = new CumulationFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountNo = getArguments().getInt("accountNo", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_performance_cumulation, container, false);
        // A clickable root consumes touches, so taps on empty parts of this layout do not fall
        // through to views underneath it.
        view.setClickable(true);
        ButterKnife.bind(this, view);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CumulationAdapter(R.layout.item_cumulation_content, R.layout.def_cumulation_head, mData, getContext());
        mRv.setAdapter(mAdapter);
        ((TextView) llEmpty.findViewById(R.id.tv_reload)).setText("下拉刷新");
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // setRefreshing(true) only shows the spinner and does not call the listener, so the first
        // load is started explicitly on the next line.
        refreshLayout.setRefreshing(true);
        getData();
        tvName.setText(StoredDatas.getStudentName(accountNo));
        return view;
    }

    private void getData() {
        new ApiAnnuallyIntegralCount().getData(accountNo, new ApiCallback<CumulationResponse>() {
            @Override
            public void onSuccess(CumulationResponse response) {
                refreshLayout.setRefreshing(false);
                // On an empty response mData is not cleared; old rows stay in the adapter but are
                // hidden along with the list.
                if (EmptyUtils.isEmpty(response.getData())) {
                    showEmpty(true);
                } else {
                    showEmpty(false);
                    mData.clear();
                    // Walking from the last entry to the first reverses the response order: years
                    // A, B, C arrive and the list shows C's header and details, then B's, then
                    // A's.
                    for (int i = response.getData().size() - 1; i >= 0; i--) {
                        // Header entry: an empty year label becomes an empty string, and the
                        // year's total is carried with it.
                        mData.add(new CumulationSection(true, StringUtil.isEmpty(response.getData().get(i).getAnnual()) ? "" : response.getData().get(i).getAnnual(), response.getData().get(i).getTotal(), false));
                        // Without details a header is added alone; details keep their response
                        // order under it.
                        if (EmptyUtils.isNotEmpty(response.getData().get(i).getAnnullyCountDetailList()))
                            for (int n = 0; n < response.getData().get(i).getAnnullyCountDetailList().size(); n++) {
                                CumulationEntiy entiy = new CumulationEntiy(response.getData().get(i).getAnnullyCountDetailList().get(n).getOriginType(),
                                        response.getData().get(i).getAnnullyCountDetailList().get(n).getTotal(),
                                        response.getData().get(i).getAnnullyCountDetailList().get(n).getClassId(),
                                        response.getData().get(i).getAnnullyCountDetailList().get(n).getSchoolId(),
                                        response.getData().get(i).getAnnullyCountDetailList().get(n).getOriginTypeName(),
                                        response.getData().get(i).getAnnullyCountDetailList().get(n).getClassName(),
                                        response.getData().get(i).getAnnullyCountDetailList().get(n).getCreate_date(),
                                        response.getData().get(i).getAnnullyCountDetailList().get(n).getSchoolName());
                                mData.add(new CumulationSection(entiy));
                            }
                    }
                    mAdapter.setNewData(mData);
                }
            }

            @Override
            public void onError(String message) {
                refreshLayout.setRefreshing(false);
                showToast(message);
                // Errors show the empty view only when the adapter holds nothing, so rows from an
                // earlier load stay visible.
                showEmpty(EmptyUtils.isEmpty(mAdapter.getData()));
            }

            @Override
            public void onFailure() {
                refreshLayout.setRefreshing(false);
                // Same handling as onError, but without a toast.
                showEmpty(EmptyUtils.isEmpty(mAdapter.getData()));
            }
        });
    }

    private void showEmpty(boolean isShow) {
        mRv.setVisibility(isShow ? View.GONE : View.VISIBLE);
        llEmpty.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                FragmentUtils.popFragment(getFragmentManager());
                break;
        }
    }

    @Override
    public boolean onBackClick() {
        // Returns popFragment's result unchanged.
        return FragmentUtils.popFragment(getFragmentManager());
    }
}
