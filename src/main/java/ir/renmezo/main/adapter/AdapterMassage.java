/*
 * Backs a RecyclerView of chat-style messages. It picks a row layout from each item's file type
 * and binds the text, time, image or video previews, download buttons and an inline audio player.
 * Image, video and audio rows fetch their file through DownloadTask, whose completion callback
 * rebinds the row by position. Audio is handed to ServicePlayMusic and driven by broadcasts in
 * both directions: rows send PlayAudio, StopAudio and SeekBar intents, and the registered receiver
 * reacts to PlayStart, PlayStop and PlayCompete. Shared state holds the playing row (music_now), a
 * track waiting for the current one to stop (music_forward with flag_new), and a one-second Timer
 * that advances the playing row's progress; callers feed rows through addList and must call
 * unregister when the views are destroyed.
 */
package ir.renmezo.main.adapter;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adprogressbarlib.AdCircleProgress;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.DownloadTask;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.SetImg;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.music.DataModelMusic;
import ir.renmezo.library.music.ServicePlayMusic;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.data_model.DataModelMassage;
import ir.renmezo.main.fragments1.MassageFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AdapterMassage extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FindPage.InterfacePlayStop, DownloadTask.InterfaceFinishDownload {
    /**
     * View type codes returned by getItemViewType. Image and video items share TYPE_DATA_IMG, and
     * any file type not matched there gets TYPE_DATA_NOT_EXIST.
     */
    public static final int TYPE_DATA_IMG=1;
    public static final int TYPE_DATA_MUSIC=3;
    public static final int TYPE_DATA_OTHER=4;
    public static final int TYPE_DATA_NOT_EXIST=5;
    /**
     * Private type for the spacer row that addList appends with file type "margin".
     */
    private static final int TYPE_MARGIN=6;
    /**
     * Rows in display order; after any addList call the last entry is the appended margin row.
     */
    private List<DataModelMassage> list;
    private Context context;
    private Context receiver_context;
    /**
     * Static and public, so all adapter instances share one reference; setTimer replaces it when
     * ticking starts and cancels it when ticking stops.
     */
    public static Timer timer;
    private AnimationClass animationClass;
    private RecyclerView recycler_view;
    /**
     * The two dialog layouts are only handed to animationClass when the delete menu item is
     * chosen.
     */
    private RelativeLayout ri_dialog_sun;
    private RelativeLayout ri_dialog_father;
    /**
     * Loads local image files and video thumbnails into image rows.
     */
    private SetImg setImg;
    /**
     * Playback record for the row the player is bound to: list position, file path, progress in
     * milliseconds, play flag, and that row's seek bar, labels and play button. The receiver and
     * the timer write to these views directly, so they must belong to the row that is playing.
     */
    private DataModelMusic music_now;
    /**
     * Filled when the user taps a different audio row while another plays; the receiver copies its
     * fields into music_now once the service reports the stop.
     */
    private DataModelMusic music_forward;
    /**
     * True from that tap until the receiver handles PlayStop or PlayCompete and starts the queued
     * track.
     */
    private boolean flag_new;


    /**
     * Row for file types no other layout handles; its title shows the unsupported type.
     */
    public class WorkViewHolderNotExist extends RecyclerView.ViewHolder{
        private TextView lbl_title;
        public WorkViewHolderNotExist(View itemView) {
            super(itemView);
            lbl_title=itemView.findViewById(R.id.lbl_title_not_exist);
        }
    }

    /**
     * Spacer row at the end of the list; lbl is looked up but onBindViewHolder sets nothing on it.
     */
    public class WorkViewHolderMargin extends RecyclerView.ViewHolder{
        private TextView lbl;
        public WorkViewHolderMargin(View itemView) {
            super(itemView);
            lbl=itemView.findViewById(R.id.lbl);
        }
    }
    /**
     * Views shared by message rows: sender name, text, time and a settings button. Used alone for
     * "other" rows and extended by the image and audio holders.
     */
    public class WorkViewHolderFather extends RecyclerView.ViewHolder{
        private TextView lbl_text;
        private TextView lbl_name_profile;
        private TextView lbl_time;
        ImageView img_setting;

        public WorkViewHolderFather(View itemView) {
            super(itemView);
            lbl_text=itemView.findViewById(R.id.lbl_text);
            lbl_name_profile=itemView.findViewById(R.id.lbl_name_profile);
            lbl_time=itemView.findViewById(R.id.lbl_time);
            img_setting=itemView.findViewById(R.id.img_setting);
        }
    }
    /**
     * Image and video rows: preview, download button with progress ring, and a play overlay that
     * is shown only on video previews.
     */
    public class WorkViewHolderImg extends WorkViewHolderFather{
        private ImageView img_massage;
        private ImageView img_download;
        private AdCircleProgress progress_download;
        private ImageView img_video;
        public WorkViewHolderImg(View itemView) {
            super(itemView);
            img_massage=itemView.findViewById(R.id.img_massage);
            img_download=itemView.findViewById(R.id.img_download);
            progress_download=itemView.findViewById(R.id.progress_download);
            img_video=itemView.findViewById(R.id.img_video);
        }
    }
    /**
     * Audio rows: title, album, elapsed and total labels, seek bar, cover image, and one button
     * that downloads, cancels or plays depending on the item's download state.
     */
    public class WorkViewHolderMusic extends WorkViewHolderFather{
        private TextView lbl_music_name;
        private TextView lbl_music_album;
        private TextView lbl_music_current_duration;
        private TextView lbl_music_duration;
        private TextView lbl_slash;
        private ImageView img_music;
        private CircleImageView img_massage_music;
        private SeekBar seek_bar;
        private AdCircleProgress progress_download;
        public WorkViewHolderMusic(View itemView) {
            super(itemView);
            lbl_music_name=itemView.findViewById(R.id.lbl_music_name);
            lbl_music_album=itemView.findViewById(R.id.lbl_music_album);
            lbl_music_current_duration=itemView.findViewById(R.id.lbl_music_current_duration);
            lbl_music_duration=itemView.findViewById(R.id.lbl_music_duration);
            seek_bar=itemView.findViewById(R.id.seek_bar);
            lbl_slash=itemView.findViewById(R.id.lbl_slash);
            img_music=itemView.findViewById(R.id.img_music);
            img_massage_music=itemView.findViewById(R.id.img_massage_music);
            progress_download=itemView.findViewById(R.id.progress_download);
        }
    }
    /**
     * Reacts to the service's playback broadcasts for the track in music_now. Nothing runs until
     * music_now has a duration label attached, which first happens when an audio row with a local
     * file is played.
     */
    private BroadcastReceiver playStart = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

              if (intent.getAction()!=null && music_now!=null) {
                  if (music_now.getLbl_music_duration()!=null){
                      switch (intent.getAction()) {
                          case "ir.renmezo.PlayStart":

                              // On PlayStart the "resume_position" extra is used as the track
                              // length in milliseconds. It becomes the total label, the seek bar
                              // maximum and the list item's time_total, so a rebound row can
                              // restore it.
                              music_now.getLbl_music_duration().setText(formatDuration(intent.getIntExtra("resume_position", 0)));
                              music_now.setDuration(intent.getIntExtra("resume_position", 0));
                              music_now.getSeekBar().setMax(intent.getIntExtra("resume_position", 0));
                              music_now.getSeekBar().setVisibility(View.VISIBLE);
                              music_now.getImg_play().setVisibility(View.VISIBLE);
                              list.get(music_now.getPosition()).setTime_total(music_now.getDuration());
                              music_now.setPlay(true);
                              // Ticking starts only after the service confirms playback, counting
                              // on from music_now's current duration.
                              setTimer(true);
                              music_now.getImg_play().setImageDrawable(MainActivity.activity.getResources().getDrawable(R.drawable.ic_pause2));
                              break;
                          case "ir.renmezo.PlayStop":
                          case "ir.renmezo.PlayCompete":
                              // Only completion rewinds the row to 00:00 and clears the play flag;
                              // a plain stop keeps the position reached.
                              if (intent.getAction().equals("ir.renmezo.PlayCompete")){
                                  music_now.getLbl_music_current_duration().setText(formatDuration(0));
                                  music_now.setCurrent_duration(0);
                                  music_now.getSeekBar().setProgress(0);
                                  music_now.setPlay(false);
                              }
                              // A switch is pending. The old track has stopped, so the queued
                              // row's path, views, position and saved progress move into music_now
                              // and the new track starts. Example: row 2 plays, the user taps row
                              // 5, StopAudio is sent, PlayStop arrives here, music_now now points
                              // at row 5, and playMusic sends PlayAudio or starts the service.
                              if (flag_new){
                                  music_now.getImg_play().setImageDrawable(MainActivity.activity.getResources().getDrawable(R.drawable.ic_play2));
                                  music_now.setPath(music_forward.getPath());
                                  music_now.setLbl_music_duration(music_forward.getLbl_music_duration());
                                  music_now.setLbl_music_current_duration(music_forward.getLbl_music_current_duration());
                                  music_now.setSeekBar(music_forward.getSeekBar());
                                  music_now.setImg_play(music_forward.getImg_play());
                                  music_now.setPosition(music_forward.getPosition());
                                  music_now.setCurrent_duration(music_forward.getCurrent_duration());
                                  music_now.getSeekBar().setProgress(music_forward.getCurrent_duration());
                                  music_now.setPlay(true);
                                  flag_new=false;
                                  playMusic();
                              }else {
                                  music_now.setPlay(false);
                              }
                              // Runs after both branches, so the icon shows play and the old timer
                              // is cancelled; for a started switch the next PlayStart restarts the
                              // timer and shows pause.
                              music_now.getImg_play().setImageDrawable(MainActivity.activity.getResources().getDrawable(R.drawable.ic_play2));
                              setTimer(false);
                              break;
                          default:

                      }
                  }

              }
        }
    };

    /**
     * Compares the file type in lower case, so "Video" and "video" both give TYPE_DATA_IMG.
     */
    @Override
    public int getItemViewType(int position) {
        switch (list.get(position).getFile_type().toLowerCase()){
            case "image":
            case "video":
                return TYPE_DATA_IMG;
            case "music":
                return TYPE_DATA_MUSIC;
            case "other":
                return TYPE_DATA_OTHER;
            case "margin":
                return TYPE_MARGIN;
            default:
                return TYPE_DATA_NOT_EXIST;
        }
    }

    /**
     * TYPE_DATA_OTHER rows use the base holder, since they carry only name, text, time and the
     * settings button.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_DATA_IMG:
                return new  WorkViewHolderImg(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_massage_img,parent,false));
            case TYPE_DATA_MUSIC:
                return new WorkViewHolderMusic(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_massage_miusic,parent,false));
            case TYPE_DATA_OTHER:
                return new WorkViewHolderFather(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_massage_title,parent,false));
            case TYPE_MARGIN:
                return new WorkViewHolderMargin(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_margin_flo,parent,false));
            default:
                return new WorkViewHolderNotExist(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_not_exist,parent,false));
        }
    }

    /**
     * Registers one receiver for the three playback broadcasts from the music service. It is
     * registered on MainActivity.activity, not on the passed context, until unregister().
     */
    public AdapterMassage(Context context, RecyclerView recycler_view, RelativeLayout ri_dialog_sun, RelativeLayout ri_dialog_father) {
        this.context = context;
        this.recycler_view = recycler_view;
        this.ri_dialog_sun = ri_dialog_sun;
        this.ri_dialog_father = ri_dialog_father;
        list= new ArrayList<>();
        animationClass=new AnimationClass();
        setImg=new SetImg(context);
        music_now=new DataModelMusic();
        music_forward=new DataModelMusic();
        // Created here so that setTimer's null check passes from the first call.
        timer=new Timer();
        // Kept so unregister() reaches the same activity, even after MainActivity.activity changes.
        receiver_context=MainActivity.activity;
        MainActivity.activity.registerReceiver(playStart, new IntentFilter("ir.renmezo.PlayStart"));
        MainActivity.activity.registerReceiver(playStart, new IntentFilter("ir.renmezo.PlayStop"));
        MainActivity.activity.registerReceiver(playStart, new IntentFilter("ir.renmezo.PlayCompete"));
    }

    /**
     * Called when the list's views are destroyed: stops the timer and the playback broadcasts.
     */
    public void unregister(){
        setTimer(false);
        receiver_context.unregisterReceiver(playStart);
    }

    /**
     * Keeps the given list object itself, so the caller's list also gains the margin entry. The
     * scroll decision compares the new count with the old count minus its margin, read before the
     * swap. Example: first call with 3 rows: old size 0 gives -1, 3 differs, so it scrolls; a
     * later call with 3 rows compares 3 with 4-1 and does not scroll.
     */
    public void addList(List<DataModelMassage> list){
        boolean flag=false;
        if (list.size() != this.list.size()-1)
            flag = true;
        this.list=list;
        DataModelMassage dataModelMassage=new DataModelMassage();
        dataModelMassage.setFile_type("margin");
        this.list.add(dataModelMassage);
        notifyDataSetChanged();
        if (flag)
            recycler_view.scrollToPosition(list.size()-1);
    }

    /**
     * Listeners created here capture this position and item, so taps act on the position the row
     * had when it was bound.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final DataModelMassage dataModelMassage=list.get(position);
        // The file name is derived from the URL on every bind. An empty name means "no file", and
        // media rows then show the logo instead of checking storage.
        if (dataModelMassage.getFile_url()!=null && !dataModelMassage.getFile_url().equals("")){
            dataModelMassage.setFile_name(Base.getNameImage(dataModelMassage.getFile_url()));
        }else {
            dataModelMassage.setFile_name("");
        }
        if (holder instanceof WorkViewHolderNotExist){
            WorkViewHolderNotExist workViewHolderNotExist=(WorkViewHolderNotExist)holder;
            workViewHolderNotExist.lbl_title.setText(context.getResources().getString(R.string.type_not_exist)+"  "+dataModelMassage.getFile_type());

        } else if (holder instanceof WorkViewHolderMargin) {
            WorkViewHolderMargin workViewHolderMargin=(WorkViewHolderMargin)holder;
        }else {

            final WorkViewHolderFather workViewHolderFather=(WorkViewHolderFather) holder;
            workViewHolderFather.lbl_name_profile.setText(dataModelMassage.getName_profile());
            // The text view is hidden rather than left blank when the message has no text.
            if (dataModelMassage.getMassage_text()!=null && !dataModelMassage.getMassage_text().equals("")){
                workViewHolderFather.lbl_text.setVisibility(View.VISIBLE);
                workViewHolderFather.lbl_text.setText(dataModelMassage.getMassage_text());
            }else {
                workViewHolderFather.lbl_text.setVisibility(View.GONE);
            }
            workViewHolderFather.lbl_time.setText(dataModelMassage.getMassage_time()+" "+dataModelMassage.getMassage_date());

            // The settings menu is offered only on the user's own items.
            if (dataModelMassage.isMy_item()){
                workViewHolderFather.img_setting.setVisibility(View.VISIBLE);
            }else {
                workViewHolderFather.img_setting.setVisibility(View.GONE);
            }


             // Adds extra margins only to the row bound at the last position, passing each
             // dimension resource through applyDimension as a dp value.
             if (position==list.size()-1){
                 setMargins(
                         holder.itemView,
                         (int)TypedValue.applyDimension(
                                 TypedValue.COMPLEX_UNIT_DIP,context.getResources().getDimension(R.dimen.margin_70dp),context.getResources().getDisplayMetrics())
                         ,
                         (int)TypedValue.applyDimension(
                                 TypedValue.COMPLEX_UNIT_DIP,context.getResources().getDimension(R.dimen.padding_5dp),context.getResources().getDisplayMetrics())
                         ,
                         (int)TypedValue.applyDimension(
                                 TypedValue.COMPLEX_UNIT_DIP,context.getResources().getDimension(R.dimen.margin_8dp),context.getResources().getDisplayMetrics())
                         ,
                         (int)TypedValue.applyDimension(
                                 TypedValue.COMPLEX_UNIT_DIP,context.getResources().getDimension(R.dimen.margin_16dp),context.getResources().getDisplayMetrics()));
             }
             workViewHolderFather.img_setting.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Log.i("111111111","music no13");
                     // The tapped row is recorded in MassageFragment.position before the menu is
                     // shown.
                     MassageFragment.position=position;

                     PopupMenu popup = new PopupMenu(context, workViewHolderFather.img_setting);
                     MenuInflater inflater = popup.getMenuInflater();
                     inflater.inflate(R.menu.popup_memory, popup.getMenu());
                     popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                         public boolean onMenuItemClick(MenuItem item) {
                             int i1 = item.getItemId();
                             // Edit needs a connection, and a media item must already be
                             // downloaded (state 3); "other" items skip the download check.
                             if (i1 == R.id.popupMenu_edit) {
                                 if (InternetHandler.isInternetAvailable(context)) {
                                     if (dataModelMassage.getDownload()!=3 && !dataModelMassage.getFile_type().toLowerCase().equals("other"))
                                     Toast.makeText(context, context.getResources().getString(R.string.lbl_dont_download), Toast.LENGTH_LONG).show();
                                     else {
                                         // Opens MainActivity2 with a fragment_sun code chosen by
                                         // file type plus the message fields; a type outside the
                                         // four cases gets no fragment_sun extra.
                                         Intent intent=new Intent(MainActivity.activity, MainActivity2.class);
                                         intent.putExtra("fragment",50);
                                         switch (dataModelMassage.getFile_type().toLowerCase()){
                                             case "image":
                                                 intent.putExtra("fragment_sun",250);
                                                 break;
                                             case "video":
                                                 intent.putExtra("fragment_sun",260);
                                                 break;
                                             case "other":
                                                 intent.putExtra("fragment_sun",280);
                                                 break;
                                             case "music":
                                                 intent.putExtra("fragment_sun",270);
                                                 break;
                                         }
                                         intent.putExtra("type",50);// type 50 messege
                                         intent.putExtra("date", dataModelMassage.getMassage_time());
                                         intent.putExtra("img_url", dataModelMassage.getFile_url());
                                         intent.putExtra("title", dataModelMassage.getFile_name());
                                         intent.putExtra("author", dataModelMassage.getName_profile());
                                         intent.putExtra("content", dataModelMassage.getMassage_text());
                                         intent.putExtra("id", dataModelMassage.getCode());
                                         MainActivity.activity.startActivity(intent);
                                     }

                                 } else
                                     Toast.makeText(context, context.getResources().getString(R.string.lbl_no_internet), Toast.LENGTH_LONG).show();
                             } else if(i1 == R.id.popupMenu_delete) {
                                 // Delete only plays the bottom animation on the dialog layouts;
                                 // no row is removed here.
                                 AnimatorSet animatorSet=new AnimatorSet();
                                 animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_sun,ri_dialog_father));
                                 animatorSet.start();
                             }
                             // Reports every menu item as handled, including ids matched by
                             // neither branch.
                             return true;
                         }
                     });
                     popup.show();
                 }
             });

            if (holder instanceof WorkViewHolderImg){//image and video

                 final WorkViewHolderImg workViewHolderImg=(WorkViewHolderImg)holder;
                 // Video is detected case-insensitively; every other type in this branch is
                 // treated as an image.
                 String img_or_video;
                 if (dataModelMassage.getFile_type().toLowerCase().equals("video")){
                     img_or_video="video";
                 }else {
                     img_or_video="img";
                 }
                 // Hidden first because holders are reused across rows; it is shown again only for
                 // a video whose file exists.
                 workViewHolderImg.img_video.setVisibility(View.GONE);
                 if (dataModelMassage.getFile_name().length()==0){
                     workViewHolderImg.img_massage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_logo));
                 } else {
                     // With the file on local storage, the preview loads from it, the item moves
                     // to state 3 and the download controls are hidden. Otherwise the logo and the
                     // download button appear.
                     if (DownloadTask.fileExist(dataModelMassage.getFile_url(),context)){

                         if (img_or_video.equals("video")){
                             setImg.setImgVideo(workViewHolderImg.img_massage, dataModelMassage.getFile_url(), ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_logo2, null),ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_logo2, null),0,0);
                             workViewHolderImg.img_video.setVisibility(View.VISIBLE);
                         }else {
                             setImg.setImg(workViewHolderImg.img_massage, dataModelMassage.getFile_url(), ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_logo2, null),ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_logo2, null));
                         }
                         // The state is kept on the item, so it survives rebinding, and it is what
                         // unlocks opening and editing.
                         dataModelMassage.setDownload(3);
                         workViewHolderImg.img_download.setVisibility(View.GONE);
                         workViewHolderImg.progress_download.setVisibility(View.GONE);
                     }else {
                         workViewHolderImg.img_massage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_logo));
                         workViewHolderImg.img_download.setVisibility(View.VISIBLE);
                     }
                 }
                 workViewHolderImg.img_massage.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         Log.i("111111111","music no12");
                         // Opens the viewer only for downloaded items, with fragment_sun 150 for
                         // video and 140 for images. StaticFinal.OTHER_PERSON_EDIT takes the
                         // item's isMy_item.
                         if (dataModelMassage.getDownload()==3){
                             MassageFragment.position=position;
                             Intent intent=new Intent(MainActivity.activity, MainActivity2.class);
                             intent.putExtra("fragment",50);
                             if (dataModelMassage.getFile_type().toLowerCase().equals("video"))
                                 intent.putExtra("fragment_sun",150);
                             else
                                 intent.putExtra("fragment_sun",140);

                             intent.putExtra("type",50);// type 50 messege
                             intent.putExtra("date", dataModelMassage.getMassage_time());
                             intent.putExtra("img_url", dataModelMassage.getFile_url());
                             intent.putExtra("title", dataModelMassage.getFile_name());
                             intent.putExtra("author", dataModelMassage.getName_profile());
                             intent.putExtra("content", dataModelMassage.getMassage_text());
                             intent.putExtra("id", dataModelMassage.getCode());
                             StaticFinal.OTHER_PERSON_EDIT=dataModelMassage.isMy_item();
                             MainActivity.activity.startActivity(intent);
                         }
                     }
                 });
                 workViewHolderImg.img_download.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         Log.i("111111111","music no11");
                         // State 0 starts a DownloadTask with the row position as its code, so
                         // interfaceFinishDownload can rebind this row, and the button becomes a
                         // close icon. State 1 puts the button and ring back to state 0. State 3
                         // and any other value do nothing here.
                         switch (dataModelMassage.getDownload()){
                             case 0:
                                 dataModelMassage.setDownload(1);
                                 workViewHolderImg.progress_download.setVisibility(View.VISIBLE);
                                 new DownloadTask(context,dataModelMassage.getFile_url(),false, AdapterMassage.this,position).execute();
                                 workViewHolderImg.progress_download.setAnimation(animationClass.setAnimationProgress());
                                 workViewHolderImg.img_download.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_close2));

                                 break;
                             case 1:
                                 dataModelMassage.setDownload(0);
                                 workViewHolderImg.progress_download.setVisibility(View.GONE);
                                 workViewHolderImg.progress_download.setAnimation(null);
                                 workViewHolderImg.img_download.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_download));

                                 break;
                         }
                     }
                 });
             }else if (holder instanceof WorkViewHolderMusic){
                 final WorkViewHolderMusic workViewHolderMusic=(WorkViewHolderMusic)holder;
                 // Rows start with file_size as the elapsed label and seek bar maximum, and
                 // file_time shown raw as the total. If the file exists and playback has reported
                 // a length, time_total and time_pass replace them below.
                 workViewHolderMusic.lbl_music_current_duration.setText(formatDuration(dataModelMassage.getFile_size()));
                 workViewHolderMusic.lbl_music_duration.setText(String.valueOf(dataModelMassage.getFile_time()));
                 workViewHolderMusic.lbl_music_name.setText(dataModelMassage.getFile_name());
                 workViewHolderMusic.seek_bar.setMax(dataModelMassage.getFile_size());
                 if (dataModelMassage.getFile_name().length()==0) {
                     workViewHolderMusic.img_music.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_logo));
                 } else {
                     if (DownloadTask.fileExist(dataModelMassage.getFile_url(),context)) {
                         dataModelMassage.setDownload(3);
                         // The icon follows the item's own play flag, so a rebound row shows pause
                         // only for the item marked playing.
                         if (dataModelMassage.isPlay()){
                             workViewHolderMusic.img_music.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause2));

                         }else {
                             workViewHolderMusic.img_music.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play2));

                         }
                         // Cover art is read from the local file; the cover view is made visible
                         // only when a bitmap comes back.
                         Bitmap bitmap1= Base.coverPicture(dataModelMassage.getFile_url(),context);
                         if(bitmap1!=null) {
                             workViewHolderMusic.img_massage_music.setVisibility(View.VISIBLE);
                             workViewHolderMusic.img_massage_music.setImageBitmap(bitmap1);
                         }
                         // time_total is set only by the PlayStart receiver, so only tracks that
                         // have already played restore their saved length and progress.
                         if (dataModelMassage.getTime_total()>0){
                             workViewHolderMusic.seek_bar.setMax(dataModelMassage.getTime_total());
                             workViewHolderMusic.seek_bar.setProgress(dataModelMassage.getTime_pass());
                             workViewHolderMusic.lbl_music_duration.setText(formatDuration(dataModelMassage.getTime_total()));
                             workViewHolderMusic.lbl_music_current_duration.setText(formatDuration(dataModelMassage.getTime_pass()));
                         }

                     }else {
                         // Not downloaded yet: the play button shows a white-tinted download icon.
                         workViewHolderMusic.img_music.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_download));
                         workViewHolderMusic.img_music.setColorFilter(context.getResources().getColor(R.color.white));
                     }
                 }
                 workViewHolderMusic.seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                     @Override
                     public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                         // Only drags by the user count. On the row music_now points at, the new
                         // progress is stored there and broadcast to the service only while the
                         // service runs and the track plays. Every user drag is also stored as the
                         // item's time_pass, which the next play tap uses as the resume position.
                         if (fromUser){
                             if (position==music_now.getPosition()) {
                                 if (isMyServiceRunning(ServicePlayMusic.class) && music_now.isPlay()){
                                     music_now.setCurrent_duration(progress);
                                     Intent broadcastIntent = new Intent("ir.renmezo.SeekBar");
                                     broadcastIntent.putExtra("resume_position", music_now.getCurrent_duration());
                                     broadcastIntent.putExtra("path",music_now.getPath());
                                     MainActivity.activity.sendBroadcast(broadcastIntent);
                                 }else {
                                     music_now.setCurrent_duration(progress);
                                 }

                             }
                             dataModelMassage.setTime_pass(progress);
                         }
                     }

                     @Override
                     public void onStartTrackingTouch(SeekBar seekBar) {

                     }

                     @Override
                     public void onStopTrackingTouch(SeekBar seekBar) {

                     }
                 });
                 // The cover is read again for every audio row, downloaded or not; without one, a
                 // background drawable is set instead.
                 Bitmap bitmap=Base.coverPicture(dataModelMassage.getFile_url(),context);
                 if(bitmap!=null)
                 {
                     workViewHolderMusic.img_massage_music.setImageBitmap(bitmap);
                 }else{
                     workViewHolderMusic.img_massage_music.setBackground(context.getResources().getDrawable(R.drawable.lbl_count));
                 }
                 workViewHolderMusic.img_music.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         Log.i("111111111","music no");
                         // State 0 starts the download and shows a close icon, state 1 puts the
                         // button back to download, and state 3 reveals the player views and
                         // plays.
                         switch (dataModelMassage.getDownload()){
                             case 0:
                                 dataModelMassage.setDownload(1);
                                 workViewHolderMusic.progress_download.setVisibility(View.VISIBLE);
                                 workViewHolderMusic.progress_download.setAnimation(animationClass.setAnimationProgress());
                                 new DownloadTask(context,dataModelMassage.getFile_url(),false, AdapterMassage.this,position).execute();
                                 workViewHolderMusic.img_music.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_close2));
                                 break;
                             case 1:
                                 dataModelMassage.setDownload(0);
                                 workViewHolderMusic.progress_download.setVisibility(View.GONE);
                                 workViewHolderMusic.progress_download.setAnimation(null);
                                 workViewHolderMusic.img_music.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_download));

                                 break;
                             case 3:
                                 workViewHolderMusic.progress_download.setVisibility(View.GONE);
                                 workViewHolderMusic.lbl_music_album.setVisibility(View.INVISIBLE);
                                 workViewHolderMusic.lbl_music_duration.setVisibility(View.VISIBLE);
                                 workViewHolderMusic.lbl_slash.setVisibility(View.VISIBLE);
                                 workViewHolderMusic.seek_bar.setVisibility(View.VISIBLE);
                                 workViewHolderMusic.progress_download.setAnimation(null);

                                 // Tapping a different row than music_now's. If a track plays, the
                                 // tap is queued in music_forward, StopAudio is sent, and the
                                 // receiver finishes the switch. Otherwise music_now is rebound to
                                 // this row and playback starts at once.
                                 if (music_now.getPosition()!=position){
                                     if (music_now.isPlay()){
                                         flag_new=true;
                                         music_forward.setLbl_music_duration(workViewHolderMusic.lbl_music_duration);
                                         music_forward.setPath(Base.getPathApp(dataModelMassage.getFile_url(),context));
                                         music_forward.setLbl_music_current_duration(workViewHolderMusic.lbl_music_current_duration);
                                         music_forward.setSeekBar(workViewHolderMusic.seek_bar);
                                         music_forward.setCurrent_duration(dataModelMassage.getTime_pass());
                                         music_forward.setImg_play(workViewHolderMusic.img_music);
                                         music_forward.setPosition(position);
                                         music_forward.getSeekBar().setProgress(dataModelMassage.getTime_pass());
                                         music_forward.setPlay(true);
                                         MainActivity.activity.sendBroadcast(new Intent("ir.renmezo.StopAudio"));
                                     }else {
                                         music_now.setLbl_music_duration(workViewHolderMusic.lbl_music_duration);
                                         music_now.setPath(Base.getPathApp(dataModelMassage.getFile_url(),context));
                                         music_now.setLbl_music_current_duration(workViewHolderMusic.lbl_music_current_duration);
                                         music_now.setSeekBar(workViewHolderMusic.seek_bar);
                                         music_now.setCurrent_duration(dataModelMassage.getTime_pass());
                                         music_now.setImg_play(workViewHolderMusic.img_music);
                                         music_now.setPosition(position);
                                         music_now.getSeekBar().setProgress(dataModelMassage.getTime_pass());
                                         music_now.setPlay(true);
                                         playMusic();
                                     }
                                 }else {
                                     // Same row: music_now is pointed at this holder's current
                                     // views, since the row may have been rebound to a new holder,
                                     // and playback resumes from time_pass. The play flag is left
                                     // as it was.
                                     music_now.setLbl_music_duration(workViewHolderMusic.lbl_music_duration);
                                     music_now.setPath(Base.getPathApp(dataModelMassage.getFile_url(),context));
                                     music_now.setLbl_music_current_duration(workViewHolderMusic.lbl_music_current_duration);
                                     music_now.setSeekBar(workViewHolderMusic.seek_bar);
                                     music_now.setCurrent_duration(dataModelMassage.getTime_pass());
                                     music_now.setImg_play(workViewHolderMusic.img_music);
                                     music_now.setPosition(position);
                                     music_now.getSeekBar().setProgress(dataModelMassage.getTime_pass());
                                         playMusic();
                                 }
                                 break;
                         }

                     }
                 });
             }
        }
    }


    /**
     * Converts milliseconds to mm:ss, truncating partial seconds. Example: 125999 ms gives 125 s,
     * which prints as "02:05"; 6000000 ms gives 100 minutes, which prints as "100:00". The English
     * locale keeps the digits ASCII.
     */
    public String formatDuration(long time_duration)
    {
        String min_str,sec_str;
        time_duration /= 1000;
        min_str = String.format(Locale.ENGLISH, "%02d", (int) (time_duration / 60));
        sec_str = String.format(Locale.ENGLISH, "%02d", (int) (time_duration % 60));
        return min_str + ":" + sec_str;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Required by FindPage.InterfacePlayStop; nothing happens here.
     */
    @Override
    public void playStop() {

    }

    /**
     * cod is the row position passed to DownloadTask. Rebinding that row finds the file and
     * switches it to the downloaded state.
     */
    @Override
    public void interfaceFinishDownload(int cod) {
        notifyItemChanged(cod);
    }


    /**
     * Changes margins only when the view's layout params support them; other views are left
     * untouched.
     */
    private void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
    /**
     * Matches services by class name against the list ActivityManager reports.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) MainActivity.activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Uses music_now's path and current duration, so callers set music_now first. A running
     * service gets a PlayAudio broadcast; otherwise the service is started with the same two
     * extras.
     */
    private void playMusic(){
        String name;
        if (isMyServiceRunning(ServicePlayMusic.class)){
            Intent broadcastIntent = new Intent("ir.renmezo.PlayAudio");
            broadcastIntent.putExtra("resume_position", music_now.getCurrent_duration());
            broadcastIntent.putExtra("path",music_now.getPath() );
            MainActivity.activity.sendBroadcast(broadcastIntent);
        }else {
            Intent intent = new Intent(MainActivity.activity, ServicePlayMusic.class);
            name = music_now.getPath();
            intent.putExtra("resume_position", music_now.getCurrent_duration());
            intent.putExtra("path", name);
            MainActivity.activity.startService(intent);
        }
    }

    /**
     * true starts a fresh Timer that ticks immediately and then every 1000 ms; false cancels the
     * current one. The Timer thread posts each tick to the UI thread because it writes to views.
     */
    private void setTimer(final boolean on_of){
        // A one-element array, so the tick lambda can update the running position between ticks.
        final int[] time_past = {music_now.getCurrent_duration()};
        if (timer==null)
            return;
        if (on_of){
            timer =new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    MainActivity.activity.runOnUiThread(() -> {
                        // Resyncs when something else, such as a seek bar drag, has changed the
                        // position since the last tick.
                        if (music_now.getCurrent_duration() != time_past[0])
                        {
                            time_past[0] = music_now.getCurrent_duration();
                        }
                        music_now.getSeekBar().setProgress(music_now.getCurrent_duration());
                        music_now.getLbl_music_current_duration().setText(formatDuration(music_now.getCurrent_duration()));
                        // Each tick shows the current position, then advances it by one second.
                        // Example: at 5000 ms the row shows 00:05 and music_now moves to 6000.
                        time_past[0] =time_past[0]+1000;
                        music_now.setCurrent_duration(time_past[0]);
                        // Also saves the position on the list item, so a rebound row restores its
                        // progress.
                        list.get(music_now.getPosition()).setTime_pass(time_past[0]);
                    });
                }
            }, 0, 1000);
        }else {
            // The timer field stays non-null after cancelling, so a later start still passes the
            // null check and creates a new Timer.
            timer.cancel();
            timer.purge();
        }
    }
}
