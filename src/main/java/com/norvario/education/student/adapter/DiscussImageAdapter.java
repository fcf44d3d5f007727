/*
 * Binds ImageInfo items to thumbnail cells. Each cell loads the item's thumbnail URL into iv_pic
 * through the shared ImageLoader, using the cell view's own context.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.ninegrid.ImageInfo;

import java.util.List;

public class DiscussImageAdapter extends BaseQuickAdapter<ImageInfo, BaseViewHolder> {

    public DiscussImageAdapter(@Nullable List<ImageInfo> data) {
        super(R.layout.item_discuss_image_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageInfo item) {
        // The cell uses the thumbnail URL, not a full-size one.
        String url = item.getThumbnailUrl();
        ImageLoader.getInstace().loadImg(helper.itemView.getContext(), (ImageView) helper.getView(R.id.iv_pic), url);


    }
}
