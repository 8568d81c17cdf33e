package com.bravirel.creditassitant.model;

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
     * Adds the item's column (e.g. "cm8") to the customer table; a column that is already there
     * stays as it is.
     */
    public static void onItemAdded(CustomedItem item) {
        try {
            sharedHelper.getWritableDatabase().execSQL("ALTER TABLE customer ADD COLUMN " + item.getColumnName() + " TEXT");
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
    }

    /**
     * True when the customer is already one of the local customers.
     */
    public static boolean isBlacklisted(String customerId) {
        return CustomerManager.getInstance().getCustomer(customerId) != null;
    }
}
