/*
 * Shows a dialog where the user enters a real name and ID card number, with title, legal text,
 * labels, hints and tips taken from an IdCardConfig. initContent looks up and fills the views; the
 * watcher and touch callbacks later use the view fields assigned there. The confirm button is
 * enabled only while both inputs are non-empty. The tip line can show the demo name and ID number
 * as clickable spans that copy the value to the clipboard. Which tip text is shown depends on
 * whether the current user is already verified.
 */
package cn.m4399.single;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.component.dialog.AlignTextDialog;
import cn.m4399.single.component.widget.ConstraintEditText;
import cn.m4399.single.support.ClipboardUtil;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.Toasts;

class IdentityInputDialog extends AlignTextDialog implements TextWatcher,
    View.OnTouchListener {
  private Activity activity;
  private IdCardConfig config;
  private ConstraintEditText nameEdit;
  private ConstraintEditText idEdit;
  private TextView positiveButton;

  private TextView tipView;

  IdentityInputDialog(Activity context, AbsDialog.Builder builder, IdCardConfig cfg) {
    // The content layout is set on the builder before the super constructor receives it.
    super(context, builder.contentLayout(Res.layout("m4399single_identity_input_id_card_dialog")));

    activity = context;
    config = cfg;
  }

  private void initTitleAndContent() {
    ((TextView) findViewById(Res.id("m4399single_identity_input_dialog_tv_title"))).setText(Html.fromHtml(config.title));

    final ScrollView scrollView = (ScrollView) findViewById(Res.id("m4399single_identity_input_dialog_scroll"));
    // post defers the scroll until after layout, so fullScroll sees the measured content and moves
    // to the bottom.
    scrollView.post(new Runnable() {
      @Override
      public void run() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
      }
    });
    setupContent(Res.id("m4399single_identity_input_dialog_atv_content"), 12);
    setAlignText(Res.id("m4399single_identity_input_dialog_atv_content"), config.lawContent, Res.colorRes("m4399single_color_txt_secondary"), 3.0f, 14.0f);
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initNameInput() {
    ((TextView) findViewById(Res.id("m4399single_identity_input_dialog_tv_name"))).setText(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? config.labelName : config.labelName+"　　");
    nameEdit = (ConstraintEditText) findViewById(Res.id("m4399single_identity_input_dialog_edt_name"));
    nameEdit.setLimitType(1);
    nameEdit.setOnTouchListener(this);
    nameEdit.addTextChangedListener(this);
    // Verified users see updateTip as the hint, and everyone else sees addTip.
    nameEdit.setHint(core().currentUser().idCheckedReal ? config.namePlaceholder.updateTip : config.namePlaceholder.addTip);
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initIdInput() {
    ((TextView) findViewById(Res.id("m4399single_identity_input_dialog_tv_id"))).setText(config.labelIdCard);
    idEdit = (ConstraintEditText) findViewById(Res.id("m4399single_identity_input_dialog_edt_id"));
    idEdit.setLimitType(2);
    idEdit.setOnTouchListener(this);
    idEdit.addTextChangedListener(this);
    idEdit.setHint(core().currentUser().idCheckedReal ? config.idPlaceholder.updateTip : config.idPlaceholder.addTip);
  }

  private void initPositiveAndTip() {
    tipView = (TextView) findViewById(Res.id("m4399single_identity_input_dialog_tv_tip"));
    positiveButton = (TextView) findViewById(Res.id("m4399single_id_tv_positive"));
    // The button starts disabled and greyed out; afterTextChanged is what enables it.
    positiveButton.setTextColor(Res.color("m4399single_color_txt_disabled"));
    positiveButton.setEnabled(false);
    // Verified users get the plain updateTip without clickable spans, hidden when empty.
    // Unverified users get the span-building path.
    if (core().currentUser().idCheckedReal) {
      tipView.setVisibility(TextUtils.isEmpty(config.demoTips.updateTip) ? View.GONE : View.VISIBLE);
      tipView.setText(config.demoTips.updateTip);
    } else {
      updateTipText();
    }
  }

  /**
   * All view fields read by the text watcher and touch callbacks are assigned here, before the
   * dialog can take input.
   */
  @Override
  protected void initContent() {
    initTitleAndContent();
    initNameInput();
    initIdInput();
    initPositiveAndTip();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // Each field needs at least one character. Nothing is trimmed, so spaces alone count.
    positiveButton.setEnabled(nameEdit.getText().length() > 0 && idEdit.getText().length() > 0);
    positiveButton.setTextColor(Res.color(positiveButton.isEnabled() ? "m4399_color_primary" : "m4399single_color_txt_disabled"));
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // Every touch on either input rebuilds the tip. Returning false lets the EditText still handle
    // the touch for focus and cursor.
    updateTipText();
    return false;
  }

  /**
   * 根据实名状态刷新提示文字，演示姓名和身份证号可点击复制
   */
  private void updateTipText() {
    final String demoRealname = config.demoTips.demoRealname;
    final String demoIdCard = config.demoTips.demoIdCard;
    String srcText = core().currentUser().idCheckedReal ? config.demoTips.updateTip : config.demoTips.addTip;
    // If any of the three texts is empty, the whole tip is hidden.
    if (TextUtils.isEmpty(srcText) || TextUtils.isEmpty(demoRealname) || TextUtils.isEmpty(demoIdCard)) {
      tipView.setVisibility(View.GONE);
      return;
    }
    // For example, srcText "e.g. Li Lei 1234" with demoRealname "Li Lei" gives prefix "e.g. " and
    // demoText "Li Lei 1234". The name span covers [0,6) and the ID span covers [7,11).
    if (srcText.contains(demoRealname)) {
      final String prefix = srcText.substring(0, srcText.indexOf(demoRealname));
      final String demoText = srcText.substring(srcText.indexOf(demoRealname));
      final SpannableString spannable = new SpannableString(demoText);

      // This is always 0, because demoText starts at the first occurrence of the name.
      final int startIdPosition = demoText.indexOf(demoRealname);
      final int endIdPosition = startIdPosition + demoRealname.length();
      spannable.setSpan(new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
          ClipboardUtil.copy(demoRealname);
          Toasts.show(Res.string("m4399single_identity_msg_copy_success"));
          // Copying re-renders the tip with the same prefix and spans.
          appendTip(tipView, prefix, spannable);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
          super.updateDrawState(ds);
          ds.setColor(Res.color("m4399single_color_grey_cccccc"));
          ds.setUnderlineText(false);
        }
      }, startIdPosition, endIdPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      final int startIdCardPosition = demoText.indexOf(demoIdCard);
      final int endIdCardPosition = startIdCardPosition + demoIdCard.length();

      // indexOf gives -1 when the ID does not appear after the name, and then no ID span is added.
      if (startIdCardPosition >= 0) spannable.setSpan(new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
          ClipboardUtil.copy(demoIdCard);
          Toasts.show(Res.string("m4399single_identity_msg_copy_success"));
          appendTip(tipView, prefix, spannable);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
          super.updateDrawState(ds);
          ds.setColor(Res.color("m4399single_color_grey_cccccc"));
          ds.setUnderlineText(false);
        }
      }, startIdCardPosition, endIdCardPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      appendTip(tipView, prefix, spannable);
      tipView.setHighlightColor(Res.color("m4399single_account_identity_text_selector"));
      // Without LinkMovementMethod, taps on a ClickableSpan would not reach its onClick.
      tipView.setMovementMethod(LinkMovementMethod.getInstance());
    } else {
      // When the name is not in the text, the plain text is shown without any spans.
      tipView.setText(srcText);
    }
  }

  /**
   * Clears the view and then appends the prefix and the spans. In portrait, a newline puts the
   * demo text on its own line.
   */
  private void appendTip(final TextView tipView, final String prefix, final SpannableString demoText) {
    tipView.setText("");
    tipView.append(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? prefix : prefix + "\n");
    tipView.append(demoText);
  }
}
