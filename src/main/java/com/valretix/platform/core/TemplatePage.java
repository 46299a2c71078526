package com.valretix.platform.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.valretix.adutil.parser.NativeAdBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A downloaded HTML template (index.html in its folder) filled with a native ad's content: the
 * {{title}}, {{desc}}, {{icon}}, {{image}}, {{appName}}, {{appDesc}}, {{score}}, {{action}} and
 * {{color}} marks are replaced by the ad's values. A tap on the page is a click on the ad.
 */
public class TemplatePage {

    /**
     * @return the page, or null when the template cannot be read
     */
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public static WebView create(Context context, String templateDir, NativeAdBean bean, String score,
                                 String action, final View.OnClickListener onClick) {
        String html;
        try {
            html = new String(Files.readAllBytes(new File(templateDir, "index.html").toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
        html = html.replace("{{title}}", text(bean.title))
                .replace("{{desc}}", text(bean.desc))
                .replace("{{icon}}", "file://" + bean.iconUrl)
                .replace("{{image}}", "file://" + bean.imageUrl)
                .replace("{{appName}}", text(bean.appName))
                .replace("{{appDesc}}", text(bean.appDesc))
                .replace("{{score}}", text(score))
                .replace("{{action}}", text(action))
                .replace("{{color}}", String.format("#%06X", Color.rgb(bean.red, bean.green, bean.blue) & 0xFFFFFF));
        WebView page = new WebView(context);
        page.getSettings().setJavaScriptEnabled(true);
        page.loadDataWithBaseURL("file://" + templateDir + "/", html, "text/html", "UTF-8", null);
        page.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onClick.onClick(v);
                }
                return false;
            }
        });
        return page;
    }

    private static String text(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }
}
