package ir.renmezo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import ir.renmezo.R;
import ir.renmezo.login.select_family.SelectFamilyFragment;

import java.util.List;

import org.junit.Test;

import stubserver.State;

public class SelectFamilyFragmentTest extends LoginFlow {

    /** A signed-in user without a family (status 1) whose login profile carries the family's last name. */
    private State.Client userOf(String seed, State.Family f, String last) {
        State.Client c = account(mobile(seed), 1);
        profileLogin("مریم", last);
        launch(SelectFamilyFragment.class);
        return c;
    }

    /** J11: the families similar to the login profile are listed with their builder and size. */
    @Test
    public void similarFamiliesListed() {
        State.Family f = family("similarOwner", "کاوه", "آذرنوش");
        userOf("similarFamiliesListed", f, "آذرنوش");
        List<String> row = texts(row(R.id.recycler_view, 0));
        assertEquals(List.of("1", f.title, "کاوه آذرنوش"), row.subList(0, 3));
        assertTrue(shown(view(R.id.btn_send_phone)) && shown(view(R.id.btn_back)));
    }

    /** J12 (J132, J133): building a new family makes the user its owner; profile and topics are fetched, home opens. */
    @Test
    public void newFamilyBuilt() {
        family("newFamilyOwner", "کاوه", "بهمنی");
        State.Client c = userOf("newFamilyBuilt", null, "بهمنی");
        tap(R.id.btn_send_phone);
        waitUntil(this::mainStarted);
        synchronized (st()) {
            assertEquals(2, c.status);
            State.Family mine = st().families.get(st().nodes.get(c.nodeCode).home);
            assertEquals(c.nodeCode, mine.owner);
            assertEquals("مریم", st().nodes.get(c.nodeCode).fName);
        }
        assertEquals(c.nodeCode, prefs().getNodeCode());
        assertEquals(1, rows("profile", "NC = ?", c.nodeCode));
        assertEquals(1, rows("update_service_node", "Ti = 'getprofile' AND NC = ''"));
    }

    /** J13: joining a listed family sends a request to its admin, with a notification; the waiting screen opens. */
    @Test
    public void joinRequestSent() {
        State.Family f = family("joinOwner", "کاوه", "تهرانی");
        State.Client c = userOf("joinRequestSent", f, "تهرانی");
        View row = row(R.id.recycler_view, 0);
        row.findViewById(R.id.btn_connect).performClick();
        WhiteFamilyFragment white = waitFor(WhiteFamilyFragment.class);
        assertTrue(shown(white.getView().findViewById(R.id.li_while)));
        assertEquals(3, prefs().getClintStatus());
        State.Request r = joinRequest(c);
        synchronized (st()) {
            assertEquals(3, c.status);
            assertEquals("pending", r.state);
            assertEquals(f.code, r.family);
            assertEquals(List.of(f.owner), r.to);
            State.Notification n = st().notifications.stream().filter(t -> t.code.equals(r.notifs.get(0))).findFirst().get();
            assertEquals(2, n.kind);
            assertEquals(f.owner, n.node);
        }
    }

    /** J14: back returns to the login profile form, filled with what was saved. */
    @Test
    public void backToLoginProfile() {
        State.Family f = family("backOwner", "کاوه", "ثابتی");
        userOf("backToLoginProfile", f, "ثابتی");
        tap(R.id.btn_back);
        waitFor(RegisterProfileFragment.class);
        assertEquals("مریم", text(R.id.txt_first_name));
        assertEquals("ثابتی", text(R.id.txt_last_name));
        assertEquals("1370/01/01", text(R.id.lbl_birth_date));
    }
}
