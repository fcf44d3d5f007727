/*
 * Shows one spoken-practice item (a word, sentence or passage), plays its reference audio, records
 * the learner through the iFlytek SpeechEvaluator, and displays the score word by word with an
 * overall score and a star rating. Becoming visible creates the evaluator and a reference
 * MediaPlayer that starts as soon as it is prepared. Tapping iv_recording runs setParams and then
 * starts evaluation. The final onResult parses the XML into ealuationResultList and posts message
 * 1001 or 1002 to handler, which draws the colored words, posts an EvalutionAnswerEvent on
 * EventBus, marks the bean committed and prepares recordingPlayer on the saved recording. When the
 * view is built again, setData redraws a committed bean from its stored list.
 */
package com.norvario.education.preview.course;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.freedom.lauzy.playpauseviewlib.PlayPauseView;
import com.google.android.flexbox.FlexboxLayout;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragmentNew;
import com.norvario.education.entity.AnswerResult;
import com.norvario.education.entity.EvaluationAnswerResult;
import com.norvario.education.entity.EvaluationResult;
import com.norvario.education.entity.EvalutionAnswerEvent;
import com.norvario.education.httprequest.httpresponse.ResSpokenResourceInfo;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.WaveView;
import com.norvario.education.xml.XmlResultParser;

import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnBackClickListener so a back press pops this fragment from the parent fragment's
 * child manager instead of leaving the screen.
 */
public class PreviewEvaluationDetailFragment extends BaseFragmentNew implements FragmentUtils.OnBackClickListener {
    @BindView(R.id.tv_topic)
    TextView tv_topic;
    /**
     * Zero-based index of this item. It is shown as mPosition + 1 before the topic and the first
     * word, and it is passed with every result entry and with the EventBus event.
     */
    private int mPosition;
    /**
     * Reference-audio player. It is created when the fragment becomes visible and is released and
     * set to null when it is hidden or destroyed, so every use checks for null first.
     */
    private MediaPlayer mediaPlayer;
    @BindView(R.id.ll_answer)
    LinearLayout ll_answer;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.play_pause_view)
    PlayPauseView playPauseView;
    @BindView(R.id.play_recording_view)
    PlayPauseView play_recording_view;
    @BindView(R.id.ll_con)
    FlexboxLayout ll_con;//包含TextView的流式布局
    @BindView(R.id.icon_no)
    ImageView icon_no;
    /**
     * Holds the chips added to ll_con, in the same order as the result list. Index j in one list
     * matches index j in the other when the chips are recolored.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    @BindView(R.id.wave_view)
    WaveView waveLineView;
    @BindView(R.id.iv_recording)
    ImageView ivRecording;
    @BindView(R.id.tv_fen)
    TextView tv_fen;
    @BindView(R.id.tv_total_score)
    TextView tv_total_score;
    private Toast toast;
    /**
     * Created again each time the fragment becomes visible and destroyed in onDestroy. The
     * recording click returns early while it is null.
     */
    private SpeechEvaluator mIse;//语音评测对象
    private String category;//评测类型
    /**
     * Left at the last index of the word loop in setData and in the handler. It then picks the
     * entry whose overall score is displayed.
     */
    private int finalI;
    /**
     * Stays empty until setParams builds a new file name for a recording. The evaluator writes its
     * audio to this path and recordingPlayer reads from it.
     */
    private String path = "";//录音的保存路径
    /**
     * Plays the learner's own recording. A fresh instance is made for every displayed result, and
     * the previous one is released first.
     */
    private MediaPlayer recordingPlayer;
    /**
     * Rebuilt from scratch on each final result. The same list is also stored on the bean, so
     * setData can redraw it later.
     */
    private ArrayList<EvaluationAnswerResult> ealuationResultList;
    /**
     * Overall score rounded to one decimal and multiplied by 20. It selects the star band and is
     * sent in the EventBus event.
     */
    private int totalScore;//总分
    /**
     * Moves S01 → S02 → S03 on each non-empty parse in onResult, then stays at S03. From S03
     * onward, the result is reported with strRead I02 and a timestamp.
     */
    private String isRead = "S01";
    /**
     * Both values are recomputed from isRead just before the event is posted. The default is I01
     * with an empty date.
     */
    private String strRead = "I01";
    private String strReadDate = "";
    /**
     * SharedPreferences file read in setParams for the evaluator settings.
     */
    private static final String PREFER_NAME = "ise_settings";
    private static final String EXAM_BEAN = "examBean";
    private static final Format FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private static final String KEY_POSITION = "POSITION";

    private static String TAG = "PreviewEvaluationDetailFragment";
    @BindView(R.id.tv_translation)
    TextView tv_translation;

    /**
     * Supplied only through newInstance. initView, setParams and onResult use it without null
     * checks, so the fragment has to be created with those arguments.
     */
    private ResSpokenResourceInfo.SpokenSplitSentenceListBean mSectionExamListBean;

    /**
     * Stores the bean as a Serializable under EXAM_BEAN and the position under KEY_POSITION.
     * onCreate reads them back with the same keys.
     */
    public static PreviewEvaluationDetailFragment newInstance(ResSpokenResourceInfo.SpokenSplitSentenceListBean examBean,
                                                              int positon) {
        PreviewEvaluationDetailFragment fragment = new PreviewEvaluationDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXAM_BEAN, examBean);
        args.putInt(KEY_POSITION, positon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_answer_paper_detail_ealuation;
    }

    /**
     * Nothing is loaded here. The data comes from the arguments, and the evaluator and player are
     * set up in onFragmentVisibleChange.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the bean stays null, and initView would then fail when it reads it.
        if (getArguments() != null) {
            mSectionExamListBean = (ResSpokenResourceInfo.SpokenSplitSentenceListBean) getArguments().getSerializable(EXAM_BEAN);
            mPosition = getArguments().getInt(KEY_POSITION);
        }
    }


    @Override
    public void initView(View view) {
        // path is filled only by setParams, so on a newly built view it is still empty and the
        // no-recording icon is shown.
        if (StringUtil.isEmpty(path)) {
            icon_no.setVisibility(View.VISIBLE);
        } else {
            play_recording_view.setVisibility(View.GONE);
        }

        // The topic gets a 1-based number and "、" in front of it. For example, position 0 with
        // "apple" shows "1、apple".
        tv_topic.setText((mPosition + 1) + "、" + mSectionExamListBean.getSentenceContent());

        tv_translation.setText(mSectionExamListBean.getReferenceExplain());
        // The play callback toggles the reference player. It then pauses the learner's recording
        // if that is playing, so the two tracks do not run together.
        playPauseView.setPlayPauseListener(new PlayPauseView.PlayPauseListener() {
            @Override
            public void play() {
                // Records a Umeng analytics event for every press.
                MobclickAgent.onEvent(getContext(), "priview_evaluation_pause");
                LogUtils.file("原音地址",mSectionExamListBean.getReferenceAnswer());
                LogUtils.i("原音地址",mSectionExamListBean.getReferenceAnswer());
                // Before the fragment is first shown, or after it is hidden, mediaPlayer is null
                // and this press does nothing for the reference audio.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        // MediaPlayer throws IllegalStateException when pause is called in a state
                        // that does not allow it. The exception is caught and printed, so the
                        // button cannot crash the screen.
                        try {
                            mediaPlayer.pause();
                            playPauseView.pause();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            LogUtils.file("播放原音",mSectionExamListBean.getReferenceAnswer());
                            LogUtils.i("播放原音",mSectionExamListBean.getReferenceAnswer());
                            // start() can be reached before prepareAsync has finished. Any
                            // exception is caught and logged both to file and to logcat.
                            mediaPlayer.start();
                            playPauseView.play();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.file("播放错误",e.getMessage());
                            LogUtils.e("播放错误",e.getMessage());
                        }

                    }
                }
                if (recordingPlayer != null) {
                    if (recordingPlayer.isPlaying()) {
                        try {
                            recordingPlayer.pause();
                            play_recording_view.pause();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void pause() {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        try {
                            mediaPlayer.pause();
                            playPauseView.pause();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else {
                        mediaPlayer.start();
                    }
                }

            }
        });
        // Runs after the reference listener is attached. It only draws anything for a bean that
        // already has a committed result.
        setData();
    }

    /**
     * Redraws a committed bean from its stored result list. It uses the same chip, color and star
     * rules as message 1001 in the handler.
     */
    private void setData() {
        if (mSectionExamListBean.isCommit()) {
            tv_topic.setVisibility(View.GONE);
            ll_con.setVisibility(View.VISIBLE);
            // Clearing both ll_con and textViews first keeps repeated calls from adding duplicate
            // chips.
            ll_con.removeAllViews();
            if (textViews != null) {
                textViews.clear();
            }

            for (int i = 0; i < mSectionExamListBean.getEaluationResultList().size(); i++) {
                finalI = i;
                TextView textView = new TextView(getActivity());
                textView.setGravity(Gravity.CENTER);
                // Each chip is 40dp tall, converted to pixels by StringUtil.dip2px.
                int height = StringUtil.dip2px(getActivity(), 40);
                textView.setHeight(height);
                textView.setTextSize(15);
                textView.setPadding(10, 10, 10, 10);
                textView.setText(mSectionExamListBean.getEaluationResultList().get(i).getAnswerResults().getContent());
                // Only the first chip carries the item number, matching the numbering on tv_topic.
                if (i == 0) {
                    textView.setText((mPosition + 1) + "、" + mSectionExamListBean.getEaluationResultList().get(0).getAnswerResults().getContent());
                }
                textViews.add(textView);
                ll_con.addView(textView);

                // Recolors every chip added so far using the result at the same index. The bands
                // are ≤69, 70–85 and 86–100, so a word score of 70 takes the middle color. A score
                // above 100 keeps the default color.
                for (int j = 0; j < textViews.size(); j++) {
                    if (mSectionExamListBean.getEaluationResultList().get(j).getAnswerResults().getTotal_score() <= 69) {
                        textViews.get(j).setTextColor(Color.parseColor("#ff1a1a"));
                    } else if (mSectionExamListBean.getEaluationResultList().get(j).getAnswerResults().getTotal_score() >= 70
                            && mSectionExamListBean.getEaluationResultList().get(j).getAnswerResults().getTotal_score() <= 85) {
                        textViews.get(j).setTextColor(Color.parseColor("#333333"));
                    } else if (mSectionExamListBean.getEaluationResultList().get(j).getAnswerResults().getTotal_score() >= 86
                            && mSectionExamListBean.getEaluationResultList().get(j).getAnswerResults().getTotal_score() <= 100) {
                        textViews.get(j).setTextColor(Color.parseColor("#57ff5b"));
                    }
                    Log.i("单词分数",
                            mSectionExamListBean.getEaluationResultList().get(j).getAnswerResults().getTotal_score() + "");
                }
            }
            tv_fen.setVisibility(View.VISIBLE);

            // Takes the overall score from the last entry. It is rounded to one decimal and
            // multiplied by 20, so 4.75 → round(47.5) = 48 → 4.8 → 96.
            float f = mSectionExamListBean.getEaluationResultList().get(finalI).getTotal_score();
            f = (float) Math.round(f * 10) / 10;
            int total_score = (int) (f * 20f);
            totalScore = total_score;
            tv_total_score.setText(total_score + "");

            // 0–29 gives 1 star, 30–49 gives 2, 50–69 gives 3, 70–85 gives 4 and 86–100 gives 5.
            // For example, 96 gives 5 stars. A value outside 0–100 leaves the rating and color
            // unchanged.
            if (totalScore >= 0 && totalScore <= 29) {
                ratingbar.setRating(1.0f);
                tv_total_score.setTextColor(Color.parseColor("#FF5757"));
            } else if (totalScore >= 30 && totalScore <= 49) {
                ratingbar.setRating(2.0f);
                tv_total_score.setTextColor(Color.parseColor("#FFF100"));
            } else if (totalScore >= 50 && totalScore <= 69) {
                ratingbar.setRating(3.0f);
                tv_total_score.setTextColor(Color.parseColor("#FF9657"));
            } else if (totalScore >= 70 && totalScore <= 85) {
                ratingbar.setRating(4.0f);
                tv_total_score.setTextColor(Color.parseColor("#23C2FD"));
            } else if (totalScore >= 86 && totalScore <= 100) {
                ratingbar.setRating(5.0f);
                tv_total_score.setTextColor(Color.parseColor("#57ff5b"));
            }

            play_recording_view.setVisibility(View.VISIBLE);
            icon_no.setVisibility(View.GONE);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            // Only after the third successful parse does isRead reach S03, which switches strRead
            // to I02 and stamps the current time.
            if (isRead.equals("S03")) {
                strRead = "I02";
                strReadDate = formatter.format(curDate);
            } else {
                strRead = "I01";
                strReadDate = "";
            }
            // The old player is released before the field is replaced, which frees its native
            // resources.
            if (recordingPlayer != null) {
                recordingPlayer.release();
            }
            recordingPlayer = new MediaPlayer();
            try {
                // An unreadable path raises IOException, which is only printed. No prepared
                // listener is set, so playback waits for the user to press play.
                recordingPlayer.setDataSource(path);
                recordingPlayer.prepareAsync();
                recordingPlayer.setLooping(false);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Mirrors the reference listener: it toggles recordingPlayer and pauses the reference
            // player if that is playing.
            play_recording_view.setPlayPauseListener(new PlayPauseView.PlayPauseListener() {
                @Override
                public void play() {
                    MobclickAgent.onEvent(getContext(), "priview_evaluation_answer");
                    if (recordingPlayer != null) {
                        if (recordingPlayer.isPlaying()) {
                            try {
                                recordingPlayer.pause();
                                play_recording_view.pause();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        } else {
                            recordingPlayer.start();
                            play_recording_view.play();
                        }
                    }
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            try {
                                mediaPlayer.pause();
                                playPauseView.pause();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void pause() {

                    if (recordingPlayer != null) {
                        if (recordingPlayer.isPlaying()) {
                            try {
                                recordingPlayer.pause();
                                play_recording_view.pause();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        } else {
                            recordingPlayer.start();
                            play_recording_view.play();
                        }

                    }


                }
            });
            // The player is not looping, so completion always fires and returns the button to its
            // paused icon.
            if (recordingPlayer != null) {
                recordingPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        play_recording_view.pause();
                    }
                });
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The evaluator, reference player and recordingPlayer are released here.
        if (null != mIse) {
            // 退出时释放连接
            mIse.destroy();
            mIse = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (recordingPlayer != null) {
            recordingPlayer.release();
            recordingPlayer = null;
        }
        LogUtils.i("onDestroy");
    }

    @OnClick({R.id.wave_view, R.id.iv_recording})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wave_view:
                // Restores the answer area and stops the wave animation. If the evaluator is still
                // working, stopEvaluating ends the input, and the final result arrives later
                // through onResult.
                ll_answer.setVisibility(View.VISIBLE);
                waveLineView.setVisibility(View.GONE);
                waveLineView.stop();
                if (mIse.isEvaluating()) {
                    ToastUtils.showShortToast("评测已停止，等待结果中...");
                    mIse.stopEvaluating();
                }
                break;
            case R.id.iv_recording:
                // The evaluator exists only after the fragment has become visible.
                if (mIse == null) {
                    return;
                }
                MobclickAgent.onEvent(getContext(), "priview_evaluation_recording");
                // The reference audio is paused so it does not play over the learner's recording.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        try {
                            mediaPlayer.pause();
                            playPauseView.pause();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The answer area is swapped for the wave animation for the length of the
                // recording.
                ll_answer.setVisibility(View.GONE);
                waveLineView.setVisibility(View.VISIBLE);
                // This must run before startEvaluating, because it sets the category and a new
                // audio path for this recording.
                setParams();
                // The text header is "[word]\n" for spoken type T01 and "[content]\n" otherwise.
                // For example, T01 with "apple" sends "[word]\napple".
                String evaText = "[content]\n";
                if (mSectionExamListBean.getSpokenType().equals("T01")) {
                    evaText = "[word]\n";
                }

                // Results and errors for this recording come back through mEvaluatorListener.
                mIse.startEvaluating(evaText + mSectionExamListBean.getSentenceContent(), null, mEvaluatorListener);
                Log.d("单词格式", evaText + mSectionExamListBean.getSentenceContent());
                break;
        }
    }


    @Override
    public boolean onBackClick() {
        // Returns whatever FragmentUtils.popFragment reports for the parent's child fragment
        // manager.
        return FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

        if (isVisible) {
            // A new evaluator is created on each show.
            mIse = SpeechEvaluator.createEvaluator(getActivity(), null);
            LogUtils.file("原音地址",mSectionExamListBean.getReferenceAnswer());
            LogUtils.i("原音地址",mSectionExamListBean.getReferenceAnswer());
            // A new reference player is made on each show. Its prepared listener starts it
            // automatically, so the reference audio plays as soon as the fragment is visible.
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(mSectionExamListBean.getReferenceAnswer());
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(false);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        try {
                            LogUtils.file("切换原音",mSectionExamListBean.getReferenceAnswer());
                            LogUtils.i("切换原音",mSectionExamListBean.getReferenceAnswer());
                            mediaPlayer.start();
                            playPauseView.play();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.file("播放错误",e.getMessage());
                            LogUtils.e("播放错误",e.getMessage());
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.setOnCompletionListener(
                                    new MediaPlayer.OnCompletionListener() {
                                        public void onCompletion(MediaPlayer mp) {
                                            playPauseView.pause();
                                        }
                                    });
                        }
                    }
                });

            } catch (IOException e) {
                // A bad reference source is only logged, and the player stays unprepared.
                e.printStackTrace();
                LogUtils.file("mediaPlayer初始化:"+e.getMessage());
                LogUtils.e("mediaPlayer初始化:"+e.getMessage());
            } catch (IllegalStateException e2) {
                e2.printStackTrace();
            }


        } else {
            //不可见时停止并释放原音播放
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    try {
                        mediaPlayer.stop();
                        mediaPlayer.prepareAsync();
                        playPauseView.pause();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The player is released and set to null, so the next show builds a fresh one.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Any recording view left open is reset to the answer area while the fragment is
            // hidden.
            ll_answer.setVisibility(View.VISIBLE);
            waveLineView.setVisibility(View.GONE);
        }
    }

    /**
     * 参数设置
     */
    private void setParams() {

        // Each setting is read from ise_settings, falling back to the default shown when it has
        // not been saved.
        SharedPreferences pref = getActivity().getSharedPreferences(PREFER_NAME, Activity.MODE_PRIVATE);

        // 设置评测语言
        String lag = pref.getString("language", "en_us");
        // 设置需要评测的类型
        if (mSectionExamListBean.getSpokenType().equals("T01")) {
            // A saved "category" value wins for every spoken type. A type other than T01–T03 keeps
            // the previous category, which is null on the first call.
            category = pref.getString("category", "read_word");
        } else if (mSectionExamListBean.getSpokenType().equals("T02")) {
            category = pref.getString("category", "read_sentence");
        } else if (mSectionExamListBean.getSpokenType().equals("T03")) {
            category = pref.getString("category", "read_chapter");
        }
        // 设置结果等级
        String grade = pref.getString("result_level", "complete");

        // The voice-activity limits default to "5000" and the speech timeout to "-1". All are
        // passed to the evaluator as strings.
        String vad_bos = pref.getString("vad_bos", "5000");

        String vad_eos = pref.getString("vad_eos", "5000");

        String speech_timeout = pref.getString("speech_timeout", "-1");
        mIse.setParameter("language", lag);
        mIse.setParameter("category", category);
        mIse.setParameter("text_encoding", "utf-8");
        mIse.setParameter("vad_bos", vad_bos);
        mIse.setParameter("vad_eos", vad_eos);
        mIse.setParameter("speech_timeout", speech_timeout);
        mIse.setParameter("result_level", grade);
        // WAV output matches the .wav extension given to path below.
        mIse.setParameter("audio_format", "wav");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        FORMAT.format(curDate);
        // The current time in milliseconds names the file, so each recording writes a new file in
        // the msc folder on external storage.
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例学堂/" + "/msc/" + System.currentTimeMillis() + ".wav";

        // The evaluator saves the recorded audio here, and recordingPlayer later opens the same
        // file.
        mIse.setParameter("ise_audio_path", path);

    }

    /**
     * 评测监听接口
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            Log.d(TAG, "evaluator result :" + isLast);
            // Intermediate results are ignored; only the last one is parsed.
            if (isLast) {
                StringBuilder builder = new StringBuilder();
                builder.append(result.getResultString());

                if (!TextUtils.isEmpty(builder)) {
                    Log.i("评测结果xml", builder.toString());
                    Log.i("mResultEditText", builder.toString());
                }
                String xml = builder.toString();
                // An empty result string skips parsing but still restores the answer area below.
                if (!TextUtils.isEmpty(xml)) {
                    XmlResultParser resultParser = new XmlResultParser();
                    EvaluationResult evaluationResult = resultParser.parse(xml);
                    if (EmptyUtils.isNotEmpty(evaluationResult)) {
                        if (isRead.equals("S01")) {
                            isRead = "S02";
                        } else if (isRead.equals("S02")) {
                            isRead = "S03";
                        }

                        Log.i("mLastResult", xml);
                        Log.i("解析结果", evaluationResult.toString());
                        LogUtils.file("口语评测解析结果",evaluationResult.toString());
                        //获取评分结果后，更新页面显示

                        ealuationResultList = new ArrayList<>();
                        if (EmptyUtils.isNotEmpty(evaluationResult.sentences)) {
                            for (int i = 0; i < evaluationResult.sentences.size(); i++) {
                                for (int j = 0; j < evaluationResult.sentences.get(i).words.size(); j++) {
                                    // Words whose dp_message is 32 are skipped entirely.
                                    if (evaluationResult.sentences.get(i).words.get(j).dp_message != 32) {
                                        // Each word score is rescaled like the total. For example,
                                        // 3.5 → round(35) = 35 → 3.5 → 70.
                                        float f = evaluationResult.sentences.get(i).words.get(j).total_score;
                                        f = (float) Math.round(f * 10) / 10;
                                        int total_score = (int) (f * 20f);
                                        Log.i("解析结果2", evaluationResult.sentences.get(i).words.get(j).content + "总分"
                                                + total_score);
                                        // Entries whose content is sil, silv or fil are dropped,
                                        // so they never become chips.
                                        if (!evaluationResult.sentences.get(i).words.get(j).content.equals("sil") &&
                                                !evaluationResult.sentences.get(i).words.get(j).content.equals("silv") &&
                                                !evaluationResult.sentences.get(i).words.get(j).content.equals("fil")) {
                                            AnswerResult answerResult = new AnswerResult();
                                            answerResult.setContent(evaluationResult.sentences.get(i).words.get(j).content);
                                            answerResult.setTotal_score(total_score);
                                            answerResult.setDp_message(evaluationResult.sentences.get(i).words.get(j).dp_message);
                                            // Every entry carries the same overall
                                            // evaluationResult.total_score, position and content.
                                            // That is why reading the overall score from the last
                                            // entry is enough.
                                            ealuationResultList.add(new EvaluationAnswerResult(answerResult,
                                                    evaluationResult.total_score, mPosition, evaluationResult.content));
                                            // The bean holds a reference to this same list, so it
                                            // ends up with every entry added.
                                            mSectionExamListBean.setEaluationResultList(ealuationResultList);
                                            Log.i("口语评测解析结果", total_score + "");
                                        }

                                    }
                                }
                            }
                            // Message 1001 is sent when sentences are present, even if every word
                            // was filtered out. Message 1002 is sent when there are none.
                            Message message = new Message();
                            message.what = 1001;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 1002;
                            handler.sendMessage(message);
                        }

                    } else {
                        // The parser returned nothing, so no message is sent and the earlier
                        // result stays on screen.
                        ToastUtils.showShortToast("解析结果为空");
                    }
                }
                // Runs for every last result, including ones that failed to parse.
                ll_answer.setVisibility(View.VISIBLE);
                waveLineView.setVisibility(View.GONE);
                waveLineView.stop();

            }
        }

        @Override
        public void onError(SpeechError error) {
            if (error != null) {
                // Shows the evaluator's error code and description. A null error is only logged as
                // the end of evaluation.
                ToastUtils.showShortToast("error:" + error.getErrorCode() + "," + error.getErrorDescription());
                LogUtils.file("error:" + error.getErrorCode() + "," + error.getErrorDescription());
            } else {
                LogUtils.files("evaluator over");
            }
        }

        @Override
        public void onBeginOfSpeech() {
            LogUtils.files("evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            LogUtils.files("evaluator stoped");
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Logs the size of each audio chunk.
            LogUtils.files("返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                LogUtils.files("session id =" + sid);
            }
        }
    };

    /**
     * Built with a Callback and no Looper, so messages run on the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                ToastUtils.showShortToast("评测结束");
                ll_con.setVisibility(View.VISIBLE);
                tv_topic.setVisibility(View.GONE);
                // Old chips are cleared so each result replaces the previous display.
                ll_con.removeAllViews();
                if (textViews != null) {
                    textViews.clear();
                }
                // Words can all be filtered out; then nothing is drawn, posted or committed,
                // and the topic is shown again in place of the cleared ll_con.
                if (EmptyUtils.isNotEmpty(ealuationResultList)) {
                    for (int i = 0; i < ealuationResultList.size(); i++) {
                        // Chip building and coloring follow the same rules as setData, but read
                        // from ealuationResultList.
                        finalI = i;
                        TextView textView = new TextView(getActivity());
                        textView.setGravity(Gravity.CENTER);
                        int height = StringUtil.dip2px(getActivity(), 40);
                        textView.setHeight(height);
                        textView.setTextSize(15);
                        textView.setPadding(10, 10, 10, 10);
                        textView.setText(ealuationResultList.get(i).getAnswerResults().getContent());
                        if (i == 0) {
                            textView.setText((mPosition + 1) + "、" + ealuationResultList.get(0).getAnswerResults().getContent());
                        }
                        ll_con.addView(textView);
                        textViews.add(textView);

                        for (int j = 0; j < textViews.size(); j++) {
                            if (ealuationResultList.get(j).getAnswerResults().getTotal_score() <= 69) {
                                textViews.get(j).setTextColor(Color.parseColor("#ff1a1a"));
                            } else if (ealuationResultList.get(j).getAnswerResults().getTotal_score() >= 70
                                    && ealuationResultList.get(j).getAnswerResults().getTotal_score() <= 85) {
                                textViews.get(j).setTextColor(Color.parseColor("#333333"));
                            } else if (ealuationResultList.get(j).getAnswerResults().getTotal_score() >= 86
                                    && ealuationResultList.get(j).getAnswerResults().getTotal_score() <= 100) {
                                textViews.get(j).setTextColor(Color.parseColor("#57ff5b"));
                            }
                            LogUtils.file("单词分数",ealuationResultList.get(j).getAnswerResults().getTotal_score()+"");
                            LogUtils.i("单词分数：", ealuationResultList.get(j).getAnswerResults().getTotal_score() + "");
                        }
                    }
                    tv_fen.setVisibility(View.VISIBLE);
                    // The overall score comes from the last entry and is rescaled by rounding to
                    // one decimal and multiplying by 20, as in setData.
                    float f = ealuationResultList.get(finalI).getTotal_score();
                    f = (float) Math.round(f * 10) / 10;
                    int total_score = (int) (f * 20f);
                    totalScore = total_score;
                    LogUtils.file("总分数："+totalScore);
                    LogUtils.i("总分数："+totalScore);
                    tv_total_score.setText(total_score + "");
                    // Same star and color bands as setData: 0–29 gives 1 star, up to 86–100 giving
                    // 5.
                    if (totalScore >= 0 && totalScore <= 29) {
                        ratingbar.setRating(1.0f);
                        tv_total_score.setTextColor(Color.parseColor("#FF5757"));
                    } else if (totalScore >= 30 && totalScore <= 49) {
                        ratingbar.setRating(2.0f);
                        tv_total_score.setTextColor(Color.parseColor("#FFF100"));
                    } else if (totalScore >= 50 && totalScore <= 69) {
                        ratingbar.setRating(3.0f);
                        tv_total_score.setTextColor(Color.parseColor("#FF9657"));
                    } else if (totalScore >= 70 && totalScore <= 85) {
                        ratingbar.setRating(4.0f);
                        tv_total_score.setTextColor(Color.parseColor("#23C2FD"));
                    } else if (totalScore >= 86 && totalScore <= 100) {
                        ratingbar.setRating(5.0f);
                        tv_total_score.setTextColor(Color.parseColor("#57ff5b"));
                    }
                    play_recording_view.setVisibility(View.VISIBLE);
                    icon_no.setVisibility(View.GONE);

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    // strRead and strReadDate are recomputed from isRead so the event reflects how
                    // many successful parses there have been.
                    if (isRead.equals("S03")) {
                        strRead = "I02";
                        strReadDate = formatter.format(curDate);
                    } else {
                        strRead = "I01";
                        strReadDate = "";
                    }

                    // Posts event code 3005 with the list, position, total, the fixed "I02",
                    // strRead, strReadDate and the current time formatted as yyyy-MM-dd HH:mm:ss.
                    EventBus.getDefault().post(new EvalutionAnswerEvent(3005, ealuationResultList, mPosition, totalScore,
                            "I02", strRead, strReadDate, formatter.format(curDate)
                    ));
                    // Marking the bean committed makes setData redraw this result when the view is
                    // built again.
                    mSectionExamListBean.setCommit(true);

                    // A new player per result; the previous recordingPlayer is released first.
                    if (recordingPlayer != null) {
                        // The previous recording player is released before the field is replaced.
                        recordingPlayer.release();
                    }
                    recordingPlayer = new MediaPlayer();
                    try {
                        recordingPlayer.setDataSource(path);
                        recordingPlayer.prepareAsync();
                        recordingPlayer.setLooping(false);
                        // Full left and right volume for the learner's recording.
                        recordingPlayer.setVolume(1.0f, 1.0f);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    // Toggles recordingPlayer and pauses the reference player if it is playing, as
                    // in setData.
                    play_recording_view.setPlayPauseListener(new PlayPauseView.PlayPauseListener() {
                        @Override
                        public void play() {
                            MobclickAgent.onEvent(getContext(), "priview_evaluation_answer");
                            if (recordingPlayer != null) {
                                if (recordingPlayer.isPlaying()) {
                                    try {
                                        recordingPlayer.pause();
                                        play_recording_view.pause();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    recordingPlayer.start();
                                    play_recording_view.play();
                                }
                            }

                            if (mediaPlayer != null) {
                                if (mediaPlayer.isPlaying()) {
                                    try {
                                        mediaPlayer.pause();
                                        playPauseView.pause();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void pause() {
                            if (recordingPlayer != null) {
                                if (recordingPlayer.isPlaying()) {
                                    try {
                                        recordingPlayer.pause();
                                        play_recording_view.pause();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    recordingPlayer.start();
                                    play_recording_view.play();
                                }
                            }
                        }
                    });
                    if (recordingPlayer != null) {
                        // Returns the recording button to its paused icon when playback ends.
                        recordingPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                play_recording_view.pause();
                            }
                        });
                    }
                } else {
                    tv_topic.setVisibility(View.VISIBLE);
                    ll_con.setVisibility(View.GONE);
                }


            }
            if (msg.what == 1002) {
                // Sent when the parsed result had no sentences.
                ToastUtils.showShortToast("评测失败！");
            }

            // Returning false lets Handler's own handleMessage run as well; that method is the
            // default one here.
            return false;
        }
    });
}
