/*
 * Fetches the MediaProjectionManager system service lazily and keeps it in a static field for
 * every later call.
 */
package com.norvario.education.utils;

import android.content.Context;
import android.media.projection.MediaProjectionManager;

public class MediaProjectionInstance {
    private static MediaProjectionManager mediaProjectionManager;

    public static MediaProjectionManager getInstance(Context context) {
        if (mediaProjectionManager != null) {
            return mediaProjectionManager;
        }
        // A null context returns null only while nothing is cached; once the cache is filled, it
        // is returned whatever the argument.
        if (context == null) {
            return null;
        }
        mediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        return mediaProjectionManager;
    }
}
