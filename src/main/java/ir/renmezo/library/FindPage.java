/*
 * Fetches user-related data for screens and hands each result to a caller-supplied callback
 * interface, drawing either on a server request or on JSON cached in preferences. The profile,
 * update, client status, access node and favorite methods save their callback in a field, show a
 * progress dialog and call ServerConnection.apiService with a request code. The reply arrives in
 * onReceiveJson, which dismisses progress, parses the JSON through ParsJson and uses that code to
 * pick the stored callback. Offline, these methods either open ServerConnection's no-internet
 * dialog or call the callback at once with fallback data. The state, city, event type, help and
 * select methods read cached JSON from UserSharedPrefManager, and the state and city ones also
 * rewrite their SQLite table on a worker thread before calling back on the UI thread. The
 * node_code field is shared between requests and replies, so the last service call that sets it
 * decides which node the next reply is filed under.
 */
package ir.renmezo.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelCity;
import ir.renmezo.data_model.DataModelFamily;
import ir.renmezo.login.LoginActivity;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.data_model.DataModelEventType;
import ir.renmezo.main.data_model.DataModelFavorite;
import ir.renmezo.main.data_model.DataModelProfile;
import ir.renmezo.main.data_model.DataModelSelect;

import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import org.json.JSONObject;

/**
 * Passes itself as the ApiInterface listener for every request it sends, so all replies and
 * failures come back to onReceiveJson and onError here.
 */
public class FindPage implements ServerConnection.ApiInterface
{
    private Context context;
    private Activity activity;

    private ParsJson parsJson;
    private ServerConnection server_connection;
    private UserSharedPrefManager prefManager;
    private SQLFragment sql_fragment;

    /**
     * Request codes sent with each apiService or dialogNoInternet call and received back as
     * cod_call_back; the ones used as case labels in onReceiveJson must differ from each other,
     * and the literal 10 passed in serviceProfile must stay equal to COD_CALL_BACK_PROFILE.
     */
    private final int COD_CALL_BACK_PROFILE = 10;
    private static final int COD_CALL_BACK_SERVICE = 20;
    private final int COD_CALL_BACK_BIRTHDAY_ACCURACY = 30;
    private final int COD_CALL_BACK_DEATH_CASE = 40;
    private final int COD_CALL_BACK_FAVORITE = 50;
    private static final int COD_CALL_BACK_STATE = 120;
    private static final int COD_CALL_BACK_EVENT_TYPE = 140;
    private static final int COD_CALL_BACK_ACCESS_NODE = 160;
    private static final int COD_CALL_BACK_HELP = 170;
    private final int COD_CALL_BACK_STATUS = 80;
    private final int COD_CALL_BACK_MOBILE = 90;
    private final int COD_CALL_BACK_SERVICE_UPDATE = 100;
    private final int COD_CALL_BACK_CITY = 110;

    /**
     * Node the pending request is for, written by serviceProfile, serviceUpdate and
     * serviceFavorite with null turned into an empty string, and read in onReceiveJson to key the
     * update table and the parsed profile or favorites.
     */
    private String node_code;

    /**
     * Each callback is stored by its service method before the request goes out, because
     * onReceiveJson reads it from the field later; the matching service method must run before its
     * reply arrives or the field is still null.
     */
    private InterfaceProfile interface_profile;
    private InterfaceAccuracy interface_accuracy;
    private InterfaceCause interface_cause;
    private InterfaceStatus interface_Status;
    private InterfaceMobile interface_mobile;
    private InterfaceUpdateService interface_Update_service;
    private InterfaceFavorite interface_favorite;
    private InterfaceCity interface_city;
    private InterfaceEventType interface_event_type;
    private InterfaceAccessNode interface_access_node;
    private InterfaceHelp interface_help;
    private InterfaceState interface_state;
    private InterfaceCountry interface_country;

    public interface InterfacePlayStop
    {
        void playStop();
    }

    public interface InterfaceBack
    {
        void back();
    }

    public interface InterfaceAdapter
    {
        void adapter(int item);
    }

    public interface InterfaceProfile
    {
        void interfaceProfile(DataModelProfile datamodel_profile);
    }

    public interface InterfaceAccuracy
    {
        void interfaceAccuracy(List<DataModelSelect> list);
    }

    public interface InterfaceCause
    {
        void interfaceCause(List<DataModelSelect> list);
    }

    public interface InterfaceUpdateService
    {
        void interfaceUpdate_service();
    }

    public interface InterfaceStatus
    {
        void interfaceStatus();
    }

    public interface InterfaceFavorite
    {
        void interfaceFavorite(List<DataModelFavorite> arrayList_favorite);
    }

    public interface InterfaceCity
    {
        void interfaceCity(List<DataModelCity> list);
    }

    public interface InterfaceEventType
    {
        void interfaceEventType(List<DataModelEventType> list);
    }

    public interface InterfaceAccessNode
    {
        void interfaceAccessNode();
    }

    public interface InterfaceMobile
    {
        void interfaceMobile(List<DataModelFamily> list);
    }

    public interface InterfaceHelp
    {
        void interfaceHelp();
    }

    public interface InterfaceState
    {
        void interfaceState(List<DataModelCity> list);
    }

    public interface InterfaceCountry
    {
        void interfaceCountry(List<DataModelCity> list);
    }

    /**
     * Builds the parser, preference and SQLite helpers from the context, and passes every dialog
     * view to ServerConnection, which the methods below drive through showProgress,
     * showGifLoading, dismissProgress and dialogNoInternet.
     */
    public FindPage(Context context, Activity activity, RelativeLayout ri_dialog_father, RelativeLayout ri_dialog_no_internet_father, GifView gif_loading, RelativeLayout ri_dialog_error_father, RelativeLayout ri_dialog_massage_father, TextView lbl_resend, TextView lbl_setting, TextView lbl_cancel_error, TextView lbl_subject_error, TextView lbl_subject_dialog, ImageView img_massage_close, ImageView img_guide_close, ProgressBar progressBar)
    {
        this.context = context;

        parsJson = new ParsJson(context);
        prefManager = new UserSharedPrefManager(context);
        sql_fragment = new SQLFragment(context);

        this.activity = activity;
        server_connection = new ServerConnection(context, activity, ri_dialog_father, gif_loading, ri_dialog_no_internet_father, ri_dialog_error_father, ri_dialog_massage_father, lbl_resend, lbl_setting, lbl_cancel_error, lbl_subject_error, lbl_subject_dialog, img_massage_close, img_guide_close, progressBar);
    }

    /**
     * With a null cod_user the query is sent as "&NodeCode=" with an empty code. Offline, flag_net
     * true opens the no-internet dialog with the same request arguments; false sends nothing,
     * gives the callback an empty DataModelProfile and opens MainActivity.
     */
    public void serviceProfile(final InterfaceProfile interface_profile, String cod_user, final boolean flag_net)
    {
        this.interface_profile = interface_profile;
        if (cod_user == null)
        {
            cod_user = "";
        }
        node_code = cod_user;

        if (InternetHandler.isInternetAvailable(context))
        {
            server_connection.showProgress(context.getResources().getString(R.string.dialog_loading));
            server_connection.apiService(this, "/Services/GetProfile/", "&NodeCode=" + cod_user, null, "getprofile", 10);
        } else
        {
            if (flag_net)
            {
                server_connection.dialogNoInternet(this, "/Services/GetProfile/", "&NodeCode=" + cod_user, null, "getprofile", COD_CALL_BACK_PROFILE);
            } else
            {
                if (interface_profile != null)
                {
                    interface_profile.interfaceProfile(new DataModelProfile());
                }
                // Runs even when a callback was given, unlike onReceiveJson, which opens
                // MainActivity only when interface_profile is null.
                gotoApp();
            }
        }
    }

    /**
     * Offline, a stored node code shorter than five characters, e.g. "1234", opens the no-internet
     * dialog, while one of five or more, e.g. "12345", lets the caller continue at once through
     * the callback with no update fetched.
     */
    public void serviceUpdate(final InterfaceUpdateService interface_update_service, String NodeCode)
    {
        this.interface_Update_service = interface_update_service;

        if (NodeCode == null)
        {
            NodeCode = "";
        }
        node_code = NodeCode;

        if (InternetHandler.isInternetAvailable(context))
        {
            server_connection.showProgress(context.getResources().getString(R.string.dialog_loading));
            server_connection.apiService(this, "/services/update/", "&NodeCode=" + NodeCode, null, "/services/update/", COD_CALL_BACK_SERVICE_UPDATE);
        } else
        {
            if (prefManager.getNodeCode().length() < 5)
            {
                server_connection.dialogNoInternet(this, "/services/update/", "&NodeCode=" + NodeCode, null, "/services/update/", COD_CALL_BACK_SERVICE_UPDATE);
            } else
            {
                interface_update_service.interfaceUpdate_service();
            }
        }
    }

    /**
     * Starts MainActivity from the static LoginActivity.activity rather than from the activity
     * field, so LoginActivity.activity must be set when this runs.
     */
    private void gotoApp()
    {
        Intent intent = new Intent(LoginActivity.activity, MainActivity.class);
        LoginActivity.activity.startActivity(intent);
    }

    /**
     * Offline, progress is dismissed and the callback runs immediately, so the caller continues as
     * after a reply but without parsJsonStatus being called.
     */
    public void serviceClintStatus(InterfaceStatus interface_Status)
    {
        this.interface_Status = interface_Status;

        if (InternetHandler.isInternetAvailable(context))
        {
            server_connection.showProgress(context.getResources().getString(R.string.dialog_loading));
            server_connection.apiService(this, "/services/clientstatus/", null, null, "/services/clientstatus/", COD_CALL_BACK_STATUS);
        } else
        {
            server_connection.dismissProgress();
            interface_Status.interfaceStatus();
        }
    }

    /**
     * Parses the cached state list on the calling thread, then rewrites the "state" table on a
     * worker thread and hands the same parsed list to the callback once the write is done.
     */
    public void serviceState(final InterfaceState interface_state, Activity activity)
    {
        this.interface_state = interface_state;
        this.activity = activity;

        server_connection.showGifLoading(true);

        final List<DataModelCity> list_state = parsJson.parsJsonCSC(prefManager.getListState(), "stateslist");

        Thread thread = new Thread(() ->
        {
            SQLFragment sql_fragment = new SQLFragment(context);
            // Deleting first means the table ends up holding only this list.
            sql_fragment.delete("state", null, new String[0]);
            sql_fragment.checkListCSC(list_state, "state");
            // The loading indicator and the callback touch views, which Android allows only from
            // the main thread.
            activity.runOnUiThread(() ->
            {
                server_connection.showGifLoading(false);
                interface_state.interfaceState(list_state);
            });
        });
        thread.start();
    }

    /**
     * Same flow as serviceState but for cities: the three cached chunks are parsed and joined in
     * order 1, 2, 3 into one list, and a progress dialog is used instead of the gif indicator.
     */
    public void serviceCity(final InterfaceCity interface_city, Activity activity)
    {
        this.interface_city = interface_city;
        this.activity = activity;

        server_connection.showProgress(activity.getResources().getString(R.string.dialog_progress));

        final List<DataModelCity> list_city = parsJson.parsJsonCSC(prefManager.getListCity1(), "citieslist");
        list_city.addAll(parsJson.parsJsonCSC(prefManager.getListCity2(), "citieslist"));
        list_city.addAll(parsJson.parsJsonCSC(prefManager.getListCity3(), "citieslist"));

        Thread thread = new Thread(() ->
        {
            SQLFragment sql_fragment = new SQLFragment(context);
            sql_fragment.delete("city", null, new String[0]);
            sql_fragment.checkListCSC(list_city, "city");
            activity.runOnUiThread(() ->
            {
                server_connection.dismissProgress();
                interface_city.interfaceCity(list_city);
            });
        });
        thread.start();

    }

    /**
     * Parses the cached event types and calls back synchronously; no request or database write
     * happens.
     */
    public void serviceEventType(InterfaceEventType interface_event_type, Activity activity)
    {
        this.interface_event_type = interface_event_type;
        this.activity = activity;

        List<DataModelEventType> list_city;
        list_city = parsJson.parsJsonEventType(prefManager.getListEventType(), "eventtype");
        interface_event_type.interfaceEventType(list_city);

    }

    /**
     * The callback takes no arguments, so it only signals that parsJsonHelp has run on the cached
     * help JSON.
     */
    public void serviceHelp(InterfaceHelp interface_help)
    {
        this.interface_help = interface_help;

        parsJson.parsJsonHelp(prefManager.getListHelp(), "naslanhelp");
        interface_help.interfaceHelp();
    }

    /**
     * Delivers the date-accuracy choices parsed from cached JSON synchronously, with no network
     * use.
     */
    public void serviceSelectAccuracy(InterfaceAccuracy interface_accuracy)
    {
        this.interface_accuracy = interface_accuracy;
        interface_accuracy.interfaceAccuracy(parsJson.parsJsonSelect(prefManager.getListDateAccuracy(), "dateaccuracy", "select_date"));
    }

    /**
     * Delivers the death-cause choices parsed from cached JSON synchronously, with no network use.
     */
    public void serviceSelectCause(InterfaceCause interface_cause)
    {
        this.interface_cause = interface_cause;
        interface_cause.interfaceCause(parsJson.parsJsonSelect(prefManager.getListDeathCause(), "deathcause", "select_death"));
    }

    /**
     * The query uses the static StaticFinal.node_code, not the node_code field; offline the
     * callback runs without anything being sent.
     */
    public void serviceAccessNode(InterfaceAccessNode interface_access_node)
    {
        this.interface_access_node = interface_access_node;

        if (InternetHandler.isInternetAvailable(context))
        {
            server_connection.showProgress(context.getResources().getString(R.string.dialog_send));
            server_connection.apiService(this, "/services/accessnode/", "&nodeCode=" + StaticFinal.node_code, null, "ServiceAccessNode", COD_CALL_BACK_ACCESS_NODE);
        } else
        {
            interface_access_node.interfaceAccessNode();
        }

    }

    /**
     * Calls back at once with an empty list and sends no request, so the COD_CALL_BACK_MOBILE
     * branch of onReceiveJson is not reached through this method.
     */
    public void serviceMobile(InterfaceMobile interface_mobile, String phone_number)
    {
        this.interface_mobile = interface_mobile;
        node_code = node_code;

        interface_mobile.interfaceMobile(new ArrayList<>());
    }

    /**
     * Offline the callback receives null rather than an empty list, so implementations must handle
     * null.
     */
    public void serviceFavorite(InterfaceFavorite interface_favorite, String node_code)
    {

        this.interface_favorite = interface_favorite;
        if (node_code == null)
        {
            node_code = "";
        }
        this.node_code = node_code;

        if (InternetHandler.isInternetAvailable(context))
        {
            String fn = "/services/favorite/";
            server_connection.apiService(this, fn, "&NodeCode=" + this.node_code, null, "favorite", COD_CALL_BACK_FAVORITE);
            server_connection.showProgress(context.getResources().getString(R.string.dialog_loading));
        } else
        {
            this.interface_favorite.interfaceFavorite(null);
        }

    }


    /**
     * node_code may still be null here when only requests that don't set it, such as client status
     * or access node, have run since construction, so it is replaced with "" before equals and the
     * table calls.
     */
    @Override
    public void onReceiveJson(final JSONObject jsonRootObject, String class_calling, int cod_call_back)
    {
        if (node_code == null)
        {
            node_code = "";
        }

        // Progress is closed before dispatch; a code with no case gets only this dismissal.
        server_connection.dismissProgress();
        switch (cod_call_back)
        {
            case COD_CALL_BACK_PROFILE:
                StaticFinal.update_service++;

                // For the logged-in user's own node, e.g. node_code "abc" equal to the stored code
                // "abc", the row keyed by the empty code is also set to Up "0", so the row used
                // when the profile was requested with a null code is cleared as well.
                if (node_code.equals(prefManager.getNodeCode()))
                {
                    sql_fragment.updateTable("update_service_node", new String[][]{{"Ti", "getprofile"}, {"NC", ""}}, new String[][]{{"Up", "0"}});
                }
                sql_fragment.updateTable("update_service_node", new String[][]{{"Ti", "getprofile"}, {"NC", node_code}}, new String[][]{{"Up", "0"}});

                // Without a callback, as after serviceProfile(null, ...), the reply is not parsed
                // and the app moves straight to MainActivity.
                if (interface_profile != null)
                {
                    interface_profile.interfaceProfile(parsJson.parsJsonProfile(jsonRootObject, class_calling, node_code));
                } else
                {
                    gotoApp();
                }
                break;
            case COD_CALL_BACK_ACCESS_NODE:
                parsJson.parsAccessNode(jsonRootObject, class_calling);
                interface_access_node.interfaceAccessNode();
                break;
            case COD_CALL_BACK_MOBILE:
                interface_mobile.interfaceMobile(parsJson.parsJsonFamily(jsonRootObject, class_calling));
                break;
            case COD_CALL_BACK_SERVICE_UPDATE:
                // The fixed "Login" argument is passed whichever screen made the request.
                parsJson.parsJsonServiceUpdate(jsonRootObject, class_calling, "Login");
                interface_Update_service.interfaceUpdate_service();
                break;
            case COD_CALL_BACK_STATUS:
                parsJson.parsJsonStatus(jsonRootObject, class_calling);
                interface_Status.interfaceStatus();
                break;
            case COD_CALL_BACK_FAVORITE:
                interface_favorite.interfaceFavorite(parsJson.parsJsonFavorite(jsonRootObject, class_calling, node_code));
                break;
        }
    }

    /**
     * Failed requests reach no stored callback, and progress is not dismissed here.
     */
    @Override
    public void onError(String service, int cod_call_back)
    {
    }
}
