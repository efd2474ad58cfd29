/*
 * Collects the strings of one death-related request, each behind a plain getter and setter: two
 * pairs of first and last names, death and tomb addresses, a cause, a date and an accuracy.
 */
package ir.renmezo.main.data_model;

public class DataModelRequestDeath {
    /**
     * Every field is a String, accuracy and date included, so no type conversion or range check
     * happens here; all fields start null.
     */
    private String fname, lname, address_death, death_cause;
    /**
     * fname/lname and fname_death/lname_deth are separate pairs; setting one pair never changes
     * the other.
     */
    private String address_tom, fname_death, lname_deth;
    private String death_date, death_accuracy;

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getAddress_death() {
        return address_death;
    }

    public String getAddress_tom() {
        return address_tom;
    }

    public String getDeath_cause() {
        return death_cause;
    }

    public String getDeath_accuracy() {
        return death_accuracy;
    }

    public String getFname_death() {
        return fname_death;
    }

    public String getLname_deth() {
        return lname_deth;
    }

    public String getDeath_date() {
        return death_date;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setAddress_death(String address_death) {
        this.address_death = address_death;
    }

    public void setAddress_tom(String address_tom) {
        this.address_tom = address_tom;
    }

    public void setDeath_cause(String death_cause) {
        this.death_cause = death_cause;
    }

    /**
     * Accepts any string, empty included, and getDeath_accuracy returns it unchanged.
     */
    public void setDeath_accuracy(String death_accuracy) {
        this.death_accuracy = death_accuracy;
    }

    public void setFname_death(String fname_death) {
        this.fname_death = fname_death;
    }

    public void setLname_deth(String lname_deth) {
        this.lname_deth = lname_deth;
    }

    public void setDeath_date(String death_date) {
        this.death_date = death_date;
    }
}
