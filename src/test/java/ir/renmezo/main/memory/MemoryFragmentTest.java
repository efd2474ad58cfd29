/*
 * Runs the memories list screen against the stub server. Each test makes an account, adds memories
 * through the server's services as another device would, signs in, then opens the list and checks
 * one of these: its rows, its type and group pickers, the add button, the quota check or a file
 * download. The inherited helpers open the screen and wait for an exact row count, so each
 * expected count includes the date header and the list's last row alongside the memories.
 */
package ir.renmezo.main.memory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * J81 the memories list (another person's without the add button), J82 its filters, J83 the add menu's quota (the add
 * tests open the menu within it), J92 a memory's file downloaded.
 */
public class MemoryFragmentTest extends MemoryScreens {
    @Test
    public void listShowsTheServersMemoriesUnderTheirDate() throws Exception {
        account();
        String text = memory("سفر شمال", "<b>کنار دریا</b>", null, 41, 2);
        String img = memory("عکس عروسی", "", upload("wedding.png", png()), 11, 1);
        login();
        // Expecting four rows means both memories, added in the same run, fall under a single date
        // header, followed by the two memories and the list's last row.
        List<View> rows = rows(memories(4));
        // The header shows the first ten characters of the date the server stored for the text
        // memory.
        assertEquals(stored(s -> s.memories.get(text).date.substring(0, 10)), ((TextView) rows.get(0).findViewById(R.id.lbl)).getText().toString());
        assertNull(rows.get(1).findViewById(R.id.img_download)); // the text memory's row
        assertNotNull(rows.get(2).findViewById(R.id.img_download)); // the picture's row
        SQLFragment sql = new SQLFragment(app);
        // By now the local database holds both memories: the NC filter with an empty value returns
        // two, and the Ty filter of 11 returns the picture first, matched by the code the server
        // gave it.
        assertEquals(2, sql.getListMemory(new String[]{}, new String[][]{{"NC", ""}}, new String[]{}, false).size());
        assertEquals(img, sql.getListMemory(new String[]{}, new String[][]{{"Ty", "11"}}, new String[]{}, false).get(0).getCode());
    }

    @Test
    public void filtersByTypeAndByGroup() throws Exception {
        account();
        memory("سفر شمال", "متن", null, 41, 2);
        memory("عکس عروسی", "", upload("wedding.png", png()), 11, 1);
        login();
        MainActivity2 activity = memories(4);
        // The picker's options sit in recycler_view_type_complaint, read after the forced layout
        // in rows() so each option has a view to click.
        activity.findViewById(R.id.ri_type).performClick();
        rows(activity, R.id.recycler_view_type_complaint).get(3).performClick(); // تصویر
        // The pick reloads the list, so the test polls for the new count: header, the picture and
        // the last row.
        waitUntil(() -> rows(activity).size() == 3);
        assertNotNull(rows(activity).get(1).findViewById(R.id.img_download));
        assertEquals("تصویر", text(activity, R.id.lbl_title_type));
        activity.findViewById(R.id.ri_group).performClick();
        // The group pick applies on top of the type filter, and only a single row is left
        // afterwards.
        rows(activity, R.id.recycler_view_type_complaint).get(1).performClick(); // عمومی
        waitUntil(() -> rows(activity).size() == 1);
        assertEquals("عمومی", text(activity, R.id.lbl_title_group));
    }

    @Test
    public void anotherPersonsMemoriesKeepTheAddButtonHidden() throws Exception {
        account();
        login();
        // open() would reset OTHER_PERSON to false, so this test sets the flags and builds the
        // activity itself with the same fragment number 110.
        StaticFinal.OTHER_PERSON = true; // as another person's profile opens them
        StaticFinal.node_code = node;
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class,
                new Intent(app, MainActivity2.class).putExtra("fragment", 110)).setup().get();
        waitUntil(() -> text(activity, R.id.lbl_title_type).length() > 0); // the screen's start has run
        // The add button is checked once after the start, again after picking all types, and again
        // after closing the group picker without a pick.
        assertFalse(shown(activity, R.id.flo));
        activity.findViewById(R.id.ri_type).performClick();
        rows(activity, R.id.recycler_view_type_complaint).get(0).performClick(); // همه
        assertFalse(shown(activity, R.id.flo));
        activity.findViewById(R.id.ri_group).performClick();
        activity.findViewById(R.id.img_close_select).performClick();
        assertFalse(shown(activity, R.id.flo));
    }

    @Test
    public void closedAtOnceTheScreenSkipsItsStart() throws Exception {
        account();
        login();
        // Only create and start run, so the screen is never resumed before it is left.
        ActivityController<MainActivity2> screen = Robolectric.buildActivity(MainActivity2.class,
                new Intent(app, MainActivity2.class).putExtra("fragment", 110)).create().start(); // the screen is made
        screen.get().onBackPressed(); // and left at once, within the 300 ms before its delayed start
        assertTrue(screen.get().isFinishing());
        screen.stop().destroy();
        // Real time passes the 300 ms delay, then the main looper is idled; no assertion follows,
        // so the test fails only if that delayed start throws on the destroyed screen.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle(); // the start's turn comes, after the screen has gone
    }

    @Test
    public void pastTheQuotaTheAddMenuIsRefused() throws Exception {
        account();
        // A memory quota of 1 with one memory already stored puts the account at its limit.
        quota(100, 1);
        memory("سفر شمال", "متن", null, 41, 2);
        login();
        MainActivity2 activity = memories(3);
        activity.findViewById(R.id.flo).performClick();
        assertFalse(shown(activity, R.id.card_menu));
        // The refusal message in lbl_massage_subject carries the quota, so it contains 1 with a
        // space on each side.
        assertTrue(text(activity, R.id.lbl_massage_subject).contains(" 1 "));
    }

    @Test
    public void downloadsAMemorysFile() throws Exception {
        account();
        byte[] picture = png();
        String file = upload("wedding.png", picture);
        // Type 11 as in the list test, so the picture's row carries a download icon.
        memory("عکس عروسی", "", file, 11, 2);
        login();
        MainActivity2 activity = memories(3);
        View download = rows(activity).get(1).findViewById(R.id.img_download);
        assertTrue(shown(download));
        download.performClick();
        // The icon hides once the file is saved; the saved bytes at the app's path for that
        // FileUrl must then match the uploaded PNG exactly.
        waitUntil(() -> !shown(rows(activity).get(1).findViewById(R.id.img_download)));
        assertArrayEquals(picture, Files.readAllBytes(new File(Base.getPathApp(file, app)).toPath()));
    }
}
