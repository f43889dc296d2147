/*
 * Draws text with a fake bold. Before each draw, the text paint is switched to fill-and-stroke
 * with a stroke width read from the MediumBoldTextView styleable.
 */
package com.melrara.browser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.melrara.browser.R;

public class AdjustAbleBoldTextView extends AppCompatTextView {
	private final float strokeWidth;

	public AdjustAbleBoldTextView(Context context) {
		this(context, null);
	}

	public AdjustAbleBoldTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdjustAbleBoldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediumBoldTextView, defStyle, 0);
		// Index 0 is the first attribute of that styleable; getDimension returns it in pixels, or
		// 0.9 when it is unset.
		strokeWidth = typedArray.getDimension(0, 0.9f);
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		// Set before super.onDraw so the glyphs are stroked as they render; a wider stroke gives
		// thicker text in the same font.
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		super.onDraw(canvas);
	}
}
