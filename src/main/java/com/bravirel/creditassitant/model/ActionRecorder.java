/*
 * Stores and reads Action rows in the action table through the sharedHelper inherited from
 * ContextBase. record maps an Action onto customer_id, type, content and time. getActions reads
 * them back for one customer in time order. The package-private deletes drop one customer's
 * history or the whole table. Every method is static, so no instance is needed once sharedHelper
 * is in place.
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
 * 客户动态表 (the Action dao).
 */
public class ActionRecorder extends ContextBase {
    /**
     * Table name paired with its create statement; _id is autoincrement, so it also reflects
     * insertion order.
     */
    public static StringTriple SCHEMA = new StringTriple("action", "CREATE TABLE action (_id INTEGER PRIMARY KEY AUTOINCREMENT , customer_id TEXT, type INTEGER, content TEXT, time LONG,  UNIQUE (_id)); ");
    private static final String TAG = ActionRecorder.class.getSimpleName();

    public ActionRecorder(Context context) {
        super(context);
    }

    /**
     * Stores one action; false when the row could not be written.
     */
    public static boolean record(Action action) {
        ContentValues values = new ContentValues();
        values.put("customer_id", action.getCustomerId());
        values.put("type", Integer.valueOf(action.getType()));
        values.put("content", action.getContent());
        values.put("time", Long.valueOf(action.getTime()));
        try {
            // SQLiteDatabase.insert returns -1 on failure; a thrown exception is logged and also
            // gives false.
            return sharedHelper.getWritableDatabase().insert("action", null, values) != -1L;
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            return false;
        }
    }

    /**
     * The actions of one customer, oldest first (the detail timeline).
     */
    public static ArrayList<Action> getActions(String customerId) {
        ArrayList<Action> list = new ArrayList<Action>();
        Cursor cursor = sharedHelper.getReadableDatabase().query("action", null, "customer_id=?",
                new String[] { customerId }, null, null, "time asc, _id asc");
        try {
            while (cursor.moveToNext()) {
                Action action = new Action();
                // Columns are looked up by name for every row, so the order of columns in the
                // table does not matter.
                action.setCustomerId(cursor.getString(cursor.getColumnIndex("customer_id")));
                action.setType(cursor.getInt(cursor.getColumnIndex("type")));
                action.setContent(cursor.getString(cursor.getColumnIndex("content")));
                action.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                list.add(action);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    static void deleteForCustomer(String customerId) {
        // Removes only action rows; the customer row itself is handled by CustomerDao.
        sharedHelper.getWritableDatabase().delete("action", "customer_id=?", new String[] { customerId });
    }

    static void deleteAll() {
        // A null where clause deletes every row but keeps the table.
        sharedHelper.getWritableDatabase().delete("action", null, null);
    }
}
