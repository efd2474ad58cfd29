// Stand-in for com.santalu.widget.DiagonalImageView (diagonal-imageview, not served by any registry).
// The app uses it only as an ImageView; the diagonal cut is not drawn.
package com.santalu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DiagonalImageView extends ImageView {

    public DiagonalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
