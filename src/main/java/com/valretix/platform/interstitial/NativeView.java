/*
 * Builds a vertical white layout for a native ad from a NativeCustomBean: an image filling the
 * spare height, then title, description and an action label. It exposes the title and action as
 * clickable views and the image as the creative view, for a platform to register.
 */
package com.valretix.platform.interstitial;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretix.adutil.parser.NativeCustomBean;

import java.util.Arrays;
import java.util.List;

/**
 * 原生插屏的视图：大图、标题、描述和按钮；平台把其中可点击的和创意视图注册给它的 SDK
 */
public class NativeView extends LinearLayout {
    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mAction;

    public NativeView(Context context, NativeCustomBean bean) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        mImage = new ImageView(context);
        mImage.setImageBitmap(BitmapFactory.decodeFile(bean.nativeAdBean.imageUrl));
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A height of 0 with weight 1 lets the image take all the height the text rows leave.
        addView(mImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mTitle = text(context, bean.nativeAdBean.title, 20);
        // The description row is added but not kept, so it appears in neither the clickable nor
        // the creative list.
        text(context, bean.nativeAdBean.desc, 14);
        // A null or empty action text falls back to the label "open".
        mAction = text(context, bean.action == null || bean.action.isEmpty() ? "open" : bean.action, 18);
        mAction.setBackgroundColor(0xFF1565C0);
        mAction.setTextColor(Color.WHITE);
    }

    private TextView text(Context context, String text, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        // Each call appends a row, so the order of calls in the constructor sets the order on
        // screen.
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public ViewGroup getRootLayout() {
        return this;
    }

    public List<View> getClickableViewList() {
        return Arrays.<View>asList(mTitle, mAction);
    }

    public List<View> getCreativeViewList() {
        return Arrays.<View>asList(mImage);
    }
}
