/*
 * Composes a text-only message item or edits an existing one. The shared MainActivity2.memories
 * model decides the mode: a code longer than 5 characters means edit, and its text is preloaded.
 * Send checks that there are at least 2 non-space characters, builds the JSON on a worker thread
 * and posts it to the item-detail service with callback code 0. The reply is parsed into the local
 * message model and the activity finishes. A counter label shows the current text length as the
 * user types.
 */
package ir.renmezo.main.fragment2.Massage;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.library.ExceptionHandler;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.data_model.DataModelMassage;
import ir.renmezo.main.data_model.DataModelMemories;
import ir.renmezo.main.data_model.DataModelProfile;
import ir.renmezo.main.fragments1.MassageFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMassageTextFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceBack, View.OnClickListener {

    //define object

    private View view;

    //define view
    private Button btn_send;
    private ProgressBar progress_bar;
    private TextView lbl_toolbar;
    private ImageView img_back;
    private ImageView img_help;
    private EditText txt_content;
    private TextView lbl_count;

    /**
     * False only when editing a memory whose code is longer than 5 characters; it decides the
     * "ItemCode" value.
     */
    private boolean flag_insert;
    private DataModelMemories memory;
    private DataModelMassage massage;
    private ServerConnection server_connection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.layout_add_massage_text, container, false);

        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    private void cast() {
        txt_content = (EditText) view.findViewById(R.id.txt_content);
        btn_send = (Button) view.findViewById(R.id.btn_send_phone);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        img_help = (ImageView) view.findViewById(R.id.img_help_toolbar);
        lbl_count = (TextView) view.findViewById(R.id.lbl_count);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar_back);
        lbl_toolbar = (TextView) view.findViewById(R.id.lbl_toolbar_back);
    }

    private void ini() {

        // Routes the activity's back presses to back().
        MainActivity2.interfaceBack = this;

        flag_insert = true;

        // May be null when opened for a new message; only a non-null memory with a long code
        // switches to edit mode.
        memory = MainActivity2.memories;

        massage = new DataModelMassage();

        server_connection = new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject, MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
    }

    private void iniAction() {

        Base.setHome(view, MainActivity2.activity);

        lbl_toolbar.setText(getResources().getString(R.string.lbl_massage_add_text));

        if (memory != null) {
            if (memory.getCode() != null && memory.getCode().length() > 5) {
                flag_insert = false;
                fillItems();
            }
        }

        Base.setDirection(view.findViewById(R.id.ri_main));
    }

    private void click() {
        btn_send.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);

        // The counter shows the raw length, spaces included. For example, "hi there" shows 8.
        txt_content.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                lbl_count.setText(String.valueOf(s.length()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void fillItems() {
        btn_send.setText(getResources().getString(R.string.btn_edit));
        lbl_toolbar.setText(getResources().getString(R.string.lbl_memory_edit_text));
        txt_content.setText(memory.getContent());
    }

    @Override
    public void onReceiveJson(JSONObject jsonObject, String TAG, int count_call_back) {

        ParsJson parsJson = new ParsJson(getContext());

        // Parses the reply into the message model prepared in createJson, then clears the shared
        // memory and closes the screen.
        parsJson.parsJsonSendMassage(jsonObject, TAG, massage);
        MainActivity2.memories = null;
        MainActivity2.activity.finish();


    }

    @Override
    public void onError(String TAG, int count_call_back) {
        // Re-enables sending after a failed request.
        btn_send.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        AnimatorSet set = new AnimatorSet();
        switch (v.getId()) {
            case R.id.btn_send_phone:
                // Only plain space characters are removed before the check, so "a  " becomes "a"
                // (length 1) and is rejected, while "ab" passes; tabs and line breaks still count.
                if (txt_content.getText().toString().replaceAll(" ", "").length() < 2) {
                    server_connection.showError(getResources().getString(R.string.error_empty_text));
                } else {
                    sendInformation();
                }
                break;

            case R.id.img_help_toolbar:

                break;


            case R.id.img_back:
                back();
                break;
        }
    }

    @Override
    public void back() {

        MainActivity2.activity.finish();

    }

    /**
     * The JSON is built off the UI thread because createJson queries SQLite; the network call and
     * view changes run back on the UI thread, and internet availability is checked there.
     */
    private void sendInformation() {
        server_connection.showGifLoading(true);
        server_connection.showProgress(getResources().getString(R.string.dialog_send));

        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {

                JSONObject jsonObject = createJson();
                MainActivity2.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (InternetHandler.isInternetAvailable(getContext())) {
                            btn_send.setEnabled(false);
                            server_connection.showGifLoading(true);
                            // Callback code 0 is passed, which onReceiveJson ignores.
                            server_connection.apiService(AddMassageTextFragment.this, "/services/item/detail/", null, jsonObject, "ServicesDetailItem", 0);
                            server_connection.showProgress(getResources().getString(R.string.dialog_loading));
                        } else {
                            btn_send.setEnabled(true);
                            server_connection.showGifLoading(false);
                            server_connection.dismissProgress();
                            server_connection.dialogNoInternet(AddMassageTextFragment.this, "/services/item/detail/", null, jsonObject, "ServicesDetailItem", 0);
                        }
                    }
                });
            }
        });

        runnable.start();
    }

    /**
     * Builds the request body and fills the local message model as file type "other" with no file
     * URL. "ItemCode" is empty for inserts and the memory code for edits.
     */
    private JSONObject createJson() {
        JSONObject jsonObject = new JSONObject();
        try {

            UserSharedPrefManager session_user = new UserSharedPrefManager(MainActivity2.activity);
            // insert user value in json to sended this to server
            jsonObject.put("ItemText", txt_content.getText().toString());

            if (flag_insert) {
                jsonObject.put("ItemCode", "");
            } else {
                jsonObject.put("ItemCode", memory.getCode());
            }

            jsonObject.put("RenmezoCode", MassageFragment.renmezo_code);

            massage.setFile_type("other");
            massage.setMy_item(true);
            massage.setMassage_text(txt_content.getText().toString());

            SQLFragment sqLite = new SQLFragment(getContext());

            DataModelProfile profile = sqLite.getProfile(new String[]{"FN", "LN", "IcU"}, new String[][]{new String[]{"NC", session_user.getNodeCode()}});

            // The display name joins the first and last name from the profile row found by the
            // user's node code.
            massage.setName_profile(profile.getFirst_name() + " " + profile.getLast_name());
            massage.setImg_url_profile(profile.getImg_url());
            massage.setNode_code(session_user.getNodeCode());

        } catch (JSONException e) {
            // On failure the error is reported, and the partly filled object is still returned and
            // sent.
            e.printStackTrace();

            ExceptionHandler crashlytics = new ExceptionHandler(getContext());
            crashlytics.uncaughtException("Massage fragment", "create_json", e.getMessage());
        }


        return jsonObject;
    }
}
