/*
 * Stand-in for the Uniplay ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve an app (the SDK has no placement ids: each ad type is served per app id) and
 * show placeholders.
 */
package com.uniplay.adsdk;

import android.content.Context;
import android.util.Log;

import com.uniplay.adsdk.info.NativeAdInfo;

import stubnet.AdNetwork;

/**
 * Native ads by index: the app displays them and reports displays and clicks by index.
 */
public class AdNative {
    private static final AdNative sInstance = new AdNative();
    private Context mContext;
    private String mAppId;
    private int mIndex;

    public static AdNative getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    public void loadAdNativeData(final AdNativeListener listener) {
        AdNetwork.post(() -> {
            if (!AdNetwork.serves("Uniplay", mAppId, "native")) {
                listener.onAdFailed("no native ad for app " + mAppId);
                return;
            }
            int index = ++mIndex;
            listener.onAdRecieved(mAppId + "-" + index, new NativeAdInfo(
                    AdNetwork.creative(mContext, "up_" + index + "_icon", 0xFF0097A7, 64, 64),
                    AdNetwork.creative(mContext, "up_" + index + "_image", 0xFF00695C, 320, 180), index));
        });
    }

    public void onDisplay(int index) {
        Log.i("Uniplay", "display of native ad " + index);
    }

    public void setOnClickListener(int index) {
        Log.i("Uniplay", "click on native ad " + index);
    }

    public void setOnClickListener(int index, float downX, float downY, float upX, float upY) {
        Log.i("Uniplay", "click on native ad " + index + " at " + upX + "," + upY);
    }
}
