/*
 * An immutable pair of our block ID and opaque request parameters, handed to a platform for one ad
 * request.
 */
package com.valretix.core.bean;

/**
 * 发给平台的一次广告请求：我方广告位和请求参数
 */
public class AdRequest {
    private final String ourBlockId;
    private final Object adRequestParams;

    public AdRequest(String ourBlockId, Object adRequestParams) {
        this.ourBlockId = ourBlockId;
        this.adRequestParams = adRequestParams;
    }

    public String getOurBlockId() {
        return ourBlockId;
    }

    public Object getAdRequestParams() {
        return adRequestParams;
    }
}
