/*
 * Caches the customers (newest first), the custom and guessed items, and the phone's call log for
 * the whole app, as a lazily created singleton. Two flags connect it to other code: needReload
 * makes the next getCustomers or getCallRecords read storage again, and dirty tells CloudHelper a
 * backup is due. The DAO and action recorder are created once on demand and shared statically.
 * Several static DAO calls are only made after the DAO has been constructed.
 */
package com.bravirel.creditassitant.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;
import android.util.Log;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.CallRecord;
import com.bravirel.creditassitant.model.CustomedItemDao;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.model.CustomerDao;
import com.bravirel.creditassitant.model.DatabaseManager;
import com.bravirel.creditassitant.model.DefaultItemLoader;
import com.bravirel.creditassitant.model.FollowRecords;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * In-memory cache of the customers (newest first), the custom items and the phone's call log.
 */
public final class CustomerManager {
    private static final String TAG = "CustomerManager";
    private static CustomerManager instance;
    /**
     * Created on first getCustomerDao with the application context, then reused.
     */
    private static CustomerDao customerDao;
    private static ActionRecorder actionRecorder;

    /** the cache must be read again from storage before its next use */
    public boolean needReload = false;
    /** customers changed since the last backup */
    public boolean dirty = false;
    public ShareInfo shareInfo;

    /**
     * The application context from the last load or loadCustomers. getContext falls back to
     * RongApplication.instance while it is null.
     */
    private Context context;
    private final ArrayList<Customer> customers = new ArrayList<Customer>();
    private final ArrayList allItems = new ArrayList();
    private final ArrayList customItems = new ArrayList();
    private final ArrayList guessedItems = new ArrayList();
    /**
     * null means not read yet. getCallRecords fills it on demand.
     */
    private ArrayList<CallRecord> callRecords;

    private CustomerManager() {
    }

    public static synchronized CustomerManager getInstance() {
        if (instance == null) {
            instance = new CustomerManager();
        }
        return instance;
    }

    /**
     * Reads items and customers again (e.g. after a custom item was added).
     */
    public static void init(Context context) {
        CustomerManager manager = getInstance();
        // load keeps only the stored items. The defaults are added to a copy below, so allItems
        // stays free of them.
        manager.load(context);
        ArrayList items = manager.getAllItems();
        items.addAll(DefaultItemLoader.load(context));
        // Per its comment, setItems is called back with the stored and guessed lists.
        DatabaseManager.loadItems(context, items);
    }

    /**
     * Empties the cache; init or refresh fill it again.
     */
    public static void reset() {
        CustomerManager manager = getInstance();
        manager.customers.clear();
        manager.allItems.clear();
        manager.customItems.clear();
        manager.guessedItems.clear();
        manager.callRecords = null;
        // dirty is left as it was, so a pending backup is not forgotten.
        manager.needReload = false;
    }

    /**
     * Drops the cached customers.
     */
    public static void clear() {
        // Unlike reset, items, call log and flags are kept.
        getInstance().customers.clear();
    }

    /**
     * Reads the customers again from the database.
     */
    public static void refresh(Context context) {
        getInstance().loadCustomers(context);
    }

    public static CustomerDao getCustomerDao(Context context) {
        if (customerDao == null) {
            customerDao = new CustomerDao(context.getApplicationContext());
        }
        return customerDao;
    }

    public static ActionRecorder getActionRecorder(Context context) {
        if (actionRecorder == null) {
            actionRecorder = new ActionRecorder(context.getApplicationContext());
        }
        return actionRecorder;
    }

    public final ActionRecorder getActionDao(Context context) {
        return getActionRecorder(context);
    }

    private Context getContext() {
        return context != null ? context : RongApplication.instance;
    }

    /**
     * Reads the stored custom items (cmitem).
     */
    public final void load(Context context) {
        this.context = context.getApplicationContext();
        // The instance is discarded; only its construction happens before the static getAll below.
        new CustomedItemDao(this.context);
        allItems.clear();
        allItems.addAll(CustomedItemDao.getAll());
    }

    /**
     * A copy of the stored custom items.
     */
    public final ArrayList getAllItems() {
        // Callers can change the returned list without affecting the cache.
        return new ArrayList(allItems);
    }

    /**
     * Called by DatabaseManager.loadItems: the stored items and the guessed (default) ones.
     */
    public final void setItems(ArrayList stored, ArrayList guessed) {
        customItems.clear();
        customItems.addAll(stored);
        guessedItems.clear();
        guessedItems.addAll(guessed);
    }

    /**
     * The stored custom items. This is the live list: callers refill it in place.
     */
    public final ArrayList getCustomedItems() {
        // Callers refill this list in place, so setItems and they share it.
        return customItems;
    }

    public final ArrayList getCustomItems() {
        return getCustomedItems();
    }

    public final ArrayList getGuessedItems() {
        return guessedItems;
    }

    /**
     * Reads every customer from the database, newest first.
     */
    public final void loadCustomers(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        // Ensures the DAO exists before its static getAll runs.
        getCustomerDao(getContext());
        ArrayList<Customer> all = CustomerDao.getAll();
        // The comparator orders by time, newest first.
        Collections.sort(all, new CustomerTimeDescComparator(this));
        // The contents are swapped under the list's lock in one step, so a reader synchronized on
        // the list never sees it half filled.
        synchronized (customers) {
            customers.clear();
            customers.addAll(all);
        }
    }

    private void reloadIfNeeded() {
        if (needReload) {
            // The flag is cleared before reloading. The call log is also dropped, so both are read
            // fresh.
            needReload = false;
            loadCustomers(getContext());
            callRecords = null;
        }
    }

    public final ArrayList<Customer> getCustomers() {
        reloadIfNeeded();
        // Returns the live list, not a copy, so callers see later changes.
        return customers;
    }

    public final Customer getCustomer(String customerId) {
        // A null id finds nothing; otherwise the first customer with an equal id is returned.
        if (customerId == null) {
            return null;
        }
        for (Customer customer : getCustomers()) {
            if (customerId.equals(customer.getCustomerId())) {
                return customer;
            }
        }
        return null;
    }

    /**
     * Adds a customer (already stored) at the front.
     */
    public final void addCustomer(Customer customer) {
        customers.add(0, customer);
        dirty = true;
    }

    /**
     * Puts the given copy of a customer in place of the cached one.
     */
    public final void updateCache(Customer customer) {
        // Replaces the first entry with the same id. Example: for id "7" at index 3, index 3 gets
        // the new object. With no match the customer goes to the front. Both paths set dirty.
        for (int i = 0; i < customers.size(); i++) {
            if (customers.get(i).getCustomerId() != null
                    && customers.get(i).getCustomerId().equals(customer.getCustomerId())) {
                customers.set(i, customer);
                dirty = true;
                return;
            }
        }
        customers.add(0, customer);
        dirty = true;
    }

    public final void updateCustomer(Customer customer) {
        updateCache(customer);
    }

    /**
     * Removes the customer from the cache and the database.
     */
    public final void removeCustomer(String customerId) {
        for (Iterator<Customer> it = customers.iterator(); it.hasNext();) {
            Customer customer = it.next();
            // Removes every cached entry with this id. A null id removes nothing from the cache
            // but is still passed to delete.
            if (customerId != null && customerId.equals(customer.getCustomerId())) {
                it.remove();
            }
        }
        getCustomerDao(getContext());
        CustomerDao.delete(customerId);
        dirty = true;
    }

    public final void beginUpdate(Context context) {
        getCustomerDao(context);
        // The DAO is created first, then a transaction is opened on the shared helper. It must be
        // closed by endUpdate on the same thread, since SQLite transactions belong to a thread.
        ContextBase.sharedHelper.getWritableDatabase().beginTransaction();
    }

    public final void endUpdate(Context context) {
        SQLiteDatabase db = ContextBase.sharedHelper.getWritableDatabase();
        try {
            // Everything since beginUpdate is committed. endTransaction runs even if marking
            // success throws.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every customer with its actions and notes.
     */
    public final void clearAll() {
        getCustomerDao(getContext());
        // Database rows are deleted first, then the cache is emptied. dirty is set so the empty
        // state is backed up.
        CustomerDao.deleteAll();
        FollowRecords.deleteAll();
        customers.clear();
        dirty = true;
    }

    /**
     * The phone's call log, newest first. It is read once and read again after needReload.
     */
    public final ArrayList<CallRecord> getCallRecords() {
        reloadIfNeeded();
        if (callRecords == null) {
            callRecords = readCallLog(getContext());
        }
        return callRecords;
    }

    private static ArrayList<CallRecord> readCallLog(Context context) {
        ArrayList<CallRecord> list = new ArrayList<CallRecord>();
        Cursor cursor = null;
        try {
            // Columns are read by position: 0 number, 1 type, 2 date, 3 duration. The default sort
            // order is newest first.
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[] { CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE,
                            CallLog.Calls.DURATION }, null, null,
                    CallLog.Calls.DEFAULT_SORT_ORDER);
            while (cursor != null && cursor.moveToNext()) {
                CallRecord record = new CallRecord();
                record.setUrl(cursor.getString(0));
                record.setType(cursor.getInt(1));
                record.setCreateTime(cursor.getLong(2));
                record.setDuration(cursor.getLong(3));
                list.add(record);
            }
        } catch (SecurityException e) {
            Log.w(TAG, e.toString());
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including the exception.
                cursor.close();
            }
        }
        return list;
    }
}
