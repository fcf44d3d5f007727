/*
 * Runs a timed spoken-evaluation paper: it loads the task's sentences, shows one pager page per
 * sentence beside a clickable index list, and commits the student's results. Data flows from the
 * course-detail response into two index-aligned lists, evaluationBeanList for the index rows and
 * mFragments for the pager pages. Per-sentence results arrive later as EventBus events and are
 * merged into evaluationBeanList. commitAnswer serialises that list once the countdown ends, on
 * hand-in, or on leaving. The status value in isFinish is set just before each commit and decides
 * what happens after it succeeds: "S03" opens the answer screen, and any other value saves and
 * closes.
 */
package com.norvario.education.preview.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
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
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.EvaluationAnswerResult;
import com.norvario.education.entity.EvaluationBean;
import com.norvario.education.entity.EvalutionAnswerEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiCommitSpokenResult;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.api.ApiSaveStudentTask;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.httpresponse.ResSpokenResourceInfo;
import com.norvario.education.preview.adapter.EaluationExamIndexAdapter;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.CollectDialog;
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

/**
 * Screen state is shared through fields: the bean list, fragment list, timer and timing values are
 * all filled by getData and startAnswer, then read by commitAnswer.
 */
public class PreviewEvaluationActivity extends BaseActivity {

    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_TASK_TYPE = "taskType";
    private static final String KEY_IS_FINISH = "isFinish";
    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_IS_CLASS_ID = "classId";

    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.chronometer_down)
    TextView chronometer_down;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.vp)
    MyViewPager mVp;
    @BindView(R.id.tv_back)
    TextView tvBack;

    /**
     * Entry n here and entry n in mFragments describe the same sentence, so a pager position and
     * an index-list position can be used for each other.
     */
    private ArrayList<EvaluationBean> evaluationBeanList = new ArrayList<>();
    private EaluationExamIndexAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private CountDownTimer countDownTimer;
    private String tchCourseId;
    private String taskId;
    private String taskType;
    private String classId;
    /**
     * Stays 0 when no countdown was started; commitAnswer then counts this session's elapsed time
     * as 0.
     */
    private long durationStart = 0;
    /**
     * Status sent with the commit. Leaving sets "S02", and hand-in or the timer running out sets
     * "S03"; the onSuccess branch checks it.
     */
    private String isFinish = "S02";
    private LoadService loadService;
    private List<ResSpokenResourceInfo.SpokenSplitSentenceListBean> spokenSplitSentenceList;
    private String duration;
    private String durationStudent;
    /**
     * Set when a commit fails; after that, leaving through the back button or back key exits
     * without trying to commit again.
     */
    private boolean isCommitError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_evaluation_preview);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // These extras use the same keys that newInstance writes.
        taskId = getIntent().getStringExtra(KEY_TASK_ID);
        tchCourseId = getIntent().getStringExtra(PreviewEvaluationActivity.KEY_COURSE_ID);
        String isComplete = getIntent().getStringExtra(KEY_IS_FINISH);
        taskType = getIntent().getStringExtra(PreviewEvaluationActivity.KEY_TASK_TYPE);
        classId = getIntent().getStringExtra(KEY_IS_CLASS_ID);

        mVp.setScroll(true);
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mVp.setCurrentItem(position);
                LogUtils.d("fragment第一个页面", position + "");
                // Clears every row first, so only the page just shown stays highlighted in the
                // index list.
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
        // A finished paper is not loaded at all: the answer screen opens and this screen closes at
        // once.
        if ("S03".equals(isComplete)) {//试卷完成
            PreviewEvaluationAnswerActivity.newIntent(this, taskId, tchCourseId, false);
            finish();
        } else {
            getData();
        }

        // The reload handler shows the loading state and repeats the same request that onCreate
        // made.
        loadService = LoadSir.getDefault().register(this, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                //再次加载
                loadService.showCallback(LoadingCallback.class);
                getData();
            }
        });
    }

    private void getData() {
        new ApiGetCourseTaskDetail().getCourseDetail(CommonDatas.getAccountId(), "A03"
                , CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), tchCourseId, taskId, new ApiCallback<CourseDetailResponse>() {
            @Override
            public void onSuccess(CourseDetailResponse response) {
                // No data means nothing to answer: it shows the empty state, posts MessageEvent,
                // shows a toast and closes.
                if (EmptyUtils.isEmpty(response.getData())) {
                    loadService.showCallback(EmptyCallback.class);
                    EventBus.getDefault().post(new MessageEvent());
                    showToast("后台返回数据有误！");
                    finish();
                    return;
                }
                // Without resource info there are no sentences, so the screen closes silently.
                if (EmptyUtils.isEmpty(response.getData().get(0).getResSpokenResourceInfo())) {
                    finish();
                    return;
                }
                spokenSplitSentenceList = response.getData().get(0).getResSpokenResourceInfo().get(0).getSpokenSplitSentenceList();
                // duration is kept as a string here; startAnswer checks it is numeric before using
                // it.
                duration = response.getData().get(0).getDuration() + "";
                durationStudent = response.getData().get(0).getDurationStudent();
                int n = 0;
                // Flattens the sentences of every resource entry into one sequence numbered from
                // 0. Each sentence gets a bean and a fragment, created with the same index n.
                for (int i = 0; i < response.getData().get(0).getResSpokenResourceInfo().size(); i++) {
                    for (ResSpokenResourceInfo.SpokenSplitSentenceListBean bean : response.getData().get(0).getResSpokenResourceInfo().get(i)
                            .getSpokenSplitSentenceList()) {
                        evaluationBeanList.add(new EvaluationBean(bean, n, false));
                        Fragment mFg = PreviewEvaluationDetailFragment.newInstance(bean, n);
                        mFragments.add(mFg);
                        n++;
                        if (n == 0) {
                            evaluationBeanList.add(new EvaluationBean(bean, n, true));
                        }
                    }
                }
                // Order matters: the index list and loading state update first, the countdown
                // starts, and then the pager gets its adapter over the now-filled mFragments.
                mAdapter.setNewData(evaluationBeanList);
                loadService.showSuccess();
                //开始答题
                startAnswer();
                initVp();
            }

            @Override
            public void onError(String msg) {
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
     * Wires the index list: tapping row i moves the pager to page i and highlights only that row.
     * This must run before getData, because its success path uses mAdapter.
     */
    private void initIndex() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new EaluationExamIndexAdapter(null);
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                mVp.setCurrentItem(position);
                // notifyDataSetChanged sits inside the match, so it runs once, for the single row
                // equal to position.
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

    /**
     * 按剩余时长开始倒计时，并上报开始作答
     */
    public void startAnswer() {
        // Empty values default to "0", which leads to the no-time case below.
        String initDuration = "0";
        String initDurationStudent = "0";
        if (StringUtil.isNotEmpty(durationStudent)) {
            initDurationStudent = durationStudent;
        }
        if (StringUtil.isNotEmpty(duration)) {
            initDuration = duration;
        }
        long duration;
        // Treats duration as minutes and durationStudent as seconds already used. For example,
        // duration "30" and durationStudent "600" give 30*60-600 = 1200 seconds. A non-numeric
        // value in either gives 0.
        if (StringUtil.strIsNum(initDuration) && StringUtil.strIsNum(initDurationStudent)) {
            duration = Long.parseLong(initDuration) * 60 - Long.parseLong(initDurationStudent);
        } else {
            duration = 0;
        }
        LogUtils.i("durationStudent=" + durationStudent);
        // Returning here skips both the timer and the start report, so durationStart stays 0 and
        // no automatic hand-in will happen.
        if (duration <= 0) {//表示没时间了
            return;
        }

        // The remaining seconds become milliseconds, with one tick per second. In the example
        // above, the timer runs 1,200,000 ms.
        countDownTimer = new CountDownTimer(duration * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Converts the remaining milliseconds to whole seconds for TimeUtils.FormatMiss
                // before display.
                chronometer_down.setText(TimeUtils.FormatMiss((((int) millisUntilFinished / 1000))));
            }

            // Time running out forces a hand-in with status "S03", the same as confirming submit.
            public void onFinish() {
                ToastUtils.showShortToast("答卷时间到！");
                isFinish = "S03";
                commitAnswer();
            }
        };
        countDownTimer.start();
        // Recorded right after the timer starts, so commitAnswer measures from the start of
        // answering.
        durationStart = System.currentTimeMillis();
        //上报作答状态
        new ApiSaveStudentTask().saveStuTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                CommonDatas.getAccountId(), tchCourseId, "T13", taskId, "", new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        ToastUtils.showShortToast("请开始作答");
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * The pager reads its pages straight from mFragments, so it must be set after getData has
     * filled that list.
     */
    private void initVp() {
        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
     * Merges one sentence's result into the bean at the event's position. Events with any answer
     * type other than 3005 are ignored. notifyItemChanged redraws only that index row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EvalutionAnswerEvent event) {
        if (event.getAnswerType() != 3005) {
            return;
        }

        for (int i = 0; i < evaluationBeanList.size(); i++) {
            if (i == event.getmPosition()) {
                evaluationBeanList.get(i).setAnswer(true);
                evaluationBeanList.get(i).setScore(event.getScore());

                evaluationBeanList.get(i).setEaluationResultList(event.getEaluationResultList());
                evaluationBeanList.get(i).setIsEvaluation(event.getIsEvaluation());
                evaluationBeanList.get(i).setEvaluationDate(event.getEvaluationDate());

                evaluationBeanList.get(i).setIsRedo(event.getIsRedo());
                evaluationBeanList.get(i).setRedoDate(event.getRedoDate());

                mAdapter.notifyItemChanged(i);
            }
        }

    }

    /**
     * Starts this screen with all five values; onCreate reads them back under the same keys.
     */
    public static void newInstance(Activity activity, String taskId, String courseId, String isFinish,
                                   String taskType, String classId) {
        Intent intent = new Intent(activity, PreviewEvaluationActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_TASK_TYPE, taskType);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_IS_FINISH, isFinish);
        intent.putExtra(KEY_IS_CLASS_ID, classId);
        activity.startActivity(intent);
    }

    /**
     * Both buttons ask for confirmation first. Back saves progress or exits, and submit hands the
     * paper in.
     */
    @OnClick({R.id.tv_submit, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                CollectDialog dialog = new CollectDialog(this);
                dialog.setTitle("提示").setMessage("确定不继续作答了吗？").setPositive("确定").setNegtive("取消")
                        .setSingle(false).setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Before any failure, leaving cancels the timer so it cannot fire a second
                        // commit, then saves with "S02"; onSuccess closes the screen. After a
                        // failure it only posts MessageEvent and closes.
                        if (!isCommitError) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            isFinish = "S02";
                            commitAnswer();
                        } else {
                            EventBus.getDefault().post(new MessageEvent());
                            finish();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.tv_submit:
                final CollectDialog submitDialog = new CollectDialog(this);
                submitDialog.setTitle("提示").setMessage("是否确定交卷？").setPositive("确定").setNegtive("取消")
                        .setSingle(false).setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Submit commits with "S03" whatever isCommitError holds, so a failed
                        // hand-in can be retried from here.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        isFinish = "S03";
                        commitAnswer();
                        submitDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        submitDialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    /**
     * 提交答案 试卷提交
     */
    private void commitAnswer() {
        // durationEnd is taken before building the payload, so serialisation time is not counted.
        long durationEnd = System.currentTimeMillis();

        // One timestamp is formatted once and used as evaluationDate for every item.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        JSONArray spokenArray = new JSONArray();

        try {
            // Builds one JSON object per bean, in list order, with the sentence ids, score, status
            // flags and result arrays.
            for (int i = 0; i < evaluationBeanList.size(); i++) {
                JSONObject studentAnswerItem = new JSONObject();
                studentAnswerItem.put("spokenType", evaluationBeanList.get(i).getSpokenSplitSentenceListBean().getSpokenType());
                studentAnswerItem.put("spokenId", evaluationBeanList.get(i).getSpokenSplitSentenceListBean().getSpokenId());
                studentAnswerItem.put("splitId", evaluationBeanList.get(i).getSpokenSplitSentenceListBean().getSplitId());
                studentAnswerItem.put("studentAnswer", "");
                JSONArray evaluationArray = new JSONArray();
                JSONArray translateArray = new JSONArray();
                // Only evaluated sentences get result entries. Each result adds {w, s} to the
                // evaluation array and {w, s, d} to the translate array; other sentences keep both
                // arrays empty.
                if (evaluationBeanList.get(i).getIsEvaluation().equals("I02")) { //如果评测过
                    for (int j = 0; j < evaluationBeanList.get(i).getEaluationResultList().size(); j++) {
                        JSONObject jsonObjectEvaluation = new JSONObject();
                        JSONObject jsonObjectTranslate = new JSONObject();
                        jsonObjectEvaluation.put("w", evaluationBeanList.get(i).getEaluationResultList()
                                .get(j).getAnswerResults().getContent());
                        jsonObjectEvaluation.put("s", evaluationBeanList.get(i).getEaluationResultList()
                                .get(j).getAnswerResults().getTotal_score());

                        jsonObjectTranslate.put("w", evaluationBeanList.get(i).getEaluationResultList()
                                .get(j).getAnswerResults().getContent());
                        jsonObjectTranslate.put("s", evaluationBeanList.get(i).getEaluationResultList()
                                .get(j).getAnswerResults().getTotal_score());
                        jsonObjectTranslate.put("d", evaluationBeanList.get(i).getEaluationResultList()
                                .get(j).getAnswerResults().getDp_message());

                        evaluationArray.put(jsonObjectEvaluation);
                        translateArray.put(jsonObjectTranslate);
                    }
                }
                studentAnswerItem.put("score", evaluationBeanList.get(i).getScore());
                studentAnswerItem.put("evaluationDate", formatter.format(curDate));//当前时间
                studentAnswerItem.put("isEvaluation", evaluationBeanList.get(i).getIsEvaluation());

                // A missing redo flag is sent as "I01".
                if (StringUtil.isNotEmpty(evaluationBeanList.get(i).getIsRedo())) {
                    studentAnswerItem.put("isRedo", evaluationBeanList.get(i).getIsRedo());
                } else {
                    studentAnswerItem.put("isRedo", "I01");
                }
                // redoDate is sent only when the redo flag is "I02".
                if (StringUtil.isNotEmpty(evaluationBeanList.get(i).getIsRedo()) && evaluationBeanList.get(i).getIsRedo().equals("I02")) {
                    studentAnswerItem.put("redoDate", evaluationBeanList.get(i).getRedoDate());
                }

                // The arrays are sent as JSON text inside a string field, not as nested arrays.
                if (StringUtil.isNotEmpty(evaluationArray.toString())) {
                    studentAnswerItem.put("evaluationResult", evaluationArray.toString());
                } else {
                    studentAnswerItem.put("evaluationResult", "");
                }
                if (StringUtil.isNotEmpty(translateArray.toString())) {
                    studentAnswerItem.put("translateResult", translateArray.toString());
                } else {
                    studentAnswerItem.put("translateResult", "");
                }
                spokenArray.put(studentAnswerItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.i("口语评测作答提交参数", spokenArray.toString());
        LogUtils.file("口语评测作答提交参数", spokenArray.toString());
        // Adds this session's elapsed seconds to time already recorded. For example, a start
        // 90,500 ms earlier and durationStudent "600" give 90 + 600 = 690, sent as "690".
        int studentAnswerDuration = durationStart == 0 ? 0 : Integer.parseInt(String.valueOf((durationEnd - durationStart) / 1000)); //答题花费时间 到现在
        int durationStudentInt = 0;
        if (StringUtil.isNotEmpty(durationStudent)) {
            durationStudentInt = Integer.parseInt(durationStudent);
        }
        int studentDuration = studentAnswerDuration + durationStudentInt;

        // Sends the task, status, total duration, class and per-sentence array in one request.
        new ApiCommitSpokenResult().commitSpokenResult(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId()
                , taskId, taskType, isFinish, CommonDatas.getAccountId(), studentDuration + "", classId, spokenArray, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Both statuses post MessageEvent. "S03" then opens the answer screen and
                        // closes this one, and any other status just closes.
                        if ("S03".equals(isFinish)) {
                            ToastUtils.showLongToast("交卷成功");
                            EventBus.getDefault().post(new MessageEvent());
                        } else {
                            ToastUtils.showLongToast("内容保存成功");
                            EventBus.getDefault().post(new MessageEvent());
                            finish();
                        }
                        if ("S03".equals(isFinish)) {
                            PreviewEvaluationAnswerActivity.newIntent(PreviewEvaluationActivity.this, taskId, tchCourseId, false);
                            finish();
                        }
                    }

                    // A failure keeps the screen open and sets isCommitError, so the next back
                    // action exits without committing again.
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
     * The hardware back key repeats the tv_back flow through a MaterialDialog. Returning true
     * stops the default back action, so the screen closes only through that flow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //重写onKeyDown，当物理返回键按下时执行操作
            new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("确定不继续作答了吗？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (!isCommitError) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                isFinish = "S02";
                                commitAnswer();
                            } else {
                                EventBus.getDefault().post(new MessageEvent());
                                finish();
                            }
                        }
                    })
                    .show();
            //不执行父类点击事件
            return true;
        }
        //继续执行父类其他点击事件
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels the countdown so onFinish cannot commit after the screen is gone. It also
     * unregisters from EventBus, pairing with the register call in onCreate.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
