package ir.renmezo.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import ir.renmezo.R;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;

import org.json.JSONObject;

/**
 * First screen of a new user. The start button fetches the lookup lists (states, cities, event
 * types, help, date accuracy, death cause) one after another and stores each whole reply in the
 * preferences, where FindPage reads them after the code is confirmed. Then LoginFragment opens.
 */
public class StartFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceBack {

    /**
     * Callback codes of the chain, in request order. Each reply stores its list and asks for the
     * next one.
     */
    private final int COD_CALL_BACK_STATE = 10;
    private final int COD_CALL_BACK_CITY = 20;
    private final int COD_CALL_BACK_EVENT_TYPE = 30;
    private final int COD_CALL_BACK_HELP = 40;
    private final int COD_CALL_BACK_ACCURACY = 50;
    private final int COD_CALL_BACK_CAUSE = 60;
    private View view;
    private RelativeLayout btn_send;
    private ServerConnection server_connection;
    private TransitionFragment transitionFragment;
    private UserSharedPrefManager prefManager;

    public StartFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_start, container, false);
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    private void cast() {
        btn_send = view.findViewById(R.id.btn_send_phone);
    }

    private void ini() {
        transitionFragment = new TransitionFragment(getContext());
        prefManager = new UserSharedPrefManager(LoginActivity.activity);
        // Back from this screen closes the login activity.
        LoginActivity.interfaceBack = this;
        server_connection = new ServerConnection(getContext(), LoginActivity.activity,
                LoginActivity.ri_dialog_error_father, LoginActivity.gif_loading, LoginActivity.ri_dialog_no_internet_sun,
                LoginActivity.ri_dialog_error_sun, LoginActivity.ri_dialog_massage, LoginActivity.lbl_wifi,
                LoginActivity.lbl_mobile_data, LoginActivity.lbl_retry, LoginActivity.lbl_subject_error,
                LoginActivity.lbl_massage_subject, LoginActivity.img_close_massage, LoginActivity.img_close_error,
                LoginActivity.progress_bar);
    }

    private void iniAction() {
        // LoginActivity leaves its loading overlay on while it checks for an upgrade.
        server_connection.showGifLoading(false);
    }

    private void click() {
        btn_send.setOnClickListener(v -> {
            // Disabled until the chain ends or fails, so the chain runs once at a time.
            btn_send.setEnabled(false);
            connect(StaticFinal.SERVICE_STATE, null, StaticFinal.SERVICE_STATE_NAME, COD_CALL_BACK_STATE);
        });
    }

    private void connect(String service, String url_service, String name_service, int cod_call_back) {
        if (InternetHandler.isInternetAvailable(LoginActivity.activity)) {
            server_connection.showGifLoading(true);
            server_connection.apiService(this, service, url_service, null, name_service, cod_call_back);
        } else {
            // Offline, the no-internet panel gets the same request so it can be retried there.
            server_connection.dialogNoInternet(this, service, url_service, null, name_service, cod_call_back);
        }
    }

    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        server_connection.dismissProgress();
        switch (cod_call_back) {
            case COD_CALL_BACK_STATE:
                prefManager.setListState(response);
                // An empty StateId asks for the cities of every state.
                connect(StaticFinal.SERVICE_CITY, "&StateId=", StaticFinal.SERVICE_CITY_NAME, COD_CALL_BACK_CITY);
                break;
            case COD_CALL_BACK_CITY:
                prefManager.setListCity1(response);
                connect(StaticFinal.SERVICE_EVENT_TYPE, null, StaticFinal.SERVICE_EVENT_TYPE_NAME, COD_CALL_BACK_EVENT_TYPE);
                break;
            case COD_CALL_BACK_EVENT_TYPE:
                prefManager.setListEventType(response);
                connect(StaticFinal.SERVICE_HELP, null, StaticFinal.SERVICE_HELP_NAME, COD_CALL_BACK_HELP);
                break;
            case COD_CALL_BACK_HELP:
                prefManager.setListHelp(response);
                connect(StaticFinal.SERVICE_NODE_DATE_ACCURACY, null, StaticFinal.SERVICE_NODE_DATE_ACCURACY_NAME, COD_CALL_BACK_ACCURACY);
                break;
            case COD_CALL_BACK_ACCURACY:
                prefManager.setListDateAccuracy(response);
                connect(StaticFinal.SERVICE_DEATH_CAUSE, null, StaticFinal.SERVICE_DEATH_CAUSE_NAME, COD_CALL_BACK_CAUSE);
                break;
            case COD_CALL_BACK_CAUSE:
                prefManager.setListDeathCause(response);
                server_connection.showGifLoading(false);
                btn_send.setEnabled(true);
                transitionFragment.goNextPageRTL(new LoginFragment());
                break;
        }
    }

    @Override
    public void onError(String error, int cod_call_back) {
        // ServerConnection has already shown the error; the button starts the chain again.
        btn_send.setEnabled(true);
    }

    @Override
    public void back() {
        LoginActivity.activity.finish();
    }
}
