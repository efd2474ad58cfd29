package ir.renmezo.main.data_model;

/**
 * Describe one item of a profile's service grid: its action and its shown name.
 */
public class DataModelService {
    private String action, name;

    public String getAction() {
        return action;
    }

    public String getName() {
        return name;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setName(String name) {
        this.name = name;
    }
}
