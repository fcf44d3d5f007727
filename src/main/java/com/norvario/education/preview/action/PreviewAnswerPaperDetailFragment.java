/*
 * Shows one question of an answer paper and collects the student's answer to it. The question is
 * either a standalone question or, when the sub position is zero or more, one item of a question
 * group. initView shows only the answer widgets that match the answer type code. showAnswerToView
 * then restores any earlier Result, and only after that is currentInitState set so that listeners
 * start posting. Every change is reported as a StudentAnswerEvent on the EventBus, tagged with the
 * question and sub-question positions. Pictures from the album, whiteboard or formula keyboard are
 * added to two shared lists, and each addition fetches a new upload policy and uploads the whole
 * list again.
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
import org.jsoup.select.Elements;

/**
 * 学生端上传答案
 */
public class PreviewAnswerPaperDetailFragment extends BaseFragmentNew {
    /**
     * Argument key for the serialized SectionExam. The other three keys are read back in onCreate
     * under the same names.
     */
    private static final String EXAM_BEAN = "examBean";
    private static final String KEY_POSITION = "POSITION";//第几组小题
    private static final String KEY_SUB_POSITION = "SUB_POSITION";//第几个小题
    private static final String EXAM_RESULT = "examResult";//答案信息
    /**
     * Both positions are copied into every StudentAnswerEvent, so whoever receives the event can
     * tell which question and sub-question the answer belongs to.
     */
    private int mPosition;
    /**
     * Starts at -1 so that a fragment with no arguments takes the standalone branch. A value of
     * zero or more selects getTestPaperExamGroup().get(mSubPos) throughout the class.
     */
    private int mSubPos = -1;
    /**
     * Local path or URL of the student's recorded answer. It is set when a recording is restored
     * or completed, and cleared to "" when the recording is deleted.
     */
    private String mp3Addr = "";
    /**
     * Player for the student's own recording, driven by taps on audio_icon. It is replaced after
     * each new recording and released only in onDestroy.
     */
    private MediaPlayer mPlayer;

    /**
     * Question data from the arguments. initView and onFragmentVisibleChange dereference it
     * without a null check, so the fragment has to be built through newInstance.
     */
    private SectionExam mSectionExamListBean;
    /**
     * Request code handled by the KEY_TAKE_PHOTO case of onActivityResult.
     */
    private static final int KEY_TAKE_PHOTO = 12345;
    /**
     * Answer saved earlier for this question. It may be null, in which case showAnswerToView
     * leaves every widget empty.
     */
    private Result SingleResult;

    @BindView(R.id.pic_recycler)
    RecyclerView pic_recycler;//多图作答RecyclerView
    @BindView(R.id.rb_album)
    RadioButton mRbAlbum;//相册作答
    @BindView(R.id.rb_broad)
    RadioButton mRbBroad;//演板作答
    @BindView(R.id.rb_latex)
    RadioButton rb_latex;//数学公式
    @BindView(R.id.rb_text)
    RadioButton mRbText;//文字作答
    @BindView(R.id.tv_content)
    TextView tv_content;//单纯展示问题
    @BindView(R.id.rg_subjective)
    RadioGroup mRgSubjective;

    @BindView(R.id.hs_select)
    HorizontalScrollView hsSelect;
    /**
     * Single-choice group. Its listener posts the letter of the checked button.
     */
    @BindView(R.id.rg_select)
    RadioGroup mRgSelect;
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

    @BindView(R.id.hs_select_multi)
    HorizontalScrollView hsSelectMulti;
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
     * True/false group. Its listener posts "Y" or "N".
     */
    @BindView(R.id.rg_select_judge)
    RadioGroup mRgSelectJudge;

    @BindView(R.id.rb_right)
    RadioButton mRbRight;
    @BindView(R.id.rb_false)
    RadioButton mRbFalse;
    @BindView(R.id.btn_commict)
    Button btnCommict;
    @BindView(R.id.ll_my_previous_answer)
    LinearLayout ll_my_previous_answer;
    @BindView(R.id.answer_text)
    TextView answer_text;
    @BindView(R.id.delete_answer_text)
    TextView deleteAnswerText;
    @BindView(R.id.delete_audio)
    TextView deleteAudio;
    @BindView(R.id.btn_audio)
    Button btn_audio;
    @BindView(R.id.audio_icon)
    ImageView audio_icon;
    @BindView(R.id.fl_audio_show)
    FrameLayout fl_audio_show;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.ll_multi_space_answer)
    LinearLayout ll_multi_space_answer;
    @BindView(R.id.ll_text_show)
    LinearLayout ll_text_show;
    @BindView(R.id.ll_audio_show)
    LinearLayout ll_audio_show;
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    @BindView(R.id.ll_web_sub)
    LinearLayout mLlWebSub;
    @BindView(R.id.iv_recycler_btn_delete)
    ImageView ivRecyclerBinDelete;
    @BindView(R.id.rl_delete)
    RelativeLayout rl_delete;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Upper limit on answer pictures. The album picker is asked for only the room left, so with 4
     * pictures already present it offers at most 5 more.
     */
    private static final int PICTURE_AVIABLE_ADD_NUMBER = 9;
    /**
     * Displays dragImages. Every change to the lists must be followed by notifyDataSetChanged for
     * the strip to update.
     */
    private PostArticleImgAdapter postArticleImgAdapter;
    //拖动排序内容
    private ArrayList<PreviewDiscussPictureMsg> dragImages;
    /**
     * Holds the same PreviewDiscussPictureMsg objects as dragImages. Its order is used to build
     * the comma-joined path string that is uploaded.
     */
    private ArrayList<PreviewDiscussPictureMsg> originImages;
    /**
     * Rebuilt from the STS token in each policy response. The upload methods use it, so they run
     * only after getOssUploadPolicy's onSuccess has assigned it.
     */
    private OSSClient oss;
    private String mBucketName;
    private String mDir;
    /**
     * Together with mBucketName, endpoint forms the host part of every uploaded picture or audio
     * URL, as bucket.endpoint.
     */
    private String endpoint;
    /**
     * Number of pictures of the current batch uploaded so far. It is read and written only inside
     * synchronized blocks on this fragment.
     */
    private int currentNumber;
    /**
     * Incremented by each UploadPicFile call. Upload callbacks that carry an older batch number
     * are ignored.
     */
    private int uploadBatch;
    /**
     * Concatenated img tags of the last batch that finished. Local variables and a parameter
     * elsewhere reuse this name and shadow it.
     */
    private String originImageStr;
    /**
     * Fill-in blanks built in initView. Their order matches the comma-separated answerPack used
     * for restoring and for submitting.
     */
    private ArrayList<ContainsEmojiEditText> editTexts = new ArrayList<>();
    private String whiteBroadPath = "";
    private String filePath;
    /**
     * The single- and true/false-choice listeners set this to true on their first call instead of
     * posting, while the checkbox listener only reads it.
     */
    private boolean currentInitState = false;  // 设置初始化控件的值时，不触发事件
    /**
     * Last text answer. After btn_commict it holds the blanks joined with "|||", trailing
     * separator included.
     */
    private String answerText;
    private WhiteBoardFragment whiteBoardFragment;
    @BindView(R.id.tv_paper_title)
    ImageView tv_paper_title;
    /**
     * Player for the title audio, created by setMusicPlay. It is separate from mPlayer, which
     * plays the student's own recording.
     */
    private MediaPlayer mediaPlayer;
    private String haveAudio;

    /**
     * Packs the question, the earlier answer and both positions into the arguments. Pass a
     * negative subExamPosition for a standalone question and zero or more for an item of a
     * question group.
     */
    public static PreviewAnswerPaperDetailFragment newInstance(SectionExam bean, Result examResultBean, int position, int subExamPosition) {
        PreviewAnswerPaperDetailFragment fragment = new PreviewAnswerPaperDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXAM_BEAN, bean);
        bundle.putSerializable(EXAM_RESULT, examResultBean);
        bundle.putInt(KEY_POSITION, position);
        bundle.putInt(KEY_SUB_POSITION, subExamPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSectionExamListBean = (SectionExam) getArguments().getSerializable(EXAM_BEAN);
            mPosition = getArguments().getInt(KEY_POSITION);
            mSubPos = getArguments().getInt(KEY_SUB_POSITION);
            SingleResult = (Result) getArguments().getSerializable(EXAM_RESULT);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_answer_paper_detail_preview;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void initView(View view) {
        //多图拖拽
        originImages = new ArrayList<>();
        dragImages = new ArrayList<>();
        postArticleImgAdapter = new PostArticleImgAdapter(getActivity(), dragImages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pic_recycler.setLayoutManager(layoutManager);
        pic_recycler.setAdapter(postArticleImgAdapter);
        pic_recycler.addItemDecoration(new PictureDecoration(getActivity()));
        MyCallBack myCallBack = new MyCallBack(postArticleImgAdapter, dragImages, originImages);
        itemTouchHelper = new ItemTouchHelper(myCallBack);
        itemTouchHelper.attachToRecyclerView(pic_recycler);
        // A tap opens the full-screen viewer for that picture's path or URL. A long press hands
        // the row to itemTouchHelper, which starts dragging it.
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
        //回调删除的监听事件
        myCallBack.setDragListener(new MyCallBack.DragListener() {
            @Override
            public void deleteState(boolean delete) {
                if (delete) {
                    ivRecyclerBinDelete.setBackgroundResource(R.mipmap.recycle_delete);
                    String originImageStr = "";
                    for (int i = 0; i < originImages.size(); i++) {
                        originImageStr = originImageStr + originImages.get(i).getPictureUrl() + ",";
                    }
                    getOssUploadPolicy(originImageStr, "");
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
                    MobclickAgent.onEvent(Utils.getContext(), "answer_pager_delete_pic");
                    EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, ""));
                    EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                }
            }
        });

        // Everything is hidden first, and the switch below shows back only the widgets for this
        // answer type.
        mRgSubjective.setVisibility(View.GONE);
        hsSelect.setVisibility(View.GONE);
        mRgSelectJudge.setVisibility(View.GONE);
        hsSelectMulti.setVisibility(View.GONE);
        btnCommict.setVisibility(View.GONE);
        btn_audio.setVisibility(View.GONE);
        ll_multi_space_answer.setVisibility(View.GONE);
        if (mSubPos >= 0) {
            //族试题
            //试题答题类型(A01 单选，A02 多选，A03 判断，A04 主观题)
            switch (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAnswerType()) {
                case "A01":
                    hsSelect.setVisibility(View.VISIBLE);
                    // Each check shows a prefix of the option buttons. For example, a count of 3
                    // shows A, B and C, and any count of 8 or more shows all eight. The buttons
                    // not named keep the visibility the layout gives them.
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
                case "A02":
                    // Multiple choice follows the same prefix rule with checkboxes. For example, a
                    // count of 5 shows A to E.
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
                case "A03":
                    mRgSelectJudge.setVisibility(View.VISIBLE);
                    break;
                case "A04":
                    // An auto-scoring flag of "1" turns the question into fill-in blanks with a
                    // submit button. An empty or other flag shows the usual subjective buttons.
                    if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring())) {
                        if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring().equals("1")) {
                            ll_multi_space_answer.setVisibility(View.VISIBLE);
                            btnCommict.setVisibility(View.VISIBLE);
                            // answerText is still null on first creation. It is set only when this
                            // view is rebuilt after an earlier submit or text entry.
                            if (StringUtil.isNotEmpty(answerText)) {
                                answer_text.setVisibility(View.VISIBLE);
                                deleteAnswerText.setVisibility(View.VISIBLE);
                                ll_text_show.setVisibility(View.VISIBLE);
                            }
                            int optionCount = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount();
                            // Blanks are built anew each time initView runs, as the old EditTexts
                            // belong to the destroyed layout. Example: optionCount 3 gives hints
                            // 填空1, 填空2 and 填空3.
                            editTexts.clear();
                            for (int i = 0; i < optionCount; i++) {
                                // Each blank gets text size 20 in scaled pixels and padding in raw
                                // pixels, and is appended in order, so blank i matches element i
                                // of answerPack.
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
                            mRgSubjective.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mRgSubjective.setVisibility(View.VISIBLE);
                    }
                    break;
                case "A07":
                    // Only recording is offered for answer type A07.
                    btn_audio.setVisibility(View.VISIBLE);
                    break;
                default:
                    mRgSubjective.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            //普通试题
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
                    // Same auto-scoring rule as the group branch: "1" builds the blanks, anything
                    // else shows the subjective buttons.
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
        }

        if (mSubPos >= 0) {
            // The old title view is removed first, so that running initView again does not stack a
            // second web view. Standalone titles are rendered in onFragmentVisibleChange instead.
            mLlWebSub.removeAllViews();
            mLlWebSub.addView(HtmlStyle.getWebView(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getTitle(), Utils.getContext()));
        }

        // Listeners are attached before showAnswerToView, so the restored checks pass through them
        // while currentInitState is false. That is why restoring does not post the answer again.
        initRadioGroup();
        showAnswerToView();
        currentInitState = true;
    }

    /**
     * Copies SingleResult into the widgets that initView made visible. Choice answers arrive
     * wrapped in a paragraph tag, such as "<p>B</p>".
     */
    private void showAnswerToView() {
        if (SingleResult != null) {
            if (StringUtil.isNotEmpty(SingleResult.getAnswer())) {
                //显示答案
                if (mSubPos >= 0) {
                    //族试题
                    switch (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAnswerType()) {
                        case "A01":
                            // Only an exact match against the eight tag strings is mapped to a
                            // button. For example, "<p>C</p>" gives 2 and checks mRbC, while any
                            // other text leaves -1 and nothing checked.
                            int currentSelector = -1;
                            switch (SingleResult.getAnswer()) {
                                case "<p>A</p>":
                                    currentSelector = 0;
                                    break;
                                case "<p>B</p>":
                                    currentSelector = 1;
                                    break;
                                case "<p>C</p>":
                                    currentSelector = 2;
                                    break;
                                case "<p>D</p>":
                                    currentSelector = 3;
                                    break;
                                case "<p>E</p>":
                                    currentSelector = 4;
                                    break;
                                case "<p>F</p>":
                                    currentSelector = 5;
                                    break;
                                case "<p>G</p>":
                                    currentSelector = 6;
                                    break;
                                case "<p>H</p>":
                                    currentSelector = 7;
                                    break;
                            }
                            switch (currentSelector) {
                                case 0:
                                    // check fires mRgSelect's listener, whose first call sets
                                    // currentInitState instead of posting.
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
                            // Each letter that appears anywhere in the filtered text is checked. A
                            // filtered value of "ACD" checks A, C and D, and the listener does not
                            // post because currentInitState is still false.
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
                            // "<p>Y</p>" checks the true button and "<p>N</p>" the false button.
                            // Anything else checks neither.
                            int currentJudge = -1;
                            switch (SingleResult.getAnswer()) {
                                case "<p>Y</p>":
                                    currentJudge = 0;
                                    break;
                                case "<p>N</p>":
                                    currentJudge = 1;
                                    break;
                            }
                            switch (currentJudge) {
                                case 0:
                                    mRgSelectJudge.check(mRbRight.getId());
                                    break;
                                case 1:
                                    mRgSelectJudge.check(mRbFalse.getId());
                                    break;
                            }
                            break;
                        case "A04":
                            if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring())) {
                                if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring().equals("1")) {
                                    //自动评分
                                    //显示答案文字
                                    if (StringUtil.isNotEmpty(SingleResult.getAnswerPack())) {
                                        // Blanks are filled up to the smaller of the two counts.
                                        // "3,5" with three blanks fills the first two, and a pack
                                        // of "a,b," splits to two values because split drops
                                        // trailing empty strings.
                                        ArrayList<String> studentList = new ArrayList<String>(Arrays.asList(SingleResult.getAnswerPack().split(",")));
                                        for (int j = 0; j < studentList.size() && j < editTexts.size(); j++) {
                                            editTexts.get(j).setText(studentList.get(j));
                                            LogUtils.d("填空题2", studentList.get(j));
                                        }
                                    }
                                    deleteAnswerText.setVisibility(View.VISIBLE);
                                    // The text view shows the stored pack as it is, commas
                                    // included.
                                    answer_text.setText(SingleResult.getAnswerPack());
                                    ll_text_show.setVisibility(View.VISIBLE);
                                } else {
                                    //显示答案文字
                                    deleteAnswerText.setVisibility(View.VISIBLE);
                                    answer_text.setText(SingleResult.getAnswer());
                                    ll_text_show.setVisibility(View.VISIBLE);
                                }
                            } else {
                                //显示答案文字
                                deleteAnswerText.setVisibility(View.VISIBLE);
                                answer_text.setText(SingleResult.getAnswer());
                                ll_text_show.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            //显示答案文字
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            answer_text.setText(SingleResult.getAnswer());
                            ll_text_show.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    //普通作答题
                    switch (mSectionExamListBean.getExamQuestion().getAnswerType()) {
                        case "A01":
                            int currentSelector = -1;
                            switch (SingleResult.getAnswer()) {
                                case "<p>A</p>":
                                    currentSelector = 0;
                                    break;
                                case "<p>B</p>":
                                    currentSelector = 1;
                                    break;
                                case "<p>C</p>":
                                    currentSelector = 2;
                                    break;
                                case "<p>D</p>":
                                    currentSelector = 3;
                                    break;
                                case "<p>E</p>":
                                    currentSelector = 4;
                                    break;
                                case "<p>F</p>":
                                    currentSelector = 5;
                                    break;
                                case "<p>G</p>":
                                    currentSelector = 6;
                                    break;
                                case "<p>H</p>":
                                    currentSelector = 7;
                                    break;
                            }
                            switch (currentSelector) {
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
                        case "A03":
                            // Same mapping as the group branch, but checking the button directly.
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
                                    //自动评分
                                    //显示答案文字
                                    if (StringUtil.isNotEmpty(SingleResult.getAnswerPack())) {
                                        ArrayList<String> studentList = new ArrayList<String>(Arrays.asList(SingleResult.getAnswerPack().split(",")));
                                        for (int j = 0; j < studentList.size() && j < editTexts.size(); j++) {
                                            editTexts.get(j).setText(studentList.get(j));
                                            LogUtils.d("填空题1", studentList.get(j));
                                        }
                                    }
                                    deleteAnswerText.setVisibility(View.VISIBLE);
                                    answer_text.setText(SingleResult.getAnswerPack());
                                    ll_text_show.setVisibility(View.VISIBLE);
                                } else {
                                    //显示答案文字
                                    deleteAnswerText.setVisibility(View.VISIBLE);
                                    answer_text.setText(SingleResult.getAnswer());
                                    ll_text_show.setVisibility(View.VISIBLE);
                                }
                            } else {
                                //显示答案文字
                                deleteAnswerText.setVisibility(View.VISIBLE);
                                answer_text.setText(SingleResult.getAnswer());
                                ll_text_show.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            //显示答案文字
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            answer_text.setText(SingleResult.getAnswer());
                            ll_text_show.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

            // Saved picture paths are comma-separated. Each path becomes one type-1 entry, and the
            // same object is added to both lists, so dragging and deleting act on shared items.
            if (SingleResult.getPic()) {
                //显示答案图片
                if (StringUtil.isNotEmpty(SingleResult.getmCurrentPathPack())) {
                    ArrayList<String> pictList = new ArrayList<String>(Arrays.asList(SingleResult.getmCurrentPathPack().split(",")));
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
            }
            // The saved recording is shown only when both the flag and a non-empty path are
            // present.
            if (SingleResult.getHaveMp3()) {
                //显示答案音频
                if (StringUtil.isNotEmpty(SingleResult.getMp3Path())) {
                    audio_icon.setVisibility(View.VISIBLE);
                    deleteAudio.setVisibility(View.VISIBLE);
                    ll_audio_show.setVisibility(View.VISIBLE);
                    mp3Addr = SingleResult.getMp3Path();
                    // The player is prepared synchronously from mp3Path. If preparing fails, no
                    // player is kept, and the icon stays visible but plays nothing.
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
     * Attaches the change listeners. Every choice answer is posted with code 3401 and the letter
     * or letters chosen.
     */
    private void initRadioGroup() {
        mRgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_a:
                        // On the first call while currentInitState is false, the restored
                        // selection is swallowed and the flag is turned on. Later taps post the
                        // letter.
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

        // The true/false answer is posted as "Y" or "N" under the same code as the letters.
        mRgSelectJudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_false:
                        if (currentInitState) {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "N"));
                        } else {
                            currentInitState = true;
                        }
                        break;
                    case R.id.rb_right:
                        if (currentInitState) {
                            EventBus.getDefault().post(new StudentAnswerEvent(3401, mPosition, mSubPos, "Y"));
                        } else {
                            currentInitState = true;
                        }
                        break;
                }
            }
        });

        // One listener is shared by all eight checkboxes. It always posts the full current
        // selection rather than the box that was toggled, so unchecking the last box posts "".
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //buttonView(没有用到),isChecked点击后选中状态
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
     * 获取多项选择题答案
     */
    private String getMultSelect() {
        String answer = "";
        if (mCbA.isChecked()) {
            answer = answer + "A";
        }
        if (mCbB.isChecked()) {
            answer = answer + "B";
        }
        if (mCbC.isChecked()) {
            answer = answer + "C";
        }
        if (mCbD.isChecked()) {
            answer = answer + "D";
        }
        if (mCbE.isChecked()) {
            answer = answer + "E";
        }
        if (mCbF.isChecked()) {
            answer = answer + "F";
        }
        if (mCbG.isChecked()) {
            answer = answer + "G";
        }
        if (mCbH.isChecked()) {
            answer = answer + "H";
        }
        return answer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @OnClick({R.id.audio_icon, R.id.rb_album, R.id.rb_broad, R.id.btn_audio,
            R.id.rb_text, R.id.btn_commict, R.id.delete_answer_text, R.id.delete_audio,
            R.id.rb_latex, R.id.tv_paper_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the icon pauses the recording or plays it. Playback starts a three-frame
            // animation, and the completion listener stops the animation and resets the icon when
            // the clip ends.
            case R.id.audio_icon:
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        //移除handler
                        mPlayer.pause();
                        handler.removeCallbacksAndMessages(null);
                        audio_icon.setImageResource(R.drawable.adj);
                    } else {
                        //播放
                        mPlayer.start();
                        audio_icon.setImageResource(R.drawable.v_anim1);
                        // The first frame change comes after 500 ms, and the handler then keeps
                        // scheduling the next frame.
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
            case R.id.btn_audio:
                //音频
                if (getActivity() != null) {
                    MobclickAgent.onEvent(Utils.getContext(), "answer_pager_audio");
                    //关闭播放
                    if (mPlayer != null) {
                        if (mPlayer.isPlaying()) {
                            //移除handler
                            mPlayer.pause();
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            audio_icon.setImageResource(R.drawable.adj);
                        }
                    }
                    String mp3Dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "示例学堂/" + "/" + "AudioRecord/";
                    String mp3Name = mp3Dir + System.currentTimeMillis() + ".mp3";
                    File file = new File(mp3Dir);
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
                            EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, mp3Name));
                            mp3Addr = mp3Name;
                            if (mPlayer != null) {
                                mPlayer.release();
                            }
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
            // Joins the blanks in two forms: one separated by "|||" for display and the text
            // answer, and one separated by commas as the pack. Blanks "3" and "x+1" give "3|||x+1"
            // and "3,x+1".
            case R.id.btn_commict:
                //答题完成
                MobclickAgent.onEvent(Utils.getContext(), "answer_pager_completion");
                answer_text.setVisibility(View.VISIBLE);
                deleteAnswerText.setVisibility(View.VISIBLE);
                ll_text_show.setVisibility(View.VISIBLE);
                String setanswerText = "";
                String answerPack = "";
                for (int i = 0; i < editTexts.size(); i++) {
                    setanswerText += editTexts.get(i).getText().toString() + "|||";
                    editTexts.get(i).setText(editTexts.get(i).getText().toString());
                    answerPack += editTexts.get(i).getText().toString() + ",";
                }
                //设置文本答案
                answerText = setanswerText;
                // The substring calls strip the last separator, three characters or one. They
                // assume editTexts holds at least one blank.
                answer_text.setText(answerText.substring(0, answerText.length() - 3));
                //答案通过|||分割,答案列表最后不需要加上","
                EventBus.getDefault().post(new StudentAnswerEvent(3309, mPosition, mSubPos, setanswerText.substring(0, setanswerText.length() - 3), answerPack.substring(0, answerPack.length() - 1)));
                LogUtils.d("填空题答案", answerPack);
                break;
            case R.id.delete_answer_text:
                //删除文本答案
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
                                        editTexts.get(i).setText("");
                                    }
                                }
                                EventBus.getDefault().post(new StudentAnswerEvent(2304, mPosition, mSubPos, ""));
                                EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                            }
                        }).show();
                break;
            case R.id.delete_audio:
                //删除音频
                new MaterialDialog.Builder(getActivity())
                        .title("提示")
                        .content("确定删除录音答案吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                MobclickAgent.onEvent(Utils.getContext(), "answer_pager_delete_audio");
                                audio_icon.setVisibility(View.GONE);
                                deleteAudio.setVisibility(View.GONE);
                                ll_audio_show.setVisibility(View.GONE);
                                EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, ""));
                                mp3Addr = "";
                                EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                            }
                        }).show();
                break;
            case R.id.rb_album:
                //相册
                if (originImages != null) {
                    if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                        MobclickAgent.onEvent(Utils.getContext(), "answer_pager_album");
                        PhotoPicker.builder()
                                .setPhotoCount(PICTURE_AVIABLE_ADD_NUMBER - originImages.size())
                                .setShowCamera(true)
                                .setShowGif(false)
                                .setPreviewEnabled(true)
                                .start(Utils.getContext(), PreviewAnswerPaperDetailFragment.this, PhotoPicker.REQUEST_CODE);
                    } else {
                        Toast.makeText(getActivity(), "最多添加9张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rb_broad:
                MobclickAgent.onEvent(Utils.getContext(), "answer_pager_board");
                //演板
                if (originImages != null) {
                    if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                        // The host activity is cast to PreviewAnswerPaperActivity, which keeps
                        // whiteboard drawings keyed by currentClickPosition. A cached sketch is
                        // reopened for further drawing.
                        SketchData cacheData = null;
                        //获取本地缓存数据
                        if (((PreviewAnswerPaperActivity) getActivity()).cacheData.containsKey(((PreviewAnswerPaperActivity) getActivity()).currentClickPosition)) {
                            cacheData = ((PreviewAnswerPaperActivity) getActivity()).cacheData.get(((PreviewAnswerPaperActivity) getActivity()).currentClickPosition);
                        }
                        whiteBoardFragment = WhiteBoardFragment.newInstance(new WhiteBoardFragment.SendPaperBtnCallback() {
                            @Override
                            public void onSendPaperClick(File path) {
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
                                //上传oss服务器
                                postArticleImgAdapter.notifyDataSetChanged();
                                getOssUploadPolicy(originImageStr, "");
                                // 确认之后，要将白板fragment移除
                                FragmentUtils.removeAllFragments(getChildFragmentManager());
                                // 将绘图数据保存
                                ((PreviewAnswerPaperActivity) getActivity()).cacheData.put(((PreviewAnswerPaperActivity) getActivity()).currentClickPosition, whiteBoardFragment.getSketchData());
                                // 告知activity 不是演板题目
                                ((PreviewAnswerPaperActivity) getActivity()).broadAnswer = false;
                                rl_delete.setVisibility(View.VISIBLE);
                            }
                        }, cacheData);
                        // The whiteboard is placed in the R.id.rl container, and the activity is
                        // told through broadAnswer that it is open.
                        FragmentUtils.addFragment(getChildFragmentManager(), whiteBoardFragment, R.id.rl);
                        // 告诉activity点击了演板按钮
                        ((PreviewAnswerPaperActivity) getActivity()).broadAnswer = true;
                    } else {
                        Toast.makeText(getActivity(), "最多添加9张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rb_text:
                //文字
                if (getActivity() != null) {

                    MobclickAgent.onEvent(Utils.getContext(), "answer_pager_text");
                    TextInputDialog textInputDialog = new TextInputDialog();
                    textInputDialog.initDialog(getActivity(), StringUtil.isEmpty(answer_text.getText().toString()) ? "" : answer_text.getText().toString(),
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
            case R.id.rb_latex:
                // Any keyboard already open is removed before a new one is added. Both
                // transactions go to the same manager, so they run in commit order.
                if (originImages.size() >= 0 && originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    Fragment fragment = fragmentManager.findFragmentByTag(KeyboardFragment.TAG);
                    if (fragment != null) {
                        //为了不重叠，先移除
                        fragmentManager.beginTransaction().remove(fragment).commit();
                    }
                    KeyboardFragment keyboardFragment = new KeyboardFragment();
                    keyboardFragment.setOutSide(CommonDatas.getAccountId());
                    keyboardFragment.setOnClickBottomListener(new KeyboardFragment.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick(String imgPath) {
                            if (FileUtils.isFileExists(imgPath)) {
                                //生成数学公式
                                //显示答案图片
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
                                //上传oss服务器
                                postArticleImgAdapter.notifyDataSetChanged();
                                getOssUploadPolicy(originImageStr, "");

                                if (!rl_delete.isShown()) {
                                    rl_delete.setVisibility(View.VISIBLE);
                                }

                            } else {
                                showToast("数学公式生成失败！");
                            }
                        }
                    });
                    fragmentManager.beginTransaction().add(keyboardFragment, KeyboardFragment.TAG).commit();
                } else {
                    Toast.makeText(getActivity(), "最多添加9张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_paper_title:
                play();
                break;
        }
    }


    /**
     * Does nothing until setMusicPlay has created mediaPlayer. After that it toggles between pause
     * and play and swaps the button icon to match.
     */
    private void play() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                //暂停
                mediaPlayer.pause();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
            } else {
                //播放
                mediaPlayer.start();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_stop_hearing);
            }
        }
    }

    /**
     * Every upload first asks for a fresh policy of type T06. It then builds a new OSSClient from
     * the returned STS token, endpoint, bucket and dir. Only the first entry of getData() is used.
     * onFailure asks the user to submit again.
     */
    private void getOssUploadPolicy(String originImageStr, String audioStr) {
        // The originImageStr parameter shadows the field of the same name. An empty string for
        // either argument skips that kind of upload.
        ApiGetUploadPolicy apiGetUploadPolicy = new ApiGetUploadPolicy();
        apiGetUploadPolicy.getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(final GetUploadPolicyRespones response) {
                // The client and the bucket, dir and endpoint fields are all assigned before
                // either upload starts, because the upload callbacks read these fields.
                endpoint = response.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessid = response.getData().get(0).getStsTokenInfo().getAccessid();
                String accessSecret = response.getData().get(0).getStsTokenInfo().getAccessSecret();
                String security = response.getData().get(0).getStsTokenInfo().getSecurity();
                OSSCredentialProvider credentialProvider;
                credentialProvider = new OSSStsTokenCredentialProvider(accessid, accessSecret, security);
                oss = new OSSClient(Utils.getContext(), endpoint, credentialProvider);
                mBucketName = response.getData().get(0).getStsTokenInfo().getBucketName();
                mDir = response.getData().get(0).getStsTokenInfo().getDir();
                if (StringUtil.isNotEmpty(originImageStr)) {
                    UploadPicFile(mBucketName, mDir, originImageStr);
                }
                if (StringUtil.isNotEmpty(audioStr)) {
                    UploadAudioFile(mBucketName, mDir, audioStr);
                }
            }

            @Override
            public void onError(String err_msg) {
                // Server-side errors show the server's message. Transport failures show a generic
                // request to submit again.
                ToastUtils.showLongToast(err_msg);
            }

            @Override
            public void onFailure() {
                ToastUtils.showLongToast("请重新提交");
            }
        });
    }

    /**
     * Uploads one recording under the key dir/accountId_seconds_random.mp3, where the seconds are
     * the current time divided by 1000 and the random part comes from Utils.getRandomString(5).
     */
    private void UploadAudioFile(final String bucketName, final String dir, final String filePath) {
        String str = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".mp3";
        PutObjectRequest put = new PutObjectRequest(bucketName, str, filePath);
        LogUtils.d(str);
        // 设置上传过程回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.d(currentSize + "/" + totalSize);
            }
        });
        final String finalDir = str;
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Builds an audio tag from the bucket, endpoint and key, and logs it.
                String url = "<span><audio controls=\"controls\" <source=\"\" src=\"http://" + bucketName + "." + endpoint + "/" + finalDir + "\"type=\"audio/mp3\">音频</span>";
                LogUtils.i("audioUrl=" + url);

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Hides the loading indicator and asks the user to submit again. Client and
                // service errors are logged separately.
                hideLoading();
                ToastUtils.showLongToast("请重新提交");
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
    }

    /**
     * Uploads every path in the comma-joined string, which usually ends in a trailing comma.
     * "a,b," splits into two uploads because split drops trailing empty strings.
     */
    private void UploadPicFile(final String bucketName, final String dir, String filePath) {
        ArrayList<String> pictList = new ArrayList<String>(Arrays.asList(filePath.split(",")));
        // One slot per picture, so the img tags keep the list order whatever order the uploads
        // finish in.
        final String[] urls = new String[pictList.size()];
        final int batch;
        // A new batch number is taken and the counters are reset under the same lock the callbacks
        // use. Callbacks still pending from an earlier call then see a newer batch and drop out.
        synchronized (this) {
            batch = ++uploadBatch;
            originImageStr = "";
            currentNumber = 0;
        }
        for (int i = 0; i < pictList.size(); i++) {
            final int index = i;
            // Keys carry the current second plus a random part, so several pictures started within
            // the same second still get separate keys.
            String str = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".png";
            PutObjectRequest put = new PutObjectRequest(bucketName, str, pictList.get(i));
            // 设置上传过程回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
            final String finalDir = str;
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // 2305 is posted only when every upload in the batch has succeeded. If any
                    // upload fails, the count never reaches the list size, so that batch posts
                    // nothing.
                    synchronized (PreviewAnswerPaperDetailFragment.this) {
                        // For example, if a picture is added while batch 3 is uploading, batch 4
                        // starts and batch 3's late successes return here.
                        if (batch != uploadBatch) {
                            return;
                        }
                        currentNumber++;
                        String url = "<img src=\"" + "http://" + mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000" + "\"/>";
                        LogUtils.i("url=" + url);
                        urls[index] = url;
                        // Once the count reaches the list size, the slots are joined with no
                        // separator. Three pictures give three img tags in list order, posted
                        // together with the original path string.
                        if (currentNumber == pictList.size()) {
                            originImageStr = TextUtils.join("", urls);
                            // 全部图片上传完成后提交
                            EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, originImageStr, filePath));
                        }
                    }

                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    ToastUtils.showLongToastSafe("请重新提交");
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
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PhotoPicker.REQUEST_CODE:
                    rl_delete.setVisibility(View.VISIBLE);
                    // Album pictures are typed 2, while whiteboard, formula and restored pictures
                    // are typed 1. After appending, the whole list is joined and uploaded again.
                    ArrayList<String> list = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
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

                        //上传oss服务器
                        postArticleImgAdapter.notifyDataSetChanged();
                        getOssUploadPolicy(originImageStr, "");
                    }
                    if (!rl_delete.isShown()) {
                        rl_delete.setVisibility(View.VISIBLE);
                    }
                    break;
                case KEY_TAKE_PHOTO:
                    // Posts filePath under the same code the picture upload uses.
                    EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, filePath));
                    break;
            }

        }
    }

    /**
     * Removes every substring matching the pattern below from text, replacing each with an empty
     * string, and returns the result.
     */
    private String replaceAudio(String text) {
        String regxpForImgTag = "<audio\\s[^>]+</>";
        Pattern pattern = Pattern.compile(regxpForImgTag);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String temp = matcher.group();
            String urlResult = "";
            text = text.replace(temp, urlResult);
        }

        return text;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            // Clearing first keeps the title from stacking a new web view each time the page
            // becomes visible.
            mLlWebContent.removeAllViews();
            if (mSectionExamListBean.getExamQuestion().getTitle().contains("audio/mp3") && !mSectionExamListBean.getExamQuestion().getAnswerType().equals("A07")) {
                //说明后台返回的是链接
                tv_content.setVisibility(View.VISIBLE);
                mLlWebContent.setVisibility(View.GONE);
                // The "音频" label is removed before the HTML is rendered as rich text. 6003 is
                // posted only for sub position 0, and 5008 carries the full title.
                String html = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
                if (StringUtil.isNotEmpty(html)) {
                    RichText.fromHtml(html).noImage(false).into(tv_content);
                }
                if (mSubPos == 0) {
                    LogUtils.i("title:" + mSectionExamListBean.getExamQuestion().getTitle());
                    EventBus.getDefault().post(new StudentAnswerEvent(6003, mPosition, mSubPos, ""));
                }
                EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, mSectionExamListBean.getExamQuestion().getTitle()));
                LogUtils.i("有数据");
            } else if (mSectionExamListBean.getExamQuestion().getTitle().contains("audio/mp3") && mSectionExamListBean.getExamQuestion().getAnswerType().equals("A07")) {
                //说明后台返回的是链接
                tv_content.setVisibility(View.VISIBLE);
                mLlWebContent.setVisibility(View.GONE);
                EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, ""));
                // For A07 questions, 5008 is posted with an empty value, and the title's audio is
                // played through the in-page button that setMusicPlay shows.
                String html = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
                if (StringUtil.isNotEmpty(html)) {
                    RichText.fromHtml(html).noImage(false).into(tv_content);
                }
                setMusicPlay(html);
            } else {
                tv_content.setVisibility(View.GONE);
                mLlWebContent.setVisibility(View.VISIBLE);
                // Titles without audio are rendered in a web view, and 5008 is posted with an
                // empty value.
                mLlWebContent.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getTitle(), Utils.getContext()));
                EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, ""));
                LogUtils.i("空数据");
                LogUtils.i("groupId" + mSectionExamListBean.getExamQuestion().getGroupId());
            }
        } else {
            // When the page is hidden, the play button is hidden and any title audio is paused,
            // with its icon reset.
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
     * Shows the play button and reads the src of the first audio element with Jsoup, or "" if
     * there is none. The first call creates and synchronously prepares the player. Later calls
     * only call setDataSource on it, and any exception in either path is caught and printed.
     */
    private void setMusicPlay(String a) {
        tv_paper_title.setVisibility(View.VISIBLE);
        try {
            org.jsoup.nodes.Document doc = Jsoup.parse(a);
            Elements elements = doc.select("audio");
            Log.e("mytag", elements.select("audio").attr("src"));
            String musicUrl = elements.select("audio").attr("src");
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(musicUrl);
                mediaPlayer.prepare();
                /*不循环播放*/
                mediaPlayer.setLooping(false);
            } else {
                mediaPlayer.setDataSource(musicUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler runs on the thread that creates the fragment. It cycles audio_icon through three
     * frames at 500 ms each, 101 to 102 to 103 and back to 101, until removeCallbacksAndMessages
     * stops it.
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
}
