/*
 * Keeps the customers found by the last search in a static list that outlives each visit;
 * clearCache empties it.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 客户搜索; keeps the last search between visits until the main screen closes.
 */
public class CustomerSearchActivity extends Activity {

	/**
	 * customers found by the last search
	 */
	static final ArrayList searchResults = new ArrayList();

	public static void clearCache() {
		searchResults.clear();
	}
}
