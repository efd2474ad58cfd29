/*
 * Lets the user create or edit a video memory: they attach a video, give it a title, text and
 * group, and send it to the server. If a memory with a code longer than five characters is passed
 * in through MainActivity2.memories, the screen opens in edit mode; otherwise it starts a new
 * insert. Sending takes up to two server calls. A newly chosen video is first uploaded with
 * callback code 1, and onReceiveJson then sends the details with callback code 2. After the
 * details call, the memory is saved locally and the screen returns to MemoryFragment. The bottom
 * dialogs share one id_dialog value held in select_dialog: 0 means none is open, 1 the
 * video-source dialog and 2 the group list. back() and onClick both read and reset it.
 */
package ir.renmezo.main.fragment2.memory;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TextWatcherClass;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.adapter.AdapterSelect;
import ir.renmezo.main.data_model.DataModelMemories;
import ir.renmezo.main.data_model.DataModelSelect;
import ir.renmezo.main.data_model.DataModelSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoriesAddVideoFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceBack, FindPage.InterfaceUpdateService, View.OnClickListener, TextWatcherClass.InterfaceTxtEnter {
    private EditText txt_title, txt_content;
    private TextView lbl_total_time, lbl_start_time, lbl_select_group_title, lbl_select_group, lbl_toolbar, lbl_select;
    /**
     * Request codes for startActivityForResult (10 and 20), the enter-key code passed to
     * TextWatcherClass, and the two server callback codes that onReceiveJson switches on.
     */
    private final int SELECT_VIDEO = 10, RECORD_VIDEO = 20, CODE_CALL_BACK_ENTER_TITLE = 10, COD_CALL_BACK_VIDEO = 1, COD_CALL_BACK_INFORMATION = 2;
    private CheckBox check_box;
    private View view;
    private VideoView videoView;
    /**
     * True when creating a new memory and false when editing one; set once in iniAction and read
     * by the send logic and createJson.
     */
    private boolean flag_insert;
    private RelativeLayout ri_select_group, ri_video, ri_dialog, ri_dialog_select, ri_camera, ri_sd, ri_dialog_img;
    private Button btn_send;
    private ImageView img_back, playButton, forwardButton, rewindButton, img_close_select, img_close_img, img_help;
    private SeekBar seekBar;
    private List<DataModelSelect> list_group;
    private DataModelMemories memories;
    /**
     * path is the local file or content URI of a newly picked or recorded video, and stays null
     * until one is chosen. path_server is the location returned by the upload and is sent as
     * MemoriesFile.
     */
    private String path, path_server;
    private FindPage find_page;
    private AnimationClass animationClass;
    private TransitionFragment transitionFragment;
    private ServerConnection server_connection;
    /**
     * Holds the dialog state shared with AdapterSelect. city_id carries the chosen group value (1
     * or 2), and id_dialog tracks which bottom dialog is open.
     */
    private DataModelSelectDialog select_dialog;
    private ProgressBar progress_bar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps must run in this order: cast binds every view, ini builds the helpers and
        // select_dialog that iniAction uses, and click attaches listeners only once everything
        // exists.
        view = inflater.inflate(R.layout.layout_add_memory_video, container, false);
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    private void cast() {
        txt_title = view.findViewById(R.id.txt_title);
        txt_content = view.findViewById(R.id.txt_content);
        ri_select_group = view.findViewById(R.id.ri_select_group);
        lbl_select_group_title = view.findViewById(R.id.lbl_select_group_title);
        lbl_select_group = view.findViewById(R.id.lbl_select_group);
        lbl_select = view.findViewById(R.id.lbl_select);
        ri_video = view.findViewById(R.id.ri_video);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_camera = view.findViewById(R.id.ri_camera);
        ri_sd = view.findViewById(R.id.ri_sd);
        ri_dialog_select = view.findViewById(R.id.ri_dialog_select);
        img_close_select = view.findViewById(R.id.img_close_select);
        check_box = view.findViewById(R.id.check_box);
        ri_dialog_img = view.findViewById(R.id.ri_dialog_img);
        img_close_img = view.findViewById(R.id.img_close_manager);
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
        transitionFragment = new TransitionFragment(getContext());
        // Registers this fragment as the activity's back handler, so a back press calls back()
        // below.
        MainActivity2.interfaceBack = this;
        // Takes the memory handed over by the list screen; iniAction uses its code to choose
        // between edit and insert mode.
        memories = MainActivity2.memories;
        animationClass = new AnimationClass();
        find_page = new FindPage(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father,
                MainActivity2.ri_dialog_no_internet_sun, MainActivity2.gif_loading,
                MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi,
                MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error,
                MainActivity2.lbl_massage_subject, MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
        server_connection = new ServerConnection(getContext(), MainActivity2.activity,
                MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading,
                MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun,
                MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi,
                MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error,
                MainActivity2.lbl_massage_subject, MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
        list_group = new ArrayList<>();
        select_dialog = new DataModelSelectDialog();
        select_dialog.setTextView(lbl_select_group);
        select_dialog.setLbl_title(lbl_select_group_title);
        // Group value 2 is preselected, so the group check in onClick passes even if the user
        // never opens the group list.
        select_dialog.setCity_id(2);
        select_dialog.setRi_father(ri_dialog);
        select_dialog.setRi_sun(ri_dialog_select);
    }

    private void iniAction() {
        Base.setDirection(view.findViewById(R.id.ri_main));// جهت دار کردن کل عناصر
        img_help.setVisibility(View.GONE);
        lbl_toolbar.setText(getResources().getString(R.string.lbl_memory_add_video));
        playButton.setColorFilter(getResources().getColor(R.color.grey_900));

        Base.setHome(view, MainActivity2.activity);

        // The group list must be filled before fillItems runs, because findNameGroup searches it.
        fillListGroup();
        TextWatcherClass text_watcher = new TextWatcherClass(this);
        // Pressing enter in the title field comes back through interfaceTxtEnter with this code,
        // which moves focus to the content field.
        text_watcher.enter(txt_title, CODE_CALL_BACK_ENTER_TITLE);
        lbl_select.setText(getResources().getString(R.string.select_video));

        // Only a stored code longer than five characters counts as an existing memory; a null
        // memory, null code or short code all start a fresh DataModelMemories.
        if (memories != null && memories.getCode() != null && memories.getCode().length() > 5) {
            flag_insert = false;
            fillItems();
        } else {
            memories = new DataModelMemories();
            flag_insert = true;
        }
    }

    private void click() {
        ri_camera.setOnClickListener(this);
        ri_sd.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        img_close_select.setOnClickListener(this);
        img_close_img.setOnClickListener(this);
        ri_video.setOnClickListener(this);
        ri_select_group.setOnClickListener(this);
    }

    private void fillItems() {
        btn_send.setText(getResources().getString(R.string.btn_edit));
        lbl_toolbar.setText(getResources().getString(R.string.lbl_memory_edit_video));
        // Copies the saved group into select_dialog, so a later edit sends the same MemoriesKind
        // unless the user picks another group.
        select_dialog.setCity_id(memories.getType_Group());
        lbl_select_group.setText(findNameGroup(memories.getType_Group()));
        txt_title.setText(memories.getTitle());
        txt_content.setText(memories.getContent());
        lbl_select.setVisibility(View.GONE);
        check_box.setChecked(memories.isShow_after_death());
        // The existing video is played from the path Base.getPathApp builds from its stored URL;
        // path itself stays null, so an edit re-uploads nothing unless a new file is chosen.
        setupVideo(Base.getPathApp(memories.getUrl(), getContext()));
    }

    /**
     * Linear search for the title whose value matches. For example, 2 matches the second entry
     * added in fillListGroup. An unknown value returns an empty string, which leaves the label
     * blank.
     */
    private String findNameGroup(int int_name) {
        for (int i = 0; i < list_group.size(); i++) {
            if (int_name == list_group.get(i).getValue()) {
                return list_group.get(i).getTitle();
            }
        }
        return "";
    }

    /**
     * Builds the only two groups offered, with values 1 and 2; these values are what
     * select_dialog.getCity_id() and MemoriesKind carry.
     */
    private void fillListGroup() {
        DataModelSelect data_model = new DataModelSelect();
        data_model.setTitle("خصوصی");
        data_model.setValue(1);
        list_group.add(data_model);

        DataModelSelect data_model2 = new DataModelSelect();
        data_model2.setTitle("عمومی");
        data_model2.setValue(2);
        list_group.add(data_model2);
    }

    private void setupVideo(String path) {
        Base base = new Base(MainActivity2.activity);
        // Hides the select-video prompt so it does not cover the player once a video is loaded.
        lbl_select.setVisibility(View.GONE);
        base.setupVideo(path, videoView, playButton, rewindButton, forwardButton, seekBar,
                lbl_start_time, lbl_total_time, ri_video);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {
            case SELECT_VIDEO:
                if (imageReturnedIntent != null) {
                    // When FilePath cannot turn the returned URI into a file path, the URI string
                    // itself is used as the path so the video can still be played and uploaded.
                    path = FilePath.getPath(getContext(), imageReturnedIntent.getData());
                    if (path == null || path.equals("")) {
                        path = String.valueOf(imageReturnedIntent.getData());
                    }
                    setupVideo(path);
                }

                break;
            case RECORD_VIDEO:
                // Unlike the gallery branch, there is no URI fallback here. If the intent is null,
                // path keeps its previous value, and that earlier path is set up again when it is
                // not empty.
                if (imageReturnedIntent != null) {
                    path = FilePath.getPath(getContext(), imageReturnedIntent.getData());
                }

                if (path != null && !path.equals("")) {
                    setupVideo(path);
                }
                break;
        }
    }

    @Override
    public void onReceiveJson(JSONObject list_json, String service, int cod_call_back) {
        ParsJson parsJson = new ParsJson(getContext());
        switch (cod_call_back) {
            case COD_CALL_BACK_VIDEO:
                // Upload reply: the server file location is kept for createJson. In edit mode it
                // also replaces the URL on the shared memory, and then the details request is
                // sent.
                path_server = parsJson.parsJsonSendImage(list_json, service);
                if (MainActivity2.memories != null && MainActivity2.memories.getCode() != null && MainActivity2.memories.getCode().length() > 5) {
                    MainActivity2.memories.setUrl(path_server);
                }
                sendInformation();

                break;
            case COD_CALL_BACK_INFORMATION:
                server_connection.dismissProgress();
                // Details reply: Base.copy receives both the local path and the server path once
                // the server has accepted the memory.
                Base.copy(path, MainActivity2.activity, path_server, getContext());
                UserSharedPrefManager userSharedPrefManager = new UserSharedPrefManager(getContext());
                if (StaticFinal.node_code == null || StaticFinal.node_code.equals("")) {
                    // Runs only when the node code is empty; the value this call returns is not
                    // used here.
                    userSharedPrefManager.getNodeCode();
                }

                SQLFragment sqlFragment = new SQLFragment(getContext());

                // The code the server returns becomes the memory's code, and checkMemory receives
                // the updated model.
                memories.setCode(parsJson.parsJsonSend(list_json, service));
                memories.setFk(StaticFinal.node_code);
                sqlFragment.checkMemory(memories);

                if (StaticFinal.OTHER_PERSON) {
                    // This fragment is passed as the listener; its interfaceUpdate_service
                    // navigates back to MemoryFragment. The node code is sent only when acting for
                    // another person.
                    find_page.serviceUpdate(this, StaticFinal.node_code);
                } else {
                    find_page.serviceUpdate(this, "");
                }
                break;
        }
    }

    @Override
    public void onError(String service, int cod_call_back) {
        // Any failed request makes the send button usable again, because sendFile and
        // sendInformation disable it while a request is in flight.
        btn_send.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // One AnimatorSet is shared by all branches; in the close-manager fall-through it is given
        // a second sequence and started again.
        AnimatorSet animatorSet = new AnimatorSet();
        switch (v.getId()) {
            case R.id.btn_send_phone:
                // Spaces are removed before the length check. For example, "a b" becomes "ab",
                // which has length 2 and is rejected, while "abc" passes.
                if (txt_title.getText().toString().replace(" ", "").length() < 3) {
                    txt_title.setError(getResources().getString(R.string.error_empty_title));
                } else if (select_dialog.getCity_id() > 0) {
                    // Insert mode requires a video. Edit mode uploads only when a new path of at
                    // least three characters exists; otherwise it sends just the details, keeping
                    // the stored video.
                    if (flag_insert) {

                        if (path == null || path.length() < 3) {
                            Toast.makeText(getContext(), getResources().getString(R.string.error_empty_video), Toast.LENGTH_LONG).show();
                        } else {
                            sendFile();
                        }
                    } else {
                        if (path != null && path.length() >= 3) {
                            sendFile();
                        } else {
                            sendInformation();
                        }

                    }
                } else {
                    server_connection.showError(getResources().getString(R.string.errore_empty_group));
                }
                break;
            case R.id.img_back:
            case R.id.ri_dialog:
                // Tapping the dark background or the toolbar back icon behaves like a back press,
                // closing the open dialog first.
                back();
                break;
            case R.id.img_close_manager:
                // No break here: execution falls into the next case, so both the image dialog and
                // the select dialog get hide animations.
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                animatorSet.start();
                select_dialog.setId_dialog(0);
                // falls through to also hide the select dialog
            case R.id.img_close_select:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                animatorSet.start();
                select_dialog.setId_dialog(0);
                break;

            case R.id.img_close_select_btn:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                animatorSet.start();
                select_dialog.setId_dialog(0);
                break;


            case R.id.ri_camera:
                PermissionClass permissionClass = new PermissionClass(getContext(), MainActivity2.activity);
                // If camera permission is missing, only the request is made and the source dialog
                // stays open; the user has to tap again after granting.
                if (permissionClass.checkPermissionCamera()) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(intent, RECORD_VIDEO);
                    animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                    animatorSet.start();
                    select_dialog.setId_dialog(0);
                } else {
                    permissionClass.requestPermissionCamera();
                }
                break;
            case R.id.ri_sd:
                PermissionClass permissionClass1 = new PermissionClass(getContext(), MainActivity2.activity);
                if (permissionClass1.checkPermissionWriteExternal()) {
                    Intent intent_video = new Intent();
                    intent_video.setType("video/*");
                    intent_video.setAction(Intent.ACTION_GET_CONTENT);
                    // The chooser is limited to video MIME types; its result arrives in
                    // onActivityResult under SELECT_VIDEO.
                    startActivityForResult(Intent.createChooser(intent_video, "Select Video"), SELECT_VIDEO);
                    animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                    animatorSet.start();
                    select_dialog.setId_dialog(0);
                } else {
                    permissionClass1.requestPermissionWriteExternal();
                }
                break;

            case R.id.ri_select_group:
                Base.hideKeyboard(getActivity());
                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_select, ri_dialog));
                animatorSet.start();
                Base.hideKeyboard(getActivity());
                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_select, ri_dialog));
                animatorSet.start();

                RecyclerView recycler_view_type_complaint = view.findViewById(R.id.recycler_view_type_complaint);
                // AdapterSelect receives select_dialog, and the chosen group's value is later read
                // from select_dialog.getCity_id().
                AdapterSelect adapter_select = new AdapterSelect(getContext(), list_group, select_dialog, null);
                recycler_view_type_complaint.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                recycler_view_type_complaint.setAdapter(adapter_select);
                // Marks the group list as the open dialog so back() hides it instead of leaving
                // the screen.
                select_dialog.setId_dialog(2);
                break;


            case R.id.ri_video:
                // The video-source dialog opens only when inserting, so the video of an existing
                // memory cannot be replaced from this screen.
                if (flag_insert) {
                    Base.hideKeyboard(getActivity());
                    animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_img, ri_dialog));
                    animatorSet.start();
                    select_dialog.setId_dialog(1);
                }
                break;

        }


    }

    @Override
    public void back() {
        AnimatorSet animatorSet;
        // Closes whichever dialog id_dialog names; only when none is open does back leave for
        // MemoryFragment. The id is cleared in every case.
        switch (select_dialog.getId_dialog()) {
            case 1:
                //id_dialog = 1 is img dialog
                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                animatorSet.start();
                break;
            case 2:
                //id_dialog = 2 is select dialog
                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                animatorSet.start();
                break;
            default:
                transitionFragment.goNextPageRTL(new MemoryFragment());
                break;
        }
        select_dialog.setId_dialog(0);

    }

    @Override
    public void interfaceUpdate_service() {
        transitionFragment.goNextPageRTL(new MemoryFragment());
    }

    @Override
    public void interfaceTxtEnter(int code_call_back_enter) {
        if (code_call_back_enter == CODE_CALL_BACK_ENTER_TITLE) {
            txt_content.requestFocus();
        }
    }

    private void sendInformation() {
        // Progress is shown straight away, and the JSON is read from the fields before the thread
        // starts.
        server_connection.showProgress(getResources().getString(R.string.dialog_send));
        server_connection.showGifLoading(true);

        // The JSON is built on the main thread, and the connectivity check and request then run
        // on the UI thread.
        JSONObject json = createJson();
        new Thread(() -> {
            MainActivity2.activity.runOnUiThread(() -> {
                if (InternetHandler.isInternetAvailable(getContext())) {
                    btn_send.setEnabled(false);
                    server_connection.apiService(this, "/services/memories/detail/", null, json, "ServicesMemoriesDetail", COD_CALL_BACK_INFORMATION);
                    server_connection.showGifLoading(true);
                    server_connection.showProgress(getResources().getString(R.string.dialog_send));
                } else {
                    btn_send.setEnabled(true);
                    server_connection.showGifLoading(false);
                    server_connection.dismissProgress();
                    // With no connection, the same endpoint, payload and callback code go to the
                    // no-internet dialog, so its retry can repeat the request.
                    server_connection.dialogNoInternet(this, "/services/memories/detail/", null, json, "ServicesMemoriesDetail", COD_CALL_BACK_INFORMATION);
                }
            });
        }).start();

    }

    private JSONObject createJson() {
        JSONObject json_create = new JSONObject();
        try {
            json_create.put("MemoriesTitle", txt_title.getText().toString());
            json_create.put("MemoriesText", txt_content.getText().toString());
            // path_server is null when editing without a new upload; JSONObject.put with a null
            // value removes the key, so MemoriesFile is then left out of the request.
            json_create.put("MemoriesFile", path_server);

            if (flag_insert) {
                // An empty code asks the server to create a memory; an existing code targets that
                // memory for update.
                json_create.put("MemoriesCode", "");
            } else {
                json_create.put("MemoriesCode", memories.getCode());
            }
            // Fixed type 31 is both sent and stored on the local model below; MemoriesKind carries
            // the chosen group value.
            json_create.put("MemoriesType", 31);
            json_create.put("MemoriesKind", select_dialog.getCity_id());
            json_create.put("MemoriesDead", check_box.isChecked());
            if (StaticFinal.OTHER_PERSON) {
                json_create.put("NodeCode", StaticFinal.node_code);
            } else {
                json_create.put("NodeCode", "");
            }

            // Besides building the request, this step updates the local memory model that
            // checkMemory later receives.
            memories.setTitle(txt_title.getText().toString());
            memories.setContent(txt_content.getText().toString());
            memories.setType_id(31);

            // The URL on the local model comes from the new upload when one exists; otherwise it
            // is taken from the shared memory when that memory has a URL longer than two
            // characters.
            if (path_server != null && path_server.length() > 2) {
                memories.setUrl(path_server);
            } else {
                if (MainActivity2.memories != null && MainActivity2.memories.getUrl().length() > 2) {
                    memories.setUrl(MainActivity2.memories.getUrl());
                }
            }


        } catch (JSONException e) {
            // On a JSONException the error is reported through ExceptionHandler, and the partly
            // filled object is still returned and sent.
            e.printStackTrace();
            ExceptionHandler exceptionHandler = new ExceptionHandler(getContext());
            exceptionHandler.uncaughtException("Massage fragment", "create_json", e.getMessage());
        }
        return json_create;
    }

    private void sendFile() {
        String name_image;
        if (InternetHandler.isInternetAvailable(getContext())) {
            btn_send.setEnabled(false);
            server_connection.showGifLoading(true);
            // The upload target is passed as a query-string suffix holding the file name from
            // Base.getNameImage and a fixed directory; both branches build the same value.
            name_image = "&FileName=" + Base.getNameImage(path) + "&FileDirectory=costomer";
            server_connection.uploadFile(this, MainActivity2.activity, "/services/upload/", name_image, path, "/services/upload/", COD_CALL_BACK_VIDEO);
            server_connection.showProgress(getResources().getString(R.string.dialog_send));
        } else {
            btn_send.setEnabled(true);
            name_image = "&FileName=" + Base.getNameImage(path) + "&FileDirectory=costomer";
            // Offline, the button stays enabled and the no-internet dialog keeps the same upload
            // arguments and callback code 1, so a retry continues into onReceiveJson as usual.
            server_connection.dialogNoInternetUpload(this, MainActivity2.activity, "/services/upload/", name_image, path, "/services/upload/", COD_CALL_BACK_VIDEO);
        }

    }

}
