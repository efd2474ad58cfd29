package ir.renmezo.main.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ir.renmezo.R;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity2;

/** Family statistics (MainActivity2 210): J68 cards and pies, J69 switching family. */
public class StatisticsFragmentTest extends FamilyTest {
    private View screen;

    /** A user's family of three: the user (a woman), her late father and her son who lives in Isfahan. */
    private User familyOfThree(String mobile) throws Exception {
        User u = signUp(mobile, "لیلا", "رضایی", false, 0);
        call(u.token, "/services/node/insert/", new JSONObject().put("NodeCode", u.node).put("RenmezoCode", u.family)
                .put("NodeKind", 1).put("NodeTypeId", true).put("NodeAlive", 0).put("NodeFName", "احمد").put("NodeLName", "رضایی"));
        call(u.token, "/services/node/insert/", new JSONObject().put("NodeCode", u.node).put("RenmezoCode", u.family)
                .put("NodeKind", 4).put("NodeTypeId", true).put("NodeAlive", 1).put("NodeFName", "امید").put("NodeLName", "رضایی")
                .put("NodeLiveCityID", 201));
        return u;
    }

    private List<String> shownTexts() {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return texts(list);
    }

    private void openStatistics(User u) throws Exception {
        signIn(u);
        screen = open(210).getWindow().getDecorView();
        waitUntil(() -> shownTexts().contains("جنسیت"));
    }

    @Test
    public void theFamilysStatisticsAreShown() throws Exception {
        User u = familyOfThree("09120000681");
        openStatistics(u);
        List<String> shown = shownTexts();
        assertEquals(server.state().families.get(u.family).title, text(screen, R.id.lbl_title_group));
        // Cards: members 3, active users 1, married 0; pies: gender, alive, city, each with its legend.
        assertEquals(List.of("اعضای خاندان رضایی", "تعداد اعضا", "3", "کاربران فعال", "1", "متأهل", "0",
                "جنسیت", "مرد", "زن", "در قید حیات", "زنده", "درگذشته", "شهر محل زندگی", "اصفهان", "تهران"),
                shown.subList(0, 16));
        assertEquals(3, server.state().families.get(u.family).members.size());
        assertTrue(new UserSharedPrefManager(RuntimeEnvironment.getApplication()).getStatistics().toString().contains("تعداد اعضا"));
    }

    @Test
    public void anotherFamilyIsPicked() throws Exception {
        User u = familyOfThree("09120000691");
        User other = signUp("09120000692", "بهرام", "کاظمی", true, 0);
        synchronized (server.state()) {
            server.state().families.get(other.family).members.add(u.node);
        }
        openStatistics(u);
        screen.findViewById(R.id.ri_group).performClick();
        tapRow(screen.findViewById(R.id.recycler_view_type_complaint), "خاندان کاظمی");
        waitUntil(() -> shownTexts().contains("اعضای خاندان کاظمی"));
        assertEquals("خاندان کاظمی", text(screen, R.id.lbl_title_group));
        List<String> shown = shownTexts();
        assertEquals("2", shown.get(shown.indexOf("تعداد اعضا") + 1));
        assertEquals("2", shown.get(shown.indexOf("کاربران فعال") + 1));
    }

    @Test
    public void offlineTheLastStatisticsStayOnShow() throws Exception {
        User u = familyOfThree("09120000693");
        openStatistics(u);
        MainActivity2.activity.finish();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        screen = open(210).getWindow().getDecorView();
        assertTrue(shownTexts().contains("تعداد اعضا"));
        assertTrue(shown(MainActivity2.ri_dialog_no_internet_sun));
    }
}
