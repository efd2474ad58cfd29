package ir.renmezo.library;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import ir.renmezo.R;
import ir.renmezo.main.data_model.DataModelCalendarYearMonth;
import ir.renmezo.main.data_model.DataModelEvent;
import java.util.List;

/**
 * Drives a header row of seven cells (ri_h, lbl_h and img_h fields, indexed 1 to 7) and a grid of
 * 42 cells (lbl_p1wXdY with ri_p1wXdY), and matches cells to dates by comparing label text with
 * day numbers.
 */
public class CalenderClass implements View.OnClickListener {

    private Context context;
    private DataModelCalendarYearMonth year_month;
    private List<DataModelEvent> list_event;
    /**
     * When true, setHeader also gives the header cell showing today its today background; when
     * false, today is ignored.
     */
    private boolean flag_to_month_year;
    /**
     * Day-of-month compared as text with the header labels, so it only matches a label written as
     * String.valueOf would write it, for example 7 as "7" and never "07".
     */
    private int today;

    private ImageView img_h1;
    private ImageView img_h2;
    private ImageView img_h3;
    private ImageView img_h4;
    private ImageView img_h5;
    private ImageView img_h6;
    private ImageView img_h7;

    private TextView lbl_h1;
    private TextView lbl_h2;
    private TextView lbl_h3;
    private TextView lbl_h4;
    private TextView lbl_h5;
    private TextView lbl_h6;
    private TextView lbl_h7;

    private RelativeLayout ri_h1;
    private RelativeLayout ri_h2;
    private RelativeLayout ri_h3;
    private RelativeLayout ri_h4;
    private RelativeLayout ri_h5;
    private RelativeLayout ri_h6;
    private RelativeLayout ri_h7;

    private TextView lbl_p1w1d1;
    private TextView lbl_p1w1d2;
    private TextView lbl_p1w1d3;
    private TextView lbl_p1w1d4;
    private TextView lbl_p1w1d5;
    private TextView lbl_p1w1d6;
    private TextView lbl_p1w1d7;
    private TextView lbl_p1w2d1;
    private TextView lbl_p1w2d2;
    private TextView lbl_p1w2d3;
    private TextView lbl_p1w2d4;
    private TextView lbl_p1w2d5;
    private TextView lbl_p1w2d6;
    private TextView lbl_p1w2d7;
    private TextView lbl_p1w3d1;
    private TextView lbl_p1w3d2;
    private TextView lbl_p1w3d3;
    private TextView lbl_p1w3d4;
    private TextView lbl_p1w3d5;
    private TextView lbl_p1w3d6;
    private TextView lbl_p1w3d7;
    private TextView lbl_p1w4d1;
    private TextView lbl_p1w4d2;
    private TextView lbl_p1w4d3;
    private TextView lbl_p1w4d4;
    private TextView lbl_p1w4d5;
    private TextView lbl_p1w4d6;
    private TextView lbl_p1w4d7;
    private TextView lbl_p1w5d1;
    private TextView lbl_p1w5d2;
    private TextView lbl_p1w5d3;
    private TextView lbl_p1w5d4;
    private TextView lbl_p1w5d5;
    private TextView lbl_p1w5d6;
    private TextView lbl_p1w5d7;
    private TextView lbl_p1w6d1;
    private TextView lbl_p1w6d2;
    private TextView lbl_p1w6d3;
    private TextView lbl_p1w6d4;
    private TextView lbl_p1w6d5;
    private TextView lbl_p1w6d6;
    private TextView lbl_p1w6d7;

    private RelativeLayout ri_p1w1d1;
    private RelativeLayout ri_p1w1d2;
    private RelativeLayout ri_p1w1d3;
    private RelativeLayout ri_p1w1d4;
    private RelativeLayout ri_p1w1d5;
    private RelativeLayout ri_p1w1d6;
    private RelativeLayout ri_p1w1d7;
    private RelativeLayout ri_p1w2d1;
    private RelativeLayout ri_p1w2d2;
    private RelativeLayout ri_p1w2d3;
    private RelativeLayout ri_p1w2d4;
    private RelativeLayout ri_p1w2d5;
    private RelativeLayout ri_p1w2d6;
    private RelativeLayout ri_p1w2d7;
    private RelativeLayout ri_p1w3d1;
    private RelativeLayout ri_p1w3d2;
    private RelativeLayout ri_p1w3d3;
    private RelativeLayout ri_p1w3d4;
    private RelativeLayout ri_p1w3d5;
    private RelativeLayout ri_p1w3d6;
    private RelativeLayout ri_p1w3d7;
    private RelativeLayout ri_p1w4d1;
    private RelativeLayout ri_p1w4d2;
    private RelativeLayout ri_p1w4d3;
    private RelativeLayout ri_p1w4d4;
    private RelativeLayout ri_p1w4d5;
    private RelativeLayout ri_p1w4d6;
    private RelativeLayout ri_p1w4d7;
    private RelativeLayout ri_p1w5d1;
    private RelativeLayout ri_p1w5d2;
    private RelativeLayout ri_p1w5d3;
    private RelativeLayout ri_p1w5d4;
    private RelativeLayout ri_p1w5d5;
    private RelativeLayout ri_p1w5d6;
    private RelativeLayout ri_p1w5d7;
    private RelativeLayout ri_p1w6d1;
    private RelativeLayout ri_p1w6d2;
    private RelativeLayout ri_p1w6d3;
    private RelativeLayout ri_p1w6d4;
    private RelativeLayout ri_p1w6d5;
    private RelativeLayout ri_p1w6d6;
    private RelativeLayout ri_p1w6d7;

    // Selects the first month cell whose label shows the current day.
    private void setSelect2() {
        // Label text must equal this string exactly; if no cell matches, nothing is selected and
        // no error is raised.
        String s = String.valueOf(year_month.getDay());
        // Cells are tested in order w1d1 to w1d7, then w2 and so on through w6d7, and the chain
        // stops at the first hit, so if the same number appears in two cells only the earlier one
        // is selected.
        if (lbl_p1w1d1.getText().toString().equals(s)) {
            setSelect3(ri_p1w1d1, lbl_p1w1d1);
        } else if (lbl_p1w1d2.getText().toString().equals(s)) {
            setSelect3(ri_p1w1d2, lbl_p1w1d2);
        } else if (lbl_p1w1d3.getText().toString().equals(s)) {
            setSelect3(ri_p1w1d3, lbl_p1w1d3);
        } else if (lbl_p1w1d4.getText().toString().equals(s)) {
            setSelect3(ri_p1w1d4, lbl_p1w1d4);
        } else if (lbl_p1w1d5.getText().toString().equals(s)) {
            setSelect3(ri_p1w1d5, lbl_p1w1d5);
        } else if (lbl_p1w1d6.getText().toString().equals(s)) {
            setSelect3(ri_p1w1d6, lbl_p1w1d6);
        } else if (lbl_p1w1d7.getText().toString().equals(s)) {
            setSelect3(ri_p1w1d7, lbl_p1w1d7);
        } else if (lbl_p1w2d1.getText().toString().equals(s)) {
            setSelect3(ri_p1w2d1, lbl_p1w2d1);
        } else if (lbl_p1w2d2.getText().toString().equals(s)) {
            setSelect3(ri_p1w2d2, lbl_p1w2d2);
        } else if (lbl_p1w2d3.getText().toString().equals(s)) {
            setSelect3(ri_p1w2d3, lbl_p1w2d3);
        } else if (lbl_p1w2d4.getText().toString().equals(s)) {
            setSelect3(ri_p1w2d4, lbl_p1w2d4);
        } else if (lbl_p1w2d5.getText().toString().equals(s)) {
            setSelect3(ri_p1w2d5, lbl_p1w2d5);
        } else if (lbl_p1w2d6.getText().toString().equals(s)) {
            setSelect3(ri_p1w2d6, lbl_p1w2d6);
        } else if (lbl_p1w2d7.getText().toString().equals(s)) {
            setSelect3(ri_p1w2d7, lbl_p1w2d7);
        } else if (lbl_p1w3d1.getText().toString().equals(s)) {
            setSelect3(ri_p1w3d1, lbl_p1w3d1);
        } else if (lbl_p1w3d2.getText().toString().equals(s)) {
            setSelect3(ri_p1w3d2, lbl_p1w3d2);
        } else if (lbl_p1w3d3.getText().toString().equals(s)) {
            setSelect3(ri_p1w3d3, lbl_p1w3d3);
        } else if (lbl_p1w3d4.getText().toString().equals(s)) {
            setSelect3(ri_p1w3d4, lbl_p1w3d4);
        } else if (lbl_p1w3d5.getText().toString().equals(s)) {
            setSelect3(ri_p1w3d5, lbl_p1w3d5);
        } else if (lbl_p1w3d6.getText().toString().equals(s)) {
            setSelect3(ri_p1w3d6, lbl_p1w3d6);
        } else if (lbl_p1w3d7.getText().toString().equals(s)) {
            setSelect3(ri_p1w3d7, lbl_p1w3d7);
        } else if (lbl_p1w4d1.getText().toString().equals(s)) {
            setSelect3(ri_p1w4d1, lbl_p1w4d1);
        } else if (lbl_p1w4d2.getText().toString().equals(s)) {
            setSelect3(ri_p1w4d2, lbl_p1w4d2);
        } else if (lbl_p1w4d3.getText().toString().equals(s)) {
            setSelect3(ri_p1w4d3, lbl_p1w4d3);
        } else if (lbl_p1w4d4.getText().toString().equals(s)) {
            setSelect3(ri_p1w4d4, lbl_p1w4d4);
        } else if (lbl_p1w4d5.getText().toString().equals(s)) {
            setSelect3(ri_p1w4d5, lbl_p1w4d5);
        } else if (lbl_p1w4d6.getText().toString().equals(s)) {
            setSelect3(ri_p1w4d6, lbl_p1w4d6);
        } else if (lbl_p1w4d7.getText().toString().equals(s)) {
            setSelect3(ri_p1w4d7, lbl_p1w4d7);
        } else if (lbl_p1w5d1.getText().toString().equals(s)) {
            setSelect3(ri_p1w5d1, lbl_p1w5d1);
        } else if (lbl_p1w5d2.getText().toString().equals(s)) {
            setSelect3(ri_p1w5d2, lbl_p1w5d2);
        } else if (lbl_p1w5d3.getText().toString().equals(s)) {
            setSelect3(ri_p1w5d3, lbl_p1w5d3);
        } else if (lbl_p1w5d4.getText().toString().equals(s)) {
            setSelect3(ri_p1w5d4, lbl_p1w5d4);
        } else if (lbl_p1w5d5.getText().toString().equals(s)) {
            setSelect3(ri_p1w5d5, lbl_p1w5d5);
        } else if (lbl_p1w5d6.getText().toString().equals(s)) {
            setSelect3(ri_p1w5d6, lbl_p1w5d6);
        } else if (lbl_p1w5d7.getText().toString().equals(s)) {
            setSelect3(ri_p1w5d7, lbl_p1w5d7);
        } else if (lbl_p1w6d1.getText().toString().equals(s)) {
            setSelect3(ri_p1w6d1, lbl_p1w6d1);
        } else if (lbl_p1w6d2.getText().toString().equals(s)) {
            setSelect3(ri_p1w6d2, lbl_p1w6d2);
        } else if (lbl_p1w6d3.getText().toString().equals(s)) {
            setSelect3(ri_p1w6d3, lbl_p1w6d3);
        } else if (lbl_p1w6d4.getText().toString().equals(s)) {
            setSelect3(ri_p1w6d4, lbl_p1w6d4);
        } else if (lbl_p1w6d5.getText().toString().equals(s)) {
            setSelect3(ri_p1w6d5, lbl_p1w6d5);
        } else if (lbl_p1w6d6.getText().toString().equals(s)) {
            setSelect3(ri_p1w6d6, lbl_p1w6d6);
        } else if (lbl_p1w6d7.getText().toString().equals(s)) {
            setSelect3(ri_p1w6d7, lbl_p1w6d7);
        }
    }

    /**
     * ri_h and lbl_h are the header cell to mark as selected; h1 to h7 are the texts of the seven
     * header cells, left to right. None of h1 to h7 may be null, since each is dereferenced with
     * equals.
     */
    private void setHeader(RelativeLayout ri_h, TextView lbl_h, String h1, String h2, String h3, String h4, String h5, String h6, String h7) {
        // Every call rewrites all seven labels, so the header always shows exactly the texts
        // passed in.
        lbl_h1.setText(h1);
        lbl_h2.setText(h2);
        lbl_h3.setText(h3);
        lbl_h4.setText(h4);
        lbl_h5.setText(h5);
        lbl_h6.setText(h6);
        lbl_h7.setText(h7);

        // All markers are hidden before the event loop, so markers from an earlier call do not
        // stay on cells whose day has no event now.
        img_h1.setVisibility(View.GONE);
        img_h2.setVisibility(View.GONE);
        img_h3.setVisibility(View.GONE);
        img_h4.setVisibility(View.GONE);
        img_h5.setVisibility(View.GONE);
        img_h6.setVisibility(View.GONE);
        img_h7.setVisibility(View.GONE);

        // The today background is applied only here and is not cleared elsewhere in this method.
        if (flag_to_month_year) {
            String s = String.valueOf(today);
            if (!h1.equals("") && h1.equals(s))
                ri_h1.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_today, null));
            if (!h2.equals("") && h2.equals(s))
                ri_h2.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_today, null));
            if (!h3.equals("") && h3.equals(s))
                ri_h3.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_today, null));
            if (!h4.equals("") && h4.equals(s))
                ri_h4.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_today, null));
            if (!h5.equals("") && h5.equals(s))
                ri_h5.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_today, null));
            if (!h6.equals("") && h6.equals(s))
                ri_h6.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_today, null));
            if (!h7.equals("") && h7.equals(s))
                ri_h7.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_today, null));
        }
        // Runs after the today backgrounds, so when the selected cell is also today's cell the
        // select drawable replaces the today one.
        ri_h.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
        // Only the selected label's color is set here; the other six keep whatever color they had.
        lbl_h.setTextColor(context.getResources().getColor(R.color.white));
        // Show the event marker under header days that have an event in the shown month.
        for (int i = 0; i < list_event.size(); i++) {
            DataModelEvent event = list_event.get(i);
            // Events from any other year or month are skipped, so a header text that happens to
            // equal an event's day gets no marker unless the event is in year_month's year and
            // month.
            if (event.getYear() == year_month.getYear() && event.getMoth() == year_month.getMonth()) {
                // The else-if chain gives each event at most one marker, on the first header cell,
                // h1 first, whose text equals the event's day. Several events on one day just set
                // the same marker to visible again.
                if (h1.equals(String.valueOf(event.getDay()))) {
                    img_h1.setVisibility(View.VISIBLE);
                } else if (h2.equals(String.valueOf(event.getDay()))) {
                    img_h2.setVisibility(View.VISIBLE);
                } else if (h3.equals(String.valueOf(event.getDay()))) {
                    img_h3.setVisibility(View.VISIBLE);
                } else if (h4.equals(String.valueOf(event.getDay()))) {
                    img_h4.setVisibility(View.VISIBLE);
                } else if (h5.equals(String.valueOf(event.getDay()))) {
                    img_h5.setVisibility(View.VISIBLE);
                } else if (h6.equals(String.valueOf(event.getDay()))) {
                    img_h6.setVisibility(View.VISIBLE);
                } else if (h7.equals(String.valueOf(event.getDay()))) {
                    img_h7.setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
