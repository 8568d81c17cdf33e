/*
 * Reads and writes the customer table through sharedHelper. toValues and cursorToCustomer convert
 * between a Customer and a row, including one extra column per custom item that has a column name.
 * columnItems is fetched fresh on every query, insert and update, so an item added with
 * CustomerBlacklist.onItemAdded takes part at once. query backs every lookup, and each returned
 * Customer has mValues filled from its non-null custom columns. The finders that are static need
 * no instance; the instance methods need a Context only for the ContextBase constructor.
 */
package com.bravirel.creditassitant.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bravirel.creditassitant.util.CallLogUtil;
import com.bravirel.creditassitant.util.ContextBase;
import com.bravirel.creditassitant.util.StringTriple;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 客户表. Custom item values live in one extra column per cmitem (its column_name, e.g. "cm8"),
 * added by CustomerBlacklist.onItemAdded; in a Customer they are mValues under the item name.
 */
public class CustomerDao extends ContextBase {
    public static StringTriple SCHEMA = new StringTriple("customer", "CREATE TABLE customer (_id INTEGER PRIMARY KEY AUTOINCREMENT , customer_id TEXT, name TEXT, tel TEXT, loan REAL, source TEXT, progress TEXT, last_follow_comment TEXT, time LONG, update_time LONG, alarm_time LONG, has_checked INTEGER, is_displayed INTEGER, is_favored INTEGER, is_flyed INTEGER, is_imported INTEGER, bank INTEGER, cash INTEGER, identity INTEGER, credit_record INTEGER, house INTEGER, car INTEGER, bd_quick_answer TEXT, order_no TEXT,  UNIQUE (customer_id)); ");
    private static final String TAG = CustomerDao.class.getSimpleName();

    public CustomerDao(Context context) {
        super(context);
    }

    static SQLiteDatabase getDatabase() {
        // Reads also go through the writable database, which allows queries as well as changes.
        return sharedHelper.getWritableDatabase();
    }

    /**
     * Custom items that own a column of the customer table.
     */
    private static ArrayList columnItems() {
        // Raw list kept in the order CustomedItemDao.getAll returns the items.
        ArrayList items = new ArrayList();
        for (Iterator it = CustomedItemDao.getAll().iterator(); it.hasNext();) {
            CustomedItem item = (CustomedItem) it.next();
            // Items without a column name own no column, so they are left out. Including them
            // would put a null or empty key into ContentValues and make the insert or update fail.
            if (item.getColumnName() != null && item.getColumnName().length() > 0) {
                items.add(item);
            }
        }
        return items;
    }

    private static ContentValues toValues(Customer customer, ArrayList items) {
        ContentValues values = new ContentValues();
        values.put("customer_id", customer.getCustomerId());
        values.put("name", customer.getName());
        values.put("tel", customer.getTel());
        values.put("loan", Float.valueOf(customer.getLoanF()));
        values.put("source", customer.getSource());
        values.put("progress", customer.getProgress());
        values.put("last_follow_comment", customer.getLastFollowComment());
        values.put("time", Long.valueOf(customer.getTime()));
        values.put("update_time", Long.valueOf(customer.getUpdateTime()));
        values.put("alarm_time", Long.valueOf(customer.getAlarmTime()));
        // A Boolean in ContentValues is stored by SQLite as 1 or 0, which matches the == 1 test in
        // cursorToCustomer.
        values.put("has_checked", Boolean.valueOf(customer.isHasChecked()));
        values.put("is_displayed", Boolean.valueOf(customer.isIsDisplayed()));
        values.put("is_favored", Boolean.valueOf(customer.isIsFavored()));
        values.put("is_flyed", Boolean.valueOf(customer.isFlyed()));
        values.put("is_imported", Boolean.valueOf(customer.isImported()));
        values.put("bank", Integer.valueOf(customer.getBank()));
        values.put("cash", Integer.valueOf(customer.getCash()));
        values.put("identity", Integer.valueOf(customer.getIdentity()));
        values.put("credit_record", Integer.valueOf(customer.getCreditRecord()));
        values.put("house", Integer.valueOf(customer.getHouse()));
        values.put("car", Integer.valueOf(customer.getCar()));
        values.put("bd_quick_answer", customer.getBdQuickAnswer());
        values.put("order_no", customer.getOrderNo());
        // The loop runs over the items, not the map. A map entry whose name no item has is
        // dropped, and an item missing from the map writes null, so an update clears that column.
        Map<String, String> custom = customer.mValues;
        for (Iterator it = items.iterator(); it.hasNext();) {
            CustomedItem item = (CustomedItem) it.next();
            // For example, an item named "微信" with column "cm8" and mValues {"微信": "abc"} gives
            // cm8 = "abc".
            values.put(item.getColumnName(), custom == null ? null : custom.get(item.getName()));
        }
        return values;
    }

    private static Customer cursorToCustomer(Cursor cursor, ArrayList items) {
        Customer customer = new Customer();
        customer.setCustomerId(cursor.getString(cursor.getColumnIndex("customer_id")));
        customer.setName(cursor.getString(cursor.getColumnIndex("name")));
        customer.setTel(cursor.getString(cursor.getColumnIndex("tel")));
        customer.setLoanF(cursor.getFloat(cursor.getColumnIndex("loan")));
        customer.setSource(cursor.getString(cursor.getColumnIndex("source")));
        customer.setProgress(cursor.getString(cursor.getColumnIndex("progress")));
        customer.setLastFollowComment(cursor.getString(cursor.getColumnIndex("last_follow_comment")));
        customer.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        customer.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        customer.setAlarmTime(cursor.getLong(cursor.getColumnIndex("alarm_time")));
        customer.setHasChecked(cursor.getInt(cursor.getColumnIndex("has_checked")) == 1);
        customer.setIsDisplayed(cursor.getInt(cursor.getColumnIndex("is_displayed")) == 1);
        customer.setIsFavored(cursor.getInt(cursor.getColumnIndex("is_favored")) == 1);
        customer.setIsFlyed(cursor.getInt(cursor.getColumnIndex("is_flyed")) == 1);
        customer.setIsImported(cursor.getInt(cursor.getColumnIndex("is_imported")) == 1);
        customer.setBank(cursor.getInt(cursor.getColumnIndex("bank")));
        customer.setCash(cursor.getInt(cursor.getColumnIndex("cash")));
        customer.setIdentity(cursor.getInt(cursor.getColumnIndex("identity")));
        customer.setCreditRecord(cursor.getInt(cursor.getColumnIndex("credit_record")));
        customer.setHouse(cursor.getInt(cursor.getColumnIndex("house")));
        customer.setCar(cursor.getInt(cursor.getColumnIndex("car")));
        customer.setBdQuickAnswer(cursor.getString(cursor.getColumnIndex("bd_quick_answer")));
        customer.setOrderNo(cursor.getString(cursor.getColumnIndex("order_no")));
        for (Iterator it = items.iterator(); it.hasNext();) {
            CustomedItem item = (CustomedItem) it.next();
            // The column can be absent when onItemAdded failed for this item; getColumnIndex then
            // gives -1 and the item is skipped.
            int index = cursor.getColumnIndex(item.getColumnName());
            // A null column leaves the name out of mValues rather than mapping it to null, so
            // containsKey is false for it.
            if (index >= 0 && !cursor.isNull(index)) {
                customer.mValues.put(item.getName(), cursor.getString(index));
            }
        }
        return customer;
    }

    /**
     * A null selection returns every row, and columnItems is read once per query and reused for
     * each row.
     */
    private static ArrayList<Customer> query(String selection, String[] args, String orderBy) {
        ArrayList<Customer> list = new ArrayList<Customer>();
        ArrayList items = columnItems();
        Cursor cursor = getDatabase().query("customer", null, selection, args, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToCustomer(cursor, items));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Inserts a new row. A customer without a create time gets the current time.
     */
    public final boolean insertCustomer(Customer customer) {
        // A time of 0 counts as unset; the setter changes the caller's object as well as the
        // stored row.
        if (customer.getTime() == 0) {
            customer.setTime(System.currentTimeMillis());
        }
        try {
            // UNIQUE (customer_id) makes a second insert with the same id fail;
            // SQLiteDatabase.insert then returns -1, so this returns false.
            return getDatabase().insert("customer", null, toValues(customer, columnItems())) != -1L;
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            return false;
        }
    }

    public final boolean insert(Customer customer) {
        return insertCustomer(customer);
    }

    public final boolean updateCustomer(Customer customer) {
        try {
            // Rewrites every column, custom ones included. When no row has this customer_id, 0
            // rows change, the result is false and nothing is inserted.
            return getDatabase().update("customer", toValues(customer, columnItems()), "customer_id=?",
                    new String[] { customer.getCustomerId() }) > 0;
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            return false;
        }
    }

    public final boolean update(Customer customer) {
        return updateCustomer(customer);
    }

    public final boolean contains(String customerId) {
        // Only _id is read; any matching row makes moveToFirst return true.
        Cursor cursor = getDatabase().query("customer", new String[] { "_id" }, "customer_id=?",
                new String[] { customerId }, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public final Customer getCustomer(String name, String tel) {
        // Both values must match exactly; "_id desc" returns the most recently inserted row when
        // several match.
        ArrayList<Customer> list = query("name=? AND tel=?", new String[] { name, tel }, "_id desc");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The first customer whose number matches on the last eight digits (spaces and '-' ignored).
     */
    public final Customer getCustomerByTel(String tel) {
        // Loads every customer, custom columns included, and scans them in order. Since getAll
        // sorts by time descending, the newest matching customer wins.
        ArrayList<Customer> list = getAll();
        String number = PhoneNumberNormalizer.normalize(tel);
        for (Customer customer : list) {
            // Both sides are normalized first, so "0571-8888 1234" and "057188881234" both end in
            // "88881234" and match.
            if (CallLogUtil.matchLastEightDigits(number, PhoneNumberNormalizer.normalize(customer.getTel()))) {
                return customer;
            }
        }
        return null;
    }

    public static ArrayList<Customer> getAll() {
        // Newest created first, because of the time desc order.
        return query(null, null, "time desc");
    }

    public static boolean delete(String customerId) {
        // Only the customer row goes; that customer's actions stay until
        // ActionRecorder.deleteForCustomer is called.
        return getDatabase().delete("customer", "customer_id=?", new String[] { customerId }) > 0;
    }

    public static void deleteAll() {
        // A null where clause removes every row, while the table and its added custom columns
        // remain.
        getDatabase().delete("customer", null, null);
    }
}
