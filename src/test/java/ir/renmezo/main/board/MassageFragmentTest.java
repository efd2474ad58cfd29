/*
 * Drives the family board through Robolectric the way a signed-in member would. Each test seeds
 * posts on the stub server, opens the board and acts on rows, popup menus and the floating button.
 * It then checks both the visible rows and the stored state, either the server's items or the
 * local SQL tables. Rows are located by their text, so the posts within a test carry distinct
 * texts. The shared helpers work as follows: menu opens a row's own popup, reopen forces a fresh
 * sync by switching tabs, and icon reads which drawable resource an image is currently showing.
 */
package ir.renmezo.main.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.library.music.ServicePlayMusic;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.fragments1.MassageFragment;
import ir.renmezo.main.fragments1.ProfileFragment;
import stubserver.State;

/** The family board (MassageFragment with AdapterMassage): J49-J58. */
public class MassageFragmentTest extends BoardBase {
    /**
     * Bytes used as the content of image attachments. ShowImgFragmentTest reuses them, and j56
     * compares a downloaded file against them byte for byte.
     */
    static final byte[] IMAGE = "image bytes".getBytes();

    /**
     * Opens the row's settings popup through its img_setting button, then picks the popup entry
     * with the given id. That button is visible only on the member's own posts (see
     * onlyOwnMessagesHaveTheRowMenu), so this helper is used on rows the signed-in member wrote.
     */
    void menu(View row, int item) {
        row.findViewById(R.id.img_setting).performClick();
        popup(item);
    }

    /** Tabs away and back, as a user returns to the board. */
    void reopen() {
        main.findViewById(R.id.li_profile).performClick();
        main.findViewById(R.id.li_bord).performClick();
        // Waiting for the load here lets callers read rows() straight after reopen() and see the
        // list from the new sync rather than the old one.
        waitLoaded();
    }

    /**
     * Robolectric's drawable shadow reports the resource id the drawable was created from. That
     * lets tests compare a button's current icon with constants such as R.drawable.ic_download or
     * ic_close2.
     */
    static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void j49BoardOfTheFamilyLoadedThenOnlyNewItemsSynced() throws Exception {
        // Two posts exist before the board opens and a third is added afterwards. This checks that
        // the first load keeps posting order and that the later sync adds only the new item.
        signIn("Sara", "Board");
        post("first words", null);
        post("second words", null);
        openBoard();
        // The first two texts of a row are the author's full name and then the post's text.
        assertEquals(List.of("Sara Board", "first words"), texts(row("first words")).subList(0, 2));
        assertTrue(rows().indexOf("first words") < rows().indexOf("second words"));
        String third = post("third words", null);
        reopen();
        // Counting the rows that end in "words" catches duplicates: if the resync had fetched the
        // first two posts again, the count would be above 3.
        assertEquals(3, rows().stream().filter(t -> t.endsWith("words")).count());
        assertTrue(rows().indexOf("second words") < rows().indexOf("third words"));
        // Reads the TUB value of the renmezo_time row whose NaC matches the family code. After the
        // resync it must equal the stamp of the third post, the last item synced.
        String[][] stamp = new SQLFragment(main).getListRecord("renmezo_time", new String[]{"TUB"},
                new String[][]{{"NaC", family}}, new String[0], false);
        assertEquals(item(third).stamp, stamp[0][0]);
    }

    @Test
    public void j50SwitchingFamilyShowsItsBoard() throws Exception {
        signIn("Nima", "Two");
        post("home news", null);
        String other;
        // The server state is shared with the stub server's threads, so the second family is added
        // under its lock. The member is added to it so the family picker lists it.
        synchronized (server.state()) {
            State.Family f = new State.Family();
            f.code = other = server.state().newCode("F");
            f.title = "Other family";
            f.members.add(node);
            server.state().families.put(f.code, f);
        }
        // Switching the family field makes the following post land in the new family.
        family = other;
        post("other news", null);
        openBoard();
        assertTrue(rows().contains("home news"));
        board.findViewById(R.id.ri_group).performClick();
        RecyclerView families = board.findViewById(R.id.recycler_view_type_complaint);
        // Two picker entries means both families are listed. Index 1 is taken to be the family
        // added here, which the title check below then confirms.
        waitUntil(() -> families.getChildCount() == 2);
        families.getChildAt(1).performClick();
        waitLoaded();
        assertEquals("Other family", ((TextView) board.findViewById(R.id.lbl_title_group)).getText().toString());
        assertTrue(rows().contains("other news"));
        assertFalse(rows().contains("home news"));
        // Besides the title and rows, the choice must also reach the static
        // MassageFragment.renmezo_code.
        assertEquals(other, MassageFragment.renmezo_code);
    }

    @Test
    public void j51ComposerMenuOpensEachComposer() throws Exception {
        signIn("Mina", "Menu");
        openBoard();
        // The family picker, closed by a tap on the dimmed area, leaves the button to open the menu.
        board.findViewById(R.id.ri_group).performClick();
        board.findViewById(R.id.ri_dialog).performClick();
        // options[i] and screens[i] pair each menu entry with the number the launched
        // MainActivity2 intent carries in "fragment": image 250, video 260, music 270, text 280.
        int[] options = {R.id.ri_img, R.id.ri_video, R.id.ri_music, R.id.ri_text};
        int[] screens = {250, 260, 270, 280};
        for (int i = 0; i < 4; i++) {
            // The menu closes after each choice, so the floating button is pressed again on every
            // pass. The loop also waits for card_menu to hide before starting the next pass.
            board.findViewById(R.id.flo).performClick();
            waitUntil(() -> shown(board.findViewById(R.id.card_menu)));
            board.findViewById(options[i]).performClick();
            assertEquals(screens[i], next(MainActivity2.class).getIntExtra("fragment", 0));
            waitUntil(() -> !shown(board.findViewById(R.id.card_menu)));
        }
    }

    @Test
    public void j52MyLocationPosted() throws Exception {
        signIn("Gita", "Gps");
        // The location permission and a last known GPS fix are set before the board opens, so the
        // gps option has a position to post.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.7);
        here.setLongitude(51.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        openBoard();
        board.findViewById(R.id.flo).performClick();
        board.findViewById(R.id.ri_gps).performClick();
        // The post is first checked on the server: an item by this member whose text contains the
        // coordinates set above.
        waitUntil(() -> {
            synchronized (server.state()) {
                return server.state().items.values().stream().anyMatch(i -> i.author.equals(node) && i.text.contains("35.7, 51.4"));
            }
        });
        // the post's reply hides the progress bar, so it is waited for before the board's next sync shows it again
        waitUntil(() -> !shown(board.findViewById(R.id.card_menu))
                && board.findViewById(R.id.progress_bar_back).getVisibility() != View.VISIBLE);
        // A resync then has to bring the posted location back as a row.
        reopen();
        assertTrue(rows().stream().anyMatch(t -> t.contains("35.7, 51.4")));
    }

    @Test
    public void j53MessageDeletedThenBoardStillSyncs() throws Exception {
        signIn("Dara", "Board");
        post("keep me", null);
        String gone = post("delete me", null);
        openBoard();
        // Delete asks for confirmation through lbl_yes before the row is removed.
        menu(row("delete me"), R.id.popupMenu_delete);
        waitUntil(() -> shown(board.findViewById(R.id.lbl_yes)));
        board.findViewById(R.id.lbl_yes).performClick();
        waitUntil(() -> !rows().contains("delete me"));
        // Deletion is checked in three places: the row is gone, the server item is flagged
        // deleted, and the local board table no longer holds its id.
        assertTrue(item(gone).deleted);
        assertEquals(0, new SQLFragment(main).getListRecord("board", new String[]{"Id"}, new String[][]{{"Id", gone}},
                new String[0], false).length);
        // Posting and resyncing after a delete checks that later syncs still work and do not bring
        // the deleted row back.
        post("after", null);
        reopen();
        assertTrue(rows().contains("keep me") && rows().contains("after") && !rows().contains("delete me"));
    }

    @Test
    public void j54MessageEditedFromItsRow() throws Exception {
        signIn("Eli", "Edit");
        String code = post("old text", null);
        openBoard();
        menu(row("old text"), R.id.popupMenu_edit);
        // Edit starts MainActivity2 with fragment_sun 280, the same number the text option uses in
        // j51. The test builds that activity itself from the captured intent.
        Intent intent = next(MainActivity2.class);
        assertEquals(280, intent.getIntExtra("fragment_sun", 0));
        MainActivity2 edit = Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
        waitUntil(() -> edit.findViewById(R.id.txt_content) != null);
        TextView text = edit.findViewById(R.id.txt_content);
        assertEquals("old text", text.getText().toString());
        text.setText("new text");
        edit.findViewById(R.id.btn_send_phone).performClick();
        // The edit activity finishes once the change has been sent, so the server item is read
        // only after that.
        waitUntil(edit::isFinishing);
        assertEquals("new text", item(code).text);
        reopen();
        assertTrue(rows().contains("new text") && !rows().contains("old text"));
    }

    @Test
    public void onlyOwnMessagesHaveTheRowMenu() throws Exception {
        signIn("Ali", "Author");
        // The first member's family code is kept, because the second signIn replaces family with
        // the new member's own family.
        String shared = family;
        post("from ali", null);
        signIn("Sima", "Reader");
        synchronized (server.state()) {
            server.state().families.get(shared).members.add(node);
        }
        family = shared;
        post("from sima", null);
        openBoard();
        // The settings button is gone on another member's post and visible on the member's own
        // post.
        assertEquals(View.GONE, row("from ali").findViewById(R.id.img_setting).getVisibility());
        assertEquals(View.VISIBLE, row("from sima").findViewById(R.id.img_setting).getVisibility());
    }

    @Test
    public void editOfAnAttachmentNotDownloadedIsRefused() throws Exception {
        signIn("Ana", "Nodown");
        // The attachment is uploaded but never copied to the device with local(). Editing it must
        // therefore be refused with a toast, and no MainActivity2 may be started.
        post("a photo", upload("photo.jpg", IMAGE));
        openBoard();
        menu(row("a photo"), R.id.popupMenu_edit);
        assertEquals(main.getString(R.string.lbl_dont_download), ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(MainActivity2.class));
    }

    @Test
    public void j55ImageAndVideoOpened() throws Exception {
        signIn("Omid", "Open");
        String img = upload("look.jpg", IMAGE), video = upload("clip.mp4", "video".getBytes());
        post("my photo", img);
        post("my clip", video);
        // local() places copies of both files on the device, so the rows treat them as already
        // downloaded and open them when tapped.
        local(img, IMAGE);
        local(video, "video".getBytes());
        openBoard();
        row("my photo").findViewById(R.id.img_massage).performClick();
        MainActivity2 show = screen();
        waitUntil(() -> show.findViewById(R.id.img_zoom) != null);
        assertTrue(texts(show.findViewById(R.id.li_information)).contains("my photo"));
        // The viewer's title is the file name that Base.getNameImage takes from the URL.
        assertEquals(Base.getNameImage(img), ((TextView) show.findViewById(R.id.lbl_toolbar_title)).getText().toString());
        assertEquals("Omid Open", ((TextView) show.findViewById(R.id.lbl_author)).getText().toString());
        // Only video rows show the img_video overlay on their picture.
        assertEquals(View.VISIBLE, row("my clip").findViewById(R.id.img_video).getVisibility());
        row("my clip").findViewById(R.id.img_massage).performClick();
        MainActivity2 play = screen();
        waitUntil(() -> play.findViewById(R.id.video_view) != null);
        assertEquals(Base.getNameImage(video), ((TextView) play.findViewById(R.id.lbl_toolbar_title)).getText().toString());
        assertEquals("Omid Open", ((TextView) play.findViewById(R.id.lbl_author)).getText().toString());
    }

    @Test
    public void j56AttachmentDownloadedOrCancelled() throws Exception {
        signIn("Dina", "Down");
        String url = upload("far.jpg", IMAGE);
        post("fetch me", url);
        post("cancel me", upload("near.jpg", IMAGE));
        // lost points at a name the server was never given, made by swapping just the file name in
        // a real upload URL.
        String lost = url.replace("far.jpg", "lost.jpg");
        post("lost", lost);
        openBoard();
        View cancel = row("cancel me").findViewById(R.id.img_download);
        // The first tap starts a download and turns the icon into ic_close2. The second tap
        // cancels it, which restores ic_download and hides the progress bar.
        cancel.performClick();
        assertEquals(R.drawable.ic_close2, icon(cancel));
        cancel.performClick();
        assertEquals(R.drawable.ic_download, icon(cancel));
        assertEquals(View.GONE, row("cancel me").findViewById(R.id.progress_download).getVisibility());
        // A file the server does not have leaves nothing on the device, so the row still offers it.
        row("lost").findViewById(R.id.img_download).performClick();
        View download = row("fetch me").findViewById(R.id.img_download);
        download.performClick();
        assertEquals(View.VISIBLE, row("fetch me").findViewById(R.id.progress_download).getVisibility());
        // The download button hides once the file is complete. The saved bytes must then match the
        // uploaded ones.
        waitUntil(() -> row("fetch me").findViewById(R.id.img_download).getVisibility() == View.GONE);
        assertArrayEquals(IMAGE, Files.readAllBytes(new File(Base.getPathApp(url, main)).toPath()));
        assertFalse(new File(Base.getPathApp(lost, main)).exists());
        assertEquals(View.VISIBLE, row("lost").findViewById(R.id.img_download).getVisibility());
    }

    @Test
    public void j57AudioPlayedSoughtAndPaused() throws Exception {
        signIn("Maryam", "Music");
        String url = upload("song.mp3", "song".getBytes());
        post("a song", url);
        String path = local(url, "song".getBytes()).getPath();
        // Registers a 60000 ms track for this path with the media player shadow. The row later
        // shows that length as 01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        openBoard();
        row("a song").findViewById(R.id.img_music).performClick();
        // Tapping play starts ServicePlayMusic with the local file's path. The test then creates
        // and starts that service from the captured intent.
        Intent start = next(ServicePlayMusic.class);
        assertEquals(path, start.getStringExtra("path"));
        ServiceController<ServicePlayMusic> service = Robolectric.buildService(ServicePlayMusic.class, start).create().startCommand(0, 1);
        // The shadow ActivityManager is told this service is running, so a query of running
        // services made by the app finds it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(main, ServicePlayMusic.class);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        View song = row("a song");
        waitUntil(() -> "01:00".equals(((TextView) song.findViewById(R.id.lbl_music_duration)).getText().toString()));
        assertEquals(R.drawable.ic_pause2, icon(song.findViewById(R.id.img_music)));
        // media_player is a private field, so reflection reads it to check the real playback
        // state.
        Field field = ServicePlayMusic.class.getDeclaredField("media_player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(service.get());
        assertTrue(player.isPlaying());
        SeekBar bar = song.findViewById(R.id.seek_bar);
        // Calls the listener directly with fromUser true and progress 30000, halfway through the
        // 60000 ms track. The wait then shows the seek reached the player.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
        waitUntil(() -> player.getCurrentPosition() >= 30000);
        // A second tap on the same button pauses playback and turns the icon back to ic_play2.
        song.findViewById(R.id.img_music).performClick();
        waitUntil(() -> icon(song.findViewById(R.id.img_music)) == R.drawable.ic_play2);
        assertFalse(player.isPlaying());
        // Once the home has loaded (the profile tab too), the member leaves the app: the board's list lets go of the
        // playback broadcasts.
        waitUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProfileFragment
                && f.getView() != null && shown(f.getView().findViewById(R.id.lbl_update))));
        settle();
        home.destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("ir.renmezo.PlayStart")));
    }

    @Test
    @Config(qualifiers = "w400dp-h500dp")
    public void j58JumpToTheNewest() throws Exception {
        signIn("Reza", "Jump");
        for (int i = 1; i <= 12; i++) post("line " + i, null);
        openBoard();
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Scrolls up 40 px per pass until the first row is in view. The cap of 200 passes ends the
        // loop even if the top is never reached.
        for (int i = 0; i < 200 && layout.findFirstVisibleItemPosition() > 0; i++) {
            list.scrollBy(0, -40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After a second of idle time away from the newest row, the floating button must show
        // ic_arrow_down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.ic_arrow_down, icon(board.findViewById(R.id.flo)));
        board.findViewById(R.id.flo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tap the last adapter position is visible and the menu stays closed: the button
        // jumped to the newest row instead of opening the menu.
        assertEquals(list.getAdapter().getItemCount() - 1, layout.findLastVisibleItemPosition());
        assertFalse(shown(board.findViewById(R.id.card_menu)));
    }
}
