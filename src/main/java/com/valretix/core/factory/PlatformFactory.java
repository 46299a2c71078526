package com.valretix.core.factory;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.plugins.ChannelTower;
import com.valretix.plugins.factory.ITelevision;

import java.util.HashMap;
import java.util.Map;

/**
 * 一种广告类型的平台工厂：由 ChannelTower 注入 平台名 → 适配器类，按名字反射创建适配器。
 * <p>
 * A name may carry a price level as trailing digits ("GDT3" is "GDT" at level 3). A table entry
 * whose class is not in the build is a network that is not available.
 */
public class PlatformFactory implements ITelevision {
    private static final String TAG = "ValretixAds_PlatformFactory";

    private final String mType;
    private Map<String, String> mConfigBox;

    public PlatformFactory(String type) {
        mType = type;
    }

    @Override
    public String televisionType() {
        return mType;
    }

    @Override
    public synchronized Map<String, String> getConfigBox() {
        if (mConfigBox == null) {
            mConfigBox = new HashMap<>();
            ChannelTower.injectADConfigTo(this);
        }
        return mConfigBox;
    }

    public Map<String, String> getPlatformList() {
        return getConfigBox();
    }

    /**
     * @return the table key the name stands for, without its price level
     */
    public String keyOf(String name, int adsVersion) {
        Map<String, String> box = getConfigBox();
        String key = name == null ? "" : name;
        if (!box.containsKey(key)) {
            key = key.replaceAll("\\d+$", "");
        }
        if (adsVersion > 1 && box.containsKey(key + "_V" + adsVersion)) {
            key = key + "_V" + adsVersion;
        }
        return key;
    }

    public int priceLevelOf(String name) {
        if (name == null || getConfigBox().containsKey(name)) {
            return 0;
        }
        String digits = name.replaceAll("^.*?(\\d*)$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * Builds the adapter for a platform name: with the no-arg constructor, or with the block info
     * for the native and template adapters.
     *
     * @return the adapter, or null when the name has no available adapter
     */
    public Object create(String name, int adsVersion, SupplierBlockInfo info) {
        String className = getConfigBox().get(keyOf(name, adsVersion));
        if (className == null) {
            LogUtil.d(TAG, mType + ": no adapter for " + name);
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            try {
                return clazz.getConstructor(SupplierBlockInfo.class).newInstance(info);
            } catch (NoSuchMethodException e) {
                return clazz.newInstance();
            }
        } catch (Throwable e) {
            LogUtil.d(TAG, mType + ": adapter " + className + " is not available, " + e);
            return null;
        }
    }
}
