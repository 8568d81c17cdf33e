package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush push-service SDK (named in the README). It keeps the switches, the alias
 * and the paused/resumed state in static fields; there is no push server behind it.
 */
public final class JPushInterface {

	/** The SDK's reply to setAlias; code 0 means the alias was set. */
	public interface TagAliasCallback {
		void gotResult(int code, String alias, Set<String> tags);
	}

	public static boolean debugMode;
	public static boolean initialized;
	public static String alias;
	public static boolean resumed;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialized = true;
	}

	/**
	 * Calls back at once with code 0 and null tags; JPush answers asynchronously after its server
	 * replies.
	 */
	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		if (callback != null) {
			callback.gotResult(0, newAlias, null);
		}
	}

	public static void onPause(Context context) {
		resumed = false;
	}

	public static void onResume(Context context) {
		resumed = true;
	}
}
