package ir.renmezo.main.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.renmezo.AppTest;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.SQLFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.State;

/**
 * Shared steps of this package's tests: people signed up on the server stand-in through its HTTP services, the app's
 * prefs left as the login chain leaves them, and a few gestures.
 */
public abstract class SignedInTest extends AppTest {

    /** Registers and confirms a new mobile, then builds a new family (familyId 0) or asks to join familyId. */
    protected static State.Node signUp(String first, String last, int familyId) {
        String mobile;
        synchronized (server.state()) {
            int i = 1;
            while (server.state().clients.containsKey(mobile = String.format("091414%05d", i))) i++;
        }
        call("/services/register/?ClientCountryCode=98&ClientMobile=" + mobile, null);
        String code;
        synchronized (server.state()) {
            code = server.state().clients.get(mobile).smsCode;
        }
        String token = call("/services/confirm/?ClientCountryCode=98&ClientMobile=" + mobile + "&ClientCode=" + code, null)
                .get("ClientSecurity").getAsString();
        JsonObject node = new JsonObject();
        node.addProperty("NodeTypeID", true);
        node.addProperty("NodeFName", first);
        node.addProperty("NodeLName", last);
        node.addProperty("RenmezoId", familyId);
        node.addProperty("NodeKind", familyId == 0 ? "0" : "6");
        call("/services/node/insert/?ClientSecurity=" + token, node.toString());
        synchronized (server.state()) {
            return server.state().nodes.get(server.state().clients.get(mobile).nodeCode);
        }
    }

    protected static State.Client client(State.Node node) {
        synchronized (server.state()) {
            return server.state().clientOfNode(node.code);
        }
    }

    protected static State.Family family(State.Node node) {
        synchronized (server.state()) {
            return server.state().homeFamily(node);
        }
    }

    /** The prefs and the update stamps that the login chain leaves for a member (status 2). */
    protected static void signIn(State.Node node) {
        Application app = RuntimeEnvironment.getApplication();
        UserSharedPrefManager prefs = new UserSharedPrefManager(app);
        prefs.setUserKey(client(node).token);
        prefs.setNodCod(node.code);
        prefs.setStatus(2);
        for (String topic : new String[]{"mynaslan", "follow"})
            new SQLFragment(app).addRecord("update_service_node", new String[][]{{"Ti", topic}, {"NC", ""}, {"Da", "1398/10/01 01:01:01"}});
    }

    /** All-files access, which the app asks for before it stores files (API 30+). */
    protected static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A service of the server stand-in, called as the app calls it; returns Result. */
    protected static JsonObject call(String pathAndQuery, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + pathAndQuery).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            }
            JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject result = reply.getAsJsonObject("Result");
            if (result == null || !"ok".equals(result.get("MR").getAsString())) throw new AssertionError(pathAndQuery + ": " + reply);
            return result;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view under root that shows exactly this text. */
    protected static View withText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** The list row (direct child of a RecyclerView) that shows this text. */
    protected static View row(View root, String text) {
        View v = withText(root, text);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        if (v == null) throw new AssertionError("no row shows " + text);
        return v;
    }

    /** A finger pulling the view down from its top, as for pull-to-refresh. */
    public static void pullDown(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 80, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, 810, 0));
        // Robolectric draws no frames, so the spinner's animation is ended as the next drawn frame would end it;
        // the refresh starts at its end.
        try {
            java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (((ViewGroup) view).getChildAt(i).getAnimation() != null) end.invoke(((ViewGroup) view).getChildAt(i));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
