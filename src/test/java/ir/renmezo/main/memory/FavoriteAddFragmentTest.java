/*
 * Tests the favorite form. The tests add a favorite with a picked photo, title, note and star
 * rating, and edit an existing one reached from its photo view. A third test checks that the form
 * does not open once the user's favorite quota is used up. Each test prepares the account and data
 * with the MemoryScreens helpers before login, then drives the activity. It checks both the list
 * row and the favorite stored on the stub server.
 */
package ir.renmezo.main.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.ShowImgFragment;
import ir.renmezo.main.fragment2.favorite.FavoriteAddFragment;
import ir.renmezo.main.fragment2.favorite.FavoriteShowFragment;

import java.io.File;

import org.junit.Test;

import stubserver.State;

/** J94 a favorite added and edited (photo, title, note, 1-5 stars) within its quota. */
public class FavoriteAddFragmentTest extends MemoryScreens {
    private State.Favorite mine() {
        // Returns the signed-in node's first favorite that is not deleted, or null when there is
        // none.
        return stored(s -> s.favorites.values().stream().filter(f -> f.node.equals(node) && !f.deleted).findFirst().orElse(null));
    }

    private static String firstTitle(MainActivity2 activity) {
        return ((TextView) rows(activity).get(0).findViewById(R.id.lbl_title)).getText().toString();
    }

    /**
     * The form's toolbar title is what tells add mode from edit mode.
     */
    private static String toolbar(FavoriteAddFragment form) {
        return ((TextView) form.getView().findViewById(R.id.lbl_toolbar_back)).getText().toString();
    }

    @Test
    public void addsAFavorite() throws Exception {
        account();
        login();
        MainActivity2 activity = favorites(0);
        activity.findViewById(R.id.flo).performClick();
        // The floating button opens the form, and its toolbar confirms add mode.
        assertEquals(activity.getString(R.string.favorite_add), toolbar(waitFor(activity, FavoriteAddFragment.class)));
        activity.findViewById(R.id.ri_img).performClick();
        // Photo selection goes through the image area and then the storage option before pick
        // supplies the file.
        activity.findViewById(R.id.ri_sd).performClick();
        pick(activity, deviceFile("watch.png", png()));
        type(activity, R.id.txt_title, "ساعت جیبی");
        type(activity, R.id.txt_content, "از پدربزرگ");
        // Tapping the fourth star stores a rating of 4.
        activity.findViewById(R.id.img_star_4).performClick();
        activity.findViewById(R.id.btn_send_phone).performClick();
        // Sending returns to the list, and the wait ends when it shows one row.
        list(activity, FavoriteShowFragment.class, 1);
        assertEquals("ساعت جیبی", firstTitle(activity));
        State.Favorite f = mine();
        assertEquals("از پدربزرگ", f.note);
        assertEquals(4, f.star);
        // The photo must exist both among the server's stored files and under the app's local path
        // for that file name.
        assertTrue(stored(s -> s.files.containsKey(f.image)));
        assertTrue(new File(Base.getPathApp(f.image, app)).exists());
    }

    @Test
    public void editsAFavoriteFromItsView() throws Exception {
        account();
        String image = upload("book.png", png()), code = favorite("قرآن", "یادگار", image, 4);
        login();
        MainActivity2 activity = favorites(1);
        // The shared helper downloads the photo and then taps the row again, which opens the image
        // view.
        FavoriteShowFragmentTest.openDownloading(activity, image, app);
        waitFor(activity, ShowImgFragment.class);
        // The image view's popup menu is what leads to the edit form.
        menu(activity, R.id.popupMenu_edit);
        assertEquals(activity.getString(R.string.favorite_edit), toolbar(waitFor(activity, FavoriteAddFragment.class)));
        EditText title = activity.findViewById(R.id.txt_title);
        assertEquals("قرآن", title.getText().toString());
        title.setText("قرآن پدربزرگ");
        activity.findViewById(R.id.img_star_2).performClick();
        activity.findViewById(R.id.btn_send_phone).performClick();
        list(activity, FavoriteShowFragment.class, 1);
        assertEquals("قرآن پدربزرگ", firstTitle(activity));
        State.Favorite f = mine();
        // Editing changes the title and rating but keeps the favorite's code and photo.
        assertEquals(code, f.code);
        assertEquals(2, f.star);
        assertEquals(image, f.image);
    }

    @Test
    public void pastTheFavoriteQuotaAddingIsRefused() throws Exception {
        account();
        // With the quota set here, the favorite created next leaves no room for another one.
        quota(1, 100);
        favorite("قرآن", "", upload("book.png", png()), 4);
        login();
        MainActivity2 activity = favorites(1);
        activity.findViewById(R.id.flo).performClick();
        // When the quota is reached, the add button keeps the list on screen and does not open the
        // form.
        assertTrue(screen(activity) instanceof FavoriteShowFragment);
        // The message must contain the quota number. The surrounding spaces keep a 1 inside a
        // larger number from matching.
        assertTrue(text(activity, R.id.lbl_massage_subject).contains(" 1 "));
    }
}
