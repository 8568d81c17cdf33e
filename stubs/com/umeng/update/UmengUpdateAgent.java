package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update service (named in the README). There is no update server, so the
 * installed version is always the newest: a check finds nothing to update and shows nothing. It
 * only counts the checks.
 */
public final class UmengUpdateAgent {
	public static int checks;

	private UmengUpdateAgent() {
	}

	public static void update(Context context) {
		checks++;
	}
}
