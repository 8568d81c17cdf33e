/*
 * Appends one history_msg row per sent message, holding its text, its recipients and the current
 * time, through the shared helper. Nothing here reads or deletes rows.
 */
package com.bravirel.creditassitant.model;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.bravirel.creditassitant.util.ContextBase;
import com.bravirel.creditassitant.util.StringTriple;

/**
 * 历史信息表: the text of each sent SMS with its recipients.
 */
public final class SmsRecord extends ContextBase {
    public static StringTriple SCHEMA = new StringTriple("history_msg", "CREATE TABLE history_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT , msg TEXT, phone TEXT, time LONG,  UNIQUE (_id)); ");
    private static final String TAG = SmsRecord.class.getSimpleName();

    private SmsRecord(Context context) {
        super(context);
    }

    /**
     * Stores one sent message; phones is one number or several joined by ','.
     */
    public static boolean save(Context context, String content, String phones) {
        // The new instance is discarded; the insert below uses the static sharedHelper, not this
        // object.
        new SmsRecord(context);
        ContentValues values = new ContentValues();
        values.put("msg", content);
        values.put("phone", phones);
        values.put("time", Long.valueOf(System.currentTimeMillis()));
        try {
            // A failed insert (-1) and a thrown exception both give false, and the exception is
            // logged as a warning.
            return sharedHelper.getWritableDatabase().insert("history_msg", null, values) != -1L;
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            return false;
        }
    }
}
