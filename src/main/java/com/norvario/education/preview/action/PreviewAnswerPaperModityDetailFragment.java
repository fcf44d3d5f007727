/*
 * Shows one exam question, or one entry of its question group, and lets a student answer it; each
 * answer change goes to the host as a StudentAnswerEvent on EventBus tagged with mPosition and
 * mSubPos. newInstance packs the question, any saved Result and both positions into arguments, and
 * onCreate unpacks them. initView then shows only the controls the answer type needs, attaches
 * listeners, restores the saved answer and only after that sets currentInitState, so restoring
 * posts nothing. Picture answers live in originImages and dragImages, and each change re-uploads
 * the list through getOssUploadPolicy and UploadPicFile. Recorded answers play through mPlayer,
 * and question audio plays through mediaPlayer.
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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.norvario.education.base.BaseFragmentNew;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.TestPaperExamGroup;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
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
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PreviewAnswerPaperModityDetailFragment extends BaseFragmentNew {
    /**
     * Bundle keys written by newInstance and read by onCreate. Both sides must use these same
     * constants, or onCreate gets null for the beans and 0 for the positions.
     */
    private static final String EXAM_BEAN = "examBean";
    private static final String KEY_SUB_POSITION = "SUB_POSITION";
    private static final String KEY_POSITION = "POSITION";
    private static final String EXAM_RESULT = "examResult";
    /**
     * Play and pause button for the audio embedded in the question title. setMusicPlay makes it
     * visible, play swaps its background between the play and stop images, and it is hidden
     * whenever the page becomes invisible.
     */
    @BindView(R.id.tv_paper_title)
    ImageView tv_paper_title;
    /**
     * Player for the question-title audio, created once in setMusicPlay and reused after that. It
     * is separate from mPlayer, which plays the student's own recording, so each of the two is
     * paused on its own.
     */
    private MediaPlayer mediaPlayer;
    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * The question being answered. When mSubPos is zero or more, the layout and restore code read
     * the group entry at that index; otherwise they read the bean's own ExamQuestion.
     * onFragmentVisibleChange always reads the bean's own ExamQuestion title.
     */
    private SectionExam mSectionExamListBean;
    /**
     * Index of the question in the host's list. It is copied into every StudentAnswerEvent so the
     * receiver can tell which question changed.
     */
    private int mPosition;
    /**
     * Index into getTestPaperExamGroup, or negative for a stand-alone question. It starts at -1
     * and is overwritten from the arguments, so newInstance(bean, result, 2, -1) selects the
     * stand-alone branches and subPos 0 selects the first group entry.
     */
    private int mSubPos = -1;
    /**
     * Previously saved answer to restore. When it is null, showAnswerToView does nothing and the
     * page starts empty.
     */
    private Result SingleResult = null;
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
     * Single-choice group whose buttons rb_a to rb_h map to the letters A to H; its listener posts
     * the chosen letter.
     */
    @BindView(R.id.rg_select)
    RadioGroup mRgSelect;
    @BindView(R.id.rb_right)
    RadioButton mRbRight;
    @BindView(R.id.rb_false)
    RadioButton mRbFalse;
    /**
     * True/false group. rb_right posts "Y" and rb_false posts "N", the same letters
     * showAnswerToView reads back from "<p>Y</p>" and "<p>N</p>".
     */
    @BindView(R.id.rg_select_judge)
    RadioGroup mRgSelectJudge;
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
    @BindView(R.id.ll_select_multi)
    LinearLayout mLlSelectMulti;
    @BindView(R.id.ll_web_sub)
    LinearLayout mLlWebSub;
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    /**
     * Shown by initView for free-answer types when isMark is not "I01". An A04 question with
     * autoScoring "1" leaves it hidden and shows the fill-in fields instead.
     */
    @BindView(R.id.rg_subjective)
    RadioGroup mRgSubjective;
    @BindView(R.id.iv_recycler_btn_delete)
    ImageView ivRecyclerBinDelete;
    /**
     * Container for the picture strip. It is shown once any picture exists, and clearView hides it
     * again when the last picture is removed.
     */
    @BindView(R.id.rl_delete)
    RelativeLayout rl_delete;
    @BindView(R.id.btn_audio)
    Button btn_audio;
    @BindView(R.id.pic_recycler)
    RecyclerView pic_recycler;
    private PostArticleImgAdapter postArticleImgAdapter;
    /**
     * Pictures the adapter displays. Every add in this fragment appends the same
     * PreviewDiscussPictureMsg object to both lists. Both lists are handed to MyCallBack, which
     * changes them on drag and delete.
     */
    private ArrayList<PreviewDiscussPictureMsg> dragImages;
    /**
     * Picture list that uploads are built from. Its URLs, joined with commas in list order, are
     * what getOssUploadPolicy receives, so its order decides the order of the posted img tags. Its
     * size is also checked against PICTURE_AVIABLE_ADD_NUMBER.
     */
    private ArrayList<PreviewDiscussPictureMsg> originImages;
    private ItemTouchHelper itemTouchHelper;
    @BindView(R.id.audio_icon)
    ImageView audio_icon;
    @BindView(R.id.delete_audio)
    TextView deleteAudio;
    @BindView(R.id.fl_audio_show)
    FrameLayout fl_audio_show;
    @BindView(R.id.tv_correct)
    TextView tv_correct;
    @BindView(R.id.btn_commict)
    Button btnCommict;
    /**
     * Fill-in fields created by initView for an auto-scored A04 question, kept in blank order.
     * showAnswerToView fills them from the comma-separated answer pack, and btn_commict reads them
     * back in the same order.
     */
    private ArrayList<ContainsEmojiEditText> editTexts = new ArrayList<>();
    @BindView(R.id.ll_multi_space_answer)
    LinearLayout ll_multi_space_answer;
    @BindView(R.id.answer_text)
    TextView answer_text;
    @BindView(R.id.delete_answer_text)
    TextView deleteAnswerText;
    /**
     * Last text answer shown. For fill-in questions it is every field followed by "|||", so two
     * fields "3" and "5" give "3|||5|||". rb_text stores the dialog text as is, and
     * delete_answer_text clears it to "".
     */
    private String answerText;
    @BindView(R.id.hs_select)
    HorizontalScrollView hsSelect;
    @BindView(R.id.hs_select_multi)
    HorizontalScrollView hsSelectMulti;
    /**
     * Request code that onActivityResult answers by posting filePath with event 2305. The album
     * picker uses PhotoPicker.REQUEST_CODE instead.
     */
    private static final int KEY_TAKE_PHOTO = 12345;
    private String filePath;
    @BindView(R.id.rb_text)
    RadioButton mRbText;
    @BindView(R.id.rb_album)
    RadioButton mRbAlbum;
    @BindView(R.id.rb_broad)
    RadioButton mRbBroad;
    @BindView(R.id.rb_latex)
    RadioButton rb_latex;
    private WhiteBoardFragment whiteBoardFragment;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    /**
     * Absolute path of the last file sent back by the whiteboard. The same path is also stored as
     * a picture entry in both lists.
     */
    private String whiteBroadPath = "";
    /**
     * Path or URL of the current audio answer. It is set from SingleResult on restore or to the
     * new file after recording, and reset to "" when the recording is deleted.
     */
    private String mp3Addr = "";
    @BindView(R.id.ll_text_show)
    LinearLayout ll_text_show;
    @BindView(R.id.ll_audio_show)
    LinearLayout ll_audio_show;
    /**
     * Gates change events. Listeners are attached while it is false, restoring a saved answer runs
     * while it is still false, and initView sets it true at the end, so only later user changes
     * post. A radio group's listener also flips it to true the first time it fires while false, so
     * that single change posts nothing.
     */
    private boolean currentInitState = false;
    /**
     * Maximum number of pictures one answer may hold. The album picker is limited to the slots
     * left, and the whiteboard and formula keyboard refuse to open once the limit is reached.
     */
    private static final int PICTURE_AVIABLE_ADD_NUMBER = 9;
    /**
     * Concatenated img tags of the current upload batch, reset and filled under the fragment's
     * lock in UploadPicFile. Several methods declare a local variable of the same name; those
     * locals hold comma-separated paths instead and shadow this field.
     */
    private String originImageStr;
    /**
     * Upload client built anew by each successful getOssUploadPolicy from the returned temporary
     * credentials. UploadPicFile is only called from that success callback, so the client is set
     * before any upload starts.
     */
    private OSSClient oss;
    /**
     * Endpoint and bucket from the latest policy response. The upload success callback reads these
     * fields, not its arguments, to build each picture URL.
     */
    private String endpoint;
    /**
     * Count of finished entries in the current batch. The img string is posted when it equals the
     * number of entries.
     */
    private int currentNumber;
    /**
     * Batch number, incremented by each UploadPicFile call so callbacks can tell which batch they
     * belong to.
     */
    private int uploadBatch;
    private String mBucketName;
    private String mDir;
    /**
     * Player for the student's recorded answer, prepared when a saved recording is restored or a
     * new one is made. It is null when none exists or when preparing the saved one failed, and in
     * that case tapping audio_icon does nothing.
     */
    private MediaPlayer mPlayer;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_answer_paper_modity_detail_preview;
    }

    /**
     * Only logs. No data is fetched here, because everything the page needs arrives through the
     * arguments.
     */
    @Override
    protected void loadData() {
        LogUtils.i("第一次加载数据");
    }

    /**
     * Factory that stores all four values in arguments so they survive the system recreating the
     * fragment. Passing subPos -1 shows the bean's own question; passing 0 or more shows that
     * entry of the question group.
     */
    public static PreviewAnswerPaperModityDetailFragment newInstance(SectionExam bean, Result result, int position, int subPos) {
        PreviewAnswerPaperModityDetailFragment fragment = new PreviewAnswerPaperModityDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXAM_BEAN, bean);
        bundle.putSerializable(EXAM_RESULT, result);
        bundle.putInt(KEY_POSITION, position);
        bundle.putInt(KEY_SUB_POSITION, subPos);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments back. Without arguments the bean stays null, and initView reads it
     * without a check, so the fragment must be created through newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mSectionExamListBean = (SectionExam) getArguments().getSerializable(EXAM_BEAN);
            this.mPosition = getArguments().getInt(KEY_POSITION);
            this.mSubPos = getArguments().getInt(KEY_SUB_POSITION);
            this.SingleResult = (Result) getArguments().getSerializable(EXAM_RESULT);
        }
    }

    /**
     * Builds the picture strip, then hides every answer control and shows only those the answer
     * type needs. It then renders a group entry's title, wires the answer listeners and restores
     * the saved answer. The order of the last three calls matters; see currentInitState.
     */
    @Override
    public void initView(View view) {
        // Both lists start empty on each initView. Restored pictures come only from SingleResult
        // in showAnswerToView.
        originImages = new ArrayList<>();
        dragImages = new ArrayList<>();
        postArticleImgAdapter = new PostArticleImgAdapter(getActivity(), dragImages);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        // Horizontal layout, so the pictures sit in one scrolling row.
        layoutManager2.setOrientation(OrientationHelper.HORIZONTAL);
        pic_recycler.setLayoutManager(layoutManager2);
        pic_recycler.setAdapter(postArticleImgAdapter);
        pic_recycler.addItemDecoration(new PictureDecoration(getActivity()));
        // MyCallBack receives the adapter and both lists so that dragging can reorder or remove
        // entries in place. It reports back through the DragListener set below.
        MyCallBack myCallBack = new MyCallBack(postArticleImgAdapter, dragImages, originImages);
        itemTouchHelper = new ItemTouchHelper(myCallBack);
        itemTouchHelper.attachToRecyclerView(pic_recycler);
        // A tap opens the full picture in PhotoViewActivity. A long press starts a drag, which is
        // the only way to reorder or delete a picture.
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
        myCallBack.setDragListener(new MyCallBack.DragListener() {
            @Override
            public void deleteState(boolean delete) {
                if (delete) {
                    ivRecyclerBinDelete.setBackgroundResource(R.mipmap.recycle_delete);
                    String originImageStr = "";
                    for (int i = 0; i < originImages.size(); i++) {
                        originImageStr = originImageStr + originImages.get(i).getPictureUrl() + ",";
                        if (i == originImages.size() - 1) {
                            LogUtils.i("删除后的图片地址：" + originImageStr);
                            getOssUploadPolicy(originImageStr);
                        }
                    }
                    LogUtils.i("删除图片后此处执行次数");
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
                    MobclickAgent.onEvent(Utils.getContext(),"answer_pager_delete_pic");
                    //清空图片
                    EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, ""));
                    EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                }
            }
        });
        // Every optional control starts hidden. The switches below turn on only what the answer
        // type needs.
        mRgSubjective.setVisibility(View.GONE);
        hsSelect.setVisibility(View.GONE);
        mRgSelectJudge.setVisibility(View.GONE);
        hsSelectMulti.setVisibility(View.GONE);
        btnCommict.setVisibility(View.GONE);
        btn_audio.setVisibility(View.GONE);
        ll_multi_space_answer.setVisibility(View.GONE);
        // Both branches apply the same rules. The first reads the group entry at mSubPos, and the
        // second reads the bean's own ExamQuestion.
        if (mSubPos >= 0) {
            // The answer type string picks the controls. For "A01" the option count decides how
            // many of the eight radio buttons show: 3 shows A to C, 8 or more shows all eight, and
            // 0 or a negative count shows none. Each if tests one exact count, so only one block
            // applies.
            switch (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAnswerType()) {
                case "A01":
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
                // "A02" applies the same option-count rule to the eight check boxes.
                case "A02":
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
                // "A03" shows only the true/false group.
                case "A03":
                    mRgSelectJudge.setVisibility(View.VISIBLE);
                    break;
                // "A04" with autoScoring "1" builds one input field per option. Any other
                // autoScoring value, or an empty one, falls back to the isMark rule used by the
                // default case.
                case "A04":
                    if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring())) {
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring().equals("1")) {
                            ll_multi_space_answer.setVisibility(View.VISIBLE);
                            btnCommict.setVisibility(View.VISIBLE);
                            // answerText is still null on the first initView, so these lines show
                            // the text area only when the field already holds text from an earlier
                            // pass.
                            if (StringUtil.isNotEmpty(answerText)) {
                                answer_text.setVisibility(View.VISIBLE);
                                deleteAnswerText.setVisibility(View.VISIBLE);
                                ll_text_show.setVisibility(View.VISIBLE);
                            }
                            // One field is created per option. An option count of 3 creates three
                            // fields with hints numbered 1 to 3, added to ll_multi_space_answer
                            // and to editTexts in that order. editTexts is cleared first so its
                            // indexes match the blanks.
                            int optionCount = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount();
                            editTexts.clear();
                            for (int i = 0; i < optionCount; i++) {
                                ContainsEmojiEditText editText = new ContainsEmojiEditText(getActivity());
                                editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                editText.setTextSize(20);
                                editText.setTop(12);
                                editText.setPadding(12, 10, 12, 12);
                                editText.setHint("填空" + (i + 1));
                                ll_multi_space_answer.addView(editText);
                                editTexts.add(editText);
                            }
                        } else {
                            // isMark "I01" shows tv_correct instead of the input choices. Any
                            // other value, or an empty one, shows mRgSubjective. equals is reached
                            // only when StringUtil.isNotEmpty passes.
                            if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getIsMark()) && mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getIsMark().equals("I01")) {
                                tv_correct.setVisibility(View.VISIBLE);
                                mRgSubjective.setVisibility(View.GONE);
                            } else {
                                mRgSubjective.setVisibility(View.VISIBLE);
                                tv_correct.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getIsMark()) && mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getIsMark().equals("I01")) {
                            tv_correct.setVisibility(View.VISIBLE);
                            mRgSubjective.setVisibility(View.GONE);
                        } else {
                            mRgSubjective.setVisibility(View.VISIBLE);
                            tv_correct.setVisibility(View.GONE);
                        }
                    }
                    break;
                // "A07" uses the same isMark test, but it toggles the record button btn_audio
                // instead of mRgSubjective.
                case "A07":
                    if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getIsMark()) && mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getIsMark().equals("I01")) {
                        tv_correct.setVisibility(View.VISIBLE);
                        btn_audio.setVisibility(View.GONE);
                    } else {
                        btn_audio.setVisibility(View.VISIBLE);
                        tv_correct.setVisibility(View.GONE);
                    }
                    break;
                // Every other answer type falls back to the isMark rule.
                default:
                    if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getIsMark()) && mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getIsMark().equals("I01")) {
                        tv_correct.setVisibility(View.VISIBLE);
                        mRgSubjective.setVisibility(View.GONE);
                    } else {
                        mRgSubjective.setVisibility(View.VISIBLE);
                        tv_correct.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            // Stand-alone question: the same cases as above, read from getExamQuestion.
            switch (mSectionExamListBean.getExamQuestion().getAnswerType()) {
                case "A01":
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
                case "A02":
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
                case "A03":
                    mRgSelectJudge.setVisibility(View.VISIBLE);
                    break;
                case "A04":
                    if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getAutoScoring())) {
                        if (mSectionExamListBean.getExamQuestion().getAutoScoring().equals("1")) {
                            ll_multi_space_answer.setVisibility(View.VISIBLE);
                            btnCommict.setVisibility(View.VISIBLE);
                            if (StringUtil.isNotEmpty(answerText)) {
                                answer_text.setVisibility(View.VISIBLE);
                                deleteAnswerText.setVisibility(View.VISIBLE);
                                ll_text_show.setVisibility(View.VISIBLE);
                            }
                            int optionCount = mSectionExamListBean.getExamQuestion().getOptionCount();
                            editTexts.clear();
                            for (int i = 0; i < optionCount; i++) {
                                ContainsEmojiEditText editText = new ContainsEmojiEditText(getActivity());
                                editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                editText.setTextSize(20);
                                editText.setTop(12);
                                editText.setPadding(12, 10, 12, 12);
                                editText.setHint("填空" + (i + 1));
                                ll_multi_space_answer.addView(editText);
                                editTexts.add(editText);
                            }
                        } else {
                            if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getIsMark()) && mSectionExamListBean.getExamQuestion().getIsMark().equals("I01")) {
                                tv_correct.setVisibility(View.VISIBLE);
                                mRgSubjective.setVisibility(View.GONE);
                            } else {
                                mRgSubjective.setVisibility(View.VISIBLE);
                                tv_correct.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getIsMark()) && mSectionExamListBean.getExamQuestion().getIsMark().equals("I01")) {
                            tv_correct.setVisibility(View.VISIBLE);
                            mRgSubjective.setVisibility(View.GONE);
                        } else {
                            mRgSubjective.setVisibility(View.VISIBLE);
                            tv_correct.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "A07":

                    if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getIsMark()) && mSectionExamListBean.getExamQuestion().getIsMark().equals("I01")) {
                        tv_correct.setVisibility(View.VISIBLE);
                        btn_audio.setVisibility(View.GONE);
                    } else {
                        btn_audio.setVisibility(View.VISIBLE);
                        tv_correct.setVisibility(View.GONE);
                    }
                    break;
                default:
                    if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getIsMark()) && mSectionExamListBean.getExamQuestion().getIsMark().equals("I01")) {
                        tv_correct.setVisibility(View.VISIBLE);
                        mRgSubjective.setVisibility(View.GONE);
                    } else {
                        mRgSubjective.setVisibility(View.VISIBLE);
                        tv_correct.setVisibility(View.GONE);
                    }
                    break;
            }

        }
        // A group entry's own title is rendered in a web view below the main title. removeAllViews
        // keeps repeated initView calls from stacking copies.
        if (mSubPos >= 0) {
            this.mLlWebSub.removeAllViews();
            this.mLlWebSub.addView(HtmlStyle.getWebView(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getTitle(), Utils.getContext()));
        }
        // Listeners are attached before the restore while currentInitState is still false, so
        // checks made by showAnswerToView post nothing. For example, a saved "<p>B</p>" checks
        // rb_b, and the listener sees false, sets the flag and returns. Restored check boxes also
        // see false and post nothing. The last step then enables events.
        initRadioGroup();
        showAnswerToView();
        currentInitState = true;
    }

    /**
     * Copies SingleResult into the controls. The text answer is restored by answer type, and then
     * the picture list and the recorded audio are restored whatever the answer type.
     */
    private void showAnswerToView() {
        if (SingleResult != null) {
            if (StringUtil.isNotEmpty(SingleResult.getAnswer())) {
                if (mSubPos >= 0) {
                    switch (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAnswerType()) {
                        case "A01":
                            int checkId1 = -1;
                            // Matches the whole saved answer against exact strings, so "<p>C</p>"
                            // selects index 2. Any other form, such as "C" or an empty paragraph,
                            // leaves the index at -1 and checks nothing.
                            switch (SingleResult.getAnswer()) {
                                case "<p>A</p>":
                                    checkId1 = 0;
                                    break;
                                case "<p>B</p>":
                                    checkId1 = 1;
                                    break;
                                case "<p>C</p>":
                                    checkId1 = 2;
                                    break;
                                case "<p>D</p>":
                                    checkId1 = 3;
                                    break;
                                case "<p>E</p>":
                                    checkId1 = 4;
                                    break;
                                case "<p>F</p>":
                                    checkId1 = 5;
                                    break;
                                case "<p>G</p>":
                                    checkId1 = 6;
                                    break;
                                case "<p>H</p>":
                                    checkId1 = 7;
                                    break;
                            }
                            // The index picks the button. Checking it through the group fires the
                            // group listener.
                            switch (checkId1) {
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
                            }
                            break;
                        case "A02":
                            // The saved answer is passed through JsonUtil.filterHtmlTip and then
                            // searched for each letter, so a result of "ACD" checks A, C and D. A
                            // letter anywhere in the result checks its box.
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
                            // Maps "<p>Y</p>" to the true button and "<p>N</p>" to the false
                            // button through an index. Other strings check nothing.
                            int checkId3 = -1;
                            switch (SingleResult.getAnswer()) {
                                case "<p>N</p>":
                                    checkId3 = 1;
                                    break;
                                case "<p>Y</p>":
                                    checkId3 = 0;
                                    break;
                            }
                            switch (checkId3) {
                                case 0:
                                    mRgSelectJudge.check(mRbRight.getId());
                                    break;
                                case 1:
                                    mRgSelectJudge.check(mRbFalse.getId());
                                    break;
                            }
                            break;
                        // Auto-scored fill-in: the comma-separated answer pack fills the fields in
                        // order, so "3,x+1" puts "3" in the first field and "x+1" in the second.
                        // The loop stops at the shorter of the two lists, so extra values are
                        // ignored and extra fields stay empty. The same pack is shown as
                        // "3|||x+1".
                        case "A04":
                            if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring())) {
                                if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring().equals("1")) {
                                    if (StringUtil.isNotEmpty(SingleResult.getAnswerPack())) {
                                        ArrayList<String> studentList = new ArrayList<>(Arrays.asList(SingleResult.getAnswerPack().split(",")));
                                        if (EmptyUtils.isNotEmpty(studentList) && EmptyUtils.isNotEmpty(editTexts)) {
                                            for (int j = 0; j < studentList.size() && j < editTexts.size(); j++) {
                                                editTexts.get(j).setText(studentList.get(j));
                                                LogUtils.d("填空题2", studentList.get(j));
                                            }
                                        }
                                    }
                                    if (StringUtil.isNotEmpty(SingleResult.getAnswerPack())) {
                                        deleteAnswerText.setVisibility(View.VISIBLE);
                                        String content = SingleResult.getAnswerPack().replace(",", "|||");
                                        answer_text.setText(content);
                                        ll_text_show.setVisibility(View.VISIBLE);
                                    }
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
                        // Every other type shows the saved answer as text.
                        default:
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            answer_text.setText(SingleResult.getAnswer());
                            ll_text_show.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    // Stand-alone question: the same restore rules as the group branch.
                    switch (mSectionExamListBean.getExamQuestion().getAnswerType()) {
                        case "A01":
                            int checkId1 = -1;
                            switch (SingleResult.getAnswer()) {
                                case "<p>A</p>":
                                    checkId1 = 0;
                                    break;
                                case "<p>B</p>":
                                    checkId1 = 1;
                                    break;
                                case "<p>C</p>":
                                    checkId1 = 2;
                                    break;
                                case "<p>D</p>":
                                    checkId1 = 3;
                                    break;
                                case "<p>E</p>":
                                    checkId1 = 4;
                                    break;
                                case "<p>F</p>":
                                    checkId1 = 5;
                                    break;
                                case "<p>G</p>":
                                    checkId1 = 6;
                                    break;
                                case "<p>H</p>":
                                    checkId1 = 7;
                                    break;
                            }
                            switch (checkId1) {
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
                            }
                            break;
                        case "A02":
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
                        // Same mapping as the group branch, done without the intermediate index.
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
                                        ArrayList<String> studentList = new ArrayList<>(Arrays.asList(SingleResult.getAnswerPack().split(",")));
                                        if (EmptyUtils.isNotEmpty(studentList) && EmptyUtils.isNotEmpty(editTexts)) {
                                            for (int j = 0; j < studentList.size() && j < editTexts.size(); j++) {
                                                editTexts.get(j).setText(studentList.get(j));
                                                LogUtils.d("填空题1", studentList.get(j));
                                            }
                                        }
                                    }
                                    if (StringUtil.isNotEmpty(SingleResult.getAnswerPack())) {
                                        deleteAnswerText.setVisibility(View.VISIBLE);
                                        String content = SingleResult.getAnswerPack().replace(",", "|||");
                                        answer_text.setText(content);
                                        ll_text_show.setVisibility(View.VISIBLE);
                                    }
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
            // Saved pictures arrive as one comma-separated path list, and each becomes a type-1
            // entry added to both lists; for example, "p1.png,p2.png" gives two entries. They are
            // only displayed here, and no upload runs until the list changes.
            if (SingleResult.getPic() && StringUtil.isNotEmpty(SingleResult.getmCurrentPathPack())) {
                ArrayList<String> pictList = new ArrayList<>(Arrays.asList(SingleResult.getmCurrentPathPack().split(",")));
                for (int j = 0; j < pictList.size(); j++) {
                    PreviewDiscussPictureMsg previewDiscussPictureMsg = new PreviewDiscussPictureMsg();
                    previewDiscussPictureMsg.setPictureType(1);
                    previewDiscussPictureMsg.setPictureUrl(pictList.get(j));
                    dragImages.add(previewDiscussPictureMsg);
                    originImages.add(previewDiscussPictureMsg);
                    LogUtils.d("多个图片作答", pictList.get(j));
                }
                rl_delete.setVisibility(View.VISIBLE);
                postArticleImgAdapter.notifyDataSetChanged();
            }
            // A saved recording is prepared synchronously so that audio_icon can play it at once.
            // If preparing throws IOException, the player is released and left null.
            if (SingleResult.getHaveMp3()&&StringUtil.isNotEmpty(SingleResult.getMp3Path())) {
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
     * Wires the three answer controls to EventBus. Each posts event 3401 with the letter chosen,
     * and the check boxes post the whole current selection.
     */
    private void initRadioGroup() {
        mRgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkId) {
                switch (checkId) {
                    case R.id.rb_a:
                        // While currentInitState is false, the first change fired only sets the
                        // flag and posts nothing. Every later change posts the letter.
                        if (currentInitState) {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "A"));
                        } else {
                            currentInitState = true;
                        }
                        break;
                    case R.id.rb_b:
                        if (currentInitState) {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "B"));
                        } else {
                            currentInitState = true;
                        }
                        break;
                    case R.id.rb_c:
                        if (currentInitState) {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "C"));
                        } else {
                            currentInitState = true;
                        }
                        break;
                    case R.id.rb_d:
                        if (currentInitState) {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "D"));
                        } else {
                            currentInitState = true;
                        }
                        break;
                    case R.id.rb_e:
                        if (currentInitState) {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "E"));
                        } else {
                            currentInitState = true;
                        }
                        break;
                    case R.id.rb_f:
                        if (currentInitState) {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "F"));
                        } else {
                            currentInitState = true;
                        }
                        break;
                    case R.id.rb_g:
                        if (currentInitState) {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "G"));
                        } else {
                            currentInitState = true;
                        }
                        break;
                    case R.id.rb_h:
                        if (currentInitState) {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "H"));
                        } else {
                            currentInitState = true;
                        }
                        break;
                }
            }
        });
        mRgSelectJudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkId) {
                switch (checkId) {
                    case R.id.rb_right:
                        if (currentInitState) {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "Y"));
                        } else {
                            currentInitState = true;
                        }
                        break;
                    case R.id.rb_false:
                        if (currentInitState) {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "N"));
                        } else {
                            currentInitState = true;
                        }
                        break;
                }
            }
        });
        // One shared listener serves all eight boxes. It posts the full selection from
        // getMultSelect rather than the box that changed, and it posts nothing before
        // currentInitState is true.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (currentInitState) {
                    EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, getMultSelect()));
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
     * Builds the selection in fixed A-to-H order whatever the click order, so checking C and then
     * A gives "AC". With nothing checked it returns "".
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
     * Stops the recorded answer if it is playing, and pauses the question audio while resetting
     * its button image.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
        }

        // Clears the pending animation frames; the handler is kept for a later view of this
        // instance.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
            }
        }
    }

    /**
     * Single click dispatcher bound by ButterKnife for the listed view ids.
     */
    @OnClick({R.id.rb_text, R.id.rb_album, R.id.rb_broad, R.id.btn_audio, R.id.btn_commict, R.id.delete_answer_text, R.id.rb_latex, R.id.delete_audio, R.id.audio_icon ,R.id.tv_paper_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Toggles the recorded answer. Starting it shows the first animation frame and queues
            // message 101 after 500 ms, which the handler turns into a repeating three-frame
            // cycle. Pausing or reaching the end removes all queued messages and resets the icon.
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
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                handler.removeCallbacksAndMessages(null);
                                audio_icon.setImageResource(R.drawable.adj);
                            }
                        });
                    }
                }
                break;
            // Records a new audio answer. Any playing answer is paused first. A file name is then
            // built from the current time in milliseconds inside an AudioRecord folder on external
            // storage, and the folder is created if it is missing.
            case R.id.btn_audio:
                if (getActivity() != null) {
                    MobclickAgent.onEvent(Utils.getContext(),"answer_pager_audio");
                    if (mPlayer != null) {
                        if (mPlayer.isPlaying()) {
                            mPlayer.pause();
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            audio_icon.setImageResource(R.drawable.adj);
                        }
                    }
                    String mp3Dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleCloud//" + "AudioRecord/";
                    String mp3Name = mp3Dir + System.currentTimeMillis() + ".mp3";
                    File file = new File(mp3Dir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    SoundRecordDialog soundRecordDialog = new SoundRecordDialog();
                    // When recording completes, the page shows the audio controls, posts event
                    // 2306 with the file path and prepares a new mPlayer on that file so it can be
                    // played back.
                    soundRecordDialog.initDialog(getActivity(), mp3Name, new SoundRecordDialog.onRecordComplete() {
                        @Override
                        public void onRecordComplete(int audioNum) {
                            audio_icon.setVisibility(View.VISIBLE);
                            deleteAudio.setVisibility(View.VISIBLE);
                            ll_audio_show.setVisibility(View.VISIBLE);
                            EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, mp3Name));
                            mp3Addr = mp3Name;
                            mPlayer = new MediaPlayer();
                            try {
                                mPlayer.setDataSource(mp3Name);
                                mPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                }
                break;
            // Joins the fill-in fields two ways: fields "3" and "5" give "3|||5|||" and "3,5,".
            // Cutting off the last three characters and the last one character gives "3|||5" and
            // "3,5", which are posted together as event 3309. The text shown also drops the
            // trailing separator.
            case R.id.btn_commict:
                MobclickAgent.onEvent(Utils.getContext(),"answer_pager_completion");
                answer_text.setVisibility(View.VISIBLE);
                deleteAnswerText.setVisibility(View.VISIBLE);
                ll_text_show.setVisibility(View.VISIBLE);
                String setanswerText = "";
                String commaText = "";
                for (int i = 0; i < editTexts.size(); i++) {
                    setanswerText = setanswerText + editTexts.get(i).getText().toString() + "|||";
                    editTexts.get(i).setText(editTexts.get(i).getText().toString());
                    commaText = commaText + editTexts.get(i).getText().toString() + ",";
                }
                answerText = setanswerText;
                answer_text.setText(answerText.substring(0, answerText.length() - 3));
                EventBus.getDefault().post(new StudentAnswerEvent(3309, mPosition, mSubPos, setanswerText.substring(0, setanswerText.length() - 3), commaText.substring(0, commaText.length() - 1)));
                LogUtils.d("填空题答案",commaText);
                break;
            // After confirmation, hides the text answer, empties answerText and every fill-in
            // field, and posts events 2304 and 2307 with empty strings.
            case R.id.delete_answer_text:
                new MaterialDialog.Builder(getActivity())
                        .title("提示")
                        .content("确定删除文字答案吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                MobclickAgent.onEvent(Utils.getContext(),"answer_pager_delete_text");
                                answer_text.setVisibility(View.GONE);
                                deleteAnswerText.setVisibility(View.GONE);
                                ll_text_show.setVisibility(View.GONE);
                                answerText = "";
                                if (EmptyUtils.isNotEmpty(editTexts)) {
                                    for (int i = 0; i < editTexts.size(); i++) {
                                        editTexts.get(i).setText("");
                                    }
                                }
                                EventBus.getDefault().post(new StudentAnswerEvent(2304, mPosition, mSubPos, ""));
                                EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                            }
                        }).show();
                break;

            // After confirmation, hides the audio controls, empties mp3Addr and posts events 2306
            // and 2307 with empty strings.
            case R.id.delete_audio:
                new MaterialDialog.Builder(getActivity())
                        .title("提示")
                        .content("确定删除录音答案吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                MobclickAgent.onEvent(Utils.getContext(),"answer_pager_delete_audio");
                                audio_icon.setVisibility(View.GONE);
                                deleteAudio.setVisibility(View.GONE);
                                ll_audio_show.setVisibility(View.GONE);
                                EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, ""));
                                mp3Addr = "";
                                EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                            }
                        }).show();
                break;
            // Opens a text dialog prefilled with the text now shown. The result is stored in
            // answerText and posted as event 2304. An empty result blanks the text view but leaves
            // it visible.
            case R.id.rb_text:
                if (getActivity() != null) {
                    MobclickAgent.onEvent(Utils.getContext(),"answer_pager_text");
                    TextInputDialog textInputDialog = new TextInputDialog();
                    textInputDialog.initDialog(
                            getActivity(),
                            StringUtil.isEmpty(answer_text.getText().toString()) ? "" : answer_text.getText().toString(),
                            new TextInputDialog.onInputComplete() {
                                @Override
                                public void onInputComplete(String text) {
                                    answer_text.setVisibility(View.VISIBLE);
                                    if (StringUtil.isEmpty(text)) {
                                        answer_text.setText("");
                                    } else {
                                        deleteAnswerText.setVisibility(View.VISIBLE);
                                        answer_text.setText(text);
                                        ll_text_show.setVisibility(View.VISIBLE);
                                    }
                                    answerText = text;
                                    EventBus.getDefault().post(new StudentAnswerEvent(2304, mPosition, mSubPos, text));
                                }
                            }).show();
                }
                break;
            // Opens the picker for the slots still free, so with 6 pictures it allows 3 more.
            // Passing this fragment as the start target makes the result arrive in
            // onActivityResult here. At the limit only a toast is shown.
            case R.id.rb_album:
                if (originImages != null) {
                    if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                        MobclickAgent.onEvent(Utils.getContext(),"answer_pager_album");
                        PhotoPicker.builder()
                                .setPhotoCount(PICTURE_AVIABLE_ADD_NUMBER - originImages.size())
                                .setShowCamera(true)
                                .setShowGif(false)
                                .setPreviewEnabled(true)
                                .start(Utils.getContext(), this, PhotoPicker.REQUEST_CODE);
                    } else {
                        Toast.makeText(getActivity(), "最多添加" + PICTURE_AVIABLE_ADD_NUMBER + "张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Opens the whiteboard inside rl. The host must be PreviewAnswerPaperModifyActivity.
            // Its cacheData, keyed by currentClickPosition, holds the sketch from an earlier board
            // for this page and is reused here, and its broadAnswer stays true while the board is
            // open.
            case R.id.rb_broad:
                MobclickAgent.onEvent(Utils.getContext(),"answer_pager_board");
                if (originImages != null) {
                    if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                        SketchData cacheData = null;
                        if (((PreviewAnswerPaperModifyActivity) getActivity()).cacheData.containsKey(((PreviewAnswerPaperModifyActivity) getActivity()).currentClickPosition)) {
                            cacheData = ((PreviewAnswerPaperModifyActivity) getActivity()).cacheData.get(((PreviewAnswerPaperModifyActivity) getActivity()).currentClickPosition);
                        }
                        whiteBoardFragment = WhiteBoardFragment.newInstance(new WhiteBoardFragment.SendPaperBtnCallback() {
                            @Override
                            public void onSendPaperClick(File path) {
                                // On send, the exported file is added to both lists and the full
                                // list is re-uploaded. The board is then removed, its sketch is
                                // saved back into cacheData for this position, and broadAnswer is
                                // cleared.
                                whiteBroadPath = path.getAbsolutePath();
                                PreviewDiscussPictureMsg previewDiscussPictureMsg = new PreviewDiscussPictureMsg();
                                previewDiscussPictureMsg.setPictureType(1);
                                previewDiscussPictureMsg.setPictureUrl(whiteBroadPath);
                                originImages.add(previewDiscussPictureMsg);
                                dragImages.add(previewDiscussPictureMsg);
                                String originImageStr = "";
                                for (int i = 0; i < originImages.size(); i++) {
                                    originImageStr = originImageStr + originImages.get(i).getPictureUrl() + ",";
                                }
                                postArticleImgAdapter.notifyDataSetChanged();
                                getOssUploadPolicy(originImageStr);
                                FragmentUtils.removeAllFragments(getChildFragmentManager());
                                ((PreviewAnswerPaperModifyActivity) getActivity()).cacheData.put(((PreviewAnswerPaperModifyActivity) getActivity()).currentClickPosition, whiteBoardFragment.getSketchData());
                                ((PreviewAnswerPaperModifyActivity) getActivity()).broadAnswer = false;
                                rl_delete.setVisibility(View.VISIBLE);
                            }
                        }, cacheData);
                        // The board is added through the child fragment manager, so
                        // FragmentUtils.removeAllFragments on that same manager closes it after
                        // sending.
                        FragmentUtils.addFragment(getChildFragmentManager(), whiteBoardFragment, R.id.rl);
                        ((PreviewAnswerPaperModifyActivity) getActivity()).broadAnswer = true;
                    } else {
                        Toast.makeText(getActivity(), "最多添加" + PICTURE_AVIABLE_ADD_NUMBER + "张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Opens the formula keyboard. An existing keyboard found by its tag is removed first
            // so only one is attached, and the new one is added without a container.
            case R.id.rb_latex:
                if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    Fragment fragment = fragmentManager.findFragmentByTag(KeyboardFragment.TAG);
                    if (fragment != null) {
                        fragmentManager.beginTransaction().remove(fragment).commit();
                    }
                    KeyboardFragment keyboardFragment = new KeyboardFragment();
                    keyboardFragment.setOutSide(CommonDatas.getAccountId());
                    keyboardFragment.setOnClickBottomListener(new KeyboardFragment.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick(String imgPath) {
                            // The keyboard returns an image path. If that file does not exist,
                            // only a toast is shown. Otherwise the image joins both lists and the
                            // full list is re-uploaded, as with a whiteboard picture.
                            if (!FileUtils.isFileExists(imgPath)) {
                                showToast("数学公式生成失败！");
                            } else {
                                rl_delete.setVisibility(View.VISIBLE);
                                PreviewDiscussPictureMsg previewDiscussPictureMsg = new PreviewDiscussPictureMsg();
                                previewDiscussPictureMsg.setPictureType(1);
                                previewDiscussPictureMsg.setPictureUrl(imgPath);
                                originImages.add(previewDiscussPictureMsg);
                                dragImages.add(previewDiscussPictureMsg);
                                String originImageStr = "";
                                for (int i = 0; i < originImages.size(); i++) {
                                    originImageStr = originImageStr + originImages.get(i).getPictureUrl() + ",";
                                }
                                postArticleImgAdapter.notifyDataSetChanged();
                                getOssUploadPolicy(originImageStr);
                                if (!rl_delete.isShown()) {
                                    rl_delete.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    fragmentManager.beginTransaction().add(keyboardFragment, KeyboardFragment.TAG).commit();
                } else {
                    Toast.makeText(getActivity(), "最多添加" + PICTURE_AVIABLE_ADD_NUMBER + "张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                }
                break;
            // The question-audio button.
            case R.id.tv_paper_title:
                play();
                break;
            default:
                break;
        }
    }
    /**
     * Toggles the question audio and swaps the button image. It does nothing until setMusicPlay
     * has created the player.
     */
    private void play() {
        if (mediaPlayer != null) {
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
     * Fetches temporary upload credentials for the current account and school with type "T06". It
     * builds a new OSS client from the first entry of the response, saves the bucket and
     * directory, and then uploads the given comma-separated list. On error or failure only a toast
     * is shown, nothing is uploaded and no event is posted.
     */
    private void getOssUploadPolicy(final String originImageStr) {
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones response) {
                endpoint = response.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessid = response.getData().get(0).getStsTokenInfo().getAccessid();
                String accessSecret = response.getData().get(0).getStsTokenInfo().getAccessSecret();
                String security = response.getData().get(0).getStsTokenInfo().getSecurity();
                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessid, accessSecret, security);
                oss = new OSSClient(Utils.getContext(), endpoint, credentialProvider);
                mBucketName = response.getData().get(0).getStsTokenInfo().getBucketName();
                mDir = response.getData().get(0).getStsTokenInfo().getDir();
                UploadPicFile(mBucketName, mDir, originImageStr);
            }

            @Override
            public void onError(String err_msg) {
                ToastUtils.showLongToast(err_msg);
            }

            @Override
            public void onFailure() {
                ToastUtils.showLongToast("请重新提交");
            }
        });
    }

    /**
     * Uploads each entry of the comma-separated list and posts one string of img tags.
     * String.split drops trailing empty strings, so "a.png,b.png," yields two entries.
     */
    private void UploadPicFile(String bucketName, String dir, final String filePath) {
        final ArrayList<String> pictList = new ArrayList<>(Arrays.asList(filePath.split(",")));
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
        // Each entry is either a local file, which is uploaded, or something that is not an
        // existing file, which is wrapped in an img tag as it is.
        for (int i = 0; i < pictList.size(); i++) {
            final int index = i;
            LogUtils.i("图片路径：" + pictList.get(i));
            if (FileUtils.isFile(pictList.get(i))) {
                // Object key made of the policy directory, the account id, the current Unix time
                // in seconds and five random characters, ending in .png. For directory "d" it
                // takes the form d/account_seconds_random.png.
                final String finalDir = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".png";
                PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, finalDir, pictList.get(i));
                // Progress reports are ignored.
                putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    }
                });
                oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // Runs on the upload library's worker threads, so it counts under the
                        // fragment's lock. The event is posted only when the count reaches the
                        // number of entries. A failed upload never increments the count, so that
                        // batch posts nothing.
                        synchronized (PreviewAnswerPaperModityDetailFragment.this) {
                            if (batch != uploadBatch) {
                                return;
                            }
                            currentNumber++;
                            // Public URL in virtual-host form: bucket name, then endpoint, then
                            // key, followed by an OSS processing parameter that names an image
                            // style.
                            String url = "<img src=\"http://" + mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000\"/>";
                            LogUtils.i("url=" + url);
                            urls[index] = url;
                            if (currentNumber == pictList.size()) {
                                originImageStr = TextUtils.join("", urls);
                                EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, originImageStr, filePath));
                            }
                        }
                    }

                    // Shows a toast and logs the local error or the service error codes.
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        ToastUtils.showLongToastSafe("请重新提交");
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
                    }
                });
            } else {
                // Non-file entries are counted at once on the calling thread. If every entry is a
                // non-file, the last loop pass posts the event before the method returns; for
                // example, a single entry u1 gives <img src="u1"/>.
                synchronized (this) {
                    currentNumber++;
                    String url = "<img src=\"" + pictList.get(i) + "\"/>";
                    LogUtils.i("url=" + url);
                    urls[index] = url;
                    if (currentNumber == pictList.size()) {
                        originImageStr = TextUtils.join("", urls);
                        EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, originImageStr, filePath));
                    }
                }
            }

        }
    }

    /**
     * Handles results only when they are RESULT_OK. An album result adds each selected path as a
     * type-2 entry to both lists and re-uploads the whole list, earlier pictures included. An
     * empty selection only shows the strip.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case KEY_TAKE_PHOTO:
                    // A photo result posts filePath as event 2305 directly, without adding it to
                    // the lists or uploading it.
                    EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, filePath));
                    break;
                case PhotoPicker.REQUEST_CODE:
                    rl_delete.setVisibility(View.VISIBLE);
                    // The picker returns the chosen paths under the "SELECTED_PHOTOS" extra, in
                    // the order it reports them.
                    ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            String currentXiangcePath = list.get(i);
                            PreviewDiscussPictureMsg previewDiscussPictureMsg1 = new PreviewDiscussPictureMsg();
                            previewDiscussPictureMsg1.setPictureType(2);
                            previewDiscussPictureMsg1.setPictureUrl(currentXiangcePath);
                            originImages.add(previewDiscussPictureMsg1);
                            dragImages.add(previewDiscussPictureMsg1);
                        }
                        String originImageStr = "";
                        for (int i = 0; i < originImages.size(); i++) {
                            originImageStr = originImageStr + originImages.get(i).getPictureUrl() + ",";
                        }
                        postArticleImgAdapter.notifyDataSetChanged();
                        getOssUploadPolicy(originImageStr);
                    }
                    if (!rl_delete.isShown()) {
                        rl_delete.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }


    /**
     * 替换html语句中的声音
     */
    private String replaceAudio(String html) {
        // Removes every span that starts with "<audio" plus whitespace and ends at the first "</>"
        // with no ">" in between, so "a<audio src=x</>b" becomes "ab". A tag that closes with ">"
        // before "</>" is not matched.
        String regxpForImgTag = "<audio\\s[^>]+</>";
        Pattern pattern = Pattern.compile(regxpForImgTag);
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            String temp = matcher.group();
            String urlResult = "";
            html = html.replace(temp, urlResult);
        }
        return html;
    }

    /**
     * Drives the three-frame icon animation. Message 101 shows frame 2 and queues 102, 102 shows
     * frame 3 and queues 103, and 103 shows frame 1 and queues 101, each after 500 ms. The cycle
     * runs until removeCallbacksAndMessages(null) is called. The handler uses the looper of the
     * thread that constructs the fragment.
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
     * Overrides the base-class hook with the page's visibility. When shown, the title is rendered
     * in one of three ways. When hidden, the question-audio button is hidden and the audio is
     * paused.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            mLlWebContent.removeAllViews();
            // A title containing "audio/mp3" on a non-A07 question is rendered as rich text with
            // the literal 音频 removed, and the full title is posted as event 5008. The first group
            // entry, mSubPos 0, also posts event 6003.
            if (mSectionExamListBean.getExamQuestion().getTitle().contains("audio/mp3") && !mSectionExamListBean.getExamQuestion().getAnswerType().equals("A07")) {
                tv_content.setVisibility(View.VISIBLE);
                this.mLlWebContent.setVisibility(View.GONE);
                String titleText = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
                if (StringUtil.isNotEmpty(titleText)) {
                    RichText.fromHtml(titleText).noImage(false).into(tv_content);
                }
                if (mSubPos == 0) {
                    LogUtils.i("title:" + mSectionExamListBean.getExamQuestion().getTitle());
                    EventBus.getDefault().post(new StudentAnswerEvent(6003, mPosition, mSubPos, ""));
                }
                EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, mSectionExamListBean.getExamQuestion().getTitle()));
                LogUtils.i("有数据");
            } else if (mSectionExamListBean.getExamQuestion().getTitle().contains("audio/mp3") && mSectionExamListBean.getExamQuestion().getAnswerType().equals("A07")) {
                // An A07 question with title audio renders the same rich text, posts event 5008
                // with an empty string and sets up the title audio player through setMusicPlay.
                tv_content.setVisibility(View.VISIBLE);
                this.mLlWebContent.setVisibility(View.GONE);
                EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, ""));
                String titleText = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
                if (StringUtil.isNotEmpty(titleText)) {
                    RichText.fromHtml(titleText).noImage(false).into(tv_content);

                }
                setMusicPlay(titleText);
            } else {
                // Any other title goes into a web view that was emptied first, so repeated
                // visibility changes do not stack copies, and event 5008 is posted with an empty
                // string.
                tv_content.setVisibility(View.GONE);
                this.mLlWebContent.setVisibility(View.VISIBLE);
                this.mLlWebContent.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getTitle(), Utils.getContext()));
                EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, ""));
                LogUtils.i("空数据");
            }
        } else {
            tv_paper_title.setVisibility(View.GONE);
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
                }
            }
        }
    }
    /**
     * Takes the src of the audio element in the title html through Jsoup, which reads the
     * attribute from the first matching element that has it. The first call creates and prepares
     * the player synchronously. Any exception from parsing, setting the source or preparing is
     * caught and printed.
     */
    private void setMusicPlay(String html) {
        tv_paper_title.setVisibility(View.VISIBLE);
        try {
            Document doc = Jsoup.parse(html);
            Elements link = doc.select("audio");
            Log.e("mytag", link.select("audio").attr("src"));
            String musicUrl = link.select("audio").attr("src");
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(musicUrl);
                mediaPlayer.prepare();
                mediaPlayer.setLooping(false);
            } else {
                mediaPlayer.setDataSource(musicUrl);
            }
            // When playback ends, the button goes back to the play image, so the next tap starts
            // the audio again.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
