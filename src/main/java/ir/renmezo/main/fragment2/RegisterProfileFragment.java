/*
 * A form screen that creates a new person entry or edits an existing one and sends it to the
 * server as JSON. onCreateView binds the views, configures helpers, map overlays and the pickers,
 * then wires the listeners. Pressing send runs a chain of requests whose replies all come back to
 * onReceiveJson, which picks the next step by callback code. For an insert the chain is: optional
 * image upload, similar-entry check, person search, then insert or link. For an edit it is:
 * optional image upload, then edit. After a successful save the profile is reloaded, and
 * interfaceProfile leaves the screen. The show_dialog field and each picker model's id_dialog
 * record which overlay sheet is open, and back closes that sheet before it will leave. The static
 * fields of MainActivity2 and StaticFinal carry the mode, the relation kind and the node codes
 * into this screen.
 */
package ir.renmezo.main.fragment2;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelCity;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.DownloadTask;
import ir.renmezo.library.ExceptionHandler;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.MapHandler;
import ir.renmezo.library.MyLocListener;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.PermissionClass;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.SetDate;
import ir.renmezo.library.SetImg;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TextWatcherClass;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.adapter.AdapterSearchPerson;
import ir.renmezo.main.adapter.AdapterSelect;
import ir.renmezo.main.data_model.DataModelProfile;
import ir.renmezo.main.data_model.DataModelProfileMyRenmezo;
import ir.renmezo.main.data_model.DataModelSelect;
import ir.renmezo.main.data_model.DataModelSelectDialog;
import ir.renmezo.main.data_model.DataModelSelectService;
import ir.renmezo.main.fragments1.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;

/**
 * Acts as the callback target for all of its helpers. ServerConnection replies arrive in
 * onReceiveJson and onError, and FindPage profile loads arrive in interfaceProfile. The activity's
 * back action arrives in back, SetDate's chosen date in interfaceSetDate, the search-result
 * adapter's tap in interfaceRecTow, and the text watcher's enter key in interfaceTxtEnter. As a
 * LocationListener it fills coordinates that are still unset.
 */
public class RegisterProfileFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceProfile,
        FindPage.InterfaceBack, View.OnClickListener, LocationListener, InterFaceClass.InterfaceSetDate, InterFaceClass.InterfaceRecTow, TextWatcherClass.InterfaceTxtEnter {
    /**
     * Value labels and their small title labels. A title is made visible when its value is filled,
     * and hidden again when the value is reset.
     */
    private TextView lbl_live_place, lbl_birth_date, lbl_dead_date, lbl_death_place, lbl_death_case,
            lbl_death_date_accuracy, lbl_death_date_accuracy_title, lbl_birth_date_accuracy_title, lbl_birth_date_accuracy,
            lbl_marriage_date, lbl_marriage_accuracy, lbl_marriage_date_title, lbl_birth_place_title,
            lbl_marriage_accuracy_title, lbl_birth_date_title, lbl_dead_date_title, lbl_death_place_title,
            lbl_death_case_title, lbl_live_place_title, lbl_title_map, lbl_title_select, lbl_birth_place;
    private EditText txt_first_name, txt_last_name, txt_alias_name, txt_email, txt_biography, txt_name_tomb,
            txt_phone_number, txt_father_name, txt_mother_name;
    /**
     * The img_reset_* icons each clear one picker or date back to its empty state. img_close_*
     * icons close one overlay sheet.
     */
    private ImageView img_close_map, img_back, img_location_me, img_close_img, img_close_select, img_contacts,
            img_reset_birth_date_accuracy, img_reset_birth_date, img_reset_birth_place,
            img_help, img_reset_live_place, img_reset_marriage_date, img_reset_marriage_accuracy, img_reset_death_place,
            img_reset_death_cause, img_reset_dead_date_date, img_reset_accuracy_death_date;
    private RadioButton radio_woman, radio_mam, radio_live, radio_death;
    /**
     * Static, so this view is reachable through the class rather than an instance. Each
     * onCreateView overwrites it with the newly inflated view.
     */
    public static CircleImageView img_profile;
    private CheckBox check_tomb_place, check_live_place;
    /**
     * The small live and tomb maps are only previews. A tap on either opens the full-screen picker
     * map, and a confirmed pick is drawn back onto the preview.
     */
    public static MapView map_tomb;
    public static MapView map_live;
    private Button btn_register_location, btn_send, btn_cancel_search;
    private ImageView img_close_calendar;
    /**
     * li_death holds the death-only fields and is shown only when "alive" is not checked.
     * li_marriage is shown only for relation kind 3.
     */
    private LinearLayout li_death, li_marriage;
    /**
     * recycler_view lists the options of whichever picker is open. rec_view_renmezo lists the
     * people returned by a search.
     */
    private RecyclerView recycler_view, rec_view_renmezo;
    /**
     * Base.setLocation returns the marker it placed, and the result is always stored back here so
     * the next call can reuse the same marker. user_marker lives on the picker map, and the other
     * two markers live on the preview maps.
     */
    private Marker user_marker, live_marker, tomb_marker;
    private MapView map_choice;
    /**
     * Holds the last tap on the picker map. It is reset to null whenever the picker opens, so
     * confirming without a tap keeps the stored coordinates unchanged.
     */
    private GeoPoint picked_point;
    /**
     * Values stored in show_dialog to name the open overlay sheet. 0 means no sheet is open, and
     * checkPop reads this value to decide what back should close.
     */
    private static final int SHOW_DIALOG_SIMILAR = 1;
    private static final int SHOW_DIALOG_MAP = 2;
    private static final int SHOW_DIALOG_SEARCH = 3;
    private static final int SHOW_DIALOG_CALENDER = 4;
    private static final int SHOW_DIALOG_IMAGE = 5;
    private static final int SHOW_DIALOG_UPDATE = 6;
    /**
     * ri_dialog is the shared backdrop behind every sheet. The other ri_dialog_* layouts are the
     * sheets themselves, and ri_sd and ri_camera are the gallery and camera choices inside the
     * image sheet.
     */
    private RelativeLayout ri_sd, ri_camera, ri_dialog, ri_dialog_search, ri_dialog_img,
            ri_delete_profile_img, ri_dialog_select, ri_dialog_calender, ri_dialog_map, ri_dialog_update;
    /**
     * flag_live is true when the picker was opened from the live map and false when it was opened
     * from the tomb map. flag_back is set after a successful save, so the profile reload that
     * follows leaves the screen instead of refilling the form.
     */
    private boolean flag_live, flag_back;
    private AnimationClass animationClass;
    private SQLFragment sql_fragment;
    private TransitionFragment transitionFragment;
    /**
     * Callback codes passed with each request and handed back to onReceiveJson, which uses them to
     * route the reply. PICK_CONTACT is the request code for the contact picker result in
     * onActivityResult.
     */
    private static final int COD_CALL_BACK_SIMILAR = 80, COD_CALL_BACK_CONNECT = 70, COD_CALL_BACK_CITY = 60,
            COD_CALL_BACK_REGISTER_PERSON = 40, COD_CALL_BACK_SEARCH_PERSON = 20, COD_CALL_BACK_IMG = 10,
            PICK_CONTACT = 100;
    /**
     * A non-empty value means a local image is waiting to be uploaded before the profile is saved.
     * It is cleared after a successful save and when the image is deleted.
     */
    public static String img_profile_uri = "";
    private int show_dialog;
    public static ServerConnection server_connection;
    /**
     * For an edit, this starts as the profile loaded from the server; for an insert, it starts
     * blank. It also stores the picked coordinates. createJson copies every sent form value into
     * it, and changItem compares the form against it to detect unsaved changes.
     */
    private DataModelProfile profile;
    private UserSharedPrefManager prefManager;
    private SetImg setImg;
    private MyLocListener my_loc_listener_choice;
    private ProgressBar progress_bar;
    private FindPage find_page;
    /**
     * All four lists come from the local database through SQLFragment. list_city_select is
     * refilled with the cities of one state each time a state is chosen in a place picker.
     */
    private List<DataModelSelect> list_state, list_accuracy, list_death_cause, list_city_select;
    // place picker that asked for the city list: 1 birth, 2 live, 3 death
    private int s;
    /**
     * Each model ties one value label and its title label to the shared backdrop and the select
     * sheet. city_id holds the chosen value, also for accuracy and cause, with 0 meaning nothing
     * is chosen. state_id holds the chosen state, and id_dialog is above 0 while its list is open.
     */
    private DataModelSelectDialog select_death_cause, select_place_live, select_place_birth, select_place_death,
            select_birth_date_acc, select_death_acc, select_marriage_acc;
    /**
     * Passed to AdapterSelect only by the three place pickers. It carries the cities service and
     * COD_CALL_BACK_CITY, so choosing a state starts a request whose reply opens the city list.
     */
    private DataModelSelectService select_service;
    private TextView lbl_toolbar;
    private TextView dialog_update_yes, dialog_update_no, lbl_yes, lbl_no, dialog_update_title, dialog_update_content;
    private ImageView dialog_update_img_close;
    /**
     * In ini this is set to StaticFinal.node_code only for OTHER_PERSON, and it becomes "" when
     * that code is null.
     */
    private String node_code;
    /**
     * Holds the people returned by the last search. interfaceRecTow indexes into it with the
     * position of the tapped row.
     */
    private List<DataModelProfileMyRenmezo> list_person;
    private SetDate set_date;
    // date the calendar fills: 1 birth, 2 death, otherwise marriage
    public static int live;
    /**
     * Root of the inflated layout. cast looks up every child through it, so cast must run after
     * inflation.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // osmdroid reads its configuration from the default shared preferences, and this has to
        // happen before the layout with the MapViews is inflated on the next line.
        Configuration.getInstance().load(getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity()));
        view = inflater.inflate(R.layout.fragment_register_profile, container, false);
        // The order matters. cast binds the views, ini uses them to build helpers and pickers, and
        // click attaches listeners to the same views.
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    /**
     * Binds each field to its view. Several ids differ from the field names, for example
     * lbl_death_cause, btn_send_phone, img_close_manager and recycler_view_type_complaint, and
     * onClick switches on those ids rather than on the field names.
     */
    private void cast() {
        lbl_live_place = view.findViewById(R.id.lbl_live_place);
        lbl_birth_date = view.findViewById(R.id.lbl_birth_date);
        lbl_dead_date = view.findViewById(R.id.lbl_dead_date);
        lbl_death_place = view.findViewById(R.id.lbl_death_place);
        lbl_birth_date_accuracy = view.findViewById(R.id.lbl_birth_date_accuracy);
        lbl_birth_date_accuracy_title = view.findViewById(R.id.lbl_birth_date_accuracy_title);
        lbl_death_case = view.findViewById(R.id.lbl_death_cause);
        lbl_death_date_accuracy = view.findViewById(R.id.lbl_accuracy_death_date);
        txt_phone_number = view.findViewById(R.id.txt_phone_number);
        img_contacts = view.findViewById(R.id.img_contacts);
        rec_view_renmezo = view.findViewById(R.id.rec_view_renmezo);
        txt_father_name = view.findViewById(R.id.txt_father_name);
        txt_mother_name = view.findViewById(R.id.txt_mother_name);
        img_reset_birth_date_accuracy = view.findViewById(R.id.img_reset_birth_date_accuracy);
        img_reset_birth_date = view.findViewById(R.id.img_reset_birth_date);
        img_reset_birth_place = view.findViewById(R.id.img_reset_birth_place);
        img_reset_marriage_accuracy = view.findViewById(R.id.img_reset_marriage_accuracy);
        img_reset_marriage_date = view.findViewById(R.id.img_reset_marriage_date);
        img_reset_live_place = view.findViewById(R.id.img_reset_live_place);
        img_reset_accuracy_death_date = view.findViewById(R.id.img_reset_accuracy_death_date);
        img_reset_dead_date_date = view.findViewById(R.id.img_reset_dead_date_date);
        img_reset_death_cause = view.findViewById(R.id.img_reset_death_cause);
        img_reset_death_place = view.findViewById(R.id.img_reset_death_place);
        ri_dialog_search = view.findViewById(R.id.ri_dialog_search);
        btn_cancel_search = view.findViewById(R.id.btn_cancel_search);
        ri_camera = view.findViewById(R.id.ri_camera);
        ri_sd = view.findViewById(R.id.ri_sd);
        lbl_live_place_title = view.findViewById(R.id.lbl_live_place_title);
        lbl_birth_date_title = view.findViewById(R.id.lbl_birth_date_title);
        lbl_dead_date_title = view.findViewById(R.id.lbl_dead_date_title);
        lbl_death_place_title = view.findViewById(R.id.lbl_death_place_title);
        lbl_death_case_title = view.findViewById(R.id.lbl_death_cause_title);
        lbl_death_date_accuracy_title = view.findViewById(R.id.lbl_accuracy_death_date_title);
        lbl_marriage_date = view.findViewById(R.id.lbl_marriage_date);
        lbl_marriage_accuracy = view.findViewById(R.id.lbl_marriage_accuracy);
        lbl_marriage_date_title = view.findViewById(R.id.lbl_marriage_date_title);
        lbl_marriage_accuracy_title = view.findViewById(R.id.lbl_marriage_accuracy_title);
        lbl_birth_place_title = view.findViewById(R.id.lbl_birth_place_title);
        lbl_birth_place = view.findViewById(R.id.lbl_birth_place);
        radio_woman = view.findViewById(R.id.radio_woman);
        radio_mam = view.findViewById(R.id.radio_mam);
        radio_live = view.findViewById(R.id.radio_live);
        radio_death = view.findViewById(R.id.radio_death);
        txt_first_name = view.findViewById(R.id.txt_first_name);
        txt_last_name = view.findViewById(R.id.txt_last_name);
        txt_alias_name = view.findViewById(R.id.txt_alias_name);
        txt_email = view.findViewById(R.id.txt_email);
        txt_biography = view.findViewById(R.id.txt_biography);
        txt_name_tomb = view.findViewById(R.id.txt_name_tomb);
        map_live = view.findViewById(R.id.map_live);
        map_tomb = view.findViewById(R.id.map_tomb);
        check_tomb_place = view.findViewById(R.id.check_tomb_place);
        check_live_place = view.findViewById(R.id.check_live_place);
        li_death = view.findViewById(R.id.li_death);
        li_marriage = view.findViewById(R.id.li_marriage);
        img_profile = view.findViewById(R.id.img_profile);
        btn_send = view.findViewById(R.id.btn_send_phone);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_dialog_map = view.findViewById(R.id.ri_dialog_map);
        lbl_yes = view.findViewById(R.id.lbl_yes);
        lbl_no = view.findViewById(R.id.lbl_no);
        ri_dialog_update = view.findViewById(R.id.ri_dialog_update);
        dialog_update_yes = view.findViewById(R.id.dialog_update_yes);
        dialog_update_no = view.findViewById(R.id.dialog_update_no);
        dialog_update_img_close = view.findViewById(R.id.dialog_update_img_close);
        dialog_update_title = view.findViewById(R.id.dialog_update_title);
        dialog_update_content = view.findViewById(R.id.dialog_update_content);
        img_close_img = view.findViewById(R.id.img_close_manager);
        img_location_me = view.findViewById(R.id.img_location_me);
        lbl_title_map = view.findViewById(R.id.lbl_title_map);
        map_choice = view.findViewById(R.id.map_choice);
        btn_register_location = view.findViewById(R.id.btn_register_location);
        img_close_calendar = view.findViewById(R.id.img_close_calendar);
        ri_dialog_calender = view.findViewById(R.id.ri_dialog_calender);
        img_close_select = view.findViewById(R.id.img_close_select);
        lbl_title_select = view.findViewById(R.id.lbl_title_select);
        ri_dialog_select = view.findViewById(R.id.ri_dialog_select);
        recycler_view = view.findViewById(R.id.recycler_view_type_complaint);
        ri_dialog_img = view.findViewById(R.id.ri_dialog_img);
        ri_delete_profile_img = view.findViewById(R.id.ri_delete_profile_img);
        img_close_map = view.findViewById(R.id.img_close_map);
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
    }

    /**
     * Builds the helpers and picker models, sets which rows are visible for the current mode,
     * attaches the map tap overlays, and loads the local lists. In edit mode it also requests the
     * profile from the server, or leaves when offline.
     */
    private void ini() {
        // SetDate reports the chosen date back through interfaceSetDate, which reads the static
        // live field to pick which label to fill.
        set_date = new SetDate(view, getContext(), this, 0, true);
        flag_back=false;
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rec_view_renmezo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        list_person = new ArrayList<>();
        Base.setHome(view, MainActivity2.activity);
        MainActivity2.interfaceBack = this;
        setImg = new SetImg(getContext());
        ri_delete_profile_img.setVisibility(View.VISIBLE);
        transitionFragment = new TransitionFragment(getContext());
        // user_marker is still null at this point, so the listener is given no marker yet.
        my_loc_listener_choice = new MyLocListener(map_choice, getContext(), user_marker);
        // The alive/dead row is shown only when a node code is present, for example when editing
        // someone else's entry.
        if (StaticFinal.node_code != null && StaticFinal.node_code.length() > 0){
            view.findViewById(R.id.ri_rad_live).setVisibility(View.VISIBLE);
        }
        img_help.setVisibility(View.GONE);
        animationClass = new AnimationClass();
        // The search row is shown only when inserting, and not for relation kind 4.
        if (MainActivity2.flag_insert&&MainActivity2.relate!=4) {
            view.findViewById(R.id.ri_item_search).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.ri_item_search).setVisibility(View.GONE);
        }

        if(MainActivity2. relate==3){
            li_marriage.setVisibility(View.VISIBLE);
        }

        // When inserting, gender is not asked for. It is taken from MainActivity.gender, where
        // true selects "man" and the man icon, and false selects "woman" and the woman icon.
        if (MainActivity2.flag_insert) {
            view.findViewById(R.id.ri_gender).setVisibility(View.GONE);
            view.findViewById(R.id.lbl_border_gender).setVisibility(View.GONE);
            if (MainActivity.gender) {
                img_profile.setImageResource(R.drawable.ic_man);
                radio_mam.setChecked(true);
                radio_woman.setChecked(false);
            } else {
                radio_mam.setChecked(false);
                radio_woman.setChecked(true);
                img_profile.setImageResource(R.drawable.ic_woman);
            }
        }
        profile = new DataModelProfile();
        MainActivity2.interfaceBack = this;
        setToolbar();
        // Both helpers receive the activity's shared error, no-internet, message and loading
        // views, plus this screen's progress bar. Requests made from here show their dialogs in
        // the activity.
        server_connection = new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father,
                MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun,
                MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi,
                MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error,
                MainActivity2.lbl_massage_subject, MainActivity2.img_close_massage, MainActivity2.img_close_error,
                        progress_bar
        );
        find_page = new FindPage(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father, MainActivity2.ri_dialog_no_internet_sun,
                MainActivity2.gif_loading, MainActivity2.ri_dialog_error_sun,
                MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi,
                MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry,
                MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar
        );
        // Every picker model uses the same backdrop and the same select sheet. Only its value
        // label and title label differ, so at most one list can be shown at a time.
        select_birth_date_acc = new DataModelSelectDialog();
        select_birth_date_acc.setTextView(lbl_birth_date_accuracy);
        select_birth_date_acc.setLbl_title(lbl_birth_date_accuracy_title);
        select_birth_date_acc.setRi_father(ri_dialog);
        select_birth_date_acc.setRi_sun(ri_dialog_select);
        select_death_acc = new DataModelSelectDialog();
        select_death_acc.setLbl_title(lbl_death_date_accuracy_title);
        select_death_acc.setTextView(lbl_death_date_accuracy);
        select_death_acc.setRi_father(ri_dialog);
        select_death_acc.setRi_sun(ri_dialog_select);
        select_marriage_acc = new DataModelSelectDialog();
        select_marriage_acc.setLbl_title(lbl_marriage_accuracy_title);
        select_marriage_acc.setTextView(lbl_marriage_accuracy);
        select_marriage_acc.setRi_father(ri_dialog);
        select_marriage_acc.setRi_sun(ri_dialog_select);
        select_death_cause = new DataModelSelectDialog();
        select_death_cause.setLbl_title(lbl_death_case_title);
        select_death_cause.setTextView(lbl_death_case);
        select_death_cause.setRi_father(ri_dialog);
        select_death_cause.setRi_sun(ri_dialog_select);
        select_place_live = new DataModelSelectDialog();
        select_place_live.setTextView(lbl_live_place);
        select_place_live.setLbl_title(lbl_live_place_title);
        select_place_live.setRi_father(ri_dialog);
        select_place_live.setRi_sun(ri_dialog_select);
        select_place_birth = new DataModelSelectDialog();
        select_place_birth.setTextView(lbl_birth_place);
        select_place_birth.setLbl_title(lbl_birth_place_title);
        select_place_birth.setRi_father(ri_dialog);
        select_place_birth.setRi_sun(ri_dialog_select);
        // The city service is shared by the birth, live and death place pickers. The s field, set
        // when a picker opens, decides which of them the city reply fills.
        select_service = new DataModelSelectService();
        select_service.setApiInterface(this);
        select_service.setServer_connection(server_connection);
        select_service.setCall_back(COD_CALL_BACK_CITY);
        select_service.setInformation_send("&StateId=");
        select_service.setService("/services/cities/");
        select_service.setService_error("citieslist");
        select_place_death = new DataModelSelectDialog();
        select_place_death.setTextView(lbl_death_place);
        select_place_death.setLbl_title(lbl_death_place_title);
        select_place_death.setRi_father(ri_dialog);
        select_place_death.setRi_sun(ri_dialog_select);
        prefManager = new UserSharedPrefManager(getContext());
        MainActivity2.fragment_page = 20;
        // Tap on the full-screen picker map. The tapped point is kept until the location is
        // confirmed; flag_live, set when the picker was opened, then chooses which of the
        // profile's live or tomb coordinates it is written to. The marker moves to the tapped
        // point.
        MapEventsReceiver mapEventsReceiverChoice = new MapEventsReceiver() {
            @Override
            public boolean singleTapConfirmedHelper(GeoPoint p) {
                picked_point = p;
                user_marker = Base.setLocation(
                        user_marker,
                        p.getLatitude(),
                        p.getLongitude(),
                        map_choice,
                        ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location_me, null)
                );
                // Returning false leaves the tap unconsumed, so other overlays on the map still
                // receive it.
                return false;
            }

            @Override
            public boolean longPressHelper(GeoPoint p) {
                return false;
            }
        };
        // A tap on the small live-place map does not pick a point; it opens the picker for the
        // live place. A latitude of 0 or -1 counts as "no point yet", so the picker centres on the
        // device location instead.
        MapEventsReceiver mapEventsReceiverLive = new MapEventsReceiver() {
            @Override
            public boolean singleTapConfirmedHelper(GeoPoint p) {
                flag_live = true;
                picked_point = null;
                AnimatorSet animatorSet = new AnimatorSet();
                lbl_title_map.setText(getResources().getString(R.string.lbl_tittle_map_live));
                setHideDialog();
                if (user_marker != null) {
                    map_choice.getOverlays().remove(user_marker);
                    map_choice.invalidate();
                }
                animatorSet.playSequentially(
                        animationClass.setAnimationBottom(ri_dialog_map, null)
                );
                animatorSet.start();
                show_dialog = SHOW_DIALOG_MAP;
                // Only the live picker resets the zoom to 7. The tomb picker keeps whatever zoom
                // the map had.
                map_choice.getController().setZoom(7);
                if (profile.getLive_latitude() != 0 && profile.getLive_latitude() != -1) {
                    user_marker = Base.setLocation(
                            user_marker,
                            profile.getLive_latitude(),
                            profile.getLive_longitude(),
                            map_choice,
                            ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location_me, null)
                    );
                } else {
                    setLocationMe();
                }
                return false;
            }

            @Override
            public boolean longPressHelper(GeoPoint p) {
                return false;
            }
        };
        // Works like the live-map receiver, but sets flag_live to false and uses the tomb
        // coordinates. Only a tomb longitude of exactly 0 counts as "no point", so a stored -1 is
        // shown as a point rather than falling back to the device location.
        MapEventsReceiver mapEventsReceiverTomb = new MapEventsReceiver() {
            @Override
            public boolean singleTapConfirmedHelper(GeoPoint p) {
                flag_live = false;
                picked_point = null;
                AnimatorSet animatorSet = new AnimatorSet();
                lbl_title_map.setText(getResources().getString(R.string.lbl_tittle_map_tom));
                setHideDialog();
                if (user_marker != null) {
                    map_choice.getOverlays().remove(user_marker);
                    map_choice.invalidate();
                }
                animatorSet.playSequentially(
                        animationClass.setAnimationBottom(ri_dialog_map, null)
                );
                animatorSet.start();
                show_dialog = SHOW_DIALOG_MAP;
                if (profile.getTomb_longitude() != 0) {
                    user_marker = Base.setLocation(
                            user_marker,
                            profile.getTomb_latitude(), profile.getTomb_longitude(),
                            map_choice,
                            ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location_me, null)
                    );
                } else {
                    setLocationMe();
                }
                return false;
            }

            @Override
            public boolean longPressHelper(GeoPoint p) {
                return false;
            }
        };
        // Adds the three MapHandler sources to osmdroid's registry of known tile sources.
        TileSourceFactory.addTileSource(MapHandler.GoogleSat);
        TileSourceFactory.addTileSource(MapHandler.GoogleRoads);
        TileSourceFactory.addTileSource(MapHandler.GoogleHybrid);
        // Each receiver works only once it is attached as an overlay. The two preview maps get the
        // receivers that open the picker, and the picker map gets the receiver that records taps.
        MapEventsOverlay mapEventsOverlayLive = new MapEventsOverlay(getContext(), mapEventsReceiverLive);
        map_live.getOverlays().add(mapEventsOverlayLive);
        MapEventsOverlay mapEventsOverlayTomb = new MapEventsOverlay(getContext(), mapEventsReceiverTomb);
        map_tomb.getOverlays().add(mapEventsOverlayTomb);
        MapEventsOverlay mapEventsOverlayChoice = new MapEventsOverlay(getContext(), mapEventsReceiverChoice);
        map_choice.getOverlays().add(mapEventsOverlayChoice);
        // Only the picker map gets zoom buttons and pinch zoom. The previews are meant to be
        // tapped, not navigated.
        map_choice.setBuiltInZoomControls(true);
        map_choice.setMultiTouchControls(true);
        list_accuracy = new ArrayList<>();
        list_death_cause = new ArrayList<>();
        list_state = new ArrayList<>();
        list_city_select = new ArrayList<>();
        sql_fragment = new SQLFragment(getContext());
        // The states, death causes and date accuracies are read from local tables, not from the
        // server. setSelectItems later matches loaded profile ids against them to show titles.
        list_state = sql_fragment.getListPlace(new String[]{}, new String[][]{}, "state",
                new String[]{"Ti"}, false);
        list_death_cause = sql_fragment.getListSelect(new String[]{}, new String[][]{}, "select_death", new String[]{}, false);
        list_accuracy = sql_fragment.getListSelect(new String[]{}, new String[][]{}, "select_date", new String[]{}, false);
        if (StaticFinal.OTHER_PERSON) {
            node_code = StaticFinal.node_code;
        }
        if (node_code == null) {
            node_code = "";
        }
        CroperinoConfig config = new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg",
                "/MikeLau/Pictures", "/sdcard/Pictures");
        // Prepares storage permission and the Croperino directory up front, because the camera and
        // gallery choices in onClick start Croperino directly.
        CroperinoFileUtil.verifyStoragePermissions(MainActivity2.activity);
        CroperinoFileUtil.setupDirectory(MainActivity2.activity);
        list_accuracy = sql_fragment.getListSelect(new String[]{}, new String[][]{}, "select_date", new String[]{}, false);
        list_death_cause = sql_fragment.getListSelect(new String[]{}, new String[][]{}, "select_death", new String[]{}, false);
        // An edit needs the stored profile both to fill the form and to compare against in
        // changItem. Without internet the screen cannot work, so it clears the other-person code,
        // closes the activity and shows a toast.
        if (!MainActivity2.flag_insert) {
            if(InternetHandler.isInternetAvailable(getContext())){
                find_page.serviceProfile(this, StaticFinal.node_code, true);
            }else {
                if(StaticFinal.OTHER_PERSON){
                    StaticFinal.node_code="";
                }
                MainActivity2.activity.finish();
                Toast.makeText(getContext(),getResources().getString(R.string.error_no_insert),Toast.LENGTH_LONG).show()
                ;
            }
        }
    }

    /**
     * Sets the toolbar title and button text for the current mode. An insert also pre-fills the
     * last name from StaticFinal.last_name. interfaceRecTow calls it again to restore the title
     * after the search list replaced it.
     */
    private void setToolbar() {
        if (MainActivity2.flag_insert) {
            btn_send.setText(getResources().getString(R.string.registration));
            lbl_toolbar.setText(getResources().getString(R.string.lbl_profile_add));
            txt_last_name.setText(StaticFinal.last_name);
        } else {
            lbl_toolbar.setText(getResources().getString(R.string.lbl_profile_update));
            btn_send.setText(getResources().getString(R.string.btn_edit));
        }
    }

    /**
     * Attaches every listener. The two checkboxes only show or hide the preview maps here, but
     * createJson reads the same checkboxes to decide whether coordinates are sent or "-1".
     */
    private void click() {
        check_tomb_place.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                map_tomb.setVisibility(View.VISIBLE);
            } else {
                map_tomb.setVisibility(View.GONE);
            }
        });
        check_live_place.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                map_live.setVisibility(View.VISIBLE);
            } else {
                map_live.setVisibility(View.GONE);
            }
        });
        // TextWatcherClass calls interfaceTxtEnter with the code registered here for each field.
        TextWatcherClass textWatcherClass = new TextWatcherClass(this);
        textWatcherClass.enter(txt_first_name, CODE_CALL_BACK_ENTER_F_N);
        textWatcherClass.enter(txt_last_name, CODE_CALL_BACK_ENTER_L_N);
        textWatcherClass.enter(txt_name_tomb, CODE_CALL_BACK_ENTER_TOME_N);
        img_close_map.setOnClickListener(this);
        dialog_update_img_close.setOnClickListener(this);
        ri_sd.setOnClickListener(this);
        ri_camera.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        ri_delete_profile_img.setOnClickListener(this);
        img_profile.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        lbl_dead_date.setOnClickListener(this);
        lbl_marriage_date.setOnClickListener(this);
        lbl_marriage_accuracy.setOnClickListener(this);
        lbl_birth_date.setOnClickListener(this);
        lbl_death_date_accuracy.setOnClickListener(this);
        lbl_death_case.setOnClickListener(this);
        lbl_birth_date_accuracy.setOnClickListener(this);
        lbl_live_place.setOnClickListener(this);
        lbl_death_place.setOnClickListener(this);
        lbl_yes.setOnClickListener(this);
        lbl_no.setOnClickListener(this);
        dialog_update_yes.setOnClickListener(this);
        dialog_update_no.setOnClickListener(this);
        img_close_img.setOnClickListener(this);
        img_location_me.setOnClickListener(this);
        btn_register_location.setOnClickListener(this);
        img_close_calendar.setOnClickListener(this);
        img_close_select.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        lbl_birth_place.setOnClickListener(this);
        img_contacts.setOnClickListener(this);
        btn_cancel_search.setOnClickListener(this);

        img_reset_birth_date_accuracy.setOnClickListener(this);
        img_reset_birth_date.setOnClickListener(this);
        img_reset_birth_place.setOnClickListener(this);
        img_reset_marriage_accuracy.setOnClickListener(this);
        img_reset_marriage_date.setOnClickListener(this);
        img_reset_live_place.setOnClickListener(this);
        img_reset_accuracy_death_date.setOnClickListener(this);
        img_reset_dead_date_date.setOnClickListener(this);
        img_reset_death_cause.setOnClickListener(this);
        img_reset_death_place.setOnClickListener(this);


        // Choosing "dead" unchecks "alive", which shows li_death. Choosing "alive" hides it again.
        radio_live.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        li_death.setVisibility(View.GONE);
                    } else {
                        li_death.setVisibility(View.VISIBLE);
                    }
                }
        );

    }

    /**
     * With location permission granted, it starts the location manager and centres the picker on
     * the device, keeping the returned marker. Without permission it only asks for it, so the user
     * has to tap the locate icon again after granting.
     */
    private void setLocationMe() {
        PermissionClass permissionClass = new PermissionClass(getContext(), MainActivity2.activity);
        if (permissionClass.checkPermissionLocation()) {
            my_loc_listener_choice.setupLocationManager();
            user_marker = my_loc_listener_choice.setMapZoom(user_marker);
        } else {
            permissionClass.requestPermissionLocation();
        }
    }

    /**
     * Shows the backdrop and hides the image, update, map and calendar sheets, so the animation
     * that follows starts with no other sheet on screen. The select and search sheets are not
     * touched here.
     */
    private void setHideDialog() {
        ri_dialog.setVisibility(View.VISIBLE);
        ri_dialog_img.setVisibility(View.GONE);
        ri_dialog_update.setVisibility(View.GONE);
        ri_dialog_map.setVisibility(View.GONE);
        ri_dialog_calender.setVisibility(View.GONE);
    }

    /**
     * The final insert request. It is reached when the search finds nobody, or when the user
     * dismisses the list of matches. The reply comes back as COD_CALL_BACK_REGISTER_PERSON.
     */
    private void sendInformationToServer() {
        connect("/services/node/insert/", null,
                createJson(), COD_CALL_BACK_REGISTER_PERSON, "ServicesNodeInsert");
    }

    /**
     * These codes are given to TextWatcherClass and come back through interfaceTxtEnter. They
     * share numbers with the request callback codes, but the two sets arrive in different
     * callbacks.
     */
    private final int CODE_CALL_BACK_ENTER_F_N = 10, CODE_CALL_BACK_ENTER_L_N = 20, CODE_CALL_BACK_ENTER_TOME_N = 30;

    /**
     * The first server step after validation and any image upload. An insert asks whether a
     * similar entry exists, and the reply COD_CALL_BACK_SIMILAR leads to a dialog or to
     * searchPerson. An edit skips straight to the edit request.
     */
    private void Similar() {
        if (MainActivity2.flag_insert) {
            connect("/services/searchnodesimilar/", null,
                    createJsonSearch(), COD_CALL_BACK_SIMILAR, "ServicesSearchNodeSimilar");
        } else {
            connect("/services/node/edit/", null,
                    createJson(), COD_CALL_BACK_REGISTER_PERSON, "ServicesNodeEdit");
        }
    }

    /**
     * An insert searches for matching people, and the reply COD_CALL_BACK_SEARCH_PERSON either
     * lists them or inserts directly. The edit branch sends the same request as Similar's edit
     * branch.
     */
    private void searchPerson() {
        if (MainActivity2.flag_insert) {
            connect("/services/nodesearch/", null,
                    createJsonSearch(), COD_CALL_BACK_SEARCH_PERSON, "ServicesNodeSearch");
        } else {
            connect("/services/node/edit/", null,
                    createJson(), COD_CALL_BACK_REGISTER_PERSON, "ServicesNodeEdit");
        }
    }


    /**
     * Builds the insert or edit body from the form and mirrors each sent value into profile.
     * Unselected pickers send city_id 0. Gender goes as a boolean in NodeTypeId, while the alive
     * flag goes as 1 or 0.
     */
    private JSONObject createJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Parent, partner and renmezo codes are sent only when inserting. An edit sends none of
            // them.
            if (MainActivity2.flag_insert) {
                jsonObject.put("SecFatherCode", StaticFinal.father_node_code);
                jsonObject.put("SecMotherCode", StaticFinal.mather_node_code);
                jsonObject.put("SecPartnerCode", StaticFinal.spouse_node_code);
                jsonObject.put("RenmezoCode", MainActivity2.renmezo_code);
            }
            jsonObject.put("NodeTypeId", radio_mam.isChecked());
            profile.setGender(radio_mam.isChecked());
            if (radio_live.isChecked()) {
                jsonObject.put("NodeAlive", 1);
            } else {
                jsonObject.put("NodeAlive", 0);
            }

            profile.setLive(radio_live.isChecked());
            jsonObject.put("NodeFName", txt_first_name.getText().toString());
            profile.setFirst_name(txt_first_name.getText().toString());
            jsonObject.put("NodeLName", txt_last_name.getText().toString());
            profile.setLast_name(txt_last_name.getText().toString());
            jsonObject.put("NodeNiName", txt_alias_name.getText().toString());
            profile.setNick_name(txt_alias_name.getText().toString());
            jsonObject.put("NodeLiveCityID", select_place_live.getCity_id());
            profile.setLive_city_cod(select_place_live.getCity_id());
            jsonObject.put("NodeBirthAccID", select_birth_date_acc.getCity_id());
            profile.setBirth_date_accuracy(select_birth_date_acc.getCity_id());
            jsonObject.put("NodeBirthDate", lbl_birth_date.getText().toString());
            profile.setBirth_date(lbl_birth_date.getText().toString());
            jsonObject.put("NodeBirthCityID", select_place_birth.getCity_id());
            profile.setBirth_city_cod(select_place_birth.getCity_id());
            jsonObject.put("NodeMobile", txt_phone_number.getText().toString());
            profile.setPhone_number(txt_phone_number.getText().toString());
            jsonObject.put("NodeEmail", txt_email.getText().toString());
            profile.setEmail(txt_email.getText().toString());
            jsonObject.put("NodeBio", txt_biography.getText().toString());
            profile.setBiography(txt_biography.getText().toString());
            jsonObject.put("NodeFatherID", "");
            jsonObject.put("NodeMotherID", "");
            // With the box unchecked, the string "-1" is sent, and setItemProfile later treats a
            // latitude of -1 as "no point". With the box checked, the profile's stored value is
            // sent. That value is 0 when nothing was picked and no location update arrived.
            if (check_live_place.isChecked()) {
                jsonObject.put("NodeLongitude", profile.getLive_longitude());
                jsonObject.put("NodeLatitude", profile.getLive_latitude());
            } else {
                jsonObject.put("NodeLongitude", "-1");
                jsonObject.put("NodeLatitude", "-1");
            }

            jsonObject.put("NodeDeathAccID", select_death_acc.getCity_id());
            profile.setDead_date_accuracy(select_death_acc.getCity_id());
            jsonObject.put("NodeDateDeath", lbl_dead_date.getText().toString());
            profile.setDead_date(lbl_dead_date.getText().toString());
            jsonObject.put("MarriageAcc", select_marriage_acc.getCity_id());
            profile.setMarriage_date_accuracy(select_marriage_acc.getCity_id());
            jsonObject.put("MarriageDate", lbl_marriage_date.getText().toString());
            profile.setMarriage_date(lbl_marriage_date.getText().toString());
            jsonObject.put("FatherName", txt_father_name.getText().toString());
            jsonObject.put("MotherName", txt_mother_name.getText().toString());
            jsonObject.put("NodeDeathCauseID", select_death_cause.getCity_id());
            profile.setDead_cause(select_death_cause.getCity_id());
            jsonObject.put("NodeDeathCityID", select_place_death.getCity_id());
            profile.setTomb_city_cod(select_place_death.getCity_id());
            if (check_tomb_place.isChecked()) {
                jsonObject.put("NodeDeathLatitude", profile.getTomb_latitude());
                jsonObject.put("NodeDeathLongitude", profile.getTomb_longitude());
            } else {
                jsonObject.put("NodeDeathLatitude", "-1");
                jsonObject.put("NodeDeathLongitude", "-1");
            }
            jsonObject.put("NodeTomb", txt_name_tomb.getText().toString());
            profile.setTomb_name(txt_name_tomb.getText().toString());
            jsonObject.put("NodeImage", profile.getImg_url());
            jsonObject.put("NodeKind", MainActivity2.relate);
            // StaticFinal.node_code is used only when it is longer than 5 characters. Otherwise
            // the signed-in user's code from preferences is used. For example, "" or "abc" both
            // send the stored code.
            if (StaticFinal.node_code != null && StaticFinal.node_code.length() > 5) {
                profile.setNode_code(StaticFinal.node_code);
            } else {
                profile.setNode_code(prefManager.getNodeCode());
            }
            jsonObject.put("NodeCode", profile.getNode_code());

        } catch (JSONException e) {
            e.printStackTrace();
            new ExceptionHandler(MainActivity2.activity).uncaughtException("work Register onclick",
                    "create_json", e.getMessage());
        }
        return jsonObject;
    }

    /**
     * The shorter body used for both the similar-entry check and the person search: the names,
     * phone, parent names and relation kind. On Android, org.json's put with a null value removes
     * the key, so a null StaticFinal.node_code leaves NodeCode out.
     */
    private JSONObject createJsonSearch() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("NodeCode", StaticFinal.node_code);
            jsonObject.put("RenmezoCode", MainActivity2.renmezo_code);
            jsonObject.put("NodeFName", txt_first_name.getText().toString());
            jsonObject.put("NodeLName", txt_last_name.getText().toString());
            jsonObject.put("NodeMobile", txt_phone_number.getText().toString());
            jsonObject.put("FatherName", txt_father_name.getText().toString());
            jsonObject.put("MotherName", txt_mother_name.getText().toString());

            jsonObject.put("NodeKind", MainActivity2.relate);
        } catch (JSONException e) {
            e.printStackTrace();
            new ExceptionHandler(MainActivity2.activity).uncaughtException("work Register onclick",
                    "create_json", e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Every request from this screen goes through here. When online, it shows the sending progress
     * and the loading animation and starts the call, whose reply reaches onReceiveJson or onError.
     * When offline, it passes the same arguments to dialogNoInternet.
     */
    public void connect(String service, String information_send_url, JSONObject jsonObject_send,
                        int cod_call_back, String service_father_name) {
        if (InternetHandler.isInternetAvailable(getContext())) {
            server_connection.showProgress(getResources().getString(R.string.dialog_send));
            server_connection.showGifLoading(true);
            server_connection.apiService(this, service, information_send_url, jsonObject_send, service_father_name, cod_call_back);
        } else {
            server_connection.dialogNoInternet(this, service, information_send_url, jsonObject_send, service_father_name, cod_call_back);
        }
    }

    /**
     * Fills only coordinates that are still 0. A picked point or a loaded -1 is never overwritten
     * by a location update.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            if (profile.getLive_latitude() == 0) {
                profile.setLive_latitude(location.getLatitude());
                profile.setLive_longitude(location.getLongitude());
            }
            if (profile.getTomb_latitude() == 0) {
                profile.setTomb_latitude(location.getLatitude());
                profile.setTomb_longitude(location.getLongitude());
            }
        }
    }

    /**
     * Dispatches each reply by the callback code given when the request was sent. The loading
     * animation is hidden first, whichever reply arrived.
     */
    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        ParsJson parsJson = new ParsJson(MainActivity2.activity);
        server_connection.showGifLoading(false);
        AnimatorSet animatorSet = new AnimatorSet();
        switch (cod_call_back) {
            // The upload reply carries the stored image's address. Keeping it in profile makes
            // createJson send it as NodeImage, and the chain then continues with Similar.
            case COD_CALL_BACK_IMG:
                profile.setImg_url(parsJson.parsJsonSendImage(response, service));
                Similar();
                break;
            // A non-empty result opens the search sheet so the user can link to an existing person
            // or cancel. An empty result goes straight to the insert.
            case COD_CALL_BACK_SEARCH_PERSON:
                list_person = parsJson.parsJsonSearch(response, service);
                if (list_person.size() > 0) {
                    AdapterSearchPerson adapterSearchPerson = new AdapterSearchPerson(getContext(), this);
                    adapterSearchPerson.addList(list_person);
                    rec_view_renmezo.setAdapter(adapterSearchPerson);
                    animatorSet.playSequentially(
                            animationClass.setAnimationBottom(ri_dialog_search, null)
                    );
                    animatorSet.start();
                    lbl_toolbar.setText(getResources().getString(R.string.lbl_search_person));
                    progress_bar.setVisibility(View.GONE);
                    show_dialog = SHOW_DIALOG_SEARCH;
                } else {
                    sendInformationToServer();
                }
                break;
            // After linking, it waits 5 seconds on a background thread so the UI thread is not
            // blocked. It then clears the node code and closes the activity on the UI thread.
            case COD_CALL_BACK_CONNECT:
                new Thread(() -> {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    MainActivity2.activity.runOnUiThread(() -> {
                        StaticFinal.node_code = "";
                        MainActivity2.activity.finish();
                    });
                }).start();
                break;
            // The city list is read from the local database, filtered by the state the user just
            // chose, and not parsed from the server reply. s decides which place model is used: 1
            // birth, 2 live, 3 death.
            case COD_CALL_BACK_CITY:
                lbl_live_place_title.setVisibility(View.VISIBLE);
                list_city_select.clear();
                switch (s) {
                    case 1:
                        list_city_select = Base.upCityCap(sql_fragment.getListCity(new String[]{}, new String[][]{{"FK", String.valueOf(select_place_birth.getState_id())}}, new String[]{"Ti"}, false));
                        select(list_city_select, select_place_birth, null, getResources().getString(R.string.lbl_select_city));
                        break;
                    case 2:
                        list_city_select = Base.upCityCap(sql_fragment.getListCity(new String[]{}, new String[][]{{"FK", String.valueOf(select_place_live.getState_id())}}, new String[]{"Ti"}, false));
                        select(list_city_select, select_place_live, null, getResources().getString(R.string.lbl_select_city));
                        break;
                    case 3:
                        list_city_select = Base.upCityCap(sql_fragment.getListCity(new String[]{}, new String[][]{{"FK", String.valueOf(select_place_death.getState_id())}}, new String[]{"Ti"}, false));
                        select(list_city_select, select_place_death, null, getResources().getString(R.string.lbl_select_city));
                        break;
                }
                break;
            // If a similar entry exists, the update sheet opens with show_dialog set to
            // SHOW_DIALOG_SIMILAR. Its "yes" then continues with searchPerson, and its "no" only
            // closes the sheet. If none exists, the search starts right away.
            case COD_CALL_BACK_SIMILAR:
            Log.i("1111111111", "onReceiveJson: "+response);
                if (parsJson.getCheckRegisterSim(response, "/services/node/similar/", "RegisterProfile")) {
                    setHideDialog();
                    show_dialog = SHOW_DIALOG_SIMILAR;
                    dialog_update_title.setText(getResources().getString(R.string.lbl_update_app_title));
                    dialog_update_content.setText(getResources().getString(R.string.lbl_content_register_repeat));
                    animatorSet.playSequentially(
                            animationClass.setAnimationBottom(ri_dialog_update, ri_dialog)
                    );
                    animatorSet.start();
                } else {
                    searchPerson();
                }
                break;
            // Setting flag_insert to false makes any later send an edit. flag_back makes the
            // profile reload requested here leave the screen in interfaceProfile instead of
            // refilling the form. The reload uses the other person's code, or the user's own code
            // from preferences.
            case COD_CALL_BACK_REGISTER_PERSON:
                MainActivity2.flag_insert = false;
                server_connection.dismissProgress();
                img_profile_uri = "";
                flag_back=true;
                if(StaticFinal.OTHER_PERSON){
                    find_page.serviceProfile(this, StaticFinal.node_code, true);
                }else {
                    StaticFinal.node_code = "";
                    find_page.serviceProfile(this, prefManager.getNodeCode(), true);
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled, so the sheets opened below are not
        // covered by it.
        Base.hideKeyboard(getActivity());
        AnimatorSet animatorSet = new AnimatorSet();
        switch (v.getId()) {
            // Dismissing the list of matches means none of them is the person, so a new entry is
            // inserted.
            case R.id.btn_cancel_search:
                sendInformationToServer();
                break;
            // Copies the point chosen in the picker into the profile and onto the small live or
            // tomb map, following flag_live, then closes the picker.
            case R.id.btn_register_location:
                if (picked_point != null) {
                    if (flag_live) {
                        profile.setLive_longitude(picked_point.getLongitude());
                        profile.setLive_latitude(picked_point.getLatitude());
                    } else {
                        profile.setTomb_latitude(picked_point.getLatitude());
                        profile.setTomb_longitude(picked_point.getLongitude());
                    }
                }
                // The preview marker is redrawn even when nothing was tapped. It is then drawn at
                // the stored coordinates, which can be 0,0 if no point or location update was ever
                // set.
                if (flag_live) {
                    live_marker = Base.setLocation(
                            live_marker,
                            profile.getLive_latitude(), profile.getLive_longitude(),
                            map_live,
                            ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location_me, null)
                    );
                } else {
                    tomb_marker = Base.setLocation(tomb_marker,
                            profile.getTomb_latitude(), profile.getTomb_longitude(),
                            map_tomb,
                            ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location_me, null)
                    );
                }
                setHideDialog();
                show_dialog = 0;
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_map, ri_dialog)
                );
                animatorSet.start();
                break;
            // Each reset sets the model back to 0, hides the title and clears the label. 0 is the
            // "nothing chosen" value that createJson sends and that changItem compares against.
            case R.id.img_reset_birth_date_accuracy:
                select_birth_date_acc.setCity_id(0);
                select_birth_date_acc.setState_id(0);
                select_birth_date_acc.getLbl_title().setVisibility(View.INVISIBLE);
                select_birth_date_acc.setLbl("");
                break;
            case R.id.img_reset_birth_date:
                lbl_birth_date.setText("");
                lbl_birth_date_title.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_reset_birth_place:
                select_place_birth.setCity_id(0);
                select_place_birth.setState_id(0);
                select_place_birth.getLbl_title().setVisibility(View.INVISIBLE);
                select_place_birth.setLbl("");
                break;
            case R.id.img_reset_marriage_accuracy:
                select_marriage_acc.setCity_id(0);
                select_marriage_acc.setState_id(0);
                select_marriage_acc.getLbl_title().setVisibility(View.INVISIBLE);
                select_marriage_acc.setLbl("");
                break;
            case R.id.img_reset_marriage_date:
                lbl_marriage_date.setText("");
                lbl_marriage_date_title.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_reset_live_place:
                select_place_live.setCity_id(0);
                select_place_live.setState_id(0);
                select_place_live.getLbl_title().setVisibility(View.INVISIBLE);
                select_place_live.setLbl("");
                break;
            case R.id.img_reset_accuracy_death_date:
                select_death_acc.setCity_id(0);
                select_death_acc.setState_id(0);
                select_death_acc.getLbl_title().setVisibility(View.INVISIBLE);
                select_death_acc.setLbl("");
                break;
            case R.id.img_reset_dead_date_date:
                lbl_dead_date.setText("");
                lbl_dead_date_title.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_reset_death_cause:
                select_death_cause.setCity_id(0);
                select_death_cause.setState_id(0);
                select_death_cause.getLbl_title().setVisibility(View.GONE);
                select_death_cause.setLbl("");
                break;

            case R.id.img_reset_death_place:
                select_place_death.setCity_id(0);
                select_place_death.setState_id(0);
                select_place_death.getLbl_title().setVisibility(View.INVISIBLE);
                select_place_death.setLbl("");
                break;

            // The locate icon in the picker re-runs setLocationMe. This is also how the user
            // retries after granting the location permission.
            case R.id.img_location_me:
                setLocationMe();
                break;
            // Clears id_dialog on all seven models, not only the open one, so checkPop afterwards
            // sees no list as open.
            case R.id.img_close_select:
                select_birth_date_acc.setId_dialog(0);
                select_death_cause.setId_dialog(0);
                select_death_acc.setId_dialog(0);
                select_place_death.setId_dialog(0);
                select_marriage_acc.setId_dialog(0);
                select_place_live.setId_dialog(0);
                select_place_birth.setId_dialog(0);
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog)
                );
                animatorSet.start();
                break;
            case R.id.img_close_map:
                setHideDialog();
                show_dialog = 0;
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_map, ri_dialog)
                );
                animatorSet.start();
                break;
            case R.id.img_close_calendar:
                show_dialog = 0;
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_calender, ri_dialog)
                );
                animatorSet.start();
                break;
            // The picker is limited to phone entries, and its result arrives in onActivityResult
            // under PICK_CONTACT. When the PermissionClass check fails, it only requests the
            // permission and the picker is not opened.
            case R.id.img_contacts:
                PermissionClass permissionClass = new PermissionClass(getContext(), MainActivity2.activity);
                if (permissionClass.checkPermissionCamera()) {
                    Intent contactPickerIntent =
                            new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(contactPickerIntent, PICK_CONTACT);
                } else {
                    permissionClass.requestPermissionCamera();
                }
                break;

            // Any exception from starting the camera is printed, and the image sheet is closed
            // either way.
            case R.id.ri_camera:
                show_dialog = 0;
                try {
                    Croperino.prepareCamera(MainActivity2.activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog)
                );
                animatorSet.start();

                break;

            case R.id.ri_sd:
                show_dialog = 0;
                Croperino.prepareGallery(MainActivity2.activity);
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog)
                );
                animatorSet.start();
                break;

            // s tells the later city reply which place to fill, and id_dialog 1 marks this list as
            // open for checkPop. Passing select_service makes choosing a state request that
            // state's cities.
            case R.id.lbl_birth_place:
                s = 1;
                select_place_birth.setId_dialog(1);
                select(list_state, select_place_birth,
                        select_service, getResources().getString(R.string.lbl_title_dialog_birth_place));
                break;
            case R.id.lbl_live_place:
                s = 2;
                select_place_live.setId_dialog(1);
                select(list_state, select_place_live,
                        select_service, getResources().getString(R.string.lbl_title_dialog_live_place));
                break;
            case R.id.lbl_death_place:
                s = 3;
                select_place_death.setId_dialog(1);
                select(list_state, select_place_death, select_service,
                        getResources().getString(R.string.lbl_title_dialog_death_place));
                break;
            // The non-place pickers pass no service, so choosing an item simply sets the value and
            // ends there.
            case R.id.lbl_death_cause:
                select_death_cause.setId_dialog(1);
                select(list_death_cause, select_death_cause, null, getResources().getString(R.string.lbl_select_cause));
                break;
            case R.id.lbl_birth_date_accuracy:
                select_birth_date_acc.setId_dialog(1);
                setHideDialog();
                select(list_accuracy, select_birth_date_acc, null, getResources().getString(R.string.lbl_select_acc));
                break;
            case R.id.lbl_accuracy_death_date:
                select_death_acc.setId_dialog(1);
                select(list_accuracy, select_death_acc, null, getResources().getString(R.string.lbl_select_acc));
                break;
            case R.id.lbl_marriage_accuracy:
                select_marriage_acc.setId_dialog(1);
                select(list_accuracy, select_marriage_acc, null, getResources().getString(R.string.lbl_select_acc));
                break;
            // From the unsaved-changes sheet opened by back, "no" discards the changes. It shows
            // ProfileFragment for another person's entry, or otherwise clears the code and closes
            // the activity. From the similar-entry sheet it only closes the sheet.
            case R.id.dialog_update_no:
                if (show_dialog != SHOW_DIALOG_SIMILAR) {
                    if (StaticFinal.OTHER_PERSON) {
                        transitionFragment.goNextPageRTL( new ProfileFragment());
                    } else {
                        StaticFinal.node_code = "";
                        MainActivity2.activity.finish();
                    }

                }
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_update, ri_dialog)
                );
                animatorSet.start();
                break;
            case R.id.lbl_no:
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_update, ri_dialog)
                );
                animatorSet.start();
                break;
            // When inserting, the activity is closed, and for another person the code is cleared
            // first. When editing, ProfileFragment is shown.
            case R.id.lbl_yes:
                if (MainActivity2.flag_insert) {
                    if (StaticFinal.OTHER_PERSON) {
                        StaticFinal.node_code = "";
                    }
                    MainActivity2.activity.finish();
                } else {
                    transitionFragment.goNextPageRTL( new ProfileFragment());
                }
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_update, ri_dialog)
                );
                animatorSet.start();
                break;
            // Opens the image sheet with camera, gallery and delete choices. show_dialog records
            // it so back can close it.
            case R.id.img_profile:
                setHideDialog();
                show_dialog = SHOW_DIALOG_IMAGE;
                animatorSet.playSequentially(
                        animationClass.setAnimationBottom(ri_dialog_img, ri_dialog)
                );
                animatorSet.start();
                break;
            // The calendar starts at the current birth date text. live = 1 makes interfaceSetDate
            // write the result to the birth date label.
            case R.id.lbl_birth_date:
                setHideDialog();
                show_dialog = SHOW_DIALOG_CALENDER;
                set_date.setDateNumber(lbl_birth_date.getText().toString());
                animatorSet.playSequentially(
                        animationClass.setAnimationBottom(ri_dialog_calender, ri_dialog)
                );
                animatorSet.start();
                live = 1;
                break;
            // live = 3 routes the chosen date to the marriage label. Unlike birth and death, the
            // calendar is not preset from the current text.
            case R.id.lbl_marriage_date:
                setHideDialog();
                show_dialog = SHOW_DIALOG_CALENDER;
                animatorSet.playSequentially(
                        animationClass.setAnimationBottom(ri_dialog_calender, ri_dialog)
                );
                animatorSet.start();
                live = 3;
                break;
            case R.id.lbl_dead_date:
                set_date.setDateNumber(lbl_dead_date.getText().toString());
                setHideDialog();
                show_dialog = SHOW_DIALOG_CALENDER;
                animatorSet.playSequentially(
                        animationClass.setAnimationBottom(ri_dialog_calender, ri_dialog)
                );
                animatorSet.start();
                live = 2;
                break;
            case R.id.dialog_update_img_close:
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_update, ri_dialog)
                );
                animatorSet.start();
                break;
            // A tap on the backdrop behaves exactly like back, so it closes the top sheet or
            // leaves.
            case R.id.ri_dialog:
            case R.id.img_back:
                back();
                break;
            // The man drawable is set whatever the gender. Clearing both the pending URI and the
            // stored URL makes createJson send an empty NodeImage.
            case R.id.ri_delete_profile_img:
                img_profile.setImageResource(R.drawable.ic_man);
                img_profile_uri = "";
                profile.setImg_url("");
                show_dialog = 0;
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog)
                );
                animatorSet.start();
                break;
            case R.id.img_close_manager:
                show_dialog = 0;
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog)
                );
                animatorSet.start();
                break;
            // On the similar-entry sheet, "yes" hides it and continues the insert chain with the
            // search.
            case R.id.dialog_update_yes:
                if (show_dialog == SHOW_DIALOG_SIMILAR) {
                    animatorSet.playSequentially(
                            animationClass.setAnimationHideBottom(ri_dialog_update, ri_dialog)
                    );
                    animatorSet.start();
                    searchPerson();
                    break;
                }
                // any other dialog: confirm by sending like the send button
            case R.id.btn_send_phone:
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_update, ri_dialog)
                );
                animatorSet.start();
                if (checkFill()) {
                    if (!txt_email.getText().toString().isEmpty()
                            && !Patterns.EMAIL_ADDRESS.matcher(txt_email.getText().toString()).matches()) {
                        txt_email.requestFocus();
                        txt_email.setError(getActivity().
                                getResources().getString(R.string.error_txt_email));
                        return;
                    }
                    if (img_profile_uri != null && !img_profile_uri.equals("")) {
                        if (InternetHandler.isInternetAvailable(getContext())) {
                            // The file name passed in the query comes from Base.getNameImage
                            // applied to the local URI.
                            server_connection.uploadFile(this, MainActivity2.activity, "/services/upload/",
                                    "&FileName=" + Base.getNameImage(img_profile_uri)
                                            + "&FileDirectory=costomer",
                                    img_profile_uri, "/services/upload/", COD_CALL_BACK_IMG);
                            server_connection.showProgress(getResources().getString(R.string.dialog_send));
                        } else {
                            server_connection.dialogNoInternetUpload(this, MainActivity2.activity, "/services/upload/",
                                    "&FileName=" + Base.getNameImage(img_profile_uri)
                                            + "&FileDirectory=costomer",
                                    img_profile_uri, "/services/upload/", COD_CALL_BACK_IMG);
                        }
                    } else {
                        Similar();
                    }
                }
                break;
        }
    }

    /**
     * Called for a failed request whatever its callback code. It shows the same toast and moves to
     * ProfileFragment.
     */
    @Override
    public void onError(String service, int cod_call_back) {
        Toast.makeText(getContext(),getResources().getString(R.string.error_no_insert),Toast.LENGTH_LONG).show();
        transitionFragment.goNextPageRTL( new ProfileFragment());
    }

    /**
     * checkPop closes the topmost open sheet and consumes the back action. Only when nothing was
     * open does changItem decide: unsaved changes open the confirm sheet with SHOW_DIALOG_UPDATE,
     * otherwise the screen is left.
     */
    @Override
    public void back() {
        Base.hideKeyboard(getActivity());
        if (checkPop()) {
            if(changItem()){
                setHideDialog();
                AnimatorSet animatorSet = new AnimatorSet();
                show_dialog = SHOW_DIALOG_UPDATE;
                dialog_update_title.setText(getResources().getString(R.string.lbl_register_edit));
                dialog_update_content.setText(getResources().getString(R.string.lbl_register_subject));
                animatorSet.playSequentially(
                        animationClass.setAnimationBottom(ri_dialog_update, ri_dialog)
                );
                animatorSet.start();
            }else {
                if (StaticFinal.OTHER_PERSON) {
                    transitionFragment.goNextPageRTL( new ProfileFragment());
                } else {
                    MainActivity2.activity.finish();
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Reads the phone number from the first row of the chosen contact. A cancelled picker gives
     * null data, and that exception, like any failed query, is caught and printed, leaving the
     * field unchanged.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == PICK_CONTACT) {
            try {
                Uri contactData = data.getData();
                Cursor cursor = MainActivity2.activity.getContentResolver().query(contactData, null, null, null, null);
                cursor.moveToFirst();
                int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                txt_phone_number.setText(String.valueOf(cursor.getString(phoneIndex)));
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both the first profile load of an edit, with flag_back false, and the reload after a
     * successful save, with flag_back true, arrive here. Only the first one fills the form.
     */
    @Override
    public void interfaceProfile(DataModelProfile profile) {
        if(flag_back){
            if(StaticFinal.OTHER_PERSON){
                transitionFragment.goNextPageRTL(new ProfileFragment());
            }else {
                StaticFinal.node_code="";
                MainActivity2.activity.finish();
            }
        }else {
            this.profile = profile;
            setItemProfile();
        }
    }

    /**
     * Enter in the first name moves focus to the last name. In the other two fields, focus is
     * cleared and requested again on the same field.
     */
    @Override
    public void interfaceTxtEnter(int code_call_back_enter) {
        switch (code_call_back_enter) {
            case CODE_CALL_BACK_ENTER_F_N:
                txt_last_name.requestFocus();
                break;
            case CODE_CALL_BACK_ENTER_L_N:
                txt_last_name.clearFocus();
                txt_last_name.requestFocus();
                break;
            case CODE_CALL_BACK_ENTER_TOME_N:
                txt_name_tomb.clearFocus();
                txt_name_tomb.requestFocus();
                break;
        }
    }

    /**
     * The date is written as year/month/day, with month and day padded to two digits by getZiro.
     * For example, 1370, 5, 9 becomes "1370/05/09". The static live field picks the label: 1
     * birth, 2 death, anything else marriage.
     */
    @Override
    public void interfaceSetDate(int cod_call_back, int year, int month, int day) {
        if (live == 1) {
            lbl_birth_date.setText(year + "/" + getZiro(month) + "/" + getZiro(day));
            lbl_birth_date_title.setVisibility(View.VISIBLE);
        } else if (live == 2) {
            lbl_dead_date.setText(year + "/" + getZiro(month) + "/" + getZiro(day));
            lbl_dead_date_title.setVisibility(View.VISIBLE);
        } else {
            lbl_marriage_date.setText(year + "/" + getZiro(month) + "/" + getZiro(day));
            lbl_marriage_date_title.setVisibility(View.VISIBLE);
        }
        show_dialog = 0;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(
                animationClass.setAnimationHideBottom(ri_dialog_calender, ri_dialog)
        );
        animatorSet.start();
    }

    /**
     * Opens the shared select sheet with the given list. If the model already has a state chosen,
     * the sheet is hidden and shown again in sequence; otherwise it is simply shown. AdapterSelect
     * writes the user's choice into the model and, when a service is given, starts the city
     * request.
     */
    private void select(List<DataModelSelect> list_select, DataModelSelectDialog select_dialog,
                        DataModelSelectService select_service, String title) {
        lbl_title_select.setText(title);
        AnimatorSet animatorSet = new AnimatorSet();
        if (select_dialog.getState_id() > 0) {
            animatorSet.playSequentially(
                    animationClass.setAnimationHideBottom(select_dialog.getRi_sun(), null),
                    animationClass.setAnimationBottom(select_dialog.getRi_sun(), select_dialog.getRi_father())
            );
        } else {
            animatorSet.playSequentially(
                    animationClass.setAnimationBottom(select_dialog.getRi_sun(), select_dialog.getRi_father())
            );
        }
        animatorSet.start();
        StaticFinal.chaise = true;
        AdapterSelect spinnerAdapter = new AdapterSelect(getContext(), list_select, select_dialog, select_service);
        recycler_view.setAdapter(spinnerAdapter);
    }

    /**
     * Copies a loaded profile into the form. A latitude of -1 means no point and leaves the
     * preview map hidden. A city code of 0 or less leaves the place label empty. Death fields are
     * filled only for a person who is not alive.
     */
    private void setItemProfile() {
        if (profile.isGender()) {
            radio_mam.setChecked(true);
        } else {
            radio_woman.setChecked(true);
        }
        if (profile.isLive()) {
            li_death.setVisibility(View.GONE);
            radio_live.setChecked(true);

        } else {
            radio_death.setChecked(true);
            li_death.setVisibility(View.VISIBLE);
        }

        if (profile.getLive_latitude() != -1) {
            check_live_place.setChecked(true);
            map_live.setVisibility(View.VISIBLE);
        } else {
            check_live_place.setChecked(false);
            map_live.setVisibility(View.GONE);
        }

        if (profile.getTomb_latitude() != -1) {
            check_tomb_place.setChecked(true);
            map_tomb.setVisibility(View.VISIBLE);
        } else {
            check_tomb_place.setChecked(false);
            map_tomb.setVisibility(View.GONE);
        }


        // The fallback drawable follows the gender and is used when there is no image URL or the
        // image cannot be shown.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_woman, null);
        if (profile.isGender()) {
            drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_man, null);
        }
        if (profile.getImg_url().equals("")) {
            img_profile.setImageDrawable(drawable);
        } else {
            // When SetImg cannot show the image, a DownloadTask fetches it.
            if(!setImg.setImg(img_profile, profile.getImg_url(), drawable, drawable)){
                DownloadTask downloadTask=new DownloadTask(getContext(),profile.getImg_url(),false);
                downloadTask.execute();
            }
        }
        txt_first_name.setText(profile.getFirst_name());
        txt_last_name.setText(profile.getLast_name());
        txt_alias_name.setText(profile.getNick_name());
        txt_biography.setText(profile.getBiography());
        txt_phone_number.setText(profile.getPhone_number());
        txt_email.setText(profile.getEmail());
        if (profile.getBirth_date() != null && !profile.getBirth_date().replaceAll(" ", "").equals("")) {
            lbl_birth_date.setText(profile.getBirth_date());
            lbl_birth_date_title.setVisibility(View.VISIBLE);
        }
        if (profile.getMarriage_date() != null && !profile.getMarriage_date().replaceAll(" ", "").equals("")) {
            lbl_marriage_date.setText(profile.getMarriage_date());
            lbl_marriage_date_title.setVisibility(View.VISIBLE);
        }
        if (profile.getLive_latitude() != -1) {
            live_marker = Base.setLocation(
                    live_marker,
                    profile.getLive_latitude(), profile.getLive_longitude(),
                    map_live,
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location_me, null)
            );
        }
        // findCity builds the "state - city" text from the local tables. Setting city_id keeps
        // changItem from seeing the loaded value as a change.
        if (profile.getBirth_city_cod() > 0) {
            lbl_birth_place.setText(findCity(profile.getBirth_city_cod()));
            lbl_birth_place_title.setVisibility(View.VISIBLE);
            select_place_birth.setCity_id(profile.getBirth_city_cod());
        }
        if (profile.getLive_city_cod() > 0) {
            lbl_live_place.setText(findCity(profile.getLive_city_cod()));
            lbl_live_place_title.setVisibility(View.VISIBLE);
            select_place_live.setCity_id(profile.getLive_city_cod());
        }
        if (!profile.isLive()) {
            txt_name_tomb.setText(profile.getTomb_name());
            if (profile.getDead_date() != null && !profile.getDead_date().replaceAll(" ", "").equals("")) {
                lbl_dead_date.setText(profile.getDead_date());
                lbl_dead_date_title.setVisibility(View.VISIBLE);
            }
            if (profile.getTomb_latitude() != 0 && profile.getTomb_latitude() != -1) {
                tomb_marker = Base.setLocation(
                        tomb_marker,
                        profile.getTomb_latitude(), profile.getTomb_longitude(),
                        map_tomb,
                        ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location_me, null)
                );
                check_tomb_place.setChecked(true);
                map_tomb.setVisibility(View.VISIBLE);
            }
            if (profile.getTomb_city_cod() > 0) {
                lbl_death_place.setText(findCity(profile.getTomb_city_cod()));
                lbl_death_place_title.setVisibility(View.VISIBLE);
                select_place_death.setCity_id(profile.getTomb_city_cod());
            }
        }
        setSelectItems();

    }

    /**
     * Finds the titles of the loaded death cause and the three accuracy ids in the local lists and
     * selects them in their pickers. An id with no match leaves its label empty and its model at
     * 0, so changItem then reports a change. For example, a stored cause of 5 that is missing from
     * the list would do this.
     */
    private void setSelectItems() {
        DataModelSelect dataModelSelect;
        for (int i = 0; i < list_death_cause.size(); i++) {
            dataModelSelect = list_death_cause.get(i);
            if (profile.getDead_cause() == dataModelSelect.getValue()) {
                lbl_death_case.setText(dataModelSelect.getTitle());
                lbl_death_case_title.setVisibility(View.VISIBLE);
                select_death_cause.setCity_id(dataModelSelect.getValue());
            }
        }
        for (int i = 0; i < list_accuracy.size(); i++) {
            dataModelSelect = list_accuracy.get(i);
            if (profile.getBirth_date_accuracy() == dataModelSelect.getValue()) {
                lbl_birth_date_accuracy.setText(dataModelSelect.getTitle());
                lbl_birth_date_accuracy_title.setVisibility(View.VISIBLE);
                select_birth_date_acc.setCity_id(dataModelSelect.getValue());
            }
            if (profile.getDead_date_accuracy() == dataModelSelect.getValue()) {
                lbl_death_date_accuracy.setText(dataModelSelect.getTitle());
                lbl_death_date_accuracy_title.setVisibility(View.VISIBLE);
                select_death_acc.setCity_id(dataModelSelect.getValue());
            }
            if (profile.getMarriage_date_accuracy() == dataModelSelect.getValue()) {
                lbl_marriage_accuracy.setText(dataModelSelect.getTitle());
                lbl_marriage_accuracy_title.setVisibility(View.VISIBLE);
                select_marriage_acc.setCity_id(dataModelSelect.getValue());
            }
        }

    }

    /**
     * Pads single-digit values for the date text. For example, 7 becomes "07" and 12 stays "12".
     */
    private String getZiro(int num) {
        if (num < 10) {
            return "0" + num;
        }
        return String.valueOf(num);
    }

    /**
     * Looks up the city row by Id, reading its FK and Ti columns. It then finds the state whose
     * value equals FK and returns "stateTitle - cityTitle". It returns "" when the city row or its
     * state is not found. FK must parse as an int.
     */
    private String findCity(int city_code) {
        String[][] city = sql_fragment.getListRecord("city", new String[]{"FK"
                , "Ti"}, new String[][]{{"Id", String.valueOf(city_code)}}, new String[]{}, false);
        if (city.length > 0) {
            for (int i = 0; i < list_state.size(); i++) {
                if (list_state.get(i).getValue() == Integer.parseInt(city[0][0])) {
                    return list_state.get(i).getTitle() + " - " + city[0][1];
                }
            }
        }
        return "";
    }

    /**
     * Replaces list_state with one select item per given city model, copying its title and id.
     */
    private void fillListState(List<DataModelCity> list_state) {
        this.list_state.clear();
        DataModelSelect dataModelSelect;
        for (int i = 0; i < list_state.size(); i++) {
            dataModelSelect = new DataModelSelect();
            dataModelSelect.setTitle(list_state.get(i).getCity_title());
            dataModelSelect.setValue(list_state.get(i).getId());
            this.list_state.add(dataModelSelect);
        }
    }

    /**
     * Returns false when it closed something, so back stops there, and true when nothing was open.
     * An open picker list comes first. For the update or similar sheet, the cases fall through and
     * hide the update, map and search sheets before returning false. The map case hides the map
     * and search sheets.
     */
    private boolean checkPop() {
        AnimatorSet animatorSet = new AnimatorSet();
        if (select_birth_date_acc.getId_dialog() > 0 || select_death_cause.getId_dialog() > 0
                || select_death_acc.getId_dialog() > 0 || select_place_death.getId_dialog() > 0
                || select_marriage_acc.getId_dialog() > 0 || select_place_live.getId_dialog() > 0
                || select_place_birth.getId_dialog() > 0) {
            animatorSet.playSequentially(
                    animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog)
            );
            animatorSet.start();
            select_birth_date_acc.setId_dialog(0);
            select_death_cause.setId_dialog(0);
            select_death_acc.setId_dialog(0);
            select_place_death.setId_dialog(0);
            select_marriage_acc.setId_dialog(0);
            select_place_live.setId_dialog(0);
            select_place_birth.setId_dialog(0);
            return false;
        } else {
            switch (show_dialog) {
                case SHOW_DIALOG_SIMILAR:
                case SHOW_DIALOG_UPDATE:
                    animatorSet.playSequentially(
                            animationClass.setAnimationHideBottom(ri_dialog_update, ri_dialog)
                    );
                    animatorSet.start();
                    show_dialog = 0;
                    // falls through
                case SHOW_DIALOG_MAP:
                    animatorSet.playSequentially(
                            animationClass.setAnimationHideBottom(ri_dialog_map, ri_dialog)
                    );
                    animatorSet.start();
                    show_dialog = 0;
                    // falls through
                case SHOW_DIALOG_SEARCH:
                    animatorSet.playSequentially(
                            animationClass.setAnimationHideBottom(ri_dialog_search, null)
                    );
                    animatorSet.start();
                    show_dialog = 0;
                    return false;
                case SHOW_DIALOG_CALENDER:
                    animatorSet.playSequentially(
                            animationClass.setAnimationHideBottom(ri_dialog_calender, ri_dialog)
                    );
                    animatorSet.start();
                    show_dialog = 0;
                    return false;
                case SHOW_DIALOG_IMAGE:
                    animatorSet.playSequentially(
                            animationClass.setAnimationHideBottom(ri_dialog_img, ri_dialog)
                    );
                    animatorSet.start();
                    show_dialog = 0;
                    return false;
            }
            return true;
        }
    }

    /**
     * Reports whether the form differs from profile. Null strings are turned into "" first so that
     * equals can compare them. A pending image counts as a change. When inserting, profile starts
     * blank, so a last name pre-filled in setToolbar already counts as a change. After a send
     * attempt, profile holds the sent values, so only later edits count.
     */
    private boolean changItem() {
        if (profile.getFirst_name() == null) {
            profile.setFirst_name("");
        }
        if (profile.getLast_name() == null) {
            profile.setLast_name("");
        }
        if (profile.getNick_name() == null) {
            profile.setNick_name("");
        }
        if (profile.getBirth_date() == null) {
            profile.setBirth_date("");
        }
        if (profile.getEmail() == null) {
            profile.setEmail("");
        }
        if (profile.getBiography() == null) {
            profile.setBiography("");
        }
        if (profile.getPhone_number() == null) {
            profile.setPhone_number("");
        }

        if (profile.getMarriage_date() == null) {
            profile.setMarriage_date("");
        }
        if (img_profile_uri == null) {
            img_profile_uri = "";
        }

        // A pending local image with more than 5 characters in its URI is treated as a change,
        // whatever the fields say.
        if (img_profile_uri.length() > 5) {
            return true;
        }

        if (!txt_first_name.getText().toString().equals(profile.getFirst_name())) {
            return true;
        }
        if (!txt_last_name.getText().toString().equals(profile.getLast_name())) {
            return true;
        }
        if (!txt_alias_name.getText().toString().equals(profile.getNick_name())) {
            return true;
        }
        if (select_place_live.getCity_id() != profile.getLive_city_cod()) {
            return true;
        }
        if (select_place_birth.getCity_id() != profile.getBirth_city_cod()) {
            return true;
        }
        if (select_birth_date_acc.getCity_id() != profile.getBirth_date_accuracy()) {
            return true;
        }
        if (!lbl_birth_date.getText().toString().equals(profile.getBirth_date())) {
            return true;
        }
        if (!txt_email.getText().toString().equals(profile.getEmail())) {
            return true;
        }
        if (!txt_biography.getText().toString().equals(profile.getBiography())) {
            return true;
        }
        if (profile.isLive() != radio_live.isChecked()) {
            return true;
        }

        if (select_marriage_acc.getCity_id() != profile.getMarriage_date_accuracy()) {
            return true;
        }
        if (!lbl_marriage_date.getText().toString().equals(profile.getMarriage_date())) {
            return true;
        }

        // The death fields are compared only for a dead person. For someone alive, the method
        // returns false once the common fields all match.
        if (!radio_live.isChecked()) {
            if (profile.getDead_date() == null) {
                profile.setDead_date("");
            }
            if (select_death_acc.getCity_id() != profile.getDead_date_accuracy()) {
                return true;
            }
            if (select_death_cause.getCity_id() != profile.getDead_cause()) {
                return true;
            }
            if (select_place_death.getCity_id() != profile.getTomb_city_cod()) {
                return true;
            }
            if (!lbl_dead_date.getText().toString().equals(profile.getDead_date())) {
                return true;
            }
            if (!txt_name_tomb.getText().toString().equals(profile.getTomb_name())) {
                return true;
            }
        }else {
            return false;
        }

        return false;
    }

    /**
     * Each name needs at least 2 characters once spaces are removed, so " a b" passes as "ab". The
     * field gets focus before its check so the error shows on it. An unset birth date holds its
     * hint text, or nothing after a reset, and both count as empty.
     */
    private boolean checkFill() {
        txt_first_name.requestFocus();
        if (txt_first_name.getText().toString().replaceAll(" ", "").length() < 2) {
            txt_first_name.setError(getResources().getString(R.string.error_empty_first_name));
            return false;
        }
        txt_last_name.requestFocus();
        if (txt_last_name.getText().toString().replaceAll(" ", "").length() < 2) {
            txt_last_name.setError(getResources().getString(R.string.error_empty_last_name));
            return false;
        }
        if (lbl_birth_date.getText().toString().equals(getResources().getString(R.string.hint_birth_date))
                || lbl_birth_date.getText().toString().isEmpty()) {
            // The birth date is a label, not an EditText, so its error is shown through
            // ServerConnection's error dialog instead of setError.
            server_connection.showError(getResources().getString(R.string.error_empty_birth_date));
            return false;
        }
        return true;
    }

    /**
     * code is the position of the tapped row in list_person. The search sheet is hidden, the
     * toolbar title replaced by the search is restored, and a link request is sent. Its reply,
     * COD_CALL_BACK_CONNECT, closes the activity after 5 seconds.
     */
    @Override
    public void interfaceRecTow(int code, int principal) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_search, null));
        animatorSet.start();
        setToolbar();
        connect("/services/nodeconnect/", null, createConnect(list_person.get(code).getFk(), list_person.get(code).getNode_code()),
                COD_CALL_BACK_CONNECT, "/services/nodeconnect/");
    }


    /**
     * Body for linking the new entry to an existing node chosen from the search list; renmezo_code
     * comes from that entry's getFk().
     */
    private JSONObject createConnect(String renmezo_code, String node_code) {
        JSONObject jsonObject = new JSONObject();
        try {
            // NodeCodeInsert is taken from StaticFinal.node_code as it stands. NodeCode is the
            // code of the person chosen from the search list.
            jsonObject.put("NodeCodeInsert", StaticFinal.node_code);
            jsonObject.put("NodeCode", node_code);
            jsonObject.put("RenmezoCode", renmezo_code);
            jsonObject.put("NodeKind", MainActivity2.relate);
            jsonObject.put("NodeKind", MainActivity2.relate);
            jsonObject.put("NodeTypeId", radio_mam.isChecked());


        } catch (JSONException e) {
            e.printStackTrace();
            new ExceptionHandler(MainActivity2.activity).uncaughtException("work Register onclick",
                    "create_json", e.getMessage());
        }
        return jsonObject;
    }

    private void iniAction() {
    }

}
