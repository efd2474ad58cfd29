/*
 * Holds an owner flag with a request code and a message string, each with a getter and setter; the
 * flag starts false and both strings start null.
 */
package ir.renmezo.main.data_model;

public class DataModelOwner {
    private boolean owner;
    private String request_code, massage;

    public String getRequest_code() {
        return request_code;
    }

    public String getMassage() {
        return massage;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setRequest_code(String request_code) {
        this.request_code = request_code;
    }

    public void setMassage(String massage) {
        this.massage = massage;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
