package cn.m4399.single.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 跟踪应用的前后台状态和最上层的 Activity
 */
public class App implements Application.ActivityLifecycleCallbacks {
    public enum APP_STATE {
        ACTIVE,
        INACTIVE
    }

    private static final App INSTANCE = new App();
    private static Application registeredOn;
    private static int started;
    private static WeakReference<Activity> top = new WeakReference<>(null);

    static void register(Application application) {
        if (registeredOn != application) {
            registeredOn = application;
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    public static APP_STATE getState() {
        return started > 0 ? APP_STATE.ACTIVE : APP_STATE.INACTIVE;
    }

    public static Activity topActivity() {
        return top.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (top.get() == activity) {
            top = new WeakReference<>(null);
        }
    }
}
