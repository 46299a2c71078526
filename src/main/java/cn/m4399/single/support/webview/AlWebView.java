/*
 * A WebView with JavaScript enabled, downloads passed to DownloadHandler, and URLs rewritten by
 * HttpRequest.serverUrl before loading. load installs a client that checks each later navigation
 * against the given interceptors. The first interceptor whose keyword appears in the URL handles
 * it instead of the WebView loading it.
 */
package cn.m4399.single.support.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import cn.m4399.single.DownloadHandler;
import cn.m4399.single.HtmlFragment;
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
        setDownloadListener(new DownloadHandler());
    }

    public void open(String url) {
        // Uses the same rewriting as HTTP requests, so pages come from the configured server when
        // one is set.
        loadUrl(HttpRequest.serverUrl(url));
    }

    /**
     * 打开地址；之后加载的地址含有某个拦截器的关键字时，交给该拦截器而不加载
     */
    public void load(String url, HtmlFragment host, final UrlInterceptor... interceptors) {
        // Replaces any client set earlier, including the one installed by the constructor.
        setWebClient(new AlWebViewClient(getContext(), this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Interceptors are tried in order; with none given, every navigation loads
                // normally.
                for (UrlInterceptor interceptor : interceptors) {
                    // Substring match: a keyword matches anywhere in the URL, including the query.
                    if (url.contains(interceptor.urlKeyword())) {
                        interceptor.onIntercept(view, url);
                        return true;
                    }
                }
                return false;
            }
        });
        // The initial URL is loaded directly; the interceptors see only navigations after it.
        open(url);
    }

    public void setWebClient(AlWebViewClient client) {
        setWebViewClient(client);
    }
}
