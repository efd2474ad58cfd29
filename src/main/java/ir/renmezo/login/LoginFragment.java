/*
 * Phone-number entry screen inside LoginActivity. It shows a three-page image slider whose title
 * and text follow the selected page, then validates the typed number and sends it to the register
 * service. Its ServerConnection is built from LoginActivity's static dialog views, so that
 * activity must have bound them first. It registers itself as LoginActivity's back handler, so
 * Back returns to StartFragment. A successful reply moves on to ConfirmCodeFragment; a failed
 * reply or an error turns the send button back on.
 */
package ir.renmezo.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.vicmikhailau.maskededittext.MaskedEditText;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.TextWatcherClass;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceBack, View.OnClickListener, TextWatcherClass.InterfaceTxtEnter {

    private View view;
    private RelativeLayout btn_send;
    private MaskedEditText txt_phone_number;
    private TextView lbl_cod_country, lbl_call_me;


    private ServerConnection server_connection;
    private TransitionFragment transitionFragment;


    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_login2, container, false);
        // cast must come first, because ini attaches the text watcher to the phone field and
        // setSlider reads views from the inflated layout.
        cast();
        ini();
        iniAction();
        click();

        return view;
    }

    private void cast() {
        btn_send = view.findViewById(R.id.btn_send_phone);

        txt_phone_number = view.findViewById(R.id.txt_phone_number);
        lbl_cod_country = view.findViewById(R.id.lbl_cod_country);
        lbl_call_me = view.findViewById(R.id.lbl_call_me);
    }

    private void ini() {
        transitionFragment = new TransitionFragment(getContext());

        // From here on, LoginActivity passes Back presses to this fragment's back method.
        LoginActivity.interfaceBack = this;
        server_connection = new ServerConnection(getContext(), LoginActivity.activity,
                LoginActivity.ri_dialog_error_father, LoginActivity.gif_loading, LoginActivity.ri_dialog_no_internet_sun,
                LoginActivity.ri_dialog_error_sun, LoginActivity.ri_dialog_massage, LoginActivity.lbl_wifi,
                LoginActivity.lbl_mobile_data, LoginActivity.lbl_retry, LoginActivity.lbl_subject_error,
                LoginActivity.lbl_massage_subject, LoginActivity.img_close_massage, LoginActivity.img_close_error,
                LoginActivity.progress_bar);

        // Pressing enter in the phone field calls interfaceTxtEnter with code 0.
        new TextWatcherClass(this).enter(txt_phone_number, 0);
    }

    private void iniAction() {
        setSlider();

        Base.hideKeyboard(LoginActivity.activity);
    }

    private void click() {
        lbl_call_me.setOnClickListener(view -> Base.callPhone(LoginActivity.activity));
        btn_send.setOnClickListener(this);
        lbl_cod_country.setOnClickListener(this);
    }

    private void setSlider() {
        TextView lbl_title = view.findViewById(R.id.lbl_name);
        TextView lbl_subject = view.findViewById(R.id.lbl_subject);

        ViewPager viewPager = view.findViewById(R.id.viewPager);
        PageIndicatorView pageIndicatorView = view.findViewById(R.id.pageIndicatorView);

        // Four rows are allocated but only rows 0 to 2 are filled, matching the three slider pages
        // whose positions 0 to 2 index this table in onPageSelected.
        String[][] list_title = new String[4][2];

        list_title[0][0] = "عنوان 1";
        list_title[0][1] = "محتوا 1";

        // The first page's text is set here, because selecting a page is what updates the labels
        // and the first page starts out selected.
        lbl_title.setText(list_title[0][0]);
        lbl_subject.setText(list_title[0][1]);

        list_title[1][0] = "عنوان 2";
        list_title[1][1] = "محتوا 2";
        list_title[2][0] = "عنوان 3";
        list_title[2][1] = "محتوا 4";

        HomeAdapter adapter = new HomeAdapter(getContext(), LoginActivity.activity);
        // Supplying prebuilt views puts HomeAdapter in view-list mode, so it never reads an
        // image-source array.
        adapter.setData(createPageList());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndicatorView.setSelection(position);
                lbl_title.setText(list_title[position][0]);
                lbl_subject.setText(list_title[position][1]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private List<View> createPageList() {
        List<View> pages = new ArrayList<>();
        // i runs from 1 to 3, giving three pages; page 1 shows ic_slider_3 and page 3 shows
        // ic_slider_1, so the drawables appear in reverse order.
        for (int i = 1; i < 4; i++) {
            pages.add(createPageView(i));
        }
        return pages;
    }

    private View createPageView(int pageNo) {
        ImageView view = new ImageView(getContext());
        switch (pageNo) {
            case 1:
                view.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_slider_3, null));
                break;

            case 2:
                view.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_slider_2, null));
                break;

            case 3:
                view.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_slider_1, null));
                break;
        }
        return view;
    }

    @Override
    public void onReceiveJson(JSONObject jObj, String function_name, int cod_call_back) {
        ParsJson parsJson = new ParsJson(getContext());

        // Progress and loading are hidden first so the screen is free again whether or not the
        // server accepted the number.
        server_connection.dismissProgress();
        server_connection.showGifLoading(false);

        // A true result means the number was accepted and the code-confirmation step follows; on
        // false the button is enabled again so the user can retry.
        boolean state = parsJson.getSendPhone(jObj, function_name, "send number phone");

        if (state) {
            transitionFragment.goNextPageRTL( new ConfirmCodeFragment());
        } else {
            server_connection.showGifLoading(false);
            btn_send.setEnabled(true);
        }
    }

    @Override
    public void onError(String function_name, int cod_call_back) {
        // Re-enables the send button that sendPhone disabled, so a failed request can be sent
        // again.
        btn_send.setEnabled(true);
    }

    @Override
    public void back() {
        transitionFragment.goNextPageRTL(new StartFragment());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_phone: {
                sendPhone();
                break;
            }
        }
    }

    @Override
    public void interfaceTxtEnter(int cod_call_back_enter) {
        // Enter sends only while the button is enabled, so it cannot start a second request while
        // one is in flight.
        if (btn_send.isEnabled()) {
            sendPhone();
        }
    }

    private void sendPhone(){
        UserSharedPrefManager prefManager=new UserSharedPrefManager(getContext());
        // Stored user information is cleared at the start of every attempt, even one that then
        // fails validation.
        prefManager.clearInformation();

        txt_phone_number.requestFocus();
        String number = txt_phone_number.getText().toString();
        String number_no_space;

        if (number.equals("")) {
            server_connection.showError(getContext().getResources().getString(R.string.error_txt_phone_empty));
            return;
        }

        // Spaces from the input mask are removed before the checks; for example "0900 000 0000"
        // becomes "09000000000", which has 11 characters and starts with 0, so it passes.
        number_no_space = number.replace(" ", "");

        if (number_no_space.length() != 11) {
            server_connection.showError(LoginActivity.activity.getResources().getString(R.string.error_txt_phone_small));
            return;
        }

        if (!number_no_space.startsWith("0")) {
            server_connection.showError(LoginActivity.activity.getResources().getString(R.string.error_txt_phone_no_start_0));
            return;
        } else {
            // The number is stored for later steps only after both the length and the leading-zero
            // checks pass.
            LoginActivity.number_mob = number_no_space;
        }

        // The plus sign is stripped, so a label reading +98 is stored and sent as 98.
        LoginActivity.number_country_cod = lbl_cod_country.getText().toString().replace("+", "");

        // Disabled to stop duplicate sends while a request is in flight. onError or a failed
        // response turns it back on.
        btn_send.setEnabled(false);

        // Online, the loading animation is shown and the register request is sent; offline, the
        // same path, query and callback go to dialogNoInternet instead.
        if (InternetHandler.isInternetAvailable(LoginActivity.activity)) {
            server_connection.showGifLoading(true);

            server_connection.apiService(this, "/services/register/", "?ClientCountryCode=" + lbl_cod_country.getText().toString().replace("+", "")
                    + "&ClientMobile=" + number_no_space, null, "ServicesRegister", 0);
        } else {

            server_connection.dialogNoInternet(this, "/services/register/", "?ClientCountryCode=" + lbl_cod_country.getText().toString().replace("+", "")
                    + "&ClientMobile=" + number_no_space, null, "ServicesRegister", 0);
        }
    }
}
