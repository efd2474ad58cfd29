package ir.renmezo.main.memory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.ShowVideoFragment;
import ir.renmezo.main.fragment2.memory.MemoriesAddVideoFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import stubserver.State;

/** J86 a video memory added (picked) and edited. */
public class MemoriesAddVideoFragmentTest extends MemoryScreens {
    private static final byte[] CLIP = "ftypmp42 a family video".getBytes();

    @Test
    public void addsAPickedVideoMemory() throws Exception {
        account();
        login();
        MainActivity2 activity = open(110);
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 1);
        activity.findViewById(R.id.flo).performClick();
        activity.findViewById(R.id.ri_video).performClick();
        waitFor(activity, MemoriesAddVideoFragment.class);
        activity.findViewById(R.id.ri_video).performClick();
        activity.findViewById(R.id.ri_sd).performClick();
        pick(activity, deviceFile("party.mp4", CLIP));
        ((EditText) activity.findViewById(R.id.txt_title)).setText("جشن تولد");
        activity.findViewById(R.id.ri_select_group).performClick();
        rows(activity, R.id.recycler_view_type_complaint).get(0).performClick(); // خصوصی
        activity.findViewById(R.id.btn_send_phone).performClick();
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 3);
        State.Memory m = stored(s -> s.memories.values().stream().filter(x -> x.node.equals(node)).findFirst().get());
        assertEquals("جشن تولد", m.title);
        assertEquals(31, m.type);
        assertEquals(1, m.kind);
        assertArrayEquals(CLIP, Files.readAllBytes(stored(s -> s.files.get(m.file))));
        assertTrue(new File(Base.getPathApp(m.file, app)).exists());
    }

    @Test
    public void editsAVideoMemoryFromItsPlayer() throws Exception {
        account();
        String file = upload("party.mp4", CLIP);
        String code = memory("جشن", "", file, 31, 2);
        login();
        MainActivity2 activity = open(110);
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 3);
        rows(activity, R.id.recycler_view).get(1).performClick();
        waitUntil(() -> !shown(rows(activity, R.id.recycler_view).get(1).findViewById(R.id.img_download)));
        rows(activity, R.id.recycler_view).get(1).performClick();
        waitFor(activity, ShowVideoFragment.class);
        activity.findViewById(R.id.img_more).performClick();
        menu(R.id.popupMenu_edit);
        waitFor(activity, MemoriesAddVideoFragment.class);
        EditText title = activity.findViewById(R.id.txt_title);
        assertEquals("جشن", title.getText().toString());
        title.setText("جشن تولد");
        ((EditText) activity.findViewById(R.id.txt_content)).setText("تولد ده سالگی");
        activity.findViewById(R.id.btn_send_phone).performClick();
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> stored(s -> s.memories.get(code).title).equals("جشن تولد"));
        assertEquals("تولد ده سالگی", stored(s -> s.memories.get(code).text));
        assertEquals(file, stored(s -> s.memories.get(code).file));
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 3);
    }
}
