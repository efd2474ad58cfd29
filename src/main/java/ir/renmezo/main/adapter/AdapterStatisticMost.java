/*
 * Renders a list of statistic items as rows of four kinds, chosen by each item's type string: pie
 * charts, cards, titles, or a fallback row for unknown types. getItemViewType maps the lowercased
 * type to a view-type constant, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills that holder from the item at the same position. addList swaps the whole
 * list and calls no notify method, so the caller must refresh the RecyclerView after replacing
 * data. The pie path turns a two-column string table into chart slices and mirrors up to ten slice
 * colors in a legend built from the holder's own views.
 */
package ir.renmezo.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import ir.renmezo.R;
import ir.renmezo.main.data_model.DataModelStatisticMost;

import java.util.ArrayList;
import java.util.List;

public class AdapterStatisticMost extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate layouts and to read colors, dimensions, strings and font assets.
     */
    Context context;
    /**
     * Starts empty so getItemCount returns 0 before addList is called; addList stores the caller's
     * list object itself, so later changes to that list show up here.
     */
    private List<DataModelStatisticMost> list_statistic_most;
    /**
     * View-type codes returned by getItemViewType; NO_EXIST covers every type string not matched
     * there.
     */
    private static final int PIE = 1;
    private static final int TITLE = 2;
    private static final int CARD = 3;
    private static final int NO_EXIST = 4;

    public AdapterStatisticMost(Context context) {
        this.context = context;
        this.list_statistic_most = new ArrayList<>();
    }

    /**
     * Passing null would make getItemCount throw on its next call.
     */
    public void addList(List<DataModelStatisticMost> list_statistic_most) {
        this.list_statistic_most = list_statistic_most;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is lowercased first, so "Pie", "PIE" and "pie" all give PIE; a null type would
        // throw here.
        switch (list_statistic_most.get(position).getType().toLowerCase()) {
            case "pie":
                return PIE;
            case "card":
                return CARD;
            case "title":
                return TITLE;
        }

        // Reached for any other string, for example "bar", which later binds the fallback row
        // showing that string.
        return NO_EXIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view-type code has its own layout; the default branch serves NO_EXIST. attachToRoot
        // is false because RecyclerView attaches the row itself.
        switch (viewType) {
            case PIE:
                return new ViewHolderPie(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_pie, parent, false));
            case CARD:
                return new ViewHolderCard(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_card, parent, false));
            case TITLE:
                return new ViewHolderTitle((LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_title, parent, false)));
            default:
                return new ViewHolderNotExist((LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_not_exist, parent, false)));

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder kind was fixed by getItemViewType for this same position, so the instanceof
        // checks below pick the branch matching this item's type.
        final DataModelStatisticMost data = list_statistic_most.get(position);
        if (holder instanceof ViewHolderTitle) {
            ViewHolderTitle vh_title = (ViewHolderTitle) holder;
            // Only space characters are stripped before measuring, so a title needs at least three
            // non-space characters to show; "a b" becomes "ab", length 2, and is hidden. The text
            // is cleared and the view set GONE so a reused holder does not keep an old title.
            if (data.getTitle().replaceAll(" ", "").length() > 2) {
                vh_title.lbl_title.setText(data.getTitle());
                vh_title.lbl_title.setVisibility(View.VISIBLE);
            } else {
                vh_title.lbl_title.setText("");
                vh_title.lbl_title.setVisibility(View.GONE);
            }
        } else if (holder instanceof ViewHolderCard) {
            ViewHolderCard vh_card = (ViewHolderCard) holder;
            vh_card.lbl_title.setText(data.getTitle());
            vh_card.lbl_subject.setText(data.getSubject());
        } else if (holder instanceof ViewHolderPie) {
            ViewHolderPie vh_pie = (ViewHolderPie) holder;

            // Each row is a label and a count: column 0 feeds the legend text and column 1 is
            // parsed as the slice value. A column 1 that is not an integer throws
            // NumberFormatException.
            String[][] array_value = data.getArray_value();
            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
            ArrayList<String> xVal = new ArrayList<String>();

            // Every x label is empty, so slices carry no names on the chart; the entry index i
            // ties slice i to x position i and to legend row i + 1.
            for (int i = 0; i < array_value.length; i++) {
                xVal.add("");
                yVals1.add(new Entry(Integer.parseInt(array_value[i][1]), i));
            }

            vh_pie.chart.setDescription(data.getTitle());
            vh_pie.chart.setRotationEnabled(true);
            // Slices show their share of the total, so counts 30 and 10 appear as 75 and 25.
            vh_pie.chart.setUsePercentValues(true);
            vh_pie.chart.setHoleColor(context.getResources().getColor(R.color.colorPrimary));
            vh_pie.chart.setHoleRadius(7f);
            // A zero alpha and a zero radius keep the translucent ring around the hole from
            // drawing, leaving only the small solid hole.
            vh_pie.chart.setTransparentCircleAlpha(0);
            vh_pie.chart.setDrawHoleEnabled(true);
            vh_pie.chart.setTransparentCircleRadius(0f);
            vh_pie.chart.setRotationAngle(20);
            PieDataSet dataSet = new PieDataSet(yVals1, "");

            // The font is loaded from assets on each bind of a pie row; a missing asset file makes
            // this call throw.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans.ttf");

            dataSet.setValueTypeface(typeface);


            dataSet.setSliceSpace(2f);
            dataSet.setValueTextSize(context.getResources().getDimension(R.dimen.font_size_20));
            // Filled below in slice order: slice i takes colors entry i, and the same color tints
            // swatch i + 1, so chart and legend stay matched.
            ArrayList<Integer> colors = new ArrayList<>();

            // All legend rows start hidden so a reused holder shows only the rows of this item.
            View[] legend_rows = {vh_pie.lbl_title_1, vh_pie.lbl_title_2, vh_pie.lbl_title_3, vh_pie.lbl_title_4,
                    vh_pie.lbl_title_5, vh_pie.lbl_title_6, vh_pie.lbl_title_7, vh_pie.lbl_title_8,
                    vh_pie.lbl_title_9, vh_pie.lbl_title_10, vh_pie.img_color_1, vh_pie.img_color_2,
                    vh_pie.img_color_3, vh_pie.img_color_4, vh_pie.img_color_5, vh_pie.img_color_6,
                    vh_pie.img_color_7, vh_pie.img_color_8, vh_pie.img_color_9, vh_pie.img_color_10};
            for (View row : legend_rows) {
                row.setVisibility(View.GONE);
            }

            // Falls through on purpose: a length of N turns on legend rows N down to 1, and each
            // row shows the label in column 0 of its entry. Lengths of 0 or above 10 turn on no
            // rows. Rows beyond the length stay hidden from the step above.
            switch (array_value.length) {
                case 10:
                    vh_pie.lbl_title_10.setVisibility(View.VISIBLE);
                    vh_pie.img_color_10.setVisibility(View.VISIBLE);
                    vh_pie.lbl_title_10.setText(array_value[9][0]);
                case 9:
                    vh_pie.lbl_title_9.setVisibility(View.VISIBLE);
                    vh_pie.img_color_9.setVisibility(View.VISIBLE);
                    vh_pie.lbl_title_9.setText(array_value[8][0]);
                case 8:
                    vh_pie.lbl_title_8.setVisibility(View.VISIBLE);
                    vh_pie.img_color_8.setVisibility(View.VISIBLE);
                    vh_pie.lbl_title_8.setText(array_value[7][0]);
                case 7:
                    vh_pie.lbl_title_7.setVisibility(View.VISIBLE);
                    vh_pie.img_color_7.setVisibility(View.VISIBLE);
                    vh_pie.lbl_title_7.setText(array_value[6][0]);
                case 6:
                    vh_pie.lbl_title_6.setVisibility(View.VISIBLE);
                    vh_pie.img_color_6.setVisibility(View.VISIBLE);
                    vh_pie.lbl_title_6.setText(array_value[5][0]);
                case 5:
                    vh_pie.lbl_title_5.setVisibility(View.VISIBLE);
                    vh_pie.img_color_5.setVisibility(View.VISIBLE);
                    vh_pie.lbl_title_5.setText(array_value[4][0]);
                case 4:
                    vh_pie.lbl_title_4.setVisibility(View.VISIBLE);
                    vh_pie.img_color_4.setVisibility(View.VISIBLE);
                    vh_pie.lbl_title_4.setText(array_value[3][0]);
                case 3:
                    vh_pie.lbl_title_3.setVisibility(View.VISIBLE);
                    vh_pie.img_color_3.setVisibility(View.VISIBLE);
                    vh_pie.lbl_title_3.setText(array_value[2][0]);
                case 2:
                    vh_pie.lbl_title_2.setVisibility(View.VISIBLE);
                    vh_pie.img_color_2.setVisibility(View.VISIBLE);
                    vh_pie.lbl_title_2.setText(array_value[1][0]);
                case 1:
                    vh_pie.lbl_title_1.setVisibility(View.VISIBLE);
                    vh_pie.img_color_1.setVisibility(View.VISIBLE);
                    vh_pie.lbl_title_1.setText(array_value[0][0]);
            }


            // All ten colors are added and all ten swatches tinted whatever the entry count;
            // swatches beyond the count stay hidden from the visibility step above.
            colors.add(context.getResources().getColor(R.color.blue_300));
            vh_pie.img_color_1.setColorFilter(context.getResources().getColor(R.color.blue_300));
            colors.add(context.getResources().getColor(R.color.green_300));
            vh_pie.img_color_2.setColorFilter(context.getResources().getColor(R.color.green_300));
            colors.add(context.getResources().getColor(R.color.yellow_300));
            vh_pie.img_color_3.setColorFilter(context.getResources().getColor(R.color.yellow_300));
            colors.add(context.getResources().getColor(R.color.red_300));
            vh_pie.img_color_4.setColorFilter(context.getResources().getColor(R.color.red_300));
            colors.add(context.getResources().getColor(R.color.cyan_300));
            vh_pie.img_color_5.setColorFilter(context.getResources().getColor(R.color.cyan_300));
            colors.add(context.getResources().getColor(R.color.pink_300));
            vh_pie.img_color_6.setColorFilter(context.getResources().getColor(R.color.pink_300));
            colors.add(context.getResources().getColor(R.color.purple_300));
            vh_pie.img_color_7.setColorFilter(context.getResources().getColor(R.color.purple_300));
            colors.add(context.getResources().getColor(R.color.deep_purple_300));
            vh_pie.img_color_8.setColorFilter(context.getResources().getColor(R.color.deep_purple_300));
            colors.add(context.getResources().getColor(R.color.indigo_300));
            vh_pie.img_color_9.setColorFilter(context.getResources().getColor(R.color.indigo_300));
            colors.add(context.getResources().getColor(R.color.light_blue_300));
            vh_pie.img_color_10.setColorFilter(context.getResources().getColor(R.color.light_blue_300));



            // The chart's built-in legend is turned off because the holder's labels and swatches
            // serve as the legend.
            vh_pie.chart.getLegend().setEnabled(false);

            // PieData.setValueTextSize applies to each data set it holds, so font_size_10 replaces
            // the font_size_20 set on dataSet earlier.
            PieData data_set = new PieData(xVal, dataSet);
            data_set.setValueTextSize(context.getResources().getDimension(R.dimen.font_size_10));
            data_set.setValueTextColor(context.getResources().getColor(R.color.white));
            // dataSet is the same object already held by data_set, so setting its colors after
            // PieData is built still takes effect before setData.
            dataSet.setColors(colors);
            vh_pie.chart.setData(data_set);

            vh_pie.chart.setDescriptionTextSize(context.getResources().getDimension(R.dimen.font_size_22));
            // Forces a redraw with the new data, since a recycled holder may still show the
            // previous item's chart.
            vh_pie.chart.invalidate();


        }if (holder instanceof ViewHolderNotExist){
            // This check stands outside the else-if chain, but the holder classes are distinct, so
            // at most one branch runs; the row shows the unknown-type message followed by two
            // spaces and the raw type string.
            ViewHolderNotExist vh_not_exist=(ViewHolderNotExist)holder;
            vh_not_exist.lbl_title.setText(context.getResources().getString(R.string.type_not_exist)+"  "+data.getType());
        }

    }


    @Override
    public int getItemCount() {
        // Matches the list stored by the constructor or by the last addList call.
        return list_statistic_most.size();
    }

    /**
     * Holds the title and subject text views of a card row, looked up once when the holder is
     * created.
     */
    public class ViewHolderCard extends RecyclerView.ViewHolder {
        private TextView lbl_title;
        private TextView lbl_subject;

        public ViewHolderCard(View itemView) {
            super(itemView);
            lbl_title = (TextView) itemView.findViewById(R.id.lbl_title);
            lbl_subject = (TextView) itemView.findViewById(R.id.lbl_subject);
        }
    }

    /**
     * A title row needs only the single text view that onBindViewHolder shows or hides.
     */
    public class ViewHolderTitle extends RecyclerView.ViewHolder {
        private TextView lbl_title;

        public ViewHolderTitle(View itemView) {
            super(itemView);
            lbl_title = (TextView) itemView.findViewById(R.id.lbl_title);
        }
    }
    /**
     * Looks up lbl_title_not_exist rather than lbl_title, since the fallback layout uses its own
     * id.
     */
    public class ViewHolderNotExist extends RecyclerView.ViewHolder {
        private TextView lbl_title;

        public ViewHolderNotExist(View itemView) {
            super(itemView);
            lbl_title = (TextView) itemView.findViewById(R.id.lbl_title_not_exist);
        }
    }

    /**
     * Holds the chart plus ten fixed legend slots; slot k pairs a color swatch with a label and
     * shows data row k - 1, so at most ten rows get a legend entry.
     */
    public class ViewHolderPie extends RecyclerView.ViewHolder {
        private PieChart chart;

        private ImageView img_color_1;
        private ImageView img_color_2;
        private ImageView img_color_3;
        private ImageView img_color_4;
        private ImageView img_color_5;
        private ImageView img_color_6;
        private ImageView img_color_7;
        private ImageView img_color_8;
        private ImageView img_color_9;
        private ImageView img_color_10;

        private TextView lbl_title_1;
        private TextView lbl_title_2;
        private TextView lbl_title_3;
        private TextView lbl_title_4;
        private TextView lbl_title_5;
        private TextView lbl_title_6;
        private TextView lbl_title_7;
        private TextView lbl_title_8;
        private TextView lbl_title_9;
        private TextView lbl_title_10;

        /**
         * Each view is found once here so binding a recycled holder repeats no lookups; the layout
         * must define every one of these ids.
         */
        public ViewHolderPie(View itemView) {
            super(itemView);
            chart = (PieChart) itemView.findViewById(R.id.chart_pie);

            img_color_1 = (ImageView) itemView.findViewById(R.id.img_color_1);
            img_color_2 = (ImageView) itemView.findViewById(R.id.img_color_2);
            img_color_3 = (ImageView) itemView.findViewById(R.id.img_color_3);
            img_color_4 = (ImageView) itemView.findViewById(R.id.img_color_4);
            img_color_5 = (ImageView) itemView.findViewById(R.id.img_color_5);
            img_color_6 = (ImageView) itemView.findViewById(R.id.img_color_6);
            img_color_7 = (ImageView) itemView.findViewById(R.id.img_color_7);
            img_color_8 = (ImageView) itemView.findViewById(R.id.img_color_8);
            img_color_9 = (ImageView) itemView.findViewById(R.id.img_color_9);
            img_color_10 = (ImageView) itemView.findViewById(R.id.img_color_10);

            lbl_title_1 = (TextView) itemView.findViewById(R.id.lbl_title_1);
            lbl_title_2 = (TextView) itemView.findViewById(R.id.lbl_title_2);
            lbl_title_3 = (TextView) itemView.findViewById(R.id.lbl_title_3);
            lbl_title_4 = (TextView) itemView.findViewById(R.id.lbl_title_4);
            lbl_title_5 = (TextView) itemView.findViewById(R.id.lbl_title_5);
            lbl_title_6 = (TextView) itemView.findViewById(R.id.lbl_title_6);
            lbl_title_7 = (TextView) itemView.findViewById(R.id.lbl_title_7);
            lbl_title_8 = (TextView) itemView.findViewById(R.id.lbl_title_8);
            lbl_title_9 = (TextView) itemView.findViewById(R.id.lbl_title_9);
            lbl_title_10 = (TextView) itemView.findViewById(R.id.lbl_title_10);

        }
    }
}
