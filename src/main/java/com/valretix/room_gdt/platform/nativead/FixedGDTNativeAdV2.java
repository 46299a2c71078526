/*
 * Registers the self-rendered native ad under channel key GDT_V2, behaving exactly like
 * FixedGDTNativeAd.
 */
package com.valretix.room_gdt.platform.nativead;

import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.plugins.factory.IChannel;

@IChannel(key = "GDT_V2", type = "NativeV2")
public class FixedGDTNativeAdV2 extends FixedGDTNativeAd {
    public FixedGDTNativeAdV2(SupplierBlockInfo info) {
        super(info);
    }
}
