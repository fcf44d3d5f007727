/*
 * Shows a single-choice list of teachers, each with a two-line label, a checkmark and an avatar.
 * checkItem moves the check mark and refreshes the list, and getCheckedItem reads the choice back
 * from the items' own check flags.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.Utils;

import java.util.List;

public class SelectTeacherAdapter extends BaseQuickAdapter<SelectTeacherResponse.DataBean.ClassTeacherInfoBean, BaseViewHolder> {
    /**
     * -1 means this adapter has not checked any item yet.
     */
    private int mLastClick = -1;

    public SelectTeacherAdapter(@Nullable List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> data) {
        super(R.layout.item_select_teacher, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectTeacherResponse.DataBean.ClassTeacherInfoBean item) {
        helper.setText(R.id.tv_name, getText(item))
                .setVisible(R.id.iv_checked, item.isCheck());
        // With no icon URL, S01 and S02 pick a drawable; any other code leaves whatever image the
        // recycled view last held.
        if (StringUtil.isEmpty(item.getTchIconUrl())) {
            if ("S01".equals(item.getTeacherSex())) {//男女
                helper.setImageResource(R.id.iv_pic, R.mipmap.icon_select_teacher_male);
            } else if ("S02".equals(item.getTeacherSex())) {
                helper.setImageResource(R.id.iv_pic, R.mipmap.icon_select_teacher_female);
            }
        } else {
            ImageLoader.getInstace().loadCircleImg(mContext,
                    ((ImageView) helper.getView(R.id.iv_pic)), item.getTchIconUrl());
        }
    }

    /**
     * 获取显示的文本
     */
    private SpannableString getText(SelectTeacherResponse.DataBean.ClassTeacherInfoBean item) {
        // The name line ends in a newline, and the span starts right after it, so only the class
        // and subject line is tinted. For teacher name "Ab", "Ab老师\n" is 5 characters and the span
        // runs from 5 to the end.
        String name = item.getTeacherName() + "老师" + "\n";
        String className = item.getClassName() + " " + item.getSubjectName();
        String text = name + className;
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Utils.getColor(R.color.new_text_hint_color));
        SpannableString ss = new SpannableString(text);
        ss.setSpan(colorSpan, name.length(), name.length() + className.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Only the item at mLastClick is unchecked, so any other item flagged as checked keeps its
     * flag. Checking the same position twice leaves it checked; an out-of-range position throws
     * from mData.get.
     */
    public void checkItem(int position) {
        if (mLastClick >= 0) {
            mData.get(mLastClick).setCheck(false);
        }
        mData.get(position).setCheck(true);
        mLastClick = position;
        notifyDataSetChanged();
    }

    /**
     * Returns the first item flagged as checked, in list order, or null when none is.
     */
    public SelectTeacherResponse.DataBean.ClassTeacherInfoBean getCheckedItem() {
        for (SelectTeacherResponse.DataBean.ClassTeacherInfoBean datum : mData) {
            if (datum.isCheck()) {
                return datum;
            }
        }
        return null;
    }
}
