/*
 * Base for template native adapters, with the ad type T chosen by the subclass; it sends every
 * event report through ReportHelper's template channel.
 */
package com.valretix.platform.nativead;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.core.config.SupplierBlockInfo;

/**
 * 模板广告（Template）平台的基类
 */
public abstract class AbstractExpressNativePlatform<T> extends NativePlatformBase<T> {

    public AbstractExpressNativePlatform(SupplierBlockInfo blockInfo) {
        super(blockInfo);
    }

    @Override
    protected void report(ReportHelper.Builder builder) {
        ReportHelper.getInstance().reportTemplate(builder);
    }
}
