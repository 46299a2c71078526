/*
 * Adapts a third-party native express ad to the host's express native platform. loadAd checks the
 * keys, initializes the shared SDK controller once, builds a sized LinearLayout and starts the
 * load. On success the SDK callback moves that container into the display slot, wraps this object
 * in a QYSTemplateData and notifies the event listener. Calling render on that data reaches
 * onRender, which shows the ad in the container. Later display, click and close callbacks send
 * report events and forward to the interaction listener set through setInteractListener.
 */
package com.valretix.room_qys.platfom.template;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.valretix.room_qys.platfom.thirdparty.QYSController;
import com.quys.libs.open.QYNativeAd;
import com.quys.libs.open.QYNativeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@IChannel(key = "QYS", type = "Template")
public class QYSTemplate extends AbstractExpressNativePlatform<ExpressNativeAdData> {

    private static final String TAG = "ValretixAds_QYSTemplate";

    /**
     * Set only when a load succeeds, from adContainerForLoad, so getAdView and onRender see null
     * before then.
     */
    private ViewGroup adContainerForShow;
    /**
     * Holds the container built for the request in flight, and is cleared once the SDK reports
     * success.
     */
    private ViewGroup adContainerForLoad;

    private WeakReference<Activity> mActivity;

    private QYNativeAd ad;
    /**
     * Captured at the start of loadAd and read by the SDK callbacks, so it belongs to the most
     * recent load.
     */
    private AdEventListener eventListener;

    /**
     * Stays null until setInteractListener is called, so every use checks for null first.
     */
    MGExpressAd.ExpressAdInteractCallback interactionListener;


    public QYSTemplate(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
    }

    @Override
    public void loadAd(Activity activity, AdSlot adSlot) {
        super.loadAd(activity, adSlot);
        LogUtil.i(TAG, "Start to load express native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());
        eventListener = getAdEventListener();
        // A null slot or an empty key or block id ends the load here, before SDK init: status 4
        // plus a failure event with error 4001.
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(2, new AdError(4001, "Invalid arguments.")));
            }
            return;
        }
        // The controller is a process-wide singleton, so only the first call across all instances
        // initializes the SDK.
        QYSController.getInstance().init(activity,getThirdPartyAppKey());
        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);
        reportEvent("03");
        // 广告尺寸
        AdSlot.ADSize adSize = adSlot.getAdSize();
        // A slot without a size gets a container that fills the parent's width and wraps its
        // content in height.
        if (adSize == null) {
            adSize = new AdSlot.ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 创建容器
        createContainer(activity, adSize);
        // The third-party block id must hold two comma-separated parts: "a,b" gives app id "a" and
        // ad id "b".
        String[] splits = getThirdPartyBlockId().split(",");
        final String qysAppid = splits[0];
        final String qysAdsid = splits[1];
        ad = new QYNativeAd(activity, qysAppid, qysAdsid, new QYNativeListener() {
            public void onAdSuccess() {
                // The loaded container becomes the display container, so a later load cannot
                // overwrite what is being shown.
                adContainerForShow = adContainerForLoad;
                adContainerForLoad = null;
                LogUtil.d(TAG, "onAdSuccess: ");
                List<ExpressNativeAdData> mNativeData = new ArrayList<>();
                mNativeData.add(new QYSTemplateData(QYSTemplate.this));
                setNativeADData(mNativeData);
                // Status goes to 2 before the listener is notified and to 3 after it returns, so
                // the listener sees 2 during its callback.
                setStatusCode(2);
                reportEvent("04");
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(1, QYSTemplate.this));
                }
                setStatusCode(3);
            }

            public void onAdError(int i, String s) {
                LogUtil.w(TAG, "Load ads failed. " + i + " " + s);
                setStatusCode(4);
                if (eventListener != null) {
                    // The SDK's code and message are joined under error 1001, so code 5 with
                    // message "no fill" becomes "5:no fill".
                    eventListener.onEvent(new AdEvent(2, new AdError(1001, i + ":" + s)));
                }
            }

            public void onAdReady() {
                LogUtil.d(TAG, "Display ads success...");
                reportEvent("05");
                if (interactionListener != null) {
                    interactionListener.onShow();
                }
            }

            public void onAdClick() {
                LogUtil.d(TAG, "Click ads success...");
                reportEvent("06");
                if (interactionListener != null) {
                    interactionListener.onClick();
                }
            }

            public void onAdClose() {
                LogUtil.d(TAG, "Close ads success...");
                reportEvent("07");
                if (interactionListener != null) {
                    interactionListener.onClose();
                }
            }
        });
        ad.loadAd();
    }

    /**
     * Needs a prior successful loadAd, because it uses eventListener, ad and adContainerForShow
     * without null checks. It emits event 3 and then asks the SDK to draw into the display
     * container.
     */
    public void onRender() {
        eventListener.onEvent(new AdEvent(3));
        ad.showAd(adContainerForShow);
    }

    /**
     * Returns null until a load has succeeded.
     */
    public View getAdView() {
        return adContainerForShow;
    }

    @Override
    protected String getPlatformSDKVersion() {
        return "3.1.5";
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    public void setInteractListener(MGExpressAd.ExpressAdInteractCallback callback) {
        this.interactionListener = callback;
    }

    /**
     * 创建容器
     *
     * @param activity 需要展示的页面
     */
    private void createContainer(Activity activity, AdSlot.ADSize adSize) {
        // Width and height go straight into the layout params, so either pixel sizes or the
        // MATCH_PARENT/WRAP_CONTENT constants work.
        mActivity = new WeakReference<Activity>(activity);
        adContainerForLoad = new LinearLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(adSize.getWidth(), adSize.getHeight());
        adContainerForLoad.setLayoutParams(lp);
    }
}
