package ir.renmezo.library;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import ir.renmezo.R;
import ir.renmezo.main.data_model.DataModelCalendarYearMonth;
import ir.renmezo.main.data_model.DataModelEvent;
import ir.renmezo.main.fragment2.CalendarEventFragment;
import java.util.List;

/**
 * Drives one calendar grid of 42 day cells. It marks the cells that have events, highlights a
 * selected day and broadcasts which day was picked.
 */
public class CalenderClass implements View.OnClickListener {

    private Context context;
    /**
     * When true, the today cell gets its background re-applied on every selection, so ri_today
     * must be set whenever this is true.
     */
    private boolean flag_to_month_year;

    /**
     * A null list leaves every event icon hidden. An empty list has the same effect.
     */
    private List<DataModelEvent> list_event;

    private RelativeLayout ri_today;

    /**
     * Supplies the year used to match events and the year and month sent with a selection
     * broadcast.
     */
    private DataModelCalendarYearMonth year_month;


    /**
     * Highlights one cell and reports the pick. The broadcast carries the year and month from
     * year_month and the given day.
     */
    private void setSelect(RelativeLayout ri, TextView lbl, int day) {
        // Runs before the new highlight, so the select background set below is the last one
        // applied.
        hideSelect();
        if (flag_to_month_year) {
            // If ri is the today cell itself, the select background set next replaces this one.
            // The order keeps the picked day looking selected.
            ri_today.setBackgroundResource(R.drawable.lbl_calendar_today);
        }
        ri.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
        lbl.setTextColor(context.getResources().getColor(R.color.white));

        // Receivers must listen for this exact action and read the keys year_select, month_select
        // and day_select. Renaming any of them breaks the link silently.
        Intent i = new Intent("ir.renmezo.calender");
        i.putExtra("year_select", year_month.getYear());
        i.putExtra("month_select", year_month.getMonth());
        i.putExtra("day_select", day);
        context.sendBroadcast(i);
    }

    /**
     * Same look as setSelect, but it neither calls hideSelect nor sends a broadcast. Earlier
     * highlights stay, and no listener hears about it.
     */
    private void setSelect3(RelativeLayout ri, TextView lbl) {
        if (flag_to_month_year) {
            ri_today.setBackgroundResource(R.drawable.lbl_calendar_today);
        }
        ri.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
        lbl.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Hides all icons and then shows one for each event that falls on a visible day.
     */
    public void showEventIcon() {
        hideIcon();
        hideSelect();

        setOnclickTop2();

        // Returns after the icons are hidden and the click handlers are set, so a missing list
        // still leaves a cleared grid.
        if (list_event == null)
            return;

        // The else-if chain stops at the first matching cell. Each event lights at most one icon,
        // the first match scanning w1d1 through w6d7. Several events on one day simply show the
        // same icon again.
        for (int i = 0; i < list_event.size(); i++) {
            DataModelEvent dataModelEvent = list_event.get(i);

            // Week 1, 5 and 6 labels may be empty, so their length is checked before parseInt.
            // Weeks 2 to 4 are parsed with no check. Those labels must always hold a number, or
            // parseInt throws NumberFormatException and the loop aborts.
            if (lbl_p1w1d1.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w1d1.getText().toString()), dataModelEvent))
                img_p1w1d1.setVisibility(View.VISIBLE);

            else if (lbl_p1w1d2.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w1d2.getText().toString()), dataModelEvent))
                img_p1w1d2.setVisibility(View.VISIBLE);

            else if (lbl_p1w1d3.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w1d3.getText().toString()), dataModelEvent))
                img_p1w1d3.setVisibility(View.VISIBLE);

            else if (lbl_p1w1d4.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w1d4.getText().toString()), dataModelEvent))
                img_p1w1d4.setVisibility(View.VISIBLE);

            else if (lbl_p1w1d5.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w1d5.getText().toString()), dataModelEvent))
                img_p1w1d5.setVisibility(View.VISIBLE);

            else if (lbl_p1w1d6.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w1d6.getText().toString()), dataModelEvent))
                img_p1w1d6.setVisibility(View.VISIBLE);

            else if (lbl_p1w1d7.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w1d7.getText().toString()), dataModelEvent))
                img_p1w1d7.setVisibility(View.VISIBLE);

            else if (isFillEvent(Integer.parseInt(lbl_p1w2d1.getText().toString()), dataModelEvent))
                img_p1w2d1.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w2d2.getText().toString()), dataModelEvent))
                img_p1w2d2.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w2d3.getText().toString()), dataModelEvent))
                img_p1w2d3.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w2d4.getText().toString()), dataModelEvent))
                img_p1w2d4.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w2d5.getText().toString()), dataModelEvent))
                img_p1w2d5.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w2d6.getText().toString()), dataModelEvent))
                img_p1w2d6.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w2d7.getText().toString()), dataModelEvent))
                img_p1w2d7.setVisibility(View.VISIBLE);

            else if (isFillEvent(Integer.parseInt(lbl_p1w3d1.getText().toString()), dataModelEvent))
                img_p1w3d1.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w3d2.getText().toString()), dataModelEvent))
                img_p1w3d2.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w3d3.getText().toString()), dataModelEvent))
                img_p1w3d3.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w3d4.getText().toString()), dataModelEvent))
                img_p1w3d4.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w3d5.getText().toString()), dataModelEvent))
                img_p1w3d5.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w3d6.getText().toString()), dataModelEvent))
                img_p1w3d6.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w3d7.getText().toString()), dataModelEvent))
                img_p1w3d7.setVisibility(View.VISIBLE);

            else if (isFillEvent(Integer.parseInt(lbl_p1w4d1.getText().toString()), dataModelEvent))
                img_p1w4d1.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w4d2.getText().toString()), dataModelEvent))
                img_p1w4d2.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w4d3.getText().toString()), dataModelEvent))
                img_p1w4d3.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w4d4.getText().toString()), dataModelEvent))
                img_p1w4d4.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w4d5.getText().toString()), dataModelEvent))
                img_p1w4d5.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w4d6.getText().toString()), dataModelEvent))
                img_p1w4d6.setVisibility(View.VISIBLE);
            else if (isFillEvent(Integer.parseInt(lbl_p1w4d7.getText().toString()), dataModelEvent))
                img_p1w4d7.setVisibility(View.VISIBLE);

            else if (lbl_p1w5d1.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w5d1.getText().toString()), dataModelEvent))
                img_p1w5d1.setVisibility(View.VISIBLE);
            else if (lbl_p1w5d2.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w5d2.getText().toString()), dataModelEvent))
                img_p1w5d2.setVisibility(View.VISIBLE);
            else if (lbl_p1w5d3.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w5d3.getText().toString()), dataModelEvent))
                img_p1w5d3.setVisibility(View.VISIBLE);
            else if (lbl_p1w5d4.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w5d4.getText().toString()), dataModelEvent))
                img_p1w5d4.setVisibility(View.VISIBLE);
            else if (lbl_p1w5d5.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w5d5.getText().toString()), dataModelEvent))
                img_p1w5d5.setVisibility(View.VISIBLE);
            else if (lbl_p1w5d6.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w5d6.getText().toString()), dataModelEvent))
                img_p1w5d6.setVisibility(View.VISIBLE);
            else if (lbl_p1w5d7.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w5d7.getText().toString()), dataModelEvent))
                img_p1w5d7.setVisibility(View.VISIBLE);

            else if (lbl_p1w6d1.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w6d1.getText().toString()), dataModelEvent))
                img_p1w6d1.setVisibility(View.VISIBLE);
            else if (lbl_p1w6d2.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w6d2.getText().toString()), dataModelEvent))
                img_p1w6d2.setVisibility(View.VISIBLE);
            else if (lbl_p1w6d3.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w6d3.getText().toString()), dataModelEvent))
                img_p1w6d3.setVisibility(View.VISIBLE);
            else if (lbl_p1w6d4.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w6d4.getText().toString()), dataModelEvent))
                img_p1w6d4.setVisibility(View.VISIBLE);
            else if (lbl_p1w6d5.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w6d5.getText().toString()), dataModelEvent))
                img_p1w6d5.setVisibility(View.VISIBLE);
            else if (lbl_p1w6d6.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w6d6.getText().toString()), dataModelEvent))
                img_p1w6d6.setVisibility(View.VISIBLE);
            else if (lbl_p1w6d7.getText().toString().length() > 0 && isFillEvent(Integer.parseInt(lbl_p1w6d7.getText().toString()), dataModelEvent))
                img_p1w6d7.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tells whether an event falls on day i of the shown month. The month comes from
     * CalendarEventFragment.month_select, but the year comes from year_month, so both must
     * describe the same page. For example, an event with month 3, day 5 and year 1400 matches the
     * cell "5" only when month_select is 3 and the year is 1400. If isRepeat() is true, it matches
     * in any year.
     */
    private boolean isFillEvent(int i, DataModelEvent dataModelEvent) {
        return dataModelEvent.getMoth() == CalendarEventFragment.month_select &&
                dataModelEvent.getDay() == i &&
                (dataModelEvent.getYear() == year_month.getYear() || dataModelEvent.isRepeat());
    }

    /**
     * Day labels are named w1 to w6 by d1 to d7. Their text is the day number, or empty for an
     * unused cell in week 1, 5 or 6.
     */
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

    /**
     * Each img field pairs with the lbl field of the same name. showEventIcon reveals it when that
     * label's day has an event.
     */
    private ImageView img_p1w1d1;
    private ImageView img_p1w1d2;
    private ImageView img_p1w1d3;
    private ImageView img_p1w1d4;
    private ImageView img_p1w1d5;
    private ImageView img_p1w1d6;
    private ImageView img_p1w1d7;

    private ImageView img_p1w2d1;
    private ImageView img_p1w2d2;
    private ImageView img_p1w2d3;
    private ImageView img_p1w2d4;
    private ImageView img_p1w2d5;
    private ImageView img_p1w2d6;
    private ImageView img_p1w2d7;

    private ImageView img_p1w3d1;
    private ImageView img_p1w3d2;
    private ImageView img_p1w3d3;
    private ImageView img_p1w3d4;
    private ImageView img_p1w3d5;
    private ImageView img_p1w3d6;
    private ImageView img_p1w3d7;

    private ImageView img_p1w4d1;
    private ImageView img_p1w4d2;
    private ImageView img_p1w4d3;
    private ImageView img_p1w4d4;
    private ImageView img_p1w4d5;
    private ImageView img_p1w4d6;
    private ImageView img_p1w4d7;

    private ImageView img_p1w5d1;
    private ImageView img_p1w5d2;
    private ImageView img_p1w5d3;
    private ImageView img_p1w5d4;
    private ImageView img_p1w5d5;
    private ImageView img_p1w5d6;
    private ImageView img_p1w5d7;

    private ImageView img_p1w6d1;
    private ImageView img_p1w6d2;
    private ImageView img_p1w6d3;
    private ImageView img_p1w6d4;
    private ImageView img_p1w6d5;
    private ImageView img_p1w6d6;
    private ImageView img_p1w6d7;
}
