/*
 * All table schemas live in one array of CREATE TABLE IF NOT EXISTS statements, and creating,
 * upgrading or downgrading the database runs that whole list. A version change therefore only adds
 * missing tables and never drops or alters an existing one. Read helpers return cursors that the
 * caller must close, or null when the query throws. The one-row tables are written with
 * update-then-insert, and the state list is written in a single transaction.
 */
package com.norvalia.HelperLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvalia.model.AppConfig;
import com.norvalia.model.StateInfo;

import java.util.ArrayList;

/**
 * The app's local SQLite database (name/version from AppConfig): saved login, theme, registered
 * devices, splash flag, and the lists the sync requests download (services, members, states,
 * patterns, groups, payment modes).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String loginTable = "LoginMaster";
    public static final String themeTable = "ThemeMaster";
    public static final String deviceTable = "DeviceMaster";
    public static final String configTable = "ConfigMaster";
    public static final String TABLE_SPLASH = "SplashMaster";
    public static final String SERVICE_TABLE = "ServiceMaster";
    public static final String MEMBER_TABLE = "MemberMaster";
    public static final String STATE_TABLE = "StateMaster";
    public static final String TBL_PATTERN_NAME = "PatternMaster";
    public static final String TBL_GROUP_NAME = "GroupMaster";
    public static final String TABLE_PAYMENT_MODE = "PaymentModeMaster";
    /** Bank list of the money-transfer module (kept by its own BankDatabase). */
    public static final String TABLE_ZPD_BANK = "ZPDBankMaster";

    /**
     * Each statement has a space after the table name, so the prefix match in createTable picks
     * only that exact table. TABLE_ZPD_BANK has no statement here, so createTable does nothing for
     * it.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS " + loginTable + " (UserID TEXT, Password TEXT)",
            "CREATE TABLE IF NOT EXISTS " + themeTable + " (Themename TEXT)",
            "CREATE TABLE IF NOT EXISTS " + deviceTable + " (MobileNumber TEXT, DeviceID TEXT)",
            "CREATE TABLE IF NOT EXISTS " + configTable + " (Value INTEGER)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_SPLASH + " (SplashScreen TEXT)",
            "CREATE TABLE IF NOT EXISTS " + SERVICE_TABLE + " (ServiceID TEXT, ServiceName TEXT, SMSCode TEXT,"
                    + " ServiceType INTEGER, ServiceMode TEXT, OperatorID TEXT, UBServices INTEGER DEFAULT 0,"
                    + " PLANS_LINK TEXT DEFAULT '', OpeCuCare TEXT DEFAULT '')",
            "CREATE TABLE IF NOT EXISTS " + MEMBER_TABLE + " (MemberId TEXT, MemberCode TEXT, MemberName TEXT,"
                    + " FirmName TEXT, MobileNumber TEXT, Commision TEXT, Balance TEXT, DMRBal TEXT)",
            "CREATE TABLE IF NOT EXISTS " + STATE_TABLE + " (MemberId INTEGER, STATE_NAME TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TBL_PATTERN_NAME + " (PatternID TEXT, PatternName TEXT, MobileNumber TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TBL_GROUP_NAME + " (GroupID TEXT, GroupName TEXT, MobileNumber TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_PAYMENT_MODE + " (ID INTEGER, PaymentMode TEXT)",
    };

    public DatabaseHelper(Context context) {
        super(context, AppConfig.getDatabaseName(), null, AppConfig.getDatabaseVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because of IF NOT EXISTS, a column changed in a statement here only reaches tables that
        // do not exist yet; existing tables keep their old columns.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overrides SQLiteOpenHelper's default, which throws on a downgrade; a lower version just
        // re-runs the create list.
        onCreate(db);
    }

    /** Makes sure the table exists (all tables are created with the database). */
    public void createTable(String table) {
        SQLiteDatabase db = getWritableDatabase();
        for (String sql : CREATE_TABLES) {
            // For "StateMaster" the prefix is "CREATE TABLE IF NOT EXISTS StateMaster ", which
            // only the StateMaster statement matches.
            if (sql.startsWith("CREATE TABLE IF NOT EXISTS " + table + " ")) {
                db.execSQL(sql);
            }
        }
    }

    /** Every row of the table, or null if the table can't be read. */
    public Cursor getAllRecords(String table) {
        try {
            // All columns and rows, unordered. An exception, such as a missing table, is printed
            // and gives null, so callers must check for null before using the cursor.
            return getReadableDatabase().query(table, null, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Rows whose column equals the value. */
    public Cursor getRecordsWhere(String table, String column, String value) {
        try {
            // The value is bound as an argument, but the column name is put into the SQL as it is,
            // so it must be a real column of the table.
            return getReadableDatabase().query(table, null, column + " = ?", new String[]{value},
                    null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Services whose ServiceType is one of the comma separated types, e.g. "1,2,3". */
    public Cursor getServicesByType(String table, String types) {
        try {
            // The split allows spaces around commas: "1, 2,3" gives ["1","2","3"] and marks
            // "?,?,?". An empty string gives one empty argument and one mark.
            String[] args = types.split("\\s*,\\s*");
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < args.length; i++) {
                marks.append(i == 0 ? "?" : ",?");
            }
            return getReadableDatabase().query(table, null, "ServiceType IN (" + marks + ")", args,
                    null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Members whose firm, name, mobile number or code contains the text. */
    public Cursor searchRecords(String query, String table) {
        try {
            // The text is wrapped in %, so it matches anywhere in the four columns. SQLite LIKE
            // ignores ASCII case, and any % or _ in the text act as wildcards.
            String like = "%" + query + "%";
            return getReadableDatabase().query(table, null,
                    "FirmName LIKE ? OR MemberName LIKE ? OR MobileNumber LIKE ? OR MemberCode LIKE ?",
                    new String[]{like, like, like, like}, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void clearTable(String table) {
        // A delete with no where clause removes every row but keeps the table.
        getWritableDatabase().delete(table, null, null);
    }

    public long insertRow(String table, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(table, null, values);
    }

    public void insertStateList(String table, ArrayList<StateInfo> stateList) {
        SQLiteDatabase db = getWritableDatabase();
        // All states are written in one transaction; if an insert throws, the finally block ends
        // the transaction without marking it successful, so nothing from this call is kept.
        db.beginTransaction();
        try {
            for (StateInfo state : stateList) {
                ContentValues values = new ContentValues();
                // The state id goes into the table's MemberId column.
                values.put("MemberId", state.getStateId());
                values.put("STATE_NAME", state.getStateName());
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Remembers one login (remember me). */
    public void saveLogin(String userId, String password) {
        ContentValues values = new ContentValues();
        values.put("UserID", userId);
        values.put("Password", password);
        // Each call appends a row; nothing here removes logins saved earlier.
        insertRow(loginTable, values);
    }

    /** Records that the mobile number has logged in on this device. */
    public void saveDevice(String mobileNumber, String deviceId) {
        ContentValues values = new ContentValues();
        values.put("MobileNumber", mobileNumber);
        values.put("DeviceID", deviceId);
        // Appends without checking for duplicates; WebService looks up the mobile number first and
        // calls this only when no row is found.
        insertRow(deviceTable, values);
    }

    /** Stores the single value of a one-value table (e.g. configTable). */
    public void updateValue(String table, int value) {
        ContentValues values = new ContentValues();
        values.put("Value", value);
        SQLiteDatabase db = getWritableDatabase();
        // An update with no where clause changes every row; zero rows changed means the table is
        // empty, so one row is inserted, and the table holds one row from then on.
        if (db.update(table, values, null, null) == 0) {
            db.insert(table, null, values);
        }
    }

    /** Stores the splash flag ("1": the intro slider has been seen). */
    public void updateSplashFlag(String flag) {
        ContentValues values = new ContentValues();
        values.put("SplashScreen", flag);
        SQLiteDatabase db = getWritableDatabase();
        // The same update-then-insert keeps SplashMaster to a single row.
        if (db.update(TABLE_SPLASH, values, null, null) == 0) {
            db.insert(TABLE_SPLASH, null, values);
        }
    }
}
