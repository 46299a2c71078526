/*
 * Result page that shows an order's existing status and never resets it. OrderStatus.texts gives
 * the drawable for the icon (index 0) and the string for the subject (index 1). The description
 * comes from the order's desc.
 */
package cn.m4399.single.recharge;

import android.widget.ImageView;

import cn.m4399.single.recharge.order.OrderModel;
import cn.m4399.single.recharge.order.OrderStatus;
import cn.m4399.single.support.Res;

/**
 * 订单结果页：状态图标、标题和说明
 */
public class OrderResultFragment extends PayFragment {
    @Override
    protected int getLayoutId() {
        return Res.layout("m4399single_pay_fragment_order_status");
    }

    /** 结果页显示订单现有的状态，不重置订单 */
    @Override
    protected boolean readOrderArgument() {
        // The order is read under the key PayRouter.fragmentOf writes. Returning false when
        // arguments or the order are missing tells the base class there is nothing to show.
        order = getArguments() == null ? null
                : (OrderModel) getArguments().getSerializable("AbsPayFragment.KEY_ORDER");
        return order != null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupHotline();
        setupNavBar(Res.string("m4399single_pay_title_display_order"), false);
        // texts never returns null. An unknown status gets the failure set.
        String[] texts = OrderStatus.texts(order.status);
        ((ImageView) findView(Res.id("m4399single_id_iv_order_state"))).setImageResource(Res.drawable(texts[0]));
        setText(Res.id("m4399single_id_tv_order_state_subject"), Res.string(texts[1]));
        setText(Res.id("m4399single_id_tv_order_state_desc"), order.desc);
    }
}
