/*
 * Binds notification records to rows of a RecyclerView. The constructor keeps the host Activity,
 * the item list and a row-click callback, and onCreateViewHolder inflates one row layout.
 * onBindViewHolder styles each row by the item's visible flag, loads its image, splits its date
 * string into date and time labels and sets its title. Replacing the data goes through setLst,
 * which swaps the list reference and redraws every row. A tap on a row reports its bound position
 * back through InterfaceRec.interfaceRec.
 */
package ir.renmezo.main.notification;

import android.app.Activity;
import android.graphics.Typeface;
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
import ir.renmezo.main.notification.data_model.DataModelNotification;

import java.util.List;

public class AdapterNotification extends RecyclerView.Adapter<AdapterNotification.AppFeatureViewHolder> {

    /**
     * Held by reference, so binding and getItemCount read whatever the caller later does to this
     * list. It must be non-null, because getItemCount calls size() on it.
     */
    private List<DataModelNotification> list_notification;
    private Activity activity1;
    private SetImg setImg;
    private InterFaceClass.InterfaceRec interfaceRec;

    /**
     * Looks up the row's views once, when the holder is created, so binding does no further
     * findViewById calls.
     */
    public static class AppFeatureViewHolder extends RecyclerView.ViewHolder {// this class hold UI
        private TextView lbl_title, lbl_time, lbl_date;
        private ImageView img;
        private RelativeLayout ri_notification;

        public AppFeatureViewHolder(View v) {
            super(v);
            img = v.findViewById(R.id.img_notification);
            lbl_title = v.findViewById(R.id.lbl_title);
            lbl_time = v.findViewById(R.id.lbl_time);
            lbl_date = v.findViewById(R.id.lbl_date);
            ri_notification = v.findViewById(R.id.ri_notification);

        }
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged, which rebinds every row instead of
     * animating single changes.
     */
    public void setLst(List<DataModelNotification> list_notification) {
        this.list_notification = list_notification;
        notifyDataSetChanged();
    }

    public AdapterNotification(Activity activity1, List<DataModelNotification> list_notification, InterFaceClass.InterfaceRec interfaceRec) {
        this.activity1 = activity1;
        this.list_notification = list_notification;
        setImg = new SetImg(activity1);
        this.interfaceRec = interfaceRec;
    }

    @Override
    public AppFeatureViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity1).inflate(R.layout.layout_items_adapter_notification, parent, false);
        return new AppFeatureViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AppFeatureViewHolder gh, final int position) {
        DataModelNotification dataModelNotification = list_notification.get(position);
        // Rows are recycled, so each branch sets the background, all three text colours and the
        // typeface. Leaving one out would let a row keep the style of the item it showed before.
        if (dataModelNotification.isVisible()) {
            gh.ri_notification.setBackgroundColor(activity1.getResources().getColor(R.color.transparent_inverted_300));
            gh.lbl_time.setTextColor(activity1.getResources().getColor(R.color.grey_700));
            gh.lbl_title.setTextColor(activity1.getResources().getColor(R.color.grey_700));
            gh.lbl_date.setTextColor(activity1.getResources().getColor(R.color.grey_700));
            gh.lbl_time.setTypeface(gh.lbl_time.getTypeface(), Typeface.BOLD);
            gh.lbl_title.setTypeface(gh.lbl_title.getTypeface(), Typeface.BOLD);
            gh.lbl_date.setTypeface(gh.lbl_date.getTypeface(), Typeface.BOLD);
        } else {
            gh.ri_notification.setBackgroundColor(activity1.getResources().getColor(R.color.transparent_inverted_100));
            gh.lbl_time.setTextColor(activity1.getResources().getColor(R.color.Black));
            gh.lbl_title.setTextColor(activity1.getResources().getColor(R.color.Black));
            gh.lbl_date.setTextColor(activity1.getResources().getColor(R.color.black));
            // Typeface.create derives a NORMAL variant of the current typeface, which removes the
            // bold that a recycled row may have picked up in the other branch.
            gh.lbl_time.setTypeface(Typeface.create(gh.lbl_time.getTypeface(), Typeface.NORMAL));
            gh.lbl_title.setTypeface(Typeface.create(gh.lbl_title.getTypeface(), Typeface.NORMAL));
            gh.lbl_date.setTypeface(Typeface.create(gh.lbl_date.getTypeface(), Typeface.NORMAL));
        }

        // Turns on AppCompat's support for vector drawables from resources before the ic_logo2
        // drawables are fetched. It is a global flag, so setting it on every bind repeats the same
        // setting.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The same ic_logo2 drawable is passed for both drawable arguments of SetImg.setImg.
        setImg.setImg(gh.img, dataModelNotification.getImg_url(), ResourcesCompat.getDrawable(activity1.getResources(), R.drawable.ic_logo2, null), ResourcesCompat.getDrawable(activity1.getResources(), R.drawable.ic_logo2, null));
        // Splits the date on single spaces. For "A B C", lbl_date gets "A" and lbl_time gets "B
        // C"; for "A B", lbl_time gets "B". A label whose token is missing or empty is not set and
        // keeps the text it already had, including text from a recycled row.
        String[] time = dataModelNotification.getDate().split(" ");
        if (time.length > 0 && time[0] != null && time[0].length() > 0) {
            gh.lbl_date.setText(time[0]);
        }
        if (time.length > 1 && time[1] != null && time[1].length() > 0) {
            if (time.length > 2 && time[2] != null && time[2].length() > 0) {
                gh.lbl_time.setText(time[1] + " " + time[2]);
            } else {
                gh.lbl_time.setText(time[1]);
            }
        }
        gh.lbl_title.setText(dataModelNotification.getTitle());
        // The lambda captures the position passed to this bind, so the callback receives the index
        // the row had when it was bound.
        gh.itemView.setOnClickListener(v -> interfaceRec.interfaceRec(position));
    }


    @Override
    public int getItemCount() {
        return list_notification.size();
    }


}
