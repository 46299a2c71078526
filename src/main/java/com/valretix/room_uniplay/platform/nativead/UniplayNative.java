/*
 * Adapts a native-ad channel to the platform's BaseNativePlatform contract. preload hands the
 * block to the shared UniplayNativeRealize singleton, which loads the ad asynchronously. The
 * singleton reports back through an inner listener that updates a status code, sends report events
 * and forwards to the caller's listener. show and the two click methods take the NativeAdBeanPro
 * built from the cached load and pass its clickUrl, which holds the ad's numeric index as text,
 * back to the singleton. preload has to run first, or the caller's listener and block id stay
 * unset.
 */
package com.valretix.room_uniplay.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bean.MotionEventWrapper;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.nativead.BaseNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_uniplay.platform.thirdparty.UniplayAdHolder;

import java.util.Map;

@IChannel(key = UniplayNative.NAME, type = "Native")
public class UniplayNative extends BaseNativePlatform {
    public static final String NAME = "Uniplay";
    public static final String VERSION = "6.1.9";
    private static final String TAG = "ValretixAds_" + UniplayNative.class.getSimpleName();

    /**
     * One status for the whole instance: 0 before preload, 1 once preload starts, 2 after a cached
     * ad is ready, 3 after show and 4 after a failed load; getStatusCode returns it whatever
     * blockId is passed.
     */
    private int mStatusCode = 0;
    /**
     * Holds the last non-empty block id given to preload; reportEvent and both click methods use
     * it, so a later preload with an empty id keeps the previous one.
     */
    private String mOurBlockId = "";
    private static final String CLICK_TAG = "tag-Tag-tAg";

    /**
     * Listener from the latest preload; the inner listener reads this field when a callback
     * arrives, so a newer preload also receives callbacks for loads started earlier.
     */
    private InterstitialAdEventListener mInterstitialAdEventListener;

    @Override
    public String getPlatformName() {
        return NAME;
    }

    @Override
    public int getStatusCode(String blockId) {
        return mStatusCode;
    }

    @Override
    public void preload(Activity activity, String appKey, String appId,
                        String appSecret, String blockId,
                        InterstitialAdEventListener listener) {
        mInterstitialAdEventListener = listener;
        if (!TextUtils.isEmpty(blockId)) {
            mOurBlockId = blockId;
        }

        LogUtil.i(TAG, "Uniplay_Native preload: appId=" + appKey + ", ourBlockId=" + blockId);
        // Event "03" is sent before the status moves to 1 and before the load is queued.
        reportEvent("03");
        mStatusCode = 1;
        // The singleton queues the block id and loads it later on the main thread; its show, click
        // and close callbacks are left empty here because show and click below raise those events
        // themselves.
        UniplayNativeRealize.getInstance().init(activity, appKey, mOurBlockId,
                new InterstitialAdEventListener() {
                    @Override
                    public void onAdShow(String ourBlockId, String platform) {

                    }

                    @Override
                    public void onAdFailed(String ourBlockId, ValretixAdsError adsError, String message) {
                        LogUtil.d(TAG, "onAdFailed:" + ourBlockId);
                        // Status 4 is set before forwarding, so getStatusCode already reflects the
                        // failure inside the caller's onAdFailed.
                        mStatusCode = 4;
                        if (mInterstitialAdEventListener != null) {
                            mInterstitialAdEventListener.onAdFailed(ourBlockId, adsError, message);
                        }
                    }

                    @Override
                    public void onAdClick(String ourBlockId) {

                    }

                    @Override
                    public void onAdClose(String ourBlockId) {

                    }

                    @Override
                    public void onCacheReady(String ourBlockId) {
                        LogUtil.d(TAG, "onCacheReady:" + ourBlockId);
                        // Status 2 and event "04" come before the caller's onCacheReady, so a
                        // caller that shows at once sees the updated state.
                        mStatusCode = 2;
                        reportEvent("04");
                        if (mInterstitialAdEventListener != null) {
                            mInterstitialAdEventListener.onCacheReady(ourBlockId);
                        }
                    }
                });
    }

    /**
     * Each report carries NAME, VERSION and the current mOurBlockId, so events sent before any
     * preload carry the field's initial value.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(NAME)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);

        ReportHelper.getInstance().reportNative(builder);
    }

    @Override
    public void show(Activity activity, NativeAdBeanPro nativeAdBeanPro, View clickContainer) {
        LogUtil.i(TAG, "show: " + clickContainer);
        // A null argument returns before any report or status change.
        if (activity == null || nativeAdBeanPro == null || clickContainer == null) {
            return;
        }

        // Both events "14" and "05" are sent, with the status set to 3 between them.
        reportEvent("14");
        mStatusCode = 3;
        reportEvent("05");

        // clickUrl holds the SDK index as text, so an ad with index 7 arrives as "7" and is parsed
        // back to 7 before display.
        UniplayNativeRealize.getInstance().show(nativeAdBeanPro.clickUrl);
        if (mInterstitialAdEventListener != null) {
            // onAdShow reports the block id stored on the bean, while the click methods report
            // mOurBlockId.
            mInterstitialAdEventListener.onAdShow(nativeAdBeanPro.ourBlockId, NAME);
        }
    }

    @Override
    public void click(View shieldView, NativeAdBeanPro nativeAdBeanPro) {
        LogUtil.i(TAG, "click: " + shieldView);
        if (shieldView == null || nativeAdBeanPro == null) {
            return;
        }

        // onAdClick follows even if the SDK call failed, because the singleton catches its own
        // exceptions.
        reportEvent("06");
        UniplayNativeRealize.getInstance().click(nativeAdBeanPro.clickUrl);
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdClick(mOurBlockId);
        }
    }

    @Override
    public void click(View shieldView, Map<String, Float> clickPosition, NativeAdBeanPro nativeAdBeanPro) {
        LogUtil.i(TAG, "click: " + shieldView);
        if (shieldView == null || nativeAdBeanPro == null) {
            return;
        }

        reportEvent("06");
        MotionEventWrapper motionEventWrapper = new MotionEventWrapper();
        // Only keys that are present with non-null values overwrite the wrapper; for example a map
        // holding only down x 10 and up x 12 fills downX and upX and leaves the y fields at their
        // defaults.
        if (clickPosition != null && !clickPosition.isEmpty()) {
            try {
                // An exception while reading the map is ignored, keeping whatever coordinates were
                // already copied.
                if (clickPosition.get("extras_click_down_x") != null) {
                    motionEventWrapper.downX = clickPosition.get("extras_click_down_x");
                }
                if (clickPosition.get("extras_click_down_y") != null) {
                    motionEventWrapper.downY = clickPosition.get("extras_click_down_y");
                }
                if (clickPosition.get("extras_click_up_x") != null) {
                    motionEventWrapper.upX = clickPosition.get("extras_click_up_x");
                }
                if (clickPosition.get("extras_click_up_y") != null) {
                    motionEventWrapper.upY = clickPosition.get("extras_click_up_y");
                }
            } catch (Throwable ignored) {

            }
        }

        UniplayNativeRealize.getInstance().click(nativeAdBeanPro.clickUrl, motionEventWrapper);
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdClick(mOurBlockId);
        }
    }

    @Override
    public void unbindView(View shieldView, NativeAdBeanPro nativeAdBeanPro) {
        LogUtil.i(TAG, "unbindView: " + shieldView);
        // Only reports event "07"; nothing is released in the singleton.
        reportEvent("07");
    }

    @Override
    public boolean isSDKIncluded() {
        // Asks UniplayAdHolder using the application context held by ClientProperties.
        return UniplayAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }
}
