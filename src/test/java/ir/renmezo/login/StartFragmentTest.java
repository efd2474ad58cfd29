/*
 * Checks the start screen's button. Online, it saves six lookup lists from the server into
 * preferences and then opens phone entry. Offline, it shows the no-internet panel, and that
 * panel's retry reruns the same fetch once the network is back.
 */
package ir.renmezo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ir.renmezo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartFragmentTest extends LoginFlow {

    /**
     * Counts the entries of Result.Items in a saved reply; an empty array gives 0, and a missing
     * key throws.
     */
    static int items(JSONObject reply) throws Exception {
        return reply.getJSONObject("Result").getJSONArray("Items").length();
    }

    /** The start button keeps the server's lookup lists for after the code is confirmed and opens the phone entry. */
    @Test
    public void startFetchesLookupsThenOpensLogin() throws Exception {
        launch(StartFragment.class);
        tap(R.id.btn_send_phone);
        waitFor(LoginFragment.class);
        // Each saved list must hold exactly as many items as the stub server's list, so every
        // reply was kept whole.
        assertEquals(st().list("states").size(), items(prefs().getListState()));
        assertEquals(st().list("cities").size(), items(prefs().getListCity1()));
        assertEquals(st().list("eventTypes").size(), items(prefs().getListEventType()));
        assertEquals(st().list("help").size(), items(prefs().getListHelp()));
        assertEquals(st().list("dateAccuracies").size(), items(prefs().getListDateAccuracy()));
        assertEquals(st().list("deathCauses").size(), items(prefs().getListDeathCause()));
    }

    /** Offline, the start shows the no-internet panel; its retry, once online, runs the same chain. */
    @Test
    public void offlineStartRetried() {
        launch(StartFragment.class);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that it can be restored for the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(R.id.btn_send_phone);
        // The panel and its retry label live on the activity, not the fragment, so they are looked
        // up there.
        waitUntil(() -> shown(activity, R.id.ri_dialog_no_internet_sun));
        assertTrue(screen() instanceof StartFragment);
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.lbl_retry).performClick();
        waitFor(LoginFragment.class);
    }
}
