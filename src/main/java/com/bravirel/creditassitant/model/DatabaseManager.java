/*
 * Points ContextBase's static sharedHelper at a new DatabaseHelper and fills CustomerManager from
 * the qualification items. openFromBackup can first restore the database file from external
 * storage. The other data classes call sharedHelper without a null check, so open or
 * openFromBackup must run before any of them.
 */
package com.bravirel.creditassitant.model;

import android.content.Context;
import android.util.Log;

import com.bravirel.creditassitant.util.ContextBase;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.DatabaseHelper;
import com.bravirel.creditassitant.util.StorageFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Opens the app database at start-up and fills CustomerManager from it.
 */
public final class DatabaseManager extends ContextBase {
    private static final String TAG = DatabaseManager.class.getSimpleName();

    private DatabaseManager(Context context) {
        super(context);
    }

    /**
     * A new application start opens the database through a helper of its own.
     */
    public static void open(Context context) {
        sharedHelper = new DatabaseHelper(context);
        // getWritableDatabase forces the file to be created or upgraded now, not on the first
        // query.
        sharedHelper.getWritableDatabase();
    }

    /**
     * Copies the backed-up database file (external storage "backup/creditassitant.db") over the
     * app database, then opens it. The "backed" flag is cleared so this happens once.
     */
    public static void openFromBackup(Context context) {
        // A null result or a missing file skips the copy, and the existing database opens
        // unchanged.
        File backup = StorageFiles.getExternalFile("backup", DatabaseHelper.DB_NAME);
        if (backup != null && backup.exists()) {
            File target = context.getDatabasePath(DatabaseHelper.DB_NAME);
            // The databases folder may not exist yet on a fresh install.
            target.getParentFile().mkdirs();
            try {
                copy(backup, target);
                // Reached only when the copy finished; after an IOException the pref stays and the
                // error is logged.
                PrefsHelper.getInstance(context).remove("pre_key_db");
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }
        // Runs last so the helper opens the copied file, and runs even when nothing was copied.
        open(context);
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream. The target was truncated when opened, so no
                // older bytes remain after the copied ones.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * items: the stored custom items followed by the default (guessed) ones. The manager gets both
     * lists and the customers.
     */
    public static void loadItems(Context context, ArrayList items) {
        ArrayList customItems = new ArrayList();
        ArrayList guessedItems = new ArrayList();
        for (Iterator it = items.iterator(); it.hasNext();) {
            // Each element must be a CustomedItem or the cast throws; order is kept within each
            // list.
            CustomedItem item = (CustomedItem) it.next();
            // A null or empty column name, as DefaultItemLoader leaves it, marks a guessed item.
            if (item.getColumnName() != null && item.getColumnName().length() > 0) {
                customItems.add(item);
            } else {
                guessedItems.add(item);
            }
        }
        CustomerManager.getInstance().setItems(customItems, guessedItems);
        CustomerManager.getInstance().loadCustomers(context);
    }
}
