/*
 * Wraps one private SharedPreferences file, named by the caller, with string and boolean access.
 */
package com.bravirel.creditassitant.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Configuration flags kept in their own preference file ("ryj_config").
 */
public final class ConfigPrefs {
	private final SharedPreferences preferences;

	public ConfigPrefs(Context context, String file) {
		preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public String getString(String key, String def) {
		return preferences.getString(key, def);
	}

	public void putString(String key, String value) {
		// commit writes synchronously; its success result is ignored.
		preferences.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		// An absent key reads as false.
		return preferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
