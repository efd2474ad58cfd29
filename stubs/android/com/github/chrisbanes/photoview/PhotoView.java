// Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView, not served with this package).
// The app uses it only as an ImageView; pinch zoom is not provided.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
