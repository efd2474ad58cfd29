/*
 * Shows the details of one package by taking the model left in PackageFragment.package_select and
 * listing it in a vertical RecyclerView through AdapterPackageDetail. It sends no request of its
 * own. The ServerConnection is built with the activity's shared dialog views, but a reply only
 * dismisses its progress. Back returns to a new PackageFragment.
 */
package ir.renmezo.main.fragment2.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.adapter.AdapterPackageDetail;
import ir.renmezo.main.data_model.DataModelPackage;

import org.json.JSONObject;

public class PackageFragmentDetail extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceBack {

    private View view;
    private ImageView img_back, img_help;
    private TextView lbl_toolbar;
    private ProgressBar progress_bar;
    RecyclerView recycler_view;

    private ServerConnection server_connection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_table, container, false);
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    /**
     * progress_bar must be bound here before ini passes it to ServerConnection, and recycler_view
     * before ini sets its layout manager.
     */
    private void cast() {
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
        recycler_view = view.findViewById(R.id.recycler_view);
    }

    private void ini() {
        // Takes over the activity's back action and stores the same page code 170 as
        // PackageFragment.
        MainActivity2.interfaceBack = this;
        MainActivity2.fragment_page = 170;


        server_connection = new ServerConnection(getContext(), MainActivity2.activity,
                MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading,
                MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun,
                MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi,
                MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry,
                MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                MainActivity2.img_close_massage,
                MainActivity2.img_close_error, progress_bar);

        // The layout manager is set here, before iniAction attaches the adapter.
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    private void iniAction() {
        lbl_toolbar.setText(getResources().getString(R.string.lbl_toolbar_pakage_detail));
        Base.setHome(view, MainActivity2.activity);

        // Read once when the view is created. Reassigning the static field later does not change
        // the object this adapter was given.
        DataModelPackage dm = PackageFragment.package_select;
        AdapterPackageDetail adapter = new AdapterPackageDetail(getContext(), dm);
        recycler_view.setAdapter(adapter);
    }

    private void click() {
        img_back.setOnClickListener(view -> back());
    }

    @Override
    public void onReceiveJson(JSONObject json_string, String service, int cod_call_back) {

        // No JSON is read here; a reply only hides the progress indicator.
        server_connection.dismissProgress();
    }

    @Override
    public void onError(String service, int cod_call_back) {

    }

    @Override
    public void back() {
        // Opens a new PackageFragment, which resets package_select and requests the package list
        // again.
        new TransitionFragment(getContext()).goNextPageLTR(new PackageFragment());
    }
}
