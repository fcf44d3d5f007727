/*
 * Drives the group tab of the performance screen: initializeView binds views from a fragment's
 * layout and sets up a three-column grid of groups, and setGroupData switches between that grid
 * and an empty layout. Tapping a group opens a GroupPerformanceDialog for it, while
 * pull-to-refresh and taps on the empty layout are forwarded to the registered
 * OnViewPerformanceListener. initializeView must run before any other method, since every view
 * field and the adapter are assigned there; unbind releases the views afterwards.
 */
package com.norvario.education.student.performance;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvario.education.R;
import com.norvario.education.entity.GroupIntegralData;
import com.norvario.education.student.adapter.TopGridDecoration;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.Utils;

import java.util.List;

public class GroupPerformanceViewModel {

    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.refresh_group)
    SwipeRefreshLayout refreshGroup;
    @BindView(R.id.ll_group_empty)
    RelativeLayout llEmpty;

    GroupPerformanceAdapter groupAdapter;

    private Fragment fragment;
    private Unbinder bind;
    private OnViewPerformanceListener onViewPerformanceListener;

    public void initializeView(View view, Fragment fragment) {
        this.fragment = fragment;
        bind = ButterKnife.bind(this, view);

        rvGroup.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        // The last decoration argument equals the grid's column count of 3; the other values are
        // converted from dp to pixels.
        rvGroup.addItemDecoration(new TopGridDecoration(Utils.dp2px(view.getContext(), 29), Utils.dp2px(view.getContext(), 20),
                Utils.dp2px(view.getContext(), 20), 3));
        groupAdapter = new GroupPerformanceAdapter(null);
        rvGroup.setAdapter(groupAdapter);

        TextView tvReload = (TextView) llEmpty.findViewById(R.id.tv_reload);
        // The reload text inside the empty layout is hidden; tapping anywhere on the empty layout
        // requests a refresh instead.
        tvReload.setVisibility(View.GONE);

        initializeListener();
    }

    private void initializeListener() {
        rvGroup.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap builds a new dialog for the group at that data position, then tells the
                // listener, which may be null.
                GroupIntegralData groupIntegralData = groupAdapter.getData().get(position);
                GroupPerformanceDialog groupPerformanceDialog = new GroupPerformanceDialog(view.getContext());
                groupPerformanceDialog.setGroupData(groupIntegralData);
                groupPerformanceDialog.show();
                if (onViewPerformanceListener != null)
                    onViewPerformanceListener.onItemClick(view, position);
            }
        });

        refreshGroup.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onViewPerformanceListener != null)
                    onViewPerformanceListener.onRefresh();
            }
        });

        llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewPerformanceListener != null)
                    onViewPerformanceListener.onRefresh();
            }
        });
    }

    private boolean isBind() {
        return bind == null;
    }

    public void showView() {
        refreshGroup.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        refreshGroup.setVisibility(View.GONE);
    }

    public void setGroupData(List<GroupIntegralData> groupData) {
        // The spinner is stopped before the empty check, so it also ends when an empty result
        // arrives.
        refreshGroup.setRefreshing(false);

        if (EmptyUtils.isEmpty(groupData)) {
            showEmpty(true);
            // On empty data the adapter keeps its previous rows, hidden behind the empty layout.
            return;
        }
        showEmpty(false);

        groupAdapter.setNewData(groupData);

    }

    private void showEmpty(boolean isShow) {
        llEmpty.setVisibility(isShow ? View.VISIBLE : View.GONE);
        rvGroup.setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    public GroupIntegralData getGroupDataByPosition(int position) {
        // Positions outside the current data, such as -1 or the list size, return null instead of
        // throwing.
        if (position < 0 || position >= groupAdapter.getData().size())
            return null;
        return groupAdapter.getData().get(position);
    }

    public void handleError() {
        // refreshGroup is null once the bindings are cleared by unbind, so a late error report
        // does nothing.
        if (refreshGroup == null)
            return;
        refreshGroup.setRefreshing(false);
    }

    public void unbind() {
        // bind stays null if initializeView never ran.
        if (bind != null)
            bind.unbind();
    }

    public void setOnPerformanceListener(OnViewPerformanceListener onViewPerformanceListener) {
        this.onViewPerformanceListener = onViewPerformanceListener;
    }
}
