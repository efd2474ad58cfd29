package ir.renmezo.main.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import ir.renmezo.R;
import ir.renmezo.main.fragment2.CalendarEventFragment;
import saman.zamani.persiandate.PersianDate;
import stubserver.State;

/** The family calendar (MainActivity2 180): J75 load, J76 add and edit, J77 delete, J78 navigation. */
public class CalendarEventFragmentTest extends FamilyTest {
    private final PersianDate today = new PersianDate();
    private View screen;

    /** A new user whose family holds an event on the given day of this month. */
    private User withEvent(String mobile, String fName, String lName, String title, int day) throws Exception {
        User u = signUp(mobile, fName, lName, false, 0);
        call(u.token, "/services/event/detail/", new JSONObject().put("EventTitle", title).put("EventType", 4)
                .put("EventDate", today.getShYear() + "/" + today.getShMonth() + "/" + day).put("EventCode", "").put("RenmezoCode", u.family));
        return u;
    }

    /** The user signed in, on the calendar screen once its events (the gathering and the birthday) are in. */
    private User show(User u) throws Exception {
        signIn(u);
        screen = open(180).getWindow().getDecorView();
        waitUntil(() -> CalendarEventFragment.list_event.size() == 2 && !shown(screen.findViewById(R.id.progress_bar_back)));
        return u;
    }

    /** A new user whose family holds a gathering on the 10th of this month, on the calendar screen. */
    private User openCalendar(String mobile) throws Exception {
        return show(withEvent(mobile, "مریم", "تقوی", "دورهمی", 10));
    }

    /** The month page on show in the day strip. */
    private View page() {
        RecyclerView strip = screen.findViewById(R.id.rec_view);
        strip.getAdapter().notifyDataSetChanged();
        waitUntil(() -> strip.getLayoutManager().findViewByPosition(1) != null);
        return strip.getLayoutManager().findViewByPosition(1);
    }

    /** The day cell (ri_), its number (lbl_) or its event mark (img_) in the shown month. */
    private View cell(String kind, int day) {
        View page = page();
        for (int w = 1; w <= 6; w++)
            for (int d = 1; d <= 7; d++)
                if (text(page, id("lbl_p1w" + w + "d" + d)).equals(String.valueOf(day)))
                    return page.findViewById(id(kind + "_p1w" + w + "d" + d));
        throw new AssertionError("no day " + day);
    }

    private int id(String name) {
        return screen.getResources().getIdentifier(name, "id", "ir.renmezo");
    }

    private State.Event event(User u, String title) {
        for (State.Event e : server.state().events.values()) if (e.family.equals(u.family) && e.title.equals(title)) return e;
        return null;
    }

    private RecyclerView dayList() {
        return screen.findViewById(R.id.recycler_view);
    }

    /** Fills the event form: title, a type from the list, a date picked on this month's given day. */
    private void fillForm(String title, String type, int day) {
        ((EditText) screen.findViewById(R.id.txt_event_title)).setText(title);
        screen.findViewById(R.id.lbl_type).performClick();
        tapRow(screen.findViewById(R.id.recycler_view_type_complaint), type);
        screen.findViewById(R.id.lbl_date).performClick();
        ((NumberPicker) screen.findViewById(R.id.number_day)).setValue(day);
        screen.findViewById(R.id.lbl_title_calender).performClick();
    }

    /** Drags the month strip by most of its width, the finger going right (1) or left (-1), and lets it settle. */
    private void swipe(int direction) {
        RecyclerView strip = screen.findViewById(R.id.rec_view);
        float width = strip.getWidth(), y = strip.getHeight() / 2f, from = direction > 0 ? 2 : width - 2;
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 20; i++)
            strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, MotionEvent.ACTION_MOVE, from + direction * (width - 4) * i / 20, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, from + direction * (width - 4), y, 0));
    }

    @Test
    public void familyEventsAreMarkedOnTheMonthGrid() throws Exception {
        User u = openCalendar("09120000751");
        assertEquals(today.monthName(), text(screen, R.id.lbl_month));
        assertEquals(String.valueOf(today.getShYear()), text(screen, R.id.lbl_year));
        assertEquals(server.state().families.get(u.family).title, text(screen, R.id.lbl_title_group));
        assertTrue(cell("img", 10).getVisibility() == View.VISIBLE);
        assertFalse(cell("img", 11).getVisibility() == View.VISIBLE);
        // The grid starts on the weekday of the 1st (0 = Saturday, the first column).
        PersianDate first = new PersianDate().setShDay(1);
        assertEquals("1", text(page(), id("lbl_p1w1d" + (first.dayOfWeek() + 1))));
        assertEquals(String.valueOf(first.getMonthLength()), texts(page()).get(texts(page()).size() - 1));
    }

    @Test
    public void anEventIsAddedAndEdited() throws Exception {
        User u = openCalendar("09120000761");
        screen.findViewById(R.id.flo).performClick();
        fillForm("تولد پدربزرگ", "یادآوری", 12);
        String date = today.getShYear() + "/" + String.format("%02d/12", today.getShMonth());
        assertEquals(date, text(screen, R.id.lbl_date));
        screen.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> event(u, "تولد پدربزرگ") != null && CalendarEventFragment.list_event.size() == 3);
        State.Event added = event(u, "تولد پدربزرگ");
        assertEquals(date, added.date);
        assertEquals(5, added.type);
        assertTrue(cell("img", 12).getVisibility() == View.VISIBLE);

        cell("ri", 12).performClick();
        waitUntil(() -> texts(dayList()).contains("تولد پدربزرگ"));
        assertTrue(texts(dayList()).contains("یادآوری"));
        dayList().getLayoutManager().findViewByPosition(1).findViewById(R.id.img_setting).performClick();
        screen.findViewById(R.id.lbl_edit).performClick();
        assertEquals("تولد پدربزرگ", ((EditText) screen.findViewById(R.id.txt_event_title)).getText().toString());
        ((EditText) screen.findViewById(R.id.txt_event_title)).setText("تولد مادربزرگ");
        screen.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> added.title.equals("تولد مادربزرگ"));
        assertEquals(5, added.type);
        assertEquals(date, added.date);
        cell("ri", 12).performClick();
        waitUntil(() -> texts(dayList()).contains("تولد مادربزرگ"));
    }

    @Test
    public void anEventIsDeleted() throws Exception {
        User u = openCalendar("09120000771");
        State.Event gathering = event(u, "دورهمی");
        cell("ri", 10).performClick();
        waitUntil(() -> texts(dayList()).contains("دورهمی"));
        dayList().getLayoutManager().findViewByPosition(1).findViewById(R.id.img_setting).performClick();
        screen.findViewById(R.id.lbl_delete).performClick();
        waitUntil(() -> gathering.deleted && CalendarEventFragment.list_event.size() == 1);
        assertFalse(cell("img", 10).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.flo_event).performClick();
        waitUntil(() -> texts(dayList()).contains("تولد مریم تقوی") || texts(dayList()).size() == 0);
        assertFalse(texts(dayList()).contains("دورهمی"));
    }

    @Test
    public void theUserMovesAroundTheCalendar() throws Exception {
        User u = withEvent("09120000781", "مریم", "تقوی", "دورهمی", 10);
        // The user is also a member of another family with its own event.
        User other = withEvent("09120000782", "رضا", "نادری", "عروسی", 20);
        synchronized (server.state()) {
            server.state().families.get(other.family).members.add(u.node);
        }
        show(u);
        // The month's events.
        screen.findViewById(R.id.flo_event).performClick();
        waitUntil(() -> texts(dayList()).contains("دورهمی"));
        // Month and year picker: Farvardin of 1370 holds the birthday (a yearly event).
        screen.findViewById(R.id.ri_date).performClick();
        ((NumberPicker) screen.findViewById(R.id.number_year2)).setValue(1370);
        ((NumberPicker) screen.findViewById(R.id.number_month2)).setValue(1);
        screen.findViewById(R.id.lbl_title_calender_2).performClick();
        assertEquals("فروردین", text(screen, R.id.lbl_month));
        assertEquals("1370", text(screen, R.id.lbl_year));
        assertTrue(shown(screen.findViewById(R.id.img_go_today)));
        assertTrue(cell("img", 1).getVisibility() == View.VISIBLE);
        // Pick a day: its events are listed, and the week strip (shown when the grid is scrolled away) holds its week.
        cell("ri", 1).performClick();
        waitUntil(() -> texts(dayList()).contains("تولد مریم تقوی"));
        int column = new PersianDate().setShYear(1370).setShMonth(1).setShDay(1).dayOfWeek() + 1;
        assertEquals("1", text(screen, id("lbl_h" + column)));
        assertEquals("", text(screen, id("lbl_h" + (column - 1))));
        // Today.
        screen.findViewById(R.id.img_go_today).performClick();
        assertEquals(today.monthName(), text(screen, R.id.lbl_month));
        assertFalse(shown(screen.findViewById(R.id.img_go_today)));
        // Swipe to the next month and back.
        PersianDate next = new PersianDate().setShMonth(today.getShMonth() % 12 + 1);
        swipe(-1);
        waitUntil(() -> text(screen, R.id.lbl_month).equals(next.monthName()));
        swipe(1);
        waitUntil(() -> text(screen, R.id.lbl_month).equals(today.monthName()));
        assertTrue(cell("img", 10).getVisibility() == View.VISIBLE);
        // Switch family.
        screen.findViewById(R.id.ri_group).performClick();
        tapRow(screen.findViewById(R.id.recycler_view_type_complaint), "خاندان نادری");
        waitUntil(() -> text(screen, R.id.lbl_title_group).equals("خاندان نادری") && cell("img", 20).getVisibility() == View.VISIBLE);
        assertFalse(cell("img", 10).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEventNeedsADateAndATitle() throws Exception {
        User u = openCalendar("09120000791");
        screen.findViewById(R.id.flo).performClick();
        ((EditText) screen.findViewById(R.id.txt_event_title)).setText("سفر");
        screen.findViewById(R.id.lbl_type).performClick();
        tapRow(screen.findViewById(R.id.recycler_view_type_complaint), "یادآوری");
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals(screen.getResources().getString(R.string.error_empty_calendar_date), text(screen, R.id.lbl_subject_error));
        fillForm("", "یادآوری", 5);
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals(screen.getResources().getString(R.string.error_title_favorite_empty),
                ((EditText) screen.findViewById(R.id.txt_event_title)).getError().toString());
        waitUntil(() -> !shown(screen.findViewById(R.id.progress_bar_back)));
        assertNull(event(u, "سفر"));
        assertEquals(1, server.state().events.values().stream().filter(e -> e.family.equals(u.family)).count());
    }
}
