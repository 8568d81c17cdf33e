package com.umeng.common;

/**
 * Stand-in for the Umeng SDK's log switch (named in the README). Nothing in the stand-ins logs, so
 * the flag is only kept.
 */
public final class Log {
	public static boolean LOG = true;

	private Log() {
	}
}
