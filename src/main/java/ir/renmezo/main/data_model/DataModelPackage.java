/*
 * Plain holder for one package's fields, filled through setters and read back through getters; it
 * holds no logic and checks no values, so null or empty values pass through unchanged.
 */
package ir.renmezo.main.data_model;

/**
 * Describe one package. attribute holds [title, value] pairs; select marks the user's current
 * package.
 */
public class DataModelPackage {
    private int id;
    private String title, cap, img_url, price;
    /**
     * The setter stores the caller's array reference and the getter returns that same reference,
     * so later changes to the inner pairs show through.
     */
    private String[][] attribute;
    /**
     * Only a setter exists here, so the flag can be set but not read back through this class.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCap() {
        return cap;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getPrice() {
        return price;
    }

    public String[][] getAttribute() {
        return attribute;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAttribute(String[][] attribute) {
        this.attribute = attribute;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
