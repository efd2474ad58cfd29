/*
 * Tests ProfileFragment in two places: as the home screen's own-profile tab and as another
 * person's profile inside MainActivity2, against the stub server. It reuses MainActivityTest's
 * helpers for sign-in, launch, polling and intent draining, and adds its own: view and text read
 * from the ProfileFragment in an activity, grid and tapGrid read and press the service grid,
 * addWife and addLateFather create relatives on the server, and openPerson sets
 * StaticFinal.node_code and OTHER_PERSON before building MainActivity2 with fragment 40. The
 * 400x1400 dp screen lets the RecyclerView bind every grid row at once, which grid and tapGrid
 * need because they only see rows that have been created.
 */
package ir.renmezo.main;

import static ir.renmezo.main.MainActivityTest.call;
import static ir.renmezo.main.MainActivityTest.fragment;
import static ir.renmezo.main.MainActivityTest.home;
import static ir.renmezo.main.MainActivityTest.idle;
import static ir.renmezo.main.MainActivityTest.pollNotifications;
import static ir.renmezo.main.MainActivityTest.signIn;
import static ir.renmezo.main.MainActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.notificationbadge.NotificationBadge;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ir.renmezo.AppTest;
import ir.renmezo.R;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.main.fragment2.InventedFragment;
import ir.renmezo.main.fragment2.MapFragment;
import ir.renmezo.main.fragment2.RankFragment;
import ir.renmezo.main.fragment2.RegisterProfileFragment;
import ir.renmezo.main.fragments1.ProfileFragment;
import ir.renmezo.main.my_renmezo.MyRenmezoActivity;
import ir.renmezo.main.notification.NotificationActivity;
import saman.zamani.persiandate.PersianDate;
import stubserver.State;

/** The profile tab (J26-J37): the own profile on the home screen and another person's in MainActivity2. */
@Config(qualifiers = "w400dp-h1400dp")
public class ProfileFragmentTest extends AppTest {

    @Before
    @After
    public void freshProcess() {
        // This reuses MainActivityTest's reset, so both classes start from the same static values.
        new MainActivityTest().freshProcess();
    }

    static ProfileFragment profile(Activity activity) {
        // The result is null until the fragment is added. view() would then throw, so callers wait
        // before reading.
        return fragment((androidx.fragment.app.FragmentActivity) activity, ProfileFragment.class);
    }

    static View view(Activity activity, int id) {
        return profile(activity).getView().findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Shown and not faded out: the app's dialogs slide away by fading to transparent. */
    static boolean seen(View view) {
        // A dialog faded to alpha 0 still counts as shown, so visibility alone cannot tell whether
        // it is on screen.
        return shown(view) && view.getAlpha() > 0;
    }

    /** The labels of the service grid, in order (the last row is a margin). */
    static List<String> grid(Activity activity) {
        // Only rows that have been created are read. The trailing margin row has no lbl_title and
        // is skipped.
        RecyclerView recycler = (RecyclerView) view(activity, R.id.recycler);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView title = recycler.getChildAt(i).findViewById(R.id.lbl_title);
            if (title != null) labels.add(title.getText().toString());
        }
        return labels;
    }

    /** Taps the grid item with that label, once the grid's cool-down (3 s after the last tap) has run out. */
    static void tapGrid(Activity activity, String label) throws Exception {
        RecyclerView recycler = (RecyclerView) view(activity, R.id.recycler);
        // The adapter's private time field is non-zero during the cool-down, when the grid ignores
        // taps. The test waits for it to reach 0 before pressing.
        java.lang.reflect.Field coolDown = recycler.getAdapter().getClass().getDeclaredField("time");
        coolDown.setAccessible(true);
        waitUntil(() -> {
            try {
                return coolDown.getInt(recycler.getAdapter()) == 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The first created row whose label matches is clicked and given 1 s to act. If none
        // matches, the failure lists the labels that are present.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView title = recycler.getChildAt(i).findViewById(R.id.lbl_title);
            if (title != null && title.getText().toString().equals(label)) {
                recycler.getChildAt(i).performClick();
                idle(1000);
                return;
            }
        }
        throw new AssertionError("no grid item " + label + " in " + grid(activity));
    }

    /** Adds a wife to the member's tree on the server, as the tree's add-spouse form does. */
    static String addWife(State.Client me, String first) throws Exception {
        // The member's token and node code attach the new node to the member's tree. The new
        // node's code is read from Result.
        return call("/services/node/insert/?ClientSecurity=" + me.token, "{\"NodeCode\":\"" + me.nodeCode + "\",\"NodeKind\":3,"
                + "\"NodeTypeId\":0,\"NodeAlive\":true,\"NodeFName\":\"" + first + "\",\"NodeLName\":\"کریمی\","
                + "\"NodeBirthDate\":\"1362/02/03\",\"MarriageDate\":\"1385/01/01\"}").getJSONObject("Result").getString("NodeCode");
    }

    /** Opens another person's profile as the tree's "profile" action does, and waits until its chain has ended. */
    static MainActivity2 openPerson(String nodeCode) {
        // The statics are set before the activity is built, so they are in place when fragment 40
        // starts.
        StaticFinal.node_code = nodeCode;
        StaticFinal.OTHER_PERSON = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class).putExtra("fragment", 40);
        MainActivity2 other = Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
        // One grid row would only be the margin row. More than one row, together with a hidden
        // progress_bar_back, marks the end of the loading chain.
        waitUntil(() -> profile(other) != null && profile(other).getView() != null && grid(other).size() > 1
                && !shown(view(other, R.id.progress_bar_back)));
        return other;
    }

    // ------------------------------------------------------------ J26-J29

    @Test
    public void headerShowsTheMembersProfile() throws Exception {
        State.Client me = signIn("09120800101", "سارا", "محمدی");
        MainActivity main = home();
        assertEquals("سارا محمدی", text(main, R.id.lbl_name));
        assertEquals("1360/05/12", text(main, R.id.lbl_birth_date));
        assertTrue(shown(view(main, R.id.lbl_birth_date_title)));
        State.Node node = server.state().nodes.get(me.nodeCode);
        assertEquals("سارا", node.fName);
        assertEquals("1360/05/12", node.birthDate);
        Context app = RuntimeEnvironment.getApplication();
        // Loading the own profile leaves Owner true and CountMemory 100 in the preferences.
        assertTrue(app.getSharedPreferences("user_shared_pref", Context.MODE_PRIVATE).getBoolean("Owner", false));
        assertEquals(100, app.getSharedPreferences("user_shared_pref", Context.MODE_PRIVATE).getInt("CountMemory", 0));
    }

    @Test
    public void serviceGridComesFromTheServer() throws Exception {
        State.Client me = signIn("09120800102", "سارا", "محمدی");
        MainActivity main = home();
        // The grid is fetched straight from the server with an empty NodeCode. Its 14 names must
        // appear in the grid in the same order.
        org.json.JSONArray items = call("/services/service/?ClientSecurity=" + me.token + "&NodeCode=", null)
                .getJSONObject("Result").getJSONArray("Items");
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) expected.add(items.getJSONObject(i).getString("Name"));
        assertEquals(14, expected.size());
        assertEquals(expected, grid(main));
        // Each item shows an image, the invitation with none of its own too.
        RecyclerView recycler = (RecyclerView) view(main, R.id.recycler);
        for (int i = 0; i < recycler.getChildCount(); i++)
            if (recycler.getChildAt(i).findViewById(R.id.lbl_title) != null)
                assertNotNull(((ImageView) recycler.getChildAt(i).findViewById(R.id.img)).getDrawable());
        // Each service is also stored locally, one row under the member's NC.
        assertEquals(expected.size(), new SQLFragment(main).getListService(new String[]{},
                new String[][]{{"NC", me.nodeCode}}, new String[]{}, false).size());
    }

    @Test
    public void rankShowsTheAverageThatRelativesGave() throws Exception {
        State.Client me = signIn("09120800103", "سارا", "محمدی");
        // The relative's signIn overwrites the preferences, so the member signs in again before
        // home().
        State.Client relative = signIn("09120800104", "نادر", "محمدی");
        call("/services/rank/detail/?ClientSecurity=" + relative.token,
                "{\"RankCode\":\"\",\"Finrank\":40,\"Perrank\":90,\"Scirank\":70,\"Nodecode\":\"" + me.nodeCode + "\"}");
        signIn("09120800103", "سارا", "محمدی");
        MainActivity main = home();
        // Finrank, Perrank and Scirank show as whole percentages in the financial, behaviour and
        // scientific labels.
        assertEquals("40%", text(main, R.id.lbl_financial));
        assertEquals("90%", text(main, R.id.lbl_behavior));
        assertEquals("70%", text(main, R.id.lbl_scientific));
        assertTrue(shown(view(main, R.id.ri_rank)));
    }

    @Test
    public void reselectingTheTabRefreshesWhatChanged() throws Exception {
        State.Client me = signIn("09120800105", "سارا", "محمدی");
        State.Client relative = signIn("09120800106", "نادر", "محمدی");
        signIn("09120800105", "سارا", "محمدی");
        MainActivity main = home();
        // Before any ranking the financial label reads 0%.
        assertEquals("0%", text(main, R.id.lbl_financial));
        // Meanwhile the member's name is corrected and a relative ranks her.
        call("/services/node/edit/?ClientSecurity=" + me.token, "{\"NodeCode\":\"" + me.nodeCode + "\",\"NodeFName\":\"سارا بانو\"}");
        call("/services/rank/detail/?ClientSecurity=" + relative.token,
                "{\"RankCode\":\"\",\"Finrank\":60,\"Perrank\":50,\"Scirank\":30,\"Nodecode\":\"" + me.nodeCode + "\"}");
        // Leaving for the board and selecting the profile again is what makes the tab fetch again.
        // The wait needs both the new name and the new rank.
        main.findViewById(R.id.li_bord).performClick();
        idle(500);
        main.findViewById(R.id.li_profile).performClick();
        waitUntil(() -> text(main, R.id.lbl_name).equals("سارا بانو محمدی") && text(main, R.id.lbl_financial).equals("60%"));
        assertEquals("سارا بانو", server.state().nodes.get(me.nodeCode).fName);
        // The next start's update check finds her name changed again: after that refresh the edit label is back (J34).
        call("/services/node/edit/?ClientSecurity=" + me.token, "{\"NodeCode\":\"" + me.nodeCode + "\",\"NodeFName\":\"سارا\"}");
        // On a fresh launch the update check sees the name edited back. The wait ends only after
        // that refresh, with lbl_update shown again.
        MainActivity again = MainActivityTest.launch();
        waitUntil(() -> profile(again) != null && profile(again).getView() != null && text(again, R.id.lbl_name).equals("سارا محمدی")
                && !shown(view(again, R.id.progress_bar_back)) && shown(view(again, R.id.lbl_update)));
    }

    /** J138: offline, a stale own profile is not fetched; the tab shows an empty profile and the app goes home. */
    @Test
    public void offlineStaleProfileShowsEmptyAndGoesHome() throws Exception {
        signIn("09120800119", "سارا", "محمدی");
        MainActivity main = home();
        // The last update check marked the profile stale, the connection dropped before the refresh,
        new SQLFragment(main).updateTable("update_service_node", new String[][]{{"Ti", "getprofile"}, {"NC", ""}},
                new String[][]{{"Up", "1"}});
        // and the app's folder is gone from the storage (the user cleared it).
        try (Stream<Path> files = Files.walk(new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name2)).toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        // With no active network, the stale profile cannot be fetched on reselection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.findViewById(R.id.li_bord).performClick();
        idle(500);
        main.findViewById(R.id.li_profile).performClick();
        idle(500);
        assertEquals(main.getString(R.string.lbl_gust), text(main, R.id.lbl_name));
        // The check passes once the LoginActivity held in LoginActivity.activity has started
        // MainActivity again.
        started(ir.renmezo.login.LoginActivity.activity, MainActivity.class);
    }

    // ------------------------------------------------------------ J30, J34, J35, J36 on another person

    @Test
    public void editRightShownOnAPersonTheMemberAdded() throws Exception {
        State.Client me = signIn("09120800107", "سارا", "محمدی");
        String wife = addWife(me, "لیلا");
        MainActivity2 other = openPerson(wife);
        // An edit label on someone else's profile appears when the server recorded the member as
        // that node's creator, which the last line checks.
        waitUntil(() -> shown(view(other, R.id.lbl_update)));
        assertEquals("لیلا کریمی", text(other, R.id.lbl_name));
        assertEquals(me.nodeCode, server.state().nodes.get(wife).creator);
    }

    @Test
    public void livingRegisteredRelativeShowsNoRankAndNoEditRight() throws Exception {
        signIn("09120800108", "سارا", "محمدی");
        State.Client relative = signIn("09120800109", "نادر", "رضایی");
        // The member signs in again so that the profile is opened with the member's keys, not the
        // relative's.
        signIn("09120800108", "سارا", "محمدی");
        MainActivity2 other = openPerson(relative.nodeCode);
        assertEquals("نادر رضایی", text(other, R.id.lbl_name));
        assertFalse(shown(view(other, R.id.ri_rank)));
        assertFalse(shown(view(other, R.id.lbl_update)));
    }

    /** Adds the member's late father on the server, as the tree's add-father form does. */
    static String addLateFather(State.Client me) throws Exception {
        return call("/services/node/insert/?ClientSecurity=" + me.token, "{\"NodeCode\":\"" + me.nodeCode + "\",\"NodeKind\":1,"
                + "\"NodeTypeId\":1,\"NodeAlive\":false,\"NodeFName\":\"حسن\",\"NodeLName\":\"محمدی\",\"NodeDateDeath\":\"1390/07/01\"}")
                .getJSONObject("Result").getString("NodeCode");
    }

    @Test
    public void latePersonShowsDeathDateAndRankButNoEmptyBirthDate() throws Exception {
        State.Client me = signIn("09120800118", "رضا", "محمدی");
        MainActivity2 other = openPerson(addLateFather(me));
        assertEquals("حسن محمدی", text(other, R.id.lbl_name));
        assertEquals("1390/07/01", text(other, R.id.lbl_death));
        assertTrue(shown(view(other, R.id.ri_rank)));
        // A late person with no birth date hides the birth-date title but shows the death date and
        // rank.
        assertFalse(shown(view(other, R.id.lbl_birth_date_title)));
    }

    @Test
    public void editOpensTheFormOwnProfileInSettingsHostOtherInPlace() throws Exception {
        State.Client me = signIn("09120800110", "سارا", "محمدی");
        MainActivity main = home();
        view(main, R.id.lbl_update).performClick();
        Intent form = started(main, MainActivity2.class);
        // The own profile's edit opens the settings host, MainActivity2 with fragment 20. Another
        // person's edit puts RegisterProfileFragment into its own frame_layout, with flag_insert
        // false.
        assertEquals(20, form.getIntExtra("fragment", 0));
        MainActivity2 other = openPerson(addWife(me, "لیلا"));
        waitUntil(() -> shown(view(other, R.id.lbl_update)));
        view(other, R.id.lbl_update).performClick();
        idle(1000);
        assertTrue(other.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof RegisterProfileFragment);
        assertFalse(MainActivity2.flag_insert);
    }

    @Test
    public void editOfflineIsRefused() throws Exception {
        signIn("09120800111", "سارا", "محمدی");
        MainActivity main = home();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // This call only empties the intent queue, so the later call sees only what the tap
        // started.
        MainActivityTest.actions(main);
        view(main, R.id.lbl_update).performClick();
        assertEquals(main.getString(R.string.error_no_insert), ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivityTest.actions(main).isEmpty());
    }

    /** Opens the divorce dialog of the wife's profile and picks an accuracy. */
    static MainActivity2 divorceDialog(State.Client me) throws Exception {
        MainActivity2 other = openPerson(addWife(me, "لیلا"));
        tapGrid(other, "ثبت جدایی");
        assertTrue(seen(view(other, R.id.ri_dialog_divorce)));
        view(other, R.id.lbl_divorce_acc).performClick();
        idle(1000);
        RecyclerView list = (RecyclerView) view(other, R.id.recycler_view_type_complaint);
        // Measuring and laying out by hand makes the RecyclerView create its rows in Robolectric:
        // width exactly 400 and height at most 600.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 400, list.getMeasuredHeight());
        // The first row is the accuracy the test picks. divorceIsRegisteredFromTheWifesProfile
        // later expects it stored as accuracy 1.
        View exact = list.getChildAt(0);
        assertEquals("دقیق", ((TextView) exact.findViewById(R.id.lbl)).getText().toString());
        exact.performClick();
        idle(1000);
        assertEquals("دقیق", text(other, R.id.lbl_divorce_acc));
        view(other, R.id.lbl_divorce_date).performClick();
        idle(1000);
        assertTrue(seen(view(other, R.id.ri_dialog_calender)));
        return other;
    }

    static void pickDate(Activity activity, int year, int month, int day) {
        ((MaterialNumberPicker) view(activity, R.id.number_year_1)).setValue(year / 100);
        ((MaterialNumberPicker) view(activity, R.id.number_year_2)).setValue(year % 100);
        ((MaterialNumberPicker) view(activity, R.id.number_month)).setValue(month);
        ((MaterialNumberPicker) view(activity, R.id.number_day)).setValue(day);
        view(activity, R.id.lbl_title_calender).performClick();
        idle(1000);
    }

    @Test
    public void divorceIsRegisteredFromTheWifesProfile() throws Exception {
        State.Client me = signIn("09120800112", "رضا", "محمدی");
        MainActivity2 other = divorceDialog(me);
        pickDate(other, 1399, 4, 9);
        assertEquals("1399/04/09", text(other, R.id.lbl_divorce_date));
        assertFalse(seen(view(other, R.id.ri_dialog_calender)));
        view(other, R.id.btn_register).performClick();
        waitUntil(() -> !seen(view(other, R.id.ri_dialog_divorce)));
        // The marriage is the first relation with the member on either side. The update arrives
        // asynchronously, hence the wait for a divorce date.
        State.Relation marriage = server.state().relations.stream()
                .filter(r -> r.a.equals(me.nodeCode) || r.b.equals(me.nodeCode)).findFirst().get();
        waitUntil(() -> !marriage.divorceDate.isEmpty());
        assertEquals("1399/04/09", marriage.divorceDate);
        assertEquals(1, marriage.divorceAcc);
    }

    @Test
    public void futureDivorceDateIsRefused() throws Exception {
        State.Client me = signIn("09120800113", "رضا", "محمدی");
        MainActivity2 other = divorceDialog(me);
        // A year after the current Persian year is refused with a toast. The calendar stays open
        // and the date label stays empty.
        pickDate(other, new PersianDate().getShYear() + 1, 1, 1);
        assertEquals(other.getString(R.string.Toast_error_date), ShadowToast.getTextOfLatestToast());
        assertTrue(seen(view(other, R.id.ri_dialog_calender)));
        assertEquals("", text(other, R.id.lbl_divorce_date));
    }

    @Test
    public void backLeavesAPersonAndExitsOwnProfileOnTheSecondPress() throws Exception {
        State.Client me = signIn("09120800114", "رضا", "محمدی");
        MainActivity main = home();
        String wife = addWife(me, "لیلا");
        MainActivity2 other = openPerson(wife);
        // Back on another person's profile finishes it and clears OTHER_PERSON.
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertFalse(StaticFinal.OTHER_PERSON);
        // Opened from the family map, back returns to the map.
        StaticFinal.fragment = 370;
        MainActivity2 fromMap = openPerson(wife);
        fromMap.onBackPressed();
        idle(1000);
        assertTrue(fromMap.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof MapFragment);
        // Own profile, after a visit to the board: a back stays, and only a second one within a second exits.
        main.findViewById(R.id.li_bord).performClick();
        idle(500);
        main.findViewById(R.id.li_profile).performClick();
        idle(500);
        // The first back arms the exit, and the 1.5 s wait lets that window run out. The next back
        // only arms it again, and the third, within a second of it, finishes.
        main.onBackPressed();
        idle(1500);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // ------------------------------------------------------------ J31-J33

    @Test
    public void unreadBadgeInTheAppAndOnTheLauncherIcon() throws Exception {
        State.Client me = signIn("09120800115", "رضا", "محمدی");
        Application app = RuntimeEnvironment.getApplication();
        // A launcher that takes badge counts.
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = "fr.neamar.kiss";
        receiver.name = "fr.neamar.kiss.BadgeReceiver";
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(new ComponentName(receiver.packageName, receiver.name),
                new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        MainActivity main = home();
        synchronized (server.state()) {
            server.state().notify(me.nodeCode, 1, "پیام اول", "", null);
            server.state().notify(me.nodeCode, 3, "پیام دوم", "", null);
        }
        pollNotifications();
        // The wait ends when the notification table holds both unseen rows, with Vi 0.
        waitUntil(() -> new ir.renmezo.main.notification.SQLNotification(app).getListRecord("notification", new String[]{"Id"},
                new String[][]{{"Vi", "0"}}, new String[]{}, false).length == 2);
        // Selecting the profile again reloads the badge. The in-app count and the last badge_count
        // broadcast must both be 2.
        main.findViewById(R.id.li_bord).performClick();
        idle(500);
        main.findViewById(R.id.li_profile).performClick();
        idle(500);
        assertEquals("2", ((NotificationBadge) view(main, R.id.notification_badge)).getTextView().getText().toString());
        Intent badge = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (i.hasExtra("badge_count")) badge = i;
        assertEquals(2, badge.getIntExtra("badge_count", 0));
    }

    @Test
    public void bellOpensNotificationsAndGearOpensSettings() throws Exception {
        signIn("09120800116", "رضا", "محمدی");
        MainActivity main = home();
        view(main, R.id.img_notification).performClick();
        started(main, NotificationActivity.class);
        view(main, R.id.img_setting).performClick();
        assertEquals(330, started(main, MainActivity2.class).getIntExtra("fragment", 0));
    }

    // ------------------------------------------------------------ J37

    @Test
    public void eachGridActionOpensItsScreen() throws Exception {
        State.Client me = signIn("09120800117", "رضا", "محمدی");
        MainActivity main = home();
        // Each pair is a grid label and the fragment code that MainActivity2 must be started with.
        // The label also serves as the assertion message.
        String[][] routes = {{"خاطرات", "110"}, {"آمار", "210"}, {"تقویم", "180"}, {"علاقه‌مندی‌ها", "60"}, {"ثبت درگذشت", "120"},
                {"دعوت", "170"}, {"درخواست‌ها", "200"}, {"چاپ شجره‌نامه", "220"}, {"نقشه", "370"}};
        for (String[] route : routes) {
            tapGrid(main, route[0]);
            assertEquals(route[0], Integer.parseInt(route[1]), started(main, MainActivity2.class).getIntExtra("fragment", 0));
        }
        tapGrid(main, "خاندان من");
        started(main, MyRenmezoActivity.class);
        // These three labels start nothing.
        for (String nothing : new String[]{"دنبال‌کردن", "آرامگاه", "راهنما"}) {
            tapGrid(main, nothing);
            assertNull(nothing, shadowOf(main).getNextStartedActivity());
        }
        tapGrid(main, "ثبت جدایی");
        assertTrue(seen(view(main, R.id.ri_dialog_divorce)));
        // Referrer code and rank open in place, on another person's profile.
        MainActivity2 wife = openPerson(addWife(me, "لیلا"));
        tapGrid(wife, "کد معرف");
        assertTrue(wife.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof InventedFragment);
        MainActivity2 deceased = openPerson(addLateFather(me));
        tapGrid(deceased, "امتیاز");
        assertTrue(deceased.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof RankFragment);
    }
}
