/*
 * Tests the invite screen, code 170, through three routes: an SMS to a contact picked from the
 * phone book, share intents handed to a chooser, and the referrer code shown when the screen is
 * opened on a relative. Each test first signs up a new user with a family of their own and signs
 * the app in. The SMS test also builds a fake phone with telephony, an SMS service and a one-row
 * contact cursor before it taps the SMS option.
 */
package ir.renmezo.main.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IInterface;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import ir.renmezo.R;

/** Invites (MainActivity2 170): J79 by SMS to a picked contact, by share intents, and another person's referrer code. */
public class InventedFragmentTest extends FamilyTest {
    /**
     * SEND_SMS is granted before the screen opens, so every test here starts with that permission
     * already held.
     */
    private void openInvite(String mobile, String lName) throws Exception {
        signIn(signUp(mobile, "شهرام", lName, true, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        open(170, null);
    }

    /** The intent that a share option hands to the chooser it starts. */
    private Intent shared(int option) {
        tap(option);
        // Each share option is expected to start a chooser, and the real share intent is the one
        // wrapped in its EXTRA_INTENT, so that wrapped intent is what gets returned.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** A phone: it has SMS (a service that splits texts for the one subscription) and a phone book of one number. */
    @SuppressWarnings("unchecked")
    private void phone(Uri contact) throws Exception {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        // The platform's internal SMS interface is loaded by name and implemented with a dynamic
        // proxy, so SmsManager finds a working service.
        Class<?> sms = Class.forName("com.android.internal.telephony.ISms");
        // The proxy answers asBinder with a new Binder and the preferred subscription with 1;
        // every other method returns false, 0 or null according to its return type.
        Object service = Proxy.newProxyInstance(sms.getClassLoader(), new Class<?>[]{sms}, (proxy, method, args) ->
                method.getName().equals("asBinder") ? new Binder() : method.getName().equals("getPreferredSmsSubscription") ? 1
                        : method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null);
        // Registering under "isms" is what lets SmsManager.getDefault() reach the proxy.
        ShadowServiceManager.addBinderService("isms", (Class<? extends IInterface>) sms, (IInterface) service);
        // The cursor claims a first row and maps only the phone-number column to index 0, so any
        // other column lookup gives -1.
        shadowOf(activity.getContentResolver()).setCursor(contact, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                // The same number comes back for any column index, and it is the destination the
                // SMS test expects.
                return "09351112233";
            }

            @Override
            public void close() {
            }
        });
    }

    @Test
    public void aContactIsInvitedBySms() throws Exception {
        openInvite("09120000795", "فرهادی");
        assertEquals(string(R.string.lbl_invited), text(R.id.lbl_title));
        // On the user's own invite screen the referrer code stays hidden; it appears only when the
        // screen is opened on another person.
        assertFalse(shown(R.id.lbl_code));
        Uri contact = Uri.parse("content://" + ContactsContract.AUTHORITY + "/data/1");
        phone(contact);
        tap(R.id.img_sms);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returning the picked contact URI with RESULT_OK makes the app query the cursor set up
        // above and send the invite without any further tap.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("09351112233", sms.getDestinationAddress());
        // The message may be split into several parts, so the parts are joined before checking
        // that the text begins with the invite phrase and the user's full name.
        assertTrue(String.join("", sms.getParts()).startsWith(string(R.string.lbl_invented_start) + " شهرام فرهادی"));
        assertEquals(string(R.string.sms_massage_send_ok), ShadowToast.getTextOfLatestToast());
        // One sent SMS raises the "Invented" counter in the user preferences from its default 0 to
        // 1.
        assertEquals(1, activity.getSharedPreferences("user_shared_pref", Context.MODE_PRIVATE).getInt("Invented", 0));
    }

    @Test
    public void theInviteIsSharedByEmailTelegramAndOtherApps() throws Exception {
        openInvite("09120000796", "فرهادی");
        String text = string(R.string.lbl_invented_start) + " شهرام فرهادی";
        assertTrue(shared(R.id.img_other).getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
        Intent email = shared(R.id.img_email);
        assertTrue(email.getData().getScheme().equals("mailto") && email.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
        tap(R.id.img_telegram);
        // Without the Telegram package installed, tapping Telegram only shows a toast and starts
        // no chooser.
        assertEquals("Telegram not Installed", ShadowToast.getTextOfLatestToast());
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        // Once the package is present, the same tap starts a chooser whose wrapped intent is
        // addressed to that package.
        shadowOf(activity.getPackageManager()).installPackage(telegram);
        Intent toTelegram = shared(R.id.img_telegram);
        assertTrue(toTelegram.getPackage().equals("org.telegram.messenger") && toTelegram.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
    }

    @Test
    public void anotherPersonsReferrerCodeIsShownAndShared() throws Exception {
        User u = signUp("09120000797", "شهرام", "کیانی", true, 0);
        String son = relative(u, 4, true, true, "آرش");
        signIn(u);
        // Passing the son's node code opens the screen as another person's, which switches it to
        // the referrer-code view.
        open(170, son);
        String code = server.state().nodes.get(son).reagent;
        waitUntil(() -> text(R.id.lbl_code).equals(code));
        assertTrue(shown(R.id.lbl_code));
        assertEquals(string(R.string.lbl_title_reagent), text(R.id.lbl_title));
        String text = shared(R.id.img_other).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the signed-in user's name, not the son's, followed by the
        // invite phrase and the son's code.
        assertTrue(text, text.startsWith("شهرام کیانی " + string(R.string.lbl_invented_start) + " " + code));
    }
}
