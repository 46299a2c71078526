/*
 * Base for supplier helpers: a subclass initializes its SDK through init, fetches identifiers
 * through getDeviceIds, and reports them to the listener stored by setAppIdsUpdate.
 */
package com.valretix.adutil.safe.base;

import android.content.Context;

/*********************************************************
*
* 供应商助手基础类
* 
********************************************************/
public abstract class BaseMiiHelper {

    /**
     * Null until setAppIdsUpdate is called, so subclasses check it before reporting.
     */
    protected AppIdsUpdater _listener;

    /**
     * 初始化操作
     *
     * @param context 上下文
     */
    public abstract void init(Context context) throws Exception;

    /**
     * 获取三大流派
     *
     * @param cxt 上下文
     */
    public abstract void getDeviceIds(Context cxt);

    /**
     * 供应商
     * 
     * @param listener
     */
    public void setAppIdsUpdate(AppIdsUpdater listener) {
        this._listener = listener;
    }
}
