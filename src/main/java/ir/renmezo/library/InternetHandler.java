package ir.renmezo.library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class InternetHandler {

    /**
     * True when the active network is connected. A missing ConnectivityManager or no active
     * network counts as offline.
     */
    public static boolean isInternetAvailable(Context context) {
        if (context == null)
            return false;
        ConnectivityManager connectivity_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity_manager == null)
            return false;
        NetworkInfo network_info = connectivity_manager.getActiveNetworkInfo();
        return network_info != null && network_info.isConnected();
    }
}
