/*
 * Draws a ring chart. setData stores parallel arrays of values and colors and triggers a redraw.
 * onDraw gives each value a pie slice whose size matches its share of the sum, then clears a
 * centre circle to turn the pie into a donut.
 */
package com.eldetec.digidukaan.Lms.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutGraphView extends View {
    private Paint paint;
    private float[] dataValues;
    private int[] colors;
    private float innerRadiusPercentage;

    public DonutGraphView(Context context) {
        this(context, null);
    }

    public DonutGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        innerRadiusPercentage = 0.4f;
    }

    public void setData(float[] values, int[] colors) {
        this.dataValues = values;
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // If the two arrays differ in length, nothing is drawn, because each slice needs exactly
        // one color.
        if (dataValues == null || colors == null || dataValues.length != colors.length) {
            return;
        }

        float total = 0;
        for (float value : dataValues) {
            total += value;
        }

        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        // The hole radius is 0.4 of the shorter side, so a 200×300 view gets an 80 px radius (a
        // 160 px hole).
        float innerRadius = Math.min(getWidth(), getHeight()) * innerRadiusPercentage;

        // The slices go into an offscreen layer, so CLEAR wipes only the layer's pixels and
        // whatever lies behind the view shows through the hole once the layer is restored.
        int saveCount = canvas.saveLayer(null, null);
        // Slices start at the top of the circle
        float startAngle = -90;
        for (int i = 0; i < dataValues.length; i++) {
            // Each sweep is the value's share of the whole circle, so values {1, 3} give 90° and
            // 270°.
            float sweepAngle = (float) dataValues[i] / total * 360;
            paint.setColor(colors[i]);
            canvas.drawArc(rect, startAngle, sweepAngle, true, paint);
            startAngle += sweepAngle;
        }

        paint.setColor(getResources().getColor(android.R.color.transparent));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, innerRadius, paint);
        // The paint is reused on every draw, so the transfer mode must be reset or the next pass's
        // arcs would clear pixels too.
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }
}
