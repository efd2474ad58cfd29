/*
 * Exercises the connection layer that the login screens rely on: the no-internet panel and its
 * retry, the error panel fed by a server message, and the limit on error reports. Each test drives
 * LoginActivity on the main looper and toggles connectivity through the ConnectivityManager
 * shadow. It then checks the result both on screen and in the test server's recorded clients and
 * errors. The shared helpers are online() and screen(), and phoneScreen() brings a fresh activity
 * to the phone entry screen before a test starts.
 */
package ir.renmezo.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.renmezo.AppTest;
import ir.renmezo.R;
import ir.renmezo.login.ConfirmCodeFragment;
import ir.renmezo.login.LoginActivity;
import ir.renmezo.login.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The rules and panels that every screen's requests rest on. */
public class ServerConnectionTest extends AppTest {

    /**
     * A connected Wi-Fi NetworkInfo when on, null when off; with null the app shows its
     * no-internet panel instead of sending.
     */
    private static void online(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Null until the first fragment is attached to frame_layout.
     */
    private static Fragment screen(LoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** A new user's start screen, then the phone number screen. */
    private static LoginActivity phoneScreen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first wait lets the start screen's view exist before its button is tapped; the
        // second waits for the phone entry screen that the tap leads to.
        waitUntil(() -> screen(activity) != null && screen(activity).getView() != null);
        activity.findViewById(R.id.btn_send_phone).performClick();
        waitUntil(() -> screen(activity) instanceof LoginFragment && screen(activity).getView() != null);
        return activity;
    }

    @Test
    public void noInternetPanelOffersWifiAndDataAndRetriesTheSameRequest() {
        LoginActivity activity = phoneScreen();
        // Connectivity goes off only after the phone screen is open, so the launch itself still
        // reaches the server.
        online(false);
        ((EditText) activity.findViewById(R.id.txt_phone_number)).setText("09151500126");
        activity.findViewById(R.id.btn_send_phone).performClick();
        waitUntil(() -> shown(activity, R.id.ri_dialog_no_internet_sun));

        activity.findViewById(R.id.lbl_wifi).performClick();
        // The Wi-Fi label shows a toast and turns Wi-Fi on through WifiManager; the data label
        // starts the data roaming settings activity.
        assertEquals(activity.getString(R.string.lbl_oning_vifi), ShadowToast.getTextOfLatestToast());
        assertTrue(((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        activity.findViewById(R.id.lbl_mobile_data).performClick();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.lbl_retry).performClick();
        // A retry while still offline must not reach the server, so no client is recorded for the
        // number.
        assertFalse(server.state().clients.containsKey("09151500126"));
        online(true);
        // Once online, the same retry sends the number request: the server records the client with
        // a 5-character SMS code and the app moves on to the code screen.
        activity.findViewById(R.id.lbl_retry).performClick();
        waitUntil(() -> screen(activity) instanceof ConfirmCodeFragment);
        assertEquals(5, server.state().clients.get("09151500126").smsCode.length());
    }

    @Test
    public void aReplyThatFailsTheChecksShowsTheServersMessage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waiting until loading ends keeps startup requests from filling the error panel that is
        // checked below.
        waitUntil(() -> screen(activity) != null && !shown(activity, R.id.gif_loading));
        // A request whose session key the server does not know: Status is not ok, and its Message is shown.
        new UserSharedPrefManager(activity).setUserKey("unknown");
        // The connection is built by hand from the views that LoginActivity exposes as static
        // fields; the last argument is null.
        ServerConnection connection = new ServerConnection(activity, activity, LoginActivity.ri_dialog_error_father,
                LoginActivity.gif_loading, LoginActivity.ri_dialog_no_internet_sun, LoginActivity.ri_dialog_error_sun,
                LoginActivity.ri_dialog_massage, LoginActivity.lbl_wifi, LoginActivity.lbl_mobile_data, LoginActivity.lbl_retry,
                LoginActivity.lbl_subject_error, LoginActivity.lbl_massage_subject, LoginActivity.img_close_massage,
                LoginActivity.img_close_error, null);
        // A one-element array lets the anonymous callback hand the message back to the test.
        String[] error = {null};
        connection.apiService(new ServerConnection.ApiInterface() {
            @Override
            public void onReceiveJson(org.json.JSONObject response, String name_service, int cod_call_back) {
            }

            @Override
            public void onError(String message, int cod_call_back) {
                error[0] = message;
            }
        }, "/services/clientstatus/", null, null, "test", 0);
        waitUntil(() -> error[0] != null);
        String shownError = ((TextView) activity.findViewById(R.id.lbl_subject_error)).getText().toString();
        // The text that onError receives is the same text the error panel shows.
        assertEquals(error[0], shownError);
        assertTrue(shown(activity, R.id.ri_dialog_error_sun));
        // ... and the failure is reported to the server.
        waitUntil(() -> server.state().errors.stream().anyMatch(e -> e.toString().contains(shownError)));
    }

    @Test
    public void atMostFiveErrorReportsGoOutPerCount() {
        Context app = RuntimeEnvironment.getApplication();
        // The server is static and started once per run, so earlier reports are counted first and
        // only new ones are compared.
        int before = server.state().errors.size();
        // The counter is static and shared, so it is reset to make the limit start from zero in
        // this test.
        StaticFinal.CUNT_ERROR = 0;
        ExceptionHandler handler = new ExceptionHandler(app);
        for (int i = 1; i <= 7; i++) handler.uncaughtException("page", "/services/test/", "note " + i);
        waitUntil(() -> server.state().errors.size() == before + 5);
        String sent = server.state().errors.subList(before, before + 5).toString();
        // Seven calls yield five reports: note 4 is among them, notes 5 and 6 are not, and the
        // dialog_error_many text is, so the fifth report carries that text in place of a note.
        assertTrue(sent, sent.contains("note 4") && sent.contains(app.getString(R.string.dialog_error_many)));
        assertFalse(sent, sent.contains("note 5") || sent.contains("note 6"));
    }
}
