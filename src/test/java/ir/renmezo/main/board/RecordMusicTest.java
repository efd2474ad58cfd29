/*
 * Walks the voice recording path end to end. The music composer is opened from the board, then its
 * buttons lead to the RecordMusic page, where a recording is started and stopped. The recording is
 * saved back into AddMassageMusicFragment and sent, and the text typed before recording must
 * survive the trip. Because the recorder shadow writes no audio, the test writes the expected file
 * itself between the start and stop taps. The posted item must then be of type music with a url
 * ending in that file's name.
 */
package ir.renmezo.main.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.RecordMusic;
import ir.renmezo.main.fragment2.Massage.AddMassageMusicFragment;
import stubserver.State;

/** The voice recorder (RecordMusic) reached from the music composer: J91. */
public class RecordMusicTest extends BoardBase {
    @Test
    public void j91VoiceRecordedAndPosted() throws Exception {
        signIn("Shirin", "Voice");
        // RECORD_AUDIO is granted up front, so recording is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        openBoard();
        MainActivity2 screen = compose(R.id.ri_music);
        ((TextView) screen.findViewById(R.id.txt_content)).setText("my voice");
        // In the music composer, ri_video and then ri_camera is the path that reaches RecordMusic.
        screen.findViewById(R.id.ri_video).performClick();
        screen.findViewById(R.id.ri_camera).performClick();
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof RecordMusic
                && screen.findViewById(R.id.img_sound_recorder) != null);
        screen.findViewById(R.id.img_sound_recorder).performClick();
        // The file name comes from the static MainActivity2.name_music, so it is built only after
        // the first tap has started recording.
        File voice = new File(Environment.getExternalStorageDirectory(), "Renmezo/NS_" + MainActivity2.name_music + ".mp3");
        Files.write(voice.toPath(), "voice".getBytes()); // what the microphone gives: the recorder shadow writes nothing
        screen.findViewById(R.id.img_sound_recorder).performClick();
        assertEquals(screen.getString(R.string.Toast_end_record_voic), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof AddMassageMusicFragment
                && screen.findViewById(R.id.txt_content) != null);
        assertEquals("my voice", ((TextView) screen.findViewById(R.id.txt_content)).getText().toString());
        screen.findViewById(R.id.btn_send_phone).performClick();
        waitUntil(screen::isFinishing);
        // newest() gives the latest server item, which must carry the text, the music type and the
        // recorded file.
        State.Item item = newest();
        assertEquals("my voice", item.text);
        assertEquals("music", item.type);
        assertTrue(item.url, item.url.endsWith(voice.getName()));
    }
}
