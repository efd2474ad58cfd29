/*
 * Shows one memory read from MainActivity2.memories: its title and date go into labels, and its
 * HTML content goes into a WebView inside a right-to-left div. onCreateView runs cast, ini,
 * iniAction and click in that order, because each step uses views or objects that the step before
 * it set up. When StaticFinal.OTHER_PERSON_EDIT is set, a popup menu offers edit or delete. Delete
 * calls a server service, and onReceiveJson then removes the local "memory" row and returns to
 * MemoryFragment, which back() also opens.
 */
package ir.renmezo.main.fragment2.memory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.data_model.DataModelMemories;

import org.json.JSONObject;

public class ShowTextEditorFragment extends Fragment implements View.OnClickListener, FindPage.InterfaceBack, ServerConnection.ApiInterface {

    /**
     * The memory being shown, taken from the static MainActivity2.memories in ini, so the screen
     * shows whatever was last stored there.
     */
    private DataModelMemories memories;

    private TextView lbl_title, lbl_date;
    private WebView web_content;
    private ImageView img_back, img_help, img_more;
    private ProgressBar progress_bar;

    private TransitionFragment transitionFragment;

    ServerConnection server_connection;
    /**
     * Sent with the delete request, but onReceiveJson never compares it, so it treats every
     * received response as the delete result.
     */
    private int COD_CALL_BACK_DELETE = 10;

    View view;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_show_text_editor, container, false);
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    private void cast() {
        // Stores this fragment in MainActivity2.interfaceBack, the FindPage.InterfaceBack slot
        // whose back() this class implements.
        MainActivity2.interfaceBack = this;
        lbl_title = view.findViewById(R.id.lbl_title);
        lbl_date = view.findViewById(R.id.lbl_date);
        web_content = view.findViewById(R.id.web_content);
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        img_more = view.findViewById(R.id.img_more);
    }

    private void ini() {
        transitionFragment = new TransitionFragment(getContext());
        // Must be non-null by now: the content load in this method and the title in iniAction both
        // dereference it.
        memories = MainActivity2.memories;
        // The connection reuses the activity's shared error, no-internet and message dialog views,
        // plus this screen's own progress bar.
        server_connection = new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father,
                MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun,
                MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data,
                MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
        web_content.getSettings().setJavaScriptEnabled(true);
        web_content.getSettings().setLoadWithOverviewMode(true);
        web_content.getSettings().setUseWideViewPort(true);
        web_content.getSettings().setBuiltInZoomControls(true);
        // Text is drawn at 300 percent, three times its default size.
        web_content.getSettings().setTextZoom(300);
        web_content.setBackgroundColor(Color.alpha(Color.TRANSPARENT));
        // Wrapping the content in a dir='rtl' div lays it out right to left. With a null base URL,
        // relative links in the HTML are not resolved against any site.
        web_content.loadDataWithBaseURL(null, "<div dir='rtl'>" + memories.getContent() + "</div>", "text/html", "utf-8", null);
        // Zoom is switched off only after the content is loaded, and the next call hides the
        // on-screen zoom controls.
        web_content.getSettings().setSupportZoom(false);
        web_content.getSettings().setDisplayZoomControls(false);
    }

    private void iniAction() {
        Base.setHome(view, MainActivity2.activity);

        img_help.setVisibility(View.GONE);
        lbl_title.setText(memories.getTitle());
        // The More menu, and with it edit and delete, appears only when OTHER_PERSON_EDIT is true.
        if (StaticFinal.OTHER_PERSON_EDIT) {
            img_more.setVisibility(View.VISIBLE);
        } else {
            img_more.setVisibility(View.GONE);
        }
        // A date is shown only when it is non-null and at least three characters long. For
        // example, "12" hides the label, while "1400/01/01" is shown.
        if (memories.getDate_memory() != null && memories.getDate_memory().length() >= 3) {
            lbl_date.setText(memories.getDate_memory());
        } else {
            lbl_date.setVisibility(View.GONE);
        }
    }

    private void click() {
        img_more.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // img_help gets a listener in click() but has no case here, so taps on it do nothing.
        switch (v.getId()) {
            case R.id.img_back:
                back();
                break;
            case R.id.img_more:
                openMenu();
                break;
        }
    }

    /**
     * Failures are ignored here, so this method neither dismisses the progress shown in openMenu
     * nor hides the GIF.
     */
    @Override
    public void onError(String service, int cod_call_back) {

    }

    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        server_connection.dismissProgress();
        server_connection.showGifLoading(false);
        // Removes the local row whose Id equals the memory code, so MemoryFragment no longer lists
        // it.
        new SQLFragment(getContext()).delete("memory", "Id", memories.getCode());
        // Leaves with an LTR transition after a delete, where back() uses RTL.
        transitionFragment.goNextPageLTR(new MemoryFragment());
    }

    @Override
    public void back() {
        transitionFragment.goNextPageRTL(new MemoryFragment());
    }

    private void openMenu() {
        PopupMenu menu;
        menu = new PopupMenu(getActivity(), img_more);
        menu.getMenuInflater().inflate(R.menu.popup_memory, menu.getMenu());
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.popupMenu_delete:
                    // When online, the request is sent and progress is shown. When offline,
                    // dialogNoInternet receives the same service, parameters and callback code.
                    if (InternetHandler.isInternetAvailable(getContext())) {
                        server_connection.apiService(this, "/services/memories/delete/", "&MemoriesCode=" + memories.getCode(), null, "ServicesMemoriesDelete", COD_CALL_BACK_DELETE);
                        server_connection.showProgress(getResources().getString(R.string.dialog_loading));
                        server_connection.showGifLoading(true);
                    } else
                        server_connection.dialogNoInternet(this, "/services/memories/delete/", "&MemoriesCode=" + memories.getCode(), null, "ServicesMemoriesDelete", COD_CALL_BACK_DELETE);
                    break;
                case R.id.popupMenu_edit:
                    // Opens the editor with no arguments.
                    transitionFragment.goNextPageRTL(new MemoriesAddTextEditorFragment());
                    break;
            }
            // Returns true for every item, which marks the click as handled.
            return true;
        });
        menu.show();
    }
}
