/*
 * Tests the rich-text memory editor. It checks that the formatting buttons have icons, makes a
 * selected word bold through the bold button and stores the result as HTML. It also edits a seeded
 * HTML memory and checks that its bold part survives. bold pulls the text out of the first bold
 * element, so each test can check formatting and plain text separately.
 */
package ir.renmezo.main.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Html;
import android.widget.EditText;
import android.widget.ImageButton;

import io.github.mthli.knife.KnifeText;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.memory.MemoriesAddTextEditorFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;
import ir.renmezo.main.fragment2.memory.ShowTextEditorFragment;

import java.time.Duration;

import org.junit.Test;

import stubserver.State;

/** J87 a rich-text memory added (bold through the editor's button) and edited with its HTML kept. */
public class MemoriesAddTextEditorFragmentTest extends MemoryScreens {
    /** The text of the HTML's bold part. */
    private static String bold(String html) {
        // The substring runs from "<b>" up to just before "</b>". For "<b>کنار</b> دریا" it gives
        // "<b>کنار", which fromHtml reduces to کنار.
        return Html.fromHtml(html.substring(html.indexOf("<b>"), html.indexOf("</b>")), 0).toString();
    }

    @Test
    public void addsARichTextMemory() throws Exception {
        MainActivity2 activity = addScreen(R.id.ri_text, MemoriesAddTextEditorFragment.class);
        // Each formatting button must have a drawable with a positive width, meaning its icon
        // loaded.
        for (int button : new int[]{R.id.bold, R.id.italic, R.id.underline, R.id.strikethrough, R.id.bullet, R.id.quote, R.id.clear, R.id.undo, R.id.redo})
            assertTrue(((ImageButton) activity.findViewById(button)).getDrawable().getIntrinsicWidth() > 0);
        activity.findViewById(R.id.ri_select_group).performClick();
        activity.findViewById(R.id.img_close_select).performClick();
        // Idling the main looper for a second lets the group picker finish closing before the
        // dialog check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown(activity, R.id.ri_dialog));
        type(activity, R.id.txt_title, "سفر شمال");
        KnifeText knife = activity.findViewById(R.id.knife);
        knife.setText("کنار دریا بودیم");
        // The selection 0 to 4 covers the first word, کنار, which has four characters.
        knife.setSelection(0, 4);
        activity.findViewById(R.id.bold).performClick();
        activity.findViewById(R.id.btn_send).performClick();
        list(activity, MemoryFragment.class, 3);
        State.Memory m = myMemory();
        assertEquals("سفر شمال", m.title);
        assertEquals(41, m.type);
        // The stored HTML must contain no double quotes.
        assertFalse(m.text.contains("\""));
        assertEquals("کنار", bold(m.text));
        // Converted back to plain text and trimmed, the stored HTML gives exactly the typed
        // sentence.
        assertEquals("کنار دریا بودیم", Html.fromHtml(m.text, 0).toString().trim());
    }

    @Test
    public void editsARichTextMemoryKeepingItsHtml() throws Exception {
        account();
        // The seeded HTML uses a single-quoted attribute and no file, and the memory has kind 1.
        memory("سفر شمال", "<p dir='rtl'><b>کنار</b> دریا</p>", null, 41, 1);
        login();
        MainActivity2 activity = memories(3);
        rows(activity).get(1).performClick();
        waitFor(activity, ShowTextEditorFragment.class);
        menu(activity, R.id.popupMenu_edit);
        waitFor(activity, MemoriesAddTextEditorFragment.class);
        EditText title = activity.findViewById(R.id.txt_title);
        assertEquals("سفر شمال", title.getText().toString());
        title.setText("سفر شمال ۱۴۰۲");
        KnifeText knife = activity.findViewById(R.id.knife);
        // The cursor is moved to the end so the appended words follow the existing text.
        knife.setSelection(knife.length());
        knife.append(" و جنگل");
        activity.findViewById(R.id.btn_send).performClick();
        list(activity, MemoryFragment.class, 3);
        State.Memory m = myMemory();
        assertEquals("سفر شمال ۱۴۰۲", m.title);
        assertEquals("کنار", bold(m.text));
        // The bold word and the appended words must both survive the edit.
        assertEquals("کنار دریا و جنگل", Html.fromHtml(m.text, 0).toString().trim());
        // The edit leaves the memory's kind at 1.
        assertEquals(1, m.kind);
    }
}
