// Stand-in for saman.zamani.persiandate.PersianDate (PersianDate library, not served by any registry).
// Only the members the app calls. The Solar Hijri arithmetic is ICU4J's Persian calendar
// (com.ibm.icu:icu4j:74.2).
package saman.zamani.persiandate;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;

/**
 * A Solar Hijri (Jalali) date. Year, month (1-12) and day are held as set; they are not
 * normalised until a value is computed from them.
 */
public class PersianDate {

    private static final ULocale PERSIAN = new ULocale("fa_IR@calendar=persian");

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private int shYear;
    private int shMonth;
    private int shDay;

    /**
     * Today in the default time zone.
     */
    public PersianDate() {
        Calendar calendar = Calendar.getInstance(PERSIAN);
        shYear = calendar.get(Calendar.YEAR);
        shMonth = calendar.get(Calendar.MONTH) + 1;
        shDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getShYear() {
        return shYear;
    }

    public int getShMonth() {
        return shMonth;
    }

    public int getShDay() {
        return shDay;
    }

    public PersianDate setShYear(int shYear) {
        this.shYear = shYear;
        return this;
    }

    public PersianDate setShMonth(int shMonth) {
        this.shMonth = shMonth;
        return this;
    }

    public PersianDate setShDay(int shDay) {
        this.shDay = shDay;
        return this;
    }

    /**
     * Days in this date's month.
     */
    public int getMonthLength() {
        return getMonthLength(shYear, shMonth);
    }

    /**
     * Days in the given month (1-12): 31 for months 1-6, 30 for 7-11, and 29 for month 12, or 30
     * in a leap year.
     */
    public int getMonthLength(int year, int month) {
        Calendar calendar = persian(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Day of the week of this date, 0 for Saturday up to 6 for Friday.
     */
    public int dayOfWeek() {
        Calendar calendar = persian(shYear, shMonth, shDay);
        // ICU counts Sunday = 1 ... Saturday = 7.
        return calendar.get(Calendar.DAY_OF_WEEK) % 7;
    }

    /**
     * Persian name of this date's month.
     */
    public String monthName() {
        return MONTH_NAMES[shMonth - 1];
    }

    private static Calendar persian(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(PERSIAN);
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }
}
