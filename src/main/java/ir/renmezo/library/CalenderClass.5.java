package ir.renmezo.library;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import ir.renmezo.R;

/**
 * Drives a fixed grid of 6 rows by 7 columns. Each cell is one RelativeLayout paired with the
 * TextView that has the same suffix.
 */
public class CalenderClass implements View.OnClickListener {

    /**
     * Source of resources for every highlight; it must be set before setSelectHeader runs.
     */
    private Context context;

    /**
     * Cell containers named ri_p1wRdC, where R is the row 1..6 and C is the column 1..7; the
     * selection background is applied to these.
     */
    private RelativeLayout
            ri_p1w1d1, ri_p1w1d2, ri_p1w1d3, ri_p1w1d4, ri_p1w1d5, ri_p1w1d6, ri_p1w1d7,
            ri_p1w2d1, ri_p1w2d2, ri_p1w2d3, ri_p1w2d4, ri_p1w2d5, ri_p1w2d6, ri_p1w2d7,
            ri_p1w3d1, ri_p1w3d2, ri_p1w3d3, ri_p1w3d4, ri_p1w3d5, ri_p1w3d6, ri_p1w3d7,
            ri_p1w4d1, ri_p1w4d2, ri_p1w4d3, ri_p1w4d4, ri_p1w4d5, ri_p1w4d6, ri_p1w4d7,
            ri_p1w5d1, ri_p1w5d2, ri_p1w5d3, ri_p1w5d4, ri_p1w5d5, ri_p1w5d6, ri_p1w5d7,
            ri_p1w6d1, ri_p1w6d2, ri_p1w6d3, ri_p1w6d4, ri_p1w6d5, ri_p1w6d6, ri_p1w6d7;

    /**
     * Labels that pair with the containers above by suffix. Their displayed text is what
     * setSelectHeader compares against, and their text turns white when selected.
     */
    private TextView
            lbl_p1w1d1, lbl_p1w1d2, lbl_p1w1d3, lbl_p1w1d4, lbl_p1w1d5, lbl_p1w1d6, lbl_p1w1d7,
            lbl_p1w2d1, lbl_p1w2d2, lbl_p1w2d3, lbl_p1w2d4, lbl_p1w2d5, lbl_p1w2d6, lbl_p1w2d7,
            lbl_p1w3d1, lbl_p1w3d2, lbl_p1w3d3, lbl_p1w3d4, lbl_p1w3d5, lbl_p1w3d6, lbl_p1w3d7,
            lbl_p1w4d1, lbl_p1w4d2, lbl_p1w4d3, lbl_p1w4d4, lbl_p1w4d5, lbl_p1w4d6, lbl_p1w4d7,
            lbl_p1w5d1, lbl_p1w5d2, lbl_p1w5d3, lbl_p1w5d4, lbl_p1w5d5, lbl_p1w5d6, lbl_p1w5d7,
            lbl_p1w6d1, lbl_p1w6d2, lbl_p1w6d3, lbl_p1w6d4, lbl_p1w6d5, lbl_p1w6d6, lbl_p1w6d7;

    // Clears the previous selection, then highlights the first cell in the given
    // weekday column (1..7) whose label text equals the given day.
    private void setSelectHeader(String label, int dy) {

        // Runs before the search, so it runs even when no cell matches; a miss still leaves
        // whatever state hideSelect produces.
        hideSelect();

        // The d suffix of each field is the column picked here. A dy outside 1..7 matches no case,
        // so no cell is marked, but hideSelect has already run.
        switch (dy) {
            case 1:
                // Rows are tested top-down, w1 to w6, and the else-if chain stops at the first
                // hit. If two rows of one column show the same text, only the upper cell is
                // marked. The match is an exact String.equals, so a null label never matches, and
                // "5" does not match "05" or " 5".
                if (lbl_p1w1d1.getText().toString().equals(label)) {
                    // The background goes on the ri_ field and the text colour on the lbl_ field
                    // with the same wNdM suffix; keep the pair in step when editing a branch. The
                    // drawable is fetched with a null theme, so any theme attributes it refers to
                    // are not resolved against the context's theme.
                    ri_p1w1d1.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    // Resources.getColor(int) also resolves without a theme. context must be
                    // non-null here, or this line and the one above throw NullPointerException.
                    lbl_p1w1d1.setTextColor(context.getResources().getColor(R.color.white));
                    // This break leaves the whole switch, not just the if. The else-if chain
                    // already skips the later rows, so the break after the chain would end the
                    // case anyway.
                    break;
                } else if (lbl_p1w2d1.getText().toString().equals(label)) {
                    ri_p1w2d1.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w2d1.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w3d1.getText().toString().equals(label)) {
                    ri_p1w3d1.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w3d1.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w4d1.getText().toString().equals(label)) {
                    ri_p1w4d1.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w4d1.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w5d1.getText().toString().equals(label)) {
                    ri_p1w5d1.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w5d1.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w6d1.getText().toString().equals(label)) {
                    ri_p1w6d1.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    // The last row has no inner break and falls to the switch-level break below.
                    // If no row matches, the column stays unmarked.
                    lbl_p1w6d1.setTextColor(context.getResources().getColor(R.color.white));
                }
                // Reached either after lbl_p1w6d1 matched or when no row in column 1 matched; in
                // both cases case 1 ends here without touching other columns.
                break;
            case 2:
                if (lbl_p1w1d2.getText().toString().equals(label)) {
                    ri_p1w1d2.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w1d2.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w2d2.getText().toString().equals(label)) {
                    ri_p1w2d2.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w2d2.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w3d2.getText().toString().equals(label)) {
                    ri_p1w3d2.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w3d2.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w4d2.getText().toString().equals(label)) {
                    ri_p1w4d2.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w4d2.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w5d2.getText().toString().equals(label)) {
                    ri_p1w5d2.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w5d2.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w6d2.getText().toString().equals(label)) {
                    ri_p1w6d2.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w6d2.setTextColor(context.getResources().getColor(R.color.white));
                }
                // Same layout as case 1, for column 2; every later case repeats it with its own d
                // suffix, so a change to one column's branches has to be made in all seven.
                break;
            case 3:
                if (lbl_p1w1d3.getText().toString().equals(label)) {
                    ri_p1w1d3.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w1d3.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w2d3.getText().toString().equals(label)) {
                    ri_p1w2d3.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w2d3.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w3d3.getText().toString().equals(label)) {
                    ri_p1w3d3.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w3d3.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w4d3.getText().toString().equals(label)) {
                    ri_p1w4d3.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w4d3.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w5d3.getText().toString().equals(label)) {
                    ri_p1w5d3.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w5d3.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w6d3.getText().toString().equals(label)) {
                    ri_p1w6d3.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w6d3.setTextColor(context.getResources().getColor(R.color.white));
                }
                break;
            case 4:
                if (lbl_p1w1d4.getText().toString().equals(label)) {
                    ri_p1w1d4.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w1d4.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w2d4.getText().toString().equals(label)) {
                    ri_p1w2d4.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w2d4.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w3d4.getText().toString().equals(label)) {
                    ri_p1w3d4.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w3d4.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w4d4.getText().toString().equals(label)) {
                    ri_p1w4d4.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w4d4.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w5d4.getText().toString().equals(label)) {
                    ri_p1w5d4.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w5d4.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w6d4.getText().toString().equals(label)) {
                    ri_p1w6d4.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w6d4.setTextColor(context.getResources().getColor(R.color.white));
                }
                break;
            case 5:
                if (lbl_p1w1d5.getText().toString().equals(label)) {
                    ri_p1w1d5.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w1d5.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w2d5.getText().toString().equals(label)) {
                    ri_p1w2d5.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w2d5.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w3d5.getText().toString().equals(label)) {
                    ri_p1w3d5.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w3d5.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w4d5.getText().toString().equals(label)) {
                    ri_p1w4d5.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w4d5.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w5d5.getText().toString().equals(label)) {
                    ri_p1w5d5.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w5d5.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w6d5.getText().toString().equals(label)) {
                    ri_p1w6d5.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w6d5.setTextColor(context.getResources().getColor(R.color.white));
                }
                break;
            case 6:
                if (lbl_p1w1d6.getText().toString().equals(label)) {
                    ri_p1w1d6.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w1d6.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w2d6.getText().toString().equals(label)) {
                    ri_p1w2d6.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w2d6.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w3d6.getText().toString().equals(label)) {
                    ri_p1w3d6.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w3d6.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w4d6.getText().toString().equals(label)) {
                    ri_p1w4d6.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w4d6.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w5d6.getText().toString().equals(label)) {
                    ri_p1w5d6.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w5d6.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w6d6.getText().toString().equals(label)) {
                    ri_p1w6d6.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w6d6.setTextColor(context.getResources().getColor(R.color.white));
                }
                break;
            case 7:
                if (lbl_p1w1d7.getText().toString().equals(label)) {
                    ri_p1w1d7.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w1d7.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w2d7.getText().toString().equals(label)) {
                    ri_p1w2d7.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w2d7.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w3d7.getText().toString().equals(label)) {
                    ri_p1w3d7.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w3d7.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w4d7.getText().toString().equals(label)) {
                    ri_p1w4d7.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w4d7.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w5d7.getText().toString().equals(label)) {
                    ri_p1w5d7.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w5d7.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                } else if (lbl_p1w6d7.getText().toString().equals(label)) {
                    ri_p1w6d7.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w6d7.setTextColor(context.getResources().getColor(R.color.white));
                }
                break;
        }
    }

}
