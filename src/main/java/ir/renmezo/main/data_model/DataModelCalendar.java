package ir.renmezo.main.data_model;

/**
 * Describe one cell of a month grid. A day of 0 or less marks an empty leading cell.
 */
public class DataModelCalendar {
    private int year, month, day;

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
