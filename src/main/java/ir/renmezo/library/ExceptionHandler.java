/*
 * Builds a JSON error report holding the page, the service, the note, a timestamp and stored
 * device details, and posts it to the server's /services/error/ path through a single Volley
 * queue. The shared counter StaticFinal.CUNT_ERROR limits how many reports are sent. After it is
 * incremented, counts 1 to 4 send the given note, count 5 sends the dialog_error_many text
 * instead, and any higher count sends nothing.
 */
package ir.renmezo.library;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelPhoneInformation;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionHandler {
    private String url;
    private Context context;
    /**
     * Static, so every instance shares one queue.
     */
    private static RequestQueue sharedQueue;
    UserSharedPrefManager prefManager;
    String timestamp;

    public ExceptionHandler(Context context) {
        this.context = context;
        prefManager = new UserSharedPrefManager(context);
        url = Function.byIdName("Url", context) + "/services/error/";
    }

    public void uncaughtException(String page_error, String service_error, String error_note) {
        // Stored in a field because createJsonError reads it; setting it first gives each report
        // the time of this call.
        timestamp = Calendar.getInstance().getTime().toString();
        StaticFinal.CUNT_ERROR++;
        // A null note still counts toward the limit but sends nothing.
        if (error_note != null && StaticFinal.CUNT_ERROR < 6) {
            if (StaticFinal.CUNT_ERROR != 5)
                createJsonError(page_error, service_error, error_note);
            else
                createJsonError(page_error, service_error, context.getResources().getString(R.string.dialog_error_many));
        }
    }

    private void createJsonError(String page_error, String service_error, String error_note) {
        JSONObject jsonBody = new JSONObject();
        DataModelPhoneInformation phoneInformation = new UserSharedPrefManager(context).getPhoneInformation();
        try {
            jsonBody.put("Date", timestamp);
            jsonBody.put("ErrorTitle", page_error);
            jsonBody.put("ErrorUrl", service_error);
            jsonBody.put("ErrorNote", error_note);
            jsonBody.put("DeviceName", phoneInformation.getDeviceName());
            jsonBody.put("DeviceCode", phoneInformation.getCodename());
            jsonBody.put("DeviceModel", phoneInformation.getModel());
            jsonBody.put("DeviceRelease", phoneInformation.getRelease());
            jsonBody.put("DeviceVersion", phoneInformation.getSdk_version());
            jsonBody.put("DeviceCompany", phoneInformation.getManufacturer());
            sendToServerError(jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendToServerError(JSONObject request) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                request,
                response -> {
                    Log.i("22222", "onResponse: " + response);
                },
                error -> {
                    error.printStackTrace();
                }
        );
        // Allows 10000 ms per attempt, with Volley's default retry count and backoff multiplier.
        // The reply is only logged, and failures are only printed.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // One request queue is created on first use and shared by every report.
        synchronized (ExceptionHandler.class) {
            // The application context is used because the static queue lives as long as the
            // process and would otherwise keep the caller's context alive.
            if (sharedQueue == null)
                sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        sharedQueue.add(jsonObjectRequest);
    }
}
