/*
 * Tests the death screen, code 120, which the family admin opens on the living father that the
 * admin added. Dates are picked with four number pickers, while accuracy, cause and place come
 * from a choice list. A tomb point can be chosen on a larger map. After sending, the app returns
 * to the profile, and the server node is checked field by field.
 */
package ir.renmezo.main.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Test;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.shadows.ShadowToast;

import ir.renmezo.R;
import ir.renmezo.main.fragments1.ProfileFragment;
import saman.zamani.persiandate.PersianDate;
import stubserver.State;

/** Registering a death (MainActivity2 120 on another person): J74. */
public class RegisterDeathFragmentTest extends FamilyTest {
    /** A family admin on the death screen of the father that the admin added. */
    private State.Node openOnFather(String mobile) throws Exception {
        User u = signUp(mobile, "کامران", "صدری", true, 0);
        String father = relative(u, 1, true, true, "بهمن");
        signIn(u);
        open(120, father);
        // The node from the server's state is returned, so the asserts can read what the send
        // stored.
        return server.state().nodes.get(father);
    }

    /** Opens a choice list by its label and picks a row. */
    private void pick(int label, String row) {
        tap(label);
        choose(row);
        settle();
    }

    private void pickDate(int year, int month, int day) {
        // The year is split across two pickers, so 1401 becomes 14 and 1; the month and day go in
        // as given.
        tap(R.id.lbl_dead_date);
        set(R.id.number_year_1, year / 100);
        set(R.id.number_year_2, year % 100);
        set(R.id.number_month, month);
        set(R.id.number_day, day);
        // Tapping the calendar title and letting a second pass is what moves the chosen date into
        // the date label.
        tap(R.id.lbl_title_calender);
        settle();
    }

    @Test
    public void aDeathIsRegistered() throws Exception {
        State.Node father = openOnFather("09120000746");
        pick(R.id.lbl_accuracy_death_date, "دقیق");
        pickDate(1401, 7, 15);
        assertEquals("1401/07/15", text(R.id.lbl_dead_date));
        pick(R.id.lbl_death_cause, "کهولت سن");
        pick(R.id.lbl_death_place, "فارس");
        choose("شیراز");
        assertEquals("فارس - شیراز", text(R.id.lbl_death_place));
        type(R.id.txt_name_tomb, "حافظیه");
        // The tomb on the map: tick, tap the small map, choose the point on the big one, keep it.
        ((CheckBox) screen.findViewById(R.id.check_tomb_place)).setChecked(true);
        settle();
        // The tomb map is tapped to open the larger choice map, and the point is read from that
        // map's projection before the touch so it can be compared with what the server stores.
        MapView tomb = screen.findViewById(R.id.map_tomb), choice = screen.findViewById(R.id.map_choice);
        touch(tomb, tomb.getWidth() / 2f, tomb.getHeight() / 2f, tomb.getWidth() / 2f, tomb.getHeight() / 2f);
        settle();
        assertTrue(shown(R.id.ri_dialog_map));
        IGeoPoint point = choice.getProjection().fromPixels(choice.getWidth() / 3, choice.getHeight() / 3);
        touch(choice, choice.getWidth() / 3f, choice.getHeight() / 3f, choice.getWidth() / 3f, choice.getHeight() / 3f);
        tap(R.id.btn_register_location);
        settle();
        tap(R.id.btn_send);
        waitFor(ProfileFragment.class);
        assertFalse(father.alive);
        // The five stored fields are joined into one string, so a failure shows all of them
        // together; cause and city are stored as numeric codes, not as the picked text.
        assertEquals("1 1401/07/15 3 301 حافظیه", father.deathAcc + " " + father.deathDate + " " + father.deathCause + " " + father.tombCity + " " + father.tombName);
        assertEquals(point.getLatitude(), father.tombLat, 1e-6);
        assertEquals(point.getLongitude(), father.tombLng, 1e-6);
    }

    @Test
    public void aFutureDateIsRefusedAndAnUnknownDateIsSentEmpty() throws Exception {
        State.Node father = openOnFather("09120000745");
        // The year after the current Persian year is rejected with an error toast, and the date
        // label stays empty.
        pickDate(new PersianDate().getShYear() + 1, 1, 1);
        assertEquals(string(R.string.Toast_error_date), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.lbl_dead_date));
        pickDate(1400, 1, 1);
        pick(R.id.lbl_accuracy_death_date, "نامشخص");
        // Choosing the unknown-accuracy row hides the date row, so the date picked just before is
        // sent empty.
        assertFalse(shown(R.id.ri_death_date));
        tap(R.id.btn_send);
        waitFor(ProfileFragment.class);
        assertFalse(father.alive);
        assertEquals(2, father.deathAcc);
        assertEquals("", father.deathDate);
        // No tomb point was chosen in this test, and the stored tomb latitude is -1.
        assertEquals(-1, father.tombLat, 0);
    }
}
