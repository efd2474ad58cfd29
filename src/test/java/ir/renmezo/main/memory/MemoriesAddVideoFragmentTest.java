/*
 * Tests the video memory form. One test picks a file, chooses the first group and sends it. The
 * other edits a video memory reached from its player. After each send it waits for the memory list
 * and checks the title, type, kind or text, and the stored file on the stub server.
 */
package ir.renmezo.main.memory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.ShowVideoFragment;
import ir.renmezo.main.fragment2.memory.MemoriesAddVideoFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;

import java.nio.file.Files;

import org.junit.Test;

import stubserver.State;

/** J86 a video memory added (picked, private) and edited. */
public class MemoriesAddVideoFragmentTest extends MemoryScreens {
    /**
     * Fixed bytes used as the video file; they are compared byte for byte with what the server
     * stores.
     */
    private static final byte[] CLIP = "ftypmp42 a family video".getBytes();

    @Test
    public void addsAPickedVideoMemory() throws Exception {
        MainActivity2 activity = addScreen(R.id.ri_video, MemoriesAddVideoFragment.class);
        activity.findViewById(R.id.ri_video).performClick();
        activity.findViewById(R.id.ri_sd).performClick();
        pick(activity, deviceFile("party.mp4", CLIP));
        type(activity, R.id.txt_title, "جشن تولد");
        activity.findViewById(R.id.ri_select_group).performClick();
        // Choosing the first row of the group list makes the memory store kind 1.
        rows(activity, R.id.recycler_view_type_complaint).get(0).performClick(); // خصوصی
        activity.findViewById(R.id.btn_send_phone).performClick();
        list(activity, MemoryFragment.class, 3);
        State.Memory m = myMemory();
        assertEquals("جشن تولد", m.title);
        // The video form stores type 31.
        assertEquals(31, m.type);
        assertEquals(1, m.kind);
        // The server must hold exactly the picked bytes.
        assertArrayEquals(CLIP, Files.readAllBytes(stored(s -> s.files.get(m.file))));
    }

    @Test
    public void editsAVideoMemoryFromItsPlayer() throws Exception {
        account();
        String file = upload("party.mp4", CLIP);
        String code = memory("جشن", "", file, 31, 2);
        login();
        MainActivity2 activity = memories(3);
        // play opens the player for row 1, where the seeded memory sits.
        play(activity, 1);
        waitFor(activity, ShowVideoFragment.class);
        menu(activity, R.id.popupMenu_edit);
        waitFor(activity, MemoriesAddVideoFragment.class);
        EditText title = activity.findViewById(R.id.txt_title);
        assertEquals("جشن", title.getText().toString());
        title.setText("جشن تولد");
        // The edit adds a description, which must arrive as the stored text.
        type(activity, R.id.txt_content, "تولد ده سالگی");
        activity.findViewById(R.id.btn_send_phone).performClick();
        list(activity, MemoryFragment.class, 3);
        State.Memory m = myMemory();
        assertEquals(code, m.code);
        assertEquals("جشن تولد", m.title);
        assertEquals("تولد ده سالگی", m.text);
        // Editing keeps the memory's code and the file it was uploaded with.
        assertEquals(file, m.file);
    }
}
