/*
 * join builds a child path under a directory. read loads a whole file into memory and decodes it
 * as UTF-8 text.
 */
package cn.m4399.single;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class PathUtils {
    static String join(String dir, String name) {
        return new File(dir, name).getPath();
    }

    static String read(File file) throws IOException {
        // The buffer is sized from file.length() up front, and the loop keeps reading because a
        // single read may return fewer bytes than requested.
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
        } finally {
            // Closing in finally releases the stream even when a read throws.
            in.close();
        }
        return new String(bytes, "UTF-8");
    }
}
