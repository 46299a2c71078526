package com.valretix.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valretix.ValretixAdsConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道等标识的读取，以及模板文件名和解压
 */
public class IdsUtil {

    /**
     * 渠道号，取自 manifest 的 meta-data UMENG_CHANNEL，没有时为空串
     */
    public static String getChannel(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            String channel = meta == null ? null : meta.getString("UMENG_CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return the file name in the url without its extension: ".../splash.zip?v=2" gives "splash"
     */
    public static String getFileNameByUrl(String url) {
        String name = getFileAllNameByUrl(url);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * @return the file name in the url: ".../splash.zip?v=2" gives "splash.zip"
     */
    public static String getFileAllNameByUrl(String url) {
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Unpacks a zip file into a folder.
     *
     * @return false when the zip cannot be read or written out
     */
    public static boolean uncompressZip(String zipPath, String dirPath) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                File file = new File(dirPath, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            LogUtil.w("uncompress " + zipPath + " failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Unpacks the template downloaded from the url into its folder under the template root.
     */
    public static void gunzip(String url) {
        uncompressZip(ValretixAdsConfig.AD_HTML_ROOT_PATH + getFileAllNameByUrl(url),
                ValretixAdsConfig.AD_HTML_ROOT_PATH + getFileNameByUrl(url));
    }
}
