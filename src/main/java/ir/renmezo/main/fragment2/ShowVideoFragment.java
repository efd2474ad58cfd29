/*
 * Plays the memory held in MainActivity2.memories in a full-screen VideoView and lets the user
 * hide the toolbars, edit the item or delete it on the server. onCreateView finds the views and
 * registers this fragment as MainActivity2.interfaceBack. It then fills the labels and hands the
 * video, seek bar and time labels to Base.setupVideo. Tapping the screen toggles the top toolbar
 * and, for some items, the information panel, with flag_show tracking the state. A confirmed
 * delete goes through ServerConnection, and onReceiveJson then removes the local row and leaves
 * the screen; back() and edit() pick their target by the memory's type id.
 */
package ir.renmezo.main.fragment2;

import android.animation.AnimatorSet;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.SetImg;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.data_model.DataModelMemories;
import ir.renmezo.main.fragment2.Massage.AddMassageVideoFragment;
import ir.renmezo.main.fragment2.favorite.FavoriteAddFragment;
import ir.renmezo.main.fragment2.memory.MemoriesAddImgFragment;
import ir.renmezo.main.fragment2.memory.MemoriesAddMusicFragment;
import ir.renmezo.main.fragment2.memory.MemoriesAddVideoFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;

import org.json.JSONObject;

public class ShowVideoFragment extends Fragment implements ServerConnection.ApiInterface, View.OnClickListener, FindPage.InterfaceBack {
    View view;
    private VideoView video_view;
    private TextView lbl_time_total, lbl_time_past, lbl_title, lbl_time, lbl_author, lbl_delete_title, lbl_delete_subject, lbl_yes, lbl_no;
    private AnimationClass animation_class;
    /**
     * True while the toolbars are shown. ini() sets it to true, and each tap on frame_root flips
     * it.
     */
    private boolean flag_show;
    private SeekBar seek_bar;
    private FrameLayout.LayoutParams landscapeLayoutParams;
    private FrameLayout.LayoutParams portraitLayoutParams;
    private ImageView img_play, img_setting, img_back, img_share, img_close_exit, img_music;
    private FrameLayout frame_root;
    public static int position;
    /**
     * Static, and reassigned in cast() each time a view is created, so it always points at the
     * panel of the latest instance.
     */
    public static RelativeLayout ri_information;
    private RelativeLayout ri_setting, ri_dialog, ri_dialog_exit;
    private TransitionFragment transitionFragment;
    private DataModelMemories memories;
    /**
     * Request code passed to both apiService and dialogNoInternet. onReceiveJson matches it to
     * know the answer belongs to the delete.
     */
    private final int COD_CALL_BACK_DELETE_MEMORY = 10;
    private ServerConnection server_connection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_show_video, container, false);
        // The status bar turns black for the player; edit() turns it white again before leaving.
        Base.setColorStatus(MainActivity2.activity, getResources().getColor(R.color.black), false);
        // The order matters: cast() must find the views before ini(), iniAction() and click() use
        // them.
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    private void cast() {
        lbl_time = view.findViewById(R.id.lbl_toolbar_date);
        lbl_title = view.findViewById(R.id.lbl_toolbar_title);
        ri_information = view.findViewById(R.id.ri_information);
        video_view = view.findViewById(R.id.video_view);
        lbl_time_total = view.findViewById(R.id.lbl_time_total);
        lbl_time_past = view.findViewById(R.id.lbl_time_past);
        img_play = view.findViewById(R.id.img_play);
        seek_bar = view.findViewById(R.id.seek_bar);
        frame_root = view.findViewById(R.id.frame_root);
        img_setting = view.findViewById(R.id.img_more);
        ri_setting = view.findViewById(R.id.ri_toolbar_img);
        img_share = view.findViewById(R.id.img_share);
        img_music = view.findViewById(R.id.img_music);
        img_back = view.findViewById(R.id.img_back);
        lbl_author = view.findViewById(R.id.lbl_author);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_dialog_exit = view.findViewById(R.id.ri_dialog_exit);
        img_close_exit = view.findViewById(R.id.img_close_exit);
        lbl_delete_title = view.findViewById(R.id.lbl_title_exit2);
        lbl_delete_subject = view.findViewById(R.id.lbl_delete);
        lbl_yes = view.findViewById(R.id.lbl_yes);
        lbl_no = view.findViewById(R.id.lbl_no);
    }

    private void ini() {
        flag_show = true;
        transitionFragment = new TransitionFragment(getContext());
        // MainActivity2 keeps a single interfaceBack, so this replaces whatever screen registered
        // before.
        MainActivity2.interfaceBack = this;
        animation_class = new AnimationClass();
        // The connection is given the activity's shared dialog views and progress bar, so its
        // loading, error and no-internet dialogs show in the activity layout rather than in this
        // fragment.
        server_connection = new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject, MainActivity2.img_close_massage, MainActivity2.img_close_error, MainActivity2.progress_bar);
    }

    private void iniAction() {
        // Read from the activity's static field. When it is null, the labels keep their layout
        // text and no video is set up.
        memories = MainActivity2.memories;
        Base.setHome(view, MainActivity2.activity);
        img_setting.setColorFilter(getResources().getColor(R.color.white));
        img_share.setColorFilter(getResources().getColor(R.color.white));
        if (memories != null) {
            // An empty title or author hides its label instead of leaving a blank line.
            if (memories.getTitle().equals(""))
                lbl_title.setVisibility(View.GONE);
            else
                lbl_title.setText(memories.getTitle());
            if (memories.getAuthor().equals("")) {
                lbl_author.setVisibility(View.GONE);
            } else {
                lbl_author.setText(memories.getAuthor());
            }
            lbl_time.setText(memories.getTime());
        }
        setupLayoutParams();
        // The more button, and with it edit and delete, appears only when
        // StaticFinal.OTHER_PERSON_EDIT is set.
        if (StaticFinal.OTHER_PERSON_EDIT)
            img_setting.setVisibility(View.VISIBLE);
        else {
            img_setting.setVisibility(View.GONE);
        }

        if (memories == null)
            return;
        Base base = new Base(MainActivity2.activity);
        // Both branches run the same video setup. Type 21 also shows img_music, with a picture
        // loaded from the same url that falls back to ic_img_not_found. The extra ImageViews and
        // RelativeLayout are created here and never added to a layout, so setupVideo's work on
        // them stays off screen.
        if (memories.getType_id() == 21) {
            img_music.setVisibility(View.VISIBLE);
            base.setupVideo(Base.getPathApp(memories.getUrl(), getContext()), video_view, img_play, new ImageView(getContext()), new ImageView(getContext()), seek_bar, lbl_time_total, lbl_time_past, new RelativeLayout(getContext()));
            new SetImg(getContext()).setImgMusic(img_music, memories.getUrl(), ResourcesCompat.getDrawable(getResources(), R.drawable.ic_img_not_found, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ic_img_not_found, null), 0, 0);
        } else {
            img_music.setVisibility(View.GONE);
            base.setupVideo(Base.getPathApp(memories.getUrl(), getContext()), video_view, img_play, new ImageView(getContext()), new ImageView(getContext()), seek_bar, lbl_time_total, lbl_time_past, new RelativeLayout(getContext()));
        }
    }

    private void click() {
        ri_dialog.setOnClickListener(this);
        img_close_exit.setOnClickListener(this);
        lbl_yes.setOnClickListener(this);
        lbl_no.setOnClickListener(this);
        img_back.setOnClickListener(this);
        frame_root.setOnClickListener(this);
        // The popup is built anew on each tap. Delete first sets the dialog wording, then slides
        // the confirm dialog up over ri_dialog; edit opens the matching add screen.
        img_setting.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(getActivity(), img_setting);
            popup.getMenuInflater().inflate(R.menu.popup_memory, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.popupMenu_delete:
                        sttMassage();
                        AnimatorSet set = new AnimatorSet();
                        set.playSequentially(animation_class.setAnimationBottom(ri_dialog_exit, ri_dialog));
                        set.start();
                        break;
                    case R.id.popupMenu_edit:
                        edit();
                        break;
                }
                return true;
            });
            popup.show();
        });
    }

    /**
     * Types 21 and 31 get the memory wording and every other type gets the item wording. onClick
     * uses the same split to pick the delete service.
     */
    private void sttMassage() {
        if (memories.getType_id() == 21 || memories.getType_id() == 31) {
            lbl_delete_title.setText(getResources().getString(R.string.lbl_memory_delete_title));
            lbl_delete_subject.setText(getResources().getString(R.string.lbl_memory_delete_subject));
        } else {
            lbl_delete_title.setText(getResources().getString(R.string.lbl_items_delete_title));
            lbl_delete_subject.setText(getResources().getString(R.string.lbl_items_delete_subject));
        }
    }

    /**
     * Does nothing when memories is null. When online, the request is sent and the progress text
     * and loading gif are shown. When offline, the same service, query and callback code go to
     * dialogNoInternet instead, and errore is passed along unchanged on both paths.
     */
    private void deleteItem(String info_uri, String service, String errore) {
        if (memories != null) {
            if (InternetHandler.isInternetAvailable(getContext())) {
                server_connection.apiService(this, service, info_uri, null, errore, COD_CALL_BACK_DELETE_MEMORY);
                server_connection.showProgress(getResources().getString(R.string.dialog_loading));
                server_connection.showGifLoading(true);
            } else {
                server_connection.dialogNoInternet(this, service, info_uri, null, errore, COD_CALL_BACK_DELETE_MEMORY);
            }
        }
    }

    private void edit() {

        Base.setColorStatus(MainActivity2.activity, getResources().getColor(R.color.white), true);
        // For example, type 31 opens MemoriesAddVideoFragment, and any id other than 11, 21, 31 or
        // 50 falls through to FavoriteAddFragment.
        switch (memories.getType_id()) {
            case 11:
                transitionFragment.goNextPageRTL(new MemoriesAddImgFragment());
                break;
            case 21:
                transitionFragment.goNextPageRTL(new MemoriesAddMusicFragment());
                break;
            case 31:
                transitionFragment.goNextPageRTL(new MemoriesAddVideoFragment());
                break;
            case 50:
                transitionFragment.goNextPageRTL(new AddMassageVideoFragment());
                break;
            default:
                transitionFragment.goNextPageRTL(new FavoriteAddFragment());
        }
    }

    /**
     * Both params fill the parent in width and height; onConfigurationChanged swaps one or the
     * other onto ri_main.
     */
    private void setupLayoutParams() {
        landscapeLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        portraitLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // ri_main is looked up again on every change. In landscape it is brought in front of its
        // siblings and the window goes full screen; portrait clears the full-screen flag.
        RelativeLayout ri_part_top = view.findViewById(R.id.ri_main);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ri_part_top.setLayoutParams(portraitLayoutParams);
            MainActivity2.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ri_part_top.setLayoutParams(landscapeLayoutParams);
            ri_part_top.bringToFront();
            MainActivity2.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        // The loading gif is hidden before the request code is checked, so it disappears for any
        // answer.
        server_connection.showGifLoading(false);
        SQLFragment sql_fragment = new SQLFragment(getContext());
        if (cod_call_back == COD_CALL_BACK_DELETE_MEMORY) {
            // The local row is removed by its code only after the server has answered the delete.
            // A message (type 50) is a board row and its screen closes, as back() does for it; a
            // memory goes back to the memory list.
            sql_fragment.delete(memories.getType_id() == 50 ? "board" : "memory", "Id", memories.getCode());
            if (memories.getType_id() == 50) {
                MainActivity2.activity.finish();
            } else {
                transitionFragment.goNextPageRTL(new MemoryFragment());
            }
        }
    }

    @Override
    public void onError(String service, int cod_call_back) {

    }

    @Override
    public void back() {
        // Types 11, 21 and 31 return to the memory list and type 50 closes the activity; any other
        // id leaves back() with no action.
        switch (memories.getType_id()) {
            case 11:
            case 21:
            case 31:
                transitionFragment.goNextPageRTL(new MemoryFragment());
                break;
            case 50:
                MainActivity2.activity.finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // One AnimatorSet serves each click, and the steps of the chosen branch share it.
        AnimatorSet set = new AnimatorSet();
        switch (v.getId()) {
            case R.id.frame_root:
                // Toggle the toolbar and, for these types or when there is content, the information panel
                if (flag_show) {
                    // For example, a type 11 item with content "ab" (length 2) also hides the
                    // panel. With content "a" or null, only the toolbar hides.
                    if (memories.getType_id() == 60 || memories.getType_id() == 21 ||
                            memories.getType_id() == 31 ||
                            memories.getType_id() == 50 ||
                            (memories.getContent() != null && memories.getContent().length() > 1)) {
                        set.playSequentially(animation_class.setAnimationHideBottom(ri_information, null));
                        set.start();
                    }
                    set.playSequentially(animation_class.setAnimationHideTop(ri_setting, null));
                    set.start();
                    flag_show = false;
                } else {
                    // Showing the toolbars again also closes the soft keyboard.
                    Base.hideKeyboard(getActivity());
                    if (memories.getType_id() == 60 ||
                            memories.getType_id() == 21 ||
                            memories.getType_id() == 31 ||
                            memories.getType_id() == 50 ||
                            (memories.getContent() != null && memories.getContent().length() > 1)) {
                        set.playSequentially(animation_class.setAnimationBottom(ri_information, null));
                        set.start();
                    }
                    set.playSequentially(animation_class.setAnimationTop(ri_setting, null));
                    set.start();
                    flag_show = true;
                }
                break;
            case R.id.img_back:
                back();
                break;
            case R.id.img_close_exit:
            case R.id.lbl_no:
                // Both the close icon and "no" slide the dialog away without sending anything.
                set.playSequentially(animation_class.setAnimationHideBottom(ri_dialog_exit, ri_dialog));
                set.start();
                break;
            case R.id.lbl_yes:
                // For example, code 7 of type 31 sends "&MemoriesCode=7" to
                // /services/memories/delete/, while the same code of type 11 sends "&itemcode=7"
                // to /services/item/delete/. The dialog hides at once, without waiting for the
                // answer.
                if (memories.getType_id() == 21 || memories.getType_id() == 31) {
                    deleteItem("&MemoriesCode=" + memories.getCode(), "/services/memories/delete/", "/services/memories/delete/");
                } else {
                    deleteItem("&itemcode=" + memories.getCode(), "/services/item/delete/", "ServicesItemDelete");
                }
                set.playSequentially(animation_class.setAnimationHideBottom(ri_dialog_exit, ri_dialog));
                set.start();
                break;

        }
    }
}
