package ir.renmezo.main.memory;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import ir.renmezo.AppTest;
import ir.renmezo.R;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.favorite.FavoriteShowFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import stubserver.State;

/**
 * Shared steps of the memory and favorite tests: an account made on the server, the app signed in as the login
 * chain leaves it, MainActivity2 opened on a screen as the profile grid opens it, list rows, picks, popup menus.
 */
public abstract class MemoryScreens extends AppTest {
    @Rule
    public TestName name = new TestName();
    protected Application app;
    protected String token, node;

    /** Storage (all-files access on API 30+) and camera, granted as a device grants them once asked. */
    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode("android:manage_external_storage",
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** The app's statics start as a new process has them (tests share one). */
    @Before
    public void freshProcess() {
        StaticFinal.OTHER_PERSON = false;
    }

    /** A distinct mobile number per test. */
    protected String mobile() {
        return "0917" + String.format("%07d", Math.floorMod((getClass().getName() + name.getMethodName()).hashCode(), 10000000));
    }

    /** A new account on the server (register, SMS code, confirm) with its own person and family. */
    protected void account() throws Exception {
        String mobile = mobile(), query = "?ClientCountryCode=98&ClientMobile=" + mobile;
        post("/services/register/" + query, null);
        token = post("/services/confirm/" + query + "&ClientCode=" + stored(s -> s.clients.get(mobile).smsCode), null)
                .getJSONObject("Result").getString("ClientSecurity");
        call("/services/node/insert/", new JSONObject().put("NodeTypeID", 1).put("NodeFName", "مریم").put("NodeLName", "کاظمی")
                .put("NodeLiveCityID", 101).put("RenmezoCode", "").put("RenmezoId", 0).put("NodeKind", "0"));
        node = stored(s -> s.clients.get(mobile).nodeCode);
    }

    /** The account's package gets these quotas (the profile reply's Fav and Memo). */
    protected void quota(int fav, int memo) {
        synchronized (server.state()) {
            int id = 9000 + server.state().data.getAsJsonArray("packages").size();
            server.state().data.getAsJsonArray("packages").add(JsonParser.parseString("{Id:" + id + ",Fav:" + fav + ",Memo:" + memo + "}"));
            server.state().clients.get(mobile()).packageId = id;
        }
    }

    /** The app signed in as the login chain leaves it: key, status 2, GetProfile (node code, quotas), update topics. */
    protected void login() throws Exception {
        UserSharedPrefManager prefs = new UserSharedPrefManager(app);
        prefs.setUserKey(token);
        prefs.setStatus(2);
        ParsJson pars = new ParsJson(app);
        pars.parsJsonProfile(call("/Services/GetProfile/?NodeCode=", null), "/Services/GetProfile/", "");
        pars.parsJsonServiceUpdate(call("/services/update/?NodeCode=", null), "/services/update/", "test");
    }

    /** The own profile's grid opens MainActivity2 on a screen: 110 memories, 60 favorites. */
    protected MainActivity2 open(int fragment) {
        StaticFinal.OTHER_PERSON = false;
        StaticFinal.node_code = "";
        StaticFinal.OTHER_PERSON_EDIT = true;
        Intent intent = new Intent(app, MainActivity2.class).putExtra("fragment", fragment);
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
        MainActivity.activity = activity; // the main tabs, which started this activity, stay beneath it
        return activity;
    }

    /** The memories list, once it shows that many rows (date headers, memories, the closing margin). */
    protected MainActivity2 memories(int rows) {
        return list(open(110), MemoryFragment.class, rows);
    }

    protected MainActivity2 favorites(int rows) {
        return list(open(60), FavoriteShowFragment.class, rows);
    }

    protected static MainActivity2 list(MainActivity2 activity, Class<? extends Fragment> type, int rows) {
        waitFor(activity, type);
        waitUntil(() -> rows(activity).size() == rows);
        return activity;
    }

    /** A memory's add screen, reached from the list's add menu. */
    protected MainActivity2 addScreen(int item, Class<? extends Fragment> type) throws Exception {
        account();
        login();
        MainActivity2 activity = memories(1);
        activity.findViewById(R.id.flo).performClick();
        activity.findViewById(item).performClick();
        waitFor(activity, type);
        return activity;
    }

    protected static Fragment screen(MainActivity2 activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    protected static <T extends Fragment> T waitFor(MainActivity2 activity, Class<T> type) {
        try {
            waitUntil(() -> type.isInstance(screen(activity)) && screen(activity).getView() != null && !shown(activity, R.id.gif_loading));
        } catch (AssertionError e) {
            throw new AssertionError("no " + type.getSimpleName() + " but " + screen(activity) + " showing "
                    + texts(activity.getWindow().getDecorView()) + "; app errors " + stored(s -> s.errors));
        }
        return type.cast(screen(activity));
    }

    protected static void type(MainActivity2 activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(MainActivity2 activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static List<View> rows(MainActivity2 activity) {
        return rows(activity, R.id.recycler_view);
    }

    /** Lays the window out tall enough for every row and returns the views of a list's rows. */
    protected static List<View> rows(MainActivity2 activity, int list) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 8000);
        RecyclerView recycler = screen(activity).getView().findViewById(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; recycler.getAdapter() != null && i < recycler.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            rows.add(holder == null ? null : holder.itemView);
        }
        return rows;
    }

    /** A music or video row: the first tap downloads its file, the next one opens its player. */
    protected static void play(MainActivity2 activity, int row) {
        rows(activity).get(row).performClick();
        waitUntil(() -> !shown(rows(activity).get(row).findViewById(R.id.img_download)));
        rows(activity).get(row).performClick();
    }

    /** A file on the device's storage, as a gallery or recorder leaves it. */
    protected static File deviceFile(String name, byte[] bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** The picker that the screen started answers with the file. */
    protected static void pick(MainActivity2 activity, File file) {
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen's img_more popup and taps an entry. */
    protected static void menu(MainActivity2 activity, int item) {
        activity.findViewById(R.id.img_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T> T stored(Function<State, T> read) {
        synchronized (server.state()) {
            return read.apply(server.state());
        }
    }

    /** The account's only memory on the server. */
    protected State.Memory myMemory() {
        return stored(s -> s.memories.values().stream().filter(m -> m.node.equals(node)).findFirst().orElse(null));
    }

    /** A service called with this account's key, as another device of the user would call it. */
    protected JSONObject call(String path, JSONObject body) throws Exception {
        return post(path + (path.contains("?") ? "&" : "?") + "ClientSecurity=" + token, body);
    }

    private static JSONObject post(String path, JSONObject body) throws Exception {
        return send(path, "application/json; charset=utf-8", body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject send(String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A file uploaded as the app's multipart upload sends it; returns its FileUrl. */
    protected String upload(String name, byte[] bytes) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--*****\r\nContent-Disposition: form-data; name=\"uploaded_file\";filename=\"" + name + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(bytes);
        body.write("\r\n--*****--\r\n".getBytes(StandardCharsets.UTF_8));
        return send("/services/upload/?ClientSecurity=" + token + "&FileName=" + name + "&FileDirectory=costomer",
                "multipart/form-data;boundary=*****", body.toByteArray()).getJSONObject("Result").getString("FileUrl");
    }

    /** A memory added on the server (by the user's other device); returns its code. */
    protected String memory(String title, String text, String file, int type, int kind) throws Exception {
        JSONObject body = new JSONObject().put("MemoriesTitle", title).put("MemoriesText", text).put("MemoriesCode", "")
                .put("MemoriesType", type).put("MemoriesKind", kind).put("MemoriesDead", false).put("NodeCode", "");
        if (file != null) body.put("MemoriesFile", file);
        return call("/services/memories/detail/", body).getJSONObject("Result").getString("Code");
    }

    /** A favorite added on the server (by the user's other device); returns its code. */
    protected String favorite(String title, String note, String image, int star) throws Exception {
        call("/services/favorite/detail/", new JSONObject().put("FavoriteTitle", title).put("FavoriteNote", note)
                .put("FavoriteImage", image).put("FavoriteStar", star).put("NodeCode", "").put("favCode", ""));
        return stored(s -> s.favorites.values().stream().filter(f -> f.node.equals(node) && f.title.equals(title)).findFirst().get().code);
    }

    /** A small PNG picture. */
    protected static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
