package ir.renmezo.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.AppTest;
import ir.renmezo.R;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

/**
 * Shared steps of the login tests (a helper, no test): launching, the screen shown, taps and typing, an account of
 * its own per test, calls that another device makes on the server, and the app's local tables.
 */
public abstract class LoginFlow extends AppTest {
    protected LoginActivity activity;

    /** Launches LoginActivity as the launcher does and waits for the screen that it routes to. */
    protected <T extends Fragment> T launch(Class<T> first) {
        start();
        return waitFor(first);
    }

    protected void start() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Waits until the given screen is shown and nothing loads any more. */
    protected <T extends Fragment> T waitFor(Class<T> type) {
        waitUntil(() -> type.isInstance(screen()) && screen().getView() != null && !shown(activity, R.id.gif_loading));
        return type.cast(screen());
    }

    protected View view(int id) {
        return screen().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void tap(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Taps row pos of a list, once the list has laid its rows out. */
    protected View row(int list, int pos) {
        RecyclerView r = (RecyclerView) view(list);
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 2000);
        return r.getChildAt(pos);
    }

    /** The text of the error panel, once it is shown. */
    protected String error() {
        waitUntil(() -> shown(activity, R.id.ri_dialog_error_sun));
        return ((TextView) activity.findViewById(R.id.lbl_subject_error)).getText().toString();
    }

    protected String string(int id) {
        return activity.getString(id);
    }

    /** Whether MainActivity was started and LoginActivity closed. */
    protected boolean mainStarted() {
        Intent i;
        while ((i = shadowOf(activity).getNextStartedActivity()) != null)
            if (i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName()))
                return activity.isFinishing();
        return false;
    }

    protected static UserSharedPrefManager prefs() {
        return new UserSharedPrefManager(RuntimeEnvironment.getApplication());
    }

    /** An 11-digit mobile starting with 0, distinct per seed (test name). */
    protected static String mobile(String seed) {
        return "09" + String.format("%09d", Math.abs((long) seed.hashCode()) % 1000000000L);
    }

    protected static State st() {
        return server.state();
    }

    protected static State.Client client(String mobile) {
        synchronized (st()) {
            return st().clients.get(mobile);
        }
    }

    /** An account that has signed in before on this device: the server knows it, the app keeps its key and status. */
    protected static State.Client account(String mobile, int status) {
        State.Client c = new State.Client();
        synchronized (st()) {
            c.mobile = mobile;
            c.token = st().token();
            c.status = status;
            st().clients.put(mobile, c);
        }
        prefs().setUserKey(c.token);
        prefs().setStatus(status);
        return c;
    }

    /** The login profile that the login form saves. */
    protected static void profileLogin(String first, String last) {
        DataModelProfileLogin p = new DataModelProfileLogin();
        p.setFirst_name(first);
        p.setLast_name(last);
        p.setFather_name("حسن");
        p.setBirth_date("1370/01/01");
        prefs().setProfileLogin(p);
    }

    /** A family built on another device by its owner (the family's admin), with the owner's account. */
    protected static State.Family family(String seed, String ownerFirst, String last) {
        synchronized (st()) {
            State.Client c = new State.Client();
            c.mobile = mobile(seed);
            c.token = st().token();
            c.status = 2;
            st().clients.put(c.mobile, c);
            State.Node n = st().newNode();
            n.fName = ownerFirst;
            n.lName = last;
            n.mobile = c.mobile;
            n.creator = n.code;
            c.nodeCode = n.code;
            State.Family f = new State.Family();
            f.code = st().newCode("F");
            f.id = st().nextId();
            f.title = "خاندان " + last;
            f.owner = n.code;
            f.admins.add(n.code);
            f.members.add(n.code);
            st().families.put(f.code, f);
            n.home = f.code;
            return f;
        }
    }

    /** A call that another device (or the app earlier) makes on the server: POST path with the account's key. */
    protected static void post(String token, String path, String query, String body) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.port() + path + "?ClientSecurity=" + token + query);
        HttpURLConnection h = (HttpURLConnection) url.openConnection();
        h.setRequestMethod("POST");
        h.setDoOutput(true);
        h.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream o = h.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(h.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!reply.contains("\"MR\":\"ok\"")) throw new AssertionError(reply);
    }

    /** The pending join request that the account's person sent. */
    protected static State.Request joinRequest(State.Client c) {
        synchronized (st()) {
            for (State.Request r : st().requests.values())
                if (r.kind == 1 && r.sender.equals(c.nodeCode)) return r;
        }
        return null;
    }

    /** Rows of the app's local table that match the condition (null: all rows). */
    protected static int rows(String table, String where, String... args) {
        File f = RuntimeEnvironment.getApplication().getDatabasePath("db_smartBpms");
        if (!f.exists()) return 0;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table + (where == null ? "" : " WHERE " + where), args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Start → phone number → code typed: the first run of a new or returning user on this device. */
    protected void signIn(String mobile) {
        launch(StartFragment.class);
        tap(R.id.btn_send_phone);
        waitFor(LoginFragment.class);
        type(R.id.txt_phone_number, mobile);
        tap(R.id.btn_send_phone);
        waitFor(ConfirmCodeFragment.class);
        typeCode(client(mobile).smsCode);
    }

    protected void typeCode(String code) {
        int[] ids = {R.id.txt_cod1, R.id.txt_cod2, R.id.txt_cod3, R.id.txt_cod4, R.id.txt_cod5};
        for (int i = 0; i < 5; i++) type(ids[i], code.substring(i, i + 1));
    }
}
