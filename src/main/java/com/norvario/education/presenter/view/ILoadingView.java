/*
 * Declares the loading-state and tip callbacks shared by the contract View interfaces that extend
 * it.
 */
package com.norvario.education.presenter.view;

public interface ILoadingView {

    void    showLoading(String msg);
    void    hideLoadingError(String msg);
    void    hideLoadingSuccess(String msg);
    void     onShowTip(String msg);
}
