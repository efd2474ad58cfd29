/*
 * Shows a family tree for one selected group in a web view and runs the overlay panels for acting
 * on the tree's nodes. onCreateView binds the views, builds the helpers and calls iniAction.
 * iniAction reloads the group list from the server when the local table marks it as pending, or
 * else reads it locally. It then takes the first group flagged "1" and loads its chart page. A tap
 * on a node in the page reaches WebAppInterface.showToast, which stores the node code in
 * StaticFinal.node_code and asks the server which actions are allowed. The reply fills the action
 * list and the father, mother and spouse lists, and adapter() and interfaceRecTow() act on the
 * user's picks. show_dialog_number records which overlay is on top, so back() can close them one
 * layer at a time.
 */
package ir.renmezo.main.fragments1;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.CustomWebView;
import ir.renmezo.library.ExceptionHandler;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.Function;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.SetDate;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.login.LoginActivity;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.adapter.AdapterChart;
import ir.renmezo.main.adapter.AdapterSelectMyRenmezo;
import ir.renmezo.main.adapter.AdapterSelectParent;
import ir.renmezo.main.data_model.DataModelMarriageDate;
import ir.renmezo.main.data_model.DataModelRenmezo;
import ir.renmezo.main.data_model.DataModelProfileSelect;
import ir.renmezo.main.data_model.DataModelSelect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server replies come back through onReceiveJson, list picks through adapter() and
 * interfaceRecTow(), calendar picks through interfaceSetDate(), and the host activity's back press
 * through back().
 */
public class ChartFragment extends Fragment implements ServerConnection.ApiInterface, View.OnClickListener, FindPage.InterfaceBack,
        FindPage.InterfaceAdapter, InterFaceClass.InterfaceRecTow, InterFaceClass.InterfaceSetDate {
    /**
     * Each request passes one of these codes to ServerConnection, and onReceiveJson switches on
     * it. CCB_FATHER, CCB_MOTHER and CCB_SPOUSE are never sent to the server. They are handed to
     * adapter_select_parent.addList and come back to interfaceRecTow as the condition.
     */
    private final int COD_CALL_BACK_ALLOW_INSERT = 20;
    private final int COD_CALL_BACK_MARRIAGE_DATE_SHOW = 30;
    private final int COD_CALL_DELETE_NODE = 60;
    private final int COD_CALL_BACK_DIVORCE_DATE_SHOW = 130;
    private final int COD_CALL_BACK_REFRESH = 140;
    private final int CCB_RENMEZO_LIST = 150;
    private final int CCB_FATHER = 160;
    private final int CCB_MOTHER = 170;
    private final int CCB_SPOUSE = 180;
    /**
     * These fields are static, so every instance shares them and the latest onCreateView
     * overwrites them.
     */
    public static RelativeLayout ri_dialog, ri_dialog_follow, ri_dialog_calendar, ri_dialog_select, ri_dialog_chang_date;
    private SetDate set_date;
    private SQLFragment sql_fragment;
    private AnimationClass cls_animation;
    private UserSharedPrefManager shered_pref_manager;
    private TextView lbl_toolbar_main, lbl_follow_title, lbl_follow_subject, lbl_title_select,
            lbl_date, lbl_date_title, lbl_yes, lbl_no, lbl_title_group, lbl_title_dialog_date;
    private ImageView img_close_follow, img_close_calendar, img_close_chang_date, img_search, img_family,
            img_refresh, img_zoom;
    private Button btn_register_date;
    /**
     * Code of the group whose chart is shown. It goes into the chart URL and into every insert
     * intent, and stays null until fileListMyRenmezo or interfaceRecTow sets it.
     */
    private String renmezo_code;
    private AdapterSelectMyRenmezo adapter_my_renmezo;
    private AdapterSelectParent adapter_select_parent;
    /**
     * Filled from /services/relation/show/ replies. createJsonMarriage reads the code from one of
     * them, chosen by kind.
     */
    private DataModelMarriageDate marriage_date, divorce_date;
    private AdapterChart adapter_chart;
    /**
     * interfaceRecTow's default branch indexes this list by the picked position, so it must still
     * match the list the group picker was given.
     */
    private List<DataModelRenmezo> list_renmezo = new ArrayList<>();
    /**
     * gender and relative hold the choice made in adapter() while a parent or spouse picker is
     * open; insertNode uses them after the pick.
     */
    private boolean gender;
    /**
     * kind is 1 for a marriage date and -1 for a divorce date. show_dialog_number is 0 with no
     * overlay open, 1 for the select panel, 2 for the date panel, 3 for the calendar over the date
     * panel, and 4 for the confirmation panel.
     */
    private int kind, relative, show_dialog_number = 0;
    private RelativeLayout ri_group;
    private View view;
    private RecyclerView recycler_view;
    private CustomWebView web_view;
    private ServerConnection server_connection;
    private ProgressBar progress_bar, progress;
    /**
     * Filled by parsJsonChart in the COD_CALL_BACK_ALLOW_INSERT branch and cleared just before
     * each fill.
     */
    private List<DataModelProfileSelect> list_father, list_mother, list_spouse;
    /**
     * Set by a web view load error and cleared only by the refresh button. While it is set,
     * finished page loads keep the web view hidden.
     */
    private boolean isErrorWebView;

    /**
     * The order matters: ini uses views that cast binds, click needs the listener targets, and
     * iniAction runs last because it can start loading the web view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chart, container, false);

        cast();
        ini();
        click();

        iniAction();
        return view;
    }

    /**
     * Runs only while MainActivity.menu is 1. It puts this fragment back as the activity's back
     * handler and reloads the groups and chart.
     */
    public void update() {
        if (MainActivity.menu == 1) {
            MainActivity.interfaceBack = this;
            iniAction();
        }
    }


    /**
     * Binds every view this fragment touches; the four overlay panels all live in the inflated
     * layout.
     */
    private void cast() {
        ri_group = view.findViewById(R.id.ri_group);
        lbl_title_group = view.findViewById(R.id.lbl_title_group);
        lbl_toolbar_main = view.findViewById(R.id.lbl_toolbar_main);
        web_view = view.findViewById(R.id.webView_chart);
        img_search = view.findViewById(R.id.img_search);
        img_family = view.findViewById(R.id.img_family);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        img_refresh = view.findViewById(R.id.img_refresh);
        img_zoom = view.findViewById(R.id.img_zoom);
        progress = view.findViewById(R.id.progress);

        //recycler view
        recycler_view = view.findViewById(R.id.recycler_view_type_complaint);

        //dialog follow
        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_dialog_follow = view.findViewById(R.id.ri_dialog_exit);
        lbl_follow_title = view.findViewById(R.id.lbl_title_exit2);
        lbl_follow_subject = view.findViewById(R.id.lbl_delete);
        img_close_follow = view.findViewById(R.id.img_close_exit);
        lbl_yes = view.findViewById(R.id.lbl_yes);
        lbl_no = view.findViewById(R.id.lbl_no);

        //dialog_calendar
        ri_dialog_calendar = view.findViewById(R.id.ri_dialog_calender);
        img_close_calendar = view.findViewById(R.id.img_close_calendar);

        //dialog select
        ri_dialog_select = view.findViewById(R.id.ri_dialog_select);
        lbl_title_select = view.findViewById(R.id.lbl_title_select);

        //dialog calendar_date
        ri_dialog_chang_date = view.findViewById(R.id.ri_dialog_chang_date);
        lbl_title_dialog_date = view.findViewById(R.id.lbl_title_dialog_date);
        lbl_date_title = view.findViewById(R.id.lbl_date_title);
        lbl_date = view.findViewById(R.id.lbl_date);
        img_close_chang_date = view.findViewById(R.id.img_close_chang_date);
        btn_register_date = view.findViewById(R.id.btn_register_date);

        //view
        view.findViewById(R.id.lbl_margin_chang_user).setVisibility(View.VISIBLE);
        view.findViewById(R.id.lbl_margin_chang_date).setVisibility(View.VISIBLE);
        view.findViewById(R.id.lbl_margin_exit2).setVisibility(View.VISIBLE);
    }

    /**
     * Sets MainActivity.flag_fragment to 70 and registers this fragment as
     * MainActivity.interfaceBack, so the activity's back press reaches back(). ServerConnection
     * gets the activity's shared error and loading views plus this fragment's own progress_bar.
     */
    private void ini() {
        shered_pref_manager = new UserSharedPrefManager(getContext());
        adapter_my_renmezo = new AdapterSelectMyRenmezo(getContext(), this, 0);
        set_date = new SetDate(view, getContext(), this, 0, true);
        lbl_toolbar_main.setText(getResources().getString(R.string.lbl_toolbar_chart));
        marriage_date = new DataModelMarriageDate();
        divorce_date = new DataModelMarriageDate();
        cls_animation = new AnimationClass();
        sql_fragment = new SQLFragment(getContext());
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter_select_parent = new AdapterSelectParent(getContext(), this);
        adapter_chart = new AdapterChart(getContext(), this);
        MainActivity.flag_fragment = 70;
        MainActivity.interfaceBack = this;
        list_father = new ArrayList<>();
        list_mother = new ArrayList<>();
        list_spouse = new ArrayList<>();
        // With its close icon hidden, the select panel is dismissed only by tapping the background
        // ri_dialog or by back.
        view.findViewById(R.id.img_close_select).setVisibility(View.INVISIBLE);
        server_connection = new ServerConnection(getContext(), MainActivity.activity,
                MainActivity.ri_dialog_error_father, MainActivity.gif_loading, MainActivity.ri_dialog_no_internet_sun,
                MainActivity.ri_dialog_error_sun, MainActivity.ri_dialog_massage, MainActivity.lbl_wifi,
                MainActivity.lbl_mobile_data, MainActivity.lbl_retry, MainActivity.lbl_subject_error,
                MainActivity.lbl_massage_subject, MainActivity.img_close_massage,
                MainActivity.img_close_error, progress_bar);
    }

    /**
     * Every listener routes into onClick, which tells the views apart by id.
     */
    private void click() {
        lbl_yes.setOnClickListener(this);
        lbl_no.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        img_close_chang_date.setOnClickListener(this);
        img_close_follow.setOnClickListener(this);
        lbl_date.setOnClickListener(this);
        img_close_calendar.setOnClickListener(this);
        btn_register_date.setOnClickListener(this);
        img_search.setOnClickListener(this);
        img_family.setOnClickListener(this);
        img_refresh.setOnClickListener(this);
        img_zoom.setOnClickListener(this);
        ri_group.setOnClickListener(this);
    }

    /**
     * Looks in update_service_node for rows matching Ti "mynaslan", NC empty and Up "1". Any match
     * means the local group list must be fetched again before the chart is shown.
     */
    private void iniAction() {
        // reload the renmezo list from the server when an update is pending for it
        if (sql_fragment.getListRecord("update_service_node",
                new String[]{"Up"}, new String[][]{{"Ti", "mynaslan"}, {"NC", ""}, {"Up", "1"}},
                new String[]{}, false).length > 0) {
            if (InternetHandler.isInternetAvailable(getContext())) {
                server_connection.showGifLoading(true);
                // The reply reaches onReceiveJson under CCB_RENMEZO_LIST, which parses the groups
                // and then calls fileListMyRenmezo, so the chart loads in both branches.
                server_connection.apiService(this, "/services/renmezoList/", null,
                        null, "/services/renmezoList/", CCB_RENMEZO_LIST);
            } else {
                // The offline dialog gets the same callback code, so a retry still lands in the
                // CCB_RENMEZO_LIST branch.
                server_connection.dialogNoInternet(this, "mynaslanlist",
                        null, null, "mynaslanlist", CCB_RENMEZO_LIST);
            }
        } else {
            fileListMyRenmezo();
        }

    }

    /**
     * Called on start, on refresh, on a group change, after a delete and after a date edit. Each
     * call applies the settings again, loads the chart URL again, and attaches a new JavaScript
     * bridge and a new WebViewClient.
     */
    private void webViewInstall() {
        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.getSettings().setUseWideViewPort(true);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebChromeClient(new WebChromeClient());
        web_view.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        web_view.getSettings().setBuiltInZoomControls(true);
        web_view.setScrollbarFadingEnabled(false);
        // Color.alpha(0) is 0, and a color of 0 is fully transparent, so the fragment's layout
        // shows through behind the page.
        web_view.setBackgroundColor(Color.alpha(0));
        web_view.getSettings().setBuiltInZoomControls(true);
        web_view.getSettings().setSupportZoom(true);
        web_view.getSettings().setDisplayZoomControls(false);


        // A node code longer than 3 characters comes from a node tap and is sent as nodeCode.
        // Otherwise the user's own node code from the shared preferences is sent. For example,
        // after showToast stores "" because the user tapped their own node, this falls to the else
        // branch.
        if (StaticFinal.node_code != null && (StaticFinal.node_code.length() > 3)) {
            web_view.loadUrl(Function.byIdName("Url", getContext()) + "/renmezo/familytree/?" +
                    "ClientSecurity=" + shered_pref_manager.getUserKey() + "&nodeCode=" + StaticFinal.node_code +
                    "&RenmezoCode=" + renmezo_code);
        } else {
            web_view.loadUrl(Function.byIdName("Url", getContext()) + "/renmezo/familytree/?" +
                    "ClientSecurity=" + shered_pref_manager.getUserKey() + "&nodeCode=" + shered_pref_manager.getNodeCode() +
                    "&RenmezoCode=" + renmezo_code);
        }
        // The page's scripts reach WebAppInterface under the name "android".
        web_view.addJavascriptInterface(new ChartFragment.WebAppInterface(getContext()), "android");

        web_view.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            // Returning true stops the web view from loading any link the page navigates to.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            // Hides the spinner on every finished load. The web view is then shown or kept hidden
            // depending on whether a load error was seen since the last refresh.
            public void onPageFinished(WebView view, String url) {
                Log.i("AAAAAAAAAAA", "onPageFinished: "+view);
                progress.setVisibility(View.GONE);
                // Once a load error has set isErrorWebView, the web view stays hidden after later
                // page loads, until a refresh clears it.
                if (isErrorWebView) {
                    web_view.setVisibility(View.INVISIBLE);
                }
                else
                    web_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progress.setVisibility(View.GONE);
                isErrorWebView = true;
                server_connection.showError(getResources().getString(R.string.error_load_chart));
            }
        });
    }

    /**
     * An inner class, so the bridge can reach the fragment's preferences, ServerConnection and
     * connect().
     */
    private class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Called by the page's JavaScript, and not on the UI thread, hence the runOnUiThread
         * below. A tap on the user's own node stores "" in StaticFinal.node_code, and any other
         * code is stored as given. The request that follows still sends StaticFinal.node_code, so
         * for the own node it sends "&NodeCode=" with an empty value.
         */
        @JavascriptInterface
        public void showToast(final String toast) {
            if (!shered_pref_manager.getNodeCode().equals(toast)) {
                StaticFinal.node_code = toast;
            } else {
                StaticFinal.node_code = "";
            }

            MainActivity.activity.runOnUiThread(() -> {
                // The length check looks at the raw toast, not the stored code. For example, a
                // toast of "abc" shows the empty-node error, but the code has already been stored
                // above.
                if (toast.length() < 5) {
                    server_connection.showError(getResources().getString(R.string.Toast_empty_node_code));
                } else {
                    // The checkstatus reply arrives as COD_CALL_BACK_ALLOW_INSERT and opens the
                    // action list for the tapped node.
                    connect("/services/checkstatus/",
                            "&NodeCode=" + StaticFinal.node_code,
                            null, "ServicesCheckStatus",
                            COD_CALL_BACK_ALLOW_INSERT, false);
                }
            });
        }
    }

    /**
     * Only the first entry whose my_renmezo is "1" is used. If there is none, renmezo_code and the
     * title stay as they were and the chart is not loaded.
     */
    private void fileListMyRenmezo() {
        // Empty filters read every stored group. The list replaces list_renmezo, which the group
        // picker then shows.
        list_renmezo = sql_fragment.getListRenmezo(new String[]{}, new String[][]{},
                new String[]{}, false);
        for (int i = 0; i < list_renmezo.size(); i++) {
            if (list_renmezo.get(i).getMy_renmezo().equals("1")) {
                lbl_title_group.setText(list_renmezo.get(i).getName());
                renmezo_code = list_renmezo.get(i).getCode();
                webViewInstall();
                break;
            }
        }
    }

    /**
     * Sends one request, or shows the offline dialog with the same arguments so a retry can send
     * it again. With delay true, the request starts after a 400 ms pause on a background thread
     * and is posted back to the UI thread. The callers that pass true have just started a hide
     * animation.
     */
    private void connect(final String service, final String information_send, final JSONObject jsonObject,
                         final String name_page, final int cod_call_back, boolean delay) {
        if (InternetHandler.isInternetAvailable(LoginActivity.activity)) {
            if (delay) {
                new Thread(() -> {
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    getActivity().runOnUiThread(() -> {
                        server_connection.showProgress(getResources().getString(R.string.dialog_loading));
                        server_connection.showGifLoading(true);
                        server_connection.apiService(this, service, information_send, jsonObject,
                                name_page, cod_call_back);
                    });
                }).start();
            } else {
                server_connection.showProgress(getResources().getString(R.string.dialog_loading));
                server_connection.showGifLoading(true);
                server_connection.apiService(this, service, information_send, jsonObject, name_page,
                        cod_call_back);
            }
        } else {
            server_connection.dialogNoInternet(this, service, information_send, jsonObject, name_page,
                    cod_call_back);
        }
    }

    /**
     * Every reply first clears the loading gif and progress dialog. A code that matches no case,
     * such as the 0 used for block requests, does nothing else.
     */
    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        AnimatorSet animation_set = new AnimatorSet();
        ParsJson parsJson = new ParsJson(getContext());
        server_connection.showGifLoading(false);
        server_connection.dismissProgress();
        switch (cod_call_back) {
            case COD_CALL_BACK_MARRIAGE_DATE_SHOW:
                Base.hideKeyboard(getActivity());
                marriage_date = parsJson.parsMarriageDate(response, service);
                // A date longer than 2 characters puts the panel in edit mode and primes the
                // calendar with it. A shorter value, such as an empty string, puts it in insert
                // mode with an empty label and a hint.
                if (marriage_date.getDate().length() > 2) {
                    lbl_title_dialog_date.setText(getResources().getString(R.string.lbl_marrage_date_edit));
                    lbl_date.setText(marriage_date.getDate());
                    lbl_date_title.setVisibility(View.VISIBLE);
                    set_date.setDateNumber(marriage_date.getDate());
                    btn_register_date.setText(getResources().getString(R.string.btn_edit));
                } else {
                    lbl_title_dialog_date.setText(getResources().getString(R.string.lbl_marrage_date_insert));
                    lbl_date.setText("");
                    lbl_date.setHint(getResources().getString(R.string.lbl_marriage_date));
                    lbl_date_title.setVisibility(View.GONE);
                    btn_register_date.setText(getResources().getString(R.string.registration));
                }
                lbl_date_title.setText(getResources().getString(R.string.lbl_marriage_date));
                show_dialog_number = 2;
                animation_set.playSequentially(cls_animation.setAnimationBottom(ri_dialog_chang_date, ri_dialog));
                animation_set.start();
                break;
            // The parent and spouse selections in StaticFinal and the three local lists are reset
            // first, so picks made for an earlier node never carry over to this one.
            case COD_CALL_BACK_ALLOW_INSERT:
                ArrayList<DataModelSelect> list = new ArrayList<>();
                StaticFinal.father_node_code = "";
                StaticFinal.mather_node_code = "";
                StaticFinal.spouse_node_code = "";
                list_father.clear();
                list_mother.clear();
                list_spouse.clear();
                show_dialog_number = 1;
                // parsJsonChart fills the action list, the father, mother and spouse lists, and
                // the select panel's title from the reply.
                parsJson.parsJsonChart(response, service, list, list_father, list_mother, list_spouse, lbl_title_select);
                Base.hideKeyboard(getActivity());
                adapter_chart.addList(list);
                // The layout manager is set again here because the select list is shared with the
                // renmezo and parent pickers.
                recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                recycler_view.setAdapter(adapter_chart);
                show_dialog_number = 1;
                animation_set.playSequentially(cls_animation.setAnimationBottom(ri_dialog_select, ri_dialog));
                animation_set.start();
                break;
            case COD_CALL_BACK_DIVORCE_DATE_SHOW:
                Base.hideKeyboard(getActivity());
                divorce_date = parsJson.parsMarriageDate(response, service);
                if (divorce_date.getDate().length() > 2) {
                    lbl_title_dialog_date.setText(getResources().getString(R.string.lbl_divorce_date_edit));
                    lbl_date.setText(divorce_date.getDate());
                    lbl_date_title.setVisibility(View.VISIBLE);
                    set_date.setDateNumber(divorce_date.getDate());
                    btn_register_date.setText(getResources().getString(R.string.btn_edit));
                } else {
                    lbl_title_dialog_date.setText(getResources().getString(R.string.lbl_divorce_date_insert));
                    lbl_date.setText("");
                    lbl_date.setHint(getResources().getString(R.string.lbl_divorce));
                    lbl_date_title.setVisibility(View.GONE);
                    btn_register_date.setText(getResources().getString(R.string.registration));
                }
                lbl_date_title.setText(getResources().getString(R.string.lbl_divorce));
                show_dialog_number = 2;
                animation_set.playSequentially(cls_animation.setAnimationBottom(ri_dialog_chang_date, ri_dialog));
                animation_set.start();
                break;
            // A date edit only needs the chart page reloaded.
            case COD_CALL_BACK_REFRESH:
                webViewInstall();
                break;
            case COD_CALL_DELETE_NODE:
                // A delete reloads the chart, then falls into the list branch below, which parses
                // the same reply as a group list and reselects the group.
                webViewInstall();
                // falls through to reload the renmezo list
            case CCB_RENMEZO_LIST:
                parsJson.parsJsonListRenmezo(response, service);
                fileListMyRenmezo();
                break;
        }
    }

    /**
     * Failures change nothing in this fragment; ServerConnection's own dialogs handle them.
     */
    @Override
    public void onError(String name_class, int cod_call_back) {
    }

    /**
     * condition is the code the picking adapter was given. For CCB_FATHER, CCB_MOTHER and
     * CCB_SPOUSE, cod_call_back is a position in that parent or spouse list. Any other condition
     * treats it as a position in list_renmezo, switches to that group and reloads the chart.
     */
    @Override
    public void interfaceRecTow(int cod_call_back, int condition) {
        AnimatorSet animation_set = new AnimatorSet();
        switch (condition) {
            default:
                renmezo_code = list_renmezo.get(cod_call_back).getCode();
                lbl_title_group.setText(list_renmezo.get(cod_call_back).getName());
                webViewInstall();
                show_dialog_number = 0;
                animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                animation_set.start();
                break;
            // After a father pick, a choice of several mothers swaps the select panel's content:
            // it is hidden and shown again with the mother list, and show_dialog_number stays 1.
            // With zero or one mother, the single mother's name is recorded if there is one, and
            // the insert screen opens at once.
            case CCB_FATHER:
                StaticFinal.father_node_code = list_father.get(cod_call_back).getNode_code();
                StaticFinal.last_name = list_father.get(cod_call_back).getLast_name();
                StaticFinal.father_name = list_father.get(cod_call_back).getFirst_name();
                if (list_mother.size() > 1) {
                    adapter_select_parent.addList(list_mother, CCB_MOTHER);
                    animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_select, null),
                            cls_animation.setAnimationBottom(ri_dialog_select, null));
                    animation_set.start();
                    lbl_title_select.setText(getResources().getString(R.string.lbl_title_select_mather));
                } else {
                    if (list_mother.size() == 1) {
                        StaticFinal.mother_name = list_mother.get(0).getFirst_name();
                    }
                    insertNode();
                }
                break;
            // Records the picked spouse, closes the panel, and opens the insert screen with the
            // relative and gender saved in adapter().
            case CCB_SPOUSE:
                show_dialog_number = 0;
                StaticFinal.spouse_node_code = list_spouse.get(cod_call_back).getNode_code();
                StaticFinal.spouse_name = list_spouse.get(cod_call_back).getFirst_name();
                animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                animation_set.start();
                insertNode();
                break;
            // Records the picked mother. A father picked earlier in interfaceRecTow stays in
            // StaticFinal.
            case CCB_MOTHER:
                show_dialog_number = 0;
                StaticFinal.mather_node_code = list_mother.get(cod_call_back).getNode_code();
                StaticFinal.mother_name = list_mother.get(cod_call_back).getFirst_name();
                animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                animation_set.start();
                insertNode();
                break;
        }
    }


    /**
     * The prepared intent is used only by img_search, which replaces its fragment extra with 360.
     * Branches that set hide_select end by closing the select panel, in the block after the
     * switch.
     */
    @Override
    public void onClick(View v) {
        AnimatorSet animation_set = new AnimatorSet();
        Intent intent = new Intent(getContext(), MainActivity2.class);
        intent.putExtra("fragment", 20);
        intent.putExtra("flag_insert", true);
        boolean hide_select = false;
        switch (v.getId()) {
            case R.id.ri_dialog:
                back();
                break;
            case R.id.btn_register_date:
                // With no date entered, the label shows an error and the date panel stays open.
                if (lbl_date.getText().toString().equals("")) {
                    lbl_date.setError(getResources().getString(R.string.Toast_empty_date));
                    break;
                }
                show_dialog_number = 0;
                animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_chang_date, ri_dialog));
                animation_set.start();
                // createJsonMarriage reads kind, the stored date model and lbl_date at this point,
                // before the delayed request starts. The reply reloads the chart through
                // COD_CALL_BACK_REFRESH.
                connect("/services/relation/Edit/", null, createJsonMarriage(),
                        "ServicesRelationEdit/", COD_CALL_BACK_REFRESH, true);
                show_dialog_number = 0;
                animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_chang_date, ri_dialog));
                animation_set.start();
                break;
            case R.id.img_search:
                intent.putExtra("fragment", 360);
                startActivity(intent);
                hide_select = true;
                break;
            case R.id.img_family:
                // Leaves the chart the same way back() does with no overlay open: it switches the
                // pager to item 2 and sets menu to 0.
                MainActivity.view_pager.setCurrentItem(2);
                MainActivity.animationUp(MainActivity.img_profile, null);
                MainActivity.menu = 0;
                hide_select = true;
                break;
            case R.id.img_refresh:
                // Clears the tapped node, so the reload shows the user's own node, and clears the
                // error flag, so the reloaded page can be shown again.
                StaticFinal.node_code = "";
                StaticFinal.OTHER_PERSON = false;
                progress.setVisibility(View.VISIBLE);
                isErrorWebView = false;
                webViewInstall();
                hide_select = true;
                break;
            case R.id.img_zoom:
                // FAR zooms the page out to its widest view.
                web_view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                hide_select = true;
                break;
            case R.id.ri_group:
                // The group picker shows list_renmezo, and a pick returns through
                // interfaceRecTow's default branch.
                adapter_my_renmezo.addList(list_renmezo);
                recycler_view.setAdapter(adapter_my_renmezo);
                lbl_title_select.setText(getResources().getString(R.string.lbl_select_renmezo));
                show_dialog_number = 1;
                animation_set.playSequentially(cls_animation.setAnimationBottom(ri_dialog_select, ri_dialog));
                animation_set.start();
                break;


            case R.id.lbl_yes:
                show_dialog_number = 0;
                animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_follow, ri_dialog));
                animation_set.start();
                // Deletes the node last stored by a chart tap. The reply, under
                // COD_CALL_DELETE_NODE, reloads the chart and the group list.
                connect("/services/delete/node/", "&NodeCode=" + StaticFinal.node_code, null,
                        "ServicesDeleteNode", COD_CALL_DELETE_NODE, true);
                break;
            case R.id.img_close_exit:
            case R.id.lbl_no:
                show_dialog_number = 0;
                animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_follow, ri_dialog));
                animation_set.start();
                break;
            case R.id.lbl_date:
                // The calendar opens over the date panel without closing it, so state 3 lets
                // back() return to state 2.
                show_dialog_number = 3;
                animation_set.playSequentially(cls_animation.setAnimationBottom(ri_dialog_calendar, null));
                animation_set.start();
                break;
            case R.id.img_close_calendar:
                show_dialog_number = 2;
                animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_calendar, null));
                animation_set.start();
                break;
            case R.id.img_close_chang_date:
                show_dialog_number = 0;
                animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_chang_date, ri_dialog));
                animation_set.start();
                break;
            default:
                hide_select = true;
                break;
        }
        // Closes the select panel together with the shared background ri_dialog and resets the
        // overlay state.
        if (hide_select) {
            show_dialog_number = 0;
            animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_select, ri_dialog));
            animation_set.start();
        }
    }

    /**
     * Closes only the topmost overlay given by show_dialog_number; the calendar (3) drops back to
     * the date panel (2). With nothing open, it leaves the chart by switching the pager to item 2
     * and setting menu to 0.
     */
    @Override
    public void back() {
        AnimatorSet animation_set = new AnimatorSet();
        switch (show_dialog_number) {
            case 1:
                show_dialog_number = 0;
                animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                animation_set.start();
                break;
            case 2:
                show_dialog_number = 0;
                animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_chang_date, ri_dialog));
                animation_set.start();
                break;
            case 3:
                show_dialog_number = 2;
                animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_calendar, null));
                animation_set.start();
                break;
            case 4:
                show_dialog_number = 0;
                animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_follow, ri_dialog));
                animation_set.start();
                break;
            default:
                MainActivity.animationUp(MainActivity.img_profile, null);
                MainActivity.view_pager.setCurrentItem(2);
                MainActivity.menu = 0;
                break;
        }
    }

    /**
     * Writes the picked date into lbl_date as year/month/day, with month and day passed through
     * Base.getZiro. It then closes the calendar and returns to the date panel state.
     */
    @Override
    public void interfaceSetDate(int cod_call_back, int year, int month, int day) {
        lbl_date_title.setVisibility(View.VISIBLE);
        lbl_date.setText(year + "/" + Base.getZiro(month) + "/" + Base.getZiro(day));
        AnimatorSet animation_set = new AnimatorSet();
        show_dialog_number = 2;
        animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_calendar, null));
        animation_set.start();
    }

    /**
     * code_call_back is the action chosen in the action list. hide_select starts true, so most
     * actions close the select panel afterwards. The picker branches and the confirmation branch
     * set it to false to keep or swap the panel instead.
     */
    @Override
    public void adapter(int code_call_back) {
        AnimatorSet animation_set = new AnimatorSet();
        Intent intent = new Intent(getContext(), MainActivity2.class);
        intent.putExtra("fragment", 20);
        intent.putExtra("flag_insert", true);
        intent.putExtra("renmezo_code", renmezo_code);
        boolean hide_select = true;
        switch (code_call_back) {
            case 5:
                MainActivity.gender = true;
                intent.putExtra("relative", 1);
                intent.putExtra("gender", true);
                startActivity(intent);
                break;
            case 6:
                StaticFinal.last_name = "";
                MainActivity.gender = false;
                intent.putExtra("relative", 1);
                intent.putExtra("gender", false);
                startActivity(intent);
                break;
            case 7:
                StaticFinal.last_name = "";
                intent.putExtra("relative", 3);
                startActivity(intent);
                break;
            // When setAdapterSelectParent needs no pick, the insert screen opens at once with
            // relative 5. Otherwise a parent picker is now showing, and relative and gender are
            // saved for insertNode, which runs after the pick.
            case 8:
                MainActivity.gender = true;
                hide_select = setAdapterSelectParent();
                if (hide_select) {
                    intent.putExtra("relative", 5);
                    intent.putExtra("gender", true);
                    startActivity(intent);
                } else {
                    relative = 5;
                    gender = true;
                }
                break;
            case 9:
                MainActivity.gender = false;
                hide_select = setAdapterSelectParent();
                if (hide_select) {
                    intent.putExtra("relative", 5);
                    intent.putExtra("gender", false);
                    startActivity(intent);
                } else {
                    relative = 5;
                    gender = false;
                }
                break;
            // last_name is cleared only when the previous MainActivity.gender was true, before it
            // is overwritten below. The spouse picker then decides, like the parent case, whether
            // to open the insert screen now (relative 4) or after a pick.
            case 10:
                if (MainActivity.gender) {
                    StaticFinal.last_name = "";
                }
                MainActivity.gender = true;
                hide_select = setAdapterSelectSpouse();
                if (hide_select) {
                    intent.putExtra("relative", 4);
                    intent.putExtra("gender", true);
                    startActivity(intent);
                } else {
                    relative = 4;
                    gender = true;
                }
                break;
            case 11:
                if (MainActivity.gender) {
                    StaticFinal.last_name = "";
                }
                MainActivity.gender = false;
                hide_select = setAdapterSelectSpouse();
                if (hide_select) {
                    intent.putExtra("relative", 4);
                    intent.putExtra("gender", false);
                    startActivity(intent);
                } else {
                    relative = 4;
                    gender = false;
                }
                break;
            case 12:
                // kind selects marriage (1) or divorce (-1). The matching callback code routes the
                // reply to the right branch, and createJsonMarriage reads kind again when the date
                // is saved.
                kind = 1;
                connect("/services/relation/show/", "&NodeCode=" + StaticFinal.node_code
                                + "&kind=" + kind, null, "servicesRelationShow", COD_CALL_BACK_MARRIAGE_DATE_SHOW,
                        true);
                break;
            case 13:
                kind = -1;
                connect("/services/relation/show/", "&NodeCode=" + StaticFinal.node_code
                                + "&kind=" + kind, null, "servicesRelationShow", COD_CALL_BACK_DIVORCE_DATE_SHOW,
                        true);
                break;
            case 14:
                // The animation swaps the select panel for the confirmation panel, so hide_select
                // is turned off and state 4 lets back() close the confirmation.
                lbl_follow_title.setText(getResources().getString(R.string.lbl_delete_user));
                lbl_follow_subject.setText(getResources().getString(R.string.lbl_delete_user_subject));
                hide_select = false;
                Base.hideKeyboard(getActivity());
                animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_select, null),
                        cls_animation.setAnimationBottom(ri_dialog_follow, null));
                animation_set.start();
                show_dialog_number = 4;
                break;
            case 15:
                webViewInstall();
                break;
            case 1:
                // A non-empty node code means another person's node was tapped, so screen 40 opens
                // with OTHER_PERSON set. An empty code, meaning the user's own node, leaves the
                // chart as img_family does.
                if (!StaticFinal.node_code.equals("")) {
                    StaticFinal.OTHER_PERSON = true;
                    Intent intent2 = new Intent(getContext(), MainActivity2.class);
                    intent2.putExtra("fragment", 40);
                    startActivity(intent2);
                } else {
                    MainActivity.view_pager.setCurrentItem(2);
                    MainActivity.animationUp(MainActivity.img_profile, null);
                    MainActivity.menu = 0;
                }
                break;
            case 2:
            case 3:
                // Codes 2 and 3 send the same block request. Callback 0 matches no case in
                // onReceiveJson, so the reply only clears the loading indicators.
                connect("/services/block/", "&NodeCode=" + StaticFinal.node_code, null,
                        "ServicesBlock", 0, true);
                break;
        }
        if (hide_select) {
            show_dialog_number = 0;
            animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_select, ri_dialog));
            animation_set.start();
        }
    }

    /**
     * Opens the insert screen with the relative and gender that adapter() stored before the picker
     * was shown.
     */
    private void insertNode() {
        Intent intent = new Intent(getContext(), MainActivity2.class);
        intent.putExtra("fragment", 20);
        intent.putExtra("flag_insert", true);
        intent.putExtra("renmezo_code", renmezo_code);
        intent.putExtra("relative", relative);
        intent.putExtra("gender", gender);
        startActivity(intent);
    }


    /**
     * Kind 1 takes relCode from marriage_date, kind -1 takes it from divorce_date, and any other
     * kind sends no relCode. For example, kind -1 gives relCode = divorce_date's code, Date = the
     * label text, and Kind = -1. On a JSONException the partly filled object is still returned.
     */
    private JSONObject createJsonMarriage() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (kind == 1) {
                jsonObject.put("relCode", marriage_date.getCode());
            } else if (kind == -1) {
                jsonObject.put("relCode", divorce_date.getCode());
            }
            jsonObject.put("Date", lbl_date.getText().toString());
            jsonObject.put("Kind", kind);

        } catch (JSONException e) {
            e.printStackTrace();
            new ExceptionHandler(getContext()).uncaughtException("Massage fragment",
                    "create_json", e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Returns true when no parent pick is needed, and false after it has shown a picker. For
     * example, 2 fathers shows the father list; the mother is then handled in interfaceRecTow. 1
     * father and 2 mothers records the father's names and shows the mother list. 1 father and 1
     * mother records only the mother's name, because the first branch that matches is the one at
     * the end of the chain.
     */
    private boolean setAdapterSelectParent() {
        AnimatorSet animation_set = new AnimatorSet();
        boolean hide_select = true;
        if (list_father.size() > 1) {
            lbl_title_select.setText(getResources().getString(R.string.lbl_title_select_father));
            adapter_select_parent.addList(list_father, CCB_FATHER);
        } else if (list_mother.size() > 1) {
            if (list_father.size() == 1) {
                StaticFinal.last_name = list_father.get(0).getLast_name();
                StaticFinal.father_name = list_father.get(0).getFirst_name();
            }
            lbl_title_select.setText(getResources().getString(R.string.lbl_title_select_mather));
            adapter_select_parent.addList(list_mother, CCB_MOTHER);
        } else if (list_mother.size() == 1) {
            StaticFinal.mother_name = list_mother.get(0).getFirst_name();
        }
        // The select panel is hidden and shown again to swap in the parent list;
        // show_dialog_number keeps the 1 set when the action list opened.
        if (list_mother.size() > 1 || list_father.size() > 1) {
            hide_select = false;
            recycler_view.setAdapter(adapter_select_parent);
            animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_select, null),
                    cls_animation.setAnimationBottom(ri_dialog_select, null));
            animation_set.start();
        }
        return hide_select;
    }

    /**
     * Returns false and shows the spouse list only when there is more than one spouse. With zero
     * or one spouse it returns true and records no spouse, so the insert screen opens directly.
     */
    private boolean setAdapterSelectSpouse() {
        AnimatorSet animation_set = new AnimatorSet();
        boolean hide_select = true;
        if (list_spouse.size() > 1) {
            lbl_title_select.setText(getResources().getString(R.string.lbl_title_select_parent));
            adapter_select_parent.addList(list_spouse, CCB_SPOUSE);
        }
        if (list_spouse.size() > 1) {
            hide_select = false;
            // This local lookup finds the same view as the recycler_view field. The layout manager
            // is set again before the adapter swap, as in onReceiveJson.
            RecyclerView recycler_view = view.findViewById(R.id.recycler_view_type_complaint);
            recycler_view.setLayoutManager(new LinearLayoutManager(getContext(),
                    RecyclerView.VERTICAL, false));
            recycler_view.setAdapter(adapter_select_parent);
            animation_set.playSequentially(cls_animation.setAnimationHideBottom(ri_dialog_select, null),
                    cls_animation.setAnimationBottom(ri_dialog_select, null));
            animation_set.start();
            show_dialog_number = 1;
        }
        return hide_select;
    }
}
