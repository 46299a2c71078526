/*
 * Base for native ad adapters that forwards show, click and failure events to a
 * NativeAdInteractCallback on the UI thread. Each call* helper wraps the callback in a Runnable
 * and hands it to runOnUiThread, which runs it at once when already on the main thread and
 * otherwise queues it on a shared main-looper Handler. checkRemoveGDTView looks up a wrapping
 * container class by name through reflection and, when the container's first child is that
 * wrapper, replaces the wrapper with its own first child.
 */
package com.valretix.platform.nativead;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.NativeData;
import com.valretix.common.utils.LogUtil;
import com.valretix.openapi.MGNativeAd;

/**
 * 描述: 原生广告适配器绑定监听器抽象类, 维护主线程监听回调
 */
public abstract class AbstractNativeData implements NativeData {
    /**
     * Looked up by name on every check; when the class is not on the classpath the lookup fails
     * and isGDTADContainer returns false.
     */
    private static final String CLASS_NAME_GDT_AD_CONTAINER = "com.qq.e.ads.nativ.widget.NativeAdContainer";

    MGNativeAd.NativeAdInteractCallback mInteractListener;

    protected static boolean isGDTADContainer(View view) {
        Class clz = null;
        try {
            clz = Class.forName(CLASS_NAME_GDT_AD_CONTAINER);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (clz != null && view != null) {
            // Exact class equality, so a subclass of the container does not match.
            return clz.equals(view.getClass());
        }
        return false;
    }

    /**
     * Returns true whenever no exception is thrown, including when the first child is missing or
     * is not the wrapper; returns false only after a caught Throwable, such as one from a null
     * container.
     */
    protected static boolean checkRemoveGDTView(ViewGroup container) {
        try {
            View adView=container.getChildAt(0);
            if (isGDTADContainer(adView)) {
                LogUtil.d("子视图是GDTADContainer, 需要移除...");
                // Taken before the wrapper is emptied; detaching it first lets it be added to
                // container, since an Android view can have only one parent.
                View realView=((ViewGroup)adView).getChildAt(0);
                ((ViewGroup)adView).removeAllViews();
                container.removeAllViews();
                container.addView(realView);
            }
            return true;
        }catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Bound to the main looper when the class loads, so posted tasks run on the UI thread
     * whichever thread first uses the class.
     */
    private static Handler mMainHandler=new Handler(Looper.getMainLooper());
    protected static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        }else {
            mMainHandler.post(task);
        }
    }

    //::::::::::::::::::::::::::::::::::::调用回调::::::::::::::::::::::::::::::::::::::::::::::::
    /**
     * 回调广告展示失败
     */
    protected static void callErrorCallback(final MGNativeAd.NativeAdInteractCallback interactionListener, final AdError adError) {
        // adError is read inside the Runnable, on the UI thread, and only when the listener is
        // non-null.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onShowFailed(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        });
    }

    /**
     * 回调广告展示被点击
     */
    protected static void callClickAdCallback(final MGNativeAd.NativeAdInteractCallback interactionListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onClick();
                }
            }
        });
    }

    /**
     * 广告展曝光
     */
    protected static void callShowAdCallback(final MGNativeAd.NativeAdInteractCallback interactionListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onShow();
                }
            }
        });
    }


    public void setInteractListener(MGNativeAd.NativeAdInteractCallback interactListener) {
        mInteractListener = interactListener;
    }
}
