/*
 * Plain holder pairing a service title with its update date and a node code, read and written
 * through getters and setters with no validation or parsing of the date text.
 */
package ir.renmezo.main.data_model;

public class DataModelUpdateService {

    private String title_service, date_update, node_code;

    public String getNode_code() {
        return node_code;
    }

    public String getTitle_service() {
        return title_service;
    }

    public String getDate_update() {
        return date_update;
    }

    public void setNode_code(String node_code) {
        this.node_code = node_code;
    }

    public void setTitle_service(String title_service) {
        this.title_service = title_service;
    }

    public void setDate_update(String date_update) {
        this.date_update = date_update;
    }
}
