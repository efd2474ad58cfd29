package ir.renmezo.data_model;

/**
 * Describe the upgrade offered by the server: file address, force flag, version, name, size and
 * checksum. Plain holder: nothing is checked.
 */
public class DataModelApplication {
    private String address, version, name, md4;
    private int size;
    private boolean download;

    public String getAddress() {
        return address;
    }

    public boolean isDownload() {
        return download;
    }

    public String getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public String getMd4() {
        return md4;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setMd4(String md4) {
        this.md4 = md4;
    }
}
