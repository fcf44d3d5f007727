/*
 * Pairs an exam-list view, which is told of a loaded list, an error message, a failure or an empty
 * result, with a presenter that loads a class's exams and records a student task.
 */
package com.norvario.education.preview.examination.presenter;

import com.norvario.education.httprequest.httpresponse.StudentExaminationListResponse;
import com.norvario.education.presenter.view.ILoadingView;

import java.util.List;

public interface IExaminationContract {
    interface View extends ILoadingView {
        void onSuccess(List<StudentExaminationListResponse.DataBean> data);

        void onError(String msg);

        void onFailure();

        void onEmpty();

    }

    interface Presenter {
        void getData(String classId);

        void saveStuTask(String taskType,
                         String tchCourseId,
                         String taskId);
    }
}
