/*
 * Holds a renmezo code together with two timestamp strings, one for the board and one for the
 * calendar, kept as text and never parsed here.
 */
package ir.renmezo.main.data_model;

public class DataModelUpdateTime {


    private String time_bord = "1398/10/01 01:01:01", time_calender = "1398/10/01 01:01:01", renmezo_code;

    /**
     * Sets all three fields from the arguments, so the field initializers above are replaced on
     * every construction, null included.
     */
    public DataModelUpdateTime(String renmezo_code, String time_bord, String time_calender) {
        this.renmezo_code = renmezo_code;
        this.time_bord = time_bord;
        this.time_calender = time_calender;
    }

    public void setRenmezo_code(String renmezo_code) {
        this.renmezo_code = renmezo_code;
    }

    public void setTime_bord(String time_bord) {
        this.time_bord = time_bord;
    }

    public void setTime_calender(String time_calender) {
        this.time_calender = time_calender;
    }

    public String getRenmezo_code() {
        return renmezo_code;
    }

    public String getTime_bord() {
        return time_bord;
    }

    public String getTime_calender() {
        return time_calender;
    }
}
