/*
 * Wraps one KsNativeAd together with the adapter that loaded it, exposing its text and image
 * fields and handing view registration and release back to that adapter, keyed by the raw ad so
 * the adapter finds its cached layout and wrapper. The title is always empty.
 */
package com.valretix.room_kuaishou.platform.feed;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsImage;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

public class KuaiShouFeedData implements MGFeedData {
    private BaseFeedAdAdapter platform;
    private KsNativeAd realAd;

    public KuaiShouFeedData(BaseFeedAdAdapter adAdapter, KsNativeAd ad) {
        platform = adAdapter;
        realAd = ad;
    }

    @Override
    public String getTitle() {
        //快手feed的title没有返回
        return "";
    }

    @Override
    public String getDescription() {
        return realAd.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        // Icon and main image both come from the first image in the list, and only if it is valid;
        // otherwise an empty string.
        if (realAd != null && realAd.getImageList() != null
                && !realAd.getImageList().isEmpty()) {
            KsImage image = realAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                return image.getImageUrl();
            }
        }
        return "";
    }

    @Override
    public String getImageUrl() {
        if (realAd != null && realAd.getImageList() != null
                && !realAd.getImageList().isEmpty()) {
            KsImage image = realAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                return image.getImageUrl();
            }
        }
        return "";
    }

    @Override
    public String getActionText() {
        if(realAd != null) {
            // Type 1 gives the download label and type 2 the details label; any other type, or a
            // null ad, also falls back to the details label.
            switch (realAd.getInteractionType()) {
                case 1:
                    return "立即下载";
                case 2:
                    return "查看详情";
            }
        }
        return "查看详情";
    }

    @Override
    public double getRating() {
        return realAd.getAppScore();
    }

    @Override
    public void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableView, List<View> creativeViewList, MGFeedAd.FeedADInteractCallback listener) {
        if(platform != null) {
            // Passes the raw ad, not this wrapper, because the adapter's tables are keyed by the
            // KsNativeAd.
            platform.registerViewForInteraction(convertView, adContainer, clickableView, creativeViewList, realAd, listener);
        }
    }

    @Override
    public void release() {
        if(platform != null) {
            // Removes this ad's layout and wrapper entries from the adapter and sends its "07"
            // report.
            platform.release(realAd);
        }
    }
}
