/*
 * A FrameLayout with no added behavior that holds a native ad's views.
 */
package com.valretix.ads.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 自渲染原生广告的容器，应用把广告视图放在里面
 */
public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}
