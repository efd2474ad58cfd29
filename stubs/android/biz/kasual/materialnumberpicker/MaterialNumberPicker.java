// Stand-in for biz.kasual.materialnumberpicker.MaterialNumberPicker (not served by any registry).
// The app uses only NumberPicker methods. Layouts may only carry android: attributes, so the
// range is read from android:min and android:max.
package biz.kasual.materialnumberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class MaterialNumberPicker extends NumberPicker {

    /** Sorted by attribute id, as obtainStyledAttributes needs. */
    private static final int[] RANGE_ATTRS = {android.R.attr.max, android.R.attr.min};

    public MaterialNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, RANGE_ATTRS);
        // The maximum goes first, so a minimum above the default maximum of 0 is not clamped.
        setMaxValue(array.getInt(0, getMaxValue()));
        setMinValue(array.getInt(1, getMinValue()));
        array.recycle();
    }
}
