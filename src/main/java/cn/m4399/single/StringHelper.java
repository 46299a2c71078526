package cn.m4399.single;

import java.util.regex.Pattern;

public class StringHelper {
    static {
        Pattern.compile("([\t\r\n])+");
    }

    /**
     * Computes the same value as String.hashCode. For "ab" it goes 0*31+97=97, then 97*31+98=3105.
     * int overflow wraps around, and an empty string gives 0.
     */
    public static int javaHash(String key) {
        int hash = 0;
        int length = key.length();
        if (length > 0) {
            char[] chars = key.toCharArray();
            for (char ch : chars) {
                hash = hash * 31 + (int) ch;
            }
        }
        return hash;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() <= 0;
    }
}
