/*
 * The left-image, right-text template of the Mintegral express native ads: the mirror of
 * MintegralLTextRImageNativeView, with the same views and listeners and every horizontal rule of
 * its layout swapped.
 */
package com.valretix.room_mobvista.platform.nativead;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MintegralLImageRTextNativeView extends MintegralLTextRImageNativeView {
    private static final int[][] MIRRORED = {
            {RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_RIGHT},
            {RelativeLayout.ALIGN_LEFT, RelativeLayout.ALIGN_RIGHT},
            {RelativeLayout.RIGHT_OF, RelativeLayout.LEFT_OF}};

    public MintegralLImageRTextNativeView(Context context) {
        super(context);
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams params = getChildAt(i).getLayoutParams();
            if (params instanceof LayoutParams) {
                mirror((LayoutParams) params);
            }
        }
    }

    private static void mirror(LayoutParams params) {
        int[] rules = params.getRules();
        for (int[] pair : MIRRORED) {
            int first = rules[pair[0]];
            int second = rules[pair[1]];
            params.addRule(pair[0], second);
            params.addRule(pair[1], first);
        }
    }
}
