/*
 * Robolectric tests of the screen that lists a member's family people on one tab and the people
 * they starred as private on another. Each test first seeds the server's state (relatives,
 * families, private marks, avatar files) and then launches MyRenmezoActivity. open waits until the
 * family list shows a seeded name, so each check runs after the first load. Tabs are found through
 * the static adapters held by FragmentBuildViewPager. The checks compare what the lists and views
 * show with the server's state, such as its private marks, and with the intents and services the
 * screen starts.
 */
package ir.renmezo.main.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.serviceDownloadImage;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.my_renmezo.FragmentBuildViewPager;
import ir.renmezo.main.my_renmezo.MyRenmezoActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

/**
 * Extends SignedInTest for its sign-up, sign-in, storage-grant and row-finding helpers.
 */
public class MyRenmezoActivityTest extends SignedInTest {

    /**
     * Set by open, or directly in offlineThenRetry; tab, list and star read it, so they work only
     * after one of those has run.
     */
    private MyRenmezoActivity activity;

    /** A relative added to the family on the server, with an avatar file when image is given. */
    private static State.Node relative(State.Family f, String first, String last, String image) throws Exception {
        // The whole edit runs under the server-state lock, so the new node, the family's member
        // list, the stored file and the family bump change together.
        synchronized (server.state()) {
            State.Node n = server.state().newNode();
            n.fName = first;
            n.lName = last;
            n.home = f.code;
            // Membership is written on both sides: the node's home code and the family's members
            // list.
            f.members.add(n.code);
            if (image != null) {
                n.image = image;
                // The avatar's bytes are the person's full name, which downloadsBatch later
                // compares with the downloaded copy.
                Path file = Files.createTempFile("avatar", ".jpg");
                Files.write(file, (first + " " + last).getBytes());
                // Registers the temp file under the image path, the same path the app later asks
                // for.
                server.state().files.put(image, file);
            }
            // The family is bumped only after every field and file is in place.
            server.state().bumpFamily(f.code);
            return n;
        }
    }

    /**
     * First and last name joined by one space, the form in which rows are matched against list
     * texts.
     */
    private static String name(State.Node n) {
        return n.fName + " " + n.lName;
    }

    /** Taps a tab (0 private, 1 family) and returns its list. */
    private View tab(int position) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.table_layout)).getChildAt(0)).getChildAt(position).performClick();
        // An always-true wait lets the work queued by the click run before the list is looked up.
        waitUntil(() -> true);
        return list(position);
    }

    /** The list of a tab (0 private, 1 family). */
    private View list(int position) {
        // Position 0 maps to the private adapter and any other position to the family adapter. The
        // pager page is found by the identity of its RecyclerView's adapter, not by child index.
        RecyclerView.Adapter<?> adapter = position == 0 ? FragmentBuildViewPager.adapter_privet : FragmentBuildViewPager.adapter_family;
        ViewGroup pager = activity.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recycler_view);
            if (list.getAdapter() == adapter) return list;
        }
        // Reached when no current pager page holds that adapter.
        throw new AssertionError("no tab " + position);
    }

    /**
     * Signs in, grants storage, and builds the activity through setup. It then blocks until the
     * family tab lists shows, so callers pass a name they seeded.
     */
    private void open(State.Node me, String shows) {
        signIn(me);
        grantStorage();
        activity = Robolectric.buildActivity(MyRenmezoActivity.class).setup().get();
        waitUntil(() -> texts(list(1)).contains(shows));
    }

    /**
     * Reads the client's private marks on the server, so it checks what the screen sent rather
     * than what it shows.
     */
    private static boolean marked(State.Node me, State.Node n) {
        synchronized (server.state()) {
            return client(me).privateMarks.contains(n.code);
        }
    }

    /**
     * The tint of the star icon on the row showing n. The tests compare it with green_400 for
     * starred and grey_600 for unstarred.
     */
    private int star(View list, State.Node n) {
        return ((PorterDuffColorFilter) ((ImageView) row(list, name(n)).findViewById(R.id.img_privet)).getColorFilter()).getColor();
    }

    /** J116: my family's people on the family tab under its title; the private tab lists those I starred. */
    @Test
    public void listsFamilyAndPrivate() throws Exception {
        // Family id 0 makes signUp build a new family with this person in it.
        State.Node me = signUp("حسن", "اکبری", 0);
        State.Node uncle = relative(family(me), "محمود", "اکبری", null), aunt = relative(family(me), "فاطمه", "اکبری", null);
        // The aunt is starred on the server before the screen opens, so the private tab must
        // reflect loaded data.
        synchronized (server.state()) {
            client(me).privateMarks.add(aunt.code);
        }
        open(me, name(uncle));

        assertEquals(family(me).title, ((TextView) activity.findViewById(R.id.lbl_title_group)).getText().toString());
        assertTrue(texts(tab(1)).containsAll(List.of(name(me), name(uncle), name(aunt))));
        // subList(0, 1) checks only the first entry of the private tab.
        assertEquals(List.of(name(aunt)), texts(tab(0)).subList(0, 1));
        assertFalse(texts(tab(0)).contains(name(uncle)));
    }

    /** J117: a person of the family tab starred as private; one starred before unstarred from the private tab. */
    @Test
    public void starsAndUnstars() throws Exception {
        State.Node other = signUp("یوسف", "کیانی", 0);
        State.Node me = signUp("زهرا", "کیانی", 0);
        synchronized (server.state()) {
            family(other).members.add(me.code);
        }
        State.Node cousin = relative(family(me), "نرگس", "کیانی", null), niece = relative(family(me), "آوا", "کیانی", null);
        synchronized (server.state()) {
            client(me).privateMarks.add(niece.code);
        }
        open(me, name(cousin));
        // Resolved through the activity's context, the same colors the star tint is compared with.
        int green = ContextCompat.getColor(activity, R.color.green_400), grey = ContextCompat.getColor(activity, R.color.grey_600);

        // The star is tapped on the family tab. The private list is awaited to include the cousin
        // before the server's marks are read.
        row(tab(1), name(cousin)).findViewById(R.id.img_privet).performClick();
        waitUntil(() -> texts(list(0)).contains(name(cousin)));
        assertTrue(marked(me, cousin));
        assertFalse(marked(me, other));
        assertEquals(green, star(list(1), cousin));

        // Unstarring from the private tab removes the row there, and the same person's star on the
        // family tab turns grey.
        row(tab(0), name(niece)).findViewById(R.id.img_privet).performClick();
        waitUntil(() -> !texts(list(0)).contains(name(niece)));
        assertFalse(marked(me, niece));
        assertEquals(grey, star(list(1), niece));
    }

    /** J118: another person opens their profile; my own row goes back to my profile tab. */
    @Test
    public void opensPerson() throws Exception {
        State.Node me = signUp("علی", "شریفی", 0);
        State.Node sister = relative(family(me), "مریم", "شریفی", null);
        open(me, name(sister));

        // Tapping another person's row starts MainActivity2 with fragment 40 and sets the static
        // fields StaticFinal.OTHER_PERSON and node_code.
        row(tab(1), name(sister)).performClick();
        Intent profile = nextStarted();
        assertEquals(MainActivity2.class.getName(), profile.getComponent().getClassName());
        assertEquals(40, profile.getIntExtra("fragment", 0));
        assertTrue(StaticFinal.OTHER_PERSON);
        assertEquals(sister.code, StaticFinal.node_code);

        // menu is preset to 2 so that its reset to 0 after tapping my own row can be seen.
        MainActivity.menu = 2;
        row(tab(1), name(me)).performClick();
        assertEquals(0, MainActivity.menu);
        // Tapping my own row finishes this screen.
        assertTrue(activity.isFinishing());
    }

    /** J119: the family picker switches the family tab to another family of mine. */
    @Test
    public void switchesFamily() throws Exception {
        State.Node other = signUp("جواد", "سلطانی", 0);
        State.Node me = signUp("سمیرا", "پاکزاد", 0);
        synchronized (server.state()) {
            family(other).members.add(me.code);
        }
        State.Node nephew = relative(family(me), "امید", "پاکزاد", null);
        open(me, name(nephew));
        // This RecyclerView is kept and checked again after the switch, so the switch must refill
        // the same list.
        View family = tab(1);
        assertTrue(shown(activity, R.id.ri_group));

        activity.findViewById(R.id.ri_group).performClick();
        waitUntil(() -> true);
        // The family picker is a list with id recycler_view_type_complaint, and its rows are
        // matched by family title.
        View picker = activity.findViewById(R.id.recycler_view_type_complaint);
        assertTrue(shown(picker));
        row(picker, family(other).title).performClick();
        waitUntil(() -> true);
        assertEquals(family(other).title, ((TextView) activity.findViewById(R.id.lbl_title_group)).getText().toString());
        assertTrue(texts(family).contains(name(other)));
        assertFalse(texts(family).contains(name(nephew)));
    }

    /** J120: the screen asks serviceDownloadImage for the avatars that are not on the phone yet. */
    @Test
    public void fetchesMissingAvatars() throws Exception {
        State.Node me = signUp("کیوان", "مرادی", 0);
        State.Node son = relative(family(me), "پویا", "مرادی", "/files/costomer/pooya.jpg");
        State.Node daughter = relative(family(me), "پگاه", "مرادی", "/files/costomer/pegah.jpg");
        // The daughter's avatar already exists at its local path under external storage. Only the
        // son's path should then be in the requested list.
        File held = new File(Environment.getExternalStorageDirectory(), "Renmezo/files/costomer/pegah.jpg");
        held.getParentFile().mkdirs();
        Files.write(held.toPath(), new byte[]{1});
        open(me, name(son));

        Application app = RuntimeEnvironment.getApplication();
        // The first service the app started during open; its list extra must hold only the missing
        // avatar path.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(serviceDownloadImage.class.getName(), download.getComponent().getClassName());
        assertEquals("default", download.getStringExtra("service_type"));
        assertEquals(List.of(son.image), download.getStringArrayListExtra("list"));
        // The daughter is still listed although her avatar was not fetched.
        assertTrue(texts(tab(1)).contains(name(daughter)));
    }

    /** An empty or too-short avatar path (under 3 characters) is no avatar: nothing is to be fetched, no download starts. */
    @Test
    public void shortAvatarPathIgnored() throws Exception {
        State.Node me = signUp("پرستو", "حاتمی", 0);
        State.Node son = relative(family(me), "بردیا", "حاتمی", "/p");
        open(me, name(son));
        // Null means open started no service at all.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** J124: serviceDownloadImage stores each listed file under the app folder; one the server lacks stops none. */
    @Test
    public void downloadsBatch() throws Exception {
        State.Node me = signUp("نیما", "بهرامی", 0);
        relative(family(me), "ترانه", "بهرامی", "/files/costomer/taraneh.jpg");
        relative(family(me), "سهراب", "بهرامی", "/files/costomer/sohrab.jpg");
        signIn(me);
        grantStorage();
        // The service is started by hand. gone.jpg comes first and has no server file, yet the two
        // later files must still be stored.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), serviceDownloadImage.class)
                .putExtra("service_type", "default")
                .putStringArrayListExtra("list", new ArrayList<>(List.of("/files/costomer/gone.jpg",
                        "/files/costomer/taraneh.jpg", "/files/costomer/sohrab.jpg")));
        // create followed by startCommand with start id 1 drives the service as a started service.
        Robolectric.buildService(serviceDownloadImage.class, intent).create().startCommand(0, 1);

        File dir = new File(Environment.getExternalStorageDirectory(), "Renmezo/files/costomer");
        // Waits on sohrab.jpg, the last entry, then compares both files with the names that
        // relative wrote into them.
        waitUntil(() -> new File(dir, "sohrab.jpg").length() > 0);
        assertArrayEquals("ترانه بهرامی".getBytes(), Files.readAllBytes(new File(dir, "taraneh.jpg").toPath()));
        assertArrayEquals("سهراب بهرامی".getBytes(), Files.readAllBytes(new File(dir, "sohrab.jpg").toPath()));
        assertTrue(new File(dir, ".nomedia").exists());
    }

    /** Offline with a stale list, the no-internet panel's retry fetches my families. */
    @Test
    public void offlineThenRetry() throws Exception {
        State.Node me = signUp("صبا", "رستمی", 0);
        State.Node brother = relative(family(me), "سعید", "رستمی", null);
        signIn(me);
        grantStorage();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline start.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection when the activity starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Built directly rather than with open, because open waits for a loaded list.
        activity = Robolectric.buildActivity(MyRenmezoActivity.class).setup().get();
        assertTrue(shown(activity, R.id.ri_dialog_no_internet_sun));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Connectivity is restored before retry is tapped; the retry then loads both the family
        // list and the title.
        activity.findViewById(R.id.lbl_retry).performClick();
        waitUntil(() -> texts(list(1)).contains(name(brother)));
        assertEquals(family(me).title, ((TextView) activity.findViewById(R.id.lbl_title_group)).getText().toString());
    }
}
