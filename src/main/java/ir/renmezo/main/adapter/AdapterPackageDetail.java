/*
 * Shows a package's details as a list of title/value rows: three fixed rows for name, size and
 * price (labels from string resources, values from the model), then one row per attribute pair,
 * with alternating row backgrounds.
 */
package ir.renmezo.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.main.data_model.DataModelPackage;

public class AdapterPackageDetail extends RecyclerView.Adapter<AdapterPackageDetail.AppFeatureViewHolder> {
    /**
     * Read on every bind; getItemCount needs getAttribute() to be non-null.
     */
    private DataModelPackage package_model;
    private Context context;

    public AdapterPackageDetail(Context context, DataModelPackage package_model) {
        this.context = context;
        this.package_model = package_model;
    }

    @Override
    public AppFeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppFeatureViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_package_detail, parent, false));
    }

    /**
     * After the switch, the background alternates by position: odd rows such as 1 (size) get
     * blue_grey_100, and even rows such as 0 and 2 get grey_200.
     */
    @Override
    public void onBindViewHolder(AppFeatureViewHolder holder, final int position) {
        // From position 3 on, position-3 indexes getAttribute(), and each entry must hold at least
        // a title at [0] and a value at [1]. For example, with two attributes there are 5 rows,
        // and position 4 shows attribute[1][0] and attribute[1][1].
        switch (position){
            case 0:
                holder.lbl_title.setText(context.getResources().getString(R.string.pakage_name));
                holder.lbl_subject.setText(package_model.getTitle());
                break;
            case 1:
                holder.lbl_title.setText(context.getResources().getString(R.string.size));
                holder.lbl_subject.setText(package_model.getCap());
                break;
            case 2:
                holder.lbl_title.setText(context.getResources().getString(R.string.price));
                holder.lbl_subject.setText(package_model.getPrice());
                break;
            default:
                holder.lbl_title.setText(package_model.getAttribute()[position-3][0]);
                holder.lbl_subject.setText(package_model.getAttribute()[position-3][1]);
                break;
        }
        //make odd and even backgrounds
        if (position%2!=0)
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.blue_grey_100));
        else
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.grey_200));
    }


    @Override
    public int getItemCount() {
        // Three fixed rows plus one per attribute. This matches the position-3 indexing in
        // onBindViewHolder, so the last row reads the last attribute.
        return 3+package_model.getAttribute().length;
    }

    /**
     * Caches the two label views so each bind avoids findViewById lookups.
     */
    public static class AppFeatureViewHolder extends RecyclerView.ViewHolder{
        private TextView lbl_title,lbl_subject;
        public AppFeatureViewHolder(View itemView) {
            super(itemView);
            lbl_title=itemView.findViewById(R.id.lbl_title);
            lbl_subject=itemView.findViewById(R.id.lbl_subject);
        }
    }
}
