/*
 * Stand-in for the Baidu ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.baidu.mobads.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.XAdNativeResponse;

import stubnet.AdNetwork;

/**
 * The SDK's view that draws a feed ad by itself.
 */
public class FeedNativeView extends FrameLayout {

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse ad) {
        removeAllViews();
        addView(AdNetwork.placeholder(getContext(), ad.getTitle(), 0xFF5D4037, null, null));
    }
}
