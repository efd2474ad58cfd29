package ir.renmezo.main.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import org.json.JSONObject;
import org.junit.Test;

import ir.renmezo.R;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragments1.ProfileFragment;
import stubserver.State;

/** Ranking a person with three sliders (MainActivity2 130, opened on another person): J67. */
public class RankFragmentTest extends FamilyTest {
    private View screen;

    /** A user and the late father that the user added to the family tree. */
    private String[] userAndFather(String mobile) throws Exception {
        User u = signUp(mobile, "سارا", "محمدی", false, 0);
        String father = call(u.token, "/services/node/insert/", new JSONObject().put("NodeCode", u.node).put("RenmezoCode", u.family)
                .put("NodeKind", 1).put("NodeTypeId", true).put("NodeAlive", 0).put("NodeFName", "حسین").put("NodeLName", "محمدی"))
                .getJSONObject("Result").getString("NodeCode");
        signIn(u);
        return new String[]{u.node, father};
    }

    private MainActivity2 openRank(String node) {
        StaticFinal.OTHER_PERSON = true;
        StaticFinal.node_code = node;
        MainActivity2 a = open(130);
        screen = a.getWindow().getDecorView();
        waitUntil(() -> !shown(screen.findViewById(R.id.progress_bar_back)) && !shown(MainActivity2.gif_loading));
        return a;
    }

    private SeekBar seek(int id) {
        return screen.findViewById(id);
    }

    private State.Rank rank(String rater, String node) {
        for (State.Rank r : server.state().ranks.values()) if (r.rater.equals(rater) && r.node.equals(node)) return r;
        return null;
    }

    @Test
    public void aPersonIsRankedWithTheThreeSliders() throws Exception {
        String[] me = userAndFather("09120000671");
        MainActivity2 a = openRank(me[1]);
        assertEquals(0, seek(R.id.seek_scientific).getProgress());
        seek(R.id.seek_scientific).setProgress(85);
        seek(R.id.seek_financial).setProgress(45);
        seek(R.id.seek_behavior).setProgress(25);
        assertEquals("عالی", text(screen, R.id.lbl_scientific));
        assertEquals("متوسط", text(screen, R.id.lbl_financial));
        assertEquals("بد", text(screen, R.id.lbl_behavior));
        screen.findViewById(R.id.btn_send_phone).performClick();
        waitUntil(() -> rank(me[0], me[1]) != null);
        State.Rank r = rank(me[0], me[1]);
        assertEquals(85, r.sci);
        assertEquals(45, r.fin);
        assertEquals(25, r.per);
        waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ProfileFragment);
    }

    @Test
    public void aSecondRankingChangesTheFirst() throws Exception {
        String[] me = userAndFather("09120000672");
        openRank(me[1]);
        seek(R.id.seek_financial).setProgress(70);
        screen.findViewById(R.id.btn_send_phone).performClick();
        waitUntil(() -> rank(me[0], me[1]) != null);
        openRank(me[1]);
        assertEquals(70, seek(R.id.seek_financial).getProgress());
        assertEquals("خوب", text(screen, R.id.lbl_financial));
        seek(R.id.seek_financial).setProgress(10);
        screen.findViewById(R.id.btn_send_phone).performClick();
        waitUntil(() -> rank(me[0], me[1]).fin == 10);
        assertEquals(1, server.state().ranks.values().stream().filter(x -> x.node.equals(me[1])).count());
    }
}
