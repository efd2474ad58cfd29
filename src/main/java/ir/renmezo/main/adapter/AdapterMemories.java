/*
 * Binds a list of memory entries to a RecyclerView, choosing each row's layout from the entry's
 * numeric type_id and running per-row media downloads. addList adopts the caller's list, appends a
 * margin entry and refreshes. getItemViewType, onCreateViewHolder and onBindViewHolder then turn
 * type_id into one of four holder classes. Tapping a row stores its model in the static
 * MainActivity2.memories before TransitionFragment opens a detail fragment. Running downloads sit
 * in a map keyed by URL: download() starts or cancels a task, and the DownloadTask callback
 * interfaceFinishDownload clears the entry and rebinds the row so its file-exists check runs
 * again.
 */
package ir.renmezo.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adprogressbarlib.AdCircleProgress;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.DownloadTask;
import ir.renmezo.library.SetImg;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.data_model.DataModelMemories;
import ir.renmezo.main.fragment2.ShowImgFragment;
import ir.renmezo.main.fragment2.ShowVideoFragment;
import ir.renmezo.main.fragment2.memory.ShowTextEditorFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterMemories extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DownloadTask.InterfaceFinishDownload {
    /**
     * View-type codes returned by getItemViewType; they only need to differ from each other and
     * from VIEW_TYPE_MARGIN, and are not the model's type_id values.
     */
    private static final int CHART=1;
    private static final int IMG=2;
    private static final int TEXT=3;
    private static final int DATE=5;
    private Context context;
    private TransitionFragment transitionFragment;
    private List<DataModelMemories> list;
    private SetImg setImg;
    private AnimationClass animationClass;
    /**
     * One running DownloadTask per URL. Whether a URL is a key here decides if a row's download
     * button shows the close drawable. Entries are removed on cancel in download() or on
     * completion in interfaceFinishDownload.
     */
    private final Map<String, DownloadTask> downloads = new HashMap<>();
    private static final int VIEW_TYPE_MARGIN=4;

    public AdapterMemories(Context context) {
        this.context = context;
        list =new ArrayList<>();
        setImg=new SetImg(context);
        transitionFragment=new TransitionFragment(context);
        animationClass= new AnimationClass();
    }

    /**
     * Keeps the passed list itself, not a copy, so the margin entry appended below also lands in
     * the caller's list. Calling addList twice with the same list adds a second margin entry.
     */
    public void addList(List<DataModelMemories> list) {
        this.list = list;
        DataModelMemories dataModelMemories=new DataModelMemories();
        // type 61 marks the trailing margin item
        dataModelMemories.setType_id(61);
        list.add(dataModelMemories);
        // Full refresh, because the whole backing list was replaced.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps type_id to a view type: 11 gives IMG, 21 and 31 give CHART, 61 gives the margin
        // row, 71 gives DATE, and any other value gives TEXT. For example, an entry with type_id
        // 31 becomes CHART and is bound through ViewHolderVideo.
        switch (list.get(position).getType_id()){
            case 11:
                return IMG;
            case 21:
            case 31:
                return CHART;
            case 61:
                return VIEW_TYPE_MARGIN;
            case 71:
                return DATE;
            default:
                return TEXT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case CHART:
                // CHART rows use the video holder, whose layout supplies the download button and
                // progress views that onBindViewHolder toggles.
                return new ViewHolderVideo(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_memories,parent,false));
            case IMG:
                return new ViewHolderImg(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_mmemory_img,parent,false));
            case DATE:
                // Date and margin rows share ViewHolderText and differ only in layout and in
                // whether a date is written into lbl.
                return new ViewHolderText(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_mmemory_date,parent,false));
            case VIEW_TYPE_MARGIN:
                return new ViewHolderText(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_margin_menu,parent,false));
            default:
                return new ViewHolderText2(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_mmemory_text,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // position is the index at bind time; the click lambdas below capture it and pass it to
        // DownloadTask together with the URL.
        final DataModelMemories model=list.get(position);
        if (holder instanceof ViewHolderText){
            ViewHolderText h=(ViewHolderText) holder;
            h.lbl.setVisibility(View.VISIBLE);
            // Only date rows (type 71) get text; a margin row keeps the label text from its
            // layout.
            if (list.get(position).getType_id()==71) {
                h.lbl.setText(model.getDate_memory());
            }
        }else if (holder instanceof ViewHolderText2){
            ViewHolderText2 h=(ViewHolderText2) holder;
            h.itemView.setOnClickListener(view -> {
                MainActivity2.memories=model;
                transitionFragment.goNextPageRTL(new ShowTextEditorFragment());
            });

        }else if (holder instanceof ViewHolderVideo){
            ViewHolderVideo h=(ViewHolderVideo) holder;
            if (model.getType_id()==31)
                h.img_type.setImageResource(R.drawable.ic_video_wite);
            else
                h.img_type.setImageResource(R.drawable.ic_mic_whit);

            h.img_type.setImageResource(R.drawable.ic_play3);

            // Checked once per bind, and the click listener below reuses this value. A row whose
            // file finishes downloading therefore keeps its download behaviour until it is
            // rebound, which interfaceFinishDownload triggers through notifyItemChanged.
            boolean find=DownloadTask.fileExist(model.getUrl(),context);

            // When the file is on disk, SetImg builds the thumbnail from the local media and the
            // download controls are hidden. Types 31 and 21 use different loaders and placeholder
            // icons.
            if (find){
                if (model.getType_id()==31){
                    //for video
                    h.img_default.setImageResource(R.drawable.ic_video_wite);
                    setImg.setImgVideo(h.img,model.getUrl(),null,null,0,0);
                }else if (model.getType_id()==21) {
                    //for voice
                    setImg.setImgMusic(h.img,model.getUrl(),null,null,0,0);

                    h.img_default.setImageResource(R.drawable.ic_mic_whit);
                }

                h.img_download.setVisibility(View.GONE);
                h.progress_download.setVisibility(View.GONE);
            }else {
                // Not downloaded: show the logo placeholder. The button shows the close drawable
                // while a task for this URL is in downloads; otherwise it shows icon_download, the
                // drawable captured when the holder was created, which restores it on a reused
                // holder.
                h.img.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_logo2, null));
                h.img_download.setImageDrawable(downloads.containsKey(model.getUrl()) ? ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_close2, null) : h.icon_download);
                h.img_download.setVisibility(View.VISIBLE);
                h.progress_download.setVisibility(View.VISIBLE);
            }

            h.itemView.setOnClickListener(view -> {
                if (find){
                    MainActivity2.memories=model;
                    transitionFragment.goNextPageRTL(new ShowVideoFragment());
                }else {
                    // Starts the download and swaps the download icon to the close drawable. A
                    // second click cancels the running DownloadTask.
                    h.progress_download.setVisibility(View.VISIBLE);
                    h.progress_download.setAnimation(animationClass.setAnimationProgress());
                    if (model.getType_id()==21)
                        download(model.getUrl(),position);
                    else
                        download(model.getUrl(),position);

                    // download() has either registered the URL (task started) or removed it (task
                    // cancelled), so re-reading the map picks the close drawable or the original
                    // icon to match.
                    h.img_download.setImageDrawable(downloads.containsKey(model.getUrl()) ? ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_close2, null) : h.icon_download);
                }

            });
        }else if (holder instanceof ViewHolderImg){
            ViewHolderImg h=(ViewHolderImg) holder;
            h.img_group.setImageResource(R.drawable.ic_gallery3);

            h.itemView.setOnClickListener(view -> {
                MainActivity2.memories=model;
                transitionFragment.goNextPageRTL(new ShowImgFragment());
            });

            h.img_download.setVisibility(View.GONE);
            h.progress_download.setVisibility(View.GONE);
            // setImg returns false when it could not show the image, and only then are the
            // download button and progress shown. Both are set to GONE first because holders are
            // reused across rows.
            if (!setImg.setImg(h.img,model.getUrl(),null,null)){
                h.img_download.setVisibility(View.VISIBLE);
                h.progress_download.setVisibility(View.VISIBLE);
            }
            // Unlike video rows, only the download button starts or cancels a download here;
            // tapping the row itself always opens ShowImgFragment.
            h.img_download.setOnClickListener(view -> {
                h.progress_download.setVisibility(View.VISIBLE);
                h.progress_download.setAnimation(animationClass.setAnimationProgress());
                download(model.getUrl(),position);

                h.img_download.setImageDrawable(downloads.containsKey(model.getUrl()) ? ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_close2, null) : h.icon_download);
            });
        }

    }

    /**
     * Acts as a toggle for url. If a task is registered, it is removed and cancelled and nothing
     * new starts. Otherwise a new task is put in the map before execute(), so the icon check right
     * after the call sees it. Because the key is the URL, rows sharing a URL share one task.
     */
    private void download(final String url, final int position){
        DownloadTask running = downloads.remove(url);
        if (running != null) {
            running.cancel(true);
            return;
        }
        DownloadTask downloadTask = new DownloadTask(context, url, false, this, position);
        downloads.put(url, downloadTask);
        downloadTask.execute();
    }

    /**
     * cod is used as a list position. The range check guards only the map cleanup, and
     * notifyItemChanged rebinds the row so fileExist is evaluated again.
     */
    @Override
    public void interfaceFinishDownload(int cod) {
        if (cod >= 0 && cod < list.size())
            downloads.remove(list.get(cod).getUrl());
        notifyItemChanged(cod);
    }



    @Override
    public int getItemCount() {
        // Includes the margin entry appended by addList.
        return list.size();
    }

    /**
     * Holder for default text rows; onBindViewHolder only attaches a click listener to its item
     * view.
     */
    public class ViewHolderText2 extends RecyclerView.ViewHolder{
        ImageView img;
        ImageView img_type;
        ImageView img_group;
        public ViewHolderText2(@NonNull View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);
            img_type=itemView.findViewById(R.id.img_type);
            img_group=itemView.findViewById(R.id.img_group);
        }
    }

    public class ViewHolderText extends RecyclerView.ViewHolder{
        private TextView lbl;

        public ViewHolderText(@NonNull View itemView) {
            super(itemView);
            lbl=itemView.findViewById(R.id.lbl);
        }
    }

    /**
     * Holder for CHART rows. icon_download keeps the button's inflated drawable so binds can
     * switch back to it from the close drawable.
     */
    public class ViewHolderVideo extends RecyclerView.ViewHolder{
        ImageView img;
        ImageView img_type;
        ImageView img_group;
        ImageView img_default;
        ImageView img_download;
        Drawable icon_download;
        private AdCircleProgress progress_download;

        public ViewHolderVideo(@NonNull View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);
            img_type=itemView.findViewById(R.id.img_type);
            img_group=itemView.findViewById(R.id.img_group);
            img_default=itemView.findViewById(R.id.img_default);
            img_download=itemView.findViewById(R.id.img_download);
            icon_download=img_download.getDrawable();
            progress_download=itemView.findViewById(R.id.progress_download);
        }
    }
    /**
     * Holder for IMG rows; icon_download plays the same role as in ViewHolderVideo.
     */
    public class ViewHolderImg extends RecyclerView.ViewHolder{
        ImageView img;
        ImageView img_download;
        ImageView img_group;
        ImageView img_default;
        Drawable icon_download;
        private AdCircleProgress progress_download;

        public ViewHolderImg(@NonNull View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);
            img_download=itemView.findViewById(R.id.img_download);
            icon_download=img_download.getDrawable();
            img_group=itemView.findViewById(R.id.img_group);
            img_default=itemView.findViewById(R.id.img_default);
            progress_download=itemView.findViewById(R.id.progress_download);
        }
    }

}
