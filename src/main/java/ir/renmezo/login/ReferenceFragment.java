/*
 * Screen in the login flow that takes an optional code, checks it with the server and then either
 * enters the main app or moves to profile registration. A send tap with a non-empty code and the
 * box unchecked calls the reagent service. Its reply asks FindPage for client status, whose
 * callback loads the renmezo list, whose reply asks for the profile, whose callback starts
 * MainActivity. Dialogs, loading views and the host activity all come from LoginActivity's static
 * fields, so that activity must be set up first.
 */
package ir.renmezo.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.TextWatcherClass;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.data_model.DataModelProfile;

import org.json.JSONObject;

public class ReferenceFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceStatus, FindPage.InterfaceProfile, FindPage.InterfaceBack, TextWatcherClass.InterfaceTxtEnter {
    /**
     * Shares the value 10 with CCB_REAGENT without clashing, because it only reaches
     * interfaceTxtEnter and never the server callbacks.
     */
    private final int CODE_CALL_BACK_ENTER_REFERENCE = 10;
    private final int CCB_REAGENT = 10;
    private final int CCB_RENMEZO_LIST = 20;
    private View view;
    private RelativeLayout btn_send;
    private EditText txt_reference;
    private CheckBox check_box;
    private TextView lbl_coll_me;
    private TransitionFragment transitionFragment;
    private SQLFragment sql_fragment;
    private ServerConnection server_connection;
    private FindPage find_page;

    /**
     * Setup order matters: cast needs the inflated view, and click uses server_connection, which
     * is built in ini.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reference, container, false);
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    private void cast() {
        btn_send = view.findViewById(R.id.btn_send_phone);
        txt_reference = view.findViewById(R.id.txt_reference);
        check_box = view.findViewById(R.id.check_box);
        lbl_coll_me = view.findViewById(R.id.lbl_call_me);
    }

    private void ini() {
        transitionFragment = new TransitionFragment(getContext());
        sql_fragment = new SQLFragment(getContext());
        // Registers this fragment as the activity's back handler, so back() closes the whole login
        // activity.
        LoginActivity.interfaceBack = this;
        server_connection = new ServerConnection(getContext(), LoginActivity.activity, LoginActivity.ri_dialog_error_father, LoginActivity.gif_loading, LoginActivity.ri_dialog_no_internet_sun, LoginActivity.ri_dialog_error_sun, LoginActivity.ri_dialog_massage, LoginActivity.lbl_wifi, LoginActivity.lbl_mobile_data, LoginActivity.lbl_retry, LoginActivity.lbl_subject_error, LoginActivity.lbl_massage_subject, LoginActivity.img_close_massage, LoginActivity.img_close_error, LoginActivity.progress_bar);
        find_page = new FindPage(getContext(), LoginActivity.activity, LoginActivity.ri_dialog_error_father, LoginActivity.ri_dialog_no_internet_sun, LoginActivity.gif_loading, LoginActivity.ri_dialog_error_sun, LoginActivity.ri_dialog_massage, LoginActivity.lbl_wifi, LoginActivity.lbl_mobile_data, LoginActivity.lbl_retry, LoginActivity.lbl_subject_error, LoginActivity.lbl_massage_subject, LoginActivity.img_close_massage, LoginActivity.img_close_error, LoginActivity.progress_bar);
    }

    /**
     * Hides the shared loading indicator when the screen opens, in case an earlier screen left it
     * showing.
     */
    private void iniAction() {
        server_connection.showGifLoading(false);
    }

    private void click() {
        btn_send.setOnClickListener(view -> {
            // Spaces are stripped only for the emptiness test; the request sends the typed text as
            // entered, passed through Base.faToEn. For example, "  " becomes "" and, with the box
            // unchecked, shows the empty-code error.
            String refer = txt_reference.getText().toString().replace(" ", "");
            if (refer.length() > 0 && !check_box.isChecked()) {
                // When offline, the same request details go to dialogNoInternet instead of being
                // sent.
                if (InternetHandler.isInternetAvailable(LoginActivity.activity)) {
                    server_connection.apiService(this, "/services/reagent/", "&ReagentCode=" + Base.faToEn(txt_reference.getText().toString()), null, "ServicesReagent", CCB_REAGENT);
                    // The loading indicator is shown only after the request has been issued.
                    server_connection.showGifLoading(true);
                } else
                    server_connection.dialogNoInternet(this, "/services/reagent/", "&ReagentCode=" + Base.faToEn(txt_reference.getText().toString()), null, "ServicesReagent", CCB_REAGENT);

            } else if (refer.length() == 0 && !check_box.isChecked())
                server_connection.showError(getResources().getString(R.string.error_empty_reference));
            else
                transitionFragment.goNextPageRTL(new RegisterProfileFragment());
        });

        lbl_coll_me.setOnClickListener(view -> Base.callPhone(LoginActivity.activity));
        // Wires the keyboard enter action on the code field to interfaceTxtEnter with this
        // fragment's enter code.
        new TextWatcherClass(this).enter(txt_reference, CODE_CALL_BACK_ENTER_REFERENCE);
    }

    @Override
    public void onReceiveJson(JSONObject object, String message, int ccb) {
        ParsJson parsJson = new ParsJson(getContext());
        // The ccb value passed with each request picks the next step of the chain here. Any other
        // value is ignored.
        switch (ccb) {
            case CCB_REAGENT:
                find_page.serviceClintStatus(this);
                break;
            case CCB_RENMEZO_LIST:
                // The list is parsed before the profile request, so it is stored by the time
                // interfaceProfile opens MainActivity.
                parsJson.parsJsonListRenmezo(object, message);
                find_page.serviceProfile(this, null, true);
                break;
        }
    }

    @Override
    public void onError(String message, int ccb) {

    }

    @Override
    public void back() {
        LoginActivity.activity.finish();
    }

    /**
     * Called by FindPage after the status check that follows a successful reagent reply.
     */
    @Override
    public void interfaceStatus() {
        if (InternetHandler.isInternetAvailable(getContext())) {
            server_connection.showGifLoading(true);
            server_connection.apiService(this, "/services/renmezoList/", null, null, "/services/renmezoList/", CCB_RENMEZO_LIST);

        } else
            server_connection.dialogNoInternet(this, "mynaslanlist", null, null, "mynaslanlist", CCB_RENMEZO_LIST);

    }

    @Override
    public void interfaceProfile(DataModelProfile data_model_profile) {
        startActivity(new Intent(LoginActivity.activity, MainActivity.class));
        // Finishing the login activity removes it from the back stack once the main screen starts.
        LoginActivity.activity.finish();
    }

    @Override
    public void interfaceTxtEnter(int code_call_back_enter) {
        if (code_call_back_enter == CODE_CALL_BACK_ENTER_REFERENCE) {
            // Clearing focus and then requesting it again resets focus on the same field after
            // enter is pressed.
            txt_reference.clearFocus();
            txt_reference.requestFocus();
        }
    }
}
