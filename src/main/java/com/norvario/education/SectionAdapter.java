/*
 * Renders a sectioned grid: header rows show a group title and an optional more button, and
 * content rows show a class name whose icons and text colour show one selection. checkItem moves
 * that selection by flipping the check flag on the shared data list and redrawing, and convert
 * reads the flag back for each row.
 */
package com.norvario.education;

import android.content.Context;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.entity.MySection;
import com.norvario.education.utils.StringUtil;

import java.util.List;

public class SectionAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {

    /**
     * convert skips the colour change when this is null.
     */
    private Context context;

    //定义一个变量，记录上次点击的位置
    private int mLastPosition = -1;

    public SectionAdapter(int layoutResId, int sectionHeadResId, List data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        if (StringUtil.isNotEmpty(item.header)) {
            helper.setText(R.id.header, item.header);
        }
        helper.setVisible(R.id.more, item.isMore());
        // Taps on the more button go through the adapter's child click listener, not the row's
        // item click.
        helper.addOnClickListener(R.id.more);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        if (StringUtil.isNotEmpty(item.t.getClassName())) {
            helper.setText(R.id.tv, item.t.getClassName());
        }
        // Checked rows show iv2 and iv3 and hide iv; unchecked rows do the reverse, and the text
        // colour switches between the two select_class colours.
        if (item.isCheck()) {
            helper.setVisible(R.id.iv2, item.isCheck());
            helper.setVisible(R.id.iv3, item.isCheck());
            helper.setVisible(R.id.iv, false);
            if (context != null) {
                helper.setTextColor(R.id.tv, context.getResources().getColor(R.color.select_class_tv));
            }
        } else {
            helper.setVisible(R.id.iv2, item.isCheck());
            helper.setVisible(R.id.iv3, item.isCheck());
            helper.setVisible(R.id.iv, true);
            if (context != null) {
                helper.setTextColor(R.id.tv, context.getResources().getColor(R.color.select_class_tv_cancel));
            }
        }
    }

    /**
     * Through this method at most one item is checked: for taps on 3 then 5, the second call
     * unchecks 3, checks 5 and leaves mLastPosition at 5. position indexes mData directly, so
     * callers must pass a content row, and the whole list is redrawn because two rows change.
     */
    public void checkItem(int position) {
        if (mLastPosition >= 0)
            mData.get(mLastPosition).setCheck(false);

        //更新变量的值，记录这次点击的位置
        mData.get(position).setCheck(true);
        mLastPosition = position;
        notifyDataSetChanged();
    }
}
