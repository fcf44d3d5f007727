/*
 * Runs a screen where the user builds an answer from text, up to nine pictures, one audio
 * recording and one video, then submits it through a presenter. Pictures come from the album
 * picker, a whiteboard fragment, a formula keyboard fragment, a handwriting activity or a camera
 * result. Each picture becomes an entry in one shared list that backs a five-column grid. Audio is
 * recorded to external storage and played back with a MediaPlayer, and the video path arrives as
 * an EventBus message. On submit, the presenter gets the list and reports upload progress, success
 * and failure back through the view callbacks. While the isUpload flag is set, most user actions
 * are blocked.
 */
package com.norvario.education.preview.pager;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.tianshaokai.mathkeyboard.KeyboardFragment;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;
import com.norvario.education.R;
import com.norvario.education.VideoPlayActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.mvp.BaseMVPActivity;
import com.norvario.education.presenter.IPreViewExperiencePresenter;
import com.norvario.education.presenter.contract.IPreViewExperienceContract;
import com.norvario.education.preview.adapter.PreViewAnswerPaperImgAdapter;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.preview.board.HandwritingBoard;
import com.norvario.education.preview.shoot.activity.PreviewTaskVideoCaptureActivity;
import com.norvario.education.student.adapter.TopGridDecoration;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.KeyboardUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.SoundRecordDialog;
import com.norvario.education.view.dialog.CommonTipDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view side of the presenter contract. The presenter reads paths, urls, ids and flags
 * through the getters further down, and reports upload results through the on... callbacks. Most
 * of those callbacks hop onto the UI thread before touching views.
 */
public class PreViewExperienceActivity extends BaseMVPActivity<IPreViewExperiencePresenter>
        implements IPreViewExperienceContract.View {


    /**
     * Views below are injected by ButterKnife by id from the content view that
     * provideContentViewId names, so they are only valid after that binding has run.
     */
    @BindView(R.id.btn_black)
     TextView btn_black;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_video_play)
     ImageView ivVideoPlay;
    @BindView(R.id.rl2)
     RelativeLayout rlTitle;
    /**
     * Toolbar row of input buttons; it is hidden while the whiteboard fragment is shown and
     * restored when the whiteboard sends its picture or the back key closes it.
     */
    @BindView(R.id.rg_subjective)
    LinearLayout rgSubjective;
    /**
     * Picture area container. Each picture source makes it and tvImageText visible when it is not
     * yet shown, so the first added picture reveals the grid.
     */
    @BindView(R.id.rl_delete)
     LinearLayout rl_delete;
    @BindView(R.id.pic_recycler)
    RecyclerView pic_recycler;

    @BindView(R.id.tv_count)
     TextView tv_count;
    @BindView(R.id.tv_answer)
     EditText tvAnswer;
    @BindView(R.id.delete_tv_answer)
     ImageView deleteTvAnswer;
    @BindView(R.id.ll_text_root)
     LinearLayout ll_text_root;
    @BindView(R.id.audio_icon)
     ImageView audioIcon;
    @BindView(R.id.audio_commit)
     TextView audio_commit;
    @BindView(R.id.ll_pro)
     LinearLayout ll_pro;
    @BindView(R.id.audio_progressbar)
     CircleProgressBar audio_progressbar;
    @BindView(R.id.delete_audio)
     ImageView deleteAudio;
    @BindView(R.id.tv_size)
     TextView tv_size;
    @BindView(R.id.tv_total)
     TextView tv_total;
    @BindView(R.id.ll_audio_root)
     LinearLayout ll_audio_root;
    @BindView(R.id.video_icon)
     ImageView videoIcon;
    @BindView(R.id.video_commit)
     TextView video_commit;
    @BindView(R.id.delete_video)
     ImageView deleteVideo;
    @BindView(R.id.video_progressbar)
     CircleProgressBar video_progressbar;
    @BindView(R.id.tv_video_size)
     TextView tv_video_size;
    @BindView(R.id.ll_video)
     LinearLayout ll_video;
    @BindView(R.id.ll_video_root)
     LinearLayout ll_video_root;
    @BindView(R.id.rb_latex)
     ImageView rb_latex;
    @BindView(R.id.rb_paper_pen)
     ImageView rbPaperPen;
    @BindView(R.id.rb_audio)
     ImageView rbAudio;
    @BindView(R.id.rb_broad)
     ImageView rbBroad;
    @BindView(R.id.rb_album)
     ImageView rbAlbum;
    @BindView(R.id.rb_text)
     ImageView rbText;
    @BindView(R.id.rb_experience)
     ImageView rb_experience;
    @BindView(R.id.btn_submit)
     TextView btn_submit;
    @BindView(R.id.ll_comment)
     LinearLayout mLlComment;
    @BindView(R.id.tv_image_text)
    TextView tvImageText;
    /**
     * Request code passed to requestPermissions by checkPublishPermission and matched again in
     * onRequestPermissionsResult to resume video capture.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 2987;

    /**
     * Every picture source checks dragImages.size() against this cap before opening. The album
     * picker is given only the remainder: with 6 pictures held, maxSelectable gets 9 - 6 = 3.
     */
    private static final int PICTURE_AVIABLE_ADD_NUMBER = 9;//最多能选择9张图片
    private int currentNumber;
    private KeyboardFragment keyboardFragment;
    /**
     * Single list of picture entries shared with the grid adapter, the image viewer and the
     * presenter. Every add, remove or replacement must be followed by an adapter notify so the
     * grid matches it.
     */
    private ArrayList<PreviewDiscussPictureMsg> dragImages;
    private PreViewAnswerPaperImgAdapter postArticleImgAdapter;
    private String appraiseId;
    private String classId;
    private String taskId;
    private boolean isReviseState;
    private String mCourseId;

    /**
     * Request code for the Matisse album picker result, handled in onActivityResult (0xc9 is 201
     * in decimal).
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 0xc9;
    private boolean isResend = false;
    /**
     * Used as the picture url when a KEY_TAKE_PHOTO result arrives; it starts as an empty string.
     */
    private String cameraPath = "";
    /**
     * Local file of the current recording. An empty string means there is no audio answer, which
     * the submit check relies on.
     */
    private String audioPath = "";
    private String videoPath = "";
    /**
     * Error flags set by the upload failure callbacks and read back by the presenter through
     * isVideoError and isAudioError.
     */
    private boolean isVideoError = false;
    private boolean isAudioError = false;
    /**
     * Remote url of the uploaded video, as opposed to videoPath, which is the local file. It is
     * cleared when the video is deleted or its upload fails.
     */
    private String videoUrl = "";
    private String whiteBroadPath = "";
    private boolean isPraise = false;
    private static final int KEY_TAKE_PHOTO = 1;
    /**
     * Custom result code the image viewer returns when it hands back an edited picture list. It is
     * not RESULT_OK, so onActivityResult checks it outside the RESULT_OK switch.
     */
    private int RESULT_CODE_VIEW_IMG = 11;
    private int REQUEST_CODE_MAIN = 10;
    /**
     * Request code for the handwriting board activity. Its result is read whatever the result code
     * is.
     */
    private final int REQUEST_CODE_PP = 12;
    /**
     * Player for the current recording. It is replaced after each new recording, set to null if
     * prepare fails, and released in onDestroy.
     */
    private MediaPlayer mPlayer;
    private String audioUrl = "";
    private int praiseId;
    /**
     * Set by any picture, audio or video upload failure and cleared only when onUpload(true)
     * starts a new upload round. While it is set, onPicListSuccess does not call AddAppraise.
     */
    private boolean isUploadError = false;
    /**
     * True while the whiteboard fragment is on screen. onKeyDown uses it to close the whiteboard
     * instead of leaving the activity.
     */
    private boolean isInWhiteBoard = false;

    /**
     * Presenter built with this activity as its view; the base class keeps it as mPresenter.
     */
    @Override
    protected IPreViewExperiencePresenter createPresenter() {
        return new IPreViewExperiencePresenter(this);
    }

    @Override
    public void initView() {
        // Registration is needed for onEvent to receive the video path message. onDestroy
        // unregisters.
        registerEventBus(this);
        appraiseId = getIntent().getStringExtra("appraiseId");
        classId = getIntent().getStringExtra("classId");
        taskId = getIntent().getStringExtra("taskId");
        isReviseState = getIntent().getBooleanExtra("isReviseState", false);
        mCourseId = getIntent().getStringExtra("mCourseId");
        boolean isDiscuss = getIntent().getBooleanExtra("isDiscuss", false);
        dragImages = new ArrayList<>();
        // The 1024 passed here matches the denominator shown by the character counter in the text
        // watcher.
        Utils.setEditTextInhibitInputSpeChat(tvAnswer, 1024);
        postArticleImgAdapter = new PreViewAnswerPaperImgAdapter(this, dragImages);
        // Five pictures per row in the grid.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        pic_recycler.setLayoutManager(manager);
        pic_recycler.addItemDecoration(new TopGridDecoration(0, 1, 50, 5));
        pic_recycler.setAdapter(postArticleImgAdapter);
        // Picks one of two screen titles from the isDiscuss extra; the flag is not stored or used
        // elsewhere.
        if(isDiscuss){
            tvTitle.setText("讨论内容");
        }else {
            tvTitle.setText("心得");
        }

    }

    @Override
    public void initListener() {
        // Grid callbacks. Click, delete and per-picture upload are refused while an upload runs,
        // so the list cannot change under the presenter; rotate has no such guard.
        postArticleImgAdapter.setOnClickListener(new PreViewAnswerPaperImgAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                if (isUpload) {
                    ToastUtils.showShortToast("正在上传答案，请稍后再试！");
                    return;
                }

                viewPluImg(position);
            }

            @Override
            public void onLongClick(PreViewAnswerPaperImgAdapter.MyViewHolder holder, int position) {

            }

            @Override
            public void onDelete(int position) {
                if (isUpload) {
                    ToastUtils.showShortToast("正在上传答案，请稍后再试！");
                    return;
                }

                CommonTipDialog dialog = new CommonTipDialog(PreViewExperienceActivity.this, "提示", "要删除这张照片吗?",
                        "取消", "确定", true);
                dialog.setOnConfirmClickListener(new CommonTipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Removes the entry at the position captured when delete was pressed, once
                        // the user confirms in the dialog.
                        dragImages.remove(position);
                        postArticleImgAdapter.notifyDataSetChanged();
                    }
                });
                dialog.show();

            }

            @Override
            public void onRotate(int position) {
                // The presenter rotates the picture and calls back onRotaing with the new url for
                // the same position.
                mPresenter.getRotate(dragImages, position);
            }

            @Override
            public void onUploadPic(int position) {
                if (isUpload) {
                    ToastUtils.showShortToast("正在上传答案，请稍后再试！");
                    return;
                }

                // Resets the entry to zero progress and switches the adapter's upload display on
                // for that position before the presenter starts a retry of just this picture.
                dragImages.get(position).setDownloadProgress(0);
                postArticleImgAdapter.updateUpload(true, true, position);
                postArticleImgAdapter.notifyDataSetChanged();

                // Single-picture upload sends the local url, the index and the picture name.
                // Results come back through onPicSingleProgress and onUpdatePicSingleSuccess or
                // onUpdatePicSingleFailure, keyed by this index.
                mPresenter.uploadPicSinge(dragImages.get(position).getPictureUrl(), position,
                        dragImages.get(position).getPicName());
            }
        });

        tvAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text. The counter shows the
                // current length over 1024, e.g. 12 characters gives "12/1024".
                if (StringUtil.isNotEmpty(tvAnswer.getText().toString())) {
                    deleteTvAnswer.setVisibility(View.VISIBLE);
                } else {
                    deleteTvAnswer.setVisibility(View.GONE);
                }
                tv_count.setText(tvAnswer.getText().toString().length() + "/1024");
            }
        });

    }



    @OnClick({R.id.btn_black, R.id.btn_submit, R.id.rb_paper_pen, R.id.rb_album, R.id.delete_audio,
            R.id.delete_tv_answer, R.id.delete_video, R.id.rb_text, R.id.rb_broad, R.id.video_commit,
             R.id.rb_audio, R.id.audio_commit, R.id.audio_icon, R.id.video_icon, R.id.rb_latex,R.id.rb_experience})
    public void onViewClicked(View view) {
        // One guard covers every button bound below, so nothing can be added, removed or submitted
        // while isUpload is true.
        if (isUpload) {
            ToastUtils.showShortToast("正在上传答案，请稍后再试！");
            return;
        }
        switch (view.getId()) {
            // Posts a MessageEvent before finishing, the same as the back key path in onKeyDown.
            case R.id.btn_black:
                EventBus.getDefault().post(new MessageEvent());
                finish();
                break;
            case R.id.btn_submit:
                CommonTipDialog dialog;
                // Only the prompt text depends on isReviseState; both dialogs confirm into the
                // same submit action.
                if (!isReviseState) {
                    dialog = new CommonTipDialog(this, "提示", "该讨论只能提交一次，确认提交吗？", "取消",
                            "确定", true);
                } else {
                    dialog = new CommonTipDialog(this, "提示", "是否确定追加内容？", "取消", "确定", true);
                }

                dialog.setOnConfirmClickListener(new CommonTipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Submit is refused only when all four parts are empty: no audio path, no
                        // video path, no pictures and no text. Any one of them is enough to
                        // proceed.
                        if (StringUtil.isEmpty(audioPath) && StringUtil.isEmpty(videoPath) &&
                                EmptyUtils.isEmpty(dragImages) && StringUtil.isEmpty(tvAnswer.getText().toString())) {
                            ToastUtils.showShortToast("评论内容不能为空");
                            return;

                        } else {
                            // Starts the submit upload with the current picture list. Progress and
                            // results come back through onUpload, onPicListProgress,
                            // onPicListSuccess and onPicListError.
                            mPresenter.getOssUploadPolicy(dragImages);
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.rb_album:
                if (dragImages != null) {
                    if (dragImages.size() >= 0 && dragImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                        // Opens the Matisse picker for JPEG and PNG with in-picker camera capture
                        // through the app's file provider. Results come back under
                        // TAKE_PHOTO_REQUEST_CODE.
                        Matisse.from(this)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                                .countable(true)
                                .maxSelectable(PICTURE_AVIABLE_ADD_NUMBER - dragImages.size())
                                .thumbnailScale(0.8f)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(true, "com.norvario.education.provider"))
                                .imageEngine(new GlideEngine()).forResult(TAKE_PHOTO_REQUEST_CODE);
                    } else
                        ToastUtils.showShortToast("最多添加" + PICTURE_AVIABLE_ADD_NUMBER + "张图片，请删除其它图片再添加!!");

                }
                break;
            case R.id.rb_text:

                showSoftInputFromWindow(tvAnswer);
                break;
            case R.id.rb_broad:

                // Whiteboard entry: the keyboard is hidden first, and the fragment is added 100 ms
                // later, covering the screen while the title and toolbar are hidden.
                if (dragImages != null) {
                    if (dragImages.size() >= 0 && dragImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {
                        KeyboardUtils.hideKeyboard(tvAnswer);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Set before the fragment is added so a back press during
                                        // the whiteboard only closes it.
                                        isInWhiteBoard = true;
                                        SketchData data = new SketchData();
                                        WhiteBoardFragment whiteBoardFragment = WhiteBoardFragment.newInstance(new WhiteBoardFragment.SendPaperBtnCallback() {
                                            @Override
                                            public void onSendPaperClick(File file) {
                                                isInWhiteBoard = false;
                                                // Sending removes every fragment from the support
                                                // manager, not only the whiteboard.
                                                FragmentUtils.removeAllFragments(getSupportFragmentManager());
                                                // A null file still adds an entry, with an empty
                                                // url.
                                                whiteBroadPath = file != null ? file.getAbsolutePath() : "";
                                                rgSubjective.setVisibility(View.VISIBLE);
                                                rlTitle.setVisibility(View.VISIBLE);
                                                if (!rl_delete.isShown()) {
                                                    rl_delete.setVisibility(View.VISIBLE);
                                                    tvImageText.setVisibility(View.VISIBLE);
                                                }
                                                PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
                                                msg.setPictureType(1);
                                                msg.setPictureUrl(whiteBroadPath);
                                                dragImages.add(msg);
                                                // The grid is refreshed 50 ms after the entry is
                                                // added rather than immediately.
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                postArticleImgAdapter.notifyDataSetChanged();
                                                            }
                                                        });
                                                    }
                                                }, 50);
                                                ToastUtils.showShortToast("白板添加成功！");
                                            }
                                        }, data);
                                        // The whiteboard is placed into the container with id ll.
                                        // The reverse steps, showing the toolbar and title again,
                                        // are in onSendPaperClick and onKeyDown.
                                        FragmentUtils.addFragment(getSupportFragmentManager(), whiteBoardFragment, R.id.ll);
                                        rgSubjective.setVisibility(View.GONE);
                                        rlTitle.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }, 100);

                    } else ToastUtils.showShortToast("最多添加" + PICTURE_AVIABLE_ADD_NUMBER + "张图片，请删除其它图片再添加!!");
                }
                break;
            case R.id.rb_paper_pen:
                if (dragImages != null) {
                    // The handwriting board is opened for a result; its picture is added in
                    // onActivityResult under REQUEST_CODE_PP.
                    if (dragImages.size() >= 0 && dragImages.size() < PICTURE_AVIABLE_ADD_NUMBER)
                        startActivityForResult(new Intent(this, HandwritingBoard.class), REQUEST_CODE_PP);
                    else
                        ToastUtils.showShortToast("最多添加" + PICTURE_AVIABLE_ADD_NUMBER + "张图片，请删除其它图片再添加!!");

                }
                break;

            case R.id.rb_audio:
                // Recordings go to a fixed folder under external storage, which is created on
                // first use. Each file name is the current time in milliseconds plus ".mp3", so
                // every recording gets a new file.
                String audioDir = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/样例学苑/" + "/AudioRecord/";
                // This local shadows the field of the same name, which is why the callback writes
                // the field through PreViewExperienceActivity.this.
                final String audioPath = audioDir + System.currentTimeMillis() + ".mp3";
                File fileDir = new File(audioDir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                new SoundRecordDialog().initDialog(this, audioPath, new SoundRecordDialog.onRecordComplete() {
                    @Override
                    public void onRecordComplete(int time) {
                        // The field is set only when recording completes, so a cancelled dialog
                        // leaves any earlier recording in place.
                        PreViewExperienceActivity.this.audioPath = audioPath;
                        // Clearing the remote url marks the new recording as not yet uploaded, so
                        // an older upload url is never submitted with it.
                        audioUrl = "";
                        tv_total.setText(time + "s");
                        ll_audio_root.setVisibility(View.VISIBLE);
                        ToastUtils.showShortToast("音频添加成功！");
                        ll_pro.setVisibility(View.GONE);
                        // The upload controls stay hidden until an upload reports progress or an
                        // error.
                        audio_commit.setVisibility(View.GONE);
                        // A new player is created for each recording, replacing the previous one.
                        // If prepare fails, the error is logged and no player is kept.
                        if (mPlayer != null) {
                            mPlayer.release();
                        }
                        mPlayer = new MediaPlayer();
                        try {
                            mPlayer.setDataSource(audioPath);
                            mPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            LogUtils.file("onViewClicked() rb_audio error:" + e.getMessage());
                            mPlayer.release();
                            mPlayer = null;
                        }
                    }
                }).show();
                break;

            case R.id.audio_commit:
                mPresenter.uploadSingeAudio();
                break;

            case R.id.rb_latex: //数学题作答(字母)
                if (dragImages.size() >= 0 && dragImages.size() < PICTURE_AVIABLE_ADD_NUMBER) {

                    FragmentManager manager = getSupportFragmentManager();
                    // 移除之前的的fragment
                    Fragment fragment = manager.findFragmentByTag(KeyboardFragment.TAG);
                    if (fragment != null) {
                        manager.beginTransaction().remove(fragment).commit();
                    }
                    KeyboardFragment keyboardFragment = new KeyboardFragment();
                    // The account id is passed to the keyboard fragment through setOutSide.
                    keyboardFragment.setOutSide(CommonDatas.getAccountId());
                    keyboardFragment.setOnClickBottomListener(new KeyboardFragment.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick(String ppUrl) {
                            // The fragment reports a file path. If no file exists there, a failure
                            // toast is shown and nothing is added.
                            if (!FileUtils.isFileExists(ppUrl)) {
                                showToast("数学公式生成失败！");
                                return;
                            }
                            if (!rl_delete.isShown()) {
                                rl_delete.setVisibility(View.VISIBLE);
                                tvImageText.setVisibility(View.VISIBLE);
                            }
                            PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
                            msg.setPictureType(1);
                            msg.setPictureUrl(ppUrl);
                            dragImages.add(msg);
                            postArticleImgAdapter.notifyDataSetChanged();

                        }
                    });

                    // The fragment is added by tag without a container id. The tag is what lets
                    // the next press find and remove it first, so only one keyboard fragment
                    // exists at a time.
                    manager.beginTransaction().add(keyboardFragment, KeyboardFragment.TAG).commit();
                } else
                    ToastUtils.showShortToast("最多添加" + PICTURE_AVIABLE_ADD_NUMBER + "张图片，请删除其它图片再添加!!");
                break;

            case R.id.delete_tv_answer:
                CommonTipDialog dialog2 = new CommonTipDialog(this, "提示", "确定清空文字答案吗？",
                        "取消", "确定", true);
                dialog2.setOnConfirmClickListener(new CommonTipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Clearing the text also fires the watcher, which hides the clear button
                        // and resets the counter to 0/1024.
                        tvAnswer.setText("");
                        ToastUtils.showShortToast("答案删除成功！");
                    }
                });
                dialog2.show();

                break;
            case R.id.delete_audio:
                final CommonTipDialog dialog4 = new CommonTipDialog(this, "提示", "确定删除音频答案吗？",
                        "取消", "确定", true);
                dialog4.setOnConfirmClickListener(new CommonTipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Clears both the local path and the remote url, so the audio no longer
                        // counts toward the non-empty submit check. The player object is kept
                        // until the next recording or destroy.
                        PreViewExperienceActivity.this.audioPath = "";
                        audioUrl = "";
                        ToastUtils.showShortToast("音频删除成功！");
                        ll_audio_root.setVisibility(View.GONE);
                    }
                });
                dialog4.show();

                break;
            case R.id.rb_experience:
                // Capture starts right away only if every permission is already held. Otherwise it
                // resumes from onRequestPermissionsResult.
                if (checkPublishPermission())
                    startVideo();
                break;
            case R.id.video_commit:
                mPresenter.uploadSingeVideo();
                break;
            case R.id.delete_video:
                final CommonTipDialog dialog3 = new CommonTipDialog(this, "提示", "确定删除心得视频吗？",
                        "取消", "确定", true);
                dialog3.setOnConfirmClickListener(new CommonTipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Clearing both values removes the video from the submit check; the
                        // thumbnail and controls are hidden as well.
                        videoPath = "";
                        videoUrl = "";
                        ToastUtils.showShortToast("心得视频删除成功！");
                        videoIcon.setVisibility(View.GONE);
                        deleteVideo.setVisibility(View.GONE);
                        ll_video_root.setVisibility(View.GONE);
                        ivVideoPlay.setVisibility(View.GONE);
                    }
                });
                dialog3.show();

                break;
            case R.id.video_icon:
                // Plays the local video file, not the uploaded url.
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("videoUrl", videoPath);
                startActivity(intent);
                break;
            case R.id.audio_icon:
                // Toggles between pause and play and swaps the icon. The completion listener is
                // set again on every tap so the icon goes back to play when the track ends. When
                // mPlayer is null, for example after a failed prepare, the tap does nothing.
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        audioIcon.setBackground(getResources().getDrawable(R.mipmap.icon_paper_paly));
                    } else {
                        mPlayer.start();
                        audioIcon.setBackground(getResources().getDrawable(R.mipmap.icon_paper_pause));
                    }
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            audioIcon.setBackground(getResources().getDrawable(R.mipmap.icon_paper_paly));
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    /**
     * Makes the field focusable, focuses it and asks the input method to show the soft keyboard
     * for it with no flags.
     */
    public static void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * On API 23 and above, collects whichever of storage, camera and microphone permissions are
     * missing and requests them all at once, returning false. Returns true when none are missing
     * or on older versions.
     */
    private boolean checkPublishPermission() {
        int permissionCameraAudio = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> list = new ArrayList<>();
            permissionCameraAudio = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCameraAudio != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            permissionCameraAudio = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (permissionCameraAudio != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.CAMERA);
            }
            permissionCameraAudio = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (permissionCameraAudio != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.RECORD_AUDIO);
            }
            if (list.size() != 0) {
                ActivityCompat.requestPermissions(this, list.toArray(new String[0]), CAMERA_PERMISSION_REQUEST_CODE);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Video capture resumes only when no entry in grantResults is a denial.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            boolean allPermissionsGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            if (allPermissionsGranted) {
                startVideo();
            }
        }
    }

    private void startVideo() {
        // From Android N on, capture requires notification policy access. Without it, a toast is
        // shown, the system settings page opens and capture does not start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                ToastUtils.showShortToast("请打开样例课堂勿扰模式,否则无法使用视频拍摄功能!");
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                return;
            }
        }

        startActivity(PreviewTaskVideoCaptureActivity.buildIntent(PreViewExperienceActivity.this));
    }

    /**
     * The whole picture list and the tapped index go to the viewer for a result. A changed list
     * comes back under RESULT_CODE_VIEW_IMG.
     */
    private void viewPluImg(int position) {
        Intent intent = new Intent(this, PreViewAnswerPaperImageActivity.class);
        intent.putExtra("dragImages", dragImages);
        intent.putExtra("position", position);
        startActivityForResult(intent, REQUEST_CODE_MAIN);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results are handled only when the result is RESULT_OK. The viewer and
        // handwriting results are checked separately below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera pictures are stored with picture type 3, album and handwriting pictures
                // with type 2, and whiteboard and formula pictures with type 1.
                case KEY_TAKE_PHOTO: //拍照添加图片返回结果
                    ToastUtils.showShortToast("照片添加成功！");
                    if (!rl_delete.isShown()) {
                        rl_delete.setVisibility(View.VISIBLE);
                        tvImageText.setVisibility(View.VISIBLE);
                    }
                    PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
                    msg.setPictureType(3);
                    msg.setPictureUrl(cameraPath);
                    dragImages.add(msg);
                    postArticleImgAdapter.notifyDataSetChanged();
                    break;
                case TAKE_PHOTO_REQUEST_CODE: //选择相册添加图片返回
                    ToastUtils.showShortToast("相册照片添加成功！");
                    // Each path from the picker becomes a type 2 entry, in the order returned. The
                    // picker's maxSelectable keeps the total within the cap.
                    List<String> result = Matisse.obtainPathResult(data);
                    if (result != null && result.size() > 0) {
                        for (int i = 0; i < result.size(); i++) {
                            String url = result.get(i);
                            PreviewDiscussPictureMsg msg2 = new PreviewDiscussPictureMsg();
                            msg2.setPictureType(2);
                            msg2.setPictureUrl(url);
                            dragImages.add(msg2);
                        }
                        postArticleImgAdapter.notifyDataSetChanged();
                    }
                    if (!rl_delete.isShown()) {
                        rl_delete.setVisibility(View.VISIBLE);
                        tvImageText.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        }
        // The viewer uses its own result code, so this check sits outside the RESULT_OK switch.
        if (requestCode == REQUEST_CODE_MAIN && resultCode == RESULT_CODE_VIEW_IMG) {
            LogUtils.i("查看大图页面删除了图片");
            ArrayList<PreviewDiscussPictureMsg> data1 = (ArrayList<PreviewDiscussPictureMsg>) data.getSerializableExtra("dragImages");
            // Clear and addAll keep the same list object the adapter was built with, so the
            // adapter sees the viewer's edits.
            dragImages.clear();
            dragImages.addAll(data1);
            postArticleImgAdapter.notifyDataSetChanged();
        }

        // Handled for any result code. The data intent must be present because its extras are read
        // at once.
        if (requestCode == REQUEST_CODE_PP) {
            String ppUrl = data.getStringExtra("ppUrl");
            // A returned url equal to the literal text "ppUrl" adds nothing.
            if (ppUrl.equals("ppUrl")) return;
            byte[] compress = data.getByteArrayExtra("compress");
            String ppData = data.getStringExtra("ppData");
            int deviceType = data.getIntExtra("deviceType", 0);
            PreviewDiscussPictureMsg msg = new PreviewDiscussPictureMsg();
            // Besides the url, the handwriting entry keeps the compressed bytes, the raw data
            // string and the device type from the board, and is flagged as paper-pen.
            msg.setPictureType(2);
            msg.setPaperPen(true);
            msg.setPictureUrl(ppUrl);
            msg.setCompress(compress);
            msg.setPpData(ppData);
            msg.setDeviceType(deviceType);
            dragImages.add(msg);
            postArticleImgAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Delivered on the main thread, so views can be updated directly. Only messages whose what is
     * 7002 are handled, and their object is read as a local video path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        switch (msg.what) {


            case 7002:
                videoPath = msg.object.toString();
                if (StringUtil.isNotEmpty(videoPath)) {
                    LogUtils.files("视频地址：" + videoPath);
                    videoIcon.setVisibility(View.VISIBLE);
                    deleteVideo.setVisibility(View.VISIBLE);
                    ll_video_root.setVisibility(View.VISIBLE);
                    ivVideoPlay.setVisibility(View.VISIBLE);
                    ToastUtils.showShortToast("选取视频成功");
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    // The retriever reads the chosen file to build the thumbnail. The frame is
                    // taken at 1 microsecond, at the nearest sync frame, and release is attempted
                    // even though it may throw.
                    media.setDataSource(videoPath);
                    final Bitmap bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    try {
                        media.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    videoIcon.setImageBitmap(bitmap);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        // Pausing here stops playback when the screen leaves the foreground; the player is kept so
        // play can resume from the icon.
        super.onPause();
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and releases the player so neither outlives the activity.
        super.onDestroy();
        unregisterEventBus(this);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * The getters and setters below are how the presenter reads local paths and text and stores
     * remote urls after uploads.
     */
    @Override
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public void setVideoPath(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String getTextPath() {
        return tvAnswer.getText().toString();
    }

    @Override
    public String getAudioUrl() {
        return audioUrl;
    }

    @Override
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    @Override
    public String getAudioPath() {
        return audioPath;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public void onSuccess() {
        // A finished submit posts event code 6009 and then closes the screen.
        EventBus.getDefault().post(new EventBusMsg(6009));
        finish();
    }

    @Override
    public void onRotaing(int position, String url) {
        // Called after the presenter rotates a picture: the entry at that position takes the new
        // url and the grid is redrawn.
        dragImages.get(position).setPictureUrl(url);
        postArticleImgAdapter.notifyDataSetChanged();
    }

    @Override
    public String getCourseId() {
        return mCourseId;
    }

    @Override
    public void onAudioProgress(final int progress, final String currentSize, final String totalSize) {

        // Progress can arrive off the main thread, so all view work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ll_pro.setVisibility(View.VISIBLE);
                tv_size.setText(currentSize + "/" + totalSize);
                deleteAudio.setVisibility(View.GONE);
                // At 100 the progress ring and size text are cleared and hidden; below that only
                // the ring value changes. The delete button stays hidden for the whole upload.
                if (progress == 100) {
                    audio_progressbar.setVisibility(View.GONE);
                    tv_size.setText("");
                    ll_pro.setVisibility(View.GONE);
                } else {
                    audio_progressbar.setProgress(progress);
                }
            }
        });
    }

    @Override
    public void onAudioSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success clears only the audio error flag. isUploadError stays as it is until the
                // next onUpload(true).
                isAudioError = false;
                ll_pro.setVisibility(View.GONE);
                deleteAudio.setVisibility(View.VISIBLE);
                audio_commit.setVisibility(View.GONE);
            }
        });


    }


    @Override
    public void onAudioError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed upload drops the remote url and shows both delete and retry. The retry
                // button calls uploadSingeAudio.
                audioUrl = "";
                isAudioError = true;
                isUploadError = true;
                ToastUtils.showShortToast("音频上传失败，请重新上传！");
                ll_pro.setVisibility(View.GONE);
                deleteAudio.setVisibility(View.VISIBLE);
                audio_commit.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onVideoProgress(final int progress, final String currentSize, final String totalSize) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // At 100 the progress row is hidden and its text cleared; otherwise the ring takes
                // the new value. The delete button is hidden while the upload runs.
                if (progress == 100) {
                    video_progressbar.setVisibility(View.GONE);
                } else {
                    video_progressbar.setProgress(progress);
                }
                ll_video.setVisibility(View.VISIBLE);
                tv_video_size.setText(currentSize + "/" + totalSize);
                deleteVideo.setVisibility(View.GONE);
                if (progress == 100) {
                    video_progressbar.setVisibility(View.GONE);
                    tv_video_size.setText("");
                    ll_video.setVisibility(View.GONE);
                } else
                    video_progressbar.setProgress(progress);


            }
        });
    }

    @Override
    public void onVideoError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the remote url and sets both error flags. Retry and delete are shown;
                // retry calls uploadSingeVideo.
                videoUrl = "";
                isVideoError = true;
                isUploadError = true;
                ToastUtils.showShortToast("视频上传失败，请重新添加！");
                ll_video.setVisibility(View.GONE);
                deleteVideo.setVisibility(View.VISIBLE);
                video_commit.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onVideoSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the video error flag is cleared here; the retry button is hidden and delete
                // is shown again.
                isVideoError = false;
                ll_video.setVisibility(View.GONE);
                deleteVideo.setVisibility(View.VISIBLE);
                video_commit.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onPicListProgress(int progress, String currentSize, String totalSize, int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The bounds check skips progress for positions no longer in the list. Any
                    // other exception is shown as a toast rather than thrown.
                    if (dragImages.size() > position) {
                        dragImages.get(position).setDownloadProgress(progress);
                        dragImages.get(position).setCurrentSize(currentSize);
                        dragImages.get(position).setTotalSize(totalSize);
                        dragImages.get(position).setUpload(true);
                        postArticleImgAdapter.updatePb(progress, currentSize, totalSize, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(e.getMessage());
                }
            }
        });
    }

    /**
     * Set through onUpload while the presenter uploads. Most taps, grid actions and the back key
     * check it and refuse with a toast.
     */
    private boolean isUpload;

    @Override
    public void onUpload(final boolean isBoolean) {
        isUpload = isBoolean;
        // Starting an upload round clears any earlier failure, so a retry can reach AddAppraise
        // again.
        if (isBoolean) isUploadError = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postArticleImgAdapter.updateUpload(isBoolean, false);
            }
        });

    }

    @Override
    public void onPicListSuccess(ArrayList<PreviewDiscussPictureMsg> msgArrayList) {
        // The presenter's list replaces the field. The appraisal is added only when no picture,
        // audio or video upload failed in this round.
        dragImages = msgArrayList;
        if (!isUploadError)
            mPresenter.AddAppraise(msgArrayList);

    }


    @Override
    public void onPicListError(final ArrayList<PreviewDiscussPictureMsg> msgArrayList) {
        // The failed list becomes the shown list so its error markers appear. Setting
        // isUploadError also blocks AddAppraise until the next round starts.
        dragImages = msgArrayList;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //上传报错
                isUploadError = true;
                postArticleImgAdapter.notifyDataSetChanged();
                ToastUtils.showShortToast("图片上传失败，请重新上传！ 建议单张上传");
            }
        });

    }

    @Override
    public void onPicSingleProgress(int progress, String currentSize, String totalSize, int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Indexes the list directly with the position given to uploadPicSinge, with no
                // bounds check.
                dragImages.get(index).setDownloadProgress(progress);
                dragImages.get(index).setCurrentSize(currentSize);
                dragImages.get(index).setTotalSize(totalSize);
                dragImages.get(index).setUpload(true);
                postArticleImgAdapter.updatePb(progress, currentSize, totalSize, index);
            }
        });
    }

    @Override
    public void onUpdatePicSingleSuccess(String url, final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On success the entry keeps the remote url, its error mark is cleared, progress
                // is set to 100 and the upload display is turned off.
                dragImages.get(position).setError(false);
                dragImages.get(position).setHttpUrl(url);
                dragImages.get(position).setDownloadProgress(100);
                dragImages.get(position).setUpload(false);
                postArticleImgAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onUpdatePicSingleFailure(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the remote url is cleared, the entry is marked as an error and
                // progress goes back to 0, so it can be retried from the grid. isUploadError is
                // set as well.
                isUploadError = true;
                dragImages.get(position).setHttpUrl("");
                dragImages.get(position).setError(true);
                dragImages.get(position).setDownloadProgress(0);
                dragImages.get(position).setUpload(false);
                postArticleImgAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean isVideoError() {
        return isVideoError;
    }

    @Override
    public boolean isAudioError() {
        return isAudioError;
    }

    @Override
    public void onShowTip(String tip) {
        ToastUtils.showShortToast(tip);
    }

    @Override
    public ArrayList<PreviewDiscussPictureMsg> getDragImages() {
        // Returns the live list, not a copy, so the presenter sees later changes to it.
        return dragImages;
    }

    @Override
    public String getAppraiseId() {
        return appraiseId;
    }

    @Override
    public String getClassId() {
        return classId;
    }

    @Override
    public String getTaskIds() {
        return taskId;
    }

    @Override
    public boolean isReviseState() {
        return isReviseState;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order. An open whiteboard is closed first. While an upload
        // runs the key is consumed with a toast. Otherwise a MessageEvent is posted and the
        // activity finishes before the key also goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isInWhiteBoard) {
                // Closing removes every fragment and restores the toolbar and title, without
                // adding a picture.
                FragmentUtils.removeAllFragments(getSupportFragmentManager());
                isInWhiteBoard = false;
                rgSubjective.setVisibility(View.VISIBLE);
                rlTitle.setVisibility(View.VISIBLE);
                return true;
            }

            if (isUpload) {
                ToastUtils.showShortToast("正在上传答案，请稍后再试！");
                return true;
            }
            EventBus.getDefault().post(new MessageEvent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected int provideContentViewId() {
        // Layout inflated by the base class; the ButterKnife ids above must exist in it.
        return R.layout.activity_experience;
    }
}
