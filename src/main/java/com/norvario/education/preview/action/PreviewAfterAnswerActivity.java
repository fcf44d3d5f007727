/*
 * Shows a finished test paper for review, one pager page per question. getAnswer loads the paper
 * from ApiTeachNew and turns each SectionExam, or each of its exam groups, into a fragment and a
 * matching Result. The Results feed the index list and the fragments feed the ViewPager, so a row
 * in the list and a page in the pager share the same position. The index list and the
 * previous/next buttons both move the pager. StudentAnswerEvent messages drive one shared
 * MediaPlayer that the title icon plays and pauses. Leaving the screen posts a MessageEvent before
 * finishing.
 */
package com.norvario.education.preview.action;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.TestPaperInfo;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.previewapi.ApiTeachNew;
import com.norvario.education.httprequest.previewresponse.TeachNewResponse;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.preview.study.PreViewStudyAfterExamIndexAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PreviewAfterAnswerActivity extends BaseActivity {


    @BindView(R.id.tv_back)
    TextView              mTvBack;
    @BindView(R.id.btn_pre)
    Button                mBtnPre;
    @BindView(R.id.btn_next)
    Button                mBtnNext;
    @BindView(R.id.vp)
    ViewPager             mVp;
    @BindView(R.id.rv)
    RecyclerView          mRv;
    @BindView(R.id.ll)
    LinearLayout          mLl;
    @BindView(R.id.rl)
    RelativeLayout        mRl;
    @BindView(R.id.activity_answer_paper)
    FrameLayout           mActivityAnswerPaper;
    @BindView(R.id.tv_paper_title)
    ImageView             tv_paper_title;
    @BindView(R.id.ll_paper_title)
    LinearLayout          ll_paper_title;
    /**
     * Every SectionExam from the response, in the order the nested loops in getAnswer reach them.
     */
    private ArrayList<SectionExam> mExams = new ArrayList<>();
    /**
     * mFragments and mResults are filled in lockstep, one entry each per page. Index i in the list
     * therefore matches page i in the pager.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private PreViewStudyAfterExamIndexAdapter mAdapter;
    private List<Result> mResults = new ArrayList<>();
    private String courseId;


    private static final String KEY_TASK_ID = "Key_task_id";
    private static final String KEY_COURSE_ID = "key_course_id";
    private String taskId;
    private static final String KEY_PAPER_ID = "key_task_id";
    private static final String KEY_MODITY = "modity";
    private String modifyAfterSubmit;
    @BindView(R.id.tv_paper_name)
    TextView   mTvPaperName;
    private MediaPlayer mediaPlayer;
    /**
     * Set true only by the OnPreparedListener. It is cleared before every new preparation and on
     * any error, so play() never touches a player that is still preparing.
     */
    private boolean mIsPrepared;

    /**
     * Starts this screen with its three values stored under the same keys that onCreate reads
     * back.
     */
    public static void newIntent(Activity activity, String taskId, String courseId, String modifyAfterSubmit) {
        Intent intent = new Intent(activity, PreviewAfterAnswerActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_MODITY, modifyAfterSubmit);
        activity.startActivity(intent);
    }


    /**
     * Copied into every Result built in getAnswer. It is false only when the launch value equals
     * "M01".
     */
    private boolean isCommit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskId = getIntent().getStringExtra(KEY_TASK_ID);
        courseId = getIntent().getStringExtra(KEY_COURSE_ID);
        modifyAfterSubmit = getIntent().getStringExtra(KEY_MODITY);
        if(modifyAfterSubmit.equals("M01")){
            isCommit = false;
        }else{
            isCommit = true;
        }
        setContentView(R.layout.activity_after_answer_preview);
        ButterKnife.bind(this);

        // Registered before any data is requested, so StudentAnswerEvent posts from the page
        // fragments reach refreshData from the start.
        EventBus.getDefault().register(this);
        // The status view starts in its loading state. On reload it returns to loading and asks
        // the server again.
        loadService = LoadSir.getDefault().register(this, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                //重新加载数据
                getAnswer();
            }
        });
        // initIndex must run before getAnswer, because the success callback hands the results to
        // mAdapter.
        initIndex();
        getAnswer();
    }

    private LoadService loadService;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity. Releasing
        // the player frees its native resources.
        EventBus.getDefault().unregister(this);
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }

    /**
     * Fetches the paper for the current account, preview school, course and task. Only success
     * that passes all three emptiness checks builds pages. Server errors show the empty view and
     * network failures show the net-error view.
     */
    private void getAnswer() {

        new ApiTeachNew().getData(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), courseId, CommonDatas.getAccountId(), taskId, new ApiCallback<TeachNewResponse>() {
            @Override
            public void onSuccess(TeachNewResponse response) {
                // Any of three empty levels counts as bad data: the data list, the first entry's
                // TestPaperInfo list, or the first paper's SectionExam list. Each shows the empty
                // view, a toast and closes the screen.
                if(EmptyUtils.isEmpty(response.getData())){
                    loadService.showCallback(EmptyCallback.class);
                    showToast("后台返回数据有误！");
                    finish();
                }else{
                    loadService.showSuccess();
                    if(EmptyUtils.isEmpty(response.getData().get(0).getTestPaperInfo())){
                        loadService.showCallback(EmptyCallback.class);
                        showToast("后台返回数据有误！");
                        finish();
                    }else{
                        if(EmptyUtils.isEmpty(response.getData().get(0).getTestPaperInfo().get(0).getSectionExam())){
                            loadService.showCallback(EmptyCallback.class);
                            showToast("后台返回数据有误！");
                            finish();
                        }else{
                            // Walks every TestPaperInfo of the first data entry, not just the
                            // first paper checked above.
                            int examIndex = 0;
                            for (TestPaperInfo testPaperInfo : response.getData().get(0).getTestPaperInfo()) {
                                for (SectionExam sectionExamListBean : testPaperInfo.getSectionExam()) {
                                    mExams.add(sectionExamListBean);
                                    if (EmptyUtils.isEmpty(sectionExamListBean.getTestPaperExamGroup())) {
                                        // A section with no exam groups becomes one page, with
                                        // group index -1 in its Result.
                                        mFragments.add(PreviewAfterAnswerFragment.newInstance(sectionExamListBean, examIndex, modifyAfterSubmit, false, 0, examIndex, false));
                                        mResults.add(new Result(sectionExamListBean, -1, isCommit));
                                    } else {
                                        // A section with groups gets one page per group. Three
                                        // groups give pages with i1 = 0, 1, 2, each with its own
                                        // Result for that group.
                                        for (int i1 = 0; i1 < sectionExamListBean.getTestPaperExamGroup().size(); i1++) {
                                            mFragments.add(PreviewAfterAnswerFragment.newInstance(sectionExamListBean, examIndex, i1, modifyAfterSubmit, false, 0, examIndex, false));
                                            mResults.add(new Result(sectionExamListBean, i1, isCommit));
                                        }
                                    }
                                }
                            }

                            LogUtils.i("mResults大小：" + mResults.size());
                            // The index list is filled before the pager adapter is set, so both
                            // show the same number of entries.
                            mAdapter.setNewData(mResults);
                            initVp();
                        }
                    }
                }
            }

            @Override
            public void onError(String err_msg) {
                loadService.showCallback(EmptyCallback.class);
            }

            @Override
            public void onFailure() {
                loadService.showCallback(NetErrorCallback.class);
            }
        });
    }

    /**
     * Serves the fragments already built in getAnswer rather than creating new ones. The state
     * adapter saves the state of pages that scroll away.
     */
    private void initVp() {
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

    private void initIndex() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PreViewStudyAfterExamIndexAdapter(null);
        mRv.setAdapter(mAdapter);
        // Uses the tapped row's position as the page index, which works because results and
        // fragments share positions.
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                mVp.setCurrentItem(position);
            }
        });
    }

    @OnClick({R.id.btn_next, R.id.btn_pre, R.id.tv_back,R.id.tv_paper_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_paper_title:

                play();

                break;
            case R.id.btn_next:
                // With four pages the last index is 3. Pressing next there shows a toast instead
                // of moving. Pressing previous on page 0 does the same.
                if (mVp.getCurrentItem() != mFragments.size() - 1) {
                    mVp.setCurrentItem(mVp.getCurrentItem() + 1);
                } else {
                    showToast("已经是最后一题了");
                }
                break;
            case R.id.btn_pre:
                if (mVp.getCurrentItem() != 0) {
                    mVp.setCurrentItem(mVp.getCurrentItem() - 1);
                } else {
                    showToast("已经是第一题了");
                }
                break;
            case R.id.tv_back:
                // 退出答题
                EventBus.getDefault().post(new MessageEvent());
                finish();
                break;
        }
    }

    /**
     * Nothing happens until an answer-type 5008 event has created and prepared the player. The icon always
     * shows the action the next tap will take.
     */
    private void play(){
        if(mediaPlayer!=null&&mIsPrepared){
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
            } else {
                mediaPlayer.start();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_stop_hearing);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(StudentAnswerEvent msg) {
        // A non-empty path is treated as HTML and its audio source is loaded into the player. An
        // empty path hides the audio row and pauses playback.
        if (msg.getAnswerType() ==5008) {
            if(StringUtil.isNotEmpty(msg.getmCurrentPath())){
                ll_paper_title.setVisibility(View.VISIBLE);
                try {
                    // On a jsoup Elements, attr("src") gives the value from the first matching
                    // audio element that has it.
                    Document document = Jsoup.parse(msg.getmCurrentPath());
                    Elements elements = document.select("audio");
                    Log.e("mytag",elements.select("audio").attr("src"));
                    String  musicUrl= elements.select("audio").attr("src");
                    // The player is prepared asynchronously; play() does nothing until it is
                    // ready, and a failure is reported to the user.
                    mIsPrepared = false;
                    // The first event creates the player. Later events reuse it and reset the icon
                    // to play, since the old clip has stopped.
                    if(mediaPlayer==null){
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(musicUrl);
                        mediaPlayer.setLooping(false);
                    }else{
                        // a prepared player must be reset before it accepts a new source
                        mediaPlayer.reset();
                        tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
                        mediaPlayer.setDataSource(musicUrl);
                    }
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mIsPrepared = true;
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            mIsPrepared = false;
                            showToast("音频加载失败");
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // also call the completion listener.
                            return true;
                        }
                    });
                    // Preparation runs in the background. mIsPrepared turns true only when the
                    // prepared callback arrives.
                    mediaPlayer.prepareAsync();
                    // When the clip ends, the icon returns to play, so the next tap in play()
                    // starts it again.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mIsPrepared = false;
                    showToast("音频加载失败");
                }
            }else{
                // INVISIBLE hides the audio row but keeps its space in the layout. The player is
                // paused, not released, so it can be reused.
                ll_paper_title.setVisibility(View.INVISIBLE);
                if(mediaPlayer!=null){
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
                    }
                }
            }
        }
        // Acts only while audio is playing. It stops and releases the player and clears the field,
        // so the next 5008 event builds a new one. A paused player is kept.
        if (msg.getAnswerType() == 6003) {
            if (mediaPlayer!=null&&mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer=null;
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);;
            }
        }
    }
    @Override
    protected void onPause() {
        // Audio is paused, not released, when the screen leaves the foreground; the player is
        // released in onDestroy.
        if(mediaPlayer!=null) {
            // Pausing here keeps audio from playing while the screen is in the background. The
            // icon is switched back to play.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
            }
        }
        super.onPause();
    }
    /**
     * The back key does the same as the back text view: it posts MessageEvent and finishes. The
     * key event is still passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK) {
            // 退出答题
            EventBus.getDefault().post(new MessageEvent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
