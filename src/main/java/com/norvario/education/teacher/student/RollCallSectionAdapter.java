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

public class RollCallSectionAdapter extends BaseSectionQuickAdapter<Section, BaseViewHolder> {

    private Context context;

    /**
     * @param layoutResId      The layout resource id of each item.
     * @param sectionHeadResId The section head layout id for each item
     * @param data             The initial data
     */
    public RollCallSectionAdapter(int layoutResId, int sectionHeadResId, List data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, Section item) {
        // Header text is cleared when the group name is empty.
        if (StringUtil.isNotEmpty(item.header))
            helper.setText(R.id.tv_team_name, item.header);
        else
            helper.setText(R.id.tv_team_name, "");
    }

    @Override
    protected void convert(BaseViewHolder helper, Section item) {
        if (StringUtil.isNotEmpty(item.t.getName()))
            helper.setText(R.id.student_name, item.t.getName());
        else
            helper.setText(R.id.student_name, "");
        // Loaded on every bind; the name is cleared when empty, so a recycled cell does not keep
        // an earlier name.
        ImageLoader.getInstace().loadCircleImg(context, ((ImageView)helper.getView(R.id.iv_student_icon)),item.t.getUrl());
    }
}
