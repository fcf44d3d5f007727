/*
 * Renders reminder choices as group headers and student cells, keeping at most one student checked
 * at a time. A checked cell swaps the avatar for the reminder icon, and checkItem moves the check
 * and redraws the list.
 */
package com.norvario.education.teacher.student;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.Section;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.StringUtil;

import java.util.List;

/**
 * 提醒 - 同学
 */

public class RemindSectionAdapter extends BaseSectionQuickAdapter<Section, BaseViewHolder> {


    private Context context;
    /**
     * Index in mData of the currently checked item, or -1 while none has been checked.
     */
    private int mLastPosition = -1;

    public RemindSectionAdapter(int layoutResId, int sectionHeadResId, List data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }


    @Override
    protected void convertHead(BaseViewHolder helper, Section item) {
        // An empty group name leaves the header view's existing text.
        if (StringUtil.isNotEmpty(item.header))
            helper.setText(R.id.tv_team_name, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, Section item) {
        if (StringUtil.isNotEmpty(item.t.getName()))
            helper.setText(R.id.student_name, item.t.getName());
        if (!item.isCheck()) {
            helper.setVisible(R.id.iv_student_icon, true);
            helper.setVisible(R.id.iv_student_remind_icon, false);
            ImageLoader.getInstace().loadCircleImg(context, (ImageView) helper.getView(R.id.iv_student_icon), item.t.getUrl());
        } else {
            helper.setVisible(R.id.iv_student_icon, false);
            helper.setVisible(R.id.iv_student_remind_icon, true);
        }

    }

    /**
     * Clearing the old check first keeps a single selection, and tapping the same student again
     * leaves it checked. notifyDataSetChanged redraws every row because two rows may change.
     */
    public void checkItem(int position) {
        // 每次都将上一次选中的状态置为未选中
        if (mLastPosition >= 0) {
            mData.get(mLastPosition).setCheck(false);
        }

        mData.get(position).setCheck(true);
        mLastPosition = position;

        notifyDataSetChanged();
    }

}
