package cn.m4399.single;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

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
        if (!isAvailable() || !file.isFile()) {
            return "";
        }
        try {
            byte[] bytes = new byte[(int) file.length()];
            InputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < bytes.length) {
                    read += in.read(bytes, read, bytes.length - read);
                }
            } finally {
                in.close();
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
