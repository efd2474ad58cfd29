package ir.renmezo.library;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import ir.renmezo.main.data_model.DataModelCalendarYearMonth;
import ir.renmezo.main.data_model.DataModelEvent;
import ir.renmezo.main.fragment2.CalendarEventFragment;
import java.util.List;

import saman.zamani.persiandate.PersianDate;

/**
 * Each cell of the calendar grid and each of the seven h cells is a RelativeLayout with its own
 * TextView and ImageView, and this one object is the click listener for all of them.
 */
public class CalenderClass implements View.OnClickListener {
    private View view;
    private View view_header;
    private PersianDate data_persian;
    private Context context;
    private int today;
    private RelativeLayout ri_h1;
    private RelativeLayout ri_h2;
    private RelativeLayout ri_h3;
    private RelativeLayout ri_h4;
    private RelativeLayout ri_h5;
    private RelativeLayout ri_h6;
    private RelativeLayout ri_h7;
    private TextView lbl_h1;
    private TextView lbl_h2;
    private TextView lbl_h3;
    private TextView lbl_h4;
    private TextView lbl_h5;
    private TextView lbl_h6;
    private TextView lbl_h7;
    private ImageView img_h1;
    private ImageView img_h2;
    private ImageView img_h3;
    private ImageView img_h4;
    private ImageView img_h5;
    private ImageView img_h6;
    private ImageView img_h7;
    /**
     * The six w groups of seven d cells give 42 slots. A month of 31 days that starts after 6
     * empty slots needs 37, which is more than five rows of seven (35) can hold.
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

    private DataModelCalendarYearMonth year_month;
    private int position;
    private int day;
    private List<DataModelEvent> list_event;
    private RelativeLayout ri_today;

    /**
     * This is true only while the shown year and month equal the current ones. The day is not
     * compared.
     */
    private boolean flag_to_month_year;

    public CalenderClass(View view, View view_header, Context context) {
        this.view = view;
        this.view_header = view_header;
        this.context = context;
        year_month = new DataModelCalendarYearMonth();
        data_persian = new PersianDate();
        // This stays at the date the object was created and is never refreshed, so after midnight
        // it can differ from the date that test() reads.
        today = data_persian.getShDay();
        year_month.setMonth(data_persian.getShMonth());
        year_month.setYear(data_persian.getShYear());
        flag_to_month_year = false;

        // setOnclick() calls a method on every ri_ field, and those fields are null until
        // assigned. cast() must therefore run first.
        cast();
        setOnclick();
    }

    /**
     * This redraws the grid for the given month. It replaces the held year_month and takes a fresh
     * reference to the shared event list on every call.
     */
    public void test(DataModelCalendarYearMonth year_month) {
        day = year_month.getDay();
        // This local shadows the field, so the comparison below uses the date at call time, not at
        // construction.
        PersianDate data_persian = new PersianDate();

        // A year and month pair that is merely close, such as the same month of another year,
        // leaves the flag false.
        flag_to_month_year= (year_month.getYear() == data_persian.getShYear() && year_month.getMonth() == data_persian.getShMonth());
        // This copies the reference held by the static field at this moment. If the static is
        // later reassigned, the change is not seen until test() runs again. Changes made inside
        // the same list are seen.
        list_event = CalendarEventFragment.list_event;
        // The field is set before filling, so anything that reads this.year_month during
        // fillItemsP1 or showEventIcon sees the new month.
        this.year_month = year_month;
        fillItemsP1(fillListCalender(year_month));
        showEventIcon();
    }

    /**
     * All 42 grid cells and the seven h cells share one onClick, which must tell them apart by the
     * clicked view. A cell left out here does not respond to taps.
     */
    private void setOnclick() {
        ri_p1w1d1.setOnClickListener(this);
        ri_p1w1d2.setOnClickListener(this);
        ri_p1w1d3.setOnClickListener(this);
        ri_p1w1d4.setOnClickListener(this);
        ri_p1w1d5.setOnClickListener(this);
        ri_p1w1d6.setOnClickListener(this);
        ri_p1w1d7.setOnClickListener(this);
        ri_p1w2d1.setOnClickListener(this);
        ri_p1w2d2.setOnClickListener(this);
        ri_p1w2d3.setOnClickListener(this);
        ri_p1w2d4.setOnClickListener(this);
        ri_p1w2d5.setOnClickListener(this);
        ri_p1w2d6.setOnClickListener(this);
        ri_p1w2d7.setOnClickListener(this);
        ri_p1w3d1.setOnClickListener(this);
        ri_p1w3d2.setOnClickListener(this);
        ri_p1w3d3.setOnClickListener(this);
        ri_p1w3d4.setOnClickListener(this);
        ri_p1w3d5.setOnClickListener(this);
        ri_p1w3d6.setOnClickListener(this);
        ri_p1w3d7.setOnClickListener(this);
        ri_p1w4d1.setOnClickListener(this);
        ri_p1w4d2.setOnClickListener(this);
        ri_p1w4d3.setOnClickListener(this);
        ri_p1w4d4.setOnClickListener(this);
        ri_p1w4d5.setOnClickListener(this);
        ri_p1w4d6.setOnClickListener(this);
        ri_p1w4d7.setOnClickListener(this);
        ri_p1w5d1.setOnClickListener(this);
        ri_p1w5d2.setOnClickListener(this);
        ri_p1w5d3.setOnClickListener(this);
        ri_p1w5d4.setOnClickListener(this);
        ri_p1w5d5.setOnClickListener(this);
        ri_p1w5d6.setOnClickListener(this);
        ri_p1w5d7.setOnClickListener(this);
        ri_p1w6d1.setOnClickListener(this);
        ri_p1w6d2.setOnClickListener(this);
        ri_p1w6d3.setOnClickListener(this);
        ri_p1w6d4.setOnClickListener(this);
        ri_p1w6d5.setOnClickListener(this);
        ri_p1w6d6.setOnClickListener(this);
        ri_p1w6d7.setOnClickListener(this);
        ri_h1.setOnClickListener(this);
        ri_h2.setOnClickListener(this);
        ri_h3.setOnClickListener(this);
        ri_h4.setOnClickListener(this);
        ri_h5.setOnClickListener(this);
        ri_h6.setOnClickListener(this);
        ri_h7.setOnClickListener(this);
    }

}
