package ir.renmezo.main.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import ir.renmezo.R;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.notification.data_model.DataModelNotification;
import ir.renmezo.main.notification.call_set.serviceNotification;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

/** The background poller (serviceNotification) and its start at boot (OnBootReceiver). */
public class ServiceNotificationTest extends SignedInTest {

    /**
     * The poller's thread loops for as long as the process lives, also after the service is destroyed; ended here so
     * that it sends nothing into later tests.
     */
    @After
    @SuppressWarnings("removal")
    public void endPoller() {
        for (Thread t : Thread.getAllStackTraces().keySet())
            for (StackTraceElement e : t.getStackTrace())
                if (e.getClassName().startsWith(serviceNotification.class.getName())) {
                    t.stop();
                    break;
                }
        StaticFinal.flag_connect = false;
    }

    /** Like waitUntil, with room for the poller's first wait of 10 s. */
    private static void waitForPoll(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            waitUntil(() -> true);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * J122: the poller fetches new notifications and raises one system notification per group whose unseen count grew
     * (with that count), and the home banner; the follow request that the phone already holds raises nothing.
     */
    @Test
    public void pollsAndNotifies() {
        State.Node owner = signUp("پرویز", "نادری", 0);
        signUp("هما", "نادری", family(owner).id);
        State.Notification photo, follow;
        synchronized (server.state()) {
            photo = server.state().notify(owner.code, 1, "عکس تازه در تابلوی خاندان نادری", "", null);
            follow = server.state().notify(owner.code, 3, "سیما نادری می‌خواهد شما را دنبال کند", "", null);
            server.state().notify(owner.code, 1, "رویداد تازه در تقویم خاندان نادری", "", null);
        }
        signIn(owner);
        grantStorage();
        for (State.Notification held : new State.Notification[]{photo, follow}) {
            DataModelNotification row = new DataModelNotification();
            row.setCode(held.code);
            row.setType(held.kind);
            row.setTitle(held.title);
            new SQLNotification(RuntimeEnvironment.getApplication()).addNotification(row);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StaticFinal.flag_connect = false;
        StaticFinal.notification = true;
        Robolectric.buildService(serviceNotification.class).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitForPoll(() -> shadowOf(nm).size() > 0);
        assertEquals(2, shadowOf(nm).size());
        assertEquals("شما 2 پیام تازه دارید", text(shadowOf(nm).getNotification(1)));
        assertEquals("شما 1 درخواست تازه دارید", text(shadowOf(nm).getNotification(2)));
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shown(main, R.id.ri_dialog_notification));
        assertEquals("شما 2 پیام تازه دارید", ((TextView) main.findViewById(R.id.lbl_subject)).getText().toString());
        assertEquals(4, new SQLNotification(main).getListNotification(new String[]{}, new String[][]{{"Vi", "0"}}, new String[]{}, false).size());
    }

    /** J123: at boot the poller starts for a signed-in user. */
    @Test
    public void startsAtBoot() {
        signIn(signUp("ناهید", "فرهادی", 0));
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitUntil(() -> true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(serviceNotification.class.getName(), started.getComponent().getClassName());
    }

    /** Signed out (no user key), the boot starts nothing. */
    @Test
    public void noPollerWhenSignedOut() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitUntil(() -> true);
        assertEquals("", new UserSharedPrefManager(app).getUserKey());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
