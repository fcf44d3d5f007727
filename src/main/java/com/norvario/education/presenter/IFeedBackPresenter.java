/*
 * Drives the feedback screen: it loads question types and the user's past feedback, validates the
 * form and creates a feedback record. It can then upload images to OSS with temporary STS
 * credentials, and finally posts the description, with image tags if any, as an appraise on that
 * record. A submission runs uploadFeedback, then either getOssUploadPolicy and UploadFile or
 * addAppraise directly. The record id and a key of type, title and phone are kept until
 * addAppraise succeeds, so a failed upload or post is retried without creating another record.
 * Upload progress lives in three fields that are reset per batch and updated from SDK callback
 * threads.
 */
package com.norvario.education.presenter;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.norvario.education.R;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetMyFeedBackList;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.api.ApiUploadFeedback;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.httprequest.httpresponse.MyFeedBackListResponse;
import com.norvario.education.httprequest.httpresponse.UploadFeedbackResponse;
import com.norvario.education.httprequest.previewapi.ApiAddAppraise;
import com.norvario.education.httprequest.previewresponse.AddAppraiseResponse;
import com.norvario.education.httprequest.shopapi.ApiGetSysDictList;
import com.norvario.education.httprequest.shopresponse.SysDictListResponse;
import com.norvario.education.mvp.BasePresenter;
import com.norvario.education.presenter.contract.IFeedBackContract;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ThreadManager;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class IFeedBackPresenter extends BasePresenter<IFeedBackContract.View> implements IFeedBackContract.Presenter {

    /**
     * Replaced on each successful policy fetch. The upload tasks started by UploadFile read this
     * field rather than a local, so it has to be set before UploadFile runs.
     */
    private OSSClient oss;
    /**
     * Successful puts in the current batch, reset to zero by UploadFile and compared with the
     * number of puts started to find the last one.
     */
    private int currentNumber;
    /**
     * True while no put in the current batch has failed. Once a failure sets it false, later
     * successes are still counted but add no tag and never trigger the post.
     */
    private boolean uploadFailure;
    /**
     * Image tags gathered so far in the current batch, appended to the description when the batch
     * completes.
     */
    private String strUrl;
    /** Record created for the form, reused by a resubmission with the same type, title and phone. */
    private Integer pendingFeedbackId;
    /**
     * Type, title and phone joined by newlines when pendingFeedbackId was stored. Description and
     * images are not part of it, so changing only those still reuses the record.
     */
    private String pendingFeedbackKey;

    public IFeedBackPresenter(IFeedBackContract.View view) {
        super(view);
    }

    @Override
    public void getSysDictList() {
        // Only the first dictionary group in the response is read. An empty data list returns
        // without a tip and leaves the type lists unset.
        new ApiGetSysDictList().getSysDictList("Domain_FeedbackT02_Question_Type", new ApiCallback<SysDictListResponse>() {
            @Override
            public void onSuccess(SysDictListResponse response) {
                if(EmptyUtils.isEmpty(response.getData())){
                    return;
                }
                SysDictListResponse.DataBean dataBean =  response.getData().get(0);
                List<SysDictListResponse.DataBean.SysDictInfoListBean> sysDictInfoList = dataBean.getSysDictInfoList();
                setProblem(sysDictInfoList);
            }

            @Override
            public void onError(String message) {
                mView.onShowTip(message);
            }

            @Override
            public void onFailure() {
                mView.onShowTip("网络异常，问题类型加载失败");
            }
        });
    }

    @Override
    public void getMyFeedBackList(int page) {
        // Fixed page size of 20, with the page number passed through unchanged and each of the
        // three outcomes forwarded to the view.
        new ApiGetMyFeedBackList().getData(CommonDatas.getAccountId(), 20, page, new ApiCallback<MyFeedBackListResponse>() {
            @Override
            public void onSuccess(MyFeedBackListResponse response) {
                mView.onFeedbackListSuccess(response);
            }

            @Override
            public void onError(String message) {
                mView.onFeedbackListError(message);
            }

            @Override
            public void onFailure() {
                mView.onFeedbackListFailure();
            }
        });
    }

    private void setProblem(List<SysDictListResponse.DataBean.SysDictInfoListBean> dataBeans) {
        ArrayList<String> typeList = new ArrayList<>();
        ArrayList<String> typeCodeList = new ArrayList<>();
        // Index 0 of both lists is a placeholder: the key "0" in typeList, paired with a prompt in
        // typeCodeList, and "0" is the value uploadFeedback rejects. With two dictionary entries,
        // each list ends up with three items: keys in typeList and values in typeCodeList.
        typeCodeList.add("请选择问题类型");
        typeList.add("0");
        for (int i = 0; i < dataBeans.size(); i++) {
            typeList.add(dataBeans.get(i).getDictKey());
            typeCodeList.add(dataBeans.get(i).getDictValue());
        }
        mView.onSysDictInfo(typeList, typeCodeList);

    }

    /**
     * Validates the form in order, stopping at the first problem with its own toast. It then
     * either resumes the pending record or creates a new one, and routes through the OSS upload
     * when the image list has more than one entry; otherwise the description is posted alone.
     */
    @Override
    public void uploadFeedback() {

        //问题类型
        if ("0".equals(mView.getTypeProblem())) {
            ToastUtils.showShortToast(Utils.getString(R.string.feedback_1));
            return;
        }
        //问题标题
        if (StringUtil.isEmpty(mView.getProblemTitle())) {
            ToastUtils.showShortToast(Utils.getString(R.string.feedback_2));
            return;
        }
        //问题描述
        if (StringUtil.isEmpty(mView.getAdvice())) {
            ToastUtils.showShortToast(Utils.getString(R.string.feedback_3));
            return;
        }
        // Length is counted in chars, so a 9-character description is rejected and 10 passes.
        if (mView.getAdvice().length()<10) {
            ToastUtils.showShortToast(Utils.getString(R.string.feedback_4));
            return;

        }
        //联系电话
        if (StringUtil.isEmpty(mView.getTel())) {
            ToastUtils.showShortToast(Utils.getString(R.string.feedback_5));
            return;
        } else if (!Utils.isMobileNum(mView.getTel())) {
            ToastUtils.showShortToast(Utils.getString(R.string.feedback_6));
            return;
        }

        // Identifies the form the pending record belongs to. A retry with an equal key skips
        // record creation and goes straight to upload or post with the stored id.
        final String key = mView.getTypeProblem() + "\n" + mView.getProblemTitle() + "\n" + mView.getTel();
        if (pendingFeedbackId != null && key.equals(pendingFeedbackKey)) {
            if (mView.getOriginImageSize() > 1) {
                getOssUploadPolicy(pendingFeedbackId);
            } else {
                addAppraise(mView.getAdvice(), pendingFeedbackId);
            }
            return;
        }
        // Creates the feedback record under category T02. No loading indicator is shown on this
        // path, so its errors only toast.
        new ApiUploadFeedback().getData(CommonDatas.getAccountId(), mView.getTypeProblem(), mView.getProblemTitle(), "T02", mView.getTel(), new ApiCallback<UploadFeedbackResponse>() {
            @Override
            public void onSuccess(UploadFeedbackResponse response) {
                // If the view has gone, the result is logged and dropped, and neither pending id
                // nor key is stored.
                if (mView == null) {
                    LogUtils.fileE("mView is null");
                    return;
                }
                // Stored before the upload or post starts so that any later failure can be retried
                // against this record. Only a successful addAppraise clears it.
                pendingFeedbackId = response.getData().get(0).getFeedbackId();
                pendingFeedbackKey = key;
                if (mView.getOriginImageSize() > 1) {
                    getOssUploadPolicy(response.getData().get(0).getFeedbackId());
                } else {
                    addAppraise(mView.getAdvice(), response.getData().get(0).getFeedbackId());
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showShortToast(message);
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("网络异常，请重新提交");
            }
        });
    }

    /**
     * Shows the loading indicator that the upload failure or the final post later hides. It
     * fetches STS credentials for category T16 using the preview school id, builds a new OSSClient
     * into the oss field and passes bucket, directory and endpoint to UploadFile.
     */
    private void getOssUploadPolicy(final int feedbackId) {
        mView.showLoading("正在上传...");
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), "T16", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones response) {
                // Only the first data entry's token info is read. The endpoint is also reused
                // below as part of each image URL's host.
                String endpoint = response.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessid = response.getData().get(0).getStsTokenInfo().getAccessid();
                String accessSecret = response.getData().get(0).getStsTokenInfo().getAccessSecret();
                String security = response.getData().get(0).getStsTokenInfo().getSecurity();
                OSSStsTokenCredentialProvider ossStsTokenCredentialProvider = new OSSStsTokenCredentialProvider(accessid, accessSecret, security);
                oss = new OSSClient(Utils.getContext(), endpoint, ossStsTokenCredentialProvider);
                String bucketName = response.getData().get(0).getStsTokenInfo().getBucketName();
                String dir = response.getData().get(0).getStsTokenInfo().getDir();
                UploadFile(bucketName, dir, feedbackId, endpoint);
            }

            @Override
            public void onError(String message) {
                mView.onShowTip(message);
                mView.hideLoadingError(message);
            }

            @Override
            public void onFailure() {
                mView.hideLoadingError("网络错误，上传失败");
            }
        });
    }

    /**
     * Starts one put per image list entry except the last, and completion is handled in the
     * callbacks. The three batch fields are reset first, so each call counts from zero with no
     * tags.
     */
    private void UploadFile(final String bucketName, String dir, final int feedbackId, final String endpoint) {
        currentNumber = 0;
        uploadFailure = true;
        strUrl = "";
        // the last entry of the image list is not uploaded
        for (int i = 0; i < mView.getOriginImages().size() - 1; i++) {
            // The object key is dir/accountId_seconds_suffix.png, where seconds is epoch
            // milliseconds divided by 1000. For example, dir "fb", account "42" and 12345678 ms
            // give "fb/42_12345_", then the getRandomString(5) result and ".png".
            final String finalDir = dir + "/" + CommonDatas.getAccountId() + "_" + (System.currentTimeMillis() / 1000)
                    + "_" + Utils.getRandomString(5) + ".png";

            final PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, finalDir, mView.getOriginImages().get(i));
            putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request1, long currentSize, long totalSize) {
                }
            });

            // Each put is issued from a pooled thread, so the loop returns once all puts are
            // scheduled.
            ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {


                            // Completion is detected by count rather than order. With 4 list
                            // entries, 3 are uploaded and the appraise is posted after the 3rd
                            // success. Image tags appear in completion order. The SDK calls back
                            // on its own threads, so count, append and post are one locked step.
                            synchronized (IFeedBackPresenter.this) {
                                currentNumber++;
                                if (uploadFailure) {
                                    // The host is bucket then endpoint, followed by the object key
                                    // and a processing style in the query. The resulting tag is
                                    // later joined to the description after "<br/>".
                                    String urlImage = "<img src=\"http://" + bucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000" + "\"/>";
                                    strUrl = strUrl + urlImage;
                                    // getOriginImages().size() - 1 is the number of puts started,
                                    // so this holds for the success that completes the batch, and
                                    // only while no failure has been seen.
                                    if (currentNumber == mView.getOriginImages().size() - 1) {
                                        addAppraise(mView.getAdvice() + "<br/>" + strUrl, feedbackId);
                                    }
                                }
                            }

                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                              ServiceException serviceException) {

                            // Marks the batch as failed so pending successes stop. The user has to
                            // submit again, which reuses the feedback record already created.
                            uploadFailure = false;
                            mView.hideLoadingError("图片上传超时");
                            ToastUtils.showLongToast("请重新提交");
                            // 请求异常
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等
                                clientExcepion.printStackTrace();
                            }
                            // Service-side details are logged under separate tags; the toast above
                            // is the same for local and service failures.
                            if (serviceException != null) {
                                // 服务异常
                                Log.e("ErrorCode", serviceException.getErrorCode());
                                Log.e("RequestId", serviceException.getRequestId());
                                Log.e("HostId", serviceException.getHostId());
                                Log.e("RawMessage", serviceException.getRawMessage());
                            }
                        }
                    });
                }
            });

        }


    }

    /**
     * Posts the text as an appraise of kind A08 on the feedback record, passing the account id for
     * two parameters and leaving two empty. Success clears pendingFeedbackId so the next
     * submission creates a new record. Errors leave it set, so a retry reuses the record and, with
     * images, uploads them again.
     */
    private void addAppraise(String conten, int entityId) {
        new ApiAddAppraise().AddAppraise("A08", entityId+"", CommonDatas.getAccountId(), CommonDatas.getAccountId(), CommonDatas.getRoleType()
                , "", "", conten, new ApiCallback<AddAppraiseResponse>() {
                    @Override
                    public void onSuccess(AddAppraiseResponse response) {
                        pendingFeedbackId = null;
                        mView.onSuccess();
                        mView.hideLoadingSuccess("反馈提交成功！");
                    }

                    @Override
                    public void onError(String message) {
                        mView.onShowTip(message);
                        mView.hideLoadingError(message);
                    }

                    @Override
                    public void onFailure() {
                        mView.hideLoadingError("网络异常，请重新提交");
                    }
                });
    }


}
