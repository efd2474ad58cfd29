package ir.renmezo.main.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.RuntimeEnvironment;

import ir.renmezo.R;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragments1.ProfileFragment;

/** The family map (MainActivity2 370): J70 a marker per placed person, J71 a marker opened, shared, my location, family. */
public class MapFragmentTest extends FamilyTest {
    private View screen;
    private MainActivity2 activity;

    /** A user whose family has a brother living in Isfahan and a late grandfather buried in Shiraz. */
    private User family(String mobile) throws Exception {
        User u = signUp(mobile, "نرگس", "امینی", false, 0);
        call(u.token, "/services/node/insert/", new JSONObject().put("NodeCode", u.node).put("RenmezoCode", u.family)
                .put("NodeKind", 5).put("NodeTypeId", true).put("NodeAlive", 1).put("NodeFName", "کاوه").put("NodeLName", "امینی")
                .put("NodeLatitude", 32.65).put("NodeLongitude", 51.67));
        call(u.token, "/services/node/insert/", new JSONObject().put("NodeCode", u.node).put("RenmezoCode", u.family)
                .put("NodeKind", 1).put("NodeTypeId", true).put("NodeAlive", 0).put("NodeFName", "جمشید").put("NodeLName", "امینی")
                .put("NodeDeathLatitude", 29.61).put("NodeDeathLongitude", 52.53));
        return u;
    }

    private MapView map() {
        return screen.findViewById(R.id.map);
    }

    private List<Marker> markers() {
        List<Marker> l = new ArrayList<>();
        for (Overlay o : map().getOverlays()) if (o instanceof Marker) l.add((Marker) o);
        return l;
    }

    private void openMap(User u) throws Exception {
        signIn(u);
        activity = open(370);
        screen = activity.getWindow().getDecorView();
        waitUntil(() -> markers().size() > 0);
    }

    /** Draws the map, as the screen does, and gives the marker's point on it. */
    private Point onScreen(Marker marker) {
        MapView map = map();
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        return map.getProjection().toPixels(marker.getPosition(), null);
    }

    /** Drags the map, a third of it at most each time, until the marker is near the middle, then taps the marker. */
    private void tap(Marker marker) {
        float w = map().getWidth(), h = map().getHeight();
        Point p = onScreen(marker);
        while (Math.abs(p.x - w / 2) > w / 4 || Math.abs(p.y - h / 2) > h / 4) {
            touch(map(), w / 2, h / 2, w / 2 + Math.max(-w / 3, Math.min(w / 3, w / 2 - p.x)), h / 2 + Math.max(-h / 3, Math.min(h / 3, h / 2 - p.y)));
            p = onScreen(marker);
        }
        touch(map(), p.x, p.y - marker.getIcon().getIntrinsicHeight() / 2f, p.x, p.y - marker.getIcon().getIntrinsicHeight() / 2f);
    }

    private Marker marker(String title) {
        for (Marker m : markers()) if (m.getTitle().equals(title)) return m;
        throw new AssertionError(title);
    }

    @Test
    public void aMarkerStandsForEachPlacedPerson() throws Exception {
        User u = family("09120000701");
        openMap(u);
        assertEquals(server.state().families.get(u.family).title, text(screen, R.id.lbl_title_group));
        assertEquals(2, markers().size());
        assertEquals(32.65, marker("کاوه امینی").getPosition().getLatitude(), 1e-9);
        assertEquals(52.53, marker("جمشید امینی").getPosition().getLongitude(), 1e-9);
        assertEquals(3, server.state().families.get(u.family).members.size());
    }

    @Test
    public void aMarkersPersonIsSharedAndOpened() throws Exception {
        User u = family("09120000711");
        openMap(u);
        tap(marker("کاوه امینی"));
        assertTrue(shown(screen.findViewById(R.id.ri_dialog2)));
        assertEquals("کاوه امینی", text(screen, R.id.lbl_name_profile));
        screen.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://maps.google.com/?ll=32.65,51.67", share.getStringExtra(Intent.EXTRA_TEXT));
        screen.findViewById(R.id.ri_dialog2).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ProfileFragment);
        assertEquals(server.state().nodes.values().stream().filter(n -> n.fName.equals("کاوه")).findFirst().get().code,
                StaticFinal.node_code);
        assertTrue(StaticFinal.OTHER_PERSON);
    }

    @Test
    public void myLocationThenAnotherFamily() throws Exception {
        User u = signUp("09120000712", "نرگس", "امینی", false, 0);
        User other = signUp("09120000713", "پرویز", "صالحی", true, 0);
        call(other.token, "/services/node/insert/", new JSONObject().put("NodeCode", other.node).put("RenmezoCode", other.family)
                .put("NodeKind", 4).put("NodeTypeId", false).put("NodeAlive", 1).put("NodeFName", "شیرین").put("NodeLName", "صالحی")
                .put("NodeLatitude", 38.08).put("NodeLongitude", 46.29));
        synchronized (server.state()) {
            server.state().families.get(other.family).members.add(u.node);
        }
        signIn(u);
        activity = open(370);
        screen = activity.getWindow().getDecorView();
        assertEquals("خاندان امینی", text(screen, R.id.lbl_title_group));
        assertEquals(0, markers().size());
        // My location, once the location permission is granted: a marker there, the map zoomed in on it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.7);
        here.setLongitude(51.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        screen.findViewById(R.id.img_location_me).performClick();
        assertEquals(1, markers().size());
        assertEquals(35.7, markers().get(0).getPosition().getLatitude(), 1e-9);
        assertEquals(16, map().getZoomLevelDouble(), 1e-9);
        // Another family: its people on the map, seen whole again.
        screen.findViewById(R.id.ri_group).performClick();
        tapRow(screen.findViewById(R.id.recycler_view_type_complaint), "خاندان صالحی");
        waitUntil(() -> text(screen, R.id.lbl_title_group).equals("خاندان صالحی") && !shown(MainActivity2.gif_loading));
        assertEquals(1, markers().size());
        assertEquals("شیرین صالحی", markers().get(0).getTitle());
        assertEquals(7, map().getZoomLevelDouble(), 1e-9);
    }
}
