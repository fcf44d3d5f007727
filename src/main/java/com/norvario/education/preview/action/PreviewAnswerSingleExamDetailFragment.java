/*
 * Shows one exam question, or one sub-question of a group question, and lets the student answer it
 * with option buttons, blank fields, typed text, pictures or a voice recording. onCreateView picks
 * the answer controls from the question's answer type, attaches the option listeners, and then
 * hands any earlier answer (a Result2 argument) to showAnswerToView to put it back on screen.
 * Every change leaves the fragment as a StudentAnswerEvent on the default EventBus, tagged with
 * the question position and sub-position. Pictures live in two shared lists that back a draggable
 * strip. Whenever pictures are added, or a drag enters the delete state, upload credentials are
 * fetched and the whole set is uploaded; the img tags are posted once every upload of the newest
 * batch succeeds. When Finish is "S03", the answer controls are hidden and the score, error rate,
 * reference answer, explanation and the student's earlier answer are shown instead.
 */
package com.norvario.education.preview.action;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.tianshaokai.mathkeyboard.KeyboardFragment;
import com.umeng.analytics.MobclickAgent;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;
import com.norvario.education.PhotoViewActivity;
import com.norvario.education.R;
import com.norvario.education.entity.ExamQuestionInfo;
import com.norvario.education.entity.GroupExamInfo;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.entity.Result2;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridViewStu;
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
import com.norvario.education.view.ContainsEmojiEditText;
import com.norvario.education.view.SoundRecordDialog;
import com.norvario.education.view.TextInputDialog;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;

/**
 * Create instances through newInstance, because onCreate reads all state back from the argument
 * bundle. examQuestionInfo must be non-null. When mSubPos is 0 or more, its group list must hold
 * that index, because onCreateView and showAnswerToView read it directly.
 */
public class PreviewAnswerSingleExamDetailFragment extends Fragment{
    private static final int PHOTO_REQUEST_GALLERY = 57;
    /**
     * These bundle keys are shared by newInstance, which writes the arguments, and onCreate, which
     * reads them back. Renaming one side alone leaves the field null or zero.
     */
    private static final String EXAM_BEAN = "examBean";
    private static final String EXAM_RESULT = "examResult";

    private static final String KEY_ANSWER_TEXT = "ANSWER_TEXT";
    private static final String KEY_AUDIO_PATH = "AUDIO_PATH";
    private static final String KEY_ANSWER_PIC = "ANSWER_PIC";
    private static final String KEY_FILE_TYPE = "FILE_TYPE";
    private static final String KEY_HAVE_AUDIO = "HAVE_AUDIO";
    private static final String EXAM_MOTIFY = "motify";
    private static final String KEY_IS_FINISH = "IS_FINISH";
    /**
     * This request code is matched in onActivityResult. On an OK result, the current filePath is
     * posted as a picture answer.
     */
    private static final int KEY_TAKE_PHOTO = 12345;

    private static final String KEY_POSITION = "POSITION";
    private static final String KEY_SUB_POSITION = "SUB_POSITION";
    /**
     * This is the cap on pictures per answer. The board, album and formula buttons refuse to add
     * more when originImages already holds 9. The album picker is limited to the slots that
     * remain, 9 minus the current count.
     */
    private static final int PICTURE_AVIABLE_ADD_NUMBER = 9;
    /**
     * Path of the recording currently attached. A saved answer or a new recording sets it, and the
     * audio delete dialog empties it.
     */
    private String mp3Addr = "";
    /**
     * Status string from the arguments. The value "S03" switches onCreateView to the graded,
     * read-only layout at the end of view creation.
     */
    private String Finish;
    /**
     * Blank-answer fields for auto-scored A04 questions, in blank order. Index i here matches
     * piece i of the comma-joined answer pack, both when a saved answer is restored and when the
     * commit button builds a new one.
     */
    private ArrayList<ContainsEmojiEditText> editTexts = new ArrayList<>();

    /**
     * subExamPosition below 0 marks a standalone question; 0 or more selects an entry of the
     * bean's group list. singleResult may be null when there is no earlier answer.
     * modifyAfterSubmit is compared with equals once Finish is "S03", so it must not be null in
     * that case.
     */
    public static PreviewAnswerSingleExamDetailFragment newInstance(ExamQuestionInfo bean, int position,
                                                                    int subExamPosition, String Finish,
                                                                    Result2 singleResult, String modifyAfterSubmit) {
        PreviewAnswerSingleExamDetailFragment fragment = new PreviewAnswerSingleExamDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXAM_BEAN, bean);
        args.putInt(KEY_POSITION, position);
        args.putInt(KEY_SUB_POSITION, subExamPosition);
        args.putString(KEY_IS_FINISH, Finish);
        args.putSerializable(EXAM_RESULT, singleResult);
        args.putString(EXAM_MOTIFY, modifyAfterSubmit);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView. After that, none of
     * the bound views may be touched.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_motify)
    TextView tv_motify;
    @BindView(R.id.rg_select)
    RadioGroup mRgSelect;
    @BindView(R.id.rg_select_judge)
    RadioGroup mRgSelectJudge;
    @BindView(R.id.rb_text)
    RadioButton mRbText;
    @BindView(R.id.rb_album)
    RadioButton mRbAlbum;
    @BindView(R.id.rb_broad)
            RadioButton mRbBroad;
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    @BindView(R.id.ll_web_sub)
    LinearLayout mLlWebSub;
    @BindView(R.id.rg_subjective)
    RadioGroup mRgSubjective;
    @BindView(R.id.rl)
    RelativeLayout mRl;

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

    @BindView(R.id.rb_right)
    RadioButton mRbRight;
    @BindView(R.id.rb_false)
    RadioButton mRbFalse;
    @BindView(R.id.rl_delete)
    RelativeLayout rl_delete;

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

    @BindView(R.id.answer_text)
    TextView answer_text;
    @BindView(R.id.btn_commict)
    Button btnCommict;
    @BindView(R.id.student_comment)
    TextView student_comment;
    @BindView(R.id.iv_recycler_btn_delete)
    ImageView ivRecyclerBinDelete;
    @BindView(R.id.btn_audio)
    Button btn_audio;
    @BindView(R.id.delete_answer_text)
    TextView deleteAnswerText;
    @BindView(R.id.delete_audio)
    TextView deleteAudio;
    @BindView(R.id.ll_my_previous_answer)
    LinearLayout ll_my_previous_answer;

    @BindView(R.id.audio_icon)
    ImageView audio_icon;
    @BindView(R.id.ll_select_multi)
    LinearLayout mLlSelectMulti;
    /**
     * Both indexes go into every StudentAnswerEvent so the receiver knows which answer to update.
     * The -1 default is overwritten in onCreate, and Bundle.getInt gives 0 for a missing key, so a
     * missing sub-position reads as sub-question 0.
     */
    private int mPosition, mSubPos = -1;
    /**
     * The earlier answer. When it is null, showAnswerToView restores nothing and the controls
     * start empty.
     */
    private Result2 SingleResult;
    /**
     * Player for the attached recording. It is created when a saved recording is restored or a new
     * one finishes, and set back to null only when a saved recording fails to prepare. The icon
     * tap starts and pauses it.
     */
    private MediaPlayer mPlayer;
    private ExamQuestionInfo examQuestionInfo;

    /**
     * currentNumber counts the finished uploads of the newest batch and uploadBatch numbers the
     * batches. UploadPicFile reads and writes both only while holding the fragment's monitor.
     */
    private int currentNumber;
    private int uploadBatch;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.ngv)
    NineGridViewStu ngv;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    @BindView(R.id.rb_latex)
    RadioButton rb_latex;
    @BindView(R.id.pic_recycler)
    RecyclerView pic_recycler;
    @BindView(R.id.ll_explain)
    LinearLayout llExplain;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;

    @BindView(R.id.hs_select_multi)
    HorizontalScrollView hsSelectMulti;
    @BindView(R.id.hs_select)
    HorizontalScrollView hsSelect;

    /**
     * The img tags of the last batch whose uploads all succeeded, joined in picture order with no
     * separator.
     */
    private String originImageStr;
    private ItemTouchHelper itemTouchHelper;
    /**
     * originImages and dragImages receive the same picture objects. dragImages backs the adapter,
     * and both are handed to the drag callback. Every add must go to both lists and be followed by
     * notifyDataSetChanged, or the strip and the upload list drift apart.
     */
    private ArrayList<PreviewDiscussPictureMsg> originImages;
    private ArrayList<PreviewDiscussPictureMsg> dragImages;
    private PostArticleImgAdapter postArticleImgAdapter;
    private WhiteBoardFragment whiteBoardFragment;
    /**
     * Absolute path of the last drawing sent from the board. It joins the picture lists and is
     * uploaded with the rest.
     */
    private String whiteBroadPath = "";

    /**
     * Set from the latest upload policy reply. The upload success callbacks read mBucketName and
     * the endpoint from these fields when each upload finishes, not when it starts.
     */
    private String mBucketName;
    private String mDir;
    private String endpoint;
    private OSSClient oss;
    private String filePath;

    private String picFileType;
    /**
     * Gates the option listeners. While it is false, the first check event only flips it to true
     * and posts nothing. onCreateView sets it to true just before showAnswerToView, so the checks
     * made while restoring a saved answer already find it true and are posted.
     */
    private boolean currentInitState = false;

    public PreviewAnswerSingleExamDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Reads back what newInstance stored. Without arguments, every field keeps its default,
     * including a null question and an mSubPos of -1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both serialized objects are taken from the bundle. Finish and modifyAfterSubmit may come
        // back null if newInstance received null.
        if (getArguments() != null) {
            examQuestionInfo = (ExamQuestionInfo) getArguments().getSerializable(EXAM_BEAN);
            mPosition = getArguments().getInt(KEY_POSITION);
            mSubPos = getArguments().getInt(KEY_SUB_POSITION);
            Finish = getArguments().getString(KEY_IS_FINISH);
            SingleResult = (Result2) getArguments().getSerializable(EXAM_RESULT);
            modifyAfterSubmit = getArguments().getString(EXAM_MOTIFY);

        }
    }

    /**
     * Compared with "M02" only inside the "S03" branch of onCreateView. That comparison decides
     * whether the score, error rate, reference answer and explanation texts are filled.
     */
    private String modifyAfterSubmit;
    private String haveAudio;
    /**
     * The text answer last typed, or last built from the blanks. onCreateView tests it before this
     * view has assigned anything, so on a fresh instance it is null and the text row stays hidden
     * until showAnswerToView or a dialog shows it.
     */
    private String answerText;

    /**
     * Builds the view in a fixed order: question HTML, picture strip with its drag callbacks,
     * answer controls by answer type, listeners, the restored answer, and finally the graded
     * layout. The graded step runs last so its GONE calls override whatever the answer-type switch
     * made visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_answer_single_exam_detail_preview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A sub-question shows the parent title in the upper slot and its own title in the lower
        // one. A standalone question puts its title in the lower slot only, leaving the upper
        // container as the layout defines it.
        if (mSubPos >= 0) {
            mLlWebContent.removeAllViews();
            mLlWebContent.addView(HtmlStyle.getWebView(examQuestionInfo.getTitle(), getContext()));
            mLlWebSub.removeAllViews();
            mLlWebSub.addView(HtmlStyle.getWebView(examQuestionInfo.getGroupExamList().get(mSubPos).getTitle(), getContext()));
        } else {
            mLlWebSub.removeAllViews();
            mLlWebSub.addView(HtmlStyle.getWebView(examQuestionInfo.getTitle(), getContext()));
        }
        // All four answer groups start hidden. The switch below reveals only the one that matches
        // the answer type.
        mRgSubjective.setVisibility(View.GONE);
        hsSelect.setVisibility(View.GONE);
        mRgSelectJudge.setVisibility(View.GONE);
        hsSelectMulti.setVisibility(View.GONE);
        // Fresh lists for each created view, so restored pictures are rebuilt from SingleResult
        // every time and none carry over from a destroyed layout.
        originImages = new ArrayList<>();
        dragImages = new ArrayList<>();
        postArticleImgAdapter = new PostArticleImgAdapter(getActivity(), dragImages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pic_recycler.setLayoutManager(layoutManager);
        pic_recycler.setAdapter(postArticleImgAdapter);
        pic_recycler.addItemDecoration(new PictureDecoration(getActivity()));
        // The drag callback gets the adapter and both lists, so a drag can reorder or drop items
        // in the shown list and the upload list together.
        MyCallBack myCallBack = new MyCallBack(postArticleImgAdapter, dragImages, originImages);
        itemTouchHelper = new ItemTouchHelper(myCallBack);
        itemTouchHelper.attachToRecyclerView(pic_recycler);
        // Taps and long presses on the strip are told apart here. A tap opens the picture
        // full-screen; a long press hands the holder to the ItemTouchHelper to begin dragging.
        pic_recycler.addOnItemTouchListener(new OnRecyclerItemClickListener(pic_recycler) {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder vh) {
                // getAdapterPosition indexes dragImages, the list the adapter displays, so the URL
                // matches the tapped thumbnail even after reordering.
                PhotoViewActivity.newIntent(getActivity(), dragImages.get(vh.getAdapterPosition()).getPictureUrl());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                itemTouchHelper.startDrag(vh);
            }
        });
        // Called as a dragged picture enters or leaves the delete area. On entering, the bin icon
        // changes and the URLs of every picture in originImages are joined with a trailing comma,
        // for example "a.png,b.png,", and uploaded again as a new batch. split(",") in
        // UploadPicFile drops the trailing empty piece.
        myCallBack.setDragListener(new MyCallBack.DragListener() {
            @Override
            public void deleteState(boolean delete) {
                if (delete) {
                    ivRecyclerBinDelete.setBackgroundResource(R.mipmap.recycle_delete);
                    String originImageStr = "";
                    for (int i = 0; i < originImages.size(); i++) {
                        originImageStr += originImages.get(i).getPictureUrl() + ",";
                    }
                    getOssUploadPolicy(originImageStr);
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

            @Override
            public void clearView() {
                if (originImages.size() == 0 && rl_delete.isShown()) {
                    rl_delete.setVisibility(View.GONE);
                    ivRecyclerBinDelete.setVisibility(View.GONE);
                    dragImages.clear();
                    originImages.clear();
                    // Analytics event for removing the last picture, logged before the clearing
                    // events go out.
                    MobclickAgent.onEvent(getContext(), "answer_pager_delete_pic");
                    EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, ""));
                    EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                }
            }
        });
        // A sub-question takes its answer type and option count from its own group entry. A
        // standalone question reads them from examQuestionInfo in the else branch.
        if (mSubPos >= 0) {
            switch (examQuestionInfo.getGroupExamList().get(mSubPos).getAnswerType()) {
                // A01 shows the radio row. Each if tests a different count, so at most one block
                // runs. A count n from 1 to 8 reveals the first n buttons, for example 4 reveals A
                // to D. Any other count leaves every button as the layout defines it.
                case "A01":
                    hsSelect.setVisibility(View.VISIBLE);
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 1) {
                        mRbA.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 2) {
                        mRbA.setVisibility(View.VISIBLE);
                        mRbB.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 3) {
                        mRbA.setVisibility(View.VISIBLE);
                        mRbB.setVisibility(View.VISIBLE);
                        mRbC.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 4) {
                        mRbA.setVisibility(View.VISIBLE);
                        mRbB.setVisibility(View.VISIBLE);
                        mRbC.setVisibility(View.VISIBLE);
                        mRbD.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 5) {
                        mRbA.setVisibility(View.VISIBLE);
                        mRbB.setVisibility(View.VISIBLE);
                        mRbC.setVisibility(View.VISIBLE);
                        mRbD.setVisibility(View.VISIBLE);
                        mRbE.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 6) {
                        mRbA.setVisibility(View.VISIBLE);
                        mRbB.setVisibility(View.VISIBLE);
                        mRbC.setVisibility(View.VISIBLE);
                        mRbD.setVisibility(View.VISIBLE);
                        mRbE.setVisibility(View.VISIBLE);
                        mRbF.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 7) {
                        mRbA.setVisibility(View.VISIBLE);
                        mRbB.setVisibility(View.VISIBLE);
                        mRbC.setVisibility(View.VISIBLE);
                        mRbD.setVisibility(View.VISIBLE);
                        mRbE.setVisibility(View.VISIBLE);
                        mRbF.setVisibility(View.VISIBLE);
                        mRbG.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 8) {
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
                // A02 shows the checkbox row with the same rule. A count n from 1 to 8 reveals
                // boxes A up to the n-th letter, so 3 reveals A, B and C.
                case "A02":
                    hsSelectMulti.setVisibility(View.VISIBLE);
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 1) {
                        mCbA.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 2) {
                        mCbA.setVisibility(View.VISIBLE);
                        mCbB.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 3) {
                        mCbA.setVisibility(View.VISIBLE);
                        mCbB.setVisibility(View.VISIBLE);
                        mCbC.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 4) {
                        mCbA.setVisibility(View.VISIBLE);
                        mCbB.setVisibility(View.VISIBLE);
                        mCbC.setVisibility(View.VISIBLE);
                        mCbD.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 5) {
                        mCbA.setVisibility(View.VISIBLE);
                        mCbB.setVisibility(View.VISIBLE);
                        mCbC.setVisibility(View.VISIBLE);
                        mCbD.setVisibility(View.VISIBLE);
                        mCbE.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 6) {
                        mCbA.setVisibility(View.VISIBLE);
                        mCbB.setVisibility(View.VISIBLE);
                        mCbC.setVisibility(View.VISIBLE);
                        mCbD.setVisibility(View.VISIBLE);
                        mCbE.setVisibility(View.VISIBLE);
                        mCbF.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 7) {
                        mCbA.setVisibility(View.VISIBLE);
                        mCbB.setVisibility(View.VISIBLE);
                        mCbC.setVisibility(View.VISIBLE);
                        mCbD.setVisibility(View.VISIBLE);
                        mCbE.setVisibility(View.VISIBLE);
                        mCbF.setVisibility(View.VISIBLE);
                        mCbG.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount() == 8) {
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
                // A03 shows only the two-button Y/N group.
                case "A03":
                    mRgSelectJudge.setVisibility(View.VISIBLE);
                    break;
                // A04 with autoScoring exactly "1" gets one edit field per blank and the commit
                // button. Any other autoScoring value, or an empty one, falls back to the
                // subjective picker row.
                case "A04":
                    if (StringUtil.isNotEmpty(examQuestionInfo.getGroupExamList().get(mSubPos).getAutoScoring())) {
                        if (examQuestionInfo.getGroupExamList().get(mSubPos).getAutoScoring().equals("1")) {
                            ll_multi_space_answer.setVisibility(View.VISIBLE);
                            btnCommict.setVisibility(View.VISIBLE);
                            // The text row is shown here only if answerText already holds
                            // something. showAnswerToView and the dialogs show it later otherwise.
                            if (StringUtil.isNotEmpty(answerText)) {
                                answer_text.setVisibility(View.VISIBLE);
                                deleteAnswerText.setVisibility(View.VISIBLE);
                                ll_text_show.setVisibility(View.VISIBLE);
                            }
                            int size = examQuestionInfo.getGroupExamList().get(mSubPos).getOptionCount();
                            // The list lives on the fragment, so it is emptied first: a recreated
                            // view gets its own fields, not those of the destroyed layout.
                            editTexts.clear();
                            // optionCount is used as the number of blanks. Fields are added to the
                            // layout and to editTexts in the same order, so a count of 3 gives
                            // hints numbered 1, 2 and 3 at indexes 0, 1 and 2.
                            for (int i = 0; i < size; i++) {
                                ContainsEmojiEditText editText = new ContainsEmojiEditText(getActivity());
                                editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                editText.setTextSize(20);
                                editText.setTop(12);
                                editText.setPadding(12, 10, 12, 12);
                                editText.setHint("填空" + (i + 1));
                                ll_multi_space_answer.addView(editText);//添加到布局ll里面去
                                editTexts.add(editText);
                            }
                        } else {
                            mRgSubjective.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mRgSubjective.setVisibility(View.VISIBLE);
                    }
                    break;
                // A07 offers only the recording button.
                case "A07":
                    btn_audio.setVisibility(View.VISIBLE);
                    break;
                // Any other answer type gets the subjective picker row for text, album, board or
                // formula input.
                default:
                    mRgSubjective.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // The standalone question uses the same rules as the sub-question branch, reading
            // every value from examQuestionInfo itself.
            switch (examQuestionInfo.getAnswerType()) {
                case "A01":
                    // The count-to-buttons rule is the same as for a sub-question: for example, a
                    // count of 2 reveals A and B only.
                    hsSelect.setVisibility(View.VISIBLE);
                    if (examQuestionInfo.getOptionCount() == 1) {
                        mRbA.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getOptionCount() == 2) {
                        mRbA.setVisibility(View.VISIBLE);
                        mRbB.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getOptionCount() == 3) {
                        mRbA.setVisibility(View.VISIBLE);
                        mRbB.setVisibility(View.VISIBLE);
                        mRbC.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getOptionCount() == 4) {
                        mRbA.setVisibility(View.VISIBLE);
                        mRbB.setVisibility(View.VISIBLE);
                        mRbC.setVisibility(View.VISIBLE);
                        mRbD.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getOptionCount() == 5) {
                        mRbA.setVisibility(View.VISIBLE);
                        mRbB.setVisibility(View.VISIBLE);
                        mRbC.setVisibility(View.VISIBLE);
                        mRbD.setVisibility(View.VISIBLE);
                        mRbE.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getOptionCount() == 6) {
                        mRbA.setVisibility(View.VISIBLE);
                        mRbB.setVisibility(View.VISIBLE);
                        mRbC.setVisibility(View.VISIBLE);
                        mRbD.setVisibility(View.VISIBLE);
                        mRbE.setVisibility(View.VISIBLE);
                        mRbF.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getOptionCount() == 7) {
                        mRbA.setVisibility(View.VISIBLE);
                        mRbB.setVisibility(View.VISIBLE);
                        mRbC.setVisibility(View.VISIBLE);
                        mRbD.setVisibility(View.VISIBLE);
                        mRbE.setVisibility(View.VISIBLE);
                        mRbF.setVisibility(View.VISIBLE);
                        mRbG.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getOptionCount() == 8) {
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
                case "A02":
                    // The checkbox rule is the same: a count n from 1 to 8 reveals the first n
                    // boxes.
                    hsSelectMulti.setVisibility(View.VISIBLE);
                    if (examQuestionInfo.getOptionCount() == 1) {
                        mCbA.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getOptionCount() == 2) {
                        mCbA.setVisibility(View.VISIBLE);
                        mCbB.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getOptionCount() == 3) {
                        mCbA.setVisibility(View.VISIBLE);
                        mCbB.setVisibility(View.VISIBLE);
                        mCbC.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getOptionCount() == 4) {
                        mCbA.setVisibility(View.VISIBLE);
                        mCbB.setVisibility(View.VISIBLE);
                        mCbC.setVisibility(View.VISIBLE);
                        mCbD.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getOptionCount() == 5) {
                        mCbA.setVisibility(View.VISIBLE);
                        mCbB.setVisibility(View.VISIBLE);
                        mCbC.setVisibility(View.VISIBLE);
                        mCbD.setVisibility(View.VISIBLE);
                        mCbE.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getOptionCount() == 6) {
                        mCbA.setVisibility(View.VISIBLE);
                        mCbB.setVisibility(View.VISIBLE);
                        mCbC.setVisibility(View.VISIBLE);
                        mCbD.setVisibility(View.VISIBLE);
                        mCbE.setVisibility(View.VISIBLE);
                        mCbF.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getOptionCount() == 7) {
                        mCbA.setVisibility(View.VISIBLE);
                        mCbB.setVisibility(View.VISIBLE);
                        mCbC.setVisibility(View.VISIBLE);
                        mCbD.setVisibility(View.VISIBLE);
                        mCbE.setVisibility(View.VISIBLE);
                        mCbF.setVisibility(View.VISIBLE);
                        mCbG.setVisibility(View.VISIBLE);
                    }
                    if (examQuestionInfo.getOptionCount() == 8) {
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
                case "A03":
                    mRgSelectJudge.setVisibility(View.VISIBLE);
                    break;
                // The fill-in rule is the same: only autoScoring "1" builds blank fields. Empty or
                // other values show the subjective row.
                case "A04":
                    if (StringUtil.isNotEmpty(examQuestionInfo.getAutoScoring())) {
                        if (examQuestionInfo.getAutoScoring().equals("1")) {
                            ll_multi_space_answer.setVisibility(View.VISIBLE);
                            btnCommict.setVisibility(View.VISIBLE);
                            if (StringUtil.isNotEmpty(answerText)) {
                                answer_text.setVisibility(View.VISIBLE);
                                deleteAnswerText.setVisibility(View.VISIBLE);
                                ll_text_show.setVisibility(View.VISIBLE);
                            }
                            // The number of fields equals optionCount. A count of 0 builds no
                            // fields, so editTexts stays empty.
                            int size = examQuestionInfo.getOptionCount();
                            editTexts.clear();
                            for (int i = 0; i < size; i++) {
                                ContainsEmojiEditText editText = new ContainsEmojiEditText(getActivity());
                                editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                editText.setTextSize(20);
                                editText.setTop(12);
                                editText.setPadding(12, 10, 12, 12);
                                editText.setHint("填空" + (i + 1));

                                ll_multi_space_answer.addView(editText);//添加到布局ll里面去
                                editTexts.add(editText);
                            }
                        } else {
                            mRgSubjective.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mRgSubjective.setVisibility(View.VISIBLE);
                    }
                    break;
                // The recording button only, as for a sub-question.
                case "A07":
                    btn_audio.setVisibility(View.VISIBLE);
                    break;
                default:
                    mRgSubjective.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // The listeners are attached before showAnswerToView. Restoring a choice therefore passes
        // through them with currentInitState already true.
        initRadioGroup();
        currentInitState = true;
        showAnswerToView();
        // Graded mode hides every input control, including the blank fields and the commit and
        // recording buttons, and shows the score, error rate and teacher comment views in their
        // place.
        if ("S03".equals(Finish)) {
            tv_motify.setVisibility(View.VISIBLE);
            mRgSubjective.setVisibility(View.GONE);
            hsSelect.setVisibility(View.GONE);
            mRgSelectJudge.setVisibility(View.GONE);
            hsSelectMulti.setVisibility(View.GONE);
            btnCommict.setVisibility(View.GONE);
            btn_audio.setVisibility(View.GONE);
            ll_multi_space_answer.setVisibility(View.GONE);
            score.setVisibility(View.VISIBLE);
            tv_percent.setVisibility(View.VISIBLE);
            student_comment.setVisibility(View.VISIBLE);
            // Percent format with no minimum fraction digits, so a stored rate of 0.25 renders as
            // "25%".
            NumberFormat nt = NumberFormat.getPercentInstance();
            nt.setMinimumFractionDigits(0);
            // The score, rate, reference answer and explanation are filled only for "M02".
            // Otherwise the score and rate views are visible but keep their layout text.
            if (modifyAfterSubmit.equals("M02")) {
                if (mSubPos >= 0) {
                    // A null rate shows a placeholder in neutral color. A rate of 0.5 or more is
                    // red and anything lower uses the menu color, so 0.5 is red while 0.49 is not.
                    if (examQuestionInfo.getGroupExamList().get(mSubPos).getPercent() == null) {
                        tv_percent.setText("( 错误率 -- )");
                        tv_percent.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                    } else {
                        if (examQuestionInfo.getGroupExamList().get(mSubPos).getPercent() >= 0.5) {
                            tv_percent.setTextColor(getContext().getResources().getColor(R.color.red));
                        } else {
                            tv_percent.setTextColor(getContext().getResources().getColor(R.color.menu_color));
                        }
                        tv_percent.setText("" + "(错误率 " + nt.format(examQuestionInfo.getGroupExamList().get(mSubPos).getPercent()) + " )");
                    }

                    // The numeric score appears only when isMark is "I01". An empty or any other
                    // value shows the waiting-for-marking text instead.
                    if (StringUtil.isNotEmpty(examQuestionInfo.getGroupExamList().get(mSubPos).getIsMark())) {
                        if (examQuestionInfo.getGroupExamList().get(mSubPos).getIsMark().equals("I01")) {
                            String sc = examQuestionInfo.getGroupExamList().get(mSubPos).getScore() + "";
                            score.setText(sc + "分");
                        } else {
                            score.setText("等待老师批改");
                        }
                    } else {
                        score.setText("等待老师批改");
                    }
                    // addView appends to the container, so each time the view is built it gets
                    // exactly one web view for the answer and one for the explanation.
                    llAnswer.setVisibility(View.VISIBLE);
                    llAnswer.addView(HtmlStyle.getWebView(examQuestionInfo.getGroupExamList().get(mSubPos).getAnswer(), getContext()));

                    llExplain.setVisibility(View.VISIBLE);
                    llExplain.addView(HtmlStyle.getWebView(examQuestionInfo.getGroupExamList().get(mSubPos).getExamExplain(), getContext()));
                } else {
                    // The standalone question follows the same rate, score and answer rules, read
                    // from examQuestionInfo.
                    if (examQuestionInfo.getPercent() == null) {
                        tv_percent.setText("( 错误率 -- )");
                        tv_percent.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                    } else {
                        if (examQuestionInfo.getPercent() >= 0.5) {
                            tv_percent.setTextColor(getContext().getResources().getColor(R.color.red));
                        } else {
                            tv_percent.setTextColor(getContext().getResources().getColor(R.color.menu_color));
                        }
                        tv_percent.setText("(错误率 " + nt.format(examQuestionInfo.getPercent()) + " )");
                    }
                    if (StringUtil.isNotEmpty(examQuestionInfo.getIsMark())) {
                        if (examQuestionInfo.getIsMark().equals("I01")) {
                            String sc = examQuestionInfo.getScore() + "";
                            score.setText(sc + "分");
                        } else {
                            score.setText("等待老师批改");
                        }
                    } else {
                        score.setText("等待老师批改");
                    }
                    llAnswer.setVisibility(View.VISIBLE);
                    llAnswer.addView(HtmlStyle.getWebView(examQuestionInfo.getAnswer(), getContext()));

                    llExplain.setVisibility(View.VISIBLE);
                    llExplain.addView(HtmlStyle.getWebView(examQuestionInfo.getExamExplain(), getContext()));
                }
            }
            // The earlier answer is shown as HTML with its img tags removed by replaceImg. The
            // strings HtmlStyle.getImg extracts feed the nine-grid instead, so pictures appear in
            // the grid and not inline.
            if (mSubPos >= 0) {
                if (StringUtil.isNotEmpty(examQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer())) {
                    ll_my_previous_answer.setVisibility(View.VISIBLE);
                    // Only the text portion goes into the web view here.
                    ll_my_previous_answer.addView(HtmlStyle.getWebView(replaceImg(examQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer()), getContext()));
                    ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
                    if (StringUtil.isNotEmpty(examQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer())) {
                        // Each extracted string is used as both thumbnail and full-size URL. A
                        // null result leaves the grid with an empty list.
                        List<String> imageDetails = HtmlStyle.getImg(examQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer());
                        if (imageDetails != null) {
                            for (String imageDetail : imageDetails) {
                                ImageInfo info = new ImageInfo();
                                info.setThumbnailUrl(imageDetail);
                                info.setBigImageUrl(imageDetail);
                                imageInfo.add(info);
                            }
                        }
                        ngv.setUrls(imageInfo);
                        // A tap on a grid picture opens PhotoViewActivity with the tapped URL
                        // under the "PATH" extra.
                        ngv.setOnNineListener(new NineGridViewStu.OnNineClickListener() {
                            @Override
                            public void onNineListener(View v, int position, String url) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("PATH", url);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), PhotoViewActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }

            }
            // The standalone question follows the same rules, using examQuestionInfo's own student
            // answer.
            if (mSubPos < 0) {
                if (StringUtil.isNotEmpty(examQuestionInfo.getStudentAnswer())) {
                    ll_my_previous_answer.setVisibility(View.VISIBLE);
                    ll_my_previous_answer.addView(HtmlStyle.getWebView(replaceImg(examQuestionInfo.getStudentAnswer()), getContext()));
                    ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
                    if (StringUtil.isNotEmpty(examQuestionInfo.getStudentAnswer())) {
                        List<String> imageDetails = HtmlStyle.getImg(examQuestionInfo.getStudentAnswer());
                        if (imageDetails != null) {
                            for (String imageDetail : imageDetails) {
                                ImageInfo info = new ImageInfo();
                                info.setThumbnailUrl(imageDetail);
                                info.setBigImageUrl(imageDetail);
                                imageInfo.add(info);
                            }
                        }
                        ngv.setUrls(imageInfo);
                        ngv.setOnNineListener(new NineGridViewStu.OnNineClickListener() {
                            @Override
                            public void onNineListener(View v, int position, String url) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("PATH", url);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), PhotoViewActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

        }
        return view;
    }

    /**
     * Restores SingleResult onto the controls chosen in onCreateView. Choice and judge answers are
     * matched as whole strings, multi-choice by letters, and blanks by splitting the answer pack.
     * Pictures and the recording are restored after that. An empty getAnswer skips only the first
     * part; pictures and audio are still restored.
     */
    private void showAnswerToView() {
        if (SingleResult != null) {
            if (StringUtil.isNotEmpty(SingleResult.getAnswer())) {
                // The answer type must be read from the same source onCreateView used, or the
                // restored value lands on hidden controls.
                if (mSubPos >= 0) {
                    switch (examQuestionInfo.getGroupExamList().get(mSubPos).getAnswerType()) {
                        case "A01":
                            // The match is exact on the paragraph-wrapped letter. A value such as
                            // "A" or "<p> A</p>" checks nothing. Each check fires the radio
                            // listener and posts code 3401.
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
                            // Every letter from A to H found anywhere in the filtered string
                            // checks its box. A filtered value "AC" checks A and C. Each
                            // setChecked fires the shared box listener, which posts the whole
                            // selection.
                            String currentMultSelector = JsonUtil.filterHtmlTip(SingleResult.getAnswer());
                            if (currentMultSelector.contains("A")) {
                                mCbA.setChecked(true);
                            }
                            if (currentMultSelector.contains("B")) {
                                mCbB.setChecked(true);
                            }
                            if (currentMultSelector.contains("C")) {
                                mCbC.setChecked(true);

                            }
                            if (currentMultSelector.contains("D")) {
                                mCbD.setChecked(true);

                            }
                            if (currentMultSelector.contains("E")) {
                                mCbE.setChecked(true);

                            }
                            if (currentMultSelector.contains("F")) {
                                mCbF.setChecked(true);

                            }
                            if (currentMultSelector.contains("G")) {
                                mCbG.setChecked(true);

                            }
                            if (currentMultSelector.contains("H")) {
                                mCbH.setChecked(true);
                            }
                            break;
                        // Only "<p>Y</p>" and "<p>N</p>" are recognized. They select the right and
                        // false buttons; any other value leaves both unchecked.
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
                            // Auto-scored blanks restore the fields from the answer pack. Other
                            // A04 questions only show the plain answer in the text row.
                            if (StringUtil.isNotEmpty(examQuestionInfo.getGroupExamList().get(mSubPos).getAutoScoring())) {
                                if (examQuestionInfo.getGroupExamList().get(mSubPos).getAutoScoring().equals("1")) {
                                    // getAnswerPack holds the blank answers joined by commas. Each
                                    // piece goes into the field with the same index; a comma typed
                                    // inside a blank splits it into two pieces, and pieces beyond
                                    // the fields are skipped.
                                    if (StringUtil.isNotEmpty(SingleResult.getAnswerPack())) {//填空题拆分
                                        ArrayList<String> studentList = new ArrayList<>(Arrays.asList(SingleResult.getAnswerPack().split(",")));
                                        for (int i = 0; i < studentList.size() && i < editTexts.size(); i++) {
                                            editTexts.get(i).setText(studentList.get(i));
                                            LogUtils.d("填空题2", studentList.get(i));
                                        }
                                    }
                                    // For auto-scored blanks the text row shows the raw comma
                                    // pack, not the "|||" form the commit button displays.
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
                    // The standalone restore mirrors the sub-question branch, reading the answer
                    // type from examQuestionInfo.
                    switch (examQuestionInfo.getAnswerType()) {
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
                            // Same letter scan as above: each letter A to H in the filtered answer
                            // checks its box.
                            String currentMultSelector = JsonUtil.filterHtmlTip(SingleResult.getAnswer());
                            if (currentMultSelector.contains("A")) {
                                mCbA.setChecked(true);
                            }
                            if (currentMultSelector.contains("B")) {
                                mCbB.setChecked(true);
                            }
                            if (currentMultSelector.contains("C")) {
                                mCbC.setChecked(true);

                            }
                            if (currentMultSelector.contains("D")) {
                                mCbD.setChecked(true);

                            }
                            if (currentMultSelector.contains("E")) {
                                mCbE.setChecked(true);

                            }
                            if (currentMultSelector.contains("F")) {
                                mCbF.setChecked(true);

                            }
                            if (currentMultSelector.contains("G")) {
                                mCbG.setChecked(true);

                            }
                            if (currentMultSelector.contains("H")) {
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
                            // Same split as for sub-questions: piece i fills field i, and extra
                            // pieces are skipped.
                            if (StringUtil.isNotEmpty(examQuestionInfo.getAutoScoring())) {
                                if (examQuestionInfo.getAutoScoring().equals("1")) {
                                    if (StringUtil.isNotEmpty(SingleResult.getAnswerPack())) {//填空题拆分
                                        ArrayList<String> studentList = new ArrayList<>(Arrays.asList(SingleResult.getAnswerPack().split(",")));
                                        for (int i = 0; i < studentList.size() && i < editTexts.size(); i++) {
                                            editTexts.get(i).setText(studentList.get(i));
                                            LogUtils.d("填空题1", studentList.get(i));
                                        }
                                    }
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
                }

            }
            // Restored pictures are type 1. The comma-separated paths "x.png,y.png" add two
            // entries to both lists. They are only shown here, not uploaded again.
            if (SingleResult.getPic()) { //图片答案
                if (StringUtil.isNotEmpty(SingleResult.getmCurrentPathPack())) {//多个图片拆分
                    ArrayList<String> pictList = new ArrayList<>(Arrays.asList(SingleResult.getmCurrentPathPack().split(",")));
                    for (int i = 0; i < pictList.size(); i++) {
                        PreviewDiscussPictureMsg previewDiscussPictureMsg = new PreviewDiscussPictureMsg();
                        previewDiscussPictureMsg.setPictureType(1);
                        previewDiscussPictureMsg.setPictureUrl(pictList.get(i));
                        dragImages.add(previewDiscussPictureMsg);
                        originImages.add(previewDiscussPictureMsg);
                        LogUtils.d("多个图片作答", pictList.get(i));
                    }
                    // The delete row and strip appear only when there was at least one path.
                    rl_delete.setVisibility(View.VISIBLE);
                    postArticleImgAdapter.notifyDataSetChanged();
                }

            }
            // The saved recording is prepared for playback right away. If the data source cannot
            // be set or prepared, an IOException is printed, no player is kept and the icon stays
            // visible.
            if (SingleResult.getHaveMp3()) {//录音
                if (StringUtil.isNotEmpty(SingleResult.getMp3Path())) {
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

    }

    /**
     * Attaches the listeners that report choice answers under code 3401: a letter A to H for the
     * radio row, Y or N for the judge group, and the joined checked letters for the boxes.
     */
    private void initRadioGroup() {
        mRgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each case posts only when currentInitState is true. Otherwise the event is
                // swallowed and the flag set, so at most one change is lost.
                switch (checkedId) {
                    case R.id.rb_a:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401,
                                    mPosition, mSubPos, "A"));
                        }
                        break;
                    case R.id.rb_b:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401,
                                    mPosition, mSubPos, "B"));
                        }
                        break;
                    case R.id.rb_c:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401,
                                    mPosition, mSubPos, "C"));
                        }
                        break;
                    case R.id.rb_d:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401,
                                    mPosition, mSubPos, "D"));
                        }
                        break;
                    case R.id.rb_e:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401,
                                    mPosition, mSubPos, "E"));
                        }
                        break;
                    case R.id.rb_f:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401,
                                    mPosition, mSubPos, "F"));
                        }
                        break;
                    case R.id.rb_g:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401,
                                    mPosition, mSubPos, "G"));
                        }
                        break;
                    case R.id.rb_h:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401,
                                    mPosition, mSubPos, "H"));
                        }
                        break;
                }
            }
        });
        mRgSelectJudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The false button posts "N" and the right button posts "Y", the same letters
                // showAnswerToView matches when restoring.
                switch (checkedId) {
                    case R.id.rb_false:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401,
                                    mPosition, mSubPos, "N"));
                        }
                        break;
                    case R.id.rb_right:
                        if (!currentInitState) {
                            currentInitState = true;
                        } else {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401,
                                    mPosition, mSubPos, "Y"));
                        }

                        break;
                }
            }
        });

        // One listener serves all eight boxes. It sends the full current selection rather than the
        // toggled box, so unchecking the last checked box posts an empty string.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (currentInitState) {
                    EventBus.getDefault().post(new StudentAnswerEvent(3401,
                            mPosition, mSubPos, getMultSelect()));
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
     * Builds the selection in fixed A-to-H order whatever the click order, so checking D and then
     * A gives "AD". No boxes checked gives "".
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

    /**
     * The player is stopped but not released, so mPlayer still holds it if a later view of this
     * instance is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Playback is stopped and the icon-animation handler's messages are cleared. A delayed
        // frame message therefore cannot touch the unbound icon after the view is gone, and the
        // handler is kept for a later view of this instance.
        if (mPlayer!=null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * One dispatcher for the answer buttons, the recording controls and the two delete links.
     */
    @OnClick({R.id.audio_icon, R.id.rb_album, R.id.btn_audio, R.id.rb_broad, R.id.rb_latex, R.id.rb_text, R.id.delete_answer_text, R.id.btn_commict, R.id.delete_audio})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_text:
                // The dialog needs an activity, so a tap arriving while detached is ignored.
                if (getActivity() == null) {
                    return;
                }
                MobclickAgent.onEvent(getContext(), "answer_pager_text");
                TextInputDialog textInputDialog = new TextInputDialog();
                // The dialog is prefilled with the text currently shown in the row, or with ""
                // when the row is empty.
                textInputDialog.initDialog(getActivity(), StringUtil.isEmpty(answer_text.getText().toString()) ? "" : answer_text.getText().toString(), new TextInputDialog.onInputComplete() {
                    @Override
                    public void onInputComplete(String text) {
                        answer_text.setVisibility(View.VISIBLE);
                        // An empty result clears the row's text but leaves the delete link and row
                        // visibility as they were.
                        if (StringUtil.isEmpty(text)) {
                            answer_text.setText("");
                        } else {
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            answer_text.setText(text);
                            ll_text_show.setVisibility(View.VISIBLE);
                        }
                        // Stored and posted under code 2304 even when empty, so submitting an
                        // empty dialog clears the text answer upstream.
                        answerText = text;
                        EventBus.getDefault().post(new StudentAnswerEvent(2304, mPosition, mSubPos, text));

                    }
                }).show();


                break;
            // Asks for confirmation first. On confirm, the text row hides, answerText is emptied,
            // and every blank field is cleared.
            case R.id.delete_answer_text:
                MaterialDialog dialog2 = new MaterialDialog.Builder(getActivity())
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
                                answerText="";
                                if (EmptyUtils.isNotEmpty(editTexts)) {
                                    for (int i = 0; i < editTexts.size(); i++) {
                                        (editTexts.get(i)).setText("");
                                    }
                                }
                                // Code 2304 with an empty payload clears the text answer, then
                                // 2307 follows as after every delete.
                                EventBus.getDefault().post(new StudentAnswerEvent(2304, mPosition, mSubPos, ""));
                                EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                            }
                        }).show();
                break;
            // Builds two forms of the blank answers. For blanks "x" and "y", the loop gives
            // "x|||y|||" and "x,y,".
            case R.id.btn_commict:
                MobclickAgent.onEvent(getContext(), "answer_pager_completion");
                answer_text.setVisibility(View.VISIBLE);
                deleteAnswerText.setVisibility(View.VISIBLE);
                ll_text_show.setVisibility(View.VISIBLE);
                String setanswerText = "";
                String str = "";
                for (int i = 0; i < editTexts.size(); i++) {
                    setanswerText = setanswerText + editTexts.get(i).getText().toString() + "|||";
                    (editTexts.get(i)).setText(editTexts.get(i).getText().toString());
                    str = str + editTexts.get(i).getText().toString() + ",";
                }
                answerText = setanswerText;
                // answerText keeps the trailing "|||"; only the displayed copy is trimmed.
                answer_text.setText(answerText.substring(0, answerText.length() - 3));

                EventBus.getDefault().post(new StudentAnswerEvent(3309
                        , mPosition, mSubPos, setanswerText.substring(0, setanswerText.length() - 3),
                        str.substring(0, str.length() - 1)));
                LogUtils.d("填空题答案", str);
                break;
            // Opens the drawing board over the R.id.rl container, restoring the sketch the host
            // activity cached for its currentClickPosition. getActivity() is cast to
            // PreviewAnswerSingleExamActivity, so this button assumes that host.
            case R.id.rb_broad:
                MobclickAgent.onEvent(getContext(), "answer_pager_board");

                if (originImages != null) {
                    // Below 9 pictures one more may be added. At 9 a toast refuses and no board
                    // opens.
                    if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                        SketchData cacheData = null;
                        // cacheData holds one sketch per position in the host. A missing entry
                        // leaves cacheData null and the board starts blank.
                        if (((PreviewAnswerSingleExamActivity) getActivity()).cacheData.containsKey
                                (((PreviewAnswerSingleExamActivity) getActivity()).currentClickPosition)) {
                            cacheData = ((PreviewAnswerSingleExamActivity) getActivity()).cacheData.get(((PreviewAnswerSingleExamActivity) getActivity()).currentClickPosition);
                        }
                        whiteBoardFragment = WhiteBoardFragment.newInstance(new WhiteBoardFragment.SendPaperBtnCallback() {
                            @Override
                            public void onSendPaperClick(File path) {
                                // On send, the drawing file joins both lists as a type 1 picture,
                                // and the whole set is uploaded again as a new batch.
                                whiteBroadPath = path.getAbsolutePath();
                                PreviewDiscussPictureMsg previewDiscussPictureMsg = new PreviewDiscussPictureMsg();
                                previewDiscussPictureMsg.setPictureType(1);
                                previewDiscussPictureMsg.setPictureUrl(whiteBroadPath);
                                originImages.add(previewDiscussPictureMsg);
                                dragImages.add(previewDiscussPictureMsg);
                                String originImageStr = "";
                                for (int i = 0; i < originImages.size(); i++) {
                                    originImageStr += originImages.get(i).getPictureUrl() + ",";
                                }
                                postArticleImgAdapter.notifyDataSetChanged();
                                getOssUploadPolicy(originImageStr);
                                // The child fragments are removed through FragmentUtils, then the
                                // board's sketch is cached back under the same position and
                                // broadAnswer is reset to false. broadAnswer was set to true when
                                // the board opened.
                                FragmentUtils.removeAllFragments(getChildFragmentManager());
                                ((PreviewAnswerSingleExamActivity) getActivity()).cacheData.put(((PreviewAnswerSingleExamActivity) getActivity()).currentClickPosition, whiteBoardFragment.getSketchData());
                                ((PreviewAnswerSingleExamActivity) getActivity()).broadAnswer = false;
                                rl_delete.setVisibility(View.VISIBLE);
                            }

                        }, cacheData);
                        FragmentUtils.addFragment(getChildFragmentManager(), whiteBoardFragment, R.id.rl);
                        ((PreviewAnswerSingleExamActivity) getActivity()).broadAnswer = true;
                    } else {
                        Toast.makeText(getActivity(), "最多添加9张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            // Album picks are limited to the remaining slots, so 6 existing pictures allow 3 more.
            // The result arrives in onActivityResult under PhotoPicker.REQUEST_CODE.
            case R.id.rb_album:
                MobclickAgent.onEvent(getContext(), "answer_pager_album");
                if (originImages != null) {
                    if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                        PhotoPicker.builder()
                                .setPhotoCount(PICTURE_AVIABLE_ADD_NUMBER - originImages.size())
                                .setShowCamera(true)
                                .setShowGif(false)
                                .setPreviewEnabled(true)
                                .start(getContext(), this, PhotoPicker.REQUEST_CODE);
                    } else {
                        Toast.makeText(getActivity(), "最多添加9张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // The recorder dialog needs an activity, so a tap while detached does nothing.
            case R.id.btn_audio:
                if (getActivity() == null) {
                    return;
                }
                MobclickAgent.onEvent(Utils.getContext(), "answer_pager_audio");
                // A recording that is playing is paused first, and its icon animation stopped,
                // before a new one is made.
                if (mPlayer!=null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    audio_icon.setImageResource(R.drawable.adj);
                }
                // The new file sits in a fixed folder under external storage and is named by the
                // current time in milliseconds. mkdirs creates the folder chain on first use.
                final String mp3Dir2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "DemoApp/" + "/AudioRecord/";
                final String mp3Name2 = mp3Dir2 + System.currentTimeMillis() + ".mp3";
                File file2 = new java.io.File(mp3Dir2);//定义文件对象
                if (!file2.exists()) {
                    file2.mkdirs();
                }
                SoundRecordDialog soundRecordDialog2 = new SoundRecordDialog();
                // The dialog gets the full file name. The completion callback shows the audio row,
                // posts the path under code 2306 and records it in mp3Addr.
                soundRecordDialog2.initDialog(getActivity(), mp3Name2, new SoundRecordDialog.onRecordComplete() {
                    @Override
                    public void onRecordComplete(int audioNum) {
                        audio_icon.setVisibility(View.VISIBLE);
                        deleteAudio.setVisibility(View.VISIBLE);
                        ll_audio_show.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, mp3Name2));
                        mp3Addr = mp3Name2;
                        // A fresh player is prepared for the new file. It is the one the icon tap
                        // starts and pauses afterwards.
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

            // Adds the formula keyboard as a child fragment with no container. It first removes
            // any instance already under KeyboardFragment.TAG, so only one exists.
            case R.id.rb_latex:
                if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    Fragment fragment = fragmentManager.findFragmentByTag(KeyboardFragment.TAG);
                    if (fragment != null) {
                        fragmentManager.beginTransaction().remove(fragment).commit();
                    }
                    KeyboardFragment keyboardFragment = new KeyboardFragment();
                    // setOutSide receives the account id as it stands.
                    keyboardFragment.setOutSide(CommonDatas.getAccountId());
                    keyboardFragment.setOnClickBottomListener(new KeyboardFragment.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick(String imgPath) {
                            // The confirmed formula comes back as an image path. A missing file
                            // shows a failure toast and adds nothing.
                            if (!FileUtils.isFileExists(imgPath)) {
                                ToastUtils.showLongToast("数学公式生成失败！");
                            } else {
                                rl_delete.setVisibility(View.VISIBLE);
                                PreviewDiscussPictureMsg previewDiscussPictureMsg = new PreviewDiscussPictureMsg();
                                previewDiscussPictureMsg.setPictureType(1);
                                previewDiscussPictureMsg.setPictureUrl(imgPath);
                                originImages.add(previewDiscussPictureMsg);
                                dragImages.add(previewDiscussPictureMsg);
                                String originImageStr = "";
                                for (int i = 0; i < originImages.size(); i++) {
                                    originImageStr += originImages.get(i).getPictureUrl() + ",";
                                }
                                postArticleImgAdapter.notifyDataSetChanged();
                                // Otherwise the image joins both lists as type 1 and the whole set
                                // is uploaded again.
                                getOssUploadPolicy(originImageStr);
                                if (!rl_delete.isShown()) {
                                    rl_delete.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    fragmentManager.beginTransaction().add(keyboardFragment, KeyboardFragment.TAG).commit();
                } else {
                    Toast.makeText(getActivity(), "最多添加9张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                }
                break;
            // Asks for confirmation first. On confirm, the audio row hides, code 2306 clears the
            // recording path upstream, mp3Addr is emptied and 2307 follows.
            case R.id.delete_audio:
                MaterialDialog dialog1 = new MaterialDialog.Builder(getActivity())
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
                        }).show();
                break;
            // Toggles playback. With no player the tap does nothing. A pause clears the frame
            // messages and restores the still icon.
            case R.id.audio_icon:
                if (mPlayer!=null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        handler.removeCallbacksAndMessages(null);
                        audio_icon.setImageResource(R.drawable.adj);
                    } else {
                        // Starting shows frame 1 and schedules message 101 after 500 ms. The
                        // completion listener stops the cycle and restores the still icon when the
                        // recording ends.
                        mPlayer.start();
                        audio_icon.setImageResource(R.drawable.v_anim1);
                        handler.sendEmptyMessageDelayed(101, 500);
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                handler.removeCallbacksAndMessages(null);
                                audio_icon.setImageResource(R.drawable.adj);
                            }
                        });
                    }
                }

                break;
        }
    }

    // Cycles the voice icon frames while the recording plays
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each frame message sets one frame and schedules the next after 500 ms: 101 shows
            // frame 2 and queues 102, 102 shows frame 3 and queues 103, and 103 shows frame 1 and
            // queues 101. The loop runs until removeCallbacksAndMessages clears it.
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
     * These views are declared after their first use in onCreateView. ButterKnife binds by
     * annotation, so their place in the class does not matter.
     */
    @BindView(R.id.ll_text_show)
    LinearLayout ll_text_show;
    @BindView(R.id.ll_audio_show)
    LinearLayout ll_audio_show;
    @BindView(R.id.ll_multi_space_answer)
    LinearLayout ll_multi_space_answer;

    /**
     * Fetches upload credentials with type "T06" and builds a new OSS client from the returned STS
     * token. Only the first data entry is read. Only a successful reply starts the upload.
     * onFailure asks the user to submit again and onError only shows the code.
     */
    private void getOssUploadPolicy(final String originImages) {
        // Sends the account id, school id and upload type "T06". All three callbacks run whether
        // or not the view still exists.
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones getUploadPolicyRespones) {
                // endpoint is stored on the fragment because each upload's success callback builds
                // its URL from this field.
                endpoint = getUploadPolicyRespones.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessid = getUploadPolicyRespones.getData().get(0).getStsTokenInfo().getAccessid();
                String accessSecret = getUploadPolicyRespones.getData().get(0).getStsTokenInfo().getAccessSecret();
                String security = getUploadPolicyRespones.getData().get(0).getStsTokenInfo().getSecurity();
                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                        accessid, accessSecret, security);
                // A new client replaces oss on every successful reply. The uploads started next
                // use it.
                oss = new OSSClient(getContext(), endpoint, credentialProvider);
                mBucketName = getUploadPolicyRespones.getData().get(0).getStsTokenInfo().getBucketName();
                mDir = getUploadPolicyRespones.getData().get(0).getStsTokenInfo().getDir();
                // The comma-joined path list is passed on unchanged. The bucket and directory come
                // from this same reply.
                UploadPicFile(mBucketName, mDir, originImages);
            }

            @Override
            public void onFailure() {
                ToastUtils.showLongToast("请重新提交");
            }

            @Override
            public void onError(String err_code) {
                ToastUtils.showLongToast(err_code);
            }
        });
    }

    /**
     * Uploads each local path to its own object key and gathers one img tag per picture. filePath
     * must hold at least one non-empty path, because each piece becomes an upload request.
     */
    private void UploadPicFile(String bucketName, String dir, String filePath) {
        // A trailing comma adds no piece, so "a.png,b.png," gives two paths and a two-slot urls
        // array.
        ArrayList<String> pictList = new ArrayList<>(Arrays.asList(filePath.split(",")));
        // One slot per picture, so the img tags keep the pictures' order whatever order the
        // uploads finish in. The fields are reset for each batch under the fragment's lock; a
        // callback of an older batch then finds a newer batch number and is ignored.
        final String[] urls = new String[pictList.size()];
        final int batch;
        synchronized (this) {
            batch = ++uploadBatch;
            originImageStr = "";
            currentNumber = 0;
        }
        for (int i = 0; i < pictList.size(); i++) {
            final int index = i;
            // The object key is the directory, account id, Unix seconds and five random
            // characters, always ending in .png. Two pictures keyed within the same second differ
            // only by the random part.
            final String finalDir = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".png";
            PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, finalDir, pictList.get(i));
            // Progress reports are received but ignored.
            putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
            LogUtils.i("图片地址=" + finalDir);
            oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Runs on the upload library's worker threads, so it counts under the
                    // fragment's lock. The event under code 2305 goes out only when the success
                    // count reaches the list size. A single failed upload means it is never posted
                    // for that batch.
                    synchronized (PreviewAnswerSingleExamDetailFragment.this) {
                        if (batch != uploadBatch) {
                            return;
                        }
                        currentNumber++;
                        // The URL is built as http, then bucket and endpoint as the host, then the
                        // object key. The query asks the storage service to apply the style named
                        // max_width_1000.
                        String url = "<img src=\"http://" + mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000\"/>";
                        LogUtils.i("url=" + url);
                        urls[index] = url;
                        // With n pictures, the n-th success joins the slots with no separator, for
                        // example "<img .../><img .../>". The tags are posted under code 2305
                        // together with the original comma path list.
                        if (currentNumber == pictList.size()) {
                            originImageStr = TextUtils.join("", urls);
                            EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, originImageStr, filePath));

                        }
                    }
                }

                // Only reports the failure: a toast asking to submit again, the client exception's
                // stack trace, and the service's error code, request id, host id and raw message
                // in the log.
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    ToastUtils.showLongToastSafe("请重新提交");
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            });
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled pickers change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PhotoPicker.REQUEST_CODE:
                    // The delete row is shown before the picks are checked, so it appears even
                    // when the list is empty.
                    rl_delete.setVisibility(View.VISIBLE);
                    ArrayList<String> list = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            String currentXiangcePath = list.get(i);
                            PreviewDiscussPictureMsg previewDiscussPictureMsg = new PreviewDiscussPictureMsg();
                            // Album picks are type 2, unlike the type 1 used for board, formula
                            // and restored pictures.
                            previewDiscussPictureMsg.setPictureType(2);
                            previewDiscussPictureMsg.setPictureUrl(currentXiangcePath);
                            originImages.add(previewDiscussPictureMsg);
                            dragImages.add(previewDiscussPictureMsg);
                        }
                        // The joined list covers every picture, old ones included, so the whole
                        // set is uploaded again as one new batch.
                        String originImageStr = "";
                        for (int i = 0; i < originImages.size(); i++) {
                            originImageStr += originImages.get(i).getPictureUrl() + ",";
                        }
                        postArticleImgAdapter.notifyDataSetChanged();
                        getOssUploadPolicy(originImageStr);
                    }
                    if (!rl_delete.isShown()) {
                        rl_delete.setVisibility(View.VISIBLE);
                    }
                    break;
                // The current filePath is posted as-is under code 2305, without an upload.
                case KEY_TAKE_PHOTO:
                    EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, filePath));
                    break;
            }
        }
    }

    /**
     * Removes the self-closing img tags. "<p>a<img src=\"x\"/>b</p>" becomes "<p>ab</p>", while a
     * tag closed with a bare ">" stays in place. Empty input gives "".
     */
    private String replaceImg(String htmlString) {
        if (StringUtil.isEmpty(htmlString)) {
            return "";
        }
        String regxpForImgTag = "<img\\s[^>]+/>";//img标签正则
        Pattern pattern = Pattern.compile(regxpForImgTag);
        Matcher matcher = pattern.matcher(htmlString);
        // Each matched tag text is replaced literally everywhere it occurs, so repeated identical
        // tags all vanish on the first match.
        while (matcher.find()) {
            String temp = matcher.group();
            String urlResult = "";
            htmlString = htmlString.replace(temp, urlResult);
        }
        return htmlString;
    }
}
