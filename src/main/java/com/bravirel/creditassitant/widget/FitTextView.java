/*
 * Fits the shown text to a line budget and ends any cut with "...". setLines and setMaxLines
 * record the limits next to TextView's own, and setText stores the full text and flags a refit.
 * onLayout then uses the paint to count how many characters fit in the budget times the view
 * width, and shows that prefix. The cut text goes to super.setText, which skips this class's
 * setText, so the stored full text is never replaced by its cut copy.
 */
package com.bravirel.creditassitant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FitTextView extends TextView {

    /**
     * Set by each setText so the next layout refits even when the view's bounds did not change.
     */
    private boolean needsRefit = false;
    private int lines;
    /**
     * Full text last passed to setText; the cut copy is never stored here.
     */
    private CharSequence text;
    private int maxLines;

    public FitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed || needsRefit) {
            // With neither limit set there is no budget, so the text stays as it was set.
            if (lines == 0 && maxLines == 0) {
                needsRefit = false;
                return;
            }
            float expectedLines = 0;
            if (lines == 0) {
                expectedLines = maxLines;
            } else if (maxLines == 0) {
                expectedLines = lines;
            } else {
                expectedLines = Math.min(lines, maxLines);
            }
            // The budget is shrunk below the full line count: 2 lines become 1.7 and 1 line
            // becomes 0.9, so at width 300 one line allows 270 px of text.
            if (expectedLines > 1) {
                expectedLines = expectedLines - 0.30f;
            } else {
                expectedLines = expectedLines - 0.10f;
            }
            final int width = getWidth();
            // Null text becomes empty; fitCount is then 0, which is not less than 0, so nothing is
            // appended.
            String text = (this.text != null ? this.text.toString() : "");
            // With measureForwards true, breakText returns how many leading characters fit within
            // the width limit.
            int fitCount = getPaint().breakText(text, true, expectedLines * width, null);
            if (fitCount < text.length()) {
                text = text.substring(0, fitCount);
                text = text + "...";
            }

            super.setText(text, BufferType.NORMAL);
            needsRefit = false;
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        this.lines = lines;
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        this.maxLines = maxlines;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The full text replaces any cut one, so every set schedules a refit. Only new text is
        // stored as the full text.
        needsRefit = true;
        requestLayout();
        if (this.text == null || !this.text.equals(text)) {
            this.text = text;
        }
    }

}
