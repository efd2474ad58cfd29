package ir.renmezo.main.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;

import ir.renmezo.R;

/** The print screen (MainActivity2 220): J80 a printed family tree asked for by calling support. */
public class PrintFamilyFragmentTest extends FamilyTest {
    private void calledSupport() {
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:09000000000", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void supportIsCalledForAPrintedTree() throws Exception {
        signIn(signUp("09120000801", "یاسمن", "حیدری", false, 0));
        open(220, null);
        assertEquals(string(R.string.lbl_send_request_print), text(R.id.lbl_temp));
        assertEquals(string(R.string.btn_call_server), text(R.id.btn_guest));
        // First tap: the call permission is asked for; once granted, the call is placed.
        tap(R.id.btn_guest);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        calledSupport();
        // With the permission, a tap calls at once.
        tap(R.id.btn_guest);
        calledSupport();
    }
}
