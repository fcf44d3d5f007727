/*
 * Shows one exam question, or one sub-question of a question group, and lets a student answer it
 * by choice buttons, typed text, fill-in blanks, pictures or a voice recording. Every answer
 * change is reported to the hosting screen by posting a StudentAnswerEvent on the default
 * EventBus, tagged with a numeric code plus mPosition and mSubPos. initView picks which input
 * widgets to show from the question's answer type. showAnswerToView then refills them from a
 * cached Result, and the currentInitState flag keeps that refill from being posted again as a new
 * answer. Pictures from the gallery, the math keyboard or the whiteboard are added to the shared
 * originImages/dragImages lists. They are then compressed with Luban, uploaded to OSS with
 * credentials from the upload-policy API, and the joined URL string is posted once the whole batch
 * finishes. The fragment casts its activity to AnswerPaperActivity, so it only works when hosted
 * by that activity.
 */
package com.norvario.education.student.course;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tianshaokai.mathkeyboard.KeyboardFragment;
import com.umeng.analytics.MobclickAgent;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;
import com.norvario.education.PhotoViewActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragmentNew;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.TestPaperExamGroup;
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

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * A fresh instance must come from getInstance, because onCreate reads all state from the argument
 * bundle and initView dereferences the question without a null check.
 */
public class AnswerPaperDetailFragment extends BaseFragmentNew {

    /**
     * Shows the question title as rich text, used instead of mLlWebContent when the title embeds
     * mp3 audio.
     */
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.rb_a)
    RadioButton mRbA;
    @BindView(R.id.rb_b)
    RadioButton mRbB;
    @BindView(R.id.rb_c)
    RadioButton mRbC;
    @BindView(R.id.rb_d)
    RadioButton mRbD;
    /**
     * Single-choice group whose eight buttons A to H start hidden; initView reveals only as many
     * as the question has options.
     */
    @BindView(R.id.rg_select)
    RadioGroup mRgSelect;
    @BindView(R.id.rb_right)
    RadioButton mRbRight;
    @BindView(R.id.rb_false)
    RadioButton mRbFalse;
    /**
     * True/false group; its two buttons post "Y" or "N" as the answer.
     */
    @BindView(R.id.rg_select_judge)
    RadioGroup mRgSelectJudge;
    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.rb_text)
    RadioButton mRbText;
    @BindView(R.id.rb_album)
    RadioButton mRbAlbum;
    @BindView(R.id.rb_e)
    RadioButton mRbE;
    @BindView(R.id.rb_f)
    RadioButton mRbF;
    @BindView(R.id.rb_g)
    RadioButton mRbG;
    @BindView(R.id.rb_h)
    RadioButton mRbH;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.hs_select)
    HorizontalScrollView hsSelect;
    @BindView(R.id.rb_latex)
    RadioButton mRbLatex;
    @BindView(R.id.rb_broad)
    RadioButton mRbBroad;
    /**
     * Subjective-answer tool row (text, album, formula keyboard, whiteboard), shown for answer
     * types that get no dedicated choice widget.
     */
    @BindView(R.id.rg_subjective)
    RadioGroup mRgSubjective;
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
     * Holds the eight multiple-choice check boxes, revealed in A to H order up to the option
     * count.
     */
    @BindView(R.id.ll_select_multi)
    LinearLayout mLlSelectMulti;
    @BindView(R.id.hs_select_multi)
    HorizontalScrollView hsSelectMulti;
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    /**
     * Shows the student's earlier submitted answer as a web view when the question data carries
     * one.
     */
    @BindView(R.id.ll_my_previous_answer)
    LinearLayout ll_my_previous_answer;
    @BindView(R.id.answer_text)
    TextView answer_text;
    /**
     * Horizontal strip of picture answers, backed by dragImages and reorderable by long-press
     * drag.
     */
    @BindView(R.id.pic_recycler)
    RecyclerView pic_recycler;
    @BindView(R.id.audio_icon)
    ImageView audio_icon;
    @BindView(R.id.ll_audio_show)
    LinearLayout ll_audio_show;
    @BindView(R.id.ll_picture_show)
    LinearLayout ll_picture_show;
    @BindView(R.id.ll_text_show)
    LinearLayout ll_text_show;
    @BindView(R.id.fl_audio_show)
    FrameLayout fl_audio_show;
    /**
     * One input row per blank for auto-scored fill-in questions, backed by editTexts.
     */
    @BindView(R.id.rv_multi_space_answer)
    RecyclerView rv_multi_space_answer;

    /**
     * Player for audio embedded in the question title; bound to the ll_paper_title view and
     * controlled from visibility changes and title clicks.
     */
    @BindView(R.id.ll_paper_title)
    PagerAudioView pagerAudioView;
    /**
     * Panel around the picture strip; showing or hiding it marks whether any picture answer
     * exists.
     */
    @BindView(R.id.rl_delete)
    RelativeLayout rl_delete;
    @BindView(R.id.delete_answer_text)
    TextView deleteAnswerText;
    /**
     * Recycle-bin icon shown only while a picture is dragged; its background switches when the
     * drag hovers over it.
     */
    @BindView(R.id.iv_recycler_btn_delete)
    ImageView ivRecyclerBinDelete;

    @BindView(R.id.btn_audio)
    RoundTextView btn_audio;
    @BindView(R.id.ll_web_sub)
    LinearLayout mLlWebSub;
    @BindView(R.id.delete_audio)
    TextView deleteAudio;
    /**
     * Confirms the fill-in blanks and posts their joined contents; visible only for auto-scored
     * fill-in questions.
     */
    @BindView(R.id.btn_commict)
    RoundTextView btnCommict;
    @BindView(R.id.delete_iv)
    TextView deleteIv;


    /**
     * Bundle keys used by getInstance and read back in onCreate.
     */
    private static final String EXAM_BEAN = "examBean";
    private static final String EXAM_RESULT = "examResult";
    private static final String KEY_POSITION = "POSITION";
    private static final String KEY_SUB_POSITION = "SUB_POSITION";
    private static final String KEY_ANSWER_PIC = "ANSWER_PIC";
    /**
     * Question being answered; with mSubPos at zero or above the relevant data is the group entry
     * at that index, otherwise the top-level exam question.
     */
    private SectionExam mSectionExamListBean;
    /**
     * Answer cached earlier for this question, used only to refill the widgets; when null nothing
     * is restored.
     */
    private Result SingleResult;
    private PostArticleImgAdapter postArticleImgAdapter;
    /**
     * Adapter for the fill-in rows; it is built on the same editTexts list, so setting entries in
     * editTexts and notifying refreshes the rows.
     */
    private PreViewMultiSpaceAdapter multiSpaceAdapter;
    /*可拖拽的已选照片*/
    private ArrayList<PreviewDiscussPictureMsg> dragImages;
    /*接口要的已选照片数据集合*/
    private ArrayList<PreviewDiscussPictureMsg> originImages;
    /**
     * Starts drags from a long press on a picture; the moves and drops are handled by MyCallBack.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Count of uploads that succeeded in the current batch; reset to zero by UploadPicFile and
     * compared with the batch size to detect the end of the batch.
     */
    private int currentNumber;
    /**
     * Comma-joined http URLs of all pictures, rebuilt after a drag ends or after a batch of
     * uploads completes.
     */
    private String originImageStr;
    /**
     * Negative means the top-level question; zero or more indexes getTestPaperExamGroupList.
     */
    private int mSubPos = -1;
    private int mPosition;
    private String mp3Addr = "";//音频地址
    /**
     * Text answer entered in this instance, or the "|||"-joined fill-in answer after commit;
     * cleared when the text answer is deleted.
     */
    private String answerText;
    /**
     * One entry per blank, filled with empty strings up to the option count in initView and
     * overwritten from the cached answer pack on restore.
     */
    private ArrayList<String> editTexts = new ArrayList<>();
    /**
     * mBucketName, mDir, endpoint and oss are set together when the upload policy arrives;
     * UploadPicFile and the built image URL depend on them.
     */
    private String mBucketName;
    private String mDir;
    private String endpoint;
    private OSSClient oss;
    /**
     * Path of a camera capture, loaded and posted when a KEY_TAKE_PHOTO result comes back.
     */
    private String filePath;
    /**
     * Time a compression started, used only to log how long compression took.
     */
    private long startTime;
    /**
     * Plays the recorded or restored voice answer; replaced with a new prepared player after each
     * recording.
     */
    private MediaPlayer mPlayer;
    /**
     * False until the widgets have been built and restored; the choice listeners post answers only
     * while it is true, so a restored selection is not reported as a fresh answer.
     */
    private boolean currentInitState = false;//标识当前选项组初始化状态
    private static final int KEY_TAKE_PHOTO = 12345;

    /**
     * Packs the question, cached answer, question position and sub-position into the arguments
     * bundle, so Android can re-create the fragment with the same data. Pass a negative subPos for
     * a standalone question.
     */
    public static AnswerPaperDetailFragment getInstance(SectionExam entity, Result SingleResult, int pos, int subPos) {
        AnswerPaperDetailFragment fragment = new AnswerPaperDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXAM_BEAN, entity);
        args.putSerializable(EXAM_RESULT, SingleResult);
        args.putInt(KEY_POSITION, pos);
        args.putInt(KEY_SUB_POSITION, subPos);
        fragment.setArguments(args);
        return fragment;
    }

    public AnswerPaperDetailFragment() {
    }


    /**
     * Layout inflated by BaseFragmentNew before views are bound.
     */
    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_answer_paper_detail;
    }

    /**
     * Reads back the values stored by getInstance; without arguments every field keeps its default
     * and initView will fail on the null question.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSectionExamListBean = (SectionExam) getArguments().getSerializable(EXAM_BEAN);
            SingleResult = (Result) getArguments().getSerializable(EXAM_RESULT);
            mPosition = getArguments().getInt(KEY_POSITION);
            mSubPos = getArguments().getInt(KEY_SUB_POSITION);
        }
    }

    /**
     * Wires the picture strip and fill-in list, shows only the input widgets that match the answer
     * type, shows any previous answer, then restores the cached answer. The restore must run after
     * initRadioGroup and before currentInitState is set true: the listeners must exist for the
     * checks to show, but must not post them.
     */
    @Override
    public void initView(View root) {
        originImages = new ArrayList<>();
        dragImages = new ArrayList<>();
        // The adapter is given the dragImages list itself, so adding to the list and notifying is
        // enough to show a new picture.
        postArticleImgAdapter = new PostArticleImgAdapter(getActivity(), dragImages);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        pic_recycler.setLayoutManager(layout);

        pic_recycler.setAdapter(postArticleImgAdapter);
        pic_recycler.addItemDecoration(new PictureDecoration(getActivity()));
        // MyCallBack gets both lists so a reorder or a drop on the bin keeps originImages in step
        // with what the strip shows.
        MyCallBack callback = new MyCallBack(postArticleImgAdapter, dragImages, originImages);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(pic_recycler);
        // A tap opens the picture at its local path full screen; a long press hands the holder to
        // itemTouchHelper to begin a drag.
        pic_recycler.addOnItemTouchListener(new OnRecyclerItemClickListener(pic_recycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                //点击图片查看大图
                PhotoViewActivity.newIntent(getActivity(), dragImages.get(vh.getAdapterPosition()).getPictureUrl());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                itemTouchHelper.startDrag(vh);
            }
        });
        // Drives the recycle bin's look during a drag: visible only while dragging, with a
        // different background while the drag is over the delete area.
        callback.setDragListener(new MyCallBack.DragListener() {
            @Override
            public void deleteState(boolean delete) {
                if (delete) {
                    ivRecyclerBinDelete.setBackgroundResource(R.mipmap.recycle_delete);
                } else {
                    ivRecyclerBinDelete.setBackgroundResource(R.mipmap.recycle_normal);
                }
            }

            @Override
            public void dragState(boolean start) {
                if (start) {
                    ivRecyclerBinDelete.setVisibility(View.VISIBLE);
                } else {
                    ivRecyclerBinDelete.setVisibility(View.GONE);
                }
            }

            // Runs when a drag ends, so originImages already reflects any reorder or deletion. If
            // no picture is left, the strip is hidden and empty picture answers are posted;
            // otherwise both joined strings are rebuilt in the new order and reposted.
            @Override
            public void clearView() {
                if (originImages.size() == 0) {
                    // The isShown check means the empty answers are posted once, on the drag that
                    // removed the last picture, and not again on later drag ends.
                    if (rl_delete.isShown()) {
                        rl_delete.setVisibility(View.GONE);
                        ivRecyclerBinDelete.setVisibility(View.GONE);
                        dragImages.clear();
                        originImages.clear();
                        MobclickAgent.onEvent(Utils.getContext(), "answer_pager_delete_pic");
                        EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, "", ""));

                        //如果是多图回答，清空多余数据
                        EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                    }
                } else {
                    originImageStr = "";
                    String originStr = "";
                    //要传到老师端的路径拼接
                    for (int i = 0; i < originImages.size(); i++) {
                        originStr = originStr + originImages.get(i).getPictureUrl();
                        originImageStr = originImageStr + originImages.get(i).getHttpUrl();
                        if (i != originImages.size() - 1) {
                            originStr = originStr + ",";
                            originImageStr = originImageStr + ",";
                        }
                    }
                    EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, originImageStr, originStr));
                }
            }
        });
        // Every input group starts hidden so that the answer-type switch below reveals exactly one
        // of them.
        mRgSubjective.setVisibility(View.GONE);
        hsSelect.setVisibility(View.GONE);
        mRgSelectJudge.setVisibility(View.GONE);
        hsSelectMulti.setVisibility(View.GONE);
        btnCommict.setVisibility(View.GONE);
        btn_audio.setVisibility(View.GONE);
        rv_multi_space_answer.setVisibility(View.GONE);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        multiSpaceAdapter = new PreViewMultiSpaceAdapter(editTexts);
        rv_multi_space_answer.setLayoutManager(llm);
        rv_multi_space_answer.setAdapter(multiSpaceAdapter);
        // Clearing a blank only blanks that entry and refreshes the list; nothing is posted until
        // the commit button sends all blanks.
        multiSpaceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {

                    case R.id.delete_answer_text:
                        //清空填空题答案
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
                                }).show();
                        break;
                    default:
                        break;
                }
            }
        });
        // The buttons and boxes are listed in A to H order so the first optionCount entries are
        // the ones the question uses.
        ArrayList<RadioButton> radioList = new ArrayList<>();
        radioList.add(mRbA);
        radioList.add(mRbB);
        radioList.add(mRbC);
        radioList.add(mRbD);
        radioList.add(mRbE);
        radioList.add(mRbF);
        radioList.add(mRbG);
        radioList.add(mRbH);
        ArrayList<CheckBox> checklist = new ArrayList<>();
        checklist.add(mCbA);
        checklist.add(mCbB);
        checklist.add(mCbC);
        checklist.add(mCbD);
        checklist.add(mCbE);
        checklist.add(mCbF);
        checklist.add(mCbG);
        checklist.add(mCbH);
        // The answer type comes from the group entry when a sub-position is given and a group list
        // exists, otherwise from the top-level question.
        String answerType = "";
        if (mSubPos < 0) {
            answerType = mSectionExamListBean.getExamQuestion().getAnswerType();
        } else {
            if (mSectionExamListBean.getTestPaperExamGroupList() != null) {
                answerType = mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getAnswerType();
            } else {
                answerType = mSectionExamListBean.getExamQuestion().getAnswerType();
            }
        }

        String autoScoring = "";
        int optionCount = 0;
        // Auto-scoring flag and option count come from the group entry for a sub-question. This
        // branch indexes the group list directly, so a non-negative sub-position requires one.
        if (mSubPos >= 0) {
            autoScoring = mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getAutoScoring();
            optionCount = mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getOptionCount();
        } else {
            autoScoring = mSectionExamListBean.getExamQuestion().getAutoScoring();
            optionCount = mSectionExamListBean.getExamQuestion().getOptionCount();
            answerType = mSectionExamListBean.getExamQuestion().getAnswerType();
        }
        // Answer-type codes handled here: A01 single choice, A02 multiple choice, A03 true/false,
        // A04 fill-in (blank rows when auto-scored, otherwise the subjective tools), A07 voice
        // recording. Any other code gets the subjective tools.
        switch (answerType) {
            case "A01":
                hsSelect.setVisibility(View.VISIBLE);
                // Option count is capped at the eight available buttons: 4 reveals A to D, while
                // 10 is clamped to 8 and reveals A to H.
                if (optionCount > radioList.size()) {
                    optionCount = radioList.size();
                }
                for (int i = 0; i < optionCount; i++) {
                    radioList.get(i).setVisibility(View.VISIBLE);
                }
                break;
            case "A02":
                hsSelectMulti.setVisibility(View.VISIBLE);
                if (optionCount > checklist.size()) {
                    optionCount = checklist.size();
                }
                for (int i = 0; i < optionCount; i++) {
                    checklist.get(i).setVisibility(View.VISIBLE);
                }
                break;
            case "A03":
                mRgSelectJudge.setVisibility(View.VISIBLE);
                break;
            case "A04":
                // Only an auto-scoring value of exactly "1" switches fill-in to per-blank rows;
                // empty or any other value falls back to the subjective tools.
                if (StringUtil.isNotEmpty(autoScoring)) {
                    if (autoScoring.equals("1")) {
                        //自动评分
                        rv_multi_space_answer.setVisibility(View.VISIBLE);
                        btnCommict.setVisibility(View.VISIBLE);
                        if (StringUtil.isNotEmpty(answerText)) {
                            answer_text.setVisibility(View.VISIBLE);
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            ll_text_show.setVisibility(View.VISIBLE);
                        }
                        // Blanks are created only when the list is empty, so re-running initView
                        // on a surviving instance keeps typed blanks. For an option count of 3,
                        // editTexts becomes three empty strings.
                        if (EmptyUtils.isEmpty(editTexts)) {
                            for (int i = 0; i < optionCount; i++) {
                                editTexts.add("");
                            }
                            multiSpaceAdapter.setNewData(editTexts);
                            multiSpaceAdapter.notifyDataSetChanged();
                        }
                    } else {
                        //非自动评分
                        mRgSubjective.setVisibility(View.VISIBLE);
                    }
                } else {
                    mRgSubjective.setVisibility(View.VISIBLE);
                }
                break;
            case "A07":
                btn_audio.setVisibility(View.VISIBLE);
                break;
            default:
                mRgSubjective.setVisibility(View.VISIBLE);
                break;
        }
        // A sub-question shows its own title under the shared question content; views are removed
        // first so repeated calls do not stack web views.
        if (mSubPos >= 0) {
            mLlWebSub.removeAllViews();
            mLlWebSub.addView(HtmlStyle.getWebView(mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getTitle(), Utils.getContext()));
        }
        // A non-empty earlier answer is shown as HTML in the previous-answer area, from the group
        // entry or the top-level question matching mSubPos.
        if (mSubPos >= 0 && StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getStudentAnswer())) {
            ll_my_previous_answer.setVisibility(View.VISIBLE);
            ll_my_previous_answer.addView(HtmlStyle.getWebView(mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getStudentAnswer(), Utils.getContext()));
        }
        if (mSubPos < 0 && StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getStudentAnswer())) {
            ll_my_previous_answer.setVisibility(View.VISIBLE);
            ll_my_previous_answer.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getStudentAnswer(), Utils.getContext()));
        }
        initRadioGroup();

        //初始化选项
        showAnswerToView();
        // From here on, choice listener callbacks are treated as user input and posted with code
        // 3401.
        currentInitState = true;
    }

    //读取本地缓存回显数据
    private void showAnswerToView() {
        if (SingleResult != null) {
            //文字回答
            if (StringUtil.isNotEmpty(SingleResult.getAnswer())) {
                if (mSubPos >= 0) {
                    switch (mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getAnswerType()) {
                        case "A01":
                            switch (SingleResult.getAnswer()) {
                                // Single choice is restored only when the cached answer exactly
                                // equals a paragraph-wrapped letter such as "<p>C</p>"; any other
                                // form leaves nothing selected.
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
                                default:
                                    break;
                            }
                            break;
                        case "A02":
                            //多选
                            String answer = SingleResult.getAnswer();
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
                                // True/false is restored from exactly "<p>Y</p>" or "<p>N</p>";
                                // other values leave both buttons clear.
                                case "<p>Y</p>":
                                    mRgSelectJudge.check(mRbRight.getId());
                                    break;
                                case "<p>N</p>":
                                    mRgSelectJudge.check(mRbFalse.getId());
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "A04":
                            // Auto-scored fill-in restores the blanks from the comma-separated
                            // answer pack and shows the pack as HTML. Other fill-in questions show
                            // the plain answer: as HTML when a scoring flag exists, as raw text
                            // when it is empty.
                            if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getAutoScoring())) {
                                if (mSectionExamListBean.getTestPaperExamGroupList().get(mSubPos).getGroupExamInfo().getAutoScoring().equals("1")) {
                                    //自动评分
                                    if (StringUtil.isNotEmpty(SingleResult.getAnswerPack())) {
                                        // The pack is split on commas and copied into editTexts by
                                        // index. Pieces beyond the blanks created in initView are
                                        // ignored; "x,y" fills blanks 0 and 1.
                                        ArrayList<String> answerLisPack = new ArrayList<String>(Arrays.asList(SingleResult.getAnswerPack().split(",")));

                                        for (int i = 0; i < answerLisPack.size() && i < editTexts.size(); i++) {
                                            editTexts.set(i, answerLisPack.get(i));
                                            LogUtils.d("填空题2", answerLisPack.get(i));
                                        }
                                        multiSpaceAdapter.notifyDataSetChanged();
                                    }
                                    deleteAnswerText.setVisibility(View.VISIBLE);
                                    RichText.fromHtml(SingleResult.getAnswerPack()).autoFix(false).into(answer_text);
                                    ll_text_show.setVisibility(View.VISIBLE);
                                } else {
                                    deleteAnswerText.setVisibility(View.VISIBLE);
                                    RichText.fromHtml(SingleResult.getAnswer()).autoFix(false).into(answer_text);
                                    ll_text_show.setVisibility(View.VISIBLE);
                                }
                            } else {
                                deleteAnswerText.setVisibility(View.VISIBLE);
                                answer_text.setText(SingleResult.getAnswer());
                                ll_text_show.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            // Any other answer type shows the cached answer as plain text with its
                            // delete control.
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            answer_text.setText(SingleResult.getAnswer());
                            ll_text_show.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    switch (mSectionExamListBean.getExamQuestion().getAnswerType()) {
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
                                default:
                                    break;
                            }
                            break;
                        case "A02":
                            //多选
                            String answer = SingleResult.getAnswer();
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
                                default:
                                    break;
                            }
                            break;
                        case "A04":
                            if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getAutoScoring())) {
                                if (mSectionExamListBean.getExamQuestion().getAutoScoring().equals("1")) {
                                    //自动评分
                                    if (StringUtil.isNotEmpty(SingleResult.getAnswerPack())) {
                                        ArrayList<String> answerLisPack = new ArrayList<String>(Arrays.asList(SingleResult.getAnswerPack().split(",")));

                                        for (int i = 0; i < answerLisPack.size() && i < editTexts.size(); i++) {
                                            editTexts.set(i, answerLisPack.get(i));
                                            LogUtils.d("填空题2", answerLisPack.get(i));
                                        }
                                        multiSpaceAdapter.notifyDataSetChanged();
                                    }
                                    deleteAnswerText.setVisibility(View.VISIBLE);
                                    RichText.fromHtml(SingleResult.getAnswerPack()).autoFix(false).into(answer_text);
                                    ll_text_show.setVisibility(View.VISIBLE);
                                } else {
                                    deleteAnswerText.setVisibility(View.VISIBLE);
                                    RichText.fromHtml(SingleResult.getAnswer()).autoFix(false).into(answer_text);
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
                }

            }

            //多张图片
            if (SingleResult.getPic()) {
                if (StringUtil.isNotEmpty(SingleResult.getmCurrentPathPack())) {
                    //传到老师端的原始数据（本地数据，用于学生本地作答回显）
                    ArrayList<String> originStrs = new ArrayList<String>(Arrays.asList(SingleResult.getmCurrentPathPack().split(",")));
                    //传到老师端的原始数据（用于老师端的阅卷显示）
                    List<String> finalStrs = new ArrayList<>(Arrays.asList(SingleResult.getPicPath().split(",")));
                    boolean containHttpUrl = finalStrs.size() == originStrs.size();
                    for (int i = 0; i < originStrs.size(); i++) {
                        PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
                        msg.setPictureType(1);
                        msg.setPictureUrl(originStrs.get(i));
                        if (containHttpUrl){
                            msg.setHttpUrl(finalStrs.get(i));
                        }
                        dragImages.add(msg);
                        originImages.add(msg);
                        LogUtils.d("多个图片作答", originStrs.get(i));
                    }
                    rl_delete.setVisibility(View.VISIBLE);
                    postArticleImgAdapter.notifyDataSetChanged();
                }
            }
            // A cached recording is restored only when the flag is set and a path exists. The
            // player is prepared synchronously; a recording that cannot be read leaves no player,
            // so tapping play does nothing.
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
     * Installs the listeners that turn user choices into code-3401 answer events: one letter for
     * single choice, "Y" or "N" for true/false, and the full selection string for multiple choice.
     */
    private void initRadioGroup() {
        mRgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    // Each radio case follows the same rule: the first callback seen while
                    // currentInitState is false is swallowed and flips the flag; every later one
                    // posts the letter.
                    case R.id.rb_a:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "A"));
                        }
                        break;
                    case R.id.rb_b:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "B"));
                        }
                        break;
                    case R.id.rb_c:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "C"));
                        }
                        break;
                    case R.id.rb_d:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "D"));
                        }
                        break;
                    case R.id.rb_e:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "E"));
                        }
                        break;
                    case R.id.rb_f:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "F"));
                        }
                        break;
                    case R.id.rb_g:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "G"));
                        }
                        break;
                    case R.id.rb_h:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "H"));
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
                switch (checkedId) {
                    case R.id.rb_false:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "N"));
                        }
                        break;
                    case R.id.rb_right:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "Y"));
                        }
                        break;
                }
            }
        });

        // Any box toggle posts the whole current selection rebuilt by getMultSelect, not just the
        // box that changed. Unlike the radio listeners, this one never flips currentInitState
        // itself.
        CheckBox.OnCheckedChangeListener changeListener = new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (currentInitState)
                    EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, getMultSelect()));
            }
        };
        mCbA.setOnCheckedChangeListener(changeListener);
        mCbB.setOnCheckedChangeListener(changeListener);
        mCbC.setOnCheckedChangeListener(changeListener);
        mCbD.setOnCheckedChangeListener(changeListener);
        mCbE.setOnCheckedChangeListener(changeListener);
        mCbF.setOnCheckedChangeListener(changeListener);
        mCbG.setOnCheckedChangeListener(changeListener);
        mCbH.setOnCheckedChangeListener(changeListener);
    }

    /**
     * Builds the multiple-choice answer from the checked boxes in fixed A to H order: B and H
     * checked give "BH" whatever order they were ticked in, and no boxes give an empty string.
     */
    private String getMultSelect() {
        String answer = "";
        if (mCbA.isChecked()) {
            answer += "A";
        }
        if (mCbB.isChecked()) {
            answer += "B";
        }
        if (mCbC.isChecked()) {
            answer += "C";
        }
        if (mCbD.isChecked()) {
            answer += "D";
        }
        if (mCbE.isChecked()) {
            answer += "E";
        }
        if (mCbF.isChecked()) {
            answer += "F";
        }
        if (mCbG.isChecked()) {
            answer += "G";
        }
        if (mCbH.isChecked()) {
            answer += "H";
        }
        return answer;
    }


    private static final int PHOTO_REQUEST_GALLERY = 57;
    /**
     * Cap on the picture answers one question may hold; each picture source checks it before
     * opening.
     */
    private static final int PICTURE_AVIABLE_ADD_NUMBER = 9; //支持上传最多图片数量
    private static final int TAKE_PHOTO_REQUEST_CODE = 201;
    private String whiteBroadPath = "";
    /**
     * Local paths waiting to be compressed and uploaded. The same list object is passed down to
     * UploadPicFile, which clears it when the batch finishes, so the next batch starts empty.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    /**
     * For request code 1101 only a warning toast is shown when the first permission is refused;
     * nothing is retried.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1101:
                if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShortToast("请设置必须的应用权限，否则将会导致运行异常！");
                }
                break;
        }
    }

    /**
     * Cancelled or failed results are ignored. TAKE_PHOTO_REQUEST_CODE returns gallery or camera
     * picks from Matisse; KEY_TAKE_PHOTO returns a single capture written to filePath.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO_REQUEST_CODE:
                    rl_delete.setVisibility(View.VISIBLE);
                    // Each picked path is appended to the upload queue and to both picture lists
                    // as one shared message object. The strip is refreshed, and the whole queue is
                    // sent for upload.
                    List<String> mSelected = Matisse.obtainPathResult(data);
                    if (mSelected != null && mSelected.size() > 0) {
                        for (int j = 0; j < mSelected.size(); j++) {
                            String url = mSelected.get(j);
                            PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
                            msg.setPictureType(1);
                            msg.setPictureUrl(url);
                            imageList.add(url);
                            originImages.add(msg);
                            dragImages.add(msg);//缓存数据库的集合参数，需要设置为可拖拽
                        }
                        postArticleImgAdapter.notifyDataSetChanged();
                        getOssUploadPolicy(imageList);
                    }
                    if (!rl_delete.isShown()) {
                        rl_delete.setVisibility(View.VISIBLE);
                    }
                    break;
                case KEY_TAKE_PHOTO:
                    mIv.setVisibility(View.VISIBLE);
                    deleteIv.setVisibility(View.VISIBLE);
                    ll_picture_show.setVisibility(View.VISIBLE);
                    // The capture is shown in the single-image view and its local path is posted
                    // with code 2305, without any upload.
                    File file = new File(filePath);
                    Glide.with(this).load(file).into(mIv);
                    EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, filePath));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches temporary OSS credentials for upload type "T06" and builds a new OSSClient from the
     * first policy entry. It then compresses and uploads imageList. The loading indicator stays up
     * until the batch finishes or a step fails; with an empty list it is hidden at once.
     */
    private void getOssUploadPolicy(final ArrayList<String> imageList) {
        showLoading();
        ApiGetUploadPolicy apiGetUploadPolicy = new ApiGetUploadPolicy();
        apiGetUploadPolicy.getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(),
                "T06", new ApiCallback<GetUploadPolicyRespones>() {
                    @Override
                    public void onSuccess(GetUploadPolicyRespones model) {
                        endpoint = model.getData().get(0).getStsTokenInfo().getEndpoint();
                        String accessKeyId = model.getData().get(0).getStsTokenInfo().getAccessid();
                        String accessKey = model.getData().get(0).getStsTokenInfo().getAccessSecret();
                        String token = model.getData().get(0).getStsTokenInfo().getSecurity();
                        OSSStsTokenCredentialProvider ossCredentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKey, token);
                        oss = new OSSClient(Utils.getContext(), endpoint, ossCredentialProvider);
                        mBucketName = model.getData().get(0).getStsTokenInfo().getBucketName();
                        mDir = model.getData().get(0).getStsTokenInfo().getDir();
                        if (EmptyUtils.isNotEmpty(imageList)) {
                            //先进行压缩
                            compressPicList(mBucketName, mDir, imageList);
                        } else {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        ToastUtils.showLongToast(s);
                        hideLoading();
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                    }
                });
    }

    /**
     * Starts one asynchronous Luban compression per queued path into a temp folder on external
     * storage, created if missing. Passing 100 to ignoreBy leaves small files uncompressed. The
     * filter skips empty paths and GIFs.
     */
    private void compressPicList(String mBucketName, String mDir, final ArrayList<String> imageList) {
        String CompressPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleCloud-Teacher//temp";
        File cacheDir = new File(CompressPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        for (int i = 0; i < imageList.size(); i++) {
            try {
                final File file = new File(imageList.get(i));
                final int finalI = i;
                final String _mBucketName = mBucketName;
                final String _mDir = mDir;
                Luban.with(getActivity())
                        .load(imageList.get(i))
                        .ignoreBy(100)
                        .setTargetDir(CompressPath)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                // Compression callbacks may arrive off the main thread, so logging
                                // and toasts are moved onto the UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtils.files("图片压缩前大小=" + file.length() + "  压缩前文件名路径：" + imageList.get(finalI));
                                        startTime = System.currentTimeMillis();
                                    }
                                });
                            }

                            // Replaces the original path with the compressed file's path in
                            // originImages, dragImages and the queue, matching entries by their
                            // old path. Upload of the whole queue starts when the entry at the
                            // last queue index finishes. With a queue of [a, b], compressing b
                            // triggers the upload of the queue as it stands.
                            @Override
                            public void onSuccess(File file2) {
                                try {
                                    long time = System.currentTimeMillis() - startTime;
                                    LogUtils.files("图片压缩后大小=" + file2.length() + "  压缩后文件名路径：" + file2.getAbsolutePath() + "   图片压缩耗时：" + time + "(毫秒)");

                                    for (int j = 0; j < originImages.size(); j++) {
                                        // Index j is used on both picture lists, which holds
                                        // because every add appends the same object to each.
                                        if (originImages.get(j).getPictureUrl().equals(imageList.get(finalI))) {
                                            originImages.get(j).setPictureUrl(file2.getAbsolutePath());
                                            dragImages.get(j).setPictureUrl(file2.getAbsolutePath());
                                            imageList.set(finalI, file2.getAbsolutePath());
                                            if (finalI == imageList.size() - 1) {
                                                //取出最新的数据进行上传
                                                UploadPicFile(_mBucketName, _mDir, imageList);
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showShortToast("图片压缩失败");
                                        }
                                    });
                                }
                            }

                            // A compression error hides the loading indicator, shows the error and
                            // logs it with the account details; that picture is not uploaded.
                            @Override
                            public void onError(final Throwable e) {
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
                        }).launch();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads every queued file asynchronously under the policy directory. When the last success
     * arrives, both comma-joined strings for all pictures are posted with code 2305. A failure
     * leaves the success count short of the queue size, so that batch posts nothing.
     */
    private void UploadPicFile(String mBucketName, String mDir, final ArrayList<String> localPictureList) {
        //重置链接字符串
        originImageStr = "";
        //重置图片张数
        currentNumber = 0;
        for (int i = 0; i < localPictureList.size(); i++) {
            // Object key is dir/accountId_seconds_random.png; the five random characters keep two
            // uploads in the same second from colliding.
            final String finalDir = mDir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".png";
            PutObjectRequest put = new PutObjectRequest(mBucketName, finalDir, localPictureList.get(i));
            // 设置上传过程回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });

            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                    // Callbacks arrive on worker threads, so the batch bookkeeping runs on the
                    // main thread, one callback at a time.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Callbacks for one batch share the success counter; the batch is done when
                            // the counter reaches the queue size.
                            currentNumber = currentNumber + 1;
                            // The stored answer is an HTML img tag pointing at bucket.endpoint/key, with a
                            // processing style appended to the query.
                            String url = "<img src=\"" + "http://" + AnswerPaperDetailFragment.this.mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000\"/>";
                            LogUtils.i("url=" + url);
                            //将网络访问的URL放入图片字符串集中
                            for (int j = 0; j < originImages.size(); j++) {
                                // The picture is matched by the path it was uploaded from, which is the
                                // compressed path written into originImages during compression.
                                if (originImages.get(j).getPictureUrl().equals(request.getUploadFilePath())) {
                                    originImages.get(j).setHttpUrl(url);
                                }
                            }
                            if (currentNumber == localPictureList.size()) {
                                String imagePaths = "";
                                // Joins every picture, including earlier batches, so the posted strings
                                // always describe the full picture answer in strip order.
                                for (int j = 0; j < originImages.size(); j++) {
                                    imagePaths = imagePaths + originImages.get(j).getPictureUrl();
                                    originImageStr = originImageStr + originImages.get(j).getHttpUrl();
                                    if (j != originImages.size() - 1) {
                                        imagePaths = imagePaths + ",";
                                        originImageStr = originImageStr + ",";
                                    }
                                }
                                EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, originImageStr, imagePaths));
                                hideLoading();
                                localPictureList.clear();
                            }
                        }
                    });
                }

                // Logs client or service error details and hides the loading indicator; the
                // picture stays in the lists without an http URL.
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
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
    protected void loadData() {
    }

    /**
     * Click dispatcher for the answer tools, the delete controls, fill-in commit and title audio.
     */
    @OnClick({R.id.tv_paper_title, R.id.btn_audio, R.id.audio_icon, R.id.rb_album, R.id.rb_text, R.id.rb_latex, R.id.rb_broad,
            R.id.delete_answer_text, R.id.delete_audio, R.id.btn_commict, R.id.delete_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Toggles the voice answer: pausing stops the icon animation loop; starting kicks off
            // the loop and resets the icon when playback completes.
            case R.id.audio_icon:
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
                                if (handler != null) {
                                    handler.removeCallbacksAndMessages(null);
                                    AnswerPaperDetailFragment.this.audio_icon.setImageResource(R.drawable.adj);
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.rb_album:
                MobclickAgent.onEvent(Utils.getContext(), "answer_pager_album");
                if (originImages != null) {
                    // Matisse may return at most the room left under the cap: with 6 pictures it
                    // offers 3, and with 9 or more the picker is not opened.
                    if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                        Matisse.from(this)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))//选择mime的类型
                                .countable(true)//显示选择的数量
                                .maxSelectable(PICTURE_AVIABLE_ADD_NUMBER - originImages.size())//最大选择图片的数量
                                .thumbnailScale(0.8f)//设置缩略图的比例
                                .capture(true)//选择照片时，是否显示拍照
                                .captureStrategy(new CaptureStrategy(true, "com.norvario.education.provider"))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同，用于适配7.0系统 必须设置
                                .imageEngine(new GlideEngine())
                                .forResult(TAKE_PHOTO_REQUEST_CODE);
                    } else {
                        Toast.makeText(getActivity(), "最多添加" + PICTURE_AVIABLE_ADD_NUMBER + "张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // After confirmation, hides the recording, posts an empty voice answer with code 2306
            // and clears mp3Addr.
            case R.id.delete_audio:
                new MaterialDialog.Builder(getActivity())
                        .title("提示")
                        .content("确定删除录音答案吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                audio_icon.setVisibility(View.GONE);
                                deleteAudio.setVisibility(View.GONE);
                                ll_audio_show.setVisibility(View.GONE);
                                MobclickAgent.onEvent(Utils.getContext(), "answer_pager_delete_audio");
                                EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, ""));
                                mp3Addr = "";

                                //如果是多媒体回答，清空多余数据
                                EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                            }
                        }).show();
                break;
            case R.id.rb_text:
                if (getActivity() == null) {
                    return;
                }
                MobclickAgent.onEvent(Utils.getContext(), "answer_pager_text");
                // The dialog opens with the current text; the result, even an empty one, becomes
                // answerText and is posted with code 2304. An empty result blanks the text but
                // leaves its panel visibility unchanged.
                new TextInputDialog().initDialog(getActivity(), StringUtil.isEmpty(answer_text.getText().toString()) ? "" : answer_text.getText().toString(), new TextInputDialog.onInputComplete() {
                    @Override
                    public void onInputComplete(String result) {
                        answer_text.setVisibility(View.VISIBLE);
                        if (StringUtil.isEmpty(result)) {
                            answer_text.setText("");
                        } else {
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            answer_text.setText(result);
                            ll_text_show.setVisibility(View.VISIBLE);
                        }
                        answerText = result;
                        EventBus.getDefault().post(new StudentAnswerEvent(2304, mPosition, mSubPos, result));
                    }
                }).show();
                break;
            case R.id.rb_latex:
                // Any keyboard fragment left under the same tag is removed before a new one is
                // added, so only one formula keyboard is attached.
                if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    Fragment fragment = fragmentManager.findFragmentByTag(KeyboardFragment.TAG);
                    if (fragment != null) {
                        fragmentManager.beginTransaction()
                                .remove(fragment)
                                .commit();
                    }
                    KeyboardFragment answerFragment = new KeyboardFragment();
                    answerFragment.setOutSide(CommonDatas.getAccountId());
                    answerFragment.setOnClickBottomListener(new KeyboardFragment.OnClickBottomListener() {
                        // The keyboard returns the path of a rendered formula image. A missing
                        // file only shows a toast; otherwise the image joins the picture lists and
                        // the upload queue like a gallery pick.
                        @Override
                        public void onPositiveClick(String path) {
                            if (!FileUtils.isFileExists(path)) {
                                showToast("数学公式生成失败！");
                                return;
                            }
                            rl_delete.setVisibility(View.VISIBLE);
                            PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
                            msg.setPictureType(1);
                            msg.setPictureUrl(path);
                            imageList.add(path);
                            originImages.add(msg);
                            dragImages.add(msg);//缓存数据库的集合参数，需要设置为可拖拽
                            postArticleImgAdapter.notifyDataSetChanged();
                            getOssUploadPolicy(imageList);
                            if (!rl_delete.isShown()) {
                                rl_delete.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    fragmentManager.beginTransaction()
                            .add(answerFragment, KeyboardFragment.TAG)
                            .commit();
                } else {
                    Toast.makeText(getActivity(), "最多添加" + PICTURE_AVIABLE_ADD_NUMBER + "张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rb_broad:
                MobclickAgent.onEvent(Utils.getContext(), "answer_pager_board");
                if (originImages != null) {
                    // Shows the whiteboard inside the rl container and sets the activity's
                    // broadAnswer flag while it is open. Sending the drawing adds it as a picture
                    // answer, uploads the queue, removes child fragments and clears the flag.
                    if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                        WhiteBoardFragment whiteBoardFragment = WhiteBoardFragment.newInstance(new WhiteBoardFragment.SendPaperBtnCallback() {
                            @Override
                            public void onSendPaperClick(File file) {
                                whiteBroadPath = file.getAbsolutePath();
                                rl_delete.setVisibility(View.VISIBLE);
                                PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
                                msg.setPictureType(1);
                                msg.setPictureUrl(whiteBroadPath);
                                imageList.add(whiteBroadPath);
                                originImages.add(msg);
                                dragImages.add(msg);//缓存数据库的集合参数，需要设置为可拖拽
                                postArticleImgAdapter.notifyDataSetChanged();
                                getOssUploadPolicy(imageList);
                                FragmentUtils.removeAllFragments(getChildFragmentManager());
                                if (!rl_delete.isShown()) {
                                    rl_delete.setVisibility(View.VISIBLE);
                                }
                                ((AnswerPaperActivity) getActivity()).broadAnswer = false;
                            }
                        }, null);
                        FragmentUtils.addFragment(getChildFragmentManager(), whiteBoardFragment, R.id.rl);//note：使用子容器前需要onBackPressed操作中先离开子fragment容器
                        ((AnswerPaperActivity) getActivity()).broadAnswer = true;
                    } else {
                        Toast.makeText(getActivity(), "最多添加" + PICTURE_AVIABLE_ADD_NUMBER + "张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Pauses any playing voice answer before recording so the two do not overlap. The new
            // file is named by timestamp under an AudioRecord folder created if missing.
            case R.id.btn_audio:
                if (getActivity() == null)
                    return;
                MobclickAgent.onEvent(Utils.getContext(), "answer_pager_audio");
                //如果正在播放音乐，先暂停
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    audio_icon.setImageResource(R.drawable.adj);
                }
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleCloud//AudioRecord/";
                final String mp3Name2 = filePath + System.currentTimeMillis() + ".mp3";
                File dir = new File(filePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                SoundRecordDialog recordDialog = new SoundRecordDialog();
                recordDialog.initDialog(getActivity(), mp3Name2, new SoundRecordDialog.onRecordComplete() {
                    @Override
                    public void onRecordComplete(int position) {
                        audio_icon.setVisibility(View.VISIBLE);
                        deleteAudio.setVisibility(View.VISIBLE);
                        ll_audio_show.setVisibility(View.VISIBLE);

                        //语音录制完成（老师端数据）
                        EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, mp3Name2));
                        mp3Addr = mp3Name2;

                        if (mPlayer != null) {
                            mPlayer.release();
                        }
                        mPlayer = new MediaPlayer();
                        try {
                            mPlayer.setDataSource(mp3Name2);
                            mPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
                break;
            // After confirmation, hides the text answer and blanks every fill-in entry. It then
            // posts an empty text answer with code 2304 and an empty code 2307.
            case R.id.delete_answer_text:
                new MaterialDialog.Builder(getActivity())
                        .title("提示")
                        .content("确定删除文字答案吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                MobclickAgent.onEvent(Utils.getContext(), "answer_pager_delete_text");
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
                                //如果是文本作答，清空多余数据
                                EventBus.getDefault().post(new StudentAnswerEvent(2304, mPosition, mSubPos, ""));

                                //如果是多张图片作答，清空多余数据
                                EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                            }
                        }).show();
                break;
            case R.id.tv_paper_title:
                pagerAudioView.changePlay();
                pagerAudioView.playOrPause();
                break;
            // Joins the blanks with "|||" for display and with "," for submission, then cuts the
            // trailing separator from each. ["3","x"] gives "3|||x" and "3,x", posted together
            // with code 3309. At least one blank must exist, or the substring end goes negative.
            case R.id.btn_commict:
                MobclickAgent.onEvent(Utils.getContext(), "answer_pager_completion");
                answer_text.setVisibility(View.VISIBLE);
                deleteAnswerText.setVisibility(View.VISIBLE);
                ll_text_show.setVisibility(View.VISIBLE);
                String myAnswer = "";
                String myAnswerSubmit = "";
                for (int i = 0; i < editTexts.size(); i++) {
                    myAnswer = myAnswer + editTexts.get(i) + "|||";
                    myAnswerSubmit = myAnswerSubmit + editTexts.get(i) + ",";
                }
                answerText = myAnswer;
                answer_text.setText(answerText.substring(0, answerText.length() - 3));
                EventBus.getDefault().post(new StudentAnswerEvent(3309, mPosition, mSubPos, myAnswer.substring(0, myAnswer.length() - 3), myAnswerSubmit.substring(0, myAnswerSubmit.length() - 1)));
                LogUtils.d("填空题答案", myAnswerSubmit);
                break;
            // After confirmation, hides the single captured image and posts an empty picture
            // answer. It then removes child fragments, nulls the activity cache entry keyed by
            // position followed by sub-position (3 and -1 give "3-1") and posts an empty code
            // 2307.
            case R.id.delete_iv:
                new MaterialDialog.Builder(getActivity())
                        .title("提示")
                        .content("确定删除图片答案吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                mIv.setVisibility(View.GONE);
                                deleteIv.setVisibility(View.GONE);
                                ll_picture_show.setVisibility(View.GONE);
                                EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, ""));
                                FragmentUtils.removeAllFragments(getChildFragmentManager());
                                ((AnswerPaperActivity) getActivity()).cacheData.put(String.valueOf(mPosition) + String.valueOf(mSubPos),null);
                                //如果是多张图片作答，清空多余数据
                                EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                            }
                        }).show();
                break;
            case R.id.fl_audio_show:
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
                                AnswerPaperDetailFragment.this.audio_icon.setImageResource(R.drawable.adj);
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Animates the playback icon: 101, 102 and 103 each show a frame and schedule the next after
     * 500 ms, repeating every 1.5 s. Only removeCallbacksAndMessages stops the loop.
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
     * Rebuilds the question content each time the page becomes visible, choosing by whether the
     * title embeds mp3 audio and whether the answer type is A07. Every branch posts code 5008;
     * titles with audio render as rich text, others as a web view. When the page is hidden, the
     * title audio player is hidden and paused.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            // Cleared first because this runs on every visibility change and would otherwise stack
            // web views.
            mLlWebContent.removeAllViews();
            if (mSectionExamListBean.getExamQuestion().getTitle().contains("audio/mp3") && !mSectionExamListBean.getExamQuestion().getAnswerType().equals("A07")) {
                tv_content.setVisibility(View.VISIBLE);
                mLlWebContent.setVisibility(View.GONE);

                // A fixed label word is stripped from the title HTML before it is rendered.
                String html = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
                if (StringUtil.isNotEmpty(html)) {
                    RichText.fromHtml(html).noImage(false).into(tv_content);
                }
                // Only the first sub-question posts code 6003, so sibling sub-questions sharing
                // this title post it once.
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
                String html = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
                if (StringUtil.isNotEmpty(html)) {
                    RichText.fromHtml(html).noImage(false).into(tv_content);
                }
                setMusicPlay(html);
            } else {
                tv_content.setVisibility(View.GONE);
                mLlWebContent.setVisibility(View.VISIBLE);
                mLlWebContent.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getTitle(), Utils.getContext()));
                EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, ""));
                LogUtils.i("空数据");
            }
        } else {
            pagerAudioView.setVisibility(View.GONE);
            pagerAudioView.pauseAudio();
        }
    }

    /**
     * Takes the src of the first audio element in the title HTML, as Jsoup's attr does on an
     * element list, and starts pagerAudioView on it. With no audio element the path is empty.
     */
    private void setMusicPlay(String html) {
        pagerAudioView.setVisibility(View.VISIBLE);
        Document doc = Jsoup.parse(html);
        Elements elements = doc.select("audio");
        Log.e("mytag", elements.select("audio").attr("src"));
        String audioPath = elements.select("audio").attr("src");
        pagerAudioView.startAudio(audioPath);
    }


    /**
     * Pauses the title player, releases the answer player and drains the animation handler so no
     * delayed message touches the icon after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pagerAudioView.pauseAudio();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * pagerAudioView is quit here, after the view callbacks, as the final release of the title
     * player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        pagerAudioView.quit();
    }
}
