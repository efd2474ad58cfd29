/*
 * Wraps one SQLite database file, named by DATABASE_NAME, through SQLiteOpenHelper: onCreate
 * builds all twenty-one tables at once, and the public helpers assemble SELECT, INSERT, UPDATE and
 * DELETE statements from string arrays. Conditions and fields are passed as String[][] rows of
 * {column, value}. Values travel as bound ? arguments, while table and column names are
 * concatenated straight into the SQL text. Most helpers open a connection with getReadableDatabase
 * or getWritableDatabase and close it before returning, so each call stands alone. Query results
 * come back as String[][] in row-by-column order, with null cells turned into empty strings.
 */
package ir.renmezo.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

/**
 * Extends SQLiteOpenHelper, so the schema is created lazily the first time a connection is
 * requested and the file has no version yet; every table name and column name used by callers is
 * held in the constants below.
 */
public class Database extends SQLiteOpenHelper {

    /**
     * Every CREATE statement uses IF NOT EXISTS, so running one against a file that already has
     * the table leaves that table and its rows untouched.
     */
    private static final String SQL_COMMAND_CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS notification(Id Text PRIMARY KEY, Vi INTEGER DEFAULT 0, Ty INTEGER, Ord INTEGER, Ti Text, IcU Text, Da Text, Au Text, Co Text)";
    /**
     * city keys its rows on the autoincremented Id2, so several rows may share the same Id value
     * without a constraint error.
     */
    private static final String SQL_COMMAND_CREATE_CITY_TABLE = "CREATE TABLE IF NOT EXISTS city(Id2 INTEGER PRIMARY KEY AUTOINCREMENT, Id INTEGER, Ca INTEGER DEFAULT 0, FK INTEGER, Ti TEXT)";
    private static final String SQL_COMMAND_CREATE_STATE_TABLE = "CREATE TABLE IF NOT EXISTS state(Id INTEGER PRIMARY KEY, Ti TEXT)";
    private static final String SQL_COMMAND_CREATE_COUNTRY_TABLE = "CREATE TABLE IF NOT EXISTS country(Id INTEGER PRIMARY KEY, Ti TEXT)";
    /**
     * service has a composite key of (Ty, NC); inserting a pair that already exists fails, and
     * addRecord then reports false.
     */
    private static final String SQL_COMMAND_CREATE_SERVICE_TABLE = "CREATE TABLE IF NOT EXISTS service(Ty TEXT, NC TEXT, Ti TEXT, PRIMARY KEY( Ty , NC ))";
    private static final String SQL_COMMAND_CREATE_PROFILE_INFO_TABLE = "CREATE TABLE IF NOT EXISTS profile(NC TEXT PRIMARY KEY, Ge INTEGER, Al INTEGER, BCI INTEGER, BDA INTEGER, LCI INTEGER, TCI INTEGER, DDA INTEGER, DC INTEGER, Ma INTEGER DEFAULT 0, Ow INTEGER DEFAULT 0, TN TEXT, BD TEXT, DD TEXT, LLa TEXT, LLo TEXT, Em TEXT, Bi TEXT, IcU TEXT, FN TEXT, LN TEXT, Nic TEXT, UN TEXT, TLo TEXT, PN TEXT, TLa TEXT)";
    private static final String SQL_COMMAND_CREATE_SELECT_DATE_TABLE = "CREATE TABLE IF NOT EXISTS select_date(Va INTEGER PRIMARY KEY, Ti TEXT)";
    private static final String SQL_COMMAND_CREATE_RENMEZO_TABLE = "CREATE TABLE IF NOT EXISTS renmezo(Id TEXT PRIMARY KEY, De INTEGER DEFAULT 0, FaN TEXT)";
    private static final String SQL_COMMAND_CREATE_TIME_RENMEZO_TABLE = "CREATE TABLE IF NOT EXISTS renmezo_time(NaC TEXT PRIMARY KEY, TUB TEXT, TUC TEXT)";
    private static final String SQL_COMMAND_CREATE_SELECT_DEATH_TABLE = "CREATE TABLE IF NOT EXISTS select_death(Va INTEGER PRIMARY KEY, Ti TEXT)";
    private static final String SQL_COMMAND_CREATE_FAVORITE_TABLE = "CREATE TABLE IF NOT EXISTS favorite(Id TEXT PRIMARY KEY,NC TEXT, Au TEXT, IcU TEXT, Da TEXT, Ti TEXT, Co TEXT, Po INTEGER)";
    private static final String SQL_COMMAND_CREATE_MEMORY_TABLE = "CREATE TABLE IF NOT EXISTS memory(Id TEXT PRIMARY KEY,NC TEXT, Ti TEXT, Co TEXT, Au TEXT, IcU TEXT, Tim TEXT, Da TEXT, SAD INTEGER, TG INTEGER, Ty INTEGER)";
    private static final String SQL_COMMAND_CREATE_RANK_TABLE = "CREATE TABLE IF NOT EXISTS rank(Id TEXT PRIMARY KEY,NC TEXT, RB TINYINT, RS TINYINT, RF TINYINT)";
    private static final String SQL_COMMAND_CREATE_BOARD_TABLE = "CREATE TABLE IF NOT EXISTS board(Id TEXT PRIMARY KEY,NC TEXT, Do INTEGER, FN TEXT, Co TEXT, Tim TEXT, IcU TEXT, NaC TEXT, MI INTEGER DEFAULT 0, FS INTEGER, FTi INTEGER, FTy INTEGER, FU TEXT, Da TEXT)";
    /**
     * update_service_node is keyed on the pair (Ti, NC), and Up starts at 1 for each new row
     * unless the insert supplies it.
     */
    private static final String SQL_COMMAND_CREATE_UPDATE_SERVICE_NODE_TABLE = "CREATE TABLE IF NOT EXISTS update_service_node(Ti TEXT, Up INTEGER DEFAULT 1, NC TEXT, Da TEXT, PRIMARY KEY( Ti , NC ))";
    private static final String SQL_COMMAND_CREATE_EVENT_TYPE_TABLE = "CREATE TABLE IF NOT EXISTS event_type(Id INTEGER PRIMARY KEY, Se INTEGER, Rep INTEGER, IcU TEXT, Ti TEXT)";
    private static final String SQL_COMMAND_CREATE_UPDATE_SERVICE_TABLE = "CREATE TABLE IF NOT EXISTS update_service(Ti TEXT PRIMARY KEY, Up INTEGER DEFAULT 1, Da TEXT)";
    private static final String SQL_COMMAND_CREATE_FOLLOW_TABLE = "CREATE TABLE IF NOT EXISTS follow(Id TEXT PRIMARY KEY,FN TEXT, LN TEXT, FaN TEXT, IcU TEXT, Da TEXT, Ty INTEGER)";
    private static final String SQL_COMMAND_CREATE_EVENT_TABLE = "CREATE TABLE IF NOT EXISTS event(Id TEXT PRIMARY KEY, IcU TEXT, NaC TEXT, Up INTEGER, Ty TEXT, Ti TEXT, Da TEXT)";
    private static final String SQL_COMMAND_CREATE_MY_RENMEZO_TABLE = "CREATE TABLE IF NOT EXISTS my_renmezo(NC TEXT PRIMARY KEY , FN TEXT, LN TEXT, IcU TEXT, Da TEXT, Ge INTEGER, FK INTEGER, Pri INTEGER, FaN TEXT)";
    private static final String SQL_COMMAND_CREATE_HELP_TABLE = "CREATE TABLE IF NOT EXISTS help(Ref TEXT PRIMARY KEY, Ti TEXT, Co TEXT, Sh INTEGER DEFAULT 1, IcU TEXT)";

    /**
     * The same name is resolved to a file path in dropDataBase, so renaming it moves the helper
     * and the delete to a new file together.
     */
    public final static String DATABASE_NAME = "db_smartBpms";
    public static final String NOTIFICATION_TABLE_NAME = "notification";
    public static final String CITY_TABLE_NAME = "city";
    public static final String STATE_TABLE_NAME = "state";
    public static final String COUNTRY_TABLE_NAME = "country";
    public static final String SERVICE_TABLE_NAME = "service";
    public static final String PROFILE_INFO_TABLE_NAME = "profile";
    public static final String SELECT_DATE_TABLE_NAME = "select_date";
    public static final String RENMEZO_TABLE_NAME = "renmezo";
    public static final String RENMEZO_TIME_TABLE_NAME = "renmezo_time";
    public static final String SELECT_DEATH_TABLE_NAME = "select_death";
    public static final String FAVORITE_TABLE_NAME = "favorite";
    public static final String MEMORY_TABLE_NAME = "memory";
    public static final String RANK_TABLE_NAME = "rank";
    public static final String BOARD_TABLE_NAME = "board";
    public static final String UPDATE_SERVICE_PRIVET_TABLE_NAME = "update_service_node";
    public static final String EVENT_TABLE_TYPE_NAME = "event_type";
    public static final String UPDATE_SERVICE_PUBLIC_TABLE_NAME = "update_service";
    public static final String FOLLOW_TABLE_NAME = "follow";
    public static final String EVENT_TABLE_NAME = "event";
    public static final String MY_RENMEZO_TABLE_NAME = "my_renmezo";
    public static final String HELP_TABLE_NAME = "help";

    /**
     * Passed to the helper on construction; raising it makes the helper call onUpgrade instead of
     * onCreate on files that already exist.
     */
    public static int DATABASE_VERSION = 1;
    private static final String TAG = "DatabaseOpenHelper";

    /**
     * Column-name constants; getListRecord and searchSelect look columns up in the cursor by these
     * exact strings, so each value must match the spelling in the CREATE statements.
     */
    public static final String Id = "Id";
    public static final String NC = "NC";
    protected static final String Do = "Do";
    public static final String FN = "FN";
    public static final String Co = "Co";
    public static final String Tim = "Tim";
    public static final String IcU = "IcU";
    public static final String NaC = "NaC";
    protected static final String MI = "MI";
    protected static final String FS = "FS";
    protected static final String FTi = "FTi";
    protected static final String FTy = "FTy";
    protected static final String FU = "FU";
    protected static final String Da = "Da";
    public static final String Ti = "Ti";
    protected static final String Id2 = "Id2";
    protected static final String Ca = "Ca";
    public static final String FK = "FK";
    protected static final String Va = "Va";
    protected static final String De = "De";
    protected static final String FaN = "FaN";
    public static final String TUC = "TUC";
    public static final String TUB = "TUB";
    protected static final String Au = "Au";
    protected static final String Po = "Po";
    public static final String Ty = "Ty";
    public static final String TG = "TG";
    public static final String SAD = "SAD";
    protected static final String RB = "RB";
    protected static final String RS = "RS";
    protected static final String RF = "RF";
    public static final String LN = "LN";
    public static final String Up = "Up";
    protected static final String Res = "Res";
    protected static final String LCI = "LCI";
    protected static final String BCI = "BCI";
    protected static final String TN = "TN";
    protected static final String DDA = "DDA";
    protected static final String DC = "DC";
    protected static final String LLa = "LLa";
    protected static final String Ow = "Ow";
    public static final String UN = "UN";
    protected static final String TLo = "TLo";
    protected static final String PN = "PN";
    protected static final String TLa = "TLa";
    protected static final String TCI = "TCI";
    public static final String Al = "Al";
    protected static final String LLo = "LLo";
    protected static final String BDA = "BDA";
    public static final String BD = "BD";
    public static final String DD = "DD";
    protected static final String Nic = "Nic";
    protected static final String Em = "Em";
    protected static final String Ma = "Ma";
    protected static final String BTx = "BTx";
    protected static final String BTi = "BTi";
    protected static final String CPA = "CPA";
    protected static final String CPD = "CDD";
    protected static final String Rep = "Rep";
    /**
     * The field is named Or but its value is "Ord", the column declared in the notification table.
     */
    public static final String Or = "Ord";
    protected static final String Pr = "Pr";
    /**
     * Kept so that dropDataBase can resolve the database file path; the helper itself receives the
     * same context through super.
     */
    Context context;

    public static final String Vi = "Vi";
    protected static final String Ac = "Ac";
    protected static final String Bi = "Bi";
    public static final String Ge = "Ge";
    public static final String Pri = "Pri";
    public static final String Re = "Re";
    public static final String Ref = "Ref";
    public static final String Sh = "Sh";
    public static final String Se = "Se";

    /**
     * Construction does not open the file; the first getReadableDatabase or getWritableDatabase
     * call creates it and triggers onCreate.
     */
    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One try block covers every statement, so a failure stops all later CREATE calls in the
        // list. The exception is logged and not rethrown, so onCreate returns normally and the
        // helper records the version.
        try {
            db.execSQL(SQL_COMMAND_CREATE_NOTIFICATION_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_CITY_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_STATE_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_COUNTRY_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_SERVICE_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_PROFILE_INFO_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_SELECT_DATE_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_RENMEZO_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_TIME_RENMEZO_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_SELECT_DEATH_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_FAVORITE_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_MEMORY_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_RANK_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_BOARD_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_UPDATE_SERVICE_NODE_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_EVENT_TYPE_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_UPDATE_SERVICE_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_FOLLOW_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_EVENT_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_MY_RENMEZO_TABLE);
            db.execSQL(SQL_COMMAND_CREATE_HELP_TABLE);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(TAG, "onCreate: " + e.toString());
        }
    }

    /**
     * With an empty body, a version change leaves the existing tables and rows exactly as they
     * were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Deletes every row whose column equals the value, which is bound as an argument. This
     * overload does not call db.close().
     */
    public void delete(String table_name, String filed, String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        String where = filed + " = ?";
        db.delete(table_name, where, new String[]{value});
    }

    public void delete(String table_name, String filed, String[] array_value) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null or empty column name deletes all rows of the table and ignores the array;
        // formatDataBase relies on this branch.
        if (filed == null || filed.equals("")) {
            db.execSQL("DELETE FROM " + table_name);
        } else {
            // Runs one DELETE per value, so {"a","b"} removes rows matching either value. An empty
            // array with a non-empty column deletes nothing.
            for (String anArray_value : array_value) {
                String where = filed + " = ?";
                db.delete(table_name, where, new String[]{anArray_value});
            }
        }
        db.close();
    }

    /**
     * Nothing here recreates a dropped table except onCreate, which runs only when the file is
     * first created.
     */
    public void dropTable(String table_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + table_name);
    }

    /**
     * Removes the file and its journal files through the static SQLiteDatabase call; the next
     * connection request builds a fresh file and runs onCreate.
     */
    public void dropDataBase() {
        SQLiteDatabase.deleteDatabase(context.getDatabasePath(DATABASE_NAME));
    }

    /**
     * The SELECT has no ORDER BY, so the result is the Id of the row SQLite returns last, not the
     * largest Id. Rows scanned as 3, 7, 5 return 5, and an empty table returns 0.
     */
    public int findLastIDInt(final String table_name) {
        int last_id = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT Id FROM " + table_name, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            // Walks every row and overwrites last_id each time, keeping only the value from the
            // final row.
            while (!cursor.isAfterLast()) {
                last_id = cursor.getInt(cursor
                        .getColumnIndex(Id));
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return last_id;
    }


    /**
     * Returns true when at least one row matches every {column, value} pair, with the pairs joined
     * by AND.
     */
    public boolean checkExists(final String table_name,
                               final String[][] array_condition) {
        int array_condition_length = array_condition.length;
        StringBuilder where = new StringBuilder();

        String[] array_condition_where = new String[array_condition_length];

        int count_t = 0;
        for (int i = 0; i < array_condition_length; i++) {
            where.append(array_condition[i][0]);
            where.append(" = ? ");
            array_condition_where[count_t] = array_condition[i][1];
            count_t++;
            // AND goes only between conditions, so {{"NC","a"},{"Ty","2"}} becomes "NC = ?  AND Ty
            // = ? " with arguments {"a","2"}.
            if (array_condition_length > i + 1) {
                where.append(" AND ");
            }
        }
        final SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Selects the first condition's column. With an empty array, reading
            // array_condition[0] throws inside the try, and the method returns false.
            String selectString = "SELECT "
                    + array_condition[0][0] + " FROM " + table_name
                    + " WHERE " + where;
            Cursor cursor = db.rawQuery(selectString, array_condition_where);

            // Only the first row is checked, because one match is enough to answer true.
            if (cursor.moveToFirst()) {
                cursor.close();
                db.close();
                return true;
            }
            cursor.close();
            where.capacity();
            db.close();
            return false;

        } catch (Exception e) {
            where.capacity();
            db.close();
            return false;
        }
    }

    /**
     * Every value is put as a String, and SQLite's type affinity converts it when the target
     * column is declared INTEGER. A column listed twice keeps its last value.
     */
    public boolean addRecord(String name_table, String[][] list_filed) {
        ContentValues values = new ContentValues();
        for (String[] aList_filed : list_filed) {
            values.put(aList_filed[0], aList_filed[1]);
        }
        SQLiteDatabase db = this.getWritableDatabase();
        long result_id = db.insert(name_table, null, values);
        Log.i("1111111", "addMenu: " + result_id);
        // insert returns -1 when the row is rejected, for example on a duplicate primary key. In
        // that case the StaticFinal flag is set to true and the table name is stored before
        // returning false.
        if (result_id != -1) {
            db.close();
            return true;
        } else {
            StaticFinal.CUNT_ERROR_SQL = true;
            StaticFinal.CUNT_ERROR_SQL_COD = name_table;
            Log.i("23456789", "error");
            db.close();
            return false;
        }
    }

    /**
     * Returns the selected columns for every matching row as f[row][column], in the order of
     * array_column.
     */
    public String[][] getListRecord(String table_name,
                                    String[] array_column, String[][] array_condition,
                                    String[] array_order, boolean flag_DESC) {

        final SQLiteDatabase db = this.getReadableDatabase();
        String[][] f;
        StringBuilder all_column = new StringBuilder();
        int array_column_length = array_column.length;
        for (int i = 0; i < array_column_length; i++) {
            all_column.append(array_column[i]);
            if (array_column_length > i + 1) {
                all_column.append(" , ");
            }
        }

        StringBuilder where = new StringBuilder();
        int array_condition_length = array_condition.length;
        String[] array_condition_where = new String[array_condition_length];
        for (int i = 0; i < array_condition_length; i++) {
            // Opens a parenthesis at the start of each run of adjacent conditions that share a
            // column.
            if (i == 0 || !array_condition[i][0].equals(array_condition[i - 1][0]))
                where.append("(");
            where.append(array_condition[i][0]);
            where.append(" =? ");
            array_condition_where[i] = array_condition[i][1];
            // Example: {{"Ty","1"},{"Ty","2"},{"NC","x"}} builds "(Ty =?  OR Ty =? ) AND (NC =?
            // )". Only adjacent entries are grouped, so the order Ty, NC, Ty produces three groups
            // joined by AND.
            if (array_condition_length > i + 1) {

                // consecutive conditions on the same column are joined with OR inside parentheses,
                // and these groups are joined with AND
                if (array_condition[i][0]
                        .equals(array_condition[i + 1][0])) {
                    where.append(" OR ");
                } else
                    where.append(") AND ");
            } else
                where.append(")");
        }
        String selectString_condition = where + "";
        StringBuilder order_string = new StringBuilder();
        int array_order_length = array_order.length;

        // The single direction keyword is appended after the last column only, so {"a","b"} with
        // flag_DESC yields "ORDER By a , b DESC", where a keeps SQLite's default ascending order.
        if (array_order_length > 0) {
            order_string.append(" ORDER By ");
            int order = 0;
            for (int i = order; i < array_order_length; i++) {
                order_string.append(array_order[i]);
                if (array_order_length > i + 1) {
                    order_string.append(" , ");
                }
            }
            if (flag_DESC) {
                order_string.append(" DESC ");
            } else
                order_string.append(" ASC ");
        }
        String order_string_all = order_string + "";
        Cursor cursor;
        String selectQuery = " SELECT " + all_column + " FROM " + table_name;
        // The conditioned branch has no try block, so an invalid column or table name here throws
        // to the caller instead of returning an empty array.
        if (where.length() > 0) {
            selectQuery += " WHERE " + selectString_condition;
            if (array_order_length > 0) {
                selectQuery += order_string_all;
            }
            cursor = db.rawQuery(selectQuery, array_condition_where);
        } else {
            if (array_order_length > 0) {
                selectQuery += order_string_all;
            }
            // Without conditions, a query error closes the connection and returns an empty array.
            try {
                cursor = db.rawQuery(selectQuery, null);
            } catch (Exception e) {
                db.close();
                return f = new String[0][0];
            }
        }
        // A query with no rows returns a zero-length array rather than null.
        f = new String[0][];
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            // The array is sized from the cursor's row count and the number of requested columns.
            f = new String[cursor.getCount()][array_column_length];
            int i = 0;
            while (!cursor.isAfterLast()) {
                for (int j = 0; j < array_column_length; j++) {
                    // Columns are located by name, and getString returns the text form of INTEGER
                    // values; a SQL NULL becomes "" so callers never see null cells.
                    if (cursor.getString(cursor
                            .getColumnIndex(array_column[j])) == null) {
                        f[i][j] = "";
                    } else {
                        f[i][j] = cursor.getString(cursor
                                .getColumnIndex(array_column[j]));
                    }
                }
                i++;
                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();
        return f;
    }

    /**
     * Combines equality conditions joined by AND with one LIKE on column_search, which is always
     * added. The LIKE matches any value that contains search.
     */
    public String[][] searchSelect(String table_name,
                                   String[] array_column, String[][] array_condition,
                                   String[] array_order, boolean flag_DESC,
                                   String column_search, String search) {
        final SQLiteDatabase db = this.getReadableDatabase();
        String[][] f;
        StringBuilder all_column = new StringBuilder();
        int array_column_length = array_column.length;
        for (int i = 0; i < array_column_length; i++) {
            all_column.append(array_column[i]);
            if (array_column_length > i + 1) {
                all_column.append(" , ");
            }
        }

        int array_condition_length = array_condition.length;
        StringBuilder where = new StringBuilder();
        // Sized one larger than the conditions, because the last slot holds the LIKE argument.
        String[] array_condition_where = new String[array_condition_length + 1];
        for (int i = 0; i < array_condition_length; i++) {
            where.append(array_condition[i][0]);
            where.append(" =? ");
            array_condition_where[i] = array_condition[i][1];
            where.append(" AND ");
        }
        // Example: conditions {{"NC","5"}}, column "Ti" and search "ab" give "NC =?  AND Ti LIKE ?
        // " with arguments {"5","%ab%"}. A % or _ inside search also acts as a wildcard.
        String search_column = "%" + search + "%";
        where.append(column_search);
        where.append(" LIKE ? ");
        // The wrapped text, percent signs included, is passed through Base.replaceNumFaToEn before
        // binding.
        array_condition_where[array_condition_length] = Base.replaceNumFaToEn(search_column);
        int array_order_length = array_order.length;
        StringBuilder order_string = new StringBuilder();
        // Ordering follows the same rule as getListRecord: the direction keyword applies to the
        // last listed column only.
        if (array_order_length > 0) {
            order_string.append(" ORDER By ");
            int order = 0;
            for (int i = order; i < array_order_length; i++) {
                order_string.append(array_order[i]);
                if (array_order_length > i + 1) {
                    order_string.append(" , ");
                }
            }
            if (flag_DESC) {
                order_string.append(" DESC ");
            } else
                order_string.append(" ASC ");
        }
        Cursor cursor;
        String selectQuery = " SELECT " + all_column + " FROM " + table_name;
        if (where.length() > 0) {
            selectQuery += " WHERE " + where + order_string;
            cursor = db.rawQuery(selectQuery, array_condition_where);
        } else {
            selectQuery += order_string;
            cursor = db.rawQuery(selectQuery, null);
        }
        f = new String[0][];
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            f = new String[cursor.getCount()][array_column_length];
            int i = 0;
            while (!cursor.isAfterLast()) {
                for (int j = 0; j < array_column_length; j++) {
                    if (cursor.getString(cursor
                            .getColumnIndex(array_column[j])) == null) {
                        f[i][j] = "";
                    } else {
                        f[i][j] = cursor.getString(cursor
                                .getColumnIndex(array_column[j]));
                    }
                }
                i++;
                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();
        return f;
    }

    /**
     * Sets each {column, value} field on the rows that match all key pairs joined by AND. Returns
     * the number of rows changed, which is 0 when no row matches.
     */
    public int updateTable(final String table_name, final String[][] array_key,
                           final String[][] array_filed) {
        final SQLiteDatabase db = this.getWritableDatabase();
        final ContentValues values = new ContentValues();

        int array_key_length = array_key.length;
        StringBuilder where = new StringBuilder();
        String[] array_key_where = new String[array_key_length];

        // Keys {{"Id","7"},{"NC","x"}} give "Id = ?  AND NC = ? " with arguments {"7","x"}.
        for (int i = 0; i < array_key_length; i++) {
            where.append(array_key[i][0]);
            where.append(" = ? ");
            array_key_where[i] = array_key[i][1];
            if (array_key_length > i + 1) {
                where.append(" AND ");
            }

        }

        // Values are stored as Strings, as in addRecord, and a field listed twice keeps its last
        // value.
        for (final String[] array_filed1 : array_filed) {
            values.put(array_filed1[0], array_filed1[1]);

        }

        int result = db.update(table_name, values, String.valueOf(where),
                array_key_where);
        db.close();
        return result;
    }

    /**
     * Clears only the listed tables. city, state, renmezo, renmezo_time, select_date, select_death,
     * event_type, update_service, follow and help keep their rows. Each call opens and closes the
     * connection.
     */
    public void formatDataBase(Context activityContext) {
        // Passing null as the column sends each call to the DELETE FROM branch of delete, so the
        // empty arrays are never read.
        this.delete(SERVICE_TABLE_NAME, null, new String[]{});
        this.delete(PROFILE_INFO_TABLE_NAME, null, new String[]{});
        this.delete(FAVORITE_TABLE_NAME, null, new String[]{});
        this.delete(MEMORY_TABLE_NAME, null, new String[]{});
        this.delete(RANK_TABLE_NAME, null, new String[]{});
        this.delete(BOARD_TABLE_NAME, null, new String[]{});
        this.delete(NOTIFICATION_TABLE_NAME, null, new String[]{});
        this.delete(UPDATE_SERVICE_PRIVET_TABLE_NAME, null, new String[]{});
        this.delete(COUNTRY_TABLE_NAME, null, new String[]{});
        this.delete(EVENT_TABLE_NAME, null, new String[]{});
        this.delete(MY_RENMEZO_TABLE_NAME, null, new String[]{});
    }
}
