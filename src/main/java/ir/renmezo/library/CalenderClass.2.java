package ir.renmezo.library;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.renmezo.R;
import ir.renmezo.main.data_model.DataModelCalendar;
import ir.renmezo.main.data_model.DataModelCalendarYearMonth;

import java.util.ArrayList;
import java.util.List;

import saman.zamani.persiandate.PersianDate;

/**
 * Holds the views of a 42-cell grid, with suffixes w1 to w6 and d1 to d7, plus a 7-cell header
 * row. It builds the day list that feeds them. The 42 matches the loop bound in fillListCalender.
 */
public class CalenderClass implements View.OnClickListener {

    /**
     * Grid containers are looked up in view, and header containers in view_header. Each suffix
     * such as w1d1 must match an id in the inflated layout, or findViewById returns null.
     */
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


    /**
     * One image per grid cell, with the same w/d suffixes as the containers and labels, so
     * index-based code can line the three sets up.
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
     * Header row of seven cells, with labels, containers and images all taken from view_header
     * rather than view.
     */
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

    private ImageView img_h1;
    private ImageView img_h2;
    private ImageView img_h3;
    private ImageView img_h4;
    private ImageView img_h5;
    private ImageView img_h6;
    private ImageView img_h7;

    /**
     * Must run after view and view_header refer to inflated layouts, because every lookup
     * dereferences them. Calling it earlier fails on the first line.
     */
    private void cast() {

        ri_p1w1d1 = view.findViewById(R.id.ri_p1w1d1);
        ri_p1w1d2 = view.findViewById(R.id.ri_p1w1d2);
        ri_p1w1d3 = view.findViewById(R.id.ri_p1w1d3);
        ri_p1w1d4 = view.findViewById(R.id.ri_p1w1d4);
        ri_p1w1d5 = view.findViewById(R.id.ri_p1w1d5);
        ri_p1w1d6 = view.findViewById(R.id.ri_p1w1d6);
        ri_p1w1d7 = view.findViewById(R.id.ri_p1w1d7);

        ri_p1w2d1 = view.findViewById(R.id.ri_p1w2d1);
        ri_p1w2d2 = view.findViewById(R.id.ri_p1w2d2);
        ri_p1w2d3 = view.findViewById(R.id.ri_p1w2d3);
        ri_p1w2d4 = view.findViewById(R.id.ri_p1w2d4);
        ri_p1w2d5 = view.findViewById(R.id.ri_p1w2d5);
        ri_p1w2d6 = view.findViewById(R.id.ri_p1w2d6);
        ri_p1w2d7 = view.findViewById(R.id.ri_p1w2d7);

        ri_p1w3d1 = view.findViewById(R.id.ri_p1w3d1);
        ri_p1w3d2 = view.findViewById(R.id.ri_p1w3d2);
        ri_p1w3d3 = view.findViewById(R.id.ri_p1w3d3);
        ri_p1w3d4 = view.findViewById(R.id.ri_p1w3d4);
        ri_p1w3d5 = view.findViewById(R.id.ri_p1w3d5);
        ri_p1w3d6 = view.findViewById(R.id.ri_p1w3d6);
        ri_p1w3d7 = view.findViewById(R.id.ri_p1w3d7);

        ri_p1w4d1 = view.findViewById(R.id.ri_p1w4d1);
        ri_p1w4d2 = view.findViewById(R.id.ri_p1w4d2);
        ri_p1w4d3 = view.findViewById(R.id.ri_p1w4d3);
        ri_p1w4d4 = view.findViewById(R.id.ri_p1w4d4);
        ri_p1w4d5 = view.findViewById(R.id.ri_p1w4d5);
        ri_p1w4d6 = view.findViewById(R.id.ri_p1w4d6);
        ri_p1w4d7 = view.findViewById(R.id.ri_p1w4d7);

        ri_p1w5d1 = view.findViewById(R.id.ri_p1w5d1);
        ri_p1w5d2 = view.findViewById(R.id.ri_p1w5d2);
        ri_p1w5d3 = view.findViewById(R.id.ri_p1w5d3);
        ri_p1w5d4 = view.findViewById(R.id.ri_p1w5d4);
        ri_p1w5d5 = view.findViewById(R.id.ri_p1w5d5);
        ri_p1w5d6 = view.findViewById(R.id.ri_p1w5d6);
        ri_p1w5d7 = view.findViewById(R.id.ri_p1w5d7);

        ri_p1w6d1 = view.findViewById(R.id.ri_p1w6d1);
        ri_p1w6d2 = view.findViewById(R.id.ri_p1w6d2);
        ri_p1w6d3 = view.findViewById(R.id.ri_p1w6d3);
        ri_p1w6d4 = view.findViewById(R.id.ri_p1w6d4);
        ri_p1w6d5 = view.findViewById(R.id.ri_p1w6d5);
        ri_p1w6d6 = view.findViewById(R.id.ri_p1w6d6);
        ri_p1w6d7 = view.findViewById(R.id.ri_p1w6d7);

        // Header lookups use view_header. Looking these ids up in view would give null if the grid
        // layout does not contain them.
        ri_h1 = view_header.findViewById(R.id.ri_h1);
        ri_h2 = view_header.findViewById(R.id.ri_h2);
        ri_h3 = view_header.findViewById(R.id.ri_h3);
        ri_h4 = view_header.findViewById(R.id.ri_h4);
        ri_h5 = view_header.findViewById(R.id.ri_h5);
        ri_h6 = view_header.findViewById(R.id.ri_h6);
        ri_h7 = view_header.findViewById(R.id.ri_h7);

        img_p1w1d1 = view.findViewById(R.id.img_p1w1d1);
        img_p1w1d2 = view.findViewById(R.id.img_p1w1d2);
        img_p1w1d3 = view.findViewById(R.id.img_p1w1d3);
        img_p1w1d4 = view.findViewById(R.id.img_p1w1d4);
        img_p1w1d5 = view.findViewById(R.id.img_p1w1d5);
        img_p1w1d6 = view.findViewById(R.id.img_p1w1d6);
        img_p1w1d7 = view.findViewById(R.id.img_p1w1d7);

        img_p1w2d1 = view.findViewById(R.id.img_p1w2d1);
        img_p1w2d2 = view.findViewById(R.id.img_p1w2d2);
        img_p1w2d3 = view.findViewById(R.id.img_p1w2d3);
        img_p1w2d4 = view.findViewById(R.id.img_p1w2d4);
        img_p1w2d5 = view.findViewById(R.id.img_p1w2d5);
        img_p1w2d6 = view.findViewById(R.id.img_p1w2d6);
        img_p1w2d7 = view.findViewById(R.id.img_p1w2d7);

        img_p1w3d1 = view.findViewById(R.id.img_p1w3d1);
        img_p1w3d2 = view.findViewById(R.id.img_p1w3d2);
        img_p1w3d3 = view.findViewById(R.id.img_p1w3d3);
        img_p1w3d4 = view.findViewById(R.id.img_p1w3d4);
        img_p1w3d5 = view.findViewById(R.id.img_p1w3d5);
        img_p1w3d6 = view.findViewById(R.id.img_p1w3d6);
        img_p1w3d7 = view.findViewById(R.id.img_p1w3d7);

        img_p1w4d1 = view.findViewById(R.id.img_p1w4d1);
        img_p1w4d2 = view.findViewById(R.id.img_p1w4d2);
        img_p1w4d3 = view.findViewById(R.id.img_p1w4d3);
        img_p1w4d4 = view.findViewById(R.id.img_p1w4d4);
        img_p1w4d5 = view.findViewById(R.id.img_p1w4d5);
        img_p1w4d6 = view.findViewById(R.id.img_p1w4d6);
        img_p1w4d7 = view.findViewById(R.id.img_p1w4d7);

        img_p1w5d1 = view.findViewById(R.id.img_p1w5d1);
        img_p1w5d2 = view.findViewById(R.id.img_p1w5d2);
        img_p1w5d3 = view.findViewById(R.id.img_p1w5d3);
        img_p1w5d4 = view.findViewById(R.id.img_p1w5d4);
        img_p1w5d5 = view.findViewById(R.id.img_p1w5d5);
        img_p1w5d6 = view.findViewById(R.id.img_p1w5d6);
        img_p1w5d7 = view.findViewById(R.id.img_p1w5d7);

        img_p1w6d1 = view.findViewById(R.id.img_p1w6d1);
        img_p1w6d2 = view.findViewById(R.id.img_p1w6d2);
        img_p1w6d3 = view.findViewById(R.id.img_p1w6d3);
        img_p1w6d4 = view.findViewById(R.id.img_p1w6d4);
        img_p1w6d5 = view.findViewById(R.id.img_p1w6d5);
        img_p1w6d6 = view.findViewById(R.id.img_p1w6d6);
        img_p1w6d7 = view.findViewById(R.id.img_p1w6d7);

        img_h1 = view_header.findViewById(R.id.img_h1);
        img_h2 = view_header.findViewById(R.id.img_h2);
        img_h3 = view_header.findViewById(R.id.img_h3);
        img_h4 = view_header.findViewById(R.id.img_h4);
        img_h5 = view_header.findViewById(R.id.img_h5);
        img_h6 = view_header.findViewById(R.id.img_h6);
        img_h7 = view_header.findViewById(R.id.img_h7);

        lbl_p1w1d1 = view.findViewById(R.id.lbl_p1w1d1);
        lbl_p1w1d2 = view.findViewById(R.id.lbl_p1w1d2);
        lbl_p1w1d3 = view.findViewById(R.id.lbl_p1w1d3);
        lbl_p1w1d4 = view.findViewById(R.id.lbl_p1w1d4);
        lbl_p1w1d5 = view.findViewById(R.id.lbl_p1w1d5);
        lbl_p1w1d6 = view.findViewById(R.id.lbl_p1w1d6);
        lbl_p1w1d7 = view.findViewById(R.id.lbl_p1w1d7);

        lbl_p1w2d1 = view.findViewById(R.id.lbl_p1w2d1);
        lbl_p1w2d2 = view.findViewById(R.id.lbl_p1w2d2);
        lbl_p1w2d3 = view.findViewById(R.id.lbl_p1w2d3);
        lbl_p1w2d4 = view.findViewById(R.id.lbl_p1w2d4);
        lbl_p1w2d5 = view.findViewById(R.id.lbl_p1w2d5);
        lbl_p1w2d6 = view.findViewById(R.id.lbl_p1w2d6);
        lbl_p1w2d7 = view.findViewById(R.id.lbl_p1w2d7);

        lbl_p1w3d1 = view.findViewById(R.id.lbl_p1w3d1);
        lbl_p1w3d2 = view.findViewById(R.id.lbl_p1w3d2);
        lbl_p1w3d3 = view.findViewById(R.id.lbl_p1w3d3);
        lbl_p1w3d4 = view.findViewById(R.id.lbl_p1w3d4);
        lbl_p1w3d5 = view.findViewById(R.id.lbl_p1w3d5);
        lbl_p1w3d6 = view.findViewById(R.id.lbl_p1w3d6);
        lbl_p1w3d7 = view.findViewById(R.id.lbl_p1w3d7);

        lbl_p1w4d1 = view.findViewById(R.id.lbl_p1w4d1);
        lbl_p1w4d2 = view.findViewById(R.id.lbl_p1w4d2);
        lbl_p1w4d3 = view.findViewById(R.id.lbl_p1w4d3);
        lbl_p1w4d4 = view.findViewById(R.id.lbl_p1w4d4);
        lbl_p1w4d5 = view.findViewById(R.id.lbl_p1w4d5);
        lbl_p1w4d6 = view.findViewById(R.id.lbl_p1w4d6);
        lbl_p1w4d7 = view.findViewById(R.id.lbl_p1w4d7);

        lbl_p1w5d1 = view.findViewById(R.id.lbl_p1w5d1);
        lbl_p1w5d2 = view.findViewById(R.id.lbl_p1w5d2);
        lbl_p1w5d3 = view.findViewById(R.id.lbl_p1w5d3);
        lbl_p1w5d4 = view.findViewById(R.id.lbl_p1w5d4);
        lbl_p1w5d5 = view.findViewById(R.id.lbl_p1w5d5);
        lbl_p1w5d6 = view.findViewById(R.id.lbl_p1w5d6);
        lbl_p1w5d7 = view.findViewById(R.id.lbl_p1w5d7);

        lbl_p1w6d1 = view.findViewById(R.id.lbl_p1w6d1);
        lbl_p1w6d2 = view.findViewById(R.id.lbl_p1w6d2);
        lbl_p1w6d3 = view.findViewById(R.id.lbl_p1w6d3);
        lbl_p1w6d4 = view.findViewById(R.id.lbl_p1w6d4);
        lbl_p1w6d5 = view.findViewById(R.id.lbl_p1w6d5);
        lbl_p1w6d6 = view.findViewById(R.id.lbl_p1w6d6);
        lbl_p1w6d7 = view.findViewById(R.id.lbl_p1w6d7);

        lbl_h1 = view_header.findViewById(R.id.lbl_h1);
        lbl_h2 = view_header.findViewById(R.id.lbl_h2);
        lbl_h3 = view_header.findViewById(R.id.lbl_h3);
        lbl_h4 = view_header.findViewById(R.id.lbl_h4);
        lbl_h5 = view_header.findViewById(R.id.lbl_h5);
        lbl_h6 = view_header.findViewById(R.id.lbl_h6);
        lbl_h7 = view_header.findViewById(R.id.lbl_h7);

    }

    // Builds the cells of a month grid (up to 6 weeks); cells before the first day get a day number of 0 or less
    private List<DataModelCalendar> fillListCalender(DataModelCalendarYearMonth _year_month) {

        // A new PersianDate replaces data_persian on every call, so nothing from an earlier month
        // carries over to the next grid.
        data_persian = new PersianDate();
        data_persian.setShMonth(_year_month.getMonth());
        data_persian.setShYear(_year_month.getYear());
        // The day is set to 1 last, so that dayOfWeek and getMonthLength below describe the first
        // day of the requested month and year.
        data_persian.setShDay(1);

        List<DataModelCalendar> mList = new ArrayList<>();
        // start is the number of leading cells before day 1. When start is 0, the first cell is
        // day 1.
        int start = data_persian.dayOfWeek();
        // end is the number of days in the requested month, and the loop stops once that many real
        // days have been added.
        int end = data_persian.getMonthLength();
        int day;

        // 42 cells means six rows of seven. If start + end ever went above 42, the loop would end
        // at 42 and the month's last days would be left out.
        for (int i = 0; i < 42; i++) {
            // day is zero-based within the month. For example, with start = 3, cells 0, 1 and 2
            // get day values -3, -2 and -1, which are stored as -2, -1 and 0, and cell 3 is stored
            // as day 1.
            day = i - start;

            // Stops right after the last day of the month, so there is no trailing padding. The
            // list length is start + end, for example 3 + 31 = 34 cells rather than a full 42.
            if (day == end) {
                break;
            }

            DataModelCalendar data = new DataModelCalendar();
            // Every cell, including the leading ones with day 0 or less, carries the requested
            // month and year. Leading cells are not moved into the previous month, so readers must
            // treat day <= 0 as an empty cell.
            data.setMonth(_year_month.getMonth());
            data.setYear(_year_month.getYear());
            // The stored day is one-based: real days run from 1 to end, and only the leading cells
            // hold 0 or a negative value.
            data.setDay(day + 1);
            mList.add(data);

        }

        return mList;
    }


}
