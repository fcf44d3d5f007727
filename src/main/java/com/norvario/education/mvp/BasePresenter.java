package com.norvario.education.mvp;

/**
 * MVP 基类 Presenter：持有视图，由 BaseMVPActivity / BaseMVPFragment 的 createPresenter 创建。
 */
public class BasePresenter<V> {

    protected V mView;

    public BasePresenter(V view) {
        this.mView = view;
    }
}
