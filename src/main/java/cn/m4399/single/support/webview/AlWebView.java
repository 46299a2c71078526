package cn.m4399.single.support.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import cn.m4399.single.support.network.HttpRequest;

/**
 * SDK 网页视图：地址与 HttpRequest 一样按设置改写
 */
public class AlWebView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public AlWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebClient(new AlWebViewClient(context, this));
    }

    public void open(String url) {
        loadUrl(HttpRequest.serverUrl(url));
    }

    public void setWebClient(AlWebViewClient client) {
        setWebViewClient(client);
    }
}
