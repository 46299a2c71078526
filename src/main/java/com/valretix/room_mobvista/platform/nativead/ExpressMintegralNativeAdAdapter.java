/*
 * Loads Mintegral native ads for one block and wraps each returned Campaign as an
 * ExpressNativeAdData item. loadAd validates the slot, app key and block id, then keeps the
 * Activity weakly and initialises the SDK through MTGAdManagerHolder. On the first successful
 * initialisation it creates a MtgNativeHandler, and every completion calls load(). The inner
 * MTGNativeAdListener turns load results, impressions and clicks into status codes, reported
 * events and AdEvents, and preloads the next batch after every onAdLoaded. Per-campaign click
 * callbacks live in a map maintained by the register and unregister methods, and registerView and
 * unregisterView work only once the handler exists.
 */
package com.valretix.room_mobvista.platform.nativead;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_mobvista.platform.thirdparty.MTGAdManagerHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IChannel(key = "Mobvista", type = "Template")
public class ExpressMintegralNativeAdAdapter extends AbstractExpressNativePlatform<ExpressNativeAdData> {
    private static final String TAG = "ValretixAds_ExpressMintegralNativeAdAdapter";
    /**
     * Typed Object holding 3; the same value is put as "ad_num" in both the handler properties and
     * the preload map, so load and preload request the same batch size.
     */
    private static final Object AD_NUM = 3;
    /**
     * Keyed by Campaign, so lookups depend on Campaign equality; an entry stays until
     * unregisterInteractionListener removes it.
     */
    private HashMap<Campaign, MGExpressAd.ExpressAdInteractCallback> mInteractionListenerMap = new HashMap<>();
    private MTGNativeAdListener mtgNativeAdListener;
    private MtgNativeHandler mtgNativeHandler;
    /**
     * Held weakly so the adapter does not keep the Activity alive; getActivity returns null before
     * loadAd or after the Activity has been collected.
     */
    private WeakReference<Activity> mActivityWR;

    public ExpressMintegralNativeAdAdapter(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
    }

    @Override
    protected String getPlatformSDKVersion() {
        return "10.2.1";
    }

    @Override
    public boolean isSDKIncluded() {
        return MTGAdManagerHolder.isSDKIncluded();
    }

    Activity getActivity() {
        return mActivityWR != null ? mActivityWR.get() : null;
    }

    @Override
    public void loadAd(final Activity activity, final AdSlot adSlot) {
        super.loadAd(activity, adSlot);

        LogUtil.i(TAG, "[Mintegral] Start to load express native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());
        final AdEventListener eventListener = getAdEventListener();
        // A null slot or an empty app key or block id stops the load before SDK init, with status
        // 4 and an AdEvent(-1) carrying AdError 4001.
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, new AdError(4001, "Invalid arguments.")));
            }
            return;
        }

        // The Activity is recorded only after validation passes.
        this.mActivityWR = new WeakReference<Activity>(activity);

        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);
        reportEvent("03");

        MTGAdManagerHolder.getInstance().doSDKInit(activity, getAppSecret(), getThirdPartyAppKey(), new RequestCallback() {
            @Override
            public void onComplete(Object... object) {
                // The handler and its listener are built only once per adapter, so later loads
                // reuse the first Activity and the event listener captured on the first successful
                // init.
                if (mtgNativeHandler == null) {
                    Map<String, Object> properties = MtgNativeHandler.getNativeProperties(getThirdPartyBlockId());
                    properties.put("layout_type", 0);
                    properties.put("ad_num", AD_NUM);
                    // Same layout, batch size, video frame size (720x480) and video support as
                    // preloadNative, so a preload warms the same kind of request.
                    properties.put("native_video_width", 720);
                    properties.put("native_video_height", 480);
                    properties.put("videoSupport", true);

                    mtgNativeHandler = new MtgNativeHandler(properties, activity);
                    mtgNativeAdListener = new MTGNativeAdListener(eventListener);
                    mtgNativeHandler.setAdListener(mtgNativeAdListener);
                }

                mtgNativeHandler.load();
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onError(int errCode, String errMsg) {
                // Init failure sets status 4 and sends AdEvent(2) with AdError 100102, carrying
                // the SDK's code and message.
                LogUtil.e(TAG, String.format("[Mintegral] Init SDK failed, %d:%s", errCode, errMsg));
                setStatusCode(4);

                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(2,
                            new AdError(100102, String.format("[Mintegral] Init SDK failed, %d:%s", errCode, errMsg))));
                }
            }
        });
    }

    private void preloadNative() {
        // Asks the SDK to fetch the next batch for this block; unlike the handler properties, the
        // unit id is put into the map explicitly here.
        MIntegralSDK mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, Object> preloadNativeMap = new HashMap<>();
        preloadNativeMap.put("layout_type", 0);
        preloadNativeMap.put("unit_id", getThirdPartyBlockId());
        preloadNativeMap.put("ad_num", AD_NUM);
        //视频帧宽高
        preloadNativeMap.put("native_video_width", 720);
        preloadNativeMap.put("native_video_height", 480);
        preloadNativeMap.put("videoSupport", true);
        mIntegralSDK.preload(preloadNativeMap);
    }

    /**
     * ----------------------------------------------
     * <p>
     * 信息流广告事件
     * <p>
     * ----------------------------------------------
     */

    void registerInteractionListener(Campaign nativeInfo, MGExpressAd.ExpressAdInteractCallback listener) {
        mInteractionListenerMap.put(nativeInfo, listener);
    }

    void unregisterInteractionListener(Campaign nativeInfo) {
        mInteractionListenerMap.remove(nativeInfo);
    }

    /**
     * Returns false when no handler exists yet or when the handler's registerView throws;
     * otherwise returns true.
     */
    boolean registerView(View root, List<View> clickViewList, Campaign nativeAD) {
        try {
            if (mtgNativeHandler != null) {
                mtgNativeHandler.registerView(root, clickViewList, nativeAD);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    void unregisterView(View root, Campaign nativeAD) {
        // Silently does nothing before the first successful init has created the handler.
        if (mtgNativeHandler != null) {
            mtgNativeHandler.unregisterView(root, nativeAD);
        }
    }

    /**
     * 媒体视图被点击时，按广告点击处理
     *
     * @param nativeAD Campaign 对象
     */
    void onNativeAdMediaViewClick(Campaign nativeAD) {
        // Media view clicks go through the same onAdClick path as normal clicks, so they also
        // report "06" and notify the campaign's registered callback.
        if (mtgNativeAdListener != null) {
            mtgNativeAdListener.onAdClick(nativeAD);
        }
    }

    private class MTGNativeAdListener implements NativeListener.NativeAdListener {
        private AdEventListener eventListener;

        MTGNativeAdListener(AdEventListener eventListener) {
            this.eventListener = eventListener;
        }

        @Override
        public void onAdLoaded(List<Campaign> campaigns, int i) {
            // A non-empty list moves status 2, reports "04", then moves to status 3 before
            // publishing data; for example, 3 campaigns give 3 ExpressMintegralNativeAdInstance
            // items in the same order.
            if (campaigns != null && campaigns.size() > 0) {
                setStatusCode(2);
                reportEvent("04");

                setStatusCode(3);

                int size = campaigns.size();
                List<ExpressNativeAdData> adDataList = new ArrayList<>(size);
                for (Campaign campaign : campaigns) {
                    adDataList.add(new ExpressMintegralNativeAdInstance(ExpressMintegralNativeAdAdapter.this, campaign,
                            ExpressMintegralNativeAdAdapter.this));
                }

                setNativeADData(adDataList);

                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(1, ExpressMintegralNativeAdAdapter.this));
                }
            } else {
                // A null or empty list is treated as a failure: status 4 and AdEvent(2) with
                // AdError 100101.
                LogUtil.e(TAG, "[Mintegral] load express native ad success, but ad instance list is empty");
                setStatusCode(4);
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(2, new AdError(100101, "Ad request returned,  but ad data is empty.")));
                }
            }

            //加载返回后预加载下一批广告
            preloadNative();
        }

        @Override
        public void onAdLoadError(String errMsg) {
            LogUtil.e(TAG, "[Mintegral] load express native ad failed, " + errMsg);
            // Any load error sets status 4 and forwards the SDK message inside AdError 1001.
            setStatusCode(4);
            if (eventListener != null) {
                eventListener.onEvent(
                        new AdEvent(
                                2,
                                new AdError(1001, "[Mintegral] load express native ad failed, " + errMsg)
                        )
                );
            }

        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            LogUtil.d(TAG, "#onAdFramesLoaded...");
        }

        @Override
        public void onLoggingImpression(int i) {
            LogUtil.d(TAG, "#onLoggingImpression Display ads success..." + i);
            // Reports "05" for every impression callback, whatever the value of i.
            reportEvent("05");
        }

        @Override
        public void onAdClick(Campaign campaign) {
            LogUtil.d(TAG, "#onAdClick click ads success...");
            reportEvent("06");
            // "06" is reported even when no callback is registered for this campaign; only the
            // callback notification depends on the map lookup.
            MGExpressAd.ExpressAdInteractCallback interactionListener = mInteractionListenerMap.get(campaign);
            if (interactionListener != null) {
                interactionListener.onClick();
            }
        }
    }
}
