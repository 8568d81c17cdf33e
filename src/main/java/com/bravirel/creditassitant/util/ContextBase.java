/*
 * Base for classes that keep a Context and share one static DatabaseHelper, which the first
 * instance creates and every later instance reuses.
 */
package com.bravirel.creditassitant.util;

import android.content.Context;

public abstract class ContextBase {
    protected static DatabaseHelper sharedHelper = null;
    protected Context context;

    public ContextBase(Context context) {
        this.context = context;
        if (sharedHelper == null) {
            sharedHelper = new DatabaseHelper(context);
        }
    }
}
