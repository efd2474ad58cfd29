/*
 * Tests the image memory form. One test adds a memory with a picked picture and another edits one
 * reached from its image view. A third checks that a title that is too short or a missing image
 * stops the memory from being sent. After each send, the test waits for the memory list and checks
 * the memory stored on the stub server through myMemory.
 */
package ir.renmezo.main.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import ir.renmezo.R;
import ir.renmezo.library.Base;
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
    @Test
    public void addsAnImageMemory() throws Exception {
        // addScreen opens the add form through the image choice and waits for
        // MemoriesAddImgFragment.
        MainActivity2 activity = addScreen(R.id.ri_img, MemoriesAddImgFragment.class);
        activity.findViewById(R.id.ri_img).performClick();
        activity.findViewById(R.id.ri_sd).performClick();
        pick(activity, deviceFile("beach.png", png()));
        // Once a picture is picked, the empty-image prompt is hidden.
        assertFalse(shown(activity, R.id.lbl_title_add));
        type(activity, R.id.txt_title, "کنار دریا");
        type(activity, R.id.txt_content, "تابستان ۱۴۰۲");
        activity.findViewById(R.id.btn_send_phone).performClick();
        list(activity, MemoryFragment.class, 3);
        State.Memory m = myMemory();
        assertEquals("کنار دریا", m.title);
        assertEquals("تابستان ۱۴۰۲", m.text);
        // The form stores type 11. With no group chosen, kind is 2, while the video test shows
        // choosing the first group gives kind 1.
        assertEquals(11, m.type);
        assertEquals(2, m.kind);
        // The uploaded file must be non-empty on the server and also saved under the app's local
        // path.
        assertTrue(Files.size(stored(s -> s.files.get(m.file))) > 0);
        assertTrue(new File(Base.getPathApp(m.file, app)).exists());
    }

    @Test
    public void editsAnImageMemoryFromItsView() throws Exception {
        account();
        String file = upload("wedding.png", png());
        String code = memory("عکس عروسی", "", file, 11, 2);
        login();
        MainActivity2 activity = memories(3);
        // Of the three rows memories(3) waits for, the test's own memory is at index 1.
        rows(activity).get(1).performClick();
        waitFor(activity, ShowImgFragment.class);
        menu(activity, R.id.popupMenu_edit);
        waitFor(activity, MemoriesAddImgFragment.class);
        EditText title = activity.findViewById(R.id.txt_title);
        assertEquals("عکس عروسی", title.getText().toString());
        title.setText("عروسی خواهرم");
        // Ticking the checkbox is what sets the stored memory's dead flag; the edit keeps the same
        // code and file.
        activity.findViewById(R.id.check_box).performClick();
        activity.findViewById(R.id.btn_send_phone).performClick();
        list(activity, MemoryFragment.class, 3);
        State.Memory m = myMemory();
        assertEquals(code, m.code);
        assertEquals("عروسی خواهرم", m.title);
        assertEquals(file, m.file);
        assertTrue(m.dead);
    }

    @Test
    public void aShortTitleOrNoImageIsRefused() throws Exception {
        MainActivity2 activity = addScreen(R.id.ri_img, MemoriesAddImgFragment.class);
        EditText title = activity.findViewById(R.id.txt_title);
        // A two-character title is refused with a field error and is not sent.
        title.setText("ab");
        activity.findViewById(R.id.btn_send_phone).performClick();
        assertNotNull(title.getError());
        title.setText("کنار دریا");
        // With a valid title but no picture, the form shows the empty-image toast and still sends
        // nothing, so no memory is stored.
        activity.findViewById(R.id.btn_send_phone).performClick();
        assertEquals(activity.getString(R.string.error_empty_img), ShadowToast.getTextOfLatestToast());
        assertNull(myMemory());
    }
}
