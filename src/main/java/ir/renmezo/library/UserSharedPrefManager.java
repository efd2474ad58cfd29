/*
 * Stores the session, login profile, upgrade offer, download progress and lookup-list caches in
 * one private SharedPreferences file. A single editor is made in the constructor, and every setter
 * stages its values on that editor and ends with apply(). Getters read straight from the
 * preferences with a default, so any value applied through this instance is visible to them at
 * once. Names and the image link of the user's own node are not kept here but queried through
 * SQLFragment by the stored node code. The two clear methods stage their removals on the shared
 * editor and apply them together.
 */
package ir.renmezo.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import ir.renmezo.data_model.DataModelApplication;
import ir.renmezo.data_model.DataModelPhoneInformation;
import ir.renmezo.login.DataModelProfileLogin;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.data_model.DataModelProfile;

/**
 * Keeps the user's session, the upgrade offer and the lookup-list caches in one SharedPreferences
 * file. Every getter has a default, so nothing here returns null except the JSON caches that
 * were never stored.
 */
public class UserSharedPrefManager {

    /**
     * Every instance opens this same file name, so values written through one instance are read by
     * the others.
     */
    private static final String PREF_NAME = "user_shared_pref";

    //------------------------------ session ------------------------------
    private static final String KEY_USER_KEY = "UserKey";
    /**
     * These string values are the names stored on the device; renaming one makes the value already
     * saved under the old name unreachable.
     */
    private static final String KEY_NODE_CODE = "NodeCode";
    private static final String KEY_CLIENT_STATUS = "ClientStatus";
    private static final String KEY_PHONE_NUMBER = "PhoneNumber";
    private static final String KEY_OWNER = "Owner";
    private static final String KEY_MANAGER = "Manager";
    private static final String KEY_COUNT_FAVORITE = "CountFavorite";
    private static final String KEY_COUNT_MEMORY = "CountMemory";
    private static final String KEY_STATISTICS = "Statistics";
    private static final String KEY_INVENTED = "Invented";

    //------------------------------ login profile ------------------------------
    private static final String KEY_LOGIN_FIRST_NAME = "LoginFirstName";
    private static final String KEY_LOGIN_LAST_NAME = "LoginLastName";
    private static final String KEY_LOGIN_FATHER_NAME = "LoginFatherName";
    private static final String KEY_LOGIN_MOTHER_FNAME = "LoginMotherFName";
    private static final String KEY_LOGIN_MOTHER_LNAME = "LoginMotherLName";
    private static final String KEY_LOGIN_BIRTH_DATE = "LoginBirthDate";
    private static final String KEY_LOGIN_PHONE_NUMBER = "LoginPhoneNumber";
    private static final String KEY_LOGIN_GENDER = "LoginGender";
    private static final String KEY_LOGIN_NOD_KIND = "LoginNodKind";
    private static final String KEY_LOGIN_LIVE_CITY = "LoginLiveCity";

    //------------------------------ application ------------------------------
    private static final String KEY_VERSION_INSTALL = "VersionInstall";
    private static final String KEY_UPGRADE_ADDRESS = "UpgradeAddress";
    private static final String KEY_UPGRADE_FORCE = "UpgradeForce";
    private static final String KEY_UPGRADE_VERSION = "UpgradeVersion";
    private static final String KEY_UPGRADE_NAME = "UpgradeName";
    private static final String KEY_UPGRADE_SIZE = "UpgradeSize";
    private static final String KEY_UPGRADE_MD5 = "UpgradeMd5";
    /**
     * Not written by setApplication and not removed by either clear method, so download progress
     * outlives a logout; only addApplicationPart and clearApplicationPart change it.
     */
    private static final String KEY_UPGRADE_PART = "UpgradePart";
    private static final String KEY_FIRST_INSTALL = "FirstInstall";
    /**
     * Nothing in this class writes AppId, ImgHeight, LanguageId, the two image URLs, Notification
     * or NotificationAlarm; while those keys are absent their getters return the defaults given
     * there.
     */
    private static final String KEY_APP_ID = "AppId";
    private static final String KEY_IMG_HEIGHT = "ImgHeight";
    private static final String KEY_LANGUAGE_ID = "LanguageId";
    private static final String KEY_IMAGE_URL_PROFILE = "ImageUrlProfile";
    private static final String KEY_IMAGE_URL_SPLASH = "ImageUrlSplash";
    private static final String KEY_NOTIFICATION = "Notification";
    private static final String KEY_NOTIFICATION_ALARM = "NotificationAlarm";
    private static final String KEY_DATE_UPDATE_BORD = "DateUpdateBord";
    private static final String KEY_DATE_UPDATE_EVENT = "DateUpdateEvent";

    //------------------------------ lookup caches (whole server replies) ------------------------------
    private static final String KEY_LIST_STATE = "ListState";
    private static final String KEY_LIST_CITY_1 = "ListCity1";
    private static final String KEY_LIST_CITY_2 = "ListCity2";
    private static final String KEY_LIST_CITY_3 = "ListCity3";
    private static final String KEY_LIST_EVENT_TYPE = "ListEventType";
    private static final String KEY_LIST_HELP = "ListHelp";
    private static final String KEY_LIST_DATE_ACCURACY = "ListDateAccuracy";
    private static final String KEY_LIST_DEATH_CAUSE = "ListDeathCause";

    /**
     * Longest image side in pixels that ResizeImg keeps.
     */
    private static final int DEFAULT_IMG_HEIGHT = 1000;

    private final Context context;
    private final SharedPreferences preferences;
    /**
     * One editor per instance: any apply() commits every change staged on it so far, not only the
     * putter just called.
     */
    private final SharedPreferences.Editor editor;

    public UserSharedPrefManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Created once and reused, so the clear methods can stage removals in several steps and
        // commit them with one apply().
        editor = preferences.edit();
    }

    //============================== session ==============================

    public String getUserKey() {
        // An empty string is returned until a login stores a key, and again after
        // clearInformation.
        return preferences.getString(KEY_USER_KEY, "");
    }

    public void setUserKey(String user_key) {
        editor.putString(KEY_USER_KEY, user_key).apply();
    }

    /**
     * An empty value means the user's own node is not known yet.
     */
    public String getNodeCode() {
        return preferences.getString(KEY_NODE_CODE, "");
    }

    /**
     * Changing the node code also changes which row getOwnProfile loads for the name and image
     * getters.
     */
    public void setNodCod(String node_code) {
        editor.putString(KEY_NODE_CODE, node_code).apply();
    }

    /**
     * 0 until a status arrives from the server (StaticFinal.STATUS_*).
     */
    public int getClintStatus() {
        return preferences.getInt(KEY_CLIENT_STATUS, 0);
    }

    public void setStatus(int status) {
        editor.putInt(KEY_CLIENT_STATUS, status).apply();
    }

    public String getPhoneNumber() {
        return preferences.getString(KEY_PHONE_NUMBER, "");
    }

    public void setPhoneNumber(String phone_number) {
        editor.putString(KEY_PHONE_NUMBER, phone_number).apply();
    }

    /**
     * Owner and manager rights of the user's own node.
     */
    public void setManager(boolean owner, boolean manager) {
        // Both flags go in one apply(), so readers never see one updated without the other.
        editor.putBoolean(KEY_OWNER, owner).putBoolean(KEY_MANAGER, manager).apply();
    }

    /**
     * Limits of favorites and memories from the profile reply.
     */
    public void setCountFM(int count_favorite, int count_memory) {
        editor.putInt(KEY_COUNT_FAVORITE, count_favorite).putInt(KEY_COUNT_MEMORY, count_memory).apply();
    }

    public int getContFavorite() {
        // 0 both before the first profile reply and after either clear method removes the limit.
        return preferences.getInt(KEY_COUNT_FAVORITE, 0);
    }

    public int getCountMmemory() {
        return preferences.getInt(KEY_COUNT_MEMORY, 0);
    }

    /**
     * The last statistics reply, or null when none is stored.
     */
    public JSONObject getStatistics() {
        return getJson(KEY_STATISTICS);
    }

    /**
     * Stored as given; it is only parsed on read, and text that does not parse makes getStatistics
     * return null.
     */
    public void setStatistics(String statistics) {
        editor.putString(KEY_STATISTICS, statistics).apply();
    }

    /**
     * Counts the invitations sent by SMS.
     */
    public void addInvented(int count) {
        // Read-modify-write on the stored total: 3 stored and addInvented(2) gives 5. The clear
        // methods do not remove this count.
        editor.putInt(KEY_INVENTED, preferences.getInt(KEY_INVENTED, 0) + count).apply();
    }

    //============================== own profile (local profile row) ==============================

    /**
     * First and last name of the user's own node, from the stored profile row.
     */
    public String getProfileFnameLname() {
        DataModelProfile profile = getOwnProfile();
        // Null parts become empty and the join is trimmed: first name "A" with a null last name
        // gives "A " and then "A"; both null gives "".
        return (notNull(profile.getFirst_name()) + " " + notNull(profile.getLast_name())).trim();
    }

    public String getLastNameProfile() {
        return notNull(getOwnProfile().getLast_name());
    }

    public String getProfileImgUri() {
        return notNull(getOwnProfile().getImg_url());
    }

    private DataModelProfile getOwnProfile() {
        // Asks for the FN, LN and IcU columns of the row whose NC equals the stored node code;
        // each getter above runs its own query, so calling several costs several lookups.
        return new SQLFragment(context).getProfile(new String[]{"FN", "LN", "IcU"},
                new String[][]{{"NC", getNodeCode()}});
    }

    //============================== login profile ==============================

    /**
     * The profile typed in the login flow. Text fields are never null.
     */
    public DataModelProfileLogin getProfileLogin() {
        DataModelProfileLogin profile = new DataModelProfileLogin();
        profile.setFirst_name(preferences.getString(KEY_LOGIN_FIRST_NAME, ""));
        profile.setLast_name(preferences.getString(KEY_LOGIN_LAST_NAME, ""));
        profile.setFather_name(preferences.getString(KEY_LOGIN_FATHER_NAME, ""));
        profile.setMother_FName(preferences.getString(KEY_LOGIN_MOTHER_FNAME, ""));
        profile.setMother_LName(preferences.getString(KEY_LOGIN_MOTHER_LNAME, ""));
        profile.setBirth_date(preferences.getString(KEY_LOGIN_BIRTH_DATE, ""));
        profile.setPhone_number(preferences.getString(KEY_LOGIN_PHONE_NUMBER, ""));
        // Defaults to true when no login profile was stored; node kind and city default to 0.
        profile.setGender(preferences.getBoolean(KEY_LOGIN_GENDER, true));
        profile.setNod_kind(preferences.getInt(KEY_LOGIN_NOD_KIND, 0));
        profile.setLive_city_cod(preferences.getInt(KEY_LOGIN_LIVE_CITY, 0));
        return profile;
    }

    public void setProfileLogin(DataModelProfileLogin profile) {
        // Null text fields are stored as "" so that getProfileLogin always hands back non-null
        // strings.
        editor.putString(KEY_LOGIN_FIRST_NAME, notNull(profile.getFirst_name()))
                .putString(KEY_LOGIN_LAST_NAME, notNull(profile.getLast_name()))
                .putString(KEY_LOGIN_FATHER_NAME, notNull(profile.getFather_name()))
                .putString(KEY_LOGIN_MOTHER_FNAME, notNull(profile.getMother_FName()))
                .putString(KEY_LOGIN_MOTHER_LNAME, notNull(profile.getMother_LName()))
                .putString(KEY_LOGIN_BIRTH_DATE, notNull(profile.getBirth_date()))
                .putString(KEY_LOGIN_PHONE_NUMBER, notNull(profile.getPhone_number()))
                .putBoolean(KEY_LOGIN_GENDER, profile.isGender())
                .putInt(KEY_LOGIN_NOD_KIND, profile.getNod_kind())
                .putInt(KEY_LOGIN_LIVE_CITY, profile.getLive_city_cod())
                .apply();
    }

    //============================== application ==============================

    /**
     * Version name of the installed app, recorded by addVersionApplicationInstall.
     */
    public String getApplicationVersionInstall() {
        return preferences.getString(KEY_VERSION_INSTALL, "");
    }

    public void addVersionApplicationInstall() {
        try {
            // The version name comes from the package info of this app; a null name is saved as
            // "".
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            editor.putString(KEY_VERSION_INSTALL, notNull(version)).apply();
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found nothing is written and the getter keeps the previous
            // value, or "".
            e.printStackTrace();
        }
    }

    /**
     * The upgrade the server offered (UpgradeAddress, UpgradeForce, UpgradeVersion, ...).
     */
    public DataModelApplication getApplication() {
        DataModelApplication application = new DataModelApplication();
        application.setAddress(preferences.getString(KEY_UPGRADE_ADDRESS, ""));
        // The UpgradeForce key feeds the model's download flag, the same value getUpgradeForce
        // reads.
        application.setDownload(preferences.getBoolean(KEY_UPGRADE_FORCE, false));
        application.setVersion(preferences.getString(KEY_UPGRADE_VERSION, ""));
        application.setName(preferences.getString(KEY_UPGRADE_NAME, ""));
        application.setSize(preferences.getInt(KEY_UPGRADE_SIZE, 0));
        // The value under the UpgradeMd5 key is read and written through the model's setMd4 and
        // getMd4.
        application.setMd4(preferences.getString(KEY_UPGRADE_MD5, ""));
        return application;
    }

    public void setApplication(DataModelApplication application) {
        editor.putString(KEY_UPGRADE_ADDRESS, notNull(application.getAddress()))
                .putBoolean(KEY_UPGRADE_FORCE, application.isDownload())
                .putString(KEY_UPGRADE_VERSION, notNull(application.getVersion()))
                .putString(KEY_UPGRADE_NAME, notNull(application.getName()))
                .putInt(KEY_UPGRADE_SIZE, application.getSize())
                .putString(KEY_UPGRADE_MD5, notNull(application.getMd4()))
                .apply();
    }

    public boolean getUpgradeForce() {
        return preferences.getBoolean(KEY_UPGRADE_FORCE, false);
    }

    /**
     * Version offered by the server.
     */
    public String getVersion() {
        return preferences.getString(KEY_UPGRADE_VERSION, "");
    }

    public int getSizeApplication() {
        return preferences.getInt(KEY_UPGRADE_SIZE, 0);
    }

    /**
     * Number of upgrade parts already downloaded, so a download resumes where it stopped.
     */
    public int getPart() {
        return preferences.getInt(KEY_UPGRADE_PART, 0);
    }

    public void addApplicationPart() {
        // Each finished part adds one: 0, then 1, then 2; a restarted download can skip getPart()
        // parts.
        editor.putInt(KEY_UPGRADE_PART, getPart() + 1).apply();
    }

    public void clearApplicationPart() {
        // Reset to 0 so the next download of an offer starts from its first part.
        editor.putInt(KEY_UPGRADE_PART, 0).apply();
    }

    /**
     * True only the first time it is asked, so the guided tour runs once.
     */
    public boolean getFirstInstall() {
        // Absent on a fresh install, so the default true is returned once; false is written at the
        // same time, and every later call returns false. The clear methods leave this key alone.
        boolean first_install = preferences.getBoolean(KEY_FIRST_INSTALL, true);
        if (first_install)
            editor.putBoolean(KEY_FIRST_INSTALL, false).apply();
        return first_install;
    }

    public String getAppId() {
        return preferences.getString(KEY_APP_ID, "");
    }

    public int getImgHeight() {
        // Falls back to DEFAULT_IMG_HEIGHT, 1000, while no value is stored.
        return preferences.getInt(KEY_IMG_HEIGHT, DEFAULT_IMG_HEIGHT);
    }

    /**
     * StaticFinal.LANGUAGE_* ; Persian unless another language is stored.
     */
    public String getLanguageId() {
        return preferences.getString(KEY_LANGUAGE_ID, StaticFinal.LANGUAGE_FARSI);
    }

    public String getImageURLProfile() {
        return preferences.getString(KEY_IMAGE_URL_PROFILE, "");
    }

    public String getImageUrlSplash() {
        return preferences.getString(KEY_IMAGE_URL_SPLASH, "");
    }

    /**
     * Service the notification poller reports under.
     */
    public String getNotification() {
        return preferences.getString(KEY_NOTIFICATION, StaticFinal.SERVICE_NOTIFICATION);
    }

    /**
     * Whether the notification poller may be started at boot.
     */
    public boolean getNotificationAlarm() {
        return preferences.getBoolean(KEY_NOTIFICATION_ALARM, true);
    }

    public String getDateUpdateBord() {
        return preferences.getString(KEY_DATE_UPDATE_BORD, "");
    }

    public void setDateBordUpdate(String date) {
        editor.putString(KEY_DATE_UPDATE_BORD, date).apply();
    }

    public String getDateUpdateEvent() {
        return preferences.getString(KEY_DATE_UPDATE_EVENT, "");
    }

    public void setDateEventUpdate(String date) {
        editor.putString(KEY_DATE_UPDATE_EVENT, date).apply();
    }

    /**
     * Read from the device itself, for upgrade checks and error reports.
     */
    public DataModelPhoneInformation getPhoneInformation() {
        DataModelPhoneInformation phone_information = new DataModelPhoneInformation();
        // Build fields can be null on some devices; notNull keeps the model's text fields
        // non-null.
        phone_information.setDeviceName(notNull(Build.DEVICE));
        phone_information.setCodename(notNull(Build.VERSION.CODENAME));
        phone_information.setModel(notNull(Build.MODEL));
        phone_information.setRelease(notNull(Build.VERSION.RELEASE));
        // The numeric API level is turned into text, so level 30 becomes "30".
        phone_information.setSdk_version(String.valueOf(Build.VERSION.SDK_INT));
        phone_information.setManufacturer(notNull(Build.MANUFACTURER));
        return phone_information;
    }

    //============================== lookup caches ==============================

    public JSONObject getListState() {
        return getJson(KEY_LIST_STATE);
    }

    public void setListState(JSONObject response) {
        // Each lookup reply is kept whole as JSON text and parsed again on every read; storing
        // null clears the entry through putJson.
        putJson(KEY_LIST_STATE, response);
    }

    public JSONObject getListCity1() {
        return getJson(KEY_LIST_CITY_1);
    }

    public void setListCity1(JSONObject response) {
        putJson(KEY_LIST_CITY_1, response);
    }

    public JSONObject getListCity2() {
        return getJson(KEY_LIST_CITY_2);
    }

    public void setListCity2(JSONObject response) {
        putJson(KEY_LIST_CITY_2, response);
    }

    public JSONObject getListCity3() {
        return getJson(KEY_LIST_CITY_3);
    }

    public void setListCity3(JSONObject response) {
        putJson(KEY_LIST_CITY_3, response);
    }

    public JSONObject getListEventType() {
        return getJson(KEY_LIST_EVENT_TYPE);
    }

    public void setListEventType(JSONObject response) {
        putJson(KEY_LIST_EVENT_TYPE, response);
    }

    public JSONObject getListHelp() {
        return getJson(KEY_LIST_HELP);
    }

    public void setListHelp(JSONObject response) {
        putJson(KEY_LIST_HELP, response);
    }

    public JSONObject getListDateAccuracy() {
        return getJson(KEY_LIST_DATE_ACCURACY);
    }

    public void setListDateAccuracy(JSONObject response) {
        putJson(KEY_LIST_DATE_ACCURACY, response);
    }

    public JSONObject getListDeathCause() {
        return getJson(KEY_LIST_DEATH_CAUSE);
    }

    public void setListDeathCause(JSONObject response) {
        putJson(KEY_LIST_DEATH_CAUSE, response);
    }

    //============================== clear ==============================

    /**
     * Forgets the signed-in account: key, node, phone and everything tied to that user. The
     * lookup caches, the upgrade offer and the app settings stay.
     */
    public void clearInformation() {
        // These removals are only staged; removeUserData adds more to the same batch and the
        // single apply() below commits all of them together.
        editor.remove(KEY_USER_KEY)
                .remove(KEY_NODE_CODE)
                .remove(KEY_PHONE_NUMBER);
        removeUserData();
        editor.apply();
    }

    /**
     * Forgets the data of the previous user (status, login profile, rights, limits, statistics)
     * but keeps the key, node and phone just stored by the login, and the lookup caches.
     */
    public void clearData() {
        // Unlike clearInformation, the user key, node code and phone number are not staged for
        // removal here, so a login that stored them just before keeps them.
        removeUserData();
        editor.apply();
    }

    private void removeUserData() {
        // Covers the user-tied keys; the invitation count, first-install flag, upgrade keys,
        // download part and lookup caches are not in this list and survive both clears.
        editor.remove(KEY_CLIENT_STATUS)
                .remove(KEY_OWNER)
                .remove(KEY_MANAGER)
                .remove(KEY_COUNT_FAVORITE)
                .remove(KEY_COUNT_MEMORY)
                .remove(KEY_STATISTICS)
                .remove(KEY_LOGIN_FIRST_NAME)
                .remove(KEY_LOGIN_LAST_NAME)
                .remove(KEY_LOGIN_FATHER_NAME)
                .remove(KEY_LOGIN_MOTHER_FNAME)
                .remove(KEY_LOGIN_MOTHER_LNAME)
                .remove(KEY_LOGIN_BIRTH_DATE)
                .remove(KEY_LOGIN_PHONE_NUMBER)
                .remove(KEY_LOGIN_GENDER)
                .remove(KEY_LOGIN_NOD_KIND)
                .remove(KEY_LOGIN_LIVE_CITY);
    }

    //============================== helpers ==============================

    private JSONObject getJson(String key) {
        // A missing key and a key stored as "" both give "", which is reported as null.
        String value = preferences.getString(key, "");
        if (value.length() == 0)
            return null;
        try {
            // Text that fails to parse is logged and also reported as null, so callers cannot tell
            // a broken cache from an empty one.
            return new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void putJson(String key, JSONObject value) {
        // A null reply is stored as "", which getJson later reads back as null, so passing null
        // acts as clearing that cache.
        editor.putString(key, value != null ? value.toString() : "").apply();
    }

    private static String notNull(String value) {
        // Used on both write and read paths so stored strings and returned model fields are ""
        // rather than null.
        return value != null ? value : "";
    }
}
