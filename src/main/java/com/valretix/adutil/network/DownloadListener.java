/*
 * Progress callbacks for a file download: start, percent and bytes so far, failure, completion.
 */
package com.valretix.adutil.network;

/**
 * 文件下载的回调，在主线程执行
 */
public interface DownloadListener {

    void onDownloadStarted();

    void onDownloadProcess(double percent, long finishedLength);

    void onDownloadFailed(String msg);

    void onDownloadCompleted();
}
