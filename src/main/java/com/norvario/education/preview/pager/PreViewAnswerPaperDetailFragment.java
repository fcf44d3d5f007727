/*
 * Shows one question of a preview answer paper inside a pager and collects the student's answer to
 * it. The answer can be given through choice buttons, a free-text box, per-blank inputs, answer
 * images from the album, handwriting pad, whiteboard or formula keyboard, and recorded audio
 * slots. The arguments from newInstance pick either a standalone question or, when the
 * sub-position is zero or more, one entry of a question group. getTopicTypes shows the widgets
 * that fit the answer type, and showAnswerToView restores the saved Result into them. Each edit
 * updates the Result or posts a StudentAnswerEvent, and sets isModify. Navigation runs through the
 * presenter, whose callbacks post the jump event once saving succeeds.
 */
package com.norvario.education.preview.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.tianshaokai.mathkeyboard.KeyboardFragment;
import com.umeng.analytics.MobclickAgent;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;
import com.norvario.education.R;
import com.norvario.education.entity.AudioBean;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.mvp.BaseMVPFragment;
import com.norvario.education.presenter.IPreViewAnswerPaperDetailPresenter;
import com.norvario.education.presenter.contract.IPreViewAnswerPaperDetailContact;
import com.norvario.education.preview.adapter.PreViewAnswerPaperImgAdapter;
import com.norvario.education.preview.adapter.PreViewAudioAdapter;
import com.norvario.education.preview.adapter.PreViewMultiSpaceAdapter;
import com.norvario.education.preview.board.HandwritingBoard;
import com.norvario.education.preview.mission.movepicture.PictureDecoration;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.GzipUtil;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.JsonUtil;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.SoundRecordDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * View side of the answer-page contract. The presenter built in createPresenter calls back into
 * the onXxx methods below, and the getters hand it the question and answer data. Several callbacks
 * arrive off the main thread, which is why they hop through runOnUiThread.
 */
public class PreViewAnswerPaperDetailFragment extends BaseMVPFragment<IPreViewAnswerPaperDetailPresenter>
        implements IPreViewAnswerPaperDetailContact.View {

    /**
     * Request code passed to the album picker's forResult and matched in onActivityResult to pick
     * up the chosen image paths.
     */
    private static final int KEY_TAKE_PHOTO = 12345;
    /**
     * Cap on answer images. Every add path (album, pen, whiteboard, formula) proceeds only while
     * dragImages.size() is below this, so a tenth image is refused with a toast.
     */
    private static final int PICTURE_AVIABLE_ADD_NUMBER = 9;
    /**
     * Bundle keys written by newInstance and read back in initData. KEY_SMALL carries this
     * question's index in the whole paper and KEY_SIZE the total count, and btn_next and btn_pre
     * compare the two.
     */
    private static final String KEY_POSITION = "POSITION";
    private static final String KEY_SUB_POSITION = "SUB_POSITION";
    private static final String KEY_SIZE = "size";
    private static final String EXAM_BEAN = "examBean";
    private static final String EXAM_RESULT = "examResult";
    private static final String KEY_SMALL = "KEY_SMALL";
    private static final String KEY_DURATION = "KEY_DURATION";
    private static final String KEY_DURATION_STUDENT = "KEY_DURATION_STUDENT";
    /**
     * Static, so one value is shared by every instance of this fragment. playOrPause sets it to
     * "pause" on each tap.
     */
    public static String which = "";
    /**
     * Views bound by ButterKnife from the layout returned by provideContentViewId. Most of them
     * start hidden via initView and are shown per answer type in getTopicTypes.
     */
    @BindView(R.id.pic_recycler)
    RecyclerView pic_recycler;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.ll_audio_show)
    LinearLayout ll_audio_show;
    @BindView(R.id.btn_audio)
    LinearLayout btn_audio;
    @BindView(R.id.ll_pic)
    LinearLayout ll_pic;
    @BindView(R.id.rb_pen)
    RadioButton mRbPen;
    @BindView(R.id.rb_album)
    RadioButton mRbAlbum;
    @BindView(R.id.rb_broad)
    RadioButton mRbBroad;
    @BindView(R.id.ll_multi_space_answer)
    LinearLayout ll_multi_space_answer;
    @BindView(R.id.rv_multi_space_answer)
    RecyclerView rv_multi_space_answer;
    @BindView(R.id.ll_text_show)
    LinearLayout ll_text_show;
    @BindView(R.id.ll_my_previous_answer)
    LinearLayout ll_my_previous_answer;
    @BindView(R.id.delete_answer_text)
    TextView deleteAnswerText;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_paper_title)
    ImageView tv_paper_title;
    @BindView(R.id.ll_paper_title)
    LinearLayout ll_paper_title;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.totalTime)
    TextView totalTime;
    @BindView(R.id.start_time)
    TextView tvStartTime;
    @BindView(R.id.answer_text)
    EditText answer_text;
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    @BindView(R.id.ll_web_sub)
    LinearLayout mLlWebSub;
    @BindView(R.id.ll_select_multi)
    LinearLayout mLlSelectMulti;
    @BindView(R.id.rg_select_judge)
    RadioGroup mRgSelectJudge;
    @BindView(R.id.hs_select)
    HorizontalScrollView hsSelect;
    @BindView(R.id.rg_select)
    RadioGroup mRgSelect;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.rg_subjective)
    RadioGroup mRgSubjective;
    @BindView(R.id.hs_subject)
    HorizontalScrollView hs_subject;
    @BindView(R.id.rv_audio)
    RecyclerView rv_audio;
    /**
     * Single-choice options A to H. getTopicTypes shows the first N by option count, and
     * initRadioGroup maps a checked button to an answer string such as "<p>A</p>".
     */
    @BindView(R.id.rb_a)
    RadioButton mRbA;
    @BindView(R.id.rb_b)
    RadioButton mRbB;
    @BindView(R.id.rb_c)
    RadioButton mRbC;
    @BindView(R.id.rb_d)
    RadioButton mRbD;
    @BindView(R.id.rb_e)
    RadioButton mRbE;
    @BindView(R.id.rb_f)
    RadioButton mRbF;
    @BindView(R.id.rb_g)
    RadioButton mRbG;
    @BindView(R.id.rb_h)
    RadioButton mRbH;
    @BindView(R.id.ll_big)
    LinearLayout ll_big;
    @BindView(R.id.btn_pre)
    Button btn_pre;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.rb_false)
    RadioButton mRbFalse;
    @BindView(R.id.rb_right)
    RadioButton mRbRight;
    /**
     * Multiple-choice boxes A to H. They share one listener in initRadioGroup, and getMultSelect
     * reads them in letter order to build the answer.
     */
    @BindView(R.id.cb_A)
    CheckBox mCbA;
    @BindView(R.id.cb_B)
    CheckBox mCbB;
    @BindView(R.id.cb_C)
    CheckBox mCbC;
    @BindView(R.id.cb_D)
    CheckBox mCbD;
    @BindView(R.id.cb_E)
    CheckBox mCbE;
    @BindView(R.id.cb_F)
    CheckBox mCbF;
    @BindView(R.id.cb_G)
    CheckBox mCbG;
    @BindView(R.id.cb_H)
    CheckBox mCbH;
    @BindView(R.id.rb_latex)
    RadioButton rb_latex;
    @BindView(R.id.rb_text)
    RadioButton mRbText;
    @BindView(R.id.hs_select_multi)
    HorizontalScrollView hsSelectMulti;
    /**
     * Total number of questions in the paper; the last valid index is mResultSize - 1.
     */
    private int mResultSize;
    /**
     * Question data. Standalone questions read getExamQuestion(), while sub-questions read
     * getTestPaperExamGroup().get(mSubPos).getGroupExamInfo(), so every lookup below branches on
     * mSubPos.
     */
    private SectionExam mSectionExamListBean;
    /**
     * Answer record for this question. Listeners write into it directly, and the same object is
     * passed to the presenter when saving, so its fields must stay in step with what the widgets
     * show.
     */
    private Result SingleResult;
    /**
     * Pager position, sent in every StudentAnswerEvent together with mSubPos so that receivers can
     * tell which page the event came from.
     */
    private int mPosition;
    /**
     * How the next save was started: "S01" by the next button, "S02" by the previous button, "S03"
     * by a jump event. onSaveSuccess reads it to compute jumpNumber.
     */
    private String strSwitch = "";
    /**
     * 学生已经作答的历史答案
     */
    private String answerText;
    /**
     * 用来存储学生作答的答案图片
     */
    private ArrayList<PreviewDiscussPictureMsg> dragImages;
    /**
     * recycler 适配器
     */
    private PreViewAnswerPaperImgAdapter postArticleImgAdapter;
    /**
     * 填空题多空适配器
     */
    private PreViewMultiSpaceAdapter multiSpaceAdapter;
    /**
     * 当前题目在试卷中的位置
     */
    private int currentSelectPostion;
    /**
     * Answer-type code captured by getTopicTypes (A01 to A04, A07 or other) and returned to the
     * presenter through getAnswerType.
     */
    private String answerType;
    /**
     * Request code for the HandwritingBoard activity. Its result carries ppUrl, ppData, compress
     * and deviceType extras.
     */
    private static final int REQUEST_CODE_PP = 12;
    /**
     * Kept as a field so the send callback can read getSketchData() from the same board instance
     * and cache it in the host activity.
     */
    private WhiteBoardFragment whiteBoardFragment;
    private String whiteBroadPath;
    /**
     * -1 means a standalone question. Values of zero or more index the group entry for a
     * sub-question.
     */
    private int mSubPos = -1;
    private String originImageStr = "";
    /**
     * Target index of the pending navigation. onSaveSuccess computes it, and it is also handed to
     * the presenter's upload and save calls.
     */
    private int jumpNumber;
    /**
     * One string per blank of an auto-scored fill-in question. The adapter holds this same list
     * instance, so changes made with set() show after notifyDataSetChanged.
     */
    private List<String> editTexts = new ArrayList<>();
    /**
     * One AudioBean per recording slot, sized by option count in getTopicTypes. Index i here
     * matches row i of audioAdapter and piece i of the saved Mp3PathPack.
     */
    private List<AudioBean> audioList = new ArrayList<>();
    private String mp3Addr = "";
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Stays false while getTopicTypes and showAnswerToView restore saved answers, so the check
     * listeners do not report restored state as a new answer. It is set to true at the end of
     * getTopicTypes.
     */
    private boolean currentInitState = false;
    /**
     * Result code the big-image viewer returns when its image list changed. It is paired with
     * REQUEST_CODE_MAIN in onActivityResult.
     */
    private int RESULT_CODE_VIEW_IMG = 11;
    private int REQUEST_CODE_MAIN = 10;
    private PreViewAudioAdapter audioAdapter;
    /**
     * Question index requested by a 6006 jump event. onSaveSuccess copies it into jumpNumber when
     * strSwitch is "S03".
     */
    private int jumNum;
    /**
     * 作答数据是否发生了变化
     */
    private boolean isModify = false;
    /**
     * Timing values taken from the arguments and refreshed by the 6006 and 7003 events. They are
     * passed unchanged to every presenter upload, save and countdown call.
     */
    private long durationStart = 0;
    private String durationStudent;
    /**
     * 判断是点击下一题还是结束考试还是题号跳转
     */
    private String strFinish = "S03";
    /**
     * 判断当前的作答页面是否还有网络操作正在进行 true正在进行中  false没有网络操作
     */
    private boolean isOperation = false;
    /**
     * Rebuilt on each onUpdateAdapter. It holds one object per uploaded pen image with ppUrl,
     * gzip-compressed and raw ppData, and deviceType, and it is stored in SingleResult and posted
     * with event 2305.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Rebuilt alongside jsonArray. It holds only ppUrl and the gzip-compressed ppData, and goes to
     * saveExamAnswer.
     */
    private JSONArray answerJsonArray;
    /**
     * deviceType of the last pen image found in onUpdateAdapter. It is passed to saveExamAnswer.
     */
    private int deviceType;
    private int deviceTypeText;
    /**
     * Two players run here: mPlayer plays the student's recordings, and mediaPlayer plays the
     * audio in the question stem. Starting one pauses the other.
     */
    private MediaPlayer mPlayer;
    private MediaPlayer mediaPlayer;
    /**
     * Formats milliseconds as minutes and seconds, so 75000 gives "01:15". The minutes field wraps
     * after an hour, so 3725000 gives "02:05".
     */
    private SimpleDateFormat time = new SimpleDateFormat("mm:ss");
    {
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Tap counter bumped in playOrPause; it goes back to 2 once it reaches 1000.
     */
    private int flag = 0;


    /**
     * 使用Fragment的最佳方式
     *
     * @param mSize
     * @return
     */
    public static PreViewAnswerPaperDetailFragment newInstance(SectionExam mSectionExamListBean,
                                                               Result SingleResult, int position,
                                                               int mSubPos, int mSize, int currentSelectPostion, long durationStart, String durationStudent) {
        // All inputs go into the arguments bundle so the framework can recreate the fragment. This
        // is why SectionExam and Result must be Serializable for putSerializable.
        PreViewAnswerPaperDetailFragment fragment = new PreViewAnswerPaperDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXAM_BEAN, mSectionExamListBean);
        bundle.putSerializable(EXAM_RESULT, SingleResult);
        bundle.putInt(KEY_POSITION, position);
        bundle.putInt(KEY_SUB_POSITION, mSubPos);
        bundle.putInt(KEY_SIZE, mSize);
        bundle.putInt(KEY_SMALL, currentSelectPostion);
        bundle.putLong(KEY_DURATION, durationStart);
        bundle.putString(KEY_DURATION_STUDENT, durationStudent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected IPreViewAnswerPaperDetailPresenter createPresenter() {
        // The presenter keeps this view and reports uploads, rotation and saving back through the
        // contract callbacks.
        return new IPreViewAnswerPaperDetailPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_answer_papers_detail;
    }

    /**
     * Left empty: all setup happens in initView and initData.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void initView(View view) {
        // Registers with EventBus so that refreshData receives jump, finish and pause events.
        // onDestroy unregisters it.
        registerEventBus(this);
        // The picture list is created here and the same instance is given to the adapter. initView
        // must therefore run before initData, whose restore code adds to it.
        dragImages = new ArrayList<>();
        postArticleImgAdapter = new PreViewAnswerPaperImgAdapter(getActivity(), dragImages);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pic_recycler.setLayoutManager(manager);
        pic_recycler.setAdapter(postArticleImgAdapter);
        // PictureDecoration spaces the items of the horizontal answer-image strip.
        pic_recycler.addItemDecoration(new PictureDecoration(getActivity()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        multiSpaceAdapter = new PreViewMultiSpaceAdapter(editTexts);
        rv_multi_space_answer.setLayoutManager(linearLayoutManager);
        rv_multi_space_answer.setAdapter(multiSpaceAdapter);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        audioAdapter = new PreViewAudioAdapter(getActivity(), audioList);
        rv_audio.setLayoutManager(linearLayoutManager1);
        rv_audio.setAdapter(audioAdapter);
        // Every type-specific row starts hidden, and getTopicTypes shows only the ones the answer
        // type needs.
        hs_subject.setVisibility(View.GONE);
        hsSelect.setVisibility(View.GONE);
        mRgSelectJudge.setVisibility(View.GONE);
        hsSelectMulti.setVisibility(View.GONE);
        btn_audio.setVisibility(View.GONE);
        ll_multi_space_answer.setVisibility(View.GONE);
    }

    /**
     * Drives the progress refresh of the question audio. quit removes its callbacks.
     */
    public Handler handler = new Handler();
    /**
     * Refresh loop for the question audio bar. Each run sets the play or pause icon, both time
     * labels and the seek position from mediaPlayer, then schedules itself again. It needs
     * mediaPlayer to exist, which setMusicPlay ensures before playOrPause posts it.
     */
    public Runnable runnable = new Runnable() {
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_play_green));
            } else {
                tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_pause_green));
            }
            totalTime.setText(time.format(mediaPlayer.getDuration()));
            tvStartTime.setText(time.format(mediaPlayer.getCurrentPosition()));
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            // The listener is installed again on every tick. Only drags made by the user
            // (fromUser) seek the player, so the progress update done by the loop itself never
            // seeks.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser) {
                        mediaPlayer.seekTo(bar.getProgress());
                    }
                }

                public void onStartTrackingTouch(SeekBar bar) {

                }

                public void onStopTrackingTouch(SeekBar bar) {

                }
            });
            // Runs again in 100 ms, so the bar updates about ten times a second until quit removes
            // the callback.
            handler.postDelayed(runnable, 100);
        }
    };

    @Override
    public void initData() {
        // Arguments must be read before getTopicTypes runs, because it branches on mSubPos and
        // reads mSectionExamListBean and SingleResult.
        durationStudent = getArguments().getString(KEY_DURATION_STUDENT);
        durationStart = getArguments().getLong(KEY_DURATION);
        mResultSize = getArguments().getInt(KEY_SIZE);
        mSectionExamListBean = (SectionExam) getArguments().getSerializable(EXAM_BEAN);
        mPosition = getArguments().getInt(KEY_POSITION);
        mSubPos = getArguments().getInt(KEY_SUB_POSITION);
        SingleResult = (Result) getArguments().getSerializable(EXAM_RESULT);
        currentSelectPostion = getArguments().getInt(KEY_SMALL, 0);

        // Builds the answer widgets and restores saved answers. This happens before the text
        // watcher below is attached, so restoring text into answer_text does not fire it.
        getTopicTypes();
        // 1024 is also the limit that tv_count counts down from.
        Utils.setEditTextInhibitInputSpeChat(answer_text, 1024);
        answer_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtil.isNotEmpty(answer_text.getText().toString())) {
                    deleteAnswerText.setVisibility(View.VISIBLE);
                } else {
                    deleteAnswerText.setVisibility(View.GONE);
                    if (EmptyUtils.isEmpty(dragImages)) {
                        EventBus.getDefault().post(new StudentAnswerEvent(7007, mPosition, mSubPos, "", ""));
                    }
                }
                // Remaining characters shown to the student. With 1000 characters typed this reads
                // "限24个字符".
                tv_count.setText("限" + (1024 - answer_text.getText().toString().length()) + "个字符");
                answerText = answer_text.getText().toString();
                EventBus.getDefault().post(new StudentAnswerEvent(2304, mPosition, mSubPos, answer_text.getText().toString()));
                isModify = true;
            }
        });
        // Restored text did not pass through the watcher, so the remaining-count label is filled
        // here once.
        if (StringUtil.isNotEmpty(answer_text.getText().toString())) {
            deleteAnswerText.setVisibility(View.VISIBLE);
            tv_count.setText("限" + (1024 - answer_text.getText().toString().length()) + "个字符");
        }

    }

    @Override
    public void initListener() {
        // Callbacks from the picture strip. Every path except the upload retry first checks
        // isOperation, so images cannot be changed while an upload runs.
        postArticleImgAdapter.setOnClickListener(new PreViewAnswerPaperImgAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                } else {
                    viewPluImg(position);
                }
            }

            @Override
            public void onDelete(int position) {
                CollectDialog dialog = new CollectDialog(getActivity());
                dialog.setTitle("提示").setMessage("要删除这张照片吗?")
                        .setPositive("确定").setNegtive("取消")
                        .setSingle(false).setError(false)
                        .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                if (isOperation) {
                                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                                } else {
                                    // Removes the image at the tapped index after confirmation. If
                                    // the strip and the text box are then both empty, the strip is
                                    // hidden and event 7007 is posted.
                                    dragImages.remove(position);
                                    postArticleImgAdapter.notifyDataSetChanged();
                                    isModify = true;
                                    if (EmptyUtils.isEmpty(dragImages) && StringUtil.isEmpty(answer_text.getText().toString())) {
                                        ll_pic.setVisibility(View.GONE);
                                        EventBus.getDefault().post(new StudentAnswerEvent(7007, mPosition, mSubPos, "", ""));
                                    }
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
            }

            //长按事件暂时不做
            @Override
            public void onLongClick(PreViewAnswerPaperImgAdapter.MyViewHolder holder, int position) {
            }

            @Override
            public void onRotate(int position) {
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                } else {
                    // Rotation runs in the presenter, and the rotated file comes back through
                    // onRotateSuccess at the same index.
                    mPresenter.getRotate(dragImages, position);
                }
            }

            @Override
            public void onUploadPic(int position) {
                // Single-image retry. isOperation is set before the presenter starts, which blocks
                // other actions. It is cleared only when the presenter reports onUpload(false) or
                // onAudioUpload(false).
                isOperation = true;
                // Resets the progress to 0 and switches the row into upload mode.
                // onPicSingleProgress then fills in percentages, and onUpdatePicSingleSuccess or
                // onUpdatePicSingleFailure finishes the row.
                dragImages.get(position).setDownloadProgress(0);
                postArticleImgAdapter.updateUpload(true, true, position);
                postArticleImgAdapter.notifyDataSetChanged();
                mPresenter.getUploadPolicyPicSinge(dragImages.get(position).getPictureUrl(), position, dragImages.get(position).getPicName());
            }

        });

        audioAdapter.setOnClickListener(new PreViewAudioAdapter.OnClickListener() {
            @Override
            public void onNoAudio(int position) {
                // Posts 6003 and stops both players, so nothing plays while the microphone
                // records.
                EventBus.getDefault().post(new StudentAnswerEvent(6003, mPosition, mSubPos, ""));
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                for (int i = 0; i < audioList.size(); i++) {
                    audioList.get(i).setPaly(false);
                }
                audioAdapter.notifyDataSetChanged();
                // The recording goes to a fixed folder under external storage, named by the
                // current time in milliseconds plus ".mp3". The folder is created first so the
                // recorder has somewhere to write.
                String recordDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例应用//AudioRecord/";
                String mp3Name = recordDir + System.currentTimeMillis() + ".mp3";
                File dirFile = new File(recordDir);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                SoundRecordDialog dialog = new SoundRecordDialog();
                dialog.initDialog(getActivity(), mp3Name, new SoundRecordDialog.onRecordComplete() {
                    @Override
                    public void onRecordComplete(int audioNum) {
                        // If an upload is running when recording ends, the file stays on disk but
                        // is not attached to the slot.
                        if (isOperation) {
                            ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                        } else {
                            isModify = true;
                            // Stores the local path and clears httpUrl, so the slot counts as not
                            // yet uploaded until the presenter uploads it.
                            audioList.get(position).setUrl(mp3Name);
                            audioList.get(position).setHttpUrl("");
                            // Throwaway player used only to read the length of the new recording.
                            // Its prepared listener formats the duration with TimeUtils into the
                            // slot and releases the player. The local name shadows the mediaPlayer
                            // field.
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                mediaPlayer.setDataSource(mp3Name);
                                mediaPlayer.prepare();
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        if (mediaPlayer.getDuration() != 0) {
                                            audioList.get(position).setTotal(TimeUtils.timeParse(mediaPlayer.getDuration()) + "");
                                            mediaPlayer.release();
                                            audioAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                            audioAdapter.notifyDataSetChanged();

                            for (int i = 0; i < audioList.size(); i++) {
                                LogUtils.files("录音列表：" + audioList.get(i).getUrl());
                            }
                        }

                    }
                }).show();
            }

            @Override
            public void onUpload(int a) {
                audioList.get(a).setDownloadProgress(0);
                audioAdapter.updateUpload(true);
                audioAdapter.notifyDataSetChanged();
                mPresenter.getUploadPolicyAudio(audioList.get(a).getUrl(), a);
            }

            @Override
            public void onError(int a) {
                CollectDialog dialog = new CollectDialog(getActivity());
                dialog.setTitle("示例应用提示").setMessage("要删除这条录音吗?")
                        .setPositive("确定").setNegtive("取消")
                        .setSingle(false).setError(false)
                        .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                if (isOperation) {
                                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                                } else {
                                    isModify = true;
                                    // The slot is emptied rather than removed, so the number of
                                    // slots and their indices stay the same.
                                    audioList.get(a).setUrl("");
                                    audioList.get(a).setHttpUrl("");
                                    audioList.get(a).setTotal("");
                                    audioAdapter.notifyDataSetChanged();
                                    // If no slot still has a path after the delete, event 2306 is
                                    // posted empty and the Result's audio fields are cleared, so
                                    // the question no longer counts as answered by audio.
                                    List<String> stringList = new ArrayList<>();
                                    for (int i = 0; i < audioList.size(); i++) {
                                        if (StringUtil.isNotEmpty(audioList.get(i).getUrl())) {
                                            stringList.add(audioList.get(i).getUrl());
                                        }
                                    }
                                    if (EmptyUtils.isEmpty(stringList)) {
                                        EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, "", ""));
                                        SingleResult.setMp3PathPack("");
                                        SingleResult.setMp3Path("");
                                        SingleResult.setHaveMp3(false);
                                        SingleResult.setIsAnswer(false);
                                    }
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
            }


            @Override
            public void onPlay(int position) {

                // Posts 6003 and pauses the question audio, so only one player is heard at a time.
                EventBus.getDefault().post(new StudentAnswerEvent(6003, mPosition, mSubPos, ""));
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }

                // When the slot is already flagged as playing, the existing mPlayer is paused or
                // resumed without reloading, and the flag follows the new state.
                if (audioList.get(position).isPaly()) {
                    //播放状态下
                    if (mPlayer != null) {
                        if (mPlayer.isPlaying()) {
                            mPlayer.pause();
                            audioList.get(position).setPaly(false);
                        } else {
                            mPlayer.start();
                            audioList.get(position).setPaly(true);
                        }
                        audioAdapter.notifyDataSetChanged();
                    }
                } else {
                    //非播放状态下
                    for (int i = 0; i < audioList.size(); i++) {
                        audioList.get(i).setPaly(false);
                    }
                    audioList.get(position).setPaly(true);
                    if (mPlayer != null) {
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = null;
                    }
                    mPlayer = new MediaPlayer();
                    try {
                        mPlayer.setDataSource(audioList.get(position).getUrl());
                        mPlayer.prepare();
                        mPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // When playback ends, the slot's flag is cleared so its row shows the play
                    // state again.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            audioList.get(position).setPaly(false);
                            audioAdapter.notifyDataSetChanged();
                        }
                    });
                    audioAdapter.notifyDataSetChanged();
                }


            }
        });
        // Row taps on the per-blank list; only the clear button of a row acts.
        rv_multi_space_answer.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.delete_answer_text) {
                    new MaterialDialog.Builder(getActivity())
                            .title("提示")
                            .content("确定清空文字答案吗？")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (isOperation) {
                                        ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                                    } else {
                                        isModify = true;
                                        // Empties the tapped blank after confirmation. It then
                                        // rebuilds and posts the combined answer in the same way
                                        // as getEditTextChange, or posts 3309 empty when every
                                        // blank is now empty.
                                        editTexts.set(position, "");
                                        List<String> stringList = new ArrayList<>();
                                        for (int i = 0; i < editTexts.size(); i++) {
                                            if (StringUtil.isNotEmpty(editTexts.get(i))) {
                                                stringList.add(editTexts.get(i));
                                            }
                                        }
                                        if (EmptyUtils.isEmpty(stringList)) {
                                            EventBus.getDefault().post(new StudentAnswerEvent(3309, mPosition, mSubPos, "", ""));
                                        } else {
                                            String stringAnswer = "";
                                            String stringSave = "";
                                            for (int i = 0; i < editTexts.size(); i++) {
                                                editTexts.set(i, editTexts.get(i));
                                                stringAnswer = stringAnswer + editTexts.get(i) + "|||";
                                                stringSave = stringSave + editTexts.get(i) + ",";
                                            }
                                            answerText = stringAnswer;
                                            answer_text.setText(answerText.substring(0, answerText.length() - 3));
                                            EventBus.getDefault().post(new StudentAnswerEvent(3309, mPosition, mSubPos, stringAnswer.substring(0, stringAnswer.length() - 3), stringSave.substring(0, stringSave.length() - 1)));
                                        }
                                        multiSpaceAdapter.notifyDataSetChanged();
                                    }
                                }
                            }).show();
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        multiSpaceAdapter.setOnTextChangeListener(new PreViewMultiSpaceAdapter.OnTextChangedListener() {
            @Override
            public void onResult(String par, int position) {
                // Typing in blank N writes slot N of editTexts, then the combined answer is
                // published again.
                editTexts.set(position, par);
                getEditTextChange();

            }
        });
    }

    /**
     * 点击图片查看大图页面
     *
     * @param position
     */
    private void viewPluImg(int position) {
        // Opens the big-image viewer with the whole list and the tapped index. If the viewer
        // returns RESULT_CODE_VIEW_IMG, onActivityResult replaces dragImages with the list it
        // sends back.
        Intent intent = new Intent(getActivity(), PreViewAnswerPaperImageActivity.class);
        intent.putExtra("dragImages", dragImages);
        intent.putExtra("position", position);
        intent.putExtra("mSubPos", mSubPos);
        startActivityForResult(intent, REQUEST_CODE_MAIN);
    }


    /**
     * 不同的答案类型在这里处理
     * <p>
     * 选择题分 A01:单选题    A02:多选题       A03:判断题
     */
    private void getTopicTypes() {
        // Sub-questions read the type, option count and scoring flag from the group entry at
        // mSubPos, and standalone questions read them from getExamQuestion(). The two switches
        // below apply the same layout rules to either source.
        if (mSubPos >= 0) {
            //大题下面的小题 子题
            answerType = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAnswerType();
            if (StringUtil.isNotEmpty(answerType)) {
                switch (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAnswerType()) {
                    case "A01"://选择题单选 A01 A02  A03
                        // Shows the first N option buttons, where N is the option count. With 3, A
                        // to C appear. With 8 or more, all eight appear. With 0 or less, none
                        // appear beyond the row itself.
                        hsSelect.setVisibility(View.VISIBLE);
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() == 1) {
                            mRbA.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() == 2) {
                            mRbA.setVisibility(View.VISIBLE);
                            mRbB.setVisibility(View.VISIBLE);
                        }

                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() == 3) {
                            mRbA.setVisibility(View.VISIBLE);
                            mRbB.setVisibility(View.VISIBLE);
                            mRbC.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() == 4) {
                            mRbA.setVisibility(View.VISIBLE);
                            mRbB.setVisibility(View.VISIBLE);
                            mRbC.setVisibility(View.VISIBLE);
                            mRbD.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() == 5) {
                            mRbA.setVisibility(View.VISIBLE);
                            mRbB.setVisibility(View.VISIBLE);
                            mRbC.setVisibility(View.VISIBLE);
                            mRbD.setVisibility(View.VISIBLE);
                            mRbE.setVisibility(View.VISIBLE);
                        }

                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() == 6) {
                            mRbA.setVisibility(View.VISIBLE);
                            mRbB.setVisibility(View.VISIBLE);
                            mRbC.setVisibility(View.VISIBLE);
                            mRbD.setVisibility(View.VISIBLE);
                            mRbE.setVisibility(View.VISIBLE);
                            mRbF.setVisibility(View.VISIBLE);

                        }
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() == 7) {
                            mRbA.setVisibility(View.VISIBLE);
                            mRbB.setVisibility(View.VISIBLE);
                            mRbC.setVisibility(View.VISIBLE);
                            mRbD.setVisibility(View.VISIBLE);
                            mRbE.setVisibility(View.VISIBLE);
                            mRbF.setVisibility(View.VISIBLE);
                            mRbG.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() >= 8) {
                            mRbA.setVisibility(View.VISIBLE);
                            mRbB.setVisibility(View.VISIBLE);
                            mRbC.setVisibility(View.VISIBLE);
                            mRbD.setVisibility(View.VISIBLE);
                            mRbE.setVisibility(View.VISIBLE);
                            mRbF.setVisibility(View.VISIBLE);
                            mRbG.setVisibility(View.VISIBLE);
                            mRbH.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "A02"://选择题多选 A01 A02  A03

                        // Same counting rule as single choice, applied to the checkboxes: a count
                        // of 5 shows A to E.
                        hsSelectMulti.setVisibility(View.VISIBLE);
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() == 1) {
                            mCbA.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() == 2) {
                            mCbA.setVisibility(View.VISIBLE);
                            mCbB.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() == 3) {
                            mCbA.setVisibility(View.VISIBLE);
                            mCbB.setVisibility(View.VISIBLE);
                            mCbC.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() == 4) {
                            mCbA.setVisibility(View.VISIBLE);
                            mCbB.setVisibility(View.VISIBLE);
                            mCbC.setVisibility(View.VISIBLE);
                            mCbD.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() == 5) {
                            mCbA.setVisibility(View.VISIBLE);
                            mCbB.setVisibility(View.VISIBLE);
                            mCbC.setVisibility(View.VISIBLE);
                            mCbD.setVisibility(View.VISIBLE);
                            mCbE.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() == 6) {
                            mCbA.setVisibility(View.VISIBLE);
                            mCbB.setVisibility(View.VISIBLE);
                            mCbC.setVisibility(View.VISIBLE);
                            mCbD.setVisibility(View.VISIBLE);
                            mCbE.setVisibility(View.VISIBLE);
                            mCbF.setVisibility(View.VISIBLE);

                        }
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() == 7) {
                            mCbA.setVisibility(View.VISIBLE);
                            mCbB.setVisibility(View.VISIBLE);
                            mCbC.setVisibility(View.VISIBLE);
                            mCbD.setVisibility(View.VISIBLE);
                            mCbE.setVisibility(View.VISIBLE);
                            mCbF.setVisibility(View.VISIBLE);
                            mCbG.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount() >= 8) {
                            mCbA.setVisibility(View.VISIBLE);
                            mCbB.setVisibility(View.VISIBLE);
                            mCbC.setVisibility(View.VISIBLE);
                            mCbD.setVisibility(View.VISIBLE);
                            mCbE.setVisibility(View.VISIBLE);
                            mCbF.setVisibility(View.VISIBLE);
                            mCbG.setVisibility(View.VISIBLE);
                            mCbH.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "A03"://选择题判断 A01 A02  A03
                        // A true/false question only needs the two-button group.
                        mRgSelectJudge.setVisibility(View.VISIBLE);
                        break;
                    case "A04"://填空题
                        // A04 with autoScoring "1" gets one input per blank, with the option count
                        // taken as the number of blanks, plus the audio button. Any other scoring
                        // value, or none, falls back to the plain text box with the
                        // previous-answer panel.
                        if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring())) {
                            if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring().equals("1")) {
                                ll_multi_space_answer.setVisibility(View.VISIBLE);
                                btn_audio.setVisibility(View.VISIBLE);
                                if (StringUtil.isNotEmpty(answerText)) {
                                    answer_text.setVisibility(View.VISIBLE);
                                    deleteAnswerText.setVisibility(View.VISIBLE);
                                    ll_text_show.setVisibility(View.VISIBLE);
                                }
                                int size = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount();
                                // Blanks are created only when the list is empty, so a second pass
                                // does not double them. showAnswerToView then overwrites them by
                                // index.
                                if (EmptyUtils.isEmpty(editTexts)) {
                                    for (int i = 0; i < size; i++) {
                                        editTexts.add("");
                                    }
                                    multiSpaceAdapter.setNewData(editTexts);
                                    multiSpaceAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ll_my_previous_answer.setVisibility(View.VISIBLE);
                                ll_text_show.setVisibility(View.VISIBLE);
                                hs_subject.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ll_my_previous_answer.setVisibility(View.VISIBLE);
                            ll_text_show.setVisibility(View.VISIBLE);
                            hs_subject.setVisibility(View.VISIBLE);
                        }
                        break;
                    // A07 gets one recording slot per option. Slots are created only when the list
                    // is empty, and their urls start empty so each one begins in the record state.
                    case "A07":
                        ll_audio_show.setVisibility(View.VISIBLE);
                        btn_audio.setVisibility(View.VISIBLE);
                        int size = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount();
                        if (EmptyUtils.isEmpty(audioList)) {
                            for (int i = 0; i < size; i++) {
                                AudioBean audioBean = new AudioBean();
                                audioBean.setUrl("");
                                audioBean.setHttpUrl("");
                                audioList.add(audioBean);
                            }
                            audioAdapter.notifyDataSetChanged();
                        }
                        break;
                    // Unknown types, like an empty type, get the free-text box and the
                    // previous-answer panel.
                    default:
                        ll_my_previous_answer.setVisibility(View.VISIBLE);
                        ll_text_show.setVisibility(View.VISIBLE);
                        hs_subject.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                ll_my_previous_answer.setVisibility(View.VISIBLE);
                ll_text_show.setVisibility(View.VISIBLE);
                hs_subject.setVisibility(View.VISIBLE);
            }
        } else {
            // Standalone question: the same layout rules, with values read from getExamQuestion().
            answerType = mSectionExamListBean.getExamQuestion().getAnswerType();
            if (StringUtil.isNotEmpty(answerType)) {
                LogUtils.files("作答页面类型：" + mSectionExamListBean.getExamQuestion().getAnswerType());
                //非大题下面的子题目
                switch (mSectionExamListBean.getExamQuestion().getAnswerType()) {
                    case "A01"://选择题单选 A01 A02  A03
                        hsSelect.setVisibility(View.VISIBLE);
                        if (mSectionExamListBean.getExamQuestion().getOptionCount() == 1) {
                            mRbA.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getExamQuestion().getOptionCount() == 2) {
                            mRbA.setVisibility(View.VISIBLE);
                            mRbB.setVisibility(View.VISIBLE);
                        }

                        if (mSectionExamListBean.getExamQuestion().getOptionCount() == 3) {
                            mRbA.setVisibility(View.VISIBLE);
                            mRbB.setVisibility(View.VISIBLE);
                            mRbC.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getExamQuestion().getOptionCount() == 4) {
                            mRbA.setVisibility(View.VISIBLE);
                            mRbB.setVisibility(View.VISIBLE);
                            mRbC.setVisibility(View.VISIBLE);
                            mRbD.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getExamQuestion().getOptionCount() == 5) {
                            mRbA.setVisibility(View.VISIBLE);
                            mRbB.setVisibility(View.VISIBLE);
                            mRbC.setVisibility(View.VISIBLE);
                            mRbD.setVisibility(View.VISIBLE);
                            mRbE.setVisibility(View.VISIBLE);
                        }

                        if (mSectionExamListBean.getExamQuestion().getOptionCount() == 6) {
                            mRbA.setVisibility(View.VISIBLE);
                            mRbB.setVisibility(View.VISIBLE);
                            mRbC.setVisibility(View.VISIBLE);
                            mRbD.setVisibility(View.VISIBLE);
                            mRbE.setVisibility(View.VISIBLE);
                            mRbF.setVisibility(View.VISIBLE);

                        }
                        if (mSectionExamListBean.getExamQuestion().getOptionCount() == 7) {
                            mRbA.setVisibility(View.VISIBLE);
                            mRbB.setVisibility(View.VISIBLE);
                            mRbC.setVisibility(View.VISIBLE);
                            mRbD.setVisibility(View.VISIBLE);
                            mRbE.setVisibility(View.VISIBLE);
                            mRbF.setVisibility(View.VISIBLE);
                            mRbG.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getExamQuestion().getOptionCount() >= 8) {
                            mRbA.setVisibility(View.VISIBLE);
                            mRbB.setVisibility(View.VISIBLE);
                            mRbC.setVisibility(View.VISIBLE);
                            mRbD.setVisibility(View.VISIBLE);
                            mRbE.setVisibility(View.VISIBLE);
                            mRbF.setVisibility(View.VISIBLE);
                            mRbG.setVisibility(View.VISIBLE);
                            mRbH.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "A02"://选择题多选 A01 A02  A03

                        hsSelectMulti.setVisibility(View.VISIBLE);
                        if (mSectionExamListBean.getExamQuestion().getOptionCount() == 1) {
                            mCbA.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getExamQuestion().getOptionCount() == 2) {
                            mCbA.setVisibility(View.VISIBLE);
                            mCbB.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getExamQuestion().getOptionCount() == 3) {
                            mCbA.setVisibility(View.VISIBLE);
                            mCbB.setVisibility(View.VISIBLE);
                            mCbC.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getExamQuestion().getOptionCount() == 4) {
                            mCbA.setVisibility(View.VISIBLE);
                            mCbB.setVisibility(View.VISIBLE);
                            mCbC.setVisibility(View.VISIBLE);
                            mCbD.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getExamQuestion().getOptionCount() == 5) {
                            mCbA.setVisibility(View.VISIBLE);
                            mCbB.setVisibility(View.VISIBLE);
                            mCbC.setVisibility(View.VISIBLE);
                            mCbD.setVisibility(View.VISIBLE);
                            mCbE.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getExamQuestion().getOptionCount() == 6) {
                            mCbA.setVisibility(View.VISIBLE);
                            mCbB.setVisibility(View.VISIBLE);
                            mCbC.setVisibility(View.VISIBLE);
                            mCbD.setVisibility(View.VISIBLE);
                            mCbE.setVisibility(View.VISIBLE);
                            mCbF.setVisibility(View.VISIBLE);

                        }
                        if (mSectionExamListBean.getExamQuestion().getOptionCount() == 7) {
                            mCbA.setVisibility(View.VISIBLE);
                            mCbB.setVisibility(View.VISIBLE);
                            mCbC.setVisibility(View.VISIBLE);
                            mCbD.setVisibility(View.VISIBLE);
                            mCbE.setVisibility(View.VISIBLE);
                            mCbF.setVisibility(View.VISIBLE);
                            mCbG.setVisibility(View.VISIBLE);
                        }
                        if (mSectionExamListBean.getExamQuestion().getOptionCount() >= 8) {
                            mCbA.setVisibility(View.VISIBLE);
                            mCbB.setVisibility(View.VISIBLE);
                            mCbC.setVisibility(View.VISIBLE);
                            mCbD.setVisibility(View.VISIBLE);
                            mCbE.setVisibility(View.VISIBLE);
                            mCbF.setVisibility(View.VISIBLE);
                            mCbG.setVisibility(View.VISIBLE);
                            mCbH.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "A03"://选择题判断 A01 A02  A03
                        mRgSelectJudge.setVisibility(View.VISIBLE);
                        break;
                    case "A04"://填空题
                        if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getAutoScoring())) {
                            if (mSectionExamListBean.getExamQuestion().getAutoScoring().equals("1")) {
                                ll_multi_space_answer.setVisibility(View.VISIBLE);
                                btn_audio.setVisibility(View.VISIBLE);
                                if (StringUtil.isNotEmpty(answerText)) {
                                    answer_text.setVisibility(View.VISIBLE);
                                    deleteAnswerText.setVisibility(View.VISIBLE);
                                    ll_text_show.setVisibility(View.VISIBLE);
                                }
                                // Number of blanks for a standalone auto-scored fill-in question.
                                int size = mSectionExamListBean.getExamQuestion().getOptionCount();
                                if (EmptyUtils.isEmpty(editTexts)) {
                                    for (int i = 0; i < size; i++) {
                                        editTexts.add("");
                                        multiSpaceAdapter.setNewData(editTexts);
                                        multiSpaceAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                ll_my_previous_answer.setVisibility(View.VISIBLE);
                                ll_text_show.setVisibility(View.VISIBLE);
                                hs_subject.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ll_my_previous_answer.setVisibility(View.VISIBLE);
                            ll_text_show.setVisibility(View.VISIBLE);
                            hs_subject.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "A07":
                        ll_audio_show.setVisibility(View.VISIBLE);
                        btn_audio.setVisibility(View.VISIBLE);
                        int size = mSectionExamListBean.getExamQuestion().getOptionCount();
                        if (EmptyUtils.isEmpty(audioList)) {
                            for (int i = 0; i < size; i++) {
                                AudioBean audioBean = new AudioBean();
                                audioBean.setUrl("");
                                audioBean.setHttpUrl("");
                                audioList.add(audioBean);
                            }
                            audioAdapter.notifyDataSetChanged();
                        }
                        break;

                    default:
                        ll_my_previous_answer.setVisibility(View.VISIBLE);
                        ll_text_show.setVisibility(View.VISIBLE);
                        hs_subject.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                ll_my_previous_answer.setVisibility(View.VISIBLE);
                ll_text_show.setVisibility(View.VISIBLE);
                hs_subject.setVisibility(View.VISIBLE);
            }
        }


        //子题目显示子题题干
        if (mSubPos >= 0) {
            // A sub-question also shows its own stem under the shared one. The shared stem is
            // drawn in onFragmentVisibleChange.
            String content = mSectionExamListBean.getTestPaperExamGroup()
                    .get(mSubPos).getGroupExamInfo().getTitle();
            mLlWebSub.removeAllViews();
            mLlWebSub.addView(HtmlStyle.getWebView(content, Utils.getContext()));
        }

        // Listeners are attached before the restore, so restored checks pass through them while
        // currentInitState is still false and are not reported. The flag is set to true only after
        // both steps.
        initRadioGroup();
        showAnswerToView();
        currentInitState = true;
    }

    /**
     * Copies the saved Result into the widgets: text or choices by answer type, then images, then
     * recordings. It relies on getTopicTypes having already sized editTexts and audioList.
     */
    private void showAnswerToView() {
        //显示已经作答的历史内容
        if (SingleResult != null) {

            // Text and choice answers are restored only when an answer string exists. Images and
            // audio are handled afterwards on their own flags.
            if (StringUtil.isNotEmpty(SingleResult.getAnswer())) {
                LogUtils.files("学生作答内容：" + SingleResult.getAnswer());
                if (mSubPos >= 0) {
                    if (StringUtil.isNotEmpty(mSectionExamListBean
                            .getTestPaperExamGroup()
                            .get(mSubPos).getGroupExamInfo()
                            .getAnswerType())) {
                        switch (mSectionExamListBean
                                .getTestPaperExamGroup()
                                .get(mSubPos).getGroupExamInfo()
                                .getAnswerType()) {
                            case "A01":
                                // Only an exact "<p>A</p>" through "<p>H</p>" checks a button. Any
                                // other string leaves the group unchecked.
                                switch (SingleResult.getAnswer()) {
                                    case "<p>A</p>":
                                        mRgSelect.check(mRbA.getId());
                                        break;
                                    case "<p>B</p>":
                                        mRgSelect.check(mRbB.getId());
                                        break;
                                    case "<p>C</p>":
                                        mRgSelect.check(mRbC.getId());
                                        break;
                                    case "<p>D</p>":
                                        mRgSelect.check(mRbD.getId());
                                        break;
                                    case "<p>E</p>":
                                        mRgSelect.check(mRbE.getId());
                                        break;
                                    case "<p>F</p>":
                                        mRgSelect.check(mRbF.getId());
                                        break;
                                    case "<p>G</p>":
                                        mRgSelect.check(mRbG.getId());
                                        break;
                                    case "<p>H</p>":
                                        mRgSelect.check(mRbH.getId());
                                        break;
                                }
                                break;
                            case "A02":
                                // After JsonUtil.filterHtmlTip, each letter present checks its
                                // box, so "<p>AC</p>" checks A and C.
                                String answer = JsonUtil.filterHtmlTip(SingleResult.getAnswer());
                                if (answer.contains("A")) {
                                    mCbA.setChecked(true);
                                }
                                if (answer.contains("B")) {
                                    mCbB.setChecked(true);
                                }
                                if (answer.contains("C")) {
                                    mCbC.setChecked(true);
                                }
                                if (answer.contains("D")) {
                                    mCbD.setChecked(true);
                                }
                                if (answer.contains("E")) {
                                    mCbE.setChecked(true);
                                }
                                if (answer.contains("F")) {
                                    mCbF.setChecked(true);
                                }
                                if (answer.contains("G")) {
                                    mCbG.setChecked(true);
                                }
                                if (answer.contains("H")) {
                                    mCbH.setChecked(true);
                                }
                                break;
                            case "A03":
                                // "<p>Y</p>" checks rb_right and "<p>N</p>" checks rb_false.
                                switch (SingleResult.getAnswer()) {
                                    case "<p>Y</p>":
                                        mRgSelectJudge.check(mRbRight.getId());
                                        break;
                                    case "<p>N</p>":
                                        mRgSelectJudge.check(mRbFalse.getId());
                                        break;
                                }
                                break;

                            case "A04":
                                // For auto-scored blanks, AnswerPack holds one value per blank,
                                // separated by commas: "x,,y" fills the blanks "x", "" and "y".
                                // String.split drops trailing empty pieces, so "x,," yields just
                                // "x". A comma typed in a blank adds pieces; those past the last
                                // blank are skipped.
                                if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring())) {
                                    if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring().equals("1")) {
                                        if (StringUtil.isNotEmpty(SingleResult.getAnswerPack())) {
                                            List<String> dataList = new ArrayList<>(Arrays.asList(SingleResult.getAnswerPack().split(",")));
                                            for (int i = 0; i < dataList.size() && i < editTexts.size(); i++) {
                                                editTexts.set(i, dataList.get(i));
                                                LogUtils.d("填空题2", dataList.get(i));
                                            }
                                        }
                                        multiSpaceAdapter.notifyDataSetChanged();
                                        deleteAnswerText.setVisibility(View.VISIBLE);
                                        // The text box shows the raw comma-separated pack.
                                        answer_text.setText(SingleResult.getAnswerPack());
                                        ll_text_show.setVisibility(View.VISIBLE);
                                    } else {
                                        deleteAnswerText.setVisibility(View.VISIBLE);
                                        answer_text.setText(SingleResult.getAnswer());
                                        ll_text_show.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    deleteAnswerText.setVisibility(View.VISIBLE);
                                    answer_text.setText(SingleResult.getAnswer());
                                    ll_text_show.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                deleteAnswerText.setVisibility(View.VISIBLE);
                                answer_text.setText(SingleResult.getAnswer());
                                ll_text_show.setVisibility(View.VISIBLE);
                                break;
                        }
                    } else {
                        deleteAnswerText.setVisibility(View.VISIBLE);
                        answer_text.setText(SingleResult.getAnswer());
                        ll_text_show.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Standalone question: the same restore rules, with the type taken from
                    // getExamQuestion().
                    if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getAnswerType())) {
                        switch (mSectionExamListBean.getExamQuestion()
                                .getAnswerType()) {
                            case "A01":
                                switch (SingleResult.getAnswer()) {
                                    case "<p>A</p>":
                                        mRgSelect.check(mRbA.getId());
                                        break;
                                    case "<p>B</p>":
                                        mRgSelect.check(mRbB.getId());
                                        break;
                                    case "<p>C</p>":
                                        mRgSelect.check(mRbC.getId());
                                        break;
                                    case "<p>D</p>":
                                        mRgSelect.check(mRbD.getId());
                                        break;
                                    case "<p>E</p>":
                                        mRgSelect.check(mRbE.getId());
                                        break;
                                    case "<p>F</p>":
                                        mRgSelect.check(mRbF.getId());
                                        break;
                                    case "<p>G</p>":
                                        mRgSelect.check(mRbG.getId());
                                        break;
                                    case "<p>H</p>":
                                        mRgSelect.check(mRbH.getId());
                                        break;
                                }
                                break;
                            case "A02":
                                String answer = JsonUtil.filterHtmlTip(SingleResult.getAnswer());
                                if (answer.contains("A")) {
                                    mCbA.setChecked(true);
                                }
                                if (answer.contains("B")) {
                                    mCbB.setChecked(true);
                                }
                                if (answer.contains("C")) {
                                    mCbC.setChecked(true);
                                }
                                if (answer.contains("D")) {
                                    mCbD.setChecked(true);
                                }
                                if (answer.contains("E")) {
                                    mCbE.setChecked(true);
                                }
                                if (answer.contains("F")) {
                                    mCbF.setChecked(true);
                                }
                                if (answer.contains("G")) {
                                    mCbG.setChecked(true);
                                }
                                if (answer.contains("H")) {
                                    mCbH.setChecked(true);
                                }
                                break;
                            case "A03":
                                switch (SingleResult.getAnswer()) {
                                    case "<p>Y</p>":
                                        mRgSelectJudge.check(mRbRight.getId());
                                        break;
                                    case "<p>N</p>":
                                        mRgSelectJudge.check(mRbFalse.getId());
                                        break;
                                }
                                break;
                            case "A04":
                                if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getAutoScoring())) {
                                    if (mSectionExamListBean.getExamQuestion().getAutoScoring().equals("1")) {
                                        if (StringUtil.isNotEmpty(SingleResult.getAnswerPack())) {
                                            // Same per-blank split as the sub-question case: piece
                                            // i goes into blank i.
                                            List<String> dataList = new ArrayList<>(Arrays.asList(SingleResult.getAnswerPack().split(",")));
                                            for (int i = 0; i < dataList.size() && i < editTexts.size(); i++) {
                                                editTexts.set(i, dataList.get(i));
                                                LogUtils.d("填空题1", dataList.get(i));
                                            }
                                        }
                                        multiSpaceAdapter.notifyDataSetChanged();
                                        deleteAnswerText.setVisibility(View.VISIBLE);
                                        answer_text.setText(SingleResult.getAnswerPack());
                                        ll_text_show.setVisibility(View.VISIBLE);
                                    } else {
                                        deleteAnswerText.setVisibility(View.VISIBLE);
                                        answer_text.setText(SingleResult.getAnswer());
                                        ll_text_show.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    deleteAnswerText.setVisibility(View.VISIBLE);
                                    answer_text.setText(SingleResult.getAnswer());
                                    ll_text_show.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                deleteAnswerText.setVisibility(View.VISIBLE);
                                answer_text.setText(SingleResult.getAnswer());
                                ll_text_show.setVisibility(View.VISIBLE);
                                break;
                        }
                    } else {
                        deleteAnswerText.setVisibility(View.VISIBLE);
                        answer_text.setText(SingleResult.getAnswer());
                        ll_text_show.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Image answers are restored only when the Result's pic flag is set and a path pack
            // exists.
            if (SingleResult.getPic()) {
                if (StringUtil.isNotEmpty(SingleResult.getmCurrentPathPack())) {
                    //设置图片的时候
                    List<String> mImages = new ArrayList<>(Arrays.asList(SingleResult.getmCurrentPathPack().split("、")));
                    List<String> httpList = HtmlStyle.getImg(SingleResult.getPicPath());
                    LogUtils.files("长度=" + (httpList.size() == mImages.size()));
                    deviceTypeText = 0;
                    byte[] compress = null;
                    for (int i = 0; i < mImages.size(); i++) {
                        PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
                        msg.setPictureType(1);
                        msg.setPictureUrl(mImages.get(i));
                        // The uploaded URL is kept wrapped in an img tag, which is the form
                        // onUpdateAdapter concatenates into the picture answer.
                        msg.setHttpUrl("<img src=\"" + httpList.get(i) + "\"/>");
                        msg.setFinishId(SingleResult.getFinishId() + "");
                        msg.setGroupId(SingleResult.getGroupId() + "");
                        String ppData = "";
                        // For pen images, the stored JSON array is searched for an entry whose
                        // ppUrl contains this image's URL. Its ppData, compress and deviceType are
                        // attached once the scan reaches the last entry and ppData is not empty.
                        if (SingleResult.isPaperPen()) {
                            msg.setPaperPen(true);
                            msg.setPaperPenType(SingleResult.getPaperPenType());
                            if (EmptyUtils.isNotEmpty(SingleResult.getJsonArray())) {
                                for (int j = 0; j < SingleResult.getJsonArray().size(); j++) {
                                    if (StringUtil.isNotEmpty(SingleResult.getJsonArray().getJSONObject(j).getString("ppUrl"))) {
                                        if (SingleResult.getJsonArray().getJSONObject(j).getString("ppUrl").contains(httpList.get(i))) {
                                            ppData = SingleResult.getJsonArray().getJSONObject(j).getString("ppData");
                                            compress = SingleResult.getJsonArray().getJSONObject(j).getBytes("compress");
                                            deviceTypeText = SingleResult.getJsonArray().getJSONObject(j).getInteger("deviceType");
                                        }
                                        if (j == SingleResult.getJsonArray().size() - 1 && StringUtil.isNotEmpty(ppData)) {
                                            msg.setPpData(ppData);
                                            msg.setCompress(compress);
                                            msg.setDeviceType(deviceTypeText);
                                        }
                                    }
                                }
                            }
                        }
                        dragImages.add(msg);
                        LogUtils.files("多个图片作答:" + mImages.get(i));
                    }
                    ll_pic.setVisibility(View.VISIBLE);
                    postArticleImgAdapter.notifyDataSetChanged();
                }
            }
            LogUtils.i("SingleResult.getmCurrentPathPack()", SingleResult.getmCurrentPathPack());

            // Recordings are restored only when the Result says audio exists and Mp3PathPack is
            // not empty.
            if (SingleResult.getHaveMp3()) {
                if (StringUtil.isNotEmpty(SingleResult.getMp3PathPack())) {
                    // Piece i of the comma-separated pack belongs to slot i, so audioList must
                    // already have at least as many slots, as created for A07 in getTopicTypes.
                    List<String> urlList = new ArrayList<>(Arrays.asList(SingleResult.getMp3PathPack().split(",")));
                    LogUtils.i("getMp3PathPack()" + SingleResult.getMp3PathPack());
                    for (int i = 0; i < urlList.size(); i++) {
                        // Pieces containing "http" are parsed by HtmlStyle.getAudio. Each URL
                        // found overwrites slot i, and a remote URL also gets the audio-tag HTML
                        // that is saved as httpUrl.
                        if (urlList.get(i).contains("http")) {
                            List<String> urlHttp = HtmlStyle.getAudio(urlList.get(i));
                            if (urlHttp != null) {
                                for (String url : urlHttp) {
                                    LogUtils.files("录音内容：" + url);
                                    audioList.get(i).setUrl(url);
                                    if (url.contains("http")) {
                                        audioList.get(i).setHttpUrl("<span><audio controls=\"controls\" <source=\"\" src=+\"" + url + "\"type=\"audio/mp3\">音频</span>");
                                    } else {
                                        audioList.get(i).setHttpUrl("");
                                    }
                                    try {
                                        // Temporary player used to read the duration. Its prepared
                                        // listener writes the formatted length into slot finalI
                                        // and releases itself.
                                        MediaPlayer mediaPlayer = new MediaPlayer();
                                        mediaPlayer.setDataSource(url);
                                        mediaPlayer.prepare();
                                        int finalI = i;
                                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mediaPlayer) {
                                                if (mediaPlayer.getDuration() != 0) {
                                                    audioList.get(finalI).setTotal(TimeUtils.timeParse(mediaPlayer.getDuration()) + "");
                                                    mediaPlayer.release();
                                                    audioAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                audioList.get(i).setUrl("");
                                audioList.get(i).setHttpUrl("");
                            }
                        } else {
                            // Any other piece is used as the slot's path as it stands, and gets
                            // the audio-tag HTML when it is not empty.
                            audioList.get(i).setUrl(urlList.get(i));
                            if (StringUtil.isNotEmpty(urlList.get(i))) {
                                audioList.get(i).setHttpUrl("<span><audio controls=\"controls\" <source=\"\" src=+\"" + urlList.get(i) + "\"type=\"audio/mp3\">音频</span>");
                            }
                        }

                    }
                    rv_audio.setVisibility(View.VISIBLE);
                    audioAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Joins the blanks into two forms and posts them with event 3309. For ["x", "", "y"], the
     * answer is "x||||||y" (joined by "|||") and the saved pack is "x,,y" (joined by commas). The
     * last 3 or 1 characters are cut off to drop the trailing separator.
     */
    private void getEditTextChange() {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < editTexts.size(); i++) {
            if (StringUtil.isNotEmpty(editTexts.get(i))) {
                stringList.add(editTexts.get(i));
            }
        }
        // When every blank is empty, 3309 is posted with empty strings and answer_text is left as
        // it is.
        if (EmptyUtils.isEmpty(stringList)) {
            EventBus.getDefault().post(new StudentAnswerEvent(3309, mPosition, mSubPos, "", ""));
        } else {
            String stringAnswer = "";
            String stringSave = "";
            for (int i = 0; i < editTexts.size(); i++) {
                editTexts.set(i, editTexts.get(i));
                stringAnswer = stringAnswer + editTexts.get(i) + "|||";
                stringSave = stringSave + editTexts.get(i) + ",";
            }
            answerText = stringAnswer;
            // The text box mirrors the "|||" form, which also fires the text watcher.
            answer_text.setText(answerText.substring(0, answerText.length() - 3));
            EventBus.getDefault().post(new StudentAnswerEvent(3309, mPosition, mSubPos, stringAnswer.substring(0, stringAnswer.length() - 3), stringSave.substring(0, stringSave.length() - 1)));
        }
    }

    /**
     * 初始化 选择 、判断、 问答题的选项切换
     */
    private void initRadioGroup() {

        //选择A01
        mRgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each option posts 3401 with its "<p>X</p>" string, writes it into the Result,
                // marks it answered and sets isModify. The first change seen while
                // currentInitState is false is swallowed and flips the flag instead, which is how
                // a restored check stays silent.
                switch (checkedId) {
                    case R.id.rb_a:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "<p>A</p>"));
                            SingleResult.setAnswer("<p>A</p>");
                            SingleResult.setIsAnswer(true);
                            isModify = true;
                        }
                        break;
                    case R.id.rb_b:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "<p>B</p>"));
                            SingleResult.setAnswer("<p>B</p>");
                            SingleResult.setIsAnswer(true);
                            isModify = true;
                        }
                        break;
                    case R.id.rb_c:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "<p>C</p>"));
                            SingleResult.setAnswer("<p>C</p>");
                            SingleResult.setIsAnswer(true);
                            isModify = true;
                        }
                        break;
                    case R.id.rb_d:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "<p>D</p>"));
                            SingleResult.setAnswer("<p>D</p>");
                            SingleResult.setIsAnswer(true);
                            isModify = true;
                        }

                        break;
                    case R.id.rb_e:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos,
                                    "<p>E</p>"));
                            SingleResult.setAnswer("<p>E</p>");
                            SingleResult.setIsAnswer(true);
                            isModify = true;
                        }
                        break;
                    case R.id.rb_f:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "<p>F</p>"));
                            SingleResult.setAnswer("<p>F</p>");
                            SingleResult.setIsAnswer(true);
                            isModify = true;
                        }
                        break;
                    case R.id.rb_g:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "<p>G</p>"));
                            SingleResult.setAnswer("<p>G</p>");
                            SingleResult.setIsAnswer(true);
                            isModify = true;
                        }
                        break;
                    case R.id.rb_h:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "<p>H</p>"));
                            SingleResult.setAnswer("<p>H</p>");
                            SingleResult.setIsAnswer(true);
                            isModify = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mRgSelectJudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // rb_false reports "<p>N</p>" and rb_right reports "<p>Y</p>", using the same
                // first-change rule as the single-choice group.
                switch (checkedId) {
                    case R.id.rb_false:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "<p>N</p>"));
                            SingleResult.setAnswer("<p>N</p>");
                            SingleResult.setIsAnswer(true);
                            isModify = true;
                        }
                        break;
                    case R.id.rb_right:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "<p>Y</p>"));
                            SingleResult.setAnswer("<p>Y</p>");
                            SingleResult.setIsAnswer(true);
                            isModify = true;
                        }
                        break;
                }
            }
        });


        //多选A02  A B C D E F G H
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //初始化完成后才上报作答
                if (currentInitState) {
                    // The three getMultSelect calls return the same string, because they all read
                    // the boxes as they are now.
                    EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, getMultSelect()));
                    SingleResult.setAnswer(getMultSelect());

                    // Unchecking the last box yields "<p></p>", which marks the Result as not
                    // answered while still saving that empty answer.
                    if (getMultSelect().equals("<p></p>")) {
                        SingleResult.setIsAnswer(false);
                    } else {
                        SingleResult.setIsAnswer(true);

                    }
                    isModify = true;
                }

            }
        };
        mCbA.setOnCheckedChangeListener(onCheckedChangeListener);
        mCbB.setOnCheckedChangeListener(onCheckedChangeListener);
        mCbC.setOnCheckedChangeListener(onCheckedChangeListener);
        mCbD.setOnCheckedChangeListener(onCheckedChangeListener);
        mCbE.setOnCheckedChangeListener(onCheckedChangeListener);
        mCbF.setOnCheckedChangeListener(onCheckedChangeListener);
        mCbG.setOnCheckedChangeListener(onCheckedChangeListener);
        mCbH.setOnCheckedChangeListener(onCheckedChangeListener);


    }

    /**
     * 获取多选的答案
     *
     * @return
     */
    private String getMultSelect() {
        // Letters are added in A-to-H order whatever the click order, then wrapped in a p tag.
        // With C and A checked the result is "<p>AC</p>"; with none checked it is "<p></p>".
        String multAnswer = "";
        if (mCbA.isChecked()) {
            multAnswer += "A";
        }
        if (mCbB.isChecked()) {
            multAnswer += "B";
        }
        if (mCbC.isChecked()) {
            multAnswer += "C";
        }
        if (mCbD.isChecked()) {
            multAnswer += "D";
        }
        if (mCbE.isChecked()) {
            multAnswer += "E";

        }
        if (mCbF.isChecked()) {
            multAnswer += "F";

        }
        if (mCbG.isChecked()) {
            multAnswer += "G";
        }
        if (mCbH.isChecked()) {
            multAnswer += "H";
        }
        multAnswer = "<p>" + multAnswer + "</p>";
        return multAnswer;
    }

    /**
     * Called as the pager page is shown or hidden. Showing rebuilds the question stem each time,
     * and hiding pauses the question audio.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            mLlWebContent.removeAllViews();
            // The check below uses the standalone question's type and title even when this page
            // shows a sub-question.
            String answerType = mSectionExamListBean.getExamQuestion().getAnswerType();
            if (StringUtil.isNotEmpty(answerType)) {
                // A stem with embedded mp3 audio on a non-A07 question is rendered as rich text
                // with the "音频" label removed. The full title is posted with event 5008, while the
                // other branches post an empty string.
                if (mSectionExamListBean.getExamQuestion().getTitle().contains("audio/mp3") && !answerType.equals("A07")) {
                    tv_content.setVisibility(View.VISIBLE);
                    mLlWebContent.setVisibility(View.GONE);
                    String content = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
                    if (StringUtil.isNotEmpty(content)) {
                        RichText.fromHtml(content).noImage(false).into(tv_content);
                    }
                    EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, mSectionExamListBean.getExamQuestion().getTitle()));
                    LogUtils.i("有数据");
                } else if (mSectionExamListBean.getExamQuestion().getTitle().contains("audio/mp3") && answerType.equals("A07")) {
                    tv_content.setVisibility(View.VISIBLE);
                    mLlWebContent.setVisibility(View.GONE);
                    EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, ""));
                    String content = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
                    if (StringUtil.isNotEmpty(content)) {
                        RichText.fromHtml(content).noImage(false).into(tv_content);
                    }
                    setMusicPlay(content);
                } else {
                    // A stem without audio goes into a WebView built by HtmlStyle; removeAllViews
                    // above keeps repeated visibility changes from stacking WebViews.
                    tv_content.setVisibility(View.GONE);
                    mLlWebContent.setVisibility(View.VISIBLE);
                    mLlWebContent.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getTitle(), Utils.getContext()));
                    EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, ""));
                    LogUtils.i("groupId" + mSectionExamListBean.getExamQuestion().getGroupId());
                }
            } else {
                tv_content.setVisibility(View.GONE);
                mLlWebContent.setVisibility(View.VISIBLE);
                mLlWebContent.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getTitle(), Utils.getContext()));
                EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, ""));
                LogUtils.i("groupId" + mSectionExamListBean.getExamQuestion().getGroupId());
            }

        } else {
            // When the page leaves view, the player bar is hidden, the question audio is paused
            // with its icon reset, and 5008 is posted empty.
            ll_paper_title.setVisibility(View.GONE);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
            }
            EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, ""));
        }
    }

    /**
     * Takes the src of the first audio element that Jsoup finds in the stem HTML, prepares
     * mediaPlayer synchronously, and sets the seek range and time labels from it. Any exception is
     * only printed, so the bar stays visible with whatever values it had.
     */
    private void setMusicPlay(String html) {
        ll_paper_title.setVisibility(View.VISIBLE);
        try {
            Elements audios = Jsoup.parse(html).select("audio");
            Log.e("mytag", audios.select("audio").attr("src"));

            String src = audios.select("audio").attr("src");

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(src);
                mediaPlayer.prepare();
                mediaPlayer.setLooping(false);
            } else {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(src);
                mediaPlayer.prepare();
                mediaPlayer.setLooping(false);
            }
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            seekBar.setMax(mediaPlayer.getDuration());
            totalTime.setText(time.format(mediaPlayer.getDuration()));
            tvStartTime.setText(time.format(mediaPlayer.getCurrentPosition()));
            // When playback ends, the icon goes back to the paused state. The refresh loop keeps
            // running until quit.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_pause_green));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops a playing recording and releases its player, releases the question player through quit,
     * then unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        quit();
        unregisterEventBus(this);
    }


    /**
     * Bottom toolbar, navigation and zoom buttons. Every action except rb_text's null-activity
     * check first refuses to act while isOperation is true.
     */
    @OnClick({R.id.rb_pen, R.id.rb_broad, R.id.delete_answer_text, R.id.btn_next, R.id.btn_pre, R.id.ll_big, R.id.tv_paper_title, R.id.rb_album, R.id.rb_latex, R.id.rb_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                } else {
                    // With mResultSize 10, index 9 is the last question, so next only shows a tip.
                    // Otherwise the direction is recorded and the presenter uploads and saves, and
                    // the callbacks below complete the move.
                    if (currentSelectPostion != mResultSize - 1) {
                        //保存数据
                        strSwitch = "S01";
                        strFinish = "S03";
                        mPresenter.getOssUploadPolicy(SingleResult, dragImages, getActivity(), jumpNumber, audioList, durationStart, durationStudent);
                    } else {
                        onShowTip("已经是最后一题了");
                    }
                }
                break;
            case R.id.btn_pre:
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                } else {
                    // Index 0 has no previous question. Otherwise strSwitch "S02" makes
                    // onSaveSuccess step back by one.
                    if (currentSelectPostion != 0) {
                        //保存数据
                        strSwitch = "S02";
                        strFinish = "S03";
                        mPresenter.getOssUploadPolicy(SingleResult, dragImages, getActivity(), jumpNumber, audioList, durationStart, durationStudent);
                    } else {
                        onShowTip("已经是第一题了");
                    }
                }

                break;
            case R.id.delete_answer_text:
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                } else {
                    new MaterialDialog.Builder(getActivity())
                            .title("提示")
                            .content("确定清空文字答案吗？")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Records an analytics event, then clears the text box and the
                                    // cached answerText.
                                    MobclickAgent.onEvent(Utils.getContext(), "answer_pager_delete_text");
                                    answer_text.setText("");
                                    answerText = "";
                                    deleteAnswerText.setVisibility(View.GONE);
                                    isModify = true;
                                    // Only when no images remain are the empty 2304 and 2307
                                    // events posted, since images alone still count as an answer.
                                    if (EmptyUtils.isEmpty(dragImages)) {
                                        EventBus.getDefault().post(new StudentAnswerEvent(2304, mPosition, mSubPos, ""));
                                        EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                                    }
                                }
                            }).show();
                }
                break;
            case R.id.ll_big:
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                } else {
                    // The zoom view receives the main stem with the sub-question stem appended
                    // when there is one.
                    String contentPager = mSectionExamListBean.getExamQuestion().getTitle();
                    if (mSubPos >= 0) {
                        contentPager = contentPager + mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getTitle();
                    }
                    Intent intent = new Intent(getActivity(), WebContentActivity.class);
                    intent.putExtra("content", contentPager);
                    startActivity(intent);
                }

                break;
            case R.id.tv_paper_title:
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                } else {
                    // Pauses any recording and clears its flags, then toggles the question audio.
                    // changePlay and playOrPause both need mediaPlayer to have been created by
                    // setMusicPlay.
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.pause();
                    }
                    if (EmptyUtils.isNotEmpty(audioList)) {
                        for (int i = 0; i < audioList.size(); i++) {
                            audioList.get(i).setPaly(false);
                        }
                        audioAdapter.notifyDataSetChanged();
                    }
                    changePlay();
                    playOrPause();


                }
                break;
            case R.id.rb_album:
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                } else {
                    if (dragImages != null) {
                        if (dragImages.size() >= 0 && dragImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                            MobclickAgent.onEvent(Utils.getContext(), "answer_pager_album");
                            //设置从相册选取照片
                            Matisse.from(this)
                                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                                    .countable(true)
                                    .maxSelectable(PICTURE_AVIABLE_ADD_NUMBER - dragImages.size())
                                    .thumbnailScale(0.8f)
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(true, "com.norvario.education.provider"))
                                    .imageEngine(new GlideEngine())
                                    .forResult(KEY_TAKE_PHOTO);
                        } else {
                            Toast.makeText(getActivity(), "最多添加9张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                break;
            case R.id.rb_pen:
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                } else {
                    if (dragImages != null) {
                        if (dragImages.size() >= 0 && dragImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                            // Opens the handwriting pad; its result is handled under
                            // REQUEST_CODE_PP in onActivityResult.
                            startActivityForResult(new Intent(getActivity(), HandwritingBoard.class), REQUEST_CODE_PP);
                        } else {
                            Toast.makeText(getActivity(), "最多添加9张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.rb_broad:
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                } else {
                    MobclickAgent.onEvent(Utils.getContext(), "answer_pager_board");
                    if (dragImages != null) {
                        if (dragImages.size() >= 0 && dragImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                            SketchData sketchData = null;
                            // The host must be PreviewAnswerPaperActivity. Its cacheData keeps the
                            // whiteboard sketch for each currentClickPosition, so reopening the
                            // board on the same question restores the earlier drawing.
                            if (((PreviewAnswerPaperActivity) getActivity()).cacheData.containsKey(((PreviewAnswerPaperActivity) getActivity()).currentClickPosition)) {
                                sketchData = ((PreviewAnswerPaperActivity) getActivity()).cacheData.get(((PreviewAnswerPaperActivity) getActivity()).currentClickPosition);
                            }

                            whiteBoardFragment = WhiteBoardFragment.newInstance(new WhiteBoardFragment.SendPaperBtnCallback() {
                                @Override
                                public void onSendPaperClick(File file) {
                                    ll_pic.setVisibility(View.VISIBLE);
                                    // On send, the board fragment is removed, its sketch is
                                    // cached, the host's broadAnswer flag is cleared, and the
                                    // exported file is added as a new answer image.
                                    FragmentUtils.removeAllFragments(getChildFragmentManager());
                                    ((PreviewAnswerPaperActivity) getActivity()).cacheData.put(((PreviewAnswerPaperActivity) getActivity())
                                            .currentClickPosition, whiteBoardFragment.getSketchData());
                                    ((PreviewAnswerPaperActivity) getActivity()).broadAnswer = false;
                                    whiteBroadPath = file.getAbsolutePath();
                                    PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
                                    msg.setPictureUrl(whiteBroadPath);
                                    dragImages.add(msg);
                                    isModify = true;
                                    postArticleImgAdapter.notifyDataSetChanged();
                                    String path = "";
                                    // The local paths are joined with "、" and a trailing
                                    // separator: images "a" and "b" give "a、b、", which is posted
                                    // with event 2305.
                                    for (int i = 0; i < dragImages.size(); i++) {
                                        path += dragImages.get(i).getPictureUrl() + "、";
                                    }
                                    EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, path, ""));
                                    ll_big.setVisibility(View.VISIBLE);
                                }
                            }, sketchData);
                            // The board is shown inside mRl. broadAnswer stays true and the zoom
                            // button stays invisible until the board is sent.
                            FragmentUtils.addFragment(getChildFragmentManager(), whiteBoardFragment, R.id.rl);
                            ((PreviewAnswerPaperActivity) getActivity()).broadAnswer = true;
                            ll_big.setVisibility(View.INVISIBLE);
                        } else {
                            Toast.makeText(getActivity(), "最多添加9张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }


                break;
            case R.id.rb_latex:
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                } else {
                    if (dragImages.size() >= 0 && dragImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                        FragmentManager fragmentManager = getChildFragmentManager();
                        // Any keyboard fragment already present under its tag is removed first, so
                        // only one is ever attached.
                        Fragment fragment = fragmentManager.findFragmentByTag(KeyboardFragment.TAG);
                        if (fragment != null) {
                            fragmentManager.beginTransaction().remove(fragment).commit();
                        }
                        KeyboardFragment keyboardFragment = new KeyboardFragment();
                        keyboardFragment.setOutSide(CommonDatas.getAccountId());
                        keyboardFragment.setOnClickBottomListener(new KeyboardFragment.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(String path) {
                                //点击确定  保存图片
                                if (FileUtils.isFileExists(path)) {
                                    isModify = true;
                                    ll_pic.setVisibility(View.VISIBLE);
                                    imageList.add(path);
                                    PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
                                    msg.setPictureUrl(path);
                                    dragImages.add(msg);
                                    postArticleImgAdapter.notifyDataSetChanged();
                                    String imgPath = "";
                                    for (int i = 0; i < dragImages.size(); i++) {
                                        imgPath += dragImages.get(i).getPictureUrl() + "、";
                                    }
                                    EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, imgPath, ""));
                                } else {
                                    onShowTip("数学公式生成失败！");
                                }

                            }
                        });
                        fragmentManager.beginTransaction().add(keyboardFragment, KeyboardFragment.TAG).commit();
                    } else {
                        Toast.makeText(getActivity(), "最多添加9张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.rb_text:
                // Returns early when the fragment has no activity, since the keyboard needs a
                // window to attach to.
                if (getActivity() == null) {
                    return;
                }
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                } else {
                    showSoftInputFromWindow(answer_text);
                }

                break;
        }
    }

    /**
     * The field must be focusable and focused before showSoftInput, or the input method has no
     * target to open for.
     */
    public static void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }


    /**
     * 播放音频文件
     */
    public void playOrPause() {

        // Each tap posts the refresh loop again and then toggles play or pause. It needs
        // mediaPlayer to exist.
        handler.post(runnable);
        // The counter wraps to 2 once it reaches 1000: after 999 the next tap sets it to 2.
        flag = flag + 1;
        if (flag >= 1000) {
            flag = 2;
        }
        which = "pause";
        if (mediaPlayer.isPlaying()) {
            //暂停--切换成点击播放
            mediaPlayer.pause();
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_pause_green));
        } else {
            mediaPlayer.start();
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_play_green));
        }
    }

    /**
     * Sets the icon from the current play state; playOrPause sets it again after it toggles.
     */
    private void changePlay() {
        if (mediaPlayer.isPlaying()) {
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_pause_green));
        } else {
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_play_green));
        }
    }

    /**
     * The refresh loop is removed before the player is released, so the runnable never reads a
     * released player.
     */
    private void quit() {
        if (mediaPlayer != null) {
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * Merges results from the album picker, the big-image viewer and the handwriting pad into
     * dragImages, and posts the updated path list where it grew.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == KEY_TAKE_PHOTO) {
            ll_pic.setVisibility(View.VISIBLE);
            List<String> mSelected = Matisse.obtainPathResult(data);
            LogUtils.files("图片列表：" + mSelected.get(0));
            // Each chosen path becomes a new image row. The whole local list is then posted with
            // 2305, joined by "、" with a trailing separator.
            if (mSelected.size() > 0) {
                for (int i = 0; i < mSelected.size(); i++) {
                    String selectedPath = mSelected.get(i);
                    imageList.add(selectedPath);
                    PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
                    msg.setPictureUrl(selectedPath);
                    dragImages.add(msg);
                }
                isModify = true;
                postArticleImgAdapter.notifyDataSetChanged();
                String imgPath = "";
                for (int i = 0; i < dragImages.size(); i++) {
                    imgPath += dragImages.get(i).getPictureUrl() + "、";
                }
                EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, imgPath, ""));
            }

        }
        // The viewer's list replaces the current one in place, so the adapter's reference to it
        // stays valid. If no images and no text remain, 7007 is posted.
        if (requestCode == REQUEST_CODE_MAIN && resultCode == RESULT_CODE_VIEW_IMG) {
            LogUtils.i("查看大图页面删除了图片");
            ArrayList<PreviewDiscussPictureMsg> imgs = (ArrayList<PreviewDiscussPictureMsg>) data.getSerializableExtra("dragImages");
            dragImages.clear();
            dragImages.addAll(imgs);
            postArticleImgAdapter.notifyDataSetChanged();
            isModify = true;
            if (EmptyUtils.isEmpty(dragImages) && StringUtil.isEmpty(answerText)) {
                EventBus.getDefault().post(new StudentAnswerEvent(7007, mPosition, mSubPos, "", ""));
            }
        }

        // A pad result whose ppUrl extra equals the literal "ppUrl" is ignored. Any other value is
        // added as a pen image of picture type 2 with its stroke data.
        if (requestCode == REQUEST_CODE_PP) {
            String ppUrl = data.getStringExtra("ppUrl");
            if (!ppUrl.equals("ppUrl")) {
                ll_pic.setVisibility(View.VISIBLE);
                isModify = true;
                byte[] compress = data.getByteArrayExtra("compress");
                String ppData = data.getStringExtra("ppData");
                int deviceType = data.getIntExtra("deviceType", 0);
                PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
                msg.setPictureType(2);
                msg.setPictureUrl(ppUrl);
                msg.setCompress(compress);
                msg.setPpData(ppData);
                msg.setDeviceType(deviceType);
                msg.setPaperPen(true);
                dragImages.add(msg);
                postArticleImgAdapter.notifyDataSetChanged();
                String imgPath = "";
                for (int i = 0; i < dragImages.size(); i++) {
                    imgPath += dragImages.get(i).getPictureUrl() + "、";
                }
                // Collects an entry for every image with pen data, using the raw compress bytes.
                // It is posted with 2305 and the true flag, which marks the event as carrying pen
                // data.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < dragImages.size(); i++) {
                    //点评 点阵笔
                    if (StringUtil.isNotEmpty(dragImages.get(i).getPpData())) {
                        JSONObject object = new JSONObject();
                        object.put("ppUrl", dragImages.get(i).getPictureUrl());
                        object.put("ppData", dragImages.get(i).getPpData());
                        object.put("compress", dragImages.get(i).getCompress());
                        object.put("deviceType", dragImages.get(i).getDeviceType());
                        jsonArray.add(object);
                    }
                }
                EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, imgPath, "", true, jsonArray));
            }

        }
    }


    /**
     * EventBus handler that runs on the main thread. It reacts to a jump request (6006), a finish
     * request (7003) and a stop-audio request (7008); other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(StudentAnswerEvent event) {
        switch (event.getAnswerType()) {
            // A jump first saves the current answer. The target is kept in jumNum, and strSwitch
            // "S03" makes onSaveSuccess go to it. While an upload is running the request is
            // dropped with a toast.
            case 6006:
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                    return;
                }
                strFinish = "S03";
                durationStart = event.getDurationStart();
                durationStudent = event.getDurationStudent();
                LogUtils.files("题号跳转，当前题号：" + event.getmPosition() + "， 需要跳转的题号：" + event.getPosition());
                jumNum = event.getPosition();
                strSwitch = "S03";
                mPresenter.getOssUploadPolicy(SingleResult, dragImages, getActivity(), jumpNumber, audioList, durationStart, durationStudent);
                break;
            // A finish request saves with the strFinish value from the event, which onSaveSuccess
            // turns into 7004, 7005 or 6007.
            case 7003:
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                    return;
                }
                durationStart = event.getDurationStart();
                durationStudent = event.getDurationStudent();
                strFinish = event.getStrFinish();
                mPresenter.getOssUploadPolicy(SingleResult, dragImages, getActivity(), jumpNumber, audioList, durationStart, durationStudent);
                break;

            case 7008:
                // Pauses any recording and clears every slot's playing flag.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
                if (EmptyUtils.isNotEmpty(audioList)) {
                    for (int i = 0; i < audioList.size(); i++) {
                        audioList.get(i).setPaly(false);
                    }
                    audioAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onShowTip(String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(message);
            }
        });
    }

    @Override
    public void onRotateSuccess(String httpUrl, int position) {
        dragImages.get(position).setPictureUrl(httpUrl);
        dragImages.get(position).setHttpUrl("");
        postArticleImgAdapter.notifyDataSetChanged();
        isModify = true;
    }

    @Override
    public void onProgress(int percent, String current, String total, int position) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postArticleImgAdapter.updatePb(percent, current, total, position);
            }
        });

    }

    @Override
    public void onUpload(boolean isUpload) {
        isOperation = isUpload;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postArticleImgAdapter.updateUpload(isUpload, false);
            }
        });

    }

    @Override
    public void onUpdateAdapter(ArrayList<PreviewDiscussPictureMsg> dragImages) {
        this.dragImages = dragImages;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jsonArray = new JSONArray();
                answerJsonArray = new JSONArray();
                String httpImg = "";
                String oldImage = "";
                for (int i = 0; i < dragImages.size(); i++) {
                    // Rows flagged with an upload error add nothing. Each remaining row adds its
                    // local path to oldImage, joined by "、", and its uploaded httpUrl to httpImg,
                    // with no separator.
                    if (!dragImages.get(i).isError()) {
                        if (StringUtil.isNotEmpty(dragImages.get(i).getPictureUrl())) {
                            oldImage = oldImage + dragImages.get(i).getPictureUrl() + "、";
                        }
                        if (StringUtil.isNotEmpty(dragImages.get(i).getHttpUrl())) {
                            // Pen rows with an uploaded URL also go into both JSON arrays.
                            // jsonArray gets the raw and gzip-compressed ppData with deviceType,
                            // and answerJsonArray gets only the compressed ppData.
                            if (StringUtil.isNotEmpty(dragImages.get(i).getPpData())) {
                                deviceType = dragImages.get(i).getDeviceType();
                                JSONObject object = new JSONObject();
                                JSONObject answerObject = new JSONObject();
                                object.put("ppUrl", dragImages.get(i).getHttpUrl());
                                object.put("ppData", GzipUtil.compress(dragImages.get(i).getPpData()));
                                answerObject.put("ppUrl", dragImages.get(i).getHttpUrl());
                                answerObject.put("compress", GzipUtil.compress(dragImages.get(i).getPpData()));
                                answerObject.put("ppData", dragImages.get(i).getPpData());
                                answerObject.put("deviceType", deviceType);
                                jsonArray.add(answerObject);
                                answerJsonArray.add(object);
                            }
                            httpImg = httpImg + dragImages.get(i).getHttpUrl();
                        }
                    }
                    // Work happens on the last row only, so an empty list posts and saves nothing.
                    // 2305 carries the pen array when one was built.
                    if (i == dragImages.size() - 1) {
                        LogUtils.files("所有的图片答案：" + httpImg);
                        if (EmptyUtils.isNotEmpty(jsonArray)) {
                            SingleResult.setJsonArray(jsonArray);
                            EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, httpImg, oldImage, true, jsonArray));
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, httpImg, oldImage));
                        }
                        // Commas are removed from the picture answer before it is stored. The
                        // Result is then marked as having pictures and being answered, and
                        // saveExamAnswer is called with the pen array.
                        SingleResult.setPicPath(httpImg.replace(",", ""));
                        SingleResult.setmCurrentPathPack(oldImage);
                        SingleResult.setPic(true);
                        SingleResult.setIsAnswer(true);
                        postArticleImgAdapter.notifyDataSetChanged();

                        mPresenter.saveExamAnswer(jumpNumber, "", durationStart, durationStudent, answerJsonArray, deviceType);
                    }

                }
            }
        });
    }

    @Override
    public boolean isModify() {
        return isModify;
    }

    @Override
    public String getGroupId() {
        // A sub-question reports the group id of its section's info, and a standalone question
        // reports its own; both are returned as strings.
        return mSubPos >= 0 ? mSectionExamListBean.getSectionExamInfo().getGroupId() + "" : mSectionExamListBean.getExamQuestion().getGroupId() + "";
    }

    @Override
    public String getAnswerType() {
        return answerType;
    }

    @Override
    public String getExamId() {
        return mSubPos >= 0 ? mSectionExamListBean.getSectionExamInfo().getExamId() + "" : mSectionExamListBean.getExamQuestion().getExamId() + "";
    }

    @Override
    public String getAutoScoring() {
        // The auto-scoring flag of the sub-question or of the standalone question, with "0"
        // returned when the flag is empty.
        return mSubPos >= 0 ? StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring()) ? mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring() : "0" : StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getAutoScoring()) ? mSectionExamListBean.getExamQuestion().getAutoScoring() : "0";
    }

    @Override
    public String getTitleType() {
        return mSubPos >= 0 ? mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getTitleType() : mSectionExamListBean.getExamQuestion().getTitleType();
    }

    @Override
    public SectionExam getSectionExamListBean() {
        return mSectionExamListBean;
    }

    @Override
    public Result getSingleResult() {
        return SingleResult;
    }

    @Override
    public String getStudentAnswer() {
        return mSubPos >= 0 ? mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer() : mSectionExamListBean.getExamQuestion().getStudentAnswer();
    }

    @Override
    public int getKnowledgePointId() {
        return mSectionExamListBean.getExamQuestion().getKnowledgePointId();
    }

    @Override
    public String getExamGroupId() {
        // Empty for standalone questions; only group entries have an exam group id.
        return mSubPos >= 0 ? mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getExamGroupId() + "" : "";
    }

    @Override
    public String getExamGroupAutoScoring() {
        return mSubPos >= 0 ? mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring() + "" : "";
    }

    @Override
    public String getExamGroupTitleType() {
        return mSubPos >= 0 ? mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getTitleType() : mSectionExamListBean.getExamQuestion().getTitleType();
    }

    @Override
    public long getDurationStart() {
        return durationStart;
    }

    @Override
    public String getDurationStudent() {
        return durationStudent;
    }

    @Override
    public void onAudioProgress(int percent, String current, String total, int position) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                audioAdapter.updatePb(percent, current, total, position);
            }
        });
    }

    @Override
    public void onUpdateAudioAdapter(List<AudioBean> audioList) {
        this.audioList = audioList;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String httpUrl = "";
                String audioString = "";
                String path = "";
                for (int i = 0; i < audioList.size(); i++) {
                    audioList.get(i).getHttpUrl().contains("http");
                    httpUrl = httpUrl + audioList.get(i).getHttpUrl() + ",";
                    audioString = audioString + audioList.get(i).getHttpUrl() + "|||";
                    path = path + audioList.get(i).getUrl() + "|||";
                    if (i == audioList.size() - 1) {
                        LogUtils.files("filePath：" + httpUrl + ",audioStr=" + audioString);
                        LogUtils.i("bendi" + path);
                        EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, audioString.substring(0, audioString.length() - 3), httpUrl.substring(0, httpUrl.length() - 1)));
                        // Mp3PathPack keeps its trailing comma. showAnswerToView splits it on
                        // commas, and the trailing empty piece is dropped.
                        SingleResult.setMp3PathPack(httpUrl);
                        SingleResult.setMp3Path(audioString.substring(0, audioString.length() - 3));
                        SingleResult.setHaveMp3(true);
                        SingleResult.setIsAnswer(true);
                        // The audio answer is saved with no pen array and device type 0.
                        mPresenter.saveExamAnswer(jumpNumber, audioString.substring(0, audioString.length() - 3), durationStart, durationStudent, null, 0);
                        audioAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onAudioUpload(boolean isUpload) {
        isOperation = isUpload;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                audioAdapter.updateUpload(isUpload);
                audioAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void cleanAudio() {
        SingleResult.setMp3PathPack("");
        SingleResult.setMp3Path("");
        SingleResult.setHaveMp3(false);
        SingleResult.setIsAnswer(false);
        EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, "", ""));
    }

    @Override
    public void onAudioError(List<AudioBean> audioList) {
        this.audioList = audioList;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                audioAdapter.notifyDataSetChanged();
                ToastUtils.showShortToast("录音上传失败，请重新上传！ 建议单个上传");
            }
        });
    }

    @Override
    public void onAudioSingleProgress(int percent, String current, String total, int position) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                audioList.get(position).setDownloadProgress(percent);
                audioList.get(position).setCurrentSize(current);
                audioList.get(position).setTotalSize(total);
                audioAdapter.updatePb(percent, current, total, position);
            }
        });
    }

    @Override
    public void onAudioSingleSuccess(String address, int position) {
        audioList.get(position).setError(false);
        audioList.get(position).setHttpUrl(address);
        audioList.get(position).setDownloadProgress(100);
        audioAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAudioSingleFalure(int position) {
        audioAdapter.updateUpload(false);
        audioList.get(position).setError(true);
        audioList.get(position).setHttpUrl("");
        ToastUtils.showShortToast("录音上传失败，请重新上传！");
        audioAdapter.notifyDataSetChanged();
    }

    @Override
    public void cleanPic() {
        EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, "", ""));
        if (StringUtil.isEmpty(SingleResult.getAnswer())) {
            EventBus.getDefault().post(new StudentAnswerEvent(2304, mPosition, mSubPos, ""));
            EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
        }
    }

    @Override
    public String getStrFinish() {
        return strFinish;
    }

    @Override
    public void onUpdatePicError(ArrayList<PreviewDiscussPictureMsg> dragImages) {
        this.dragImages = dragImages;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postArticleImgAdapter.notifyDataSetChanged();
                ToastUtils.showShortToast("图片上传失败，请重新上传！ 建议单张上传");
            }
        });

    }

    @Override
    public void onPicSingleProgress(int percent, String current, String total, int position) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dragImages.get(position).setDownloadProgress(percent);
                dragImages.get(position).setCurrentSize(current);
                dragImages.get(position).setTotalSize(total);
                dragImages.get(position).setUpload(true);
                postArticleImgAdapter.updatePb(percent, current, total, position);
            }
        });
    }

    @Override
    public void onUpdatePicSingleSuccess(String address, int position) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dragImages.get(position).setError(false);
                dragImages.get(position).setUpload(false);
                dragImages.get(position).setHttpUrl(address);
                dragImages.get(position).setDownloadProgress(100);
                postArticleImgAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onUpdatePicSingleFailure(int position) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dragImages.get(position).setHttpUrl("");
                dragImages.get(position).setError(true);
                dragImages.get(position).setUpload(false);
                dragImages.get(position).setDownloadProgress(0);
                postArticleImgAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onSaveSuccess() {
        if (!mPresenter.getCountDownNum(durationStart, durationStudent)) {
            //根据切换方式计算跳转的题号
            if (strSwitch.equals("S01")) {
                jumpNumber = currentSelectPostion + 1;
                currentSelectPostion = jumpNumber;
            }
            if (strSwitch.equals("S02")) {
                jumpNumber = currentSelectPostion - 1;
                currentSelectPostion = jumpNumber;
            }
            if (strSwitch.equals("S03")) {
                jumpNumber = jumNum;
                currentSelectPostion = jumNum;
            }
            if (strFinish.equals("S01")) {
                EventBus.getDefault().post(new StudentAnswerEvent(7004, jumpNumber));
            } else if (strFinish.equals("S02")) {
                EventBus.getDefault().post(new StudentAnswerEvent(7005, jumpNumber));

            } else {
                EventBus.getDefault().post(new StudentAnswerEvent(6007, jumpNumber));
            }
        } else {
            //倒计时结束  自动结束考试
            EventBus.getDefault().post(new StudentAnswerEvent(7005, jumpNumber));
        }
    }

    @Override
    public void onSaveError(String message) {
        CollectDialog dialog = new CollectDialog(getActivity());
        dialog.setTitle("演示平台提示").setMessage(message)
                .setPositive("退出不保存").setNegtive("取消")
                .setSingle(false).setError(true)
                .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        EventBus.getDefault().post(new StudentAnswerEvent(7004, jumpNumber));
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }
}
