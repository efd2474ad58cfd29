package ir.renmezo.main.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.ShowImgFragment;
import ir.renmezo.main.fragment2.favorite.FavoriteShowFragment;

import java.io.File;
import java.util.List;

import org.junit.Test;

/** J93 the favorites list in both layouts; a tap downloads a favorite's photo, then shows it. */
public class FavoriteShowFragmentTest extends MemoryScreens {
    @Test
    public void listsFavoritesInBothLayouts() throws Exception {
        account();
        String book = upload("book.png", png());
        favorite("قرآن پدربزرگ", "یادگار", book, 4);
        favorite("ساعت جیبی", "", upload("watch.png", png()), 2);
        login();
        MainActivity2 activity = open(60);
        waitFor(activity, FavoriteShowFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 2);
        List<View> rows = rows(activity, R.id.recycler_view);
        assertEquals("قرآن پدربزرگ", ((TextView) rows.get(0).findViewById(R.id.lbl_title)).getText().toString());
        assertEquals(stored(s -> s.favorites.values().stream().filter(f -> f.node.equals(node)).findFirst().get().date),
                ((TextView) rows.get(0).findViewById(R.id.lbl_date)).getText().toString());
        assertEquals("ساعت جیبی", ((TextView) rows.get(1).findViewById(R.id.lbl_title)).getText().toString());
        assertNull(rows.get(0).findViewById(R.id.ri));
        assertTrue(shown(rows.get(0).findViewById(R.id.img_download)));
        rows.get(0).performClick();
        waitUntil(() -> new File(Base.getPathApp(book, app)).length() > 0);
        activity.findViewById(R.id.img_switch).performClick();
        rows = rows(activity, R.id.recycler_view);
        assertNotNull(rows.get(0).findViewById(R.id.ri));
        assertFalse(shown(rows.get(0).findViewById(R.id.img_download)));
        activity.findViewById(R.id.img_switch).performClick();
        assertNull(rows(activity, R.id.recycler_view).get(0).findViewById(R.id.ri));
        rows(activity, R.id.recycler_view).get(0).performClick();
        waitFor(activity, ShowImgFragment.class);
        assertEquals("قرآن پدربزرگ", ((TextView) activity.findViewById(R.id.lbl_toolbar_title)).getText().toString());
    }
}
