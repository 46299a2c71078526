/*
 * Reports a feed load: the list of ads on success, or a code and message.
 */
package com.valretix.ads.api;

import java.util.List;

public interface FeedAdLoadListener {

    void onAdLoaded(List<MGFeedData> ads);

    void onAdError(int code, String msg);
}
