/*
 * Hosts a two-tab score screen: a segment tab bar switches between two child fragments that share
 * one container, and each tab index picks the child at the same index in fragmentList. The
 * fragment is retained across configuration changes, so onCreateView may run again on the same
 * instance; each run rebinds the views, rebuilds the tab bar and fragmentList, and reuses existing
 * children. A teacher flag set through setIsTeacher is passed on to the first child, and the back
 * label removes the fragment tagged "performance" from the parent manager.
 */
package com.norvario.education.student.performance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.callback.OnTabSelectListener;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.httprequest.httpresponse.GetClassCounterSumResponse;
import com.norvario.education.student.adapter.PerformanceAdapter;
import com.norvario.education.student.course.NewClassPerformanceFragment;
import com.norvario.education.student.course.NewTotalPerformanceFragment;
import com.norvario.education.teacher.student.PerformanceClassAdapter;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.view.SegmentTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面名称 :课程得分
 */

public class PerformanceFragment extends Fragment {
    @BindView(R.id.back)
    TextView back;
    /**
     * Holds the view bindings made in onCreateView; onDestroyView releases them while the retained
     * instance lives on.
     */
    Unbinder unbinder;
    @BindView(R.id.fl_content)
    RelativeLayout fl_content;
    @BindView(R.id.tab_layout)
    SegmentTabLayout tabLayout;

    private List<GetClassCounterSumResponse.DataBean.UserCounterListBean> data;
    private ArrayList<Fragment> fragmentList;
    private NewClassPerformanceFragment classPerformanceFragment;
    private NewTotalPerformanceFragment totalPerformanceFragment;
    private PerformanceAdapter mAdapter;
    private PerformanceClassAdapter mLfetAdapter;
    private boolean isTeacher = false;
    private List<IntegralData> LocalData = new ArrayList<>();
    /**
     * Tab labels; indexes 0 and 1 match the order in which the children are added to fragmentList.
     */
    private String[] title = {"本节得分", "累计得分"};


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it isTeacher and the child references, when the activity
        // is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_performance, container, false);
        view.setClickable(true);
        unbinder = ButterKnife.bind(this, view);
        initializeView();
        // The tab listener reads fragmentList only when a tab is selected, so building the list
        // after initializeView still fills it in time.
        initializeFragment();
        return view;
    }

    private void initializeFragment() {
        // A new list on each view creation keeps it at exactly two entries.
        fragmentList =  new ArrayList<>();
        // A recreated view reuses the children the child manager still holds.
        classPerformanceFragment = (NewClassPerformanceFragment) FragmentUtils.findFragment(getChildFragmentManager(), NewClassPerformanceFragment.class);
        totalPerformanceFragment = (NewTotalPerformanceFragment) FragmentUtils.findFragment(getChildFragmentManager(), NewTotalPerformanceFragment.class);
        if (classPerformanceFragment == null) {
            classPerformanceFragment = new NewClassPerformanceFragment();
            // Both children share one container; only the second is added visible, and tab index
            // equals the list index.
            FragmentUtils.addFragment(getChildFragmentManager(), classPerformanceFragment, R.id.fl_performance_content, true, false);
            totalPerformanceFragment = new NewTotalPerformanceFragment();
            FragmentUtils.addFragment(getChildFragmentManager(), totalPerformanceFragment, R.id.fl_performance_content, false, false);
        }
        // Passing the flag here covers a setIsTeacher call made before this child existed.
        classPerformanceFragment.setIsTeacher(isTeacher);
        fragmentList.add(classPerformanceFragment);
        fragmentList.add(totalPerformanceFragment);

    }

    private void initializeView() {
        tabLayout.setTabData(title);
        // Tab 1 is selected here, matching the child added visible later at index 1.
        tabLayout.setCurrentTab(1);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int pos) {
                if (EmptyUtils.isEmpty(fragmentList) && pos >= fragmentList.size()) {
                    return;
                }
                // Each tab reports its own analytics event before the switch.
                if (pos==0){
                    MobclickAgent.onEvent(getContext(), "per_formance_this");
                }else if (pos==1){
                    MobclickAgent.onEvent(getContext(),"per_formance_total");
                }
                // The child at the selected index is passed to FragmentUtils.hideAllShowFragment
                // to make it the visible one.
                FragmentUtils.hideAllShowFragment(fragmentList.get(pos));
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        FragmentManager supportFragmentManager = getFragmentManager();
        // The lookup uses the parent's fragment manager, so this removes the fragment only if it
        // was added there under that tag; the commit is applied asynchronously.
        Fragment fragmentByTag = supportFragmentManager.findFragmentByTag("performance");
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.remove(fragmentByTag);
        transaction.commit();
    }

    public void setIsTeacher(boolean isTeacher) {
        this.isTeacher = isTeacher;
        // Before the first view creation the child is null, and the flag waits in the field for
        // initializeFragment.
        if (classPerformanceFragment!=null){
            classPerformanceFragment.setIsTeacher(isTeacher);
        }
    }
}
