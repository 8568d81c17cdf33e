/*
 * Tracks when any screen of the app was last seen, and uses that time to decide whether the
 * passcode screen must be shown. The lifecycle callback from init saves the time on every pause.
 * needLock compares it with LOCK_DELAY and raises locking. While locking is up, saveExitTime stops
 * updating the time, until prepare clears the flag.
 */
package com.bravirel.creditassitant.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Decides when the passcode screen is shown: the app counts as left when no screen of it has been
 * seen for more than LOCK_DELAY (every screen saves the time when it pauses or closes).
 */
public final class AppExitHelper {

	/**
	 * 离开应用超过5秒后再回来需要输入密码
	 */
	private static final long LOCK_DELAY = 5000L;

	/**
	 * The application context. Comparing it in init ensures the lifecycle callbacks are registered
	 * only once per Application.
	 */
	private static Context context;

	/**
	 * Starts at 0. With a passcode set, the first needLock after launch therefore returns true,
	 * because now minus 0 exceeds 5000.
	 */
	private static long exitTime = 0L;

	/**
	 * whether a passcode screen is showing: the app is not seen until it is passed
	 */
	private static boolean locking = false;

	public static void init(Context ctx) {
		// init may be called repeatedly. Registration happens only when the application context
		// changes, so pauses are not counted twice.
		if (context != ctx.getApplicationContext()) {
			// The cast below needs the application context to be the Application instance.
			context = ctx.getApplicationContext();
			// every screen of the app, with or without a lock check, marks when it was last seen
			((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityPaused(Activity activity) {
					saveExitTime();
				}

				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				}

				@Override
				public void onActivityStarted(Activity activity) {
				}

				@Override
				public void onActivityResumed(Activity activity) {
				}

				@Override
				public void onActivityStopped(Activity activity) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
				}
			});
		}
	}

	public static void saveExitTime() {
		// Frozen while locking. Pausing or leaving the passcode screen does not restart the away
		// time, so the lock still applies when it comes back.
		if (!locking) {
			exitTime = System.currentTimeMillis();
		}
	}

	/**
	 * true when a passcode (pre_key_pass) is set and the app was left longer than LOCK_DELAY ago;
	 * the passcode screen then counts as up
	 */
	public static boolean needLock(Context ctx) {
		String pass = PrefsHelper.getInstance(ctx).getString("pre_key_pass");
		// No stored passcode (null or empty) never locks.
		if (pass == null || pass.length() == 0) {
			return false;
		}
		// Example: paused at t and checked at t+3000 gives 3000, not above 5000, so no lock. At
		// t+6000 the check locks and sets locking.
		if (System.currentTimeMillis() - exitTime > LOCK_DELAY) {
			locking = true;
			return true;
		}
		return false;
	}

	/**
	 * the passcode was accepted: the app is seen again
	 */
	public static void prepare() {
		// Only after this do pauses update exitTime again.
		locking = false;
	}

	/**
	 * closes the passcode screen
	 */
	public static void exit(Activity activity) {
		activity.finish();
	}

	/**
	 * restarts the away time from now, so the screen underneath is not locked again
	 */
	public static void reset() {
		// Unlike saveExitTime, this ignores locking, so the away time restarts even while the
		// passcode screen is up.
		exitTime = System.currentTimeMillis();
	}
}
