/*
 * Decides where the login flow goes next: on to picking a family, straight into the main screen,
 * or a waiting screen that offers guest entry or cancelling a pending request. It asks FindPage
 * for the client status and then branches in interfaceStatus on the status stored in
 * UserSharedPrefManager. Status 2 chains profile and update requests through interfaceProfile and
 * interfaceUpdate_service before MainActivity opens. Dialogs, loading views and the activity
 * itself are read from static fields of LoginActivity when the view is created.
 */
package ir.renmezo.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import ir.renmezo.R;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.login.select_family.SelectFamilyFragment;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.data_model.DataModelProfile;

import org.json.JSONObject;

public class WhiteFamilyFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceProfile, FindPage.InterfaceStatus, FindPage.InterfaceBack, FindPage.InterfaceUpdateService, View.OnClickListener {

    private ServerConnection server_connection;
    private UserSharedPrefManager prefManager;
    private FindPage find_page;
    private View view;
    /**
     * Container for the guest and cancel buttons; it stays hidden until interfaceStatus reaches
     * its default branch.
     */
    private LinearLayout li_while;
    private Button btn_guest, btn_cancel;
    private TransitionFragment transitionFragment;

    public WhiteFamilyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.layout_lbl_btn2, container, false);

        // Order matters: cast fills the view fields that ini and iniAction use, and ini builds
        // server_connection and find_page before iniAction calls them.
        cast();
        ini();
        iniAction();
        click();
        return view;

    }

    private void cast() {
        btn_guest = view.findViewById(R.id.btn_guest);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        li_while = view.findViewById(R.id.li_while);
    }

    private void ini() {
        transitionFragment = new TransitionFragment(getContext());
        // Registers this fragment as the login activity's back handler, so a back press runs
        // back() and finishes the activity; whichever fragment ran ini last owns this slot.
        LoginActivity.interfaceBack = this;

        prefManager = new UserSharedPrefManager(LoginActivity.activity);
        server_connection = new ServerConnection(getContext(), LoginActivity.activity, LoginActivity.ri_dialog_error_father, LoginActivity.gif_loading, LoginActivity.ri_dialog_no_internet_sun, LoginActivity.ri_dialog_error_sun, LoginActivity.ri_dialog_massage, LoginActivity.lbl_wifi, LoginActivity.lbl_mobile_data, LoginActivity.lbl_retry, LoginActivity.lbl_subject_error, LoginActivity.lbl_massage_subject, LoginActivity.img_close_massage, LoginActivity.img_close_error, LoginActivity.progress_bar);
        find_page = new FindPage(getContext(), LoginActivity.activity, LoginActivity.ri_dialog_error_father, LoginActivity.ri_dialog_no_internet_sun, LoginActivity.gif_loading,
                LoginActivity.ri_dialog_error_sun, LoginActivity.ri_dialog_massage, LoginActivity.lbl_wifi, LoginActivity.lbl_mobile_data, LoginActivity.lbl_retry, LoginActivity.lbl_subject_error,
                LoginActivity.lbl_massage_subject, LoginActivity.img_close_massage, LoginActivity.img_close_error, LoginActivity.progress_bar);

    }

    private void iniAction() {
        server_connection.showGifLoading(false);
        li_while.setVisibility(View.VISIBLE);

        li_while.setVisibility(View.GONE);

        view.findViewById(R.id.ri_toolbar_back).setVisibility(View.GONE);

        // Loading stays on while the status request runs; in this fragment it is turned off only
        // in the default branch of interfaceStatus.
        server_connection.showGifLoading(true);
        // Passes this fragment as the status listener, so the reply continues in interfaceStatus.
        find_page.serviceClintStatus(this);

    }

    private void click() {
        btn_cancel.setOnClickListener(this);
        btn_guest.setOnClickListener(this);
    }

    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        // Any reply moves on to SelectFamilyFragment, whatever its service or code; in this
        // fragment the only request sent through server_connection is the cancel call.
        transitionFragment.goNextPageRTL(new SelectFamilyFragment());
    }

    @Override
    public void onError(String service, int cod_call_back) {

    }

    @Override
    public void interfaceProfile(DataModelProfile profile) {
        // Second step of the status-2 path: requests an update using the node code of the fetched
        // profile, and completion arrives in interfaceUpdate_service.
        find_page.serviceUpdate(this, profile.getNode_code());
    }

    @Override
    public void interfaceUpdate_service() {
        // Starts MainActivity first and then finishes LoginActivity, so the login screens are not
        // returned to with back.
        startActivity(new Intent(LoginActivity.activity, MainActivity.class));
        LoginActivity.activity.finish();
    }

    @Override
    public void back() {
        LoginActivity.activity.finish();

    }

    @Override
    public void interfaceStatus() {
        // Example: a stored status of 1 or 4 opens family selection; 2 fetches the profile and
        // continues to MainActivity; any other value, such as 3, hides loading and shows the guest
        // and cancel buttons.
        int status_client = prefManager.getClintStatus();
        switch (status_client) {
            case 1:
            case 4:
                transitionFragment.goNextPageRTL(new SelectFamilyFragment());
                break;
            case 2:
                find_page.serviceProfile(this, null, true);
                break;
            default:
                server_connection.showGifLoading(false);
                li_while.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Without a connection, the same request details go to the no-internet dialog
                // instead of the server, and no loading is shown.
                if (InternetHandler.isInternetAvailable(LoginActivity.activity)) {
                    server_connection.showGifLoading(true);
                    server_connection.apiService(this, "/services/request/cancel/", null, null, "ServicesRequestCancel", 0);
                } else {
                    server_connection.dialogNoInternet(this, "/services/request/cancel/", null, null, "ServicesRequestCancel", 0);
                }
                break;
            case R.id.btn_guest:
                // Guest entry skips status handling entirely and goes straight to MainActivity,
                // closing the login activity.
                startActivity(new Intent(LoginActivity.activity, MainActivity.class));
                LoginActivity.activity.finish();
                break;

        }
    }
}
