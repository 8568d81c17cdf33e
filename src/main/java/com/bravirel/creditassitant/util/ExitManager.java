/*
 * Lazily created singleton, not synchronized; exit calls CloudHelper.finishAll and then finishes
 * the activity passed in.
 */
package com.bravirel.creditassitant.util;

import android.app.Activity;

/**
 * Quits the app: closes every open screen.
 */
public final class ExitManager {

	private static ExitManager instance;

	public static ExitManager getInstance() {
		if (instance == null) {
			instance = new ExitManager();
		}
		return instance;
	}

	public void exit(Activity activity) {
		CloudHelper.finishAll();
		activity.finish();
	}
}
