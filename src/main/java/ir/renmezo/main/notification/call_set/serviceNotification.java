/*
 * Polls a notifications web service in the background and turns new unread entries into system
 * notifications and an in-app dialog. onStartCommand starts a thread that wakes every 10 seconds.
 * When the shared StaticFinal.flag_connect is false and the network is up, the thread sets the
 * flag and calls giveInformation, which queues one Volley GET. Both Volley callbacks clear the
 * flag, so a new request waits until the previous one has finished. On success checkJson vets the
 * reply, unread counts per category are compared before and after parsing into SQLNotification,
 * and showNotification posts for each category that grew.
 */
package ir.renmezo.main.notification.call_set;

import android.animation.AnimatorSet;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.ExceptionHandler;
import ir.renmezo.library.Function;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.notification.NotificationActivity;
import ir.renmezo.main.notification.SQLNotification;
import ir.renmezo.main.notification.data_model.DataModelNotification;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class serviceNotification extends Service {
    /**
     * Its getNotification value is sent as the user key with each poll.
     */
    UserSharedPrefManager prefManager;
    AnimationClass animationClass;
    /**
     * Receives failure reports from the error callback and from checkJson, as page name, service
     * string and message.
     */
    ExceptionHandler Handler;
    /**
     * Created once in onCreate and reused for every poll.
     */
    RequestQueue requestQueue;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefManager=new UserSharedPrefManager(this);
        animationClass=new AnimationClass();
        Handler=new ExceptionHandler(this);
        requestQueue=Volley.newRequestQueue(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each onStartCommand call, including a restart by the system, starts another polling
        // thread of its own.
        new Thread(()->{
            // The loop has no exit condition. An interrupt during either sleep is only printed,
            // and the loop goes on.
            while (true) {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // flag_connect stays true while a request is in flight, so wake-ups during that
                // time only sleep 10 seconds and check again.
                if (!StaticFinal.flag_connect) {
                    if (InternetHandler.isInternetAvailable(this)) {
                        // Set before the request is queued so the next wake-up cannot send a
                        // second one before a callback clears it.
                        StaticFinal.flag_connect = true;
                        Calendar calendar = Calendar.getInstance();
                        giveInformation();
                        Log.i("22222222222", "notification " + calendar.get(Calendar.MINUTE)
                                + " : " + calendar.get(Calendar.SECOND));
                    }
                    // This 90-second pause runs whenever the flag was false, with or without a
                    // network, so an idle cycle lasts about 10 + 90 = 100 seconds.
                    try {
                        Thread.sleep(90000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        // START_STICKY asks the system to recreate the service after killing it, which calls
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    private void giveInformation()
    {
        // Resets the shared StaticFinal.CUNT_ERROR counter to zero at the start of every poll.
        StaticFinal.CUNT_ERROR=0;
        String userKey=prefManager.getNotification();
            // The full URL joins the string resource named "Url" with whatever Base.checkService
            // returns for the notifications path.
            String url_pic = Function.byIdName("Url", this) + Base.checkService("/services/notifications/", this);
            Log.i("22222222222","service start ask ");

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    url_pic, null,
                    response -> {
                        // Cleared first in the success path so the polling thread may queue the
                        // next request.
                        StaticFinal.flag_connect=false;
                        // checkJson returns null only for a well-formed reply whose Result.MR is
                        // ok. Any other reply skips storage and notifications.
                        if(checkJson(response,"ServicesNotification",userKey) == null){
                            //******************* پارس جیسون *******************
                            ParsJson parsJson = new ParsJson(this);
                            SQLNotification sqlNotification = new SQLNotification(this);

                            // Unread counts are taken before parsing with the same filter sets
                            // used after it, one set per category: types 1 and 1003, types 2, 4
                            // and 1002, and type 3, each with Vi equal to 0.
                            int sizeAcceptReciveMessage = (sqlNotification.getListNotification(new String[]{}, new String[][]{{"Vi", "0"}, {"Ty", 1 + ""}, {"Ty", 1003 + ""}}, new String[]{}, false)).size();
                            int sizeReciveMessage = (sqlNotification.getListNotification(new String[]{}, new String[][]{{"Vi", "0"}, {"Ty", 2 + ""}, {"Ty", 4 + ""}, {"Ty", 1002 + ""}}, new String[]{}, false)).size();
                            int sizeFollow = (sqlNotification.getListNotification(new String[]{}, new String[][]{{"Vi", "0"}, {"Ty", 3 + ""}}, new String[]{}, false)).size();

                            // Parsing runs between the two sets of reads, so growth in a category
                            // is credited to this response.
                            parsJson.parseJsonNotification(response, "notification", userKey);

                            List<DataModelNotification> listAcceptReciveMessage = sqlNotification.getListNotification(new String[]{}, new String[][]{{"Vi", "0"}, {"Ty", 1 + ""}, {"Ty", 1003 + ""}}, new String[]{}, false);
                            List<DataModelNotification> listReciveMessage = sqlNotification.getListNotification(new String[]{}, new String[][]{{"Vi", "0"}, {"Ty", 2 + ""}, {"Ty", 4 + ""}, {"Ty", 1002 + ""}}, new String[]{}, false);
                            List<DataModelNotification> listFollow = sqlNotification.getListNotification(new String[]{}, new String[][]{{"Vi", "0"}, {"Ty", 3 + ""}}, new String[]{}, false);
                            Log.i("22222222222", "list size : " + listAcceptReciveMessage.size());
                            //********************** رسید ها ***************************
                            if (listAcceptReciveMessage.size() > sizeAcceptReciveMessage) {
                                // Each category uses a fixed notification id (1, 2 or 3), so a
                                // later post replaces the earlier one of the same category.
                                showNotification(this, listAcceptReciveMessage.size(), getResources().getString(R.string.lbl_notification_content_end), 1);
                            }
                            //********************** پیام ها ***************************//
                            if (listReciveMessage.size() > sizeReciveMessage) {
                                showNotification(this, listReciveMessage.size(), getResources().getString(R.string.lbl_request_content_end), 2);
                            }
                            //********************** دنبال کننده ها ***************************//
                            if (listFollow.size() > sizeFollow) {
                                showNotification(this, listFollow.size(), getResources().getString(R.string.notification_follow), 3);
                            }
                            // The in-app dialog needs a live MainActivity and
                            // StaticFinal.notification set to true. It shows when any entry in the
                            // first category is unread, whether or not that category grew.
                            // Clearing the flag keeps the dialog from showing again until other
                            // code sets it.
                            if (MainActivity.activity != null && StaticFinal.notification) {
                                if (listAcceptReciveMessage.size() > 0) {
                                    AnimatorSet animatorSet = new AnimatorSet();
                                    Base.hideKeyboard(MainActivity.activity);
                                    animatorSet.playSequentially(animationClass.setAnimationBottom(MainActivity.ri_dialog_notification, MainActivity.ri_dialog));
                                    animatorSet.start();
                                    MainActivity.lbl_subject.setText(getResources().getString(R.string.lbl_notification_content_start) + " " + listAcceptReciveMessage.size() + " " + getResources().getString(R.string.lbl_notification_content_end));
                                    StaticFinal.notification = false;
                                }
                            }

                        }
                        else
                            Log.i("222222222"," خطای ساختار ");

                    },
                    error -> {
                        // Cleared on failure too; otherwise the polling thread would never send
                        // another request.
                        StaticFinal.flag_connect=false;
                        Log.i("222222222","service error "+String.valueOf(error));
                        Handler.uncaughtException("notification",Base.checkService("",this),error.getMessage());

                    });
            // Waits 30000 ms per attempt and retries once with a backoff multiplier of 1.0.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            requestQueue.add(jsonObjReq);

    }

    /**
     * Returns null when the reply passes every check, otherwise an error text. The checks run in
     * order: Status present and equal to ok ignoring case, Result present, CheckSum present, then
     * Result.MR present and ok. A missing Status is only returned, not reported. The service
     * argument receives the caller's user key.
     */
    public String checkJson(JSONObject response,String name_page,String service)
    {
        try {
            if(response.has("Status")) {
                if (response.getString("Status").toLowerCase().equals("ok")) {
                    if(response.has("Result")){
                        if(response.has("CheckSum")) {
                            JSONObject parent = response.getJSONObject("Result");
                            if (parent.has("MR")) {
                                if (parent.getString("MR").toLowerCase().equals("ok")) {
                                    // MT is toasted only when it has more than 5 characters once
                                    // spaces are removed: "ok done" becomes "okdone", which has 6
                                    // characters, so it is shown.
                                    if (parent.has("MT") && parent.getString("MT").replaceAll(" ", "").length() > 5) {
                                        Toast.makeText(serviceNotification.this, parent.getString("MT"), Toast.LENGTH_SHORT).show();
                                    }
                                    return null;
                                }
                                else if (parent.has("ME")) {

                                    // A non-ok MR that carries an ME text returns that text
                                    // without reporting it to Handler.
                                    return parent.getString("ME");
                                }
                                else {
                                    Handler.uncaughtException(name_page, Base.checkService(service, this), getResources().getString(R.string.Snack_bar_error_receive_ME));
                                    return getResources().getString(R.string.Snack_bar_error_receive_ME);
                                }
                            }
                            else {
                                Handler.uncaughtException(name_page, Base.checkService(service, this), getResources().getString(R.string.Snack_bar_error_receive_MR));
                                return getResources().getString(R.string.Snack_bar_error_receive_MR);
                            }
                        }
                        else {
                            Handler.uncaughtException(name_page, Base.checkService(service, this), getResources().getString(R.string.Snack_bar_error_receive_check_sum));
                            return getResources().getString(R.string.Snack_bar_error_receive_check_sum);
                        }
                    }
                    else {
                        Handler.uncaughtException(name_page, Base.checkService(service, this), getResources().getString(R.string.Snack_bar_error_receive_result));
                        return getResources().getString(R.string.Snack_bar_error_receive_result);
                    }
                }
                else {
                    // A non-ok Status with a Message shows that message in MainActivity's error
                    // panel, reports it and returns it. Without one, a resource text is reported
                    // and returned.
                    if (response.has("Message")) {
                        showError(response.getString("Message"));
                        Handler.uncaughtException(name_page, Base.checkService(service, this), response.getString("Message"));
                        return response.getString("Message");
                    }
                    Handler.uncaughtException(name_page, Base.checkService(service, this), getResources().getString(R.string.Snack_bar_error_receive_massage));
                    return getResources().getString(R.string.Snack_bar_error_receive_massage);
                }
            }
            else {
                return getResources().getString(R.string.Snack_bar_error_receive_status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike the other reports, this one passes service as given rather than through
            // Base.checkService.
            Handler.uncaughtException(name_page,service,e.getMessage());
            return String.valueOf(e.getMessage());
        }
    }

    /**
     * The notification text is the start resource, the count and the given text. Tapping the
     * notification opens NotificationActivity.
     */
    public void showNotification(Context context, int count_notification, String text, int id_notification) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "smart");
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent_notification = new Intent(context, NotificationActivity.class);
        // Every category builds this PendingIntent with request code 12 and FLAG_UPDATE_CURRENT,
        // so all posted notifications share one PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, 12, intent_notification, PendingIntent.FLAG_UPDATE_CURRENT);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            // The channel is created only when absent, since Android keeps an existing channel's
            // importance and vibration fixed once created.
            NotificationChannel notificationChannel = mNotifyMgr.getNotificationChannel("smart");
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel("smart", "bpms", importance);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotifyMgr.createNotificationChannel(notificationChannel);
            }

            builder.setContentTitle(context.getString(R.string.app_name))
                    .setSmallIcon(R.drawable.ic_logo2)  // required
                    .setContentText(getResources().getString(R.string.lbl_notification_content_start) + " " + count_notification + " " + text)  // required
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .setTicker("title notification1")
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        }

        else {

            builder.setContentTitle(context.getString(R.string.app_name))
                    .setSmallIcon(R.drawable.ic_logo2)  // required
                    .setContentText(getResources().getString(R.string.lbl_notification_content_start) + " " + count_notification + " " + text)  // required
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .setTicker("title notification 2")
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
        }


        mNotifyMgr.notify(id_notification, builder.build());
    }

    /**
     * Fills in MainActivity's error panel and slides it in. It reads MainActivity's static views
     * directly, so they must be set when it runs.
     */
    public void showError(String error) {
        AnimatorSet animatorSet=new AnimatorSet();
        MainActivity.lbl_subject_error.setText(error);
        Base. hideKeyboard(MainActivity.activity);
        animatorSet.playSequentially(animationClass.setAnimationBottom(MainActivity.ri_dialog_error_sun,MainActivity.ri_dialog_error_father));
        animatorSet.start();
        // Setting the listener on each call replaces the previous one, so the close button holds a
        // single handler that slides the panel back out.
        MainActivity.img_close_error.setOnClickListener(v->
        {
            AnimatorSet animatorSet2=new AnimatorSet();
            animatorSet2.playSequentially(animationClass.setAnimationHideBottom(MainActivity.ri_dialog_error_sun,MainActivity.ri_dialog_error_father));
            animatorSet2.start();

        });
    }
}
