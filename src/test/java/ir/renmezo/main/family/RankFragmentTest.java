/*
 * Tests the rank screen, code 130, opened on a relative, where three sliders are sent as one
 * rating. The server keeps the result in its ranks map, which these tests search by rater and
 * rated node. A second rating from the same rater must load the saved values and replace the first
 * rating.
 */
package ir.renmezo.main.family;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import org.junit.Test;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragments1.ProfileFragment;
import stubserver.State;

/** Ranking a person with three sliders (MainActivity2 130 on another person): J67. */
public class RankFragmentTest extends FamilyTest {
    private void openRank(String node) {
        open(130, node);
        // The screen fills the sliders from the server, so both progress indicators must disappear
        // before a slider is set.
        waitUntil(() -> !shown(R.id.progress_bar_back) && !shown(MainActivity2.gif_loading));
    }

    private SeekBar seek(int id) {
        return screen.findViewById(id);
    }

    private State.Rank rank(User rater, String node) {
        // A null result means this rater has not ranked this node yet, which the second test polls
        // for.
        for (State.Rank r : server.state().ranks.values()) if (r.rater.equals(rater.node) && r.node.equals(node)) return r;
        return null;
    }

    @Test
    public void aPersonIsRankedWithTheThreeSliders() throws Exception {
        User u = signUp("09120000671", "سارا", "محمدی", false, 0);
        String father = relative(u, 1, true, false, "حسین");
        signIn(u);
        openRank(father);
        seek(R.id.seek_scientific).setProgress(85);
        seek(R.id.seek_financial).setProgress(45);
        seek(R.id.seek_behavior).setProgress(25);
        // Each slider's label text is read after its value is set, so 85, 45 and 25 give three
        // different words.
        assertEquals("عالی متوسط بد", text(R.id.lbl_scientific) + " " + text(R.id.lbl_financial) + " " + text(R.id.lbl_behavior));
        tap(R.id.btn_send_phone);
        waitFor(ProfileFragment.class);
        State.Rank r = rank(u, father);
        assertEquals("85 45 25", r.sci + " " + r.fin + " " + r.per);
    }

    @Test
    public void aSecondRankingChangesTheFirst() throws Exception {
        User u = signUp("09120000672", "سارا", "کریمی", false, 0);
        String father = relative(u, 1, true, false, "حسین");
        signIn(u);
        openRank(father);
        seek(R.id.seek_financial).setProgress(70);
        tap(R.id.btn_send_phone);
        waitUntil(() -> rank(u, father) != null);
        openRank(father);
        // Reopening the screen must restore the saved value of 70 together with its matching
        // label.
        assertEquals(70, seek(R.id.seek_financial).getProgress());
        assertEquals("خوب", text(R.id.lbl_financial));
        seek(R.id.seek_financial).setProgress(10);
        tap(R.id.btn_send_phone);
        waitUntil(() -> rank(u, father).fin == 10);
        // Only one rank exists for the father after the second send, so the update replaced the
        // first rating instead of adding a new one.
        assertEquals(1, server.state().ranks.values().stream().filter(x -> x.node.equals(father)).count());
    }
}
