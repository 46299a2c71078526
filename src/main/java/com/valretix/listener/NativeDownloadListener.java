/*
 * Tells whether the download of a native ad bean succeeded or failed.
 */
package com.valretix.listener;

import com.valretix.adutil.parser.NativeAdBean;

public interface NativeDownloadListener {

    void onDownloadSucceeded(NativeAdBean bean);

    void onDownloadFailed(NativeAdBean bean);
}
