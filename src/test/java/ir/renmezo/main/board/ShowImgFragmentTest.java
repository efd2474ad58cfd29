/*
 * Covers the full-screen image viewer for a board message. openImage uploads an image, posts it
 * with the given text, copies it to the device, opens the board and taps the row's picture, then
 * returns the MainActivity2 once img_zoom is up. The url and code fields keep what openImage
 * created, so each test can read the server item afterwards. One test fades the details by tapping
 * the image and edits the text through the viewer's menu. The other test deletes the message and
 * checks both the server flag and the local board table.
 */
package ir.renmezo.main.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.fragment2.Massage.AddMassageImgFragment;

/** A message's image (ShowImgFragment, MainActivity2 50/140): J89 for message items. */
public class ShowImgFragmentTest extends BoardBase {
    String url, code;

    MainActivity2 openImage(String text) throws Exception {
        url = upload("view.jpg", MassageFragmentTest.IMAGE);
        code = post(text, url);
        // Copying the file to the device makes the row open the viewer rather than offer a
        // download.
        local(url, MassageFragmentTest.IMAGE);
        openBoard();
        row(text).findViewById(R.id.img_massage).performClick();
        MainActivity2 screen = screen();
        waitUntil(() -> screen.findViewById(R.id.img_zoom) != null);
        return screen;
    }

    @Test
    public void j89MessageImageShownAndEdited() throws Exception {
        signIn("Ziba", "View");
        MainActivity2 screen = openImage("look here");
        assertEquals("look here", ((TextView) screen.findViewById(R.id.lbl_content)).getText().toString());
        screen.findViewById(R.id.img_zoom).performClick();
        // A tap on the image fades li_information out. A second of idle time lets the fade finish
        // before its alpha is read as 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, screen.findViewById(R.id.li_information).getAlpha(), 0f);
        screen.findViewById(R.id.img_more).performClick();
        popup(R.id.popupMenu_edit);
        waitUntil(() -> page(screen) instanceof AddMassageImgFragment && screen.findViewById(R.id.txt_content) != null);
        TextView text = screen.findViewById(R.id.txt_content);
        assertEquals("look here", text.getText().toString());
        // The composer reached from the viewer labels its send button with the btn_edit string.
        assertEquals(screen.getString(R.string.btn_edit), ((TextView) screen.findViewById(R.id.btn_send_phone)).getText().toString());
        text.setText("look again");
        screen.findViewById(R.id.btn_send_phone).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("look again", item(code).text);
        // Only the text changed: the url must stay the same and the item must be flagged updated.
        assertEquals(url, item(code).url);
        assertTrue(item(code).updated);
    }

    @Test
    public void j89MessageImageDeleted() throws Exception {
        signIn("Behi", "Gone");
        MainActivity2 screen = openImage("remove this");
        screen.findViewById(R.id.img_more).performClick();
        popup(R.id.popupMenu_delete);
        waitUntil(() -> shown(screen, R.id.lbl_yes));
        screen.findViewById(R.id.lbl_yes).performClick();
        waitUntil(screen::isFinishing);
        assertTrue(item(code).deleted);
        assertEquals(0, new SQLFragment(screen).getListRecord("board", new String[]{"Id"}, new String[][]{{"Id", code}},
                new String[0], false).length);
    }
}
