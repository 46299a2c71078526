/*
 * Pay page for channels that need only an amount. The layout depends on whether the original order
 * supports excess. initViews adds the hotline, a navigation bar for the order's channel id and the
 * money grid after the base views.
 */
package cn.m4399.single.recharge;

import cn.m4399.single.support.Res;

/**
 * 只需选择金额的渠道（支付宝、网页支付）的充值页
 */
public class ChannelPayFragment extends PayFragment {
    @Override
    protected int getLayoutId() {
        return Res.layout(order.origin.supportExcess()
                ? "m4399single_pay_fragment_channel_se" : "m4399single_pay_fragment_channel_nse");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupHotline();
        setupNavBar(order.channelId, true);
        setupMoneyGrid();
    }
}
