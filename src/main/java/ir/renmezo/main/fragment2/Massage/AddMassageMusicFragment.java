/*
 * Lets the user pick an audio file from storage or record one, preview it through PlayMusic, and
 * post it with a text as a message item, either new or as an edit of an existing one. onCreateView
 * wires the views, builds the helpers and then picks insert or edit mode from the shared
 * MainActivity2.memories. On send, the local file is uploaded first (callback code 1). The server
 * path that comes back is put into a JSON that is built on a worker thread and posted to the
 * item-detail service (callback code 2). On success the file is copied under its server name, the
 * reply is parsed into the message model, and the activity finishes. State is shared with other
 * screens through MainActivity2 static fields: memories, name_music and interfaceBack.
 */
package ir.renmezo.main.fragment2.Massage;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.ExceptionHandler;
import ir.renmezo.library.FilePath;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.PermissionClass;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.library.music.DataModelMusic;
import ir.renmezo.library.music.PlayMusic;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.data_model.DataModelMassage;
import ir.renmezo.main.data_model.DataModelMemories;
import ir.renmezo.main.data_model.DataModelProfile;
import ir.renmezo.main.fragment2.RecordMusic;
import ir.renmezo.main.fragments1.MassageFragment;

import lal.adhish.gifprogressbar.GifView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own server callback, back-press handler and click listener, so every request below
 * passes this as the receiver.
 */
public class AddMassageMusicFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceBack, View.OnClickListener {

    //define object


    private View view;

    //define string
    private String path;
    /**
     * Path used for the upload reply and the JSON "ItemImage"; before upload it can hold a local
     * app path (recorded or stored file), after upload the path returned by the server.
     */
    private String path_server;

    //define view
    private Button btn_send;
    private TextView lbl_select;
    private ImageView img_default;
    private TextView lbl_camera;
    private RelativeLayout ri_dialog_img;
    private ImageView img_close_img;
    private ImageView img_camer;
    private ImageView img_memory;
    private ProgressBar progress_bar;
    private GifView gif_memory;
    private EditText txt_content;
    private RelativeLayout ri_video;
    private RelativeLayout ri_dialog;
    private RelativeLayout ri_sd;
    private RelativeLayout ri_camera;
    private TextView lbl_toolbar;
    private ImageView img_back;
    private ImageView img_help;
    private TextView lbl_music_current_duration;
    private TextView lbl_music_duration;
    private SeekBar seekBar;
    private ImageView playButton;
    private ImageView forwardButton;
    private ImageView rewindButton;

    private TransitionFragment transitionFragment;

    //define integer
    private final int SELECT_MUSIC = 10;
    private final int RECORD_MUSIC = 20;
    /**
     * True when creating a new item, false when editing a memory with a real code; it decides the
     * send branch and the "ItemCode" value.
     */
    private boolean flag_insert;
    private DataModelMemories memory;
    private DataModelMassage massage;
    /**
     * 1 while the source-chooser sheet is shown, 0 when hidden; back() closes the sheet instead of
     * leaving while it is 1.
     */
    private int show_dialog;
    boolean sd = false;
    private AnimationClass animationClass;
    private ServerConnection server_connection;
    private PlayMusic playMusic;
    private DataModelMusic music;
    public static MediaPlayer mediaPlayer;
    /**
     * Request codes handed to ServerConnection and returned in onReceiveJson, so the upload reply
     * can be told apart from the item-detail reply.
     */
    private final int COD_CALL_BACK_MUSIC = 1;
    private final int COD_CALL_BACK_INFORMATION = 2;

    /**
     * cast must run before ini because ini hands the found views to DataModelMusic, and ini must
     * run before iniAction because iniAction reads memory and playMusic.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.layout_add_massage_video, container, false);

        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    private void cast() {
        btn_send = (Button) view.findViewById(R.id.btn_send_phone);
        playButton = (ImageView) view.findViewById(R.id.button_play);
        forwardButton = (ImageView) view.findViewById(R.id.forward_button);
        rewindButton = (ImageView) view.findViewById(R.id.rewind_button);
        lbl_select = (TextView) view.findViewById(R.id.lbl_select);
        img_default = (ImageView) view.findViewById(R.id.img_default);
        lbl_camera = (TextView) view.findViewById(R.id.lbl_camera);
        lbl_music_current_duration = (TextView) view.findViewById(R.id.text_video_current_duration);
        lbl_music_duration = (TextView) view.findViewById(R.id.text_video_duration);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        gif_memory = (GifView) view.findViewById(R.id.gif_memory);
        img_memory = (ImageView) view.findViewById(R.id.img_memory);
        txt_content = (EditText) view.findViewById(R.id.txt_content);
        ri_video = (RelativeLayout) view.findViewById(R.id.ri_video);
        ri_dialog = (RelativeLayout) view.findViewById(R.id.ri_dialog);
        ri_dialog_img = (RelativeLayout) view.findViewById(R.id.ri_dialog_img);
        img_close_img = (ImageView) view.findViewById(R.id.img_close_manager);
        img_camer = (ImageView) view.findViewById(R.id.img_camera);
        ri_sd = (RelativeLayout) view.findViewById(R.id.ri_sd);
        ri_camera = (RelativeLayout) view.findViewById(R.id.ri_camera);
        lbl_toolbar = (TextView) view.findViewById(R.id.lbl_toolbar_back);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        img_help = (ImageView) view.findViewById(R.id.img_help_toolbar);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar_back);
    }

    private void ini() {

        transitionFragment = new TransitionFragment(getContext());

        // Registers this fragment as the activity's back handler so hardware back presses reach
        // back().
        MainActivity2.fragment_page = 50;
        MainActivity2.interfaceBack = this;

        //define string
        path = "";
        path_server = "";

        //define boolean
        flag_insert = true;
        // Shared model set by the previous screen or by this one before RecordMusic opens; it may
        // be null on a fresh open.
        memory = MainActivity2.memories;
        massage = new DataModelMassage();
        animationClass = new AnimationClass();

        // The error, no-internet and loading views live in the activity and are shared; only the
        // progress bar belongs to this layout.
        server_connection = new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject, MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);

        // The music model holds the playback views, and PlayMusic drives them (seek bar, duration
        // labels, play/forward/rewind) once a path is set and ini() is called.
        music = new DataModelMusic();

        music.setGif_view(gif_memory);
        music.setLbl_music_current_duration(lbl_music_current_duration);
        music.setLbl_music_duration(lbl_music_duration);
        music.setImg_play(playButton);
        music.setSeekBar(seekBar);
        music.setForwardButton(forwardButton);
        music.setRewindButton(rewindButton);
        music.setThumhile(img_memory);
        music.setImg_default(img_default);

        playMusic = new PlayMusic(MainActivity2.activity,music);

    }


    private void iniAction() {
        Base.setDirection(view.findViewById(R.id.ri_main));

        gif_memory.setImageResource(R.drawable.gif3);

        Base.setHome(view, MainActivity2.activity);

        playButton.setColorFilter(getResources().getColor(R.color.grey_900));

        lbl_toolbar.setText(getResources().getString(R.string.lbl_memory_add_music));

        lbl_camera.setText(getResources().getString(R.string.lbl_record_my_sound));

        img_default = (ImageView) view.findViewById(R.id.img_default);
        img_default.setImageResource(R.drawable.ic_music);

        img_camer.setImageResource(R.drawable.ic_mic);

        TextView lbl_select_img = (TextView) view.findViewById(R.id.lbl_select_img);
        lbl_select_img.setText(getResources().getString(R.string.lbl_select_music));

        lbl_select.setText(getResources().getString(R.string.select_music));

        // A code longer than 5 characters marks an existing item, so edit mode starts. For
        // example, code "ABC123" (6 chars) edits, while a null, "" or "12345" code is treated as
        // an insert that may carry a just-recorded file.
        if (memory != null) {
            if (memory.getCode() != null && memory.getCode().length() > 5) {
                flag_insert = false;
                fillItems(false);
                ri_video.setBackground(null);

            } else {
                fillItems(true);
                flag_insert = true;
            }
        } else {
            // A fresh model keeps later getContent/setContent calls from working on null.
            memory = new DataModelMemories();
            flag_insert = true;
        }
    }

    private void click() {
        img_close_img.setOnClickListener(this);
        ri_sd.setOnClickListener(this);
        ri_camera.setOnClickListener(this);
        ri_video.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }

    /**
     * With inset_state true, it picks up a file just made by RecordMusic. MainActivity2.name_music
     * "abc" gives the app path "/NS_abc.mp3", and the name is cleared so a later open does not
     * reuse it. With inset_state false, it maps the stored memory URL to its local app path.
     */
    private void fillItems(boolean inset_state) {
        if (inset_state) {
            if (MainActivity2.name_music != null) {
                path_server = Base.getPathApp("/NS_" + MainActivity2.name_music + ".mp3", getContext());

            }
            MainActivity2.name_music = null;

        } else {
            btn_send.setText(getResources().getString(R.string.btn_edit));
            lbl_toolbar.setText(getResources().getString(R.string.lbl_memory_edit_music));
            path_server = Base.getPathApp(memory.getUrl(), getContext());
        }

        // Restores the text, including text saved before RecordMusic was opened.
        txt_content.setText(memory.getContent());

        // Length over 5 separates a real path from the empty default; only then is the player
        // prepared and the "select" hint hidden.
        if (path_server.length() > 5) {
            music.setPath(path_server);
            playMusic.ini();
            view.findViewById(R.id.lbl_select).setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SELECT_MUSIC results come from the chooser started in onClick; RECORD_MUSIC results are
        // handled the same way but without the length check.
        switch (requestCode) {
            case SELECT_MUSIC:
                if (data != null) {

                    // Resolves the returned content Uri to a file-system path. A path of 3
                    // characters or fewer is treated as no selection.
                    path = FilePath.getPath(getContext(), data.getData());

                    if (path != null && path.length() > 3) {
                        sd = false;
                        music.setPath(path);
                        playMusic.ini();

                        lbl_select.setVisibility(View.GONE);
                    }

                    // The placeholder background is cleared whenever data came back, even if no
                    // usable path was resolved.
                    ri_video.setBackground(null);
                }
                break;

            case RECORD_MUSIC:

                // Without result data, path keeps its previous value, so an earlier pick is played
                // again.
                if (data != null) {
                    path = FilePath.getPath(getContext(), data.getData());
                }

                if (path != null && !path.equals("")) {

                    ri_video.setBackground(null);
                    music.setPath(path);
                    playMusic.ini();
                }

                break;
        }

    }

    @Override
    public void onReceiveJson(JSONObject jsonObject, String TAG, int count_call_back) {

        ParsJson parsJson = new ParsJson(getContext());

        // Replies are chained. Code 1 (upload) yields the server path and immediately starts the
        // detail request; code 2 completes the flow.
        switch (count_call_back) {

            case COD_CALL_BACK_MUSIC:
                path_server = parsJson.parsJsonSendImage(jsonObject, TAG);
                sendInformation();
                break;

            case COD_CALL_BACK_INFORMATION:

                server_connection.dismissProgress();

                // In edit mode without a new file, path_server equals the stored URL, so no copy
                // is made. Otherwise the local file is copied to a location named after the server
                // path, so it can be played later without downloading.
                if (memory.getUrl() == null || !memory.getUrl().equals(path_server)) {
                    Base.copy(path, MainActivity2.activity, path_server, getContext());
                }

                // parsJsonSendMassage receives the message model already filled in createJson; the
                // playback service is removed before the activity finishes.
                parsJson.parsJsonSendMassage(jsonObject, TAG, massage);
                playMusic.deleteService();
                MainActivity2.memories = null;
                MainActivity2.activity.finish();

                break;

        }

    }

    /**
     * Any failed request re-enables the send button so the user can retry.
     */
    @Override
    public void onError(String TAG, int count_call_back) {
        btn_send.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        AnimatorSet set = new AnimatorSet();
        switch (v.getId()) {
            case R.id.btn_send_phone:
                // Disabled to block double submission. It is re-enabled in onError(), on the
                // no-internet branch or when no music is set.
                btn_send.setEnabled(false);
                // Both modes prefer a newly picked file, then fall back to path_server (a recorded
                // file or, in edit mode, the local copy of the stored file), which is copied into
                // path so sendFile uploads it.
                if (flag_insert) {

                    if (path != null && path.length() > 3) {
                        sendFile();
                    } else if (path_server != null && path_server.length() > 3) {
                        path = path_server;
                        sendFile();
                    } else {
                        // Insert with no music at all is rejected.
                        server_connection.showError(getResources().getString(R.string.error_empty_music));
                        btn_send.setEnabled(true);
                    }
                } else {
                    if (path != null && path.length() > 3) {
                        sendFile();
                    } else if (path_server != null && path_server.length() > 3) {
                        path = path_server;
                        sendFile();
                    } else {
                        // Edit with no file path sends only the text, keeping the stored server
                        // URL as "ItemImage".
                        path_server = memory.getUrl();
                        sendInformation();
                    }
                }
                break;

            case R.id.img_help_toolbar:

                break;

            // Opens the bottom sheet that offers storage or recording; the keyboard is hidden
            // first so it does not cover the sheet.
            case R.id.ri_video:
                Base.hideKeyboard(getActivity());
                set.playSequentially(animationClass.setAnimationBottom(ri_dialog_img, ri_dialog));
                set.start();
                show_dialog = 1;
                break;


            case R.id.img_back:
            // Tapping the dim overlay behaves like back: it closes the sheet if open, otherwise it
            // leaves.
            case R.id.ri_dialog:
                back();
                break;

            case R.id.img_close_manager:
                set.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                set.start();
                show_dialog = 0;
                break;

            // The typed text is stored in the shared memory model so that, when this fragment is
            // rebuilt after recording, fillItems(true) can restore it.
            case R.id.ri_camera:
                transitionFragment.goNextPageRTL(new RecordMusic());
                memory.setContent(txt_content.getText().toString());
                MainActivity2.memories = memory;
                break;

            case R.id.ri_sd:
                // Storage access needs write-external permission. When it is missing, only the
                // request is made, and the user has to tap again after granting it.
                PermissionClass pc = new PermissionClass(getContext(), MainActivity2.activity);
                boolean s = pc.checkPermissionWriteExternal();

                if (s) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("audio/*");
                    // The pick result comes back through onActivityResult with SELECT_MUSIC.
                    startActivityForResult(Intent.createChooser(intent, "Select Music"), SELECT_MUSIC);

                    set.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                    set.start();
                    show_dialog = 0;
                } else
                    pc.requestPermissionWriteExternal();

                break;

        }
    }

    @Override
    public void back() {
        if (show_dialog > 0) {
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
            set.start();
            show_dialog = 0;
        } else {
            playMusic.deleteService();
            MainActivity2.memories = null;
            MainActivity2.activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases PlayMusic's registration when the view is torn down so it does not outlive the
        // views it updates.
        playMusic.unregister();
    }

    /**
     * Uploads the file at path to the upload service, named by Base.getNameImage(path). Without
     * internet, a dialog is shown that can retry the same upload with the same callback code.
     */
    private void sendFile() {
        if (InternetHandler.isInternetAvailable(getContext())) {
            btn_send.setEnabled(false);
            server_connection.uploadFile(this, MainActivity2.activity, "/services/upload/", "&FileName=" + Base.getNameImage(path) + "&FileDirectory=costomer", path, "/services/upload/", COD_CALL_BACK_MUSIC);
            server_connection.showProgress(getResources().getString(R.string.dialog_send));
            server_connection.showGifLoading(true);
        } else {
            btn_send.setEnabled(true);
            server_connection.dialogNoInternetUpload(this, MainActivity2.activity, "/services/upload/", "&FileName=" + Base.getNameImage(path) + "&FileDirectory=costomer", path, "/services/upload/", COD_CALL_BACK_MUSIC);
        }
    }

    /**
     * The JSON is built on a worker thread because createJson reads the profile from SQLite; the
     * request is then posted on the UI thread, and internet availability is checked at that
     * moment.
     */
    private void sendInformation() {
        server_connection.showGifLoading(true);
        server_connection.showProgress(getResources().getString(R.string.dialog_send));

        Thread runnable = new Thread(() -> {

            JSONObject jsonObject = createJson();
            MainActivity2.activity.runOnUiThread(() -> {
                if (InternetHandler.isInternetAvailable(getContext())) {
                    btn_send.setEnabled(false);
                    // The reply arrives in onReceiveJson as COD_CALL_BACK_INFORMATION.
                    server_connection.apiService(this, "/services/item/detail/", null, jsonObject, "ServicesDetailItem", COD_CALL_BACK_INFORMATION);
                    server_connection.showGifLoading(true);
                    server_connection.showProgress(getResources().getString(R.string.dialog_loading));
                } else {
                    btn_send.setEnabled(true);
                    server_connection.dismissProgress();
                    server_connection.showGifLoading(false);
                    server_connection.dialogNoInternet(this, "/services/item/detail/", null, jsonObject, "ServicesDetailItem", COD_CALL_BACK_INFORMATION);
                }
            });
        });

        runnable.start();
    }

    /**
     * Builds the request body and, as a side effect, fills the local message model that
     * parsJsonSendMassage later receives. "ItemCode" is empty for inserts and the memory code for
     * edits.
     */
    private JSONObject createJson() {
        JSONObject jsonObject = new JSONObject();
        try {

            UserSharedPrefManager session_user = new UserSharedPrefManager(MainActivity2.activity);
            // insert user value in json to sended this to server
            jsonObject.put("ItemText", txt_content.getText().toString());
            // After a successful upload this holds the server-side path returned by
            // parsJsonSendImage.
            jsonObject.put("ItemImage", path_server);
            if (flag_insert) {
                jsonObject.put("ItemCode", "");
            } else {
                jsonObject.put("ItemCode", memory.getCode());
            }

            jsonObject.put("RenmezoCode", MassageFragment.renmezo_code);

            massage.setFile_type("music");
            massage.setMy_item(true);
            massage.setFile_url(path_server);
            massage.setImg_url_profile(session_user.getProfileImgUri());
            massage.setMassage_text(txt_content.getText().toString());

            SQLFragment sqLite = new SQLFragment(getContext());

            // Reads first name, last name and image of the row whose NC column equals the user's
            // node code.
            DataModelProfile profile = sqLite.getProfile(new String[]{"FN", "LN", "IcU"}, new String[][]{new String[]{"NC", session_user.getNodeCode()}});

            // The display name joins the first name from the database with the last name from
            // shared preferences.
            massage.setName_profile(profile.getFirst_name() + " " + session_user.getLastNameProfile());
            // The profile row's image replaces the preference image set a few lines above.
            massage.setImg_url_profile(profile.getImg_url());
            massage.setNode_code(session_user.getNodeCode());

        } catch (JSONException e) {
            // On failure the error is reported, and the partly filled object is still returned and
            // sent.
            e.printStackTrace();

            ExceptionHandler crashlytics = new ExceptionHandler(getContext());
            crashlytics.uncaughtException("Massage fragment", "create_json", e.getMessage());
        }


        return jsonObject;
    }
}
