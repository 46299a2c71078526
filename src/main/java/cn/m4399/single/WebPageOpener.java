/*
 * Shows a web page in a closeable action dialog. The dialog's content step creates an AlWebView
 * with the activity, adds it to the message stub container and loads the url.
 */
package cn.m4399.single;

import android.app.Activity;
import android.view.ViewGroup;

import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.component.dialog.ActionDialog;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.webview.AlWebView;

/**
 * 在对话框中打开网页
 */
public class WebPageOpener {
    public static void open(final Activity activity, final String url, String title) {
        new ActionDialog(activity, new AbsDialog.Builder().title(title).closeable(true)) {
            @Override
            protected void buildContent() {
                AlWebView webView = new AlWebView(activity);
                ((ViewGroup) findViewById(Res.id("m4399single_component_stub_msg_view"))).addView(webView);
                webView.open(url);
            }
        }.show();
    }
}
