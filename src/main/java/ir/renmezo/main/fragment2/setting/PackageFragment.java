/*
 * Shows the package list screen. On creation it binds its views, registers itself as the
 * activity's back handler, and requests "/services/package/", or shows the no-internet dialog
 * instead. The JSON reply arrives in onReceiveJson, which parses it into a header model plus
 * list_package and fills the title, the image and a two-column grid. The static package_select is
 * cleared here and read by PackageFragmentDetail.
 */
package ir.renmezo.main.fragment2.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.SetImg;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.data_model.DataModelPackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PackageFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceBack {

    private View view;
    private TextView lbl_type_package;
    private ImageView img_back, img_help, img_package;
    private ProgressBar progress_bar;
    private RecyclerView recycler_view;
    private TextView lbl_toolbar;

    private ServerConnection server_connection;
    private List<DataModelPackage> list_package;
    /**
     * Shared with PackageFragmentDetail, which builds its adapter from whatever this holds when it
     * opens. ini replaces it with an empty model each time this screen is created.
     */
    public static DataModelPackage package_select;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pakage, container, false);
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    private void cast() {
        lbl_type_package = view.findViewById(R.id.lbl_type_package);
        img_package = view.findViewById(R.id.img_package);
        recycler_view = view.findViewById(R.id.recycler_view);
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
    }

    private void ini() {

        // Routes the activity's back action to this fragment's back() and stores the page code 170
        // in the activity's shared state. PackageFragmentDetail stores the same code.
        MainActivity2.interfaceBack = this;
        MainActivity2.fragment_page = 170;

        package_select = new DataModelPackage();
        list_package = new ArrayList<>();
        // Reuses the activity's shared error, no-internet and message dialog views, with this
        // screen's own progress bar.
        server_connection = new ServerConnection(getContext(), MainActivity2.activity,
                MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading,
                MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun,
                MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi,
                MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry,
                MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                MainActivity2.img_close_massage,
                MainActivity2.img_close_error, progress_bar);
    }

    private void iniAction() {
        Base.setHome(view,MainActivity2.activity);
        lbl_toolbar.setText(getResources().getString(R.string.toolbar_package));

        // Both branches pass the same path, tag "ServicesPackage" and callback code 0, so the
        // no-internet dialog is given the same request. The reply comes back later through
        // onReceiveJson.
        if (InternetHandler.isInternetAvailable(getContext())) {
            server_connection.apiService(this, "/services/package/", null, null, "ServicesPackage", 0);
            server_connection.showProgress(getResources().getString(R.string.dialog_loading));
        } else {
            server_connection.dialogNoInternet(this, "/services/package/", null,
                    null, "ServicesPackage", 0);
        }
        Base.setDirection(view.findViewById(R.id.ri_main));
    }

    private void click() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    @Override
    public void onReceiveJson(JSONObject json_string, String service, int cod_call_back) {

        // The same list_package is handed to the parser and then to the adapter, so the grid shows
        // whatever the parser leaves in it. The returned model supplies the header title, image
        // URL and id.
        DataModelPackage dmp = new ParsJson(getContext()).parsPackage(json_string, service, list_package);

        lbl_type_package.setText(dmp.getTitle());

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        SetImg si = new SetImg(getContext());
        // The app logo drawable is passed twice, as both fallback images for the package picture.
        si.setImg(img_package, dmp.getImg_url(),
                ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_logo, null),
                ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_logo, null));


        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        AdapterPackage ap = new AdapterPackage(getContext(), list_package, dmp.getId());
        recycler_view.setAdapter(ap);
        // Hides the loading indicator shown in iniAction once the screen is filled.
        server_connection.dismissProgress();
    }

    @Override
    public void onError(String service, int cod_call_back) {

    }

    @Override
    public void back() {
        // Leaves for a new SettingFragment with a left-to-right transition.
        new TransitionFragment(getContext()).goNextPageLTR(new SettingFragment());
    }
}
