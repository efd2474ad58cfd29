package ir.renmezo.data_model;

/**
 * Describe one row of a "most" list: type 1 is a group header, type 2 a person in it.
 */
public class DataModelMost {
    private String name, birth_day, img_url;
    private int type;

    public void setName(String name) {
        this.name = name;
    }

    public void setBirth_day(String birth_day) {
        this.birth_day = birth_day;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setType(int type) {
        this.type = type;
    }
}
