/*
 * Loads template-rendered native ads through the com.qq.e NativeExpressAD SDK and passes their
 * lifecycle on to the caller. loadAd checks the slot and the third-party keys, initialises the SDK
 * through GDTManager, builds one NativeExpressAD on first use and requests adSlot.getAdCount()
 * ads. The inner ADListener receives the results, wraps each returned view in an
 * ExpressGDTNativeAdData and reports back through the AdEventListener captured at load time.
 * Per-view render, exposure, click and close callbacks are routed through listenerTable, which the
 * wrappers fill through registerInteractionListener and empty in destroy.
 */
package com.valretix.room_gdt.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.valretix.room_gdt.platform.thirdparty.GDTManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 优量汇模版信息流广告
 */
@IChannel(key = "GDT", type = "Template")
public class ExpressGDTNativeAd extends AbstractExpressNativePlatform<ExpressNativeAdData> {
    private static final String TAG = "ValretixAds_ExpressGDTNativeAd";
    /**
     * Maps each SDK view to the interaction callback its wrapper registered. A view with no entry,
     * because it was never registered or is already destroyed, has its render, show, click and
     * close events dropped without notice.
     */
    private final Map<NativeExpressADView, MGExpressAd.ExpressAdInteractCallback> listenerTable = new HashMap<>();
    /**
     * Built only on the first loadAd and reused afterwards, so the size, video options and
     * ADListener fixed on that first call stay in effect for later loads.
     */
    private NativeExpressAD nativeExpressAD;

    public ExpressGDTNativeAd(SupplierBlockInfo blockInfo) {
        super(blockInfo);
    }

    @Override
    protected String getPlatformSDKVersion() {
        return "4.211.1081";
    }

    @Override
    public void loadAd(Activity activity, AdSlot adSlot) {
        super.loadAd(activity, adSlot);
        LogUtil.i(TAG, "Start to load express native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());
        final AdEventListener mUserLoadEventListener = getAdEventListener();
        // A null slot or an empty app key or block id ends the load before the SDK is touched,
        // with status 4 and an event of type 2 carrying error 4001.
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (mUserLoadEventListener != null) {
                mUserLoadEventListener.onEvent(new AdEvent(2, new AdError(4001, "Invalid arguments.")));
            }
            return;
        }
        GDTManager.init(activity.getApplicationContext(), getThirdPartyAppKey());
        // The block id, status 1 and report 03 are recorded before the request is issued, ahead of
        // any ADListener callback that moves the status on.
        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);
        reportEvent("03");
        AdSlot.ADSize size = adSlot.getAdSize();
        // A slot without a size falls back to the SDK's full-width and auto-height constants.
        if (size == null) {
            size = new AdSlot.ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        }
        if (nativeExpressAD == null) {
            nativeExpressAD = new NativeExpressAD(activity, new ADSize(size.getWidth(), size.getHeight()), getThirdPartyBlockId(),
                    new ADListener(mUserLoadEventListener)
            );
            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setNeedCoverImage(true)
                    .setAutoPlayMuted(true)
                    .setEnableDetailPage(true)
                    .setEnableUserControl(false)
                    .setNeedProgressBar(false)
                    .setAutoPlayPolicy(0)
                    .build());
            nativeExpressAD.setVideoPlayPolicy(1);
        }
        nativeExpressAD.loadAD(adSlot.getAdCount());
    }

    @Override
    public boolean isSDKIncluded() {
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    /**
     * Called by the wrapper's setNativeAdInteractionListener; a second registration for the same
     * view replaces the first callback.
     */
    void registerInteractionListener(NativeExpressADView mNativeADView, MGExpressAd.ExpressAdInteractCallback callback) {
        listenerTable.put(mNativeADView, callback);
    }

    /**
     * Called from the wrapper's destroy; afterwards that view's SDK events reach no user callback.
     */
    void unregisterInteractionListener(NativeExpressADView mNativeADView) {
        listenerTable.remove(mNativeADView);
    }

    /**
     * load广告结果回调
     */
    class ADListener implements NativeExpressAD.NativeExpressADListener {

        /**
         * Receives only load success and failure events; per-view events go through listenerTable
         * instead.
         */
        AdEventListener mUserLoadEventListener;

        ADListener(AdEventListener mLoadEventListener) {
            this.mUserLoadEventListener = mLoadEventListener;
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // A null or empty list counts as a failed load: status 4 and an event of type 2 with
            // error 1001, and nothing is stored.
            if (list == null || list.isEmpty()) {
                LogUtil.w(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");
                setStatusCode(4);
                if (mUserLoadEventListener != null) {
                    mUserLoadEventListener.onEvent(new AdEvent(2, new AdError(1001, "No AD ready.")));
                }
                return;
            }
            LogUtil.i(TAG, "Express native ads load success : " + list);
            List<ExpressNativeAdData> mNativeADViewList = new ArrayList<>();
            for (NativeExpressADView nativeExpressADView : list) {
                // The platform object is passed both as owner, for listener registration, and as
                // the wrapper's AdEventListener, so the wrapper's render events come back to it.
                ExpressGDTNativeAdData mGDTNativeViewAdData = new ExpressGDTNativeAdData(ExpressGDTNativeAd.this, nativeExpressADView, ExpressGDTNativeAd.this);
                mNativeADViewList.add(mGDTNativeViewAdData);
            }
            // The data is stored and status 2 and report 04 are set before the caller gets the
            // event of type 1, so the ads are readable inside that callback; status 3 follows only
            // after it returns.
            setNativeADData(mNativeADViewList);
            setStatusCode(2);
            reportEvent("04");
            if (mUserLoadEventListener != null) {
                mUserLoadEventListener.onEvent(new AdEvent(1, ExpressGDTNativeAd.this));
            }
            setStatusCode(3);
        }

        @Override
        public void onNoAD(com.qq.e.comm.util.AdError error) {
            LogUtil.w(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");
            setStatusCode(4);
            if (mUserLoadEventListener != null) {
                // The SDK's code and message are folded into the text of a fixed error 1001; for
                // example, code 123 with message "x" becomes AdError(1001, "123:x").
                mUserLoadEventListener.onEvent(new AdEvent(2,
                        new com.valretix.ads.api.AdError(1001, error.getErrorCode() + ":" + error.getErrorMsg()))
                );
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            LogUtil.w(TAG, "Render ads failed...");
            Log.e("tag_valretix", "[ValretixExpressNativeAd] Show error : AD template rendering failed.");
            // A render failure of one view sets status 4 on the whole platform object, then
            // notifies only that view's callback, with error 1003.
            setStatusCode(4);
            MGExpressAd.ExpressAdInteractCallback mUserInteractionCallback = listenerTable.get(nativeExpressADView);
            if (mUserInteractionCallback != null) {
                mUserInteractionCallback.onRenderFailed(1003, "Show error : AD template rendering failed.");
            }
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "Render ads success...");
            MGExpressAd.ExpressAdInteractCallback mUserInteractionCallback = listenerTable.get(nativeExpressADView);
            if (mUserInteractionCallback != null) {
                mUserInteractionCallback.onRender();
            }
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "Display ads success...");
            // Report 05 is sent even when the view has no registered callback; click (06) and
            // close (07) behave the same way.
            reportEvent("05");
            MGExpressAd.ExpressAdInteractCallback mUserInteractionCallback = listenerTable.get(nativeExpressADView);
            if (mUserInteractionCallback != null) {
                mUserInteractionCallback.onShow();
            }
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "Click ads success...");
            reportEvent("06");
            MGExpressAd.ExpressAdInteractCallback mUserInteractionCallback = listenerTable.get(nativeExpressADView);
            if (mUserInteractionCallback != null) {
                mUserInteractionCallback.onClick();
            }
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "Close ads success...");
            reportEvent("07");
            MGExpressAd.ExpressAdInteractCallback mUserInteractionCallback = listenerTable.get(nativeExpressADView);
            if (mUserInteractionCallback != null) {
                mUserInteractionCallback.onClose();
            }
        }

        /**
         * Leaving the app and overlay open or close events are accepted but not forwarded.
         */
        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

        }

    }
}
