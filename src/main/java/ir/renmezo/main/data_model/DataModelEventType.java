package ir.renmezo.main.data_model;

/**
 * Describe one event type: id, title, icon, whether it repeats every year and whether it can be
 * chosen for a new event.
 */
public class DataModelEventType {
    private int id;
    private String title, img_url;
    private boolean repeat, select;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isSelect() {
        return select;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
