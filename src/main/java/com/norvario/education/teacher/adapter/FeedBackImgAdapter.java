package com.norvario.education.teacher.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.imageloader.ImageLoader;

import java.util.List;

/**
 * 反馈回复里的图片（地址），一行横排
 */
public class FeedBackImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FeedBackImgAdapter(@Nullable List<String> data) {
        super(R.layout.item_feedback_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageLoader.getInstace().loadImg(mContext, (ImageView) helper.getView(R.id.iv_img), item);
    }
}
