package ir.renmezo.main.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.ShowImgFragment;
import ir.renmezo.main.fragment2.memory.MemoriesAddImgFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** J84 an image memory added and edited. */
public class MemoriesAddImgFragmentTest extends MemoryScreens {
    private MainActivity2 addScreen() throws Exception {
        account();
        login();
        MainActivity2 activity = open(110);
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 1);
        activity.findViewById(R.id.flo).performClick();
        activity.findViewById(R.id.ri_img).performClick();
        waitFor(activity, MemoriesAddImgFragment.class);
        return activity;
    }

    @Test
    public void addsAnImageMemory() throws Exception {
        MainActivity2 activity = addScreen();
        activity.findViewById(R.id.ri_img).performClick();
        activity.findViewById(R.id.ri_sd).performClick();
        pick(activity, deviceFile("beach.png", png()));
        assertFalse(shown(activity, R.id.lbl_title_add));
        ((EditText) activity.findViewById(R.id.txt_title)).setText("کنار دریا");
        ((EditText) activity.findViewById(R.id.txt_content)).setText("تابستان ۱۴۰۲");
        activity.findViewById(R.id.btn_send_phone).performClick();
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 3);
        State.Memory m = stored(s -> s.memories.values().stream().filter(x -> x.node.equals(node)).findFirst().get());
        assertEquals("کنار دریا", m.title);
        assertEquals("تابستان ۱۴۰۲", m.text);
        assertEquals(11, m.type);
        assertEquals(2, m.kind);
        assertTrue(m.file.startsWith("/files/costomer/"));
        assertTrue(Files.size(stored(s -> s.files.get(m.file))) > 0);
        assertTrue(new File(ir.renmezo.library.Base.getPathApp(m.file, app)).exists());
    }

    @Test
    public void editsAnImageMemoryFromItsView() throws Exception {
        account();
        String file = upload("wedding.png", png());
        String code = memory("عکس عروسی", "", file, 11, 2);
        login();
        MainActivity2 activity = open(110);
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 3);
        rows(activity, R.id.recycler_view).get(1).performClick();
        waitFor(activity, ShowImgFragment.class);
        activity.findViewById(R.id.img_more).performClick();
        menu(R.id.popupMenu_edit);
        waitFor(activity, MemoriesAddImgFragment.class);
        EditText title = activity.findViewById(R.id.txt_title);
        assertEquals("عکس عروسی", title.getText().toString());
        title.setText("عروسی خواهرم");
        activity.findViewById(R.id.check_box).performClick();
        activity.findViewById(R.id.btn_send_phone).performClick();
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> stored(s -> s.memories.get(code).title).equals("عروسی خواهرم"));
        assertEquals(file, stored(s -> s.memories.get(code).file));
        assertTrue(stored(s -> s.memories.get(code).dead));
        assertEquals(1, (long) stored(s -> s.memories.size() - s.memories.values().stream().filter(x -> !x.node.equals(node)).count()));
    }

    @Test
    public void aShortTitleOrNoImageIsRefused() throws Exception {
        MainActivity2 activity = addScreen();
        EditText title = activity.findViewById(R.id.txt_title);
        title.setText("ab");
        activity.findViewById(R.id.btn_send_phone).performClick();
        assertNotNull(title.getError());
        title.setText("کنار دریا");
        activity.findViewById(R.id.btn_send_phone).performClick();
        assertEquals(activity.getString(R.string.error_empty_img), ShadowToast.getTextOfLatestToast());
        assertTrue(stored(s -> s.memories.values().stream().noneMatch(x -> x.node.equals(node))));
    }
}
