/*
 * Holds one post's data: the coordinates of a living place and of a death place, a gender flag,
 * and four strings, each with a plain getter and setter and no checks. MapSetTitle reads it to
 * build up to two map markers per post and uses FName_LName as the marker title and the drawn
 * label.
 */
package ir.renmezo.library.map_set_title;

public class DataModelPost {
    /**
     * Latitude and longitude pairs. MapSetTitle skips a marker when either value of its pair is
     * exactly -1, while an unset field keeps Java's default 0.0 and is drawn at (0, 0).
     */
    private double live_la , live_lo , death_lo , death_la;
    /**
     * true selects the man icons in MapSetTitle, false the woman icons.
     */
    private boolean gender;
    private String FName_LName , img_url , phone_number , node_code;


    public double getLive_la() {
        return live_la;
    }

    public double getLive_lo() {
        return live_lo;
    }

    public String getFName_LName() {
        return FName_LName;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getNode_code() {
        return node_code;
    }

    public double getDeath_lo() {
        return death_lo;
    }

    public double getDeath_la() {
        return death_la;
    }

    public boolean getGender() {
        return gender;
    }

    public void setLive_la(double live_la) {
        this.live_la = live_la;
    }

    public void setLive_lo(double live_lo) {
        this.live_lo = live_lo;
    }

    public void setFName_LName(String FName_LName) {
        this.FName_LName = FName_LName;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setNode_code(String node_code) {
        this.node_code = node_code;
    }

    public void setDeath_lo(double death_lo) {
        this.death_lo = death_lo;
    }

    public void setDeath_la(double death_la) {
        this.death_la = death_la;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }
}
