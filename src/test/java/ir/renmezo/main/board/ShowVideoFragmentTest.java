/*
 * Mirrors the image viewer tests for video messages. openVideo uploads and posts a video, copies
 * it to the device, opens the board and taps the row, then returns the MainActivity2 once
 * video_view is up. The edit test checks the viewer's title, author and menu button, edits the
 * text via AddMassageVideoFragment and expects the url to be kept. The delete test confirms
 * through lbl_yes and checks the server flag and the local board table.
 */
package ir.renmezo.main.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.fragment2.Massage.AddMassageVideoFragment;

/** A message's video (ShowVideoFragment, MainActivity2 50/150): J90 for message items. */
public class ShowVideoFragmentTest extends BoardBase {
    String url, code;

    MainActivity2 openVideo(String text) throws Exception {
        url = upload("film.mp4", "film".getBytes());
        code = post(text, url);
        // Without this local copy the tap on the row would not lead to the video screen.
        local(url, "film".getBytes());
        openBoard();
        row(text).findViewById(R.id.img_massage).performClick();
        MainActivity2 screen = screen();
        waitUntil(() -> screen.findViewById(R.id.video_view) != null);
        return screen;
    }

    @Test
    public void j90MessageVideoShownAndEdited() throws Exception {
        signIn("Arash", "Film");
        MainActivity2 screen = openVideo("watch this");
        assertEquals(Base.getNameImage(url), ((TextView) screen.findViewById(R.id.lbl_toolbar_title)).getText().toString());
        assertEquals("Arash Film", ((TextView) screen.findViewById(R.id.lbl_author)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_more).getVisibility());
        screen.findViewById(R.id.img_more).performClick();
        popup(R.id.popupMenu_edit);
        waitUntil(() -> page(screen) instanceof AddMassageVideoFragment && screen.findViewById(R.id.txt_content) != null);
        TextView text = screen.findViewById(R.id.txt_content);
        assertEquals("watch this", text.getText().toString());
        text.setText("watch again");
        screen.findViewById(R.id.btn_send_phone).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("watch again", item(code).text);
        assertEquals(url, item(code).url);
    }

    @Test
    public void j90MessageVideoDeleted() throws Exception {
        signIn("Kaveh", "Cut");
        MainActivity2 screen = openVideo("cut this");
        screen.findViewById(R.id.img_more).performClick();
        popup(R.id.popupMenu_delete);
        waitUntil(() -> shown(screen, R.id.lbl_yes));
        screen.findViewById(R.id.lbl_yes).performClick();
        // The server's deleted flag is awaited before the screen finishes, and only then is the
        // local board table checked for the id.
        waitUntil(() -> item(code).deleted);
        waitUntil(screen::isFinishing);
        assertEquals(0, new SQLFragment(screen).getListRecord("board", new String[]{"Id"}, new String[][]{{"Id", code}},
                new String[0], false).length);
    }
}
