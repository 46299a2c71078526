/*
 * Shows a real-name entry dialog built from a PopupData, and neither the back key nor an outside
 * tap can cancel it. initView fills the titles, labels, hints and the optional account, link and
 * law sections, hiding each one whose data is missing. The tip text is split so that the name and
 * id-card examples become tappable spans; a tap copies the example and highlights it for one
 * second. Both edit fields report to this dialog as its TextWatcher, which enables the commit
 * button only while both hold text. Commit hands the dialog and the two raw strings to
 * AntiIdPoster.verifyRealName, and close and account clicks go to listeners supplied by the
 * caller.
 */
package cn.m4399.single.anti.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.m4399.single.AntiIdPoster;
import cn.m4399.single.LinkOpener;
import cn.m4399.single.WebPageOpener;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.component.widget.ConstraintEditText;
import cn.m4399.single.component.widget.SpaceCompactTextView;
import cn.m4399.single.support.AppContext;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.ClipboardUtil;
import cn.m4399.single.support.Toasts;

class AntiGuestDialog extends AbsDialog implements TextWatcher {
    private View.OnClickListener closeListener;
    private View.OnClickListener accountListener;
    private final PopupData data;
    private ConstraintEditText nameEdit, idEdit;
    private TextView commitButton;

    /**
     * The dialog attaches to whatever activity SdkCore reports as top at construction time; the
     * two listeners are wired later, in initAccountView and bindListeners.
     */
    AntiGuestDialog(PopupData data, View.OnClickListener closeListener,
                    View.OnClickListener accountListener) {
        super(
                SdkCore.getInstance().getTopActivity(),
                new AbsDialog.Builder().layout(Res.layout("m4399single_anti_guest_dialog"))
        );
        this.data = data;
        this.closeListener = closeListener;
        this.accountListener = accountListener;
    }

    @Override
    protected void initWindow() {
        // Neither the back key nor an outside tap dismisses the dialog; it stays until code
        // dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initAccountView() {
        final View accountView = findViewById(Res.id("m4399single_anti_guest_ll_account"));
        // INVISIBLE rather than GONE keeps the account row's space in the layout when the
        // switch-account button is absent or its show flag is false.
        accountView.setVisibility(
                data.switchAccountButton != null && data.switchAccountButton.show ? View.VISIBLE : View.INVISIBLE);
        accountView.setOnClickListener(accountListener);
    }

    private void initCommitButton() {
        commitButton = (TextView) findViewById(Res.id("m4399single_anti_guest_tv_commit"));
        // Starts disabled; afterTextChanged enables it once both inputs hold text.
        commitButton.setEnabled(false);
        // Hidden with GONE when no button or an empty label is configured; the text is still set,
        // to an empty string when there is no button.
        commitButton.setVisibility(
                data.button != null && !TextUtils.isEmpty(data.button.text) ? View.VISIBLE : View.GONE);
        commitButton.setText(data.button == null ? "" : data.button.text);
    }

    private void initInputs() {
        nameEdit = (ConstraintEditText) findViewById(Res.id("m4399single_anti_guest_edt_name"));
        idEdit = (ConstraintEditText) findViewById(Res.id("m4399single_anti_guest_edt_id"));
        // Both fields share this dialog as watcher, so a change in either re-evaluates the commit
        // button.
        nameEdit.addTextChangedListener(this);
        idEdit.addTextChangedListener(this);
        // The two fields get different ConstraintEditText limit types: 1 for the name and 2 for
        // the id.
        nameEdit.setLimitType(1);
        idEdit.setLimitType(2);
        nameEdit.setHint(data.namePlaceholder);
        idEdit.setHint(data.idcardPlaceholder);
    }

    final void setTextWithSpan(TextView tipView, String content, SpannableString spannable) {
        // setText followed by append puts a plain prefix before the spannable and keeps the
        // spannable's spans; CopySpan and HighlightRunnable call this again to redraw after
        // changing spans.
        tipView.setText(content);
        tipView.append(spannable);
    }

    private void highlightSpan(String nameExample, String example, SpannableString spannable, String content) {
        // Only the first occurrence is marked, with offsets relative to example: for example "AB
        // 12" and nameExample "AB", start is 0 and end is 2. An empty nameExample matches at index
        // 0 and gives an empty span.
        if (example.contains(nameExample)) {
            int start = example.indexOf(nameExample);
            int end = start + nameExample.length();
            // content is the plain prefix, which the span needs to rebuild the whole text when
            // clicked.
            spannable.setSpan(
                    new CopySpan(this, nameExample, spannable, start, end, content),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void initTexts() {
        // The account label is set only when a switch-account button exists; initAccountView
        // decides whether its row is visible.
        if (data.switchAccountButton != null) {
            setTextById(Res.id("m4399single_anti_guest_tv_account"), data.switchAccountButton.text);
        }

        setTextOrHide((TextView) findViewById(Res.id("m4399single_anti_guest_tv_title")), data.title);
        setTextOrHide((TextView) findViewById(Res.id("m4399single_anti_guest_tv_name")), data.labelName);
        setTextOrHide((TextView) findViewById(Res.id("m4399single_anti_guest_tv_id")), data.labelIdcard);

        // The link text is set only when a link is present; bindListeners ignores clicks on it
        // otherwise.
        if (data.link != null) {
            setTextById(Res.id("m4399single_anti_guest_tv_link"), data.link.name);
        }
    }

    private void setClickById(int id, View.OnClickListener listener) {
        View v = findViewById(id);
        // Views missing from the layout are skipped instead of failing.
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    private void setTextOrHide(TextView textView, CharSequence text) {
        // Only ever hides: a non-empty text is set, but visibility stays as the layout defines it.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    private void bindListeners() {
        setClickById(Res.id("m4399single_anti_guest_iv_close"), closeListener);
        // The lambda reads data.link at click time and does nothing when no link is configured.
        setClickById(Res.id("m4399single_anti_guest_tv_link"),
                v -> {
                    if (data.link == null) {
                        return;
                    }
                    LinkOpener.open(data.link);
                });
        // Sends the raw, untrimmed field contents; the button is clickable only after
        // afterTextChanged has enabled it.
        commitButton.setOnClickListener(v -> AntiIdPoster.verifyRealName(
                AntiGuestDialog.this, nameEdit.getText().toString(), idEdit.getText().toString()));
    }

    // Copies the example text on click and briefly highlights it
    class CopySpan extends ClickableSpan {
        /**
         * Keeps the offsets into spannable and the prefix content, so a click can restyle the same
         * range and rebuild the full text.
         */
        final String text;
        final SpannableString spannable;
        final int start;
        final int end;
        final String content;
        final AntiGuestDialog dialog;

        CopySpan(AntiGuestDialog dialog, String text, SpannableString spannable, int start, int end, String content) {
            this.dialog = dialog;
            this.text = text;
            this.spannable = spannable;
            this.start = start;
            this.end = end;
            this.content = content;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Copies only the example, not the surrounding tip, and confirms with a toast.
            dialog.copyToClipboard(text);
            Toasts.show(Res.string("m4399single_identity_msg_copy_success"));

            // Adds a background span over the example's own range, then refills the view with
            // prefix and spannable so the new span shows.
            spannable.setSpan(
                    new BackgroundColorSpan(Res.color("m4399single_account_identity_text_selector")),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView v = (TextView) widget;
            dialog.setTextWithSpan(v, content, spannable);

            // After 1000 ms, HighlightRunnable covers the same range with a transparent background
            // and refills the view, ending the highlight.
            v.postDelayed(new HighlightRunnable(this, v), 1000);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Drawn in the hint color without an underline, so the example reads like plain text
            // even though it is clickable.
            ds.setColor(Res.color("m4399single_color_txt_hint"));
            ds.setUnderlineText(false);
        }

        class HighlightRunnable implements Runnable {
            final TextView textView;
            final CopySpan copySpan;

            HighlightRunnable(CopySpan copySpan, TextView textView) {
                this.copySpan = copySpan;
                this.textView = textView;
            }

            @Override
            public void run() {
                copySpan.spannable.setSpan(
                        new BackgroundColorSpan(Color.TRANSPARENT),
                        copySpan.start,
                        copySpan.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                copySpan.dialog.setTextWithSpan(textView, copySpan.content, copySpan.spannable);
            }
        }
    }

    final void copyToClipboard(String text) {
        ClipboardUtil.copy(text);
    }

    private void initDestroyText() {
        SpaceCompactTextView tipView = (SpaceCompactTextView) findViewById(Res.id("m4399single_anti_guest_tv_destroy"));

        final PopupData.LawContent content = data.lawContent;

        // The law section is hidden when law_content is absent; an empty content text returns
        // early and leaves the view visible with whatever the layout holds.
        tipView.setVisibility(content == null ? View.GONE : View.VISIBLE);

        if (content == null) {
            return;
        }

        final String text = content.content;
        final String linkText = content.linkText;
        final String link = content.url;

        if (TextUtils.isEmpty(text)) {
            return;
        }

        // When linkText occurs in the text, only its first occurrence becomes a clickable span;
        // otherwise the text is shown plain. An empty linkText always counts as found and yields
        // an empty span at index 0.
        if (!text.contains(content.linkText)) {
            tipView.setText(text);
        } else {
            SpannableString spannable = new SpannableString(text);
            if (text.contains(linkText)) {
                int start = text.indexOf(linkText);
                int end = start + linkText.length();

                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Opens the law url with the law content's title through the host
                        // activity.
                        WebPageOpener.open(getHost().getActivity(), link, content.title);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Res.color("m4399single_color_txt_secondary"));
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tipView.setText(spannable);
        }
        // compact() runs after either branch has set the text.
        tipView.compact();

    }

    private void initTipText() {
        // 温馨提示
        SpaceCompactTextView tipView = (SpaceCompactTextView) findViewById(Res.id("m4399single_anti_guest_tv_tip"));
        // 提示内容
        String content = data.tips;
        // 名字例子
        String nameExample = data.nameExample;
        // 身份证例子
        String idCardExample = data.idcardExample;

        // With no tips, the tip view is hidden and nothing else is done.
        tipView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        if (TextUtils.isEmpty(content)) {
            return;
        }

        // The tip is split at the first name example. For content "Tip: AB 12" with examples "AB"
        // and "12", the prefix is "Tip: " (plus a newline in portrait) and copyText is "AB 12".
        // The spans then cover 0..2 and 3..5.
        if (!TextUtils.isEmpty(nameExample) && content.contains(nameExample)) {
            String textPart1 = content.substring(0, content.indexOf(nameExample));
            // Outside landscape, the examples start on their own line.
            if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                textPart1 += "\n";
            }
            String copyText = content.substring(content.indexOf(nameExample));
            SpannableString spannable = new SpannableString(copyText);
            highlightSpan(nameExample, copyText, spannable, textPart1);
            // The id-card example is searched only in copyText, so it is marked only if it appears
            // at or after the name example.
            highlightSpan(idCardExample, copyText, spannable, textPart1);
            setTextWithSpan(tipView, textPart1, spannable);
            tipView.compact();
        } else {
            // Without a name example in the tip, the whole tip is plain text and the id-card
            // example is not clickable either.
            tipView.setText(content);
        }
    }

    @Override
    protected void initView() {
        // Order matters: initInputs and initCommitButton set nameEdit, idEdit and commitButton,
        // which bindListeners dereferences.
        initTexts();
        initInputs();
        initCommitButton();
        initTipText();
        initDestroyText();
        initAccountView();
        bindListeners();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enabled only while both fields are non-empty; whitespace counts as content.
        commitButton.setEnabled(nameEdit.getText().length() > 0 && idEdit.getText().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }
}
