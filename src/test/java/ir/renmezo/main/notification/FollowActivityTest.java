/*
 * Drives the three-tab follow screen against the stub server. Tests put follow records straight
 * into the server's state, sign in as one node and check each tab's rows, then accept, decline,
 * cancel and remove follows and read back what the server keeps. A tab's list is found by matching
 * a RecyclerView's adapter to the static adapter that its page set, and a follow the server
 * deleted reads back as null from stored().
 */
package ir.renmezo.main.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.main.follow.FollowActivity;
import ir.renmezo.main.follow.FragmentBuildViewPager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.State;

public class FollowActivityTest extends SignedInTest {

    /**
     * The signed-in node, set by each test before open() signs it in.
     */
    private State.Node me;
    private FollowActivity activity;

    /** A follow on the server: from follower to followee, accepted or waiting for the followee. */
    private static State.Follow follow(State.Node follower, State.Node followee, boolean accepted) {
        // Built under the state's lock, which stored() also takes, since the server reads and
        // writes the same state; active and pending are always opposite, so a follow is either a
        // friendship or a waiting request.
        synchronized (server.state()) {
            State.Follow f = new State.Follow();
            f.code = server.state().newCode("W");
            f.follower = follower.code;
            f.followee = followee.code;
            f.date = server.state().stamp();
            f.active = accepted;
            f.pending = !accepted;
            server.state().follows.put(f.code, f);
            return f;
        }
    }

    private static State.Follow stored(State.Follow f) {
        synchronized (server.state()) {
            // Looks the follow up again by its code, so the result is null once the server has
            // deleted it.
            return server.state().follows.get(f.code);
        }
    }

    /** Taps a tab (1 friends, 2 sent, 3 received) and returns its list. */
    private View tab(int page) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.table_layout)).getChildAt(0)).getChildAt(page - 1).performClick();
        waitUntil(() -> true);
        return list(page);
    }

    /** The list of a tab, found by the adapter that its page set. */
    private View list(int page) {
        // Each page sets its own static adapter, so identity with it tells which pager child holds
        // the page.
        RecyclerView.Adapter<?> adapter = page == 1 ? FragmentBuildViewPager.adapter_friend
                : page == 2 ? FragmentBuildViewPager.adapter_wait : FragmentBuildViewPager.adapter_request;
        ViewGroup pager = activity.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recycler_view);
            if (list.getAdapter() == adapter) return list;
        }
        throw new AssertionError("no page " + page);
    }

    private static String name(State.Node n) {
        return n.fName + " " + n.lName;
    }

    private void open(String friendName) {
        signIn(me);
        activity = Robolectric.buildActivity(FollowActivity.class).setup().get();
        // Waiting for the friend's name in the friends tab makes sure the first load has finished
        // before a test goes on.
        waitUntil(() -> texts(list(1)).contains(friendName));
    }

    /** J114: the friends, sent and received follows, each on its tab. */
    @Test
    public void listsTabs() {
        me = signUp("آرش", "توکلی", 0);
        State.Node friend = signUp("بهرام", "یزدی", 0), asked = signUp("پریسا", "نوری", 0), asking = signUp("تینا", "راد", 0);
        follow(me, friend, true);
        follow(me, asked, false);
        follow(asking, me, false);
        open(name(friend));

        List<String> sent = texts(tab(2));
        assertTrue(sent.contains(name(asked)));
        // A sent row shows the followee's family title as well as the name.
        assertTrue(sent.contains(family(asked).title));
        assertFalse(sent.contains(name(friend)));
        View received = tab(3);
        assertTrue(texts(received).contains(name(asking)));
        assertTrue(shown(received.findViewById(R.id.btn_ok)));
        synchronized (server.state()) {
            // Opening the tabs leaves the server unchanged: the three follows that involve this
            // node are all still there.
            assertEquals(3, server.state().follows.values().stream().filter(f -> f.follower.equals(me.code) || f.followee.equals(me.code)).count());
        }
    }

    /** J115: a request accepted and one declined, a sent one cancelled and a friend removed; each as the server stores it. */
    @Test
    public void acceptsDeclinesCancelsRemoves() {
        me = signUp("داوود", "صفری", 0);
        State.Node friend = signUp("رویا", "امیری", 0), asked = signUp("ساسان", "مهدوی", 0);
        State.Node first = signUp("شیرین", "فاضلی", 0), second = signUp("کامران", "جلالی", 0);
        State.Follow friendship = follow(me, friend, true), mine = follow(me, asked, false);
        State.Follow accepted = follow(first, me, false), declined = follow(second, me, false);
        open(name(friend));

        // Accepting moves the requester to the friends tab, and the server keeps the follow, now
        // active and no longer pending.
        row(tab(3), name(first)).findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> texts(list(1)).contains(name(first)));
        assertFalse(texts(tab(3)).contains(name(first)));
        assertTrue(stored(accepted).active && !stored(accepted).pending);

        confirm(tab(3), name(second), R.string.lbl_follow_title_no_accept);
        // Declining, cancelling and removing each delete the record on the server rather than
        // flagging it.
        assertEquals(null, stored(declined));
        confirm(tab(2), name(asked), R.string.lbl_follow_title_cancel);
        assertEquals(null, stored(mine));
        confirm(tab(1), name(friend), R.string.lbl_title_unfollow);
        assertEquals(null, stored(friendship));
        assertTrue(texts(tab(1)).contains(name(first)));
        assertFalse(texts(tab(1)).contains(name(friend)));
    }

    /** Taps the row's close icon, checks the dialog's title and says yes; waits until the row is gone. */
    private void confirm(View list, String name, int title) {
        row(list, name).findViewById(R.id.img_admin).performClick();
        assertTrue(shown(activity, R.id.ri_dialog_follow));
        assertEquals(activity.getString(title), ((TextView) activity.findViewById(R.id.lbl_follow_title)).getText().toString());
        activity.findViewById(R.id.lbl_yes).performClick();
        // The row must leave the same list view that was passed in, so no tab switch is needed to
        // see it go.
        waitUntil(() -> !texts(list).contains(name));
    }

    /** A request that its sender withdrew meanwhile: accepting it shows the server's message and drops the row. */
    @Test
    public void acceptWithdrawn() {
        me = signUp("فرشته", "قاسمی", 0);
        State.Node friend = signUp("گلناز", "حیدری", 0), asking = signUp("مهرداد", "زمانی", 0);
        follow(me, friend, true);
        State.Follow withdrawn = follow(asking, me, false);
        open(name(friend));
        View received = tab(3);
        synchronized (server.state()) {
            // The record is removed after the received tab has loaded, so its row is still on
            // screen when accept is tapped.
            server.state().follows.remove(withdrawn.code);
        }

        row(received, name(asking)).findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> shown(activity, R.id.ri_dialog_error_sun));
        assertEquals("دنبال‌کردن پیدا نشد", ((TextView) activity.findViewById(R.id.lbl_subject_error)).getText().toString());
        // The stale row is dropped from the received tab, and the requester does not appear among
        // the friends.
        assertFalse(texts(received).contains(name(asking)));
        assertFalse(texts(tab(1)).contains(name(asking)));
    }
}
