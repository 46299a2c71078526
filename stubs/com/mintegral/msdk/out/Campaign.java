/*
 * Stand-in for the Mintegral (Mobvista) ad SDK, which cannot be had here; see stubnet.AdNetwork
 * for how the stand-ins serve placements and show placeholders.
 */
package com.mintegral.msdk.out;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import stubnet.AdNetwork;

/**
 * One native ad.
 */
public class Campaign {
    private static final int ICON_COLOR = 0xFF558B2F;
    private final Context mContext;
    private final String mUnitId;
    private final int mNumber;

    Campaign(Context context, String unitId, int number) {
        mContext = context;
        mUnitId = unitId;
        mNumber = number;
    }

    public String getId() {
        return mUnitId + "-" + mNumber;
    }

    public String getAppName() {
        return "Mintegral native ad " + mNumber;
    }

    public String getAppDesc() {
        return "An ad of unit " + mUnitId;
    }

    public String getIconUrl() {
        return AdNetwork.creative(mContext, "mtg_" + getId() + "_icon", ICON_COLOR, 64, 64);
    }

    public String getImageUrl() {
        return AdNetwork.creative(mContext, "mtg_" + getId() + "_image", 0xFF9E9D24, 320, 180);
    }

    public String getAdCall() {
        return "Open";
    }

    /**
     * @return 1, an ad that opens a page
     */
    public int getType() {
        return 1;
    }

    public double getRating() {
        return 1 + Math.abs(mUnitId.hashCode() % 5);
    }

    public Drawable getIconDrawable() {
        return new ColorDrawable(ICON_COLOR);
    }

    public void loadIconUrlAsyncWithBlock(OnImageLoadListener listener) {
        AdNetwork.post(() -> listener.loadSuccess(getIconDrawable(), 0));
    }
}
