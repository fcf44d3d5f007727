/*
 * Shows one question of a preview answer sheet and lets the student answer it, either as a
 * standalone question (mSubPos below 0) or as one entry of a question group (mSubPos 0 or more).
 * initView reads the arguments and then works through a fixed chain: initializeSubPaper reveals
 * the controls for the answer type, initRadioGroup attaches listeners, and showAnswerToView
 * restores a saved Result while currentInitState is still false, so the restore is not reported as
 * a new answer. Every answer change leaves the fragment as a StudentAnswerEvent posted on
 * EventBus, tagged with mPosition and mSubPos. Pictures from the album, whiteboard or formula
 * keyboard are queued in imageList and then pass through getOssUploadPolicy, compressPicList and
 * UploadPicFile before their image tags are posted. Two MediaPlayers coexist: mPlayer plays the
 * student's recorded answer, and mediaPlayer plays audio embedded in the question title.
 */
package com.norvario.education.preview.study;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tianshaokai.mathkeyboard.KeyboardFragment;
import com.umeng.analytics.MobclickAgent;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;
import com.norvario.education.PhotoViewActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragmentNew;
import com.norvario.education.callback.EmptyPaperCallback;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.preview.adapter.PreViewMultiSpaceAdapter;
import com.norvario.education.preview.mission.movepicture.MyCallBack;
import com.norvario.education.preview.mission.movepicture.OnRecyclerItemClickListener;
import com.norvario.education.preview.mission.movepicture.PictureDecoration;
import com.norvario.education.preview.mission.movepicture.PostArticleImgAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.JsonUtil;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.SoundRecordDialog;
import com.norvario.education.view.TextInputDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PreviewStudyAnswerPaperDetailFragment extends BaseFragmentNew {
    /**
     * Single-choice row. Its listener in initRadioGroup posts the chosen letter, and
     * showAnswerToView checks a button here when it restores a saved '<p>X</p>' answer.
     */
    @BindView(R.id.rg_select)
    RadioGroup mRgSelect;
    /**
     * True/false row, shown only for answer type A03. The rb_right button stands for the letter Y
     * and rb_false for N, both when posting and when restoring.
     */
    @BindView(R.id.rg_select_judge)
    RadioGroup mRgSelectJudge;
    /**
     * Row of answer-mode buttons (text, album, whiteboard, formula). It is the fallback UI for
     * subjective answer types and for fill-in questions without auto-scoring.
     */
    @BindView(R.id.rg_subjective)
    RadioGroup mRgSubjective;
    /**
     * Question payload read from the EXAM_BEAN argument. For a group question, its
     * getTestPaperExamGroupList() entry at mSubPos supplies the type, option count, title and
     * saved answer. Otherwise getExamQuestion() supplies them.
     */
    private SectionExam mSectionExamListBean;
    /**
     * Bundle keys shared by newInstance and initView. Both sides must use the same strings, or
     * initView reads Bundle defaults (0 for the ints, null for the serializables).
     */
    private static final String KEY_POSITION = "POSITION";//位置
    private static final String KEY_SUB_POSITION = "SUB_POSITION";//位置
    private static final String EXAM_BEAN = "examBean";
    private static final String EXAM_RESULT = "examResult";

    /**
     * Index of this question, sent unchanged in every StudentAnswerEvent so the receiver can tell
     * which page produced it.
     */
    private int mPosition;
    /**
     * A negative value marks a standalone question. Any value 0 or more indexes the group list and
     * switches every lookup in this class to that group entry. initView overwrites this from
     * KEY_SUB_POSITION whenever arguments exist.
     */
    private int mSubPos = -1;
    /**
     * Mode buttons handled in onViewClicked: rb_text opens the text dialog, rb_album the picture
     * picker, rb_broad the whiteboard and rb_latex the formula keyboard.
     */
    @BindView(R.id.rb_text)
    RadioButton mRbText;
    @BindView(R.id.rb_album)
    RadioButton mRbAlbum;
    @BindView(R.id.rb_broad)
    RadioButton mRbBroad;
    @BindView(R.id.rb_latex)
    RadioButton mRbLatex;

    /**
     * Option buttons A to H, kept in letter order. initializeSubPaper makes only the first
     * optionCount of them visible, capped at eight.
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

    /**
     * Judgement buttons. A checked rb_right posts Y and a checked rb_false posts N. A saved
     * '<p>Y</p>' or '<p>N</p>' checks them back.
     */
    @BindView(R.id.rb_right)
    RadioButton mRbRight;
    @BindView(R.id.rb_false)
    RadioButton mRbFalse;

    /**
     * Multiple-choice boxes A to H. They all share one change listener, which posts the whole
     * selection rebuilt by getMultSelect.
     */
    @BindView(R.id.ll_select_multi)
    LinearLayout mLlSelectMulti;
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
    /**
     * Displays the current text answer. After a fill-in submit it shows the blanks joined by
     * '|||'.
     */
    @BindView(R.id.answer_text)
    TextView answer_text;
    @BindView(R.id.delete_answer_text)
    TextView deleteAnswerText;
    @BindView(R.id.btn_commict)
    RoundTextView btnCommict;
    /**
     * Container for the previously stored answer, which initView renders as HTML when the question
     * carries a non-empty student answer.
     */
    @BindView(R.id.ll_my_previous_answer)
    LinearLayout ll_my_previous_answer;
    @BindView(R.id.delete_audio)
    TextView deleteAudio;
    /**
     * Record button, shown only for answer type A07. Each recording replaces mPlayer and is posted
     * with event 2306.
     */
    @BindView(R.id.btn_audio)
    RoundTextView btn_audio;
    @BindView(R.id.ll_audio_show)
    LinearLayout ll_audio_show;
    @BindView(R.id.ll_text_show)
    LinearLayout ll_text_show;
    @BindView(R.id.fl_audio_show)
    FrameLayout fl_audio_show;
    /**
     * Picture strip area. clearView hides it once the last picture has been dragged into the bin,
     * and every picture source shows it again when it adds an image.
     */
    @BindView(R.id.rl_delete)
    LinearLayout rl_delete;

    /**
     * Horizontal strip of answer pictures backed by dragImages. A tap opens the picture full
     * screen, and a long press starts a drag that MyCallBack may turn into a delete.
     */
    @BindView(R.id.pic_recycler)
    RecyclerView pic_recycler;
    /**
     * Recycle-bin target. It is visible only while a drag is in progress, and its background
     * switches between the normal and delete icons through the drag listener.
     */
    @BindView(R.id.iv_recycler_btn_delete)
    ImageView ivRecyclerBinDelete;

    /**
     * Root that LoadSir wraps, so the empty-paper placeholder can replace the whole content.
     */
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * Packs every input into the argument Bundle, so the values are available again when the
     * framework re-creates the fragment. Pass a negative subPos for a standalone question, or the
     * group index otherwise. Both entity objects travel through putSerializable.
     */
    public static PreviewStudyAnswerPaperDetailFragment newInstance(SectionExam sectionExamList, Result singleResult, int position, int subPos) {
        PreviewStudyAnswerPaperDetailFragment fragment = new PreviewStudyAnswerPaperDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXAM_BEAN, sectionExamList);
        args.putSerializable(EXAM_RESULT, singleResult);
        args.putInt(KEY_POSITION, position);
        args.putInt(KEY_SUB_POSITION, subPos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Player for the student's own recorded answer. It is created when a saved mp3 path is
     * restored and again after each new recording. onDestroyView stops and releases it.
     */
    private MediaPlayer mPlayer;
    /**
     * Holds the WebView for the question title. onFragmentVisibleChange empties it on every show,
     * so repeated visibility changes do not stack several title views.
     */
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    /**
     * Holds the group sub-question title. It is filled only when mSubPos is 0 or more.
     */
    @BindView(R.id.ll_web_sub)
    LinearLayout mLlWebSub;
    /**
     * Play toggle for the recorded answer. While the answer plays, the handler cycles its three
     * animation frames.
     */
    @BindView(R.id.audio_icon)
    ImageView audio_icon;
    /**
     * Path of the current recorded answer. It is reset to an empty string when the student deletes
     * the recording.
     */
    private String mp3Addr = "";
    /**
     * Scroll container for the single-choice row, made visible only for answer type A01.
     */
    @BindView(R.id.hs_select)
    HorizontalScrollView hsSelect;
    /**
     * Scroll container for the checkbox row, made visible only for answer type A02.
     */
    @BindView(R.id.hs_select_multi)
    HorizontalScrollView hsSelectMulti;
    /**
     * List of fill-in blanks, shown only for A04 questions whose auto-scoring flag is "1".
     */
    @BindView(R.id.rv_multi_space_answer)
    RecyclerView rv_multi_space_answer;
    private PreViewMultiSpaceAdapter multiSpaceAdapter;
    /**
     * One string per blank of a fill-in question. The list is shared by reference with
     * multiSpaceAdapter, so changing an element and calling notifyDataSetChanged refreshes the
     * list. initializeSubPaper seeds it with optionCount empty strings only while it is empty.
     */
    private ArrayList<String> editTexts = new ArrayList<>();
    /**
     * Last text answer set here. After a fill-in submit it holds the '|||'-joined string,
     * including the trailing separator that the display trims.
     */
    private String answerText;
    /**
     * Saved answer state passed in as EXAM_RESULT. When it is null, showAnswerToView restores
     * nothing.
     */
    private Result SingleResult;
    /**
     * LoadSir handle for llContent. It switches between the empty-paper callback and the normal
     * content.
     */
    private LoadService loadService;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_answer_paper_detail_preview;
    }

    /**
     * 白板路径
     */
    private String whiteBroadPath = "";
    /**
     * 通过裁剪拍照的页面id标识
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 201;
    /**
     * Request code for a photo result. onActivityResult answers it by posting filePath as event
     * 2305.
     */
    private static final int KEY_TAKE_PHOTO = 12345;
    /**
     * False until initView finishes. While it is false, the first radio-group change is swallowed
     * (and sets the flag to true), and checkbox changes post nothing. This keeps a restored answer
     * from being echoed back as a new StudentAnswerEvent.
     */
    private boolean currentInitState = false;

    /**
     * Drives the playback animation of audio_icon. Message 101 shows frame 2, 102 shows frame 3
     * and 103 shows frame 1, and each step schedules the next after 500 ms. One cycle therefore
     * takes 1.5 s and repeats until removeCallbacksAndMessages(null) stops it. Returning false
     * lets the plain Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    audio_icon.setImageResource(R.drawable.v_anim2);
                    handler.sendEmptyMessageDelayed(102, 500);
                    break;
                case 102:
                    audio_icon.setImageResource(R.drawable.v_anim3);
                    handler.sendEmptyMessageDelayed(103, 500);
                    break;
                case 103:
                    audio_icon.setImageResource(R.drawable.v_anim1);
                    handler.sendEmptyMessageDelayed(101, 500);
                    break;
            }
            return false;
        }
    });

    /**
     * Runs the setup chain in a fixed order. It reads the arguments, stops early on an empty group
     * entry, builds the picture strip and fill-in list, reveals the type-specific controls, and
     * renders the titles and previous answers. It then attaches listeners, restores saved answers
     * and finally sets currentInitState. The restore happens after the listeners are attached
     * while the flag is still false, which is what the guards in initRadioGroup expect.
     */
    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            // Arguments come only from newInstance. A missing serializable reads as null and a
            // missing int as 0.
            mSectionExamListBean = (SectionExam) getArguments().getSerializable(EXAM_BEAN);
            mPosition = getArguments().getInt(KEY_POSITION);
            mSubPos = getArguments().getInt(KEY_SUB_POSITION);
            SingleResult = (Result) getArguments().getSerializable(EXAM_RESULT);
        }

        // When the group entry has no info, the empty-paper callback replaces llContent and
        // initView returns before any list or adapter is created. originImages then stays null,
        // which is why the album and whiteboard actions check it before use.
        loadService = LoadSir.getDefault().register(llContent);
        boolean b = checkPaperIsEmpty();
        if (b) {
            loadService.showCallback(EmptyPaperCallback.class);
            return;
        } else {
            loadService.showSuccess();
        }

        // originImages keeps the order used for posting and uploading, while dragImages backs the
        // adapter and is reordered by dragging. Each picture source adds the same
        // PreviewDiscussPictureMsg object to both lists.
        originImages = new ArrayList<>();
        dragImages = new ArrayList<>();
        postArticleImgAdapter = new PostArticleImgAdapter(getActivity(), dragImages);
        LinearLayoutManager mgManager = new LinearLayoutManager(getActivity());

        mgManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        pic_recycler.setLayoutManager(mgManager);
        pic_recycler.setAdapter(postArticleImgAdapter);
        pic_recycler.addItemDecoration(new PictureDecoration(getActivity()));

        // MyCallBack receives both lists so that a drag can reorder and delete. The touch helper
        // is kept in a field because the long-click handler below starts drags through it.
        MyCallBack callback = new MyCallBack(postArticleImgAdapter, dragImages, originImages);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(pic_recycler);
        // A tap opens the picture's local path in PhotoViewActivity. A long press hands the view
        // holder to itemTouchHelper to begin a drag.
        pic_recycler.addOnItemTouchListener(new OnRecyclerItemClickListener(pic_recycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                PhotoViewActivity.newIntent(getActivity(), dragImages.get(vh.getAdapterPosition()).getPictureUrl());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                itemTouchHelper.startDrag(vh);
            }
        });

        callback.setDragListener(new MyCallBack.DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
                // After a picture is dropped on the bin, the remaining pictures are serialised
                // again in originImages order. The image tags and the local paths are each
                // comma-joined without a trailing comma, so two pictures give 'u1,u2' and 'p1,p2'.
                // Both strings are posted as event 2305.
                if (isDelete) {
                    ivRecyclerBinDelete.setBackgroundResource(R.mipmap.recycle_delete);

                    originImageStr = "";
                    String list = "";
                    for (int i = 0; i < originImages.size(); i++) {
                        list += originImages.get(i).getPictureUrl();
                        originImageStr += originImages.get(i).getHttpUrl() == null ? "" : originImages.get(i).getHttpUrl();
                        if (i != originImages.size() - 1) {
                            list += ",";
                            originImageStr += ",";
                        }
                    }
                    EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, originImageStr, list));
                } else {
                    ivRecyclerBinDelete.setBackgroundResource(R.mipmap.recycle_normal);
                }

            }

            @Override
            public void dragState(boolean isStart) {
                // The bin appears only while a drag is in progress and hides again when the drag
                // ends.
                if (isStart) {
                    ivRecyclerBinDelete.setVisibility(View.VISIBLE);
                } else {
                    ivRecyclerBinDelete.setVisibility(View.GONE);
                }
            }

            // Runs when a drag ends. It acts only when the last picture is gone and the strip is
            // still shown. It then hides the strip and bin, clears both lists, and posts empty
            // 2305 and 2307 events plus an analytics event. The isShown check stops this from
            // repeating once the strip is already hidden.
            @Override
            public void clearView() {
                if (originImages.size() == 0 && rl_delete.isShown()) {
                    rl_delete.setVisibility(View.GONE);
                    ivRecyclerBinDelete.setVisibility(View.GONE);
                    dragImages.clear();
                    originImages.clear();
                    EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, ""));
                    EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                    MobclickAgent.onEvent(getContext(), "answer_pager_delete_pic");
                }
            }
        });

        // Every answer control starts hidden. initializeSubPaper then reveals the one that matches
        // the answer type.
        mRgSubjective.setVisibility(View.GONE);
        hsSelect.setVisibility(View.GONE);
        mRgSelectJudge.setVisibility(View.GONE);
        hsSelectMulti.setVisibility(View.GONE);

        btnCommict.setVisibility(View.GONE);
        btn_audio.setVisibility(View.GONE);
        rv_multi_space_answer.setVisibility(View.GONE);
        // The fill-in adapter must exist before initializeSubPaper runs, because the A04 branch
        // calls setNewData on it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        multiSpaceAdapter = new PreViewMultiSpaceAdapter(editTexts);
        rv_multi_space_answer.setLayoutManager(layoutManager);
        rv_multi_space_answer.setAdapter(multiSpaceAdapter);
        // Per-blank clear button. After confirmation it blanks only the entry at the tapped
        // position and refreshes the list. Nothing is posted until btn_commict submits all blanks.
        multiSpaceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.delete_answer_text:
                        new MaterialDialog.Builder(getActivity())
                                .title("提示")
                                .content("确定清空文字答案吗？")
                                .positiveText("确定")
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        editTexts.set(position, "");
                                        multiSpaceAdapter.notifyDataSetChanged();
                                    }
                                })
                                .show();
                        break;
                }
            }
        });

        initializeSubPaper();

        // For a group entry, the sub-question's own title is rendered as HTML. The view is emptied
        // first, so a second call replaces the title instead of adding one.
        if (mSubPos >= 0) {
            mLlWebSub.removeAllViews();
            mLlWebSub.addView(HtmlStyle.getWebView(mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getTitle(), getContext()));
        }

        /**
         * 大题
         */
        if (mSubPos >= 0 && StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getStudentAnswer())) {
            // A stored answer on the group entry is shown as HTML above the controls.
            ll_my_previous_answer.setVisibility(View.VISIBLE);
            ll_my_previous_answer.addView(HtmlStyle.getWebView(mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getStudentAnswer(), getContext()));
        }
        /**
         * 小题
         */
        if (mSubPos < 0 && StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getStudentAnswer())) {
            // A stored answer on the standalone question is shown the same way.
            ll_my_previous_answer.setVisibility(View.VISIBLE);
            ll_my_previous_answer.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getStudentAnswer(), getContext()));
        }


        // Listeners are attached before showAnswerToView, so the restored selection passes through
        // the currentInitState guards. The flag becomes true only after both calls.
        initRadioGroup();
        showAnswerToView();
        currentInitState = true;
    }

    /**
     * Returns true only for a group entry (mSubPos 0 or more) when the group list is non-empty and
     * its entry at mSubPos has empty group info. A standalone question never counts as empty here.
     */
    private boolean checkPaperIsEmpty() {
        if (mSubPos >= 0 && EmptyUtils.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup())) {
            if (EmptyUtils.isEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses the answer UI from the answer type. For a group entry, the type, option count and
     * auto-scoring flag come from the group info at mSubPos; otherwise they come from the
     * standalone question. Option counts are capped at the eight widgets, so an optionCount of 10
     * shows A to H only. Any type not listed falls back to the mode-button row.
     */
    private void initializeSubPaper() {
        // Widgets are listed in letter order, so index i reveals the letter at offset i from A.
        List<RadioButton> radioButtons = new ArrayList<>();
        radioButtons.add(mRbA);
        radioButtons.add(mRbB);
        radioButtons.add(mRbC);
        radioButtons.add(mRbD);
        radioButtons.add(mRbE);
        radioButtons.add(mRbF);
        radioButtons.add(mRbG);
        radioButtons.add(mRbH);

        List<CheckBox> checkBoxes = new ArrayList<>();
        checkBoxes.add(mCbA);
        checkBoxes.add(mCbB);
        checkBoxes.add(mCbC);
        checkBoxes.add(mCbD);
        checkBoxes.add(mCbE);
        checkBoxes.add(mCbF);
        checkBoxes.add(mCbG);
        checkBoxes.add(mCbH);

        String type, audo;
        int allAnswerCount;

        if (mSubPos >= 0) {
            audo = mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getAutoScoring();
            allAnswerCount = mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getOptionCount();
            type = mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getAnswerType();
        } else {
            audo = mSectionExamListBean.getExamQuestion().getAutoScoring();
            allAnswerCount = mSectionExamListBean.getExamQuestion().getOptionCount();
            type = mSectionExamListBean.getExamQuestion().getAnswerType();
        }
        // A String switch needs a non-null type: switching on null throws NullPointerException.
        switch (type) {
            case "A01":
                // Single choice: reveal the first allAnswerCount option buttons.
                hsSelect.setVisibility(View.VISIBLE);
                if (allAnswerCount > radioButtons.size()) {
                    allAnswerCount = radioButtons.size();
                }
                for (int i = 0; i < allAnswerCount; i++) {
                    radioButtons.get(i).setVisibility(View.VISIBLE);
                }
                break;
            case "A02":
                // Multiple choice: reveal the first allAnswerCount checkboxes in the same way.
                hsSelectMulti.setVisibility(View.VISIBLE);
                if (allAnswerCount > checkBoxes.size()) {
                    allAnswerCount = checkBoxes.size();
                }
                for (int i = 0; i < allAnswerCount; i++) {
                    checkBoxes.get(i).setVisibility(View.VISIBLE);
                }
                break;
            case "A03":
                mRgSelectJudge.setVisibility(View.VISIBLE);
                break;
            // A fill-in question with auto-scoring flag "1" shows the blank inputs and the submit
            // button. With any other flag, or none, it is treated as subjective and shows the
            // mode-button row instead.
            case "A04":
                if (StringUtil.isNotEmpty(audo)) {
                    if (audo.equals("1")) {
                        rv_multi_space_answer.setVisibility(View.VISIBLE);
                        btnCommict.setVisibility(View.VISIBLE);
                        if (StringUtil.isNotEmpty(answerText)) {
                            answer_text.setVisibility(View.VISIBLE);
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            ll_text_show.setVisibility(View.VISIBLE);
                        }
                        // Seeding happens only while the list is empty, so a later call does not
                        // append extra blanks. An optionCount of 3 yields three empty strings.
                        if (EmptyUtils.isEmpty(editTexts)) {
                            for (int i = 0; i < allAnswerCount; i++) {
                                editTexts.add("");
                            }
                            multiSpaceAdapter.setNewData(editTexts);
                            multiSpaceAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mRgSubjective.setVisibility(View.VISIBLE);
                    }
                } else {
                    mRgSubjective.setVisibility(View.VISIBLE);
                }
                break;
            case "A07":
                // Audio answer: only the record button is shown.
                btn_audio.setVisibility(View.VISIBLE);
                break;
            default:
                mRgSubjective.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Copies a saved Result back into the visible controls. The text answer is dispatched on the
     * same answer type as initializeSubPaper, and the group and standalone branches differ only in
     * where that type comes from. Pictures and audio are restored independently of the type.
     * Nothing happens when SingleResult is null.
     */
    private void showAnswerToView() {
        if (SingleResult != null) {
            // Choice and text answers are restored only when Answer is non-empty. The A04 branch
            // then reads AnswerPack instead of Answer.
            if (StringUtil.isNotEmpty(SingleResult.getAnswer())) {
                if (mSubPos >= 0) {
                    switch (mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getAnswerType()) {
                        case "A01":
                            // Only the exact HTML forms '<p>A</p>' to '<p>H</p>' select a button.
                            // Any other text leaves choiceIndex at -1, and nothing is checked.
                            // check() fires the mRgSelect listener, which the currentInitState
                            // guard swallows.
                            int choiceIndex = -1;
                            String choiceAnswer = SingleResult.getAnswer();
                            switch (choiceAnswer) {
                                case "<p>A</p>":
                                    choiceIndex = 0;
                                    break;
                                case "<p>B</p>":
                                    choiceIndex = 1;
                                    break;
                                case "<p>C</p>":
                                    choiceIndex = 2;
                                    break;
                                case "<p>D</p>":
                                    choiceIndex = 3;
                                    break;
                                case "<p>E</p>":
                                    choiceIndex = 4;
                                    break;
                                case "<p>F</p>":
                                    choiceIndex = 5;
                                    break;
                                case "<p>G</p>":
                                    choiceIndex = 6;
                                    break;
                                case "<p>H</p>":
                                    choiceIndex = 7;
                                    break;
                                default:
                            }
                            switch (choiceIndex) {
                                case 0:
                                    mRgSelect.check(mRbA.getId());
                                    break;
                                case 1:
                                    mRgSelect.check(mRbB.getId());
                                    break;
                                case 2:
                                    mRgSelect.check(mRbC.getId());
                                    break;
                                case 3:
                                    mRgSelect.check(mRbD.getId());
                                    break;
                                case 4:
                                    mRgSelect.check(mRbE.getId());
                                    break;
                                case 5:
                                    mRgSelect.check(mRbF.getId());
                                    break;
                                case 6:
                                    mRgSelect.check(mRbG.getId());
                                    break;
                                case 7:
                                    mRgSelect.check(mRbH.getId());
                                    break;
                                default:
                            }
                            break;
                        case "A02":
                            // Every letter found in the filtered answer is checked, so '<p>BD</p>'
                            // checks B and D. The checkbox listener posts nothing because
                            // currentInitState is still false.
                            String multSelect = JsonUtil.filterHtmlTip(SingleResult.getAnswer());
                            if (multSelect.contains("A")) {
                                mCbA.setChecked(true);
                            }
                            if (multSelect.contains("B")) {
                                mCbB.setChecked(true);
                            }
                            if (multSelect.contains("C")) {
                                mCbC.setChecked(true);
                            }
                            if (multSelect.contains("D")) {
                                mCbD.setChecked(true);
                            }
                            if (multSelect.contains("E")) {
                                mCbE.setChecked(true);
                            }
                            if (multSelect.contains("F")) {
                                mCbF.setChecked(true);
                            }
                            if (multSelect.contains("G")) {
                                mCbG.setChecked(true);
                            }
                            if (multSelect.contains("H")) {
                                mCbH.setChecked(true);
                            }
                            break;
                        case "A03":
                            // The same mapping for true/false: '<p>Y</p>' checks rb_right,
                            // '<p>N</p>' checks rb_false, and any other text checks nothing.
                            int judgeIndex = -1;
                            String judgeAnswer = SingleResult.getAnswer();
                            switch (judgeAnswer) {
                                case "<p>Y</p>":
                                    judgeIndex = 0;
                                    break;
                                case "<p>N</p>":
                                    judgeIndex = 1;
                                    break;
                                default:
                            }
                            switch (judgeIndex) {
                                case 0:
                                    mRgSelectJudge.check(mRbRight.getId());
                                    break;
                                case 1:
                                    mRgSelectJudge.check(mRbFalse.getId());
                                    break;
                                default:
                            }
                            break;
                        case "A04":
                            // AnswerPack holds the blank answers comma-separated, and element i
                            // fills blank i, so '3,x' sets the first two blanks. Entries beyond the
                            // blanks editTexts already holds are skipped, because set() does not
                            // grow the list.
                            if (StringUtil.isNotEmpty(SingleResult.getAnswerPack())) {
                                String[] answers = SingleResult.getAnswerPack().split(",");
                                List<String> answerList = new ArrayList<>(Arrays.asList(answers));
                                for (int i = 0; i < answerList.size() && i < editTexts.size(); i++) {
                                    editTexts.set(i, answerList.get(i));
                                    LogUtils.d("填空题2", answerList.get(i));
                                }
                                multiSpaceAdapter.notifyDataSetChanged();
                            }
                            // The packed text is also shown in answer_text, together with its
                            // delete control.
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            answer_text.setText(SingleResult.getAnswerPack());
                            ll_text_show.setVisibility(View.VISIBLE);
                            break;
                        default:
                            // Other types show the raw Answer text with its delete control.
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            answer_text.setText(SingleResult.getAnswer());
                            ll_text_show.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    // Same mapping as the group branch above, with the answer type read from the
                    // standalone question instead of the group info.
                    switch (mSectionExamListBean.getExamQuestion().getAnswerType()) {
                        case "A01":
                            int choiceIndex = -1;
                            String choiceAnswer = SingleResult.getAnswer();
                            switch (choiceAnswer) {
                                case "<p>A</p>":
                                    choiceIndex = 0;
                                    break;
                                case "<p>B</p>":
                                    choiceIndex = 1;
                                    break;
                                case "<p>C</p>":
                                    choiceIndex = 2;
                                    break;
                                case "<p>D</p>":
                                    choiceIndex = 3;
                                    break;
                                case "<p>E</p>":
                                    choiceIndex = 4;
                                    break;
                                case "<p>F</p>":
                                    choiceIndex = 5;
                                    break;
                                case "<p>G</p>":
                                    choiceIndex = 6;
                                    break;
                                case "<p>H</p>":
                                    choiceIndex = 7;
                                    break;
                                default:
                            }
                            switch (choiceIndex) {
                                case 0:
                                    mRgSelect.check(mRbA.getId());
                                    break;
                                case 1:
                                    mRgSelect.check(mRbB.getId());
                                    break;
                                case 2:
                                    mRgSelect.check(mRbC.getId());
                                    break;
                                case 3:
                                    mRgSelect.check(mRbD.getId());
                                    break;
                                case 4:
                                    mRgSelect.check(mRbE.getId());
                                    break;
                                case 5:
                                    mRgSelect.check(mRbF.getId());
                                    break;
                                case 6:
                                    mRgSelect.check(mRbG.getId());
                                    break;
                                case 7:
                                    mRgSelect.check(mRbH.getId());
                                    break;
                                default:
                            }
                            break;
                        case "A02":
                            String multSelect = JsonUtil.filterHtmlTip(SingleResult.getAnswer());
                            if (multSelect.contains("A")) {
                                mCbA.setChecked(true);
                            }
                            if (multSelect.contains("B")) {
                                mCbB.setChecked(true);
                            }
                            if (multSelect.contains("C")) {
                                mCbC.setChecked(true);
                            }
                            if (multSelect.contains("D")) {
                                mCbD.setChecked(true);
                            }
                            if (multSelect.contains("E")) {
                                mCbE.setChecked(true);
                            }
                            if (multSelect.contains("F")) {
                                mCbF.setChecked(true);
                            }
                            if (multSelect.contains("G")) {
                                mCbG.setChecked(true);
                            }
                            if (multSelect.contains("H")) {
                                mCbH.setChecked(true);
                            }
                            break;
                        case "A03":
                            int judgeIndex = -1;
                            String judgeAnswer = SingleResult.getAnswer();
                            switch (judgeAnswer) {
                                case "<p>Y</p>":
                                    judgeIndex = 0;
                                    break;
                                case "<p>N</p>":
                                    judgeIndex = 1;
                                    break;
                                default:
                            }
                            switch (judgeIndex) {
                                case 0:
                                    mRgSelectJudge.check(mRbRight.getId());
                                    break;
                                case 1:
                                    mRgSelectJudge.check(mRbFalse.getId());
                                    break;
                                default:
                            }
                            break;
                        case "A04":
                            if (StringUtil.isNotEmpty(SingleResult.getAnswerPack())) {
                                String[] answers = SingleResult.getAnswerPack().split(",");
                                List<String> answerList = new ArrayList<>(Arrays.asList(answers));
                                for (int i = 0; i < answerList.size() && i < editTexts.size(); i++) {
                                    editTexts.set(i, answerList.get(i));
                                    LogUtils.d("填空题1", answerList.get(i));
                                }
                                multiSpaceAdapter.notifyDataSetChanged();
                            }
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            answer_text.setText(SingleResult.getAnswerPack());
                            ll_text_show.setVisibility(View.VISIBLE);
                            break;
                        default:
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            answer_text.setText(SingleResult.getAnswer());
                            ll_text_show.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
            // mCurrentPathPack holds local paths and PicPath holds the uploaded image tags, both
            // comma-separated. Tags are attached only when the two lists have the same length,
            // pairing them by index. Three local and three remote pictures pair up; three local
            // and two remote leave every HttpUrl unset.
            if (SingleResult.getPic() && StringUtil.isNotEmpty(SingleResult.getmCurrentPathPack())) {
                String[] localPic = SingleResult.getmCurrentPathPack().split(",");
                List<String> localPicList = new ArrayList<>(Arrays.asList(localPic));
                List<String> picList;
                String[] remotePic = SingleResult.getPicPath().split(",");
                picList = new ArrayList<>(Arrays.asList(remotePic));
                boolean isAllPicPass = false;//是否所有图片都已经上传过了

                if (picList.size() == localPicList.size()) {
                    isAllPicPass = true;
                }
                // Restored pictures are marked type 1 and added to both lists, so the strip and
                // any later serialisation include them.
                for (int i = 0; i < localPicList.size(); i++) {
                    PreviewDiscussPictureMsg pictureMsg = new PreviewDiscussPictureMsg();
                    pictureMsg.setPictureType(1);
                    pictureMsg.setPictureUrl(localPicList.get(i));
                    if (isAllPicPass) {
                        pictureMsg.setHttpUrl(picList.get(i));
                    }
                    dragImages.add(pictureMsg);
                    originImages.add(pictureMsg);
                    LogUtils.d("多个图片作答", localPicList.get(i));
                }
                rl_delete.setVisibility(View.VISIBLE);

                postArticleImgAdapter.notifyDataSetChanged();
            }
            // A saved recording is prepared synchronously, so audio_icon can start it at once. A
            // recording that cannot be read leaves no player, so audio_icon does nothing.
            if (SingleResult.getHaveMp3() && StringUtil.isNotEmpty(SingleResult.getMp3Path())) {
                audio_icon.setVisibility(View.VISIBLE);
                deleteAudio.setVisibility(View.VISIBLE);
                ll_audio_show.setVisibility(View.VISIBLE);
                mp3Addr = SingleResult.getMp3Path();
                mPlayer = new MediaPlayer();
                try {
                    mPlayer.setDataSource(mp3Addr);
                    mPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    mPlayer.release();
                    mPlayer = null;
                }
            }

        }
    }

    /**
     * Attaches the listeners that turn user choices into event 3401 carrying the answer letter.
     * The radio cases swallow the first change seen while currentInitState is false and set the
     * flag to true, so one restored check() is ignored. Checkbox changes are dropped until the
     * flag is true.
     */
    private void initRadioGroup() {
        mRgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each case maps its button id to one letter. Ids not listed here post nothing.
                switch (checkedId) {
                    case R.id.rb_a:
                        if (!currentInitState) {
                            currentInitState = true;
                            return;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "A"));
                        }
                        break;
                    case R.id.rb_b:
                        if (!currentInitState) {
                            currentInitState = true;
                            return;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "B"));
                        }
                        break;
                    case R.id.rb_c:
                        if (!currentInitState) {
                            currentInitState = true;
                            return;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "C"));
                        }
                        break;
                    case R.id.rb_d:
                        if (!currentInitState) {
                            currentInitState = true;
                            return;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "D"));
                        }
                        break;
                    case R.id.rb_e:
                        if (!currentInitState) {
                            currentInitState = true;
                            return;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "E"));
                        }
                        break;
                    case R.id.rb_f:
                        if (!currentInitState) {
                            currentInitState = true;
                            return;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "F"));
                        }
                        break;
                    case R.id.rb_g:
                        if (!currentInitState) {
                            currentInitState = true;
                            return;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "G"));
                        }
                        break;
                    case R.id.rb_h:
                        if (!currentInitState) {
                            currentInitState = true;
                            return;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "H"));
                        }
                        break;
                }
            }
        });
        // Judgement row: rb_right posts Y and rb_false posts N, behind the same first-change guard
        // as the choice row.
        mRgSelectJudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_right:
                        if (!currentInitState) {
                            currentInitState = true;
                            return;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "Y"));
                        }
                        break;
                    case R.id.rb_false:
                        if (!currentInitState) {
                            currentInitState = true;
                            return;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "N"));
                        }
                        break;
                }
            }
        });

        // One listener is shared by all eight boxes. Any toggle posts the full current selection,
        // not just the box that changed.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (currentInitState) {
                    EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, getMultSelect()));
                }
            }
        };
        mCbA.setOnCheckedChangeListener(checkedChangeListener);
        mCbB.setOnCheckedChangeListener(checkedChangeListener);
        mCbC.setOnCheckedChangeListener(checkedChangeListener);
        mCbD.setOnCheckedChangeListener(checkedChangeListener);
        mCbE.setOnCheckedChangeListener(checkedChangeListener);
        mCbF.setOnCheckedChangeListener(checkedChangeListener);
        mCbG.setOnCheckedChangeListener(checkedChangeListener);
        mCbH.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Joins the checked letters in fixed A to H order and wraps them in p tags. A and C checked
     * gives '<p>AC</p>', and nothing checked gives '<p></p>'. This is the form that
     * showAnswerToView reads back.
     */
    private String getMultSelect() {
        String multSelect = "";
        if (mCbA.isChecked()) {
            multSelect += "A";
        }
        if (mCbB.isChecked()) {
            multSelect += "B";
        }
        if (mCbC.isChecked()) {
            multSelect += "C";
        }
        if (mCbD.isChecked()) {
            multSelect += "D";
        }
        if (mCbE.isChecked()) {
            multSelect += "E";
        }
        if (mCbF.isChecked()) {
            multSelect += "F";
        }
        if (mCbG.isChecked()) {
            multSelect += "G";
        }
        if (mCbH.isChecked()) {
            multSelect += "H";
        }
        return "<p>" + multSelect + "</p>";
    }

    @Override
    protected void loadData() {
    }

    /**
     * Stops and releases the answer player, pauses the question-audio player, resets its icon and
     * releases it. It then drops all pending animation messages, so no frame update reaches
     * destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Path posted for a KEY_TAKE_PHOTO result. whiteBoardFragment is kept so its send callback can
     * read getSketchData for the activity cache.
     */
    private String filePath;
    private WhiteBoardFragment whiteBoardFragment;

    /**
     * Upper bound on pictures per answer. The album picker's maxSelectable is this value minus the
     * current count, so four pictures allow five more. The add buttons compare against it too.
     */
    private static final int PICTURE_AVIABLE_ADD_NUMBER = 9;

    /**
     * Single click entry point for the answer-mode buttons, the submit and delete actions, the two
     * audio toggles and the question-audio icon, dispatched on the view id.
     */
    @OnClick({R.id.rb_text, R.id.rb_album, R.id.rb_broad, R.id.btn_commict, R.id.delete_answer_text, R.id.delete_audio, R.id.btn_audio, R.id.audio_icon, R.id.rb_latex, R.id.tv_paper_title})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.rb_text:
                // The text dialog needs the activity, so a detached fragment ignores the click.
                if (getActivity() == null) {
                    return;
                }
                MobclickAgent.onEvent(getContext(), "answer_pager_text");
                // The dialog is prefilled with the current answer_text. On completion, an empty
                // result clears the text but leaves answer_text visible. Either way, event 2304
                // carries the new content and answerText keeps a copy.
                new TextInputDialog().initDialog(getActivity(), StringUtil.isEmpty(answer_text.getText().toString()) ? "" : answer_text.getText().toString(), new TextInputDialog.onInputComplete() {
                    @Override
                    public void onInputComplete(String content) {
                        answer_text.setVisibility(View.VISIBLE);
                        if (StringUtil.isEmpty(content)) {
                            answer_text.setText("");
                        } else {
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            answer_text.setText(content);
                            ll_text_show.setVisibility(View.VISIBLE);
                        }
                        answerText = content;
                        EventBus.getDefault().post(new StudentAnswerEvent(2304, mPosition, mSubPos, content));
                    }
                }).show();
                break;
            case R.id.rb_album:
                MobclickAgent.onEvent(getContext(), "answer_pager_album");
                // originImages is null when initView stopped at the empty-paper state, so the
                // album action then does nothing.
                if (originImages != null) {
                    if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                        // The picker accepts JPEG and PNG, allows camera capture through the app's
                        // file provider authority, and returns through onActivityResult with
                        // TAKE_PHOTO_REQUEST_CODE.
                        Matisse.from(this)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                                .countable(true)
                                .maxSelectable(PICTURE_AVIABLE_ADD_NUMBER - originImages.size())
                                .thumbnailScale(0.8f)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(true, "com.norvario.education.provider"))//存储到哪里
                                .imageEngine(new GlideEngine())
                                .forResult(TAKE_PHOTO_REQUEST_CODE);
                    } else {
                        Toast.makeText(getActivity(), "最多添加" + PICTURE_AVIABLE_ADD_NUMBER + "张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rb_broad:
                MobclickAgent.onEvent(getContext(), "answer_pager_board");
                if (originImages != null) {
                    if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                        SketchData sketchData = null;
                        // A sketch cached by the host activity under currentClickPosition is
                        // reopened, so the student continues the earlier drawing. The casts
                        // require this fragment to be hosted by PreviewStudyAnswerPaperActivity.
                        if (((PreviewStudyAnswerPaperActivity) getActivity()).cacheData.containsKey(((PreviewStudyAnswerPaperActivity) getActivity()).currentClickPosition))
                            sketchData = ((PreviewStudyAnswerPaperActivity) getActivity()).cacheData.get(((PreviewStudyAnswerPaperActivity) getActivity()).currentClickPosition);
                        whiteBoardFragment = WhiteBoardFragment.newInstance(new WhiteBoardFragment.SendPaperBtnCallback() {
                            @Override
                            public void onSendPaperClick(File picFile) {

                                // The exported image joins the upload queue and both picture lists
                                // as type 1, and upload starts. The whiteboard is then removed
                                // from the child fragments, its sketch is cached for the next
                                // opening, and broadAnswer is cleared.
                                whiteBroadPath = picFile.getAbsolutePath();
                                PreviewDiscussPictureMsg pictureMsg = new PreviewDiscussPictureMsg();
                                pictureMsg.setPictureType(1);
                                pictureMsg.setPictureUrl(whiteBroadPath);
                                imageList.add(whiteBroadPath);
                                originImages.add(pictureMsg);
                                dragImages.add(pictureMsg);

                                postArticleImgAdapter.notifyDataSetChanged();

                                getOssUploadPolicy(imageList);

                                FragmentUtils.removeAllFragments(getChildFragmentManager());
                                ((PreviewStudyAnswerPaperActivity) getActivity()).cacheData.put(((PreviewStudyAnswerPaperActivity) getActivity()).currentClickPosition, whiteBoardFragment.getSketchData());
                                ((PreviewStudyAnswerPaperActivity) getActivity()).broadAnswer = false;
                                rl_delete.setVisibility(View.VISIBLE);
                            }
                        }, sketchData);
                        // The whiteboard is shown as a child fragment inside R.id.rl. broadAnswer
                        // stays true on the activity until the drawing is sent.
                        FragmentUtils.addFragment(getChildFragmentManager(), whiteBoardFragment, R.id.rl);
                        ((PreviewStudyAnswerPaperActivity) getActivity()).broadAnswer = true;
                    } else {
                        Toast.makeText(getActivity(), "最多添加" + PICTURE_AVIABLE_ADD_NUMBER + "张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Serialises all blanks in two ways: '|||'-joined for display and the answer, and
            // comma-joined for the pack. For blanks '3' and 'x', the loop builds '3|||x|||' and
            // '3,x,'. Trimming the last three and one characters then posts event 3309 with
            // '3|||x' and '3,x'. The trimming relies on editTexts holding at least one blank.
            case R.id.btn_commict:
                MobclickAgent.onEvent(getContext(), "answer_pager_completion");
                answer_text.setVisibility(View.VISIBLE);
                deleteAnswerText.setVisibility(View.VISIBLE);
                ll_text_show.setVisibility(View.VISIBLE);
                String answer = "";
                String list = "";
                for (int i = 0; i < editTexts.size(); i++) {
                    answer += editTexts.get(i) + "|||";
                    list += editTexts.get(i) + ",";
                }
                answerText = answer;
                answer_text.setText(answerText.substring(0, answerText.length() - 3));
                EventBus.getDefault().post(new StudentAnswerEvent(3309, mPosition, mSubPos, answer.substring(0, answer.length() - 3), list.substring(0, list.length() - 1)));
                LogUtils.d("填空题答案", list);
                break;
            case R.id.delete_answer_text:
                // After confirmation, the text display is hidden, answerText and every blank are
                // reset, and empty 2304 and 2307 events are posted. This covers both free text and
                // fill-in answers.
                new MaterialDialog.Builder(getActivity())
                        .title("提示")
                        .content("确定删除文字答案吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                MobclickAgent.onEvent(getContext(), "answer_pager_delete_text");
                                answer_text.setVisibility(View.GONE);
                                deleteAnswerText.setVisibility(View.GONE);
                                ll_text_show.setVisibility(View.GONE);
                                answerText = "";
                                if (EmptyUtils.isNotEmpty(editTexts)) {
                                    for (int i = 0; i < editTexts.size(); i++) {
                                        editTexts.set(i, "");
                                    }
                                }
                                multiSpaceAdapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new StudentAnswerEvent(2304, mPosition, mSubPos, ""));
                                EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                            }
                        })
                        .show();
                break;
            case R.id.delete_audio:
                // After confirmation, the audio controls are hidden, empty 2306 and 2307 events
                // are posted and mp3Addr is cleared. The existing mPlayer object is left as it is.
                new MaterialDialog.Builder(getActivity())
                        .title("提示")
                        .content("确定删除录音答案吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                MobclickAgent.onEvent(getContext(), "answer_pager_delete_audio");
                                audio_icon.setVisibility(View.GONE);
                                deleteAudio.setVisibility(View.GONE);
                                ll_audio_show.setVisibility(View.GONE);
                                EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, ""));
                                mp3Addr = "";
                                EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                            }
                        })
                        .show();


                break;
            case R.id.btn_audio:
                // Any answer that is playing is paused, and its animation stopped, before a new
                // recording begins.
                if (getActivity() == null) {
                    return;
                }
                MobclickAgent.onEvent(Utils.getContext(), "answer_pager_audio");
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        audio_icon.setImageResource(R.drawable.adj);
                    }
                }
                // Each recording gets a new millisecond-timestamp .mp3 name under a record folder
                // on external storage. The folder is created when missing.
                String mSoundPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例学堂//AudioRecord/";

                final String addr = mSoundPath + System.currentTimeMillis() + ".mp3";
                File file = new File(mSoundPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // When recording finishes, the audio controls appear, event 2306 carries the file
                // path, and mPlayer is replaced by a new player prepared on that file.
                new SoundRecordDialog().initDialog(getActivity(), addr, new SoundRecordDialog.onRecordComplete() {
                    @Override
                    public void onRecordComplete(int Audiolong) {
                        audio_icon.setVisibility(View.VISIBLE);
                        deleteAudio.setVisibility(View.VISIBLE);
                        ll_audio_show.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, addr));
                        mp3Addr = addr;
                        if (mPlayer != null) {
                            mPlayer.release();
                        }
                        mPlayer = new MediaPlayer();
                        try {
                            mPlayer.setDataSource(addr);
                            mPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
                break;
            case R.id.audio_icon:
                // Toggles the recorded answer. Pausing stops the frame animation and restores the
                // idle icon. Starting shows frame 1 and schedules message 101, and the completion
                // listener resets the icon when playback ends. Before any recording exists,
                // mPlayer is null and the tap does nothing.
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        handler.removeCallbacksAndMessages(null);
                        audio_icon.setImageResource(R.drawable.adj);
                    } else {
                        mPlayer.start();

                        audio_icon.setImageResource(R.drawable.v_anim1);
                        handler.sendEmptyMessageDelayed(101, 500);
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                handler.removeCallbacksAndMessages(null);
                                audio_icon.setImageResource(R.drawable.adj);
                            }
                        });
                    }
                }
                break;
            case R.id.rb_latex:
                // Any KeyboardFragment already attached under its tag is removed first, so only
                // one keyboard exists at a time. The new one is added by tag without a container
                // id.
                if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                    FragmentManager fm = getChildFragmentManager();
                    Fragment fragmentByTag = fm.findFragmentByTag(KeyboardFragment.TAG);
                    if (fragmentByTag != null) {
                        fm.beginTransaction().remove(fragmentByTag).commit();
                    }

                    KeyboardFragment keyboardFragment = new KeyboardFragment();
                    keyboardFragment.setOutSide(CommonDatas.getAccountId());
                    keyboardFragment.setOnClickBottomListener(new KeyboardFragment.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick(String filePath) {
                            if (!FileUtils.isFileExists(filePath)) {
                                ToastUtils.showLongToast("数学公式生成失败！");
                                return;
                            }
                            rl_delete.setVisibility(View.VISIBLE);

                            PreviewDiscussPictureMsg pictureMsg = new PreviewDiscussPictureMsg();
                            pictureMsg.setPictureType(1);
                            pictureMsg.setPictureUrl(filePath);
                            imageList.add(filePath);
                            originImages.add(pictureMsg);
                            dragImages.add(pictureMsg);

                            postArticleImgAdapter.notifyDataSetChanged();

                            getOssUploadPolicy(imageList);

                            if (!rl_delete.isShown()) {
                                rl_delete.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    fm.beginTransaction().add(keyboardFragment, KeyboardFragment.TAG).commit();
                } else {
                    Toast.makeText(getActivity(), "最多添加" + PICTURE_AVIABLE_ADD_NUMBER + "张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_paper_title:
                // Toggles the audio embedded in the question title.
                play();
                break;
        }

    }

    /**
     * 播放或暂停题目音频
     */
    private void play() {
        // Toggles the question-audio player and swaps tv_paper_title between the play and stop
        // icons. mediaPlayer is created only by setMusicPlay, so without it, or before it is
        // prepared, the tap does nothing.
        if (mediaPlayer != null && musicPrepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
            } else {
                mediaPlayer.start();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_stop_hearing);
            }
        }
    }


    /**
     * Upload target taken from the policy response. getOssUploadPolicy sets these before
     * compressPicList runs, and UploadPicFile builds the public URL from mBucketName and endpoint.
     */
    private String endpoint;
    private String mBucketName;
    private String mDir;
    private OSSClient oss;
    /**
     * Local paths waiting to be compressed and uploaded. Every picture source appends to this one
     * list, compression rewrites entries to the compressed path, and UploadPicFile clears it after
     * the whole batch succeeds, so the next batch starts empty.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Source of truth for serialising pictures into event 2305. Each entry carries the local path
     * and, after upload, its image tag.
     */
    private ArrayList<PreviewDiscussPictureMsg> originImages;//原始
    private ArrayList<PreviewDiscussPictureMsg> dragImages;//拖动
    private PostArticleImgAdapter postArticleImgAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Comma-joined image tags of all pictures, rebuilt from originImages whenever the set changes
     * or a batch finishes uploading.
     */
    private String originImageStr;
    /**
     * Player for audio embedded in the question title, separate from the answer player mPlayer.
     * musicPrepared turns true once its asynchronous prepare has finished.
     */
    private MediaPlayer mediaPlayer;
    private boolean musicPrepared;
    /**
     * Start of the latest compression, used only to log how long it took.
     */
    private long startTime;
    /**
     * Count of uploads finished in the current batch. It is compared with imageList.size() to
     * detect when all have succeeded.
     */
    private int currentNumber;

    /**
     * 获取服务器策略
     */
    private void getOssUploadPolicy(final ArrayList<String> imageList) {
        // Requests temporary credentials plus bucket and directory for uploads, and builds a new
        // OSSClient from the first entry of the response. It then hands the queue to
        // compressPicList. Loading is shown on entry and hidden on every exit path: an empty
        // queue, an error or failure here, or the end of compression or upload later.
        showLoading();
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones response) {
                endpoint = response.getData().get(0).getStsTokenInfo().getEndpoint();
                String access_id = response.getData().get(0).getStsTokenInfo().getAccessid();
                String accessKeySecret = response.getData().get(0).getStsTokenInfo().getAccessSecret();
                String securityToken = response.getData().get(0).getStsTokenInfo().getSecurity();
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(access_id, accessKeySecret, securityToken);
                // A new client is built for every call, so each batch uses the credentials just
                // received.
                oss = new OSSClient(getContext(), endpoint, credentialProvider);

                mBucketName = response.getData().get(0).getStsTokenInfo().getBucketName();
                mDir = response.getData().get(0).getStsTokenInfo().getDir();

                if (EmptyUtils.isNotEmpty(imageList)) {
                    compressPicList(mBucketName, mDir, imageList);
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onError(String errInfo) {
                ToastUtils.showLongToast(errInfo);
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }


    /**
     * 进行Luban图片压缩
     */
    private void compressPicList(final String mBucketName, final String mDir, final ArrayList<String> imageList) {
        // Compresses each queued image with Luban into a temp folder on external storage, one
        // asynchronous job per index. The filter skips empty paths and paths ending in .gif, and
        // ignoreBy(100) leaves files under 100 KB uncompressed. On success the local path is
        // swapped for the compressed file, and upload starts when the job for the last index
        // succeeds.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例学堂-课堂教师//temp";
        File targetFile = new File(path);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        for (int pos = 0; pos < imageList.size(); pos++) {
            File file = new File(imageList.get(pos));

            // The index is captured for the callbacks, so each job rewrites its own slot in
            // imageList.
            final int finalPos = pos;
            Luban.with(getActivity())
                    .load(imageList.get(pos))                                   // 传入要压缩的图片
                    .ignoreBy(100)                                  // 忽略不压缩图片的大小
                    .setTargetDir(path)                        // 设置压缩后文件存储位置
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // Logging of the original size and the start time runs on the UI
                            // thread, through the activity.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.files("图片压缩前大小=" + file.length() + "  压缩前文件名路径：" + imageList.get(finalPos));
                                    startTime = System.currentTimeMillis();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(File compressedFile) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            long endTime = System.currentTimeMillis();
                            long time = endTime - startTime;
                            LogUtils.files("图片压缩后大小=" + compressedFile.length() + "  压缩后文件名路径：" + compressedFile.getAbsolutePath() + "   图片压缩耗时：" + time + "(毫秒)");
                            // Matching on the original path finds the picture in originImages. The
                            // same index in dragImages and the queue entry are updated too, so
                            // UploadPicFile later recognises the request path as this picture.
                            for (int i = 0; i < originImages.size(); i++) {
                                if (originImages.get(i).getPictureUrl().equals(imageList.get(finalPos))) {
                                    originImages.get(i).setPictureUrl(compressedFile.getAbsolutePath());
                                    dragImages.get(i).setPictureUrl(compressedFile.getAbsolutePath());
                                    imageList.set(finalPos, compressedFile.getAbsolutePath());

                                    // Upload is triggered by the success of the job at the last
                                    // index. With three queued images, only the success of index 2
                                    // starts UploadPicFile, and it uploads all three current
                                    // paths.
                                    if (finalPos == imageList.size() - 1) {
                                        UploadPicFile(mBucketName, mDir, imageList);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(final Throwable e) {
                            // 当压缩过程出现问题时调用
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    ToastUtils.showShortToast("图片压缩出错！" + e.getMessage());
                                    LogUtils.files("图片压缩出错！文件名：" + file.getName() + "老师账号：" + CommonDatas.getAccountId() + "  老师姓名：" + CommonDatas.getUserName() + "  err_msg:" + e.getMessage());
                                    hideLoading();
                                }
                            });
                        }
                    }).launch();    //启动压缩
        }
    }

    /**
     * 上传图片文件
     */
    private void UploadPicFile(String mBucketName, String mDir, ArrayList<String> imageList) {
        // Puts each queued file into the bucket under mDir asynchronously. Each success stores an
        // img tag on the matching picture. When the count of successes equals the queue size, all
        // pictures are serialised again and posted as event 2305, loading is hidden and the queue
        // is cleared. A failure logs and hides loading without posting.
        originImageStr = "";
        currentNumber = 0;
        for (int i = 0; i < imageList.size(); i++) {
            // Object names follow the pattern accountId_secondsSinceEpoch_fiveRandomChars.png, for
            // example '42_<seconds>_<random>.png'. The random part separates files uploaded in the
            // same second.
            final String fileName = CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".png";
            final String finalDir = mDir + "/" + fileName;
            final PutObjectRequest putObjectRequest = new PutObjectRequest(mBucketName, finalDir, imageList.get(i));//文件上传OSS存放目录
            putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                }
            });
            oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Runs on the upload library's worker threads, so the count and the strings
                    // are changed under the fragment's lock.
                    synchronized (PreviewStudyAnswerPaperDetailFragment.this) {
                        currentNumber++;
                        // The stored value is a complete HTML img tag that addresses
                        // bucket.endpoint/dir/name, with the max_width_1000 image style appended as an
                        // x-oss-process parameter.
                        String url = "<img src=\"http://" + PreviewStudyAnswerPaperDetailFragment.this.mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000\"/>";
                        LogUtils.i("url=" + url);

                        // The request's upload path equals the compressed path now stored in
                        // pictureUrl, which is how each result finds its picture.
                        for (int i = 0; i < originImages.size(); i++) {
                            if (originImages.get(i).getPictureUrl().equals(request.getUploadFilePath())) {
                                originImages.get(i).setHttpUrl(url);
                            }
                        }
                        // Once every file in the batch has succeeded, both strings are rebuilt
                        // comma-joined in originImages order, for example 'tag1,tag2' and
                        // 'path1,path2', and sent together.
                        if (currentNumber == imageList.size()) {
                            String list = "";
                            for (int i = 0; i < originImages.size(); i++) {
                                list += originImages.get(i).getPictureUrl();
                                originImageStr += originImages.get(i).getHttpUrl();
                                if (i != originImages.size() - 1) {
                                    list += ",";
                                    originImageStr += ",";
                                }
                            }
                            EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, originImageStr, list));
                            hideLoading();
                            imageList.clear();
                        }
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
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
                    hideLoading();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case TAKE_PHOTO_REQUEST_CODE:
                    rl_delete.setVisibility(View.VISIBLE);

                    /**
                     * 获取图片路径 可以去原始路径
                     */
                    List<String> pathList = Matisse.obtainPathResult(data);
                    if (pathList != null && pathList.size() > 0) {
                        for (int i = 0; i < pathList.size(); i++) {
                            String localPicPath = pathList.get(i);

                            PreviewDiscussPictureMsg pictureMsg = new PreviewDiscussPictureMsg();
                            pictureMsg.setPictureType(2);
                            pictureMsg.setPictureUrl(localPicPath);
                            imageList.add(localPicPath);
                            originImages.add(pictureMsg);
                            dragImages.add(pictureMsg);
                        }

                        postArticleImgAdapter.notifyDataSetChanged();
                        getOssUploadPolicy(imageList);
                    }

                    if (!rl_delete.isShown()) {
                        rl_delete.setVisibility(View.VISIBLE);
                    }
                    break;
                case KEY_TAKE_PHOTO:
                    // A photo result is forwarded as event 2305 carrying filePath.
                    EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, filePath));
                    break;
            }
        }
    }

    /**
     * Removes every substring matching '<audio', then whitespace, then a run of characters other
     * than '>', then the literal '</>'. Each matched text is removed wherever it occurs in str.
     * The matcher keeps scanning the original input even though str is reassigned.
     */
    private String replaceAudio(String str) {
        Pattern pattern = Pattern.compile("<audio\\s[^>]+</>");
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            str = str.replace(matcher.group(), "");
        }
        return str;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            mLlWebContent.removeAllViews();
            // Audio title on a non-A07 question: the full title goes out with event 5008, and
            // event 6003 is posted as well when mSubPos is 0.
            if (mSectionExamListBean.getExamQuestion().getTitle().contains("audio/mp3") && !mSectionExamListBean.getExamQuestion().getAnswerType().equals("A07")) {
                tv_content.setVisibility(View.VISIBLE);
                mLlWebContent.setVisibility(View.GONE);
                String contentStr = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
                if (StringUtil.isNotEmpty(contentStr)) {
                    RichText.fromHtml(contentStr)
                            .noImage(false).into(tv_content);
                }
                if (mSubPos == 0) {
                    LogUtils.i("title:" + mSectionExamListBean.getExamQuestion().getTitle());
                    EventBus.getDefault().post(new StudentAnswerEvent(6003, mPosition, mSubPos, ""));
                }
                EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, mSectionExamListBean.getExamQuestion().getTitle()));
                LogUtils.i("有数据");
            } else if (mSectionExamListBean.getExamQuestion().getTitle().contains("audio/mp3") && mSectionExamListBean.getExamQuestion().getAnswerType().equals("A07")) {
                tv_content.setVisibility(View.VISIBLE);
                mLlWebContent.setVisibility(View.GONE);
                EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, ""));
                String contentStr = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
                if (StringUtil.isNotEmpty(contentStr)) {
                    RichText.fromHtml(contentStr)
                            .noImage(false).into(tv_content);
                }
                setMusicPlay(contentStr);
            } else {
                // Plain titles go to the WebView. The container was emptied above, so showing the
                // page again does not add a second title.
                tv_content.setVisibility(View.GONE);
                mLlWebContent.setVisibility(View.VISIBLE);
                mLlWebContent.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getTitle(), Utils.getContext()));
                EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, ""));
                LogUtils.i("空数据");
            }
        } else {
            // On hide, the question-audio toggle is hidden and any playing question audio is
            // paused, with the play icon restored.
            tv_paper_title.setVisibility(View.GONE);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
            }
        }
    }

    /**
     * Image button that toggles the question audio through play(). It is visible only for A07
     * questions whose title embeds audio.
     */
    @BindView(R.id.tv_paper_title)
    ImageView tv_paper_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.rl)
    RelativeLayout mRl;

    /**
     * Shows the question-audio toggle and loads the src of the title's audio element into
     * mediaPlayer. The first call creates the player, prepares it asynchronously and turns looping
     * off. Later calls only set the data source on the existing player. Every exception here is
     * caught and printed.
     */
    private void setMusicPlay(String title) {
        tv_paper_title.setVisibility(View.VISIBLE);
        try {
            Document document = Jsoup.parse(title);
            Elements audio = document.select("audio");
            Log.e("mytag", audio.select("audio").attr("src"));
            String attr = audio.select("audio").attr("src");

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                musicPrepared = false;
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        musicPrepared = true;
                    }
                });
                mediaPlayer.setDataSource(attr);
                mediaPlayer.setLooping(false);
                mediaPlayer.prepareAsync();
            } else {
                mediaPlayer.setDataSource(attr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
