/*
 * Runs a timed spoken-language evaluation: it loads a course task's spoken sentences, shows them
 * as pages in a pager with a matching index list, and submits the recorded results. onCreate
 * either redirects to the result screen for a finished task or calls getData. A successful load
 * fills evaluationBeanList and mFragments in step, then starts the countdown and builds the pager.
 * Fragments report each recording through EventBus into refreshData, which updates the matching
 * bean. commitAnswer serialises every bean and sends it with isFinish set to "S02" to save
 * progress or "S03" to hand in.
 */
package com.norvario.education.preview.spoken;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.EvaluationBean;
import com.norvario.education.entity.EvalutionAnswerEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.api.ApiSaveStudentTask;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.httpresponse.ResSpokenResourceInfo;
import com.norvario.education.httprequest.previewapi.ApiCommitSpokenGameResult;
import com.norvario.education.preview.adapter.EaluationExamIndexAdapter;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.preview.course.PreviewEvaluationAnswerActivity;
import com.norvario.education.preview.course.PreviewEvaluationDetailFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.MyViewPager;
import com.norvario.education.view.ZoomOutPageTransformer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewSpokenCommitActivity extends BaseActivity {
    /**
     * Intent extra keys written by newInstance and read back in onCreate, so both sides must use
     * the same constants.
     */
    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_TASK_TYPE = "taskType";
    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_IS_FINISH = "isFinish";
    private static final String KEY_GAME_ID = "gameId";
    private static final String KEY_STAGE_ID = "stageId";
    private static final String KEY_PROGRESS_ID = "progressId";
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.vp)
    MyViewPager mVp;
    @BindView(R.id.chronometer_down)
    TextView chronometer_down;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    private EaluationExamIndexAdapter mAdapter;
    private String taskId;//任务
    private String tchCourseId;//课程id
    private String taskType;//任务类型
    private int gameId;//游戏评测Id
    private int stageId;//关卡id
    private int progressId;//环节Id
    /**
     * One bean per sentence, with the same index as its fragment in mFragments and its pager
     * position; refreshData writes answer state into it and commitAnswer reads it back.
     */
    private ArrayList<EvaluationBean> evaluationBeanList = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private LoadService loadService;
    /**
     * Total time from the task detail, kept as a string so startAnswer can check it is numeric
     * before parsing it as minutes.
     */
    private String duration;

    /**
     * Set when startAnswer runs; commitAnswer subtracts it from durationEnd to get the elapsed
     * seconds it uploads.
     */
    private long durationStart=0;//开始时间
    /**
     * Status sent by commitAnswer: "S02" saves progress and leaves, "S03" hands in and opens the
     * result screen. Every caller sets it before calling commitAnswer.
     */
    private String isFinish = "S02";//是否完成


    /**
     * 跳转到该Activity
     *
     * @param activity
     * @param course_id
     * @param isFinish
     */
    public static void newInstance(Activity activity, String taskId, String course_id, String isFinish, String taskType, int gameId, int stageId, int progressId) {
        Intent intent = new Intent(activity, PreviewSpokenCommitActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_TASK_TYPE, taskType);
        intent.putExtra(KEY_COURSE_ID, course_id);
        intent.putExtra(KEY_IS_FINISH, isFinish);
        intent.putExtra(KEY_GAME_ID, gameId);
        intent.putExtra(KEY_STAGE_ID, stageId);
        intent.putExtra(KEY_PROGRESS_ID, progressId);
        activity.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_evaluation_preview);
        ButterKnife.bind(this);
        // Registration lets refreshData receive answer events from the fragments; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        taskId = getIntent().getStringExtra(KEY_TASK_ID);
        tchCourseId = getIntent().getStringExtra(KEY_COURSE_ID);
        // This local shadows the field of the same name, so the intent value only decides the
        // redirect below and the field keeps its "S02" default.
        String isFinish = getIntent().getStringExtra(KEY_IS_FINISH);
        taskType = getIntent().getStringExtra(KEY_TASK_TYPE);
        // Missing int extras fall back to 0 and are passed to the submit call as they are.
        gameId = getIntent().getIntExtra(KEY_GAME_ID,0);
        stageId = getIntent().getIntExtra(KEY_STAGE_ID,0);
        progressId = getIntent().getIntExtra(KEY_PROGRESS_ID,0);

        mVp.setScroll(true);
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the index list in step with swiping. All beans are cleared first, so the
            // toggle below always ends with only the current page marked selected.
            @Override
            public void onPageSelected(int position) {
                mVp.setCurrentItem(position);
                LogUtils.d("fragment第一个页面", position + "");
                for (int i = 0; i < evaluationBeanList.size(); i++) {
                    evaluationBeanList.get(i).setSelected(false);
                }
                if (evaluationBeanList.get(position).isSelected) {
                    evaluationBeanList.get(position).setSelected(false);
                } else {
                    evaluationBeanList.get(position).setSelected(true);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mVp.setPageTransformer(true, new ZoomOutPageTransformer());
        initIndex();
        //已完成则直接查看作答结果
        if ("S03".equals(isFinish)) {
            PreviewEvaluationAnswerActivity.newIntent(this, taskId, tchCourseId, false);
            finish();
        } else {
            getData();
        }
        // LoadSir wraps this screen's content. The retry action shows the loading state and then
        // calls getData again.
        loadService = LoadSir.getDefault().register(this, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                getData();
            }
        });
    }

    /**
     * Requests the task detail. On success it fills both lists, then calls setNewData,
     * showSuccess, startAnswer and initVp in that order. The pager is only built once mFragments
     * is complete.
     */
    private void getData() {
        new ApiGetCourseTaskDetail().getCourseDetail(CommonDatas.getAccountId(), "A03",
                CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), tchCourseId, taskId,
                new ApiCallback<CourseDetailResponse>() {
                    @Override
                    public void onSuccess(CourseDetailResponse courseDetailResponse) {
                        // With no data, the empty state is shown, a MessageEvent is posted so the
                        // listening screen can refresh, and this screen closes.
                        if (EmptyUtils.isEmpty(courseDetailResponse.getData())) {
                            loadService.showCallback(EmptyCallback.class);
                            EventBus.getDefault().post(new MessageEvent());
                            showToast("后台返回数据有误！");
                            finish();
                            return;
                        }
                        // Without spoken resources there is nothing to answer, so the screen
                        // closes without a message.
                        if (EmptyUtils.isEmpty(courseDetailResponse.getData().get(0).getResSpokenResourceInfo())) {
                            finish();
                            return;
                        }
                        spokenSplitSentenceList = courseDetailResponse.getData().get(0).getResSpokenResourceInfo().get(0).getSpokenSplitSentenceList();
                        duration = courseDetailResponse.getData().get(0).getDuration() + "";
                        durationStudent = courseDetailResponse.getData().get(0).getDurationStudent();
                        // i runs across every resource, so the indices stay unique. For example, 3
                        // sentences in the first resource and 2 in the second give indices 0 to 4,
                        // which match the pager positions.
                        int i = 0;
                        for (ResSpokenResourceInfo spokenResourceInfo : courseDetailResponse.getData().get(0).getResSpokenResourceInfo()) {
                            for (ResSpokenResourceInfo.SpokenSplitSentenceListBean spokenSplitSentenceListBean : spokenResourceInfo.getSpokenSplitSentenceList()) {
                                evaluationBeanList.add(new EvaluationBean(spokenSplitSentenceListBean, i, false));
                                mFragments.add(PreviewEvaluationDetailFragment.newInstance(spokenSplitSentenceListBean, i));
                                i++;
                                if (i == 0) {
                                    evaluationBeanList.add(new EvaluationBean(spokenSplitSentenceListBean, i, true));
                                }
                            }
                        }
                        mAdapter.setNewData(evaluationBeanList);
                        loadService.showSuccess();

                        // Starting the answer here means the timer and the start-of-task record
                        // only begin after the content has loaded.
                        startAnswer();

                        initVp();
                    }

                    @Override
                    public void onError(String msg) {
                        // A server error shows the empty state and a network failure shows the
                        // net-error state; both offer the reload listener registered in onCreate.
                        showToast(msg);
                        loadService.showCallback(EmptyCallback.class);
                    }

                    @Override
                    public void onFailure() {
                        showToast("网络错误");
                        loadService.showCallback(NetErrorCallback.class);
                    }
                });
    }


    /**
     * Sets up the vertical index list. Tapping item n moves the pager to page n and marks only
     * that bean as selected.
     */
    private void initIndex() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new EaluationExamIndexAdapter(null);
        mRv.setAdapter(mAdapter);
        //添加回调接口
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                mVp.setCurrentItem(position);
                for (int i = 0; i < evaluationBeanList.size(); i++) {
                    evaluationBeanList.get(i).setSelected(false);
                    if (position == i) {
                        evaluationBeanList.get(position).setSelected(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    //倒计时
    private CountDownTimer countDownTimer;
    private String durationStudent;//测评已经累计的时间
    /**
     * Works out how much time is left. If none is left, it returns before starting the countdown
     * or recording the start of the task.
     */
    public void startAnswer() {
        //记录开始作答时间
        durationStart = System.currentTimeMillis();

        String totalDuration = "0";
        String studentDuration = "0";
        if (StringUtil.isNotEmpty(durationStudent)) {
            studentDuration = durationStudent;
        }
        if (StringUtil.isNotEmpty(duration)) {
            totalDuration = duration;
        }
        //如果老师设置时间和已经做题时间是数字,计算剩余时间
        //剩余时间(分钟)
        int remainingTime = 0;
        if (StringUtil.strIsNum(totalDuration) && StringUtil.strIsNum(studentDuration)) {
            // Teacher time is in minutes and elapsed student time is divided by 60, so it is
            // treated as seconds. For example, "30" and "600" give 30 − 10 = 20 minutes. Integer
            // division drops any partial minute.
            remainingTime = (Integer.parseInt(totalDuration)) - (Integer.parseInt(studentDuration) / 60);
        }
        if (remainingTime <= 0) {
            return;
        }
        // 20 remaining minutes become 1,200,000 ms with one tick per second. Each tick shows the
        // remaining whole seconds through TimeUtils.FormatMiss.
        countDownTimer = new CountDownTimer(remainingTime * 60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                chronometer_down.setText(TimeUtils.FormatMiss((int) l / 1000));
            }

            @Override
            public void onFinish() {
                ToastUtils.showShortToast("答卷时间到！");
                isFinish = "S03";
                commitAnswer();
            }
        };
        countDownTimer.start();

        //添加开始作答任务
        new ApiSaveStudentTask().saveStuTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                CommonDatas.getAccountId(), CommonDatas.getCourseId(), "T15", taskId,
                "", new ApiCallback<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.showShortToast("请开始作答");
                    }

                    @Override
                    public void onError(String msg) {
                        //无论是否成功不影响做题
                    }

                    @Override
                    public void onFailure() {
                        //无论是否成功不影响做题
                    }
                });
    }

    /**
     * The offscreen limit equals the page count, so the pager keeps every sentence fragment alive
     * while the student moves between pages.
     */
    private void initVp() {
        mVp.setOffscreenPageLimit(evaluationBeanList.size());
        mVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
    }


    /**
     * Runs on the main thread. Only events with answer type 3005 are handled: the score, results,
     * evaluation flag, dates and redo values are copied into the bean at the event's position, and
     * only that list row is refreshed. Positions outside the list match nothing and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EvalutionAnswerEvent message) {
        int answerType = message.getAnswerType();
        if (answerType == 3005) {
            for (int i = 0; i < evaluationBeanList.size(); i++) {
                if (i == message.getmPosition()) {
                    evaluationBeanList.get(i).setAnswer(true);
                    evaluationBeanList.get(i).setScore(message.getScore());
                    evaluationBeanList.get(i).setEaluationResultList(message.getEaluationResultList());
                    evaluationBeanList.get(i).setIsEvaluation(message.getIsEvaluation());
                    evaluationBeanList.get(i).setEvaluationDate(message.getEvaluationDate());
                    evaluationBeanList.get(i).setIsRedo(message.getIsRedo());
                    evaluationBeanList.get(i).setRedoDate(message.getRedoDate());
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Both buttons ask for confirmation first. Back saves progress as "S02", or simply closes if
     * the last submission failed. Submit hands in as "S03".
     */
    @OnClick({R.id.tv_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("确定不继续作答了吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                //如果提交接口报错,则直接返回
                                if (isCommitError) {
                                    MobclickAgent.onEvent(getApplicationContext(), "preview_evaluation_submit_back");
                                    EventBus.getDefault().post(new MessageEvent());
                                    finish();
                                } else {
                                    // The timer is cancelled so that onFinish cannot fire a second
                                    // "S03" submission while this one is running.
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    MobclickAgent.onEvent(getApplicationContext(), "preview_evaluation_submit_back");
                                    isFinish = "S02";
                                    commitAnswer();
                                }

                            }
                        }).show();
                break;
            case R.id.tv_submit:
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("是否确定交卷？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The timer is stopped here too, so a countdown finishing during
                                // the request cannot submit again.
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                MobclickAgent.onEvent(getApplicationContext(), "preview_evaluation_submit");
                                isFinish = "S03";
                                commitAnswer();

                            }
                        }).show();
                break;
        }
    }

    /**
     * 提交口语评测答案
     */
    private void commitAnswer() {
        // Builds one JSON object per bean, in list order, and sends it with the elapsed time and
        // the current isFinish value. The server response decides whether the screen only closes
        // or opens the result screen.
        durationEnd = System.currentTimeMillis();
        // One timestamp is taken per submission and used as evaluationDate for every entry.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = new Date(System.currentTimeMillis());
        JSONArray answerArray = new JSONArray();
        try {
            for (int j = 0; j < evaluationBeanList.size(); j++) {
                JSONObject object = new JSONObject();
                object.put("spokenType", evaluationBeanList.get(j).getSpokenSplitSentenceListBean().getSpokenType());
                object.put("spokenId", evaluationBeanList.get(j).getSpokenSplitSentenceListBean().getSpokenId());
                object.put("splitId", evaluationBeanList.get(j).getSpokenSplitSentenceListBean().getSplitId());
                object.put("studentAnswer", "");

                JSONArray eArray = new JSONArray();
                JSONArray tArray = new JSONArray();

                // Only beans marked "I02" contribute word-level results; every other bean sends
                // empty result arrays.
                if (evaluationBeanList.get(j).getIsEvaluation().equals("I02")) {
                    for (int k = 0; k < evaluationBeanList.get(j).getEaluationResultList().size(); k++) {
                        JSONObject evaluationObject = new JSONObject();
                        JSONObject translateObject = new JSONObject();
                        // Each evaluation result produces one entry in each array. Both hold the
                        // content as "w" and the score as "s", and the translate entry also
                        // carries the message as "d".
                        evaluationObject.put("w", evaluationBeanList.get(j).getEaluationResultList().get(k).getAnswerResults().getContent());//评测结果答案
                        evaluationObject.put("s", evaluationBeanList.get(j).getEaluationResultList().get(k).getAnswerResults().getTotal_score());//评测结果分数

                        translateObject.put("w", evaluationBeanList.get(j).getEaluationResultList().get(k).getAnswerResults().getContent());//翻译结果答案
                        translateObject.put("s", evaluationBeanList.get(j).getEaluationResultList().get(k).getAnswerResults().getTotal_score());//翻译结果分数
                        translateObject.put("d", evaluationBeanList.get(j).getEaluationResultList().get(k).getAnswerResults().getDp_message());//翻译结果错误信息

                        eArray.put(evaluationObject);
                        tArray.put(translateObject);
                    }
                }
                object.put("score", evaluationBeanList.get(j).getScore());//分数
                object.put("evaluationDate", dateFormat.format(dt));//测评时间
                object.put("isEvaluation", evaluationBeanList.get(j).getIsEvaluation());//是否进行语音评测
                //如果重做不为空，且为是，则添加重做时间和是否重做字段
                if (StringUtil.isNotEmpty(evaluationBeanList.get(j).getIsRedo())) {
                    object.put("isRedo", evaluationBeanList.get(j).getIsRedo());//是否为重做
                } else {
                    object.put("isRedo", "I01");



                }
                if (StringUtil.isNotEmpty(evaluationBeanList.get(j).getIsRedo()) && evaluationBeanList.get(j).getIsRedo().equals("I02")) {
                    object.put("redoDate", evaluationBeanList.get(j).getRedoDate());//重做时间

                }
                if (StringUtil.isNotEmpty(eArray.toString())) {
                    object.put("evaluationResult", eArray.toString());
                } else {
                    object.put("evaluationResult", "");
                }

                if (StringUtil.isNotEmpty(tArray.toString())) {
                    object.put("translateResult", tArray.toString());
                } else {
                    object.put("translateResult", "");
                }
                answerArray.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.i("口语评测作答提交参数", answerArray.toString() + "");
        LogUtils.file("口语评测作答提交参数", answerArray.toString() + "");
        LogUtils.i("游戏评测Id", gameId+"/"+stageId);
        //计算上传作答时间
        int durationAnswer = Integer.parseInt(String.valueOf((durationEnd - durationStart) / 1000));
        new ApiCommitSpokenGameResult().commitSpokenGameResult(CommonDatas.getAccountId(),
                CommonDatas.getPreviewSchoolId(), taskId, taskType, isFinish, CommonDatas.getAccountId(), durationAnswer + "",
                CommonDatas.getPreviewClassId(),  answerArray,gameId,stageId,progressId,new ApiCallback<BaseResponse>() {
            // A save ("S02") shows a toast, notifies listeners with a MessageEvent and closes. A
            // hand-in ("S03") logs the analytics event, opens the result screen and closes.
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if ("S03".equals(isFinish)) {
                    ToastUtils.showLongToast("交卷成功");
                } else {
                    ToastUtils.showLongToast("内容保存成功");
                    EventBus.getDefault().post(new MessageEvent());
                    finish();
                }
                if ("S03".equals(isFinish)) {
                    MobclickAgent.onEvent(getApplicationContext(), "preview_evaluation_is_finish");
                    ToastUtils.showShortToast("查看作答结果界面");
                    PreviewEvaluationAnswerActivity.newIntent(PreviewSpokenCommitActivity.this, taskId, tchCourseId, true);
                    finish();
                }
            }

            @Override
            public void onError(String msg) {
                showToast("试卷提交失败" + msg);
                isCommitError = true;
            }

            @Override
            public void onFailure() {
                isCommitError = true;
            }
        });
    }

    /**
     * 是否提交数据失败
     */
    private boolean isCommitError = false;

    /**
     * The hardware back key shows the same confirmation as tv_back, without the analytics event.
     * Returning true consumes the key, so the activity does not close on its own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("确定不继续作答了吗？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            //如果提交接口报错,则直接返回
                            if (isCommitError) {
                                EventBus.getDefault().post(new MessageEvent());
                                finish();
                            } else {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                isFinish = "S02";
                                commitAnswer();
                            }
                        }
                    }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private List<ResSpokenResourceInfo.SpokenSplitSentenceListBean> spokenSplitSentenceList;
    private long durationEnd;

    /**
     * Cancelling here prevents a running countdown from calling commitAnswer after the activity is
     * gone. Unregistering pairs with the register call in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
}
