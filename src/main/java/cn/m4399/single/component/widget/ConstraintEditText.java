/*
 * Text field whose setLimitType installs two input filters. The first checks each inserted chunk
 * against a character pattern and drops the whole chunk if any character fails. The second caps
 * the length at 20 for type 1 and at 18 otherwise.
 */
package cn.m4399.single.component.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 限制输入的文本框：1 为姓名（汉字与·，至多 20 个），2 为身份证号（数字与 X，至多 18 位）
 */
public class ConstraintEditText extends EditText {
    public ConstraintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimitType(int type) {
        // Any type other than 1, not only 2, gets the digits-and-X rule.
        final String allowed = type == 1 ? "[\\u4e00-\\u9fa5·]*" : "[0-9Xx]*";
        // setFilters replaces all filters the view had, including a maxLength set in XML.
        setFilters(new InputFilter[] {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the insertion and "" removes it. Pasting "12a" into an ID
                // field therefore inserts nothing at all.
                return source.subSequence(start, end).toString().matches(allowed) ? null : "";
            }
        }, new InputFilter.LengthFilter(type == 1 ? 20 : 18)});
    }
}
