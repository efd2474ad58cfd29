/*
 * Screen for adding a new favorite or editing an existing one, with a title, a note, a star rating
 * and an image. When the send button is pressed, a new local image is uploaded first. The upload
 * reply supplies the server image URL, and only then does sendFavorite post the favorite's JSON.
 * On success, the fragment asks FindPage to refresh the data and, through interfaceUpdate_service,
 * returns to FavoriteShowFragment. Shared state flows both ways through MainActivity2's static
 * fields: the favorite to edit, the dialog views and the back-handler slot.
 */
package ir.renmezo.main.fragment2.favorite;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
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
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;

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
import ir.renmezo.library.SetImg;
import ir.renmezo.library.StarClass;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TextWatcherClass;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.data_model.DataModelFavorite;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteAddFragment extends Fragment implements ServerConnection.ApiInterface
        , FindPage.InterfaceUpdateService, View.OnClickListener
        , FindPage.InterfaceBack, TextWatcherClass.InterfaceTxtEnter {

    private View view;
    private ProgressBar progress_bar;
    /**
     * Static, so its value outlives this fragment instance; the other static views below are
     * static for the same reason.
     */
    public static ImageView img_favorite;
    private ImageView img_close_img, img_back
            , img_help;
    private RelativeLayout ri_sd, ri_camera, ri_dialog, ri_dialog_img, ri_star;
    public static RelativeLayout ri_img;
    /**
     * Tracks whether the image-source sheet is open: 1 after ri_img opens it, 0 after it is
     * hidden; back() relies on this.
     */
    private int dialog_show;
    private TextView lbl_toolbar;
    public static TextView lbl_title_add;
    private EditText txt_title, txt_content;
    private Button btn_send;
    /**
     * Image URL returned by the server, or the existing favorite's URL when editing without a new
     * image; createJson sends it as FavoriteImage.
     */
    private String img_favorite_uri_server;
    /**
     * Local file path of the picked image; null or shorter than 3 characters means no new image
     * was chosen.
     */
    public static String img_favorite_uri;
    private DataModelFavorite favorite;
    /**
     * True for a new favorite. iniAction clears it when the shared favorite carries a code, which
     * switches validation and the favCode sent.
     */
    private boolean flag_insert;
    private ServerConnection server_connection;
    private AnimationClass animationClass;
    /**
     * The SD-card result code, the title-enter code and the image-upload code all equal 10, but
     * each is matched only within its own callback method.
     */
    public static final int SELECT_IMG_CAMERA = 50;
    private final int SELECT_IMG_SD = 10, CODE_CALL_BACK_ENTER_TITLE = 10;
    private static final int COD_CALL_BACK_IMG = 10, COD_CALL_BACK_REGISTER_FAVORITE = 20;
    FindPage findPage;
    private StarClass starClass;
    TransitionFragment transitionFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The four setup calls must run in this order: views are looked up first, helpers are
        // built next, edit data is applied after that, and listeners are attached last.
        view = inflater.inflate(R.layout.layout_add_memory_img, container, false);

        cast();
        ini();
        iniAction();
        click();

        return view;
    }

    private void cast() {

        img_favorite = view.findViewById(R.id.img_memory);
        ri_sd = view.findViewById(R.id.ri_sd);
        ri_camera = view.findViewById(R.id.ri_camera);
        lbl_title_add = view.findViewById(R.id.lbl_title_add);
        txt_title = view.findViewById(R.id.txt_title);
        txt_content = view.findViewById(R.id.txt_content);
        btn_send = view.findViewById(R.id.btn_send_phone);
        ri_star = view.findViewById(R.id.ri_star);

        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_dialog_img = view.findViewById(R.id.ri_dialog_img);
        img_close_img = view.findViewById(R.id.img_close_manager);
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
        ri_img = view.findViewById(R.id.ri_img);
    }

    private void ini() {
        transitionFragment = new TransitionFragment(getContext());
        // Resets the static path, so an image picked on an earlier visit cannot be sent with this
        // one.
        img_favorite_uri = null;

        img_help.setVisibility(View.GONE);
        ri_star.setVisibility(View.VISIBLE);
        view.findViewById(R.id.ri_select_group).setVisibility(View.GONE);
        view.findViewById(R.id.check_box).setVisibility(View.GONE);

        animationClass = new AnimationClass();
        // Star rating widget over five star images, starting at 0 points; fillItem sets it and
        // createJson reads it back.
        starClass = new StarClass(view.findViewById(R.id.img_star_1)
                , view.findViewById(R.id.img_star_2), view.findViewById(R.id.img_star_3)
                , view.findViewById(R.id.img_star_4), view.findViewById(R.id.img_star_5)
                , 0, getContext());

        flag_insert = true;

        // Puts this fragment in the activity's shared back-handler slot and takes the favorite
        // chosen elsewhere; that favorite is null or code-less when adding.
        MainActivity2.interfaceBack = this;
        favorite = MainActivity2.favorite;

        // Both helpers take the activity's shared error, no-internet and message dialog views
        // together with this page's progress bar.
        server_connection = new ServerConnection(getContext(), MainActivity2.activity
                , MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading
                , MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun
                , MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data
                , MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject
                , MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);

        findPage = new FindPage(getContext(), MainActivity2.activity
                , MainActivity2.ri_dialog_error_father
                , MainActivity2.ri_dialog_no_internet_sun, MainActivity2.gif_loading
                , MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi
                , MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error
                , MainActivity2.lbl_massage_subject, MainActivity2.img_close_massage, MainActivity2.img_close_error
                , progress_bar);

        MainActivity2.fragment_page = 80;

        // Sets up the crop library with a timestamped JPEG file name, then checks storage
        // permission and prepares its directory.
        new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg"
                , "/MikeLau/Pictures", "/sdcard/Pictures");

        CroperinoFileUtil.verifyStoragePermissions(MainActivity2.activity);
        CroperinoFileUtil.setupDirectory(MainActivity2.activity);
    }

    private void iniAction() {

        Base.setHome(view, MainActivity2.activity);

        // a favorite with a code is an existing one that is being edited
        if (favorite != null
                && favorite.getCode() != null && favorite.getCode().length() > 5) {
            flag_insert = false;
            // fillItem also writes a toolbar title, but the favorite_edit text set right after it
            // replaces that title.
            fillItem(favorite);
            lbl_toolbar.setText(getResources().getString(R.string.favorite_edit));
        } else
            lbl_toolbar.setText(getResources().getString(R.string.favorite_add));
    }

    private void click() {
        btn_send.setOnClickListener(this);
        img_close_img.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        ri_img.setOnClickListener(this);
        ri_camera.setOnClickListener(this);
        ri_sd.setOnClickListener(this);

        starClass.setOnclick();
        // Pressing enter in the title field calls interfaceTxtEnter with this code, which moves
        // focus to the content field.
        new TextWatcherClass(this).enter(txt_title, CODE_CALL_BACK_ENTER_TITLE);

    }

    @Override
    public void onReceiveJson(JSONObject jsonObj, String URL, int callBackCode) {

        // The reply code picks the step. 10 means the image upload finished and the favorite can
        // now be posted. 20 means the favorite itself was saved.
        ParsJson parsJson = new ParsJson(getContext());

        switch (callBackCode) {
            case COD_CALL_BACK_IMG:
                // The server's name for the uploaded file becomes the URL stored in the favorite.
                // The local file is then copied under that name before the favorite is sent.
                img_favorite_uri_server = parsJson.parsJsonSendImage(jsonObj, URL);
                Base.copy(img_favorite_uri, MainActivity2.activity, img_favorite_uri_server, getContext());
                sendFavorite();
                break;
            case COD_CALL_BACK_REGISTER_FAVORITE:

                server_connection.dismissProgress();
                btn_send.setEnabled(true);

                // Refreshes another person's data when OTHER_PERSON is set, otherwise the user's
                // own. This fragment is passed as the listener whose interfaceUpdate_service
                // leaves the page.
                if (StaticFinal.OTHER_PERSON)
                    findPage.serviceUpdate(this, StaticFinal.node_code);
                else
                    findPage.serviceUpdate(this, null);

                break;
        }
    }

    @Override
    public void onError(String URL, int callBackCode) {
        // Turns sending back on after a failed request so the user can try again.
        btn_send.setEnabled(true);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        AnimatorSet animatorSet = new AnimatorSet();

        switch (v.getId()) {
            case R.id.btn_send_phone:

                txt_title.requestFocus();

                // Only spaces are removed before counting. "  ab c " becomes "abc" (3) and passes,
                // while "a b" becomes "ab" (2) and fails.
                if ((txt_title.getText().toString().replaceAll(" ", "")).length() < 3)
                    txt_title.setError(getActivity().getResources().getString(R.string.error_title_favorite_empty));
                else if (flag_insert && (img_favorite_uri == null
                        || img_favorite_uri.length() < 3)) {
                    img_favorite_uri = img_favorite_uri_server = "";
                    server_connection.showError(getActivity().getResources().getString(R.string.error_empty_img));
                } else if (img_favorite_uri != null && img_favorite_uri.length() >= 3) {

                    if (InternetHandler.isInternetAvailable(getContext())) {

                        // Sending is turned off before the upload starts, so a second tap cannot
                        // start another upload. The image reply (code 10) then chains into
                        // sendFavorite.
                        server_connection.showGifLoading(true);
                        btn_send.setEnabled(false);

                        server_connection.uploadFile(this, MainActivity2.activity
                                , "/services/upload/"
                                , "&FileName=" + Base.getNameImage(img_favorite_uri) + "&FileDirectory=costomer"
                                , img_favorite_uri, "/services/upload/", COD_CALL_BACK_IMG);

                        server_connection.showProgress(getResources().getString(R.string.dialog_send));
                    } else {
                        btn_send.setEnabled(true);
                        // Without a connection, the no-internet dialog receives the same upload
                        // arguments and callback code.
                        server_connection.dialogNoInternetUpload(this, MainActivity2.activity
                                , "/services/upload/", "&FileName=" + Base.getNameImage(img_favorite_uri)
                                + "&FileDirectory=costomer", img_favorite_uri, "/services/upload/", COD_CALL_BACK_IMG);
                    }
                } else {
                    // Only reached when editing with no new image: the favorite's existing URL is
                    // reused and the upload step is skipped.
                    img_favorite_uri_server = favorite.getImg_url();
                    sendFavorite();
                }

                break;
            case R.id.ri_sd:

                PermissionClass permissionClass = new PermissionClass(getContext(), MainActivity2.activity);

                // Opens the gallery picker only if write permission is already granted; otherwise
                // it only asks for permission, and the user must tap again.
                if (permissionClass.checkPermissionWriteExternal()) {

                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, SELECT_IMG_SD);

                    animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                    animatorSet.start();
                    dialog_show = 0;

                } else
                    permissionClass.requestPermissionWriteExternal();

                break;
            case R.id.ri_camera:

                PermissionClass permissionClass2 = new PermissionClass(getContext(), MainActivity2.activity);
                if (permissionClass2.checkPermissionCamera()) {

                    // The camera is started through the activity with SELECT_IMG_CAMERA.
                    // onActivityResult here only handles the SD-card code.
                    Base.takeImage(MainActivity2.activity, SELECT_IMG_CAMERA);

                    animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                    animatorSet.start();
                    dialog_show = 0;

                } else
                    permissionClass2.requestPermissionCamera();

                break;
            case R.id.img_close_manager:

                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                animatorSet.start();
                dialog_show = 0;

                break;
            case R.id.img_back:
            // Tapping the dark area outside the sheet acts like back: it closes the sheet if it is
            // open, otherwise it leaves the page.
            case R.id.ri_dialog:
                back();
                break;
            case R.id.ri_img:
                // Hides the keyboard before sliding up the image-source sheet so the keyboard does
                // not cover it.
                Base.hideKeyboard(getActivity());
                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_img, ri_dialog));
                animatorSet.start();
                dialog_show = 1;
                break;
        }
    }

    @Override
    public void back() {

        // When the sheet is closed, back goes to the favorites list. When the sheet is open, it
        // only slides the sheet down and stays on this page.
        if (dialog_show == 0)
            transitionFragment.goNextPageLTR(new FavoriteShowFragment());
        else {

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(animationClass
                    .setAnimationHideBottom(ri_dialog_img, ri_dialog));
            animatorSet.start();
            dialog_show = 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SELECT_IMG_SD:

                // The gallery Uri is turned into a file path. If no data comes back, the earlier
                // path is kept and, when present, is loaded into the preview again.
                if (data != null)
                    img_favorite_uri = FilePath.getPath(getContext(), data.getData());

                // A loaded image replaces the placeholder: the frame background is cleared and the
                // "add image" label is hidden.
                if (img_favorite_uri != null) {

                    ri_img.setBackground(null);
                    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

                    Glide.with(getContext())
                            .load(img_favorite_uri)
                            .into(img_favorite);

                    lbl_title_add.setVisibility(View.GONE);
                    ri_img.setBackground(null);
                }

                break;
        }
    }

    @Override
    public void interfaceUpdate_service() {
        transitionFragment.goNextPageLTR(new FavoriteShowFragment());
    }

    @Override
    public void interfaceTxtEnter(int callbackcode) {

        switch (callbackcode) {
            case CODE_CALL_BACK_ENTER_TITLE:
                txt_content.requestFocus();
                break;
        }
    }

    private void fillItem(DataModelFavorite memory_data) {
        // Edit mode: it shows the saved title, note, points and server image, with a not-found
        // drawable used as both fallbacks.
        lbl_toolbar.setText(getResources().getString(R.string.favorite_update));
        btn_send.setText(getResources().getString(R.string.btn_edit));

        txt_title.setText(memory_data.getTitle());
        txt_content.setText(memory_data.getContent());
        starClass.setPoint(memory_data.getPoint());

        new SetImg(getContext()).setImg(img_favorite, memory_data.getImg_url()
                , ResourcesCompat.getDrawable(getResources(), R.drawable.ic_img_not_found, null),
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_img_not_found, null));

        ri_img.setBackground(null);
        lbl_title_add.setVisibility(View.GONE);
    }

    private void sendFavorite() {

        server_connection.showProgress(getResources().getString(R.string.dialog_send));
        server_connection.showGifLoading(true);
        btn_send.setEnabled(false);

        Thread th = new Thread(() -> {

            JSONObject object = createJson();

            MainActivity2.activity.runOnUiThread(() -> {

                if (InternetHandler.isInternetAvailable(getContext())) {

                    server_connection.apiService(this, "/services/favorite/detail/", null, object
                            , "servicesFavoriteDetail", COD_CALL_BACK_REGISTER_FAVORITE);

                    // After the request is handed over, the progress text changes from "sending"
                    // to "loading" until reply code 20 dismisses it.
                    server_connection.showGifLoading(true);
                    server_connection.showProgress(getResources().getString(R.string.dialog_loading));

                } else {

                    server_connection.showGifLoading(false);
                    server_connection.dialogNoInternet(this, "/services/favorite/detail/", null, object
                            , "servicesFavoriteDetail", COD_CALL_BACK_REGISTER_FAVORITE);
                }
            });
        });
        th.start();
    }

    private JSONObject createJson() {

        JSONObject object = new JSONObject();

        try {
            object.put("FavoriteTitle", txt_title.getText().toString());
            object.put("FavoriteNote", txt_content.getText().toString());
            object.put("FavoriteImage", img_favorite_uri_server);
            object.put("FavoriteStar", starClass.getPoint());

            // NodeCode names the other person whose list is being changed; it is an empty string
            // for the user's own list.
            if (StaticFinal.OTHER_PERSON)
                object.put("NodeCode", StaticFinal.node_code);
            else
                object.put("NodeCode", "");

            // An empty favCode marks a new favorite; an edit sends the existing code so the server
            // updates that record.
            if (flag_insert)
                object.put("favCode", "");
            else
                object.put("favCode", favorite.getCode());

        } catch (JSONException e) {
            // The error is reported through ExceptionHandler, and the object is still returned
            // with whatever keys were put before the failure.
            e.printStackTrace();
            new ExceptionHandler(getContext()).uncaughtException("Massage fragment"
                    , "create_json", e.getMessage());
        }
        return object;
    }
}
