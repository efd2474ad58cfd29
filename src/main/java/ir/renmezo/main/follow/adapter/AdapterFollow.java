/*
 * Shows a list of follow records as rows with a picture, full name, the nname field and the follow
 * date, and turns taps on a row into follow actions sent to the server. Which controls a row
 * shows, and which action its confirmation sends, both depend on the record's type_follow value.
 * The close icon does not act directly: it fills and slides in a confirmation dialog whose views
 * are statics on FollowActivity, and that dialog's yes label then calls connection. addList must
 * run before the list is shown, since it supplies the list and creates the image loader and
 * animation helper that binding uses.
 */
package ir.renmezo.main.follow.adapter;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.SetImg;
import ir.renmezo.main.follow.DataModelFollow;
import ir.renmezo.main.follow.FollowActivity;

import java.util.List;

public class AdapterFollow extends RecyclerView.Adapter<AdapterFollow.memoriesHolder> {
    private List<DataModelFollow> list_friend ;
    private AnimationClass animationClass;
    private SetImg setImg;
    private Context context;

    public AdapterFollow(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list by reference and redraws every row; the image loader and animation
     * helper are rebuilt on each call.
     */
    public void addList(List<DataModelFollow> list) {
        list_friend = list;
        notifyDataSetChanged();
        setImg = new SetImg(context);
        animationClass = new AnimationClass();
    }

    @Override
    public memoriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new memoriesHolder(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(final memoriesHolder holder, final int position) {
        DataModelFollow model = list_friend.get(position);
        // Turns on the process-wide AppCompat switch for loading vector drawables from resources,
        // so the not-found drawable below can be inflated; it is repeated on every bind.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Both drawable arguments are the same not-found image, loaded again for every bound row.
        setImg.setImg(holder.img_prof, model.getImg_url(),
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_img_not_found, null) ,
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_img_not_found, null));

        holder.lbl_name.setText( model.getFname() + " " + model.getLname() );
        holder.lbl_name_family.setText( model.getNname() );
        holder.lbl_date.setText( model.getDate_follow() );

        // Rows are recycled, so both views are reset here before the type switch changes them;
        // without this a row could keep a button or a hidden date from an earlier record. Type 1
        // hides the date, type 4 shows the accept button, and any other type shows only the date.
        holder.btn_ok.setVisibility(View.GONE);
        holder.lbl_date.setVisibility(View.VISIBLE);

        switch (model.getType_follow()) {
            case 1:
                holder.lbl_date.setVisibility(View.GONE);
                break;

            case 4:
                holder.btn_ok.setVisibility(View.VISIBLE);
                holder.btn_ok.setText(context.getResources().getString(R.string.btn_accept));
                break;
        }

        // The listener is set on every row but is only reachable where type 4 made the button
        // visible; it sends FollowActive=1 with callback code 30.
        holder.btn_ok.setOnClickListener(view -> connection(1, model.getCode(), 30));

        holder.img_close.setOnClickListener(view -> {
            AnimatorSet animatorSet = new AnimatorSet();
            // The dialog's state and views are shared statics on FollowActivity, so every row
            // drives the same single dialog.
            FollowActivity.show_dialog = 1;

            Base.hideKeyboard(FollowActivity.activity);
            animatorSet.playSequentially(animationClass.setAnimationBottom(FollowActivity.ri_dialog_follow, FollowActivity.ri_dialog));
            animatorSet.start();

            // action sent on confirm: 2 for known follow types, otherwise 0
            int user_type = 0;
            // Type 3 gets 2 here, types 1 and 4 get it in their cases below; any other type keeps
            // 0 and leaves the dialog labels as an earlier row set them.
            if ( model.getType_follow() == 3 ) user_type = 2 ;

            switch (model.getType_follow()){
                case 1:
                    user_type = 2;
                    FollowActivity.lbl_follow_subject.setText(context.getResources().getString(R.string.lbl_subject_unfollow));
                    FollowActivity.lbl_follow_title.setText(context.getResources().getString(R.string.lbl_title_unfollow));
                    break;

                case 3:
                    FollowActivity.lbl_follow_subject.setText(context.getResources().getString(R.string.lbl_cancel_follow));
                    FollowActivity.lbl_follow_title.setText(context.getResources().getString(R.string.lbl_follow_title_cancel));
                    break;

                case 4:
                    user_type = 2;
                    FollowActivity.lbl_follow_subject.setText(context.getResources().getString(R.string.lbl_follow_not_accept_subject));
                    FollowActivity.lbl_follow_title.setText(context.getResources().getString(R.string.lbl_follow_title_no_accept));
                    break;
            }

            // The copy exists because the lambda can capture only effectively final values.
            int finalUser_type = user_type;
            // Each tap replaces the shared yes listener, so it acts on the row whose close icon
            // was tapped last; for a type 4 row it sends FollowActive=2 with callback code 10.
            FollowActivity.lbl_yes.setOnClickListener(view1 -> connection(finalUser_type, model.getCode(), 10));

            // The no label only slides the dialog out again and sends nothing.
            FollowActivity.lbl_no.setOnClickListener(v12 -> {
                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.playSequentially(animationClass.setAnimationHideBottom(FollowActivity.ri_dialog_follow, FollowActivity.ri_dialog));
                animatorSet1.start();
            });

        });
    }

    @Override
    public int getItemCount() {
        return list_friend.size();
    }

    /**
     * The code is stored in FollowActivity.follow_code before anything else, so it is set whether
     * the request goes out now or later through the no-internet dialog. Example: code F7, status
     * 2, callback 10 gives the query "&FollowCode=F7&FollowActive=2"; both branches pass the same
     * arguments and report to FollowActivity.apiInterface.
     */
    private void connection(int status, String FollowCode, int cod_call_back) {
        FollowActivity.follow_code = FollowCode;

        if (InternetHandler.isInternetAvailable(context)) {
            FollowActivity.server_connection.showGifLoading(true);
            FollowActivity.server_connection.apiService(FollowActivity.apiInterface, "/services/follow/action/",
                    "&FollowCode=" + FollowCode + "&FollowActive=" + status, null, "ServicesFollowAction", cod_call_back);
        } else
            FollowActivity.server_connection.dialogNoInternet(FollowActivity.apiInterface, "/services/follow/action/",
                    "&FollowCode=" + FollowCode + "&FollowActive=" + status, null, "ServicesFollowAction", cod_call_back);

    }

    /**
     * Holds one row's views; img_close is looked up under the id img_admin.
     */
    public static class memoriesHolder extends RecyclerView.ViewHolder {
        private Button btn_ok;
        private ImageView img_close, img_prof;
        private TextView lbl_name, lbl_name_family, lbl_date;

        public memoriesHolder(final View itemView) {
            super(itemView);

            img_prof = itemView.findViewById(R.id.img_profile);
            img_close = itemView.findViewById(R.id.img_admin);
            lbl_name = itemView.findViewById(R.id.lbl_name_profile);
            lbl_name_family = itemView.findViewById(R.id.lbl_name_family);
            lbl_date = itemView.findViewById(R.id.lbl_date);
            btn_ok = itemView.findViewById(R.id.btn_ok);
        }
    }

}
