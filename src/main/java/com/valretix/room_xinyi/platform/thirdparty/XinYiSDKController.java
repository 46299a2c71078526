/*
 * Keeps the application context and sets the XinYi SDK up once; every XinYi adapter calls init
 * before it loads.
 */
package com.valretix.room_xinyi.platform.thirdparty;

import android.content.Context;

import com.xy.sdk.Controller;

public class XinYiSDKController {
    private static XinYiSDKController sInstance;
    private final Context mContext;
    private boolean mInitialized;

    private XinYiSDKController(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized XinYiSDKController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XinYiSDKController(context);
        }
        return sInstance;
    }

    public synchronized void init() {
        if (!mInitialized) {
            Controller.init(mContext);
            mInitialized = true;
        }
    }
}
