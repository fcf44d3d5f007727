/*
 * Hosts three child fragments behind a tab strip and shows one at a time. onCreateView inflates
 * the layout, binds the views, adds three labelled tabs and registers a selection listener. It
 * then adds the three children to the child fragment manager inside fl_content. On selection the
 * listener maps the tab label to a list index, logs an analytics event and asks FragmentUtils to
 * show only that child, so tab order and list order must agree. A back press first goes to the
 * children, then pops this fragment from the parent fragment's child manager.
 */
package com.norvario.education.preview.course;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class PreViewResourcesFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.tv_back)
    TextView tv_back;

    /**
     * Indexes 0, 1 and 2 match the first, second and third tab; the list is filled in onCreateView
     * only after the listener is registered.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_resources, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        mTab.addTab(mTab.newTab().setText("微课"));
        mTab.addTab(mTab.newTab().setText("课件"));
        mTab.addTab(mTab.newTab().setText("试卷"));
        // The listener is registered after the tabs are added, because the first addTab selects
        // its tab. With no listener attached yet, no callback runs while mFragments is still
        // empty.
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText().equals("微课")) {
                    MobclickAgent.onEvent(getContext(), "preview_course_resources_weike");
                    FragmentUtils.hideAllShowFragment(mFragments.get(0));
                } else if (tab.getText().equals("课件")) {
                    MobclickAgent.onEvent(getContext(), "preview_course_resources_kejian");
                    FragmentUtils.hideAllShowFragment(mFragments.get(1));
                } else {
                    MobclickAgent.onEvent(getContext(), "preview_course_resources_pager");
                    FragmentUtils.hideAllShowFragment(mFragments.get(2));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mFragments.add(new PreViewMicroFragment());
        mFragments.add(new PreViewCoursewareFragment());
        mFragments.add(new PreViewPaperFragment());
        FragmentUtils.addFragments(getChildFragmentManager(), mFragments, R.id.fl_content, 0);

        return inflate;
    }

    public void setTabLayoutVisibility(int visibility) {
        mTab.setVisibility(visibility);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references taken in onCreateView so they do not outlive the destroyed
        // view.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        // Restores the tab strip before passing a synthesized back key-down to the activity, which
        // then runs its own back handling.
        setTabLayoutVisibility(View.VISIBLE);
        getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Override
    public boolean onBackClick() {
        // A press that a child consumes stops here. Otherwise the result of popping from the
        // parent's child manager tells the caller whether anything was popped.
        if (FragmentUtils.dispatchBackPress(getChildFragmentManager())) {
            return true;
        }
        return FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
    }

}
