/*
 * Mutable holder for one transaction record: an integer id plus service, date_time and result as
 * text, each with a plain getter and setter.
 */
package ir.renmezo.data_model;

/**
 * Describe transaction object
 */
public class DataModelTransaction {
    private int id;
    /**
     * date_time is kept as a String, so no parsing or format check happens here.
     */
    private String service, date_time,result;

    public String getService() {
        return service;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getResult() {
        return result;
    }

    public int getId() {
        return id;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setId(int id) {
        this.id = id;
    }
}
