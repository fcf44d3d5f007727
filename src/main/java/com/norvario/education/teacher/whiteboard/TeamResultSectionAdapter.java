/*
 * Section adapter for a grouped result list. Header items show a team name; content items show a
 * student's name, round avatar, white-board image and, when present, who corrected it. The base
 * adapter calls convertHead for header entries and convert for the rest, passing each the recycled
 * holder.
 */
package com.norvario.education.teacher.whiteboard;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.Section2;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.StringUtil;

import java.util.List;

public class TeamResultSectionAdapter extends BaseSectionQuickAdapter<Section2,BaseViewHolder> {

    private Context context;

    /**
     * data is handed to the base adapter unchanged. context is kept only for the image loader
     * calls.
     */
    public TeamResultSectionAdapter(int layoutResId, int sectionHeadResId, List data , Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, Section2 item) {
        // If the header is empty, the text is cleared so that a recycled header view shows no
        // other team's name.
        if (StringUtil.isNotEmpty(item.header)){
            helper.setText(R.id.tv_team_name,item.header);
        } else {
            helper.setText(R.id.tv_team_name, "");
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Section2 item) {

        // All four views are hidden first because the holder may be recycled from another row.
        // Each one is shown again only if this item supplies it.
        helper.setVisible(R.id.student_name, false);
        helper.setVisible(R.id.iv_student_icon, false);
        helper.setVisible(R.id.iv_student_whiteboard, false);
        helper.setVisible(R.id.tv_modifier, false);

        // An item with no student object stays a blank row with everything hidden.
        if(item.t == null){
            return;
        }

        if (StringUtil.isNotEmpty(item.t.getName())){
            helper.setText(R.id.student_name,item.t.getName());
            helper.setVisible(R.id.student_name, true);
        }

        // The avatar and the white-board image are shown whatever their URLs hold; the loader
        // decides what appears.
        helper.setVisible(R.id.iv_student_icon, true);
        ImageLoader.getInstace().loadCircleImg(context, ( ImageView)helper.getView(R.id.iv_student_icon),
                item.t.getUrl());
        helper.setVisible(R.id.iv_student_whiteboard, true);
        ImageLoader.getInstace().loadImg(context,
                (ImageView) helper.getView(R.id.iv_student_whiteboard), item.t.getFileUrl());

        // A send type of "studentPush" keeps the label hidden. Any other value, for example X, is
        // shown as 批改人：X.
        if(!"studentPush".equals(item.t.getSendType())){
            helper.setVisible(R.id.tv_modifier, true);
            helper.setText(R.id.tv_modifier,  "批改人：" + item.t.getSendType());
        }
    }
}
