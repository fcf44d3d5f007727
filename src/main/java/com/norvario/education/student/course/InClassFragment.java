package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.utils.FragmentUtils;

/**
 * 课程详情的"课堂"页：课堂讲义和课堂白板两个标签
 */
public class InClassFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    Unbinder unbinder;
    private JiangyiFragment mJiangyiFragment;
    private TeacherBoardFragment mTeacherBoardFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_class, container, false);
        unbinder = ButterKnife.bind(this, view);
        mJiangyiFragment = new JiangyiFragment();
        mTeacherBoardFragment = new TeacherBoardFragment();
        FragmentUtils.addFragment(getChildFragmentManager(), mTeacherBoardFragment, R.id.fl_content, true);
        FragmentUtils.addFragment(getChildFragmentManager(), mJiangyiFragment, R.id.fl_content);
        mTab.addTab(mTab.newTab().setText("讲义"));
        mTab.addTab(mTab.newTab().setText("白板"));
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentUtils.hideAllShowFragment(tab.getPosition() == 0 ? mJiangyiFragment : mTeacherBoardFragment);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return view;
    }

    @Override
    public boolean onBackClick() {
        return FragmentUtils.dispatchBackPress(getChildFragmentManager());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
