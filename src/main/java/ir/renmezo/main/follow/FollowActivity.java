/*
 * Shows follow relations in three tabs, friend, wait and request, loaded first from the local
 * follow table. When the network is up and the update table asks for it, all three are refreshed
 * from the follow service. The lists, dialog views, ServerConnection and follow_code are static
 * and shared with the tab fragments of FragmentBuildViewPager. Replies arrive in onReceiveJson
 * tagged by a callback code: a fetch refills the lists, while an unfollow or accept deletes the
 * local row for follow_code, updates the lists through setAction and hides the follow dialog.
 */
package ir.renmezo.main.follow;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelHelp;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.follow.adapter.AdapterFragmentViewPager;

import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class FollowActivity extends AppCompatActivity implements

        ServerConnection.ApiInterface, FindPage.InterfaceUpdateService, View.OnClickListener {

    AdapterFragmentViewPager adapter_view_pager;
    ViewPager view_pager;
    TabLayout tableLayout;
    ImageView img_back, img_home, img_help;
    /**
     * Static so FragmentBuildViewPager can hand them to its adapters. innAction reassigns them, so
     * fragments created afterwards see the new objects.
     */
    public static List<DataModelFollow> list_friend = new ArrayList<>(), list_wait = new ArrayList<>(), list_request = new ArrayList<>();
    /**
     * Counts as open while above zero. back() tests only for a value above zero and resets it to
     * 0.
     */
    public static int show_dialog;
    private SQLFragment sql_fragment;
    private TextView lbl_toolbar;
    private ProgressBar progress_bar;
    public TextView lbl_retry, lbl_wifi, lbl_mobile_data, lbl_massage_subject, lbl_subject_error;
    private ImageView img_close_error, img_close_massage;
    private RelativeLayout ri_dialog_error_father, ri_dialog_error_sun, ri_dialog_no_internet_sun, ri_dialog_massage;
    public static GifView gif_loading;
    public static Activity activity;
    private FindPage find_page;
    public static ServerConnection.ApiInterface apiInterface;
    public static ServerConnection server_connection;
    public static RelativeLayout ri_dialog, ri_dialog_follow;
    public static TextView lbl_follow_title, lbl_follow_subject, lbl_yes, lbl_no;
    private AnimationClass animationClass;
    /**
     * Request tags compared in onReceiveJson and onError to pick a branch, so they must stay
     * distinct. COD_CALL_BACK_FOLLOW is the one interfaceUpdate_service sends.
     */
    public static final int COD_CALL_BACK_ACCEPT_FOLLOW = 30, COD_CALL_BACK_UN_FOLLOW = 10, COD_CALL_BACK_FOLLOW = 40;
    public static FindPage.InterfaceBack interfaceBack;
    /**
     * Code of the entry the follow dialog acts on. Replies delete its row, and setAction matches
     * it against entry codes and sets it to null once found.
     */
    public static String follow_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_memories);
        Base.setColorStatus(this, getResources().getColor(R.color.white), true);
        // The order matters: ini hands the views found by cast to ServerConnection and FindPage,
        // innAction needs sql_fragment and the adapter from ini, and click needs the views.
        cast();
        ini();
        innAction();
        click();
    }

    private void cast() {
        view_pager = findViewById(R.id.view_pager);
        tableLayout = findViewById(R.id.table_layout);
        img_back = findViewById(R.id.img_back);
        img_home = findViewById(R.id.img_home);
        img_help = findViewById(R.id.img_help_toolbar);
        lbl_toolbar = findViewById(R.id.lbl_toolbar_back);
        progress_bar = findViewById(R.id.progress_bar_back);
        gif_loading = findViewById(R.id.gif_loading);
        ri_dialog_error_father = findViewById(R.id.ri_dialog_father);
        ri_dialog_error_sun = findViewById(R.id.ri_dialog_error_sun);
        lbl_subject_error = findViewById(R.id.lbl_subject_error);
        img_close_error = findViewById(R.id.img_close_error);
        ri_dialog_no_internet_sun = findViewById(R.id.ri_dialog_no_internet_sun);
        lbl_wifi = findViewById(R.id.lbl_wifi);
        lbl_mobile_data = findViewById(R.id.lbl_mobile_data);
        lbl_retry = findViewById(R.id.lbl_retry);
        ri_dialog_massage = findViewById(R.id.ri_dialog_massage);
        lbl_massage_subject = findViewById(R.id.lbl_massage_subject);
        img_close_massage = findViewById(R.id.img_close_massage);
        ri_dialog = findViewById(R.id.ri_dialog);
        ri_dialog_follow = findViewById(R.id.ri_dialog_follow);
        lbl_no = findViewById(R.id.lbl_no);
        lbl_yes = findViewById(R.id.lbl_yes);
        lbl_follow_subject = findViewById(R.id.lbl_follow_subject);
        lbl_follow_title = findViewById(R.id.lbl_follow_title);
    }

    private void ini() {
        sql_fragment = new SQLFragment(this);
        apiInterface = this;
        adapter_view_pager = new AdapterFragmentViewPager(getSupportFragmentManager());
        server_connection = new ServerConnection(this,
                this,
                ri_dialog_error_father,
                gif_loading,
                ri_dialog_no_internet_sun,
                ri_dialog_error_sun,
                ri_dialog_massage,
                lbl_wifi,
                lbl_mobile_data,
                lbl_retry,
                lbl_subject_error,
                lbl_massage_subject,
                img_close_massage,
                img_close_error,
                progress_bar);
        find_page = new FindPage(this,
                this,
                ri_dialog_error_father,
                ri_dialog_no_internet_sun,
                gif_loading,
                ri_dialog_error_sun,
                ri_dialog_massage,
                lbl_wifi,
                lbl_mobile_data,
                lbl_retry,
                lbl_subject_error,
                lbl_massage_subject,
                img_close_massage,
                img_close_error,
                progress_bar);
        activity = this;
        animationClass = new AnimationClass();
        tableLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.grey_500));
        // The indicator height is 1 dp converted to pixels, so density 3.0 gives 3 px. The int
        // cast truncates, so density 1.5 gives 1 px.
        tableLayout.setSelectedTabIndicatorHeight((int) (1 * getResources().getDisplayMetrics().density));
        tableLayout.setTabTextColors(getResources().getColor(R.color.grey_400), getResources().getColor(R.color.black));
    }

    private void innAction() {
        lbl_toolbar.setText(getString(R.string.lbl_toolbar_fallow));
        // Empties the old list objects in place before the fields point at new query results, so
        // anything still holding the old objects sees them empty.
        list_friend.clear();
        list_request.clear();
        list_wait.clear();
        // Each query filters the follow rows by Ty: 1 fills the friend list, 4 the request list
        // and 3 the wait list.
        list_friend = sql_fragment.getListFollow(new String[]{}, new String[][]{{"Ty", String.valueOf(1)}}, new String[]{}, false);
        list_request = sql_fragment.getListFollow(new String[]{}, new String[][]{{"Ty", String.valueOf(4)}}, new String[]{}, false);
        list_wait = sql_fragment.getListFollow(new String[]{}, new String[][]{{"Ty", String.valueOf(3)}}, new String[]{}, false);
        // Setting the adapter after the lists are loaded lets each tab fragment build its adapter
        // over the current static lists.
        view_pager.setAdapter(adapter_view_pager);
        tableLayout.setupWithViewPager(view_pager);

        // Offline, the tabs show only the locally stored lists and no update check starts.
        if (InternetHandler.isInternetAvailable(this)) {
            find_page.serviceUpdate(this, "");
        }
        Base.setDirection(findViewById(R.id.ri_main));
        Base.setTabsFont(tableLayout, this);
    }

    private void click() {
        img_back.setOnClickListener(this);
        img_home.setOnClickListener(this);
        img_help.setOnClickListener(this);
        img_close_error.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
    }

    @Override
    public void onReceiveJson(JSONObject jsonObject, String error_message, int cod_calll_back) {
        ParsJson parse = new ParsJson(this);
        server_connection.showGifLoading(false);
        if (cod_calll_back == COD_CALL_BACK_UN_FOLLOW || cod_calll_back == COD_CALL_BACK_ACCEPT_FOLLOW) {
            // The row is deleted before setAction runs because setAction sets follow_code to null
            // once it finds the entry.
            sql_fragment.delete("follow", "Id", follow_code);
            setAction(cod_calll_back);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_follow, ri_dialog));
            animatorSet.start();
        } else if (cod_calll_back == COD_CALL_BACK_FOLLOW) {
            // The lists are emptied in place so parsFollow fills the same objects the fragments
            // read. Resetting the adapter then rebuilds the tabs over them.
            list_friend.clear();
            list_request.clear();
            list_wait.clear();
            parse.parsFollow(jsonObject, error_message, list_friend, list_wait, list_request);
            view_pager.setAdapter(adapter_view_pager);
            tableLayout.setupWithViewPager(view_pager);
            // Sets Up to 0 on the follow row with empty NC. interfaceUpdate_service fetches only
            // while that row has Up = 1, so it does not fetch again.
            sql_fragment.updateTable("update_service_node",
                    new String[][]{{"Ti", "follow"}, {"NC", ""}},
                    new String[][]{{"Up", "0"}});
            Base.setTabsFont(tableLayout, this);
            DataModelHelp help = sql_fragment.getHelp(new String[]{},
                    new String[][]{{"Ref", "follow"}, {"Sh", "1"}},
                    new String[]{}, false);
            // The help dialog appears only when a follow help row with Sh = 1 exists and
            // StaticFinal.help_follow is true. Clearing the flag first stops it from showing
            // twice.
            if (help.getTitle() != null) {
                if (StaticFinal.help_follow) {
                    StaticFinal.help_follow = false;
                    server_connection.set_dialog_help(help, "follow");
                }
            }
        }
    }

    @Override
    public void onError(String error_message, int cod_call_back) {
        // Only a failed accept is handled. Its local row is deleted and setAction runs with the
        // unfollow code, so the entry is removed from the list holding it, for a pending request
        // the request list, instead of moving to friends.
        if (cod_call_back == COD_CALL_BACK_ACCEPT_FOLLOW) {
            sql_fragment.delete("follow", "Id", follow_code);
            setAction(COD_CALL_BACK_UN_FOLLOW);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only the friend and wait lists. innAction clears all three on the next create in
        // any case.
        list_friend.clear();
        list_wait.clear();
    }

    @Override
    public void onClick(View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.ri_dialog:
                back();
                break;
            case R.id.img_close_error:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_error_sun, ri_dialog_error_father));
                animatorSet.start();
                break;
            case R.id.img_home:
                StaticFinal.OTHER_PERSON = false;
                StaticFinal.node_code = "";
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void interfaceUpdate_service() {
        if (InternetHandler.isInternetAvailable(this)) {
            String[][] up_date = sql_fragment.getListRecord("update_service_node",
                    new String[]{"Up"},
                    new String[][]{{"Ti", "follow"}, {"NC", ""}, {"Up", "1"}},
                    new String[]{}, false);
            if (up_date.length > 0) {
                server_connection.showGifLoading(true);
                // Sends no payload and tags the request with COD_CALL_BACK_FOLLOW, so the reply
                // takes the fetch branch of onReceiveJson.
                server_connection.apiService(this, "/services/follow/", null, null, "follow", COD_CALL_BACK_FOLLOW);
            } else {
                DataModelHelp help = sql_fragment.getHelp(new String[]{},
                        new String[][]{{"Ref", "follow"}, {"Sh", "1"}},
                        new String[]{}, false);
                if (help.getTitle() != null) {
                    if (StaticFinal.help_follow) {
                        StaticFinal.help_follow = false;
                        server_connection.set_dialog_help(help, "follow");
                    }
                }
            }
        }
    }

    /**
     * A positive show_dialog means the follow dialog is open. In that case back closes it, hides
     * the keyboard and resets the counter. Only when no dialog is open does it close the activity.
     */
    private void back() {
        AnimatorSet animatorSet = new AnimatorSet();
        if (show_dialog > 0) {
            show_dialog = 0;
            Base.hideKeyboard(this);
            animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_follow, ri_dialog));
            animatorSet.start();
        } else {
            finish();
        }
    }

    /**
     * Updates the shared lists after a successful reply for follow_code. Accept moves the entry
     * from requests to friends. Any other code removes it from the first list holding it, checked
     * in the order friend, wait, request. A null follow_code matches nothing, so the lists stay
     * unchanged.
     */
    private void setAction(int cod_call_back) {
        boolean find_follow = true;
        if (cod_call_back == COD_CALL_BACK_ACCEPT_FOLLOW) {
            for (int i = 0; i < list_request.size(); i++) {
                if (list_request.get(i).getCode().equals(follow_code)) {
                    // The entry is added to friends before it is removed from requests, because
                    // remove(i) shifts later entries and get(i) would then return the next one.
                    list_request.get(i).setType_follow(1);
                    list_friend.add(list_request.get(i));
                    list_request.remove(i);
                    // The static adapters exist only after their tab pages have built views. Both
                    // are refreshed because the entry left one list and joined the other.
                    FragmentBuildViewPager.adapter_friend.notifyDataSetChanged();
                    FragmentBuildViewPager.adapter_request.notifyDataSetChanged();
                    follow_code = null;
                    break;
                }
            }
        } else {
            for (int i = 0; i < list_friend.size(); i++) {
                if (list_friend.get(i).getCode().equals(follow_code)) {
                    follow_code = null;
                    list_friend.remove(i);
                    // Notifies only row i, the index just removed, so the friend tab can animate
                    // that single removal.
                    FragmentBuildViewPager.adapter_friend.notifyItemRemoved(i);
                    find_follow = false;
                    break;
                }
            }
            // find_follow turns false once a match is found, which skips the later searches. The
            // request search leaves it unchanged because no search follows it.
            if (find_follow) {
                for (int i = 0; i < list_wait.size(); i++) {
                    if (list_wait.get(i).getCode().equals(follow_code)) {
                        find_follow = false;
                        follow_code = null;
                        list_wait.remove(i);
                        FragmentBuildViewPager.adapter_wait.notifyDataSetChanged();
                        break;
                    }
                }
            }
            if (find_follow) {
                for (int i = 0; i < list_request.size(); i++) {
                    if (list_request.get(i).getCode().equals(follow_code)) {
                        follow_code = null;
                        list_request.remove(i);
                        FragmentBuildViewPager.adapter_request.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
