/*
 * Declares an empty view and presenter pair; the view only inherits the ILoadingView callbacks.
 */
package com.norvario.education.presenter.contract;

import com.norvario.education.presenter.view.ILoadingView;

public interface IPerformanceContract  {

    interface View extends ILoadingView {


    }
    interface Presenter{
    }
}
