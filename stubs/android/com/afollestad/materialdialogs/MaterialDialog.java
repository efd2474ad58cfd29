// Stand-in for com.afollestad.materialdialogs.MaterialDialog (material-dialogs 0.9.x Builder API).
// Only the members the app calls. It does not override findViewById, so the generic
// Dialog.findViewById(int) is used by the callers.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ScrollView;

/**
 * A dialog that shows one custom layout. It can be shown and dismissed again and again.
 */
public class MaterialDialog extends Dialog {

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (builder.customViewRes != 0) {
            if (builder.wrapInScroll) {
                ScrollView scroll = new ScrollView(builder.context);
                scroll.addView(LayoutInflater.from(builder.context).inflate(builder.customViewRes, scroll, false));
                setContentView(scroll);
            } else {
                setContentView(builder.customViewRes);
            }
        }
        if (builder.hasBackgroundColor && getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        }
        setCancelable(builder.cancelable);
    }

    public static class Builder {

        protected final Context context;
        protected int customViewRes;
        protected boolean wrapInScroll;
        protected int backgroundColor;
        protected boolean hasBackgroundColor;
        protected boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The layout shown as the dialog's content, put inside a ScrollView when wrapInScroll is
         * true.
         */
        public Builder customView(int layoutRes, boolean wrapInScroll) {
            this.customViewRes = layoutRes;
            this.wrapInScroll = wrapInScroll;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            this.hasBackgroundColor = true;
            return this;
        }

        /**
         * When false, neither back press nor a touch outside closes the dialog.
         */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Builds the dialog, shows it and returns it.
         */
        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
