/*
 * Caches one helper per preference file name, each wrapping that file's SharedPreferences opened
 * in private mode on the application context. Writes use commit, so they finish before the call
 * returns.
 */
package com.bravirel.creditassitant.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences wrapper, one instance per preference file, kept on the application context.
 * getString returns null for a missing key.
 */
public final class PrefsHelper {
	private static final String DEFAULT_FILE = "rong_prefs";
	private static final Map<String, PrefsHelper> instances = new HashMap<String, PrefsHelper>();

	private final Context context;
	private final SharedPreferences preferences;

	private PrefsHelper(Context context, String file) {
		this.context = context;
		preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static PrefsHelper getInstance(Context context) {
		return getInstance(context, DEFAULT_FILE);
	}

	public static synchronized PrefsHelper getInstance(Context context, String file) {
		// Keeping the application context means the static map never holds on to an activity.
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		// Example: getInstance(activity) looks up "rong_prefs"; a cached helper is reused only
		// while its context is the same application object.
		PrefsHelper helper = instances.get(file);
		// a new application (process restart in tests) gets a fresh instance
		if (helper == null || helper.context != app) {
			helper = new PrefsHelper(app, file);
			instances.put(file, helper);
		}
		return helper;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void putString(String key, String value) {
		// commit writes synchronously on the calling thread; its boolean result is dropped.
		preferences.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}
}
