/*
 * Bundles what one server request needs as plain accessors with no checks: the callback target,
 * the ServerConnection that sends it, the service path, an error text, the payload string, a JSON
 * object and an int callback code.
 */
package ir.renmezo.main.data_model;

import ir.renmezo.library.ServerConnection;

import org.json.JSONObject;

public class DataModelSelectService {

    private ServerConnection.ApiInterface apiInterface;
    private ServerConnection server_connection;
    /**
     * Three independent strings; nothing here ties them together or checks them for null.
     */
    private String service, service_error, information_send;
    private JSONObject jsonObject;
    /**
     * Integer code for telling replies apart, in the way FollowActivity's onReceiveJson branches
     * on such an int. Codes used side by side should therefore differ.
     */
    private int call_back;

    public ServerConnection.ApiInterface getApiInterface() {
        return apiInterface;
    }

    public ServerConnection getServer_connection() {
        return server_connection;
    }

    public String getService() {
        return service;
    }

    public String getService_error() {
        return service_error;
    }

    public String getInformation_send() {
        return information_send;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public int getCall_back() {
        return call_back;
    }

    public void setApiInterface(ServerConnection.ApiInterface apiInterface) {
        this.apiInterface = apiInterface;
    }

    public void setServer_connection(ServerConnection server_connection) {
        this.server_connection = server_connection;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setService_error(String service_error) {
        this.service_error = service_error;
    }

    public void setInformation_send(String information_send) {
        this.information_send = information_send;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setCall_back(int call_back) {
        this.call_back = call_back;
    }
}
