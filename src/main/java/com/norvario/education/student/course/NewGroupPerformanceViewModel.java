/*
 * Drives the group-score list inside a host view: it binds a list, a swipe-refresh container and
 * an empty layout, shows group data or the empty layout, and reports refresh requests and row taps
 * to one listener. initializeView must run before the other methods, since they use the bound
 * views and the adapter it creates. A tapped row opens a dialog for that group's entry and is then
 * passed on to the listener.
 */
package com.norvario.education.student.course;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.norvario.education.student.adapter.NewGroupPerformanceAdapter;
import com.norvario.education.student.performance.OnViewPerformanceListener;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.view.dialog.NewGroupPerformanceDialog;

import java.util.List;

/**
 * 班级排名
 */
public class NewGroupPerformanceViewModel {

    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.refresh_group)
    SwipeRefreshLayout refreshGroup;
    @BindView(R.id.ll_group_empty)
    RelativeLayout llEmpty;
    /**
     * Created with no data; setGroupData later replaces its list.
     */
    NewGroupPerformanceAdapter groupAdapter;

    private Unbinder bind;
    private Fragment fragment;
    private OnViewPerformanceListener onViewPerformanceListener;

    /**
     * 初始化View
     */
    public void initializeView(View view, Fragment fragment) {
        this.fragment = fragment;
        this.bind = ButterKnife.bind(this, view);
        this.rvGroup.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        this.groupAdapter = new NewGroupPerformanceAdapter(null);
        this.rvGroup.setAdapter(groupAdapter);
        ((TextView)this.llEmpty.findViewById(R.id.tv_reload)).setVisibility(View.GONE);
        this.initializeListener();
    }

    private void initializeListener() {
        this.rvGroup.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.i("点击小组得分：" + position);
                // The row position indexes the adapter's current data list, which setGroupData
                // keeps up to date.
                GroupIntegralData data = groupAdapter.getData().get(position);
                NewGroupPerformanceDialog groupPerformanceDialog = new NewGroupPerformanceDialog(view.getContext());
                groupPerformanceDialog.setGroupData(data);
                groupPerformanceDialog.setPosition(position);
                groupPerformanceDialog.show();
                // The listener is optional; with none set, taps still open the dialog and
                // refreshes only show the spinner.
                if(onViewPerformanceListener!=null)
                    onViewPerformanceListener.onItemClick(view,position);
            }
        });
        this.refreshGroup.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onViewPerformanceListener != null)
                    onViewPerformanceListener.onRefresh();
            }
        });
        this.llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onViewPerformanceListener!=null)
                    onViewPerformanceListener.onRefresh();
            }
        });
    }

    private boolean isBind() {
        return this.bind == null;
    }

    /**
     * 显示视图控件
     */
    public void showView() {
        this.refreshGroup.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏视图控件
     */
    public void hideView() {
        this.refreshGroup.setVisibility(View.GONE);
    }

    /**
     * 设置成员数据
     */
    public void setGroupData(List<GroupIntegralData> data) {
        // The spinner stops before the data check, so both the empty and the filled case end any
        // refresh.
        this.refreshGroup.setRefreshing(false);
        // For null or empty data the empty layout is shown and the adapter keeps its previous
        // list.
        if (EmptyUtils.isEmpty(data)) {
            //显示空布局
            this.showEmpty(true);
            return;
        }
        //更新成员屏幕
        this.showEmpty(false);
        this.groupAdapter.setNewData(data);
    }

    /**
     * Exactly one of the empty layout and the list is visible at a time.
     */
    private void showEmpty(boolean visible) {
        this.llEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.rvGroup.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据position获取数据
     */
    public GroupIntegralData getGroupDataByPosition(int position) {
        // Out-of-range positions give null; with three items, position 3 returns null.
        if(position>=0&&position<this.groupAdapter.getData().size()){
            return this.groupAdapter.getData().get(position);
        }
        return null;
    }

    /**
     * 处理错误
     */
    public void handleError() {
        // After unbind the bound fields are null, so this returns early instead of throwing.
        if(this.refreshGroup==null)return ;
        this.refreshGroup.setRefreshing(false);
    }

    public void unbind() {
        // The ButterKnife binding throws IllegalStateException on a second unbind, so this must
        // run at most once per initializeView.
        if (this.bind != null) {
            this.bind.unbind();
        }
    }

    public void setOnPerformanceListener(OnViewPerformanceListener listener) {
        this.onViewPerformanceListener = listener;
    }
}
