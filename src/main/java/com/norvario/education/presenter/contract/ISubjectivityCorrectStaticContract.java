/*
 * Pairs a view and presenter for a subjective-question grading statistics screen: getDetail takes
 * a task id. The view receives student answer results with the evaluated and maximum score, or the
 * exam finish info with its groups and appraisals.
 */
package com.norvario.education.presenter.contract;

import com.norvario.education.entity.StudentAnswerResult;
import com.norvario.education.httprequest.httpresponse.GetExamFinishInfoResponse;
import com.norvario.education.presenter.view.ILoadingView;

import java.util.List;

public interface ISubjectivityCorrectStaticContract {

    interface  View extends ILoadingView{

        String getTaskId();

        String getTchCourseId();

        void onSetRefreshing();

        void onShowTip(String msg);

        void onStudentResultView(List<StudentAnswerResult> studentAnswerResultList, float evaluateSorece, float maxScore);

        void onExamFinishInfoView(String examName, List<GetExamFinishInfoResponse.DataBean.GroupExamListBean> groupExamListBeans, GetExamFinishInfoResponse.DataBean dataBean, List<GetExamFinishInfoResponse.DataBean.AppraiseListBean> appraiseListBeans);

        int getExamIndex();

        boolean isAdded();

        String getExamid();

    }

    interface Presenter{

        /**
         * taskId is a parameter here, even though the view also exposes getTaskId.
         */
        void getDetail(String taskId);
    }
}
