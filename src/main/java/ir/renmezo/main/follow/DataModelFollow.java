/*
 * One entry of a follow list, holding a code, names, image URL, follow date and an int follow
 * type. FollowActivity finds entries by code and sets the type to 1 when it moves a request into
 * the friend list.
 */
package ir.renmezo.main.follow;

public class DataModelFollow {

    private String nname, date_follow, code, img_url, fname, lname;
    /**
     * Stays 0 until set. FollowActivity writes 1 here, the same Ty value its friend list is loaded
     * with.
     */
    private int type_follow;

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getType_follow() {
        return type_follow;
    }

    public String getNname() {
        return nname;
    }

    public String getCode() {
        return code;
    }

    public String getDate_follow() {
        return date_follow;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setType_follow(int type_follow) {
        this.type_follow = type_follow;
    }

    public void setNname(String nname) {
        this.nname = nname;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate_follow(String date_follow) {
        this.date_follow = date_follow;
    }
}
