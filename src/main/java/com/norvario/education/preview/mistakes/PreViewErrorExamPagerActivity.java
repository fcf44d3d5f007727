/*
 * Runs a redo session for a set of previously missed questions and submits the new answers.
 * initData flattens the question list so that each standalone question, and each sub-question of a
 * group, gets one pager page and one ResultErrorExam at the same index. Answers arrive as
 * StudentAnswerEvent posts, which update mResults and redraw the matching index cell. Submitting
 * takes three steps in order: getOssUploadPolicy builds the OSS client, UploadFile sends each
 * recording, and commitAnswer waits for the last upload before it builds and posts the JSON. The
 * broadAnswer flag blocks all question switching while it is true.
 */
package com.norvario.education.preview.mistakes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.ResultErrorExam;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiCommitErrorExamResult;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.httprequest.previewresponse.ErrorExamDetailResponse;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.MyViewPager;
import com.norvario.education.view.RoundTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预习错题提交
 */

public class PreViewErrorExamPagerActivity extends BaseActivity {

    @BindView(R.id.tv_paper_name)
    TextView tvPaperName;
    @BindView(R.id.tv_commit)
    RoundTextView tvCommit;
    @BindView(R.id.tv_curr_index)
    TextView tvCurrIndex;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.vp)
    MyViewPager mVp;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.btn_next)
    RoundTextView btnNext;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.btn_pre)
    RoundTextView btnPre;

    /**
     * Filled together with mResults in initData, so a pager position, an index-list position and a
     * result position are always the same number.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ErrorExamIndexAdapter mAdapter;//下面的题目编号适配器
    /**
     * Public; changed both by the pager's getItem and by the previous and next buttons.
     */
    public int currentClickPosition;
    /**
     * Public and never assigned within this class; while it is true, every navigation path shows a
     * toast instead of moving.
     */
    public boolean broadAnswer = false;
    /**
     * One entry per page, holding that page's text, picture and recording answer state;
     * commitAnswer reads it to build the submission.
     */
    private ArrayList<ResultErrorExam> mResults = new ArrayList<>();

    /**
     * Set only in the upload-policy success callback; UploadFile uses it, so no upload can start
     * before that callback has run.
     */
    private OSSClient oss;
    private String mBucketName;
    private String endpoint;
    /**
     * Upload directory returned with the credentials; it becomes the prefix of every object key
     * built in UploadFile.
     */
    private String mDir;


    /**
     * Supplies subjectType and classGrade for the commit request body; the two string fields below
     * come from intent extras and are only passed on to the next activity.
     */
    private ErrorExamDetailResponse.DataBean examData;
    private String classGrade;
    private String subjectType;
    public HashMap<Integer, SketchData> cacheData = new HashMap<>();//白板数据缓存

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_pager);
        ButterKnife.bind(this);
        // Registered before any fragment can post an answer event, and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        initData();
    }

    private void initData() {
        // The question list is shared by every fragment and every ResultErrorExam; each one keeps
        // its own indices into it rather than a copy of a question.
        ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean> examBean = (ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean>) getIntent().getSerializableExtra("examBean");
        examData = (ErrorExamDetailResponse.DataBean) getIntent().getSerializableExtra("examData");
        String title = getIntent().getStringExtra("title");
        classGrade = getIntent().getStringExtra("classGrade");
        subjectType = getIntent().getStringExtra("subjectType");

        // With swiping off, pages change only through the buttons and the index list, and each of
        // those checks broadAnswer.
        mVp.setScroll(false);//不可滚动
        // Keeps one neighbouring page alive on each side of the visible page.
        mVp.setOffscreenPageLimit(1);

        if (StringUtil.isNotEmpty(title)) {
            tvPaperName.setText(title);
        } else {
            tvPaperName.setText("错题本");
        }

        // For an empty or missing list, no pages, results or index list are created and the pager
        // gets no adapter.
        if (EmptyUtils.isNotEmpty(examBean)) {
            // Running flat index across all pages. For example, [single, group of 3, single]
            // produces pages (0,-1), (1,0), (1,1), (1,2), (2,-1) with flat positions 0 to 4.
            int resultPosition = 0;
            // 初始化
            for (int i = 0; i < examBean.size(); i++) {
                // A question with no group list becomes one page, and -1 marks the result as
                // having no sub-question.
                if (EmptyUtils.isEmpty(examBean.get(i).getGroupExamList())) {
                    mFragments.add(PreViewErrorExamDetailFragment.newInstance(examBean, i));
                    // 这里是普通题的数据结果
                    mResults.add(new ResultErrorExam(examBean, i, -1, resultPosition));
                    resultPosition++;
                } else {
                    // A grouped question gets one page and one result for each sub-question, in
                    // sub-question order; commitAnswer depends on that order.
                    for (int j = 0; j < examBean.get(i).getGroupExamList().size(); j++) {
                        mFragments.add(PreViewErrorExamDetailFragment.newInstance(examBean, i, j));
                        // 这里是组合题的数据结果
                        mResults.add(new ResultErrorExam(examBean, i, j, resultPosition));
                        resultPosition++;
                    }
                }
            }
            initIndex();
            initVp();
        }
    }

    private void initVp() {
        // The state adapter can destroy fragments that are off screen and rebuild them later with
        // getItem, from the same instances held in mFragments.
        mVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                // getItem runs whenever the pager builds a page, including a neighbour kept by the
                // offscreen limit, so this holds the last page built rather than always the page
                // on screen.
                currentClickPosition = position;
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
    }

    private void initIndex() {
        // The counter is one-based; position 0 shows as 1.
        tvCurrIndex.setText(String.valueOf(1));
        // Example: five flattened pages show "/5".
        tvTotal.setText("/" + mResults.size());

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ErrorExamIndexAdapter(mResults);
        mRv.setAdapter(mAdapter);

        // Taps in the index list jump straight to the page with the same index, because pages and
        // results share positions.
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!broadAnswer) {
                    mVp.setCurrentItem(position);
                    mAdapter.setSelect(position);
                    // Adds 1 to the zero-based position to get the one-based label.
                    tvCurrIndex.setText(String.valueOf((position + 1)));
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
            }
        });

        // Highlights the first cell so the index list matches the pager's starting page.
        if (!mResults.isEmpty()) {
            mAdapter.setSelect(0);
        }

    }


    /**
     * 手动给他们添加点击事件
     */
    @OnClick({R.id.btn_next, R.id.btn_pre, R.id.tv_back, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Asks for confirmation before leaving; nothing entered so far is saved or
                // submitted on this path.
                final CollectDialog dialogs = new CollectDialog(this);
                dialogs.setTitle("提示").setMessage("确定不继续作答了吗?")
                        .setPositive("确定")
                        .setNegtive("取消")
                        .setSingle(false).setError(true)
                        .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // Records an analytics event, then closes the screen.
                                MobclickAgent.onEvent(getApplicationContext(), "preview_mistakes_back");
                                finish();
                                dialogs.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialogs.dismiss();
                            }
                        }).show();
                break;

            case R.id.btn_pre:
                if (!broadAnswer) {
                    // At page 0 there is no earlier page, so only a toast is shown.
                    if (mVp.getCurrentItem() != 0) {
                        // Kept in step with the pager so it tracks the new position after the
                        // move.
                        currentClickPosition--;
                        int pre = mVp.getCurrentItem() - 1;
                        mVp.setCurrentItem(pre);
                        mAdapter.setSelect(pre);
                    } else {
                        showToast("已经是第一题了");
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
                break;
            case R.id.btn_next:
                if (!broadAnswer) {
                    // The last valid page is size minus one; on it, only a toast is shown.
                    if (mVp.getCurrentItem() != mFragments.size() - 1) {
                        currentClickPosition++;
                        int next = mVp.getCurrentItem() + 1;
                        mVp.setCurrentItem(next);
                        mAdapter.setSelect(next);
                    } else {
                        showToast("已经是最后一题了");
                    }
                } else {
                    showToast("切换题目时请先完成白板作答");
                }
                break;

            case R.id.tv_commit:

                // A separate dialog instance from the back dialog; confirming starts the
                // upload-then-commit chain.
                final CollectDialog dialog = new CollectDialog(this);
                dialog.setTitle("提示").setMessage("是否确定交卷?")
                        .setPositive("确定")
                        .setNegtive("取消")
                        .setSingle(false).setError(true)
                        .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // Logs analytics, then starts the credential request, which shows
                                // the loading indicator that a later callback must hide.
                                MobclickAgent.onEvent(getApplicationContext(), "preview_mistakes_submit");
                                // 获取OSS的上传凭证
                                getOssUploadPolicy();
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }
    }

    // 获取OSS上传凭证
    private void getOssUploadPolicy() {
        // Hidden by the error callbacks here, by a failed upload, or by the commit callbacks.
        showLoading();
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones policyRespones) {
                // Uses only the first element of the data list; endpoint is stored because the
                // upload callback needs it to build the file URL.
                endpoint = policyRespones.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessid = policyRespones.getData().get(0).getStsTokenInfo().getAccessid();
                String accessSecret = policyRespones.getData().get(0).getStsTokenInfo().getAccessSecret();
                String security = policyRespones.getData().get(0).getStsTokenInfo().getSecurity();

                // Temporary key, secret and security token form the credentials for the OSS
                // client.
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessid, accessSecret, security);
                //oss为全局变量，endpoint是一个OSS区域地址
                oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);

                // Bucket and directory are kept in fields so the upload callbacks can build the
                // public address of each object.
                mBucketName = policyRespones.getData().get(0).getStsTokenInfo().getBucketName();
                mDir = policyRespones.getData().get(0).getStsTokenInfo().getDir();
                LogUtils.d(endpoint + "\n" + accessid + "\n" + mDir + "\n" + mBucketName);

                //将录音上传到服务器
                boolean resultIsNotEmpty = false;
                // Counts through mResults so each upload can write its result back to the entry it
                // came from.
                int index = 0;
                for (ResultErrorExam results : mResults){
                    // Every flagged recording not uploaded yet starts its own asynchronous upload,
                    // so several can be running at once.
                    if (results.haveMp3 && !results.isMp3Upload){
                        UploadFile(mBucketName,mDir,results.mp3Path,index,"mp3");
                        resultIsNotEmpty = true;
                    }
                    index++;
                }
                // With no recording to upload the answers are committed at once; otherwise each
                // finished upload calls commitAnswer, which waits until all recordings are done.
                if (!resultIsNotEmpty){
                    commitAnswer();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showLongToast(error);
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }

    // 根据本地路径上传文件
    private void UploadFile(String bucketName, String dir, final String filePath, final int position, final String type) {
        // 构造上传请求
        String s = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".png";
        // Copied into a final local so the completion callback can use it to build the URL.
        final String finalDir = s;
        PutObjectRequest put = new PutObjectRequest(bucketName, finalDir, filePath);
        LogUtils.d(finalDir);
        // Progress is only written to the log.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.d(currentSize + "/" + totalSize);
            }
        });

        // 异步上传
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // For a picture, the stored path is replaced by an HTML image tag that points at
                // bucket.endpoint/key, and the entry is marked uploaded.
                if (type.equals("pic")){
                    LogUtils.d("pic 上传成功"+filePath);
                    String url = "<img src=\"http://" + mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000\"/>";
                    LogUtils.d("url=" + url);
                    mResults.get(position).picPath = url;
                    mResults.get(position).isUpload = true;
                    commitAnswer();
                }
                // For a recording, mp3Path is replaced by HTML audio markup that points at the
                // uploaded object, and the entry is marked uploaded, which counts toward the wait
                // in commitAnswer.
                if (type.equals("mp3")){
                    LogUtils.d("mp3 上传成功"+filePath);
                    String url = "<span><audio controls=\"controls\" <source=\"\" src=\"http://" + mBucketName + "." + endpoint + "/" + finalDir + "\"type=\"audio/mp3\">音频</span>";
                    LogUtils.d("url=" + url);
                    mResults.get(position).mp3Path = url;
                    mResults.get(position).isMp3Upload = true;
                    commitAnswer();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                hideLoading();
                ToastUtils.showLongToast("请重新提交");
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

    // 提交答案
    public void commitAnswer(){
        //有录音但是没有上传完成，则return
        for (ResultErrorExam results : mResults){
            if (StringUtil.isNotEmpty(results.mp3Path) && !results.isMp3Upload ){
                return;
            }
        }
        for (ResultErrorExam results : mResults){
            // Joins each entry's parts into one answer string: text, then recording markup, then
            // picture markup. For example, "<p>x</p>" plus audio markup plus an empty picture path
            // gives the text followed by the audio tag. An answer that already ends with them from
            // an earlier commit is left as it is; a field that was never set counts as empty.
            String base = results.answer == null ? "" : results.answer;
            String media = (results.mp3Path == null ? "" : results.mp3Path)
                    + (results.picPath == null ? "" : results.picPath);
            results.answer = base.endsWith(media) ? base : base + media;
        }
        // Holds the results of one group at a time and is cleared after that group is written;
        // group_position lists the question indices already written, so each group appears only
        // once.
        ArrayList<ResultErrorExam> con_group_data = new ArrayList<>();//同一组组合题数据，单题不存
        ArrayList<Integer> group_position = new ArrayList<>();
        JSONArray errorExamList = new JSONArray();

        try {
            for (int i = 0; i < mResults.size(); i++) {
                // An entry with an empty answer is skipped. A group is written when its first
                // non-empty sub-answer is reached, and then it includes every sub-answer, empty
                // ones as well.
                if (StringUtil.isNotEmpty(mResults.get(i).answer)) {

                    ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean> src_data = mResults.get(i).bean;

                    // A standalone question is sent with groupId "-1", its own answer and an empty
                    // sub-list.
                    if (mResults.get(i).getSubPos() == -1) {

                        JSONObject errorExamList_item_json = new JSONObject();

                        errorExamList_item_json.put("examId", mResults.get(i).bean.get(mResults.get(i).position).getExamId());
                        errorExamList_item_json.put("groupId", "-1");
                        errorExamList_item_json.put("answer", mResults.get(i).answer);
                        errorExamList_item_json.put("errorExamGroupVoList", new JSONArray());
                        errorExamList.put(errorExamList_item_json);
                    }

                    if (mResults.get(i).getSubPos() != -1 && !group_position.contains(mResults.get(i).position)) {

                        // 收集同一组合题的所有小题结果
                        for (ResultErrorExam results : mResults) {
                            // Collects results in mResults order; because initData added each
                            // group's sub-questions in order, index j here matches sub-question j
                            // below.
                            if (results.position == mResults.get(i).position ) {
                                con_group_data.add(results);
                            }
                        }

                        ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean> src_data2 = mResults.get(i).bean;
                        int groupIndex = mResults.get(i).position;

                        JSONObject errorExamList_item_json = new JSONObject();

                        errorExamList_item_json.put("examId", src_data2.get(mResults.get(i).position).getExamId());
                        errorExamList_item_json.put("groupId", src_data2.get(mResults.get(i).position).getGroupId());
                        errorExamList_item_json.put("answer", "");

                        JSONArray errorExamGroupVoList_json = new JSONArray();

                        // Loops over the sub-questions defined in the source data; any
                        // sub-question with no collected result is sent with an empty answer.
                        for (int j = 0; j < src_data2.get(groupIndex).getGroupExamList().size(); j++) {
                            String userAnswer = "";
                            if (con_group_data.size() > j) {
                                ResultErrorExam resultCommit = con_group_data.get(j);
                                userAnswer = resultCommit.answer;
                            }

                            JSONObject errorExamList_item_json2 = new JSONObject();
                            errorExamList_item_json2.put("examGroupId", src_data2.get(groupIndex).getGroupExamList().get(j).getExamGroupId());
                            errorExamList_item_json2.put("groupId", src_data2.get(groupIndex).getGroupExamList().get(j).getGroupId());
                            errorExamList_item_json2.put("answer", userAnswer);
                            errorExamGroupVoList_json.put(errorExamList_item_json2);
                        }
                        // Cleared so the next group starts with an empty list.
                        con_group_data.clear();
                        group_position.add(mResults.get(i).position);
                        errorExamList_item_json.put("errorExamGroupVoList", errorExamGroupVoList_json);
                        errorExamList.put(errorExamList_item_json);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 如果答案为空则不提交
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser","runLfb");
            jsonObject.put("interPwd",InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo",CommonDatas.getAccountId());
            jsonObject.put("accountNo",CommonDatas.getAccountId());
            jsonObject.put("subjectType",examData.getSubjectType());
            jsonObject.put("classGrade",examData.getClassGrade());
            jsonObject.put("errorExamList",errorExamList);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // When no entry has an answer, the screen closes without sending a request.
        if (errorExamList.length() > 0){

            Log.i("试题答题结果", jsonObject.toString());
            // The server's reply supplies the data that the result screen shows.
            new ApiCommitErrorExamResult().commitErrorExamResult(jsonObject.toString(), new ApiCallback<ErrorExamDetailResponse>() {
                @Override
                public void onSuccess(ErrorExamDetailResponse respones) {
                    // 如果提交答案成功则刷新列表
                    showToast("重做成功！");
                    hideLoading();
                    //刷新错题本列表
                    EventBus.getDefault().post(new MessageEvent());
                    Intent afterErrorExamIntnet = new Intent(PreViewErrorExamPagerActivity.this, PreViewAfterErrorExamActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("examData",respones.getData().get(0));
                    bundle.putString("subjectType", subjectType);
                    bundle.putString("classGrade",classGrade);
                    bundle.putString("title",tvPaperName.getText().toString());
                    afterErrorExamIntnet.putExtras(bundle);
                    startActivity(afterErrorExamIntnet);
                    finish();
                }

                @Override
                public void onError(String error) {
                    // On an error the indicator is hidden and this screen stays open, so the user
                    // can submit again.
                    showToast(error);
                    hideLoading();
                }

                @Override
                public void onFailure() {
                    hideLoading();
                }
            });
        }else {
            finish();
        }

    }

    /**
     * Runs on the main thread because it changes adapter items. Each case finds the result whose
     * question and sub-question indices match the event, updates it, and redraws that index cell.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(StudentAnswerEvent studentAnswerEvent) {
        int answerType = studentAnswerEvent.getAnswerType();
        switch (answerType) {
            // Replaces the text answer with the event value as it is; the answered flag is set
            // only for non-empty text and is never cleared by this case.
            case 2304:
                if (EmptyUtils.isEmpty(mResults)) return;
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == studentAnswerEvent.getmPosition() && mResults.get(i).getSubPos() == studentAnswerEvent.getmSubPos()) {
                        mResults.get(i).setAnswer(studentAnswerEvent.getmCurrentPath());
                        if (StringUtil.isNotEmpty(studentAnswerEvent.getmCurrentPath())) {//文字作答有内容
                            mResults.get(i).setIsAnswer(true);
                        }
                        mAdapter.notifyItemChanged(i);//使用这个动态更新答题的状态
                    }
                }
                break;
            // Stores the picture path and its packed value, and marks the entry as having a
            // picture and as answered whatever the path holds.
            case 2305:
                if (EmptyUtils.isEmpty(mResults)) return;
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == studentAnswerEvent.getmPosition() && mResults.get(i).getSubPos() == studentAnswerEvent.getmSubPos()) {
                        mResults.get(i).setPicPath(studentAnswerEvent.getmCurrentPath());
                        mResults.get(i).setmCurrentPathPack(studentAnswerEvent.getmCurrentPathPack());
                        mResults.get(i).setPic(true);
                        mResults.get(i).setIsAnswer(true);
                        mAdapter.notifyItemChanged(i);//使用这个动态更新答题的状态
                    }
                }
                break;
            // Stores the local recording path, sets haveMp3 (only for a path; a deleted recording
            // comes with "") and clears isMp3Upload, the flags that getOssUploadPolicy checks to
            // decide what to upload.
            case 2306:
                if (EmptyUtils.isEmpty(mResults)) return;
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == studentAnswerEvent.getmPosition() && mResults.get(i).getSubPos() == studentAnswerEvent.getmSubPos()) {
                        mResults.get(i).setMp3Path(studentAnswerEvent.getmCurrentPath());
                        mResults.get(i).setHaveMp3(StringUtil.isNotEmpty(studentAnswerEvent.getmCurrentPath()));
                        mResults.get(i).isMp3Upload = false;
                        mResults.get(i).setIsAnswer(true);
                        mAdapter.notifyItemChanged(i);//使用这个动态更新答题的状态
                    }
                }
                break;
            // Wraps both the value and the packed value in paragraph tags; the flag is set only
            // when the unwrapped value is non-empty.
            case 3309:
                if (EmptyUtils.isEmpty(mResults)) return;
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == studentAnswerEvent.getmPosition() && mResults.get(i).getSubPos() == studentAnswerEvent.getmSubPos()) {
                        mResults.get(i).setAnswer("<p>" + studentAnswerEvent.getmCurrentPath() + "</p>");
                        mResults.get(i).setAnswerPack("<p>" + studentAnswerEvent.getmCurrentPathPack() + "</p>");
                        if (StringUtil.isNotEmpty(studentAnswerEvent.getmCurrentPath())) {
                            mResults.get(i).setIsAnswer(true);
                        }
                        mAdapter.notifyItemChanged(i);//使用这个动态更新答题的状态
                    }
                }
                break;
            // Same wrapping as the case above, but with no packed value.
            case 3401:
                if (EmptyUtils.isEmpty(mResults)) return;
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == studentAnswerEvent.getmPosition() && mResults.get(i).getSubPos() == studentAnswerEvent.getmSubPos()) {
                        mResults.get(i).setAnswer("<p>" + studentAnswerEvent.getmCurrentPath() + "</p>");
                        if (StringUtil.isNotEmpty(studentAnswerEvent.getmCurrentPath())) {
                            mResults.get(i).setIsAnswer(true);
                        }
                        mAdapter.notifyItemChanged(i);//使用这个动态更新答题的状态
                    }
                }
                break;
            // Clears the answered flag only when text, picture and recording are all null or
            // empty; it stops at the first match, and an empty list simply skips the loop.
            case 2307:
                for (int i = 0; i < mResults.size(); i++) {
                    if (mResults.get(i).getPosition() == studentAnswerEvent.getmPosition() && mResults.get(i).getSubPos() == studentAnswerEvent.getmSubPos()) {
                        boolean bb = (mResults.get(i).getAnswer() != null && !"".equals(mResults.get(i).getAnswer()))
                                || (mResults.get(i).getPicPath() != null && !"".equals(mResults.get(i).getPicPath()))
                                || (mResults.get(i).getMp3Path() != null && !"".equals(mResults.get(i).getMp3Path()));
                        if (!bb) {
                            mResults.get(i).setIsAnswer(false);
                            mAdapter.notifyItemChanged(i);//使用这个动态更新答题的状态
                        }
                        break;
                    }
                }
                break;
        }


    }

    @Override
    protected void onDestroy() {
        // Unregisters so that events posted after the screen is destroyed do not reach it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
