/*
 * Tests the family map, screen code 370, where a marker is drawn for each family member who has a
 * live or death location. Helpers find markers among the map overlays and bring one into view
 * before tapping it. Tapping a marker opens a dialog with share and profile actions. Further tests
 * cover a user with no family, the user's own location, and switching to another family through
 * the choice list.
 */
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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import ir.renmezo.R;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragments1.ProfileFragment;

/** The family map (MainActivity2 370): J70 a marker per placed person, J71 a marker opened, shared, my location, family. */
public class MapFragmentTest extends FamilyTest {
    /** A user whose brother lives in Isfahan and whose late grandfather lies in Shiraz, on the map. */
    private User openMap(String mobile) throws Exception {
        // The user is created with no coordinates, so only the two relatives below can get
        // markers.
        User u = signUp(mobile, "نرگس", "امینی", false, 0);
        // Kind 5 with NodeLatitude and NodeLongitude gives a living relative a place of residence.
        relative(u, 5, true, true, "کاوه", "NodeLatitude", 32.65, "NodeLongitude", 51.67);
        // The dead relative is placed only by death coordinates, and the later tests expect the
        // marker at that point.
        relative(u, 1, true, false, "جمشید", "NodeDeathLatitude", 29.61, "NodeDeathLongitude", 52.53);
        signIn(u);
        open(370, null);
        return u;
    }

    private MapView map() {
        return screen.findViewById(R.id.map);
    }

    private List<Marker> markers() {
        List<Marker> l = new ArrayList<>();
        // Overlays also hold non-marker layers, so only Marker instances are collected.
        for (Overlay o : map().getOverlays()) if (o instanceof Marker) l.add((Marker) o);
        return l;
    }

    private Marker marker(String title) {
        for (Marker m : markers()) if (m.getTitle().equals(title)) return m;
        throw new AssertionError(title);
    }

    /** The marker's point on the map as drawn. */
    private Point onScreen(Marker marker) {
        // The map is first drawn into a throwaway bitmap so that the projection reflects the
        // latest drag before positions are converted.
        map().draw(new Canvas(Bitmap.createBitmap(map().getWidth(), map().getHeight(), Bitmap.Config.ARGB_8888)));
        return map().getProjection().toPixels(marker.getPosition(), null);
    }

    /** Drags the map, a third of it at most each time, until the marker is near the middle, then taps the marker. */
    private void tap(Marker marker) {
        float w = map().getWidth(), h = map().getHeight();
        Point p = onScreen(marker);
        // The loop stops once the marker lies within a quarter of the width and height from the
        // centre, a band of 240 ± 120 px on a 480 px wide map.
        while (Math.abs(p.x - w / 2) > w / 4 || Math.abs(p.y - h / 2) > h / 4) {
            // Each drag starts at the centre and is clamped to a third of the map; with w = 480
            // and the marker at x = 1200 the wanted shift of -960 becomes -160, so the finger
            // moves from 240 to 80.
            touch(map(), w / 2, h / 2, w / 2 + Math.max(-w / 3, Math.min(w / 3, w / 2 - p.x)), h / 2 + Math.max(-h / 3, Math.min(h / 3, h / 2 - p.y)));
            p = onScreen(marker);
        }
        // Osmdroid anchors a marker at its bottom centre by default, so the touch is aimed half
        // the icon's height above the projected point.
        float y = p.y - marker.getIcon().getIntrinsicHeight() / 2f;
        touch(map(), p.x, y, p.x, y);
    }

    @Test
    public void aMarkerStandsForEachPlacedPerson() throws Exception {
        User u = openMap("09120000701");
        assertEquals("خاندان امینی", text(R.id.lbl_title_group));
        // The family holds three members, the user and two relatives, but the assertion that
        // follows expects only two markers.
        assertEquals(3, server.state().families.get(u.family).members.size());
        assertEquals(2, markers().size());
        assertEquals(32.65, marker("کاوه امینی").getPosition().getLatitude(), 1e-9);
        assertEquals(52.53, marker("جمشید امینی").getPosition().getLongitude(), 1e-9);
    }

    @Test
    public void withNoFamilyTheMapStillOpens() throws Exception {
        withoutFamily("09120000704");
        open(370, null);
        // The toolbar label only changes once the screen has asked for the families, so the
        // loading wait after it cannot pass too early.
        waitUntil(() -> activity.getString(R.string.lbl_toolbar_map).equals(text(R.id.lbl_toolbar_back))); // asks for the families
        waitUntil(() -> !shown(MainActivity2.gif_loading));
        settle();
        assertEquals("", text(R.id.lbl_title_group));
        assertEquals(0, markers().size());
    }

    @Test
    public void aMarkersPersonIsSharedAndOpened() throws Exception {
        openMap("09120000711");
        // A late person's tomb marker shares the tomb's point.
        tap(marker("جمشید امینی"));
        // For a dead person the shared link carries the death coordinates, not a residence.
        tap(R.id.img_share);
        Intent tomb = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://maps.google.com/?ll=29.61,52.53", tomb.getStringExtra(Intent.EXTRA_TEXT));
        // The first dialog is closed and given a second to go away before the next marker is
        // tapped.
        tap(R.id.img_close_dialog2);
        settle();
        tap(marker("کاوه امینی"));
        assertTrue(shown(R.id.ri_dialog2));
        assertEquals("کاوه امینی", text(R.id.lbl_name_profile));
        tap(R.id.img_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://maps.google.com/?ll=32.65,51.67", share.getStringExtra(Intent.EXTRA_TEXT));
        // Tapping the dialog body opens that person's profile as another person's screen, setting
        // OTHER_PERSON and node_code.
        tap(R.id.ri_dialog2);
        waitFor(ProfileFragment.class);
        assertEquals(server.state().nodes.values().stream().filter(n -> n.fName.equals("کاوه")).findFirst().get().code, StaticFinal.node_code);
        assertTrue(StaticFinal.OTHER_PERSON);
    }

    @Test
    public void myLocationThenAnotherFamily() throws Exception {
        User u = signUp("09120000712", "نرگس", "امینی", false, 0);
        User other = signUp("09120000713", "پرویز", "صالحی", true, 0);
        relative(other, 4, false, true, "شیرین", "NodeLatitude", 38.08, "NodeLongitude", 46.29);
        joinAlso(u, other);
        signIn(u);
        open(370, null);
        // The user's own family holds only the user, who has no coordinates, so the map starts
        // empty.
        assertEquals(0, markers().size());
        // My location, with the permission: a marker there, the map zoomed in on it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.7);
        here.setLongitude(51.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        tap(R.id.img_location_me);
        // The location marker is the only marker on the map at this point.
        assertEquals(1, markers().size());
        assertEquals(35.7, markers().get(0).getPosition().getLatitude(), 1e-9);
        // Showing the user's location zooms the map to 16.
        assertEquals(16, map().getZoomLevelDouble(), 1e-9);
        // Another family: its people on the map, seen whole again.
        tap(R.id.ri_group);
        choose("خاندان صالحی");
        waitUntil(() -> text(R.id.lbl_title_group).equals("خاندان صالحی") && !shown(MainActivity2.gif_loading));
        assertEquals(1, markers().size());
        assertEquals("شیرین صالحی", markers().get(0).getTitle());
        // After switching families only the other family's placed child is shown, the location
        // marker is gone, and the zoom falls back to 7 to show the whole family.
        assertEquals(7, map().getZoomLevelDouble(), 1e-9);
    }
}
