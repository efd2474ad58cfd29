// Stand-in for com.app.adprogressbarlib.AdCircleProgress (AdProgressBar, not served by any registry).
// The app only shows, hides and animates it; this is the framework's spinning circular progress.
package com.app.adprogressbarlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AdCircleProgress extends ProgressBar {

    public AdCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
