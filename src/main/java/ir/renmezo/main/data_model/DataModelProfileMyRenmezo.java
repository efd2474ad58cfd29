/*
 * Holds a short profile summary behind getters and setters that store values as given: image URL,
 * first and last name, birth date, gender and favorite flags, node code, N_name and Fk.
 */
package ir.renmezo.main.data_model;

public class DataModelProfileMyRenmezo {
    private String img_url, first_name, last_name, birth_date;
    /**
     * gender and favorite both start false.
     */
    private boolean gender, favorite;
    /**
     * N_name and Fk are capitalized fields. Their setters take lower-case parameters and assign
     * with unqualified names, which resolve to these fields because Java names are case-sensitive.
     */
    private String node_code, N_name, Fk;

    public String getImg_url() {
        return img_url;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public boolean isGender() {
        return gender;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public String getNode_code() {
        return node_code;
    }

    public String getN_name() {
        return N_name;
    }

    public String getFk() {
        return Fk;
    }

    /**
     * The accessor pair is named isFavoriteRenmezo/setFavoriteRenmezo while the field is favorite.
     * Accessor-based bean mapping sees a property favoriteRenmezo, not favorite.
     */
    public boolean isFavoriteRenmezo() {
        return favorite;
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

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public void setNode_code(String node_code) {
        this.node_code = node_code;
    }

    public void setN_name(String n_name) {
        N_name = n_name;
    }

    public void setFk(String fk) {
        Fk = fk;
    }

    /**
     * Writes favorite, which isFavoriteRenmezo returns; it stays false until this runs.
     */
    public void setFavoriteRenmezo(boolean favorite) {
        this.favorite = favorite;
    }
}
