/*
 * Hosts a web payment page with the navigation bar hidden and reports its outcome to the
 * Callback<String> set by setCallback. While the page loads, two URL keywords are watched: one
 * maps to a failure result and the other to success, each carrying the intercepted data.
 * dispatchResult delivers at most one result per set callback and then dismisses the fragment.
 * Closing asks the user to confirm: leaving reports a user-cancel result, while continuing only
 * dismisses the prompt.
 */
package cn.m4399.single;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.component.dialog.ConfirmDialog;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.webview.UrlInterceptor;

public class PayWebFragment extends HtmlFragment {
  Callback<String> callback;

  @Override
  protected void initViews() {
    container.findViewById(Res.id("m4399single_id_navigation_bar")).setVisibility(View.GONE);
    super.initViews();
  }

  @Override
  protected void onClose() {
    // cancelable(false) means the prompt ends only through one of its two buttons.
    new ConfirmDialog(getActivity(), new AbsDialog.Builder()
        .title(Res.string("m4399single_pay_title_alert_web_pay"))
        .cancelable(false)
        .negative(Res.string("m4399single_pay_action_cancel_web_pay"),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The base close runs first, and then code 2 with success false is reported.
                // AliPayHandler uses the same code for a user cancel.
                PayWebFragment.super.onClose();
                callback.onFinished(new AlResult<String>(2, false,
                    Res.string("m4399single_pay_ret_leave_wap")));
              }
            }).positive(Res.string("m4399single_pay_action_continue_web_pay"),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            }),
        Res.string("m4399single_pay_message_alert_web_pay")).show();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    webView.load(entryUrl, this, new UrlInterceptor() {
      @Override
      public void onIntercept(WebView view, String data) {
        // A URL containing "pay_info_display.php" is reported as a failed payment, with code 3,
        // carrying the intercepted data.
        dispatchResult(new AlResult<String>(
            3, false,
            Res.string("m4399single_pay_ret_failed_web_pay"), data));
      }

      @NonNull
      @Override
      public String urlKeyword() {
        return "pay_info_display.php";
      }
    }, new UrlInterceptor() {
      @Override
      public void onIntercept(WebView view, String data) {
        // A URL containing "ac=display" is reported as success with the intercepted data.
        dispatchResult(new AlResult<String>(
            AlResult.OK, data));
      }

      @NonNull
      @Override
      public String urlKeyword() {
        return "ac=display";
      }
    });

    // Back and outside taps cannot dismiss the page, so it ends only through a dispatched result
    // or the onClose confirmation.
    setCancelable(false);
  }

  public void setCallback(Callback<String> callback) {
    this.callback = callback;
  }

  private void dispatchResult(AlResult<String> result) {
    if (callback != null) {
      callback.onFinished(result);
      // Clearing the callback makes later interceptions report nothing, although dismiss still
      // runs each time.
      callback = null;
    }
    dismiss();
  }
}
