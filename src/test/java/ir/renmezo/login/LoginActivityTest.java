/*
 * Tests LoginActivity's start-up path: the upgrade offer fetched at launch, routing by the client
 * status stored on the device, and the handling of permission results and back. Each test uses the
 * LoginFlow helpers to launch the activity and wait for a named fragment. It then reads the app's
 * preferences, its local database and the test server's state.
 */
package ir.renmezo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelApplication;
import ir.renmezo.data_model.DataModelCity;
import ir.renmezo.main.SQLFragment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

public class LoginActivityTest extends LoginFlow {

    /** J1: the upgrade offer that the server has is stored at start, then a new user gets the start screen. */
    @Test
    public void upgradeCheckedAtStart() throws Exception {
        // A four-byte temp file is offered as the upgrade; its name must appear in the stored
        // address and its length, 4, as the size.
        Path apk = Files.createTempFile("renmezo", ".apk");
        Files.write(apk, new byte[]{1, 2, 3, 4});
        // The property is set only around the launch and cleared in finally, so later tests see no
        // upgrade offer even if the launch fails.
        System.setProperty("stub.upgrade.file", apk.toString());
        try {
            launch(StartFragment.class);
        } finally {
            System.clearProperty("stub.upgrade.file");
        }
        DataModelApplication offer = prefs().getApplication();
        assertEquals("99.99.99", offer.getVersion());
        assertEquals("/files/upgrade/" + apk.getFileName(), offer.getAddress());
        assertEquals(4, offer.getSize());
        // The server's threads also write the shared state, so it is read under the same lock that
        // LoginFlow uses.
        synchronized (st()) {
            assertTrue(st().files.containsKey(offer.getAddress()));
        }
        assertEquals("شروع", texts(view(R.id.btn_send_phone)).get(0));
    }

    /** J2: the stored client status picks the first screen; an unknown status also wipes the local database. */
    @Test
    public void routedByClientStatus() {
        // A row is put into the local state table first so the wipe can be seen: one row before
        // launch, and no database file afterwards.
        DataModelCity old = new DataModelCity();
        old.setId(1);
        old.setCity_title("x");
        new SQLFragment(RuntimeEnvironment.getApplication()).checkListCSC(List.of(old), "state");
        assertEquals(1, rows("state", null));
        launch(StartFragment.class);
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("db_smartBpms").exists());

        // Status 3 routes to WhiteFamilyFragment and status 2 to MainActivity; the server's status
        // record for the waiting account stays 3.
        State.Client waiting = account(mobile("routedWaiting"), 3);
        WhiteFamilyFragment white = launch(WhiteFamilyFragment.class);
        waitUntil(() -> shown(white.getView().findViewById(R.id.li_while)));
        assertEquals(3, waiting.status);

        account(mobile("routedMember"), 2);
        start();
        waitUntil(this::mainStarted);
    }

    /** J3: a refused storage permission (request 30) closes the app, another refusal doesn't; back goes to the screen. */
    @Test
    public void permissionResultAndBack() {
        launch(StartFragment.class);
        tap(R.id.btn_send_phone);
        waitFor(LoginFragment.class);
        activity.onBackPressed();
        waitFor(StartFragment.class);

        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Request code 20 with RECEIVE_SMS denied leaves the activity running; only the storage
        // refusal under code 30 finishes it.
        activity.onRequestPermissionsResult(20, new String[]{"android.permission.RECEIVE_SMS"}, denied);
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(30, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, denied);
        assertTrue(activity.isFinishing());
    }
}
