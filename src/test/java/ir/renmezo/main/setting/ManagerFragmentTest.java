/*
 * Tests of the settings screen that lists the family's other accounts and lets the owner grant or
 * take away the admin right, run against the stub server whose State st() returns. admins() sets
 * the scene: it signs in an owner, adds two members, writes one of them into the family's admin
 * list, opens settings and waits for the list. more() then opens a row's menu, and each test
 * checks the rows and the server's requests, notifications or admin list. Each read or change of
 * st() here holds the State's lock.
 */
package ir.renmezo.main.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.setting.ManagerFragment;
import stubserver.State;

public class ManagerFragmentTest extends SignedIn {
    /**
     * Node codes of the two members that admins() adds, one made admin; set anew by each call and
     * compared with the server's records.
     */
    private String admin, other;

    /** The owner's family with two more accounts, one of them an admin; the owner's admin list opened. */
    private MainActivity2 admins(String mobile) throws Exception {
        signIn(mobile, "Parsa", "Rostami");
        // Member numbers keep the owner's last seven digits behind another prefix, so tests never
        // share accounts: 09131000104 gives 09141000104 here and 09151000104 below.
        admin = member("0914" + mobile.substring(4), "Dara", "Rostami");
        other = member("0915" + mobile.substring(4), "Yas", "Rostami");
        synchronized (st()) {
            // Written into the server before settings open, so the screen's first fetch already
            // sees an admin.
            st().homeFamily(st().nodes.get(me)).admins.add(admin);
        }
        MainActivity2 a = settings();
        assertTrue(shown(a, R.id.ri_chang_manager));
        a.findViewById(R.id.ri_chang_manager).performClick();
        // Two rows means both members arrived and the owner is not listed.
        waitUntil(() -> shownFragment(a) instanceof ManagerFragment && rows(a).getChildCount() == 2);
        return a;
    }

    private static RecyclerView rows(MainActivity2 a) {
        return a.findViewById(R.id.recycler_view);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.lbl_name_profile)).getText().toString();
    }

    /** Opens the menu of the row showing that name. */
    private static void more(MainActivity2 a, String name) {
        // Scans only the rows laid out; a name in no row taps nothing, and the assert then fails.
        for (int i = 0; i < rows(a).getChildCount(); i++)
            if (name(rows(a).getChildAt(i)).equals(name)) rows(a).getChildAt(i).findViewById(R.id.img_more).performClick();
        assertTrue(shown(a, R.id.ri_dialog_chang_manager));
    }

    private State.Family family() {
        synchronized (st()) {
            return st().homeFamily(st().nodes.get(me));
        }
    }

    /** J104: the owner sees the family's other accounts, admins first and marked. */
    @Test
    public void adminsListed() throws Exception {
        MainActivity2 a = admins("09131000104");
        assertEquals("Dara Rostami", name(rows(a).getChildAt(0)));
        assertTrue(shown(rows(a).getChildAt(0).findViewById(R.id.img_admin)));
        assertEquals("Yas Rostami", name(rows(a).getChildAt(1)));
        assertFalse(shown(rows(a).getChildAt(1).findViewById(R.id.img_admin)));
        assertEquals(a.getString(R.string.lbl_choice_manager), ((TextView) a.findViewById(R.id.lbl_choice_manager)).getText().toString());
    }

    /** J105: choosing a member as manager sends that member an admin request; the list reloads. */
    @Test
    public void managerChosen() throws Exception {
        MainActivity2 a = admins("09131000105");
        more(a, "Yas Rostami");
        assertTrue(shown(a, R.id.ri_choice_manager));
        assertFalse(shown(a, R.id.ri_delete_manager));
        a.findViewById(R.id.lbl_choice_manager).performClick();
        waitUntil(() -> {
            synchronized (st()) {
                return st().requests.values().stream().anyMatch(r -> r.sender.equals(me) && r.kind == 4);
            }
        });
        // Lets the list reload and the dialog close once the request is stored.
        settle();
        synchronized (st()) {
            State.Request r = st().requests.values().stream().filter(q -> q.sender.equals(me)).findFirst().get();
            assertEquals(other, r.subject);
            assertEquals(0, r.adminKind);
            // The chosen member also gets a notification of kind 1002.
            assertTrue(st().notifications.stream().anyMatch(t -> t.node.equals(other) && t.kind == 1002));
        }
        assertEquals(2, rows(a).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.ri_dialog).getVisibility());
        assertFalse(shown(MainActivity2.gif_loading));
    }

    /** J106: removing an admin takes the right away on the server; the reloaded list no longer marks them. */
    @Test
    public void managerRemoved() throws Exception {
        MainActivity2 a = admins("09131000106");
        more(a, "Dara Rostami");
        assertTrue(shown(a, R.id.ri_delete_manager));
        assertFalse(shown(a, R.id.ri_choice_manager));
        a.findViewById(R.id.lbl_delete_manager).performClick();
        // Waits for the reload in which the first row no longer carries the admin mark.
        waitUntil(() -> rows(a).getChildCount() == 2 && !shown(rows(a).getChildAt(0).findViewById(R.id.img_admin)));
        assertFalse(family().admins.contains(admin));
        // The owner's own admin right is kept.
        assertTrue(family().admins.contains(me));
    }

    /** Only the family's owner gets the admin entry in settings. */
    @Test
    public void onlyOwnerManagesAdmins() throws Exception {
        signIn("09131000107", "Arash", "Bagheri");
        String owner = member("09141000107", "Babak", "Bagheri");
        synchronized (st()) {
            // With another account as owner, profile() refetches so the app stores the signed-in
            // person as a plain member before settings open.
            st().homeFamily(st().nodes.get(me)).owner = owner;
        }
        profile();
        MainActivity2 a = settings();
        assertFalse(shown(a, R.id.ri_chang_manager));
        assertTrue(shown(a, R.id.ri_delete));
    }
}
