/*
 * Downloads and opens a video memory from the memories list, switches its play button, fades its
 * info panel out and back, then deletes it through the confirm dialog.
 */
package ir.renmezo.main.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.ShowVideoFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;

import java.time.Duration;

import org.junit.Test;

/** J90 a video memory played, its info toggled, deleted (its edit: MemoriesAddVideoFragmentTest). */
public class ShowVideoFragmentTest extends MemoryScreens {
    @Test
    public void playsAVideoMemoryAndDeletesIt() throws Exception {
        account();
        String code = memory("جشن تولد", "", upload("party.mp4", "ftypmp42 a family video".getBytes()), 31, 2);
        login();
        MainActivity2 activity = memories(3);
        // Row 1 is the video under its date header; play() taps it twice, waiting for the download
        // in between.
        play(activity, 1);
        waitFor(activity, ShowVideoFragment.class);
        assertEquals("جشن تولد", text(activity, R.id.lbl_toolbar_title));
        ImageView play = activity.findViewById(R.id.img_play);
        play.performClick();
        // After one play tap, the button's drawable comes from ic_pause.
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Each tap on the frame fades the info panel, checked after one second of looper time:
        // alpha 0, then back to 1.
        activity.findViewById(R.id.frame_root).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, activity.findViewById(R.id.ri_information).getAlpha(), 0);
        activity.findViewById(R.id.frame_root).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, activity.findViewById(R.id.ri_information).getAlpha(), 0);
        menu(activity, R.id.popupMenu_delete);
        // The dialog's title is the memory delete string, so the memory form of the dialog is the
        // one shown.
        assertEquals(activity.getString(R.string.lbl_memory_delete_title), text(activity, R.id.lbl_title_exit2));
        activity.findViewById(R.id.lbl_yes).performClick();
        list(activity, MemoryFragment.class, 1);
        assertTrue(stored(s -> s.memories.get(code).deleted));
    }
}
