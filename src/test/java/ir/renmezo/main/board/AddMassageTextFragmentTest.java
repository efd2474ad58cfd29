/*
 * Checks the text composer: a message posts to the server under the user's node and shows on the
 * board after a reload, and a text that is too short is refused. Both tests start from a newly
 * signed-in user on the board tab.
 */
package ir.renmezo.main.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;

/** The text composer (AddMassageTextFragment): J98. */
public class AddMassageTextFragmentTest extends BoardBase {
    @Test
    public void j98TextMessagePosted() throws Exception {
        signIn("Tara", "Text");
        openBoard();
        MainActivity2 screen = compose(R.id.ri_text);
        TextView text = screen.findViewById(R.id.txt_content);
        text.setText("hello family");
        // The counter shows the length of "hello family", which is 12 characters.
        assertEquals("12", ((TextView) screen.findViewById(R.id.lbl_count)).getText().toString());
        screen.findViewById(R.id.btn_send_phone).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("hello family", newest().text);
        // A plain text message is stored with the type "other".
        assertEquals("other", newest().type);
        // The author is the signed-in user's own node code.
        assertEquals(node, newest().author);
        main.findViewById(R.id.li_profile).performClick();
        main.findViewById(R.id.li_bord).performClick();
        waitLoaded();
        assertTrue(rows().contains("hello family"));
    }

    @Test
    public void tooShortTextIsRefused() throws Exception {
        signIn("Kia", "Short");
        openBoard();
        MainActivity2 screen = compose(R.id.ri_text);
        ((TextView) screen.findViewById(R.id.txt_content)).setText(" a ");
        screen.findViewById(R.id.btn_send_phone).performClick();
        // The composer shows error_empty_text under the field and stays open instead of sending.
        waitUntil(() -> shown(screen, R.id.lbl_subject_error));
        assertEquals(screen.getString(R.string.error_empty_text), ((TextView) screen.findViewById(R.id.lbl_subject_error)).getText().toString());
        assertFalse(screen.isFinishing());
        // Nothing reached the server for this family.
        assertEquals(null, newest());
    }
}
