/*
 * Stand-in for the XinYi ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.xy.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.Map;

import stubnet.AdNetwork;

/**
 * An interstitial (type 0) or splash (type 1) ad that shows itself over the activity on screen,
 * once the SDK is set up. A splash closes after 5 seconds; either can be closed.
 */
public class Controller {
    private static final long SPLASH_MILLIS = 5000;
    private static Context sContext;
    private final String mBlockId;
    private final int mType;
    private Listener mListener;
    private boolean mLoaded;
    private boolean mClosed;

    public Controller(String blockId, int type) {
        mBlockId = blockId;
        mType = type;
    }

    /**
     * Sets the SDK up for the app.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The activity on screen, from the app's activity records, as the SDK finds where to show.
     */
    private static Activity resumedActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field records = threadClass.getDeclaredField("mActivities");
            records.setAccessible(true);
            for (Object record : ((Map<?, ?>) records.get(thread)).values()) {
                Field paused = record.getClass().getDeclaredField("paused");
                Field activity = record.getClass().getDeclaredField("activity");
                paused.setAccessible(true);
                activity.setAccessible(true);
                if (!paused.getBoolean(record) && activity.get(record) != null) {
                    return (Activity) activity.get(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void load() {
        AdNetwork.post(() -> {
            mLoaded = AdNetwork.serves("XinYi", null, mBlockId);
            if (mLoaded) {
                mListener.onLoaded();
            } else {
                mListener.onFailedToLoad(new Exception("no ad for block " + mBlockId));
            }
        });
    }

    public void show() {
        final Activity activity = sContext == null ? null : resumedActivity();
        if (!mLoaded || activity == null) {
            AdNetwork.post(() -> mListener.onImpressionReceivedError(1, "the ad is not loaded or no activity is on screen"));
            return;
        }
        mLoaded = false;
        final Dialog[] dialog = new Dialog[1];
        Runnable close = () -> {
            if (!mClosed) {
                mClosed = true;
                dialog[0].dismiss();
                mListener.onClosed();
            }
        };
        FrameLayout ad = AdNetwork.placeholder(activity, mType == 1 ? "XinYi splash ad" : "XinYi interstitial ad",
                0xFF455A64, v -> {
                    mListener.onClicked();
                    mListener.onLeftApplication();
                }, v -> close.run());
        dialog[0] = AdNetwork.showFullScreen(activity, ad);
        AdNetwork.post(() -> {
            mListener.onOpened();
            mListener.onRendered();
            mListener.onImpressionFinished();
        });
        if (mType == 1) {
            AdNetwork.postDelayed(close, SPLASH_MILLIS);
        }
    }
}
