/*
 * Describes one ad request, built through the nested Builder and immutable afterwards. The Builder
 * sets only the block id and the size. The count stays 1 and the accepted width and height stay 0,
 * since no setter assigns them.
 */
package com.valretix.ads.api;

/**
 * 广告请求参数：我方广告位 ID、数量、尺寸
 */
public class AdSlot {
    private final String blockId;
    private final int adCount;
    private final ADSize adSize;
    private final float expressViewAcceptedWidth;
    private final float expressViewAcceptedHeight;

    /**
     * Copies every builder field, so changing the builder later does not affect a slot already
     * built.
     */
    private AdSlot(Builder builder) {
        blockId = builder.blockId;
        adCount = builder.adCount;
        adSize = builder.adSize;
        expressViewAcceptedWidth = builder.expressViewAcceptedWidth;
        expressViewAcceptedHeight = builder.expressViewAcceptedHeight;
    }

    public String getBlockId() {
        return blockId;
    }

    public int getAdCount() {
        return adCount;
    }

    /**
     * @return the size in px, or null when none was given
     */
    public ADSize getAdSize() {
        return adSize;
    }

    /**
     * @return the accepted width in dp
     */
    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    /**
     * @return the accepted height in dp
     */
    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    /**
     * Immutable width and height pair; the slot's getter documents it as pixels.
     */
    public static class ADSize {
        private final int width;
        private final int height;

        public ADSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Builder {
        private String blockId;
        /**
         * Defaults to one ad per request, and no setter changes it.
         */
        private int adCount = 1;
        private ADSize adSize;
        private float expressViewAcceptedWidth;
        private float expressViewAcceptedHeight;

        public Builder setBlockId(String blockId) {
            this.blockId = blockId;
            return this;
        }

        public Builder setAdSize(ADSize adSize) {
            this.adSize = adSize;
            return this;
        }

        /**
         * Can be called repeatedly; each call snapshots the builder's current values into a new
         * slot, and the block id may still be null.
         */
        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
