/*
 * Shows a listening paper one question at a time. The paper data from the intent is flattened into
 * one pager fragment and one index-list entry per question, or per sub-question for grouped
 * questions, added in the same order so a position means the same question in the pager and in the
 * index list. Previous/next buttons and taps on the index keep both in step. EventBus messages,
 * delivered on the main thread, switch every page between editable and corrected mode, close the
 * screen, or download a file whose local path is passed through a Handler to a photo viewer.
 */
package com.norvario.education.listening;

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
import com.norvario.education.entity.CloseAfterAnswerMsg;
import com.norvario.education.entity.ListeningResult;
import com.norvario.education.entity.StopMsg;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.StudentStopAnswerEvent;
import com.norvario.education.httprequest.httpresponse.ListeningPaperResultResponse;
import com.norvario.education.student.course.SamplePhotoViewActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 按题查看听力答卷的 activity
 */
public class ListeningAfterExamItemAnswerActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tv_paper_name)
    TextView mTvPaperName;
    @BindView(R.id.activity_answer_paper)
    FrameLayout mActivityAnswerPaper;
    @BindView(R.id.btn_pre)
    Button mBtnPre;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.ll)
    LinearLayout mLl;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;

    /**
     * Controls the back key and tv_back: while false the back key is swallowed. Starts from the
     * intent's "isFinish" extra and is set true by any StopMsg.
     */
    private boolean isFinish;
    private ListeningAfterExamIndexAdapter mAdapter;
    private List<ListeningPaperResultResponse.DataBean> mData;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private List<ListeningResult> mResults = new ArrayList<>();
    /**
     * Set by the refresh button. Once true, getAnswer skips rebuilding the lists, so a refresh
     * only rebinds the existing results and pager and never adds duplicate pages.
     */
    private boolean ismSw = false;
    /**
     * Passed into each fragment and ListeningResult when they are built. A StopMsg changes it
     * afterwards, but already-built pages are updated through setIsFinish and isCommit instead.
     */
    private boolean isMsw = false;
    private String paperId;
    private String taskId;
    private String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can be handled and unregistered in onDestroy, so subscriber
        // methods run only while the activity exists.
        EventBus.getDefault().register(this);
        if (CommonDatas.getRoleType().equals("A03")) {
            Utils.hideBottomUIMenu(this);
        }
        setContentView(R.layout.activity_after_exam_item_answer);
        ButterKnife.bind(this);

        // Unchecked cast of the serialized extra; a missing extra gives null, which getAnswer
        // treats as empty and closes the screen.
        mData = (List<ListeningPaperResultResponse.DataBean>) getIntent().getSerializableExtra("data");
        isFinish = getIntent().getBooleanExtra("isFinish", false);
        isMsw = getIntent().getBooleanExtra("isMsw", false);
        if (isFinish) {
            mTvBack.setVisibility(View.VISIBLE);
        }
        // initIndex must run first because getAnswer calls mAdapter.setNewData; in the other order
        // mAdapter would still be null.
        initIndex();
        getAnswer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitPaper(StopMsg stopMsg) {
        isFinish = true;
        // Type "I01" locks every page and shows corrections; any other type unlocks them. The
        // casts hold because getAnswer adds only ListeningAfterExamItemAnswerFragment instances.
        if (stopMsg.getType().equals("I01")) {
            isMsw = true;
            //禁止编辑，显示纠正
            for (ListeningResult cd : mAdapter.getData()) {
                cd.isCommit = true;
            }
            for (Fragment fragment : mFragments) {
                ListeningAfterExamItemAnswerFragment fuFragment = (ListeningAfterExamItemAnswerFragment) fragment;
                fuFragment.setIsFinish(true);
            }
        } else {
            isMsw = false;
            for (ListeningResult cd : mAdapter.getData()) {
                cd.isCommit = false;
            }
            for (Fragment fragment : mFragments) {
                ListeningAfterExamItemAnswerFragment fuFragment = (ListeningAfterExamItemAnswerFragment) fragment;
                fuFragment.setIsFinish(false);
            }
        }
        // The back button is shown whichever branch ran, and the index list is redrawn to reflect
        // the new isCommit flags.
        mTvBack.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void existAfterExamItem(final StudentAnswerEvent event) {
        // Only answer type 4006 is handled. The file at the local host plus the event path is
        // downloaded, tagged with this activity. On success its local path and the sender name are
        // posted to the handler as message 1001.
        if (event.getAnswerType() == 4006) {
            OkGo.<File>get(CommonDatas.getLocalHost() + event.getPath())
                    .tag(this)
                    .execute(new FileCallback() {
                        @Override
                        public void onSuccess(Response<File> response) {
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("name", event.getFromName());
                            message.what = 1001;
                            message.obj = response.body().getPath();
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeThis(CloseAfterAnswerMsg stopMsg) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishView(StudentStopAnswerEvent answerEvent) {
        finish();
    }

    /**
     * Created during field initialisation on the main thread, so it uses the main Looper and
     * startActivity runs there. Returning false lets the Handler's own handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                Bundle bundle = msg.getData();
                String fromName = bundle.getString("name");
                Intent intent = new Intent(ListeningAfterExamItemAnswerActivity.this, SamplePhotoViewActivity.class);
                intent.putExtra("path", msg.obj.toString());
                intent.putExtra("fromName", fromName);
                startActivity(intent);
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Walks sections, then questions. A question with no group list gets one page with group index
     * -1; a grouped question gets one page per group entry. Example: one section with a plain
     * question and a question of three group items gives four pages indexed 0 to 3, with results
     * at group indexes -1, 0, 1 and 2.
     */
    private void getAnswer() {
        if (!ismSw) {
            // Null or empty data shows a "data is empty" toast and closes the screen; the return
            // stops the lists from being built after finish.
            if (EmptyUtils.isEmpty(mData)) {
                showToast("数据为空");
                finish();
                return;
            }
            int index = 0;
            for (int i = 0; i < mData.size(); i++) {
                for (int j = 0; j < mData.get(i).getExamQuestionInfo().size(); j++) {
                    if (EmptyUtils.isEmpty(mData.get(i).getExamQuestionInfo().get(j).getGroupExamList())) {
                        mFragments.add(ListeningAfterExamItemAnswerFragment.newInstance(mData.get(i).getExamQuestionInfo().get(j), index, isMsw));
                        index++;
                        mResults.add(new ListeningResult(mData.get(i).getExamQuestionInfo().get(j), -1, isMsw));
                    } else {
                        for (int k = 0; k < mData.get(i).getExamQuestionInfo().get(j).getGroupExamList().size(); k++) {
                            mFragments.add(ListeningAfterExamItemAnswerFragment.newInstance(mData.get(i).getExamQuestionInfo().get(j), index, k, isMsw));
                            index++;
                            mResults.add(new ListeningResult(mData.get(i).getExamQuestionInfo().get(j), k, isMsw));
                        }
                    }
                }
            }
        }
        // The index list and the pager are both built from the same lists, so row n always matches
        // page n.
        mAdapter.setNewData(mResults);
        initVp();
    }

    private void initVp() {
        // The adapter hands back the fragment objects held in mFragments instead of creating new
        // ones, so the StopMsg handler can reach every page through that list.
        mVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);//显示第几个页面
            }

            @Override
            public int getCount() {
                return mFragments.size();//有几个页面
            }
        });
    }

    private void initIndex() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ListeningAfterExamIndexAdapter(null);
        mRv.setAdapter(mAdapter);
        // A tapped row moves the pager to the same position and highlights that row, since both
        // lists share one order.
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
                // Position 0 shows a "this is the first question" toast. The current item is read
                // again after the move so the highlight follows the new page.
                if (mVp.getCurrentItem() != 0) {
                    mVp.setCurrentItem(mVp.getCurrentItem() - 1);
                    mAdapter.setSelect(mVp.getCurrentItem());
                } else {
                    showToast("已经是第一题了");
                }
                break;
            case R.id.btn_next:
                // The last page is at size minus one; reaching it shows a "this is the last
                // question" toast.
                if (mVp.getCurrentItem() != mFragments.size() - 1) {
                    mVp.setCurrentItem(mVp.getCurrentItem() + 1);
                    mAdapter.setSelect(mVp.getCurrentItem());
                } else {
                    showToast("已经是最后一题了");
                }
                break;
            case R.id.tv_refresh:
                // The flag is set before the call so getAnswer only rebinds the existing lists and
                // pager adapter instead of appending pages again.
                ismSw = true;
                getAnswer();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back presses are consumed and ignored until the paper is marked finished; other keys
            // always use the default handling.
            if (!isFinish) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
