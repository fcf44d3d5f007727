package com.norvario.education.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.education.base.BaseFragmentNew;

/**
 * MVP 基类 Fragment：创建 Presenter；布局、绑定、initView 和懒加载同 BaseFragmentNew，
 * 之后 initData、initListener。
 */
public abstract class BaseMVPFragment<P extends BasePresenter> extends BaseFragmentNew {

    protected P mPresenter;

    protected abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initListener();
        return view;
    }

    @Override
    public void initView(View view) {
    }

    public void initData() {
    }

    public void initListener() {
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /** ILoadingView：结束加载并提示错误 */
    public void hideLoadingError(String msg) {
        hideLoading();
        showToast(msg);
    }

    /** ILoadingView：结束加载 */
    public void hideLoadingSuccess(String msg) {
        hideLoading();
    }

    public void registerEventBus(Object subscriber) {
        BaseMVPActivity.register(subscriber);
    }

    public void unregisterEventBus(Object subscriber) {
        BaseMVPActivity.unregister(subscriber);
    }
}
