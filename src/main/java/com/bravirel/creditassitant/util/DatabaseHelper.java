/*
 * Creates the single SQLite database file and its tables at version 1. Every DAO listed here
 * contributes its own create statement, and the shared ContextBase helper serves them all.
 */
package com.bravirel.creditassitant.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.CommentTable;
import com.bravirel.creditassitant.model.CustomedItemDao;
import com.bravirel.creditassitant.model.CustomerDao;
import com.bravirel.creditassitant.model.HistoryFlyDao;
import com.bravirel.creditassitant.model.SmsRecord;

/**
 * The one SQLite helper of the app, shared by every ContextBase dao through
 * ContextBase.sharedHelper.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "creditassitant.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        // A null context is passed through as null. Otherwise the application context is used, so
        // the helper does not hold on to an activity.
        super(context == null ? null : context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; each table's SQL comes from its DAO's
        // constant.
        db.execSQL(CustomedItemDao.SCHEMA.value);
        db.execSQL(CommentTable.COMMENT_TABLE.value);
        db.execSQL(CustomerDao.SCHEMA.value);
        db.execSQL(ActionRecorder.SCHEMA.value);
        db.execSQL(HistoryFlyDao.SCHEMA.value);
        db.execSQL(SmsRecord.SCHEMA.value);
    }

    /**
     * Empty, so while DB_VERSION stays 1 no schema change is ever applied to an existing database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
