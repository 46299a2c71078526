/*
 * Describes one supported SDK version: its version string plus the asset files and class names it
 * requires.
 */
package com.valretix.adutil.safe.base;

import java.util.List;

/*********************************************************
*
* 版本支持信息
* 
********************************************************/
public abstract class BaseInfo {
	public abstract List<String> getAssert();

	public abstract List<String> getClassName();

	public abstract String getVersion();
}
