package ir.renmezo.main.memory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.ShowVideoFragment;
import ir.renmezo.main.fragment2.memory.MemoriesAddMusicFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** J85 a music memory added (picked, previewed) and edited. */
public class MemoriesAddMusicFragmentTest extends MemoryScreens {
    private static final byte[] SONG = "ID3 a recorded song".getBytes();

    private MainActivity2 addScreen() throws Exception {
        account();
        login();
        MainActivity2 activity = open(110);
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 1);
        activity.findViewById(R.id.flo).performClick();
        activity.findViewById(R.id.ri_music).performClick();
        return activity;
    }

    @Test
    public void addsAPickedMusicMemory() throws Exception {
        MainActivity2 activity = addScreen();
        waitFor(activity, MemoriesAddMusicFragment.class);
        activity.findViewById(R.id.ri_video).performClick();
        activity.findViewById(R.id.ri_sd).performClick();
        File song = deviceFile("song.mp3", SONG);
        pick(activity, song);
        Intent preview = shadowOf(activity).getNextStartedService();
        assertEquals(song.getPath(), preview.getStringExtra("path"));
        ((EditText) activity.findViewById(R.id.txt_title)).setText("لالایی مادربزرگ");
        activity.findViewById(R.id.btn_send_phone).performClick();
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 3);
        State.Memory m = stored(s -> s.memories.values().stream().filter(x -> x.node.equals(node)).findFirst().get());
        assertEquals("لالایی مادربزرگ", m.title);
        assertEquals(21, m.type);
        assertArrayEquals(SONG, Files.readAllBytes(stored(s -> s.files.get(m.file))));
        assertTrue(new File(Base.getPathApp(m.file, app)).exists());
    }

    @Test
    public void editsAMusicMemoryFromItsPlayer() throws Exception {
        account();
        String code = memory("لالایی", "", upload("song.mp3", SONG), 21, 2);
        login();
        MainActivity2 activity = open(110);
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 3);
        rows(activity, R.id.recycler_view).get(1).performClick(); // not on the device yet: downloads
        waitUntil(() -> !shown(rows(activity, R.id.recycler_view).get(1).findViewById(R.id.img_download)));
        rows(activity, R.id.recycler_view).get(1).performClick();
        waitFor(activity, ShowVideoFragment.class);
        activity.findViewById(R.id.img_more).performClick();
        menu(R.id.popupMenu_edit);
        waitFor(activity, MemoriesAddMusicFragment.class);
        EditText title = activity.findViewById(R.id.txt_title);
        assertEquals("لالایی", title.getText().toString());
        title.setText("لالایی مادربزرگ");
        activity.findViewById(R.id.btn_send_phone).performClick();
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> stored(s -> s.memories.get(code).title).equals("لالایی مادربزرگ"));
        assertArrayEquals(SONG, Files.readAllBytes(stored(s -> s.files.get(s.memories.get(code).file))));
    }

    @Test
    public void aNewMusicMemoryNeedsAFile() throws Exception {
        MainActivity2 activity = addScreen();
        waitFor(activity, MemoriesAddMusicFragment.class);
        ((EditText) activity.findViewById(R.id.txt_title)).setText("لالایی مادربزرگ");
        activity.findViewById(R.id.btn_send_phone).performClick();
        assertEquals(activity.getString(R.string.error_empty_music), ShadowToast.getTextOfLatestToast());
        assertTrue(stored(s -> s.memories.values().stream().noneMatch(x -> x.node.equals(node))));
    }
}
