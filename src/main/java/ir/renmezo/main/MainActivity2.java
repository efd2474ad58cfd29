/*
 * Hosts one page picked from the launching intent and acts as a shared hub for its fragments
 * through public static fields. onCreate sets up the map library and default font, inflates the
 * layout, binds the error, no-internet and message dialog views into static fields, stores itself
 * in activity, then reads the "fragment" extra to choose the page. Camera, gallery and crop
 * results come back here and are written straight into static views and paths of the fragment
 * picked by fragment_page or by the request code. Back presses go to interfaceBack when it is set;
 * otherwise the activity finishes.
 */
package ir.renmezo.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.library.DownloadTask;
import ir.renmezo.library.FilePath;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.main.data_model.DataModelFavorite;
import ir.renmezo.main.data_model.DataModelMemories;
import ir.renmezo.main.data_model.DataModelProfile;
import ir.renmezo.main.fragment2.CalendarEventFragment;
import ir.renmezo.main.fragment2.InventedFragment;
import ir.renmezo.main.fragment2.MapFragment;
import ir.renmezo.main.fragment2.Massage.AddMassageImgFragment;
import ir.renmezo.main.fragment2.Massage.AddMassageMusicFragment;
import ir.renmezo.main.fragment2.Massage.AddMassageTextFragment;
import ir.renmezo.main.fragment2.Massage.AddMassageVideoFragment;
import ir.renmezo.main.fragment2.PrintFamilyFragment;
import ir.renmezo.main.fragment2.RankFragment;
import ir.renmezo.main.fragment2.RegisterDeathFragment;
import ir.renmezo.main.fragment2.RegisterProfileFragment;
import ir.renmezo.main.fragment2.RequestFragment;
import ir.renmezo.main.fragment2.SearchFragment;
import ir.renmezo.main.fragment2.ShowImgFragment;
import ir.renmezo.main.fragment2.ShowVideoFragment;
import ir.renmezo.main.fragment2.StatisticsFragment;
import ir.renmezo.main.fragment2.favorite.FavoriteAddFragment;
import ir.renmezo.main.fragment2.favorite.FavoriteShowFragment;
import ir.renmezo.main.fragment2.memory.MemoriesAddImgFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;
import ir.renmezo.main.fragment2.setting.SettingFragment;
import ir.renmezo.main.fragments1.ProfileFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lal.adhish.gifprogressbar.GifView;

import org.osmdroid.config.Configuration;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements ColorPickerDialogListener so color picker dialogs opened from this activity report
 * back to it.
 */
public class MainActivity2 extends AppCompatActivity implements ColorPickerDialogListener {
    /**
     * Assigned in ini() to the running instance, so fragments and helpers can reach the host
     * without a reference being passed to them.
     */
    public static Activity activity;

    /**
     * These dialog views are bound in cast(), after setContentView in onCreate; they stay null
     * until then, so fragments must read them only after this activity is created.
     */
    public static RelativeLayout ri_dialog_error_father;
    public static RelativeLayout ri_dialog_error_sun;
    public static TextView lbl_subject_error;
    public static GifView gif_loading;
    public static ImageView img_close_error;
    public static ProgressBar progress_bar;
    /**
     * Copy of the "id" extra, refreshed on every goFragment call; it is null when the extra is
     * missing.
     */
    public static String code;

    public static RelativeLayout ri_dialog_no_internet_sun;
    public static TextView lbl_wifi;
    public static TextView lbl_mobile_data;
    public static TextView lbl_retry;

    public static RelativeLayout ri_dialog_massage;
    public static TextView lbl_massage_subject;
    public static ImageView img_close_massage;

    /**
     * relate, falg_man, flag_insert and renmezo_code are written only by case 20 of goFragment,
     * from the extras "relative", "gender", "flag_insert" and "renmezo_code"; missing extras give
     * 0, false, false and null.
     */
    public static boolean flag_edit;
    public static DataModelProfile profile;
    public static boolean falg_man;
    public static int relate;
    public static boolean flag_insert;
    public static String renmezo_code;
    /**
     * memories and favorite are replaced with new objects in ini() on each create, then filled
     * from extras by cases 50 and 140 of goFragment.
     */
    public static DataModelMemories memories;
    public static DataModelFavorite favorite;
    /**
     * When non-null, onBackPressed calls its back() instead of finishing, so a fragment can take
     * over the back key by setting it.
     */
    public static FindPage.InterfaceBack interfaceBack;

    /**
     * Picks which fragment gets the cropped image in request 3: 20 updates the register profile
     * page and 80 the favorite add page. Any other value, including the starting 0, leaves the
     * copied file unused.
     */
    public static int fragment_page = 0;
    public static String name_music;

    public static int type;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can swap fonts on every view inflated through this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads the osmdroid settings from the default shared preferences before any page is
        // built, including the map page of case 370.
        Configuration.getInstance().load(getApplication(), PreferenceManager.getDefaultSharedPreferences(getApplication()));

        // The default font must be set before setContentView so the inflated layout already uses
        // it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_fragment);
        Base.setColorStatus(MainActivity2.this, getResources().getColor(R.color.white), true);
        // Order matters: cast() needs the layout set above, and ini() must create memories and
        // favorite before goFragment writes into them; otherwise case 50 or 140 would call setters
        // on null.
        cast();
        ini();
        iniAction();
    }

    private void cast() {
        ri_dialog_error_father = findViewById(R.id.ri_dialog_father);
        ri_dialog_error_sun = findViewById(R.id.ri_dialog_error_sun);
        lbl_subject_error = findViewById(R.id.lbl_subject_error);
        img_close_error = findViewById(R.id.img_close_error);
        gif_loading = findViewById(R.id.gif_loading);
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
        activity = MainActivity2.this;

        memories = new DataModelMemories();
        favorite = new DataModelFavorite();

        // Configures the crop library with a file name built from the current millis, e.g. 1234
        // gives IMG_1234.jpg, plus two directory paths.
        new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg",
                "/MikeLau/Pictures", "/sdcard/Pictures");
        // Storage permission is checked before the crop directory is set up.
        CroperinoFileUtil.verifyStoragePermissions(this);
        CroperinoFileUtil.setupDirectory(this);
    }

    private void iniAction() {
        // Base.setDirection is applied to the root layout before the first fragment is added.
        Base.setDirection(findViewById(R.id.ri_main));
        goFragment();
    }

    /**
     * Reads the launching intent and starts one fragment through TransitionFragment, storing any
     * data that fragment needs in static fields first or right after.
     */
    private void goFragment() {
        Intent intent = getIntent();
        TransitionFragment fragment = new TransitionFragment(MainActivity2.this);
        code = intent.getStringExtra("id");
        // The "fragment" extra defaults to 0, so a missing, zero or negative value shows no page;
        // an unmatched positive value also leaves the container empty.
        if (intent.getIntExtra("fragment", 0) >0) {
            switch (intent.getIntExtra("fragment", 0)) {
                case 20://show register profile
                    // The extras are stored before the network check, so they are set even when
                    // the activity then finishes.
                    relate = intent.getIntExtra("relative", 0);
                    falg_man = intent.getBooleanExtra("gender", false);
                    flag_insert = intent.getBooleanExtra("flag_insert", false);
                    renmezo_code = intent.getStringExtra("renmezo_code");
                    // The register page opens only when InternetHandler reports a connection;
                    // otherwise a long toast is shown and the activity closes.
                    if (InternetHandler.isInternetAvailable(MainActivity2.this)){
                        fragment.goNextPageLTR(new RegisterProfileFragment());
                    }else {
                        Toast.makeText(MainActivity2.this, getResources().getString(R.string.error_no_insert), Toast.LENGTH_LONG).show();
                        this.finish();
                    }
                    break;

                case 40://show profile
                    fragment.goNextPageLTR(new ProfileFragment());
                    break;

                case 50://show memories
                    // The nested "fragment_sun" extra chooses the page: 150 and 140 show an
                    // existing video or image, 250 to 280 open the add pages. Any other value
                    // opens nothing, but memories is still filled below.
                    switch (intent.getIntExtra("fragment_sun", 0)) {
                        case 150://type video
                            fragment.goNextPageLTR(new ShowVideoFragment());
                            break;
                        case 140://type img
                            fragment.goNextPageLTR(new ShowImgFragment());
                            break;
                        case 270:
                            fragment.goNextPageLTR(new AddMassageMusicFragment());
                            break;
                        case 260:
                            fragment.goNextPageLTR(new AddMassageVideoFragment());
                            break;
                        case 250:
                            fragment.goNextPageLTR(new AddMassageImgFragment());
                            break;
                        case 280:
                            fragment.goNextPageLTR(new AddMassageTextFragment());
                            break;
                    }
                    // memories is filled after the page transition is requested; the "type" extra
                    // becomes type_id with 0 as default.
                    memories.setCode(intent.getStringExtra("id"));
                    memories.setTitle(intent.getStringExtra("title"));
                    memories.setAuthor(intent.getStringExtra("author"));
                    memories.setContent(intent.getStringExtra("content"));
                    memories.setTime(intent.getStringExtra("date"));
                    memories.setUrl(intent.getStringExtra("img_url"));
                    memories.setType_id(intent.getIntExtra("type", 0));
                    break;

                case 60://show favorite
                    fragment.goNextPageLTR(new FavoriteShowFragment());
                    break;

                case 110://show memories list
                    fragment.goNextPageLTR(new MemoryFragment());
                    break;

                // Here favorite is filled before the page is requested; note "date" goes to
                // setData and the "type" extra to setPoint.
                case 140://show favorite image
                    favorite.setCode(intent.getStringExtra("id"));
                    favorite.setTitle(intent.getStringExtra("title"));
                    favorite.setAuthor(intent.getStringExtra("author"));
                    favorite.setContent(intent.getStringExtra("content"));
                    favorite.setData(intent.getStringExtra("date"));
                    favorite.setImg_url(intent.getStringExtra("img_url"));
                    favorite.setPoint(intent.getIntExtra("type", 0));
                    fragment.goNextPageLTR(new ShowImgFragment());
                    break;

                case 170://show invited page
                    fragment.goNextPageLTR(new InventedFragment());
                    break;

                case 180://show calendar event page
                    fragment.goNextPageLTR(new CalendarEventFragment());
                    break;

                case 120://show register death page
                    fragment.goNextPageLTR(new RegisterDeathFragment());
                    break;
                case 130://show rank page
                    fragment.goNextPageLTR(new RankFragment());
                    break;
                case 200://show request page
                    fragment.goNextPageLTR(new RequestFragment());
                    break;
                case 210://show statistics page
                    fragment.goNextPageLTR(new StatisticsFragment());
                    break;
                case 220://show print family page
                    fragment.goNextPageLTR(new PrintFamilyFragment());
                    break;

                // These top-level codes open the same add pages as the nested 250 to 280 cases,
                // but without filling memories.
                case 270://type music
                    fragment.goNextPageLTR(new AddMassageMusicFragment());
                    break;

                case 260://type video
                    fragment.goNextPageLTR(new AddMassageVideoFragment());
                    break;

                case 250://type img
                    fragment.goNextPageLTR(new AddMassageImgFragment());
                    break;
                case 280://type text
                    fragment.goNextPageLTR(new AddMassageTextFragment());
                    break;

                case 330://show setting page
                    fragment.goNextPageLTR(new SettingFragment());
                    break;

                case 360://show search page
                    fragment.goNextPageLTR(new SearchFragment());
                    break;
                case 370://show map page
                    fragment.goNextPageLTR(new MapFragment());
                    break;
            }
        }

    }

    /**
     * Routes results by request code: 1 and 2 start cropping, 3 stores the crop, and 50, 200 and
     * 300 take a camera photo from StaticFinal.img_take_camera_path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the camera codes a cancelled or failed result returns here, so the target views keep
        // their old image. Codes 1 to 3 check RESULT_OK inside their own cases.
        if ((requestCode == 50 || requestCode == 200 || requestCode == 300) && resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Code 1 crops the temp file filled by the camera; code 2 first copies the
                    // picked gallery item into that temp file and then crops it.
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), this, true, 1, 1, 0, 0);

                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    CroperinoFileUtil.newGalleryFile(data, this);
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), this, true, 1, 1, 0, 0);
                }

                break;
            case 3:
                // handle result of the crop activity
                if (resultCode == RESULT_OK) {
                    // Code 3 reads the crop output from the same temp file, resolves its real path
                    // and copies it into a new file created through DownloadTask.
                    Uri imgUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
                    File file = null;
                    try {
                        String realPath = FilePath.getPath(MainActivity2.this, imgUri);

                        // A null or empty path skips the copy; file stays null and no fragment is
                        // updated.
                        if (realPath != null && !realPath.equals("")) {
                            File src = new File(realPath);
                            String ext = ".jpg";
                            // The name is "IMG_", the time as yyyyMMdd_HHmmss, "_", then ".jpg",
                            // so an underscore always comes right before the extension.
                            file = DownloadTask.createFile("IMG_" + new SimpleDateFormat(
                                    "yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_" + ext, MainActivity2.this);

                            Base.copy(src, file);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Uses fragment_page to decide which page gets the new path and preview.
                    if (file != null) switch (fragment_page) {
                        case 20:
                            // The profile page gets the preview and the path it keeps in
                            // img_profile_uri.
                            RegisterProfileFragment.img_profile.setImageURI(Uri.parse(file.getPath()));
                            RegisterProfileFragment.img_profile_uri = file.getPath();
                            break;
                        case 80:
                            // Clearing the background and hiding the title swap the empty
                            // placeholder for the chosen image.
                            FavoriteAddFragment.ri_img.setBackground(null);
                            FavoriteAddFragment.img_favorite_uri = file.getPath();
                            FavoriteAddFragment.img_favorite.setImageURI(Uri.parse(file.getPath()));
                            FavoriteAddFragment.lbl_title_add.setVisibility(View.GONE);
                            break;
                    }
                }
                break;
            case 50:
                // Favorite add page: stores the camera path, clears the placeholder background and
                // loads the photo with Glide.
                FavoriteAddFragment.img_favorite_uri = String.valueOf(StaticFinal.img_take_camera_path);
                FavoriteAddFragment.ri_img.setBackground(null);
                setImg(String.valueOf(StaticFinal.img_take_camera_path), FavoriteAddFragment.img_favorite);
                FavoriteAddFragment.lbl_title_add.setVisibility(View.GONE);
                break;
            case 200:
                // Memory add page: folder_name is set to "img" along with the path, so the page
                // knows the media kind.
                MemoriesAddImgFragment.folder_name = "img";
                MemoriesAddImgFragment.path = String.valueOf(StaticFinal.img_take_camera_path);
                setImg(String.valueOf(StaticFinal.img_take_camera_path), MemoriesAddImgFragment.img_memory);
                MemoriesAddImgFragment.lbl_title_add.setVisibility(View.GONE);
                MemoriesAddImgFragment.ri_img.setBackground(null);
                break;
            case 300:
                // Same steps for the message image page, which uses its own lbl_add_img label.
                AddMassageImgFragment.folder_name = "img";
                AddMassageImgFragment.path = String.valueOf(StaticFinal.img_take_camera_path);
                setImg(String.valueOf(StaticFinal.img_take_camera_path), AddMassageImgFragment.img_memory);
                AddMassageImgFragment.lbl_add_img.setVisibility(View.GONE);
                AddMassageImgFragment.ri_img.setBackground(null);
                break;
        }
    }

    /**
     * Loads the file at path into the given view with Glide, bound to this activity's lifecycle.
     */
    private void setImg( String path, ImageView img_favorite) {
        Glide.with(MainActivity2.this).load(path).into(img_favorite);
    }

    @Override
    public void onBackPressed() {
        // The fragment that last set interfaceBack decides what back does; with none set, back
        // ends the activity.
        if(interfaceBack!=null){
            interfaceBack.back();
        }else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 90 shows a toast when the first permission is denied or the result array is
        // empty. Only a grant starts the dial intent.
        if (requestCode == 90) {
            if ((grantResults.length == 0) || (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                // The toast uses MainActivity.activity as its context, not this activity.
                Toast.makeText(MainActivity.activity, getResources().getString(R.string.Toast_gps_permission), Toast.LENGTH_SHORT).show();
            } else {
                // ACTION_CALL dials at once rather than opening the dialer, which is why it runs
                // only after the grant check above.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:09000000000"));
                startActivity(intent);
            }
            // Each handled code returns at once, so at most one branch runs.
            return;
        }
        // Codes 100, 110 and 10 only show a toast when a non-empty result denies the first
        // permission; an empty array or a grant does nothing here.
        if (requestCode == 100) {
            if ((grantResults.length > 0) && (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(MainActivity.activity, getResources().getString(R.string.Toast_gps_permission), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (requestCode == 110) {
            // Same check as code 100: only a denied first entry in a non-empty result shows the
            // toast.
            if ((grantResults.length > 0) && (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(MainActivity.activity, getResources().getString(R.string.Toast_gps_permission), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (requestCode == 10) {
            // Same pattern for code 10: a denial shows the toast, and an empty array is ignored.
            if ((grantResults.length > 0) && (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(MainActivity.activity, getResources().getString(R.string.Toast_gps_permission), Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {

    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }
}
