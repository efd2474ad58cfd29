/*
 * Hosts a rich-text editor for creating or editing a memory entry and posting it to the server.
 * onCreateView binds the views, builds helpers around the activity's shared dialog views, and
 * picks insert or edit mode from the memory held in MainActivity2.memories. Toolbar buttons toggle
 * styles in the KnifeText editor. The group row opens a bottom panel whose adapter writes the
 * chosen group into select_dialog. Send checks the title and group, builds a JSON body and calls
 * the detail service; on a response, findPage.serviceUpdate is called with this fragment as
 * listener, and interfaceUpdate_service opens MemoryFragment.
 */
package ir.renmezo.main.fragment2.memory;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.mthli.knife.KnifeText;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.ExceptionHandler;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TextWatcherClass;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.adapter.AdapterSelect;
import ir.renmezo.main.data_model.DataModelMemories;
import ir.renmezo.main.data_model.DataModelSelect;
import ir.renmezo.main.data_model.DataModelSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, API, update, back and Enter-key listener, so every callback below arrives
 * on this instance.
 */
public class MemoriesAddTextEditorFragment extends Fragment implements View.OnClickListener, ServerConnection.ApiInterface, FindPage.InterfaceUpdateService, FindPage.InterfaceBack, TextWatcherClass.InterfaceTxtEnter {

    private View view;
    private TextView lbl_select_group;
    private EditText txt_title;
    private TextView btn_send;
    private RelativeLayout ri_select_group;
    private TextView lbl_select_group_title;
    private RelativeLayout ri_dialog;
    private RelativeLayout ri_dialog_select;
    private CheckBox check_box;
    private AnimationClass animationClass;
    /**
     * Holds the group picker state: the selected group value (kept through setCity_id), the label
     * to fill, the panel views, and id_dialog, which is 1 while the panel is open and 0 once
     * closed; back() reads it.
     */
    private DataModelSelectDialog select_dialog;
    private List<DataModelSelect> list_group;
    /**
     * True when creating a new memory; false when editing, which makes createJsonMemory send the
     * existing code.
     */
    private boolean flag_insert;
    private ServerConnection server_connection;
    /**
     * Shared with MainActivity2; replaced by a fresh object in insert mode, and its title is
     * overwritten whenever the JSON is built.
     */
    private DataModelMemories memories;
    private TransitionFragment transitionFragment;

    private ProgressBar progress_bar;
    private FindPage findPage;
    private TextView lbl_toolbar;
    private ImageView img_back;
    private ImageView img_help;

    private KnifeText knife;
    private ImageButton bold;
    private ImageButton italic;
    private ImageButton underline;
    private ImageButton strikethrough;
    private ImageButton bullet;
    private ImageButton quote;
    private ImageButton clear;
    private ImageButton undo;
    private ImageButton redo;
    private static final String EXAMPLE = "";
    /**
     * Handed to TextWatcherClass and compared in interfaceTxtEnter to tell which field raised the
     * Enter callback.
     */
    private final int CODE_CALL_BACK_ENTER_TITLE = 10;


    public MemoriesAddTextEditorFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_memory_text_editor, container, false);
        // Order matters: cast() must bind the views before ini() wires them into select_dialog and
        // before iniAction() and click() use them.
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    private void cast() {
        lbl_select_group = view.findViewById(R.id.lbl_select_group);
        txt_title = view.findViewById(R.id.txt_title);
        btn_send = view.findViewById(R.id.btn_send);
        ri_select_group = view.findViewById(R.id.ri_select_group);
        lbl_select_group = view.findViewById(R.id.lbl_select_group);
        lbl_select_group_title = view.findViewById(R.id.lbl_select_group_title);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_dialog_select = view.findViewById(R.id.ri_dialog_select);
        check_box = view.findViewById(R.id.check_box);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        knife = view.findViewById(R.id.knife);
        bold = view.findViewById(R.id.bold);
        italic = view.findViewById(R.id.italic);
        underline = view.findViewById(R.id.underline);
        strikethrough = view.findViewById(R.id.strikethrough);
        bullet = view.findViewById(R.id.bullet);
        quote = view.findViewById(R.id.quote);
        clear = view.findViewById(R.id.clear);
        undo = view.findViewById(R.id.undo);
        redo = view.findViewById(R.id.redo);
    }

    private void ini() {
        transitionFragment = new TransitionFragment(getContext());
        flag_insert = true;
        // Registers this fragment as the activity's back handler, so the system back action
        // reaches back() below.
        MainActivity2.interfaceBack = this;
        memories = MainActivity2.memories;
        animationClass = new AnimationClass();
        // Both helpers drive the activity's shared error, loading and message views, plus this
        // layout's progress bar.
        server_connection = new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject, MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
        findPage = new FindPage(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father, MainActivity2.ri_dialog_no_internet_sun, MainActivity2.gif_loading, MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject, MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
        list_group = new ArrayList<>();
        select_dialog = new DataModelSelectDialog();
        select_dialog.setTextView(lbl_select_group);
        select_dialog.setLbl_title(lbl_select_group_title);
        // Default group is 2, so send passes the group check even if the picker is never opened;
        // edit mode overwrites it in fillItems.
        select_dialog.setCity_id(2);
        select_dialog.setRi_father(ri_dialog);
        select_dialog.setRi_sun(ri_dialog_select);
    }

    private void iniAction() {
        Base.setDirection(view.findViewById(R.id.ri_main));

        new TextWatcherClass(this).enter(txt_title, CODE_CALL_BACK_ENTER_TITLE);

        img_help.setVisibility(View.GONE);

        Base.setHome(view, MainActivity2.activity);

        lbl_toolbar.setText(getResources().getString(R.string.lbl_type_file_text));

        // Moves the cursor to the end of whatever text the editor already holds.
        knife.setSelection(knife.getEditableText().length());
        knife.setTextColor(getResources().getColor(R.color.black));

        // The group list must exist before fillItems runs, because findNameGroup looks the label
        // up in it.
        fillListGroup();
        // Edit mode is used only when the shared memory exists and its code is longer than five
        // characters; otherwise a new memory object is started.
        if (memories != null && memories.getCode() != null && memories.getCode().length() > 5) {
            flag_insert = false;
            fillItems();
        } else {
            flag_insert = true;
            memories = new DataModelMemories();
        }

    }

    private void click() {
        bold.setOnClickListener(this);
        italic.setOnClickListener(this);
        underline.setOnClickListener(this);
        strikethrough.setOnClickListener(this);
        bullet.setOnClickListener(this);
        quote.setOnClickListener(this);
        clear.setOnClickListener(this);
        redo.setOnClickListener(this);
        undo.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        ri_select_group.setOnClickListener(this);
        view.findViewById(R.id.img_close_select).setOnClickListener(this);
    }

    /**
     * Copies the existing memory into the form and switches the toolbar and button labels to edit
     * wording; the stored HTML is parsed back into styled text by the editor.
     */
    private void fillItems() {
        lbl_toolbar.setText(getResources().getString(R.string.lbl_memory_edit_text_editor));
        btn_send.setText(getResources().getString(R.string.btn_edit));
        txt_title.setText(memories.getTitle());
        check_box.setChecked(memories.isShow_after_death());
        select_dialog.setCity_id(memories.getType_Group());
        lbl_select_group.setText(findNameGroup(memories.getType_Group()));

        knife.fromHtml(memories.getContent());
    }

    /**
     * Linear search of list_group by value; returns an empty string when nothing matches, so a
     * stored group of 3 leaves the label blank.
     */
    private String findNameGroup(int type_id) {
        for (int i = 0; i < list_group.size(); i++) {
            if (type_id == list_group.get(i).getValue())
                return list_group.get(i).getTitle();
        }
        return "";
    }

    /**
     * Two fixed groups with values 1 and 2; the chosen value is what MemoriesKind carries to the
     * server.
     */
    private void fillListGroup() {
        DataModelSelect select = new DataModelSelect();
        select.setValue(1);
        select.setTitle("خصوصی");
        list_group.add(select);

        select = new DataModelSelect();
        select.setValue(2);
        select.setTitle("عمومی");
        list_group.add(select);
    }

    @Override
    public void onClick(View v) {
        // A new AnimatorSet per click; only the group panel cases play it.
        AnimatorSet animation = new AnimatorSet();
        switch (v.getId()) {
            // Tapping the backdrop behaves like the back arrow: it closes the panel if open,
            // otherwise leaves the page.
            case R.id.ri_dialog:
            case R.id.img_back:
                back();
                return;
            case R.id.bold:
                // Each style button toggles: if the selection already carries the style it is
                // removed, otherwise applied.
                knife.bold(!knife.contains(KnifeText.FORMAT_BOLD));
                return;
            case R.id.italic:
                knife.italic(!knife.contains(KnifeText.FORMAT_ITALIC));
                return;
            case R.id.underline:
                knife.underline(!knife.contains(KnifeText.FORMAT_UNDERLINED));
                return;
            case R.id.strikethrough:
                knife.strikethrough(!knife.contains(KnifeText.FORMAT_STRIKETHROUGH));
                return;
            case R.id.bullet:
                knife.bullet(!knife.contains(KnifeText.FORMAT_BULLET));
                return;
            case R.id.quote:
                knife.quote(!knife.contains(KnifeText.FORMAT_QUOTE));
                return;
            case R.id.clear:
                knife.clearFormats();
                return;
            case R.id.undo:
                knife.undo();
                return;
            case R.id.redo:
                knife.redo();
                return;
            // Opens the group panel and rebuilds its list on every tap; the adapter receives
            // select_dialog so a pick can update the label and the stored value.
            case R.id.ri_select_group:
                Base.hideKeyboard(getActivity());
                animation.playSequentially(animationClass.setAnimationBottom(ri_dialog_select, ri_dialog));
                animation.start();

                Base.hideKeyboard(getActivity());
                animation.playSequentially(animationClass.setAnimationBottom(ri_dialog_select, ri_dialog));
                animation.start();

                RecyclerView recycler_view = view.findViewById(R.id.recycler_view_type_complaint);

                AdapterSelect adapter = new AdapterSelect(getContext(), list_group, select_dialog, null);
                recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                recycler_view.setAdapter(adapter);

                // Marks the panel as open so back() closes it instead of leaving the page.
                select_dialog.setId_dialog(1);
                return;
            case R.id.btn_send:
                // Spaces are removed before measuring, so the title needs at least three non-space
                // characters; " ab " gives length 2 and shows the error on the field.
                if (txt_title.getText().toString().replace(" ", "").length() < 3) {
                    txt_title.setError(getResources().getString(R.string.error_empty_title));
                } else if (select_dialog.getCity_id() > 0) {
                    sendInformation();
                } else {
                    server_connection.showError(getResources().getString(R.string.errore_empty_group));
                }
                return;
            case R.id.img_close_select:
                animation.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
                animation.start();
                // Clears the open flag so the next back action leaves the page.
                select_dialog.setId_dialog(0);
                return;
            default:
        }
    }

    @Override
    public void onReceiveJson(JSONObject responsJsonObject, String nameService, int codeService) {
        // Any response ends the progress state and re-enables send before the update step; the
        // response content is not inspected here.
        server_connection.dismissProgress();
        btn_send.setEnabled(true);
        // When acting for another person the update carries that person's node code, otherwise an
        // empty one.
        if (StaticFinal.OTHER_PERSON)
            findPage.serviceUpdate(this, StaticFinal.node_code);
        else
            findPage.serviceUpdate(this, "");
    }

    @Override
    public void onError(String errore, int codeService) {
        // Re-enables send so the user can try again.
        btn_send.setEnabled(true);
    }

    @Override
    public void back() {
        // Back first closes an open group panel; only a second back, with the panel closed, leaves
        // the page.
        if (select_dialog.getId_dialog() == 1) {
            AnimatorSet animation = new AnimatorSet();
            animation.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
            animation.start();
            select_dialog.setId_dialog(0);
        } else {
            // Opens a new MemoryFragment with a right-to-left transition.
            transitionFragment.goNextPageRTL(new MemoryFragment());
        }
    }

    @Override
    public void interfaceUpdate_service() {
        transitionFragment.goNextPageRTL(new MemoryFragment());
    }

    @Override
    public void interfaceTxtEnter(int code_call_back_enter) {
        // Enter on the title keeps focus on the title field.
        if (code_call_back_enter == CODE_CALL_BACK_ENTER_TITLE) {
            txt_title.requestFocus();
        }
    }

    private void sendInformation() {
        // Progress and the loading animation show before the connectivity check; the connected
        // branch shows them again and the offline branch hides them.
        server_connection.showProgress(getResources().getString(R.string.dialog_send));
        server_connection.showGifLoading(true);
        // The JSON is built on the UI thread before the thread starts. The connectivity check,
        // button state and request all run on the UI thread.
        JSONObject response = createJsonMemory();
        // The same body, path and service name go to either the request or the no-internet dialog.
        new Thread(() -> {
            MainActivity2.activity.runOnUiThread(() -> {
                if (InternetHandler.isInternetAvailable(getContext())) {// Internet connection available
                    // Send stays disabled while the request is in flight and is re-enabled in
                    // onReceiveJson or onError.
                    btn_send.setEnabled(false);
                    server_connection.apiService(this, "/services/memories/detail/", null, response, "ServicesMemoriesDetail", 0);
                    server_connection.showGifLoading(true);
                    server_connection.showProgress(getResources().getString(R.string.dialog_send));
                } else {
                    btn_send.setEnabled(true);
                    server_connection.dismissProgress();
                    server_connection.showGifLoading(false);
                    server_connection.dialogNoInternet(this, "/services/memories/detail/", null, response, "ServicesMemoriesDetail", 0);
                }
            });
        }).start();
    }

    private JSONObject createJsonMemory() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MemoriesTitle", txt_title.getText().toString());
            // Double quotes in the HTML become single quotes, so an attribute written as href="x"
            // is sent as href='x'.
            jsonObject.put("MemoriesText", knife.toHtml().replaceAll("\"", "'"));
            // New memories send an empty code; edits send the code of the memory being edited.
            if (flag_insert)
                jsonObject.put("MemoriesCode", "");
            else
                jsonObject.put("MemoriesCode", memories.getCode());
            // MemoriesType is a fixed value for entries from this editor.
            jsonObject.put("MemoriesType", 41);
            // MemoriesKind is the group value held in select_dialog, 2 unless the picker or edit
            // mode changed it.
            jsonObject.put("MemoriesKind", select_dialog.getCity_id());
            jsonObject.put("MemoriesDead", check_box.isChecked());
            if (StaticFinal.OTHER_PERSON)
                jsonObject.put("NodeCode", StaticFinal.node_code);
            else
                jsonObject.put("NodeCode", "");

            // Building the request also updates the shared memory object: its title takes the
            // field text and its content is reset to an empty string.
            memories.setTitle(txt_title.getText().toString());
            memories.setContent("");
        } catch (JSONException e) {
            // On a JSON error the partly filled object is still returned, and the failure is
            // passed to ExceptionHandler.
            e.printStackTrace();
            new ExceptionHandler(getContext()).uncaughtException("Massage fragment", "create_json", e.getMessage());
        }
        return jsonObject;
    }
}
