/*
 * Shows a native ad inside an HTML template page as a splash that fills the container, with a
 * countdown and a skip label. showSplash builds the page, lays the skip label over its top-end
 * corner, swaps the result into the caller's container and starts tick. tick reposts itself on a
 * main-thread handler once a second until the count reaches zero or mFinished is set. Because
 * skip, countdown and onDestroy all share mFinished, the listener gets at most one of onAdSkip or
 * onAdsDismissed. onDestroy cancels pending ticks and detaches the view.
 */
package com.valretix.platform.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.TemplatePage;

/**
 * 模板开屏：把原生广告放进下载的 HTML 模板里展示，按配置的时长倒计时，可跳过
 */
public class SplashNativeView {
    private static final int DEFAULT_SECONDS = 5;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FrameLayout mRoot;
    private boolean mFinished;

    public void showSplash(Activity activity, ViewGroup container, final NativeAdBean bean, String templateDir,
                           String time, String score, String action, final SplashAdListener listener) {
        WebView page = TemplatePage.create(activity, templateDir, bean, score, action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdsClick(bean.ourBlockId);
            }
        });
        // A null page means the template could not be built, so the listener gets failure 10010
        // and the container is left untouched.
        if (page == null) {
            listener.onAdsFailure(bean.ourBlockId, 10010, "The splash template cannot be read.");
            return;
        }
        int seconds;
        // Any parse problem falls back to 5 seconds, including the NullPointerException from a
        // null time. For example, " 3 " gives 3 and "abc" gives 5.
        try {
            seconds = Integer.parseInt(time.trim());
        } catch (Exception e) {
            seconds = DEFAULT_SECONDS;
        }
        mRoot = new FrameLayout(activity);
        mRoot.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView skip = new TextView(activity);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.BLACK);
        skip.setPadding(16, 8, 16, 8);
        // Uptime at display; onAdSkip receives the elapsed milliseconds, so a tap 2300 ms after
        // showing reports 2300.
        final long shownAt = SystemClock.uptimeMillis();
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mFinished) {
                    mFinished = true;
                    listener.onAdSkip(SystemClock.uptimeMillis() - shownAt);
                }
            }
        });
        mRoot.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The container is emptied first so the splash is its only child.
        container.removeAllViews();
        container.addView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdsPresent(bean.ourBlockId);
        tick(skip, seconds, bean, listener);
    }

    private void tick(final TextView skip, final int secondsLeft, final NativeAdBean bean,
                      final SplashAdListener listener) {
        if (mFinished) {
            return;
        }
        // A configured time of zero or less dismisses on the first tick, without any onTick call.
        if (secondsLeft <= 0) {
            mFinished = true;
            listener.onAdsDismissed(bean.ourBlockId, 0);
            return;
        }
        skip.setText("skip " + secondsLeft);
        // Remaining time in milliseconds; 3 seconds left reports 3000.
        listener.onTick(secondsLeft * 1000L);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(skip, secondsLeft - 1, bean, listener);
            }
        }, 1000);
    }

    public void onDestroy() {
        mFinished = true;
        // Passing null drops every pending tick this handler has posted.
        mHandler.removeCallbacksAndMessages(null);
        if (mRoot != null && mRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
    }
}
