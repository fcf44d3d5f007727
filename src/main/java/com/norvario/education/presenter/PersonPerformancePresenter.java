/*
 * Binds an IPersonPerformanceContract view to BasePresenter through its constructor, and declares
 * no other members or contract Presenter interface.
 */
package com.norvario.education.presenter;

import com.norvario.education.mvp.BasePresenter;
import com.norvario.education.presenter.contract.IPersonPerformanceContract;

public class PersonPerformancePresenter extends BasePresenter<IPersonPerformanceContract.View> {
    public PersonPerformancePresenter(IPersonPerformanceContract.View view) {
        super(view);
    }
}
