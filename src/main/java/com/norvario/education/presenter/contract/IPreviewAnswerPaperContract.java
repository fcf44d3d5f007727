/*
 * Pairs a view and presenter for a preview answer paper: getData loads the questions, and
 * saveStuTask submits the answers as a JSON string. The view reports load, commit, empty and
 * failure outcomes.
 */
package com.norvario.education.presenter.contract;

import com.norvario.education.entity.Result;
import com.norvario.education.presenter.view.ILoadingView;

import java.util.ArrayList;

public interface IPreviewAnswerPaperContract {

    interface  View extends ILoadingView{

        String getModifyAfterSubmit();

        /**
         * Hands the view the loaded questions with the paper's id, its duration and the student's
         * duration.
         */
        void onSuccess(String testPaperId, String duration, String durationStudent, ArrayList<Result> result, boolean isPractiveAgain);

        void onShowSuccess();

        void onCommitSuccess();

        void onCommitError(String msg);

        void onDataEmpty();

        void onFailure();
    }

    interface  Presenter{

        void getData(String classId,String taskId,String examId,boolean isBongAgain);

        /**
         * modifyAfterSubmit is a string, the same type the view returns from getModifyAfterSubmit.
         */
        void saveStuTask(String json, String modifyAfterSubmit);

        void getOssUploadPolicy(long endTime,String endTimeMills,String taskId, String classId);

    }
}
