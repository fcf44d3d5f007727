/*
 * Shows one customer feedback entry from the launching Intent's extras, fills a header, status
 * panels and rating area, and pages through that feedback's follow-up messages in a list. The user
 * can post a follow-up of at least ten characters with up to nine photos picked through Matisse.
 * When photos exist, they are first uploaded to OSS with temporary credentials from the server,
 * and their img tags are appended to the text. The user can also close the feedback with a solved
 * flag and star score. originImages and dragImages are parallel lists ending in a plus-icon entry,
 * shared with the photo adapter and drag callback.
 */
package com.norvario.education;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetAppraise;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.api.ApiUpdateFeedback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.httprequest.previewapi.ApiAddAppraise;
import com.norvario.education.httprequest.previewresponse.AddAppraiseResponse;
import com.norvario.education.teacher.adapter.ArticleImgAdapter;
import com.norvario.education.teacher.adapter.FeedBackDetailsAdapter;
import com.norvario.education.teacher.adapter.FeedBackImgAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.MyFeedCallBack;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ThreadManager;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.LimitedEditText;
import com.norvario.education.view.dialog.CustomerServiceDialog;
import com.norvario.education.view.dialog.UpdateFeedbackDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 客户反馈详情
 * </pre>
 */
public class FeedBackDetailsActivity extends BaseActivity {
    @BindView(R.id.btn_end)
    Button btnEnd;
    @BindView(R.id.rcv_img)
    RecyclerView rcvImg;

    /**
     * Pixel height of the feedback_start star bitmap, used as the rating bar height; it stays 0 if
     * decoding throws in initViews.
     */
    private int starsImgHeight;
    /**
     * Status code from the Intent; initViews picks which panels are visible from it, and a value
     * outside S01, S02, S03, S07, S08 and S09 leaves the layout's default visibility.
     */
    private String feedbackStatus;
    /**
     * Solved flag from the Intent, shown by initViews when it is I01 or I02, and resent unchanged
     * in the status update that follows a successful addAppraise.
     */
    private String problemSolved;
    private View headView;
    private TextView tvFeedbackId, tvDate, tvTitle;
    private LinearLayout llContent;
    private FeedBackDetailsAdapter mAdapter;


    /**
     * 分页加载，当前页码
     */
    private int mIndex = 1;

    private String content;//标题：反馈内容
    private long date;//反馈时间
    private int evaluationScore;//评价分数
    /**
     * Defaults to 0 when the extra is missing, and is sent as text or int in every request this
     * screen makes.
     */
    private int feedbackId;//反馈编号

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.btn_questions)
    Button btnQuestions;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.cb_no_solved)
    RadioButton cb_no_solved;
    @BindView(R.id.cb_resolved)
    RadioButton cb_resolved;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.limitedEditText)
    LimitedEditText limitedEditText;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.ll_questions)
    LinearLayout ll_questions;
    @BindView(R.id.ll_over)
    LinearLayout ll_over;
    @BindView(R.id.rg)
    RadioGroup mRg;
    @BindView(R.id.tv_customer_service)
    TextView tv_customer_service;
    @BindView(R.id.tv_back)
    TextView tv_back;

    /**
     * 相册选择照片请求码
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 0x000000c9;

    /**
     * Built anew on each successful upload-policy response, so it must be set before UploadFile
     * starts any upload.
     */
    private OSSClient oss;
    /**
     * Kept in a field because the upload callbacks build each image's public URL from it.
     */
    private String endpoint;
    /**
     * Collects the img tags of finished uploads for one submission; UploadFile resets it to empty
     * at the start.
     */
    private String strUrl;
    //上传失败为false，上传成功为true
    private boolean uploadFailure;

    /**
     * 已上传成功的图片数
     */
    private int currentNumber;
    /**
     * 原始图片集合
     */
    private ArrayList<String> originImages = new ArrayList<>();
    /**
     * 拖拽图片集合
     */
    private ArrayList<String> dragImages;
    private FeedBackImgAdapter imgAdapter;

    private ItemTouchHelper itemTouchHelper;
    private ArrayList<String> imagesList = new ArrayList<>();


    /**
     * Counts photos only; the trailing plus-icon entry is extra, and the picker limit in
     * initGridView is derived from this number.
     */
    private int IMAGE_SIZE = 9;//可以上传图片的最大数量
    /**
     * Request code for the image viewer; RESULT_CODE_VIEW_IMG is the result code that viewer
     * returns when it changed the lists.
     */
    private int REQUEST_CODE_MAIN = 10;
    private int RESULT_CODE_VIEW_IMG = 11;
    private ArticleImgAdapter postArticleImgAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_details);
        ButterKnife.bind(this);

        // Extras are read before the init methods because initViews uses the status, score, date,
        // text and solved flag.
        feedbackId = getIntent().getIntExtra("feedbackId", 0);
        feedbackStatus = getIntent().getStringExtra("feedbackStatus");
        date = getIntent().getLongExtra("date", 0);
        content = getIntent().getStringExtra("content");
        evaluationScore = getIntent().getIntExtra("evaluationScore", 0);
        problemSolved = getIntent().getStringExtra("problemSolved");

        // Order matters: initHeadView creates the header TextViews that initViews fills and
        // attaches to mAdapter, and initGridView creates postArticleImgAdapter, which cleanView
        // later needs.
        initHeadView();
        initViews();
        initGridView();

        // Page 1 makes getAppraise replace the list instead of appending to it.
        mIndex = 1;
        getAppraise();
    }

    /**
     * 初始化头布局
     */
    private void initHeadView() {
        // Inflated without a parent; it is shown only once initViews sets it as mAdapter's header.
        headView = LayoutInflater.from(this).inflate(R.layout.headview_activity_feedback_details, null);
        tvFeedbackId = (TextView) headView.findViewById(R.id.tv_feedback_id);
        tvDate = (TextView) headView.findViewById(R.id.tv_date);
        tvTitle = (TextView) headView.findViewById(R.id.tv_title);

    }

    /**
     * 初始化GirdView
     */
    private void initGridView() {
        originImages = new ArrayList<>();
        // Path of the plus tile, built from the glide_plus_icon_string prefix, the package name,
        // "/mipmap/" and the resource id; the click handler recognizes this entry by that prefix.
        String plusIconPath = getString(R.string.glide_plus_icon_string) + Utils.getPackageInfo().packageName +
                "/mipmap/" + R.mipmap.plus_icon;
        dragImages = new ArrayList<>();
        // The plus entry starts as the only item and stays last, because new photos are inserted
        // just before it.
        originImages.add(plusIconPath);
        dragImages.addAll(originImages);

        // The adapter shows dragImages, and both lists are also handed to MyFeedCallBack, so later
        // code mutates these list objects in place rather than reassigning the fields.
        postArticleImgAdapter = new ArticleImgAdapter(FeedBackDetailsActivity.this, dragImages);
        // A single horizontal row of thumbnails.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.HORIZONTAL);
        rcvImg.setLayoutManager(staggeredGridLayoutManager);
        rcvImg.setAdapter(postArticleImgAdapter);

        MyFeedCallBack back = new MyFeedCallBack(postArticleImgAdapter, dragImages, originImages);
        itemTouchHelper = new ItemTouchHelper(back);
        itemTouchHelper.attachToRecyclerView(rcvImg);

        //设置监听
        postArticleImgAdapter.setOnClickListener(new ArticleImgAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // A tap on the plus entry opens the picker; a tap on any photo opens the full-size
                // viewer.
                if (originImages.get(position).contains(getString(R.string.glide_plus_icon_string))) {
                    Matisse.from(FeedBackDetailsActivity.this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .countable(true)
                            .maxSelectable(IMAGE_SIZE - originImages.size() + 1)
                            .thumbnailScale(0.8f)
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.norvario.education.provider"))
                            .imageEngine(new GlideEngine())
                            .forResult(TAKE_PHOTO_REQUEST_CODE);
                } else {
                    viewPluImg(position);
                }
            }

            @Override
            public void onLongClick(ArticleImgAdapter.MyViewHolder holder, int position) {
                // The last position holds the plus icon, so a long press there never starts a
                // drag.
                if (holder.getLayoutPosition() != dragImages.size() - 1) {
                    itemTouchHelper.startDrag(holder);
                }
            }

            @Override
            public void onDelete(final int position) {

                final CollectDialog dialog = new CollectDialog(FeedBackDetailsActivity.this);
                dialog.setTitle("示例平台提示")
                        .setMessage("要删除这张照片吗?")
                        .setPositive("确定")
                        .setNegtive("取消")
                        .setSingle(false).setError(false)
                        .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // Removes the same index from both lists so they stay parallel;
                                // nothing is removed unless the dialog's positive button is
                                // pressed.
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

        //更新回调
        back.setDragListener(new MyFeedCallBack.DragListener() {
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
     * 初始化View
     */
    private void initViews() {
        try {
            // If decodeResource returns null, getHeight throws; the catch then leaves
            // starsImgHeight at 0.
            Bitmap startImg = BitmapFactory.decodeResource(getResources(), R.mipmap.feedback_start);
            starsImgHeight = startImg.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置ratingbar大小
        LinearLayout.LayoutParams ratingbarLayoutParams = (LinearLayout.LayoutParams) ratingbar.getLayoutParams();
        ratingbarLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        ratingbarLayoutParams.height = starsImgHeight;
        ratingbar.setLayoutParams(ratingbarLayoutParams);
        // S01, S02 and S03 show the question panel. S07 and S08 show the closed panel without tv.
        // S09 shows the closed panel with tv but hides the rating bar and radio group.
        if ("S01".equals(feedbackStatus)
                || "S03".equals(feedbackStatus)) {
            ll_over.setVisibility(View.GONE);
            ll_questions.setVisibility(View.VISIBLE);

        } else if ("S02".equals(feedbackStatus)) {
            ll_over.setVisibility(View.GONE);
            ll_questions.setVisibility(View.VISIBLE);
        } else if ("S07".equals(feedbackStatus)
                || "S08".equals(feedbackStatus)) {
            ll_over.setVisibility(View.VISIBLE);
            ll_questions.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        } else if ("S09".equals(feedbackStatus)) {
            ll_over.setVisibility(View.VISIBLE);
            ll_questions.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            ratingbar.setVisibility(View.GONE);
            mRg.setVisibility(View.GONE);
        }


        // A missing score extra gives 0, so no stars are filled.
        ratingbar.setRating(evaluationScore);
        tvFeedbackId.setText("编号：" + feedbackId);
        tvDate.setText(TimeUtils.millis2String(date));
        tvTitle.setText(content);

        //服务是否解决
        if (StringUtil.isNotEmpty(problemSolved)) {
            if (problemSolved.equals("I01")) {
                cb_no_solved.setChecked(true);
                cb_resolved.setChecked(false);
                cb_resolved.setVisibility(View.GONE);
                cb_no_solved.setVisibility(View.VISIBLE);

            } else if (problemSolved.equals("I02")) {
                cb_no_solved.setChecked(false);
                cb_resolved.setChecked(true);
                cb_resolved.setVisibility(View.VISIBLE);
                cb_no_solved.setVisibility(View.GONE);
            }
        }


        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; getAppraise supplies the first page.
        mAdapter = new FeedBackDetailsAdapter(null);

        mAdapter.setHeaderView(headView);
        mRv.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page before fetching, so onSuccess sees mIndex above 1 and appends.
                mIndex++;
                getAppraise();
            }
        }, mRv);
    }

    /**
     * 跳转查看大图
     */
    private void viewPluImg(int position) {
        // Both lists and the tapped index go to the viewer, which may return edited lists with
        // RESULT_CODE_VIEW_IMG.
        Intent intent = new Intent(FeedBackDetailsActivity.this, PlusImageActivity.class);
        intent.putStringArrayListExtra("img_list", originImages);
        intent.putStringArrayListExtra("dragImages", dragImages);
        intent.putExtra("position", position);
        startActivityForResult(intent, REQUEST_CODE_MAIN);
    }

    /**
     * 获取评价详情
     */
    private void getAppraise() {
        // Asks for page mIndex, 20 rows per page, of the A08 entries for this feedback, using the
        // account id and role type.
        final int index = mIndex;
        new ApiGetAppraise().GetCourseInfo("A08", feedbackId + ""
                , index + "", "20", CommonDatas.getAccountId(), CommonDatas.getRoleType(), "", "", false, new ApiCallback<GetAppraiseResponse>() {
                    @Override
                    public void onSuccess(GetAppraiseResponse model) {
                        // An empty response calls loadMoreEnd and returns before any data
                        // change.
                        if (EmptyUtils.isEmpty(model.getData())
                                || EmptyUtils.isEmpty(model.getData().get(0).getAppraiseListInfo())) {
                            mAdapter.loadMoreEnd();
                            return;
                        }

                        // Page 1 replaces the adapter data; later pages append and close the
                        // current load-more state.
                        if (index == 1) {
                            mAdapter.setNewData(model.getData().get(0).getAppraiseListInfo());
                        } else {
                            mAdapter.addData(model.getData().get(0).getAppraiseListInfo());
                            mAdapter.loadMoreComplete();
                        }

                        // The total string is parsed and compared with the page index; for total
                        // "3", the third page calls loadMoreEnd and no more requests are
                        // triggered.
                        if (index >= Integer.valueOf(model.getTotal())) {
                            mAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showShortToast(error);
                        LogUtils.files(error);
                        failLoadMore(index);
                    }

                    @Override
                    public void onFailure() {
                        failLoadMore(index);
                    }
                });
    }

    private void failLoadMore(int index) {
        if (index > 1) {
            if (mIndex == index) {
                mIndex--;
            }
            mAdapter.loadMoreFail();
        }
    }


    @OnClick({R.id.btn_questions, R.id.btn_end, R.id.btn_cancel, R.id.btn_confirm, R.id.tv_back, R.id.tv_customer_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_end:
                // Closing dialog: its positive button returns the chosen solved flag and star
                // rating.
                final UpdateFeedbackDialog updateFeedbackDialog = new UpdateFeedbackDialog(this);
                updateFeedbackDialog.setOnClickBottomListener(new UpdateFeedbackDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String selectProblemSolved, float rating) {
                        // Math.round turns a half-star rating into whole points: 3.5 becomes 4 and
                        // 3.4 becomes 3.
                        int score = Math.round(rating);
                        LogUtils.files("评价分数:" + score + "星星分数:" + rating);
                        updateFeedback(selectProblemSolved, score);
                        updateFeedbackDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        updateFeedbackDialog.dismiss();
                    }
                }).show();

                break;
            case R.id.btn_cancel:
                // Cancel drops the draft text and photos, then swaps the form back for the
                // question panel.
                cleanView();
                ll.setVisibility(View.GONE);
                ll_questions.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_questions:
                ll.setVisibility(View.VISIBLE);
                ll_questions.setVisibility(View.GONE);
                break;
            case R.id.btn_confirm:

                // Empty text is rejected first, then text shorter than 10 characters after
                // trimming; "  abc  " trims to 3 and is rejected.
                if (StringUtil.isEmpty(limitedEditText.getText().toString())) {
                    ToastUtils.showShortToast("请输入问题描述！");
                    return;
                }
                if (limitedEditText.getText().toString().trim().length() < 10) {
                    ToastUtils.showShortToast("请填写不低于10个字的问题描述");
                    return;
                }

                // The loading indicator shown here is hidden by addAppraise's callbacks or by the
                // upload failure paths.
                showLoading();
                // More than one entry means at least one photo besides the plus icon, so photos
                // are uploaded first and addAppraise runs after the last upload succeeds.
                if (originImages.size() > 1) {
                    getOssUploadPolicy(limitedEditText.getText().toString(), feedbackId);
                } else {
                    addAppraise(limitedEditText.getText().toString(), feedbackId);
                }

                break;
            case R.id.tv_customer_service://客服电话
                final CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog(this);
                customerServiceDialog.setTitle("客服电话")
                        .setPositive("确定")
                        .setOnClickBottomListener(new CustomerServiceDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                customerServiceDialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.tv_back:
                finish();
                break;
        }

    }

    /**
     * 评价反馈服务
     *
     * @param problemSolved
     * @param score
     */
    private void updateFeedback(final String problemSolved, final int score) {
        // Sends status S07 with the chosen solved flag and rounded score.
        new ApiUpdateFeedback().getData(feedbackId, "S07",
                problemSolved, score, true, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse model) {
                        ToastUtils.showShortToast("操作成功");
                        // On success, the screen shows the submitted values the same way initViews
                        // shows I01 or I02, then shows the closed panel in place of the question
                        // panel.
                        ratingbar.setRating(score);
                        if (problemSolved.equals("I01")) {
                            cb_no_solved.setChecked(true);
                            cb_resolved.setChecked(false);
                            cb_resolved.setVisibility(View.GONE);
                            cb_no_solved.setVisibility(View.VISIBLE);

                        } else if (problemSolved.equals("I02")) {
                            cb_no_solved.setChecked(false);
                            cb_resolved.setChecked(true);
                            cb_resolved.setVisibility(View.VISIBLE);
                            cb_no_solved.setVisibility(View.GONE);
                        }

                        ll_over.setVisibility(View.VISIBLE);
                        ll_questions.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showShortToast(error);
                        LogUtils.files(error);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /*------------上传文件-----------*/

    /**
     * 获取上传oss 配置
     */
    private void getOssUploadPolicy(final String answer, final int feedbackId) {
        // Requests a T16 upload policy for the current account and preview school; only the first
        // data entry's STS token info is read.
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), "T16", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones respones) {
                endpoint = respones.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessKeyId = respones.getData().get(0).getStsTokenInfo().getAccessid();
                String accessKeySecret = respones.getData().get(0).getStsTokenInfo().getAccessSecret();
                String securityToken = respones.getData().get(0).getStsTokenInfo().getSecurity();
                // The temporary key id, secret and security token build a new OSSClient, replacing
                // any earlier one.
                OSSStsTokenCredentialProvider credential = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                oss = new OSSClient(getApplicationContext(), endpoint, credential);
                String mBucketName = respones.getData().get(0).getStsTokenInfo().getBucketName();
                String dir = respones.getData().get(0).getStsTokenInfo().getDir();
                LogUtils.d(endpoint + "\n" + dir + "\n" + mBucketName);

                // Passes originImages itself; UploadFile skips its last entry, the plus icon.
                UploadFile(mBucketName, dir, originImages, answer, feedbackId);
            }

            @Override
            public void onError(String error) {
                // Both error paths hide the loading indicator shown by the confirm button.
                ToastUtils.showLongToast(error);
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();

            }
        });
    }

    /**
     * 文件上传
     *
     * @param dir
     * @param filePathList
     */
    private void UploadFile(final String mBucketName, String dir, final ArrayList<String> filePathList, final String answer, final int feedbackId) {
        // Resets per-submission state; uploadFailure true here means no upload has failed yet, and
        // onFailure sets it to false.
        currentNumber = 0;
        uploadFailure = true;
        strUrl = "";
        // Stops one short of the size to skip the trailing plus icon: [a, b, plus] uploads a and
        // b.
        for (int i = 0; i < filePathList.size() - 1; i++) {
            // Object key: dir, then account id, seconds since the epoch and
            // Utils.getRandomString(5) joined by underscores, always with a .png suffix whatever
            // the picked format.
            final String finalDir = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".png";
            final PutObjectRequest putObjectRequest = new PutObjectRequest(mBucketName, finalDir, filePathList.get(i));
            putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    // Progress is only logged, not shown.
                    LogUtils.d(currentSize + "/" + totalSize);
                }
            });
            // Every upload is started from the cached pool and runs asynchronously, so strUrl
            // receives tags in the order uploads complete, not list order.
            ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // Success count: with two photos, the second success makes
                            // currentNumber equal size - 1 = 2 and triggers addAppraise with the
                            // text, "<br/>" and all tags. Callbacks come on the SDK's threads, so
                            // count, append and post are one locked step.
                            synchronized (FeedBackDetailsActivity.this) {
                                currentNumber++;
                                if (uploadFailure) {
                                    String s = "<img src=\"http://" + mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000\"/>";
                                    strUrl = strUrl + s;

                                    if (currentNumber == filePathList.size() - 1) {
                                        addAppraise(answer + "<br/>" + strUrl, feedbackId);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException
                                serviceException) {
                            // Once false, later successes neither append tags nor submit; the user
                            // is told to resubmit and the exception details are logged.
                            uploadFailure = false;
                            hideLoading();
                            ToastUtils.showLongToast("请重新提交");
                            if (clientException != null) {
                                clientException.printStackTrace();
                            }
                            if (serviceException != null) {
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


    /*------------提交---------------*/

    /**
     * 提交反馈
     *
     * @param answer
     * @param feedbackId
     */
    private void addAppraise(String answer, final int feedbackId) {
        LogUtils.i("提交内容：" + answer);
        // Sends the answer, text plus any img tags, as an A08 entry for this feedback, passing the
        // account id twice and the role type.
        new ApiAddAppraise().AddAppraise("A08", feedbackId + "", CommonDatas.getAccountId(), CommonDatas.getAccountId(),
                CommonDatas.getRoleType(), "", "", answer, new ApiCallback<AddAppraiseResponse>() {
                    @Override
                    public void onSuccess(AddAppraiseResponse response) {
                        // On success, the draft is cleared, the list is fetched again from
                        // page one, and the form is hidden.
                        cleanView();
                        mIndex = 1;
                        getAppraise();
                        ToastUtils.showShortToast("提交成功！");
                        ll.setVisibility(View.GONE);
                        ll_questions.setVisibility(View.VISIBLE);
                        hideLoading();

                        // Then sends status S03 with the Intent's problemSolved and
                        // evaluationScore; success is ignored, and errors are toasted and logged.
                        new ApiUpdateFeedback().getData(feedbackId, "S03",
                                problemSolved, evaluationScore, false, new ApiCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse model) {

                                    }

                                    @Override
                                    public void onError(String error) {
                                        ToastUtils.showShortToast(error);
                                        LogUtils.files(error);
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });

                    }

                    @Override
                    public void onError(String error) {
                        // Errors and failures only hide loading; the draft text and photos are
                        // kept for another try.
                        ToastUtils.showShortToast(error);
                        hideLoading();
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                    }
                });
    }


    /**
     * 清空视图
     */
    private void cleanView() {
        // Clears and refills in place so the adapter and drag callback keep the same list objects;
        // it needs initGridView to have created postArticleImgAdapter.
        limitedEditText.setText("");
        originImages.clear();
        dragImages.clear();
        // Same plus-icon path as in initGridView, so the click handler still recognizes it by
        // prefix.
        String plusIconPath = getString(R.string.glide_plus_icon_string) + Utils.getPackageInfo().packageName +
                "/mipmap/" + R.mipmap.plus_icon;
        originImages.add(plusIconPath);
        dragImages.addAll(originImages);
        postArticleImgAdapter.notifyDataSetChanged();
    }

    /**
     * 选择相册照片回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //相册回调
        if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO_REQUEST_CODE) {
            ToastUtils.showShortToast("相册照片添加成功！");
            // New photos go just before the plus icon: with [a, plus] and picks x, y, inserts land
            // at 1 then 2, giving [a, x, y, plus].
            int position = originImages.size() - 1;
            List<String> stringList;
            // Matisse returns local file paths of the chosen or captured images.
            stringList = Matisse.obtainPathResult(data);//相册回调数据
            if (stringList != null && stringList.size() > 0) {
                for (int i = 0; i < stringList.size(); i++) {
                    // The same index is used in both lists to keep them parallel.
                    dragImages.add(position, stringList.get(i));
                    originImages.add(position, stringList.get(i));
                    position++;
                }
            }
            postArticleImgAdapter.notifyDataSetChanged();
        }
        //查看大图页面删除了图片回调
        if (requestCode == REQUEST_CODE_MAIN && resultCode == RESULT_CODE_VIEW_IMG) {
            LogUtils.i("查看大图页面删除了图片");
            ArrayList<String> strings = data.getStringArrayListExtra("img_list");
            ArrayList<String> strings1 = data.getStringArrayListExtra("dragImages");
            originImages.clear();
            originImages.addAll(strings);
            dragImages.clear();
            dragImages.addAll(strings1);
            postArticleImgAdapter.notifyDataSetChanged();
        }
    }
}
