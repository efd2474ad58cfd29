/*
 * Drives the family tree tab of the main screen against the stub server. Each test signs in and,
 * through relative(), adds relatives on the server before the tree opens in a WebView. Tapping a
 * node opens an action sheet. The chosen entry then starts MainActivity2 with intent extras, edits
 * server state, or reloads the WebView. Because the shadow WebView only records URLs, the page
 * HTML is fetched directly. Asynchronous results are awaited with later() and read from server
 * state through stored().
 */
package ir.renmezo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import ir.renmezo.R;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.main.fragments1.ChartFragment;
import stubserver.State;

/** The family tree tab: J38-J48. */
public class ChartFragmentTest extends SignedInTest {
    /**
     * Node codes of my relatives, set by family() in the tests that call it.
     */
    String father, mother, uncle;

    /** Me with a father, a mother (his wife) and an uncle (the father's brother), on the tree tab. */
    void family(String mobile) throws Exception {
        signIn(mobile, "رضا", "کریمی");
        // Going by these calls, kind 1 adds a parent of the given node and kind 5 adds a brother;
        // the boolean selects a male.
        father = relative(me, 1, true, "حسن", "کریمی");
        mother = relative(me, 1, false, "مریم", "احمدی");
        uncle = relative(father, 5, true, "علی", "کریمی");
        tree();
    }

    List<String> sheet() {
        return texts(ChartFragment.ri_dialog_select);
    }

    /**
     * Fetches the HTML at the last URL the WebView was asked to load, so the page can be checked
     * for names.
     */
    String page() throws Exception {
        return get(shadowOf(web).getLastLoadedUrl());
    }

    String title() {
        return ((TextView) chart.findViewById(R.id.lbl_title_group)).getText().toString();
    }

    @Test
    public void familyListAndTreeShown() throws Exception {
        family("09121000001");
        String familyCode = stored(st -> st.homeFamily(st.nodes.get(me)).code);
        assertEquals("خاندان کریمی", title());
        // The tree URL carries the session token, the root node code and the shown family's code,
        // in that order.
        assertEquals("http://localhost:8765/renmezo/familytree/?ClientSecurity=" + token + "&nodeCode=" + me
                + "&RenmezoCode=" + familyCode, shadowOf(web).getLastLoadedUrl());
        String html = page();
        for (String name : new String[]{"رضا کریمی", "حسن کریمی", "مریم احمدی", "علی کریمی"}) assertTrue(html.contains(name));
        assertTrue(shown(web));
    }

    @Test
    public void tappedPersonShowsActions() throws Exception {
        family("09121000002");
        tap(father);
        assertTrue(sheet().containsAll(List.of("حسن کریمی", "مشاهده پروفایل", "مسدود کردن", "افزودن همسر", "افزودن برادر")));
        // The tapped node's code is kept in StaticFinal.node_code for whichever action is chosen
        // next.
        assertEquals(father, StaticFinal.node_code);
    }

    @Test
    public void profileOpened() throws Exception {
        family("09121000003");
        tap(father);
        menu("مشاهده پروفایل");
        Intent next = shadowOf(home).getNextStartedActivity();
        // The fragment extra 40 opens the profile page, and OTHER_PERSON marks it as someone
        // else's.
        assertEquals(40, next.getIntExtra("fragment", 0));
        assertTrue(StaticFinal.OTHER_PERSON);
        MainActivity2 profile = Robolectric.buildActivity(MainActivity2.class, next).setup().get();
        later(() -> texts(profile.getWindow().getDecorView()).contains("حسن کریمی"));
    }

    @Test
    public void brotherAddedWithMotherPicked() throws Exception {
        family("09121000004");
        // Kind 3 gives the father a second wife. A new brother then needs a mother, so the sheet
        // lists both wives.
        String second = relative(father, 3, false, "لیلا", "نوری");
        tap(me);
        menu("افزودن برادر");
        assertTrue(sheet().containsAll(List.of(home.getString(R.string.lbl_title_select_mather), "مریم احمدی", "لیلا نوری")));
        menu("لیلا نوری");
        Intent next = shadowOf(home).getNextStartedActivity();
        // The relative extra is 5 for a brother, the same kind used for the uncle; a son uses 4.
        assertEquals(5, next.getIntExtra("relative", 0));
        MainActivity2 form = Robolectric.buildActivity(MainActivity2.class, next).setup().get();
        settle();
        // The form opens with the father's last name already filled in.
        assertEquals("کریمی", ((EditText) form.findViewById(R.id.txt_last_name)).getText().toString());
        ((EditText) form.findViewById(R.id.txt_first_name)).setText("امیر");
        date(form, R.id.lbl_birth_date, 1375, 6, 7);
        press(form.findViewById(R.id.btn_send_phone));
        later(form::isFinishing);
        State.Node brother = stored(st -> st.nodes.values().stream().filter(n -> n.fName.equals("امیر")).findFirst().get());
        assertEquals(father, brother.father);
        assertEquals(second, brother.mother);
        // Date parts 1375, 6 and 7 are stored zero-padded as 1375/06/07.
        assertEquals("1375/06/07", brother.birthDate);
    }

    @Test
    public void sonAddedWithSpousePicked() throws Exception {
        family("09121000005");
        String second = relative(father, 3, false, "لیلا", "نوری");
        tap(father);
        menu("افزودن پسر");
        assertTrue(sheet().containsAll(List.of(home.getString(R.string.lbl_title_select_parent), "مریم احمدی", "لیلا نوری")));
        menu("لیلا نوری");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(4, next.getIntExtra("relative", 0));
        // The chosen mother reaches the son form through StaticFinal.spouse_node_code rather than
        // an intent extra.
        assertEquals(second, StaticFinal.spouse_node_code);
    }

    @Test
    public void marriageDateSeenAndEdited() throws Exception {
        family("09121000006");
        tap(father);
        menu("تاریخ ازدواج");
        later(() -> shown(ChartFragment.ri_dialog_chang_date));
        assertTrue(texts(ChartFragment.ri_dialog_chang_date).contains(home.getString(R.string.lbl_marrage_date_insert)));
        date(chart, R.id.lbl_date, 1370, 5, 12);
        // A different WebViewClient afterwards is the sign that the chart was reloaded after
        // saving.
        Object client = shadowOf(web).getWebViewClient();
        press(chart.findViewById(R.id.btn_register_date));
        later(() -> stored(st -> st.relation(father, mother).marriageDate).equals("1370/05/12"));
        later(() -> shadowOf(web).getWebViewClient() != client);
        tap(father);
        menu("تاریخ ازدواج");
        later(() -> texts(ChartFragment.ri_dialog_chang_date).containsAll(
                List.of(home.getString(R.string.lbl_marrage_date_edit), "1370/05/12", home.getString(R.string.btn_edit))));
        // After a divorce, its date is still offered and opens for editing.
        home.onBackPressed();
        // The divorce is written straight into server state, under its lock, so only the app's
        // reading of it is tested.
        synchronized (server.state()) {
            server.state().relation(father, mother).divorceDate = "1380/02/03";
        }
        tap(father);
        menu("تاریخ طلاق");
        later(() -> texts(ChartFragment.ri_dialog_chang_date).containsAll(List.of(home.getString(R.string.lbl_divorce_date_edit), "1380/02/03")));
    }

    @Test
    public void personBlockedAndUnblocked() throws Exception {
        family("09121000007");
        tap(uncle);
        menu("مسدود کردن");
        // Blocking is recorded in my client's blocked list on the server, and the same sheet then
        // offers unblocking.
        later(() -> stored(st -> st.clientOfNode(me).blocked.contains(uncle)));
        tap(uncle);
        assertTrue(sheet().contains("رفع مسدودی"));
        menu("رفع مسدودی");
        later(() -> stored(st -> st.clientOfNode(me).blocked.isEmpty()));
    }

    @Test
    public void personDeleted() throws Exception {
        family("09121000008");
        tap(uncle);
        menu("حذف شخص");
        assertTrue(texts(ChartFragment.ri_dialog_follow).contains(home.getString(R.string.lbl_delete_user_subject)));
        Object client = shadowOf(web).getWebViewClient();
        press(chart.findViewById(R.id.lbl_yes));
        later(() -> stored(st -> !st.nodes.containsKey(uncle)));
        later(() -> shadowOf(web).getWebViewClient() != client);
        assertFalse(page().contains("علی کریمی"));
        // With empty filters, the local family list still holds one entry after the delete, and
        // the title is unchanged.
        assertEquals(1, new SQLFragment(home).getListRenmezo(new String[]{}, new String[][]{}, new String[]{}, false).size());
        assertEquals("خاندان کریمی", title());
    }

    @Test
    public void familySwitched() throws Exception {
        signIn("09121000009", "رضا", "کریمی");
        // A second family is built directly in server state, with a fresh code and id, and with me
        // as owner and member.
        String other = stored(st -> {
            State.Family f = new State.Family();
            f.code = st.newCode("F");
            f.id = st.nextId();
            f.title = "خاندان احمدی";
            f.owner = me;
            f.members.add(me);
            st.families.put(f.code, f);
            return f.code;
        });
        tree();
        chart.findViewById(R.id.ri_group).performClick();
        settle();
        assertTrue(sheet().containsAll(List.of(home.getString(R.string.lbl_select_renmezo), "خاندان کریمی", "خاندان احمدی")));
        menu("خاندان احمدی");
        assertEquals("خاندان احمدی", title());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&RenmezoCode=" + other));
        assertTrue(page().contains("<h2>خاندان احمدی</h2>"));
    }

    @Test
    public void searchOpened() throws Exception {
        family("09121000010");
        chart.findViewById(R.id.img_search).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(360, next.getIntExtra("fragment", 0));
        MainActivity2 search = Robolectric.buildActivity(MainActivity2.class, next).setup().get();
        assertTrue(shown(search, R.id.search_view));
    }

    @Test
    public void refreshZoomAndProfileTab() throws Exception {
        family("09121000011");
        tap(father);
        menu("بارگذاری دوباره");
        // Reloading from the father's node makes him the root of the tree URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&nodeCode=" + father + "&"));
        // The page load is finished by hand; otherwise the progress view would stay shown.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // The refresh button sets the root back to me.
        chart.findViewById(R.id.img_refresh).performClick();
        settle();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&nodeCode=" + me + "&"));
        assertTrue(shown(web));
        assertFalse(shown(chart.findViewById(R.id.progress)));
        chart.findViewById(R.id.img_zoom).performClick();
        settle();
        assertEquals(android.webkit.WebSettings.ZoomDensity.FAR, web.getSettings().getDefaultZoom());
        chart.findViewById(R.id.img_family).performClick();
        // The family button switches the main pager to page 2 instead of starting a new activity.
        assertEquals(2, MainActivity.view_pager.getCurrentItem());
    }

    @Test
    public void ownNodeHasNoBlockOrDeleteAndBadCodeIsRefused() throws Exception {
        family("09121000012");
        tap(me);
        // Tapping my own node leaves node_code empty and offers no block or delete, and its
        // profile entry only switches the pager.
        assertEquals("", StaticFinal.node_code);
        assertTrue(sheet().contains("رضا کریمی"));
        assertFalse(sheet().contains("مسدود کردن"));
        menu("مشاهده پروفایل");
        assertEquals(2, MainActivity.view_pager.getCurrentItem());
        // A code that is not in the tree brings up the empty-node-code error, and no action sheet
        // opens.
        tapOnly("N1");
        later(() -> shown(MainActivity.ri_dialog_error_sun));
        assertEquals(home.getString(R.string.Toast_empty_node_code), MainActivity.lbl_subject_error.getText().toString());
        assertFalse(shown(ChartFragment.ri_dialog_select));
    }

    @Test
    public void emptyMarriageDateIsRefused() throws Exception {
        family("09121000013");
        tap(father);
        menu("تاریخ ازدواج");
        later(() -> shown(ChartFragment.ri_dialog_chang_date));
        // Registering with no date sets an error on the date field, keeps the dialog open and
        // leaves the server's marriage date empty.
        chart.findViewById(R.id.btn_register_date).performClick();
        settle();
        assertEquals(home.getString(R.string.Toast_empty_date), ((TextView) chart.findViewById(R.id.lbl_date)).getError().toString());
        assertTrue(shown(ChartFragment.ri_dialog_chang_date));
        assertEquals("", stored(st -> st.relation(father, mother).marriageDate));
    }
}
