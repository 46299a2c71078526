package com.valretix.core;

import android.content.Context;

/**
 * 聚合SDK运行时的全局属性，由 ValreTixAdSDK.init 设置
 */
public class ClientProperties {

    /**
     * The Application object
     */
    public static Context sApplicationContext;

    /**
     * 下载类广告的确认策略：0 默认，2 总是确认，-1 不确认
     */
    public static int mDownloadConfirmPolicy = 0;
}
