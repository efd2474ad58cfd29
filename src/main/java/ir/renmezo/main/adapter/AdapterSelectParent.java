/*
 * Shows DataModelProfileSelect people, each with a picture and full name, followed by one trailing
 * spacer row. addList appends a placeholder entry whose node code is "margin" to the caller's
 * list. getItemViewType maps that entry to the spacer layout and every other entry to the person
 * layout. A tap on a person reports its position and the condition from the latest addList. The
 * image loader is created only inside addList, so person rows can bind only after addList has run.
 */
package ir.renmezo.main.adapter;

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
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.SetImg;
import ir.renmezo.main.data_model.DataModelProfileSelect;

import java.util.List;

public class AdapterSelectParent extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sentinel node code that marks the spacer entry appended by addList.
     */
    private final String MARGIN = "margin";
    /**
     * View type ids returned by getItemViewType. Any other id falls to the not-exist layout.
     */
    private final int MARGIN2 = 2;
    private final int PARENT = 3;
    private List<DataModelProfileSelect> list_parent;
    private Context context;
    private SetImg setImg;
    private InterFaceClass.InterfaceRecTow interfaceRecTow;
    private int condition;

    public AdapterSelectParent(Context context, InterFaceClass.InterfaceRecTow interfaceRecTow) {
        this.context = context;
        this.interfaceRecTow = interfaceRecTow;
    }

    /**
     * Mutates the list passed in by appending the spacer, so calling it twice with the same list
     * adds two spacers. Example: 3 people in gives 4 rows, the last one a spacer.
     */
    public void addList(List<DataModelProfileSelect> list_parent, int condition) {
        this.list_parent = list_parent;
        this.condition = condition;
        DataModelProfileSelect c = new DataModelProfileSelect();
        c.setNode_code(MARGIN);
        list_parent.add(c);
        notifyDataSetChanged();
        // Rebuilt on every addList call. onBindViewHolder needs it for person rows, so binding
        // before the first addList would hit a null loader.
        setImg = new SetImg(context);
    }

    @Override
    public int getItemViewType(int position) {
        DataModelProfileSelect type = list_parent.get(position);
        // Calling equals on the constant means a null node code falls through to PARENT instead of
        // throwing.
        if (MARGIN.equals(type.getNode_code()))
            return MARGIN2;
        else {
            return PARENT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // getItemViewType returns only 2 or 3, so the default branch is reached only through some
        // other view type value.
        switch (i) {
            case MARGIN2:
                return new WorkViewHolderMargin(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_margin_menu, viewGroup, false));
            case PARENT:
                return new memoriesHolder(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_delete, viewGroup, false));
            default:
                return new WorkViewHolderNotExist(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_not_exist, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final DataModelProfileSelect apps = list_parent.get(position);
        if (holder instanceof WorkViewHolderNotExist) {
            WorkViewHolderNotExist workViewHolderNotExist = (WorkViewHolderNotExist) holder;
            // Shows the type_not_exist string, two spaces, and the entry's node code.
            workViewHolderNotExist.lbl_title.setText(context.getResources().getString(R.string.type_not_exist) + "  " + apps.getNode_code());
        } else if (holder instanceof WorkViewHolderMargin) {
            // Spacer rows take no data from their entry.
            WorkViewHolderMargin workViewHolderMargin = (WorkViewHolderMargin) holder;
        } else if (holder instanceof memoriesHolder) {
            memoriesHolder memoriesBinding = (memoriesHolder) holder;
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            // The same not-found drawable is used as both the placeholder and the error image for
            // each picture.
            setImg.setImg(memoriesBinding.img_prof,
                    apps.getImg_url(),
                    ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_img_not_found, null),
                    ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_img_not_found, null));
            memoriesBinding.lbl_name.setText(apps.getFirst_name() + " " + apps.getLast_name());
            // The reported position counts people from 0. The spacer sits at the end of the list,
            // so it never shifts their indexes.
            memoriesBinding.itemView.setOnClickListener(v -> interfaceRecTow.interfaceRecTow(position, condition));
        }
    }

    @Override
    public int getItemCount() {
        return list_parent.size();
    }

    /**
     * Holder for the fallback layout, used for any view type other than the two known ids.
     */
    public class WorkViewHolderNotExist extends RecyclerView.ViewHolder {
        private TextView lbl_title;

        public WorkViewHolderNotExist(View itemView) {
            super(itemView);
            lbl_title = itemView.findViewById(R.id.lbl_title_not_exist);
        }
    }

    public class memoriesHolder extends RecyclerView.ViewHolder {
        private ImageView img_prof;
        private TextView lbl_name;

        public memoriesHolder(View itemView) {
            super(itemView);
            img_prof = itemView.findViewById(R.id.img_profile);
            lbl_name = itemView.findViewById(R.id.lbl_name_profile);
        }
    }

    public class WorkViewHolderMargin extends RecyclerView.ViewHolder {
        private TextView lbl;

        public WorkViewHolderMargin(View itemView) {
            super(itemView);
            lbl = itemView.findViewById(R.id.lbl);
        }
    }
}
