/*
 * Describes the Alliance channel through IChecker. It reports the name "Alliance" and one
 * supported type, which is a fully qualified class name rather than an ad type word. Every other
 * query returns null, so callers must null-check these collections and the map.
 */
package com.valretix.room_alliance.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@Checker
public class AllianceChecker implements IChecker {
    @Override
    public String getName() {
        return "Alliance";
    }

    @Override
    public Collection<String> getSupportType() {
        return Collections.singletonList(
                "com.valretix.core.stat.NewColorfulApi");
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
