/*
 * Tests the music memory form. One test picks a file, which starts a preview service with its
 * path, and then sends it. The other edits a music memory reached from its player. After each send
 * the file's exact bytes are compared with what the stub server stored, and the add test also
 * checks that no player receiver is left behind.
 */
package ir.renmezo.main.memory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.ShowVideoFragment;
import ir.renmezo.main.fragment2.memory.MemoriesAddMusicFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import stubserver.State;

/** J85 a music memory added (picked, previewed) and edited. */
public class MemoriesAddMusicFragmentTest extends MemoryScreens {
    /**
     * Fixed bytes used as the song file; they are compared byte for byte after each upload.
     */
    private static final byte[] SONG = "ID3 a recorded song".getBytes();

    @Test
    public void addsAPickedMusicMemory() throws Exception {
        MainActivity2 activity = addScreen(R.id.ri_music, MemoriesAddMusicFragment.class);
        // On this form, the pick flow is reached through ri_video and then ri_sd.
        activity.findViewById(R.id.ri_video).performClick();
        activity.findViewById(R.id.ri_sd).performClick();
        File song = deviceFile("song.mp3", SONG);
        pick(activity, song);
        // Picking a file starts a service whose path extra is the picked file, which is how the
        // preview is checked.
        assertEquals(song.getPath(), shadowOf(activity).getNextStartedService().getStringExtra("path")); // the preview
        type(activity, R.id.txt_title, "لالایی مادربزرگ");
        activity.findViewById(R.id.btn_send_phone).performClick();
        list(activity, MemoryFragment.class, 3);
        // Once the form has closed, no receiver for the play-start action remains registered.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("ir.renmezo.PlayStart"))); // the closed screen's player
        State.Memory m = myMemory();
        assertEquals("لالایی مادربزرگ", m.title);
        assertEquals(21, m.type);
        assertArrayEquals(SONG, Files.readAllBytes(stored(s -> s.files.get(m.file))));
    }

    @Test
    public void editsAMusicMemoryFromItsPlayer() throws Exception {
        account();
        String code = memory("لالایی", "", upload("song.mp3", SONG), 21, 2);
        login();
        MainActivity2 activity = memories(3);
        // play opens the player for row 1, where the test's own memory sits among the three rows.
        play(activity, 1);
        waitFor(activity, ShowVideoFragment.class);
        menu(activity, R.id.popupMenu_edit);
        waitFor(activity, MemoriesAddMusicFragment.class);
        EditText title = activity.findViewById(R.id.txt_title);
        assertEquals("لالایی", title.getText().toString());
        title.setText("لالایی مادربزرگ");
        activity.findViewById(R.id.btn_send_phone).performClick();
        list(activity, MemoryFragment.class, 3);
        State.Memory m = myMemory();
        assertEquals(code, m.code);
        assertEquals("لالایی مادربزرگ", m.title);
        // Changing only the title keeps the uploaded file unchanged on the server.
        assertArrayEquals(SONG, Files.readAllBytes(stored(s -> s.files.get(m.file))));
    }
}
