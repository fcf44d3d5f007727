// Stand-in for RichText (com.zzhoujay.richtext, not served): renders the HTML into a TextView with
// Html.fromHtml; unless noImage(true), the <img> pictures are loaded through Glide and shown in place.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zzhoujay.richtext.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichText {

    private final String source;
    private boolean autoFix = true;
    private boolean noImage;
    private Callback callback;

    private final Map<String, Drawable> images = new HashMap<>();
    private final List<String> imageUrls = new ArrayList<>();
    private int pending;
    private boolean allLoaded = true;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    public static RichText fromHtml(String source) {
        return new RichText(source);
    }

    /** When set, each picture is scaled to the width of the TextView. */
    public RichText autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    public RichText noImage(boolean noImage) {
        this.noImage = noImage;
        return this;
    }

    public RichText done(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void into(final TextView textView) {
        render(textView);
        if (noImage || imageUrls.isEmpty()) {
            finish();
            return;
        }
        pending = imageUrls.size();
        for (final String url : new ArrayList<>(imageUrls)) {
            Glide.with(textView.getContext().getApplicationContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    if (autoFix && maxWidth > 0 && width > 0) {
                        height = height * maxWidth / width;
                        width = maxWidth;
                    }
                    drawable.setBounds(0, 0, width, height);
                    images.put(url, drawable);
                    loaded(textView);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    allLoaded = false;
                    loaded(textView);
                }
            });
        }
    }

    private void loaded(TextView textView) {
        render(textView);
        if (--pending == 0) {
            finish();
        }
    }

    private void finish() {
        if (callback != null) {
            callback.done(noImage || allLoaded);
        }
    }

    private void render(TextView textView) {
        imageUrls.clear();
        Spanned spanned = Html.fromHtml(source, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String url) {
                imageUrls.add(url);
                Drawable drawable = images.get(url);
                if (drawable == null || noImage) {
                    drawable = new ColorDrawable(0);
                    drawable.setBounds(0, 0, 0, 0);
                }
                return drawable;
            }
        }, null);
        textView.setText(spanned);
    }
}
