/*
 * Shows pending requests in a pull-to-refresh list and lets the user answer each one through a
 * bottom dialog. Every server call goes through connect, which calls ServerConnection when online
 * or opens the no-internet dialog when not. Each reply comes back to onReceiveJson, keyed by a
 * CCB_ code. Tapping a list item makes the adapter call interfaceService, which loads that
 * request's details. The matching branch then fills and slides up the dialog and sets owner and
 * flag_cancel, which later decide what lbl_yes and lbl_no send. Each accept, decline or cancel
 * reply hides the dialog and reloads the list.
 */
package ir.renmezo.main.fragment2;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelHelp;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.login.DataModelProfileLogin;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.adapter.AdapterRequest;
import ir.renmezo.main.data_model.DataModelOwner;
import ir.renmezo.main.data_model.DataModelRequestDeath;
import ir.renmezo.main.notification.data_model.DataModelRequest;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.json.JSONObject;

public class RequestFragment extends Fragment implements ServerConnection.ApiInterface, View.OnClickListener, FindPage.InterfaceBack, InterFaceClass.InterfaceService {

    //Class
    private AnimationClass animationClass;
    /**
     * Built in ini from the activity's shared error, loading and message views plus this
     * fragment's progress bar. Every request made here goes through it.
     */
    private ServerConnection server_connection;

    //view
    private View view;
    private RecyclerView recycler_view;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView lbl_txt, lbl_toolbar;
    private ImageView img_back, img_help, img_close_exit;
    private ProgressBar progress_bar;
    private RelativeLayout ri_dialog_exit, ri_dialog;
    private TextView lbl_title, lbl_connect, lbl_yes, lbl_no;

    //Adapter
    private AdapterRequest adapter_request;

    //Layout Manager
    private LinearLayoutManager linearLayoutManager;


    //Bool
    private boolean show_dialog;
    /**
     * When true, lbl_no sends a decline (RequestAction 0) for request_code; when false it only
     * closes the dialog. The death and connect replies set it true; the owner reply sets it false
     * for owners and true otherwise.
     */
    private boolean flag_cancel;
    /**
     * Set from the owner or connect-between reply and read by onClick: when true, lbl_yes sends
     * RequestAction 0 instead of 1. interfaceService resets it to false before each details load.
     */
    private boolean owner;

    //final
    private final int CCB_REQUEST = 10;
    /**
     * Call-back codes sent with each request to ServerConnection and matched in onReceiveJson to
     * pick how the reply is parsed and which dialog it opens.
     */
    private final int CCB_DEATH = 20;
    private final int CCB_CONNECT = 30;
    private final int CCB_OWNER_OWNER = 40;
    public final int CCB_CONNECT_BETWEEN = 70;
    private final int CCB_NO = 50;
    private final int CCB_YES = 60;

    /**
     * Code of the request whose details were last loaded. interfaceService sets it, and the yes
     * and no actions send it back as RequestCode.
     */
    private String request_code;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Layout
        view = inflater.inflate(R.layout.layout_refresh_recycler, container, false);

        // The order matters: cast finds the views, ini uses them to attach the layout manager,
        // iniAction starts the first load, and click wires the listeners last.
        cast();
        ini();
        iniAction();
        click();

        return view;
    }

    private void cast() {
        recycler_view = view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        lbl_txt = view.findViewById(R.id.lbl_txt);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
        img_back = view.findViewById(R.id.img_back);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        ri_dialog_exit = view.findViewById(R.id.ri_dialog_exit);
        lbl_title = view.findViewById(R.id.lbl_title_exit2);
        lbl_connect = view.findViewById(R.id.lbl_delete);
        lbl_yes = view.findViewById(R.id.lbl_yes);
        lbl_no = view.findViewById(R.id.lbl_no);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        img_close_exit = view.findViewById(R.id.img_close_exit);
    }

    private void ini() {
        // Registers this fragment as the activity's InterfaceBack, so back presses routed through
        // MainActivity2 reach back() here.
        MainActivity2.interfaceBack = this;


        server_connection =
                new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun,
                        MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                        MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);

        animationClass = new AnimationClass();
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);

        // The adapter gets this fragment as its InterfaceService, which is how a tapped request
        // reaches interfaceService.
        adapter_request = new AdapterRequest(getContext(), this);

    }

    private void iniAction() {
        Base.setHome(view, MainActivity2.activity);

        lbl_no.setText(getResources().getString(R.string.btn_no_accept));
        lbl_yes.setText(getResources().getString(R.string.btn_accept));

        // The first load runs without the swipe spinner, and its reply lands in the CCB_REQUEST
        // branch.
        connect("/services/request/", null, CCB_REQUEST, "ServicesRequest", false);

        lbl_toolbar.setText(getResources().getString(R.string.lbl_request));
    }

    private void click() {


        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when no row
                // is shown, so an empty list keeps pull-to-refresh enabled.
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                // Pull-to-refresh only when the list is scrolled to the top
                if (pastVisibleItems > 0) {
                    mSwipeRefreshLayout.setEnabled(false);
                } else {
                    mSwipeRefreshLayout.setEnabled(true);
                }
            }
        });


        lbl_no.setOnClickListener(this);
        lbl_yes.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);

        img_close_exit.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);


        // A swipe reloads with sw_refresh true. The spinner it starts is stopped in the
        // CCB_REQUEST branch of onReceiveJson.
        mSwipeRefreshLayout.setOnRefreshListener(() -> connect("/services/request/", null, CCB_REQUEST, "ServicesRequest", true));

    }


    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {

        // Every reply first hides the loading gif that connect showed. A fresh AnimatorSet is made
        // per reply because a branch may queue a dialog animation on it.
        server_connection.showGifLoading(false);
        ParsJson parsJson = new ParsJson(getContext());
        AnimatorSet animatorSet = new AnimatorSet();

        switch (cod_call_back) {
            case CCB_REQUEST:
                SQLFragment sqlFragment = new SQLFragment(getContext());

                DataModelHelp model = sqlFragment.getHelp(new String[]{}, new String[][]{{"Ref", "request"}, {"Sh", "1"}}, new String[]{}, false);

                // The help dialog appears only when the stored model has a title and
                // StaticFinal.help_request is still true. Clearing the flag keeps it from showing
                // again on later reloads while that static value lives.
                if (model.getTitle() != null && StaticFinal.help_request) {
                    StaticFinal.help_request = false;
                    server_connection.set_dialog_help(model, "ServicesRequest");
                }


                List<DataModelRequest> lst = parsJson.parseJsonRequest(response, "notification", service);
                adapter_request.setLst(lst);

                mSwipeRefreshLayout.setRefreshing(false);

                // setLst always receives the new list, but the animated wrapper is built and
                // attached only when the list has items; an empty reply shows only the
                // empty-request text.
                if (lst.size() == 0) {
                    lbl_txt.setText(getResources().getString(R.string.Toast_empty_request));
                } else {
                    lbl_txt.setText("");
                    // Each non-empty reload wraps adapter_request in a new
                    // ScaleInAnimationAdapter. With setFirstOnly(false), rows animate each time
                    // they bind, not just the first time, scaling in over 500 ms with an overshoot
                    // tension of 0.5.
                    AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(adapter_request);
                    animationAdapter.setFirstOnly(false);
                    animationAdapter.setDuration(500);
                    animationAdapter.setInterpolator(new OvershootInterpolator(.5f));
                    animationAdapter.notifyDataSetChanged();
                    recycler_view.setAdapter(animationAdapter);
                }

                break;
            case CCB_DEATH:
                DataModelRequestDeath dataModelRequestDeath = parsJson.parseJsonRequestDeath(response, service);

                // The message joins three resource fragments with spaces around the requester's
                // first and last name and the deceased's first and last name: part1, fname, lname,
                // part2, death fname, death lname, part3.
                String massage = getResources().getString(R.string.lbl_subject_request_death1) + " " + dataModelRequestDeath.getFname() + " " + dataModelRequestDeath.getLname() +
                        " " + getResources().getString(R.string.lbl_subject_request_death2) + " " + dataModelRequestDeath.getFname_death() +
                        " " + dataModelRequestDeath.getLname_deth() + " " + getResources().getString(R.string.lbl_subject_request_death3);

                lbl_title.setText(getResources().getString(R.string.lbl_title_dialog_death));

                lbl_connect.setText(massage);


                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_exit, ri_dialog));

                animatorSet.start();
                show_dialog = true;

                // Setting flag_cancel here means lbl_no will send a decline for this request
                // rather than only closing the dialog.
                flag_cancel = true;

                break;
            case CCB_CONNECT:
                DataModelProfileLogin profile = parsJson.parsJsonProfileTemp2(response, service);

                lbl_title.setText(getResources().getString(R.string.btn_connect));

                String lbl_gender;

                // A true gender picks the man label and false the woman label; the label goes
                // before the requester's name in the sentence below.
                if (profile.isGender()) {
                    lbl_gender = getResources().getString(R.string.lbl_man);
                } else {
                    lbl_gender = getResources().getString(R.string.lbl_wman);
                }

                String massage_connect = getResources().getString(R.string.lbl_subject_request_connect_1) + " " + lbl_gender + " "
                        + profile.getFirst_name() + " " + profile.getLast_name() + " " + getResources().getString(R.string.lbl_subject_request_connect_2)
                        + " " + profile.getFather_name() + " " + getResources().getString(R.string.lbl_and) + " " + profile.getMother_FName() + " "
                        + profile.getMother_LName() + " " + getResources().getString(R.string.lbl_birth) + " " + profile.getBirth_date() + " "+getResources().getString(R.string.lbl_subject_request_connect_3);


                lbl_connect.setText(massage_connect);

                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_exit, ri_dialog));

                animatorSet.start();

                show_dialog = true;

                flag_cancel = true;

                break;

            // Both codes share one dialog; only the parser that fills dataModelOwner differs.
            case CCB_OWNER_OWNER:
            case CCB_CONNECT_BETWEEN:

                DataModelOwner dataModelOwner = new DataModelOwner();

                if (cod_call_back == CCB_OWNER_OWNER) {
                    parsJson.parseJsonOwner(response, service, dataModelOwner);
                } else {
                    parsJson.parseConnectBetween(response, service, dataModelOwner);
                }

                lbl_connect.setText(dataModelOwner.getMassage());

                // For an owner, the title and lbl_yes show follow_cancel, lbl_no shows btn_cancel,
                // and flag_cancel is false, so no just closes. Otherwise the accept and decline
                // labels return and no will send a decline.
                if (dataModelOwner.isOwner()) {

                    lbl_title.setText(getResources().getString(R.string.follow_cancel));
                    lbl_yes.setText(getResources().getString(R.string.follow_cancel));
                    flag_cancel = false;
                    lbl_no.setText(getResources().getString(R.string.btn_cancel));

                } else {
                    lbl_title.setText(getResources().getString(R.string.lbl_request_accept));
                    lbl_yes.setText(getResources().getString(R.string.btn_accept));
                    lbl_no.setText(getResources().getString(R.string.btn_no_accept));
                    flag_cancel = true;
                }


                // Kept for onClick: lbl_yes then sends RequestAction 0 for an owner and 1 for
                // anyone else.
                owner = dataModelOwner.isOwner();

                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_exit, ri_dialog));

                animatorSet.start();

                show_dialog = true;

                break;
            // These are replies to an accept, decline or cancel action. The hide animation plays
            // again and the list reloads without the swipe spinner, so the answered request's new
            // state shows.
            case CCB_NO:
            case CCB_YES:

                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_exit, ri_dialog));

                animatorSet.start();

                connect("/services/request/", null, CCB_REQUEST, "ServicesRequest", false);

                show_dialog = false;

                break;

        }
    }

    @Override
    public void onError(String service, int cod_call_back) {

    }

    @Override
    public void onClick(View view) {

        AnimatorSet animatorSet = new AnimatorSet();

        switch (view.getId()) {
            case R.id.lbl_no:

                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_exit, ri_dialog));
                animatorSet.start();
                show_dialog = false;

                // For request code X this appends "&RequestCode=X&RequestAction=0", and the reply
                // returns under CCB_NO.
                if (flag_cancel) {
                    connect("/services/request/action/", "&RequestCode=" + request_code + "&RequestAction=" + 0, CCB_NO, "ServicesRequestAction", false);
                }

                break;
            case R.id.img_close_exit:

                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_exit, ri_dialog));
                animatorSet.start();
                show_dialog = false;

                break;
            case R.id.lbl_yes:

                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_exit, ri_dialog));
                show_dialog = false;
                animatorSet.start();

                // An owner's yes cancels with RequestAction 0; anyone else's yes accepts with 1.
                // Both replies return under CCB_YES.
                if (owner) {
                    connect("/services/request/action/", "&RequestCode=" + request_code + "&RequestAction=" + 0, CCB_YES, "ServicesRequestAction", false);
                } else {
                    connect("/services/request/action/", "&RequestCode=" + request_code + "&RequestAction=" + 1, CCB_YES, "ServicesRequestAction", false);
                }

                break;
            case R.id.img_back:
            // Tapping ri_dialog acts like the back button: it closes an open dialog, or otherwise
            // finishes the activity.
            case R.id.ri_dialog:
                back();
                break;

        }

    }

    @Override
    public void back() {

        // show_dialog is true from the moment a details reply opens the dialog until any close.
        // Only then does back hide the dialog instead of finishing MainActivity2.
        if (show_dialog) {
            AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_exit, ri_dialog));
            animatorSet.start();

            show_dialog = false;

        } else {
            MainActivity2.activity.finish();
        }

    }

    @Override
    public void interfaceService(String url, int cod_call_back) {

        // Request types other than 1, 3, 4 and 5 keep code 0, which no case in onReceiveJson
        // matches, so that reply only hides the loading gif.
        int cod_call_back_next = 0;

        // The adapter passes the request code in url, and it is kept for the later accept, decline
        // or cancel call.
        request_code = url;
        // Each dialog starts as an accept/decline one; only an owner reply turns it into a cancel one.
        owner = false;
        lbl_yes.setText(getResources().getString(R.string.btn_accept));
        lbl_no.setText(getResources().getString(R.string.btn_no_accept));

        // Map the adapter's request type to the matching call-back code
        switch (cod_call_back) {
            case 1:
                cod_call_back_next = CCB_CONNECT;
                break;
            case 3:
                cod_call_back_next = CCB_DEATH;
                break;
            case 4:
                cod_call_back_next = CCB_OWNER_OWNER;
                break;
            case 5:
                cod_call_back_next = CCB_CONNECT_BETWEEN;
                break;
        }

        // For request code 12 of type 3, this calls /services/request/node/ with
        // "&RequestCode=12", and the reply opens the death dialog.
        connect("/services/request/node/", "&RequestCode=" + request_code, cod_call_back_next, "ServicesRequestNode", false);

    }

    //Connect
    private void connect(String url, String information_send, int code_call_back, String Service_father, boolean sw_refresh) {
        // When online, the swipe spinner starts only for a swipe, and the loading gif is shown
        // before the call so onReceiveJson can hide it.
        if (InternetHandler.isInternetAvailable(getContext())) {
            if (sw_refresh) {
                mSwipeRefreshLayout.setRefreshing(true);
            }

            server_connection.showGifLoading(true);
            server_connection.apiService(this, url, information_send, null, Service_father, code_call_back);
        } else {
            // Without a connection, the same service, parameters and call-back code go to the
            // no-internet dialog instead of the server.
            server_connection.dialogNoInternet(this, url, information_send, null, Service_father, code_call_back);
        }

    }


}
