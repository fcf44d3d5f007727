/*
 * Base for banner image loaders that gives each banner page a plain ImageView and leaves
 * displayImage to subclasses.
 */
package com.norvario.education.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoaderInterface;

public abstract class BannerImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return  new ImageView(context);
    }
}
