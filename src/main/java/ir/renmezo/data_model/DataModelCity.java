/*
 * Mutable holder for one city record: an integer id, an integer Fk, a title and a capital flag,
 * each with a plain getter and setter and no checks.
 */
package ir.renmezo.data_model;

/**
 * Describe city model
 */
public class DataModelCity {
    private int id,Fk;
    private String city_title;
    private boolean capital;

    public int getId() {
        return id;
    }

    public String getCity_title() {
        return city_title;
    }

    public int getFk() {
        return Fk;
    }

    public boolean isCapital() {
        return capital;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCity_title(String city_title) {
        this.city_title = city_title;
    }

    /**
     * The parameter differs from the field only in case, so the field is assigned without this.
     */
    public void setFk(int fk) {
        Fk = fk;
    }

    public void setCapital(boolean capital) {
        this.capital = capital;
    }
}
