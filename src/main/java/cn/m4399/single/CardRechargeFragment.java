/*
 * Card recharge screen built on PayFragment. It picks its layout by order.origin.supportExcess()
 * and wires the hotline, navigation bar and amount grid. Before the shared pay flow runs, it adds
 * the card serial and cipher fields to the order.
 */
package cn.m4399.single;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.m4399.single.recharge.PayFragment;
import cn.m4399.single.support.Res;

public class CardRechargeFragment extends PayFragment {

  @Override
  protected int getLayoutId() {
    return order.origin.supportExcess() ?
        Res.layout("m4399single_pay_fragment_card_se")
        : Res.layout("m4399single_pay_fragment_card_nse");
  }

  @Override
  protected void initViews() {
    super.initViews();

    setupHotline();
    setupNavBar(order.channel().id, true);
    setupMoneyGrid();

    final EditText textView =
        (EditText) findView(Res.id("m4399single_pay_edt_card_cipher"));
    textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Pressing Done on the keyboard starts pay. Returning false leaves the event unconsumed.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          pay();
        }
        return false;
      }
    });
  }

  @Override
  protected void pay() {
    TextView serial = (TextView) findView(Res.id("m4399single_pay_edt_card_serial"));
    // The raw CharSequence of each field is stored under "kastr" and "kapwd" before super.pay
    // runs.
    order.extra("kastr", serial.getText());
    TextView cipher = (TextView) findView(Res.id("m4399single_pay_edt_card_cipher"));
    order.extra("kapwd", cipher.getText());

    super.pay();
  }
}
