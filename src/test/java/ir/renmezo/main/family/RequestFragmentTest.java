/*
 * Drives the requests inbox (MainActivity2 page 200) against the stub server. Each test signs
 * users up so the server holds pending requests, signs in as the admin and opens the inbox. It
 * then taps a row to read that request's dialog and answers it, and checks both the screen and the
 * server's State. The helpers must run in order: openRequests before detail, and detail before
 * answer, because answer taps a button of the dialog that detail opened. Assertions read
 * server.state() directly, so they check what an answer changed on the server and not only what
 * the list shows.
 */
package ir.renmezo.main.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.notification.SignedInTest;
import stubserver.State;

/** The requests inbox (MainActivity2 200): J72 the list and a request's detail, J73 accept, decline, cancel. */
public class RequestFragmentTest extends FamilyTest {
    /**
     * Returns the first request in the server state with the given kind whose sender is the user's
     * node. If none exists it fails at once, so later assertions never run on null. When several
     * requests match, the map's iteration order decides which one is returned.
     */
    private State.Request request(int kind, User sender) {
        for (State.Request r : server.state().requests.values()) if (r.kind == kind && r.sender.equals(sender.node)) return r;
        throw new AssertionError("no request of kind " + kind);
    }

    private void openRequests(User u) throws Exception {
        signIn(u);
        open(200, null);
        // The wait ends on either rows or the empty-inbox label, so the helper also works for an
        // admin with no requests.
        waitUntil(() -> !texts(list()).isEmpty() || shown(R.id.lbl_txt));
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.recycler_view);
    }

    /** Taps the request with the title and gives the text of its dialog. */
    private String detail(String title) {
        // The dialog text is read before the tap because the view may still hold an earlier
        // request's text. Waiting for that text to change shows the new detail has loaded, so
        // stale content is never returned.
        String before = text(R.id.lbl_delete);
        tapRow(list(), title);
        waitUntil(() -> shown(R.id.ri_dialog) && !text(R.id.lbl_delete).equals(before));
        settle();
        return text(R.id.lbl_delete);
    }

    /** Answers the open request with a dialog button and waits for the list without it. */
    private void answer(int button, String title) {
        tap(button);
        settle();
        // All three conditions are needed. The dialog can close before the server call returns, so
        // the wait also covers the loading indicator going away and the answered row leaving the
        // list.
        waitUntil(() -> !shown(R.id.ri_dialog) && !shown(MainActivity2.gif_loading) && !texts(list()).contains(title));
    }

    @Test
    public void aJoinRequestIsAccepted() throws Exception {
        User admin = signUp("09120000721", "فرهاد", "یزدانی", true, 0);
        User joiner = signUp("09120000722", "نیما", "یزدانی", true, admin.familyId);
        // Before the admin answers, the joiner's client status is 3; after acceptance it is
        // checked to be 2.
        assertEquals(3, server.state().clients.get(joiner.mobile).status);
        openRequests(admin);
        // The row title is built from the joiner's full name and the family surname.
        String title = "درخواست عضویت نیما یزدانی در خاندان یزدانی", detail = detail(title);
        assertEquals(string(R.string.btn_connect), text(R.id.lbl_title_exit2));
        // The rendered dialog text is the assertion message, so a failure shows what was actually
        // displayed.
        assertTrue(detail, detail.contains("نیما یزدانی") && detail.contains("علی") && detail.contains("زهرا کریمی") && detail.contains("1370/01/01"));
        answer(R.id.lbl_yes, title);
        // Accepting the only pending request empties the list, and the empty-inbox text appears.
        assertEquals(string(R.string.Toast_empty_request), text(R.id.lbl_txt));
        // A later request, pulled in: its row shows without the empty-inbox text.
        signUp("09120000723", "سارا", "یزدانی", false, admin.familyId);
        // The swipe-to-refresh gesture makes the screen fetch the list again, and that fetch
        // brings in the new row.
        SignedInTest.pullDown(screen.findViewById(R.id.swipeRefreshLayout));
        waitUntil(() -> texts(list()).contains("درخواست عضویت سارا یزدانی در خاندان یزدانی"));
        assertEquals("", text(R.id.lbl_txt));
        assertEquals("accepted", request(1, joiner).state);
        assertEquals(2, server.state().clients.get(joiner.mobile).status);
        // Acceptance must update the request's state, the client's status and the family's member
        // list on the server.
        assertTrue(server.state().families.get(admin.family).members.contains(joiner.node));
    }

    @Test
    public void offlineTheListComesOnRetry() throws Exception {
        User admin = signUp("09120000731", "فرهاد", "سلامی", true, 0);
        signUp("09120000732", "نیما", "سلامی", true, admin.familyId);
        signIn(admin);
        // The active network is saved first so it can be restored later. Setting it to null makes
        // the connectivity manager report that there is no connection.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        open(200, null);
        // With no network, the page shows the no-internet dialog and no list.
        assertTrue(shown(MainActivity2.ri_dialog_no_internet_sun));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once connectivity is restored, retry fetches the list again; the row appearing proves
        // that fetch ran.
        tap(R.id.lbl_retry);
        waitUntil(() -> texts(list()).contains("درخواست عضویت نیما سلامی در خاندان سلامی"));
    }

    @Test
    public void requestsOfEachKindAnswered() throws Exception {
        User admin = signUp("09120000741", "فرهاد", "نوری", true, 0);
        // The returned value is the father's node code. It serves both as NodeCode in the death
        // report and as the key into the server's nodes.
        String father = relative(admin, 1, true, true, "منصور");
        User member = signUp("09120000742", "نیما", "نوری", true, admin.familyId);
        // The member's join is accepted through the service directly, so that request is no longer
        // pending when the inbox opens.
        call(admin.token, "/services/request/action/&RequestCode=" + request(1, member).code + "&RequestAction=1", null);
        // A member reports the father's death; the admin asks the member to be an admin; another user links to the admin.
        call(member.token, "/services/death/", new JSONObject().put("NodeCode", father).put("NodeDeathAccID", 1)
                .put("NodeDateDeath", "1402/03/04").put("NodeDeathCauseID", 3).put("NodeDeathCityID", 101).put("NodeTomb", "بهشت زهرا"));
        call(admin.token, "/services/admin/request/&requestKind=0&NodeCode=" + member.node, null);
        User other = signUp("09120000743", "سیما", "کرمانی", false, 0);
        call(other.token, "/services/nodeconnect/", new JSONObject().put("NodeCodeInsert", other.node).put("NodeCode", admin.node)
                .put("RenmezoCode", admin.family).put("NodeKind", 3).put("NodeTypeId", true));
        User joiner = signUp("09120000744", "نیما", "مرادی", true, admin.familyId);
        openRequests(admin);
        // Four rows are pending: the admin's own request, the death report, the link request and
        // the second join.
        assertEquals(4, list().getAdapter().getItemCount());
        // The admin's own request offers a cancel; closed without an answer, it changes nothing.
        String mine = string(R.string.lbl_request_t_o_o) + " نیما نوری";
        assertTrue(detail(mine).contains("نیما نوری"));
        assertEquals(string(R.string.follow_cancel), text(R.id.lbl_yes));
        // Closing with the X sends no answer, so the row stays in the list for the cancel step
        // below.
        tap(R.id.img_close_exit);
        settle();

        String death = detail("درخواست ثبت درگذشت منصور نوری");
        // The two labels are joined into one string so a single assertion checks the dialog title
        // and the accept button together.
        assertEquals(string(R.string.lbl_title_dialog_death) + " " + string(R.string.btn_accept), text(R.id.lbl_title_exit2) + " " + text(R.id.lbl_yes));
        assertTrue(death, death.contains("نیما نوری") && death.contains("منصور نوری"));
        answer(R.id.lbl_yes, "درخواست ثبت درگذشت منصور نوری");
        // Accepting the death report marks the father's node as not alive and stores the reported
        // date.
        assertFalse(server.state().nodes.get(father).alive);
        assertEquals("1402/03/04", server.state().nodes.get(father).deathDate);

        String connect = detail("درخواست اتصال فرهاد نوری به سیما کرمانی");
        assertTrue(connect, connect.contains("سیما کرمانی") && connect.contains("همسر") && connect.contains("فرهاد نوری"));
        answer(R.id.lbl_yes, "درخواست اتصال فرهاد نوری به سیما کرمانی");
        // The link request is found by kind 5 and the other user as sender. Accepting it must also
        // create a relation between the two nodes.
        assertEquals("accepted", request(5, other).state);
        assertTrue(server.state().relation(admin.node, other.node) != null);

        // A join declined.
        detail("درخواست عضویت نیما مرادی در خاندان نوری");
        answer(R.id.lbl_no, "درخواست عضویت نیما مرادی در خاندان نوری");
        // The request state and the client status are joined so one comparison checks both: a
        // declined join leaves status 4.
        assertEquals("declined 4", request(1, joiner).state + " " + server.state().clients.get(joiner.mobile).status);
        assertFalse(server.state().families.get(admin.family).members.contains(joiner.node));

        // The admin's own request, cancelled by its sender.
        detail(mine);
        answer(R.id.lbl_yes, mine);
        assertEquals("cancelled", request(4, admin).state);
        // With all four requests answered, the inbox is empty again.
        assertEquals(string(R.string.Toast_empty_request), text(R.id.lbl_txt));
    }
}
