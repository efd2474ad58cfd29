/*
 * Screen for adding or editing an image memory: it collects a title, text, a group, a
 * show-after-death flag and, when adding, a gallery or camera image, then sends them to the
 * server. Edit mode is chosen when MainActivity2.memories has a code longer than five characters.
 * Sending is chained through onReceiveJson: sendFile uploads the image with callback code 1, whose
 * reply stores the server path and calls sendInformation, whose reply with code 2 starts a service
 * update. The id_dialog value in select_dialog records which bottom sheet is open, so back()
 * closes that sheet before leaving the page.
 */
package ir.renmezo.main.fragment2.memory;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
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
import ir.renmezo.library.ResizeImg;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.SetImg;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TextWatcherClass;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.adapter.AdapterSelect;
import ir.renmezo.main.data_model.DataModelMemories;
import ir.renmezo.main.data_model.DataModelSelect;
import ir.renmezo.main.data_model.DataModelSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoriesAddImgFragment extends Fragment implements ServerConnection.ApiInterface , FindPage.InterfaceBack
        , FindPage.InterfaceUpdateService , View.OnClickListener, TextWatcherClass.InterfaceTxtEnter
{
    /**
     * Public static, so classes outside this fragment can reach the preview image and the views
     * below without holding a reference to the fragment.
     */
    public static ImageView img_memory ;
    public static TextView lbl_title_add;
    private EditText txt_title ;
    private TextView lbl_select_group_title;
    private EditText txt_content;
    private CheckBox check_box;
    private Button btn_send ;
    public static RelativeLayout ri_img;
    public static RelativeLayout ri_select_group;

    /**
     * ri_dialog is the dimmed parent shared by both bottom sheets; ri_dialog_select holds the
     * group list and ri_dialog_img holds the gallery and camera choices.
     */
    private RelativeLayout ri_dialog,ri_dialog_select,ri_dialog_img;

    public static RelativeLayout ri_sd;
    public static RelativeLayout ri_camera;
    private ImageView img_close_select;
    private ImageView img_close_img;
    private ImageView img_back;
    private ImageView img_help;
    private TextView lbl_toolbar;

    private List<DataModelSelect> list_group;
    private TextView lbl_select_group ;

    private View view ;
    /**
     * Local path of the picked image. It is also static, and it is cleared to "" after a
     * successful send and when edit mode starts.
     */
    public static String path;
    public static String folder_name;
    private TransitionFragment transitionFragment;
    /**
     * Server-side path returned by the image upload; it is sent as MemoriesFile and, when longer
     * than two characters, copied into the memory's URL.
     */
    private String path_server;
    private FindPage find_page;
    /**
     * True when a new memory is being created. Only in that mode does tapping the image area open
     * the image picker sheet.
     */
    private boolean flag_insert;
    private SetImg setImg;
    private AnimationClass animationClass;
    private DataModelSelectDialog select_dialog;
    private ServerConnection server_connection;
    private ProgressBar progress_bar;

    /**
     * Set to true when a gallery result gives no usable path; when it is true, the local copy step
     * after a successful send is skipped.
     */
    private boolean sd;

    private final int SELECT_IMG_SD = 10;
    public static final int SELECT_IMG_CAMERA = 200;

    /**
     * Must equal the literal 1 passed as the callback code to uploadFile and
     * dialogNoInternetUpload in sendFile, so the upload reply reaches the image branch of
     * onReceiveJson.
     */
    private final int COD_CALL_BACK_IMG = 1;
    private final int COD_CALL_BACK_INFORMATION = 2;
    /**
     * Must match the code 10 passed to TextWatcherClass.enter for txt_title and the case 10
     * handled in interfaceTxtEnter.
     */
    private final int CODE_CALL_BACK_ENTER_TITLE = 10;

    /**
     * In edit mode this is the same object as MainActivity2.memories, so createJson's setters
     * change the shared instance. In insert mode it is a fresh object.
     */
    private DataModelMemories memories;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The steps must run in this order: ini uses views found by cast, and iniAction needs
        // list_group, which is created in ini.
        view = inflater.inflate(R.layout.layout_add_memory_img , container , false);
        cast();
        ini();
        iniAction();
        click();

        return view;
    }

    private void cast()
    {
        img_memory = view.findViewById(R.id.img_memory);

        lbl_title_add = view.findViewById(R.id.lbl_title_add);
        txt_title = view.findViewById(R.id.txt_title);
        lbl_select_group = view.findViewById(R.id.lbl_select_group);
        lbl_select_group_title = view.findViewById(R.id.lbl_select_group_title);
        txt_content = view.findViewById(R.id.txt_content);

        btn_send = view.findViewById(R.id.btn_send_phone);
        check_box = view.findViewById(R.id.check_box);

        ri_img = view.findViewById(R.id.ri_img);
        ri_select_group = view.findViewById(R.id.ri_select_group);

        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_dialog_select  = view.findViewById(R.id.ri_dialog_select);
        img_close_select = view.findViewById(R.id.img_close_select);

        ri_dialog_img = view.findViewById(R.id.ri_dialog_img);
        ri_sd = view.findViewById(R.id.ri_sd);
        ri_camera = view.findViewById(R.id.ri_camera);
        img_close_img = view.findViewById(R.id.img_close_manager);

        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
    }

    private void ini()
    {
        setImg = new SetImg(getContext());
        transitionFragment = new TransitionFragment(getContext());

        // Registers this fragment as the activity's back handler, so the activity's back handling
        // reaches back() below.
        MainActivity2.interfaceBack = this ;
        flag_insert = true;
        animationClass = new AnimationClass();

        // The memory chosen on the previous screen, or null when adding. iniAction inspects it to
        // pick between edit and insert mode.
        memories = MainActivity2.memories;

        find_page = new FindPage(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father
                , MainActivity2.ri_dialog_no_internet_sun,MainActivity2.gif_loading, MainActivity2.ri_dialog_error_sun
                , MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi , MainActivity2.lbl_mobile_data
                , MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject
                , MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);

        server_connection = new ServerConnection(getContext() , MainActivity2.activity
                , MainActivity2.ri_dialog_error_father,MainActivity2.gif_loading,MainActivity2.ri_dialog_no_internet_sun
                , MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi
                , MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error
                , MainActivity2.lbl_massage_subject,MainActivity2.img_close_massage, MainActivity2.img_close_error
                , progress_bar);

        list_group = new ArrayList<>();

        select_dialog = new DataModelSelectDialog();
        select_dialog.setTextView(lbl_select_group);
        // The city_id field carries the chosen group value here. Starting it at 2 makes the second
        // group the default, so the group check in onClick passes even if the user never opens the
        // group list.
        select_dialog.setCity_id(2);
        select_dialog.setLbl_title(lbl_select_group_title);
        select_dialog.setRi_father(ri_dialog);
        select_dialog.setRi_sun(ri_dialog_select);
    }
    private void iniAction()
    {
        Base.setDirection(view.findViewById(R.id.ri_main));
        fillListGroup();
        Base.setHome(view, MainActivity2.activity);
        img_help.setVisibility(View.GONE);
        lbl_toolbar.setText(getResources().getString(R.string.lbl_memory_add_img));
        new TextWatcherClass(this).enter(txt_title , 10);

        // A code longer than five characters marks an existing record. For example, a memory with
        // a 36-character code enters edit mode, while a null or empty code creates a new
        // DataModelMemories.
        if (memories != null && memories.getCode() != null && memories.getCode().length() > 5)
        {
            flag_insert = false;
            // Clearing path means an edit without a new image skips the upload and sends only the
            // text data.
            path = "";
            fillItems();
        }
        else
        {
            flag_insert = true;
            memories = new DataModelMemories();
        }
    }
    private void click()
    {
        ri_img.setOnClickListener(this);
        ri_select_group.setOnClickListener(this);
        img_close_select.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        img_close_img.setOnClickListener(this);
        ri_sd.setOnClickListener(this);
        ri_camera.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
    }
    private void fillItems()
    {
        btn_send.setText(getResources().getString(R.string.btn_edit));
        lbl_toolbar.setText(getResources().getString(R.string.lbl_memory_edit_img));

        txt_title.setText(memories.getTitle());
        txt_content.setText(memories.getContent());
        check_box.setChecked(memories.isShow_after_death());
        select_dialog.setCity_id(memories.getType_Group());
        // fillListGroup has already run inside iniAction, so the lookup can resolve the stored
        // group value to its title.
        lbl_select_group.setText(findNameGroup(memories.getType_Group()));

        // Loads the stored image from its URL, using the logo drawable for both fallback
        // drawables.
        setImg.setImg(img_memory, memories.getUrl() , ResourcesCompat.getDrawable(getResources()
                , R.drawable.ic_logo2,null)
                , ResourcesCompat.getDrawable(getResources() , R.drawable.ic_logo2,null));
        lbl_title_add.setVisibility(View.GONE);
        ri_img.setBackground(null);
    }
    /**
     * Linear search of the group options by value. It returns an empty string when nothing
     * matches, so for example a value of 3 leaves the label blank.
     */
    private String findNameGroup(int type_id)
    {
        for (int i=0 ; i<list_group.size() ; i++)
        {
            if (type_id == list_group.get(i).getValue())
                return list_group.get(i).getTitle();
        }
        return "";
    }
    /**
     * Builds the two fixed group options with values 1 and 2. The adapter in the group sheet
     * displays them, and findNameGroup reads them.
     */
    private void fillListGroup()
    {
        DataModelSelect data1 = new DataModelSelect();
        data1.setTitle("خصوصی");
        data1.setValue(1);
        list_group.add(data1);

        DataModelSelect data2 = new DataModelSelect();
        data2.setTitle("عمومی");
        data2.setValue(2);
        list_group.add(data2);
    }

    @Override
    public void onReceiveJson(JSONObject json_object, String service_name, int cod_call_back)
    {
        ParsJson parsJson = new ParsJson(getContext());

        switch (cod_call_back)
        {
            case COD_CALL_BACK_IMG :
                // Upload reply: the parsed server path is kept for createJson. In edit mode the
                // shared memory also receives the new URL before the text data is sent.
                path_server = parsJson.parsJsonSendImage(json_object, service_name);
                if ( MainActivity2.memories != null && MainActivity2.memories.getCode() != null
                        && MainActivity2.memories.getCode().length() > 5)
                {
                    MainActivity2.memories.setUrl(path_server);
                }
                sendInformation();
                break;

            case COD_CALL_BACK_INFORMATION :
                // Final reply: the button is re-enabled and the progress is closed. When sd is
                // false the picked local file is copied using the server path, and then path is
                // cleared.
                btn_send.setEnabled(true);
                server_connection.dismissProgress();

                if (!sd)
                    Base.copy(path, MainActivity2.activity, path_server, getContext() );
                path = "";

                // The node code is passed only when StaticFinal.OTHER_PERSON is set, which mirrors
                // the NodeCode rule in createJson.
                if (StaticFinal.OTHER_PERSON)
                    find_page.serviceUpdate(this, StaticFinal.node_code);
                else
                    find_page.serviceUpdate(this, "");
                break;
        }
    }
    /**
     * Any failed request only re-enables the send button, so the user can try again with the same
     * inputs.
     */
    @Override public void onError(String error, int requset_code)
    {
        btn_send.setEnabled(true);
    }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only gallery results are handled here. The camera is started on MainActivity2.activity
        // with SELECT_IMG_CAMERA, so its result is delivered to the activity.
        if (requestCode == SELECT_IMG_SD)
        {
            // If the picker returns no data, path keeps its previous value and the check below
            // uses that value.
            if(data !=null)
            {
                Uri uri = data.getData();
                path = FilePath.getPath(getContext(), uri);
            }
            folder_name = "img";

            if(path != null && !path.equals(""))
            {
                sd = false;
                setImg.setImg(img_memory, path,
                        ResourcesCompat.getDrawable(getResources(), R.drawable.ic_logo2,null)
                        , ResourcesCompat.getDrawable(getResources() , R.drawable.ic_logo2,null));
                ri_img.setBackground(null);
                lbl_title_add.setVisibility(View.GONE);

            }
            else
            {
                // Nothing usable was picked, so the local copy after sending will be skipped.
                sd = true;
            }
        }
    }

    @Override public void onClick(View view)
    {
        // A new AnimatorSet is created for each click, and only the branches that show or hide a
        // sheet start it.
        AnimatorSet animSet2 = new AnimatorSet();
        switch (view.getId())
        {
            case  R.id.ri_img :
                if (flag_insert)
                {
                    // Id 1 tells back() that the image sheet is open.
                    select_dialog.setId_dialog(1);
                    Base.hideKeyboard(getActivity());
                    animSet2.playSequentially(animationClass.setAnimationBottom(ri_dialog_img, ri_dialog));
                    animSet2.start();
                }
                break;

            case  R.id.ri_select_group :
                Base.hideKeyboard(getActivity());
                animSet2.playSequentially(animationClass.setAnimationBottom(ri_dialog_select, ri_dialog));
                animSet2.start();
                // Id 2 tells back() that the group sheet is open. The adapter receives
                // select_dialog, which holds the label, title view and sheet layouts.
                select_dialog.setId_dialog(2);

                RecyclerView recyclerView = this.view.findViewById(R.id.recycler_view_type_complaint);
                AdapterSelect adapterSelectComplaint = new AdapterSelect(getContext() , list_group , select_dialog , null);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()
                        , LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(adapterSelectComplaint);
                break;

            case R.id.btn_send_phone :
                // Spaces are removed before the length check. For example, "a b" becomes "ab" with
                // length 2 and is rejected, while "abc" passes.
                if (txt_title.getText().toString().replace(" ", "").length() < 3)
                {
                    txt_title.setError(getResources().getString(R.string.error_empty_title));
                }
                else
                {
                    if (select_dialog.getCity_id() > 0)
                    {
                        // Edit mode uploads only if a new image path of at least three characters
                        // exists, and otherwise sends just the data. Insert mode requires an image
                        // and shows a toast when it is missing.
                        if (MainActivity2.memories != null && MainActivity2.memories.getCode() != null
                                && MainActivity2.memories.getCode().length() > 5)
                        {
                            if (path != null && path.length() >= 3)
                                sendFile();
                            else
                                sendInformation();
                        }
                        else
                        {
                            if (path != null && path.length() >= 3)
                                sendFile();
                            else
                                Toast.makeText(getContext(), getResources().getString(R.string.error_empty_img), Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        server_connection.showError(getResources().getString(R.string.errore_empty_group));
                    }
                }
                break;
            case R.id.img_close_select :
                animSet2.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                animSet2.start();
                select_dialog.setId_dialog(0);
                break;

            case R.id.img_close_manager :
                animSet2.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                animSet2.start();
                select_dialog.setId_dialog(0);
                break;

            case R.id.ri_sd :
                PermissionClass permissionClass = new PermissionClass(getContext() , MainActivity2.activity);
                // The gallery opens only when storage permission is already granted. Otherwise
                // permission is requested, the sheet stays open, and the user has to tap again.
                if (permissionClass.checkPermissionWriteExternal())
                {
                    Intent intent = new Intent(Intent.ACTION_PICK
                            , MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, SELECT_IMG_SD);

                    animSet2.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                    animSet2.start();
                    select_dialog.setId_dialog(0);
                }
                else
                {
                    permissionClass.requestPermissionWriteExternal();
                }
                break;

            case R.id.ri_camera :
                PermissionClass permissionClass2 = new PermissionClass(getContext() , MainActivity2.activity);
                if (permissionClass2.checkPermissionCamera())
                {
                    // The sheet is hidden and the dialog id reset only after the camera has
                    // actually been started.
                    Base.takeImage(MainActivity2.activity, SELECT_IMG_CAMERA);
                    animSet2.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                    animSet2.start();
                    select_dialog.setId_dialog(0);
                }
                else
                {
                    permissionClass2.requestPermissionCamera();
                }
                break;

            case R.id.img_back :
                back();
                break;
            // Tapping the dimmed background acts like the back arrow: it closes whichever sheet is
            // open, or leaves the page when none is open.
            case R.id.ri_dialog :
                back();
                break;
        }
    }

    @Override
    public void back()
    {
        AnimatorSet animSet2 = new AnimatorSet();
        // Id 1 hides the image sheet, id 2 hides the group sheet, and any other value, including
        // 0, navigates to MemoryFragment. The id is reset to 0 in every case.
        switch (select_dialog.getId_dialog())
        {
            default :
                transitionFragment.goNextPageRTL(new MemoryFragment());
                break;

            case 1 :
                animSet2.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                animSet2.start();
                break;

            case 2 :
                animSet2.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                animSet2.start();
                break;
        }
        select_dialog.setId_dialog(0);
    }
    @Override
    public void interfaceUpdate_service()
    {
        transitionFragment.goNextPageRTL(new MemoryFragment());
    }

    @Override
    public void interfaceTxtEnter(int cod_call_back_enter)
    {
        switch (cod_call_back_enter)
        {
            case 10 : // title Enter
                // Pressing enter in the title moves focus to the content field.
                txt_content.requestFocus();
                break;
        }
    }

    private void sendFile()
    {
        // The button is disabled before the worker thread starts, so a second tap cannot begin a
        // parallel upload.
        btn_send.setEnabled(false);
        Thread thread = new Thread(() ->
        {
            ResizeImg resizeImg = new ResizeImg(getActivity());
            // Resizing runs off the UI thread on the file at path. The upload below sends the same
            // path.
            resizeImg.resizeImage(path);

            MainActivity2.activity.runOnUiThread(() ->
            {
                if (InternetHandler.isInternetAvailable(getContext()))
                {
                    btn_send.setEnabled(false);

                    server_connection.uploadFile(this, MainActivity2.activity, "/services/upload/"
                            , "&FileName=" + Base.getNameImage(path) + "&FileDirectory=costomer"
                            , path, "/services/upload/", 1);
                    server_connection.showProgress(getResources().getString(R.string.dialog_send));
                    server_connection.showGifLoading(true);
                }
                else
                {
                    btn_send.setEnabled(true);
                    // When offline, the same upload parameters are passed to the no-internet
                    // dialog, and the button is re-enabled.
                    server_connection.dialogNoInternetUpload(this, MainActivity2.activity, "/services/upload/"
                            , "&FileName=" + Base.getNameImage(path) + "&FileDirectory=costomer"
                            , path, "/services/upload/", 1);
                }
            });
        });
        thread.start();
    }
    private void sendInformation()
    {
        server_connection.showProgress(getResources().getString(R.string.dialog_send));
        server_connection.showGifLoading(true);
        Thread thread = new Thread(() ->
        {
            // The JSON is built on the worker thread, and the request is then dispatched from the
            // UI thread.
            JSONObject json_object = createJson();
            MainActivity2.activity.runOnUiThread(() ->
            {
                if (InternetHandler.isInternetAvailable(getContext()))
                {
                    btn_send.setEnabled(false);
                    server_connection.showGifLoading(true);

                    // The reply arrives in onReceiveJson with COD_CALL_BACK_INFORMATION, which
                    // finishes the flow.
                    server_connection.apiService(this, "/services/memories/detail/", null, json_object
                            , "ServicesMemoriesDetail", COD_CALL_BACK_INFORMATION);
                    server_connection.showProgress(getResources().getString(R.string.dialog_loading));

                }
                else
                {
                    btn_send.setEnabled(true);
                    server_connection.dismissProgress();
                    server_connection.showGifLoading(false);
                    server_connection.dialogNoInternet(this, "/services/memories/detail/", null, json_object
                            , "ServicesMemoriesDetail", COD_CALL_BACK_INFORMATION);
                }
            });
        });
        thread.start();
    }

    /**
     * Each value is written to the request and, in the same step, mirrored into memories, so the
     * local object matches what was sent.
     */
    private JSONObject createJson()
    {
        JSONObject json_object = new JSONObject();

        try
        {
            json_object.put("MemoriesTitle", txt_title.getText().toString());
            memories.setTitle(txt_title.getText().toString());

            json_object.put("MemoriesText", txt_content.getText().toString());
            memories.setContent(txt_content.getText().toString());

            json_object.put("MemoriesFile", path_server);
            if (path_server != null && path_server.length() > 2)
                memories.setUrl(path_server);

            if (flag_insert)
            {
                // An empty MemoriesCode goes with an insert; an edit sends the existing code.
                json_object.put("MemoriesCode", "");
            }
            else
            {
                json_object.put("MemoriesCode", memories.getCode());
            }
            // MemoriesType is always 11 for memories sent from this screen.
            json_object.put("MemoriesType", 11);
            memories.setType_id(11);

            // The group value held in select_dialog's city_id, 1 or 2, is sent as MemoriesKind.
            json_object.put("MemoriesKind", select_dialog.getCity_id());
            memories.setType_Group(select_dialog.getCity_id());

            json_object.put("MemoriesDead", check_box.isChecked());
            memories.setShow_after_death(check_box.isChecked());

            if (StaticFinal.OTHER_PERSON)
                json_object.put("NodeCode", StaticFinal.node_code);
            else
                json_object.put("NodeCode", "");

        }
        catch (JSONException e)
        {
            // On a JSONException the error is logged and reported, and the partly filled object is
            // still returned and sent.
            e.printStackTrace();
            ExceptionHandler exceptionHandler = new ExceptionHandler(getContext());
            exceptionHandler.uncaughtException("Massage fragment", "create_json", e.getMessage());
        }
        return json_object;
    }
}
