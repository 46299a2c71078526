/*
 * Stand-in for the Kuaishou ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.kwad.sdk.video;

public class VideoPlayConfig {
    private VideoPlayConfig() {
    }

    public static class Builder {

        public Builder setVideoSoundEnable(boolean enable) {
            return this;
        }

        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public VideoPlayConfig build() {
            return new VideoPlayConfig();
        }
    }
}
