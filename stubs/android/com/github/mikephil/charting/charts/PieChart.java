// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart 2.x, not served by any registry).
// Only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws the entries of its data as slices in proportion to their values, clockwise from the
 * rotation angle, each in the next colour of the data set. Hole and transparent circle radii
 * are percentages of the pie radius; text sizes are in pixels. The description is drawn at the
 * bottom right. Dragging turns the pie when rotation is enabled.
 */
public class PieChart extends View {

    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint descriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    private PieData data;
    private String description = "";
    private boolean rotationEnabled = true;
    private boolean usePercentValues;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private boolean drawHole = true;
    private float rotationAngle = 270f;
    /** Angle of the finger minus the rotation angle when a drag starts. */
    private float touchOffset;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        descriptionPaint.setTextAlign(Paint.Align.RIGHT);
        descriptionPaint.setColor(Color.BLACK);
        descriptionPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /**
     * The returned legend only keeps its enabled flag, and this stub never draws a legend, unlike
     * MPAndroidChart, which draws one unless it is turned off.
     */
    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This stub uses the size as pixels with no limit, unlike MPAndroidChart, which takes the size
     * in dp, clamps it to between 6 and 16 and then converts it.
     */
    public void setDescriptionTextSize(float size) {
        descriptionPaint.setTextSize(size);
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    /**
     * When true, slices show their percentage of the total instead of their value.
     */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    /**
     * Angle in degrees, clockwise from the 3 o'clock direction, where the first slice starts.
     */
    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getYVals();
        float total = 0;
        for (Entry entry : entries) {
            total += entry.getVal();
        }
        if (total <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // The gap between slices, turned into degrees at the rim.
        float gap = entries.size() > 1 ? (float) Math.toDegrees(set.getSliceSpace() / radius) : 0f;
        List<Integer> colors = set.getColors();
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getVal() / total * 360f;
            if (sweep > gap) {
                slicePaint.setColor(colors.get(i % colors.size()));
                canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, slicePaint);
            }
            angle += sweep;
        }

        if (drawHole) {
            if (transparentCircleRadius > holeRadius) {
                slicePaint.setColor(Color.WHITE);
                slicePaint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, slicePaint);
            }
            slicePaint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, slicePaint);
        }

        // Values sit halfway between the hole and the rim, in the middle of their slice.
        valuePaint.setColor(set.getValueTextColor());
        valuePaint.setTextSize(set.getValueTextSize());
        valuePaint.setTypeface(set.getValueTypeface());
        float textRadius = (radius + (drawHole ? radius * holeRadius / 100f : 0f)) / 2f;
        angle = rotationAngle;
        for (Entry entry : entries) {
            float sweep = entry.getVal() / total * 360f;
            if (entry.getVal() > 0) {
                double middle = Math.toRadians(angle + sweep / 2f);
                float x = centerX + textRadius * (float) Math.cos(middle);
                float y = centerY + textRadius * (float) Math.sin(middle) + valuePaint.getTextSize() / 3f;
                String text = usePercentValues
                        ? format.format(entry.getVal() / total * 100f) + " %"
                        : format.format(entry.getVal());
                canvas.drawText(text, x, y, valuePaint);
            }
            angle += sweep;
        }

        if (description != null && description.length() > 0) {
            canvas.drawText(description, getWidth() - getPaddingRight() - descriptionPaint.getTextSize() / 2f,
                    getHeight() - getPaddingBottom() - descriptionPaint.getTextSize() / 2f, descriptionPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap never highlights a slice in this stub, unlike MPAndroidChart, whose touch handling
        // highlights the tapped slice by default.
        if (!rotationEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        float fingerAngle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchOffset = fingerAngle - rotationAngle;
                return true;
            case MotionEvent.ACTION_MOVE:
                rotationAngle = fingerAngle - touchOffset;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
