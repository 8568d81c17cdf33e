package com.bravirel.creditassitant.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bravirel.creditassitant.util.ContextBase;
import com.bravirel.creditassitant.util.CustomerManager;

/**
 * Two jobs: the customer table gets a column for each new custom item, and server customers that
 * are already local are left out of lead lists.
 */
public final class CustomerBlacklist extends ContextBase {
    private static final String TAG = CustomerBlacklist.class.getSimpleName();

    private CustomerBlacklist() {
        super(null);
    }

    /**
     * Adds the item's column (e.g. "cm8") to the customer table when it is not there yet.
     */
    public static void onItemAdded(CustomedItem item) {
        String column = item.getColumnName();
        if (column == null || column.length() == 0) {
            return;
        }
        SQLiteDatabase db = sharedHelper.getWritableDatabase();
        if (!hasColumn(db, column)) {
            try {
                db.execSQL("ALTER TABLE customer ADD COLUMN " + column + " TEXT");
            } catch (Exception e) {
                Log.w(TAG, e.toString());
            }
        }
    }

    private static boolean hasColumn(SQLiteDatabase db, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(customer)", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return true;
                }
            }
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * True when the customer is already one of the local customers.
     */
    public static boolean isBlacklisted(String customerId) {
        return CustomerManager.getInstance().getCustomer(customerId) != null;
    }
}
