package ir.renmezo.main.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import ir.renmezo.R;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.fragment2.CalendarEventFragment;
import saman.zamani.persiandate.PersianDate;
import stubserver.State;

/** The family calendar (MainActivity2 180): J75 load, J76 add and edit, J77 delete, J78 navigation. */
public class CalendarEventFragmentTest extends FamilyTest {
    private final PersianDate today = new PersianDate();

    /** A new user whose family holds an event on the given day of this month. */
    private User withEvent(String mobile, String lName, String title, int day) throws Exception {
        User u = signUp(mobile, "مریم", lName, false, 0);
        call(u.token, "/services/event/detail/", new JSONObject().put("EventTitle", title).put("EventType", 4)
                .put("EventDate", today.getShYear() + "/" + today.getShMonth() + "/" + day).put("RenmezoCode", u.family));
        return u;
    }

    /** The user signed in, on the calendar once its events (that one and the birthday) are in. */
    private User show(User u) throws Exception {
        signIn(u);
        open(180, null);
        waitUntil(() -> CalendarEventFragment.list_event.size() == 2 && !shown(R.id.progress_bar_back));
        return u;
    }

    /** The day cell (ri), its number (lbl) or its event mark (img) in the month on show. */
    private View cell(String kind, int day) {
        RecyclerView strip = screen.findViewById(R.id.rec_view);
        strip.getAdapter().notifyDataSetChanged();
        waitUntil(() -> strip.getLayoutManager().findViewByPosition(1) != null);
        View page = strip.getLayoutManager().findViewByPosition(1);
        for (int w = 1; w <= 6; w++)
            for (int d = 1; d <= 7; d++)
                if (text(page, id("lbl_p1w" + w + "d" + d)).equals(String.valueOf(day))) return page.findViewById(id(kind + "_p1w" + w + "d" + d));
        throw new AssertionError("no day " + day);
    }

    private boolean marked(int day) {
        return cell("img", day).getVisibility() == View.VISIBLE;
    }

    private int id(String name) {
        return screen.getResources().getIdentifier(name, "id", "ir.renmezo");
    }

    private State.Event event(User u, String title) {
        for (State.Event e : server.state().events.values()) if (e.family.equals(u.family) && e.title.equals(title)) return e;
        return null;
    }

    /** Waits until the list of events under the grid shows the text. */
    private RecyclerView listed(String text) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitUntil(() -> texts(list).contains(text));
        return list;
    }

    /** The form: a title, a type from the list, a date picked on this month's given day. */
    private void fillForm(String title, int day) {
        type(R.id.txt_event_title, title);
        tap(R.id.lbl_type);
        choose("یادآوری");
        tap(R.id.lbl_date);
        set(R.id.number_day, day);
        tap(R.id.lbl_title_calender);
    }

    /** Drags the month strip by most of its width, the finger going right (1) or left (-1). */
    private void swipe(int direction) {
        View strip = screen.findViewById(R.id.rec_view);
        float width = strip.getWidth(), y = strip.getHeight() / 2f, from = direction > 0 ? 2 : width - 2;
        touch(strip, from, y, from + direction * (width - 4), y);
    }

    @Test
    public void familyEventsAreMarkedOnTheMonthGrid() throws Exception {
        User u = show(withEvent("09120000751", "تقوی", "دورهمی", 10));
        assertEquals(today.monthName(), text(R.id.lbl_month));
        assertEquals(String.valueOf(today.getShYear()), text(R.id.lbl_year));
        assertEquals(server.state().families.get(u.family).title, text(R.id.lbl_title_group));
        assertTrue(marked(10) && !marked(11));
        // Day 1 sits in the column of its weekday (0 = Saturday); the month ends on its length.
        assertEquals(id("ri_p1w1d" + (new PersianDate().setShDay(1).dayOfWeek() + 1)), cell("ri", 1).getId());
        cell("lbl", today.getMonthLength());
    }

    @Test
    public void withNoFamilyTheCalendarStillOpens() throws Exception {
        withoutFamily("09120000752");
        open(180, null);
        waitUntil(() -> today.monthName().equals(text(R.id.lbl_month))); // the screen's start, which asks for the families
        waitUntil(() -> !shown(MainActivity2.gif_loading));
        settle();
        assertEquals("", text(R.id.lbl_title_group));
    }

    @Test
    public void anEventIsAddedAndEdited() throws Exception {
        User u = show(withEvent("09120000761", "تقوی", "دورهمی", 10));
        tap(R.id.flo);
        fillForm("تولد پدربزرگ", 12);
        String date = today.getShYear() + String.format("/%02d/12", today.getShMonth());
        assertEquals(date, text(R.id.lbl_date));
        tap(R.id.btn_send);
        waitUntil(() -> event(u, "تولد پدربزرگ") != null && CalendarEventFragment.list_event.size() == 3);
        State.Event added = event(u, "تولد پدربزرگ");
        assertEquals(date, added.date);
        assertEquals(5, added.type);
        assertTrue(marked(12));

        cell("ri", 12).performClick();
        assertTrue(texts(listed("تولد پدربزرگ")).contains("یادآوری"));
        listed("یادآوری").getLayoutManager().findViewByPosition(1).findViewById(R.id.img_setting).performClick();
        tap(R.id.lbl_edit);
        assertEquals("تولد پدربزرگ", text(R.id.txt_event_title));
        type(R.id.txt_event_title, "تولد مادربزرگ");
        tap(R.id.btn_send);
        waitUntil(() -> CalendarEventFragment.list_event.stream().anyMatch(e -> e.getTitle().equals("تولد مادربزرگ")));
        assertEquals("تولد مادربزرگ", added.title);
        assertEquals(5, added.type);
        assertEquals(date, added.date);
        cell("ri", 12).performClick();
        listed("تولد مادربزرگ");
    }

    @Test
    public void anEventIsDeleted() throws Exception {
        User u = show(withEvent("09120000771", "تقوی", "دورهمی", 10));
        cell("ri", 10).performClick();
        // Its menu closed and a new event's form opened and closed leave the listed event as it was.
        listed("دورهمی").getLayoutManager().findViewByPosition(1).findViewById(R.id.img_setting).performClick();
        activity.onBackPressed();
        tap(R.id.flo);
        activity.onBackPressed();
        listed("دورهمی").getLayoutManager().findViewByPosition(1).findViewById(R.id.img_setting).performClick();
        tap(R.id.lbl_delete);
        waitUntil(() -> event(u, "دورهمی").deleted && CalendarEventFragment.list_event.size() == 1);
        assertTrue(!marked(10));
        tap(R.id.flo_event);
        assertTrue(!texts(screen.findViewById(R.id.recycler_view)).contains("دورهمی"));
    }

    @Test
    public void theUserMovesAroundTheCalendar() throws Exception {
        User u = withEvent("09120000781", "تقوی", "دورهمی", 10);
        joinAlso(u, withEvent("09120000782", "نادری", "عروسی", 20));
        show(u);
        // The month's events.
        tap(R.id.flo_event);
        listed("دورهمی");
        // Month and year picker: Farvardin 1370 holds the birthday (a yearly event).
        tap(R.id.ri_date);
        set(R.id.number_year2, 1370);
        set(R.id.number_month2, 1);
        tap(R.id.lbl_title_calender_2);
        assertEquals("فروردین 1370", text(R.id.lbl_month) + " " + text(R.id.lbl_year));
        assertTrue(shown(R.id.img_go_today) && marked(1));
        // A day picked: its events, and the week strip (shown when the grid scrolls away) holds its week.
        cell("ri", 1).performClick();
        listed("تولد مریم تقوی");
        int column = new PersianDate().setShYear(1370).setShMonth(1).setShDay(1).dayOfWeek() + 1;
        assertEquals("1", text(id("lbl_h" + column)));
        assertEquals("", text(id("lbl_h" + (column - 1))));
        // Today.
        tap(R.id.img_go_today);
        assertEquals(today.monthName(), text(R.id.lbl_month));
        assertTrue(!shown(R.id.img_go_today));
        // Swiped to the next month and back.
        swipe(-1);
        waitUntil(() -> text(R.id.lbl_month).equals(new PersianDate().setShMonth(today.getShMonth() % 12 + 1).monthName()));
        swipe(1);
        waitUntil(() -> text(R.id.lbl_month).equals(today.monthName()));
        assertTrue(marked(10));
        // The other family.
        tap(R.id.ri_group);
        choose("خاندان نادری");
        waitUntil(() -> text(R.id.lbl_title_group).equals("خاندان نادری") && marked(20));
        assertTrue(!marked(10));
    }

    @Test
    public void anEventNeedsADateAndATitle() throws Exception {
        User u = show(withEvent("09120000791", "تقوی", "دورهمی", 10));
        tap(R.id.flo);
        type(R.id.txt_event_title, "سفر");
        tap(R.id.lbl_type);
        choose("یادآوری");
        tap(R.id.btn_send);
        assertEquals(string(R.string.error_empty_calendar_date), text(R.id.lbl_subject_error));
        fillForm("", 5);
        tap(R.id.btn_send);
        assertEquals(string(R.string.error_title_favorite_empty), ((EditText) screen.findViewById(R.id.txt_event_title)).getError().toString());
        waitUntil(() -> !shown(R.id.progress_bar_back));
        assertNull(event(u, "سفر"));
    }
}
