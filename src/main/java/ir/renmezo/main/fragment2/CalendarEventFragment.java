/*
 * Shows a calendar of events for one family group at a time and lets the user add, edit and delete
 * those events. It loads stored families, event types and events from the local SQL store, asks
 * the server for events newer than a saved stamp, and merges the reply into the static list_event.
 * That list is filtered by month and day for the event list below the horizontal month pager.
 * onCreateView runs cast, ini and click in that order, and iniAction only after a 100 ms delay.
 * Server replies arrive in onReceiveJson, routed by their callback code. Every overlay dialog is
 * tracked through the static show_dialog, which onClick and back read to decide what to hide.
 */
package ir.renmezo.main.fragment2;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelHelp;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.CustomScrollListener;
import ir.renmezo.library.ExceptionHandler;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InterFaceClass;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ParsJson;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.SetDate;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.adapter.AdapterCalendarEvent;
import ir.renmezo.main.adapter.AdapterCalendarSelect2;
import ir.renmezo.main.adapter.AdapterSelect;
import ir.renmezo.main.adapter.AdapterSelectMyRenmezo;
import ir.renmezo.main.data_model.DataModelEvent;
import ir.renmezo.main.data_model.DataModelEventType;
import ir.renmezo.main.data_model.DataModelRenmezo;
import ir.renmezo.main.data_model.DataModelSelect;
import ir.renmezo.main.data_model.DataModelSelectDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import saman.zamani.persiandate.PersianDate;

//__________________________________________________________تقویم _______________________________________________________________
public class CalendarEventFragment extends Fragment implements ServerConnection.ApiInterface, FindPage.InterfaceEventType,
        FindPage.InterfaceBack, InterFaceClass.InterfaceRecTow, InterFaceClass.InterfaceSetDate,
        View.OnClickListener {
    //________________________ vars _________________________
    public final int CCB_RENMEZO_LIST = 50;
    /**
     * show_dialog holds one of these SHOW_DIALOG_* codes, or 0 when no overlay is open. With 0, or
     * any code not listed in its switch, back finishes the activity.
     */
    public static final int SHOW_DIALOG_EVENT = 10;
    private final int SHOW_DIALOG_CALENDER = 20;//با بازکردن تقویم ، دیالوگ تقویم 20 در نظر گرفته می شود .
    public static final int SHOW_DIALOG_TYPE = 30;//دیالوگ انواع وقایع تقویم
    private final int SHOW_DIALOG_CALENDER_SELECT = 40;
    /**
     * The edit/delete menu for one event, opened when interfaceRecTow gets condition 0.
     */
    private final int SHOW_DIALOG_CALENDER_MENU = 50;
    /**
     * The family picker. It reuses the ri_dialog_select overlay that also serves the event-type
     * picker, so this code is the only way close and back can tell the two apart.
     */
    private final int SHOW_DIALOG_FAMILY = 60;
    public static DataModelEvent calendar;

    /**
     * Static, so it keeps its value across instances of the fragment; ini does not reset it.
     */
    public static int show_dialog;
    /**
     * The URL-encoded last-update stamp of the selected family, built by getTime_update and sent
     * as EventUpdate with every event request.
     */
    private String time_update;
    /**
     * Gives today's month and year in ini and the month name for lbl_month. setViewPagerCalender
     * and the month picker move it to the selected month before asking for the name.
     */
    private PersianDate data_persian;
    /**
     * Set once a swipe of the month pager has been turned into a move to the previous, next or
     * same month in interfaceRecTow, so that a second settle of the same swipe is not acted on
     * again.
     */
    private boolean flag_end_rec;
    private boolean flag_update;
    private boolean flag;
    //کلاس داده دیالوگ انتخابی
    private DataModelSelectDialog select_dialog;
    public static DataModelEvent event_edit;//رویدادی که در حال ویرایش است
    public static int month_select;//ماه انتخابی
    private boolean hide;//مخفی بودن ردیف روزهای هفته
    /**
     * Adds up dx from every onScrolled call. interfaceRecTow compares it with ±300 to choose the
     * month, then sets it back to 0.
     */
    private int sum;//محاسبه اسکرول دراگ صفحه ی تقویم
    /**
     * True when exactly one pager page is on screen and it is position 0 or 2, meaning a swipe
     * came to rest on a neighbouring month page.
     */
    private boolean flag_first_rec;
    private ImageView img_help;
    //_-----------------------------------------------------_
    public static int year_select;//سال انتخابی
    public static int day_select;//روز انتخابی
    //پایگاه داده ی لوکال
    private SQLFragment sql_fragment;//پایگاه داده برنامه
    private AnimationClass animationClass;//کلاس انیمشن های بالا پایین
    private List<DataModelEventType> list_event_type_all;//همشه انواع وقایع تقویم
    private List<DataModelSelect> list_event_type_show;//وقایعی که باید نمایش داده شود.
    public static List<DataModelEvent> list_event = new ArrayList<>();//لیست وقایع
    public static List<DataModelEvent> list_event_adapter = new ArrayList<>();
    /**
     * collAppSet lets the app bar collapse only when this is above 2.
     */
    private int size_list_event_adapter;//سایز تعداد رویداد های یک روز انتخابی . محاسبه جهت فعال شدن و غیر فعال شدن بخش اسکرول تقویم
    private UserSharedPrefManager prefManager;
    //ادپتر ویوها
    private AdapterCalendarEvent adapter_event;//ادپتر لیست رویداد ها
    private AdapterCalendarSelect2 adapter_calendar_select;//ادپتر انتخب روز برای تقویم
    //ساختار اتصال به وب سرویس
    private ServerConnection server_connection;
    //متد فراخوان تاریخ
    private SetDate set_date;
    /**
     * Families read from the local store. Index 0 is the default choice, and interfaceRecTow
     * condition 1 receives an index into this list.
     */
    private List<DataModelRenmezo> list_renmezo = new ArrayList<>();
    /**
     * Code of the selected family. It is sent with every event request and used as the NaC filter
     * in local queries. It stays empty until fileListMyRenmezo finds a stored family.
     */
    private String renmezo_code = "";
    private AppBarLayout.LayoutParams params;
    private BroadcastReceiver selectDate = new BroadcastReceiver() {//گیرنده پیام انتخاب تاریخ از ادپتر
        @Override
        public void onReceive(Context context, Intent intent_server) {
            // Checks the same action the IntentFilter in iniAction registers, and guards against a
            // null action.
            if (intent_server.getAction() != null && intent_server.getAction().equals("ir.renmezo.calender")) {
                // Missing extras read as 0. A day of 0 makes fillListEventDate return the whole
                // month.
                day_select = intent_server.getIntExtra("day_select", 0);
                month_select = intent_server.getIntExtra("month_select", 0);
                year_select = intent_server.getIntExtra("year_select", 0);
                // Rebuilds the visible list for the chosen day, which also updates
                // size_list_event_adapter ahead of collAppSet.
                list_event_adapter = fillListEventDate(day_select, month_select, year_select);
                adapter_event.addList(list_event_adapter);
                // Allows the app bar to collapse only if the chosen day has more than two events.
                collAppSet(true);
                new Thread(() -> {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    MainActivity2.activity.runOnUiThread(() -> flag_update = !flag_update);
                }).start();
                // The background thread posts notifyDataSetChanged to the UI thread 10 ms later,
                // so the adapter refreshes after this receiver has returned.
                new Thread(() -> {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    MainActivity2.activity.runOnUiThread(() -> adapter_event.notifyDataSetChanged());
                }).start();
            }
        }
    };
//__________________________________________________find_vieww___________________________________________________
    private View view;
    private AppBarLayout app_bar;
    private CollapsingToolbarLayout coll;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Row of week-day names, shown only while the app bar is collapsed past -350 pixels.
     */
    LinearLayout li_week;
    /**
     * Whether both floating buttons should reappear when the app bar expands again. It is cleared
     * while a dialog owns the screen, so scrolling does not bring the buttons back over it.
     */
    boolean flag_show_flo;
    private ProgressBar progress_bar;
    private RecyclerView recycler_view_type_event;
    private MaterialNumberPicker number_month;
    private MaterialNumberPicker number_year;
    /**
     * Callback codes that onReceiveJson switches on. Each request passes one of them through
     * connectServer.
     */
    private static final int CCB_SEND = 10;
    private static final int CCB_CALENDER = 30;
    private static final int CCB_EVENT_DELETE = 40;
    private ImageView img_back;
    private TextView lbl_toolbar;
    private RelativeLayout ri_dialog_calendar;
    private ImageView img_close_calendar;
    private RecyclerView recycler_view;
    private RecyclerView rec;
    private ImageView img_go_today;
    public static FloatingActionButton flo_event;
    private RelativeLayout ri_dialog_calendar2;
    private TextView lbl_title_calender2;
    private ImageView img_close_calendar2;
    private TextView lbl_month;
    private TextView lbl_year;
    private RelativeLayout ri_dialog_select;
    private TextView lbl_title_select;
    private ImageView img_close_select;
    private RelativeLayout ri_dialog_menu;
    private TextView lbl_delete;
    private TextView lbl_edit;
    private RelativeLayout ri_dialog2;
    private int po_past;
    private TextView lbl_event_title;
    private ImageView img_close;
    public static FloatingActionButton flo;
    private EditText txt_event_title;
    private TextView lbl_date;
    private TextView lbl_date_title;
    private Button btn_send;
    private TextView lbl_type;
    private TextView lbl_type_title;
    private RelativeLayout ri_dialog;
    /**
     * Today's month and year, captured once in ini. img_go_today jumps back to them, and
     * showImgToday compares against them.
     */
    private int to_month;
    private int to_year;
    private RelativeLayout ri_group;
    private TextView lbl_title_group;
    private RelativeLayout ri_date;


    /**
     * The framework recreates fragments through an empty public constructor, so state is set up in
     * ini rather than here.
     */
    public CalendarEventFragment() {
    }

    /**
     * cast has to run first, because ini and click read the view fields it fills in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_calender, container, false);
        Base.setColorStatus(MainActivity2.activity, getResources().getColor(R.color.white), true);
        cast();
        ini();
        click();
        // iniAction is delayed 100 ms on a background thread and then posted to the UI thread, so
        // the first layout pass happens before the data loading and receiver registration.
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            MainActivity2.activity.runOnUiThread(() -> iniAction());
        }).start();

        return view;
    }

    /**
     * The receiver is registered only in iniAction, after a delay. unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered, and that exception is
     * caught here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            getActivity().unregisterReceiver(selectDate);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings the header in line with month_select and year_select, refreshes the visibility of the
     * today button, and empties the event list, so a day has to be picked again. For example, with
     * month_select 7, lbl_month shows the name PersianDate gives month 7.
     */
    private void setViewPagerCalender() {
        data_persian.setShMonth(month_select);
        data_persian.setShYear(year_select);
        lbl_month.setText(data_persian.monthName());
        lbl_year.setText(String.valueOf(year_select));
        showImgToday();
        flag=!flag;
        adapter_event.addList(new ArrayList<>());
    }

    /**
     * The today button is hidden only when the shown month and year both equal to_month and
     * to_year.
     */
    private void showImgToday() {
        if (year_select == to_year &&
                month_select == to_month)
            img_go_today.setVisibility(View.GONE);
        else
            img_go_today.setVisibility(View.VISIBLE);
    }

    /**
     * Binds every view field from the inflated layout. flo and flo_event are static, so they point
     * at the views of the latest instance.
     */
    private void cast() {
        flo = view.findViewById(R.id.flo);
        flo_event = view.findViewById(R.id.flo_event);
        rec = view.findViewById(R.id.rec_view);
        app_bar = view.findViewById(R.id.app_bar);
        li_week = view.findViewById(R.id.li_week);
        coll = view.findViewById(R.id.coll);
        lbl_month = view.findViewById(R.id.lbl_month);
        lbl_year = view.findViewById(R.id.lbl_year);
        recycler_view = view.findViewById(R.id.recycler_view);
        ri_date = view.findViewById(R.id.ri_date);
        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);
        number_month = view.findViewById(R.id.number_month2);
        number_year = view.findViewById(R.id.number_year2);
        progress_bar = view.findViewById(R.id.progress_bar_back);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_group = view.findViewById(R.id.ri_group);
        lbl_title_group = view.findViewById(R.id.lbl_title_group);
        ri_dialog2 = view.findViewById(R.id.ri_dialog2);
        lbl_event_title = view.findViewById(R.id.lbl_event_title);
        img_close = view.findViewById(R.id.img_close_menu);
        txt_event_title = view.findViewById(R.id.txt_event_title);
        lbl_date = view.findViewById(R.id.lbl_date);
        lbl_date_title = view.findViewById(R.id.lbl_date_title);
        btn_send = view.findViewById(R.id.btn_send);
        lbl_type = view.findViewById(R.id.lbl_type);
        lbl_type_title = view.findViewById(R.id.lbl_type_title);
        ri_dialog_calendar = view.findViewById(R.id.ri_dialog_calender);
        img_close_calendar = view.findViewById(R.id.img_close_calendar);
        ri_dialog_calendar2 = view.findViewById(R.id.ri_dialog_calender_2);
        lbl_title_calender2 = view.findViewById(R.id.lbl_title_calender_2);
        img_close_calendar2 = view.findViewById(R.id.img_close_calendar_2);
        ri_dialog_select = view.findViewById(R.id.ri_dialog_select);
        lbl_title_select = view.findViewById(R.id.lbl_title_select);
        img_close_select = view.findViewById(R.id.img_close_select);
        recycler_view_type_event = view.findViewById(R.id.recycler_view_type_complaint);
        ri_dialog_menu = view.findViewById(R.id.ri_dialog_menu);
        lbl_delete = view.findViewById(R.id.lbl_delete);
        lbl_edit = view.findViewById(R.id.lbl_edit);
        img_go_today = view.findViewById(R.id.img_go_today);
    }

    /**
     * Resets the per-instance state and sets up both recycler views, the server connection and the
     * type-picker binding. iniAction later relies on all of this.
     */
    private void ini() {

        // Publishes this fragment as MainActivity2's back handler; back below implements it.
        MainActivity2.interfaceBack = this;
        hide = true;
        flag_show_flo = true;
        sum = 0;
        size_list_event_adapter = 0;
        flag_end_rec = false;
        // The month pager scrolls horizontally. Positions 0 and 2 are the neighbouring months, and
        // 1 is the middle page.
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rec.setLayoutManager(linearLayoutManager);

        adapter_calendar_select = new AdapterCalendarSelect2(getContext(), view);
        rec.setAdapter(adapter_calendar_select);

        rec.addOnScrollListener(new CustomScrollListener(CalendarEventFragment.this));
        size_list_event_adapter = 0;
        // Starts on the middle page. The swipe handling in interfaceRecTow scrolls to 0 or 2 and
        // then back to 1.
        rec.scrollToPosition(1);
        //________________ ini ___________________
        animationClass = new AnimationClass();
        data_persian = new PersianDate();
        // Today is stored both as the current selection and as the reference value for the today
        // button.
        to_month = month_select = data_persian.getShMonth();
        to_year = year_select = data_persian.getShYear();
        // 0 means no day is chosen yet. The flo click only prefills the date label when this is
        // above 0.
        day_select = 0;
        prefManager = new UserSharedPrefManager(MainActivity2.activity);
        sql_fragment = new SQLFragment(getContext());
        event_edit = new DataModelEvent();
        list_event_type_show = new ArrayList<>();
        list_event_type_all = new ArrayList<>();
        // list_event is static, so it is emptied here to keep the previous instance's events from
        // being filtered into this one.
        list_event.clear();
        // ServerConnection receives the activity's shared error, loading and message views, plus
        // this fragment's own progress bar.
        server_connection = new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father,
                MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun,
                MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data,
                MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);
        //__________________________ recycle_view
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter_event = new AdapterCalendarEvent(getContext(), this);
        recycler_view.setAdapter(adapter_event);
        recycler_view_type_event.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Binds the type picker to lbl_type, its title and its overlay. The chosen type id is kept
        // as the city id, which btn_send checks and createJson sends as EventType.
        select_dialog = new DataModelSelectDialog();
        select_dialog.setTextView(lbl_type);
        select_dialog.setLbl_title(lbl_type_title);
        select_dialog.setRi_sun(ri_dialog_select);
        calendar = new DataModelEvent();


        //_________________________________________________________________

    }

    /**
     * Completes setup once the view exists: creates SetDate with this fragment as its date
     * callback, labels the header, registers the date receiver, then fetches the family list or
     * uses the stored one.
     */
    private void iniAction() {
        set_date = new SetDate(view, getContext(), CalendarEventFragment.this,//متد انتخاب تاریخ
                0, false);
        Base.setHome(view, MainActivity2.activity);
        ImageView img_date = view.findViewById(R.id.img_date);
        img_date.setColorFilter(getResources().getColor(R.color.white));
        lbl_toolbar.setText(getResources().getString(R.string.lbl_calender_toolbar));
        lbl_month.setText(data_persian.monthName());
        lbl_year.setText(String.valueOf(year_select));
        // Registered here rather than in onCreateView, so the registration happens after the
        // delay; onDestroyView undoes it.
        getActivity().registerReceiver(selectDate, new IntentFilter("ir.renmezo.calender"));//دریافت تاریخ انتخاب شده از ادپتر
        //update table on off
        if (sql_fragment.getListRecord("update_service_node", new String[]{"Up"}
                , new String[][]{{"Ti", "mynaslan"},
                        {"NC", ""},
                        {"Up", "1"}}, new String[]{}, false).length > 0) {
            // A mynaslan row flagged Up = 1 means the family list is fetched again. The reply
            // comes back under CCB_RENMEZO_LIST and ends in fileListMyRenmezo. Without such a row,
            // the stored list is used directly.
            if (InternetHandler.isInternetAvailable(getContext())) {
                // The gif loader is shown before the request, and onReceiveJson hides it again.
                server_connection.showGifLoading(true);
                server_connection.apiService(CalendarEventFragment.this, "/services/renmezoList/", null, null, "/services/renmezoList/", CCB_RENMEZO_LIST);
            } else
                server_connection.dialogNoInternet(CalendarEventFragment.this, "mynaslanlist", null, null, "mynaslanlist", CCB_RENMEZO_LIST);
        } else {
            fileListMyRenmezo();
        }
    }

    /**
     * This fragment is the click listener for every view listed here, and onClick switches on the
     * view id.
     */
    private void click() {
        flo.setOnClickListener(this);
        flo_event.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        lbl_date.setOnClickListener(this);
        lbl_title_select.setOnClickListener(this);
        lbl_type.setOnClickListener(this);
        lbl_title_calender2.setOnClickListener(this);
        lbl_edit.setOnClickListener(this);
        lbl_delete.setOnClickListener(this);
        img_close.setOnClickListener(this);
        img_close_calendar.setOnClickListener(this);
        img_close_select.setOnClickListener(this);
        img_close_calendar2.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_help.setOnClickListener(this);
        img_go_today.setOnClickListener(this);
        ri_date.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        ri_dialog2.setOnClickListener(this);
        ri_group.setOnClickListener(this);
        //___________________collape scroll________________
        rec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Tracks the pager's resting page and the total horizontal movement. interfaceRecTow
            // reads both when a scroll ends.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A single child on screen means the pager is not between two pages.
                int childCount = linearLayoutManager.getChildCount();
                linearLayoutManager.getItemCount();
                int pos = linearLayoutManager.findFirstVisibleItemPosition();
                // Example: resting on position 2 with one child sets flag_first_rec, while resting
                // on 1 clears it.
                if ((pos == 0 || pos == 2) && childCount == 1)
                    flag_first_rec = true;
                else
                    flag_first_rec = false;

                // dx is positive for one direction and negative for the other, so sum holds the
                // net drag. A drag of 200 pixels one way and 150 back leaves 50.
                sum = sum + dx;

            }
        });
        //___________________collape scroll________________

        app_bar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset grows more negative as the app bar collapses. Below -50 both buttons
            // hide at once; otherwise they return after serVisibleFlo's delay, but only if
            // flag_show_flo allows it.
            if (verticalOffset < -50) {
                serVisibleFlo(false);
            } else {
                if (flag_show_flo)
                    serVisibleFlo(true);
            }
            // The -350 and -340 thresholds differ, so an offset of -345 changes nothing. This
            // keeps small jitter near the edge from toggling the week row back and forth.
            if (verticalOffset < -350 && hide) {
                adapter_calendar_select.refresh(true);
                li_week.setVisibility(View.VISIBLE);
                // Scales the row's height from 0 to full over 600 ms. The pivot is the default
                // top-left, so the row grows downward.
                Animation a = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
                a.setDuration(600);
                li_week.startAnimation(a);
                hide = false;
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else if (verticalOffset > -340 && !hide) {
                // Reverse scale. The row is still VISIBLE while it shrinks and is removed only
                // when the animation ends.
                Animation a = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
                a.setDuration(600);
                li_week.startAnimation(a);
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removing the row only at this point keeps the shrink animation visible.
                        li_week.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // hide is set at once, not at the animation's end, so later offsets above -340 do
                // not restart the shrink.
                hide = true;

            }
        });
    }

    //فراخوانی لیست خانواده های من
    private void fileListMyRenmezo() {
        // fileListMyRenmezo runs on start and after the family list reply, and always takes the
        // first stored family, even if another was chosen earlier.
        list_renmezo = sql_fragment.getListRenmezo(new String[]{}, new String[][]{}, new String[]{}, false);
        // The first stored family is the default. With no family stored, nothing is selected or
        // loaded.
        if (list_renmezo.isEmpty())
            return;
        lbl_title_group.setText(list_renmezo.get(0).getName());
        renmezo_code = list_renmezo.get(0).getCode();
        // Also sets the time_update field as a side effect.
        time_update = getTime_update(renmezo_code);
        // On every path shown, connectEventType returns true after loading stored types and
        // events. Online, the server is then asked for events newer than time_update, with the
        // reply under CCB_CALENDER. Offline, the month is just redrawn from the stored events.
        if (connectEventType())
            if (InternetHandler.isInternetAvailable(getContext()))
                connectServer("/services/event/", "&RenmezoCode=" + renmezo_code + "&EventUpdate=" + time_update, null, CCB_CALENDER, "event");
            else
                setViewPagerCalender();
    }

    /**
     * Reads the TUC column of renmezo_time for the family. A value longer than 3 characters is
     * used, and anything else falls back to a fixed stamp. The result is URL-encoded because it
     * goes into the query string, and it becomes empty if encoding fails. Example: "x/y z" becomes
     * "x%2Fy+z". The result is returned and also stored in the time_update field.
     */
    private String getTime_update(String renmezo_code) {
        String[][] time_table = sql_fragment.getListRecord("renmezo_time",
                new String[]{"TUC"}, new String[][]{{"NaC", renmezo_code}}, new String[]{}, false);
        // A row whose value has 3 characters or fewer is treated as if no row existed.
        if (time_table.length > 0 && time_table[0][0].length() > 3)
            time_update = time_table[0][0];
        else
            time_update = "1398/10/01 01:01:01";
        try {
            time_update = URLEncoder.encode(time_update, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            time_update = "";
            e.printStackTrace();
        }
        return time_update;
    }

    /**
     * Fills the local state from the store: all event types, the picker list built from them, and
     * the selected family's events enriched with type data. It then lets the floating buttons
     * show.
     */
    private boolean connectEventType() {
        new FindPage(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father,
                MainActivity2.ri_dialog_no_internet_sun, MainActivity2.gif_loading, MainActivity2.ri_dialog_error_sun,
                MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data,
                MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject,
                MainActivity2.img_close_massage, MainActivity2.img_close_error, progress_bar);

        list_event_type_all = sql_fragment.getListEventType(new String[]{}, new String[][]{}, new String[]{}, false);
        // Appends to list_event_type_show without clearing it first.
        fillListEventShow();
        List<DataModelEvent> list_event_ = sql_fragment.getListEvent(new String[]{},
                new String[][]{{"NaC", renmezo_code}}, new String[]{}, false);
        // Replaces the static list with the stored events of this family only.
        list_event = list_event_;
        fillListEvent1(list_event);
        serVisibleFlo(true);
        flag_show_flo = true;
        return true;
    }

    /**
     * Copies the type title, the repeat flag and the image URL from the matching type onto each
     * event. An event whose type id matches no type keeps its own values. If two types share an
     * id, the later one wins.
     */
    private void fillListEvent1(List<DataModelEvent> list_event) {
        for (int i = 0; i < list_event.size(); i++) {
            DataModelEvent event = list_event.get(i);
            for (int j = 0; j < list_event_type_all.size(); j++) {
                if (event.getType_id() == list_event_type_all.get(j).getId()) {
                    event.setType_title(list_event_type_all.get(j).getTitle());
                    event.setRepeat(list_event_type_all.get(j).isRepeat());
                    event.setImg_url(list_event_type_all.get(j).getImg_url());
                }
            }
        }

    }

    /**
     * Each type flagged as selectable becomes one picker row whose value is the type id.
     * AdapterSelect receives this list in the lbl_type click.
     */
    private void fillListEventShow() {
        for (int i = 0; i < list_event_type_all.size(); i++) {
            DataModelEventType type = list_event_type_all.get(i);
            // Only types with isSelect set are offered when adding or editing an event.
            if (type.isSelect()) {
                DataModelSelect select = new DataModelSelect();
                select.setValue(type.getId());
                select.setTitle(type.getTitle());
                select.setImg_url(type.getImg_url());
                list_event_type_show.add(select);

            }
        }
    }

    //____________________________________________________mehod net___________________________________________________
    private void connectServer(String service, String information_url, JSONObject json_object, int cod_call_back, String servce_father) {
        // Online, the request starts and a progress dialog appears, which onReceiveJson dismisses.
        // Offline, the same arguments go to dialogNoInternet.
        if (InternetHandler.isInternetAvailable(getContext())) {
            server_connection.apiService(this, service, information_url,
                    json_object, servce_father, cod_call_back);
            server_connection.showProgress(getResources().getString(R.string.dialog_loading));
        } else
            server_connection.dialogNoInternet(this, service, information_url, json_object
                    , servce_father, cod_call_back);
    }

    //________________________________________________listener_click_______________________________________________
    @Override
    public void onClick(View view) {
        list_event.size();
        //انواع انیمیشن
        AnimatorSet animatorSet = new AnimatorSet();
        switch (view.getId()) {
            case R.id.ri_dialog:
            case R.id.img_back:
                back();
                break;
            case R.id.flo://کلیک دکمه ی شناور
                show_dialog = SHOW_DIALOG_EVENT;//دیالوگ افزودن رویداد باز شود.


                // An empty code marks the form as a new event, and createJson sends it as
                // EventCode. The lbl_edit path instead keeps the picked event's code.
                event_edit = new DataModelEvent();
                event_edit.setCode("");
                serVisibleFlo(false);
                flag_show_flo = false;
                txt_event_title.setText("");
                // Clears any earlier type choice, so btn_send demands a type again.
                select_dialog.setCity_id(0);
                lbl_type_title.setVisibility(View.INVISIBLE);
                lbl_type.setText(getResources().getString(R.string.lbl_event_type));
                Base.hideKeyboard(getActivity());
                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog2, ri_dialog));//شفاف شدن بگراند دیالوگ
                // Prefills the date only when a day has been tapped. Example: month 3 and day 9
                // give ".../03/09".
                if (day_select > 0)
                    lbl_date.setText(year_select + "/" + getZiro(month_select) + "/" + getZiro(day_select));
                animatorSet.start();
                // Locks the app bar open while the form is shown.
                collAppSet(false);
                break;
            // Opens the family picker in the shared select overlay with a family adapter.
            // show_dialog = SHOW_DIALOG_FAMILY lets closing and back treat it as a top-level
            // dialog.
            case R.id.ri_group:
                AdapterSelectMyRenmezo adapter_renmezo = new AdapterSelectMyRenmezo(getContext(), this, 1);
                adapter_renmezo.addList(list_renmezo);
                recycler_view_type_event.setAdapter(adapter_renmezo);
                lbl_title_select.setText(getResources().getString(R.string.lbl_select_renmezo));
                show_dialog = SHOW_DIALOG_FAMILY;
                serVisibleFlo(false);
                flag_show_flo = false;
                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_select, ri_dialog));
                animatorSet.start();
                break;
            // Returns the pager to today's month. setViewPagerCalender also clears the list of the
            // chosen day.
            case R.id.img_go_today:
                year_select = to_year;
                month_select = to_month;
                adapter_calendar_select.refresh(false);
                setViewPagerCalender();
                size_list_event_adapter = 0;
                break;
            // Asks the server to delete event_edit. The event leaves list_event and the store only
            // in the CCB_EVENT_DELETE reply.
            case R.id.lbl_delete:
                show_dialog = 0;
                connectServer("/services/event/delete/", "&eventCode=" + event_edit.getCode(), null,
                        CCB_EVENT_DELETE, "ServicesEventDelete");
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_menu, ri_dialog));
                animatorSet.start();
                serVisibleFlo(true);
                flag_show_flo = true;

                break;
            case R.id.lbl_edit:
                show_dialog = SHOW_DIALOG_EVENT;
                // Leaves the city id at 0, so btn_send falls back to event_edit's own type id when
                // the user does not pick a new type.
                select_dialog.setCity_id(0);
                txt_event_title.setText(event_edit.getTitle());
                lbl_type.setText(event_edit.getType_title());
                lbl_date.setText(event_edit.getDate());
                // The menu hides and the form then slides in. Both animations pass a null
                // background, so the dim overlay ri_dialog stays in place in between.
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_menu, null),
                        animationClass.setAnimationBottom(ri_dialog2, null));
                animatorSet.start();
                break;
            // Confirms the month/year picker: the picked values become the selection, the header
            // is relabelled, the day list is cleared, and the dialog closes.
            case R.id.lbl_title_calender_2:
                year_select = number_year.getValue();
                month_select = number_month.getValue();
                showImgToday();
                data_persian.setShMonth(month_select);
                data_persian.setShYear(year_select);
                lbl_month.setText(data_persian.monthName());
                lbl_year.setText(String.valueOf(year_select));

                // The day list is emptied because it belonged to the previous month.
                adapter_event.addList(new ArrayList<>());
                size_list_event_adapter = 0;
                show_dialog = 0;

                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_calendar2, ri_dialog));
                animatorSet.start();
                serVisibleFlo(true);
                flag_show_flo = true;
                // Redraws the pager for the new month.
                adapter_calendar_select.refresh(false);
                collAppSet(true);

                break;

            case R.id.lbl_title_select://انصراف دیالوگ انتخاب
            case R.id.img_close_select:
                // In family mode, closing hands over to back, which hides the overlay together
                // with its background. The break inside the if ends the switch case.
                if (show_dialog == SHOW_DIALOG_FAMILY) {
                    serVisibleFlo(true);
                    back();
                    break;
                }
                // Closing the type picker returns to the event form underneath, which stays open.
                show_dialog = SHOW_DIALOG_EVENT;
                Base.hideKeyboard(getActivity());
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, null));
                animatorSet.start();
                break;
            // Closing the day calendar also returns to the form.
            case R.id.img_close_calendar:
                show_dialog = SHOW_DIALOG_EVENT;
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_calendar, null));
                animatorSet.start();
                break;
            case R.id.img_close_calendar_2:
                show_dialog = 0;
                serVisibleFlo(true);
                flag_show_flo = true;
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_calendar2, ri_dialog));
                animatorSet.start();
                collAppSet(true);
                break;
            case R.id.img_close_menu:
                show_dialog = 0;
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog2, ri_dialog));
                animatorSet.start();
                collAppSet(true);
                serVisibleFlo(true);
                flag_show_flo = true;
                break;
            // The type list opens over the event form. A new AdapterSelect is set on the shared
            // recycler each time, replacing a family adapter if one was there.
            case R.id.lbl_type:
                Base.hideKeyboard(getActivity());
                AdapterSelect select_adapter = new AdapterSelect(getContext(), list_event_type_show, select_dialog, null);//نمایش لیست انواع رویداد
                recycler_view_type_event.setAdapter(select_adapter);
                show_dialog = SHOW_DIALOG_TYPE;
                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_select, ri_dialog));//شفاف شدن بگراند دیالوگ
                animatorSet.start();
                break;
            // When show_dialog is SHOW_DIALOG_EVENT, neither branch adds an animation and the
            // empty set starts with nothing to play. Either way, control then returns to the form.
            case R.id.ri_dialog2:
                //تشخیص کلیک شدن بگراند دیالوگ های مختلف
                if (show_dialog == SHOW_DIALOG_TYPE)
                    animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, null));//شور شدن دیالوگ بالای صفحه
                if (show_dialog == SHOW_DIALOG_CALENDER)
                    animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_calendar, null));//شور شدن دیالوگ بالای صفحه
                animatorSet.start();
                show_dialog = SHOW_DIALOG_EVENT;
                break;
            // Seeds the month/year picker with the current selection, then locks the app bar while
            // the dialog is open.
            case R.id.ri_date:
                show_dialog = SHOW_DIALOG_CALENDER_SELECT;
                number_year.setValue(year_select);
                number_month.setValue(month_select);
                Base.hideKeyboard(getActivity());
                serVisibleFlo(false);
                flag_show_flo = false;
                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_calendar2, ri_dialog));
                animatorSet.start();
                collAppSet(false);
                break;
            case R.id.lbl_date:
                show_dialog = SHOW_DIALOG_CALENDER;
                Base.hideKeyboard(getActivity());
                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_calendar, ri_dialog));//نمایش دیالوگ تقویم
                animatorSet.start();
                // SetDate is seeded with the current label text. The picked date returns through
                // interfaceSetDate, because SetDate was built with this fragment as its callback.
                set_date.setDateNumber(lbl_date.getText().toString());
                break;
            case R.id.btn_send://ارسال جدید / ویرایش
                // Checks in order: the date label contains "/", the title is not empty, and a type
                // is known either from the picker or from event_edit. The first check that fails
                // stops the send and shows its error.
                if (lbl_date.getText().toString().contains("/")) {
                    txt_event_title.requestFocus();
                    if (txt_event_title.getText().length() < 1) {
                        txt_event_title.setError(getContext().getResources().getString(R.string.error_title_favorite_empty));
                        break;
                    } else if (select_dialog.getCity_id() == 0 && event_edit.getType_id() == 0) {
                        server_connection.showError(getResources().getString(R.string.error_empty_calendar_type));
                        break;
                    }
                    // Example: editing an event of type 4 without picking a new type sets the city
                    // id to 4, so EventType keeps 4.
                    if (select_dialog.getCity_id() == 0)
                        select_dialog.setCity_id(event_edit.getType_id());
                    animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog2, ri_dialog));//بسته شدن دیالوگ رویداد
                    animatorSet.start();
                    sendCalendar();
                    serVisibleFlo(true);
                    flag_show_flo = true;
                    collAppSet(true);
                } else
                    server_connection.showError(getResources().getString(R.string.error_empty_calendar_date));
                break;
            // A day of 0 lists every event of the shown month, repeating ones included.
            case R.id.flo_event:
                list_event_adapter = fillListEventDate(0, month_select, year_select);
                adapter_event.addList(list_event_adapter);
                collAppSet(true);
                break;

        }

    }

    /**
     * Showing waits 400 ms on a background thread, then posts to the UI thread only if the
     * fragment still has an activity. Hiding happens at once on the calling thread.
     */
    private void serVisibleFlo(final boolean b) {
        if (b)
            new Thread(() -> {
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(() -> {
                    flo.setVisibility(View.VISIBLE);
                    flo_event.setVisibility(View.VISIBLE);
                });

            }).start();
        else {
            flo.setVisibility(View.GONE);
            flo_event.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the top overlay that show_dialog names. Sub-dialogs of the form return to
     * SHOW_DIALOG_EVENT; top-level ones set 0 and allow the buttons to show again.
     */
    @Override
    public void back() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Each case closes exactly one overlay. Only the cases that close the dim background
        // ri_dialog set show_dialog to 0.
        switch (show_dialog) {
            case SHOW_DIALOG_EVENT:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog2, ri_dialog));
                animatorSet.start();
                serVisibleFlo(true);
                flag_show_flo = true;
                show_dialog = 0;
                break;
            case SHOW_DIALOG_TYPE:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, null));//شور شدن دیالوگ بالای صفحه
                animatorSet.start();
                show_dialog = SHOW_DIALOG_EVENT;
                break;
            case SHOW_DIALOG_CALENDER:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_calendar, null));//شور شدن دیالوگ بالای صفحه
                animatorSet.start();
                show_dialog = SHOW_DIALOG_EVENT;
                break;
            case SHOW_DIALOG_CALENDER_SELECT:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_calendar2, ri_dialog));//شور شدن دیالوگ بالای صفحه
                animatorSet.start();
                show_dialog = 0;
                serVisibleFlo(true);
                flag_show_flo = true;
                break;
            case SHOW_DIALOG_CALENDER_MENU:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_menu, ri_dialog));//شور شدن دیالوگ بالای صفحه
                animatorSet.start();
                show_dialog = 0;
                serVisibleFlo(true);
                flag_show_flo = true;
                break;
            // This case does not call serVisibleFlo; the callers that reach it through the family
            // picker call it themselves.
            case SHOW_DIALOG_FAMILY:
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_select, ri_dialog));//شور شدن دیالوگ بالای صفحه
                animatorSet.start();
                show_dialog = 0;
                flag_show_flo = true;
                break;
            // With no overlay open, back finishes the hosting activity.
            default:
                MainActivity2.activity.finish();
        }
    }


    //_____________________________________________________interface____________________________________________
    @Override
    public void interfaceEventType(List<DataModelEventType> list_event_type) {
        // Receives a fresh type list, rebuilds the picker entries, enriches the current events,
        // and then requests newer events for the selected family.
        list_event_type_all = list_event_type;
        fillListEventShow();
        fillListEvent1(list_event);
        connectServer("/services/event/", "&RenmezoCode=" + renmezo_code + "&EventUpdate=" + time_update, null, CCB_CALENDER, "event");
        serVisibleFlo(true);
        flag_show_flo = true;
    }

    /**
     * Both loading indicators are dismissed before dispatch, whichever request this reply belongs
     * to.
     */
    @Override
    public void onReceiveJson(JSONObject object, String service, final int cod_call_back) {
        ParsJson parsJson = new ParsJson(getContext());
        server_connection.dismissProgress();
        server_connection.showGifLoading(false);
        switch (cod_call_back) {
            case CCB_RENMEZO_LIST:
                // After parsing, fileListMyRenmezo rebuilds the selection from the local store and
                // requests that family's events.
                parsJson.parsJsonListRenmezo(object, service);
                fileListMyRenmezo();
                break;
            case CCB_SEND:
                // Keeps the code returned for the saved event, closes the form, asks the server
                // for the family's events again so the saved event is merged in, and resets the
                // form to its placeholders.
                event_edit.setCode(parsJson.getCodeEvent(object, service, "AddEvent"));
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog2, ri_dialog));//بسته شدن دیالوگ رویداد
                animatorSet.start();
                show_dialog = 0;
                connectServer("/services/event/", "&RenmezoCode=" + renmezo_code + "&EventUpdate=" + time_update, null, CCB_CALENDER, "event");
                lbl_date.setText(getResources().getString(R.string.lbl_data_event));
                txt_event_title.setText("");
                lbl_type.setText(getResources().getString(R.string.lbl_event_type));
                select_dialog.setCity_id(0);

                adapter_event.addList(new ArrayList<>());
                event_edit = new DataModelEvent();
                break;

            case CCB_CALENDER:
                // A non-empty reply is merged into list_event, which ends in setViewPagerCalender;
                // an empty reply just redraws.
                List<DataModelEvent> list_event1 = parsJson.parsJsonCalendar(object, service);
                if (list_event1.size() > 0)
                    fillListEvent2(list_event1);
                else
                    setViewPagerCalender();
                // Clears the Up flag of the event row in update_service_node after a successful
                // event fetch.
                sql_fragment.updateTable("update_service_node"
                        , new String[][]{{"Ti", "event"}}
                        , new String[][]{{"Up", "0"}});
                adapter_calendar_select.refresh(false);
                //show help
                DataModelHelp help = sql_fragment.getHelp(new String[]{}
                        , new String[][]{{"Ref", "calendar"}, {"Sh", "1"}}
                        , new String[]{}, false);
                // The help dialog appears only while StaticFinal.help_calendar is true, and the
                // flag is cleared first, so later replies skip it.
                if (help.getTitle() != null && StaticFinal.help_calendar) {
                    StaticFinal.help_calendar = false;
                    server_connection.set_dialog_help(help, "event");
                }
                break;
            case CCB_EVENT_DELETE:
                // Removes the event locally only after the server reply, then clears the day list
                // and redraws the pager.
                deleteEvent(event_edit);
                adapter_event.addList(new ArrayList<>());
                adapter_calendar_select.refresh(false);
                break;
        }
    }

    @Override
    public void onError(String service, int cod_call_back) {

    }

    /**
     * condition picks the meaning of cod_call_back: 0 means an index into list_event_adapter, 1 an
     * index into list_renmezo, and -1 a pager scroll event, of which only code 20 is acted on.
     */
    @Override
    public void interfaceRecTow(int cod_call_back, int condition) {
        switch (condition) {
            case 0://انتخاب یک وقعیت
                // The index must refer to the list last handed to adapter_event, which is
                // list_event_adapter.
                event_edit = list_event_adapter.get(cod_call_back);
                serVisibleFlo(false);
                flag_show_flo = false;
                show_dialog = SHOW_DIALOG_CALENDER_MENU;
                AnimatorSet animatorSet = new AnimatorSet();
                Base.hideKeyboard(MainActivity2.activity);
                animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_menu, ri_dialog));//شفاف شدن بگراند دیالوگ
                animatorSet.start();
                break;
            case 1:// تغیر خانواده
                // Here cod_call_back is an index into list_renmezo. Switching family reloads that
                // family's stored events, then asks the server for newer ones.
                lbl_title_group.setText(list_renmezo.get(cod_call_back).getName());
                renmezo_code = list_renmezo.get(cod_call_back).getCode();
                time_update = getTime_update(renmezo_code);
                List<DataModelEvent> list_event_ = sql_fragment.getListEvent(new String[]{},
                        new String[][]{{"NaC", renmezo_code}}, new String[]{}, false);
                list_event = list_event_;
                fillListEvent1(list_event);
                connectServer("/services/event/", "&RenmezoCode=" + renmezo_code + "&EventUpdate=" + time_update, null, CCB_CALENDER, "event");
                serVisibleFlo(true);
                back();
                break;
            // Example: sum 420 scrolls to page 0 and moves to the next month, where month 12
            // becomes 1 of the next year; sum -310 scrolls to page 2 and moves to the previous
            // month; sum 120 snaps back to page 1 and keeps the month.
            case -1:
                // Any other code with condition -1 is ignored.
                if (cod_call_back != 20)
                    break;
                // Only the first settle after a drag is resolved. flag_end_rec then blocks the
                // smooth scroll that follows from being resolved again.
                if (!flag_end_rec) {
                    if (sum > 300) {
                        flag_end_rec = true;
                        rec.smoothScrollToPosition(0);
                        findData(1);
                        day_select = 0;
                    } else if (sum < -300) {
                        flag_end_rec = true;
                        rec.smoothScrollToPosition(2);
                        findData(-1);
                        day_select = 0;
                    } else {
                        rec.smoothScrollToPosition(1);
                        flag_end_rec = true;
                    }
                    sum = 0;
                }
                // sum can be non-zero here only if flag_end_rec was already true on entry. That
                // new movement clears the guard so the next swipe is handled.
                if (sum != 0) {
                    sum = 0;
                    flag_end_rec = false;
                }
                // Once the pager rests on page 0 or 2, the state is reset after 200 ms and the
                // pager jumps back to the middle page, now showing the month findData chose.
                if (flag_first_rec)
                    new Thread(() -> {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        MainActivity2.activity.runOnUiThread(() -> {
                            flag_end_rec = false;
                            sum = 0;
                            size_list_event_adapter = 0;
                            day_select = 0;
                            setViewPagerCalender();
                            adapter_calendar_select.refresh(false);
                            rec.scrollToPosition(1);
                        });
                    }).start();
                sum = 0;
                break;
        }
    }

    /**
     * Receives the day picked in SetDate: writes it into event_edit and lbl_date, returns to the
     * event form, and keeps the floating buttons hidden because the form is still open.
     */
    @Override
    public void interfaceSetDate(int cod_call_back, int year, int moth, int day) {
        event_edit.setYear(year);
        event_edit.setMoth(moth);
        event_edit.setDay(day);
        lbl_date_title.setVisibility(View.VISIBLE);
        // month_select follows the picked month, while year_select and day_select stay as they
        // were.
        month_select = moth;
        lbl_date.setText(year + "/" + getZiro(moth) + "/" + getZiro(day));
        show_dialog = SHOW_DIALOG_EVENT;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_calendar, null));
        animatorSet.start();
        serVisibleFlo(false);
    }

    /**
     * Filters list_event by month. An event matches if its year equals the given year or it
     * repeats every year, and if day is 0 or equals its day. Example: a repeating event on month 5
     * day 9 matches (9, 5, any year) and (0, 5, any year), but not (8, 5, that year).
     */
    private List<DataModelEvent> fillListEventDate(int day, int moth, int year) {
        List<DataModelEvent> list = new ArrayList<>();
        for (int i = 0; i < list_event.size(); i++) {
            DataModelEvent event = list_event.get(i);
            if (event.getMoth() == moth &&
                    (event.getYear() == year || event.isRepeat()) && (day == 0 || event.getDay() == day))
                list.add(event);
        }
        // Storing the count here lets collAppSet decide whether the app bar may collapse.
        size_list_event_adapter = list.size();

        return list;
    }

    /**
     * Example: with flag true and 3 events, the app bar is enabled and can scroll until collapsed.
     * With 2 events, or with flag false, it is disabled and only snaps.
     */
    private void collAppSet(boolean flag) {
        params = (AppBarLayout.LayoutParams) coll.getLayoutParams();
        if (flag && size_list_event_adapter > 2) {
            app_bar.setEnabled(true);
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            app_bar.setEnabled(false);
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        }
    }

    /**
     * Moves the selected month one step back for a negative po and one step forward for a positive
     * po, wrapping across years; 0 changes nothing. Example: month 1 with po -1 becomes month 12
     * of the previous year.
     */
    private void findData(int po) {
        if (po < 0) {
            if (month_select == 1) {
                year_select--;
                month_select = 12;
            } else
                month_select--;
        } else if (po > 0) {
            if (month_select == 12) {
                year_select++;
                month_select = 1;
            } else
                month_select++;
        }
    }

    private void deleteEvent(DataModelEvent event_edit) {
        // Codes of 5 characters or fewer are not removed.
        if (event_edit.getCode().length() > 5) {
            for (int i = 0; i < list_event.size(); i++) {
                if (list_event.get(i).getCode().equals(event_edit.getCode())) {
                    // Only the first match is removed, from the list and from the event table by
                    // Id. The break stops the loop right after the removal, so the index shift
                    // does not matter.
                    list_event.remove(i);
                    sql_fragment.delete("event", "Id", new String[]{event_edit.getCode()});
                    break;
                }
            }
        }
    }

    /**
     * Enriches the fetched events with type data, drops every stored event whose code appears
     * among them, appends the fetched ones, and redraws. Example: stored A, B, C and fetched B', D
     * leave A, C, B', D.
     */
    private void fillListEvent2(List<DataModelEvent> list_event1) {
        fillListEvent1(list_event1);
        for (int i = 0; i < list_event.size(); i++) {
            for (int j = 0; j < list_event1.size(); j++) {
                // Codes are compared with equals, so the stored events must have non-null codes.
                if (list_event.get(i).getCode().equals(list_event1.get(j).getCode())) {
                    list_event.remove(i);
                    // Stepping i back makes the loop look at the element that slid into the
                    // removed slot.
                    i--;
                    break;
                }
            }
        }
        // Fetched events go to the end of the list, so their order follows the server reply.
        list_event.addAll(list_event1);
        setViewPagerCalender();
    }

//تبدیل روز و ماه به شکل صحیح (89/5/1<تبدیل>89/05/01 )_________________________________________________
    private String getZiro(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * The progress dialog appears at once. The JSON is built on a background thread, and the
     * request is then posted back to the UI thread. The reply arrives as CCB_SEND.
     */
    private void sendCalendar() {
        list_event.size();
        server_connection.showProgress(getResources().getString(R.string.dialog_send));//نمایش دیالوگ در حال ارسال
        // createJson reads the form's views from this thread, and connectServer runs on the UI
        // thread.
        new Thread(() -> {
            final JSONObject json_object = createJson();//بخش ساخت جیسون
            getActivity().runOnUiThread(() -> connectServer("/services/event/detail/", null, json_object,
                    CCB_SEND, "ServicesEventDetail"));                        //ارسال داده ها به وب سرویس
        }).start();
    }

    //انتقال اطلاعات وارد شده در تقویم به فایل جیسون
    private JSONObject createJson() {
        // Collects the form into the request body: the title, the type id kept as the picker's
        // city id, the date label text in year/month/day form, the event code (empty for a new
        // event) and the family code.
        JSONObject json_main = new JSONObject();
        try {
            json_main.put("EventTitle", txt_event_title.getText().toString());
            json_main.put("EventType", select_dialog.getCity_id());
            json_main.put("EventDate", lbl_date.getText().toString());
            json_main.put("EventCode", event_edit.getCode());
            json_main.put("RenmezoCode", renmezo_code);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error, the error is reported and the object is returned with whatever
            // fields were already put.
            new ExceptionHandler(getContext()).uncaughtException("Massage fragment", "create_json", e.getMessage());//گزارش خطا
        }
        return json_main;
    }
}
