package ir.renmezo.main.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Html;
import android.widget.EditText;

import io.github.mthli.knife.KnifeText;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.memory.MemoriesAddTextEditorFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;
import ir.renmezo.main.fragment2.memory.ShowTextEditorFragment;

import org.junit.Test;

import stubserver.State;

/** J87 a rich-text memory added (bold through the editor's button) and edited with its HTML kept. */
public class MemoriesAddTextEditorFragmentTest extends MemoryScreens {
    private MainActivity2 editor() throws Exception {
        account();
        login();
        MainActivity2 activity = open(110);
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 1);
        activity.findViewById(R.id.flo).performClick();
        activity.findViewById(R.id.ri_text).performClick();
        waitFor(activity, MemoriesAddTextEditorFragment.class);
        return activity;
    }

    /** The text of the HTML's bold part. */
    private static String bold(String html) {
        return Html.fromHtml(html.substring(html.indexOf("<b>"), html.indexOf("</b>")), 0).toString();
    }

    @Test
    public void addsARichTextMemory() throws Exception {
        MainActivity2 activity = editor();
        ((EditText) activity.findViewById(R.id.txt_title)).setText("سفر شمال");
        KnifeText knife = activity.findViewById(R.id.knife);
        knife.setText("کنار دریا بودیم");
        knife.setSelection(0, 4);
        activity.findViewById(R.id.bold).performClick();
        activity.findViewById(R.id.btn_send).performClick();
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 3);
        State.Memory m = stored(s -> s.memories.values().stream().filter(x -> x.node.equals(node)).findFirst().get());
        assertEquals("سفر شمال", m.title);
        assertEquals(41, m.type);
        assertTrue(m.text, !m.text.contains("\""));
        assertEquals("کنار", bold(m.text));
        assertEquals("کنار دریا بودیم", Html.fromHtml(m.text, 0).toString().trim());
    }

    @Test
    public void editsARichTextMemoryKeepingItsHtml() throws Exception {
        account();
        String code = memory("سفر شمال", "<p dir='rtl'><b>کنار</b> دریا</p>", null, 41, 1);
        login();
        MainActivity2 activity = open(110);
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> rows(activity, R.id.recycler_view).size() == 3);
        rows(activity, R.id.recycler_view).get(1).performClick();
        waitFor(activity, ShowTextEditorFragment.class);
        activity.findViewById(R.id.img_more).performClick();
        menu(R.id.popupMenu_edit);
        waitFor(activity, MemoriesAddTextEditorFragment.class);
        EditText title = activity.findViewById(R.id.txt_title);
        assertEquals("سفر شمال", title.getText().toString());
        title.setText("سفر شمال ۱۴۰۲");
        KnifeText knife = activity.findViewById(R.id.knife);
        knife.setSelection(knife.length());
        knife.append(" و جنگل");
        activity.findViewById(R.id.btn_send).performClick();
        waitFor(activity, MemoryFragment.class);
        waitUntil(() -> stored(s -> s.memories.get(code).title).equals("سفر شمال ۱۴۰۲"));
        String text = stored(s -> s.memories.get(code).text);
        assertEquals("کنار", bold(text));
        assertEquals("کنار دریا و جنگل", Html.fromHtml(text, 0).toString().trim());
        assertEquals(1, (int) stored(s -> s.memories.get(code).kind));
    }

    @Test
    public void aShortTitleIsRefused() throws Exception {
        MainActivity2 activity = editor();
        EditText title = activity.findViewById(R.id.txt_title);
        title.setText(" a b ");
        activity.findViewById(R.id.btn_send).performClick();
        assertNotNull(title.getError());
        assertTrue(stored(s -> s.memories.values().stream().noneMatch(x -> x.node.equals(node))));
    }
}
