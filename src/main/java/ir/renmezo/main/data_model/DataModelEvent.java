/*
 * Holds one dated, typed entry as a mutable bean: the date exists both as three int parts and as a
 * date string, alongside a type id and type title, two codes, a title, an image URL and two flags.
 * Accessors only store and return values. Nothing derives one date form from the other, so callers
 * that change year, moth or day must also set the date string if both are read.
 */
package ir.renmezo.main.data_model;

public class DataModelEvent {
    /**
     * String fields start as empty strings, so a fresh object returns "" rather than null from
     * their getters; a setter can still store null.
     */
    private String code = "";
    private String renmezo_code = "";
    private String title = "";
    private String Img_url = "";
    private int year, moth, day;
    private String date = "";
    private String type_title = "";
    private int type_id;
    private boolean repeat, update;

    public int getYear() {
        return year;
    }

    public int getMoth() {
        return moth;
    }

    public int getDay() {
        return day;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getType_title() {
        return type_title;
    }

    public int getType_id() {
        return type_id;
    }

    public String getImg_url() {
        return Img_url;
    }

    public String getCode() {
        return code;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isUpdate() {
        return update;
    }

    public String getRenmezo_code() {
        return renmezo_code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMoth(int moth) {
        this.moth = moth;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setImg_url(String img_url) {
        Img_url = img_url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setRenmezo_code(String renmezo_code) {
        this.renmezo_code = renmezo_code;
    }
}
