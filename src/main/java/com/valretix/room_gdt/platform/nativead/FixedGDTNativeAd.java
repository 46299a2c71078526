/*
 * Loads self-rendered native ads through the com.qq.e NativeUnifiedAD SDK and ties the ads being
 * shown to the host activity's lifecycle. loadAd checks the slot and keys, initialises the SDK and
 * creates one NativeUnifiedAD on first use. Its anonymous listener wraps each returned
 * NativeUnifiedADData in a GDTNativeData and notifies the caller. onEvent collects ads announced
 * by events of type 4 into mShowingAdData. onResume resumes their SDK data, and onDestroy destroys
 * that data and empties the list, so only ads that passed through onEvent are covered.
 */
package com.valretix.room_gdt.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.NativeData;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.core.IUILifecycle;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.valretix.room_gdt.platform.thirdparty.GDTManager;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 优量汇信息流广告，需要开发者自行绘制。
 */
@IChannel(key = "GDT", type = "NativeV2")
public class FixedGDTNativeAd extends AbstractFixedNativePlatform implements IUILifecycle {

    private static final String TAG = "ValretixAds_FixedGDTNativeAd";

    /**
     * Ads collected by onEvent for lifecycle handling, locked on itself in onEvent and onDestroy.
     * Entries stay until onDestroy, so an ad announced twice is held twice.
     */
    private final List<NativeData> mShowingAdData = new ArrayList<>();

    /**
     * Built on the first load only, so the anonymous listener, and the event listener it captured
     * on that call, serve every later load.
     */
    private NativeUnifiedAD mNativeUnifiedAD;

    public FixedGDTNativeAd(SupplierBlockInfo info) {
        super(info);
    }

    @Override
    protected String getPlatformSDKVersion() {
        return "4.211.1081";
    }

    @Override
    public boolean isSDKIncluded() {
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    public boolean isSupported() {
        // Compares the version code PackageUtil reports for the application context against 16;
        // for example, 15 gives false and 16 gives true.
        return PackageUtil.getVersionCode(ClientProperties.sApplicationContext) >= 16;
    }

    @Override
    public void loadAd(Activity activity, AdSlot adSlot) {
        super.loadAd(activity, adSlot);
        LogUtil.d(TAG, "Start to load gdt fixed native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());
        LogUtil.i(TAG, "Current thread is " + Thread.currentThread());
        // A null slot or an empty app key or block id ends the load with status 4 and an event of
        // type -1 carrying error 4001, before the SDK is initialised.
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (getAdEventListener() != null) {
                getAdEventListener().onEvent(new AdEvent(-1,
                        new AdError(4001, "Invalid arguments.")));
            }
            return;
        }

        setOurBlockId(adSlot.getBlockId());
        GDTManager.init(activity.getApplicationContext(), getThirdPartyAppKey());

        setStatusCode(1);
        reportEvent("03");

        // Read once here and captured by the anonymous SDK listener below.
        final AdEventListener listener = getAdEventListener();
        if (mNativeUnifiedAD == null) {
            mNativeUnifiedAD = new NativeUnifiedAD(activity,
                    getThirdPartyBlockId(), new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    // A null or empty list counts as a failure: status 4 and an event of type 2
                    // with error -1, and no data is stored.
                    if (list == null || list.size() <= 0) {
                        LogUtil.w(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");
                        setStatusCode(4);
                        if (listener != null) {
                            listener.onEvent(new AdEvent(2,
                                    new AdError(-1, "The method '#onADLoaded' is invoked, but no data return.")));
                        }
                    } else {
                        LogUtil.d(TAG, "Load ads success, total number of ads is " + list.size());
                        // Status moves to 2, report 04 is sent and status moves to 3, all before
                        // the data is stored and the caller receives the event of type 1 carrying
                        // this object.
                        setStatusCode(2);
                        reportEvent("04");
                        setStatusCode(3);
                        List<NativeData> adDataList = new ArrayList<>(list.size());
                        for (NativeUnifiedADData adData : list) {
                            adDataList.add(new GDTNativeData(FixedGDTNativeAd.this, adData));
                        }
                        setNativeADData(adDataList);
                        AdEvent event = new AdEvent(1, FixedGDTNativeAd.this);
                        if (listener != null) {
                            listener.onEvent(event);
                        }
                    }
                }

                @Override
                public void onNoAD(com.qq.e.comm.util.AdError adError) {
                    LogUtil.w(TAG, "Load ads failed, ErrorCode= " + adError.getErrorCode() + ", ErrorMsg= " + adError.getErrorMsg());
                    setStatusCode(4);
                    if (listener != null) {
                        // The SDK's code and message pass through unchanged; for example, code 123
                        // with message "x" becomes AdError(123, "x").
                        listener.onEvent(new AdEvent(2,
                                new com.valretix.ads.api.AdError(adError.getErrorCode(), adError.getErrorMsg())));
                    }
                }
            });
        }
        mNativeUnifiedAD.loadData(adSlot.getAdCount());
    }

    @Override
    public void onEvent(AdEvent event) {
        // The base handling runs first. Only an event of type 4 whose first extra is a NativeData
        // adds that ad; null events, other types and missing or non-NativeData extras are ignored
        // here.
        super.onEvent(event);
        if (event != null &&
                event.getType() == 4 &&
                event.getExtras() != null &&
                event.getExtras().length > 0 &&
                event.getExtras()[0] instanceof NativeData) {
            synchronized (mShowingAdData) {
                mShowingAdData.add((NativeData) event.getExtras()[0]);
            }
        }
    }

    /**
     * Pausing takes no action; only resume and destroy act on the collected ads.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "The current activity is on resumed, please resume ad data.");
        if (mShowingAdData.size() > 0) {
            for (NativeData adData : mShowingAdData) {
                // Only GDTNativeData entries with non-null SDK data are resumed; other NativeData
                // types are skipped.
                if (adData instanceof GDTNativeData) {
                    GDTNativeData gdtNativeAdData = (GDTNativeData) adData;
                    NativeUnifiedADData nuADData = gdtNativeAdData.getRealAdData();
                    if (nuADData != null) {
                        nuADData.resume();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "The current activity is on destroy, please destroy ad data.");
        synchronized (mShowingAdData) {
            if (mShowingAdData.size() > 0) {
                for (NativeData adData : mShowingAdData) {
                    if (adData instanceof GDTNativeData) {
                        GDTNativeData gdtNativeAdData = (GDTNativeData) adData;
                        NativeUnifiedADData nuADData = gdtNativeAdData.getRealAdData();
                        if (nuADData != null) {
                            nuADData.destroy();
                        }
                    }
                }
                // Clearing after destroying means a second onDestroy finds an empty list and does
                // nothing.
                mShowingAdData.clear();
            }
        }
    }
}
