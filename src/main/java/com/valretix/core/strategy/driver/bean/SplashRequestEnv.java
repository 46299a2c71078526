/*
 * Holds the activity, skip view and ad container for one splash request in weak references, so
 * keeping a request environment does not keep the screen's objects alive.
 */
package com.valretix.core.strategy.driver.bean;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.common.utils.ActivityUtils;

import java.lang.ref.WeakReference;

/**
 * 开屏广告的请求环境
 *
 */

public class SplashRequestEnv {

    private WeakReference<Activity> activity;
    private WeakReference<View> skipView;
    private WeakReference<ViewGroup> container;

    public Activity getActivity() {
        // The setter must have been called first; once the activity is collected, this returns
        // null.
        return activity.get();
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public View getSkipView() {
        return skipView.get();
    }

    public void setSkipView(View skipView) {
        this.skipView = new WeakReference<>(skipView);
    }

    public ViewGroup getContainer() {
        return container.get();
    }

    public void setContainer(ViewGroup container) {
        this.container = new WeakReference<>(container);
    }

    public boolean isActivityActive() {
        // Returns false when no activity was ever set; otherwise the referenced activity, possibly
        // null, is passed to ActivityUtils.
        if (activity == null) {
            return false;
        }

        return ActivityUtils.isActivityActive(activity.get());
    }
}
