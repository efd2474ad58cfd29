package ir.renmezo.main.data_model;

/**
 * Describe one selectable row: its shown title, its value (id) and an icon.
 */
public class DataModelSelect {
    private int value;
    private String title, img_url;

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
