package com.norvario.education.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 文件工具。
 */
public class FileUtils {

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    public static boolean isFile(String filePath) {
        return filePath != null && new File(filePath).isFile();
    }

    /**
     * 删除文件（目录连同其内容），不存在也算成功。
     */
    public static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        return delete(new File(filePath));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * 按顺序把 files 的内容合并成第一个文件所在目录下的 fileName（日志合并），
     * 合并后删除除结果文件以外的源文件。
     */
    public static File mergeFiles1(List<File> files, String fileName) {
        if (files == null || files.isEmpty()) {
            return null;
        }
        File target = new File(files.get(0).getParentFile(), fileName);
        ByteArrayOutputStream merged = new ByteArrayOutputStream();
        try {
            for (File file : files) {
                if (file.isFile()) {
                    try (InputStream in = new FileInputStream(file)) {
                        copy(in, merged);
                    }
                }
            }
            try (OutputStream out = new FileOutputStream(target)) {
                merged.writeTo(out);
            }
        } catch (IOException e) {
            LogUtils.e("合并文件失败：" + e.getMessage());
            return null;
        }
        for (File file : files) {
            if (!file.getAbsoluteFile().equals(target.getAbsoluteFile())) {
                file.delete();
            }
        }
        return target;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
