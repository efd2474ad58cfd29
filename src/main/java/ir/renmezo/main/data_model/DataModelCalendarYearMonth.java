package ir.renmezo.main.data_model;

/**
 * Describe the month a calendar grid shows and the day selected in it.
 */
public class DataModelCalendarYearMonth {
    private int year, month, day;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
