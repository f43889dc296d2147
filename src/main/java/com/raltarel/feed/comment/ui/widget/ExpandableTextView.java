/*
 * Shows text cut to a line limit, with the overflow replaced by an ellipsis hint followed by a
 * coloured expand hint. setText keeps the full text and computes the shown text twice: at once,
 * and again after the next global layout. The second pass is needed because, before the view is
 * measured, no width is known and the full text is shown unchanged. The cut point comes from
 * laying the full text out in a DynamicLayout at the current width, then trimming or extending the
 * last visible line, measured with the view's paint, until the text plus both hints fit on it.
 */
package com.raltarel.feed.comment.ui.widget;

import android.content.Context;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.raltarel.feed.R;

public class ExpandableTextView extends TextView {

    // origin text content
    public CharSequence originalText;
    // BufferType
    public BufferType bufferType = BufferType.NORMAL;
    // layout
    public Layout layout;
    // line count
    public int lineCount = -1;
    // layout width
    public int layoutWidth = 0;
    // max lines
    public int maxLines = 6;
    // text paint
    public TextPaint paint;
    /**
     * These spacing values are passed to the trial DynamicLayout; they are this class's own
     * fields, not the TextView's line-spacing settings.
     */
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0.0f;
    /**
     * Applied only to the expand hint's characters at the end of the shown text.
     */
    public ForegroundColorSpan colorSpan;
    public String ellipsisHint;
    public String expandHint;
    // last value passed to setMaxLines; it has no initializer so a call made by the parent
    // constructor is kept
    private int configuredMaxLines;

    public ExpandableTextView(Context context) {
        super(context);
        initResources();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    @Override
    public void setMaxLines(int maxlines) {
        // Sets both the TextView's own limit and the truncation limit, so the two match after any
        // call.
        super.setMaxLines(maxlines);
        this.configuredMaxLines = maxlines;
        this.maxLines = maxlines;
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        this.originalText = text;
        this.bufferType = type;
        setTextInternal(getNewTextByConfig(), type);
        // The listener removes itself on its first call, so each setText causes exactly one
        // recompute after layout, and that recompute uses the stored bufferType.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        ExpandableTextView.this.setTextInternal(getNewTextByConfig(), bufferType);
                    }
                });
    }

    /**
     * Returns the text that TextView should display. It cuts text up to maxLine,
     * and appends the ellipsis and expand hints.
     */
    private CharSequence getNewTextByConfig() {
        if (TextUtils.isEmpty(originalText)) {
            return originalText;
        }

        layout = getLayout();
        if (layout != null) {
            layoutWidth = layout.getWidth();
        }

        // Width sources are tried in order: the current layout's width, then the measured width
        // minus horizontal padding. A view whose width is still 0 has not been measured and keeps
        // the full text.
        if (layoutWidth <= 0) {
            if (getWidth() == 0) {
                // ExpandableTextView has not been measured. Do nothing.
                return originalText;
            } else {
                layoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }
        }

        paint = getPaint();
        lineCount = -1;

        layout = new DynamicLayout(originalText, paint, layoutWidth, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingExtra, false);

        lineCount = layout.getLineCount();

        if (lineCount <= maxLines) {
            return originalText;
        }

        // Get the remaining width & IndexEnd of the last visible line
        int indexEnd = getValidLayout().getLineEnd(maxLines - 1);
        int indexStart = getValidLayout().getLineStart(maxLines - 1);

        // Pulls the end back by the hints' combined character count, but only when that stays past
        // the line start. For example, a line spanning 40..70 with hints of 3 and 4 characters
        // gives an end of 63.
        int trimmedEnd = indexEnd - safeLength(ellipsisHint) - safeLength(expandHint);
        if (trimmedEnd > indexStart) {
            indexEnd = trimmedEnd;
        }

        int remainingWidth = getValidLayout().getWidth()
                - (int) (paint.measureText(originalText.subSequence(indexStart, indexEnd)
                .toString()) + 0.5);

        float hintWidth = paint.measureText(nullToEmpty(ellipsisHint)
                + nullToEmpty(expandHint));

        int newEnd;
        if (remainingWidth > hintWidth) {
            // Case 1: there is room left, so extend the text while the hints still fit.
            int offset = 0;
            int extraWidth = 0;
            // Example: with remainingWidth 50, hintWidth 40 and 8px per character, one character
            // gives 48 < 50 so the loop continues, two give 56 so it exits at offset 2, and the
            // decrement keeps 1. The loop also stops at the text end or just after a newline; the
            // step back then keeps that newline, which trimTrailingNewlines removes.
            while (remainingWidth > extraWidth + hintWidth) {
                offset++;
                if (indexEnd + offset > originalText.length()
                        || originalText.charAt(indexEnd + offset - 2) == '\n') {
                    break;
                }
                extraWidth = (int) (paint.measureText(originalText.subSequence(indexEnd, indexEnd + offset)
                        .toString()) + 0.5);
            }
            offset--;
            newEnd = indexEnd + offset;
        } else {
            // Case 2: the hints do not fit, so cut characters until they do.
            int offset = 0;
            int extraWidth = 0;
            // Example: with remainingWidth 20, hintWidth 40 and 8px per character, removing 1, 2
            // and 3 characters gives 28, 36 and 44, so three are cut. The loop stops at the line
            // start even if the hints still do not fit.
            while (extraWidth + remainingWidth < hintWidth) {
                offset--;
                if (indexEnd + offset <= indexStart) {
                    break;
                }
                extraWidth = (int) (paint.measureText(originalText.subSequence(indexEnd + offset, indexEnd)
                        .toString()) + 0.5);
            }
            newEnd = indexEnd + offset;
        }

        // Trailing newlines are dropped so the hints follow the last visible character instead of
        // starting a new line.
        final String workingTextTemp = trimTrailingNewlines(originalText.subSequence(0,
                newEnd));

        final SpannableStringBuilder ssb = new SpannableStringBuilder(workingTextTemp)
                .append(ellipsisHint);

        ssb.append(nullToEmpty(expandHint));
        // The span covers exactly the expand hint's characters at the end; with a null hint,
        // safeLength gives an empty range at the end.
        ssb.setSpan(colorSpan, ssb.length() - safeLength(expandHint), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * Prefers the trial layout built in getNewTextByConfig, falling back to the TextView's own
     * layout.
     */
    private Layout getValidLayout() {
        return layout != null ? layout : getLayout();
    }

    /**
     * Removes trailing '\n' characters one at a time. Other whitespace is kept, and input made
     * only of newlines becomes empty.
     */
    public final String trimTrailingNewlines(CharSequence charSequence) {
        String tempString = charSequence.toString();
        while (tempString.endsWith("\n")) {
            tempString = tempString.substring(0, tempString.length() - 1);
        }
        return tempString;
    }

    public final String nullToEmpty(String source) {
        if (source == null)
            return "";

        return source;
    }

    public final void initResources() {
        // Restores a limit that the parent constructor set through setMaxLines. The maxLines field
        // initializer of 6 runs after the parent constructor returns and overwrites that limit.
        if (configuredMaxLines > 0) {
            maxLines = configuredMaxLines;
        }
        colorSpan = new ForegroundColorSpan(0xFF3796D9);
        ellipsisHint = getResources().getString(R.string.araapp_feed_ellipsis_hint);
        expandHint = getResources().getString(R.string.araapp_feed_to_expand_hint);

    }

    public final void setTextInternal(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    public final int safeLength(String s) {
        if (s == null)
            return 0;

        return s.length();
    }
}
