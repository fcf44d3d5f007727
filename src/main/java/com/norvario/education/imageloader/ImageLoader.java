package com.norvario.education.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.norvario.education.R;

/**
 * 图片加载（Glide）：普通、圆形、圆角，以及音视频文件的默认封面。
 */
public class ImageLoader {

    private static ImageLoader instance;

    public static synchronized ImageLoader getInstace() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImg(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image).into(imageView);
    }

    /** 圆形图片（头像），地址为空时显示默认头像 */
    public void loadCircleImg(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).placeholder(R.drawable.default_icon).error(R.drawable.default_icon)
                .transform(new CircleTransform(context)).into(imageView);
    }

    public void loadImgRound(Context context, ImageView imageView, String url) {
        loadRoundedCornersImg(context, imageView, url, 10);
    }

    /** 圆角图片，radius 单位 px */
    public void loadRoundedCornersImg(Context context, ImageView imageView, String url, int radius) {
        Glide.with(context).load(url).placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image)
                .transform(new CenterCrop(context), new RoundTransform(context, radius)).into(imageView);
    }

    public void loadMp3Img(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).placeholder(R.mipmap.icon_mp3_bg).error(R.mipmap.icon_mp3_bg).into(imageView);
    }

    public void loadMp4Img(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).placeholder(R.mipmap.icon_mp4_bg).error(R.mipmap.icon_mp4_bg).into(imageView);
    }

    /**
     * @param isCircle        圆形
     * @param isRound         圆角（radius px）
     * @param skipMemoryCache 不用内存和磁盘缓存（头像会变）
     */
    public void load2(Context context, ImageView imageView, String url, Drawable placeholder, Drawable error,
                      boolean isCircle, boolean isRound, boolean skipMemoryCache, int radius) {
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url).placeholder(placeholder)
                .error(error != null ? error : placeholder);
        into(context, builder, imageView, isCircle, isRound, skipMemoryCache, radius);
    }

    public void load3(Context context, ImageView imageView, String url, int placeholderResId,
                      boolean isCircle, boolean isRound, boolean skipMemoryCache, int radius) {
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url).placeholder(placeholderResId).error(placeholderResId);
        into(context, builder, imageView, isCircle, isRound, skipMemoryCache, radius);
    }

    private void into(Context context, DrawableRequestBuilder<String> builder, ImageView imageView,
                      boolean isCircle, boolean isRound, boolean skipMemoryCache, int radius) {
        if (isCircle) {
            builder = builder.transform(new CircleTransform(context));
        } else if (isRound) {
            builder = builder.transform(new CenterCrop(context), new RoundTransform(context, radius));
        }
        if (skipMemoryCache) {
            builder = builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        builder.into(imageView);
    }

    /** 裁成圆形 */
    private static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            new Canvas(result).drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            return "ImageLoader.CircleTransform";
        }
    }

    /** 圆角 */
    private static class RoundTransform extends BitmapTransformation {
        private final int radius;

        RoundTransform(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            return "ImageLoader.RoundTransform" + radius;
        }
    }
}
