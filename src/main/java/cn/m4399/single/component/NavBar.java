/*
 * Fills a navigation bar found under a given root view, and every method returns this for
 * chaining. show sets the title. When its argument is a channel id that SdkCore resolves, it also
 * inflates one tab per SdkCore channel. Tapping a tab other than the current one rebuilds the
 * order shown in the HostActivity container for that channel and replaces the page. withBack and
 * withoutBack show or hide the back button.
 */
package cn.m4399.single.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.single.basic.Channel;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.recharge.PayRouter;
import cn.m4399.single.recharge.order.OrderModel;
import cn.m4399.single.support.Res;

/**
 * 页面顶部的导航栏：标题、返回与关闭。给出渠道时，标题为渠道名，并列出全部渠道供切换。
 */
public class NavBar {
    private final View root;

    public NavBar(View root) {
        this.root = root;
    }

    public NavBar show(Object nav) {
        TextView title = (TextView) root.findViewById(Res.id("m4399single_id_tv_nav_title"));
        // Anything other than a String, or an id SdkCore does not know, leaves current null. The
        // title then falls back to String.valueOf, which gives "null" for a null argument.
        final Channel current = nav instanceof String ? SdkCore.getInstance().channel((String) nav) : null;
        title.setText(current != null ? current.name : String.valueOf(nav));
        ViewGroup tabs = (ViewGroup) root.findViewById(Res.id("m4399single_id_tv_nav_container"));
        // Tabs are built only for a resolved channel in a layout that has a tab container.
        if (current == null || tabs == null) {
            return this;
        }
        // Clearing first keeps repeated show calls from adding a second row of tabs.
        tabs.removeAllViews();
        for (final Channel channel : SdkCore.getInstance().channels()) {
            TextView tab = (TextView) View.inflate(root.getContext(), Res.layout("m4399single_component_nav_single_text"), null);
            tab.setText(channel.name);
            // Compared by reference, so the selected tab depends on channel() and channels()
            // yielding the same objects.
            tab.setSelected(channel == current);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the selected tab, or from a context that is not a HostActivity,
                    // does nothing.
                    if (channel != current && root.getContext() instanceof HostActivity) {
                        switchChannel((HostActivity) root.getContext(), channel.id);
                    }
                }
            });
            tabs.addView(tab);
        }
        return this;
    }

    private static void switchChannel(HostActivity host, String channelId) {
        // Requires a fragment in the container whose arguments hold an order under the key
        // PayRouter.fragmentOf writes. Without one, this chain throws a NullPointerException.
        OrderModel order = (OrderModel) host.getSupportFragmentManager()
                .findFragmentById(Res.id("m4399single_component_fl_container"))
                .getArguments().getSerializable("AbsPayFragment.KEY_ORDER");
        // The new order keeps the original request and the amount already chosen, but not payId,
        // status, desc or extras. Its status is therefore STATUS_NEW, and fragmentOf picks the new
        // channel's pay page.
        OrderModel switched = new OrderModel(order.origin, channelId).withAssign(order.assign);
        // Not added to the back stack, so pressing back does not return to the previous channel.
        host.switchFragment(PayRouter.INSTANCE.fragmentOf(switched), false);
    }

    public NavBar withBack(View.OnClickListener listener) {
        View back = root.findViewById(Res.id("m4399single_id_iv_nav_back"));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);
        return this;
    }

    public NavBar withoutBack() {
        root.findViewById(Res.id("m4399single_id_iv_nav_back")).setVisibility(View.GONE);
        return this;
    }
}
