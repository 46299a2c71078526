/*
 * Subclasses look up an item's views once, then bind each item together with its checked flag.
 */
package cn.m4399.single;

import android.view.View;

/**
 * 列表项的视图持有者
 */
public abstract class ItemHolder<T> {
    protected abstract void findViews(View convertView);

    protected abstract void bindItem(T item, boolean checked);
}
