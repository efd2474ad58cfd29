/*
 * Carries one name and eight boolean flags as a plain mutable holder. Each field has a matching
 * getter and setter, and no method validates or derives anything, so a value read back is exactly
 * the last value set.
 */
package ir.renmezo.main.data_model;

public class DataModelChartDialog {
    /**
     * With no constructor or initializers, every flag reads false and name reads null until its
     * setter is called.
     */
    private boolean father,mather,marriage,delete_user,follow,gender;
    private String name;
    private boolean blocked,blocked_sender;

    public boolean isFather() {
        return father;
    }

    public boolean isMather() {
        return mather;
    }

    public boolean isMarriage() {
        return marriage;
    }

    public boolean isDelete_user() {
        return delete_user;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isBlocked_sender() {
        return blocked_sender;
    }

    public void setFather(boolean father) {
        this.father = father;
    }

    public void setMather(boolean mather) {
        this.mather = mather;
    }

    /**
     * The parameter is spelled marrage while the field is marriage; isMarriage returns whatever
     * was passed here.
     */
    public void setMarriage(boolean marrage) {
        this.marriage = marrage;
    }

    public void setDelete_user(boolean delete_user) {
        this.delete_user = delete_user;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setBlocked_sender(boolean blocked_sender) {
        this.blocked_sender = blocked_sender;
    }
}
