/*
 * Initializes the Kuaishou ad SDK only while sInit is unset, building an SdkConfig from the given
 * app id and the context's package name.
 */
package com.valretix.room_kuaishou.thirdparty;

import android.content.Context;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;

public class KuaiShouClient {

    private static boolean sInit;

    public static void initSDK(Context context, String appId) {
        if (!sInit) {
            synchronized (KuaiShouClient.class) {
                SdkConfig config = new SdkConfig.Builder()
                        .appId(appId)
                        .appName(context.getPackageName())
                        .showNotification(false)
                        .debug(true)
                        .build();
                KsAdSDK.init(context.getApplicationContext(), config);
                // Set only after init returns, so if KsAdSDK.init throws, the next call tries
                // again.
                sInit = true;
            }
        }
    }
}
