package com.norvario.education.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norvario.education.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * MVP 基类 Activity：设置布局、绑定视图、创建 Presenter，然后依次 initView、initData、initListener。
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity {

    protected P mPresenter;

    protected abstract int provideContentViewId();

    protected abstract P createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentViewId());
        ButterKnife.bind(this);
        mPresenter = createPresenter();
        initView();
        initData();
        initListener();
    }

    public void initData() {
    }

    public void initListener() {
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
        register(subscriber);
    }

    public void unregisterEventBus(Object subscriber) {
        unregister(subscriber);
    }

    static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
