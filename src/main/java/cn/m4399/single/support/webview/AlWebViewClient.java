/*
 * Base web client that keeps the context and the AlWebView it serves, so subclasses such as the
 * one built in AlWebView.load can reach them.
 */
package cn.m4399.single.support.webview;

import android.content.Context;
import android.webkit.WebViewClient;

public class AlWebViewClient extends WebViewClient {
    protected final Context context;
    protected final AlWebView webView;

    public AlWebViewClient(Context context, AlWebView webView) {
        this.context = context;
        this.webView = webView;
    }
}
