/*
 * Pairs a view and presenter for an exam detail screen: the view exposes group, exam and task ids
 * for getDetail, and takes the ExamItemDetailResponse back through onGetDetailSuccess.
 */
package com.norvario.education.presenter.contract;

import com.norvario.education.httprequest.httpresponse.ExamItemDetailResponse;
import com.norvario.education.presenter.view.ILoadingView;

public interface IExamStaticContract {
    interface View extends ILoadingView{


        String getGroupId();

        String getExamid();

        String  getTaskIds();

        void onGetDetailSuccess(ExamItemDetailResponse response );

        void onSetRefreshing();

        boolean isAdded();
    }

    interface Presenter{

        void getDetail();
    }
}
