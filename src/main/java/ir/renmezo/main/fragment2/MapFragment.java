/*
 * Shows on an osmdroid map the posts of one renmezo chosen from a locally stored list, and opens a
 * card for a tapped person. onCreateView loads the osmdroid settings, then runs cast, ini,
 * iniAction and click in that order. iniAction either refreshes the renmezo list from the server
 * or reads it from SQLite, and both paths end in fileListMyRenmezo, which requests the map data
 * for the first entry. onReceiveJson turns that response into markers through MapSetTitle, and
 * marker and list taps come back through interfaceRecTow. Which overlay is open is kept in
 * show_dialog_number, which back() reads; the view references and flags shared with other screens
 * live in static fields of MainActivity2 and StaticFinal.
 */
package ir.renmezo.main.fragment2;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelHelp;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.MapHandler;
import ir.renmezo.library.MyLocListener;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.PermissionClass;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.SetImg;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.library.map_set_title.DataModelPost;
import ir.renmezo.library.map_set_title.MapSetTitle;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.adapter.AdapterSelectMyRenmezo;
import ir.renmezo.main.data_model.DataModelRenmezo;
import ir.renmezo.main.fragments1.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

/**
 * Map page showing the posts of one selected renmezo as markers. List taps arrive in
 * interfaceRecTow with code 1 (pick a renmezo) and marker taps with code 2 (show a person at
 * home) or 3 (at the tomb).
 */
public class MapFragment extends Fragment implements ir.renmezo.library.ServerConnection.ApiInterface,
    LocationListener, FindPage.InterfaceBack, InterFaceClass.InterfaceRecTow, View.OnClickListener {

    /**
     * Passed to startActivityForResult as the request code of the share chooser; no result is read
     * back in this class.
     */
    private static final int RESULT_OK = 100;

    private View view;
    //---------- image
    private ImageView img_back, img_help, img_location_me, img_close_dialog2, img_share;
    private CircleImageView img_profile;
    //---------- textView
    private TextView lbl_toolbar, lbl_title_group, lbl_title_select, lbl_name_profile, lbl_name_family;
    //---------- relativeLayout
    private RelativeLayout ri_group, ri_dialog_select, ri_dialog, ri_dialog2;
    //---------- var
    private int show_dialog_number;
    /**
     * Callback codes passed to apiService and dialogNoInternet, and matched in onReceiveJson to
     * tell the map response from the renmezo list response.
     */
    private final int CCB_MAP = 10;
    private final int CCB_RENMEZO_LIST = 20;
    /**
     * node_code is the code of the person in the open card, used by the ri_dialog2 click;
     * link_location is the map link sent by img_share, set on each marker tap.
     */
    private String node_code, link_location;

    //-----------
    private List<DataModelPost> list_post;
    /**
     * Rebuilt from SQLite on every fileListMyRenmezo call; picker positions index into this list,
     * while marker positions index into list_post.
     */
    private List<DataModelRenmezo> list_renmezo;

    //---------- library
    private AnimationClass animationClass;
    /**
     * Built in ini with a marker of its own on the map, and used only by setLocationMe.
     */
    private MyLocListener my_loc_listener_choice;
    private ServerConnection server_connection;
    private AdapterSelectMyRenmezo adapterSelectMyRenmezo;
    private SQLFragment sql_fragment;
    private RecyclerView recycler_view;
    /**
     * Static, so it holds the MapView of the most recently created view of any instance, and other
     * classes can reach it without a reference to this fragment.
     */
    public static MapView map;
    private SetImg setImg;
    private ProgressBar progress_bar;

    //====================================================================================== variable info

    public MapFragment() {
        // Starts empty so that opening the picker before any load shows an empty list rather than
        // failing.
        list_renmezo = new ArrayList<>();
        // 0 means no dialog is open, 1 means the person dialog (ri_dialog2) is open, and 2 means
        // the renmezo picker is open. back() switches on this value.
        show_dialog_number = 0;
    }//end Constructor

    @SuppressWarnings("all")

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Loaded before the layout is inflated so the MapView built from it uses the stored
        // osmdroid settings.
        org.osmdroid.config.Configuration.getInstance().load(getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity()));

        view = inflater.inflate(R.layout.fragment_map, container, false);
        // cast must run first, because ini, iniAction and click all use the views it finds.
        cast();
        ini();
        iniAction();
        click();
        return view;
    }//end onCreateView

    private void cast() {
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        map = view.findViewById(R.id.map);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        img_location_me = view.findViewById(R.id.img_location_me);
        ri_group = view.findViewById(R.id.ri_group);
        lbl_title_group = view.findViewById(R.id.lbl_title_group);
        ri_dialog_select = view.findViewById(R.id.ri_dialog_select);
        lbl_title_select = view.findViewById(R.id.lbl_title_select);
        recycler_view = view.findViewById(R.id.recycler_view_type_complaint);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_dialog2 = view.findViewById(R.id.ri_dialog2);
        img_close_dialog2 = view.findViewById(R.id.img_close_dialog2);
        img_share = view.findViewById(R.id.img_share);
        lbl_name_profile = view.findViewById(R.id.lbl_name_profile);
        lbl_name_family = view.findViewById(R.id.lbl_name_family);
        img_profile = view.findViewById(R.id.img_profile);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
    }//end cast

    private void ini() {
        // Empty until a marker is tapped.
        node_code = "";
        // Makes MainActivity2 send back presses to this fragment's back().
        MainActivity2.interfaceBack = this;
        // Needs the MapView from cast, so ini cannot run before it.
        my_loc_listener_choice = new MyLocListener(map, getContext(), new Marker(map));
        setImg = new SetImg(getContext());
        sql_fragment = new SQLFragment(getContext());
        animationClass = new AnimationClass();
        // Loading, error and no-internet states are shown in MainActivity2's shared views, plus
        // this fragment's own progress bar.
        server_connection = new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father,
            MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun,
            MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data,
            MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
            MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
        // The code 1 given here is the one interfaceRecTow receives for taps in the picker.
        adapterSelectMyRenmezo = new AdapterSelectMyRenmezo(getContext(), this, 1);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Registers three tile sources from MapHandler with the factory; none of them is set on
        // the map here.
        TileSourceFactory.addTileSource(MapHandler.GoogleSat);
        TileSourceFactory.addTileSource(MapHandler.GoogleRoads);
        TileSourceFactory.addTileSource(MapHandler.GoogleHybrid);

        map.setBuiltInZoomControls(true);
        map.setMultiTouchControls(true);

    }//end ini

    private void iniAction() {
        Base.setHome(view, MainActivity2.activity);
        lbl_toolbar.setText(getResources().getString(R.string.lbl_toolbar_map));
        // Looks for an update_service_node row with Ti "mynaslan", an empty NC and Up "1". If one
        // exists, the renmezo list is fetched from the server first. Otherwise the stored list is
        // used at once.
        if (sql_fragment.getListRecord("update_service_node", new String[]{"Up"},
            new String[][]{{"Ti", "mynaslan"}, {"NC", ""}, {"Up", "1"}}, new String[]{}, false).length > 0) {
            if (InternetHandler.isInternetAvailable(getContext())) {
                server_connection.showGifLoading(true);
                server_connection.apiService(this, "/services/renmezoList/", null, null,
                    "/services/renmezoList/", CCB_RENMEZO_LIST);
            } else {
                // With no connection, the no-internet dialog is given the same callback code, so a
                // later response would also reach the CCB_RENMEZO_LIST branch.
                server_connection.dialogNoInternet(this, "mynaslanlist", null, null,
                    "mynaslanlist", CCB_RENMEZO_LIST);

            }
        } else {
            fileListMyRenmezo();
        }

        // Both zoom callbacks only write a log line.
        map.getZoomController().setOnZoomListener(new CustomZoomButtonsController.OnZoomListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                Log.i("111111111111111111111: ", "44");
            }

            @Override
            public void onZoom(boolean zoomIn) {
                Log.i("111111111111111111111: ", "55");
            }
        });
    }//end iniAction

    private void click() {
        ri_dialog.setOnClickListener(this);
        img_close_dialog2.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_location_me.setOnClickListener(this);
        img_back.setOnClickListener(this);
        ri_group.setOnClickListener(this);
        // If the shown person is the signed-in user, MainActivity.menu is set to 0 and the
        // activity closes. Otherwise ProfileFragment is opened and StaticFinal is set to the
        // tapped node code, with OTHER_PERSON true and fragment 370.
        ri_dialog2.setOnClickListener(view -> {
            UserSharedPrefManager user_shared_pref_manager = new UserSharedPrefManager(getContext());
            if (node_code.equals(user_shared_pref_manager.getNodeCode())) {
                MainActivity.menu = 0;
                MainActivity2.activity.finish();
            } else {
                new TransitionFragment(getContext()).goNextPageLTR(new ProfileFragment());
                StaticFinal.node_code = node_code;
                StaticFinal.OTHER_PERSON = true;
                StaticFinal.fragment = 370;
            }
        });
    }//end click

    /**
     * The first stored renmezo is selected by default. With no family stored, the loading sign of
     * the family list's fetch is hidden and nothing is selected or loaded.
     */
    private void fileListMyRenmezo() {
        list_renmezo = sql_fragment.getListRenmezo(new String[]{},
            new String[][]{}, new String[]{}, false);
        if (list_renmezo.isEmpty()) {
            server_connection.showGifLoading(false);
            return;
        }
        lbl_title_group.setText(list_renmezo.get(0).getName());
        connectFindNaslnMap(list_renmezo.get(0).getCode());
    }//end fileListMyRenmezo

    /**
     * The code is appended to the query string as it is, e.g. "&RenmezoCode=12".
     */
    private void connectFindNaslnMap(String renmezo_code) {
        if (InternetHandler.isInternetAvailable(getContext())) {
            server_connection.showGifLoading(true);
            // "ServicesMap" is the service name passed back to onReceiveJson together with
            // CCB_MAP.
            server_connection.apiService(this, "/services/map/", "&RenmezoCode=" + renmezo_code,
                null, "ServicesMap", CCB_MAP);
        } else {
            server_connection.dialogNoInternet(this, "/services/map/", "&RenmezoCode=" + renmezo_code,
                null, "ServicesMap", CCB_MAP);
        }

    }//end connectFindNaslnMap


    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        ParsJson pars_json = new ParsJson(getContext());
        switch (cod_call_back) {
            case CCB_MAP:
                // Replaces list_post with the new response, so any later marker position refers to
                // this set of posts.
                list_post = pars_json.getMarker(response, service);
                // MapSetTitle gets this fragment as its callback. Taps on the markers it adds come
                // back to interfaceRecTow.
                new MapSetTitle(getContext(), this).postHandler(list_post, map, 2);
                server_connection.showGifLoading(false);
                // The help dialog for the map needs a stored help row with Ref "map" and Sh "1"
                // that has a title, and StaticFinal.help_map set to true.
                DataModelHelp data_model_help = sql_fragment.getHelp(new String[]{},
                    new String[][]{{"Ref", "map"}, {"Sh", "1"}}, new String[]{}, false);
                if (data_model_help.getTitle() != null && StaticFinal.help_map) {
                    // The flag is cleared before the dialog opens, so later map loads in the same
                    // run do not show the help again.
                    StaticFinal.help_map = false;
                    server_connection.set_dialog_help(data_model_help, "ServicesMap");
                }
                break;
            case CCB_RENMEZO_LIST:
                pars_json.parsJsonListRenmezo(response, service);
                // The list is reread from the local database, so parsJsonListRenmezo has to store
                // what it parses.
                fileListMyRenmezo();
                break;
        }
    }//end onReceiveJson

    @Override
    public void onError(String service, int cod_call_back) {

    }

    /**
     * Each case either opens an overlay and sets show_dialog_number, or goes through back(), so
     * the flag and the overlay on screen stay in step.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ri_group:
                AnimatorSet animatorSet3 = new AnimatorSet();
                // The picker is refilled from the current list_renmezo each time it opens, so it
                // shows the last list read from SQLite.
                adapterSelectMyRenmezo.addList(list_renmezo);
                recycler_view.setAdapter(adapterSelectMyRenmezo);
                lbl_title_select.setText(getResources().getString(R.string.lbl_select_renmezo));
                // Enabling the backdrop lets a tap outside the picker reach back() through the
                // ri_dialog case.
                ri_dialog.setEnabled(true);
                show_dialog_number = 2;
                animatorSet3.playSequentially(animationClass.setAnimationBottom(ri_dialog_select, ri_dialog));
                animatorSet3.start();
                break;
            case R.id.img_back:
            case R.id.img_close_dialog2:
            case R.id.ri_dialog:
                back();
                break;
            case R.id.img_location_me:
                setLocationMe(true);
                break;
            case R.id.img_share:
                // Sends link_location as plain text through the system chooser; the Persian string
                // is the chooser's title.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, link_location);
                startActivityForResult(Intent.createChooser(intent, "اشتراک"), RESULT_OK);
                break;
        }
    }

    @Override
    public void back() {
        AnimatorSet animatorSet1 = new AnimatorSet();
        // 0 (default) closes the whole activity. 1 hides the person card and disables the backdrop
        // and close icon. 2 hides the picker and disables the backdrop. Each case resets the flag
        // to 0, so a second back press closes the activity.
        switch (show_dialog_number) {
            default:
                MainActivity2.activity.finish();
                break;
            case 1:
                animatorSet1.playSequentially(animationClass.setAnimationHideBottom(ri_dialog2, ri_dialog));
                animatorSet1.start();
                show_dialog_number = 0;
                ri_dialog.setEnabled(false);
                img_close_dialog2.setEnabled(false);
                break;
            case 2:
                animatorSet1.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                animatorSet1.start();
                show_dialog_number = 0;
                ri_dialog.setEnabled(false);
                break;
        }
    }//end back

    @Override
    public void interfaceRecTow(int position, int cod_call_back) {
        switch (cod_call_back) {
            case 1:
                // The picker is still open here (show_dialog_number is 2), so back() hides it
                // before the chosen renmezo's map is requested.
                back();
                lbl_title_group.setText(list_renmezo.get(position).getName());
                connectFindNaslnMap(list_renmezo.get(position).getCode());
                break;
            case 2:
            case 3:
                // position indexes the posts of the latest map response, so the marker must belong
                // to that response.
                DataModelPost data_model_post = list_post.get(position);
                lbl_name_profile.setText(data_model_post.getFName_LName());
                // The woman icon is the default; getGender() returning true switches to the man
                // icon. The chosen icon is passed to setImg in both placeholder slots.
                Drawable btn_woman = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_woman, null);
                Drawable btn_man = btn_woman;
                if (data_model_post.getGender()) btn_man = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_man, null);
                setImg.setImg(img_profile, data_model_post.getImg_url(), btn_man, btn_man);
                ri_dialog.setEnabled(true);
                // The close icon is enabled only while the card is open; back() case 1 disables it
                // again.
                img_close_dialog2.setEnabled(true);
                AnimatorSet animatorSet2 = new AnimatorSet();
                // Latitude comes first, then longitude, e.g. "?ll=35.7,51.4", of the tapped marker.
                if (cod_call_back == 3)
                    link_location = "https://maps.google.com/?ll=" + data_model_post.getDeath_la() + "," + data_model_post.getDeath_lo();
                else
                    link_location = "https://maps.google.com/?ll=" + data_model_post.getLive_la() + "," + data_model_post.getLive_lo();
                // The card slides in over the backdrop, and show_dialog_number 1 below makes the
                // next back press hide it.
                animatorSet2.playSequentially(animationClass.setAnimationBottom(ri_dialog2, ri_dialog));
                animatorSet2.start();
                // Kept for the card's click, which compares it with the signed-in user's node
                // code.
                node_code = data_model_post.getNode_code();
                show_dialog_number = 1;
                break;
        }
    }//end interfaceRecTow

    /**
     * This fragment is not passed to any location manager in this class; the four LocationListener
     * callbacks do nothing.
     */
    @Override
    public void onLocationChanged(Location location) {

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
     * With location permission, the location manager of my_loc_listener_choice is set up, and when
     * set_location is true the map is zoomed through setMapZoom(null). Without permission, only
     * the request is made and nothing else runs in this call.
     */
    private void setLocationMe(boolean set_location) {
        PermissionClass permission_class = new PermissionClass(getContext(), MainActivity2.activity);
        if (permission_class.checkPermissionLocation()) {
            my_loc_listener_choice.setupLocationManager();
            if (set_location) my_loc_listener_choice.setMapZoom(null);
        } else {
            permission_class.requestPermissionLocation();
        }
    }//end setLocationMe
}//end main class
