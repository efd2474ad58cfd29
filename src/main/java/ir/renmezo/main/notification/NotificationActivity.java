/*
 * Shows the notification list. On creation it reads cached rows from SQLNotification into an
 * AdapterNotification, wraps that adapter in a scale-in animation adapter, and asks the server for
 * fresh notifications. Every request goes through connect, and every reply comes back to
 * onReceiveJson, where the callback code (10, 20 or 30) picks the step: reload the list, mark a
 * tapped item seen and open its target, or clear all records. Taps on rows arrive through
 * interfaceRec, which stores the row index for the later seen reply. A toolbar trash icon opens a
 * confirm dialog whose delete choice sends the delete request.
 */
package ir.renmezo.main.notification;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.follow.FollowActivity;
import ir.renmezo.main.notification.data_model.DataModelNotification;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import lal.adhish.gifprogressbar.GifView;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class NotificationActivity extends AppCompatActivity implements ServerConnection.ApiInterface, InterFaceClass.InterfaceRec, View.OnClickListener {
    private TextView lbl_toolbar;
    private ImageView img_back, img_help;
    public static ImageView img_close_notification;
    private RecyclerView recycler_view;
    private LinearLayoutManager linearLayoutManager;
    private AdapterNotification adapter_notification;
    private List<DataModelNotification> list_notification;
    private ServerConnection server_connection;
    public int position_notification;
    private SQLNotification sql_notification;
    /**
     * These views are static, so they refer to the most recently created instance of this
     * activity. cast assigns them, and ini hands several of them to ServerConnection.
     */
    public static RelativeLayout ri_dialog_error_father, ri_dialog_error_sun, ri_dialog_no_internet_sun, ri_dialog, ri_dialog_notification, ri_dialog_massage;
    private ProgressBar progress_bar;
    public static TextView lbl_subject_error, lbl_wifi, lbl_mobile_data, lbl_retry, lbl_delete_notification, lbl_cancel, lbl_massage_subject, lbl_massage_close;
    public static ImageView img_close_error, img_close_massage;
    private AnimationClass animationClass;
    public static SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Callback codes passed to connect and returned as cd_on_back in onReceiveJson. Each must stay
     * distinct so the switch there can route replies.
     */
    private final int CCB_NOTIFICATION = 10, CCB_NOTIFICATION_SEEN = 20, CCB_NOTIFICATION_DELETE = 30;
    public static GifView gif_loading;
    public static FindPage.InterfaceBack interfaceBack;
    public static String code;
    public static int id;

    /**
     * The font default is set before setContentView so the inflated layout picks it up. cast must
     * run before ini, because ini passes the found views to ServerConnection. iniAction then needs
     * the SQLNotification and ServerConnection that ini creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_fragment_refresh);

        Base.setColorStatus(this, getResources().getColor(R.color.white),true);
        cast();
        ini();
        iniAction();
        click();
    }

    private void cast() {
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        ri_dialog_error_father = findViewById(R.id.ri_dialog_father);
        ri_dialog_error_sun = findViewById(R.id.ri_dialog_error_sun);
        lbl_subject_error = findViewById(R.id.lbl_subject_error);
        img_close_error = findViewById(R.id.img_close_error);
        gif_loading = findViewById(R.id.gif_loading);
        img_help = findViewById(R.id.img_help_toolbar);
        img_close_notification = findViewById(R.id.img_close_notification);
        ri_dialog = findViewById(R.id.ri_dialog);
        ri_dialog_notification = findViewById(R.id.ri_dialog_notification);
        lbl_delete_notification = findViewById(R.id.lbl_delete_notification);
        lbl_cancel = findViewById(R.id.lbl_cancel);
        recycler_view = findViewById(R.id.recycler_view);
        img_back = findViewById(R.id.img_back);
        lbl_toolbar = findViewById(R.id.lbl_toolbar_back);
        progress_bar = findViewById(R.id.progress_bar_back);
        ri_dialog_no_internet_sun = findViewById(R.id.ri_dialog_no_internet_sun);
        lbl_wifi = findViewById(R.id.lbl_wifi);
        lbl_mobile_data = findViewById(R.id.lbl_mobile_data);
        lbl_retry = findViewById(R.id.lbl_retry);
        ri_dialog_massage = findViewById(R.id.ri_dialog_massage);
        lbl_massage_subject = findViewById(R.id.lbl_massage_subject);
        img_close_massage = findViewById(R.id.img_close_massage);
    }

    private void ini() {
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);
        animationClass = new AnimationClass();
        // The toolbar's help icon is reused as a trash button that opens the delete-all dialog.
        img_help.setImageResource(R.drawable.ic_trash);
        img_help.setVisibility(View.VISIBLE);
        sql_notification = new SQLNotification(this);
        lbl_toolbar.setText(getResources().getString(R.string.lbl_notification_page));
        server_connection = new ServerConnection(this, this, ri_dialog_error_father, gif_loading, ri_dialog_no_internet_sun, ri_dialog_error_sun, ri_dialog_massage, lbl_wifi, lbl_mobile_data, lbl_retry, lbl_subject_error, lbl_massage_subject, img_close_massage, img_close_error, progress_bar);
    }

    private void iniAction() {
        Base.setHome(null, this);
        Base.setDirection(findViewById(R.id.ri_main));
        // Empty column and condition arrays make SQLNotification use its default columns with no
        // filter. Rows are ordered by Ord with flag_desc set to true.
        list_notification = sql_notification.getListNotification(new String[]{}, new String[][]{},
                new String[]{"Ord"}, true);
        adapter_notification = new AdapterNotification(this, list_notification, this);
        AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(adapter_notification);
        // setFirstOnly(false) replays the 500 ms overshoot scale-in each time a row is bound, not
        // only the first time it is shown.
        animationAdapter.setFirstOnly(false);
        animationAdapter.setDuration(500);
        animationAdapter.setInterpolator(new OvershootInterpolator(.5f));
        animationAdapter.notifyDataSetChanged();
        recycler_view.setAdapter(animationAdapter);

        // The cached list is shown first; the server reply later replaces it in the
        // CCB_NOTIFICATION branch of onReceiveJson.
        connect("/services/notifications/", null, "ServicesNotification", CCB_NOTIFICATION);// connect to server
    }

    private void click() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                // Pull-to-refresh is allowed only while position 0 is the first visible row. If
                // scrolling puts, say, position 3 first, the refresh gesture is disabled until the
                // list is back at position 0.
                if (firstVisibleItemPosition > 0) {
                    mSwipeRefreshLayout.setEnabled(false);
                } else {
                    mSwipeRefreshLayout.setEnabled(true);
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(() -> {// when user swipe refresh list will be updated
            mSwipeRefreshLayout.setRefreshing(true);
            // Sends the same request as at start-up; setRefreshing(false) in the CCB_NOTIFICATION
            // reply stops the spinner.
            connect("/services/notifications/", null, "ServicesNotification", CCB_NOTIFICATION);
        });
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        img_close_notification.setOnClickListener(this);
        lbl_delete_notification.setOnClickListener(this);
        lbl_cancel.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
    }

    /**
     * Left empty, so failures reported here cause no change on this screen.
     */
    @Override
    public void onError(String error, int id_dialog) {

    }

    // set information of server in sqlite (when call back from server)
    @Override
    public void onReceiveJson(JSONObject jsonObject, String mode, int cd_on_back) {
        SQLNotification sql_notification = new SQLNotification(this);// SQLite Class
        ParsJson parse_json = new ParsJson(this);
        // The progress that connect showed is dismissed before the switch, so every reply code
        // closes it.
        server_connection.dismissProgress();
        switch (cd_on_back) {
            case CCB_NOTIFICATION:
                parse_json.parseJsonNotification(jsonObject, "notification", mode);
                // list_notification is the same object the adapter holds, so clearing it empties
                // the adapter's list too. The re-read list is a new object, which setLst then
                // hands to the adapter, and the field now points at it.
                list_notification.clear();
                list_notification = sql_notification.getListNotification(new String[]{}, new String[][]{},
                        new String[]{"Ord"}, true);
                mSwipeRefreshLayout.setRefreshing(false);
                adapter_notification.setLst(list_notification);
                break;
            case CCB_NOTIFICATION_SEEN:
                // position_notification was stored by interfaceRec when the row was tapped. It
                // must still index the same item, because the list is not searched by code.
                DataModelNotification dataModelNotification1 = list_notification.get(position_notification);
                // The stored Vi becomes "2" for a seen item. getListNotification maps any Vi other
                // than "0" to visible, so "1" and "2" both read back as true.
                sql_notification.updateTable("notification", new String[][]{{"Id", String.valueOf(dataModelNotification1.getCode())}}, new String[][]{{"Vi", String.valueOf(2)}});
                dataModelNotification1.setVisible(true);
                adapter_notification.notifyItemChanged(position_notification);
                Intent intent = null;
                // The notification type picks the follow-up. Types 1 and 1003 show the title in
                // the message dialog; 2, 4 and 1002 open MainActivity2 with the extra "fragment"
                // set to 200; 3 opens FollowActivity. Any other type only marks the item seen.
                switch (dataModelNotification1.getType()) {
                    case 1:
                        server_connection.showMassage(dataModelNotification1.getTitle(), this);
                        break;
                    case 2:
                    case 4:
                        intent = new Intent(this, MainActivity2.class);
                        intent.putExtra("fragment", 200);
                        break;
                    case 3:
                        intent = new Intent(this, FollowActivity.class);
                        break;
                    case 1002:
                        intent = new Intent(this, MainActivity2.class);
                        intent.putExtra("fragment", 200);
                        break;
                    case 1003:
                        server_connection.showMassage(dataModelNotification1.getTitle(), this);

                        break;
                }
                // intent stays null for the message types and for unknown types, so no activity is
                // started for them.
                if (intent != null) startActivity(intent);
                break;
            case CCB_NOTIFICATION_DELETE:
                // Deletes the rows of the notification table and gives the adapter a new empty
                // list. The field list_notification still holds the old items.
                sql_notification.delete("notification", null, new String[]{});
                adapter_notification.setLst(new ArrayList<>());
                adapter_notification.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Called by the adapter with the tapped row index. The index is saved first so the
     * CCB_NOTIFICATION_SEEN reply knows which item to update, and the item's code is sent as the
     * NotiCode parameter.
     */
    @Override
    public void interfaceRec(int interface_rec) {
        position_notification = interface_rec;
        connect("/services/notifications/seen/", "&NotiCode=" + list_notification.get(interface_rec).getCode(), "ServicesNotificationsSeen", CCB_NOTIFICATION_SEEN);
    }

    /**
     * A new AnimatorSet is built on each click; only the dialog branches start it.
     */
    @Override
    public void onClick(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        switch (view.getId()) {
            case R.id.img_back:
                back();
                break;
            case R.id.img_help_toolbar:
                // The trash icon slides the confirm dialog in. The close icon, the cancel label
                // and the ri_dialog backdrop each slide it out.
                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_notification, ri_dialog));
                animatorSet.start();
                break;
            case R.id.img_close_notification:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_notification, ri_dialog));
                animatorSet.start();
                break;
            case R.id.lbl_delete_notification:
                // There is no break after this line, so after starting the delete request, control
                // falls through to the cancel case and the dialog is hidden as well.
                connect("/services/notifications/delete/", null, "ServicesNotificationsDelete", CCB_NOTIFICATION_DELETE);
            case R.id.lbl_cancel:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_notification, ri_dialog));
                animatorSet.start();
                break;
            case R.id.ri_dialog:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_notification, ri_dialog));
                animatorSet.start();
                break;

        }
    }

    /**
     * With a connection, the request is started and the loading progress is shown, and the reply
     * reaches onReceiveJson carrying cod_call_back. Without one, the same url, info, mode and code
     * go to dialogNoInternet instead.
     */
    private void connect(String url, String info, String mode, int cod_call_back) {
        if (InternetHandler.isInternetAvailable(this)) {
            server_connection.apiService(this, url, info, null, mode, cod_call_back);
            server_connection.showProgress(getResources().getString(R.string.dialog_loading));
        } else {
            server_connection.dialogNoInternet(this, url, info, null, mode, cod_call_back);
        }
    }

    private void back() {
        finish();
    }

    /**
     * Routes through back(), so both the back key and the toolbar arrow just finish this activity.
     */
    @Override
    public void onBackPressed() {
        back();
    }
}
