package com.norvario.education.preview.pager.presenter;

import com.norvario.education.mvp.BasePresenter;

/**
 * 单题作答页（PaperItemFragment）的 presenter，持有页面
 */
public class PaperItemPresenter extends BasePresenter<PaperItemContact.View> {

    public PaperItemPresenter(PaperItemContact.View view) {
        super(view);
    }
}
