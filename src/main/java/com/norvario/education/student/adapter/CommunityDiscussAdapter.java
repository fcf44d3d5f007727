/*
 * Binds one discussion entry from a task's discussion list and wires its interactions, working as
 * a helper that a BaseDiscussAdapter calls from its own binding. convert fills the author, score,
 * top and featured flags first, then sets the likes, reply list and comment box unless
 * Constants.isListeningInfo is on, and always ends by attaching listeners. The like, reply and
 * comment views draw names from the teacher list handed in through setTeacherInfo, which also sets
 * whether students may comment. The comment button, the likes view's "all" entry and the reply
 * list's "more" link each open CommentActivity with the bundle from
 * BaseDiscussAdapter.getCommentBundle. Pressing Enter in the comment box posts a reply and, once
 * it succeeds, puts it straight into the entry's reply list.
 */
package com.norvario.education.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiAddReply;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.httprequest.httpresponse.GetPraiseResponse;
import com.norvario.education.httprequest.httpresponse.GetReplyResponse;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.student.course.CommentActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.FastClickUtil;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.CommentsView;
import com.norvario.education.view.ContainsEmojiEditText;
import com.norvario.education.view.LikesView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CommunityDiscussAdapter {
    protected String LOG_TAG = CommunityDiscussAdapter.class.getSimpleName();
    /**
     * Teacher list handed to LikesView and CommentsView so they can name teacher accounts; it
     * stays null until one of the setTeacherInfo overloads is called.
     */
    private List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo;

    /**
     * Sent to CommentActivity under the "pages" key by getCommentBundle.
     */
    protected int mIndex;
    protected String mTaskId;
    protected Activity mContext;
    protected int position;

    private String allowComments; //是否允许学生评论 M02不允许

    public CommunityDiscussAdapter(String taskId,Activity context) {
        this.mTaskId = taskId;
        this.mContext = context;
    }

    /**
     * The calling BaseDiscussAdapter is passed in so listeners can build the comment bundle and
     * refresh the whole list after a reply. The steps run in order: header fields, then visibility
     * and content, then listeners. In listening-info mode the like button and comment box are
     * hidden and the like and reply lists are not refreshed here.
     */
    protected void convert(BaseDiscussAdapter baseDiscussAdapter, final BaseViewHolder helper, final GetAppraiseResponse.DataBean.AppraiseListInfoBean item) {
        handleAvatar(helper, item);
        if(Constants.isListeningInfo){//听课信息
            helper.getView(R.id.tv_like).setVisibility(View.GONE);
            helper.getView(R.id.item_preview_discuss_detail_comment_et).setVisibility(View.GONE);
        }else{
            //设置是否禁言
            if (StringUtil.isNotEmpty(allowComments)) {
                // Only the exact code "M02" hides the comment box and comment button. Any other
                // non-empty value, an empty string or null shows both, so a recycled row is reset
                // either way.
                if ("M02".equals(allowComments)) {
                    helper.getView(R.id.item_preview_discuss_detail_comment_et).setVisibility(View.GONE);
                    helper.getView(R.id.tv_comment).setVisibility(View.GONE);
                }else{
                    helper.getView(R.id.item_preview_discuss_detail_comment_et).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
                }
            }else{
                helper.getView(R.id.item_preview_discuss_detail_comment_et).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
            }
            handleLike(baseDiscussAdapter,helper,item);
            handleComment(baseDiscussAdapter,helper,item);
        }

        // Runs in both modes, so the click targets are registered even when the like and comment
        // views are hidden.
        handleListener(baseDiscussAdapter,helper,item);
    }


    //设置监听器
    private void handleListener(final BaseDiscussAdapter baseDiscussAdapter, final BaseViewHolder helper, final GetAppraiseResponse.DataBean.AppraiseListInfoBean item) {
        //其他控件的OnClick事件
        helper.addOnClickListener(R.id.tv_like)
                .addOnClickListener(R.id.tv_comment)
                .addOnClickListener(R.id.tv_pizhu)
                .addOnClickListener(R.id.item_preview_discuss_detail_jia_tv)
                .addOnClickListener(R.id.item_preview_discuss_detail_jian_tv)
                .addOnClickListener(R.id.item_preview_discuss_detail_comment_et)
                .addOnClickListener(R.id.item_preview_discuss_pull_down_iv);

        // A plain setOnClickListener on tv_comment is set after it was registered with
        // addOnClickListener above, so this handler decides what a tap on it does.
        helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommentActivity.class);
                intent.putExtras(baseDiscussAdapter.getCommentBundle(item, helper));
                mContext.startActivity(intent);
            }
        });
        //点赞列表监听
        LikesView likesView = helper.getView(R.id.item_preview_discuss_detail_likesview);
        likesView.setListener(new LikesView.onItemClickListener() {
            @Override
            public void onItemClick(int position, GetPraiseResponse.DataBean.PraiseListInfoBean praiseListInfoBean) {
                // A null entry is the only case handled, and it opens the full comment page; taps
                // on a single liker do nothing here.
                if (praiseListInfoBean == null) {//全部回复
                    Intent intent = new Intent(mContext, CommentActivity.class);
                    intent.putExtras(baseDiscussAdapter.getCommentBundle(item, helper));
                    mContext.startActivity(intent);
                }
            }
        });

        //评论列表监听
        CommentsView commentsView = helper.getView(R.id.item_preview_discuss_detail_commentsview);
        commentsView.setCheckMoreListener(new CommentsView.OnCheckMoreListener() {
            @Override
            public void onCheckMore() {//查看更多
                Intent intent = new Intent(mContext, CommentActivity.class);
                intent.putExtras(baseDiscussAdapter.getCommentBundle(item, helper));
                mContext.startActivity(intent);
            }
        });

        //监听回车键
        helper.getView(R.id.item_preview_discuss_detail_comment_et).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter sends both a key-down and a key-up event, so acting only on ACTION_UP
                // posts once per press. The reply is sent only when FastClickUtil.isFastClick()
                // returns false.
                if(keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (!FastClickUtil.isFastClick()) {
                            //回车键
                            String replyContent = ((ContainsEmojiEditText) helper.getView(R.id.item_preview_discuss_detail_comment_et)).getText().toString();
                            // Text made only of whitespace is refused with a toast and never sent,
                            // but the raw text with its spaces is what gets posted otherwise.
                            if (replyContent.trim().isEmpty()) {
                                ToastUtils.showShortToast("回复内容不能为空！！");
                                return false;
                            }
                            // The reply goes to the entry's appraise id, and the current account
                            // id is passed both as the sender and in the final argument.
                            new ApiAddReply().addReply(item.getAppraiseId() + "", CommonDatas.getAccountId(), CommonDatas.getRoleType(), CommonDatas.getBelongSchoolId(), replyContent, "0", CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse model) {
                                    ToastUtils.showShortToast("回复成功！！");
                                    // Closes the keyboard by toggling the soft input with
                                    // HIDE_NOT_ALWAYS, but only while the input method is active.
                                    InputMethodManager imm = (InputMethodManager) mContext
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imm.isActive()) {
                                        imm.toggleSoftInput(0,
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                    }
                                    ((ContainsEmojiEditText) helper.getView(R.id.item_preview_discuss_detail_comment_et)).setText("");
                                    // The reply is inserted at the top of the list before the
                                    // server returns it, so it shows without reloading. An
                                    // entry with no reply list yet gets a new one.
                                    GetReplyResponse.DataBean.ReplyListInfoBean replyListInfoBean = new GetReplyResponse.DataBean.ReplyListInfoBean();
                                    replyListInfoBean.setParentReplyId(0);
                                    // Integer.parseInt throws NumberFormatException if the stored
                                    // account id is not a decimal integer.
                                    replyListInfoBean.setReplyAccount(Integer.parseInt(CommonDatas.getAccountId()));
                                    replyListInfoBean.setReplyContent(replyContent);
                                    if (item.getReplyList() == null) {
                                        item.setReplyList(new ArrayList<GetReplyResponse.DataBean.ReplyListInfoBean>());
                                    }
                                    // This runs only inside onSuccess, after the server accepted
                                    // the reply. Index 0 places the reply first in the list. The
                                    // count goes up by one, so an entry with 3 replies now shows
                                    // 4, and notifyDataSetChanged rebinds every row, so
                                    // handleComment shows ll_comment with the new reply.
                                    item.getReplyList().add(0, replyListInfoBean);
                                    item.setReplyCount(item.getReplyCount() + 1);
                                    baseDiscussAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure() {
                                }

                                @Override
                                public void onError(String msg) {
                                    ToastUtils.showShortToast(msg);
                                }
                            });
                        }
                    }
                }
                // Returning false leaves every key, Enter included, to the EditText's own
                // handling.
                return false;
            }
        });


    }

    @NotNull
    protected Bundle getCommentBundle(GetAppraiseResponse.DataBean.AppraiseListInfoBean item, BaseViewHolder helper) {
        Bundle bundle = new Bundle();
        bundle.putInt("appraiseid", item.getAppraiseId());
        bundle.putSerializable("appraiseListInfoBean", item);
        bundle.putInt("position", helper.getLayoutPosition());
        bundle.putString("mTaskId", mTaskId);
        bundle.putInt("pages", mIndex);
        bundle.putBoolean("isPreView", false);
        return bundle;
    }

    //处理评论列表
    private void handleComment(BaseDiscussAdapter baseDiscussAdapter, BaseViewHolder helper, GetAppraiseResponse.DataBean.AppraiseListInfoBean item) {
        // The reply block is hidden when there is no list, the list is empty, or listening-info
        // mode is on. Otherwise the list and the teacher info are passed to CommentsView, which is
        // then refreshed.
        if (item.getReplyList() == null || item.getReplyList().size() <= 0 || Constants.isListeningInfo) {//评论
            helper.getView(R.id.ll_comment).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_comment).setVisibility(View.VISIBLE);
            ((CommentsView) helper.getView(R.id.item_preview_discuss_detail_commentsview)).setList(item.getReplyList(), classTeacherInfo);
            ((CommentsView) helper.getView(R.id.item_preview_discuss_detail_commentsview)).notifyDataSetChanged();
        }
    }

    //处理点赞列表
    private void handleLike(BaseDiscussAdapter baseDiscussAdapter, BaseViewHolder helper, final GetAppraiseResponse.DataBean.AppraiseListInfoBean item) {
        // A count of 0 hides the likes view, and a positive count fills it with the count, the
        // likers and the teacher info. A negative count matches neither branch and leaves the view
        // as it was.
        if (item.getPraiseCount() == 0) {//点赞
            helper.getView(R.id.item_preview_discuss_detail_likesview).setVisibility(View.GONE);
        } else if (item.getPraiseCount() > 0) {
            helper.getView(R.id.item_preview_discuss_detail_likesview).setVisibility(View.VISIBLE);
            ((LikesView) helper.getView(R.id.item_preview_discuss_detail_likesview)).setList(item.getPraiseCount(),item.getPraiseList(),classTeacherInfo);
            ((LikesView) helper.getView(R.id.item_preview_discuss_detail_likesview)).notifyDataSetChanged();
        }
        //是否点赞
        if (item.isPraiseFlag()) {
            ((TextView) helper.getView(R.id.tv_like)).setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.icon_like_light), null, null, null);
        } else {
            ((TextView) helper.getView(R.id.tv_like)).setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.icon_discuss_like), null, null, null);
        }
    }

    //头像等信息
    private void handleAvatar(BaseViewHolder helper, GetAppraiseResponse.DataBean.AppraiseListInfoBean item) {
        helper.setText(R.id.tv_name, item.getAppraiseAccountNo() + "").setText(R.id.tv_like, item.getPraiseCount() + "").setText(R.id.tv_comment, item.getReplyCount() + "").setText(R.id.tv_time, item.getAppraiseDate());
        if(CommonDatas.getRoleType().equals("A02")){
            if(CommonDatas.getAccountId().equals(String.valueOf(item.getAppraiseAccountNo()))){
                CommonDatas.getUserName();
            }
        }else if(CommonDatas.getRoleType().equals("A03")){
            if(CommonDatas.getTeacherAccount().equals(String.valueOf(item.getAppraiseAccountNo()))){
                CommonDatas.getTeacherName();
            }
        }

        String name = StoredDatas.getStudentName(item.getAppraiseAccountNo());
        String iconUrl = StoredDatas.getStudentIconUrl(item.getAppraiseAccountNo());
        ImageLoader.getInstace().loadCircleImg(mContext, ((ImageView) helper.getView(R.id.iv_head)), iconUrl);
        // Any code other than S00, S01 or S02 matches no case and leaves the badge view as it was.
        switch (StoredDatas.getStudentVip(item.getAppraiseAccountNo())) {/**非会员S00     普通会员S01  超级会员S02*/
            case "S00":
                helper.getView(R.id.student_vip).setVisibility(View.GONE);
                break;
            case "S01":
                helper.getView(R.id.student_vip).setVisibility(View.VISIBLE);
                helper.getView(R.id.student_vip).setBackgroundResource(R.mipmap.icon_vip);
                break;
            case "S02":
                helper.getView(R.id.student_vip).setVisibility(View.VISIBLE);
                helper.getView(R.id.student_vip).setBackgroundResource(R.mipmap.icon_vips);
                break;
        }
        helper.setText(R.id.tv_name, name);

        //是否置顶
        if (item.getTopFlag().equals("1")) {
            helper.getView(R.id.iv_disuss_stick).setVisibility(View.VISIBLE);
        } else if (item.getTopFlag().equals("0")) {
            helper.getView(R.id.iv_disuss_stick).setVisibility(View.GONE);
        }

        // A null or empty score is shown as "0" and written back into the item as "0". Otherwise
        // the sign picks the display: "5" shows "+5" in tv_disuss_plus, "-3" shows "-3" in
        // tv_disuss_reduce, and "0" hides both. In each case the number field shows the raw score.
        if (item.getTaskScore() != null) {
            if (item.getTaskScore().equals("")) {
                helper.getView(R.id.tv_disuss_plus).setVisibility(View.GONE);
                helper.getView(R.id.tv_disuss_reduce).setVisibility(View.GONE);
                item.setTaskScore("0");
                ((TextView) helper.getView(R.id.item_preview_discuss_detail_number_tv)).setText("0");
            } else {
                if (Integer.parseInt(item.getTaskScore()) > 0) {
                    ((TextView) helper.getView(R.id.tv_disuss_plus)).setText("+" + item.getTaskScore());
                    helper.getView(R.id.tv_disuss_plus).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_disuss_reduce).setVisibility(View.GONE);
                    ((TextView) helper.getView(R.id.item_preview_discuss_detail_number_tv)).setText(item.getTaskScore());
                } else if (Integer.parseInt(item.getTaskScore()) < 0) {
                    ((TextView) helper.getView(R.id.tv_disuss_reduce)).setText(item.getTaskScore());
                    helper.getView(R.id.tv_disuss_plus).setVisibility(View.GONE);
                    helper.getView(R.id.tv_disuss_reduce).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.item_preview_discuss_detail_number_tv)).setText(item.getTaskScore());
                } else if (Integer.parseInt(item.getTaskScore()) == 0) {
                    ((TextView) helper.getView(R.id.tv_disuss_reduce)).setText(item.getTaskScore());
                    helper.getView(R.id.tv_disuss_plus).setVisibility(View.GONE);
                    helper.getView(R.id.tv_disuss_reduce).setVisibility(View.GONE);
                    ((TextView) helper.getView(R.id.item_preview_discuss_detail_number_tv)).setText(item.getTaskScore());
                }
            }
        } else {
            helper.getView(R.id.tv_disuss_plus).setVisibility(View.GONE);
            helper.getView(R.id.tv_disuss_reduce).setVisibility(View.GONE);
            item.setTaskScore("0");
            ((TextView) helper.getView(R.id.item_preview_discuss_detail_number_tv)).setText("0");
        }


        //是否精华
        if (item.getEssFlag().equals("1")) {
            helper.getView(R.id.iv_disuss_jinghua).setVisibility(View.VISIBLE);
        } else if (item.getEssFlag().equals("0")) {
            helper.getView(R.id.iv_disuss_jinghua).setVisibility(View.GONE);
        }
    }


    /**
     * Leaves allowComments as it was; the two-argument overload sets both fields.
     */
    public void setTeacherInfo(List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo){
        this.classTeacherInfo = classTeacherInfo;
    }

    public void setTeacherInfo(List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo, String allowComments) {
        this.classTeacherInfo = classTeacherInfo;
        this.allowComments = allowComments;
    }

}
