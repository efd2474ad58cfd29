/*
 * Lists DataModelFollow people, each row showing a Picasso-loaded profile picture, the full name
 * and the nickname. addList replaces the list and must be called before items are counted. A tap
 * does not pass the person to the listener. It writes the person's code and an other-person flag
 * into StaticFinal's shared static fields. It then fires the ApiInterface callback with null data
 * and the callback code fixed at construction, so the receiver has to read those statics.
 */
package ir.renmezo.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.renmezo.R;
import ir.renmezo.library.Function;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.main.follow.DataModelFollow;

import java.util.List;

public class AdapterSearch extends RecyclerView.Adapter<AdapterSearch.memoriesHolder> {
    private List<DataModelFollow> list_friend;
    private Context context;
    private ServerConnection.ApiInterface apiInterface;
    /**
     * This code is passed back unchanged in every onReceiveJson call from this adapter, which lets
     * the listener tell its taps apart.
     */
    private int cod_call_back;

    public AdapterSearch(Context context, ServerConnection.ApiInterface apiInterface, int cod_call_back) {
        this.context = context;
        this.apiInterface = apiInterface;
        this.cod_call_back = cod_call_back;
    }

    public void addList(List<DataModelFollow> list_friend) {
        this.list_friend = list_friend;
        notifyDataSetChanged();
    }

    @Override
    public memoriesHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new memoriesHolder(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_delete, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final memoriesHolder holder, final int position) {
        final DataModelFollow apps = list_friend.get(position);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The image URL is the base string from Function.byIdName under "Url" plus the entry's
        // relative path. The same not-found drawable serves as both the loading image and the
        // failure image.
        Picasso.with(context).load(Function.byIdName("Url", context) + apps.getImg_url())
                .placeholder(R.drawable.ic_img_not_found).error(R.drawable.ic_img_not_found).into(holder.img_prof);
        // The first and last names are joined with one space. A null part is printed as "null" by
        // string concatenation.
        holder.lbl_name.setText(apps.getFname() + " " + apps.getLname());
        holder.lbl_neck_name.setText(apps.getNname());
        holder.itemView.setOnClickListener(v -> {
            // Both statics are set before the callback fires, so they are already in place when
            // the listener runs.
            StaticFinal.OTHER_PERSON = true;
            StaticFinal.node_code = apps.getCode();
            apiInterface.onReceiveJson(null, null, cod_call_back);
        });
    }

    @Override
    public int getItemCount() {
        return list_friend.size();
    }

    /**
     * This is a non-static inner class, so every holder keeps a reference to its adapter.
     */
    public class memoriesHolder extends RecyclerView.ViewHolder {
        private ImageView img_prof;
        private TextView lbl_name, lbl_neck_name;

        public memoriesHolder(View itemView) {
            super(itemView);
            img_prof = itemView.findViewById(R.id.img_profile);
            lbl_name = itemView.findViewById(R.id.lbl_name_profile);
            lbl_neck_name = itemView.findViewById(R.id.lbl_neck_name);
        }
    }
}
