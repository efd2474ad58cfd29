/*
 * Holds the image URL, first name, last name and node code of one profile as four String fields
 * with plain getters and setters. Each getter returns null until its setter runs, and any value,
 * null included, is stored unchanged.
 */
package ir.renmezo.main.data_model;

public class DataModelProfileSelect {
    private String img_url, first_name, last_name, node_code;

    public String getImg_url() {
        return img_url;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getNode_code() {
        return node_code;
    }


    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setNode_code(String node_code) {
        this.node_code = node_code;
    }

}
