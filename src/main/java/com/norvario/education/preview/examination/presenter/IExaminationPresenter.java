/*
 * Loads a class's exam list through ApigetStudentExaminationList and turns each outcome into one
 * call on the view in mView. It also records a student task, but only for task type S01. Both
 * requests answer through anonymous ApiCallback classes, so each view call happens when its
 * request completes.
 */
package com.norvario.education.preview.examination.presenter;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiSaveStudentTask;
import com.norvario.education.httprequest.api.ApigetStudentExaminationList;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.StudentExaminationListResponse;
import com.norvario.education.mvp.BasePresenter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.ToastUtils;

public class IExaminationPresenter extends BasePresenter<IExaminationContract.View>
        implements IExaminationContract.Presenter{


    public IExaminationPresenter(IExaminationContract.View baseView) {
        super(baseView);
    }

    @Override
    public void getData(String classId) {
        new ApigetStudentExaminationList().getStudentExaminationList(classId, new ApiCallback<StudentExaminationListResponse>() {
            @Override
            public void onSuccess(StudentExaminationListResponse model) {
                // A data list that EmptyUtils reports as empty goes to onEmpty instead, so
                // onSuccess is not called for it.
                if(EmptyUtils.isEmpty(model.getData())){
                    mView.onEmpty();
                    return ;
                }
                mView.onSuccess(model.getData());
            }
            @Override
            public void onError(String msg) {
                // The message is shown as a tip first and is then handed to onError as well.
                mView.onShowTip(msg);
                mView.onError(msg);
            }
            @Override
            public void onFailure() {
                mView.onFailure();
            }
        });
    }

    @Override
    public void saveStuTask(String taskType, String tchCourseId, String taskId) {
        // Any other task type sends nothing. For S01 the account id fills both the first and the
        // third arguments and the school id the second. The course id, the fixed type T03, the
        // task id and an empty string follow.
        if ("S01".equals(taskType)) {
            new ApiSaveStudentTask().saveStuTask(CommonDatas.getAccountId(),
                    CommonDatas.getBelongSchoolId(),
                    CommonDatas.getAccountId(),
                    tchCourseId,
                    "T03",
                    taskId,
                    "",
                    new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse model) {
                            // Only success gives feedback, as a short toast; the error and failure
                            // callbacks below do nothing.
                            ToastUtils.showShortToast("考试开始！");
                        }

                        @Override
                        public void onError(String msg) {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
        }
    }


}
