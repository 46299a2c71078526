/*
 * Caches a native ad's icon and large image under the app cache directory, on a new thread for
 * each call. It rewrites the bean's iconUrl and imageUrl to local paths in place, then reports
 * success or failure on the main thread. Files are named by the hex of the URL's hashCode and
 * reused when present.
 */
package com.valretix.adx.download;

import android.content.Context;
import android.text.TextUtils;

import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.listener.NativeDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载原生广告的图标和大图到本地缓存，成功后素材里的地址换成本地文件路径
 */
public class NativeDownloadManager {
    private static final String TAG = "ValretixAds_NativeDownload";
    private static final NativeDownloadManager sInstance = new NativeDownloadManager();

    public static NativeDownloadManager getInstance() {
        return sInstance;
    }

    public void download(Context context, final String ourBlockId, final NativeAdBean bean,
                        final NativeDownloadListener listener) {
        // Files live in cacheDir/valretix_native, which Android may clear; cleared files are
        // fetched again on the next call.
        final File dir = new File(context.getCacheDir(), "valretix_native");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    // Mutates the caller's bean from the background thread; if the image fails
                    // after the icon succeeded, iconUrl already holds a local path when
                    // onDownloadFailed receives the bean.
                    bean.iconUrl = fetch(bean.iconUrl, dir);
                    bean.imageUrl = fetch(bean.imageUrl, dir);
                    ok = true;
                } catch (IOException e) {
                    LogUtil.w(TAG, ourBlockId + ": download failed, " + e.getMessage());
                    ok = false;
                }
                // Copied into a final local so the main-thread Runnable can read it.
                final boolean succeeded = ok;
                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            listener.onDownloadSucceeded(bean);
                        } else {
                            listener.onDownloadFailed(bean);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * @return the local path of the url's content, or the url as given when it is empty
     */
    private static String fetch(String url, File dir) throws IOException {
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL passes through unchanged and does not count as a failure.
            return url;
        }
        dir.mkdirs();
        // The name is the hex of hashCode, e.g. 255 gives ff, and a negative hash such as -1 gives
        // ffffffff.
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        // An existing file is reused without downloading, so a second call for the same URL needs
        // no network.
        if (!file.exists()) {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return file.getAbsolutePath();
    }
}
