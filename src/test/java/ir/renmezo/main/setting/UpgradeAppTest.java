package ir.renmezo.main.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ir.renmezo.R;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.login.LoginActivity;
import ir.renmezo.main.MainActivity;

/** J121: the server stand-in offers a newer build (stub.upgrade.*, read per request) and the app fetches it. */
public class UpgradeAppTest extends SignedIn {
    private File offered;
    private byte[] build;

    @Before
    public void offerUpgrade() throws Exception {
        forgetProviderRoots();
        offered = File.createTempFile("upgrade", ".apk");
        build = new byte[25000];
        new Random(121).nextBytes(build);
        Files.write(offered.toPath(), build);
        System.setProperty("stub.upgrade.file", offered.getPath());
        System.setProperty("stub.upgrade.version", "01.00.01");
        System.setProperty("stub.upgrade.force", "true");
    }

    /**
     * FileProvider keeps the roots it first resolved in a static cache, while each Robolectric test has its own
     * storage folder: the cache is emptied before and after these tests, as a new process would have it.
     */
    private static void forgetProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    @After
    public void withdrawUpgrade() throws Exception {
        forgetProviderRoots();
        System.clearProperty("stub.upgrade.file");
        System.clearProperty("stub.upgrade.version");
        System.clearProperty("stub.upgrade.force");
        offered.delete();
    }

    /** Where the app keeps the downloaded build. */
    private File kept() {
        return new File(Environment.getExternalStorageDirectory(), "Renmezo/" + offered.getName());
    }

    /** A start: LoginActivity checks for an upgrade and opens the home activity, which is then created. */
    private MainActivity start() {
        grantStorage();
        Robolectric.buildActivity(LoginActivity.class).setup();
        return Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).create().get();
    }

    private static Intent install() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (Intent.ACTION_INSTALL_PACKAGE.equals(i.getAction())) return i;
        return null;
    }

    /** J121: a forced upgrade is fetched in parts, checked and handed to the installer; the home stays closed. */
    @Test
    public void forcedUpgrade() throws Exception {
        signIn("09131000121", "Farhad", "Nouri");
        start();
        UserSharedPrefManager prefs = new UserSharedPrefManager(RuntimeEnvironment.getApplication());
        assertEquals("01.00.01", prefs.getVersion());
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = install()) != null);
        assertEquals("ir.renmezo.provider", install[0].getData().getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(build, Files.readAllBytes(kept().toPath()));
        assertEquals(0, prefs.getPart());
        assertNull(MainActivity.view_pager.getAdapter());
    }

    /** A forced upgrade stays in force: the next start, with the build already kept, installs it at once. */
    @Test
    public void forcedUpgradeStaysInForce() throws Exception {
        signIn("09131000122", "Golnar", "Nouri");
        start();
        waitUntil(() -> install() != null);
        start();
        assertTrue(install() != null);
        assertNull(MainActivity.view_pager.getAdapter());
    }

    /** A build that does not match the offered MD5 is not installed, and the error panel says so. */
    @Test
    public void wrongChecksumNotInstalled() throws Exception {
        signIn("09131000123", "Shirin", "Nouri");
        grantStorage();
        Robolectric.buildActivity(LoginActivity.class).setup();
        Intent home = started(MainActivity.class);
        byte[] other = build.clone();
        other[12345]++;
        Files.write(offered.toPath(), other);
        Robolectric.buildActivity(MainActivity.class, home).create();
        waitUntil(() -> kept().length() == build.length);
        settle();
        assertNull(install());
        assertArrayEquals(other, Files.readAllBytes(kept().toPath()));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(error.getContext().getString(R.string.dialog_download_errore),
                ((TextView) error.findViewById(R.id.lbl_subject)).getText().toString());
    }
}
