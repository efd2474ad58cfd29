/*
 * Collects the details of a person's death (date, how accurate that date is, cause, place, and
 * optionally a tomb name and map position) and sends them as one JSON request. onCreateView finds
 * the views, builds helpers and lists, then wires listeners. Overlay panels for the calendar, the
 * list picker and a location map slide in over the shared ri_dialog layer. The show_dialog field
 * and each picker's dialog id record which panel is open, and checkPop reads them to decide
 * whether back closes a panel or leaves the page. Picking a state loads its cities and reopens the
 * picker for the city choice.
 */
package ir.renmezo.main.fragment2;

import android.animation.AnimatorSet;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelCity;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.ExceptionHandler;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.MapHandler;
import ir.renmezo.library.MyLocListener;
import ir.renmezo.library.PermissionClass;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.SetDate;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TextWatcherClass;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.adapter.AdapterSelect;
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
 * Fragment for registering the death details of a person, including an optional tomb location.
 */
public class RegisterDeathFragment extends Fragment implements ServerConnection.ApiInterface,
        FindPage.InterfaceBack, View.OnClickListener, LocationListener, InterFaceClass.InterfaceSetDate,
        TextWatcherClass.InterfaceTxtEnter {

    /**
     * Callback code for the death registration request; onReceiveJson matches it to dismiss the
     * progress bar and open the profile page.
     */
    private static final int COD_CALL_BACK_REGISTER_PERSON = 40;
    /**
     * Code handed to TextWatcherClass for the tomb name field; interfaceTxtEnter acts only when it
     * gets this value back.
     */
    private final int CODE_CALL_BACK_ENTER_TOME_N = 10;
    /**
     * Callback code carried by select_service_place_death, so the response for a chosen state
     * reaches the city branch of onReceiveJson.
     */
    public static final int COD_CALL_BACK_CITY = 60;
    private TextView lbl_dead_date, lbl_death_place, lbl_death_cause, lbl_accuracy_death_date,
            lbl_dead_date_title, lbl_death_cause_title, lbl_accuracy_death_date_title,
            lbl_death_place_title, lbl_toolbar, lbl_title_select, lbl_title_map;
    /**
     * Static, so it points at the map of the most recently created instance; onCreateView
     * overwrites it each time the view is built.
     */
    public static MapView map_tomb;
    private MapView map_choice;
    private CheckBox check_tomb_place;
    private Button btn_send, btn_register_location;
    /**
     * Static reference to the latest instance as an ApiInterface, assigned in ini.
     */
    public static ServerConnection.ApiInterface apiInterface;
    private ImageView img_close_calendar, img_back, img_help, img_close_select, img_reset_accuracy_death_date,
            img_reset_death_date, img_reset_death_cause, img_reset_death_place, img_close_map, img_location_me;
    private RelativeLayout ri_dialog, ri_dialog_calendar, ri_death_date, ri_dialog_select, ri_dialog_map;
    private ProgressBar progress_bar;
    /**
     * Each picker holds its label, its title, the shared overlay panels and, after a choice, the
     * selected id; createJson reads that id through getCity_id for all three.
     */
    private DataModelSelectDialog select_dialog_death_acc, select_dialog_death_cause, select_dialog_death_place;
    private DataModelSelectService select_service_place_death;
    private SetDate set_date;
    private ServerConnection server_connection;
    private List<DataModelSelect> list_birthday;
    private List<DataModelSelect> list_death_cause;
    private List<DataModelSelect> list_state;
    private List<DataModelSelect> list_city;
    private FindPage find_page;
    private SQLFragment sql_fragment;
    private View v;
    /**
     * Which non-list panel is open: 0 none, 1 calendar, 2 location map. checkPop reads it when
     * back is pressed.
     */
    private int show_dialog;
    private EditText txt_name_tomb;
    /**
     * Point last tapped on the choice map. It stays null until a tap, and createJson then sends 0
     * for both coordinates.
     */
    private org.osmdroid.util.GeoPoint location;
    /**
     * user_marker lives on the choice map and tomp_marker on the tomb map; Base.setLocation
     * returns the marker to keep using, so both fields are reassigned from its result.
     */
    private Marker user_marker, tomp_marker;
    private MyLocListener my_loc_listener_choice;
    private AnimationClass animationClass;
    private TransitionFragment transitionFragment;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // osmdroid needs its configuration loaded before a MapView loads tiles, so this runs
        // before the layout containing both maps is inflated.
        Configuration.getInstance().load(getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity()));
        v = inflater.inflate(R.layout.fragment_register_death, container, false);
        // The order matters: ini builds markers on the maps found here, iniAction reads the
        // database helper created in ini, and click attaches listeners to objects both of them set
        // up.
        cast();
        ini();
        iniAction();
        click();
        return v;
    }

    private void cast() {
        lbl_dead_date = v.findViewById(R.id.lbl_dead_date);
        lbl_death_place = v.findViewById(R.id.lbl_death_place);
        txt_name_tomb = v.findViewById(R.id.txt_name_tomb);
        lbl_death_cause = v.findViewById(R.id.lbl_death_cause);
        lbl_accuracy_death_date = v.findViewById(R.id.lbl_accuracy_death_date);
        map_tomb = v.findViewById(R.id.map_tomb);
        check_tomb_place = v.findViewById(R.id.check_tomb_place);
        btn_send = v.findViewById(R.id.btn_send);
        ri_death_date = v.findViewById(R.id.ri_death_date);
        img_reset_accuracy_death_date = v.findViewById(R.id.img_reset_accuracy_death_date);
        img_reset_death_date = v.findViewById(R.id.img_reset_death_date);
        img_reset_death_cause = v.findViewById(R.id.img_reset_death_cause);
        img_reset_death_place = v.findViewById(R.id.img_reset_death_place);
        lbl_dead_date_title = v.findViewById(R.id.lbl_dead_date_title);
        lbl_death_cause_title = v.findViewById(R.id.lbl_death_cause_title);
        lbl_accuracy_death_date_title = v.findViewById(R.id.lbl_accuracy_death_date_title);
        lbl_death_place_title = v.findViewById(R.id.lbl_death_place_title);
        img_back = v.findViewById(R.id.img_back);
        img_help = v.findViewById(R.id.img_help_toolbar);
        progress_bar = v.findViewById(R.id.progress_bar_back);
        lbl_toolbar = v.findViewById(R.id.lbl_toolbar_back);
        ri_dialog = v.findViewById(R.id.ri_dialog);
        ri_dialog_select = v.findViewById(R.id.ri_dialog_select);
        img_close_select = v.findViewById(R.id.img_close_select);
        lbl_title_select = v.findViewById(R.id.lbl_title_select);
        ri_dialog_map = v.findViewById(R.id.ri_dialog_map);
        img_close_map = v.findViewById(R.id.img_close_map);
        img_location_me = v.findViewById(R.id.img_location_me);
        lbl_title_map = v.findViewById(R.id.lbl_title_map);
        map_choice = v.findViewById(R.id.map_choice);
        btn_register_location = v.findViewById(R.id.btn_register_location);
        ri_dialog_calendar = v.findViewById(R.id.ri_dialog_calender);
        img_close_calendar = v.findViewById(R.id.img_close_calendar);
    }

    private void ini() {
        transitionFragment = new TransitionFragment(getContext());
        // Registers this fragment as the activity's back handler; MainActivity2.interfaceBack is
        // set again in createJson.
        MainActivity2.interfaceBack = this;
        // The choice-map marker is created before the location listener so the listener gets the
        // same marker instance to move.
        user_marker = new Marker(map_choice);
        my_loc_listener_choice = new MyLocListener(map_choice, getContext(), user_marker);
        tomp_marker = new Marker(map_tomb);
        animationClass = new AnimationClass();
        // Adds the tile sources defined in MapHandler to osmdroid's global tile source registry.
        TileSourceFactory.addTileSource(MapHandler.GoogleSat);
        TileSourceFactory.addTileSource(MapHandler.GoogleRoads);
        TileSourceFactory.addTileSource(MapHandler.GoogleHybrid);
        // ServerConnection and FindPage both get the activity's shared error, no-internet and
        // message views, plus this page's progress bar.
        server_connection = new ServerConnection(getContext(),
                MainActivity2.activity, MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading,
                MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun,
                MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data,
                MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
        find_page = new FindPage(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father,
                MainActivity2.ri_dialog_no_internet_sun, MainActivity2.gif_loading,
                MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi,
                MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error,
                MainActivity2.lbl_massage_subject, MainActivity2.img_close_massage,
                MainActivity2.img_close_error, progress_bar);
        // Only the accuracy picker gets ri_death_date; the cause and place pickers are given just
        // a label, a title and the two overlay panels.
        select_dialog_death_acc = new DataModelSelectDialog();
        select_dialog_death_acc.setTextView(lbl_accuracy_death_date);
        select_dialog_death_acc.setLbl_title(lbl_accuracy_death_date_title);
        select_dialog_death_acc.setRi_father(ri_dialog);
        select_dialog_death_acc.setRi_sun(ri_dialog_select);
        select_dialog_death_acc.setRi_date(ri_death_date);
        select_dialog_death_cause = new DataModelSelectDialog();
        select_dialog_death_cause.setTextView(lbl_death_cause);
        select_dialog_death_cause.setLbl_title(lbl_death_cause_title);
        select_dialog_death_cause.setRi_father(ri_dialog);
        select_dialog_death_cause.setRi_sun(ri_dialog_select);
        select_dialog_death_place = new DataModelSelectDialog();
        select_dialog_death_place.setTextView(lbl_death_place);
        select_dialog_death_place.setLbl_title(lbl_death_place_title);
        select_dialog_death_place.setRi_father(ri_dialog);
        select_dialog_death_place.setRi_sun(ri_dialog_select);
        // Describes the follow-up request made after a state is chosen: the "&StateId=" parameter,
        // the cities service path, an error tag, and COD_CALL_BACK_CITY so the answer returns to
        // this fragment.
        select_service_place_death = new DataModelSelectService();
        select_service_place_death.setApiInterface(this);
        select_service_place_death.setServer_connection(server_connection);
        select_service_place_death.setCall_back(COD_CALL_BACK_CITY);
        select_service_place_death.setInformation_send("&StateId=");
        select_service_place_death.setService("/services/cities/");
        select_service_place_death.setService_error("citieslist");
        apiInterface = this;
        sql_fragment = new SQLFragment(getContext());
        // Stores a page number on the activity; 120 is the value this screen sets.
        MainActivity2.fragment_page = 120;
        list_birthday = new ArrayList<>();
        list_death_cause = new ArrayList<>();
        list_state = new ArrayList<>();
        list_city = new ArrayList<>();
        // Configures the Croperino cropping library with a file name that includes the current
        // time in milliseconds, then checks storage permission and prepares its directory through
        // the activity.
        new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg", "/MikeLau/Pictures", "/sdcard/Pictures");
        CroperinoFileUtil.verifyStoragePermissions(MainActivity2.activity);
        CroperinoFileUtil.setupDirectory(MainActivity2.activity);
    }

    private void iniAction() {
        Base.setHome(v, MainActivity2.activity);
        img_help.setVisibility(View.GONE);
        lbl_toolbar.setText(getResources().getString(R.string.lbl_set_death));
        // Creates the date picker with this fragment as its InterfaceSetDate, so a chosen date
        // arrives in interfaceSetDate.
        set_date = new SetDate(v, getContext(), this, 0, true);
        // Option lists come from the local database through SQLFragment, with empty filters and
        // the keys "select_date", "select_death" and "state". The state list asks for the "Ti"
        // column.
        list_birthday = sql_fragment.getListSelect(new String[]{},
                new String[][]{}, "select_date", new String[]{}, false);
        list_death_cause = sql_fragment.getListSelect(new String[]{},
                new String[][]{}, "select_death", new String[]{}, false);
        list_state = sql_fragment.getListPlace(new String[]{}, new String[][]{}, "state",
                new String[]{"Ti"}, false);
    }

    private void click() {
        // The tomb map is shown only while the checkbox is ticked. Unticking hides the map but
        // keeps location, though createJson then sends 0 coordinates.
        check_tomb_place.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                map_tomb.setVisibility(View.VISIBLE);
            } else {
                map_tomb.setVisibility(View.GONE);
            }
        });
        // A tap on the small tomb map never records a point. It slides in the larger choice map
        // (show_dialog 2), removes the old marker, tries to centre on the device, then marks the
        // tapped point on the choice map.
        MapEventsReceiver mReceive = new MapEventsReceiver() {
            @Override
            public boolean singleTapConfirmedHelper(GeoPoint latLng) {
                AnimatorSet set = new AnimatorSet();
                lbl_title_map.setText(getResources().getString(R.string.lbl_tittle_map_tom));
                show_dialog = 2;
                set.playSequentially(animationClass.setAnimationBottom(ri_dialog_map, ri_dialog));
                set.start();
                if (user_marker != null) {
                    map_choice.getOverlays().remove(user_marker);
                    map_choice.invalidate();
                }
                // setLocationMe may replace user_marker, so the tapped-point marker is set
                // afterwards and ends up in the field.
                setLocationMe();
                user_marker = Base.setLocation(user_marker, latLng.getLatitude(), latLng.getLongitude(),
                        map_choice, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location_me, null));
                // Returning false leaves the tap unconsumed, so other overlays on the map can
                // still receive it.
                return false;
            }

            @Override
            public boolean longPressHelper(GeoPoint geoPoint) {
                return false;
            }
        };
        // Taps on the choice map are where location is actually recorded; the marker moves to the
        // tap, and the tomb map is updated only when btn_register_location is pressed.
        MapEventsReceiver mReceiveChoiceLocation = new MapEventsReceiver() {
            @Override
            public boolean singleTapConfirmedHelper(GeoPoint latLng) {
                location = latLng;
                user_marker = Base.setLocation(user_marker, latLng.getLatitude(), latLng.getLongitude(),
                        map_choice, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location_me, null));
                return false;
            }

            @Override
            public boolean longPressHelper(GeoPoint geoPoint) {
                return false;
            }
        };
        MapEventsOverlay overlayEvents = new MapEventsOverlay(getContext(), mReceive);
        map_tomb.getOverlays().add(overlayEvents);
        MapEventsOverlay overlayEventsChoiceLocation = new MapEventsOverlay(getContext(), mReceiveChoiceLocation);
        map_choice.getOverlays().add(overlayEventsChoiceLocation);
        map_choice.setBuiltInZoomControls(true);
        map_choice.setMultiTouchControls(true);
        lbl_dead_date.setOnClickListener(this);
        lbl_accuracy_death_date.setOnClickListener(this);
        lbl_death_cause.setOnClickListener(this);
        lbl_death_place.setOnClickListener(this);
        img_close_calendar.setOnClickListener(this);
        img_close_select.setOnClickListener(this);
        img_location_me.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        img_reset_accuracy_death_date.setOnClickListener(this);
        img_reset_death_date.setOnClickListener(this);
        img_reset_death_cause.setOnClickListener(this);
        img_reset_death_place.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        img_close_map.setOnClickListener(this);
        btn_register_location.setOnClickListener(this);
        // TextWatcherClass calls interfaceTxtEnter with CODE_CALL_BACK_ENTER_TOME_N when the
        // watched field reports an enter.
        TextWatcherClass text_watcher_class = new TextWatcherClass(this);
        text_watcher_class.enter(txt_name_tomb, CODE_CALL_BACK_ENTER_TOME_N);
    }

    /**
     * Only with location permission granted does it start location updates and let the listener
     * move and zoom to the device marker. Otherwise it requests permission and leaves the map as
     * it is; a later tap on img_location_me tries again.
     */
    private void setLocationMe() {
        PermissionClass permission_class = new PermissionClass(getContext(), MainActivity2.activity);
        if (permission_class.checkPermissionLocation()) {
            my_loc_listener_choice.setupLocationManager();
            user_marker = my_loc_listener_choice.setMapZoom(user_marker);
        } else {
            permission_class.requestPermissionLocation();
        }
    }

    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        switch (cod_call_back) {
            case COD_CALL_BACK_REGISTER_PERSON:
                // On a successful registration the progress shown by the send button is dismissed
                // before moving to the profile page.
                server_connection.dismissProgress();
                transitionFragment.goNextPageRTL(new ProfileFragment());
                break;
            case COD_CALL_BACK_CITY:
                // Reads cities whose FK equals the state id stored on the place picker, passes the
                // list through Base.upCityCap, and reopens the picker with it. The service
                // argument is null, so this second choice starts no further request.
                list_city = Base.upCityCap(sql_fragment.getListCity(new String[]{}, new String[][]{
                        {"FK", String.valueOf(select_dialog_death_place.getState_id())}}, new String[]{
                        "Ti"}, false));
                select(list_city, select_dialog_death_place, null,
                        getResources().getString(R.string.lbl_select_state));
                break;
        }
    }

    @Override
    public void onError(String ErrorMessage, int cod_call_back) {
        // The Method Is Useless
    }

    @Override
    public void back() {
        // Navigation happens only when checkPop reports no open panel. Otherwise this press just
        // closes the panel.
        if (checkPop()) {
            // StaticFinal.OTHER_PERSON picks the destination: the profile page when true,
            // otherwise the whole activity is finished.
            if (StaticFinal.OTHER_PERSON) {
                transitionFragment.goNextPageRTL(new ProfileFragment());
            } else {
                MainActivity2.activity.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One AnimatorSet is built per click and used only by the branches that slide a panel in
        // or out.
        AnimatorSet set = new AnimatorSet();
        switch (v.getId()) {
            case R.id.btn_register_location:
                // With no tapped point yet, the tomb marker is left unchanged and the press only
                // closes the map.
                if (location != null) {
                    tomp_marker = Base.setLocation(tomp_marker, location.getLatitude(), location.getLongitude(),
                            map_tomb, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location_me, null));
                }
            // btn_register_location has no break, so after placing the tomb marker it falls into
            // this branch and also hides the map panel and resets show_dialog.
            case R.id.img_close_map:
                show_dialog = 0;
                set.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_map, ri_dialog));
                set.start();
                break;
            case R.id.btn_send:
                // Both branches call createJson at click time, so the request carries the form
                // values as they are at this moment. The offline branch hands the same service,
                // payload and callback code to dialogNoInternet.
                if (InternetHandler.isInternetAvailable(getContext())) {
                    server_connection.showProgress(getResources().getString(R.string.dialog_send));
                    server_connection.apiService(this, "/services/death/", null,
                            createJson(), "ServicesDeath", COD_CALL_BACK_REGISTER_PERSON);
                } else {
                    server_connection.dialogNoInternet(this, "/services/death/", null,
                            createJson(), "ServicesDeath", COD_CALL_BACK_REGISTER_PERSON);
                }
                break;
            case R.id.img_back:
                back();
                break;
            case R.id.img_close_calendar:
                show_dialog = 0;
                set.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_calendar, ri_dialog));
                set.start();
                break;
            case R.id.img_close_select:
                // Every picker's dialog id is cleared, not only the one that opened the list,
                // since all of them share ri_dialog_select.
                select_dialog_death_acc.setId_dialog(0);
                select_dialog_death_cause.setId_dialog(0);
                select_dialog_death_place.setId_dialog(0);
                set.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                set.start();
                break;
            case R.id.img_location_me:
                setLocationMe();
                break;
            case R.id.img_reset_accuracy_death_date:
                // Resets the stored id to 0, which createJson then sends for this field, hides the
                // floating title and blanks the label.
                select_dialog_death_acc.setCity_id(0);
                select_dialog_death_acc.setState_id(0);
                select_dialog_death_acc.getLbl_title().setVisibility(View.INVISIBLE);
                select_dialog_death_acc.setLbl("");
                break;
            case R.id.img_reset_death_cause:
                select_dialog_death_cause.setCity_id(0);
                select_dialog_death_cause.setState_id(0);
                select_dialog_death_cause.getLbl_title().setVisibility(View.INVISIBLE);
                select_dialog_death_cause.setLbl("");
                break;
            case R.id.img_reset_death_date:
                // The date has no id of its own; clearing the label text is enough, since
                // createJson sends that text.
                lbl_dead_date.setText("");
                lbl_dead_date_title.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_reset_death_place:
                select_dialog_death_place.setCity_id(0);
                select_dialog_death_place.setState_id(0);
                select_dialog_death_place.getLbl_title().setVisibility(View.INVISIBLE);
                select_dialog_death_place.setLbl("");
                break;
            case R.id.lbl_accuracy_death_date:
                select(list_birthday, select_dialog_death_acc, null,
                        getResources().getString(R.string.hint_accuracy_dead_date));
                break;
            case R.id.lbl_dead_date:
                // setHideDialog runs first so the overlay layer is visible and the other panels
                // are hidden before the calendar slides in.
                setHideDialog();
                Base.hideKeyboard(getActivity());
                show_dialog = 1;
                // Passes the label's current text to the picker; after a reset this is an empty
                // string.
                set_date.setDateNumber(lbl_dead_date.getText().toString());
                set.playSequentially(animationClass.setAnimationBottom(ri_dialog_calendar, ri_dialog));
                set.start();
                break;
            case R.id.lbl_death_cause:
                select(list_death_cause, select_dialog_death_cause, null,
                        getResources().getString(R.string.hint_death_cause));
                break;
            case R.id.lbl_death_place:
                // This same id is set again inside select; only the place picker goes through the
                // state-then-city steps, via select_service_place_death.
                select_dialog_death_place.setId_dialog(1);
                select(list_state, select_dialog_death_place, select_service_place_death,
                        getResources().getString(R.string.lbl_title_dialog_death_place));
                break;
            default:
                break;
        }
    }

    @Override
    public void interfaceTxtEnter(int code_call_back_enter) {
        if (code_call_back_enter == CODE_CALL_BACK_ENTER_TOME_N) {
            // When enter is pressed in the tomb name field, it gives up focus and then takes it
            // back, leaving focus on the same field.
            txt_name_tomb.clearFocus();
            txt_name_tomb.requestFocus();
        }
    }

    @Override
    public void interfaceSetDate(int cod_call_back, int year, int month, int day) {
        lbl_dead_date_title.setVisibility(View.VISIBLE);
        // Joins year, month and day with slashes, passing month and day through Base.getZiro. The
        // label text is later sent unchanged as NodeDateDeath.
        lbl_dead_date.setText(String.valueOf(year) + "/" + Base.getZiro(month) + "/" + Base.getZiro(day));
        // A chosen date closes the calendar the same way img_close_calendar does, including
        // resetting show_dialog to 0.
        show_dialog = 0;
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_calendar, ri_dialog));
        set.start();
    }

    /**
     * Shows the shared backdrop and hides all three panels, so only the panel then animated in is
     * visible.
     */
    private void setHideDialog() {
        ri_dialog.setVisibility(View.VISIBLE);
        ri_dialog_calendar.setVisibility(View.GONE);
        ri_dialog_select.setVisibility(View.GONE);
        ri_dialog_map.setVisibility(View.GONE);
    }

    private JSONObject createJson() {
        MainActivity2.interfaceBack = this;
        JSONObject json = new JSONObject();
        try {
            json.put("NodeCode", StaticFinal.node_code);
            json.put("NodeDeathAccID", select_dialog_death_acc.getCity_id());
            // When the accuracy picker's stored id is 2, the date label is cleared before it is
            // read, so the request sends an empty date and the screen also loses the shown date.
            if (select_dialog_death_acc.getCity_id() == 2) {
                lbl_dead_date.setText("");
            }
            json.put("NodeDateDeath", lbl_dead_date.getText().toString());
            json.put("NodeDeathCauseID", select_dialog_death_cause.getCity_id());
            json.put("NodeDeathCityID", select_dialog_death_place.getCity_id());
            json.put("NodeDeathCityID", select_dialog_death_place.getCity_id());
            // Coordinates are sent only if a point was tapped on the choice map and the tomb
            // checkbox is still ticked. For example, a tapped point with the box unticked sends 0
            // and 0.
            if (location != null && check_tomb_place.isChecked()) {
                json.put("NodeDeathLatitude", location.getLatitude());
                json.put("NodeDeathLongitude", location.getLongitude());
            } else {
                json.put("NodeDeathLatitude", 0);
                json.put("NodeDeathLongitude", 0);
            }
            json.put("NodeTomb", txt_name_tomb.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
            new ExceptionHandler(MainActivity2.activity).uncaughtException("work Register onclick",
                    "create_json", e.getMessage());
        }
        return json;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The Method Is Useless
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        // The Method Is Useless
    }

    @Override
    public void onProviderEnabled(String s) {
        // The Method Is Useless
    }

    @Override
    public void onProviderDisabled(String s) {
        // The Method Is Useless
    }

    /**
     * Turns city records into picker entries, using each record's city title as the text and its
     * id as the value, after emptying list_state.
     */
    private void fillListState(List<DataModelCity> list) {
        list_state.clear();
        for (int i = 0; i < list.size(); i++) {
            DataModelSelect select = new DataModelSelect();
            select.setTitle(list.get(i).getCity_title());
            select.setValue(list.get(i).getId());
            list_state.add(select);
        }
    }

    private boolean checkPop() {
        AnimatorSet set = new AnimatorSet();
        // Any open list picker takes priority. All three ids are reset together, since the pickers
        // share one panel.
        if (select_dialog_death_acc.getId_dialog() > 0 || select_dialog_death_cause.getId_dialog() > 0 ||
                select_dialog_death_place.getId_dialog() > 0) {
            set.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
            set.start();
            select_dialog_death_acc.setId_dialog(0);
            select_dialog_death_cause.setId_dialog(0);
            select_dialog_death_place.setId_dialog(0);
        } else {
            // Example: with no picker open and show_dialog 1, the calendar slides out, show_dialog
            // becomes 0 and false is returned, so back() stays on the page. A second press with
            // show_dialog 0 returns true.
            switch (show_dialog) {
                case 1:
                    set.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_calendar, ri_dialog));
                    set.start();
                    show_dialog = 0;
                    break;
                case 2:
                    set.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_map, ri_dialog));
                    set.start();
                    show_dialog = 0;
                    break;
                default:
                    return true;
            }
        }
        return false;
    }

    private void select(List<DataModelSelect> list_select, DataModelSelectDialog select_dialog,
                        DataModelSelectService select_service, String title) {
        setHideDialog();
        lbl_title_select.setText(title);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(animationClass.setAnimationBottom(ri_dialog_select, ri_dialog));
        set.start();
        // A positive dialog id marks this picker as open; checkPop and img_close_select reset it
        // to 0.
        select_dialog.setId_dialog(1);
        // Sets the StaticFinal.chaise flag to true each time a list is opened.
        StaticFinal.chaise = true;
        RecyclerView recycler_view_select = v.findViewById(R.id.recycler_view_type_complaint);
        // A new adapter is built on every opening and given the picker and optional service, so
        // the same RecyclerView shows whichever list was asked for last.
        AdapterSelect adapter_select = new AdapterSelect(getContext(), list_select, select_dialog, select_service);
        recycler_view_select.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,
                false));
        recycler_view_select.setAdapter(adapter_select);
    }
}
