package ir.renmezo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Telephony;

import com.android.internal.telephony.GsmAlphabet;

import ir.renmezo.R;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.State;

public class ConfirmCodeFragmentTest extends LoginFlow {

    private void openConfirm(String m) {
        launch(StartFragment.class);
        tap(R.id.btn_send_phone);
        waitFor(LoginFragment.class);
        type(R.id.txt_phone_number, m);
        tap(R.id.btn_send_phone);
        waitFor(ConfirmCodeFragment.class);
    }

    /** An SMS as the phone's radio delivers it (3GPP SMS-DELIVER PDU, 7-bit text). */
    private static Intent sms(String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                                          // no service centre
        pdu.write(0x04);                                          // SMS-DELIVER
        pdu.writeBytes(new byte[]{0x04, (byte) 0x81, 0x00, 0x10}); // sender "0001"
        pdu.writeBytes(new byte[]{0x00, 0x00});                   // protocol, 7-bit
        pdu.writeBytes(new byte[]{0x42, 0x10, 0x10, 0x21, 0x43, 0x00, 0x00});
        pdu.writeBytes(GsmAlphabet.stringToGsm7BitPacked(text));
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    /** J7 and J8 (J131, J133, J134): the typed code signs a new user in; the chain fills the local tables and routes status 1. */
    @Test
    public void typedCodeConfirmedThenFirstRunChain() {
        String m = mobile("typedCodeConfirmed");
        openConfirm(m);
        typeCode(client(m).smsCode);
        waitFor(ReferenceFragment.class);
        State.Client c = client(m);
        assertEquals(32, c.token.length());
        assertEquals("", c.smsCode);
        assertEquals(c.token, prefs().getUserKey());
        assertEquals(m, prefs().getPhoneNumber());
        assertEquals(1, prefs().getClintStatus());
        assertEquals(st().list("states").size(), rows("state", null));
        assertEquals(st().list("cities").size(), rows("city", null));
        assertEquals(st().list("eventTypes").size(), rows("event_type", null));
        assertEquals(st().list("help").size(), rows("help", null));
        assertEquals(st().list("dateAccuracies").size(), rows("select_date", null));
        assertEquals(st().list("deathCauses").size(), rows("select_death", null));
        assertEquals(1, rows("update_service_node", "Ti = ? AND NC = '' AND Up = '1'", "mynaslan"));
    }

    /** J7 by SMS and J8 (J132) for a returning member: the code arrives by SMS, the profile is fetched, home opens. */
    @Test
    public void smsCodeConfirmsReturningMember() throws Exception {
        State.Family f = family("smsCodeConfirms", "پرویز", "سپهری");
        State.Client owner = st().clientOfNode(f.owner);
        openConfirm(owner.mobile);
        String code = owner.smsCode;
        RuntimeEnvironment.getApplication().sendBroadcast(sms("Your code: " + code));
        waitUntil(this::mainStarted);
        assertFalse(shown(activity, R.id.ri_dialog_error_sun));
        assertEquals(code.substring(4), text(R.id.txt_cod5));
        assertEquals(owner.token, prefs().getUserKey());
        assertEquals(2, prefs().getClintStatus());
        assertEquals(f.owner, prefs().getNodeCode());
        assertEquals(1, rows("profile", "NC = ?", f.owner));
    }

    /** J9: once the countdown ends, the resend label asks the server for a new code and restarts the countdown. */
    @Test
    public void codeResentAfterCountdown() {
        String m = mobile("codeResentAfterCountdown");
        openConfirm(m);
        String first = client(m).smsCode;
        ReflectionHelpers.setField(screen(), "timer_end", 2); // the 120 s countdown, shortened
        waitUntil(() -> shown(view(R.id.lbl_send_repeat)));
        tap(R.id.lbl_send_repeat);
        waitFor(ConfirmCodeFragment.class);
        assertTrue(shown(view(R.id.lbl_timer)));
        assertNotEquals(first, client(m).smsCode);
        synchronized (st()) {
            assertTrue(st().sms.contains(m + " " + client(m).smsCode));
        }
        typeCode(client(m).smsCode);
        waitFor(ReferenceFragment.class);
    }

    /** J10: the back label returns to the phone entry. */
    @Test
    public void backToPhoneNumber() {
        openConfirm(mobile("backToPhoneNumber"));
        tap(R.id.lbl_back);
        waitFor(LoginFragment.class);
    }

    /** A wrong code is refused: its message shows, the fields are cleared and no key is kept. */
    @Test
    public void wrongCodeRefused() {
        String m = mobile("wrongCodeRefused");
        openConfirm(m);
        String code = client(m).smsCode;
        typeCode(code.startsWith("1") ? "22222" : "11111");
        assertEquals("کد تایید نادرست است", error());
        assertEquals("", text(R.id.txt_cod1) + text(R.id.txt_cod5));
        assertEquals("", prefs().getUserKey());
        assertEquals(code, client(m).smsCode);
    }
}
