package ir.renmezo.main.data_model;

/**
 * Describe one statistics row. type is "title", "card" or "pie"; a pie row keeps its
 * [title, value] pairs in array_value.
 */
public class DataModelStatisticMost {
    private String type, title, subject;
    private String[][] array_value;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String[][] getArray_value() {
        return array_value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setArray_value(String[][] array_value) {
        this.array_value = array_value;
    }
}
