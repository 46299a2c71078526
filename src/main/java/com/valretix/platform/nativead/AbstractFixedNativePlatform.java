/*
 * Base for self-rendered native adapters whose ad data is NativeData; its event reports go through
 * ReportHelper's native channel rather than the template one.
 */
package com.valretix.platform.nativead;

import com.valretix.ads.api.NativeData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.core.config.SupplierBlockInfo;

/**
 * 自渲染原生广告（NativeV2）平台的基类
 */
public abstract class AbstractFixedNativePlatform extends NativePlatformBase<NativeData> {

    public AbstractFixedNativePlatform(SupplierBlockInfo blockInfo) {
        super(blockInfo);
    }

    @Override
    protected void report(ReportHelper.Builder builder) {
        ReportHelper.getInstance().reportNative(builder);
    }
}
