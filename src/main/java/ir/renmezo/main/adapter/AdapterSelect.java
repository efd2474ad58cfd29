/*
 * Renders DataModelSelect options as text rows of a selection dialog. The dialog's views and its
 * chosen values live in a shared DataModelSelectDialog that this adapter reads and writes. When a
 * DataModelSelectService is present, a tap stores the picked value as the state id and name, then
 * calls the service's ApiInterface with its callback code. Without a service, a tap treats the
 * value as a city. It animates the dialog views away, writes the label as "state - city" when a
 * state was chosen earlier, and resets the dialog and state ids to 0. Row 0 is drawn bold while a
 * state id is set.
 */
package ir.renmezo.main.adapter;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.main.data_model.DataModelSelect;
import ir.renmezo.main.data_model.DataModelSelectDialog;
import ir.renmezo.main.data_model.DataModelSelectService;
import ir.renmezo.main.fragment2.CalendarEventFragment;

import java.util.List;

public class AdapterSelect extends RecyclerView.Adapter<AdapterSelect.NewsViewHolder> {
    Context context;
    List<DataModelSelect> list_select;
    /**
     * Shared with the dialog's owner. It holds the dialog views and the selected state and city
     * values.
     */
    private DataModelSelectDialog select_dialog;
    /**
     * May be null. Whether it is present decides if a tap takes the state branch or the city
     * branch below.
     */
    private DataModelSelectService selectService;
    private AnimationClass animationClass;

    public AdapterSelect(Context context, List<DataModelSelect> list_select, DataModelSelectDialog select_dialog, DataModelSelectService selectService) {
        this.context = context;
        this.list_select = list_select;
        this.select_dialog = select_dialog;
        this.selectService = selectService;
        animationClass = new AnimationClass();
    }

    public void addList(List<DataModelSelect> list_select) {
        this.list_select = list_select;
        notifyDataSetChanged();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_select, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, final int position) {
        final DataModelSelect user = list_select.get(position);
        holder.lbl.setText(user.getTitle());
        // Only the last row hides its separator. With 5 items, positions 0 to 3 show it and
        // position 4 does not.
        if (position == list_select.size() - 1)
            holder.lbl_border.setVisibility(View.GONE);
        else
            holder.lbl_border.setVisibility(View.VISIBLE);
        // While a state id is above 0, row 0 is bold. The else branch resets the weight because
        // recycled holders would otherwise keep bold text.
        if (select_dialog.getState_id() > 0 && position == 0) {
            holder.lbl.setTypeface(holder.lbl.getTypeface(), Typeface.BOLD);
        } else {
            holder.lbl.setTypeface(Typeface.create(holder.lbl.getTypeface(), Typeface.NORMAL));
        }
        holder.itemView.setOnClickListener(v -> {

            if (select_dialog.getLbl_title() != null)
                select_dialog.getLbl_title().setVisibility(View.VISIBLE);

            // Another person's memories keep their add button hidden.
            if (select_dialog.getFlo() != null && !StaticFinal.OTHER_PERSON)
                select_dialog.getFlo().setVisibility(View.VISIBLE);

            // An option value of 2 hides the date container, and any other value shows it.
            if (select_dialog.getRi_date() != null) {
                if (user.getValue() == 2)
                    select_dialog.getRi_date().setVisibility(View.GONE);
                else
                    select_dialog.getRi_date().setVisibility(View.VISIBLE);
            }

            // The early return keeps a state-level tap from running the city handling below.
            if (selectService != null) {
                select_dialog.setState_id(user.getValue());
                select_dialog.setState_name(user.getTitle());
                selectService.getApiInterface().onReceiveJson(null, null, selectService.getCall_back());
                return;
            }


            AnimatorSet animatorSet = new AnimatorSet();
            // Plays the hide animation built for the ri_sun and ri_father views, in sequence.
            animatorSet.playSequentially(animationClass.setAnimationHideBottom(select_dialog.getRi_sun(), select_dialog.getRi_father()));
            animatorSet.start();
            select_dialog.setCity_id(user.getValue());
            // The state is prefixed only when its name has non-space characters and its id is
            // positive. Example: state "A" with id 5 and tapped city "B" gives "A - B"; a name of
            // "  " gives just "B".
            if (select_dialog.getState_name() != null && select_dialog.getState_name().replaceAll(" ", "").length() > 0 && select_dialog.getState_id() > 0)
                select_dialog.setLbl(select_dialog.getState_name() + " - " + user.getTitle());
            else
                select_dialog.setLbl(user.getTitle());


            // Moves CalendarEventFragment's shared show_dialog value from 30 to 10 and leaves any
            // other value alone.
            if (CalendarEventFragment.show_dialog == 30) {
                CalendarEventFragment.show_dialog = 10;
            }
            // After a city pick both ids return to 0. A later bind then draws row 0 in normal
            // weight, and the state-prefix check fails until a state is chosen again.
            select_dialog.setId_dialog(0);
            select_dialog.setState_id(0);
        });
    }

    @Override
    public int getItemCount() {
        return list_select.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView lbl;
        private TextView lbl_border;

        public NewsViewHolder(View itemView) {
            super(itemView);
            lbl = itemView.findViewById(R.id.lbl);
            lbl_border = itemView.findViewById(R.id.lbl_border);
        }
    }
}
