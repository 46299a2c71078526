/*
 * A root frame for a feed ad that holds one child at a time: first a centre-cropped placeholder
 * decoded from a local file, then the ad's own view.
 */
package com.valretix.platform.feed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 信息流广告的根布局：广告视图就绪前显示占位图，就绪后换成广告视图
 */
public class FeedAdLayout extends FrameLayout {

    public FeedAdLayout(Context context) {
        super(context);
    }

    /**
     * Shows the image at this local path until the ad's view comes.
     */
    public void setHolderImageUrl(String path) {
        ImageView holder = new ImageView(getContext());
        holder.setImageBitmap(BitmapFactory.decodeFile(path));
        holder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        updateAdView(holder);
    }

    public void updateAdView(View adView) {
        // Clearing first keeps a single child. A view still attached elsewhere is detached before
        // it is added, because Android rejects a child that already has a parent.
        removeAllViews();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        addView(adView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
