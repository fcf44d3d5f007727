/*
 * Binds each class-teaching entry into a card with its image, creation date text, author name, and
 * an avatar with a tag that marks either a teacher entry or the current user's own entry. Taps on
 * the image are registered as child clicks for the adapter's owner to handle.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetInClassInfoResponse;
import com.norvario.education.utils.CommonDatas;

import java.util.List;

public class WhiteBoardStudentAdapter extends BaseQuickAdapter<GetInClassInfoResponse.DataBean, BaseViewHolder> {

    public WhiteBoardStudentAdapter(@Nullable List<GetInClassInfoResponse.DataBean> data) {
        super(R.layout.item_white_board_student, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetInClassInfoResponse.DataBean item) {
        Glide.with(mContext)
                .load(item.getClassTeachingData().getDataUrl())
                .error(R.mipmap.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_default_image)
                .fallback(R.mipmap.ic_default_image)
                .into((ImageView) helper.getView(R.id.iv));
        // The creation date is shown as the string it arrives in, with no formatting.
        helper.setText(R.id.tv, item.getClassTeachingData().getCreateDate());

        // Non-teacher entries get the student avatar. Their tag shows only when the entry's name
        // equals the logged-in user's name from CommonDatas, and it uses the own-entry icon.
        if (!item.getClassTeachingData().isTeacher()) {
            helper.setImageResource(R.id.iv_avatar, R.mipmap.icon_default_head_man_online);
            //只有是本人展示标记
            helper.setVisible(R.id.iv_teacher_tag, item.getClassTeachingData().getName().equals(CommonDatas.getUserName()));
            helper.setImageResource(R.id.iv_teacher_tag, R.mipmap.icon_mine_tag);
        } else {
            // Teacher entries always show the tag with the teacher icon. Setting visibility here
            // also undoes a hidden state left by a recycled student row.
            helper.setImageResource(R.id.iv_avatar, R.mipmap.icon_default_teacher);
            helper.setVisible(R.id.iv_teacher_tag, true);
            helper.setImageResource(R.id.iv_teacher_tag, R.mipmap.icon_teacher_tag);
        }
        // Only registers the image as a child view. The click is delivered through the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.iv);

        helper.setText(R.id.tv_name, item.getClassTeachingData().getName());

    }
}
