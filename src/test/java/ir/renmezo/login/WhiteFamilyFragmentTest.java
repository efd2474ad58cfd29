package ir.renmezo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ir.renmezo.R;
import ir.renmezo.login.select_family.SelectFamilyFragment;

import org.junit.Test;

import stubserver.State;

public class WhiteFamilyFragmentTest extends LoginFlow {
    private State.Family family;

    /** A user whose join request to a family waits for its admin, back in the app: the waiting screen. */
    private State.Client waiting(String seed) throws Exception {
        String last = "وحیدی" + seed.length();
        family = family(seed + "Owner", "کاوه", last);
        State.Client c = account(mobile(seed), 1);
        profileLogin("مریم", last);
        post(c.token, "/services/node/insert/", "", "{\"NodeTypeID\":0,\"NodeFName\":\"مریم\",\"NodeLName\":\"" + last
                + "\",\"RenmezoCode\":\"\",\"RenmezoId\":" + family.id + ",\"NodeKind\":\"6\"}");
        prefs().setStatus(3);
        launch(WhiteFamilyFragment.class);
        waitUntil(() -> shown(view(R.id.li_while)));
        return c;
    }

    /** J17: on open the status is asked again; once the admin has accepted, the profile is fetched and home opens. */
    @Test
    public void statusRecheckedWhileWaiting() throws Exception {
        State.Client c = waiting("statusRechecked");
        State.Client owner = st().clientOfNode(family.owner);
        post(owner.token, "/services/request/action/", "&RequestCode=" + joinRequest(c).code + "&RequestAction=1", "");
        start();
        waitUntil(this::mainStarted);
        assertEquals(2, prefs().getClintStatus());
        assertEquals(c.nodeCode, prefs().getNodeCode());
        synchronized (st()) {
            assertTrue(family.members.contains(c.nodeCode));
        }
    }

    /** J18: cancelling withdraws the request on the server and returns to the family choice. */
    @Test
    public void joinRequestCancelled() throws Exception {
        State.Client c = waiting("joinCancelled");
        State.Request r = joinRequest(c);
        tap(R.id.btn_cancel);
        waitFor(SelectFamilyFragment.class);
        synchronized (st()) {
            assertEquals("cancelled", r.state);
            assertEquals(1, c.status);
            assertFalse(st().nodes.containsKey(r.sender));
        }
        assertEquals(family.title, texts(row(R.id.recycler_view, 0)).get(1));
    }

    /** J19: the guest button opens home while the request stays pending. */
    @Test
    public void continueAsGuest() throws Exception {
        State.Client c = waiting("continueAsGuest");
        tap(R.id.btn_guest);
        assertTrue(mainStarted());
        assertEquals("pending", joinRequest(c).state);
    }
}
