/*
 * Reads text files under the external storage root by relative path.
 */
package cn.m4399.single;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储中的配置文件
 */
class ExternalPathBuilder {
    static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return 外部存储中该相对路径的文件的内容，读不到时为空串
     */
    static String build(String relativePath) {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        // Both the mount state and a regular file are required; a directory or missing file
        // returns "" without trying to read.
        if (!isAvailable() || !file.isFile()) {
            return "";
        }
        try {
            return PathUtils.read(file);
        } catch (Exception e) {
            // Any read failure also gives "", so callers cannot tell it apart from an empty file.
            return "";
        }
    }
}
