/*
 * Wraps a QYSTemplate as the single ad-data item handed over on a successful load. Getting the
 * view, setting the listener and rendering are all passed back to that platform object. The
 * pattern type is fixed at 0 and destroy does nothing.
 */
package com.valretix.room_qys.platfom.template;

import android.view.View;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.openapi.MGExpressAd;

public class QYSTemplateData implements ExpressNativeAdData {

    private QYSTemplate platform;

    public QYSTemplateData(QYSTemplate qysTemplate) {
        platform = qysTemplate;
    }

    @Override
    public View getExpressNativeAdView() {
        return platform.getAdView();
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback callback) {
        platform.setInteractListener(callback);
    }

    @Override
    public void render() {
        // Showing is deferred until the host calls render, not done at load time.
        platform.onRender();
    }

    @Override
    public void destroy() {

    }
}
