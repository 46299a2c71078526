/*
 * Loads Kuaishou feed ads through the KsAdSDK request manager and wraps each returned KsFeedAd in
 * a KuaiShouTemplateAdData for the express-native platform base class. loadAd checks the slot and
 * third-party keys, initializes the SDK through KuaiShouClient, builds an AdScene from the block
 * id and slot size, and hands a ProxyLoadListener to the manager. That listener later reads the
 * activity saved in mActivity, so loadAd must run first. Results go to the base class's
 * AdEventListener as AdEvent objects while setStatusCode moves through 1, 2 and 3, or to 4 on each
 * failure path. registerInteractionListener attaches a ProxyInteractListener that reports click,
 * show and dislike events and forwards them to the caller's callback.
 */
package com.valretix.room_kuaishou.platform.natived;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFeedAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_kuaishou.thirdparty.KuaiShouClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@IChannel(key = "Kuaishou", type = "Template")
public class KuaiShouTemplateAd  extends AbstractExpressNativePlatform<ExpressNativeAdData> {
    private static final String TAG = "ValretixAds_KuaiShouTemplateAd";
    /**
     * Replaced on every loadAd by KsAdSDK.getAdManager(); a null result there fails the load with
     * error 2008.
     */
    IAdRequestManager adRequestManager;
    /**
     * Held weakly so a pending request does not keep the activity alive; ProxyLoadListener fails
     * with error 6000 if the activity is gone when ads arrive.
     */
    WeakReference<Activity> mActivity = null;

    public KuaiShouTemplateAd(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
    }

    @Override
    protected String getPlatformSDKVersion() {
        return "2.6.8";
    }


    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public boolean isSupported() {
        // Only Android API level 16 or newer is supported.
        return Build.VERSION.SDK_INT >= 16;
    }

    @Override
    public void loadAd(Activity activity, AdSlot slot) {
        // The base class's loadAd runs before any checks here, even when the slot is later
        // rejected.
        super.loadAd(activity, slot);
        mActivity = new WeakReference<>(activity);
        LogUtil.i(TAG, "Start to load express native ad: AppKey=" + getThirdPartyAppKey()
                + "， TPBlockId=" + getThirdPartyBlockId());

        final AdEventListener eventListener = getAdEventListener();
        // A missing slot, app key or block id ends the load before the SDK is touched: status 4
        // and a type-2 event with error 4001.
        if (slot == null
                || TextUtils.isEmpty(getThirdPartyAppKey())
                || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(2, new AdError(4001, "Invalid arguments.")));
            }
            return;
        }

        setOurBlockId(slot.getBlockId());
        setStatusCode(1);
        reportEvent("03");

        // With no size in the slot, a default ADSize(-1, -2) is used so the AdScene fields below
        // can still be filled.
        AdSlot.ADSize adSize = slot.getAdSize();
        if (adSize == null) {
            adSize = new AdSlot.ADSize(-1, -2);
        }
        // Initialization runs again on every load, before the manager is fetched.
        KuaiShouClient.initSDK(activity, getThirdPartyAppKey());

        adRequestManager = KsAdSDK.getAdManager();
        if (adRequestManager != null) {
            // Long.parseLong throws for a non-numeric block id such as "abc"; the catch turns
            // that, and any SDK exception, into status 4 and error -1 carrying the message.
            try {
                AdScene adScene = new AdScene(Long.parseLong(getThirdPartyBlockId()));
                adScene.height = adSize.getHeight();
                adScene.width = adSize.getWidth();
                adScene.adNum = slot.getAdCount();
                adRequestManager.loadFeedAd(adScene,new ProxyLoadListener(getAdEventListener()));
            } catch (Throwable e) {
                LogUtil.e(TAG, "Unknown error for load ad: " + e.getMessage());
                setStatusCode(4);
                if (getAdEventListener() != null) {
                    getAdEventListener().onEvent(new AdEvent(2, new AdError(-1, "Unknown error for load ad: " + e.getMessage())));
                }
            }
        } else {
            LogUtil.w(TAG, "KuaiShow: Ad platform is not available.");
            setStatusCode(4);
            if (getAdEventListener() != null) {
                getAdEventListener().onEvent(new AdEvent(2, new AdError(2008, "third party instance failed")));
            }
        }

    }


    /**
     * Replaces any interaction listener on the given ad with a proxy; mUserAdListener may be null,
     * in which case only the events are reported.
     */
    void registerInteractionListener(KsFeedAd ksFeedAd, MGExpressAd.ExpressAdInteractCallback mUserAdListener) {
        ksFeedAd.setAdInteractionListener(new ProxyInteractListener(mUserAdListener));
    }


    /**
     * Holds the listener that was current when loadAd started the request, not one set later.
     */
    private class ProxyLoadListener implements IAdRequestManager.FeedAdListener {
        AdEventListener mUserLoadEventListener;

        ProxyLoadListener(AdEventListener mUserLoadEventListener) {
            this.mUserLoadEventListener = mUserLoadEventListener;
        }

        @Override
        public void onError(int i, String s) {
            LogUtil.w(TAG, "Load ads failed");
            setStatusCode(4);
            if (mUserLoadEventListener != null) {
                // The SDK code and message are joined under error 100103, e.g. 40003 and "no fill"
                // give "40003:no fill".
                mUserLoadEventListener.onEvent(new AdEvent(2, new AdError(100103, i + ":" + s)));
            }
        }

        @Override
        public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
            // The activity is checked before the list because each ad's view is built against it
            // below.
            if (mActivity == null || mActivity.get() == null) {
                LogUtil.w(TAG, "Load ads failed, the activity is destroy");
                setStatusCode(4);
                if (mUserLoadEventListener != null) {
                    mUserLoadEventListener.onEvent(new AdEvent(2, new AdError(6000, "activity have been distroy")));
                }
                return ;
            }

            if(list == null || list.isEmpty()) {
                LogUtil.w(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");
                setStatusCode(4);
                if (mUserLoadEventListener != null) {
                    mUserLoadEventListener.onEvent(new AdEvent(2, new AdError(1001, "No AD ready.")));
                }
                return ;

            }

            LogUtil.i(TAG, "Express native ads load success : " + list);
            List<ExpressNativeAdData> mNativeADViewList = new ArrayList<>();
            for (KsFeedAd thisView : list) {
                // Sound is switched on for every ad before its view is created.
                thisView.setVideoSoundEnable(true);
                // Each ad is wrapped together with its own view from getFeedView; this platform
                // object fills two argument positions of the constructor.
                mNativeADViewList.add(new KuaiShouTemplateAdData(
                        mActivity.get(),
                        KuaiShouTemplateAd.this,
                        thisView,
                        thisView.getFeedView(mActivity.get()),
                        KuaiShouTemplateAd.this  ));
            }

            // The data is stored and status 2 set before the listener hears of it, with this
            // platform as the payload; status 3 is set only after the listener returns.
            setNativeADData(mNativeADViewList);
            setStatusCode(2);
            reportEvent("04");
            if (mUserLoadEventListener != null) {
                mUserLoadEventListener.onEvent(new AdEvent(1, KuaiShouTemplateAd.this));
            }
            setStatusCode(3);
        }


    }

    /**
     * Maps SDK callbacks to report events and caller callbacks: click to "06" and onClick, show to
     * "05" and onShow, dislike to "07" and onClose.
     */
    private class ProxyInteractListener implements KsFeedAd.AdInteractionListener {
        MGExpressAd.ExpressAdInteractCallback listener;

        private ProxyInteractListener(MGExpressAd.ExpressAdInteractCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onAdClicked() {
            LogUtil.d(TAG, "Click ads success...");
            reportEvent("06");
            if (listener != null){
                listener.onClick();
            }
        }
        @Override
        public void onAdShow() {
            LogUtil.d(TAG, "Display ads success...");
            reportEvent("05");
            if (listener != null){
                listener.onShow();
            }
        }
        @Override
        public void onDislikeClicked() {
            LogUtil.d(TAG, "onDislikeClicked()");
            reportEvent("07");
            if (listener != null){
                listener.onClose();
            }
        }

    }

}
