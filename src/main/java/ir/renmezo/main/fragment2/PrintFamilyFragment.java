/*
 * Shows a fixed message with one button that, once the call permission is granted, places a phone
 * call through Base.callPhone; until then it only requests the permission. The view is built by
 * cast, iniAction and click in that order, and cast also registers the fragment as MainActivity2's
 * back handler. Back presses, the toolbar back icon and the tap on MainActivity2's shared error
 * backdrop all close MainActivity2's activity.
 */
package ir.renmezo.main.fragment2;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.PermissionClass;
import ir.renmezo.main.MainActivity2;

public class PrintFamilyFragment extends Fragment implements FindPage.InterfaceBack, View.OnClickListener {

    private View view;
    //-------------------------- image
    private ImageView img_back, img_help;
    //-------------------------- button
    private Button btn_guest;
    //-------------------------- textView
    private TextView lbl_temp, lbl_toolbar;
    //-------------------------- library
    private AnimationClass animationClass;

    //====================================================================================== variable info

    public PrintFamilyFragment() {
    }

    @SuppressWarnings("all")

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_lbl_btn2, container, false);
        cast();
        iniAction();
        click();
        return view;
    }//end onCreateView


    private void cast() {
        lbl_temp = view.findViewById(R.id.lbl_temp);
        btn_guest = view.findViewById(R.id.btn_guest);
        // The layout also holds a cancel button, which is hidden because this screen uses only one
        // button.
        view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
        // Registered here in cast, so back presses reach this fragment from as soon as its views
        // are found.
        MainActivity2.interfaceBack = this;
    }//end cast


    private void iniAction() {
        lbl_toolbar.setText(getResources().getString(R.string.lbl_family_print));
        Base.setHome(view, MainActivity2.activity);
        // Created here, before click registers the listeners, so onClick can use it.
        animationClass = new AnimationClass();
        btn_guest.setText(getResources().getString(R.string.btn_call_server));
        lbl_temp.setText(getResources().getString(R.string.lbl_send_request_print));
        btn_guest.setVisibility(View.VISIBLE);
    }//end iniAction


    private void click() {
        btn_guest.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        // Makes this fragment the click listener of MainActivity2's shared backdrop, which takes
        // the place of the listener set by whatever screen was shown before.
        MainActivity2.ri_dialog_error_father.setOnClickListener(this);
    }//end click


    @Override
    public void back() {
        MainActivity2.activity.finish();
    }//end back


    @Override
    public void onClick(View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both ri_dialog_father and img_back go through back(), so each closes the activity.
        switch (v.getId()) {
            case R.id.img_close_massage:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(MainActivity2.ri_dialog_massage, MainActivity2.ri_dialog_error_father));
                animatorSet.start();
                break;
            case R.id.btn_guest:
                PermissionClass permission_class = new PermissionClass(getContext(), MainActivity2.activity);
                // The call is made only while the permission is held; after a request the user has
                // to tap the button again.
                if (permission_class.checkPermissionCall()) {
                    Base.callPhone(getActivity());
                } else {
                    permission_class.requestPermissionCall();
                }
                break;
            case R.id.ri_dialog_father:
            case R.id.img_back:
                back();
                break;
        }
    }
}//end main class
