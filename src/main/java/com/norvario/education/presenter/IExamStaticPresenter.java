/*
 * Loads exam item detail for the view. It shows a loading message, then requests the detail for
 * the current account, school and class, along with the view's task, exam and group ids. The
 * outcome is reported back to the view.
 */
package com.norvario.education.presenter;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetExamItemDetail;
import com.norvario.education.httprequest.httpresponse.ExamItemDetailResponse;
import com.norvario.education.mvp.BasePresenter;
import com.norvario.education.presenter.contract.IExamStaticContract;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.StringUtil;

public class IExamStaticPresenter extends BasePresenter<IExamStaticContract.View> implements IExamStaticContract.Presenter{

    public IExamStaticPresenter(IExamStaticContract.View view) {
        super(view);
    }

    @Override
    public void getDetail() {
        mView.showLoading("正在加载数据");
        // School and class each use the belonging value and fall back to the preview value when
        // that one is empty.
        new ApiGetExamItemDetail().getData(CommonDatas.getAccountId(), StringUtil.isNotEmpty( CommonDatas.getBelongSchoolId())?CommonDatas.getBelongSchoolId():CommonDatas.getPreviewSchoolId(), mView.getTaskIds(),
                mView.getExamid(), StringUtil.isNotEmpty(CommonDatas.getClassId())?CommonDatas.getClassId():CommonDatas.getPreviewClassId(),mView.getGroupId(),
                new ApiCallback<ExamItemDetailResponse>() {
                    @Override
                    public void onSuccess(ExamItemDetailResponse response) {
                        // Each of the three outcomes ends the refresh state first and then hides
                        // the loading indicator. On success the detail reaches the view before the
                        // loading is hidden.
                        mView.onSetRefreshing();
                        mView.onGetDetailSuccess(response);
                        mView.hideLoadingSuccess("加载成功");
                    }

                    @Override
                    public void onError(String message) {
                        mView.onSetRefreshing();
                        mView.hideLoadingError(message);
                    }

                    @Override
                    public void onFailure() {
                        mView.onSetRefreshing();
                        mView.hideLoadingError("网络异常");
                    }
                });
    }
}
