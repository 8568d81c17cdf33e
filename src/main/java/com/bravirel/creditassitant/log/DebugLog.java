/*
 * Writes Android log lines tagged "D", each prefixed by the caller's class, method and source
 * line. With timing on, each line also shows the time since the first log and since the previous
 * one. Each public method logs only when enabled is true. enabled is private and assigned only at
 * its declaration, as false, so they return without logging.
 */
package com.bravirel.creditassitant.log;

import android.util.Log;

public final class DebugLog {

	private static boolean enabled = false;
	private static boolean verbose = false;
	private static boolean timingEnabled = true;
	private static long startTime = 0;
	private static long lastTimestamp = System.currentTimeMillis();
	

	/**
	 * Synchronized because startTime and lastTimestamp are shared static state that every call
	 * updates.
	 */
	private static synchronized String formatCaller(StackTraceElement[] ste) {
		
		// Index 1 is the method that called the public logging method, since index 0 is that
		// method itself, where the Throwable was created.
		String fullclassname = ste[1].getClassName();
		
		// Strips the inner-class suffix, so "a.b.Outer$Inner" becomes "a.b.Outer", with the short
		// name "Outer".
		if(fullclassname.indexOf("$") != -1){
			fullclassname = fullclassname.substring(0, fullclassname.indexOf("$"));
		}
		
		String classname = fullclassname.substring(fullclassname.lastIndexOf(".") + 1, fullclassname.length());
		String caller = "at "+fullclassname+"." + ste[1].getMethodName() + "(" + classname + ".java:" + ste[1].getLineNumber() + ")";

		long timestamp = System.currentTimeMillis();

		if (timingEnabled) {
			if (startTime == 0) {
				startTime = timestamp;
			}
			if (lastTimestamp == 0) {
				lastTimestamp = timestamp;
			}
			caller = caller + "_" + (timestamp - startTime) + "ms_" + (timestamp - lastTimestamp) + "ms";
		}

		lastTimestamp = timestamp;

		return caller;
	}

	public static void verbose(String message) {
		if (enabled) {
			Throwable tb = new Throwable();
			StackTraceElement[] ste = tb.getStackTrace();

			String caller = formatCaller(ste);
			Log.v("D", caller + " " + message);
		}
	}

	public static void info(String message) {
		if (enabled) {
			Throwable tb = new Throwable();
			StackTraceElement[] ste = tb.getStackTrace();

			String caller = formatCaller(ste);
			Log.i("D", caller + " " + message);
		}
	}

	public static void warn(String message) {
		if (enabled) {
			Throwable tb = new Throwable();
			StackTraceElement[] ste = tb.getStackTrace();

			String caller = formatCaller(ste);
			Log.w("D", caller + " " + message);
		}
	}

	public static void error(String message) {
		if (enabled) {
			Throwable tb = new Throwable();
			StackTraceElement[] ste = tb.getStackTrace();

			String caller = formatCaller(ste);
			Log.e("D", caller + " " + message);
		}
	}
}
