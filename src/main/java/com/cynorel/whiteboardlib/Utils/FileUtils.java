package com.cynorel.whiteboardlib.Utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 白板图片保存在存储卡的 WhiteBoard 目录
 */
public class FileUtils {

    private static File getWhiteBoardDir() {
        return new File(Environment.getExternalStorageDirectory(), "WhiteBoard");
    }

    /**
     * 保存为 JPEG，以当前时间命名；失败时返回 null
     */
    public static File saveBitmap(Bitmap bitmap) {
        File dir = getWhiteBoardDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, TimeUtils.getNowTimeString() + "_" + System.nanoTime() % 1000 + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 已保存的白板图片路径，按名称排序
     */
    public static List<String> getImagePathFromSD() {
        List<String> paths = new ArrayList<>();
        File[] files = getWhiteBoardDir().listFiles();
        if (files != null) {
            Arrays.sort(files, new FileComparator());
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".png"))) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }
}
