// Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart 2.x, not served by any registry).
// Only the members the app calls.
package com.github.mikephil.charting.data;

/**
 * One value of a data set. The stand-in chart draws entries in list order, so the x index is not
 * kept.
 */
public class Entry {

    private final float val;

    public Entry(float val, int xIndex) {
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}
