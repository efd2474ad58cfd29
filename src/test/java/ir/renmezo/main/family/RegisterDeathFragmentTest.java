package ir.renmezo.main.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.json.JSONObject;
import org.junit.Test;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.shadows.ShadowToast;

import ir.renmezo.R;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragments1.ProfileFragment;
import saman.zamani.persiandate.PersianDate;
import stubserver.State;

/** Registering a death (MainActivity2 120, opened on another person): J74. */
public class RegisterDeathFragmentTest extends FamilyTest {
    private View screen;
    private MainActivity2 activity;

    /** A family admin on the death screen of the father that the admin added. */
    private State.Node openOnFather(String mobile) throws Exception {
        User u = signUp(mobile, "کامران", "صدری", true, 0);
        String father = call(u.token, "/services/node/insert/", new JSONObject().put("NodeCode", u.node).put("RenmezoCode", u.family)
                .put("NodeKind", 1).put("NodeTypeId", true).put("NodeAlive", 1).put("NodeFName", "بهمن").put("NodeLName", "صدری"))
                .getJSONObject("Result").getString("NodeCode");
        signIn(u);
        StaticFinal.OTHER_PERSON = true;
        StaticFinal.node_code = father;
        activity = open(120);
        screen = activity.getWindow().getDecorView();
        return server.state().nodes.get(father);
    }

    /** Opens a choice list by its label and picks a row. */
    private void pick(int label, String row) {
        screen.findViewById(label).performClick();
        tapRow(screen.findViewById(R.id.recycler_view_type_complaint), row);
        settle();
    }

    private void pickDate(int year, int month, int day) {
        screen.findViewById(R.id.lbl_dead_date).performClick();
        ((NumberPicker) screen.findViewById(R.id.number_year_1)).setValue(year / 100);
        ((NumberPicker) screen.findViewById(R.id.number_year_2)).setValue(year % 100);
        ((NumberPicker) screen.findViewById(R.id.number_month)).setValue(month);
        ((NumberPicker) screen.findViewById(R.id.number_day)).setValue(day);
        screen.findViewById(R.id.lbl_title_calender).performClick();
        settle();
    }

    @Test
    public void aDeathIsRegistered() throws Exception {
        State.Node father = openOnFather("09120000741");
        pick(R.id.lbl_accuracy_death_date, "دقیق");
        pickDate(1401, 7, 15);
        assertEquals("1401/07/15", text(screen, R.id.lbl_dead_date));
        pick(R.id.lbl_death_cause, "کهولت سن");
        pick(R.id.lbl_death_place, "فارس");
        tapRow(screen.findViewById(R.id.recycler_view_type_complaint), "شیراز");
        settle();
        assertEquals("فارس - شیراز", text(screen, R.id.lbl_death_place));
        ((EditText) screen.findViewById(R.id.txt_name_tomb)).setText("حافظیه");
        // The tomb on the map: tick, tap the small map, choose the point on the big one, keep it.
        ((CheckBox) screen.findViewById(R.id.check_tomb_place)).setChecked(true);
        settle();
        MapView tomb = screen.findViewById(R.id.map_tomb), choice = screen.findViewById(R.id.map_choice);
        touch(tomb, tomb.getWidth() / 2f, tomb.getHeight() / 2f, tomb.getWidth() / 2f, tomb.getHeight() / 2f);
        settle();
        assertTrue(shown(screen.findViewById(R.id.ri_dialog_map)));
        IGeoPoint point = choice.getProjection().fromPixels(choice.getWidth() / 3, choice.getHeight() / 3);
        touch(choice, choice.getWidth() / 3f, choice.getHeight() / 3f, choice.getWidth() / 3f, choice.getHeight() / 3f);
        screen.findViewById(R.id.btn_register_location).performClick();
        settle();
        screen.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ProfileFragment);
        assertFalse(father.alive);
        assertEquals(1, father.deathAcc);
        assertEquals("1401/07/15", father.deathDate);
        assertEquals(3, father.deathCause);
        assertEquals(301, father.tombCity);
        assertEquals("حافظیه", father.tombName);
        assertEquals(point.getLatitude(), father.tombLat, 1e-6);
        assertEquals(point.getLongitude(), father.tombLng, 1e-6);
    }

    @Test
    public void aFutureDateIsRefusedAndAnUnknownDateIsSentEmpty() throws Exception {
        State.Node father = openOnFather("09120000742");
        PersianDate today = new PersianDate();
        pickDate(today.getShYear() + 1, 1, 1);
        assertEquals(screen.getResources().getString(R.string.Toast_error_date), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.lbl_dead_date));
        pickDate(1400, 1, 1);
        pick(R.id.lbl_accuracy_death_date, "نامشخص");
        assertFalse(shown(screen.findViewById(R.id.ri_death_date)));
        screen.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> !father.alive);
        assertEquals(2, father.deathAcc);
        assertEquals("", father.deathDate);
        assertEquals(-1, father.tombLat, 0);
    }
}
