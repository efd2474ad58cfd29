package ir.renmezo.main.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.main.MainActivity2;
import stubserver.State;

/** The image composer (AddMassageImgFragment): J95. */
public class AddMassageImgFragmentTest extends BoardBase {
    @Test
    public void j95ImageMessagePosted() throws Exception {
        signIn("Parisa", "Photo");
        openBoard();
        MainActivity2 screen = compose(R.id.ri_img);
        screen.findViewById(R.id.ri_img).performClick();
        // Choosing the storage source starts the picker for a result, which pick answers below
        // with the device file.
        screen.findViewById(R.id.ri_sd).performClick();
        // The file is written before the pick so that it exists when the composer reads the
        // returned Uri.
        File photo = device("DCIM/party.jpg", MassageFragmentTest.IMAGE);
        pick(screen, photo);
        // The empty placeholder hides once a picture is chosen.
        assertEquals(View.GONE, screen.findViewById(R.id.ri_empty).getVisibility());
        ((TextView) screen.findViewById(R.id.txt_content)).setText("at the party");
        screen.findViewById(R.id.btn_send_phone).performClick();
        waitUntil(screen::isFinishing);
        State.Item item = newest();
        assertEquals("at the party", item.text);
        assertEquals("image", item.type);
        // The upload goes to the costomer directory and keeps the picked file's name at its end.
        assertTrue(item.url.startsWith("/files/costomer/") && item.url.endsWith("party.jpg"));
        byte[] sent = Files.readAllBytes(photo.toPath());
        synchronized (server.state()) {
            assertArrayEquals(sent, Files.readAllBytes(server.state().files.get(item.url)));
        }
        // getPathApp maps the server URL to the local path, the same way local() does, so posting
        // from here leaves a copy on the device.
        assertArrayEquals(sent, Files.readAllBytes(new File(Base.getPathApp(item.url, screen)).toPath()));
        // Leaving for the profile tab and coming back makes the board load again; waitLoaded waits
        // for that sync.
        main.findViewById(R.id.li_profile).performClick();
        main.findViewById(R.id.li_bord).performClick();
        waitLoaded();
        // The file is already on the device, so its row offers no download.
        assertEquals(View.GONE, row("at the party").findViewById(R.id.img_download).getVisibility());
    }

    @Test
    public void imageMessageWithoutImageIsRefused() throws Exception {
        signIn("Nazi", "Noimg");
        openBoard();
        MainActivity2 screen = compose(R.id.ri_img);
        ((TextView) screen.findViewById(R.id.txt_content)).setText("no picture");
        screen.findViewById(R.id.btn_send_phone).performClick();
        // The refusal appears as a panel on the composer, which stays open.
        waitUntil(() -> shown(screen, R.id.lbl_massage_subject));
        assertEquals(screen.getString(R.string.error_empty_img), ((TextView) screen.findViewById(R.id.lbl_massage_subject)).getText().toString());
        assertFalse(screen.isFinishing());
        assertEquals(null, newest());
        Thread.sleep(4500); // the panel's own 4 s timer ends within this test
    }
}
