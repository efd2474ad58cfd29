/*
 * Shows the user's saved people in two tabs: favorites, loaded with Pri = 1, and a family list
 * filtered by a chosen group. Data comes from the local database through SQLFragment; when an
 * update flag is stored, the list is first fetched from the server, parsed into the database by
 * ParsJson, and then reloaded. A favorite toggle from either tab goes to the server first, and the
 * change to the lists, the adapters and the stored flag is applied only in onReceiveJson. The
 * lists, this activity and the dialog views are static so the page fragments and adapters can
 * reach them, while position_favorite and position_viewPager carry the toggle's row and tab from
 * the request to its reply.
 */
package ir.renmezo.main.my_renmezo;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelHelp;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.DownloadTask;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.PermissionClass;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.serviceDownloadImage;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.adapter.AdapterSelectMyRenmezo;
import ir.renmezo.main.data_model.DataModelRenmezo;
import ir.renmezo.main.data_model.DataModelProfileMyRenmezo;

import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MyRenmezoActivity extends AppCompatActivity implements View.OnClickListener, InterFaceClass.InterfaceRecTow, ServerConnection.ApiInterface {

    public static Activity activity;
    public static InterFaceClass.InterfaceRecTow interfaceRecTow;
    public static FindPage.InterfaceBack interfaceBack;
    private ViewPager view_pager;
    private TabLayout tableLayout;
    private AdapterFragmentViewPager adapter_view_pager;
    private AdapterSelectMyRenmezo adapterSelect;
    /**
     * Shared with the page fragments, which read them when their views are built; they are
     * reassigned rather than refilled, so a group pick must pass the new family list to the
     * adapter through addList.
     */
    public static List<DataModelProfileMyRenmezo> list_family = new ArrayList<>(), list_privet = new ArrayList<>();
    private AnimationClass animationClass;
    private ImageView img_back, img_close_select, img_help;
    private TextView lbl_toolbar;
    private ProgressBar progress_bar;
    public static GifView gif_loading;
    public RelativeLayout ri_dialog, ri_dialog_select;
    private TextView lbl_title_select;
    private RecyclerView recycler_select;
    private RelativeLayout ri_group;
    private TextView lbl_title_group;
    /**
     * 1 while the group selection sheet is shown and 0 otherwise; back() reads it to choose
     * between closing the sheet and finishing.
     */
    public static int show_dialog;
    public static List<DataModelRenmezo> list_renmezo = new ArrayList<>();
    private ServerConnection server_connection;
    public static RelativeLayout ri_dialog_error_father;
    public static RelativeLayout ri_dialog_error_sun;
    public static TextView lbl_subject_error;
    public static ImageView img_close_error;
    public static RelativeLayout ri_dialog_no_internet_sun;
    public static TextView lbl_wifi, lbl_mobile_data, lbl_retry;
    public static RelativeLayout ri_dialog_massage;
    public static TextView lbl_massage_subject;
    public static TextView lbl_massage_close;
    public static ImageView img_close_massage;
    private SQLFragment sql_fragment;
    /**
     * Row index of a favorite toggle awaiting its server reply, or -1 when none is pending; set in
     * ini and again after each toggle reply.
     */
    private int position_favorite;
    /**
     * Updated by the page listener; 0, also the int default before any page is selected, is
     * treated as the favorites tab, and any other value as the family tab.
     */
    private int position_viewPager;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply the default font configured
        // in onCreate to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configured before setContentView so the layout is inflated with this font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_my_renmezo);
        Base.setColorStatus(this, getResources().getColor(R.color.white), true);
        // Order matters: views are looked up first, ini builds objects that take those views,
        // iniAction fills the lists and may start a request, and click attaches listeners last.
        cast();
        ini();
        iniAction();
        click();
    }

    private void cast() {
        view_pager = findViewById(R.id.view_pager);
        tableLayout = findViewById(R.id.table_layout);
        img_back = findViewById(R.id.img_back);
        img_help = findViewById(R.id.img_help_toolbar);
        lbl_toolbar = findViewById(R.id.lbl_toolbar_back);
        progress_bar = findViewById(R.id.progress_bar_back);
        gif_loading = findViewById(R.id.gif_loading);
        ri_dialog = findViewById(R.id.ri_dialog);
        ri_dialog_select = findViewById(R.id.ri_dialog_select);
        lbl_title_select = findViewById(R.id.lbl_title_select);
        img_close_select = findViewById(R.id.img_close_select);
        recycler_select = findViewById(R.id.recycler_view_type_complaint);
        ri_group = findViewById(R.id.ri_group);
        lbl_title_group = findViewById(R.id.lbl_title_group);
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
    }

    private void ini() {
        sql_fragment = new SQLFragment(this);
        adapter_view_pager = new AdapterFragmentViewPager(getSupportFragmentManager());
        // Published here, before fileListMyRenmezo attaches the pager adapter, because the
        // fragments read activity and interfaceRecTow when building their adapters.
        activity = this;
        position_favorite = -1;
        interfaceRecTow = this;
        animationClass = new AnimationClass();
        adapterSelect = new AdapterSelectMyRenmezo(this, this, 0);
        recycler_select.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // ServerConnection gets the loading, error, no-internet and message views it shows and
        // hides itself, plus this activity as the ApiInterface that receives replies.
        server_connection = new ServerConnection(this, this, ri_dialog_error_father, gif_loading,
                ri_dialog_no_internet_sun, ri_dialog_error_sun, ri_dialog_massage,
                lbl_wifi, lbl_mobile_data, lbl_retry, lbl_subject_error, lbl_massage_subject, img_close_massage,
                img_close_error, progress_bar);

        tableLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.grey_500));
        // One dp converted to pixels: at density 3.0 the indicator is 3 px high.
        tableLayout.setSelectedTabIndicatorHeight((int) (1 * getResources().getDisplayMetrics().density));
        tableLayout.setTabTextColors(getResources().getColor(R.color.grey_400), getResources().getColor(R.color.black));
    }

    private void iniAction() {
        lbl_title_select.setText(getResources().getString(R.string.lbl_select_renmezo));
        Base.setDirection(findViewById(R.id.ri_main));
        Base.setTabsFont(tableLayout, this);
        lbl_toolbar.setText("");
        Base.setHome(null,this);
        // A non-empty result means an update flag is stored for mynaslan, so the list is fetched
        // again, or the offline dialog is shown. Otherwise the stored help appears at most once,
        // guarded by StaticFinal.help_my_renmezo. Callback code -1 marks a full reload.
        String[][] str = sql_fragment.getListRecord("update_service_node", new String[]{"Up"}, new String[][]{{"Ti", "mynaslan"}, {"NC", ""}, {"Up", "1"}}, new String[]{}, false);
        if (str.length > 0) {
            if (InternetHandler.isInternetAvailable(this)) {
                server_connection.showGifLoading(true);
                server_connection.apiService(this, "/services/mynaslan/", "&NodeCode=", null, "mynaslan", -1);
            } else {
                server_connection.dialogNoInternet(this, "/services/mynaslan/", "&NodeCode=", null, "mynaslan", -1);
            }
        } else {
            DataModelHelp dataModelHelp = sql_fragment.getHelp(new String[]{}, new String[][]{{"Ref", "mynaslan"}, {"Sh", "1"}}, new String[]{}, false);
            if (dataModelHelp.getTitle() != null) {
                if (StaticFinal.help_my_renmezo) {
                    StaticFinal.help_my_renmezo = false;
                    server_connection.set_dialog_help(dataModelHelp, "mynaslan");
                }
            }
        }
        // Runs in both branches, so the lists first show stored data; a -1 reply calls it again
        // after parsing.
        fileListMyRenmezo();
    }

    private void click() {
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        img_close_error.setOnClickListener(this);
        img_close_select.setOnClickListener(this);
        ri_group.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                position_viewPager = position;
                switch (position) {
                    case 0:
                        ri_group.setVisibility(View.GONE);
                        break;
                    case 1:
                        ri_group.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reloads every list from the database and reattaches the pager. Clearing first empties the
     * old list objects that adapters may still hold. If no group has My_renmezo equal to "1",
     * list_family stays empty and the group title keeps its previous text.
     */
    private void fileListMyRenmezo() {
        list_privet.clear();
        list_family.clear();
        // All group rows, unfiltered, fill the selection sheet.
        list_renmezo = sql_fragment.getListRenmezo(new String[]{}, new String[][]{}, new String[]{}, false);
        list_privet = sql_fragment.getListMyRenmezo(new String[]{}, new String[][]{{"Pri", "1"}}, new String[]{}, false);
        adapterSelect.addList(list_renmezo);
        recycler_select.setAdapter(adapterSelect);
        // Only the first entry whose My_renmezo is "1" sets the group title.
        for (int i = 0; i < list_renmezo.size(); i++) {
            if (list_renmezo.get(i).getMy_renmezo().equals("1")) {
                lbl_title_group.setText(list_renmezo.get(i).getName());
                list_family = sql_fragment.getListMyRenmezo(new String[]{}, new String[][]{{"FK", list_renmezo.get(i).getCode()}}, new String[]{}, false);
                break;
            }
        }

        // Attached after the lists are loaded so the fragments read the filled lists when their
        // views are built.
        view_pager.setAdapter(adapter_view_pager);
        tableLayout.setupWithViewPager(view_pager);
        PermissionClass permissionClass = new PermissionClass(this, this);
        // Without write permission the request's result arrives in onRequestPermissionsResult,
        // which calls downloadImg again.
        if (permissionClass.checkPermissionWriteExternal()) {
            downloadImg();
        } else {
            permissionClass.requestPermissionWriteExternal();
        }
    }

    /**
     * Collects family image URLs that are not yet on disk and hands them to serviceDownloadImage
     * in a single start. URLs shorter than three characters are skipped, and only list_family is
     * scanned.
     */
    private void downloadImg() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < list_family.size(); i++) {
            DataModelProfileMyRenmezo renmezo = list_family.get(i);
            if (renmezo.getImg_url().length() >= 3) {
                if (!DownloadTask.fileExist(renmezo.getImg_url(), this)) {
                    list.add(renmezo.getImg_url());
                }
            }
        }

        // With nothing to fetch, no service is started.
        if (list.size() == 0) {
            return;
        }


        Intent intent = new Intent(this, serviceDownloadImage.class);
        intent.putExtra("service_type", "default");
        // The cast holds because list is created as an ArrayList above.
        intent.putStringArrayListExtra("list", (ArrayList<String>) list);
        startService(intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only list_family is cleared; the static list_privet and list_renmezo keep their contents
        // until the next fileListMyRenmezo.
        list_family.clear();
    }

    @Override
    public void onClick(View v) {
        // A new AnimatorSet is made on every click, even for cases that do not use it. img_back
        // and ri_dialog share one case, so a tap on ri_dialog acts like the back arrow.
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
            case R.id.img_close_select:
                show_dialog = 0;
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                animatorSet.start();
                break;
            case R.id.ri_group:
                // Setting 1 tells back() that the sheet is open.
                show_dialog = 1;
                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_select, ri_dialog));
                animatorSet.start();
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The download starts when the first result is granted. On Android 11 or later,
        // all-files access must also be held.
        if (requestCode == 20) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        downloadImg();
                    }
                }
            }
        }
    }

    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        server_connection.showGifLoading(false);
        ParsJson parsJson = new ParsJson(this);
        if (cod_call_back == -1) {
            parsJson.parsJsonMyRenmezo(response, service);
            fileListMyRenmezo();
            DataModelHelp dataModelHelp = sql_fragment.getHelp(new String[]{}, new String[][]{{"Ref", "mynaslan"}, {"Sh", "1"}}, new String[]{}, false);
            if (dataModelHelp.getTitle() != null) {
                if (StaticFinal.help_my_renmezo) {
                    StaticFinal.help_my_renmezo = false;
                    server_connection.set_dialog_help(dataModelHelp, "mynaslan");
                }
            }
        } else {
            DataModelProfileMyRenmezo renmezo;
            // On the favorites tab the row always stops being a favorite: the family row with the
            // same node code is unflagged and redrawn, then the row is removed from list_privet.
            // renmezo is read before the removal so it can still be unflagged and saved below.
            // Example: removing index 2 of five favorites leaves four, and the whole list is
            // redrawn because later indexes shift.
            if (position_viewPager == 0) {
                renmezo = list_privet.get(position_favorite);
                for (int i = 0; i < list_family.size(); i++) {
                    if (list_family.get(i).getNode_code().equals(renmezo.getNode_code())) {
                        list_family.get(i).setFavoriteRenmezo(false);
                        FragmentBuildViewPager.adapter_family.notifyItemChanged(i);
                        break;
                    }
                }

                list_privet.remove(position_favorite);
                renmezo.setFavoriteRenmezo(false);
                FragmentBuildViewPager.adapter_privet.notifyDataSetChanged();
            } else {
                // On the family tab the two-argument addList flips the row's flag first, so the
                // check below sees the new state: an unflagged row is removed from favorites by
                // node code, and a flagged row is appended.
                FragmentBuildViewPager.adapter_family.addList(list_family, position_favorite);
                renmezo = list_family.get(position_favorite);
                if (!renmezo.isFavoriteRenmezo()) {
                    for (int i = 0; i < list_privet.size(); i++) {
                        if (list_privet.get(i).getNode_code().equals(renmezo.getNode_code())) {
                            list_privet.remove(i);
                            FragmentBuildViewPager.adapter_privet.notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    list_privet.add(renmezo);
                    FragmentBuildViewPager.adapter_privet.notifyDataSetChanged();
                }
            }
            // Saves the new state in the my_renmezo table by node code: Pri is 1 for a favorite, 0
            // otherwise.
            if (renmezo.isFavoriteRenmezo()) {
                sql_fragment.updateTable("my_renmezo", new String[][]{{"NC", renmezo.getNode_code()}}, new String[][]{{"Pri", "1"}});
            } else {
                sql_fragment.updateTable("my_renmezo", new String[][]{{"NC", renmezo.getNode_code()}}, new String[][]{{"Pri", "0"}});
            }

            position_favorite = -1;
        }
    }

    @Override
    public void onError(String service, int cod_call_back) {

    }

    private void back() {
        AnimatorSet animatorSet = new AnimatorSet();
        if (show_dialog > 0) {
            show_dialog = 0;
            animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
            animatorSet.start();
        } else {
            finish();
        }
    }

    @Override
    public void interfaceRecTow(int cod_call_back, int condition) {
        // Condition 0 is a group pick: cod_call_back indexes list_renmezo, and the family list is
        // reloaded for that group's code. Any other condition is a favorite toggle on the current
        // page's row.
        if (condition == 0) {
            AnimatorSet animatorSet = new AnimatorSet();
            show_dialog = 0;
            animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
            animatorSet.start();
            lbl_title_group.setText(list_renmezo.get(cod_call_back).getName());
            list_family = sql_fragment.getListMyRenmezo(new String[]{}, new String[][]{{"FK", list_renmezo.get(cod_call_back).getCode()}}, new String[]{}, false);
            // The family adapter still holds the previous list object, so the new one is handed
            // over here; adapter_family must already exist, so the family page's view must have
            // been created.
            FragmentBuildViewPager.adapter_family.addList(list_family);
        } else {
            String node_code;
            // The index is kept so onReceiveJson can find the same row after the reply; the node
            // code comes from whichever list the current tab shows.
            position_favorite = cod_call_back;
            if (position_viewPager == 0) {
                node_code = list_privet.get(cod_call_back).getNode_code();
            } else {
                node_code = list_family.get(cod_call_back).getNode_code();
            }
            if (InternetHandler.isInternetAvailable(MyRenmezoActivity.this)) {
                server_connection.showGifLoading(true);
                // The row index is sent as the callback code; it is never -1 for a real row, so
                // the reply lands in the toggle branch of onReceiveJson.
                server_connection.apiService(this, "/services/nodeprivate/", "&NodeCode=" + node_code, null, " ServicesNodePrivate", cod_call_back);
            } else {
                server_connection.dialogNoInternet(this, "/services/nodeprivate/", "&NodeCode=" + node_code, null, " ServicesNodePrivate", cod_call_back);
            }
        }
    }

}
