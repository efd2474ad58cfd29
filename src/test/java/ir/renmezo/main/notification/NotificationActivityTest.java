/*
 * Robolectric tests of the notification list screen. Each test seeds notifications on the server,
 * either directly or through sign-ups that ask to join a family. It then signs in and opens
 * NotificationActivity, waiting until an expected text is listed. The tests check the order after
 * pull-to-refresh, routing of a tapped item by kind, delete-all on both screen and server, and an
 * offline start followed by retry. Server-side counts go through stored, which keeps only the
 * node's notifications not flagged deleted.
 */
package ir.renmezo.main.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.follow.FollowActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

public class NotificationActivityTest extends SignedInTest {

    private static List<String> listed(NotificationActivity activity) {
        return texts(activity.findViewById(R.id.recycler_view));
    }

    /**
     * Filters one node's notifications that are not deleted, under the server-state lock. toList
     * collects them into a new list, which stays readable after the lock is released.
     */
    private static List<State.Notification> stored(State.Node node) {
        synchronized (server.state()) {
            return server.state().notifications.stream().filter(t -> t.node.equals(node.code) && !t.deleted).toList();
        }
    }

    /**
     * Kinds used here: 1 opens the in-screen message dialog when tapped, and 3 opens
     * FollowActivity.
     */
    private static State.Notification notify(State.Node to, int kind, String title) {
        synchronized (server.state()) {
            return server.state().notify(to.code, kind, title, "", null);
        }
    }

    /**
     * Signs in, builds the activity through setup, and blocks until shows is listed, so later
     * steps start from a loaded list.
     */
    private static NotificationActivity open(State.Node node, String shows) {
        signIn(node);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        waitUntil(() -> listed(activity).contains(shows));
        return activity;
    }

    /** J111: a join request to my family is listed; a newer one arrives and pull-to-refresh lists it on top. */
    @Test
    public void listsAndRefreshes() {
        State.Node owner = signUp("نگار", "رحیمی", 0);
        // Signing up with the owner's family id sends a join request, which the owner then sees
        // listed.
        signUp("کاوه", "رحیمی", family(owner).id);
        String kaveh = "درخواست عضویت کاوه رحیمی در " + family(owner).title;
        NotificationActivity activity = open(owner, kaveh);

        signUp("ژاله", "رحیمی", family(owner).id);
        String zhaleh = "درخواست عضویت ژاله رحیمی در " + family(owner).title;
        // A second join request arrives after the first load, so only the refresh can list it; the
        // newer one must sit above the older.
        pullDown(activity.findViewById(R.id.swipeRefreshLayout));
        waitUntil(() -> listed(activity).contains(zhaleh));
        List<String> texts = listed(activity);
        assertTrue(texts.indexOf(zhaleh) < texts.indexOf(kaveh));
        // The spinner must have stopped once the refreshed list is in.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        // Two stored notifications, one per join request.
        assertEquals(2, stored(owner).size());
    }

    /** J112: opening a notification marks it seen on the server and routes it by kind. */
    @Test
    public void opensAndRoutesByKind() {
        State.Node owner = signUp("مینا", "کریمی", 0);
        signUp("بابک", "کریمی", family(owner).id);
        // With the kind-1 notification and the join request, the owner has three notifications.
        notify(owner, 3, "سارا کریمی می‌خواهد شما را دنبال کند");
        State.Notification plain = notify(owner, 1, "به خاندان کریمی خوش آمدید");
        NotificationActivity activity = open(owner, plain.title);

        // Tapping the join request starts MainActivity2 with fragment 200.
        row(activity.findViewById(R.id.recycler_view), "درخواست عضویت بابک کریمی در " + family(owner).title).performClick();
        // peek leaves the started intent in the queue for nextStarted to take.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent requests = nextStarted();
        assertEquals(MainActivity2.class.getName(), requests.getComponent().getClassName());
        assertEquals(200, requests.getIntExtra("fragment", 0));

        row(activity.findViewById(R.id.recycler_view), "سارا کریمی می‌خواهد شما را دنبال کند").performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(FollowActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A kind-1 item opens the message dialog in this screen.
        row(activity.findViewById(R.id.recycler_view), plain.title).performClick();
        waitUntil(() -> shown(activity, R.id.ri_dialog_massage));
        assertEquals(plain.title, ((TextView) activity.findViewById(R.id.lbl_massage_subject)).getText().toString());
        assertTrue(stored(owner).stream().allMatch(t -> t.visit));
        // Counts three local rows whose Vi column is 2, one for each opened item.
        assertEquals(3, new SQLNotification(activity).getListNotification(new String[]{}, new String[][]{{"Vi", "2"}}, new String[]{}, false).size());
    }

    /** J113: the trash icon opens the dialog; "delete all" empties the list here and on the server. */
    @Test
    public void deletesAll() {
        State.Node owner = signUp("رضا", "امینی", 0);
        State.Notification plain = notify(owner, 1, "تولد پدربزرگ امینی نزدیک است");
        NotificationActivity activity = open(owner, plain.title);

        // The toolbar icon img_help_toolbar opens the dialog that holds the delete-all action.
        activity.findViewById(R.id.img_help_toolbar).performClick();
        assertTrue(shown(activity, R.id.lbl_delete_notification));
        activity.findViewById(R.id.lbl_delete_notification).performClick();
        waitUntil(() -> listed(activity).isEmpty());
        // Runs main-looper work due within one second before the dialog is checked as hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown(activity, R.id.ri_dialog));
        assertTrue(stored(owner).isEmpty());
    }

    /** Offline, the list comes from the phone and the no-internet panel offers a retry that fetches it. */
    @Test
    public void offlineThenRetry() {
        State.Node owner = signUp("لیلا", "صدری", 0);
        State.Notification plain = notify(owner, 1, "عکس تازه در تابلوی خاندان صدری");
        signIn(owner);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertTrue(shown(activity, R.id.ri_dialog_no_internet_sun));
        // Nothing was stored on the phone beforehand, so the offline list is empty.
        assertTrue(listed(activity).isEmpty());

        // Connectivity is restored before retry is tapped.
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.lbl_retry).performClick();
        waitUntil(() -> listed(activity).contains(plain.title));
    }
}
