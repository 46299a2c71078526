/*
 * Maps an integer template type to a new IExpressNativeView for Mintegral campaigns. Each call
 * builds a fresh view with the given activity, picking one of six concrete layouts by the type
 * constant. Values outside the constants fall back to the default template, so the method never
 * returns null.
 */
package com.valretix.room_mobvista.platform.nativead;

import android.app.Activity;

import com.mintegral.msdk.out.Campaign;

/**
 * 用于对IExpressNativeView实现子类进行创建
 */
public class ExpressNativeViewFactory {

    /**
     * 默认的自渲染模板（自定义渲染模板）
     */
    public static final int TYPE_CORE_ICON_VIEW = 0x00;
    /**
     * 左图右文
     */
    public static final int TYPE_LEFT_IMAGE_RIGHT_TEXT_VIEW = 0x01;
    /**
     * 左文右图
     */
    public static final int TYPE_LEFT_TEXT_RIGHT_IMAGE_VIEW = 0x02;
    /**
     * 上文下图
     */
    public static final int TYPE_UP_TEXT_BOTTOM_IMAGE = 0x03;
    /**
     * 上图下文
     */
    public static final int TYPE_UP_IMAGE_BOTTOM_TEXT = 0x04;
    /**
     * 大图模板
     */
    public static final int TYPE_CORE_VIEW = 0x05;

    /**
     * Every case creates a new instance; views are never cached or shared between ads.
     */
    public static IExpressNativeView<Campaign> createNativeView(Activity context, int adPatternType) {
        IExpressNativeView<Campaign> nativeView = null;
        switch (adPatternType) {
            case TYPE_LEFT_IMAGE_RIGHT_TEXT_VIEW:
                nativeView = new MintegralLImageRTextNativeView(context);
                break;
            case TYPE_LEFT_TEXT_RIGHT_IMAGE_VIEW:
                nativeView = new MintegralLTextRImageNativeView(context);
                break;
            case TYPE_UP_TEXT_BOTTOM_IMAGE:
                nativeView = new MintegralUTextBImageNativeView(context);
                break;
            case TYPE_UP_IMAGE_BOTTOM_TEXT:
                nativeView = new MintegralUImageBTextNativeView(context);
                break;
            case TYPE_CORE_ICON_VIEW:
                nativeView = new DefaultMintegralNativeView(context);
                break;
            case TYPE_CORE_VIEW:
                nativeView = new MintegralCoreImageNativeView(context);
                break;
            // Unknown values land here. For example, 7 or -1 produce the same
            // DefaultMintegralNativeView as TYPE_CORE_ICON_VIEW.
            default:
                nativeView = new DefaultMintegralNativeView(context);

                break;
        }
        return nativeView;
    }


}
