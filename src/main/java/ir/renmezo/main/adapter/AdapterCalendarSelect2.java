/*
 * Supplies three month pages, each inflated from the same layout and drawn by CalenderClass. Each
 * page's month is derived from the static year, month and day selection held in
 * CalendarEventFragment. Normally position 0 shows the month after the selection, position 1 the
 * selected month and position 2 the month before. After refresh(true), all three pages show the
 * selected month. The selection is read when a page is bound, so the fragment must update those
 * statics before calling refresh.
 */
package ir.renmezo.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.CalenderClass;
import ir.renmezo.main.data_model.DataModelCalendarYearMonth;
import ir.renmezo.main.fragment2.CalendarEventFragment;

public class AdapterCalendarSelect2 extends RecyclerView.Adapter<AdapterCalendarSelect2.ViewHolderBack> {
    private Context context;
    /**
     * When true, onBindViewHolder ignores position and draws the selected month on every page.
     */
    private boolean flag;
    private View view;
    private int noty;

    public AdapterCalendarSelect2(Context context, View view) {
        this.context = context;
        this.view = view;
        flag = false;
    }

    public void refresh(boolean flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AdapterCalendarSelect2.ViewHolderBack onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterCalendarSelect2.ViewHolderBack(LayoutInflater.from(context).inflate(R.layout.layout_calender1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderBack holder, int position) {
        Log.i("position12", " : " + position);
        if (flag) {
            createCalendar(0, holder.getViewHolder());
        } else {
            switch (position) {
                case 0:
                    createCalendar(1, holder.getViewHolder());
                    break;

                case 1:
                    createCalendar(0, holder.getViewHolder());
                    break;
                case 2:
                    createCalendar(-1, holder.getViewHolder());
                    break;
            }
        }
    }

    /**
     * Only the sign of sum matters: positive steps one month forward, negative steps one back, and
     * zero keeps the selection. Months run from 1 to 12 and roll over into the next or previous
     * year. For example, month 12 of year Y moved forward gives month 1 of Y+1, and month 1 moved
     * back gives month 12 of Y-1. The day is passed through unchanged.
     */
    private void createCalendar(int sum, View view) {
        int year1 = CalendarEventFragment.year_select;
        int mith1 = CalendarEventFragment.month_select;
        if (sum < 0) {
            if (mith1 == 1) {
                mith1 = 12;
                year1 = year1 - 1;
            } else {
                int x = mith1 - 1;
                mith1 = x;
            }
        } else if (sum > 0) {
            if (mith1 == 12) {
                mith1 = 1;
                year1 = year1 + 1;
            } else {
                int x = mith1 + 1;
                mith1 = x;
            }
        }
        DataModelCalendarYearMonth year_select = new DataModelCalendarYearMonth();
        year_select.setMonth(mith1);
        year_select.setYear(year1);
        year_select.setDay(CalendarEventFragment.day_select);
        // Both the page's row view and the view given to the constructor go to CalenderClass along
        // with the derived month.
        new CalenderClass(view, this.view, context).showMonth(year_select);
    }


    @Override
    public int getItemCount() {
        // Fixed at three pages to match the three cases in onBindViewHolder's switch.
        return 3;
    }

    class ViewHolderBack extends RecyclerView.ViewHolder {

        ViewHolderBack(View itemView) {
            super(itemView);
        }

        View getViewHolder() {
            return itemView;
        }
    }
}
