package com.norvario.education.teacher.award;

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
 * 嘉奖
 */
public class AwardSectionAdapter extends BaseSectionQuickAdapter<Section,BaseViewHolder> {

    private Context context;

    /**
     * The raw List is passed straight to the base adapter and holds Section items; context is kept
     * for image loading.
     */
    public AwardSectionAdapter(int layoutResId, int sectionHeadResId, List data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;

    }


    /**
     * header UI
     */
    @Override
    protected void convertHead(BaseViewHolder helper, Section item) {
        // With an empty header the text is cleared, so a recycled header view does not keep its
        // earlier team name.
        if (StringUtil.isNotEmpty(item.header)){
            helper.setText(R.id.tv_team_name,item.header);
        } else {
            helper.setText(R.id.tv_team_name,"");
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, Section item) {
        // The same rule applies to the name: an empty name clears the previous student's name in a
        // recycled row.
        if (StringUtil.isNotEmpty(item.t.getName())){
            helper.setText(R.id.student_name,item.t.getName());
        } else {
            helper.setText(R.id.student_name,"");
        }

        ImageView imageView = helper.getView(R.id.iv_student_icon);
        // The image is loaded even when the URL is empty; how that case is handled is left to the
        // image loader.
        ImageLoader.getInstace().loadCircleImg(context,imageView,item.t.getUrl());
    }
}
