/*
 * Binds a sectioned list of CommentSection items: header rows show the section's header text in
 * R.id.header, and content rows show the name of the wrapped item t in R.id.title.
 */
package com.norvario.education.teacher.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.CommentSection;

import java.util.List;

public class CommentAdapter extends BaseSectionQuickAdapter<CommentSection, BaseViewHolder> {

    private Context context;

    /**
     * The first layout id is for content rows and the second is for header rows. The data list is
     * a raw List, so its elements must be CommentSection for the bind methods.
     */
    public CommentAdapter(int layoutResId, int sectionHeadResId, List data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, CommentSection item) {
        helper.setText(R.id.header, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentSection item) {
        helper.setText(R.id.title, item.t.getName());
    }
}
