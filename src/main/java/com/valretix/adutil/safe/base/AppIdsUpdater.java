/*
 * Callback through which a supplier helper hands the collected device identifiers to its listener.
 */
package com.valretix.adutil.safe.base;

/*********************************************************
*
* 供应商信息回传
* 
********************************************************/
public interface AppIdsUpdater{
    public void onCatch(APPIDS _ids);
}
