/*
 * Helper for version 1.0.13 of the identifier SDK. init loads the library and registers this
 * object as the SDK's identifier listener. The SDK then calls OnSupport with a supplier, and
 * OnSupport reads the OAID, VAID and AAID from it. It packs them into an APPIDS and passes that to
 * the listener set on the base class. init must run before any identifiers can arrive.
 */
package com.valretix.adutil.safe.miit;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.BaseMiiHelper;
import com.valretix.common.utils.LogUtil;

/*********************************************************
*
* 供应商助手1.0.13
* 
********************************************************/
public class MiitHelper13 extends BaseMiiHelper implements IIdentifierListener {

    @Override
    public void init(Context context) throws Exception {
        // The library entry is initialized before InitSdk registers this listener; either call may
        // throw, and init passes the exception on to its caller.
        JLibrary.InitEntry(context);
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void getDeviceIds(Context cxt) {
        long timeb = System.currentTimeMillis();
        int nres = DirectCall(cxt);
        long timee = System.currentTimeMillis();
        long offset = timee - timeb;
        LogUtil.d(getClass().getSimpleName(), "return value: " + String.valueOf(nres));
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt) {
        return 0;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier ends the call without notifying the listener, so no APPIDS is delivered.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();

        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        String idstext = builder.toString();
        // Without a listener, the identifiers are read but never delivered.
        if (_listener != null) {
            APPIDS ids = new APPIDS();
            ids.setAAID(aaid);
            ids.setOAID(oaid);
            ids.setVAID(vaid);
            _listener.onCatch(ids);
        }
    }
}
