/*
 * Shows favorite items in one of two layouts, a compact list row or a detail card, chosen for the
 * whole list by the show string passed to setList. Both holders carry the same set of views, so
 * onBindViewHolder sends either one through setItems. setItems fills the text, builds the star
 * rating and tries to load the image through SetImg. The SetImg result is stored on the item as
 * its download flag, which later decides what a tap does. A tap either opens ShowImgFragment with
 * the item placed in MainActivity2.favorite, or starts a DownloadTask for the image URL with an
 * animated progress ring.
 */
package ir.renmezo.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adprogressbarlib.AdCircleProgress;
import com.santalu.widget.DiagonalImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.DownloadTask;
import ir.renmezo.library.SetImg;
import ir.renmezo.library.StarClass;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.data_model.DataModelFavorite;
import ir.renmezo.main.fragment2.ShowImgFragment;

import java.util.List;

public class AdapterFavoriteShow extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DataModelFavorite> list;
    /**
     * View types for the two layouts. Every row gets the same type, since the choice depends only
     * on show.
     */
    private static final int TYPE_LIST = 1;
    private static final int TYPE_DETAIL = 2;
    private String show;
    private SetImg setImg;
    private TransitionFragment transitionFragment;
    private AnimationClass animationClass;
    private RelativeLayout ri_sun;
    private RelativeLayout ri_father;

    public AdapterFavoriteShow(Context context, RelativeLayout ri_sun, RelativeLayout ri_father) {
        this.context = context;
        this.ri_sun = ri_sun;
        this.ri_father = ri_father;
        transitionFragment = new TransitionFragment(context);
        setImg = new SetImg(context);
        animationClass = new AnimationClass();
    }

    /**
     * A show value of "list" selects the compact rows, and any other non-null value selects the
     * detail layout. A null show would throw in getItemViewType. setList must run before the first
     * layout, because getItemCount and getItemViewType read list and show.
     */
    public void setList(List<DataModelFavorite> list, String show) {
        this.list = list;
        this.show = show;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (show.equals("list")) {
            return TYPE_LIST;
        } else {
            return TYPE_DETAIL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LIST) {
            return new AdapterFavoriteShow.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_favorite, parent, false));
        } else {
            return new AdapterFavoriteShow.ViewHolder2(LayoutInflater.from(context).inflate(R.layout.fragment_favorite_shwo_ditail, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataModelFavorite favorite = list.get(position);
        if (holder instanceof AdapterFavoriteShow.ViewHolder) {
            AdapterFavoriteShow.ViewHolder holder_1 = (ViewHolder) holder;
            // The five star views and the item's point value are handed to StarClass; the returned
            // object is not kept.
            StarClass star = new StarClass(holder_1.star_1, holder_1.star_2, holder_1.star_3, holder_1.star_4, holder_1.star_5, list.get(position).getPoint(), context);
            setItems(holder_1.itemView, favorite, holder_1.lbl_title, holder_1.img_favorite_circle, holder_1.img_download, holder_1.lbl_date, holder_1.progress_download);
        } else {
            AdapterFavoriteShow.ViewHolder2 holder_1 = (ViewHolder2) holder;
            StarClass star = new StarClass(holder_1.star_1, holder_1.star_2, holder_1.star_3, holder_1.star_4, holder_1.star_5, list.get(position).getPoint(), context);
            setItems(holder_1.itemView, favorite, holder_1.lbl_title, holder_1.img_favorite_circle, holder_1.img_download, holder_1.lbl_date, holder_1.progress_download);
        }
    }

    /**
     * Shared binding for both layouts. It relies on each holder having found every view passed in
     * under the same ids.
     */
    private void setItems(View itemView, final DataModelFavorite favorite, TextView lbl_title, final CircleImageView img_favorite_circle, final ImageView img_download, TextView lbl_date, final AdCircleProgress progress_download) {
        lbl_title.setText(favorite.getTitle());
        lbl_date.setText(favorite.getData());


        // The same logo drawable is passed for both drawable arguments. A true result hides the
        // download icon and progress ring and marks the item downloaded. A false result shows both
        // and marks the item not downloaded.
        if (setImg.setImg(img_favorite_circle, favorite.getImg_url(), ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_logo2, null), ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_logo2, null))) {
            img_download.setVisibility(View.GONE);
            // The flag is written onto the data object in the list, so the click handler below
            // reads the value from the latest bind.
            favorite.setDownload(true);
            progress_download.setVisibility(View.GONE);
        } else {
            favorite.setDownload(false);
            img_download.setVisibility(View.VISIBLE);
            progress_download.setVisibility(View.VISIBLE);
        }


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is stored in the static MainActivity2.favorite before the page
                // transition, so the field is set by the time ShowImgFragment is created.
                if (favorite.isDownload()) {
                    MainActivity2.favorite = favorite;
                    transitionFragment.goNextPageRTL(new ShowImgFragment());
                } else {
                    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
                    // Sets the progress animation on the ring just before the download starts.
                    progress_download.setAnimation(animationClass.setAnimationProgress());
                    download(favorite.getImg_url());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void download(final String service) {
        // Each tap on an item that is not downloaded starts a new task, so repeated taps start
        // repeated downloads.
        new DownloadTask(context, service, false).execute();
    }


    /**
     * Holder for the compact list layout. It finds the circle and diagonal images, title, date,
     * five stars, menu icon, download icon and progress ring by id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView lbl_title, lbl_date;
        private ImageView img_menu, img_download, star_1, star_2, star_3, star_4, star_5;
        private AdCircleProgress progress_download;
        private CircleImageView img_favorite_circle;
        private DiagonalImageView img_favorite_diagonal;


        public ViewHolder(View itemView) {
            super(itemView);

            img_favorite_circle = itemView.findViewById(R.id.img_favorite_circle);
            img_favorite_diagonal = itemView.findViewById(R.id.img_favorite_diagonal);
            lbl_title = itemView.findViewById(R.id.lbl_title);
            star_1 = itemView.findViewById(R.id.img_star_1);
            star_2 = itemView.findViewById(R.id.img_star_2);
            star_3 = itemView.findViewById(R.id.img_star_3);
            star_4 = itemView.findViewById(R.id.img_star_4);
            star_5 = itemView.findViewById(R.id.img_star_5);
            lbl_date = itemView.findViewById(R.id.lbl_date);
            img_menu = itemView.findViewById(R.id.img_setting);
            img_download = itemView.findViewById(R.id.img_download);
            progress_download = itemView.findViewById(R.id.progress_download);
        }
    }

    /**
     * Holder for the detail layout. It uses the same view ids as ViewHolder plus the ri container,
     * so setItems works with either holder.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {
        private CircleImageView img_favorite_circle;
        private DiagonalImageView img_favorite_diagonal;
        private TextView lbl_title, lbl_date;
        private ImageView img_download, img_menu, star_1, star_2, star_3, star_4, star_5;
        private AdCircleProgress progress_download;
        RelativeLayout ri;

        public ViewHolder2(View itemView) {
            super(itemView);
            img_favorite_circle = itemView.findViewById(R.id.img_favorite_circle);
            img_favorite_diagonal = itemView.findViewById(R.id.img_favorite_diagonal);
            lbl_title = itemView.findViewById(R.id.lbl_title);
            lbl_date = itemView.findViewById(R.id.lbl_date);
            ri = itemView.findViewById(R.id.ri);
            img_menu = itemView.findViewById(R.id.img_setting);
            star_1 = itemView.findViewById(R.id.img_star_1);
            star_2 = itemView.findViewById(R.id.img_star_2);
            star_3 = itemView.findViewById(R.id.img_star_3);
            star_4 = itemView.findViewById(R.id.img_star_4);
            star_5 = itemView.findViewById(R.id.img_star_5);
            img_download = itemView.findViewById(R.id.img_download);
            progress_download = itemView.findViewById(R.id.progress_download);
        }
    }
}
