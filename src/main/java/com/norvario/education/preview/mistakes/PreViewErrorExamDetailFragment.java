/*
 * Shows one question from a serialized list of mistake-review questions, turns on the answer
 * widgets that match the question's answer type, and collects the student's answer as choices,
 * text, fill-in blanks, audio or pictures. The fragment stores no answer itself: every change is
 * posted on the default EventBus as a StudentAnswerEvent that carries a numeric code, the question
 * position and the sub-question position. Pictures from the album, the whiteboard and the formula
 * keyboard go into two parallel lists shown in a draggable strip. After each change the whole list
 * is uploaded again to OSS with fresh STS credentials, and the img-tag HTML is posted once every
 * upload in that batch succeeds. Instances must be built with newInstance, and the host activity
 * must be a PreViewErrorExamPagerActivity because the whiteboard path casts to it.
 */
package com.norvario.education.preview.mistakes;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import butterknife.ButterKnife;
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
import com.tianshaokai.mathkeyboard.KeyboardFragment;
import com.umeng.analytics.MobclickAgent;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;
import com.norvario.education.PhotoViewActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.httprequest.previewresponse.ErrorExamDetailResponse;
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

/**
 * Typed text, blank answers and the audio path live in instance fields, so they outlive
 * onDestroyView and a later onCreateView of the same instance. The two picture lists do not,
 * because onCreateView replaces them with new empty lists.
 */
public class PreViewErrorExamDetailFragment extends BaseFragment {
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
    @BindView(R.id.rb_text)
    RadioButton mRbText;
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
    @BindView(R.id.rg_select)
    RadioGroup mRgSelect;
    @BindView(R.id.rg_select_judge)
    RadioGroup mRgSelectJudge;
    @BindView(R.id.rg_subjective)
    RadioGroup mRgSubjective;
    @BindView(R.id.btn_audio)
    RoundTextView btn_audio;
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    @BindView(R.id.hs_select)
    HorizontalScrollView hsSelect;
    @BindView(R.id.hs_select_multi)
    HorizontalScrollView hsSelectMulti;
    @BindView(R.id.ll_web_sub)
    LinearLayout mLlWebSub;
    @BindView(R.id.ll_select_multi)
    LinearLayout mLlSelectMulti;
    @BindView(R.id.rl_delete)
    LinearLayout rl_delete;
    /**
     * 多空的答案展示
     */
    @BindView(R.id.rv_multi_space_answer)
    RecyclerView rv_multi_space_answer;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    /**
     * Argument keys. The question list, the index and the sub-index travel in the Bundle, so the
     * framework can rebuild the fragment with the same arguments.
     */
    private static final String EXAM_BEAN = "examBean";
    private static final String KEY_POSITION = "POSITION";
    private static final String KEY_SUB_POSITION = "SUB_POSITION";
    /**
     * 盛放原图的List
     */
    private ArrayList<PreviewDiscussPictureMsg> originImages;
    /**
     * 盛放拖动图片的List
     */
    private ArrayList<PreviewDiscussPictureMsg> dragImages;
    /**
     * Adapter for the horizontal picture strip. It renders dragImages, and every add appends the
     * same PreviewDiscussPictureMsg object to originImages too, so both lists grow together.
     */
    private PostArticleImgAdapter postArticleImgAdapter;
    /**
     * Filled from the arguments in onCreate. It is indexed by mPosition and, when mSubPos >= 0,
     * further by getGroupExamList().get(mSubPos); onCreateView reads it without a null check.
     */
    private ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean> mSectionExamListBean;
    private int mPosition;
    /**
     * Gate for the choice listeners. While it is false, a check change is swallowed and only flips
     * the flag to true. onCreateView sets it to true after the listeners are wired, so later user
     * changes are posted.
     */
    private boolean currentInitState = false;
    /**
     * A value of -1 means the question itself is answered; 0 or more selects a sub-question of a
     * group. The value is passed unchanged in every posted event.
     */
    private int mSubPos = -1;
    /**
     * MediaPlayer公用实例
     */
    private MediaPlayer mPlayer;
    /**
     * Request code for the Matisse picker, matched in onActivityResult.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 201;

    private static final String KEY_AUDIO_PATH = "AUDIO_PATH";
    private static final String KEY_HAVE_AUDIO = "HAVE_AUDIO";
    /**
     * Holds the last confirmed text or the joined blank answer. It stays on the instance, so
     * initializeSubPaper can show the text row again when the view is rebuilt.
     */
    private String answerText;
    private String haveAudio;
    private static final String KEY_ANSWER_TEXT = "ANSWER_TEXT";
    private static final String KEY_ANSWER_PIC = "ANSWER_PIC";
    @BindView(R.id.audio_icon)
    ImageView audio_icon;
    @BindView(R.id.delete_audio)
    TextView deleteAudio;
    @BindView(R.id.delete_answer_text)
    TextView deleteAnswerText;
    @BindView(R.id.answer_text)
    TextView answer_text;
    /**
     * Set from the latest policy response. The upload success callbacks read it when each upload
     * finishes, not when it starts.
     */
    private String endpoint;
    @BindView(R.id.pic_recycler)
    RecyclerView pic_recycler;
    private ItemTouchHelper itemTouchHelper;
    /**
     * A new client is built on every successful policy response, and UploadPicFile uses whichever
     * client is current at that moment.
     */
    private OSSClient oss;
    /**
     * Collects the img tags of one upload batch; UploadPicFile resets it at the start of each
     * batch.
     */
    private String originImageStr;
    //阿里云相关属性
    private String mDir;
    private String mBucketName;
    private String filePath;
    /**
     * Request code handled in onActivityResult by posting filePath under code 2305.
     */
    private static final int KEY_TAKE_PHOTO = 12345;
    @BindView(R.id.iv_recycler_btn_delete)
    ImageView ivRecyclerBinDelete;
    @BindView(R.id.ll_my_previous_answer)
    LinearLayout ll_my_previous_answer;
    @BindView(R.id.ll_audio_show)
    LinearLayout ll_audio_show;
    @BindView(R.id.fl_audio_show)
    FrameLayout fl_audio_show;
    @BindView(R.id.ll_text_show)
    LinearLayout ll_text_show;
    @BindView(R.id.rb_album)
    RadioButton mRbAlbum;
    @BindView(R.id.rb_broad)
    RadioButton mRbBroad;
    @BindView(R.id.btn_commict)
    RoundTextView btnCommict;
    /**
     * Picture cap. The add buttons refuse once originImages holds 9 items, and the album picker
     * allows the cap minus dragImages.size().
     */
    private static final int PICTURE_AVIABLE_ADD_NUMBER = 9;

    /**
     * 根据题目列表和题号创建实例
     */
    public static PreViewErrorExamDetailFragment newInstance(ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean> questionInfoBeans, int position) {
        // Delegates with subPos -1, so the fragment answers the top-level question.
        return newInstance(questionInfoBeans, position, -1);
    }

    /**
     * Puts the list, the index and the sub-index into the arguments for onCreate to read back. A
     * fragment made with the bare constructor would reach onCreateView with a null list.
     */
    public static PreViewErrorExamDetailFragment newInstance(ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean> questionInfoBeans, int mPosition, int subPos) {
        PreViewErrorExamDetailFragment preViewErrorExamDetailFragment = new PreViewErrorExamDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXAM_BEAN, questionInfoBeans);
        bundle.putInt(KEY_POSITION, mPosition);
        bundle.putInt(KEY_SUB_POSITION, subPos);
        preViewErrorExamDetailFragment.setArguments(bundle);
        return preViewErrorExamDetailFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast of the Serializable argument back to the list type.
            mSectionExamListBean = (ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean>) getArguments().getSerializable(EXAM_BEAN);
            mPosition = getArguments().getInt(KEY_POSITION);
            mSubPos = getArguments().getInt(KEY_SUB_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer_paper_detail_preview, container, false);
        ButterKnife.bind(this, view);
        // A title containing the "audio/mp3" marker is rendered by RichText into tv_content after
        // the literal 音频 text is removed. Any other title goes into mLlWebContent as a web view.
        if (mSectionExamListBean.get(mPosition).getTitle().contains("audio/mp3")) {
            tv_content.setVisibility(View.VISIBLE);
            mLlWebContent.setVisibility(View.GONE);
            RichText.fromHtml(mSectionExamListBean.get(mPosition).getTitle().replace("音频", ""))
                    .noImage(false)
                    .into(tv_content);
        } else {
            tv_content.setVisibility(View.GONE);
            mLlWebContent.setVisibility(View.VISIBLE);
            mLlWebContent.addView(HtmlStyle.getWebView(mSectionExamListBean.get(mPosition).getTitle(), getContext()));
        }

        // Both picture lists start empty on every view creation, so pictures from an earlier view
        // of this instance are not shown again.
        originImages = new ArrayList<>();
        dragImages = new ArrayList<>();

        postArticleImgAdapter = new PostArticleImgAdapter(getActivity(), dragImages);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pic_recycler.setLayoutManager(manager);
        pic_recycler.setAdapter(postArticleImgAdapter);
        pic_recycler.addItemDecoration(new PictureDecoration(getActivity()));
        // MyCallBack receives the adapter and both lists. A long press starts the drag, and the
        // listener set below reacts to the delete and drag states it reports.
        MyCallBack callBack = new MyCallBack(postArticleImgAdapter, dragImages, originImages);
        itemTouchHelper = new ItemTouchHelper(callBack);
        itemTouchHelper.attachToRecyclerView(pic_recycler);
        //图片展示
        pic_recycler.addOnItemTouchListener(new OnRecyclerItemClickListener(pic_recycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A tap opens the full-screen viewer with the item's URL, which for newly added
                // pictures is a local file path.
                PhotoViewActivity.newIntent(getActivity(), dragImages.get(vh.getAdapterPosition()).getPictureUrl());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                itemTouchHelper.startDrag(vh);
            }
        });


        callBack.setDragListener(new MyCallBack.DragListener() {
            //回收站状态改变
            @Override
            public void deleteState(boolean delete) {
                // When the callback reports the bin as hit, the remaining originImages are joined
                // as "p1,p2," and uploaded again, so the posted picture answer matches what is
                // left.
                if (delete) {
                    ivRecyclerBinDelete.setBackgroundResource(R.mipmap.recycle_delete);
                    String str = "";
                    for (int i = 0; i < originImages.size(); i++) {
                        str = str + originImages.get(i).getPictureUrl() + ",";
                    }
                    getOssUploadPolicy(str);
                } else {
                    ivRecyclerBinDelete.setBackgroundResource(R.mipmap.recycle_normal);

                }
            }

            //拖动状态改变的时候显示或者隐藏回收站
            @Override
            public void dragState(boolean start) {
                // The bin icon is visible only while a drag is in progress.
                if (start)
                    ivRecyclerBinDelete.setVisibility(View.VISIBLE);
                else
                    ivRecyclerBinDelete.setVisibility(View.GONE);
            }

            @Override
            public void clearView() {
                //图片全部删除后隐藏图片区域并清空图片答案
                if (originImages.size() == 0) {
                    // The isShown check makes this clearing run once, because the same step hides
                    // rl_delete. It empties both lists and posts empty 2305 and 2307 events for
                    // this position.
                    if (rl_delete.isShown()) {
                        rl_delete.setVisibility(View.GONE);
                        ivRecyclerBinDelete.setVisibility(View.GONE);
                        dragImages.clear();
                        originImages.clear();
                        EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, ""));
                        EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                        MobclickAgent.onEvent(getContext(), "answer_pager_delete_pic");
                    }
                }
            }
        });

        //解析试题html文本
        mLlWebContent.setVisibility(View.VISIBLE);
        // removeAllViews drops whatever the title branch above added to mLlWebContent and adds a
        // fresh web view of the title. mLlWebContent therefore ends up visible in both branches.
        mLlWebContent.removeAllViews();
        mLlWebContent.addView(HtmlStyle.getWebView(mSectionExamListBean.get(mPosition).getTitle(), getContext()));

        // Hides every answer widget. initializeSubPaper then turns on only the ones the answer
        // type needs.
        mRgSubjective.setVisibility(View.GONE);
        hsSelect.setVisibility(View.GONE);
        mRgSelectJudge.setVisibility(View.GONE);
        hsSelectMulti.setVisibility(View.GONE);
        btn_audio.setVisibility(View.GONE);
        rv_multi_space_answer.setVisibility(View.GONE);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        // The adapter wraps the editTexts field itself, so later changes to that list appear after
        // notifyDataSetChanged.
        multiSpaceAdapter = new PreViewMultiSpaceAdapter(editTexts);
        rv_multi_space_answer.setLayoutManager(manager1);
        rv_multi_space_answer.setAdapter(multiSpaceAdapter);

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
                                        // Clears one blank only in the local list. No event is
                                        // posted; the blanks are sent together by the commit
                                        // button.
                                        editTexts.set(position, "");
                                        multiSpaceAdapter.notifyDataSetChanged();
                                    }
                                })
                                .show();
                        break;
                }
            }
        });
        // Must run after the adapter is attached, because the A04 branch calls setNewData on
        // multiSpaceAdapter.
        initializeSubPaper();
        // For a sub-question, its own title goes into mLlWebSub, separate from the group title
        // shown above.
        if (mSubPos >= 0) {
            mLlWebSub.removeAllViews();
            mLlWebSub.addView(HtmlStyle.getWebView(mSectionExamListBean.get(mPosition).getGroupExamList().get(mSubPos).getTitle(), getContext()));
        }

        // Listeners are attached only after the widgets are configured, and the flag is raised
        // right after, so only user changes that follow are posted.
        initRadioGroup();
        currentInitState = true;
        return view;
    }

    /**
     * Reads the answer type, option count and autoScoring from the sub-question when mSubPos >= 0,
     * otherwise from the question. The two lists map option index 0 to 7 onto letters A to H, so
     * the first optionCount buttons can be switched on by index.
     */
    private void initializeSubPaper() {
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

        String autoScoring;
        int optionCount;
        String answerType;
        if (mSubPos >= 0) {
            autoScoring = mSectionExamListBean.get(mPosition).getGroupExamList().get(mSubPos).getAutoScoring();
            optionCount = mSectionExamListBean.get(mPosition).getGroupExamList().get(mSubPos).getOptionCount();
            answerType = mSectionExamListBean.get(mPosition).getGroupExamList().get(mSubPos).getAnswerType();
        } else {
            autoScoring = mSectionExamListBean.get(mPosition).getAutoScoring();
            optionCount = mSectionExamListBean.get(mPosition).getOptionCount();
            answerType = mSectionExamListBean.get(mPosition).getAnswerType();
        }
        // Any answer type not listed here falls to the default branch and shows the subjective
        // group.
        switch (answerType) {
            case "A01":
                hsSelect.setVisibility(View.VISIBLE);
                // The count is clamped to the eight buttons. For example, optionCount 10 shows A
                // to H, and 4 shows A to D.
                optionCount = optionCount > radioButtons.size() ? radioButtons.size() : optionCount;
                for (int i = 0; i < optionCount; i++) {
                    radioButtons.get(i).setVisibility(View.VISIBLE);
                }
                break;
            // Shows the two-button judge group, whose listener posts "Y" or "N".
            case "A03":
                mRgSelectJudge.setVisibility(View.VISIBLE);
                break;
            case "A02":
                hsSelectMulti.setVisibility(View.VISIBLE);
                // Same clamp as the single-choice case, applied to the eight checkboxes.
                optionCount = optionCount > checkBoxes.size() ? checkBoxes.size() : optionCount;
                for (int i = 0; i < optionCount; i++) {
                    checkBoxes.get(i).setVisibility(View.VISIBLE);
                }

                break;
            // Shows only the record button. The play icon appears after a recording completes.
            case "A07":
                btn_audio.setVisibility(View.VISIBLE);
                break;
            case "A04":
                // Only autoScoring exactly "1" gives the blank list and the commit button. A null,
                // empty or other value falls to the subjective group.
                if (StringUtil.isNotEmpty(autoScoring)) {
                    if (autoScoring.equals("1")) {
                        rv_multi_space_answer.setVisibility(View.VISIBLE);
                        btnCommict.setVisibility(View.VISIBLE);
                        // answerText survives from an earlier view of this instance, so the
                        // typed-answer row is shown again if it held text.
                        if (StringUtil.isNotEmpty(answerText)) {
                            answer_text.setVisibility(View.VISIBLE);
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            ll_text_show.setVisibility(View.VISIBLE);
                        }
                        //初始化多空答案
                        if (EmptyUtils.isEmpty(editTexts)) {
                            for (int i = 0; i < optionCount; i++) {
                                editTexts.add("");
                            }
                            multiSpaceAdapter.setNewData(editTexts);
                            multiSpaceAdapter.notifyDataSetChanged();
                        }
                        // This break leaves the switch, so the subjective group stays hidden for
                        // this case.
                        break;
                    } else {
                        mRgSubjective.setVisibility(View.VISIBLE);
                    }
                } else {
                    mRgSubjective.setVisibility(View.VISIBLE);
                }

                break;
            default:
                //主观题
                mRgSubjective.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Maps each checked id to its answer letter and posts it under code 3401. Choosing C, for
     * example, posts "C"; the judge group posts "Y" or "N".
     */
    private void initRadioGroup() {
        mRgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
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
                    default:
                        break;
                }
            }
        });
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
                    default:
                        break;
                }
            }
        });

        // One listener is shared by all eight checkboxes. Any toggle posts the whole current
        // selection, not just the box that changed.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
     * Letters are added in fixed A to H order, whatever the click order, and wrapped in a p
     * element. With B and D checked the result is "<p>BD</p>"; with none checked it is "<p></p>".
     */
    private String getMultSelect() {
        String result = "";
        if (mCbA.isChecked()) {
            result = result + "A";
        }
        if (mCbB.isChecked()) {
            result = result + "B";
        }
        if (mCbC.isChecked()) {
            result = result + "C";
        }
        if (mCbD.isChecked()) {
            result = result + "D";
        }
        if (mCbE.isChecked()) {
            result = result + "E";
        }
        if (mCbF.isChecked()) {
            result = result + "F";
        }
        if (mCbG.isChecked()) {
            result = result + "G";
        }
        if (mCbH.isChecked()) {
            result = result + "H";
        }

        return "<p>" + result + "</p>";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops playback when the view goes. Pending animation messages are removed, so no queued
        // frame touches the old views; the handler is kept for a later view of this instance.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses playback; the next tap on the audio icon starts it again from the paused
        // point.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Message ids for the three-frame speaker animation.
     */
    private static final int KEY_PLAY_ANIM_FIRST = 101;
    private static final int KEY_PLAY_ANIM_SECOND = 102;
    private static final int KEY_PLAY_ANIM_THIRD = 103;
    /**
     * 播放时声音切换的handler
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case KEY_PLAY_ANIM_FIRST:
                    audio_icon.setImageResource(R.drawable.v_anim2);
                    handler.sendEmptyMessageDelayed(KEY_PLAY_ANIM_SECOND, 500);
                    break;
                case KEY_PLAY_ANIM_SECOND:
                    audio_icon.setImageResource(R.drawable.v_anim3);
                    handler.sendEmptyMessageDelayed(KEY_PLAY_ANIM_THIRD, 500);
                    break;
                case KEY_PLAY_ANIM_THIRD:
                    audio_icon.setImageResource(R.drawable.v_anim1);
                    handler.sendEmptyMessageDelayed(KEY_PLAY_ANIM_FIRST, 500);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });
    //多空填空答案相关
    private PreViewMultiSpaceAdapter multiSpaceAdapter;
    /**
     * Holds one string per blank and is filled through the adapter. It is a field, so it survives
     * view recreation.
     */
    private ArrayList<String> editTexts = new ArrayList<>();
    /**
     * Absolute path of the most recently sent whiteboard image.
     */
    private String whiteBroadPath = "";
    /**
     * Path of the current recording; it is set on completion and cleared when the audio is
     * deleted.
     */
    private String mp3Addr = "";
    private WhiteBoardFragment whiteBoardFragment;


    /**
     * One click handler for all bound ids. rb_latex is listed here even though no field is bound
     * to it.
     */
    @OnClick({R.id.audio_icon, R.id.btn_audio, R.id.rb_text, R.id.delete_answer_text, R.id.rb_latex, R.id.delete_audio, R.id.rb_album, R.id.rb_broad, R.id.btn_commict})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_broad:
                MobclickAgent.onEvent(getContext(), "answer_pager_board");
                if (originImages != null) {
                    // The size check is the 9-picture cap. The second condition always holds.
                    if ((originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) && (originImages.size() >= 0)) {
                        SketchData sketchData = null;
                        // Restores the drawing the activity cached under its currentClickPosition,
                        // so reopening the board continues the earlier sketch.
                        if (((PreViewErrorExamPagerActivity) getActivity()).cacheData.containsKey(((PreViewErrorExamPagerActivity) getActivity()).currentClickPosition)) {
                            sketchData = ((PreViewErrorExamPagerActivity) getActivity()).cacheData.get(((PreViewErrorExamPagerActivity) getActivity()).currentClickPosition);
                        }

                        whiteBoardFragment = WhiteBoardFragment.newInstance(new WhiteBoardFragment.SendPaperBtnCallback() {
                            @Override
                            public void onSendPaperClick(File file) {
                                // The exported file is added to both lists as picture type 1, and
                                // the whole list is uploaded again. The board is then removed, its
                                // sketch cached, and broadAnswer cleared.
                                whiteBroadPath = file.getAbsolutePath();
                                PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
                                msg.setPictureType(1);
                                msg.setPictureUrl(whiteBroadPath);
                                originImages.add(msg);
                                dragImages.add(msg);

                                String str = "";
                                for (int i = 0; i < originImages.size(); i++) {
                                    str = str + originImages.get(i).getPictureUrl() + ",";
                                }
                                postArticleImgAdapter.notifyDataSetChanged();

                                getOssUploadPolicy(str);
                                FragmentUtils.removeAllFragments(getChildFragmentManager());
                                ((PreViewErrorExamPagerActivity) getActivity()).cacheData.put(((PreViewErrorExamPagerActivity) getActivity()).currentClickPosition, whiteBoardFragment.getSketchData());
                                ((PreViewErrorExamPagerActivity) getActivity()).broadAnswer = false;
                                rl_delete.setVisibility(View.VISIBLE);
                            }


                        }, sketchData);
                        // The board fills mRl, and broadAnswer stays true on the activity while it
                        // is open.
                        FragmentUtils.addFragment(getChildFragmentManager(), whiteBoardFragment, R.id.rl);
                        ((PreViewErrorExamPagerActivity) getActivity()).broadAnswer = true;

                    } else {
                        Toast.makeText(getActivity(), "最多添加9张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rb_album:
                MobclickAgent.onEvent(getContext(), "answer_pager_album");
                if (originImages != null) {

                    if ((originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) && (originImages.size() >= 0)) {
                        // The pick limit is the number of free slots; with 3 pictures already in
                        // the strip, up to 6 more can be chosen. The paths come back in
                        // onActivityResult under TAKE_PHOTO_REQUEST_CODE.
                        Matisse.from(this)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                                .countable(true)
                                .maxSelectable(PICTURE_AVIABLE_ADD_NUMBER - dragImages.size())//最大可选图片张数
                                .thumbnailScale(0.8f)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(true, "com.norvario.education.provider"))
                                .imageEngine(new GlideEngine())
                                .forResult(TAKE_PHOTO_REQUEST_CODE);
                    } else {
                        Toast.makeText(getActivity(), "最多添加9张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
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
                                MobclickAgent.onEvent(getContext(), "answer_pager_delete_audio");
                                EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, ""));
                                mp3Addr = "";

                                EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                            }
                        })
                        .show();

                break;
            case R.id.rb_latex:
                //latex
                if ((originImages.size() < PICTURE_AVIABLE_ADD_NUMBER) && (originImages.size() >= 0)) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    Fragment prev = fragmentManager.findFragmentByTag(KeyboardFragment.TAG);
                    if (prev != null) {
                        fragmentManager.beginTransaction().remove(prev).commit();
                    }
                    KeyboardFragment fragment = new KeyboardFragment();
                    fragment.setOutSide(CommonDatas.getAccountId());
                    fragment.setOnClickBottomListener(new KeyboardFragment.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick(String filePath) {
                            // If the generated formula file is missing, a toast is shown and
                            // nothing is added.
                            if (!FileUtils.isFileExists(filePath)) {
                                ToastUtils.showLongToast("数学公式生成失败！");
                                return;
                            }
                            rl_delete.setVisibility(View.VISIBLE);
                            // The formula image is added as picture type 1, like a whiteboard
                            // image, and the whole list is uploaded again.
                            PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
                            msg.setPictureType(1);
                            msg.setPictureUrl(filePath);
                            originImages.add(msg);
                            dragImages.add(msg);

                            String str = "";
                            for (int i = 0; i < originImages.size(); i++) {
                                str = str + originImages.get(i).getPictureUrl() + ",";
                            }
                            postArticleImgAdapter.notifyDataSetChanged();

                            getOssUploadPolicy(str);

                            if (!rl_delete.isShown()) {
                                rl_delete.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    fragmentManager.beginTransaction().add(fragment, KeyboardFragment.TAG).commit();
                } else {
                    Toast.makeText(getActivity(), "最多添加9张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.delete_answer_text:
                //删除文字输入答案
                new MaterialDialog.Builder(getActivity())
                        .title("提示")
                        .content("确定删除文字答案吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            // Clears the typed text and every blank, then posts empty 2304 and
                            // 2307 events.
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                MobclickAgent.onEvent(getContext(), "answer_pager_delete_text");
                                answer_text.setVisibility(View.GONE);
                                deleteAnswerText.setVisibility(View.GONE);
                                ll_text_show.setVisibility(View.GONE);
                                answerText = "";

                                //处理多空填空题的文字删除
                                if (EmptyUtils.isNotEmpty(editTexts)) {
                                    for (int i = 0; i < editTexts.size(); i++) {
                                        editTexts.set(i, "");
                                    }
                                    multiSpaceAdapter.notifyDataSetChanged();
                                }

                                EventBus.getDefault().post(new StudentAnswerEvent(2304, mPosition, mSubPos, ""));
                                EventBus.getDefault().post(new StudentAnswerEvent(2307, mPosition, mSubPos, ""));
                            }
                        })
                        .show();
                break;
            case R.id.rb_text:
                if (getActivity() == null) {
                    return;
                }

                MobclickAgent.onEvent(getContext(), "answer_pager_text");
                // The dialog opens with the text currently shown, so editing continues from the
                // last answer.
                new TextInputDialog().initDialog(getActivity(), StringUtil.isEmpty(answer_text.getText().toString()) ? "" : answer_text.getText().toString(), new TextInputDialog.onInputComplete() {
                    @Override
                    public void onInputComplete(String inputContent) {
                        answer_text.setVisibility(View.VISIBLE);
                        // An empty input leaves the row visible with no text and does not show the
                        // delete button. In both cases the raw input is stored and posted under
                        // 2304.
                        if (StringUtil.isEmpty(inputContent)) {
                            answer_text.setText("");
                        } else {
                            deleteAnswerText.setVisibility(View.VISIBLE);
                            answer_text.setText(inputContent);
                            ll_text_show.setVisibility(View.VISIBLE);
                        }
                        answerText = inputContent;
                        EventBus.getDefault().post(new StudentAnswerEvent(2304, mPosition, mSubPos, inputContent));
                    }
                }).show();
                break;
            case R.id.btn_audio:
                //录音
                if (getActivity() == null) {
                    return;
                }
                MobclickAgent.onEvent(Utils.getContext(), "answer_pager_audio");
                // Any playback and its animation are stopped before a new recording starts.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    audio_icon.setImageResource(R.drawable.adj);
                }
                final String mp3Dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SampleCloud//AudioRecord/";
                // The millisecond timestamp gives each recording its own file name, for example
                // ".../AudioRecord/1234.mp3".
                final String mp3Name2 = mp3Dir + System.currentTimeMillis() + ".mp3";
                File fileDir = new File(mp3Dir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                new SoundRecordDialog().initDialog(getActivity(), mp3Name2, new SoundRecordDialog.onRecordComplete() {
                    @Override
                    public void onRecordComplete(int second) {

                        // On completion, shows the audio row, posts the path under 2306, and
                        // prepares a new player synchronously. An IOException is only printed,
                        // which leaves that unprepared player in mPlayer.
                        audio_icon.setVisibility(View.VISIBLE);
                        deleteAudio.setVisibility(View.VISIBLE);
                        ll_audio_show.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new StudentAnswerEvent(2306, mPosition, mSubPos, mp3Name2));
                        mp3Addr = mp3Name2;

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
            case R.id.audio_icon:
                //播放录音文件
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        handler.removeCallbacksAndMessages(null);
                        audio_icon.setImageResource(R.drawable.adj);
                    } else {
                        mPlayer.start();
                        audio_icon.setImageResource(R.drawable.v_anim1);
                        handler.sendEmptyMessageDelayed(KEY_PLAY_ANIM_FIRST, 500);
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
            // Joins the blanks in two forms. For ["x", "", "y"], textContent is "x||||||y|||", and
            // it is shown and posted as "x||||||y"; s is "x,,y," and is posted as "x,,y". The
            // trimming needs at least one blank, because an empty list makes substring throw.
            case R.id.btn_commict:
                MobclickAgent.onEvent(getContext(), "answer_pager_completion");
                answer_text.setVisibility(View.VISIBLE);
                deleteAnswerText.setVisibility(View.VISIBLE);
                ll_text_show.setVisibility(View.VISIBLE);
                String s = "";
                String textContent = "";
                for (int i = 0; i < editTexts.size(); i++) {
                    textContent = textContent + editTexts.get(i) + "|||";
                    s = s + editTexts.get(i) + ",";
                }
                answerText = textContent;

                answer_text.setText(answerText.substring(0, answerText.length() - 3));
                EventBus.getDefault().post(new StudentAnswerEvent(3309, mPosition, mSubPos, textContent.substring(0, textContent.length() - 3), s.substring(0, s.length() - 1)));

                LogUtils.d("填空题答案", s);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so a cancelled pick leaves the lists unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case KEY_TAKE_PHOTO:
                    //照相获取文件
                    EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, filePath));
                    break;
                case TAKE_PHOTO_REQUEST_CODE:
                    // The strip is shown before the result is checked, so an empty pick still
                    // reveals it.
                    rl_delete.setVisibility(View.VISIBLE);


                    List<String> photos = Matisse.obtainPathResult(data);
                    if (photos != null && photos.size() > 0) {
                        for (int i = 0; i < photos.size(); i++) {
                            String path = photos.get(i);
                            PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
                            // Album pictures are marked as type 2.
                            msg.setPictureType(2);
                            msg.setPictureUrl(path);
                            originImages.add(msg);
                            dragImages.add(msg);
                        }
                        String str = "";
                        // The whole list, including pictures uploaded before, is joined and
                        // uploaded again.
                        for (int i = 0; i < originImages.size(); i++) {
                            str = str + originImages.get(i).getPictureUrl() + ",";
                        }
                        postArticleImgAdapter.notifyDataSetChanged();
                        getOssUploadPolicy(str);
                    }

                    if (!rl_delete.isShown()) {
                        rl_delete.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Count of successful uploads in the current batch; UploadPicFile resets it.
     */
    private int currentNumber;
    private int uploadBatch;

    /**
     * 获取OSS上传凭证后上传图片
     */
    private void getOssUploadPolicy(final String str) {
        // A new policy is requested on every call. An error or a failure only shows a toast, so
        // no picture event is posted in either case.
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones model) {
                // Only the first entry of the response data is used.
                endpoint = model.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessid = model.getData().get(0).getStsTokenInfo().getAccessid();
                String accessSecret = model.getData().get(0).getStsTokenInfo().getAccessSecret();
                String security = model.getData().get(0).getStsTokenInfo().getSecurity();
                OSSStsTokenCredentialProvider ossStsTokenCredentialProvider = new OSSStsTokenCredentialProvider(accessid, accessSecret, security);
                oss = new OSSClient(getContext(), endpoint, ossStsTokenCredentialProvider);//上下文、endpoint、设置好的provider
                mBucketName = model.getData().get(0).getStsTokenInfo().getBucketName();
                mDir = model.getData().get(0).getStsTokenInfo().getDir();

                UploadPicFile(mBucketName, mDir, str);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showLongToast(errorMsg);
            }

            @Override
            public void onFailure() {
                ToastUtils.showLongToast("请重新提交");
            }
        });
    }


    private void UploadPicFile(final String mBucketName, final String mDir, final String str) {
        // String.split drops trailing empty strings, so "a.png,b.png," yields two paths.
        final ArrayList<String> pictList = new ArrayList<>(Arrays.asList(str.split(",")));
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
            final String randomString = Utils.getRandomString(5);//生成指定长度的字符串可自定义长度;
            // Every file gets a .png name whatever its source format, built from seconds and five
            // random characters. For example, 1234567 ms gives "1234_xxxxx.png" and the key
            // "dir/accountId_1234_xxxxx.png".
            String fileName = "" + System.currentTimeMillis() / 1000L + "_" + randomString + ".png";//生成文件名
            final String finalDir = mDir + "/" + CommonDatas.getAccountId() + "_" + fileName;

            PutObjectRequest put = new PutObjectRequest(mBucketName, finalDir, pictList.get(i));
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                }
            });
            // Uploads run asynchronously, so these callbacks may fire after the loop and the
            // method have returned.
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Runs on the upload library's worker threads, so it counts under the
                    // fragment's lock.
                    synchronized (PreViewErrorExamDetailFragment.this) {
                        if (batch != uploadBatch) {
                            return;
                        }
                        currentNumber++;
                        // Each tag goes into its picture's slot. Its URL is built from the bucket,
                        // the endpoint and the key, plus a style query parameter.
                        String url = "<img src=\"http://" + mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000\"/>";
                        LogUtils.d("url=" + url);
                        urls[index] = url;

                        // The event fires only when the success count equals the number of
                        // paths. It carries the HTML and the original comma list; if any upload
                        // fails, the count never reaches the total and nothing is posted for that
                        // batch.
                        if (currentNumber == pictList.size()) {
                            originImageStr = TextUtils.join("", urls);
                            EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, originImageStr, str));
                        }
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    ToastUtils.showLongToastSafe("请重新提交");
                    if (clientException != null) {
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
}
