/*
 * Stand-in for the Mintegral (Mobvista) ad SDK, which cannot be had here; see stubnet.AdNetwork
 * for how the stand-ins serve placements and show placeholders.
 */
package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.OnMTGMediaViewListener;

import stubnet.AdNetwork;

/**
 * The SDK's view of a campaign's media (its image, since the stand-in has no video).
 */
public class MTGMediaView extends FrameLayout {
    private OnMTGMediaViewListener mListener;

    public MTGMediaView(Context context) {
        super(context);
    }

    public void setAllowLoopPlay(boolean allow) {
    }

    public void setIsAllowFullScreen(boolean allow) {
    }

    public void setAllowVideoRefresh(boolean allow) {
    }

    public void setVideoSoundOnOff(boolean on) {
    }

    public void setProgressVisibility(boolean visible) {
    }

    public void setOnMediaViewListener(OnMTGMediaViewListener listener) {
        mListener = listener;
    }

    public void setNativeAd(Campaign campaign) {
        removeAllViews();
        addView(AdNetwork.placeholder(getContext(), campaign.getAppName(), 0xFF9E9D24, v -> {
            if (mListener != null) {
                mListener.onVideoAdClicked(campaign);
            }
        }, null));
    }

    public void destory() {
        removeAllViews();
        mListener = null;
    }
}
