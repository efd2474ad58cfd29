package ir.renmezo.main.family;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ir.renmezo.AppTest;
import ir.renmezo.R;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;

/** Shared steps: users signed up on the server stand-in, the app signed in as the login chain leaves it, a screen opened. */
public abstract class FamilyTest extends AppTest {
    protected MainActivity2 activity;
    protected View screen;

    protected static class User {
        String mobile, token, node, family;
        int familyId;
    }

    /** Own screens to start with, and nothing left on for later tests. */
    @Before
    @After
    public void ownScreens() {
        StaticFinal.OTHER_PERSON = false;
        StaticFinal.node_code = "";
    }

    /** A POST to the server stand-in (token null before sign-in); MR must be ok. */
    protected static JSONObject call(String token, String path, JSONObject body) throws Exception {
        String url = "http://127.0.0.1:" + server.port() + path;
        if (token != null) url = url.replaceFirst("/(?=&|$)", "/?ClientSecurity=" + token);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream o = c.getOutputStream()) {
            if (body != null) o.write(body.toString().getBytes(UTF_8));
        }
        JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
        assertEquals(path + " " + reply, "ok", reply.getJSONObject("Result").getString("MR"));
        return reply;
    }

    /** Signs a mobile up with its SMS code, then builds a new family (familyId 0) or asks to join one (J13). */
    protected static User signUp(String mobile, String fName, String lName, boolean male, int familyId) throws Exception {
        User u = new User();
        u.mobile = mobile;
        call(null, "/services/register/?ClientCountryCode=98&ClientMobile=" + mobile, null);
        String code = server.state().clients.get(mobile).smsCode;
        u.token = call(null, "/services/confirm/?ClientCountryCode=98&ClientMobile=" + mobile + "&ClientCode=" + code, null)
                .getJSONObject("Result").getString("ClientSecurity");
        call(u.token, "/services/node/insert/", new JSONObject().put("NodeTypeID", male ? 1 : 0).put("NodeBirthDate", "1370/01/01")
                .put("NodeFName", fName).put("NodeLName", lName).put("FatherName", "علی").put("motherFname", "زهرا")
                .put("motherLname", "کریمی").put("NodeLiveCityID", 101).put("RenmezoCode", "").put("RenmezoId", familyId)
                .put("NodeKind", familyId == 0 ? "0" : "6"));
        u.node = server.state().clients.get(mobile).nodeCode;
        if (familyId == 0) {
            u.family = server.state().nodes.get(u.node).home;
            u.familyId = server.state().families.get(u.family).id;
        }
        return u;
    }

    /** Adds the user's relative (kind 1 parent, 4 child, 5 sibling), more fields as name, value pairs; gives its code. */
    protected static String relative(User u, int kind, boolean male, boolean alive, String fName, Object... more) throws Exception {
        JSONObject body = new JSONObject().put("NodeCode", u.node).put("RenmezoCode", u.family).put("NodeKind", kind)
                .put("NodeTypeId", male).put("NodeAlive", alive ? 1 : 0).put("NodeFName", fName)
                .put("NodeLName", server.state().nodes.get(u.node).lName);
        for (int i = 0; i < more.length; i += 2) body.put((String) more[i], more[i + 1]);
        return call(u.token, "/services/node/insert/", body).getJSONObject("Result").getString("NodeCode");
    }

    /** A new user, signed in, whom the server then lists in no family. */
    protected static void withoutFamily(String mobile) throws Exception {
        User u = signUp(mobile, "مریم", "تقوی", false, 0);
        synchronized (server.state()) {
            server.state().families.get(u.family).members.remove(u.node);
        }
        signIn(u);
    }

    /** Makes the user a member of the other user's family too. */
    protected static void joinAlso(User u, User other) {
        synchronized (server.state()) {
            server.state().families.get(other.family).members.add(u.node);
        }
    }

    /** Leaves the app as the login chain does: key, phone, lookups cached and in tables, topic stamps, status, profile. */
    protected static void signIn(User u) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserSharedPrefManager pref = new UserSharedPrefManager(app);
        ParsJson pars = new ParsJson(app);
        SQLFragment sql = new SQLFragment(app);
        pref.setUserKey(u.token);
        pref.setPhoneNumber(u.mobile);
        pref.setListState(call(null, "/services/states/", null));
        pref.setListCity1(call(null, "/services/cities/&StateId=", null));
        pref.setListEventType(call(null, "/services/event/type/", null));
        pref.setListHelp(call(null, "/services/Naslanhelp/", null));
        pref.setListDateAccuracy(call(null, "/services/dateaccuracy/", null));
        pref.setListDeathCause(call(null, "/services/deathcause/", null));
        sql.checkListCSC(pars.parsJsonCSC(pref.getListState(), "stateslist"), "state");
        sql.checkListCSC(pars.parsJsonCSC(pref.getListCity1(), "citieslist"), "city");
        pars.parsJsonEventType(pref.getListEventType(), "eventtype");
        pars.parsJsonHelp(pref.getListHelp(), "naslanhelp");
        pars.parsJsonSelect(pref.getListDateAccuracy(), "dateaccuracy", "select_date");
        pars.parsJsonSelect(pref.getListDeathCause(), "deathcause", "select_death");
        pars.parsJsonServiceUpdate(call(u.token, "/services/update/&NodeCode=", null), "/services/update/", "Login");
        pars.parsJsonStatus(call(u.token, "/services/clientstatus/", null), "/services/clientstatus/");
        pars.parsJsonProfile(call(u.token, "/Services/GetProfile/&NodeCode=", null), "getprofile", "");
    }

    /** Opens MainActivity2 on the screen with the given code, another person's when node is given. */
    protected void open(int fragment, String node) {
        StaticFinal.OTHER_PERSON = node != null;
        StaticFinal.node_code = node == null ? "" : node;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class).putExtra("fragment", fragment);
        activity = Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
        screen = activity.getWindow().getDecorView();
        waitUntil(() -> !shown(MainActivity2.gif_loading));
    }

    /** Lets a second of the app's time pass (animations, delayed steps). */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger moving slowly over a view from one point to another, or tapping it when they are the same. */
    protected static void touch(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; x1 != x2 && i <= 20; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100L * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 20, y1 + (y2 - y1) * i / 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + (x1 != x2 ? 2200 : 50), MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The list laid out tall enough for all its rows. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Taps the row of a list that shows the text. */
    protected static void tapRow(RecyclerView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Picks a row in the screen's choice list. */
    protected void choose(String row) {
        tapRow(screen.findViewById(R.id.recycler_view_type_complaint), row);
    }

    protected void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected void set(int id, int value) {
        ((NumberPicker) screen.findViewById(id)).setValue(value);
    }

    protected void waitFor(Class<?> page) {
        waitUntil(() -> page.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout)));
    }

    protected void tap(int id) {
        screen.findViewById(id).performClick();
    }

    protected String text(int id) {
        return text(screen, id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected boolean shown(int id) {
        return shown(screen.findViewById(id));
    }

    protected String string(int id) {
        return screen.getResources().getString(id);
    }
}
