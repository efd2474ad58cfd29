/*
 * Collects one person's profile in a single mutable bean: names, contact data, image, biography,
 * status flags, and three place groups (birth, live, tomb). Each place group is made of country,
 * state, city and address strings plus an int city code, and the live and tomb groups also hold a
 * latitude and longitude. Dates are strings paired with int accuracy fields. Every field has a
 * getter and setter that store and return values unchanged, so the class enforces no agreement
 * between related fields.
 */
package ir.renmezo.main.data_model;

public class DataModelProfile {
    /**
     * The four flags start false. live is independent of dead_date, dead_cause and
     * dead_date_accuracy, so isLive() can return true while a death date is also held, if callers
     * set both.
     */
    private boolean gender, manager, owner, live;
    private String birth_country, birth_state, birth_city, birth_address;
    /**
     * These ints start at 0. A place's int code and its city string are set separately; for
     * example, setLive_city_cod(12) leaves getLive_city() unchanged.
     */
    private int dead_cause, live_city_cod, birth_city_cod, tomb_city_cod;
    private String live_country, live_state, live_city, live_address;
    /**
     * The tomb fields mirror the live group and add tomb_name, which no other group has.
     */
    private String tomb_country, tomb_state, tomb_city, tomb_address, tomb_name;
    /**
     * Each accuracy int sits beside its date string (birth_date, dead_date, marriage_date) but is
     * stored separately; the class gives its values no meaning and does not check them.
     */
    private int birth_date_accuracy, dead_date_accuracy,marriage_date_accuracy;
    /**
     * phone_number, cod_phone and number_phone (declared below) are three distinct fields, and
     * writing one never updates another, so readers must know which one a caller filled.
     */
    private String img_url, first_name, last_name, user_name, phone_number, cod_phone, email;
    private String birth_date, marriage_date,biography, dead_date, number_phone,img_name,nick_name,node_code;
    /**
     * Coordinates start at -1 rather than Java's 0.0. A profile built without the coordinate
     * setters returns -1.0 from getLive_latitude, getLive_longitude, getTomb_latitude and
     * getTomb_longitude, and once a setter runs, nothing restores -1.
     */
    private double live_latitude = -1, live_longitude = -1, tomb_latitude = -1, tomb_longitude = -1;

    public boolean isLive() {
        return live;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getCod_phone() {
        return cod_phone;
    }

    public String getNumber_phone() {
        return number_phone;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getBirth_country() {
        return birth_country;
    }

    public String getBirth_state() {
        return birth_state;
    }

    public String getBirth_city() {
        return birth_city;
    }

    public String getBirth_address() {
        return birth_address;
    }

    public String getLive_country() {
        return live_country;
    }

    public String getLive_state() {
        return live_state;
    }

    public String getLive_city() {
        return live_city;
    }

    public String getLive_address() {
        return live_address;
    }

    public String getTomb_country() {
        return tomb_country;
    }

    public String getTomb_state() {
        return tomb_state;
    }

    public String getTomb_city() {
        return tomb_city;
    }

    public String getTomb_address() {
        return tomb_address;
    }

    /**
     * Returns the date as a raw string with no parsing or format check, so its format is whatever
     * the setter received.
     */
    public String getBirth_date() {
        return birth_date;
    }

    public String getEmail() {
        return email;
    }

    public String getBiography() {
        return biography;
    }

    public String getDead_date() {
        return dead_date;
    }

    /**
     * Returns phone_number, not number_phone; getNumber_phone reads the other field.
     */
    public String getPhone_number() {
        return phone_number;
    }

    public String getImg_name() {
        return img_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getNode_code() {
        return node_code;
    }

    /**
     * Null until setTomb_name runs, like every String field here.
     */
    public String getTomb_name() {
        return tomb_name;
    }

    public int getLive_city_cod() {
        return live_city_cod;
    }

    public int getDead_cause() {
        return dead_cause;
    }

    public double getLive_latitude() {
        return live_latitude;
    }

    public double getLive_longitude() {
        return live_longitude;
    }

    public double getTomb_latitude() {
        return tomb_latitude;
    }

    public double getTomb_longitude() {
        return tomb_longitude;
    }

    public int getBirth_date_accuracy() {
        return birth_date_accuracy;
    }

    public int getDead_date_accuracy() {
        return dead_date_accuracy;
    }

    public int getBirth_city_cod() {
        return birth_city_cod;
    }

    public int getTomb_city_cod() {
        return tomb_city_cod;
    }

    public boolean isManager() {
        return manager;
    }

    public int getMarriage_date_accuracy() {
        return marriage_date_accuracy;
    }

    public String getMarriage_date() {
        return marriage_date;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    /**
     * img_url and img_name are separate fields; setting the URL leaves getImg_name unchanged.
     */
    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setCod_phone(String cod_phone) {
        this.cod_phone = cod_phone;
    }

    public void setNumber_phone(String number_phone) {
        this.number_phone = number_phone;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setBirth_country(String birth_country) {
        this.birth_country = birth_country;
    }

    public void setBirth_state(String birth_state) {
        this.birth_state = birth_state;
    }

    public void setBirth_city(String birth_city) {
        this.birth_city = birth_city;
    }

    public void setBirth_address(String birth_address) {
        this.birth_address = birth_address;
    }

    public void setLive_country(String live_country) {
        this.live_country = live_country;
    }

    public void setLive_state(String live_state) {
        this.live_state = live_state;
    }

    public void setLive_city(String live_city) {
        this.live_city = live_city;
    }

    public void setLive_address(String live_address) {
        this.live_address = live_address;
    }

    public void setTomb_country(String tomb_country) {
        this.tomb_country = tomb_country;
    }

    public void setTomb_state(String tomb_state) {
        this.tomb_state = tomb_state;
    }

    public void setTomb_city(String tomb_city) {
        this.tomb_city = tomb_city;
    }

    public void setTomb_address(String tomb_address) {
        this.tomb_address = tomb_address;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public void setDead_date(String dead_date) {
        this.dead_date = dead_date;
    }

    /**
     * dead_cause is an int whose values get no meaning here; setting it does not change live.
     */
    public void setDead_cause(int dead_cause) {
        this.dead_cause = dead_cause;
    }

    public void setLive_latitude(double live_latitude) {
        this.live_latitude = live_latitude;
    }

    public void setLive_longitude(double live_longitude) {
        this.live_longitude = live_longitude;
    }

    public void setTomb_latitude(double tomb_latitude) {
        this.tomb_latitude = tomb_latitude;
    }

    public void setTomb_longitude(double tomb_longitude) {
        this.tomb_longitude = tomb_longitude;
    }

    /**
     * Stores the code only; live_city, live_state and live_country keep their values.
     */
    public void setLive_city_cod(int live_city_cod) {
        this.live_city_cod = live_city_cod;
    }

    public boolean isGender() {
        return gender;
    }

    public void setTomb_name(String tomb_name) {
        this.tomb_name = tomb_name;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    /**
     * Stores the accuracy as given and leaves birth_date untouched, so callers set both when a
     * date changes.
     */
    public void setBirth_date_accuracy(int birth_date_accuracy) {
        this.birth_date_accuracy = birth_date_accuracy;
    }

    public void setDead_date_accuracy(int dead_date_accuracy) {
        this.dead_date_accuracy = dead_date_accuracy;
    }

    public void setNode_code(String node_code) {
        this.node_code = node_code;
    }

    public void setBirth_city_cod(int birth_city_cod) {
        this.birth_city_cod = birth_city_cod;
    }

    public void setTomb_city_cod(int tomb_city_cod) {
        this.tomb_city_cod = tomb_city_cod;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    /**
     * Any int is accepted; for example, -7 is stored and returned as -7.
     */
    public void setMarriage_date_accuracy(int marriage_date_accuracy) {
        this.marriage_date_accuracy = marriage_date_accuracy;
    }

    public void setMarriage_date(String marriage_date) {
        this.marriage_date = marriage_date;
    }

    /**
     * owner and manager are separate flags; setOwner(true) leaves isManager() as it was.
     */
    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
