/*
 * Reports the download address constant and this package's versionName.
 */
package com.bravirel.creditassitant.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfoUtil {
	private static final String DOWNLOAD_URL = "http://download.example/app";

	/**
	 * The context is not used; the constant is always returned.
	 */
	public static String getDownloadUrl(Context context) {
		return DOWNLOAD_URL;
	}

	/**
	 * versionName of this package, or "" if it cannot be read.
	 */
	public static String getVersionName(Context context) {
		// A missing package (NameNotFoundException) and a null versionName both fall through to
		// the empty string.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info.versionName != null) {
				return info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "";
	}
}
