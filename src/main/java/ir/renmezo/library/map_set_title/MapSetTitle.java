/*
 * Puts posts on an osmdroid map, with one marker for the living place and one for the death place
 * of each post, and switches between plain icons and icons with the name drawn under them as the
 * zoom crosses a band. postHandler stores condition, clears the overlays, draws through setIcon,
 * resets the camera and then installs a zoom listener that redraws above zoom 14 and below 13.
 * flag_show_name is the shared state that tells setMarkerLive and setMarkerDeath which icon style
 * to build. A tapped marker reports its post's list index and a condition value through the
 * interface given to the constructor.
 */
package ir.renmezo.library.map_set_title;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import ir.renmezo.R;
import ir.renmezo.library.InterFaceClass;

import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class MapSetTitle {
    /**
     * True while names are drawn under the icons. Both marker builders read it, and only
     * postHandler and the zoom listener change it.
     */
    boolean flag_show_name = false;
    private Context context;
    private InterFaceClass.InterfaceRecTow interfaceRecTow;
    /**
     * The marker click lambdas read this field when a marker is tapped, not when it is built, so
     * they report the value of the latest postHandler call.
     */
    private int condition;
    /**
     * The listener of the last drawing. setMapListener adds to the map's listeners, so the earlier
     * one is taken off before a new drawing, or it would redraw its own posts on the next zoom.
     */
    private static MapListener map_listener;

    public MapSetTitle(Context context, InterFaceClass.InterfaceRecTow interfaceRecTow) {
        this.context = context;
        this.interfaceRecTow = interfaceRecTow;
    }

    /**
     * Clears every overlay on the map, including ones not added here, then redraws all posts. Each
     * call also resets the view to zoom 7 on a fixed centre. condition is stored and passed back
     * on marker clicks: unchanged by a home marker, plus one by a tomb marker.
     */
    public void postHandler(final List<DataModelPost> list_post, final MapView map, int condition) {

        this.condition = condition;
        // Starts each new drawing with plain icons, which matches the zoom of 7 set below.
        // Otherwise the listener's flag test would wait for the wrong crossing.
        flag_show_name = false;
        map.removeMapListener(map_listener);
        map.getOverlays().clear();
//      بارگزاری مارکر های پست های دریافتی
        setIcon(list_post, map);

        IMapController mapController = map.getController();
        mapController.setZoom(7);
        GeoPoint startPoint = new GeoPoint(36.000000, 59.010000);
        mapController.setCenter(startPoint);

        map.setMapListener(map_listener = new MapListener() {
            @Override
            public boolean onScroll(ScrollEvent event) {
                return false;
            }

            @Override
            public boolean onZoom(ZoomEvent event) {
                // The band between 13 and 14 keeps the icons from flipping back and forth. For
                // example, at 15 the names show, at 14 and 13 they stay, and at 12 they go. The
                // flag test makes each crossing redraw only once rather than on every zoom step.
                if (event.getZoomLevel() > 14 && !flag_show_name) {
                    flag_show_name = true;
                    // Clearing first keeps the markers of the old style from staying under the new
                    // ones.
                    map.getOverlays().clear();
//                    بارگزاری مارکر های پست های دریافتی
                    setIcon(list_post, map);
                } else if (event.getZoomLevel() < 13 && flag_show_name) {
                    flag_show_name = false;
                    map.getOverlays().clear();
//                      بارگزاری مارکر های پست های دریافتی
                    setIcon(list_post, map);
                }
                return false;
            }
        });

    }

    /**
     * Walks the list in order and passes each index as position, which is the value a marker tap
     * reports. Each post adds zero, one or two markers.
     */
    private void setIcon(final List<DataModelPost> list_post, MapView map) {
        for (int position = 0; position < list_post.size(); position++) {

//                  درج مارکر محل زندگی
            setMarkerLive(map, list_post.get(position), position);

//                  درج مارکر محل فوت
            setMarkerDeath(map, list_post.get(position), position);

        }
    }

    /**
     * Skips the post when either death coordinate is -1. A tap reports (position, condition + 1).
     * For example, with condition 2 the death marker of post 4 reports (4, 3), while its living
     * marker reports (4, 2).
     */
    private void setMarkerDeath(MapView map, DataModelPost list_post, final int position) {
        if (list_post.getDeath_la() != -1 && list_post.getDeath_lo() != -1) {
            Marker marker = new Marker(map);
            marker.setPosition(new GeoPoint(list_post.getDeath_la(), list_post.getDeath_lo()));
            Drawable drawable;
            if (flag_show_name) {
                // Decoded to a Bitmap because MargeImg draws it on a Canvas. The plain branch
                // loads a Drawable directly.
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_marker_death);
                Bitmap img_name = MargeImg(icon, list_post.getFName_LName());
                drawable = new BitmapDrawable(context.getResources(), img_name);
                marker.setIcon(drawable);
            } else {
                drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_marker_death, null);
                marker.setIcon(drawable);
            }
            marker.setTitle(list_post.getFName_LName());
            marker.setOnMarkerClickListener((Marker marker1, MapView mapView) -> {
                interfaceRecTow.interfaceRecTow(position, condition + 1);
                return false;
            });
            map.getOverlays().add(marker);
        }
    }

    /**
     * Same steps as setMarkerDeath, but gender picks the icon and a tap reports condition
     * unchanged. The labelled style uses ic_marker_man or ic_marker_woman, and the plain style
     * uses ic_man or ic_woman.
     */
    private void setMarkerLive(MapView map, DataModelPost list_post, final int position) {
        if (list_post.getLive_la() != -1 && list_post.getLive_lo() != -1) {
            Marker marker = new Marker(map);
            marker.setPosition(new GeoPoint(list_post.getLive_la(), list_post.getLive_lo()));
            Drawable drawable;
            if (flag_show_name) {
                Bitmap icon;
                if (list_post.getGender())
                    icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_marker_man);
                else
                    icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_marker_woman);
                Bitmap img_name = MargeImg(icon, list_post.getFName_LName());
                drawable = new BitmapDrawable(context.getResources(), img_name);
                marker.setIcon(drawable);
            } else {
                // Loads the woman icon first and replaces it only when gender is true.
                drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_woman, null);
                if (list_post.getGender())
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_man, null);
                marker.setIcon(drawable);
            }
            marker.setTitle(list_post.getFName_LName());
            marker.setOnMarkerClickListener((Marker marker1, MapView mapView) -> {
                interfaceRecTow.interfaceRecTow(position, condition);
                return false;
            });
            map.getOverlays().add(marker);
        }
    }


    //    درج توضیحات روی icon
    private Bitmap MargeImg(Bitmap icon, String name) {
        // render the name as a bitmap using textAsBitmap below
        Bitmap textBitmap = textAsBitmap(name, 30f, context.getResources().getColor(R.color.grey_900));
        // the result is as wide as the wider of the two and stacks the text under the icon
        Bitmap bmOverlay;
        if (icon.getWidth() > textBitmap.getWidth()) {
            bmOverlay = Bitmap.createBitmap(icon.getWidth(), icon.getHeight() + textBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bmOverlay = Bitmap.createBitmap(textBitmap.getWidth(), icon.getHeight() + textBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint();
        // For example, an icon 120 wide and text 48 wide put the text at x = (120 - 48) / 2 = 36
        // under the icon. Equal widths take the else branch with an offset of 0.
        if (icon.getWidth() > textBitmap.getWidth()) {
            int text_x = (icon.getWidth() - textBitmap.getWidth()) / 2;
            canvas.drawBitmap(icon, 0, 0, paint);
            canvas.drawBitmap(textBitmap, text_x, icon.getHeight(), paint);
        } else {
            int icon_x = (textBitmap.getWidth() - icon.getWidth()) / 2;
            canvas.drawBitmap(icon, icon_x, 0, paint);
            canvas.drawBitmap(textBitmap, 0, icon.getHeight(), paint);
        }
        return bmOverlay;
    }

    /**
     * Measures the text so the bitmap just fits it. The width is measureText, and the height is
     * ascent plus descent, both truncated to whole pixels. The text is drawn at the baseline so
     * that its top starts at row 0. Empty text gives a width of 0, and Bitmap.createBitmap throws
     * IllegalArgumentException for that.
     */
    public static Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        float baseline = -paint.ascent(); // ascent() is negative
        // The cast drops the fraction, so a last pixel column that is only partly covered can be
        // cut off.
        int width = (int) (paint.measureText(text) + 0f);
        int height = (int) (baseline + paint.descent() + 0f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

}
