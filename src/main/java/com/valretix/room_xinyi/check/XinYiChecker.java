/*
 * Registers, through the @Checker annotation, a checker named "XinYi" whose six requirement
 * queries for supported types, classes, manifest entries, assets, resources and metadata all
 * return null.
 */
package com.valretix.room_xinyi.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 心意适配器合法性检测
 */
@Checker
public class XinYiChecker implements IChecker {
    @Override
    public String getName() {
        // Matches the key in the XinYi banner's @IChannel annotation.
        return "XinYi";
    }

    @Override
    public Collection<String> getSupportType() {
        return null;
    }

    @Override
    public Collection<String> getClassName() {
        return null;
    }

    @Override
    public Collection<String> getManifestDeclare() {
        return null;
    }

    @Override
    public Collection<String> getAssets() {
        return null;
    }

    @Override
    public Map<String, List<String>> getResource() {
        return null;
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }
}
