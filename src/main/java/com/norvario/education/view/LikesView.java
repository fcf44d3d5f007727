/*
 * Shows who liked an item as one line of clickable names. setList maps each liker's account number
 * to a name found among the stored class students or the given teachers, then calls
 * notifyDataSetChanged. That method walks the like list in order and joins the matched names into
 * spans, and a click on a span goes to the listener with that liker's entry. When the count passed
 * in is above 10, a clickable total is added at the end.
 */
package com.norvario.education.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.httprequest.httpresponse.GetPraiseResponse;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StoredDatas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点赞的TextView, 可单独点每一个人，显示点赞的人
 */

public class LikesView extends AppCompatTextView {

    /**
     * May stay null, and then clicks on names do nothing. Each span reads this field when it is
     * clicked, so a listener set after the text is built still takes effect.
     */
    private onItemClickListener listener;
    /**
     * Maps account number to display name. If a teacher has the same account number as a student,
     * the teacher's name replaces the student's, because teachers are put in later.
     */
    private HashMap<Integer, String> likeList;
    private List<GetPraiseResponse.DataBean.PraiseListInfoBean> list;
    /**
     * Only decides whether the trailing total is shown and what number it shows; it is the number
     * passed in, not the size of the list.
     */
    int praiseCount;

    public LikesView(Context context) {
        this(context, null);
    }

    public LikesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置点赞列表，并匹配学生和老师的姓名
     */
    public void setList(int praiseCount, List<GetPraiseResponse.DataBean.PraiseListInfoBean> list,
                        List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> teacherlist) {
        // The list is stored before the empty check. An empty list clears likeList and the
        // current text, then returns.
        this.list = list;
        if (EmptyUtils.isEmpty(list)) {
            likeList = new HashMap<>();
            setText("");
            return;
        }
        // A new map on every call keeps names from an earlier list out of the text.
        likeList = new HashMap<>();
        List<String> nameList = new ArrayList<>();
        this.praiseCount = praiseCount;
        if (EmptyUtils.isNotEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                // The stored student list is scanned once for each like, so the work grows with
                // likes times students; a like that matches no student or teacher gets no name and
                // is left out of the text.
                for (GetClassStuResponse.DataBean.ClassStudentBean bean : StoredDatas.getClassStudent()) {
                    if (list.get(i).getAccountNo() == bean.getAccountNo()) {
                        likeList.put(list.get(i).getAccountNo(), bean.getStudentName());
                    }
                }
                if (EmptyUtils.isNotEmpty(teacherlist)) {
                    for (int j = 0; j < teacherlist.size(); j++) {
                        if (list.get(i).getAccountNo() == teacherlist.get(j).getAccountNo()) {
                            nameList.add(teacherlist.get(j).getTeacherName());
                            likeList.put(teacherlist.get(j).getAccountNo(), teacherlist.get(j).getTeacherName());
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();

    }

    /**
     * 刷新
     */
    public void notifyDataSetChanged() {
        if (EmptyUtils.isEmpty(list))
            return;
        // If no like matched a name, the method returns here and the text set earlier stays on
        // screen.
        if (EmptyUtils.isEmpty(likeList))
            return;
        SpannableStringBuilder spanableInfo = new SpannableStringBuilder();

        // Names follow the order of the like list, not the order of the map. Matched names are
        // separated by "、", and the last one shown is followed by a space.
        for (int i = 0; i < list.size(); i++) {
            // An account that appears twice in the like list shows its name twice: for accounts
            // [5, 9, 5] and names {5: A, 9: B} the text is "A、B、A ".
            for (Map.Entry<Integer, String> set : likeList.entrySet()) {
                if (list.get(i).getAccountNo() == set.getKey()) {
                    final GetPraiseResponse.DataBean.PraiseListInfoBean bean = list.get(i);

                    if (spanableInfo.length() > 0) {
                        spanableInfo.append("、");
                    }
                    spanableInfo.append(setClickableSpan(set.getValue(), bean));
                }
            }
        }
        spanableInfo.append(" ");
        // With praiseCount 12 the text becomes "A、B" plus three spaces and the total span; at 10
        // or less no total is added.
        if (praiseCount > 10) {
            spanableInfo.append("  ");
            spanableInfo.append(setClickableSpan("等" + praiseCount + "人觉得很赞", null));
        }
        setText(spanableInfo);
        setMovementMethod(new CircleMovementMethod(
                Color.LTGRAY, Color.LTGRAY));
    }

    /**
     * 设置每个item的点击事件
     *
     * @param name
     * @param bean
     */
    public SpannableString setClickableSpan(String name,
                                            final GetPraiseResponse.DataBean.PraiseListInfoBean bean) {
        SpannableString item = new SpannableString(name);
        // The span covers the whole string. A click always reports position 0, and the total's
        // span passes a null entry, so a listener must accept null.
        item.setSpan(new ClickableSpan() {
                         @Override
                         public void onClick(View widget) {
                             if (listener != null)
                                 listener.onItemClick(0,
                                         bean);
                         }

                         @Override
                         public void updateDrawState(TextPaint ds) {
                             // 设置UI的颜色
                             ds.setColor(LikesView.this.getResources().getColor(
                                     R.color.new_main_text_color));
                             ds.setUnderlineText(false); // 去掉下划线
                         }
                     }, 0,
                item.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return item;
    }

    /**
     * 点赞末尾的占位空格
     *
     * @return
     */
    @SuppressWarnings("unused")
    private SpannableString setImageSpan() {
        return new SpannableString("  ");
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onItemClick(int position, GetPraiseResponse.DataBean.PraiseListInfoBean bean);
    }
}
