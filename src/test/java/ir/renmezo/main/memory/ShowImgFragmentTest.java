package ir.renmezo.main.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.fragment2.ShowImgFragment;
import ir.renmezo.main.fragment2.favorite.FavoriteShowFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;

import java.time.Duration;

import org.junit.Test;

/** J89 an image shown, its info toggled and deleted by kind: a memory, a favorite (its edits: the add screens' tests). */
public class ShowImgFragmentTest extends MemoryScreens {
    @Test
    public void showsAnImageMemoryTogglesItsInfoAndDeletesIt() throws Exception {
        account();
        String code = memory("عکس عروسی", "تالار بهار", upload("wedding.png", png()), 11, 2);
        login();
        MainActivity2 activity = open(110);
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 3);
        rows(activity, R.id.recycler_view).get(1).performClick();
        waitFor(activity, ShowImgFragment.class);
        assertEquals("عکس عروسی", ((TextView) activity.findViewById(R.id.lbl_toolbar_title)).getText().toString());
        assertEquals("تالار بهار", ((TextView) activity.findViewById(R.id.lbl_content)).getText().toString());
        assertEquals("مریم کاظمی", ((TextView) activity.findViewById(R.id.lbl_author)).getText().toString());
        assertFalse(shown(activity, R.id.ri_star));
        activity.findViewById(R.id.img_zoom).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, activity.findViewById(R.id.li_information).getAlpha(), 0);
        activity.findViewById(R.id.img_zoom).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, activity.findViewById(R.id.li_information).getAlpha(), 0);
        activity.findViewById(R.id.img_more).performClick();
        menu(R.id.popupMenu_delete);
        assertTrue(shown(activity, R.id.ri_dialog_exit));
        activity.findViewById(R.id.lbl_yes).performClick();
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 1);
        assertTrue(stored(s -> s.memories.get(code).deleted));
        assertEquals(0, new SQLFragment(app).getListMemory(new String[]{}, new String[][]{{"Id", code}}, new String[]{}, false).size());
    }

    @Test
    public void showsAFavoriteWithItsStarsAndDeletesIt() throws Exception {
        account();
        String code = favorite("قرآن پدربزرگ", "یادگار خانوادگی", upload("book.png", png()), 4);
        login();
        MainActivity2 activity = open(60);
        waitFor(activity, FavoriteShowFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 1);
        rows(activity, R.id.recycler_view).get(0).performClick(); // not on the device yet: downloads
        waitUntil(() -> new java.io.File(ir.renmezo.library.Base.getPathApp(stored(s -> s.favorites.get(code).image), app)).length() > 0);
        activity.findViewById(R.id.img_switch).performClick(); // the other layout shows it downloaded
        rows(activity, R.id.recycler_view).get(0).performClick();
        waitFor(activity, ShowImgFragment.class);
        assertEquals("قرآن پدربزرگ", ((TextView) activity.findViewById(R.id.lbl_toolbar_title)).getText().toString());
        assertEquals("یادگار خانوادگی", ((TextView) activity.findViewById(R.id.lbl_content)).getText().toString());
        assertTrue(shown(activity, R.id.ri_star));
        assertTrue(((android.widget.ImageView) activity.findViewById(R.id.img_star_4)).getColorFilter() != null);
        assertTrue(((android.widget.ImageView) activity.findViewById(R.id.img_star_5)).getColorFilter() == null);
        activity.findViewById(R.id.img_more).performClick();
        menu(R.id.popupMenu_delete);
        activity.findViewById(R.id.lbl_yes).performClick();
        waitFor(activity, FavoriteShowFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).isEmpty());
        assertTrue(stored(s -> s.favorites.get(code).deleted));
    }
}
