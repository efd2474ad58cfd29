/*
 * Mutable holder for one family entry: an id, builder first and last names, a family name, an
 * integer count_family and a text count_action_family, each read and written through plain
 * accessors with no checks.
 */
package ir.renmezo.data_model;

/**
 * Describe family model
 */
public class DataModelFamily {
    private int id;
    /**
     * count_action_family is held as a String while count_family is an int, and the class keeps no
     * link between the two values.
     */
    private String FName_builder,name_family,count_action_family,LName_builder;
    private int count_family;

    public int getId() {
        return id;
    }

    public String getFName_builder() {
        return FName_builder;
    }

    public String getName_family() {
        return name_family;
    }

    public int getCount_family() {
        return count_family;
    }

    public String getCount_action_family() {
        return count_action_family;
    }

    public String getLName_builder() {
        return LName_builder;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFName_builder(String FName_builder) {
        this.FName_builder = FName_builder;
    }

    public void setName_family(String name_family) {
        this.name_family = name_family;
    }

    /**
     * Any int is accepted here, including zero or negative counts.
     */
    public void setCount_family(int count_family) {
        this.count_family = count_family;
    }

    public void setCount_action_family(String count_action_family) {
        this.count_action_family = count_action_family;
    }

    public void setLName_builder(String LName_builder) {
        this.LName_builder = LName_builder;
    }
}
