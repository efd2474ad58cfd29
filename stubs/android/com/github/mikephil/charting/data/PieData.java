// Stand-in for com.github.mikephil.charting.data.PieData (MPAndroidChart 2.x, not served by any registry).
// Only the members the app calls, plus the getter PieChart draws from.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The one data set of a pie chart. The x labels are not drawn. Value text settings made here
 * apply to the data set.
 */
public class PieData {

    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextSize(float size) {
        dataSet.setValueTextSize(size);
    }

    public void setValueTextColor(int color) {
        dataSet.setValueTextColor(color);
    }
}
