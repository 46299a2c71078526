/*
 * A full-screen translucent dialog that opens a URL in a WebView with JavaScript and zoom enabled.
 * Clicks on the nav bar go to DownloadNavClickListener and page progress goes to
 * DownloadChromeClient, each given this dialog. When the page starts a download, DownloadHandler
 * queues it with DownloadManager into the public Downloads folder. It opens the URL in an outside
 * app instead when storage is not usable, no DownloadManager exists or queuing throws. The back
 * key clears the WebView's history, form data and cache and every cookie before dismissing.
 */
package cn.m4399.activation.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.m4399.activation.Activation;
import cn.m4399.activation.DownloadChromeClient;
import cn.m4399.activation.DownloadNavClickListener;

import java.io.File;

public class DownloadGBDialog extends Dialog {
    public String url;
    public WapNavView navView;
    public WebView webView;
    public ProgressBar progressBar;

    public DownloadGBDialog(Context context, String url) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.url = url;
    }

    /**
     * The WebView check lets this run before onCreate; the cookie calls act on the app-wide
     * CookieManager, so cookies of every WebView in the app are removed.
     */
    public final void clearWebData() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Activation.resources.getIdentifier("m4399single_activation_dialog_download_gb_full", "layout"));

        // getWindow can be null, in which case the custom window animation is skipped.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(
                    Activation.resources.getIdentifier("m4399single_activation_animation_full_dialog", "style"));
        }

        navView = (WapNavView) findViewById(Activation.resources.getIdentifier("m4399single_id_download_nav", "id"));
        progressBar = (ProgressBar) findViewById(
                Activation.resources.getIdentifier("m4399single_id_download_progress", "id"));
        webView = (WebView) findViewById(Activation.resources.getIdentifier("m4399single_id_download_webview", "id"));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new DownloadChromeClient(this));
        // Setting a plain WebViewClient makes links load inside this WebView instead of going to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(new DownloadHandler());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        // With an empty URL the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        navView.setOnClickListener(new DownloadNavClickListener(this));
    }

    @Override
    public void onBackPressed() {
        clearWebData();
        dismiss();
    }

    public class DownloadHandler implements DownloadListener {
        /**
         * Shows the URL through ACTION_VIEW, with the activity's transition animation turned off.
         */
        public final void openInBrowser(String url) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getContext().startActivity(i);
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // The folder is kept only when external storage is mounted and Downloads exists or
            // could be created; otherwise the URL goes to the outside viewer.
            File downloadDirPath = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File downloadDir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                boolean downloadDirExists = downloadDir.exists();
                if (!downloadDirExists) {
                    if (downloadDir.mkdirs()) {
                        downloadDirExists = true;
                    }
                }
                if (downloadDirExists) {
                    downloadDirPath = downloadDir;
                }
            }
            if (downloadDirPath == null) {
                openInBrowser(url);
                return;
            }

            DownloadManager downloadManager = (DownloadManager) getContext()
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            String downloadFileName = url.substring(url.lastIndexOf('/'));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFileName);
            request.setDescription(Activation.resources.getString("m4399single_activation_download_dest"));
            // setNotificationVisibility needs API 11, the level after GINGERBREAD_MR1.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            // Any failure while queuing falls back to opening the URL outside the app.
            try {
                if (downloadManager != null) {
                    downloadManager.enqueue(request);
                    Toast.makeText(getContext(),
                            Activation.resources.getIdentifier("m4399single_activation_download_start", "string"),
                            Toast.LENGTH_SHORT).show();
                } else {
                    openInBrowser(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                openInBrowser(url);
            }
        }
    }
}
