/*
 * Draws one month of a Persian calendar, using the PersianDate library, into a fixed grid of 42
 * day cells. A seven-cell header row repeats the last picked week, and picked days are announced
 * by a broadcast Intent. showMonth drives a redraw: fillListCalender computes the day numbers,
 * fillItemsP1 writes them into the labels, and showEventIcon resets highlights, restores today and
 * the selection and marks event days. onClick and find() parse a label's text and pass the cell to
 * setSelect, then to setHeader or setSelectHeader. Label text, year_month, flag_to_month_year,
 * ri_today and CalendarEventFragment's static fields carry the shared state.
 */
package ir.renmezo.library;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import ir.renmezo.R;
import ir.renmezo.main.data_model.DataModelCalendar;
import ir.renmezo.main.data_model.DataModelCalendarYearMonth;
import ir.renmezo.main.data_model.DataModelEvent;
import ir.renmezo.main.fragment2.CalendarEventFragment;
import java.util.ArrayList;
import java.util.List;

import saman.zamani.persiandate.PersianDate;

/**
 * Each cell of the calendar grid and each of the seven h cells is a RelativeLayout with its own
 * TextView and ImageView, and this one object is the click listener for all of them.
 *
 * Holds the views of a 42-cell grid, with suffixes w1 to w6 and d1 to d7, plus a 7-cell header
 * row. It builds the day list that feeds them. The 42 matches the loop bound in fillListCalender.
 *
 * Fills a month grid of up to 6 weeks by 7 days (42 cells) and highlights today and the selected
 * day. Each cell is a RelativeLayout (ri_*) holding a TextView (lbl_*) with the same suffix. The
 * h1 to h7 pair forms a separate row that setOnclickTop2 handles.
 *
 * Click handler for a calendar grid of seven header cells (ri_h1 to ri_h7) and a six-by-seven
 * block of day cells (ri_p1w1d1 to ri_p1w6d7). Each RelativeLayout is paired with the TextView of
 * the same suffix. Every branch decides from that TextView's current text, so the labels and
 * year_month are the only state read here.
 *
 * Drives a fixed grid of 6 rows by 7 columns. Each cell is one RelativeLayout paired with the
 * TextView that has the same suffix.
 *
 * Drives a header row of seven cells (ri_h, lbl_h and img_h fields, indexed 1 to 7) and a grid of
 * 42 cells (lbl_p1wXdY with ri_p1wXdY), and matches cells to dates by comparing label text with
 * day numbers.
 *
 * Drives one calendar grid of 42 day cells. It marks the cells that have events, highlights a
 * selected day and broadcasts which day was picked.
 *
 * Holds the calendar's cell layouts, labels and icons, and resets their highlight and icon state.
 * Only ri_today is null-checked, so every other view field and context must be assigned before
 * hideSelect or hideIcon runs, or the first unassigned one throws a NullPointerException.
 */
public class CalenderClass implements View.OnClickListener {
    /**
     * Root of the day grid. cast() looks up every ri_p1, lbl_p1 and img_p1 view under it once, in
     * the constructor, so the same view objects are reused for every month that showMonth draws.
     */
    private View view;
    /**
     * Root of the header row. cast() takes the ri_h, lbl_h and img_h views from here, so the
     * header views need not be children of view.
     */
    private View view_header;
    /**
     * Set to the current date in the constructor, to read today's day, month and year.
     * fillListCalender later replaces it with a fresh instance set to day 1 of the shown month, so
     * after the first showMonth it no longer holds today. showMonth reads the current date from a
     * local of the same name instead.
     */
    private PersianDate data_persian;
    /**
     * Source of resources for every highlight; it must be set before setSelectHeader runs.
     *
     * Used here only to look up colour resources while resetting the labels.
     */
    private Context context;
    /**
     * Compared against raw day numbers. A cell matches only when its day number equals this value.
     *
     * Day-of-month compared as text with the header labels, so it only matches a label written as
     * String.valueOf would write it, for example 7 as "7" and never "07".
     */
    private int today;
    /**
     * Header row of seven cells, with labels, containers and images all taken from view_header
     * rather than view.
     *
     * Header cells are indexed 1 to 7 by suffix, and setSelectHeader receives that same index for
     * each of them.
     *
     * Header layouts are indexed the same way as lbl_h1..lbl_h7. find() always passes a matching
     * pair, for example ri_h3 with lbl_h3.
     */
    private RelativeLayout ri_h1;
    private RelativeLayout ri_h2;
    private RelativeLayout ri_h3;
    private RelativeLayout ri_h4;
    private RelativeLayout ri_h5;
    private RelativeLayout ri_h6;
    private RelativeLayout ri_h7;
    /**
     * Header labels receive copies of one grid row's text from setHeader. Until the first
     * setHeader call they hold whatever text the layout assigns, and setOnclickTop2 and onClick
     * read it as is. showMonth does not rewrite them, so after a month change they keep the last
     * row passed to setHeader.
     */
    private TextView lbl_h1;
    private TextView lbl_h2;
    private TextView lbl_h3;
    private TextView lbl_h4;
    private TextView lbl_h5;
    private TextView lbl_h6;
    private TextView lbl_h7;
    /**
     * Event markers under the header cells. Only setHeader hides and shows them. hideIcon covers
     * only the 42 grid images, so these keep the last row's state until the next setHeader call.
     */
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
     *
     * Grid containers are looked up in view, and header containers in view_header. Each suffix
     * such as w1d1 must match an id in the inflated layout, or findViewById returns null.
     *
     * Grid cells follow the pattern w<row>d<column>, with rows 1 to 6 and columns 1 to 7, giving
     * 42 cells in total.
     *
     * Cell containers named ri_p1wRdC, where R is the row 1..6 and C is the column 1..7; the
     * selection background is applied to these.
     *
     * Each ri_p1wXdY must be the container of lbl_p1wXdY. find() hands them to setSelect as a
     * pair, so mixing the suffixes would select one cell's layout with another cell's text.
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
    /**
     * Each label holds either a day number in plain digits or nothing. Integer.parseInt is applied
     * to the text as it is, so any other content, including spaces, throws NumberFormatException
     * out of onClick.
     *
     * Labels that pair with the containers above by suffix. Their displayed text is what
     * setSelectHeader compares against, and their text turns white when selected.
     *
     * Each label here must be empty or hold a plain integer. find() skips empty text, but any
     * other non-numeric text makes Integer.parseInt throw NumberFormatException and aborts the
     * search.
     *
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
     * One image per grid cell, with the same w/d suffixes as the containers and labels, so
     * index-based code can line the three sets up.
     *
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

    /**
     * Only getDay() is read from this, and only when a clicked header label is non-empty. Because
     * && short-circuits, a click on a blank header never touches it.
     *
     * Supplies the year used to match events and the year and month sent with a selection
     * broadcast.
     */
    private DataModelCalendarYearMonth year_month;
    private int position;
    /**
     * Copied from the model's day by showMonth. The other methods read the day through
     * year_month.getDay() instead. The local named day in fillListCalender is a separate variable
     * that shadows this field.
     */
    private int day;
    /**
     * Reference to the static event list of CalendarEventFragment, taken in showMonth, and null
     * until then. showEventIcon checks for null, but setHeader iterates it without a check. So
     * showMonth must run before any grid click or find() call that reaches setHeader.
     */
    private List<DataModelEvent> list_event;
    /**
     * Layout of the grid cell showing today. Only setBackToday and setOnclickTop assign it, and
     * only while flag_to_month_year is true and a cell's day equals today; it is never reset to
     * null. hideSelect checks it for null, while setSelect and setSelect3 use it unchecked
     * whenever the flag is true.
     */
    private RelativeLayout ri_today;

    /**
     * This is true only while the shown year and month equal the current ones. The day is not
     * compared.
     *
     * Gates every today highlight in this class. While it is false, neither setBackToday,
     * setOnclickTop nor the today branch of setOnclickTop2 changes any background.
     *
     * When true, setHeader also gives the header cell showing today its today background; when
     * false, today is ignored.
     *
     * When true, the today cell gets its background re-applied on every selection, so ri_today
     * must be set whenever this is true.
     *
     * Read only by hideSelect. When true, the today background is put back after every clear; when
     * false, today looks like any other cell after a reset.
     */
    private boolean flag_to_month_year;

    /**
     * Builds the controller for an already inflated grid and header. The 49 container ids must
     * resolve in the two views, because setOnclick() calls each container right after cast(); a
     * missing label or icon fails later, when first used. Nothing is drawn here, and the grid
     * stays as the layout defines it until showMonth is called.
     */
    public CalenderClass(View view, View view_header, Context context) {
        this.view = view;
        this.view_header = view_header;
        this.context = context;
        // Starts with the current month and year so the field is usable before showMonth, but no
        // day is set on it here. showMonth replaces this object with the caller's model.
        year_month = new DataModelCalendarYearMonth();
        data_persian = new PersianDate();
        // This stays at the date the object was created and is never refreshed, so after midnight
        // it can differ from the date that showMonth() reads.
        today = data_persian.getShDay();
        year_month.setMonth(data_persian.getShMonth());
        year_month.setYear(data_persian.getShYear());
        // False until showMonth computes it, so no today background is drawn or restored before
        // the first month is shown.
        flag_to_month_year = false;

        // cast() must come first. setOnclick() registers this listener on the fields that cast()
        // fills, and those fields are null before it runs.
        cast();
        setOnclick();
    }

    /**
     * Public entry point that draws the given month. The flag and list_event are set first because
     * fillItemsP1 and showEventIcon read them. The model is stored before showEventIcon because
     * setOnclickTop2 and setSelect2 read year_month. fillItemsP1 runs before showEventIcon because
     * the event and selection passes compare against the label text it writes. The model's day
     * decides which cell setSelect2 highlights.
     */
    public void showMonth(DataModelCalendarYearMonth year_month) {
        day = year_month.getDay();
        // A local PersianDate, separate from the data_persian field, supplies the current year and
        // month for the test below.
        PersianDate data_persian = new PersianDate();

        // True only when the shown year and month both equal the current ones. For example, if the
        // current month is 5, passing month 5 of the current year gives true. Month 6 of that
        // year, or month 5 of the previous year, gives false.
        flag_to_month_year= (year_month.getYear() == data_persian.getShYear() && year_month.getMonth() == data_persian.getShMonth());
        // This copies the reference held by the static field at this moment. If the static is
        // later reassigned, the change is not seen until showMonth() runs again. Changes made inside
        // the same list are seen.
        list_event = CalendarEventFragment.list_event;
        // Stored before showEventIcon runs, because setOnclickTop2, setSelect2, isFillEvent,
        // setHeader and the broadcast in setSelect read the year, month and day from this field
        // rather than from a parameter.
        this.year_month = year_month;
        // fillListCalender yields one entry per slot up to the last day of the month. fillItemsP1
        // copies the day numbers into the labels and leaves empty text in slots before day 1 and
        // after the last day.
        fillItemsP1(fillListCalender(year_month));
        // Runs after the labels are written, because it parses them both to place event icons and
        // to find the cell for the model's day.
        showEventIcon();
    }

    /**
     * Registers this object on all 49 clickable containers, 42 grid cells and 7 header cells, so
     * onClick tells them apart only by view id. A container whose id is missing from the layout is
     * null here and throws a NullPointerException.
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
        // Header cells share the same listener. Their onClick branches work from the header label
        // text rather than from a fixed grid position.
        ri_h1.setOnClickListener(this);
        ri_h2.setOnClickListener(this);
        ri_h3.setOnClickListener(this);
        ri_h4.setOnClickListener(this);
        ri_h5.setOnClickListener(this);
        ri_h6.setOnClickListener(this);
        ri_h7.setOnClickListener(this);
    }

    /**
     * Resolves every view once. Grid views come from view and header views from view_header, and
     * each lookup uses a literal R.id. Adding or renaming a cell therefore means changing the
     * layout id, the field and this line together.
     */
    private void cast() {

        // Row w1 holds the seven containers of the first week. The rows below follow the same
        // w<row>d<column> pattern as the layout ids.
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

        // Header containers are searched in view_header. Looking them up in view would return null
        // unless those ids also existed in the grid layout.
        ri_h1 = view_header.findViewById(R.id.ri_h1);
        ri_h2 = view_header.findViewById(R.id.ri_h2);
        ri_h3 = view_header.findViewById(R.id.ri_h3);
        ri_h4 = view_header.findViewById(R.id.ri_h4);
        ri_h5 = view_header.findViewById(R.id.ri_h5);
        ri_h6 = view_header.findViewById(R.id.ri_h6);
        ri_h7 = view_header.findViewById(R.id.ri_h7);

        // Event icons for the grid. showEventIcon makes them visible and hideIcon hides them
        // again.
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

        // Header event icons, which only setHeader shows or hides.
        img_h1 = view_header.findViewById(R.id.img_h1);
        img_h2 = view_header.findViewById(R.id.img_h2);
        img_h3 = view_header.findViewById(R.id.img_h3);
        img_h4 = view_header.findViewById(R.id.img_h4);
        img_h5 = view_header.findViewById(R.id.img_h5);
        img_h6 = view_header.findViewById(R.id.img_h6);
        img_h7 = view_header.findViewById(R.id.img_h7);

        // Day labels. Their text is the only record of which day each cell shows. onClick, find,
        // setSelect2, setSelectHeader and showEventIcon all read it back instead of keeping the
        // list from fillListCalender.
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

        // Header labels, whose text setHeader overwrites on every grid selection.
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

        // A fresh instance is created on each call. Month, year and day 1 are set before dayOfWeek
        // and getMonthLength are read, so both describe the first day and the length of the
        // requested month.
        data_persian = new PersianDate();
        data_persian.setShMonth(_year_month.getMonth());
        data_persian.setShYear(_year_month.getYear());
        data_persian.setShDay(1);

        List<DataModelCalendar> mList = new ArrayList<>();
        // Weekday of day 1, used directly as the number of leading slots. Entries 0 to start - 1
        // get day numbers of 0 or less, and day 1 lands in slot start.
        int start = data_persian.dayOfWeek();
        // Number of days in the shown month. The loop stops once it has produced that many real
        // days.
        int end = data_persian.getMonthLength();
        int day;

        // 42 is six rows of seven, the size of the label grid. The list therefore holds start +
        // end entries, capped at 42 by this bound.
        for (int i = 0; i < 42; i++) {
            // Zero-based day of the month for slot i, negative for leading slots.
            day = i - start;

            // Stops right after the last day instead of padding the tail, so fillItemsP1 can use
            // the list size to tell filled from empty cells in weeks 5 and 6. Worked example:
            // start 3 and a 31-day month give slots 0 to 2 the values -2, -1 and 0, slot 3 day 1
            // and slot 33 day 31. At i = 34, day equals 31 and the loop breaks with 34 entries.
            if (day == end) {
                break;
            }

            DataModelCalendar data = new DataModelCalendar();
            data.setMonth(_year_month.getMonth());
            data.setYear(_year_month.getYear());
            // Stored one-based. Leading slots therefore get 0, -1, -2 and so on, counting back
            // from day 1, which fillItemsP1 shows as empty text.
            data.setDay(day + 1);
            mList.add(data);

        }

        // Every entry carries the shown year and month, though fillItemsP1 reads only the day.
        return mList;
    }

    /**
     * Writes the day list into the labels by fixed index: entry k goes to row k / 7 + 1 and column
     * k % 7 + 1, so entry 17 fills w3d4. Each filled cell also goes through setBackToday and
     * setOnclickTop. Backgrounds of cells left empty are not touched here; showEventIcon, called
     * next by showMonth, clears them through hideSelect.
     */
    private void fillItemsP1(List<DataModelCalendar> dmc_p1) {
        // Week 1 is the only row that can hold leading slots, so its test is on the day value, not
        // the list size. Entries 0 to 6 exist whenever the list has the 28 entries the rows below
        // require.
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


        // Weeks 2 to 4, entries 7 to 27, are written without a test. They assume day 1 falls in
        // week 1 and the list has at least 28 entries; a shorter list makes get throw
        // IndexOutOfBoundsException.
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

        // From entry 28 on, the test is on list size because the list stops at the last day. For
        // example, a list of 34 entries fills w5d1 to w5d6 and leaves w5d7 and all of week 6
        // empty.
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

        // Week 6 is needed only when start plus the month length exceeds 35. For example, start 6
        // with 31 days gives 37 entries, which fill w6d1 and w6d2.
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
     * Makes the same two checks as setBackToday, with its parameters in the other order.
     * fillItemsP1 calls both for each filled cell, and nothing happens unless the current month is
     * shown.
     */
    private void setOnclickTop(int day, RelativeLayout ri) {
        if (flag_to_month_year) {
            // The today test runs before the selection test. When today is also the selected day,
            // the select drawable is the one left on the cell, while ri_today still points to it.
            if (day == today) {
                ri.setBackgroundResource(R.drawable.lbl_calendar_today);
                ri_today = ri;
            }
            if (day == CalendarEventFragment.day_select) {
                ri.setBackgroundResource(R.drawable.lbl_calendar_select);
            }
        }
    }

    /**
     * Re-applies the today and selection highlights to the header row, then selects the model's
     * day in the grid through setSelect2. It neither clears anything nor broadcasts, so
     * showEventIcon calls it only after its own hideSelect.
     */
    private void setOnclickTop2() {
        // The static selection is read at call time, so a selection changed elsewhere between
        // showMonth calls is picked up on the next showEventIcon.
        String day_select = String.valueOf(CalendarEventFragment.day_select);
        // Header cells get the today background only while the current month is shown, since a
        // header label is just a day number with no month attached.
        if (flag_to_month_year) {
            //to today background set
            String str_today = String.valueOf(today);
            // Each header cell is tested separately rather than in an else-if chain. Within one
            // row at most one label can equal today's number.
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
        // The selection highlight needs both year and month to match the selection held by
        // CalendarEventFragment. For example, a selection of day 12 in month 4 does not mark a
        // header cell reading 12 while month 5 is shown.
        if (year_month.getYear() == CalendarEventFragment.year_select && year_month.getMonth() == CalendarEventFragment.month_select) {
            //background day select
            if (lbl_h1.getText().toString().equals(day_select)) {
                ri_h1.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                // White text goes with the select background; the next hideSelect turns it back to
                // grey_1000.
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
        // Runs last and selects the grid cell for year_month's day, which comes from the model
        // given to showMonth rather than from CalendarEventFragment.day_select.
        setSelect2();
        Log.i("12121212", "setOnclickTop2 ");
    }

    /**
     * Marks a freshly filled cell with the today or selection background while the current month
     * is shown. It also records the today cell in ri_today, so later resets can restore it.
     */
    private void setBackToday(RelativeLayout ri, int item_day) {
        if (flag_to_month_year) {
            if (item_day == today) {
                ri.setBackgroundResource(R.drawable.lbl_calendar_today);
                // Remembered so hideSelect, setSelect and setSelect3 can restore the today
                // background after clearing all cells. The field is only ever overwritten, never
                // cleared.
                ri_today = ri;
            }
            // Compared by day number alone; the selection's year and month are checked in
            // setOnclickTop2 but not here. This background is removed again by the hideSelect
            // inside showEventIcon.
            if (item_day == CalendarEventFragment.day_select) {
                ri.setBackgroundResource(R.drawable.lbl_calendar_select);
            }
        }
    }

    /**
     * Single handler for all 49 containers, dispatched on view id. Every branch reads its day from
     * a label's current text. The grid branches pass the clicked cell's column to setHeader, for
     * example w3d5 with ri_h5 and lbl_h5, so the header marks the same weekday column.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ri_h1:
                // Header click guard. For example, with year_month's day 12, clicking a header
                // cell reading 12 does nothing, while one reading 13 goes on to select it.
                if (lbl_h1.getText().toString().length() > 0 && !lbl_h1.getText().toString().equals(String.valueOf(year_month.getDay()))) {
                    // setSelect clears everything, highlights the header cell and broadcasts the
                    // day with year_month's year and month.
                    setSelect(ri_h1, lbl_h1, Integer.parseInt(lbl_h1.getText().toString()));
                    // setSelectHeader starts with its own hideSelect. After both calls, the
                    // highlight left on screen is the grid cell in column 1 whose label matches,
                    // plus the today background where hideSelect restores it. The broadcast from
                    // setSelect has already been sent.
                    setSelectHeader(lbl_h1.getText().toString(),1);
                }
                break;
            case R.id.ri_h2:
                if (lbl_h2.getText().toString().length() > 0 && !lbl_h2.getText().toString().equals(String.valueOf(year_month.getDay()))) {
                    setSelect(ri_h2, lbl_h2, Integer.parseInt(lbl_h2.getText().toString()));
                    setSelectHeader(lbl_h2.getText().toString(),2);
                }
                break;
            case R.id.ri_h3:
                if (lbl_h3.getText().toString().length() > 0 && !lbl_h3.getText().toString().equals(String.valueOf(year_month.getDay()))) {
                    setSelect(ri_h3, lbl_h3, Integer.parseInt(lbl_h3.getText().toString()));
                    setSelectHeader(lbl_h3.getText().toString(),3);
                }
                break;
            case R.id.ri_h4:
                if (lbl_h4.getText().toString().length() > 0 && !lbl_h4.getText().toString().equals(String.valueOf(year_month.getDay()))) {
                    setSelect(ri_h4, lbl_h4, Integer.parseInt(lbl_h4.getText().toString()));
                    setSelectHeader(lbl_h4.getText().toString(),4);
                }
                break;
            case R.id.ri_h5:
                if (lbl_h5.getText().toString().length() > 0 && !lbl_h5.getText().toString().equals(String.valueOf(year_month.getDay()))) {
                    setSelect(ri_h5, lbl_h5, Integer.parseInt(lbl_h5.getText().toString()));
                    setSelectHeader(lbl_h5.getText().toString(),5);
                }
                break;
            case R.id.ri_h6:
                if (lbl_h6.getText().toString().length() > 0 && !lbl_h6.getText().toString().equals(String.valueOf(year_month.getDay()))) {
                    setSelect(ri_h6, lbl_h6, Integer.parseInt(lbl_h6.getText().toString()));
                    setSelectHeader(lbl_h6.getText().toString(),6);
                }
                break;
            case R.id.ri_h7:
                if (lbl_h7.getText().toString().length() > 0 && !lbl_h7.getText().toString().equals(String.valueOf(year_month.getDay()))) {
                    setSelect(ri_h7, lbl_h7, Integer.parseInt(lbl_h7.getText().toString()));
                    setSelectHeader(lbl_h7.getText().toString(),7);
                }
                break;
            ////////////////////////week1
            case R.id.ri_p1w1d1:
                // Week 1 can have empty cells before day 1, so the click is ignored when the label
                // is empty. Otherwise Integer.parseInt would be given empty text and throw.
                if (lbl_p1w1d1.getText().toString().length() > 0) {
                    setSelect(ri_p1w1d1, lbl_p1w1d1, Integer.parseInt(lbl_p1w1d1.getText().toString()));
                    // The header receives the whole clicked row, empty leading cells included, so
                    // header columns line up with grid columns.
                    setHeader(ri_h1, lbl_h1, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());

                }
                break;
            case R.id.ri_p1w1d2:
                if (lbl_p1w1d2.getText().toString().length() > 0) {
                    setSelect(ri_p1w1d2, lbl_p1w1d2, Integer.parseInt(lbl_p1w1d2.getText().toString()));
                    setHeader(ri_h2, lbl_h2, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
                }
                break;
            case R.id.ri_p1w1d3:
                if (lbl_p1w1d3.getText().toString().length() > 0) {
                    setSelect(ri_p1w1d3, lbl_p1w1d3, Integer.parseInt(lbl_p1w1d3.getText().toString()));
                    setHeader(ri_h3, lbl_h3, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
                }
                break;
            case R.id.ri_p1w1d4:
                if (lbl_p1w1d4.getText().toString().length() > 0) {
                    setSelect(ri_p1w1d4, lbl_p1w1d4, Integer.parseInt(lbl_p1w1d4.getText().toString()));
                    setHeader(ri_h4, lbl_h4, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
                }
                break;
            case R.id.ri_p1w1d5:
                if (lbl_p1w1d5.getText().toString().length() > 0) {
                    setSelect(ri_p1w1d5, lbl_p1w1d5, Integer.parseInt(lbl_p1w1d5.getText().toString()));
                    setHeader(ri_h5, lbl_h5, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
                }
                break;
            case R.id.ri_p1w1d6:
                if (lbl_p1w1d6.getText().toString().length() > 0) {
                    setSelect(ri_p1w1d6, lbl_p1w1d6, Integer.parseInt(lbl_p1w1d6.getText().toString()));
                    setHeader(ri_h6, lbl_h6, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
                }
                break;
            case R.id.ri_p1w1d7:
                if (lbl_p1w1d7.getText().toString().length() > 0) {
                    setSelect(ri_p1w1d7, lbl_p1w1d7, Integer.parseInt(lbl_p1w1d7.getText().toString()));
                    setHeader(ri_h7, lbl_h7, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
                }
                break;

            //////////// week2
            case R.id.ri_p1w2d1:
                // Weeks 2 to 4 are always filled by fillItemsP1, so these branches parse the label
                // without testing for empty text.
                setSelect(ri_p1w2d1, lbl_p1w2d1, Integer.parseInt(lbl_p1w2d1.getText().toString()));
                // setSelect must run before setHeader. setSelect starts with hideSelect, which
                // clears every header background, so in the other order the highlights written by
                // setHeader would be wiped.
                setHeader(ri_h1, lbl_h1, lbl_p1w2d1.getText().toString(), lbl_p1w2d2.getText().toString(), lbl_p1w2d3.getText().toString(), lbl_p1w2d4.getText().toString(), lbl_p1w2d5.getText().toString(), lbl_p1w2d6.getText().toString(), lbl_p1w2d7.getText().toString());
                break;
            case R.id.ri_p1w2d2:
                setSelect(ri_p1w2d2, lbl_p1w2d2, Integer.parseInt(lbl_p1w2d2.getText().toString()));
                setHeader(ri_h2, lbl_h2, lbl_p1w2d1.getText().toString(), lbl_p1w2d2.getText().toString(), lbl_p1w2d3.getText().toString(), lbl_p1w2d4.getText().toString(), lbl_p1w2d5.getText().toString(), lbl_p1w2d6.getText().toString(), lbl_p1w2d7.getText().toString());
                break;
            case R.id.ri_p1w2d3:
                setSelect(ri_p1w2d3, lbl_p1w2d3, Integer.parseInt(lbl_p1w2d3.getText().toString()));
                setHeader(ri_h3, lbl_h3, lbl_p1w2d1.getText().toString(), lbl_p1w2d2.getText().toString(), lbl_p1w2d3.getText().toString(), lbl_p1w2d4.getText().toString(), lbl_p1w2d5.getText().toString(), lbl_p1w2d6.getText().toString(), lbl_p1w2d7.getText().toString());
                break;
            case R.id.ri_p1w2d4:
                setSelect(ri_p1w2d4, lbl_p1w2d4, Integer.parseInt(lbl_p1w2d4.getText().toString()));
                setHeader(ri_h4, lbl_h4, lbl_p1w2d1.getText().toString(), lbl_p1w2d2.getText().toString(), lbl_p1w2d3.getText().toString(), lbl_p1w2d4.getText().toString(), lbl_p1w2d5.getText().toString(), lbl_p1w2d6.getText().toString(), lbl_p1w2d7.getText().toString());
                break;
            case R.id.ri_p1w2d5:
                setSelect(ri_p1w2d5, lbl_p1w2d5, Integer.parseInt(lbl_p1w2d5.getText().toString()));
                setHeader(ri_h5, lbl_h5, lbl_p1w2d1.getText().toString(), lbl_p1w2d2.getText().toString(), lbl_p1w2d3.getText().toString(), lbl_p1w2d4.getText().toString(), lbl_p1w2d5.getText().toString(), lbl_p1w2d6.getText().toString(), lbl_p1w2d7.getText().toString());
                break;
            case R.id.ri_p1w2d6:
                setSelect(ri_p1w2d6, lbl_p1w2d6, Integer.parseInt(lbl_p1w2d6.getText().toString()));
                setHeader(ri_h6, lbl_h6, lbl_p1w2d1.getText().toString(), lbl_p1w2d2.getText().toString(), lbl_p1w2d3.getText().toString(), lbl_p1w2d4.getText().toString(), lbl_p1w2d5.getText().toString(), lbl_p1w2d6.getText().toString(), lbl_p1w2d7.getText().toString());
                break;
            case R.id.ri_p1w2d7:
                setSelect(ri_p1w2d7, lbl_p1w2d7, Integer.parseInt(lbl_p1w2d7.getText().toString()));
                setHeader(ri_h7, lbl_h7, lbl_p1w2d1.getText().toString(), lbl_p1w2d2.getText().toString(), lbl_p1w2d3.getText().toString(), lbl_p1w2d4.getText().toString(), lbl_p1w2d5.getText().toString(), lbl_p1w2d6.getText().toString(), lbl_p1w2d7.getText().toString());
                break;
            //////////// week3
            case R.id.ri_p1w3d1:
                setSelect(ri_p1w3d1, lbl_p1w3d1, Integer.parseInt(lbl_p1w3d1.getText().toString()));
                setHeader(ri_h1, lbl_h1, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
                break;
            case R.id.ri_p1w3d2:
                setSelect(ri_p1w3d2, lbl_p1w3d2, Integer.parseInt(lbl_p1w3d2.getText().toString()));
                setHeader(ri_h2, lbl_h2, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
                break;
            case R.id.ri_p1w3d3:
                setSelect(ri_p1w3d3, lbl_p1w3d3, Integer.parseInt(lbl_p1w3d3.getText().toString()));
                setHeader(ri_h3, lbl_h3, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
                break;
            case R.id.ri_p1w3d4:
                setSelect(ri_p1w3d4, lbl_p1w3d4, Integer.parseInt(lbl_p1w3d4.getText().toString()));
                setHeader(ri_h4, lbl_h4, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
                break;
            case R.id.ri_p1w3d5:
                setSelect(ri_p1w3d5, lbl_p1w3d5, Integer.parseInt(lbl_p1w3d5.getText().toString()));
                setHeader(ri_h5, lbl_h5, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
                break;
            case R.id.ri_p1w3d6:
                setSelect(ri_p1w3d6, lbl_p1w3d6, Integer.parseInt(lbl_p1w3d6.getText().toString()));
                setHeader(ri_h6, lbl_h6, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
                break;
            case R.id.ri_p1w3d7:
                setSelect(ri_p1w3d7, lbl_p1w3d7, Integer.parseInt(lbl_p1w3d7.getText().toString()));
                setHeader(ri_h7, lbl_h7, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
                break;
            //////////// week4
            case R.id.ri_p1w4d1:
                setSelect(ri_p1w4d1, lbl_p1w4d1, Integer.parseInt(lbl_p1w4d1.getText().toString()));
                setHeader(ri_h1, lbl_h1, lbl_p1w4d1.getText().toString(), lbl_p1w4d2.getText().toString(), lbl_p1w4d3.getText().toString(), lbl_p1w4d4.getText().toString(), lbl_p1w4d5.getText().toString(), lbl_p1w4d6.getText().toString(), lbl_p1w4d7.getText().toString());
                break;
            case R.id.ri_p1w4d2:
                setSelect(ri_p1w4d2, lbl_p1w4d2, Integer.parseInt(lbl_p1w4d2.getText().toString()));
                setHeader(ri_h2, lbl_h2, lbl_p1w4d1.getText().toString(), lbl_p1w4d2.getText().toString(), lbl_p1w4d3.getText().toString(), lbl_p1w4d4.getText().toString(), lbl_p1w4d5.getText().toString(), lbl_p1w4d6.getText().toString(), lbl_p1w4d7.getText().toString());
                break;
            case R.id.ri_p1w4d3:
                setSelect(ri_p1w4d3, lbl_p1w4d3, Integer.parseInt(lbl_p1w4d3.getText().toString()));
                setHeader(ri_h3, lbl_h3, lbl_p1w4d1.getText().toString(), lbl_p1w4d2.getText().toString(), lbl_p1w4d3.getText().toString(), lbl_p1w4d4.getText().toString(), lbl_p1w4d5.getText().toString(), lbl_p1w4d6.getText().toString(), lbl_p1w4d7.getText().toString());
                break;
            case R.id.ri_p1w4d4:
                setSelect(ri_p1w4d4, lbl_p1w4d4, Integer.parseInt(lbl_p1w4d4.getText().toString()));
                setHeader(ri_h4, lbl_h4, lbl_p1w4d1.getText().toString(), lbl_p1w4d2.getText().toString(), lbl_p1w4d3.getText().toString(), lbl_p1w4d4.getText().toString(), lbl_p1w4d5.getText().toString(), lbl_p1w4d6.getText().toString(), lbl_p1w4d7.getText().toString());
                break;
            case R.id.ri_p1w4d5:
                setSelect(ri_p1w4d5, lbl_p1w4d5, Integer.parseInt(lbl_p1w4d5.getText().toString()));
                setHeader(ri_h5, lbl_h5, lbl_p1w4d1.getText().toString(), lbl_p1w4d2.getText().toString(), lbl_p1w4d3.getText().toString(), lbl_p1w4d4.getText().toString(), lbl_p1w4d5.getText().toString(), lbl_p1w4d6.getText().toString(), lbl_p1w4d7.getText().toString());
                break;
            case R.id.ri_p1w4d6:
                setSelect(ri_p1w4d6, lbl_p1w4d6, Integer.parseInt(lbl_p1w4d6.getText().toString()));
                setHeader(ri_h6, lbl_h6, lbl_p1w4d1.getText().toString(), lbl_p1w4d2.getText().toString(), lbl_p1w4d3.getText().toString(), lbl_p1w4d4.getText().toString(), lbl_p1w4d5.getText().toString(), lbl_p1w4d6.getText().toString(), lbl_p1w4d7.getText().toString());
                break;
            case R.id.ri_p1w4d7:
                setSelect(ri_p1w4d7, lbl_p1w4d7, Integer.parseInt(lbl_p1w4d7.getText().toString()));
                setHeader(ri_h7, lbl_h7, lbl_p1w4d1.getText().toString(), lbl_p1w4d2.getText().toString(), lbl_p1w4d3.getText().toString(), lbl_p1w4d4.getText().toString(), lbl_p1w4d5.getText().toString(), lbl_p1w4d6.getText().toString(), lbl_p1w4d7.getText().toString());
                break;
            //////////// week5
            case R.id.ri_p1w5d1:
                // In this case only setSelect sits under the test; the setHeader call below runs
                // even when w5d1 is empty.
                if (lbl_p1w5d1.getText().toString().length() > 0)
                    setSelect(ri_p1w5d1, lbl_p1w5d1, Integer.parseInt(lbl_p1w5d1.getText().toString()));
                // When w5d1 is empty the list ended at entry 27, so all of week 5 is empty too.
                // This call then fills the header with empty labels and still gives ri_h1 the
                // select background.
                setHeader(ri_h1, lbl_h1, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
                break;
            case R.id.ri_p1w5d2:
                // Weeks 5 and 6 can be empty after the month's last day, so both the selection and
                // the header update wait for non-empty text.
                if (lbl_p1w5d2.getText().toString().length() > 0) {
                    setSelect(ri_p1w5d2, lbl_p1w5d2, Integer.parseInt(lbl_p1w5d2.getText().toString()));
                    setHeader(ri_h2, lbl_h2, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
                }
                break;
            case R.id.ri_p1w5d3:
                if (lbl_p1w5d3.getText().toString().length() > 0) {

                    setSelect(ri_p1w5d3, lbl_p1w5d3, Integer.parseInt(lbl_p1w5d3.getText().toString()));

                    setHeader(ri_h3, lbl_h3, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
                }
                break;
            case R.id.ri_p1w5d4:
                if (lbl_p1w5d4.getText().toString().length() > 0) {
                    setSelect(ri_p1w5d4, lbl_p1w5d4, Integer.parseInt(lbl_p1w5d4.getText().toString()));
                    setHeader(ri_h4, lbl_h4, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
                }
                break;
            case R.id.ri_p1w5d5:
                if (lbl_p1w5d5.getText().toString().length() > 0) {
                    setSelect(ri_p1w5d5, lbl_p1w5d5, Integer.parseInt(lbl_p1w5d5.getText().toString()));
                    setHeader(ri_h5, lbl_h5, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
                }
                break;
            case R.id.ri_p1w5d6:
                if (lbl_p1w5d6.getText().toString().length() > 0) {
                    setSelect(ri_p1w5d6, lbl_p1w5d6, Integer.parseInt(lbl_p1w5d6.getText().toString()));
                    setHeader(ri_h6, lbl_h6, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
                }
                break;
            case R.id.ri_p1w5d7:
                if (lbl_p1w5d7.getText().toString().length() > 0) {
                    setSelect(ri_p1w5d7, lbl_p1w5d7, Integer.parseInt(lbl_p1w5d7.getText().toString()));
                    setHeader(ri_h7, lbl_h7, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
                }
                break;
            //////////// week6
            case R.id.ri_p1w6d1:
                // Week 6 cells have text only when the list runs past entry 35, as in the start 6,
                // 31-day case that fills w6d1 and w6d2.
                if (lbl_p1w6d1.getText().toString().length() > 0) {
                    setSelect(ri_p1w6d1, lbl_p1w6d1, Integer.parseInt(lbl_p1w6d1.getText().toString()));
                    setHeader(ri_h1, lbl_h1, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
                }
                break;
            case R.id.ri_p1w6d2:
                if (lbl_p1w6d2.getText().toString().length() > 0) {
                    setSelect(ri_p1w6d2, lbl_p1w6d2, Integer.parseInt(lbl_p1w6d2.getText().toString()));
                    setHeader(ri_h2, lbl_h2, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
                }
                break;
            case R.id.ri_p1w6d3:
                if (lbl_p1w6d3.getText().toString().length() > 0) {
                    setSelect(ri_p1w6d3, lbl_p1w6d3, Integer.parseInt(lbl_p1w6d3.getText().toString()));
                    setHeader(ri_h3, lbl_h3, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
                }
                break;
            case R.id.ri_p1w6d4:
                if (lbl_p1w6d4.getText().toString().length() > 0) {
                    setSelect(ri_p1w6d4, lbl_p1w6d4, Integer.parseInt(lbl_p1w6d4.getText().toString()));
                    setHeader(ri_h4, lbl_h4, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
                }
                break;
            case R.id.ri_p1w6d5:
                if (lbl_p1w6d5.getText().toString().length() > 0) {
                    setSelect(ri_p1w6d5, lbl_p1w6d5, Integer.parseInt(lbl_p1w6d5.getText().toString()));
                    setHeader(ri_h5, lbl_h5, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
                }
                break;
            case R.id.ri_p1w6d6:
                if (lbl_p1w6d6.getText().toString().length() > 0) {
                    setSelect(ri_p1w6d6, lbl_p1w6d6, Integer.parseInt(lbl_p1w6d6.getText().toString()));
                    setHeader(ri_h6, lbl_h6, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
                }
                break;
            case R.id.ri_p1w6d7:
                if (lbl_p1w6d7.getText().toString().length() > 0) {
                    setSelect(ri_p1w6d7, lbl_p1w6d7, Integer.parseInt(lbl_p1w6d7.getText().toString()));
                    setHeader(ri_h7, lbl_h7, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
                }
                break;
        }
    }

    // Clears the previous selection, then highlights the first cell in the given
    // weekday column (1..7) whose label text equals the given day.
    private void setSelectHeader(String label, int dy) {

        // Clears every grid and header background and text colour before highlighting. This also
        // removes the header highlight that setSelect applied just before this call in onClick;
        // only today's grid background is put back by the reset.
        hideSelect();

        // dy is the header column, 1 to 7, and only grid cells in that column are searched. There
        // is no default case, so any other value leaves only the reset.
        switch (dy) {
            case 1:
                // Rows are tried from w1 down to w6, and the first cell whose text equals label
                // wins. A day number appears at most once in the grid, so at most one cell is
                // marked. If no row matches, for instance when the header still shows a row from
                // an earlier month, nothing is highlighted.
                if (lbl_p1w1d1.getText().toString().equals(label)) {
                    ri_p1w1d1.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
                    lbl_p1w1d1.setTextColor(context.getResources().getColor(R.color.white));
                    // This break leaves the switch, not just the if chain, so the remaining rows
                    // of the column are not tested.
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
                    lbl_p1w6d1.setTextColor(context.getResources().getColor(R.color.white));
                }
                // Reached only when none of the first five rows matched; the w6 branch has no
                // break of its own and ends here.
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

    // Selects the first month cell whose label shows the current day.
    private void setSelect2() {
        // The model's day, turned into text the same way fillItemsP1 writes labels, so day 7
        // matches the label 7. A value that no label shows, such as 0 or a day past the month's
        // end, selects nothing.
        String s = String.valueOf(year_month.getDay());
        // Cells are scanned in reading order from w1d1. The first match goes to setSelect3, which
        // highlights without resetting other cells and without broadcasting.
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
     * Copies one grid row into the header and highlights the header cell ri_h with lbl_h. It does
     * not clear header backgrounds itself. In find() and in every non-empty grid click, setSelect
     * runs first and its hideSelect clears them. h1 to h7 are the row's label texts in column
     * order, empty for cells outside the month.
     */
    private void setHeader(RelativeLayout ri_h, TextView lbl_h, String h1, String h2, String h3, String h4, String h5, String h6, String h7) {
        // The texts are copied, not linked, so later changes to the grid labels reach the header
        // only on the next call.
        lbl_h1.setText(h1);
        lbl_h2.setText(h2);
        lbl_h3.setText(h3);
        lbl_h4.setText(h4);
        lbl_h5.setText(h5);
        lbl_h6.setText(h6);
        lbl_h7.setText(h7);

        // All header icons are hidden first so markers from the previous row do not linger. The
        // loop below shows them again where an event matches.
        img_h1.setVisibility(View.GONE);
        img_h2.setVisibility(View.GONE);
        img_h3.setVisibility(View.GONE);
        img_h4.setVisibility(View.GONE);
        img_h5.setVisibility(View.GONE);
        img_h6.setVisibility(View.GONE);
        img_h7.setVisibility(View.GONE);

        // Today is matched by text on the new header labels while the current month is shown. The
        // empty-string test means an empty header cell never gets the today background.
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
        // Applied after the today pass, so when the chosen header cell is also today the select
        // drawable is the one shown.
        ri_h.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
        lbl_h.setTextColor(context.getResources().getColor(R.color.white));
        // Show the event marker under header days that have an event in the shown month.
        for (int i = 0; i < list_event.size(); i++) {
            // list_event is read here without a null check, so showMonth must already have set it.
            DataModelEvent event = list_event.get(i);
            // Unlike isFillEvent, this test ignores isRepeat and needs the event's year to equal
            // the shown year. So a repeating event from another year gets a grid icon from
            // showEventIcon but no header icon.
            if (event.getYear() == year_month.getYear() && event.getMoth() == year_month.getMonth()) {
                // The else-if chain gives each event at most one header icon, at the first column
                // whose text equals the event's day.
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

    // Selects the first cell showing the given day and updates the header with that cell's week row.
    public void find(int day) {
        // Public selection by day number. Cells are tried in reading order, and empty labels are
        // skipped by the length test before parsing. The first label equal to day gets setSelect,
        // with its broadcast, then setHeader with its row. For example, with start 3, day 15 sits
        // in slot 3 + 15 - 1 = 17, which is w3d4, so ri_h4 is highlighted. No match leaves the
        // screen unchanged.
        if (lbl_p1w1d1.getText().length() > 0 && Integer.parseInt(lbl_p1w1d1.getText().toString()) == day) {
            setSelect(ri_p1w1d1, lbl_p1w1d1, day);
            setHeader(ri_h1, lbl_h1, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
        } else if (lbl_p1w1d2.getText().length() > 0 && Integer.parseInt(lbl_p1w1d2.getText().toString()) == day) {
            setSelect(ri_p1w1d2, lbl_p1w1d2, day);
            setHeader(ri_h2, lbl_h2, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
        } else if (lbl_p1w1d3.getText().length() > 0 && Integer.parseInt(lbl_p1w1d3.getText().toString()) == day) {
            setSelect(ri_p1w1d3, lbl_p1w1d3, day);
            setHeader(ri_h3, lbl_h3, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
        } else if (lbl_p1w1d4.getText().length() > 0 && Integer.parseInt(lbl_p1w1d4.getText().toString()) == day) {
            setSelect(ri_p1w1d4, lbl_p1w1d4, day);
            setHeader(ri_h4, lbl_h4, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
        } else if (lbl_p1w1d5.getText().length() > 0 && Integer.parseInt(lbl_p1w1d5.getText().toString()) == day) {
            setSelect(ri_p1w1d5, lbl_p1w1d5, day);
            setHeader(ri_h5, lbl_h5, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
        } else if (lbl_p1w1d6.getText().length() > 0 && Integer.parseInt(lbl_p1w1d6.getText().toString()) == day) {
            setSelect(ri_p1w1d6, lbl_p1w1d6, day);
            setHeader(ri_h6, lbl_h6, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
        } else if (lbl_p1w1d7.getText().length() > 0 && Integer.parseInt(lbl_p1w1d7.getText().toString()) == day) {
            setSelect(ri_p1w1d7, lbl_p1w1d7, day);
            setHeader(ri_h7, lbl_h7, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
        } else if (lbl_p1w2d1.getText().length() > 0 && Integer.parseInt(lbl_p1w2d1.getText().toString()) == day) {
            setSelect(ri_p1w2d1, lbl_p1w2d1, day);
            setHeader(ri_h1, lbl_h1, lbl_p1w2d1.getText().toString(), lbl_p1w2d2.getText().toString(), lbl_p1w2d3.getText().toString(), lbl_p1w2d4.getText().toString(), lbl_p1w2d5.getText().toString(), lbl_p1w2d6.getText().toString(), lbl_p1w2d7.getText().toString());
        } else if (lbl_p1w2d2.getText().length() > 0 && Integer.parseInt(lbl_p1w2d2.getText().toString()) == day) {
            setSelect(ri_p1w2d2, lbl_p1w2d2, day);
            setHeader(ri_h2, lbl_h2, lbl_p1w2d1.getText().toString(), lbl_p1w2d2.getText().toString(), lbl_p1w2d3.getText().toString(), lbl_p1w2d4.getText().toString(), lbl_p1w2d5.getText().toString(), lbl_p1w2d6.getText().toString(), lbl_p1w2d7.getText().toString());
        } else if (lbl_p1w2d3.getText().length() > 0 && Integer.parseInt(lbl_p1w2d3.getText().toString()) == day) {
            setSelect(ri_p1w2d3, lbl_p1w2d3, day);
            setHeader(ri_h3, lbl_h3, lbl_p1w2d1.getText().toString(), lbl_p1w2d2.getText().toString(), lbl_p1w2d3.getText().toString(), lbl_p1w2d4.getText().toString(), lbl_p1w2d5.getText().toString(), lbl_p1w2d6.getText().toString(), lbl_p1w2d7.getText().toString());
        } else if (lbl_p1w2d4.getText().length() > 0 && Integer.parseInt(lbl_p1w2d4.getText().toString()) == day) {
            setSelect(ri_p1w2d4, lbl_p1w2d4, day);
            setHeader(ri_h4, lbl_h4, lbl_p1w2d1.getText().toString(), lbl_p1w2d2.getText().toString(), lbl_p1w2d3.getText().toString(), lbl_p1w2d4.getText().toString(), lbl_p1w2d5.getText().toString(), lbl_p1w2d6.getText().toString(), lbl_p1w2d7.getText().toString());
        } else if (lbl_p1w2d5.getText().length() > 0 && Integer.parseInt(lbl_p1w2d5.getText().toString()) == day) {
            setSelect(ri_p1w2d5, lbl_p1w2d5, day);
            setHeader(ri_h5, lbl_h5, lbl_p1w2d1.getText().toString(), lbl_p1w2d2.getText().toString(), lbl_p1w2d3.getText().toString(), lbl_p1w2d4.getText().toString(), lbl_p1w2d5.getText().toString(), lbl_p1w2d6.getText().toString(), lbl_p1w2d7.getText().toString());
        } else if (lbl_p1w2d6.getText().length() > 0 && Integer.parseInt(lbl_p1w2d6.getText().toString()) == day) {
            setSelect(ri_p1w2d6, lbl_p1w2d6, day);
            setHeader(ri_h6, lbl_h6, lbl_p1w2d1.getText().toString(), lbl_p1w2d2.getText().toString(), lbl_p1w2d3.getText().toString(), lbl_p1w2d4.getText().toString(), lbl_p1w2d5.getText().toString(), lbl_p1w2d6.getText().toString(), lbl_p1w2d7.getText().toString());
        } else if (lbl_p1w2d7.getText().length() > 0 && Integer.parseInt(lbl_p1w2d7.getText().toString()) == day) {
            setSelect(ri_p1w2d7, lbl_p1w2d7, day);
            setHeader(ri_h7, lbl_h7, lbl_p1w2d1.getText().toString(), lbl_p1w2d2.getText().toString(), lbl_p1w2d3.getText().toString(), lbl_p1w2d4.getText().toString(), lbl_p1w2d5.getText().toString(), lbl_p1w2d6.getText().toString(), lbl_p1w2d7.getText().toString());
        } else if (lbl_p1w3d1.getText().length() > 0 && Integer.parseInt(lbl_p1w3d1.getText().toString()) == day) {
            setSelect(ri_p1w3d1, lbl_p1w3d1, day);
            setHeader(ri_h1, lbl_h1, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
        } else if (lbl_p1w3d2.getText().length() > 0 && Integer.parseInt(lbl_p1w3d2.getText().toString()) == day) {
            setSelect(ri_p1w3d2, lbl_p1w3d2, day);
            setHeader(ri_h2, lbl_h2, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
        } else if (lbl_p1w3d3.getText().length() > 0 && Integer.parseInt(lbl_p1w3d3.getText().toString()) == day) {
            setSelect(ri_p1w3d3, lbl_p1w3d3, day);
            setHeader(ri_h3, lbl_h3, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
        } else if (lbl_p1w3d4.getText().length() > 0 && Integer.parseInt(lbl_p1w3d4.getText().toString()) == day) {
            setSelect(ri_p1w3d4, lbl_p1w3d4, day);
            setHeader(ri_h4, lbl_h4, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
        } else if (lbl_p1w3d5.getText().length() > 0 && Integer.parseInt(lbl_p1w3d5.getText().toString()) == day) {
            setSelect(ri_p1w3d5, lbl_p1w3d5, day);
            setHeader(ri_h5, lbl_h5, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
        } else if (lbl_p1w3d6.getText().length() > 0 && Integer.parseInt(lbl_p1w3d6.getText().toString()) == day) {
            setSelect(ri_p1w3d6, lbl_p1w3d6, day);
            setHeader(ri_h6, lbl_h6, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
        } else if (lbl_p1w3d7.getText().length() > 0 && Integer.parseInt(lbl_p1w3d7.getText().toString()) == day) {
            setSelect(ri_p1w3d7, lbl_p1w3d7, day);
            setHeader(ri_h7, lbl_h7, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
        } else if (lbl_p1w4d1.getText().length() > 0 && Integer.parseInt(lbl_p1w4d1.getText().toString()) == day) {
            setSelect(ri_p1w4d1, lbl_p1w4d1, day);
            setHeader(ri_h1, lbl_h1, lbl_p1w4d1.getText().toString(), lbl_p1w4d2.getText().toString(), lbl_p1w4d3.getText().toString(), lbl_p1w4d4.getText().toString(), lbl_p1w4d5.getText().toString(), lbl_p1w4d6.getText().toString(), lbl_p1w4d7.getText().toString());
        } else if (lbl_p1w4d2.getText().length() > 0 && Integer.parseInt(lbl_p1w4d2.getText().toString()) == day) {
            setSelect(ri_p1w4d2, lbl_p1w4d2, day);
            setHeader(ri_h2, lbl_h2, lbl_p1w4d1.getText().toString(), lbl_p1w4d2.getText().toString(), lbl_p1w4d3.getText().toString(), lbl_p1w4d4.getText().toString(), lbl_p1w4d5.getText().toString(), lbl_p1w4d6.getText().toString(), lbl_p1w4d7.getText().toString());
        } else if (lbl_p1w4d3.getText().length() > 0 && Integer.parseInt(lbl_p1w4d3.getText().toString()) == day) {
            setSelect(ri_p1w4d3, lbl_p1w4d3, day);
            setHeader(ri_h3, lbl_h3, lbl_p1w4d1.getText().toString(), lbl_p1w4d2.getText().toString(), lbl_p1w4d3.getText().toString(), lbl_p1w4d4.getText().toString(), lbl_p1w4d5.getText().toString(), lbl_p1w4d6.getText().toString(), lbl_p1w4d7.getText().toString());
        } else if (lbl_p1w4d4.getText().length() > 0 && Integer.parseInt(lbl_p1w4d4.getText().toString()) == day) {
            setSelect(ri_p1w4d4, lbl_p1w4d4, day);
            setHeader(ri_h4, lbl_h4, lbl_p1w4d1.getText().toString(), lbl_p1w4d2.getText().toString(), lbl_p1w4d3.getText().toString(), lbl_p1w4d4.getText().toString(), lbl_p1w4d5.getText().toString(), lbl_p1w4d6.getText().toString(), lbl_p1w4d7.getText().toString());
        } else if (lbl_p1w4d5.getText().length() > 0 && Integer.parseInt(lbl_p1w4d5.getText().toString()) == day) {
            setSelect(ri_p1w4d5, lbl_p1w4d5, day);
            setHeader(ri_h5, lbl_h5, lbl_p1w4d1.getText().toString(), lbl_p1w4d2.getText().toString(), lbl_p1w4d3.getText().toString(), lbl_p1w4d4.getText().toString(), lbl_p1w4d5.getText().toString(), lbl_p1w4d6.getText().toString(), lbl_p1w4d7.getText().toString());
        } else if (lbl_p1w4d6.getText().length() > 0 && Integer.parseInt(lbl_p1w4d6.getText().toString()) == day) {
            setSelect(ri_p1w4d6, lbl_p1w4d6, day);
            setHeader(ri_h6, lbl_h6, lbl_p1w4d1.getText().toString(), lbl_p1w4d2.getText().toString(), lbl_p1w4d3.getText().toString(), lbl_p1w4d4.getText().toString(), lbl_p1w4d5.getText().toString(), lbl_p1w4d6.getText().toString(), lbl_p1w4d7.getText().toString());
        } else if (lbl_p1w4d7.getText().length() > 0 && Integer.parseInt(lbl_p1w4d7.getText().toString()) == day) {
            setSelect(ri_p1w4d7, lbl_p1w4d7, day);
            setHeader(ri_h7, lbl_h7, lbl_p1w4d1.getText().toString(), lbl_p1w4d2.getText().toString(), lbl_p1w4d3.getText().toString(), lbl_p1w4d4.getText().toString(), lbl_p1w4d5.getText().toString(), lbl_p1w4d6.getText().toString(), lbl_p1w4d7.getText().toString());
        } else if (lbl_p1w5d1.getText().length() > 0 && Integer.parseInt(lbl_p1w5d1.getText().toString()) == day) {
            setSelect(ri_p1w5d1, lbl_p1w5d1, day);
            setHeader(ri_h1, lbl_h1, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
        } else if (lbl_p1w5d2.getText().length() > 0 && Integer.parseInt(lbl_p1w5d2.getText().toString()) == day) {
            setSelect(ri_p1w5d2, lbl_p1w5d2, day);
            setHeader(ri_h2, lbl_h2, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
        } else if (lbl_p1w5d3.getText().length() > 0 && Integer.parseInt(lbl_p1w5d3.getText().toString()) == day) {
            setSelect(ri_p1w5d3, lbl_p1w5d3, day);
            setHeader(ri_h3, lbl_h3, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
        } else if (lbl_p1w5d4.getText().length() > 0 && Integer.parseInt(lbl_p1w5d4.getText().toString()) == day) {
            setSelect(ri_p1w5d4, lbl_p1w5d4, day);
            setHeader(ri_h4, lbl_h4, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
        } else if (lbl_p1w5d5.getText().length() > 0 && Integer.parseInt(lbl_p1w5d5.getText().toString()) == day) {
            setSelect(ri_p1w5d5, lbl_p1w5d5, day);
            setHeader(ri_h5, lbl_h5, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
        } else if (lbl_p1w5d6.getText().length() > 0 && Integer.parseInt(lbl_p1w5d6.getText().toString()) == day) {
            setSelect(ri_p1w5d6, lbl_p1w5d6, day);
            setHeader(ri_h6, lbl_h6, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
        } else if (lbl_p1w5d7.getText().length() > 0 && Integer.parseInt(lbl_p1w5d7.getText().toString()) == day) {
            setSelect(ri_p1w5d7, lbl_p1w5d7, day);
            setHeader(ri_h7, lbl_h7, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
        } else if (lbl_p1w6d1.getText().length() > 0 && Integer.parseInt(lbl_p1w6d1.getText().toString()) == day) {
            setSelect(ri_p1w6d1, lbl_p1w6d1, day);
            setHeader(ri_h1, lbl_h1, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
        } else if (lbl_p1w6d2.getText().length() > 0 && Integer.parseInt(lbl_p1w6d2.getText().toString()) == day) {
            setSelect(ri_p1w6d2, lbl_p1w6d2, day);
            setHeader(ri_h2, lbl_h2, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
        } else if (lbl_p1w6d3.getText().length() > 0 && Integer.parseInt(lbl_p1w6d3.getText().toString()) == day) {
            setSelect(ri_p1w6d3, lbl_p1w6d3, day);
            setHeader(ri_h3, lbl_h3, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
        } else if (lbl_p1w6d4.getText().length() > 0 && Integer.parseInt(lbl_p1w6d4.getText().toString()) == day) {
            setSelect(ri_p1w6d4, lbl_p1w6d4, day);
            setHeader(ri_h4, lbl_h4, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
        } else if (lbl_p1w6d5.getText().length() > 0 && Integer.parseInt(lbl_p1w6d5.getText().toString()) == day) {
            setSelect(ri_p1w6d5, lbl_p1w6d5, day);
            setHeader(ri_h5, lbl_h5, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
        } else if (lbl_p1w6d6.getText().length() > 0 && Integer.parseInt(lbl_p1w6d6.getText().toString()) == day) {
            setSelect(ri_p1w6d6, lbl_p1w6d6, day);
            setHeader(ri_h6, lbl_h6, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
        } else if (lbl_p1w6d7.getText().length() > 0 && Integer.parseInt(lbl_p1w6d7.getText().toString()) == day) {
            setSelect(ri_p1w6d7, lbl_p1w6d7, day);
            setHeader(ri_h7, lbl_h7, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
        }
    }

    /**
     * Shared selection step for header clicks, grid clicks and find(): reset, restore today,
     * highlight this cell in white and broadcast the choice.
     */
    private void setSelect(RelativeLayout ri, TextView lbl, int day) {
        // Clearing first keeps a single selection on screen; without it the previous cell would
        // keep its select background.
        hideSelect();
        if (flag_to_month_year) {
            // hideSelect has already restored today when ri_today is non-null. This line does it
            // again without a null check, so ri_today must have been set whenever the flag is
            // true.
            ri_today.setBackgroundResource(R.drawable.lbl_calendar_today);
        }
        // Set after the today background, so clicking today's own cell shows the select drawable
        // rather than the today one.
        ri.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
        lbl.setTextColor(context.getResources().getColor(R.color.white));

        // Receivers registered for this action string are told about the selection. The year and
        // month come from year_month, the model passed to the last showMonth, because the grid
        // itself holds only day numbers.
        Intent i = new Intent("ir.renmezo.calender");
        i.putExtra("year_select", year_month.getYear());
        i.putExtra("month_select", year_month.getMonth());
        // The day parameter, which onClick takes from Integer.parseInt of the label text and
        // find() passes through unchanged.
        i.putExtra("day_select", day);
        // Sent on every call. Nothing in this method compares the new day with the previous
        // selection.
        context.sendBroadcast(i);
    }

    /**
     * Highlights without a reset or a broadcast. Its only caller is setSelect2 during a redraw, so
     * showing a month does not send a selection Intent. Other cells keep whatever background they
     * already have.
     */
    private void setSelect3(RelativeLayout ri, TextView lbl) {
        if (flag_to_month_year) {
            ri_today.setBackgroundResource(R.drawable.lbl_calendar_today);
        }
        ri.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lbl_calendar_select, null));
        lbl.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Public refresh of highlights and event icons from the current labels, year_month and
     * list_event, called by showMonth after the grid is filled. It parses week 2 to 4 labels
     * without testing for empty text, so it needs labels that fillItemsP1 has written.
     */
    public void showEventIcon() {
        // Icons are hidden before the event pass, so a null or empty event list leaves every grid
        // icon hidden.
        hideIcon();
        // Clears the backgrounds fillItemsP1 has just set and restores only the today cell
        // recorded in ri_today.
        hideSelect();

        // Follows hideSelect because that reset would otherwise erase the header and grid
        // highlights it applies.
        setOnclickTop2();

        // With no event list, only the icons are skipped; the highlights from setOnclickTop2 are
        // already applied.
        if (list_event == null)
            return;

        // Each event runs down an else-if chain over the 42 cells and marks only the first cell
        // that matches through isFillEvent. Several events on one day all mark the same icon.
        for (int i = 0; i < list_event.size(); i++) {
            DataModelEvent dataModelEvent = list_event.get(i);

            // Week 1, 5 and 6 cells are tested for empty text before Integer.parseInt. Weeks 2 to
            // 4 are parsed directly because fillItemsP1 always fills them.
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
     * Tells whether an event falls on day i of the shown month. The month and the year both come
     * from year_month. For example, an event with month 3, day 5 and year 1400 matches the
     * cell "5" only when the shown month is 3 and the year is 1400. If isRepeat() is true, it matches
     * in any year.
     */
    private boolean isFillEvent(int i, DataModelEvent dataModelEvent) {
        return dataModelEvent.getMoth() == year_month.getMonth() &&
                dataModelEvent.getDay() == i &&
                (dataModelEvent.getYear() == year_month.getYear() || dataModelEvent.isRepeat());
    }

    /**
     * Resets all 49 cells to no background and grey_1000 text, then gives the today cell its
     * background back while the current month is shown. Header backgrounds are cleared but not
     * restored here; setHeader and setOnclickTop2 re-apply the header today background when they
     * run.
     */
    private void hideSelect() {
        Log.i("12121212", "hideSelect");

        // A null background removes both the select drawable and the today drawable, which is why
        // the today cell is restored at the end.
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

        // Header cells are cleared along with the grid, so any header highlight must be applied
        // after this reset to survive.
        ri_h1.setBackground(null);
        ri_h2.setBackground(null);
        ri_h3.setBackground(null);
        ri_h4.setBackground(null);
        ri_h5.setBackground(null);
        ri_h6.setBackground(null);
        ri_h7.setBackground(null);


        // Text colour is reset because selected labels are turned white. Without this, the
        // previous selection's label would stay white on a cleared background.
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

        // This is the only place ri_today is null-checked, so the reset works even before a today
        // cell has been recorded.
        if (flag_to_month_year){
            if (ri_today != null) {
                ri_today.setBackgroundResource(R.drawable.lbl_calendar_today);
            }
        }


    }

    /**
     * Hides the 42 grid icons and leaves the header icons to setHeader. showEventIcon calls it
     * first, so icons from a previously shown month do not stay on cells that now hold other days.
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
