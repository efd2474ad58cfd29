/*
 * Holds one set of profile values as plain mutable fields: first, last and parent names, birth
 * date and phone number as strings, a city code and a kind as ints, and a boolean gender flag.
 * Each setter stores its argument unchanged and each getter returns it, with no validation or
 * formatting, so unset fields stay null, 0 or false.
 */
package ir.renmezo.login;

public class DataModelProfileLogin {
    /**
     * Capitalised unlike its setter's parameter, so setLive_city_cod assigns it without this;
     * Mother_FName and Birth_date follow the same pattern.
     */
    private int Live_city_cod;
    private int nod_kind;

    private String first_name;
    private String last_name;
    private String father_name;
    private String Mother_FName;
    private String mother_LName;
    /**
     * Kept as free text; nothing here checks or parses a date format.
     */
    private String Birth_date;
    private String phone_number;

    /**
     * A bare flag with no meaning fixed in this class; callers decide which value stands for which
     * gender.
     */
    private boolean gender;

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }



    public void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public void setMother_FName(String mother_FName) {
        Mother_FName = mother_FName;
    }

    public void setMother_LName(String mother_LName) {
        this.mother_LName = mother_LName;
    }

    public void setBirth_date(String birth_date) {
        Birth_date = birth_date;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public void setNod_kind(int nod_kind) {
        this.nod_kind = nod_kind;
    }

    public void setLive_city_cod(int live_city_cod) {
        Live_city_cod = live_city_cod;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }



    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }



    public String getFather_name() {
        return father_name;
    }

    public String getMother_FName() {
        return Mother_FName;
    }

    public String getMother_LName() {
        return mother_LName;
    }

    public String getBirth_date() {
        return Birth_date;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public boolean isGender() {
        return gender;
    }


    public int getNod_kind() {
        return nod_kind;
    }

    public int getLive_city_cod() {
        return Live_city_cod;
    }
}
