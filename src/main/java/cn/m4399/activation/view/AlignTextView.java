/*
 * Renders text holding a small set of inline tags (colored, bold, line break) with every line but
 * the last stretched to fill the width. buildCells turns the text into one cell per character, and
 * onMeasure then measures each cell, breaks the cells into lines and sets the exact height. onDraw
 * paints each cell at its own x with its own color and weight. After changing text or size,
 * callers must run buildCells, then updateFontMetrics, then requestLayout, so that the lines are
 * rebuilt before the next draw.
 */
package cn.m4399.activation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlignTextView extends View {
    /**
     * One laid-out line; extraSpacing is added after every cell of the line when drawing, which is
     * how the line is justified.
     */
    public static class TextLine {
        public CharCell[] cells;
        public float extraSpacing;
    }

    /**
     * One drawable character; width stays 0 until onMeasure measures it, and a newline cell only
     * forces a break and never belongs to a line.
     */
    public static class CharCell {
        public int color;
        public float width;
        public String text;
        public boolean bold;
        public boolean newline;

        public CharCell(int color) {
            this.color = color;
        }
    }

    /**
     * One regex match; raw is the whole matched tag text, used to find where the match sits in the
     * text, and text "enter" marks a line break.
     */
    public static class TagSpan {
        public int color;
        public boolean bold;
        public String text;
        public String raw;
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * Pixels per 1sp and per 1dp for this display, e.g. 2.0 on a density-2 screen, so 13 * spUnit
     * is 26px there at default font scale.
     */
    public final float spUnit = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
    public final float dpUnit = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    public String text = "";
    public List<TextLine> lines = new ArrayList<>();
    public List<CharCell> cells = new ArrayList<>();
    public float textSize;
    public int textColor;
    public float lineSpacing;
    public float paddingH;
    public float paddingV;
    /**
     * Height of one line in the bold font, set by updateFontMetrics and used by both onMeasure and
     * onDraw.
     */
    public float lineHeight;

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initDefaults();
    }

    /**
     * With empty text, buildCells leaves no cells; updateFontMetrics then sizes lineHeight for the
     * 13sp default before any measuring.
     */
    public final void initDefaults() {
        textSize = 13 * spUnit;
        paddingV = paddingH = 1 * dpUnit;
        lineSpacing = textSize * 0.1f;
        textColor = Color.BLACK;

        text = "";
        buildCells();
        updateFontMetrics();
        applyTextStyle();
    }

    /**
     * Measures with the bold typeface so lineHeight also fits bold cells; onMeasure and onDraw set
     * the typeface per cell afterwards.
     */
    public final void updateFontMetrics() {
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        lineHeight = metrics.bottom - metrics.top;
    }

    private void applyTextStyle() {
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    /**
     * Works in two passes: first the regex collects every tag match, then a walk over the text
     * emits plain cells between matches and styled cells for each match. Example: "a<b>xy</b>c"
     * gives a plain, x bold, y bold, c plain.
     */
    public final void buildCells() {
        cells.clear();

        // Supported tags:
        // * <font color="#000000">text</font> - text with color
        // * <b><font color="#000000">text</font></b> - text with color and bold
        // * <b>text</b> - text with bold
        // * <br/> - line break
        String pattern = "<font\\s+?color=[\"'](\\S+?)[\"']\\s*?>(\\S+?)</font\\s*?>" + // groups 1, 2
                "|" + "<b\\s*?>\\s*?<font\\s+?color=[\"'](\\S+?)[\"']\\s*?>(\\S+?)</font\\s*?>\\s*?</b\\s*?>" + // groups 3, 4
                "|" + "<b\\s*?>(\\S*?)</b\\s*?>" + // group 5
                "|" + "<br\\s*?/\\s*?>";
        List<TagSpan> parts = new ArrayList<>();

        // Tagged text is \S+?, so a font tag whose text holds whitespace does not match and all of
        // its characters, tag included, become plain cells; an unknown color string makes
        // Color.parseColor throw IllegalArgumentException.
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        while (matcher.find()) {
            TagSpan span = new TagSpan();

            // Total matched text.
            span.raw = matcher.group(0);

            // <font color="...">text</font>
            if (null != matcher.group(1)) {
                span.color = Color.parseColor(matcher.group(1));
                span.text = matcher.group(2);
            }
            // <b><font color="...">text</font></b>
            else if (null != matcher.group(3)) {
                span.color = Color.parseColor(matcher.group(3));
                span.text = matcher.group(4);
                span.bold = true;
            }
            // <b>text</b>
            else if (null != matcher.group(5)) {
                span.text = matcher.group(5);
                span.bold = true;
                span.color = textColor;
            }
            // <br/>
            else {
                // "enter" is the marker the second pass checks to emit a newline cell.
                span.text = "enter";
            }

            parts.add(span);
        }

        // Convert to text cells.
        int index = 0;
        for (TagSpan span : parts) {
            // Matches come in text order without overlapping, so searching from the end of the
            // previous tag finds this match's own position.
            int start = text.indexOf(span.raw, index); // start of tagged
            for (int i = index; i < start; i++) { // convert to plain cells
                CharCell cell = new CharCell(textColor);
                cell.text = String.valueOf(text.charAt(i));
                cells.add(cell);
            }

            // Only <b></b> can give empty text, since group 5 allows zero characters.
            if (span.text.isEmpty()) {
                // an empty tag adds no cells
            } else if (span.text.equals("enter")) {
                CharCell cell = new CharCell(textColor);
                cell.text = "";
                cell.newline = true;
                cells.add(cell);
            } else {
                for (char letter : span.text.toCharArray()) {
                    CharCell cell = new CharCell(textColor);
                    cell.text = String.valueOf(letter);
                    // The span color replaces the textColor given to the constructor; a plain <b>
                    // span already carries textColor.
                    cell.color = span.color;
                    cell.bold = span.bold;
                    cells.add(cell);
                }
            }

            // Skips the whole tag so its markup is never turned into cells.
            index = start + span.raw.length();
        }

        // Characters after the last tag, or the whole text when nothing matched, become plain
        // cells.
        for (int i = index; i < text.length(); i++) {
            CharCell cell = new CharCell(textColor);
            cell.text = String.valueOf(text.charAt(i));
            cells.add(cell);
        }
    }

    /**
     * Relies on the lines and cell widths from the latest onMeasure; the first baseline sits
     * textSize below the top padding, and each following line is lineHeight plus lineSpacing
     * lower.
     */
    @Override
    public void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);

        float baselineY = paddingV + textSize;
        for (int idx = 0; idx < lines.size(); idx++) {
            TextLine line = lines.get(idx);
            CharCell[] chars = line.cells;
            int len = chars.length;
            float pendingX = paddingH;
            for (int i = 0; i < len; i++) {
                CharCell cell = chars[i];
                paint.setTypeface(cell.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                paint.setColor(cell.color);
                canvas.drawText(cell.text, pendingX, baselineY, paint);

                // Refresh the next location.
                pendingX += cell.width + line.extraSpacing;
            }

            baselineY += lineHeight + lineSpacing;
        }
    }

    /**
     * Breaks lines greedily: cells are added until the running width passes the usable width (view
     * width minus both horizontal paddings). The cell that overflows starts the next line, and the
     * leftover space is split over the cells kept on the line. Example: usable width 100 and four
     * 30px cells; the fourth brings the sum to 120, so three cells stay, itemBound is 3, and the
     * spacing is (100 - 90) / 3, about 3.33.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int index = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);

        lines.clear();
        int lineCapacity = 0;
        float itemWidth = 0;
        int newLineIndex = 0;
        float pendingWidth = width - paddingH * 2;
        while (index < cells.size()) {
            CharCell cell = cells.get(index);
            // A forced break closes the line without justification and keeps the newline cell
            // itself out of every line.
            if (cell.newline) {
                lines.add(buildLine(newLineIndex, index, 0));
                itemWidth = 0; // reset width for next line
                newLineIndex = index + 1;
                lineCapacity += 1;
                index++;
                continue;
            }

            paint.setTypeface(cell.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float textWidth = paint.measureText(cell.text);
            cell.width = textWidth;

            itemWidth += textWidth;
            index++;

            if (itemWidth > pendingWidth) {
                // index was already advanced, so index - newLineIndex - 1 is the number of cells
                // kept on the closing line, excluding the overflowing one.
                int itemBound = index - newLineIndex - 1;
                float additionalWidth = pendingWidth - (itemWidth - textWidth);
                float itemSpacing = additionalWidth / itemBound;
                lines.add(buildLine(newLineIndex, index - 1, itemSpacing));

                // The overflowing cell's width opens the next line, matching newLineIndex = index
                // - 1.
                itemWidth = textWidth; // reset width for next line
                newLineIndex = index - 1;

                lineCapacity += 1;
            }
        }
        // The final line, possibly empty, is always left-aligned with zero extra spacing.
        lines.add(buildLine(newLineIndex, cells.size(), 0));

        // lineCapacity counts breaks, so there are lineCapacity + 1 lines; e.g. two breaks,
        // lineHeight 20, lineSpacing 2 and paddingV 1 give 60 + 4 + 2 = 66px.
        int height = (int) ((lineHeight * (lineCapacity + 1))
                + (lineSpacing * lineCapacity) + (paddingV * 2));
        // The height is forced to EXACTLY, whatever the parent's height spec asked for.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Copies references to cells in [start, end), end exclusive, so start == end yields an empty
     * line.
     */
    public final TextLine buildLine(int start, int end, float itemSpacing) {
        TextLine line = new TextLine();
        line.cells = new CharCell[end - start];
        line.extraSpacing = itemSpacing;
        for (int i = start; i < end; i++) {
            line.cells[i - start] = cells.get(i);
        }
        return line;
    }
}
