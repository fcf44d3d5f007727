/*
 * Controls the individual ranking panel: a swipe-to-refresh RecyclerView backed by
 * NewPersonPerformanceAdapter, plus an empty placeholder. initializeView must run first, since it
 * binds the view fields and installs the adapter. The owner then registers an
 * OnViewPerformanceListener, which receives refresh gestures, placeholder taps and row clicks.
 * setPersonData replaces the rows and resets all sort state. sortInternal reorders the adapter's
 * list in place with one of three score comparators and tells the adapter which direction to
 * number ranks in. onDestroy releases the bindings.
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
import com.norvario.education.base.SortComparator;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.student.performance.OnViewPerformanceListener;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;

import java.util.Collections;
import java.util.List;

public class NewPersonPerformanceViewModel {
    @BindView(R.id.refresh_person)
    SwipeRefreshLayout refreshPerson;
    @BindView(R.id.rv_person)
    RecyclerView rvPerson;
    @BindView(R.id.ll_person_empty)
    RelativeLayout llEmpty;
    @BindView(R.id.tv_reload)
    TextView tvReload;

    NewPersonPerformanceAdapter personAdapter;
    private Fragment fragment;
    /**
     * There is one direction flag per sort column, and each click flips only its own flag.
     * setPersonData sets all three back to false, so the first click on any column after new data
     * sorts with isAscend true.
     */
    private boolean personIsAscend;
    private boolean groupIsAscend;
    private boolean totalIsAscend;
    private Unbinder bind;
    private OnViewPerformanceListener onPerformanceListener;

    /***********************************************用于排序的内部类******************************************************/

    private class OnSortClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The clicked view's id selects the column; ids other than the three header rows are
            // ignored.
            switch (v.getId()){
                case R.id.ll_person:
                    //个人排名
                    personIsAscend = !personIsAscend;
                    sortInternal(new PersonComparator(personIsAscend));
                    break;
                case R.id.ll_group:
                    //组排行
                    groupIsAscend = !groupIsAscend;
                    sortInternal(new GroupComparator(groupIsAscend));
                    break;
                case R.id.ll_total:
                    totalIsAscend = !totalIsAscend;
                    sortInternal(new TotalComparator(totalIsAscend));
                    break;
                default:
                    break;
            }
        }
    }
    


    /**
     * 个人  正序、逆序各自的排序方法。
     */
    private class PersonComparator extends SortComparator<IntegralData> {

        public PersonComparator(boolean isAscend) {
            super(isAscend);
        }

        @Override
        public int compare(IntegralData data1, IntegralData data2) {
            // Orders by getPersonTotalScore. The direction comes from the inherited sort,
            // configured with the constructor's flag.
            return sort(data1.getPersonTotalScore(),data2.getPersonTotalScore());
        }
    }

    /**
     * 小组   正序、逆序各自的排序方法。
     */
    private class GroupComparator extends SortComparator<IntegralData> {

        public GroupComparator(boolean isAscend) {
            super(isAscend);
        }

        @Override
        public int compare(IntegralData data1, IntegralData data2) {
            // Orders by getGroupTotalScore, with direction handled the same way.
            return sort(data1.getGroupTotalScore(),data2.getGroupTotalScore());
        }
    }

    /**
     * 总分   正序、逆序各自的排序方法。
     */
    private class TotalComparator extends SortComparator<IntegralData> {

        public TotalComparator(boolean isAscend) {
            super(isAscend);
        }

        @Override
        public int compare(IntegralData data1, IntegralData data2) {
            // Orders by the sum of the personal and group totals. For example, 10 + 5 = 15 ranks
            // against another entry's 12 + 4 = 16.
            return sort(data1.getPersonTotalScore() + data1.getGroupTotalScore(),
                    data2.getPersonTotalScore() + data2.getGroupTotalScore());
        }
    }

    public void initializeView(View rootView,Fragment fragment){
        this.fragment = fragment;
        // Binding has to come first, because every view field used below is null until ButterKnife
        // fills it. The returned Unbinder is kept for onDestroy.
        bind = ButterKnife.bind(this, rootView);

        rvPerson.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data; rows appear only once setPersonData supplies a list.
        personAdapter = new NewPersonPerformanceAdapter(null);
        rvPerson.setAdapter(personAdapter);
        tvReload.setVisibility(View.GONE);
        initializeListener();
    }

    private void initializeListener() {
        rvPerson.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener may still be null here, since it is set separately through
                // setOnPerformanceListener. A click or pull before that point is dropped.
                if(onPerformanceListener != null){
                    onPerformanceListener.onItemClick(view,position);
                }
            }
        });

        refreshPerson.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(onPerformanceListener != null){
                    onPerformanceListener.onRefresh();
                }
            }
        });
        // Tapping the empty placeholder asks for a reload, just like a pull-to-refresh gesture.
        llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onPerformanceListener != null){
                    onPerformanceListener.onRefresh();
                }
            }
        });
    }

    /**
     * 设置个人积分信息
     * @param list
     */
    public void setPersonData(List<IntegralData> list) {
        // The spinner is stopped for both empty and non-empty results.
        refreshPerson.setRefreshing(false);
        if (EmptyUtils.isEmpty(list)) {
            // A null or empty list only swaps the RecyclerView for the placeholder; the adapter
            // keeps whatever rows it held.
            showEmpty(true);
        }else{
            showEmpty(false);
            // Incoming data is treated as unsorted. Rank numbering returns to top-down, and all
            // column flags are cleared before the rows are rebound.
            personAdapter.setAscent(false);//初始化一下 是否是逆序
            personIsAscend = false;
            groupIsAscend = false;
            totalIsAscend = false;
            personAdapter.setNewData(list);
        }

    }

    /**
     * 寻找自己的位置
     */
    private int findSelfPosition(){
        List<IntegralData> data = personAdapter.getData();
        if(EmptyUtils.isNotEmpty(data)){
            String accountId = CommonDatas.getAccountId();
            for (int i = 0; i < data.size(); i++) {
                if(accountId.equals(""+data.get(i).getId())){
                    return i;
                }
            }
        }
        return -1;
    }

    private void showEmpty(boolean isEmpty){
        llEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        rvPerson.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取个人排行榜数据
     * @return
     */
    public List<IntegralData> getPersonDataList(){
        return personAdapter.getData();
    }

    /**
     * 获取某个位置的积分信息
     * @param position
     * @return
     */
    public IntegralData getPersonDataByPosition(int position){
        // Returns null for any index outside 0..size-1, such as -1 or size itself, instead of
        // throwing.
        if(position < 0 || position >= personAdapter.getData().size()){
            return null;
        }
        return personAdapter.getData().get(position);
    }



    public void handleError(){
        // refreshPerson is null before initializeView and after onDestroy has unbound the views,
        // so the call is skipped in those cases.
        if(refreshPerson == null){
            return;
        }
        refreshPerson.setRefreshing(false);
    }

    public void onDestroy(){
        // isBind() is true only when bind is null, so this unbinds whenever a binding exists.
        // Unbinding sets the four view fields back to null.
        if(!isBind() && bind != null){
            bind.unbind();
        }
    }

    private boolean isBind(){
        return bind == null;
    }

    public void setOnPerformanceListener(OnViewPerformanceListener onPerformanceListener) {
        this.onPerformanceListener = onPerformanceListener;
    }

    private void sortInternal(SortComparator<IntegralData> comparator) {
        List<IntegralData> data = personAdapter.getData();
        if(EmptyUtils.isNotEmpty(data)){
            // Sorts the adapter's own list object in place; empty data is left unchanged.
            Collections.sort(data,comparator);
            // The direction is passed to the adapter before setNewData, so the rows rebound by
            // that call compute their ranks with the new numbering.
            personAdapter.setAscent(comparator.isAscend());
            personAdapter.setNewData(data);
        }
    }
}
