/*
 * Lets the user create or edit a music memory: attach an audio file from the system picker or from
 * the recording screen, fill in title, text, group kind and the after-death flag, then save it on
 * the server. onCreateView runs cast, ini, iniAction and click in that order, because each step
 * uses views or objects set by the one before it. Saving is a chain: sendFile uploads the audio
 * with callback code 1, onReceiveJson stores the returned server path and calls sendInformation,
 * whose JSON request returns with code 2, and FindPage's update callback then returns to
 * MemoryFragment. State passes between screens through static fields of MainActivity2 (memories,
 * name_music, interfaceBack).
 */
package ir.renmezo.main.fragment2.memory;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import ir.renmezo.library.music.DataModelMusic;
import ir.renmezo.library.music.PlayMusic;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.adapter.AdapterSelect;
import ir.renmezo.main.data_model.DataModelMemories;
import ir.renmezo.main.data_model.DataModelSelect;
import ir.renmezo.main.data_model.DataModelSelectDialog;
import ir.renmezo.main.fragment2.RecordMusic;

import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server replies reach onReceiveJson and onError, the hardware back key reaches back(), FindPage
 * calls interfaceUpdate_service when its update finishes, and the enter key on the title reaches
 * interfaceTxtEnter.
 */
public class MemoriesAddMusicFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceBack,
        FindPage.InterfaceUpdateService, View.OnClickListener, TextWatcherClass.InterfaceTxtEnter {

    /**
     * Request code for the audio chooser; onActivityResult only handles results that carry this
     * code.
     */
    private final int SELECT_MUSIC=10;
    private View view;
    private EditText txt_title,txt_content;
    private RelativeLayout ri_select_group;
    private TextView lbl_select_group, lbl_select, lbl_camera;
    private ImageView img_back, img_memory, img_help, img_default,
            img_close_select, img_close_img, img_camera;
    private RelativeLayout ri_sd,ri_camera,ri_video, ri_dialog,ri_dialog_select,ri_dialog_img;
    private TextView lbl_select_group_title, lbl_music_current_duration, lbl_music_duration,lbl_toolbar;
    private SeekBar seekBar;//SeekBar = progressBar of music
    private GifView gif_memory;
    private Button btn_send;
    private CheckBox check_box;
    private List<DataModelSelect> list_group;
    public static MediaPlayer mediaPlayer;
    private DataModelSelectDialog select_dialog;
    private DataModelMemories memories;
    AnimationClass animationClass;

    //------------------for music box
    private ImageView  forwardButton,  playButton,rewindButton;
    /**
     * Plays whatever path is stored in dataModelMusic at the moment playMusic.ini() is called, so
     * set the path first.
     */
    private PlayMusic playMusic;
    private DataModelMusic dataModelMusic;
    /**
     * path is the local file that sendFile uploads; path_server is the value sent as MemoriesFile
     * and the target of the local copy after a save.
     */
    private String path,path_server;
    /**
     * True when creating a memory, false when editing one that has a code longer than 5
     * characters; it decides whether a file is required, whether the source dialog opens, and what
     * MemoriesCode holds.
     */
    private boolean flag_insert;
    private ProgressBar progress_bar;
    private ServerConnection server_connection;
    private FindPage find_page;
    // TODO: -------------------------> جابجایی فرگمت
    TransitionFragment transitionFragment;
    // TODO: -------------------------> برای فایل
    boolean sd=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with the video screen; iniAction replaces the toolbar text and
        // icons with the audio ones.
        view = inflater.inflate(R.layout.layout_add_memory_video, container, false);
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    //TODO:CAST**************************************************************************************
    private void cast() {
        btn_send = (Button) view.findViewById(R.id.btn_send_phone);
        playButton = (ImageView)view.findViewById(R.id.button_play);
        forwardButton = (ImageView)view.findViewById(R.id.forward_button);
        rewindButton = (ImageView) view.findViewById(R.id.rewind_button);
        ri_select_group = (RelativeLayout) view.findViewById(R.id.ri_select_group);
        lbl_select_group_title = (TextView) view.findViewById(R.id.lbl_select_group_title);
        lbl_select = (TextView) view.findViewById(R.id.lbl_select);
        img_default = (ImageView) view.findViewById(R.id.img_default);
        ri_camera = (RelativeLayout) view.findViewById(R.id.ri_camera);
        ri_sd = (RelativeLayout) view.findViewById(R.id.ri_sd);
        lbl_music_current_duration = (TextView) view.findViewById(R.id.text_video_current_duration);
        lbl_music_duration = (TextView) view.findViewById(R.id.text_video_duration);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        gif_memory = (GifView) view.findViewById(R.id.gif_memory);
        img_memory = (ImageView) view.findViewById(R.id.img_memory);
        txt_title = (EditText) view.findViewById(R.id.txt_title);
        lbl_select_group = (TextView) view.findViewById(R.id.lbl_select_group);
        txt_content = (EditText) view.findViewById(R.id.txt_content);
        check_box = (CheckBox) view.findViewById(R.id.check_box);
        ri_video = (RelativeLayout) view.findViewById(R.id.ri_video);
        ri_dialog = (RelativeLayout) view.findViewById(R.id.ri_dialog);
        ri_dialog_img = (RelativeLayout) view.findViewById(R.id.ri_dialog_img);
        img_close_img = (ImageView) view.findViewById(R.id.img_close_manager);
        img_camera = (ImageView) view.findViewById(R.id.img_camera);
        lbl_camera = (TextView) view.findViewById(R.id.lbl_camera);
        ri_dialog_select = (RelativeLayout) view.findViewById(R.id.ri_dialog_select);
        img_close_select = (ImageView) view.findViewById(R.id.img_close_select);
        //--------toolbar----------
        lbl_toolbar = (TextView) view.findViewById(R.id.lbl_toolbar_back);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        img_help = (ImageView) view.findViewById(R.id.img_help_toolbar);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar_back);
        //-------------for music---------
        dataModelMusic = new DataModelMusic();
        dataModelMusic.setGif_view(gif_memory);
        dataModelMusic.setLbl_music_current_duration(lbl_music_current_duration);
        dataModelMusic.setLbl_music_duration(lbl_music_duration);
        dataModelMusic.setImg_play(playButton);
        dataModelMusic.setSeekBar(seekBar);
        dataModelMusic.setForwardButton(forwardButton);
        dataModelMusic.setRewindButton(rewindButton);
        dataModelMusic.setThumhile(img_memory);
        dataModelMusic.setImg_default(img_default);
    }
    //TODO:INI****************************************************************************************
    private void ini() {
        //--------------for --------------tarnsaction fragment-------
        transitionFragment=new TransitionFragment(getContext());
        //----------------for-----------------music----------------
        playMusic = new PlayMusic(MainActivity2.activity,dataModelMusic);
        //---------------for-----------فراخوانی بک پرس-------------
        MainActivity2.interfaceBack = this;
        // A memory waiting in MainActivity2: either one chosen for editing, or the form data saved
        // before the user went to RecordMusic.
        memories = MainActivity2.memories;
        server_connection = new ServerConnection(getContext(), MainActivity2.activity,
                MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading,
                MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun,
                MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data,
                MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
        //---------for---services--ارجاع خود کار----
        find_page = new FindPage(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father,
                MainActivity2.ri_dialog_no_internet_sun, MainActivity2.gif_loading,
                MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage,
                MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry,
                MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
        list_group=new ArrayList<>();
        //-------------for---- Dialog  select group-----------
        select_dialog = new DataModelSelectDialog();
        select_dialog.setTextView(lbl_select_group);
        select_dialog.setLbl_title(lbl_select_group_title);
        // Starts at kind 2, so the group check in onClick passes even if the user never opens the
        // group picker; fillItems replaces it with the stored kind.
        select_dialog.setCity_id(2); // for select public group
        select_dialog.setRi_father(ri_dialog);
        select_dialog.setRi_sun(ri_dialog_select);
    }
    //TODO:INI_ACTION*********************************************************************************
    private void iniAction() {
        img_help.setVisibility(View.GONE);
        lbl_toolbar.setText(getResources().getString(R.string.lbl_memory_add_music));
        lbl_camera.setText(getResources().getString(R.string.lbl_record_my_sound));
        img_camera.setImageResource(R.drawable.ic_mic_on);
        img_default.setImageResource(R.drawable.ic_music);
        animationClass=new AnimationClass();
        gif_memory.setImageResource(R.drawable.gif3);
        Base.setHome(view,MainActivity2.activity);
        Base.setDirection(view.findViewById(R.id.ri_main));
        // Pressing enter in the title reports code 10 to interfaceTxtEnter, which moves focus to
        // the content field.
        new TextWatcherClass(this).enter(txt_title,10);
        // Must run before fillItems, because findNameGroup searches list_group to get the group
        // label.
        fillListGroup();
        lbl_select.setText(getResources().getString(R.string.select_music));
        // There are three cases: a memory with a code longer than 5 characters is an edit; a
        // memory without one is form data coming back from recording; no memory at all means a
        // blank new entry.
        if(memories!=null) {
            if (memories.getCode() != null && memories.getCode().length() > 5) {
                flag_insert = false;
                fillItems(false);
            } else {
                // A recording is already attached, so the placeholder background behind the player
                // is removed.
                ri_video.setBackground(null);
                flag_insert = true;
                fillItems(true);
            }
        }else{
            memories=new DataModelMemories();
            flag_insert = true;
        }
    }

    //TODO:CLICK**************************************************************************************
    private void click() {
        img_close_select.setOnClickListener(this);
        img_close_img.setOnClickListener(this);
        ri_sd.setOnClickListener(this);
        ri_camera.setOnClickListener(this);
        ri_video.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        ri_select_group.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }
    //TODO::select type group امعه یا خصوصی*********************************************************
    private void fillListGroup() {
        DataModelSelect data = new DataModelSelect();
        data.setTitle("خصوصی");
        data.setValue(1);//1 for private
        list_group.add(data);

        DataModelSelect data1 = new DataModelSelect();
        data1.setTitle("عمومی");
        data1.setValue(2);//2 for public
        list_group.add(data1);
    }
    //TODO:FillItems**********************************************************************************
    private void fillItems(boolean camera) {
        if(camera){
            // The recording screen leaves a file name here; for a name "abc" the string
            // "/NS_abc.mp3" is passed to Base.getPathApp to build the full path.
            if (MainActivity2.name_music!=null) {
                path_server = Base.getPathApp("/NS_"+MainActivity2.name_music+".mp3", getContext());
            }
            // Cleared so a later opening of this screen does not attach the same recording again.
            MainActivity2.name_music=null;
        }else {
            btn_send.setText(getResources().getString(R.string.btn_edit));
            lbl_toolbar.setText(getResources().getString(R.string.lbl_memory_edit_music));
            // When editing, the stored server url is resolved through Base.getPathApp into the
            // path the player uses.
            path_server = Base.getPathApp(memories.getUrl(), getContext());
        }
        select_dialog.setCity_id(memories.getType_Group());
        playButton.setColorFilter(getResources().getColor(R.color.grey_900));
        lbl_select_group.setText(findNameGroup(memories.getType_Group()));
        txt_title.setText(memories.getTitle());
        txt_content.setText(memories.getContent());
        check_box.setChecked(memories.isShow_after_death());
        lbl_select.setVisibility(View.GONE);
        // Since path is now filled in, pressing send in either mode uploads this file through
        // sendFile before the details are saved.
        path=path_server;
        dataModelMusic.setPath(path);
        playMusic.ini();
    }
    /**
     * Linear search over list_group by value; it returns "" when no entry matches, for example for
     * kind 0.
     */
    private String findNameGroup(int id) {
        for (int i=0;i<list_group.size();i++){
            if (id==list_group.get(i).getValue()){
                return list_group.get(i).getTitle();
            }
        }
        return "";
    }


    //TODO:SELECT************************************************************************************
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only a non-null Intent is acted on.
        if (requestCode == SELECT_MUSIC && data!=null) {
            // FilePath turns the returned content Uri into a file path; when that path is null or
            // no longer than 3 characters the player keeps its old source, but the label and
            // background are still cleared.
            path = FilePath.getPath(getContext(), data.getData());
            if (path !=null && path.length()>3){
                // The chosen file is local, so after a successful save it is copied to
                // path_server.
                sd=false;
                dataModelMusic.setPath(path);
                playMusic.ini();
            }
            lbl_select.setVisibility(View.GONE);
            ri_video.setBackground(null);
        }
    }

    //TODO::ارتباط با وب سرویس**************************************************************************************
    private final int COD_CALL_BACK_MUSIC=1;
    private final int COD_CALL_BACK_INFORMATION=2;
    @Override
    public void onReceiveJson(JSONObject jsonObject, String service_api, int cod_call_back) {
        ParsJson pars_json = new ParsJson(getContext());
        switch (cod_call_back) {
            case COD_CALL_BACK_INFORMATION:
                server_connection.dismissProgress();
                //----------------for copy into file
                if (!sd) {
                    // Copies the uploaded local file to path_server so the app has its own copy of
                    // the file it just saved.
                    Base.copy(path, MainActivity2.activity, path_server, getContext());
                }
                UserSharedPrefManager session = new UserSharedPrefManager(getContext());
                if (StaticFinal.node_code==null||StaticFinal.node_code.equals("")){
                    session.getNodeCode();
                }
                // parsJsonSend extracts the memory code from the reply, and that code is stored on
                // the current memory.
                memories.setCode(pars_json.parsJsonSend(jsonObject, service_api));
                // Clears the pending memory so the next opening of this screen starts blank.
                MainActivity2.memories = null;
                //-----------for send data in other page-------------------
                if(StaticFinal.OTHER_PERSON){
                    find_page.serviceUpdate(this,StaticFinal.node_code);
                }else {
                    find_page.serviceUpdate(this, "");
                }
                break;

            case COD_CALL_BACK_MUSIC:
                // The upload reply gives the server-side file path, which becomes MemoriesFile in
                // the details JSON.
                String image = pars_json.parsJsonSendImage(jsonObject, service_api);
                path_server=image;
                // If a memory with a real code is still pending in MainActivity2, its url is set
                // to the new upload.
                if (MainActivity2.memories!=null) {
                    if (MainActivity2.memories.getCode() != null && MainActivity2.memories.getCode().length() > 5) {
                        MainActivity2.memories.setUrl(path_server);
                    }
                }
                // The details request starts only after the upload reply, so MemoriesFile always
                // holds the new server path.
                sendInformation();
                break;
        }
    }
    @Override
    public void onError(String service_api, int cod_call_back) {
       // sendFile and sendInformation disable the button; turning it back on after a failure lets
       // the user try again.
       btn_send.setEnabled(true);
    }





    //TODO:CLICK**************************************************************************************
    @Override
    public void onClick(View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        switch (v.getId()) {
            case R.id.btn_send_phone:
                // Spaces are removed before counting, so "a b" becomes "ab" with length 2 and is
                // rejected; at least 3 non-space characters are needed.
                String title = txt_title.getText().toString().replace(" ", "");
                if (title.length() <3) {
                    txt_title.setError(getResources().getString(R.string.error_empty_title));
                } else {
                    // Kind 0 or below means no group is set; the value 2 set in ini normally
                    // passes this check.
                    if (select_dialog.getCity_id()>0) {
                            // A new memory needs an audio file; an edit with no file sends only
                            // the details, which keep the existing url.
                            if (flag_insert){
                                if (path!=null && path.length() >= 3) {
                                     sendFile();
                                }else{
                                    Toast.makeText(getContext(),getResources().getString(R.string.error_empty_music),Toast.LENGTH_LONG).show();
                                }
                            }else {
                                if (path!=null && path.length() >= 3){
                                    sendFile();
                                }else {
                                    sendInformation();
                                }
                            }
                    }else{
                        String error=getResources().getString(R.string.errore_empty_group);
                        server_connection.showError(error);
                    }
                }
                break;
            case R.id.img_back:
            // Tapping the dimmed backdrop acts like the back button.
            case R.id.ri_dialog:
                back();
                break;
            case R.id.img_close_manager:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                animatorSet.start();
                // Id 0 means no dialog is open, which makes back() leave the page on its next
                // call.
                select_dialog.setId_dialog(0);
                break;
            case R.id.img_close_select:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                animatorSet.start();
                select_dialog.setId_dialog(0);
                break;
            case R.id.ri_camera:
                // The typed fields go into memories, and memories is stored in MainActivity2, so
                // they survive the trip to RecordMusic; iniAction reads them back from
                // MainActivity2.memories when this fragment is built again.
                memories.setType_Group(select_dialog.getCity_id());
                memories.setTitle(txt_title.getText().toString());
                memories.setContent(txt_content.getText().toString());
                memories.setShow_after_death(check_box.isChecked());
                MainActivity2.memories = memories;
                transitionFragment.goNextPageLTR(new RecordMusic());
                // Playback is stopped before the recording screen takes over.
                playMusic.deleteService();
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                animatorSet.start();
                select_dialog.setId_dialog(0);
                break;
            case R.id.ri_sd:
                PermissionClass permission=new PermissionClass(getContext(),MainActivity2.activity);
                // The chooser opens only after write permission has been granted; otherwise
                // permission is requested and the user has to tap again.
                if (permission.checkPermissionWriteExternal()){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("audio/*");//mp3 videos :video/* musics: audio/*
                    // The chosen file comes back in onActivityResult under SELECT_MUSIC.
                    startActivityForResult(Intent.createChooser(intent, "Select Music"), SELECT_MUSIC);
                    animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                    animatorSet.start();
                    select_dialog.setId_dialog(0);
                }else{
                    permission.requestPermissionWriteExternal();
                }
                break;
            case R.id.ri_select_group:
                Base.hideKeyboard(getActivity());
                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_select, ri_dialog));
                animatorSet.start();
                Base.hideKeyboard(getActivity());
                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_select, ri_dialog));
                animatorSet.start();
                // The list is rebuilt from list_group on each tap; select_dialog carries the
                // label, title and dialog views set in ini.
                RecyclerView recyclerView_group = (RecyclerView) view.findViewById(R.id.recycler_view_type_complaint);
                AdapterSelect adapterTypeCompalint = new AdapterSelect(getContext(), list_group, select_dialog,null);
                recyclerView_group.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                recyclerView_group.setAdapter(adapterTypeCompalint);
                // Id 2 marks the group dialog as open, so back() hides that dialog rather than
                // leaving the page.
                select_dialog.setId_dialog(2);
                break;
            case R.id.ri_video:
                // Only new memories can change their audio source; while editing, the dialog stays
                // closed.
                if (flag_insert){
                    Base.hideKeyboard(getActivity());
                    animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_img, ri_dialog));
                    animatorSet.start();
                    // Id 1 marks the source dialog (file or recording) as open.
                    select_dialog.setId_dialog(1);
                }
                break;
        }
    }
    //TODO::نحوه برگشت دکمه بگشت و بگشت اندروید******************************************************
    @Override
    public void back() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Hides whichever dialog id_dialog says is open, or leaves the page when none is open; the
        // id is reset to 0 afterwards in every case.
        switch (select_dialog.getId_dialog()) {
            case 1:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog));
                animatorSet.start();
                break;
            case 2:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                animatorSet.start();
                break;
            default:
                playMusic.deleteService();
                transitionFragment.goNextPageLTR(new MemoryFragment());
                playMusic.deleteService();
                break;
        }
        select_dialog.setId_dialog(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases what PlayMusic registered, tied to the view's lifetime rather than the
        // fragment's.
        playMusic.unregister();
    }
    @Override
    public void interfaceUpdate_service() {
        transitionFragment.goNextPageLTR(new MemoryFragment());
        playMusic.deleteService();
    }


    //TODO:Enter**************************************************************************************
    @Override
    public void interfaceTxtEnter(int code) {
        // Matches the code passed to TextWatcherClass.enter in iniAction.
        if (code==CODE_CALL_BACK_ENTER_TITLE){
            txt_content.requestFocus();
        }
    }

    //TODO:ارسل فایل به سرور
    private void sendFile() {
        // Online, the button is disabled while the upload runs and the reply arrives with code 1;
        // offline, the no-internet dialog gets the same upload parameters so it can retry.
        if (InternetHandler.isInternetAvailable(getContext())) {
            btn_send.setEnabled(false);
            // The file name from Base.getNameImage(path) and the target directory are appended as
            // query parameters.
            server_connection.uploadFile(this, MainActivity2.activity,"/services/upload/","&FileName="+Base.getNameImage(path)+"&FileDirectory=costomer", path,
                    "/services/upload/",COD_CALL_BACK_MUSIC );
            server_connection.showProgress(getResources().getString(R.string.dialog_send));
            server_connection.showGifLoading(true);
        } else {
            btn_send.setEnabled(true);
            server_connection.dialogNoInternetUpload(this, MainActivity2.activity,"/services/upload/","&FileName="+Base.getNameImage(path)+"&FileDirectory=costomer", path,
                    "/services/upload/", COD_CALL_BACK_MUSIC);
        }
    }
    //TODO::ارسل اطلاعات به سرور
    private void sendInformation() {
        server_connection.showGifLoading(true);
        server_connection.showProgress(getResources().getString(R.string.dialog_send));
        // The JSON is built on a worker thread, then the network check and the request run on the
        // UI thread because they touch views.
        new Thread(() -> {
            // createJson also copies the title, text, type and url into memories as a side effect.
            JSONObject jsonObject = createJson();
            MainActivity2.activity.runOnUiThread(() -> {
                if (InternetHandler.isInternetAvailable(getContext())) {
                    btn_send.setEnabled(false);
                    server_connection.apiService(this, "/services/memories/detail/",
                            null, jsonObject, "ServicesMemoriesDetail", COD_CALL_BACK_INFORMATION);
                    server_connection.showGifLoading(true);
                    server_connection.showProgress(getResources().getString(R.string.dialog_loading));
                } else {
                    btn_send.setEnabled(true);
                    // Offline: the progress shown at the start is hidden again and the retry
                    // dialog receives the same request.
                    server_connection.dismissProgress();
                    server_connection.showGifLoading(false);
                    server_connection.dialogNoInternet(this, "/services/memories/detail/", null,
                            jsonObject, "ServicesMemoriesDetail", COD_CALL_BACK_INFORMATION);
                }
            });
        }).start();
    }
    /**
     * Key reported by TextWatcherClass when enter is pressed in the title field.
     */
    private final int CODE_CALL_BACK_ENTER_TITLE=10;
    //TODO::ارسال اطلاعات به سرور از طریق جیسون
    private JSONObject createJson() {
        JSONObject json_object = new JSONObject();
        try {
            json_object.put("MemoriesTitle", txt_title.getText().toString());
            json_object.put("MemoriesText", txt_content.getText().toString());
            // Holds the upload reply in the normal flow, or the app path set by fillItems when no
            // new file was uploaded.
            json_object.put("MemoriesFile",path_server);
            // An empty code asks the server to create a memory; an existing code asks it to update
            // that memory.
            if (flag_insert) {
                json_object.put("MemoriesCode", "");
            } else {
                json_object.put("MemoriesCode", memories.getCode());
            }
            // The same constant 21 is written to the JSON and to memories.setType_id; keep the two
            // in step.
            json_object.put("MemoriesType", 21);
            json_object.put("MemoriesDead", check_box.isChecked());
            memories.setTitle(txt_title.getText().toString());
            memories.setContent(txt_content.getText().toString());
            memories.setType_id(21);
            // The url is only overwritten when path_server is longer than 2 characters.
            if (path_server!=null && path_server.length()>2) {
                memories.setUrl(path_server);
            }else {
                if (memories!=null && memories.getUrl().length()>2) {
                    memories.setUrl(memories.getUrl());
                }
            }
            // The group kind, 1 or 2, comes from the selection dialog.
            json_object.put("MemoriesKind", select_dialog.getCity_id());
            if (StaticFinal.OTHER_PERSON) {
                json_object.put("NodeCode",  StaticFinal.node_code);
            } else {
                json_object.put("NodeCode", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new ExceptionHandler(getContext()).uncaughtException("Massage fragment", "create_json", e.getMessage());
        }
        return json_object;
    }


}
