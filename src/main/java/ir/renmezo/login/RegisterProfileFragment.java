/*
 * Builds the form in a fixed order from onCreateView: views are bound, helpers and the state list
 * are set up, the saved login profile fills the fields, then listeners are wired. The select panel
 * and the calendar panel share the ri_dialog overlay, and opening one hides the other. back()
 * closes whichever is open, checking the select panel, then the calendar, then leaving the
 * activity. Place choices live in select_place_live, which is handed to each AdapterSelect and
 * read back by saveProfile and back(). Picked dates return through interfaceSetDate and state taps
 * through onReceiveJson.
 */
package ir.renmezo.login;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.SetDate;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.login.select_family.SelectFamilyFragment;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.adapter.AdapterSelect;
import ir.renmezo.main.data_model.DataModelSelect;
import ir.renmezo.main.data_model.DataModelSelectDialog;
import ir.renmezo.main.data_model.DataModelSelectService;

import java.util.List;

import org.json.JSONObject;

/**
 * Login profile form of a new user: names, gender, birth date and live city. Saving stores it as
 * the login profile (prefManager.setProfileLogin), which SelectFamilyFragment reads to look for
 * similar families, and then opens SelectFamilyFragment.
 */
public class RegisterProfileFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceBack,
        InterFaceClass.InterfaceSetDate {

    /**
     * AdapterSelect calls onReceiveJson with this code when a state is tapped, so the cities of
     * that state are listed next.
     */
    private final int COD_CALL_BACK_CITY = 10;
    /**
     * Root layout inflated in onCreateView; cast() and SetDate look their views up in it, so it
     * must be set before them.
     */
    private View view;
    private EditText txt_first_name, txt_last_name, txt_father_name, txt_mother_name, txt_mother_last_name;
    private RadioButton radio_mam, radio_woman;
    private TextView lbl_birth_date, lbl_live_place, lbl_title_select;
    private RelativeLayout btn_send, ri_dialog, ri_dialog_select, ri_dialog_calender;
    private RecyclerView recycler_view;
    /**
     * True while the calendar panel is open; set when it opens, cleared by a picked date or by
     * back().
     */
    private boolean show_calender;
    private AnimationClass animationClass;
    private TransitionFragment transitionFragment;
    private ServerConnection server_connection;
    private UserSharedPrefManager prefManager;
    private SQLFragment sql_fragment;
    private SetDate set_date;
    /**
     * Holds the chosen state and city ids and the open flag of the select panel (id_dialog). It is
     * shared with every AdapterSelect and read by saveProfile and back().
     */
    private DataModelSelectDialog select_place_live;
    /**
     * Carries this fragment and COD_CALL_BACK_CITY to the state list's adapter; the city list gets
     * no service.
     */
    private DataModelSelectService select_service;
    /**
     * Read once in ini and reused each time the place label is tapped.
     */
    private List<DataModelSelect> list_state;

    public RegisterProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_register_profile_login, container, false);
        // Order matters: cast binds the views the later steps use, and ini creates sql_fragment
        // and select_place_live before iniAction uses them.
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    private void cast() {
        txt_first_name = view.findViewById(R.id.txt_first_name);
        txt_last_name = view.findViewById(R.id.txt_last_name);
        txt_father_name = view.findViewById(R.id.txt_father_name);
        txt_mother_name = view.findViewById(R.id.txt_mother_name);
        txt_mother_last_name = view.findViewById(R.id.txt_mother_last_name);
        radio_mam = view.findViewById(R.id.radio_mam);
        radio_woman = view.findViewById(R.id.radio_woman);
        lbl_birth_date = view.findViewById(R.id.lbl_birth_date);
        lbl_live_place = view.findViewById(R.id.lbl_live_place);
        lbl_title_select = view.findViewById(R.id.lbl_title_select);
        btn_send = view.findViewById(R.id.btn_send_phone);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_dialog_select = view.findViewById(R.id.ri_dialog_select);
        ri_dialog_calender = view.findViewById(R.id.ri_dialog_calender);
        recycler_view = view.findViewById(R.id.recycler_view);
    }

    private void ini() {
        transitionFragment = new TransitionFragment(getContext());
        animationClass = new AnimationClass();
        // Back from this screen closes an open panel, or else the login activity.
        LoginActivity.interfaceBack = this;
        // LoginActivity.activity must already be set when this fragment is shown, as prefManager
        // and server_connection are built from it.
        prefManager = new UserSharedPrefManager(LoginActivity.activity);
        sql_fragment = new SQLFragment(getContext());
        // The error, loading and no-internet views all belong to LoginActivity, so messages from
        // this form appear in the activity's shared overlays.
        server_connection = new ServerConnection(getContext(), LoginActivity.activity,
                LoginActivity.ri_dialog_error_father, LoginActivity.gif_loading, LoginActivity.ri_dialog_no_internet_sun,
                LoginActivity.ri_dialog_error_sun, LoginActivity.ri_dialog_massage, LoginActivity.lbl_wifi,
                LoginActivity.lbl_mobile_data, LoginActivity.lbl_retry, LoginActivity.lbl_subject_error,
                LoginActivity.lbl_massage_subject, LoginActivity.img_close_massage, LoginActivity.img_close_error,
                LoginActivity.progress_bar);
        // Tapping the calendar title hands the picked date to interfaceSetDate; dates after today
        // are refused.
        set_date = new SetDate(view, getContext(), this, 0, true);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        select_place_live = new DataModelSelectDialog();
        select_place_live.setTextView(lbl_live_place);
        select_place_live.setRi_father(ri_dialog);
        select_place_live.setRi_sun(ri_dialog_select);
        select_service = new DataModelSelectService();
        select_service.setApiInterface(this);
        select_service.setCall_back(COD_CALL_BACK_CITY);
        // The state and city tables were filled from the lookup lists after the code was
        // confirmed.
        list_state = sql_fragment.getListPlace(new String[]{}, new String[][]{}, "state", new String[]{"Ti"}, false);
    }

    /**
     * Coming back from SelectFamilyFragment, the form shows the login profile saved before.
     */
    private void iniAction() {
        // Turns off the shared loading overlay, which earlier login steps may leave on.
        server_connection.showGifLoading(false);
        DataModelProfileLogin profile = prefManager.getProfileLogin();
        txt_first_name.setText(profile.getFirst_name());
        txt_last_name.setText(profile.getLast_name());
        txt_father_name.setText(profile.getFather_name());
        txt_mother_name.setText(profile.getMother_FName());
        txt_mother_last_name.setText(profile.getMother_LName());
        lbl_birth_date.setText(profile.getBirth_date());
        // One of the two radios is always checked here: true selects radio_mam, false selects
        // radio_woman.
        if (profile.isGender()) radio_mam.setChecked(true);
        else radio_woman.setChecked(true);
        // A city code of 0 or less means no city was chosen, so the label and select_place_live
        // are left as they are.
        if (profile.getLive_city_cod() > 0) {
            // Reads the title column Ti of the row whose Id equals the saved code; for code 12,
            // city[0][0] is the Ti of city 12.
            String[][] city = sql_fragment.getListRecord("city", new String[]{"Ti"},
                    new String[][]{{"Id", String.valueOf(profile.getLive_city_cod())}}, new String[]{}, false);
            // An unknown code leaves the label unchanged but still restores the city id, so saving
            // again keeps it.
            if (city.length > 0) lbl_live_place.setText(city[0][0]);
            select_place_live.setCity_id(profile.getLive_city_cod());
        }
    }

    private void click() {
        // The calendar opens on the date already in the label, and the select panel is hidden
        // first so only one panel shows in the overlay.
        lbl_birth_date.setOnClickListener(v -> {
            set_date.setDateNumber(lbl_birth_date.getText().toString());
            ri_dialog_select.setVisibility(View.GONE);
            show_calender = true;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_calender, ri_dialog));
            animatorSet.start();
        });
        lbl_live_place.setOnClickListener(v -> {
            // id_dialog above 0 marks the select panel as open for back().
            select_place_live.setId_dialog(1);
            select(list_state, select_service, getResources().getString(R.string.lbl_title_dialog_live_place));
        });
        // Nothing is saved or opened unless checkFill passes; saving comes before the transition
        // because SelectFamilyFragment reads the stored profile.
        btn_send.setOnClickListener(v -> {
            if (checkFill()) {
                saveProfile();
                transitionFragment.goNextPageRTL(new SelectFamilyFragment());
            }
        });
    }

    /**
     * Opens the select panel with list_select. select_service is given for the state list, so a
     * tapped state leads on to its cities; the city list passes null.
     */
    private void select(List<DataModelSelect> list_select, DataModelSelectService select_service, String title) {
        lbl_title_select.setText(title);
        // Hides the calendar so the two panels never show together in ri_dialog.
        ri_dialog_calender.setVisibility(View.GONE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_select, ri_dialog));
        animatorSet.start();
        // A fresh adapter replaces the previous one on each call, so the same RecyclerView serves
        // both the state list and the city list.
        recycler_view.setAdapter(new AdapterSelect(getContext(), list_select, select_place_live, select_service));
    }

    /**
     * First and last name need at least 2 characters once spaces are removed; the birth date must
     * be picked. The parents' names may stay empty.
     */
    private boolean checkFill() {
        // Only spaces are removed, so " a " counts as 1 and is refused while "Al" passes;
        // saveProfile still stores the untrimmed text.
        if (txt_first_name.getText().toString().replaceAll(" ", "").length() < 2) {
            txt_first_name.requestFocus();
            txt_first_name.setError(getResources().getString(R.string.error_empty_first_name));
            return false;
        }
        if (txt_last_name.getText().toString().replaceAll(" ", "").length() < 2) {
            txt_last_name.requestFocus();
            txt_last_name.setError(getResources().getString(R.string.error_empty_last_name));
            return false;
        }
        if (lbl_birth_date.getText().toString().length() == 0) {
            server_connection.showError(getResources().getString(R.string.error_empty_birth_date));
            return false;
        }
        return true;
    }

    private void saveProfile() {
        DataModelProfileLogin profile = new DataModelProfileLogin();
        profile.setFirst_name(txt_first_name.getText().toString());
        profile.setLast_name(txt_last_name.getText().toString());
        profile.setFather_name(txt_father_name.getText().toString());
        profile.setMother_FName(txt_mother_name.getText().toString());
        profile.setMother_LName(txt_mother_last_name.getText().toString());
        profile.setBirth_date(lbl_birth_date.getText().toString());
        // true is a man, as SelectFamilyFragment sends it as NodeTypeID 1.
        profile.setGender(radio_mam.isChecked());
        // Stays at the model's default when no city was picked; iniAction restores only codes
        // above 0.
        profile.setLive_city_cod(select_place_live.getCity_id());
        // Overwrites any profile saved before; iniAction reads it back when this fragment is shown
        // again.
        prefManager.setProfileLogin(profile);
    }

    @Override
    public void interfaceSetDate(int cod_call_back, int year, int month, int day) {
        // Builds the label as year/month/day, with month and day passed through Base.getZiro.
        // cod_call_back is not checked, as the only SetDate here was created with code 0.
        lbl_birth_date.setText(year + "/" + Base.getZiro(month) + "/" + Base.getZiro(day));
        // Clearing the flag keeps back() from trying to close the calendar again.
        show_calender = false;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_calender, ri_dialog));
        animatorSet.start();
    }

    /**
     * Only the tapped state arrives here (response is null): the panel is refilled with its cities,
     * read from the local city table.
     */
    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        // Other codes are ignored; only the state list's service carries this one.
        if (cod_call_back == COD_CALL_BACK_CITY) {
            // Cities are read from the local table where FK equals the state id held in
            // select_place_live, then passed through Base.upCityCap.
            List<DataModelSelect> list_city = Base.upCityCap(sql_fragment.getListCity(new String[]{},
                    new String[][]{{"FK", String.valueOf(select_place_live.getState_id())}}, new String[]{"Ti"}, false));
            // Reuses the open panel for the cities; the state id stays in select_place_live until
            // back() resets it.
            select(list_city, null, getResources().getString(R.string.lbl_select_city));
        }
    }

    /**
     * No request in this form goes through server_connection, so this stays empty.
     */
    @Override
    public void onError(String error, int cod_call_back) {

    }

    @Override
    public void back() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The select panel is checked first. Closing it also resets id_dialog and the state id, so
        // the next tap on the place label starts again from the states.
        if (select_place_live.getId_dialog() > 0) {
            select_place_live.setId_dialog(0);
            select_place_live.setState_id(0);
            animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
            animatorSet.start();
        } else if (show_calender) {
            show_calender = false;
            animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_calender, ri_dialog));
            animatorSet.start();
        } else {
            // With neither panel open, back leaves the whole login activity rather than returning
            // to an earlier fragment.
            LoginActivity.activity.finish();
        }
    }
}
