/*
 * Wraps one GDT unified native ad (NativeUnifiedADData) as AbstractNativeData, forwarding the text
 * and image getters with empty or null fallbacks when no ad is held. bindAdToView first checks the
 * host container, then makes sure its first child is the SDK's own NativeAdContainer. It then
 * binds the ad with the click view list. Afterwards the SDK's exposure, click and error events are
 * routed to both the AdEventListener, as AdEvent codes 4, 5 and -1, and the caller's interaction
 * callback.
 */
package com.valretix.room_gdt.platform.nativead;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

class GDTNativeData extends AbstractNativeData {

    /**
     * May be null; every getter and bindAdToView check it before use.
     */
    private NativeUnifiedADData mRealADData;

    private AdEventListener eventListener;

    GDTNativeData(AdEventListener eventListener, NativeUnifiedADData mRealADData) {
        this.eventListener = eventListener;
        this.mRealADData = mRealADData;
    }

    NativeUnifiedADData getRealAdData() {
        return mRealADData;
    }

    @Override
    public List<String> getImageUrlList() {
        // Returns null for a missing ad, while the string getters return "" in the same case.
        if (null == mRealADData) {
            return null;
        }
        return mRealADData.getImgList();
    }

    @Override
    public String getImageUrl() {
        if (null == mRealADData) {
            return "";
        }
        return mRealADData.getImgUrl();
    }

    @Override
    public String getIconUrl() {
        if (null == mRealADData) {
            return "";
        }
        return mRealADData.getIconUrl();
    }

    @Override
    public String getTitle() {
        if (null == mRealADData) {
            return "";
        }
        return mRealADData.getTitle();
    }

    @Override
    public String getDescription() {
        if (null == mRealADData) {
            return "";
        }
        return mRealADData.getDesc();
    }

    @Override
    public String getActionText() {
        // A fixed text that does not depend on the ad.
        return "查看详情";
    }

    @Override
    public Bitmap getAdLogo() {
        // No logo bitmap is supplied for this platform.
        return null;
    }

    @Override
    public int getAdType() {
        // For example, pattern type 4 maps to 1, while a missing ad or any pattern outside 1 to 4
        // gives 0.
        if (null == mRealADData) {
            return 0;
        }
        // Map the GDT pattern type onto the SDK's own ad type values
        switch (mRealADData.getAdPatternType()) {
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void bindAdToView(NativeAdContainer container, List<View> mClickViewList, List<View> mCreativeViewList, final MGNativeAd.NativeAdInteractCallback interactionListener) {

        // Each failed check reports the same error to both the event listener and the interaction
        // callback, then returns before anything is bound. isShown is false when the container or
        // any ancestor is not visible.
        if (null == container || !container.isShown()) {
            if (null != eventListener) {
                eventListener.onEvent(new AdEvent(-1, this,
                        new AdError(4001, "Native ads view container is null or invisible.")));
            }
            callErrorCallback(interactionListener,
                    new AdError(4001, "Native ads view container is null or invisible."));
            return;
        }

        // The existing children form the ad layout, so with none there is nothing to wrap or bind.
        if (container.getChildCount() <= 0) {
            if (null != eventListener) {
                eventListener.onEvent(new AdEvent(-1, this,
                        new AdError(4001, "The ads view container has not children.")));
            }
            callErrorCallback(interactionListener,
                    new AdError(4001, "The ads view container has not children."));
            return;
        }

        if (null == mRealADData) {
            if (null != eventListener) {
                eventListener.onEvent(new AdEvent(-1, this,
                        new AdError(-1, "Unknown error!")));
            }
            callErrorCallback(interactionListener, new AdError(-1, "Unknown error!"));
            return;
        }

        boolean isGDTADContainer;
        com.qq.e.ads.nativ.widget.NativeAdContainer gdtNativeAdContainer;

        // Only the first child is examined. If it is already an SDK container it is used as is;
        // otherwise all children are wrapped.
        View adView = container.getChildAt(0);
        isGDTADContainer = isGDTADContainer(adView);

        if (!isGDTADContainer) {
            LogUtil.d("不是GDTADContainer, 添加...");
            gdtNativeAdContainer = new com.qq.e.ads.nativ.widget.NativeAdContainer(container.getContext());
            // Removing at index 0 until the container is empty moves every child, in order, into
            // the new SDK container, which then becomes the container's only child.
            while (container.getChildCount() > 0) {
                View child = container.getChildAt(0);
                container.removeViewAt(0);
                gdtNativeAdContainer.addView(child);
            }
            container.addView(gdtNativeAdContainer);
        } else {
            LogUtil.d("已经是GDTADContainer, 不进行操作...");
            gdtNativeAdContainer = (com.qq.e.ads.nativ.widget.NativeAdContainer) adView;
        }

        // The SDK container itself becomes clickable, plus the creative views. The caller's list
        // is changed in place, and nothing is added when it is null.
        if (null != mClickViewList) {
            mClickViewList.add(gdtNativeAdContainer);
            if (null != mCreativeViewList) {
                mClickViewList.addAll(mCreativeViewList);
            }
        }

        if (null != eventListener) {
            // Event 3 is sent before the SDK bind call, so it fires even if binding then fails
            // inside the SDK.
            eventListener.onEvent(new AdEvent(3, this));
        }
        // Binds into the SDK container with no layout params, using the click list built above,
        // which may be null.
        mRealADData.bindAdToView(container.getContext(), gdtNativeAdContainer, (FrameLayout.LayoutParams) null, mClickViewList);

        // Each bindAdToView call installs a fresh listener that refers to the interaction callback
        // from that call.
        mRealADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                LogUtil.i("ValretixAds_FixedGDTNativeAdData", "开始展示！");
                if (null != eventListener) {
                    eventListener.onEvent(new AdEvent(4, GDTNativeData.this));
                }

                callShowAdCallback(interactionListener);
            }

            @Override
            public void onADClicked() {
                LogUtil.i("ValretixAds_FixedGDTNativeAdData", "点击了广告！");
                if (null != eventListener) {
                    eventListener.onEvent(new AdEvent(5, GDTNativeData.this));
                }

                callClickAdCallback(interactionListener);
            }

            @Override
            public void onADError(com.qq.e.comm.util.AdError adError) {
                LogUtil.i("ValretixAds_FixedGDTNativeAdData", "出错了！");
                if (null != eventListener) {
                    eventListener.onEvent(new AdEvent(-1, GDTNativeData.this,
                            new AdError(adError.getErrorCode(), adError.getErrorMsg())));
                }

                callErrorCallback(interactionListener,
                        new AdError(adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADStatusChanged() {
                LogUtil.i("ValretixAds_FixedGDTNativeAdData", "状态变化！");
            }
        });
    }
}
