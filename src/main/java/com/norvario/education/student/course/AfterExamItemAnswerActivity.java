/*
 * Shows a student's answer sheet for one task after the exam. It loads the task detail from the
 * server, turns its exam question into one or more review pages in a ViewPager, and lists matching
 * entries in a clickable index list. onCreate reads the launch extras, binds views and sets up the
 * empty index before requesting data; each successful load rebuilds both the pages and the index,
 * so refresh simply reloads. EventBus events, handled on the main thread, can mark every entry
 * committed or not, put every page in its finished state, open a downloaded image or close the
 * screen.
 */
package com.norvario.education.student.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.ExamItemResult;
import com.norvario.education.entity.StopLayerMsg;
import com.norvario.education.entity.StopMsg;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.StudentStopAnswerEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.previewapi.ApiNewCourseTaskDetail;
import com.norvario.education.student.adapter.ExamAfterItemIndexAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查看答题卡
 */

public class AfterExamItemAnswerActivity extends BaseActivity {

    /**
     * Extra keys are case-sensitive, so "Key_task_id" and "key_task_id" are distinct entries and
     * the task and paper ids do not overwrite each other.
     */
    private static final String KEY_TASK_ID = "Key_task_id";
    private static final String KEY_PAPER_ID = "key_task_id";
    private static final String KEY_COURSE_ID = "key_course_id";
    private static final String KEY_ISFINISH = "ISFINISH";
    private static final String KEY_UUID = "KEY_UUID";
    private static final String KEY_ISMSW = "isMsw";
    private String taskId;
    private String courseId;
    private boolean isFinish;
    private boolean isMsw;
    private String uuid;
    /**
     * Pages shown by the pager and walked by the event handlers; getAnswer swaps in a new list on
     * every successful load.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.ll)
    LinearLayout mLl;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.btn_pre)
    Button mBtnPre;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.tv_paper_name)
    TextView mTvPaperName;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.activity_answer_paper)
    FrameLayout mActivityAnswerPaper;
    /**
     * Index entries parallel to mFragments: entry i describes page i, which is what lets an index
     * tap move the pager to the same position.
     */
    private List<ExamItemResult> mResults;
    private ExamAfterItemIndexAdapter mAdapter;

    /**
     * isrMsw becomes the initial commit state given to every page and index entry, and uuid is
     * later matched against StopLayerMsg events.
     */
    public static void newIntent(Activity context, String taskId, String paperId, String courseId, boolean isFinish, boolean isrMsw, String uuid) {
        Intent intent = new Intent(context, AfterExamItemAnswerActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_PAPER_ID, paperId);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_ISFINISH, isFinish);
        intent.putExtra(KEY_ISMSW, isrMsw);
        intent.putExtra(KEY_UUID, uuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy, so the subscriber methods below stay live for the activity's
        // lifetime.
        EventBus.getDefault().register(this);
        taskId = getIntent().getStringExtra(KEY_TASK_ID);
        courseId = getIntent().getStringExtra(KEY_COURSE_ID);
        getIntent().getStringExtra(KEY_PAPER_ID);
        isFinish = getIntent().getBooleanExtra(KEY_ISFINISH, false);
        isMsw = getIntent().getBooleanExtra(KEY_ISMSW, false);
        uuid = getIntent().getStringExtra(KEY_UUID);
        //隐藏底部状态栏
        if (CommonDatas.getRoleType().equals("A03")) {
            Utils.hideBottomUIMenu(this);
        }
        setContentView(R.layout.activity_after_exam_item_answer);
        ButterKnife.bind(this);
        // Otherwise tv_back keeps its layout state until a stop message reveals it.
        if (isFinish) {
            mTvBack.setVisibility(View.VISIBLE);
        }
        // The index adapter must exist before getAnswer runs, because the success callback hands
        // its results to mAdapter.
        initIndex();
        getAnswer();
    }

    /**
     * For type "submitPaper", "I01" marks every index entry committed and "I02" marks every entry
     * uncommitted; in both cases every page is switched to its finished state. The cast holds
     * because every element of mFragments comes from AfterExamItemAnswerFragment.newInstance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitPaper(StopMsg stopMsg) {
        if (stopMsg.getType().equals("submitPaper")) {
            //视为提交答案
            if (stopMsg.getMessage().equals("I01")) {
                isMsw = true;
                for (ExamItemResult examItemResult : mAdapter.getData()) {
                    examItemResult.isCommit = true;
                }
                for (Fragment fragment : mFragments) {
                    ((AfterExamItemAnswerFragment) fragment).setIsFinish(true);
                }
            }
            //视为未提交答案
            else if (stopMsg.getMessage().equals("I02")) {
                isMsw = false;
                for (ExamItemResult examItemResult : mAdapter.getData()) {
                    examItemResult.isCommit = false;
                }
                for (Fragment fragment : mFragments) {
                    ((AfterExamItemAnswerFragment) fragment).setIsFinish(true);
                }
            }
            // Runs for every submitPaper message, whatever its code. isFinish is not changed here,
            // so onKeyDown keeps its launch-time behaviour.
            mTvBack.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitLayerPaper(StopLayerMsg stopLayerMsg) {
        // Acts only when launched with a non-empty uuid equal to the event's uuid, so layer stops
        // for other sessions are ignored. Here the code is read from getType rather than
        // getMessage.
        if (StringUtil.isNotEmpty(uuid) && stopLayerMsg.getUuid().equals(uuid)) {
            if (stopLayerMsg.getType().equals("I01")) {
                isMsw = true;
                for (ExamItemResult examItemResult : mAdapter.getData()) {
                    examItemResult.isCommit = true;
                }
                for (Fragment fragment : mFragments) {
                    ((AfterExamItemAnswerFragment) fragment).setIsFinish(true);
                }
            }
            //视为未提交答案
            else if (stopLayerMsg.getType().equals("I02")) {
                isMsw = false;
                for (ExamItemResult examItemResult : mAdapter.getData()) {
                    examItemResult.isCommit = false;
                }
                for (Fragment fragment : mFragments) {
                    ((AfterExamItemAnswerFragment) fragment).setIsFinish(true);
                }
            }
            mTvBack.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper. Returning false lets the Handler's own handleMessage run next, which for a
     * plain Handler does nothing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1001 carries the downloaded file's path in obj and the sender name in the
            // data bundle, as packed by existAfterExamItem.
            if (msg.what == 1001) {
                String name = msg.getData().getString("name");
                Intent intent = new Intent(AfterExamItemAnswerActivity.this, SamplePhotoViewActivity.class);
                intent.putExtra("path", msg.obj.toString());
                intent.putExtra("fromName", name);
                startActivity(intent);
            }
            return false;
        }
    });

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void existAfterExamItem(final StudentAnswerEvent event) {
        // Only answer type 4006 is handled. The event path is appended to the local host address,
        // the file is downloaded, and its local path goes to the handler, which opens the photo
        // viewer.
        if (event.getAnswerType() == 4006) {
            // Tagged with this activity so that OkGo can cancel the request by that tag.
            OkGo.<File>get(CommonDatas.getLocalHost() + event.getPath())
                    .tag(this)
                    .execute(new FileCallback() {
                        @Override
                        public void onSuccess(Response<File> response) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("name", event.getFromName());
                            msg.what = 1001;
                            msg.obj = response.body().getPath();
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishView(StudentStopAnswerEvent stopEvent) {
        // Any StudentStopAnswerEvent closes the screen, regardless of isFinish.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the task detail for the current account, role and school, using courseId and taskId
     * from the launch intent. Only the first element of the response data is read.
     */
    private void getAnswer() {
        //试卷信息获取
        new ApiNewCourseTaskDetail().getCourseDetail(
                CommonDatas.getAccountId(),
                CommonDatas.getRoleType(),
                CommonDatas.getBelongSchoolId(),
                CommonDatas.getAccountId(),
                courseId, taskId,
                new ApiCallback<CourseDetailResponse>() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(CourseDetailResponse response) {
                        mResults = new ArrayList<>();
                        mFragments = new ArrayList<>();
                        // Example: with no group list, one page and one index entry with index -1
                        // are made. With a group list of three, three pages and three entries are
                        // made for indices 0, 1 and 2, all from the same question. If the question
                        // info is empty, both lists stay empty and the pager shows no pages.
                        if (EmptyUtils.isNotEmpty(response.getData().get(0).getExamQuestionInfo())) {
                            if (EmptyUtils.isEmpty(response.getData().get(0).getExamQuestionInfo().getGroupExamList())) {
                                mFragments.add(AfterExamItemAnswerFragment.newInstance(response.getData().get(0).getExamQuestionInfo(), 1, isMsw, uuid));
                                mResults.add(new ExamItemResult(response.getData().get(0).getExamQuestionInfo(), 1, -1, isMsw));
                            }
                            //复合题
                            else {
                                for (int i = 0; i < response.getData().get(0).getExamQuestionInfo().getGroupExamList().size(); i++) {
                                    mFragments.add(AfterExamItemAnswerFragment.newInstance(response.getData().get(0).getExamQuestionInfo(), 1, i, isMsw, uuid));
                                    mResults.add(new ExamItemResult(response.getData().get(0).getExamQuestionInfo(), 1, i, isMsw));
                                }
                            }
                        }
                        // A new pager adapter is installed so that the pager reloads its page
                        // count and pages from the lists just rebuilt.
                        mAdapter.setNewData(mResults);
                        initVp();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        showToast(errorMsg);
                        LogUtils.files(errorMsg);
                    }
                });

    }

    /**
     * 初始化ViewPager
     */
    private void initVp() {
        // getItem and getCount read the mFragments field at call time. The state adapter may
        // destroy off-screen pages and later call getItem again for them.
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
     * 初始化答题卡
     */
    private void initIndex() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExamAfterItemIndexAdapter(null);
        mRv.setAdapter(mAdapter);
        //点击答题卡事件
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                mVp.setCurrentItem(position);
                mAdapter.setSelect(position);
            }
        });

    }

    @OnClick({R.id.btn_pre, R.id.btn_next, R.id.tv_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                // Example: from page 2 this moves to page 1 and highlights row 1, since setSelect
                // reads the position after the move.
                if (mVp.getCurrentItem() != 0) {
                    mVp.setCurrentItem(mVp.getCurrentItem() - 1);
                    mAdapter.setSelect(mVp.getCurrentItem());
                } else {
                    showToast("已经是第一题了");
                }
                break;
            case R.id.btn_next:
                // With an empty page list, size - 1 is -1, so the current item 0 never matches it
                // and a forward move is attempted, leaving the pager on page 0. mFragments is empty
                // before the first load, so a tap then behaves the same way.
                if (mVp.getCurrentItem() != mFragments.size() - 1) {
                    // Example: with five pages and current item 2, this moves to 3 and highlights
                    // row 3; at item 4 the last-question toast is shown instead.
                    mVp.setCurrentItem(mVp.getCurrentItem() + 1);
                    mAdapter.setSelect(mVp.getCurrentItem());
                } else {
                    showToast("已经是最后一题了");
                }
                break;
            case R.id.tv_refresh:
                // Re-runs the whole load, replacing both the pages and the index data.
                getAnswer();
                break;
            default:
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //未完成时屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the activity open while isFinish is false. Only tv_back
            // or a StudentStopAnswerEvent can close it then.
            if (!isFinish) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * tv_back is visible only when launched as finished or after a stop message, so it is the way
     * out while back is blocked.
     */
    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }


}
