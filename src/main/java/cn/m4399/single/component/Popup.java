/*
 * Adds a text banner to the top of the activity's content view as soon as it is constructed,
 * before show is called. show only schedules close after the given delay, on the banner's own
 * handler. close detaches the banner if it is still attached, so the delayed run after a manual
 * close does nothing.
 */
package cn.m4399.single.component;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 显示在页面顶部的横幅提示
 */
public class Popup {
    private final TextView banner;

    public Popup(Activity activity, CharSequence text) {
        banner = new TextView(activity);
        banner.setText(text);
        banner.setTextColor(0xFFFFFFFF);
        banner.setBackgroundColor(0xCC333333);
        // These padding values are raw pixels, not dp.
        banner.setPadding(24, 16, 24, 16);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public Popup show(int durationMillis) {
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, durationMillis);
        return this;
    }

    public void close() {
        // Because of this parent check, closing twice, or the timer firing after a manual close,
        // does nothing.
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }
}
