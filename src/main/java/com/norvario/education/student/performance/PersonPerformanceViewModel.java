/*
 * Drives the personal ranking panel of a fragment: initializeView binds the views with ButterKnife
 * and installs the adapter and listeners, then setPersonData fills the list and a summary header
 * for the signed-in account, or shows the empty view. Taps on items, the arrow and the empty view,
 * and pull-to-refresh, go to an OnViewPerformanceListener set through setOnPerformanceListener.
 * Taps on the three column headers re-sort the adapter's list locally. The three direction flags
 * are shared between the sort click handler and setPersonData, which resets them. onDestroy
 * unbinds the views, after which the bound fields are null.
 */
package com.norvario.education.student.performance;

import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class PersonPerformanceViewModel {

    /**
     * These fields are package-private because the binding class in the same package assigns them
     * directly. They are null before initializeView and after onDestroy.
     */
    @BindView(R.id.refresh_person)
    SwipeRefreshLayout refreshPerson;
    @BindView(R.id.rv_person)
    RecyclerView rvPerson;
    @BindView(R.id.ll_person_container)
    View llPersonContainer;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.tv_my_score)
    TextView tvMyScore;
    @BindView(R.id.ll_list_header)
    LinearLayout llListHeader;
    @BindView(R.id.tv_performance_name)
    TextView tvHeadName;
    @BindView(R.id.tv_performance_rank)
    TextView tvHeadRank;
    @BindView(R.id.tv_performance_total)
    TextView tvHeadTotal;
    @BindView(R.id.tv_person_score)
    TextView tvHeadPersonScore;
    @BindView(R.id.tv_group_score)
    TextView tvHeadGroupScore;
    @BindView(R.id.ll_person)
    LinearLayout llPerson;
    @BindView(R.id.ll_group)
    LinearLayout llGroup;
    @BindView(R.id.ll_total)
    LinearLayout llTotal;
    @BindView(R.id.ll_person_empty)
    RelativeLayout llEmpty;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    /**
     * Created with no data in initializeView. Its list is what sorting, the self lookup and the
     * position queries all read.
     */
    PersonPerformanceAdapter personAdapter;

    private Fragment fragment;
    private Unbinder bind;
    /**
     * May stay null, so every forwarding handler checks it before calling.
     */
    private OnViewPerformanceListener onPerformanceListener;
    /**
     * Each column keeps its own flag, and a tap flips it before sorting. After setPersonData
     * resets them to false, the first tap on a column sorts with isAscend true and the next with
     * false.
     */
    private boolean personIsAscend;
    private boolean groupIsAscend;
    private boolean totalIsAscend;

    /**
     * Must run before any other method, because every other member dereferences the bound views or
     * the adapter. The reload text is hidden and the jump arrow shown each time the panel is set
     * up.
     */
    public void initializeView(View view, Fragment fragment) {
        this.fragment = fragment;
        bind = ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        rvPerson.setLayoutManager(linearLayoutManager);
        personAdapter = new PersonPerformanceAdapter(null);
        rvPerson.setAdapter(personAdapter);

        tvReload.setVisibility(View.GONE);
        ivArrow.setVisibility(View.VISIBLE);
        tvMyScore.setText("我的积分");
        initializeListener();
    }

    private void initializeListener() {
        // Item taps pass only the view and the adapter position; the listener can resolve the item
        // with getPersonDataByPosition.
        rvPerson.addOnItemTouchListener(new OnItemClickListener(){

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (onPerformanceListener != null) {
                    onPerformanceListener.onItemClick(view, position);
                }
            }
        });

        refreshPerson.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onPerformanceListener != null) {
                    onPerformanceListener.onRefresh();
                }
            }
        });

        // Tapping the empty view requests the same reload as a swipe.
        llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onPerformanceListener != null) {
                    onPerformanceListener.onRefresh();
                }
            }
        });

        // 点击箭头跳转到自己所在的条目
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPerformanceListener != null) {
                    // Searches the adapter's current, possibly re-sorted list, so the position
                    // matches what is on screen. It is -1 when the account is absent, and then
                    // nothing is forwarded.
                    int position = findSelfPosition();
                    if (position >= 0) {
                        if (onPerformanceListener != null) {
                            onPerformanceListener.onItemClick(v, position);
                        }
                    }
                }
            }
        });

        llPerson.setOnClickListener(new OnSortClickListener());
        llGroup.setOnClickListener(new OnSortClickListener());
        llTotal.setOnClickListener(new OnSortClickListener());
    }

    /**
     * One handler class serves all three header cells and dispatches on the clicked view's id. Any
     * other id is ignored.
     */
    private class OnSortClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_person:
                    personIsAscend = !personIsAscend;
                    sortInternal(new PersonComparator(personIsAscend));
                    break;

                case R.id.ll_group:
                    groupIsAscend = !groupIsAscend;
                    sortInternal(new GroupComparator(groupIsAscend));
                    break;

                case R.id.ll_total:
                    totalIsAscend = !totalIsAscend;
                    sortInternal(new TotalComparator(totalIsAscend));
                    break;
            }
        }
    }

    public void showView() {
        llPersonContainer.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        llPersonContainer.setVisibility(View.GONE);
    }

    /**
     * The refresh spinner is stopped first, so a finished load ends the pull gesture even when the
     * list is empty. Null or empty data shows the empty view and leaves the previous adapter
     * contents in place. Otherwise the header is built from the list in its received order, and
     * all sort flags and the adapter's ascent are reset to false before the new list is shown.
     */
    public void setPersonData(List<IntegralData> data) {
        refreshPerson.setRefreshing(false);
        if(EmptyUtils.isEmpty(data)){
            showEmpty(true);
            return;
        }

        // showEmpty(false) runs before handleHeadData, so a missing self entry can still hide the
        // summary block afterwards.
        showEmpty(false);
        handleHeadData(data);
        personAdapter.setAscent(false);

        personIsAscend = false;
        groupIsAscend = false;
        totalIsAscend = false;
        personAdapter.setNewData(data);
    }

    /**
     * Rank is the self entry's index plus one in the list as received, so later local sorts do not
     * change it. If the account is not in the list, the summary block is hidden. Example: self at
     * index 2 with person 1200 and group 300 shows rank 3 and a total of 1,500, because the
     * DecimalFormat pattern inserts grouping separators.
     */
    private void handleHeadData(List<IntegralData> data) {
        IntegralData selfData = findSelfData(data);
        if (EmptyUtils.isEmpty(selfData)) {
            clRoot.setVisibility(View.GONE);
            return;
        }

        int personScore = selfData.getPersonTotalScore();
        int groupScore = selfData.getGroupTotalScore();
        clRoot.setVisibility(View.VISIBLE);
        tvHeadName.setText(selfData.getName());
        DecimalFormat decimalFormat = new DecimalFormat("###,###,###");
        tvHeadTotal.setText("总得分：" + decimalFormat.format(personScore + groupScore));
        int position = data.indexOf(selfData) + 1;
        tvHeadRank.setText("第" + position + "名");
        tvHeadPersonScore.setText("个人：" + decimalFormat.format(personScore));
        tvHeadGroupScore.setText("小组：" + decimalFormat.format(groupScore));

    }

    /**
     * Compares the stored account id with the item id converted to a string, and returns the first
     * match or null.
     */
    private IntegralData findSelfData(List<IntegralData> data) {
        String accountId = CommonDatas.getAccountId();

        for (IntegralData integralData : data) {
            if (accountId.equals("" + integralData.getId())) {
                return integralData;
            }
        }

        return null;
    }

    /**
     * Uses the same matching rule as findSelfData, but over the adapter's current list. It returns
     * an index, or -1 for an empty list or no match.
     */
    private int findSelfPosition() {
        List<IntegralData> data = personAdapter.getData();
        int position = -1;
        if (EmptyUtils.isNotEmpty(data)) {
            String accountId = CommonDatas.getAccountId();
            for (int i = 0; i < data.size(); i++ ) {
                IntegralData integralData = data.get(i);
                if (accountId.equals("" + integralData.getId())) {
                    return i;
                }
            }
        }

        return position;
    }

    /**
     * true shows only the empty view; false hides it and shows the summary block, the column
     * header and the list.
     */
    private void showEmpty(boolean b) {
            llEmpty.setVisibility(b ? View.VISIBLE : View.GONE);
            clRoot.setVisibility(b ? View.GONE : View.VISIBLE);
            llListHeader.setVisibility(b ? View.GONE : View.VISIBLE);
            rvPerson.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    public List<IntegralData> getPersonDataList() {
        return personAdapter.getData();
    }

    /**
     * Returns null for any position outside the list, such as the -1 from a failed lookup.
     */
    public IntegralData getPersonDataByPosition(int position) {
        List<IntegralData> dataList = personAdapter.getData();
        IntegralData data = null;
        if (position >= 0 && position < dataList.size()) {
            data = dataList.get(position);
        }
        return data;
    }

    /**
     * The null check lets a late error callback arrive after onDestroy, when unbind has cleared
     * the bound fields.
     */
    public void handleError() {
        if (refreshPerson == null) {
            return;
        }

        refreshPerson.setRefreshing(false);
    }

    public void onDestroy() {
        if (bind != null) {
            bind.unbind();
        }
    }

    private boolean isBind() {
        return bind == null;
    }

    public void setOnPerformanceListener(OnViewPerformanceListener listener) {
        this.onPerformanceListener = listener;
    }

    /**
     * Sorts the adapter's list with the comparator, tells the adapter the direction, then hands
     * the list back with setNewData so the rows redraw in the new order. An empty list is left
     * untouched.
     */
    private void sortInternal(SortComparator<IntegralData> comparator) {

        List<IntegralData> data = personAdapter.getData();
        if (EmptyUtils.isNotEmpty(data)) {
            Collections.sort(data, comparator);
            personAdapter.setAscent(comparator.isAscend());
            personAdapter.setNewData(data);
        }
    }

    /**
     * Orders by personal total only; the direction comes from the flag passed to SortComparator
     * and applied through sort.
     */
    private class PersonComparator extends SortComparator<IntegralData> {

        public PersonComparator(boolean isAscend) {
            super(isAscend);
        }

        @Override
        public int compare(IntegralData o1, IntegralData o2) {
            return sort(o1.getPersonTotalScore(), o2.getPersonTotalScore());
        }
    }

    private class GroupComparator extends SortComparator<IntegralData> {

        public GroupComparator(boolean isAscend) {
            super(isAscend);
        }

        @Override
        public int compare(IntegralData o1, IntegralData o2) {
            return sort(o1.getGroupTotalScore(), o2.getGroupTotalScore());
        }
    }

    /**
     * Orders by the sum of personal and group totals, the same sum the summary header shows. For
     * example, 40+10 and 30+25 compare as 50 against 55.
     */
    private class TotalComparator extends SortComparator<IntegralData> {

        public TotalComparator(boolean isAscend) {
            super(isAscend);
        }

        @Override
        public int compare(IntegralData o1, IntegralData o2) {
            int total1 = o1.getPersonTotalScore() + o1.getGroupTotalScore();
            int total2 = o2.getPersonTotalScore() + o2.getGroupTotalScore();

            return sort(total1, total2);
        }
    }


}
