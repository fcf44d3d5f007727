/*
 * Collects a feedback report (a problem type loaded from a server dictionary, a title, a
 * description of at least 10 characters, a mobile number and up to nine images) and submits it in
 * two steps. onCreate pre-fills the phone field, starts loading the problem types into the spinner
 * and sets up a horizontal image strip. The strip shows dragImages while originImages mirrors it
 * entry for entry, and both always end with a placeholder "add" path. On commit, uploadFeedback
 * creates the feedback record. If real images were picked, getOssUploadPolicy fetches temporary
 * object-storage credentials, UploadFile puts every image, and only after all succeed does
 * addAppraise send the description with appended img tags; with no images, addAppraise sends the
 * text alone. A successful addAppraise resets the form through cleanView and opens the feedback
 * record list.
 */
package com.norvario.education;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.api.ApiUploadFeedback;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.httprequest.httpresponse.UploadFeedbackResponse;
import com.norvario.education.httprequest.previewapi.ApiAddAppraise;
import com.norvario.education.httprequest.previewresponse.AddAppraiseResponse;
import com.norvario.education.httprequest.shopapi.ApiGetSysDictList;
import com.norvario.education.httprequest.shopresponse.SysDictListResponse;
import com.norvario.education.teacher.adapter.ArticleImgAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.MyFeedCallBack;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ThreadManager;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.LimitedEditText;
import com.norvario.education.view.dialog.CustomerServiceDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.sp_problem)
    Spinner spProblem;
    @BindView(R.id.et_title)
    LimitedEditText etTitle;
    @BindView(R.id.et_advice)
    LimitedEditText etAdvice;
    @BindView(R.id.rcv_img)
    RecyclerView rcvImg;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.bt_commit)
    Button btnCommit;
    @BindView(R.id.tv_customer_service)
    TextView tvCustomerService;
    /**
     * Key of the chosen problem type; "0" is the prompt entry's key, and commit is refused while
     * it is still "0".
     */
    private String typeProblem="0";
    private ItemTouchHelper itemTouchHelper;
    /**
     * type_problem and data_problem are parallel lists built in setProblem: index i holds the
     * dictionary key and the displayed text of spinner item i, with index 0 being the prompt keyed
     * "0".
     */
    private ArrayList<String> type_problem;
    private ArrayList<String> data_problem;
    /**
     * 用来存放选择的本地图片
     */
    private ArrayList<String> originImages;
    /**
     * List held by the adapter and the drag callback. Every add or remove in this class hits both
     * lists at the same index so positions stay aligned, and both end with the plus-icon path.
     */
    private ArrayList<String> dragImages;
    private ArticleImgAdapter postArticleImgAdapter;
    /**
     * 可选择图片的最大数量
     */
    private int IMAGE_SIZE = 9;
    /**
     * Request code for the Matisse picker, matched in onActivityResult.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 0xc9;
    /**
     * Result code that PlusImageActivity must return, together with REQUEST_CODE_MAIN, for the
     * lists to be replaced.
     */
    private int RESULT_CODE_VIEW_IMG = 11;
    private int REQUEST_CODE_MAIN = 10;
    /**
     * Kept as a field because the upload success callbacks build image URLs from it after
     * getOssUploadPolicy's callback has returned.
     */
    private String endpoint;
    /**
     * 已上传完成的图片数量
     */
    private int currentNumber = 0;
    /**
     * Accumulates img tags in the order uploads complete, which need not match the order of the
     * list.
     */
    private String strUrl;

    /**
     * 上传oss客户端
     */
    private OSSClient oss;
    /**
     * Set to true at the start of a batch and cleared by any failed put. Once false, later
     * successes still count but neither append tags nor call addAppraise, so one failure stops the
     * whole submission.
     */
    private boolean uploadFailure;
    /**
     * Id of the feedback record already created for the current form, kept until its content is
     * submitted so a resubmission with the same type, title and phone (pendingFeedbackKey) reuses
     * it instead of creating another record.
     */
    private Integer pendingFeedbackId;
    private String pendingFeedbackKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // Pre-fills the phone field only when a stored number exists; otherwise the user must type
        // one.
        if (StringUtil.isNotEmpty(CommonDatas.getPhoneNo())) {
            etTel.setText(CommonDatas.getPhoneNo());
        }
        // The request is asynchronous; until it returns, the spinner has no adapter and
        // typeProblem stays "0", so commit is refused.
        getSysDictList();
        initGridView();
    }

    private void getSysDictList() {
        // Only the first dictionary entry's info list is used. Empty data returns early and leaves
        // the spinner unpopulated; a failure is told in a toast.
        new ApiGetSysDictList().getSysDictList("Domain_FeedbackT02_Question_Type", new ApiCallback<SysDictListResponse>() {
            @Override
            public void onSuccess(SysDictListResponse model) {
                if(EmptyUtils.isEmpty(model.getData())){
                    return;
                }
                setProblem(model.getData().get(0).getSysDictInfoList());

            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure() {
                showToast("网络异常，问题类型加载失败");
            }
        });
    }


    private void initGridView() {
        originImages = new ArrayList<>();
        // The plus path starts with glide_plus_icon_string; onClick recognises the placeholder by
        // that prefix, so a real image path containing it would open the picker instead.
        String plusPicturePath =  getString(R.string.glide_plus_icon_string)
                + Utils.getPackageInfo().packageName
                + "/mipmap/2131624392";
        dragImages = new ArrayList<>();
        originImages.add(plusPicturePath);
        dragImages.addAll(originImages);
        postArticleImgAdapter = new ArticleImgAdapter(this, dragImages);
        // 设置一行,横向布局(Horizontally)
        StaggeredGridLayoutManager horizontalStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rcvImg.setLayoutManager(horizontalStaggeredGridLayoutManager);
        rcvImg.setAdapter(postArticleImgAdapter);
        // The callback gets the adapter and both lists so a drag can reorder them together.
        final MyFeedCallBack myCallback = new MyFeedCallBack(postArticleImgAdapter, dragImages, originImages);
        itemTouchHelper = new ItemTouchHelper(myCallback);
        //打开拖拽拖拽功能
        itemTouchHelper.attachToRecyclerView(rcvImg);
        postArticleImgAdapter.setOnClickListener(new ArticleImgAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {

                String path;
                // Adapter positions index originImages directly, which depends on both lists
                // staying aligned.
                path = originImages.get(position);
                // The placeholder opens the Matisse picker for JPEG and PNG, with camera capture
                // through the file provider authority; selected paths arrive in onActivityResult
                // under TAKE_PHOTO_REQUEST_CODE.
                if (path.contains(getString(R.string.glide_plus_icon_string))) {
                    // 跳转系统拍照相册界面
                    Matisse.from(FeedBackActivity.this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .countable(true)
                            .maxSelectable(IMAGE_SIZE-originImages.size()+1)
                            .thumbnailScale(0.8f)
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true,"com.norvario.education.provider"))
                            .imageEngine(new GlideEngine())
                            .forResult(TAKE_PHOTO_REQUEST_CODE);



                } else {
                    // Any real image opens the full-size viewer at that position.
                    viewPluImg(position);
                }
            }

            @Override
            public void onLongClick(ArticleImgAdapter.MyViewHolder myViewHolder, int position) {
                // The last item is always the plus icon, so long-pressing it never starts a drag
                // and it stays at the end.
                if (myViewHolder.getLayoutPosition() != dragImages.size() - 1) {
                    itemTouchHelper.startDrag(myViewHolder);
                }
            }

            @Override
            public void onDelete(final int position) {
                final CollectDialog dialog = new CollectDialog(FeedBackActivity.this);
                dialog.setTitle("全朗智慧云提示")
                        .setMessage("要删除这张照片吗?")
                        .setPositive("确定")
                        .setNegtive("取消")
                        .setSingle(false).setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Runs only after the user confirms, and removes the same index from both
                        // lists before refreshing the strip.
                        originImages.remove(position);
                        dragImages.remove(position);
                        postArticleImgAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        // All three drag callbacks are empty, so drag state changes have no visible effect here.
        myCallback.setDragListener(new MyFeedCallBack.DragListener() {
            @Override
            public void deleteState(boolean delete) {
            }

            @Override
            public void dragState(boolean start) {
            }

            @Override
            public void clearView() {
            }
        });
    }

    /**
     * Sends both lists and the tapped position. The viewer returns edited lists under the same
     * keys, handled by the REQUEST_CODE_MAIN branch of onActivityResult.
     */
    private void viewPluImg(int position) {
        Intent intent = new Intent(FeedBackActivity.this, PlusImageActivity.class);
        //用Intent传递一个图片地址的列表给要显示大图的Activity
        intent.putStringArrayListExtra("img_list", originImages);
        intent.putStringArrayListExtra("dragImages", dragImages);
        intent.putExtra("position", position);
        //请求查看大图的Code
        startActivityForResult(intent, REQUEST_CODE_MAIN);
    }

    private void setProblem(List<SysDictListResponse.DataBean.SysDictInfoListBean> sysDictInfoList) {
        type_problem = new ArrayList<>();
        data_problem = new ArrayList<>();
        data_problem.add("请选择问题类型");
        type_problem.add("0");
        // Appends each dictionary key and value after the prompt, so spinner position i maps to
        // type_problem index i.
        for (int i = 0; i < sysDictInfoList.size(); i++) {
            {
                type_problem.add(sysDictInfoList.get(i).getDictKey());
                data_problem.add(sysDictInfoList.get(i).getDictValue());
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(FeedBackActivity.this, R.layout.simple_spinner_item, data_problem);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProblem.setAdapter(adapter);
        spProblem.setSelection(0, true);

        spProblem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guards the lookup so a position outside the key list leaves typeProblem
                // unchanged.
                if (position < type_problem.size()) {
                    typeProblem = type_problem.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        typeProblem=type_problem.get(0);
    }

    @OnClick({R.id.ll_back, R.id.tv_customer_service, R.id.tv_record, R.id.bt_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_customer_service:
                final CustomerServiceDialog dialog = new CustomerServiceDialog(this);
                dialog.setTitle("客服电话")
                        .setPositive("确定")
                        .setOnClickBottomListener(new CustomerServiceDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.tv_record:
                startActivity(MyFeedBackActivity.class);
                break;
            case R.id.bt_commit:
                // Returns early whenever Utils.isFastClick() reports false, so rapid repeat taps
                // do not send duplicate submissions.
                if(!Utils.isFastClick()){
                    return;
                }
                // Checks run in order and stop at the first failure with a toast: type chosen,
                // title, description, description length, phone present, phone format.
                if ("0".equals(typeProblem)) {
                    ToastUtils.showShortToast("请选择问题类型！");
                    return;
                }
                if (StringUtil.isEmpty(etTitle.getText().toString())) {
                    ToastUtils.showShortToast("请输入反馈问题！");
                    return;
                }
                if (StringUtil.isEmpty(etAdvice.getText().toString())) {
                    ToastUtils.showShortToast("请输入反馈意见！");
                    return;
                }
                // Length is measured after trimming, so "  abc  " counts as 3 characters and is
                // rejected.
                if(etAdvice.getText().toString().trim().length()<10){
                    ToastUtils.showShortToast("请填写不低于10个字的问题描述");
                    return;
                }
                if (StringUtil.isEmpty(etTel.getText().toString())) {
                    ToastUtils.showShortToast("请输入您的手机号！");
                    return;
                }

                if (!isMobileNum(etTel.getText().toString())) {
                    ToastUtils.showShortToast("请输入正确的手机号码!");
                    return;
                }
                // Reached only when every check has passed.
                uploadFeedback();
                break;

        }
    }

    private void uploadFeedback() {
        final String key = typeProblem + "\n" + etTitle.getText() + "\n" + etTel.getText();
        if (pendingFeedbackId != null && key.equals(pendingFeedbackKey)) {
            if(originImages.size()>1){
                getOssUploadPolicy(etAdvice.getText().toString(), pendingFeedbackId);
            }else {
                addAppraise(etAdvice.getText().toString(), pendingFeedbackId);
            }
            return;
        }
        // This first request carries the account id, type key, title, the "T02" code and the
        // phone; the description is sent later through addAppraise.
        new ApiUploadFeedback().getData(CommonDatas.getAccountId(), typeProblem, etTitle.getText().toString(), "T02"
        , etTel.getText().toString(), new ApiCallback<UploadFeedbackResponse>() {
                    @Override
                    public void onSuccess(UploadFeedbackResponse model) {
                        pendingFeedbackId = model.getData().get(0).getFeedbackId();
                        pendingFeedbackKey = key;
                        Log.i("图片大小",originImages.size()+"");
                        // A size above 1 means at least one real image besides the placeholder.
                        // The feedbackId of the first returned item ties the later appraisal to
                        // this record.
                        if(originImages.size()>1){
                            getOssUploadPolicy(etAdvice.getText().toString(), model.getData().get(0).getFeedbackId());
                        }else {
                            addAppraise(etAdvice.getText().toString(), model.getData().get(0).getFeedbackId());
                        }

                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showShortToast(msg);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showShortToast("网络异常，请重新提交");
                    }
                });
    }

    private void getOssUploadPolicy(String answer,int feedbackId){
        // The loading indicator is hidden on error or failure here, on any failed put, or at the
        // end of addAppraise.
        showLoading();
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), "T16", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones model) {



                        //OSS
                        endpoint = model.getData().get(0).getStsTokenInfo().getEndpoint();
                        String accessKeyId = model.getData().get(0).getStsTokenInfo().getAccessid();
                        String accessKeySecret = model.getData().get(0).getStsTokenInfo().getAccessSecret();
                        String securityToken = model.getData().get(0).getStsTokenInfo().getSecurity();
                        // Builds the client from the first item's temporary token and stores it in
                        // oss, which the upload tasks in UploadFile read; UploadFile therefore
                        // runs only from this callback, after oss is set.
                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);

                        //存储桶名称
                        String bucketName = model.getData().get(0).getStsTokenInfo().getBucketName();
                        //图片存放位置
                        String backImgDir = model.getData().get(0).getStsTokenInfo().getDir();
                        LogUtils.d(endpoint + "\n" + accessKeyId + "\n" + backImgDir + "\n" + bucketName);
                        // Passes the live originImages list, whose last entry is the placeholder
                        // that UploadFile skips.
                        UploadFile(bucketName, backImgDir,originImages,answer,feedbackId);




            }

            @Override
            public void onError(String msg) {
                ToastUtils.showLongToast(msg);
               hideLoading();
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("网络异常，请重新提交");
                hideLoading();
            }
        });
    }

    /**
     * 上传阿里对象存储
     *  @param bucketName
     * @param imgDir
     * @param filePathList
     * @param answer
     * @param feedbackId
     */
    private void UploadFile(final String bucketName, final String imgDir,final List<String> filePathList,
                            final String answer, final int feedbackId) {

        // All three batch fields are reset here, so a resubmission starts counting and collecting
        // tags afresh.
        currentNumber = 0;
        uploadFailure = true;
        strUrl = "";
        // 最后一项是添加按钮，不上传
        for (int i = 0; i < filePathList.size()-1; i++) {
            // Object key is dir/accountId_epochSeconds_random5.png, for example dir "fb" and
            // account 42 give "fb/42_<seconds>_<5 chars>.png"; the random part keeps images put
            // within the same second distinct.
            final String finalDir = imgDir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".png";
            final PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, finalDir, filePathList.get(i));
            putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    LogUtils.d(currentSize + "/" + totalSize);
                }
            });
            // Each put is submitted from a pooled thread, so completion callbacks can arrive in
            // any order.
            ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // Counts every success, even after a failure, but only uses the count
                            // while the batch has not failed. Callbacks come on the SDK's threads,
                            // so count, append and post are one locked step.
                            synchronized (FeedBackActivity.this) {
                                currentNumber += 1;
                                if (uploadFailure) {
                                    String imgTag = "<img src=\"" + "http://" + bucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000\"" + "/>";
                                    strUrl += imgTag;
                                    // With 3 real images, the list size is 4, so the third success
                                    // triggers submission, joining the description and tags with
                                    // <br/>.
                                    if (currentNumber == filePathList.size()-1) {
                                        addAppraise(answer + "<br/>" + strUrl,feedbackId);
                                    }
                                }
                            }

                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // Clearing the flag stops pending successes from submitting. The user
                            // is told to resubmit, and client or service error details are only
                            // logged.
                            uploadFailure = false;
                            hideLoading();
                            ToastUtils.showLongToast("请重新提交");
                            // 请求异常
                            if (clientException != null) {
                                // 本地异常如网络异常等
                                clientException.printStackTrace();
                            }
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

    private void addAppraise(String content,int feedbackId){
        LogUtils.i("提交内容："+content);
        // Posts the content against the feedback id with code "A08", the account id in two
        // positions, the role type and two empty fields.
        new ApiAddAppraise().AddAppraise("A08", feedbackId+"", CommonDatas.getAccountId(),
                CommonDatas.getAccountId(), CommonDatas.getRoleType(), "", "", content
                , new ApiCallback<AddAppraiseResponse>() {
                    @Override
                    public void onSuccess(AddAppraiseResponse model) {
                        // On success the form is reset and the record list is opened; on error or
                        // failure the form keeps its contents so the user can retry.
                        cleanView();
                        startActivity(MyFeedBackActivity.class);
                        hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showShortToast(msg);
                        hideLoading();
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showShortToast("网络异常，请重新提交");
                        hideLoading();
                    }
                });
    }

    public static boolean isMobileNum(String mobiles) {
        // Allows an optional 0, 86 or 17951 prefix, then a listed three-digit prefix and exactly 8
        // digits; "13800000000" matches, while a 10-digit number or one starting 12 does not.
        Pattern p = Pattern.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    private void cleanView() {
        spProblem.setSelection(0, true);
        // Resets the key as well as the spinner, because setSelection before any user interaction
        // may not reach the listener.
        typeProblem=type_problem.get(0);
        pendingFeedbackId = null;
        etTitle.setText("");
        etAdvice.setText("");
        // The lists are cleared and refilled rather than replaced, because the adapter and the
        // drag callback hold these same list objects.
        originImages.clear();
        dragImages.clear();
        String plusPicturePath =  getString(R.string.glide_plus_icon_string)
                + Utils.getPackageInfo().packageName
                + "/mipmap/2131624392";
        // Restores the placeholder as the single entry, matching the state built in initGridView.
        originImages.add(plusPicturePath);
        dragImages.addAll(originImages);
        postArticleImgAdapter.notifyDataSetChanged();
    }


    /**
     * 处理选择图片和查看大图页面返回的结果
     *
     * @param requestCode 请求code，可判断是从哪个Activity返回数据的
     * @param resultCode  结果code
     * @param data        返回结果的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK&&requestCode==TAKE_PHOTO_REQUEST_CODE) {
            ToastUtils.showShortToast("相册照片添加成功！");
            // 新图片插入到添加按钮之前
            int p = originImages.size() - 1;
            List<String> mPhotos = Matisse.obtainPathResult(data);
            // A null or empty result adds nothing, but the strip is still refreshed and the toast
            // still shown.
            if (mPhotos != null && mPhotos.size() > 0) {
                for (int i = 0; i < mPhotos.size(); i++) {
                    dragImages.add(p, mPhotos.get(i));
                    //同步数据
                    originImages.add(p, mPhotos.get(i));
                    p++;
                }
            }
            postArticleImgAdapter.notifyDataSetChanged();

        }

        if (requestCode == REQUEST_CODE_MAIN && resultCode == RESULT_CODE_VIEW_IMG) {
            //查看图片页面删除了图片，需要更新图片列表
            LogUtils.i("查看大图页面删除了图片");
            // Both returned lists replace the current contents in place, keeping the adapter's and
            // callback's references valid.
            ArrayList<String> list = data.getStringArrayListExtra("img_list");
            ArrayList<String> drag = data.getStringArrayListExtra("dragImages");
            originImages.clear();
            originImages.addAll(list);

            dragImages.clear();
            dragImages.addAll(drag);

            postArticleImgAdapter.notifyDataSetChanged();

        }
    }
}
