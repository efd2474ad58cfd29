/*
 * Startup screen that hosts the login fragments and decides where the user goes first. onCreate
 * sets the Calligraphy font, inflates the shared layout and binds its error, loading, no-internet
 * and message dialog views into static fields, which fragments read to build their own
 * ServerConnection. It then records the installed version, seeds default update timestamps, asks
 * for permissions and battery-optimization whitelisting, and calls the upgrade service when
 * online. The server reply, a server error or having no internet each end in nextPage, which
 * routes by the stored client status. Static fields also carry the entered phone number and the
 * current back handler between fragments.
 */
package ir.renmezo.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelApplication;
import ir.renmezo.data_model.DataModelPhoneInformation;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.PermissionClass;
import ir.renmezo.library.PowerSaverHelper;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.login.select_family.SelectFamilyFragment;
import ir.renmezo.main.MainActivity;

import lal.adhish.gifprogressbar.GifView;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends AppCompatActivity implements ServerConnection.ApiInterface {

    /**
     * Set in ini to this instance; fragments use it as their context for resources, dialogs and
     * keyboard handling.
     */
    public static Activity activity;
    /**
     * Filled by LoginFragment once validation passes: the 11-digit number without spaces, and the
     * country code without its plus sign.
     */
    public static String number_mob = "";
    public static String number_country_cod = "";

    private UserSharedPrefManager prefManager;

    //===== Dialog Error ===========================
    public static GifView gif_loading;
    /**
     * All dialog views are static so every fragment can hand the same instances to its own
     * ServerConnection; they are valid only after cast has run.
     */
    public static RelativeLayout ri_dialog_error_sun;
    public static RelativeLayout ri_dialog_error_father;
    public static TextView lbl_subject_error;
    public static ImageView img_close_error;
    public static ProgressBar progress_bar;

    public static RelativeLayout ri_dialog_no_internet_sun;
    public static TextView lbl_wifi;
    public static TextView lbl_mobile_data;
    public static TextView lbl_retry;

    public static RelativeLayout ri_dialog_massage;
    public static TextView lbl_massage_subject;
    public static ImageView img_close_massage;
    public static TextView lbl_massage_close;

    private final static int MY_PERMISSIONS_REQUEST_SMS_READ_AND_RECEIVE = 1;

    /**
     * The fragment on screen registers itself here, and onBackPressed hands the back press to it
     * instead of closing the activity.
     */
    public static FindPage.InterfaceBack interfaceBack;
    public static FindPage.InterfaceUpdateService interfaceUpdateService;

    private PermissionClass permission;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy font settings apply to views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so that the layout inflated next already uses the default
        // font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSans.ttf").setFontAttrId(R.attr.fontPath)
                .build());

        setContentView(R.layout.layout_fragment);

        Base.setColorStatus(this, getResources().getColor(R.color.white), true);

        // Order matters: cast binds the static views that everything after uses, and ini creates
        // prefManager before iniAction calls it.
        cast();
        ini();
        iniAction();
    }

    /**
     * cast view
     */
    private void cast() {
        // view dialog error=============
        ri_dialog_error_father = findViewById(R.id.ri_dialog_father);
        ri_dialog_error_sun = findViewById(R.id.ri_dialog_error_sun);
        lbl_subject_error = findViewById(R.id.lbl_subject_error);
        img_close_error = findViewById(R.id.img_close_error);

        gif_loading = findViewById(R.id.gif_loading);
        gif_loading.setImageResource(R.drawable.gif_loding);

        // view dialog loading===========
        progress_bar = findViewById(R.id.progress_bar_back);

        // view dialog no internet=======
        ri_dialog_no_internet_sun = findViewById(R.id.ri_dialog_no_internet_sun);
        lbl_wifi = findViewById(R.id.lbl_wifi);
        lbl_mobile_data = findViewById(R.id.lbl_mobile_data);
        lbl_retry = findViewById(R.id.lbl_retry);

        // view dialog massage===========
        ri_dialog_massage = findViewById(R.id.ri_dialog_massage);
        lbl_massage_subject = findViewById(R.id.lbl_massage_subject);
        img_close_massage = findViewById(R.id.img_close_massage);

        // The dialog container and the loading animation are shown at once, so the loading state
        // is visible while the upgrade check runs.
        ri_dialog_error_father.setVisibility(View.VISIBLE);
        gif_loading.setVisibility(View.VISIBLE);
    }

    /**
     * act ini or insert data
     */
    private void ini() {
        prefManager=new UserSharedPrefManager(this);

        activity = LoginActivity.this;
    }

    /**
     * ini action view
     */
    private void iniAction() {
        prefManager.addVersionApplicationInstall();
        // Seeds a fixed starting timestamp only when none is stored yet, so the event and board
        // update dates always have a value to compare from.
        if (prefManager.getDateUpdateEvent().equals("")) prefManager.setDateEventUpdate("1398/10/01 01:01:01");
        if (prefManager.getDateUpdateBord().equals("")) prefManager.setDateBordUpdate("1398/10/01 01:01:01");

        permission= new PermissionClass(this,this);
        // Permission requests do not block startup; the upgrade check below runs whether or not
        // the user has answered yet.
        if(!permission.checkPermissionReceiveSms()){
            permission.requestPermissionReceiveSms();
        }
        if (!permission.checkPermissionWriteExternal()){
            permission.requestPermissionWriteExternal();
        }

        // Battery-optimization whitelisting exists only from API 23; any exception is swallowed so
        // startup carries on without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// ask for battery optimization whitelisting
            try {
                Intent intent = PowerSaverHelper.prepareIntentForWhiteListingOfBatteryOptimization(this, getPackageName(), false);
                if (intent != null) {
                    startActivity(intent);
                }
            } catch (Exception ignored) {
            }
        }

        Base.setDirection(findViewById( R.id.ri_main));

        checkUpgrade();
    }

    /**
     * start check upgrade version
     */
    private void checkUpgrade() {
        // Receives every dialog view so it can show loading, errors, messages and the no-internet
        // dialog on its own.
        ServerConnection serverConnection = new ServerConnection(this,LoginActivity.this,
                ri_dialog_error_father,gif_loading,ri_dialog_no_internet_sun,
                ri_dialog_error_sun,ri_dialog_massage,lbl_wifi,lbl_mobile_data,lbl_retry,
                lbl_subject_error,lbl_massage_subject,img_close_massage,img_close_error,
                progress_bar);

        JSONObject jsonObject = new JSONObject();

        DataModelPhoneInformation phoneInformation = prefManager.getPhoneInformation();

        // Sends device details and the installed version; if a put fails, the trace is printed and
        // the request goes out with the keys added so far.
        try {
            jsonObject.put("DeviceName", phoneInformation.getDeviceName());
            jsonObject.put("DeviceCode", phoneInformation.getCodename());
            jsonObject.put("DeviceModel", phoneInformation.getModel());
            jsonObject.put("DeviceRelease", phoneInformation.getRelease());
            jsonObject.put("DeviceVersion", phoneInformation.getSdk_version());
            jsonObject.put("DeviceCompany", phoneInformation.getManufacturer());
            jsonObject.put("Version", prefManager.getApplicationVersionInstall());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //========= Check Internet =====
        if (InternetHandler.isInternetAvailable(this)) {
            serverConnection.apiService(this,"/services/upgrade/",null,jsonObject,"servicesupgrade",0);
        } else {
            nextPage();
        }
    }

    /**
     * go to next page
     */
    private void nextPage() {
        // Routes by stored client status: 1 or 4 opens SelectFamilyFragment, 2 opens MainActivity,
        // 3 opens WhiteFamilyFragment, and any other value, such as 0, deletes the local database
        // and shows StartFragment.
        int status=prefManager.getClintStatus();

        if(status!=1&&status!=2&&status!=3&&status!=4){
            // Local data is removed whenever the status is not one of the four known values, so a
            // fresh start never sees stale records.
            this.deleteDatabase("db_smartBpms");
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new StartFragment(), new StartFragment().getTag()).commit();
        }else{
            switch (status){
                case 1: case 4: {
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout,new SelectFamilyFragment(),new SelectFamilyFragment().getTag()).commit();
                    break;
                }

                case 2:{
                    startActivity(new Intent(this,MainActivity.class));
                    // Finishing here keeps Back in MainActivity from returning to this screen.
                    finish();
                    break;
                }

                case 3:{
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new WhiteFamilyFragment(), new WhiteFamilyFragment().getTag()).commit();
                    break;
                }
            }

        }
    }

    //==== Method Permission Callback ==============================================================
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked, and an empty result counts as denied.
        boolean result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        // Only request code 30 closes the activity on denial; other request codes are ignored
        // here.
        if (requestCode == 30) if (!result) finish();
    }

    @Override
    public void onBackPressed() {
        // Delegates to the fragment that registered itself, such as LoginFragment returning to
        // StartFragment; with none registered the activity closes.
        if (interfaceBack != null) interfaceBack.back();
        else finish();
    }

    @Override
    public void onReceiveJson(JSONObject jObj, String function_name, int cod_call_back) {
        ParsJson parsJson = new ParsJson(this);
        // The upgrade reply is parsed into a fresh DataModelApplication, and routing continues
        // whatever the reply holds.
        parsJson.parseJsonApp(jObj, function_name, new DataModelApplication());
        nextPage();
    }

    @Override
    public void onError(String function_name, int cod_call_back) {
        // A failed upgrade call still routes onward, so a server problem does not leave the user
        // on this screen.
        nextPage();
    }
}
