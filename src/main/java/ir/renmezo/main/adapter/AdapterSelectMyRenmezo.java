/*
 * Lists DataModelRenmezo names in the shared select-row layout. The last row hides its separator
 * and shows a bottom margin view instead. addList replaces the list and must run before
 * getItemCount, which reads it. Each tap sends the row position and the adapter's condition to
 * InterfaceRecTow, and the listener looks the entry up itself.
 */
package ir.renmezo.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.main.data_model.DataModelRenmezo;

import java.util.List;

/**
 * Plain list of DataModelRenmezo names. A tap reports the position and the condition fixed at
 * construction.
 */
public class AdapterSelectMyRenmezo extends RecyclerView.Adapter<AdapterSelectMyRenmezo.NewsViewHolder> {
    /**
     * Null until addList runs, and set to the caller's own list.
     */
    List<DataModelRenmezo> list_renmezo;
    Context context;
    private InterFaceClass.InterfaceRecTow interfaceRecTow;
    private int condition;

    public AdapterSelectMyRenmezo(Context context, InterFaceClass.InterfaceRecTow interfaceRecTow, int condition) {
        this.context = context;
        this.interfaceRecTow = interfaceRecTow;
        this.condition = condition;
    }

    public void addList(List<DataModelRenmezo> list_select) {
        this.list_renmezo = list_select;
        notifyDataSetChanged();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_select, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, final int position) {
        final DataModelRenmezo user = list_renmezo.get(position);
        holder.lbl.setText(user.getName());
        // Both views are set in each branch because recycled holders keep their old visibility.
        // Example: with 3 names, rows 0 and 1 show the separator and row 2 shows the margin view.
        if (position == list_renmezo.size() - 1) {
            holder.lbl_border.setVisibility(View.GONE);
            holder.lbl_margin.setVisibility(View.VISIBLE);
        } else {
            holder.lbl_border.setVisibility(View.VISIBLE);
            holder.lbl_margin.setVisibility(View.GONE);
        }

        // The lambda captures the bind-time position, which stays correct while the list changes
        // only through addList's full redraw.
        holder.itemView.setOnClickListener(v -> interfaceRecTow.interfaceRecTow(position, condition));
    }

    @Override
    public int getItemCount() {
        return list_renmezo.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView lbl;
        private TextView lbl_border, lbl_margin;

        public NewsViewHolder(View itemView) {
            super(itemView);
            lbl = itemView.findViewById(R.id.lbl);
            lbl_border = itemView.findViewById(R.id.lbl_border);
            lbl_margin = itemView.findViewById(R.id.lbl_margin);
        }
    }
}
