// Stand-in for com.github.mikephil.charting.data.PieDataSet (MPAndroidChart 2.x, not served by any registry).
// Only the members the app calls, plus the getters PieChart draws from.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of a pie: one entry per slice, coloured in turn from the colour list. Text sizes
 * are in pixels. The label is not drawn.
 */
public class PieDataSet {

    private final List<Entry> yVals;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private float valueTextSize = 17f;
    private int valueTextColor = Color.BLACK;
    private Typeface valueTypeface;

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    /**
     * Gap in pixels left between neighbouring slices.
     */
    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTypeface(Typeface typeface) {
        this.valueTypeface = typeface;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }
}
