/*
 * Runs one mixed-media answer item, whose answer can be a text string plus up to nine pictures
 * kept in the inherited result object. getLayoutView must run first: it stores the context,
 * inflates and binds the views, and builds the horizontal picture adapter that initializePaperData
 * later points at the result's picture list. Button clicks either open a text dialog or ask the
 * host, through sendPaperAction, to show the whiteboard, album, formula editor or image viewer.
 * The host replies through handlePaperData, which appends new pictures or ends an upload. Changes
 * to the answer are sent on the default EventBus or through sendPaperAction, and the isOperation
 * flag, raised when an upload starts, blocks viewing and deleting pictures until the host reports
 * the upload's outcome.
 */
package com.norvario.education.preview.pager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.preview.adapter.PreViewAnswerPaperImgAdapter;
import com.norvario.education.preview.mission.movepicture.PictureDecoration;
import com.norvario.education.preview.pager.base.BindPaperItem;
import com.norvario.education.preview.pager.base.PaperItem;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.TextInputDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 图文混合题型
 */

public class MultiMediaQuestion extends BindPaperItem {

    /**
     * The picture limit. The board and album buttons open only when the list holds fewer than this
     * many pictures; with 9 they show a toast instead.
     */
    private static final int PICTURE_AVIABLE_ADD_NUMBER = 9;

    @BindView(R.id.pic_recycler)
    RecyclerView picRecycler;

    @BindView(R.id.audio_icon)
    ImageView audioIcon;
    @BindView(R.id.fl_audio_show)
    FrameLayout flAudioShow;
    @BindView(R.id.delete_audio)
    TextView deleteAudio;
    @BindView(R.id.ll_audio_show)
    LinearLayout llAudioShow;

    @BindView(R.id.rb_text)
    RadioButton rbText;
    @BindView(R.id.rb_broad)
    RadioButton rbBroad;
    @BindView(R.id.rb_album)
    RadioButton rbAlbum;
    @BindView(R.id.rb_latex)
    RadioButton rbLatex;
    @BindView(R.id.rg_subjective)
    RadioGroup rgSubjective;
    @BindView(R.id.answer_text)
    TextView answerText;
    @BindView(R.id.delete_answer_text)
    TextView deleteAnswerText;
    @BindView(R.id.ll_text_show)
    LinearLayout llTextShow;


    /**
     * Created in initializeView with its own empty list. handleAnswerInit then hands it the
     * result's list, which is why deleting and adding below change result.getPictureList() and
     * only call notifyDataSetChanged.
     */
    private PreViewAnswerPaperImgAdapter postArticleImgAdapter;

    /**
     * Set when a picture upload starts and checked before viewing, deleting or rotating pictures;
     * cleared when the host reports the upload's success or failure through handlePaperData.
     */
    private boolean isOperation;

    @Override
    public PaperItem.PaperType getPaperType() {
        return PaperItem.PaperType.MULTI_MEDIA;
    }

    @Override
    public View getLayoutView(Context mContext, ViewGroup group) {
        // The context is stored first because the dialogs, toasts and analytics calls read the
        // context field later, long after this method returns.
        setContext(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.question_multi_media_layout, group, false);
        // Binding must come before initializeView, which uses picRecycler; until bind runs that
        // field is still null.
        ButterKnife.bind(this, view);
        initializeView(view);
        // Must follow initializeView, because it attaches callbacks to the adapter created there.
        initializeListener(view);
        return view;
    }

    private void initializeView(View view) {
        // Starting with an empty list lets the recycler draw and take notifications before any
        // result has been loaded.
        postArticleImgAdapter = new PreViewAnswerPaperImgAdapter(view.getContext(), new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picRecycler.setLayoutManager(layoutManager);
        picRecycler.setAdapter(postArticleImgAdapter);
        picRecycler.addItemDecoration(new PictureDecoration(view.getContext()));
    }

    private void initializeListener(View view) {
        postArticleImgAdapter.setOnClickListener(new PreViewAnswerPaperImgAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Viewing is refused while an upload runs, because the viewer is handed the live
                // picture list.
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                    return;
                }
                viewPluImg(position);
            }

            @Override
            public void onLongClick(PreViewAnswerPaperImgAdapter.MyViewHolder viewHolder, int position) {
            }

            @Override
            public void onDelete(final int position) {
                // The upload check runs only when the user confirms. The dialog can open during an
                // upload, but the removal is refused at that point.
                final CollectDialog dialog = new CollectDialog(view.getContext());
                dialog.setTitle("提示").setMessage("要删除这张照片吗?").setPositive("确定").setNegtive("取消")
                        .setSingle(false).setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        if (isOperation) {
                            ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                            return;
                        }
                        // Removing by adapter position relies on the adapter showing
                        // result.getPictureList() in the same order. The position is the one
                        // captured when the delete icon was tapped.
                        result.getPictureList().remove(position);
                        postArticleImgAdapter.notifyDataSetChanged();
                        // Event 7007 is posted, with the item's position, its sub-position and two
                        // empty strings, only when no pictures and no text remain. If either one
                        // is left, no event is sent.
                        if (EmptyUtils.isEmpty(result.getPictureList()) && StringUtil.isEmpty(answerText.getText().toString())) {
                            EventBus.getDefault().post(new StudentAnswerEvent(7007,
                                    result.getPosition(), result.getSubPos(), "", ""));
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onRotate(int position) {
                if (isOperation) {
                    ToastUtils.showShortToast("答案正在上传中，请稍后再试！");
                    return;
                }
            }

            @Override
            public void onUploadPic(int position) {
                // Raised here and lowered only in handlePaperData on upload success or error.
                // Until one of those arrives, viewing and deleting stay blocked.
                isOperation = true;
                // Progress is reset to 0 for this picture before the adapter is told to show the
                // upload state at this position.
                result.getPictureList().get(position).setDownloadProgress(0);
                postArticleImgAdapter.updateUpload(true, true, position);
                postArticleImgAdapter.notifyDataSetChanged();
            }
        });
    }

    private void viewPluImg(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The whole list goes with the tapped index, so the viewer can page through every picture;
        // ArrayList meets putSerializable's Serializable requirement.
        bundle.putSerializable("dragImages", result.getPictureList());
        sendPaperAction(MediaAction.ACTION_SHOW_IMAGE_DETAIL, bundle);
    }

    private Activity findActivity() {
        if (context == null) {
            return null;
        }
        Context cxt = context;
        // Unwraps ContextWrapper layers until an Activity turns up. It returns null for a null
        // context, or when it reaches a base that is neither an Activity nor a wrapper.
        while (!(cxt instanceof Activity)) {
            if (cxt instanceof ContextWrapper) {
                cxt = ((ContextWrapper) cxt).getBaseContext();
            } else {
                return null;
            }
        }
        return (Activity) cxt;
    }

    @Override
    public void initializePaperData(Result result) {
        super.initializePaperData(result);
        // A committed result takes handleCommitInit; every other result restores its pictures and
        // text through handleAnswerInit.
        if (result.isCommit) {
            handleCommitInit();
        } else {
            handleAnswerInit();
        }
    }

    /**
     * The adapter always shares the result's picture list, so pictures added later through
     * handlePicture are shown; the row is made visible here only when there are pictures.
     */
    private void handleAnswerInit() {
        // With a null list the adapter keeps its initial empty list.
        if (result.getPictureList() != null) {
            postArticleImgAdapter.setDataList(result.getPictureList());
        }
        // The picture row is made visible only when getPic() is true and the list is non-empty.
        // Otherwise the recycler keeps its visibility from the layout.
        if (result.getPic()) {
            ArrayList<PreviewDiscussPictureMsg> photoUrlMsgs = result.getPictureList();
            if (EmptyUtils.isNotEmpty(photoUrlMsgs)) {
                postArticleImgAdapter.setDataList(photoUrlMsgs);
                picRecycler.setVisibility(View.VISIBLE);
                postArticleImgAdapter.notifyDataSetChanged();
            }
        }

        // TextUtils.isEmpty treats null and "" alike, so either one hides the text row.
        if (!TextUtils.isEmpty(result.getAnswer())) {
            answerText.setText(result.getAnswer());
            deleteAnswerText.setVisibility(View.VISIBLE);
            llTextShow.setVisibility(View.VISIBLE);
        } else {
            llTextShow.setVisibility(View.GONE);
        }
    }

    private void handleCommitInit() {

    }

    /**
     * Ignored until the view is bound; type 101 (picture messages) is handled, and an upload's
     * success or failure ends the upload.
     */
    @Override
    public void handlePaperData(int type, Bundle data) {
        if (!isBindView()) {
            return;
        }
        if (type == MediaAction.ACTION_HANDLE_PICTURE) {
            handlePicture(data);
        } else if (type == MediaAction.ACTION_TYPE_UPLOAD_SUCCESS || type == MediaAction.ACTION_TYPE_UPLOAD_ERROR) {
            // Success and error are handled the same way here. Neither one changes the picture
            // list.
            isOperation = false;
        }
    }

    private void handlePicture(Bundle data) {
        if (data == null) {
            return;
        }
        // A missing "type" reads as -1. Any action other than adding a picture only refreshes the
        // adapter below.
        int action = data.getInt("type", -1);
        if (action == MediaAction.ACTION_TYPE_ADD_PICTURE) {
            String uri = data.getString("url");
            PreviewDiscussPictureMsg pck = new PreviewDiscussPictureMsg();
            pck.setPictureType(1);
            pck.setPictureUrl(uri);
            // The id hashes the URL joined with the current time in milliseconds, so the same URL
            // added at two different moments yields two different input strings.
            pck.setId((uri + System.currentTimeMillis()).hashCode());
            // No limit is checked here; the nine-picture cap is enforced before the board, album
            // or formula screen is opened.
            result.getPictureList().add(pck);
            picRecycler.setVisibility(View.VISIBLE);
        }
        postArticleImgAdapter.notifyDataSetChanged();
    }

    /**
     * The formula entry is bound to rbLatex's click.
     */
    @OnClick({R.id.rb_text, R.id.rb_broad, R.id.rb_album, R.id.rb_latex,R.id.delete_answer_text})
    public void onViewClicked(View view) {
        // Each case delegates to one handler; ids not listed fall through to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.rb_text:
                handleTextClick();
                break;
            case R.id.rb_broad:
                handleBroadClick();
                break;
            case R.id.rb_album:
                handleAlbumClick();
                break;
            case R.id.rb_latex:
                handleFormulaClick();
                break;
            case R.id.delete_answer_text:
                handleDeleteAnswerText();
                break;
            default:
                break;
        }
    }

    private void handleDeleteAnswerText() {
        // Nothing is cleared unless the user confirms the positive button; cancelling keeps both
        // the view and the stored answer.
        new MaterialDialog.Builder(context)
                .title("提示")
                .content("确定删除文字答案吗？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Hides the text views and posts two answer-clearing events, 2304 and
                        // 2307, and clears both answerText and result.getAnswer().
                        MobclickAgent.onEvent(context, "answer_pager_delete_text");
                        answerText.setText("");
                        result.setAnswer("");
                        answerText.setVisibility(View.GONE);
                        deleteAnswerText.setVisibility(View.GONE);
                        llTextShow.setVisibility(View.GONE);
                        EventBus.getDefault().post(new StudentAnswerEvent(2304,
                                result.getPosition(), result.getSubPos(), ""));

                        EventBus.getDefault().post(new StudentAnswerEvent(2307,
                                result.getPosition(), result.getSubPos(), ""));
                    }
                }).show();
    }

    private void handleTextClick() {
        // Without a context, that is before getLayoutView has run, the click is ignored and no
        // dialog opens.
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, "answer_pager_text");
        // Pre-fills the dialog with the current text, or with an empty string when StringUtil
        // reports it empty.
        String answer = StringUtil.isEmpty(answerText.getText().toString()) ? "" : answerText.getText().toString();
        new TextInputDialog().initDialog(context, answer, new TextInputDialog.onInputComplete() {
            @Override
            public void onInputComplete(String content) {
                // An empty entry clears the text answer like the delete action; a non-empty
                // entry shows it, marks the result answered and sends action 1001.
                answerText.setVisibility(View.VISIBLE);
                if (StringUtil.isEmpty(content)) {
                    answerText.setText("");
                    result.setAnswer("");
                    deleteAnswerText.setVisibility(View.GONE);
                    llTextShow.setVisibility(View.GONE);
                    EventBus.getDefault().post(new StudentAnswerEvent(2304,
                            result.getPosition(), result.getSubPos(), ""));
                    EventBus.getDefault().post(new StudentAnswerEvent(2307,
                            result.getPosition(), result.getSubPos(), ""));
                    return;
                } else {
                    deleteAnswerText.setVisibility(View.VISIBLE);
                    answerText.setText(content);
                    llTextShow.setVisibility(View.VISIBLE);
                }
                // The answer is read back from the TextView, so after setText it equals the
                // entered content.
                result.setAnswer(answerText.getText().toString());
                result.setIsAnswer(true);
                // Only non-empty input reaches this point. The empty branch returned earlier and
                // relies on events 2304 and 2307 instead.
                sendPaperAction(ACTION_NOTIFY_INDEX_ITEM);
            }
        }).show();
    }


    private void handleBroadClick() {
        MobclickAgent.onEvent(context, "answer_pager_board");
        // With a null picture list the click does nothing at all and shows no toast.
        if (result.getPictureList() != null) {
            // For example, 8 pictures opens the whiteboard, while 9 shows the limit toast.
            if (result.getPictureList().size() < PICTURE_AVIABLE_ADD_NUMBER) {
                sendPaperAction(MediaAction.ACTION_SHOW_WHITE_BROAD);
            } else {
                Toast.makeText(picRecycler.getContext(), "最多添加" + PICTURE_AVIABLE_ADD_NUMBER +
                        "张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void handleAlbumClick() {
        MobclickAgent.onEvent(context, "answer_pager_album");
        if (result.getPictureList() != null) {
            if (result.getPictureList().size() < PICTURE_AVIABLE_ADD_NUMBER) {
                Bundle bundle = new Bundle();
                // The current picture count goes to the host under "size" along with the album
                // request.
                bundle.putInt("size", result.getPictureList().size());
                sendPaperAction(MediaAction.ACTION_SHOW_ALBUM, bundle);
            } else {
                Toast.makeText(context, "最多添加" + PICTURE_AVIABLE_ADD_NUMBER +
                        "张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void handleFormulaClick() {
        // Unlike the board and album handlers, a null list here falls into the else branch and
        // shows the limit toast.
        if (result.getPictureList() != null && result.getPictureList().size() < PICTURE_AVIABLE_ADD_NUMBER) {
            sendPaperAction(MediaAction.ACTION_SHOW_FORMULA);
        } else {
            Toast.makeText(context, "最多添加" + PICTURE_AVIABLE_ADD_NUMBER +
                    "张图片，请删除其它图片再添加!!", Toast.LENGTH_SHORT).show();
        }
    }
}
