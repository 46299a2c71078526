package cn.m4399.activation;

import android.view.View;

import cn.m4399.activation.view.DownloadGBDialog;

/**
 * The nav bar's back button: closes the page as the back key does.
 */
public class DownloadNavClickListener implements View.OnClickListener {

    public final DownloadGBDialog dialog;

    public DownloadNavClickListener(DownloadGBDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onBackPressed();
    }
}
