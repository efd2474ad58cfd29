/*
 * Lists selectable options as text rows and passes the value of a tapped option to
 * FindPage.InterfaceAdapter. addList must be called before the RecyclerView first lays out, since
 * getItemCount reads list_select directly. addList does not notify the adapter, so after replacing
 * the list the caller has to trigger a refresh itself.
 */
package ir.renmezo.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.FindPage;
import ir.renmezo.main.data_model.DataModelSelect;

import java.util.List;

public class AdapterChart extends RecyclerView.Adapter<AdapterChart.NewsViewHolder> {
    Context context;
    private List<DataModelSelect> list_select;
    private FindPage.InterfaceAdapter interfaceAdapter;

    public AdapterChart(Context context, FindPage.InterfaceAdapter interfaceAdapter) {
        this.context = context;
        this.interfaceAdapter = interfaceAdapter;
    }

    /**
     * Stores the caller's list reference as is, with no copy and no redraw.
     */
    public void addList(List<DataModelSelect> list_select) {
        this.list_select = list_select;
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final NewsViewHolder holder, final int position) {
        DataModelSelect select = list_select.get(position);
        holder.lbl.setText(select.getTitle());

        // The last row hides the border label and shows the margin label; every other row does the
        // reverse. For example, with three items only position 2 gets the margin.
        if (position == list_select.size() - 1) {
            holder.lbl_border.setVisibility(View.GONE);
            holder.lbl_margin.setVisibility(View.VISIBLE);
        } else {
            holder.lbl_border.setVisibility(View.VISIBLE);
            holder.lbl_margin.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // select is captured at bind time, so the callback receives the value of the item
                // bound to this row.
                interfaceAdapter.adapter(select.getValue());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_select.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView lbl, lbl_border, lbl_margin;

        public NewsViewHolder(View itemView) {
            super(itemView);

            lbl = itemView.findViewById(R.id.lbl);
            lbl_border = itemView.findViewById(R.id.lbl_border);
            lbl_margin = itemView.findViewById(R.id.lbl_margin);
        }
    }
}
