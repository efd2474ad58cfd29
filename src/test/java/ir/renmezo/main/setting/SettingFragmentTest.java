package ir.renmezo.main.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ir.renmezo.R;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.login.LoginActivity;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.InventedFragment;
import ir.renmezo.main.fragment2.setting.SettingFragment;
import stubserver.State;

public class SettingFragmentTest extends SignedIn {
    private static String text(MainActivity2 a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(MainActivity2 a, int id) {
        assertTrue(shown(a, id));
        a.findViewById(id).performClick();
    }

    private static void type(MainActivity2 a, String text) {
        ((EditText) a.findViewById(R.id.txt_new_name)).setText(text);
        tap(a, R.id.btn_register);
    }

    /**
     * Yes on a confirmation, which slides away in 500 ms and then hides the dialog backdrop. A reply that arrives
     * sooner and opens the next dialog on that backdrop gets hidden with it, so the server answers only once the
     * confirmation is gone, as over a slower network.
     */
    private static void yes(MainActivity2 a) {
        synchronized (st()) {
            tap(a, R.id.lbl_yes);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    private static UserSharedPrefManager prefs() {
        return new UserSharedPrefManager(RuntimeEnvironment.getApplication());
    }

    private static State.Client client(String mobile) {
        synchronized (st()) {
            return st().clients.get(mobile);
        }
    }

    /** Yes on the confirmation, then the SMS code the stand-in sent, typed into the code dialog. */
    private static void confirmBySms(MainActivity2 a, String mobile) {
        yes(a);
        waitUntil(() -> text(a, R.id.lbl_title_dialog).equals(a.getString(R.string.lbl_send_sms_title)));
        type(a, client(mobile).actionCode);
    }

    /** J99: the account summary shows what the server holds for the signed-in person. */
    @Test
    public void accountSummary() throws Exception {
        signIn("09131000099", "Sara", "Karimi");
        // a user name in Latin letters, given by the server
        synchronized (st()) {
            st().nodes.get(me).userName = "sara.k";
        }
        new ParsJson(RuntimeEnvironment.getApplication()).parsJsonProfile(
                post("/Services/GetProfile/", "ClientSecurity=" + token, null), "/Services/GetProfile/", null);
        MainActivity2 a = settings();
        assertTrue(shownFragment(a) instanceof SettingFragment);
        assertEquals("Sara Karimi", text(a, R.id.lbl_name));
        assertEquals("09131000099", text(a, R.id.lbl_user_account));
        synchronized (st()) {
            assertEquals(st().nodes.get(me).birthDate, text(a, R.id.lbl_birth_date));
            assertEquals(st().nodes.get(me).userName, text(a, R.id.lbl_user_name));
        }
        // It stands at the row's far end, as the phone number does, apart from its label.
        TextView userName = a.findViewById(R.id.lbl_user_name), phone = a.findViewById(R.id.lbl_user_account);
        assertEquals(phone.getLayout().getLineLeft(0), userName.getLayout().getLineLeft(0), userName.getWidth() / 4f);
        assertEquals("01.00.00", text(a, R.id.lbl_version));
    }

    /** J100: a new mobile number, then the code sent to it; the server moves the account, the app keeps the new key. */
    @Test
    public void changeMobile() throws Exception {
        signIn("09131000100", "Nima", "Rahimi");
        MainActivity2 a = settings();
        tap(a, R.id.li_user_account_title);
        type(a, "09131001100");
        waitUntil(() -> text(a, R.id.lbl_title_dialog).equals(a.getString(R.string.lbl_title_cod_config)));
        type(a, client("09131000100").pendingCode);
        waitUntil(() -> text(a, R.id.lbl_user_account).equals("09131001100"));
        settle();
        assertEquals(View.GONE, a.findViewById(R.id.ri_dialog).getVisibility());
        assertEquals("09131001100", prefs().getPhoneNumber());
        State.Client moved = client("09131001100");
        assertEquals(me, moved.nodeCode);
        assertEquals(moved.token, prefs().getUserKey());
        assertEquals(null, client("09131000100"));
        assertFalse(shown(MainActivity2.ri_dialog_error_sun));
    }

    /** J101: logging out clears the local data and goes back to the login screen; the account stays on the server. */
    @Test
    public void logOut() throws Exception {
        signIn("09131000101", "Reza", "Amini");
        MainActivity2 a = settings();
        tap(a, R.id.lbl_left_account);
        // Back closes the confirmation, not the settings.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(a.isFinishing());
        assertFalse(shown(a, R.id.lbl_yes));
        tap(a, R.id.lbl_left_account);
        assertEquals(a.getString(R.string.lbl_left_account), text(a, R.id.lbl_title_exit2));
        tap(a, R.id.lbl_yes);
        assertNotNull(started(LoginActivity.class));
        assertTrue(a.isFinishing());
        assertEquals("", prefs().getUserKey());
        assertEquals(0, prefs().getClintStatus());
        assertTrue(client("09131000101") != null);
    }

    /** J102: the account deleted with the SMS code; the server forgets the account, the app is back at login. */
    @Test
    public void deleteAccount() throws Exception {
        signIn("09131000102", "Mina", "Jafari");
        MainActivity2 a = settings();
        tap(a, R.id.ri_delete);
        confirmBySms(a, "09131000102");
        assertNotNull(started(LoginActivity.class));
        assertTrue(a.isFinishing());
        assertEquals("", prefs().getUserKey());
        assertEquals(null, client("09131000102"));
    }

    /** J103: leaving the family with the SMS code; the server drops the person from the family, settings close. */
    @Test
    public void leaveFamily() throws Exception {
        signIn("09131000103", "Omid", "Sadeghi");
        MainActivity2 a = settings();
        String family;
        synchronized (st()) {
            family = st().homeFamily(st().nodes.get(me)).code;
        }
        tap(a, R.id.ri_live_family);
        confirmBySms(a, "09131000103");
        waitUntil(a::isFinishing);
        assertEquals(70, MainActivity.flag_fragment);
        synchronized (st()) {
            assertFalse(st().families.get(family).members.contains(me));
            assertEquals(1, st().clients.get("09131000103").status);
        }
    }

    /** J109: a manual update check when the server offers nothing newer says the app is up to date. */
    @Test
    public void manualUpdateCheck() throws Exception {
        signIn("09131000109", "Ali", "Kazemi");
        MainActivity2 a = settings();
        tap(a, R.id.ri_upgrade);
        assertEquals(a.getString(R.string.Toast_version_top), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getVersion());
    }

    /** J110: the invite entry opens the invite screen. */
    @Test
    public void invite() throws Exception {
        signIn("09131000110", "Leila", "Moradi");
        MainActivity2 a = settings();
        tap(a, R.id.ri_invented);
        waitUntil(() -> shownFragment(a) instanceof InventedFragment);
        assertEquals(a.getString(R.string.lbl_invited), text(a, R.id.lbl_title));
    }

    /** A too-short new number is refused on the phone, and nothing is sent. */
    @Test
    public void shortMobileRefused() throws Exception {
        signIn("09131000111", "Hadi", "Navabi");
        MainActivity2 a = settings();
        int sms;
        synchronized (st()) {
            sms = st().sms.size();
        }
        tap(a, R.id.li_user_account_title);
        type(a, "0913100");
        assertEquals(a.getString(R.string.error_txt_phone_small), MainActivity2.lbl_subject_error.getText().toString());
        assertTrue(shown(MainActivity2.ri_dialog_error_sun));
        assertEquals(a.getString(R.string.hint_chang_user_account), ((com.google.android.material.textfield.TextInputLayout)
                a.findViewById(R.id.ini)).getHint().toString());
        synchronized (st()) {
            assertEquals(sms, st().sms.size());
            assertEquals("", st().clients.get("09131000111").pendingMobile);
        }
    }

    /** A wrong SMS code deletes nothing: the server refuses it and the user stays signed in. */
    @Test
    public void wrongCodeKeepsAccount() throws Exception {
        signIn("09131000112", "Tara", "Hosseini");
        MainActivity2 a = settings();
        tap(a, R.id.ri_delete);
        yes(a);
        waitUntil(() -> text(a, R.id.lbl_title_dialog).equals(a.getString(R.string.lbl_send_sms_title)));
        String wrong = client("09131000112").actionCode.equals("11111") ? "22222" : "11111";
        type(a, wrong);
        waitUntil(() -> shown(MainActivity2.ri_dialog_error_sun));
        assertFalse(a.isFinishing());
        assertEquals(token, prefs().getUserKey());
        assertNotNull(client("09131000112"));
    }

    /** J102: an owner whose family has other accounts must hand the family to one of them before deleting. */
    @Test
    public void ownerHandsFamilyOverFirst() throws Exception {
        signIn("09131000113", "Kian", "Ebrahimi");
        String heir = member("09131001113", "Sina", "Ebrahimi");
        MainActivity2 a = settings();
        tap(a, R.id.ri_delete);
        yes(a);
        RecyclerView list = a.findViewById(R.id.recycler_view_type_complaint);
        waitUntil(() -> list.getChildCount() == 1);
        assertTrue(shown(a, R.id.ri_dialog_select));
        assertEquals("Sina Ebrahimi", ((TextView) list.getChildAt(0).findViewById(R.id.lbl_name_profile)).getText().toString());
        list.getChildAt(0).performClick();
        assertTrue(text(a, R.id.lbl_delete).contains("Sina Ebrahimi"));
        tap(a, R.id.lbl_yes);
        waitUntil(() -> {
            synchronized (st()) {
                return st().requests.values().stream().anyMatch(q -> q.sender.equals(me));
            }
        });
        settle();
        synchronized (st()) {
            State.Request r = st().requests.values().stream().filter(q -> q.sender.equals(me)).findFirst().get();
            assertEquals(4, r.kind);
            assertEquals(1, r.adminKind);
            assertEquals(heir, r.subject);
        }
        assertNotNull(client("09131000113"));
        assertEquals(View.GONE, a.findViewById(R.id.ri_dialog).getVisibility());
    }
}
