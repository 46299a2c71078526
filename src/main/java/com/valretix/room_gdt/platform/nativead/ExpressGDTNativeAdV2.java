/*
 * Registers the express native ad under channel key GDT_V2, behaving exactly like
 * ExpressGDTNativeAd.
 */
package com.valretix.room_gdt.platform.nativead;

import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.plugins.factory.IChannel;

@IChannel(key = "GDT_V2", type = "Template")
public class ExpressGDTNativeAdV2 extends ExpressGDTNativeAd {
    public ExpressGDTNativeAdV2(SupplierBlockInfo blockInfo) {
        super(blockInfo);
    }
}
