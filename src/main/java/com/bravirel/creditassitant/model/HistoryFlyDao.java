/*
 * Keeps fly-share history in the history_fly table through the shared helper. A caller looks a
 * number up with find, then either bumps the returned row with update or adds a new one with
 * insert at count 1. getAll reads every row, and cursorToHistory maps one cursor row to a
 * HistoryFly for both readers.
 */
package com.bravirel.creditassitant.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.bravirel.creditassitant.util.ContextBase;
import com.bravirel.creditassitant.util.StringTriple;

import java.util.ArrayList;

/**
 * 历史飞单表: one row per number a customer was fly-shared to, with how often and when last.
 */
public class HistoryFlyDao extends ContextBase {
    public static StringTriple SCHEMA = new StringTriple("history_fly", "CREATE TABLE history_fly (_id INTEGER PRIMARY KEY AUTOINCREMENT , phone TEXT, name TEXT, time LONG, count INTEGER,  UNIQUE (_id)); ");
    private static final String TAG = HistoryFlyDao.class.getSimpleName();

    public HistoryFlyDao(Context context) {
        super(context);
    }

    private static HistoryFly cursorToHistory(Cursor cursor) {
        HistoryFly history = new HistoryFly();
        // Columns are looked up by name on each row, so the mapping does not depend on the table's
        // column order.
        history.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        history.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        history.setName(cursor.getString(cursor.getColumnIndex("name")));
        history.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        history.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        return history;
    }

    public static HistoryFly find(String phone) {
        Cursor cursor = sharedHelper.getReadableDatabase().query("history_fly", null, "phone=?",
                new String[] { phone }, null, null, null);
        try {
            // With no matching row the result is null. phone is not unique in the schema, so with
            // several matching rows only the first is returned.
            return cursor.moveToFirst() ? cursorToHistory(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Counts one more share to the number, at the current time.
     */
    public static boolean update(HistoryFly history) {
        // The passed object changes first and keeps its new values even if no row matches; for
        // example, count 3 becomes 4 and time becomes now.
        history.setCount(history.getCount() + 1);
        history.setTime(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("name", history.getName());
        values.put("time", Long.valueOf(history.getTime()));
        values.put("count", Integer.valueOf(history.getCount()));
        // Only name, time and count are written and the row is matched by _id, so phone stays as
        // stored. Unlike insert, exceptions are not caught here.
        return sharedHelper.getWritableDatabase().update("history_fly", values, "_id=?",
                new String[] { String.valueOf(history.getId()) }) > 0;
    }

    public static boolean insert(String phone, String name) {
        ContentValues values = new ContentValues();
        values.put("phone", phone);
        values.put("name", name);
        values.put("time", Long.valueOf(System.currentTimeMillis()));
        values.put("count", Integer.valueOf(1));
        try {
            // A -1 from insert and a logged exception both map to false.
            return sharedHelper.getWritableDatabase().insert("history_fly", null, values) != -1L;
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            return false;
        }
    }

    /**
     * Every number shared to, most recent first.
     */
    public static ArrayList<HistoryFly> getAll() {
        ArrayList<HistoryFly> list = new ArrayList<HistoryFly>();
        Cursor cursor = sharedHelper.getReadableDatabase().query("history_fly", null, null, null, null, null,
                "time desc");
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToHistory(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
