/*
 * Checks that the video composer posts a file picked from storage with its caption. The server
 * stores it with the type "video" and the file's name kept, and the reloaded board marks its row
 * with the video icon.
 */
package ir.renmezo.main.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import stubserver.State;

/** The video composer (AddMassageVideoFragment): J97. */
public class AddMassageVideoFragmentTest extends BoardBase {
    @Test
    public void j97VideoMessagePosted() throws Exception {
        signIn("Vida", "Video");
        openBoard();
        MainActivity2 screen = compose(R.id.ri_video);
        // The video source, then storage, starts the picker whose result pick answers with the
        // written file.
        screen.findViewById(R.id.ri_video).performClick();
        screen.findViewById(R.id.ri_sd).performClick();
        pick(screen, device("Movies/trip.mp4", "video bytes".getBytes()));
        // The select prompt hides once a file is chosen.
        assertEquals(View.GONE, screen.findViewById(R.id.lbl_select).getVisibility());
        ((TextView) screen.findViewById(R.id.txt_content)).setText("our trip");
        screen.findViewById(R.id.btn_send_phone).performClick();
        waitUntil(screen::isFinishing);
        State.Item item = newest();
        assertEquals("our trip", item.text);
        assertEquals("video", item.type);
        assertTrue(item.url.endsWith("trip.mp4"));
        // Leaving for the profile tab and coming back reloads the board, so the new row comes from
        // the server.
        main.findViewById(R.id.li_profile).performClick();
        main.findViewById(R.id.li_bord).performClick();
        waitLoaded();
        assertEquals(View.VISIBLE, row("our trip").findViewById(R.id.img_video).getVisibility());
    }
}
