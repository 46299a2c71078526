/*
 * Adapts a list for a ListView, binding each row through an ItemHolder. A new row view gets a
 * fresh holder that finds its views once and is kept in the view's tag; a recycled row reuses the
 * tag's holder. Each getView then reapplies the enabled state and binds the item with its checked
 * state from the parent list.
 */
package cn.m4399.single;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 用 ItemHolder 绑定列表项的适配器；持有者类由反射创建
 */
public class HolderAdapter<T> extends BaseAdapter {
    private final List<T> items;
    private final Class<? extends ItemHolder<T>> holderClass;
    private final int layoutId;

    public HolderAdapter(List<T> items, Class<? extends ItemHolder<T>> holderClass, int layoutId) {
        this.items = items;
        this.holderClass = holderClass;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder<T> holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            holder = newHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view always carries the holder set when it was inflated.
            holder = (ItemHolder<T>) convertView.getTag();
        }
        // Reapplied on every bind because a recycled view may carry another row's state.
        convertView.setEnabled(isEnabled(position));
        // Outside an AbsListView nothing is checked, so checked is always false.
        boolean checked = parent instanceof AbsListView && ((AbsListView) parent).isItemChecked(position);
        holder.bindItem(items.get(position), checked);
        return convertView;
    }

    private ItemHolder<T> newHolder() {
        try {
            // Needs a no-argument constructor; a non-static inner class has none, so a holder must
            // be top-level or static nested. setAccessible lets a private constructor be used.
            Constructor<? extends ItemHolder<T>> constructor = holderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            // A holder class that cannot be built fails at the first new row.
            throw new IllegalStateException(e);
        }
    }
}
