/*
 * Lists DataModelPackage items as cards with a title, cap, price and image, and marks the one
 * whose id matches the id given to the constructor. Tapping a card stores that item in the static
 * PackageFragment.package_select and then opens PackageFragmentDetail, so the selection is handed
 * over through that field rather than through arguments.
 */
package ir.renmezo.main.fragment2.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.SetImg;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.main.data_model.DataModelPackage;

import java.util.List;

public class AdapterPackage extends RecyclerView.Adapter<AdapterPackage.AppFeatureViewHolder> {

    private Context context;
    private List<DataModelPackage> list_package;
    /**
     * The package id to mark with the check and highlighted background, compared against each
     * item's getId().
     */
    private int id;
    private TransitionFragment transitionFragment;
    private SetImg setImg;

    public AdapterPackage(Context context, List<DataModelPackage> list_package, int id) {
        this.context = context;
        this.list_package = list_package;
        this.id = id;
        transitionFragment = new TransitionFragment(context);
        setImg = new SetImg(context);
    }

    @NonNull
    @Override
    public AppFeatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppFeatureViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_package, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AppFeatureViewHolder holder, final int position) {

        final DataModelPackage dmp = list_package.get(position);

        holder.lbl_title.setText(dmp.getTitle());
        holder.lbl_cap.setText(dmp.getCap());
        holder.lbl_price.setText(dmp.getPrice());

        // On a match the check is shown and the card gets the ri_package background. The else
        // branch only hides the check.
        if (dmp.getId() == id) {
            holder.ri_check.setVisibility(View.VISIBLE);
            holder.card1.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.ri_package, null));
        } else
            holder.ri_check.setVisibility(View.GONE);

        // Loads the image from its URL. ic_logo2 is passed as both drawable arguments SetImg
        // takes.
        setImg.setImg(holder.imageView, dmp.getImg_url(), ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.ic_logo2, null), ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.ic_logo2, null));

        // The listener is set on every bind, so it captures the item bound at this position.
        holder.itemView.setOnClickListener(v -> {
            PackageFragment.package_select = dmp;
            transitionFragment.goNextPageRTL(new PackageFragmentDetail());
        });
    }

    @Override
    public int getItemCount() {
        // Shows exactly as many rows as the list the constructor received.
        return list_package.size();
    }

    public static class AppFeatureViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView lbl_title, lbl_cap, lbl_price;
        private RelativeLayout ri_check;
        private CardView card1;

        public AppFeatureViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_package);
            lbl_title = itemView.findViewById(R.id.lbl_title);
            lbl_cap = itemView.findViewById(R.id.lbl_cap);
            lbl_price = itemView.findViewById(R.id.lbl_price);
            ri_check = itemView.findViewById(R.id.ri_check);
            card1 = itemView.findViewById(R.id.card1);
        }
    }
}
