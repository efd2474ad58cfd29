/*
 * Plain holder for one request's fields, written through setters and read through getters, with no
 * checks on any value.
 */
package ir.renmezo.main.notification.data_model;

/**
 * Describe one request. type is the server Kind; owner is true when the viewer sent it.
 */
public class DataModelRequest {
    /**
     * value has a setter but no getter here, so it is written but cannot be read back through this
     * class.
     */
    private String code, title, img_url, date, value;
    private int type;
    /**
     * Defaults to false, so a request counts as not sent by the viewer until setOwner(true) is
     * called.
     */
    private boolean owner;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
