/*
 * Pairs a view and presenter for reviewing answers: getAnswer takes task and class ids plus two
 * flags. The view receives the Result list with the course detail, a score, or an empty, error or
 * failure signal.
 */
package com.norvario.education.presenter.contract;

import com.norvario.education.entity.Result;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.presenter.view.ILoadingView;

import java.util.ArrayList;

public interface IPreViewAfterAnswerContract {

    interface Presenter{

        void getAnswer(String taskId,String classId,boolean isSubject,boolean isPrevie);
    }
    interface View extends ILoadingView{

        boolean isCommit();

        void onSuccess(ArrayList<Result> result, CourseDetailResponse response,boolean isPracticeAgain,boolean isPreviewAnswer);

        void onEmpty();

        void onError();

        void onFailure();

        void onScore(float score);
    }
}
