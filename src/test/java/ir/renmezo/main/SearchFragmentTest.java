/*
 * Robolectric tests of the family search screen that the tree's search icon opens in
 * MainActivity2. searchFor signs in, adds a sister and a brother with the same surname, opens the
 * search and submits a name by ending the text with a newline. The tests then check which rows the
 * results list holds, that opening a row records the picked node in StaticFinal.node_code, and
 * that blocked people are left out.
 */
package ir.renmezo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ir.renmezo.R;
import ir.renmezo.library.StaticFinal;

/** Searching the family by name from the tree: J66. */
public class SearchFragmentTest extends SignedInTest {
    MainActivity2 search;
    String sister;

    void searchFor(String mobile, String last, String name) throws Exception {
        signIn(mobile, "پرویز", last);
        // Only the sister's code is kept, since the tests look her up and block her; both siblings
        // share the last name passed in.
        sister = relative(me, 5, false, "پروانه", last);
        relative(me, 5, true, "پیمان", last);
        tree();
        chart.findViewById(R.id.img_search).performClick();
        search = Robolectric.buildActivity(MainActivity2.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(search.getString(R.string.hin_search_family), ((EditText) search.findViewById(R.id.search_view)).getHint().toString());
        ((EditText) search.findViewById(R.id.search_view)).setText(name + "\n");
        // Results are ready once the list has an adapter, so item counts are read only after this.
        later(() -> ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter() != null);
        settle();
    }

    @Test
    public void familyMembersSearchedAndOneOpened() throws Exception {
        searchFor("09123000001", "نادری", "پروانه");
        assertEquals("پروانه", ((EditText) search.findViewById(R.id.search_view)).getText().toString());
        assertTrue(texts(search.findViewById(R.id.recycler_view)).contains(stored(st -> st.fullName(sister))));
        assertFalse(texts(search.findViewById(R.id.recycler_view)).contains("پیمان نادری"));
        pick(search.findViewById(R.id.recycler_view), "پروانه نادری");
        assertEquals(sister, StaticFinal.node_code);
        // Opening a row replaces the search screen, so the field disappears and the sister's name
        // is shown in its place.
        later(() -> search.findViewById(R.id.search_view) == null
                && texts(search.getWindow().getDecorView()).contains("پروانه نادری"));
    }

    @Test
    public void blockedOrUnknownNamesFindNobody() throws Exception {
        searchFor("09123000002", "شریفی", "ناشناس");
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Blocks the sister on the server; the surname search that follows must return exactly two
        // rows, none of them hers.
        call("/services/block/", "&NodeCode=" + sister, null);
        ((EditText) search.findViewById(R.id.search_view)).setText("شریفی\n");
        later(() -> ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        settle();
        assertFalse(texts(search.findViewById(R.id.recycler_view)).contains("پروانه شریفی"));
        // Enter pressed inside the text keeps what follows it.
        ((EditText) search.findViewById(R.id.search_view)).setText("شری\nفی");
        assertEquals("شریفی", ((EditText) search.findViewById(R.id.search_view)).getText().toString());
        // The text left after the inner Enter is searched again and gives the same two rows.
        later(() -> ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        settle();
    }
}
