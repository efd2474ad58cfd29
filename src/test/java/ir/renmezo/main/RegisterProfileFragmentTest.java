/*
 * Robolectric tests of the person form that MainActivity2 hosts, reached either from the profile
 * tab's edit label or from an "add relative" action in the tree's sheet. Each test first seeds or
 * signs in accounts, then drives the form with taps, typed text, dates, picker rows and faked
 * activity results (gallery, camera, crop, contacts). It then reads the stub server's State
 * through stored to check what was saved. The helpers share the form field, so editForm or
 * insertForm must run before text, type, choose, open, send or cropped.
 */
package ir.renmezo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mikelau.croperino.CroperinoFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ir.renmezo.R;
import ir.renmezo.main.fragment2.RegisterProfileFragment;
import ir.renmezo.main.fragments1.ProfileFragment;
import stubserver.State;

/** Adding a relative or editing a profile: J59-J65. */
public class RegisterProfileFragmentTest extends SignedInTest {
    /**
     * Set by editForm or insertForm and read by every other helper; it is null until one of them
     * runs.
     */
    MainActivity2 form;

    /** The contacts app: the picked contact's phone number. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection and selection and always returns a one-row cursor holding a
         * single phone number, so any contact URI the form queries resolves to that number.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"09121112233"});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The own profile's edit form, opened from the profile tab. */
    void editForm(String mobile) throws Exception {
        // The first and last names here are the ones profileLoadedForEditing expects the form to
        // show.
        signIn(mobile, "نرگس", "صالحی");
        home = home();
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof ProfileFragment) f.getView().findViewById(R.id.lbl_update).performClick();
        // Builds the activity from the intent the profile fragment just started; if no fragment is
        // a ProfileFragment, no intent was started and this step has nothing to build from.
        form = Robolectric.buildActivity(MainActivity2.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The form is ready only once the profile has been loaded into the first-name field, so
        // tests must not type before this.
        later(() -> text(R.id.txt_first_name).length() > 0);
    }

    /** The form for a relative that the action sheet of the tree starts. */
    void insertForm(String person, String action) throws Exception {
        tree();
        // A null person taps the signed-in user's own node, so the new relative is added to them.
        tap(person == null ? me : person);
        menu(action);
        form = Robolectric.buildActivity(MainActivity2.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
    }

    String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Opens a picker by tapping its label, then taps each row in order, settling after each so a
     * follow-up list can appear; "اصفهان", "کاشان" picks a province and then a city.
     */
    void choose(int label, String... rows) {
        form.findViewById(label).performClick();
        settle();
        for (String row : rows) {
            pick(form.findViewById(R.id.recycler_view_type_complaint), row);
            settle();
        }
    }

    boolean open(int id) {
        // Requires both visibility and full opacity, so a dialog that is shown but still faded
        // (alpha below 1) does not count as open.
        return shown(form, id) && form.findViewById(id).getAlpha() == 1f;
    }

    void send() {
        press(form.findViewById(R.id.btn_send_phone));
    }

    /** A picture that the camera or the gallery app hands back, in the size given. */
    static void picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 40 by 30 pixel bitmap as JPEG at quality 90; the size is fixed, and only a
            // non-empty readable image file is needed.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Answers the crop app's request that MainActivity2 makes after a camera or gallery picture. */
    void cropped() {
        // Fails unless the form's most recent started-for-result activity is the crop action, so
        // this must follow the camera or gallery result directly.
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A null result intent is enough, since the checks afterwards only read the file the form
        // keeps.
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, null);
        settle();
    }

    void touch(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // Both events land at one third of the view's width and height, 50 ms apart, so the view
        // sees a tap rather than a drag.
        float x = view.getWidth() / 3f, y = view.getHeight() / 3f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    State.Node named(String first) {
        // Returns the first stored node with that exact first name, or null if there is none; the
        // tests use first names unique within their data.
        return stored(st -> st.nodes.values().stream().filter(n -> n.fName.equals(first)).findFirst().orElse(null));
    }

    @Test
    public void profileLoadedForEditing() throws Exception {
        account("09122000001", "نرگس", "صالحی");
        // Seeds the profile with city 202, birth accuracy 3 and an email; the form must render
        // these as "اصفهان - کاشان", "تقریبی" and the address.
        call("/services/node/edit/", "", new JSONObject().put("NodeCode", me).put("NodeLiveCityID", 202)
                .put("NodeBirthAccID", 3).put("NodeEmail", "n@example.com"));
        editForm("09122000001");
        List<String> shown = texts(form.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of(form.getString(R.string.lbl_profile_update), "نرگس", "صالحی", "09122000001",
                "n@example.com", "1360/01/01", "تقریبی", "اصفهان - کاشان", form.getString(R.string.btn_edit))));
    }

    @Test
    public void editSavedWithNewPhoto() throws Exception {
        editForm("09122000002");
        type(R.id.txt_first_name, "نسرین");
        form.findViewById(R.id.img_profile).performClick();
        settle();
        form.findViewById(R.id.ri_sd).performClick();
        settle();
        // Tapping ri_sd starts the gallery for a result; the picked file is handed back as a file
        // URI in the result's data.
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        File pick = new File(form.getCacheDir(), "pick.jpg");
        picture(pick);
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pick)));
        cropped();
        // The kept path is read before sending, and the server's copy must match that cropped file
        // byte for byte in length.
        File kept = new File(RegisterProfileFragment.img_profile_uri);
        send();
        later(form::isFinishing);
        State.Node n = stored(st -> st.nodes.get(me));
        assertEquals("نسرین", n.fName);
        assertTrue(n.image.startsWith("/files/costomer/"));
        assertEquals(kept.length(), bytes("http://127.0.0.1:" + server.port() + n.image).length);
    }

    @Test
    public void relativeInsertedAfterSimilarCheck() throws Exception {
        account("09122000003", "بهرام", "رحیمی");
        // Another account already holds a father named "کاظم رحیمی", which the similar-person
        // check below must find.
        relative(me, 1, true, "کاظم", "رحیمی");
        signIn("09122000004", "سارا", "رحیمی");
        insertForm(null, "افزودن پدر");
        assertTrue(texts(form.getWindow().getDecorView()).containsAll(List.of(form.getString(R.string.lbl_profile_add), "رحیمی")));
        type(R.id.txt_first_name, "کاظم");
        date(form, R.id.lbl_birth_date, 1330, 3, 4);
        send();
        // Sending a name that matches an existing person opens the repeat dialog instead of
        // finishing; "yes" leads to the search dialog listing the match.
        later(() -> open(R.id.ri_dialog_update));
        assertTrue(texts(form.findViewById(R.id.ri_dialog_update)).contains(form.getString(R.string.lbl_content_register_repeat)));
        press(form.findViewById(R.id.dialog_update_yes));
        later(() -> open(R.id.ri_dialog_search));
        assertTrue(texts(form.findViewById(R.id.ri_dialog_search)).containsAll(List.of("کاظم رحیمی", "خاندان رحیمی")));
        // Cancelling the search still saves the new father, with the birth date typed as
        // 1330/03/04, and the web view loads a page naming him.
        press(form.findViewById(R.id.btn_cancel_search));
        later(form::isFinishing);
        State.Node father = stored(st -> st.nodes.get(st.nodes.get(me).father));
        assertEquals("کاظم رحیمی 1330/03/04", father.fName + " " + father.lName + " " + father.birthDate);
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("کاظم رحیمی"));
    }

    @Test
    public void existingPersonLinked() throws Exception {
        account("09122000005", "بهرام", "توکلی");
        String other = relative(me, 1, true, "کاظم", "توکلی");
        signIn("09122000006", "سارا", "توکلی");
        insertForm(null, "افزودن پدر");
        type(R.id.txt_first_name, "کاظم");
        date(form, R.id.lbl_birth_date, 1330, 3, 4);
        send();
        later(() -> open(R.id.ri_dialog_update));
        press(form.findViewById(R.id.dialog_update_yes));
        later(() -> open(R.id.ri_dialog_search));
        // Tapping img_privet on the matching row links to the existing person instead of creating
        // one: a kind 5 request with connect set to that person and subject set to the user.
        pick(form.findViewById(R.id.rec_view_renmezo), "کاظم توکلی", R.id.img_privet);
        later(() -> stored(st -> st.requests.values().stream().anyMatch(r -> r.kind == 5 && r.connect.equals(other) && r.subject.equals(me))));
        later(() -> texts(form.getWindow().getDecorView()).contains("درخواست اتصال فرستاده شد"));
        waitUntil(form::isFinishing);
        // Linking only sends a request, so the user's father stays empty.
        assertEquals("", stored(st -> st.nodes.get(me).father));
    }

    @Test
    public void photoTakenAndCroppedThenRemoved() throws Exception {
        signIn("09122000007", "سارا", "رحیمی");
        insertForm(null, "افزودن مادر");
        form.findViewById(R.id.img_profile).performClick();
        settle();
        assertTrue(open(R.id.ri_dialog_img));
        form.findViewById(R.id.ri_camera).performClick();
        settle();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data; the form reads the picture from Croperino's temp
        // file, so the image is written there before the result arrives.
        picture(CroperinoFileUtil.getmFileTemp());
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        cropped();
        String kept = RegisterProfileFragment.img_profile_uri;
        assertTrue(new File(kept).length() > 0);
        // The cropped copy is kept under external storage, and deleting the photo later resets the
        // shared path to "".
        assertTrue(kept.startsWith(android.os.Environment.getExternalStorageDirectory().getPath()));
        form.findViewById(R.id.img_profile).performClick();
        settle();
        form.findViewById(R.id.ri_delete_profile_img).performClick();
        settle();
        assertEquals("", RegisterProfileFragment.img_profile_uri);
        type(R.id.txt_first_name, "مینا");
        type(R.id.txt_last_name, "امینی");
        date(form, R.id.lbl_birth_date, 1340, 1, 1);
        send();
        later(form::isFinishing);
        assertEquals("", named("مینا").image);
        // The mother added through "افزودن مادر" is stored as not male, with no image after the
        // photo was removed.
        assertFalse(named("مینا").male);
    }

    @Test
    public void phonePickedFromContacts() throws Exception {
        editForm("09122000008");
        // Registers the fake provider under the contacts authority so the form's lookup of the
        // returned data URI reaches the query above.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        // The test grants CAMERA before tapping the contacts icon.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form.findViewById(R.id.img_contacts).performClick();
        Intent contacts = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, contacts.getAction());
        shadowOf(form).receiveResult(contacts, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/7")));
        // The number comes from the provider's row, not from the "7" at the end of the URI.
        assertEquals("09121112233", text(R.id.txt_phone_number));
        send();
        later(form::isFinishing);
        assertEquals("09121112233", stored(st -> st.nodes.get(me).mobile));
    }

    @Test
    public void placesDatesAccuraciesCauseAndMapPoint() throws Exception {
        signIn("09122000009", "احمد", "کرمانی");
        String father = relative(me, 1, true, "محمود", "کرمانی");
        insertForm(father, "افزودن همسر");
        type(R.id.txt_first_name, "زهرا");
        type(R.id.txt_last_name, "امینی");
        date(form, R.id.lbl_birth_date, 1320, 8, 9);
        // Choosing "تقریبی" and then "اصفهان", "کاشان" must store 3 and 202, matching the pairing
        // profileLoadedForEditing displays.
        choose(R.id.lbl_birth_date_accuracy, "تقریبی");
        choose(R.id.lbl_live_place, "اصفهان", "کاشان");
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((CheckBox) form.findViewById(R.id.check_live_place)).setChecked(true);
        settle();
        touch(form.findViewById(R.id.map_live));
        assertTrue(open(R.id.ri_dialog_map));
        touch(form.findViewById(R.id.map_choice));
        form.findViewById(R.id.btn_register_location).performClick();
        settle();
        form.findViewById(R.id.radio_death).performClick();
        settle();
        date(form, R.id.lbl_dead_date, 1390, 1, 2);
        choose(R.id.lbl_accuracy_death_date, "دقیق");
        choose(R.id.lbl_death_cause, "حادثه");
        choose(R.id.lbl_death_place, "تهران", "ری");
        type(R.id.txt_name_tomb, "بهشت زهرا");
        date(form, R.id.lbl_marriage_date, 1340, 2, 3);
        choose(R.id.lbl_marriage_accuracy, "نامشخص");
        assertTrue(texts(form.getWindow().getDecorView()).containsAll(List.of("1320/08/09", "تقریبی", "اصفهان - کاشان",
                "1390/01/02", "دقیق", "حادثه", "تهران - ری", "1340/02/03", "نامشخص")));
        send();
        later(form::isFinishing);
        State.Node n = named("زهرا");
        State.Relation r = stored(st -> st.relation(father, n.code));
        // The expected string lists, in order, birth date, birth accuracy, live city, alive, death
        // date, death accuracy, death cause, tomb city, tomb name, then the marriage date and
        // accuracy stored on the relation to the father, not on the node.
        assertEquals("1320/08/09 3 202 false 1390/01/02 1 2 102 بهشت زهرا 1340/02/03 2",
                String.join(" ", n.birthDate, "" + n.birthAcc, "" + n.liveCity, "" + n.alive, n.deathDate, "" + n.deathAcc,
                        "" + n.deathCause, "" + n.tombCity, n.tombName, r.marriageDate, "" + r.marriageAcc));
        // The saved point must differ from -1 in both coordinates.
        assertTrue(n.liveLat != -1 && n.liveLng != -1);
    }

    @Test
    public void shortNameAndMissingBirthDateAreRefused() throws Exception {
        signIn("09122000010", "سارا", "رحیمی");
        insertForm(null, "افزودن پدر");
        // A one-letter first name is rejected on the field itself, before any birth-date check.
        type(R.id.txt_first_name, "ک");
        send();
        assertEquals(form.getString(R.string.error_empty_first_name), ((EditText) form.findViewById(R.id.txt_first_name)).getError().toString());
        type(R.id.txt_first_name, "کاظم");
        send();
        // A missing birth date is reported through MainActivity2's static error dialog rather than
        // a field error, and nothing is saved.
        later(() -> shown(MainActivity2.ri_dialog_error_sun));
        assertEquals(form.getString(R.string.error_empty_birth_date), MainActivity2.lbl_subject_error.getText().toString());
        assertEquals("", stored(st -> st.nodes.get(me).father));
        assertFalse(form.isFinishing());
    }

    @Test
    public void badEmailAndFutureDateAreRefused() throws Exception {
        editForm("09122000011");
        // A date in 1499 is refused with a toast, and the field keeps its loaded value 1360/01/01.
        date(form, R.id.lbl_birth_date, 1499, 1, 1);
        assertEquals(form.getString(R.string.Toast_error_date), ShadowToast.getTextOfLatestToast());
        assertEquals("1360/01/01", text(R.id.lbl_birth_date));
        type(R.id.txt_email, "not-an-email");
        send();
        assertEquals(form.getString(R.string.error_txt_email), ((EditText) form.findViewById(R.id.txt_email)).getError().toString());
        assertEquals("", stored(st -> st.nodes.get(me).email));
    }

    @Test
    public void leavingWithChangesAsksFirst() throws Exception {
        editForm("09122000012");
        type(R.id.txt_first_name, "نسرین");
        // With an unsaved change, pressing back asks first; "no" closes the form without saving,
        // so the stored first name stays "نرگس".
        form.onBackPressed();
        settle();
        assertTrue(open(R.id.ri_dialog_update));
        assertTrue(texts(form.findViewById(R.id.ri_dialog_update)).contains(form.getString(R.string.lbl_register_edit)));
        form.findViewById(R.id.dialog_update_no).performClick();
        assertTrue(form.isFinishing());
        assertEquals("نرگس", stored(st -> st.nodes.get(me).fName));
    }
}
