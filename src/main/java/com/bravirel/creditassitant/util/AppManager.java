/*
 * A lazily created singleton whose start keeps the context it is given, unconverted.
 */
package com.bravirel.creditassitant.util;

import android.content.Context;

/**
 * Holds the application context for app-wide work started at launch.
 */
public final class AppManager {
	private static AppManager instance;
	private Context context;

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void start(Context context) {
		this.context = context;
	}
}
