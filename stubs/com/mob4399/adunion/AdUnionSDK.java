/*
 * Stand-in for the 4399 ad union SDK (outside code, not served by a registry). It hands each call
 * to the project's own aggregator com.valretix and each callback back to the OnAu* listener.
 */
package com.mob4399.adunion;

import android.content.Context;
import android.util.Log;

import com.mob4399.adunion.listener.OnAuInitListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.platform.core.InitCallback;

public class AdUnionSDK {

    public static void init(Context context, AdUnionParams params, final OnAuInitListener listener) {
        if (params.debug) {
            Log.d("AdUnion", "init appId=" + params.appId);
        }
        ValreTixAdSDK.init(context, params.appId, new InitCallback() {
            @Override
            public void success() {
                listener.onSucceed();
            }

            @Override
            public void fail(Throwable throwable) {
                listener.onFailed(throwable.getMessage());
            }
        });
    }
}
