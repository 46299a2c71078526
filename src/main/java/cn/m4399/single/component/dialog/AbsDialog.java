/*
 * Base dialog that builds its views from a Builder. The constructor applies cancelable at once.
 * onCreate sets the layout (the confirm layout when none is given), inflates the content layout
 * into the stub container, and binds title, positive and negative buttons, and the close button.
 * It then calls initWindow and initView, in that order, so subclasses work on views that are
 * already bound. All of these views are optional: an id missing from the layout is skipped.
 */
package cn.m4399.single.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.m4399.single.support.Res;

/**
 * SDK 对话框基类。布局中可有标题、内容容器、确定/取消按钮和关闭按钮，按 Builder 填充。
 */
public abstract class AbsDialog extends Dialog {
    /**
     * onCreate reads the builder, so changes made after construction but before the first show
     * still take effect. CodeValidateDialog relies on this for its positive button.
     */
    protected final Builder builder;
    private final Activity activity;

    public AbsDialog(Activity activity, Builder builder) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.activity = activity;
        this.builder = builder;
        setOwnerActivity(activity);
        // cancelable is read here, in the constructor, so later changes to builder.cancelable have
        // no effect.
        setCancelable(builder.cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if content was
        // already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A layout of 0 means none was set.
        setContentView(builder.layout != 0 ? builder.layout : Res.layout("m4399single_component_confirm_dialog"));
        ViewGroup container = (ViewGroup) findViewById(Res.id("m4399single_component_stub_msg_view"));
        // Inflated with attach set to true, so the content becomes a child of the stub container.
        if (container != null && builder.contentLayout != 0) {
            getLayoutInflater().inflate(builder.contentLayout, container, true);
        }
        setTextById(Res.id("m4399single_id_tv_dialog_title"), builder.title);
        bindButton(Res.id("m4399single_id_tv_positive"), builder.positiveText, builder.positive,
                DialogInterface.BUTTON_POSITIVE);
        bindButton(Res.id("m4399single_id_tv_negative"), builder.negativeText, builder.negative,
                DialogInterface.BUTTON_NEGATIVE);
        // The close button dismisses the dialog even when it is not cancelable. It stays hidden
        // unless closeable is set.
        View close = findViewById(Res.id("m4399single_id_iv_nav_close"));
        if (close != null) {
            close.setVisibility(builder.closeable ? View.VISIBLE : View.GONE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // The hooks run last, after every standard view has been bound.
        initWindow();
        initView();
    }

    private void bindButton(int id, CharSequence text, final OnClickListener listener, final int which) {
        View button = findViewById(id);
        if (button == null) {
            return;
        }
        // A button is visible only when it has a listener. A null text keeps the label from the
        // layout.
        button.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        if (button instanceof TextView && text != null) {
            ((TextView) button).setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does not dismiss the dialog; only the listener decides whether it stays
                // open.
                listener.onClick(AbsDialog.this, which);
            }
        });
    }

    protected void initWindow() {
    }

    protected void initView() {
    }

    protected void setTextById(int id, CharSequence text) {
        TextView view = (TextView) findViewById(id);
        if (view != null) {
            view.setText(text);
            // A null or empty text hides the view, so a dialog without a title shows no title bar
            // text.
            view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    protected AbsDialog getHost() {
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public static class Builder {
        public CharSequence title;
        /**
         * Dialogs are cancelable and have no close button unless the builder says otherwise.
         */
        public boolean cancelable = true;
        public boolean closeable;
        /**
         * These package-private fields are set only through the chained methods below, each of
         * which returns the same builder.
         */
        int layout;
        int contentLayout;
        CharSequence positiveText;
        OnClickListener positive;
        CharSequence negativeText;
        OnClickListener negative;

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder closeable(boolean closeable) {
            this.closeable = closeable;
            return this;
        }

        public Builder layout(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder contentLayout(int contentLayout) {
            this.contentLayout = contentLayout;
            return this;
        }

        public Builder positive(CharSequence text, OnClickListener listener) {
            this.positiveText = text;
            this.positive = listener;
            return this;
        }

        public Builder negative(CharSequence text, OnClickListener listener) {
            this.negativeText = text;
            this.negative = listener;
            return this;
        }
    }
}
