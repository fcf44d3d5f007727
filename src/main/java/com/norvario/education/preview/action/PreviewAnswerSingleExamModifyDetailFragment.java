/*
 * Shows one exam question, or one sub-question of a question group, and lets the student answer or
 * revise it with choice buttons, blank fields, typed text, pictures, whiteboard sketches, formula
 * images or a voice recording. newInstance stores the arguments and onCreate reads them back.
 * onCreateView then renders the titles, shows only the controls that fit the answer type, attaches
 * the listeners and restores the saved Result2 answer; in the S03 state it swaps the inputs for
 * the score and the earlier answer. Answer changes leave as StudentAnswerEvents on the EventBus,
 * tagged with the question and sub-question positions. Pictures are kept as local paths or URLs in
 * two shared lists, and each change re-uploads local files to OSS with STS credentials from an
 * upload-policy request before the joined img tags are posted.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;

/**
 * 已完成习题练习界面 Fragment
 */
public class PreviewAnswerSingleExamModifyDetailFragment extends Fragment {

    private static final String KEY_ANSWER_TEXT = "ANSWER_TEXT";
    private static final String KEY_ANSWER_PIC = "ANSWER_PIC";
    private static final String KEY_AUDIO_PATH = "AUDIO_PATH";
    private static final String KEY_FILE_TYPE = "FILE_TYPE";
    private static final String KEY_IS_FINISH = "IS_FINISH";
    private static final String KEY_HAVE_AUDIO = "HAVE_AUDIO";
    /**
     * Bundle keys under which newInstance stores the question, the saved result and both
     * positions; onCreate reads the same keys back, so a renamed key must change in both places.
     */
    private static final String EXAM_BEAN = "examBean";
    private static final String EXAM_RESULT = "examResult";
    private static final String KEY_POSITION = "POSITION";
    private static final String KEY_SUB_POSITION = "SUB_POSITION";
    /**
     * The views below are bound by ButterKnife in onCreateView and set to null again by unbind in
     * onDestroyView, so code that runs after the view is gone cannot use them.
     */
    @BindView(R.id.rb_album)
    RadioButton mRbAlbum;
    @BindView(R.id.pic_recycler)
    RecyclerView pic_recycler;
    private static final int KEY_TAKE_PHOTO = 12345;//拍照标识
    private static final int PHOTO_REQUEST_GALLERY = 57;// 相册标识
    @BindView(R.id.rb_broad)
    RadioButton mRbBroad;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.rb_text)
    RadioButton mRbText;
    @BindView(R.id.rb_latex)
    RadioButton rb_latex;
    @BindView(R.id.answer_text)
    TextView answer_text;
    @BindView(R.id.tv_motify)
    TextView tv_motify;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.ngv)
    NineGridViewStu ngv;
    @BindView(R.id.student_comment)
    TextView student_comment;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    @BindView(R.id.btn_audio)
    Button btn_audio;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;
    @BindView(R.id.delete_audio)
    TextView deleteAudio;
    @BindView(R.id.delete_answer_text)
    TextView deleteAnswerText;
    @BindView(R.id.tv_correct)
    TextView tv_correct;
    @BindView(R.id.ll_audio_show)
    LinearLayout ll_audio_show;
    @BindView(R.id.ll_text_show)
    LinearLayout ll_text_show;
    @BindView(R.id.ll_explain)
    LinearLayout llExplain;
    @BindView(R.id.ll_my_previous_answer)
    LinearLayout ll_my_previous_answer;
    @BindView(R.id.rb_e)
    RadioButton mRbE;
    @BindView(R.id.rb_f)
    RadioButton mRbF;
    @BindView(R.id.btn_commict)
    Button btnCommict;
    @BindView(R.id.ll_multi_space_answer)
    LinearLayout ll_multi_space_answer;
    @BindView(R.id.iv_recycler_btn_delete)
    ImageView ivRecyclerBinDelete;
    @BindView(R.id.rb_g)
    RadioButton mRbG;
    @BindView(R.id.rb_h)
    RadioButton mRbH;
    @BindView(R.id.rl_delete)
    RelativeLayout rl_delete;
    @BindView(R.id.audio_icon)
    ImageView audio_icon;
    @BindView(R.id.ll_web_sub)
    LinearLayout mLlWebSub;
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    @BindView(R.id.rb_a)
    RadioButton mRbA;
    @BindView(R.id.rb_b)
    RadioButton mRbB;
    @BindView(R.id.rb_c)
    RadioButton mRbC;
    @BindView(R.id.rb_d)
    RadioButton mRbD;
    /**
     * The judge pair maps rb_right to Y and rb_false to N, both when a change is posted and when a
     * saved answer is restored.
     */
    @BindView(R.id.rb_right)
    RadioButton mRbRight;
    @BindView(R.id.rb_false)
    RadioButton mRbFalse;
    @BindView(R.id.hs_select)
    HorizontalScrollView hsSelect;
    @BindView(R.id.hs_select_multi)
    HorizontalScrollView hsSelectMulti;
    /**
     * The eight boxes hold a multi-choice answer; getMultSelect reads their checked states in
     * A-to-H order to build the posted answer.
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
    @BindView(R.id.ll_select_multi)
    LinearLayout mLlSelectMulti;
    /**
     * The subjective group is shown for subjective questions unless isMark is I01, in which case
     * tv_correct is shown in its place.
     */
    @BindView(R.id.rg_subjective)
    RadioGroup mRgSubjective;
    @BindView(R.id.rg_select)
    RadioGroup mRgSelect;
    @BindView(R.id.rg_select_judge)
    RadioGroup mRgSelectJudge;

    /**
     * Kept from ButterKnife.bind so that onDestroyView can release the bound view references.
     */
    Unbinder unbinder;


    /**
     * Upper limit on pictures per answer. The album, whiteboard and formula actions refuse to add
     * more once originImages holds this many, and the album picker is limited to the slots still
     * free.
     */
    private static final int PICTURE_AVIABLE_ADD_NUMBER = 9;
    private String filePath;
    private int mPosition;
    /**
     * Index into the question's group list. -1, the value the shorter newInstance passes, means
     * the question itself is answered; any value of 0 or more selects
     * getGroupExamList().get(mSubPos) for the titles, the answer type and the saved answer.
     */
    private int mSubPos = -1;
    /**
     * Answer state passed by the caller. Only S03 is tested; it turns the page into the read-only
     * graded view.
     */
    private String Finish;
    private String haveAudio;
    private ExamQuestionInfo examQuestionInfo;
    /**
     * Player for the current recording. It is created and prepared when a saved recording is
     * restored or a new one is finished; it stays null when there is none, or when preparing fails
     * during the restore.
     */
    private MediaPlayer mPlayer;
    /**
     * Path of the recording that belongs to the answer; it is emptied when the recording is
     * deleted.
     */
    private String mp3Addr = "";
    private PostArticleImgAdapter postArticleImgAdapter;
    /**
     * Previously saved answer for this page. It may be null, in which case showAnswerToView
     * restores nothing.
     */
    private Result2 SingleResult;
    private String picFileType;
    /**
     * Latest text answer from the input dialog, or the |||-joined blanks after btnCommict.
     * Deleting the text answer sets it to an empty string.
     */
    private String answerText;
    private ArrayList<ContainsEmojiEditText> editTexts = new ArrayList<>();  //多空题输入框 动态插入
    /**
     * At every add site here, both lists receive the same PreviewDiscussPictureMsg objects.
     * dragImages backs the adapter, originImages supplies the order and paths that are uploaded,
     * and both lists are handed to MyCallBack.
     */
    private ArrayList<PreviewDiscussPictureMsg> dragImages;
    private ArrayList<PreviewDiscussPictureMsg> originImages;
    private ItemTouchHelper itemTouchHelper;
    /**
     * The open whiteboard. Its sketch data is cached in the host activity when the student sends
     * the drawing.
     */
    private WhiteBoardFragment whiteBoardFragment;
    /**
     * Absolute path of the last sketch file exported from the whiteboard.
     */
    private String whiteBroadPath = "";
    /**
     * Count of finished pictures in the running upload batch. It is reset for each batch and only
     * touched under the fragment's lock.
     */
    private int currentNumber;
    /**
     * Number of the newest upload batch. Success callbacks of older batches compare against it and
     * drop their result.
     */
    private int uploadBatch;


    /**
     * Builds a page for a stand-alone question. It passes -1 as the sub-position so that the
     * question's own fields are used throughout.
     */
    public static PreviewAnswerSingleExamModifyDetailFragment newInstance(ExamQuestionInfo bean, int position, String Finish, Result2 singleResult) {
        return newInstance(bean, position, -1, Finish, singleResult);
    }

    /**
     * Stores every input in the argument Bundle, which the Fragment framework keeps when it
     * recreates the page, so a rebuilt fragment shows the same question. putSerializable requires
     * the bean and the result to be Serializable.
     */
    public static PreviewAnswerSingleExamModifyDetailFragment newInstance(ExamQuestionInfo bean, int position, int subExamPosition, String Finish, Result2 singleResult) {
        PreviewAnswerSingleExamModifyDetailFragment fragment = new PreviewAnswerSingleExamModifyDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXAM_BEAN, bean);
        args.putInt(KEY_POSITION, position);
        args.putInt(KEY_SUB_POSITION, subExamPosition);
        args.putString(KEY_IS_FINISH, Finish);
        args.putSerializable(EXAM_RESULT, singleResult);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            examQuestionInfo = (ExamQuestionInfo) getArguments().getSerializable(EXAM_BEAN);
            mPosition = getArguments().getInt(KEY_POSITION);
            mSubPos = getArguments().getInt(KEY_SUB_POSITION);
            Finish = getArguments().getString(KEY_IS_FINISH);
            SingleResult = (Result2) getArguments().getSerializable(EXAM_RESULT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer_single_exam_detail_preview, container, false);
        unbinder = ButterKnife.bind(this, view);


        // For a sub-question, the group's shared title goes in the upper container and the
        // sub-question's own title below it. A single question fills only the lower container and
        // leaves the upper one as it was inflated. mSubPos must be a valid index into
        // getGroupExamList(); it is not range-checked here.
        if (mSubPos >= 0) {
            mLlWebContent.removeAllViews();
            mLlWebContent.addView(HtmlStyle.getWebView(examQuestionInfo.getTitle(), getContext()));
            mLlWebSub.removeAllViews();
            mLlWebSub.addView(HtmlStyle.getWebView(examQuestionInfo.getGroupExamList().get(mSubPos).getTitle(), getContext()));
        } else {
            mLlWebSub.removeAllViews();
            mLlWebSub.addView(HtmlStyle.getWebView(examQuestionInfo.getTitle(), getContext()));
        }
        // All answer input groups start hidden; the switch below reveals only the group that fits
        // this answer type.
        mRgSubjective.setVisibility(View.GONE);
        hsSelect.setVisibility(View.GONE);
        mRgSelectJudge.setVisibility(View.GONE);
        hsSelectMulti.setVisibility(View.GONE);
        /**上传图片列表 */
        originImages = new ArrayList<>();
        // dragImages is the adapter's own list, so items added to it later appear after
        // notifyDataSetChanged without a new adapter.
        dragImages = new ArrayList<>();
        postArticleImgAdapter = new PostArticleImgAdapter(getActivity(), dragImages);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Pictures run in one horizontal strip, drawn with the spacing from PictureDecoration.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pic_recycler.setLayoutManager(layoutManager);                                           //设置布局管理器
        pic_recycler.setAdapter(postArticleImgAdapter);                                         //为RecyclerView指定Adapter
        pic_recycler.addItemDecoration(new PictureDecoration(getActivity()));
        // MyCallBack receives the adapter and both lists; the drag listener set below reacts to
        // drag start and stop, to the delete state and to the end of a gesture.
        MyCallBack myCallBack = new MyCallBack(postArticleImgAdapter, dragImages, originImages);
        itemTouchHelper = new ItemTouchHelper(myCallBack);
        itemTouchHelper.attachToRecyclerView(pic_recycler);


        // A tap opens the picture full screen from its stored path or URL. A long press starts the
        // drag that is used to move a picture or drop it on the delete bin.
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
                // In the delete state, the remaining pictures are joined as a comma list and
                // uploaded once, from the last pass of the loop. For example, two pictures left
                // give "p1,p2," and one upload. With no picture left the loop does not run, and
                // clearView handles that empty case instead.
                if (delete) {
                    ivRecyclerBinDelete.setBackgroundResource(R.mipmap.recycle_delete);
                    //删除回调
                    String originImageStr = "";
                    for (int i = 0; i < originImages.size(); i++) {
                        originImageStr += originImages.get(i).getPictureUrl() + ",";
                        if (i == originImages.size() - 1) {
                            //拼接originImages中的图片的Url,post到服务器,更新课程图片
                            LogUtils.i("删除后的图片地址：" + originImageStr);
                            getOssUploadPolicy(originImageStr);
                        }
                    }
                } else {
                    ivRecyclerBinDelete.setBackgroundResource(R.mipmap.recycle_normal);
                }
            }

            @Override
            public void dragState(boolean start) {
                if (start) {
                    // The delete bin is visible only while a drag is running.
                    ivRecyclerBinDelete.setVisibility(View.VISIBLE);
                } else {
                    ivRecyclerBinDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void clearView() {
                // Runs when a gesture ends. If the last picture is gone and the picture row is
                // still on screen, it hides the row and the bin, clears both lists and posts 2305
                // and 2307 with empty payloads.
                if (originImages.size() == 0) {
                    if (rl_delete.isShown()) {
                        rl_delete.setVisibility(View.GONE);
                        ivRecyclerBinDelete.setVisibility(View.GONE);
                        dragImages.clear();
                        originImages.clear();
                        MobclickAgent.onEvent(getContext(),"answer_pager_delete_pic");
                        //清空点击状态
                        EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, ""));
                        EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                    }
                }
            }
        });


        // Chooses the controls from the sub-question's answer type: A01 shows radio buttons, A02
        // check boxes, A03 the judge pair, A04 either blank fields or the subjective group, and
        // A07 the record button. Any other type falls through to the subjective group.
        if (mSubPos >= 0) {
            switch (examQuestionInfo.getGroupExamList().get(mSubPos).getAnswerType()) {
                case "A01":
                    hsSelect.setVisibility(View.VISIBLE);
                    //根据返回的OptionCount,决定显示几个单选按钮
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
                case "A02":
                    // Same counting rule as for the radio buttons, applied to the check boxes; for
                    // example, 5 shows boxes A to E.
                    hsSelectMulti.setVisibility(View.VISIBLE);
                    //根据返回的OptionCount,决定显示几个多选按钮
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
                case "A03":
                    mRgSelectJudge.setVisibility(View.VISIBLE);
                    break;
                case "A04":
                    // An autoScoring of "1" means blank fields built from the option count. Any
                    // other value, including an empty one, shows the subjective group unless the
                    // question is marked I01.
                    if (StringUtil.isNotEmpty(examQuestionInfo
                            .getGroupExamList()
                            .get(mSubPos)
                            .getAutoScoring())) {
                        if (examQuestionInfo
                                .getGroupExamList()
                                .get(mSubPos)
                                .getAutoScoring()
                                .equals("1")) {
                            //多空题
                            ll_multi_space_answer.setVisibility(View.VISIBLE);
                            btnCommict.setVisibility(View.VISIBLE);
                            //默认多空题答案
                            if (StringUtil.isNotEmpty(answerText)) {
                                // The text line is shown only when this instance already holds a
                                // text answer, for example when the view is built again after the
                                // student has answered.
                                answer_text.setVisibility(View.VISIBLE);
                                deleteAnswerText.setVisibility(View.VISIBLE);
                                ll_text_show.setVisibility(View.VISIBLE);
                            }
                            int optionCount = examQuestionInfo
                                    .getGroupExamList()
                                    .get(mSubPos)
                                    .getOptionCount();
                            // The list is kept across view recreation, so it is emptied first
                            // and the blanks are built again for the new layout.
                            editTexts.clear();
                            // One field is made per blank, hinted 填空1, 填空2 and so on in order.
                            // This list order is the order used when answerPack is restored and
                            // when btnCommict joins the values.
                            for (int i = 0; i < optionCount; i++) {
                                ContainsEmojiEditText editText = new ContainsEmojiEditText(getActivity());
                                editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                editText.setTextSize(20f);
                                editText.setTop(12);
                                editText.setPadding(12, 10, 12, 12);
                                editText.setHint("填空" + (i + 1));
                                ll_multi_space_answer.addView(editText);
                                editTexts.add(editText);
                            }
                        } else {
                            if (StringUtil.isNotEmpty(examQuestionInfo
                                    .getGroupExamList()
                                    .get(mSubPos)
                                    .getIsMark())
                                    && examQuestionInfo.getGroupExamList()
                                    .get(mSubPos)
                                    .getIsMark()
                                    .equals("I01")) {
                                // isMark I01 replaces the subjective group with tv_correct; an
                                // empty or different value shows the group instead.
                                mRgSubjective.setVisibility(View.GONE);
                                tv_correct.setVisibility(View.VISIBLE);
                            } else {
                                mRgSubjective.setVisibility(View.VISIBLE);
                                tv_correct.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        //主观题
                        if (StringUtil.isNotEmpty(examQuestionInfo
                                .getGroupExamList()
                                .get(mSubPos)
                                .getIsMark())
                                && examQuestionInfo.getGroupExamList()
                                .get(mSubPos)
                                .getIsMark()
                                .equals("I01")) {
                            mRgSubjective.setVisibility(View.GONE);
                            tv_correct.setVisibility(View.VISIBLE);
                        } else {
                            mRgSubjective.setVisibility(View.VISIBLE);
                            tv_correct.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Recording questions: when isMark is I01 the record button is hidden and
                // tv_correct is shown; otherwise the button is offered.
                case "A07":
                    if (StringUtil.isNotEmpty(examQuestionInfo
                            .getGroupExamList()
                            .get(mSubPos)
                            .getIsMark())
                            && examQuestionInfo.getGroupExamList()
                            .get(mSubPos)
                            .getIsMark()
                            .equals("I01")) {
                        btn_audio.setVisibility(View.GONE);
                        tv_correct.setVisibility(View.VISIBLE);
                    } else {
                        btn_audio.setVisibility(View.VISIBLE);
                        tv_correct.setVisibility(View.GONE);
                    }
                    break;
                default:
                    //主观题
                    if (StringUtil.isNotEmpty(examQuestionInfo
                            .getGroupExamList()
                            .get(mSubPos)
                            .getIsMark())
                            && examQuestionInfo.getGroupExamList()
                            .get(mSubPos)
                            .getIsMark()
                            .equals("I01")) {
                        mRgSubjective.setVisibility(View.GONE);
                        tv_correct.setVisibility(View.VISIBLE);
                    } else {
                        mRgSubjective.setVisibility(View.VISIBLE);
                        tv_correct.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            // The same type dispatch as above, reading the fields of the question itself instead
            // of a group entry.
            switch (examQuestionInfo.getAnswerType()) {
                case "A01":
                    hsSelect.setVisibility(View.VISIBLE);
                    //根据返回的OptionCount,决定显示几个单选按钮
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
                    hsSelectMulti.setVisibility(View.VISIBLE);
                    //根据返回的OptionCount,决定显示几个多选按钮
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
                case "A04":
                    if (StringUtil.isNotEmpty(examQuestionInfo
                            .getAutoScoring())) {
                        if (examQuestionInfo
                                .getAutoScoring()
                                .equals("1")) {
                            //多空题
                            ll_multi_space_answer.setVisibility(View.VISIBLE);
                            btnCommict.setVisibility(View.VISIBLE);
                            //默认多空题答案
                            if (StringUtil.isNotEmpty(answerText)) {
                                answer_text.setVisibility(View.VISIBLE);
                                deleteAnswerText.setVisibility(View.VISIBLE);
                                ll_text_show.setVisibility(View.VISIBLE);
                            }
                            int optionCount = examQuestionInfo
                                    .getOptionCount();
                            editTexts.clear();
                            // Same blank-building loop as in the sub-question branch; the count
                            // comes from the question's own option count.
                            for (int i = 0; i < optionCount; i++) {
                                ContainsEmojiEditText editText = new ContainsEmojiEditText(getActivity());
                                editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                editText.setTextSize(20f);
                                editText.setTop(12);
                                editText.setPadding(12, 10, 12, 12);
                                editText.setHint("填空" + (i + 1));
                                ll_multi_space_answer.addView(editText);
                                editTexts.add(editText);
                            }
                        } else {
                            if (StringUtil.isNotEmpty(examQuestionInfo
                                    .getIsMark())
                                    && examQuestionInfo
                                    .getIsMark()
                                    .equals("I01")) {
                                mRgSubjective.setVisibility(View.GONE);
                                tv_correct.setVisibility(View.VISIBLE);
                            } else {
                                mRgSubjective.setVisibility(View.VISIBLE);
                                tv_correct.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        //主观题
                        if (StringUtil.isNotEmpty(examQuestionInfo
                                .getIsMark())
                                && examQuestionInfo
                                .getIsMark()
                                .equals("I01")) {
                            mRgSubjective.setVisibility(View.GONE);
                            tv_correct.setVisibility(View.VISIBLE);
                        } else {
                            mRgSubjective.setVisibility(View.VISIBLE);
                            tv_correct.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Same recording rule as for a sub-question: I01 hides the record button in favour
                // of tv_correct.
                case "A07":
                    if (StringUtil.isNotEmpty(examQuestionInfo
                            .getIsMark())
                            && examQuestionInfo
                            .getIsMark()
                            .equals("I01")) {
                        btn_audio.setVisibility(View.GONE);
                        tv_correct.setVisibility(View.VISIBLE);
                    } else {
                        btn_audio.setVisibility(View.VISIBLE);
                        tv_correct.setVisibility(View.GONE);

                    }
                    break;
                default:
                    //主观题
                    if (StringUtil.isNotEmpty(examQuestionInfo
                            .getIsMark())
                            && examQuestionInfo
                            .getIsMark()
                            .equals("I01")) {
                        mRgSubjective.setVisibility(View.GONE);
                        tv_correct.setVisibility(View.VISIBLE);
                    } else {
                        mRgSubjective.setVisibility(View.VISIBLE);
                        tv_correct.setVisibility(View.GONE);
                    }
                    break;
            }

        }

        //初始化所有的监听事件
        initRadioGroup();
        // The flag is set before showAnswerToView, so the radio, judge and check-box changes made
        // while restoring also reach the listeners with the flag on, and they are posted as 3401
        // events.
        currentInitState = true;
        showAnswerToView();
        // S03 shows the graded view. Every input control is hidden after the restore has run, and
        // the score, percentage, comment and earlier answer are shown instead.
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

            //显示之前提交的答案
            if (mSubPos >= 0) {
                if (StringUtil.isNotEmpty(examQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer())) {
                    ll_my_previous_answer.setVisibility(View.VISIBLE);
                    ll_my_previous_answer.addView(HtmlStyle.getWebView(replaceImg(examQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer()), getContext()));
                    ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                    if (StringUtil.isNotEmpty(examQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer())) {
                        List<String> imageDetails = HtmlStyle.getImg(examQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer());
                        if (imageDetails != null) {
                            for (String imageDetail : imageDetails) {
                                ImageInfo info = new ImageInfo();
                                info.setThumbnailUrl(imageDetail);
                                info.setBigImageUrl(imageDetail);
                                imageInfo.add(info);
                            }
                        }
                        // Thumbnail and full-size image share the same URL, so the grid and the
                        // viewer load the same file.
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
            // Same display for a stand-alone question, reading its own studentAnswer.
            if (mSubPos < 0) {
                if (StringUtil.isNotEmpty(examQuestionInfo.getStudentAnswer())) {
                    ll_my_previous_answer.setVisibility(View.VISIBLE);
                    ll_my_previous_answer.addView(HtmlStyle.getWebView(replaceImg(examQuestionInfo.getStudentAnswer()), getContext()));
                    ArrayList<ImageInfo> imageInfo = new ArrayList<>();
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
     * Fills the controls from SingleResult in three independent parts: the text or choice answer,
     * the picture list and the recording. It relies on onCreateView having already created the
     * blank fields, the picture lists and the adapter.
     */
    private void showAnswerToView() {
        if (SingleResult != null) {
            //文字
            if (StringUtil.isNotEmpty(SingleResult.getAnswer())) {
                if (mSubPos >= 0) {
                    switch (examQuestionInfo.getGroupExamList().get(mSubPos).getAnswerType()) {
                        case "A01":
                            // Choice answers are matched as whole strings wrapped in <p>. For
                            // example, "<p>C</p>" checks rb_c, while "C" or "<p> C</p>" matches no
                            // case and leaves the group unchecked.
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
                            // The answer passes through JsonUtil.filterHtmlTip, and each letter A
                            // to H is then tested with contains. A result holding A, C and D
                            // therefore checks those three boxes, whatever the order or
                            // separators.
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
                            // Judge answers must be exactly "<p>Y</p>" or "<p>N</p>"; any other
                            // text leaves both buttons unchecked.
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
                            if (StringUtil.isNotEmpty(examQuestionInfo
                                    .getGroupExamList()
                                    .get(mSubPos).getAutoScoring())) {
                                if (examQuestionInfo
                                        .getGroupExamList()
                                        .get(mSubPos)
                                        .getAutoScoring()
                                        .equals("1")) {
                                    //多空题
                                    if (StringUtil.isNotEmpty(SingleResult.getAnswerPack())) {
                                        // answerPack is comma-separated, one value per blank.
                                        // Blank values are assigned by index; values beyond the
                                        // blanks (a comma typed inside a blank) are skipped.
                                        ArrayList<String> studentList = new ArrayList<String>(Arrays.asList(SingleResult.getAnswerPack().split(",")));
                                        if (EmptyUtils.isNotEmpty(studentList) && EmptyUtils.isNotEmpty(editTexts)) {
                                            for (int j = 0; j < studentList.size() && j < editTexts.size(); j++) {
                                                editTexts.get(j).setText(studentList.get(j));
                                                LogUtils.d("填空题2", studentList.get(j));
                                            }
                                        }
                                    }
                                    // The text line shows the raw comma pack; for example, blanks
                                    // 3 and x appear as "3,x".
                                    deleteAnswerText.setVisibility(View.VISIBLE);
                                    answer_text.setText(SingleResult.getAnswerPack());
                                    ll_text_show.setVisibility(View.VISIBLE);
                                } else {
                                    // An A04 question without blank fields shows the saved answer
                                    // as plain text, with the delete control.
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
                            // Types without their own controls show the saved answer in the text
                            // line.
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            answer_text.setText(SingleResult.getAnswer());
                            ll_text_show.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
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
                                default:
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
                            if (StringUtil.isNotEmpty(examQuestionInfo
                                    .getAutoScoring())) {
                                if (examQuestionInfo
                                        .getAutoScoring()
                                        .equals("1")) {
                                    //多空题
                                    if (StringUtil.isNotEmpty(SingleResult.getAnswerPack())) {
                                        // String.split keeps inner empty entries, so the pack ",x"
                                        // leaves blank 1 empty and puts x in blank 2, while a
                                        // trailing comma in "x," adds no entry.
                                        ArrayList<String> studentList = new ArrayList<String>(Arrays.asList(SingleResult.getAnswerPack().split(",")));
                                        if (EmptyUtils.isNotEmpty(studentList) && EmptyUtils.isNotEmpty(editTexts)) {
                                            for (int j = 0; j < studentList.size() && j < editTexts.size(); j++) {
                                                editTexts.get(j).setText(studentList.get(j));
                                                LogUtils.d("填空题1", studentList.get(j));
                                            }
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


            //图片
            if (SingleResult.getPic()) {
                rl_delete.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmpty(SingleResult.getmCurrentPathPack())) {
                    ArrayList<String> pictList = new ArrayList<>(Arrays.asList(SingleResult.getmCurrentPathPack().split(",")));
                    for (int j = 0; j < pictList.size(); j++) {
                        PreviewDiscussPictureMsg previewDiscussPictureMsg = new PreviewDiscussPictureMsg();
                        previewDiscussPictureMsg.setPictureType(1);
                        previewDiscussPictureMsg.setPictureUrl(pictList.get(j));
                        dragImages.add(previewDiscussPictureMsg);
                        originImages.add(previewDiscussPictureMsg);
                        LogUtils.i("多个图片作答", pictList.get(j));
                    }
                    rl_delete.setVisibility(View.VISIBLE);
                    postArticleImgAdapter.notifyDataSetChanged();
                }
            }

            //录音
            if (SingleResult.getHaveMp3() && StringUtil.isNotEmpty(SingleResult.getMp3Path())) {
                audio_icon.setVisibility(View.VISIBLE);
                deleteAudio.setVisibility(View.VISIBLE);
                ll_audio_show.setVisibility(View.VISIBLE);
                mp3Addr = SingleResult.getMp3Path();
                // The player is prepared synchronously from the saved path; a recording that
                // cannot be read leaves no player.
                mPlayer = new MediaPlayer();
                try {
                    mPlayer.setDataSource(mp3Addr);
                    // prepare blocks until the file is ready, so restoring a recording does that
                    // work on the thread running onCreateView.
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
     * Gate for the choice listeners. While it is false, a radio change is not posted and only
     * switches the flag on, and check-box changes are not posted at all. onCreateView sets it to
     * true right after attaching the listeners.
     */
    private boolean currentInitState = false;

    /**
     * Attaches the listeners that turn each choice change into a 3401 event carrying the selected
     * letter, or, for the check boxes, the whole current letter set.
     */
    private void initRadioGroup() {
        mRgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // A radio change posts its single letter; for example, picking rb_c posts "C". IDs
                // outside the eight cases, including the -1 that RadioGroup reports when its check
                // is cleared, post nothing.
                switch (checkedId) {
                    case R.id.rb_a:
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


        // Judge changes post Y for rb_right and N for rb_false, the letters that showAnswerToView
        // reads back from "<p>Y</p>" and "<p>N</p>".
        mRgSelectJudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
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
        // One listener serves all eight boxes. Each toggle posts the full selection rebuilt by
        // getMultSelect, not only the box that changed, so the receiver gets the complete answer
        // each time.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //此处切换时触发点击事件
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
     * 拼接选中的多选选项字母
     *
     * @return
     */
    private String getMultSelect() {
        // Letters are appended in A-to-H order whatever order the boxes were ticked in. For
        // example, ticking D and then A gives "AD", and no ticked box gives an empty string.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind releases the bound views. The steps after it stop playback and drop the pending
        // icon frames, which would otherwise set images on audio_icon after it is gone.
        unbinder.unbind();
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        // Only the handler's messages are cleared; the handler is kept for a later view of this
        // instance, whose audio_icon click uses it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Single click entry for the answer actions. The album, whiteboard and formula branches add
     * pictures and send the whole comma list to getOssUploadPolicy; the text, recording and blank
     * actions post their own events (2304, 2306, 3309), and the delete actions also post 2307.
     */
    @OnClick({R.id.audio_icon, R.id.btn_audio, R.id.btn_commict, R.id.delete_answer_text, R.id.delete_audio
            , R.id.rb_album, R.id.rb_broad, R.id.rb_latex, R.id.rb_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_album://相册
                //跳转相册
                MobclickAgent.onEvent(getContext(),"answer_pager_album");
                //判断答题卡
                if (originImages != null) {
                    // The picker is limited to the free slots: with 3 pictures already present it
                    // allows up to 6 more, and at 9 a toast refuses the request.
                    if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                        //多图片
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
            case R.id.rb_broad://白板
                MobclickAgent.onEvent(getContext(),"answer_pager_board");
                //判断答题卡
                if (originImages != null) {
                    if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                        SketchData cacheData = null;
                        // The host must be PreviewAnswerSingleExamModifyActivity, or these casts
                        // fail. Its cacheData keeps a sketch for each currentClickPosition, so
                        // reopening the board at the same position continues the earlier drawing.
                        if (((PreviewAnswerSingleExamModifyActivity) getActivity()).cacheData.containsKey(((PreviewAnswerSingleExamModifyActivity) getActivity()).currentClickPosition)) {
                            cacheData = ((PreviewAnswerSingleExamModifyActivity) getActivity()).cacheData.get(((PreviewAnswerSingleExamModifyActivity) getActivity()).currentClickPosition);
                        }
                        whiteBoardFragment = WhiteBoardFragment.newInstance(new WhiteBoardFragment.SendPaperBtnCallback() {
                            @Override
                            public void onSendPaperClick(File path) {
                                // The exported sketch file joins both picture lists and the whole
                                // list is uploaded again. The board is then removed, its sketch
                                // cached for the position and broadAnswer cleared, undoing what
                                // opening the board set.
                                whiteBroadPath = path.getAbsolutePath();
                                //画笔获取图片地址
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
                                //拼接originImages中的图片的Url,post到服务器,更新课程图片
                                getOssUploadPolicy(originImageStr);
                                FragmentUtils.removeAllFragments(getChildFragmentManager());
                                ((PreviewAnswerSingleExamModifyActivity) getActivity()).cacheData.put(((PreviewAnswerSingleExamModifyActivity) getActivity()).currentClickPosition, whiteBoardFragment.getSketchData());
                                ((PreviewAnswerSingleExamModifyActivity) getActivity()).broadAnswer = false;
                                rl_delete.setVisibility(View.VISIBLE);
                            }
                        }, cacheData);
                        // The board is placed into the rl container as a child fragment, and
                        // broadAnswer stays true while it is open.
                        FragmentUtils.addFragment(getChildFragmentManager(), whiteBoardFragment, R.id.rl);
                        ((PreviewAnswerSingleExamModifyActivity) getActivity()).broadAnswer = true;
                    } else {
                        Toast.makeText(getActivity(), "最多添加9张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rb_latex://数学公式
                if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    // A keyboard left over from an earlier tap is removed first, so only one
                    // formula keyboard is attached under its tag at a time.
                    Fragment fragment = fragmentManager.findFragmentByTag(KeyboardFragment.TAG);
                    if (fragment != null) {
                        fragmentManager.beginTransaction().remove(fragment).commit();
                    }
                    KeyboardFragment keyboardFragment = new KeyboardFragment();
                    keyboardFragment.setOutSide(CommonDatas.getAccountId());
                    keyboardFragment.setOnClickBottomListener(new KeyboardFragment.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick(String imgPath) {
                            // The keyboard hands back the path of a rendered image. A missing file
                            // only shows a toast, and nothing is added or uploaded.
                            if (!FileUtils.isFileExists(imgPath)) {
                                ToastUtils.showLongToast("数学公式生成失败！");
                            } else {
                                //显示图片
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
                                //拼接originImages中的图片的Url,post到服务器,更新课程图片
                                getOssUploadPolicy(originImageStr);
                                if (!rl_delete.isShown()) {
                                    rl_delete.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    // Added by tag without a container, which is how the next tap finds it and
                    // removes it.
                    fragmentManager.beginTransaction().add(keyboardFragment, KeyboardFragment.TAG).commit();
                } else {
                    Toast.makeText(getActivity(), "最多添加9张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_audio:
                if (getActivity() != null) {
                    MobclickAgent.onEvent(Utils.getContext(),"answer_pager_audio");

                    // A recording that is playing is paused, and its icon animation stopped,
                    // before a new recording begins.
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.pause();
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        audio_icon.setImageResource(R.drawable.adj);
                    }
                    // Each recording gets a new file, named by the current time in milliseconds,
                    // in a fixed directory on external storage that is created on first use.
                    String mp3Dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleCloud//AudioRecord/";
                    final String mp3Name = mp3Dir + System.currentTimeMillis() + ".mp3";
                    final File file = new File(mp3Dir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    SoundRecordDialog soundRecordDialog = new SoundRecordDialog();
                    soundRecordDialog.initDialog(getActivity(), mp3Name, new SoundRecordDialog.onRecordComplete() {
                        @Override
                        public void onRecordComplete(int audioNum) {
                            audio_icon.setVisibility(View.VISIBLE);
                            deleteAudio.setVisibility(View.VISIBLE);
                            ll_audio_show.setVisibility(View.VISIBLE);
                            // The path is posted as 2306 before the player is built. The new
                            // player replaces mPlayer, so the icon then plays the newest
                            // recording.
                            EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, mp3Name));
                            mp3Addr = mp3Name;
                            mPlayer = new MediaPlayer();
                            try {
                                mPlayer.setDataSource(mp3Addr);
                                mPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    })
                            .show();
                }
                break;
            // Toggles playback. Starting also starts the three-frame icon loop through handler,
            // with the first frame change 500 ms later; pausing, or reaching the end, removes the
            // pending frames and restores the still icon.
            case R.id.audio_icon:
                if (mPlayer != null) {
                    if (!mPlayer.isPlaying()) {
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
                    } else {
                        mPlayer.pause();
                        handler.removeCallbacksAndMessages(null);
                        audio_icon.setImageResource(R.drawable.adj);
                    }

                }
                break;
            case R.id.delete_audio:
                // After confirmation, the recording views are hidden, mp3Addr is emptied, and 2306
                // is posted with an empty path, followed by 2307.
                new MaterialDialog.Builder(getActivity())
                        .title("提示")
                        .content("确定删除录音答案吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                //删除成功点击事件
                                MobclickAgent.onEvent(getContext(),"answer_pager_delete_audio");
                                //音频
                                audio_icon.setVisibility(View.GONE);
                                deleteAudio.setVisibility(View.GONE);
                                ll_audio_show.setVisibility(View.GONE);
                                EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, ""));
                                mp3Addr = "";
                                //清空点击状态
                                EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                            }
                        })
                        .show();
                break;
            case R.id.rb_text://文字作答
                if (getActivity() != null) {
                    MobclickAgent.onEvent(getContext(),"answer_pager_text");
                    TextInputDialog textInputDialog = new TextInputDialog();
                    // The dialog starts from the text on screen, so editing continues the last
                    // answer. The result, even an empty one, is stored in answerText and posted as
                    // 2304.
                    textInputDialog.initDialog(getActivity(), StringUtil.isEmpty(answer_text.getText().toString()) ? "" : answer_text.getText().toString(), new TextInputDialog.onInputComplete() {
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
                    })
                            .show();
                }

                break;
            case R.id.delete_answer_text:
                // After confirmation, clears the text line, the stored text and every blank field,
                // then posts 2304 with empty text and then 2307.
                new MaterialDialog.Builder(getActivity())
                        .title("提示")
                        .content("确定删除文字答案吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                //删除成功点击事件
                                //文字
                                MobclickAgent.onEvent(getContext(),"answer_pager_delete_text");
                                answer_text.setVisibility(View.GONE);
                                deleteAnswerText.setVisibility(View.GONE);
                                ll_text_show.setVisibility(View.GONE);
                                answerText = "";
                                //填空题置为空
                                if (EmptyUtils.isNotEmpty(editTexts)) {
                                    for (int i = 0; i < editTexts.size(); i++) {
                                        editTexts.get(i).setText("");
                                    }
                                }
                                //清空点击状态
                                EventBus.getDefault().post(new StudentAnswerEvent(2304, mPosition, mSubPos, ""));
                                EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));

                            }
                        })
                        .show();

                break;
            case R.id.btn_commict:
                //回答多空题答案
                MobclickAgent.onEvent(getContext(),"answer_pager_completion");
                answer_text.setVisibility(View.VISIBLE);
                deleteAnswerText.setVisibility(View.VISIBLE);
                ll_text_show.setVisibility(View.VISIBLE);
                // Blank values are built in two forms: joined by ||| for the answer and display,
                // and by commas for the pack that showAnswerToView later splits. For example,
                // blanks "3" and "x" give "3|||x|||" and "3,x,"; the trailing separator is cut
                // off, so 3309 carries "3|||x" and "3,x".
                String setanswerText = "";
                String editTextValues = "";
                for (int i = 0; i < editTexts.size(); i++) {
                    setanswerText += editTexts.get(i).getText().toString() + "|||";
                    editTexts.get(i).setText(editTexts.get(i).getText().toString());
                    editTextValues += editTexts.get(i).getText().toString() + ",";
                }
                answerText = setanswerText;
                answer_text.setText(answerText.substring(0, answerText.length() - 3));
                //集合 |||
                EventBus.getDefault().post(new StudentAnswerEvent(3309, mPosition, mSubPos, setanswerText.substring(0, setanswerText.length() - 3), editTextValues.substring(0, editTextValues.length() - 1)));
                LogUtils.d("填空题答案", editTextValues);
                break;
        }
    }

    //录音播放时循环切换图标动画
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Three messages form a loop: 101 shows frame 2 and queues 102, 102 shows frame 3 and
            // queues 103, and 103 shows frame 1 and queues 101, each 500 ms apart, so one cycle
            // takes 1.5 s. The loop stops only when removeCallbacksAndMessages empties the queue.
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
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // unless overridden.
            return false;
        }
    });
    /**
     * Filled from the latest upload-policy response and read by UploadPicFile and its callbacks to
     * build object keys and image URLs.
     */
    private OSSClient oss;
    private String endpoint;
    private String mBucketName;
    private String mDir;
    /**
     * Joined img-tag string of the last completed batch; it is reset to empty at the start of each
     * batch.
     */
    private String originImageStr;

    /**
     * Each upload first fetches STS credentials for type T06 with the account and school ids, then
     * hands the comma list to UploadPicFile. On error or failure only a toast is shown, and no
     * event is posted.
     */
    private void getOssUploadPolicy(final String originImageStr) {
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones response) {
                // Only the first data entry is read. Its token fields feed the credential
                // provider, and the bucket, dir and endpoint are kept in fields for the upload
                // callbacks.
                endpoint = response.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessid = response.getData().get(0).getStsTokenInfo().getAccessid();
                String accessSecret = response.getData().get(0).getStsTokenInfo().getAccessSecret();
                String security = response.getData().get(0).getStsTokenInfo().getSecurity();
                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessid, accessSecret, security);
                // A new OSSClient replaces the previous one on every policy response, so each
                // batch uploads with the credentials fetched just before it.
                oss = new OSSClient(getContext(), endpoint, credentialProvider);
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
     * Splits the comma list and turns each entry into an img tag; String.split drops the trailing
     * empty entry, so "a,b," yields two paths. Local files are uploaded under a new key, and other
     * entries are used as given. When every slot is filled, the joined tags and the original comma
     * list are posted together as 2305.
     */
    private void UploadPicFile(String bucketName, String dir, final String filePath) {
        ArrayList<String> pictList = new ArrayList<>(Arrays.asList(filePath.split(",")));
        // One slot per picture, so the img tags keep the pictures' order whatever order the
        // uploads finish in. The fields are reset for each batch under the fragment's lock; a
        // callback of an older batch then finds a newer batch number and is ignored.
        final String[] urls = new String[pictList.size()];
        final int batch;
        synchronized (this) {
            // Starting a batch under the same lock the callbacks use means the counter and the
            // string are reset together, and any callback that runs afterwards sees the new batch
            // number.
            batch = ++uploadBatch;
            originImageStr = "";
            currentNumber = 0;
        }
        for (int i = 0; i < pictList.size(); i++) {
            final int index = i;
            //本地图片，上传到OSS
            if (FileUtils.isFile(pictList.get(i))) {
                // Keys have the form dir/accountId_seconds_random.png; the 5-character random
                // suffix tells apart files uploaded within the same second.
                final String finalDir = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".png";
                PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, finalDir, pictList.get(i));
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
                        // fragment's lock. Success callbacks may arrive in any order, so each
                        // upload puts its tag in its picture's slot and the event goes out only
                        // when the counter reaches the list size.
                        synchronized (PreviewAnswerSingleExamModifyDetailFragment.this) {
                            // A callback from an older batch stops here without counting. Without
                            // this check it would add to the newer batch's counter and could post
                            // the newer event early.
                            if (batch != uploadBatch) {
                                return;
                            }
                            currentNumber += 1;
                            // The public URL is made from the stored bucket and endpoint, the
                            // object key and an OSS image-processing style parameter.
                            String url = "<img src=\"http://" + mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000" + "\"/>";
                            LogUtils.i("url=" + url);
                            urls[index] = url;
                            if (currentNumber == pictList.size()) {
                                // TextUtils.join with an empty separator concatenates the tags in
                                // slot order, which is the picture order and not the order in
                                // which the uploads finished.
                                originImageStr = TextUtils.join("", urls);
                                EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, originImageStr, filePath));
                            }
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, final ClientException clientException, ServiceException serviceException) {
                        ToastUtils.showLongToastSafe("请重新提交");
                        if (clientException != null) {
                            // 客户端异常，如网络异常等
                            clientException.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务器异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                    }
                });
            } else {
                //网络图片
                synchronized (this) {
                    // Entries that are not local files also count under the lock, because uploads
                    // started earlier in this same loop may already be finishing on worker
                    // threads. For example, with a URL first and a local file second, the URL
                    // fills slot 0 at once with count 1; the file's success brings the count to 2
                    // and posts both tags in list order.
                    currentNumber += 1;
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PhotoPicker.REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    rl_delete.setVisibility(View.VISIBLE);
                    // The picker returns the chosen file paths under KEY_SELECTED_PHOTOS. They are
                    // added as type 2 items after the existing pictures, in picking order; saved,
                    // drawn and formula pictures use type 1.
                    ArrayList<String> list = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            final String currentXiangcePath = list.get(i);
                            PreviewDiscussPictureMsg previewDiscussPictureMsg = new PreviewDiscussPictureMsg();
                            previewDiscussPictureMsg.setPictureType(2);
                            previewDiscussPictureMsg.setPictureUrl(currentXiangcePath);
                            originImages.add(previewDiscussPictureMsg);
                            dragImages.add(previewDiscussPictureMsg);
                        }
                        // The joined list covers all pictures, old and new, so each pick re-sends
                        // the whole answer; for example, 2 saved pictures plus 1 new pick give a
                        // three-entry list.
                        String originImageStr = "";
                        for (int i = 0; i < originImages.size(); i++) {
                            originImageStr += originImages.get(i).getPictureUrl() + ",";
                        }
                        postArticleImgAdapter.notifyDataSetChanged();
                        //拼接originImages中的图片的Url,post到服务器,更新课程图片
                        getOssUploadPolicy(originImageStr);
                    }
                    if (!rl_delete.isShown()) {
                        rl_delete.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case KEY_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // A camera result posts the path held in filePath as 2305, without the upload
                    // step that the album uses.
                    EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, filePath));
                }
                break;


        }
    }

    /**
     * 去掉文本中的 <img .../> 标签
     *
     * @param text
     * @return
     */

    private String replaceImg(String text) {
        //如果文本中没有内容则直接返回空
        if (StringUtil.isEmpty(text)) {
            return "";
        }
        //如果文本中有内容并且没有<img ../>则直接返回
        String regxpForImgTag = "<img\\s[^>]+/>";
        // Every self-closing tag the pattern matches is replaced with nothing; for example,
        // "<p>x<img src=\"a\"/></p>" becomes "<p>x</p>". A tag closed by a plain '>' has no "/>"
        // and is kept.
        Pattern pattern = Pattern.compile(regxpForImgTag);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String temp = matcher.group();
            String urlResult = "";
            // String.replace removes every occurrence of the matched text at once, so identical
            // repeated tags are all gone after the first match.
            text = text.replace(temp, urlResult);
        }
        return text;
    }
}
