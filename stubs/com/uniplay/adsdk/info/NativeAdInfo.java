/*
 * Stand-in for the Uniplay ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve an app (the SDK has no placement ids: each ad type is served per app id) and
 * show placeholders.
 */
package com.uniplay.adsdk.info;

public class NativeAdInfo {
    private final String iconUrl;
    private final String imageUrl;
    private final int index;

    public NativeAdInfo(String iconUrl, String imageUrl, int index) {
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.index = index;
    }

    public String getIcon_url() {
        return iconUrl;
    }

    public String getImage_url() {
        return imageUrl;
    }

    public String getTitle() {
        return "Uniplay native ad " + index;
    }

    public String getDesc() {
        return "A native ad of Uniplay";
    }

    public int getIndex() {
        return index;
    }
}
