/*
 * Stand-in for the QYS ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.quys.libs.open;

import stubnet.AdNetwork;

/**
 * What the QYS ads share: an ad of an app's ads id, loaded asynchronously.
 */
abstract class QYAd {
    /** QYS's code for ads it has none of. */
    static final int NO_AD = 10001;
    final String appId;
    final String adsId;
    boolean loaded;

    QYAd(String appId, String adsId) {
        this.appId = appId;
        this.adsId = adsId;
    }

    interface Success {
        void run();
    }

    interface Error {
        void run(int code, String message);
    }

    void load(Success success, Error error) {
        AdNetwork.post(() -> {
            loaded = AdNetwork.serves("QYS", appId, adsId);
            if (loaded) {
                success.run();
            } else {
                error.run(NO_AD, "no ad for " + appId + "," + adsId);
            }
        });
    }
}
