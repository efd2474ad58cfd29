package ir.renmezo.main.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import stubserver.State;

/** The requests inbox (MainActivity2 200): J72 the list and a request's detail, J73 accept, decline, cancel. */
public class RequestFragmentTest extends FamilyTest {
    private View screen;

    /** The request that the login flow's join (J13) sends: the second user asks to join the first user's family. */
    private State.Request joinRequest(User admin, User joiner) {
        for (State.Request r : server.state().requests.values())
            if (r.kind == 1 && r.sender.equals(joiner.node) && r.family.equals(admin.family)) return r;
        throw new AssertionError("no join request");
    }

    private State.Request request(int kind, String sender) {
        for (State.Request r : server.state().requests.values()) if (r.kind == kind && r.sender.equals(sender)) return r;
        throw new AssertionError("no request of kind " + kind);
    }

    private void openRequests(User u) throws Exception {
        signIn(u);
        screen = open(200).getWindow().getDecorView();
        waitUntil(() -> !shown(screen.findViewById(R.id.progress_bar_back)) && !texts(list()).isEmpty() || shown(screen.findViewById(R.id.lbl_txt)));
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.recycler_view);
    }

    /** Taps the request with the title and waits for its dialog. */
    private String detail(String title) {
        String before = text(screen, R.id.lbl_delete);
        tapRow(list(), title);
        waitUntil(() -> shown(screen.findViewById(R.id.ri_dialog)) && !text(screen, R.id.lbl_delete).equals(before));
        settle();
        return text(screen, R.id.lbl_delete);
    }

    /** Answers the open request with a dialog button and waits for the list without it. */
    private void answer(int button, String title) {
        screen.findViewById(button).performClick();
        settle();
        waitUntil(() -> !shown(screen.findViewById(R.id.ri_dialog)) && !shown(MainActivity2.gif_loading) && !texts(list()).contains(title));
    }

    @Test
    public void aJoinRequestIsAccepted() throws Exception {
        User admin = signUp("09120000721", "فرهاد", "یزدانی", true, 0);
        User joiner = signUp("09120000722", "نیما", "یزدانی", true, admin.familyId);
        assertEquals(3, server.state().clients.get(joiner.mobile).status);
        openRequests(admin);
        String title = "درخواست عضویت نیما یزدانی در خاندان یزدانی";
        assertTrue(texts(list()).contains(title));
        String detail = detail(title);
        assertEquals(screen.getResources().getString(R.string.btn_connect), text(screen, R.id.lbl_title_exit2));
        assertTrue(detail, detail.contains("نیما یزدانی") && detail.contains("علی") && detail.contains("زهرا کریمی") && detail.contains("1370/01/01"));
        answer(R.id.lbl_yes, title);
        assertEquals(screen.getResources().getString(R.string.Toast_empty_request), text(screen, R.id.lbl_txt));
        assertEquals("accepted", joinRequest(admin, joiner).state);
        assertEquals(2, server.state().clients.get(joiner.mobile).status);
        assertTrue(server.state().families.get(admin.family).members.contains(joiner.node));
    }

    @Test
    public void aJoinRequestIsDeclined() throws Exception {
        User admin = signUp("09120000731", "فرهاد", "قاسمی", true, 0);
        User joiner = signUp("09120000732", "نیما", "قاسمی", true, admin.familyId);
        openRequests(admin);
        detail("درخواست عضویت نیما قاسمی در خاندان قاسمی");
        answer(R.id.lbl_no, "درخواست عضویت نیما قاسمی در خاندان قاسمی");
        assertEquals("declined", joinRequest(admin, joiner).state);
        assertEquals(4, server.state().clients.get(joiner.mobile).status);
        assertFalse(server.state().families.get(admin.family).members.contains(joiner.node));
    }

    @Test
    public void deathAdminAndConnectRequests() throws Exception {
        User admin = signUp("09120000741", "فرهاد", "نوری", true, 0);
        String father = call(admin.token, "/services/node/insert/", new JSONObject().put("NodeCode", admin.node).put("RenmezoCode", admin.family)
                .put("NodeKind", 1).put("NodeTypeId", true).put("NodeAlive", 1).put("NodeFName", "منصور").put("NodeLName", "نوری"))
                .getJSONObject("Result").getString("NodeCode");
        User member = signUp("09120000742", "نیما", "نوری", true, admin.familyId);
        call(admin.token, "/services/request/action/&RequestCode=" + joinRequest(admin, member).code + "&RequestAction=1", null);
        // A member reports the father's death; the admin asks the member to be an admin; another user links to the admin.
        call(member.token, "/services/death/", new JSONObject().put("NodeCode", father).put("NodeDeathAccID", 1)
                .put("NodeDateDeath", "1402/03/04").put("NodeDeathCauseID", 3).put("NodeDeathCityID", 101).put("NodeTomb", "بهشت زهرا"));
        call(admin.token, "/services/admin/request/&requestKind=0&NodeCode=" + member.node, null);
        User other = signUp("09120000743", "سیما", "کرمانی", false, 0);
        call(other.token, "/services/nodeconnect/", new JSONObject().put("NodeCodeInsert", other.node).put("NodeCode", admin.node)
                .put("RenmezoCode", admin.family).put("NodeKind", 3).put("NodeTypeId", true));
        openRequests(admin);
        assertEquals(3, list().getAdapter().getItemCount());
        // The admin's own request offers a cancel; closed without an answer, it changes nothing.
        String mine = screen.getResources().getString(R.string.lbl_request_t_o_o) + " نیما نوری";
        String admins = detail(mine);
        assertTrue(admins, admins.contains("نیما نوری"));
        assertEquals(screen.getResources().getString(R.string.follow_cancel), text(screen, R.id.lbl_yes));
        screen.findViewById(R.id.img_close_exit).performClick();
        settle();

        String death = detail("درخواست ثبت درگذشت منصور نوری");
        assertEquals(screen.getResources().getString(R.string.btn_accept), text(screen, R.id.lbl_yes));
        assertEquals(screen.getResources().getString(R.string.lbl_title_dialog_death), text(screen, R.id.lbl_title_exit2));
        assertTrue(death, death.contains("نیما نوری") && death.contains("منصور نوری"));
        answer(R.id.lbl_yes, "درخواست ثبت درگذشت منصور نوری");
        assertFalse(server.state().nodes.get(father).alive);
        assertEquals("1402/03/04", server.state().nodes.get(father).deathDate);

        String connect = detail("درخواست اتصال فرهاد نوری به سیما کرمانی");
        assertTrue(connect, connect.contains("سیما کرمانی") && connect.contains("همسر") && connect.contains("فرهاد نوری"));
        answer(R.id.lbl_yes, "درخواست اتصال فرهاد نوری به سیما کرمانی");
        assertEquals("accepted", request(5, other.node).state);
        assertTrue(server.state().relation(admin.node, other.node) != null);

        // The admin's own request, cancelled by its sender.
        detail(mine);
        answer(R.id.lbl_yes, mine);
        assertEquals("cancelled", request(4, admin.node).state);
        assertEquals(screen.getResources().getString(R.string.Toast_empty_request), text(screen, R.id.lbl_txt));
    }
}
