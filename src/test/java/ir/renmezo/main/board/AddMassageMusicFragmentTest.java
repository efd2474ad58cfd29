/*
 * Checks the music composer: a song picked from storage is previewed, then posted, and an existing
 * music message is edited from its board row. The preview registers a 90 s duration for the file
 * with ShadowMediaPlayer. It then runs ServicePlayMusic by hand from the intent the composer
 * started, because Robolectric records a started service instead of running it. The edit test
 * first sets up the server and the device by HTTP: it uploads a file, posts a message that points
 * at it, and writes a local copy.
 */
package ir.renmezo.main.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ir.renmezo.R;
import ir.renmezo.library.music.ServicePlayMusic;
import ir.renmezo.main.MainActivity2;
import stubserver.State;

/** The music composer (AddMassageMusicFragment) with its preview (PlayMusic through ServicePlayMusic): J96. */
public class AddMassageMusicFragmentTest extends BoardBase {
    @Test
    public void j96MusicPickedPreviewedAndPosted() throws Exception {
        signIn("Leila", "Song");
        openBoard();
        MainActivity2 screen = compose(R.id.ri_music);
        screen.findViewById(R.id.ri_video).performClick();
        screen.findViewById(R.id.ri_sd).performClick();
        File song = device("Music/lullaby.mp3", "tune".getBytes());
        // 90000 ms with no preparing delay; 90 s is 1 min 30 s, which the duration label shows as
        // 01:30.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        pick(screen, song);
        // Flags 0 and start id 1, as the system would pass them to the service's first start.
        Robolectric.buildService(ServicePlayMusic.class, next(ServicePlayMusic.class)).create().startCommand(0, 1);
        waitUntil(() -> "01:30".equals(((TextView) screen.findViewById(R.id.text_video_duration)).getText().toString()));
        // The play button shows the pause icon, so playback is running.
        assertEquals(R.drawable.ic_pause, MassageFragmentTest.icon(screen.findViewById(R.id.button_play)));
        ((TextView) screen.findViewById(R.id.txt_content)).setText("for the baby");
        screen.findViewById(R.id.btn_send_phone).performClick();
        waitUntil(screen::isFinishing);
        State.Item item = newest();
        assertEquals("for the baby", item.text);
        assertEquals("music", item.type);
        assertTrue(item.url.endsWith("lullaby.mp3"));
        // The stored size is the 4 bytes of "tune".
        assertEquals(4, item.size);
    }

    @Test
    public void j96MusicMessageEditedFromItsRow() throws Exception {
        signIn("Hadi", "Tune");
        String url = upload("old.mp3", "tune".getBytes());
        String code = post("old words", url);
        // With the file already kept on the device, the row opens as a downloaded message.
        local(url, "tune".getBytes());
        openBoard();
        row("old words").findViewById(R.id.img_setting).performClick();
        // Edit in the row's popup menu starts MainActivity2 with the composer filled in.
        popup(R.id.popupMenu_edit);
        MainActivity2 screen = screen();
        waitUntil(() -> screen.findViewById(R.id.txt_content) != null);
        // In edit mode the send button reads as the edit label.
        assertEquals(screen.getString(R.string.btn_edit), ((TextView) screen.findViewById(R.id.btn_send_phone)).getText().toString());
        TextView text = screen.findViewById(R.id.txt_content);
        assertEquals("old words", text.getText().toString());
        text.setText("new words");
        screen.findViewById(R.id.btn_send_phone).performClick();
        waitUntil(screen::isFinishing);
        State.Item item = item(code);
        assertEquals("new words", item.text);
        assertEquals("music", item.type);
        // The edit sets the updated flag and keeps the original upload's file URL.
        assertTrue(item.updated && item.url.endsWith("old.mp3"));
    }
}
