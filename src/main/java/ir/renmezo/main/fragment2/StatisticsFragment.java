/*
 * Shows statistics for one renmezo, drawing a cached copy first and then the server's answer, and
 * lets the user switch renmezo from a slide-up list. On creation the cached JSON from
 * UserSharedPrefManager is drawn. A row in update_service_node then decides whether the renmezo
 * list is fetched again or read straight from SQLFragment. Server answers return to onReceiveJson
 * and are told apart by request code: the list is parsed into the database and read back, while
 * statistics are cached, drawn and may bring up a help dialog. show_dialog makes back() close the
 * selection dialog before it finishes the activity.
 */
package ir.renmezo.main.fragment2;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelHelp;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.adapter.AdapterSelectMyRenmezo;
import ir.renmezo.main.adapter.AdapterStatisticMost;
import ir.renmezo.main.data_model.DataModelRenmezo;
import ir.renmezo.main.data_model.DataModelStatisticMost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows family statistics for one renmezo in a three-column grid. A dialog lets the user switch to
 * another renmezo from the locally stored list.
 */
public class StatisticsFragment extends Fragment implements ServerConnection.ApiInterface, InterFaceClass.InterfaceRecTow, FindPage.InterfaceBack, View.OnClickListener {
    private View view;
    private TextView lbl_toolbar, lbl_title_group, lbl_title_select;
    private ImageView img_back, img_help;
    private RecyclerView recycler_view, recycler_view_select_family;
    private RelativeLayout ri_group, ri_dialog, ri_dialog_select;
    private List<DataModelStatisticMost> list;
    private SQLFragment sql_fragment;
    private ProgressBar progress_bar;
    /**
     * Starts empty, so the selection dialog can be built before any list is read. interfaceRecTow
     * indexes into it.
     */
    private List<DataModelRenmezo> list_renmezo = new ArrayList<>();
    private UserSharedPrefManager prefManager;
    private ServerConnection server_connection;
    private AnimationClass animationClass;
    private AdapterStatisticMost adapter_statistics_most;
    /**
     * While this is true, back() hides the selection dialog instead of finishing the activity.
     */
    private boolean show_dialog = false;
    /**
     * Request codes that onReceiveJson uses to tell the renmezo-list answer from the statistics
     * answer.
     */
    private final int CCB_RENMEZO_LIST = 10, CCB_STATISTIC = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_statistics_base, container, false);
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    private void cast() {
        recycler_view = view.findViewById(R.id.recycler_view);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        ri_group = view.findViewById(R.id.ri_group);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        lbl_title_group = view.findViewById(R.id.lbl_title_group);
        ri_dialog_select = view.findViewById(R.id.ri_dialog_select);
        lbl_title_select = view.findViewById(R.id.lbl_title_select);
        recycler_view_select_family = view.findViewById(R.id.recycler_view_type_complaint);
    }

    private void ini() {
        list = new ArrayList<>();
        MainActivity2.interfaceBack=this;
        prefManager = new UserSharedPrefManager(MainActivity2.activity);
        sql_fragment = new SQLFragment(getContext());
        animationClass = new AnimationClass();
        adapter_statistics_most = new AdapterStatisticMost(getContext());
        // Uses the activity's shared dialog views, but this screen's own progress_bar_back instead
        // of the activity's bar.
        server_connection = new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject, MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);

    }

    private void iniAction() {
        Base.setHome(view, MainActivity2.activity);
        lbl_toolbar.setText(getResources().getString(R.string.lbl_family_statistic));
        // The statistics cached from the last answer are drawn at once, so the grid already has
        // content while the new request runs.
        if (prefManager.getStatistics() != null) {
            setRecy(prefManager.getStatistics(), "/Services/Statistics/");
        }
        // Reload the renmezo list from the server only when it is marked for update
        String[][] arr = {{"Ti", "mynaslan"}, {"NC", ""}, {"Up", "1"}};
        String[] field = {"Up"};
        // Matches rows with Ti "mynaslan", an empty NC and Up "1", returning only the Up column.
        // Any match means the list is marked for reload.
        String[][] list_update = sql_fragment.getListRecord("update_service_node", field, arr, new String[]{}, false);
        if (list_update.length > 0) {
            if (InternetHandler.isInternetAvailable(getContext())) {
                server_connection.showGifLoading(true);
                server_connection.apiService(this, "/services/renmezoList/", null, null, "/services/renmezoList/", CCB_RENMEZO_LIST);
            } else {
                server_connection.dialogNoInternet(this, "mynaslanlist", null, null, "mynaslanlist", CCB_RENMEZO_LIST);
            }
        } else {
            fileListMyRenmezo();
        }
    }

    private void click() {
        img_back.setOnClickListener(this);
        ri_group.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
    }

    /**
     * With no stored renmezo nothing is requested. Otherwise the first one becomes the shown
     * group, and its statistics are requested.
     */
    private void fileListMyRenmezo() {
        list_renmezo = sql_fragment.getListRenmezo(new String[]{}, new String[][]{}, new String[]{}, false);
        if (list_renmezo.isEmpty()) {
            server_connection.showGifLoading(false);
            return;
        }
        DataModelRenmezo renmezo_toolbar = list_renmezo.get(0);
        lbl_title_group.setText(renmezo_toolbar.getName());
        connectFindNaslnStatistic(list_renmezo.get(0).getCode());
    }

    private void connectFindNaslnStatistic(String renmezo_code) {
        // For example, code "12" gives the query part "&RenmezoCode=12".
        String info = "&RenmezoCode=" + renmezo_code;
        if (InternetHandler.isInternetAvailable(getContext())) {
            server_connection.showGifLoading(true);
            server_connection.apiService(this, "/Services/Statistics/", info, null, "statistics", CCB_STATISTIC);
        } else {
            server_connection.dialogNoInternet(this, "statistics", info, null, "ServicesMap", CCB_STATISTIC);
        }
    }

    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        // The parsed list is stored locally, then read back by fileListMyRenmezo, so the display
        // always comes from the database.
        if (cod_call_back == CCB_RENMEZO_LIST) {
            new ParsJson(getContext()).parsJsonListRenmezo(response, service);
            fileListMyRenmezo();
        } else if (cod_call_back == CCB_STATISTIC) {
            server_connection.showGifLoading(false);
            // The raw response is cached before drawing, so the next opening can show it straight
            // away.
            prefManager.setStatistics(response.toString());
            setRecy(response, service);
            String[] colors = {"Ref", "statistics"};
            String[] colors2 = {"Sh", "1"};
            String[][] arr = {colors, colors2};
            // The help row is looked up by Ref "statistics" and Sh "1". It is shown only if it has
            // a title and StaticFinal.help_statistics is still true, and that flag is cleared
            // first, so the dialog appears at most once while the static value lasts.
            DataModelHelp help = sql_fragment.getHelp(new String[]{}, arr, new String[]{}, false);
            if (help.getTitle() != null) {
                if (StaticFinal.help_statistics) {
                    StaticFinal.help_statistics = false;
                    server_connection.set_dialog_help(help, "statistics");
                }
            }
        }
    }

    @Override
    public void onError(String service, int cod_call_back) {

    }

    @Override
    public void onClick(View view) {
        AnimatorSet set = new AnimatorSet();
        switch (view.getId()) {
            case R.id.img_back:
            case R.id.ri_dialog:
                back();
                break;
            case R.id.ri_group:
                // Each opening builds a new adapter over the current list_renmezo, so the dialog
                // reflects the latest list read from the database.
                set = new AnimatorSet();
                recycler_view_select_family.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                AdapterSelectMyRenmezo adapter_renmezo = new AdapterSelectMyRenmezo(getContext(), StatisticsFragment.this, 0);
                adapter_renmezo.addList(list_renmezo);
                recycler_view_select_family.setAdapter(adapter_renmezo);
                lbl_title_select.setText(getResources().getString(R.string.lbl_select_renmezo));
                show_dialog = true;
                set.playSequentially(animationClass.setAnimationBottom(ri_dialog_select, ri_dialog));
                set.start();
                break;
        }
    }

    @Override
    public void back() {
        AnimatorSet set = new AnimatorSet();
        if (show_dialog) {
            set.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
            set.start();
            show_dialog = false;
            ri_dialog.setEnabled(false);
        } else {
            // With no dialog open, back leaves the whole activity rather than just this fragment.
            MainActivity2.activity.finish();
        }
    }

    @Override
    public void interfaceRecTow(int cod_call_back, int condition) {
        back();
        lbl_title_group.setText(list_renmezo.get(cod_call_back).getName());
        connectFindNaslnStatistic(list_renmezo.get(cod_call_back).getCode());
    }

    private void setRecy(JSONObject response, String service) {
        // The list is cleared and refilled in place, so the span lookup and the adapter keep
        // working on the same object.
        list.clear();
        new ParsJson(getContext()).parsJsonStatistics(response, service, list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        // "card" items take one column, all others the full row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the end of the list get one column, so the lookup never reads
                // outside it. For example, items card, other, card lay out as one cell, then a
                // full-width row of three, then one cell on the next row.
                if (list.size() <= position) return 1;
                if (list.get(position).getType().toLowerCase().equals("card")) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        adapter_statistics_most.addList(list);
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.setAdapter(adapter_statistics_most);
    }
}
