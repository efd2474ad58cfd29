/*
 * Shows DataModelProfileMyRenmezo profiles with a default avatar chosen by gender, the full name,
 * the nickname and the birth date, all loaded through one shared SetImg. Only the link icon on
 * each row is clickable. It reports the row position with the fixed condition 1 through
 * InterfaceRecTow. The one-argument addList replaces the list and redraws every row. The
 * two-argument form flips the favorite flag of one entry and redraws only that row.
 */
package ir.renmezo.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.SetImg;
import ir.renmezo.main.data_model.DataModelProfileMyRenmezo;

import java.util.List;

public class AdapterSearchPerson extends RecyclerView.Adapter<AdapterSearchPerson.memoriesHolder> {
    private List<DataModelProfileMyRenmezo> list_friend;
    private Context context;
    private SetImg setImg;
    private InterFaceClass.InterfaceRecTow interfaceRecTow;

    public AdapterSearchPerson(Context context, InterFaceClass.InterfaceRecTow interfaceRecTow) {
        this.context = context;
        setImg = new SetImg(context);
        this.interfaceRecTow = interfaceRecTow;
    }

    /**
     * Replaces the list and rebinds every row; it must run before getItemCount reads the list.
     */
    public void addList(List<DataModelProfileMyRenmezo> list_friend) {
        this.list_friend = list_friend;
        notifyDataSetChanged();
    }

    /**
     * Toggles isFavoriteRenmezo on the entry in the list passed in, then keeps that list. The
     * position must be valid in that list, or get throws. Example: if the entry at 2 is false, it
     * becomes true and only row 2 rebinds.
     */
    public void addList(List<DataModelProfileMyRenmezo> list_friend, int position) {
        list_friend.get(position).setFavoriteRenmezo(!list_friend.get(position).isFavoriteRenmezo());
        this.list_friend = list_friend;
        notifyItemChanged(position);
    }

    @Override
    public memoriesHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new memoriesHolder(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_my_renmezo, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final memoriesHolder holder, final int position) {
        final DataModelProfileMyRenmezo apps = list_friend.get(position);
        // The default image depends on gender: true gives ic_man and false gives ic_woman. The
        // same drawable is used as both the placeholder and the error image.
        Drawable default_drawable;
        if (apps.isGender())
            default_drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_man, null);
        else
            default_drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_woman, null);
        // The icon is set on every bind, so a recycled holder always shows the link icon.
        holder.img_privet.setImageResource(R.drawable.ic_link);
        setImg.setImg(holder.img_prof, apps.getImg_url(), default_drawable, default_drawable);
        // The lambda captures the bind-time position and the constant condition 1. The listener
        // must look the entry up by that index in its own list.
        holder.img_privet.setOnClickListener(v -> interfaceRecTow.interfaceRecTow(position, 1));
        holder.lbl_name.setText(apps.getFirst_name() + " " + apps.getLast_name());
        holder.lbl_name_family.setText(apps.getN_name());
        // The birth date string is shown as received, with no parsing or formatting.
        holder.lbl_birth_date.setText(apps.getBirth_date());
    }

    @Override
    public int getItemCount() {
        return list_friend.size();
    }

    public static class memoriesHolder extends RecyclerView.ViewHolder {
        private ImageView img_prof, img_privet;
        private TextView lbl_name, lbl_name_family, lbl_birth_date;

        public memoriesHolder(View itemView) {
            super(itemView);
            img_prof = itemView.findViewById(R.id.img_profile);
            img_privet = itemView.findViewById(R.id.img_privet);
            lbl_name = itemView.findViewById(R.id.lbl_name_profile);
            lbl_name_family = itemView.findViewById(R.id.lbl_name_family);
            lbl_birth_date = itemView.findViewById(R.id.lbl_birth_date);
        }
    }
}
