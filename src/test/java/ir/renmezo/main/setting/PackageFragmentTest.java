/*
 * Tests the packages screen in settings; packages() and its helpers are shared with
 * PackageFragmentDetailTest. The setup signs in, sets the account's package on the server under
 * the State lock, opens settings and taps the packages entry, then waits for the grid's two cells.
 */
package ir.renmezo.main.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.setting.PackageFragment;

public class PackageFragmentTest extends SignedIn {
    /** Settings, then the packages entry, with the account on the server's package 2. */
    static MainActivity2 packages(SignedIn test, String mobile) throws Exception {
        test.signIn(mobile, "Nazanin", "Ahmadi");
        synchronized (st()) {
            // Set before settings open so the screen's fetch reports package 2 as current.
            st().clients.get(mobile).packageId = 2;
        }
        MainActivity2 a = test.settings();
        a.findViewById(R.id.ri_package).performClick();
        waitUntil(() -> shownFragment(a) instanceof PackageFragment && grid(a).getChildCount() == 2);
        return a;
    }

    static RecyclerView grid(MainActivity2 a) {
        return a.findViewById(R.id.recycler_view);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** J107: the server's packages in a grid, the account's current one ticked and named on top; nothing is bought. */
    @Test
    public void packagesShown() throws Exception {
        MainActivity2 a = packages(this, "09131000117");
        View basic = grid(a).getChildAt(0), gold = grid(a).getChildAt(1);
        assertEquals("پایه", text(basic, R.id.lbl_title));
        assertEquals("طلایی", text(gold, R.id.lbl_title));
        assertEquals("برای خاندان‌های بزرگ", text(gold, R.id.lbl_cap));
        assertEquals("۲۰۰٬۰۰۰ تومان", text(gold, R.id.lbl_price));
        // Only the held package is ticked.
        assertTrue(shown(gold.findViewById(R.id.ri_check)));
        assertFalse(shown(basic.findViewById(R.id.ri_check)));
        // The header over the grid names the held package too.
        assertEquals("طلایی", text(a.findViewById(R.id.ri_main), R.id.lbl_type_package));
        synchronized (st()) {
            // Showing the list buys nothing: the package id stays 2.
            assertEquals(2, st().clients.get("09131000117").packageId);
        }
    }
}
