package ir.renmezo.library;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import ir.renmezo.R;
import ir.renmezo.main.data_model.DataModelCalendar;
import ir.renmezo.main.data_model.DataModelCalendarYearMonth;
import ir.renmezo.main.fragment2.CalendarEventFragment;
import java.util.List;

/**
 * Fills a month grid of up to 6 weeks by 7 days (42 cells) and highlights today and the selected
 * day. Each cell is a RelativeLayout (ri_*) holding a TextView (lbl_*) with the same suffix. The
 * h1 to h7 pair forms a separate row that setOnclickTop2 handles.
 */
public class CalenderClass implements View.OnClickListener {
    /**
     * Gates every today highlight in this class. While it is false, neither setBackToday,
     * setOnclickTop nor the today branch of setOnclickTop2 changes any background.
     */
    private boolean flag_to_month_year = false;
    private Context context;
    private TextView lbl_h1, lbl_h2, lbl_h3, lbl_h4, lbl_h5, lbl_h6, lbl_h7, lbl_p1w1d1, lbl_p1w1d2,
            lbl_p1w1d3, lbl_p1w1d4, lbl_p1w1d5, lbl_p1w1d6, lbl_p1w1d7, lbl_p1w2d1, lbl_p1w2d2,
            lbl_p1w2d3, lbl_p1w2d4, lbl_p1w2d5, lbl_p1w2d6, lbl_p1w2d7, lbl_p1w3d1, lbl_p1w3d2,
            lbl_p1w3d3, lbl_p1w3d4, lbl_p1w3d5, lbl_p1w3d6, lbl_p1w3d7, lbl_p1w4d1, lbl_p1w4d2,
            lbl_p1w4d3, lbl_p1w4d4, lbl_p1w4d5, lbl_p1w4d6, lbl_p1w4d7, lbl_p1w5d1, lbl_p1w5d2,
            lbl_p1w5d3, lbl_p1w5d4, lbl_p1w5d5, lbl_p1w5d6, lbl_p1w5d7, lbl_p1w6d1, lbl_p1w6d2,
            lbl_p1w6d3, lbl_p1w6d4, lbl_p1w6d5, lbl_p1w6d6, lbl_p1w6d7;
    private RelativeLayout ri_h1, ri_h2, ri_h3, ri_h4, ri_h5, ri_h6, ri_h7, ri_p1w1d1, ri_p1w1d2,
            ri_p1w1d3, ri_p1w1d4, ri_p1w1d5, ri_p1w1d6, ri_p1w1d7, ri_p1w2d1, ri_p1w2d2, ri_p1w2d3,
            ri_p1w2d4, ri_p1w2d5, ri_p1w2d6, ri_p1w2d7, ri_p1w3d1, ri_p1w3d2, ri_p1w3d3, ri_p1w3d4,
            ri_p1w3d5, ri_p1w3d6, ri_p1w3d7, ri_p1w4d1, ri_p1w4d2, ri_p1w4d3, ri_p1w4d4, ri_p1w4d5,
            ri_p1w4d6, ri_p1w4d7, ri_p1w5d1, ri_p1w5d2, ri_p1w5d3, ri_p1w5d4, ri_p1w5d5, ri_p1w5d6,
            ri_p1w5d7, ri_p1w6d1, ri_p1w6d2, ri_p1w6d3, ri_p1w6d4, ri_p1w6d5, ri_p1w6d6, ri_p1w6d7, ri_today;
    /**
     * Compared against raw day numbers. A cell matches only when its day number equals this value.
     */
    private int today = 0;
    private DataModelCalendarYearMonth year_month;

    /**
     * Writes the list into the grid in order: index 0 to 6 is week 1, 7 to 13 is week 2, and so on
     * up to index 41. The list must hold at least 28 entries, because indices 0 to 27 are read
     * without a size check and a shorter list throws IndexOutOfBoundsException.
     */
    private void fillItemsP1(List<DataModelCalendar> dmc_p1) {
        // In week 1, an entry with a day of 0 or less is a leading blank. Its label is cleared,
        // and its background and highlight are left as they were.
        if (dmc_p1.get(0).getDay() > 0) {
            lbl_p1w1d1.setText(String.valueOf(dmc_p1.get(0).getDay()));
            setBackToday(ri_p1w1d1, dmc_p1.get(0).getDay());
            setOnclickTop(dmc_p1.get(0).getDay(), ri_p1w1d1);
        } else lbl_p1w1d1.setText("");

        if (dmc_p1.get(1).getDay() > 0) {
            lbl_p1w1d2.setText(String.valueOf(dmc_p1.get(1).getDay()));
            setBackToday(ri_p1w1d2, dmc_p1.get(1).getDay());
            setOnclickTop(dmc_p1.get(1).getDay(), ri_p1w1d2);
        } else lbl_p1w1d2.setText("");

        if (dmc_p1.get(2).getDay() > 0) {
            lbl_p1w1d3.setText(String.valueOf(dmc_p1.get(2).getDay()));
            setBackToday(ri_p1w1d3, dmc_p1.get(2).getDay());
            setOnclickTop(dmc_p1.get(2).getDay(), ri_p1w1d3);
        } else lbl_p1w1d3.setText("");

        if (dmc_p1.get(3).getDay() > 0) {
            lbl_p1w1d4.setText(String.valueOf(dmc_p1.get(3).getDay()));
            setBackToday(ri_p1w1d4, dmc_p1.get(3).getDay());
            setOnclickTop(dmc_p1.get(3).getDay(), ri_p1w1d4);
        } else lbl_p1w1d4.setText("");

        if (dmc_p1.get(4).getDay() > 0) {
            lbl_p1w1d5.setText(String.valueOf(dmc_p1.get(4).getDay()));
            setBackToday(ri_p1w1d5, dmc_p1.get(4).getDay());
            setOnclickTop(dmc_p1.get(4).getDay(), ri_p1w1d5);
        } else lbl_p1w1d5.setText("");

        if (dmc_p1.get(5).getDay() > 0) {
            lbl_p1w1d6.setText(String.valueOf(dmc_p1.get(5).getDay()));
            setBackToday(ri_p1w1d6, dmc_p1.get(5).getDay());
            setOnclickTop(dmc_p1.get(5).getDay(), ri_p1w1d6);
        } else lbl_p1w1d6.setText("");

        if (dmc_p1.get(6).getDay() > 0) {
            lbl_p1w1d7.setText(String.valueOf(dmc_p1.get(6).getDay()));
            setBackToday(ri_p1w1d7, dmc_p1.get(6).getDay());
            setOnclickTop(dmc_p1.get(6).getDay(), ri_p1w1d7);
        } else lbl_p1w1d7.setText("");


        // Weeks 2 to 4 (indices 7 to 27) are always shown. Their day value is not checked, so a
        // non-positive day here is printed as a number.
        lbl_p1w2d1.setText(String.valueOf(dmc_p1.get(7).getDay()));
        setBackToday(ri_p1w2d1, dmc_p1.get(7).getDay());
        setOnclickTop(dmc_p1.get(7).getDay(), ri_p1w2d1);

        lbl_p1w2d2.setText(String.valueOf(dmc_p1.get(8).getDay()));
        setBackToday(ri_p1w2d2, dmc_p1.get(8).getDay());
        setOnclickTop(dmc_p1.get(8).getDay(), ri_p1w2d2);

        lbl_p1w2d3.setText(String.valueOf(dmc_p1.get(9).getDay()));
        setBackToday(ri_p1w2d3, dmc_p1.get(9).getDay());
        setOnclickTop(dmc_p1.get(9).getDay(), ri_p1w2d3);

        lbl_p1w2d4.setText(String.valueOf(dmc_p1.get(10).getDay()));
        setBackToday(ri_p1w2d4, dmc_p1.get(10).getDay());
        setOnclickTop(dmc_p1.get(10).getDay(), ri_p1w2d4);

        lbl_p1w2d5.setText(String.valueOf(dmc_p1.get(11).getDay()));
        setBackToday(ri_p1w2d5, dmc_p1.get(11).getDay());
        setOnclickTop(dmc_p1.get(11).getDay(), ri_p1w2d5);

        lbl_p1w2d6.setText(String.valueOf(dmc_p1.get(12).getDay()));
        setBackToday(ri_p1w2d6, dmc_p1.get(12).getDay());
        setOnclickTop(dmc_p1.get(12).getDay(), ri_p1w2d6);

        lbl_p1w2d7.setText(String.valueOf(dmc_p1.get(13).getDay()));
        setBackToday(ri_p1w2d7, dmc_p1.get(13).getDay());
        setOnclickTop(dmc_p1.get(13).getDay(), ri_p1w2d7);

        lbl_p1w3d1.setText(String.valueOf(dmc_p1.get(14).getDay()));
        setBackToday(ri_p1w3d1, dmc_p1.get(14).getDay());
        setOnclickTop(dmc_p1.get(14).getDay(), ri_p1w3d1);

        lbl_p1w3d2.setText(String.valueOf(dmc_p1.get(15).getDay()));
        setBackToday(ri_p1w3d2, dmc_p1.get(15).getDay());
        setOnclickTop(dmc_p1.get(15).getDay(), ri_p1w3d2);

        lbl_p1w3d3.setText(String.valueOf(dmc_p1.get(16).getDay()));
        setBackToday(ri_p1w3d3, dmc_p1.get(16).getDay());
        setOnclickTop(dmc_p1.get(16).getDay(), ri_p1w3d3);

        lbl_p1w3d4.setText(String.valueOf(dmc_p1.get(17).getDay()));
        setBackToday(ri_p1w3d4, dmc_p1.get(17).getDay());
        setOnclickTop(dmc_p1.get(17).getDay(), ri_p1w3d4);

        lbl_p1w3d5.setText(String.valueOf(dmc_p1.get(18).getDay()));
        setBackToday(ri_p1w3d5, dmc_p1.get(18).getDay());
        setOnclickTop(dmc_p1.get(18).getDay(), ri_p1w3d5);

        lbl_p1w3d6.setText(String.valueOf(dmc_p1.get(19).getDay()));
        setBackToday(ri_p1w3d6, dmc_p1.get(19).getDay());
        setOnclickTop(dmc_p1.get(19).getDay(), ri_p1w3d6);

        lbl_p1w3d7.setText(String.valueOf(dmc_p1.get(20).getDay()));
        setBackToday(ri_p1w3d7, dmc_p1.get(20).getDay());
        setOnclickTop(dmc_p1.get(20).getDay(), ri_p1w3d7);

        lbl_p1w4d1.setText(String.valueOf(dmc_p1.get(21).getDay()));
        setBackToday(ri_p1w4d1, dmc_p1.get(21).getDay());
        setOnclickTop(dmc_p1.get(21).getDay(), ri_p1w4d1);

        lbl_p1w4d2.setText(String.valueOf(dmc_p1.get(22).getDay()));
        setBackToday(ri_p1w4d2, dmc_p1.get(22).getDay());
        setOnclickTop(dmc_p1.get(22).getDay(), ri_p1w4d2);

        lbl_p1w4d3.setText(String.valueOf(dmc_p1.get(23).getDay()));
        setBackToday(ri_p1w4d3, dmc_p1.get(23).getDay());
        setOnclickTop(dmc_p1.get(23).getDay(), ri_p1w4d3);

        lbl_p1w4d4.setText(String.valueOf(dmc_p1.get(24).getDay()));
        setBackToday(ri_p1w4d4, dmc_p1.get(24).getDay());
        setOnclickTop(dmc_p1.get(24).getDay(), ri_p1w4d4);

        lbl_p1w4d5.setText(String.valueOf(dmc_p1.get(25).getDay()));
        setBackToday(ri_p1w4d5, dmc_p1.get(25).getDay());
        setOnclickTop(dmc_p1.get(25).getDay(), ri_p1w4d5);

        lbl_p1w4d6.setText(String.valueOf(dmc_p1.get(26).getDay()));
        setBackToday(ri_p1w4d6, dmc_p1.get(26).getDay());
        setOnclickTop(dmc_p1.get(26).getDay(), ri_p1w4d6);

        lbl_p1w4d7.setText(String.valueOf(dmc_p1.get(27).getDay()));
        setBackToday(ri_p1w4d7, dmc_p1.get(27).getDay());
        setOnclickTop(dmc_p1.get(27).getDay(), ri_p1w4d7);

        // Weeks 5 and 6 depend only on the list size, not on the day value. For example, a
        // 35-entry list fills up to the end of week 5 (index 34) and blanks all of week 6.
        if (dmc_p1.size() > 28) {
            lbl_p1w5d1.setText(String.valueOf(dmc_p1.get(28).getDay()));
            setBackToday(ri_p1w5d1, dmc_p1.get(28).getDay());
            setOnclickTop(dmc_p1.get(28).getDay(), ri_p1w5d1);
        } else lbl_p1w5d1.setText("");

        if (dmc_p1.size() > 29) {
            lbl_p1w5d2.setText(String.valueOf(dmc_p1.get(29).getDay()));
            setBackToday(ri_p1w5d2, dmc_p1.get(29).getDay());
            setOnclickTop(dmc_p1.get(29).getDay(), ri_p1w5d2);
        } else lbl_p1w5d2.setText("");

        if (dmc_p1.size() > 30) {
            lbl_p1w5d3.setText(String.valueOf(dmc_p1.get(30).getDay()));
            setBackToday(ri_p1w5d3, dmc_p1.get(30).getDay());
            setOnclickTop(dmc_p1.get(30).getDay(), ri_p1w5d3);
        } else lbl_p1w5d3.setText("");

        if (dmc_p1.size() > 31) {
            lbl_p1w5d4.setText(String.valueOf(dmc_p1.get(31).getDay()));
            setBackToday(ri_p1w5d4, dmc_p1.get(31).getDay());
            setOnclickTop(dmc_p1.get(31).getDay(), ri_p1w5d4);
        } else lbl_p1w5d4.setText("");

        if (dmc_p1.size() > 32) {
            lbl_p1w5d5.setText(String.valueOf(dmc_p1.get(32).getDay()));
            setBackToday(ri_p1w5d5, dmc_p1.get(32).getDay());
            setOnclickTop(dmc_p1.get(32).getDay(), ri_p1w5d5);
        } else lbl_p1w5d5.setText("");

        if (dmc_p1.size() > 33) {
            lbl_p1w5d6.setText(String.valueOf(dmc_p1.get(33).getDay()));
            setBackToday(ri_p1w5d6, dmc_p1.get(33).getDay());
            setOnclickTop(dmc_p1.get(33).getDay(), ri_p1w5d6);
        } else lbl_p1w5d6.setText("");

        if (dmc_p1.size() > 34) {
            lbl_p1w5d7.setText(String.valueOf(dmc_p1.get(34).getDay()));
            setBackToday(ri_p1w5d7, dmc_p1.get(34).getDay());
            setOnclickTop(dmc_p1.get(34).getDay(), ri_p1w5d7);
        } else lbl_p1w5d7.setText("");

        if (dmc_p1.size() > 35) {
            lbl_p1w6d1.setText(String.valueOf(dmc_p1.get(35).getDay()));
            setBackToday(ri_p1w6d1, dmc_p1.get(35).getDay());
            setOnclickTop(dmc_p1.get(35).getDay(), ri_p1w6d1);
        } else lbl_p1w6d1.setText("");

        if (dmc_p1.size() > 36) {
            lbl_p1w6d2.setText(String.valueOf(dmc_p1.get(36).getDay()));
            setBackToday(ri_p1w6d2, dmc_p1.get(36).getDay());
            setOnclickTop(dmc_p1.get(36).getDay(), ri_p1w6d2);
        } else lbl_p1w6d2.setText("");

        if (dmc_p1.size() > 37) {
            lbl_p1w6d3.setText(String.valueOf(dmc_p1.get(37).getDay()));
            setBackToday(ri_p1w6d3, dmc_p1.get(37).getDay());
            setOnclickTop(dmc_p1.get(37).getDay(), ri_p1w6d3);
        } else lbl_p1w6d3.setText("");

        if (dmc_p1.size() > 38) {
            lbl_p1w6d4.setText(String.valueOf(dmc_p1.get(38).getDay()));
            setBackToday(ri_p1w6d4, dmc_p1.get(38).getDay());
            setOnclickTop(dmc_p1.get(38).getDay(), ri_p1w6d4);
        } else lbl_p1w6d4.setText("");

        if (dmc_p1.size() > 39) {
            lbl_p1w6d5.setText(String.valueOf(dmc_p1.get(39).getDay()));
            setBackToday(ri_p1w6d5, dmc_p1.get(39).getDay());
            setOnclickTop(dmc_p1.get(39).getDay(), ri_p1w6d5);
        } else lbl_p1w6d5.setText("");

        if (dmc_p1.size() > 40) {
            lbl_p1w6d6.setText(String.valueOf(dmc_p1.get(40).getDay()));
            setBackToday(ri_p1w6d6, dmc_p1.get(40).getDay());
            setOnclickTop(dmc_p1.get(40).getDay(), ri_p1w6d6);
        } else lbl_p1w6d6.setText("");

        if (dmc_p1.size() > 41) {
            lbl_p1w6d7.setText(String.valueOf(dmc_p1.get(41).getDay()));
            setBackToday(ri_p1w6d7, dmc_p1.get(41).getDay());
            setOnclickTop(dmc_p1.get(41).getDay(), ri_p1w6d7);
        } else lbl_p1w6d7.setText("");
    }

    /**
     * Same effect as setBackToday. Both are called for every filled cell, so each cell's
     * background may be set twice with identical results.
     */
    private void setOnclickTop(int day, RelativeLayout ri) {
        if (flag_to_month_year) {
            // When several cells share today's number, each one overwrites ri_today. The last
            // match in grid order is kept.
            if (day == today) {
                ri.setBackgroundResource(R.drawable.lbl_calendar_today);
                ri_today = ri;
            }
            // This check runs after the today check, so it overrides it. For example, with today =
            // 12 and day_select = 12, the cell shows the select drawable, while ri_today still
            // points to it. The match uses the day number only: year and month are not compared
            // here.
            if (day == CalendarEventFragment.day_select) {
                ri.setBackgroundResource(R.drawable.lbl_calendar_select);
            }
        }
    }

    /**
     * Highlights cells in the h1 to h7 row by comparing label text, not numbers. A cleared label
     * ("") never matches, because String.valueOf of an int is never empty.
     */
    private void setOnclickTop2() {
        String day_select = String.valueOf(CalendarEventFragment.day_select);
        // The today highlight depends on flag_to_month_year. The selected-day highlight below does
        // not depend on it.
        if (flag_to_month_year) {
            //to today background set
            String str_today = String.valueOf(today);
            // This works because labels are filled with String.valueOf(day), so the text equals
            // String.valueOf(today) exactly. Padded text such as "05" would not match.
            if (lbl_h1.getText().toString().equals(str_today))
                ri_h1.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_today, null));
            if (lbl_h2.getText().toString().equals(str_today))
                ri_h2.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_today, null));
            if (lbl_h3.getText().toString().equals(str_today))
                ri_h3.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_today, null));
            if (lbl_h4.getText().toString().equals(str_today))
                ri_h4.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_today, null));
            if (lbl_h5.getText().toString().equals(str_today))
                ri_h5.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_today, null));
            if (lbl_h6.getText().toString().equals(str_today))
                ri_h6.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_today, null));
            if (lbl_h7.getText().toString().equals(str_today))
                ri_h7.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_today, null));
        }
        // Applies the selected-day highlight only when the shown year and month equal the
        // fragment's selection. It runs after the today pass, so on a cell matching both, the
        // select drawable wins. Matching cells also get white text, and nothing here restores the
        // color on other cells.
        if (year_month.getYear() == CalendarEventFragment.year_select && year_month.getMonth() == CalendarEventFragment.month_select) {
            //background day select
            if (lbl_h1.getText().toString().equals(day_select)) {
                ri_h1.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                lbl_h1.setTextColor(context.getResources().getColor(R.color.white));
            }
            if (lbl_h2.getText().toString().equals(day_select)) {
                ri_h2.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                lbl_h2.setTextColor(context.getResources().getColor(R.color.white));
            }
            if (lbl_h3.getText().toString().equals(day_select)) {
                ri_h3.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                lbl_h3.setTextColor(context.getResources().getColor(R.color.white));
            }
            if (lbl_h4.getText().toString().equals(day_select)) {
                ri_h4.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                lbl_h4.setTextColor(context.getResources().getColor(R.color.white));
            }
            if (lbl_h5.getText().toString().equals(day_select)) {
                ri_h5.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                lbl_h5.setTextColor(context.getResources().getColor(R.color.white));
            }
            if (lbl_h6.getText().toString().equals(day_select)) {
                ri_h6.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                lbl_h6.setTextColor(context.getResources().getColor(R.color.white));
            }
            if (lbl_h7.getText().toString().equals(day_select)) {
                ri_h7.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                lbl_h7.setTextColor(context.getResources().getColor(R.color.white));
            }

        }
        // Runs on every call, whether or not either highlight condition matched.
        setSelect2();
        Log.i("12121212", "setOnclickTop2 ");
    }

    /**
     * Applied to each filled grid cell. The today drawable goes on first and the select drawable
     * after, so when a day is both today and the selected day, the cell ends up with the select
     * drawable.
     */
    private void setBackToday(RelativeLayout ri, int item_day) {
        if (flag_to_month_year) {
            if (item_day == today) {
                ri.setBackgroundResource(R.drawable.lbl_calendar_today);
                ri_today = ri;
            }
            // The selection is matched by day number only, so the same day number is highlighted
            // in whatever month the grid shows, as long as flag_to_month_year is true.
            if (item_day == CalendarEventFragment.day_select) {
                ri.setBackgroundResource(R.drawable.lbl_calendar_select);
            }
        }
    }
}
