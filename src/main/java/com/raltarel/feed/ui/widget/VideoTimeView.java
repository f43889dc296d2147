/*
 * Draws a compact label made of a filled right-pointing triangle followed by a text string,
 * centred vertically in a fixed-height view. setText caches the text's pixel width and then
 * triggers a new layout and a redraw. onMeasure combines that cached width with the padding,
 * triangle and gap sizes. onDraw rebuilds the triangle path on each pass. While the text is null
 * or empty, the view measures 0x0 and onDraw paints nothing.
 */
package com.raltarel.feed.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.raltarel.feed.R;

public class VideoTimeView extends View {

    public Path trianglePath;
    public String text;
    /**
     * Pixel width of the current text, cached by setText so onMeasure need not re-measure it.
     */
    public float textWidth;
    public float textHeight;
    public float textDescent;
    public Paint textPaint;
    public Paint backgroundPaint;
    public float marginMid;
    public float paddingLeftRight;
    public int viewHeight;
    public float triangleWidth;
    public float triangleHeight;

    public VideoTimeView(Context context) {
        this(context, null);
    }

    public VideoTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_video_time));
        textPaint.setColor(getResources().getColor(R.color.araapp_feed_white));
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.araapp_feed_white));
        // Ascent is negative, so descent minus ascent gives the full line height, rounded up to
        // whole pixels.
        textHeight = (float)Math.ceil(textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent);
        // Kept so onDraw can lift the baseline above the bottom of the centred text box.
        textDescent = textPaint.getFontMetrics().descent;
        marginMid = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time_mid);
        paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.araapp_feed_padding_video_time_left_right);
        viewHeight = getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_video_time);
        triangleWidth = getResources().getDimensionPixelSize(R.dimen.araapp_feed_width_video_time_triangle);
        triangleHeight = getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_video_time_triangle);
        trianglePath = new Path();

        setBackgroundResource(R.drawable.araapp_feed_video_time_bg);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(!TextUtils.isEmpty(text)) {
            float bottom = getHeight();
            // Centres the triangle vertically; for a height of 40 and a triangleHeight of 10, top
            // is 15.
            float top = (bottom - triangleHeight) / 2;
            // The path is reused across draws, so it must be cleared before new points are added.
            trianglePath.reset();
            trianglePath.moveTo(paddingLeftRight, top);
            // The apex sits at the vertical middle, triangleWidth to the right of the left edge,
            // so the triangle points right.
            trianglePath.lineTo(paddingLeftRight + triangleWidth, top + triangleHeight / 2);
            trianglePath.lineTo(paddingLeftRight, top + triangleHeight);
            trianglePath.close();
            canvas.drawPath(trianglePath, backgroundPaint);
            // The text starts after the left padding, the triangle and the gap between them.
            float x = paddingLeftRight + triangleWidth + marginMid;
            // bottom - (bottom - textHeight) / 2 is the bottom of a vertically centred text box,
            // and subtracting the descent gives the baseline; with bottom 40, textHeight 20 and
            // descent 5, y = 40 - 10 - 5 = 25.
            float y = bottom - ((bottom - textHeight) / 2) - textDescent;
            canvas.drawText(text, x, y, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if(!TextUtils.isEmpty(text)) {
            // Padding is counted on both sides; the result comes only from these fields and does
            // not depend on the specs passed in.
            width = (int)(triangleWidth + textWidth + marginMid + paddingLeftRight * 2);
            height = viewHeight;
        }
        setMeasuredDimension(width, height);
    }

    public void setText(String text) {
        this.text = text;
        if(!TextUtils.isEmpty(text)) {
            // textWidth is left unchanged for empty text, which is harmless because onMeasure
            // ignores it in that case.
            textWidth = textPaint.measureText(this.text);
        }
        // The measured width depends on the text, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

}
