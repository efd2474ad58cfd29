/*
 * Admin-management screen. On open it requests the admin list and fills an AdapterSetting with the
 * result. A DataModelManager shared with that adapter records the picked node code and a dialog
 * id, and the adapter then calls adapter() here to slide up the change-manager sheet. Choosing or
 * deleting sends a request with that node code and closes the sheet; when the reply arrives with
 * COD_CALL_BACK_ADMIN, the list is requested again. A dialog id above zero means the sheet is
 * open, so back() closes it first and only otherwise returns to SettingFragment.
 */
package ir.renmezo.main.fragment2.setting;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.login.LoginActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.data_model.DataModelManager;
import ir.renmezo.main.data_model.DataModelProfile;

import org.json.JSONObject;

public class ManagerFragment extends Fragment implements FindPage.InterfaceBack, FindPage.InterfaceAdapter, View.OnClickListener, ServerConnection.ApiInterface {

    private ImageView img_back, img_help, img_close_manager;
    private TextView lbl_toolbar, lbl_choice_manager, lbl_delete_manager;
    private RecyclerView recycler_view;
    private AdapterSetting adapterSetting;
    private ProgressBar progress_bar;
    /**
     * ri_dialog is the outer layer behind the sheet, and tapping it routes to back().
     * ri_dialog_chang_manager is the sheet itself. ri_choice_manager and ri_delete_manager are the
     * two action rows the adapter toggles.
     */
    private RelativeLayout ri_dialog, ri_dialog_chang_manager, ri_choice_manager, ri_delete_manager;

    private TransitionFragment transitionFragment;

    /**
     * Shared with the adapter. It holds the dialog views, the selected node code and id_dialog,
     * where 0 means closed and 3 or 4 means opened by the adapter.
     */
    private DataModelManager manager;
    private AnimationClass animationClass;
    private ServerConnection server_connection;

    /**
     * Marks replies to choose or delete requests. The list request uses 0, which onReceiveJson
     * treats as list data.
     */
    private final int COD_CALL_BACK_ADMIN = 10;

    private View view;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cast must run before ini, because ini hands the found views to the manager and the
        // connection.
        view = inflater.inflate(R.layout.fragment_manager, container, false);
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    private void cast() {
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
        recycler_view = view.findViewById(R.id.recycler_view);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_dialog_chang_manager = view.findViewById(R.id.ri_dialog_chang_manager);
        img_close_manager = view.findViewById(R.id.img_close_manager);
        lbl_choice_manager = view.findViewById(R.id.lbl_choice_manager);
        lbl_delete_manager = view.findViewById(R.id.lbl_delete_manager);
        ri_choice_manager = view.findViewById(R.id.ri_choice_manager);
        ri_delete_manager = view.findViewById(R.id.ri_delete_manager);
    }

    private void ini() {
        transitionFragment = new TransitionFragment(getContext());
        // Stores this fragment in MainActivity2.interfaceBack, the slot whose back() this class
        // implements.
        MainActivity2.interfaceBack = this;
        animationClass = new AnimationClass();
        server_connection = new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father,
                MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun,
                MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data,
                MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
        // The manager's views are set before the adapter is built, so its first bind already sees
        // the choice row and shows the More buttons.
        manager = new DataModelManager();
        manager.setRi_dialog_father(ri_dialog);
        manager.setRi_dialog_sun(ri_dialog_chang_manager);
        manager.setRi_manager_choice(ri_choice_manager);
        manager.setRi_manager_delete(ri_delete_manager);
        // Registers this fragment as the adapter's callback with code 0. adapter() ignores that
        // code.
        adapterSetting = new AdapterSetting(getContext(), manager, this, 0);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recycler_view.setAdapter(adapterSetting);
    }

    private void iniAction() {
        //connect------------------------------------------------------------------------------------
        connect("/services/admin/list/", null, "ServicesAdminList", 0);
        lbl_toolbar.setText(getResources().getString(R.string.lbl_setting_manager));
        Base.setHome(view, MainActivity2.activity);
        UserSharedPrefManager userSharedPrefManager = new UserSharedPrefManager(getContext());
        // Reads the local profile whose NC equals the stored node code. p is used without a null
        // check.
        DataModelProfile p = new SQLFragment(getContext()).getProfile(new String[]{}, new String[][]{{"NC", userSharedPrefManager.getNodeCode()}});
        RelativeLayout ri_owner = view.findViewById(R.id.ri_owner);
        // Owners see the "choice" wording and the owner section, and others see the "transfer"
        // wording. Both send the same request from onClick.
        if (p.isOwner()) {
            lbl_choice_manager.setText(getResources().getString(R.string.lbl_choice_manager));
            ri_owner.setVisibility(View.VISIBLE);
        } else {
            lbl_choice_manager.setText(getResources().getString(R.string.lbl_transfer_manager));
            ri_owner.setVisibility(View.GONE);
        }

    }

    private void click() {
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        img_close_manager.setOnClickListener(this);
        lbl_choice_manager.setOnClickListener(this);
        lbl_delete_manager.setOnClickListener(this);
    }

    private void connect(String service, String information_send, String name_page, int cod_call_back) {
        // Connectivity is checked against LoginActivity.activity rather than this fragment's
        // context.
        if (InternetHandler.isInternetAvailable(LoginActivity.activity)) {
            server_connection.showGifLoading(true);
            server_connection.showProgress(getResources().getString(R.string.dialog_loading));
            server_connection.apiService(this, service, information_send, null, name_page, cod_call_back);
        } else {
            // When offline, the no-internet dialog receives the same service, data, page name and
            // code as the online call.
            server_connection.dialogNoInternet(this, service, information_send, null, name_page, cod_call_back);
        }
    }

    @Override
    public void back() {
        AnimatorSet animatorSet = new AnimatorSet();
        // An open sheet (id 3 or 4) is animated shut and the id reset to 0, so a second back
        // leaves the screen.
        if (manager.getId_dialog() > 0) {
            animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_chang_manager, ri_dialog));
            animatorSet.start();
            manager.setId_dialog(0);
        } else
            transitionFragment.goNextPageLTR(new SettingFragment());
    }

    @Override
    public void onClick(View v) {
        // A new set is built per click and used only by the sheet-closing cases.
        AnimatorSet animatorSet = new AnimatorSet();
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.ri_dialog:
                back();
                break;
            case R.id.img_close_manager:
                manager.setId_dialog(0);
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_chang_manager, ri_dialog));
                animatorSet.start();
                break;
            case R.id.lbl_choice_manager:
                // Sends requestKind=0 with the node code the adapter stored. For example, node
                // code 55 sends "&requestKind=0&NodeCode=55".
                connect(StaticFinal.SERVICE_ADMIN_REQUEST, "&requestKind=0&NodeCode=" + manager.getNode_code(),
                        StaticFinal.SERVICE_ADMIN_REQUEST_ERROR, COD_CALL_BACK_ADMIN);
                // The sheet closes at once without waiting for the reply.
                manager.setId_dialog(0);
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_chang_manager, ri_dialog));
                animatorSet.start();
                break;
            case R.id.lbl_delete_manager:
                connect(StaticFinal.SERVICE_ADMIN_DELETE, "&NodeCode=" + manager.getNode_code()
                        , StaticFinal.SERVICE_ADMIN_DELETE_ERROR, COD_CALL_BACK_ADMIN);
                manager.setId_dialog(0);
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_chang_manager, ri_dialog));
                animatorSet.start();
                break;
        }

    }

    /**
     * Failures are ignored here, so the progress shown by connect is not dismissed by this method.
     */
    @Override
    public void onError(String service, int cod_call_back) {

    }

    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        ParsJson parsJson = new ParsJson(getContext());
        // An admin reply does not dismiss progress. Instead it re-requests the list, and that
        // reply's branch below hides it.
        if (cod_call_back == COD_CALL_BACK_ADMIN) {
            connect("/services/admin/list/", null, "ServicesAdminList", 0);
        } else {
            server_connection.dismissProgress();
            server_connection.showGifLoading(false);
            // Replaces all adapter rows with the parsed admin list.
            adapterSetting.addList(parsJson.getListAdmin(response, service));
        }
    }

    /**
     * Opens the sheet for any code. The adapter has already set id_dialog, and back() relies on
     * that id to close the sheet.
     */
    @Override
    public void adapter(int code_call_back) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_chang_manager, ri_dialog));
        animatorSet.start();
    }
}
