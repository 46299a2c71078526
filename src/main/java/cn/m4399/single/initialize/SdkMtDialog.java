package cn.m4399.single.initialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.component.dialog.ActionDialog;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.webview.AlWebView;
import cn.m4399.single.support.webview.AlWebViewClient;

/**
 * SDK：公告窗口
 */
public class SdkMtDialog extends ActionDialog {
    private final String host;
    private final boolean showClose;

    SdkMtDialog(@NonNull Activity activity, AbsDialog.Builder builder, String host) {
        super(activity, builder);
        this.host = host;
        // Copied from the builder so buildContent can decide whether to reveal the close area.
        this.showClose = builder.closeable;
    }

    // 渲染对话框内容
    @Override
    protected void buildContent() {
        // The close area stays hidden unless closeable, so a non-closeable notice offers no
        // dismiss control here.
        if (showClose) {
            View layout = findViewById(Res.id("m4399single_initialize_mt_rl_close"));
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        AlWebView content = new AlWebView(getContext());
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // host is a bare host name; the https scheme is always prefixed.
        content.open("https://" + host);
        content.setWebClient(new AlWebViewClient(getContext(), content) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 把第一个 section 的背景设为白色
                view.loadUrl("javascript:(function () {"
                        + " let e = document.getElementsByClassName('section');"
                        + " if(e != null) e[0].style.background = '#fff';"
                        + "})()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the web view on the notice page while the link opens in
                // whichever app handles the URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                SdkMtDialog.this.getContext().startActivity(intent);
                return true;
            }
        });
        ((ViewGroup) findViewById(Res.id("m4399single_initialize_mt_ll_container"))).addView(content);
    }
}
