/*
 * Shows a list of DataModelRequest entries as rows with an image, a title, and the entry's date
 * string split into a date label and a time label. setLst hands the adapter its list and redraws
 * every row. getItemCount reads that list, so setLst must run before the RecyclerView counts
 * items, or the null list throws. A tap on a row sends the entry's code and type to the
 * InterfaceService given at construction.
 */
package ir.renmezo.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.SetImg;
import ir.renmezo.main.notification.data_model.DataModelRequest;

import java.util.List;

public class AdapterRequest extends RecyclerView.Adapter<AdapterRequest.AppFeatureViewHolder> {
    /**
     * Null until setLst runs. The adapter keeps the caller's own list reference, so later edits to
     * that list appear only after another notify call.
     */
    private List<DataModelRequest> list_request;
    private Context context;
    private SetImg setImg;
    private InterFaceClass.InterfaceService interfaceService;

    public AdapterRequest(Context context, InterFaceClass.InterfaceService interfaceService) {
        this.context = context;
        // A single SetImg loader is built per adapter and reused for every row's image.
        setImg = new SetImg(context);
        this.interfaceService = interfaceService;
    }

    /**
     * Replaces the whole list and rebinds all rows with no per-item diffing.
     */
    public void setLst(List<DataModelRequest> list_request) {
        this.list_request = list_request;
        notifyDataSetChanged();
    }

    @Override
    public AppFeatureViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AppFeatureViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_notification, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final AppFeatureViewHolder holder, final int position) {
        final DataModelRequest apps = list_request.get(position);
        // Turns on vector-drawable loading from resources before the logo drawables below are
        // fetched. It repeats on every bind.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setImg.setImg(holder.img,
                apps.getImg_url(),
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_logo2, null),
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_logo2, null));
        // Both labels are cleared first because holders are recycled. Without this, a row whose
        // date has fewer parts would keep the previous row's date or time.
        holder.lbl_date.setText("");
        holder.lbl_time.setText("");
        // Splits on single spaces. For "X Y Z" the date label gets X and the time label gets "Y
        // Z". For "X Y" the time label gets Y, and for "X" it stays empty. Empty tokens from
        // doubled or leading spaces fail the length checks and leave their label blank.
        String[] s = apps.getDate().split(" ");
        if (s.length > 0 && s[0] != null && s[0].length() > 0)
            holder.lbl_date.setText(s[0]);
        if (s.length > 1 && s[1] != null && s[1].length() > 0) {
            if (s.length > 2 && s[2] != null && s[2].length() > 0)
                holder.lbl_time.setText(s[1] + " " + s[2]);
            else
                holder.lbl_time.setText(s[1]);
        }
        holder.lbl_title.setText(apps.getTitle());
        // The lambda captures this row's entry, so a tap reports the code and type the row was
        // bound with.
        holder.itemView.setOnClickListener(v -> interfaceService.interfaceService(apps.getCode(), apps.getType()));
    }

    @Override
    public int getItemCount() {
        return list_request.size();
    }

    public static class AppFeatureViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView lbl_name;
        private TextView lbl_title;
        private TextView lbl_date;
        private TextView lbl_time;
        private RelativeLayout ri_notification;

        public AppFeatureViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, and every later bind reuses them.
            img = itemView.findViewById(R.id.img_notification);
            lbl_title = itemView.findViewById(R.id.lbl_title);
            lbl_time = itemView.findViewById(R.id.lbl_time);
            lbl_name = itemView.findViewById(R.id.lbl_name);
            lbl_date = itemView.findViewById(R.id.lbl_date);
            ri_notification = itemView.findViewById(R.id.ri_notification);
        }
    }
}
