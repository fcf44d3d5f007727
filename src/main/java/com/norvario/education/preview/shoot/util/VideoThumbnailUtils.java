/*
 * Builds a fixed-size preview image from the video file at the given path.
 */
package com.norvario.education.preview.shoot.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public class VideoThumbnailUtils {

    public static Bitmap getVideoThumbnail(String filePath) {
        //其中第二个参数为缩略图类型，我们使用的是MINI_KIND
        Bitmap mBitmap = ThumbnailUtils.createVideoThumbnail(filePath, 1);
        // Scales and centre-crops the frame to 600 by 800 pixels; OPTIONS_RECYCLE_INPUT recycles
        // the intermediate bitmap, so mBitmap must not be used afterwards.
        return ThumbnailUtils.extractThumbnail(mBitmap, 600, 800, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
