/*
 * Downloads a list of relative paths, each appended to a base prefix, into one folder named
 * name_root under external storage, using the last path segment of each URL as the file name.
 * onPreExecute drops entries whose file already exists and shows a horizontal progress dialog when
 * requested and work remains. doInBackground fetches each remaining entry in turn and publishes a
 * percentage. onPostExecute dismisses the dialog, empties the list and runs the optional callback
 * with its code. There is no cancel flag, so every remaining entry is attempted.
 */
package ir.renmezo.library;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import ir.renmezo.R;

import java.io.Closeable;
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

public class DownloadTask2 extends AsyncTask<Void, Integer, Void> {
    private ProgressDialog progressDialog;
    private Context context;
    private List<String> list_url = new ArrayList<>();
    /**
     * name_root names the single folder that every file goes into; url is stored only by the first
     * constructor.
     */
    private String url, start_url, name_root;
    private InterfaceFinishDownload interface_finish_download;
    private int code_call_back;
    private final Boolean show_progress;

    /**
     * Independent of DownloadTask.flag_finish. It is set true when onPreExecute finds nothing left
     * and when doInBackground returns.
     */
    public static Boolean flag_finish = false;

    public DownloadTask2(Context context, String url, String name_root, Boolean show_progress, InterfaceFinishDownload interface_finish_download, int code_call_back) {
        this.url = url;
        this.name_root = name_root;
        this.show_progress = show_progress;
        this.code_call_back = code_call_back;
        this.interface_finish_download = interface_finish_download;
        this.list_url.add(url);
        start_url = Function.byIdName("Url", context);
        this.context = context;
    }

    /**
     * Leaves the callback null and code_call_back 0. The list is stored by reference, so filtering
     * in onPreExecute also removes entries from the caller's list.
     */
    public DownloadTask2(Context context, List<String> list_url, String name_root, Boolean show_progress) {
        this.list_url = list_url;
        this.context = context;
        this.show_progress = show_progress;
        start_url = Function.byIdName("Url", context);
        this.name_root = name_root;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        for (int i = 0; i < list_url.size(); i++) {
            // Only the last segment is compared, so URLs that end in the same name map to one
            // file. For example, /img/a/x.png and /img/b/x.png both check name_root/x.png.
            String file_name = list_url.get(i).substring(list_url.get(i).lastIndexOf("/") + 1);
            if (fileExist(name_root, file_name, context)) {
                list_url.remove(i);
                i--;
            }
        }

        if (list_url.size() == 0) {
            flag_finish = true;
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("ذخیره سازی فایل ها");
        progressDialog.setMessage("در حال ذخیره سازی فایل ها لطفاً منتظر بمانید.");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // onPostExecute dismisses the dialog whether or not it was shown.
        if (show_progress == true && list_url.size() > 0)
            progressDialog.show();

    }

    @SuppressLint({"SetTextI18n", "WrongThread"})
    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // The dialog is dismissed, and the list is emptied, including the
        // caller's list.
        progressDialog.dismiss();
        list_url.clear();
        if (interface_finish_download != null)
            interface_finish_download.interfaceFinishDownload(code_call_back);
    }

    @SuppressLint({"SetTextI18n", "WrongThread"})
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (int i = 0; i < list_url.size(); i++) {
            HttpURLConnection c = null;
            File file = null;
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                URL url = new URL(start_url + list_url.get(i));
                c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    //Server returned HTTP error code.
                    Log.e("555555", "Server returned HTTP " + c.getResponseCode()
                            + " " + c.getResponseMessage());
                    throw new IOException("Server returned HTTP " + c.getResponseCode());
                }
                String url_text = String.valueOf(url);
                String file_name = url_text.substring(url_text.lastIndexOf("/") + 1, url_text.length());
                file = createFile(name_root, file_name, context);
                fos = new FileOutputStream(file);
                is = c.getInputStream();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();
                // Clearing file once the output is closed marks the download complete, so a
                // failure in is.close() below cannot delete the finished file in the catch block.
                file = null;
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("555555", "Download Error Exception " + e.getMessage());
                // Closes both streams, drops the connection and removes the partial file so
                // fileExist does not count it on a later run.
                closeQuietly(fos);
                closeQuietly(is);
                if (c != null)
                    c.disconnect();
                if (file != null)
                    file.delete();
            }
            // Published after each entry, whether it succeeded or not. With 4 entries the values
            // are 0, 25, 50 and 75, so the bar never reaches 100 before the dialog is dismissed.
            publishProgress((i * 100) / list_url.size());
        }
        flag_finish = true;
        return null;
    }

    /**
     * Ensures that <external>/<app_name2>/<root_name> and a .nomedia marker inside it exist, which
     * keeps the media scanner out of the folder. It returns the target file there without creating
     * it.
     */
    public static File createFile(String root_name, String name_file, Context context) {
        String path = Environment.getExternalStorageDirectory().getPath()
                + "/" + context.getResources().getString(R.string.app_name2)
                + "/" + root_name;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
            try {
                dir.createNewFile();
            } catch (IOException e) {
            }
        }

        //creat .nomedia
        if (!fileExist(root_name, ".nomedia", context)) {
            File file = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/" + context.getResources().getString(R.string.app_name2)
                    + "/" + root_name + "/.nomedia");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        File file = new File(path + "/" + name_file);
        return file;
    }

    public static Boolean fileExist(String root_name, String name_file, Context context) {
        // An empty name, as produced by an entry ending in /, is reported absent, so such entries
        // stay in the list.
        if (name_file.equals(""))
            return false;
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + context.getResources().getString(R.string.app_name2) + "/"
                + root_name + "/" + name_file);
        return file.exists();
    }

    /**
     * Same stream copy as DownloadTask.copy: dst is truncated, and nested finally blocks close the
     * output and then the input even on error.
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
     * Does nothing for null and swallows any IOException, so cleanup inside the catch block cannot
     * throw over the original failure.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Called on the UI thread from onPostExecute with the code passed to the first constructor.
     */
    public interface InterfaceFinishDownload {
        void interfaceFinishDownload(int code_call_back);
    }

}
