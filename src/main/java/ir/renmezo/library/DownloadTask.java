/*
 * Downloads a list of relative paths, each appended to a base prefix, into folders under external
 * storage, and skips files that already exist locally. onPreExecute filters the list and can open
 * a progress dialog. doInBackground fetches the files one at a time and publishes a percentage
 * after each one. onPostExecute closes the dialog and runs the optional callback with the stored
 * code. The download flag is shared between the UI thread, where the cancel label clears it, and
 * the background loop, which checks it before each file.
 */
package ir.renmezo.library;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import ir.renmezo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask extends AsyncTask<Void, Integer, Void> {
    private ProgressDialog progressDialog;
    private MaterialDialog dialog;
    private boolean download;
    private Context context;
    /**
     * Paths still to fetch. With the list constructor this field holds the caller's own list
     * object, so entries removed in onPreExecute also disappear from the caller's list.
     */
    private List<String> list_url = new ArrayList<>();
    /**
     * Prefix for every request URL, read through Function.byIdName under the key "Url"; entries
     * are appended to it with no separator added.
     */
    private String  start_url;
    private final InterfaceFinishDownload interface_finish_download;
    private ProgressBar progress;
    private TextView lbl_percentage, lbl_count, lbl_cancel;
    /**
     * Index of the file being fetched. doInBackground writes it, and onProgressUpdate reads it for
     * the done/total label.
     */
    private int count;
    private final Boolean show_progress;
    private UserSharedPrefManager prefManager;
    /**
     * Handed back through the callback so a listener can tell which task finished; it is 0 for the
     * constructors that take no code.
     */
    private final int code_call_back;

    /**
     * Shared by every instance. It is set true when onPreExecute finds nothing to fetch and when
     * doInBackground ends; this class only ever sets it to true.
     */
    public static Boolean flag_finish = false;

    public DownloadTask(Context context, String url, Boolean show_progress) {
        this.show_progress = show_progress;
        this.list_url.add(url);
        this.interface_finish_download = null;
        prefManager = new UserSharedPrefManager(context);
        start_url = Function.byIdName("Url", context);
        this.context = context;
        this.download = true;
        code_call_back = 0;
    }

    public DownloadTask(Context context, String url, Boolean show_progress, InterfaceFinishDownload interface_finish_download, int code_call_back) {
        this.show_progress = show_progress;
        this.interface_finish_download = interface_finish_download;
        this.code_call_back = code_call_back;
        this.list_url.add(url);
        prefManager = new UserSharedPrefManager(context);
        start_url = Function.byIdName("Url", context);
        this.context = context;
        this.download = true;
    }

    /**
     * Unlike the single-URL constructors, this one leaves download at its default false.
     * onPreExecute sets download from the filtered list size before any background work, so the
     * loop still runs.
     */
    public DownloadTask(Context context, List<String> list_url, Boolean show_progress) {
        this.list_url = list_url;
        this.context = context;
        this.show_progress = show_progress;
        prefManager = new UserSharedPrefManager(context);
        start_url = Function.byIdName("Url", context);
        interface_finish_download = null;
        code_call_back = 0;
    }

    /**
     * Shows a dialog built from layout_dialog_download that the user cannot dismiss. It binds the
     * count, percentage, cancel and progress views to the fields that onPreExecute and
     * onProgressUpdate later write. Any exception while building it is only printed.
     */
    @SuppressLint({"SetTextI18n"})
    public void progressDownload() {
        try {
            dialog = new MaterialDialog.Builder(context)
                    .customView(R.layout.layout_dialog_download, false)
                    .cancelable(false)
                    .show();
            RelativeLayout layout=dialog.findViewById(R.id.ri_dialog_progress);

            // Language ids 41 and 1 set right-to-left and 9 sets left-to-right; any other id keeps
            // the layout's own direction.
            switch (prefManager.getLanguageId()){
                case "41":
                case "1":
                    layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    break;
                case "9":
                    layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    break;
            }


            lbl_count = dialog.findViewById(R.id.lbl_count);
            lbl_percentage = dialog.findViewById(R.id.lbl_percentage);
            lbl_cancel = dialog.findViewById(R.id.lbl_cancel);
            progress = dialog.findViewById(R.id.progress);
            ProgressBar progress_cancel = dialog.findViewById(R.id.progress_cancel);

            // Cancel does not interrupt the current transfer. Clearing download only stops
            // doInBackground before the next file, so the file in progress finishes and
            // onPostExecute still runs the callback.
            lbl_cancel.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceType")
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    progress_cancel.setVisibility(View.VISIBLE);
                    lbl_cancel.setEnabled(false);
                    download = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Drops entries whose local copy exists, decrementing i after a removal so the element
        // that shifted into slot i is checked too. For [a, b, c] with a present, a is removed, i
        // goes from 0 to -1 and back to 0, and b is tested next.
        for (int i = 0; i < list_url.size(); i++) {
            if (fileExist(list_url.get(i), context)) {
                list_url.remove(i);
                i--;
            }
        }

        if (list_url.size() == 0) {
            flag_finish = true;
        }

        // An empty list leaves download false, so doInBackground skips its loop and goes straight
        // to setting flag_finish.
        download = (list_url.size() > 0);

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("در حال ذخیره سازی فایل ها لطفاً منتظر بمانید.");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        if (list_url.size() > 1)
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        if (show_progress) {
            progressDownload();
            // When show_progress is true this relies on progressDownload having bound lbl_count.
            lbl_count.setText("0/" + list_url.size());
        }
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        if (dialog != null)
            dialog.dismiss();
        // Runs after every run, including runs where every file already existed, where the cancel
        // label was used, or where downloads failed, because failures are caught per file.
        if (interface_finish_download != null)
            interface_finish_download.interfaceFinishDownload(code_call_back);
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The count label reads the live count field, which doInBackground may already have
        // advanced past the file this percentage belongs to.
        progressDialog.setProgress(values[0]);
        if (show_progress) {
            progress.setProgress(values[0]);
            lbl_percentage.setText(values[0] + "%");
            lbl_count.setText(count + "/" + list_url.size());
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        count = 0;
        while (count < list_url.size() && download) {
            File file = null;
            HttpURLConnection c = null;
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                // The request URL is the prefix followed directly by the entry.
                URL url = new URL(start_url + list_url.get(count));
                c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();

                // A non-200 status is logged and the file is skipped. Any exception is
                // caught per file, so one failed file does not stop the others.
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    //Server returned HTTP error code.
                    Log.e("555555", "Server returned HTTP " + c.getResponseCode()
                            + " " + c.getResponseMessage());
                    throw new IOException("HTTP " + c.getResponseCode());
                }

                // createFile receives the full URL text and keeps only the part from its last
                // /files/ segment onward, after /themes/ has been mapped to /files/. The local
                // folder mirrors that part of the path.
                file = createFile(String.valueOf(url), context);
                fos = new FileOutputStream(file);
                is = c.getInputStream();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("555555", "Download Error Exception " + e.getMessage());
                // Removes a partly written file so fileExist will not count it as complete on a
                // later run. file stays null if the failure happened before createFile.
                if (file != null)
                    file.delete();
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException ignored) {
                }
                try {
                    if (is != null)
                        is.close();
                } catch (IOException ignored) {
                }
                if (c != null)
                    c.disconnect();
            }
            // Progress is computed before count is incremented. With 4 files the updates are 0,
            // 25, 50 and 75; with 3 files integer division gives 0, 33 and 66. The value 100 is
            // never published.
            publishProgress((count * 100) / list_url.size());
            count++;
        }
        flag_finish = true;
        return null;
    }

    public static File createFile(String nameFile, Context context) {
        nameFile=nameFile.replace("/themes/","/files/");
        if (nameFile.contains("/files/"))
            nameFile = nameFile.substring(nameFile.lastIndexOf("/files/"));
        if (!nameFile.startsWith("/"))
            nameFile = "/" + nameFile;
        String dir_name_file = nameFile.substring(0, nameFile.lastIndexOf("/")) + "/";
        String name_file = nameFile.substring(nameFile.lastIndexOf("/") + 1);
        String root_path = Environment.getExternalStorageDirectory().getPath()
                + "/" + context.getResources().getString(R.string.app_name2)
                + dir_name_file;
        File dir = new File(root_path);
        if (!dir.exists()) {
            dir.mkdirs();
            try {
                dir.createNewFile();
            } catch (IOException e) {
                Log.i("error creat dir", e.toString());
            }
        }
        //creat .nomedia
        if (!fileExist(dir_name_file + ".nomedia", context)) {
            // A .nomedia file makes the Android media scanner skip the folder, so downloaded media
            // stays out of gallery apps.
            File file = new File(root_path + ".nomedia");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // root_path already ends with /, so this path holds a double separator, which java.io.File
        // normalizes away.
        File file = new File(root_path + "/" + name_file);
        return file;
    }

    /**
     * Checks the location createFile gives a downloaded entry that starts with /files/ or
     * /themes/. For /themes/a/b.png it checks <external>/<app_name2>//files/a/b.png. It does not
     * cut the text at /files/, so it expects a relative path rather than a full URL.
     */
    public static Boolean fileExist(String nameFile, Context context) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + context.getResources().getString(R.string.app_name2)
                + "/" + nameFile.replace("/themes/","/files/"));
        return file.exists();
    }

    /**
     * Returns a file with the given name in a fixed Pictures folder under external storage,
     * creating the folder if needed. Unlike createFile it adds no .nomedia marker.
     */
    public static File createFile2(String nameFile) {
        String path_storage = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/app.krec.ir/files/Pictures";
        File dir = new File(path_storage);
        if (!dir.exists()) {
            dir.mkdirs();
            try {
                dir.createNewFile();
            } catch (IOException e) {
            }
        }
        File file = new File(path_storage + "/" + nameFile);
        return file;
    }

    public void openFile(File file, Context context, String enum_type) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        switch (enum_type) {
            case "pdf":
                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case "img":
                intent.setDataAndType(Uri.fromFile(file), "image/*");
                break;
            case "video":
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(Uri.fromFile(file), "video/*");
                break;
            case "audio":
                intent.setDataAndType(Uri.fromFile(file), "audio/*");
                break;
            case "word":
                intent.setDataAndType(Uri.fromFile(file), "application/msword");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "excel":
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
                break;
        }
        context.startActivity(intent);
    }

    /**
     * Copies src to dst byte for byte, truncating dst if it exists. The nested finally blocks
     * close the output before the input, and src is still closed if opening dst throws.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Called on the UI thread from onPostExecute with the code given to the constructor.
     */
    public interface InterfaceFinishDownload {
        void interfaceFinishDownload(int code_call_back);
    }

}
