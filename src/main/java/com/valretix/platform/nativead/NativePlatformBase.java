/*
 * Shared state for native adapters: the supplier block info fixed at construction, the block id of
 * the current load, a status code, the loaded ad list and the strategy's event listener. loadAd
 * resets the list and takes the block id from the slot; subclasses then load, store results with
 * setNativeADData and set the status. onEvent maps certain event types to report codes, and
 * reportEvent builds the report that the subclass's report method routes.
 */
package com.valretix.platform.nativead;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * What the self-rendered and the template native adapters share: the block they load for, the
 * listener the strategy gives, the loaded ad data, and the reports of their data's events.
 * Status codes: 0 init, 1 loading, 2 loaded, 3 handed out, 4 failed.
 */
public abstract class NativePlatformBase<T> implements AdEventListener {

    private final SupplierBlockInfo mBlockInfo;
    private AdEventListener mAdEventListener;
    private String mOurBlockId;
    private int mStatusCode;
    /**
     * Starts empty, so callers get a list even before the first load.
     */
    private List<T> mNativeADData = new ArrayList<>();

    protected NativePlatformBase(SupplierBlockInfo blockInfo) {
        mBlockInfo = blockInfo;
    }

    protected abstract String getPlatformSDKVersion();

    public abstract boolean isSDKIncluded();

    protected abstract void report(ReportHelper.Builder builder);

    public boolean isSupported() {
        return true;
    }

    /**
     * Subclasses call this first, then load from their SDK.
     */
    public void loadAd(Activity activity, AdSlot adSlot) {
        // A fresh list rather than clear(), so a list handed out from an earlier load is not
        // emptied while someone still holds it.
        mNativeADData = new ArrayList<>();
        // With a null slot, the previous block id is kept.
        if (adSlot != null) {
            mOurBlockId = adSlot.getBlockId();
        }
    }

    /**
     * Events of the loaded ad data: shows, clicks and closes are reported.
     */
    @Override
    public void onEvent(AdEvent event) {
        if (event == null) {
            return;
        }
        // Only types 4, 5 and 6 produce a report, as codes 05, 06 and 07; any other type is
        // ignored.
        switch (event.getType()) {
            case 4:
                reportEvent("05");
                break;
            case 5:
                reportEvent("06");
                break;
            case 6:
                reportEvent("07");
                break;
            default:
                break;
        }
    }

    public void setAdEventListener(AdEventListener listener) {
        mAdEventListener = listener;
    }

    protected AdEventListener getAdEventListener() {
        return mAdEventListener;
    }

    protected String getThirdPartyAppKey() {
        return mBlockInfo.getThirdPartyAppKey();
    }

    protected String getThirdPartyBlockId() {
        return mBlockInfo.getThirdPartyBlockId();
    }

    protected String getAppSecret() {
        return mBlockInfo.getAppSecret();
    }

    protected void setOurBlockId(String ourBlockId) {
        mOurBlockId = ourBlockId;
    }

    protected void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    protected void setNativeADData(List<T> data) {
        mNativeADData = data;
    }

    public List<T> getNativeADData() {
        return mNativeADData;
    }

    protected void reportEvent(String eventType) {
        // A positive price level is appended to the dsp name, for example name X with level 3
        // gives X3; otherwise the bare name is used.
        String dspId = mBlockInfo.getPriceLevel() > 0 ? mBlockInfo.getDspName() + mBlockInfo.getPriceLevel()
                : mBlockInfo.getDspName();
        // report is abstract, so the channel depends on the subclass; mOurBlockId is null here if
        // neither loadAd with a slot nor setOurBlockId has set it.
        report(new ReportHelper.Builder().setEventType(eventType).setDspId(dspId)
                .setDspVersion(getPlatformSDKVersion()).setBlockId(mOurBlockId));
    }
}
