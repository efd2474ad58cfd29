/*
 * Sends requests to the app's server and shows the on-screen feedback for them: loading views,
 * error and message panels, no-internet prompts and help cards. apiService posts a JSON body with
 * Volley, and uploadFile sends a file as multipart form data on a worker thread. Both replies go
 * through checkJson, which checks the Status/Result/CheckSum/MR fields and yields either null or
 * an error text. The caller's ApiInterface then receives either the response or that text, tagged
 * with its cod_call_back. All panels share one overlay parent, ri_dialog_error_father, and the
 * progress MaterialDialog is created hidden in the constructor and reused by every request and
 * retry.
 */
package ir.renmezo.library;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelHelp;
import ir.renmezo.main.SQLFragment;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import lal.adhish.gifprogressbar.GifView;

import org.welrolia.roundedlayout.RoundedLayout;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ServerConnection {

    /**
     * Callback through which results reach the caller; cod_call_back is handed back unchanged, so
     * one listener can tell several requests apart.
     */
    public interface ApiInterface {
        /**
         * name_service here is the value of Base.checkService for the name given to the request,
         * not the raw name itself.
         */
        void onReceiveJson(JSONObject response, String name_service, int cod_call_back);

        /**
         * error is display text: a server ME or Message value, a string resource, or an
         * exception's toString.
         */
        void onError(String error, int cod_call_back);
    }

    private Context context;
    private Activity activity;
    /**
     * Every failure path reports here through uncaughtException(page, service, text); built from
     * the context in the constructor.
     */
    private ExceptionHandler Handler;
    /**
     * Created on the first apiService call and reused for every later request made through this
     * object.
     */
    private RequestQueue requestQueue;
    private TextView lbl_title_progress;
    /**
     * Built and dismissed in the constructor so its views exist while it stays off screen; retries
     * call show() on this same instance.
     */
    private MaterialDialog dialog_progress;
    private GifView gif_loading;
    private ProgressBar progress_bar;
    /**
     * Set true once the no-internet panel has slid in, so repeated dialogNoInternet calls skip the
     * entry animation; nothing in the class sets it back to false.
     */
    private boolean show_dialog_no;
    /**
     * Shared overlay parent for the error, message, no-internet and help panels; showError and
     * showMassage each replace its click listener, so a tap on it runs only the latest panel's
     * hide.
     */
    RelativeLayout ri_dialog_error_father;
    private RelativeLayout ri_dialog_no_internet_sun;
    private RelativeLayout ri_dialog_error_sun;
    private RelativeLayout ri_dialog_massage;
    private TextView lbl_wifi;
    private TextView lbl_mobile_data;
    private TextView lbl_retry;
    private TextView lbl_subject_massage;
    private TextView lbl_subject_error;
    private ImageView img_close_massage;
    private ImageView img_close_error;
    private AnimationClass animationClass;

    /**
     * Stores the views it is given; later calls check only progress_bar for null everywhere, and
     * gif_loading only on the hide path.
     */
    public ServerConnection(Context context, Activity activity, RelativeLayout ri_dialog_error_father, GifView gif_loading, RelativeLayout ri_dialog_no_internet_sun, RelativeLayout ri_dialog_error_sun, RelativeLayout ri_dialog_massage, TextView lbl_wifi, TextView lbl_mobile_data, TextView lbl_retry, TextView lbl_subject_error, TextView lbl_subject_massage, ImageView img_close_massage, ImageView img_close_error, ProgressBar progressBar) {
        this.activity = activity;
        this.gif_loading = gif_loading;
        this.lbl_subject_massage = lbl_subject_massage;
        progress_bar = progressBar;
        show_dialog_no = false;
        this.context = context;
        this.ri_dialog_error_father = ri_dialog_error_father;
        this.ri_dialog_no_internet_sun = ri_dialog_no_internet_sun;
        this.ri_dialog_error_sun = ri_dialog_error_sun;
        this.ri_dialog_massage = ri_dialog_massage;
        this.lbl_wifi = lbl_wifi;
        this.lbl_mobile_data = lbl_mobile_data;
        this.lbl_retry = lbl_retry;
        this.lbl_subject_error = lbl_subject_error;
        this.img_close_massage = img_close_massage;
        Handler = new ExceptionHandler(context);
        this.img_close_error = img_close_error;
        animationClass = new AnimationClass();
        // Showing the dialog once creates its content view, which lets findViewById below find
        // lbl_title_progress; the immediate dismiss keeps it off screen.
        dialog_progress = new MaterialDialog.Builder(context)
                .customView(R.layout.layout_dialog_progress, false)
                .backgroundColor(context.getResources().getColor(R.color.transparent_300))
                .cancelable(false)
                .show();
        dialog_progress.dismiss();
        lbl_title_progress = dialog_progress.findViewById(R.id.lbl_title_progress);
    }

    @SuppressLint("WrongConstant")
    public JSONObject apiService(final ApiInterface apiInterface, final String name_service,
                                 String url_service, JSONObject jsonSendRequest,
                                 final String name_page, final int cod_call_back) {

        //--------------- field initial ----------------------
        StaticFinal.CUNT_ERROR = 0;
        // Target URL is the configured "Url" value, then the service path that Base.checkService
        // returns, then url_service; for base B, path S and url_service U the request goes to
        // B+S+U, and a null U adds nothing.
        String url_base = Function.byIdName("Url", context) + Base.checkService(name_service, context);
        final String url_send = url_base + (url_service != null ? url_service : "");
        Log.i("url_base  :  ", url_send);
        if (jsonSendRequest != null) {
            Log.i("JsonSend  :  ", jsonSendRequest.toString());
        }
        //------------------------------------------------------


        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST,
                url_send,
                jsonSendRequest,
                response -> {
                    // checkJson returns null only when the reply passes every field check, and any
                    // non-null result is treated as the error text.
                    String error = checkJson(response, name_page, name_service);
                    //-------------------- show information received -----------------------
                    if (error == null) {
                        // On success only the callback runs; the progress dialog, bar and loading
                        // gif are left as they are.
                        apiInterface.onReceiveJson(response, Base.checkService(name_service, context), cod_call_back);
                    }
                    //------------------- error ------------------------------
                    else {
                        // The logs on failure record the full URL, the extra path and the request
                        // body, so the failing call can be matched in logcat.
                        Log.i("00000000000", "apiInterface error url_base : " + url_send);
                        if (url_service != null)
                            Log.i("00000000000", "apiInterface error url_base : " + url_service);
                        if (jsonSendRequest != null)
                            Log.i("00000000000", "apiInterface error : " + jsonSendRequest.toString());
                        // The caller is told first, then the error panel slides in and the loading
                        // views are cleared.
                        apiInterface.onError(error, cod_call_back);
                        showError(error);
                        dismissProgress();
                        showGifLoading(false);
                    }
                    //----------------------------------------------------------------------
                },
                error -> {
                    // Transport-level failures such as a timeout, a refused connection, an HTTP
                    // error status or an unparseable body arrive here; the raw message is
                    // reported, while the user and the caller get the mapped text from iniError.
                    dismissProgress();
                    Handler.uncaughtException(name_page, Base.checkService(name_service, context), error.getMessage());
                    showError(iniError(error.toString()));
                    apiInterface.onError(iniError(error.toString()), cod_call_back);
                    showGifLoading(false);
                }
        );

        //---------------------- re-send data --------------------------
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //--------------------------------------------------------------

        //------------------- send data ---------------------------------------------
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
        // Queuing is asynchronous: the method returns before either listener fires, so results are
        // only available through apiInterface.
        requestQueue.add(jsObjRequest);
        //---------------------------------------------------------------

        return null;
    }

    /**
     * Only the optional progress bar is made visible here; the progress dialog is not shown by
     * this method.
     */
    public void showProgress(String message_progress) {
        if (progress_bar != null)
            progress_bar.setVisibility(View.VISIBLE);
    }

    /**
     * The show path dereferences gif_loading and the overlay without checks; the hide path
     * tolerates a null gif_loading but still hides the overlay parent, which hides any panel
     * inside it too.
     */
    public void showGifLoading(boolean isShow) {
        if (isShow) {
            gif_loading.setImageResource(R.drawable.gif_loding);
            ri_dialog_error_father.setVisibility(View.VISIBLE);
            gif_loading.setVisibility(View.VISIBLE);
        } else {
            if (gif_loading != null)
                gif_loading.setVisibility(View.GONE);
            ri_dialog_error_father.setVisibility(View.GONE);
        }

    }

    /**
     * Dialog.dismiss does nothing if the dialog is not showing, so calling this more than once is
     * harmless.
     */
    public void dismissProgress() {
        dialog_progress.dismiss();
        if (progress_bar != null)
            progress_bar.setVisibility(View.GONE);
    }

    /**
     * Maps an error's toString to a user message by case-insensitive substring tests in a fixed
     * order, where the first match wins. For example, "NoConnectionError:
     * java.net.ConnectException: failed to connect" matches NoConnectionError before "failed to
     * connect" is tested, so it yields the off-server text, not the connection text.
     */
    private String iniError(String error) {
        return error.toLowerCase().contains("TimeoutError".toLowerCase())
                ? context.getResources().getString(R.string.snack_bar_error_volley_time_out)
                : error.toLowerCase().contains("ParseError".toLowerCase())
                ? context.getResources().getString(R.string.snack_bar_error_volley_parse)
                : error.toLowerCase().contains("RuntimeException".toLowerCase()) || error.toLowerCase().contains("NoConnectionError".toLowerCase())
                ? context.getResources().getString(R.string.snack_bar_error_off_server)
                : error.toLowerCase().contains("failed to connect")
                ? context.getResources().getString(R.string.snack_bar_error_connection)
                : context.getResources().getString(R.string.snack_bar_error_unknowe);
    }

    /**
     * The reply passes only when Status is "ok" in any letter case and both Result and CheckSum
     * exist. Result must also hold MR equal to "ok", unless the service is an upgrade or download
     * path. Each failing branch returns its own error text.
     */
    private String checkJson(JSONObject res, String name_page, String name_service) {
        try {
            // A missing Status is the one failure that returns its text without reporting to
            // Handler.
            if (res.has("Status")) {
                if (res.getString("Status").toLowerCase().equals("ok")) {
                    if (res.has("Result")) {
                        // Only the presence of CheckSum is tested; its value is never read.
                        if (res.has("CheckSum")) {
                            JSONObject jsonResult = res.getJSONObject("Result");
                            // Upgrade and download service paths skip the MR check and pass with
                            // null; contains is case-sensitive, so the two substrings must match
                            // the service path's case exactly.
                            if (name_service.contains("/services/upgrade/")) {

                            } else if (name_service.contains("/Services/download/")) {

                            } else {
                                if (jsonResult.has("MR")) {
                                    if (jsonResult.getString("MR").toLowerCase().equals("ok")) {
                                        // MT is shown only if it has more than two characters once
                                        // spaces are removed: "o k" becomes "ok", length 2, and is
                                        // skipped, while "Saved" is shown.
                                        if (jsonResult.has("MT") && jsonResult.getString("MT").replaceAll(" ", "").length() > 2) {
                                            showMassage(jsonResult.getString("MT"), activity);
                                        }
                                    } else {
                                        // MR other than ok: the server's ME text becomes the
                                        // error; it is not reported to Handler, unlike the
                                        // missing-ME case below.
                                        if (jsonResult.has("ME")) return jsonResult.getString("ME");
                                        else {
                                            Handler.uncaughtException(name_page, Base.checkService(name_service, context), context.getResources().getString(R.string.Snack_bar_error_receive_ME));
                                            return context.getResources().getString(R.string.Snack_bar_error_receive_ME);
                                        }
                                    }

                                } else {
                                    Handler.uncaughtException(name_page, Base.checkService(name_service, context), context.getResources().getString(R.string.Snack_bar_error_receive_MR));
                                    return context.getResources().getString(R.string.Snack_bar_error_receive_MR);
                                }
                            }

                        } else {
                            Handler.uncaughtException(name_page, Base.checkService(name_service, context), context.getResources().getString(R.string.Snack_bar_error_receive_check_sum));
                            return context.getResources().getString(R.string.Snack_bar_error_receive_check_sum);
                        }
                    } else {
                        Handler.uncaughtException(name_page, Base.checkService(name_service, context), context.getResources().getString(R.string.Snack_bar_error_receive_result));
                        return context.getResources().getString(R.string.Snack_bar_error_receive_result);
                    }
                } else {
                    // Status not ok: the Message text is shown here and also returned, so
                    // apiService's failure branch shows it a second time through showError.
                    if (res.has("Message")) {
                        showError(res.getString("Message"));
                        Handler.uncaughtException(name_page, Base.checkService(name_service, context), res.getString("Message"));
                        return res.getString("Message");
                    } else {
                        Handler.uncaughtException(name_page, Base.checkService(name_service, context), context.getResources().getString(R.string.Snack_bar_error_receive_massage));
                        return context.getResources().getString(R.string.Snack_bar_error_receive_massage);
                    }
                }
            } else {
                return context.getResources().getString(R.string.Snack_bar_error_receive_status);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Handler.uncaughtException(name_page, name_service, e.getMessage());
            return e.toString();
        }

        return null;
    }

    /**
     * Slides the no-internet panel into the overlay and wires its three labels; retry replays the
     * exact request arguments passed here.
     */
    public void dialogNoInternet(final ApiInterface apiInterface, final String name_service,
                                 final String url_service, final JSONObject json_send,
                                 final String name_page, final int cod_call_back) {

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_no_internet_sun, ri_dialog_error_father));
        // The entry animation plays only on the first call; later recursive calls from retry just
        // re-wire the listeners.
        if (!show_dialog_no)
            animatorSet.start();
        show_dialog_no = true;


        lbl_wifi.setOnClickListener(v -> {
            // The Wi-Fi label asks WifiManager to turn Wi-Fi on directly and shows a toast,
            // instead of opening a settings screen.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
            Toast.makeText(context, context.getResources().getString(R.string.lbl_oning_vifi), Toast.LENGTH_LONG).show();
            wifiManager.setWifiEnabled(true);
        });

        lbl_mobile_data.setOnClickListener(v -> {
            // Opens the system data roaming settings screen for the mobile data option.
            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            context.startActivity(intent);
        });

        lbl_retry.setOnClickListener(v -> {
            // Retry tests connectivity first, so the request is re-sent only when a connection is
            // reported.
            if (InternetHandler.isInternetAvailable(context)) {
                // Re-sends the same request, shows the progress dialog and loading gif, and slides
                // the panel out; the response then goes through apiService's usual listeners.
                apiService(apiInterface, name_service, url_service, json_send, name_page, cod_call_back);
                dialog_progress.show();
                showGifLoading(true);
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_no_internet_sun, null));
                animatorSet.start();
            } else {
                // Still offline: the panel is hidden and shown again as feedback, then this method
                // is re-entered to re-wire the listeners; show_dialog_no is already true, so no
                // second entry animation starts.
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_no_internet_sun, null), animationClass.setAnimationBottom(ri_dialog_no_internet_sun, null));
                animatorSet.start();
                dialogNoInternet(apiInterface, name_service, url_service, json_send, name_page, cod_call_back);
                dialog_progress.dismiss();
            }

        });
    }

    /**
     * Upload variant of the no-internet prompt, built as a separate MaterialDialog instead of the
     * shared overlay panel.
     */
    @SuppressLint("ResourceType")
    public void dialogNoInternetUpload(final ApiInterface apiInterface, final Activity activity, final String name_service,
                                       final String url_service, final String path, final String name_page, final int cod_call_back) {

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.layout_dialog_no_internet, false)
                .backgroundColor(context.getResources().getColor(R.color.transparent_300))
                .show();

        //---------------------- get views --------------------------------
        Button btn_net_mob = dialog.findViewById(R.id.btn_net_mob);
        Button btn_wifi = dialog.findViewById(R.id.btn_wifi);
        Button btn_retry = dialog.findViewById(R.id.btn_retry);
        //------------------------------------------------------------------

        //---------------------- set listener ---------------------------------
        btn_wifi.setOnClickListener(v -> {
            // Unlike dialogNoInternet, the Wi-Fi button here opens the Wi-Fi settings screen
            // rather than switching Wi-Fi on.
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            context.startActivity(intent);
        });
        btn_net_mob.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            context.startActivity(intent);
        });
        btn_retry.setOnClickListener(v -> {
            // If a connection is reported, the upload restarts on a new worker thread and the
            // progress dialog is shown while it runs.
            if (InternetHandler.isInternetAvailable(context)) {
                uploadFile(apiInterface, activity, name_service, url_service, path, name_page, cod_call_back);
                dialog_progress.show();
            } else {
                // Still offline: a fresh dialog of this kind is opened before this one is
                // dismissed below.
                dialogNoInternetUpload(apiInterface, activity, name_service, url_service, path, name_page, cod_call_back);
                dialog_progress.dismiss();
            }
            // Dismissed in both branches, so each retry leaves at most one of these dialogs on
            // screen.
            dialog.dismiss();
        });

        //---------------------------------------------------------------------
    }

    /**
     * Not cancelable, so only the close button dismisses it; nothing is shown when context is
     * null.
     */
    public void dialogError(String error, int coseArror) {
        if (context != null) {
            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .cancelable(false)
                    .customView(R.layout.layout_dialog_error, true)
                    .backgroundColor(context.getResources().getColor(R.color.transparent_300))
                    .show();

            Button btn_close = dialog.findViewById(R.id.btn_close);
            TextView lbl_subject = dialog.findViewById(R.id.lbl_subject);
            ImageView img_error = dialog.findViewById(R.id.img_error);

            // Code 1 picks the application-error icon and 2 the server-error icon; any other value
            // keeps the layout's default image.
            switch (coseArror) {
                case 1:
                    //--------- we have error in application -------------
                    img_error.setImageResource(R.drawable.ic_error_application);
                    break;
                case 2:
                    //---------- we have error in server -------------------
                    img_error.setImageResource(R.drawable.ic_error_server);
                    break;
            }
            lbl_subject.setText(error);
            btn_close.setOnClickListener(v -> dialog.dismiss());
        }
    }

    /**
     * Builds the same URL as apiService, then on a new thread streams the file at path as one
     * multipart part and reads the whole reply into builder. It then hands the parsed JSON to
     * checkJson and the callbacks on the UI thread. Worker-side failures go to errorHandler, and
     * the method itself returns at once.
     */
    public void uploadFile(final ApiInterface apiInterface, final Activity activity, final String name_service, String url_service, final String path, final String name_page, final int cod_call_back) {

        //--------------------- Initial --------------------------------
        final JSONObject[] array = {null};
        //-------------- field initial ------------------
        final StringBuilder builder = new StringBuilder();
        // The error counter is reset before the upload starts, as apiService does for its
        // requests.
        StaticFinal.CUNT_ERROR = 0;
        String url_base = Function.byIdName("Url", context) + Base.checkService(name_service, context);
        // A null url_service sends to the base URL alone.
        final String url_send = url_service == null ? url_base : url_base + url_service;
        //-----------------------------------------------
        //------------------------------------------------------------------

        new Thread(() -> {
            HttpURLConnection httpUrlConnection = null;
            URL url;
            // The boundary must be identical in the Content-Type header and the delimiter lines:
            // the body opens with "--*****" and closes with "--*****--", each followed by CRLF.
            String boundary = "*****";
            // path serves three uses: it opens the file, it names the file in the part header, and
            // it is sent as the uploaded_file request header.
            File sourceFile = new File(path);

            // If path is not a regular file, no connection is opened and only the not-found text
            // is reported.
            if (sourceFile.isFile()) {
                FileInputStream fileInputStream = null;
                DataOutputStream dos = null;
                try {
                    fileInputStream = new FileInputStream(sourceFile);
                    url = new URL(url_send);

                    //Open a HTTP  connection to  the URL
                    httpUrlConnection = (HttpURLConnection) url.openConnection();
                    httpUrlConnection.setDoInput(true);//Allow Inputs
                    httpUrlConnection.setDoOutput(true);//Allow Outputs
                    httpUrlConnection.setUseCaches(false);//Don't use a cached Copy
                    httpUrlConnection.setRequestMethod("POST");
                    httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpUrlConnection.setRequestProperty("ENCTYPE", "multipart/form-data");
                    httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                    httpUrlConnection.setRequestProperty("uploaded_file", path);

                    // Getting the output stream connects to the server, so a connection failure
                    // here lands in the IOException catch below.
                    dos = new DataOutputStream(httpUrlConnection.getOutputStream());
                    dos.writeBytes("--" + boundary + "\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\"" + path + "\"\r\n");
                    dos.writeBytes("\r\n");

                    // available() is used as the remaining size, with chunks capped at 1 MB. For a
                    // 2.5 MB file the reads are 1 MB, 1 MB and 0.5 MB; then available() returns 0,
                    // the zero-length read returns 0, and the loop ends.
                    int bytesAvailable = fileInputStream.available();
                    int maxBufferSize = 1024 * 1024;  // 1   MB
                    int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    byte[] buffer = new byte[bufferSize];

                    // read file and write it into form...
                    int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

                    while (bytesRead > 0) {
                        dos.write(buffer, 0, bufferSize);
                        bytesAvailable = fileInputStream.available();
                        bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                    }

                    // CRLF after the file bytes, then the closing delimiter that marks the end of
                    // the multipart body.
                    dos.writeBytes("\r\n");
                    dos.writeBytes("--" + boundary + "--" + "\r\n");

                    //Receiving response from the server to check if the response happened successfully.
                    //read the input  stream and store at as string builder

                    BufferedReader rd = null;
                    try {
                        // getInputStream sends the body and waits for the reply. An HTTP error
                        // status throws IOException here, which is reported; builder then stays
                        // empty, so the parse below fails and a second error is reported.
                        rd = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
                        String line;
                        while ((line = rd.readLine()) != null) {
                            builder.append(line);
                        }
                    } catch (final IOException e) {
                        errorHandler(e.toString(), activity, name_page, name_service);
                    } finally {
                        if (rd != null) {
                            try {
                                rd.close();
                            } catch (final IOException e) {
                                errorHandler(e.toString(), activity, name_page, name_service);
                            }
                        }
                    }


                    try {
                        // Parsing happens on the worker thread, but checkJson and the callbacks
                        // run on the UI thread, because checkJson can open panels through
                        // showMassage and showError.
                        array[0] = new JSONObject(builder.toString());
                        activity.runOnUiThread(() -> {
                            String error = checkJson(array[0], name_page, name_service);
                            if (error == null) {
                                apiInterface.onReceiveJson(array[0], Base.checkService(name_service, context), cod_call_back);
                            } else {
                                apiInterface.onError(error, cod_call_back);
                                // On a failed check only the progress dialog is dismissed; no
                                // error panel is opened here unless checkJson opened one itself.
                                dialog_progress.dismiss();
                            }
                        });
                    } catch (JSONException e) {
                        errorHandler(e.toString(), activity, name_page, name_service);
                    }

                    //close the streams //
                    fileInputStream.close();
                    dos.flush();
                    dos.close();

                } catch (FileNotFoundException e) {
                    errorHandler(e.toString(), activity, name_page, name_service);
                } catch (MalformedURLException e) {
                    errorHandler(e.toString(), activity, name_page, name_service);
                } catch (IOException e) {
                    errorHandler(e.toString(), activity, name_page, name_service);
                } finally {
                    // The finally block swallows close failures so that disconnect still runs.
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (dos != null) {
                        try {
                            dos.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (httpUrlConnection != null)
                        httpUrlConnection.disconnect();
                }
            } else
                errorHandler(activity.getResources().getString(R.string.img_not_found), activity, name_page, name_service);
        }).start();
    }

    /**
     * Every worker-side failure in uploadFile passes through here, so the panel, the dialog and
     * the Handler are all touched only on the UI thread.
     */
    private void errorHandler(final String error, Activity activity, final String name_page, final String name_service) {
        activity.runOnUiThread(() -> {
            showError(error);
            dialog_progress.dismiss();
            Handler.uncaughtException(name_page, Base.checkService(name_service, context), error);
            iniError(error);
        });

    }

    /**
     * Sets the text, forces right-to-left layout on the panel, and slides it into the overlay; it
     * stays until the close icon or the overlay is tapped.
     */
    public void showError(String error) {
        AnimatorSet animatorSet = new AnimatorSet();
        lbl_subject_error.setText(error);
        ri_dialog_error_sun.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_error_sun, ri_dialog_error_father));
        animatorSet.start();


        // Both the close icon and the overlay run the same hide animation, using a new AnimatorSet
        // each time.
        img_close_error.setOnClickListener(v -> {
            AnimatorSet hideSet = new AnimatorSet();
            hideSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_error_sun, ri_dialog_error_father));
            hideSet.start();
        });
        ri_dialog_error_father.setOnClickListener(v -> {
            AnimatorSet hideSet = new AnimatorSet();
            hideSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_error_sun, ri_dialog_error_father));
            hideSet.start();
        });

    }

    /**
     * Slides a message panel into the overlay that hides itself after 4 seconds unless the user
     * closed it first. f is a one-element array so the click lambdas and the timer thread can
     * share and change the flag.
     */
    public void showMassage(String message, final Activity activity) {
        final boolean[] f = {true};
        AnimatorSet animatorSet = new AnimatorSet();
        lbl_subject_massage.setText(message);
        animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_massage, ri_dialog_error_father));
        animatorSet.start();


        img_close_massage.setOnClickListener(v -> {
            animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_massage, ri_dialog_error_father));
            animatorSet.start();
            // Clearing the flag stops the timer from replaying the hide: a close at 2 s leaves the
            // 4 s timer doing nothing.
            f[0] = false;
        });
        ri_dialog_error_father.setOnClickListener(v -> {
            animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_massage, ri_dialog_error_father));
            animatorSet.start();
            f[0] = false;
        });

        //------------ time massage --------------
        if (activity != null)
            new Thread(() -> {
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The timer sleeps on its own thread, but the animation must start on the UI
                // thread, hence runOnUiThread.
                activity.runOnUiThread(() -> {
                    if (f[0]) {
                        animatorSet.playSequentially(
                                animationClass.setAnimationHideBottom(ri_dialog_massage, ri_dialog_error_father)
                        );
                        animatorSet.start();
                    }

                });

            }).start();

    }

    /**
     * Shows the help card that the activity layout holds under fixed ids: it fills in the text,
     * scales in from the centre, and picks an icon by name_page. Closing it scales the card out
     * and then hides the card and the overlay.
     */
    public void set_dialog_help(final DataModelHelp modelHelp, String name_page) {
        final RoundedLayout round = activity.findViewById(R.id.ro);
        round.setRoundingBorderColor(activity.getResources().getColor(R.color.blue_200));
        TextView lbl_content = activity.findViewById(R.id.lbl_content);
        final Button btn_close = activity.findViewById(R.id.btn_close);
        ImageView img_help= activity.findViewById(R.id.img_help_dialog);
        final CheckBox check_box = activity.findViewById(R.id.check_box_no_show_help);

        round.setRoundedCornerRadius(10, true, true, true, true);

        lbl_content.setText(modelHelp.getContent());
        lbl_content.setText(modelHelp.getContent());
        ri_dialog_error_father.setVisibility(View.VISIBLE);
        round.setVisibility(View.VISIBLE);
        round.setBackgroundColor(activity.getResources().getColor(R.color.blue_200));


        // Scales from 0 to 1 about the view's centre over 300 ms; fillAfter keeps the final scale
        // once the animation ends.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setFillAfter(true);
        animation.setDuration(300);
        round.startAnimation(animation);

        img_help.setVisibility(View.VISIBLE);
        // A switch on a String throws NullPointerException for a null name_page; a page not listed
        // keeps the layout's current drawable, and "follow" and "mynaslan" share the logo icon.
        switch (name_page){
            case "memories":
                img_help.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_helpe_memory,null));
                break;
            case "follow":
            case "mynaslan":
                img_help.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_logo2,null));
                break;
            case "ServicesRequest":
                img_help.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_heplpe_request,null));
                break;
            case "ServicesMap":
                img_help.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_helpe_map,null));
                break;
            case "statistics":
                img_help.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_helpe_statistics,null));
                break;
            case "favorite":
                img_help.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_helpe_favorite,null));
                break;
            case "event":
                img_help.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_helpe_event,null));
                break;
        }

        btn_close.setOnClickListener(v -> {
            // When the box is ticked, SQLFragment.updateHelp receives the help entry's service
            // value before the card closes.
            if (check_box.isChecked()) {
                new SQLFragment(activity).updateHelp(modelHelp.getService());
            }

            // Reverse of the opening animation, shrinking from 1 to 0 about the centre; fillAfter
            // keeps the card at zero size until it is hidden.
            ScaleAnimation animation1 = new ScaleAnimation(1f, 0, 1f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation1.setFillAfter(true);
            animation1.setFillAfter(true);
            animation1.setDuration(300);
            round.startAnimation(animation1);

            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The card and overlay are hidden only when the shrink ends, so the close
                    // animation stays visible; hiding them earlier would cut it off.
                    round.setVisibility(View.GONE);
                    ri_dialog_error_father.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        });
    }

}
