/*
 * Lets the user search by full name and lists the matches. Pressing enter in the search field
 * makes TextWatcherClass call interfaceTxtEnter. That method clears the shared result list, then
 * sends the encoded name to the search service or opens the no-internet dialog with the same
 * request. The reply reaches onReceiveJson, which fills list_follow and attaches adapter_search. A
 * CODE_CALL_BACK_CHOICE reply instead hands StaticFinal.node_code to find_page with this fragment
 * as its update listener, and interfaceUpdate_service opens ProfileFragment.
 */
package ir.renmezo.main.fragment2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TextWatcherClass;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.login.LoginActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.adapter.AdapterSearch;
import ir.renmezo.main.follow.DataModelFollow;
import ir.renmezo.main.fragment2.setting.SettingFragment;
import ir.renmezo.main.fragments1.ProfileFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchFragment extends Fragment implements FindPage.InterfaceBack, FindPage.InterfaceUpdateService, ServerConnection.ApiInterface, TextWatcherClass.InterfaceTxtEnter {

    //Class
    private ServerConnection server_connection;
    private TransitionFragment transitionFragment;

    //Adapter
    private AdapterSearch adapter_search;

    //View
    private View view;
    private RecyclerView recycler_view;
    private TextView lbl_toolbar;
    private ProgressBar progress_bar;
    private EditText search_view;
    private ImageView img_back, img_search, img_help;

    //DataModel
    private List<DataModelFollow> list_follow;

    //FIND PAGE
    private FindPage find_page;


    //FINAL
    private final int CODE_CALL_BACK_ENTER_SEARCH = 10;
    /**
     * This has the same value, 10, as CODE_CALL_BACK_ENTER_SEARCH, but the two never meet: the
     * enter code comes back through TextWatcherClass and this one through ServerConnection.
     */
    private final int CODE_CALL_BACK_SEARCH = 10;
    /**
     * Matched in onReceiveJson to hand the selected node to find_page instead of showing results.
     */
    private final int CODE_CALL_BACK_CHOICE = 20;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate layout
        view = inflater.inflate(R.layout.layout_search_view_2, container, false);


        // cast must find the views before ini sets up the layout manager and iniAction moves focus
        // onto the search field.
        cast();
        ini();
        iniAction();
        click();

        return view;
    }

    private void cast() {
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
        recycler_view = view.findViewById(R.id.recycler_view);
        search_view = view.findViewById(R.id.search_view);
        img_search = view.findViewById(R.id.img_search);
    }

    private void ini() {

        transitionFragment = new TransitionFragment(getContext());

        // Registers this fragment as the activity's InterfaceBack, so a back press routed through
        // MainActivity2 finishes the activity via back().
        MainActivity2.interfaceBack = this;

        find_page = new FindPage(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father, MainActivity2.ri_dialog_no_internet_sun,
                MainActivity2.gif_loading, MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data,
                MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject, MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);

        server_connection =
                new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun,
                        MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                        MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);


        adapter_search = new AdapterSearch(getContext(), this, 20);

        // One list is reused for every search: interfaceTxtEnter clears it and parsJsonSearch
        // fills it in place.
        list_follow = new ArrayList<>();

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    private void iniAction() {
        // The field starts focused, so the search icon starts hidden, which matches the rule in
        // the focus listener.
        search_view.requestFocus();
        img_search.setVisibility(View.GONE);

        new TextWatcherClass(this).enter(search_view, CODE_CALL_BACK_ENTER_SEARCH);

        lbl_toolbar.setText(getResources().getString(R.string.lbl_search));
        search_view.setHint(getResources().getString(R.string.hin_search_family));

        img_help.setVisibility(View.GONE);


        Base.setHome(view, MainActivity2.activity);
    }

    private void click() {
        // The toolbar back arrow opens SettingFragment, while back() finishes the whole activity.
        img_back.setOnClickListener(view -> transitionFragment.goNextPageRTL(new SettingFragment()));

        search_view.setOnFocusChangeListener((view, b) -> {

            // The icon reappears only when the field loses focus while empty; if text remains, it
            // stays hidden.
            if (b){
                img_search.setVisibility(View.GONE);
            }else {
                if (search_view.getText().toString().length() == 0){
                    img_search.setVisibility(View.VISIBLE);
                }
            }

        });

    }

    @Override
    public void back() {
        //Finish Activity
        MainActivity2.activity.finish();
    }



    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {

        switch (cod_call_back) {
            case CODE_CALL_BACK_SEARCH:
                ParsJson parsJson = new ParsJson(getContext());


                parsJson.parsJsonSearch(response, service, list_follow);

                // Closes the loading dialog opened in interfaceTxtEnter before the results are
                // shown.
                server_connection.dismissProgress();

                // The filled list goes to the adapter, which is attached again after each search.
                adapter_search.addList(list_follow);
                recycler_view.setAdapter(adapter_search);
                break;
            case CODE_CALL_BACK_CHOICE:
                find_page.serviceUpdate(this, StaticFinal.node_code);
                break;
        }
    }


    @Override
    public void onError(String service, int cod_call_back) {

    }

    @Override
    public void interfaceTxtEnter(int code_call_back_enter) {

        // The list is cleared before the code check, so old results are dropped on any enter.
        list_follow.clear();

        if (code_call_back_enter == CODE_CALL_BACK_ENTER_SEARCH) {

            Base.hideKeyboard(getActivity());



            if (InternetHandler.isInternetAvailable(LoginActivity.activity)) {
                server_connection.showProgress(getResources().getString(R.string.dialog_loading));
                try {
                    // The name is URL-encoded as UTF-8 ("a b" becomes "a+b") and appended as
                    // FullName. Java always supports UTF-8, so the catch is not reached in
                    // practice.
                    server_connection.apiService(this, "/services/Search/", "&FullName=" + URLEncoder.encode(search_view.getText().toString(), "UTF-8"), null,
                            "ServicesSearch", CODE_CALL_BACK_SEARCH);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // When offline, the same request goes to the no-internet dialog, and no
                    // progress dialog is shown.
                    server_connection.dialogNoInternet(this, "/services/Search/", "&FullName=" + URLEncoder.encode(search_view.getText().toString(), "UTF-8"), null,
                            "ServicesSearch", CODE_CALL_BACK_SEARCH);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    @Override
    public void interfaceUpdate_service() {
        transitionFragment.goNextPageRTL(new ProfileFragment());
    }
}
