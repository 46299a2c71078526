/*
 * Loads native ads for one block id at a time through the AdNative SDK singleton, turns each
 * result into a NativeAdBean stored in NativeCacheManager and notifies the listener registered for
 * that block. init enqueues a block id and, when the queue was empty, posts a message to a
 * main-looper Handler. The handler loads the queue head, and each load callback removes that head
 * and posts the next message, so requests run strictly one after another. show and click turn the
 * stored index string back into an int for AdNative.
 */
package com.valretix.room_uniplay.platform.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.NativeCacheManager;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.MotionEventWrapper;
import com.valretix.listener.InterstitialAdEventListener;
import com.uniplay.adsdk.AdNative;
import com.uniplay.adsdk.AdNativeListener;
import com.uniplay.adsdk.info.NativeAdInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class UniplayNativeRealize {

    private static final String TAG = "ValretixAds_UniplayNativeRealize";

    public static final String NAME = "Uniplay";
    public static final String VERSION = "6.1.9";

    private static final int DOWNLOAD_NEXT_ONE = 1;

    private Context mContext;
    private Handler mHandler;
    private Map<String, InterstitialAdEventListener> mListenerMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * FIFO of block ids; the head stays in the list while its request is in flight and is removed
     * only by a load callback, which is how init tells whether a chain is already running.
     */
    private LinkedList<String> mDownloadList = new LinkedList<>();
    /**
     * App id per block id, read by the handler when that block reaches the queue head.
     */
    private HashMap<String, String> appidMap = new HashMap<>();

    private UniplayNativeRealize() {
        handler();
    }

    private static UniplayNativeRealize sInstance;

    /**
     * Lazily creates the single instance under the class lock; its constructor builds the
     * main-looper handler, so all queue work runs on the main thread.
     */
    public synchronized static UniplayNativeRealize getInstance() {
        if (null == sInstance) {
            sInstance = new UniplayNativeRealize();
        }

        return sInstance;
    }

    private void handler() {
        if (mHandler == null) {
            // The queue step runs in dispatchMessage before super, so normal message handling
            // still follows it.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    if (msg.what == DOWNLOAD_NEXT_ONE) {
                        // 如果下载队列中无任何广告信息，则不需发起下载请求
                        if (!mDownloadList.isEmpty()) {
                            String blockId = mDownloadList.getFirst();
                            String appId = appidMap.get(blockId);
                            // A null or empty block id is removed and the next entry tried at
                            // once; a valid head is loaded but left in the list until its
                            // callback.
                            if (!TextUtils.isEmpty(blockId)) {
                                loadAd(blockId, appId);
                            } else {
                                mDownloadList.removeFirst();
                                sendEmptyMessage(DOWNLOAD_NEXT_ONE);
                            }
                        }
                    }
                    super.dispatchMessage(msg);
                }
            };
        }
    }

    public void init(Context context, String appId, String blockId,
                     InterstitialAdEventListener listener) {
        // Only the application context is kept, so the singleton does not hold the activity passed
        // in by preload.
        mContext = context.getApplicationContext();

        // A repeated init for the same block id keeps the first listener and app id, though the id
        // is queued again.
        if (!mListenerMap.containsKey(blockId)) {
            mListenerMap.put(blockId, listener);
        }

        if (!appidMap.containsKey(blockId)) {
            appidMap.put(blockId, appId);
        }

        //一个一个按序下载
        mDownloadList.add(blockId);
        // Only the first entry starts the chain: init A gives [A] and posts a message; init B
        // gives [A, B] and posts nothing; A's callback removes A and posts, which loads B.
        if (mDownloadList.size() == 1) {
            Message msg = new Message();
            msg.what = DOWNLOAD_NEXT_ONE;
            mHandler.sendMessage(msg);
        }
    }

    private void loadAd(String ourBlockId, String appId) {

        LogUtil.i(TAG, "loadAd:" + ourBlockId + "   " + appId);

        // The SDK is initialised again before every load, so each queued block loads under its own
        // app id.
        AdNative.getInstance().init(this.mContext, appId);
        AdNative.getInstance().loadAdNativeData(new AdNativeListener() {

            @Override
            public void onAdRecieved(String id, NativeAdInfo nativeAdInfo) {
                LogUtil.d(TAG, "onAdRecieved");
                // 下载完毕之后就删除当前下载实体，然后发送下一个普通消息，删除没有必要使用延时消息
                if (!mDownloadList.isEmpty()) {
                    mDownloadList.removeFirst();
                    Message msg = new Message();
                    msg.what = DOWNLOAD_NEXT_ONE;
                    mHandler.sendMessage(msg);
                }
                // A null nativeAdInfo advances the queue but notifies no listener.
                if (nativeAdInfo != null) {
                    LogUtil.d(TAG, "icon：" + nativeAdInfo.getIcon_url()
                            + "   image:" + nativeAdInfo.getImage_url()
                            + "   title:" + nativeAdInfo.getTitle()
                            + "   desc:" + nativeAdInfo.getDesc());
                    NativeAdBean nativeAdData = new NativeAdBean();
                    nativeAdData.platformName = NAME;
                    nativeAdData.iconUrl = nativeAdInfo.getIcon_url();
                    nativeAdData.imageUrl = nativeAdInfo.getImage_url();
                    // Null title and description become empty strings; icon and image URLs are
                    // copied as they are, nulls included.
                    nativeAdData.title = (nativeAdInfo.getTitle() == null ? "" : nativeAdInfo.getTitle());
                    nativeAdData.desc = nativeAdInfo.getDesc() == null ? "" : nativeAdInfo.getDesc();
                    nativeAdData.adId = "";
                    // The SDK index is stored as text, e.g. index 5 becomes "5", which show and
                    // click parse back to 5.
                    nativeAdData.clickUrl = String.valueOf(nativeAdInfo.getIndex());
                    nativeAdData.ourBlockId = ourBlockId;

                    // The bean is cached before onCacheReady, so the listener can read it from
                    // NativeCacheManager.
                    NativeCacheManager.getInstance().putNativeBean(ourBlockId, nativeAdData);

                    // EventListener 触发ready
                    if (mListenerMap.containsKey(ourBlockId)) {
                        InterstitialAdEventListener eventListener = mListenerMap.get(ourBlockId);
                        eventListener.onCacheReady(ourBlockId);
                    }

                }
            }

            @Override
            public void onAdFailed(String error) {
                LogUtil.d(TAG, "onAdFailed:" + error);
                // 下载完毕之后就删除当前下载实体，然后发送下一个普通消息，删除没有必要使用延时消息
                if (!mDownloadList.isEmpty()) {
                    mDownloadList.removeFirst();
                    Message msg = new Message();
                    msg.what = DOWNLOAD_NEXT_ONE;
                    mHandler.sendMessage(msg);
                }

                if (mListenerMap.containsKey(ourBlockId)) {
                    InterstitialAdEventListener eventListener = mListenerMap.get(ourBlockId);
                    // Every SDK failure is reported as INTERNAL_ERROR, with the SDK's message
                    // passed on.
                    eventListener.onAdFailed(ourBlockId, ValretixAdsError.INTERNAL_ERROR, error);
                }

            }

        });


    }

    /**
     * An index that is not an integer, e.g. "abc" or null, is logged and nothing is displayed.
     */
    public void show(String index) {
        LogUtil.i(TAG, "show:" + index);
        try {
            AdNative.getInstance().onDisplay(Integer.valueOf(index));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    @Deprecated
    public void click(String index) {
        LogUtil.i(TAG, "click:" + index);
        try {
            AdNative.getInstance().setOnClickListener(Integer.valueOf(index));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null motionEvent throws inside the try and is caught by the general handler, so that click
     * is dropped.
     */
    public void click(String index, MotionEventWrapper motionEvent) {
        LogUtil.i(TAG, "new click:" + index);
        try {
            AdNative.getInstance().setOnClickListener(Integer.valueOf(index),
                    motionEvent.downX, motionEvent.downY,
                    motionEvent.upX, motionEvent.upY);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
