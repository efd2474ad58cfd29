/*
 * Runs a settings screen that shows the stored profile and several server-backed flows in overlay
 * dialogs: changing the phone number with an SMS code, leaving the account, deleting the account,
 * leaving the family, and picking an admin from a list. Every click goes through onClick, which
 * shows or hides a dialog with an AnimatorSet. The static show_dialog records which dialog is
 * open, and show_dialog_sms marks that the shared text dialog now asks for a code. Requests go
 * through connect to ServerConnection, whose answer comes back to onReceiveJson or onError with
 * the integer callback code that was passed in, and each response branch moves the flow to its
 * next dialog or request. back() reads the same two flags to close the topmost dialog or finish
 * the host activity.
 */
package ir.renmezo.main.fragment2.setting;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.SetImg;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UpgradeApp;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.login.LoginActivity;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.data_model.DataModelManager;
import ir.renmezo.main.data_model.DataModelProfile;
import ir.renmezo.main.fragment2.InventedFragment;

import org.json.JSONObject;

/**
 * Acts as its own server callback, back handler, click listener and adapter callback, so every
 * flow decision is made inside this class.
 */
public class SettingFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceBack, View.OnClickListener, FindPage.InterfaceAdapter {
    /**
     * Static, so it is shared by all instances and keeps its value when the view is rebuilt. In
     * this class it is set to 0 (none), 2 (admin list), 11 (leave account), 12 (delete account),
     * 13 (leave family) or 20 (phone change); back(), lbl_yes and btn_register branch on it.
     */
    public static int show_dialog;
    private final int DIALOG_SHOW_LIST_ADMIN = 2;
    /**
     * 20 and 30 serve both as show_dialog cases in back() and as callback codes for the
     * changemobile and confirmmobile requests.
     */
    private final int DIALOG_SHOW_USER_ACCOUNT = 20;
    private final int DIALOG_SHOW_USER_VERIFICATION = 30;
    /**
     * Callback codes handed to connect and matched in onReceiveJson; the admin list request uses
     * the literal 80 instead.
     */
    private final int COD_CALL_BACK_CHECK = 50;
    private final int COD_CALL_BACK_SEND_SMS = 60;
    private final int COD_CALL_DELETE_ACCOUNT = 70;
    private final int COD_CALL_ADMIN_SELECT = 90;
    private View view;
    private ImageView img_back, img_help;
    private TextView lbl_birth_date, lbl_name, lbl_user_account, lbl_toolbar, lbl_user_name_title, lbl_user_name, lbl_left_account,
            lbl_choice_manager, lbl_delete_manager, lbl_transfer_manager, lbl_no, lbl_yes, lbl_connect, lbl_title_dialog,
            lbl_version, lbl_title;
    private ProgressBar progress_bar;
    private LinearLayout li_user_account_title;
    /**
     * ri_dialog is passed as the second view to most dialog animations, and clicking it runs
     * back().
     */
    private RelativeLayout ri_delete, ri_live_family, ri_dialog, ri_chang_manager, ri_dialog_chang_manager,
            ri_dialog_select, ri_dialog_select_admin, ri_dialog_chang_user, ri_invented, ri_package, ri_upgrade;
    private CircleImageView img_prof;
    private ImageView img_close_chang, img_close_manager, img_close_select, img_close_exit;
    private Button btn_register;
    private EditText txt_new_name;
    private TransitionFragment transitionFragment;
    private SQLFragment sqlFragment;
    private AnimationClass animationClass;
    private SetImg setImg;
    private DataModelProfile profile;
    private DataModelManager manager;
    private ServerConnection server_connection;
    private AdapterSetting adapterSetting;
    private RecyclerView recycler_view;
    /**
     * Action kind sent to admin check and account action: 0 for leave family, 1 for delete
     * account. It is set to 2 before opening the manager screen. It also picks the branch taken on
     * COD_CALL_DELETE_ACCOUNT.
     */
    private int kind;
    private UserSharedPrefManager prefManager;
    private TextInputLayout input;
    /**
     * True once the shared text dialog asks for a code rather than a phone number; sendInformation
     * and back() branch on it.
     */
    private boolean show_dialog_sms;
    /**
     * Number typed in the first phone-change step, sent again with the code and saved to
     * preferences only after confirmation.
     */
    private String number_mobile;

    public SettingFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: ini uses views bound by cast (progress_bar, recycler_view,
        // lbl_connect), iniAction needs prefManager and sqlFragment from ini, and listeners are
        // attached last.
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    /**
     * Binds every view field; nothing else in the class looks views up except the border in
     * iniAction, so this must run before any other setup.
     */
    private void cast() {
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        lbl_birth_date = view.findViewById(R.id.lbl_birth_date);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        lbl_name = view.findViewById(R.id.lbl_name);
        lbl_user_account = view.findViewById(R.id.lbl_user_account);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
        li_user_account_title = view.findViewById(R.id.li_user_account_title);
        lbl_user_name = view.findViewById(R.id.lbl_user_name);
        lbl_user_name_title = view.findViewById(R.id.lbl_user_name_title);
        img_prof = view.findViewById(R.id.img_prof);
        lbl_left_account = view.findViewById(R.id.lbl_left_account);
        ri_delete = view.findViewById(R.id.ri_delete);
        ri_live_family = view.findViewById(R.id.ri_live_family);
        lbl_version = view.findViewById(R.id.lbl_version);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_dialog_chang_manager = view.findViewById(R.id.ri_dialog_chang_manager);
        img_close_manager = view.findViewById(R.id.img_close_manager);
        lbl_choice_manager = view.findViewById(R.id.lbl_choice_manager);
        lbl_delete_manager = view.findViewById(R.id.lbl_delete_manager);
        lbl_transfer_manager = view.findViewById(R.id.lbl_transfer_manager);
        img_close_select = view.findViewById(R.id.img_close_select);
        ri_dialog_select = view.findViewById(R.id.ri_dialog_select);
        recycler_view = view.findViewById(R.id.recycler_view_type_complaint);
        // The shared yes/no confirmation dialog used by the leave, delete, leave-family and
        // admin-select flows; lbl_title and lbl_connect are its title and body.
        ri_dialog_select_admin = view.findViewById(R.id.ri_dialog_exit);
        lbl_title = view.findViewById(R.id.lbl_title_exit2);
        lbl_connect = view.findViewById(R.id.lbl_delete);
        lbl_yes = view.findViewById(R.id.lbl_yes);
        lbl_no = view.findViewById(R.id.lbl_no);
        img_close_exit = view.findViewById(R.id.img_close_exit);
        ri_dialog_chang_user = view.findViewById(R.id.ri_dialog_chang_user);
        lbl_title_dialog = view.findViewById(R.id.lbl_title_dialog);
        img_close_chang = view.findViewById(R.id.img_close_chang);
        txt_new_name = view.findViewById(R.id.txt_new_name);
        btn_register = view.findViewById(R.id.btn_register);
        // The TextInputLayout whose hint switches between the phone prompt and the code prompt.
        input = view.findViewById(R.id.ini);
        ri_chang_manager = view.findViewById(R.id.ri_chang_manager);
        ri_invented = view.findViewById(R.id.ri_invented);
        ri_package = view.findViewById(R.id.ri_package);
        ri_upgrade = view.findViewById(R.id.ri_upgrade);
    }

    private void ini() {
        // Only the SMS flag is reset per view; the static show_dialog keeps whatever an earlier
        // instance left in it.
        show_dialog_sms = false;
        setImg = new SetImg(getContext());
        transitionFragment = new TransitionFragment(getContext());
        sqlFragment = new SQLFragment(getContext());
        animationClass = new AnimationClass();
        // ServerConnection receives the host activity's static error, loading and message views
        // plus this screen's progress bar; later code calls its showError and dismissProgress.
        server_connection = new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading,
                MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi,
                MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
        // manager is shared with AdapterSetting and holds the confirmation dialog's body label and
        // view. Its id_dialog is checked first in back() and cleared after the admin flows.
        manager = new DataModelManager();
        manager.setLbl_subject(lbl_connect);
        manager.setRi_dialog_sun(ri_dialog_select_admin);
        adapterSetting = new AdapterSetting(getContext(), manager, this, 0);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_view.setAdapter(adapterSetting);
        // Registers this fragment as MainActivity2's InterfaceBack, which back() implements.
        MainActivity2.interfaceBack = this;
        prefManager = new UserSharedPrefManager(getContext());
    }

    private void iniAction() {
        lbl_toolbar.setText(getResources().getString(R.string.lbl_setting));
        lbl_version.setText(prefManager.getApplicationVersionInstall());
        Base.setHome(view, MainActivity2.activity);
        // Loads the local profile row whose NC column equals the node code stored in preferences.
        profile = sqlFragment.getProfile(new String[0], new String[][]{{"NC", prefManager.getNodeCode()}});
        // Only an owner sees the change-manager row and its border line.
        if (profile.isOwner()) {
            ri_chang_manager.setVisibility(View.VISIBLE);
            view.findViewById(R.id.lbl_border_mather).setVisibility(View.VISIBLE);
        } else {
            ri_chang_manager.setVisibility(View.GONE);
            view.findViewById(R.id.lbl_border_mather).setVisibility(View.GONE);
        }
        // Profile fields are filled only when a first name exists; otherwise the labels keep their
        // layout text.
        if (profile.getFirst_name() != null) {
            lbl_name.setText(profile.getFirst_name() + " " + profile.getLast_name());
            lbl_user_account.setText(prefManager.getPhoneNumber());
            lbl_birth_date.setText(profile.getBirth_date());
            lbl_user_name.setText(profile.getUser_name());
            String img_url = profile.getImg_url();
            // Defaults to the woman icon and switches to the man icon when isGender() is true; the
            // chosen drawable is passed as both drawable arguments to setImg.
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_woman, null);
            if (profile.isGender()) {
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_man, null);
            }
            setImg.setImg(img_prof, img_url, drawable, drawable);
        }
        // Default confirmation title; the leave, delete and leave-family clicks overwrite it
        // before showing the dialog.
        lbl_title.setText(getResources().getString(R.string.lbl_transfer_manager));
    }

    /**
     * All listeners point at this fragment, so every tap is dispatched by view id in onClick.
     */
    private void click() {
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        lbl_left_account.setOnClickListener(this);
        lbl_user_name_title.setOnClickListener(this);
        li_user_account_title.setOnClickListener(this);
        ri_delete.setOnClickListener(this);
        ri_live_family.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        img_close_chang.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        ri_chang_manager.setOnClickListener(this);
        ri_invented.setOnClickListener(this);
        ri_package.setOnClickListener(this);
        img_close_select.setOnClickListener(this);
        img_close_exit.setOnClickListener(this);
        img_close_manager.setOnClickListener(this);
        lbl_choice_manager.setOnClickListener(this);
        lbl_delete_manager.setOnClickListener(this);
        lbl_transfer_manager.setOnClickListener(this);
        ri_upgrade.setOnClickListener(this);
        lbl_no.setOnClickListener(this);
        lbl_yes.setOnClickListener(this);
    }

    /**
     * Submits the shared text dialog for the phone change. In the code stage it checks a
     * 5-character code and calls confirmmobile with the saved number. Otherwise, and only while
     * show_dialog is DIALOG_SHOW_USER_ACCOUNT, it checks a phone number and calls changemobile. A
     * failed check re-enables btn_register, which onClick had disabled.
     */
    private void sendInformation() {
        if (show_dialog_sms) {
            if (checkCod()) {
                // The reply arrives under DIALOG_SHOW_USER_VERIFICATION, which stores the
                // confirmed number.
                connect("/services/confirmmobile/", "&ClientCountryCode=98&ClientMobile=" + number_mobile + "&ClientCode=" + txt_new_name.getText().toString(),
                        "ServicesConfirmMobile", DIALOG_SHOW_USER_VERIFICATION);
            } else {
                btn_register.setEnabled(true);
            }
        } else {
            if (show_dialog == DIALOG_SHOW_USER_ACCOUNT) {
                if (checkPhone()) {
                    // The reply arrives under DIALOG_SHOW_USER_ACCOUNT, which turns the same
                    // dialog into code entry.
                    connect("/services/changemobile/", "&ClientCountryCode=98&ClientMobile=" + txt_new_name.getText().toString(),
                            "ServicesChangMobil", DIALOG_SHOW_USER_ACCOUNT);
                } else {
                    btn_register.setEnabled(true);
                }
            }
        }
    }

    /**
     * Checks that the field, with spaces removed, has exactly 11 characters starting with 09. Each
     * failure shows its own error through ServerConnection and returns false.
     */
    private boolean checkPhone() {
        txt_new_name.requestFocus();
        String number_phone = txt_new_name.getText().toString();
        // The empty test runs before spaces are stripped. Input of only spaces passes it, becomes
        // length 0 and gets the too-short error instead.
        if (number_phone.equals("")) {
            server_connection.showError(getResources().getString(R.string.error_txt_phone_empty));
            return false;
        } else {
            // The stripped copy is only used for these checks; the caller reads the field text
            // again when building the request.
            number_phone = number_phone.replace(" ", "");
            if (number_phone.length() == 11) {
                if (number_phone.startsWith("09")) {
                    return true;
                } else {
                    server_connection.showError(getResources().getString(R.string.error_txt_phone_no_start_0));
                    return false;
                }
            } else {
                server_connection.showError(getResources().getString(R.string.error_txt_phone_small));
                return false;
            }
        }
    }

    /**
     * Same pattern for the confirmation code: an empty field or a length other than 5 after
     * removing spaces is rejected. For example, "12 345" becomes "12345" and passes, while "1234"
     * shows error_txt_cod2_low.
     */
    private boolean checkCod() {
        txt_new_name.requestFocus();
        String number_phone = txt_new_name.getText().toString();
        if (number_phone.equals("")) {
            server_connection.showError(getResources().getString(R.string.error_txt_cod2_empty));
            return false;
        } else {
            number_phone = number_phone.replace(" ", "");
            if (number_phone.length() == 5) {
                return true;
            } else {
                server_connection.showError(getResources().getString(R.string.error_txt_cod2_low));
                return false;
            }
        }
    }

    /**
     * Calls apiService when InternetHandler reports a connection. Otherwise it hands the same
     * service, data, page name and callback code to dialogNoInternet. Either way, any reply
     * reaches this class under cod_call_back.
     */
    private void connect(String service, String information_send, String name_page, int cod_call_back) {
        if (InternetHandler.isInternetAvailable(MainActivity2.activity)) {
            server_connection.apiService(this, service, information_send, null, name_page, cod_call_back);
        } else {
            server_connection.dialogNoInternet(this, service, information_send, null, name_page, cod_call_back);
        }
    }

    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        AnimatorSet set = new AnimatorSet();
        ParsJson json = new ParsJson(getContext());
        server_connection.dismissProgress();
        switch (cod_call_back) {
            case DIALOG_SHOW_USER_ACCOUNT:
                // The number must be read before the field is cleared below, since it is sent
                // again with the code and saved after confirmation.
                number_mobile = txt_new_name.getText().toString();
                // From here the field takes at most 5 characters, matching checkCod.
                txt_new_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5), new InputFilter.AllCaps()});
                // Hides and re-shows the same dialog in sequence, so it reappears with the code
                // title and hint; show_dialog stays DIALOG_SHOW_USER_ACCOUNT.
                set.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_chang_user, null),
                        animationClass.setAnimationBottom(ri_dialog_chang_user, null)
                );
                set.start();
                lbl_title_dialog.setText(getResources().getString(R.string.lbl_title_cod_config));
                input.setHint(getResources().getString(R.string.hint_chang_cod_config));
                show_dialog_sms = true;
                txt_new_name.setText("");
                btn_register.setEnabled(true);
                break;
            case DIALOG_SHOW_USER_VERIFICATION:
                // ParsJson takes the client security data from the reply before the new number is
                // stored.
                json.setClientSecurity(response, service, "Setting");
                prefManager.setPhoneNumber(number_mobile);
                lbl_user_account.setText(number_mobile);
                set.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_chang_user, ri_dialog)
                );
                set.start();
                txt_new_name.setText("");
                show_dialog_sms = false;
                // Both flags return to the no-dialog state, so the next back() takes its default
                // branch.
                show_dialog = 0;
                break;

            // admin list received: show the selection dialog
            case 80:
                set.playSequentially(
                        animationClass.setAnimationBottom(ri_dialog_select, ri_dialog)
                );
                set.start();
                // From here back() and lbl_yes treat the screen as the admin list; kind keeps the
                // value chosen by the delete or leave-family click.
                show_dialog = DIALOG_SHOW_LIST_ADMIN;
                adapterSetting.addList(json.getListAdmin(response, service));
                break;

            case COD_CALL_BACK_SEND_SMS:
                // show_dialog stays 12 or 13, so the next btn_register tap goes straight to the
                // account action with the typed code.
                lbl_title_dialog.setText(getResources().getString(R.string.lbl_send_sms_title));
                input.setHint(getResources().getString(R.string.lbl_send_sms_subject));
                set.playSequentially(
                        animationClass.setAnimationBottom(ri_dialog_chang_user, ri_dialog)
                );
                set.start();
                txt_new_name.setText("");
                // Numeric input, laid out left-to-right, so digits read correctly in a right-to-left
                // layout.
                txt_new_name.setInputType(InputType.TYPE_CLASS_NUMBER);
                txt_new_name.setTextDirection(View.TEXT_DIRECTION_LTR);
                txt_new_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                show_dialog_sms = true;
                btn_register.setEnabled(true);
                break;

            case COD_CALL_BACK_CHECK:
                // The server's answer picks the next step: "sms" requests a code, and "list"
                // fetches the admins under callback 80. Lowercasing makes the match
                // case-insensitive, and any other value starts nothing.
                String sms = json.checkAdmin(response, service, "Setting").toLowerCase();
                switch (sms) {
                    case "sms":
                        connect("/services/sendsms/", null, "ServicesSendSms", COD_CALL_BACK_SEND_SMS);
                        break;
                    case "list":
                        connect("/services/admin/list/", null, "ServicesAdminList", 80);
                        break;
                }
                break;

            case COD_CALL_DELETE_ACCOUNT:
                // kind 0 (leave family) sets MainActivity's static flag_fragment and menu, runs
                // its animation and closes MainActivity2. Any other kind clears local data through
                // leaveAccount.
                if (kind == 0) {
                    MainActivity.flag_fragment = 70;
                    MainActivity.menu = 0;
                    MainActivity.animationUp(null, MainActivity.img_profile);
                    MainActivity2.activity.finish();
                } else {
                    leaveAccount();
                }
                break;

            case COD_CALL_ADMIN_SELECT:
                // The admin request succeeded, so both the list and the confirmation are hidden
                // and the dialog state is cleared.
                show_dialog = 0;
                set.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_select, null),
                        animationClass.setAnimationHideBottom(ri_dialog_select_admin, ri_dialog)
                );
                set.start();
                manager.setId_dialog(0);
                break;
        }
    }

    @Override
    public void onError(String service, int cod_call_back) {
        // Only the button is re-enabled; the open dialog and both flags stay as they were, so the
        // same step can be submitted again.
        btn_register.setEnabled(true);
    }

    @Override
    public void adapter(int code_call_back) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                animationClass.setAnimationBottom(ri_dialog_select_admin, ri_dialog)
        );
        set.start();
    }

    @Override
    public void back() {
        AnimatorSet set = new AnimatorSet();
        // An open adapter confirmation, marked by id_dialog above 0, is closed first and on its
        // own, leaving the admin list underneath.
        if (manager.getId_dialog() > 0) {
            set.playSequentially(
                    animationClass.setAnimationHideBottom(ri_dialog_select_admin, null)
            );
            manager.setId_dialog(0);
        } else {
            switch (show_dialog) {
                case DIALOG_SHOW_USER_ACCOUNT:
                case DIALOG_SHOW_USER_VERIFICATION:
                case COD_CALL_BACK_SEND_SMS:
                    set.playSequentially(
                            animationClass.setAnimationHideBottom(ri_dialog_chang_user, ri_dialog)
                    );
                    show_dialog = 0;
                    show_dialog_sms = false;
                    break;
                // The leave-account confirmation, which has no server step.
                case 11:
                    set.playSequentially(
                            animationClass.setAnimationHideBottom(ri_dialog_select_admin, ri_dialog)
                    );
                    show_dialog = 0;
                    break;
                // Delete and leave-family share both the confirmation and the code dialog.
                case 12:
                case 13:
                    // The code dialog is open once the SMS was sent; otherwise the confirmation is.
                    if (show_dialog_sms) {
                        set.playSequentially(
                                animationClass.setAnimationHideBottom(ri_dialog_chang_user, ri_dialog)
                        );
                        show_dialog_sms = false;
                    } else {
                        set.playSequentially(
                                animationClass.setAnimationHideBottom(ri_dialog_select_admin, ri_dialog)
                        );
                    }
                    show_dialog = 0;
                    break;
                case DIALOG_SHOW_LIST_ADMIN:
                    set.playSequentially(
                            animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog)
                    );
                    show_dialog = 0;
                    break;
                // With no dialog open, back leaves the screen by finishing the host activity.
                default:
                    MainActivity2.activity.finish();
                    break;
            }
        }
        // Started once for every branch; in the default branch the set is empty.
        set.start();
    }

    @Override
    public void onClick(View v) {
        AnimatorSet set = new AnimatorSet();
        switch (v.getId()) {
            case R.id.btn_register:
                // Disabled to block repeat submits; re-enabled by onError, a failed check, or the
                // next dialog setup.
                btn_register.setEnabled(false);
                // In the delete (12) and leave-family (13) flows the code goes straight to the
                // account action, skipping confirmmobile.
                if (show_dialog == 12 || show_dialog == 13) {
                    // actionKind carries kind, 1 for delete or 0 for leave family, and the reply
                    // is handled under COD_CALL_DELETE_ACCOUNT.
                    connect("/services/account/action/", "&ClientCode=" + txt_new_name.getText().toString() + "&actionKind=" + kind, "ServicesAccountAction", COD_CALL_DELETE_ACCOUNT);
                } else {
                    sendInformation();
                }
                break;

            case R.id.lbl_yes:
                // 11 leaves at once with no server call, and 12 or 13 first asks the server
                // through admin check. Otherwise it is the admin list, and an admin request for
                // the node code held by manager is sent with requestKind 1.
                switch (show_dialog) {
                    case 11:
                        leaveAccount();
                        break;
                    case 12:
                    case 13:
                        connect("/services/admin/check/", "&kind=" + kind, "ServicesAdminCheck", COD_CALL_BACK_CHECK);
                        break;
                    default:
                        connect(StaticFinal.SERVICE_ADMIN_REQUEST, "&NodeCode=" + manager.getNode_code() + "&requestKind=1"
                                , StaticFinal.SERVICE_ADMIN_REQUEST_ERROR
                                , COD_CALL_ADMIN_SELECT);
                        break;
                }
                // The confirmation is hidden as soon as yes is tapped, whichever branch ran.
                set.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_select_admin, ri_dialog)
                );
                set.start();
                break;

            case R.id.lbl_no:
            case R.id.img_close_exit:
                // Cancelling returns the state to the admin list, so the next back() hides the list.
                show_dialog = DIALOG_SHOW_LIST_ADMIN;
                set.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_select_admin, null)
                );
                // Clearing id_dialog keeps back() from trying to close the confirmation again.
                manager.setId_dialog(0);
                set.start();
                break;

            case R.id.img_close_manager:
                set.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_chang_manager, null)
                );
                set.start();
                // Closing the manager dialog also returns the state to the admin list.
                show_dialog = DIALOG_SHOW_LIST_ADMIN;
                break;

            case R.id.ri_invented:
                transitionFragment.goNextPageRTL(new InventedFragment());
                break;

            case R.id.ri_package:
                transitionFragment.goNextPageRTL(new PackageFragment());
                break;

            case R.id.ri_upgrade:
                // UpgradeApp gets the same host-activity views as ServerConnection; upgradeForce
                // is called with true.
                UpgradeApp upgradeApp = new UpgradeApp(MainActivity2.activity, MainActivity2.ri_dialog_error_father, MainActivity2.ri_dialog_no_internet_sun,
                        MainActivity2.gif_loading, MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi,
                        MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                        MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
                upgradeApp.upgradeForce(true);
                break;

            case R.id.ri_chang_manager:
                // kind is set before opening ManagerFragment, and it stays 2 when this screen is
                // shown again.
                kind = 2;
                transitionFragment.goNextPageRTL(new ManagerFragment());
                break;

            case R.id.img_close_select:
                // Closing the admin list clears the state completely, so a later back() finishes
                // the activity.
                show_dialog = 0;
                set.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog)
                );
                set.start();
                break;

            case R.id.ri_live_family:
                // kind 0 and show_dialog 13 send the yes tap to admin check and, later, make the
                // account action take the leave-family branch.
                kind = 0;
                lbl_title.setText(getResources().getString(R.string.lbl_setting_live_family));
                lbl_connect.setText(getResources().getString(R.string.lbl_setting_live_family_content));
                set.playSequentially(
                        animationClass.setAnimationBottom(ri_dialog_select_admin, ri_dialog)
                );
                set.start();
                show_dialog = 13;
                break;

            case R.id.ri_dialog:
            case R.id.img_back:
                back();
                break;

            case R.id.img_close_chang:
                // Both flags are cleared and the button disabled; each path that reopens this
                // dialog enables it again.
                show_dialog = 0;
                show_dialog_sms = false;
                btn_register.setEnabled(false);
                set.playSequentially(
                        animationClass.setAnimationHideBottom(ri_dialog_chang_user, ri_dialog)
                );
                set.start();
                break;

            case R.id.li_user_account_title:
                // Sets up the shared dialog for phone entry: numeric keyboard, left-to-right text,
                // at most 11 characters, matching checkPhone.
                txt_new_name.setInputType(InputType.TYPE_CLASS_NUMBER);
                txt_new_name.setTextDirection(View.TEXT_DIRECTION_LTR);
                txt_new_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11), new InputFilter.AllCaps()});
                lbl_title_dialog.setText(getResources().getString(R.string.lbl_title_chang_user_account));
                input.setHint(getResources().getString(R.string.hint_chang_user_account));
                txt_new_name.setText("");
                show_dialog = DIALOG_SHOW_USER_ACCOUNT;
                // Hides the keyboard before the dialog slides in.
                Base.hideKeyboard(getActivity());
                set.playSequentially(
                        animationClass.setAnimationBottom(ri_dialog_chang_user, ri_dialog)
                );
                set.start();
                btn_register.setEnabled(true);
                break;

            case R.id.lbl_left_account:
                lbl_title.setText(getResources().getString(R.string.lbl_left_account));
                lbl_connect.setText(getResources().getString(R.string.lbl_left_account_content));
                set.playSequentially(
                        animationClass.setAnimationBottom(ri_dialog_select_admin, ri_dialog)
                );
                set.start();
                // 11 makes the yes tap call leaveAccount directly, and kind is left unchanged.
                show_dialog = 11;
                break;

            case R.id.ri_delete:
                // kind 1 and show_dialog 12 start the delete flow: confirmation, then admin check,
                // then SMS code or admin list.
                kind = 1;
                lbl_title.setText(getResources().getString(R.string.lbl_setting_delete_account));
                lbl_connect.setText(getResources().getString(R.string.lbl_setting_delete_account_subject));
                set.playSequentially(
                        animationClass.setAnimationBottom(ri_dialog_select_admin, ri_dialog)
                );
                set.start();
                show_dialog = 12;
                break;
        }
    }

    /**
     * Clears preferences and the local database, finishes MainActivity, starts LoginActivity from
     * this fragment, writes status 0 and then finishes MainActivity2. The static show_dialog is
     * reset so a later instance does not start with a stale dialog state.
     */
    private void leaveAccount() {
        prefManager.clearInformation();
        sqlFragment.formatDataBase(getContext());
        prefManager.clearData();
        MainActivity.activity.finish();
        startActivity(new Intent(getContext(), LoginActivity.class));
        prefManager.setStatus(0);
        MainActivity2.activity.finish();
        show_dialog = 0;
    }
}
