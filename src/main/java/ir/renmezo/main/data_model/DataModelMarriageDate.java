package ir.renmezo.main.data_model;

/**
 * Describe a marriage or divorce relation: its code and date.
 */
public class DataModelMarriageDate {
    private String code, date;

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
