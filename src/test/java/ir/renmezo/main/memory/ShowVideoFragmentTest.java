package ir.renmezo.main.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.ShowVideoFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;

import org.junit.Test;

/** J90 a video memory played and deleted (its edit: MemoriesAddVideoFragmentTest). */
public class ShowVideoFragmentTest extends MemoryScreens {
    @Test
    public void playsAVideoMemoryAndDeletesIt() throws Exception {
        account();
        String code = memory("جشن تولد", "", upload("party.mp4", "ftypmp42 a family video".getBytes()), 31, 2);
        login();
        MainActivity2 activity = open(110);
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 3);
        rows(activity, R.id.recycler_view).get(1).performClick();
        waitUntil(() -> !shown(rows(activity, R.id.recycler_view).get(1).findViewById(R.id.img_download)));
        rows(activity, R.id.recycler_view).get(1).performClick();
        waitFor(activity, ShowVideoFragment.class);
        assertEquals("جشن تولد", ((TextView) activity.findViewById(R.id.lbl_toolbar_title)).getText().toString());
        ImageView play = activity.findViewById(R.id.img_play);
        play.performClick();
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.frame_root).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0f, activity.findViewById(R.id.ri_information).getAlpha(), 0);
        activity.findViewById(R.id.frame_root).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1f, activity.findViewById(R.id.ri_information).getAlpha(), 0);
        activity.findViewById(R.id.img_more).performClick();
        menu(R.id.popupMenu_delete);
        assertEquals(activity.getString(R.string.lbl_memory_delete_title), ((TextView) activity.findViewById(R.id.lbl_title_exit2)).getText().toString());
        activity.findViewById(R.id.lbl_yes).performClick();
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 1);
        assertTrue(stored(s -> s.memories.get(code).deleted));
    }
}
