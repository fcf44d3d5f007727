package cn.renrador.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 Uri 指向的内容复制到本地文件
 */
public class UriDecoder {
    private final Context mContext;

    private UriDecoder(Context context) {
        mContext = context.getApplicationContext();
    }

    public static UriDecoder instance(Context context) {
        return new UriDecoder(context);
    }

    public File decodeToFile(Uri uri, String dir, String name) {
        File file = new File(dir, name);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (InputStream in = mContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }
}
