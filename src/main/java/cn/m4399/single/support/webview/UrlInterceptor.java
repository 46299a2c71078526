/*
 * AlWebView.load calls onIntercept with the view and the full URL whenever that URL contains
 * urlKeyword.
 */
package cn.m4399.single.support.webview;

import android.support.annotation.NonNull;
import android.webkit.WebView;

/**
 * 加载的地址含有关键字时拦截它
 */
public interface UrlInterceptor {
    void onIntercept(WebView view, String data);

    @NonNull
    String urlKeyword();
}
