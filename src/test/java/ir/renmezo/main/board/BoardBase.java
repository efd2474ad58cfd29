package ir.renmezo.main.board;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import ir.renmezo.AppTest;
import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.fragments1.MassageFragment;
import stubserver.State;

/** Shared steps of the board tests: a user signed in on the server stand-in, the board tab, posts by HTTP. */
@Config(qualifiers = "w400dp-h2000dp")
public abstract class BoardBase extends AppTest {
    protected String token, node, family;
    protected ActivityController<MainActivity> home;
    protected MainActivity main;
    protected View board;
    protected RecyclerView list;

    /** The app's statics start empty in a new process (tests share one). */
    @Before
    public void freshProcess() {
        MassageFragment.renmezo_code = "";
    }

    /**
     * Lets late work of this test (image loads, downloads, animations) land while its screens exist, and stops
     * playback tickers, so that none of it runs into the next test.
     */
    @After
    public void settle() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ir.renmezo.PlayStop"));
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Calls a service as the app does (POST, JSON body or none, token in the query). */
    protected JSONObject call(String path, String query, String body) throws Exception {
        return send(path, query, "application/json; charset=utf-8", body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject send(String path, String query, String type, byte[] body) throws Exception {
        String url = "http://127.0.0.1:" + server.port() + path + "?ClientSecurity=" + (token == null ? "" : token) + query;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body);
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return new JSONObject(b.toString(StandardCharsets.UTF_8));
        }
    }

    /** A new user with a family of their own, left signed in the way the login chain leaves the app. */
    protected void signIn(String first, String last) throws Exception {
        String mobile, code;
        synchronized (server.state()) {
            int n = 0;
            while (server.state().clients.containsKey(String.format("0915%07d", n))) n++;
            mobile = String.format("0915%07d", n);
        }
        token = null;
        call("/services/register/", "&ClientCountryCode=98&ClientMobile=" + mobile, null);
        synchronized (server.state()) {
            code = server.state().clients.get(mobile).smsCode;
        }
        Application app = RuntimeEnvironment.getApplication();
        ParsJson pars = new ParsJson(app);
        JSONObject confirm = call("/services/confirm/", "&ClientCountryCode=98&ClientMobile=" + mobile + "&ClientCode=" + code, null);
        pars.setClientSecurity(confirm, "/services/confirm/", "test");
        token = new UserSharedPrefManager(app).getUserKey();
        call("/services/node/insert/", "", new JSONObject().put("NodeTypeID", 1).put("NodeFName", first).put("NodeLName", last)
                .put("NodeBirthDate", "1360/01/01").put("NodeLiveCityID", 1).put("RenmezoCode", "").put("RenmezoId", 0)
                .put("NodeKind", "0").toString());
        pars.parsJsonServiceUpdate(call("/services/update/", "&NodeCode=", null), "/services/update/", "Login");
        pars.parsJsonStatus(call("/services/clientstatus/", "", null), "/services/clientstatus/");
        pars.parsJsonProfile(call("/Services/GetProfile/", "&NodeCode=", null), "/Services/GetProfile/", null);
        node = new UserSharedPrefManager(app).getNodeCode();
        synchronized (server.state()) {
            family = server.state().homeFamily(server.state().nodes.get(node)).code;
        }
    }

    /** Posts a message of the family by HTTP, as another screen of the app would. */
    protected String post(String text, String fileUrl) throws Exception {
        JSONObject body = new JSONObject().put("ItemText", text).put("ItemCode", "").put("RenmezoCode", family);
        if (fileUrl != null) body.put("ItemImage", fileUrl);
        return call("/services/item/detail/", "", body.toString()).getJSONObject("Result").getString("Code");
    }

    /** Uploads a file the way ServerConnection.uploadFile does; gives the FileUrl. */
    protected String upload(String name, byte[] bytes) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(("--*****\r\nContent-Disposition: form-data; name=\"uploaded_file\";filename=\"/sdcard/" + name + "\"\r\n\r\n").getBytes());
        b.write(bytes);
        b.write("\r\n--*****--\r\n".getBytes());
        return send("/services/upload/", "&FileName=" + name + "&FileDirectory=costomer", "multipart/form-data;boundary=*****",
                b.toByteArray()).getJSONObject("Result").getString("FileUrl");
    }

    /** A file of the server kept on this device, where a download or a post from here leaves it. */
    protected File local(String url, byte[] bytes) throws Exception {
        return write(new File(Base.getPathApp(url, RuntimeEnvironment.getApplication())), bytes);
    }

    /** A file on the device's storage, as a gallery or a camera leaves it. */
    protected static File device(String name, byte[] bytes) throws Exception {
        return write(new File(Environment.getExternalStorageDirectory(), name), bytes);
    }

    static File write(File f, byte[] bytes) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return f;
    }

    protected State.Item item(String code) {
        synchronized (server.state()) {
            return server.state().items.get(code);
        }
    }

    /** The home screen with all-files access granted, switched to the board tab once the board is loaded. */
    protected void openBoard() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        waitUntil(() -> boardFragment() != null && boardFragment().getView() != null);
        board = boardFragment().getView();
        list = board.findViewById(R.id.recycler_view);
        waitLoaded(); // the board loads once when made, and again when its tab is chosen
        main.findViewById(R.id.li_bord).performClick();
        waitLoaded();
    }

    protected MassageFragment boardFragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MassageFragment) return (MassageFragment) f;
        return null;
    }

    /**
     * Waits until the board of the chosen family has been answered by the server. After the family list is fetched
     * the board hides its progress bar while its first sync is still out, so that sync's stamp is waited for too.
     */
    protected void waitLoaded() {
        TextView title = board.findViewById(R.id.lbl_title_group);
        waitUntil(() -> title.length() > 0 && list.getAdapter() != null
                && board.findViewById(R.id.progress_bar_back).getVisibility() != View.VISIBLE
                && new SQLFragment(main).getListRecord("renmezo_time", new String[]{"TUB"},
                        new String[][]{{"NaC", MassageFragment.renmezo_code}}, new String[0], false).length > 0);
    }

    /** The row (its view) that shows the text. */
    protected View row(String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text + " not in " + rows());
    }

    /** The texts of the board's rows, oldest first. */
    protected List<String> rows() {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) l.addAll(texts(list.getChildAt(i)));
        return l;
    }

    /** The next activity (or service) that the app started, of the given class (others are passed over); null if none. */
    protected static Intent started(Class<?> expected) {
        Intent intent;
        boolean service = Service.class.isAssignableFrom(expected);
        do intent = service ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(expected.getName())));
        return intent;
    }

    protected static Intent next(Class<?> expected) {
        Intent intent = started(expected);
        if (intent == null) throw new AssertionError("no " + expected.getSimpleName() + " started");
        return intent;
    }

    /** A composer opened from the board's menu (J51). */
    protected MainActivity2 compose(int option) {
        board.findViewById(R.id.flo).performClick();
        board.findViewById(option).performClick();
        MainActivity2 screen = screen();
        waitUntil(() -> screen.findViewById(R.id.btn_send_phone) != null);
        return screen;
    }

    /** Answers the picker the screen opened with the file the user chose. */
    protected static void pick(Activity screen, File file) {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The newest item that this user's family stores. */
    protected State.Item newest() {
        synchronized (server.state()) {
            State.Item last = null;
            for (State.Item i : server.state().items.values()) if (i.family.equals(family)) last = i;
            return last;
        }
    }

    /** Picks an item of the popup menu that was shown last. */
    protected static void popup(int item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** The screen's page (the fragment in its frame). */
    protected static Fragment page(MainActivity2 screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** MainActivity2 started by a tap, run the way the system would. */
    protected MainActivity2 screen() {
        return Robolectric.buildActivity(MainActivity2.class, next(MainActivity2.class)).setup().get();
    }
}
