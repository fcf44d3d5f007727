package com.norvario.education.preview.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.norvario.education.R;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.photoview.PhotoView;
import com.norvario.education.preview.pager.PreViewAnswerPaperImageActivity;

import java.util.ArrayList;

/**
 * 作答图片大图翻页：每页一张可缩放的图片
 */
public class PreViewPagerImageAdapter extends PagerAdapter {

    private final PreViewAnswerPaperImageActivity activity;
    private final ArrayList<PreviewDiscussPictureMsg> images;

    public PreViewPagerImageAdapter(PreViewAnswerPaperImageActivity activity, ArrayList<PreviewDiscussPictureMsg> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(activity);
        Glide.with(activity).load(images.get(position).getPictureUrl()).error(R.drawable.ic_default_image).into(photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 删除图片后整页重建
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
