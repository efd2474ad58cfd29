package ir.renmezo.main.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
    private MainActivity2 favorites(int count) {
        MainActivity2 activity = open(60);
        waitFor(activity, FavoriteShowFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == count);
        return activity;
    }

    @Test
    public void addsAFavorite() throws Exception {
        account();
        login();
        MainActivity2 activity = favorites(0);
        activity.findViewById(R.id.flo).performClick();
        waitFor(activity, FavoriteAddFragment.class);
        activity.findViewById(R.id.ri_img).performClick();
        activity.findViewById(R.id.ri_sd).performClick();
        pick(activity, deviceFile("watch.png", png()));
        ((EditText) activity.findViewById(R.id.txt_title)).setText("ساعت جیبی");
        ((EditText) activity.findViewById(R.id.txt_content)).setText("از پدربزرگ");
        activity.findViewById(R.id.img_star_4).performClick();
        activity.findViewById(R.id.btn_send_phone).performClick();
        waitFor(activity, FavoriteShowFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 1);
        assertEquals("ساعت جیبی", ((TextView) rows(activity, R.id.recycler_view).get(0).findViewById(R.id.lbl_title)).getText().toString());
        State.Favorite f = stored(s -> s.favorites.values().stream().filter(x -> x.node.equals(node)).findFirst().get());
        assertEquals("از پدربزرگ", f.note);
        assertEquals(4, f.star);
        assertTrue(stored(s -> s.files.containsKey(f.image)));
        assertTrue(new File(Base.getPathApp(f.image, app)).exists());
    }

    @Test
    public void editsAFavoriteFromItsView() throws Exception {
        account();
        String image = upload("book.png", png());
        String code = favorite("قرآن", "یادگار", image, 4);
        login();
        MainActivity2 activity = favorites(1);
        rows(activity, R.id.recycler_view).get(0).performClick();
        waitUntil(() -> new File(Base.getPathApp(image, app)).length() > 0);
        activity.findViewById(R.id.img_switch).performClick();
        rows(activity, R.id.recycler_view).get(0).performClick();
        waitFor(activity, ShowImgFragment.class);
        activity.findViewById(R.id.img_more).performClick();
        menu(R.id.popupMenu_edit);
        waitFor(activity, FavoriteAddFragment.class);
        EditText title = activity.findViewById(R.id.txt_title);
        assertEquals("قرآن", title.getText().toString());
        title.setText("قرآن پدربزرگ");
        activity.findViewById(R.id.img_star_2).performClick();
        activity.findViewById(R.id.btn_send_phone).performClick();
        waitFor(activity, FavoriteShowFragment.class);
        waitUntil(() -> stored(s -> s.favorites.get(code).title).equals("قرآن پدربزرگ"));
        assertEquals(2, (int) stored(s -> s.favorites.get(code).star));
        assertEquals(image, stored(s -> s.favorites.get(code).image));
        waitUntil(() -> ((TextView) rows(activity, R.id.recycler_view).get(0).findViewById(R.id.lbl_title)).getText().toString().equals("قرآن پدربزرگ"));
    }

    @Test
    public void pastTheFavoriteQuotaAddingIsRefused() throws Exception {
        account();
        quota(1, 100);
        favorite("قرآن", "", upload("book.png", png()), 4);
        login();
        MainActivity2 activity = favorites(1);
        activity.findViewById(R.id.flo).performClick();
        assertTrue(screen(activity) instanceof FavoriteShowFragment);
        assertTrue(((TextView) activity.findViewById(R.id.lbl_massage_subject)).getText().toString().contains(" 1 "));
    }

    @Test
    public void aShortTitleOrNoPhotoIsRefused() throws Exception {
        account();
        login();
        MainActivity2 activity = favorites(0);
        activity.findViewById(R.id.flo).performClick();
        waitFor(activity, FavoriteAddFragment.class);
        EditText title = activity.findViewById(R.id.txt_title);
        title.setText("ab");
        activity.findViewById(R.id.btn_send_phone).performClick();
        assertNotNull(title.getError());
        title.setText("ساعت جیبی");
        activity.findViewById(R.id.btn_send_phone).performClick();
        assertEquals(activity.getString(R.string.error_empty_img), ((TextView) activity.findViewById(R.id.lbl_subject_error)).getText().toString());
        assertTrue(stored(s -> s.favorites.values().stream().noneMatch(x -> x.node.equals(node))));
    }
}
