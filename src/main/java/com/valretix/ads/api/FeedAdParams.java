/*
 * Immutable feed request parameters, all fixed in the constructor: block id, how many ads, and the
 * accepted image width and height. Unlike AdSlot there is no builder or default count, so callers
 * must pass every value.
 */
package com.valretix.ads.api;

/**
 * 信息流广告请求参数
 */
public class FeedAdParams {
    private final String blockId;
    private final int adCount;
    private final int imageAcceptedWidth;
    private final int imageAcceptedHeight;

    public FeedAdParams(String blockId, int adCount, int imageAcceptedWidth, int imageAcceptedHeight) {
        this.blockId = blockId;
        this.adCount = adCount;
        this.imageAcceptedWidth = imageAcceptedWidth;
        this.imageAcceptedHeight = imageAcceptedHeight;
    }

    public String getBlockId() {
        return blockId;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getImageAcceptedWidth() {
        return imageAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return imageAcceptedHeight;
    }
}
