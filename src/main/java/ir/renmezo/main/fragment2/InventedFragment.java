/*
 * Runs an invitation screen whose share text and back target both depend on
 * StaticFinal.OTHER_PERSON. onCreateView looks up views, builds helpers, sets the screen mode and
 * wires clicks, in that order, because the later steps use views and helpers made by the earlier
 * ones. When OTHER_PERSON is set, the text is built only once the reagent info service answers in
 * onReceiveJson; otherwise it is built at once from the stored profile name. The share icons hand
 * that text to Telegram, an email app or a general chooser, and the SMS icon opens a contact
 * picker whose result onActivityResult turns into a multipart SMS.
 */
package ir.renmezo.main.fragment2;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.PermissionClass;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.setting.SettingFragment;
import ir.renmezo.main.fragments1.ProfileFragment;

import java.util.ArrayList;

import org.json.JSONObject;

public class InventedFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceBack, View.OnClickListener {

    private TextView lbl_code, lbl_title, lbl_call_me, lbl_toolbar;
    private View view;
    private String text;
    private ServerConnection server_connection;
    private ImageView img_sms, img_telegram, img_email, img_other, img_back , img_help;
    /**
     * Used only as the request code for the contact picker and matched against requestCode in
     * onActivityResult.
     */
    private static final int RESULT_OK = 100;
    private UserSharedPrefManager prefManager;
    private ProgressBar progress_bar;
    private TransitionFragment transitionFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_invite, container, false);

        // cast must run first: ini passes progress_bar to ServerConnection and iniAction writes to
        // lbl_toolbar, lbl_code and lbl_title.
        cast();
        ini();
        iniAction();
        click();

        return view;
    }

    private void cast() {
        lbl_code = view.findViewById(R.id.lbl_code);
        lbl_code = view.findViewById(R.id.lbl_code);
        img_sms = view.findViewById(R.id.img_sms);
        img_telegram = view.findViewById(R.id.img_telegram);
        img_email = view.findViewById(R.id.img_email);
        img_other = view.findViewById(R.id.img_other);
        lbl_title = view.findViewById(R.id.lbl_title);
        lbl_call_me = view.findViewById(R.id.lbl_call_me);
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);

    }

    private void ini() {
        transitionFragment = new TransitionFragment(getContext());
        // Registers this fragment as the activity's back handler, so back() below is what
        // MainActivity2 can call through interfaceBack.
        MainActivity2.interfaceBack = this;
        prefManager = new UserSharedPrefManager(getContext());
        // The connection helper reuses the activity's shared dialog and loading views, plus this
        // fragment's own progress bar.
        server_connection = new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father,
                MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun,
                MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage,
                MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry,
                MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
    }

    private void iniAction() {
        PermissionClass permission = new PermissionClass(getContext(), MainActivity2.activity);
        // Permission is requested up front, only when missing; if it is still denied when an SMS
        // is sent, sendMultipartTextMessage throws and the failure toast is shown.
        if (!permission.checkPermissionSendSms()) permission.requestPermissionSendSms();

        Base.setHome(view, MainActivity2.activity);
        lbl_toolbar.setText( getResources().getString(R.string.toolbar_invented) );

        if (StaticFinal.OTHER_PERSON) {
            lbl_code.setVisibility(View.VISIBLE);
            if (InternetHandler.isInternetAvailable(getContext())) {
                // The service path is also passed as the service tag with callback code 0, and
                // replies come back to this fragment's onReceiveJson; the progress dialog opens
                // right after the request is issued.
                server_connection.apiService(this, "/services/reagent/info/", "&NodeCode=" + StaticFinal.node_code, null, "/services/reagent/info/", 0);
                server_connection.showProgress(getResources().getString(R.string.dialog_loading));
            } else
                server_connection.dialogNoInternet(this, "/services/reagent/info/", "&NodeCode=" + StaticFinal.node_code, null, "/services/reagent/info/", 0);

            lbl_title.setText(getResources().getString(R.string.lbl_title_reagent));
        } else {
            lbl_code.setVisibility(View.GONE);
            lbl_title.setText(getResources().getString(R.string.lbl_invited));
            // The own invitation asks the server nothing, so its text is built here.
            text = getResources().getString(R.string.lbl_invented_start) + " " + prefManager.getProfileFnameLname() + " " + getResources().getString(R.string.lbl_invented_end_link) + " \n http://";
        }

    }

    private void click() {

        // Calling is handed to Base.callPhone with the activity.
        lbl_call_me.setOnClickListener(view -> Base.callPhone( MainActivity2.activity ) );

        img_sms.setOnClickListener(this);
        img_telegram.setOnClickListener(this);
        img_email.setOnClickListener(this);
        img_other.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);

    }

    @Override
    public void onReceiveJson(JSONObject result, String service, int cod_call_back) {
        ParsJson parsJson = new ParsJson(getContext());
        // lbl_code is set before the text below is composed, because that text reads the code back
        // from the label.
        lbl_code.setText(parsJson.parsInvented(result, service));
        server_connection.dismissProgress();

        // The other person's text is assigned only in this callback. Share actions run before a
        // response send whatever text holds at that time.
        if (StaticFinal.OTHER_PERSON)
            text = prefManager.getProfileFnameLname() + " " + getResources().getString(R.string.lbl_invented_start) + " " +
                    lbl_code.getText().toString() + " " + getResources().getString(R.string.lbl_invented_2) + "\n http://invite.example";
    }

    @Override
    public void onError(String service, int cod_call_back) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_sms:
                // Narrowing the picker to phone entries makes the returned URI point at a phone
                // row, which is why onActivityResult reads Phone.NUMBER from it.
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(contactPickerIntent, RESULT_OK);
                break;

            case R.id.img_telegram:
                String TelegramPackageName = "org.telegram.messenger";
                // The package is checked first because an intent bound with setPackage to a
                // missing app has nothing to open; in that case only a toast is shown.
                boolean appInstalled = Base.IsInstallpackManger(MainActivity2.activity, TelegramPackageName);

                if (appInstalled) {
                    Intent myIntent = new Intent(Intent.ACTION_SEND);
                    myIntent.setType("text/plain");
                    myIntent.setPackage(TelegramPackageName);
                    myIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(myIntent, "اشراک گذاری با"));
                } else {
                    Toast.makeText(getContext(), "Telegram not Installed", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.img_email:
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the recipient
                // and CC arrays hold empty strings, leaving the address to the user.
                final Intent _Intent = new Intent(android.content.Intent.ACTION_SENDTO);
                String[] recipients = new String[]{
                        ""
                };
                String[] recipients1 = new String[]{""};
                _Intent.setData(Uri.fromParts("mailto", "", null));
                _Intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                _Intent.putExtra(Intent.EXTRA_CC, recipients1);
                _Intent.putExtra(Intent.EXTRA_SUBJECT, "دعوت به نسلان");
                _Intent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(_Intent, "لطفا انتخاب کنید...  :"));
                break;

            case R.id.img_other:
                // A general text share, so the chooser lists every app that accepts plain text.
                Intent sendIntent = new Intent();

                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");

                Intent shareIntent = Intent.createChooser(sendIntent, "اشتراک");
                startActivity(shareIntent);
                break;

            case R.id.img_back:
                back();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception in this block, such as from null data when the picker returns nothing or
        // from the cursor, is caught by the outer catch and only printed.
        if (requestCode == RESULT_OK) {
            try {
                Uri PhUri = data.getData();
                Cursor phCursor = MainActivity2.activity.getContentResolver().query(PhUri, null, null, null, null);
                String phoneNumber;
                try {
                    phCursor.moveToFirst();
                    int phIndex = phCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    phoneNumber = phCursor.getString(phIndex);
                } finally {
                    // The cursor is closed in finally, so it is released even when reading the
                    // number fails.
                    if (phCursor != null) phCursor.close();
                }

                try {
                    SmsManager smsManager = SmsManager.getDefault();

                    // divideMessage splits the text into SMS-sized parts so a long invitation with
                    // its link can go out as one multipart message; with null sent and delivery
                    // intents, the success toast means only that SmsManager accepted it.
                    ArrayList<String> parts = smsManager.divideMessage(text);
                    smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);

                    Toast.makeText(MainActivity2.activity, getResources().getString(R.string.sms_massage_send_ok), Toast.LENGTH_SHORT).show();
                    // The invite counter is raised by one only after the send call returns without
                    // an exception.
                    prefManager.addInvented(1);

                    // A successful send leaves the screen through the same route as the back
                    // button.
                    back();
                } catch (Exception e) {
                    Toast.makeText(MainActivity2.activity, getResources().getString(R.string.sms_massage_send_no), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void back() {
        // Other-person mode returns to the profile screen with a right-to-left transition; the
        // own-invite mode returns to settings left-to-right.
        if ( StaticFinal.OTHER_PERSON ) transitionFragment.goNextPageRTL(new ProfileFragment());
        else transitionFragment.goNextPageLTR(new SettingFragment());
    }
}
