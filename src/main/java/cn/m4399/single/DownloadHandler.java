/*
 * Downloads a URL through the system DownloadManager into the public Downloads folder. When
 * storage or the manager is unavailable, or enqueueing fails, it opens the URL with an ACTION_VIEW
 * intent instead. As a WebView DownloadListener it sends every web download down the non-APK path.
 * The result is the DownloadManager id, or -1 whenever the intent route is taken.
 */
package cn.m4399.single;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;

import java.io.File;

import cn.m4399.single.support.AppContext;
import cn.m4399.single.support.Logger;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.Toasts;

public class DownloadHandler implements DownloadListener {

  private long downloadWithManager(String url, boolean isApk) {
    Context context = getContext();
    DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
    // The name keeps the leading slash of the last path segment. For APKs, that segment is hashed
    // with Md5Util.md5, given an .apk suffix, and the request gets a downloading title.
    String fileName = url.substring(url.lastIndexOf('/'));
    if (isApk) {
      fileName = Md5Util.md5(fileName) + ".apk";
      request.setTitle(Res.string("m4399single_box_msg_downloading_app"));
    }
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
    request.setDescription(Res.string("m4399single_box_toast_download_dir"));
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

    // Start downloading
    long id = -1;
    try {
      if (dm != null) {
        id = dm.enqueue(request);
        if (isApk) Toasts.show(Res.string("m4399single_box_msg_downloading_app"));
        else Toasts.show(Res.string("m4399single_box_notification_msg_downloading"));
      } else {
        id = openInBrowser(url);
      }
    } catch (Exception e) {
      e.printStackTrace();

      Logger.warn("Downloading by DownloadManager failed, use system intent instead");
      id = openInBrowser(url);
    }

    return id;
  }

  public long download(String url, boolean isApk) {
    // A Downloads folder that can't be found or created skips DownloadManager entirely.
    return getDownloadDir() == null ? openInBrowser(url) : downloadWithManager(url, isApk);
  }

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                              long contentLength) {
    download(url, false);
  }

  private File getDownloadDir() {
    String sdcard = Environment.getExternalStorageState();
    if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
      File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
      return dir.exists() || dir.mkdirs() ? dir : null;
    }

    return null;
  }

  private long openInBrowser(String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    getContext().startActivity(intent);
    return -1;
  }

  private Context getContext() {
    return AppContext.get();
  }
}
