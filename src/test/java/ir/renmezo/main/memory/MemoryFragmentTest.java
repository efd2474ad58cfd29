package ir.renmezo.main.memory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.fragment2.memory.MemoriesAddImgFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** J81 the memories list, J82 its filters, J83 the add menu within the quota, J92 a memory's file downloaded. */
public class MemoryFragmentTest extends MemoryScreens {
    /** Opens the list and waits until it shows count rows (date headers, memories and the closing margin). */
    private static List<View> list(MainActivity2 activity, int count) {
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == count);
        return rows(activity, R.id.recycler_view);
    }

    @Test
    public void listShowsTheServersMemoriesUnderTheirDate() throws Exception {
        account();
        String text = memory("سفر شمال", "<b>کنار دریا</b>", null, 41, 2);
        String img = memory("عکس عروسی", "", upload("wedding.png", png()), 11, 1);
        login();
        MainActivity2 activity = open(110);
        List<View> rows = list(activity, 4);
        String date = stored(s -> s.memories.get(text).date.substring(0, 10));
        assertEquals(date, ((TextView) rows.get(0).findViewById(R.id.lbl)).getText().toString());
        assertTrue(rows.get(1).findViewById(R.id.img_type) != null && rows.get(1).findViewById(R.id.img_download) == null);
        assertTrue(rows.get(2).findViewById(R.id.img_download) != null);
        assertEquals(2, new SQLFragment(app).getListMemory(new String[]{}, new String[][]{{"NC", ""}}, new String[]{}, false).size());
        assertEquals(img, new SQLFragment(app).getListMemory(new String[]{}, new String[][]{{"Ty", "11"}}, new String[]{}, false).get(0).getCode());
    }

    @Test
    public void filtersByTypeAndByGroup() throws Exception {
        account();
        memory("سفر شمال", "متن", null, 41, 2);
        memory("عکس عروسی", "", upload("wedding.png", png()), 11, 1);
        login();
        MainActivity2 activity = open(110);
        list(activity, 4);
        activity.findViewById(R.id.ri_type).performClick();
        rows(activity, R.id.recycler_view_type_complaint).get(3).performClick(); // تصویر
        List<View> rows = list(activity, 3);
        assertTrue(rows.get(1).findViewById(R.id.img_download) != null);
        assertEquals("تصویر", ((TextView) activity.findViewById(R.id.lbl_title_type)).getText().toString());
        activity.findViewById(R.id.ri_group).performClick();
        rows(activity, R.id.recycler_view_type_complaint).get(1).performClick(); // عمومی
        list(activity, 1);
        assertEquals("عمومی", ((TextView) activity.findViewById(R.id.lbl_title_group)).getText().toString());
    }

    @Test
    public void addMenuOpensTheAddScreens() throws Exception {
        account();
        login();
        MainActivity2 activity = open(110);
        list(activity, 1);
        activity.findViewById(R.id.flo).performClick();
        assertTrue(shown(activity, R.id.card_menu));
        activity.findViewById(R.id.ri_img).performClick();
        waitFor(activity, MemoriesAddImgFragment.class);
    }

    @Test
    public void pastTheQuotaTheAddMenuIsRefused() throws Exception {
        account();
        quota(100, 1);
        memory("سفر شمال", "متن", null, 41, 2);
        login();
        MainActivity2 activity = open(110);
        list(activity, 3);
        activity.findViewById(R.id.flo).performClick();
        assertFalse(shown(activity, R.id.card_menu));
        assertTrue(((TextView) activity.findViewById(R.id.lbl_massage_subject)).getText().toString().contains(" 1 "));
    }

    @Test
    public void downloadsAMemorysFile() throws Exception {
        account();
        byte[] picture = png();
        String file = upload("wedding.png", picture);
        memory("عکس عروسی", "", file, 11, 2);
        login();
        MainActivity2 activity = open(110);
        View row = list(activity, 3).get(1);
        assertTrue(shown(row.findViewById(R.id.img_download)));
        row.findViewById(R.id.img_download).performClick();
        waitUntil(() -> !shown(rows(activity, R.id.recycler_view).get(1).findViewById(R.id.img_download)));
        assertArrayEquals(picture, Files.readAllBytes(new File(Base.getPathApp(file, app)).toPath()));
    }
}
