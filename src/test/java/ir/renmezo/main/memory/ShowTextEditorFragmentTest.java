/*
 * Opens a text memory from the memories list, checks its title, its date and the HTML loaded into
 * its web view, then deletes it from the popup menu.
 */
package ir.renmezo.main.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.memory.MemoryFragment;
import ir.renmezo.main.fragment2.memory.ShowTextEditorFragment;

import org.junit.Test;

/** J88 a text memory shown and deleted (its edit: MemoriesAddTextEditorFragmentTest). */
public class ShowTextEditorFragmentTest extends MemoryScreens {
    @Test
    public void showsATextMemoryAndDeletesIt() throws Exception {
        account();
        String code = memory("سفر شمال", "<p dir='rtl'><b>کنار</b> دریا</p>", null, 41, 2);
        login();
        MainActivity2 activity = memories(3);
        rows(activity).get(1).performClick();
        waitFor(activity, ShowTextEditorFragment.class);
        assertEquals("سفر شمال", text(activity, R.id.lbl_title));
        assertEquals(stored(s -> s.memories.get(code).date.substring(0, 10)), text(activity, R.id.lbl_date));
        // The shadow records the data last passed to loadDataWithBaseURL, so the check reads the
        // HTML handed to the web view, not its rendering.
        String html = shadowOf((WebView) activity.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<b>کنار</b> دریا"));
        // No yes tap follows, because this screen deletes straight from the menu and returns to
        // the list.
        menu(activity, R.id.popupMenu_delete);
        list(activity, MemoryFragment.class, 1);
        assertTrue(stored(s -> s.memories.get(code).deleted));
    }
}
