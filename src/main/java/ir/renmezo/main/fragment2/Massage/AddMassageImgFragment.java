/*
 * Lets the user pick an image from the gallery or start a camera capture, add text, and post the
 * pair as an image message. If MainActivity2.memories holds an item whose code is longer than five
 * characters, the screen switches to edit mode and fills in that item. Sending takes two server
 * calls: sendFile resizes and uploads the image with callback code 1, then onReceiveJson stores
 * the returned server path and calls sendInformation, which posts the item JSON with code 2. The
 * second reply fills the massage model, clears MainActivity2.memories and finishes the activity.
 * The static path and view fields, plus MainActivity2's statics, are shared outside this instance.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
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
import ir.renmezo.library.ResizeImg;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.SetImg;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.data_model.DataModelMassage;
import ir.renmezo.main.data_model.DataModelMemories;
import ir.renmezo.main.data_model.DataModelProfile;
import ir.renmezo.main.fragments1.MassageFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMassageImgFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceBack, View.OnClickListener {


    /**
     * Public request code passed to Base.takeImage; this fragment's onActivityResult has no case
     * for it, so only the gallery result is handled here.
     */
    public static final int SELECT_IMG_CAMERA = 300;
    /**
     * Is 1 while the image-source bottom sheet is open and 0 otherwise; back() uses it to close
     * the sheet before leaving the screen.
     */
    private int show_dialog;
    private final int SELECT_IMG_SD = 10;
    /**
     * Callback codes that onReceiveJson uses to tell an upload reply from an item-detail reply.
     */
    private final int COD_CALL_BACK_IMG = 1;
    private final int COD_CALL_BACK_INFORMATION = 2;
    /**
     * Local path of the chosen image, reset to "" in iniAction; a length of at least 3 is what
     * counts as "image chosen" in onClick.
     */
    public static String path;
    /**
     * True for a new item, false once iniAction finds an existing memory to edit.
     */
    private boolean flag_insert;
    public static String folder_name;
    private ImageView img_help;
    private EditText txt_content;
    private Button btn_send;
    public static ImageView img_memory;
    public static TextView lbl_add_img;
    private ImageView img_back;
    private TextView lbl_toolbar;
    /**
     * Server-side image path, taken from the upload reply or, when editing without a new image,
     * from memory.getUrl().
     */
    private String path_server;
    public static RelativeLayout ri_img;
    private ServerConnection server_connection;
    private RelativeLayout ri_dialog_img;
    private ImageView img_close_img;
    private RelativeLayout ri_sd;
    private RelativeLayout ri_camera;
    private SetImg setImg;
    private RelativeLayout ri_dialog;
    private ProgressBar progress_bar;
    private DataModelMemories memory;
    private RelativeLayout ri_empty;
    private View view;
    private DataModelMassage massage;
    private AnimationClass animationClass;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.layout_add_massage_img, container, false);

        // The order matters: ini and iniAction use the views that cast finds, and click attaches
        // listeners to those same views.
        cast();

        ini();

        iniAction();

        click();

        return view;
    }

    private void cast() {
        img_memory = view.findViewById(R.id.img_memory);
        txt_content = view.findViewById(R.id.txt_content);
        btn_send = view.findViewById(R.id.btn_send_phone);
        ri_img = view.findViewById(R.id.ri_img);
        lbl_add_img = view.findViewById(R.id.lbl_add_img);
        ri_empty = view.findViewById(R.id.ri_empty);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_dialog_img = view.findViewById(R.id.ri_dialog_img);
        ri_sd = view.findViewById(R.id.ri_sd);
        ri_camera = view.findViewById(R.id.ri_camera);
        img_close_img = view.findViewById(R.id.img_close_manager);
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
    }

    private void ini() {

        setImg = new SetImg(getContext());

        // Registers this fragment as MainActivity2's back handler, so its back presses reach
        // back() below.
        MainActivity2.interfaceBack = this;

        flag_insert = true;

        memory = MainActivity2.memories;

        massage = new DataModelMassage();

        animationClass = new AnimationClass();

        // Binds the connection to MainActivity2's shared error, no-internet and loading views,
        // plus this layout's own progress bar.
        server_connection = new ServerConnection(getContext(), MainActivity2.activity
                , MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading
                , MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun
                , MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data
                , MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject
                , MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);


    }

    private void iniAction() {

        Base.setHome(view, MainActivity2.activity);

        // The static path outlives earlier instances of the fragment, so it is cleared here to
        // stop an old selection leaking into a new screen.
        path = "";

        path_server = "";

        lbl_toolbar.setText(getResources().getString(R.string.lbl_memory_add_img));

        // Edit mode needs a code longer than five characters; for example, a four-character code
        // such as "ab12" keeps the screen in insert mode.
        if (memory != null && memory.getCode() != null && memory.getCode().length() > 5) {

            flag_insert = false;

            fillItems();
        }

        Base.setDirection(view.findViewById(R.id.ri_main));

    }

    private void click() {

        ri_img.setOnClickListener(this);

        btn_send.setOnClickListener(this);

        img_close_img.setOnClickListener(this);

        ri_sd.setOnClickListener(this);

        ri_camera.setOnClickListener(this);

        img_back.setOnClickListener(this);

        img_help.setOnClickListener(this);

        ri_dialog.setOnClickListener(this);

    }

    private void fillItems() {

        btn_send.setText(getResources().getString(R.string.btn_edit));

        lbl_toolbar.setText(getResources().getString(R.string.lbl_memory_edit_img));

        txt_content.setText(memory.getContent());

        setImg.setImg(img_memory, memory.getUrl(), ResourcesCompat.getDrawable(getResources(), R.drawable.ic_logo2, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ic_logo2, null));

        // Drops the placeholder background and hides the empty-state view once a real image is
        // shown.
        ri_img.setBackground(null);

        ri_empty.setVisibility(View.GONE);
    }

    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {

        ParsJson json = new ParsJson(getContext());

        switch (cod_call_back) {

            case COD_CALL_BACK_INFORMATION:

                // Copies the local file only when the image changed: a new item (memory null)
                // always copies, while an edit that reused memory.getUrl() has path_server equal
                // to that URL and skips the copy.
                if (memory == null || memory.getUrl() == null || !memory.getUrl().equals(path_server)) {
                    Base.copy(path, MainActivity2.activity, path_server, getContext());
                }

                // Parses the reply into the massage object that createJson already filled.
                json.parsJsonSendMassage(response, service, massage);

                // Cleared so the next opening of this screen starts in insert mode.
                MainActivity2.memories = null;
                MainActivity2.activity.finish();

                break;

            case COD_CALL_BACK_IMG:

                // The upload reply supplies the server path, and that path must be known before
                // the item JSON is built, hence the chained call.
                path_server = json.parsJsonSendImage(response, service);

                sendInformation();

                break;

        }

    }


    @Override
    public void onError(String service, int cod_call_back) {

        // Re-enables sending so the user can retry after any failed call.
        btn_send.setEnabled(true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case SELECT_IMG_SD:

                // A null intent (picker cancelled) leaves path unchanged; FilePath.getPath may
                // still give null, which the next check covers.
                if (data != null) {
                    path = FilePath.getPath(getContext(), data.getData());
                }

                if (path != null && !path.equals("")) {

                    setImg.setImg(img_memory, path, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_logo2, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ic_logo2, null));

                    ri_img.setBackground(null);

                    ri_empty.setVisibility(View.GONE);

                }

                break;

        }
    }


    @Override
    public void onClick(View v) {

        // Created on every click but started only by the cases that open or close the bottom
        // sheet.
        AnimatorSet anim_set = new AnimatorSet();

        switch (v.getId()) {

            case R.id.ri_img:

                Base.hideKeyboard(getActivity());

                anim_set.playSequentially(animationClass.setAnimationBottom(ri_dialog_img, ri_dialog));
                anim_set.start();

                show_dialog = 1;

                break;

            case R.id.btn_send_phone:

                // A new item requires a fresh image; an edit without one reuses the stored URL and
                // skips the upload.
                if (flag_insert) {

                    // For example, an empty path of length 0 fails this check and shows the
                    // empty-image message instead of uploading.
                    if (path != null && path.length() >= 3) {

                        sendFile();

                    } else {

                        server_connection.showMassage(getResources().getString(R.string.error_empty_img), getActivity());
                    }

                } else {

                    if (path != null && path.length() >= 3) {

                        sendFile();

                    } else {

                        path_server = memory.getUrl();

                        sendInformation();
                    }
                }

                break;

            case R.id.img_close_manager:

                anim_set.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                anim_set.start();

                show_dialog = 0;

                break;

            case R.id.ri_sd:

                PermissionClass pc = new PermissionClass(getContext(), MainActivity2.activity);

                // The gallery is gated on write-external permission; if it is not yet granted,
                // only the request is made, and the user must tap again afterwards.
                if (pc.checkPermissionWriteExternal()) {

                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_IMG_SD);

                    anim_set.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                    anim_set.start();

                    show_dialog = 0;

                } else {

                    pc.requestPermissionWriteExternal();
                }

                break;

            case R.id.ri_camera:

                PermissionClass pc2 = new PermissionClass(getContext(), MainActivity2.activity);

                if (pc2.checkPermissionCamera()) {

                    Base.takeImage(MainActivity2.activity, SELECT_IMG_CAMERA);

                    anim_set.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                    anim_set.start();

                    show_dialog = 0;

                } else {

                    pc2.requestPermissionCamera();
                }

                break;

            // The back arrow and a tap on the dimmed overlay fall through to the same back() call.
            case R.id.img_back:

            case R.id.ri_dialog:

               back();

                break;

        }


    }

    @Override
    public void back() {

        // The first back press only closes an open image-source sheet; a press with no sheet open
        // finishes the activity.
        if (show_dialog != 0) {

            AnimatorSet anim_set = new AnimatorSet();

            anim_set.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
            anim_set.start();

            show_dialog = 0;

        } else {

            MainActivity2.activity.finish();
        }
    }

    private void sendFile() {

        // Disabled to block repeated submits; it is enabled again on the offline branch and in
        // onError.
        btn_send.setEnabled(false);

        new Thread(() -> {

            // Resizing runs on a background thread, and the UI thread resumes only after it
            // returns, so the upload uses the processed file.
            new ResizeImg(getActivity()).resizeImage(path);

            MainActivity2.activity.runOnUiThread(() -> {


                if (InternetHandler.isInternetAvailable(getContext())) {

                    btn_send.setEnabled(false);

                    server_connection.showGifLoading(true);

                    // The file name comes from the local path, and the target directory is a fixed
                    // string.
                    server_connection.uploadFile(AddMassageImgFragment.this, MainActivity2.activity
                            , "/services/upload/", "&FileName=" + Base.getNameImage(path) + "&FileDirectory=costomer"
                            , path, "/services/upload/", COD_CALL_BACK_IMG);

                    server_connection.showProgress(getResources().getString(R.string.dialog_send));

                } else {

                    btn_send.setEnabled(true);

                    // Offline, the same upload arguments go to the no-internet dialog so it can
                    // retry the same call.
                    server_connection.dialogNoInternetUpload(AddMassageImgFragment.this, MainActivity2.activity
                            , "/services/upload/", "&FileName=" + Base.getNameImage(path) + "&FileDirectory=costomer"
                            , path, "/services/upload/", COD_CALL_BACK_IMG);
                }

            });

        }).start();

    }

    private void sendInformation() {

        // The loading indicator appears before the JSON is built, because createJson runs on a
        // worker thread.
        server_connection.showGifLoading(true);

        server_connection.showProgress(getResources().getString(R.string.dialog_send));

        new Thread(() -> {

            // createJson, including its SQLFragment profile lookup, runs off the UI thread.
            JSONObject json = createJson();

            MainActivity2.activity.runOnUiThread(() -> {

                if (InternetHandler.isInternetAvailable(getContext())) {

                    btn_send.setEnabled(false);

                    // On success the reply returns through onReceiveJson with
                    // COD_CALL_BACK_INFORMATION.
                    server_connection.apiService(AddMassageImgFragment.this, "/services/item/detail/", null, json, "ServicesDetailItem", COD_CALL_BACK_INFORMATION);

                    server_connection.showGifLoading(true);

                    server_connection.showProgress(getResources().getString(R.string.dialog_loading));

                } else {

                    // Offline, the loading state shown above is undone before the retry dialog
                    // appears.
                    btn_send.setEnabled(true);

                    server_connection.showGifLoading(false);

                    server_connection.dismissProgress();

                    server_connection.dialogNoInternet(AddMassageImgFragment.this, "/services/item/detail/", null, json, "ServicesDetailItem", COD_CALL_BACK_INFORMATION);
                }

            });

        }).start();

    }

    private JSONObject createJson() {

        JSONObject json = new JSONObject();

        try {

            UserSharedPrefManager user = new UserSharedPrefManager(MainActivity2.activity);

            json.put("ItemText", txt_content.getText().toString());
            json.put("ItemImage", path_server);

            // An empty ItemCode marks a new item; editing sends the existing memory code.
            if (flag_insert) {
                json.put("ItemCode", "");
            } else {
                json.put("ItemCode", memory.getCode());
            }
            // The conversation code is read from MassageFragment's static field.
            json.put("RenmezoCode", MassageFragment.renmezo_code);


            // Fills the local message model that onReceiveJson later passes to the parser, marked
            // as the user's own image item.
            massage.setFile_type("image");
            massage.setMy_item(true);
            massage.setFile_url(path_server);
            massage.setMassage_text(txt_content.getText().toString());

            // Reads first name, last name and image URL from the stored profile row whose NC
            // column matches this user's node code.
            DataModelProfile profile = new SQLFragment(getContext()).getProfile(new String[]{"FN", "LN", "IcU"}
                    , new String[][]{{"NC", user.getNodeCode()}});

            // The display name is first and last name joined by a single space.
            massage.setName_profile(profile.getFirst_name() + " " + profile.getLast_name());

            massage.setImg_url_profile(profile.getImg_url());

            massage.setNode_code(user.getNodeCode());


        } catch (JSONException e) {
            // After a JSONException the method still returns the object, holding only the keys put
            // before the failure.
            e.printStackTrace();
            new ExceptionHandler(getContext()).uncaughtException("Massage fragment", "create_json", e.getMessage());
        }

        return json;

    }

}
