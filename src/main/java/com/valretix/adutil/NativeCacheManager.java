/*
 * Process-wide singleton keeping native ad material by our block id; a newer put replaces the old
 * bean.
 */
package com.valretix.adutil;

import com.valretix.adutil.parser.NativeAdBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生广告素材的缓存，每个我方广告位保留最新一条
 */
public class NativeCacheManager {
    private static final NativeCacheManager sInstance = new NativeCacheManager();
    private final Map<String, NativeAdBean> mBeans = new HashMap<>();

    public static NativeCacheManager getInstance() {
        return sInstance;
    }

    /**
     * Synchronized since a HashMap alone does not tolerate concurrent writes.
     */
    public synchronized void putNativeBean(String ourBlockId, NativeAdBean bean) {
        mBeans.put(ourBlockId, bean);
    }
}
