/*
 * Feeds a RecyclerView with one header row followed by one row per event, so adapter positions run
 * one ahead of indexes in the event list. addList swaps in the whole list and redraws. Binding
 * fills the title, date and type text and shows the menu icon only for events that can be updated.
 * Tapping that icon sends the event's list index, not its adapter position, to the InterfaceRecTow
 * callback, with 0 as the second argument.
 */
package ir.renmezo.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.main.data_model.DataModelEvent;

import java.util.ArrayList;
import java.util.List;

public class AdapterCalendarEvent extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DataModelEvent> list_event = new ArrayList<>();
    /**
     * View type for position 0; every other position gets 2. The value differs from 2 so
     * onCreateViewHolder can tell the header apart.
     */
    private static int HEADER = 10;
    private Context context;
    private InterFaceClass.InterfaceRecTow interfaceRecTow;

    public AdapterCalendarEvent(Context context, InterFaceClass.InterfaceRecTow interfaceRecTow) {
        this.context = context;
        this.interfaceRecTow = interfaceRecTow;
    }

    /**
     * Keeps the caller's list reference instead of copying it. A null argument would make
     * getItemCount throw.
     */
    public void addList(List<DataModelEvent> list_event) {
        this.list_event = list_event;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            return new AdapterCalendarEvent.ViewHolderHeader(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_event_header, parent, false));
        } else {
            return new AdapterCalendarEvent.ViewHolderEvent(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_calendar, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolderEvent) {
            final ViewHolderEvent holder_event = (ViewHolderEvent) holder;
            // Position 0 is the header, so event n sits at adapter position n+1. For example,
            // position 3 binds list_event.get(2).
            DataModelEvent data_model_active_login = list_event.get(position - 1);
            holder_event.lbl_title.setText(data_model_active_login.getTitle());
            holder_event.lbl_date.setText(data_model_active_login.getDate());
            holder_event.lbl_type.setText(data_model_active_login.getType_title());

            if (data_model_active_login.isUpdate()) {
                holder_event.img_mor.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the icon's space in the layout whether or not the
                // event can be updated.
                holder_event.img_mor.setVisibility(View.INVISIBLE);
            }

            // The lambda captures position - 1, so the callback gets the list index of the row as
            // it was bound.
            holder_event.img_mor.setOnClickListener(view -> interfaceRecTow.interfaceRecTow(position - 1, 0));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header by itself.
        return list_event.size() + 1;
    }

    public static class ViewHolderEvent extends RecyclerView.ViewHolder {
        private TextView lbl_title, lbl_date, lbl_type;
        private ImageView img_mor;

        public ViewHolderEvent(View itemView) {
            super(itemView);
            img_mor = itemView.findViewById(R.id.img_setting);
            lbl_title = itemView.findViewById(R.id.lbl_title);
            lbl_date = itemView.findViewById(R.id.lbl_date);
            lbl_type = itemView.findViewById(R.id.lbl_type);

        }
    }

    private class ViewHolderHeader extends RecyclerView.ViewHolder {

        private ViewHolderHeader(View itemView) {
            super(itemView);
        }
    }
}
