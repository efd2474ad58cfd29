/*
 * Exercises behaviour that MainActivity2 gives every screen, using the memories and print-family
 * screens: the help overlay, a camera result reaching the add-image form and then the server, and
 * the camera and phone permission callbacks. Helpers inherited from MemoryScreens (account, login,
 * open, waitFor, stored) set up the member and reach into the stub server's state. memories() and
 * addImage() are the two ways in. Robolectric runs everything on the test thread, so overlays and
 * fragment changes only move forward when a test idles the main looper. Each test then checks
 * views, local SQL rows, recorded intents or the server's stored records.
 */
package ir.renmezo.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.fragment2.PrintFamilyFragment;
import ir.renmezo.main.fragment2.memory.MemoriesAddImgFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;
import ir.renmezo.main.memory.MemoryScreens;
import stubserver.State;

/** What MainActivity2 does for every screen: J128 help overlays, J129 camera results, J130 permission results. */
public class MainActivity2Test extends MemoryScreens {
    /** Lets the overlay's animations run to their end. */
    private static void settle() {
        // Ten steps of 100 ms move the looper clock forward one second, and tasks that animations
        // post along the way also get their turn, not only the ones already queued.
        for (int i = 0; i < 10; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Memories opened from the profile as a new process of the app opens them (its once-per-run flag set). */
    private MainActivity2 memories() {
        // Putting the once-per-run flag back to true before each open makes a second call after a
        // finished activity start like the first one of a run. A hidden overlay then proves the
        // stored opt-out, not the flag.
        StaticFinal.help_memory = true;
        // Code 110 is the same fragment code that the profile grid's memories item starts
        // MainActivity2 with.
        MainActivity2 activity = open(110);
        waitFor(activity, MemoryFragment.class);
        // the list is fetched first while the server's copy is newer; the overlay follows its reply
        waitUntil(() -> new SQLFragment(app).getListRecord("update_service_node", new String[]{"Up"},
                new String[][]{{"Ti", "memories"}, {"Up", "1"}}, new String[]{}, false).length == 0);
        // Settling after the sync lets the overlay's fade-in finish before callers check R.id.ro.
        settle();
        return activity;
    }

    /**
     * R.id.ri_img is clicked twice: once from MemoryFragment's add menu, and again after waitFor
     * has made sure MemoriesAddImgFragment is in place. Callers then press R.id.ri_camera.
     */
    private MainActivity2 addImage() throws Exception {
        // A member must exist on the server and in the preferences before open(), or the memories
        // screen has no one to load for.
        account();
        login();
        MainActivity2 activity = open(110);
        waitFor(activity, MemoryFragment.class);
        activity.findViewById(R.id.flo).performClick();
        activity.findViewById(R.id.ri_img).performClick();
        waitFor(activity, MemoriesAddImgFragment.class);
        activity.findViewById(R.id.ri_img).performClick();
        return activity;
    }

    @Test
    public void helpOverlayShowsOnceAndDontShowAgainIsKept() throws Exception {
        account();
        login();
        // the help texts as the login chain keeps them: StartFragment's Naslanhelp reply, put into the table
        JSONObject help = call("/services/Naslanhelp/", null);
        new UserSharedPrefManager(app).setListHelp(help);
        new ParsJson(app).parsJsonHelp(new UserSharedPrefManager(app).getListHelp(), "naslanhelp");
        // The expected text comes from the same server reply, so the check does not depend on a
        // literal. If no item has Services equal to memories, text stays null and the label
        // comparison fails.
        String text = null;
        JSONArray items = help.getJSONObject("Result").getJSONArray("Items");
        for (int i = 0; i < items.length(); i++)
            if (items.getJSONObject(i).getString("Services").equals("memories")) text = items.getJSONObject(i).getString("Text");

        MainActivity2 activity = memories();
        assertTrue(shown(activity, R.id.ro));
        assertEquals(text, ((TextView) activity.findViewById(R.id.lbl_content)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.check_box_no_show_help)).setChecked(true);
        activity.findViewById(R.id.btn_close).performClick();
        settle();
        assertFalse(shown(activity, R.id.ro));
        // Both the overlay and its dialog container have to be gone, not only the content.
        assertFalse(shown(activity, R.id.ri_dialog_father));
        activity.finish();

        activity = memories();
        assertFalse(shown(activity, R.id.ro));
        assertEquals(0, new SQLFragment(app).getListRecord("help", new String[]{"Ref"},
                new String[][]{{"Ref", "memories"}, {"Sh", "1"}}, new String[]{}, false).length);
    }

    @Test
    public void cameraPhotoReachesTheMemoryFormAndIsSent() throws Exception {
        MainActivity2 activity = addImage();
        activity.findViewById(R.id.ri_camera).performClick();
        // Popping the for-result intent gives receiveResult the exact intent to answer, and shows
        // that the click launched ACTION_IMAGE_CAPTURE.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // String.valueOf turns whatever type img_take_camera_path holds into the path the camera
        // was asked to write to.
        File photo = new File(String.valueOf(StaticFinal.img_take_camera_path));
        Files.write(photo.toPath(), png()); // the camera app writes its picture where it was asked to
        // The result carries no data intent, so the app has to find the picture through the path
        // it chose itself.
        shadowOf(activity).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once the result is handled, the add title is hidden and the fragment's static path
        // points at the photo. The photo lies directly in the folder that Base.getPathApp names.
        assertFalse(shown(activity, R.id.lbl_title_add));
        assertEquals(photo.getPath(), MemoriesAddImgFragment.path);
        assertEquals(new File(Base.getPathApp("", app)), photo.getParentFile()); // the app's folder

        ((EditText) activity.findViewById(R.id.txt_title)).setText("عکس تازه");
        // Sending goes back to MemoryFragment. The memory is looked up by the member's node, and
        // get() fails the test if none was stored. The server-side file has to match the written
        // PNG byte for byte.
        activity.findViewById(R.id.btn_send_phone).performClick();
        waitFor(activity, MemoryFragment.class);
        State.Memory m = stored(s -> s.memories.values().stream().filter(x -> x.node.equals(node)).findFirst().get());
        assertEquals("عکس تازه", m.title);
        assertArrayEquals(png(), Files.readAllBytes(stored(s -> s.files.get(m.file))));
    }

    @Test
    public void refusedCameraShowsWhyAndOpensNoCamera() throws Exception {
        MainActivity2 activity = addImage();
        // Permission is denied before the click, so the app asks for it instead of opening the
        // camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.ri_camera).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(110, asked.requestCode);
        // Robolectric does not answer permission requests, so the test calls the callback itself
        // with a single denied result under the request code that was asked.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The refusal toast uses the Toast_gps_permission string.
        assertEquals(activity.getString(R.string.Toast_gps_permission), ShadowToast.getTextOfLatestToast());
        // Every started intent is drained, and none of them may be the capture action.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, i.getAction());
    }

    @Test
    public void grantedCallPermissionCallsSupport() throws Exception {
        account();
        login();
        // Code 220 opens PrintFamilyFragment, where btn_guest asks for CALL_PHONE under request
        // code 90.
        MainActivity2 activity = open(220);
        waitFor(activity, PrintFamilyFragment.class);
        activity.findViewById(R.id.btn_guest).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(90, asked.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // The grant is made on the application shadow before the callback, so any permission check
        // the app makes inside the callback also sees it held.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(90, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:09000000000", call.getDataString());
    }
}
