/*
 * SQLite helper for zpd_moneytransfer.db, which holds one bank table whose name comes from
 * DatabaseHelper.TABLE_ZPD_BANK. clearTable and insertBankList let a caller replace the stored
 * list, and query reads it back with a selection and an ordering but no grouping.
 */
package com.solritra.zpdmoneytransfer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvalia.HelperLib.DatabaseHelper;
import com.solritra.zpdmoneytransfer.model.BankInfo;

import java.util.ArrayList;

/**
 * Local cache of the money-transfer bank list (table DatabaseHelper.TABLE_ZPD_BANK).
 */
public class BankDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "zpd_moneytransfer.db";
    /**
     * onCreate runs only when the database file does not exist yet; the version is compared on
     * each open to decide whether onUpgrade runs.
     */
    private static final int DB_VERSION = 1;

    public BankDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // BankID is the primary key, so inserting an id that already exists fails for that row
        // only.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DatabaseHelper.TABLE_ZPD_BANK
                + " (BankID INTEGER PRIMARY KEY, BankName TEXT, IFSCStatus TEXT, ACC_VER INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        // groupBy and having are always passed as null.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public void clearTable(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    /**
     * All rows are written in one transaction. If an exception escapes the loop, endTransaction
     * runs without the success mark and the whole batch is rolled back.
     */
    public void insertBankList(String table, ArrayList<BankInfo> banks) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (BankInfo bank : banks) {
                ContentValues values = new ContentValues();
                values.put("BankID", bank.getBankId());
                values.put("BankName", bank.getBankName());
                // The IFSC value of each BankInfo is stored in the IFSCStatus column.
                values.put("IFSCStatus", bank.getIfsc());
                values.put("ACC_VER", bank.getAccountVerify());
                // insert returns -1 on a failed row, such as a duplicate BankID, instead of
                // throwing, and the loop goes on.
                db.insert(table, null, values);
            }
            // Marked successful only after every row has been attempted, so the commit happens in
            // endTransaction.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
