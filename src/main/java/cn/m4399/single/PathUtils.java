package cn.m4399.single;

import java.io.File;

class PathUtils {
    static String join(String dir, String name) {
        return new File(dir, name).getPath();
    }
}
