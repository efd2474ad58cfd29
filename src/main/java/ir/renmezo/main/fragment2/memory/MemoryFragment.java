/*
 * Shows the memories stored locally for the current node as a three-column grid with full-width
 * date rows, filtered by a group choice and a file-type choice, and offers a menu that opens
 * screens for adding music, image, video or text memories. Views are bound and helpers built when
 * the view is created, and about 300 ms later iniAction fills the grid from the database. When the
 * update_service_node table flags memories as stale for this node, iniAction also fetches them
 * from the server. onReceiveJson handles both the server reply (code 10) and the select sheets'
 * codes (20, 30), and every call to it ends by re-reading the database. Back presses and the close
 * views go through checkPop, which closes an open select sheet or add menu before the screen is
 * left.
 */
package ir.renmezo.main.fragment2.memory;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelHelp;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.adapter.AdapterMemories;
import ir.renmezo.main.adapter.AdapterSelect;
import ir.renmezo.main.data_model.DataModelMemories;
import ir.renmezo.main.data_model.DataModelSelect;
import ir.renmezo.main.data_model.DataModelSelectDialog;
import ir.renmezo.main.data_model.DataModelSelectService;
import ir.renmezo.main.fragments1.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the API callback for its own ServerConnection and select_service, and as the back
 * handler registered in MainActivity2.
 */
public class MemoryFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceBack , View.OnClickListener {
    private View view;
    /**
     * Static, so it can be reached from outside this instance; ini replaces it each time a view is
     * created.
     */
    public static AdapterMemories adapter_memory;
    /**
     * ri_dialog_select and ri_dialog are passed together to the show and hide animations of both
     * select sheets, and card_menu, flo and ri_dialog_menu together to the add-menu animations.
     */
    private RelativeLayout ri_dialog,ri_group,ri_type,ri_music,ri_img,ri_video,ri_text,ri_dialog_select,ri_dialog_menu;
    private ImageView img_close_select,img_back,img_help;
    private TextView lbl_title_select,lbl_title_group,lbl_title_type,lbl_toolbar;
    private RecyclerView recycler_view;
    private SQLFragment sql_fragment;
    private TransitionFragment transitionFragment;
    /**
     * Both models drive the same sheet views but write to different labels; id_dialog above 0
     * marks the sheet as open, and state_id is the chosen value that setAdapter filters on.
     */
    private DataModelSelectDialog select_dialog_group,select_dialog_type;
    private DataModelSelectService select_service;
    private ServerConnection server_connection;
    /**
     * Tell onReceiveJson whether a call is the memories download (10), a type choice (20) or a
     * group choice (30).
     */
    private final int CODE_CALL_BACK_MEMORY = 10,CODE_CALL_BACK_TYPE=20,CODE_CALL_BACK_GROUP=30;
    private List<DataModelMemories> list_memory;
    /**
     * Value lists for the two select sheets, filled once by fillListTypeFile.
     */
    private List<DataModelSelect> list_type_memory,list_type_file;
    /**
     * Rebuilt on every setAdapter call; the scroll listener added in click reads whichever
     * instance is current.
     */
    private GridLayoutManager layoutManager;
    private ProgressBar progress_bar;
    /**
     * show_dialog is true while the add menu is open; flo toggles it and every path that hides the
     * menu clears it.
     */
    private boolean download,show_dialog;
    private int page;
    /**
     * Used both as the NC filter on local rows and as the NodeCode query value; iniAction makes it
     * non-null.
     */
    private String node_code;
    private CardView card_menu;
    private FloatingActionButton flo;
    private AnimationClass animationClass;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // cast must come before ini, because ini hands views such as lbl_title_group and
        // progress_bar to the helpers, and click needs both done.
        view = inflater.inflate(R.layout.layout_memory, container, false);
        cast();
        ini();
        click();
        // The wait runs on a worker thread so onCreateView returns the view at once; the UI work
        // is posted back with runOnUiThread because views may only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // An interrupted wait is only logged; iniAction is still posted.
                    e.printStackTrace();
                }
                MainActivity2.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been left during the delay.
                        if (isAdded())
                            iniAction();
                    }
                });
            }
        }).start();
        return view;
    }

    private void cast() {
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_dialog_select = view.findViewById(R.id.ri_dialog_select);
        img_close_select = view.findViewById(R.id.img_close_select);
        lbl_title_select = view.findViewById(R.id.lbl_title_select);
        lbl_title_group = view.findViewById(R.id.lbl_title_group);
        lbl_title_type = view.findViewById(R.id.lbl_title_type);
        recycler_view = view.findViewById(R.id.recycler_view);
        ri_group = view.findViewById(R.id.ri_group);
        ri_type = view.findViewById(R.id.ri_type);
        flo = view.findViewById(R.id.flo);
        ri_dialog_menu = view.findViewById(R.id.ri_dialog_menu);
        card_menu = view.findViewById(R.id.card_menu);
        ri_music = view.findViewById(R.id.ri_music);
        ri_img = view.findViewById(R.id.ri_img);
        ri_video = view.findViewById(R.id.ri_video);
        ri_text = view.findViewById(R.id.ri_text);
    }

    private void ini() {
        transitionFragment =new TransitionFragment(getContext());
        MainActivity2.fragment_page = 110;
        animationClass=new AnimationClass();
        page=1;
        download = true;
        sql_fragment =new SQLFragment(getContext());
        MainActivity2.favorite=null;
        // Registers this fragment so that back presses reach back().
        MainActivity2.interfaceBack=this;
        // The connection gets the activity-wide error, no-internet and message views plus this
        // screen's own progress bar.
        server_connection =new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father,MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun,MainActivity2.ri_dialog_error_sun,MainActivity2.ri_dialog_massage,MainActivity2.lbl_wifi,MainActivity2.lbl_mobile_data,MainActivity2.lbl_retry,MainActivity2.lbl_subject_error,MainActivity2.lbl_massage_subject,MainActivity2.img_close_massage,MainActivity2.img_close_error, progress_bar);
        list_memory =new ArrayList<>();
        list_type_memory =new ArrayList<>();
        list_type_file =new ArrayList<>();
        adapter_memory =new AdapterMemories(getActivity());
        select_dialog_group =new DataModelSelectDialog();
        // Both select models share the sheet and its dimmed parent, so only one sheet can be open
        // at a time, and checkPop resets both.
        select_dialog_group.setTextView(lbl_title_group);
        select_dialog_group.setRi_sun(ri_dialog_select);
        select_dialog_group.setRi_father(ri_dialog);
        select_dialog_group.setFlo(flo);
        select_dialog_type =new DataModelSelectDialog();
        select_dialog_type.setTextView(lbl_title_type);
        select_dialog_type.setRi_sun(ri_dialog_select);
        select_dialog_type.setRi_father(ri_dialog);
        select_dialog_type.setFlo(flo);
        select_service =new DataModelSelectService();
        // Choices made in a sheet are reported to onReceiveJson under the code that onClick sets
        // just before opening it.
        select_service.setApiInterface(this);
    }

    private void iniAction() {
        Base.setDirection(view.findViewById(R.id.ri_main));
        // Another person's memories are read-only here, so the add button is removed.
        if (StaticFinal.OTHER_PERSON)
            flo.setVisibility(View.GONE);
        node_code= StaticFinal.node_code;
        // An empty string keeps null out of both the where clause and the query string.
        if (node_code ==null)
            node_code ="";
        // The grid is shown from local data first, before any download.
        setAdapter(page);
        lbl_toolbar.setText(getResources().getString(R.string.lbl_memory));
        ((TextView)view.findViewById(R.id.lbl_text)).setText(getResources().getString(R.string.lbl_type_file_text));
        // Must run before the two findType calls, which search these lists; it appends, so it may
        // run only once per view.
        fillListTypeFile();
        Base.setHome(view, MainActivity2.activity);
        // Labels show the titles of the saved static choices; a value not found in a list leaves
        // the label blank.
        lbl_title_group.setText(findType(StaticFinal.type_memory_group,list_type_memory));
        lbl_title_type.setText(findType(StaticFinal.type_memory,list_type_file));
        // A non-empty result means a row for memories and this node still has Up set to 1, so
        // fresh data must be downloaded.
        if (sql_fragment.getListRecord("update_service_node",new String[]{"Up"},new String[][]{{"Ti","memories"},{"NC", node_code},{"Up","1"}},new String[]{},false).length > 0){
            if (InternetHandler.isInternetAvailable(getContext())){
                server_connection.showProgress(getResources().getString(R.string.dialog_loading));
                // The reply comes back to onReceiveJson with code 10, which clears the flag and
                // refreshes the grid.
                server_connection.apiService(MemoryFragment.this,"/services/memories/","&NodeCode=" + node_code,null,"memories", CODE_CALL_BACK_MEMORY);
            }else {
                // Without a connection the no-internet dialog gets the same request parameters as
                // the online call.
                server_connection.dialogNoInternet(MemoryFragment.this,"/services/memories/","&NodeCode=" + node_code,null,"memories", CODE_CALL_BACK_MEMORY);
            }
        }else {
            // The help dialog is shown here only when no download is pending; otherwise
            // onReceiveJson shows it after the reply.
            DataModelHelp dataModelHelp = sql_fragment.getHelp(new String[]{},new String[][]{{"Ref","memories"},{"Sh","1"}},new String[]{},false);
            if (dataModelHelp.getTitle() != null && StaticFinal.help_memory == true){
                // The static flag is cleared before showing, so the help appears once until
                // something sets help_memory again.
                StaticFinal.help_memory = false;
                server_connection.set_dialog_help(dataModelHelp,"memories");
            }
        }
    }

    private void click() {
        ri_dialog.setOnClickListener(this);
        ri_group.setOnClickListener(this);
        ri_type.setOnClickListener(this);
        img_close_select.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        flo.setOnClickListener(this);
        ri_dialog_menu.setOnClickListener(this);
        ri_music.setOnClickListener(this);
        ri_img.setOnClickListener(this);
        ri_video.setOnClickListener(this);
        ri_text.setOnClickListener(this);
        // Besides the listener that setAdapter adds, this one measures whether the end of the list
        // is on screen.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                // True when the last item is visible, e.g. first visible position 12 plus 9
                // visible children equals 21 items.
                if (pastVisibleItems + visibleItemCount == totalItemCount){
                }
            }
        });
    }

    /**
     * Linear search by value returning the first match's title, e.g. 21 in list_type_file gives
     * the music label; no match returns "".
     */
    private String findType(int id, List<DataModelSelect> list) {
        for (int i = 0 ;i < list.size();i++){
            if (list.get(i).getValue() == id)
                return list.get(i).getTitle();
        }
        return "";
    }

    private void fillListTypeFile() {
        // Value 0 stands for all in both lists, matching setAdapter, which filters only on ids
        // above 0; file types are 31 video, 21 music, 11 image and 41 text.
        DataModelSelect data =new DataModelSelect();
        data.setTitle(getResources().getString(R.string.lbl_all));
        data.setValue(0);
        list_type_file.add(data);

        data =new DataModelSelect();
        data.setTitle(getResources().getString(R.string.lbl_type_file_video));
        data.setValue(31);
        list_type_file.add(data);

        data =new DataModelSelect();
        data.setTitle(getResources().getString(R.string.lbl_type_file_music));
        data.setValue(21);
        list_type_file.add(data);

        data =new DataModelSelect();
        data.setTitle(getResources().getString(R.string.lbl_type_file_img));
        data.setValue(11);
        list_type_file.add(data);

        data =new DataModelSelect();
        data.setTitle(getResources().getString(R.string.lbl_type_file_text));
        data.setValue(41);
        list_type_file.add(data);

        data =new DataModelSelect();
        data.setTitle(getResources().getString(R.string.lbl_all));
        data.setValue(0);
        list_type_memory.add(data);

        // Group values are 2 for the lbl_public entry and 1 for the lbl_privet entry.
        data =new DataModelSelect();
        data.setTitle(getResources().getString(R.string.lbl_public));
        data.setValue(2);
        list_type_memory.add(data);

        data =new DataModelSelect();
        data.setTitle(getResources().getString(R.string.lbl_privet));
        data.setValue(1);
        list_type_memory.add(data);
    }

    private void setAdapter(int page) {
        // A local SQLFragment shadows the field of the same name for this query.
        SQLFragment sql_fragment =new SQLFragment(getContext());
        String where[][];
        // Only choices above 0 become conditions and NC is always last, e.g. type 31 with group 0
        // gives {{"Ty","31"},{"NC",node_code}}.
        if (select_dialog_type.getState_id() > 0){
            if (select_dialog_group.getState_id() > 0){
                where =new String[3][2];
                where[0][0]="TG";
                where[0][1]= String.valueOf(select_dialog_group.getState_id());
                where[1][0]="Ty";
                where[1][1]= String.valueOf(select_dialog_type.getState_id());
                where[2][0]="NC";
                where[2][1]= node_code;
            }else {
                where =new String[2][2];
                where[0][0]="Ty";
                where[0][1]= String.valueOf(select_dialog_type.getState_id());
                where[1][0]="NC";
                where[1][1]= node_code;
            }
        }else {
            if (select_dialog_group.getState_id() > 0){
                where =new String[2][2];
                where[0][0]="TG";
                where[0][1]= String.valueOf(select_dialog_group.getState_id());
                where[1][0]="NC";
                where[1][1]= node_code;
            }else {
                where =new String[1][2];
                where[0][0]="NC";
                where[0][1]= node_code;
            }
        }
        // A fresh three-column manager is created for each reload.
        layoutManager = new GridLayoutManager(getContext(), 3);
        list_memory = sql_fragment.getListMemory(new String[]{},where,new String[]{},false);
        // Counted before fillData adds date rows, so the add-button limit check in onClick
        // compares against real memories only.
        size_list_memory=list_memory.size();
        // fillData changes this same list object, so the span lookup and the adapter both see the
        // inserted date rows.
        fillData(list_memory);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the list end get a single cell instead of an out-of-range read.
                if (list_memory.size() <= position)
                    return 1;
                // Rows of type -1, 61 or 71 fill all three columns; 71 is the date row from
                // fillData, so each date starts a new full-width line.
                if (list_memory.get(position).getType_id() == -1 || list_memory.get(position).getType_id() == 61 || list_memory.get(position).getType_id() == 71)
                    return 3;
                else
                    return 1;
            }
        });
        recycler_view.setLayoutManager(layoutManager);
        adapter_memory.addList(list_memory);
        if (page != 1)
            recycler_view.scrollToPosition(19);
        recycler_view.setAdapter(adapter_memory);
        // Scrolling down hides the add button; scrolling up shows it again only when
        // StaticFinal.OTHER_PERSON_EDIT is set, and hides the keyboard as well.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A new set is made for each scroll event; when dy is 0 an empty set is started.
                AnimatorSet animatorSet = new AnimatorSet();
                if (dy > 0)
                    animatorSet.playSequentially(animationClass.setAnimationHideBottom(flo,null));
                if (dy < 0 && StaticFinal.OTHER_PERSON_EDIT){
                    Base.hideKeyboard(getActivity());
                    animatorSet.playSequentially(animationClass.setAnimationBottom(flo,null));
                }
                animatorSet.start();
            }
        });
    }
    /**
     * Number of memories loaded by the last setAdapter call, without date rows.
     */
    int size_list_memory;

    // Inserts a date header row (type 71) before each group of memories sharing a date
    private void fillData(List<DataModelMemories> list_memory) {
        String date_memory="";
        // The loop condition reads size() each pass, so rows inserted during the walk are included
        // in the bounds.
        for (int i = 0; i < list_memory.size(); i++){
            // Only a change of date from the previous row's date inserts a header, so consecutive
            // items with equal dates share one.
            if (!date_memory.equals(list_memory.get(i).getDate_memory())){
                DataModelMemories data =new DataModelMemories();
                data.setType_id(71);
                data.setTime(list_memory.get(i).getTime());
                data.setDate_memory(list_memory.get(i).getDate_memory());
                // Inserting at i pushes the current item to i + 1; the manual i++ plus the loop's
                // own step then moves past both, e.g. dates A, A, B become header A, A, A, header
                // B, B.
                list_memory.add(i,data);
                date_memory = data.getDate_memory();
                i++;
            }
        }
    }

    @Override
    public void onReceiveJson(JSONObject response, String service, int cod_call_back) {
        // Code 10 is the memories download started in iniAction.
        if (cod_call_back == CODE_CALL_BACK_MEMORY){
            server_connection.showGifLoading(false);
            // Uses StaticFinal.node_code directly rather than the local copy.
            new ParsJson(MainActivity2.activity).parsJsonMemory(response,service,StaticFinal.node_code);
            // Clearing Up to 0 makes the next iniAction for this node skip the download.
            sql_fragment.updateTable("update_service_node",new String[][]{{"Ti","memories"},{"NC", node_code}},new String[][]{{"Up","0"}});
            DataModelHelp dataModelHelp = sql_fragment.getHelp(new String[]{},new String[][]{{"Ref","memories"},{"Sh","1"}},new String[]{},false);
            if (dataModelHelp.getTitle() != null && StaticFinal.help_memory == true){
                StaticFinal.help_memory = false;
                server_connection.set_dialog_help(dataModelHelp,"memories");
            }
        }if (cod_call_back==CODE_CALL_BACK_TYPE||cod_call_back==CODE_CALL_BACK_GROUP){
            AnimatorSet animatorSet =new AnimatorSet();
            animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select,ri_dialog));
            animatorSet.start();
            if (cod_call_back==CODE_CALL_BACK_TYPE)
                lbl_title_type.setText(select_dialog_type.getState_name());
            else
                lbl_title_group.setText(select_dialog_group.getState_name());
        }
        // Every callback ends by reloading the grid from the database with the current filters.
        setAdapter(page);
    }
    @Override
    public void onError(String service, int cod_call_back) {

    }
    @Override
    public void back() {
        // The screen is left only when checkPop found nothing open; another person's memories
        // return to the profile screen, while the own ones finish the activity.
        if (checkPop()){
            if (StaticFinal.OTHER_PERSON)
                transitionFragment.goNextPageLTR(new ProfileFragment());
            else
                MainActivity2.activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ri_type:
                // select_service is shared by both sheets, so its callback code is set on each
                // open to tell onReceiveJson which label to update.
                select_service.setCall_back(CODE_CALL_BACK_TYPE);
                select(list_type_file,select_dialog_type,select_service,getResources().getString(R.string.lbl_memory_dialog_type));
                break;
            case R.id.ri_group:
                select_service.setCall_back(CODE_CALL_BACK_GROUP);
                select(list_type_memory,select_dialog_group,select_service,getResources().getString(R.string.lbl_memory_dialog_group));
                break;
            // The close icon and a tap on the dimmed area act like back, so checkPop closes the
            // open sheet.
            case R.id.img_close_select:
            case R.id.ri_dialog:
                back();
                break;
            case R.id.img_back:
                back();
                break;
            case R.id.img_help_toolbar:
                break;
            case R.id.flo:
                UserSharedPrefManager userSharedPrefManager = new UserSharedPrefManager(MainActivity2.activity);
                // Adding is allowed only below the stored limit, e.g. a limit of 10 with 10
                // memories loaded shows the full message with 10 in it instead of the menu.
                if (userSharedPrefManager.getCountMmemory() > size_list_memory){
                    if (show_dialog){
                        animationClass.setAnimationHideMenu(card_menu, flo, ri_dialog_menu);
                        show_dialog=false;
                    }else {
                        animationClass.setAnimationMenu(card_menu, flo, ri_dialog_menu);
                        show_dialog=true;
                    }
                }else{
                    server_connection.showMassage (getResources().getString(R.string.dialog_fill_memory_start) + " " + userSharedPrefManager.getCountMmemory() + " " + getResources().getString(R.string.dialog_fill_memory_end),getActivity());
                }
                break;
            case R.id.ri_dialog_menu:
                animationClass.setAnimationHideMenu(card_menu, flo, ri_dialog_menu);
                show_dialog=false;
                break;
            case R.id.ri_music:
                // Each add entry clears the shared MainActivity2.memories field before opening its
                // screen, then closes the menu.
                MainActivity2.memories=null;
                transitionFragment.goNextPageRTL(new MemoriesAddMusicFragment());
                animationClass.setAnimationHideMenu(card_menu, flo, ri_dialog_menu);
                show_dialog=false;
                break;
            case R.id.ri_img:
                MainActivity2.memories=null;
                transitionFragment.goNextPageRTL(new MemoriesAddImgFragment());
                animationClass.setAnimationHideMenu(card_menu, flo, ri_dialog_menu);
                show_dialog=false;
                break;
            case R.id.ri_video:
                MainActivity2.memories=null;
                animationClass.setAnimationHideMenu(card_menu, flo, ri_dialog_menu);
                transitionFragment.goNextPageRTL(new MemoriesAddVideoFragment());
                show_dialog=false;
                break;
            case R.id.ri_text:
                MainActivity2.memories=null;
                transitionFragment.goNextPageRTL(new MemoriesAddTextEditorFragment());
                animationClass.setAnimationHideMenu(card_menu, flo, ri_dialog_menu);
                show_dialog=false;
                break;
        }
    }

    /**
     * Returns false when it closed a select sheet or the add menu, and true only when nothing was
     * open and the screen itself may be left.
     */
    private boolean checkPop() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both dialogs share ri_dialog_select, so both ids are reset whichever one was open. The
        // button hidden by select is shown again, unless another person's memories are shown.
        if (select_dialog_group.getId_dialog() > 0 || select_dialog_type.getId_dialog() > 0){
            select_dialog_type.setId_dialog(0);
            select_dialog_group.setId_dialog(0);
            if (!StaticFinal.OTHER_PERSON)
                flo.setVisibility(View.VISIBLE);
            animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));
            animatorSet.start();
            return false;
        }else if (show_dialog){
            animationClass.setAnimationHideMenu(card_menu, flo, ri_dialog_menu);
            show_dialog=false;
            return false;
        }else {
            return true;
        }
    }

    /**
     * Opens one select sheet; list supplies the choices and dataModelSelectDialog receives the
     * choice and the label to update.
     */
    private void select(List<DataModelSelect> list,DataModelSelectDialog dataModelSelectDialog,DataModelSelectService select_service,String title) {
        lbl_title_select.setText(title);
        // Hidden while a select list is open; checkPop makes it visible again on close, for the
        // own memories.
        flo.setVisibility(View.GONE);
        AnimatorSet animatorSet =new AnimatorSet();
        animatorSet.playSequentially(animationClass.setAnimationBottom(dataModelSelectDialog.getRi_sun(),dataModelSelectDialog.getRi_father()));
        animatorSet.start();
        StaticFinal.chaise = true;
        // Marks this sheet as open so checkPop closes it on the next back.
        dataModelSelectDialog.setId_dialog(1);
        // The sheet's own list, shadowing the grid field; both sheets share it, so each open
        // replaces its adapter with the given list.
        RecyclerView  recycler_view = view.findViewById(R.id.recycler_view_type_complaint);
        AdapterSelect adapter = new AdapterSelect(getContext(), list,dataModelSelectDialog,select_service);
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(adapter);
    }
}
