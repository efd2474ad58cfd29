/*
 * Drives the family step of login: it searches for families similar to the stored login profile,
 * shows them so the user can join one, or inserts the user as a new node. Every request goes
 * through connect with a callback code, and onReceiveJson switches on that code to pick the next
 * step. After an insert, FindPage's status, profile and update calls chain through
 * interfaceStatus, interfaceProfile and interfaceUpdate_service before MainActivity opens. Joining
 * a listed family instead stores status 3 and moves to WhiteFamilyFragment.
 */
package ir.renmezo.login.select_family;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelFamily;
import ir.renmezo.library.ExceptionHandler;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.login.DataModelProfileLogin;
import ir.renmezo.login.LoginActivity;
import ir.renmezo.login.ReferenceFragment;
import ir.renmezo.login.RegisterProfileFragment;
import ir.renmezo.login.WhiteFamilyFragment;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.data_model.DataModelProfile;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectFamilyFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceProfile, View.OnClickListener, FindPage.InterfaceBack, FindPage.InterfaceUpdateService, FindPage.InterfaceStatus, InterFaceClass.InterfaceRec {

    /**
     * Callback codes passed as the last argument of apiService and matched in onReceiveJson.
     * CONNECT marks joining a listed family, SIMILAR marks the search and INSERT marks building a
     * new family; their values only need to differ from each other.
     */
    public static final int COD_CALL_BACK_CONNECT = 10;
    private static final int COD_CALL_BACK_SIMILAR = 20;
    public static final int COD_CALL_BACK_INSERT = 40;
    private ServerConnection server_connection;
    private FindPage find_page;
    private UserSharedPrefManager prefManager;
    private Button btn_back, btn_build;
    /**
     * Login profile read once in ini; createJsonInsert reads a fresh copy from preferences instead
     * of using this field.
     */
    private DataModelProfileLogin profile;
    private RecyclerView recycler_view;
    private View view;
    private TransitionFragment transitionFragment;

    public SelectFamilyFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.layout_recycler_btn, container, false);

        // cast must run first because later steps use recycler_view and the buttons, and ini must
        // set profile and server_connection before iniAction reads them.
        cast();
        ini();
        iniAction();
        click();

        return view;

    }

    private void ini() {
        transitionFragment = new TransitionFragment(getContext());
        LoginActivity.interfaceBack = this;
        prefManager = new UserSharedPrefManager(LoginActivity.activity);
        profile = prefManager.getProfileLogin();
        server_connection = new ServerConnection(getContext(), LoginActivity.activity, LoginActivity.ri_dialog_error_father, LoginActivity.gif_loading, LoginActivity.ri_dialog_no_internet_sun, LoginActivity.ri_dialog_error_sun, LoginActivity.ri_dialog_massage, LoginActivity.lbl_wifi, LoginActivity.lbl_mobile_data, LoginActivity.lbl_retry, LoginActivity.lbl_subject_error, LoginActivity.lbl_massage_subject, LoginActivity.img_close_massage, LoginActivity.img_close_error, LoginActivity.progress_bar);
        find_page = new FindPage(getContext(), LoginActivity.activity, LoginActivity.ri_dialog_error_father, LoginActivity.ri_dialog_no_internet_sun, LoginActivity.gif_loading,
                LoginActivity.ri_dialog_error_sun, LoginActivity.ri_dialog_massage, LoginActivity.lbl_wifi, LoginActivity.lbl_mobile_data, LoginActivity.lbl_retry, LoginActivity.lbl_subject_error,
                LoginActivity.lbl_massage_subject, LoginActivity.img_close_massage, LoginActivity.img_close_error, LoginActivity.progress_bar);
    }

    private void cast() {
        recycler_view = view.findViewById(R.id.recycler_view);
        btn_build = view.findViewById(R.id.btn_send_phone);
        btn_back = view.findViewById(R.id.btn_back);
    }

    private void iniAction() {

        // Spaces are stripped before the length check. For example, "A B" counts as 2 letters and
        // goes to ReferenceFragment, while a name of 3 or more letters starts the similar-family
        // search.
        if (profile.getFirst_name().replaceAll(" ", "").length() < 3) {
            transitionFragment.goNextPageRTL(new ReferenceFragment());
        } else {
            connect("/services/node/similar/", null, createJson(), COD_CALL_BACK_SIMILAR, "Servicessimilar");
        }

    }

    private void click() {
        btn_build.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    /**
     * Builds the search body from the names in the profile field. On JSONException the error is
     * reported, and the keys already put are still returned.
     */
    private JSONObject createJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("NodeFName", profile.getFirst_name());
            jsonObject.put("NodeLName", profile.getLast_name());
            jsonObject.put("FatherName", profile.getFather_name());
            jsonObject.put("motherName", profile.getMother_FName());

        } catch (JSONException e) {
            e.printStackTrace();
            new ExceptionHandler(getContext()).uncaughtException("work Register onclick", "create_json", e.getMessage());
        }

        return jsonObject;
    }

    /**
     * flag_restricted carries the callback code. With no connection, the same arguments go to the
     * no-internet dialog and no loading is shown.
     */
    public void connect(String service, String service_father_url, JSONObject jsonObject, int flag_restricted, String function) {

        if (InternetHandler.isInternetAvailable(LoginActivity.activity)) {
            server_connection.showGifLoading(true);
            server_connection.apiService(this, service, service_father_url, jsonObject, function, flag_restricted);
        } else {
            server_connection.dialogNoInternet(this, service, service_father_url, jsonObject, function, flag_restricted);
        }

    }

    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        ParsJson parsJson = new ParsJson(getContext());

        switch (cod_call_back) {
            case COD_CALL_BACK_INSERT:
                // After a new node is inserted, asks for the client status, with this fragment as
                // the status listener for interfaceStatus.
                server_connection.dismissProgress();

                find_page.serviceClintStatus(this);
                break;
            case COD_CALL_BACK_CONNECT:
                server_connection.dismissProgress();
                server_connection.showGifLoading(false);
                // Stores status 3 and opens WhiteFamilyFragment; there a status of 3 falls to the
                // default branch, which shows the guest and cancel buttons.
                prefManager.setStatus(3);
                transitionFragment.goNextPageRTL(new WhiteFamilyFragment());

                break;
            case COD_CALL_BACK_SIMILAR:
                server_connection.dismissProgress();
                // An empty result means no similar family, so the user is inserted at once as a
                // new family with id 0 and the list is never shown.
                List<DataModelFamily> list_family = parsJson.parsJsonFamily(response, service);
                if (list_family.size() > 0) {
                    selectFamily(list_family);
                } else {

                    connect("/services/node/insert/", null, createJsonInsert(0), SelectFamilyFragment.COD_CALL_BACK_INSERT, "ServicesNodeInsert");

                }
                break;
        }
    }

    @Override
    public void onError(String service, int cod_call_back) {

    }


    @Override
    public void interfaceStatus() {
        // Uses the node code saved in preferences; the fetched profile continues in
        // interfaceProfile.
        find_page.serviceProfile(this, prefManager.getNodeCode(), true);
    }

    @Override
    public void interfaceProfile(DataModelProfile profile) {
        find_page.serviceUpdate(this, profile.getNode_code());
    }


    @Override
    public void interfaceUpdate_service() {
        // Last step of the insert path: clears the progress, opens MainActivity and closes the
        // login activity.
        server_connection.dismissProgress();
        startActivity(new Intent(LoginActivity.activity, MainActivity.class));

        LoginActivity.activity.finish();
    }

    @Override
    public void back() {
        // A back press returns to profile registration, the same as btn_back, rather than closing
        // the activity as WhiteFamilyFragment does.
        transitionFragment.goNextPageRTL(new RegisterProfileFragment());

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            transitionFragment.goNextPageRTL(new RegisterProfileFragment());

        } else if (id == R.id.btn_send_phone) {
            // The build button inserts a new family with id 0 under COD_CALL_BACK_INSERT, the same
            // path an empty search result takes.
            connect("/services/node/insert/", null, createJsonInsert(0), SelectFamilyFragment.COD_CALL_BACK_INSERT, "ServicesNodeInsert");

        }
    }

    @Override
    public void interfaceRec(int id_rec) {
        // Joining uses the same insert service as building, but with the chosen family id and
        // COD_CALL_BACK_CONNECT, so the reply leads to WhiteFamilyFragment instead of
        // MainActivity.
        connect("/services/node/insert/", null, createJsonInsert(id_rec), COD_CALL_BACK_CONNECT, "ServicesNodeInsert");

    }

    // Shows the similar families so the user can join one or build a new one
    private void selectFamily(List<DataModelFamily> list_data) {
        AdapterBuildFamily adapter = new AdapterBuildFamily(getContext(), list_data, this);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recycler_view.setAdapter(adapter);
        // Loading is cleared only once the list is attached, and the back and build buttons appear
        // only at this point.
        server_connection.showGifLoading(false);
        btn_back.setVisibility(View.VISIBLE);
        btn_build.setVisibility(View.VISIBLE);
        view.findViewById(R.id.lbl_loading).setVisibility(View.GONE);
    }

    /**
     * Reads the profile again from preferences, so the insert carries the latest saved values;
     * gender true maps to NodeTypeID 1 and false to 0.
     */
    private JSONObject createJsonInsert(int id_connect) {
        JSONObject jsonObject = new JSONObject();
        DataModelProfileLogin profile = prefManager.getProfileLogin();

        try {
            if (profile.isGender()) {
                jsonObject.put("NodeTypeID", 1);
            } else {
                jsonObject.put("NodeTypeID", 0);
            }

            jsonObject.put("NodeBirthDate", profile.getBirth_date());
            jsonObject.put("NodeFName", profile.getFirst_name());
            jsonObject.put("NodeLName", profile.getLast_name());
            jsonObject.put("FatherName", profile.getFather_name());
            jsonObject.put("motherFname", profile.getMother_FName());
            jsonObject.put("motherLname", profile.getMother_LName());
            jsonObject.put("NodeLiveCityID", profile.getLive_city_cod());

            jsonObject.put("RenmezoCode", "");
            jsonObject.put("RenmezoId", id_connect);
            // A positive id comes only from interfaceRec, so joining a listed family sends
            // NodeKind "6". For example, id 57 sends RenmezoId 57 with NodeKind "6". Zero sends
            // "0".
            if (id_connect > 0) {
                jsonObject.put("NodeKind", "6");
            } else {
                jsonObject.put("NodeKind", "0");
            }

        } catch (JSONException e) {
            // On JSONException the error is reported, and the partly filled object is still
            // returned and passed to connect.
            e.printStackTrace();
            new ExceptionHandler(getContext()).uncaughtException("work Register onclick", "create_json", e.getMessage());
        }

        return jsonObject;
    }
}
