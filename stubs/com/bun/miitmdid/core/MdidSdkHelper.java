/*
 * Stand-in for the MSA device-identifier SDK (a vendor library, not served by a registry). It
 * answers with ids made on this machine from the device build and the app package.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(final Context context, boolean isGetOAID, IIdentifierListener listener) {
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return idOf("oaid", context);
            }

            @Override
            public String getVAID() {
                return idOf("vaid", context);
            }

            @Override
            public String getAAID() {
                return idOf("aaid", context);
            }
        });
        return ErrorCode.INIT_SUCCESS;
    }

    private static String idOf(String kind, Context context) {
        return UUID.nameUUIDFromBytes((kind + ":" + Build.FINGERPRINT + ":" + context.getPackageName())
                .getBytes()).toString();
    }
}
