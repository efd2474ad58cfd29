/*
 * Shows one person's profile: photo, name, birth and death dates, three rank percentages and a
 * grid of services. The person is either the signed-in user, using MainActivity's dialogs and an
 * empty node code, or another person whose node code is in StaticFinal.node_code, using
 * MainActivity2's dialogs. Loading is a chain. The profile, service list and rank are each read
 * from SQLFragment tables first, and only a missing piece is fetched through FindPage or
 * ServerConnection. Their callbacks, interfaceProfile and onReceiveJson, resume the chain where it
 * stopped, and it ends with FindPage.serviceUpdate. interfaceUpdate_service then collects the
 * topics still flagged for update into array, and from then on each callback refreshes the next
 * flagged topic instead of restarting the chain. Overlay dialogs for the divorce form, calendar,
 * select list, menu and exit are animated in and out, and the static show_dialog plus the select
 * dialog's id let a back press close the open one before leaving.
 */
package ir.renmezo.main.fragments1;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.notificationbadge.NotificationBadge;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.DownloadTask;
import ir.renmezo.library.ExceptionHandler;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.SetDate;
import ir.renmezo.library.SetImg;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.adapter.AdapterProfile;
import ir.renmezo.main.adapter.AdapterSelect;
import ir.renmezo.main.data_model.DataModelProfile;
import ir.renmezo.main.data_model.DataModelRank;
import ir.renmezo.main.data_model.DataModelSelect;
import ir.renmezo.main.data_model.DataModelSelectDialog;
import ir.renmezo.main.data_model.DataModelService;
import ir.renmezo.main.fragment2.MapFragment;
import ir.renmezo.main.fragment2.RegisterProfileFragment;
import ir.renmezo.main.notification.NotificationActivity;
import ir.renmezo.main.notification.SQLNotification;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces of FindPage, ServerConnection, SetDate and DownloadTask, so
 * every asynchronous step reports back to a method of this same fragment.
 */
public class ProfileFragment extends Fragment implements FindPage.InterfaceProfile, FindPage.InterfaceBack,
        FindPage.InterfaceUpdateService, FindPage.InterfaceAccessNode,
        FindPage.InterfaceHelp, View.OnClickListener,
        InterFaceClass.InterfaceSetDate, ServerConnection.ApiInterface,
        DownloadTask.InterfaceFinishDownload {
    /**
     * Static state read by checkPop: 0 means no tracked dialog, 1 the divorce dialog, 2 the
     * calendar opened over it, 3 the exit confirmation. Each open or close in onClick and checkPop
     * keeps it in step with what is shown.
     */
    public static int show_dialog;
    /**
     * Request codes passed to connect and returned to onReceiveJson to tell a service-list reply
     * from a rank reply; a request with any other code, such as the divorce form's 0, only has its
     * progress dismissed there.
     */
    private static final int CODE_CALL_BACK_SERVICE = 10;
    private static final int COD_CALL_BACK_RANK = 20;
    /**
     * These dialog containers are public static and referenced as ProfileFragment.ri_dialog_…;
     * cast reassigns them on every onCreateView, so they always point into the most recently
     * inflated view.
     */
    public static RelativeLayout ri_dialog_exit;
    public static RelativeLayout ri_dialog_calender;
    public static RelativeLayout ri_dialog_menu;
    public static RelativeLayout ri_dialog_select;
    public static RelativeLayout ri_dialog_divorce;
    /**
     * Shared backdrop: passed as the second view to the divorce, exit and menu animations, handed
     * to AdapterProfile, and a click on it counts as a back press.
     */
    public static RelativeLayout ri_dialog;
    SetImg setImg;
    private AnimationClass animationClass;
    private UserSharedPrefManager prefManager;
    private DataModelSelectDialog select_dialog;
    /**
     * Key of the shown person in every SQL lookup and request: StaticFinal.node_code for another
     * person, the empty string for the own profile.
     */
    private String node_code;

    private TextView lbl_financial,
            lbl_behavior,
            lbl_scientific,
            lbl_update,
            lbl_toolbar,
            lbl_title_select,
            lbl_setting,
            lbl_connect_family,
            lbl_left_family,
            lbl_divorce_acc_title,
            lbl_divorce_acc,
            lbl_divorce_date_title,
            lbl_divorce_date,
            lbl_left_account;
    private TextView lbl_birth_date,
            lbl_death,
            lbl_no,
            lbl_yes,
            lbl_name,
            lbl_birth_date_title;
    private ImageView img_back,
            img_help,
            img_wifi,
            img_notification,
            img_setting,
            img_close_exit,
            img_close_calendar,
            img_close_select,
            img_close_menu,
            img_close_divorce;
    /**
     * True from ini until iniAction runs, so update() triggers the full load only once per view
     * and just refreshes afterwards.
     */
    private boolean first;
    private RelativeLayout ri_toolbar_back,
            ri_rank;
    private RelativeLayout ri_toolbar_main;
    private ProgressBar progress_bar;
    private CircleImageView img_prof;
    private TransitionFragment transitionFragment;
    /**
     * Set by the first back press on the own profile and cleared by a Handler one second later; a
     * second press while it is still set finishes MainActivity.
     */
    private boolean doubleBackToExitPressedOnce;
    private FindPage find_page;
    private ServerConnection server_connection;
    /**
     * Topics still flagged for update, filled by interfaceUpdate_service. While null, callbacks
     * continue the first-load chain; once assigned, even to an empty array, callbacks walk it
     * instead.
     */
    private String[] array;
    private SQLFragment sql_fragment;
    /**
     * Options for the divorce account picker; filled from the select_date table only for another
     * person, otherwise it stays an empty list.
     */
    private List<DataModelSelect> list_select;
    private NotificationBadge notification_badge;
    /**
     * Set in setItemProfile and read by fillRank's callers and the update callbacks to decide
     * whether rank is loaded or refreshed at all; a guest name leaves it unchanged.
     */
    private boolean flag_rank_show;
    private View view;
    private AdapterProfile adapter_profile;
    private RecyclerView recycler_view;
    private Button btn_register;
    private SetDate set_date;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        // cast must run first because ini and click use the views it binds, and ini creates the
        // helpers iniAction relies on.
        cast();
        ini();
        // Another person's profile loads at once; the own profile waits for update(), whose first
        // call runs iniAction because first is still true.
        if (StaticFinal.OTHER_PERSON)
            iniAction();

        click();
        return view;
    }
    //region Update
    public void update() {
        // Runs only while MainActivity.menu is 0, and takes MainActivity's back presses back from
        // the other tabs. The first call performs the full load, and later calls only refresh the
        // badge and recheck pending updates.
        if (MainActivity.menu == 0) {
            MainActivity.interfaceBack = ProfileFragment.this;
            if (first)
                iniAction();
            else {
                findContNotification();
                // Passes this fragment as the InterfaceUpdateService listener; the matching method
                // here is interfaceUpdate_service, which refreshes whatever is still flagged.
                find_page.serviceUpdate(this, node_code);
            }
        }
    }
    //endregion
    //--------------------------------------------------------------------------
    //region Ini
    private void cast() {
        recycler_view = view.findViewById(R.id.recycler);
        img_prof = view.findViewById(R.id.img_prof);
        lbl_name = view.findViewById(R.id.lbl_name);
        lbl_birth_date = view.findViewById(R.id.lbl_birth_date);
        lbl_birth_date_title = view.findViewById(R.id.lbl_birth_date_title);
        lbl_death = view.findViewById(R.id.lbl_death);
        ri_rank = view.findViewById(R.id.ri_rank);
        ri_toolbar_back = view.findViewById(R.id.ri_toolbar_back);
        ri_toolbar_main = view.findViewById(R.id.ri_toolbar_main);
        lbl_financial = view.findViewById(R.id.lbl_financial);
        lbl_behavior = view.findViewById(R.id.lbl_behavior);
        lbl_scientific = view.findViewById(R.id.lbl_scientific);
        lbl_update = view.findViewById(R.id.lbl_update);
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        img_notification = view.findViewById(R.id.img_notification);
        img_setting = view.findViewById(R.id.img_setting);
        notification_badge = view.findViewById(R.id.notification_badge);
        // The layout has two toolbars; the progress bar, title and wifi icon come from the back
        // toolbar for another person and from the main toolbar otherwise, and the chosen progress
        // bar is later handed to FindPage and ServerConnection.
        if (StaticFinal.OTHER_PERSON) {
            progress_bar = view.findViewById(R.id.progress_bar_back);
            lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
            img_wifi = view.findViewById(R.id.img_wifi_back);
        } else {
            progress_bar = view.findViewById(R.id.progress_bar_main);
            lbl_toolbar = view.findViewById(R.id.lbl_toolbar_main);
            img_wifi = view.findViewById(R.id.img_wifi_main);
        }
        ri_dialog = view.findViewById(R.id.ri_dialog);
        img_close_exit = view.findViewById(R.id.img_close_exit);
        // Static dialog fields are assigned here on each inflation, so earlier views' dialogs are
        // no longer reachable through them.
        ri_dialog_exit = view.findViewById(R.id.ri_dialog_exit);
        lbl_no = view.findViewById(R.id.lbl_no);
        lbl_yes = view.findViewById(R.id.lbl_yes);
        img_close_calendar = view.findViewById(R.id.img_close_calendar);
        ri_dialog_calender = view.findViewById(R.id.ri_dialog_calender);
        img_close_select = view.findViewById(R.id.img_close_select);
        lbl_title_select = view.findViewById(R.id.lbl_title_select);
        ri_dialog_select = view.findViewById(R.id.ri_dialog_select);
        ri_dialog_menu = view.findViewById(R.id.ri_dialog_menu);
        lbl_setting = view.findViewById(R.id.lbl_setting);
        // Bound to the lbl_delete id; onClick handles it through case R.id.lbl_delete, which only
        // closes the menu.
        lbl_connect_family = view.findViewById(R.id.lbl_delete);
        lbl_left_family = view.findViewById(R.id.lbl_left_family);
        lbl_left_account = view.findViewById(R.id.lbl_left_account);
        img_close_menu = view.findViewById(R.id.img_close_menu);
        ri_dialog_divorce = view.findViewById(R.id.ri_dialog_divorce);
        lbl_divorce_acc_title = view.findViewById(R.id.lbl_divorce_acc_title);
        lbl_divorce_acc = view.findViewById(R.id.lbl_divorce_acc);
        lbl_divorce_date_title = view.findViewById(R.id.lbl_divorce_date_title);
        lbl_divorce_date = view.findViewById(R.id.lbl_divorce_date);
        img_close_divorce = view.findViewById(R.id.img_close_divorce);
        btn_register = view.findViewById(R.id.btn_register);
    }

    private void ini() {
        // SetDate gets this fragment as its InterfaceSetDate listener; a picked date arrives in
        // interfaceSetDate.
        set_date = new SetDate(view, getContext(), this, 0, true);
        // Set in both modes; MainActivity.interfaceBack is assigned only for the own profile below
        // and again in update().
        MainActivity2.interfaceBack = ProfileFragment.this;
        prefManager = new UserSharedPrefManager(getContext());
        setImg = new SetImg(getContext());
        doubleBackToExitPressedOnce = false;
        animationClass = new AnimationClass();
        first = true;
        transitionFragment = new TransitionFragment(getContext());
        sql_fragment = new SQLFragment(getContext());
        select_dialog = new DataModelSelectDialog();
        // The select dialog writes its pick into lbl_divorce_acc and lives in ri_dialog_select;
        // its id is what onClick and checkPop use to tell whether it is open.
        select_dialog.setTextView(lbl_divorce_acc);
        select_dialog.setLbl_title(lbl_divorce_acc_title);
        select_dialog.setRi_sun(ri_dialog_select);
        list_select = new ArrayList<>();
        adapter_profile = new AdapterProfile(getContext(), ri_dialog_divorce, ri_dialog);

        if (StaticFinal.OTHER_PERSON) {
            node_code = StaticFinal.node_code;
            img_help.setVisibility(View.GONE);
            ri_toolbar_back.setVisibility(View.VISIBLE);
            ri_toolbar_main.setVisibility(View.INVISIBLE);
            // FindPage and ServerConnection are built from the host activity's static error,
            // no-internet, loading and message views, so their dialogs appear in MainActivity2
            // here and in MainActivity in the else branch.
            find_page = new FindPage(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father,
                    MainActivity2.ri_dialog_no_internet_sun, MainActivity2.gif_loading,
                    MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage,
                    MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry,
                    MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                    MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);

            server_connection = new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father,
                    MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun,
                    MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage,
                    MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data,
                    MainActivity2.lbl_retry, MainActivity2.lbl_subject_error,
                    MainActivity2.lbl_massage_subject, MainActivity2.img_close_massage,
                    MainActivity2.img_close_error, progress_bar);

            // This visibility is short-lived for another person: iniAction, run right after in
            // onCreateView, hides the label and resets OTHER_PERSON_EDIT to false until
            // interfaceAccessNode decides.
            if (StaticFinal.OTHER_PERSON_EDIT)
                lbl_update.setVisibility(View.VISIBLE);
            else
                lbl_update.setVisibility(View.GONE);
        } else {
            find_page = new FindPage(getContext(), MainActivity.activity, MainActivity.ri_dialog_error_father,
                    MainActivity.ri_dialog_no_internet_sun, MainActivity.gif_loading,
                    MainActivity.ri_dialog_error_sun, MainActivity.ri_dialog_massage,
                    MainActivity.lbl_wifi, MainActivity.lbl_mobile_data,
                    MainActivity.lbl_retry, MainActivity.lbl_subject_error,
                    MainActivity.lbl_massage_subject, MainActivity.img_close_massage,
                    MainActivity.img_close_error, progress_bar);

            server_connection = new ServerConnection(getContext(), MainActivity.activity, MainActivity.ri_dialog_error_father,
                    MainActivity.gif_loading, MainActivity.ri_dialog_no_internet_sun,
                    MainActivity.ri_dialog_error_sun, MainActivity.ri_dialog_massage,
                    MainActivity.lbl_wifi, MainActivity.lbl_mobile_data,
                    MainActivity.lbl_retry, MainActivity.lbl_subject_error,
                    MainActivity.lbl_massage_subject, MainActivity.img_close_massage,
                    MainActivity.img_close_error, progress_bar);

            // The own profile uses an empty node code in every SQL lookup and request of this
            // class.
            node_code = "";
            MainActivity.flag_fragment = 40;
            MainActivity2.fragment_page = 40;
            MainActivity.interfaceBack = ProfileFragment.this;
            ri_toolbar_back.setVisibility(View.INVISIBLE);
            ri_toolbar_main.setVisibility(View.VISIBLE);
            lbl_update.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full first load. It hides the dialogs, refreshes the badge, then chains fillProfile,
     * fillService and fillRank. Each returns false when it had to start a request, ending the
     * chain here; the matching callback (interfaceProfile or onReceiveJson) resumes it while array
     * is still null. When everything is cached, serviceUpdate is reached directly.
     */
    private void iniAction() {
        lbl_update.setVisibility(View.GONE);
        first = false;
        view.findViewById(R.id.lbl_margin_exit2).setVisibility(View.VISIBLE);
        lbl_toolbar.setText("");
        ri_dialog.setVisibility(View.GONE);
        ri_dialog_exit.setVisibility(View.GONE);
        ri_dialog_menu.setVisibility(View.GONE);
        // For another person the flag is set true and then false below, so editing stays hidden
        // until interfaceAccessNode; for the own profile it stays true.
        StaticFinal.OTHER_PERSON_EDIT = true;
        if (StaticFinal.OTHER_PERSON) {
            // Loads the divorce account options from the select_date table with no filter.
            list_select = sql_fragment.getListSelect(new String[]{},
                    new String[][]{},
                    "select_date", new String[]{}, false);
            StaticFinal.OTHER_PERSON_EDIT = false;
            findContNotification();
        } else {
            findContNotification();
        }
        // && short-circuits, so fillService runs only once the profile is local, and
        // setItemProfile inside fillProfile has already set flag_rank_show before it is read.
        if (fillProfile(null) && fillService())
            if (flag_rank_show) {
                if (fillRank())
                    find_page.serviceUpdate(ProfileFragment.this, node_code);
            } else
                find_page.serviceUpdate(ProfileFragment.this, node_code);
    }
    //endregion
    //--------------------------------------------------------------------------
    //region Click
    private void click() {
        lbl_yes.setOnClickListener(this);
        lbl_no.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        lbl_update.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        img_setting.setOnClickListener(this);
        img_notification.setOnClickListener(this);
        img_close_menu.setOnClickListener(this);
        lbl_left_family.setOnClickListener(this);
        lbl_connect_family.setOnClickListener(this);
        lbl_setting.setOnClickListener(this);
        lbl_left_account.setOnClickListener(this);
        lbl_divorce_acc.setOnClickListener(this);
        lbl_divorce_date.setOnClickListener(this);
        img_close_divorce.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        img_close_calendar.setOnClickListener(this);
        img_close_select.setOnClickListener(this);
        img_close_exit.setOnClickListener(this);
    }
    //endregion
    //--------------------------------------------------------------------------
    //region SQL & Json
    private void findContNotification() {
        SQLNotification sql_notification = new SQLNotification(getContext());
        // Counts notification rows whose Vi column is 0; the length of the returned array is the
        // unread count.
        int cont = sql_notification.getListRecord(
                "notification",
                new String[]{"Id"},
                new String[][]{{"Vi", "0"}}, new String[]{}, false).length;

        Log.i("1111111111", "ini: " + cont);
        // Mirrors the count on the launcher icon through ShortcutBadger; a count of zero removes
        // the launcher badge instead of showing 0.
        if (cont > 0)
            ShortcutBadger.applyCount(getContext(), cont);
        else
            ShortcutBadger.removeCount(getContext());

        // Set even when cont is 0, so an earlier badge number is replaced.
        notification_badge.setNumber(cont);
    }

    /**
     * Called with null it reads the profile for node_code and calls itself with the result, which
     * then only runs setItemProfile. It returns false only when no local row exists and
     * serviceProfile has been started; that reply arrives in interfaceProfile.
     */
    private boolean fillProfile(DataModelProfile profile_model) {
        if (profile_model != null)
            setItemProfile(profile_model);
        else {
            DataModelProfile profile = sql_fragment.getProfile(new String[]{
                            "Al",
                            "NC",
                            "Ge",
                            "FN",
                            "LN",
                            "IcU",
                            "BD",
                            "DD"},
                    new String[][]{{"NC", node_code}});

            // A row without a node code counts as missing; null is tested first so equals cannot
            // throw.
            if (profile.getNode_code() == null || profile.getNode_code().equals("")) {
                find_page.serviceProfile(ProfileFragment.this, node_code, true);
                return false;
            } else
                fillProfile(profile);
        }
        return true;
    }

    private boolean fillService() {
        // Returns true when services for node_code are stored and now shown; otherwise requests
        // servicelist with CODE_CALL_BACK_SERVICE and returns false, and onReceiveJson continues
        // the chain.
        List<DataModelService> listService = sql_fragment.getListService(new String[]{},
                new String[][]{{"NC", node_code}},
                new String[]{}, false);

        if (listService.size() > 0) {
            fillServiceItems(listService);
            return true;
        } else {
            connect("/services/service/",
                    "servicelist",
                    "&NodeCode=" + node_code,
                    null,
                    CODE_CALL_BACK_SERVICE);
            return false;
        }
    }

    private boolean fillRank() {
        DataModelRank rank = sql_fragment.getRank(new String[]{},
                new String[][]{{"NC", node_code}});
        // When no rank row exists for node_code and node_code is the user's own, falls back to the
        // row stored with NC ""; onReceiveJson clears the update flag on both rows for the same
        // reason.
        if ((rank.getCode() == null || rank.getCode().equals("")) && prefManager.getNodeCode().equals(node_code))
            rank = sql_fragment.getRank(new String[]{},
                    new String[][]{{"NC", ""}});

        // Only a null code triggers a request; any non-null code, even an empty one, is shown as
        // cached and returns true.
        if (rank.getCode() != null) {
            setRankItems(rank);
            return true;
        } else {
            connect("/services/rank/",
                    "rank",
                    "&NodeCode=" + node_code,
                    null,
                    COD_CALL_BACK_RANK);
            return false;
        }
    }
    //endregion
    //--------------------------------------------------------------------------
    //region set Items
    private void setItemProfile(DataModelProfile profile_model) {
        String url = null;
        if (profile_model.getImg_url() != null)
            url = profile_model.getImg_url();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The placeholder is the woman drawable unless isGender() is true, then the man drawable;
        // vector resources are enabled first so these drawables can load.
        Drawable img = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_woman, null);
        if (profile_model.isGender())
            img = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_man, null);

        // When SetImg reports failure, the image is downloaded (when the profile has one) and the
        // placeholder is shown until then.
        if (!setImg.setImg(img_prof,
                profile_model.getImg_url(), img, img)) {
            // The download reports to this fragment's interfaceFinishDownload, which is empty, so
            // the placeholder stays until a later setItemProfile call.
            if (url != null)
                new DownloadTask(getContext(), url, false, ProfileFragment.this, 0).execute();
            img_prof.setImageDrawable(img);
        }
        // Concatenation turns a null part into the text "null", so a null last name gives "<first>
        // null" and lands in the guest branch; two empty parts give " ".
        String name = profile_model.getFirst_name() + " " + profile_model.getLast_name();
        StaticFinal.name_profile = profile_model.getFirst_name();
        if (name.contains("null") || name.equals(" ")) {
            lbl_name.setText(getResources().getString(R.string.lbl_gust));
            lbl_death.setVisibility(View.GONE);
            lbl_birth_date_title.setVisibility(View.GONE);
        } else {
            lbl_name.setText(name);

            // Rank is shown for the user's own node or for anyone not living; flag_rank_show
            // carries this choice to fillRank and the update callbacks.
            if (profile_model.getNode_code().equals(prefManager.getNodeCode()) || !profile_model.isLive()) {
                flag_rank_show = true;
                ri_rank.setVisibility(View.VISIBLE);
            } else {
                flag_rank_show = false;
                ri_rank.setVisibility(View.GONE);
            }

            // Birth dates of five characters or fewer count as absent; only the title's visibility
            // changes, the date label keeps its previous text.
            if (profile_model.getBirth_date() != null && profile_model.getBirth_date().length() > 5) {
                lbl_birth_date.setText(profile_model.getBirth_date());
                lbl_birth_date_title.setVisibility(View.VISIBLE);
            } else
                lbl_birth_date_title.setVisibility(View.GONE);

            // Only for someone not living is the death label filled with the dead date.
            if (!profile_model.isLive())
                lbl_death.setText(profile_model.getDead_date());
        }
    }

    private void setRankItems(DataModelRank rank) {
        // Appends a percent sign to each of the three rank values; a null rank leaves the labels
        // as they were.
        if (rank != null) {
            lbl_behavior.setText(rank.getRank_behavioral() + "%");
            lbl_scientific.setText(rank.getRank_scientific() + "%");
            lbl_financial.setText(rank.getRank_financial() + "%");
        }
    }

    private void fillServiceItems(final List<DataModelService> list_show_service) {
        // The notification icon is tinted with colorAccent each time the service grid is built.
        img_notification.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent),
                PorterDuff.Mode.SRC_IN);
        final List<DataModelService> list1 = fillListService(list_show_service);
        // Three columns, with the lookup below. Example with five items: positions 0 to 2 fill row
        // one, position 3 takes one cell of row two, and position 4 needs all three cells so it
        // moves to a row of its own. With an empty list size minus one is -1 and no position
        // matches.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the last item spans the whole row
                if (position == list1.size() - 1)
                    return 3;
                else
                    return 1;
            }
        });
        recycler_view.setLayoutManager(gridLayoutManager);
        // The filtered list, not the raw one, goes to the adapter, and the span lookup above uses
        // the same list1 for its size.
        adapter_profile.setList(list1);
        recycler_view.setAdapter(adapter_profile);
    }
    //endregion
    //--------------------------------------------------------------------------
    //region Private Method
    private List<DataModelService> fillListService(List<DataModelService> list_show_service) {
        List<DataModelService> list = new ArrayList<>();
        for (int i = 0; i < list_show_service.size(); i++) {
            DataModelService service = list_show_service.get(i);
            DataModelService service1 = new DataModelService();
            // Keeps only services whose action is not "enable" in any letter case, copying just
            // the name and action into new objects, so the input list is left untouched.
            if (!service.getAction().toLowerCase().equals("enable")) {
                service1.setName(service.getName());
                service1.setAction(service.getAction());
                list.add(service1);
            }
        }
        return list;
    }

    private void connect(String api, String service_name, String info, JSONObject json, int code_call_back) {
        // With a connection it shows the dialog_send progress and calls apiService, whose reply
        // reaches onReceiveJson with code_call_back; without one the same arguments go to
        // dialogNoInternet.
        if (InternetHandler.isInternetAvailable(getContext())) {
            server_connection.showProgress(getResources().getString(R.string.dialog_send));
            server_connection.apiService(
                    this,
                    api,
                    info,
                    json,
                    service_name,
                    code_call_back);
        } else
            server_connection.dialogNoInternet(this, api, info, json, service_name, code_call_back);
    }

    //endregion
    //---------------------------------------------------------------------------------------------------
    //region Interface
    @Override
    public void interfaceProfile(DataModelProfile profile_model) {
        // Reply to serviceProfile. The profile is shown first so flag_rank_show is current for the
        // checks below.
        setItemProfile(profile_model);
        if (array == null) {
            // array still null means this is the first-load chain, resumed right after fillProfile
            // with the same steps as in iniAction.
            if (fillService())
                if (flag_rank_show) {
                    if (fillRank())
                        find_page.serviceUpdate(ProfileFragment.this, node_code);
                } else
                    find_page.serviceUpdate(ProfileFragment.this, node_code);
        } else {
            // Update path: topics are checked in stored order, and the first of servicelist, rank
            // (only when rank is shown) or naslanhelp starts its refresh and returns; that
            // refresh's callback walks array again.
            for (String s : array) {
                if (s.equals("servicelist")) {
                    connect("/services/service/",
                            "servicelist",
                            "&NodeCode=" + node_code,
                            null,
                            CODE_CALL_BACK_SERVICE);
                    return;
                }
                if (flag_rank_show && s.equals("rank")) {
                    connect("/services/rank/",
                            "rank",
                            "&NodeCode=" + node_code,
                            null,
                            COD_CALL_BACK_RANK);
                    return;
                }
                if (s.equals("naslanhelp")) {
                    help();
                    return;
                }
            }
            // Reached when no remaining topic starts a request: for another person, the access
            // check decides whether editing is offered; the own profile shows the update label.
            if (StaticFinal.OTHER_PERSON)
                find_page.serviceAccessNode(this);
            else
                lbl_update.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void interfaceHelp() {

    }

    private void help() {
        // Handles the naslanhelp topic by moving on: with array null it asks for pending updates;
        // on the update path another person gets the access check and the own profile gets no
        // further step.
        if (array == null)
            find_page.serviceUpdate(ProfileFragment.this, node_code);
        else {
            if (StaticFinal.OTHER_PERSON)
                find_page.serviceAccessNode(this);
        }
    }

    @Override
    public void interfaceAccessNode() {
        // Shows the update label only while OTHER_PERSON_EDIT is true, the flag iniAction clears
        // for another person.
        if (StaticFinal.OTHER_PERSON_EDIT)
            lbl_update.setVisibility(View.VISIBLE);
        else
            lbl_update.setVisibility(View.GONE);
    }

    @Override
    public void back() {
        // In both modes checkPop first closes an open dialog; only when none was open does the
        // press leave the screen.
        if (StaticFinal.OTHER_PERSON) {
            if (checkPop()) {
                // Resets the shared other-person state and decrements update_service before
                // leaving.
                StaticFinal.OTHER_PERSON = false;
                StaticFinal.name_profile = "";
                StaticFinal.node_code = null;
                StaticFinal.update_service--;
                // A StaticFinal.fragment of 370 returns to MapFragment inside MainActivity2; any
                // other value finishes MainActivity2.
                if (StaticFinal.fragment == 370)
                    transitionFragment.goNextPageLTR(new MapFragment());
                else
                    MainActivity2.activity.finish();
            }
        } else {
            if (checkPop()) {
                // Two presses within one second are needed: the first sets the flag and posts a
                // reset 1000 ms later, the second finishes MainActivity while the flag is still
                // set.
                if (doubleBackToExitPressedOnce)
                    MainActivity.activity.finish();
                else {
                    this.doubleBackToExitPressedOnce = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public void interfaceUpdate_service() {
        String[][] listcontention;
        // Reads the Ti topic of every update_service_node row with Up = 1 for this node; the own
        // profile filters on NC "".
        if (StaticFinal.OTHER_PERSON)
            listcontention = sql_fragment.getListRecord("update_service_node",
                    new String[]{"Ti"},
                    new String[][]{{"Up", "1"}, {"NC", node_code}},
                    new String[]{}, false);
        else
            listcontention = sql_fragment.getListRecord("update_service_node",
                    new String[]{"Ti"},
                    new String[][]{{"Up", "1"}, {"NC", ""}},
                    new String[]{}, false);

        // array becomes non-null here, switching later callbacks to the update path; with no
        // flagged rows it is empty and the loop falls straight through.
        array = new String[listcontention.length];
        for (int j = 0; j < listcontention.length; j++)
            array[j] = listcontention[j][0];
        // Only the first matching topic is handled. getprofile leads to interfaceProfile, which
        // now sees array set; unlike interfaceProfile, naslanhelp here also requires
        // flag_rank_show.
        for (String s : array) {
            if (s.equals("getprofile")) {
                find_page.serviceProfile(ProfileFragment.this, node_code, false);
                return;
            }
            if (s.equals("servicelist")) {
                connect("/services/service/",
                        "servicelist",
                        "&NodeCode=" + node_code,
                        null,
                        CODE_CALL_BACK_SERVICE);
                return;
            }
            if (flag_rank_show && s.equals("rank")) {
                connect("/services/rank/",
                        "rank",
                        "&NodeCode=" + node_code,
                        null,
                        COD_CALL_BACK_RANK);
                return;
            }
            if (flag_rank_show && s.equals("naslanhelp")) {
                help();
                return;
            }
        }
        // No topic started a request: another person gets the access check, the own profile shows
        // the update label.
        if (StaticFinal.OTHER_PERSON)
            find_page.serviceAccessNode(this);
        else
            lbl_update.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String error, int code_call_back) {

    }

    @Override
    public void onClick(View view) {
        // A fresh AnimatorSet per click; each branch fills it with the hide or show animation of
        // one dialog.
        AnimatorSet animatorSet = new AnimatorSet();
        switch (view.getId()) {
            case R.id.btn_register:
                // Posts the divorce form from createJson with code 0, which onReceiveJson answers
                // only by dismissing progress; back() then lets checkPop close the topmost open
                // dialog.
                connect("/services/divorce/",
                        "ServicesDivorceError",
                        null,
                        createJson(),
                        0);
                back();
                break;
            case R.id.img_back:
            // A click on the backdrop is handled exactly like the back arrow.
            case R.id.ri_dialog:
                back();
                break;
            case R.id.img_close_calendar:
                // Closing the calendar returns to state 1, since the divorce dialog under it stays
                // open.
                show_dialog = 1;
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ProfileFragment.ri_dialog_calender, null)
                );
                animatorSet.start();
                break;
            case R.id.img_close_divorce:
                show_dialog = 0;
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ProfileFragment.ri_dialog_divorce, ProfileFragment.ri_dialog)
                );
                animatorSet.start();
                break;
            // No break: after finishing MainActivity execution falls through and still hides the
            // exit dialog and resets show_dialog.
            case R.id.lbl_yes:
                MainActivity.activity.finish();
            case R.id.img_close_exit:
            case R.id.lbl_no:
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ProfileFragment.ri_dialog_exit, ProfileFragment.ri_dialog)
                );
                animatorSet.start();
                show_dialog = 0;
                break;
            case R.id.img_close_menu:
            // lbl_delete and lbl_left_family only close the menu in this class.
            case R.id.lbl_delete:
            case R.id.lbl_left_family:
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ProfileFragment.ri_dialog_menu, ProfileFragment.ri_dialog)
                );
                animatorSet.start();
                break;
            case R.id.img_close_select:
                // Id 0 marks the select dialog closed, so checkPop moves on to show_dialog.
                select_dialog.setId_dialog(0);
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ProfileFragment.ri_dialog_select, null)
                );
                animatorSet.start();
                break;
            case R.id.img_notification:
                startActivity(new Intent(MainActivity.activity, NotificationActivity.class));
                break;
            case R.id.img_setting:
            case R.id.lbl_setting:
                // Opens MainActivity2 with fragment extra 330 and hides the menu behind it.
                Intent intent = new Intent(MainActivity.activity, MainActivity2.class);
                intent.putExtra("fragment", 330);
                startActivity(intent);
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ProfileFragment.ri_dialog_menu, ProfileFragment.ri_dialog)
                );
                animatorSet.start();
                break;
            case R.id.lbl_divorce_acc:
                // Id 1 marks the select dialog open so checkPop closes it before anything else;
                // the list comes from list_select and the pick is written into lbl_divorce_acc.
                select_dialog.setState_id(0);
                select_dialog.setId_dialog(1);
                lbl_title_select.setText(getResources().getString(R.string.lbl_select_acc));
                Base.hideKeyboard(getActivity());
                animatorSet.playSequentially(
                        animationClass.setAnimationBottom(ProfileFragment.ri_dialog_select, null)
                );
                animatorSet.start();

                StaticFinal.chaise = true;
                RecyclerView recyclerView = this.view.findViewById(R.id.recycler_view_type_complaint);
                AdapterSelect adapter = new AdapterSelect(getContext(), list_select, select_dialog, null);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                        LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(adapter);
                break;
            case R.id.lbl_divorce_date:
                // Seeds the calendar with the label's current text; state 2 makes the next back
                // press close only the calendar.
                set_date.setDateNumber(lbl_divorce_date.getText().toString());
                Base.hideKeyboard(getActivity());
                show_dialog = 2;
                animatorSet.playSequentially(
                        animationClass.setAnimationBottom(ProfileFragment.ri_dialog_calender, null)
                );
                animatorSet.start();
                break;
            case R.id.lbl_left_account:
                // Hides the menu and then shows the exit confirmation in sequence, marking state 3
                // for checkPop.
                show_dialog = 3;
                animatorSet.playSequentially(
                        animationClass.setAnimationHideBottom(ProfileFragment.ri_dialog_menu, null),
                        animationClass.setAnimationBottom(ProfileFragment.ri_dialog_exit, ProfileFragment.ri_dialog)
                );
                animatorSet.start();
                break;
            case R.id.lbl_update:
                // Editing needs a connection, otherwise a toast is shown. Another person opens
                // RegisterProfileFragment in MainActivity2 with flag_insert false; the own profile
                // starts MainActivity2 with fragment extra 20.
                if (InternetHandler.isInternetAvailable(getContext())) {
                    if (StaticFinal.OTHER_PERSON) {
                        MainActivity2.flag_insert = false;
                        transitionFragment.goNextPageRTL(new RegisterProfileFragment());
                    } else {
                        Intent intent1 = new Intent(MainActivity.activity, MainActivity2.class);
                        intent1.putExtra("fragment", 20);
                        startActivity(intent1);
                    }
                } else
                    Toast.makeText(getContext(), getResources().getString(R.string.error_no_insert), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onReceiveJson(JSONObject object, String api, int code_call_back) {
        ParsJson parsJson = new ParsJson(getContext());
        // Progress is dismissed for every code, including the divorce request's 0, which has no
        // case below.
        server_connection.dismissProgress();
        switch (code_call_back) {
            case CODE_CALL_BACK_SERVICE:
                // Clears the servicelist update flag for node_code and, when node_code is the
                // user's own, also for the NC "" row, so interfaceUpdate_service no longer lists
                // it.
                if (node_code.equals(prefManager.getNodeCode()))
                    sql_fragment.updateTable("update_service_node",
                            new String[][]{{"Ti", "servicelist"},
                                    {"NC", ""}},
                            new String[][]{{"Up", "0"}});
                sql_fragment.updateTable("update_service_node",
                        new String[][]{{"Ti", "servicelist"},
                                {"NC", node_code}},
                        new String[][]{{"Up", "0"}});
                // The parsed list is shown directly; fillServiceItems filters it.
                List<DataModelService> list = parsJson.getService(object, api, node_code);
                fillServiceItems(list);

                // Same continuation as after fillService in iniAction: rank if shown and missing,
                // otherwise the update check.
                if (array == null) {
                    if (flag_rank_show) {
                        if (fillRank())
                            find_page.serviceUpdate(ProfileFragment.this, node_code);
                    } else
                        find_page.serviceUpdate(ProfileFragment.this, node_code);
                } else {
                    // servicelist is not checked again; only rank (when shown) or naslanhelp can
                    // follow, else the closing step below.
                    for (String s : array) {
                        if (flag_rank_show && s.equals("rank")) {
                            connect("/services/rank/",
                                    "rank",
                                    "&NodeCode=" + node_code,
                                    null,
                                    COD_CALL_BACK_RANK);
                            return;
                        }
                        if (s.equals("naslanhelp")) {
                            help();
                            return;
                        }
                    }
                    if (StaticFinal.OTHER_PERSON)
                        find_page.serviceAccessNode(this);
                    else
                        lbl_update.setVisibility(View.VISIBLE);
                }
                break;
            case COD_CALL_BACK_RANK:
                // Clears the rank update flag the same way as for the service list.
                if (node_code.equals(prefManager.getNodeCode()))
                    sql_fragment.updateTable("update_service_node",
                            new String[][]{{"Ti", "rank"},
                                    {"NC", ""}},
                            new String[][]{{"Up", "0"}});
                sql_fragment.updateTable("update_service_node",
                        new String[][]{{"Ti", "rank"},
                                {"NC", node_code}},
                        new String[][]{{"Up", "0"}});
                setRankItems(parsJson.parsJsonRank(object, api, node_code));

                // The first-load chain ends with serviceUpdate; on the update path only naslanhelp
                // can remain before the closing step.
                if (array == null)
                    find_page.serviceUpdate(ProfileFragment.this, node_code);
                else {
                    for (String s : array) {
                        if (s.equals("naslanhelp")) {
                            help();
                            return;
                        }
                    }
                    if (StaticFinal.OTHER_PERSON)
                        find_page.serviceAccessNode(this);
                    else
                        lbl_update.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void interfaceSetDate(int state_id, int year, int month, int day) {
        // Month and day are zero-padded by getZiro, so month 3 and day 7 give "/03/07" after the
        // year; back() then normally closes the calendar through checkPop, moving state 2 to 1.
        lbl_divorce_date.setText(year + "/" + getZiro(month) + "/" + getZiro(day));
        lbl_divorce_date_title.setVisibility(View.VISIBLE);
        back();
    }

    //endregion
    //---------------------------------------------------------------------------------------------------
    //region pop_up

    private boolean checkPop() {
        AnimatorSet animatorSet = new AnimatorSet();

        // Returns false after closing one overlay, or true when none is open so back() may leave.
        // The select dialog is checked first, then show_dialog 1, 2 or 3; any other value,
        // including 0, returns true.
        if (select_dialog.getId_dialog() > 0) {
            animatorSet.playSequentially(
                    animationClass.setAnimationHideBottom(ProfileFragment.ri_dialog_select, null)
            );
            animatorSet.start();
            select_dialog.setId_dialog(0);
            return false;
        } else {
            switch (ProfileFragment.show_dialog) {
                case 1:
                    animatorSet.playSequentially(
                            animationClass.setAnimationHideBottom(ProfileFragment.ri_dialog_divorce, ProfileFragment.ri_dialog)
                    );
                    animatorSet.start();
                    ProfileFragment.show_dialog = 0;
                    return false;
                case 2:
                    animatorSet.playSequentially(
                            animationClass.setAnimationHideBottom(ProfileFragment.ri_dialog_calender, null)
                    );
                    animatorSet.start();
                    // Closing the calendar leaves the divorce dialog showing, so the state goes
                    // back to 1, not 0.
                    ProfileFragment.show_dialog = 1;
                    return false;
                case 3:
                    animatorSet.playSequentially(
                            animationClass.setAnimationHideBottom(ProfileFragment.ri_dialog_exit, ProfileFragment.ri_dialog)
                    );
                    animatorSet.start();
                    ProfileFragment.show_dialog = 0;
                    return false;
            }
        }

        return true;
    }
    //endregion
    //---------------------------------------------------------------------------------------------------
    //region Json

    private JSONObject createJson() {
        // Builds the divorce request body from the date label's text, the select dialog's
        // getCity_id value and StaticFinal.node_code.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Divorceedate", lbl_divorce_date.getText().toString());
            jsonObject.put("DivorceAcc", select_dialog.getCity_id());
            jsonObject.put("NodeCode", StaticFinal.node_code);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException is reported through ExceptionHandler with MainActivity2.activity,
            // and the partly filled object is still returned and sent.
            ExceptionHandler exception = new ExceptionHandler(MainActivity2.activity);
            exception.uncaughtException("work Register onclick",
                    "create_json", e.getMessage());
        }
        return jsonObject;
    }

    @Override
    public void interfaceFinishDownload(int cod) {

    }
    //endregion
    //---------------------------------------------------------------------------------------------------

    private String getZiro(int number) {
        // Pads single digits with a leading zero: 7 gives "07", while 12 stays "12".
        if (number < 10)
            return "0" + number;
        else
            return String.valueOf(number);
    }
}
