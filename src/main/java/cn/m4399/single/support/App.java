/*
 * Tracks whether any activity is in the foreground, and which activity came most recently to the
 * front, by receiving activity lifecycle callbacks after register attaches the single instance to
 * an Application. Started activities sit in a synchronized set with weak keys. onActivityStarted
 * adds to it and onActivityStopped removes from it, and getState reports ACTIVE while the set is
 * non-empty. The top activity is a weak reference. It is replaced on create and on resume, and
 * cleared on destroy only when it still points at the destroyed activity.
 */
package cn.m4399.single.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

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
    /** The started activities: one started before registering is not seen, nor counted when it stops. */
    private static final Set<Activity> started =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>()));
    /**
     * Weak, so a destroyed activity can still be collected; topActivity may therefore return null.
     */
    private static WeakReference<Activity> top = new WeakReference<>(null);

    static void register(Application application) {
        // Registering again on the same Application is skipped, so callbacks are not added twice;
        // a different Application clears the started set first.
        if (registeredOn != application) {
            registeredOn = application;
            started.clear();
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    public static APP_STATE getState() {
        return !started.isEmpty() ? APP_STATE.ACTIVE : APP_STATE.INACTIVE;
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
        started.add(activity);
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
        started.remove(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A newer activity may already be on top. For example, B is created after A and A is
        // destroyed later: top stays B and is only cleared if it is still A.
        if (top.get() == activity) {
            top = new WeakReference<>(null);
        }
    }
}
