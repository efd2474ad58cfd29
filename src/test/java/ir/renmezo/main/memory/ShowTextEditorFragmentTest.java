package ir.renmezo.main.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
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
        MainActivity2 activity = open(110);
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 3);
        rows(activity, R.id.recycler_view).get(1).performClick();
        waitFor(activity, ShowTextEditorFragment.class);
        assertEquals("سفر شمال", ((TextView) activity.findViewById(R.id.lbl_title)).getText().toString());
        assertEquals(stored(s -> s.memories.get(code).date.substring(0, 10)),
                ((TextView) activity.findViewById(R.id.lbl_date)).getText().toString());
        String html = shadowOf((WebView) activity.findViewById(R.id.web_content)).getLastLoadData().data;
        assertTrue(html, html.contains("<b>کنار</b> دریا"));
        activity.findViewById(R.id.img_more).performClick();
        menu(R.id.popupMenu_delete);
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 1);
        assertTrue(stored(s -> s.memories.get(code).deleted));
        assertEquals(0, new SQLFragment(app).getListMemory(new String[]{}, new String[][]{{"Id", code}}, new String[]{}, false).size());
    }
}
