/*
 * Starts serviceNotification from any broadcast this receiver gets, without checking the intent's
 * action, but only when the saved preferences allow it.
 */
package ir.renmezo.main.notification.call_set;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.renmezo.library.UserSharedPrefManager;

public class OnBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        UserSharedPrefManager userSharedPrefManager=new UserSharedPrefManager(context);
        // All three checks must pass: the stored notification value and the user key must be
        // non-empty, and the alarm preference must be true. Otherwise nothing starts.
        if(!userSharedPrefManager.getNotification().equals("") && !userSharedPrefManager.getUserKey().equals("") && userSharedPrefManager.getNotificationAlarm()) {
            Intent intent1 = new Intent(context, serviceNotification.class);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                context.startService(intent1);
            } else {
                context.startService(intent1);
            }
        }

    }
}
