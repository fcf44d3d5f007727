/*
 * Banner image loader that uses Glide to fetch the given path into each page's ImageView.
 */
package com.norvario.education.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader extends BannerImageLoader {


    /**
     * The application context is used so that the load is not tied to the lifecycle of the passed
     * context.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        Glide.with(context.getApplicationContext()).load(path).into(imageView);
    }
}
