package com.norvario.education.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 懒加载 Fragment 基类（用于 ViewPager 的答题页）：加载布局、绑定视图后 initView；
 * 第一次对用户可见时 loadData，可见性变化时 onFragmentVisibleChange。
 */
public abstract class BaseFragmentNew extends BaseFragment {

    private Unbinder unbinder;
    private boolean isViewCreated;
    private boolean isDataLoaded;

    protected abstract int provideContentViewId();

    public abstract void initView(View view);

    protected abstract void loadData();

    protected abstract void onFragmentVisibleChange(boolean isVisible);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(provideContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    /** after onCreateView, so a subclass's setup there (BaseMVPFragment's initData) comes first */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        if (getUserVisibleHint()) {
            lazyLoad();
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated) {
            if (isVisibleToUser) {
                lazyLoad();
            }
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    private void lazyLoad() {
        if (!isDataLoaded) {
            isDataLoaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isDataLoaded = false;
    }

    /** after onDestroy, as subclasses use their views after super.onDestroyView() and super.onDestroy() */
    @Override
    public void onDetach() {
        super.onDetach();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
