/*
 * Lists followers with a picture, full name and admin badge, and drives the manager dialog through
 * a shared DataModelManager. A row tap or a More tap writes the person's code and a dialog id (3
 * or 4) into the manager and may change its views. It then calls
 * interfaceAdapter.adapter(code_call_back) so the host can open its dialog. The list starts empty
 * and addList replaces it as a whole.
 */
package ir.renmezo.main.fragment2.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.SetImg;
import ir.renmezo.main.data_model.DataModelManager;
import ir.renmezo.main.follow.DataModelFollow;

import java.util.ArrayList;
import java.util.List;

public class AdapterSetting extends RecyclerView.Adapter<AdapterSetting.memoriesHolder> {

    private Context context;
    private DataModelManager manager;
    private SetImg setImg;
    /**
     * Host callback, invoked after each row or More tap, once the manager holds the selection.
     */
    private final FindPage.InterfaceAdapter interfaceAdapter;
    /**
     * Passed back unchanged on every callback, so one host can tell its adapters apart.
     */
    private final int code_call_back;
    private List<DataModelFollow> list_friend;

    public AdapterSetting(Context context, DataModelManager manager, FindPage.InterfaceAdapter interfaceAdapter, int code_call_back) {
        this.context = context;
        this.manager = manager;

        setImg = new SetImg(context);
        this.interfaceAdapter = interfaceAdapter;
        this.code_call_back = code_call_back;

        // Starts empty so getItemCount returns 0 until addList supplies data.
        list_friend = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void addList(List<DataModelFollow> list_friend) {
        this.list_friend = list_friend;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public memoriesHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new memoriesHolder(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_setting, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final memoriesHolder holder, final int position) {

        final DataModelFollow follow = list_friend.get(position);

        // Turns on AppCompat's vector-from-resources support on each bind. This is a process-wide
        // AppCompat setting.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setImg.setImg(holder.img_prof, follow.getImg_url(), ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_logo2, null),
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_logo2, null));
        // The name is first name, a space, then last name in one label, and lbl_name_family is
        // never filled.
        holder.lbl_name.setText(follow.getFname() + " " + follow.getLname());
        // type 10 marks an admin
        if (follow.getType_follow() == 10) {
            holder.img_admin.setVisibility(View.VISIBLE);
        } else
            holder.img_admin.setVisibility(View.GONE);

        // The More button appears only when the manager has a choice row. ManagerFragment sets
        // that row before creating this adapter.
        if (manager.getRi_manager_choice() != null)
            holder.img_mor.setVisibility(View.VISIBLE);
        else
            holder.img_mor.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(v -> {
            // Acts only when the manager has a subject label. It then sets dialog id 3 and builds
            // a sentence: admin1 text, the full name, then admin2 text.
            if (manager.getLbl_subject() != null) {
                manager.setNode_code(follow.getCode());
                manager.setId_dialog(3);
                String s = context.getResources().getString(R.string.lbl_subject_select_admin1) + " " +
                        follow.getFname() + " " + follow.getLname() + " " + context.getResources().getString(R.string.lbl_subject_select_admin2);
                manager.getLbl_subject().setText(s);
                interfaceAdapter.adapter(code_call_back);
            }
        });

        // The More tap sets dialog id 4. A type 10 follower gets the delete row, and anyone else
        // gets the choice row; for example, type 10 shows delete and hides choice.
        holder.img_mor.setOnClickListener(v -> {
            manager.setId_dialog(4);
            manager.setNode_code(follow.getCode());
            if (follow.getType_follow() == 10) {
                manager.getRi_manager_delete().setVisibility(View.VISIBLE);
                manager.getRi_manager_choice().setVisibility(View.GONE);
            } else {
                manager.getRi_manager_delete().setVisibility(View.GONE);
                manager.getRi_manager_choice().setVisibility(View.VISIBLE);
            }
            interfaceAdapter.adapter(code_call_back);
        });
    }

    @Override
    public int getItemCount() {
        return list_friend.size();
    }

    public class memoriesHolder extends RecyclerView.ViewHolder {

        private ImageView img_prof, img_admin, img_mor;
        private TextView lbl_name, lbl_name_family;

        public memoriesHolder(View itemView) {
            super(itemView);
            img_prof = itemView.findViewById(R.id.img_profile);
            img_admin = itemView.findViewById(R.id.img_admin);
            img_mor = itemView.findViewById(R.id.img_more);
            lbl_name = itemView.findViewById(R.id.lbl_name_profile);
            lbl_name_family = itemView.findViewById(R.id.lbl_name_family);
        }
    }
}
