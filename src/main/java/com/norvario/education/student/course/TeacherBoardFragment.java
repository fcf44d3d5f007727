/*
 * Shows the teacher's board items in a four-column grid. onCreateView binds the RecyclerView,
 * gives it a grid layout and a top-grid item decoration, and attaches a WhiteBoardAdapter created
 * with a null list, returning the plain inflated view.
 */
package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kingja.loadsir.core.LoadService;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.httprequest.httpresponse.GetInClassInfoResponse;
import com.norvario.education.student.adapter.TopGridDecoration;
import com.norvario.education.student.adapter.WhiteBoardAdapter;

import java.util.List;

public class TeacherBoardFragment extends BaseFragment {
    private List<GetInClassInfoResponse.DataBean> mData;
    private WhiteBoardAdapter mAdapter;
    private LoadService loadService;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private int mIndex = 1;
    public TeacherBoardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tea_board, container, false);
        ButterKnife.bind(this, view);
        // The span count of 4 sets how many board items share each row.
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRv.addItemDecoration(new TopGridDecoration(0,51,83,4));
        // Created with no data, so the grid is empty until items are given to the adapter.
        mAdapter = new WhiteBoardAdapter(null);
        mRv.setAdapter(mAdapter);
        return view;
    }
}
