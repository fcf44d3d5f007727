/*
 * Renders up to five comment replies as a vertical stack of TextViews, each one styled line
 * showing who wrote it, whom it answers and the reply text. setList stores the replies and the
 * class teacher list, and notifyDataSetChanged must follow to rebuild the child views from them.
 * Names are looked up by account number, first among stored class students and then from the
 * signed-in user or teacher data according to the role type. Name spans and a see-more link on the
 * fifth line react to taps, and other taps on a line go to the item listener.
 */
package com.norvario.education.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.httprequest.httpresponse.GetReplyResponse;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StoredDatas;

import java.util.List;

/**
 * 以列表形式显示评论回复的自定义LinearLayout
 */
public class CommentsView extends LinearLayout {
    /**
     * Holds at most five replies, because setList trims longer lists.
     */
    private List<GetReplyResponse.DataBean.ReplyListInfoBean> mDatas;
    private List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo;
    private onItemClickListener listener;
    private Context mContext;
    OnCheckMoreListener onCheckMoreListener;
    public CommentsView(Context context) {
        this(context, null);
    }

    public CommentsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mContext = context;
    }

    /**
     * Longer lists keep only the first five as a subList view backed by the caller's list. For
     * example, seven replies keep positions 0 to 4. The teacher list is kept as given and may be
     * null or empty, which the lookups tolerate.
     */
    public void setList(List<GetReplyResponse.DataBean.ReplyListInfoBean> mDatas,List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo) {
        if (mDatas.size()>5){
            this.mDatas=mDatas.subList(0,5);
        }else {
            this.mDatas=mDatas;
        }
        this.classTeacherInfo=classTeacherInfo;
    }

    public void notifyDataSetChanged(){
        // Every call discards the old lines and builds new ones from mData. With null or empty
        // data the view is left empty.
        removeAllViews();
        if (mDatas != null && mDatas.size() > 0) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are 10 pixels above and below each line.
            params.setMargins(0, 10, 0, 10);
            for (int i=0;i<mDatas.size();i++){
                View child = getView(i);
                if(child == null){
                    throw new NullPointerException("listview item layout is null, please check getView()...");
                } else {
                    addView(child, i, params);
                }
            }
        }
    }

    private View getView(int position){
        final GetReplyResponse.DataBean.ReplyListInfoBean item = mDatas.get(position);
        TextView textView = new TextView(mContext);
        // The size is in raw pixels, so it does not follow the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,30);
        textView.setTextColor(getResources().getColor(R.color.new_main_text_color));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String parent="";
        String reply="";
        // A nonzero parent reply id marks an answer to someone. That id is compared with account
        // numbers, so it serves as the account of the person replied to. Names start empty, so an
        // account with no match shows as an empty span.
        if (item.getParentReplyId()!=0) {
                    // Student names are tried first. The role-specific lookups below run
                    // afterwards and overwrite any match, and within each loop the last matching
                    // entry wins.
                    if (EmptyUtils.isNotEmpty(StoredDatas.getClassStudent())) {
                        for (GetClassStuResponse.DataBean.ClassStudentBean bean: StoredDatas.getClassStudent() ){
                            if (item.getReplyAccount()==bean.getAccountNo()){
                                reply=bean.getStudentName();
                            }
                            if (item.getParentReplyId()==bean.getAccountNo()){
                                parent=bean.getStudentName();
                            }
                        }
                    }
                    // For role A02, names are matched against the stored teacher account while the
                    // listening flag is set, and against the user's own account otherwise. Those
                    // accounts are strings, so the numeric ids are converted before comparing.
                    if (CommonDatas.getRoleType().equals("A02")){
                        if (Constants.isListeningInfo){
                            if (CommonDatas.getTeacherAccount().equals(String.valueOf(item.getReplyAccount())))
                                reply=CommonDatas.getTeacherName();
                            if (CommonDatas.getTeacherAccount().equals(String.valueOf(item.getParentReplyId())))
                                parent=CommonDatas.getTeacherName();

                        }else{
                            if (CommonDatas.getAccountId().equals(String.valueOf(item.getReplyAccount())))
                                reply=CommonDatas.getUserName();
                            if (CommonDatas.getAccountId().equals(String.valueOf(item.getParentReplyId())))
                                parent=CommonDatas.getUserName();

                        }

                    }else if (CommonDatas.getRoleType().equals("A03")){
                        // For role A03, names come from the teacher list passed to setList.
                        if (EmptyUtils.isNotEmpty(classTeacherInfo)) {
                            for (int i=0;i<classTeacherInfo.size();i++){
                                if (item.getReplyAccount()==classTeacherInfo.get(i).getAccountNo()){
                                    reply=classTeacherInfo.get(i).getTeacherName();
                                }
                                if (item.getParentReplyId()==classTeacherInfo.get(i).getAccountNo()){
                                    parent=classTeacherInfo.get(i).getTeacherName();
                                }
                            }
                        }
                    }

                    spannableStringBuilder.append(setClickableSpan(reply,item));
                    spannableStringBuilder.append(" 回复 ");
                    spannableStringBuilder.append(setClickableSpan(parent,item));

        }else {
                    // In this branch parent holds the author's own name, resolved in the same
                    // order of lookups as above.
                    if (EmptyUtils.isNotEmpty(StoredDatas.getClassStudent())) {
                        for (GetClassStuResponse.DataBean.ClassStudentBean bean : StoredDatas.getClassStudent()) {
                            if (item.getReplyAccount() == bean.getAccountNo()) {
                                parent = bean.getStudentName();
                            }
                        }
                    }
                    if (CommonDatas.getRoleType().equals("A02")) {
                        if (Constants.isListeningInfo) {
                            if (CommonDatas.getTeacherAccount().equals(String.valueOf(item.getReplyAccount())))
                                parent = CommonDatas.getTeacherName();
                        } else {
                            if (CommonDatas.getAccountId().equals(String.valueOf(item.getReplyAccount())))
                                parent = CommonDatas.getUserName();
                        }
                    } else if (CommonDatas.getRoleType().equals("A03")) {
                        if (EmptyUtils.isNotEmpty(classTeacherInfo)) {
                            for (int i = 0; i < classTeacherInfo.size(); i++) {
                                if (item.getReplyAccount() == classTeacherInfo.get(i).getAccountNo()) {
                                    parent = classTeacherInfo.get(i).getTeacherName();
                                }
                            }
                        }
                    }
                    spannableStringBuilder.append(setClickableSpan(parent,item));
        }
        // The finished line reads as reply, the reply word, parent, a colon and the content, or as
        // author, a colon and the content for a top-level comment.
        spannableStringBuilder.append(" : ");
        spannableStringBuilder.append(setClickableSpanContent(item.getReplyContent(),position));
        spannableStringBuilder.append(" ");
        // Position 4 is the fifth line, the last one setList allows. The see-more link therefore
        // appears whenever exactly five replies are shown, including when the full list had only
        // five.
        if (position==4)
        spannableStringBuilder.append(setClickableSpan("查看更多",item));
        textView.setText(spannableStringBuilder);
        //点击时不显示高亮背景
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        final CircleMovementMethod circleMovementMethod = new CircleMovementMethod(0xFFCCCCCC, 0xFFCCCCCC);
        textView.setMovementMethod(circleMovementMethod);
        // The whole-line click fires the item callback only when circleMovementMethod.isParseTv()
        // returns true and a listener has been set.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (circleMovementMethod.isParseTv()) {
                    if (listener != null) {
                       listener.onItemClick(position,item);
                    }
                }
            }
        });
        return textView;
    }

    /**
     * Wraps the reply text in a clickable span whose click does nothing. It keeps the main text
     * color and drops the underline, so the content looks like plain text.
     */
    public SpannableString setClickableSpanContent(final String name,final int position) {
        SpannableString spanableInfo = new SpannableString(name);
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.new_main_text_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        }, 0, spanableInfo.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Names and the see-more text are drawn in the hint color without an underline. A tap calls
     * onCheckMore only when the span text equals the see-more label and a listener is set, so taps
     * on names do nothing here.
     */
    public SpannableString setClickableSpan(final String name, final GetReplyResponse.DataBean.ReplyListInfoBean bean) {
        SpannableString spanableInfo = new SpannableString(name);
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (name.equals("查看更多") && onCheckMoreListener != null)
                    onCheckMoreListener.onCheckMore();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.new_text_hint_color));
                ds.setUnderlineText(false);
            }
        }, 0, spanableInfo.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    public interface onItemClickListener{
        void onItemClick(int position,GetReplyResponse.DataBean.ReplyListInfoBean bean);
    }

    /**
     * Registers the callback for the see-more link that appears on the fifth line.
     */
    public void setCheckMoreListener(OnCheckMoreListener onCheckMoreListener){
        this.onCheckMoreListener=onCheckMoreListener;
    }
    public interface OnCheckMoreListener{
        void onCheckMore();
    }
}
