/*
 * Holds app-wide values as static members of one class, shared by every caller in the process. A
 * block of non-final fields carries mutable state that any class can read or overwrite at any
 * time, such as node codes, names, flags, coordinates and the current fragment code. The rest are
 * constants: string keys, numeric codes grouped by purpose, broadcast action names, relative
 * service paths with companion name or error tags, and text to match against Volley errors. The
 * mutable fields are plain statics, so they keep their last written value while the class stays
 * loaded and start again from their initial values in a new process.
 */
package ir.renmezo.library;

import android.net.Uri;

/**
 * Has no declared constructor, so Java supplies a public no-argument one; an instance would carry
 * no state of its own because every member is static and is reached through the class name.
 */
public class StaticFinal {




    /**
     * Not final, so these key strings are not compile-time constants: they cannot be used as case
     * labels in a switch, and any class may reassign them, which changes the key every later
     * reader uses.
     */
    public static String PROFILE_NAME = "profile_name";
    public static String NODE_CODE_GUEST = "node_code_guest";
    /**
     * No initializer, so these node codes and names start as null until some class assigns them;
     * calling a String method on one before that throws NullPointerException.
     */
    public static String father_node_code;
    public static String mather_node_code;
    public static String spouse_node_code;
    public static String father_name;
    public static String mother_name;
    public static String spouse_name;
    public static String last_name;
    /**
     * Starts as an empty string rather than null, unlike the fields above, so methods such as
     * equals or length can be called on it before any assignment.
     */
    public static String node_code = "";
    public static String name_profile = "";
    /**
     * Both flags default to true until some class stores false.
     */
    public static boolean animation = true;
    public static boolean notification = true;
    /**
     * Int fields default to 0, which for type_memory is the same value as TYPE_MEMORY_ALL below;
     * type_memory_group and update_service also start at 0.
     */
    public static int type_memory;
    public static int type_memory_group;
    public static int update_service;
    /**
     * Boxed Boolean, unlike OTHER_PERSON below, which is a primitive; it can be set to null, and
     * unboxing a null in a condition throws NullPointerException.
     */
    public static Boolean OTHER_PERSON_EDIT = false;
    public static boolean OTHER_PERSON = false;
    /**
     * Each help flag starts true, so code that reads them sees true for every flag until something
     * stores false.
     */
    public static boolean help_memory = true;
    public static boolean help_favorite = true;
    public static boolean help_map = true;
    public static boolean help_follow = true;
    public static boolean help_calendar = true;
    public static boolean help_request = true;
    public static boolean help_statistics = true;
    public static boolean help_my_renmezo = true;
    /**
     * Coordinate pairs start at 0, 0; that is also a valid latitude and longitude, so the value
     * alone does not show whether a real position has been stored.
     */
    public static double LATITUDE_LIVE = 0;
    public static double LONGITUDE_LIVE = 0;
    public static double LATITUDE_DEATH = 0;
    public static double LONGITUDE_DEATH = 0;
    /**
     * Starts at 0 and, as a plain static int, keeps whatever value was last written for as long as
     * the class stays loaded.
     */
    public static int CUNT_ERROR = 0;
    /**
     * No initializer, so it is null until assigned.
     */
    public static String COLOR;
    /**
     * These four are boxed Booleans set to false by autoboxing, which yields Boolean.FALSE; they
     * can later be set to null, and unboxing null would throw.
     */
    public static Boolean scroll_text = false;
    public static Boolean visibility_text = false;
    public static Boolean focus_back = false;
    public static Boolean kebord_on = false;
    /**
     * Starts at -1 instead of the int default 0, so a reader can tell it apart from a stored 0.
     */
    public static int focus_id = -1;
    public static Boolean chaise = false;
    /**
     * REPORT_TYPE holds the same text as TYPE below, so a string-keyed map, Bundle or Intent
     * extras treat the two as one key, and a later put under either replaces the other.
     */
    public static String REPORT_TYPE_CHART = "chart";
    public static String REPORT_TYPE = "type";
    public static String REPORT_TYPE_LINE = "line";
    public static String REPORT_SERVICE_FILTER = "report_service_filter";
    /**
     * An android.net.Uri reference that starts null; a reader must check for null before using it.
     */
    public static Uri img_take_camera_path = null;
    public static boolean flag_connect = false;
    /**
     * Starts at 0, a value no FRAGMENT_ code below uses because the smallest is 20, so it matches
     * none of them until a code is stored.
     */
    public static int fragment = 0;






    //    --------------------------------------------------------------------------------------------------
    public static final String CHECK_OK = "true";
    /**
     * CHECK_OK and CHECK_NO hold the same text that Boolean.toString and String.valueOf produce
     * for true and false, so those strings compare equal to them with equals.
     */
    public static final String CHECK_NO = "false";



    /**
     * A static final int with a constant initializer is a compile-time constant: Java copies its
     * value into each class that uses it, so a change here reaches only classes that are compiled
     * again.
     */
    public static final int TYPE_DATE = 71;

    /**
     * Starts false, while the companion code string below starts null, so that string holds no
     * code until something assigns it.
     */
    public static boolean CUNT_ERROR_SQL = false;
    public static String CUNT_ERROR_SQL_COD;

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_IMG = 1;
    /**
     * Image, music, video and text take the consecutive codes 1 to 4.
     */
    public static final int TYPE_MUSIC = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_TEXT = 4;

    /**
     * Holds lowercase text, and String.equals is case-sensitive, so an uppercase OK would not
     * match it.
     */
    public static final String OK = "ok";

    /**
     * Key strings; each is plain text, so any two constants with equal text act as the same key.
     */
    public static final String TITLE_TOOLBAR = "title_toolbar";
    public static final String FRAGMENT = "fragment";

    /**
     * Fragment codes are multiples of 10 from 20 to 370 and are not written in ascending order, so
     * their position in this list says nothing about their values.
     */
    public static final int FRAGMENT_REGISTER_PROFILE = 20;
    public static final int FRAGMENT_PROFILE = 40;
    public static final int FRAGMENT_MASSAGE = 50;
    public static final int FRAGMENT_APP = 50;
    public static final int FRAGMENT_LOGIN = 30;
    public static final int FRAGMENT_DOMAIN = 40;
    public static final int FRAGMENT_FAVORITE = 60;
    public static final int FRAGMENT_CHART = 70;
    public static final int FRAGMENT_FAVORITE_ADD = 80;
    public static final int FRAGMENT_FAVORITE_SHOW = 90;
    public static final int FRAGMENT_FAVORITE_SHOW_DETAIL = 100;
    public static final int FRAGMENT_MEMORY = 110;
    public static final int FRAGMENT_DEATH = 120;
    public static final int FRAGMENT_RANK = 130;
    public static final int FRAGMENT_SHOW_IMG = 140;
    public static final int FRAGMENT_SHOW_VIDEO = 150;
    public static final int FRAGMENT_CALANDEAR = 180;
    public static final int FRAGMENT_INVENTED = 170;
    public static final int FRAGMENT_REQUEST = 200;
    public static final int FRAGMENT_REGISTER_2 = 200;
    public static final int FRAGMENT_MASSAGE_ADD_IMG = 250;
    public static final int FRAGMENT_MASSAGE_ADD_VIDEO = 260;
    public static final int FRAGMENT_MASSAGE_ADD_MUSIC = 270;
    public static final int FRAGMENT_MASSAGE_ADD_TEXT = 280;
    public static final int FRAGMENT_PRINT = 220;
    public static final int FRAGMENT_STATISTICS = 210;
    public static final int FRAGMENT_MAP = 370;
    public static final int FRAGMENT_SETTING = 330;
    public static final int FRAGMENT_SEARCH = 360;

    /**
     * Accuracy and date codes; the four values 0, 1, 4 and 22 differ from each other.
     */
    public static final int BIRTHDAY_ACCURACY = 0;
    public static final int DEATH_DATE_ACCURACY = 1;
    public static final int DEATE_CALENDAR = 4;
    public static final int DEATH_CASE = 22;

    /**
     * SELECT_SD and SELECT_PHONE differ, so one int can record which of the two was picked.
     */
    public static final int SELECT_SD = 10;
    public static final int SELECT_PHONE = 20;

    public static final int TYPE_APP_TOW = 2;

    /**
     * Small codes starting at 1 repeat across groups: APPLICATION and APPLICATION_PAGE are both 1,
     * and SERVER and REPORT_PAGE are both 2. A code therefore has meaning only together with the
     * group or key it travels under.
     */
    public static final int APPLICATION = 1;
    public static final int SERVER = 2;

    public static final int APPLICATION_PAGE = 1;
    public static final int REPORT_PAGE = 2;

    /**
     * Consecutive codes 1 to 3, distinct within this group.
     */
    public static final int PAGE_BACK_START_LOGIN = 1;
    public static final int PAGE_BACK_START_APP_LIST = 2;
    public static final int PAGE_BACK_REPORT = 3;

    /**
     * Add-page codes run from 1 to 5 without gaps, so a range check of 1 to 5 admits every value
     * in the group and nothing else.
     */
    public static final int PAGE_ADD_DEFULT = 1;
    public static final int PAGE_ADD_PARENT = 2;
    public static final int PAGE_ADD_CHILD = 3;
    public static final int PAGE_ADD_FAMILY = 4;
    public static final int PAGE_ADD_SPOUSE = 5;


    /**
     * Status codes 1 to 5 are distinct, so each status maps to one int and back.
     */
    public static final int STATUS_REGISTER = 1;
    public static final int STATUS_PROFILE = 2;
    public static final int STATUS_CONNECT = 3;
    public static final int STATUS_REJECT = 4;
    public static final int STATUS_GUEST = 5;

    /**
     * Keys are exact, case-sensitive text; a lookup with any other spelling finds nothing.
     */
    public static final String CONTENT = "content";
    public static final String TITLE = "title";
    public static final String PATH = "path";
    public static final String DATE = "date";
    public static final String POINT = "point";
    public static final String MASSAGE_NAME = "massage_name";
    public static final String MASSAGE_TEXT = "massage_text";
    public static final String MASSAGE_DATE = "massage_date";
    public static final String MASSAGE_TIME = "massage_time";
    public static final String MASSAGE_REPEAT = "massage_repeat";
    public static final String MENU_PAGE = "menu_page";
    public static final String PAGE_BACK = "page_back";
    public static final String ERROR = "error";

    /**
     * FOLDER_IMG and FOLDER_VIDEO hold the same text as IMG and VIDEO below, so either constant
     * yields the same folder or key string.
     */
    public static final String FOLDER_FILE = "file";
    public static final String FOLDER_VIDEO = "video";
    public static final String FOLDER_MUSIC = "music";
    public static final String FOLDER_IMG = "img";
    public static final String FOLDER_THUMBNAIL = "thumbnail";

    /**
     * VIDEO equals TYPE_DATA_VIDEO and FOLDER_VIDEO, and UPDATE equals MENU_UPDATE, so code that
     * compares a string against these cannot tell which constant produced it.
     */
    public static final String IMG = "img";
    public static final String IMG_URL = "img_url";
    public static final String VIDEO = "video";
    public static final String AUDIO = "audio";
    public static final String PDF = "pdf";
    public static final String WORD = "word";
    public static final String EXCEL = "excel";
    public static final String UPDATE = "update";
    public static final String RESUME_POSITION = "resume_position";

//    -----------------------------------------------------------------------------------------

    public static final String Broadcast_CALENDER = "ir.renmezo.calender";
    /**
     * These action strings all begin with ir.renmezo., and a receiver matches only the exact text;
     * the part after the prefix is mixed case, and the case counts in the match.
     */
    public static final String Broadcast_PLAY_START = "ir.renmezo.PlayStart";
    public static final String Broadcast_PLAY_STOP = "ir.renmezo.PlayStop";
    public static final String Broadcast_PLAY_AUDIO = "ir.renmezo.PlayAudio";
    public static final String Broadcast_PLAY_COMPLETE = "ir.renmezo.PlayCompete";
    public static final String Broadcast_SEEK_BAR = "ir.renmezo.SeekBar";
    public static final String Broadcast_STOP_ADAPTER = "ir.renmezo.StopAdapter";
    public static final String Broadcast_DESTROY = "ir.renmezo.Destroy";
    public static final String Broadcast_STOP_AUDIO = "ir.renmezo.StopAudio";

    /**
     * FUNCTION_ULR holds Url with a capital U; equals comparisons are case-sensitive.
     */
    public static final String FLAG_INSERT = "flag_insert";
    public static final String FUNCTION_ULR = "Url";
    /**
     * Language codes are strings, not ints, so they must be compared with equals; using == on
     * strings built at run time compares references and can fail even when the text matches.
     */
    public static final String LANGUAGE_ARABIC = "1";
    public static final String LANGUAGE_FARSI = "41";
    public static final String LANGUAGE_ENGLISH = "9";



    /**
     * Action names are lowercase, and some equal other constants' text; ACTION_CHART and
     * REPORT_TYPE_CHART are both chart, so a string that matches one also matches the other.
     */
    public static final String ACTION_CALENDER = "calendar";
    public static final String ACTION_CHART = "chart";
    public static final String ACTION_MY_RENMEZO = "mynaslan";
    public static final String ACTION_FOLLOW = "follow";
    public static final String ACTION_REQUEST = "request";
    public static final String ACTION_FAVORITE = "favorites";
    public static final String ACTION_MOST = "themost";
    public static final String ACTION_MEMORY = "memories";
    public static final String ACTION_TOMB = "tomb";
    public static final String ACTION_DEATH = "death";
    public static final String ACTION_RELATION = "relation";
    public static final String ACTION_REAGENT = "reagent";
    public static final String ACTION_DIVORCE = "divorce";
    public static final String ACTION_RANK = "rank";
    public static final String ACTION_STATISTICS = "statistics";
    public static final String ACTION_MAP = "map";
    public static final String ACTION_HELP = "help";
    public static final String ACTION_INVITE = "invite";
    public static final String ACTION_ENABLE = "enable";
    public static final String ACTION_PRINT = "print";


    /**
     * MENU_LOG_OUT carries the text page_login, so code comparing strings sees that text, not the
     * constant's name.
     */
    public static final String MENU_LOG_OUT = "page_login";
    public static final String MENU_PAGE_APP_LIST = "page_list_app";
    public static final String MENU_PAGE_DOMAIN = "page_domain";
    public static final String MENU_UPDATE = "update";

    public static final String SELECT = "select";
    public static final String TYPE = "type";
    public static final String CALENDER_YEAR = "year_select";
    public static final String CALENDER_MONTH = "month_select";
    public static final String CALENDER_DAY = "day_select";
    public static final String CALENDER_BORDER = "calender_border";
    public static final String CALENDER_SELECT = "calender_select";
    public static final String CALENDER_TODAY = "calender_today";
    public static final String APP_ID = "app_id";
    public static final String MUSIC_SIZE = "music_size";
    public static final String FRAGMENT_SUN = "fragment_sun";
    public static final String RELATIVE = "relative";
    public static final String TYPE_MARGIN = "margin";
    public static final String ADD_DOMAIN = "add_domain";
    public static final String START_DOMAIN = "start_domain";


    /**
     * Chart codes are small ints that repeat within this block; CHART_PROFILE and CHART_PARENTS_ID
     * are both 1, and CHART_CHILD_ID and CHART_FOLLOW are both 4. They are told apart by the key
     * or context they arrive with, not by value alone.
     */
    public static final int CHART_BLOCK = 2;
    public static final int CHART_UN_BLOCK = 3;
    public static final int CHART_PROFILE = 1;
    public static final int CHART_PARENTS_ID = 1;
    public static final int CHART_SPOUSE_ID = 3;
    public static final int CHART_CHILD_ID = 4;
    public static final int CHART_FOLLOW = 4;
    public static final int CHART_INSERT_FATHER = 5;
    public static final int CHART_INSERT_MATHER = 6;
    public static final int CHART_INSERT_SPOUSE = 7;
    public static final int CHART_INSERT_BROTHER = 8;
    public static final int CHART_INSERT_SISTER = 9;
    public static final int CHART_INSERT_SUN = 10;
    public static final int CHART_INSERT_GIRL = 11;
    public static final int CHART_MARRIAGE_DATE = 12;
    public static final int CHART_DIVORCE_DATE = 13;
    public static final int CHART_DELETE_USER = 14;
    public static final int CHART_FOLLOW_MAP = 15;
    public static final int CHART_SIBLING = 5;
    /**
     * Table codes 10, 20 and 30 do not overlap the place codes 1 to 6 that follow, so one int can
     * hold either kind without ambiguity.
     */
    public static final int STATE_TABLE = 20;
    public static final int CITY_TABLE = 10;
    public static final int COUNTRY_TABLE = 30;
    /**
     * Codes 1 to 3 are states and 4 to 6 are cities, each in the order birth, live, tomb.
     * Subtracting 3 from a city code gives the matching state code; for example, CITY_LIVE 5 minus
     * 3 is STATE_LIVE 2.
     */
    public static final int STATE_BIRTH = 1;
    public static final int STATE_LIVE = 2;
    public static final int STATE_TOMB = 3;
    public static final int CITY_BIRTH = 4;
    public static final int CITY_LIVE = 5;
    public static final int CITY_TOMB = 6;
    public static final int TYPE_THE_MOST_TITLE = 1;
    public static final int TYPE_THE_MOST_CONTENT = 2;
    /**
     * TYPE_DATA_IMAGE_CAMERA holds camera while TYPE_DATA_IMAGE holds image, so the two image tags
     * never compare equal.
     */
    public static final String TYPE_DATA_VIDEO = "video";
    public static final String TYPE_DATA_IMAGE = "image";
    public static final String TYPE_DATA_IMAGE_CAMERA = "camera";
    public static final String TYPE_DATA_MUSIC = "music";
    public static final String TYPE_DATA_OTHER = "other";

    public static final String TYPE_LAST = "last";
    public static final int TYPE_MARGIN_ID = 61;
    /**
     * Notification types 1 to 4 and 1002 to 1003 lie in separate ranges, so a check such as type >
     * 1000 separates the last two from the first four.
     */
    public static final int NOTIFICATION_TYPE_PUBLIC = 1;
    public static final int NOTIFICATION_TYPE_CONNECT_FAMILY = 2;
    public static final int NOTIFICATION_TYPE_FOLLOW = 3;
    public static final int NOTIFICATION_TYPE_DEATH = 4;
    public static final int NOTIFICATION_TYPE_ADMIN = 1002;
    public static final int NOTIFICATION_TYPE_DEATH_ME = 1003;
    /**
     * The seen codes 1 and 2 reuse the values of NOTIFICATION_TYPE_PUBLIC and
     * NOTIFICATION_TYPE_CONNECT_FAMILY, so the value alone does not show which group it comes
     * from.
     */
    public static final int NOTIFICATION_SEE_USER = 1;
    public static final int NOTIFICATION_SEE_SERVER = 2;
    public static final int TYPE_ADMIN = 10;
    public static final String TYPE_CHECK_ADMIN_LIST = "list";
    public static final String TYPE_CHECK_ADMIN_SMS = "sms";



    /**
     * Memory codes fall into two groups: 0 to 3, and the two-digit values 11, 21, 31, 41 and 51,
     * which all end in 1. No value in one group equals a value in the other.
     */
    public static final int TYPE_MEMORY_ALL = 0;
    public static final int TYPE_MEMORY_PRIVET = 1;
    public static final int TYPE_MEMORY_PUBLIC = 2;
    public static final int TYPE_MEMORY_FAMILY = 3;
    /**
     * Sorted by value, these read image 11, music 21, video 31, text 41 and GPS 51, which is not
     * the order written here.
     */
    public static final int TYPE_MEMORY_GPS = 51;
    public static final int TYPE_MEMORY_IMG = 11;
    public static final int TYPE_MEMORY_VIDEO = 31;
    public static final int TYPE_MEMORY_MUSIC = 21;
    public static final int TYPE_MEMORY_TEXT = 41;

    public static final String AUTHOR = "author";



    public static final int TYPE_UPDATE_TIME_BORD = 1;
    public static final int TYPE_UPDATE_TIME_CALENDER = 2;

    public static final String GENDER = "gender";

    //    -----------------------------------java intent--------------------------------
    public static final String ID = "id";
    public static final String RENMEZO_CODE = "renmezo_code";
    public static final String SERVICE = "service";
    public static final String SERVICE_TYPE = "service_type";
    /**
     * Request types skip 2: the codes are 1, 3, 4 and 5, so a range check from 1 to 5 also admits
     * 2, which no constant here names.
     */
    public static final int TYPE_REQUEST_CONNECT = 1;
    public static final int TYPE_REQUEST_DEATH = 3;
    public static final int TYPE_REQUEST_ADMIN = 4;
    public static final int TYPE_REQUEST_CONNECT_BETWEEN = 5;

    //    -----------------------------------folwer--------------------------------
    public static final int FOLLOWER_TYPE_FRIEND = 1;
    /**
     * Follower types have no gaps, running from the friend code 1 just above through 5.
     */
    public static final int FOLLOWER_TYPE_BLACK = 2;
    public static final int FOLLOWER_TYPE_SENDER = 3;
    public static final int FOLLOWER_TYPE_RECEIVER = 4;
    public static final int FOLLOWER_TYPE_DELETE = 5;
    //    --------------------------------volly----------------------------------
    public static final String VOLLEY_PARSE_ERROR = "ParseError";
    /**
     * ParseError, TimeoutError and NoConnectionError equal the simple class names of Volley error
     * types, and RuntimeException is the simple name of the Java exception class. The lowercase
     * phrase is message text, not a class name, so these strings match different parts of an
     * error.
     */
    public static final String VOLLEY_TIMEOUT_ERROR = "TimeoutError";
    public static final String VOLLEY_ERROR_NO_CONNECTION_ERROR = "NoConnectionError";
    public static final String VOLLEY_ERROR_FAILED_TO_CONNECT = "failed to connect";
    public static final String VOLLEY_ERROR_UN_TIME_EXCEPTION = "RuntimeException";

    //    ------------------------------service------------------
    public static final String SERVICE_SPLASH = "splash";
    /**
     * The service selectors splash, default and menu are plain words, not paths, unlike the
     * slash-delimited paths that follow.
     */
    public static final String SERVICE_DEFAULT = "default";
    public static final String SERVICE_MENU = "menu";
    /**
     * Each path constant begins and ends with a slash and is declared next to a paired _NAME or
     * _ERROR string; the two members of a pair are separate values.
     */
    public static final String SERVICE_CITY = "/services/cities/";
    public static final String SERVICE_CITY_NAME = "citieslist";
    public static final String SERVICE_NODE_DATE_ACCURACY = "/services/dateaccuracy/";
    public static final String SERVICE_NODE_DATE_ACCURACY_NAME = "dateaccuracy";
    public static final String SERVICE_CLIENT_STATUS = "/services/clientstatus/";
    public static final String SERVICE_CLIENT_STATUS_NAME = "/services/clientstatus/";
    public static final String SERVICE_CLIENT_STATUS_UPDATE = "/services/clientstatus/update/";
    public static final String SERVICE_CLIENT_STATUS_UPDATE_ERROR = "ServicesClientStatusUpdate";
    public static final String SERVICE_ACCESS_NODE = "/services/accessnode/";
    public static final String SERVICE_ACCESS_NODE_NAME = "ServiceAccessNode";
    public static final String SERVICE_FOLLOW = "/services/follow/";
    public static final String SERVICE_FOLLOW_NAME = "follow";
    /**
     * The case of each path is part of its exact text, as in /Services/download/ here against
     * /services/ elsewhere; equals comparisons and URL path matching both depend on it.
     */
    public static final String SERVICE_DOWNLOAD = "/Services/download/";
    public static final String SERVICE_DOWNLOAD_NAME = "servicesdownload";
    public static final String SERVICE_DOWNLOAD_URL = "/Services/download/";
    public static final String SERVICE_DOWNLOAD_ERROR = "ServicesDownload";
    public static final String SERVICE_PROFILE = "profile";
    public static final String SERVICE_PROFILE_NAME = "profile";
    public static final String SERVICE_REGISTER = "/services/register/";
    public static final String SERVICE_REGISTER_ERROR = "ServicesRegister";
    public static final String SERVICE_FOLLOW_ACTION = "/services/follow/action/";
    public static final String SERVICE_FOLLOW_ACTION_ERROR = "ServicesFollowAction";
    public static final String SERVICE_ACCOUNT_ACTION_ERROR = "ServicesAccountAction";
    public static final String SERVICE_ACCOUNT_ACTION = "/services/account/action/";
    public static final String SERVICE_BLOCK = "/services/block/";
    public static final String SERVICE_BLOCK_NAME = "ServicesBlock";
    public static final String SERVICE_NODE_SEARCH = "/services/nodesearch/";
    public static final String SERVICE_NODE_SEARCH_NAME = "ServicesNodeSearch";
    public static final String SERVICE_NODE_PRIVATE = "/services/nodeprivate/";
    public static final String SERVICE_NODE_PRIVATE_NAME = " ServicesNodePrivate";
    public static final String SERVICE_REQUEST = "/services/request/";
    public static final String SERVICE_REQUEST_NAME = "ServicesRequest";
    public static final String SERVICE_REQUEST_ACTION_ERROR = "ServicesRequestAction";
    public static final String SERVICE_REQUEST_ACTION = "/services/request/action/";
    public static final String SERVICE_REQUEST_CANCEL = "/services/request/cancel/";
    public static final String SERVICE_REQUEST_CANCEL_ERROR = "ServicesRequestCancel";
    public static final String SERVICE_REQUEST_NODE = "/services/request/node/";
    public static final String SERVICE_REQUEST_NODE_ERROR = "ServicesRequestNode";
    public static final String SERVICE_Search_Node_Similar = "/services/searchnodesimilar/";
    public static final String SERVICE_Search_Node_Similar_Name = "ServicesSearchNodeSimilar";
    public static final String SERVICE_PACKAGE = "/services/package/";
    public static final String SERVICE_PACKAGE_ERROR = "ServicesPackage";
    public static final String SERVICE_REQUEST_FOLLOW = "/services/request/follow/";
    public static final String SERVICE_REQUEST_FOLLOW_ERROR = "ServicesRequestFollow";
    public static final String SERVICE_NODE_EDIT = "/services/node/edit/";
    public static final String SERVICE_NODE_EDIT_ERROR = "ServicesNodeEdit";
    public static final String SERVICE_NODE_INSERT = "/services/node/insert/";
    public static final String SERVICE_NODE_INSERT_ERROR = "ServicesNodeInsert";
    public static final String SERVICE_COMPLAINT = "/services/complaint/";
    public static final String SERVICE_COMPLAINT_ERROR = "ServicesComplaint";
    public static final String SERVICE_COMPLAINT_TYPE = "/services/complaint/type/";
    public static final String SERVICE_COMPLAINT_TYPE_ERROR = "ServicesComplaintType";
    public static final String SERVICE_CONFIRM = "/services/confirm/";
    public static final String SERVICE_CONFIRM_ERROR = "ServicesConfirm";
    public static final String SERVICE_ERROR = "/services/error/";
    public static final String SERVICE_ERROR_ERROR = "ServicesError";
    public static final String SERVICE_PRINT = "/services/renmezo/print/";
    public static final String SERVICE_PRINT_ERROR = "ServicesPrint";
    public static final String SERVICE_RANK = "/services/rank/";
    public static final String SERVICE_RANK_NAME = "rank";
    public static final String SERVICE_SIMILAR = "/services/node/similar/";
    public static final String SERVICE_SIMILAR_ERROR = "Servicessimilar";
    public static final String SERVICE_DEATH = "/services/death/";
    public static final String SERVICE_DEATH_ERROR = "ServicesDeath";
    public static final String SERVICE_DEATH_CAUSE = "/services/deathcause/";
    public static final String SERVICE_DEATH_CAUSE_NAME = "deathcause";
    public static final String SERVICE_EVENT = "/services/event/";
    public static final String SERVICE_EVENT_NAME = "event";
    public static final String SERVICE_MEMORIES = "/services/memories/";
    public static final String SERVICE_MEMORIES_NAME = "memories";
    public static final String SERVICE_EVENT_TYPE = "/services/event/type/";
    public static final String SERVICE_EVENT_TYPE_NAME = "eventtype";
    public static final String SERVICE_RELATION_EDIT = "/services/relation/Edit/";
    public static final String SERVICE_RELATION_EDIT_ERROR = "ServicesRelationEdit/";
    public static final String SERVICE_RELATION_SHOW = "/services/relation/show/";
    public static final String SERVICE_RELATION_SHOW_ERROR = "servicesRelationShow";
    public static final String SERVICE_FAVORITE = "/services/favorite/";
    public static final String SERVICE_FAVORITE_NAME = "favorite";
    public static final String SERVICE_FAVORITE_INSERT = "/services/favorite/detail/";
    public static final String SERVICE_FAVORITE_INSERT_ERROR = "servicesFavoriteDetail";
    public static final String SERVICE_FAVORITE_DELETE = "/services/favorite/delete/";
    public static final String SERVICE_FAVORITE_DELETE_ERROR = "servicesFavoriteDelete";
    public static final String SERVICE_ITEM = "/services/item/";
    public static final String SERVICE_ITEM_NAME = "itemlist";
    public static final String SERVICE_SERVICE = "/services/service/";
    public static final String SERVICE_SERVICE_NAME = "servicelist";
    public static final String SERVICE_STATE = "/services/states/";
    public static final String SERVICE_STATE_NAME = "stateslist";
    public static final String SERVICE_ITEM_DELETE_ERROR = "ServicesItemDelete";
    public static final String SERVICE_ITEM_DELETE = "/services/item/delete/";
    public static final String SERVICE_ITEM_DETAIL_ERROR = "ServicesDetailItem";
    public static final String SERVICE_ITEM_DETAIL = "/services/item/detail/";
    public static final String SERVICE_ITEM_INFO_ERROR = "servicesItemInfo";
    public static final String SERVICE_ITEM_INFO = "/services/item/info/";
    public static final String SERVICE_REAGENT = "/services/reagent/";
    public static final String SERVICE_REAGENT_ERROR = "ServicesReagent";
    public static final String SERVICE_HELP = "/services/Naslanhelp/";
    public static final String SERVICE_HELP_NAME = "naslanhelp";
    public static final String SERVICE_INVENT = "/services/invite/";
    public static final String SERVICE_INVENT_ERROR = "ServicesInvite";
    public static final String SERVICE_RANK_SHOW = "/services/rank/show/";
    public static final String SERVICE_RANK_SHOW_ERROR = "ServicesRankShow";
    public static final String SERVICE_RANK_DETAIL = "/services/rank/detail/";
    public static final String SERVICE_RANK_DETAIL_ERROR = "ServicesRankDetail";
    public static final String SERVICE_MEMORIES_DELETE = "/services/memories/delete/";
    public static final String SERVICE_MEMORIES_DELETE_ERROR = "ServicesMemoriesDelete";
    public static final String SERVICE_MEMORIES_DETAIL = "/services/memories/detail/";
    public static final String SERVICE_MEMORIES_DETAIL_ERROR = "ServicesMemoriesDetail";
    public static final String SERVICE_NODE_CONNECT = "/services/nodeconnect/";
    public static final String SERVICE_NODE_CONNECT_NAME = "ServicesNodeConnect";
    public static final String SERVICE_DELETE_NODE = "/services/delete/node/";
    public static final String SERVICE_DELETE_NODE_ERROR = "ServicesDeleteNode";
    public static final String SERVICE_REAGENT_INFO = "/services/reagent/info/";
    public static final String SERVICE_REAGENT_INFO_ERROR = "/services/reagent/info/";
    public static final String SERVICE_NOTIFICATION = "/services/notifications/";
    public static final String SERVICE_NOTIFICATION_ERROR = "ServicesNotification";
    public static final String SERVICE_UPDATE = "/services/update/";
    public static final String SERVICE_UPDATE_ERROR = "ServicesUpdate";
    public static final String SERVICE_SEND_SMS = "/services/sendsms/";
    public static final String SERVICE_SEND_SMS_ERROR = "ServicesSendSms";
    public static final String SERVICE_CHANGE_MOB = "/services/changemobile/";
    public static final String SERVICE_CHANGE_MOB_ERROR = "ServicesChangMobil";
    public static final String SERVICE_NOTIFICATION_SEEN = "/services/notifications/seen/";
    public static final String SERVICE_NOTIFICATION_SEEN_ERROR = "ServicesNotificationsSeen";
    public static final String SERVICE_NOTIFICATION_DELETE = "/services/notifications/delete/";
    public static final String SERVICE_NOTIFICATION_DELETE_NAME = "ServicesNotificationsDelete";
    public static final String SERVICE_CHECK_STATUS = "/services/checkstatus/";
    public static final String SERVICE_CHECK_STATUS_ERROR = "ServicesCheckStatus";
    public static final String SERVICE_CHANG_CONFIRM = "/services/confirmmobile/";
    public static final String SERVICE_CHANG_CONFIRM_ERROR = "ServicesConfirmMobile";
    public static final String SERVICE_MAP = "/services/map/";
    public static final String SERVICE_MAP_NAME = "ServicesMap";
    public static final String SERVICE_GET_PROFILE = "/Services/GetProfile/";
    public static final String SERVICE_GET_PROFILE_NAME = "getprofile";
    public static final String SERVICE_RENMEZO_LIST = "/services/renmezoList/";
    public static final String SERVICE_RENMEZO_LIST_NAME = "mynaslanlist";
    public static final String SERVICE_UPLOAD = "/services/upload/";
    public static final String SERVICE_UPLOAD_ERROR = "/services/upload/";
    public static final String SERVICE_MY_RENMEZO = "/services/mynaslan/";
    public static final String SERVICE_MY_RENMEZO_NAME = "mynaslan";
    public static final String SERVICE_DIVORCE = "/services/divorce/";
    public static final String SERVICE_DIVORCE_ERROR = "ServicesDivorceError";
    public static final String SERVICE_STATISTICS = "/Services/Statistics/";
    public static final String SERVICE_STATISTICS_NAME = "statistics";
    public static final String SERVICE_SEARCH = "/services/Search/";
    public static final String SERVICE_SEARCH_ERROR = "ServicesSearch";
    public static final String SERVICE_EVENT_DELETE = "/services/event/delete/";
    public static final String SERVICE_EVENT_DELETE_NAME = "ServicesEventDelete";
    public static final String SERVICE_EVENT_INSERT = "/services/event/detail/";
    public static final String SERVICE_EVENT_INSERT_ERROR = "ServicesEventDetail";
    public static final String SERVICE_UPGRADE_URL = "/services/upgrade/";
    public static final String SERVICE_UPGRADE_URL_NAME = "servicesupgrade";
    public static final String SERVICE_ADMIN_CHECK = "/services/admin/check/";
    public static final String SERVICE_ADMIN_CHECK_ERROR = "ServicesAdminCheck";
    public static final String SERVICE_ADMIN_LIST = "/services/admin/list/";
    public static final String SERVICE_ADMIN_LIST_ERROR = "ServicesAdminList";

    /**
     * Unlike the service constants above, these four are not final: they are ordinary fields read
     * at run time rather than inlined at compile time, and any class may reassign them.
     */
    public static String SERVICE_ADMIN_REQUEST = "/services/admin/request/";
    public static String SERVICE_ADMIN_REQUEST_ERROR = "ServicesAdminRequest";
public static String SERVICE_ADMIN_DELETE = "/services/admin/delete/";
    public static String SERVICE_ADMIN_DELETE_ERROR = "ServicesAdminDelete";


    //    ------------------------statistic----------------



    public static final String TYPE_STATISTIC_MOST_TITLE = "title";
    /**
     * TYPE_STATISTIC_MOST_TITLE holds title, the same text as TITLE, so a string check cannot tell
     * the two apart.
     */
    public static final String TYPE_STATISTIC_MOST_CARD = "card";
    public static final String TYPE_STATISTIC_MOST_PIE = "pie";

    //    static------------------------ -----------------------  default tree ---------------------------------
    public static final String TYPE_DEFAULT_ITEM_SERVICE_TREE = "servicetree";
    /**
     * TYPE_DEFAULT_ITEM_SERVICE_LIST holds servicelist, the same text as SERVICE_SERVICE_NAME, and
     * the web tag holds servicehtml; matching has to use these values, not the constant names.
     */
    public static final String TYPE_DEFAULT_ITEM_SERVICE_LIST = "servicelist";
    public static final String TYPE_DEFAULT_ITEM_SERVICE_ENTER = "serviceenter";
    public static final String TYPE_DEFAULT_ITEM_SERVICE_PANEL = "servicepanel";
    public static final String TYPE_DEFAULT_ITEM_SERVICE_MENU = "servicemenu";
    public static final String TYPE_DEFAULT_ITEM_SERVICE_DATA = "servicedata";
    public static final String TYPE_DEFAULT_ITEM_SERVICE_WEB = "servicehtml";
    public static final String TYPE_DEFAULT_ITEM_SERVICE_PAGE = "servicepage";
    public static final String TYPE_DEFAULT_ITEM_SERVICE_TABLE = "servicetable";
    public static final String TYPE_DEFAULT_ITEM_SERVICE_JSON = "servicejson";
    public static final String TYPE_DEFAULT_ITEM_GENDER = "servicegenter";
    public static final String TYPE_DEFAULT_ITEM_SERVICE_BASE = "servicebase";
    public static final String TYPE_DEFAULT_ITEM_BASE = "base";
    /**
     * Folder name with a capital A; a case-sensitive file system treats it as a different name
     * from apk.
     */
    public static final String NAME_FOLDER_APK_APP = "Apk";



}
