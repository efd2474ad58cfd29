package ir.renmezo.main.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IInterface;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Proxy;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import ir.renmezo.R;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.main.MainActivity2;

/** Invites (MainActivity2 170): J79 by SMS to a picked contact, by share intents, and another person's referrer code. */
public class InventedFragmentTest extends FamilyTest {
    private View screen;
    private MainActivity2 activity;

    /** The phone book: every contact's number is the same. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"09351112233"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone's SMS service as far as splitting a text asks it: the one subscription. */
    @SuppressWarnings("unchecked")
    private static void smsService() throws Exception {
        Class<?> sms = Class.forName("com.android.internal.telephony.ISms");
        Object service = Proxy.newProxyInstance(sms.getClassLoader(), new Class<?>[]{sms}, (proxy, method, args) ->
                method.getName().equals("asBinder") ? new Binder() : method.getName().equals("getPreferredSmsSubscription") ? 1
                        : method.getReturnType() == boolean.class ? false
                        : method.getReturnType() == int.class ? 0 : null);
        ShadowServiceManager.addBinderService("isms", (Class<? extends IInterface>) sms, (IInterface) service);
    }

    private User openInvite(String mobile) throws Exception {
        User u = signUp(mobile, "شهرام", "فرهادی", true, 0);
        signIn(u);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        activity = open(170);
        screen = activity.getWindow().getDecorView();
        return u;
    }

    /** The text that a share option hands on, from the chooser it starts. */
    private Intent shared(int option) {
        screen.findViewById(option).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aContactIsInvitedBySms() throws Exception {
        openInvite("09120000791");
        assertEquals(screen.getResources().getString(R.string.lbl_invited), text(screen, R.id.lbl_title));
        assertFalse(shown(screen.findViewById(R.id.lbl_code)));
        // A phone: it sends SMS and has a phone book.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        smsService();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        screen.findViewById(R.id.img_sms).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + ContactsContract.AUTHORITY + "/data/1")));
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("09351112233", sms.getDestinationAddress());
        String text = String.join("", sms.getParts());
        assertTrue(text, text.startsWith(screen.getResources().getString(R.string.lbl_invented_start) + " شهرام فرهادی"));
        assertEquals(screen.getResources().getString(R.string.sms_massage_send_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.getSharedPreferences("user_shared_pref", Context.MODE_PRIVATE).getInt("Invented", 0));
    }

    @Test
    public void theInviteIsSharedByEmailTelegramAndOtherApps() throws Exception {
        openInvite("09120000792");
        String text = screen.getResources().getString(R.string.lbl_invented_start) + " شهرام فرهادی";
        assertTrue(shared(R.id.img_other).getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
        Intent email = shared(R.id.img_email);
        assertEquals("mailto", email.getData().getScheme());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
        screen.findViewById(R.id.img_telegram).performClick();
        assertEquals("Telegram not Installed", ShadowToast.getTextOfLatestToast());
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        shadowOf(activity.getPackageManager()).installPackage(telegram);
        Intent toTelegram = shared(R.id.img_telegram);
        assertEquals("org.telegram.messenger", toTelegram.getPackage());
        assertTrue(toTelegram.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
    }

    @Test
    public void anotherPersonsReferrerCodeIsShownAndShared() throws Exception {
        User u = signUp("09120000793", "شهرام", "کیانی", true, 0);
        String son = call(u.token, "/services/node/insert/", new JSONObject().put("NodeCode", u.node).put("RenmezoCode", u.family)
                .put("NodeKind", 4).put("NodeTypeId", true).put("NodeAlive", 1).put("NodeFName", "آرش").put("NodeLName", "کیانی"))
                .getJSONObject("Result").getString("NodeCode");
        signIn(u);
        StaticFinal.OTHER_PERSON = true;
        StaticFinal.node_code = son;
        activity = open(170);
        screen = activity.getWindow().getDecorView();
        String code = server.state().nodes.get(son).reagent;
        waitUntil(() -> text(screen, R.id.lbl_code).equals(code));
        assertTrue(shown(screen.findViewById(R.id.lbl_code)));
        assertEquals(screen.getResources().getString(R.string.lbl_title_reagent), text(screen, R.id.lbl_title));
        String text = shared(R.id.img_other).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("شهرام کیانی " + screen.getResources().getString(R.string.lbl_invented_start) + " " + code));
    }
}
