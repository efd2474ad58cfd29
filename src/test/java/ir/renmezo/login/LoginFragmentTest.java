package ir.renmezo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import ir.renmezo.R;

import org.junit.Test;

public class LoginFragmentTest extends LoginFlow {

    private void openLogin() {
        launch(StartFragment.class);
        tap(R.id.btn_send_phone);
        waitFor(LoginFragment.class);
    }

    /** J4: an 11-digit number starting with 0 is sent; the server keeps the account and its code, the code screen opens. */
    @Test
    public void phoneNumberSentForCode() {
        String m = mobile("phoneNumberSentForCode");
        openLogin();
        type(R.id.txt_phone_number, m);
        tap(R.id.btn_send_phone);
        waitFor(ConfirmCodeFragment.class);
        assertTrue(text(R.id.lbl_title).contains("98" + m.substring(1)));
        assertEquals("98", client(m).country);
        assertTrue(client(m).smsCode.matches("[0-9]{5}"));
        synchronized (st()) {
            assertTrue(st().sms.contains(m + " " + client(m).smsCode));
        }
    }

    /** J5: the support label dials the support number. */
    @Test
    public void callSupport() {
        openLogin();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        tap(R.id.lbl_call_me);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
    }

    /** J6: swiping the intro slider shows that page's title and text. */
    @Test
    public void introSlider() {
        openLogin();
        assertEquals("عنوان 1", text(R.id.lbl_name));
        ViewPager pager = (ViewPager) view(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals("عنوان 3", text(R.id.lbl_name));
        assertEquals("محتوا 4", text(R.id.lbl_subject));
    }

    /** An empty, a short or a number not starting with 0 is refused with its message and nothing is sent. */
    @Test
    public void phoneNumberRules() {
        String m = mobile("phoneNumberRules");
        openLogin();
        tap(R.id.btn_send_phone);
        assertEquals(string(R.string.error_txt_phone_empty), error());
        type(R.id.txt_phone_number, m.substring(0, 8));
        tap(R.id.btn_send_phone);
        assertEquals(string(R.string.error_txt_phone_small), error());
        type(R.id.txt_phone_number, "9" + m.substring(1));
        tap(R.id.btn_send_phone);
        assertEquals(string(R.string.error_txt_phone_no_start_0), error());
        assertTrue(screen() instanceof LoginFragment);
        assertNull(client(m));
        assertNull(client(m.substring(0, 8)));
    }
}
