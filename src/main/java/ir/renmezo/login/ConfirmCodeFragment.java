/*
 * Runs the login screen where the user enters a five-digit confirmation code, one digit per box,
 * and sends it to the confirm service. Text watchers, key and focus listeners move the cursor
 * between the boxes, and every watcher path ends in checkFill, which submits once all five boxes
 * hold text. A broadcast receiver can fill the boxes from a five-character "msgs" extra, and a
 * one-second countdown shows the resend label when it reaches zero. After the server accepts the
 * code, a chain of FindPage callbacks loads reference data one request at a time. The chain ends
 * by opening MainActivity or another login fragment, depending on the stored client status.
 */
package ir.renmezo.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelCity;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.login.select_family.SelectFamilyFragment;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.data_model.DataModelEventType;
import ir.renmezo.main.data_model.DataModelProfile;
import ir.renmezo.main.data_model.DataModelSelect;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Serves as the ServerConnection and FindPage callback target, and also as the click, key and
 * focus listener for its own views.
 */
public class ConfirmCodeFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceProfile,
        FindPage.InterfaceUpdateService, FindPage.InterfaceBack, FindPage.InterfaceStatus, FindPage.InterfaceState
        , FindPage.InterfaceCity, FindPage.InterfaceEventType, FindPage.InterfaceHelp, FindPage.InterfaceAccuracy
        , FindPage.InterfaceCause, View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener {

    /**
     * The request code passed to apiService and dialogNoInternet for the resend (register) call.
     * onReceiveJson switches on it to tell that reply apart from a confirm reply.
     */
    private final int COD_CALL_BACK_PHONE = 10;
    /**
     * The request code for the confirm call. When onReceiveJson receives it, the reply is parsed
     * and may start the FindPage loading chain.
     */
    private final int COD_CALL_BACK_CONFIRM = 20;
    private RelativeLayout btn_send;
    private TextView lbl_back, lbl_send_repeat, lbl_timer, lbl_title,
            lbl_cod1, lbl_cod2, lbl_cod3, lbl_cod4, lbl_cod5, lbl_call_me;
    private TransitionFragment transitionFragment;
    private EditText txt_cod1, txt_cod2, txt_cod3, txt_cod4, txt_cod5;
    /**
     * Toggles on each delete-type key event in onKey. While it is true, the event is left to the
     * EditText's own handling; while it is false, onKey handles the event itself. ini starts it at
     * true.
     */
    private boolean flag_deleted;
    View view;
    private Timer timer;
    /**
     * Seconds left in the countdown. Each tick decrements it before showing it, so a start of 120
     * shows 119 first and reaches 0 after 120 ticks. The resend path resets it to 30.
     */
    private int timer_end = 120;
    private ServerConnection server_connection;
    private FindPage find_page;
    private UserSharedPrefManager prefManager;
    private SQLFragment sql_fragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters. cast must bind the views before the other steps touch them, and
        // ini must create server_connection before iniAction uses it.
        view = inflater.inflate(R.layout.fragment_confirm_code, container, false);
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    private void cast(){
        btn_send            = (RelativeLayout)view.findViewById(R.id.btn_send_phone);
        lbl_cod1            = (TextView) view.findViewById(R.id.lbl_cod1);
        lbl_cod2            = (TextView) view.findViewById(R.id.lbl_cod2);
        lbl_cod3            = (TextView) view.findViewById(R.id.lbl_cod3);
        lbl_cod4            = (TextView) view.findViewById(R.id.lbl_cod4);
        lbl_cod5            = (TextView) view.findViewById(R.id.lbl_cod5);
        lbl_back            = (TextView) view.findViewById(R.id.lbl_back);
        lbl_send_repeat     = (TextView) view.findViewById(R.id.lbl_send_repeat);
        txt_cod1            = (EditText) view.findViewById(R.id.txt_cod1);
        txt_cod2            = (EditText) view.findViewById(R.id.txt_cod2);
        txt_cod3            = (EditText) view.findViewById(R.id.txt_cod3);
        txt_cod4            = (EditText) view.findViewById(R.id.txt_cod4);
        txt_cod5            = (EditText) view.findViewById(R.id.txt_cod5);
        lbl_title           = (TextView) view.findViewById(R.id.lbl_title);
        lbl_timer           = (TextView) view.findViewById(R.id.lbl_timer);
        lbl_call_me         = (TextView) view.findViewById(R.id.lbl_call_me);
    }

    private void ini(){
        flag_deleted         = true;
        transitionFragment   = new TransitionFragment(getContext());
        // Registers this fragment in LoginActivity's static slot, so that LoginActivity's back
        // handling reaches back() here.
        LoginActivity.interfaceBack = this;
        // ServerConnection and FindPage both receive LoginActivity's shared dialog, label and
        // progress views, so their loading and error dialogs appear in the activity's layout.
        server_connection = new ServerConnection(getContext(), LoginActivity.activity,
                LoginActivity.ri_dialog_error_father, LoginActivity.gif_loading, LoginActivity.ri_dialog_no_internet_sun
                , LoginActivity.ri_dialog_error_sun, LoginActivity.ri_dialog_massage, LoginActivity.lbl_wifi, LoginActivity.lbl_mobile_data
                , LoginActivity.lbl_retry, LoginActivity.lbl_subject_error, LoginActivity.lbl_massage_subject, LoginActivity.img_close_massage
                , LoginActivity.img_close_error, LoginActivity.progress_bar);
        find_page = new FindPage(getContext(), LoginActivity.activity, LoginActivity.ri_dialog_error_father, LoginActivity.ri_dialog_no_internet_sun, LoginActivity.gif_loading,
                LoginActivity.ri_dialog_error_sun, LoginActivity.ri_dialog_massage, LoginActivity.lbl_wifi, LoginActivity.lbl_mobile_data, LoginActivity.lbl_retry,
                LoginActivity.lbl_subject_error, LoginActivity.lbl_massage_subject, LoginActivity.img_close_massage, LoginActivity.img_close_error, LoginActivity.progress_bar);
        prefManager = new UserSharedPrefManager(LoginActivity.activity);
        sql_fragment = new SQLFragment(getContext());
    }

    private void iniAction(){
        setTimer();
        // Drops everything up to and including the first '0' of the mobile number and prefixes the
        // country code. For example, "0123456789" has indexOf("0") = 0, so "123456789" is kept; a
        // number with no '0' gives -1 + 1 = 0 and is kept whole.
        String ph = LoginActivity.number_country_cod + LoginActivity.number_mob.substring(LoginActivity.number_mob.indexOf("0") + 1);
        // The title puts the "+" after the number rather than before it, between the two string
        // resources.
        lbl_title.setText(getResources().getString(R.string.lbl_cod_config_1) + " " + ph + "+ " + getResources().getString(R.string.lbl_cod_config_2));
        server_connection.showGifLoading(false);
    }

    private void click() {
        lbl_call_me.setOnClickListener(v -> {
            Base.callPhone(LoginActivity.activity);
        });
        // txt_cod1 gets no focus or key listener, because there is no earlier box to fall back to.
        txt_cod1.requestFocus();
        //for event onKey & on focuse
        txt_cod2.setOnFocusChangeListener(this);
        txt_cod3.setOnFocusChangeListener(this);
        txt_cod4.setOnFocusChangeListener(this);
        txt_cod5.setOnFocusChangeListener(this);
        txt_cod2.setOnKeyListener(this);
        txt_cod3.setOnKeyListener(this);
        txt_cod4.setOnKeyListener(this);
        txt_cod5.setOnKeyListener(this);
        txt_cod1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For the first box, prv is null, so emptying it leaves focus where it is instead
                // of moving back.
                fillText(s.toString(), null, (EditText) txt_cod1, (EditText) txt_cod2, txt_cod3);
            }
        });
        txt_cod2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fillText(s.toString(), (EditText) txt_cod1, (EditText) txt_cod2, (EditText) txt_cod3, txt_cod5);
            }
        });
        txt_cod3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fillText(s.toString(), (EditText) txt_cod2, (EditText) txt_cod3, (EditText) txt_cod4, txt_cod5);
            }
        });
        txt_cod4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fillText(s.toString(), (EditText) txt_cod3, (EditText) txt_cod4, (EditText) txt_cod5, null);
            }
        });
        txt_cod5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last box has no next box, so it does not use fillText. When it gets text, it
                // checks for a full code and keeps the cursor at the end; when it is emptied,
                // focus returns to box four.
                if (s.length() > 0) {
                    checkFill();
                    txt_cod5.setSelection(txt_cod5.getText().length());
                } else {
                    txt_cod4.requestFocus();
                    txt_cod4.setSelection(txt_cod4.getText().length());
                }
            }
        });
        btn_send.setOnClickListener(this);
        lbl_back.setOnClickListener(this);
        lbl_send_repeat.setOnClickListener(this);
    }

    /**
     * Handles one box's new text by its length. With 0 characters, focus goes to prv; with 1,
     * focus goes to next; with 2, the characters are split across current and next. In the 0 and 1
     * cases, and for 3 or more characters, the code then recolours the boxes and calls checkFill.
     * Example: "47" typed into box two sets box two to "4" and box three to "7", and each setText
     * fires that box's own watcher.
     */
    private void fillText(String s, EditText prv, EditText current, EditText next, EditText last) {

        switch (s.length()) {
            case 0:
                if (prv != null) {
                    prv.requestFocus();
                    prv.setSelection(prv.getText().length());
                }
                break;
            case 1:
                // next is never null here, because every caller passes a real box as next; only
                // the first box's prv is null.
                next.requestFocus();
                break;
            case 2:
                // a pasted or fast-typed second digit moves into the next field
                current.setText(String.valueOf(s.charAt(0)));
                next.setText(String.valueOf(s.charAt(1)));
                // the watchers fired by these setText calls already check completeness
                setColor(getResources().getColor(R.color.green_500));
                return;
        }
        setColor(getResources().getColor(R.color.green_500));
        checkFill();
    }

    private void checkFill() {
        // All five boxes must hold text before sendInformation runs. Partial input, or the
        // emptying done by clearText, never reaches the server.
        if (txt_cod1.getText().toString().length() > 0 && txt_cod2.getText().toString().length() > 0
                && txt_cod3.getText().toString().length() > 0 && txt_cod4.getText().toString().length() > 0
                && txt_cod5.getText().toString().length() > 0) {
            sendInformation();
        }
    }

    private void setTimer() {
        lbl_timer.setText("");
        // Each call makes a new Timer and stores it in the field. onDestroy and the zero check
        // cancel only the one currently stored.
        timer = new Timer();
        getResources().getString(R.string.lbl_timer_first);
        String end = getResources().getString(R.string.lbl_timer_end);
        // The task starts at once (delay 0) and repeats every 1000 ms on the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Moves each tick to the UI thread, because the labels may only be changed there.
                LoginActivity.activity.runOnUiThread(() -> {
                    timer_end--;
                    lbl_timer.setText(timer_end + " " + end);
                    // At zero, the countdown label is hidden, the resend label is shown, and this
                    // timer stops so that no further ticks arrive.
                    if (timer_end == 0) {
                        lbl_send_repeat.setVisibility(View.VISIBLE);
                        lbl_timer.setVisibility(View.GONE);
                        timer.cancel();
                        timer.purge();
                    }
                });
            }
        }, 0, 1000);
    }

    private void sendInformation() {
        // Each box takes focus before it is checked. The first empty box therefore ends up focused
        // and shows the error; when all are filled, focus ends on box five.
        txt_cod1.requestFocus();
        if (txt_cod1.getText().toString().equals("")) {
            txt_cod1.setError(LoginActivity.activity.getResources().getString(R.string.error_txt_cod2_empty));
            return;
        }
        txt_cod2.requestFocus();
        if (txt_cod2.getText().toString().equals("")) {
            txt_cod2.setError(LoginActivity.activity.getResources().getString(R.string.error_txt_cod2_empty));
            return;
        }
        txt_cod3.requestFocus();
        if (txt_cod3.getText().toString().equals("")) {
            txt_cod3.setError(LoginActivity.activity.getResources().getString(R.string.error_txt_cod2_empty));
            return;
        }
        txt_cod4.requestFocus();
        if (txt_cod4.getText().toString().equals("")) {
            txt_cod4.setError(LoginActivity.activity.getResources().getString(R.string.error_txt_cod2_empty));
            return;
        }
        txt_cod5.requestFocus();
        if (txt_cod5.getText().toString().equals("")) {
            txt_cod5.setError(LoginActivity.activity.getResources().getString(R.string.error_txt_cod2_empty));
            return;
        }
        // Joins the five boxes in order, so boxes holding "1","2","3","4","5" give "12345" as
        // ClientCode.
        String cod_str = txt_cod1.getText().toString() + txt_cod2.getText().toString() + txt_cod3.getText().toString()
                + txt_cod4.getText().toString() + txt_cod5.getText().toString();
        // The send button stays disabled while the request is pending. onError turns it back on.
        btn_send.setEnabled(false);
        Base.hideKeyboard(LoginActivity.activity);
        if (InternetHandler.isInternetAvailable(getContext())){
            // The confirm request carries the country code, the mobile number and the joined code
            // as query parameters, tagged with COD_CALL_BACK_CONFIRM for onReceiveJson.
            server_connection.apiService(this, "/services/confirm/", "?ClientCountryCode=" + LoginActivity.number_country_cod + "&ClientMobile=" + LoginActivity.number_mob
                    + "&ClientCode=" + cod_str, null, "ServicesConfirm", COD_CALL_BACK_CONFIRM);
            server_connection.showProgress(getResources().getString(R.string.dialog_loading));
            server_connection.showGifLoading(true);
        } else {
            // Without a connection, the same path, query, service name and request code are handed
            // to dialogNoInternet instead of being sent.
            server_connection.dialogNoInternet(this, "/services/confirm/", "?ClientCountryCode=" + LoginActivity.number_country_cod + "&ClientMobile=" + LoginActivity.number_mob
                    + "&ClientCode=" + cod_str, null, "ServicesConfirm", COD_CALL_BACK_CONFIRM);
        }
    }

    /**
     * Listens for broadcasts whose action is the R.string.intent_filter string, as registered in
     * onStart. It reads the code from the "msgs" extra.
     */
    private BroadcastReceiver receiver2 = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            try {
                if(intent != null && intent.getExtras() != null) {
                    // If the extra is missing, getStringExtra returns null and length() throws.
                    // The catch below logs that and leaves the boxes unchanged.
                    if (intent.getStringExtra("msgs").length() > 0) {
                        // Splitting on the empty pattern gives one element per character, so
                        // "12345" becomes five one-character strings. Any other length is ignored.
                        String[] s = intent.getStringExtra("msgs").split("");
                        if(s.length == 5){
                            // Each setText fires that field's watcher, which moves focus; the
                            // fifth field's watcher sends the code once all five are filled.
                            txt_cod1.setText(s[0]);
                            txt_cod2.setText(s[1]);
                            txt_cod3.setText(s[2]);
                            txt_cod4.setText(s[3]);
                            txt_cod5.setText(s[4]);
                        }
                    }
                }
            } catch (Exception e){
                Log.i("000000000000000", e.toString());
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that its task no longer posts to views that are being torn down.
        if (timer != null) timer.cancel();
        getActivity().unregisterReceiver(receiver2);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered here and unregistered in onDestroy, so codes arrive only
        // while the fragment is started.
        getActivity().registerReceiver(receiver2, new IntentFilter(getContext().getString(R.string.intent_filter)));
    }

    @Override
    public void onReceiveJson(JSONObject successful, String service, int cod_call_back) {
        // Both request codes first dismiss the progress dialog; only the work after that differs.
        server_connection.dismissProgress();
        ParsJson pars_json = new ParsJson(getContext());
        switch (cod_call_back) {
            case COD_CALL_BACK_PHONE:
                // A reply to the resend request only hides the loading animation. The user still
                // has to enter or receive the new code.
                server_connection.showGifLoading(false);
                break;
            case COD_CALL_BACK_CONFIRM:
                // The profile is parsed and the mobile number is saved before the security check,
                // so both happen even when the code is rejected.
                pars_json.parsJsonProfile(successful, service, null);
                prefManager.setPhoneNumber(LoginActivity.number_mob);
                // When setClientSecurity returns true, the stored preferences are cleared and
                // serviceState starts the callback chain that continues in interfaceState. When it
                // returns false, the filled boxes turn red to show the rejected code.
                if (pars_json.setClientSecurity(successful, service, "send cod2")) {
                    prefManager.clearData();
                    find_page.serviceState(this, LoginActivity.activity);
                } else
                    setColor(getResources().getColor(R.color.Red));
                break;
        }
    }

    @Override
    public void onError(String service, int cod_call_back) {
        // clearText empties every box. Their watchers see length 0, so checkFill cannot resend,
        // and focus ends on box one.
        clearText();
        btn_send.setEnabled(true);
        server_connection.showError(service);
    }

    @Override
    public void back() {
        // Called through LoginActivity.interfaceBack. It closes the whole login activity rather
        // than returning to the previous fragment.
        LoginActivity.activity.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_phone:
                sendInformation();
                break;
            case R.id.lbl_back:
                // The back label replaces this screen with a new LoginFragment, using the
                // right-to-left transition.
                transitionFragment.goNextPageRTL(new LoginFragment());
                break;
            case R.id.lbl_send_repeat:
                if (InternetHandler.isInternetAvailable(getContext())) {
                    // A resend restarts the countdown at 30 seconds instead of the initial 120. It
                    // hides the resend label until the new countdown reaches zero.
                    timer_end = 30;
                    lbl_send_repeat.setVisibility(View.GONE);
                    lbl_timer.setVisibility(View.VISIBLE);
                    setTimer();
                    server_connection.showGifLoading(true);
                    // Calls the register service again with the same country code and number,
                    // tagged COD_CALL_BACK_PHONE so that the reply only hides the loading
                    // animation.
                    server_connection.apiService(this, "/services/register/", "?ClientCountryCode=" + LoginActivity.number_country_cod + "&ClientMobile=" + LoginActivity.number_mob,
                            null, "ServicesRegister",  COD_CALL_BACK_PHONE);
                } else {
                    server_connection.dialogNoInternet(this, "/services/register/", "?ClientCountryCode=" + LoginActivity.number_country_cod + "&ClientMobile=" + LoginActivity.number_mob,
                            null, "ServicesRegister",  COD_CALL_BACK_PHONE);
                }
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Delete, unknown and backslash key codes are all treated as a delete in boxes two to
        // five. Every other key returns false and is left to the EditText.
        if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_UNKNOWN || keyCode == KeyEvent.KEYCODE_BACKSLASH) {
            // every other key event is skipped so one press is handled only once
            if (flag_deleted) {
                // Returning false here lets the EditText apply its default handling to this event.
                // The next matching event is then handled by the switch below.
                flag_deleted = false;
                return false;
            }
            // A box that holds text is cleared. Its watcher then sees length 0 and moves focus to
            // the previous box. An empty box moves focus back directly, so one delete in an empty
            // box steps to the previous one.
            switch (v.getId()) {
                case R.id.txt_cod2:
                    if (txt_cod2.getText().length() > 0) {
                        txt_cod2.setText("");
                    } else
                        txt_cod1.requestFocus();
                    break;
                case R.id.txt_cod3:
                    if (txt_cod3.getText().length() > 0) {
                        txt_cod3.setText("");
                    } else
                        txt_cod2.requestFocus();
                    break;
                case R.id.txt_cod4:
                    if (txt_cod4.getText().length() > 0) {
                        txt_cod4.setText("");
                    } else
                        txt_cod3.requestFocus();
                    break;
                case R.id.txt_cod5:
                    if (txt_cod5.getText().length() > 0) {
                        txt_cod5.setText("");
                    } else
                        txt_cod4.requestFocus();
                    break;
            }
            flag_deleted = true;
            // Returning true consumes the event, so the EditText does not also act on it.
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus cannot rest on a box whose previous box is empty. The pushes chain: focusing box
        // four while boxes two and three are empty moves focus to three, whose listener then moves
        // it to two. Focus thus ends on the first empty box.
        switch (v.getId()) {
            case R.id.txt_cod2:
                if (hasFocus && txt_cod1.getText().toString().equals(""))
                    txt_cod1.requestFocus();
                break;
            case R.id.txt_cod3:
                if (hasFocus && txt_cod2.getText().toString().equals(""))
                    txt_cod2.requestFocus();
                break;
            case R.id.txt_cod4:
                if (hasFocus && txt_cod3.getText().toString().equals(""))
                    txt_cod3.requestFocus();
                break;
            case R.id.txt_cod5:
                if (hasFocus && txt_cod4.getText().toString().equals(""))
                    txt_cod4.requestFocus();
                break;
        }
    }

    @Override
    public void interfaceState(List<DataModelCity> list_state) {
        // Each callback from here to interfaceUpdate_service ignores its list and starts the next
        // FindPage request. This keeps the loads strictly in order: state, city, event type, help,
        // accuracy, cause, update, then client status.
        find_page.serviceCity(this, LoginActivity.activity);
    }

    @Override
    public void interfaceCity(List<DataModelCity> list_city) {
        find_page.serviceEventType(this, LoginActivity.activity);
    }

    @Override
    public void interfaceEventType(List<DataModelEventType> list_event_type) {
        find_page.serviceHelp(this);
    }

    @Override
    public void interfaceHelp() {
        find_page.serviceSelectAccuracy(this);
    }

    @Override
    public void interfaceAccuracy(List<DataModelSelect> list_accuracy) {
        find_page.serviceSelectCause(this);
    }

    @Override
    public void interfaceCause(List<DataModelSelect> list_cause) {
        find_page.serviceUpdate(this, null);
    }

    @Override
    public void interfaceUpdate_service() {
        find_page.serviceClintStatus(this);
    }

    @Override
    public void interfaceStatus() {
        // Routes by the stored client status. Statuses 1 and 4 go to family selection, 2 loads the
        // profile first, and 3 opens WhiteFamilyFragment. Any other value leaves the user on this
        // screen.
        switch (prefManager.getClintStatus()) {
            case 1:
            case 4:
                transitionFragment.goNextPageRTL(new SelectFamilyFragment());
                break;
            case 2:
                find_page.serviceProfile(this, null, true);
                break;
            case 3:
                transitionFragment.goNextPageRTL(new WhiteFamilyFragment());
                break;
        }
    }

    @Override
    public void interfaceProfile(DataModelProfile profile) {
        // The profile itself is not used. The login activity is finished after MainActivity is
        // started, so back does not return to login.
        startActivity(new Intent(LoginActivity.activity, MainActivity.class));
        LoginActivity.activity.finish();
    }

    /**
     * Only boxes with text take the given colour. Empty boxes are reset to blue-grey, so after
     * partial input just the filled boxes appear green or red.
     */
    private void setColor(int color) {
        if (txt_cod1.getText().toString().length() > 0) lbl_cod1.setBackgroundColor(color);
        else lbl_cod1.setBackgroundColor((getResources().getColor(R.color.blue_grey_400)));
        if (txt_cod2.getText().toString().length() > 0) lbl_cod2.setBackgroundColor(color);
        else lbl_cod2.setBackgroundColor((getResources().getColor(R.color.blue_grey_400)));
        if (txt_cod3.getText().toString().length() > 0) lbl_cod3.setBackgroundColor(color);
        else lbl_cod3.setBackgroundColor((getResources().getColor(R.color.blue_grey_400)));
        if (txt_cod4.getText().toString().length() > 0) lbl_cod4.setBackgroundColor(color);
        else lbl_cod4.setBackgroundColor((getResources().getColor(R.color.blue_grey_400)));
        if (txt_cod5.getText().toString().length() > 0) lbl_cod5.setBackgroundColor(color);
        else lbl_cod5.setBackgroundColor((getResources().getColor(R.color.blue_grey_400)));
    }

    private void clearText() {
        // Resets all five boxes to blue-grey before emptying them. The setText calls below fire
        // each watcher, which may move focus around, and the final requestFocus leaves the cursor
        // in box one.
        lbl_cod1.setBackgroundColor((getResources().getColor(R.color.blue_grey_400)));
        lbl_cod2.setBackgroundColor((getResources().getColor(R.color.blue_grey_400)));
        lbl_cod3.setBackgroundColor((getResources().getColor(R.color.blue_grey_400)));
        lbl_cod4.setBackgroundColor((getResources().getColor(R.color.blue_grey_400)));
        lbl_cod5.setBackgroundColor((getResources().getColor(R.color.blue_grey_400)));
        txt_cod1.setText("");
        txt_cod2.setText("");
        txt_cod3.setText("");
        txt_cod4.setText("");
        txt_cod5.setText("");
        txt_cod1.requestFocus();
    }
}
