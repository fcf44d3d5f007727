/*
 * Pairs a view and presenter for a feedback screen: the view supplies the advice text, problem
 * title, problem type, phone number and original images that uploadFeedback can send. It receives
 * dictionary codes and names, and pages of the user's own feedback list, through its callbacks.
 */
package com.norvario.education.presenter.contract;

import com.norvario.education.httprequest.httpresponse.MyFeedBackListResponse;
import com.norvario.education.presenter.view.ILoadingView;

import java.util.ArrayList;

public interface IFeedBackContract {

    interface View extends ILoadingView{

        String getAdvice();

        String getProblemTitle();

        String getTypeProblem();

        String getTel();

        int getOriginImageSize();

        ArrayList<String >getOriginImages();

        void onSuccess();

        void onSysDictInfo(ArrayList<String> codeValues,ArrayList<String> codeNames);

        void onFeedbackListSuccess(MyFeedBackListResponse response);

        void onFeedbackListFailure();

        void onFeedbackListError(String msg);
    }

    interface  Presenter{

        void uploadFeedback();

        void getSysDictList();

        void getMyFeedBackList(int currPage);
    }
}
