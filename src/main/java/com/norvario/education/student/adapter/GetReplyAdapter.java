/*
 * Binds each reply in a discussion list to a header (name, avatar, optional VIP badge, time) and a
 * content line that may start with "回复 <name>". The poster's name and icon start from the stored
 * student data. For role type A02 they are then overridden from CommonDatas by the teacher account
 * or the user's own account, depending on the listening flag. For A03 they are overridden by a
 * match in the list given to setTeacherList. The parentReplyId value goes through the same name
 * lookup to name the person answered. Content is built from ClickableSpans shown through a
 * CircleMovementMethod.
 */
package com.norvario.education.student.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetReplyResponse;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.view.CircleMovementMethod;

import java.util.List;

public class GetReplyAdapter extends BaseQuickAdapter<GetReplyResponse.DataBean.ReplyListInfoBean, BaseViewHolder> {
    /**
     * Poster name and icon of the row being bound. Every convert call overwrites them before use,
     * so they only ever hold the last bound row's values.
     */
    private String replyName;
    private String iconUrl;
    /**
     * Teacher list searched for A03 lookups. It is read only inside convert, so a list set after
     * binding affects a row only when that row is bound again.
     */
    private List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo;

    public GetReplyAdapter(List<GetReplyResponse.DataBean.ReplyListInfoBean> replyList) {
        super(R.layout.item_getreply, replyList);
    }


    /**
     * Stores the reference as given and does not trigger a refresh.
     */
    public void setTeacherList(List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo) {
        this.classTeacherInfo = classTeacherInfo;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetReplyResponse.DataBean.ReplyListInfoBean item) {
        // Makes taps on the content text reach the adapter's item-child click listener.
        helper.addOnClickListener(R.id.tv_content);
        // Both branches run the same lookup on the reply's own account. parentReplyId only changes
        // the content line further down.
        if (item.getParentReplyId() == 0) {
            replyName = StoredDatas.getStudentName(item.getReplyAccount());
            iconUrl = StoredDatas.getStudentIconUrl(item.getReplyAccount());
            // For A02 the stored student name is replaced only when the reply account, as a
            // string, equals the teacher account (listening flag set) or the user's own account id
            // (flag clear).
            if (CommonDatas.getRoleType().equals("A02")) {
                if (Constants.isListeningInfo) {
                    if (CommonDatas.getTeacherAccount().equals(String.valueOf(item.getReplyAccount()))) {
                        replyName = CommonDatas.getTeacherName();
                        iconUrl = CommonDatas.getTeacherIcon();
                    }
                } else {
                    if (CommonDatas.getAccountId().equals(String.valueOf(item.getReplyAccount()))) {
                        replyName = CommonDatas.getUserName();
                        iconUrl = CommonDatas.getIconUrl();
                    }
                }
            } else if (CommonDatas.getRoleType().equals("A03")) {
                // The loop does not break, so if several entries share the account number, the
                // last match wins.
                if (EmptyUtils.isNotEmpty(classTeacherInfo)) {
                    for (int i = 0; i < classTeacherInfo.size(); i++) {
                        if (item.getReplyAccount() == classTeacherInfo.get(i).getAccountNo()) {
                            replyName = classTeacherInfo.get(i).getTeacherName();
                            iconUrl = classTeacherInfo.get(i).getTchIconUrl();
                        }
                    }
                }
            }
        }else {
            replyName = StoredDatas.getStudentName(item.getReplyAccount());
            iconUrl = StoredDatas.getStudentIconUrl(item.getReplyAccount());
            if (CommonDatas.getRoleType().equals("A02")) {
                if (Constants.isListeningInfo) {
                    if (CommonDatas.getTeacherAccount().equals(String.valueOf(item.getReplyAccount()))) {
                        replyName = CommonDatas.getTeacherName();
                        iconUrl = CommonDatas.getTeacherIcon();
                    }
                } else {
                    if (CommonDatas.getAccountId().equals(String.valueOf(item.getReplyAccount()))) {
                        replyName = CommonDatas.getUserName();
                        iconUrl = CommonDatas.getIconUrl();
                    }
                }
            } else if (CommonDatas.getRoleType().equals("A03")) {
                if (EmptyUtils.isNotEmpty(classTeacherInfo)) {
                    for (int i = 0; i < classTeacherInfo.size(); i++) {
                        if (item.getReplyAccount() == classTeacherInfo.get(i).getAccountNo()) {
                            replyName = classTeacherInfo.get(i).getTeacherName();
                            iconUrl = classTeacherInfo.get(i).getTchIconUrl();
                        }
                    }
                }
            }
        }

        // The replying account's VIP code chooses the badge. A code other than these three leaves
        // the badge's visibility and background as the recycled view last had them.
        switch (StoredDatas.getStudentVip(item.getReplyAccount())){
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

        // Size and base colour are set on every bind. The spans below draw their own colours over
        // this base.
        TextView tv = helper.getView(R.id.tv_content);
        tv.setTextSize(15);
        tv.setTextColor(0xFF686868);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // For a nested reply, a local replyName shadows the field, so the answered person's name
        // never replaces the poster name in tv_name.
        if (item.getParentReplyId() != 0) {
            String replyName;
            // parentReplyId is used as an account here and gets the same A02 and A03 overrides,
            // without an icon.
            replyName = StoredDatas.getStudentName(item.getParentReplyId());
            if (CommonDatas.getRoleType().equals("A02")) {
                if (Constants.isListeningInfo) {
                    if (CommonDatas.getTeacherAccount().equals(String.valueOf(item.getParentReplyId()))) {
                        replyName = CommonDatas.getTeacherName();
                    }
                } else {
                    if (CommonDatas.getAccountId().equals(String.valueOf(item.getParentReplyId()))) {
                        replyName = CommonDatas.getUserName();
                    }
                }
            } else if (CommonDatas.getRoleType().equals("A03")) {
                if (EmptyUtils.isNotEmpty(classTeacherInfo)) {
                    for (int i = 0; i < classTeacherInfo.size(); i++) {
                        if (item.getParentReplyId() == classTeacherInfo.get(i).getAccountNo()) {
                            replyName = classTeacherInfo.get(i).getTeacherName();

                        }
                    }
                }

            }
            // The result is " 回复 <name> <content> " for nested replies and " <content> " for
            // top-level ones.
            ssb.append(" 回复 ");
            ssb.append(setClickableSpan(replyName));

        }


        // The content also gets a span, drawn in the base text colour so it does not look like a
        // link.
        ssb.append(setClickableSpanContent(" " + item.getReplyContent()));
        ssb.append(" ");

        tv.setText(ssb);
        //去掉点击时的背景高亮
        tv.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        // A movement method must be set for ClickableSpan taps to be dispatched at all.
        tv.setMovementMethod(new CircleMovementMethod(0xFFCCCCCC, 0xFFCCCCCC));
        helper.setText(R.id.tv_time, item.getReplyDate());
        // This reads the field set above, because the local name from the nested-reply block is
        // out of scope here.
        helper.setText(R.id.tv_name, replyName);

        // Loads the avatar as a circle from the icon URL chosen above.
        ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.iv_head), iconUrl);
    }


    /**
     * 设置可点击的文本
     */
    public SpannableString setClickableSpan(String url) {
        // The only caller here passes a display name. The span colours the whole text as a link
        // without underline, and its empty onClick gives a tap no action of its own.
        SpannableString spanableInfo = new SpannableString(url);
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF387DCC); //设置可点击文本的颜色
                ds.setUnderlineText(false); //设置下划线，默认是true
            }
            @Override
            public void onClick(View view) {
            }
        }, 0, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }
    /**
     * 设置可点击的文本
     */
    public SpannableString setClickableSpanContent(String url) {
        // Same span as setClickableSpan, but drawn in the base text colour.
        SpannableString spanableInfo = new SpannableString(url);
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF686868); //设置可点击文本的颜色
                ds.setUnderlineText(false); //设置下划线，默认是true
            }
            @Override
            public void onClick(View view) {
            }
        }, 0, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }




}
