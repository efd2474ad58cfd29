package ir.renmezo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import ir.renmezo.R;

import org.junit.Test;

import stubserver.State;

public class ReferenceFragmentTest extends LoginFlow {

    /** A signed-in user without a family and without a login profile: the family screen sends it here. */
    private State.Client openReference(String seed) {
        State.Client c = account(mobile(seed), 1);
        launch(ReferenceFragment.class);
        return c;
    }

    /** J15: a relative's referrer code binds the user to that person in its family; the family list is kept, home opens. */
    @Test
    public void referrerCodeEntered() {
        State.Family f = family("referrerOwner", "کاوه", "فرهادی");
        State.Node relative;
        synchronized (st()) {
            relative = st().newNode();
            relative.fName = "نسرین";
            relative.lName = "فرهادی";
            f.members.add(relative.code);
        }
        State.Client c = openReference("referrerCodeEntered");
        StringBuilder persian = new StringBuilder();
        for (char d : relative.reagent.toCharArray()) persian.append((char) ('۰' + d - '0'));
        type(R.id.txt_reference, persian.toString());
        tap(R.id.btn_send_phone);
        waitUntil(this::mainStarted);
        synchronized (st()) {
            assertEquals(relative.code, c.nodeCode);
            assertEquals(2, c.status);
        }
        assertEquals(1, rows("renmezo", "Id = ? AND FaN = ?", f.code, f.title));
        assertEquals(1, rows("profile", "NC = ?", relative.code));
    }

    /** J16: with "no referrer" ticked, the login profile form opens. */
    @Test
    public void referrerSkipped() {
        openReference("referrerSkipped");
        ((CheckBox) view(R.id.check_box)).setChecked(true);
        tap(R.id.btn_send_phone);
        waitFor(RegisterProfileFragment.class);
        assertEquals("", text(R.id.txt_first_name));
    }

    /** An empty code is refused before sending; an unknown code is refused by the server and the user stays. */
    @Test
    public void referrerCodeRules() {
        State.Client c = openReference("referrerCodeRules");
        type(R.id.txt_reference, "  ");
        tap(R.id.btn_send_phone);
        assertEquals(string(R.string.error_empty_reference), error());
        type(R.id.txt_reference, "12");
        tap(R.id.btn_send_phone);
        waitUntil(() -> error().equals("کد معرف پیدا نشد"));
        assertTrue(screen() instanceof ReferenceFragment);
        assertEquals("", c.nodeCode);
    }
}
