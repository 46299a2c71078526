/*
 * Forwards resume, pause and destroy events of one registered Activity to the platforms added
 * through addPlatform. registerSplashActivity records the activity weakly, and on its first call
 * it registers this singleton with the Application. ClientProperties.sApplicationContext must
 * therefore already hold the Application object. Events for any other activity are ignored. When
 * the registered activity is destroyed, each platform gets onDestroy and the list is cleared.
 */
package com.valretix.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valretix.core.ClientProperties;
import com.valretix.platform.core.IUILifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 把开屏 Activity 的 onResume / onPause / onDestroy 转给正在使用的开屏平台
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleManager sInstance = new LifecycleManager();

    /**
     * Weak, so a finished activity is not kept alive; it starts empty, so no activity matches
     * until registerSplashActivity runs.
     */
    private WeakReference<Activity> mSplashActivity = new WeakReference<>(null);
    private final List<IUILifecycle> mPlatforms = new ArrayList<>();
    private boolean registered;

    public static LifecycleManager get() {
        return sInstance;
    }

    public synchronized void registerSplashActivity(Activity activity) {
        mSplashActivity = new WeakReference<>(activity);
        if (!registered) {
            registered = true;
            ((Application) ClientProperties.sApplicationContext).registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized void addPlatform(IUILifecycle platform) {
        mPlatforms.add(platform);
    }

    private synchronized List<IUILifecycle> platformsOf(Activity activity) {
        // Copies the list under the lock, so platform callbacks run outside it and a callback that
        // calls addPlatform cannot disturb the loop.
        return activity == mSplashActivity.get() ? new ArrayList<>(mPlatforms) : new ArrayList<IUILifecycle>();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (IUILifecycle platform : platformsOf(activity)) {
            platform.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (IUILifecycle platform : platformsOf(activity)) {
            platform.onPause();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (IUILifecycle platform : platformsOf(activity)) {
            platform.onDestroy();
        }
        // Clears only after notifying, so platforms added for this splash screen do not receive
        // events from a later one.
        synchronized (this) {
            if (activity == mSplashActivity.get()) {
                mPlatforms.clear();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
