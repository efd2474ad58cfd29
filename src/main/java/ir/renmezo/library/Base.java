package ir.renmezo.library;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelCity;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.data_model.DataModelSelect;
import saman.zamani.persiandate.PersianDate;

/**
 * Shared helpers: service addresses, screen chrome (status bar, direction, keyboard, home button),
 * digits, dates, local file paths of server files, map markers and the video player controls.
 */
public class Base {

    /**
     * Support number dialled by the "call me" labels (the same number MainActivity2 dials).
     */
    private static final String SUPPORT_PHONE = "09000000000";
    private static final String FONT_PATH = "fonts/IRANSans.ttf";
    private static final String FILE_PROVIDER = "ir.renmezo.provider";

    /**
     * Offline retries pass a topic name (StaticFinal *_NAME) instead of a service path; each name
     * is sent to the path it stands for.
     */
    private static final Map<String, String> SERVICE_NAMES = new HashMap<>();

    static {
        SERVICE_NAMES.put(StaticFinal.SERVICE_CITY_NAME, StaticFinal.SERVICE_CITY);
        SERVICE_NAMES.put(StaticFinal.SERVICE_NODE_DATE_ACCURACY_NAME, StaticFinal.SERVICE_NODE_DATE_ACCURACY);
        SERVICE_NAMES.put(StaticFinal.SERVICE_ACCESS_NODE_NAME, StaticFinal.SERVICE_ACCESS_NODE);
        SERVICE_NAMES.put(StaticFinal.SERVICE_FOLLOW_NAME, StaticFinal.SERVICE_FOLLOW);
        SERVICE_NAMES.put(StaticFinal.SERVICE_DOWNLOAD_NAME, StaticFinal.SERVICE_DOWNLOAD);
        SERVICE_NAMES.put(StaticFinal.SERVICE_BLOCK_NAME, StaticFinal.SERVICE_BLOCK);
        SERVICE_NAMES.put(StaticFinal.SERVICE_NODE_SEARCH_NAME, StaticFinal.SERVICE_NODE_SEARCH);
        SERVICE_NAMES.put(StaticFinal.SERVICE_NODE_PRIVATE_NAME, StaticFinal.SERVICE_NODE_PRIVATE);
        SERVICE_NAMES.put(StaticFinal.SERVICE_REQUEST_NAME, StaticFinal.SERVICE_REQUEST);
        SERVICE_NAMES.put(StaticFinal.SERVICE_Search_Node_Similar_Name, StaticFinal.SERVICE_Search_Node_Similar);
        SERVICE_NAMES.put(StaticFinal.SERVICE_RANK_NAME, StaticFinal.SERVICE_RANK);
        SERVICE_NAMES.put(StaticFinal.SERVICE_DEATH_CAUSE_NAME, StaticFinal.SERVICE_DEATH_CAUSE);
        SERVICE_NAMES.put(StaticFinal.SERVICE_EVENT_NAME, StaticFinal.SERVICE_EVENT);
        SERVICE_NAMES.put(StaticFinal.SERVICE_MEMORIES_NAME, StaticFinal.SERVICE_MEMORIES);
        SERVICE_NAMES.put(StaticFinal.SERVICE_EVENT_TYPE_NAME, StaticFinal.SERVICE_EVENT_TYPE);
        SERVICE_NAMES.put(StaticFinal.SERVICE_FAVORITE_NAME, StaticFinal.SERVICE_FAVORITE);
        SERVICE_NAMES.put(StaticFinal.SERVICE_ITEM_NAME, StaticFinal.SERVICE_ITEM);
        SERVICE_NAMES.put(StaticFinal.SERVICE_SERVICE_NAME, StaticFinal.SERVICE_SERVICE);
        SERVICE_NAMES.put(StaticFinal.SERVICE_STATE_NAME, StaticFinal.SERVICE_STATE);
        SERVICE_NAMES.put(StaticFinal.SERVICE_HELP_NAME, StaticFinal.SERVICE_HELP);
        SERVICE_NAMES.put(StaticFinal.SERVICE_NODE_CONNECT_NAME, StaticFinal.SERVICE_NODE_CONNECT);
        SERVICE_NAMES.put(StaticFinal.SERVICE_NOTIFICATION_DELETE_NAME, StaticFinal.SERVICE_NOTIFICATION_DELETE);
        SERVICE_NAMES.put(StaticFinal.SERVICE_MAP_NAME, StaticFinal.SERVICE_MAP);
        SERVICE_NAMES.put(StaticFinal.SERVICE_GET_PROFILE_NAME, StaticFinal.SERVICE_GET_PROFILE);
        SERVICE_NAMES.put(StaticFinal.SERVICE_RENMEZO_LIST_NAME, StaticFinal.SERVICE_RENMEZO_LIST);
        SERVICE_NAMES.put(StaticFinal.SERVICE_MY_RENMEZO_NAME, StaticFinal.SERVICE_MY_RENMEZO);
        SERVICE_NAMES.put(StaticFinal.SERVICE_STATISTICS_NAME, StaticFinal.SERVICE_STATISTICS);
        SERVICE_NAMES.put(StaticFinal.SERVICE_EVENT_DELETE_NAME, StaticFinal.SERVICE_EVENT_DELETE);
        SERVICE_NAMES.put(StaticFinal.SERVICE_UPGRADE_URL_NAME, StaticFinal.SERVICE_UPGRADE_URL);
    }

    private final Activity activity;
    private Timer timer_video;

    public Base(Activity activity) {
        this.activity = activity;
    }

    //============================== services ==============================

    /**
     * The service part of a request address. Register and confirm run before there is a key, and
     * their callers add "?..." themselves, so they stay bare. Every other service gets the user
     * key as "?ClientSecurity=", after which callers append "&...".
     */
    public static String checkService(String name_service, Context context) {
        if (name_service == null)
            name_service = "";
        if (SERVICE_NAMES.containsKey(name_service))
            name_service = SERVICE_NAMES.get(name_service);
        if (name_service.equals(StaticFinal.SERVICE_REGISTER) || name_service.equals(StaticFinal.SERVICE_CONFIRM))
            return name_service;
        return name_service + "?ClientSecurity=" + new UserSharedPrefManager(context).getUserKey();
    }

    //============================== screen ==============================

    /**
     * The home button (img_home) of the screen, if it has one, leaves the other person's pages
     * and closes this activity, back to the main tabs.
     */
    public static void setHome(View view, final Activity activity) {
        View img_home = null;
        if (view != null)
            img_home = view.findViewById(R.id.img_home);
        else if (activity != null)
            img_home = activity.findViewById(R.id.img_home);
        if (img_home == null)
            return;
        img_home.setOnClickListener(v -> {
            StaticFinal.OTHER_PERSON = false;
            StaticFinal.node_code = "";
            if (activity != null && !(activity instanceof MainActivity))
                activity.finish();
        });
    }

    /**
     * Lays the screen out right-to-left, or left-to-right when the language is English.
     */
    public static void setDirection(View view) {
        if (view == null)
            return;
        String language_id = new UserSharedPrefManager(view.getContext()).getLanguageId();
        if (StaticFinal.LANGUAGE_ENGLISH.equals(language_id))
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        else
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Colours the status bar. light_status true draws dark icons (for a light colour), false light
     * icons.
     */
    public static void setColorStatus(Activity activity, int color, boolean light_status) {
        if (activity == null)
            return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor_view = window.getDecorView();
            int flags = decor_view.getSystemUiVisibility();
            if (light_status)
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor_view.setSystemUiVisibility(flags);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        InputMethodManager input_method_manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input_method_manager == null)
            return;
        View view = activity.getCurrentFocus();
        if (view == null)
            view = activity.getWindow().getDecorView();
        input_method_manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Puts the app font on the tab titles. setupWithViewPager rebuilds the tabs, so callers run
     * this again after it.
     */
    public static void setTabsFont(TabLayout tab_layout, Activity activity) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(activity.getAssets(), FONT_PATH);
        } catch (RuntimeException e) {
            return;
        }
        ViewGroup tabs = (ViewGroup) tab_layout.getChildAt(0);
        if (tabs == null)
            return;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab instanceof ViewGroup) {
                ViewGroup tab_group = (ViewGroup) tab;
                for (int j = 0; j < tab_group.getChildCount(); j++) {
                    View child = tab_group.getChildAt(j);
                    if (child instanceof TextView)
                        ((TextView) child).setTypeface(typeface);
                }
            }
        }
    }

    public static int convertDpToPixels(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    //============================== phone and apps ==============================

    /**
     * Calls support directly when the call permission is held, otherwise opens the dialer with
     * the number.
     */
    public static void callPhone(Activity activity) {
        if (activity == null)
            return;
        Uri number = Uri.parse("tel:" + SUPPORT_PHONE);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            activity.startActivity(new Intent(Intent.ACTION_CALL, number));
        else
            activity.startActivity(new Intent(Intent.ACTION_DIAL, number));
    }

    public static boolean IsInstallpackManger(Context context, String package_name) {
        try {
            context.getPackageManager().getPackageInfo(package_name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the camera. The picture is written to a new file in the app folder, whose path is
     * kept in StaticFinal.img_take_camera_path for the activity result (request_code).
     */
    public static void takeImage(Activity activity, int request_code) {
        File file = DownloadTask.createFile("IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".jpg", activity);
        StaticFinal.img_take_camera_path = Uri.parse(file.getPath());
        Uri output;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            output = FileProvider.getUriForFile(activity, FILE_PROVIDER, file);
        else
            output = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, request_code);
    }

    //============================== text ==============================

    /**
     * Persian and Arabic digits to 0-9; other characters stay.
     */
    public static String faToEn(String text) {
        if (text == null)
            return "";
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u06F0' && c <= '\u06F9')
                c = (char) ('0' + (c - '\u06F0'));
            else if (c >= '\u0660' && c <= '\u0669')
                c = (char) ('0' + (c - '\u0660'));
            builder.append(c);
        }
        return builder.toString();
    }

    public static String replaceNumFaToEn(String text) {
        return faToEn(text);
    }

    /**
     * Two digits for day and month: 5 gives "05".
     */
    public static String getZiro(int number) {
        if (number >= 0 && number < 10)
            return "0" + number;
        return String.valueOf(number);
    }

    //============================== dates ==============================

    /**
     * Solar Hijri date and time of now, usable in a file name: "14030925_153012".
     */
    public static String getTimeNow() {
        PersianDate persian_date = new PersianDate();
        return persian_date.getShYear() + getZiro(persian_date.getShMonth()) + getZiro(persian_date.getShDay())
                + "_" + new SimpleDateFormat("HHmmss", Locale.ENGLISH).format(new Date());
    }

    /**
     * The date part of "date time" ("1398/10/01 12:30:00" gives "1398/10/01").
     */
    public static String getDate(String date_time) {
        if (date_time == null)
            return "";
        date_time = date_time.trim();
        int space = date_time.indexOf(' ');
        return space < 0 ? date_time : date_time.substring(0, space);
    }

    /**
     * The time part of "date time" ("1398/10/01 12:30:00" gives "12:30:00"); "" without a time.
     */
    public static String getTime(String date_time) {
        if (date_time == null)
            return "";
        date_time = date_time.trim();
        int space = date_time.indexOf(' ');
        return space < 0 ? "" : date_time.substring(space + 1).trim();
    }

    //============================== files ==============================

    /**
     * The file name of a path or address ("a/b/c.jpg" gives "c.jpg").
     */
    public static String getNameImage(String url) {
        return SetImg.getNameImage(url);
    }

    /**
     * Local path of a server file, the place DownloadTask stores it:
     * <storage>/<app_name2>/files/... for "/files/..." (or "/themes/...") addresses, and
     * <storage>/<app_name2>/<name> for other names. A path already on the storage is returned as
     * it is.
     */
    public static String getPathApp(String url, Context context) {
        if (url == null)
            url = "";
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (url.startsWith(root))
            return url;
        String name = url.replace("/themes/", "/files/");
        if (name.contains("/files/"))
            name = name.substring(name.lastIndexOf("/files/"));
        if (!name.startsWith("/"))
            name = "/" + name;
        return root + "/" + context.getResources().getString(R.string.app_name2) + name;
    }

    public static void copy(File src, File dst) throws IOException {
        DownloadTask.copy(src, dst);
    }

    /**
     * Copies a picked local file to where the uploaded file (path_server) is kept locally, so it
     * shows without downloading it again. Missing files are skipped.
     */
    public static void copy(String path, Activity activity, String path_server, Context context) {
        if (path == null || path.length() == 0 || path_server == null || path_server.length() == 0)
            return;
        File src = new File(path);
        if (!src.exists())
            return;
        File dst = DownloadTask.createFile(path_server, context);
        if (src.getAbsolutePath().equals(dst.getAbsolutePath()))
            return;
        try {
            copy(src, dst);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Embedded cover picture of a local audio file (or of the local copy of a server file), or
     * null.
     */
    public static Bitmap coverPicture(String path, Context context) {
        if (path == null || path.length() == 0)
            return null;
        File file = new File(path);
        if (!file.exists())
            file = new File(getPathApp(path, context));
        if (!file.exists())
            return null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            byte[] data = retriever.getEmbeddedPicture();
            if (data != null)
                return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //============================== places ==============================

    /**
     * Cities for a picker, capitals first.
     */
    public static List<DataModelSelect> upCityCap(List<DataModelCity> list_city) {
        List<DataModelSelect> list_capital = new ArrayList<>();
        List<DataModelSelect> list_other = new ArrayList<>();
        if (list_city != null) {
            for (DataModelCity city : list_city) {
                DataModelSelect select = new DataModelSelect();
                select.setValue(city.getId());
                select.setTitle(city.getCity_title());
                if (city.isCapital())
                    list_capital.add(select);
                else
                    list_other.add(select);
            }
        }
        list_capital.addAll(list_other);
        return list_capital;
    }

    /**
     * Moves the marker to (latitude, longitude) on the map and centres the map there. The old
     * marker is taken off the map; the marker now shown is returned.
     */
    public static Marker setLocation(Marker marker, double latitude, double longitude, MapView map, Drawable icon) {
        if (marker != null)
            map.getOverlays().remove(marker);
        GeoPoint point = new GeoPoint(latitude, longitude);
        Marker new_marker = new Marker(map);
        new_marker.setPosition(point);
        new_marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        if (icon != null)
            new_marker.setIcon(icon);
        map.getOverlays().add(new_marker);
        map.getController().setCenter(point);
        map.invalidate();
        return new_marker;
    }

    //============================== video ==============================

    /**
     * Plays path in video_view with a play/pause button, 5 s rewind/forward, a seek bar and the
     * current and total times.
     */
    public void setupVideo(String path, final VideoView video_view, final ImageView img_play, ImageView img_rewind,
                           ImageView img_forward, final SeekBar seek_bar, final TextView lbl_current_time,
                           final TextView lbl_total_time, RelativeLayout ri_video) {
        stopTimerVideo();
        if (path == null || path.length() == 0)
            return;
        ri_video.setBackground(null);
        img_play.setImageResource(R.drawable.ic_play);
        seek_bar.setProgress(0);
        lbl_current_time.setText(formatDuration(0));
        video_view.setVideoPath(path);

        video_view.setOnPreparedListener(media_player -> {
            seek_bar.setMax(video_view.getDuration());
            lbl_total_time.setText(formatDuration(video_view.getDuration()));
        });
        video_view.setOnCompletionListener(media_player -> {
            stopTimerVideo();
            img_play.setImageResource(R.drawable.ic_play);
            seek_bar.setProgress(0);
            lbl_current_time.setText(formatDuration(0));
        });

        img_play.setOnClickListener(v -> {
            if (video_view.isPlaying()) {
                video_view.pause();
                stopTimerVideo();
                img_play.setImageResource(R.drawable.ic_play);
            } else {
                video_view.start();
                startTimerVideo(video_view, seek_bar, lbl_current_time);
                img_play.setImageResource(R.drawable.ic_pause);
            }
        });
        img_rewind.setOnClickListener(v -> {
            int position = Math.max(0, video_view.getCurrentPosition() - 5000);
            video_view.seekTo(position);
            seek_bar.setProgress(position);
            lbl_current_time.setText(formatDuration(position));
        });
        img_forward.setOnClickListener(v -> {
            if (video_view.getDuration() <= 0)
                return;
            int position = Math.min(video_view.getDuration(), video_view.getCurrentPosition() + 5000);
            video_view.seekTo(position);
            seek_bar.setProgress(position);
            lbl_current_time.setText(formatDuration(position));
        });
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    video_view.seekTo(progress);
                    lbl_current_time.setText(formatDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Ticks every second while the video plays, moving the seek bar and the current time.
     */
    private void startTimerVideo(final VideoView video_view, final SeekBar seek_bar, final TextView lbl_current_time) {
        stopTimerVideo();
        final Timer timer = new Timer();
        timer_video = timer;
        timer_video.schedule(new TimerTask() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    timer.cancel();
                    return;
                }
                activity.runOnUiThread(() -> {
                    int position = video_view.getCurrentPosition();
                    seek_bar.setProgress(position);
                    lbl_current_time.setText(formatDuration(position));
                });
            }
        }, 0, 1000);
    }

    private void stopTimerVideo() {
        if (timer_video != null) {
            timer_video.cancel();
            timer_video.purge();
            timer_video = null;
        }
    }

    /**
     * Milliseconds to mm:ss: 125000 gives "02:05".
     */
    public String formatDuration(long ms) {
        int time = (int) (ms / 1000);
        return String.format(Locale.ENGLISH, "%02d", time / 60) + ":" + String.format(Locale.ENGLISH, "%02d", time % 60);
    }
}
