/*
 * Shows the messages of one selected renmezo group. They are read first from local SQL tables and
 * then refreshed from the server using the group code and its last update time. After a 300 ms
 * delay, onCreateView hands off to iniAction, which either fetches the group list from the server
 * or goes straight to fileListMyRenmezo, then fillListBoard, then connect, with answers arriving
 * in onReceiveJson by callback code. show_dialog tracks which overlay is open (0 none, 1 attach
 * menu, 2 group picker), and both back and onClick read and reset it. The static fields
 * renmezo_code, position and several dialog layouts are shared with other classes through the
 * class itself.
 */
package ir.renmezo.main.fragments1;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.ExceptionHandler;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.MyLocListener;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.PermissionClass;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.adapter.AdapterMassage;
import ir.renmezo.main.adapter.AdapterSelectMyRenmezo;
import ir.renmezo.main.data_model.DataModelMassage;
import ir.renmezo.main.data_model.DataModelRenmezo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks: ServerConnection.ApiInterface receives server answers, InterfaceRecTow receives the
 * picker's chosen row, and InterfaceBack is registered as MainActivity.interfaceBack in ini and
 * update.
 */
public class MassageFragment extends Fragment implements ServerConnection.ApiInterface,
        InterFaceClass.InterfaceRecTow, FindPage.InterfaceBack, View.OnClickListener {

    private View view;
    private ProgressBar progress_bar;
    private RecyclerView recycler_view;
    /**
     * Static, so every cast call overwrites them with the layouts of the most recently created
     * view.
     */
    public static RelativeLayout ri_dialog_menu, ri_music, ri_img, ri_video, ri_text
            ,ri_gps;
    private RelativeLayout ri_group, ri_dialog_select;
    private CardView card_menu;
    private FloatingActionButton flo;
    /**
     * Dimmed backdrop shared by the group picker and the delete dialog; also handed to
     * AdapterMassage in ini.
     */
    public static RelativeLayout ri_dialog;
    /**
     * Delete confirmation dialog; lbl_yes in it deletes the item at position.
     */
    public static RelativeLayout ri_dialog_exit;

    private AdapterMassage adapter_massage;

    /**
     * The item after the real messages is the margin row that addList appends, which is why both
     * callbacks drop the last entry before rebuilding.
     */
    private List<DataModelMassage> list_massage = new ArrayList();
    private LinearLayoutManager linearLayoutManager;
    /**
     * True makes the floating button open or close the attach menu; false makes it scroll to the
     * end instead. The scroll listener flips it.
     */
    private boolean add = true;
    /**
     * Drawable last animated onto the button, 0 before any, so the same icon change is not
     * replayed on every scroll event.
     */
    private int flo_icon = 0;
    private int show_dialog = 0;

    private AnimationClass animationClass;

    private SQLFragment sql_fragment;
    /**
     * URL-encoded last update time of the current group, rewritten by getTime_update.
     */
    private String time_update = "";
    /**
     * Picker row indexes map directly to this list in interfaceRecTow.
     */
    private List<DataModelRenmezo> list_renmezo = new ArrayList();

    private TextView lbl_title_group, lbl_title_select, lbl_yes, lbl_no;
    private ImageView img_close_exit;
    /**
     * Code of the selected group; empty until fileListMyRenmezo finds at least one stored group.
     */
    public static String renmezo_code = "";

    private ServerConnection server_connection;

    /**
     * Callback codes told apart in onReceiveJson. The location request uses 0, which matches no
     * case there, so only the progress and loading indicators are dismissed.
     */
    private final int CCB_RENMEZO_LIST = 20;
    private final int CCB_MASSAGE_LIST = 30;
    private static final int CCB_DELETE_MASSAGE = 10;
    /**
     * Index of the item the delete flow acts on; after each load it is set to the last real
     * message.
     */
    public static int position;

    private MyLocListener my_loc_listener_choice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as a fragment view must be.
        view = inflater.inflate(R.layout.fragment_massage, container, false);
        cast();
        ini();
        click();
        // iniAction runs about 300 ms after the view is returned, and on the UI thread because it
        // touches views and starts requests.
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // An interruption is only logged; the UI task is still posted.
                e.printStackTrace();
            }
            MainActivity.activity.runOnUiThread(() -> {
                // The screen may have been left during the delay.
                if (isAdded())
                    iniAction();
            });
        });
        thread.start();
        return view;
    }

    /**
     * Called from the pager adapter's getItemPosition. It does anything only while
     * MainActivity.menu is 2, and then it also takes back-press handling again. Without a
     * ServerConnection the full start-up path runs; otherwise only the server refresh for the
     * current group runs.
     */
    public void update() {
        if (MainActivity.menu == 2) {
            MainActivity.interfaceBack = this;
            if (server_connection == null) {
                iniAction();
            } else {
                connect();
            }
        }
    }

    /**
     * Must run before ini and click, which use these fields.
     */
    private void cast() {
        progress_bar = view.findViewById(R.id.progress_bar_back);
        recycler_view = view.findViewById(R.id.recycler_view);
        ri_dialog_menu = view.findViewById(R.id.ri_dialog_menu);
        card_menu = view.findViewById(R.id.card_menu);
        flo = view.findViewById(R.id.flo);
        ri_music = view.findViewById(R.id.ri_music);
        ri_img = view.findViewById(R.id.ri_img);
        ri_video = view.findViewById(R.id.ri_video);
        ri_text = view.findViewById(R.id.ri_text);
        ri_gps = view.findViewById(R.id.ri_gps);

        view.findViewById(R.id.lbl_margin_exit2).setVisibility(View.VISIBLE);
        ri_group = view.findViewById(R.id.ri_group);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        lbl_title_group = view.findViewById(R.id.lbl_title_group);
        ri_dialog_select = view.findViewById(R.id.ri_dialog_select);
        lbl_title_select = view.findViewById(R.id.lbl_title_select);
        ri_dialog_exit = view.findViewById(R.id.ri_dialog_exit);
        img_close_exit = view.findViewById(R.id.img_close_exit);
        lbl_no = view.findViewById(R.id.lbl_no);
        lbl_yes = view.findViewById(R.id.lbl_yes);
    }

    /**
     * ServerConnection is built from MainActivity's shared error, no-internet and message views
     * plus this fragment's own progress bar, so its dialogs appear on the activity.
     */
    private void ini() {
        MainActivity.interfaceBack = this;
        my_loc_listener_choice = new MyLocListener(getContext());
        animationClass = new AnimationClass();
        sql_fragment = new SQLFragment(getContext());

        server_connection = new ServerConnection(getContext(), MainActivity.activity, MainActivity.ri_dialog_error_father,
                MainActivity.gif_loading, MainActivity.ri_dialog_no_internet_sun, MainActivity.ri_dialog_error_sun,
                MainActivity.ri_dialog_massage, MainActivity.lbl_wifi, MainActivity.lbl_mobile_data, MainActivity.lbl_retry,
                MainActivity.lbl_subject_error, MainActivity.lbl_massage_subject, MainActivity.img_close_massage,
                MainActivity.img_close_error, progress_bar);

        MainActivity.flag_fragment = 50;

        // The adapter gets the delete dialog and backdrop so a row can open them.
        adapter_massage = new AdapterMassage(getContext(), recycler_view, ri_dialog_exit, ri_dialog);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);
    }

    /**
     * Sets the delete dialog texts, then chooses between fetching the group list and using the
     * stored one.
     */
    private void iniAction() {
        TextView lbl_delete = view.findViewById(R.id.lbl_delete);
        TextView lbl_title_exit2 = view.findViewById(R.id.lbl_title_exit2);
        lbl_delete.setText(getResources().getString(R.string.lbl_delete_massage_title));
        lbl_title_exit2.setText(getResources().getString(R.string.lbl_delete_massage_subject));

        // A row with Up = 1 for mynaslan means the renmezo list must be fetched from the server
        // first. Its callback then calls fileListMyRenmezo.
        String[][] mynaslanlist = sql_fragment.getListRecord("update_service_node", new String[]{"Up"},
                new String[][]{{"Ti", "mynaslan"}, {"NC", ""}, {"Up", "1"}}, new String[0], false);

        // Offline, the no-internet dialog receives the same callback code, CCB_RENMEZO_LIST, as
        // the online request.
        if (mynaslanlist.length > 0) {
            if (InternetHandler.isInternetAvailable(getContext())) {
                server_connection.showGifLoading(true);
                server_connection.apiService(this, "/services/renmezoList/",
                        null, null, "/services/renmezoList/", CCB_RENMEZO_LIST);
            } else {
                server_connection.dialogNoInternet(this,
                        "mynaslanlist", null, null,
                        "mynaslanlist", CCB_RENMEZO_LIST);
            }
        } else {
            fileListMyRenmezo();
        }

    }

    /**
     * Every tappable view goes through onClick, which tells them apart by id.
     */
    private void click() {
        ri_music.setOnClickListener(this);
        ri_img.setOnClickListener(this);
        ri_video.setOnClickListener(this);
        ri_text.setOnClickListener(this);
        ri_gps.setOnClickListener(this);
        ri_dialog_menu.setOnClickListener(this);
        flo.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        img_close_exit.setOnClickListener(this);
        lbl_yes.setOnClickListener(this);
        lbl_no.setOnClickListener(this);
        ri_group.setOnClickListener(this);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Child count, total count and first visible index feed the end-of-list test
                // below.
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                // at the end of the list the button adds, one item before it scrolls down
                AnimatorSet animatorSet = new AnimatorSet();
                // Example: 10 items, first visible 5, 5 visible makes 10, so the end is reached
                // and the button turns to "add". First visible 4 gives 9, one short, so it shows
                // the down arrow. Any other state, or an icon already shown, keeps the current
                // icon, and the empty set is still started.
                if (totalItemCount == pastVisibleItems + visibleItemCount && flo_icon != R.drawable.ic_plus2) {
                    animatorSet.playSequentially(animationClass.setAnimationHideBottom(flo, null),
                            animationClass.setAnimationBottomDrawable(flo, R.drawable.ic_plus2));
                    flo_icon = R.drawable.ic_plus2;
                    // Back in add mode, a tap on the button toggles the attach menu.
                    add = true;
                } else if (totalItemCount - 1 == pastVisibleItems + visibleItemCount && flo_icon != R.drawable.ic_arrow_down) {
                    animatorSet.playSequentially(animationClass.setAnimationHideBottom(flo, null),
                            animationClass.setAnimationBottomDrawable(flo, R.drawable.ic_arrow_down));
                    flo_icon = R.drawable.ic_arrow_down;
                    // In arrow mode, a tap on the button scrolls to the end instead of opening the
                    // menu.
                    add = false;
                }
                animatorSet.start();
            }
        });
    }

    /**
     * With no stored renmezo nothing is selected or loaded.
     * The first entry becomes the selected group.
     */
    private void fileListMyRenmezo() {
        list_renmezo = sql_fragment.getListRenmezo(new String[0], new String[0][0], new String[0], false);
        if (list_renmezo == null || list_renmezo.isEmpty()) {
            return;
        }
        lbl_title_group.setText(list_renmezo.get(0).getName());
        renmezo_code = list_renmezo.get(0).getCode();
        // Loads the board of the group just selected.
        fillListBoard();
    }

    /**
     * Shows the locally stored messages of renmezo_code (column NaC) at once, then asks the server
     * for newer ones through connect.
     */
    private void fillListBoard() {
        time_update = getTime_update(renmezo_code);

        list_massage = sql_fragment.getListMassage(new String[0],
                new String[][]{{"NaC", renmezo_code}}, new String[0], false);
        adapter_massage.addList(list_massage);
        recycler_view.setAdapter(adapter_massage);
        connect();
    }

    /**
     * Reads column TUB of renmezo_time for the group. A value of three characters or fewer counts
     * as absent and the fixed default is used. The result is URL-encoded because it goes into a
     * query string; for example, the default becomes 1398%2F10%2F01+01%3A01%3A01. It both sets the
     * field and returns it.
     */
    private String getTime_update(String renmezo_code) {
        String[][] timeUpdate = sql_fragment.getListRecord("renmezo_time", new String[]{"TUB"},
                new String[][]{{"NaC", renmezo_code}}, new String[0], false);

        if (timeUpdate.length > 0 && timeUpdate[0][0].length() > 3) {
            time_update = timeUpdate[0][0];
        } else {
            time_update = "1398/10/01 01:01:01";
        }

        try {
            time_update = URLEncoder.encode(time_update, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            time_update = "";
            e.printStackTrace();
        }
        return time_update;
    }

    /**
     * Online, it requests items newer than time_update. With code A1 and the default time, the
     * extra query part is &RenmezoCode=A1&ItemUpdate=1398%2F10%2F01+01%3A01%3A01, and the answer
     * comes back as CCB_MASSAGE_LIST. Offline, it only scrolls to the last row.
     */
    private void connect() {
        time_update = getTime_update(renmezo_code);
        if (InternetHandler.isInternetAvailable(MainActivity.activity)) {
            server_connection.showProgress(getResources().getString(R.string.dialog_loading));
            server_connection.apiService(this,
                    "/services/item/", "&RenmezoCode=" + renmezo_code + "&ItemUpdate="
                            + time_update, null, "itemlist", CCB_MASSAGE_LIST);
        } else {
            recycler_view.scrollToPosition(list_massage.size() - 1);
        }
    }

    /**
     * Whatever the code, the progress and loading indicators are dismissed after the switch.
     */
    @Override
    public void onReceiveJson(JSONObject res, String service, int cod_call_back) {
        ParsJson parsJson = new ParsJson(MainActivity.activity);
        switch (cod_call_back) {
            case CCB_RENMEZO_LIST:
                parsJson.parsJsonListRenmezo(res, service);
                // After parsing, the group list is read again from local storage, which selects
                // the first group and loads its board.
                fileListMyRenmezo();
                break;
            case CCB_MASSAGE_LIST:
                // Drops the margin row so parsed messages are appended after the real ones.
                if (list_massage.size() > 0) {
                    list_massage.remove(list_massage.size() - 1);
                }
                // parsMassage adds to list_massage in place, so the cached messages stay ahead of
                // the new ones.
                parsJson.parsMassage(res, service, list_massage);
                adapter_massage.addList(list_massage);
                recycler_view.setAdapter(adapter_massage);

                if (list_massage != null && list_massage.size() > 0) {
                    add = true;
                    // Example: 4 real messages puts position at 3, the last real message.
                    position = list_massage.size() - 1;
                }
                break;
            case CCB_DELETE_MASSAGE:
                // Runs only after the server confirms the delete. The local board row whose Id is
                // the item code is removed, then the list entry. Example: with 3 messages and
                // position 2, the third is removed and position becomes 1. At position 0 it stays
                // 0.
                new SQLFragment(getContext()).delete("board", "Id",
                        new String[]{list_massage.get(position).getCode()});
                list_massage.remove(position);
                if (position > 0) {
                    position -= 1;
                }
                // addList appends a new margin row, so the old one is dropped first.
                list_massage.remove(list_massage.size() - 1);
                adapter_massage.addList(list_massage);
                recycler_view.scrollToPosition(position);
                break;
        }
        // Reached for every callback code, including 0 from the location request.
        server_connection.dismissProgress();
        server_connection.showGifLoading(false);
    }

    /**
     * A failed call changes nothing in this fragment.
     */
    @Override
    public void onError(String service, int cod_call_back) {

    }

    @Override
    public void back() {
        // An open overlay is closed first. Only with none open does back leave the page: it
        // switches the pager to item 2, resets MainActivity.menu and broadcasts StopAdapter and
        // Destroy.
        switch (show_dialog) {
            case 1:
                animationClass.setAnimationHideMenu(card_menu, flo, ri_dialog_menu);
                show_dialog = 0;
                break;
            case 2:
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                animatorSet.start();
                show_dialog = 0;
                break;
            default:
                MainActivity.view_pager.setCurrentItem(2);
                MainActivity.animationUp(MainActivity.img_profile, MainActivity.img_bord);
                MainActivity.menu = 0;
                MainActivity.activity.sendBroadcast(new Intent("ir.renmezo.StopAdapter"));
                MainActivity.activity.sendBroadcast(new Intent("ir.renmezo.Destroy"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called each time the view is torn down, pairing with the adapter built in ini.
        adapter_massage.unregister();
    }

    @Override
    public void onClick(View v) {
        // Only the four attach options set run, so MainActivity2 is started only for them, after
        // the menu has begun to hide.
        boolean run = false;
        final AnimatorSet animatorSet = new AnimatorSet();
        Intent intent = new Intent(MainActivity.activity, MainActivity2.class);
        switch (v.getId()) {
            case R.id.ri_dialog_menu:
                animationClass.setAnimationHideMenu(card_menu, flo, ri_dialog_menu);
                show_dialog = 0;
                break;
            case R.id.ri_music:
                MainActivity.activity.sendBroadcast(new Intent("ir.renmezo.Destroy"));
                MainActivity.activity.sendBroadcast(new Intent("ir.renmezo.StopAdapter"));
                // The fragment extra selects what MainActivity2 shows: 270 here, 250 for image,
                // 260 for video, 280 for text.
                intent.putExtra("fragment", 270);
                animationClass.setAnimationHideMenu(card_menu, flo, ri_dialog_menu);
                show_dialog = 0;
                run = true;
                break;
            case R.id.ri_img:
                MainActivity.activity.sendBroadcast(new Intent("ir.renmezo.Destroy"));
                MainActivity.activity.sendBroadcast(new Intent("ir.renmezo.StopAdapter"));
                intent.putExtra("fragment", 250);
                show_dialog = 0;
                run = true;
                animationClass.setAnimationHideMenu(card_menu, flo, ri_dialog_menu);
                break;
            case R.id.ri_video:
                MainActivity.activity.sendBroadcast(new Intent("ir.renmezo.Destroy"));
                MainActivity.activity.sendBroadcast(new Intent("ir.renmezo.StopAdapter"));
                intent.putExtra("fragment", 260);
                animationClass.setAnimationHideMenu(card_menu, flo, ri_dialog_menu);
                show_dialog = 0;
                run = true;
                break;
            case R.id.ri_text:
                MainActivity.activity.sendBroadcast(new Intent("ir.renmezo.Destroy"));
                MainActivity.activity.sendBroadcast(new Intent("ir.renmezo.StopAdapter"));
                intent.putExtra("fragment", 280);
                animationClass.setAnimationHideMenu(card_menu, flo, ri_dialog_menu);
                show_dialog = 0;
                run = true;
                break;
            case R.id.ri_gps:
                setLocationMe();
                // From the open menu show_dialog is 1, so back closes the menu and resets the
                // state.
                back();
                animationClass.setAnimationHideMenu(card_menu, flo, ri_dialog_menu);
                break;
            case R.id.flo:
                if (add) {
                    switch (show_dialog) {
                        case 0:
                            animationClass.setAnimationMenu(card_menu, flo, ri_dialog_menu);
                            show_dialog = 1;
                            break;
                        case 1:
                            animationClass.setAnimationHideMenu(card_menu, flo, ri_dialog_menu);
                            show_dialog = 0;
                            break;
                    }
                } else {
                    add = true;
                    // Arrow mode: jump to the last row and go back to add mode.
                    recycler_view.scrollToPosition(list_massage.size() - 1);
                }
                break;
            case R.id.ri_group:
                // The selection list is rebuilt from list_renmezo on every tap, so it shows the
                // groups as last loaded.
                RecyclerView recycler_select = view.findViewById(R.id.recycler_view_type_complaint);
                recycler_select.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                AdapterSelectMyRenmezo adapterSelectMyRenmezo = new AdapterSelectMyRenmezo(getContext(), this, 0);
                adapterSelectMyRenmezo.addList(list_renmezo);
                recycler_select.setAdapter(adapterSelectMyRenmezo);
                lbl_title_select.setText(getResources().getString(R.string.lbl_select_renmezo));
                show_dialog = 2;
                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_select, ri_dialog));
                animatorSet.start();
                break;
            case R.id.ri_dialog:
                // Over the family picker, the dimmed area closes it as back does.
                if (show_dialog == 2) {
                    back();
                    break;
                }
            // With no picker open, a tap on the backdrop falls through to here and closes the
            // delete dialog.
            case R.id.img_close_exit:
            case R.id.lbl_no:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_exit, ri_dialog));
                animatorSet.start();
                break;
            // Only asks the server to delete the item at position; the local row and list entry
            // are removed later in the CCB_DELETE_MASSAGE callback. The dialog closes either way.
            case R.id.lbl_yes:
                if (InternetHandler.isInternetAvailable(getContext())) {
                    server_connection.showGifLoading(true);
                    server_connection.apiService(this, "/services/item/delete/",
                            "&itemcode=" + list_massage.get(position).getCode(), null, "/services/item/delete/", CCB_DELETE_MASSAGE);
                    animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_exit, ri_dialog));
                    animatorSet.start();
                } else {
                    server_connection.dialogNoInternet(this, "/services/item/delete/",
                            "&itemcode=" + list_massage.get(position).getCode(), null, "/services/item/delete/", CCB_DELETE_MASSAGE);
                    animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_exit, ri_dialog));
                    animatorSet.start();
                }
                break;
        }
        if (run) {
            startActivity(intent);
        }
    }

    /**
     * The picker is closed through back (show_dialog is 2), then the chosen group becomes current
     * and its board is reloaded.
     */
    @Override
    public void interfaceRecTow(int position, int status) {
        back();
        lbl_title_group.setText(list_renmezo.get(position).getName());
        renmezo_code = list_renmezo.get(position).getCode();
        fillListBoard();
    }

    /**
     * Acts only when the location permission check passes. A null fix shows a toast; otherwise the
     * coordinates go to the item detail service with callback code 0.
     */
    private void setLocationMe() {
        PermissionClass mp = new PermissionClass(getContext(), MainActivity.activity);
        if (mp.checkPermissionLocation()) {
            Location res = my_loc_listener_choice.setupLocationManager();

            if (res != null) {
                if (InternetHandler.isInternetAvailable(getContext())) {
                    server_connection.apiService(this,
                            "/services/item/detail/", null, createJson(res.getLatitude(), res.getLongitude()),
                            "ServicesDetailItem", 0);
                    // Progress is shown after the request is started; the 0 callback dismisses it.
                    server_connection.showProgress(getResources().getString(R.string.dialog_loading));
                } else {
                    server_connection.dismissProgress();
                    server_connection.dialogNoInternet(this,
                            "/services/item/detail/", null, createJson(res.getLatitude(), res.getLongitude()),
                            "ServicesDetailItem", 0);
                }
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.Toast_cant_find_location), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Example: latitude 35.7 and longitude 51.4 give {"la":35.7,"lo":51.4,"ItemCode":""}.
     * JSONObject rejects NaN or infinite doubles with a JSONException; that is reported to
     * ExceptionHandler, and the partly filled object is still returned.
     */
    private JSONObject createJson(double latitude, double longitude) {
        JSONObject item = new JSONObject();
        try {
            item.put("la", latitude);
            item.put("lo", longitude);
            item.put("ItemCode", "");
        } catch (JSONException e) {
            e.printStackTrace();
            new ExceptionHandler(getContext()).uncaughtException("Massage fragment", "create_json", e.getMessage());
        }
        return item;
    }

}
