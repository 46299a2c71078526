/*
 * Initializes the Colorful statistics library purely through reflection, so this class compiles
 * and runs without that library present.
 */
package com.valretix.core.stat;

import android.content.Context;

import com.valretix.common.utils.ContextUtil;
import com.valretix.common.utils.IdsUtil;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;

import java.lang.reflect.Method;

/**
 * Colorful 统计初始化类
 * <p>
 * 通过反射调用，不用直接引用Colorful类即可初始化
 *
 */
public final class NewColorfulApi {

    /**
     * Colorful 初始化
     *
     * @param appContext
     * @param appKey
     */
    public static void init(Context appContext, String appKey) {
        // Any Throwable, whether a missing class or method or an error thrown inside the invoked
        // method, is caught and only logged as a warning, so init never fails its caller.
        try {
            Class<?> newColorfulApi = Class.forName("com.acronym.newcolorful.NewColorfulApi");
            Method initMethod =
                    newColorfulApi.getMethod("", Context.class, String.class, String.class, String.class, String.class,
                            String.class);
            // The null receiver means the target method is static; the channel, device UUID and
            // version code are filled in from the app context.
            initMethod.invoke(null, appContext, appKey, IdsUtil.getChannel(appContext), "", ContextUtil.getUUID
                    (appContext), String.valueOf(PackageUtil.getVersionCode(appContext)));
        } catch (Throwable e) {
            LogUtil.w("init Colorful failed, Caused by " + e.getMessage());
        }
    }
}
