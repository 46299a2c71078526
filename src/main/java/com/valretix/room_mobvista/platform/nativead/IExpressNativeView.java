/*
 * Contract for template views: the view is wired with render, close and media-click listeners,
 * handed over with its clickable children, rendered with one ad object, and finally destroyed.
 */
package com.valretix.room_mobvista.platform.nativead;

import android.view.View;

import com.valretix.platform.nativead.express.OnCloseListener;
import com.valretix.platform.nativead.express.OnMediaViewClickListener;
import com.valretix.platform.nativead.express.OnRenderListener;

import java.util.List;

/**
 * 自渲染模板广告的视图接口
 *
 */
public interface IExpressNativeView<T> {

    View getView();

    void render(T nativeAdBean);

    void setOnRenderListener(OnRenderListener renderListener);

    void setOnCloseListener(OnCloseListener onCloseListener);

    void setOnMediaViewClickListener(OnMediaViewClickListener mediaViewClickListener);

    /**
     * ExpressMintegralNativeAdInstance passes this list together with getView() to the adapter's
     * registerView before it calls render.
     */
    List<View> getClickableViewList();

    void destroy();

}
