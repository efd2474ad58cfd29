/*
 * Checks the detail table that a package opens from the packages grid, reusing
 * PackageFragmentTest's setup, which puts the account on the server's package 2, and its text
 * helper.
 */
package ir.renmezo.main.setting;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.setting.PackageFragmentDetail;

public class PackageFragmentDetailTest extends SignedIn {
    /** J108: a package tapped in the grid opens its table: name, capacity, price, then its attributes. */
    @Test
    public void packageDetail() throws Exception {
        MainActivity2 a = PackageFragmentTest.packages(this, "09131000118");
        // The second cell, the package the account holds.
        PackageFragmentTest.grid(a).getChildAt(1).performClick();
        waitUntil(() -> shownFragment(a) instanceof PackageFragmentDetail);
        RecyclerView table = shownFragment(a).requireView().findViewById(R.id.recycler_view);
        // Six rows: name, capacity and price, then three attributes.
        waitUntil(() -> table.getChildCount() == 6);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            // Each row is flattened to title, colon, subject so the whole table compares in one
            // assert.
            rows.add(PackageFragmentTest.text(row, R.id.lbl_title) + ": " + PackageFragmentTest.text(row, R.id.lbl_subject));
        }
        assertEquals(List.of(a.getString(R.string.pakage_name) + ": طلایی", a.getString(R.string.size) + ": برای خاندان‌های بزرگ",
                a.getString(R.string.price) + ": ۲۰۰٬۰۰۰ تومان", "خاطرات: ۱۰۰۰", "علاقه‌مندی‌ها: ۱۰۰۰", "چاپ شجره‌نامه: دارد"), rows);
        synchronized (st()) {
            // Opening the detail leaves the account's package as it was.
            assertEquals(2, st().clients.get("09131000118").packageId);
        }
    }
}
