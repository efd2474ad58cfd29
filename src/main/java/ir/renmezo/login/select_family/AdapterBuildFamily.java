/*
 * Lists candidate families in a RecyclerView, each row showing the family name, its builder's full
 * name and counts, with a detail area that expands or collapses on tap. Expansion state lives in
 * the single field flag_visible, which all rows share. setVisibility applies the matching colors,
 * backgrounds and detail visibility for that state. Tapping a row's connect button hands the
 * family id to the InterfaceRec callback given to the constructor.
 */
package ir.renmezo.login.select_family;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.notificationbadge.NotificationBadge;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelFamily;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.ServerConnection;

import java.util.List;

public class AdapterBuildFamily extends RecyclerView.Adapter<AdapterBuildFamily.AppFeatureViewHolder> {

    private List<DataModelFamily> list_family;
    private Context context;
    private ServerConnection.ApiInterface apiInterface;
    private InterFaceClass.InterfaceRec interfaceRec;
    /**
     * Position of the row last expanded, or -1 when none; the whole adapter has one value, not one
     * per row.
     */
    private int flag_visible = -1;


    public AdapterBuildFamily(Context context, List<DataModelFamily> list_family, InterFaceClass.InterfaceRec interfaceRec) {
        this.context = context;
        this.list_family = list_family;
        this.interfaceRec = interfaceRec;
    }

    @Override
    public AppFeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppFeatureViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_build_family, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppFeatureViewHolder holder, final int position) {

        final DataModelFamily dataModelFamily = list_family.get(position);

        holder.lbl_family_builder.setText(dataModelFamily.getFName_builder() + " " + dataModelFamily.getLName_builder());
        holder.lbl_count_family.setText(dataModelFamily.getCount_action_family());
        holder.notification_badge.setNumber(dataModelFamily.getCount_family());
        holder.lbl_name_family.setText(dataModelFamily.getName_family());

        // A lone family is shown expanded at once. With two or more, each bind draws the row
        // collapsed and resets flag_visible to -1, even if another row had been expanded.
        if (list_family.size() == 1) {
            setVisibility(true, holder, dataModelFamily.getCount_family());
            flag_visible = position;
        } else {
            setVisibility(false, holder, dataModelFamily.getCount_family());
            flag_visible = -1;
        }


        // Toggles against the shared flag using the position captured at bind time. Example: with
        // the flag at -1, tapping row 2 expands it and sets 2, and tapping row 2 again collapses
        // it and sets -1. Tapping row 0 while the flag is 2 expands row 0 and sets 0, and row 2's
        // view keeps its expanded look.
        holder.itemView.setOnClickListener(v -> {
            if (flag_visible == position) {
                setVisibility(false, holder, dataModelFamily.getCount_family());
                flag_visible = -1;
            } else {
                setVisibility(true, holder, dataModelFamily.getCount_family());
                flag_visible = position;
            }
        });



        // Passes the family id, not the adapter position. SelectFamilyFragment sends it as
        // RenmezoId.
        holder.btn_connect.setOnClickListener(v -> interfaceRec.interfaceRec(dataModelFamily.getId()));
    }

    @Override
    public int getItemCount() {
        return list_family.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does no view lookups;
     * ri_sun and ri_father hold the ri_select_sun and ri_select_father views.
     */
    public static class AppFeatureViewHolder extends RecyclerView.ViewHolder {

        private TextView lbl_name_family, lbl_family_builder, lbl_count_family;
        private NotificationBadge notification_badge;
        private Button btn_connect, btn_show_tree;
        private RelativeLayout ri_sun, ri_father;


        public AppFeatureViewHolder(View itemView) {
            super(itemView);
            this.lbl_name_family = itemView.findViewById(R.id.lbl_name_family);
            this.lbl_family_builder = itemView.findViewById(R.id.lbl_family_builder);
            this.lbl_count_family = itemView.findViewById(R.id.lbl_count_family);
            this.notification_badge = itemView.findViewById(R.id.notification_badge);
            this.btn_connect = itemView.findViewById(R.id.btn_connect);
            this.btn_show_tree = itemView.findViewById(R.id.btn_show_tree);
            this.ri_sun = itemView.findViewById(R.id.ri_select_sun);
            this.ri_father = itemView.findViewById(R.id.ri_select_father);

        }
    }

    /**
     * Sets every part of both looks on each call, so a recycled holder never keeps the previous
     * row's colors or detail visibility; the boolean parameter shadows the field and does not
     * change it.
     */
    private void setVisibility(boolean flag_visible, AppFeatureViewHolder holder, int count) {
        if (flag_visible) {
            holder.notification_badge.setBadgeBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.badge1, null));
            holder.notification_badge.setTextColor(context.getResources().getColor(R.color.white));
            holder.lbl_name_family.setTextColor(context.getResources().getColor(R.color.white));
            holder.ri_father.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ri_select_family2, null));
            holder.ri_sun.setVisibility(View.VISIBLE);
        } else {
            holder.ri_sun.setVisibility(View.GONE);
            holder.notification_badge.setBadgeBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.badge2, null));
            holder.notification_badge.setTextColor(context.getResources().getColor(R.color.grey_900));
            holder.lbl_name_family.setTextColor(context.getResources().getColor(R.color.grey_900));
            holder.ri_father.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ri_select_family1, null));
        }
    }

}
