/*
 * Lets the user record or pick a video, preview it, add text, and save it as a message item,
 * either new or as an edit of the memory held in MainActivity2.memories. Saving is a two-step
 * chain. sendFile uploads the file with callback code 1, and onReceiveJson takes the returned
 * server path and calls sendInformation. That builds the JSON on a worker thread, then posts it
 * with callback code 2, whose reply is parsed into massage before the activity finishes. Shared
 * state runs through static MainActivity2 fields, the fields path, path_server and flag_insert,
 * and the show_dialog flag that back() reads.
 */
package ir.renmezo.main.fragment2.Massage;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.widget.VideoView;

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
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.data_model.DataModelMassage;
import ir.renmezo.main.data_model.DataModelMemories;
import ir.renmezo.main.data_model.DataModelProfile;
import ir.renmezo.main.fragments1.MassageFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ServerConnection callbacks for upload and detail replies, FindPage back handling
 * routed from the activity, and clicks on every view wired in click().
 */
public class AddMassageVideoFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceBack, View.OnClickListener {
    private View view;
    private VideoView videoView;
    private ImageView playButton, forwardButton, rewindButton;
    private TextView lbl_total_time, lbl_start_time, lbl_select, lbl_toolbar;
    private EditText txt_content;

    /**
     * Request codes for the two startActivityForResult intents; onActivityResult switches on them.
     */
    private final int SELECT_VIDEO = 10;
    private final int RECORD_VIDEO = 20;
    /**
     * Callback codes passed to ServerConnection and echoed back to onReceiveJson, which tells the
     * upload reply from the detail reply by them.
     */
    private final int COD_CALL_BACK_VIDEO = 1;
    private final int COD_CALL_BACK_INFORMATION = 2;
    /**
     * Set to 1 while the video source sheet is shown and 0 once it is hidden; back() closes the
     * sheet instead of the activity when it is above 0.
     */
    private int show_dialog;
    private AnimationClass animationClass;
    /**
     * Local path of the chosen video; starts empty and can become null when FilePath cannot
     * resolve the returned Uri, which the send button treats as no video.
     */
    private String path;
    /**
     * Server-side path of the video, taken from the upload reply or, when editing without a new
     * video, from the memory's existing URL.
     */
    private String path_server;
    private DataModelMemories memory;
    private RelativeLayout ri_camera, ri_sd, ri_video, ri_dialog, ri_dialog_img;
    private ImageView img_camer, img_close_img, img_help, img_back;
    private SeekBar seekBar;
    private Button btn_send;
    private DataModelMassage massage;
    private ProgressBar progress_bar;
    /**
     * True for a new item; iniAction clears it when the memory has a real code, switching the send
     * button to edit.
     */
    private boolean flag_insert;
    private ServerConnection server_connection;
    /**
     * Set to true when a gallery result yields no usable path, so no preview is shown for it.
     */
    private boolean sd = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: cast() must bind the views first, because ini() hands progress_bar to
        // ServerConnection and iniAction() writes to the labels.
        view = inflater.inflate(R.layout.layout_add_massage_video, container, false);
        cast();
        ini();
        iniAction();
        click();
        return view;
    }
    private void cast() {
        txt_content = view.findViewById(R.id.txt_content);
        ri_video = view.findViewById(R.id.ri_video);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_dialog_img = view.findViewById(R.id.ri_dialog_img);
        img_close_img = view.findViewById(R.id.img_close_manager);
        ri_sd = view.findViewById(R.id.ri_sd);
        ri_camera = view.findViewById(R.id.ri_camera);
        img_camer = view.findViewById(R.id.img_camera);
        lbl_select = view.findViewById(R.id.lbl_select);
        btn_send = view.findViewById(R.id.btn_send_phone);
        videoView = view.findViewById(R.id.video_view);
        playButton = view.findViewById(R.id.button_play);
        forwardButton = view.findViewById(R.id.forward_button);
        rewindButton = view.findViewById(R.id.rewind_button);
        lbl_start_time = view.findViewById(R.id.text_video_current_duration);
        lbl_total_time = view.findViewById(R.id.text_video_duration);
        seekBar = view.findViewById(R.id.seek_bar);
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
    }
    private void ini() {
        path = "";
        path_server = "";
        // Registers this fragment so the activity forwards back presses to back().
        MainActivity2.interfaceBack = this;
        flag_insert = true;

        animationClass = new AnimationClass();

        memory = MainActivity2.memories;
        massage = new DataModelMassage();
        // ServerConnection draws its loading, error and no-internet dialogs in the activity's
        // shared views, but shows progress in this fragment's own progress bar.
        server_connection = new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father,
                MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun,
                MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi,
                MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry,
                MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
    }
    private void iniAction() {
        playButton.setColorFilter(getResources().getColor(R.color.grey_900));
        lbl_toolbar.setText(getResources().getString(R.string.lbl_memory_add_video));
        img_camer.setImageResource(R.drawable.ic_video2);
        lbl_select.setText(getResources().getString(R.string.select_video));
        Base.setDirection(view.findViewById(R.id.ri_main));
        Base.setHome(view, MainActivity2.activity);


        // The nested checks guard against a null memory or code; a code such as "123456" (length
        // 6) selects edit mode, while null, "" or "12345" keep insert mode.
        if (memory != null) if (memory.getCode() != null) if (memory.getCode().length() > 5) {
            flag_insert = false;
            fillItems();
        }
    }
    private void click() {
        img_close_img.setOnClickListener(this);
        ri_camera.setOnClickListener(this);
        ri_video.setOnClickListener(this);
        ri_sd.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
    }

    private void fillItems() {
        btn_send.setText(getResources().getString(R.string.btn_edit));
        lbl_toolbar.setText(getResources().getString(R.string.lbl_memory_edit_video));
        txt_content.setText(memory.getContent());
        // The stored memory URL is turned into a path through Base.getPathApp before being
        // previewed.
        setupVideo(Base.getPathApp(memory.getUrl(), getContext()));
    }
    private void setupVideo(String path) {
        Base base = new Base(MainActivity2.activity);
        lbl_select.setVisibility(View.GONE);
        // Base wires the VideoView to the play, rewind and forward buttons, the seek bar and the
        // time labels; the select hint is hidden first so it does not cover the preview.
        base.setupVideo(path, videoView, playButton, rewindButton, forwardButton, seekBar, lbl_start_time, lbl_total_time, ri_video);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_VIDEO:
                if (data != null) {
                    path = FilePath.getPath(getContext(), data.getData());
                    // A null or empty result marks the pick as unusable and skips the preview;
                    // path still keeps that null or empty value, so sending reports an empty
                    // video.
                    sd = path == null || path.equals("");
                    if (!sd) {
                        setupVideo(path);
                    }
                }
                break;
            case RECORD_VIDEO:
                // If the camera returns no data, path keeps its previous value and that earlier
                // video is previewed again.
                sd = false;
                if (data != null) {
                    path = FilePath.getPath(getContext(), data.getData());
                }
                if (path != null) {
                    if (!path.equals("")) {
                        setupVideo(path);
                    }
                }
                break;
        }
    }
    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        ParsJson pars_json = new ParsJson(getContext());
        switch (cod_call_back) {
            case COD_CALL_BACK_VIDEO:
                // The upload reply gives the server path, and the detail request goes out only
                // after it, so the item always refers to an uploaded file.
                path_server = pars_json.parsJsonSendImage(response, service);
                sendInformation();
                break;
            case COD_CALL_BACK_INFORMATION:
                server_connection.dismissProgress();
                server_connection.dismissProgress();
                // A copy is made when there is no memory, or when the server path differs from the
                // memory's URL, as after a fresh upload; an edit that keeps the old video skips
                // the copy because path_server equals that URL.
                if (memory == null || memory.getUrl() == null || !memory.getUrl().equals(path_server)) {
                    Base.copy(path, MainActivity2.activity, path_server, getContext());
                }
                pars_json.parsJsonSendMassage(response, service, massage);
                // Clearing the shared memory makes the next opening of this screen start in insert
                // mode.
                MainActivity2.memories = null;
                MainActivity2.activity.finish();
                break;
        }
    }
    @Override
    public void onError(String error, int cod_call_back) {
        // Re-enables the send button that sendFile or sendInformation disabled, so the user can
        // retry.
        btn_send.setEnabled(true);
    }
    @Override
    public void onClick(View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        switch (v.getId()) {
            //button save
            case R.id.btn_send_phone:
                // Any path of three or more characters counts as a chosen video; null or shorter
                // paths show the empty-video message when inserting.
                if (flag_insert) {
                    // send massage for insert
                    if (path != null && path.length() >= 3) {
                        sendFile();
                    } else {
                        server_connection.showMassage(getResources().getString(R.string.error_empty_video), getActivity());
                    }
                } else {
                    // send massage for edit
                    if (path != null && path.length() >= 3) {
                        //upload the newly chosen video
                        sendFile();
                    } else {
                        // keep the existing server path
                        path_server = memory.getUrl();
                        sendInformation();
                    }
                }
                break;
            //button back
            case R.id.img_back:
            // Tapping the sheet's backdrop acts like back, closing the sheet if it is open.
            case R.id.ri_dialog:
                back();
                break;
            //record a video with the camera
            case R.id.ri_camera:
                PermissionClass permission_class = new PermissionClass(getContext(), MainActivity2.activity);
                // When permission is missing only the request is made; the user must tap again
                // after granting it to open the camera.
                if (permission_class.checkPermissionCamera()) {
                    Intent intent_video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(intent_video, RECORD_VIDEO);
                    // The source sheet slides away while the external activity opens, and
                    // show_dialog is reset to match.
                    animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                    animatorSet.start();
                    show_dialog = 0;
                } else {
                    permission_class.requestPermissionCamera();
                }
                break;
            case R.id.ri_sd:
                PermissionClass permission_class_sd = new PermissionClass(getContext(), MainActivity2.activity);
                if (permission_class_sd.checkPermissionWriteExternal()) {
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // The chooser asks for any video type; its result comes back as SELECT_VIDEO.
                    startActivityForResult(Intent.createChooser(intent, "Select Video"), SELECT_VIDEO);
                    animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                    animatorSet.start();
                    show_dialog = 0;
                } else {
                    permission_class_sd.requestPermissionWriteExternal();
                }
                break;
            //open the video source dialog
            case R.id.ri_video:
                // The keyboard is hidden so it does not cover the sheet as it slides up.
                Base.hideKeyboard(getActivity());
                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_img, ri_dialog));
                animatorSet.start();
                show_dialog = 1;
                break;

        }
    }

    @Override
    public void back() {
        // The first back press closes an open sheet, and the next one finishes the activity.
        if (show_dialog > 0) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
            animatorSet.start();
            show_dialog = 0;
        } else {
            MainActivity2.activity.finish();
        }
    }

    private void sendFile() {
        if (InternetHandler.isInternetAvailable(getContext())) {
            // Disabling the button stops duplicate uploads while the request runs; onError turns
            // it back on.
            btn_send.setEnabled(false);
            server_connection.showGifLoading(true);
            // The query carries the file name derived from path through Base.getNameImage, and a
            // fixed directory value.
            server_connection.uploadFile(this, MainActivity2.activity, "/services/upload/",
                    "&FileName=" + Base.getNameImage(path) + "&FileDirectory=costomer"
                    , path, "/services/upload/", COD_CALL_BACK_VIDEO);
            server_connection.showProgress(getResources().getString(R.string.dialog_send));
        } else {
            btn_send.setEnabled(true);
            // When offline, the same upload arguments are handed to the no-internet dialog instead
            // of being sent.
            server_connection.dialogNoInternetUpload(this, MainActivity2.activity, "/services/upload/",
                    "&FileName=" + Base.getNameImage(path) + "&FileDirectory=costomer"
                    , path, "/services/upload/", COD_CALL_BACK_VIDEO);
        }
    }
    private void sendInformation() {
        server_connection.showGifLoading(true);
        server_connection.showProgress(getResources().getString(R.string.dialog_send));
        // createJson runs off the UI thread because it reads the profile from SQLFragment; the
        // network call and view changes are posted back to the UI thread.
        Thread thread = new Thread(() -> {
            final JSONObject json = createJson();
            MainActivity2.activity.runOnUiThread(() -> {
                if (InternetHandler.isInternetAvailable(getContext())) {
                    btn_send.setEnabled(false);
                    server_connection.showGifLoading(true);
                    server_connection.apiService(AddMassageVideoFragment.this, "/services/item/detail/"
                            , null, json, "ServicesDetailItem", COD_CALL_BACK_INFORMATION);
                    server_connection.showProgress(getResources().getString(R.string.dialog_send));
                } else {
                    // When offline, the loaders shown at the top of this method are hidden before
                    // the no-internet dialog opens.
                    btn_send.setEnabled(true);
                    server_connection.showGifLoading(false);
                    server_connection.dismissProgress();
                    server_connection.dialogNoInternet(AddMassageVideoFragment.this, "/services/item/detail/",
                            null, json, "ServicesDetailItem", COD_CALL_BACK_INFORMATION);
                }
            });
        });
        thread.start();
    }
    /**
     * Builds the detail request and, in the same pass, fills massage with the matching text, file
     * and profile data that parsJsonSendMassage later receives. On JSONException the error is
     * logged and the partly filled object is still returned.
     */
    private JSONObject createJson() {
        JSONObject json = new JSONObject();
        try {
            UserSharedPrefManager manageSharedPref = new UserSharedPrefManager(MainActivity2.activity);
            json.put("ItemText", txt_content.getText().toString());
            json.put("ItemImage", path_server);
            // An empty ItemCode marks a new item; in edit mode the memory's code identifies the
            // item to update.
            if (flag_insert) {
                json.put("ItemCode", "");
            } else {
                json.put("ItemCode", memory.getCode());
            }
            json.put("RenmezoCode", MassageFragment.renmezo_code);

            massage.setFile_type("video");
            massage.setMy_item(true);
            massage.setFile_url(path_server);
            massage.setImg_url_profile(manageSharedPref.getProfileImgUri());
            massage.setMassage_text(txt_content.getText().toString());
            SQLFragment sql = new SQLFragment(getContext());
            // The profile row is looked up by the node code from shared preferences; the display
            // name joins that row's first name with the last name stored in preferences.
            DataModelProfile prof = sql.getProfile(new String[]{"FN", "LN", "IcU"},
                    new String[][]{{"NC", manageSharedPref.getNodeCode()}});
            massage.setName_profile(prof.getFirst_name() + " " + manageSharedPref.getLastNameProfile());
            massage.setNode_code(manageSharedPref.getNodeCode());
        } catch (JSONException e) {
            e.printStackTrace();
            new ExceptionHandler(getContext()).uncaughtException("Massage fragment", "create_json", e.getMessage());
        }
        return json;
    }
}
