/*
 * Its compact method has to be called explicitly: it removes extra line spacing, using a
 * multiplier of 1.0, and makes links in the text clickable.
 */
package cn.m4399.single.component.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 行距紧凑、其中链接可点击的文本
 */
public class SpaceCompactTextView extends TextView {
    public SpaceCompactTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void compact() {
        setLineSpacing(0, 1.0f);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
