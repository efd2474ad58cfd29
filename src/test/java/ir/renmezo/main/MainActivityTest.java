/*
 * Tests the home screen MainActivity against a stub HTTP server: the storage gate and
 * forced-upgrade hold that keep the view pager empty, the poller start, the first-install tour,
 * tab switching by bar and by swipe, the notification banner and the exit dialog. Its static
 * helpers are the toolkit that ProfileFragmentTest imports. call posts raw requests. signIn builds
 * a member on the server and writes the preferences and tables that the login chain leaves. launch
 * goes through LoginActivity as a real start does, and home waits until the profile tab has
 * loaded. The tests push the main looper with idle and waitUntil and call permission callbacks
 * themselves. Shared statics are reset before and after every test.
 */
package ir.renmezo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.getkeepsafe.taptargetview.TapTargetView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ir.renmezo.AppTest;
import ir.renmezo.R;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.login.LoginActivity;
import ir.renmezo.main.fragments1.MassageFragment;
import ir.renmezo.main.fragments1.ProfileFragment;
import ir.renmezo.main.notification.NotificationActivity;
import ir.renmezo.main.notification.call_set.serviceNotification;
import stubserver.State;

/** The home screen (J20-J25): start-up gate, poller, tour, tabs, notification banner, exit confirmation. */
public class MainActivityTest extends AppTest {

    /** A fresh process: the statics that screens share start at their initial values (and are left so for others). */
    @Before
    @After
    public void freshProcess() {
        // Statics outlive activities inside one JVM. Resetting them on both sides means a value
        // left behind, such as OTHER_PERSON set by ProfileFragmentTest.openPerson, cannot carry
        // into the next test.
        StaticFinal.OTHER_PERSON = false;
        StaticFinal.node_code = "";
        StaticFinal.fragment = 0;
        StaticFinal.notification = true;
        ProfileFragment.show_dialog = 0;
    }

    /** Sends one request to the server stand-in as the app would and returns the reply. */
    static JSONObject call(String pathAndQuery, String body) throws Exception {
        // Every request is a POST to the stub's local port, whatever the path. The query string
        // goes in the URL and the JSON goes in the body.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream o = c.getOutputStream()) {
            // A null body is sent as empty, so the output stream is still opened and closed, which
            // sends the request.
            o.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a server error fails the
        // test rather than returning a body.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * A member who built a family of their own at login: signed in on the server (register, confirm, new family) and
     * in the app the way the login chain leaves it (user key, node code, status 2, date accuracies, update topics).
     */
    static State.Client signIn(String mobile, String first, String last) throws Exception {
        // The order matters. Register creates the client and its SMS code in the server state.
        // Confirm uses that code, and the token issued with it signs node/insert, which creates
        // the member's own node with NodeKind 0.
        call("/services/register/?ClientCountryCode=98&ClientMobile=" + mobile, null);
        State.Client client = server.state().clients.get(mobile);
        call("/services/confirm/?ClientCountryCode=98&ClientMobile=" + mobile + "&ClientCode=" + client.smsCode, null);
        call("/services/node/insert/?ClientSecurity=" + client.token, "{\"NodeTypeID\":1,\"NodeBirthDate\":\"1360/05/12\","
                + "\"NodeFName\":\"" + first + "\",\"NodeLName\":\"" + last + "\",\"FatherName\":\"علی\",\"motherFname\":\"مریم\","
                + "\"motherLname\":\"کاظمی\",\"NodeLiveCityID\":1,\"RenmezoCode\":\"\",\"RenmezoId\":0,\"NodeKind\":\"0\"}");
        // Calling signIn again for another number overwrites these keys. Tests with a relative
        // therefore sign the member in a second time afterwards.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_shared_pref", Context.MODE_PRIVATE).edit()
                .putString("UserKey", client.token).putString("NodeCode", client.nodeCode).putString("PhoneNumber", mobile)
                .putInt("ClientStatus", 2).putBoolean("FirstInstall", false).commit();
        ParsJson parsJson = new ParsJson(app);
        // The date accuracies go into select_date. The update reply, fetched with an empty
        // NodeCode, is stored under Login, just as the login chain stores it.
        parsJson.parsJsonSelect(call("/services/dateaccuracy/", null), "dateaccuracy", "select_date");
        parsJson.parsJsonServiceUpdate(call("/services/update/?ClientSecurity=" + client.token + "&NodeCode=", null),
                "/services/update/", "Login");
        return client;
    }

    /** Waits until the activity has started an activity of that class and returns its intent. */
    static Intent started(Activity activity, Class<?> cls) {
        // getNextStartedActivity removes what it returns, so every popped intent is kept in seen
        // across polls. Action-only intents without a component are kept but never match. Intents
        // drained here are no longer there for a later actions() call.
        List<Intent> seen = new ArrayList<>();
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) seen.add(i);
            return seen.stream().anyMatch(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
        });
        return seen.stream().filter(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
                .findFirst().get();
    }

    /** The actions of the activities that the activity has started since last asked. */
    static List<String> actions(Activity activity) {
        List<String> actions = new ArrayList<>();
        // This drains the queue, so a second call only sees intents started after the first.
        // editOfflineIsRefused uses one call just to empty it.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) actions.add(i.getAction());
        return actions;
    }

    /** Launches the app as a returning member does: LoginActivity, which hands on to MainActivity. */
    static MainActivity launch() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // MainActivity is built from the very intent LoginActivity started, so its extras match a
        // real hand-off.
        return Robolectric.buildActivity(MainActivity.class, started(login, MainActivity.class)).setup().get();
    }

    /** Launches the home screen and waits until the profile tab has finished loading. */
    static MainActivity home() {
        MainActivity main = launch();
        waitUntil(() -> profileLoaded(main));
        return main;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Only fragments added to the activity's support manager are searched; nested child
        // fragments are not. It returns the first instance of the class, or null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** The own profile tab ends its loading chain by showing its edit label. */
    static boolean profileLoaded(FragmentActivity activity) {
        ProfileFragment profile = fragment(activity, ProfileFragment.class);
        // All three conditions are needed: the fragment is added, its view exists, and lbl_update
        // is showing.
        return profile != null && profile.getView() != null && shown(profile.getView().findViewById(R.id.lbl_update));
    }

    static void idle(long millis) {
        // idleFor moves the looper clock forward as well as running due tasks, so delayed posts up
        // to millis run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** One round of the notification poller (the service polls on its own thread every 100 s). */
    static void pollNotifications() throws Exception {
        // The service is only created. Its private giveInformation is called by reflection to run
        // one poll on the test thread, without waiting for the service's own timer.
        serviceNotification service = Robolectric.buildService(serviceNotification.class).create().get();
        java.lang.reflect.Method poll = serviceNotification.class.getDeclaredMethod("giveInformation");
        poll.setAccessible(true);
        poll.invoke(service);
    }

    // ------------------------------------------------------------ J20

    @Test
    public void storageGateWaitsForAllFilesAccessThenSetsUpHome() throws Exception {
        signIn("09120800001", "رضا", "احمدی");
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_DEFAULT leaves all-files access ungranted. The launch must then send the all-files
        // settings intent and request permissions under code 30.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_DEFAULT);
        MainActivity main = launch();
        assertTrue(actions(main).contains(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(30, request.requestCode);
        idle(1000);
        // A null pager adapter shows that the home setup has not run while the gate waits.
        assertNull(MainActivity.view_pager.getAdapter());

        // The user allows the storage permission alone: all-files access is asked for again.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // There are two grant results, one for each of the two permissions requested. Granting the
        // runtime permissions alone still sends the user to the all-files settings.
        main.onRequestPermissionsResult(30, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(actions(main).contains(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION));
        idle(1000);
        assertNull(MainActivity.view_pager.getAdapter());

        // Then all-files access too.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        // With all-files access now MODE_ALLOWED, the same callback finishes the setup. Item 2 is
        // the profile page, the same page li_profile selects.
        main.onRequestPermissionsResult(30, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> profileLoaded(main));
        assertEquals(2, MainActivity.view_pager.getCurrentItem());
        assertTrue(texts(main.findViewById(R.id.view_pager)).contains("رضا احمدی"));
    }

    @Test
    public void storageDeniedClosesHome() throws Exception {
        signIn("09120800002", "رضا", "احمدی");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        MainActivity main = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Refusing both permissions finishes the activity instead of asking again.
        main.onRequestPermissionsResult(30, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(main.isFinishing());
    }

    @Test
    public void forcedUpgradeHoldsHomeOnEveryStart() throws Exception {
        signIn("09120800003", "رضا", "احمدی");
        // The APK file only has to exist for the stub to serve. Its 400 ASCII bytes are never
        // checked; only the file name at the end of the install URI is.
        Path apk = Files.createTempFile("upgrade", ".apk");
        Files.write(apk, "apk.".repeat(100).getBytes(StandardCharsets.US_ASCII));
        System.setProperty("stub.upgrade.file", apk.toString());
        System.setProperty("stub.upgrade.force", "true");
        try {
            // Two launches show that the upgrade holds the home screen on every start, not only
            // the first.
            for (int start = 1; start <= 2; start++) {
                MainActivity main = launch();
                Intent install = null;
                // The download runs off the main thread, so a 15 s wall-clock limit guards the
                // loop. Each pass idles 50 ms and pops one intent, keeps the first
                // ACTION_INSTALL_PACKAGE and drops any other.
                long end = System.currentTimeMillis() + 15000;
                while (install == null && System.currentTimeMillis() < end) {
                    idle(50);
                    Intent i = shadowOf(main).getNextStartedActivity();
                    if (i != null && Intent.ACTION_INSTALL_PACKAGE.equals(i.getAction())) install = i;
                }
                assertNotNull("install prompt on start " + start, install);
                assertTrue(install.getData().toString().endsWith(apk.getFileName().toString()));
                idle(1000);
                assertNull(MainActivity.view_pager.getAdapter());
            }
        } finally {
            // Clearing the properties in finally keeps a failed assertion from leaving the forced
            // upgrade on for later tests.
            System.clearProperty("stub.upgrade.file");
            System.clearProperty("stub.upgrade.force");
        }
    }

    // ------------------------------------------------------------ J21

    @Test
    public void homeStartsPollerAsksBatteryWhitelistAndClosesLogin() throws Exception {
        signIn("09120800004", "رضا", "احمدی");
        // The start is built by hand instead of through launch(), so the test keeps the
        // LoginActivity to check that it is finishing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(login, MainActivity.class)).setup().get();
        waitUntil(() -> profileLoaded(main));
        assertTrue(login.isFinishing());
        // The first service started on the application is expected to be the notification poller.
        Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(serviceNotification.class.getName(), service.getComponent().getClassName());
        assertTrue(actions(main).contains(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS));
    }

    // ------------------------------------------------------------ J22

    static TapTargetView tour(Activity activity) {
        // Only the decor view's direct children are searched. Null means no tour step is on
        // screen.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i) instanceof TapTargetView) return (TapTargetView) decor.getChildAt(i);
        return null;
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField only searches the object's own class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void firstInstallTourShowsTheThreeButtonsOnce() throws Exception {
        signIn("09120800005", "رضا", "احمدی");
        // Removing the key that signIn set to false makes this launch count as a first install.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_shared_pref", Context.MODE_PRIVATE).edit()
                .remove("FirstInstall").commit();
        MainActivity main = home();
        List<String> titles = new ArrayList<>();
        // Each of the three steps waits 2 s for its view, reads the target's title by reflection,
        // then taps the middle of targetBounds with a down and an up to move to the next step.
        for (int step = 0; step < 3; step++) {
            idle(2000);
            TapTargetView view = tour(main);
            assertNotNull(view);
            Object target = field(view, "target");
            Field title = com.getkeepsafe.taptargetview.TapTarget.class.getDeclaredField("title");
            title.setAccessible(true);
            titles.add(title.get(target).toString());
            android.graphics.Rect bounds = (android.graphics.Rect) field(view, "targetBounds");
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0));
        }
        idle(2000);
        assertNull(tour(main));
        assertEquals(List.of(main.getString(R.string.lbl_profile), main.getString(R.string.lbl_map), main.getString(R.string.lbl_bord)), titles);
        // The next start shows no tour.
        MainActivity again = home();
        idle(2000);
        assertNull(tour(again));
    }

    // ------------------------------------------------------------ J23

    static void swipe(View pager, float fromX, float toX) {
        // The gesture is a down, ten moves 10 ms apart along a straight line at half the height,
        // then an up at 110 ms. For a width of 400, a swipe from 0.2 to 0.9 moves from 80 to 360
        // in steps of 28.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, y, 0));
        idle(1000);
    }

    @Test
    public void bottomBarAndSwipesSwitchTabs() throws Exception {
        signIn("09120800006", "رضا", "احمدی");
        MainActivity main = home();
        Application app = RuntimeEnvironment.getApplication();
        // The board is item 0. The wait for the family name proves that the board's list has
        // loaded.
        main.findViewById(R.id.li_bord).performClick();
        waitUntil(() -> MainActivity.view_pager.getCurrentItem() == 0);
        MassageFragment board = fragment(main, MassageFragment.class);
        waitUntil(() -> texts(board.getView()).contains("خاندان احمدی"));
        main.findViewById(R.id.img_map).performClick();
        assertEquals(1, MainActivity.view_pager.getCurrentItem());
        List<String> sent = new ArrayList<>();
        // Switching to the map has to broadcast both the Destroy and the StopAdapter actions.
        for (Intent i : shadowOf(app).getBroadcastIntents()) sent.add(i.getAction());
        assertTrue(sent.contains("ir.renmezo.Destroy") && sent.contains("ir.renmezo.StopAdapter"));
        main.findViewById(R.id.li_profile).performClick();
        assertEquals(2, MainActivity.view_pager.getCurrentItem());
        // Swipes: from the profile page to the tree page and back.
        View pager = main.findViewById(R.id.view_pager);
        // A swipe to the right on the profile page (item 2) moves to item 1 and sets
        // MainActivity.menu to 1. Swiping back restores item 2 and menu 0.
        swipe(pager, pager.getWidth() * 0.2f, pager.getWidth() * 0.9f);
        assertEquals(1, MainActivity.view_pager.getCurrentItem());
        assertEquals(1, MainActivity.menu);
        swipe(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.2f);
        assertEquals(2, MainActivity.view_pager.getCurrentItem());
        assertEquals(0, MainActivity.menu);
    }

    // ------------------------------------------------------------ J24

    @Test
    public void notificationBannerOpensTheList() throws Exception {
        State.Client me = signIn("09120800007", "رضا", "احمدی");
        MainActivity main = home();
        // The lock is the state object itself, which the stub server's threads also use, so the
        // notification is not added while a reply is being built.
        synchronized (server.state()) {
            server.state().notify(me.nodeCode, 1, "درخواست شما پذیرفته شد", "", null);
        }
        pollNotifications();
        waitUntil(() -> shown(MainActivity.ri_dialog_notification));
        // The banner subject has to contain the unread count, 1.
        assertTrue(MainActivity.lbl_subject.getText().toString().contains("1"));
        MainActivity.lbl_show.performClick();
        // Tapping show starts NotificationActivity, and after 2 s the banner is hidden again.
        assertEquals(NotificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idle(2000);
        assertFalse(shown(MainActivity.ri_dialog_notification));
    }

    // ------------------------------------------------------------ J25

    @Test
    public void exitConfirmationYesClosesHomeNoKeepsIt() throws Exception {
        signIn("09120800008", "رضا", "احمدی");
        MainActivity main = home();
        // Both the shared dialog container and the exit panel are made visible directly, as a back
        // press would show them.
        View dialog = MainActivity.ri_dialog, exit = main.ri_dialog_exit;
        dialog.setVisibility(View.VISIBLE);
        exit.setVisibility(View.VISIBLE);
        // No has to hide the exit panel and keep the activity. Yes, after the panels are shown
        // again, finishes it.
        main.lbl_no.performClick();
        idle(2000);
        assertFalse(shown(exit));
        assertFalse(main.isFinishing());
        dialog.setVisibility(View.VISIBLE);
        exit.setVisibility(View.VISIBLE);
        main.lbl_yes.performClick();
        assertTrue(main.isFinishing());
    }
}
