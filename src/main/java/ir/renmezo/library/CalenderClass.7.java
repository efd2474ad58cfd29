package ir.renmezo.library;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CalenderClass implements View.OnClickListener {
    /**
     * The number in lbl_hN matches the d-suffix column N of the grid; find() passes ri_hN/lbl_hN
     * for a match found in any cell ending in dN.
     */
    private TextView lbl_h1;
    private TextView lbl_h2;
    private TextView lbl_h3;
    private TextView lbl_h4;
    private TextView lbl_h5;
    private TextView lbl_h6;
    private TextView lbl_h7;
    /**
     * Each label here must be empty or hold a plain integer. find() skips empty text, but any
     * other non-numeric text makes Integer.parseInt throw NumberFormatException and aborts the
     * search.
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

    // Selects the first cell showing the given day and updates the header with that cell's week row.
    public void find(int day) {
        setSelect(ri_p1w1d4, lbl_p1w1d4, day);
        // The length check comes before parseInt, and && short-circuits, so blank cells are never
        // parsed. The other 41 branches follow the same pattern.
        if (lbl_p1w1d1.getText().length() > 0 && Integer.parseInt(lbl_p1w1d1.getText().toString()) == day) {
            // The chain tests w1d1..w1d7, then w2d1..w2d7, and so on through w6d7. The first cell
            // whose number equals day wins and the rest are never read. If a number appears twice
            // in the grid, the earlier cell in that order is always the one chosen.
            setSelect(ri_p1w1d1, lbl_p1w1d1, day);
            // Every branch passes all seven labels of the matched cell's own row, in d1..d7 order,
            // not just the matched text. Together with the column's header pair, setHeader
            // receives both the position and the whole row.
            setHeader(ri_h1, lbl_h1, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
        } else if (lbl_p1w1d2.getText().length() > 0 && Integer.parseInt(lbl_p1w1d2.getText().toString()) == day) {
            setSelect(ri_p1w1d2, lbl_p1w1d2, day);
            setHeader(ri_h2, lbl_h2, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
        } else if (lbl_p1w1d3.getText().length() > 0 && Integer.parseInt(lbl_p1w1d3.getText().toString()) == day) {
            setSelect(ri_p1w1d3, lbl_p1w1d3, day);
            setHeader(ri_h3, lbl_h3, lbl_p1w1d1.getText().toString(), lbl_p1w1d2.getText().toString(), lbl_p1w1d3.getText().toString(), lbl_p1w1d4.getText().toString(), lbl_p1w1d5.getText().toString(), lbl_p1w1d6.getText().toString(), lbl_p1w1d7.getText().toString());
        } else if (lbl_p1w1d4.getText().length() > 0 && Integer.parseInt(lbl_p1w1d4.getText().toString()) == day) {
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
            // The header arguments now switch to the lbl_p1w2d1..d7 labels. The column-to-header
            // mapping stays the same, so a match in w2d1 still uses ri_h1/lbl_h1.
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
            // From here the header row is lbl_p1w3d1..d7. For example, if lbl_p1w3d5 reads "17"
            // and day is 17, no earlier cell held 17. The call is then setSelect(ri_p1w3d5,
            // lbl_p1w3d5, 17) followed by setHeader(ri_h5, lbl_h5, ...) with the seven w3 texts.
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
            // These branches use the lbl_p1w4d1..d7 labels for the header. When a row has blank
            // cells, those positions reach setHeader as empty strings, because
            // getText().toString() is passed through without a length check.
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
            // These branches use the lbl_p1w5d1..d7 labels for the header. Because every earlier
            // cell is checked first, a day found here did not match anything in w1 through w4.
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
            // These branches use the lbl_p1w6d1..d7 labels for the header. This is the last row,
            // so the method does at most 42 comparisons, each needing one parse per non-empty
            // cell.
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
            // This is the final branch. If no cell's number equals day, or every cell is empty,
            // none of the branches run and setHeader is never called, so the header keeps whatever
            // it showed before.
            setSelect(ri_p1w6d7, lbl_p1w6d7, day);
            setHeader(ri_h7, lbl_h7, lbl_p1w6d1.getText().toString(), lbl_p1w6d2.getText().toString(), lbl_p1w6d3.getText().toString(), lbl_p1w6d4.getText().toString(), lbl_p1w6d5.getText().toString(), lbl_p1w6d6.getText().toString(), lbl_p1w6d7.getText().toString());
        }
    }
}
