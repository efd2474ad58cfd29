/*
 * Carries the fields of one message: profile name and image URL, text, time and date strings, two
 * codes, file URL, name, type, size and time, a download int, two booleans, pass and total time
 * ints, and a RenmezoCode string. Each field has a plain getter and setter, so instances are
 * mutable and shared by reference. A setPlay or setTime_pass call on one instance is seen by every
 * holder of that instance.
 */
package ir.renmezo.main.data_model;

public class DataModelMassage {
    private String massage_time, massage_date;
    private String name_profile;
    private String img_url_profile;
    private String massage_text;
    private String code, node_code;
    private String file_url, file_name;
    /**
     * Sizes and times are plain ints with no unit fixed here and no range check; the setters store
     * negative values as given, and a value above Integer.MAX_VALUE cannot be held.
     */
    private int file_size, file_time;
    private String file_type;
    /**
     * download is an int, not a boolean, so it can hold more than two states; the class gives its
     * values no meaning and it defaults to 0.
     */
    private int download;
    /**
     * my_item and play both read false until their setters run.
     */
    private boolean my_item;
    private boolean play;
    /**
     * time_pass and time_total are independent and the setters do not compare them, so a pair such
     * as 90 and 60 is stored exactly as given.
     */
    private int time_pass, time_total;
    private String RenmezoCode;

    public String getMassage_time() {
        return massage_time;
    }

    public String getMassage_date() {
        return massage_date;
    }

    public String getImg_url_profile() {
        return img_url_profile;
    }

    public String getName_profile() {
        return name_profile;
    }

    public String getNode_code() {
        return node_code;
    }

    public String getMassage_text() {
        return massage_text;
    }

    public String getFile_name() {
        return file_name;
    }

    public int getFile_size() {
        return file_size;
    }

    public int getFile_time() {
        return file_time;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getDownload() {
        return download;
    }

    public String getCode() {
        return code;
    }

    public boolean isMy_item() {
        return my_item;
    }

    public boolean isPlay() {
        return play;
    }

    public int getTime_pass() {
        return time_pass;
    }

    public int getTime_total() {
        return time_total;
    }

    public String getRenmezoCode() {
        return RenmezoCode;
    }

    public void setMassage_time(String massage_time) {
        this.massage_time = massage_time;
    }

    public void setMassage_date(String massage_date) {
        this.massage_date = massage_date;
    }

    public void setImg_url_profile(String img_url_profile) {
        this.img_url_profile = img_url_profile;
    }

    public void setMassage_text(String massage_text) {
        this.massage_text = massage_text;
    }

    public void setName_profile(String name_profile) {
        this.name_profile = name_profile;
    }

    public void setNode_code(String node_code) {
        this.node_code = node_code;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public void setFile_time(int file_time) {
        this.file_time = file_time;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMy_item(boolean my_item) {
        this.my_item = my_item;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public void setTime_pass(int time_pass) {
        this.time_pass = time_pass;
    }

    public void setTime_total(int time_total) {
        this.time_total = time_total;
    }

    /**
     * RenmezoCode differs from the parameter only by the case of its first letter, which is how the
     * unqualified assignment targets the field.
     */
    public void setRenmezoCode(String renmezoCode) {
        RenmezoCode = renmezoCode;
    }
}
