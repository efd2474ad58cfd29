/*
 * Mutable holder for one domain connection entry: an integer id_sql, text fields for title,
 * domain_url, port, password and user_key, and the flags ssl, local and save_password, each
 * exposed through a plain getter and setter with no validation.
 */
package ir.renmezo.data_model;

public class DataModelDomain {
    /**
     * Describe domain model
     */
    private int id_sql;
    /**
     * port is stored as a String, so nothing here checks that it is numeric or in range; all text
     * fields stay null until set.
     */
    private String title,domain_url,port,password,user_key;
    /**
     * All three flags default to false; save_password is only stored here and does not clear
     * password when false.
     */
    private boolean ssl,local,save_password;


    public void setTitle(String title) {
        this.title = title;
    }

    public void setId_sql(int id_sql) {
        this.id_sql = id_sql;
    }

    public void setUser_key(String user_key) {
        this.user_key = user_key;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setDomain_url(String domain_url) {
        this.domain_url = domain_url;
    }

    public boolean isSave_password() {
        return save_password;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isSsl() {
        return ssl;
    }

    public String getTitle() {
        return title;
    }

    public int getId_sql() {
        return id_sql;
    }

    public String getUser_key() {
        return user_key;
    }

    public String getPassword() {
        return password;
    }

    public String getPort() {
        return port;
    }

    public String getDomain_url() {
        return domain_url;
    }

    public void setSave_password(boolean save_password) {
        this.save_password = save_password;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }
}
