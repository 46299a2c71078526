/*
 * Dialog whose initView calls initContent, an empty hook for subclasses. setupContent and
 * setAlignText configure a TextView found by id. Both assume the id exists in the layout;
 * otherwise the view is null and the call throws.
 */
package cn.m4399.single.component.dialog;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.support.AppContext;

/**
 * 正文为富文本的对话框，子类在 initContent 中填充内容
 */
public class AlignTextDialog extends AbsDialog {
    public AlignTextDialog(Activity activity, Builder builder) {
        super(activity, builder);
    }

    @Override
    protected void initView() {
        initContent();
    }

    protected void initContent() {
    }

    /** 正文可滚动，至多显示 maxLines 行 */
    protected void setupContent(int id, int maxLines) {
        TextView view = (TextView) findViewById(id);
        view.setMaxLines(maxLines);
        // LinkMovementMethod makes links in the text clickable and lets text beyond maxLines
        // scroll.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * @param colorRes    文字颜色的资源 id
     * @param lineSpacing 行距（dp）
     * @param textSize    字号（sp）
     */
    protected void setAlignText(int id, String text, int colorRes, float lineSpacing, float textSize) {
        TextView view = (TextView) findViewById(id);
        // The text is parsed as HTML; null becomes an empty text rather than failing.
        view.setText(Html.fromHtml(text == null ? "" : text));
        // The colour comes from the application's resources, not from the dialog's context.
        view.setTextColor(AppContext.get().getResources().getColor(colorRes));
        // lineSpacing is added as extra pixels after conversion from dp. For example, 4 dp at
        // density 2.0 adds 8 px per line, with a multiplier of 1.0.
        view.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineSpacing,
                getContext().getResources().getDisplayMetrics()), 1.0f);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    protected SdkCore core() {
        return SdkCore.getInstance();
    }
}
