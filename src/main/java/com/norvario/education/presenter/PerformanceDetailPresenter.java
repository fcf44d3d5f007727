/*
 * Binds an IPerformanceDetailContract view to BasePresenter through its constructor, and declares
 * no other members or contract Presenter interface.
 */
package com.norvario.education.presenter;

import com.norvario.education.mvp.BasePresenter;
import com.norvario.education.presenter.contract.IPerformanceDetailContract;

public class PerformanceDetailPresenter extends BasePresenter<IPerformanceDetailContract.View> {
    public PerformanceDetailPresenter(IPerformanceDetailContract.View view) {
        super(view);
    }
}
