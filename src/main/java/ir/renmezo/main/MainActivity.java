/*
 * Runs the app's main screen: a ViewPager with a bottom menu of profile, map and bord icons, plus
 * overlay dialogs whose views are shared through static fields. onCreate binds views, builds
 * helpers and registers listeners. Only when storage permission is held and upgradeForce(false)
 * returns false does iniAction attach the pager adapter after a short delay, close the login
 * screen, show a first-install tour and start the notification service. The static menu field
 * records the selected tab. The menu buttons, the page listener and animationUp keep it in step
 * with the raised icon, and onPostResume restores the page from it.
 */
package ir.renmezo.main;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.PermissionClass;
import ir.renmezo.library.PowerSaverHelper;
import ir.renmezo.library.UpgradeApp;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.login.LoginActivity;
import ir.renmezo.main.fragments1.AdapterFragmentViewPager;
import ir.renmezo.main.fragments1.ChartFragment;
import ir.renmezo.main.fragments1.MassageFragment;
import ir.renmezo.main.fragments1.ProfileFragment;
import ir.renmezo.main.notification.NotificationActivity;
import ir.renmezo.main.notification.call_set.serviceNotification;

import lal.adhish.gifprogressbar.GifView;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    Intent intent;
    int position_chosen;
    /**
     * Public static, so they can be reached without an instance; each call to cast() points them
     * at the views of the newest MainActivity.
     */
    public static RelativeLayout ri_dialog_notification, ri_dialog_no_internet_sun, ri_dialog_error_father,
            ri_dialog_massage, ri_dialog_error_sun, ri_dialog;
    RelativeLayout ri_dialog_exit;
    public static TextView lbl_subject_error, lbl_wifi, lbl_mobile_data, lbl_retry, lbl_subject, lbl_cancel,
            lbl_show, lbl_massage_close, lbl_massage_subject;
    TextView lbl_no, lbl_yes;
    private AnimationClass animationClass;
    private AdapterFragmentViewPager adapter;
    private LinearLayout li_profile, li_bord;
    public static ImageView img_map, img_close_error, img_close_massage, img_profile, img_bord;
    public static ViewPager view_pager;
    private PermissionClass permissionClass;
    private UpgradeApp upgrade;
    public static boolean gender;
    public static GifView gif_loading;
    /**
     * Set in ini to the current instance; animationUp reads colors and drawables through it, so
     * animationUp can only run after ini.
     */
    public static Activity activity;
    public static FindPage.InterfaceBack interfaceBack;
    /**
     * menu holds the selected tab: 0 is profile (page 2), 1 is map (page 1), 2 is bord (page 0);
     * ini sets 3 until the first focus change replaces it.
     */
    public static int menu, flag_fragment;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (menu == 3) {
            menu = 0;
            animationUp(img_profile, null);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        switch (menu) {
            case 0: {
                view_pager.setCurrentItem(2);
                break;
            }

            case 1: {
                view_pager.setCurrentItem(1);
                break;
            }

            case 2: {
                view_pager.setCurrentItem(0);
                break;
            }
        }

        // The adapter is created only by runAdapter, 300 ms after iniAction, and never if
        // iniAction was skipped, so it can still be null here.
        if (adapter != null)
            adapter.notifyDataSetChanged();


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the layout is inflated with whatever default
        // font is configured at that moment.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        setContentView(R.layout.activity_main);
        // Order matters: ini passes views bound by cast to UpgradeApp, and the permission check
        // below needs the permissionClass and upgrade objects that ini creates.
        cast();
        ini();
        click();
        // Without write permission setup waits for onRequestPermissionsResult; with it, a true
        // result from upgradeForce(false) also skips setup.
        if (permissionClass.checkPermissionWriteExternal()) {
            if (!upgrade.upgradeForce(false)) {
                iniAction();

            }
        } else
            permissionClass.requestPermissionWriteExternal();
    }

    /**
     * Binds every view that later steps use; click() and the UpgradeApp constructor would get null
     * views if this did not run first.
     */
    private void cast() {
        img_profile = findViewById(R.id.img_profile);
        img_bord = findViewById(R.id.img_bord);
        img_map = findViewById(R.id.img_map);
        li_profile = findViewById(R.id.li_profile);
        li_bord = findViewById(R.id.li_bord);
        img_map = findViewById(R.id.img_map);
        gif_loading = findViewById(R.id.gif_loading);
        view_pager = findViewById(R.id.view_pager);
        ri_dialog = findViewById(R.id.ri_dialog);
        ri_dialog_exit = findViewById(R.id.ri_dialog_exit);
        lbl_no = findViewById(R.id.lbl_no);
        lbl_yes = findViewById(R.id.lbl_yes);
        ri_dialog_notification = findViewById(R.id.ri_dialog_notification);
        lbl_cancel = findViewById(R.id.lbl_cancel);
        lbl_show = findViewById(R.id.lbl_show);
        lbl_subject = findViewById(R.id.lbl_subject);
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
        activity = MainActivity.this;
        permissionClass = new PermissionClass(activity, MainActivity.this);
        position_chosen = 4;
        // The value 3 matches no page in onPostResume or onPageSelected; it only tells
        // onWindowFocusChanged that the first highlight is still to be drawn.
        menu = 3;
        animationClass = new AnimationClass();
        intent = getIntent();
        // UpgradeApp receives the error, no-internet and message dialog views and the loading GIF,
        // so it can show its own dialogs in this screen.
        upgrade=new UpgradeApp(MainActivity.this, ri_dialog_error_father, ri_dialog_no_internet_sun, gif_loading, ri_dialog_error_sun, ri_dialog_massage, lbl_wifi, lbl_mobile_data, lbl_retry, lbl_subject_error, lbl_massage_subject, img_close_massage, img_close_error, null);
    }

    /**
     * Second setup stage, reached from onCreate or from a granted permission result, each time
     * only when no forced upgrade is pending.
     */
    private void iniAction() {
        Base.setDirection(findViewById(R.id.ri_main));
        runAdapter();
        // Closes the login screen if its static reference is still set, so it is no longer on the
        // back stack.
        if (LoginActivity.activity != null)
            LoginActivity.activity.finish();
        final UserSharedPrefManager userSharedPrefManager=new UserSharedPrefManager(activity);
        // The guided tour runs only while the stored first-install flag is true.
        if(userSharedPrefManager.getFirstInstall()){
            runHelp();
        }

        // At this point the delayed adapter is not yet attached; runAdapter selects page 2 again
        // once it is.
        view_pager.setCurrentItem(2);
        Base.setColorStatus(MainActivity.this,getResources().getColor(R.color.white),true);
        // Starts the notification service on each pass through setup.
        startService(new Intent(MainActivity.this, serviceNotification.class));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // On API 23 and above, the helper may return an intent asking to exempt this
                // package from battery optimization; a null intent means nothing is shown, and any
                // exception is only printed.
                Intent intent = PowerSaverHelper.prepareIntentForWhiteListingOfBatteryOptimization(MainActivity.this,
                        getPackageName(), false);
                if (intent != null) {
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes the menu, dialog and exit buttons to onClick and keeps menu and the icon highlight in
     * step when the page changes.
     */
    private void click() {
        lbl_yes.setOnClickListener(this);
        lbl_no.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        lbl_cancel.setOnClickListener(this);
        lbl_show.setOnClickListener(this);
        li_profile.setOnClickListener(this);
        li_bord.setOnClickListener(this);
        img_map.setOnClickListener(this);

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {

                    case 0: {
                        if (menu == 1) {
                            animationUp(img_bord, null);
                        }
                        if (menu == 0) {
                            animationUp(img_bord, img_profile);
                        }
                        menu = 2;
                        break;
                    }
                    case 1: {
                        if (menu == 2) {
                            animationUp(null, img_bord);
                        }
                        if (menu == 0) {
                            animationUp(null, img_profile);
                        }
                        menu = 1;
                        break;
                    }
                    case 2: {
                        if (menu == 1) {
                            animationUp(img_profile, null);
                        }
                        if (menu == 2) {
                            animationUp(img_profile, img_bord);
                        }
                        menu = 0;
                        break;
                    }
                }
                // After the switch, open dialogs of the three fragments are hidden. Each block
                // tests one static view for null and then hides the others of that fragment
                // without further checks.
                adapter.notifyDataSetChanged();
                if(ProfileFragment.ri_dialog!=null){
                    ProfileFragment.ri_dialog.setVisibility(View.GONE);
                    ProfileFragment.ri_dialog_exit.setVisibility(View.GONE);
                    ProfileFragment.ri_dialog_menu.setVisibility(View.GONE);
                    ProfileFragment.ri_dialog_divorce.setVisibility(View.GONE);
                    ProfileFragment.ri_dialog_calender.setVisibility(View.GONE);
                    ProfileFragment.ri_dialog_select.setVisibility(View.GONE);
                }
                if(MassageFragment.ri_dialog_menu!=null){
                    MassageFragment.ri_dialog_menu.setVisibility(View.INVISIBLE);
                    MassageFragment.ri_dialog.setVisibility(View.INVISIBLE);
                    MassageFragment.ri_dialog_exit.setVisibility(View.GONE);
                }
                if(ChartFragment.ri_dialog!=null){
                    ChartFragment.ri_dialog.setVisibility(View.GONE);
                    ChartFragment.ri_dialog_follow.setVisibility(View.GONE);
                    ChartFragment.ri_dialog_chang_date.setVisibility(View.GONE);
                    ChartFragment.ri_dialog_calendar.setVisibility(View.GONE);
                    ChartFragment.ri_dialog_select.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Waits 300 ms on a background thread, then builds and attaches the adapter on the UI thread;
     * an interrupt only prints a trace, and the adapter is still attached.
     */
    private void runAdapter() {
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                adapter = new AdapterFragmentViewPager(getSupportFragmentManager());
                view_pager.setAdapter(adapter);
                // A limit of 3 keeps pages up to three positions from the current one alive, so
                // pages 0 to 2 stay loaded while switching.
                view_pager.setOffscreenPageLimit(3);
                view_pager.setCurrentItem(2);
            });
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 30 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // On API 30 and above, all-files access must also be granted. Without it, it is asked
            // for again, and the next result here runs setup once it is held.
            if (Build.VERSION.SDK_INT >= 30) {
                if (Environment.isExternalStorageManager()) {
                    if (!upgrade.upgradeForce(false)) {

                        iniAction();
                    }
                } else
                    permissionClass.requestPermissionWriteExternal();
            } else {
                if (!upgrade.upgradeForce(false)) {

                    iniAction();
                }
            }
        } else {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        interfaceBack.back();
    }

    @Override
    public void onClick(View v) {
        // A fresh AnimatorSet for each click; only the dialog cases use it.
        AnimatorSet mySet = new AnimatorSet();
        switch (v.getId()) {
            // Each menu button acts only when its tab is not already selected. It moves the
            // highlight and records the new tab in menu; the profile and map buttons switch the
            // page last, because onPageSelected already sets menu to the new tab.
            case R.id.li_profile: {
                if (menu != 0) {
                    if (menu == 1) {
                        animationUp(img_profile, null);
                    }
                    if (menu == 2) {
                        animationUp(img_profile, img_bord);
                        // These two broadcasts go out only when a button leaves the bord tab;
                        // leaving it by swiping goes through onPageSelected, which sends neither.
                        sendBroadcast(new Intent("ir.renmezo.Destroy"));
                        sendBroadcast(new Intent("ir.renmezo.StopAdapter"));
                    }
                    menu = 0;
                    view_pager.setCurrentItem(2);
                }
                break;
            }
            case R.id.li_bord: {
                if (menu != 2) {
                    // Here the page changes first, so the listener sees the old menu value and
                    // animates; the checks below then find menu already 2 and do nothing.
                    view_pager.setCurrentItem(0);
                    if (menu == 1) {
                        animationUp(img_bord, null);
                    } else if (menu == 0) {
                        animationUp(img_bord, img_profile);
                    }
                    menu = 2;
                }
                break;
            }
            case R.id.img_map: {
                if (menu != 1) {
                    if (menu == 0) {
                        animationUp(null, img_profile);
                    }
                    if (menu == 2) {
                        animationUp(null, img_bord);
                        sendBroadcast(new Intent("ir.renmezo.Destroy"));
                        sendBroadcast(new Intent("ir.renmezo.StopAdapter"));
                    }
                    menu = 1;
                    view_pager.setCurrentItem(1);
                }
                break;
            }
            case R.id.img_setting: {
                // Opens MainActivity2 with the extra "fragment" set to 330.
                Intent intent = new Intent(MainActivity.this, MainActivity2.class);
                intent.putExtra("fragment", 330);
                startActivity(intent);
                break;
            }
            case R.id.lbl_yes: {
                // With no break, after finish() the code continues into the lbl_no case, so the
                // exit dialog is also animated out.
                finish();
            }
            case R.id.lbl_no: {
                mySet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_exit, ri_dialog));
                mySet.start();
                break;
            }
            case R.id.lbl_show: {
                // Also falls through, so opening the notification screen also runs the hide
                // animation for the notification dialog.
                startActivity(new Intent(MainActivity.this, NotificationActivity.class));
            }
            case R.id.lbl_cancel: {
                mySet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_notification, ri_dialog));
                mySet.start();
                break;
            }
            case R.id.ri_dialog: {
                // A tap on the dialog backdrop is handled the same as the back key.
                interfaceBack.back();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Raises and tints the first icon as selected and lowers and greys the second. The map icon is
     * never moved: a null in either place instead sets the map's circle background and tint,
     * active for the first argument and inactive for the second.
     */
    public static void animationUp(ImageView imageView, ImageView imageView1) {

        if (imageView != null) {
            // Moves up by a fifth of the view height using integer division: a 120 px icon moves
            // 24 px, a 9 px icon moves 1 px. Fill-after keeps it raised once the 800 ms animation
            // ends.
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -imageView.getHeight() / 5);
            animate.setFillAfter(true);
            animate.setDuration(800);
            imageView.startAnimation(animate);
            imageView.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            img_map.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.circle_menu_act, null));
            img_map.setColorFilter(ContextCompat.getColor(activity, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        if (imageView1 != null) {
            // Starts at the raised offset and returns to 0, undoing the raise made when this icon
            // was selected.
            TranslateAnimation animate1 = new TranslateAnimation(0, 0, -imageView1.getHeight() / 5, 0);
            animate1.setFillAfter(true);
            animate1.setDuration(800);
            imageView1.startAnimation(animate1);
            imageView1.setColorFilter(ContextCompat.getColor(activity, R.color.grey_600), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            img_map.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.circle_menu_not, null));
            img_map.setColorFilter(ContextCompat.getColor(activity, R.color.grey_600), android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }


    /**
     * Builds a three-step tour over the profile, map and bord icons in that order, with ids 1 to
     * 3; no step can be dismissed by tapping outside its circle.
     */
    private void runHelp(){
        SpannableString msg=new SpannableString("قسمت فیلد");
        TapTargetSequence sequence=new TapTargetSequence(activity);
        sequence.targets(TapTarget.forView(img_profile, getResources().getString(R.string.lbl_profile), getResources().getString(R.string.lbl_profile_help))
                // All options below are optional
                .dimColor(android.R.color.black)            // Specify a color for the dark box
                .outerCircleColor(R.color.colorAccent)      // Specify a color for the outer circle
                .targetCircleColor(android.R.color.black)   // Specify a color for the target circle
                .transparentTarget(true)                   // Specify whether the target is transparent (displays the content underneath)
                .cancelable(false)                          // Whether tapping outside the outer circle dismisses the view
                .textColor(android.R.color.black)            // Specify a color for both the title and description text
                .id(1),
                TapTarget.forView(img_map,getResources().getString(R.string.lbl_map),getResources().getString(R.string.lbl_map_help))
                        .dimColor(android.R.color.black)            // Specify a color for the dark box
                        .outerCircleColor(R.color.colorAccent)      // Specify a color for the outer circle
                        .targetCircleColor(android.R.color.black)   // Specify a color for the target circle
                        .transparentTarget(true)                   // Specify whether the target is transparent (displays the content underneath)
                        .textColor(android.R.color.black)            // Specify a color for both the title and description text
                        .cancelable(false)
                        .id(2),
                TapTarget.forView(img_bord,getResources().getString(R.string.lbl_bord),getResources().getString(R.string.lbl_bord_help))
                        .dimColor(android.R.color.black)            // Specify a color for the dark box
                        .outerCircleColor(R.color.colorAccent)      // Specify a color for the outer circle
                        .targetCircleColor(android.R.color.black)   // Specify a color for the target circle
                        .transparentTarget(true)                   // Specify whether the target is transparent (displays the content underneath)
                        .textColor(android.R.color.black)            // Specify a color for both the title and description text
                        .cancelable(false)
                        .id(3));
        // Steps are shown one after another in the order given to targets().
        sequence.start();
    }
}
