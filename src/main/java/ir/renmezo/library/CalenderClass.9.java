package ir.renmezo.library;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.renmezo.R;

/**
 * Holds the calendar's cell layouts, labels and icons, and resets their highlight and icon state.
 * Only ri_today is null-checked, so every other view field and context must be assigned before
 * hideSelect or hideIcon runs, or the first unassigned one throws a NullPointerException.
 */
public class CalenderClass implements View.OnClickListener {

    /**
     * Used here only to look up colour resources while resetting the labels.
     */
    private Context context;

    private ImageView img_p1w1d1, img_p1w1d2, img_p1w1d3, img_p1w1d4, img_p1w1d5, img_p1w1d6, img_p1w1d7, img_p1w2d1, img_p1w2d2, img_p1w2d3, img_p1w2d4, img_p1w2d5, img_p1w2d6;
    private TextView lbl_p1w1d1, lbl_p1w1d2, lbl_p1w1d3, lbl_p1w1d4, lbl_p1w1d5, lbl_p1w1d6, lbl_p1w1d7, lbl_p1w2d1, lbl_p1w2d2, lbl_p1w2d3, lbl_p1w2d4, lbl_p1w2d5, lbl_p1w2d6, lbl_p1w2d7, lbl_p1w3d1, lbl_p1w3d2,
            lbl_p1w3d3, lbl_p1w3d4, lbl_p1w3d5, lbl_p1w3d6, lbl_p1w3d7, lbl_p1w4d1, lbl_p1w4d2, lbl_p1w4d3, lbl_p1w4d4, lbl_p1w4d5,
            lbl_p1w4d6, lbl_p1w4d7, lbl_p1w5d1, lbl_p1w5d2, lbl_p1w5d3, lbl_p1w5d4,
            lbl_p1w5d5, lbl_p1w5d6, lbl_p1w5d7, lbl_p1w6d1, lbl_p1w6d2, lbl_p1w6d3, lbl_p1w6d4, lbl_p1w6d5, lbl_p1w6d6, lbl_p1w6d7;

    private RelativeLayout ri_p1w1d1, ri_p1w1d2, ri_p1w1d3, ri_p1w1d4, ri_p1w1d5, ri_p1w1d6, ri_p1w1d7, ri_p1w2d1, ri_p1w2d2, ri_p1w2d3, ri_p1w2d4, ri_p1w2d5, ri_p1w2d6, ri_p1w2d7, ri_p1w3d1, ri_p1w3d2,
            ri_p1w3d3, ri_p1w3d4, ri_p1w3d5, ri_p1w3d6, ri_p1w3d7, ri_p1w4d1, ri_p1w4d2, ri_p1w4d3, ri_p1w4d4, ri_p1w4d5,
            ri_p1w4d6, ri_p1w4d7, ri_p1w5d1, ri_p1w5d2, ri_p1w5d3, ri_p1w5d4,
            ri_p1w5d5, ri_p1w5d6, ri_p1w5d7, ri_p1w6d1, ri_p1w6d2, ri_p1w6d3, ri_p1w6d4, ri_p1w6d5, ri_p1w6d6, ri_p1w6d7;

    private TextView lbl_h1, lbl_h2, lbl_h3, lbl_h4, lbl_h5, lbl_h6, lbl_h7;
    private RelativeLayout ri_h1, ri_h2, ri_h3, ri_h4, ri_h5, ri_h6;
    /**
     * Read only by hideSelect. When true, the today background is put back after every clear; when
     * false, today looks like any other cell after a reset.
     */
    private boolean flag_to_month_year;
    /**
     * May be null; hideSelect then skips restoring the today background.
     */
    private RelativeLayout ri_today;


    /**
     * Clears the selection look from every cell and header by removing backgrounds and setting all
     * text back to grey_1000. Any styling applied to these views before this call is overwritten,
     * so a new selection has to be marked after it.
     */
    private void hideSelect() {
        Log.i("12121212", "hideSelect");

        ri_p1w1d1.setBackground(null);
        ri_p1w1d2.setBackground(null);
        ri_p1w1d3.setBackground(null);
        ri_p1w1d4.setBackground(null);
        ri_p1w1d5.setBackground(null);
        ri_p1w1d6.setBackground(null);
        ri_p1w1d7.setBackground(null);

        ri_p1w2d1.setBackground(null);
        ri_p1w2d2.setBackground(null);
        ri_p1w2d3.setBackground(null);
        ri_p1w2d4.setBackground(null);
        ri_p1w2d5.setBackground(null);
        ri_p1w2d6.setBackground(null);
        ri_p1w2d7.setBackground(null);

        ri_p1w3d1.setBackground(null);
        ri_p1w3d2.setBackground(null);
        ri_p1w3d3.setBackground(null);
        ri_p1w3d4.setBackground(null);
        ri_p1w3d5.setBackground(null);
        ri_p1w3d6.setBackground(null);
        ri_p1w3d7.setBackground(null);

        ri_p1w4d1.setBackground(null);
        ri_p1w4d2.setBackground(null);
        ri_p1w4d3.setBackground(null);
        ri_p1w4d4.setBackground(null);
        ri_p1w4d5.setBackground(null);
        ri_p1w4d6.setBackground(null);
        ri_p1w4d7.setBackground(null);

        ri_p1w5d1.setBackground(null);
        ri_p1w5d2.setBackground(null);
        ri_p1w5d3.setBackground(null);
        ri_p1w5d4.setBackground(null);
        ri_p1w5d5.setBackground(null);
        ri_p1w5d6.setBackground(null);
        ri_p1w5d7.setBackground(null);

        ri_p1w6d1.setBackground(null);
        ri_p1w6d2.setBackground(null);
        ri_p1w6d3.setBackground(null);
        ri_p1w6d4.setBackground(null);
        ri_p1w6d5.setBackground(null);
        ri_p1w6d6.setBackground(null);
        ri_p1w6d7.setBackground(null);

        // The header layouts are cleared along with the cells, so a highlight on a header does not
        // survive a reset.
        ri_h1.setBackground(null);
        ri_h2.setBackground(null);
        ri_h3.setBackground(null);
        ri_h4.setBackground(null);
        ri_h5.setBackground(null);
        ri_h6.setBackground(null);
        ri_h6.setBackground(null);


        // The colour is looked up again for each label and gives the same value every time.
        lbl_p1w1d1.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w1d2.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w1d3.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w1d4.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w1d5.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w1d6.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w1d7.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w2d1.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w2d2.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w2d3.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w2d4.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w2d5.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w2d6.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w2d7.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w3d1.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w3d2.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w3d3.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w3d4.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w3d5.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w3d6.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w3d7.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w4d1.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w4d2.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w4d3.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w4d4.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w4d5.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w4d6.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w4d7.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w5d1.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w5d2.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w5d3.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w5d4.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w5d5.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w5d6.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w5d7.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w6d1.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w6d2.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w6d3.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w6d4.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w6d5.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w6d6.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_p1w6d7.setTextColor(context.getResources().getColor(R.color.grey_1000));


        lbl_h1.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_h2.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_h3.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_h4.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_h5.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_h6.setTextColor(context.getResources().getColor(R.color.grey_1000));
        lbl_h7.setTextColor(context.getResources().getColor(R.color.grey_1000));

        // This must stay after the clears above. If ri_today is one of the layouts cleared there,
        // restoring it earlier would be wiped out again.
        if (flag_to_month_year){
            if (ri_today != null) {
                ri_today.setBackgroundResource(R.drawable.lbl_calendar_today);
            }
        }


    }

    /**
     * Hides every cell icon. GONE rather than INVISIBLE means the icons also stop taking space, so
     * cell content lays out as if they were absent until they are made visible again.
     */
    private void hideIcon() {
        Log.i("12121212", "hideIcon: ");
        img_p1w1d1.setVisibility(View.GONE);
        img_p1w1d2.setVisibility(View.GONE);
        img_p1w1d3.setVisibility(View.GONE);
        img_p1w1d4.setVisibility(View.GONE);
        img_p1w1d5.setVisibility(View.GONE);
        img_p1w1d6.setVisibility(View.GONE);
        img_p1w1d7.setVisibility(View.GONE);

        img_p1w2d1.setVisibility(View.GONE);
        img_p1w2d2.setVisibility(View.GONE);
        img_p1w2d3.setVisibility(View.GONE);
        img_p1w2d4.setVisibility(View.GONE);
        img_p1w2d5.setVisibility(View.GONE);
        img_p1w2d6.setVisibility(View.GONE);
        img_p1w2d7.setVisibility(View.GONE);

        img_p1w3d1.setVisibility(View.GONE);
        img_p1w3d2.setVisibility(View.GONE);
        img_p1w3d3.setVisibility(View.GONE);
        img_p1w3d4.setVisibility(View.GONE);
        img_p1w3d5.setVisibility(View.GONE);
        img_p1w3d6.setVisibility(View.GONE);
        img_p1w3d7.setVisibility(View.GONE);

        img_p1w4d1.setVisibility(View.GONE);
        img_p1w4d2.setVisibility(View.GONE);
        img_p1w4d3.setVisibility(View.GONE);
        img_p1w4d4.setVisibility(View.GONE);
        img_p1w4d5.setVisibility(View.GONE);
        img_p1w4d6.setVisibility(View.GONE);
        img_p1w4d7.setVisibility(View.GONE);

        img_p1w5d1.setVisibility(View.GONE);
        img_p1w5d2.setVisibility(View.GONE);
        img_p1w5d3.setVisibility(View.GONE);
        img_p1w5d4.setVisibility(View.GONE);
        img_p1w5d5.setVisibility(View.GONE);
        img_p1w5d6.setVisibility(View.GONE);
        img_p1w5d7.setVisibility(View.GONE);

        img_p1w6d1.setVisibility(View.GONE);
        img_p1w6d2.setVisibility(View.GONE);
        img_p1w6d3.setVisibility(View.GONE);
        img_p1w6d4.setVisibility(View.GONE);
        img_p1w6d5.setVisibility(View.GONE);
        img_p1w6d6.setVisibility(View.GONE);
        img_p1w6d7.setVisibility(View.GONE);

    }

}
