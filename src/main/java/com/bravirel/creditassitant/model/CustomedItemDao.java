/*
 * Stores user-defined items in the SQLite table cmitem through the sharedHelper inherited from
 * ContextBase, mapping rows to CustomedItem objects. getAll reads every row, newest time first.
 * replaceItem upserts a full row by _id. insertItem lets SQLite assign the _id and fills in a
 * column name when none is given. After an insert, CustomerManager is reset and re-initialized
 * with this instance's context, and CustomerBlacklist is told about the item.
 */
package com.bravirel.creditassitant.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bravirel.creditassitant.util.ContextBase;
import com.bravirel.creditassitant.util.StringTriple;
import com.bravirel.creditassitant.util.CustomerManager;

import java.util.ArrayList;

public class CustomedItemDao extends ContextBase
{
  /**
   * Pairs the table name with its CREATE statement; is_active is an INTEGER column, and the UNIQUE
   * on _id repeats what the primary key already enforces.
   */
  public static StringTriple SCHEMA = new StringTriple("cmitem", "CREATE TABLE cmitem (_id INTEGER PRIMARY KEY AUTOINCREMENT , time LONG, name TEXT, column_name TEXT, is_active INTEGER,  UNIQUE (_id)); ");
  private static final String TAG = CustomedItemDao.class.getSimpleName();

  public CustomedItemDao(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Reads the row the cursor currently points at by column name, so the caller must already have
   * moved onto a row; null comes back only for a null cursor. is_active maps to true only when the
   * stored value is exactly 1.
   */
  private static CustomedItem cursorToItem(Cursor paramCursor)
  {
    CustomedItem localCustomedItem;
    if (paramCursor == null)
      localCustomedItem = null;
    else{
      localCustomedItem = new CustomedItem();
      localCustomedItem.setId(paramCursor.getInt(paramCursor.getColumnIndex("_id")));
      localCustomedItem.setName(paramCursor.getString(paramCursor.getColumnIndex("name")));
      localCustomedItem.setColumnName(paramCursor.getString(paramCursor.getColumnIndex("column_name")));
      localCustomedItem.setTime(paramCursor.getLong(paramCursor.getColumnIndex("time")));
      localCustomedItem.setIsActive(paramCursor.getInt(paramCursor.getColumnIndex("is_active")) == 1);
      Log.i(TAG, localCustomedItem.mName + " " + localCustomedItem.mIsActive);
    }
    return localCustomedItem;
  }

  public static ArrayList getAll()
  {
    ArrayList localArrayList = new ArrayList();
    SQLiteDatabase localSQLiteDatabase = sharedHelper.getReadableDatabase();
    // Sorting by time descending puts the most recently stamped items first in the returned list.
    Cursor localCursor = localSQLiteDatabase.rawQuery("select * from cmitem order by time desc", null);
    while (localCursor.moveToNext()){
      CustomedItem localCustomedItem = cursorToItem(localCursor);
      if (localCustomedItem != null) {
        localArrayList.add(localCustomedItem);
      }
    }
    if (localCursor != null) {
      localCursor.close();
    }
    return localArrayList;
  }

  /**
   * Reads the row with the largest _id and returns that id plus one, or 0 when the table is empty;
   * for example, a top _id of 7 yields 8.
   */
  private static int queryNextId()
  {
    int id = 0;
    SQLiteDatabase localSQLiteDatabase = sharedHelper.getReadableDatabase();
    Cursor localCursor = localSQLiteDatabase.rawQuery("select * from cmitem order by _id desc limit 1", null);
    while (localCursor.moveToNext()) {
      CustomedItem localCustomedItem = cursorToItem(localCursor);
      if (localCustomedItem != null) {
        id = 1 + localCustomedItem.getId();
        localCursor.close();
        return id;
      }
    }
    localCursor.close();
    return id;
  }

  /**
   * Writes every column, including _id, so SQLite REPLACE deletes any row with the same _id before
   * inserting. The result is true only when replace returns a row id other than -1; exceptions are
   * logged and give false.
   */
  public static boolean replaceItem(CustomedItem paramCustomedItem)
  {
	  boolean ok = false;
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("_id", Integer.valueOf(paramCustomedItem.getId()));
    localContentValues.put("name", paramCustomedItem.getName());
    localContentValues.put("column_name", paramCustomedItem.getColumnName());
    localContentValues.put("time", Long.valueOf(paramCustomedItem.mTime));
    Log.i(TAG, "isactivie" + paramCustomedItem.isActive());
    // A Boolean put into ContentValues is bound as 1 or 0, which matches the == 1 check in
    // cursorToItem.
    localContentValues.put("is_active", Boolean.valueOf(paramCustomedItem.isActive()));
    try {
      long l = sharedHelper.getWritableDatabase().replace("cmitem", "", localContentValues);
      if (l != -1L) {
    	  ok = true;
      }
    }catch (Exception localException){
      Log.w(TAG, localException.toString());
    }
    return ok;
  }

  /**
   * Returns true only when the insert yields a row id other than -1; an exception is logged and
   * gives false.
   */
  public final boolean insertItem(CustomedItem paramCustomedItem){
	  boolean ok = false;
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("name", paramCustomedItem.getName());
    // A null or empty column name becomes "cm" plus the next id and is written back onto the item;
    // for example, a top _id of 4 gives "cm5".
    if (paramCustomedItem.getColumnName() == null || paramCustomedItem.getColumnName().equals(""))
    {
      // Derive a column name from the next free _id
      String str = "cm" + queryNextId();
      localContentValues.put("column_name", str);
      paramCustomedItem.setColumnName(str);
    }
    else{
      localContentValues.put("column_name", paramCustomedItem.getColumnName());
    }
    // The stored time is always the current clock, whatever time the item already carried.
    localContentValues.put("time", Long.valueOf(System.currentTimeMillis()));
    localContentValues.put("is_active", Boolean.valueOf(paramCustomedItem.isActive()));
    try{
      long l = sharedHelper.getWritableDatabase().insert("cmitem", "", localContentValues);
      if (l != -1L) {
        ok = true;
      }
    }
    catch (Exception localException)
    {
      Log.w(TAG, localException.toString());
    }
    
    // These follow-up calls run whether or not the insert succeeded, so the manager reloads and
    // the blacklist hears about the item even when false is returned.
    CustomerManager.reset();
    CustomerManager.init(this.context);
    CustomerBlacklist.onItemAdded(paramCustomedItem);
    return ok;
  }
}
