/*
 * Loads Baidu feed ads for a fixed native slot and hands them to the framework as NativeData. The
 * public loadAd validates the slot and keys, records our block id, marks the load as started,
 * reports "03" and initializes the SDK. The private loadAd then sends the request, and
 * BaiduAdListener receives the result. On data it wraps each response in BaiDuNativeData, stores
 * the list and fires event 1 carrying this platform. On empty data or an SDK failure it sets
 * status 4 and fires event 2 with an AdError. Status moves 1, 2, 3 on success and ends at 4 on any
 * failure.
 */
package com.valretix.room_baidu.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.NativeData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.util.ArrayList;
import java.util.List;

/**
 * Baidu NativeV2
 */
@IChannel(key = "Baidu", type = "NativeV2")
public class FixedBaiduNativeAd extends AbstractFixedNativePlatform {
    
    private static final String TAG = "ValretixAds_FixedBaiduNativeAd";

    private static final String VERSION = "5.85";
    /**
     * Created together with mBaiduNativeAd on the first load and reused afterwards; only its
     * target event listener changes per load.
     */
    private BaiduAdListener mBaiduAdListener;
    private BaiduNative mBaiduNativeAd;

    @Override
    protected String getPlatformSDKVersion() {
        return VERSION;
    }

    public FixedBaiduNativeAd(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
    }

    @Override
    public boolean isSDKIncluded() {
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    private void loadAd(Activity activity, AdEventListener adEventListener){
        // Created only on the first call, so the third-party block id read at that moment stays in
        // effect for every later request on this instance.
        if (this.mBaiduNativeAd == null) {
            this.mBaiduAdListener = new BaiduAdListener();
            this.mBaiduNativeAd = new BaiduNative(activity, getThirdPartyBlockId(), mBaiduAdListener);
        }
        // Re-pointed on every load so SDK callbacks reach the listener of the current request, not
        // an earlier one.
        mBaiduAdListener.setAdEventListener(adEventListener);
        // The request always asks for 1280x720, whatever size the slot declares.
        RequestParameters requestParameters= new RequestParameters.Builder()
                .setWidth(1280)
                .setHeight(720)
                .downloadAppConfirmPolicy(1)
                .build();
        mBaiduNativeAd.makeRequest(requestParameters);
    }

    @Override
    public void loadAd(final Activity activity, AdSlot adSlot) {
        super.loadAd(activity, adSlot);
        LogUtil.d(TAG, "Start to load baidu fixed native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());
        // Checked before adSlot is dereferenced. A null slot or an empty app key or block id ends
        // the load with status 4 and event -1 carrying error 4001.
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if(getAdEventListener() != null){
                getAdEventListener().onEvent(new AdEvent(-1, new AdError(4001, "Invalid arguments.")));
            }
            return;
        }
        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);
        reportEvent("03");
        BaiDuSDKController.getInstance().init(activity, getThirdPartyAppKey());
        // Only the request itself is guarded. A throw from building BaiduNative or from
        // makeRequest becomes status 4 and event 2. The SDK init call above sits outside this try.
        try {
            loadAd(activity, getAdEventListener());
        } catch (Throwable e) {
            setStatusCode(4);
            if(getAdEventListener() != null){
                getAdEventListener().onEvent(new AdEvent(2, new AdError(-1, "Unknown error!")));
            }
        }
    }

    class BaiduAdListener implements BaiduNative.BaiduNativeNetworkListener {
        private AdEventListener eventListener;

        public void setAdEventListener(AdEventListener adEventListener){
            this.eventListener = adEventListener;
        }

        @Override
        public void onNativeLoad(List<NativeResponse> infoStreamData) {
            // An empty or null list is treated as a failed load, with error 1001 like the SDK
            // failure path.
            if (infoStreamData == null || infoStreamData.size() <= 0) {
                LogUtil.w(TAG, "Load ads failed, method '#onNativeLoad' is invoked, but no data return.");
                setStatusCode(4);
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(2, new AdError(1001, "Unknown error!")));
                }
                return;
            }
            // Status 2 with report "04" marks a received response, then status 3 marks the data as
            // ready, both within this one callback.
            setStatusCode(2);
            reportEvent("04");
            setStatusCode(3);
            List<NativeData> nativeDataList = new ArrayList<>(infoStreamData.size());
            for (NativeResponse nativeResponse : infoStreamData) {
                // One wrapper per response, kept in SDK order. Each wrapper gets this platform so
                // it can reach platform state.
                BaiDuNativeData baiDuNativeData = new BaiDuNativeData(FixedBaiduNativeAd.this, nativeResponse);
                nativeDataList.add(baiDuNativeData);
            }
            setNativeADData(nativeDataList);
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(1, FixedBaiduNativeAd.this));
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            String errMsg;
            // Only the three listed error codes get a specific message; every other code falls to
            // the generic one. All are sent to the listener as error 1001.
            switch (nativeErrorCode) {
                case INTERNAL_ERROR:
                    errMsg = "Load ad fail, internal error!";
                    break;
                case CONFIG_ERROR:
                    errMsg = "Load ad fail, config error!";
                    break;
                case LOAD_AD_FAILED:
                    errMsg = "Load ad fail, no ad fill!";
                    break;
                default:
                    errMsg = "Load ad fail, unknown reason!";
                    break;
            }
            LogUtil.w(TAG, errMsg);
            setStatusCode(4);
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(2, new AdError(1001, errMsg)));
            }
        }
    }

}
