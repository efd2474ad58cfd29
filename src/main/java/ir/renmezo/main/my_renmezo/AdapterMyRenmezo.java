/*
 * Binds each profile row to an item view with a photo, a gender placeholder, the full name, the
 * getN_name text, the birth date and a favorite icon tinted green or grey. Taps on the icon go to
 * InterfaceRecTow with condition 1 and the row position. The receiver later calls the two-argument
 * addList to flip that row's flag. Tapping the row either closes MyRenmezoActivity, when it is the
 * user's own entry, or opens MainActivity2 for that person.
 */
package ir.renmezo.main.my_renmezo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.SetImg;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.data_model.DataModelProfileMyRenmezo;

import java.util.List;

/**
 * Binds DataModelProfileMyRenmezo rows. addList must run before the RecyclerView asks for
 * getItemCount, because that reads list_friend.size() directly.
 */
public class AdapterMyRenmezo extends RecyclerView.Adapter<AdapterMyRenmezo.memoriesHolder> {

    private Context context;
    private List<DataModelProfileMyRenmezo> list_friend;
    private SetImg setImg;
    private InterFaceClass.InterfaceRecTow interfaceRecTow;
    /**
     * Used only to resolve tint colors; navigation goes through MyRenmezoActivity.activity
     * instead.
     */
    private Activity activity;

    public AdapterMyRenmezo(Context context, InterFaceClass.InterfaceRecTow interfaceRecTow, Activity activity) {
        this.context = context;
        setImg = new SetImg(context);
        this.interfaceRecTow = interfaceRecTow;
        this.activity = activity;
    }

    /**
     * Keeps the caller's list object as given and redraws every row, so later changes the caller
     * makes to that same list appear on the next notify.
     */
    public void addList(List<DataModelProfileMyRenmezo> list_friend) {
        this.list_friend = list_friend;
        notifyDataSetChanged();
    }

    /**
     * Flips the favorite flag of the item at cod_call_back in place, then rebinds only that row.
     * Example: if row 2 is a favorite, after the call it is not, and only position 2 is redrawn.
     * An index outside the list makes get throw.
     */
    public void addList(List<DataModelProfileMyRenmezo> list_friend, int cod_call_back) {
        list_friend.get(cod_call_back).setFavoriteRenmezo(!list_friend.get(cod_call_back).isFavoriteRenmezo());
        this.list_friend = list_friend;
        notifyItemChanged(cod_call_back);
    }

    @Override
    public memoriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new memoriesHolder(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_my_renmezo, parent, false));
    }

    @Override
    public void onBindViewHolder(final memoriesHolder holder, final int position) {
        // true picks the man drawable and false the woman drawable; the same drawable serves as
        // both placeholder and error image below.
        final DataModelProfileMyRenmezo renmezo = list_friend.get(position);
        Drawable place_holder;
        if (renmezo.isGender()) {
            place_holder = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_man, null);
        } else {
            place_holder = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_woman, null);
        }

        // The tint is set on both branches because holders are recycled; a reused view would
        // otherwise keep a previous row's color.
        if (renmezo.isFavoriteRenmezo()) {
            holder.img_privet.setColorFilter(ContextCompat.getColor(activity, R.color.green_400), PorterDuff.Mode.SRC_IN);
        } else {
            holder.img_privet.setColorFilter(ContextCompat.getColor(activity, R.color.grey_600), PorterDuff.Mode.SRC_IN);
        }

        setImg.setImg(holder.img_prof, renmezo.getImg_url(), place_holder, place_holder);

        holder.img_privet.setOnClickListener(v -> {
            interfaceRecTow.interfaceRecTow(position, 1);
        });

        holder.itemView.setOnClickListener(v -> {
            // A node code equal to the stored one means the user tapped their own entry, so
            // MainActivity.menu is set to 0 and this screen closes instead of opening a profile.
            UserSharedPrefManager sharedPrefManager = new UserSharedPrefManager(context);
            if (renmezo.getNode_code().equals(sharedPrefManager.getNodeCode())) {
                MainActivity.menu = 0;
                MyRenmezoActivity.activity.finish();
            } else {
                // The person to show is passed through StaticFinal fields, which must be set
                // before startActivity; only the fragment number 40 travels in the intent.
                Intent intent = new Intent(MyRenmezoActivity.activity, MainActivity2.class);
                intent.putExtra("fragment", 40);
                StaticFinal.OTHER_PERSON = true;
                StaticFinal.node_code = renmezo.getNode_code();
                MyRenmezoActivity.activity.startActivity(intent);
            }
        });

        // Joined with one space; a null first or last name appears as the text null.
        holder.lbl_name.setText(renmezo.getFirst_name() + " " + renmezo.getLast_name());
        holder.lbl_name_family.setText(renmezo.getN_name());
        holder.lbl_birth_date.setText(renmezo.getBirth_date());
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
