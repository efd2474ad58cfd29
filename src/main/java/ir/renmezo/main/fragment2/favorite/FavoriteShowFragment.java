/*
 * Lists the favorites saved for the current node (StaticFinal.node_code), lets the user add more
 * and delete one after a confirmation. onCreateView runs cast, ini, iniAction and click in that
 * order, since each later step uses the views found by cast and the objects built by ini. The list
 * is first read from the local SQLite table and shown at once; the server is queried only when an
 * update_service_node row marks this node's favorites as outdated, and the reply replaces the list
 * and clears that mark. A delete is sent on the dialog's yes button, and its reply removes the
 * item at the static position_delete both locally and from the adapter.
 */
package ir.renmezo.main.fragment2.favorite;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelHelp;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.Database;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.adapter.AdapterFavoriteShow;
import ir.renmezo.main.data_model.DataModelFavorite;
import ir.renmezo.main.fragments1.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the ServerConnection callback for both requests, as the FindPage.InterfaceBack whose
 * back() decides where the back action leads, and as the single click listener for the toolbar,
 * the add button and the delete dialog.
 */
public class FavoriteShowFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceBack, View.OnClickListener {


    ServerConnection server_connection;
    private View view;


    private RecyclerView recycler_view;
    private FloatingActionButton flo;
    private ImageView img_back;
    private ProgressBar progress_bar;
    private ImageView img_switch;
    private TextView lbl_toolbar;
    private ImageView img_help;

    private RelativeLayout ri_dialog;
    private RelativeLayout ri_dialog_exit;
    private ImageView img_close_exit;
    private TextView lbl_title;
    private TextView lbl_delete;
    private TextView lbl_yes;
    private TextView lbl_no;


    private SQLFragment sql_fragment;
    private TransitionFragment transitionFragment;

    private AnimationClass animationClass;

    private String node_code;

    private List<DataModelFavorite> list_favorite;
    private AdapterFavoriteShow adapter_favorite;

    private String type_show;

    /**
     * Request codes passed to connect() and returned in onReceiveJson(), where they select which
     * reply is being handled.
     */
    private final static int COD_CALL_BACK_FAVORITE_SHOW = 10;
    private final static int COD_CALL_BACK_FAVORITE_DELETE = 20;


    //static
    public static int show_dialog;
    /**
     * Index into list_favorite of the item to delete; it is read on yes and again when the delete
     * reply arrives, but never assigned in this file, so it must be set before the dialog is
     * confirmed.
     */
    public static int position_delete;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rcy_flo, container, false);
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    /**
     * Must run first, because every later step uses these view fields.
     */
    private void cast() {
        recycler_view = view.findViewById(R.id.recycler_view);
        flo = view.findViewById(R.id.flo);
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        img_switch = view.findViewById(R.id.img_switch);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
        // Pull-to-refresh is turned off; refreshing is driven only by the update flag checked in
        // iniAction().
        view.findViewById(R.id.swipeRefreshLayout).setEnabled(false);

        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_dialog_exit = view.findViewById(R.id.ri_dialog_exit);
        img_close_exit = view.findViewById(R.id.img_close_exit);
        lbl_title = view.findViewById(R.id.lbl_title_exit2);
        lbl_delete = view.findViewById(R.id.lbl_delete);
        lbl_yes = view.findViewById(R.id.lbl_yes);
        lbl_no = view.findViewById(R.id.lbl_no);

    }

    private void ini() {
        transitionFragment = new TransitionFragment(getContext());

        type_show = "detail";
        animationClass = new AnimationClass();
        // The shared error, no-internet, message and loading views all belong to MainActivity2, so
        // its static fields must already be set; only the progress bar comes from this fragment's
        // layout.
        server_connection = new ServerConnection(getContext(), MainActivity2.activity,
                MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading,
                MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun,
                MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi,
                MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry,
                MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
        // Registers this fragment so MainActivity2 can call back() on it.
        MainActivity2.interfaceBack = this;

        list_favorite = new ArrayList<>();
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        sql_fragment = new SQLFragment(getContext());

        MainActivity2.fragment_page = 90;
        // The adapter is given the confirmation dialog views, so it can open the dialog for a row.
        adapter_favorite = new AdapterFavoriteShow(getContext(), ri_dialog_exit, ri_dialog);

    }

    private void iniAction() {
        if (StaticFinal.OTHER_PERSON_EDIT)
            flo.setVisibility(View.VISIBLE);
        else
            flo.setVisibility(View.GONE);

        node_code = StaticFinal.node_code;
        // Falls back to "", because concatenating null would put the text "null" into the query
        // and into the request's NodeCode.
        if (node_code == null) node_code = "";
        img_switch.setImageDrawable(getResources().getDrawable(R.drawable.ic_char));
        img_switch.setColorFilter(getResources().getColor(R.color.black));

        Base.setHome(view, MainActivity2.activity);

        lbl_title.setText(getResources().getString(R.string.lbl_favorite_delete_title));
        lbl_delete.setText(getResources().getString(R.string.lbl_favorite_delete_subject));
        // Reads only the rows whose NC column equals node_code; this local list is shown at once,
        // before any server reply.
        list_favorite = sql_fragment.getListFavorite(new String[]{}, new String[][]{{"NC", node_code}}, new String[]{}, false);

        lbl_toolbar.setText(getResources().getString(R.string.favorite));

        setAdapterFavorite(list_favorite);

        // Offline, the user sees only the local list and no help dialog.
        if (InternetHandler.isInternetAvailable(getContext())) {
            // fetch from the server only when the local favorite list is marked as outdated
            if (sql_fragment.getListRecord("update_service_node",
                    new String[]{"Up"},
                    new String[][]{{"NC", node_code}, {"Up", "1"}, {"Ti", "favorite"}},
                    new String[]{}, false).length > 0)
                connect("/services/favorite/", "favorite", "&NodeCode=" + node_code,
                        null, COD_CALL_BACK_FAVORITE_SHOW);
            else {
                // The help entry with Ref "favorites" and Sh "1" is shown at most once, because
                // help_favorite is cleared before the dialog opens; a null title means no such
                // entry exists.
                DataModelHelp help = sql_fragment.getHelp(new String[]{}
                        , new String[][]{{"Ref", "favorites"}, {"Sh", "1"}}
                        , new String[]{}, false);
                if (help.getTitle() != null)
                    if (StaticFinal.help_favorite) {
                        StaticFinal.help_favorite = false;
                        server_connection.set_dialog_help(help, "favorite");
                    }
            }
        }
    }

    /**
     * Every control shares this fragment as its listener, and onClick() tells them apart by view
     * id.
     */
    private void click() {
        ri_dialog.setOnClickListener(this);
        img_close_exit.setOnClickListener(this);
        lbl_yes.setOnClickListener(this);
        lbl_no.setOnClickListener(this);

        flo.setOnClickListener(this);
        img_switch.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A new AnimatorSet is built for each scroll event. Scrolling down (dy > 0) hides
                // the add button; scrolling up shows it again only when OTHER_PERSON_EDIT allows
                // editing. When dy is 0, an empty set is started.
                AnimatorSet animator_flo = new AnimatorSet();
                if (dy > 0)
                    animator_flo.playSequentially(animationClass.setAnimationHideBottom(flo, null));

                if (dy < 0) {
                    if (StaticFinal.OTHER_PERSON_EDIT) {
                        Base.hideKeyboard(getActivity());
                        animator_flo.playSequentially(animationClass.setAnimationBottom(flo, null));
                    }
                }
                animator_flo.start();
            }

        });
    }


    /**
     * With a connection, the loading gif is shown and the request goes out with this fragment as
     * callback. Otherwise the no-internet dialog is given the same service, query and request
     * code.
     */
    private void connect(String _Service, String service, String info, JSONObject json, int cod_call_back) {
        if (InternetHandler.isInternetAvailable(getContext())) {
            server_connection.showGifLoading(true);
            server_connection.apiService(this, _Service, info, json, service, cod_call_back);
        } else {
            server_connection.dialogNoInternet(this, _Service, info, json, service, cod_call_back);
        }
    }


    /**
     * When the favorites belong to another person, goes to their profile page; otherwise it closes
     * the whole activity.
     */
    @Override
    public void back() {
        if (StaticFinal.OTHER_PERSON) {
            transitionFragment.goNextPageRTL(new ProfileFragment());
        } else {
            MainActivity2.activity.finish();
        }
    }


    @Override
    public void onClick(View v) {
        AnimatorSet animator_dialog = new AnimatorSet();

        switch (v.getId()) {
            case R.id.img_switch:
                // type_show records the current mode and picks the new orientation, vertical for
                // "detail" and horizontal for "list"; the mode label handed to the adapter is the
                // other value.
                if (type_show.equals("list")) {
                    type_show = "detail";
                    img_switch.setImageDrawable(getResources().getDrawable(R.drawable.ic_list));
                    recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                    adapter_favorite.setList(list_favorite, "list");
                } else {
                    type_show = "list";
                    img_switch.setImageDrawable(getResources().getDrawable(R.drawable.ic_char));
                    recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                    adapter_favorite.setList(list_favorite, "detail");
                }
                break;
            case R.id.ri_dialog:
            case R.id.img_back:
                back();
                break;
            case R.id.flo:
                // Checks the stored favorite limit before opening the add page.
                UserSharedPrefManager userSharedPrefManager = new UserSharedPrefManager(MainActivity2.activity);

                // The add page opens only while the limit is strictly greater than the current
                // count: with a limit of 5, four items let the user add one more, while five items
                // show the "memory full" message quoting 5.
                if (!(userSharedPrefManager.getContFavorite() > list_favorite.size())) {
                    server_connection.showMassage(getResources().getString(R.string.dialog_fill_memory_start) + " "

                            + userSharedPrefManager.getContFavorite() + " "

                            + getResources().getString(R.string.dialog_fill_memory_end), getActivity());
                } else {
                    // Clears the shared favorite so the add page starts empty.
                    MainActivity2.favorite = null;
                    transitionFragment.goNextPageRTL(new FavoriteAddFragment());
                }
                break;
            case R.id.lbl_yes:
                // After sending the request, execution continues into the close-dialog case, so
                // the dialog hides without waiting for the reply.
                String delete_node_code = StaticFinal.node_code;
                // A null StaticFinal.node_code is sent as an empty NodeCode value. favCode names the
                // chosen favorite, the one at position_delete.
                connect("/services/favorite/delete/", "servicesFavoriteDelete", "&NodeCode=" + (delete_node_code == null ? "" : delete_node_code) + "&favCode=" + list_favorite.get(position_delete).getCode(), null, COD_CALL_BACK_FAVORITE_DELETE);
                // falls through to close the dialog
            case R.id.img_close_exit:
            case R.id.lbl_no:
                // Resets the static flag and animates the dialog box out together with its
                // backdrop.
                show_dialog = 0;
                animator_dialog.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_exit, ri_dialog));
                animator_dialog.start();
                break;
            case R.id.img_help_toolbar:
                break;

        }

    }


    /**
     * Both replies hide the loading gif first.
     */
    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        server_connection.showGifLoading(false);
        switch (cod_call_back) {
            case COD_CALL_BACK_FAVORITE_SHOW:
                ParsJson pars_json = new ParsJson(getContext());
                // The parsed list replaces the one read from SQLite, and the adapter is bound to
                // the new list.
                list_favorite = pars_json.parsJsonFavorite(response, service, node_code);
                setAdapterFavorite(list_favorite);


                DataModelHelp help = sql_fragment.getHelp(new String[]{}
                        , new String[][]{{"Ref", "favorites"}, {"Sh", "1"}}
                        , new String[]{}, false);
                if (help.getTitle() != null)
                    if (StaticFinal.help_favorite) {
                        StaticFinal.help_favorite = false;
                        server_connection.set_dialog_help(help, "favorite");
                    }

                // Sets Up to 0 for this node's favorite row, so later visits read the local table
                // instead of calling the server again.
                sql_fragment.updateTable("update_service_node",
                        new String[][]{{"Ti", "favorite"}, {"NC", node_code}},
                        new String[][]{{"Up", "0"}});
                break;


            case COD_CALL_BACK_FAVORITE_DELETE:
                Database db = new Database(getContext());
                // Deletes the local row whose Id equals the favorite's code. The list must be
                // unchanged since yes was pressed, so position_delete still points at the same
                // item.
                db.delete("favorite", "Id", new String[]{list_favorite.get(position_delete).getCode()});

                // Removes the item from the list the adapter was given, then refreshes every row,
                // because the positions after it shift down by one.
                list_favorite.remove(position_delete);
                adapter_favorite.notifyDataSetChanged();
                break;

        }
    }


    @Override
    public void onError(String service, int cod_call_back) {

    }

    /**
     * Always binds in "list" mode and sets the adapter again; it is called both for the local list
     * and for the server reply.
     */
    private void setAdapterFavorite(List<DataModelFavorite> list_favorite) {
        adapter_favorite.setList(list_favorite, "list");
        recycler_view.setAdapter(adapter_favorite);
    }


}
