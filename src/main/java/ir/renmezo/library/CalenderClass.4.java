package ir.renmezo.library;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.renmezo.R;
import ir.renmezo.main.data_model.DataModelCalendarYearMonth;

/**
 * Click handler for a calendar grid of seven header cells (ri_h1 to ri_h7) and a six-by-seven
 * block of day cells (ri_p1w1d1 to ri_p1w6d7). Each RelativeLayout is paired with the TextView of
 * the same suffix. Every branch decides from that TextView's current text, so the labels and
 * year_month are the only state read here.
 */
public class CalenderClass implements View.OnClickListener {

    /**
     * Only getDay() is read from this, and only when a clicked header label is non-empty. Because
     * && short-circuits, a click on a blank header never touches it.
     */
    private DataModelCalendarYearMonth year_month;

    /**
     * Header cells are indexed 1 to 7 by suffix, and setSelectHeader receives that same index for
     * each of them.
     */
    private RelativeLayout ri_h1, ri_h2, ri_h3, ri_h4, ri_h5, ri_h6, ri_h7;
    private TextView lbl_h1, lbl_h2, lbl_h3, lbl_h4, lbl_h5, lbl_h6, lbl_h7;

    /**
     * Grid cells follow the pattern w<row>d<column>, with rows 1 to 6 and columns 1 to 7, giving
     * 42 cells in total.
     */
    private RelativeLayout ri_p1w1d1, ri_p1w1d2, ri_p1w1d3, ri_p1w1d4, ri_p1w1d5, ri_p1w1d6, ri_p1w1d7, ri_p1w2d1, ri_p1w2d2, ri_p1w2d3,
            ri_p1w2d4, ri_p1w2d5, ri_p1w2d6, ri_p1w2d7, ri_p1w3d1, ri_p1w3d2, ri_p1w3d3, ri_p1w3d4, ri_p1w3d5, ri_p1w3d6, ri_p1w3d7,
            ri_p1w4d1, ri_p1w4d2, ri_p1w4d3, ri_p1w4d4, ri_p1w4d5, ri_p1w4d6, ri_p1w4d7, ri_p1w5d1, ri_p1w5d2, ri_p1w5d3, ri_p1w5d4,
            ri_p1w5d5, ri_p1w5d6, ri_p1w5d7, ri_p1w6d1, ri_p1w6d2, ri_p1w6d3, ri_p1w6d4, ri_p1w6d5, ri_p1w6d6, ri_p1w6d7;

    /**
     * Each label holds either a day number in plain digits or nothing. Integer.parseInt is applied
     * to the text as it is, so any other content, including spaces, throws NumberFormatException
     * out of onClick.
     */
    private TextView lbl_p1w1d1, lbl_p1w1d2, lbl_p1w1d3, lbl_p1w1d4, lbl_p1w1d5, lbl_p1w1d6, lbl_p1w1d7, lbl_p1w2d1, lbl_p1w2d2, lbl_p1w2d3,
            lbl_p1w2d4, lbl_p1w2d5, lbl_p1w2d6, lbl_p1w2d7, lbl_p1w3d1, lbl_p1w3d2, lbl_p1w3d3, lbl_p1w3d4, lbl_p1w3d5, lbl_p1w3d6, lbl_p1w3d7,
            lbl_p1w4d1, lbl_p1w4d2, lbl_p1w4d3, lbl_p1w4d4, lbl_p1w4d5, lbl_p1w4d6, lbl_p1w4d7, lbl_p1w5d1, lbl_p1w5d2, lbl_p1w5d3, lbl_p1w5d4,
            lbl_p1w5d5, lbl_p1w5d6, lbl_p1w5d7, lbl_p1w6d1, lbl_p1w6d2, lbl_p1w6d3, lbl_p1w6d4, lbl_p1w6d5, lbl_p1w6d6, lbl_p1w6d7;

    @Override
    public void onClick(View v) {
        // Dispatch is by view id alone. An id not listed here matches no case, and since there is
        // no default, the click is ignored.
        switch (v.getId()) {
            case R.id.ri_h1:
                // Clicks on a blank header are ignored, and so is a click on the header whose text
                // equals year_month.getDay(). The comparison is between strings, so both sides
                // must use the same formatting: a label of "07" does not equal a day rendered as
                // "7". For example, with getDay() at 14, clicking a header showing "14" does
                // nothing. Clicking one showing "15" calls setSelect with 15 and then
                // setSelectHeader("15", 1).
                if (lbl_h1.getText().toString().length() > 0 && !lbl_h1.getText().toString().equals(String.valueOf(year_month.getDay()))) {
                    setSelect(ri_h1, lbl_h1, Integer.parseInt(lbl_h1.getText().toString()));
                    // The label is read again after setSelect returns, so setSelectHeader receives
                    // whatever text the label holds at that point. The second argument is this
                    // header's own position, matching its ri_h suffix.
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
                // In row 1 a blank cell is ignored entirely: neither setSelect nor setHeader runs.
                // The guard checks only the clicked cell, so the other texts handed to setHeader
                // may still be empty strings.
                if (lbl_p1w1d1.getText().toString().length() > 0) {
                    // setHeader's texts are read after setSelect has run, so any change setSelect
                    // makes to a label is what setHeader sees.
                    setSelect(ri_p1w1d1, lbl_p1w1d1, Integer.parseInt(lbl_p1w1d1.getText().toString()));
                    // setHeader gets a header cell, its label, and seven texts read at click time
                    // as plain strings. Blank cells arrive as "".
                    setHeader(ri_h1, lbl_h1, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());

                }
                break;
            case R.id.ri_p1w1d2:
                if (lbl_p1w1d2.getText().toString().length() > 0) {
                    setSelect(ri_p1w1d2, lbl_p1w1d2, Integer.parseInt(lbl_p1w1d2.getText().toString()));
                    setHeader(ri_h2, lbl_h2, lbl_p1w2d1.getText().toString(), lbl_p1w2d2.getText().toString(), lbl_p1w2d3.getText().toString(), lbl_p1w2d4.getText().toString(), lbl_p1w2d5.getText().toString(), lbl_p1w2d6.getText().toString(), lbl_p1w2d7.getText().toString());
                }
                break;
            case R.id.ri_p1w1d3:
                if (lbl_p1w1d3.getText().toString().length() > 0) {
                    setSelect(ri_p1w1d3, lbl_p1w1d3, Integer.parseInt(lbl_p1w1d3.getText().toString()));
                    setHeader(ri_h3, lbl_h3, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
                }
                break;
            case R.id.ri_p1w1d4:
                if (lbl_p1w1d4.getText().toString().length() > 0) {
                    setSelect(ri_p1w1d4, lbl_p1w1d4, Integer.parseInt(lbl_p1w1d4.getText().toString()));
                    setHeader(ri_h4, lbl_h4, lbl_p1w4d1.getText().toString(), lbl_p1w4d2.getText().toString(), lbl_p1w4d3.getText().toString(), lbl_p1w4d4.getText().toString(), lbl_p1w4d5.getText().toString(), lbl_p1w4d6.getText().toString(), lbl_p1w4d7.getText().toString());
                }
                break;
            case R.id.ri_p1w1d5:
                if (lbl_p1w1d5.getText().toString().length() > 0) {
                    setSelect(ri_p1w1d5, lbl_p1w1d5, Integer.parseInt(lbl_p1w1d5.getText().toString()));
                    setHeader(ri_h5, lbl_h5, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
                }
                break;
            case R.id.ri_p1w1d6:
                if (lbl_p1w1d6.getText().toString().length() > 0) {
                    setSelect(ri_p1w1d6, lbl_p1w1d6, Integer.parseInt(lbl_p1w1d6.getText().toString()));
                    setHeader(ri_h6, lbl_h6, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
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
                // Rows 2 to 4 parse the clicked label with no empty check. They rely on every cell
                // in these rows always holding a number, because a blank one makes parseInt throw.
                setSelect(ri_p1w2d1, lbl_p1w2d1, Integer.parseInt(lbl_p1w2d1.getText().toString()));
                // For row 2, each branch passes the header in the clicked cell's column and all
                // seven row-2 texts in column order d1 to d7.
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
                setHeader(ri_h2, lbl_h2, lbl_p1w3d1.getText().toString(), lbl_p1w3d2.getText().toString(), lbl_p1w3d3.getText().toString(), lbl_p1w3d4.getText().toString(), lbl_p1w3d5.getText().toString(), lbl_p1w3d6.getText().toString(), lbl_p1w3d7.getText().toString());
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
                // Row 4 follows the same layout as row 2: header N for column N, plus the seven
                // row-4 texts in column order.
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
                if (lbl_p1w5d1.getText().toString().length() > 0)
                    setSelect(ri_p1w5d1, lbl_p1w5d1, Integer.parseInt(lbl_p1w5d1.getText().toString()));
                setHeader(ri_h1, lbl_h1, lbl_p1w5d1.getText().toString(), lbl_p1w5d2.getText().toString(), lbl_p1w5d3.getText().toString(), lbl_p1w5d4.getText().toString(), lbl_p1w5d5.getText().toString(), lbl_p1w5d6.getText().toString(), lbl_p1w5d7.getText().toString());
                break;
            case R.id.ri_p1w5d2:
                // From here on, cells can be blank, and a click on a blank cell skips both
                // setSelect and setHeader in this branch and in every row-6 branch.
                if (lbl_p1w5d2.getText().toString().length() > 0) {
                    setSelect(ri_p1w5d2, lbl_p1w5d2, Integer.parseInt(lbl_p1w5d2.getText().toString()));
                    // The neighbouring row-5 texts are passed even when empty, so setHeader can
                    // receive "" for the cells before or after the month's days.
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
                // Row 6 puts the same guard on every column, so only a cell showing a number
                // reaches parseInt.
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


}
