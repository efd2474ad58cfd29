package ir.renmezo.library;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Builds the request to leave the app out of battery optimisation, so the notification poller
 * keeps running.
 */
public class PowerSaverHelper {

    /**
     * The intent asking to whitelist package_name, or null when nothing needs asking (before
     * Android 6, or when already whitelisted and also_when_white_listed is false). For an
     * already whitelisted app with also_when_white_listed true, the optimisation settings list
     * is opened instead.
     */
    public static Intent prepareIntentForWhiteListingOfBatteryOptimization(Context context, String package_name, boolean also_when_white_listed) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return null;
        PowerManager power_manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (power_manager == null)
            return null;
        if (power_manager.isIgnoringBatteryOptimizations(package_name)) {
            if (also_when_white_listed)
                return new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            return null;
        }
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + package_name));
        return intent;
    }
}
