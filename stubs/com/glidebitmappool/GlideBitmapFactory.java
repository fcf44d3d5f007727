package com.glidebitmappool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for GlideBitmapPool's decoder: decodes a file sampled down to about the requested size
 * (without the library's bitmap reuse pool).
 */
public class GlideBitmapFactory {

    public static Bitmap decodeFile(String pathName, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(pathName, options);
    }
}
