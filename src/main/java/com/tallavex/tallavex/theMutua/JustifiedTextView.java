/*
 * Draws text justified across its width. breakLines turns the text into per-line word arrays, each
 * with a flag telling whether the line ends a paragraph. onMeasure uses the line count to size the
 * height, and onDraw breaks the text again at the real width and shares the leftover space out
 * between the words. Setters that can change the line count or height also call requestLayout,
 * while colour and alignment only redraw.
 */
package com.tallavex.tallavex.theMutua;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A text block whose lines fill the width: the spaces between words are widened on every line
 * but a paragraph's last, which keeps the chosen alignment. Set up by ConfigActiva.justifyCustom.
 */
public class JustifiedTextView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int lineSpacing;
    private Paint.Align alignment = Paint.Align.LEFT;
    /** Each line's words, and whether the line ends a paragraph. */
    private final List<String[]> lines = new ArrayList<String[]>();
    /**
     * Kept parallel to lines, index for index, because breakLines always adds to both lists
     * together.
     */
    private final List<Boolean> lastOfParagraph = new ArrayList<Boolean>();

    public JustifiedTextView(Context context) {
        this(context, null);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default size is 16 sp, converted to pixels with the display's density.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        // Null becomes empty text, which breaks into a single empty line.
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    /** Extra space between lines, in pixels. */
    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Alignment of each paragraph's last line. */
    public void setAlignment(Paint.Align alignment) {
        this.alignment = alignment;
        invalidate();
    }

    private float lineHeight() {
        // This is the font's recommended distance between baselines plus the extra spacing, and it
        // is used both for the measured height and for the step between drawn lines.
        return paint.getFontSpacing() + lineSpacing;
    }

    /** Splits the text into lines that fit width, word by word. */
    private void breakLines(float width) {
        lines.clear();
        lastOfParagraph.clear();
        // Each piece between "\n" characters is a paragraph. A blank paragraph between two others
        // still adds one empty line, flagged as a paragraph end.
        for (String paragraph : text.split("\n")) {
            List<String> line = new ArrayList<String>();
            float used = 0;
            for (String word : paragraph.trim().split("\\s+")) {
                // Only a paragraph that is blank after trimming yields an empty token, and it is
                // skipped so no stray space is counted.
                if (word.isEmpty()) {
                    continue;
                }
                float w = paint.measureText(word);
                float space = line.isEmpty() ? 0 : paint.measureText(" ");
                // A word that does not fit after the words already on the line starts a new line.
                // A line's first word goes in even when it is wider than width. Example: with
                // width 100, a space of 5 and words 40, 40 and 30 wide, the line reaches 85, then
                // 85+5+30=120 exceeds 100, so 30 opens the next line.
                if (!line.isEmpty() && used + space + w > width) {
                    lines.add(line.toArray(new String[0]));
                    lastOfParagraph.add(false);
                    line.clear();
                    used = 0;
                    // The word now starts the new line, so it carries no leading space.
                    space = 0;
                }
                line.add(word);
                used += space + w;
            }
            lines.add(line.toArray(new String[0]));
            lastOfParagraph.add(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        breakLines(width - getPaddingLeft() - getPaddingRight());
        // The height is the line count times the line height, rounded up, plus the vertical
        // padding. resolveSize then fits it to the parent's height spec.
        int height = (int) Math.ceil(lines.size() * lineHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The text is broken again at the width actually laid out, which can differ from the width
        // seen in onMeasure.
        breakLines(width);
        // ascent() is negative, so subtracting it puts the first baseline one text-height below
        // the top padding.
        float y = getPaddingTop() - paint.ascent();
        for (int i = 0; i < lines.size(); i++) {
            String[] words = lines.get(i);
            float wordsWidth = 0;
            for (String word : words) {
                wordsWidth += paint.measureText(word);
            }
            float x = getPaddingLeft();
            float gap = paint.measureText(" ");
            // A line inside a paragraph that has more than one word spreads the free space evenly
            // between its words. Example: width 200 and words 50, 60 and 40 wide give a gap of
            // (200-150)/2 = 25.
            if (!lastOfParagraph.get(i) && words.length > 1) {
                gap = (width - wordsWidth) / (words.length - 1);
            } else {
                // Paragraph-end lines and lone words keep a normal space between words. The space
                // left over moves the line right by half of it for CENTER or all of it for RIGHT;
                // LEFT stays at the padding.
                float free = width - wordsWidth - gap * Math.max(0, words.length - 1);
                if (alignment == Paint.Align.CENTER) {
                    x += free / 2;
                } else if (alignment == Paint.Align.RIGHT) {
                    x += free;
                }
            }
            for (String word : words) {
                canvas.drawText(word, x, y, paint);
                x += paint.measureText(word) + gap;
            }
            y += lineHeight();
        }
    }
}
