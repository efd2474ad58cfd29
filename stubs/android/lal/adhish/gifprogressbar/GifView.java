// Stand-in for lal.adhish.gifprogressbar.GifView (GifProgressBar, not served by any registry).
// The app only sets a drawable resource and the visibility; this ImageView shows the drawable
// (a .gif resource shows its first frame).
package lal.adhish.gifprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
