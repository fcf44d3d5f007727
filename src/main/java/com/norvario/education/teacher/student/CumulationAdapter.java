/*
 * Fills a sectioned list of points records. Each section header shows a year label and its total,
 * and each item shows school, class, source type and points, with numbers grouped by thousands.
 */
package com.norvario.education.teacher.student;

import android.content.Context;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.CumulationSection;
import com.norvario.education.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

public class CumulationAdapter extends BaseSectionQuickAdapter<CumulationSection, BaseViewHolder> {
    /**
     * Groups digits by thousands with no decimal places, so 1234567 prints as 1,234,567, using the
     * default locale's separator.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("###,###,###");

    /**
     * @param  sectionHeadResId The section head layout id for each item
     * @param layoutResId The layout resource id of each item.
     * @param data        The sections to show
     * @param context     Not used
     */
    public CumulationAdapter(int layoutResId, int sectionHeadResId, List data, Context context) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, CumulationSection item) {
        // Appends the year suffix only to a non-empty header, so an empty header is shown without
        // a dangling suffix.
        if (StringUtil.isNotEmpty(item.header)) {
            helper.setText(R.id.tv_years, item.header + "年");
        } else {
            helper.setText(R.id.tv_years, item.header);
        }
        helper.setText(R.id.tv_totle, "获得积分:" + decimalFormat.format(item.getTotal()));
    }

    @Override
    protected void convert(BaseViewHolder helper, CumulationSection item) {
        // Missing school or class names are shown as blank text rather than passed through.
        if (StringUtil.isNotEmpty(item.t.getSchoolName())) {
            helper.setText(R.id.tv_school_name, item.t.getSchoolName());
        } else {
            helper.setText(R.id.tv_school_name, "");
        }
        if (StringUtil.isNotEmpty(item.t.getClassName())) {
            helper.setText(R.id.tv_class_name, item.t.getClassName());
        } else {
            helper.setText(R.id.tv_class_name, "");
        }
        helper.setText(R.id.tv_name, item.t.getOriginTypeName());
        helper.setText(R.id.tv_totle, decimalFormat.format(item.t.getTotal()) + "积分");
    }
}
