/*
 * Wraps a Mintegral Campaign as an MGFeedData so the feed layer can read its title, description,
 * images, call-to-action text and rating, and can pass view registration and release back to the
 * adapter that supplied the campaign. Every getter returns an empty string or zero when the
 * campaign is null. The two interaction methods do nothing when the adapter is null.
 */
package com.valretix.room_mobvista.platform.feed;

import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.out.Campaign;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

class MTGFeedData implements MGFeedData {

    private BaseFeedAdAdapter mFeedAdAdapter;

    private Campaign mRealFeedAd;

    public MTGFeedData(BaseFeedAdAdapter baseFeedAdAdapter, Campaign realFeedAd) {
        mFeedAdAdapter = baseFeedAdAdapter;
        mRealFeedAd = realFeedAd;
    }

    public int getType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return mRealFeedAd==null?"":mRealFeedAd.getAppName();
    }

    @Override
    public String getDescription() {
        return mRealFeedAd==null?"":mRealFeedAd.getAppDesc();
    }

    @Override
    public String getIconUrl() {
        return mRealFeedAd==null?"":mRealFeedAd.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return mRealFeedAd==null?"":mRealFeedAd.getImageUrl();
    }

    @Override
    public String getActionText() {
        return mRealFeedAd==null?"":mRealFeedAd.getAdCall();
    }

    @Override
    public double getRating() {
        return mRealFeedAd==null?0:mRealFeedAd.getRating();
    }

    @Override
    public void registerView(ViewGroup container, ViewGroup creativeView, List<View> clickViewList, List<View> closableViewList, MGFeedAd.FeedADInteractCallback feedADInteractCallback) {
        if(mFeedAdAdapter !=null) {
            mFeedAdAdapter.registerViewForInteraction(container, creativeView, clickViewList, closableViewList, mRealFeedAd, feedADInteractCallback);
        }
    }

    @Override
    public void release() {
        if(mFeedAdAdapter !=null) {
            mFeedAdAdapter.release(mRealFeedAd);
        }
    }
}
