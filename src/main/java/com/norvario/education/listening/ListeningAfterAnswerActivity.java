/*
 * Shows a student's listening-test results one question at a time. The paper data passed in the
 * launching Intent is flattened into two index-aligned lists, with one entry per question or per
 * sub-question of a grouped question. Those lists feed both the index list and the
 * ListeningAfterAnswerFragment placed in frameLayout_student. Item clicks, the previous and next
 * buttons and refresh all choose an index into the lists and replace the fragment. EventBus events
 * close the screen, open downloaded answer images, and mark every result committed or uncommitted
 * when the paper is stopped.
 */
package com.norvario.education.listening;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.lzy.okgo.request.GetRequest;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.CloseAfterAnswerMsg;
import com.norvario.education.entity.ListeningResult;
import com.norvario.education.entity.StopMsg;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.StudentStopAnswerEvent;
import com.norvario.education.httprequest.httpresponse.ListeningPaperResultResponse;
import com.norvario.education.student.course.SamplePhotoViewActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 听力作答后查看答题结果
 */
public class ListeningAfterAnswerActivity extends BaseActivity {
    @BindView(R.id.activity_answer_paper)
    FrameLayout mActivityAnswerPaper;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.ll)
    LinearLayout mLl;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.btn_pre)
    Button mBtnPre;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.tv_paper_name)
    TextView mTvPaperName;
    @BindView(R.id.frameLayout_student)
    FrameLayout frameLayout_student;
    /**
     * Raw paper data from the Intent extra "data". It is read in initData and expanded into the
     * two lists only by the first getAnswer call.
     */
    private List<ListeningPaperResultResponse.DataBean> mData;
    /**
     * Index into mExams and mResults of the question shown in the fragment. The previous and next
     * buttons move it by one, and an index click sets it directly.
     */
    private int currentSelectPostion = 0;
    /**
     * mExams and mResults always have the same length and are index-aligned: entry i of mExams is
     * the question whose result, or sub-question result, is entry i of mResults.
     */
    private ArrayList<ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean> mExams = new ArrayList<>();
    private ArrayList<ListeningResult> mResults = new ArrayList<>();
    private ListeningAfterExamIndexAdapter mAdapter;
    /**
     * Set by the refresh button so that getAnswer reuses the lists already built instead of
     * appending a second copy.
     */
    private boolean isRefreshing = false;
    /**
     * Commit flag passed to every ListeningResult and fragment. It starts from the "isMsw" extra
     * and is later overwritten by StopMsg events.
     */
    private boolean isSubmitted = false;
    /**
     * While false, the back key is swallowed in onKeyDown, so the screen can only be left through
     * tv_back or a close event.
     */
    private boolean isFinish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_answer);
        ButterKnife.bind(this);
        // Registration is undone in onDestroy; without it none of the subscriber methods below
        // would ever run.
        EventBus.getDefault().register(this);
        isFinish = getIntent().getBooleanExtra("isFinish", false);
        if (isFinish) {
            mTvBack.setVisibility(View.VISIBLE);
        }
        isSubmitted = getIntent().getBooleanExtra("isMsw", false);
        // Order matters: initData must load mData before getAnswer checks it, and initIndex must
        // create mAdapter before getAnswer hands it the results.
        initData();
        initIndex();
        getAnswer();
    }

    private void initData() {
        mData = (List<ListeningPaperResultResponse.DataBean>) getIntent().getSerializableExtra("data");
        isFinish = getIntent().getBooleanExtra("isFinish", false);
    }

    private void initIndex() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ListeningAfterExamIndexAdapter(null);
        mRv.setAdapter(mAdapter);
        // position indexes mExams and mResults directly, because the adapter was given mResults in
        // the same order.
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentSelectPostion = position;
                ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean question = mExams.get(position);
                ListeningResult result = mResults.get(position);
                // Replacing the fragment, rather than adding one, keeps a single answer fragment
                // in the container.
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_student, ListeningAfterAnswerFragment.newInstance(question, result, position, mResults.get(position).getSubPos(), isSubmitted)).commit();
            }
        });
    }

    /**
     * 按题目（含小题）展开答题结果，并显示第一题
     */
    private void getAnswer() {
        // The lists are built only on the first call. On refresh, the existing mResults is reused
        // and only the first question is shown again.
        if (!isRefreshing) {
            // With no data there is nothing to show, so the screen closes right away.
            if (EmptyUtils.isEmpty(mData)) {
                showToast("数据为空");
                finish();
                return;
            }

            for (int i = 0; i < mData.size(); i++) {
                for (int j = 0; j < mData.get(i).getExamQuestionInfo().size(); j++) {
                    // Example: a paper with Q1 (no group list) and Q2 (group list of 3) yields
                    // mExams [Q1, Q2, Q2, Q2] and results with sub-positions -1, 0, 1, 2. The
                    // value -1 marks a question without sub-questions.
                    if (EmptyUtils.isEmpty(mData.get(i).getExamQuestionInfo().get(j).getGroupExamList())) {
                        mExams.add(mData.get(i).getExamQuestionInfo().get(j));
                        mResults.add(new ListeningResult(mData.get(i).getExamQuestionInfo().get(j), -1, isSubmitted));
                    } else {
                        for (int k = 0; k < mData.get(i).getExamQuestionInfo().get(j).getGroupExamList().size(); k++) {
                            mExams.add(mData.get(i).getExamQuestionInfo().get(j));
                            mResults.add(new ListeningResult(mData.get(i).getExamQuestionInfo().get(j), k, isSubmitted));
                        }
                    }
                }
            }
        }

        // Hands the results to the index list and then opens the first question, if any, in the
        // fragment.
        mAdapter.setNewData(mResults);
        if (mResults != null && mResults.size() > 0) {
            ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean question = mExams.get(0);
            ListeningResult result = mResults.get(0);
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_student, ListeningAfterAnswerFragment.newInstance(question, result, 0, mResults.get(0).getSubPos(), isSubmitted)).commit();
        }
    }

    /**
     * Turns a finished image download into a viewer launch. Message code 1001 is set by
     * existAfterAnswer: obj holds the file path and the bundle's "name" holds the sender's name.
     * SamplePhotoViewActivity receives these as "path" and "fromName".
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                Bundle bundle = msg.getData();
                String fromName = bundle.getString("name");
                Intent intent = new Intent(ListeningAfterAnswerActivity.this, SamplePhotoViewActivity.class);
                intent.putExtra("path", msg.obj.toString());
                intent.putExtra("fromName", fromName);
                startActivity(intent);
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * 图片消息答案显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void existAfterAnswer(final StudentAnswerEvent event) {
        // Only events of answer type 4006 are handled. The path is resolved against
        // CommonDatas.getLocalHost() and downloaded with OkGo, tagged with this activity.
        if (event.getAnswerType() == 4006) {
            ((GetRequest) OkGo.get(CommonDatas.getLocalHost() + event.getPath()).tag(this))
                    .execute(new FileCallback() {
                        @Override
                        public void onSuccess(Response<File> response) {
                            // The downloaded file path is passed on to handler as message 1001
                            // instead of opening the viewer inside the callback.
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("name", event.getFromName());
                            msg.what = 1001;
                            msg.obj = response.body().getPath();
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                    });
        }
    }

    /**
     * 关闭当前页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishView(StudentStopAnswerEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeThis(CloseAfterAnswerMsg msg) {
    }

    /**
     * 提交试卷
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitPaper(StopMsg msg) {
        // Type "I01" marks every result committed, and any other type marks them all uncommitted.
        // Either way, tv_back becomes visible so the student can leave, and the index redraws.
        if (msg.getType().equals("I01")) {
            isSubmitted = true;
            // Fragments opened later receive the new isSubmitted; the fragment already on screen
            // is not replaced here.
            for (ListeningResult result : mAdapter.getData()) {
                result.setCommit(true);
            }
        } else {
            isSubmitted = false;
            for (ListeningResult result : mAdapter.getData()) {
                result.setCommit(false);
            }
        }
        mTvBack.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick({R.id.btn_pre, R.id.btn_next, R.id.tv_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pre://上一题
                if (mResults != null && mResults.size() > 0) {
                    // At index 0 only a toast is shown. Otherwise the index moves back by one and
                    // that question's fragment replaces the current one.
                    if (currentSelectPostion != 0) {
                        currentSelectPostion--;
                        if (currentSelectPostion >= 0 && currentSelectPostion < mResults.size()) {
                            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_student, ListeningAfterAnswerFragment.newInstance(mExams.get(currentSelectPostion), mResults.get(currentSelectPostion), currentSelectPostion, mResults.get(currentSelectPostion).getSubPos(), isSubmitted)).commit();
                        }
                    } else {
                        showToast("已经是第一题了");
                    }
                }
                break;
            case R.id.btn_next://下一题
                if (mResults != null && mResults.size() > 0) {
                    // Mirrors the previous button: the last index, mResults.size() - 1, only shows
                    // a toast. Example with 4 results: index 2 moves to 3, while index 3 stays
                    // put.
                    if (currentSelectPostion != mResults.size() - 1) {
                        currentSelectPostion++;
                        if (currentSelectPostion > 0 && currentSelectPostion < mResults.size()) {
                            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_student, ListeningAfterAnswerFragment.newInstance(mExams.get(currentSelectPostion), mResults.get(currentSelectPostion), currentSelectPostion, mResults.get(currentSelectPostion).getSubPos(), isSubmitted)).commit();
                        }
                    } else {
                        showToast("已经是最后一题了");
                    }
                }
                break;
            case R.id.tv_refresh:
                // Refresh only redisplays: getAnswer skips rebuilding the lists and reopens the
                // first question.
                isRefreshing = true;
                currentSelectPostion = 0;
                getAnswer();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While isFinish is false, the back key is consumed by returning true, so it cannot leave
        // the screen. Other keys, and the back key once isFinish is true, fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            if (!isFinish) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
