/*
 * Singleton that decides whether the MSA device-id SDK can be used and, if so, starts a fetch.
 * isSupport checks that every class and asset listed by its MiitInfo13 is present. getIds creates
 * a new MiitHelper13, gives it the updater and initialises it, so results reach the updater, not a
 * return value.
 */
package com.valretix.adutil.safe;

import android.content.Context;

import com.valretix.ads.checker.checker.PackageChecker;
import com.valretix.adutil.safe.base.AppIdsUpdater;
import com.valretix.adutil.safe.base.BaseInfo;
import com.valretix.adutil.safe.base.BaseMiiHelper;
import com.valretix.adutil.safe.info.MiitInfo13;
import com.valretix.adutil.safe.miit.MiitHelper13;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.ReflectHelper;

/*********************************************************
*
* 设备标识（OAID）获取入口：检查 MSA SDK 是否可用，再交给对应版本的助手
*
********************************************************/
public class DevicesSafeHelper {
    private static final String TAG = "tag_valretixDevice";
    private static final DevicesSafeHelper sInstance = new DevicesSafeHelper();

    private final BaseInfo mInfo = new MiitInfo13();

    public static DevicesSafeHelper getInstance() {
        return sInstance;
    }

    /**
     * The MSA SDK of the supported version is present: its classes and its asset.
     */
    public boolean isSupport(Context context) {
        // Returns false at the first missing class, then at the first missing asset; an empty list
        // passes.
        for (String className : mInfo.getClassName()) {
            if (!ReflectHelper.classExists(className)) {
                LogUtil.d(TAG, "class missing: " + className);
                return false;
            }
        }
        for (String asset : mInfo.getAssert()) {
            if (!PackageChecker.isAssetsFileExist(context, asset)) {
                LogUtil.d(TAG, "asset missing: " + asset);
                return false;
            }
        }
        return true;
    }

    /**
     * Each call builds a fresh helper; exceptions from its init are not caught here and reach the
     * caller.
     */
    public void getIds(Context context, AppIdsUpdater updater) throws Exception {
        BaseMiiHelper helper = new MiitHelper13();
        helper.setAppIdsUpdate(updater);
        helper.init(context);
    }
}
