/*
 * Shows a performance screen with two tabs: personal scores and group scores. Each tab has its own
 * view model, and both view models bind to the same inflated view. Selecting a tab only shows one
 * view model and hides the other. Each view model's refresh callback reloads data through the
 * presenter only while its own tab is selected. Presenter results, both data and errors, go back
 * to the matching view model. Tapping a person row opens a CumulationFragment two fragment levels
 * up.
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
import com.norvario.education.entity.GroupIntegralData;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.teacher.student.CumulationFragment;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.ToastUtils;

import java.util.List;

public class TotalPerformanceFragment extends BaseFragment{

	/**
	 * Bound by ButterKnife in onCreateView and released in onDestroy.
	 */
	@BindView(R.id.tab_layout) TabLayout tabLayout;
	private Unbinder bind;
	private PersonPerformanceViewModel personViewModel;
	private GroupPerformanceViewModel groupViewModel;
	private TotalPerformancePresenter totalPerformancePresenter;

	@Nullable @Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person_performance_layout, container, false);
		bind = ButterKnife.bind(this, view);
		initializeView(view);
		return view;
	}

	/**
	 * The view models must exist and be initialized before the listeners and the first load,
	 * because the load callbacks write straight into them.
	 */
	private void initializeView(View view) {
		tabLayout.addTab(tabLayout.newTab().setText("个人得分"));
		tabLayout.addTab(tabLayout.newTab().setText("小组得分"));
		personViewModel = new PersonPerformanceViewModel();
		groupViewModel = new GroupPerformanceViewModel();
		totalPerformancePresenter = new TotalPerformancePresenter(this);

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override public void onTabSelected(TabLayout.Tab tab) {
				handleTabSelect(tab);
			}

			@Override public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		personViewModel.initializeView(view, this);
		groupViewModel.initializeView(view,this);
		personViewModel.setOnPerformanceListener(new OnViewPerformanceListener() {
			@Override public void onRefresh() {
				// Position 0 is the personal tab, so a refresh reloads only while that tab is
				// selected.
				if (tabLayout.getSelectedTabPosition() == 0) {
					handleAllData(false);
				}
			}

			@Override public void onItemClick(View view, int position) {
				IntegralData personDataByPosition = personViewModel.getPersonDataByPosition(position);
				CumulationFragment cumulationFragment = CumulationFragment.newInstance(personDataByPosition.getId());
				try {
				// Goes up two parent fragments to reach a manager that owns fl_content. If either
				// parent is null, the exception is caught and printed, and the click does nothing.
				FragmentUtils.addFragment(getParentFragment().getParentFragment().getChildFragmentManager(), cumulationFragment, R.id.fl_content, false, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		groupViewModel.setOnPerformanceListener(new OnViewPerformanceListener() {
			@Override public void onRefresh() {
				// Same guard for the group tab, at position 1.
				if (tabLayout.getSelectedTabPosition() == 1) {
					handleAllData(true);
				}
			}

			@Override public void onItemClick(View view, int position) {

			}
		});


		// A single load runs at creation, with isGroup true.
		handleAllData(true);
	}

	/**
	 * isGroup is passed to the presenter, and the reply comes through OnPerformanceListener.
	 * Person data, group data and errors each go only to their own view model.
	 */
	private void handleAllData(boolean isGroup) {
		totalPerformancePresenter.getTotalPerformance(isGroup, new OnPerformanceListener() {
			@Override public void onPersonData(List<IntegralData> data) {
				personViewModel.setPersonData(data);
			}

			@Override public void onGroupData(List<GroupIntegralData> data) {
				groupViewModel.setGroupData(data);
			}

			// isPerson picks which view model handles the error. The message is toasted in both
			// cases.
			@Override public void onError(String msg, boolean isPerson) {
				if (isPerson) {
					personViewModel.handleError();
				} else {
					groupViewModel.handleError();
				}
				ToastUtils.showLongToast(msg);
			}
		});
	}

	private void handleTabSelect(TabLayout.Tab tab) {
		int position = tab.getPosition();
		// Cases follow the order the tabs were added. Any other position changes nothing.
		switch (position) {
			case 0:
				personViewModel.showView();
				groupViewModel.hideView();
				break;
			case 1:
				personViewModel.hideView();
				groupViewModel.showView();
				break;
		}
	}

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

	}
	@Override public void onDestroy() {
		super.onDestroy();
		// Releases the ButterKnife bindings made in onCreateView.
		bind.unbind();
	}
}
