/*
 * Binds DiscussBean items to list_item rows, putting the name in R.id.name and loading the image
 * at the item's URL into R.id.icon through the ImageLoader singleton.
 */
package com.norvario.education.teacher.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.DiscussBean;
import com.norvario.education.imageloader.ImageLoader;

import java.util.ArrayList;

public class FruitDiscussAdapter extends BaseQuickAdapter<DiscussBean, BaseViewHolder> {


    /**
     * The constructor takes an ArrayList rather than any List, and the row layout is fixed to
     * list_item.
     */
    public FruitDiscussAdapter(@Nullable ArrayList<DiscussBean> data) {
        super(R.layout.list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscussBean item) {
        helper.setText(R.id.name, item.getName());
        ImageLoader.getInstace().loadImg(mContext, (ImageView) helper.getView(R.id.icon), item.getUrl());

    }
}
