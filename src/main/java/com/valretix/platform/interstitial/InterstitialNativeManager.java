/*
 * Shows a native interstitial full screen in one of two ways and reports show, click, close and
 * failure to the listener. showAd fills the ad's HTML template into a WebView inside a
 * non-cancelable full-screen Dialog. The other method adds an overlay frame to the activity's
 * content, puts the given fragment in it, and layers a close label on top. In both cases onAdShow
 * is sent as soon as the view is up, and onAdClose only after the view is removed.
 */
package com.valretix.platform.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.TemplatePage;

/**
 * 原生插屏的展示：HTML 模板（showAd）或原生视图页面（showToutiao），全屏，带关闭按钮
 */
public class InterstitialNativeManager {
    private static final InterstitialNativeManager sInstance = new InterstitialNativeManager();

    public static InterstitialNativeManager getInstance() {
        return sInstance;
    }

    /**
     * Shows the ad in its HTML template over the activity.
     */
    public void showAd(Activity activity, final NativeCustomBean bean, final InterstitialAdEventListener listener) {
        WebView page = TemplatePage.create(activity, bean.htmlPath, bean.nativeAdBean, bean.score, bean.action,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick(bean.ourBlockId);
                    }
                });
        // TemplatePage returns null when index.html cannot be read, so the method fails here
        // before any dialog is built.
        if (page == null) {
            listener.onAdFailed(bean.ourBlockId, ValretixAdsError.INTERNAL_ERROR, "The template cannot be read.");
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A non-cancelable dialog ignores the back key, so the close label is the only way to
        // reach onAdClose.
        dialog.setCancelable(false);
        FrameLayout root = new FrameLayout(activity);
        root.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the page, so it is drawn above it in the top-end corner.
        root.addView(closeControl(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already gone when the listener runs.
                dialog.dismiss();
                listener.onAdClose(bean.ourBlockId);
            }
        }), closeParams());
        dialog.setContentView(root);
        dialog.show();
        listener.onAdShow(bean.ourBlockId, bean.nativeAdBean.platformName);
    }

    /**
     * Shows the ad's page full screen over the activity's content.
     */
    public void showToutiao(final Activity activity, final NativeCustomBean bean, final TemplateFragment fragment,
                            final InterstitialAdEventListener listener) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout overlay = new FrameLayout(activity);
        // The fragment transaction needs a container id, so the overlay is given a generated one.
        overlay.setId(View.generateViewId());
        // Clickable, so touches on the overlay are consumed instead of reaching the activity
        // content beneath it.
        overlay.setClickable(true);
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // commitNow creates the fragment's view at once, so it is already in the overlay when the
        // close label is added on top of it.
        activity.getFragmentManager().beginTransaction().add(overlay.getId(), fragment).commitNow();
        overlay.addView(closeControl(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is removed before the overlay, so its view leaves the container
                // before the container itself is detached.
                activity.getFragmentManager().beginTransaction().remove(fragment).commitNow();
                content.removeView(overlay);
                listener.onAdClose(bean.ourBlockId);
            }
        }), closeParams());
        listener.onAdShow(bean.ourBlockId, bean.nativeAdBean.platformName);
    }

    private static TextView closeControl(Activity activity, View.OnClickListener onClose) {
        TextView close = new TextView(activity);
        close.setText("close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.BLACK);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(onClose);
        return close;
    }

    private static FrameLayout.LayoutParams closeParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
    }
}
