package ir.renmezo.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import ir.renmezo.R;

/**
 * Finds the device location (GPS or network) and can show it on a map with a marker. Callers
 * check the location permission first.
 */
public class MyLocListener implements LocationListener {

    private static final double ZOOM_LOCATION = 16;

    private final Context context;
    private MapView map;
    private Marker marker;
    private LocationManager location_manager;
    private Location location;

    public MyLocListener(Context context) {
        this.context = context;
    }

    public MyLocListener(MapView map, Context context, Marker marker) {
        this.map = map;
        this.context = context;
        this.marker = marker;
    }

    /**
     * Asks GPS and network for a fix and returns the best known location now, or null when none
     * is known yet.
     */
    @SuppressLint("MissingPermission")
    public Location setupLocationManager() {
        location_manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (location_manager == null)
            return location;
        if (map != null)
            map.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    location_manager.removeUpdates(MyLocListener.this);
                }
            });
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (location_manager.isProviderEnabled(provider)) {
                    location_manager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
                    Location last_location = location_manager.getLastKnownLocation(provider);
                    if (last_location != null && (location == null || last_location.getTime() > location.getTime()))
                        location = last_location;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return location;
    }

    /**
     * Puts the marker on the known location and zooms the map to it. Without a location the
     * marker is returned unchanged.
     */
    public Marker setMapZoom(Marker marker) {
        if (marker != null)
            this.marker = marker;
        if (map == null || location == null)
            return this.marker;
        // Zoomed first: a map listener may redraw the map's overlays on a zoom change.
        map.getController().setZoom(ZOOM_LOCATION);
        this.marker = Base.setLocation(this.marker, location.getLatitude(), location.getLongitude(), map,
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_location_me, null));
        return this.marker;
    }

    /**
     * The first fix is kept and the updates stop.
     */
    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        if (location_manager != null)
            location_manager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
