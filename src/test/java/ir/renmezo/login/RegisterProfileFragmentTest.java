/*
 * Runs the login profile form on Robolectric against the stub server. The first test walks a new
 * user from sign-in, past the referrer screen with "no referrer" ticked, through the form's name,
 * gender, birth-date and place fields, to the main screen. It then checks the saved login profile
 * and the node and family the server built. The second test feeds invalid input and checks that
 * the user stays on the form with nothing saved. Stub state is read only while holding the lock on
 * st().
 */
package ir.renmezo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.RadioButton;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import ir.renmezo.R;

import org.junit.Test;

import stubserver.State;

/** The login profile form (login.RegisterProfileFragment), on the way of a new user without a referrer. */
public class RegisterProfileFragmentTest extends LoginFlow {

    /** A new user's whole first run: the form's profile finds no similar family, so a family of its own is built. */
    @Test
    public void profileSavedAndOwnFamilyBuilt() {
        String m = mobile("profileSavedAndOwnFamilyBuilt");
        signIn(m);
        waitFor(ReferenceFragment.class);
        ((CheckBox) view(R.id.check_box)).setChecked(true);
        // Ticking the box before sending skips the referrer code, so the form opens instead of a
        // code lookup.
        tap(R.id.btn_send_phone);
        waitFor(RegisterProfileFragment.class);
        type(R.id.txt_first_name, "شیرین");
        type(R.id.txt_last_name, "یگانه‌پور");
        ((RadioButton) view(R.id.radio_woman)).setChecked(true);
        // The year is split over two pickers: 13 and 65 give 1365. Month 7 and day 9 are shown
        // zero-padded once the calendar title is tapped to confirm.
        tap(R.id.lbl_birth_date);
        ((MaterialNumberPicker) view(R.id.number_year_1)).setValue(13);
        ((MaterialNumberPicker) view(R.id.number_year_2)).setValue(65);
        ((MaterialNumberPicker) view(R.id.number_month)).setValue(7);
        ((MaterialNumberPicker) view(R.id.number_day)).setValue(9);
        tap(R.id.lbl_title_calender);
        assertEquals("1365/07/09", text(R.id.lbl_birth_date));
        tap(R.id.lbl_live_place);
        // The same recycler is used twice. Row 2 of the first list is picked, the list refills,
        // and row 0's first text is read as the city name before it is clicked, so the label ends
        // with " - " and that name.
        row(R.id.recycler_view, 2).performClick();
        String city = texts(row(R.id.recycler_view, 0)).get(0);
        row(R.id.recycler_view, 0).performClick();
        assertTrue(text(R.id.lbl_live_place).endsWith(" - " + city));
        tap(R.id.btn_send_phone);
        waitUntil(this::mainStarted);
        assertEquals("یگانه‌پور", prefs().getProfileLogin().getLast_name());
        synchronized (st()) {
            // The node is found through the client's nodeCode. Its city id is turned back into a
            // title through the cities lookup, and the family its home points to must be owned by
            // it, since no similar family existed.
            State.Node n = st().nodes.get(client(m).nodeCode);
            assertEquals("شیرین", n.fName);
            assertEquals("1365/07/09", n.birthDate);
            assertFalse(n.male);
            assertEquals(city, st().lookupTitle("cities", n.liveCity, "Title"));
            assertEquals(n.code, st().families.get(n.home).owner);
        }
    }

    /** A last name shorter than 2 letters, then a missing birth date, keep the user on the form. */
    @Test
    public void formRules() {
        // Status 1 is a signed-in user without a family, so the referrer screen can be launched
        // directly.
        account(mobile("formRules"), 1);
        launch(ReferenceFragment.class);
        ((CheckBox) view(R.id.check_box)).setChecked(true);
        tap(R.id.btn_send_phone);
        waitFor(RegisterProfileFragment.class);
        type(R.id.txt_first_name, "علی");
        // "ن " with its trailing space is still refused, so the error lands on the last-name field
        // itself.
        type(R.id.txt_last_name, "ن ");
        tap(R.id.btn_send_phone);
        assertEquals(string(R.string.error_empty_last_name), ((android.widget.EditText) view(R.id.txt_last_name)).getError());
        type(R.id.txt_last_name, "نوری");
        tap(R.id.btn_send_phone);
        // With both names valid, the missing birth date is reported through the general error
        // instead.
        assertEquals(string(R.string.error_empty_birth_date), error());
        assertTrue(screen() instanceof RegisterProfileFragment);
        // The stored login profile keeps an empty first name, which shows that a refused form
        // saves nothing.
        assertEquals("", prefs().getProfileLogin().getFirst_name());
    }
}
