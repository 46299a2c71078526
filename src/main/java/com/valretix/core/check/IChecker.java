package com.valretix.core.check;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Aggregate Ad SDK
 * define the rules to be checked
 *
 */
public interface IChecker {

    String RES_COLOR = "color";
    String RES_STRING = "string";
    String RES_DRAWABLE = "drawable";
    String RES_XML = "xml";
    String RES_LAYOUT = "layout";

    /**
     * get the manifest file which to be checked
     *
     * @return manifest
     */
    Collection<String> getManifestDeclare();

    /**
     * get resource need to be checked
     *
     * @return resource
     */
    Map<String, List<String>> getResource();

    /**
     * 获得渠道名称
     *
     * @return
     */
    String getName();

    /**
     * 获得代码块
     *
     * @return
     */
    Collection<String> getClassName();

    /**
     * 获得资源名称
     *
     * @return
     */
    Collection<String> getAssets();

    /**
     * 获得支持的APP类型
     *
     * @return
     */
    Collection<String> getSupportType();

    /**
     * get metadata
     *
     * @return
     */
    Collection<String> getMetaData();
}
