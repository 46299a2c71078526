/*
 * Base screen for paying one order. readOrderArgument loads the order from the fragment arguments
 * and resets it. initViews then fills in the user id, order info and help entry, and wires the
 * confirm button to pay. pay looks up the channel's OrderPayer through PayRouter, and its callback
 * switches to a result fragment, closes, or stays with a toast. Subclasses build the rest from the
 * protected setup helpers, and onResume resizes the root view for the orientation first seen.
 */
package cn.m4399.single.recharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m4399.single.BaseFragment;
import cn.m4399.single.HelpFragment;
import cn.m4399.single.HolderAdapter;
import cn.m4399.single.ItemHolder;
import cn.m4399.single.basic.Channel;
import cn.m4399.single.component.NavBar;
import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.component.dialog.ConfirmDialog;
import cn.m4399.single.recharge.order.OrderModel;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.Toasts;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of pay fragment. Shows user, order and channel info, and raises the payment of the order's
 * channel.
 */
public abstract class PayFragment extends BaseFragment {
    /**
     * Set by readOrderArgument. The setup helpers dereference it, so it must be loaded before
     * initViews runs.
     */
    protected OrderModel order;
    /**
     * Assigned on each pay call, which keeps the payer referenced while its request runs.
     */
    protected OrderPayer payer;
    /**
     * Stays -1 until the first adjustFragmentSize. That call locks in the orientation used for
     * every later resize.
     */
    private int orientation = -1;

    @Override
    protected void initViews() {
        setupUserId();
        setupOrderInfo();
        setupHelpEntry();

        setOnClick(Res.id("m4399single_id_btn_pay_confirm"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });
    }

    @Override
    public void onCancel() {
        // Notify that order cancelled
        if (RechargeNotifier.INSTANCE.isRecharging()) {
            // Notifies only while a recharge is running and an order exists. The cancel
            // description comes from resources, not from the order.
            if (order != null) {
                RechargeNotifier.INSTANCE.notifyResult(false, Res.string("m4399single_pay_desc_order_cancelled"));
                // Notify client order cancelled
                RechargeNotifier.INSTANCE.notifyFinished(false, order);
            }
        }
    }

    // Shows helps of selected channel to help the user pay correctly
    protected final void setupHelpEntry() {
        // Without a channel the help text keeps its layout value. The click handler checks the
        // channel again at click time.
        if (null != order.channel()) {
            setText(Res.id("m4399single_id_tv_help_entry"), Res.format("m4399single_pay_prefix_channel_info",
                                                       order.channel().name));
        }

        setOnClick(Res.id("m4399single_id_tv_help_entry"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Channel channel = order.channel();
                if (channel == null) return;
                ConfirmDialog dialog = new ConfirmDialog(
                        getActivity(),
                        new AbsDialog.Builder()
                                .title(channel.name)
                                .closeable(true)
                                .positive(Res.text("m4399single_action_confirm"),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }),
                        channel.help);
                dialog.show();
            }
        });
    }

    // Show help page
    protected final void bindHelpPage() {
        // Calling this after setupHelpEntry replaces its listener, since a view holds one click
        // listener.
        setOnClick(Res.id("m4399single_id_tv_help_entry"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(new HelpFragment(), true);
            }
        });
    }

    // Setup hotline
    protected final void setupHotline() {
        final String hotline = sdkConfig().hotline;
        // The hotline is underlined through HTML so it reads as tappable.
        setText(Res.id("m4399single_id_tv_hotline"), Html.fromHtml("<u>" + hotline + "</u>"));

        // Set call hotline button
        setOnClick(Res.id("m4399single_id_tv_hotline"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                                           Uri.parse("tel:" + hotline));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    // Display logo of SDK
    protected final void setupFooterLogo() {
        ImageView logo = (ImageView) findView(Res.id("m4399single_footer_channel_iv_logo"));
        logo.setImageResource(Res.drawable("m4399single_pay_sdk_logo"));
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustFragmentSize();
    }

    // The item is enabled if money >= order.origin.money()
    static class PayMoneyItem {
        int money;      // amount
        String label;   // display text

        PayMoneyItem(int money, String label) {
            this.money = money;
            this.label = label;
        }
    }

    static class PayMoneyHolder extends ItemHolder<PayMoneyItem> {

        TextView moneyText;

        @Override
        protected void findViews(View convertView) {
            moneyText = (TextView) convertView.findViewById(
                    Res.id("m4399single_pay_handy_tv_money"));
        }

        @Override
        protected void bindItem(PayMoneyItem v, boolean checked) {
            moneyText.setText(v.label);
            // The text's selected state follows the grid's checked item, which drives its
            // highlight.
            moneyText.setSelected(checked);
        }
    }

    // Set dynamic info
    protected final void setupMoneyGrid() {
        final GridView grid = (GridView) findView(Res.id("m4399single_pay_money_grid"));
        if (null == grid) {
            return;
        }
        // Remove all views
        grid.removeAllViewsInLayout();
        final int[] amounts = channels()
                .channel(order.channelId)
                .amounts();
        final List<PayMoneyItem> items = new ArrayList<>();
        int selected = -1;
        // At most 10 amounts
        for (int j = 0; j < amounts.length && j < 10; j++) {
            items.add(new PayMoneyItem(amounts[j], amounts[j] + getYuanUnit()));

            // Preselect the assigned amount
            if (order.assign == amounts[j]) {
                selected = j;
            }
        }
        final HolderAdapter<PayMoneyItem> adapter = new HolderAdapter<PayMoneyItem>(items,
                                                                       PayMoneyHolder.class,
                                                                       Res.layout(
                                                                               "m4399single_pay_item_handy_money")) {
            @Override
            public boolean isEnabled(int position) {
                // Amounts below the original order's money are disabled. For example, with origin
                // money 30, the amount 10 is disabled while 30 and 50 stay enabled.
                return items.get(position).money >= order.origin.money();
            }
        };
        grid.setAdapter(adapter);
        grid.setItemChecked(selected, true);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                grid.setItemChecked(position, true);
                // Refreshing makes each holder rebind with its new checked state.
                adapter.notifyDataSetChanged();

                // position indexes amounts directly, which holds because the grid items are the
                // leading entries of amounts in the same order.
                selectAssign(amounts[position]);
            }
        });
    }

    protected final void setupOrderInfo() {
        ((TextView) findView(Res.id("m4399single_id_tv_order_assign")))
                .setText(String.valueOf(order.assign));
        ((TextView) findView(Res.id("m4399single_id_tv_order_commodity")))
                .setText(order.displayCommodity);
    }

    protected final void setupUserId() {
        ((TextView) findView(Res.id("m4399single_id_tv_user_id")))
                .setText(user().uid);
    }

    protected final String getYuanUnit() {
        return Res.string("m4399single_pay_unit_yuan");
    }

    // Raises the payment through the payer of the order's channel
    protected void pay() {
        payer = PayRouter.INSTANCE.payerOf(order.channelId);
        if (null != payer) {
            payer.pay(getActivity(), order, new Callback<OrderModel>() {
                @Override
                public void onFinished(AlResult<OrderModel> result) {
                    OrderModel newOrder = result.getData();
                    // The order takes the callback's code as its status and the message as its
                    // description. PayRouter then picks the fragment from that new status.
                    newOrder.withStatus(result.getCode()).withDesc(result.getMessage());
                    if (result.isSuccess()) {
                        // Go to result fragment of success
                        switchFragment(PayRouter.INSTANCE.fragmentOf(newOrder), false);
                    } else {
                        // Code 2 closes the pay screen. A network error keeps the user here to
                        // retry, and other failures show the result fragment.
                        if (result.getCode() == 2) {
                            close();
                        } else {
                            if (result.isNetworkError()) {
                                // Stay at current page
                                Toasts.show(result.getMessage());
                            } else {
                                // Go to result fragment of failure
                                switchFragment(PayRouter.INSTANCE.fragmentOf(newOrder), false);
                            }
                        }
                    }
                }
            });
        } else {
            // Reached when PayRouter has no payer for the order's channel.
            Toasts.show(Res.text("m4399single_error_unknown"));
        }
    }

    protected void adjustFragmentSize() {
        // Resize pay fragment
        if (null != rootView) {
            ViewGroup.LayoutParams container = rootView.getLayoutParams();

            int width = Res.dimen("m4399single_pay_width_fragment");
            int height = Res.dimen("m4399single_pay_height_fragment");
            // For example, a width of 300 and a height of 500 give maxSide 500 and minSide 300.
            // Portrait then uses width min(300, 90% of screen width) and height 500.
            final int maxSide = Math.max(width, height);
            final int minSide = Math.min(width, height);

            int curOrientation = Res.integer("m4399_integer_orientation");
            if (orientation == -1) {
                orientation = curOrientation;
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Integer math: a 320-pixel screen gives 320 * 9 / 10 = 288.
                container.width = Math.min(minSide, Res.screenWidth() * 9 / 10);
                container.height = maxSide;
            } else {
                container.width = maxSide;
                container.height = Math.min(minSide, Res.screenHeight() * 9 / 10);
            }

            rootView.setLayoutParams(container);
        }
    }

    // Nav bar, with back button if asked
    protected final void setupNavBar(Object navFragment, boolean back) {
        // The close icon is always wired to close; the back button appears only when back is true.
        NavBar nav = new NavBar(rootView)
                .show(navFragment);
        if (back) {
            nav.withBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        } else {
            nav.withoutBack();
        }

        setOnClick(Res.id("m4399single_id_iv_nav_close"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    protected void selectAssign(int money) {
        order.withAssign(money);
        setupOrderInfo();

        // Enable the confirm button once an amount is selected
        View button = findView(Res.id("m4399single_id_btn_pay_confirm"));
        // The confirm button can start disabled; it is enabled once an amount is chosen.
        if (!button.isEnabled()) {
            button.setEnabled(true);
        }
    }

    @Override
    protected boolean readOrderArgument() {
        if (null != getArguments()) {
            // The key must match the one used when the arguments were built.
            order = (OrderModel) getArguments().getSerializable("AbsPayFragment.KEY_ORDER");
            // Reset it before raising payment
            if (null != order) {
                // The order is reset on each read of the arguments, before any payment is raised.
                order.reset();
                return true;
            }
        }
        // Returns false when there are no arguments or no order under the key.
        return false;
    }

    protected final void showChannelDialog(String channel) {
        // Looks up the channel by id and renders its notice HTML in a closeable dialog.
        Channel c = channels().channel(channel);
        ConfirmDialog dialog = new ConfirmDialog(
                getActivity(),
                new AbsDialog.Builder()
                        .closeable(true)
                        .title(Res.format("m4399single_pay_mt_title",
                                    c.name))
                        .positive(Res.text("m4399single_action_confirm"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }),
                Html.fromHtml(c.mtNotice));
        dialog.show();
    }

}
