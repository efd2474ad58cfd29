/*
 * Checks the family statistics page (MainActivity2 page 210) through the texts its recycler lays
 * out. The tests cover the summary cards and pie legends for one family, switching to another
 * family the user belongs to, and showing the last statistics again when offline. shownTexts reads
 * only laid-out rows, so the assertions see the on-screen order.
 */
package ir.renmezo.main.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ir.renmezo.R;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity2;

/** Family statistics (MainActivity2 210): J68 cards and pies, J69 switching family. */
public class StatisticsFragmentTest extends FamilyTest {
    /** A family of three: the user (a woman), her late father and her son who lives in Isfahan. */
    private User familyOfThree(String mobile) throws Exception {
        User u = signUp(mobile, "لیلا", "رضایی", false, 0);
        // The father is added by the same relative call as the son, without the extra city pair.
        relative(u, 1, true, false, "احمد");
        // The extra name/value pair gives the son a living city. That is why the city pie lists
        // اصفهان next to تهران.
        relative(u, 4, true, true, "امید", "NodeLiveCityID", 201);
        signIn(u);
        return u;
    }

    private List<String> shownTexts() {
        return texts(laidOut(screen.findViewById(R.id.recycler_view)));
    }

    private void openStatistics() {
        open(210, null);
        // جنسیت is the gender pie's title. Waiting for it means the cards and at least the first
        // pie are bound.
        waitUntil(() -> shownTexts().contains("جنسیت"));
    }

    @Test
    public void theFamilysStatisticsAreShown() throws Exception {
        User u = familyOfThree("09120000681");
        openStatistics();
        assertEquals("خاندان رضایی", text(R.id.lbl_title_group));
        // Cards: 3 members, 1 active user, none married; pies of gender, alive and city, each with its legend.
        assertEquals(List.of("اعضای خاندان رضایی", "تعداد اعضا", "3", "کاربران فعال", "1", "متأهل", "0",
                "جنسیت", "مرد", "زن", "در قید حیات", "زنده", "درگذشته", "شهر محل زندگی", "اصفهان", "تهران"), shownTexts().subList(0, 16));
        assertEquals(3, server.state().families.get(u.family).members.size());
        // The statistics are also saved in shared preferences. The offline test depends on that
        // saved copy.
        assertTrue(new UserSharedPrefManager(activity).getStatistics().toString().contains("تعداد اعضا"));
    }

    @Test
    public void anotherFamilyIsPicked() throws Exception {
        User u = signUp("09120000691", "لیلا", "رضایی", false, 0);
        // The second user's new family is added to the first user, so the group picker offers two
        // families.
        joinAlso(u, signUp("09120000692", "بهرام", "کاظمی", true, 0));
        signIn(u);
        openStatistics();
        tap(R.id.ri_group);
        choose("خاندان کاظمی");
        waitUntil(() -> shownTexts().contains("اعضای خاندان کاظمی"));
        assertEquals("خاندان کاظمی", text(R.id.lbl_title_group));
        List<String> shown = shownTexts();
        // Each count is read as the text right after its label, so the check still holds if the
        // cards move.
        assertEquals("2 2", shown.get(shown.indexOf("تعداد اعضا") + 1) + " " + shown.get(shown.indexOf("کاربران فعال") + 1));
    }

    @Test
    public void offlineTheLastStatisticsStayOnShow() throws Exception {
        familyOfThree("09120000693");
        openStatistics();
        // Finishing the activity makes the next open build a new screen. With the network cut,
        // that screen can only show statistics from the saved copy, alongside the no-internet
        // dialog.
        activity.finish();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        open(210, null);
        assertTrue(shownTexts().contains("تعداد اعضا"));
        assertTrue(shown(MainActivity2.ri_dialog_no_internet_sun));
    }
}
