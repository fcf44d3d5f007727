/*
 * Binds each DataBean into a card showing its image loaded through Glide, its creation time and a
 * prefixed name.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetClassDataGroupByTeacherResponse;
import com.norvario.education.utils.TimeUtils;

import java.util.Date;
import java.util.List;

public class WhiteBoardAdapter extends BaseQuickAdapter<GetClassDataGroupByTeacherResponse.DataBean, BaseViewHolder> {


    public WhiteBoardAdapter(@Nullable List<GetClassDataGroupByTeacherResponse.DataBean> data) {
        super(R.layout.item_white_board, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetClassDataGroupByTeacherResponse.DataBean item) {
        // The same default image stands in while loading, when a load fails and when the URL is
        // null. DiskCacheStrategy.ALL keeps both the source and the resized images on disk, so
        // revisiting the list avoids fetching them again.
        Glide.with(mContext)
                .load(item.getDataUrl())
                .error(R.mipmap.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_default_image)
                .fallback(R.mipmap.ic_default_image)
                .into((ImageView) helper.getView(R.id.iv));

        // createDate is wrapped in a Date as milliseconds since the epoch before TimeUtils formats
        // it.
        helper.setText(R.id.tv_time, TimeUtils.date2String(new Date(item.getCreateDate())));
        // The name is shown after a fixed text prefix.
        helper.setText(R.id.tv_name, "\u6559\u5e08" + item.getName());

    }
}
