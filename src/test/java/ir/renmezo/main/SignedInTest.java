package ir.renmezo.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ir.renmezo.AppTest;
import ir.renmezo.R;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.login.LoginActivity;
import ir.renmezo.main.fragments1.ChartFragment;

/**
 * Helpers of the tree, person form and search tests: a user signed in through the server stand-in, with the app's
 * prefs and tables left as the login chain leaves them, the home screen's tree tab, and taps on what it shows.
 */
public abstract class SignedInTest extends AppTest {
    /** The signed-in user's session key and own node code. */
    protected String token, me;
    protected MainActivity home;
    protected View chart;
    protected WebView web;

    protected JSONObject call(String path, String query, JSONObject body) throws Exception {
        return post(path, "ClientSecurity=" + token + query, body);
    }

    protected static String get(String url) throws Exception {
        return new String(bytes(url), StandardCharsets.UTF_8);
    }

    protected static byte[] bytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Registers mobile, confirms its SMS code and builds a family as first name / last name, on the server only. */
    protected void account(String mobile, String first, String last) throws Exception {
        String q = "ClientCountryCode=98&ClientMobile=" + mobile;
        post("/services/register/", q, null);
        String code;
        synchronized (server.state()) {
            code = server.state().clients.get(mobile).smsCode;
        }
        token = post("/services/confirm/", q + "&ClientCode=" + code, null).getJSONObject("Result").getString("ClientSecurity");
        call("/services/node/insert/", "", new JSONObject().put("NodeTypeID", true).put("NodeFName", first)
                .put("NodeLName", last).put("NodeBirthDate", "1360/01/01").put("RenmezoCode", "").put("RenmezoId", 0)
                .put("NodeKind", "0"));
        synchronized (server.state()) {
            me = server.state().clients.get(mobile).nodeCode;
        }
    }

    /** An account as above, signed in on this device: the prefs and tables as the login chain leaves them. */
    protected void signIn(String mobile, String first, String last) throws Exception {
        account(mobile, first, last);
        StaticFinal.node_code = "";
        StaticFinal.OTHER_PERSON = false;
        Context app = RuntimeEnvironment.getApplication();
        UserSharedPrefManager prefs = new UserSharedPrefManager(app);
        prefs.setUserKey(token);
        prefs.setNodCod(me);
        prefs.setPhoneNumber(mobile);
        prefs.setStatus(2);
        prefs.getFirstInstall();
        // the lookup lists that StartFragment stores and the login chain copies into the database
        ParsJson pars = new ParsJson(app);
        SQLFragment sql = new SQLFragment(app);
        JSONObject states = post("/services/states/", "", null), cities = post("/services/cities/", "StateId=", null);
        prefs.setListState(states);
        prefs.setListCity1(cities);
        sql.checkListCSC(pars.parsJsonCSC(states, "stateslist"), "state");
        sql.checkListCSC(pars.parsJsonCSC(cities, "citieslist"), "city");
        pars.parsJsonSelect(post("/services/dateaccuracy/", "", null), "dateaccuracy", "select_date");
        pars.parsJsonSelect(post("/services/deathcause/", "", null), "deathcause", "select_death");
        // the login chain ends with /services/update/, which marks the family list as stale
        pars.parsJsonServiceUpdate(call("/services/update/", "&NodeCode=", null), "/services/update/", "Login");
    }

    /** Adds a relative of anchor through the server (NodeKind 1 parent, 3 spouse, 4 child, 5 sibling); its code. */
    protected String relative(String anchor, int kind, boolean male, String first, String last) throws Exception {
        return call("/services/node/insert/", "", new JSONObject().put("NodeCode", anchor).put("NodeKind", kind)
                .put("NodeTypeId", male).put("NodeFName", first).put("NodeLName", last).put("NodeAlive", 1))
                .getJSONObject("Result").getString("NodeCode");
    }

    /** A returning user's start: LoginActivity hands over to the home screen, with all-files access granted. */
    protected MainActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        waitUntil(() -> MainActivity.view_pager.getAdapter() != null);
        return activity;
    }

    /** Like waitUntil, with the clock moving on so that the screens' slide animations end. */
    protected static void later(java.util.function.BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** What the server stored, read under its lock. */
    protected static <T> T stored(java.util.function.Function<stubserver.State, T> read) {
        synchronized (server.state()) {
            return read.apply(server.state());
        }
    }

    /** Starts the home screen and opens the tree tab, until its page was asked for. */
    void tree() {
        home = home();
        home.findViewById(R.id.img_map).performClick();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof ChartFragment) chart = f.getView();
        web = chart.findViewById(R.id.webView_chart);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
    }

    /** A tap on a person of the page: what its onclick does, android.showToast(code); the action sheet opens. */
    protected void tap(String code) throws Exception {
        later(() -> !shown(ChartFragment.ri_dialog));
        tapOnly(code);
        later(() -> shown(ChartFragment.ri_dialog_select));
    }

    protected void tapOnly(String code) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method m = bridge.getClass().getMethod("showToast", String.class);
        m.setAccessible(true);
        m.invoke(bridge, code);
    }

    /** Picks year/month/day in the calendar that opener opens, and confirms it by its title. */
    protected static void date(View root, int opener, int year, int month, int day) {
        root.findViewById(opener).performClick();
        settle();
        ((NumberPicker) root.findViewById(R.id.number_year_1)).setValue(year / 100);
        ((NumberPicker) root.findViewById(R.id.number_year_2)).setValue(year % 100);
        ((NumberPicker) root.findViewById(R.id.number_month)).setValue(month);
        ((NumberPicker) root.findViewById(R.id.number_day)).setValue(day);
        root.findViewById(R.id.lbl_title_calender).performClick();
        settle();
    }

    protected static void date(android.app.Activity activity, int opener, int year, int month, int day) {
        date(activity.getWindow().getDecorView(), opener, year, month, day);
    }

    static void pick(RecyclerView list, String text) {
        pick(list, text, 0);
    }

    /** Taps the row of list that shows text (or the view id inside it). */
    static void pick(RecyclerView list, String text, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        for (int j = 0; j < list.getChildCount(); j++)
            if (texts(list.getChildAt(j)).contains(text)) {
                (id == 0 ? list.getChildAt(j) : list.getChildAt(j).findViewById(id)).performClick();
                return;
            }
        throw new AssertionError("no row " + text);
    }

    void menu(String text) {
        pick(chart.findViewById(R.id.recycler_view_type_complaint), text);
        settle();
    }

    /** A tap that starts a request: the server answers only after the tap's own animations are over. */
    protected static void press(View view) {
        synchronized (server.state()) {
            view.performClick();
            settle();
        }
    }

    static void settle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
