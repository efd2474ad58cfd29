package ir.renmezo.main.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;

/** The print screen (MainActivity2 220): J80 a printed family tree is asked for by calling support. */
public class PrintFamilyFragmentTest extends FamilyTest {
    @Test
    public void supportIsCalledForAPrintedTree() throws Exception {
        signIn(signUp("09120000801", "یاسمن", "حیدری", false, 0));
        MainActivity2 activity = open(220);
        View screen = activity.getWindow().getDecorView();
        assertEquals(screen.getResources().getString(R.string.lbl_send_request_print), text(screen, R.id.lbl_temp));
        assertEquals(screen.getResources().getString(R.string.btn_call_server), text(screen, R.id.btn_guest));
        assertTrue(shown(screen.findViewById(R.id.btn_guest)));
        // First tap: the call permission is asked for; once granted, the call is placed.
        screen.findViewById(R.id.btn_guest).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().permissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:09000000000", call.getDataString());
        // With the permission, a tap calls at once.
        screen.findViewById(R.id.btn_guest).performClick();
        call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:09000000000", call.getDataString());
    }
}
