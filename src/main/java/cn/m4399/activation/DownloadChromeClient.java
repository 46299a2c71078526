package cn.m4399.activation;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.m4399.activation.view.DownloadGBDialog;

/**
 * Shows the page's loading progress in the dialog's bar, which hides once the page is loaded.
 */
public class DownloadChromeClient extends WebChromeClient {

    public final DownloadGBDialog dialog;

    public DownloadChromeClient(DownloadGBDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        dialog.progressBar.setProgress(newProgress);
        dialog.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
