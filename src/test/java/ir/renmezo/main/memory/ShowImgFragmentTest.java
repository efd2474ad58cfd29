/*
 * Opens one image from the memories list and one from the favorites list in the shared image
 * viewer. The tests check the texts it shows, the star row that only the favorite gets, and the
 * info toggle on the memory. Each item is deleted through the popup menu and its confirm dialog,
 * after which the viewer returns to its list and the server marks the item deleted.
 */
package ir.renmezo.main.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.widget.ImageView;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.ShowImgFragment;
import ir.renmezo.main.fragment2.favorite.FavoriteShowFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;

import java.time.Duration;

import org.junit.Test;

/** J89 an image shown, its info toggled, deleted by kind: a memory, a favorite (edits: the add screens' tests). */
public class ShowImgFragmentTest extends MemoryScreens {
    @Test
    public void showsAnImageMemoryTogglesItsInfoAndDeletesIt() throws Exception {
        account();
        String code = memory("عکس عروسی", "تالار بهار", upload("wedding.png", png()), 11, 2);
        login();
        MainActivity2 activity = memories(3);
        // Row 1 is the memory under its date header, and tapping it opens the viewer.
        rows(activity).get(1).performClick();
        waitFor(activity, ShowImgFragment.class);
        assertEquals("عکس عروسی", text(activity, R.id.lbl_toolbar_title));
        assertEquals("تالار بهار", text(activity, R.id.lbl_content));
        // The author line is the name of the person that account() created on the server.
        assertEquals("مریم کاظمی", text(activity, R.id.lbl_author));
        assertFalse(shown(activity, R.id.ri_star));
        activity.findViewById(R.id.img_zoom).performClick();
        // Each zoom tap fades the info panel, and one second of looper time lets the fade end
        // before alpha is read: 0 after the first tap, 1 after the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, activity.findViewById(R.id.li_information).getAlpha(), 0);
        activity.findViewById(R.id.img_zoom).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, activity.findViewById(R.id.li_information).getAlpha(), 0);
        menu(activity, R.id.popupMenu_delete);
        assertTrue(shown(activity, R.id.ri_dialog_exit));
        activity.findViewById(R.id.lbl_yes).performClick();
        // After the yes the list is back, its count down from 3 to 1 with the memory gone.
        list(activity, MemoryFragment.class, 1);
        assertTrue(stored(s -> s.memories.get(code).deleted));
    }

    @Test
    public void showsAFavoriteWithItsStarsAndDeletesIt() throws Exception {
        account();
        String image = upload("book.png", png()), code = favorite("قرآن پدربزرگ", "یادگار خانوادگی", image, 4);
        login();
        MainActivity2 activity = favorites(1);
        FavoriteShowFragmentTest.openDownloading(activity, image, app);
        waitFor(activity, ShowImgFragment.class);
        assertEquals("قرآن پدربزرگ", text(activity, R.id.lbl_toolbar_title));
        assertEquals("یادگار خانوادگی", text(activity, R.id.lbl_content));
        assertTrue(shown(activity, R.id.ri_star));
        // The favorite was given 4 stars, so the fourth star is tinted amber and the fifth grey,
        // both with SRC_ATOP filters.
        assertEquals(new PorterDuffColorFilter(activity.getColor(R.color.amber_500), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) activity.findViewById(R.id.img_star_4)).getColorFilter());
        assertEquals(new PorterDuffColorFilter(activity.getColor(R.color.grey_300), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) activity.findViewById(R.id.img_star_5)).getColorFilter());
        menu(activity, R.id.popupMenu_delete);
        activity.findViewById(R.id.lbl_yes).performClick();
        // The favorites list, which held one row, ends empty.
        list(activity, FavoriteShowFragment.class, 0);
        assertTrue(stored(s -> s.favorites.get(code).deleted));
    }
}
