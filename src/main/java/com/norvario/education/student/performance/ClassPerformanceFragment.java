/*
 * Shows class performance on two tabs, personal scores and group scores. Each tab is backed by its
 * own view model. onViewCreated adds the tabs, creates both view models and the presenter, and
 * wires tab selection to show one view model and hide the other. It then requests data once:
 * person results go to one model, group results to the other, and an error resets both. Each
 * model's refresh reloads only while its own tab is selected. Tapping a person row opens a
 * PerformanceSectionFragment two fragment levels up.
 */
package com.norvario.education.student.performance;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.GroupIntegralData;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.httprequest.httpresponse.GetClassCounterSumResponse;
import com.norvario.education.teacher.student.PerformanceSectionFragment;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StudentLocalControlUtils;
import com.norvario.education.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassPerformanceFragment extends BaseFragment {
    private Unbinder bind;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    private Map<String, IntegralData> localData = new HashMap<>();
    private Map<String, GroupIntegralData> groupLocalData = new HashMap<>();
    private GroupPerformanceViewModel groupViewModel;
    private boolean isTeacher;
    private ClassPerformancePresenter classPerformancePresenter;
    private PersonPerformanceViewModel personViewModel;
    private List<GetClassCounterSumResponse.DataBean.UserCounterListBean> data;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ClassPerformanceFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_performance_layout, container, false);
        bind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // The order of the tabs sets positions 0 and 1, which the selection switch and both
        // refresh checks depend on.
        tabLayout.addTab(tabLayout.newTab().setText("个人得分"));
        tabLayout.addTab(tabLayout.newTab().setText("小组得分"));

        personViewModel = new PersonPerformanceViewModel();
        groupViewModel = new GroupPerformanceViewModel();
        classPerformancePresenter = new ClassPerformancePresenter(this);

        // The first tab is selected as it is added, before this listener exists. The starting
        // visibility of the two view models is therefore not set here.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        ClassPerformanceFragment.this.personViewModel.showView();
                        groupViewModel.hideView();
                        break;
                    case 1:
                        ClassPerformanceFragment.this.personViewModel.hideView();
                        groupViewModel.showView();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //个人Tab初始化
        personViewModel.initializeView(view, ClassPerformanceFragment.this);
        //小组Tab初始化
        groupViewModel.initializeView(view, ClassPerformanceFragment.this);

        // Called after both view models are initialized, because the result callbacks write into
        // them.
        getPerformanceInfo();

        personViewModel.setOnPerformanceListener(new OnViewPerformanceListener() {
            @Override
            public void onRefresh() {
                // The person view model reloads only while the personal tab (position 0) is
                // selected.
                if (ClassPerformanceFragment.this.tabLayout.getSelectedTabPosition() == 0) {
                    getPerformanceInfo();
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                // The tap goes on only when Utils.isFastClick returns true.
                if (!Utils.isFastClick()) {
                    return;
                }
                // Passes the full person list, the tapped position and that person's name.
                PerformanceSectionFragment fragment = new PerformanceSectionFragment(personViewModel.getPersonDataList(),
                        position, personViewModel.getPersonDataList().get(position).getName());
                try {
                    // Adds the page to the grandparent fragment's child manager in its fl_content
                    // frame. If either parent is missing, the resulting exception is caught and
                    // printed, and the tap has no effect.
                    FragmentUtils.addFragment(getParentFragment().getParentFragment().getChildFragmentManager(), fragment,
                            R.id.fl_content, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        groupViewModel.setOnPerformanceListener(new OnViewPerformanceListener() {
            @Override
            public void onRefresh() {
                // The group view model reloads only while the group tab (position 1) is selected.
                if (ClassPerformanceFragment.this.tabLayout.getSelectedTabPosition() == 1) {
                    getPerformanceInfo();
                }
            }

            @Override
            public void onItemClick(View view, int position) {

            }
        });


    }

    private void getClassStr() {
        // Errors from loading the class students are written with LogUtils.files. Success and
        // failure are ignored.
        StudentLocalControlUtils.getClassStu(false, new HttpCallBack.ClassStudentCallBack() {
            @Override
            public void onErrorCallBack(String msg) {
                LogUtils.files(msg);
            }

            @Override
            public void onFailureCallBack() {
            }

            @Override
            public void onSuccessCallBack() {
            }
        });
    }

    public void setIsTeacher(boolean isTeacher) {
        this.isTeacher = isTeacher;
    }

    private void getPerformanceInfo() {
        // A fragment without an activity is detached, so no request is made.
        if (getActivity() == null) {
            return;
        }
        classPerformancePresenter.getPerformanceInfo(new OnPerformanceListener() {
            @Override
            public void onPersonData(List<IntegralData> personData) {
                personViewModel.setPersonData(personData);
            }

            @Override
            public void onGroupData(List<GroupIntegralData> groupData) {
                groupViewModel.setGroupData(groupData);
            }

            @Override
            public void onError(String msg, boolean isPerson) {
                personViewModel.handleError();
                groupViewModel.handleError();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view bindings are released in onDestroyView so a recreated view binds afresh.
        bind.unbind();
        bind = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
