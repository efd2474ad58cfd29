/*
 * Tests the favorites list. Rows show title and date in the list layout and gain a detail view in
 * the other layout. A tap on a row downloads its photo, and a tap after the download opens the
 * photo view. openDownloading bundles that sequence for the edit test in FavoriteAddFragmentTest.
 * The other tests delete a favorite through the delete dialog's yes button and call FindPage's
 * favorites service directly.
 */
package ir.renmezo.main.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.data_model.DataModelFavorite;
import ir.renmezo.main.fragment2.ShowImgFragment;
import ir.renmezo.main.fragment2.favorite.FavoriteShowFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** J93 the favorites list in both layouts; a tap downloads a favorite's photo, a later one shows it. */
public class FavoriteShowFragmentTest extends MemoryScreens {
    /** The first row's tap downloads its photo; the list shows it downloaded once rebound (a layout switch). */
    static void openDownloading(MainActivity2 activity, String image, Context app) {
        rows(activity).get(0).performClick();
        // The download has finished once the local file is non-empty. Until then the row still
        // counts as not downloaded.
        waitUntil(() -> new File(Base.getPathApp(image, app)).length() > 0);
        activity.findViewById(R.id.img_switch).performClick();
        // This second tap finds the photo already on disk; callers then wait for ShowImgFragment.
        rows(activity).get(0).performClick();
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.lbl_title)).getText().toString();
    }

    @Test
    public void listsFavoritesInBothLayouts() throws Exception {
        account();
        String book = upload("book.png", png());
        String code = favorite("قرآن پدربزرگ", "یادگار", book, 4);
        favorite("ساعت جیبی", "", upload("watch.png", png()), 2);
        login();
        MainActivity2 activity = favorites(2);
        List<View> rows = rows(activity);
        assertEquals("قرآن پدربزرگ", title(rows.get(0)));
        // The row's date text must match the date the server stored for that favorite.
        assertEquals(stored(s -> s.favorites.get(code).date), ((TextView) rows.get(0).findViewById(R.id.lbl_date)).getText().toString());
        assertEquals("ساعت جیبی", title(rows.get(1)));
        assertNull(rows.get(0).findViewById(R.id.ri)); // the list layout
        // Before its photo is downloaded, the row shows the download icon.
        assertTrue(shown(rows.get(0).findViewById(R.id.img_download)));
        rows.get(0).performClick();
        waitUntil(() -> new File(Base.getPathApp(book, app)).length() > 0);
        activity.findViewById(R.id.img_switch).performClick();
        // The switch recreates the rows, so the list is fetched again before it is inspected.
        rows = rows(activity);
        assertNotNull(rows.get(0).findViewById(R.id.ri)); // the detail layout
        // After the download, the rebound row no longer shows the download icon.
        assertFalse(shown(rows.get(0).findViewById(R.id.img_download)));
        activity.findViewById(R.id.img_switch).performClick();
        // Switching a second time returns to the list layout.
        assertNull(rows(activity).get(0).findViewById(R.id.ri));
        rows(activity).get(0).performClick();
        waitFor(activity, ShowImgFragment.class);
        // The photo view's toolbar shows the favorite's title.
        assertEquals("قرآن پدربزرگ", text(activity, R.id.lbl_toolbar_title));
    }

    /** The delete dialog's yes deletes the favorite at position_delete (nothing in the app opens that dialog yet). */
    @Test
    public void confirmedDeleteRemovesTheChosenFavorite() throws Exception {
        account();
        String book = favorite("قرآن پدربزرگ", "", upload("book.png", png()), 4);
        String watch = favorite("ساعت جیبی", "", upload("watch.png", png()), 2);
        login();
        MainActivity2 activity = favorites(2);
        // position_delete is a static field. Setting it to 1 picks the second row, the watch, as
        // the one the dialog deletes.
        FavoriteShowFragment.position_delete = 1;
        activity.findViewById(R.id.lbl_yes).performClick();
        // The deletion has finished once only one row is left. The remaining row and both server
        // flags show the right favorite was deleted.
        waitUntil(() -> rows(activity).size() == 1);
        assertEquals("قرآن پدربزرگ", title(rows(activity).get(0)));
        assertTrue(stored(s -> s.favorites.get(watch).deleted));
        assertFalse(stored(s -> s.favorites.get(book).deleted));
    }

    /** J136: FindPage's favorites service hands the server's list to its caller. */
    @Test
    public void findPageFetchesTheFavorites() throws Exception {
        account();
        favorite("ساعت جیبی", "از پدربزرگ", upload("watch.png", png()), 2);
        login();
        MainActivity2 activity = favorites(1);
        // The service helper is built from MainActivity2's static dialog and progress views, so
        // its messages use the activity's own overlays.
        FindPage findPage = new FindPage(activity, activity, MainActivity2.ri_dialog_error_father, MainActivity2.ri_dialog_no_internet_sun,
                MainActivity2.gif_loading, MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi,
                MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                MainActivity2.img_close_massage, MainActivity2.img_close_error, MainActivity2.progress_bar);
        List<List<DataModelFavorite>> got = new ArrayList<>();
        // got::add collects each list the service hands back. The wait then ends on the first
        // callback.
        findPage.serviceFavorite(got::add, node);
        waitUntil(() -> !got.isEmpty());
        assertEquals("ساعت جیبی", got.get(0).get(0).getTitle());
        // The rating stored as the star count comes back from the service as getPoint.
        assertEquals(2, got.get(0).get(0).getPoint());
    }
}
