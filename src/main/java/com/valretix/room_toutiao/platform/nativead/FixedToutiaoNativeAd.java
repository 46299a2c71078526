/*
 * Loads fixed-style native feed ads from the Toutiao SDK, whose material the app renders itself,
 * for the shared fixed native platform base. loadAd checks the slot and keys, creates the SDK
 * TTAdNative once per adapter and reuses it, then requests feed ads. FeedLoadListener turns a
 * non-empty result into TouTiaoNativeData wrappers stored through setNativeADData and notifies the
 * listener captured at request time, or reports an AdError on SDK error or empty result. Bad
 * arguments report AdEvent -1 with error 4001 without sending a request.
 */
package com.valretix.room_toutiao.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.NativeData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：固定样式的原生广告
 */
@IChannel(key = "Toutiao", type = "NativeV2")
public class FixedToutiaoNativeAd extends AbstractFixedNativePlatform {
    private static String TAG = "ValretixAds_FixedToutiaoNativeAd";
    /**
     * Created on the first valid loadAd and reused afterwards, so it stays bound to the activity
     * of that first call.
     */
    private TTAdNative mTTAdNative;

    public FixedToutiaoNativeAd(SupplierBlockInfo blockInfo) {
        super(blockInfo);
    }

    @Override
    protected String getPlatformSDKVersion() {
        return "3.0.0.4";
    }
    
    @Override
    public boolean isSDKIncluded() {
        return ToutiaoManagerHolder.isSDKIncluded();
    }

    @Override
    public void loadAd(final Activity activity, AdSlot adSlot) {
        super.loadAd(activity, adSlot);
        LogUtil.d(TAG, "Start to load TT fixed native ad: AppKey=" + getThirdPartyAppKey() + "\uff0c TPBlockId=" + getThirdPartyBlockId());

        // A null slot or an empty app key or block ID skips the request and reports AdEvent -1
        // with error 4001.
        if (adSlot != null && !TextUtils.isEmpty(getThirdPartyAppKey()) && !TextUtils.isEmpty(getThirdPartyBlockId())) {
            setOurBlockId(adSlot.getBlockId());
            setStatusCode(1);
            reportEvent("03");

            // Only the first valid load creates the SDK object; the request then always asks for
            // 1280x720 images and the slot's ad count, with a new FeedLoadListener holding the
            // event listener current at this call.
            if (mTTAdNative == null) {
                mTTAdNative = ToutiaoManagerHolder.getInstance(getThirdPartyAppKey(), activity).createAdNative(activity);
            }
            // 创建广告请求参数AdSlot
            com.bytedance.sdk.openadsdk.AdSlot ttAdSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                    .setCodeId(getThirdPartyBlockId())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1280, 720)
                    .setAdCount(adSlot.getAdCount())
                    .build();

            // 请求广告，调用feed广告异步请求接口，加载到广告后，拿到广告素材自定义渲染
            mTTAdNative.loadFeedAd(ttAdSlot, new FeedLoadListener(getAdEventListener()));
        } else {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (getAdEventListener() != null) {
                getAdEventListener().onEvent(new AdEvent(-1,
                        new AdError(4001, "Invalid arguments.")));
            }
        }
    }

    /**
     * Inner class so it can set the outer adapter's status and report events; each request gets
     * its own instance and listener.
     */
    class FeedLoadListener implements TTAdNative.FeedAdListener {

        private AdEventListener listener;

        public FeedLoadListener(AdEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onError(int code, String message) {
            LogUtil.w(TAG, "Load ads failed, ErrorCode= " + code + ", ErrorMsg= " + message);
            setStatusCode(4);
            if (listener != null) {
                // The SDK's code and message are passed through unchanged as the AdError.
                listener.onEvent(new AdEvent(2, new AdError(code, message)));
            }
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> ads) {
            if (ads != null && ads.size() > 0) {
                // Status 2, report "04" and status 3 all happen before wrapping and before the
                // listener is notified, so the listener already sees status 3.
                setStatusCode(2);
                reportEvent("04");
                setStatusCode(3);
                List<NativeData> adDataList = new ArrayList<>(ads.size());
                for (TTFeedAd ttFeedAd : ads) { // create wrapper
                    // Each wrapper gets this adapter as its owner along with its own SDK feed ad.
                    adDataList.add(new TouTiaoNativeData(FixedToutiaoNativeAd.this, ttFeedAd));
                }
                setNativeADData(adDataList);
                // The event carries the adapter so the receiver can reach the list just stored.
                AdEvent adEvent = new AdEvent(1, FixedToutiaoNativeAd.this);
                if (listener != null) {
                    listener.onEvent(adEvent);
                }
            } else {
                // A null or empty list is reported as an AdError with code -1 after setting status
                // 4.
                LogUtil.w(TAG, "Load ads failed, method '#onNativeAdLoad' is invoked, but no data return.");
                setStatusCode(4);
                if (listener != null) {
                    listener.onEvent(new AdEvent(2,
                            new AdError(-1, "The method '#onNativeAdLoad' is invoked, but no data return.")));
                }
            }
        }
    }
}
