/*
 * Binds an IPerformanceContract view to BasePresenter and implements the contract's Presenter
 * interface, but declares nothing beyond its constructor.
 */
package com.norvario.education.presenter;

import com.norvario.education.mvp.BasePresenter;
import com.norvario.education.presenter.contract.IPerformanceContract;

public class PerformancePresenter extends BasePresenter<IPerformanceContract.View> implements IPerformanceContract.Presenter {
    public PerformancePresenter(IPerformanceContract.View view) {
        super(view);
    }
}
