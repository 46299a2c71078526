/*
 * Requirements for version 1.0.13: the class names the identifier SDK must provide and the asset
 * file it needs, each returned as a fixed-size list built anew on every call.
 */
package com.valretix.adutil.safe.info;

import com.valretix.adutil.safe.base.BaseInfo;

import java.util.Arrays;
import java.util.List;

/*********************************************************
*
* 版本支持信息
* 
********************************************************/
public class MiitInfo13 extends BaseInfo{
	@Override
	public List<String> getClassName() {
		// MdidSdkHelper appears twice, so the list has six entries but only five distinct classes.
		return Arrays.asList("com.bun.miitmdid.core.ErrorCode", "com.bun.miitmdid.core.MdidSdkHelper", "com.bun.supplier.IIdentifierListener", "com.bun.supplier.IdSupplier","com.bun.miitmdid.core.JLibrary","com.bun.miitmdid.core.MdidSdkHelper");
	}

	@Override
	public List<String> getAssert() {
		return Arrays.asList("supplierconfig.json");
	}

	@Override
	public String getVersion() {
		return "1.0.13";
	}
}
