package cn.renrador.utils.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import cn.renrador.utils.FileUtils;

/**
 * 把视图画成图片并保存到存储卡根目录，完成后回调文件路径（失败时为 null）
 */
public class ViewToImageUtil {

    public interface OnImageSavedCallback {
        void onFinishCallback(String path);
    }

    public static void generateImage(ViewGroup view, int width, int height, OnImageSavedCallback callback) {
        String path = null;
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            view.draw(new Canvas(bitmap));
            String tempPath = FileUtils.getExternalSdCardPath() + "/" + FileUtils.getDateFormatName() + ".jpg";
            if (FileUtils.saveBitmap(bitmap, tempPath)) {
                path = tempPath;
            }
            bitmap.recycle();
        }
        if (callback != null) {
            callback.onFinishCallback(path);
        }
    }
}
