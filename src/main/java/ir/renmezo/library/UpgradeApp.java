/*
 * Decides whether the app needs an update, downloads the package in Base64 chunks and starts the
 * system installer once the file's MD5 matches the expected value. upgradeForce compares stored
 * versions and either calls upgrade2 directly or shows a prompt whose button calls it. upgrade2
 * installs at once if outputFile already hashes correctly. Otherwise it sizes a progress dialog
 * and calls upgrade3, which asks ServerConnection for one chunk. Each reply reaches onReceiveJson,
 * which writes the chunk and requests the next one until the last part, then verifies the file and
 * installs it.
 */
package ir.renmezo.library;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import ir.renmezo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import lal.adhish.gifprogressbar.GifView;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeApp implements ServerConnection.ApiInterface {
    private Activity activity;
    /**
     * Total chunk count, rounded up in upgrade2. onReceiveJson stops requesting once the part
     * counter reaches it.
     */
    private int Max_part;
    private ProgressDialog progress_bar;
    private ServerConnection server_connection;
    /**
     * Sent as FilePart in each request and incremented when the reply arrives. It starts from
     * prefManager.getPart() rather than from zero.
     */
    private int download_app_part;
    private int download_app_buffer;
    private AnimationClass animationClass;
    private UserSharedPrefManager prefManager;
    /**
     * Set by upgrade2 and read by checkMD4, createApplication and installApp, so upgrade2 must run
     * before any download reply is handled.
     */
    private File outputFile;

    /**
     * Only builds helpers and hands the dialog views on to ServerConnection. No network or file
     * work starts here.
     */
    public UpgradeApp(Activity activity,
                      RelativeLayout ri_dialog_error_father,
                      RelativeLayout ri_dialog_no_internet_sun,
                      GifView gif_loading,
                      RelativeLayout ri_dialog_error_sun,
                      RelativeLayout ri_dialog_massage,
                      TextView lbl_wifi,
                      TextView lbl_mobile_data,
                      TextView lbl_retry,
                      TextView lbl_subject_error,
                      TextView lbl_massage_subject,
                      ImageView img_massage_close,
                      ImageView img_close_error,
                      ProgressBar progress_bar) {
        prefManager = new UserSharedPrefManager(activity);
        this.activity = activity;
        animationClass = new AnimationClass();
        server_connection = new ServerConnection(
                activity,
                activity,
                ri_dialog_error_father,
                gif_loading,
                ri_dialog_no_internet_sun,
                ri_dialog_error_sun,
                ri_dialog_massage,
                lbl_wifi,
                lbl_mobile_data,
                lbl_retry, lbl_subject_error,
                lbl_massage_subject,
                img_massage_close,
                img_close_error,
                progress_bar
        );
    }

    /**
     * Reads each version as two-digit fields at positions 0-1, 3-4 and 6-7, as in "01.02.03". If
     * either string is shorter than 8 characters, the result stays true. It returns false only
     * when the getVersion value is ahead of getApplicationVersionInstall, compared field by field.
     * For example, "01.02.10" against "01.02.05" ties on the first two fields, then 10 > 5 gives
     * false, which upgradeForce treats as needing an update.
     */
    public boolean checkVersion() {
        String version_server = prefManager.getApplicationVersionInstall();
        String version_instal = prefManager.getVersion();
        boolean return_value = true;
        if (version_instal.length() > 7 && version_server.length() > 7) {
            int server_m = Integer.parseInt(version_server.substring(0, 2));
            int server_a = Integer.parseInt(version_server.substring(3, 5));
            int server_i = Integer.parseInt(version_server.substring(6, 8));

            int instal_m = Integer.parseInt(version_instal.substring(0, 2));
            int instal_a = Integer.parseInt(version_instal.substring(3, 5));
            int instal_i = Integer.parseInt(version_instal.substring(6, 8));
            if (instal_m > server_m) {
                return_value = false;
            } else if (instal_m == server_m) {
                if (instal_a > server_a) {
                    return_value = false;
                } else if (instal_a == server_a) {
                    if (instal_i > server_i) {
                        return_value = false;
                    }
                }
            }
        }
        return return_value;
    }

    /**
     * Returns true only when it started the download itself. When checkVersion is true, flag_check
     * only decides whether a toast appears. Otherwise, a forced-update flag or flag_check starts
     * upgrade2 at once, and without either the user is asked through showDialog.
     */
    public boolean upgradeForce(boolean flag_check) {
        if (checkVersion()) {
            if (flag_check)
                Toast.makeText(activity, activity.getResources().getString(R.string.Toast_version_top), Toast.LENGTH_LONG).show();
        } else {
            if (prefManager.getUpgradeForce() || flag_check) {
                // app update
                upgrade2();
                return true;
            } else {
                showDialog();
            }
        }
        return false;
    }

    /**
     * Looks up views in the activity's own layout, so that layout must contain these ids. The
     * panel slides in from the bottom. Tapping the backdrop or cancel slides it out, and the
     * update button calls upgrade2 before hiding it.
     */
    private void showDialog() {
        RelativeLayout ri_dialog = (RelativeLayout) activity.findViewById(R.id.ri_dialog);
        RelativeLayout ri_dialog_notification = (RelativeLayout) activity.findViewById(R.id.ri_dialog_notification);

        ri_dialog.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_RTL);
        TextView lbl_title_massage = (TextView) activity.findViewById(R.id.lbl_title_massage);
        TextView lbl_subject = (TextView) activity.findViewById(R.id.lbl_subject);
        TextView lbl_show = (TextView) activity.findViewById(R.id.lbl_show);
        TextView lbl_cancel = (TextView) activity.findViewById(R.id.lbl_cancel);

        lbl_subject.setText(activity.getResources().getString(R.string.lbl_update_app_subject));
        lbl_title_massage.setText(activity.getResources().getString(R.string.lbl_update_app_title));
        lbl_show.setText(activity.getResources().getString(R.string.btn_update));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_notification, ri_dialog));
        animatorSet.start();

        ri_dialog.setOnClickListener(view -> {
            AnimatorSet hideSet = new AnimatorSet();
            hideSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_notification, ri_dialog));
            hideSet.start();
        });

        lbl_cancel.setOnClickListener(view -> {
            AnimatorSet hideSet = new AnimatorSet();
            hideSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_notification, ri_dialog));
            hideSet.start();
        });

        lbl_show.setOnClickListener(view -> {
            upgrade2();
            AnimatorSet hideSet = new AnimatorSet();
            hideSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_notification, ri_dialog));
            hideSet.start();
        });
    }

    public void upgrade2() {
        outputFile = DownloadTask.createFile(Base.getNameImage(prefManager.getApplication().getAddress()), activity);
        // A matching hash means a complete file is already on disk, so it is installed without
        // downloading.
        boolean flag_md4 = checkMD4();
        if (flag_md4)
            installApp(outputFile);
        else {
            download_app_buffer = 1024 * 10;
            download_app_part = prefManager.getPart();
            // Rounded up below. For example, a 25000-byte package with 10240-byte chunks gives
            // 25000 / 10240 = 2, and since 2 * 10240 = 20480 < 25000 the count becomes 3.
            Max_part = prefManager.getSizeApplication() / download_app_buffer;
            if ((download_app_buffer * Max_part) < prefManager.getSizeApplication()) {
                Max_part = Max_part + 1;
            }
            progress_bar = new ProgressDialog(activity);
            progress_bar.setMessage(activity.getResources().getString(R.string.dialog_upgrade_first) + " " + prefManager.getVersion() + "\n" + activity.getResources().getString(R.string.dialog_upgrade_end));
            progress_bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress_bar.setProgress(0);
            progress_bar.setMax(Max_part);
            progress_bar.setCancelable(false); // disable dismiss by tapping outside of the dialog
            // If the dialog fails to show, the error is only logged and the chunk request below is
            // still sent.
            try {
                progress_bar.show();
            } catch (Exception e) {
                Log.i("0000000000000", "upgrade2: " + e.toString());
            }
            upgrade3();
        }
    }

    /**
     * Requests the chunk numbered by download_app_part, and the reply returns to this object
     * through onReceiveJson or onError. Without a connection, the progress dialog is closed and
     * ServerConnection receives the same request details for its no-internet dialog.
     */
    private void upgrade3() {
        JSONObject json_data = new JSONObject();
        try {
            json_data.put("FileName", prefManager.getApplication().getAddress());
            json_data.put("FilePart", download_app_part);
            json_data.put("FileBuffer", download_app_buffer);
        } catch (JSONException e) {
        }
        if (InternetHandler.isInternetAvailable(activity)) {
            server_connection.apiService(this, "/Services/download/", null, json_data, "servicesdownload", 0);
        } else {
            progress_bar.cancel();
            server_connection.dialogNoInternet(this, "/Services/download/", null, json_data, "servicesdownload", 0);
        }
    }

    /**
     * Reads the whole file into one array sized by its length and digests it. BigInteger drops
     * leading zeros when printed as hex, so the string is left-padded back to 32 characters. A
     * digest beginning with byte 0x0a would otherwise print as 31 characters.
     */
    private String getMD5EncryptedString(String path) {
        MessageDigest mdEnc = null;
        try {
            mdEnc = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.out.println("Exception while encrypting to md5");
            e.printStackTrace();
        }
        File yourFile = new File(path);
        byte[] b = new byte[(int) yourFile.length()];
        try (FileInputStream fs = new FileInputStream(yourFile)) {
            fs.read(b);
            for (int i = 0; i < b.length; i++) {
                System.out.print((char) b[i]);
            }
        } catch (FileNotFoundException e) {
            System.out.println("File Not Found.");
            e.printStackTrace();
        } catch (IOException e1) {
            System.out.println("Error Reading The File.");
            e1.printStackTrace();
        }
        mdEnc.update(b, 0, b.length);
        String md5 = new BigInteger(1, mdEnc.digest()).toString(16);
        while (md5.length() < 32) {
            md5 = "0" + md5;
        }
        return md5;
    }

    /**
     * Decodes one Base64 chunk and writes it to outputFile. Part 1 opens the file without append
     * and replaces earlier content, while every later part appends. The number is the counter
     * after onReceiveJson incremented it, so the first reply of a download that starts at zero
     * arrives here as part 1. A write failure is only shown as a toast, and the next chunk is
     * still requested.
     */
    private void createApplication(int download_app_part, String fileData) {
        byte[] byteOfFile = Base64.decode(fileData, Base64.DEFAULT);
        FileOutputStream fos = null;
        try {
            if (download_app_part > 1) {
                fos = new FileOutputStream(outputFile, true);
            } else {
                fos = new FileOutputStream(outputFile);
            }
            fos.write(byteOfFile);
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void installApp(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = FileProvider.getUriForFile(
                    activity,
                    "ir.renmezo.provider",
                    file
            );
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(fileUri);

            activity.startActivity(intent);
        } else {
            Uri uristring = Uri.fromFile(file);
            Intent promptInstall = new Intent(Intent.ACTION_VIEW);
            promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            promptInstall.setDataAndType(uristring, "application/vnd.android.package-archive");
            activity.startActivity(promptInstall);
        }
    }

    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        ParsJson pars_json = new ParsJson(activity);
        prefManager.addApplicationPart();
        download_app_part++;
        progress_bar.setProgress(download_app_part);
        if (download_app_part < Max_part) {
            createApplication(download_app_part, pars_json.parsJsonApplication(response, service));
            upgrade3();
        } else {
            createApplication(download_app_part, pars_json.parsJsonApplication(response, service));
            download_app_part = 0;
            prefManager.clearApplicationPart();
            boolean flag_md4 = checkMD4();
            if (flag_md4)
                installApp(outputFile);
            else
                server_connection.dialogError(activity.getResources().getString(R.string.dialog_download_errore), 1);
            progress_bar.cancel();
            progress_bar.setProgress(download_app_part);
        }
    }

    /**
     * Both sides are lowercase hex, so a value from getMd4 that differs from the computed MD5 only
     * in letter case still matches.
     */
    private boolean checkMD4() {
        String str = getMD5EncryptedString(outputFile.getPath());
        return str.equals(prefManager.getApplication().getMd4().toLowerCase());
    }

    @Override
    public void onError(String service, int cod_call_back) {
        progress_bar.cancel();
    }
}
