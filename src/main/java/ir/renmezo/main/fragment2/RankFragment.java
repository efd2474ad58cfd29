/*
 * A screen for submitting three scores (financial, behavioral, scientific) for the node in
 * StaticFinal.node_code. On creation it looks up its views, builds FindPage and ServerConnection
 * helpers around MainActivity2's shared dialog views, and asks for the node's profile. When
 * interfaceProfile receives a profile, it requests the existing rank, and onReceiveJson loads that
 * rank into the seek bars. Moving a bar relabels it by band, and the send button posts the current
 * values and then opens ProfileFragment.
 */
package ir.renmezo.main.fragment2;

import static ir.renmezo.library.Base.setHome;
import static ir.renmezo.library.InternetHandler.isInternetAvailable;
import static ir.renmezo.main.MainActivity2.activity;
import static ir.renmezo.main.MainActivity2.gif_loading;
import static ir.renmezo.main.MainActivity2.img_close_error;
import static ir.renmezo.main.MainActivity2.img_close_massage;
import static ir.renmezo.main.MainActivity2.interfaceBack;
import static ir.renmezo.main.MainActivity2.lbl_massage_subject;
import static ir.renmezo.main.MainActivity2.lbl_mobile_data;
import static ir.renmezo.main.MainActivity2.lbl_retry;
import static ir.renmezo.main.MainActivity2.lbl_subject_error;
import static ir.renmezo.main.MainActivity2.lbl_wifi;
import static ir.renmezo.main.MainActivity2.ri_dialog_error_father;
import static ir.renmezo.main.MainActivity2.ri_dialog_error_sun;
import static ir.renmezo.main.MainActivity2.ri_dialog_massage;
import static ir.renmezo.main.MainActivity2.ri_dialog_no_internet_sun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ir.renmezo.R;
import ir.renmezo.library.ExceptionHandler;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.data_model.DataModelProfile;
import ir.renmezo.main.data_model.DataModelRank;
import ir.renmezo.main.fragments1.ProfileFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class RankFragment extends Fragment implements
        ServerConnection.ApiInterface,
        FindPage.InterfaceProfile,
        FindPage.InterfaceBack,
        SeekBar.OnSeekBarChangeListener {

    //region Variable
    private static final int COD_CALL_BACK_RANK_SHOW = 10;
    /**
     * Callback codes passed to connect and switched on in onReceiveJson: 10 marks the rank fetch
     * and 20 the rank submission.
     */
    private static final int COD_CALL_BACK_RANK_INSERT = 20;

    private View view;
    private Button btn_send;
    private SeekBar seek_scientific;
    private SeekBar seek_behavior;
    private SeekBar seek_financial;
    private ImageView img_back;
    private TextView lbl_toolbar, lbl_scientific, lbl_behavior, lbl_financial;
    private ImageView img_help;

    private ServerConnection server_connection;
    private TransitionFragment transitionFragment;
    private FindPage findPage;
    private UserSharedPrefManager prefManager;

    /**
     * Starts empty in ini and is replaced by the fetch response; its code decides whether
     * createJson sends an existing RankCode.
     */
    private DataModelRank rank;
    private ProgressBar progress_bar;

    private String node_code;
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cast must run first, because ini hands progress_bar to both helpers and iniAction writes
        // to lbl_toolbar; iniAction also starts the network work.
        view = inflater.inflate(R.layout.fragment_rank, container, false);
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    private void cast() {
        btn_send = view.findViewById(R.id.btn_send_phone);

        lbl_behavior = view.findViewById(R.id.lbl_behavior);
        lbl_financial = view.findViewById(R.id.lbl_financial);
        lbl_scientific = view.findViewById(R.id.lbl_scientific);


        seek_behavior = view.findViewById(R.id.seek_behavior);
        seek_financial = view.findViewById(R.id.seek_financial);
        seek_scientific = view.findViewById(R.id.seek_scientific);

        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
        progress_bar = view.findViewById(R.id.progress_bar_back);
    }

    private void ini() {
        transitionFragment = new TransitionFragment(getContext());
        // Points MainActivity2's shared back handler at this fragment, so back presses reach
        // back() below.
        interfaceBack = this;
        prefManager = new UserSharedPrefManager(getContext());

        findPage = new FindPage(getContext(), activity,
                ri_dialog_error_father,
                ri_dialog_no_internet_sun,
                gif_loading,
                ri_dialog_error_sun,
                ri_dialog_massage,
                lbl_wifi,
                lbl_mobile_data,
                lbl_retry,
                lbl_subject_error,
                lbl_massage_subject,
                img_close_massage,
                img_close_error,
                progress_bar);

        server_connection = new ServerConnection(getContext(), activity,
                ri_dialog_error_father,
                gif_loading,
                ri_dialog_no_internet_sun,
                ri_dialog_error_sun,
                ri_dialog_massage,
                lbl_wifi,
                lbl_mobile_data,
                lbl_retry,
                lbl_subject_error,
                lbl_massage_subject,
                img_close_massage,
                img_close_error,
                progress_bar);

        rank = new DataModelRank();

        // A null node is turned into an empty string so the check in iniAction treats it as
        // missing.
        node_code = StaticFinal.node_code == null ? "" : StaticFinal.node_code;

    }

    private void iniAction() {
        lbl_toolbar.setText(getResources().getString(R.string.lbl_register_rank));

        // Right-to-left direction makes each bar fill from the right edge.
        seek_scientific.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        seek_financial.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        seek_behavior.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        setHome(view, activity);
        // With no node there is nothing to rate, so the host activity is closed and the return
        // skips the profile request.
        if (node_code == null || node_code.equals("")) {
            activity.finish();
            return;
        }

        if (isInternetAvailable(getContext())) {
            server_connection.showGifLoading(true);
            // Passes this fragment as the FindPage.InterfaceProfile listener, so the result
            // arrives in interfaceProfile, which goes on to fetch the rank.
            findPage.serviceProfile(this, node_code, false);

        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.error_no_insert), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    private void click() {
        // Always opens ProfileFragment, unlike back(), which checks StaticFinal.OTHER_PERSON.
        img_back.setOnClickListener(v -> transitionFragment.goNextPageRTL(new ProfileFragment()));
        // createJson runs at click time, so the posted values are the bars' positions at that
        // moment; no api_code is sent.
        btn_send.setOnClickListener(v -> connect("/services/rank/detail/", "ServicesRankDetail", null, createJson(), COD_CALL_BACK_RANK_INSERT));

        // All three bars share one listener; onProgressChanged tells them apart by view id.
        seek_behavior.setOnSeekBarChangeListener(this);
        seek_financial.setOnSeekBarChangeListener(this);
        seek_scientific.setOnSeekBarChangeListener(this);
    }

    private JSONObject createJson() {
        JSONObject object = new JSONObject();
        try {
            // An existing RankCode is sent only when it is longer than five characters; null or a
            // short code such as "abc" is sent as "".
            if (rank.getCode() != null && rank.getCode().length() > 5)
                object.put("RankCode", rank.getCode());
            else
                object.put("RankCode", "");

            object.put("Finrank", seek_financial.getProgress());
            object.put("Perrank", seek_behavior.getProgress());
            object.put("Scirank", seek_scientific.getProgress());

            object.put("Nodecode", node_code);

        } catch (JSONException e) {
            // The error is reported to ExceptionHandler, and the possibly partial object is still
            // returned and posted.
            e.printStackTrace();
            new ExceptionHandler(activity).uncaughtException("work Register onclick", "create_json", e.getMessage());
        }
        return object;
    }

    //region Function
    private void connect(String service, String service_name, String api_code, JSONObject json, int code_call_back) {
        // When online it shows loading and sends the request with this fragment as the
        // ApiInterface; when offline the same arguments go to dialogNoInternet and nothing is sent
        // yet.
        if (isInternetAvailable(getContext())) {
            server_connection.showGifLoading(true);
            server_connection.apiService(this, service, api_code, json, service_name, code_call_back);
        } else {
            server_connection.dialogNoInternet(this, service, api_code, json, service_name, code_call_back);
        }
    }
    //endregion

    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        ParsJson json = new ParsJson(getContext());
        // The loading indicators are cleared before dispatch, whichever request answered.
        server_connection.dismissProgress();
        server_connection.showGifLoading(false);

        switch (cod_call_back) {
            case COD_CALL_BACK_RANK_SHOW:
                // setProgress calls onProgressChanged when a value changes, so the band labels
                // follow the loaded scores.
                rank = json.parsJsonRank(response, service, null);
                seek_financial.setProgress(rank.getRank_financial());
                seek_scientific.setProgress(rank.getRank_scientific());
                seek_behavior.setProgress(rank.getRank_behavioral());
                break;

            case COD_CALL_BACK_RANK_INSERT:
                // A successful submission returns to the profile page.
                transitionFragment.goNextPageRTL(new ProfileFragment());
                break;
        }
    }

    @Override
    public void onError(String service, int cod_call_back) {

    }


    @Override
    public void interfaceProfile(DataModelProfile profile) {

        if (profile != null) {
            // Fetches the rank with a query suffix and no body; for example, node "A1" gives
            // "&NodeCode=A1".
            connect("/services/rank/show/", "ServicesRankDetail", "&NodeCode=" + node_code, null, COD_CALL_BACK_RANK_SHOW);
        } else {
            // A null profile means the rank cannot be shown: the user is told, the activity is
            // closed and loading is hidden.
            Toast.makeText(getContext(), getResources().getString(R.string.error_no_insert), Toast.LENGTH_LONG).show();
            activity.finish();
            server_connection.showGifLoading(false);
        }

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

        // Fires both for user drags and for setProgress in onReceiveJson, so labels stay in step
        // either way.
        switch (seekBar.getId()) {
            case R.id.seek_financial:
                setTitleProgress(progress, lbl_financial);
                break;
            case R.id.seek_scientific:
                setTitleProgress(progress, lbl_scientific);
                break;
            case R.id.seek_behavior:
                setTitleProgress(progress, lbl_behavior);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void back() {
        // When another person's profile is being rated, back returns to ProfileFragment; otherwise
        // the whole activity closes.
        if (StaticFinal.OTHER_PERSON)
            transitionFragment.goNextPageRTL(new ProfileFragment());
        else
            activity.finish();
    }

    private void setTitleProgress(int progress, TextView lbl_title_progress) {
        // Bands are [0,20) very bad, [20,40) bad, [40,60) middle, [60,80) good and [80,100] very
        // good; for example, 65 gives good, and a value outside 0 to 100 leaves the label
        // unchanged.
        if (progress < 20 && progress >= 0)
            lbl_title_progress.setText(getResources().getString(R.string.lbl_rank_very_bad));
        else if (progress < 40 && progress >= 20)
            lbl_title_progress.setText(getResources().getString(R.string.lbl_rank_bad));
        else if (progress < 60 && progress >= 40)
            lbl_title_progress.setText(getResources().getString(R.string.lbl_rank_middle));
        else if (progress < 80 && progress >= 60)
            lbl_title_progress.setText(getResources().getString(R.string.lbl_rank_good));
        else if (progress <= 100 && progress >= 80)
            lbl_title_progress.setText(getResources().getString(R.string.lbl_rank_very_good));
    }
}
