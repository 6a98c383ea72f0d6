/*
 * SQLiteOpenHelper for one local database file, which gets its single table on first open.
 */
package com.gartedor.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartedor.model.dao.BancaiCaijiLaijiTable;

/**
 * Opens bancaicaiji_laiji.db, which holds the table of BancaiCaijiLaijiTable.
 */
public class BancaiCaijiLaijiDB extends SQLiteOpenHelper {

    public BancaiCaijiLaijiDB(Context context) {
        super(context, "bancaicaiji_laiji.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file does not exist yet, so the table is created once per install.
        db.execSQL(BancaiCaijiLaijiTable.CREATE_TAB);
    }

    /**
     * Never reached while the version stays 1, and it changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
