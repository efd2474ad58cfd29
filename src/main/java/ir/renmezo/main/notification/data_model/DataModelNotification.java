/*
 * Plain holder for one notification's fields, with a getter and a setter for each; there are no
 * checks, so fields stay null, zero or false until set.
 */
package ir.renmezo.main.notification.data_model;

/**
 * Describe one notification. type is the server Kind; visible is true once it has been seen.
 */
public class DataModelNotification {
    private String code, title, img_url, value, date, author;
    /**
     * Neither order nor type is range-checked here; any int from the server is kept as given.
     */
    private int order, type;
    /**
     * Defaults to false, so a notification counts as unseen until setVisible(true) is called.
     */
    private boolean visible;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getValue() {
        return value;
    }

    public String getDate() {
        return date;
    }

    public String getAuthor() {
        return author;
    }

    public int getOrder() {
        return order;
    }

    public int getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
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

    public void setValue(String value) {
        this.value = value;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
