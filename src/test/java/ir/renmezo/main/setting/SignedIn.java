package ir.renmezo.main.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ir.renmezo.AppTest;
import ir.renmezo.R;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.login.LoginActivity;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.MainActivity2;
import stubserver.State;

/**
 * Helpers of this tests: an account signed in through the server stand-in, with the app's prefs and profile
 * row left as the login chain leaves them, and the home and settings screens started as the user reaches them.
 */
public abstract class SignedIn extends AppTest {
    protected String token, me;

    protected static State st() {
        return server.state();
    }

    /** Registers the mobile number and confirms its SMS code; returns the session key. */
    protected static String account(String mobile) throws Exception {
        String q = "ClientCountryCode=98&ClientMobile=" + mobile;
        post("/services/register/", q, null);
        String code;
        synchronized (st()) {
            code = st().clients.get(mobile).smsCode;
        }
        return post("/services/confirm/", q + "&ClientCode=" + code, null).getJSONObject("Result").getString("ClientSecurity");
    }

    /** A new account that founds its own family (its owner), signed in on the app as the login chain leaves it. */
    protected void signIn(String mobile, String first, String last) throws Exception {
        token = account(mobile);
        post("/services/node/insert/", "ClientSecurity=" + token, new JSONObject().put("NodeTypeID", true)
                .put("NodeFName", first).put("NodeLName", last).put("NodeBirthDate", "1360/01/01").put("RenmezoId", 0)
                .put("NodeKind", "0"));
        synchronized (st()) {
            me = st().clients.get(mobile).nodeCode;
            st().nodes.get(me).userName = first.toLowerCase() + "_" + mobile.substring(7);
        }
        Context app = RuntimeEnvironment.getApplication();
        UserSharedPrefManager prefs = new UserSharedPrefManager(app);
        prefs.addVersionApplicationInstall();
        prefs.setUserKey(token);
        prefs.setPhoneNumber(mobile);
        prefs.setStatus(2);
        prefs.getFirstInstall();
        StaticFinal.OTHER_PERSON = false;
        StaticFinal.node_code = "";
        profile();
    }

    /** The own profile as the login chain stores it (prefs and the profile row). */
    protected void profile() throws Exception {
        new ParsJson(RuntimeEnvironment.getApplication()).parsJsonProfile(
                post("/Services/GetProfile/", "ClientSecurity=" + token, null), "/Services/GetProfile/", null);
    }

    /** Another account that is a member of the signed-in user's family. */
    protected String member(String mobile, String first, String last) throws Exception {
        account(mobile);
        synchronized (st()) {
            State.Node n = st().newNode();
            n.fName = first;
            n.lName = last;
            n.mobile = mobile;
            State.Client c = st().clients.get(mobile);
            c.nodeCode = n.code;
            c.status = 2;
            State.Family f = st().homeFamily(st().nodes.get(me));
            n.home = f.code;
            f.members.add(n.code);
            return n.code;
        }
    }

    protected static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
    }

    /** The next activity of that class that the app starts, waiting for it while replies arrive. */
    protected static Intent started(Class<?> activity) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * A returning user's start: LoginActivity checks for an upgrade and opens the home activity, which is only
     * created, before storage access is granted, so it waits at its permission gate and its tabs (other screens)
     * stay unbuilt; then storage is granted and settings open as the profile's gear opens them.
     */
    protected MainActivity2 settings() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).create();
        grantStorage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class).putExtra("fragment", 330);
        return Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
    }

    /** Lets the screen's animations end and any reply already on its way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static Fragment shownFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }
}
