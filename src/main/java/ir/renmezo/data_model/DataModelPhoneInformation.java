/*
 * Plain holder for six device description strings (name, codename, model, release, SDK version,
 * manufacturer), each with a getter and setter; values stay null until set and nothing is checked
 * or converted.
 */
package ir.renmezo.data_model;

/**
 * Describe the device sent with upgrade checks and error reports.
 */
public class DataModelPhoneInformation {
    /**
     * All six are kept as strings, the SDK version included, so callers pass numbers already
     * turned to text.
     */
    private String deviceName, codename, model, release, sdk_version, manufacturer;

    public String getDeviceName() {
        return deviceName;
    }

    public String getCodename() {
        return codename;
    }

    public String getModel() {
        return model;
    }

    public String getRelease() {
        return release;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
