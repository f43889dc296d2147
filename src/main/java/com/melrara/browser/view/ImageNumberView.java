/*
 * Draws a filled badge circle with a count in the top end corner over the image. setNum stores the
 * count and invalidates, so onDraw repaints; a zero or negative count draws only the image.
 */
package com.melrara.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melrara.browser.R;

public class ImageNumberView extends ImageView{

    private int num = 0;
    private float radius;
    private float textSize;
    private int paddingRight,paddingTop;

    public ImageNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageNumberView(Context context) {
        super(context);
    }

    public ImageNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num <= 0) return;
        // The radius is a sixth of the width with integer division: a 60px-wide view gives radius
        // 10, text size 15 for one digit and 10 for more. Counts of 99 or more show as 99.
        radius = getWidth()/6;
        textSize = num < 10?radius+5:radius;
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(getResources().getColor(R.color.sniffer_icon_num));

        circlePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth()-radius-paddingRight/2,radius+paddingTop/2,radius,circlePaint);

        circlePaint.setColor(0xffffffff);
        circlePaint.setTextSize(textSize);
        canvas.drawText(num >= 99?99+"":num+"",num < 10?getWidth()-radius-textSize/4f-paddingRight/2:getWidth()-radius-textSize/2f-paddingRight/2,radius+textSize/3f+paddingTop/2,circlePaint);
    }
}
