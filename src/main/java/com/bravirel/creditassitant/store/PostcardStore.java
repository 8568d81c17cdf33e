/*
 * Reads and writes string values in the private "POSTCARD" preferences file through the
 * application instance, so RongApplication.onCreate must have run first.
 */
package com.bravirel.creditassitant.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravirel.creditassitant.RongApplication;

/**
 * POSTCARD 本地存储
 */

public final class PostcardStore {
	public static String get(String key) {
		SharedPreferences prefs = RongApplication.instance
				.getSharedPreferences("POSTCARD", Context.MODE_PRIVATE);
		// A missing key reads as an empty string.
		return prefs.getString(key, "");
	}

	public static boolean put(String key, String value) {
		SharedPreferences prefs = RongApplication.instance
				.getSharedPreferences("POSTCARD", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
}
