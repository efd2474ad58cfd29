// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart 2.x, not served by any registry).
// Only the member the app calls. The stand-in PieChart draws no legend; the app turns it off.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
