package ir.renmezo.library;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests the runtime permissions. The answer of a request arrives in the
 * activity's onRequestPermissionsResult with the request code below.
 */
public class PermissionClass {

    /**
     * Request codes. MainActivity and LoginActivity wait for 30 (storage), MainActivity2 dials on
     * a granted 90 (call) and shows a toast when 100, 110 or 10 is denied.
     */
    private static final int REQUEST_WRITE_EXTERNAL = 30;
    private static final int REQUEST_CALL = 90;
    private static final int REQUEST_LOCATION = 100;
    private static final int REQUEST_CAMERA = 110;
    private static final int REQUEST_MICROPHONE = 10;
    private static final int REQUEST_RECEIVE_SMS = 20;
    private static final int REQUEST_SEND_SMS = 40;

    private final Context context;
    private final Activity activity;

    public PermissionClass(Context context, Activity activity) {
        this.context = context != null ? context : activity;
        this.activity = activity;
    }

    public boolean checkPermissionCall() {
        return isGranted(Manifest.permission.CALL_PHONE);
    }

    public void requestPermissionCall() {
        request(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
    }

    public boolean checkPermissionCamera() {
        return isGranted(Manifest.permission.CAMERA);
    }

    public void requestPermissionCamera() {
        request(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    public boolean checkPermissionLocation() {
        return isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void requestPermissionLocation() {
        request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    public boolean checkPermissionMicrophone() {
        return isGranted(Manifest.permission.RECORD_AUDIO);
    }

    public void requestPermissionMicrophone() {
        request(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_MICROPHONE);
    }

    public boolean checkPermissionReceiveSms() {
        return isGranted(Manifest.permission.RECEIVE_SMS);
    }

    public void requestPermissionReceiveSms() {
        request(new String[]{Manifest.permission.RECEIVE_SMS}, REQUEST_RECEIVE_SMS);
    }

    public boolean checkPermissionSendSms() {
        return isGranted(Manifest.permission.SEND_SMS);
    }

    public void requestPermissionSendSms() {
        request(new String[]{Manifest.permission.SEND_SMS}, REQUEST_SEND_SMS);
    }

    /**
     * From Android 11 (API 30) on, the app folder on shared storage needs all-files access;
     * before that the storage permission is enough.
     */
    public boolean checkPermissionWriteExternal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            return Environment.isExternalStorageManager();
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * From Android 11 on, the all-files access screen is opened as well; the storage request is
     * still made so the caller gets its answer under code 30.
     */
    public void requestPermissionWriteExternal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                activity.startActivity(intent);
            } catch (Exception e) {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
            }
        }
        request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL);
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(String[] permissions, int request_code) {
        ActivityCompat.requestPermissions(activity, permissions, request_code);
    }
}
